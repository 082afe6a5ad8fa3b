package app.chart;

/**
 * The number format of a series' values: the format's index and code, and whether it follows the
 * source cells (the default); cachedFlag is the cached format state (0x7FFF: none).
 */
class SeriesFormatting {
    int formatIndex;
    String formatCode;
    boolean sourceLinked = true;
    int cachedFlag;

    void copyFrom(SeriesFormatting other, ResourceIdMapper sheetMap) {
        formatIndex = other.formatIndex;
        formatCode = other.formatCode;
        sourceLinked = other.sourceLinked;
        cachedFlag = other.cachedFlag;
    }
}
