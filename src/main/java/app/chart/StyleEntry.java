package app.chart;

/**
 * One element of a table style: the part of the table it formats (type), the number of rows or
 * columns one stripe spans (size) and its format, given directly or as an index into the book's
 * differential formats.
 */
public class StyleEntry {
    private final StyleEntryList list;
    private final int type;
    private int size = 1;
    private TableStyleElement style;
    /** Index of the differential format read for this element. */
    int formatIndex;

    StyleEntry(StyleEntryList list, int type) {
        this.list = list;
        this.type = type;
    }

    int getType() {
        return type;
    }

    int getSize() {
        return size;
    }

    void setSize(int size) {
        this.size = size;
    }

    /** The stripe span: same as getSize. */
    int getSpan() {
        return size;
    }

    int getStripeSize() {
        return size;
    }

    TableStyleElement getStyle() {
        return style;
    }

    void setStyle(TableStyleElement style) {
        this.style = style;
    }
}
