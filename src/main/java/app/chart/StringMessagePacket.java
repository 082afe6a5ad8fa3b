/*
 * Builds a type-205 record: byte 0 holds kind, bytes 1 to 4 the bytes of value, byte 5 is 1 when
 * text is present, and then the text is written from offset 6 into 4 plus 2 bytes per character.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class StringMessagePacket extends RecordBase {
    StringMessagePacket(ExtraInfo si) {
        super();
        this.recordType = 205;
        int s = 6;
        if (si.text != null) {
            s += 4 + si.text.length() * 2;
        }

        this.data = new byte[s];
        this.data[0] = (byte) si.kind;
        System.arraycopy(ByteReader.toBytes(si.value), 0, this.data, 1, 4);
        if (si.text != null) {
            this.data[5] = 1;
        }

        if (si.text != null) {
            CryptoHelper.writeString(this.data, 6, si.text);
        }

    }
}
