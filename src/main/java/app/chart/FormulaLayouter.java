/*
 * Lays out and draws a math formula tree in two passes that must run in order. A measuring pass
 * (drawChildren, layoutNode, layoutTextRun, sizeGroup) recurses depth-first and stores a width,
 * height, ascent and descent on each node. A drawing pass (drawNode, layoutText, drawRadical) then
 * walks the same tree and paints glyphs and lines on a Canvas. Node kinds are chosen by integer
 * type codes, and both passes raise the script depth for type 4, 12 and 17 children and the
 * nesting depth for type 5 children in the same way, so each node is drawn at the scale it was
 * measured with. Drawing shares one mutable cursor, and text runs at script depth 0 get extra
 * space around + and - signs, recorded as break points when measuring and replayed when drawing.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import app.image.codec.Brush;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.drawing.TextStyle;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.common.util.geom.path.GraphicsState;
import java.util.ArrayList;

/**
 * Holds the layout settings and the drawing cursor; drawNode creates a fresh instance for each
 * nested formula (type 0 child), so that formula is drawn with a cursor separate from this one.
 */
class FormulaLayouter {

    /**
     * Font-size factor per script level, applied once at level 1 and squared from level 2 on (11
     * pt becomes 8.25 pt, then 6.1875 pt); it is also the operator scale inside scripts.
     */
    private float scriptScale = 0.75f;
    /**
     * Fraction of the '+' width added for each spacing side recorded around a sign; layoutTextRun
     * adds it to the run width and layoutText adds the same amount to the cursor, so both passes
     * depend on this one value.
     */
    private float spacing = 0.35f;
    /**
     * Ratio of content height to delimiter glyph height above which a type-10 delimiter is
     * stretched; it also multiplies the stretch factor itself.
     */
    private float stretchLimit = 1.1f;
    /**
     * Pen position shared by every drawing method; drawFormula sets y, x is left as the caller set
     * it, and drawNode restores it after each node before advancing.
     */
    private Point cursor = new Point(0.0f, 0.0f);
    /**
     * String format handed to every drawString call; drawFormula sets its alignment and line
     * alignment before drawing.
     */
    private TextStyle measureContext = new TextStyle();

    /**
     * Depth 0 or below gives 1, depth 1 gives scriptScale, and every deeper level stays at
     * scriptScale squared (0.5625 by default), so sizes stop shrinking after two levels.
     */
    private float scaleForLevel(int level) {
        if (level <= 0) return 1.0f;
        if (level == 1) return scriptScale;
        return scriptScale * scriptScale;
    }

    /**
     * Horizontal padding for a stacked fraction, as a fraction of the '+' width: 0.3 inside any
     * script, otherwise 0.5 at nesting 0 or 1, 0.3 at 2 and 0.15 deeper. Example: a '+' 8 wide at
     * nest 2 gives 2.4.
     */
    private float spaceFactor(int script, int nest) {
        if (script > 0) return 0.3f;
        switch (nest) {
            case 0:
            case 1:
                return 0.5f;
            case 2:
                return 0.3f;
            default:
                return 0.15f;
        }
    }

    /**
     * Only at the top level (no script, no nesting) is the n-ary symbol enlarged, to 1.8 when
     * stretch is set and 2.0 otherwise; inside scripts it uses scriptScale, and when only nested
     * it stays at 1.
     */
    private float operatorScale(int script, int nest, boolean stretch) {
        if (script == 0 && nest == 0) {
            return stretch ? 1.8f : 2.0f;
        }
        return script > 0 ? scriptScale : 1.0f;
    }

    /**
     * Stroke width of the fraction bar, derived from the font size and widened by 1.65 for bold:
     * 11 pt gives about 0.433, bold 11 pt about 0.715.
     */
    private float ptToUnits(Dash font) {
        float u = font.getSize() / 25.4f;
        if (font.isBold()) u *= 1.65f;
        return u;
    }

    /**
     * Returns 1 for '+' or '-' and 0 for any other character.
     */
    private int isSign(char ch) {
        return (ch == '+' || ch == '-') ? 1 : 0;
    }

    // Records the signs that get extra space around them and returns the number of spaces added.
    private int countBreaks(TextNode2 tn, int index) {
        // index is this run's position among its parent's children: a sign at the very start gets
        // no space unless the run is not the first child, and a sign at the very end gets trailing
        // space only when the run is not the last child.
        String text = tn.getText();
        int len = text.length();
        int totalSiblings = ((LayoutNode) tn.parent).getChildren().size();
        int breakCount = 0;

        for (int i = 0; i < len; i++) {
            int t = isSign(text.charAt(i));
            BreakPoint bp;

            // Space is added only next to non-sign characters, so runs of signs stay tight.
            // Examples at index 0: "a+b" records '+' at 1 with space on both sides (count 2); "-x"
            // records '-' with none; "a+-b" gives '+' space before and '-' space after (count 2).
            if (t == 1) {
                bp = new BreakPoint(i, (short) 0, (short) 0);
                if (i == 0) {
                    if (index > 0) {
                        breakCount++;
                        bp.spaceBefore = 1;
                    }
                    // A run that is a single sign lands here as well and gets trailing space only
                    // when index > 0.
                    if (i == len - 1) {
                        if (index > 0) {
                            breakCount++;
                            bp.spaceAfter = 1;
                        }
                    } else if (isSign(text.charAt(i + 1)) == 0) {
                        if (index > 0) {
                            breakCount++;
                            bp.spaceAfter = 1;
                        }
                    }
                } else if (i == len - 1) {
                    if (isSign(text.charAt(i - 1)) == 0) {
                        breakCount++;
                        bp.spaceBefore = 1;
                    }
                    if (index != totalSiblings - 1) {
                        breakCount++;
                        bp.spaceAfter = 1;
                    }
                } else {
                    if (isSign(text.charAt(i - 1)) == 0) {
                        breakCount++;
                        bp.spaceBefore = 1;
                    }
                    if (isSign(text.charAt(i + 1)) == 0) {
                        breakCount++;
                        bp.spaceAfter = 1;
                    }
                }
            } else if (t > 1) {
                bp = new BreakPoint(i, (short) 1, (short) 1);
                breakCount += 2;
            } else {
                continue;
            }

            // A break point is recorded for every sign, even one with no spacing, because
            // layoutText splits the text at each recorded index and draws every sign on its own.
            ListUtil.add(tn.breaks, bp);
        }

        return breakCount;
    }

