package app.chart;

/**
 * How laid-out text sits in its box: horizontal alignment (0 left, 1 center, 2 right) and
 * vertical alignment (0 top, 1 center, 2 bottom).
 */
class TextAlignment {
    private final int horizontalAlignment;
    private final int verticalAlignment;

    TextAlignment(int horizontalAlignment, int verticalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
    }

    int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    int getVerticalAlignment() {
        return verticalAlignment;
    }
}
