/*
 * Holds independent properties with plain getters and setters and no checks: title, key and tag
 * strings; integer start, end, step, count and depth; visible and enabled flags; and an
 * ArchiveInput reference.
 */
package app.chart;

import app.chart.common.util.io.ArchiveInput;

class ConfigEntry {
    private int count;
    private int end;
    private boolean enabled;
    private int depth = 2;
    private ArchiveInput layer;
    private String key;
    private int start;
    private int step;
    private String tag;
    private String title;
    private boolean visible;

    /**
     * A new entry starts visible and enabled. Depth is 2 from its field initializer, and every
     * other field keeps its Java default.
     */
    ConfigEntry()
    {
        this.visible = true;
        this.enabled = true;
    }

    public String getTitle() {
        return this.title;
    }

    public void setStart(int i) {
        this.start = i;
    }

    /**
     * Stores the given reference as is, and getLayer returns that same object.
     */
    public void setLayer(ArchiveInput layer) {
        this.layer = layer;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setVisible(boolean z) {
        this.visible = z;
    }

    public ArchiveInput getLayer() {
        return this.layer;
    }

    public void setEnd(int i) {
        this.end = i;
    }

    public void setKey(String str) {
        this.key = str;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public String getKey() {
        return this.key;
    }

    public void setStep(int i) {
        this.step = i;
    }

    public void setTag(String str) {
        this.tag = str;
    }

    public String getTag() {
        return this.tag;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public int getStart() {
        return this.start;
    }

    public void setDepth(int i) {
        this.depth = i;
    }

    public int getEnd() {
        return this.end;
    }

    public int getStep() {
        return this.step;
    }

    public int getCount() {
        return this.count;
    }

    public int getDepth() {
        return this.depth;
    }

    public boolean getVisible() {
        return this.visible;
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}
