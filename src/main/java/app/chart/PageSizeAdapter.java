package app.chart;

public class PageSizeAdapter
{
    private DrawingShape host;
    
    PageSizeAdapter(final DrawingShape host) {
        this.host = host;
    }
    
    /**
     * With no chart holder, left and right fall back to DateConstants.emuPerPoint times 7.2, and top and
     * bottom to times 306. Adding 0.5 before truncating rounds half up.
     */
    int getLeftIndent() {
        final StyledText chartHolder;
        return (chartHolder = this.host.chartHolder) == null ? ((int)(DateConstants.emuPerPoint * 7.2 + 0.5)) : chartHolder.getFormatState().getLeftIndent();
    }
    
    public void setLeftIndentInches(final double n) {
        this.setBottomIndentTwips((int)(n * DateConstants.emuPerPoint + 0.5));
    }
    
    /**
     * The setters go through getChartHolder() rather than the chartHolder field the getters read.
     */
    void setLeftIndentTwips(final int n) {
        this.host.getChartHolder().getFormatState().setLeftIndent(n);
    }
    
    public void setLeftIndentFlag(final boolean flag) {
        this.host.getChartHolder().getFormatState().setIndentFlag(flag);
    }
    
    int getRightIndent() {
        final StyledText chartHolder;
        return (chartHolder = this.host.chartHolder) == null ? ((int)(DateConstants.emuPerPoint * 7.2 + 0.5)) : chartHolder.getFormatState().getRightIndent();
    }
    
    public void setRightIndentInches(final double n) {
        this.setLeftIndentTwips((int)(n * DateConstants.emuPerPoint + 0.5));
    }
    
    void setRightIndentTwips(final int n) {
        this.host.getChartHolder().getFormatState().setRightIndent(n);
    }
    
    int getTopIndent() {
        final StyledText chartHolder;
        return (chartHolder = this.host.chartHolder) == null ? ((int)(DateConstants.emuPerPoint * 306.0 + 0.5)) : chartHolder.getFormatState().getTopIndent();
    }
    
    public void setTopIndentInches(final double n) {
        this.setRightIndentTwips((int)(n * DateConstants.emuPerPoint + 0.5));
    }
    
    void setTopIndentTwips(final int n) {
        this.host.getChartHolder().getFormatState().setTopIndent(n);
    }
    
    int getBottomIndent() {
        final StyledText chartHolder;
        return (chartHolder = this.host.chartHolder) == null ? ((int)(DateConstants.emuPerPoint * 306.0 + 0.5)) : chartHolder.getFormatState().getBottomIndent();
    }
    
    public void setBottomIndentInches(final double n) {
        this.setTopIndentTwips((int)(n * DateConstants.emuPerPoint + 0.5));
    }
    
    void setBottomIndentTwips(final int n) {
        this.host.getChartHolder().getFormatState().setBottomIndent(n);
    }
    
    /**
     * With no chart holder, the shape counts as not visible.
     */
    public boolean isVisible() {
        final StyledText chartHolder;
        return (chartHolder = this.host.chartHolder) != null && chartHolder.getFormatState().isVisible();
    }
    
    /**
     * With no chart holder, the shape counts as hidden.
     */
    public boolean isHidden() {
        final StyledText chartHolder;
        return (chartHolder = this.host.chartHolder) == null || chartHolder.getFormatState().isHidden();
    }
}
