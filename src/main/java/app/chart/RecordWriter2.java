package app.chart;

/**
 * Stand-in for the writer of a sheet's query table records (QSI 429 and the records it goes
 * with: QSISXTAG 2050, DBQUERYEXT 2051, TXTQUERY 2053), which the slice lacks: their layouts are
 * shown by no line of it (the legacy reader keeps QSI raw) nor by a library here, and the query
 * table list is filled only by the binary reader RecordReader2, which nothing starts. It writes
 * nothing and refuses the save, as GenericFormatWriter does.
 */
class RecordWriter2 {
    RecordWriter2(Workbook3 context, SheetObject sheetObject, BinaryWriter writer, byte flags) {
    }

    void writeRecords() {
        throw new FormulaException(4, "Writing query table records (QSI) is not supported.");
    }
}
