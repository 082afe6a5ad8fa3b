/*
 * Draws one slice of a 3D pie: an arc of the bounds' ellipse given a vertical thickness, built
 * from a top face, a bottom face, side-wall pieces and two flat end caps. The constructors take a
 * parametric start and sweep. init turns these into angles seen from the center, then sets the rim
 * points and the end caps, and setColors picks the fills for the chosen style. paintArc draws the
 * wall pieces on the 180–360 half first, then the caps, then the pieces on the 0–180 half, so
 * later parts cover earlier ones. copy and splitAt rebuild slices by turning the stored angles
 * back into parametric ones, and dispose releases the brushes and caps once.
 */
package app.chart;

import java.util.ArrayList;
import app.image.codec.Brush;
import c.b.a.ac.util.PathUtil;
import app.chart.common.util.Registry;
import app.chart.core.base.Renderer;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.core.gfx.draw.SolidBrush;
import app.chart.canvas.core.shape.impl.GradientBrush;
import app.chart.core.gfx.draw.path.GradientStops;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.collections.ListUtil;

class ArcShape implements Renderer {
    protected Rect bounds;
    /**
     * Vertical depth of the slice; every bottom point is its top point plus this value in y.
     */
    protected float thickness;
    /**
     * Top-rim points lie on the ellipse; each *Inner point and centerBottom is the matching top
     * point shifted by thickness in y.
     */
    protected Point center, centerBottom, startOuter, startInner, endOuter, endInner;
    /**
     * Start angle as seen from the center, in [0, 360), set by init from rotation.
     */
    protected float startAngle;
    /**
     * Sweep as seen from the center; init derives it from radius.
     */
    protected float sweepAngle;
    /**
     * Parametric start angle as passed to the constructor; pointOnEllipse uses it directly.
     */
    private float rotation;
    /**
     * Parametric sweep as passed in; init adds it to rotation to place the end rim point.
     */
    private float radius;
    private String label;
    private Color colorScheme = Color.createEmpty();
    private int styleIndex = 0;
    private int styleVariant = 0;
    /**
     * Degrees subtracted from the cap angles when style 2 shades the caps.
     */
    private static float tickAngle = 20f;

    protected ArcShape() {} // do not create fills

    /**
     * Fields are stored before init runs, because init reads rotation, radius, colorScheme and
     * styleIndex; the stroke brush color comes from ScaleSelector for styleVariant.
     */
    public ArcShape(float x, float y, float width, float height, float thickness,
                    float rotation, float radius,
                    Color colorScheme, int styleIndex, int styleVariant) {
        this();
        this.rotation = rotation;
        this.radius = radius;
        this.colorScheme = colorScheme;
        this.styleIndex = styleIndex;
        this.styleVariant = styleVariant;
        Color color = ScaleSelector.selectScale(styleVariant, colorScheme);
        paint = new Brush(color);
        paint.setStyle(2);
        init(x, y, width, height, thickness);
    }

    public ArcShape(float x, float y, float width, float height, float thickness,
                    float h, float radius, Color c, int styleIndex, int styleVariant,
                    float strokeWidth) {
        this(x, y, width, height, thickness, h, radius, c, styleIndex, styleVariant);
        paint.setStrokeWidth(strokeWidth);
    }
    public ArcShape(float x, float y, float width, float height, float thickness,
                    float h, float radius, Color c, int styleIndex, int styleVariant,
                    float strokeWidth, CellGraphics format) {
        this(x, y, width, height, thickness, h, radius, c, styleIndex, styleVariant, strokeWidth);
        effect = format;
        // A non-null format supplies its pen in place of the brush made here; ownsPaint false
        // keeps disposeResources from releasing a pen this object does not own.
        if (format != null) {
            paint.release();
            paint = format.getSymbols().getPen();
            ownsPaint = false;
        }
    }

    /**
     * Rect form used by copy and splitAt; startAngle and sweepAngle land in the rotation and
     * radius slots, so they must be parametric angles.
     */
    public ArcShape(Rect rc, float thickness,
                    float startAngle, float sweepAngle,
                    Color color, int styleIndex, int styleVariant) {
        this(rc.getX(), rc.getY(), rc.getWidth(), rc.getHeight(), thickness,
               startAngle, sweepAngle, color, styleIndex, styleVariant);
    }

