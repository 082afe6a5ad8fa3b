package app.chart;

/**
 * A row-height entry of {@link ResultCache}: standard-height flag, row height in twips and a
 * variant, plus the name the cache gives it (its 1-based position).
 */
class CacheEntry {
    final boolean standardHeight;
    final int rowHeight;
    final int variant;
    private String name;

    CacheEntry(boolean standardHeight, int rowHeight, int variant) {
        this.standardHeight = standardHeight;
        this.rowHeight = rowHeight;
        this.variant = variant;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }
}
