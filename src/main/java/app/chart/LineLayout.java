/*
 * Lays out a list of coloured text runs inside a rectangle and draws them on a Canvas, optionally
 * rotated about the rectangle's centre. layout stores the renderer, bold flag and a default line
 * gap, then runs the stages in a fixed order: splitLines rewrites the list into paragraph,
 * whitespace and text runs and measures each, placeLines wraps them with a cursor, alignHorizontal
 * and alignVertical shift the placed rows, and adjustBaselines lines up mixed-size runs before
 * drawing. The run list and the bounds Rect given to the constructor are both changed in place,
 * and the measuring helpers need the renderer that layout sets first.
 */
package app.chart;

import c.b.a.ac.util.StringUtils;
import app.image.codec.Brush;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.drawing.TextStyle;
import app.chart.common.util.geom.path.GraphicsState;
import text.regex.MatchList;
import text.regex.RegexMatcher;
import java.util.ArrayList;

class LineLayout {
    /**
     * Area to fill; splitLines may move its top or shrink its height, and every later stage
     * measures against the adjusted values.
     */
    private Rect bounds;

    /**
     * scaleX and scaleY multiply every measured width and height, and scaleY also scales the
     * baseline shift, so 1.0F keeps renderer units.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Height of "A" in the default font times scaleY, set by layout; used as a row height wherever
     * a line ends before any run has set one.
     */
    private float lineGap;
    /**
     * Raw list of TextRun objects that splitLines replaces in place with finer runs; each run's
     * size and bounds are filled in during layout.
     */
    private ArrayList lines;
    /**
     * Alignment codes: vertical 0 leaves rows where placeLines puts them, 2 shifts them by all
     * spare height and any other value by half of it; horizontal 0 keeps left placement, 1 centres
     * and any other value flushes right.
     */
    private TextAlignment options;
    private boolean bold = false;
    /**
     * Read only to derive lineGap; each run is measured and drawn with its own font.
     */
    private Dash font;
    /**
     * Set by layout before any measuring, so the helpers must not run before layout has stored it.
     */
    private Canvas renderer;

    /**
     * Uses unit scale on both axes.
     */
    public LineLayout(Rect bounds, TextAlignment options, ArrayList lines, Dash f) {
        this(bounds, options, lines, f, 1.0F, 1.0F);
    }

    public LineLayout(Rect bounds, TextAlignment options, ArrayList lines, Dash f, float scx, float scy) {
        this.bounds = bounds;
        this.options = options;
        this.lines = lines;
        this.font = f;
        this.scaleX = scx;
        this.scaleY = scy;
    }

    /**
     * Rounds the renderer's font size up; every ascent, descent and line spacing calculation here
     * starts from this value.
     */
    private float fontSizeOf(Dash f) {
        return MathUtil3.ceil((double) this.renderer.getMetrics().getFontSize(f));
    }

    /**
     * Measures with the current bold flag, then scales; a 20 by 10 result with scales 1.5 and 2
     * becomes 30 by 20.
     */
    private Size2 measureScaled(String text, Dash f) {
        Size2 ext = MathUtil3.measureText(this.renderer, this.bold, text, f);
        ext.setWidth(ext.getWidth() * this.scaleX);
        ext.setHeight(ext.getHeight() * this.scaleY);
        return ext;
    }

