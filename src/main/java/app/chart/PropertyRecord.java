package app.chart;

/**
 * A database connection's command (record 203): the command type, the flags of the texts that
 * follow (2 the second, 1 the third) and the command text, then the flagged texts.
 */
class PropertyRecord extends RecordBase {

    PropertyRecord(CellEntry entry) {
        recordType = 203;
        int flags = (entry.secondaryText != null ? 2 : 0) | (entry.tertiaryText != null ? 1 : 0);
        data = new byte[5 + length(entry.text) + length(entry.secondaryText) + length(entry.tertiaryText)];
        data[0] = (byte) EnumCodec.encode(entry.type);
        data[4] = (byte) flags;
        int offset = CryptoHelper.writeString(data, 5, entry.text);
        if (entry.secondaryText != null) {
            offset = CryptoHelper.writeString(data, offset, entry.secondaryText);
        }
        if (entry.tertiaryText != null) {
            CryptoHelper.writeString(data, offset, entry.tertiaryText);
        }
    }

    /** The bytes a written text takes: its count, then two per character. */
    private static int length(String text) {
        return text == null ? 0 : 4 + text.length() * 2;
    }
}
