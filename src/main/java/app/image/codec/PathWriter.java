package app.image.codec;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.geom.Point;
import app.chart.core.base.Renderer;
import java.util.ArrayList;

/**
 * Emits path operators as text: each point list is followed by an operator letter, m for move, l
 * for line, c for curve. pendingStart records that a move was just written, so the next segment
 * list can start without a joining line.
 */
public class PathWriter extends PathListener {
    private PathTarget output;
    private boolean pendingStart;

    public PathWriter(Renderer team, PathTarget output) {
        super(team);
        this.output = output;
    }

    private void writeMove(Point point) {
        StringBuilder sb = new StringBuilder(16);
        PathFormatter.appendPoint(point, sb);
        sb.append(" m");
        this.output.emit(BuilderStrings.build(sb));
    }

    private void writeCurve(Point[] points) {
        StringBuilder sb = new StringBuilder(64);
        PathFormatter.appendPoints(points, sb);
        sb.append(" c");
        this.output.emit(BuilderStrings.build(sb));
    }

    private void writeLine(Point point) {
        StringBuilder sb = new StringBuilder(16);
        PathFormatter.appendPoint(point, sb);
        sb.append(" l");
        this.output.emit(BuilderStrings.build(sb));
    }

    @Override
    public void writeSegments(SegmentList segments) {
        Segment[] segs = segments.getSegments();
        // An empty segment list writes nothing and leaves pendingStart as it is.
        if (segs.length > 0) {
            Segment start = segs[0];
            boolean useStart = this.pendingStart;
            Point firstPoint = start.getStart();
            // Right after beginPath the path opens with a move to the first segment's start;
            // otherwise a line joins the current point to it.
            if (useStart) {
                this.writeMove(firstPoint);
                this.pendingStart = false;
            } else {
                this.writeLine(firstPoint);
            }
            for (int i = 0; i < segs.length; ++i) {
                // Each segment gives one curve from its two controls and its end; its start is not
                // written again.
                Point[] points = new Point[]{segs[i].getControl1(), segs[i].getControl2(), segs[i].getEnd()};
                this.writeCurve(points);
            }
        }
    }

    @Override
    public void beginPath(PathBatch e) {
        this.writeMove(e.getStartPoint());
        this.pendingStart = true;
    }

    @Override
    public void writeSegmentList(RevisionList data) {
        if (data.getSegments().size() > 0) {
            Segment start = (Segment) data.getSegments().get(0);
            // After beginPath the pen is already placed, so no joining line is written;
            // pendingStart is cleared either way.
            if (this.pendingStart) {
                this.pendingStart = false;
            } else {
                this.writeLine(start.getStart());
            }
            for (Segment segment : (ArrayList<Segment>) data.getSegments()) {
                Point[] coords = new Point[]{segment.getControl1(), segment.getControl2(), segment.getEnd()};
                this.writeCurve(coords);
            }
        }
    }

    @Override
    public void writeLines(LinesEvent e) {
        int i;
        if (this.pendingStart) {
            this.pendingStart = false;
        }
        for (i = 0; i < e.getPoints().size(); ++i) {
            this.writeLine((Point) e.getPoints().get(i));
        }
    }

    @Override
    public void endPath(PathBatch e) {
    }
}
