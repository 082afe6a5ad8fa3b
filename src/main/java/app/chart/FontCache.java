package app.chart;

/**
 * The fonts a document falls back on: names gives the default heading and body font of a
 * locale (used when a book names scheme fonts but holds no theme).
 */
class FontCache {
    final Names names = new Names();

    /** Default font names by locale. */
    static class Names {
        /**
         * The default heading (major) or body font of the locale (PLAINEST: the default theme's
         * pair for every locale; the slice holds no per-locale table).
         */
        String getDefault(int localeId, boolean major) {
            ColorScheme theme = BuiltinThemes.defaultTheme();
            return major ? theme.majorFont : theme.minorFont;
        }
    }
}
