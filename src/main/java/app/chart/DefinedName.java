package app.chart;

/**
 * A defined name of a book (a NAME record: its fields are NameDefinition's; the book's one name list,
 * NameTable2, holds these).
 */
public class DefinedName extends NameDefinition {
    byte[] headerBytes;

    DefinedName() {
    }

    /** A new name with that scope (0 the book, else the 1-based sheet number). */
    DefinedName(String name, int sheetNumber) {
        super(name, sheetNumber);
    }

    /** A new book-level name called name (the formula compiler adds the names it meets). */
    DefinedName(Workbook4 book, String name) {
        this.name = name;
    }

    /**
     * The name's formula starts with the volatile attribute (token 0x19 with bit 0x01), so formulas
     * that use the name are recalculated each time. The formula is stored as cell formulas are: its
     * length first (2 bytes in the legacy layout, else 4).
     */
    boolean isVolatile(boolean legacy) {
        int at = legacy ? 2 : 4;
        return formula != null && formula.length > at + 1 && formula[at] == 0x19 && (formula[at + 1] & 0x01) != 0;
    }
    /** The NAME record: the name's text, formula and scope (the name itself). */
    final NameDefinition record = this;
    private boolean indexed;
    private int kind;
    private int origin;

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

    /** -1 until set: then 0 a built-in name, 1 a name of its own (else the flags' built-in bit says). */
    private int nameType = -1;
    /** The built-in name of that number, or the number as text when it is not known. */
    static String nameForCode(byte code) {
        int i = code & 0xFF;
        return i < BUILTIN_NAMES.length ? BUILTIN_NAMES[i] : String.valueOf(i);
    }

    /** 0 for a built-in name (flag bit 0x20), 1 for a name of its own. */
    int getNameType() {
        return nameType >= 0 ? nameType : (flags & 0x20) != 0 ? 0 : 1;
    }

    void setNameType(int nameType) {
        this.nameType = nameType;
        flags = nameType == 0 ? flags | 0x20 : flags & ~0x20;
    }

    void setShortcut(byte shortcut) {
        this.shortcut = shortcut;
    }

    void setComment(String comment) {
        this.comment = comment;
    }

    int getOrigin() {
        return origin;
    }

    int getSheetScope() {
        return sheetIndex;
    }

    boolean isIndexed() {
        return indexed;
    }

    void setKind(int value) {
        kind = value;
    }

    /**
     * The cell areas the name's formula refers to, in formula order: 3-D references and areas
     * (their sheet through the book's extern sheet table) and, for a sheet's own name, plain ones
     * on that sheet. PLAINEST: the scan stops at the first other token (a name over a union of
     * references, the list operator aside, yields its references; a computed name yields none).
     * The formula is in the legacy layout, its 2-byte length first.
     */
    CellRange[] getRanges(Workbook4 book) {
        java.util.ArrayList<CellRange> ranges = new java.util.ArrayList<>();
        byte[] f = formula;
        int pos = 2;
        int end = f == null || f.length < 2 ? 0 : Math.min(f.length, 2 + u16(f, 0));
        while (pos < end) {
            int op = f[pos] & 0xFF;
            int base = op < 0x40 ? op : op < 0x60 ? op - 0x20 : op - 0x40;
            if (op == 0x10) {
                pos++;
                continue;
            }
            int sheet = sheetIndex - 1;
            int at = pos + 1;
            if (base == 0x3A || base == 0x3B) {
                if (at + 2 > f.length) break;
                ExternalSheetRef ref = book.getExternSheets().get(u16(f, at));
                sheet = ref == null ? -1 : ref.firstSheet;
                at += 2;
            } else if (base != 0x24 && base != 0x25) {
                break;
            }
            boolean area = base == 0x3B || base == 0x25;
            if (at + (area ? 8 : 4) > f.length) break;
            int r1 = u16(f, at);
            int r2 = area ? u16(f, at + 2) : r1;
            int c1 = u16(f, area ? at + 4 : at + 2) & 0x3FFF;
            int c2 = area ? u16(f, at + 6) & 0x3FFF : c1;
            pos = at + (area ? 8 : 4);
            if (sheet >= 0 && sheet < book.getCount()) {
                ranges.add(new CellRange(RangeBounds2.of(r1, c1, r2, c2), book.get(sheet).getWorksheet()));
            }
        }
        return ranges.toArray(new CellRange[0]);
    }

    private static int u16(byte[] data, int pos) {
        return (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8;
    }
}
