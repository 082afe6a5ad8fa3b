package app.chart;

/**
 * Stand-in for the writer of save type 12, which the slice lacks: as GenericFormatWriter, it writes
 * nothing and refuses the save, naming the save type.
 */
class AlternateFormatWriter extends GenericFormatWriter {
    AlternateFormatWriter(Workbook3 owner, BaseSettings config) {
        super(owner, config);
    }
}
