package app.chart;

/**
 * A sheet's code name (442), as the legacy reader reads it: the character count, the flag byte 1,
 * then the UTF-16 characters.
 */
class TitleRecord extends RecordBase2 {
    TitleRecord() {
        setRecordType(442);
    }

    void setTitle(String title) {
        byte[] chars = TextCodec.utf16().encode(title);
        setLength(3 + chars.length);
        data = new byte[3 + chars.length];
        data[0] = (byte) title.length();
        data[1] = (byte) (title.length() >> 8);
        data[2] = 1;
        System.arraycopy(chars, 0, data, 3, chars.length);
    }
}