    // Returns the closed outline of the side wall between the two angles
    private PathBuilder buildPath(float startAngle, float sweep, Point start, Point end) {
        PathBuilder pathBuilder = new PathBuilder();
        // The second angle is an end angle, not a sweep: the top rim runs from startAngle by
        // (sweep - startAngle), drops by thickness at the end point, runs back along the shifted
        // rim, then rises at the start point. Example: 30 and 90 give a 60-degree rim each way.
        pathBuilder.addSector(bounds, startAngle, sweep - startAngle);
        pathBuilder.addLine(end.getX(), end.getY(), end.getX(), end.getY() + thickness);
        pathBuilder.addRingSegment(bounds.getX(), bounds.getY() + thickness,
                                   bounds.getWidth(), bounds.getHeight(),
                                   sweep, startAngle - sweep);
        pathBuilder.addLine(start.getX(), start.getY() + thickness,
                            start.getX(), start.getY());
        pathBuilder.close();
        return pathBuilder;
    }

    public Object copy() {
        // Stored angles are seen from the center, so yOnAngle turns them back into parametric ones
        // for the constructor. A sweep that is a multiple of 180 is kept, as init keeps it; any
        // other sweep is the converted end minus the converted start, kept in [0, 360). Example:
        // bounds 200 by 100, start 0, sweep 26.57 gives a parametric sweep of 45, which matches
        // the original radius.
        float sweep = getSweepAngle() % 180f == 0 ? getSweepAngle()
                : (yOnAngle(getEndAngle()) - yOnAngle(getStartAngle()) + 360f) % 360f;
        ArcShape copy = new ArcShape(getBounds(), getThickness(),
                          yOnAngle(getStartAngle()), sweep,
                          colorScheme, styleIndex, styleVariant);
        copy.setEffect(getEffect());
        return copy;
    }

    /**
     * Rebuilds the geometry, colors and end caps for new bounds while keeping the angles and the
     * style.
     */
    void reset(float x, float y, float width, float height, float thickness) {
        init(x, y, width, height, thickness);
    }

    void setEffect(CellGraphics effect) {
        this.effect = effect;
    }

    void paintArc(Canvas canvas) {
        // Wall pieces on the 180–360 half go first, so the caps and the 0–180 pieces drawn after
        // them can cover them.
        paintLowerArcs(canvas);

        // left or right endCap?
        if (getStartAngle() > 90f && getStartAngle() < 270f) { // drawn on the left
            // A start angle strictly between 90 and 270 puts the end cap first; at exactly 90 or
            // 270 the start cap goes first.
            paintEndCap(canvas);
            paintStartCap(canvas);
        } else { // drawn on the right
            paintStartCap(canvas);
            paintEndCap(canvas);
        }
        paintUpperArcs(canvas);
    }

    /**
     * Wall pieces for the part of the arc in [0, 180], or in [360, 540] after wrapping; each
     * ArcSegment carries an end angle in its second slot.
     */
    private ArcSegment[] buildUpperSegments() {
        ArrayList segments = new ArrayList();

        // No pieces when the sweep is zero or the whole arc lies within [180, 360].
        if (sweepAngle == 0 || (startAngle >= 180f && startAngle + sweepAngle <= 360f))
            return (ArcSegment[]) ListUtil.toArray(segments, ArcSegment.class);

        if (getStartAngle() < 180f) {
            float startAngle = this.startAngle;
            Point start = new Point(startOuter.getX(), startOuter.getY());
            float endAngle = getEndAngle();
            Point end = new Point(endOuter.getX(), endOuter.getY());
            // A piece that starts before 180 is cut at 180, where the rim point is the left edge
            // of the bounds at center height.
            if (startAngle + sweepAngle > 180f) {
                end.setX(bounds.getX());
                end.setY(center.getY());
                endAngle = 180f;
            }
            ListUtil.add(segments, new ArcSegment(startAngle, endAngle, start, end));
        }
        // An arc running past 360 adds a piece from 0 to its wrapped end, again capped at 180.
        // Example: start 300, sweep 120 gives end 60 and one piece from 0 to 60.
        if (startAngle + sweepAngle > 360f) {
            float startAngle = 0f;
            Point start = new Point(bounds.getRight(), center.getY());
            float endAngle = getEndAngle();
            Point end = new Point(endOuter.getX(), endOuter.getY());
            if (endAngle > 180f) {
                end.setX(bounds.getLeft());
                end.setY(center.getY());
                endAngle = 180f;
            }
            ListUtil.add(segments, new ArcSegment(startAngle, endAngle, start, end));
        }
        return (ArcSegment[]) ListUtil.toArray(segments, ArcSegment.class);
    }

