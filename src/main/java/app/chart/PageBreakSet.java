package app.chart;

import java.util.ArrayList;

/**
 * A query table part: its name and two labels (record 1077), its fields (1085), either the
 * extended header (2077: start, end and flags) or the data header (1100: a value and flags),
 * its field entries (1102) and records kept as read (2105). The flags hold the mode (0 or 1),
 * the layout (0, 1 or 2) and one flag bit.
 */
class PageBreakSet {
    private final PageBreakStore parent;
    private final ElementList entries = new ElementList(this);
    private final ResourceTableSource resources = new ResourceTableSource();
    String name = "Query";
    String firstLabel;
    String secondLabel;
    /** The extended header (2077) is written instead of the data header (1100). */
    boolean hasHeader;
    int headerStart;
    int headerEnd;
    int mode;
    private int layout;
    boolean flagged;
    int kind;
    long dataValue;
    boolean dataFlag;
    /** The position of the query table's cache among the document's pivot caches. */
    int index;
    ArrayList extraRecords;

    PageBreakSet(PageBreakStore parent) {
        this.parent = parent;
    }

    PageBreakStore getParent() {
        return parent;
    }

    Workbook3 getDocument() {
        return parent.getRecordCache();
    }

    String getName() {
        return name;
    }

    ElementList getEntries() {
        return entries;
    }

    ResourceTableSource getResources() {
        return resources;
    }

    int getLayout() {
        return layout;
    }

    void setLayout(int layout) {
        this.layout = layout;
    }

    /** The header's values are read; the table now writes the extended header. */
    void refresh() {
        hasHeader = true;
    }

    /** The flag byte as the two headers store it: mode in bits 0-1, layout in bits 2-3, flag bit 4. */
    byte getFlags() {
        return (byte) ((mode == 0 ? 1 : mode == 1 ? 2 : 0) | (layout == 1 || layout == 2 ? layout << 2 : 0)
                | (flagged || dataFlag ? 0x10 : 0));
    }
}
