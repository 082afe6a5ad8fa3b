package app.chart;

import c.b.a.ac.util.ByteConverter;
import java.util.ArrayList;

/**
 * The state of turning formula text into tokens: the workbook and sheet the formula belongs to,
 * the cell it is written for, the format rules of the target (legacy limits, extended sheet
 * references, R1C1 text), the token class being written, and the errors and warnings met.
 * {@link #error} stops the parse with a FormulaException; {@link #addError} and
 * {@link #addWarning} only record.
 */
class ParseContext extends Operand {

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
    // The cell the formula is written for: Operand's row and column.
    int currentRow;
    int currentColumn;
    int rowBase;
    short colBase;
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
    /** Reference text is in A1 style; Term, its only reader, parses R1C1 text when it is not set. */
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

    /** legacy asks for the narrow layout, which a book of it (Workbook3.getVersion 0) is always written in. */
    ParseContext(Workbook4 workbook, int formulaType, boolean legacy) {
        this.workbook = workbook;
        this.formulaType = formulaType;
        this.legacy = legacy || workbook != null && workbook.getOptions() != null && workbook.getOptions().getVersion() == 0;
        // the narrow layout has a 2-byte length in front
        this.shortHeader = this.legacy;
        if (this.legacy) {
            maxRow = 65536;
            maxColumn = 256;
            lastRow = 65535;
            lastCol = 255;
        }
    }

    /** The sheet a data-range formula is compiled for (DataRange), or null. */
    Sheet sheet;

    ParseContext(Sheet sheet, int formulaType, boolean legacy) {
        this(sheet.getBook(), formulaType, legacy);
        this.sheet = sheet;
    }

    /** Compiles a reference formula of the sheet (a data range) to tokens. */
    byte[] compile(String formula) {
        return sheet.getParseContext().parse(null, formula, 0, 0, 0, 32, false, true, formula.indexOf('!') == -1);
    }

    @Override
    public Workbook4 getBook() {
        return workbook;
    }

