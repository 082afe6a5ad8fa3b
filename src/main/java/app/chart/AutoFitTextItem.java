/*
 * Models a chart item that owns its frames, axis handles, series list, nested child items and
 * palettes, and draws itself onto a Canvas supplied through setCanvas. render draws the outline,
 * then lays the chart out through AxisGeometry.drawLabels or ListOps.layout depending on
 * isRoundedType, updates the resizer, renders each child in a translated canvas state and finally
 * draws the auto-fitted text. refresh repeats only the layout step. The layingOut flag, shared by
 * both, turns a refresh requested during layout into a no-op. release disposes the owned parts
 * once, and the short getters near the end expose the same fields under the names the series and
 * pie layouts read.
 */
package app.chart;

import app.chart.common.util.Registry;
import app.image.codec.Brush;
import app.chart.core.common.geom.Size;
import app.chart.common.util.geom.Rect;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.GraphicsState;
import app.viewer.core.graphics.geom.Transform;

import java.util.Iterator;
import java.util.List;

class AutoFitTextItem implements ShapeItem {

    /**
     * The four clip margins are set together by setClip and read by getClipBounds, which returns
     * them either as stored or scaled to a 4000-unit space.
     */
    int clipBottom;
    int clipLeft;
    int clipRight;
    int clipTop;
    Bounds emptyBounds;
    boolean flipped;
    boolean movable;
    Axis selectionHandle;
    double scaleX;
    double scaleY;
    Bounds insets;


    private String text;
    private boolean enabled;
    private Rect bounds;
    private String kind;
    private int level;
    private boolean visible;
    private int margin;
    private int orderIndex;
    private int depthLevel;
    private int shapeType;
    private int zOrder;
    private int opacity;
    private float radius;
    private int widthLimit;
    private int heightLimit;
    private int innerSize;
    private int handleSize;
    private int rotationAngle;
    private boolean selected;
    private boolean hidden;
    private boolean redrawing;
    /** True while render or refresh lays the chart out. */
    private boolean layingOut;
    private boolean editing;
    private boolean pinned;
    private boolean resizable;
    private boolean dirty;
    /**
     * Set on the first call to release, whichever path made it; every later call to release then
     * returns at once, so parts are never disposed twice.
     */
    private boolean disposed;
    /**
     * Stored by setPaint and returned by getPaint; nothing else in this class reads it.
     */
    private WorkbookContext workbookRef;
    private Canvas canvas;
    private LayoutHelper resizer;
    private ChartPlotAreaFormat dragController;
    private AxisMetrics alignment;
    private ChildCollection children;
    /**
     * The value axis takes its scale from the axis margins (maximum, minimum, major and minor
     * unit) instead of its own settings.
     */
    boolean customScale;
    private ElementLayout2 secondaryFrame;
    private Sprite borderLayer;
    private ElementLayout2 mainFrame;
    private LayoutContext fillLayer;
    private AxisModel childList;
    private Formatting style;
    private StyleSettings styleSettings;
    private RenderSession dragHandler;
    /**
     * The normal and hover palettes: arrange pushes the same colour array into both, and getBorder
     * picks one by its hover flag.
     */
    private ItemPalette normalBorder;
    private ItemPalette hoverBorder;
    /**
     * The five handles are built in initialize, each with its own index; bottom and right start
     * hidden, and the rotate handle's visibility comes from isTextType.
     */
    private Axis topHandle;
    private Axis bottomHandle;
    private Axis leftHandle;
    private Axis rightHandle;
    private Axis rotateHandle;

    /**
     * Builds an item with no fill style and an empty colour, so initialize skips the main frame's
     * text style. The secondary frame's border colour is then taken from the normal palette, which
     * only exists after initialize has run.
     */
    public AutoFitTextItem() {
        super();
        this.hidden = false;
        this.kind = "Other";
        this.orderIndex = 0;
        this.depthLevel = 0;
        this.zOrder = 0;
        this.radius = 0.0f;
        Bounds.empty();
        Bounds.empty();
        this.emptyBounds = Bounds.empty();
        this.movable = false;
        this.flipped = false;
        this.redrawing = false;
        this.style = new Formatting();
        this.editing = false;
        this.pinned = false;
        this.disposed = false;
        this.initialize(null, Color.createEmpty());
        this.secondaryFrame.getBorder().setPrimaryColor(this.getBorder(false).create(55));
    }

