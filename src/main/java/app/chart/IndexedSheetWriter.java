package app.chart;

/**
 * Stand-in for the writer of save types 6 to 10 (the zip workbook packages), which the slice
 * lacks: as GenericFormatWriter, it writes nothing and refuses the save, naming the save type.
 */
class IndexedSheetWriter extends GenericFormatWriter {
    IndexedSheetWriter(Workbook3 owner, int index, BaseSettings config) {
        super(owner, config);
    }
}
