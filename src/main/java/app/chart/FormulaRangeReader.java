package app.chart;

/** Reads the cells a reference formula names (DataRange's source range). */
final class FormulaRangeReader {

    private FormulaRangeReader() {
    }

    /**
     * The cells of the formula's first reference (its sheet, or the data range's sheet when it
     * names none), or null when the tokens hold no reference.
     */
    static CellRange readRange(int mode, DataRange owner, boolean absolute, byte[] tokens, int offset, int length,
            int row, int column, FmlParseContext context, Object sheetContext) {
        if (tokens == null || context == null) {
            return null;
        }
        return SeriesParser.rangeOf(context.anchor(), tokens);
    }
}
