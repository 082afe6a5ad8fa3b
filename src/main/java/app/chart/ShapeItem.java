package app.chart;

import app.chart.core.common.geom.Size;
import java.util.List;

/**
 * A chart item as it is handed out: its size, margins and limits, the five axes, the series
 * list, frames and layers, style and selection state, and render and dispose.
 */
interface ShapeItem {

    int getSlot();

    ConfigAccess getPrimaryFrame();

    void dispose();

    LayerView getBorderLayer();

    Handle getLeftHandle();

    Frame3D getAlignment();

    Formatting getStyle();

    ChildrenSource getChildren();

    boolean isEditing();

    Frame3D getLayoutManager();

    Handle getRotateHandle();

    boolean isPinned();

    StyleSettings getStyleSettings();

    void render();

    boolean isDirty();

    Size getOffsetPoint();

    int getWidth();

    void setLevel(int level);

    void setPaint(WorkbookContext workbookContext);

    void setStyleSettings(StyleSettings styleSettings);

    void setCanvas(Canvas canvas);

    void setStyle(Formatting style);

    void setKind(String kind);

    void setEnabled(boolean enabled);

    void arrange(Color[] colors, int first, int second, List list);

    int getHeight();

    void setMargin(int margin);

    void setText(String text);

    void setShadowed(boolean flag);

    void setWidthLimit(int widthLimit);

    void setSelected(boolean selected);

    void setHeightLimit(int heightLimit);

    void setVisible(boolean visible);

    Handle getTopHandle();

    void setHandleSize(int handleSize);

    void setResizable(boolean resizable);

    void setInnerSize(int innerSize);

    void setLocked(boolean hidden);

    void setOpacity(int opacity);

    Handle getBottomHandle();

    void setRotationAngle(int rotationAngle);

    void setDirty(boolean dirty);

    ConfigAccess getMainFrame();

    void setShapeType(int shapeType);

    void setDirtyFlag(boolean flag);

    Interactor getInteractor();

    void setOrder(int order);

    void setEditing(boolean editing);

    void setFlipped(boolean flag);

    void setPinned(boolean pinned);

    void setPadding(int padding);

    PlotAreaFormat getDragController();

    void setAlignmentMode(int mode);

    void setStrokeWidth(int width);

    Handle getRightHandle();

    ChildListSource getChildCollection();

    FillController getFillController();

    Frame3D getLayoutController();
}
