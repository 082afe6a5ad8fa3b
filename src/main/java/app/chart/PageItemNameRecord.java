package app.chart;

/** Record 213 (214 ends it): the name of one item of a consolidation's page field. */
class PageItemNameRecord extends RecordBase {
    PageItemNameRecord(String name) {
        recordType = 213;
        data = new byte[4 + TableRecord.length(name)];
        CryptoHelper.writeString(data, 0, name);
    }
}
