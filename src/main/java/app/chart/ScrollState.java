/*
 * Holds a scroll position, a limit and enabled/visible flags as independent values. Nothing ties
 * them together: a position may be set above the limit or below zero. Calls to `adjustStep` and
 * `adjustOffset` leave every field unchanged.
 */
package app.chart;

class ScrollState {
    /**
     * Each field starts at zero or false until its setter is called.
     */
    private int position = 0;
    private int limit = 0;
    private boolean enabled = false;
    private boolean visible = false;

    public int getPosition() {
        return position;
    }

    public void setPosition(int value) {
        position = value;
    }

    public void setEnabled(boolean set) {
        this.enabled = set;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int value) {
        limit = value;
    }

    public void adjustStep(int delta) {

    }

    public
    boolean isEnabled() {
        return this.enabled;
    }

    public void adjustOffset(int offset) {

    }


    public void setVisible(boolean s) {
        this.visible = s;
    }

    public
    boolean isVisible() {
        return this.visible;
    }
}
