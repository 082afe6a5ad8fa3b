package app.chart;

/**
 * A row record: the row's height in twips and whether that height is the sheet's standard one.
 * {@link ResultCache} shares one entry per (standard height, height, variant) and names it by its
 * 1-based position.
 */
class CacheEntry {
    boolean standardHeight;
    int height;
    int variant;
    private String name;

    CacheEntry() {
    }

    CacheEntry(boolean standardHeight, int height, int variant) {
        this.standardHeight = standardHeight;
        this.height = height;
        this.variant = variant;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }
}
