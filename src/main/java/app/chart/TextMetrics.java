package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.drawing.TextStyle;
import app.chart.core.common.geom.Size;
import app.image.codec.Brush;
import app.viewer.core.document.model.shape.Dash;

/**
 * Measures axis and data label text on a canvas, also turned by a rotation, and draws text stacked
 * one character a line. Sizes in whole units are rounded up.
 */
final class TextMetrics {

    private TextMetrics() {
    }

    /** The size of the text on one line, in whole units. */
    static Size measureText(Canvas canvas, String text, Dash font) {
        return ceil(measureExtent(canvas, text, font));
    }

    /** The size of the text on one line. */
    static Size2 measureExtent(Canvas canvas, String text, Dash font) {
        return canvas.measureText(text == null ? "" : text, font);
    }

    static float measureWidth(Canvas canvas, String text, Dash font) {
        return measureExtent(canvas, text, font).getWidth();
    }

    /**
     * The box the text takes when turned by angle degrees: unturned text wider than the area is
     * wrapped to its width first; turned text is measured on one line and the box bounds the turned
     * rectangle. The alignments place the text in the area and leave the size as it is.
     */
    static Size measure(Canvas canvas, String text, int angle, Dash font, Size2 area, int hAlign, int vAlign) {
        String s = text == null ? "" : text;
        Size2 size = canvas.measureText(s, font);
        if (angle == 0 && area != null && area.getWidth() > 0 && size.getWidth() > area.getWidth()) {
            size = canvas.measureString(s, font, (int) area.getWidth(), null);
        }
        double radians = Math.toRadians(angle);
        double cos = Math.abs(Math.cos(radians));
        double sin = Math.abs(Math.sin(radians));
        return ceil(new Size2((float) (size.getWidth() * cos + size.getHeight() * sin),
                (float) (size.getWidth() * sin + size.getHeight() * cos)));
    }

    static Size measureText(Canvas canvas, String text, int angle, Dash font, Size2 area, int hAlign, int vAlign) {
        return measure(canvas, text, angle, font, area, hAlign, vAlign);
    }

    static Size measureWithin(Canvas canvas, String text, int angle, Dash font, Size2 area, int hAlign, int vAlign) {
        return measure(canvas, text, angle, font, area, hAlign, vAlign);
    }

    /**
     * Draws the text one character a line, the column centred on centerX and starting at top, in
     * a box of the given width and height.
     */
    static void drawStacked(Canvas canvas, String text, Dash font, Color color, float centerX, float top, float width,
            float height, TextStyle style) {
        StringBuilder column = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            column.append(i == 0 ? "" : "\n").append(text.charAt(i));
        }
        TextStyle centred = new TextStyle(style);
        centred.setAlignment(1);
        canvas.drawText(column.toString(), font, new Brush(color), new Rect(centerX - width / 2.0F, top, width, height), centred);
    }

    private static Size ceil(Size2 size) {
        return new Size((int) Math.ceil(size.getWidth()), (int) Math.ceil(size.getHeight()));
    }
}
