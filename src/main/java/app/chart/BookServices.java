package app.chart;

/**
 * The formula text services of a document: the reader that turns a stored formula's bytes into its
 * text (SwitchingStringCodec) and the writer that compiles text back into bytes (FormulaCellWriter).
 * The document that opens a book sets them.
 */
class BookServices {
    interface TextReader {
        String decode(int type, int limit, byte[] data, int offset, int length, boolean flag, boolean extraFlag);
    }

    interface TextWriter {
        byte[] encode(int row, String formula, int col, int width, int stringTableIndex, int mode,
                boolean hasSheetLocal, boolean isSharedFormula, boolean isSharedFormulaLocal);
    }

    TextReader textReader;
    TextWriter textWriter;

    TextReader getTextReader() {
        return textReader;
    }

    TextWriter getTextWriter() {
        return textWriter;
    }
}