    /**
     * Applies the same defaults as the no-argument constructor, but with the given fill style and,
     * unless it is empty, the given text colour. The secondary frame's border colour is not set
     * here.
     */
    public AutoFitTextItem(Dash font, Color color) {
        super();
        this.hidden = false;
        this.kind = "Other";
        this.orderIndex = 0;
        this.depthLevel = 0;
        this.zOrder = 0;
        this.radius = 0.0f;
        Bounds.empty();
        Bounds.empty();
        this.emptyBounds = Bounds.empty();
        this.movable = false;
        this.flipped = false;
        this.redrawing = false;
        this.style = new Formatting();
        this.editing = false;
        this.pinned = false;
        this.disposed = false;
        this.initialize(font, color);
    }

    /**
     * Creates every owned part, each given this item as owner, so it must run from a constructor
     * before any getter, render or release touches them. The numeric defaults set here (limits,
     * opacity, handle size, rotation) stay in place whenever a range-checked setter rejects its
     * input.
     */
    private void initialize(Dash font, Color color) {
        this.normalBorder = new ItemPalette(null, false);
        this.hoverBorder = new ItemPalette(null, true);
        this.mainFrame = new ElementLayout2(this, this, 0);
        this.mainFrame.setFirstIndex(533);
        this.mainFrame.setLastIndex(400);
        this.mainFrame.setFillStyle(font);
        if (!color.isEmpty()) {
            this.mainFrame.setTextStyle(color);
        }

        this.topHandle = new Axis(this, 0);
        this.bottomHandle = new Axis(this, 2);
        this.bottomHandle.setVisible(false);
        this.leftHandle = new Axis(this, 1);
        this.rightHandle = new Axis(this, 3);
        this.rightHandle.setVisible(false);
        this.rotateHandle = new Axis(this, 4);
        // This runs before shapeType is assigned below, so isTextType sees the field's default 0,
        // which it rejects: the rotate handle starts hidden, and setShapeType does not change that
        // later.
        this.rotateHandle.setVisible(this.isTextType());
        this.dragHandler = new RenderSession(this);
        this.selected = false;
        this.visible = true;
        this.resizable = true;
        this.fillLayer = new LayoutContext(this, this, 10);
        this.childList = new AxisModel(this);
        this.secondaryFrame = new ElementLayout2(this, this, 1);
        this.borderLayer = new Sprite(this, this, 8);
        // 14 falls into the non-rounded default of isRoundedType, so a fresh item is laid out by
        // ListOps.layout.
        this.shapeType = 14;
        this.dirty = false;
        this.enabled = true;
        this.children = new ChildCollection();
        this.widthLimit = 100;
        this.heightLimit = 150;
        this.innerSize = 150;
        this.opacity = 100;
        this.handleSize = 15;
        this.rotationAngle = 20;
        this.alignment = new AxisMetrics(this);
        this.dragController = new ChartPlotAreaFormat(this);
        this.resizer = new LayoutHelper(this);
        this.styleSettings = new StyleSettings();
    }

    @Override
    public int getSlot() {
        return 0;
    }

    ElementLayout2 getSecondaryFrame() {
        return this.secondaryFrame;
    }

    /**
     * The interface's primary frame is secondaryFrame, not mainFrame; getClipBounds tests this
     * frame's visibility.
     */
    @Override
    public ConfigAccess getPrimaryFrame() {
        return this.secondaryFrame;
    }

    /**
     * Disposes all owned parts and nested children, then unregisters the item. Child items go
     * through this same method, so they leave the Registry too.
     */
    @Override
    public void dispose() {
        this.release(true);
        Registry.remove(this);
    }

    @Override
    public LayerView getBorderLayer() {
        return this.borderLayer;
    }

    public boolean isResizable() {
        return this.resizable;
    }

    LayoutContext getFillLayer() {
        return this.fillLayer;
    }

    @Override
    public Handle getLeftHandle() {
        return this.leftHandle;
    }

    /**
     * getAlignment, getLayoutManager and getLayoutController all return the same AxisMetrics
     * instance.
     */
    @Override
    public Frame3D getAlignment() {
        return this.alignment;
    }

    AxisModel getChildList() {
        return this.childList;
    }

    @Override
    public Formatting getStyle() {
        return this.style;
    }

    @Override
    public ChildrenSource getChildren() {
        return this.children;
    }

