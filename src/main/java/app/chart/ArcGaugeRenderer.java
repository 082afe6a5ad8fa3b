/*
 * Draws a gauge shape by passing fixed arc points, guide formulas, flag values and threshold
 * ranges to a ChartModel2, together with a two-number index pair read from the element's pattern
 * entries. A ChartRenderer then draws that model inside the element's position and size.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;

import java.util.ArrayList;

class ArcGaugeRenderer extends ShapeRenderer {

    static ArcPoint[] points = {
        new ArcPoint(0, 0), new ArcPoint(21600, 21600), new ArcPoint(Integer.MIN_VALUE, -2147483647), new ArcPoint(-2147483646, -2147483645),
        new ArcPoint(10800, 10800), new ArcPoint(Integer.MIN_VALUE, -2147483647), new ArcPoint(0, 0), new ArcPoint(21600, 21600),
        new ArcPoint(Integer.MIN_VALUE, -2147483647), new ArcPoint(-2147483646, -2147483645)
    };

    /**
     * The last four formulas carry codes 327 and 328, the same codes that paintAll tests as entry
     * kinds.
     */
    static GuideFormula[] styleSpecs = {
        new GuideFormula(16384, 10800, 1028, 0), new GuideFormula(16384, 10800, 1029, 0), new GuideFormula(16384, 10800, 1030, 0), new GuideFormula(16384, 10800, 1031, 0),
        new GuideFormula(16394, 10800, 327, 0), new GuideFormula(16393, 10800, 327, 0),
        new GuideFormula(16394, 10800, 328, 0), new GuideFormula(16393, 10800, 328, 0)
    };

    static int[] flagValues = {42244, 2, 24576, 32788, 42244, 32768};

    static ArcPoint[] thresholdRanges = {
        new ArcPoint(Integer.MIN_VALUE, -2147483647), new ArcPoint(-2147483646, -2147483645), new ArcPoint(10800, 10800)
    };

    /**
     * paintAll replaces this pair before it reaches the model, so the starting value only holds
     * until the first paint.
     */
    private int[] indexPair = {android.R.integer.config_shortAnimTime, 0};

    ArcGaugeRenderer(Canvas canvas, float x, float y, ShapeNode2 node2) {
        super(canvas, x, y, node2);
    }

    @Override
    void paintAll() {
        int left = (int) element.getPosX();
        int top = (int) element.getPosY();
        int right = (int) element.getWidth();
        int bottom = (int) element.getHeight();
        Rect rect = new Rect(left, top, right, bottom);
        // The saved state is restored as the last step, so flag 4, set next, does not outlast this
        // call.
        GraphicsState state = canvas.saveState();
        canvas.setFlag(4, true);
        ArrayList items = element.pattern.items;
        // textId starts at the platform's short-animation-time resource id. It keeps that value
        // unless a kind-327 entry is parsed or a fallback branch zeroes it. xValue defaults to 0.
        int textId = android.R.integer.config_shortAnimTime;
        int xValue = 0;

        // Only one- or two-entry patterns take values from entries. With no entries, or more than
        // two, textId keeps its start value and xValue is 0.
        switch (items.size()) {
            case 1 -> {
                // A lone 327 entry sets textId and a lone 328 entry sets xValue. Any other kind
                // zeroes both.
                if (((PathEntry) items.get(0)).getKind() == 327) {
                    textId = NumberParser.toInt(((PathEntry) items.get(0)).getValue());
                    xValue = 0;
                } else if (((PathEntry) items.get(0)).getKind() == 328) {
                    xValue = NumberParser.toInt(((PathEntry) items.get(0)).getValue());
                } else {
                    textId = 0;
                    xValue = 0;
                }
            }
            case 2 -> {
                // Kind order matters. 327 then 328 sets both values, so entries that parse to 5
                // and 3 give {5, 3}. A trailing 329 keeps only the first entry's value. Every
                // other pairing, including 328 then 327, zeroes both.
                if (((PathEntry) items.get(0)).getKind() == 327 && ((PathEntry) items.get(1)).getKind() == 328) {
                    textId = NumberParser.toInt(((PathEntry) items.get(0)).getValue());
                    xValue = NumberParser.toInt(((PathEntry) items.get(1)).getValue());
                } else if (((PathEntry) items.get(0)).getKind() == 327 && ((PathEntry) items.get(1)).getKind() == 329) {
                    textId = NumberParser.toInt(((PathEntry) items.get(0)).getValue());
                    xValue = 0;
                } else if (((PathEntry) items.get(0)).getKind() == 328 && ((PathEntry) items.get(1)).getKind() == 329) {
                    xValue = NumberParser.toInt(((PathEntry) items.get(0)).getValue());
                } else {
                    textId = 0;
                    xValue = 0;
                }
            }
            default -> xValue = 0;
        }

        indexPair = new int[] {textId, xValue};
        ChartModel2 model = new ChartModel2(
                points,
                flagValues,
                styleSpecs,
                indexPair,
                null,
                21600,
                21600,
                Integer.MIN_VALUE,
                Integer.MIN_VALUE,
                thresholdRanges
        );

        ChartRenderer renderer = new ChartRenderer(
                19,
                left,
                top,
                right,
                bottom,
                element.getSpacingHelper().getColor(),
                element.getSpacingHelper().getWidth(),
                element.getChildHelper().getColor(),
                model
        );

        renderer.setScale(element.getRotation());
        renderer.draw(canvas, element, rect);
        canvas.restoreState(state);
    }
}
