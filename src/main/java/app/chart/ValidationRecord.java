package app.chart;

/**
 * A name/value pair of the sheet's user data (1048) as Session.readNameEntry reads it: 2 bytes
 * left zero, the value's byte count (4 bytes), the name's (1 byte), the name, then the value, both
 * one byte a character. A record longer than 8224 bytes goes on in continue records (1084).
 */
class ValidationRecord extends RecordBase2 {
    private static final int MAX_BODY = 8224;
    private final byte[] body;

    ValidationRecord(DataItem item) {
        byte[] name = TextCodec.forNames().encode(item.name);
        byte[] value = item.value == null ? new byte[0] : TextCodec.forValues().encode(item.value);
        int nameLength = Math.min(name.length, 255);
        body = new byte[7 + nameLength + value.length];
        RecordBase.putInt(body, 2, value.length);
        body[6] = (byte) nameLength;
        System.arraycopy(name, 0, body, 7, nameLength);
        System.arraycopy(value, 0, body, 7 + nameLength, value.length);
    }

    @Override
    void write(RecordVisitor visitor) {
        int type = 1048;
        for (int pos = 0; pos < body.length; pos += MAX_BODY) {
            int length = Math.min(MAX_BODY, body.length - pos);
            setRecordType(type);
            setLength(length);
            data = java.util.Arrays.copyOfRange(body, pos, pos + length);
            writeTo(visitor);
            type = 1084;
        }
    }
}
