package app.chart;

/**
 * The page fields of a pivot table (record 0xB6): for each, 6 bytes: its cache field index, the
 * item shown (its chosen item, 0x7FFD for all items) and the id of its drop-down object (0).
 */
class ItemWriter extends RecordBase2 {

    ItemWriter() {
        setRecordType(0xB6);
    }

    void setFields(ItemList8 fields) {
        int n = fields.size();
        data = new byte[6 * n];
        for (int i = 0; i < n; i++) {
            int index = fields.getItem(i).getFieldIndex();
            data[6 * i] = (byte) index;
            data[6 * i + 1] = (byte) (index >> 8);
            int item = fields.getItem(i).getSelectedIndex();
            data[6 * i + 2] = (byte) item;
            data[6 * i + 3] = (byte) (item >> 8);
        }
        setLength(data.length);
    }
}
