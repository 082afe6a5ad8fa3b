package app.chart;

/** Record 167: one text of a values filter (a 4-byte character count and UTF-16LE characters). */
class FilterValueRecord extends RecordBase {

    FilterValueRecord(String text) {
        recordType = 167;
        data = new byte[4 + text.length() * 2];
        CryptoHelper.writeString(data, 0, text);
    }
}
