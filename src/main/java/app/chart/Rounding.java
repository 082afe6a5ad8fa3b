package app.chart;

/**
 * Column widths between character units (widths of the book's default digit) and pixels. A
 * column also carries a fixed padding of 5 pixels of cell margin; widths under one character scale
 * the padding with them.
 */
final class Rounding {
    /** Pixels of cell margin added to every column. */
    static final int padding = 5;
    /** The padding under the names the record readers use. */
    static final int offset = padding;
    static final int defaultPadding = padding;

    private Rounding() {
    }

    /** Pixels of a column that is width characters wide. */
    static int toPixels(double width, Workbook4 book) {
        int digit = book.getDefaultCharWidth();
        if (width < 1.0) {
            return (int) (width * (digit + padding) + 0.5);
        }
        return (int) (width * digit + 0.5) + padding;
    }

    /** Same as toPixels (a width rounded to whole pixels). */
    static int round(double width, Workbook4 book) {
        return toPixels(width, book);
    }

    /** The width in characters of a column that is pixels wide. */
    static double roundToPixels(int pixels, Workbook4 book) {
        int digit = book.getDefaultCharWidth();
        if (pixels < digit + padding) {
            return pixels / (double) (digit + padding);
        }
        return (pixels - padding) / (double) digit;
    }

    /** The width in characters of a column of the sheet that is pixels wide. */
    static double toColumnWidth(Sheet sheet, int pixels, Workbook4 book) {
        return roundToPixels(pixels, book);
    }

    /** scaleOf under the name the column records use. */
    static int getScale(Workbook4 book) {
        return scaleOf(book);
    }

    /** The padding in 1/256 of a character, as column records store widths. */
    static int getPadding(Workbook4 book) {
        return scaleOf(book);
    }

    /** The padding in 1/256 of a character (widths stored in files include it). */
    static int scaleOf(Workbook4 book) {
        return 256 * padding / book.getDefaultCharWidth();
    }
}
