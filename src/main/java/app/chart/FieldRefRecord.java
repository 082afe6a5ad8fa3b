package app.chart;

/** Record 255 (256 ends it): a field reference, its table (-1 for none) and field (4 bytes each). */
class FieldRefRecord extends RecordBase {
    FieldRefRecord(FieldRef ref) {
        recordType = 255;
        data = new byte[8];
        putInt(data, 0, ref.tableIndex);
        putInt(data, 4, ref.fieldIndex);
    }
}
