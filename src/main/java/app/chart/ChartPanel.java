/*
 * Draws one shape by pairing fixed static geometry tables with eight size values that the
 * element's pattern items can override, then handing them to a ChartRenderer with the element's
 * position, colors and rotation. paintAll saves the canvas state, builds the sizes, draws the
 * shape, paints the text through the superclass and restores the state, so the text lands on top
 * of the shape and the canvas flag change does not outlast the call.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import java.util.ArrayList;
import java.util.Iterator;

class ChartPanel extends ShapeRenderer {

    static ArcPoint[] points = new ArcPoint[]{
        new ArcPoint(0, 0), new ArcPoint(21600, 0), new ArcPoint(21600, 21600), new ArcPoint(0, 21600), new ArcPoint(0, 0),
        new ArcPoint(Integer.MIN_VALUE, -2147483647), new ArcPoint(-2147483646, -2147483645), new ArcPoint(-2147483644, -2147483643),
        new ArcPoint(-2147483642, -2147483641), new ArcPoint(-2147483642, 0), new ArcPoint(-2147483642, 21600)};

    static int[] flags = new int[]{4, 24576, 32784, 3, 43520, 32768, 1, 43520, 32803};

    static ArcPoint[] innerPoints = new ArcPoint[]{new ArcPoint(10800, 0), new ArcPoint(0, 10800), new ArcPoint(10800, 21600),
        new ArcPoint(21600, 10800), new ArcPoint(Integer.MIN_VALUE, -2147483647)};

    /**
     * One entry per size slot, in the same order as the ids 327 to 334 that paintAll reads from
     * the pattern items.
     */
    static GuideFormula[] styles = new GuideFormula[]{
        new GuideFormula(8192, 327, 0, 0), new GuideFormula(8192, 328, 0, 0), new GuideFormula(8192, 329, 0, 0),
        new GuideFormula(8192, 330, 0, 0), new GuideFormula(8192, 331, 0, 0), new GuideFormula(8192, 332, 0, 0),
        new GuideFormula(8192, 333, 0, 0), new GuideFormula(8192, 334, 0, 0)};

    static ChartBounds[] clipRects = new ChartBounds[]{
        new ChartBounds(0, 0, 21600, 21600)};

    ChartPanel(Canvas canvas, float hMult, float vMult, ShapeNode2 shape) {
        super(canvas, hMult, vMult, shape);
    }


    /**
     * Kept across calls: when the pattern has no items the last computed values are reused, so
     * this holds the defaults only until the first call with items.
     */
    private int[] sizes = new int[]{23400, 24400, 25200, 21600, 25200, 4050, 23400, 4050};

    @Override
    void paintAll() {
        int x = (int) this.element.getPosX();
        int y = (int) this.element.getPosY();
        int width = (int) this.element.getWidth();
        int height = (int) this.element.getHeight();
        Rect bounds = new Rect(x, y, width, height);
        GraphicsState state = this.canvas.saveState();
        this.canvas.setFlag(4, true);
        ArrayList list = element.pattern.items;
        if (list.size() > 0) {
            Iterator it = list.iterator();
            PathEntry item;
            // Each call starts from these defaults, not from the current sizes field, so an id
            // missing from the items reverts to its default even if an earlier call overrode it.
            int sz1 = 23400;
            int sz2 = 24400;
            int sz3 = 25200;
            int sz4 = 21600;
            int sz5 = 25200;
            int sz6 = 4050;
            int sz7 = 23400;
            int sz8 = 4050;
            // items with ids 327-334 override the default sizes
            while (it.hasNext()) {
                item = (PathEntry) it.next();
                // The checks are independent, so if an id appears twice the later item wins.
                if (item.getId() == 327)
                    sz1 = NumberParser.toInt(item.getValue());
                if (item.getId() == 328)
                    sz2 = NumberParser.toInt(item.getValue());
                if (item.getId() == 329)
                    sz3 = NumberParser.toInt(item.getValue());
                if (item.getId() == 330)
                    sz4 = NumberParser.toInt(item.getValue());
                if (item.getId() == 331)
                    sz5 = NumberParser.toInt(item.getValue());
                if (item.getId() == 332)
                    sz6 = NumberParser.toInt(item.getValue());
                if (item.getId() == 333)
                    sz7 = NumberParser.toInt(item.getValue());
                if (item.getId() == 334)
                    sz8 = NumberParser.toInt(item.getValue());
            }
            this.sizes = new int[]{sz1, sz2, sz3, sz4, sz5, sz6, sz7, sz8};
        }
        ChartModel2 data = new ChartModel2(points , flags, styles,  this.sizes, clipRects , 21600, 21600, Integer.MIN_VALUE,  Integer.MIN_VALUE, innerPoints);
        // This writes white into the element itself, and restoring the canvas state does not undo
        // it.
        if (this.element.getChildHelper().isUnset())
            this.element.getChildHelper().setColor(Color.white());
        ChartRenderer shape = new ChartRenderer(46, x, y, width, height, this.element.getSpacingHelper().getColor(), this.element.getSpacingHelper().getWidth(), this.element.getChildHelper().getColor(), data);
        shape.setScale(this.element.getRotation());
        shape.draw(canvas, element, bounds);
        // Text is painted after the shape and before the restore, so it is drawn over the shape
        // with the same canvas settings.
        super.paintText();
        this.canvas.restoreState(state);
    }
}