    @Override
    public boolean isEditing() {
        return this.editing;
    }

    @Override
    public Frame3D getLayoutManager() {
        return this.alignment;
    }

    @Override
    public Handle getRotateHandle() {
        return this.rotateHandle;
    }

    @Override
    public boolean isPinned() {
        return this.pinned;
    }

    @Override
    public StyleSettings getStyleSettings() {
        return this.styleSettings;
    }

    @Override
    public void render() {
        // The outline is drawn first, so the layout, the children and the text are painted over
        // it.
        PathOutlinePainter.drawSegment(this.getCanvas(), this);
        // While this flag is set, a refresh reached from inside the layout returns at once. The
        // finally block clears it, so an exception thrown by the layout does not leave refresh
        // disabled.
        this.layingOut = true;
        try {
            if (this.isRoundedType()) {
                AxisGeometry.drawLabels(this);
            } else {
                ListOps.layout(this);
            }
        } finally {
            this.layingOut = false;
        }

        // Runs after the layout pass, on the canvas that setCanvas must already have supplied.
        this.getResizer().update(this.getCanvas());
        this.layoutChildren();
        // 100 becomes the alpha of the text brush in drawText.
        this.drawText(100);
    }

    Axis getLeftEdgeHandle() {
        return this.leftHandle;
    }

    @Override
    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * Java's % keeps the sign: 380 gives 20, while -30 stays -30.
     */
    public int getRotationDegrees() {
        return this.rotationAngle % 360;
    }

    Axis getRotationHandle() {
        return this.rotateHandle;
    }

    public int getShapeType() {
        return this.shapeType;
    }

    /**
     * A visible border widens the reported size by its width on both axes. A hairline such as 0.5
     * still adds 1, so a thin border is not rounded away to 0.
     */
    @Override
    public Size getOffsetPoint() {
        if (this.getFrameView().getBorderPainter().isVisible()) {
            double borderWidth = this.getFrameView().getBorderPainter().getWidth();
            int offset;
            if (borderWidth > 0.0 && borderWidth < 1.0) {
                offset = 1;
            } else {
                offset = MathUtil3.round(borderWidth);
            }

            return new Size(this.getWidth() + offset, this.getHeight() + offset);
        }
        return new Size(this.getWidth(), this.getHeight());
    }

    AxisMetrics getAlignmentManager() {
        return this.alignment;
    }

    Axis getRightHandleRef() {
        return this.rightHandle;
    }

    @Override
    public int getWidth() {
        // A frame with no columns reports 1, so the width is never 0; getHeight does the same with
        // rows.
        return this.mainFrame.getColumnCount() == 0 ? 1 : this.mainFrame.getColumnCount();
    }

    void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public void setPaint(WorkbookContext workbookContext) {
        this.workbookRef = workbookContext;
    }

    @Override
    public void setStyleSettings(StyleSettings styleSettings) {
        this.styleSettings = styleSettings;
    }

    @Override
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void setStyle(Formatting style) {
        this.style = style;
    }

