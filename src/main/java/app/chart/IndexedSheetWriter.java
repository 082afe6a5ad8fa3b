package app.chart;

import app.chart.common.util.io.ArchiveInput;

/**
 * Stand-in for the writer of save types 6 to 10 (the zip workbook packages), which the slice
 * lacks: it writes nothing and refuses the save, naming the save type.
 */
class IndexedSheetWriter implements FormatWriter {
    private Workbook3 owner;
    private BaseSettings config;
    /** The index NodeFactory.create was given. */
    private final int index;

    IndexedSheetWriter(Workbook3 owner, int index, BaseSettings config) {
        this.owner = owner;
        this.config = config;
        this.index = index;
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