    /**
     * Rewrites the runs into paragraph breaks, whitespace and text, then sizes them. Each split
     * follows one pattern: pieces are inserted before the original run at index i, i advances past
     * each insert, the original (now at i) is removed and i is stepped back so the loop resumes at
     * the run that originally followed.
     */
    private void splitLines(ArrayList lines) {
        RegexMatcher terminator = new RegexMatcher("\\n");
        int e;

        for (int i = 0; i < lines.size(); ++i) {
            TextRun s = (TextRun) lines.get(i);
            String[] sub = terminator.split(s.getText());

            // Example: "ab\ncd" becomes a text run "ab", an empty paragraph run and a text run
            // "cd"; a single piece means there was no newline, so the run stays as it is.
            if (sub.length > 1) {
                for (int j = 0; j < sub.length; ++j) {
                    // Empty middle pieces add no text run, so "a\n\nb" leaves two paragraph runs
                    // between "a" and "b".
                    if (!"".equals(sub[j])) {
                        lines.add(i, new TextRun(sub[j], s.getFont(), s.getColor(), 2)); // New line inserted
                        ++i;
                    } else if ("".equals(sub[j]) && j == sub.length - 1) {
                        break;
                    }

                    if (j != sub.length - 1) {
                        lines.add(i, new TextRun("", s.getFont(), s.getColor(), 0)); // New paragraph inserted
                        ++i;
                    }
                }

                lines.remove(i); // Original string removed
                --i;
            }
        }

        // One or more whitespace characters form a single match, so each gap becomes one
        // whitespace run.
        RegexMatcher space = new RegexMatcher("(\\s){1,}");

        for (int i = 0; i < lines.size(); ++i) {
            TextRun s = (TextRun) lines.get(i);
            MatchList matches = space.findAll(s.getText());
            // Example: "ab  cd" gives text "ab", whitespace "  " and text "cd"; a run without
            // whitespace, including an empty paragraph run, is left as it is.
            if (matches.size() > 0) {
                e = 0;
                for (int j = 0; j < matches.size(); ++j) {
                    // Text between the previous match end e and this match is added only when
                    // non-empty, so leading whitespace yields no empty text run; the end index
                    // works out to the match index.
                    if (matches.get(j).getIndex() > e) {
                        String textb = s.getText().substring(e, matches.get(j).getIndex() - e + e);
                        lines.add(i, new TextRun(textb, s.getFont(), s.getColor(), 2));
                        ++i;
                    }

                    lines.add(i, new TextRun(matches.get(j).getValue(), s.getFont(), s.getColor(), 1));
                    ++i;
                    e = matches.get(j).getIndex() + matches.get(j).getValue().length();
                    // After the last match, any text left past e becomes a final text run;
                    // trailing whitespace leaves none.
                    if (j == matches.size() - 1 && e <= s.getText().length() - 1) {
                        String textb = s.getText().substring(e, s.getText().length() - e + e);
                        lines.add(i, new TextRun(textb, s.getFont(), s.getColor(), 2));
                        ++i;
                    }
                }

                lines.remove(i);
                --i;
            }
        }

        // Pieces from ChartElement.splitText are added before measuring so that each piece gets
        // its own size.
        splitWrapped(lines);
        TextStyle ts = new TextStyle();
        ts.setFormatFlags(2048);

        for (int i = 0; i < lines.size(); ++i) {
            TextRun s = (TextRun) lines.get(i);
            Size2 ext;
            // Paragraph runs have empty text, so they are measured as "A" to give a blank line the
            // height of one line in their font.
            if (s.kind != 0) {
                ext = MathUtil3.measureText(this.renderer, this.bold, s.getText(), s.getFont());
            } else {
                ext = MathUtil3.measureText(this.renderer, this.bold, "A", s.getFont());
            }

            ext.setWidth(ext.getWidth() * this.scaleX);
            ext.setHeight(ext.getHeight() * this.scaleY);
            s.size = ext;
        }

        for (e = 0; e < lines.size(); ++e) {
            TextRun w = (TextRun) lines.get(e);
            // For fonts that MathUtil3.usesScaledHeight accepts, the height is recomputed by
            // LineHeight.compute from a Range built on the font size; the cast happens before
            // multiplying, so size 10.5 gives (int) 12.5 * 100 = 1200.
            if (MathUtil3.usesScaledHeight(w.getFont())) {
                Size2 ext = w.size;
                float h = ext.getHeight();
                Range range = new Range();
                range.value = (int) (w.getFont().getSize() + 2.0F) * 100;
                range.mode = 1;
                float adjusted = MathUtil3.round((double) LineHeight.compute(range, h));
                ext.setHeight(adjusted);
                w.size = ext;
                // Half the height change is taken from the bounds: for the first run with vertical
                // code 0 or 1 the top moves up by (h - adjusted) / 2, and for the last run with
                // code 2 the height shrinks by the same amount. Example: h 20 and adjusted 16 move
                // the top up by 2; a larger adjusted height moves it the other way.
                if (e == 0 && (this.options.getVerticalAlignment() == 0 || this.options.getVerticalAlignment() == 1)) {
                    Rect box = this.bounds;
                    box.setY(box.getTop() - (h - adjusted) / 2.0F);
                }

                if (e == lines.size() - 1 && this.options.getVerticalAlignment() == 2) {
                    Rect box = this.bounds;
                    box.setHeight(box.getHeight() - (h - adjusted) / 2.0F);
                }
            }
        }

    }

