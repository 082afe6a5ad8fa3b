package app.chart;

/**
 * A page header text (20): the character count, the flag byte 1 and the UTF-16 characters, as
 * the legacy reader reads it into the page setup's header sections.
 */
class PageHeaderRecord extends RecordBase2 {
    PageHeaderRecord() {
        setRecordType(20);
    }

    void setText(String text) {
        byte[] chars = TextCodec.utf16().encode(text);
        setLength(3 + chars.length);
        data = new byte[3 + chars.length];
        data[0] = (byte) text.length();
        data[1] = (byte) (text.length() >> 8);
        data[2] = 1;
        System.arraycopy(chars, 0, data, 3, chars.length);
    }
}
