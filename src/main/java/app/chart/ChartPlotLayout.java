/*
 * Draws one fixed shape geometry into an element's box. paintAll reads the element's position and
 * size and builds six adjustment values: defaults, replaced by any matching entries in the
 * element's pattern list. It packs those values with the static point, path-type, guide-formula
 * and bounds tables into a ChartModel2 on a 21600 by 21600 space. A ChartRenderer then draws the
 * model using the colour and width from the spacing helper and the colour from the child helper,
 * and the text is painted afterwards. The static tables are filled once when the class loads and
 * are shared by every instance; the canvas state is saved first and put back last.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import java.util.ArrayList;
import java.util.Iterator;

class ChartPlotLayout extends ShapeRenderer
{
    /**
     * Geometry tables filled once by the static initializer and shared by every instance; paintAll
     * passes the same arrays to each ChartModel2 it builds.
     */
    static ArcPoint[] points;
    static int[] pathTypes;
    static ArcPoint[] arcPoints;
    static GuideFormula[] styleEntries;
    static ChartBounds[] boundsList;
    /**
     * Six adjustment values, one for each property id from 327 to 332 in that order; paintAll
     * replaces the whole array when the pattern list has items.
     */
    private int[] adjustments;

    ChartPlotLayout(final Canvas canvas_, final float topStart, final float bottomEnd, final ShapeNode2 shape) {
        super(canvas_, topStart, bottomEnd, shape);
        // Starts with the same six defaults paintAll falls back to, so a shape whose pattern list
        // is empty draws with these.
        this.adjustments = new int[] { -10080, 24300, -3600, 4050, -1800, 4050 };
    }

    @Override
    void paintAll() {
        // All four values are cast to int, dropping any fraction, and the same integers feed both
        // the Rect passed to draw and the renderer.
        final int leftStart = (int) this.element.getPosX();
        final int leftEnd = (int) this.element.getPosY();
        final int rightStart = (int) this.element.getWidth();
        final int topEnd = (int) this.element.getHeight();
        final Rect arectangle = new Rect(leftStart, leftEnd, rightStart, topEnd);
        final GraphicsState graphicspath = this.canvas.getState();
        this.canvas.setOption(4, true);
        final ArrayList list = this.element.pattern.items;
        if (list.size() > 0) {
            // Each call starts again from the defaults, so an override seen on an earlier call is
            // lost unless the list still holds it.
            int adj0 = -10080;
            int adj2 = 24300;
            int adj3 = -3600;
            int adj4 = 4050;
            int adj5 = -1800;
            int adj6 = 4050;
            final Iterator iterator = list.iterator();
            // shape properties 327-332 override the default adjustment values
            while (iterator.hasNext()) {
                // Every item must be a PathEntry or the cast throws; the ids are tested
                // independently, so if an id repeats, the last entry wins.
                PathEntry chartItem = (PathEntry) iterator.next();
                if (chartItem.getId() == 327) {
                    adj0 = NumberParser.toInt(chartItem.getValue());
                }
                if (chartItem.getId() == 328) {
                    adj2 = NumberParser.toInt(chartItem.getValue());
                }
                if (chartItem.getId() == 329) {
                    adj3 = NumberParser.toInt(chartItem.getValue());
                }
                if (chartItem.getId() == 330) {
                    adj4 = NumberParser.toInt(chartItem.getValue());
                }
                if (chartItem.getId() == 331) {
                    adj5 = NumberParser.toInt(chartItem.getValue());
                }
                if (chartItem.getId() == 332) {
                    adj6 = NumberParser.toInt(chartItem.getValue());
                }
            }
            // The array order, adj0 through adj6, lines up with ids 327 through 332.
            this.adjustments = new int[] { adj0, adj2, adj3, adj4, adj5, adj6 };
        }
        // The model uses a 21600 by 21600 space, matching the corner points and the single bounds
        // entry of the static tables.
        final ChartModel2 shapeData = new ChartModel2(ChartPlotLayout.points, ChartPlotLayout.pathTypes, ChartPlotLayout.styleEntries, this.adjustments, ChartPlotLayout.boundsList, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, ChartPlotLayout.arcPoints);
        // An unset child-helper colour is set to white on the element itself, so it stays set
        // after this call.
        if (this.element.getChildHelper().isUnset()) {
            this.element.getChildHelper().setColor(Color.white());
        }
        final ChartRenderer pai = new ChartRenderer(45, leftStart, leftEnd, rightStart, topEnd, this.element.getSpacingHelper().getColor(), this.element.getSpacingHelper().getWidth(), this.element.getChildHelper().getColor(), shapeData);
        pai.setScale(this.element.getRotation());
        pai.draw(this.canvas, this.element, arectangle);
        // Text is painted after the shape so it lies over it, and before the saved state is put
        // back.
        super.paintText();
        // Puts back the state read at the start of the method.
        this.canvas.setState(graphicspath);
    }

    static {
        ChartPlotLayout.points = new ArcPoint[] { new ArcPoint(0, 0), new ArcPoint(21600, 0), new ArcPoint(21600, 21600), new ArcPoint(0, 21600), new ArcPoint(0, 0), new ArcPoint(Integer.MIN_VALUE, -2147483647), new ArcPoint(-2147483646, -2147483645), new ArcPoint(-2147483644, -2147483643), new ArcPoint(-2147483644, 0), new ArcPoint(-2147483644, 21600) };
        ChartPlotLayout.pathTypes = new int[] { 4, 24576, 32784, 2, 43520, 32768, 1, 43520, 32803 };
        // Points at the middle of each edge: 10800 is half of 21600.
        ChartPlotLayout.arcPoints = new ArcPoint[] { new ArcPoint(10800, 0), new ArcPoint(0, 10800), new ArcPoint(10800, 21600), new ArcPoint(21600, 10800), new ArcPoint(Integer.MIN_VALUE, -2147483647) };
        ChartPlotLayout.styleEntries = new GuideFormula[] { new GuideFormula(8192, 327, 0, 0), new GuideFormula(8192, 328, 0, 0), new GuideFormula(8192, 329, 0, 0), new GuideFormula(8192, 330, 0, 0), new GuideFormula(8192, 331, 0, 0), new GuideFormula(8192, 332, 0, 0), new GuideFormula(8192, 333, 0, 0), new GuideFormula(8192, 334, 0, 0) };
        ChartPlotLayout.boundsList = new ChartBounds[] { new ChartBounds(0, 0, 21600, 21600) };
    }
}
