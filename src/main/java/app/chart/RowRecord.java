package app.chart;

/** Record 1061: a pivot field's extension, whether it is hidden (bit 0 of byte 4). */
class RowRecord extends RecordBase {

    RowRecord(Attributes field) {
        recordType = 1061;
        data = new byte[8];
        data[4] = (byte) (field.isHidden() ? 1 : 0);
    }
}
