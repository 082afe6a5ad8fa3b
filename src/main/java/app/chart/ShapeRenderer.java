/*
 * Paints one shape node onto a canvas. The constructor chooses an affine transform from the shape
 * code, the `clipEnabled` flag, the `isEnabled`/`isHidden` mirror flags and the rotation, then
 * applies it to the canvas. After that, `paintAll` fills with the child helper's paint, draws with
 * the spacing helper's brush, and draws the text. The `transformed` field records whether a
 * transform builder ran; if one did, `paintTextIn` turns the canvas back about the text's centre
 * before drawing the text, then restores the saved state. `dispose` and `finalize` both end in
 * `markDone` and `Registry.release`.
 */
package app.chart;

import app.chart.common.util.Registry;
import app.chart.core.base.Renderer;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class ShapeRenderer implements Renderer {

    /**
     * Set to true by `markDone` whatever argument is passed, and never cleared here.
     */
    protected boolean done = false;
    /**
     * Set by every transform builder and by the centre-rotation case. `paintTextIn` reads it to
     * decide whether to undo the rotation for text and restore the canvas state afterwards.
     */
    private boolean transformed = false;
    protected float angle = 0.0F;
    protected Canvas canvas;
    protected ShapeNode2 element;
    protected float originX;
    protected float originY;
    protected float startX;
    protected float startY;

    ShapeRenderer(Canvas canvas, float x, float y, ShapeNode2 e) {
        this.canvas = canvas;
        this.element = e;
        this.originX = x;
        this.originY = y;
        this.startX = x;
        this.startY = y;

        // Starts as the identity, so a case that builds nothing still passes a no-op transform to
        // `canvas.transform`.
        AffineTransform at = new AffineTransform();
        int shapeCode = this.element.getShapeCode();
        switch (shapeCode) {
            case 0:
                // For code 0, clipping selects the mirror-about-centre transform. Otherwise
                // `buildTransform` runs only when a mirror flag or a non-zero rotation is present,
                // and the identity is kept if neither is.
                if (this.element.clipEnabled) {
                    at = buildFlipped(this.element);
                } else if (this.element.isEnabled() || this.element.isHidden() || this.element.getRotation() != 0) {
                    at = buildTransform(this.element);
                }
                break;

            case 1:
                if (this.element.clipEnabled) {
                    // The enabled flag is saved and written back after `buildFlipped`, so the
                    // element leaves this case with the value it had on entry.
                    boolean enabled = this.element.isEnabled();
                    at = buildFlipped(this.element);
                    this.element.setEnabled(enabled);
                } else if (this.element.getRotation() > 0 && (this.element.getRotation() != 180 || !this.element.isHidden())) {
                    // `clipEnabled` is false on this branch, so only `cacheFlag` decides between
                    // rotating about the outer rectangle's centre and rotating about the element's
                    // own box.
                    if (this.element.clipEnabled || this.element.cacheFlag) {
                        at = rotateForShape(this.element.getRotation());
                    } else {
                        at = buildRotatedTransform(this.element);
                    }
                }

                break;

            case 4:
                if (this.element.clipEnabled) {
                    boolean enabled = this.element.isEnabled();
                    at = buildFlipped(this.element);
                    this.element.setEnabled(enabled);
                } else if (this.element.getRotation() > 0) {
                    if (this.element.cacheFlag) {
                        at = rotateForShape(this.element.getRotation());
                    } else {
                        at = buildRotatedTransform(this.element);
                    }
                }
                break;

            default:
                switch (shapeCode) {
                    case 53:
                        // Code 53 while not hidden permanently adds 180 to the stored rotation
                        // before rotating, so 30 becomes 210, and each new renderer on the same
                        // element adds another 180.
                        if (this.element.isHidden()) {
                            if (this.element.getRotation() > 0) {
                                at = rotateForShape(this.element.getRotation());
                            }
                        } else {
                            this.element.setRotation(this.element.getRotation() + 180);
                            at = rotateForShape(this.element.getRotation());
                        }
                        break;

                    case 54:
                        // Code 54 mirrors code 53 with the hidden test inverted: the extra 180 is
                        // added only when the element is hidden.
                        if (!this.element.isHidden()) {
                            if (this.element.getRotation() > 0) {
                                at = rotateForShape(this.element.getRotation());
                            }
                        } else {
                            this.element.setRotation(this.element.getRotation() + 180);
                            at = rotateForShape(this.element.getRotation());
                        }
                        break;

                    case 13:
                    case 20:
                    case 32:
                    case 87:
                    case 136:
                        // Any non-zero rotation, negative included, rotates about the centre of
                        // the outer size placed at the origin. When the outer rectangle has zero
                        // width or height, the inner bounds are used instead. For example, outer
                        // 0×40 with inner (5, 5, 30, 40) gives the centre (20, 25).
                        if (this.element.getRotation() != 0) {
                            Rect bounds = new Rect(this.originX, this.originY, this.element.getOuterRect().getWidth(), this.element.getOuterRect().getHeight());

                            if (this.element.getOuterRect().getHeight() == 0.0F ||
                                    this.element.getOuterRect().getWidth() == 0.0F) {
                                bounds = new Rect(this.element.getInnerBounds().getX(), this.element.getInnerBounds().getY(), this.element.getInnerBounds().getWidth(), this.element.getInnerBounds().getHeight());
                            }

                            Point centre = new Point(bounds.getX() + bounds.getWidth() / 2.0F, bounds.getY() + bounds.getHeight() / 2.0F);

                            float centreX = centre.getX();
                            MathUtil3.check(centreX);
                            float centreY = centre.getY();
                            MathUtil3.check(centreY);
                            // Translating to the centre, rotating, then translating back makes the
                            // turn happen about the centre point instead of the canvas origin.
                            at.translate(centreX, centreY);
                            at.rotate(this.element.getRotation());
                            centreX = centre.getX();
                            MathUtil3.check(centreX);
                            centreY = centre.getY();
                            MathUtil3.check(centreY);
                            at.translate(-centreX, -centreY);
                            this.transformed = true;
                        }
                        break;

                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                        // Codes 33 to 40 get a transform even with no flip or rotation: the mirror
                        // form under clipping, `buildTransform` otherwise.
                        if (this.element.clipEnabled) {
                            at = buildFlipped(this.element);
                        } else {
                            at = buildTransform(this.element);
                        }
                        break;

                    default:
                        // Any other code is transformed only for a positive rotation, about the
                        // outer rectangle's centre when clipping or the cache flag is set.
                        if (this.element.getRotation() > 0) {
                            if (this.element.clipEnabled || this.element.cacheFlag) {
                                at = rotateForShape(this.element.getRotation());
                            } else {
                                at = buildRotatedTransform(this.element);
                            }
                        }
                        break;
                }
                break;
        }

        // The transform is applied once, here, so every later paint call draws under it.
        this.canvas.transform(at);
    }

    /**
     * Rotates about the centre of the outer rectangle's size placed at (`originX`, `originY`). For
     * example, origin (10, 20) with size 100×50 gives the centre (60, 45).
     */
    private
    AffineTransform rotateForShape(int rotation) {
        AffineTransform at = new AffineTransform();
        Rect bounds = new Rect(this.originX, this.originY, this.element.getOuterRect().getWidth(), this.element.getOuterRect().getHeight());
        Point centre = new Point(bounds.getX() + bounds.getWidth() / 2.0F, bounds.getY() + bounds.getHeight() / 2.0F);
        float centreX = centre.getX();
        MathUtil3.check(centreX);
        float centreY = centre.getY();
        MathUtil3.check(centreY);
        at.translate(centreX, centreY);
        at.rotate(rotation);
        centreX = centre.getX();
        MathUtil3.check(centreX);
        centreY = centre.getY();
        MathUtil3.check(centreY);
        at.translate(-centreX, -centreY);
        this.transformed = true;
        return at;
    }


    /**
     * Returns its results through the two one-element arrays. When the owner document's shape type
     * is not 4 and the shape code is not 1, `rotation[0]` becomes the element's own rotation and
     * `ats[0]` is left as passed in. Otherwise the angle and the flip matrix are built from the
     * owner document and every enclosing parent.
     */
    private void computeRotation(AffineTransform[] ats, double[] rotation) {
        if (4 != this.element.ownerDocument.getShapeType() && 1 != this.element.getShapeCode()) {
            rotation[0] = this.element.getRotation();
        } else {
            rotation[0] = this.element.ownerDocument.getAngle();

            boolean flippedX = this.element.ownerDocument.isFlippedHorizontally();
            float scale = -1.0F;
            float flip;
            if (flippedX) {
                flip = -1.0F;
            } else {
                flip = 1.0F;
            }
            if (!this.element.ownerDocument.isFlippedVertically()) {
                scale = 1.0F;
            }
            // `flip * scale` is -1 when exactly one axis is mirrored, which reverses the angle.
            // For example, angle 30 with only a horizontal flip gives -30.
            rotation[0] = flip * scale * rotation[0];

            DrawingShape parent = this.element.ownerDocument;

            // accumulate the rotation and flips of all enclosing groups
            while (parent.hasParent()) {
                parent = (DrawingShape) parent.getParent();

                if (parent.isFlippedHorizontally())
                    flip = -flip;
                if (parent.isFlippedVertically()) {
                    scale = -scale;
                }
                // Each parent's mirror toggles the running sign before that parent's angle is
                // added. So a parent angle of 20 under one net flip subtracts 20.
                rotation[0] += flip * scale * parent.getAngle();
            }

            // Java's `%` keeps the sign, so -390 becomes -30 and the result stays strictly between
            // -360 and 360.
            rotation[0] = (float) (rotation[0] % 360.0);

            // The matrix carries only the net horizontal and vertical mirror signs, with no
            // translation.
            ats[0] = new AffineTransform(flip, 0.0F, 0.0F, scale, 0.0F, 0.0F);
        }
    }

    /**
     * Rotates about the centre of the element's box. For a focused element on a vertical side, the
     * centre coordinates are swapped and a translation by the half-size difference follows. For
     * example, width 100 and height 40 add a translation of (-30, 30).
     */
    private
    AffineTransform buildRotatedTransform(ShapeNode2 e) {
        AffineTransform at = new AffineTransform();
        int rotateAngle = e.getRotation();
        Math.abs(e.getWidth() - e.getHeight());
        float x;
        float y;
        if (e.isVerticalSide() && e.isFocused()) {
            x = e.getPosY() + e.getHeight() / 2.0F;
            y = e.getPosX() + e.getWidth() / 2.0F;
        } else {
            x = e.getPosX() + e.getWidth() / 2.0F;
            y = e.getPosY() + e.getHeight() / 2.0F;
        }
        float degrees = rotateAngle;
        MathUtil3.check(x);
        MathUtil3.check(y);
        at.rotateAround(degrees, new Point(x, y));

        if (e.isVerticalSide() && e.isFocused()) {

            x = e.getHeight() / 2.0F - e.getWidth() / 2.0F;
            MathUtil3.check(x);
            y = e.getWidth() / 2.0F - e.getHeight() / 2.0F;
            MathUtil3.check(y);
            at.translate(x, y);
        }


        this.transformed = true;
        return at;
    }

    /**
     * `finalize` also calls this, so it can run more than once; `markDone` has no further effect
     * after the first call.
     */
    @Override
    public void dispose() {
        markDone(true);
        Registry.release(this);
    }

    /**
     * Returns a new empty builder without using the bounds. Both paint methods get their path
     * here, `paintFill` by way of `createOutline`.
     */
    PathBuilder createPathBuilder(Rect bounds) {
        return new PathBuilder();
    }

    /** The path the outline strokes: the area's own path unless a figure strokes other paths. */
    PathBuilder createOutline(Rect r) {
        return createPathBuilder(r);
    }

    /**
     * Mirrors about the box centre: the x scale is -1 when enabled and the y scale is -1 when
     * hidden, with a shift of twice the centre so that x maps to 2c - x. For example, with centre
     * x 60, the point 10 maps to 110. The result is then rotated about the same centre.
     */
    AffineTransform buildFlipped(ShapeNode2 e) {
        float centreX;
        float centreY;

        // The centre coordinates are swapped for a vertical-side element only when clipping is
        // off.
        if (e.clipEnabled || !e.isVerticalSide()) {
            centreX = e.getPosX() + e.getWidth() / 2.0F;
            centreY = e.getPosY() + e.getHeight() / 2.0F;
        } else {
            centreX = e.getPosY() + e.getHeight() / 2.0F;
            centreY = e.getPosX() + e.getWidth() / 2.0F;
        }

        float scaleX = e.isEnabled() ? -1.0F : 1.0F;
        float scaleY = e.isHidden() ? -1.0F : 1.0F;
        float shiftX;
        if (e.isEnabled()) {
            shiftX = centreX * 2.0F;
            MathUtil3.check(shiftX);
        } else {
            shiftX = 0.0F;
        }
        float shiftY;
        if (e.isHidden()) {
            shiftY = 2.0F * centreY;
            MathUtil3.check(shiftY);
        } else {
            shiftY = 0.0F;
        }
        AffineTransform at = new AffineTransform(scaleX, 0.0F, 0.0F, scaleY, shiftX, shiftY);

        boolean reversed = e.isEnabled();

        if (e.isHidden()) {
            reversed = !reversed;
        }

        float rotation = e.getRotation();

        // The rotation is negated when exactly one axis is mirrored. For example, enabled alone
        // with rotation 30 turns by -30, while both flags set turn by 30.
        if (reversed) {
            rotation = -rotation;
        }
        MathUtil3.check(centreX);
        MathUtil3.check(centreY);
        at.rotateAround(rotation, new Point(centreX, centreY));
        this.transformed = true;
        return at;
    }

    void paintAll() {

        new Rect(this.originX, this.originY, this.element.getOuterRect().getWidth(), this.element.getOuterRect().getHeight());


        // Fill, draw and text run in that order, so later layers land on top. The first two are
        // skipped when their helper is empty, and text is attempted in every case.
        if (!this.element.getChildHelper().isEmpty()) {
            paintStroke(this.canvas, this.originX, this.originY, this.element.getOuterRect().getWidth(), this.element.getOuterRect().getHeight());
        }

        if (!this.element.getSpacingHelper().isEmpty()) {
            paintFill(this.canvas, this.originX, this.originY, this.element.getOuterRect().getWidth(), this.element.getOuterRect().getHeight());
        }

        paintText();
    }

    /**
     * The canvas state is saved before the hint is set and restored after drawing, so the hint
     * does not outlast this call.
     */
    void paintFill(Canvas canvas, float x, float y, float w, float h) {
        PathBuilder gp = createOutline(new Rect(x, y, w, h));

        Brush paint = ShapeFactory.buildStroke(this.element.getSpacingHelper());

        GraphicsState g = canvas.getState();

        canvas.setHint(4, true);

        canvas.draw(paint, gp);

        canvas.setState(g);
    }

    protected void markDone(boolean b) {
        if (!this.done) {
            this.done = true;
        }
    }

    /**
     * Works like `buildFlipped`, but a vertical-side element mirrors about (height/2 + 1, width/2
     * + 1) with no position offset, and a trailing translation is appended. Vertical sides always
     * get that translation. With clipping at rotation 90, posX 5 and posY 7, a 100×40 box
     * translates by (-23, 25).
     */
    AffineTransform buildTransform(ShapeNode2 e) {
        float f;
        float f1;
        boolean flag = e.isVerticalSide();


        if (flag) {
            f = e.getHeight() / 2.0F + 1.0F;
            f1 = e.getWidth() / 2.0F + 1.0F;
        } else {
            f = e.getPosX() + e.getWidth() / 2.0F;
            f1 = e.getPosY() + e.getHeight() / 2.0F;
        }

        float f2 = e.isEnabled() ? -1.0F : 1.0F;
        float f3 = e.isHidden() ? -1.0F : 1.0F;
        float f4;
        if (e.isEnabled()) {
            f4 = f * 2.0F;
            MathUtil3.check(f4);
        } else {
            f4 = 0.0F;
        }
        float f5;
        if (e.isHidden()) {
            f5 = f1 * 2.0F;
            MathUtil3.check(f5);
        } else {
            f5 = 0.0F;
        }
        AffineTransform at = new AffineTransform(f2, 0.0F, 0.0F, f3, f4, f5);


        // `f3` is reused to hold the rotation after serving as the y scale. The XOR is the same
        // one-axis-mirrored test that `buildFlipped` uses.
        f3 = e.getRotation();

        if (e.isEnabled() ^ e.isHidden()) {
            f3 = -f3;
        }

        MathUtil3.check(f);
        MathUtil3.check(f1);
        at.rotateAround(f3, new Point(f, f1));

        if (e.isVerticalSide()) {
            if (e.clipEnabled) {
                if (e.getRotation() == 90) {
                    f = e.getPosY() + (e.getHeight() / 2.0F - e.getWidth() / 2.0F);
                    MathUtil3.check(f);
                    f1 = -e.getPosX() + (e.getWidth() / 2.0F - e.getHeight() / 2.0F);
                } else if (e.getRotation() == 270) {
                    f = e.getPosY() + (e.getHeight() / 2.0F - e.getWidth() / 2.0F);
                    MathUtil3.check(f);
                    f1 = e.getPosX() + (e.getWidth() / 2.0F - e.getHeight() / 2.0F);
                } else {
                    f = e.getHeight() / 2.0F - e.getWidth() / 2.0F;
                    MathUtil3.check(f);
                    f1 = e.getWidth() / 2.0F - e.getHeight() / 2.0F;
                }
            } else {
                f = e.getHeight() / 2.0F - e.getWidth() / 2.0F;
                MathUtil3.check(f);
                f1 = e.getWidth() / 2.0F - e.getHeight() / 2.0F;
            }
            MathUtil3.check(f1);
            at.translate(f, f1);
        } else if (e.getRotation() == 180 || e.getRotation() == 0) {
            f4 = e.getPosX();
            MathUtil3.check(f4);
            f5 = e.getPosY();
            MathUtil3.check(f5);
            at.translate(f4, f5);
        }
        this.transformed = true;
        return at;
    }

    /**
     * Passes the outer rectangle itself, which `paintTextIn` changes through its setters.
     */
    void paintText() {
        paintTextIn(this.element.getOuterRect());
    }

    /**
     * Fills the path with the clip painter built from the child helper, inside a save and restore
     * of the canvas state.
     */
    void paintStroke(Canvas canvas, float x, float y, float w, float h) {
        PathBuilder gp = createPathBuilder(new Rect(x, y, w, h));


        ClipPainter fp = ShapeFactory.fillPaint(this.element.getChildHelper(), gp);

        GraphicsState g = canvas.getState();

        canvas.setHint(4, true);

        canvas.fill(fp, gp);

        canvas.setState(g);
    }

    void paintTextIn(Rect r) {
        Rect textRect = r;

        // Text that is exactly a single newline draws nothing and leaves the rectangle unchanged.
        if (this.element.getText().equals("\n"))
            return;
        // Shrinks the rectangle on every side by half the spacing width. For example, width 4
        // takes 2 off each edge.
        if (!this.element.getSpacingHelper().isEmpty())
            r.grow(-(this.element.getSpacingHelper().getWidth() / 2.0F), -(this.element.getSpacingHelper().getWidth() / 2.0F));
        float inset = ShapeFactory.quarter(this.element.getStrokeStyle().getInset());

        // The `(int)` casts truncate, so a padding of 0.5 still counts as zero. For style 7 the
        // left edge moves right by the inset; for style 8 only the width shrinks.
        if (this.element.getLineJoinStyle() == 7 && (int) this.element.getPathHelper().getLeft() == 0) {
            r.setX(r.getX() + inset);
            r.setWidth(r.getWidth() - inset);
        } else if (this.element.getLineJoinStyle() == 8 && (int) this.element.getPathHelper().getRight() == 0) {
            r.setWidth(r.getWidth() - inset);
        }

        // The path helper's four paddings are then taken off their own sides.
        r.setX(r.getX() + (float) this.element.getPathHelper().getLeft());
        r.setWidth(r.getWidth() - (float) (this.element.getPathHelper().getLeft() + this.element.getPathHelper().getRight()));

        r.setY(r.getY() + (float) this.element.getPathHelper().getTop());
        r.setHeight(r.getHeight() - (float) (this.element.getPathHelper().getTop() + this.element.getPathHelper().getBottom()));

        int lineWidth = this.element.getStrokeStyle().getLineWidth();


        // A rectangle shorter than the line width is replaced by one exactly that tall, centred on
        // it. For example, y 100, height 10 and line width 16 give y 97 and height 16. Otherwise
        // `textRect` stays the same object as `r`.
        if (r.getHeight() < lineWidth) {
            float shortfall = lineWidth - r.getHeight();
            textRect = new Rect(r.getX(), r.getY() - shortfall / 2.0F, r.getWidth(), lineWidth);
        }

        GraphicsState g = null;

        // Moves to the text centre, truncated to whole units, and applies the reverse of the
        // computed rotation together with the flip matrix. It then moves back, so the text turns
        // about its own centre.
        if (this.transformed) {
            g = this.canvas.getState();
            ArcPoint p = new ArcPoint((int) (textRect.getMinX() + textRect.getWidth() / 2.0F), (int) (textRect.getMinY() + textRect.getHeight() / 2.0F));

            this.canvas.translate(p.getX(), p.getY());
            AffineTransform[] ats = {new AffineTransform()};
            double[] rotation = {0.0};
            computeRotation(ats, rotation);

            AffineTransform at = ats[0];
            double degrees = rotation[0];

            this.canvas.rotate(-(float) degrees);
            this.canvas.transform(at);

            this.canvas.translate(-p.getX(), -p.getY());

        }

        ShapeFactory.drawText(this.canvas, this.element, textRect, this.element.getText(), this.element.getOpacityLevel(), this.element.getStrokeStyle(), this.element.getFillStyle(), this.element.getLineJoinStyle(), this.element.getLineCapStyle());


        // `g` is null when nothing was transformed, so the state is restored only on the branch
        // that saved it.
        if (this.transformed) {
            this.canvas.setState(g);
        }
    }

    /**
     * Runs `dispose` when the object is collected.
     */
    @Override
    protected void finalize() {
        dispose();
    }
}
