package app.chart;

/**
 * An axis of a chart, as the chart hands it out: its title, labels and line formats, the scale
 * (minimum, maximum, spacing and steps with their auto flags, log scale, reversal, stacking), its
 * position and group, and the tick marks and label settings.
 */
interface AxisAccess {

    Title getTitleModel();

    LabelSet getLabelModel();

    TickLabelFormat getTickModel2();

    LineFormat getMinorTicks();

    LineFormat getMajorGrid();

    LineFormat getLabelGrid();

    GridFormat getMinorGrid();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isLabelVisible();

    void setLabelVisible(boolean visible);

    boolean isAutoMin();

    void setAutoMin(boolean auto);

    boolean isAutoMax();

    void setAutoMax(boolean auto);

    boolean isAutoRangeMax();

    void setAutoRangeMax(boolean auto);

    void setAutoTicks(boolean auto);

    double getMinValue();

    void setMinValue(double value);

    double getRangeMin();

    void setRangeMin(double value);

    double getRangeMax();

    void setRangeMax(double value);

    double getStartValue();

    void setStartValue(double value);

    double getSpacing();

    void setSpacing(double value);

    int getStepCount();

    void setStepCount(int count);

    void setTickCount(int count);

    int getMaxTicks();

    void setMaxTicks(int count);

    boolean isLogScale();

    void setLogScale(boolean logScale);

    double getLogBase();

    void setLogBase(double base);

    void setScaleType(int type);

    boolean isReversed();

    void setReversed(boolean reversed);

    boolean isInverted();

    void setInverted(boolean inverted);

    boolean isStacked();

    void setStacked(boolean stacked);

    int getAxisPosition();

    void setAxisPosition(int position);

    int getGroupIndex();

    void setGroupIndex(int index);

    int getMajorTickMark();

    void setMajorTickMark(int mark);

    void setTickLabelPosition(int position);

    void setLabelDirection(int direction);

    void setLabelStyle(int style);

    void setCustomized(boolean customized);

    void setTitle(String title);

    void dispose();
}
