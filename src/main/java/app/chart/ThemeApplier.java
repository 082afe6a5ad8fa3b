package app.chart;

/** Installs a theme that was read into a book. */
class ThemeApplier {
    private final Workbook4 book;

    ThemeApplier(Workbook4 book) {
        this.book = book;
    }

    /**
     * Makes theme the book's theme, keeping the version the book's record gave; fromPart says it
     * was read from a theme part (else it is the built-in default).
     */
    void apply(ColorScheme theme, boolean fromPart) {
        theme.themeVersion = book.getTheme().themeVersion;
        if (!fromPart && theme.themeVersion == 0) {
            theme.themeVersion = 124226;
        }
        book.setTheme(theme);
    }
}
