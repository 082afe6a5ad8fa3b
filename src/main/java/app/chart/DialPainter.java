/*
 * Paints a preset shape by handing a ChartRenderer fixed path tables and six adjust values. The
 * tables are laid out in a 21600-by-21600 coordinate space. paintAll takes any overriding adjust
 * values from the element's pattern entries and gives the element a white fill if none is set. It
 * draws with the element's line color, line width and rotation, then paints the text and restores
 * the canvas state saved at the start. The static tables are built once when the class loads and
 * are shared by every instance.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import java.util.ArrayList;

class DialPainter extends ShapeRenderer
{
    static ArcPoint[] pathVertices;
    static int[] pathSegments;
    static ArcPoint[] diamondPathBounds;
    static GuideFormula[] diamondConnectors;
    static ChartBounds[] diamondTextRects;
    /**
     * Holds the six adjust values last passed to ChartModel2. They are replaced only when the
     * pattern has entries, so an empty pattern reuses whatever set this instance held before.
     */
    private int[] adjustDefaults;
    
    DialPainter(final Canvas graphics, final float n, final float n2, final ShapeNode2 shapeNode2) {
        super(graphics, n, n2, shapeNode2);
        this.adjustDefaults = new int[] { -10080, 24300, -3600, 4050, -1800, 4050 };
    }
    
    @Override
    void paintAll() {
        final int x = (int)this.element.getPosX();
        final int y = (int)this.element.getPosY();
        final int width = (int)this.element.getWidth();
        final int height = (int)this.element.getHeight();
        final Rect bounds = new Rect(x, y, width, height);
        // Captured before any drawing so that the end of paintAll can put the canvas back with
        // setState.
        final GraphicsState savedState = this.canvas.getState();
        this.canvas.setHint(4, true);
        final ArrayList items = this.element.pattern.items;
        // Each pass with entries starts again from the fixed defaults, not from values an earlier
        // call stored. So a key missing from this pattern falls back to its default.
        if (items.size() > 0) {
            int adjust5 = -1800;
            int adjust4 = 4050;
            int adjust3 = -3600;
            int adjust2 = 24300;
            int adjust1 = -10080;
            int adjust6 = 4050;
            // Adjust values are stored under the keys 327..332
            for (final Object item : items) {
                // Every item must be a PathEntry or the cast throws. Keys outside the six are
                // ignored, and if a key appears twice the later entry wins.
                final PathEntry entry = (PathEntry)item;
                if (entry.getKey() == 327) {
                    adjust1 = NumberParser.toInt(entry.getValue());
                }
                if (entry.getKey() == 328) {
                    adjust2 = NumberParser.toInt(entry.getValue());
                }
                if (entry.getKey() == 329) {
                    adjust3 = NumberParser.toInt(entry.getValue());
                }
                if (entry.getKey() == 330) {
                    adjust4 = NumberParser.toInt(entry.getValue());
                }
                if (entry.getKey() == 331) {
                    adjust5 = NumberParser.toInt(entry.getValue());
                }
                if (entry.getKey() == 332) {
                    adjust6 = NumberParser.toInt(entry.getValue());
                }
            }
            this.adjustDefaults = new int[] { adjust1, adjust2, adjust3, adjust4, adjust5, adjust6 };
        }
        final ChartModel2 chartModel2 = new ChartModel2(DialPainter.pathVertices, DialPainter.pathSegments, DialPainter.diamondConnectors, this.adjustDefaults, DialPainter.diamondTextRects, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, DialPainter.diamondPathBounds);
        // The fill is settled here because the renderer's constructor is handed the fill color
        // read just below.
        if (this.element.getChildHelper().isUnset()) {
            this.element.getChildHelper().setColor(Color.white());
        }
        final ChartRenderer chartRenderer = new ChartRenderer(42, x, y, width, height, this.element.getSpacingHelper().getColor(), this.element.getSpacingHelper().getWidth(), this.element.getChildHelper().getColor(), chartModel2);
        chartRenderer.setScale(this.element.getRotation());
        chartRenderer.draw(this.canvas, this.element, bounds);
        // Text is painted after the shape and before the saved state is restored.
        super.paintText();
        this.canvas.setState(savedState);
    }
    
    static {
        DialPainter.pathVertices = new ArcPoint[] { new ArcPoint(0, 0), new ArcPoint(21600, 0), new ArcPoint(21600, 21600), new ArcPoint(0, 21600), new ArcPoint(0, 0), new ArcPoint(Integer.MIN_VALUE, -2147483647), new ArcPoint(-2147483646, -2147483645), new ArcPoint(-2147483644, -2147483643) };
        DialPainter.pathSegments = new int[] { 4, 24576, 32784, 2, 43520, 32768 };
        DialPainter.diamondPathBounds = new ArcPoint[] { new ArcPoint(10800, 0), new ArcPoint(0, 10800), new ArcPoint(10800, 21600), new ArcPoint(21600, 10800), new ArcPoint(Integer.MIN_VALUE, -2147483647) };
        DialPainter.diamondConnectors = new GuideFormula[] { new GuideFormula(8192, 327, 0, 0), new GuideFormula(8192, 328, 0, 0), new GuideFormula(8192, 329, 0, 0), new GuideFormula(8192, 330, 0, 0), new GuideFormula(8192, 331, 0, 0), new GuideFormula(8192, 332, 0, 0), new GuideFormula(8192, 333, 0, 0), new GuideFormula(8192, 334, 0, 0) };
        DialPainter.diamondTextRects = new ChartBounds[] { new ChartBounds(0, 0, 21600, 21600) };
    }
}
