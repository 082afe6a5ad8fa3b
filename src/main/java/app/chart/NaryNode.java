package app.chart;

/**
 * A math n-ary operator (a sum or integral sign, type 11) with its base and its upper and lower
 * limits. The layout fills in the measured sizes: limitPlacement 1 puts the limits beside the
 * sign, else above and below it; hidden limits take no room.
 */
class NaryNode extends LayoutNode {

    /** The operator sign. */
    String symbol;
    /** The sign grows with its base. */
    boolean stretch;
    int limitPlacement;
    boolean hideUpper;
    boolean hideLower;
    float symbolWidth;
    float symbolSize;
    float upperWidth;
    float upperHeight;
    float lowerWidth;
    float lowerHeight;
    float baseWidth;
    float baseHeight;
    float baseAscent;
    float baseDescent;
    float totalWidth;
    float totalHeight;
    /** The space between the sign and its limits. */
    float gap;

    NaryNode(Workbook3 book, TextNode parent) {
        super(book, parent, 11);
    }
}