    /**
     * Fallback font for nodes that have no format anywhere up their parent chain.
     */
    private Dash defaultFont() {
        return new Dash("Cambria Math", 11.0f, 0);
    }

    /**
     * Non-positive sizes fall back to 11, bold sets flag 1, and flag 8 is set for every strike
     * type except 2.
     */
    private Dash fontFromStyle(ParaFormat style) {
        float size = (float) style.getFontSize();
        if (size <= 0) size = 11.0f;
        int flags = 0;
        if (style.isBold()) flags |= 1;
        style.isItalic();
        style.isUnderlined();
        int script = style.getStrikeType();
        if (script == 2) flags &= ~8;
        else flags |= 8;
        return new Dash("Cambria Math", size, flags);
    }

    // Width comes from the given font, height from plain Cambria.
    private Size2 measureText(String text, Canvas canvas, Dash font) {
        // Both measurements use a fresh typographic format and Integer.MAX_VALUE as the width
        // limit; the Size2 from the first measurement is the one returned, with its height
        // replaced.
        TextStyle ctx = new TextStyle(TextStyle.genericTypographic());
        Size2 m = canvas.measureString(text, font, Integer.MAX_VALUE, ctx);
        Dash mathFont = new Dash("Cambria", font.getSize(), font.getStyle());
        Size2 mathM = canvas.measureString(text, mathFont, Integer.MAX_VALUE, ctx);
        m.setHeight(mathM.getHeight());
        return m;
    }

    /**
     * Moves x right by half the slack when the child is narrower than its container and leaves it
     * alone otherwise. Example: a child 10 wide in a 30-wide column moves x by 10.
     */
    private void centerCursor(float childWidth, float parentWidth) {
        if (childWidth >= parentWidth) return;
        cursor.setX(cursor.getX() + (parentWidth - childWidth) / 2.0f);
    }

    /**
     * Sums the child widths and takes the largest child height, ascent and descent. It adds onto
     * the group's current size, so callers zero the size first, while ascent and descent are only
     * ever raised here.
     */
    private void sizeGroup(LayoutNode group) {
        for (LayoutNode child : group.getChildren()) {
            group.size.setWidth(group.size.getWidth() + child.size.getWidth());
            group.size.setHeight(Math.max(group.size.getHeight(), child.size.getHeight()));
            int ct = child.getType();
            if (ct == 1) {
                group.ascent = Math.max(group.ascent, child.ascent);
                group.descent = Math.max(group.descent, child.descent);
            } else if (ct == 22) {
                float leadingEstimate = child.size.getHeight() / 2.0f;
                group.ascent = Math.max(group.ascent, leadingEstimate);
                group.descent = Math.max(group.descent, leadingEstimate);
            } else {
                group.ascent = Math.max(group.ascent, child.ascent);
                group.descent = Math.max(group.descent, child.descent);
            }
        }
        int pt = group.getType();
        // For type 6 and 7 groups the height is rebuilt from the vertical extents and can exceed
        // the tallest child. Example: children with ascent 8/descent 2 and ascent 3/descent 6 give
        // height 14.
        if (pt == 6 || pt == 7) {
            group.size.setHeight(group.ascent + group.descent);
        }
    }

