package app.chart;

import java.util.ArrayList;

/**
 * The state of turning formula text into tokens: the workbook and sheet the formula belongs to,
 * the cell it is written for, the format rules of the target (legacy limits, extended sheet
 * references, R1C1 text), the token class being written, and the errors and warnings met.
 * {@link #error} stops the parse with a FormulaException; {@link #addError} and
 * {@link #addWarning} only record.
 */
class ParseContext {

    /** FormulaException code of a formula that cannot be parsed. */
    static final int PARSE_ERROR = 5;

    final Workbook4 workbook;
    /** The formula type: 0 cell, 1 shared, 2 array, 3 conditional format, 4 name... */
    int formulaType;
    int options;
    int format;
    int formatVersion;
    int mode;
    int state;
    int sourceType;
    /** The class bits of the operand token being written: 0x20 reference, 0x40 value, 0x60 array. */
    int operandClass = 0x20;
    int tokenClass;
    /** The cell the formula is written for. */
    int row;
    int column;
    int currentRow;
    int currentColumn;
    int rowBase;
    int colBase;
    int maxRow = 1048576;
    int maxColumn = 16384;
    int lastRow = 1048575;
    int lastCol = 16383;
    /** Write the older format (65536 rows, 256 columns, short references). */
    boolean legacy;
    boolean legacyLimits;
    boolean extendedFormat;
    boolean relative;
    boolean relativeAllowed = true;
    boolean r1c1;
    /** R1C1 text with the German letters: Z for the row, S for the column. */
    boolean germanNotation;
    boolean localizedR1C1;
    boolean useLocalNames;
    boolean trackNames;
    boolean checkNames = true;
    boolean allowBookIndex;
    boolean skipCellRefs;
    boolean hasVolatile;
    boolean debugMode;
    boolean tagged;
    boolean shortHeader;
    /** What owns the formula (a pivot cache for a calculated field). */
    Object owner;
    final ArrayList<String> errors = new ArrayList<>();
    final ArrayList<String> warnings = new ArrayList<>();

    ParseContext(Workbook4 workbook, int formulaType, boolean legacy) {
        this.workbook = workbook;
        this.formulaType = formulaType;
        this.legacy = legacy;
        if (legacy) {
            maxRow = 65536;
            maxColumn = 256;
            lastRow = 65535;
            lastCol = 255;
        }
    }

    /** The sheet a data-range formula is compiled for (DataRange), or null. */
    Sheet sheet;

    ParseContext(Sheet sheet, int formulaType, boolean legacy) {
        this((Workbook4) null, formulaType, legacy);
        this.sheet = sheet;
    }

    /** Compiles a reference formula of the sheet (a data range) to tokens. */
    byte[] compile(String formula) {
        return sheet.getParseContext().parse(null, formula, 0, 0, 0, 32, false, true, formula.indexOf('!') == -1);
    }

    /** The class bits for the reference token being written. */
    int getRefClass() {
        return operandClass;
    }

    /** Stops the parse: throws a FormulaException with message. */
    void error(String message) {
        throw new FormulaException(PARSE_ERROR, message);
    }

    void error(StringBuilder message) {
        error(message.toString());
    }

    void reportError(String message) {
        error(message);
    }

    void reportError(StringBuilder message) {
        error(message.toString());
    }

    void internalError(String message) {
        error("Internal error: " + message);
    }

    /** Records an error and goes on. */
    void addError(String message) {
        errors.add(message);
    }

    void addError(StringBuilder message) {
        addError(message.toString());
    }

    void addWarning(StringBuilder message) {
        warnings.add(message.toString());
    }

    boolean hasErrors() {
        return !errors.isEmpty();
    }
}