    /** A writing context (2): the token readers keep stored extern sheet indexes as they are. */
    @Override
    public int kind() {
        return 2;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /** Readies the context for cell formulas: operands in the value class (mode 64), as a cell's formula is compiled. */
    void prepare() {
        mode = 64;
    }

    /** The stored tokens of formula text, compiled for this context's cell. */
    byte[] parseFormula(String formula) {
        return new FormulaParser(workbook).compile(this, formula, row, column);
    }

    /**
     * The stored formula of a shared-formula or table anchor token (type 1 or 2) at row and
     * column, framed as the layout frames a formula: narrow, a 2-byte length and a 2-byte row;
     * wide, a 4-byte length, a 4-byte row and an empty extra block.
     */
    static byte[] encodeRef(int row, int column, boolean legacy, byte type) {
        byte[] bytes = new byte[legacy ? 7 : 15];
        int pos = legacy ? 2 : 4;
        bytes[0] = (byte) (legacy ? 5 : 7);
        bytes[pos++] = type;
        if (legacy) {
            pos += ByteConverter.writeShort(bytes, pos, (short) row);
        } else {
            pos += ByteConverter.writeInt(bytes, pos, row);
        }
        ByteConverter.writeShort(bytes, pos, (short) column);
        return bytes;
    }

    /**
     * The class bits for the reference token being written: the mode's operand class (64 value
     * under an operator, 96 array), else operandClass.
     */
    int getRefClass() {
        return (mode & 0x60) == 0 ? operandClass : mode & 0x60;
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

    /** The name tokens made for add-in names while this formula is written, by name. */
    private java.util.HashMap<String, FormulaToken> definedTokens;

    FormulaToken getDefinedToken(String name) {
        return definedTokens == null ? null : definedTokens.get(name);
    }

    void putDefinedToken(String name, FormulaToken token) {
        if (definedTokens == null) {
            definedTokens = new java.util.HashMap<>();
        }
        definedTokens.put(name, token);
    }

    /**
     * The index of the book called bookName in the external book list (its path, or the path's
     * file name, any case), the own book's index for the book's own file name, or -2 when the
     * list holds no such book.
     */
    int findBook(String bookName, boolean add, String firstSheet) {
        Workbook3 document = workbook.getOptions();
        if (document != null && document.getFileName() != null && sameBook(document.getFileName(), bookName)) {
            return workbook.getSelfBookIndex();
        }
        ExternalSheetTable books = workbook.getExternBooks();
        for (int i = 0; books != null && i < books.getCount(); i++) {
            String path = books.get(i).getPath();
            if (path != null && sameBook(path, bookName)) {
                return i;
            }
        }
        return -2;
    }

    private static boolean sameBook(String path, String name) {
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.equalsIgnoreCase(name) || path.substring(slash + 1).equalsIgnoreCase(name);
    }

    /** The reference to a sheet of a book that is not known (formulas show #REF!). */
    SheetIndex newErrorSheetRef() {
        return SheetIndex.of((short) workbook.getRefTable().addErrorRef(workbook.getSelfBookIndex(), true));
    }

    /**
     * The reference-table entry of the own book's sheet called name ("First:Last" for a range),
     * added when missing; null when the book has no such sheet.
     */
    SheetIndex findSheetRef(String name) {
        int colon = name.indexOf(':');
        int first = workbook.getSheetIndex(colon < 0 ? name : name.substring(0, colon));
        int last = colon < 0 ? first : workbook.getSheetIndex(name.substring(colon + 1));
        int self = ownBook();
        if (first < 0 || last < 0) {
            return null;
        }
        return SheetIndex.of((short) workbook.getRefTable().findOrAdd(self, first, last, true));
    }

    /** The entry for the own book's sheet at sheetIndex, added when missing. */
    SheetIndex getSheetRef(int sheetIndex) {
        return SheetIndex.of((short) workbook.getRefTable().findOrAdd(ownBook(), sheetIndex, sheetIndex, true));
    }

    /**
     * The own book's index in the external book list. A book made in code has no entry there until
     * a formula names its sheets; it then gets one (the book itself: a self reference of type 1),
     * which the token readers look up (PtgFactory.resolveSheetRef, TableRefToken).
     */
    int ownBook() {
        ExternalSheetTable books = workbook.getExternBooks();
        if (books.getCount() == workbook.getSelfBookIndex()) {
            ChartData3 self = new ChartData3();
            self.initSelfRef(null, null, 1);
            books.add(self);
        }
        return workbook.getSelfBookIndex();
    }

    SheetIndex getSheetRefAt(int sheetIndex) {
        return getSheetRef(sheetIndex);
    }

    /** The sheet the formula belongs to; with add its entry is made now, else it may stay pending. */
    SheetIndex getOwnSheetRef(boolean add) {
        int index = sheet.getIndex();
        if (add) {
            return getSheetRef(index);
        }
        int entry = workbook.getRefTable().indexOf(workbook.getSelfBookIndex(), index, index);
        return entry < 0 ? SheetIndex.pendingByIndexes(sheet.getName(), workbook.getSelfBookIndex(), index, index)
                : SheetIndex.of((short) entry);
    }

    SheetIndex getSheetRef() {
        return getOwnSheetRef(true);
    }

    /**
     * The rows a structured reference's special item names ("#All", "#Headers", "#Data",
     * "#Totals", "#This Row", any case; the localized labels with local names): TableRef's item
     * flags 1, 2, 4, 8, 16; -1 (no valid row set) for any other name.
     */
    byte itemFlags(String item) {
        String name = item.startsWith("#") ? item.substring(1) : item;
        LocaleNames labels = useLocalNames ? workbook.getSettings().getLocaleNames() : null;
        String[] items = {"All", "Headers", "Data", "Totals", "This Row"};
        for (int i = 0; i < items.length; i++) {
            if (name.equalsIgnoreCase(items[i]) || labels != null && name.equalsIgnoreCase(localLabel(labels, i))) {
                return (byte) (1 << i);
            }
        }
        return -1;
    }

    private static String localLabel(LocaleNames labels, int item) {
        switch (item) {
            case 0: return labels.getAllLabel();
            case 1: return labels.getHeadersLabel();
            case 2: return labels.getDataLabel();
            case 3: return labels.getTotalsLabel();
            default: return null;
        }
    }

    /** The book's table of that name (any case), or null. */
    Table2 findTable(String name) {
        Table2 table = workbook.namedTables.get(name.toUpperCase());
        return table != null && table.getIndex() != -1 ? table : null;
    }

    /** The table that holds the formula's cell (among its sheet's tables when it has a sheet), or null. */
    Table2 currentTable() {
        java.util.List<Table2> tables = new ArrayList<>();
        if (sheet != null) {
            for (int i = 0; i < sheet.getTables().getCount(); i++) {
                tables.add(sheet.getTables().get(i));
            }
        } else {
            tables.addAll(workbook.namedTables.values());
        }
        for (Table2 table : tables) {
            if (table.getIndex() != -1 && currentRow >= table.getFirstRow() && currentRow <= table.getLastRow()
                    && currentColumn >= table.getFirstColumn() && currentColumn <= table.getLastColumn()) {
                return table;
            }
        }
        return null;
    }

    /** A book-level name: the own book as a whole. */
    SheetIndex getDefaultSheetRef() {
        return SheetIndex.selfBookRef();
    }
}
