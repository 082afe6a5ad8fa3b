package app.chart;

/**
 * A boolean pivot cache item: type 22 with one byte (1 true, 0 false), or type 29 with six more
 * bytes when a flag is set; byte 1 then carries the flags (flagA 2, flagB 1), as in
 * NumericValueBlock.
 */
class BooleanRecord extends RecordBase {
    BooleanRecord(CellValue cellValue) {
        boolean flagged = cellValue.flagA || cellValue.flagB;
        this.recordType = flagged ? 29 : 22;
        this.data = new byte[flagged ? 7 : 1];
        this.data[0] = (byte) (((Boolean) cellValue.value) ? 1 : 0);
        if (cellValue.flagA) {
            this.data[1] = 2;
        }
        if (cellValue.flagB) {
            this.data[1] |= 1;
        }
    }
}