    /**
     * Shifts each row right by the width left over, halved when isCenter. Rows are found by run
     * tops: a non-paragraph run whose top is greater than the previous one's starts a new row, and
     * x_0 starts at Float.MAX_VALUE so the first run never does. j marks the first run of the
     * current row, and lineLen sums the widths of its whitespace and text runs.
     */
    private void alignHorizontal(ArrayList lines, boolean isCenter) {
        int j = 0;
        float x_0 = Float.MAX_VALUE;
        float lineLen = 0.0F;

        int i;
        TextRun k;
        float f;
        for (i = 0; i < lines.size(); ++i) {
            k = (TextRun) lines.get(i);
            if (k.kind != 0) {
                if (k.bounds.getTop() > x_0) {
                    int temp = i - 1;

                    // Trailing whitespace of the finished line does not count
                    for (int t = temp; t > j && ((TextRun) lines.get(t)).kind != 2; --t) {
                        TextRun prev = (TextRun) lines.get(t);
                        if (prev.kind == 1) {
                            lineLen -= prev.size.getWidth();
                        }
                    }

                    // Example: width 100 with runs 30, 5 and 20 and a trailing 5-wide space gives
                    // lineLen 55, so a right shift of 45 or a centred shift of 22.5.
                    f = this.bounds.getWidth() - lineLen;
                    if (isCenter) {
                        f /= 2.0F;
                    }

                    // Every run from j up to the one before i moves, paragraph runs included,
                    // although they added no width.
                    for (temp = j; temp < i; ++temp) {
                        Rect box = ((TextRun) lines.get(temp)).bounds;
                        box.setX(box.getLeft() + f);
                    }

                    j = i;
                    lineLen = 0.0F;
                }

                lineLen += k.size.getWidth();
                x_0 = k.bounds.getTop();
            }
        }

        // The last row is never followed by another row, so it is measured and shifted after the
        // loop with the same trailing-whitespace rule.
        for (i = lines.size() - 1; i > j && ((TextRun) lines.get(i)).kind != 2; --i) {
            k = (TextRun) lines.get(i);
            if (k.kind == 1) {
                lineLen -= k.size.getWidth();
            }
        }

        f = 0.0F;
        if (isCenter) {
            f = (this.bounds.getWidth() - lineLen) / 2.0F;
        } else {
            f = this.bounds.getWidth() - lineLen;
        }

        for (i = j; i < lines.size(); ++i) {
            Rect box = ((TextRun) lines.get(i)).bounds;
            box.setX(box.getLeft() + f);
        }

    }

    /**
     * Layout does nothing unless both width and height are strictly positive.
     */
    private boolean hasArea() {
        return !(this.bounds.getWidth() <= 0.0F) && !(this.bounds.getHeight() <= 0.0F);
    }

    /**
     * Accepts a run whose rectangle lies within the bounds widened by 5 units on every side;
     * layout draws only such runs, so text that overflows further is not drawn.
     */
    private boolean isInside(TextRun pvn) {
        if (pvn.bounds.getLeft() < this.bounds.getLeft() - 5.0F) {
            return false;
        } else if (pvn.bounds.getTop() < this.bounds.getTop() - 5.0F) {
            return false;
        } else if (pvn.bounds.getRight() > this.bounds.getRight() + 5.0F) {
            return false;
        } else {
            if (pvn.bounds.getBottom() > this.bounds.getBottom() + 5.0F) {
                return false;
            }
            return true;
        }
    }

    /**
     * Tests only the first character, and the upper range end is excluded. Checking for empty first
     * keeps charAt(0) from throwing.
     */
    private boolean isChinese(String s) {
        return !"".equals(s) && !StringUtils.isEqual(s, "") && s.charAt(0) >= 19968 && s.charAt(0) < '\u9fa5';
    }

    /**
     * Cuts s where its scaled width first exceeds width: for "abcdef" where "abcd" is the first
     * prefix that is too wide, i is 4 and cut is 3, giving "abc" and "def". A string that fits
     * whole returns [s, ""], a null or empty one ["", ""], and a one-character string a
     * one-element array with no tail.
     */
    private String[] splitByWidth(String s, float width, Dash f) {
        if (s != null && s.length() >= 1) {
            String[] r = new String[2];
            if (s.length() == 1) {
                r = new String[]{s};
                return r;
            } else {
                for (int i = 1; i <= s.length(); ++i) {
                    String subStr = s.substring(0, i + 0);
                    if (this.measureScaled(subStr, f).getWidth() > width) {
                        // If the first character alone is too wide, the head still keeps that
                        // character.
                        int cut = Math.max(i - 1, 1);
                        r[0] = s.substring(0, cut + 0);
                        r[1] = s.substring(cut);
                        return r;
                    }
                }

                r[0] = s;
                r[1] = "";
                return r;
            }
        } else {
            return new String[]{"", ""};
        }
    }

    /**
     * Replaces each text run that ChartElement.splitText breaks into more than one piece with
     * those pieces, as text runs of the same font and colour, using the same insert-then-remove
     * index steps as splitLines; other kinds and single pieces are untouched.
     */
    private void splitWrapped(ArrayList runs) {
        for (int i = 0; i < runs.size(); ++i) {
            TextRun k = (TextRun) runs.get(i);
            if (k.kind == 2) {
                ArrayList lines = ChartElement.splitText(k.getText());
                if (lines.size() > 1) {
                    for (int j = 0; j < lines.size(); ++j) {
                        runs.add(i, new TextRun((String) lines.get(j), k.getFont(), k.getColor(), 2));
                        ++i;
                    }

                    runs.remove(i);
                    --i;
                }
            }
        }

    }