    @Override
    public void setKind(String kind) {
        this.kind = kind;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void setClip(boolean flag, int left, int top, int right, int bottom) {
        this.clipLeft = left;
        this.clipTop = top;
        this.clipRight = right;
        this.clipBottom = bottom;
    }

    /**
     * Pulls the box in rects[0] inside the item in place: negative left or top is set to 0 first,
     * then an overhanging right or bottom edge is moved back. For example, with width 100, a
     * 30-wide box at x 80 ends with right 110, so x becomes 70.
     */
    void clampBounds(Rect[] rects) {
        if (rects[0].getLeft() < 0.0F) {
            rects[0].setX(0.0F);
        }

        if (rects[0].getTop() < 0.0F) {
            rects[0].setY(0.0F);
        }

        if (rects[0].getRight() > this.getWidth()) {
            rects[0].setX(this.getWidth() - rects[0].getWidth());
        }

        if (rects[0].getBottom() > this.getHeight()) {
            rects[0].setY(this.getHeight() - rects[0].getHeight());
        }

    }

    /**
     * Only the two palettes use the colours; the index and list arguments are not read.
     */
    @Override
    public void arrange(Color[] colors, int first, int second, List list) {
        this.normalBorder.apply(colors, false);
        this.hoverBorder.apply(colors, true);
    }

    Sprite getSpriteLayer() {
        return this.borderLayer;
    }

    @Override
    public int getHeight() {
        return this.mainFrame.getRowCount() == 0 ? 1 : this.mainFrame.getRowCount();
    }

    @Override
    public void setMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void setShadowed(boolean flag) {
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public int getLevel() {
        return this.level;
    }

    @Override
    public void setWidthLimit(int widthLimit) {
        // Values outside 20..2000 are ignored, keeping the previous value (100 until a valid value
        // is set).
        if (widthLimit >= 20 && widthLimit <= 2000) {
            this.widthLimit = widthLimit;
        }

    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getKind() {
        return this.kind;
    }

    public int getMargin() {
        return this.margin;
    }

    @Override
    public void setHeightLimit(int heightLimit) {
        // Values outside 0..500 are ignored, keeping the previous value (150 until a valid value
        // is set).
        if (heightLimit >= 0 && heightLimit <= 500) {
            this.heightLimit = heightLimit;
        }

    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Picks the layout path used by render and refresh. The listed false cases share the default
     * branch, and the group after default still returns true, since case order in a switch does
     * not affect matching.
     */
    boolean isRoundedType() {
        int type = this.getShapeType();
        switch(type) {
            case 9:
            case 10:
            case 11:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 69:
            case 70:
            case 71:
            case 72:
                return true;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 44:
            case 46:
            case 47:
            case 49:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            default:
                return false;
            case 3:
            case 4:
            case 5:
            case 43:
            case 45:
            case 48:
                return true;
        }
    }

    @Override
    public Handle getTopHandle() {
        return this.topHandle;
    }

    @Override
    public void setHandleSize(int handleSize) {
        this.handleSize = handleSize;
    }

    @Override
    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    public LayoutHelper getResizer() {
        return this.resizer;
    }

    Axis getHandleTop() {
        return this.topHandle;
    }

    @Override
    public void setInnerSize(int innerSize) {
        // Values outside 0..500 are ignored. An accepted value is pushed to every series in the
        // child list as its gap width.
        if (innerSize >= 0 && innerSize <= 500) {
            this.innerSize = innerSize;
            Iterator iterator = this.childList.iterator();

            while(iterator.hasNext()) {
                ((PlotSeries) iterator.next()).setGapWidth(innerSize);
            }
        }

    }

    /**
     * The locked flag is the same field that isHidden returns.
     */
    @Override
    public void setLocked(boolean hidden) {
        this.hidden = hidden;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Passes false, so a collected item only marks itself disposed and does not dispose its parts.
     */
    @Override
    protected void finalize() {
        this.release(false);
    }

    ItemPalette getBorder(boolean hover) {
        return hover ? this.hoverBorder : this.normalBorder;
    }

    Axis getBottomEdgeHandle() {
        return this.bottomHandle;
    }

    @Override
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    /**
     * Each child draws on this item's canvas, shifted by its level and margin: level 10 and margin
     * 20 draw it 10 right and 20 down. Saving before and restoring after each child keeps the
     * shifts from adding up from one child to the next.
     */
    void layoutChildren() {
        for(int index = 0; index < this.getChildren().getCount(); ++index) {
            AutoFitTextItem child = this.children.get(index);
            GraphicsState state = this.getCanvas().save();
            Transform transform = new Transform();
            transform.translate(child.getLevel(), child.getMargin());
            this.getCanvas().transform(transform);
            child.setCanvas(this.getCanvas());
            child.render();
            this.getCanvas().restore(state);
        }

    }

    @Override
    public Handle getBottomHandle() {
        return this.bottomHandle;
    }

    @Override
    public void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    @Override
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    Dash getTextFont() {
        return this.mainFrame.getTextFont();
    }

    @Override
    public ConfigAccess getMainFrame() {
        return this.mainFrame;
    }

    @Override
    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    @Override
    public void setDirtyFlag(boolean flag) {
    }

    Color getFrameColor() {
        return this.mainFrame.getLineStyle();
    }

    @Override
    public Interactor getInteractor() {
        return this.dragHandler;
    }

    @Override
    public void setOrder(int order) {
    }

    @Override
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    int getOrderIndex() {
        return this.orderIndex;
    }

    RenderSession getDragState() {
        return this.dragHandler;
    }

    void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    @Override
    public void setFlipped(boolean flag) {
    }

    int getDepthLevel() {
        return this.depthLevel;
    }

    public int getHandleSize() {
        return this.handleSize;
    }

    void setDepthLevel(int depthLevel) {
        this.depthLevel = depthLevel;
    }

    @Override
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    int getZOrder() {
        return this.zOrder;
    }

    public int getOpacity() {
        return this.opacity;
    }

    /**
     * With disposeParts true, it disposes each non-null owned part, then each non-null series in
     * the child list, then each non-null nested child item. With false, it only sets the disposed
     * flag.
     */
    protected void release(boolean disposeParts) {
        if (!this.disposed) {
            if (disposeParts) {
                if (this.borderLayer != null) {
                    this.borderLayer.dispose();
                }

                if (this.secondaryFrame != null) {
                    this.secondaryFrame.dispose();
                }

                if (this.mainFrame != null) {
                    this.mainFrame.dispose();
                }

                if (this.fillLayer != null) {
                    this.fillLayer.dispose();
                }

                if (this.dragController != null) {
                    this.dragController.dispose();
                }

                if (this.alignment != null) {
                    this.alignment.dispose();
                }

                if (this.dragHandler != null) {
                    this.dragHandler.dispose();
                }

                if (this.topHandle != null) {
                    this.topHandle.dispose();
                }

                if (this.bottomHandle != null) {
                    this.bottomHandle.dispose();
                }

                if (this.leftHandle != null) {
                    this.leftHandle.dispose();
                }

                if (this.rightHandle != null) {
                    this.rightHandle.dispose();
                }

                if (this.rotateHandle != null) {
                    this.rotateHandle.dispose();
                }

                if (this.childList != null) {
                    for(int index = 0; index < this.childList.getCount(); ++index) {
                        PlotSeries cell = this.childList.get(index);
                        if (cell != null) {
                            cell.dispose();
                        }
                    }
                }

                if (this.children != null) {
                    for(int index = 0; index < this.children.getCount(); ++index) {
                        AutoFitTextItem child = this.children.get(index);
                        if (child != null) {
                            child.dispose();
                        }
                    }
                }
            }

            this.disposed = true;
        }
    }

    Rect getBounds() {
        return this.bounds;
    }

    ElementLayout2 getFrameView() {
        return this.mainFrame;
    }

    @Override
    public void setPadding(int padding) {
    }

    float getRadius() {
        return this.radius;
    }

    @Override
    public PlotAreaFormat getDragController() {
        return this.dragController;
    }

    @Override
    public void setAlignmentMode(int mode) {
    }

    // When the frame is visible, the clip margins are scaled to a 4000-unit space
    Bounds getClipBounds() {
        Bounds clip;
        if (!this.getPrimaryFrame().isVisible()) {
            clip = new Bounds(this.clipLeft, this.clipTop, this.clipRight, this.clipBottom);
        } else {
            int innerWidth = this.mainFrame.getColumnCount() - ListOps.PADDING * 2;
            int innerHeight = this.mainFrame.getRowCount() - ListOps.PADDING * 2;
            float width = innerWidth;
            float height = innerHeight;
            clip = new Bounds((int)(this.clipLeft * 4000.0F / width + 0.5), (int)(this.clipTop * 4000.0F / height + 0.5),
                    (int)(this.clipRight * 4000.0F / width + 0.5), (int)(this.clipBottom * 4000.0F / height + 0.5));
        }

        return clip;
    }

    public int getWidthLimit() {
        return this.widthLimit;
    }

    @Override
    public void setStrokeWidth(int width) {
    }

    /**
     * Every type accepted here also returns true from isRoundedType.
     */
    boolean isTextType() {
        int type = this.shapeType;
        return type == 3 || type == 17 || type == 27 || type == 34 || type == 43 || type == 56;
    }

    public int getHeightLimit() {
        return this.heightLimit;
    }

    boolean isArrowType() {
        // Of these types, 45 and 48 are rounded in isRoundedType, while 44, 46, 47 and 49 are not.
        return this.getShapeType() == 44 || this.getShapeType() == 45 || this.getShapeType() == 48 || this.getShapeType() == 49 || this.getShapeType() == 47 || this.getShapeType() == 46;
    }

    ChartPlotAreaFormat getDragControllerRef() {
        return this.dragController;
    }

    boolean isLineType() {
        return this.getShapeType() == 35 || this.getShapeType() == 36;
    }

    public boolean isSelected() {
        return this.selected;
    }

    boolean isImageType() {
        return this.getShapeType() == 57 || this.getShapeType() == 59 || this.getShapeType() == 58;
    }

    void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void refresh() {
        // The axis labels of a rounded chart ask for a refresh while the layout pass that draws them
        // runs (AxisLabelLayout.drawAxisLabels): that pass is the refresh, so nothing more is done.
        if (this.layingOut) {
            return;
        }
        this.layingOut = true;
        this.redrawing = true;
        try {
            if (this.isRoundedType()) {
                AxisGeometry.drawLabels(this);
            } else {
                ListOps.layout(this);
            }
        } finally {
            this.redrawing = false;
            this.layingOut = false;
        }
    }

    @Override
    public Handle getRightHandle() {
        return this.rightHandle;
    }

    /**
     * Draws nothing for a null or empty label. Otherwise it fits a font to the item's width,
     * centres the text in (0, 0, width, height) and paints it with a brush whose alpha is the
     * argument and whose colour channels are fixed.
     */
    void drawText(int alpha) {
        String label = this.getText();
        if (label != null && !"".equals(label)) {
            Rect area = new Rect(0.0F, 0.0F, this.getWidth(), this.getHeight());
            int fontSize = 10;
            Brush brush = new Brush(Color.create(alpha, 120, 120, 191));
            boolean restoreState = false;
            Dash font = null;
            boolean grew = false;
            boolean shrank = false;

            try {
                Size2 extent;
                // resize the font until the text spans 55%..80% of the width, or it has both grown and shrunk
                do {
                    if (font != null) {
                        font.dispose();
                    }

                    // A new font is made on each pass, after the previous one is disposed at the
                    // top of the loop; the font created last is the one drawn and then disposed.
                    font = MathUtil3.createFont("Microsoft Sans Serif", fontSize, 0);
                    extent = this.canvas.measureText(label, font);
                    // For a 200-wide item the band is 110..160. If size 10 measures 120 wide,
                    // neither branch changes the size and the loop breaks at 10.
                    if (extent.getWidth() < area.getWidth() * 0.55) {
                        ++fontSize;
                        grew = true;
                    } else {
                        if (!(extent.getWidth() > area.getWidth() * 0.8)) {
                            break;
                        }
                        --fontSize;
                        shrank = true;
                    }
                } while(fontSize > 1 && (!grew || !shrank));

                // Centring example: a 200-wide item and a 120-wide text give x = (200 - 120) / 2 =
                // 40.
                float x = area.getX() + (area.getWidth() - extent.getWidth()) / 2.0F;
                float y = area.getY() + (area.getHeight() - extent.getHeight()) / 2.0F;
                Rect textBounds = new Rect(x, y, extent.getWidth(), extent.getHeight());
                GraphicsState state;
                // Quality 4 is forced only when the fill paint mode is nonzero and the canvas is
                // not already at 4. The state saved here is restored right after the text, so
                // later drawing keeps the canvas's own quality.
                if (this.getFrameView().getFillPaint().getMode() != 0 && this.canvas.getQuality() != 4) {
                    state = this.canvas.save();
                    this.canvas.setQuality(4, false);
                    restoreState = true;
                } else {
                    state = null;
                }

                this.canvas.drawText(label, font, brush, textBounds);
                if (restoreState) {
                    this.canvas.restore(state);
                }

                if (font != null) {
                    font.dispose();
                }
            } finally {
                // The brush is disposed in finally, so it is released even if measuring or drawing
                // throws.
                brush.dispose();
            }

        }
    }

    boolean isRedrawing() {
        return this.redrawing;
    }

    @Override
    public ChildListSource getChildCollection() {
        return this.childList;
    }

    public Canvas getCanvas() {
        return this.canvas;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public WorkbookContext getPaint() {
        return this.workbookRef;
    }

    public int getInnerSize() {
        return this.innerSize;
    }

    @Override
    public FillController getFillController() {
        return this.fillLayer;
    }

    @Override
    public Frame3D getLayoutController() {
        return this.alignment;
    }

    // The names the series layouts read the axes and the series list by: the top handle is the
    // category axis, the left the value axis, bottom and right their secondary pair and the
    // rotate handle the series (depth) axis.
    Axis getCategoryAxis() { return getHandleTop(); }
    Axis getValueAxis() { return getLeftEdgeHandle(); }
    Axis getPrimaryValueAxis() { return getLeftEdgeHandle(); }
    Axis getSecondaryHandle() { return getBottomEdgeHandle(); }
    Axis getSecondaryCategoryAxis() { return getBottomEdgeHandle(); }
    Axis getSecondaryValueAxis() { return getRightHandleRef(); }
    Axis getSeriesAxis() { return getRotationHandle(); }
    AxisModel getAxisModel() { return getChildList(); }
    AxisModel getSeriesCollection() { return getChildList(); }
    AxisModel getSheetList() { return getChildList(); }
    AxisModel getSeries() { return getChildList(); }

    // The pie layouts' names (PieLabelLayout): the chart type, the gap between the two pies of a
    // pie-of-pie, their radii in pixels (set by the plot layout), the text of the combined 'other'
    // slice, and the box the labels of a pie are kept in.
    int getChartType() { return getShapeType(); }
    int getGap() { return getInnerSize(); }
    int firstPieRadius;
    int secondPieRadius;
    String otherLabel = "";
    Bounds labelArea = Bounds.empty();

    int getFirstPieRadius() { return firstPieRadius; }
    int getSecondPieRadius() { return secondPieRadius; }
    String getOtherLabel() { return otherLabel; }

    /** Moves the label box in rect[0] inside the chart (0, 0, width, height), keeping its size. */
    void adjustLabelRect(Rect[] rect) {
        // Takes min before max, so a box wider than the chart ends at 0 instead of a negative
        // position. With width 100: x 90 and width 30 give min(90, 70) = 70, while width 120 gives
        // max(0, -20) = 0. The slot is replaced with a new Rect.
        Rect r = rect[0];
        float x = Math.max(0.0F, Math.min(r.getX(), getWidth() - r.getWidth()));
        float y = Math.max(0.0F, Math.min(r.getY(), getHeight() - r.getHeight()));
        rect[0] = new Rect(x, y, r.getWidth(), r.getHeight());
    }

    // The 3-D plot box (placed by SymbolPlacer.placeLabel) under the names the series layouts use.
    AxisMetrics getSymbol() { return getAlignmentManager(); }
    AxisMetrics getPlotArea() { return getAlignmentManager(); }
    // The chart title (the kind 8 part).
    Sprite getShadowLayer() { return getSpriteLayer(); }
    Sprite getTitle() { return getSpriteLayer(); }

    /** Whether the legend (the fill layer) is shown; 3-D pies hide it (ChartModel's twin flag). */
    private boolean legendVisible = true;

    boolean isFillLayerVisible() { return legendVisible; }
    /**
     * Writes the same flag that isFillLayerVisible reads.
     */
    void setGridVisible(boolean visible) { legendVisible = visible; }

    private ColorScheme colorScheme;

    /**
     * The colours the series of a palette (format group) are drawn in automatically. Every palette
     * reads the theme's scheme.
     */
    ColorScheme getColorScheme(int palette) {
        if (colorScheme == null) {
            colorScheme = new ColorScheme();
        }
        return colorScheme;
    }

    /**
     * Readies the 3-D view before a series draws in it. The plot box the series read is already
     * laid out by SymbolPlacer.placeLabel when drawing starts, so nothing is left to do here.
     */
    void prepareView() {
    }

    // Rotation degrees turn the box about its vertical axis; the handle size is the elevation.
    int getRotationX() { return getRotationDegrees(); }
    int getRotation() { return getRotationDegrees(); }
    // The dirty flag is the 1904 date system that date category axes count days in.
    boolean getDateUnit() { return isDirty(); }
    boolean getBaseUnit() { return isDirty(); }
    boolean isDate1904() { return isDirty(); }
    // The selected flag shows the data table (AxisGeometry draws it), which puts categories between
    // ticks as bar series do (SymbolPlacer.placeLabel reads it so).
    boolean hasBarSeries() { return isSelected(); }
    boolean isCrossBetween() { return isSelected(); }
    // Depth and gap depth of the 3-D box in percent (20..2000 and 0..500).
    int getDepthPercent() { return getWidthLimit(); }
    int getGapDepth() { return getHeightLimit(); }
    // Whether 3-D blocks are shaded; a fill that sets its own shading overrides it (BarLayout).
    private boolean shaded;
    boolean isShaded() { return shaded; }
    void setShaded(boolean shaded) { this.shaded = shaded; }
}
