package app.chart.core.system.drawing.shapes;

import app.chart.common.util.geom.path.PathBuilder;

/**
 * A custom line-end cap: a fill path and an outline path, both given with the cap's tip at the
 * origin and the line running back along negative y. The outline is stroked with the cap's own
 * stroke caps and join.
 */
public class LineCap {

    private final PathBuilder fillPath;
    private final PathBuilder strokePath;
    private int baseCap;
    private final float baseInset;
    private int strokeJoin;
    private int startStrokeCap;
    private int endStrokeCap;

    public LineCap(PathBuilder fillPath, PathBuilder strokePath) {
        this(fillPath, strokePath, 0, 0.0f);
    }

    public LineCap(PathBuilder fillPath, PathBuilder strokePath, int baseCap, float baseInset) {
        this.fillPath = fillPath;
        this.strokePath = strokePath;
        this.baseCap = baseCap;
        this.baseInset = baseInset;
    }

    /** The filled part of the cap, or null for none. */
    public PathBuilder getFillPath() {
        return fillPath;
    }

    /** The stroked part of the cap, or null for none. */
    public PathBuilder getStrokePath() {
        return strokePath;
    }

    public void setBaseCap(int baseCap) {
        this.baseCap = baseCap;
    }

    public int getStrokeJoin() {
        return strokeJoin;
    }

    public void setStrokeJoin(int strokeJoin) {
        this.strokeJoin = strokeJoin;
    }

    public void setStrokeCaps(int startCap, int endCap) {
        this.startStrokeCap = startCap;
        this.endStrokeCap = endCap;
    }

    /** Writes the outline's start and end stroke caps into startCap[0] and endCap[0]. */
    public void getStrokeCaps(int[] startCap, int[] endCap) {
        startCap[0] = this.startStrokeCap;
        endCap[0] = this.endStrokeCap;
    }
}
