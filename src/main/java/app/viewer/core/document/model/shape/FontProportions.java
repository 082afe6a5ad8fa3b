package app.viewer.core.document.model.shape;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

/**
 * A font family's vertical metrics in design units, read from the platform font of that name at
 * an em of UNITS_PER_EM units. Ascent and descent are the cell ascent and descent; line spacing
 * adds the leading.
 */
public class FontProportions {

    /** The em size in design units, as in most TrueType fonts. */
    public static final int UNITS_PER_EM = 2048;

    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

    private final String name;

    public FontProportions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private LineMetrics metrics(int style) {
        Font font = new Font(name, style & (Font.BOLD | Font.ITALIC), UNITS_PER_EM);
        return font.getLineMetrics("Xg", CONTEXT);
    }

    public int getUnitsPerEm(int style) {
        return UNITS_PER_EM;
    }

    public int getEmHeight(int style) {
        return UNITS_PER_EM;
    }

    public int getCellAscent(int style) {
        return Math.round(metrics(style).getAscent());
    }

    public int getCellDescent(int style) {
        return Math.round(metrics(style).getDescent());
    }

    public int getAscent(int style) {
        return getCellAscent(style);
    }

    public int getDescent(int style) {
        return getCellDescent(style);
    }

    /** Ascent, descent and leading: the distance between two baselines. */
    public int getLineSpacing(int style) {
        LineMetrics m = metrics(style);
        return Math.round(m.getAscent() + m.getDescent() + m.getLeading());
    }

    public int getLineHeight(int style) {
        return getLineSpacing(style);
    }

    /** The leading between lines, the part of the line spacing outside the cell. */
    public int getIndent(int style) {
        return Math.round(metrics(style).getLeading());
    }
}
