package app.chart;

/**
 * A record of the binary sheet format: a 2-byte type, a 2-byte body length and the body bytes.
 * Subclasses set the type and length and fill {@code data}; {@link #write} puts the header and
 * the body. Callers use several names for the type and the length: those are one-line members
 * over {@link #setRecordType} and {@link #setLength}.
 */
class RecordBase2 {

    short recordType;
    short length;
    byte[] data;

    void setRecordType(int type) {
        this.recordType = (short) type;
    }

    short getRecordType() {
        return recordType;
    }

    /** Sets the body length (the header's second field). */
    void setLength(int length) {
        this.length = (short) length;
    }

    short getLength() {
        return length;
    }

    /** Writes value's low 16 bits, little-endian, at pos of the body. */
    void putShort(int pos, int value) {
        putShort(data, pos, value);
    }

    /** Writes value's low 16 bits, little-endian, at pos of the buffer. */
    static void putShort(byte[] buffer, int pos, int value) {
        buffer[pos] = (byte) value;
        buffer[pos + 1] = (byte) (value >> 8);
    }

    /** Makes the body one 2-byte value. */
    void setValue(int value) {
        setLength(2);
        data = new byte[] {(byte) value, (byte) (value >> 8)};
    }

    /** Makes the body the given bytes. */
    void setValue(byte[] body) {
        setLength(body.length);
        data = body;
    }

    void setData(byte[] data) {
        this.data = data;
    }

    byte[] getData() {
        return data;
    }

    /** Writes the header, then the body. A record without body bytes writes the header alone. */
    void writeTo(RecordVisitor visitor) {
        visitor.write(getRecordType());
        visitor.write(getLength());
        if (data != null) {
            visitor.write(data);
        }
    }

    void write(RecordVisitor visitor) {
        writeTo(visitor);
    }

    void visit(RecordVisitor visitor) {
        write(visitor);
    }

    void accept(RecordVisitor visitor) {
        write(visitor);
    }

    /** The header and the body as one array. */
    byte[] toBytes() {
        int bodyLength = data == null ? 0 : data.length;
        byte[] bytes = new byte[4 + bodyLength];
        bytes[0] = (byte) recordType;
        bytes[1] = (byte) (recordType >> 8);
        bytes[2] = (byte) length;
        bytes[3] = (byte) (length >> 8);
        if (data != null) {
            System.arraycopy(data, 0, bytes, 4, bodyLength);
        }
        return bytes;
    }

    byte[] getBytes() {
        return toBytes();
    }

    /** The body length (the header's second field), unsigned. */
    int size() {
        return length & 0xFFFF;
    }

    void setType(int type) {
        setRecordType(type);
    }

    short getType() {
        return getRecordType();
    }

    void init(int type) {
        setRecordType(type);
    }

    void setCapacity(int type) {
        setRecordType(type);
    }

    void setSid(int type) {
        setRecordType(type);
    }

    void setTypeId(int type) {
        setRecordType(type);
    }

    void setCode(int type) {
        setRecordType(type);
    }

    void setRecordId(int type) {
        setRecordType(type);
    }

    short getRecordId() {
        return getRecordType();
    }

    void setId(int type) {
        setRecordType(type);
    }

    short getId() {
        return getRecordType();
    }

    void setSize(int length) {
        setLength(length);
    }

    short getSize() {
        return getLength();
    }

    void allocate(int length) {
        setLength(length);
    }

    void setDataLength(int length) {
        setLength(length);
    }

    /** Sets the body length directly (HeaderBuilder's own setLength writes a field of its body). */
    void setDataSize(int length) {
        this.length = (short) length;
    }

    short getDataSize() {
        return getLength();
    }
}
