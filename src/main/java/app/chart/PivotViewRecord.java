package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 314: where a pivot table lies, as SheetRecordParser2.readSheetDimensions reads it: its
 * first and last row, first and last column, its first header row and its body's first row and
 * column (4 bytes each).
 */
class PivotViewRecord extends RecordBase {

    PivotViewRecord(PivotTable table) {
        recordType = 314;
        int[] values = {table.firstRow, table.lastRow, table.firstColumn, table.lastColumn,
            table.headerRow, table.bodyRow, table.bodyColumn};
        data = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(ByteReader.toBytes(values[i]), 0, data, i * 4, 4);
        }
    }
}
