package app.chart;

/**
 * The page header (20) or footer (21) record of a sheet: the odd pages' text as the legacy reader
 * reads it into the page setup (the character count, the flag byte 1 and the UTF-16 characters);
 * no text gives an empty body.
 */
class EdgeRecord extends RecordBase2 {
    EdgeRecord(boolean header) {
        setRecordType(header ? 20 : 21);
    }

    void setText(String text) {
        if (text.isEmpty()) {
            setValue(new byte[0]);
            return;
        }
        byte[] chars = TextCodec.utf16().encode(text);
        byte[] body = new byte[3 + chars.length];
        body[0] = (byte) text.length();
        body[1] = (byte) (text.length() >> 8);
        body[2] = 1;
        System.arraycopy(chars, 0, body, 3, chars.length);
        setValue(body);
    }
}
