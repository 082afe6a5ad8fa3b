package app.chart;

/**
 * A chart text (record 0x100D): 2 reserved bytes, the length in characters (1 byte), the flag
 * byte 1 and two bytes a character (at most 255 characters).
 */
class SeriesTextRecord extends RecordBase2 {

    SeriesTextRecord(String text) {
        setRecordType(0x100D);
        String value = text == null ? "" : text.length() > 255 ? text.substring(0, 255) : text;
        data = new byte[4 + 2 * value.length()];
        data[2] = (byte) value.length();
        data[3] = 1;
        for (int i = 0; i < value.length(); i++) {
            data[4 + 2 * i] = (byte) value.charAt(i);
            data[5 + 2 * i] = (byte) (value.charAt(i) >> 8);
        }
        setLength(data.length);
    }
}
