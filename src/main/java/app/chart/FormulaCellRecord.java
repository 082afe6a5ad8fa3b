package app.chart;

import app.chart.common.util.ByteReader;
import java.util.HashMap;

/**
 * A formula cell of a sheet row, as RecordParser.readVersions reads it: the column and the cell
 * format (4 bytes each), the cached result, the option bits (2 bytes) and the formula's stored
 * tokens. The result's kind picks the record: 8 text (a counted UTF-16 string), 9 number (8
 * bytes), 10 boolean and 11 error code (1 byte each); a formula without a result gives number 0.
 */
class FormulaCellRecord extends RecordBase {

    /** Fills the record from the formula cell; styles maps format slots to written indexes. */
    void init(Cell2 cell, HashMap styles) {
        PortKey key = (PortKey) cell.value.value;
        Object result = key.result;
        byte[] tokens = key.tokens == null ? new byte[0] : key.tokens;
        byte[] value;
        if (result instanceof String || result instanceof TextValue) {
            recordType = 8;
            String text = result instanceof TextValue ? ((TextValue) result).getValue() : (String) result;
            data = new byte[4 + text.length() * 2];
            writeString(text, 0);
            value = data;
        } else if (result instanceof Boolean || result instanceof BoolExpression) {
            recordType = 10;
            boolean b = result instanceof Boolean ? (Boolean) result : ((BoolExpression) result).getValue();
            value = new byte[] {(byte) (b ? 1 : 0)};
        } else if (result instanceof ErrorValue) {
            recordType = 11;
            value = new byte[] {((ErrorValue) result).code()};
        } else {
            recordType = 9;
            double d = result instanceof Number ? ((Number) result).doubleValue()
                    : result instanceof NumberValue ? ((NumberValue) result).getValue() : 0;
            value = ByteReader.toBytes(d);
        }
        Integer xf = (Integer) styles.get(Integer.valueOf(cell.value.xfIndex));
        int options = key.getOptions(((LinesEvent) cell.owner).workbook);
        data = new byte[8 + value.length + 2 + tokens.length];
        putInt(data, 0, cell.getColumn());
        putInt(data, 4, xf == null ? 0 : xf.intValue());
        System.arraycopy(value, 0, data, 8, value.length);
        data[8 + value.length] = (byte) options;
        data[9 + value.length] = (byte) (options >> 8);
        System.arraycopy(tokens, 0, data, 10 + value.length, tokens.length);
    }
}
