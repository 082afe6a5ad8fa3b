package app.chart;

/**
 * The cell a table column's formulas are compiled for: the sheet, the column style that owns the
 * formulas (value), its row and column, and whether the formula is an array formula (bold, the
 * column's flag), which writes its operands in the array class.
 */
class FormulaOperand extends Operand {
    private Sheet sheet;
    boolean bold;

    void setStyle(TextRunStyle style) {
        this.value = style;
    }

    void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public Workbook4 getBook() {
        return sheet.getBook();
    }

    /** 2: a formula being written, as ParseState. */
    @Override
    public int kind() {
        return 2;
    }

    @Override
    public boolean isValid() {
        return sheet != null;
    }

    /** The stored bytes of formula for this operand's cell. */
    byte[] compile(String formula) {
        ParseContext context = new ParseContext(sheet, bold ? 2 : 0, false);
        context.mode = bold ? 96 : 64;
        return new FormulaParser(getBook()).compile(context, formula, row, column);
    }
}
