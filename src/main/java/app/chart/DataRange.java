/*
 * Keeps one chart data reference: an anchor cell (row and short column) and the compiled bytes of
 * a range formula. setFormula compiles text with one of two engines, chosen by
 * DateConstants.useNewFormulaEngine, and rejects ranges spanning several rows and several columns.
 * getDataRange turns the bytes back into a CellRange, and getRangeCells reads its values along one
 * row or one column. The pixel size comes from the merged area holding the anchor, or from the
 * anchor cell alone, and evaluate passes cells and size to ShapeGroupBuilder. shiftRows, shiftCols
 * and copyShifted keep the anchor and formula in step when the sheet changes.
 */
package app.chart;

import c.b.a.ac.util.StringUtils;
import app.image.codec.ShapeGroup;

public class DataRange {
    private int row;
    private short col;
    /**
     * Compiled formula. Null means no range, which makes getDataRange and getFormula return null
     * and getCells return null.
     */
    byte[] formulaBytes;
    /**
     * Owning series; every worksheet and parse-context lookup goes through its chart's owner
     * database.
     */
    private ChartSeries sheet;

    DataRange(ChartSeries chartSeries) {
        this.sheet = chartSeries;
    }

    /**
     * Reads one value per cell. When the range is a single row it walks the columns; otherwise it
     * walks the rows of the first column only, so B2:B5 yields four entries taken down column B.
     * Cells absent from the worksheet still get an entry, with type 3 and no value. A null range
     * returns null.
     */
    static CellData[] getRangeCells(CellRange cellRange) {
        if (cellRange == null) {
            return null;
        }
        Worksheet worksheet = cellRange.workbook;
        int firstRow = cellRange.getFirstRow();
        int firstCol = cellRange.getFirstColumn();
        // Last indexes are inclusive: a first row of 2 with a row count of 4 gives a last row of
        // 5.
        int lastRow = cellRange.getFirstRow() + cellRange.getRowCount() - 1;
        int lastCol = cellRange.getFirstColumn() + cellRange.getColumnCount() - 1;
        CellData[] cells = null;
        if (firstRow == lastRow) {
            int count = lastCol - firstCol + 1;
            cells = new CellData[count];
            for (int i = 0; i < count; ++i) {
                Cell2 cell = worksheet.getCell(firstRow, firstCol + i);
                CellData data = new CellData();
                cells[i] = data;
                if (cell == null) {
                    data.type = 3;
                    continue;
                }
                data.type = cell.getType();
                data.value = cell.getValue();
            }
        } else {
            int count = lastRow - firstRow + 1;
            cells = new CellData[count];
            for (int i = 0; i < count; ++i) {
                Cell2 cell = worksheet.getCell(firstRow + i, firstCol);
                CellData data = new CellData();
                cells[i] = data;
                if (cell == null) {
                    data.type = 3;
                    continue;
                }
                data.type = cell.getType();
                data.value = cell.getValue();
            }
        }
        return cells;
    }

    /**
     * Sums stored column widths across the matched area. For example, an anchor inside a merge
     * spanning columns 2 to 4, each 64 wide, gives 192.
     */
    private int totalColWidth() {
        RangeBounds2 bounds = this.findMatchingArea();
        Worksheet worksheet = this.sheet.getChart().getOwner().getDatabase().getWorksheet();
        int index = bounds.firstColumn;
        int total = 0;
        while (index <= bounds.lastColumn) {
            total += worksheet.getColumnWidth(index);
            ++index;
        }
        return total;
    }

    /**
     * Same walk as totalColWidth, but over rows and using stored row heights.
     */
    private int totalRowHeight() {
        RangeBounds2 bounds = this.findMatchingArea();
        Worksheet worksheet = this.sheet.getChart().getOwner().getDatabase().getWorksheet();
        int index = bounds.firstRow;
        int total = 0;
        while (index <= bounds.lastRow) {
            total += worksheet.getRowHeightStored(index);
            ++index;
        }
        return total;
    }

