package app.chart;

import app.chart.common.util.Registry;
import app.chart.common.util.geom.Point;
import app.chart.core.common.geom.Size;
import java.util.ArrayList;

/**
 * Holds one chart axis's settings. It creates and owns axisHelper, labelHost and rendererHost, and
 * releaseResources disposes them only once.
 */
class Axis implements Handle {
    private int stateCode;
    private double rawValue;
    ArrayList items;
    double marginLeft;
    double marginTop;
    double marginRight;
    double marginBottom;
    private boolean visible = true;
    float offsetX = 0;
    float offsetY = 0;
    float paddingX = 0;
    float paddingY = 0;
    float scaleX = 0;
    float scaleY = 0;
    boolean enabled = true;
    boolean dirty = false;
    private int precision = 3;
    boolean locked = false;
    boolean hidden = false;
    boolean autoSize = false;
    boolean printing = false;
    private double threshold = 10;
    private boolean disposed = false;
    private AutoFitTextItem workbook;
    private int type;
    private boolean active;
    private ChartLineFormat fillFormat;
    private AxisFillTarget borderFormat;
    private int order;
    private int limit;
    private int state;
    private ChartLineFormat primaryFormat;
    private ChartLineFormat secondaryFormat;
    private Sprite labelHost;
    private boolean autoScale;
    private boolean selected;
    private boolean displayed;
    private int level;
    private double majorUnit;
    private int sequence;
    private double maximum;
    private int cap;
    private double spacing;
    private int stepIndex;
    private double tickValue;
    private int scale;
    private RenderState axisHelper;
    private int pageSize;
    private boolean grouped;
    private int height;
    private boolean animated;
    private boolean smooth;
    private boolean autoMax;
    private boolean autoMin;
    ArrayList children;
    /** Set once the display-unit exponent has been applied to the label values. */
    boolean exponentApplied;
    /** The room the first and last labels stick out past the ends of the axis (computeLabelOffsets). */
    float labelInsetStart;
    float labelInsetEnd;
    private int leftPad;
    private int rightPad;
    private DisplayUnits rendererHost;

    /**
     * Sets defaults for every setting. The ChartLineFormat and AxisFillTarget formats are built against the
     * same workbook that getParent later reads handles from.
     */
    Axis(AutoFitTextItem workbook, int type) {
        // the list is created but never stored in a field
        new ArrayList();
        Point.initialize();
        Point.initialize();
        this.workbook = workbook;
        this.type = type;
        this.active = true;
        this.fillFormat = new ChartLineFormat(workbook);
        this.borderFormat = new AxisFillTarget(workbook);
        this.order = 1;
        this.limit = 1;
        this.state = 0;
        this.primaryFormat = new ChartLineFormat(workbook);
        this.secondaryFormat = new ChartLineFormat(workbook);
        this.secondaryFormat.setValue(0);
        // Types 0, 2, 3 and 4 start primaryFormat at 0. Type 1 and any other type keep the value
        // ChartLineFormat starts with. secondaryFormat is set to 0 for every type.
        switch (type) {
            case 0:
            case 2:
            case 3:
            case 4:
                this.primaryFormat.setValue(0);
                break;
            default:
                break;
        }
        this.labelHost = new Sprite(workbook, this, 9);
        this.autoScale = false;
        this.selected = false;
        this.displayed = true;
        this.level = 3;
        this.majorUnit = 0;
        this.sequence = 1;
        this.maximum = 0;
        this.cap = 2;
        this.spacing = 0;
        this.stepIndex = 1;
        this.tickValue = 0;
        this.scale = 2;
        this.axisHelper = new RenderState(this);
        this.pageSize = 1;
        this.grouped = true;
        this.height = 1;
        this.animated = true;
        this.smooth = true;
        this.autoMax = true;
        this.autoMin = true;
        this.children = new ArrayList();
        this.leftPad = 4;
        this.rightPad = 3;
        this.rendererHost = new DisplayUnits(workbook, this, 13);
    }

    @Override
    public Overlay getOverlay() {
        return this.rendererHost;
    }

    @Override
    public double getSpacing() {
        return this.spacing;
    }

    @Override
    public int getStepIndex() {
        return this.stepIndex;
    }

    /**
     * Children are disposed before the axis is handed to Registry.register. A later call does
     * nothing, because releaseResources checks disposed.
     */
    @Override
    public void dispose() {
        this.releaseResources(true);
        Registry.register(this);
    }

    @Override
    public LabelHost getLabelHost() {
        return this.labelHost;
    }

