package app.chart;

/**
 * The body settings of a shape's text: insets in points (0.1 in left and right, 0.05 in top and
 * bottom by default), auto-fit, columns, word wrap, horizontal alignment, wrap and overflow modes,
 * text rotation and upright text.
 */
class BodyProperties {

    private double leftInset = 7.2;
    private double topInset = 3.6;
    private double rightInset = 7.2;
    private double bottomInset = 3.6;
    private boolean autoFit;
    /** The number of text columns. */
    int columnCount = 1;
    private boolean wordWrap = true;
    private int horizontalAlignment;
    private int wrapMode;
    private int overflow;
    private int horizontalOverflow;
    /** The shrink-on-overflow font scale, 100000 = full size. */
    private int fontScale = 100000;
    private int textRotation;
    private boolean upright;
    private final TextWarp warp = new TextWarp();

    TextWarp getWarp() {
        return warp;
    }

    double getLeftInset() {
        return leftInset;
    }

    double getTopInset() {
        return topInset;
    }

    double getRightInset() {
        return rightInset;
    }

    double getBottomInset() {
        return bottomInset;
    }

    /** Sets the four insets in points. */
    void setInsets(double left, double top, double right, double bottom) {
        leftInset = left;
        topInset = top;
        rightInset = right;
        bottomInset = bottom;
    }

    boolean isAutoFit() {
        return autoFit;
    }

    void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    boolean isWordWrap() {
        return wordWrap;
    }

    void setWordWrap(boolean wordWrap) {
        this.wordWrap = wordWrap;
    }

    int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    int getWrapMode() {
        return wrapMode;
    }

    void setWrapMode(int wrapMode) {
        this.wrapMode = wrapMode;
    }

    int getOverflow() {
        return overflow;
    }

    void setOverflow(int overflow) {
        this.overflow = overflow;
    }

    int getTextRotation() {
        return textRotation;
    }

    void setTextRotation(int textRotation) {
        this.textRotation = textRotation;
    }

    boolean isUpright() {
        return upright;
    }

    void setUpright(boolean upright) {
        this.upright = upright;
    }

    int getHorizontalOverflow() {
        return horizontalOverflow;
    }

    void setHorizontalOverflow(int horizontalOverflow) {
        this.horizontalOverflow = horizontalOverflow;
    }

    int getFontScale() {
        return fontScale;
    }

}
