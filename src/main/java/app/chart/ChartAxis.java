/*
 * Holds the settings of one chart axis for its ChartModel: position, bounds and their automatic
 * flags, tick and label options and log base, plus the line, grid, label, tick and title models
 * the constructor creates. Most members read or write one field, but some setters do more:
 * setRangeMax, setRangeMin and setSpacing clear an automatic flag, setMinValue turns stacking off,
 * setMajorTickMark hides the labels and setStartValue sets the scale type. logOf and fromAxisValue
 * convert between data and axis values in getLogBase(), and the scaled* helpers and clamp build on
 * them. dispose(true) releases the tick, label and title models once; the finalizer only marks the
 * axis disposed.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.base.util.NumberText;
import app.chart.common.util.Registry;
import app.chart.core.base.Renderer;
import app.chart.common.util.geom.Point;
import app.chart.core.common.geom.Size;
import java.util.ArrayList;

class ChartAxis implements Renderer, AxisAccess {
  private ChartModel owner;
  
  /**
   * Also serves as the position: getPosition returns it, isHorizontal accepts 0 and 2, isVertical
   * 1 and 3, and getOwnerAxis maps 0 to 3 to the owner's bars.
   */
  private int axisIndex;
  
  private boolean enabled = true;
  
  private LeaderLine minorTicks;
  
  private FillStyle grid;
  
  private int majorTickMark = 1;
  
  private int groupIndex = 1;
  
  private int scaleType = 0;
  
  private LeaderLine majorGridLine;
  
  private LeaderLine labelLine;
  
  /**
   * One ChartTitle object is returned as the label model, the grid model and the title box, so a
   * change made through any one of them is seen by the others.
   */
  private TextBoxLayout labels;
  
  private boolean logScale = false;
  
  private boolean inverted = false;
  
  private boolean reversed = false;
  
  private int tickCount = 3;
  
  /**
   * Also the major unit: getMajorUnit reads it, and setMajorUnit writes it without the positive
   * check or the automatic-flag change that setRangeMax makes.
   */
  private double rangeMax = 0.0D;
  
  private int stepCount = 1;
  
  /**
   * Read by getRangeMin and scaledMin and written by setRangeMin, which clears autoMax; it is a
   * different field from minValue.
   */
  private double maxValue = 0.0D;
  
  private int tickLabelPosition = 2;
  
  /**
   * Written by setMinValue, which also turns stacking off; read by getMinValue and scaledMinValue.
   */
  private double minValue = 0.0D;
  
  private int axisPosition = 1;
  
  /**
   * setSpacing also clears autoMin; clamp uses the scaled spacing as its lower bound.
   */
  private double spacing = 0.0D;
  
  private int labelDirection = 2;
  
  private LabelStyle2 ticks;
  
  private int maxTicks = 1;
  
  private boolean autoTicks = true;
  
  private int labelStyle = 1;
  
  private boolean autoMin = true;
  
  private boolean autoMax = true;
  
  private boolean autoRangeMax = true;
  
  private boolean stacked = true;
  
  ArrayList labelItems;
  
  private int minorDivisions = 4;
  
  private int majorDivisions = 3;
  
  /**
   * The start value: setStartValue stores it and sets scaleType to 2.
   */
  private double chartScale;
  
  private DisplayUnits titleModel;
  
  private int orderIndex;
  
  float left = 0.0F;
  
  float top = 0.0F;
  
  float width = 0.0F;
  
  float height = 0.0F;
  
  float labelWidth = 0.0F;
  
  float labelHeight = 0.0F;
  
  int layoutState = 0;
  
  boolean autoLayout = true;
  
  /**
   * Set when setScaleType receives 1; nothing in this class clears it again.
   */
  boolean scaleTypeChanged = false;
  
  boolean labelsMeasured = false;
  
  boolean titleMeasured = false;
  
  boolean gridMeasured = false;
  
  boolean ticksMeasured = false;
  
  boolean labelsWrapped = false;
  
  boolean labelsStaggered = false;
  
  Size stateProvider;
  
  ArrayList series;
  
  ChartAxis linkedAxis = null;
  
  boolean linked = false;

  /** A fixed slot count: the line layouts take the category slots from getRangeMin(). */
  boolean fixedCount = false;

  /** Half a slot more on the edges of an on-tick category axis (line layouts). */
  boolean halfStep = false;
  
  private int crossMode = 3;
  
  /**
   * lower, upper, step and offset are plain stores behind the pairs setOffsetValue/getOffsetValue,
   * setCountValue/getCountValue, setScaleOffset/getGridX and setLabelPad/getLabelPad.
   */
  private double lower;
  
  private double upper;
  
  private double step;
  
  private double offset;
  
  int labelCount;
  
  /**
   * setLogBase keeps it between 2 and 1000; logOf, powOf and fromAxisValue take logs or powers in
   * this base.
   */
  private double logBase = 10.0D;
  
  private String title;
  
  private boolean customized;
  
  private boolean visible;
  
  /**
   * Set on the first dispose(boolean) call, so later calls release nothing again.
   */
  private boolean disposed;
  
  ChartAxis(ChartModel paramChartModel, int paramInt) {
    new ArrayList();
    this.stateProvider = Size.empty();
    this.labelCount = 0;
    this.title = "";
    Point.empty();
    Point.empty();
    this.customized = false;
    this.visible = true;
    this.disposed = false;
    this.owner = paramChartModel;
    this.axisIndex = paramInt;
    // minorTicks, majorGridLine and labelLine get the chart model and a type number; grid, labels,
    // ticks and titleModel also receive this axis.
    this.minorTicks = new LeaderLine(paramChartModel, 4);
    this.grid = new FillStyle(paramChartModel, this, 2);
    this.majorGridLine = new LeaderLine(paramChartModel, 2);
    this.labelLine = new LeaderLine(paramChartModel, 3);
    this.labelLine.setStyle(0);
    if (paramInt == 4)
      setEnabled(true); 
    // The condition reduces to positions 0, 2, 3 and 4, so only position 1 keeps the style the
    // major grid line was constructed with.
    if (paramInt == 0 || paramInt == 2 || (paramInt != 1 && (paramInt == 3 || paramInt == 4)))
      this.majorGridLine.setStyle(0); 
    this.labels = new ChartTitle(paramChartModel, this, 9, 11);
    this.ticks = new LabelStyle2(this);
    this.labelItems = new ArrayList();
    this.titleModel = new DisplayUnits(paramChartModel, this, 13);
  }
  
  @Override
  public Title getTitleModel() {
    return this.titleModel;
  }
  
  @Override
  public double getMinValue() {
    return this.minValue;
  }
  
  @Override
  public int getAxisPosition() {
    return this.axisPosition;
  }
  
  /**
   * Releases the child models through dispose(true) first, then calls Registry.suppressFinalize
   * for this axis; finalize alone would only reach dispose(false), which releases nothing.
   */
  @Override
  public void dispose() {
    dispose(true);
    Registry.suppressFinalize(this);
  }
  
  @Override
  public LabelSet getLabelModel() {
    return this.labels;
  }
  
  LeaderLine getPrimaryGrid() {
    return this.majorGridLine;
  }
  
  @Override
  public double getRangeMax() {
    return this.rangeMax;
  }
  
  public int getTickLabelPosition() {
    return this.tickLabelPosition;
  }
  
  @Override
  public boolean isAutoRangeMax() {
    return this.autoRangeMax;
  }
  
  @Override
  public double getRangeMin() {
    return this.maxValue;
  }
  
  /**
   * Each scaled* helper returns its stored value unchanged, or its log in getLogBase() when the
   * log scale is on; for example, a value of 100 in base 10 becomes 2.
   */
  double scaledRangeMax() {
    return isLogScale() ? logOf(getRangeMax()) : getRangeMax();
  }
  
  public int getTickCount() {
    return this.tickCount;
  }
  
  public int getLabelStyle() {
    return this.labelStyle;
  }
  
  LabelStyle2 getTickModel() {
    return this.ticks;
  }
  
  public int getLabelDirection() {
    return this.labelDirection;
  }
  
  public boolean isAutoTicks() {
    return this.autoTicks;
  }
  
  public String getTitle() {
    return this.title;
  }
  
  @Override
  public double getSpacing() {
    return this.spacing;
  }
  
  TextBoxLayout getGridModel() {
    return this.labels;
  }
  
  @Override
  public boolean isAutoMin() {
    return this.autoMin;
  }
  
  /**
   * Reads getRangeMin, which is the maxValue field; scaledMinValue below reads minValue instead.
   */
  double scaledMin() {
    return isLogScale() ? logOf(getRangeMin()) : getRangeMin();
  }
  
  @Override
  public boolean isAutoMax() {
    return this.autoMax;
  }
  
  @Override
  public TickLabelFormat getTickModel2() {
    return this.ticks;
  }
  
  int getOrderIndex() {
    return this.orderIndex;
  }
  
  @Override
  public void setStartValue(double paramDouble) {
    this.chartScale = paramDouble;
    this.scaleType = 2;
  }
  
  void setOrderIndex(int paramInt) {
    this.orderIndex = paramInt;
  }
  
  void updateOrigin(Point paramPoint) {}
  
  @Override
  public void setTitle(String paramString) {
    this.title = paramString;
  }
  
  @Override
  public void setEnabled(boolean paramBoolean) {
    this.enabled = paramBoolean;
  }
  
  DisplayUnits getTitleElement() {
    return this.titleModel;
  }
  
  int getCrossMode() {
    return this.crossMode;
  }
  
  @Override
  public void setRangeMax(double paramDouble) {
    // Zero and negative values are ignored: neither the value nor autoRangeMax changes.
    if (paramDouble > 0.0D) {
      this.rangeMax = paramDouble;
      this.autoRangeMax = false;
    } 
  }
  
  void setCrossMode(int paramInt) {
    this.crossMode = paramInt;
  }
  
  void updateEnd(Point paramPoint) {}
  
  @Override
  public void setLogScale(boolean paramBoolean) {
    this.logScale = paramBoolean;
  }
  
  double scaledSpacing() {
    return isLogScale() ? logOf(getSpacing()) : getSpacing();
  }
  
  @Override
  public void setLogBase(double paramDouble) {
    if (paramDouble < 2.0D || paramDouble > 1000.0D)
      throw new IllegalArgumentException("Logarithmic Scale Base must between 2 to 1000"); 
    // If MathUtil3.decimalPlaces reports more than one place, the base is rounded to two places;
    // with more than two, the rounded value is formatted with NumberText, its last character is
    // dropped and the text is parsed again. A base with at most one place is stored as given.
    int i = MathUtil3.decimalPlaces(paramDouble);
    if (i > 1) {
      paramDouble = app.chart.common.util.MathUtil.round(paramDouble, 2);
      if (i > 2)
        paramDouble = NumberParser.parseDouble(NumberText.format(paramDouble).substring(0, (NumberText.format(paramDouble)).length() - 1 + 0)); 
    } 
    this.logBase = paramDouble;
  }
  
  @Override
  public void setMajorTickMark(int paramInt) {
    this.majorTickMark = paramInt;
    // Changing the major tick mark always hides the labels, so setLabelVisible(true) must come
    // afterwards to show them again.
    setLabelVisible(false);
  }
  
  @Override
  public void setInverted(boolean paramBoolean) {
    this.inverted = paramBoolean;
  }
  
  boolean isHorizontal() {
    // Position 4 is neither horizontal nor vertical, so both this method and isVertical return
    // false for it.
    return (getPosition() == 0 || getPosition() == 2);
  }
  
  double scaledStartValue() {
    return isLogScale() ? logOf(getStartValue()) : getStartValue();
  }
  
  @Override
  public void setMinValue(double paramDouble) {
    this.minValue = paramDouble;
    setStacked(false);
  }
  
  @Override
  public void setGroupIndex(int paramInt) {
    this.groupIndex = paramInt;
  }
  
  @Override
  public void setReversed(boolean paramBoolean) {
    this.reversed = paramBoolean;
  }
  
  boolean isVertical() {
    return (getPosition() == 1 || getPosition() == 3);
  }
  
  double scaledMinValue() {
    return isLogScale() ? logOf(getMinValue()) : getMinValue();
  }
  
  @Override
  public void setSpacing(double paramDouble) {
    this.spacing = paramDouble;
    setAutoMin(false);
  }
  
  @Override
  public void setTickCount(int paramInt) {
    this.tickCount = paramInt;
  }
  
  @Override
  public void setLabelVisible(boolean paramBoolean) {
    this.visible = paramBoolean;
  }
  
  @Override
  public boolean isEnabled() {
    return this.enabled;
  }
  
  int getMinorDivisions() {
    return this.minorDivisions;
  }
  
  ChartModel getOwner() {
    return this.owner;
  }
  
  @Override
  public void setRangeMin(double paramDouble) {
    this.maxValue = paramDouble;
    // autoMin is left as it is; only autoMax, which goes with the maxValue field, is cleared.
    this.autoMax = false;
  }
  
  @Override
  public void setScaleType(int paramInt) {
    this.scaleType = paramInt;
    if (paramInt == 1)
      this.scaleTypeChanged = true; 
  }
  
  @Override
  public void setAutoTicks(boolean paramBoolean) {
    this.autoTicks = paramBoolean;
  }
  
  int getMajorDivisions() {
    return this.majorDivisions;
  }
  
  @Override
  protected void finalize() {
    dispose(false);
  }
  
  /**
   * Checks the logScale field directly; in base 10 it maps 1000 to 3, and fromAxisValue maps 3
   * back to 1000.
   */
  double toAxisValue(double paramDouble) {
    return !this.logScale ? paramDouble : logOf(paramDouble);
  }
  
  int getPosition() {
    return this.axisIndex;
  }
  
  @Override
  public void setStepCount(int paramInt) {
    this.stepCount = paramInt;
  }
  
  @Override
  public void setAutoMin(boolean paramBoolean) {
    this.autoMin = paramBoolean;
  }
  
  // Gap is a fifth of the label font size, at least 2.
  int getLabelGap() {
    // With no tick font the gap is 0. Size 14 gives 2.8, rounded to 3; size 5 gives 1, which is
    // raised to 2.
    if (getTickModel2().getFont() != null) {
      int i = MathUtil3.roundToInt((double)(getLabelFontSize() * 0.2F));
      return (i < 2) ? 2 : i;
    } 
    return 0;
  }
  
  double fromAxisValue(double paramDouble) {
    return !this.logScale ? paramDouble : Math.pow(getLogBase(), paramDouble);
  }
  
  @Override
  public LineFormat getMinorTicks() {
    return this.minorTicks;
  }
  
  @Override
  public void setTickLabelPosition(int paramInt) {
    this.tickLabelPosition = paramInt;
  }
  
  @Override
  public void setAutoMax(boolean paramBoolean) {
    this.autoMax = paramBoolean;
  }
  
  float getLabelFontSize() {
    // Measures the tick model's font with the measurer of the owner's timer state, then narrows
    // the result to float.
    return MathUtil3.toFloat((double)getOwner().getTimerState().getMeasurer().measure(getTickModel2().getFont()));
  }
  
  double logOf(double paramDouble) {
    // Negative inputs are taken as 0 before the log; all other values go straight to MathUtil.log
    // in getLogBase().
    return app.chart.common.util.MathUtil.log((paramDouble < 0.0D) ? 0.0D : paramDouble, getLogBase());
  }

  /**
   * scale and transform call logOf without checking the log scale, unlike toAxisValue; fromAxis
   * and isScaled forward to fromAxisValue and isLogScale.
   */
  double scale(double paramDouble) { return logOf(paramDouble); }
  double transform(double paramDouble) { return logOf(paramDouble); }
  double fromAxis(double paramDouble) { return fromAxisValue(paramDouble); }
  boolean isScaled() { return isLogScale(); }
  ChartModel getChart() { return getOwner(); }
  
  @Override
  public int getMajorTickMark() {
    return this.majorTickMark;
  }
  
  @Override
  public void setAxisPosition(int paramInt) {
    this.axisPosition = paramInt;
  }
  
  @Override
  public void setAutoRangeMax(boolean paramBoolean) {
    this.autoRangeMax = paramBoolean;
  }
  
  ChartAxis getOwnerAxis() {
    // Asks the owner for the axis matching this position: 0 the side bar, 2 the footnote bar, 1
    // the footer header, 3 the footer bar; any other position, such as 4, gives null.
    return (getPosition() == 0) ? getOwner().getSideBar() : ((getPosition() == 2) ? getOwner().getFootnoteBar() : ((getPosition() == 1) ? getOwner().getFooterHeader() : ((getPosition() == 3) ? getOwner().getFooterBar() : null)));
  }
  
  @Override
  public double getStartValue() {
    return this.chartScale;
  }
  
  double powOf(double paramDouble) {
    // Gives the same result as fromAxisValue on a log axis, but it applies whether or not the log
    // scale is on.
    return Math.pow(getLogBase(), paramDouble);
  }
  
  @Override
  public void setLabelDirection(int paramInt) {
    this.labelDirection = paramInt;
  }
  
  @Override
  public void setStacked(boolean paramBoolean) {
    this.stacked = paramBoolean;
  }
  
  public boolean isCustomized() {
    return this.customized;
  }
  
  double clamp(double paramDouble) {
    // Caps the value at scaledMin, then raises it to scaledSpacing, so the spacing bound wins if
    // it lies above the minimum. With a minimum of 100 and spacing 10 on a linear axis, 150
    // becomes 100 and 5 becomes 10; on a base-10 log axis the bounds are 2 and 1, so 3 becomes 2.
    if (paramDouble > scaledMin())
      paramDouble = scaledMin(); 
    if (paramDouble < scaledSpacing())
      paramDouble = scaledSpacing(); 
    return paramDouble;
  }
  
  @Override
  public int getGroupIndex() {
    return this.groupIndex;
  }
  
  @Override
  public void setMaxTicks(int paramInt) {
    // Zero and negative counts are ignored, as they are in setLabelStyle.
    if (paramInt > 0)
      this.maxTicks = paramInt; 
  }
  
  @Override
  public void setCustomized(boolean paramBoolean) {
    this.customized = paramBoolean;
  }
  
  @Override
  public void setLabelStyle(int paramInt) {
    if (paramInt > 0)
      this.labelStyle = paramInt; 
  }
  
  // Releases the child models once; the finalizer passes false.
  protected void dispose(boolean paramBoolean) {
    // With false only the flag is set; ticks, labels and titleModel are released only on the true
    // path, and the null checks skip any that are missing.
    if (!this.disposed) {
      if (paramBoolean) {
        if (this.ticks != null)
          this.ticks.dispose(); 
        if (this.labels != null)
          this.labels.dispose(); 
        if (this.titleModel != null)
          this.titleModel.dispose(); 
      } 
      this.disposed = true;
    } 
  }
  
  @Override
  public boolean isInverted() {
    return this.inverted;
  }
  
  @Override
  public boolean isReversed() {
    return this.reversed;
  }
  
  @Override
  public GridFormat getMinorGrid() {
    return this.grid;
  }
  
  @Override
  public LineFormat getMajorGrid() {
    return this.majorGridLine;
  }
  
  LeaderLine minorTickLine() {
    return this.minorTicks;
  }
  
  @Override
  public boolean isLogScale() {
    return this.logScale;
  }
  
  FillStyle gridStyle() {
    return this.grid;
  }
  
  public int getScaleType() {
    return this.scaleType;
  }
  
  void setMinorDivisions(int paramInt) {
    this.minorDivisions = paramInt;
  }
  
  @Override
  public boolean isLabelVisible() {
    return this.visible;
  }
  
  @Override
  public int getMaxTicks() {
    return this.maxTicks;
  }
  
  void setMajorDivisions(int paramInt) {
    this.majorDivisions = paramInt;
  }
  
  LeaderLine getLabelLine() {
    return this.labelLine;
  }
  
  @Override
  public LineFormat getLabelGrid() {
    return this.labelLine;
  }
  
  @Override
  public double getLogBase() {
    return this.logBase;
  }
  
  @Override
  public int getStepCount() {
    return this.stepCount;
  }
  
  @Override
  public boolean isStacked() {
    return this.stacked;
  }
  /** The title box (type 9); its text is this axis's title. */
  ChartTitle getTitleBox() { return (ChartTitle) this.labels; }
  // Layout state that ChartGeometry and AxisRenderer keep on the axis.
  float leadingSpace;
  float trailingSpace;
  private int minorTickMark = 1;
  /**
   * Unlike setMajorTickMark, this leaves label visibility alone.
   */
  void setMinorTickMark(int paramInt) { this.minorTickMark = paramInt; }
  int getMinorTickMark() { return this.minorTickMark; }
  void setOffsetValue(double paramDouble) { this.lower = paramDouble; }
  double getOffsetValue() { return this.lower; }
  void setCountValue(double paramDouble) { this.upper = paramDouble; }
  double getCountValue() { return this.upper; }
  void setScaleOffset(double paramDouble) { this.step = paramDouble; }
  double getGridX() { return this.step; }
  void setLabelPad(double paramDouble) { this.offset = paramDouble; }
  double getLabelPad() { return this.offset; }
  // Date axis (group index 2): the unit categories are counted in (1 days, 2 months, 3 years), and
  // the major step as a count of major units; on a value axis getMajorUnit is the step between ticks.
  private int baseTimeUnit = 1;
  private int majorTimeUnit = 1;
  int getBaseTimeUnit() { return this.baseTimeUnit; }
  void setBaseTimeUnit(int paramInt) { this.baseTimeUnit = paramInt; }
  int getMajorTimeUnit() { return this.majorTimeUnit; }
  void setMajorTimeUnit(int paramInt) { this.majorTimeUnit = paramInt; }
  private int minorTimeUnit = 1;
  int getMinorTimeUnit() { return this.minorTimeUnit; }
  void setMinorTimeUnit(int paramInt) { this.minorTimeUnit = paramInt; }
  /** The major unit: kept in rangeMax (ChartLayout's grid step). */
  double getMajorUnit() { return getRangeMax(); }
  /** A fitted major unit (the layout's): stored as rangeMax, its automatic flag left as it is. */
  void setMajorUnit(double paramDouble) { this.rangeMax = paramDouble; }

  /** The line the axis is drawn along once the layout shifts it to the crossing (ChartLayout). */
  private final AxisLine crossLine = new AxisLine();

  /**
   * The field is final, so every call returns the same AxisLine and changes made to it stay on the
   * axis.
   */
  AxisLine getCrossLine() {
    return crossLine;
  }
}
