package app.chart;

public class DefinedName {
    int flags;
    byte[] headerBytes;
    String name;

    String getName() {
        return name;
    }
    /** The NAME record: the name's text, formula and scope. */
    Message record;
    int sheetIndex;
    private boolean indexed;
    private int kind;
    private int origin;
    private int sheetScope;

    /** The built-in names of a book, by their built-in number. */
    static final String[] BUILTIN_NAMES = {"Consolidate_Area", "Auto_Open", "Auto_Close", "Extract", "Database",
        "Criteria", "Print_Area", "Print_Titles", "Recorder", "Data_Form", "Auto_Activate", "Auto_Deactivate",
        "Sheet_Title", "_FilterDatabase"};

    /** The built-in number of a name (case-insensitive, "_xlnm." prefix allowed), or -1. */
    static int builtinIndex(String name) {
        if (name == null) {
            return -1;
        }
        if (name.regionMatches(true, 0, "_xlnm.", 0, 6)) {
            name = name.substring(6);
        }
        for (int i = 0; i < BUILTIN_NAMES.length; i++) {
            if (BUILTIN_NAMES[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The formula tokens the name stands for. */
    byte[] formula;

    /** The comment the book keeps for the name (null when none). */
    String comment;

    void setComment(String comment) {
        this.comment = comment;
    }

    int getOrigin() {
        return origin;
    }

    int getSheetIndex() {
        return sheetIndex;
    }

    int getSheetScope() {
        return sheetScope;
    }

    boolean isIndexed() {
        return indexed;
    }

    void setKind(int a0) {
        kind = a0;
    }
}
