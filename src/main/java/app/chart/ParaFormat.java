package app.chart;

/**
 * The character format of a paragraph run: an Annotation2 that reports itself as a paragraph
 * format, so copies of it stay paragraph formats.
 */
class ParaFormat extends Annotation2 {

    ParaFormat(Workbook4 document, Object owner) {
        super(document, owner, owner != null);
    }

    @Override
    boolean isParaFormat() {
        return true;
    }
}