    /**
     * Totals the height of all rows by walking the runs backwards, then moves every text run by
     * the spare height (bounds height minus that total), halved when isCenter. rowMax holds the
     * tallest text run of the row being collected and headRow the top of the last text run seen;
     * whitespace runs are ignored.
     */
    private void alignVertical(ArrayList lines, boolean isCenter) {
        float space = 0.0F;
        float rowMax = -3.4028235E38F;
        float headRow = -3.4028235E38F;

        int i;
        for (i = lines.size() - 1; i >= 0; --i) {
            TextRun k = (TextRun) lines.get(i);
            // A paragraph run closes the row after it; when the next run is not text, the row
            // counts as one lineGap, which is how blank lines get height. A break at index 0 adds
            // one more lineGap unless centring.
            if (k.kind == 0) {
                if (i < lines.size() - 1) {
                    if (((TextRun) lines.get(i + 1)).kind != 2) {
                        rowMax = this.lineGap;
                    }

                    space += rowMax;
                }

                if (i == 0 && !isCenter) {
                    space += this.lineGap;
                }

                rowMax = -3.4028235E38F;
                headRow = -3.4028235E38F;
            } else if (k.kind == 2) {
                // Walking backwards, a smaller top means an earlier row has begun, so the finished
                // row's tallest height is added.
                if (k.bounds.getTop() < headRow) {
                    space += rowMax;
                    rowMax = -3.4028235E38F;
                }

                headRow = k.bounds.getTop();
                if (k.size.getHeight() > rowMax) {
                    rowMax = k.size.getHeight();
                }
            }
        }

        // The first row has no break before it, so its height is added here.
        if (rowMax != -3.4028235E38F) {
            space += rowMax;
        }

        float adj = 0.0F;
        if (isCenter) {
            TextRun firstLine = (TextRun) lines.get(0);
            TextRun lastLine = (TextRun) lines.get(lines.size() - 1);
            // Example: rows of 12 and 14 in a box 50 high give space 26, so a shift of 24 for code
            // 2 or 12 when centring; text taller than the box gives a negative shift that moves it
            // up.
            adj = (this.bounds.getHeight() - space) / 2.0F;
        } else {
            adj = this.bounds.getHeight() - space;
        }

        for (i = lines.size() - 1; i >= 0; --i) {
            TextRun k = (TextRun) lines.get(i);
            if (k.kind == 2) {
                Rect box = k.bounds;
                box.setY(box.getTop() + adj);
            }
        }

    }

