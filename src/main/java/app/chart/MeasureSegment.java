package app.chart;

import java.awt.Font;
import java.awt.font.FontRenderContext;

/**
 * The font of one style (name, size in points, style bits: 1 bold, 2 italic) and the widths of
 * text in it, in pixels at 96 dpi. A font the system lacks is measured with the family of the
 * reference segment (the workbook's main font).
 */
class MeasureSegment {
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);
    private static final String DIGITS = "0123456789";

    private final String fontName;
    private final double fontSize;
    private final int fontStyle;
    /** True for the segment of the workbook's main font. */
    final boolean main;
    private final Font font;

    MeasureSegment(String fontName, double fontSize, int fontStyle, boolean main, MeasureSegment reference) {
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        this.main = main;
        Font f = new Font(fontName, fontStyle & (Font.BOLD | Font.ITALIC), 1);
        if (reference != null && !f.getFamily().equalsIgnoreCase(fontName)) {
            f = reference.font.deriveFont(fontStyle & (Font.BOLD | Font.ITALIC));
        }
        this.font = f;
    }

    boolean matches(String name, double size, int style) {
        return this.fontName.equals(name) && this.fontSize == size && this.fontStyle == style;
    }

    /** Width of text at the given scale; rounded to whole pixels when round is set. */
    double measureText(String text, boolean round, double scale) {
        float px = (float) (this.fontSize * scale * 96.0 / 72.0);
        double width = this.font.deriveFont(px).getStringBounds(text, CONTEXT).getWidth();
        return round ? Math.round(width) : width;
    }

    double measureChar(char ch, boolean round, double scale) {
        return measureText(String.valueOf(ch), round, scale);
    }

    /** Width of the widest digit: the unit in which column widths are counted. */
    double measureUnit(boolean round, double scale) {
        double unit = 0;
        for (int i = 0; i < DIGITS.length(); i++) {
            unit = Math.max(unit, measureChar(DIGITS.charAt(i), round, scale));
        }
        return unit;
    }
}
