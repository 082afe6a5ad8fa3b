package app.chart;

/**
 * A defined name: its text, the formula bytes it stands for, its scope (0 for the workbook,
 * otherwise the 1-based sheet number), its option bits and the optional comment and the four
 * texts of a macro name (menu, description, help, status). A built-in name (option bit 0x20)
 * keeps its code in the list of built-in names.
 */
class Message {

    /** Option bits. */
    static final int HIDDEN = 0x01;
    static final int FUNCTION = 0x02;
    static final int MACRO = 0x08;
    static final int BUILT_IN = 0x20;

    private static final String[] BUILT_IN_NAMES = {"Consolidate_Area", "Auto_Open", "Auto_Close",
        "Extract", "Database", "Criteria", "Print_Area", "Print_Titles", "Recorder", "Data_Form",
        "Auto_Activate", "Auto_Deactivate", "Sheet_Title", "_FilterDatabase"};

    private String name;
    private String comment;
    private byte[] formulaData;
    private int options;
    private byte shortcutKey;
    private int sheetNumber;
    private byte builtInCode;
    private boolean referenced;
    private String menuText;
    private String description;
    private String helpText;
    private String statusText;

    /**
     * Whether the name's definition stays with its book when the name is copied out: no formula,
     * or a function or macro name (its definition is the book's code). PLAINEST form.
     */
    boolean isBoundTo(Workbook4 book) {
        return formulaData == null || (options & (FUNCTION | MACRO)) != 0;
    }

    Message(String name, int sheetNumber) {
        this.name = name;
        this.sheetNumber = sheetNumber;
    }

    /**
     * Takes other's definition (its name and scope stay this name's): options, comment, shortcut,
     * built-in code, macro texts, and the formula rewritten through mapper into this name's book.
     */
    void copyFrom(Message other, ResourceIdMapper mapper) {
        comment = other.comment;
        formulaData = other.formulaData == null ? null : CodeRewriter2.rewriteCode(other.formulaData, -1, 0, 0, mapper);
        options = other.options;
        shortcutKey = other.shortcutKey;
        builtInCode = other.builtInCode;
        menuText = other.menuText;
        description = other.description;
        helpText = other.helpText;
        statusText = other.statusText;
    }

    /** The text of the built-in name with this code; an unknown code gives null. */
    static String text(byte code) {
        int index = code & 0xFF;
        return index < BUILT_IN_NAMES.length ? BUILT_IN_NAMES[index] : null;
    }

    /** The text of the built-in name with this code, as formula text writes it after a sheet. */
    static String getSeparator(byte code) {
        return text(code);
    }

    /** The code of a built-in name (case-insensitive), or -1. */
    static int builtInCodeOf(String name) {
        for (int i = 0; i < BUILT_IN_NAMES.length; i++) {
            if (BUILT_IN_NAMES[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Makes this the built-in name with code; its name becomes that name's text. */
    void setBuiltIn(byte code) {
        builtInCode = code;
        options |= BUILT_IN;
        name = text(code);
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    String getDisplayName() {
        return name;
    }

    boolean isBuiltIn() {
        return (options & BUILT_IN) != 0;
    }

    /** 0 for a built-in name, 1 for a user name. */
    int getNameKind() {
        return isBuiltIn() ? 0 : 1;
    }

    byte getBuiltInCode() {
        return builtInCode;
    }

    boolean isHidden() {
        return (options & HIDDEN) != 0;
    }

    /** A macro name carries the four detail texts. */
    boolean hasDetails() {
        return (options & MACRO) != 0;
    }

    int getOptions() {
        return options;
    }

    void setOptions(int options) {
        this.options = options;
    }

    int getId() {
        return getOptions();
    }

    byte getShortcutKey() {
        return shortcutKey;
    }

    void setShortcutKey(byte shortcutKey) {
        this.shortcutKey = shortcutKey;
    }

    byte getKind() {
        return getShortcutKey();
    }

    /** The scope: 0 for the workbook, else the 1-based sheet number. */
    int getSheetNumber() {
        return sheetNumber;
    }

    void setSheetNumber(int sheetNumber) {
        this.sheetNumber = sheetNumber;
    }

    int getSheetIndex() {
        return sheetNumber;
    }

    /** The scope as a 0-based sheet index, -1 for the workbook. */
    int getScopeIndex() {
        return sheetNumber - 1;
    }

    int getNumber() {
        return sheetNumber;
    }

    byte[] getFormulaData() {
        return formulaData;
    }

    void setFormulaData(byte[] formulaData) {
        this.formulaData = formulaData;
    }

    byte[] getBytes() {
        return formulaData;
    }

    byte[] getFormula() {
        return formulaData;
    }

    /** The comment. */
    String getText() {
        return comment;
    }

    void setText(String comment) {
        this.comment = comment;
    }

    boolean isReferenced() {
        return referenced;
    }

    void setReferenced(boolean referenced) {
        this.referenced = referenced;
    }

    String getMenuText() {
        return menuText;
    }

    void setMenuText(String menuText) {
        this.menuText = menuText;
    }

    String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    String getHelpText() {
        return helpText;
    }

    void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    String getStatusText() {
        return statusText;
    }

    void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    String getFirstDetail() {
        return getMenuText();
    }

    String getSecondDetail() {
        return getDescription();
    }

    String getThirdDetail() {
        return getHelpText();
    }

    String getFourthDetail() {
        return getStatusText();
    }
}