    /**
     * Measures one node in post-order: children are measured first, with the same depth increments
     * drawNode uses, then this node's size, ascent and descent are derived from theirs by type
     * code. childIndex is handed to text runs so countBreaks knows each run's position.
     */
    private void layoutNode(Canvas canvas, LayoutNode node, int index, int script, int nest) {
        Dash font = fontFor(node);
        int childIndex = 0;

        for (LayoutNode child : node.getChildren()) {
            int ctype = child.getType();
            // A nested formula (type 0) is measured through drawChildren, which zeroes and resizes
            // that formula.
            if (ctype == 0) {
                drawChildren(canvas, (FormulaNode) child, script, nest);
            } else if (ctype == 12 || ctype == 17) {
                layoutNode(canvas, child, childIndex, script + 1, nest);
            } else if (ctype == 22) {
                layoutTextRun(canvas, (TextNode2) child, childIndex, script, nest);
            } else if (ctype == 4) {
                layoutNode(canvas, child, childIndex, script + 1, nest);
            } else if (ctype == 5) {
                layoutNode(canvas, child, childIndex, script, nest + 1);
            } else {
                layoutNode(canvas, child, childIndex, script, nest);
            }
            childIndex++;
        }

        // Size is cleared only after the children are done, so the type branches below start from
        // zero; ascent and descent are not cleared.
        node.size.setWidth(0.0f);
        node.size.setHeight(0.0f);
        int ntype = node.getType();

        if (ntype == 11) {
            measureText("+", canvas, font);
            // N-ary operator: the symbol font is scaled by operatorScale, and the type-12, type-4
            // and type-3 children supply the two limit slots and the base.
            NaryNode op = (NaryNode) node;
            float ocurrentSize = font.getSize() * operatorScale(script, nest, op.stretch);
            Dash o = new Dash(font.getName(), ocurrentSize, font.getStyle());
            Size2 oSize = measureText(op.symbol, canvas, o);
            op.symbolWidth = oSize.getWidth();
            op.symbolSize = oSize.getHeight();

            for (LayoutNode child : node.getChildren()) {
                int ct = child.getType();
                if (ct == 12) {
                    op.upperWidth = child.size.getWidth();
                    op.upperHeight = child.size.getHeight();
                } else if (ct == 4) {
                    op.lowerWidth = child.size.getWidth();
                    op.lowerHeight = child.size.getHeight();
                } else if (ct == 3) {
                    op.baseWidth = child.size.getWidth();
                    op.baseHeight = child.size.getHeight();
                    op.baseAscent = child.ascent;
                    op.baseDescent = child.descent;
                }
            }

            // Hidden limits keep their measured children but count as zero size.
            if (op.hideUpper) {
                op.upperWidth = 0.0f;
                op.upperHeight = 0.0f;
            }
            if (op.hideLower) {
                op.lowerWidth = 0.0f;
                op.lowerHeight = 0.0f;
            }

            // Side placement (limitPlacement 1, or any script or nesting): the widest limit is
            // added to the symbol width plus a gap of a tenth of it, and each half of the height
            // is at least half the symbol. Example: symbol 20x30, limits 8x6 and 12x6: width
            // 12+20+2 = 34, height 15+15 = 30.
            if (op.limitPlacement == 1 || script > 0 || nest > 0) {
                op.totalWidth = Math.max(op.lowerWidth, op.upperWidth);
                op.gap = oSize.getWidth() / 10.0f;
                op.totalWidth += op.symbolWidth + op.gap;
                float halfH = op.symbolSize / 2.0f;
                float newO = Math.max(halfH, op.lowerHeight);
                float newX = Math.max(halfH, op.upperHeight);
                op.totalHeight = newO + newX;
                op.ascent = newX;
                op.ascent = Math.max(op.ascent, op.baseAscent);
                op.descent = newO;
                op.descent = Math.max(op.descent, op.baseDescent);
            } else {
                op.totalWidth = Math.max(Math.max(op.lowerWidth, op.upperWidth), op.symbolWidth);
                op.gap = oSize.getWidth() / 10.0f;
                float gb = op.symbolSize / 2.0f;
                op.totalHeight = op.lowerHeight + op.upperHeight + op.symbolSize;
                op.ascent = Math.max(gb + op.upperHeight, op.baseAscent);
                op.descent = Math.max(gb + op.lowerHeight, op.baseDescent);
            }

            // The operator column and the base sit side by side, so the width is their sum and the
            // height is the taller of the two.
            node.size.setWidth(node.size.getWidth() + op.totalWidth + op.baseWidth);
            node.size.setHeight(Math.max(op.totalHeight, op.baseHeight));
        } else if (ntype == 2) {
            // Script node: children sit side by side; the type-3 base sets the ascent and the
            // type-4 script adds half its height beyond the base descent, or its full height when
            // taller than the base. Example: base 20, script 12 gives height 26; base 10, script
            // 14 gives 19.
            ScriptNode sn = (ScriptNode) node;
            for (LayoutNode child : node.getChildren()) {
                node.size.setWidth(node.size.getWidth() + child.size.getWidth());
                if (child.getType() == 3) {
                    sn.baseHeight = child.size.getHeight();
                    sn.baseAscent = child.ascent;
                    sn.baseDescent = child.descent;
                    node.ascent = sn.baseAscent;
                } else if (child.getType() == 4) {
                    sn.subHeight = child.size.getHeight();
                    sn.subAscent = child.ascent;
                    sn.subDescent = child.descent;
                }
            }
            if (sn.baseHeight >= sn.subHeight) {
                node.size.setHeight(sn.baseHeight + sn.subHeight / 2.0f);
                node.descent = sn.baseDescent + sn.subHeight / 2.0f;
            } else {
                node.size.setHeight(sn.baseHeight / 2.0f + sn.subHeight);
                node.descent = sn.subHeight;
            }
        } else if (ntype == 10) {
            sizeGroup(node);
            // Delimited group: the children's sizes plus the open and close delimiters and one
            // separator between each pair of children. Example: three children add two separator
            // widths.
            SubSuperNode sn = (SubSuperNode) node;
            Size2 ss = measureText(sn.open, canvas, font);
            node.size.setWidth(node.size.getWidth() + ss.getWidth());
            Size2 ts = measureText(sn.close, canvas, font);
            node.size.setWidth(node.size.getWidth() + ts.getWidth());
            int st = node.getChildren().size();
            if (st > 1) {
                Size2 vs = measureText(sn.separator, canvas, font);
                node.size.setWidth(node.size.getWidth() + vs.getWidth() * (st - 1));
            }
        } else if (ntype == 5) {
            Size2 plusSize = measureText("+", canvas, font);
            // Fraction-like node: the type-7 child's height and width go to scaleX/skewX and the
            // type-6 child's to scaleY/skewY; order picks the arrangement, and order values other
            // than 0 to 3 leave the size at zero.
            FlagState fn = (FlagState) node;
            for (LayoutNode child : node.getChildren()) {
                int ct = child.getType();
                if (ct == 7) {
                    fn.scaleX = child.size.getHeight();
                    fn.skewX = child.size.getWidth();
                } else if (ct == 6) {
                    fn.scaleY = child.size.getHeight();
                    fn.skewY = child.size.getWidth();
                }
            }
            int fo = fn.order;
            // Orders 0 and 2 stack the children: width is the wider child plus padding of
            // spaceFactor times the '+' width (kept in rotation for the bar ends), height is both
            // heights. Example: children 30 and 24 wide, '+' 8 wide at nest 0: width 34.
            if (fo == 0 || fo == 2) {
                node.size.setWidth(Math.max(fn.skewX, fn.skewY));
                float factor = spaceFactor(script, nest);
                fn.rotation = plusSize.getWidth() * factor;
                node.size.setWidth(node.size.getWidth() + fn.rotation);
                node.size.setHeight(fn.scaleX + fn.scaleY);
                node.ascent = fn.scaleY;
                node.descent = fn.scaleX;
            } else if (fo == 1) {
                node.size.setWidth(fn.skewX + fn.skewY);
                node.size.setHeight(Math.max(fn.scaleX, fn.scaleY));
                Size2 sw = measureText("/", canvas, font);
                node.size.setWidth(node.size.getWidth() + sw.getWidth());
                node.ascent = node.size.getHeight() / 2.0f;
                node.descent = node.size.getHeight() / 2.0f;
            } else if (fo == 3) {
                node.size.setWidth(fn.skewX + fn.skewY);
                node.size.setHeight(fn.scaleX + fn.scaleY);
                Size2 sw = measureText("/", canvas, font);
                node.size.setWidth(node.size.getWidth() + sw.getWidth() / 2.0f);
                node.ascent = fn.scaleY;
                node.descent = fn.scaleX;
            }
        } else if (ntype == 15) {
            // Big operator with a type-12 limit: the script-node rule with the limit extending the
            // ascent instead of the descent. Example: base 20, limit 8: height 24, ascent base
            // ascent + 4.
            BigOperatorNode bon = (BigOperatorNode) node;
            for (LayoutNode child : node.getChildren()) {
                node.size.setWidth(node.size.getWidth() + child.size.getWidth());
                if (child.getType() == 3) {
                    bon.baseHeight = child.size.getHeight();
                    bon.baseAscent = child.ascent;
                    bon.baseDescent = child.descent;
                    node.descent = bon.baseDescent;
                } else if (child.getType() == 12) {
                    bon.limitHeight = child.size.getHeight();
                    bon.limitAscent = child.ascent;
                    bon.limitDescent = child.descent;
                }
            }
            if (bon.baseHeight >= bon.limitHeight) {
                node.size.setHeight(bon.baseHeight + bon.limitHeight / 2.0f);
                node.ascent = bon.baseAscent + bon.limitHeight / 2.0f;
            } else {
                node.size.setHeight(bon.baseHeight / 2.0f + bon.limitHeight);
                node.ascent = bon.limitHeight;
            }
        } else if (ntype == 16) {
            // Stack node: width is the base plus the wider of the type-4 and type-12 children,
            // while height and descent follow the script-node rule using the type-4 child only.
            StackNode sn = (StackNode) node;
            for (LayoutNode child : node.getChildren()) {
                if (child.getType() == 3) {
                    sn.baseHeight = child.size.getHeight();
                    sn.baseWidth = child.size.getWidth();
                    sn.baseAscent = child.ascent;
                    sn.baseDescent = child.descent;
                    node.ascent = sn.baseAscent;
                } else if (child.getType() == 4) {
                    sn.lowerHeight = child.size.getHeight();
                    sn.lowerWidth = child.size.getWidth();
                    sn.lowerAscent = child.ascent;
                    sn.lowerDescent = child.descent;
                } else if (child.getType() == 12) {
                    sn.upperHeight = child.size.getHeight();
                    sn.upperWidth = child.size.getWidth();
                    sn.upperAscent = child.ascent;
                    sn.upperDescent = child.descent;
                }
            }
            node.size.setWidth(sn.baseWidth + Math.max(sn.lowerWidth, sn.upperWidth));
            if (sn.baseHeight >= sn.lowerHeight) {
                node.size.setHeight(sn.baseHeight + sn.lowerHeight / 2.0f);
                node.descent = sn.baseDescent + sn.lowerHeight / 2.0f;
            } else {
                node.size.setHeight(sn.baseHeight / 2.0f + sn.lowerHeight);
                node.descent = sn.lowerHeight;
            }
        } else if (ntype == 13) {
            // Radical: offsetX is half a '+' width and offsetY an eighth of a '+' height. The
            // type-3 radicand fills width/left/right/bottom with its height, width, ascent and
            // descent, and the type-17 index fills height/top/opacity/zOrder likewise unless
            // flipped.
            ShapeProperties sp = (ShapeProperties) node;
            Size2 sw = measureText("+", canvas, font);
            sp.offsetX = sw.getWidth() / 2.0f;
            sp.offsetY = sw.getHeight() / 8.0f;

            for (LayoutNode child : node.getChildren()) {
                if (child.getType() == 3) {
                    node.size.setWidth(node.size.getWidth() + child.size.getWidth());
                    sp.width = child.size.getHeight();
                    sp.left = child.size.getWidth();
                    sp.right = child.ascent;
                    sp.bottom = child.descent;
                    node.ascent = sp.right;
                } else if (child.getType() == 17 && !sp.flipped) {
                    node.size.setWidth(node.size.getWidth() + child.size.getWidth());
                    sp.height = child.size.getHeight();
                    sp.top = child.size.getWidth();
                    sp.opacity = child.ascent;
                    sp.zOrder = child.descent;
                }
            }

            // With the index counted, a taller index adds its full height to three quarters of the
            // radicand; a shorter one adds half its height to both height and descent. Example:
            // radicand 20, index 8: height 24, descent radicand descent + 4.
            if (!sp.flipped) {
                node.size.setWidth(node.size.getWidth() + sp.offsetX / 2.0f);
                if (sp.width >= sp.height) {
                    node.size.setHeight(sp.width + sp.height / 2.0f);
                    node.descent = sp.bottom + sp.height / 2.0f;
                } else {
                    node.size.setHeight(sp.width * 0.75f + sp.height);
                    node.descent = sp.height;
                }
            } else {
                node.size.setWidth(node.size.getWidth() + sp.offsetX);
                node.size.setHeight(sp.width + sp.offsetY);
                node.descent = sp.bottom + sp.offsetY * 2.0f;
            }
        } else {
            sizeGroup(node);
        }
    }

