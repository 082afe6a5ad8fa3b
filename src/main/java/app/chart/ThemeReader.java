package app.chart;

import java.io.InputStream;

/**
 * Reads a theme part (theme1.xml of a theme package): the colour scheme's twelve colours
 * (srgbClr values, or the last colour of a sysClr) and the major and minor latin fonts.
 */
final class ThemeReader {
    private static final String[] COLOR_NAMES = {"dk1", "lt1", "dk2", "lt2", "accent1", "accent2", "accent3",
            "accent4", "accent5", "accent6", "hlink", "folHlink"};

    private ThemeReader() {
    }

    /**
     * Parses the theme from input; template (when not null) gives the values the part leaves
     * out. ignoreWhitespace is handed to the XML reader.
     */
    static ColorScheme parse(InputStream input, ColorScheme template, boolean ignoreWhitespace) {
        ColorScheme theme = fromTemplate(template == null ? BuiltinThemes.defaultTheme() : template);
        XmlReader reader = new XmlReader(input, ignoreWhitespace);
        String color = null;
        String fontGroup = null;
        while (reader.read()) {
            int type = reader.getEventType();
            String name = reader.getLocalName();
            if (type == XmlReader.START_ELEMENT) {
                if (isColorName(name)) {
                    color = name;
                } else if (color != null && ("srgbClr".equals(name) || "sysClr".equals(name))) {
                    String value = "srgbClr".equals(name) ? reader.getAttribute("val") : reader.getAttribute("lastClr");
                    if (value != null && value.length() == 6) {
                        int rgb = Integer.parseInt(value, 16);
                        theme.setColor(color, Color.fromRgb(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF));
                    }
                } else if ("majorFont".equals(name) || "minorFont".equals(name)) {
                    fontGroup = name;
                } else if (fontGroup != null && "latin".equals(name)) {
                    String typeface = reader.getAttribute("typeface");
                    if ("majorFont".equals(fontGroup)) {
                        theme.majorFont = typeface;
                    } else {
                        theme.minorFont = typeface;
                    }
                }
            } else if (type == XmlReader.END_ELEMENT) {
                if (name != null && name.equals(color)) {
                    color = null;
                } else if (name != null && name.equals(fontGroup)) {
                    fontGroup = null;
                }
            }
        }
        return theme;
    }

    /** A copy of the template theme. */
    static ColorScheme fromTemplate(ColorScheme template) {
        ColorScheme theme = new ColorScheme();
        for (String name : COLOR_NAMES) {
            theme.setColor(name, template.getColor(name));
        }
        theme.majorFont = template.majorFont;
        theme.minorFont = template.minorFont;
        theme.themeVersion = template.themeVersion;
        return theme;
    }

    private static boolean isColorName(String name) {
        for (String colorName : COLOR_NAMES) {
            if (colorName.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
