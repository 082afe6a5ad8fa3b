package app.chart;

/**
 * What formula values and references need to write themselves as formula text: the cell the
 * formula belongs to (relative references are written from it), the reference style, the book
 * whose sheets and external sheets are named, the last row and column (whole rows and columns
 * are written short) and the array separators. The formula renderer is the one that fills it
 * and passes itself to the values it writes. As an Operand it is also where the formula stands,
 * which the token readers shift relative references by.
 */
abstract class FormulaFormatContext extends Operand {

    int originRow;
    int originColumn;
    /** A1 references; false writes R1C1. */
    boolean useA1 = true;
    /** 2 when external sheet references are written with their book. */
    int mode;
    /** Set while a value is being written. */
    boolean active;
    Workbook4 book;
    int lastRow = 1048575;
    int lastColumn = 16383;
    char columnSeparator = ',';
    char rowSeparator = ';';

    /** Takes the position of the cursor: formulas are then written as seen from its cell. */
    void bind(Operand cell) {
        copyFrom(cell);
        this.originRow = cell.row;
        this.originColumn = cell.column;
    }

    /** The sheet part ("Sheet1!", "'My sheet'!", "[1]Sheet1!") for the external sheet entry. */
    abstract String formatSheetRef(int externIndex);

    /** Writes the stored formula bytes data[start..end) as formula text, seen from this context's cell. */
    void renderBytes(byte[] data, int start, int end, StringBuilder sb) {
        FormulaRenderer renderer = new FormulaRenderer(book.getOptions(), 0);
        renderer.bind(this);
        renderer.renderBytes(data, start, end, sb);
    }
}