    /**
     * Returns the first merged area, in list order, that holds the anchor cell; containsArea tests
     * whether the anchor lies inside the given bounds. When no area matches, one-cell bounds at
     * the anchor are built.
     */
    private RangeBounds2 findMatchingArea() {
        RangeBounds2 bounds = null;
        Worksheet worksheet = this.sheet.getChart().getOwner().getDatabase().getWorksheet();
        for (int i = 0; i < worksheet.mergedAreas.getCount(); ++i) {
            bounds = worksheet.mergedAreas.get(i);
            if (!this.containsArea(bounds)) continue;
            return bounds;
        }
        // not merged: the area is the single cell
        bounds = new RangeBounds2();
        bounds.lastRow = this.row;
        bounds.firstRow = this.row;
        bounds.lastColumn = this.col;
        bounds.firstColumn = this.col;
        return bounds;
    }

    /**
     * Decodes formulaBytes into a range using the database's parse and sheet contexts.
     */
    CellRange getDataRange() {
        if (this.formulaBytes == null) {
            return null;
        }
        Sheet database = this.sheet.getChart().getOwner().getDatabase();
        return FormulaRangeReader.readRange(10, this, true, this.formulaBytes, 0, -1, 0, 0, database.getParseContext(), database.getSheetContext());
    }

    void setRowIndex(int index) {
        this.row = index;
    }

    void setColumn(int index) {
        this.col = (short) index;
    }

    /**
     * Takes the other range's anchor and moves it along one axis by to minus from. For example,
     * byRow with from 3, to 5 and other.row 7 gives row 9 with the column unchanged. The formula
     * bytes are first rewritten through the mapper, then their offsets are shifted by the same
     * amount relative to the other range's anchor.
     */
    void copyShifted(DataRange other, boolean byRow, int from, int to, int position, ResourceIdMapper resourceIdMapper) {
        int rowShift = 0;
        int colShift = 0;
        this.col = other.col;
        this.row = other.row;
        int shift = to - from;
        if (byRow) {
            rowShift = shift;
            this.row = other.row + rowShift;
        } else {
            colShift = shift;
            this.col = (short)(other.col + colShift);
        }
        if (other.formulaBytes != null) {
            this.formulaBytes = CodeRewriter2.rewriteCode(other.formulaBytes, -1, 0, 0, resourceIdMapper);
            Workbook4 workbook4 = this.sheet.getWorkbook();
            if (byRow) {
                BytecodeRewriter.shiftOffsets(from, rowShift, other.row, 0, 0, 0, this.formulaBytes, -1, -1);
            } else {
                BytecodeRewriter.shiftOffsets(0, 0, 0, from, colShift, other.col, this.formulaBytes, -1, -1);
            }
        }
    }

    /**
     * Empty or null text clears the range. After compiling, the range must be one row or one
     * column wide; a 2x2 range throws FormulaException with code 14.
     */
    public void setFormula(String formula) {
        CellRange cellRange;
        if (StringUtils.isEmpty(formula)) {
            this.formulaBytes = null;
            return;
        }
        if (DateConstants.useNewFormulaEngine) {
            ParseContext parseContext = new ParseContext(this.sheet.getChart().getOwner().getDatabase(), 0, false);
            this.formulaBytes = parseContext.compile(formula);
        } else {
            Sheet database = this.sheet.getChart().getOwner().getDatabase();
            FmlParseContext fmlParseContext = database.getParseContext();
            // The last argument is true when the text contains no character 33 ('!').
            this.formulaBytes = fmlParseContext.getParser().parse(database.getSheetContext(), formula, 0, 0, 0, 32, false, true, formula.indexOf(33) == -1);
        }
        // getDataRange decodes the bytes just stored, so this checks the compiled range rather
        // than the text.
        if ((cellRange = this.getDataRange()).getRowCount() != 1 && cellRange.getColumnCount() != 1) {
            throw new FormulaException(14, "Data range cells must in same column or row");
        }
    }

