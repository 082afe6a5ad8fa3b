package app.chart;

/**
 * A data point of a ChartModel chart (CellGraphics) as its series hands it out: its value and
 * position, its label text and format, and the flags that decide how it is drawn.
 */
public interface PointAccess {

    Object getValue();

    void setValue(Object value);

    double getNumericValue();

    void setNumericValue(double value);

    boolean hasValue();

    double getPosition();

    void setPosition(double position);

    float getHeightPt();

    void setHeightPt(float height);

    void setSize(int size);

    void setCount(int count);

    void setScale(double scale);

    String getName();

    void setName(String name);

    void setText(String text);

    void setTag(Object tag);

    String getFormat();

    void setFormat(String format);

    LabelFormat getLabelFormat();

    MarkerFormat getLineFormat();

    FillTarget getFillTarget();

    ConfigHandle getSymbolConfig();

    boolean isPrimary();

    void setPrimary(boolean primary);

    boolean isSecondary();

    void setSecondary(boolean secondary);

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isHidden();

    void setHidden(boolean hidden);

    boolean isAnimated();

    void setAnimated(boolean animated);

    boolean isEmphasized();

    void setEmphasized(boolean emphasized);

    void setHighlighted(boolean highlighted);

    void setSelected(boolean selected);

    void setLocked(boolean locked);

    void setIgnoredFlag(boolean ignored);

    /** Releases what the point holds. */
    void destroy();
}
