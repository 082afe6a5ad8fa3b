package app.chart;

/**
 * An axis of a chart as its owner hands it out: the scale (minimum, maximum, major and minor
 * units with their auto flags, log scale, reversal, crossing value), the date units, the tick and
 * label settings and the formats of the line and the gridlines.
 */
interface Handle {

    Overlay getOverlay();

    double getSpacing();

    int getStepIndex();

    void dispose();

    LabelHost getLabelHost();

    double getMinimum();

    boolean isAutoMax();

    double getMaximum();

    double getTickValue();

    boolean isAnimated();

    boolean isSmooth();

    AxisInfo getAxisInfo();

    void setRawValue(double value);

    void setCaption(String caption);

    void setActive(boolean active);

    void setMajorUnit(double majorUnit);

    void setAutoScale(boolean autoScale);

    void setThreshold(double threshold);

    void setSortOrder(int order);

    void setSelected(boolean selected);

    void setSpacing(double spacing);

    void setLimit(int limit);

    void setDisplayed(boolean displayed);

    void setTickValue(double tickValue);

    void setLevel(int level);

    void setVisible(boolean visible);

    boolean isActive();

    void setMaximum(double maximum);

    void setState(int state);

    void setGrouped(boolean grouped);

    void setSequence(int sequence);

    void setAnimated(boolean animated);

    ConfigHandle getBorderFormat();

    void setCap(int cap);

    void setSmooth(boolean smooth);

    int getOrder();

    void setStepIndex(int stepIndex);

    void setAutoMax(boolean autoMax);

    double getRawValue();

    void setScale(int scale);

    void setAutoMin(boolean autoMin);

    int getLimit();

    void setPageSize(int pageSize);

    void setInverted(boolean inverted);

    boolean isSelected();

    void setHeight(int height);

    boolean isDisplayed();

    FillTarget getLayout();

    ConfigHandle getPrimaryFormat();

    boolean isAutoScale();

    boolean isVisible();

    int getPageSize();

    ConfigHandle getSecondaryFormat();

    double getThreshold();

    int getSequence();

    boolean isAutoMin();
}
