/*
 * Draws a preset shape from fixed static path tables plus three adjustment values. paintAll
 * truncates the element's bounds to ints and scans its item list for kinds 327, 328 and 329 into
 * slotIds. It then packs the static tables and slotIds into a ChartModel2 and hands that, with the
 * element's colours and line width, to a ChartRenderer that draws onto the canvas. slotIds is
 * per-instance state that carries over between paints.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 由调整值 327、328、329 描述的预设形状。
 *
 */
class DialRenderer extends ShapeRenderer {

    /**
     * 路径顶点。
     */
    static ArcPoint[] arcs = new ArcPoint[]{
            new ArcPoint(0, 0),
            new ArcPoint(Integer.MIN_VALUE, 0),
            new ArcPoint(-2147483647, -2147483646),
            new ArcPoint(-2147483647, -2147483645),
            new ArcPoint(-2147483647, -2147483644),
            new ArcPoint(-2147483643, -2147483642),
            new ArcPoint(-2147483641, -2147483642),
            new ArcPoint(-2147483640, -2147483642),
            new ArcPoint(-2147483639, -2147483638),
            new ArcPoint(-2147483639, -2147483637),
            new ArcPoint(-2147483639, -2147483636),
            new ArcPoint(-2147483635, 21600),
            new ArcPoint(21600, 21600)};

    /**
     * These static arrays are shared by every instance and are not changed in this class, so all
     * dials get the same path definition; only slotIds and the bounds differ per element.
     */
    static int[] styles = new int[]{8196, 32768};


    static GuideFormula[] segments = new GuideFormula[]{
            new GuideFormula(8193, 327, 1, 2),
            new GuideFormula(8192, 327, 0, 0),
            new GuideFormula(8193, 328, 1, 4),
            new GuideFormula(8193, 328, 1, 2),
            new GuideFormula(8193, 328, 3, 4),
            new GuideFormula(24578, 1031, 327, 0),
            new GuideFormula(8192, 328, 0, 0),
            new GuideFormula(24578, 327, 329, 0),
            new GuideFormula(24578, 1031, 329, 0),
            new GuideFormula(8192, 329, 0, 0),
            new GuideFormula(24578, 328, 1035, 0),
            new GuideFormula(8194, 328, 21600, 0),
            new GuideFormula(8194, 1035, 21600, 0),
            new GuideFormula(8194, 329, 21600, 0)};

    static ArcPoint[] extras = new ArcPoint[0];

    /**
     * 三个调整值（327、328、329）。
     */
    private int[] slotIds = new int[]{10800, 10800, 10800};

    DialRenderer(Canvas canvas, float x, float y, ShapeNode2 node) {
        super(canvas, x, y, node);
    }

    /*
     * (non-Javadoc)
     * @see app.chart.ShapeRenderer#paintAll()
     */
    @Override
    void paintAll() {
        ChartRenderer decoder;
        ChartModel2 pathMod;
        // Bounds are truncated, not rounded, so a width of 99.8 becomes 99; the same ints feed
        // both the Rect and the ChartRenderer.
        int x = (int) element.getPosX();
        int y = (int) element.getPosY();
        int w = (int) element.getWidth();
        int h = (int) element.getHeight();
        Rect rect = new Rect(x, y, w, h);

        ArrayList al = element.pattern.items;
        // With an empty item list, slotIds keeps its previous contents: the centre (10800, as
        // MapLayer2's connector) on the first paint, and the last paint's values after that.
        if (al.size() > 0) {
            Iterator it = al.iterator();

            // A kind missing from the list gets 10800. If a kind appears more than once, the last
            // item wins.
            int a = 10800;
            int b = 10800;
            int c = 10800;
            while (it.hasNext()) {
                PathEntry ci = (PathEntry) it.next();
                // Items of any kind other than 327, 328 or 329 are ignored.
                if (ci.getKind() == 327) {
                    a = NumberParser.parseInt(ci.getValue());
                }
                if (ci.getKind() == 328) {
                    b = NumberParser.parseInt(ci.getValue());
                }
                if (ci.getKind() == 329) {
                    c = NumberParser.parseInt(ci.getValue());
                }
            }
            // Keeping the values in the field is what lets a later paint with an empty list reuse
            // them.
            slotIds = new int[]{a, b, c};
        }

        // The model is rebuilt on every paint, so a change in the item list shows up on the next
        // call.
        pathMod = new ChartModel2(
                arcs,
                styles,
                segments,
                slotIds,
                null,
                21600,
                21600,
                Integer.MIN_VALUE,
                Integer.MIN_VALUE,
                extras);
        decoder = new ChartRenderer(
                40,
                x,
                y,
                w,
                h,
                element.getSpacingHelper().getColor(),
                element.getSpacingHelper().getWidth(),
                element.getChildHelper().getColor(),
                pathMod);
        decoder.setScale(element.getRotation());
        decoder.setHidden(element.isEnabled());
        decoder.setVisible(element.isHidden());
        decoder.draw(canvas, element, rect);
    }

}
