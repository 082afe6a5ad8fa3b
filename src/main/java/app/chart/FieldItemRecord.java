package app.chart;

/** Record 259 (260 ends it): a column a field reference selects, its index (4 bytes). */
class FieldItemRecord extends RecordBase {
    FieldItemRecord(FieldRef.Item item) {
        super(259, item.index);
    }
}
