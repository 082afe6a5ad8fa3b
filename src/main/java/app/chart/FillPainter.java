package app.chart;

import app.chart.canvas.core.shape.impl.GradientBrush;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

/**
 * The effect part of a FillStyle: a two-colour gradient (mode 5) whose ends may carry colour
 * modifiers, or a stepped gradient (mode 3) whose stops are a StepList. It builds the paint that
 * fills a shape and releases it once drawn.
 */
class FillPainter implements FillEffect {
    private final FillStyle fill;
    private Color startColor = Color.white();
    private Color endColor = Color.white();
    private float angle;
    private Band startModifier;
    private Band endModifier;
    private StepList steps = new StepList();

    FillPainter(FillStyle fill) {
        this.fill = fill;
    }

    /** The two-colour gradient, with no area of its own. */
    GradientBrush getGradient() {
        return new GradientBrush(new Rect(), startColor, endColor, angle);
    }

    /** Note the order: the end colour comes first, as FillStyle passes them. */
    void setGradient(Color end, Color start, float angle) {
        this.endColor = end;
        this.startColor = start;
        this.angle = angle;
    }

    Band getStartModifier() {
        return startModifier;
    }

    Band getEndModifier() {
        return endModifier;
    }

    /** The stepped gradient: this painter, which holds the steps. */
    FillPainter getGradientFill() {
        return this;
    }

    StepList getSteps() {
        return steps;
    }

    /** The gradient's kind; 4 is a gradient whose stops follow a value (see StepList.setValue). */
    private int kind;

    int getKind() {
        return kind;
    }

    void setKind(int kind) {
        this.kind = kind;
    }

    /** The stops of the gradient: the step list. */
    StepList getStops() {
        return steps;
    }

    boolean isSameAs(FillPainter other) {
        return other != null && angle == other.angle && startColor.equals(other.startColor)
                && endColor.equals(other.endColor) && steps.sameSteps(other.steps);
    }

    /** Copies the gradient, the modifiers and the steps (the step list itself is shared). */
    void copyFrom(FillPainter other) {
        this.startColor = other.startColor;
        this.endColor = other.endColor;
        this.angle = other.angle;
        this.startModifier = other.startModifier;
        this.endModifier = other.endModifier;
        this.steps = other.steps;
    }

    /**
     * The paint for the shape: a gradient across the shape's bounds, from the first to the last
     * colour (the stops' colours in mode 3), reversed when useSecond is set; each colour channel
     * is scaled by factor as for solid fills.
     */
    ClipPainter createPainter(PathBuilder shape, boolean useSecond, float factor) {
        Color start = startColor;
        Color end = endColor;
        if (fill.getMode() == 3 && steps.getCount() > 0) {
            start = steps.getStepEntry(0).getColor();
            end = steps.getStepEntry(steps.getCount() - 1).getColor();
        }
        if (useSecond) {
            Color swap = start;
            start = end;
            end = swap;
        }
        start = scale(start, factor);
        end = scale(end, factor);
        if (fill.getMode() == 4) {
            return new Brush(start);
        }
        return new GradientBrush(boundsOf(shape), start, end, angle);
    }

    private static Color scale(Color color, float factor) {
        return Color.create(color.getAlpha() & 255, (int) ((color.getRed() & 255) * factor),
                (int) ((color.getGreen() & 255) * factor), (int) ((color.getBlue() & 255) * factor));
    }

    private static Rect boundsOf(PathBuilder shape) {
        Point[] points = shape.getPathPoints();
        if (points.length == 0) {
            return new Rect();
        }
        float left = points[0].getX(), top = points[0].getY(), right = left, bottom = top;
        for (Point p : points) {
            left = Math.min(left, p.getX());
            top = Math.min(top, p.getY());
            right = Math.max(right, p.getX());
            bottom = Math.max(bottom, p.getY());
        }
        return new Rect(left, top, right - left, bottom - top);
    }

    /** Releases the paint once the shape is drawn. */
    void paint(ClipPainter paint) {
        paint.dispose();
    }

    void dispose() {
        steps = new StepList();
    }
}
