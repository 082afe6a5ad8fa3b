package app.chart;

/** The icon one level of an icon set shows instead of its own: an icon set type and an icon in it. */
class LevelOverride {

    private final int iconSet;
    private final int index;

    LevelOverride(int iconSet, int index) {
        this.iconSet = iconSet;
        this.index = index;
    }

    int getIconSet() {
        return iconSet;
    }

    int getIndex() {
        return index;
    }
}
