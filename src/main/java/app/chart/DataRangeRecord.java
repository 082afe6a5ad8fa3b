package app.chart;

/**
 * A date pivot cache item: type 25 with the date as an 8-byte file time (RecordBase.writeFileTime), or
 * type 32 with six more bytes when a flag is set; byte 8 then carries the flags (flagA 2, flagB 1),
 * as in NumericValueBlock.
 */
class DataRangeRecord extends RecordBase {
    DataRangeRecord(CellValue cellValue) {
        boolean flagged = cellValue.flagA || cellValue.flagB;
        this.recordType = flagged ? 32 : 25;
        this.data = new byte[flagged ? 14 : 8];
        writeFileTime((CalendarDate) cellValue.value, 0);
        if (cellValue.flagA) {
            this.data[8] = 2;
        }
        if (cellValue.flagB) {
            this.data[8] |= 1;
        }
    }
}
