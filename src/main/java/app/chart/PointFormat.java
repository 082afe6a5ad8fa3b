package app.chart;

/**
 * The format of one data point of a series (a point format): the point's index, its line, area,
 * marker and picture, how far it stands out of a pie (percent, null for the series' own), its
 * data label and whether it is hidden. options.enabled is written with the point's data format.
 */
class PointFormat {
    final Series series;
    int pointIndex;
    /** The same index, under the name the label writers use. */
    int index;
    final ViewOptions options = new ViewOptions();
    private Font font;
    private Frame frame;
    private Integer fill;
    private MarkerState marker;
    private ImageData pictureData;
    private ElementWriter element;
    private boolean hidden;

    PointFormat(Series series, int pointIndex) {
        this.series = series;
        this.pointIndex = pointIndex;
        this.index = pointIndex;
    }

    ViewOptions getOptions() {
        return options;
    }

    boolean isHidden() {
        return hidden;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    Font getFont() {
        return font;
    }

    void setFont(Font font) {
        this.font = font;
    }

    Frame getFrame() {
        return frame;
    }

    void setFrame(Frame frame) {
        this.frame = frame;
    }

    /** The pie explosion in percent of the radius, or null. */
    Integer getFill() {
        return fill;
    }

    void setFill(Integer fill) {
        this.fill = fill;
    }

    MarkerState getMarker() {
        return marker;
    }

    void setMarker(MarkerState marker) {
        this.marker = marker;
    }

    ImageData getPictureData() {
        return pictureData;
    }

    /** The point's data label, or null. */
    ElementWriter getElement() {
        return element;
    }

    /** The point's data label, made on first use. */
    ElementWriter getLabel() {
        if (element == null) {
            element = new ElementWriter(series, series == null ? null : series.getSeriesCollection().getBook());
        }
        return element;
    }

    /** Takes the other point's settings (the same format objects, as Series.copyFrom shares its line). */
    void copyFrom(PointFormat other) {
        pointIndex = other.pointIndex;
        index = other.index;
        options.enabled = other.options.enabled;
        options.visible = other.options.visible;
        font = other.font;
        frame = other.frame;
        fill = other.fill;
        marker = other.marker;
        pictureData = other.pictureData;
        element = other.element;
        hidden = other.hidden;
    }
}