    /**
     * Wall pieces for the part of the arc in [180, 360] and, for long arcs, a second run from 180
     * after wrapping.
     */
    private ArcSegment[] buildLowerSegments() {
        ArrayList segments = new ArrayList();

        // No pieces when the sweep is zero or the whole arc lies within [0, 180]; startAngle is
        // never negative, because xOnAngle keeps it in [0, 360).
        if (sweepAngle == 0 || (startAngle >= 0f && startAngle + sweepAngle <= 180f))
            return (ArcSegment[]) ListUtil.toArray(segments, ArcSegment.class);

        if (startAngle + sweepAngle > 180f) {
            float startAngle = this.startAngle;
            Point start = new Point(startOuter.getX(), startOuter.getY());
            float endAngle = startAngle + sweepAngle;
            Point end = new Point(endOuter.getX(), endOuter.getY());
            // The piece is clamped to [180, 360], and its rim points move to the left and right
            // edges at center height.
            if (startAngle < 180f) {
                start.setX(bounds.getLeft());
                start.setY(center.getY());
                startAngle = 180f;
            }
            if (endAngle > 360f) {
                end.setX(bounds.getRight());
                end.setY(center.getY());
                endAngle = 360f;
            }
            ListUtil.add(segments, new ArcSegment(startAngle, endAngle, start, end));
            // An arc that starts below 360 and ends past 540 reaches the 180–360 half a second
            // time. Example: start 300, sweep 300 gives the pieces 300 to 360 and 180 to 240.
            if (this.startAngle < 360f && this.startAngle + sweepAngle > 540f) {
                start = new Point(bounds.getLeft(), center.getY());
                endAngle = getEndAngle();
                end = new Point(endOuter.getX(), endOuter.getY());
                ListUtil.add(segments, new ArcSegment(180f, endAngle, start, end));
            }
        }
        return (ArcSegment[]) ListUtil.toArray(segments, ArcSegment.class);
    }

    /**
     * Order matters: the angles are set before setColors, whose style 2 reads startAngle and
     * sweepAngle, and the rim points are set before updateAllEndcaps builds the caps from them.
     */
    private void init(float x, float y, float width, float height, float thickness) {
        bounds = new Rect(x, y, width, height);
        this.thickness = thickness;
        startAngle = xOnAngle(rotation);
        sweepAngle = radius;
        // A parametric sweep that is a multiple of 180 is kept: rim points 180 apart are opposite
        // through the center, so they stay 180 apart seen from it. Any other sweep is converted at
        // both ends. Example: bounds 200 by 100, rotation 0, radius 45 gives start 0 and sweep
        // atan(0.5) = 26.57.
        if (radius % 180f != 0) {
            sweepAngle = xOnAngle(rotation + radius) - startAngle;
        }
        // When the converted end falls below the converted start, a full turn is added so the
        // sweep stays positive.
        if (sweepAngle < 0f) sweepAngle += 360f;

        setColors(colorScheme, styleIndex);

        center = new Point(x+width/2f, y+height/2f);
        centerBottom = new Point(center.getX(), center.getY() + thickness);
        // Rim points use the raw parametric angles with half the width and half the height as
        // radii.
        startOuter = pointOnEllipse(center.getX(), center.getY(),
                                    width/2f, height/2f, rotation);
        startInner = new Point(startOuter.getX(), startOuter.getY() + thickness);
        endOuter = pointOnEllipse(center.getX(), center.getY(), width/2f,
                                  height/2f, rotation+radius);
        endInner = new Point(endOuter.getX(), endOuter.getY() + thickness);

        updateAllEndcaps();
    }

