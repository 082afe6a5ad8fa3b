package app.chart;

/**
 * The formula text reader of a book of the narrow token layout (format 5, Workbook3.isAlternate):
 * the stored tokens are turned into the wide layout, as a formula copied into a wide book is
 * (FrameRewriter), and read as the standard codec reads them.
 */
class AlternateCodec extends StandardCodec {

    AlternateCodec(Workbook4 book) {
        super(book);
    }

    /** type -1: data begins with the formula's 2-byte length (as TypedValue hands it). */
    @Override
    String decode(int type, int limit, byte[] data, int offset, int length, boolean flag, boolean extraFlag) {
        return super.decode(type, limit, FrameRewriter.rewriteFrames(data, type, 0, 0, false, null),
                offset, length, flag, extraFlag);
    }
}