    /**
     * p is where the long stroke meets the bar. Example: p (10,0), h 20, radicalWidth 4: the long
     * stroke runs to (8,20), the bar to (10+w,0), then strokes go to (6.8, about 18.67) and on to
     * (6, 19.2).
     */
    private void drawRadical(Canvas canvas, Color color, Point p, float w, float h, float radicalWidth) {
        Brush pen = new Brush(color);
        float px = p.getX();
        float py = p.getY();
        float leftEdge = p.getX() - radicalWidth / 2.0f;
        float bottom = p.getY() + h;
        float topRight = p.getX() + w;
        canvas.drawLine(pen, px, py, leftEdge, bottom);
        canvas.drawLine(pen, px, py, topRight, py);
        float tip1 = p.getX() - radicalWidth;
        float tip2 = p.getX() - 0.8f * radicalWidth;
        float tip3 = bottom - radicalWidth / 3.0f;
        canvas.drawLine(pen, leftEdge, bottom, tip2, tip3);
        canvas.drawLine(pen, tip2, tip3, tip1, bottom - radicalWidth / 5.0f);
    }

    /**
     * Draws a text run with the same format, font and script scaling layoutTextRun measured with;
     * at script depth 0 it replays the recorded break points so the width used matches the
     * measured width. Any other run is drawn whole.
     */
    private void layoutText(Canvas canvas, TextNode2 tn, int script, int nest) {
        LayoutNode parent = (LayoutNode) tn.parent;
        ParaFormat style;
        if (tn.getFormatOverride() != null) {
            style = tn.getFormatOverride();
        } else {
            style = styleOf(parent);
        }
        Dash font = fontFromStyle(style);
        float fontSize = font.getSize() * scaleForLevel(script);
        Dash scaledFont = new Dash(font.getName(), fontSize, font.getStyle());
        Color tc = style.getColor();
        String text = tn.getText();

        // Segments are drawn in turn: text before the first sign, each sign with its recorded
        // spacing, text between signs, and the tail after the last sign. Each sign advances by the
        // '+' width whatever its glyph. Example: "a+b-c" with breaks at 1 and 3 draws "a", '+',
        // "b", '-', "c".
        if (script == 0) {
            // tn.breaks is filled by layoutTextRun at the same script depth, so this relies on the
            // measuring pass having run for this node first.
            int lastIdx = tn.breaks.size() - 1;
            if (lastIdx > -1) {
                Size2 signSize = measureText("+", canvas, scaledFont);
                float spaceUnit = signSize.getWidth() * spacing;
                int charCount = text.length();
                BreakPoint bp = tn.breaks.get(0);
                int pos = bp.index;
                String preSub = text.substring(0, pos + 0);
                if (preSub.length() > 0) {
                    Size2 preSize = measureText(preSub, canvas, scaledFont);
                    canvas.drawString(preSub, scaledFont, new Brush(tc), cursor, measureContext);
                    cursor.setX(cursor.getX() + preSize.getWidth());
                }
                if (bp.spaceBefore == 1) cursor.setX(cursor.getX() + spaceUnit);
                canvas.drawString(text.substring(pos, pos + 1), scaledFont, new Brush(tc), cursor, measureContext);
                cursor.setX(cursor.getX() + signSize.getWidth());
                if (bp.spaceAfter == 1) cursor.setX(cursor.getX() + spaceUnit);

                // A single sign: draw what follows it and stop; nothing is drawn when the sign is
                // the last character.
                if (lastIdx == 0) {
                    if (charCount <= pos + 1) return;
                    String finalSub = text.substring(pos + 1, pos + 1 + (charCount - pos - 1));
                    Size2 fMetric = measureText(finalSub, canvas, scaledFont);
                    canvas.drawString(finalSub, scaledFont, new Brush(tc), cursor, measureContext);
                    cursor.setX(cursor.getX() + fMetric.getWidth());
                } else {
                    // Middle break points each draw the text since the previous sign and then
                    // their own sign; pos tracks the previous sign's index.
                    if (lastIdx > 1) {
                        for (int i = 1; i < lastIdx; i++) {
                            BreakPoint b = tn.breaks.get(i);
                            int np = b.index;
                            String midSub = text.substring(pos + 1, pos + 1 + (np - pos - 1));
                            if (midSub.length() > 0) {
                                Size2 mm = measureText(midSub, canvas, scaledFont);
                                canvas.drawString(midSub, scaledFont, new Brush(tc), cursor, measureContext);
                                cursor.setX(cursor.getX() + mm.getWidth());
                            }
                            String opSub = text.substring(np, np + 1);
                            if (b.spaceBefore == 1) cursor.setX(cursor.getX() + spaceUnit);
                            canvas.drawString(opSub, scaledFont, new Brush(tc), cursor, measureContext);
                            cursor.setX(cursor.getX() + signSize.getWidth());
                            if (b.spaceAfter == 1) cursor.setX(cursor.getX() + spaceUnit);
                            pos = np;
                        }
                    }

                    // The last break point is handled after the loop so the trailing text is drawn
                    // once.
                    BreakPoint b = tn.breaks.get(lastIdx);
                    int np = b.index;
                    String midSub = text.substring(pos + 1, pos + 1 + (np - pos - 1));
                    if (midSub.length() > 0) {
                        Size2 mm = measureText(midSub, canvas, scaledFont);
                        canvas.drawString(midSub, scaledFont, new Brush(tc), cursor, measureContext);
                        cursor.setX(cursor.getX() + mm.getWidth());
                    }
                    String opSub = text.substring(np, np + 1);
                    if (b.spaceBefore == 1) cursor.setX(cursor.getX() + spaceUnit);
                    canvas.drawString(opSub, scaledFont, new Brush(tc), cursor, measureContext);
                    cursor.setX(cursor.getX() + signSize.getWidth());
                    if (b.spaceAfter == 1) cursor.setX(cursor.getX() + spaceUnit);

                    String finalSub = text.substring(np + 1, np + 1 + (charCount - np - 1));
                    if (finalSub.length() <= 0) return;
                    Size2 fMetric = measureText(finalSub, canvas, scaledFont);
                    canvas.drawString(finalSub, scaledFont, new Brush(tc), cursor, measureContext);
                    cursor.setX(cursor.getX() + fMetric.getWidth());
                    return;
                }
                return;
            }
        }

        // No spacing applies here, so the width measured by layoutTextRun is used as is.
        Size2 ow = tn.size;
        canvas.drawString(text, scaledFont, new Brush(tc), cursor, measureContext);
        cursor.setX(cursor.getX() + ow.getWidth());
    }

