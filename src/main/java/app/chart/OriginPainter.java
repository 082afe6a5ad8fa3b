/*
 * Fills an outline, built by a LayerData from two ShapeRules and constant region data, over an
 * element's content rectangle. buildShapes turns a rectangle into paths and needs no instance;
 * drawElement places the rectangle at the renderer's initial position, then inside a saved
 * graphics state fills each path with the brush from TextLayoutUtil.buildPath and calls
 * updateBounds.
 */
package app.chart;

import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.Rect;
import app.image.codec.Brush;

class OriginPainter extends ElementRenderer
{

    OriginPainter(Canvas engine, float layoutLeft, float layoutTop, PageLayoutOptions element)
    {
        super(engine, layoutLeft, layoutTop, element);
    }

    /**
     * Builds the outline paths for the given bounds.
     */
    static PathBuilder[] buildShapes(PageLayoutOptions element, Rect r)
    {
        // A new LayerData is built on each call, with mode 0 set before buildRegions is given the
        // rectangle's position and size.
        LayerData mat = new LayerData(new Edge[0],
                new ShapeRule[]{new ShapeRule("wd2", (byte) 0, -27273042329602L, 1L, 2L, true),
                        new ShapeRule("hd2", (byte) 0, -27273042329603L, 1L, 2L, true)}, null, null,
                new Region[]{new Region(new byte[]{1, 5}, new long[]{
                        -27273042329608L,
                        -27273042329609L,
                        -27273042329612L,
                        -27273042329609L,
                        -27273042329610L,
                        -27273042329613L,
                        -27273042329610L,
                        -27273042329611L}, 0L, 0L, (byte) 0, true, true)},
                new Link(-27273042329608L,
                        -27273042329609L),
                new Link(-27273042329610L,
                        -27273042329611L));

        mat.setMode(0);
        return mat.buildRegions(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    void drawElement()
    {
        // Unlike OffsetPainter, the initial position is used whatever the element's inline or
        // embedded flags.
        float newX = this.initialX;
        float newY = this.initialY;
        Rect bounds = new Rect(newX, newY,
                this.element.getContentRect().getWidth(), this.element.getContentRect().getHeight());
        PathBuilder[] shapes = buildShapes(this.element, bounds);

        int n = shapes.length;
        // With no paths nothing is drawn and updateBounds is skipped.
        if (n > 0)
        {
            // The state saved here is restored after filling, so hint 4 stays inside this
            // element's drawing.
            GraphicsState oldAttrs = this.canvas.saveState();
            this.canvas.setHint(4, true);

            PathBuilder outRect = new PathBuilder();
            outRect.addRect(bounds);

            TextLayoutUtil.createFillPaint(this.element.getEventHandler(), outRect);
            Brush brush = TextLayoutUtil.buildPath(this.element.getSizer());

            for (n = 0; n < shapes.length; ++n)
            {
                // An empty sizer suppresses every fill but not the updateBounds call.
                if (!this.element.getSizer().isEmpty())
                {
                    this.canvas.fill(brush, shapes[n]);
                }
            }
            super.updateBounds();
            this.canvas.restoreState(oldAttrs);
        }

    }
}
