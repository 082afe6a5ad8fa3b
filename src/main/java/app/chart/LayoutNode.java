package app.chart;

import app.chart.common.util.geom.Size2;
import java.util.ArrayList;

/**
 * A node of a math formula tree (drawn by FormulaLayouter): its kind (getType: 0 a nested
 * formula, 3 a base, 4 a subscript or lower limit, 12 a superscript or upper limit, 22 a text
 * run, ...), its children, its parent (a LayoutNode, or the text run that holds the formula),
 * its character format, and the size, ascent and descent the layout measures.
 */
class LayoutNode {
    Object parent;
    ParaFormat format;
    Size2 size = new Size2(0.0f, 0.0f);
    float ascent;
    float descent;
    private final Workbook3 book;
    private final int type;
    private final ArrayList<LayoutNode> children = new ArrayList<>();

    LayoutNode(Workbook3 book, TextNode parent, int type) {
        this.book = book;
        this.parent = parent;
        this.type = type;
    }

    int getType() {
        return type;
    }

    /** The live child list. */
    ArrayList<LayoutNode> getChildren() {
        return children;
    }

    /** The node's own format, created on first use; styleOf reads format to find an inherited one. */
    ParaFormat getFormat() {
        if (format == null) {
            format = new ParaFormat(book == null ? null : book.getBook(), null);
        }
        return format;
    }

    /** Takes a copy of the other node's format (none when it has none). */
    void copyFrom(LayoutNode other, ResourceIdMapper mapper) {
        if (other.format == null) {
            format = null;
        } else {
            getFormat().copyFrom(other.format, mapper);
        }
    }
}
