package app.chart;

/**
 * What every chart text object shares (a title or unit label, a data label, the legend): its
 * bounds and their offsets in a unit system, the width/height/depth flags, the font number and
 * manual layout it takes from the book, its text format (font), border and area, its text layout
 * (alignment, indent, rotation, wrap, fill, shadow) and the raw blocks read with it that are
 * written back unchanged. StyleWriter2.writeBody copies a stored style onto any of them.
 */
abstract class BaseShape {
    int left;
    int top;
    int right;
    int bottom;
    /** The stored offsets (left, top) and extents (right, bottom), in units (getUnits). */
    int offsetX;
    int offsetY;
    int extentX;
    int extentY;
    boolean absoluteX;
    boolean absoluteY;
    private int units;
    private boolean widthValue;
    private boolean heightValue;
    private boolean depthValue;
    /** The book's font number the text uses (above 4 the list position plus one), -1 for none. */
    int index = -1;
    /** Whether the text has a manual layout (placement) of its own. */
    private boolean placed;
    ChartPlacement placement;
    private BorderLine borderInfo;
    private Object metrics;
    private int maxValue;
    boolean emptyValue;
    private Object textEntry;
    private Object linkEntry;
    String fillIndex;
    boolean shadowed;
    boolean wrapped;
    boolean noFill;
    int verticalAlign;
    int textAlign;
    int indentLevel;
    int rotation;
    Object filterFlag;
    Object styleFormat;
    /** What the text is attached to (its point or trend line), as the style record names it. */
    Object attachment;
    /** Raw blocks read with the object (header, link body, trailer), written back unchanged. */
    byte[] headerData;
    byte[] bodyData;
    byte[] trailingData;

    /**
     * The object's kind, which decides how StyleWriter2 positions it (BaseNode: 3 a chart-level
     * text, 4 a chart part's; a data label its shape type; the legend its object type, 2).
     */
    abstract int getKind();

    /** The text format: the object's font, made on first use. */
    abstract Annotation2 getTextFormat();

    /** The area (fill) format, made on first use. */
    abstract Frame getRange();

    /** The border line, made on first use. */
    abstract Font getBorderSet();

    /**
     * Takes the other object's bounds, offsets, flags, font number, layout, border info, metrics,
     * values, entries and text layout; its attachment and raw blocks stay this object's own.
     */
    void copyShape(BaseShape other) {
        left = other.left;
        top = other.top;
        right = other.right;
        bottom = other.bottom;
        offsetX = other.offsetX;
        offsetY = other.offsetY;
        extentX = other.extentX;
        extentY = other.extentY;
        absoluteX = other.absoluteX;
        absoluteY = other.absoluteY;
        units = other.units;
        widthValue = other.widthValue;
        heightValue = other.heightValue;
        depthValue = other.depthValue;
        index = other.index;
        placed = other.placed;
        placement = other.placement;
        borderInfo = other.borderInfo;
        metrics = other.metrics;
        maxValue = other.maxValue;
        emptyValue = other.emptyValue;
        textEntry = other.textEntry;
        linkEntry = other.linkEntry;
        fillIndex = other.fillIndex;
        shadowed = other.shadowed;
        wrapped = other.wrapped;
        noFill = other.noFill;
        verticalAlign = other.verticalAlign;
        textAlign = other.textAlign;
        indentLevel = other.indentLevel;
        rotation = other.rotation;
        filterFlag = other.filterFlag;
        styleFormat = other.styleFormat;
    }

    int getLeft() {
        return left;
    }

    void setLeft(int left) {
        this.left = left;
    }

    int getTop() {
        return top;
    }

    void setTop(int top) {
        this.top = top;
    }

    int getRight() {
        return right;
    }

    void setRight(int right) {
        this.right = right;
    }

    int getBottom() {
        return bottom;
    }

    void setBottom(int bottom) {
        this.bottom = bottom;
    }

    int getOffsetX() {
        return offsetX;
    }

