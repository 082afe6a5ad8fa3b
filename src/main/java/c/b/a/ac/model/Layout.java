/*
 * Mutable holder for an enabled flag, x and y offsets, and an extent. Setters accept any int,
 * including negatives, and fields start at false and 0.
 */
package c.b.a.ac.model;

public class Layout {
    private boolean enabled;
    private int offsetX;
    private int offsetY;
    private int extent;

    public void setOffsetX(int i) {
        this.offsetX = i;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public void setOffsetY(int i) {
        this.offsetY = i;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public void setExtent(int i) {
        this.extent = i;
    }

    public int getExtent() {
        return this.extent;
    }
}
