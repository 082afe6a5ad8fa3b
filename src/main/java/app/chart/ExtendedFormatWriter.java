package app.chart;

/**
 * Stand-in for the writer of save type 15, which the slice lacks: as GenericFormatWriter, it writes
 * nothing and refuses the save, naming the save type.
 */
class ExtendedFormatWriter extends GenericFormatWriter {
    ExtendedFormatWriter(Workbook3 owner, BaseSettings config) {
        super(owner, config);
    }
}
