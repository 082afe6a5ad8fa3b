package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 314: where a pivot table lies, as SheetRecordParser2.readSheetDimensions reads it: the
 * record count, last row, last column, first column, first data row, first row and last data
 * column (4 bytes each).
 */
class PivotViewRecord extends RecordBase {

    PivotViewRecord(PivotTable table) {
        recordType = 314;
        int[] values = {table.recordCount, table.lastRow, table.lastColumn, table.firstColumn,
            table.firstDataRow, table.firstRow, table.lastDataColumn};
        data = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(ByteReader.toBytes(values[i]), 0, data, i * 4, 4);
        }
    }
}
