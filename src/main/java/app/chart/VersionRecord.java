package app.chart;

/**
 * The start of a sheet's substream (0x809): version 0x600, the substream type from the sheet type
 * as the reader maps it (Sheet.setSheetType: 3 macro sheet 0x40, 2 chart 0x20, 0 module 0x06,
 * else worksheet 0x10), the build and year of the writing version and the file history flags.
 */
class VersionRecord extends RecordBase2 {
    VersionRecord(int sheetKind) {
        setRecordType(0x809);
        setLength(16);
        int type;
        switch (sheetKind) {
            case 3:
                type = 0x40;
                break;
            case 2:
                type = 0x20;
                break;
            case 0:
                type = 0x06;
                break;
            default:
                type = 0x10;
        }
        data = new byte[] {0x00, 0x06, (byte) type, 0x00, (byte) 0xBB, 0x0D, (byte) 0xCC, 0x07,
                (byte) 0xC1, 0x00, 0x01, 0x00, 0x06, 0x00, 0x00, 0x00};
    }
}
