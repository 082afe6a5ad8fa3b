/*
 * Draws one page element onto a Canvas. The constructor picks a transform from the element's
 * opcode, flip flags and rotation, and applies it to the canvas once. drawElement then paints
 * shadow, fill, background and finally the label text under that transform. The matrix builders
 * record in transformed and flipped what they did, and drawLabel reads those flags when it
 * counter-rotates floating text. For opcodes 53 and 54 the constructor may change the element's
 * own rotation, and only dispose puts it back, so dispose must follow drawing.
 */
package app.chart;

import app.chart.common.util.Registry;
import app.chart.core.base.Renderer;
import c.b.a.ac.util.StringUtils;
import app.chart.common.util.geom.ClipPainter;
import app.chart.core.gfx.draw.SolidBrush;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.drawing.TextStyle;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;
import java.util.Iterator;

/**
 * Used in a fixed order: construct, which transforms the canvas, then drawElement, then dispose.
 */
class ElementRenderer implements Renderer
{
    protected Canvas canvas;
    protected PageLayoutOptions element;
    /** The same element (the name the callout and tile renderers use). */
    protected PageLayoutOptions layout;
    /**
     * Top-left corner of the drawn content box; buildRotation and the constructor's centre
     * rotation take the box position from here, not from the content rect's own x and y.
     */
    protected float originX;
    protected float originY;
    /**
     * Copies of the constructor's origin, kept apart from originX and originY.
     */
    protected float initialX;
    protected float initialY;
    protected float offset;
    /**
     * Only ever goes from false to true, through setFinished from dispose.
     */
    protected boolean finished = false;
    /**
     * Set by every matrix builder and by the constructor's centre rotation; drawLabel then adds
     * the document angle when it turns floating text back.
     */
    protected boolean transformed = false;
    /**
     * Set by the three flip-capable builders even when no flip flag is on; drawLabel then reads
     * the document's linked and auto-size flags as mirror signs.
     */
    protected boolean flipped = false;
    /**
     * True only while drawFill runs.
     */
    protected boolean drawing = false;
    // the rotation before opcode 53 or 54 turned the element by 180
    private Integer savedRotation;

    /**
     * Rotates by the given angle about the centre of a box at originX/originY with the content
     * rect's size: translate to the centre, rotate, translate back. A 100 by 40 box at (10, 20)
     * pivots at (60, 40).
     */
    private AffineTransform buildRotation(int rotation)
    {
        AffineTransform matrix = new AffineTransform();

        Rect bounds = new Rect(originX, originY, element.getContentRect().getWidth(), element.getContentRect().getHeight());
        Point midpoint = new Point(bounds.getX()+bounds.getWidth()/2F, bounds.getY()+bounds.getHeight()/2F);
        float cx = midpoint.getX();
        MathUtil3.validate(cx);
        float cy = midpoint.getY();
        MathUtil3.validate(cy);
        matrix.translate(cx, cy);
        matrix.rotate(rotation);
        cx = midpoint.getX();
        MathUtil3.validate(cx);
        cy = midpoint.getY();
        MathUtil3.validate(cy);
        matrix.translate(-cx, -cy);

        transformed = true;

        return matrix;
    }

    /**
     * Divides the format scale of the link target and of every pending item's target by the
     * factor; drawLabel passes the larger of its two canvas scales. The loop's update expression
     * runs after item is read, so each item is scaled once.
     */
    private void scaleStrokes(float factor)
    {
        scaleStrokeWidth(element.linkTarget, factor);
        if (element.getPendingItems()!=null)
        {
            BoxTextRun item;
            for (Iterator iterator = element.getPendingItems().iterator(); iterator.hasNext(); scaleStrokeWidth(item.target, factor))
                item = (BoxTextRun)iterator.next();

        }
    }

    /**
     * Null targets are skipped, and only formats whose isVisible returns false are changed.
     */
    private static void scaleStrokeWidth(LinkTarget target, float factor)
    {
        if (target==null)
            return;
        SeriesFormat series = target.getFormat();
        if (!series.isVisible())
            series.setScale(series.getScale()/factor);
    }

    /**
     * True only for an element that is not enabled, in a document with z-index count 2, with a
     * drawable link target, zero angle, an orientation other than 0, 1 or 3, and at least two
     * characters; drawLabel then lets the box grow to the measured text.
     */
    private boolean isRotatedText()
    {
        if (element.enabled)
            return false;
        if (element.ownerDocument.getZIndexCount()!=2)
            return false;
        if (!TextLayoutUtil.isDrawable(element.linkTarget))
            return false;
        if (element.getAngle()!=0.0D)
            return false;
        if (element.getOrientation()==3)
            return false;
        if (element.getOrientation()==0)
            return false;
        if (element.getOrientation()==1)
            return false;
        return element.getText()!=null && element.getText().length()>1;
    }

