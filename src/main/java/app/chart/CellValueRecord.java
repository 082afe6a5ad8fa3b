/*
 * Serializes a TypedValue into a record of type 267: a header byte, the encoded offset, a value
 * code, the label, then the value itself. The constructor runs the same state and type tests
 * twice, first summing the byte size and then writing at those offsets, so both passes must stay
 * in step.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class CellValueRecord extends RecordBase {
    CellValueRecord(TypedValue val) {
        int header = 0, size = 0, code = 0;
        this.recordType = 267;
        size = val.label.length() * 2;
        byte[] whatever = null;
        String text = null;
        // Eight fixed bytes for header, offset and code, plus the four bytes each string costs
        // beyond its two bytes per character.
        size += 12;
        if (val.getState() == 1) {
            text = val.asString();
            if (text != null) {
                size += text.length() * 2 + 4;
                code = 1;
            }
        } else if (val.state == 0) {
            header = 2;
            whatever = (byte[])val.value;
            size += whatever.length;
        } else {
            header = 1;
            if (val.getValue() instanceof Boolean) {
                size++;
                code = 4;
            } else if (val.getValue() instanceof Double) {
                size += 8;
                code = 1;
            } else if (val.getValue() instanceof Integer) {
                size += 8;
                code = 2048;
            } else if (val.getValue() instanceof String) {
                code = 2;
                size += ((String)val.getValue()).length() * 2 + 4;
            }
        }

        this.data = new byte[size];
        // Bit 8 marks a visible value on top of the kind held in the low bits: 0 for text, 1 for a
        // typed value, 2 for raw bytes.
        if (val.visible) {
            header |= 8;
        }

        this.data[0] = (byte)header;
        size = 0 + 2;
        System.arraycopy(ByteReader.toBytes(EnumCodec.encode(val.offset)), 0, this.data, size, 2);
        size += 2;// = 4
        System.arraycopy(ByteReader.toBytes(code), 0, this.data, size, 4);
        size += 4;//8
        // writeString returns the offset just past the label, where the value is written.
        size = CryptoHelper.writeString(this.data, size, val.label);
        if (val.getState() == 1) {
            if (text != null) {
                CryptoHelper.writeString(this.data, size, text);
            }
        } else if (val.state == 0) {
            System.arraycopy(whatever, 0, this.data, size, whatever.length);
        } else if (val.getValue() instanceof Boolean) {
            this.data[size] = (byte)((Boolean)val.getValue() ? 1 : 0);
        } else if (val.getValue() instanceof Double) {
            System.arraycopy(ByteReader.toBytes(((Double)val.getValue()).doubleValue()), 0, this.data, size, 8);
        } else if (val.getValue() instanceof Integer) {
            System.arraycopy(ByteReader.toBytes(((Integer)val.getValue()).intValue()), 0, this.data, size, 8);
        } else if (val.getValue() instanceof String) {
            CryptoHelper.writeString(this.data, size, (String)val.getValue());
        }

    }
}
