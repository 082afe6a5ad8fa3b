package app.chart;

/**
 * The text style of a chart item: whether its text runs vertically.
 */
class Formatting {
    private boolean vertical;

    boolean isVertical() {
        return vertical;
    }
}
