package app.chart;

/**
 * A base with a limit above it (type 15). The layout fills in the measured base and limit sizes.
 */
class BigOperatorNode extends LayoutNode {
    float baseHeight;
    float baseAscent;
    float baseDescent;
    float limitHeight;
    float limitAscent;
    float limitDescent;

    BigOperatorNode(Workbook3 book, TextNode parent) {
        super(book, parent, 15);
    }
}
