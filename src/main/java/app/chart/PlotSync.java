package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.geom.Size;
import app.chart.core.gfx.draw.SolidBrush;

/**
 * Measures and draws the titles of a chart item (the chart title and the axis titles): the title
 * text in its frame's font and colour, placed in the bounds the layout gave the frame.
 */
final class PlotSync {

    private PlotSync() {
    }

    /** The size the title's text takes, wrapped to the usable width, in whole pixels. */
    static Size measureFrame(Canvas canvas, Sprite title, Size2 usable) {
        ElementLayout2 frame = title.getLabelLayout();
        Size2 size = canvas.measureString(title.getText(), frame.getTextFont(), (int) usable.getWidth(), null);
        return new Size(MathUtil3.ceil(Math.min(size.getWidth(), usable.getWidth())),
                MathUtil3.ceil(Math.min(size.getHeight(), usable.getHeight())));
    }

    /**
     * Draws the display-units label of a value axis ("Thousands" for power 3 ...) in its label box,
     * in the chart's text font and colour; nothing for plain values (power 0).
     */
    static void sync(AutoFitTextItem chart, DisplayUnits units) {
        String text = unitName(units.getExponent());
        if (text.isEmpty()) {
            return;
        }
        ElementLayout2 frame = chart.getFrameView();
        Bounds b = units.getLabelLayer().frame;
        chart.getCanvas().drawText(text, frame.getTextFont(), new SolidBrush(frame.getLineStyle()),
                new Rect(b.getX(), b.getY(), b.getWidth(), b.getHeight()));
    }

    /** The name of a display unit by its power of ten; empty for 0 and powers with no name. */
    static String unitName(int exponent) {
        switch (exponent) {
            case 2: return "Hundreds";
            case 3: return "Thousands";
            case 4: return "Ten Thousands";
            case 5: return "Hundred Thousands";
            case 6: return "Millions";
            case 7: return "Ten Millions";
            case 8: return "Hundred Millions";
            case 9: return "Billions";
            case 12: return "Trillions";
            default: return "";
        }
    }

    /** Draws the title's text in its frame's bounds. */
    static void drawFrame(AutoFitTextItem chart, Sprite title) {
        ElementLayout2 frame = title.getLabelLayout();
        Bounds b = frame.bounds;
        chart.getCanvas().drawText(title.getText(), frame.getTextFont(), new SolidBrush(frame.getLineStyle()),
                new Rect(b.getX(), b.getY(), b.getWidth(), b.getHeight()));
    }
}
