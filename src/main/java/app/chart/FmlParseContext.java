package app.chart;

/**
 * Compiles and prints the reference formulas of a sheet's data ranges (a sparkline's source
 * range): "Sheet1!A1:A9" or "A1:D1" to reference tokens and back. Plainest form, through the
 * series reference reader (SeriesParser): only references (one area or cell, or a union) are
 * taken; any other text throws FormulaException.
 */
class FmlParseContext {
    final Sheet sheet;

    FmlParseContext(Sheet sheet) {
        this.sheet = sheet;
    }

    FmlParseContext getParser() {
        return this;
    }

    FmlParseContext getPrinter() {
        return this;
    }

    /** The chart-like anchor the reference reader resolves sheet names through. */
    Workbook2 anchor() {
        return new Workbook2(sheet);
    }

    /** The tokens of the formula (a leading '=' is allowed). */
    byte[] parse(Object sheetContext, String formula, int row, int column, int offset, int flags,
            boolean array, boolean relative, boolean ownSheet) {
        String text = formula.startsWith("=") ? formula.substring(1) : formula;
        SeriesParser parser = new SeriesParser(anchor(), text, null);
        if (parser.getKind() != 1 || parser.tokens == null) {
            throw new FormulaException(14, "Invalid data range: " + formula);
        }
        return parser.tokens;
    }

    /** The formula text of the tokens (references absolute). */
    String print(int row, int column, byte[] tokens, int offset, int flags, boolean array, boolean relative) {
        return SeriesParser.toText(anchor(), tokens);
    }
}
