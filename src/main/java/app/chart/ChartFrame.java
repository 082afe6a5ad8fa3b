package app.chart;

/**
 * The frame of a chart's plot area: its area format (the Frame it extends), its position and size
 * (x, y, width, height in 1/4000 of the chart) and which of them the chart lays out itself
 * (autoX, autoY, autoSize), whether the inner plot area is laid out automatically (autoLayout) and
 * whether the padding counts in the size (usePadding). All are automatic on a new chart.
 */
class ChartFrame extends Frame {
    int x;
    int y;
    int width;
    int height;
    boolean autoX = true;
    boolean autoY = true;
    boolean autoSize = true;
    boolean autoLayout = true;
    boolean usePadding;

    ChartFrame(Workbook2 chart) {
        super(chart);
    }

    /** Copies the area format, the position and size, and the automatic and padding flags. */
    void copyFrom(ChartFrame other, ResourceIdMapper mapper) {
        super.copyFrom(other, mapper);
        x = other.x;
        y = other.y;
        width = other.width;
        height = other.height;
        autoX = other.autoX;
        autoY = other.autoY;
        autoSize = other.autoSize;
        autoLayout = other.autoLayout;
        usePadding = other.usePadding;
    }

    /** The frame's border (its line format), made on first use. */
    private Font border;

    Font getBorder() {
        if (border == null) {
            border = new Font(getWorkbook(), this);
        }
        return border;
    }

    /** The apply* setters store a value and leave the automatic flags alone. */
    void applyX(int value) {
        x = value;
    }

    void applyY(int value) {
        y = value;
    }

    void applyWidth(int value) {
        width = value;
    }

    void applyHeight(int value) {
        height = value;
    }

    /** The set* setters also take the value out of the chart's own layout. */
    public void setX(int value) {
        applyX(value);
        autoX = false;
    }

    public void setY(int value) {
        applyY(value);
        autoY = false;
    }

    public void setWidth(int value) {
        applyWidth(value);
        autoSize = false;
    }

    public void setHeight(int value) {
        applyHeight(value);
        autoSize = false;
    }

    void setAutoLayout(boolean autoLayout) {
        this.autoLayout = autoLayout;
    }

    void setUsePadding(boolean usePadding) {
        this.usePadding = usePadding;
    }

    /** A plain frame has no padding; a padded one (PaddedShape) overrides these. */
    public int getLeftPadding() {
        return 0;
    }

    public int getTopPadding() {
        return 0;
    }

    public int getRightPadding() {
        return 0;
    }

    public int getBottomPadding() {
        return 0;
    }

    /** The inner plot area: the frame, less the padding when the padding counts. */
    int computeInnerX() {
        return usePadding ? x + getLeftPadding() : x;
    }

    int computeInnerY() {
        return usePadding ? y + getTopPadding() : y;
    }

    int computeInnerWidth() {
        return usePadding ? width - getLeftPadding() - getRightPadding() : width;
    }

    int computeInnerHeight() {
        return usePadding ? height - getTopPadding() - getBottomPadding() : height;
    }

    /** The inner plot area as stored: the frame itself. */
    public int getInnerX() {
        return x;
    }

    public int getInnerY() {
        return y;
    }

    public int getInnerWidth() {
        return width;
    }

    public int getInnerHeight() {
        return height;
    }
}
