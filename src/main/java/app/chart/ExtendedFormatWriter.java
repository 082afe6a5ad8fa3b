package app.chart;

import app.chart.common.util.io.ArchiveInput;

/**
 * Stand-in for the writer of save type 15, which the slice lacks: it writes nothing and refuses
 * the save, naming the save type.
 */
class ExtendedFormatWriter implements FormatWriter {
    private Workbook3 owner;
    private BaseSettings config;

    ExtendedFormatWriter(Workbook3 owner, BaseSettings config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public void render(ArchiveInput out) {
        throw new FormulaException(4, "Saving as type " + config.getType() + " is not supported.");
    }

    @Override
    public void dispose() {
        owner = null;
        config = null;
    }

    @Override
    public void close() {
        dispose();
    }
}
