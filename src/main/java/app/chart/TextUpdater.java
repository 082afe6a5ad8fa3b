package app.chart;

/**
 * Brings a shape's text settings up to date with its book.
 */
final class TextUpdater {

    private TextUpdater() {
    }

    /**
     * A font without a name or a size takes the book's default font's. The mode is not used here
     * (the callers pass 0).
     */
    static void update(Workbook4 book, TextSpacing settings, int mode) {
        if (book == null || settings == null || book.getDefaultStyle() == null)
            return;
        Annotation2 font = settings.getFont();
        Annotation2 defaultFont = book.getDefaultStyle();
        if (font.getName() == null)
            font.setName(defaultFont.getName(), false, 0);
        if (font.getSize() == 0)
            font.setSize(defaultFont.getSize());
    }
}
