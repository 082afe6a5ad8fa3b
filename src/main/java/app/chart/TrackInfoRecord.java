package app.chart;

/** A query table's two labels (record 1077), as AtomParser reads them. */
class TrackInfoRecord extends RecordBase {

    TrackInfoRecord(PageBreakSet table) {
        recordType = 1077;
        data = new byte[8 + length(table.firstLabel) + length(table.secondLabel)];
        CryptoHelper.writeString(data, CryptoHelper.writeString(data, 0, table.firstLabel), table.secondLabel);
    }

    private static int length(String text) {
        return text == null ? 0 : text.length() * 2;
    }
}
