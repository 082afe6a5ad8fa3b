/*
 * Serializes a NameDefinition into a type-24 record: it first sums the byte length, then fills a
 * buffer of exactly that size. The fixed part holds the options, shortcut key, name length, first
 * two formula bytes, sheet index and the four text lengths. After it come the name or a built-in
 * code, the rest of the formula bytes, and each present text as a flag byte followed by its
 * encoded bytes.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class PacketEncoder3 extends RecordBase2 {
    PacketEncoder3(NameDefinition message) {
        setRecordType(24);
        message.getName();
        // The base of 14 covers the fixed fields. A name or text adds one flag byte plus its
        // characters, doubled unless StringCodec reports single-byte: with no formula or texts, a
        // single-byte name "Sales" gives 14 + 6 = 20.
        setLength(14);
        // Only the formula bytes past the first two add length, since those two sit in the fixed
        // part at 4–5.
        if (message.getFormulaData() != null) {
            setLength(getLength() + ((short) (message.getFormulaData().length - 2)));
        }
        if (message.getNameKind() == 0) {
            setLength(getLength() + 2);
        } else {
            setLength(getLength() + ((short) ((StringCodec.isSingleByte(message.getName()) ? message.getName().length() : message.getName().length() * 2) + 1)));
        }
        if (message.getMenuText() != null) {
            setLength(getLength() + ((short) ((StringCodec.isSingleByte(message.getMenuText()) ? message.getMenuText().length() : message.getMenuText().length() * 2) + 1)));
        }
        if (message.getDescription() != null) {
            setLength(getLength() + ((short) ((StringCodec.isSingleByte(message.getDescription()) ? message.getDescription().length() : message.getDescription().length() * 2) + 1)));
        }
        if (message.getHelpText() != null) {
            setLength(getLength() + ((short) ((StringCodec.isSingleByte(message.getHelpText()) ? message.getHelpText().length() : message.getHelpText().length() * 2) + 1)));
        }
        if (message.getStatusText() != null) {
            setLength(getLength() +  ((short) ((StringCodec.isSingleByte(message.getStatusText()) ? message.getStatusText().length() : message.getStatusText().length() * 2) + 1)));
        }
        // Each encode below must yield exactly the count reckoned above, length or twice length,
        // for the copies to fit this buffer.
        this.data = new byte[getLength()];
        System.arraycopy(ByteReader.getBytes(message.getOptions()), 0, this.data, 0, 2);
        this.data[2] = message.getShortcutKey();
        if (message.getNameKind() == 0) {
            this.data[3] = (byte) 1;
        } else {
            this.data[3] = (byte) message.getName().length();
        }
        if (message.getFormulaData() != null) {
            System.arraycopy(message.getFormulaData(), 0, this.data, 4, 2);
        }
        System.arraycopy(ByteReader.getBytes(message.getSheetIndex()), 0, this.data, 8, 2);
        // Text lengths are character counts cast to byte, so only their low 8 bits are kept.
        this.data[10] = (byte) (message.getMenuText() != null ? message.getMenuText().length() : 0);
        this.data[11] = (byte) (message.getDescription() != null ? message.getDescription().length() : 0);
        this.data[12] = (byte) (message.getHelpText() != null ? message.getHelpText().length() : 0);
        this.data[13] = (byte) (message.getStatusText() != null ? message.getStatusText().length() : 0);
        int offset = 15;
        // A built-in name puts its code at 15 and leaves flag byte 14 at 0. A named one sets byte
        // 14 to 0 when the encoded bytes match the character count and to 1 otherwise, then copies
        // the bytes from offset 15.
        if (message.getNameKind() == 0 ) {
            this.data[15] = message.getBuiltInCode();
            offset = 16;
        } else {
            String name = message.getName();
            if (!"".equals(name)) {
                byte[] bytes = StringCodec.encode(name);
                this.data[14] = (byte) (bytes.length == name.length() ? 0 : 1);
                System.arraycopy(bytes, 0, this.data, 15, bytes.length);
                offset = 15 + bytes.length;
            } else {
                this.data[14] = (byte) 0;
            }
        }
        // Continuing the "Sales" example, a 7-byte formula places bytes 2–6 at offset 20, for 25
        // bytes in all.
        if (message.getFormulaData() != null) {
            System.arraycopy(message.getFormulaData(), 2, this.data, offset, message.getFormulaData().length - 2);
            offset += message.getFormulaData().length - 2;
        }
        if (message.getMenuText() != null) {
            String unistr = message.getMenuText();
            byte[] gbk = StringCodec.encode(unistr);
            this.data[offset] = (byte) (gbk.length == unistr.length() ? 0 : 1);
            System.arraycopy(gbk, 0, this.data, offset + 1, gbk.length);
            offset = (offset + 1) + gbk.length;
        }
        if (message.getDescription() != null) {
            String unistr = message.getDescription();
            byte[] gbk = StringCodec.encode(unistr);
            this.data[offset] = (byte) (gbk.length == unistr.length() ? 0 : 1);
            System.arraycopy(gbk, 0, this.data, offset + 1, gbk.length);
            offset = (offset + 1) + gbk.length;
        }
        if (message.getHelpText() != null) {
            String unistr = message.getHelpText();
            byte[] gbk = StringCodec.encode(unistr);
            this.data[offset] = (byte) (gbk.length == unistr.length() ? 0 : 1);
            System.arraycopy(gbk, 0, this.data, offset + 1, gbk.length);
            offset = (offset + 1) + gbk.length;
        }
        if (message.getStatusText() != null) {
            String unistr = message.getStatusText();
            byte[] gbk = StringCodec.encode(unistr);
            this.data[offset] = (byte) (gbk.length == unistr.length() ? 0 : 1);
            System.arraycopy(gbk, 0, this.data, offset + 1, gbk.length);
            int len = gbk.length;
        }
    }
}
