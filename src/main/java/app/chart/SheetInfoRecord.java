package app.chart;

/** A connection's sheet info (record 2109): its kind at byte 4, then its name. */
class SheetInfoRecord extends RecordBase {

    SheetInfoRecord(SheetInfo info) {
        recordType = 2109;
        data = new byte[9 + (info.name == null ? 0 : info.name.length() * 2)];
        data[4] = info.kind;
        CryptoHelper.writeString(data, 5, info.name);
    }
}
