/*
 * Fills a fixed outline, built by a LayerData from constant region data, over the element's
 * content rectangle. drawElement asks isRotatedText for the paths, then inside a saved graphics
 * state fills each one with the brush from TextLayoutUtil.buildPath and calls updateBounds. Both
 * methods place the rectangle at the renderer's initial position for inline or embedded elements
 * and at the negated outer-bounds origin otherwise.
 */
package app.chart;

import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.Rect;
import app.image.codec.Brush;

class OffsetPainter extends ElementRenderer
{

    OffsetPainter(Canvas engine, float layoutLeft, float layoutTop, PageLayoutOptions element)
    {
        super(engine, layoutLeft, layoutTop, element);
    }

    @Override
    void drawElement()
    {
        // Nothing is drawn, and updateBounds is not called, when no paths come back.
        PathBuilder[] shapes = this.isRotatedText();
        if (shapes.length > 0)
        {
            // The state saved before hint 4 is set is restored at the end, so the hint stays
            // inside this element's drawing.
            GraphicsState oldAttrs = this.canvas.saveState();
            this.canvas.setHint(4, true);
            float newX, newY;
            if (this.element.inline || this.element.hasEmbedded)
            {
                newX = this.initialX;
                newY = this.initialY;
            } else
            {
                // Same origin rule as isRotatedText, so the rectangle handed to createFillPaint
                // covers the same area as the paths.
                newX = -this.element.getOuterBounds().getX();
                newY = -this.element.getOuterBounds().getY();
            }

            Rect bounds = new Rect(newX, newY,
                    this.element.getContentRect().getWidth(), this.element.getContentRect().getHeight());

            PathBuilder outRect = new PathBuilder();
            outRect.addRect(bounds);

            TextLayoutUtil.createFillPaint(this.element.getEventHandler(), outRect);
            Brush brush = TextLayoutUtil.buildPath(this.element.getSizer());

            for (int n = 0; n < shapes.length; ++n)
            {
                // An empty sizer suppresses every fill, yet updateBounds below still runs.
                if (!this.element.getSizer().isEmpty())
                {
                    this.canvas.fill(brush, shapes[n]);
                }
            }
            super.updateBounds();
            this.canvas.restoreState(oldAttrs);
        }

    }

    PathBuilder[] isRotatedText()
    {
        LayerData mat = new LayerData(new Edge[0], new ShapeRule[0], null, null,
                new Region[]{new Region(new byte[]{1, 2, 2}, new long[]{
                        -27273042329608L,
                        -27273042329609L,
                        -27273042329610L,
                        -27273042329609L,
                        -27273042329610L,
                        -27273042329611L}, 0L, 0L, (byte) 0, true, true)},
                new Link(-27273042329608L,
                        -27273042329609L),
                new Link(-27273042329610L,
                        -27273042329611L));

        // Mode 0 is set before buildRegions is called with the rectangle's position and size.
        mat.setMode(0);
        float newX, newY;
        if (this.element.inline || this.element.hasEmbedded)
        {
            newX = this.initialX;
            newY = this.initialY;
        } else
        {
            newX = -this.element.getOuterBounds().getX();
            newY = -this.element.getOuterBounds().getY();
        }
        Rect rText = new Rect(newX, newY,
                this.element.getContentRect().getWidth(), this.element.getContentRect().getHeight());
        return mat.buildRegions(rText.getX(), rText.getY(), rText.getWidth(), rText.getHeight());
    }

}
