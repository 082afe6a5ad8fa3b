package app.chart;

/**
 * The STRING record (0x207) after a formula cell whose result is text: the character count, a
 * flag byte (0 one byte a character, 1 two) and the characters.
 */
class ExtRecordD extends RecordBase2 {

    ExtRecordD(String text) {
        byte[] chars = text.isEmpty() ? new byte[0] : StringCodec.encode(text);
        byte[] body = new byte[3 + chars.length];
        ExtRecordA.putShort(body, 0, text.length());
        body[2] = (byte) (text.length() == chars.length ? 0 : 1);
        System.arraycopy(chars, 0, body, 3, chars.length);
        setRecordType(0x207);
        setLength(body.length);
        setData(body);
    }
}
