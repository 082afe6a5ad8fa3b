/*
 * Chart frame that stores four padding values, bitmap and mask bytes, a label and a hidden flag.
 * Setting x, y, width or height explicitly stores the value, turns off auto layout and padding
 * mode, and clears the matching auto flag. The padding setters instead turn padding mode on. Inner
 * geometry comes from the inherited compute methods.
 */
package app.chart;

public class PaddedShape extends ChartFrame {
    int leftPadding;
    int topPadding;
    int rightPadding;
    int bottomPadding;
    byte[] bitmapData;
    byte[] maskData;
    private String label;
    private boolean hidden = false;

    PaddedShape(Workbook2 wb) {
        super(wb);
        // Type 1 is set once at construction, before any copy or setter can run.
        this.setType(1);
    }

    boolean isHidden() {
        return this.hidden;
    }

    String getLabel() {
        return this.label;
    }

    /**
     * For a plain chart type, the border is hidden and the fill pattern is set to 1. Otherwise the
     * border is drawn mid-gray (128) with style 0 and the fill is light gray (192).
     */
    void applyThemeColors() {
        if (ChartTypes.isPlain(this.getWorkbook().getChartType())) {
            this.getBorder().setVisible(false);
            this.getFill().setPattern(1);
        } else {
            this.getBorder().applyColor(Color.fromRgb(128, 128, 128));
            this.getBorder().setStyle(0);
            this.getFill().setColor(Color.fromRgb(192, 192, 192));
        }

    }

    public int getBottomPadding() {
        return this.bottomPadding;
    }

    public int getRightPadding() {
        return this.rightPadding;
    }

    public int getLeftPadding() {
        return this.leftPadding;
    }

    public int getTopPadding() {
        return this.topPadding;
    }

    /**
     * When the context's left and right counts differ and the left count is 1, all three auto
     * flags are cleared, so the copied geometry is kept fixed. The bitmap and mask fields take the
     * source's array references, so both shapes share the same arrays.
     */
    void copyFrom(PaddedShape source, ResourceIdMapper context) {
        super.copyFrom(source, context);
        if (context.getLeftCount() != context.getRightCount() && context.getLeftCount() == 1) {
            this.autoX = false;
            this.autoY = false;
            this.autoSize = false;
        }

        this.leftPadding = source.getLeftPadding();
        this.topPadding = source.getTopPadding();
        this.rightPadding = source.getRightPadding();
        this.bottomPadding = source.getBottomPadding();
        this.bitmapData = source.bitmapData;
        this.maskData = source.maskData;
        this.hidden = source.hidden;
        this.label = source.label;
    }

    void setLabel(String label) {
        this.label = label;
    }

    void setPadding(int left, int top, int right, int bottom) {
        this.leftPadding = left;
        this.topPadding = top;
        this.rightPadding = right;
        this.bottomPadding = bottom;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Width and height clear autoSize, while x clears autoX and y clears autoY. The padding
     * setters below use the same pairing.
     */
    @Override
    public void setWidth(int value) {
        this.applyWidth(value);
        this.setAutoLayout(false);
        this.autoSize = false;
        this.setUsePadding(false);
    }

    @Override
    public void setHeight(int value) {
        this.applyHeight(value);
        this.setAutoLayout(false);
        this.autoSize = false;
        this.setUsePadding(false);
    }

    @Override
    public void setX(int value) {
        this.applyX(value);
        this.setAutoLayout(false);
        this.autoX = false;
        this.setUsePadding(false);
    }

    @Override
    public void setY(int value) {
        this.applyY(value);
        this.setAutoLayout(false);
        this.autoY = false;
        this.setUsePadding(false);
    }

    /**
     * Bottom and right padding change the size, so they clear autoSize. Left and top padding clear
     * autoX and autoY.
     */
    public void setBottomPadding(int value) {
        this.bottomPadding = value;
        this.setAutoLayout(false);
        this.autoSize = false;
        this.setUsePadding(true);
    }

    @Override
    public int getInnerX() {
        return this.computeInnerX();
    }

    public void setRightPadding(int value) {
        this.rightPadding = value;
        this.setAutoLayout(false);
        this.autoSize = false;
        this.setUsePadding(true);
    }

    public void setLeftPadding(int value) {
        this.leftPadding = value;
        this.setAutoLayout(false);
        this.autoX = false;
        this.setUsePadding(true);
    }

    public void setTopPadding(int value) {
        this.topPadding = value;
        this.setAutoLayout(false);
        this.autoY = false;
        this.setUsePadding(true);
    }

    @Override
    public int getInnerY() {
        return this.computeInnerY();
    }

    @Override
    public int getInnerWidth() {
        return this.computeInnerWidth();
    }

    @Override
    public int getInnerHeight() {
        return this.computeInnerHeight();
    }
}
