package sheets.engine.core.common.util.io;

import app.chart.common.util.io.ArchiveInput;

/**
 * Reads text a line at a time from a byte stream, with one character of look-ahead.
 */
public abstract class LineReader {

    /** The next line without its line break, or null at the end of the text. */
    public abstract String readLine();

    /** The next character without taking it, or -1 at the end of the text. */
    public abstract int peek();

    /** Takes the next character. */
    public abstract void skip();

    /** The stream the text is read from; a seek on it before reading moves where reading starts. */
    public abstract ArchiveInput getStream();
}