    /**
     * Orientation 0 counts as a text angle of -90, 1 as 90, any other as 0, and 3 is never a
     * quarter turn. The difference from the element angle goes through Math.abs and then modulo
     * 360: orientation 0 with angle 0 gives 90 (true), orientation 1 with angle 90 gives 0
     * (false).
     */
    private boolean isQuarterTurn()
    {
        if (element.getOrientation()==3)
            return false;
        int textRotationAngle = 0;
        if (element.getOrientation()==0)
            textRotationAngle = -90;
        else
        if (element.getOrientation()==1)
            textRotationAngle = 90;
        int diff = Math.abs(textRotationAngle-(int)element.getAngle())%360;
        if (diff==90 || diff==270)
            return true;
        return false;
    }

    /**
     * Rotates by the element's rotation about its content centre. For a sideways, read-only
     * element the pivot takes its x from content y and its y from content x, and a shift of (h/2 -
     * w/2, w/2 - h/2) follows: width 100, height 40 gives (-30, 30).
     */
    private AffineTransform buildVerticalMatrix(PageLayoutOptions element)
    {
        AffineTransform matrix = new AffineTransform();
        float cx, cy;
        if (element.isSidewaysRotation() && element.isReadOnly())
        {
            cx = element.getContentY()+element.getContentHeight()/2F;
            cy = element.getContentX()+element.getContentWidth()/2F;
        } else
        {
            cx = element.getContentX()+element.getContentWidth()/2F;
            cy = element.getContentY()+element.getContentHeight()/2F;
        }
        float angle = element.getRotation();
        MathUtil3.validate(cx);
        MathUtil3.validate(cy);
        matrix.rotate(angle, new Point(cx, cy));
        if (element.isSidewaysRotation() && element.isReadOnly())
        {
            cx = element.getContentHeight()/2F-element.getContentWidth()/2F;
            MathUtil3.validate(cx);
            cy = element.getContentWidth()/2F-element.getContentHeight()/2F;
            MathUtil3.validate(cy);
            matrix.translate(cx, cy);
        }
        transformed = true;
        return matrix;
    }

    @Override
    public void dispose()
    {
        setFinished(true);
        Registry.unregister(this);
        // Puts back the rotation the constructor changed for opcode 53 or 54; clearing the field
        // keeps a second dispose from restoring it again.
        if (savedRotation!=null)
            element.setRotation(savedRotation);
        savedRotation = null;
    }

    /**
     * Returns a fresh PathBuilder whatever the rect; drawFill and drawDecoration fill the path
     * returned here, and drawBackground reaches it through createOutline.
     */
    PathBuilder createPaint(Rect rect)
    {
        return new PathBuilder();
    }

    /** The path the line strokes: the area's own path unless a figure strokes other paths. */
    PathBuilder createOutline(Rect rect)
    {
        return createPaint(rect);
    }

    /**
     * The result holds an x,y offset in its width and height. First the bounding size of a width
     * by height box turned by angle degrees, then half its growth on each axis, rotated by the
     * angle and negated per flip flag. For 90 degrees and 100 by 40: bounds 40 by 100, growth
     * (-30, 30), result about (30, 30).
     */
    Size2 computeRotatedBounds(int angle, float width, float height, boolean flipY, boolean flipX)
    {
        Size2 dimensions = new Size2();
        double rad = angle/180D*3.141592653589793D;
        dimensions.setWidth((float)(Math.abs(Math.cos(rad))*(double)width+Math.abs(Math.sin(rad))*(double)height));
        dimensions.setHeight((float)(Math.abs(Math.sin(rad))*(double)width+Math.abs(Math.cos(rad))*(double)height));
        float deltaX = (dimensions.getWidth()-width)/2F;
        float deltaY = (dimensions.getHeight()-height)/2F;
        double scaleX = flipY ? -1D : 1.0D;
        double scaleY = flipX ? -1D : 1.0D;
        double rotatedX = scaleX*(deltaX*Math.cos(rad)+deltaY*Math.sin(rad));
        double rotatedY = scaleY*(deltaX*-Math.sin(rad)+deltaY*Math.cos(rad));
        dimensions.setWidth((float)rotatedX);
        dimensions.setHeight((float)rotatedY);
        return dimensions;
    }

    /**
     * Draws the label over the content rect; drawElement calls it last, so text is painted after
     * fill and background.
     */
    void updateBounds()
    {
        drawLabel(element.getContentRect());
    }

    /**
     * Stores the outline path as the element's background image, then fills it with a brush built
     * from the sizer inside a saved canvas state.
     */
    void drawBackground(Canvas canvas, float x, float y, float width, float height)
    {
        PathBuilder paint = createOutline(new Rect(x, y, width, height));
        element.setBackgroundImage(paint);
        GraphicsState state = canvas.save();
        Brush brush = TextLayoutUtil.buildPath(element.getSizer());
        canvas.setFlag(4, true);
        canvas.fill(brush, paint);
        canvas.restore(state);
    }

