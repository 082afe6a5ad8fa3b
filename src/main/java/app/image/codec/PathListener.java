package app.image.codec;

import app.chart.core.base.Renderer;

/** Receives the pieces of a path in order: a subpath's start, its arcs, curves and lines, its end. */
public abstract class PathListener {
    protected Renderer team;

    protected PathListener(Renderer team) {
        this.team = team;
    }

    /** An elliptic arc, as Bezier segments. */
    public abstract void writeSegments(SegmentList segments);

    /** A subpath starts at the batch's start point. */
    public abstract void beginPath(PathBatch batch);

    /** A run of Bezier segments. */
    public abstract void writeSegmentList(RevisionList data);

    public abstract void writeLines(LinesEvent e);

    public abstract void endPath(PathBatch batch);
}