    // angle in degrees
    protected Point pointOnEllipse(float cx, float cy, float rx, float ry, float angle) {
        // Parametric form (cx + rx cos a, cy + ry sin a); at a = 90 the point is (cx, cy + ry).
        double rad = angle * Math.PI / 180;
        float x = cx + (float)(rx * Math.cos(rad));
        float y = cy + (float) (ry * Math.sin(rad));
        return new Point(x, y);
    }

    // Angle from center of the ellipse
    protected float xOnAngle(float a) {
        // Turns a parametric angle into the angle of that rim point seen from the center, atan2(h
        // sin a, w cos a), in [0, 360). Example: w 200, h 100, a 45 gives 26.57; 0, 90, 180 and
        // 270 map to themselves.
        float x = (float) (Math.atan2(bounds.getHeight() * Math.sin(a * Math.PI / 180),
                                      bounds.getWidth() * Math.cos(a * Math.PI / 180)) * 180 / Math.PI);
        if (x < 0) x += 360f;
        return x;
    }

    /**
     * Inverse of xOnAngle: turns an angle seen from the center back into a parametric one with
     * atan2(w sin a, h cos a). Example: w 200, h 100, 26.57 gives 45.
     */
    protected float yOnAngle(float a) {
        float x = (float) (Math.atan2(bounds.getWidth() * Math.sin(a * Math.PI / 180),
                                      bounds.getHeight() * Math.cos(a * Math.PI / 180)) * 180 / Math.PI);
        if (x < 0) x += 360f;
        return x;
    }

    /**
     * styleIndex 0 halves each RGB channel, so (200, 100, 50) becomes (100, 50, 25), and 1 shades
     * by minus shadeStep; both share one brush across caps and walls. Style 2 gives each cap its
     * own angle-shaded fill and the walls a gradient, then returns early. Any other style leaves
     * startFill, endFill and innerFill unchanged.
     */
    protected void setColors(Color color, int styleIndex) {
        fillStart = new SolidBrush(color);                           // default color
        fillShade = new SolidBrush(ColorShader.shade(color, ColorShader.shadeStep));
        SolidBrush sideFill;
        switch (styleIndex) {
            case 0: Color shadeInner = Color.fromRgb((color.getRed() & 0xFF)/2, (color.getGreen() & 0xFF)/2, (color.getBlue() & 0xFF)/2);
            sideFill = new SolidBrush(shadeInner);
                break;
            case 1: sideFill = new SolidBrush(ColorShader.shade(color, -ColorShader.shadeStep));
                break;
            case 2:
            // Cap angles are moved back by tickAngle, the start one by a further 180, then wrapped
            // into [0, 360). Example: startAngle 90 gives -110, then 250.
            double angle = startAngle - 180f - tickAngle;
            startFill = createSolidFill(color, angle < 0 ? angle + 360 : angle);
            angle = (startAngle + sweepAngle) - tickAngle;
            endFill = createSolidFill(color, angle < 0 ? angle + 360 : angle);
            innerFill = createGradientFill(color);
                return;
            default: return;
        }
        innerFill = sideFill;
        endFill = sideFill;
        startFill = sideFill;
    }

    protected ClipPainter createGradientFill(Color c) {
        // The gradient over the bounds goes from a lighter shade at 0, through the base color at
        // 0.1, to a darker shade at 1.
        GradientStops gs = new GradientStops();
        Color cLight = ColorShader.shade(c, -ColorShader.shadeStep/2);
        Color cDark = ColorShader.shade(c, -ColorShader.shadeStep);
        gs.setColors(new Color[] {cLight, c, cDark});
        gs.setOffsets(new float[] {0f, 0.1f, 1f});
        GradientBrush fi = new GradientBrush(bounds, Color.blue(), Color.white(), 0);
        fi.setStops(gs);
        return fi;
    }

