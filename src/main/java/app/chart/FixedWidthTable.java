package app.chart;

import java.util.Locale;
import java.util.Set;

/**
 * The glyph advance of monospaced fonts, which needs no font file: 0.6 em in pixels at the
 * screen resolution.
 */
final class FixedWidthTable {

    private static final Set<String> FIXED = Set.of("courier", "courier new", "consolas", "lucida console", "lucida sans typewriter", "monospaced");

    private FixedWidthTable() {
    }

    /** The advance of a glyph of the font at the size in points, or -1 when the font is not monospaced. */
    static float lookup(String name, double size) {
        if (name == null || !FIXED.contains(name.toLowerCase(Locale.ROOT))) {
            return -1.0f;
        }
        return (float) (size * 0.6 * Units.dpi / 72.0);
    }
}
