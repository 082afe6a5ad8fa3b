package app.chart;

/**
 * A cached text of an external sheet (371, after the error 370): the column (4 bytes) and the
 * text as a counted string.
 */
class StringInstruction extends RecordBase {

    StringInstruction() {
        recordType = 371;
    }

    void setValue(int column, String value) {
        String text = value == null ? "" : value;
        data = new byte[8 + text.length() * 2];
        putInt(data, 0, column);
        CryptoHelper.writeString(data, 4, text);
    }
}