    protected ClipPainter createSolidFill(Color baseColor, double angle) {
        // The shade step is scaled by 1 - 0.8 cos(angle) and then negated: angle 0 gives 0.2 times
        // shadeStep, 90 gives 1.0 and 180 gives 1.8.
        double farness = Math.cos(angle * Math.PI / 180);
        double percStep;
        percStep = 1 - farness * 0.8;
        float step = -(float) (ColorShader.shadeStep * percStep);
        Color shade = ColorShader.shade(baseColor, step);
        return new SolidBrush(shade);
    }


    void paintHighlight(Canvas canvas) {
        ClipPainter fillParams = fillStart;
        Brush strokeParams = paint;
        // The bottom face is the same ellipse segment as the top face, shifted by thickness in y.
        PathBuilder pathBuilder = new PathBuilder();
        // offset by the thickness
        pathBuilder.addEllipseSegment(bounds.getX(), bounds.getY() + thickness, bounds.getWidth(), bounds.getHeight(),
                    startAngle, sweepAngle);

        // fill with shade, or with the data point's own fill when it has one
        if (effect == null || effect.getErrorBars().getMode() == 0) {
            canvas.draw(fillParams, pathBuilder);
        } else {
            ClipPainter p = GeometryFactory.createClip(effect.getErrorBars(), PathUtil.toPath(pathBuilder));
            canvas.draw(p, pathBuilder);
        }
        // stroke the path
        canvas.draw(strokeParams, pathBuilder);
    }

    private void updateAllEndcaps() {
        updateEndcaps(true, true);
    }

    /**
     * Builds a cap quadrilateral from the center to the rim and down to centerBottom for each
     * flagged side; an unflagged side gets the shared DEFAULT_INSTANCE, as splitAt asks for at the
     * cut. The last argument is false only for a sweep of exactly 180.
     */
    private void updateEndcaps(boolean gen0, boolean gen1) {
        startEndcap = gen0 ?
                new QuadrilateralShape(center, startOuter, startInner, centerBottom,
                        sweepAngle != 180f)
                : QuadrilateralShape.DEFAULT_INSTANCE;
        endEndcap = gen1 ?
                new QuadrilateralShape(center, endOuter, endInner, centerBottom,
                        sweepAngle != 180f)
                : QuadrilateralShape.DEFAULT_INSTANCE;
    }

    CellGraphics getEffect() {
        return effect;
    }

    void paintStartCap(Canvas canvas) {
        if (startEndcap == null) return;

        QuadrilateralShape endcap;
        Brush sp;
        ClipPainter fp;
        // A start cap on the left half, strictly between 90 and 270, uses startFill; anywhere else
        // it uses the top-face fill.
        if (getStartAngle() > 90f && getStartAngle() < 270f) { // left side
            endcap = startEndcap;
            sp = paint;
            fp = startFill;
        } else {
            endcap = startEndcap;
            sp = paint;
            fp = fillStart;
        }
        endcap.drawOutline(canvas, sp, fp, effect);
    }

    void paintEndCap(Canvas canvas) {
        if (endEndcap == null) return;

        QuadrilateralShape endcap;
        Brush sp;
        ClipPainter fp;
        // The end cap makes the opposite choice: the top-face fill on the left half, endFill
        // anywhere else.
        if (getEndAngle() > 90f && getEndAngle() < 270f) {
            endcap = endEndcap;
            sp = paint;
            fp = fillStart;
        } else {
            endcap = endEndcap;
            sp = paint;
            fp = endFill;
        }
        endcap.drawOutline(canvas, sp, fp, effect);
    }

    void paintUpperArcs(Canvas canvas) {
        // Wall pieces on the 0–180 half use innerFill.
        for (ArcSegment segment : buildUpperSegments()) {
            paintSegment(canvas, paint, innerFill,
                         segment.getStartAngle(), segment.getSweepAngle(),
                         segment.getStartPoint(), segment.getEndPoint());
        }
    }

