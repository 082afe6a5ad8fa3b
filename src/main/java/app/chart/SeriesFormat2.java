/*
 * Holds one chart series' error bar settings on top of Font: amount, style, index, visibility, the
 * plus and minus value sources and a lazily created line format. copyFrom mirrors another instance
 * onto this one and builds a fresh format object bound to this series.
 */
package app.chart;

public class SeriesFormat2 extends Font
{
    private int index;

    private double errorBarAmount;

    private SeriesParser plusErrorBar;

    private SeriesParser minusErrorBar;

    private ShapeFactory3 errorBarFormat;

    private boolean enabled;

    /**
     * The constructor sets this true, and setEnabled sets it false.
     */
    boolean userSet;

    private int styleIndex;

    private boolean visible;

    private Series series;

    SeriesFormat2(Series series, boolean isErrorBarLineShown)
    {
        super(series.getSeriesCollection().getParent(), series);

        index = 1;
        enabled = true;
        userSet = true;
        styleIndex = 2;
        visible = true;

        this.series = series;
        // This overrides the default of true set above, so the argument alone decides whether the
        // error bar starts enabled.
        enabled = isErrorBarLineShown;
    }

    boolean isEnabled()
    {
        return enabled;
    }

    SeriesParser getPlusErrorBar()
    {
        return plusErrorBar;
    }

    SeriesParser getMinusErrorBar()
    {
        return minusErrorBar;
    }

    Series getSeries()
    {
        return series;
    }

    ShapeFactory3 getErrorBarFormat()
    {
        // Created on first use and then reused, so callers share one format object per instance.
        if (this.errorBarFormat == null)
        {
            this.errorBarFormat = new ShapeFactory3(
                this.series.getChartGroup().getChart(), 
                this, 
                7);
        }
        return this.errorBarFormat;
    }

    public double getErrorBarAmount()
    {
        return errorBarAmount;
    }

    public int getStyleIndex()
    {
        return styleIndex;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public int getIndex()
    {
        return index;
    }

    void setPlusErrorBar(SeriesParser v)
    {
        plusErrorBar = v;
    }

    void copyFrom(SeriesFormat2 sserr, ResourceIdMapper source)
    {
        super.copyFrom(sserr);
        index = sserr.index;
        errorBarAmount = sserr.errorBarAmount;
        styleIndex = sserr.styleIndex;
        minusErrorBar = sserr.minusErrorBar;
        // The plus and minus sources are shared references with sserr, so a change made through
        // either instance shows in both.
        plusErrorBar = sserr.plusErrorBar;
        visible = sserr.visible;
        enabled = sserr.enabled;
        // A new ShapeFactory3 is bound to this instance's series sheet and then takes sserr's
        // settings. If sserr has no format, the current one is left as it was.
        if (sserr.errorBarFormat != null)
        {
            errorBarFormat = new ShapeFactory3(
                series.getChartGroup().getChart(), 
                this, 
                7);
            errorBarFormat.copyFrom(sserr.errorBarFormat, source);
        }
    }

    void setMinusErrorBar(SeriesParser v)
    {
        minusErrorBar = v;
    }

    /**
     * Unlike setErrorBarValue, this setter accepts negative amounts.
     */
    void setErrorBarAmount(double amount)
    {
        errorBarAmount = amount;
    }

    public void setErrorBarValue(double amount)
    {
        // Zero is allowed, and NaN also passes because NaN < 0 is false.
        if (amount < 0)
        {
            throw new IllegalArgumentException(
                "Invalid amount value of error bar: it must be greater than and equal to zero.");
        }
        errorBarAmount = amount;
    }

    void setEnabled(boolean isEnabled)
    {
        this.enabled = isEnabled;
        // Enabling or disabling through this method always clears userSet.
        this.userSet = false;
    }

    public void setVisible(boolean isVisible)
    {
        this.visible = isVisible;
    }

    void setStyleIndex(int styleIndex)
    {
        this.styleIndex = styleIndex;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }
}
