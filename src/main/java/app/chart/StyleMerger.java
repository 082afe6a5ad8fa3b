package app.chart;

/**
 * Merges a cell format into another one (CellRange.applyStyle). The flags say which cells of the
 * range the format goes to; the slice shows no per-setting selection, so every setting of the
 * applied format is taken.
 */
class StyleMerger {
    private StyleMerger() {
    }

    static void merge(TableStyleElement source, TableStyleElement target, FlagHolder flags) {
        if (source == null || target == null)
            return;
        target.copyFrom(source);
    }
}
