package app.chart;

/**
 * Record 46: one border, 51 bytes as FontStreamParser.readHintSet reads them: the diagonal flags
 * (1 down, 2 up), then top, bottom, left, right and diagonal, 10 bytes each (the line style, an
 * unused byte and the 8-byte colour). A missing side writes style 0 and an automatic colour.
 */
class RangeWriter extends RecordBase {
    private final Workbook3 book;

    RangeWriter(Workbook3 book) {
        recordType = 46;
        this.book = book;
    }

    void setEntry(BorderRecord border) {
        data = new byte[51];
        data[0] = (byte) ((border.diagonalDown ? 1 : 0) | (border.diagonalUp ? 2 : 0));
        writeSide(border.top, 1);
        writeSide(border.bottom, 11);
        writeSide(border.left, 21);
        writeSide(border.right, 31);
        writeSide(border.diagonal, 41);
    }

    private void writeSide(BorderSpec side, int offset) {
        if (side != null) {
            data[offset] = (byte) side.style;
        }
        writeBand(data, offset + 2, side == null ? null : side.color, 64, book);
    }
}
