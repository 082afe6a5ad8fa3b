package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Records 309 and 311: the row or column fields of a pivot table, their count and each field's
 * index (4 bytes each; -2 for the data values field), as SheetRecordParser2 reads them.
 */
class RowListRecord extends RecordBase {

    RowListRecord(int type, ItemList8 fields) {
        recordType = type;
        data = new byte[4 + fields.size() * 4];
        System.arraycopy(ByteReader.toBytes(fields.size()), 0, data, 0, 4);
        for (int i = 0; i < fields.size(); i++) {
            System.arraycopy(ByteReader.toBytes(fields.getItem(i).index), 0, data, 4 + i * 4, 4);
        }
    }
}
