package app.chart;

/**
 * The cell entry a FrameView resolves (FrameView.resolveCell): a FrameEntry with the record's own
 * fields. Row, column, kind, type and value are the entry's; key (the column the row's cell store
 * is keyed by), data, index and position keep their record types here.
 */
public class CellAddress extends FrameEntry {
    PortKey cell;
    Attribute2 data;
    int index;
    int key;
    int position;
    Object richText;
    int xfIndex;

    /** The entry with its value as read (the entry itself: its type and value are final). */
    CellAddress resolve() {
        return this;
    }
}