    /**
     * At script depth 0 the break list is rebuilt on every call, and each spacing side adds
     * spacing times the '+' width. Example: '+' 8 wide, "a+b" with two sides: 2.8 each, 5.6 in
     * all.
     */
    private void layoutTextRun(Canvas canvas, TextNode2 tn, int index, int script, int nest) {
        ParaFormat style;
        if (tn.getFormatOverride() != null) {
            style = tn.getFormatOverride();
        } else {
            style = styleOf((LayoutNode) tn.parent);
        }

        Dash font = fontFromStyle(style);
        float fs = font.getSize() * scaleForLevel(script);
        Dash scaledFont = new Dash(font.getName(), fs, font.getStyle());
        tn.size = measureText(tn.getText(), canvas, scaledFont);

        if (script == 0) {
            tn.breaks = new ArrayList<>();
            int breaks = countBreaks(tn, index);
            if (breaks > 0) {
                Size2 signSize = measureText("+", canvas, scaledFont);
                float bw = signSize.getWidth() * spacing;
                tn.size.setWidth(tn.size.getWidth() + bw * breaks);
            }
        }

        // Runs inside scripts or nested deeper than one level keep 0.795 of their measured height.
        if (nest > 1 || script > 0) {
            tn.size.setHeight(tn.size.getHeight() * 0.795f);
        }
    }

