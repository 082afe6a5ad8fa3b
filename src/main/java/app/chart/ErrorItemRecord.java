package app.chart;

/**
 * An error pivot cache item: type 23 with the error's one-byte code (ErrorValue), or type 30 with
 * six more bytes when a flag is set; byte 1 then carries the flags (flagA 2, flagB 1), as in
 * NumericValueBlock. A value that is no ErrorValue is written as #N/A.
 */
class ErrorItemRecord extends RecordBase {
    ErrorItemRecord(CellValue cellValue) {
        boolean flagged = cellValue.flagA || cellValue.flagB;
        this.recordType = flagged ? 30 : 23;
        this.data = new byte[flagged ? 7 : 1];
        ErrorValue error = cellValue.value instanceof ErrorValue ? (ErrorValue) cellValue.value : ErrorValue.NA;
        this.data[0] = error.code();
        if (cellValue.flagA) {
            this.data[1] = 2;
        }
        if (cellValue.flagB) {
            this.data[1] |= 1;
        }
    }
}
