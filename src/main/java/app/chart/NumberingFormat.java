/*
 * Holds a numbering type, three flags, a list of level items and an optional list of level
 * overrides. setOutlineLevel stores the type and drops the overrides. When the item count derived
 * from the type changes, it also refills the items with evenly spaced values. getListLevels builds
 * the overrides lazily, one per item. Once it has built any, hasLevelOverrides turns true and
 * getNumberingType reports 21 instead of the stored type.
 */
package app.chart;

/**
 * Numbering settings with a list of level items and optional level overrides.
 */
public class NumberingFormat {

    int listLevel = 6;

    private boolean enabled = true;

    boolean readOnly = false;

    private boolean autoFit = true;

    LevelOverrideList levelOverrides = null;

    private Request owner = null;

    private LevelItemList levelItems;

    NumberingFormat(Request request) {
        this.owner = request;
        this.levelItems = new LevelItemList(request);
        this.levelItems.initialized = true;
    }

    static NumberingFormat create(Request request) {
        NumberingFormat nf = new NumberingFormat(request);
        // A new instance starts at type 6, so its items are sized by UnitConverter.itemCount(6).
        nf.setOutlineLevel(6);
        return nf;
    }

    // Fills the items with evenly spaced values for 3, 4 or 5 levels; other sizes add nothing.
    private void addLevelItems(int size) {
        switch (size) {
            case 3:
                this.levelItems.add(new ValueItem(this.owner, 4, Integer.valueOf(0)));
                this.levelItems.add(new ValueItem(this.owner, 4, Integer.valueOf(33)));
                this.levelItems.add(new ValueItem(this.owner, 4, Integer.valueOf(67)));
                return;
            case 4:
                this.levelItems.add(new ValueItem(this.owner, 4, Integer.valueOf(0)));
                this.levelItems.add(new ValueItem(this.owner, 4, Integer.valueOf(25)));
                this.levelItems.add(new ValueItem(this.owner, 4, Integer.valueOf(50)));
                this.levelItems.add(new ValueItem(this.owner, 4, Integer.valueOf(75)));
                return;
            case 5:
                this.levelItems.add(new ValueItem(this.owner, 4, Integer.valueOf(0)));
                this.levelItems.add(new ValueItem(this.owner, 4, Integer.valueOf(20)));
                this.levelItems.add(new ValueItem(this.owner, 4, Integer.valueOf(40)));
                this.levelItems.add(new ValueItem(this.owner, 4, Integer.valueOf(60)));
                this.levelItems.add(new ValueItem(this.owner, 4, Integer.valueOf(80)));
                return;
            default:
                return;
        }
    }

    /**
     * Built once from the current item count: 4 items give overrides (listLevel, 0) to (listLevel,
     * 3). Later item changes are not reflected until setOutlineLevel clears the cached list.
     */
    public LevelOverrideList getListLevels() {
        if (null == this.levelOverrides) {
            int itemCount = this.levelItems.getCount();
            this.levelOverrides = new LevelOverrideList();
            for (int i = 0; i < itemCount; i++) {
                LevelOverride level = new LevelOverride(this.listLevel, i);
                this.levelOverrides.add(level);
            }
        }
        return this.levelOverrides;
    }

    void setLevel(int style) {
        this.listLevel = style;
    }

    void copyFrom(NumberingFormat dd, ResourceIdMapper id, int left, int top) {
        this.enabled = dd.enabled;
        this.autoFit = dd.autoFit;
        this.readOnly = dd.readOnly;
        this.listLevel = dd.listLevel;
        this.levelItems.copyFrom(dd.levelItems, id, left, top);
        // Overrides are taken over only when the source has some; otherwise this object's own
        // override list stays as it was.
        if (null != dd.levelOverrides && dd.levelOverrides.getCount() > 0) {
            this.levelOverrides = new LevelOverrideList();
            this.levelOverrides.add((ListBase) dd.levelOverrides);
        }
    }

    public void setEnabled(boolean t) {
        this.enabled = t;
    }

    public LevelItemList getItems() {
        return this.levelItems;
    }

    public void setOutlineLevel(int found) {
        this.listLevel = found;
        this.levelOverrides = null;
        // If the count already matches, the existing items keep their values. Otherwise a count of
        // 4 refills them with 0, 25, 50 and 75, and a count other than 3, 4 or 5 leaves them
        // empty. An exception while rebuilding is caught and ignored.
        int i = UnitConverter.itemCount(found);
        if (this.levelItems.getCount() == i) {
            return;
        }
        try {
            this.levelItems.clear();
            addLevelItems(i);
        } catch (Exception e) {
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getNumberingType() {
        return hasLevelOverrides() ? 21 : this.listLevel;
    }

    public boolean hasLevelOverrides() {
        return (null == this.levelOverrides || this.levelOverrides.getCount() == 0) ? false : true;
    }
}
