package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.core.common.drawing.TextStyle;
import app.image.codec.Brush;
import app.viewer.core.document.model.shape.Dash;
import java.util.ArrayList;

/**
 * Lays a box's text runs (BoxTextRun) out in a frame: the frame less the margins is the text
 * area, runs break into lines at newlines and (with word wrap) at spaces where a line would get
 * wider than the area, and the lines are placed by the PadUnit's alignments. Justified lines
 * (except a paragraph's last) and distributed lines spread the spare width between their pieces.
 * Vertical overflow 2 clips the text to the frame.
 */
class TextFrameLayout {

    /** One piece of a run on one line. */
    private static final class Piece {
        BoxTextRun run;
        String text;
        float width;
        float height;
    }

    /** One laid-out line. */
    private static final class Line {
        final ArrayList<Piece> pieces = new ArrayList<>();
        float width;
        float height;
        boolean paragraphEnd;
    }

    private final Rect frame;
    private final PadUnit pad;
    private final ArrayList runs;
    private final Dash font;
    private final Bounds4 margins;
    private int horizontalOverflow;
    private int verticalOverflow;
    private boolean wordWrap = true;
    private ArrayList<Line> lines;

    TextFrameLayout(Rect frame, PadUnit pad, ArrayList runs, Dash font, Bounds4 margins) {
        this.frame = frame;
        this.pad = pad;
        this.runs = runs;
        this.font = font;
        this.margins = margins;
    }

    void setHorizontalOverflow(int horizontalOverflow) {
        this.horizontalOverflow = horizontalOverflow;
    }

    void setVerticalOverflow(int verticalOverflow) {
        this.verticalOverflow = verticalOverflow;
    }

    void setWordWrap(boolean wordWrap) {
        this.wordWrap = wordWrap;
    }

    private float left() {
        return margins == null ? 0 : (float) margins.getLeft();
    }

    private float top() {
        return margins == null ? 0 : (float) margins.getTop();
    }

    private float areaWidth() {
        return frame.getWidth() - left() - (margins == null ? 0 : (float) margins.getRight());
    }

    private float areaHeight() {
        return frame.getHeight() - top() - (margins == null ? 0 : (float) margins.getBottom());
    }

    /** True when the laid-out text is taller, or (without wrapping) wider, than the text area. */
    boolean overflows(Canvas g, boolean textBox) {
        layout(g, textBox);
        float width = 0, height = 0;
        for (Line line : lines) {
            width = Math.max(width, line.width);
            height += line.height;
        }
        return height > areaHeight() || (!wordWrap && width > areaWidth());
    }

    /** The laid-out text's bounds, margins included, turned back by the angle. */
    Rect measure(Canvas g, int angle, boolean textBox) {
        layout(g, textBox);
        float width = 0, height = 0;
        for (Line line : lines) {
            width = Math.max(width, line.width);
            height += line.height;
        }
        float extraW = frame.getWidth() - areaWidth(), extraH = frame.getHeight() - areaHeight();
        Rect r = new Rect(frame.getX(), frame.getY(), width + extraW, height + extraH);
        return ShapeFactory.rotatedBounds(r, angle);
    }

    /**
     * Draws the lines turned by angle about the frame centre (upright text keeps angle 0). options
     * may be null.
     */
    void draw(Canvas g, int angle, boolean textBox, BodyProperties options) {
        layout(g, textBox);
        GraphicsState state = g.save();
        float cx = frame.getX() + frame.getWidth() / 2, cy = frame.getY() + frame.getHeight() / 2;
        if (angle != 0 && (options == null || !options.isUpright())) {
            g.translate(cx, cy);
            g.rotate(angle);
            g.translate(-cx, -cy);
        }
        if (verticalOverflow == 2) {
            g.setClipRect(frame);
        }
        float total = 0;
        for (Line line : lines) {
            total += line.height;
        }
        float y = frame.getY() + top();
        if (pad.getVerticalAlignment() == 1) {
            y += (areaHeight() - total) / 2;
        } else if (pad.getVerticalAlignment() == 2) {
            y += areaHeight() - total;
        }
        TextStyle format = new TextStyle(TextStyle.genericTypographic());
        for (Line line : lines) {
            float spare = areaWidth() - line.width;
            float x = frame.getX() + left();
            float gap = 0;
            boolean spread = pad.isDistribute() || (pad.isJustify() && !line.paragraphEnd);
            if (spread && line.pieces.size() > 1 && spare > 0) {
                gap = spare / (line.pieces.size() - 1);
            } else if (pad.getAlignment() == 1) {
                x += spare / 2;
            } else if (pad.getAlignment() == 2) {
                x += spare;
            }
            for (Piece piece : line.pieces) {
                Dash f = piece.run.getFont() != null ? piece.run.getFont() : font;
                Color color = piece.run.getColor() != null ? piece.run.getColor() : Color.black();
                // runs sit on the line's bottom so larger runs don't push smaller ones down
                Rect at = new Rect(x, y + line.height - piece.height, piece.width, piece.height);
                TextLayoutUtil.drawTextRun(g, piece.run.target, piece.text, f, new Brush(color), at, format);
                x += piece.width + gap;
            }
            y += line.height;
        }
        g.restore(state);
    }

    /** Breaks the runs into lines; each run's text is split into words (a word keeps its space). */
    private void layout(Canvas g, boolean textBox) {
        lines = new ArrayList<>();
        Line line = new Line();
        float limit = areaWidth();
        for (Object o : runs) {
            BoxTextRun run = (BoxTextRun) o;
            Dash f = run.getFont() != null ? run.getFont() : font;
            String text = run.getText() == null ? "" : run.getText().replace("\r\n", "\n").replace('\r', '\n');
            int start = 0;
            while (start <= text.length()) {
                int nl = text.indexOf('\n', start);
                String part = text.substring(start, nl < 0 ? text.length() : nl);
                for (String word : splitWords(part)) {
                    Piece piece = new Piece();
                    piece.run = run;
                    piece.text = word;
                    Size2 size = MathUtil3.measureText(g, textBox, word, f);
                    piece.width = size.getWidth();
                    piece.height = size.getHeight();
                    if (wordWrap && !line.pieces.isEmpty() && line.width + piece.width > limit) {
                        lines.add(line);
                        line = new Line();
                    }
                    line.pieces.add(piece);
                    line.width += piece.width;
                    line.height = Math.max(line.height, piece.height);
                }
                if (nl < 0) {
                    break;
                }
                if (line.height == 0) {
                    line.height = MathUtil3.measureText(g, true, "", f).getHeight();
                }
                line.paragraphEnd = true;
                lines.add(line);
                line = new Line();
                start = nl + 1;
            }
        }
        line.paragraphEnd = true;
        if (!line.pieces.isEmpty() || lines.isEmpty()) {
            lines.add(line);
        }
    }

    private static ArrayList<String> splitWords(String text) {
        ArrayList<String> words = new ArrayList<>();
        int from = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ') {
                words.add(text.substring(from, i + 1));
                from = i + 1;
            }
        }
        if (from < text.length()) {
            words.add(text.substring(from));
        }
        return words;
    }
}
