package app.chart;

/**
 * The record of one cell of a pivot cache row in the binary records form (ArrayWriter): the value
 * kind gives the record type (the codes of the cell-value records of the older pivot cache
 * stream: 0xCF none, 0xCA boolean, 0xC8 item index, 0xC9 number, 0xCE date, 0xCD text), and the
 * body is in RecordBase's encodings. BinaryRecordsReader reads them back.
 */
final class ValueWriter {
    static final int NONE = 0xCF;
    static final int BOOLEAN = 0xCA;
    static final int INDEX = 0xC8;
    static final int NUMBER = 0xC9;
    static final int DATE = 0xCE;
    static final int TEXT = 0xCD;

    private ValueWriter() {
    }

    /** The record of value (null: the empty cell). */
    static RecordBase of(Object value) {
        RecordBase record;
        if (value == null) {
            record = new RecordBase(NONE);
        } else if (value instanceof Boolean) {
            record = new RecordBase(BOOLEAN);
            record.data = new byte[] {(byte) (((Boolean) value) ? 1 : 0)};
        } else if (value instanceof Integer) {
            record = new RecordBase(INDEX, (Integer) value);
        } else if (value instanceof Number) {
            record = new RecordBase(NUMBER);
            record.data = new byte[8];
            long bits = Double.doubleToLongBits(((Number) value).doubleValue());
            for (int i = 0; i < 8; i++) {
                record.data[i] = (byte) (bits >>> (8 * i));
            }
        } else if (value instanceof CalendarDate) {
            record = new RecordBase(DATE);
            record.data = new byte[8];
            record.writeFileTime((CalendarDate) value, 0);
        } else {
            String text = value.toString();
            record = new RecordBase(TEXT);
            record.data = new byte[4 + text.length() * 2];
            record.writeString(text, 0);
        }
        return record;
    }
}
