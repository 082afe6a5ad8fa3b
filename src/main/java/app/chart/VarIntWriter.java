package app.chart;

import java.io.ByteArrayOutputStream;

/**
 * Writes run-time binary data in the form ByteReader reads it: ints as up to four 7-bit groups,
 * low group first, each but the last with the high bit set.
 */
class VarIntWriter {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** The low 28 bits of the value, the most ByteReader.readInt takes back. */
    void writeInt(int value) {
        for (int i = 0; i < 3 && (value & ~0x7F) != 0; i++) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value & 0x7F);
    }

    byte[] toByteArray() {
        return out.toByteArray();
    }
}
