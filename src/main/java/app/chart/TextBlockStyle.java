package app.chart;

/**
 * The format of a text block: the attributes of runs that carry none, alignment, rotation (255
 * is stacked vertical text) and the wrap and overflow modes (6 breaks columns to fit).
 */
class TextBlockStyle {

    private final Annotation2 defaultAttributes;
    private final int rotation;
    private final int horizontalAlignment;
    private final int verticalAlignment;
    private final int wrapMode;
    private final int overflowMode;
    private final boolean prioritized;

    TextBlockStyle(Annotation2 defaultAttributes, int rotation, int horizontalAlignment, int verticalAlignment, int wrapMode, int overflowMode, boolean prioritized) {
        this.defaultAttributes = defaultAttributes;
        this.rotation = rotation;
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
        this.wrapMode = wrapMode;
        this.overflowMode = overflowMode;
        this.prioritized = prioritized;
    }

    Annotation2 getDefaultAttributes() {
        return defaultAttributes;
    }

    int getRotation() {
        return rotation;
    }

    int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    int getVerticalAlignment() {
        return verticalAlignment;
    }

    int getWrapMode() {
        return wrapMode;
    }

    int getOverflowMode() {
        return overflowMode;
    }

    /** Columns are broken to fit the height. */
    boolean isPrioritized() {
        return prioritized;
    }
}
