package app.chart;

import java.util.HashSet;
import java.util.Set;

/**
 * The font settings of a workbook: the folder that custom fonts are taken from when rendering
 * (null: the system fonts), and the theme fonts that text uses.
 */
class FontSettings {
    /** The theme fonts in use, by theme and major/minor. */
    static class ThemeFonts {
        private final Set<String> used = new HashSet<>();

        /** Records that text uses the major (heading) or minor (body) font of the theme. */
        void register(Object themeId, boolean major) {
            used.add(themeId + (major ? "/major" : "/minor"));
        }

    }

    final ThemeFonts themeFonts = new ThemeFonts();
    private String fontFolder;

    String getFontFolder() {
        return fontFolder;
    }

}
