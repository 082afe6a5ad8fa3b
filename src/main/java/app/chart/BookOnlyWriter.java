package app.chart;

import app.chart.common.util.io.ArchiveInput;

/**
 * Stand-in for the writer of save type 30, which the slice lacks: it writes nothing and refuses
 * the save, naming the save type.
 */
class BookOnlyWriter implements FormatWriter {
    private Workbook3 owner;

    BookOnlyWriter(Workbook3 owner) {
        this.owner = owner;
    }

    @Override
    public void render(ArchiveInput out) {
        throw new FormulaException(4, "Saving as type 30 is not supported.");
    }

    @Override
    public void dispose() {
        owner = null;
    }

    @Override
    public void close() {
        dispose();
    }
}
