package app.image.codec;

import app.chart.Color;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import java.util.ArrayDeque;

/**
 * Writes graphics state operators into a content stream: save and restore (q, Q), transforms (cm),
 * clips (W n), colours (RG, rg, CS, cs) and line parameters (w, J, j, M, d). It follows the line
 * width, cap and join in force, through saves and restores, and writes them only when they change.
 */
public class GraphicsStateWriter {
    private final PdfDocument document;
    private final PageResources resources;
    private final ArrayDeque<State> saved = new ArrayDeque<>();
    private State state = new State();

    /** The line parameters in force. */
    public static class State {
        private float lineWidth = 1;
        private int lineCap;
        private int lineJoin;

        /** The line width the state starts with. */
        public void setDefault(Float lineWidth) {
            this.lineWidth = lineWidth;
        }

        private State copy() {
            State s = new State();
            s.lineWidth = lineWidth;
            s.lineCap = lineCap;
            s.lineJoin = lineJoin;
            return s;
        }
    }

    public GraphicsStateWriter(PdfDocument document, PageResources resources) {
        this.document = document;
        this.resources = resources;
    }

    public State getState() {
        return state;
    }

    private static String number(float value) {
        StringBuilder sb = new StringBuilder();
        PathFormatter.appendNumber(value, sb);
        return sb.toString();
    }

    public void saveState(PathTarget target) {
        saved.push(state.copy());
        target.writeOperator("q");
    }

    public void restoreState(PathTarget target) {
        if (!saved.isEmpty()) {
            state = saved.pop();
        }
        target.writeOperator("Q");
    }

    /** Concatenates the matrix to the current transform. */
    public void setTransform(AffineTransform matrix, PathTarget target) {
        float[] m = matrix.getMatrix();
        StringBuilder sb = new StringBuilder();
        for (float v : m) {
            sb.append(number(v)).append(' ');
        }
        target.writeOperator(sb.append("cm").toString());
    }

    public void applyTransform(AffineTransform matrix, PathTarget target) {
        setTransform(matrix, target);
    }

    public void applyMatrix(AffineTransform matrix, PathTarget target) {
        setTransform(matrix, target);
    }

    /** Writes the clip's outline and makes it the clip (nonzero rule, or even-odd for rule 0). */
    public void applyClip(PathShape clip, PathTarget target) {
        PathWriter writer = new PathWriter(null, target);
        for (RenderItem child : clip.getChildren()) {
            if (child instanceof PathBatch batch) {
                writer.beginPath(batch);
                for (RenderItem piece : batch.getChildren()) {
                    if (piece instanceof SegmentList arc) {
                        writer.writeSegments(arc);
                    } else if (piece instanceof LinesEvent lines) {
                        writer.writeLines(lines);
                    } else if (piece instanceof RevisionList curves) {
                        writer.writeSegmentList(curves);
                    } else if (piece instanceof PolylineItem polyline) {
                        float[] c = polyline.getCoordinates();
                        for (int i = 2; i + 1 < c.length; i += 2) {
                            target.writeOperator(number(c[i]) + " " + number(c[i + 1]) + " l");
                        }
                    }
                }
                if (batch.isClosed()) {
                    target.writeOperator("h");
                }
                writer.endPath(batch);
            }
        }
        target.writeOperator(clip.getWindingRule() == 0 ? "W* n" : "W n");
    }

    /** Sets the stroking (RG) or filling (rg) colour. */
    public void setColor(Color color, boolean stroke, PathTarget target) {
        target.writeOperator(number((color.getRed() & 0xFF) / 255f) + " " + number((color.getGreen() & 0xFF) / 255f)
                + " " + number((color.getBlue() & 0xFF) / 255f) + (stroke ? " RG" : " rg"));
    }

    public void setColorSpace(ColorSpace space, boolean stroke, PathTarget target) {
        target.writeOperator(space.getName() + (stroke ? " CS" : " cs"));
    }

    public void setLineWidth(float width, PathTarget target) {
        if (width != state.lineWidth) {
            state.lineWidth = width;
            target.writeOperator(number(width) + " w");
        }
    }

    public void setLineCap(int cap, PathTarget target) {
        if (cap != state.lineCap) {
            state.lineCap = cap;
            target.writeOperator(cap + " J");
        }
    }

    public void setLineJoin(int join, PathTarget target) {
        if (join != state.lineJoin) {
            state.lineJoin = join;
            target.writeOperator(join + " j");
        }
    }

    public void setMiterLimit(float limit, PathTarget target) {
        target.writeOperator(number(limit) + " M");
    }

    public void setDash(float[] dashes, float phase, PathTarget target) {
        StringBuilder sb = new StringBuilder();
        PathFormatter.appendArray(dashes, sb);
        target.writeOperator(sb.append(' ').append(number(phase)).append(" d").toString());
    }
}
