package app.chart;

import app.chart.common.util.ByteReader;

// read and write packed values in byte arrays
class ByteFieldCodec {
    // read a 14-bit value from a two-byte field
    static int readFieldA(byte[] data, int pos) {
        int raw = ByteReader.readShort(data, pos);
        // Keeps the low 14 bits, range 0 to 16383. The top two bits of the field are dropped.
        return 65535 & raw & 16383;
    }

    // read a 20-bit value; add delta (wrapping) when bit 7 of the flags is set
    static int readFieldB(byte[] data, int pos, int delta, byte flags) {
        int ref = ByteReader.readInt(data, pos);

        // The sum wraps past 1048575. For example, 1048570 plus 10 gives 4. The read value itself
        // is not masked.
        return (65535 & flags & 128) == 0 ? ref : ((ref += delta) > 1048575 ? ref - 1048575 - 1 : ref);
    }

    // write a four-byte value, relative to limit when not signed and neg is set
    static void writeFieldA(byte[] data, int pos, int off, int limit, boolean signed, boolean neg) {
        if (!signed && neg) {
            int rel = off - limit;
            byte[] b = ByteReader.intToBytes(rel);

            if (rel < 0) {
                // clear upper bits for negative relative values
                b[3] = 0;
                b[2] &= 15;
            }

            System.arraycopy(b, 0, data, pos, 4);
        } else {
            System.arraycopy(ByteReader.intToBytes(off), 0, data, pos, 4);
        }
    }

    // read a 14-bit value; add limit (wrapping) when bit 6 of op is set
    static int readFieldC(byte[] data, int pos, int limit, byte op) {
        int v = ByteReader.readShort(data, pos);
        v &= 65535 & 16383;

        // The sum wraps past 16383. For example, 16380 plus 10 gives 6.
        return (65535 & op & 64) == 0 ? v : (v += limit) > 16383 ? v - 16383 - 1 : v;
    }

    // write a 14-bit value, keeping the top two bits of the second byte
    static void writeFieldB(byte[] data, int pos, int value, int signExt, boolean sign, boolean buf) {
        if (!sign && buf) {
            value -= signExt;
        }

        byte[] larg = ByteReader.shortToBytes((short) value);
        data[pos] = larg[0];
        int i = pos + 1;
        // Only the low 6 bits of the second byte are replaced. Value bits above 14 are lost.
        data[i] = (byte) ((65535 & larg[1] & 63) | 65535 & data[i] & 192);
    }

    // write a 14-bit value, keeping the top two bits of the second byte
    static void writeFieldC(byte[] data, int pos, int value, int sign, boolean marker, boolean buf) {
        if (!marker && buf) {
            value -= sign;
        }

        byte[] larg = ByteReader.shortToBytes((short) value);
        data[pos] = larg[0];
        int i = pos + 1;
        data[i] = (byte) ((65535 & larg[1] & 63) | 65535 & data[i] & 192);
    }
}
