package app.chart;

/**
 * A base with a subscript and a superscript (type 16). The layout fills in the measured sizes of
 * the base, the lower (subscript) and the upper (superscript) child.
 */
class StackNode extends LayoutNode {
    float baseWidth;
    float baseHeight;
    float baseAscent;
    float baseDescent;
    float lowerWidth;
    float lowerHeight;
    float lowerAscent;
    float lowerDescent;
    float upperWidth;
    float upperHeight;
    float upperAscent;
    float upperDescent;

    StackNode(Workbook3 book, TextNode parent) {
        super(book, parent, 16);
    }
}
