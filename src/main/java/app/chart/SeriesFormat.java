package app.chart;


/**
 * Holds a series' display settings; scale, indices, count and the layout values are plain fields
 * with no checks on range or order.
 */
class SeriesFormat {
    private boolean visible = false;
    private float scale;
    /**
     * Defaults to 6 until setPrecision replaces it.
     */
    private int precision = 6;
    private int startIndex;
    private int endIndex;
    private int count;
    /**
     * Stays black unless setPattern replaces it, since the constructor does not assign it.
     */
    private Color pattern = Color.black();
    private int size;
    private int offset;
    private int stride;
    private int limit;
    private int total;
    private int extent;
    private int mode;
    boolean dirty = false;
    private ShadingSource fill = null;
    /**
     * Starts at 1; only package code can change it through setRevision.
     */
    private int revision = 1;
    private PageLayoutOptions context;

    /**
     * Resets the layout values and fill to their starting state and keeps the given context.
     */
    SeriesFormat(PageLayoutOptions context) {
        Color.white();
        size = 0;
        offset = 0;
        stride = 0;
        limit = 0;
        total = 0;
        extent = 0;
        mode = 0;
        dirty = false;
        fill = null;
        this.revision = 1;
        this.context = context;
    }

    /**
     * @param scale
     *            scale to set
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * @param precision
     *            precision to set
     */
    public void setPrecision(int precision) {
        this.precision = precision;
    }

    /**
     * @param pattern
     *            pattern to set
     */
    public void setPattern(Color pattern) {
        this.pattern = pattern;
    }

    /**
     * @param visible
     *            visible to set
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * @return visible
     */
    public boolean isVisible() {
        // An empty colour with size 0 always reports visible (no line), whatever setVisible stored.
        if (pattern.isEmpty() && getSize() == 0)
            return true;
        return visible;
    }

    /**
     * True when no line is drawn: the flag setVisible stores (the box's "no line" setting), or
     * an empty colour with size 0 (see isVisible).
     */
    boolean isEmpty() {
        return isVisible();
    }

    /** Same as isEmpty (the name the shape renderers call). */
    boolean isNone() {
        return isEmpty();
    }

    /** The line width (stored as scale; the name the shape renderers call). */
    float getWidth() {
        return getScale();
    }

    /** Same as getWidth (the name the bracket renderers call). */
    float getHeight() {
        return getScale();
    }

    /** The line colour (stored as pattern). */
    Color getColor() {
        return pattern;
    }

    /** The join type (stored as count): 0 round, 1 bevel, 2 miter as TextLayoutUtil maps them. */
    int getJoin() {
        return count;
    }

    /** The container's zoom, copied in by ElementLayout. */
    double zoom = 1.0;

    /** The line's gradient fill (used when the line is filled with a gradient, revision 3). */
    ShadingSource getGradient() {
        return getFill();
    }

    /**
     * @return pattern
     */
    public Color getPattern() {
        return pattern;
    }

    /**
     * @param startIndex
     *            startIndex to set
     */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * @return precision
     */
    public int getPrecision() {
        return precision;
    }

    /**
     * @param endIndex
     *            endIndex to set
     */
    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    /**
     * The line width in whole pixels (the width is stored as scale; the connectors read it here).
     */
    public int getSize() {
        return Math.round(scale);
    }

    /**
     * @param count
     *            count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @return startIndex
     */
    public int getStartIndex() {
        return startIndex;
    }

    /**
     * @param offset
     *            offset to set
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * @return endIndex
     */
    public int getEndIndex() {
        return endIndex;
    }

    /**
     * @param stride
     *            stride to set
     */
    public void setStride(int stride) {
        this.stride = stride;
    }

    /**
     * @return count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param limit
     *            limit to set
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * @return scale
     */
    public float getScale() {
        return scale;
    }

    /**
     * @param total
     *            total to set
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * @return offset
     */
    public int getOffset() {
        return offset;
    }

    /**
     * @param extent
     *            extent to set
     */
    public void setExtent(int extent) {
        this.extent = extent;
    }

    /**
     * @return stride
     */
    public int getStride() {
        return stride;
    }

    /**
     * @param mode
     *            mode to set
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * @return limit
     */
    public int getLimit() {
        return limit;
    }

    /**
     * @param revision
     *            revision to set
     */
    void setRevision(int revision) {
        this.revision = revision;
    }

    /**
     * @return total
     */
    public int getTotal() {
        return total;
    }

    /**
     * @return extent
     */
    public int getExtent() {
        return extent;
    }

    /**
     * @return mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * @return fill
     */
    ShadingSource getFill() {
        // Creates the fill on first use, so callers never get null and later calls share one
        // instance.
        if (fill == null)
            fill = new ShadingSource();
        return fill;
    }

    /**
     * @return revision
     */
    int getRevision() {
        return revision;
    }
}
