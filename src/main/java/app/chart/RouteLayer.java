/*
 * Fills and strokes a path shape described by a LayerData built from three adjustable values, a
 * fixed ShapeRule table, shape entries, adjust handles and two links. The adjustable values come
 * from the element's style items, with defaults when they are absent. Regions are built for the
 * content rect placed at initialX/initialY. Then, within a saved canvas state, each path is filled
 * with paint from the event handler and stroked with a brush from the sizer, each only when its
 * source is non-empty. Bounds are updated before the state is restored.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class RouteLayer extends ElementRenderer {

    RouteLayer(Canvas canvas, float initialX, float initialY, PageLayoutOptions element) {
        super(canvas, initialX, initialY, element);
    }

    @Override
    void drawElement() {

        // Defaults used when there is no style or it has no items.
        long prevPointStyle = 50000;
        long nextPointStyle = 25000;
        long linkStyle = 25000;

        ItemList14 style = element.getStyleRef();

        // Items map by position: the first sets nextPointStyle, the second prevPointStyle, the
        // third linkStyle. For example, items ["30000"] give 30000, 50000 and 25000.
        if (style != null && element.getStyleRef().items.size() > 0) {
            nextPointStyle = NumberParser.parseLong(element.getStyleRef().items.get(0));
            prevPointStyle = element.getStyleRef().items.size() > 1 ? NumberParser.parseLong(element.getStyleRef().items.get(1)) : 50000;
            linkStyle = element.getStyleRef().items.size() > 2 ? NumberParser.parseLong(element.getStyleRef().items.get(2)) : 25000;
        }

        // Entry order matters: index 0 holds nextPointStyle, 1 prevPointStyle and 2 linkStyle, so
        // swapping them changes which value each rule reads.
        Edge[] vocabulary = {
                new Edge("", nextPointStyle),
                new Edge("", prevPointStyle),
                new Edge("", linkStyle)
        };

        // Fixed rule table passed unchanged to LayerData; only the last four rules pass true as
        // their final argument.
        ShapeRule[] automaton = new ShapeRule[]{
           new ShapeRule("", (byte) 0, 50000L, -27273042329603L, -27273042329604L, false),
           new ShapeRule("", (byte) 11, 0L, 27273042316902L, -27273042329612L, false),
           new ShapeRule("", (byte) 11, 0L, 27273042316901L, -27273042329613L, false),
           new ShapeRule("", (byte) 0, -27273042329604L, -27273042329614L, 100000L, false),
           new ShapeRule("", (byte) 0, -27273042329604L, -27273042329613L, 100000L, false),
           new ShapeRule("", (byte) 2, -27273042329615L, -27273042329616L, 4L, false),
           new ShapeRule("", (byte) 1, -27273042329653L, 0L, -27273042329617L, false),
           new ShapeRule("", (byte) 0, -27273042329618L, 2L, 1L, false),
           new ShapeRule("", (byte) 0, -27273042329619L, -27273042329619L, 1L, false),
           new ShapeRule("", (byte) 0, -27273042329615L, -27273042329615L, 1L, false),
           new ShapeRule("", (byte) 1, -27273042329620L, 0L, -27273042329621L, false),
           new ShapeRule("", (byte) 14, -27273042329622L, 0L, 0L, false),
           new ShapeRule("idx",(byte) 0, -27273042329623L, -27273042329602L, -27273042329619L, false),
           new ShapeRule("", (byte) 0, 100000L, -27273042329624L, -27273042329604L, false),
           new ShapeRule("", (byte) 11, 0L, 27273042316903L, -27273042329625L, false),
           new ShapeRule("", (byte) 0, -27273042329604L, -27273042329626L, 100000L, false),
           new ShapeRule("", (byte) 1, -27273042329618L, -27273042329615L, 0L, false),
           new ShapeRule("", (byte) 0, -27273042329602L, -27273042329602L, 1L, false),
           new ShapeRule("", (byte) 0, -27273042329627L, -27273042329627L, 1L, false),
           new ShapeRule("", (byte) 1, -27273042329629L, 0L, -27273042329630L, false),
           new ShapeRule("", (byte) 14, -27273042329631L, 0L, 0L, false),
           new ShapeRule("", (byte) 0, -27273042329632L, -27273042329618L, -27273042329602L, false),
           new ShapeRule("", (byte) 1, -27273042329618L, -27273042329633L, 0L, false),
           new ShapeRule("", (byte) 1, -27273042329628L, -27273042329633L, 0L, false),
           new ShapeRule("", (byte) 1, -27273042329616L, 0L, -27273042329615L, false),
           new ShapeRule("", (byte) 0, -27273042329636L, 1L, 2L, false),
           new ShapeRule("", (byte) 1, -27273042329634L, 0L, -27273042329637L, false),
           new ShapeRule("", (byte) 1, -27273042329635L, -27273042329637L, 0L, false),
           new ShapeRule("", (byte) 0, -27273042329616L, 1L, 2L, false),
           new ShapeRule("", (byte) 1, -27273042329611L, 0L, -27273042329640L, false),
           new ShapeRule("", (byte) 1, -27273042329610L, 0L, -27273042329627L, false),
           new ShapeRule("", (byte) 5, -27273042329627L, -27273042329633L, 0L, false),
           new ShapeRule("", (byte) 1, -27273042329654L, 0L, -27273042329643L, false),
           new ShapeRule("", (byte) 1, 0L, 0L, -27273042329643L, false),
           new ShapeRule("", (byte) 1, -27273042329610L, 0L, -27273042329624L, false),
           new ShapeRule("", (byte) 2, -27273042329618L, -27273042329628L, 2L, false),
           new ShapeRule("", (byte) 0, -27273042329615L, 1L, 2L, false),
           new ShapeRule("dang2", (byte) 5, -27273042329624L, -27273042329648L, 0L, false),
           new ShapeRule("", (byte) 1, -27273042329649L, 0L, -27273042329655L, false),
           new ShapeRule("", (byte) 1, -27273042329655L, -27273042329649L, 0L, false),
           new ShapeRule("", (byte) 1, -27273042329654L, 0L, -27273042329649L, false),
           new ShapeRule("", (byte) 0, -27273042329603L, 1L, 2L, true),
           new ShapeRule("", (byte) 0, -27273042329601L, 1L, 2L, true),
           new ShapeRule("", (byte) 0, -27273042329601L, 1L, 4L, true),
           new ShapeRule("", (byte) 0, -27273042329601L, 3L, 4L, true)
        };

        ShapeEntry[] staticNodes = new ShapeEntry[] {
                new ShapeEntry(-27273042329608L, -27273042329647L, -27273042329654L),
                new ShapeEntry(-27273042329642L, -27273042329639L, -27273042329655L),
                new ShapeEntry(-27273042329610L, -27273042329641L, 0L),
                new ShapeEntry(-27273042329642L, -27273042329638L, 0L),
                new ShapeEntry(-27273042329610L, -27273042329648L, 0L)
        };

        // In the first two handles the first three value slots are Long.MAX_VALUE; in the third it
        // is the next three.
        AdjustHandle[] heap = new AdjustHandle[] {
                new AdjustHandle(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, -27273042329613L, -27273042329642L, -27273042329634L),
                new AdjustHandle(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316902L, 0L, -27273042329612L, -27273042329610L, -27273042329638L),
                new AdjustHandle(false, 27273042316903L, 0L, -27273042329625L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329642L, -27273042329611L)
        };

        // No region accelerators are supplied.
        Region[] regionAccel = new Region[] { };

        Link regions = new Link(-27273042329608L, -27273042329609L);
        Link input = new Link(-27273042329610L, -27273042329611L);

        LayerData layerData = new LayerData(vocabulary, automaton, staticNodes, heap, regionAccel, regions, input);

        // The mode is set before buildRegions so the paths are built under mode 0.
        layerData.setMode(0);

        float x = initialX;
        float y = initialY;
        float width = element.getContentRect().getWidth();
        float height = element.getContentRect().getHeight();

        Rect bounds = new Rect(x, y, width, height);

        // Paired with restoreState at the end, so the hint set below and any drawing state change
        // stay within this call.
        GraphicsState savedState = canvas.saveState();

        canvas.setHint(4, true);

        // Created once from the sizer and reused for every path's stroke.
        Brush brush = TextLayoutUtil.createBrush(element.getSizer());

        PathBuilder[] paths = layerData.buildRegions(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());

        int numP = paths.length;

        // With no paths nothing is drawn and updateBounds is not called.
        if (numP == 0) {
            return;
        }

        for (int i = 0; i < numP; i++) {

            // The fill paint is made per path because it is created from that path.
            if (!element.getEventHandler().isEmpty()) {
                ClipPainter clipper = TextLayoutUtil.createFillPaint(element.getEventHandler(), paths[i]);
                canvas.fillPath(clipper, paths[i]);
            }

            // Stroking comes after filling, so the outline is drawn over the fill.
            if (!element.getSizer().isEmpty()) {
                canvas.strokePath(brush, paths[i]);
            }
        }

        // Bounds are updated while the saved state is still replaced, just before it is restored.
        super.updateBounds();

        canvas.restoreState(savedState);
    }
}
