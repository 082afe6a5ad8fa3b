package app.chart;

import app.image.codec.ShapeGroup;
import java.util.ArrayList;

/**
 * A block of text laid out in columns (vertical text): the columns (items, also called lines) are
 * built from the pass's pending runs, sized and placed when the block is created, and written to
 * a drawing group by writeLines. Widths and heights are in points; pixelWidth and pixelHeight are
 * the box given in pixels at dpi.
 */
abstract class ChartElement {

    final LayoutPass layoutPass;
    float width;
    float height;
    float pixelWidth;
    float pixelHeight;
    float dpi = Units.dpi;
    int horizontalAlignment;
    int verticalAlignment;
    /** The horizontal alignment handed to each column. */
    int alignment;
    /** Under vertical alignment 0, columns start at the very top rather than below the margin. */
    boolean flushTop;
    /** The columns; lines is the same list. */
    final ArrayList items = new ArrayList();
    final ArrayList lines = items;
    float usedHeight;
    float fontScale;
    /** Line flags carried from one column to the next (0: the column ended at a forced break). */
    boolean[] style = new boolean[1];
    float availableWidth;

    ChartElement(LayoutPass layoutPass, float width, float height, float fontScale, double[] positions) {
        this.layoutPass = layoutPass;
        this.pixelWidth = width;
        this.pixelHeight = height;
        this.availableWidth = width;
        this.height = height;
        this.fontScale = fontScale;
        TextBlockStyle format = layoutPass.getStyle();
        this.horizontalAlignment = format.getHorizontalAlignment();
        this.verticalAlignment = format.getVerticalAlignment();
        this.alignment = this.horizontalAlignment;
        fillPositions(positions);
        adjustSize();
        layout(layoutPass);
    }

    /** Builds the columns from the pass's pending runs. */
    protected abstract void fillPositions(double[] positions);

    /** Sets this block's size from its columns. */
    protected abstract void adjustSize();

    /** Places the columns. */
    protected abstract void layout(LayoutPass layoutPass);

    /** Adds the placed text of every column to the group. */
    abstract void writeLines(ShapeGroup shapeGroup);

    /** A font size under a scale factor. */
    static float scaleValue(double size, double scale) {
        return (float) (size * scale);
    }

    /** Same as split. */
    static ArrayList splitText(String text) {
        return split(text);
    }

    /**
     * Splits the text into its longest pieces that lie wholly inside or wholly outside the
     * private symbol range U+F020..U+F0FF (those are drawn with the Symbol font).
     */
    static ArrayList split(String text) {
        ArrayList pieces = new ArrayList();
        int start = 0;
        for (int i = 1; i <= text.length(); i++) {
            if (i == text.length() || isSymbol(text.charAt(i)) != isSymbol(text.charAt(i - 1))) {
                pieces.add(text.substring(start, i));
                start = i;
            }
        }
        if (pieces.isEmpty()) {
            pieces.add(text);
        }
        return pieces;
    }

    private static boolean isSymbol(char c) {
        return c >= '\uF020' && c <= '\uF0FF';
    }
}
