package app.chart;

import app.chart.common.util.io.ArchiveInput;

/**
 * A writer that saves or renders a book in one format (NodeFactory.create picks it by the save
 * type) into an output stream.
 */
interface FormatWriter {
    /** Writes the book to out. */
    void render(ArchiveInput out);

    /** Lets go of the book and the settings. */
    void dispose();

    /** Lets go of the book and the settings (as dispose). */
    void close();
}
