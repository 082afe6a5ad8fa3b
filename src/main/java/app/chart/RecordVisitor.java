package app.chart;

import app.chart.common.util.io.ArchiveInput;

/**
 * Writes little-endian values and records to an output stream. Several names that callers use
 * for one write are one-line members that call the one doing the work.
 */
public class RecordVisitor {

    private final ArchiveInput out;
    private final byte[] scratch = new byte[8];

    RecordVisitor(ArchiveInput out) {
        this.out = out;
    }

    /** The stream written to. */
    ArchiveInput output() {
        return out;
    }

    long position() {
        return out.getPosition();
    }

    long getPosition() {
        return out.getPosition();
    }

    void seek(long position) {
        out.setPosition(position);
    }

    void setPosition(long position) {
        out.setPosition(position);
    }

    void finish() {
        out.flush();
    }

    private void writeLittleEndian(long value, int count) {
        for (int i = 0; i < count; i++) {
            scratch[i] = (byte) (value >> (8 * i));
        }
        out.write(scratch, 0, count);
    }

    void write(byte[] bytes, int offset, int length) {
        out.write(bytes, offset, length);
    }

    /** The first length bytes of bytes. */
    void write(byte[] bytes, int length) {
        write(bytes, 0, length);
    }

    void write(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }

    void write(byte value) {
        writeLittleEndian(value, 1);
    }

    void write(short value) {
        writeLittleEndian(value, 2);
    }

    void write(int value) {
        writeLittleEndian(value, 4);
    }

    void write(long value) {
        writeLittleEndian(value, 8);
    }

    void write(double value) {
        write(Double.doubleToLongBits(value));
    }

    void writeBytes(byte[] bytes) {
        write(bytes);
    }

    void writeBytes(byte[] bytes, int offset, int length) {
        write(bytes, offset, length);
    }

    void put(byte[] bytes) {
        write(bytes);
    }

    void writeByte(byte value) {
        write(value);
    }

    void writeByte(int value) {
        write((byte) value);
    }

    /** The low 2 bytes of value. */
    void writeWord(int value) {
        write((short) value);
    }

    void writeShort(short value) {
        write(value);
    }

    void writeShort(int value) {
        write((short) value);
    }

    void writeUShort(int value) {
        write((short) value);
    }

    void writeUInt16(int value) {
        write((short) value);
    }

    void writeUInt16(short value) {
        write(value);
    }

    void writeInt16(int value) {
        write((short) value);
    }

    void writeInt16(short value) {
        write(value);
    }

    void writeInt(int value) {
        write(value);
    }

    void writeLong(long value) {
        write(value);
    }

    /** A record with no body: its 2-byte id and a zero 2-byte length. */
    void writeEmptyRecord(int id) {
        write((short) id);
        write((short) 0);
    }
}