    /**
     * Uses the nearest format on the node or its ancestors, or the default font when none is
     * found.
     */
    private Dash fontFor(LayoutNode node) {
        ParaFormat sp = styleOf(node);
        return sp != null ? fontFromStyle(sp) : defaultFont();
    }

    /**
     * Saves the cursor, moves it by node type and the parent's measurements, draws the children at
     * the adjusted depths, draws closing pieces, then restores the cursor and advances x by the
     * type's amount. Each child's own advance moves later siblings along.
     */
    private void drawNode(Canvas canvas, LayoutNode node, int index, int script, int nest) {
        float storedX = cursor.getX();
        float storedY = cursor.getY();
        LayoutNode parent = (LayoutNode) node.parent;
        Dash font = fontFor(node);
        // The colour comes from the node's own format, unlike the font, which falls back to
        // ancestors.
        Color tc = node.getFormat().getColor();
        float loweredOf = 0.0f;
        float ratio = 0.0f;
        boolean shouldAdvance = true;
        boolean stretchApplied = false;
        int ntype = node.getType();

        // Arguments of a delimited group after the first are preceded by the group's separator,
        // drawn in the group's font.
        if (ntype == 3) {
            if (parent.getType() == 10 && index > 0) {
                Dash scriptFont = fontFor(parent);
                SubSuperNode parentSs = (SubSuperNode) parent;
                Size2 vs = measureText(parentSs.separator, canvas, scriptFont);
                canvas.drawString(parentSs.separator, scriptFont, new Brush(tc), cursor, measureContext);
                cursor.setX(cursor.getX() + vs.getWidth());
            }
        } else if (ntype == 4) {
            int pt = parent.getType();
            // Script under a script node: placed from the base descent, and moved to the alternate
            // position if it would reach half the base ascent. Example: y 0, base descent 4,
            // script ascent 6, base ascent 10: first guess -1 reaches 5, which meets 5, so y
            // becomes -4.
            if (pt == 2) {
                ScriptNode sn = (ScriptNode) parent;
                float b = cursor.getY() - sn.baseDescent;
                float t = b + sn.subAscent / 2.0f;
                float lb = t + sn.subAscent;
                float ub = cursor.getY() + sn.baseAscent / 2.0f;
                if (lb >= ub) t = cursor.getY() - sn.subAscent + sn.baseDescent / 2.0f;
                cursor.setY(t);
            } else if (pt == 11) {
                NaryNode opn = (NaryNode) parent;
                float hx = opn.symbolSize / 2.0f;
                if (opn.limitPlacement == 1 || script > 1 || nest > 0) {
                    cursor.setY(cursor.getY() - Math.max(node.ascent, hx));
                } else {
                    centerCursor(node.size.getWidth(), opn.totalWidth);
                    cursor.setY(cursor.getY() - hx - node.ascent);
                    cursor.setY(cursor.getY() - opn.gap);
                }
            } else if (pt == 14) {
                // stays on the current line
            } else if (pt == 16) {
                StackNode sn = (StackNode) parent;
                cursor.setY(cursor.getY() - sn.lowerAscent);
            } else {
                cursor.setY(cursor.getY() - node.size.getHeight() / 3.0f);
            }
        } else if (ntype == 6) {
            // Type-6 child of a fraction-like node: y moves by its descent, and for orders 0 and 2
            // it is centred within the node width.
            FlagState fnode = (FlagState) parent;
            int fo = fnode.order;
            if (fo == 0 || fo == 2) {
                cursor.setY(cursor.getY() + node.descent);
                centerCursor(node.size.getWidth(), fnode.size.getWidth());
            } else if (fo == 3) {
                cursor.setY(cursor.getY() + node.descent);
            }
        } else if (ntype == 7) {
            // Type-7 child: y moves the other way by its ascent. For orders 0 and 2 it is centred
            // and leaves x unchanged, so a sibling drawn after it starts at the same left edge.
            FlagState fnode = (FlagState) parent;
            int fo = fnode.order;
            if (fo == 0 || fo == 2) {
                cursor.setY(cursor.getY() - node.ascent);
                centerCursor(node.size.getWidth(), fnode.size.getWidth());
                shouldAdvance = false;
            } else if (fo == 3) {
                cursor.setY(cursor.getY() - node.ascent);
            }
        } else if (ntype == 10) {
            // Opening delimiter: stretched only when the content is more than one unit taller than
            // the glyph and the ratio exceeds stretchLimit. Example: content 30, glyph 12: ratio
            // 2.5, vertical scale 2.75.
            SubSuperNode sn = (SubSuperNode) node;
            Size2 signSize = measureText(sn.open, canvas, font);
            float heightDiff = node.size.getHeight() - signSize.getHeight();
            ratio = node.size.getHeight() / signSize.getHeight();
            if (heightDiff > 1.0f && ratio > stretchLimit) {
                // stretch the opening character vertically to the content height
                stretchApplied = true;
                Size2 sk = new Size2(1.0f, stretchLimit * ratio);
                GraphicsState gs = canvas.save();
                AffineTransform sat = new AffineTransform();
                sat.scale(sk.getWidth(), sk.getHeight(), 0);
                canvas.transform(sat);
                // y is shifted by half the ascent/descent difference to centre the glyph on the
                // content, then divided by the scale so it lands there once the transform applies.
                float py = cursor.getY();
                if (node.ascent > node.descent) py += (node.ascent - node.descent) / 2.0f;
                else py -= (node.descent - node.ascent) / 2.0f;
                float stretchY = py / (stretchLimit * ratio);
                canvas.drawString(sn.open, font, new Brush(tc), cursor.getX(), stretchY, measureContext);
                cursor.setX(cursor.getX() + signSize.getWidth());
                canvas.restore(gs);
            } else {
                canvas.drawString(sn.open, font, new Brush(tc), cursor, measureContext);
                cursor.setX(cursor.getX() + signSize.getWidth());
            }
            Size2 ts = measureText(sn.close, canvas, font);
            // The close delimiter's width is kept for the advance after the children are drawn.
            loweredOf = ts.getWidth();
        } else if (ntype == 11) {
            // An empty symbol draws nothing, but the node still advances by its full measured
            // width at the end.
            NaryNode opn = (NaryNode) node;
            if (!"".equals(opn.symbol)) {
                float ocurrentSize = font.getSize() * operatorScale(script, nest, opn.stretch);
                Dash o = new Dash(font.getName(), ocurrentSize, font.getStyle());
                // Side placement draws the symbol and moves past it and the gap so the limits
                // follow; stacked placement centres the symbol, shifts it left by two gaps, and
                // returns x so the limits centre themselves from the column's left edge.
                if (opn.limitPlacement == 1 || script > 0 || nest > 0) {
                    canvas.drawString(opn.symbol, o, new Brush(tc), cursor, measureContext);
                    cursor.setX(cursor.getX() + opn.symbolWidth + opn.gap);
                } else {
                    float origX = cursor.getX();
                    centerCursor(opn.symbolWidth, opn.totalWidth);
                    cursor.setX(cursor.getX() - opn.gap * 2.0f);
                    canvas.drawString(opn.symbol, o, new Brush(tc), cursor, measureContext);
                    cursor.setX(origX);
                }
            }
        } else if (ntype == 12) {
            int pt2 = parent.getType();
            // Type-12 limit of an n-ary operator: the type-4 case with y moved the other way, the
            // stacked case using one and a half times its descent.
            if (pt2 == 11) {
                NaryNode opn = (NaryNode) parent;
                float hx = opn.symbolSize / 2.0f;
                if (opn.limitPlacement == 1 || script > 1 || nest > 0) {
                    cursor.setY(cursor.getY() + Math.max(node.descent, hx));
                } else {
                    centerCursor(node.size.getWidth(), opn.totalWidth);
                    cursor.setY(cursor.getY() + hx + node.descent * 1.5f);
                    cursor.setY(cursor.getY() + opn.gap);
                }
            } else if (pt2 == 15) {
                BigOperatorNode bon = (BigOperatorNode) parent;
                float position = cursor.getY() + bon.baseAscent - bon.limitDescent / 2.0f;
                if (position - bon.limitDescent <= cursor.getY() - bon.baseDescent / 2.0f) {
                    position = cursor.getY() + bon.limitDescent - bon.baseAscent / 2.0f;
                }
                cursor.setY(position);
            } else if (pt2 == 14) {
                // stays on the current line
            } else if (pt2 == 16) {
                StackNode sn = (StackNode) parent;
                cursor.setY(cursor.getY() + sn.upperDescent);
            } else {
                cursor.setY(cursor.getY() + node.size.getHeight() / 3.0f);
            }
            // Type-12 children leave x unchanged except under a big operator, where they advance
            // by their width.
            if (parent.getType() != 15) shouldAdvance = false;
        } else if (ntype == 17) {
            // Radical index: placed from the radicand descent plus half its own ascent, and moved
            // to the alternate position only when taller than the radicand and reaching half the
            // radicand ascent.
            ShapeProperties sp = (ShapeProperties) parent;
            float position = cursor.getY() - sp.bottom;
            position += sp.opacity / 2.0f;
            float rTop = position + sp.opacity;
            float rBot = cursor.getY() - sp.right / 2.0f;
            if (sp.height > sp.width && rTop >= rBot) {
                position = cursor.getY() - sp.opacity - sp.right / 2.0f;
            }
            cursor.setY(position);
        }

        int childIndex = 0;
        for (LayoutNode child : node.getChildren()) {
            int ctype = child.getType();
            if (ctype == 0) {
                FormulaNode fnch = (FormulaNode) child;
                // A separate layouter has its own cursor, starting at this cursor's x, and its own
                // settings; this instance's cursor is not moved by the nested formula.
                FormulaLayouter fl = new FormulaLayouter();
                fl.cursor.setX(cursor.getX());
                // drawFormula measures the nested formula again and sets the new cursor's y to
                // that formula's descent, independent of this cursor's y.
                fl.drawFormula(canvas, fnch, script, nest);
            } else if (ctype == 12 || ctype == 17) {
                // Depth increments mirror layoutNode so each child is drawn at the scale it was
                // measured with.
                drawNode(canvas, child, childIndex, script + 1, nest);
            } else if (ctype == 22) {
                layoutText(canvas, (TextNode2) child, script, nest);
            } else if (ctype == 4) {
                drawNode(canvas, child, childIndex, script + 1, nest);
            } else if (ctype == 5) {
                drawNode(canvas, child, childIndex, script, nest + 1);
            } else {
                drawNode(canvas, child, childIndex, script, nest);
            }
            childIndex++;
        }

        // The closing delimiter is drawn after the children, with the same stretch as the opening
        // one when that was applied.
        if (node.getType() == 10) {
            SubSuperNode sn = (SubSuperNode) node;
            if (stretchApplied) {
                Size2 sk = new Size2(1.0f, stretchLimit * ratio);
                GraphicsState gs = canvas.save();
                AffineTransform sat = new AffineTransform();
                sat.scale(sk.getWidth(), sk.getHeight(), 0);
                canvas.transform(sat);
                float py = cursor.getY();
                if (node.ascent > node.descent) py += (node.ascent - node.descent) / 2.0f;
                else py -= (node.descent - node.ascent) / 2.0f;
                py /= ratio * stretchLimit;
                canvas.drawString(sn.close, font, new Brush(tc), cursor.getX(), py, measureContext);
                cursor.setX(cursor.getX() + loweredOf);
                canvas.restore(gs);
            } else {
                canvas.drawString(sn.close, font, new Brush(tc), cursor, measureContext);
                cursor.setX(cursor.getX() + loweredOf);
            }
        }

        // Restoring the cursor undoes every offset made above and by the children; the branches
        // below then advance x by the node's own amount.
        cursor.setX(storedX);
        cursor.setY(storedY);
        int ft = node.getType();
        // A type-4 child moves x past the operator column only under an n-ary parent; under any
        // other parent it returns with x unchanged.
        if (ft == 4) {
            if (parent.getType() != 11) return;
            NaryNode opn = (NaryNode) parent;
            // Side placement subtracts symbolWidth and gap, as drawing the symbol already moved
            // past them.
            if (opn.limitPlacement == 1 || script > 1 || nest > 0) {
                cursor.setX(cursor.getX() + opn.totalWidth - opn.symbolWidth - opn.gap);
            } else {
                cursor.setX(cursor.getX() + opn.totalWidth);
            }
        } else if (ft == 5) {
            // Order 0 draws the fraction bar at the restored y, inset by 0.55 and 0.2 of the
            // padding at each end and as thick as ptToUnits. Example: width 34, padding 4: the bar
            // runs from x + 2.2 to x + 33.2.
            FlagState fn = (FlagState) node;
            if (fn.order == 0) {
                float size = ptToUnits(font);
                Brush rb = new Brush(tc);
                rb.setWidth(size);
                canvas.drawLine(rb, cursor.getX() + fn.rotation * 0.55f, cursor.getY(), cursor.getX() + node.size.getWidth() - fn.rotation * 0.2f, cursor.getY());
            }
            cursor.setX(cursor.getX() + node.size.getWidth());
        } else if (ft == 7) {
            // For orders 1 and 3 the type-7 child is followed by a '/' and x moves past both;
            // other orders return with x unchanged.
            int fo = ((FlagState) parent).order;
            if (fo != 1 && fo != 3) return;
            cursor.setX(cursor.getX() + node.size.getWidth());
            Size2 slashSize = measureText("/", canvas, font);
            canvas.drawString("/", font, new Brush(tc), cursor, measureContext);
            cursor.setX(cursor.getX() + slashSize.getWidth());
        } else if (ft == 17) {
            // Finishing the type-17 index draws the radical sign: height is radicand height plus
            // offsetY, bar length is radicand width, start y is y minus radicand descent and
            // offsetY. Only y is restored afterwards, so a sibling drawn next starts where the
            // sign starts.
            ShapeProperties shp = (ShapeProperties) parent;
            cursor.getX();
            float storedActY = cursor.getY();
            float radicalWidth = shp.width + shp.offsetY;
            cursor.setY(cursor.getY() - shp.bottom - shp.offsetY);
            if (shp.flipped) {
                cursor.setX(cursor.getX() + shp.offsetX);
            } else {
                cursor.setX(cursor.getX() + shp.top + shp.offsetX / 2.0f);
            }
            drawRadical(canvas, tc, cursor, shp.left, radicalWidth, shp.offsetX);
            cursor.setY(storedActY);
        } else if (shouldAdvance) {
            cursor.setX(cursor.getX() + node.size.getWidth());
        }
    }