    void paintLowerArcs(Canvas canvas) {
        // Wall pieces on the 180–360 half use the top-face fill.
        for (ArcSegment segment : buildLowerSegments()) {
            paintSegment(canvas, paint, fillStart,
                         segment.getStartAngle(), segment.getSweepAngle(),
                         segment.getStartPoint(), segment.getEndPoint());
        }
    }

    /**
     * With an effect (the data point), its own fill replaces the shade, the fill is skipped when the
     * point has none (fill mode 0), and the stroke is skipped when its line is off.
     */
    protected void paintSegment(Canvas canvas, Brush strokeParams, ClipPainter fillParams,
                          float angleStart, float angleEnd, Point start, Point end) {
        PathBuilder path = buildPath(angleStart, angleEnd, start, end);

        // fill with the data point's own fill when it has one
        if (effect != null && effect.getErrorBars().getMode() != 0) {
            // The data point's clip for a wall piece gets an extra 0.5 argument, which the top and
            // bottom faces do not pass.
            fillParams = GeometryFactory.createClip(effect.getErrorBars(),
                    PathUtil.toPath(path), 0.5f);
        }
        if (effect == null || effect.getErrorBars().getMode() != 0) canvas.draw(fillParams, path);
        // stroke the path
        if (effect == null || effect.getSymbols().isEnabled()) canvas.draw(strokeParams, path);
    }

    /** Strokes the top face's outline (drawn after all fills, so borders stay on top). */
    void paintBorder(Canvas canvas) {
        if (effect != null && !effect.getSymbols().isEnabled()) {
            return;
        }
        PathBuilder path = new PathBuilder();
        path.addEllipseSegment(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(),
                startAngle, sweepAngle);
        canvas.draw(paint, path);
    }

    void paintFill(Canvas canvas) {
        ClipPainter sp = fillStart;
        Brush fp = paint;
        PathBuilder path = new PathBuilder();
        path.addEllipseSegment(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(),
                startAngle, sweepAngle);

        // fill with shade, or with the data point's own fill when it has one
        if (effect != null && effect.getErrorBars().getMode() != 0) {
            sp = GeometryFactory.createClip(effect.getErrorBars(), PathUtil.toPath(path));
        }
        canvas.draw(sp, path);
        // stroke the path
        if (fp.getColor() == null || (fp.getColor().getAlpha() & 255) != 0) {
            canvas.draw(fp, path);
        } else { // blank fp; stroke in the fill of sp
            final Brush miniBrush = new Brush(sp, 1.0f);
            try {
                canvas.draw(miniBrush, path);
            } finally {
                miniBrush.dispose();
            }
        }
    }

    // bounding box of the arc, its thickness and its end caps
    Rect getPaintBounds() {
        // Starts as an empty rect at the start rim point and grows to each extreme of the ellipse
        // the arc passes: 0 gives the right edge, 90 the bottom plus thickness, 180 the left edge
        // and 270 the top. The tests against 450, 540 and 630 catch arcs that reach those extremes
        // after wrapping. Example: start 60, sweep 60 passes only 90.
        Rect rect = new Rect(startOuter.getX(), startOuter.getY(), 0f, 0f);
        if (startAngle == 0f || startAngle + sweepAngle >= 360f) {
            // A one-element array lets the helper replace the Rect.
            Rect[] holder = {rect};
            BoundsUtil.includeX(holder, bounds.getRight());
            rect = holder[0];
        }
        if (startAngle <= 90f && startAngle + sweepAngle >= 90f || startAngle + sweepAngle >= 450f) {
            Rect[] holder = {rect};
            BoundsUtil.includeY(holder, bounds.getBottom() + getThickness());
            rect = holder[0];
        }
        if (startAngle <= 180f && startAngle + sweepAngle >= 180f || startAngle + sweepAngle >= 540f) {
            Rect[] holder = {rect};
            BoundsUtil.includeX(holder, bounds.getLeft());
            rect = holder[0];
        }
        if (startAngle <= 270f && startAngle + sweepAngle >= 270f || startAngle + sweepAngle >= 630f) {
            Rect[] holder = {rect};
            BoundsUtil.includeY(holder, bounds.getTop());
            rect = holder[0];
        }
        // The center, its shifted copy and all four rim corners are added so the caps are covered.
        Rect[] holder = {rect};
        BoundsUtil.includePoint(holder, center);
        BoundsUtil.includePoint(holder, centerBottom);
        BoundsUtil.includePoint(holder, startOuter);
        BoundsUtil.includePoint(holder, startInner);
        BoundsUtil.includePoint(holder, endOuter);
        BoundsUtil.includePoint(holder, endInner);
        return holder[0];
    }

