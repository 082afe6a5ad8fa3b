package app.chart;

/**
 * A shape's references into the document theme's style matrix: for the line, fill, effect and
 * font, a matrix index (0 none) and the colour that goes with it.
 */
class StyleReference {

    /** One reference: the theme matrix index and its colour. */
    static final class Ref {
        int index;
        Band color = new Band(true);
    }

    Ref lineRef;
    Ref fillRef;
    Ref fontRef;
}
