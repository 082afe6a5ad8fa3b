package app.chart;

/**
 * The header of a sheet's table features (2161), before the tables' records: the record type
 * again, the feature type 5 (tables) at 12, the header data size -1 at 19 and the next table id at
 * 23 (where the legacy reader takes it from; 0: not given, the reader keeps the highest it saw).
 */
class TableHeaderRecord extends RecordBase2 {
    TableHeaderRecord() {
        setRecordType(2161);
        setLength(25);
        data = new byte[25];
        data[0] = (byte) 2161;
        data[1] = (byte) (2161 >> 8);
        data[12] = 5;
        data[14] = 1;
        data[19] = (byte) 0xFF;
        data[20] = (byte) 0xFF;
        data[21] = (byte) 0xFF;
        data[22] = (byte) 0xFF;
    }
}
