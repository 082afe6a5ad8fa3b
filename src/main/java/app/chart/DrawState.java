package app.chart;

import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.image.codec.ClipRegion;

/**
 * The drawing state of a recording canvas: the current transform, the color and stroke modes
 * and the clip. pushGroup saves a state and draws on a copy of it, one level deeper.
 */
class DrawState {

    private AffineTransform transform = new AffineTransform();
    private int mode;
    private int strokeMode;
    private ClipRegion clip;
    private int depth;

    /** The transform part of the state (this state). */
    DrawState getTransformState() {
        return this;
    }

    /** A copy of the current transform, so later changes do not reach shapes already drawn. */
    AffineTransform getTransform() {
        return transform.copy();
    }

    void setTransform(AffineTransform transform) {
        this.transform = transform.copy();
    }

    void translate(float dx, float dy) {
        transform.translate(dx, dy);
    }

    /** Scales before (order 0) or after (any other order) the current transform. */
    void scale(float sx, float sy, int order) {
        transform.scale(sx, sy, order);
    }

    /** Rotates by angle degrees before (order 0) or after (any other order) the transform. */
    void rotate(float angle, int order) {
        AffineTransform rotation = new AffineTransform();
        rotation.rotate(angle);
        transform.multiply(rotation, order);
    }

    void multiply(AffineTransform matrix, int order) {
        transform.multiply(matrix, order);
    }

    int getMode() {
        return mode;
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    void setStrokeMode(int strokeMode) {
        this.strokeMode = strokeMode;
    }

    /** The clip, or null when drawing is not clipped. */
    ClipRegion getClip() {
        return clip;
    }

    void setClip(ClipRegion clip) {
        this.clip = clip;
    }

    /** How many saved states lie below this one. */
    int getStateDepth() {
        return depth;
    }

    /** An independent copy one level deeper. */
    DrawState copy() {
        DrawState copy = new DrawState();
        copy.transform = transform.copy();
        copy.mode = mode;
        copy.strokeMode = strokeMode;
        copy.clip = clip;
        copy.depth = depth + 1;
        return copy;
    }
}
