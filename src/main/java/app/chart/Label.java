package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.core.common.geom.Size;

/**
 * The data label (callout) of a point or series of a ChartModel chart. The layouts give it an
 * anchor, a size and the bounds they want (layoutBounds); applyLayout keeps those bounds, pulled
 * inside the chart, as the bounds it is drawn in. The label is its own layout state. Its position
 * (getType) follows the label position codes of the layouts (0 outside end, 1 centre, 2 inside
 * base, ...).
 */
class Label implements LabelRef, LabelFormat {
    private final ChartModel chart;
    private final Object owner;
    private final int kind;
    private int position;
    private String text;
    private boolean shown = true;
    private boolean fitting = true;
    private boolean rightAligned;
    private boolean disposed;
    /** The point the label refers to (a bar end, a marker). */
    Point anchor;
    /** The size of the label's text box. */
    Size size = new Size(0, 0);
    /** The bounds the layout asks for, and the bounds the label is drawn in. */
    Bounds layoutBounds = Bounds.empty();
    Bounds bounds = Bounds.empty();
    /** The label's shape (PresetShapePainter: 1 rounded rectangle ... 9 oval callout; 0 none). */
    int shapeType;
    /** The shape's adjust values (fractions), used when there are as many as the shape takes. */
    private final ValueList adjustValues = new ValueList();
    /** Where a callout's pointer ends when there are no adjust values; empty when not set. */
    Point handlePoint = Point.create();
    /** The label box's fill and border, made on first use. */
    private TextBoxLayout style;

    /** A label of the owner (a CellGraphics point or a RenderOptions series); kind 12 is a data label. */
    Label(ChartModel chart, Object owner, int kind) {
        this.chart = chart;
        this.owner = owner;
        this.kind = kind;
    }

    Label getState() {
        return this;
    }

    Object getOwner() {
        return owner;
    }

    int getKind() {
        return kind;
    }

    int getType() {
        return position;
    }

    void setType(int position) {
        this.position = position;
    }

    /** The label's own text, replacing the value; null while it shows the value. */
    String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text;
    }

    /** True when the label carries text of its own. */
    boolean hasHandler() {
        return text != null;
    }

    /** True while the label is shown and not released. */
    boolean isValid() {
        return shown && !disposed;
    }

    boolean isShown() {
        return shown;
    }

    void setShown(boolean shown) {
        this.shown = shown;
    }

    /** True when the last layout kept the whole label inside the chart. */
    boolean isFitting() {
        return fitting;
    }

    void setRightAligned(boolean rightAligned) {
        this.rightAligned = rightAligned;
    }

    boolean isRightAligned() {
        return rightAligned;
    }

    /** Takes layoutBounds as the drawn bounds, moved inside the chart where it sticks out. */
    void applyLayout() {
        int x = layoutBounds.getX();
        int y = layoutBounds.getY();
        int width = layoutBounds.getWidth();
        int height = layoutBounds.getHeight();
        fitting = x >= 0 && y >= 0 && x + width <= chart.getWidth() && y + height <= chart.getHeight();
        x = Math.max(0, Math.min(x, chart.getWidth() - width));
        y = Math.max(0, Math.min(y, chart.getHeight() - height));
        bounds = new Bounds(x, y, width, height);
    }

    void destroy() {
        disposed = true;
    }

    int getShapeType() {
        return shapeType;
    }

    ValueList getAdjustValues() {
        return adjustValues;
    }

    /** The label box's format: its fill (getTextBody) and border (getBorderArea). */
    TextBoxLayout getStyle() {
        if (style == null)
            style = new TextBoxLayout(chart, owner, kind, kind);
        return style;
    }

    /** The label's format (its text box: offsets, font, colours). */
    TextBoxLayout getFormat() {
        return getStyle();
    }
}