    Rect getBounds() {
        return bounds;
    }

    /** Same as getBounds: the ellipse of the top face (the name PieChart calls). */
    Rect getOval() {
        return getBounds();
    }

    public float getStartAngle() {
        return startAngle;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public float getEndAngle() {
        // Wraps into [0, 360): start 300 with sweep 120 gives 60.
        return (startAngle + sweepAngle) % 360f;
    }

    // splits into the arc before and the arc after the given angle
    ArcShape[] splitAt(float angle) {
        // angle is seen from the center, like the stored angles; a cut at either end just returns
        // a copy.
        if (getStartAngle() == angle || getEndAngle() == angle)
            return new ArcShape[] {(ArcShape) copy()};

        // Both halves are rebuilt from parametric angles. The first runs from the start to the
        // cut, with its sweep kept in [0, 360), and keeps only its start cap. The second runs from
        // the cut to the end and keeps only its end cap, so both faces at the cut get the default
        // cap.
        angle = yOnAngle(angle);
        float firstArcRotation = yOnAngle(getStartAngle());
        float firstArcSweep = angle - firstArcRotation;
        firstArcSweep = (firstArcSweep + 360f) % 360f;
        ArcShape first = new ArcShape(getBounds(), getThickness(),
                firstArcRotation, firstArcSweep, colorScheme, styleIndex, styleVariant);
        first.setEffect(effect);
        first.updateEndcaps(true, false);

        float rightArcSweep = yOnAngle(getEndAngle()) - angle;
        ArcShape second = new ArcShape(getBounds(), getThickness(),
                angle, rightArcSweep, colorScheme, styleIndex, styleVariant);
        second.setEffect(effect);
        second.updateEndcaps(false, true);

        return new ArcShape[] {first, second};
    }

    float getThickness() {
        return thickness;
    }

    /** Same as getThickness (the name PieChart calls). */
    float getDepth() {
        return getThickness();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** Same as pointOnArc (the name PieChart calls). */
    public Point pointAt(float sizeOfRadius, float[] angle) {
        return pointOnArc(sizeOfRadius, angle);
    }

    /** Same as pointAtAngleOffset (the name PieChart calls). */
    public Point pointAt(float sizeOfRadius, int quadrant, float[] angle) {
        return pointAtAngleOffset(sizeOfRadius, quadrant, angle);
    }

    /**
     * Same as pointOnArc, except that quadrant is added to the angle in degrees before the point
     * is placed.
     */
    public Point pointAtAngleOffset(float sizeOfRadius, int quadrant, float[] angle) {
        Point i = null;
        Point.reset();
        if (getSweepAngle() >= 180f) {
            // point at the middle angle of the arc
            angle[0] = yOnAngle(getStartAngle()) + getSweepAngle() / 2f;
            angle[0] += quadrant;
            i = pointOnEllipse(center.getX(), center.getY(),
                               bounds.getWidth() * sizeOfRadius,
                               bounds.getHeight() * sizeOfRadius,
                               angle[0]);
        } else { // point in the direction of the middle of the chord
            float shadedX = (startOuter.getX() + endOuter.getX()) / 2f;
            float shadedY = (startOuter.getY() + endOuter.getY()) / 2f;
            angle[0] = yOnAngle((float) (180 * Math.atan2(shadedY - center.getY(),
                                                          shadedX - center.getX()) / Math.PI));
            angle[0] += quadrant;
            i = pointOnEllipse(center.getX(), center.getY(),
                               bounds.getWidth() * sizeOfRadius,
                               bounds.getHeight() * sizeOfRadius,
                               angle[0]);
        }
        angle[0] %= 360f;
        if (angle[0] < 0f) angle[0] += 360f;
        return i;
    }

    /**
     * Returns a point in the slice's middle direction and writes its parametric angle, wrapped
     * into [0, 360), into angle[0]. The radii are the full width and height times sizeOfRadius, so
     * 0.5 lands on the rim.
     */
    public Point pointOnArc(float sizeOfRadius, float[] angle) {
        Point i;
        Point.reset();
        if (getSweepAngle() >= 180f) { // point at the middle angle of the arc
            angle[0] = yOnAngle(getStartAngle()) + getSweepAngle() / 2f;
            i = pointOnEllipse(center.getX(), center.getY(),
                               bounds.getWidth() * sizeOfRadius,
                               bounds.getHeight() * sizeOfRadius,
                               angle[0]);
        } else { // point in the direction of the middle of the chord
            float shadedX = (startOuter.getX() + endOuter.getX()) / 2f;
            float shadedY = (startOuter.getY() + endOuter.getY()) / 2f;
            // The chord midpoint's direction is measured from the center and turned into a
            // parametric angle for pointOnEllipse.
            angle[0] = yOnAngle((float) (180 * Math.atan2(shadedY - center.getY(),
                                                          shadedX - center.getX()) / Math.PI));
            i = pointOnEllipse(center.getX(), center.getY(),
                               bounds.getWidth() * sizeOfRadius,
                               bounds.getHeight() * sizeOfRadius,
                               angle[0]);
        }
        angle[0] %= 360f;
        if (angle[0] < 0f) angle[0] += 360f;
        return i;
    }


    /**
     * One wall piece: its start angle, the value the builders pass as its end angle, and its two
     * rim points.
     */
    private final class ArcSegment {
        private float startAngle;
        private float sweepAngle;
        private Point startPoint;
        private Point endPoint;

        public ArcSegment(float startAngle, float sweepAngle, Point startPoint,
                          Point endPoint) {
            this.startAngle = startAngle;
            this.sweepAngle = sweepAngle;
            this.startPoint = startPoint;
            this.endPoint = endPoint;
        }

        public float getStartAngle() {
            return startAngle;
        }

        public float getSweepAngle() {
            return sweepAngle;
        }

        public Point getStartPoint() {
            return startPoint;
        }

        public Point getEndPoint() {
            return endPoint;
        }
    }

    // Fills and stroke for each part that needs to be painted
    protected Brush paint = null;
    /**
     * Top-face fill and its shaded variant, both set by setColors.
     */
    protected ClipPainter fillStart = null, fillShade = null;
    /**
     * Fills for the start cap, the end cap and the walls; styles 0 and 1 share one brush among all
     * three.
     */
    protected ClipPainter startFill = null, endFill = null, innerFill = null;
    /**
     * Caps start as the shared default and are replaced by updateEndcaps.
     */
    protected QuadrilateralShape startEndcap = QuadrilateralShape.DEFAULT_INSTANCE,
            endEndcap = QuadrilateralShape.DEFAULT_INSTANCE;

    private boolean disposed = false;
    private boolean ownsPaint = true;
    @Override
    public void dispose() {
        // Releases everything, then hands this object to Registry.register.
        disposeResources(true);
        Registry.register(this);
    }

    /**
     * The disposed flag makes this run once per object; only an explicit call releases the paint,
     * fills and caps, while the finalizer path just marks the object disposed.
     */
    protected void disposeResources(boolean explicitCall) {
        if (! disposed) {
            if (explicitCall) {
                if (ownsPaint) paint.release();
                releaseFills();
                startEndcap.release();
                endEndcap.release();
            }
            disposed = true;
        }
    }

    protected void releaseFills() {
        fillStart.free();
        startFill.free();
        endFill.free();
        innerFill.free();
        fillShade.free();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void finalize() {
        disposeResources(false);
    }

    private CellGraphics effect = null;
}
