package app.chart;

import app.chart.common.util.geom.ArcPoint;

/**
 * Geometry of a preset shape in its coordinate space (usually 21600 by 21600): vertices, segment
 * codes, guide formulas, default adjust values, text rects, the limo point and the handles.
 * Coordinates below -0x40000000 are guide references; {@link #evaluateGuide} computes a guide.
 */
class ChartModel2 {
    /** Fixed-point angles (degrees times 65536) are used by the trigonometric operations. */
    private static final double ANGLE_UNIT = 65536.0;

    final ArcPoint[] vertices;
    final int[] segments;
    final GuideFormula[] formulas;
    final int[] adjustments;
    final ChartBounds[] textRects;
    final int coordWidth;
    final int coordHeight;
    final int limoX;
    final int limoY;
    final ArcPoint[] handles;

    ChartModel2(ArcPoint[] vertices, int[] segments, GuideFormula[] formulas, int[] adjustments, ChartBounds[] textRects,
            int coordWidth, int coordHeight, int limoX, int limoY, ArcPoint[] handles) {
        this.vertices = vertices;
        this.segments = segments;
        this.formulas = formulas;
        this.adjustments = adjustments;
        this.textRects = textRects;
        this.coordWidth = coordWidth;
        this.coordHeight = coordHeight;
        this.limoX = limoX;
        this.limoY = limoY;
        this.handles = handles;
    }

    /**
     * The value of guide {@code index}, with the adjust values {@code adjust} (327 is the first).
     * {@code flags[0]} receives the guide's aspect flags; the formula table carries none, so it is
     * set to 0.
     */
    float evaluateGuide(short index, int[] adjust, byte[] flags) {
        flags[0] = 0;
        return (float) evaluate(index, adjust, 0);
    }

    private double evaluate(int index, int[] adjust, int depth) {
        if (formulas == null || index < 0 || index >= formulas.length || depth > formulas.length) {
            return 0.0;
        }
        GuideFormula f = formulas[index];
        double a = param(f.param1, (f.flags & 0x2000) != 0, adjust, depth);
        double b = param(f.param2, (f.flags & 0x4000) != 0, adjust, depth);
        double c = param(f.param3, (f.flags & 0x8000) != 0, adjust, depth);
        switch (f.flags & 0x1FFF) {
            case 0: return a + b - c;
            case 1: return c == 0.0 ? 0.0 : a * b / c;
            case 2: return (a + b) / 2.0;
            case 3: return Math.abs(a);
            case 4: return Math.min(a, b);
            case 5: return Math.max(a, b);
            case 6: return a > 0.0 ? b : c;
            case 7: return Math.sqrt(a * a + b * b + c * c);
            case 8: return Math.toDegrees(Math.atan2(b, a)) * ANGLE_UNIT;
            case 9: return a * Math.sin(Math.toRadians(b / ANGLE_UNIT));
            case 10: return a * Math.cos(Math.toRadians(b / ANGLE_UNIT));
            case 11: return a * Math.cos(Math.atan2(c, b));
            case 12: return a * Math.sin(Math.atan2(c, b));
            case 13: return Math.sqrt(a);
            case 14: return a + b * ANGLE_UNIT - c * ANGLE_UNIT;
            case 15: return b == 0.0 ? 0.0 : c * Math.sqrt(Math.max(0.0, 1.0 - (a / b) * (a / b)));
            case 16: return a * Math.tan(Math.toRadians(b / ANGLE_UNIT));
            default: return 0.0;
        }
    }

    /** A literal, or the edge (320-323), adjust value (327-334) or earlier guide (1024 + n) it refers to. */
    private double param(int value, boolean reference, int[] adjust, int depth) {
        if (!reference) {
            return value;
        }
        if (value >= 327 && value <= 334) {
            int i = value - 327;
            return adjust != null && i < adjust.length ? adjust[i] : 0.0;
        }
        if (value >= 1024) {
            return evaluate(value - 1024, adjust, depth + 1);
        }
        // 320-323: the left, top, right and bottom of the coordinate space
        switch (value) {
            case 322: return coordWidth;
            case 323: return coordHeight;
            default: return 0.0;
        }
    }
}
