package app.chart;

/**
 * A name in an external book's name list (an add-in function, a DDE or OLE item, or a defined name
 * of the other book): its text, the sheet it belongs to, and the id and flags of an OLE link.
 */
public class ExternName {
    private final ChartData3 book;
    private String name;
    /** 1-based sheet of the other book, 0 for a book-level name. */
    private int sheetNumber;
    private int id;
    private int flags;
    /** The code of a built-in name (0 CONSOLIDATE_AREA ... 13 _FILTERDATABASE). */
    int builtInCode;
    private String definition;
    private boolean extended;
    private InstructionIterator formula;
    private ReferenceHolder formulaContext;

    ExternName(ChartData3 book) {
        this.book = book;
    }

    ChartData3 getBook() {
        return book;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    int getSheetNumber() {
        return sheetNumber;
    }

    void setSheetNumber(int sheetNumber) {
        this.sheetNumber = sheetNumber;
    }

    /** Same as setSheetNumber. */
    void setSheetIndex(int sheetNumber) {
        this.sheetNumber = sheetNumber;
    }

    int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    int getFlags() {
        return flags;
    }

    void setFlags(int flags) {
        this.flags = flags;
    }

    /** Flag bit 0: a built-in name (its text is localized when formulas are written localized). */
    boolean isBuiltIn() {
        return (flags & 1) != 0;
    }

    /** The name's text as given in a formula, and whether it was read with the extended syntax. */
    void setDefinition(String definition, boolean extended) {
        this.definition = definition;
        this.extended = extended;
        this.name = definition;
    }

    /** The formula tokens of the name as the binary file stores them (size first). */
    byte[] tokens;

    void setFormula(byte[] tokens) {
        this.tokens = tokens;
    }

    /** The formula the name refers to, read from the source book's instructions. */
    void setFormula(InstructionIterator formula, ReferenceHolder context) {
        this.formula = formula;
        this.formulaContext = context;
    }

    /** Same name (without regard to case) and same sheet. */
    boolean matches(ExternName other) {
        return other != null && sheetNumber == other.sheetNumber
                && (name == null ? other.name == null : name.equalsIgnoreCase(other.name));
    }
}
