package app.chart;

import java.util.ArrayList;

/**
 * A pivot cache source outside the book (kind 2, external data; 8 as the file marks it). Its
 * query records are kept as they were read (record id, body) so the cache can be written back.
 */
class ExternalSource extends PivotSource {
    private final byte kind;
    /** The query records: each entry is {id low byte, id high byte, body...}. */
    final ArrayList<byte[]> records = new ArrayList<>();

    ExternalSource(ChartHolder source, byte kind) {
        super(source);
        this.kind = kind;
    }

    @Override
    byte getKind() {
        return kind;
    }

    /** Keeps one record of the source. */
    void addRecord(int id, byte[] body, int length) {
        byte[] record = new byte[length + 2];
        record[0] = (byte) id;
        record[1] = (byte) (id >> 8);
        System.arraycopy(body, 0, record, 2, length);
        records.add(record);
    }

    /** The kept records as they are written: each its id, its length (2 bytes each) and body; null for none. */
    byte[] getBytes() {
        if (records.isEmpty()) {
            return null;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] record : records) {
            int length = record.length - 2;
            out.write(record, 0, 2);
            out.write(length);
            out.write(length >> 8);
            out.write(record, 2, length);
        }
        return out.toByteArray();
    }

    @Override
    int getFieldCount() {
        return 0;
    }

    @Override
    String[] getHeaders() {
        return null;
    }

    /** The data lies outside the book: nothing here can rebuild the cache. */
    @Override
    boolean isEditable() {
        return false;
    }

    @Override
    boolean contains(int row, int column, Sheet sheet) {
        return false;
    }
}
