package app.chart;

import app.chart.common.util.io.ArchiveInput;

/**
 * Stand-in for the writer of the save types no other writer takes (5, the compound-file workbook,
 * among them), which the slice lacks: it writes nothing and refuses the save, naming the save
 * type. It holds the book and the save settings, released on dispose, for the writers built on it.
 */
class GenericFormatWriter implements FormatWriter {
    Workbook3 owner;
    BaseSettings config;

    GenericFormatWriter(Workbook3 owner, BaseSettings config) {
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
