package app.chart;

/**
 * Stand-in for the writer of save type 14, which the slice lacks: as GenericFormatWriter, it writes
 * nothing and refuses the save, naming the save type.
 */
class SecondaryFormatWriter extends GenericFormatWriter {
    SecondaryFormatWriter(Workbook3 owner, BaseSettings config) {
        super(owner, config);
    }
}
