package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 293: one field of the pivot table's field grid, as SheetRecordParser2.readFormula reads
 * it: the source field's index (4 bytes), and from its formula the type (byte 4), flags (byte 8),
 * offset, count and style id (4 bytes each at 12, 16 and 20) and the text (flag byte 24, text
 * from 25).
 */
class RowEntryRecord extends RecordBase {

    RowEntryRecord(Attributes field) {
        recordType = 293;
        CellFormula formula = field.cellFormula;
        String text = formula == null ? null : formula.name;
        data = new byte[25 + (text == null ? 0 : 4 + text.length() * 2)];
        int source = field.anchorRow instanceof Attributes ? ((Attributes) field.anchorRow).index : field.index;
        System.arraycopy(ByteReader.toBytes(source), 0, data, 0, 4);
        if (formula != null) {
            data[4] = (byte) formula.function;
            data[8] = (byte) formula.displayFormat;
            System.arraycopy(ByteReader.toBytes((int) formula.baseField), 0, data, 12, 4);
            System.arraycopy(ByteReader.toBytes((int) formula.baseItem), 0, data, 16, 4);
            System.arraycopy(ByteReader.toBytes((int) formula.formatIndex), 0, data, 20, 4);
        }
        if (text != null) {
            data[24] = 1;
            CryptoHelper.writeString(data, 25, text);
        }
    }
}
