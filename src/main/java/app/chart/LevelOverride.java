package app.chart;

/**
 * The icon one level of an icon set shows instead of its own: an icon set type and an icon in it
 * (set by the reader from the file's custom icons).
 */
class LevelOverride {

    private int iconSet;
    private int index;

    LevelOverride(int iconSet, int index) {
        this.iconSet = iconSet;
        this.index = index;
    }

    int getIconSet() {
        return iconSet;
    }

    void setIconSet(int iconSet) {
        this.iconSet = iconSet;
    }

    int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }
}
