/*
 * Mutable holder for one context: its session DataRange, Frame, label, and active, visible and
 * locked flags. Setters store values as given with no checks; flags start false and references
 * start null.
 */
package c.b.a.ac.model;

import app.lib.core.DataRange;

public class Context {
    /**
     * Fields are package-private, so other classes in this package can read and write them without
     * the accessors.
     */
    boolean active;
    DataRange session;
    Frame frame;
    String label;
    boolean visible;
    boolean locked;

    public void setFrame(Frame frame) {
        this.frame = frame;
    }

    public void setSession(DataRange session) {
        this.session = session;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setActive(boolean z) {
        this.active = z;
    }

    public boolean isActive() {
        return this.active;
    }

    public DataRange getSession() {
        return this.session;
    }

    public void setVisible(boolean z) {
        this.visible = z;
    }

    public Frame getFrame() {
        return this.frame;
    }

    public void setLocked(boolean z) {
        this.locked = z;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public String getLabel() {
        return this.label;
    }
}
