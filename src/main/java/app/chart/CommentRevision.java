package app.chart;

/**
 * A revision entry (kind 5): a cell comment change, with the comment's cell, its text and the
 * 16-byte id of the comment, the text offsets and the display flags (RecordWriter3.writeComment).
 */
class CommentRevision extends BaseStyle {
    /** 0 writes action code 2, any other value 1. */
    int type;
    int rowIndex;
    int colIndex;
    boolean bold;
    boolean hidden;
    boolean locked;
    byte[] key = new byte[16];
    int startOffset;
    int endOffset;
    String text;

    @Override
    public int getKind() {
        return 5;
    }

    String getText() {
        return text;
    }
}
