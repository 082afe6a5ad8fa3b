package app.chart;

import app.viewer.core.document.model.shape.Dash;

/**
 * The label settings of an axis: the font its labels are measured in, their colour and text,
 * the rotation (automatic, or a fixed value), the limit and offset, and whether they are shown.
 */
interface AxisInfo {

    Dash getData();

    Dash getSurface();

    void setSurface(Dash surface);

    void setSettings(Color settings);

    String getLabel();

    void setLabel(String label);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    int getLimit();

    void setLimit(int limit);

    int getOffset();

    void setOffset(int offset);

    void setFixedValue(int value);

    int getEffectiveValue();

    void onFlag(boolean flag);

    void onToggle(boolean toggle);

    /** Takes an annotation that applies to the labels. */
    void handle(Annotation2 annotation);

    void dispose();
}
