package app.chart;

/**
 * A defined name: its text, the formula bytes it stands for, its scope (0 for the workbook,
 * otherwise the 1-based sheet number), its option bits and the optional comment and the four
 * texts of a macro name (menu, description, help, status). A built-in name (option bit 0x20)
 * keeps its code in the list of built-in names.
 */
class NameDefinition {

    /** Option bits. */
    static final int HIDDEN = 0x01;
    static final int FUNCTION = 0x02;
    static final int MACRO = 0x08;
    static final int BUILT_IN = 0x20;

    private static final String[] BUILT_IN_NAMES = {"Consolidate_Area", "Auto_Open", "Auto_Close",
        "Extract", "Database", "Criteria", "Print_Area", "Print_Titles", "Recorder", "Data_Form",
        "Auto_Activate", "Auto_Deactivate", "Sheet_Title", "_FilterDatabase"};

    String name;
    String comment;
    byte[] formula;
    int flags;
    byte shortcut;
    /** The scope: 0 for the workbook, else the 1-based sheet number. */
    int sheetIndex;
    byte code;
    private boolean referenced;
    String menuText;
    String description;
    String helpText;
    String statusText;

    /**
     * Whether the name's definition stays with its book when the name is copied out: no formula,
     * or a function or macro name (its definition is the book's code). PLAINEST form.
     */
    boolean isBoundTo(Workbook4 book) {
        return formula == null || (flags & (FUNCTION | MACRO)) != 0;
    }

    NameDefinition() {
    }

    NameDefinition(String name, int sheetIndex) {
        this.name = name;
        this.sheetIndex = sheetIndex;
    }

    /**
     * Takes other's definition (its name and scope stay this name's): flags, comment, shortcut,
     * built-in code, macro texts, and the formula rewritten through mapper into this name's book.
     */
    void copyFrom(NameDefinition other, ResourceIdMapper mapper) {
        comment = other.comment;
        formula = other.formula == null ? null : CodeRewriter2.rewriteCode(other.formula, -1, 0, 0, mapper);
        flags = other.flags;
        shortcut = other.shortcut;
        code = other.code;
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
        this.code = code;
        flags |= BUILT_IN;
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
        return (flags & BUILT_IN) != 0;
    }

    /** 0 for a built-in name, 1 for a user name. */
    int getNameKind() {
        return isBuiltIn() ? 0 : 1;
    }

    byte getBuiltInCode() {
        return code;
    }

    boolean isHidden() {
        return (flags & HIDDEN) != 0;
    }

    /** A macro name carries the four detail texts. */
    boolean hasDetails() {
        return (flags & MACRO) != 0;
    }

    int getOptions() {
        return flags;
    }

    void setOptions(int flags) {
        this.flags = flags;
    }

    int getId() {
        return getOptions();
    }

    byte getShortcutKey() {
        return shortcut;
    }

    byte getKind() {
        return getShortcutKey();
    }

    /** The scope: 0 for the workbook, else the 1-based sheet number. */
    int getSheetNumber() {
        return sheetIndex;
    }

    void setSheetNumber(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    int getSheetIndex() {
        return sheetIndex;
    }

    /** The scope as a 0-based sheet index, -1 for the workbook. */
    int getScopeIndex() {
        return sheetIndex - 1;
    }

    int getNumber() {
        return sheetIndex;
    }

    byte[] getFormulaData() {
        return formula;
    }

    void setFormulaData(byte[] formula) {
        this.formula = formula;
    }

    byte[] getBytes() {
        return formula;
    }

    byte[] getFormula() {
        return formula;
    }

    /** The name's text, as formula text shows a name token. */
    String getText() {
        return name;
    }

    void setText(String name) {
        this.name = name;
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
