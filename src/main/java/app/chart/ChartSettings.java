/*
 * Holds a list of entries, a start and end time, and enabled and hidden flags, each behind a plain
 * getter and setter with no checks. The times start at 0, the flags at false and the list at null
 * until setEntries is called.
 */
package app.chart;

import java.util.ArrayList;

class ChartSettings {
    /**
     * getEntries returns this raw list typed as PathOp elements; nothing checks what setEntries
     * stored.
     */
    private ArrayList entries;

    private long timeStart = 0l;
    private long timeEnd = 0l;

    private boolean enabled = false;
    private boolean hidden = false;
    
    /** The path commands, when the settings hold a custom geometry path (PageRenderer). */
    ArrayList<PathOp> getEntries() {
        return entries;
    }

    void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
    }

    void setEntries(ArrayList entries) {
        this.entries = entries;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    long getTimeStart() {
        return timeStart;
    }

    void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    long getTimeEnd() {
        return timeEnd;
    }

    boolean isEnabled() {
        return enabled;
    }

    boolean isHidden() {
        return hidden;
    }
}
