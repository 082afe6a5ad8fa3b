/*
 * Holds a shape's anchor geometry: position and size as doubles, two offsets, rotation, spacing, a
 * state code, a lock flag and an optional Metrics frame. Several accessors cross fields:
 * setWidthValue writes the height, setHeightValue writes the width, getOffsetX reads y, getSpacing
 * reads x, getFlags reads offsetX, and getScaledX and getScaledY read height and width. The
 * cell-anchor getters read the owner's shape and isEnabledFlag reads the owner's document on every
 * call, so those need a non-null owner.
 */
package app.chart;

class ShapeGeometry3
{
    /** Anchor offsets are shares of a column width out of 1024 and of a row height out of 256. */
    static final int unitWidth = 1024;
    /**
     * Anchor rows are split into 256 parts; baseHeight holds the same value as a double.
     */
    static final int unitHeight = 256;
    private ShapeContext owner;
    private int state;
    private int offsetX;
    private int offsetY;
    private int rotation;
    private int spacing;
    private Metrics frame;
    private boolean locked;
    double x;
    double y;
    double height;
    double width;
    /**
     * Set to 1024.0 and 256.0 by the static initializer, the same values as unitWidth and
     * unitHeight.
     */
    static double baseWidth;
    static double baseHeight;
    
    ShapeGeometry3(final ShapeContext owner) {
        this.owner = owner;
        // The state starts at 2; setBounds changes it to 0.
        this.state = 2;
    }
    
    int getMode() {
        // Without a frame the mode is 2; with a frame it is the frame's startX.
        if (this.getFrame() == null) {
            return 2;
        }
        return this.getFrame().startX;
    }
    
    void setYRaw(final double yraw) {
        this.y = yraw;
    }
    
    void setState(final int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
    }
    
    void setBounds(final int x, final int y, final int width, final int height) {
        // Setting bounds also resets the state to 0, so callers that need another state must call
        // setState afterwards.
        this.state = 0;
        this.y = y;
        this.x = x;
        this.width = width;
        this.height = height;
    }
    
    void copyFrom(final ShapeGeometry3 cmp) {
        this.state = cmp.state;
        this.locked = cmp.locked;
        this.width = cmp.width;
        this.height = cmp.height;
        this.x = cmp.x;
        this.y = cmp.y;
        this.offsetX = cmp.offsetX;
        this.offsetY = cmp.offsetY;
        this.rotation = cmp.rotation;
        this.spacing = cmp.spacing;
        // The frame is copied into a new Metrics, so later changes to cmp's frame do not reach
        // this one. If cmp has no frame, this object keeps its own. clientBounds is not copied.
        if (cmp.getFrame() != null) {
            this.setFrame(new Metrics());
            this.getFrame().copyFrom(cmp.getFrame());
        }
    }
    
    void setFrame(final Metrics frame) {
        this.frame = frame;
    }
    
    void lock(final boolean val) {
        this.locked = val;
    }
    
    Metrics getFrame() {
        return this.frame;
    }
    
    void setXRaw(final double xraw) {
        this.x = xraw;
    }
    
    void setRotation(final int rotation) {
        this.rotation = rotation;
    }
    
    void setHeightRaw(final double heightRaw) {
        this.height = heightRaw;
    }
    
    void setYValue(final int v) {
        this.setYRaw(v);
    }
    
    boolean isLocked() {
        return this.locked;
    }
    
    int getHandleSize() {
        // Returns 24 when the owner's document is compact, otherwise 26.
        return this.isEnabledFlag() ? 24 : 26;
    }
    
    void setWidthRaw(final double widthRaw) {
        this.width = widthRaw;
    }
    
    void setOffsetXValue(final int v) {
        this.offsetX = v;
    }
    
    void setXValue(final int v) {
        this.setXRaw(v);
    }
    
    boolean isEnabledFlag() {
        return this.owner.getDocument().isCompact();
    }
    
    int getState() {
        return this.state;
    }
    
    void setSpacing(final int spacing) {
        this.spacing = spacing;
    }
    
    int getRotation() {
        return this.rotation;
    }
    
    void setWidthValue(final int v) {
        // Stores v in the height field.
        this.setHeightRaw(v);
    }
    
    int getOffsetX() {
        // Rounds y half up: 3.5 gives 4, while -3.7 becomes -3.2 and truncates to -3.
        return (int)(this.getYValue() + 0.5);
    }
    
    void setOffsetYValue(final int v) {
        this.offsetY = v;
    }
    
    double getYValue() {
        return this.y;
    }
    
    void setHeightValue(final int v) {
        // Stores v in the width field.
        this.setWidthRaw(v);
    }
    
    int getFlags() {
        // Returns the offsetX field.
        return this.offsetX;
    }
    
    int getSpacing() {
        // Rounds x the same way getOffsetX rounds y.
        return (int)(this.getWidthValue() + 0.5);
    }
    
    double getWidthValue() {
        return this.x;
    }
    
    int getCornerRadius() {
        // Returns the spacing field.
        return this.spacing;
    }
    
    int getScaledX() {
        final double v = this.getHeightValue();
        final double heightValue = this.getHeightValue();
        // Negative heights truncate toward zero and others round half up: 2.5 gives 3, while -2.5
        // gives -2.
        if (v < 0.0) {
            return (int)heightValue;
        }
        return (int)(heightValue + 0.5);
    }
    
    double getHeightValue() {
        return this.height;
    }
    
    int getOffsetY() {
        return this.offsetY;
    }
    
    int getScaledY() {
        // Uses the same rounding as getScaledX, but on the width field.
        final double v = this.getWidthRaw();
        final double widthRaw = this.getWidthRaw();
        if (v < 0.0) {
            return (int)widthRaw;
        }
        return (int)(widthRaw + 0.5);
    }
    
    double getWidthRaw() {
        return this.width;
    }
    
    double[] getBoundsArray() {
        // Returns a new array in the order x, y, width, height on each call.
        return new double[] { this.x, this.y, this.width, this.height };
    }
    
    static {
        ShapeGeometry3.baseWidth = 1024.0;
        ShapeGeometry3.baseHeight = 256.0;
    }

    /** The bounds a child anchor takes instead of x, y, width and height; null when not set. */
    java.awt.Rectangle clientBounds;

    int getX() {
        // Truncates toward zero with no rounding, unlike getScaledX and getScaledY.
        return (int) x;
    }

    int getY() {
        return (int) y;
    }

    int getWidth() {
        return (int) width;
    }

    int getHeight() {
        return (int) height;
    }

    java.awt.Rectangle getClientBounds() {
        return clientBounds;
    }

    /** The shape's anchor type and the cells its anchor spans (the shape's own values). */
    int getAnchorType() {
        // Each anchor getter asks the owner's shape again, so it reflects the shape's current
        // values.
        return owner.getShape().getAnchorType();
    }

    int getFirstColumn() {
        return owner.getShape().getColumnIndex();
    }

    int getFirstRow() {
        return owner.getShape().getTopRow();
    }

    int getLastColumn() {
        return owner.getShape().getRightEdge();
    }

    int getLastRow() {
        return owner.getShape().getBottomRow();
    }
}
