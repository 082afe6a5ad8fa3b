package app.chart;

/**
 * Column widths between characters and pixels for one sheet of a book: quantize rounds a width
 * in characters to whole pixels (doubled on a doubled sheet), scaled turns pixels back into
 * characters.
 */
class IndexTable implements Quantizer {
    private final Workbook4 book;
    private final Sheet sheet;

    IndexTable(Workbook4 book, Sheet sheet) {
        this.book = book;
        this.sheet = sheet;
    }

    @Override
    public int quantize(double width) {
        int pixels = Rounding.round(width, book);
        return sheet.isDoubled() ? pixels << 1 : pixels;
    }

    /** The width in characters of pixels (as quantize gives them). */
    double scaled(int pixels) {
        return Rounding.roundToPixels(sheet.isDoubled() ? pixels >> 1 : pixels, book);
    }
}
