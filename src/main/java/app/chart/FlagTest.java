package app.chart;

/** Puts formulas into sheet cells. */
final class FlagTest {

    private FlagTest() {
    }

    /**
     * Sets the formula tokens on the cells from (row, column) to (lastRow, lastColumn), -1 for
     * the one cell; the offsets shift the start. An array formula (array) is set the same way on
     * each cell of its range.
     */
    static void drawPicture(Sheet sheet, boolean array, int row, int column, int rowOffset, int columnOffset, int lastRow, int lastColumn, byte[] tokens) {
        int firstRow = row + rowOffset;
        int firstColumn = column + columnOffset;
        int endRow = lastRow < 0 ? firstRow : lastRow;
        int endColumn = lastColumn < 0 ? firstColumn : lastColumn;
        Worksheet cells = sheet.getWorksheet();
        for (int r = firstRow; r <= endRow; r++) {
            for (int c = firstColumn; c <= endColumn; c++) {
                cells.getOrCreateCell(r, c).setFormula(tokens);
            }
        }
    }
}