    /**
     * Places runs left to right with curPos as the cursor, wrapping at the right edge of the
     * bounds. lineMax is the tallest run on the current line, with -3.4028235E38F (negative
     * Float.MAX_VALUE) meaning none yet; a line break advances y by lineMax, or by lineGap while
     * it is unset. Branches that end in continue keep the line open, and the rest reset lineMax at
     * the end of the iteration.
     */
    private void placeLines(ArrayList lines) {
        int i = 0;
        Point curPos = this.bounds.getLocation();
        float lineMax = -3.4028235E38F;

        // Run kinds: 0 = paragraph break, 1 = whitespace, 2 = text
        for (; i < lines.size(); ++i) {
            TextRun k = (TextRun) lines.get(i);
            // Space left on the current line, recomputed for each run.
            float workSpace = this.bounds.getRight() - curPos.getX();
            String[] temps;
            TextRun part;
            float h;
            if (k.kind == 0) {
                // A paragraph run takes a full-width rectangle on the cursor's row; on a line with
                // no runs yet, the cursor moves down by the paragraph's own "A"-based height.
                k.bounds = new Rect(this.bounds.getLeft(), curPos.getY(), this.bounds.getWidth(), k.size.getHeight());
                curPos.setX(this.bounds.getLocation().getX());
                h = curPos.getY();
                if (lineMax == -3.4028235E38F) {
                    lineMax = k.size.getHeight();
                }

                curPos.setY(h + lineMax);
            } else if (k.kind == 1) {
                // Whitespace that fits is placed without touching lineMax; otherwise it is clipped
                // to the remaining space and ends the line.
                if (k.size.getWidth() < workSpace) {
                    k.bounds.setLocation(curPos);
                    k.bounds.setSize(k.size);
                    curPos.setX(curPos.getX() + k.size.getWidth());
                    continue;
                } else {
                    k.size.setWidth(workSpace);
                    k.bounds.setLocation(curPos);
                    k.bounds.setSize(k.size);
                    curPos.setX(this.bounds.getLeft());
                    h = curPos.getY();
                    if (lineMax == -3.4028235E38F) {
                        lineMax = this.lineGap;
                    }

                    curPos.setY(h + lineMax);
                }
            } else if (k.kind == 2) {
                int j = i + 1;

                TextRun l = i > 0 ? (TextRun) lines.get(i - 1) : null;
                TextRun m = j < lines.size() ? (TextRun) lines.get(j) : null;
                float tempWid;
                // A text run right after whitespace starts a word: the word is placed whole on
                // this line if it fits, and otherwise moves to the next line instead of being cut.
                if (l != null && l.kind == 1) {
                    if (k.size.getWidth() <= workSpace) {
                        tempWid = k.size.getWidth();

                        // Collect the following text runs that belong to the same word
                        while (j < lines.size() && ((TextRun) lines.get(j)).kind == 2) {
                            m = (TextRun) lines.get(j);
                            // Runs that isChinese accepts end the group, so each of them is placed
                            // on its own.
                            if (m.kind != 2 || this.isChinese(m.getText())) {
                                break;
                            }

                            tempWid += m.size.getWidth();
                            // The run that overflows is counted in tempWid, but j is not advanced,
                            // so j stays at the first run not taken.
                            if (tempWid > workSpace) {
                                break;
                            }

                            ++j;
                        }

                        // With room or an exact fit, runs i to j - 1 are placed side by side; the
                        // final --i makes the loop continue at j.
                        if (tempWid < workSpace) {
                            while (i < j) {
                                k = (TextRun) lines.get(i);
                                k.bounds.setLocation(curPos);
                                k.bounds.setSize(k.size);
                                if (lineMax < k.size.getHeight()) {
                                    lineMax = k.size.getHeight();
                                }

                                curPos.setX(curPos.getX() + k.size.getWidth());
                                ++i;
                            }

                            --i;
                            continue;
                        }

                        if (tempWid == workSpace) {
                            while (i < j) {
                                k = (TextRun) lines.get(i);
                                k.bounds.setLocation(curPos);
                                k.bounds.setSize(k.size);
                                if (lineMax < k.size.getHeight()) {
                                    lineMax = k.size.getHeight();
                                }

                                curPos.setX(curPos.getX() + k.size.getWidth());
                                ++i;
                            }

                            --i;
                            continue;
                        }

                        // At the left edge a new line gains nothing, so the pieces are placed in
                        // turn. A piece that overruns after others were placed starts the next
                        // line, and the loop stops so that piece is handled again; a piece that
                        // overruns on its own is cut at the full bounds width into a new head run
                        // and a remeasured tail.
                        if (curPos.getX() == this.bounds.getLeft()) {
                            while (i < j) {
                                k = (TextRun) lines.get(i);
                                workSpace -= k.size.getWidth();
                                if (workSpace < 0.0F) {
                                    if (curPos.getX() != this.bounds.getLeft()) {
                                        curPos.setX(this.bounds.getLeft());
                                        h = curPos.getY();
                                        if (lineMax == -3.4028235E38F) {
                                            lineMax = this.lineGap;
                                        }

                                        curPos.setY(h + lineMax);
                                        lineMax = -3.4028235E38F;
                                        break;
                                    }

                                    temps = this.splitByWidth(k.getText(), this.bounds.getWidth(), k.getFont());
                                    part = new TextRun(temps[0], k.getFont(), k.getColor(), 2);
                                    part.bounds = new Rect(curPos, new Size2(this.measureScaled(temps[0], k.getFont()).getWidth(), k.size.getHeight()));
                                    part.size = part.bounds.getSize();
                                    lines.add(i, part);
                                    k.setText(temps[1]);
                                    k.size = this.measureScaled(k.getText(), k.getFont());
                                    if (lineMax < k.size.getHeight()) {
                                        lineMax = k.size.getHeight();
                                    }

                                    curPos.setX(this.bounds.getLeft());
                                    h = curPos.getY();
                                    if (lineMax == -3.4028235E38F) {
                                        lineMax = this.lineGap;
                                    }

                                    curPos.setY(h + lineMax);
                                    lineMax = -3.4028235E38F;
                                }

                                k.bounds.setLocation(curPos);
                                k.bounds.setSize(k.size);
                                if (lineMax < k.size.getHeight()) {
                                    lineMax = k.size.getHeight();
                                }

                                curPos.setX(curPos.getX() + k.size.getWidth());
                                ++i;
                            }

                            --i;
                            continue;
                        }

                        // Not at the left edge: the cursor moves to the next line, and on the
                        // retry the run takes the left-edge path above because its previous run is
                        // still whitespace.
                        curPos.setX(this.bounds.getLeft());
                        h = curPos.getY();
                        if (lineMax == -3.4028235E38F) {
                            lineMax = this.lineGap;
                        }

                        curPos.setY(h + lineMax);
                        // Place the same run again on the new line
                        --i;
                    } else {
                        // The run alone is wider than the space left, so the line breaks first and
                        // lineMax starts at this run's height for the new line.
                        curPos.setX(this.bounds.getLeft());
                        h = curPos.getY();
                        if (lineMax == -3.4028235E38F) {
                            lineMax = this.lineGap;
                        }

                        curPos.setY(h + lineMax);
                        lineMax = k.size.getHeight();
                        tempWid = this.bounds.getRight() - curPos.getX();
                        if (k.size.getWidth() < tempWid) {
                            k.bounds.setLocation(curPos);
                            k.bounds.setSize(k.size);
                            // With exactly two runs, whitespace then this run, the run's x is set
                            // to the line width minus its width and its y to the top of the
                            // bounds.
                            if (l.kind == 1) {
                                if (lines.size() == 2) {
                                    if (k.kind != 1) {
                                        k.bounds.setX(tempWid - k.size.getWidth());
                                        k.bounds.setY(this.bounds.getTop());
                                    }
                                }
                            }

                            curPos.setX(curPos.getX() + k.size.getWidth());
                            continue;
                        } else if (k.size.getWidth() == tempWid) {
                            k.bounds.setLocation(curPos);
                            k.bounds.setSize(k.size);
                            curPos.setX(this.bounds.getLeft());
                            h = curPos.getY();
                            if (lineMax == -3.4028235E38F) {
                                lineMax = this.lineGap;
                            }

                            curPos.setY(h + lineMax);
                        } else {
                            k.bounds.setLocation(curPos);
                            k.bounds.setSize(k.size);
                            curPos.setX(this.bounds.getLeft());
                            h = curPos.getY();
                            if (lineMax == -3.4028235E38F) {
                                lineMax = this.lineGap;
                            }

                            curPos.setY(h + lineMax);
                        }
                    }
                } else if (k.size.getWidth() < workSpace) {
                    // Without whitespace before it (the first run, a run after a break, or a piece
                    // of the same word), a run that fits is appended to the line.
                    k.bounds.setLocation(curPos);
                    k.bounds.setSize(k.size);
                    if (lineMax < k.size.getHeight()) {
                        lineMax = k.size.getHeight();
                    }

                    curPos.setX(curPos.getX() + k.size.getWidth());
                    continue;
                } else if (k.size.getWidth() == workSpace) {
                    k.bounds.setLocation(curPos);
                    k.bounds.setSize(k.size);
                    if (lineMax < k.size.getHeight()) {
                        lineMax = k.size.getHeight();
                    }

                    curPos.setX(curPos.getX() + k.size.getWidth());
                    h = curPos.getY();
                    if (lineMax == -3.4028235E38F) {
                        lineMax = this.lineGap;
                    }

                    curPos.setY(h + lineMax);
                } else {
                    // Too wide: the run is cut at the remaining space. Example: 40 units left and
                    // "abcdef" 60 wide, with "abcd" the first prefix over 40, gives head "abc"
                    // placed here and tail "def" kept in k.
                    temps = this.splitByWidth(k.getText(), workSpace, k.getFont());
                    part = new TextRun(temps[0], k.getFont(), k.getColor(), 2);
                    part.bounds = new Rect(curPos, new Size2(workSpace, k.size.getHeight()));
                    part.size = this.measureScaled(temps[0], k.getFont());
                    // splitByWidth keeps at least one character, so the head can still be wider
                    // than the space; it then goes to the start of the next line.
                    if (part.size.getWidth() > workSpace) {
                        curPos.setX(this.bounds.getLeft());
                        curPos.setY(curPos.getY() + (lineMax == -3.4028235E38F ? this.lineGap : lineMax));
                    }

                    part.bounds.setLocation(curPos);
                    // Inserting the head pushes k to index j, so removing j takes k out; k is put
                    // back at j after its text becomes the tail, and the next iteration places it,
                    // cutting again if needed.
                    lines.add(i, part);
                    lines.remove(j);
                    curPos.setX(curPos.getX() + part.size.getWidth());
                    // A one-character run has no tail from splitByWidth, so only the head remains.
                    if (temps.length > 1) {
                        k.setText(temps[1]);
                        k.size = this.measureScaled(k.getText(), k.getFont());
                        if (lineMax < k.size.getHeight()) {
                            lineMax = k.size.getHeight();
                        }

                        // The tail moves to a new line when it is wider than the space measured
                        // before the cut.
                        if (k.size.getWidth() > workSpace) {
                            curPos.setX(this.bounds.getLeft());
                            h = curPos.getY();
                            if (lineMax == -3.4028235E38F) {
                                lineMax = this.lineGap;
                            }

                            curPos.setY(h + lineMax);
                        }

                        k.bounds.setLocation(curPos);
                        lines.add(j, k);
                    }
                }
            } else {
                continue;
            }

            lineMax = -3.4028235E38F;
        }

    }

