/*
 * Reads and writes the four insets and two flags of a drawing shape's chart holder. Each getter
 * reads the host's chartHolder field and returns a computed default when it is null. Each setter
 * goes through host.getChartHolder(). Each Inches setter scales its value by
 * DateConstants.emuPerPoint, rounds it, and passes the result to the matching Twips setter.
 */
package app.chart;

public class PageSizeAdapter
{
    private DrawingShape host;
    
    PageSizeAdapter(final DrawingShape host) {
        this.host = host;
    }
    
    /**
     * With no chart holder, left and right fall back to DateConstants.emuPerPoint times 7.2, and top and
     * bottom to times 3.6. Adding 0.5 before truncating rounds half up.
     */
    int getLeftIndent() {
        final StyledText chartHolder;
        return (chartHolder = this.host.chartHolder) == null ? ((int)(DateConstants.emuPerPoint * 7.2 + 0.5)) : chartHolder.getFormatState().getLeftInset();
    }
    
    public void setLeftIndentInches(final double n) {
        // Adding 0.5 before the int cast rounds half up for non-negative products. For example,
        // 2.5 becomes 3 and 2.4 becomes 2. Negative products truncate toward zero.
        this.setLeftIndentTwips((int)(n * DateConstants.emuPerPoint + 0.5));
    }
    
    void setLeftIndentTwips(final int n) {
        this.host.getChartHolder().getFormatState().setLeftInsetRaw(n);
    }
    
    public void setLeftIndentFlag(final boolean flag) {
        this.host.getChartHolder().getFormatState().setFlagE(flag);
    }
    
    int getRightIndent() {
        final StyledText chartHolder;
        return (chartHolder = this.host.chartHolder) == null ? ((int)(DateConstants.emuPerPoint * 7.2 + 0.5)) : chartHolder.getFormatState().getRightInset();
    }
    
    public void setRightIndentInches(final double n) {
        this.setRightIndentTwips((int)(n * DateConstants.emuPerPoint + 0.5));
    }
    
    void setRightIndentTwips(final int n) {
        this.host.getChartHolder().getFormatState().setRightInsetRaw(n);
    }
    
    int getTopIndent() {
        final StyledText chartHolder;
        return (chartHolder = this.host.chartHolder) == null ? ((int)(DateConstants.emuPerPoint * 3.6 + 0.5)) : chartHolder.getFormatState().getTopInset();
    }
    
    public void setTopIndentInches(final double n) {
        this.setTopIndentTwips((int)(n * DateConstants.emuPerPoint + 0.5));
    }
    
    void setTopIndentTwips(final int n) {
        this.host.getChartHolder().getFormatState().setTopInsetRaw(n);
    }
    
    int getBottomIndent() {
        final StyledText chartHolder;
        return (chartHolder = this.host.chartHolder) == null ? ((int)(DateConstants.emuPerPoint * 3.6 + 0.5)) : chartHolder.getFormatState().getBottomInset();
    }
    
    public void setBottomIndentInches(final double n) {
        this.setBottomIndentTwips((int)(n * DateConstants.emuPerPoint + 0.5));
    }
    
    void setBottomIndentTwips(final int n) {
        this.host.getChartHolder().getFormatState().setBottomInsetRaw(n);
    }
    
    /**
     * Without a chart holder, the shape is reported as not visible.
     */
    public boolean isVisible() {
        final StyledText chartHolder;
        return (chartHolder = this.host.chartHolder) != null && chartHolder.getFormatState().isVisibleFlag();
    }
    
    /**
     * Without a chart holder, the shape is reported as hidden.
     */
    public boolean isHidden() {
        final StyledText chartHolder;
        return (chartHolder = this.host.chartHolder) == null || chartHolder.getFormatState().isNotShadowFlag();
    }
}
