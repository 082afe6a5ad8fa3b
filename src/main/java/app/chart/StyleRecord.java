package app.chart;

import java.util.ArrayList;

/**
 * The extended view settings of a pivot table: the number of its formats and selections, its
 * two flag words (flags: bit 0 the page order, the page wrap in bits 1-6; options: the table's
 * switches that hasFlag/setFlag read and set, 1 to 128, 16 outline), the text shown for errors
 * (header) and empty cells (footer), the table's tag (title), the page field, table and
 * vacated-cell style names, and the format records read after it, written back unchanged
 * (records).
 */
class StyleRecord {
    final PivotTable owner;
    short formatCount;
    short selectCount;
    int flags;
    int options;
    String header;
    String footer;
    String title;
    String paperOrientation;
    String pageNumber;
    String customOrientation;
    ArrayList records;

    StyleRecord(PivotTable owner) {
        this.owner = owner;
    }

    boolean hasFlag(int flag) {
        return (options & flag) != 0;
    }

    void setFlag(boolean on, int flag) {
        options = on ? options | flag : options & ~flag;
    }
}