    /**
     * Groups text runs into rows by their tops, as alignHorizontal does, and in each row with runs
     * of unequal heights moves the shorter ones down by the tallest run's ascent, less their own
     * ascent and the tallest run's leading, scaled by scaleY. Ascent, descent and leading come
     * from the family's cell metrics, scaled from the em height to fontSizeOf.
     */
    private void adjustBaselines(ArrayList lines) {
        float height = Float.MAX_VALUE;
        float maxHeight = -3.4028235E38F;
        TextRun line = null;
        int start = 0;
        float lastTop = Float.MAX_VALUE;

        int i;
        int j;
        Dash s;
        float ascent;
        float descent;
        float leading;
        for (j = 0; j < lines.size(); ++j) {
            TextRun ln = (TextRun) lines.get(j);
            if (ln.kind == 2) {
                if (ln.bounds.getTop() > lastTop) {
                    // Rows whose runs all share one height need no shift.
                    if (height != maxHeight) {
                        s = line.getFont();
                        // Example: size 20 with cell ascent 1800, descent 400, line spacing 2400
                        // and em height 2000 gives ascent 18, descent 4 and leading 24 - 18 - 4 =
                        // 2.
                        ascent = this.fontSizeOf(s) * s.getFamily().getCellAscent(s.getStyle()) / s.getFamily().getEmHeight(s.getStyle());
                        descent = this.fontSizeOf(s) * s.getFamily().getCellDescent(s.getStyle()) / s.getFamily().getEmHeight(s.getStyle());
                        leading = this.fontSizeOf(s) * s.getFamily().getLineSpacing(s.getStyle()) / s.getFamily().getEmHeight(s.getStyle()) - ascent - descent;

                        // Align the smaller runs of the line to the baseline of its tallest run
                        for (i = start; i < j; ++i) {
                            TextRun w = (TextRun) lines.get(i);
                            // Runs within 1 unit of the tallest height are left alone; with the
                            // numbers above, a run with ascent 12 moves by (18 - 12 - 2) * scaleY,
                            // which is 4 when scaleY is 1.
                            if (w.kind == 2 && w.bounds.getHeight() + 1.0F < maxHeight) {
                                Dash f = w.getFont();
                                float size = this.fontSizeOf(f);
                                f.getFamily().getCellDescent(f.getStyle());
                                f.getFamily().getEmHeight(f.getStyle());
                                float runAscent = size * f.getFamily().getCellAscent(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
                                f.getFamily().getLineSpacing(f.getStyle());
                                f.getFamily().getEmHeight(f.getStyle());
                                Rect box = w.bounds;
                                box.setY(box.getTop() + (ascent - runAscent - leading) * this.scaleY);
                            }
                        }
                    }

                    start = j;
                    height = Float.MAX_VALUE;
                    maxHeight = -3.4028235E38F;
                }

                lastTop = ln.bounds.getTop();
                if (ln.size.getHeight() < height) {
                    height = ln.size.getHeight();
                }

                if (ln.size.getHeight() > maxHeight) {
                    maxHeight = ln.size.getHeight();
                    line = ln;
                }
            }
        }

        // The last row has no later row to trigger its shift, so it is handled here; the extra
        // checks skip the case where no text run was seen.
        if (height != maxHeight && height != Float.MAX_VALUE && maxHeight != -3.4028235E38F && line != null) {
            s = line.getFont();
            float lineSize = this.fontSizeOf(s);
            ascent = s.getFamily().getCellAscent(s.getStyle()) * lineSize / s.getFamily().getEmHeight(s.getStyle());
            descent = s.getFamily().getCellDescent(s.getStyle()) * lineSize / s.getFamily().getEmHeight(s.getStyle());
            leading = lineSize * s.getFamily().getLineSpacing(s.getStyle()) / s.getFamily().getEmHeight(s.getStyle()) - ascent - descent;

            for (i = start; i < lines.size(); ++i) {
                TextRun w = (TextRun) lines.get(i);
                if (w.kind == 2 && w.bounds.getHeight() + 1.0F < maxHeight) {
                    Dash f = w.getFont();
                    float size = this.fontSizeOf(f);
                    f.getFamily().getCellDescent(f.getStyle());
                    f.getFamily().getEmHeight(f.getStyle());
                    float runAscent = size * f.getFamily().getCellAscent(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
                    f.getFamily().getLineSpacing(f.getStyle());
                    f.getFamily().getEmHeight(f.getStyle());
                    Rect box = w.bounds;
                    box.setY(box.getTop() + (ascent - runAscent - leading) * this.scaleY);
                }
            }
        }

    }

    /**
     * Does nothing unless the bounds have area and the list holds runs. Horizontal alignment runs
     * after placement and vertical alignment after that, because both shift positions that
     * placeLines assigns; baselines are adjusted last.
     */
    public void layout(Canvas r, float rotation, boolean isBold) {
        if (this.hasArea()) {
            this.renderer = r;
            this.bold = isBold;
            // lineGap comes from the default font, not from any run's font, and must be set before
            // placement uses it.
            this.lineGap = r.measureString("A", this.font).getHeight() * this.scaleY;
            if (this.lines != null) {
                if (this.lines.size() > 0) {
                    this.splitLines(this.lines);
                    // Vertical code 0 keeps the placed rows; the same three horizontal branches
                    // repeat under each vertical case.
                    if (this.options.getVerticalAlignment() == 0) {
                        if (this.options.getHorizontalAlignment() == 0) {
                            this.placeLines(this.lines);
                        } else if (this.options.getHorizontalAlignment() == 1) {
                            this.placeLines(this.lines);
                            this.alignHorizontal(this.lines, true);
                        } else {
                            this.placeLines(this.lines);
                            this.alignHorizontal(this.lines, false);
                        }
                    } else if (this.options.getVerticalAlignment() == 2) {
                        if (this.options.getHorizontalAlignment() == 0) {
                            this.placeLines(this.lines);
                        } else if (this.options.getHorizontalAlignment() == 1) {
                            this.placeLines(this.lines);
                            this.alignHorizontal(this.lines, true);
                        } else {
                            this.placeLines(this.lines);
                            this.alignHorizontal(this.lines, false);
                        }

                        this.alignVertical(this.lines, false);
                    } else {
                        if (this.options.getHorizontalAlignment() == 0) {
                            this.placeLines(this.lines);
                        } else if (this.options.getHorizontalAlignment() == 1) {
                            this.placeLines(this.lines);
                            this.alignHorizontal(this.lines, true);
                        } else {
                            this.placeLines(this.lines);
                            this.alignHorizontal(this.lines, false);
                        }

                        this.alignVertical(this.lines, true);
                    }

                    this.adjustBaselines(this.lines);
                    Rect textRect = new Rect(this.bounds.getLeft(), this.bounds.getTop(), this.bounds.getWidth(), this.bounds.getHeight());
                    // The pivot is taken after splitLines may have moved the bounds.
                    Point c = new Point(this.bounds.getX() + this.bounds.getWidth() / 2.0F, this.bounds.getY() + this.bounds.getHeight() / 2.0F);
                    GraphicsState gs = null;

                    Dash s;
                    // The canvas state is saved before translating and rotating and is restored
                    // after drawing, so the transform does not carry into later drawing.
                    if (rotation != 0.0F) {
                        gs = r.save();
                        this.renderer.translate(c.getX(), c.getY());
                        this.renderer.rotate(rotation);
                    }

                    for (TextRun k : (ArrayList<TextRun>) this.lines) {
                        // Only text runs are drawn; whitespace and paragraph runs only take up
                        // space.
                        if (k.kind == 2) {
                            s = k.getFont();
                            k.getColor();
                            String string = k.getText();
                            float fontSize = this.fontSizeOf(s);
                            float ascent = fontSize * s.getFamily().getCellAscent(s.getStyle()) / s.getFamily().getEmHeight(s.getStyle());
                            fontSize = this.fontSizeOf(s);
                            float descent = fontSize * s.getFamily().getCellDescent(s.getStyle()) / s.getFamily().getEmHeight(s.getStyle());
                            fontSize = this.fontSizeOf(s);
                            float spacing = fontSize * s.getFamily().getLineSpacing(s.getStyle()) / s.getFamily().getEmHeight(s.getStyle());
                            TextStyle ts = new TextStyle(TextStyle.getDefault());
                            Point startPt = new Point(k.bounds.getLocation().getX(), k.bounds.getLocation().getY());
                            if (this.isInside(k)) {
                                // Rotation is applied around the center, so draw relative to it
                                if (rotation != 0.0F) {
                                    startPt.setX(startPt.getX() - c.getX());
                                    startPt.setY(startPt.getY() - c.getY());
                                }

                                // Each run draws at the top-left of its rectangle with its own
                                // font and a brush of its colour.
                                this.renderer.drawString(k.getText(), k.getFont(), new Brush(k.getColor()), startPt, ts);
                            }
                        }
                    }

                    if (rotation != 0.0F) {
                        r.restore(gs);
                    }

                }
            }
        }
    }
}
