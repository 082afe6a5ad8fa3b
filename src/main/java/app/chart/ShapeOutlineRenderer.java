/*
 * Paints a rectangular box for an element and then fits the text area inside it. drawElement calls
 * drawOutline first, which fills the content rectangle and strokes its border, and then calls
 * updateBounds. For one case it turns rendering flag 4 off around that call. layoutText narrows
 * the bounds it is given by the four margins from getAnimation(), and it centres a narrower box
 * when the available width is too small.
 */
package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class ShapeOutlineRenderer extends ElementRenderer {
    ShapeOutlineRenderer(Canvas target, float x, float y, PageLayoutOptions options) {
        super(target, x, y, options);
    }

    /**
     * The fill runs only when the event handler is not "none", and the stroke only when the sizer
     * is not "none". Either step can run without the other.
     */
    private static void drawOutline(Canvas target, PageLayoutOptions options) {
        if(!options.getEventHandler().isNone()) {
            PathBuilder outlinePath = new PathBuilder();
            outlinePath.addRect(options.getContentRect());
            target.fillRect(TextLayoutUtil.createFillPaint(options.getEventHandler(), outlinePath), options.getContentRect());
        }

        if(!options.getSizer().isNone()) {
            // line ends are cleared while the box is stroked and restored afterwards
            int headStyle = options.getSizer().getOffset();
            int tailStyle = options.getSizer().getExtent();
            options.getSizer().setOffset(0);
            options.getSizer().setExtent(0);
            final Brush pen = TextLayoutUtil.createBrush(options.getSizer());
            // Both branches stroke the same rectangle. A thin border (width at most 1) on a box
            // that is neither inline nor embedded also gets the grey inner lines when a renderer
            // hook is set.
            if(options.getSizer().getWidth() <= 1.0f && !options.inline && !options.hasEmbedded) {
                target.drawRect(pen, options.getContentX(), options.getContentY(), options.getContentWidth(), options.getContentHeight());
                if(options.hasRendererHook) {
                    // Two grey lines run along the top and left edges, inset by the border width.
                    // For example, with border bounds at (10, 20), a 100 by 50 content box and
                    // width 1, the top line runs from (11, 21) to (109, 21) and the left line from
                    // (11, 21) to (11, 69).
                    final Brush shadowPen = new Brush(Color.create(0xFF, 105, 105, 105));
                    target.drawLine(shadowPen, options.getBorderBounds().getX() + options.getSizer().getWidth(), options.getBorderBounds().getY() + options.getSizer().getWidth(), options.getBorderBounds().getX() + options.getContentWidth() - options.getSizer().getWidth(), options.getBorderBounds().getY() + options.getSizer().getWidth());
                    target.drawLine(shadowPen, options.getBorderBounds().getX() + options.getSizer().getWidth(), options.getBorderBounds().getY() + options.getSizer().getWidth(), options.getBorderBounds().getX() + options.getSizer().getWidth(), options.getBorderBounds().getY() + options.getContentHeight() - options.getSizer().getWidth());
                }
            }
            else {
                target.drawRect(pen, options.getContentX(), options.getContentY(), options.getContentWidth(), options.getContentHeight());
            }

            // Putting back the saved head and tail values leaves the sizer as it was before this
            // call, because the brush has already been built with them set to zero.
            options.getSizer().setOffset(headStyle);
            options.getSizer().setExtent(tailStyle);
        }
    }

    @Override  // app.chart.ElementRenderer
    void drawElement() {
        GraphicsState savedState;
        ShapeOutlineRenderer.drawOutline(this.canvas, this.layout);
        // Rendering flag 4 is off only while the label draws over an unfilled box with a renderer hook
        // set. The saved state is then restored under the same condition.
        if(this.layout.getEventHandler().isNone() && this.layout.hasRendererHook) {
            savedState = this.canvas.getState();
            this.canvas.setRenderingFlag(4, false);
        }
        else {
            savedState = null;
        }

        // The text is laid out and drawn between the save and the restore, so flag 4 is off only
        // for the label.
        this.updateBounds();
        // This repeats the exact test used when saving, so restoreState runs only when a state was
        // actually captured. Both conditions must change together.
        if(this.layout.getEventHandler().isNone() && this.layout.hasRendererHook) {
            this.canvas.restoreState(savedState);
        }
    }

    @Override  // app.chart.ElementRenderer
    Rect layoutText(Rect bounds) {
        Size2 textSize;
        float width;
        // With alignH 1, the width of "A" is compared with the width left after the left and right
        // margins. For example, width 10 with margins 3 and 3 leaves 4. If "A" measures 6, x moves
        // by 10/2 - 6/2 = 2 and the width becomes 6. Otherwise, x 0 and width 100 with margins 5
        // and 5 give x 5 and width 90.
        if(1 == this.layout.getAlignH() && (textSize = this.canvas.measureText("A", this.layout.getFillStyle())).getWidth() > bounds.getWidth() - this.layout.getAnimation().getLeft() - this.layout.getAnimation().getRight()) {
            bounds.setX(bounds.getX() + bounds.getWidth() / 2.0f - textSize.getWidth() / 2.0f);
            width = textSize.getWidth();
        }
        else {
            bounds.setX(bounds.getX() + ((float)this.layout.getAnimation().getLeft()));
            width = bounds.getWidth() - ((float)(this.layout.getAnimation().getLeft() + this.layout.getAnimation().getRight()));
        }
        bounds.setWidth(width);

        float height;
        double margin;
        // When the font size does not fit the height left after the top and bottom margins, alignV
        // decides what happens. Value 9 moves y down by the top margin and takes off only that
        // margin. Any other non-zero value moves y down and takes off both margins. Value 0 keeps
        // y and takes off only the top margin.
        if(this.layout.getFillStyle().getSize() > bounds.getHeight() - this.layout.getAnimation().getTop() - this.layout.getAnimation().getBottom()) {
            if(9 == this.layout.getAlignV()) {
                bounds.setY(bounds.getY() + ((float)this.layout.getAnimation().getTop()));
                height = bounds.getHeight();
                margin = this.layout.getAnimation().getTop();
            }
            else if(this.layout.getAlignV() != 0) {
                bounds.setY(bounds.getY() + ((float)this.layout.getAnimation().getTop()));
                height = bounds.getHeight();
                margin = this.layout.getAnimation().getTop() + this.layout.getAnimation().getBottom();
            }
            else {
                height = bounds.getHeight();
                margin = this.layout.getAnimation().getTop();
            }
        }
        else {
            // Normal case: height 40 with top 4 and bottom 6 fits a size of 12, so y moves by 4
            // and the height becomes 30.
            bounds.setY(bounds.getY() + ((float)this.layout.getAnimation().getTop()));
            height = bounds.getHeight();
            margin = this.layout.getAnimation().getTop() + this.layout.getAnimation().getBottom();
        }
        bounds.setHeight(height - ((float)margin));

        // The bounds are changed in place and the same Rect object is returned.
        return bounds;
    }
}
