package app.chart;

/**
 * A diagram's drawing part being written: the identity whose id the written shapes take as their
 * non-visual id (null: each shape's z-order gives it).
 */
class DrawingPart {
    static final class Identity {
        String id;
    }

    Identity identity;
}