    /**
     * Walks up the parent chain to the first node with a format, returning null when none is found
     * or a parent is not a LayoutNode.
     */
    private ParaFormat styleOf(LayoutNode node) {
        if (node.format != null) return node.getFormat();
        if (node.parent != null && node.parent instanceof LayoutNode) {
            return styleOf((LayoutNode) node.parent);
        }
        return null;
    }

    /**
     * Runs the measuring pass first, then sets y to the formula's descent while x keeps whatever
     * the caller set, so repeated calls on one instance continue from the last x.
     */
    public void drawFormula(Canvas canvas, FormulaNode formula, int script, int nest) {
        // Alignment 0 and line alignment 1 apply to every string drawn through measureContext.
        measureContext.setAlignment(0);
        measureContext.setLineAlignment(1);

        drawChildren(canvas, formula, script, nest);
        cursor.setY(formula.descent);

        int index = 0;
        for (LayoutNode child : formula.getChildren()) {
            drawNode(canvas, child, index, script, nest);
            index++;
        }
    }

    /**
     * The formula's size is zeroed here before sizeGroup adds onto it.
     */
    void drawChildren(Canvas canvas, FormulaNode formula, int script, int nest) {
        // Measures each top-level child at the given depths; called by drawFormula and by
        // layoutNode for nested formulas (type 0).
        int index = 0;
        for (LayoutNode child : formula.getChildren()) {
            layoutNode(canvas, child, index, script, nest);
            index++;
        }
        formula.size.setWidth(0.0f);
        formula.size.setHeight(0.0f);
        sizeGroup(formula);
    }

}