    /**
     * Returns true when rows are being deleted over the anchor. For example, count -2 at start 5
     * removes rows 5 and 6, so an anchor on row 6 returns true and nothing is changed. Otherwise,
     * when move is set, an anchor at or past start shifts by count, and the formula bytes are
     * rewritten with the old and new anchor rows. A return of false means the range survives.
     */
    boolean shiftRows(Worksheet worksheet, int start, int count, boolean move) {
        if (count < 0 && this.row >= start && this.row < start - count) {
            return true;
        }
        int oldRow = this.row;
        if (move && this.row >= start) {
            this.row += count;
        }
        int newRow = this.row;
        if (this.formulaBytes != null) {
            BytecodeRewriter.shiftRows(worksheet.getWorkbook(), move, start, count, oldRow, newRow, -1, -1, this.formulaBytes);
        }
        return false;
    }

    boolean containsArea(RangeBounds2 rangeBounds2) {
        if (this.row < rangeBounds2.firstRow) {
            return false;
        }
        if (this.row > rangeBounds2.lastRow) {
            return false;
        }
        if (this.col < rangeBounds2.firstColumn) {
            return false;
        }
        return this.col <= rangeBounds2.lastColumn;
    }

    void setColIndex(int index) {
        this.col = (short)index;
    }

    /**
     * Column version of shiftRows, with the same deletion test and return value; the column is
     * cast back to short after shifting.
     */
    boolean shiftCols(Worksheet worksheet, int start, int count, boolean move) {
        if (count < 0 && this.col >= start && this.col < start - count) {
            return true;
        }
        int oldCol = this.col;
        if (move && this.col >= start) {
            this.col = (short)(this.col + count);
        }
        int newCol = this.col;
        if (this.formulaBytes != null) {
            BytecodeRewriter.shiftColumns(worksheet.getWorkbook(), move, start, count, oldCol, newCol, -1, -1, this.formulaBytes);
        }
        return false;
    }

    CellData[] getCells() {
        CellRange cellRange = this.getDataRange();
        return DataRange.getRangeCells(cellRange);
    }

    /**
     * Both the width sum and the height sum must be positive; the height is summed only when the
     * width passes.
     */
    boolean hasSize() {
        int size = this.totalColWidth();
        if (size <= 0) {
            return false;
        }
        size = this.totalRowHeight();
        return size > 0;
    }

    /**
     * Each call decodes the formula once through getCells and scans the merged areas twice, once
     * for the width sum and once for the height sum.
     */
    ShapeGroup evaluate() {
        ShapeGroupBuilder builder = new ShapeGroupBuilder(this.sheet.getChart(), this.getCells(), this.totalColWidth(), this.totalRowHeight());
        builder.build();
        return builder.getResult();
    }

    public int getCol() {
        return this.col;
    }

    /**
     * Renders the bytes back to text with the same engine that setFormula would use.
     */
    public String getFormula() {
        if (this.formulaBytes == null) {
            return null;
        }
        if (DateConstants.useNewFormulaEngine) {
            FormulaRenderer formulaRenderer = new FormulaRenderer(this.sheet.getChart().getOwner().getDatabase(), 0, false);
            StringBuilder stringBuilder = new StringBuilder();
            formulaRenderer.renderBytes(this.formulaBytes, 0, -1, stringBuilder);
            // The new engine's output has its first character dropped; output of one character or
            // less gives null.
            if (stringBuilder.length() > 1) {
                return stringBuilder.substring(1, stringBuilder.length() - 1 + 1);
            }
            return null;
        }
        Sheet database = this.sheet.getChart().getOwner().getDatabase();
        FmlParseContext fmlParseContext = database.getParseContext();
        return InvariantText.normalizeFormula(fmlParseContext.getPrinter().print(-1, -1, this.formulaBytes, 0, 0, false, false));
    }

    public int getRow() {
        return this.row;
    }
}
