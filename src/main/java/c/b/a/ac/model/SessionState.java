/*
 * Holds a session DataRange and an active flag through plain accessors; handleFrame and handleText
 * take a Frame or a string.
 */
package c.b.a.ac.model;

import app.lib.core.DataRange;

public class SessionState {
    private DataRange session;
    private boolean active;

    public void handleFrame(Frame frame) {
    }

    public void setSession(DataRange session) {
        this.session = session;
    }

    public void handleText(String text) {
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
}