    int getOffsetY() {
        return offsetY;
    }

    void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    int getExtentX() {
        return extentX;
    }

    int getExtentY() {
        return extentY;
    }

    void setExtent(int x, int y) {
        extentX = x;
        extentY = y;
    }

    void setOffsetLeft(int value) {
        offsetX = value;
    }

    void setOffsetTop(int value) {
        offsetY = value;
    }

    void setOffsetRight(int value) {
        extentX = value;
    }

    void setOffsetBottom(int value) {
        extentY = value;
    }

    boolean isAbsoluteX() {
        return absoluteX;
    }

    boolean isAbsoluteY() {
        return absoluteY;
    }

    /** The unit system of the offsets (0 until set; StyleWriter2 sets 2003). */
    int getUnits() {
        return units;
    }

    void setUnits(int units) {
        this.units = units;
    }

    boolean getWidthValue() {
        return widthValue;
    }

    void setWidthValue(boolean widthValue) {
        this.widthValue = widthValue;
    }

    boolean getHeightValue() {
        return heightValue;
    }

    void setHeightValue(boolean heightValue) {
        this.heightValue = heightValue;
    }

    boolean getDepthValue() {
        return depthValue;
    }

    void setDepthValue(boolean depthValue) {
        this.depthValue = depthValue;
    }

    int getSecondaryId() {
        return index;
    }

    void setSecondaryId(int id) {
        this.index = id;
    }

    boolean isPlaced() {
        return placed;
    }

    /** Marks whether the text has a manual layout and sets it (null for none). */
    void setFrame(boolean placed, ChartPlacement placement) {
        this.placed = placed;
        this.placement = placement;
    }

    void setPlacement(ChartPlacement placement) {
        this.placement = placement;
    }

    ChartPlacement getPlacement() {
        return placement;
    }

    void setBorderInfo(BorderLine borderInfo) {
        this.borderInfo = borderInfo;
    }

    Object getMetrics() {
        return metrics;
    }

    void setMetrics(Object metrics) {
        this.metrics = metrics;
    }

    int getMaxValue() {
        return maxValue;
    }

    void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    boolean isEmptyValue() {
        return emptyValue;
    }

    void setEmptyValue(boolean emptyValue) {
        this.emptyValue = emptyValue;
    }

    Object getTextEntry() {
        return textEntry;
    }

    void setTextEntry(Object textEntry) {
        this.textEntry = textEntry;
    }

    Object getLinkEntry() {
        return linkEntry;
    }

    void setLinkEntry(Object linkEntry) {
        this.linkEntry = linkEntry;
    }

    /** The fill to use, null for none. */
    String getFillIndex() {
        return fillIndex;
    }

    void setFillIndex(String fillIndex) {
        this.fillIndex = fillIndex;
    }

    boolean isShadowed() {
        return shadowed;
    }

    void setShadowed(boolean shadowed) {
        this.shadowed = shadowed;
    }

    boolean isWrapped() {
        return wrapped;
    }

    void setWrapped(boolean wrapped) {
        this.wrapped = wrapped;
    }

    boolean isNoFill() {
        return noFill;
    }

    void setNoFill(boolean noFill) {
        this.noFill = noFill;
    }

    int getVerticalAlign() {
        return verticalAlign;
    }

    void setVerticalAlign(int align) {
        this.verticalAlign = align;
    }

    int getTextAlign() {
        return textAlign;
    }

    void setTextAlign(int align) {
        this.textAlign = align;
    }

    int getIndentLevel() {
        return indentLevel;
    }

    void setIndentLevel(int level) {
        this.indentLevel = level;
    }

    int getRotation() {
        return rotation;
    }

    void setRotation(int rotation) {
        this.rotation = rotation;
    }

    Object getFilterFlag() {
        return filterFlag;
    }

    void setFilterFlag(Object flag) {
        this.filterFlag = flag;
    }

    void setStyleFormat(Object format) {
        this.styleFormat = format;
    }
}
