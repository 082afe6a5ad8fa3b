package app.chart;

/**
 * Writes a parsed formula as the stored formula of a cell of a book (FormulaCellWriter): the
 * tokens measured and written after the 4-byte length header, in the book's token layout (2-byte
 * rows in the binary workbook format). The bytes read back through the book's formula text
 * reader (BookServices.textReader).
 */
class CellEncoder {
    /** Formula option bits: 1 the sheet's local names, 2 a shared formula's own cell, 4 an array. */
    static final int LOCAL_NAMES = 1;
    static final int SHARED_LOCAL = 2;
    static final int ARRAY = 4;

    private final Workbook4 book;
    /** The text the token to encode was parsed from: its names and table parts are read there by position. */
    char[] formula = new char[0];

    CellEncoder(Workbook4 book) {
        this.book = book;
    }

    static int buildFlags(boolean localNames, boolean sharedLocal, boolean array) {
        return (localNames ? LOCAL_NAMES : 0) | (sharedLocal ? SHARED_LOCAL : 0) | (array ? ARRAY : 0);
    }

    /**
     * The stored bytes of token written for the cell at row and column of sheet (-1: none) of
     * book: options the option bits (buildFlags), mode the operand class it is written in (32
     * reference, 64 value), stringIndex the book's string table index it is kept under, shared
     * a shared formula (type 1; an array formula is type 2).
     */
    byte[] encode(FormulaToken token, Workbook4 book, int sheet, int row, int column, int options, int mode,
            int stringIndex, boolean shared) {
        Workbook4 target = book != null ? book : this.book;
        boolean legacy = target != null && target.getOptions() != null && target.getOptions().getVersion() == 0;
        ParseContext context = new ParseContext(target, (options & ARRAY) != 0 ? 2 : shared ? 1 : 0, legacy);
        context.options = options;
        context.mode = mode;
        context.useLocalNames = (options & LOCAL_NAMES) != 0;
        context.relative = (options & SHARED_LOCAL) != 0;
        context.row = Math.max(row, 0);
        context.column = (short) Math.max(column, 0);
        context.currentRow = context.row;
        context.currentColumn = context.column;
        char[] chars = formula;
        token = token.resolve(chars, context);
        ChunkBuffer buffer = new ChunkBuffer();
        token = token.measure(chars, context, buffer);
        buffer.writeHeader(context, false);
        token.write(chars, context, buffer);
        return buffer.data;
    }
}
