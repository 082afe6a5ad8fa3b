package app.chart;

/**
 * The charts anchored on a sheet (Sheet.getCharts()). A row or column shift rewrites the
 * references in each chart's series formulas, as the sheet's shapes have theirs rewritten.
 */
class SheetCharts extends BaseTokenList<Workbook2> {

    /** Rows: references at or below position move by rows. */
    void shiftRows(int position, int rows, Sheet sheet, boolean isRef) {
        for (Workbook2 chart : this)
            for (byte[] tokens : seriesTokens(chart))
                CodeWalker.shiftRangeRefs(sheet, isRef, position, rows, 0, 0, 0, tokens.length - 1, tokens);
    }

    /** Columns: references at or right of position move by rows columns. */
    void shiftRowsBack(int position, int rows, Sheet sheet, boolean isRef) {
        for (Workbook2 chart : this)
            for (byte[] tokens : seriesTokens(chart))
                CodeWalker.shiftColumnRangeRefs(sheet, isRef, position, rows, 0, 0, 0, tokens.length - 1, tokens);
    }

    /** The formula tokens of the chart's series (series given as plain text have none). */
    private static java.util.List<byte[]> seriesTokens(Workbook2 chart) {
        java.util.List<byte[]> list = new java.util.ArrayList<>();
        if (chart.getSheets() == null)
            return list;
        for (Series series : chart.getSheets())
            if (series.value instanceof byte[] && ((byte[]) series.value).length > 0)
                list.add((byte[]) series.value);
        return list;
    }
}
