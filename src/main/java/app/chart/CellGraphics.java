/*
 * Holds the state of one chart data point: its position and numeric value, an optional boxed value
 * with text, name, tag and format, layout numbers such as width, offsets and height, and display
 * flags. The point reaches its chart and series only through the PointSet given to setSource,
 * which the default height, the below-axis test, the explosion default and the chart-type tuning
 * all read. The fill, marker, line and label objects are built lazily on first request, and the
 * marker and line are tuned for the chart type only at that moment, so setSource should come
 * before the first call to getSymbols, getSymbolConfig, getLineRenderer or getLineFormat. destroy
 * releases the label and fill and removes the point from Registry, while finalization only marks
 * it disposed.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.Registry;
import app.chart.common.util.geom.Rect;
import java.util.ArrayList;
import java.util.List;

class CellGraphics implements PointAccess, GraphicsRef
{
    CellGraphics(ChartModel pageview)
    {
        // Defaults: size and count are both 6, the height follows the chart until setHeightPt is
        // called, and the number format is an empty Rect rather than null.
        highlighted = false;
        hidden = false;
        isSecondary = false;
        isPrimary = false;
        isVisible = false;
        isEmphasized = false;
        size = 6;
        hasValue = false;
        count = 6;
        padding = 0.0F;
        heightPt = 0.0F;
        autoHeight = true;
        numberFormat = Rect.empty();
        disposed = false;
        context = pageview;
    }

    CellGraphics(ChartModel pageview, double d)
    {
        // Same defaults as the one-argument constructor, with the position preset.
        this(pageview);
        position = d;
    }

    private void ensureErrorBars()
    {
        // Built once on first use; isFilled reads this field directly, so checking the fill never
        // creates one.
        if(errorBars == null)
            errorBars = new FillStyle(context, this, 7);
    }

    private void ensureSymbols()
    {
        if(symbols == null)
        {
            symbols = new LeaderLine(context, 9);
            // This is the only place configureMarkers runs, so if source is still unset here the
            // chart-type marker defaults are never applied to this point.
            configureMarkers();
        }
    }

    private void ensureLineRenderer()
    {
        if(lineRenderer == null)
        {
            lineRenderer = new MarkerFormat(context, this);
            configureLine();
        }
    }

    private void ensureCalloutRenderer()
    {
        if(calloutRenderer == null)
            calloutRenderer = new Label(context, this, 12);
    }

    /**
     * Returns null until getOrCreateLabels has run; getTrendlines and getLeaderList likewise
     * return null before their creating counterparts are called.
     */
    List getLabels()
    {
        return labels;
    }

    public String getText()
    {
        return text;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    @Override
    public void destroy()
    {
        // dispose(true) releases the label and fill before the point leaves Registry, and its
        // disposed flag turns the later finalize call into a no-op.
        dispose(true);
        Registry.remove(this);
    }

    float getWidth()
    {
        return width;
    }

    @Override
    public double getPosition()
    {
        return position;
    }

    public Object getValue()
    {
        // A null value falls back to the boxed numericValue, even after setValue(null) has set
        // hasValue; with numericValue 3.5 and no value this returns 3.5.
        return value == null ? Double.valueOf(getNumericValue()) : value;
    }

    @Override
    public float getHeightPt()
    {
        // While autoHeight is set the chart's default height is read through source, so source
        // must already be set; setHeightPt fixes the height, and nothing in this class sets
        // autoHeight back to true.
        return autoHeight ? source.getChart().getDefaultHeight() : heightPt;
    }

    List getLeaders()
    {
        if(leaders == null)
            leaders = new ArrayList();
        return leaders;
    }

    public Object getTag()
    {
        return tag;
    }

    public String getFormat()
    {
        return format;
    }

    List getOrCreateLabels()
    {
        if(labels == null)
            labels = new ArrayList();
        return labels;
    }

    /** The points list the point belongs to. */
    PointSet getGroup()
    {
        return source;
    }

    /** The series the point belongs to. */
    RenderOptions getSeries()
    {
        return source.getSeries();
    }

    /** True unless the point's fill is set to none (mode 0). */
    boolean isFilled()
    {
        // A point whose fill has never been requested counts as filled.
        return errorBars == null || errorBars.getMode() != 0;
    }

    int indexInParent()
    {
        // indexOf relies on equals, which this class does not override, so this is the point's own
        // position in its source's list, or -1 when it is not in that list.
        return source.getPoints().indexOf(this);
    }

    boolean isBelow()
    {
        // The threshold is where the value axis of the series' group crosses: the secondary
        // value axis for a secondary series, else the primary one. Equal does not count.
        double d = (source.getChart().usesLeftBar() ? context.secondaryValueAxis() : context.valueAxis()).getStartValue();
        // With a crossing value of 0, position -0.5 is below and position 0 is not.
        return getPosition() < d;
    }

    Rect getNumberFormat()
    {
        return numberFormat;
    }

    public double getScale()
    {
        return scale;
    }

    List getOrCreateTrendlines()
    {
        if(trendlines == null)
            trendlines = new ArrayList();
        return trendlines;
    }

    float getOffsetX()
    {
        return offsetX;
    }

    float getOffsetY()
    {
        return offsetY;
    }

    public boolean isLocked()
    {
        return isLocked;
    }

    @Override
    public void setNumericValue(double d)
    {
        numericValue = d;
    }

    @Override
    public void setHeightPt(float f)
    {
        heightPt = f;
        autoHeight = false;
    }

    @Override
    public void setSize(int i)
    {
        size = i;
    }

    void setNumberFormat(Rect cell)
    {
        numberFormat = cell;
    }

    void setSource(PointSet pointset)
    {
        source = pointset;
    }

    @Override
    public void setValue(Object obj)
    {
        value = obj;
        // hasValue records that setValue was called at all, even with null.
        hasValue = true;
    }

    @Override
    public void setName(String s)
    {
        name = s;
    }

    @Override
    public void setPrimary(boolean flag)
    {
        isPrimary = flag;
    }

    @Override
    public boolean isPrimary()
    {
        return isPrimary;
    }

    List getTrendlines()
    {
        return trendlines;
    }

    @Override
    public void setPosition(double d)
    {
        position = d;
    }

    void setWidth(float f)
    {
        width = f;
    }

    @Override
    public void setCount(int i)
    {
        count = i;
    }

    @Override
    public void setTag(Object obj)
    {
        tag = obj;
    }

    @Override
    public void setText(String s)
    {
        text = s;
    }

    @Override
    public void setSecondary(boolean flag)
    {
        isSecondary = flag;
    }

    @Override
    public boolean isSecondary()
    {
        return isSecondary;
    }

    void setOffsetX(float f)
    {
        offsetX = f;
    }

    @Override
    public void setFormat(String s)
    {
        format = s;
    }

    @Override
    public void setVisible(boolean flag)
    {
        isVisible = flag;
    }

    public boolean isVisible()
    {
        return isVisible;
    }

    @Override
    public void setScale(double d)
    {
        scale = d;
    }

	void setOffsetY(float f)
    {
        offsetY = f;
    }

    @Override
    public void setHighlighted(boolean flag)
    {
        highlighted = flag;
    }

    public boolean isHighlighted()
    {
        return highlighted;
    }

    void configureMarkers()
    {
        // Without a source or chart nothing changes, and because the caller runs this only when
        // the marker object is first built, the defaults are then skipped for good.
        if(source == null || source.getChart() == null)
            return;
        // The first switch sets outline width 3 for types 37 to 39, 57, 62 and 64, and style 0 for
        // type 60; none of its cases return.
        switch(source.getChart().getType())
        {
        case 57:
            symbols.getOutline().setWidth(3D);
            break;

        case 37:
        case 38:
        case 39:
            symbols.getOutline().setWidth(3D);
            break;

        case 60:
            symbols.setStyle(0);
            break;

        case 62:
        case 64:
            symbols.getOutline().setWidth(3D);
            break;
        }
        // The second switch decides whether the marker shape and size below are set: its width-3
        // and white-fill cases break out to them, while the listed types and every other type, 60
        // included, return. So type 75 ends with a white fill, shape 2 and size 1, and type 60
        // with only style 0.
        switch(source.getChart().getType())
        {
        case 57:
        case 58:
            symbols.getOutline().setWidth(3D);
            break;

        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
            symbols.getOutline().setWidth(3D);
            break;

        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 66:
        case 69:
        case 70:
        case 71:
        case 72:
        case 73:
        case 74:
        case 76:
        case 77:
        case 78:
        default:
            return;

        case 75:
        case 79:
            symbols.setFill(Color.white());
            break;

        case 61:
        case 62:
        case 63:
        case 64:
            symbols.getOutline().setWidth(3D);
            break;
        }
        // Reached only through the breaking cases of the second switch.
        symbols.getMarker().setShape(2);
        symbols.getMarker().setSize(1);
    }

    @Override
    public void setHidden(boolean flag)
    {
        hidden = flag;
    }

    @Override
    public void setAnimated(boolean flag)
    {
        isAnimated = flag;
    }

    @Override
    public boolean isHidden()
    {
        return hidden;
    }

    @Override
    protected void finalize()
    {
        // Passes false, so only the disposed flag is set; the label and fill are released only
        // through destroy.
        dispose(false);
    }

    void configureLine()
    {
        if(source == null || source.getChart() == null)
            return;
        // Only types 37 to 39, 57, 62 and 64 change the line, each to style 1; the same early
        // return and one-time call as for the markers apply.
        switch(source.getChart().getType())
        {
        case 37:
        case 38:
        case 39:
        case 57:
        case 62:
        case 64:
            lineRenderer.setStyle(1);
            break;
        }
    }

    @Override
    public void setSelected(boolean flag)
    {
        isSelected = flag;
    }

    PointSet getSource()
    {
        return source;
    }

    @Override
    public void setLocked(boolean flag)
    {
        isLocked = flag;
    }

    @Override
    public FillTarget getFillTarget()
    {
        ensureErrorBars();
        return errorBars;
    }

    @Override
    public void setIgnoredFlag(boolean flag)
    {
    }

    @Override
    public ConfigHandle getSymbolConfig()
    {
        ensureSymbols();
        return symbols;
    }

    @Override
    public void setEmphasized(boolean flag)
    {
        isEmphasized = flag;
    }

    FillStyle getErrorBars()
    {
        ensureErrorBars();
        return errorBars;
    }

    protected void dispose(boolean flag)
    {
        // The flag makes repeat calls no-ops, so destroy followed by finalization releases the
        // owned objects once.
        if(disposed)
            return;
        if(flag)
        {
            if(calloutRenderer != null)
                calloutRenderer.destroy();
            if(errorBars != null)
                errorBars.dispose();
        }
        disposed = true;
    }

    @Override
    public LabelFormat getLabelFormat()
    {
        ensureCalloutRenderer();
        return calloutRenderer;
    }

    @Override
    public double getNumericValue()
    {
        return numericValue;
    }

    ChartModel getContext()
    {
        return context;
    }

    @Override
    public boolean hasValue()
    {
        return hasValue;
    }

    LeaderLine getSymbols()
    {
        ensureSymbols();
        return symbols;
    }

    @Override
    public MarkerFormat getLineFormat()
    {
        ensureLineRenderer();
        return lineRenderer;
    }

    public int getSize()
    {
        return size;
    }

    @Override
    public String getName()
    {
        return name;
    }

    /** The pie explosion of the point in percent of the radius; the series' own until set. */
    private Float explosion;

    float getExplosion()
    {
        // setExplosion stores a boxed value, so once it has been called the series' getSpeed value
        // is no longer consulted.
        return explosion != null ? explosion : getSource().getSeries().getSpeed();
    }

    void setExplosion(float percent)
    {
        explosion = percent;
    }

    Label getCalloutRenderer()
    {
        ensureCalloutRenderer();
        return calloutRenderer;
    }

    @Override
    public boolean isEmphasized()
    {
        return isEmphasized;
    }

    boolean isNotAvailable()
    {
        // Only a count of exactly 2 with a tag that formats to #N/A counts; the default count of 6
        // never matches.
        return getCount() == 2 && getTag() != null && "#N/A".equals(BuilderStrings.format(getTag()));
    }

    @Override
    public boolean isAnimated()
    {
        return isAnimated;
    }

    MarkerFormat getLineRenderer()
    {
        ensureLineRenderer();
        return lineRenderer;
    }

    public int getCount()
    {
        return count;
    }

    List getLeaderList()
    {
        return leaders;
    }

    private ChartModel context;
    private PointSet source;
    private double position;
    private double numericValue;
    private Object value;
    private String name;
    private float width;
    private Object tag;
    private String text;
    private String format;
    private double scale;
    private float offsetX;
    private float offsetY;
    private boolean isSelected;
    private boolean isPrimary;
    private boolean isSecondary;
    private boolean isLocked;
    private boolean isVisible;
    private LeaderLine symbols;
    private MarkerFormat lineRenderer;
    private FillStyle errorBars;
    private Label calloutRenderer;
    private boolean highlighted;
    private boolean hidden;
    private boolean isAnimated;
    private boolean isEmphasized;
    /**
     * These lists stay null until getLeaders, getOrCreateLabels or getOrCreateTrendlines creates
     * them.
     */
    private ArrayList leaders;
    private ArrayList labels;
    private ArrayList trendlines;
    private int size;
    private boolean hasValue;
    private int count;
    float padding;
    boolean processed;
    private float heightPt;
    private boolean autoHeight;
    private Rect numberFormat;
    private boolean disposed;

}