    /**
     * The argument is not read; the flag only ever becomes true.
     */
    protected void setFinished(boolean finished)
    {
        if (!this.finished)
            this.finished = true;
    }

    /**
     * When the event handler has a fill of kind 0 whose gradient is not fixed, subtracts the
     * element's rotation from the gradient angle, e.g. gradient 90 and rotation 30 give 60.
     * Returns whether it changed, so drawFill can set the old angle back.
     */
    protected boolean adjustOffset(PageLayoutOptions element)
    {
        boolean flag = !element.getEventHandler().isEmpty() && element.getEventHandler().getFormat().getKind()==0 && !element.getEventHandler().getFormat().getGradient().isFixed();
        if (flag)
            element.getEventHandler().getFormat().getGradient().setAngle(element.getEventHandler().getFormat().getGradient().getAngle()-element.getRotation());
        return flag;
    }

    /**
     * With a border rect of positive width and height, puts it in rects[0] with its x replaced by
     * the x of the bounds expandBoundsAround computes from the content rect and angle, and returns
     * true; otherwise rects[0] is left alone and false is returned.
     */
    protected boolean fillBoundsFromBox(Rect rects[])
    {
        if (element.getBorderRect()!=null && element.getBorderRect().getWidth()>0.0F && element.getBorderRect().getHeight()>0.0F)
        {
            rects[0] = element.getBorderRect();
            rects[0].setX(ShapeFactory.expandBoundsAround(element.getContentRect(), (float)element.getAngle(), element.getBorderRect()).getX());
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Stores the element under both field names, then builds one matrix by opcode and applies it
     * to the canvas.
     */
    ElementRenderer(Canvas canvas, float originX, float originY, PageLayoutOptions element)
    {
        offset = 0.0F;
        this.canvas = canvas;
        this.element = element;
        this.layout = element;
        this.originX = originX;
        this.originY = originY;
        initialX = originX;
        initialY = originY;
        // Stays identity for every case that sets nothing and for all centre-rotation cases, and
        // is applied to the canvas at the end either way.
        AffineTransform matrix = new AffineTransform();
        // set when the element is rotated about the centre of its box
        boolean centerRotation = false;
        switch(element.getOpcode())
        {
        case 0:
        case 19:
            // Opcodes 0 and 19 are transformed only when flipped or rotated.
            if (element.isFlipY() || element.isFlipX() || element.getRotation()!=0)
                matrix = buildRotatedMatrix(element);
            break;

        case 1:
            // Inline: flipY is set for this build from the container's mirroring (mirrored
            // container and not flipX and not floating, or unmirrored container and flipX);
            // otherwise display type 6 clears it, and the original value is put back after the
            // matrix is built.
            if (element.inline)
            {
                boolean flipY = element.isFlipY();
                Object container = element.ownerDocument.container;
                if (container instanceof ShapeList)
                {
                    if (!((ShapeList)container).isMirrored() && element.isFlipX()
                            || ((ShapeList)element.ownerDocument.container).isMirrored() && !element.isFlipX() && !element.isFloating())
                        element.setFlipY(true);
                    else
                    if (6==element.getDisplayType())
                        element.setFlipY(false);
                }
                matrix = buildRotatedMatrix(element);
                element.setFlipY(flipY);
                break;
            }
            // Not inline from here: nothing is applied for zero or negative rotation, or for
            // rotation 180 with flipX.
            if (element.getRotation()<=0 || element.getRotation()==180 && element.isFlipX())
                break;
            // element.inline is false at this point, so only hasEmbedded picks buildRotation.
            if (element.inline || element.hasEmbedded)
                matrix = buildRotation(element.getRotation());
            else
                matrix = buildVerticalMatrix(element);
            break;

        case 2:
        case 13:
        case 20:
        case 66:
        case 67:
        case 68:
        case 87:
        case 2061:
            // These opcodes are rotated about the box centre below, and only when rotation is
            // non-zero.
            centerRotation = element.getRotation()!=0;
            break;

        case 3:
            // Inline uses the rotated matrix; embedded rotates about the centre when rotated; any
            // other uses the flipped matrix.
            if (element.inline)
                matrix = buildRotatedMatrix(element);
            else
            if (element.hasEmbedded)
                centerRotation = element.getRotation()!=0;
            else
                matrix = buildFlippedMatrix(element);
            break;

        case 32:
            // Inline is transformed only when flipped or rotated; otherwise the centre rotation
            // below applies.
            if (element.inline)
            {
                if (element.isFlipY() || element.isFlipX() || element.getRotation()!=0)
                    matrix = buildRotatedMatrix(element);
                break;
            }
            centerRotation = element.getRotation()!=0;
            break;

        case 33:
        case 36:
        case 37:
        case 39:
        case 40:
        case 41:
        case 47:
        case 184:
            // Inline uses the rotated matrix, any other the flipped one.
            if (element.inline)
                matrix = buildRotatedMatrix(element);
            else
                matrix = buildFlippedMatrix(element);
            break;

        case 34:
        case 35:
        case 38:
            // Inline uses the rotated matrix, any other the label matrix built from the border
            // bounds.
            if (element.inline)
                matrix = buildRotatedMatrix(element);
            else
                matrix = buildLabelMatrix(element);
            break;

        case 53:
            // With flipX the rotation is used as is, and nothing is applied unless it is positive;
            // without flipX it is turned by 180 first, even when it was 0.
            if (element.isFlipX())
            {
                if (element.getRotation()<=0)
                    break;
            } else
            {
                // This changes the element's own rotation for this draw, not only the matrix, and
                // setRotation wraps the sum, so 270 becomes 90. dispose puts the rotation back.
                savedRotation = element.getRotation();
                element.setRotation(element.getRotation()+180);
            }
            matrix = buildRotation(element.getRotation());
            break;

        case 54:
            // Opcode 53 with the flipX test reversed.
            if (!element.isFlipX())
            {
                if (element.getRotation()<=0)
                    break;
            } else
            {
                savedRotation = element.getRotation();
                element.setRotation(element.getRotation()+180);
            }
            matrix = buildRotation(element.getRotation());
            break;

        case 104:
        case 105:
            // Always the flipped matrix, with or without flags.
            matrix = buildFlippedMatrix(element);
            break;

        default:
            // Only positive rotations: detached elements use the vertical matrix, inline or
            // embedded ones buildRotation.
            if (element.getRotation()>0)
                if (!element.inline && !element.hasEmbedded)
                    matrix = buildVerticalMatrix(element);
                else
                    matrix = buildRotation(element.getRotation());
            break;
        }
        if (centerRotation)
        {
            // rotate about the centre of the content box, or of the border box when the content box is empty
            Rect bounds = new Rect(originX, originY, element.getContentRect().getWidth(), element.getContentRect().getHeight());
            if (element.getContentRect().getHeight()==0.0F || element.getContentRect().getWidth()==0.0F)
                bounds = new Rect(element.getBorderBounds().getX(), element.getBorderBounds().getY(), element.getBorderBounds().getWidth(), element.getBorderBounds().getHeight());
            Point midpoint = new Point(bounds.getX()+bounds.getWidth()/2F, bounds.getY()+bounds.getHeight()/2F);
            float cx = midpoint.getX();
            MathUtil3.validate(cx);
            float cy = midpoint.getY();
            MathUtil3.validate(cy);
            matrix.translate(cx, cy);
            matrix.rotate(element.getRotation());
            cx = midpoint.getX();
            MathUtil3.validate(cx);
            cy = midpoint.getY();
            MathUtil3.validate(cy);
            matrix.translate(-cx, -cy);
            transformed = true;
        }
        // The single transform for this renderer; all later drawing happens inside it.
        canvas.transform(matrix);
    }

    /**
     * Mirrors and rotates about the content centre, with pivot axes swapped for sideways elements.
     */
    AffineTransform buildFlippedMatrix(PageLayoutOptions element)
    {
        float cx, cy, shiftX;
        if (element.isSidewaysRotation())
        {
            cx = element.getContentY()+element.getContentHeight()/2F;
            cy = element.getContentX()+element.getContentWidth()/2F;
        } else
        {
            cx = element.getContentX()+element.getContentWidth()/2F;
            cy = element.getContentY()+element.getContentHeight()/2F;
        }
        float sx = 1.0F;
        float sy = 1.0F;
        shiftX = 0.0F;
        float shiftY = 0.0F;
        // isFlipY negates x and isFlipX negates y; adding twice the centre mirrors about it, so x
        // becomes 2cx - x: with cx 50, x 30 maps to 70.
        if (element.isFlipY())
        {
            sx = -1F;
            shiftX = cx*2F;
            MathUtil3.validate(shiftX);
        }
        if (element.isFlipX())
        {
            sy = -1F;
            shiftY = cy*2F;
            MathUtil3.validate(shiftY);
        }
        AffineTransform matrix = new AffineTransform(sx, 0.0F, 0.0F, sy, shiftX, shiftY);
        flipped = true;
        // Exactly one mirror reverses the turning direction, so the angle is negated; two mirrors
        // cancel out.
        float angle = element.isFlipY() ^ element.isFlipX() ? -element.getRotation() : element.getRotation();
        MathUtil3.validate(cx);
        MathUtil3.validate(cy);
        matrix.rotate(angle, new Point(cx, cy));
        transformed = true;
        if (element.isSidewaysRotation())
        {
            // Detached sideways elements always get the shift (h/2 - w/2, w/2 - h/2).
            if (!element.hasEmbedded && !element.inline)
            {
                cx = element.getContentHeight()/2F-element.getContentWidth()/2F;
                MathUtil3.validate(cx);
                cy = element.getContentWidth()/2F-element.getContentHeight()/2F;
            } else
            {
                // Inline or embedded sideways elements get the shift only at rotation 270 with no
                // flips; otherwise the matrix returns without it.
                if (element.getRotation()!=270 || element.isFlipX() || element.isFlipY())
                    return matrix;
                cx = element.getContentHeight()/2F-element.getContentWidth()/2F;
                MathUtil3.validate(cx);
                cy = element.getContentWidth()/2F-element.getContentHeight()/2F;
            }
            MathUtil3.validate(cy);
            matrix.translate(cx, cy);
        }
        return matrix;
    }

    /**
     * Returns the input rect unchanged when there is no border rect of positive size, else the
     * border rect with its adjusted x.
     */
    Rect clampToBox(Rect inputRect)
    {
        Rect rect = inputRect;
        Rect rects[] = {
            rect
        };
        fillBoundsFromBox(rects);
        rect = rects[0];
        return rect;
    }

    /**
     * Paints shadow and fill (only when the event handler is non-empty), then the sizer
     * background, then the label, all inside one saved canvas state.
     */
    void drawElement()
    {
        new Rect(originX, originY, element.getContentRect().getWidth(), element.getContentRect().getHeight());
        GraphicsState state = canvas.save();
        canvas.setFlag(4, true);
        if (!element.getEventHandler().isEmpty())
        {
            drawDecoration(canvas, originX, originY, element.getContentRect().getWidth(), element.getContentRect().getHeight());
            drawFill(canvas, originX, originY, element.getContentRect().getWidth(), element.getContentRect().getHeight());
        }
        if (!element.getSizer().isEmpty())
            drawBackground(canvas, originX, originY, element.getContentRect().getWidth(), element.getContentRect().getHeight());
        updateBounds();
        canvas.restore(state);
    }

    void drawFill(Canvas canvas, float x, float y, float width, float height)
    {
        Rect rect = new Rect(x, y, width, height);
        drawing = true;
        PathBuilder paint = createPaint(rect);
        // A null path from createPaint ends the fill at once, with drawing reset.
        if (paint==null)
        {
            drawing = false;
            return;
        }
        GraphicsState state = canvas.save();
        canvas.setFlag(4, true);
        // The gradient angle is read before adjustOffset may change it.
        double angle = element.getEventHandler().getFormat().getGradient().getAngle();
        boolean flag = adjustOffset(element);
        // The path must be stored first, because drawTextLine fills element.getBackgroundImage().
        element.setBackgroundImage(paint);
        if (element.ownerDocument.getEffects()==null)
        {
            ClipPainter brush = TextLayoutUtil.createFillPaint(element.getEventHandler(), paint);
            canvas.fill(brush, paint);
        } else
        {
            drawTextLine(canvas, x, y, width, height);
        }
        // The saved gradient angle is restored whenever adjustOffset changed it.
        if (flag)
            element.getEventHandler().getFormat().getGradient().setAngle(angle);
        canvas.restore(state);
        drawing = false;
    }

    /**
     * Measures only the first character, or "A" when the text is null or empty. If that glyph is
     * wider than the room between left and right margins, a glyph-wide box is centred in the
     * bound; else the bound is inset by the margins. Bound width 20, margins 8 and 8, glyph 6: x
     * grows by 7 and width becomes 6.
     */
    Rect layoutText(Rect bound)
    {
        String text = "A";
        if (element.getText()!=null && !StringUtils.isEqual("", element.getText()))
            text = Character.toString(element.getText().charAt(0));
        Size2 size = canvas.measureText(text, element.getFont());
        if (size.getWidth()>bound.getWidth()-(float)element.getMargins().getLeft()-(float)element.getMargins().getRight())
        {
            bound.setX(bound.getX()+bound.getWidth()/2F-size.getWidth()/2F);
            bound.setWidth(size.getWidth());
        } else
        {
            bound.setX(bound.getX()+(float)element.getMargins().getLeft());
            bound.setWidth(bound.getWidth()-(float)(element.getMargins().getLeft()+element.getMargins().getRight()));
        }
        // Top and bottom margins are always taken off; the passed rect itself is changed and
        // returned.
        bound.setY(bound.getY()+(float)element.getMargins().getTop());
        bound.setHeight(bound.getHeight()-(float)(element.getMargins().getTop()+element.getMargins().getBottom()));
        return bound;
    }

    /**
     * Fills the path drawFill stored as the background image with the event handler's fill paint.
     */
    protected void drawTextLine(Canvas canvas, float x, float y, float width, float height)
    {
        element.ownerDocument.getEffects();
        PathBuilder paint = element.getBackgroundImage();
        ClipPainter brush = TextLayoutUtil.createFillPaint(element.getEventHandler(), paint);
        canvas.fill(brush, paint);
    }

    /**
     * Like buildFlippedMatrix but with no sideways shift, and the pivot axes are swapped only for
     * sideways elements that are not inline.
     */
    AffineTransform buildRotatedMatrix(PageLayoutOptions element)
    {
        float cx, cy, shiftX;
        if (element.inline || !element.isSidewaysRotation())
        {
            cx = element.getContentX()+element.getContentWidth()/2F;
            cy = element.getContentY()+element.getContentHeight()/2F;
        } else
        {
            cx = element.getContentY()+element.getContentHeight()/2F;
            cy = element.getContentX()+element.getContentWidth()/2F;
        }
        float sx = 1.0F;
        float sy = 1.0F;
        shiftX = 0.0F;
        float shiftY = 0.0F;
        if (element.isFlipY())
        {
            sx = -1F;
            shiftX = cx*2F;
            MathUtil3.validate(shiftX);
        }
        if (element.isFlipX())
        {
            sy = -1F;
            shiftY = 2F*cy;
            MathUtil3.validate(shiftY);
        }
        AffineTransform matrix = new AffineTransform(sx, 0.0F, 0.0F, sy, shiftX, shiftY);
        flipped = true;
        boolean flag = element.isFlipY() ^ element.isFlipX();
        float angle = element.getRotation();
        if (flag)
            angle = -angle;
        MathUtil3.validate(cx);
        MathUtil3.validate(cy);
        matrix.rotate(angle, new Point(cx, cy));
        transformed = true;
        return matrix;
    }

    protected void drawDecoration(Canvas canvas, float x, float y, float width, float height)
    {
        // No shadow is drawn when the document style has none or the element is inline.
        ShapeShadow font = element.ownerDocument.getStyle().getShadow();
        if (font==null || element.inline)
            return;
        GraphicsState state = canvas.save();
        // The shadow distance is multiplied by the square root of two, so 5 becomes about 7.07,
        // along the shadow direction less the document angle.
        double distance = Math.sqrt(2D)*font.getDistance();
        double direction = font.getDirection()-element.ownerDocument.getAngle();
        font.getBlur();
        float dx = (float)(distance*Math.cos(AngleMath.toRadians(direction)));
        float dy = (float)(distance*Math.sin(AngleMath.toRadians(direction)));
        float a = (float)Math.cos(AngleMath.toRadians(direction));
        float b = (float)Math.sin(AngleMath.toRadians(direction));
        // The offset moves the canvas, since most renderers place their outline at initialX/Y.
        canvas.translate(dx, dy);
        Rect r = new Rect(x, y, width, height);
        SolidBrush brush = new SolidBrush(font.getColor());
        // The shadow is the element's own paint path filled with the shadow colour under the
        // shifted canvas.
        canvas.fill(brush, createPaint(r));
        canvas.restore(state);
    }

    void drawLabel(Rect inputRect)
    {
        // Text of exactly one newline draws nothing, nor does a clamped bound with no positive
        // width or height.
        if ("\n".equals(element.getText()))
            return;
        Rect bound = clampToBox(inputRect);
        if (bound.getHeight()<=0.0F || bound.getWidth()<=0.0F)
            return;
        // Stretches the text to fill the box: the canvas is moved (and for fill types 172 and 173
        // skewed), then scaled so the measured text matches the box.
        if (element.isSpecialFillPlacement())
        {
            GraphicsState state = canvas.save();
            canvas.setHint(4, false);
            Dash dims = element.getFont();
            Size2 size = canvas.measureText(element.getText(), dims);
            // Descent in font units scaled to the font size: for a 12-point font with descent 200
            // of 1000 units this is 2.4, and it is taken off the measured height.
            float descent = dims.getSize()*dims.getFamily().getDescent(dims.getStyle())/dims.getFamily().getUnitsPerEm(dims.getStyle());
            size.setHeight(size.getHeight()-descent);
            Rect rect = new Rect(bound.getX(), bound.getY(), bound.getWidth(), bound.getHeight());
            FillSettings fill = element.stateRef;
            // The split fraction x defaults to 0.5 or comes from the first adjustment.
            if (fill!=null && (fill.getType()==172 || element.stateRef.getType()==173))
            {
                float x = 0.5F;
                if (element.stateRef.getAdjustments().getCount()>0)
                    x = (float)element.stateRef.getAdjustments().get(0).getValue();
                double angle;
                if (element.stateRef.getType()==172)
                {
                    // Type 172 uses the lower part of the box below the split. Width 100, height
                    // 40, x 0.5: angle is atan(0.2), about 0.197 rad with cosine 0.981; y moves
                    // down 20, width becomes about 101.98 and height about 19.6.
                    angle = Math.atan((bound.getHeight()*x)/bound.getWidth());
                    rect.setY(bound.getY()+bound.getHeight()*x);
                    rect.setWidth((float)((double)bound.getWidth()/Math.cos(angle)));
                    rect.setHeight((float)((double)(bound.getHeight()*(1.0F-x))*Math.cos(angle)));
                } else
                if (element.stateRef.getType()==173)
                {
                    // Type 173 uses the upper part with a negative angle of atan(h(1-x)/w) and
                    // height h*x times the cosine.
                    angle = -Math.atan((bound.getHeight()*(1.0F-x))/bound.getWidth());
                    rect.setY(bound.getY());
                    rect.setWidth((float)((double)bound.getWidth()/Math.cos(-angle)));
                    rect.setHeight((float)((double)(bound.getHeight()*x)*Math.cos(-angle)));
                } else
                {
                    angle = 0.0D;
                }
                AffineTransform matrix = new AffineTransform((float)Math.cos(angle), -(float)Math.sin(angle), 0.0F, (float)(1.0D/Math.cos(angle)), rect.getX(), rect.getY());
                canvas.transform(matrix);
            } else
            {
                canvas.translate(rect.getX(), rect.getY());
            }
            float scaleX = 1.0F;
            float scaleY = 1.0F;
            // Width keeps one unit free on each side, so a box 2 wide or narrower is not scaled;
            // zero text sizes leave a scale at 1.
            if (size.getWidth()>0.0F && rect.getWidth()>2.0F)
                scaleX = (rect.getWidth()-2.0F)/size.getWidth();
            if (size.getHeight()>0.0F)
                scaleY = rect.getHeight()/size.getHeight();
            canvas.scale(scaleX, scaleY);
            // From here rect is in the scaled space: origin at 0, y raised by 0.7 of the descent,
            // and size divided by the scales so it maps back onto the target box.
            rect.setX(0.0F);
            descent = -0.7F*descent;
            rect.setY(descent);
            rect.setWidth(rect.getWidth()/scaleX);
            rect.setHeight(rect.getHeight()/scaleY);
            scaleStrokes(Math.max(scaleX, scaleY));
            TextLayoutUtil.drawShapeText(canvas, element, rect, element.getText(), element.getOrientation(), dims, element.getFontSettings(), element.getAlignH(), element.getAlignV(), element.getBorderWidth());
            canvas.restore(state);
            return;
        }
        int chartType = element.ownerDocument.getChartHolder().getFormatState().getRevisionCode();

        // For revision codes 168 to 171 layoutText is skipped; inline elements are instead moved
        // up and left by the top and left margins.
        if (chartType==170 || chartType==171 || chartType==169 || chartType==168)
        {
            if (element.inline)
            {
                bound.setX(bound.getX()-(float)element.getMargins().getLeft());
                bound.setY(bound.getY()-(float)element.getMargins().getTop());
            }
        } else
        {
            bound = layoutText(bound);
            int fontHeight = (int)element.getFont().getSize();
            // With zero angle a bound lower than the font size is grown to it, centred: height 8
            // with font 12 moves y up 2 and sets height 12.
            if (bound.getHeight()<(float)fontHeight && (int)element.getAngle()==0)
                bound = new Rect(bound.getX(), bound.getY()-((float)fontHeight-bound.getHeight())/2F, bound.getWidth(), fontHeight);
            // An unrotated element at a quarter-turn text direction is widened the same way to at
            // least the font size.
            if (element.getRotation()==0 && isQuarterTurn() && bound.getWidth()<(float)fontHeight)
                bound = new Rect(bound.getX()-((float)fontHeight-bound.getWidth())/2F, bound.getY(), fontHeight, bound.getHeight());
        }
        // Each unit of flags moves the text 48 to the right.
        if (element.flags!=0)
            bound.setX(bound.getX()+(float)(element.flags*48));
        GraphicsState floatingState = null;
        // Floating text is turned back about the bound centre by the summed angle of the document
        // and its grouped parents, with mirror signs, and the state is restored after drawing.
        if (element.isFloating())
        {
            floatingState = canvas.save();
            float cx = bound.getX()+bound.getWidth()/2F;
            float cy = bound.getY()+bound.getHeight()/2F;
            double angle = 0.0D;
            if (transformed)
                angle = element.ownerDocument.getAngle();
            float sx = 1.0F;
            float sy = 1.0F;
            if (flipped)
            {
                sx = !element.ownerDocument.isLinked() ? 1.0F : -1F;
                sy = !element.ownerDocument.isAutoSize() ? 1.0F : -1F;
            }
            double scale = (double)sx*(double)sy*angle;
            // The update expression runs after each step up, so each parent's angle is added with
            // the signs already toggled by that parent's linked and auto-size flags.
            for (DrawingShape parent = element.ownerDocument; parent.isGroupedChild(); scale += (double)sx*(double)sy*(double)parent.getAngle())
            {
                parent = parent.getParentObject();
                if (parent.isLinked())
                    sx = -sx;
                if (parent.isAutoSize())
                    sy = -sy;
            }

            scale %= 360D;
            AffineTransform transform = new AffineTransform();
            MathUtil3.validate(cx);
            MathUtil3.validate(cy);
            transform.translate(cx, cy);
            transform.rotate((float)(-scale));
            transform.concatenate(new AffineTransform(sx, 0.0F, 0.0F, sy, 0.0F, 0.0F), 0);
            MathUtil3.validate(cx);
            MathUtil3.validate(cy);
            transform.translate(-cx, -cy);
            canvas.transform(transform);
        }
        // Measures the text in a 10000 by 10000 box; only when it is wider than the bound and
        // taller than 1.5 times the font size does the bound take the measured size.
        if (isRotatedText())
        {
            Rect orig = MathUtil3.copy(bound);
            orig.setWidth(10000F);
            orig.setHeight(10000F);
            Size2 textSize = TextLayoutUtil.measureText(canvas, element, orig, element.getText(), element.getOrientation(), element.getFont(), element.getFontSettings(), element.getAlignH(), element.getAlignV(), element.getBorderWidth());
            if (textSize.getWidth()>bound.getWidth() && textSize.getHeight()>element.getFont().getSize()*3F/2F)
            {
                bound.setWidth(textSize.getWidth());
                bound.setHeight(textSize.getHeight());
            }
        }

        TextLayoutUtil.drawShapeText(canvas, element, bound, element.getText(), element.getOrientation(), element.getFont(), element.getFontSettings(), element.getAlignH(), element.getAlignV(), element.getBorderWidth());
        if (element.isFloating())
            canvas.restore(floatingState);
    }

    /**
     * Mirrors and rotates about the centre of the border bounds, then moves by the offset
     * computeRotatedBounds gives for the rotation and flips.
     */
    AffineTransform buildLabelMatrix(PageLayoutOptions element)
    {
        float cx, cy, shiftX;
        if (element.isSidewaysRotation())
        {
            // For sideways elements the pivot adds half the height to x and half the width to y,
            // while the other builders swap the content x and y.
            cx = element.getBorderBounds().getX()+element.getBorderBounds().getHeight()/2F;
            cy = element.getBorderBounds().getY()+element.getBorderBounds().getWidth()/2F;
        } else
        {
            cx = element.getBorderBounds().getX()+element.getBorderBounds().getWidth()/2F;
            cy = element.getBorderBounds().getY()+element.getBorderBounds().getHeight()/2F;
        }
        float sx = 1.0F;
        float sy = 1.0F;
        shiftX = 0.0F;
        float shiftY = 0.0F;
        if (element.isFlipY())
        {
            sx = -1F;
            shiftX = cx*2F;
            MathUtil3.validate(shiftX);
        }
        if (element.isFlipX())
        {
            sy = -1F;
            shiftY = 2F*cy;
            MathUtil3.validate(shiftY);
        }
        AffineTransform matrix = new AffineTransform(sx, 0.0F, 0.0F, sy, shiftX, shiftY);
        flipped = true;
        boolean flag = element.isFlipY() ^ element.isFlipX();
        float angle = element.getRotation();
        if (flag)
            angle = -angle;
        MathUtil3.validate(cx);
        MathUtil3.validate(cy);
        matrix.rotate(angle, new Point(cx, cy));
        transformed = true;
        Size2 boundsOffset = new Size2();
        // Sideways elements pass the border height as width and the width as height.
        if (element.isSidewaysRotation())
            boundsOffset = computeRotatedBounds(element.getRotation(), element.getBorderBounds().getHeight(), element.getBorderBounds().getWidth(), element.isFlipY(), element.isFlipX());
        else
            boundsOffset = computeRotatedBounds(element.getRotation(), element.getBorderBounds().getWidth(), element.getBorderBounds().getHeight(), element.isFlipY(), element.isFlipX());
        matrix.translate(boundsOffset.getWidth(), boundsOffset.getHeight());
        return matrix;
    }

    /**
     * Runs release when the object is collected; the saved rotation is put back only by dispose,
     * never here.
     */
    @Override
    protected void finalize()
    {
        release();
    }
}
