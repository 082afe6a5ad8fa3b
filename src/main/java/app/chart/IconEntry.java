package app.chart;

/**
 * The icon a threshold of an icon set shows instead of its own (files of the 2010 format): an
 * icon set code (as IconSet.getType) and the icon's index in that set.
 */
class IconEntry {
    private int iconSet;
    private int iconIndex;

    int getIconSet() {
        return iconSet;
    }

    void setIconSet(int iconSet) {
        this.iconSet = iconSet;
    }

    int getIconIndex() {
        return iconIndex;
    }

    void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }
}
