package app.chart;

import java.util.ArrayList;

/**
 * The state of writing stored formula bytes back as text: the document and its inner book, the
 * sheet the formula belongs to, what kind of formula it is, the file format rules, whether names
 * and numbers are written localized, and the errors and warnings met. The cell the formula is
 * written for, the reference style and the separators are those of {@link FormulaFormatContext}.
 */
abstract class ParseState extends FormulaFormatContext {
    final Workbook3 host;
    final Workbook4 workbook;
    /** The sheet the formula belongs to, when known. */
    Sheet database;
    /** The formula type: 0 cell, 1 shared, 2 array, 3 conditional format, 4 name... */
    int formulaKind;
    int subType;
    boolean expandNames;
    boolean unlocked;
    /** Function names, booleans and the decimal separator in the user's language. */
    boolean localized;
    char decimalSeparator = '.';
    /** Tokens are stored in the alternate (narrow) layout: a book of format 5. */
    boolean altEncoding;
    int fileFormat;
    /** 14 where the 2010 writer rules apply. */
    int excelVersion;
    /**
     * Written in front of each operand; the operator that takes the operand overwrites it, and the
     * first one becomes the '='. Left standing, it joins a union.
     */
    char tokenMark = ',';
    /** The pivot table or rule whose items the formula names. */
    Object owner;
    final ArrayList<String> errors = new ArrayList<>();
    final ArrayList<String> warnings = new ArrayList<>();

    ParseState(Workbook3 host, int formulaKind, boolean expandNames, int subType, boolean unlocked) {
        this.host = host;
        this.workbook = host.getWorkbook();
        this.book = this.workbook;
        this.formulaKind = formulaKind;
        this.expandNames = expandNames;
        this.subType = subType;
        this.unlocked = unlocked;
        this.fileFormat = host.getFileFormat();
        this.altEncoding = host.isAlternate();
    }

    /** The kind of state: the formula renderer reports 2. */
    abstract int getType();

    @Override
    public Workbook4 getBook() {
        return workbook;
    }

    /** The reference readers keep extern sheet indexes as they are for a writing context (type 2). */
    @Override
    public int kind() {
        return getType();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    void setDatabase(Sheet database) {
        this.database = database;
    }

    void reportError(StringBuilder message) {
        errors.add(message.toString());
    }

    void reportMessage(String message) {
        errors.add(message);
    }

    void reportWarning(StringBuilder message) {
        warnings.add(message.toString());
    }

    /** Appends which formula the message is about: its type and the cell it is written for. */
    void appendDetails(StringBuilder message) {
        message.append(" (formula type ").append(formulaKind).append(", cell ");
        CellRefParser.appendRef(message, originRow, originColumn);
        message.append(')');
    }
}
