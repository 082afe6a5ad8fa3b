package app.chart;

/**
 * Record 1112: the icon of one threshold of an extended icon set, its set and index (4 bytes each
 * at 4 and 8), as RecordParser.readSubItem reads it.
 */
class CustomIconRecord extends RecordBase {

    CustomIconRecord(LevelOverride icon) {
        recordType = 1112;
        data = new byte[12];
        putInt(data, 4, icon.getIconSet());
        putInt(data, 8, icon.getIndex());
    }
}
