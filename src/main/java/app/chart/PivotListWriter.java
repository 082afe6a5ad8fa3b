package app.chart;

/**
 * The fields on the row or column axis of a pivot table (record 0xB4): the cache field index of
 * each field in axis order, 2 bytes each; the data fields' place holder is -2.
 */
class PivotListWriter extends RecordBase2 {

    PivotListWriter() {
        setRecordType(0xB4);
    }

    void setFields(ItemList8 fields) {
        int n = fields.size();
        data = new byte[2 * n];
        for (int i = 0; i < n; i++) {
            int index = fields.getItem(i).getFieldIndex();
            data[2 * i] = (byte) index;
            data[2 * i + 1] = (byte) (index >> 8);
        }
        setLength(data.length);
    }
}
