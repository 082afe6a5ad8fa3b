package app.chart;

/** The themes the library knows without a theme part. */
final class BuiltinThemes {
    private BuiltinThemes() {
    }

    /**
     * The default office theme: ColorScheme's default colours, heading font Cambria and body font
     * Calibri (PLAINEST: one font pair for every locale).
     */
    static ColorScheme defaultTheme() {
        ColorScheme theme = new ColorScheme();
        theme.themeVersion = 124226;
        theme.majorFont = "Cambria";
        theme.minorFont = "Calibri";
        return theme;
    }
}
