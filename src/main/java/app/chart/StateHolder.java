/*
 * Holds a mutable enabled flag, false by default, and an integer level, zero by default, with
 * plain accessors.
 */
package app.chart;

public class StateHolder
{
    private boolean enabled = false;
    private int level = 0;
    public void setLevel(int value) {
        level = value;
    }
    public void setEnabled(boolean value) {
        enabled = value;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public int getLevel() {
        return level;
    }

}
