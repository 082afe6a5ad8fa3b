/*
 * Draws a preset shape by putting fixed static point, flag and guide tables and one adjustable
 * limit into a ChartModel2, then handing it to a ChartRenderer. The limit is read from the
 * element's pattern on each paint. Position, size, stroke color and width, fill color, rotation
 * and visibility all come from the element.
 */
package app.chart;

import java.util.ArrayList;
import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;

class MapLayer2 extends ShapeRenderer {

    static ArcPoint[] points = {
            new ArcPoint(0, 0),
            new ArcPoint(-0x80000000, 0),
            new ArcPoint(-0x80000000, 21600),
            new ArcPoint(21600, 21600)
    };

    static int[] flags = {
            3, (1 << 15)
    };
    static GuideFormula[] sizes = { new GuideFormula(8192, 327, 0, 0) };
    static ArcPoint[] emptyBounds = new ArcPoint[0];

    /**
     * Replaced with a fresh one-element array on every paintAll call, so this initial value is
     * only seen before the first paint.
     */
    private int[] limits = new int[] { 10800 };

    MapLayer2(Canvas canvas, float startX, float startY, ShapeNode2 element) {
        super(canvas, startX, startY, element);
    }

    @Override
    void paintAll() {

        int posX = (int) element.getPosX();
        int posY = (int) element.getPosY();
        int width = (int) element.getWidth();
        int height = (int) element.getHeight();

        ArrayList pat = element.pattern.items;
        // Only a first pattern entry with id 327 sets the limit; for example, such an entry with
        // value 5400 gives {5400}, while an empty pattern or any other first id gives {10800}.
        limits = new int[] { pat.size() > 0 && ((PathEntry)pat.get(0)).getId() == 327 ?
            NumberParser.toInt(Integer.valueOf(((PathEntry)pat.get(0)).getValue())) : 10800 };

        ChartModel2 chartData =
                new ChartModel2(
                        points,
                        flags,
                        sizes,
                        limits,
                        null,
                        21600, 21600,
                        -0x80000000, -0x80000000,
                        emptyBounds);

        ChartRenderer drawer =
                new ChartRenderer(
                        0x22,
                        posX,
                        posY,
                        width,
                        height,
                        element.getSpacingHelper().getColor(),
                        element.getSpacingHelper().getWidth(),
                        element.getChildHelper().getColor(),
                        chartData);

        drawer.setRotation(element.getRotation());
        drawer.setHidden(element.isEnabled());
        drawer.setVisible(element.isHidden());

        // Uses the float startX/startY and unrounded size, unlike the int-truncated position and
        // size given to the renderer.
        Rect rect = new Rect(startX, startY, element.getWidth(), element.getHeight());

        drawer.draw(canvas, element, rect);
    }
}
