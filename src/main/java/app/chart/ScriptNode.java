package app.chart;

/**
 * A base with a subscript (type 2). The layout fills in the measured base and subscript sizes.
 */
class ScriptNode extends LayoutNode {
    float baseHeight;
    float baseAscent;
    float baseDescent;
    float subHeight;
    float subAscent;
    float subDescent;

    ScriptNode(Workbook3 book, TextNode parent) {
        super(book, parent, 2);
    }
}