    public int getLevel() {
        return this.level;
    }

    /** The major unit: the step between the major ticks (its own member: getMinimum is the axis minimum). */
    public double getMajorUnit() {
        return this.majorUnit;
    }

    /** The axis minimum: the value at the low end of the axis, kept as the tick value. */
    @Override
    public double getMinimum() {
        return this.getTickValue();
    }

    RenderState getAxisHelper() {
        return this.axisHelper;
    }

    @Override
    public boolean isAutoMax() {
        return this.autoMax;
    }

    @Override
    public double getMaximum() {
        return this.maximum;
    }

    int getRightPad() {
        return this.rightPad;
    }

    public int getScale() {
        return this.scale;
    }

    DisplayUnits getRendererHost() {
        return this.rendererHost;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean isGrouped() {
        return this.grouped;
    }

    Sprite getDataLabelsInternal() {
        return this.labelHost;
    }

    /**
     * The getScaled* methods pass the value through MathUtil3.toLog only while autoScale is on.
     * Otherwise they return the stored value unchanged.
     */
    double getScaledRawValue() {
        return this.isAutoScale() ? MathUtil3.toLog(this.getRawValue()) : this.getRawValue();
    }

    double getScaledMaximum() {
        return this.isAutoScale() ? MathUtil3.toLog(this.getMaximum()) : this.getMaximum();
    }

    double getScaledMinimum() {
        return this.isAutoScale() ? MathUtil3.toLog(this.getMinimum()) : this.getMinimum();
    }

    @Override
    public double getTickValue() {
        return this.tickValue;
    }

    double getScaledTickValue() {
        return this.isAutoScale() ? MathUtil3.toLog(this.getTickValue()) : this.getTickValue();
    }

    double getScaledSpacing() {
        return this.isAutoScale() ? MathUtil3.toLog(this.getSpacing()) : this.getSpacing();
    }

    @Override
    public boolean isAnimated() {
        return this.animated;
    }

    @Override
    public boolean isSmooth() {
        return this.smooth;
    }

    @Override
    public AxisInfo getAxisInfo() {
        return this.axisHelper;
    }

    int getStateCode() {
        return this.stateCode;
    }

    /**
     * Storing a raw value always moves state to 2, whatever it was before.
     */
    @Override
    public void setRawValue(double value) {
        this.rawValue = value;
        this.state = 2;
    }

    void setStateCode(int code) {
        this.stateCode = code;
    }

    void attachSink(Point point) {
    }

    @Override
    public void setCaption(String caption) {
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Only positive values are kept, so zero, negatives and NaN leave the major unit unchanged. A
     * kept value also turns autoMax off.
     */
    @Override
    public void setMajorUnit(double majorUnit) {
        if (majorUnit > 0) {
            this.majorUnit = majorUnit;
            this.autoMax = false;
        }
    }

    void setPrecision(int precision) {
        this.precision = precision;
    }

    void detachSink(Point point) {
    }

    @Override
    public void setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
    }

    /**
     * Only types 0 and 2 count as single-sided.
     */
    boolean isSingleSided() {
        return this.getType() == 0 || this.getType() == 2;
    }

    AutoFitTextItem getWorkbook() {
        return this.workbook;
    }

    @Override
    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    /**
     * Setting the sort order always hides the axis as well.
     */
    @Override
    public void setSortOrder(int order) {
        this.order = order;
        this.setVisible(false);
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    int getLeftPad() {
        return this.leftPad;
    }

    int getType() {
        return this.type;
    }

    /**
     * An explicit spacing turns autoMin off.
     */
    @Override
    public void setSpacing(double spacing) {
        this.spacing = spacing;
        this.setAutoMin(false);
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    /**
     * Returns about a fifth of the measured width of the axis data, with a floor of 2. A measure
     * of 30 gives 6, and a measure of 5 gives 1, which is raised to 2. Returns 0 when there is no
     * data, and computeScale is not called in that case.
     */
    int computeCount() {
        if (this.getAxisInfo().getData() != null) {
            int rounded = MathUtil3.roundToInt((double)(this.computeScale() * 0.2f));
            return rounded < 2 ? 2 : rounded;
        } else {
            return 0;
        }
    }

    /**
     * An explicit tick value turns animated off.
     */
    @Override
    public void setTickValue(double tickValue) {
        this.tickValue = tickValue;
        this.setAnimated(false);
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    float computeScale() {
        return MathUtil3.toFloat((double)this.getWorkbook().getCanvas().getMeasurer().measure(this.getAxisInfo().getData()));
    }

    int getPrecision() {
        return this.precision;
    }

    /**
     * An explicit maximum turns smooth off.
     */
    @Override
    public void setMaximum(double maximum) {
        this.maximum = maximum;
        this.smooth = false;
    }

    /**
     * State 1 sets dirty. No other state clears it here.
     */
    @Override
    public void setState(int state) {
        this.state = state;
        if (state == 1) {
            this.dirty = true;
        }

    }

    @Override
    public void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    /**
     * Maps the axis type to a workbook handle: 0 to left, 2 to right, 1 to top, 3 to secondary.
     * Type 4 and unknown types return null.
     */
    Axis getParent() {
        return this.getType() == 0
                ? this.getWorkbook().getLeftEdgeHandle()
                : (this.getType() == 2
                ? this.getWorkbook().getRightHandleRef()
                : (this.getType() == 1
                ? this.getWorkbook().getHandleTop()
                : (this.getType() == 3 ? this.getWorkbook().getSecondaryHandle() : null)));
    }

    /**
     * Passes false, so finalization only marks the axis disposed and leaves its children alone.
     */
    @Override
    protected void finalize() {
        this.releaseResources(false);
    }

    /**
     * Clamps between the scaled tick value and the scaled maximum. With a maximum of 10 and a tick
     * value of 2, 15 becomes 10 and 1 becomes 2. The lower bound is applied last, so it wins when
     * the tick value exceeds the maximum.
     */
    double clampToRange(double value) {
        if (value > this.getScaledMaximum()) {
            value = this.getScaledMaximum();
        }

        if (value < this.getScaledTickValue()) {
            value = this.getScaledTickValue();
        }

        return value;
    }

    public ChartLineFormat getFillFormat() {
        return this.fillFormat;
    }

    @Override
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /** Whether the axis runs reversed: one store with isSelected, as most layouts read it. */
    public boolean isInverted() {
        return this.selected;
    }

    @Override
    public ConfigHandle getBorderFormat() {
        return this.fillFormat;
    }

    @Override
    public void setCap(int cap) {
        this.cap = cap;
    }

    @Override
    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    @Override
    public int getOrder() {
        return this.order;
    }

    @Override
    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    @Override
    public void setAutoMax(boolean autoMax) {
        this.autoMax = autoMax;
    }

    @Override
    public double getRawValue() {
        return this.rawValue;
    }

    @Override
    public void setScale(int scale) {
        this.scale = scale;
    }

    @Override
    public void setAutoMin(boolean autoMin) {
        this.autoMin = autoMin;
    }

    @Override
    public int getLimit() {
        return this.limit;
    }

    /**
     * Zero and negative sizes are ignored.
     */
    @Override
    public void setPageSize(int pageSize) {
        if (pageSize > 0) {
            this.pageSize = pageSize;
        }
    }

    @Override
    public void setInverted(boolean inverted) {
        this.selected = inverted;
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Zero and negative heights are ignored.
     */
    @Override
    public void setHeight(int height) {
        if (height > 0) {
            this.height = height;
        }

    }

    /**
     * The disposed flag makes this run once. Owned children are disposed only when disposing is
     * true.
     */
    protected void releaseResources(boolean disposing) {
        if (!this.disposed) {
            if (disposing) {
                if (this.axisHelper != null) {
                    this.axisHelper.dispose();
                }

                if (this.labelHost != null) {
                    this.labelHost.dispose();
                }

                if (this.rendererHost != null) {
                    this.rendererHost.dispose();
                }
            }

            this.disposed = true;
        }

    }

    @Override
    public boolean isDisplayed() {
        return this.displayed;
    }

    @Override
    public FillTarget getLayout() {
        return this.borderFormat;
    }

    @Override
    public ConfigHandle getPrimaryFormat() {
        return this.primaryFormat;
    }

    public int getState() {
        return this.state;
    }

    @Override
    public boolean isAutoScale() {
        return this.autoScale;
    }

    ChartLineFormat getPrimaryFormatOs() {
        return this.primaryFormat;
    }

    ChartLineFormat getSecondaryFormatOs() {
        return this.secondaryFormat;
    }

    void setLeftPad(int leftPad) {
        this.leftPad = leftPad;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public int getPageSize() {
        return this.pageSize;
    }

    void setRightPad(int rightPad) {
        this.rightPad = rightPad;
    }

    public int getCap() {
        return this.cap;
    }

    @Override
    public ConfigHandle getSecondaryFormat() {
        return this.secondaryFormat;
    }

    @Override
    public double getThreshold() {
        return this.threshold;
    }

    @Override
    public int getSequence() {
        return this.sequence;
    }

    @Override
    public boolean isAutoMin() {
        return this.autoMin;
    }

    // The names the series layouts read these settings by: the tick value is the bottom of the
    // range, autoScale the log scale, the raw value the crossing, the order the date base unit and
    // the limit the axis kind.
    /** True on a value axis of a 100%-stacked chart, whose values read as fractions. */
    boolean isPercent() {
        AxisModel series = getWorkbook().getChildList();
        return (getType() == 1 || getType() == 3) && series.getCount() > 0 && ChartTypes.stackMode(series.get(0).getChartType()) == 2;
    }

    boolean isReversed() { return isInverted(); }
    double getMin() { return getTickValue(); }
    double getMax() { return getMaximum(); }
    boolean isLogarithmic() { return isAutoScale(); }
    boolean isLogScale() { return isAutoScale(); }
    double getCrossesAt() { return getRawValue(); }
    int getUnit() { return getOrder(); }
    int getKind() { return getLimit(); }
    int getBoundsMode() { return getLeftPad(); }
    double scale(double value) { return isAutoScale() ? MathUtil3.toLog(value) : value; }
    double transform(double value) { return scale(value); }
    AutoFitTextItem getSpec() { return getWorkbook(); }
    RenderState getLabelStyle() { return getAxisHelper(); }
    ChartLineFormat getLine() { return getFillFormat(); }
    ChartLineFormat getLineStyle() { return getFillFormat(); }
    double getScaleMin() { return getTickValue(); }
    double getScaleMax() { return getMaximum(); }
    double getScaleMajorUnit() { return getMajorUnit(); }
    double getMajorStep() { return getMajorUnit(); }
    double getMinorUnit() { return getSpacing(); }
    double getMinorStep() { return getSpacing(); }
    int getPeriodUnit() { return getOrder(); }
    // An active category axis places categories between its ticks.
    boolean isCrossBetween() { return isActive(); }
    int getBaseUnit() { return getOrder(); }
    int getAxisType() { return getLimit(); }
    Sprite getTitle() { return getDataLabelsInternal(); }
    // Tick label position (3 = none) and the major / minor tick marks (2 = none).
    int getTickLabelPosition() { return getScale(); }
    void setTickLabelPosition(int position) { setScale(position); }
    /** The same position as the flat drawers test it: 0 none, 1 low, 2 high, 3 next to the axis. */
    int getLabelSide() { return new int[] {2, 1, 3, 0}[getScale()]; }
    void setMajorTickMark(int mark) { setLevel(mark); }
    void setMinorTickMark(int mark) { setCap(mark); }

    /** The size of the chart the axis is drawn in: labels placed outside it are not drawn. */
    Size getSize() {
        return new Size(workbook.getWidth(), workbook.getHeight());
    }

    /**
     * The axis this one crosses: a category axis (type 0, or 2 on the secondary pair) crosses the
     * value axis of its pair and the other way round; the series axis (4) crosses the value axis.
     */
    Axis getCrossAxis() {
        switch (getType()) {
            case 1:
                return workbook.getHandleTop();
            case 2:
                return workbook.getRightHandleRef();
            case 3:
                return workbook.getBottomEdgeHandle();
            default:
                return workbook.getLeftEdgeHandle();
        }
    }

    // The names AxisLabelLayout reads these settings by: the level and the cap are the major and
    // minor tick marks (2 none), the right and left pads their lengths, the scale the tick label
    // position (3 none), the order, sequence and step index the base, major and minor time units
    // (SymbolPlacer steps major gridlines by the sequence and minor ones by the step index).
    AutoFitTextItem getOwner() { return getWorkbook(); }
    RenderState getRenderState() { return getAxisHelper(); }
    ChartLineFormat getLineFormat() { return getFillFormat(); }
    int getMajorTickMark() { return getLevel(); }
    int getMinorTickMark() { return getCap(); }
    int getTickLength() { return getRightPad(); }
    int getMinorTickLength() { return getLeftPad(); }
    int getBaseTimeUnit() { return getOrder(); }
    int getMajorTimeUnit() { return getSequence(); }
    int getMinorTimeUnit() { return getStepIndex(); }
    /** The category type: 2 for a date axis (IndexUtil reads it as the limit). */
    int getCategoryType() { return getLimit(); }
}
