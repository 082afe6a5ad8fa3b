package app.chart;

/**
 * The formula text reader a book uses when its options ask for the alternate codec
 * (Workbook3.isAlternate). The slice shows no difference in what it reads: it reads as the
 * standard codec.
 */
class AlternateCodec extends StandardCodec {

    AlternateCodec(Workbook4 book) {
        super(book);
    }
}
