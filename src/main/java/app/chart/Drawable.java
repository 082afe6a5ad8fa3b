package app.chart;

import app.chart.core.base.Renderer;

/**
 * A series of a ChartModel chart (RenderOptions) as the chart hands it out: its settings and the
 * parts it owns (points, labels, error bars, marker, trendlines, line formats, text boxes).
 */
interface Drawable extends Renderer {

    int getLayer();

    void setDurationValue(double duration);

    void setSpeed(float speed);

    void setIndex(int index);

    void setOwner(OwnerRef owner);

    void setName(String name);

    void setVisible(boolean visible);

    void setFlags(int[] flags);

    GraphicsRef getCellGraphics();

    void setLayer(int layer);

    void setSelected(boolean selected);

    LabelRef getLabel();

    void setType(int type);

    void setLocked(boolean locked);

    SelectorRef getDecor();

    void setCategory(int category);

    void setEnabled(boolean enabled);

    AnchorRef getMargin();

    void setOffset(int offset);

    void setDirty(boolean dirty);

    SelectorRef getSelection();

    void setMaxHeight(int maxHeight);

    void setHidden(boolean hidden);

    FillTarget getFill();

    void setRotation(int rotation);

    void setActive(boolean active);

    PainterRef getPainter();

    void setScale(int scale);

    void setAnimated(boolean animated);

    void setMaxZoom(int maxZoom);

    void setLooping(boolean looping);

    boolean isVisible();

    AnimatorRef getAnimator2();

    void setMaxCount(int maxCount);

    void setReserved(boolean reserved);

    RowsRef getRows();

    void setAlpha(int alpha);

    void setIgnored(boolean ignored);

    AnchorRef getLeftPanelAnchor();

    void setAngle(int angle);

    void setPaused(boolean paused);

    TextBoxRef getExtra();

    String buildName();

    StyleList getListeners();

    int getType();

    AnchorRef getRightAnchor();

    AnchorRef getTopAnchor();

    AnchorRef getFrame();

    TextBoxRef getLowerFrame();

    void setRepeat(int repeat);

    void setPriority(int priority);

    AnchorRef getBottomAnchor();
}
