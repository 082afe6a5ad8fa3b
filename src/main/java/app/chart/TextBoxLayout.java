/*
 * Places a chart text box, chosen by type code, inside its parent ChartModel. Explicit offsets and
 * sizes are stored on a 4000-unit grid; for types 1, 8, 9, 10, 12, 13 and 16 they convert to and
 * from pixels through the parent's content size, and for other types through the stored cell
 * fields. updateBounds rebuilds bounds from originalBounds, applies the explicit size and offsets,
 * and clamps the box into the parent. layout saves bounds as the base and pushes the result to the
 * fill and border objects. Fonts are made lazily from the parent's font, and resources are
 * released at most once.
 */
package app.chart;

import app.chart.common.util.Registry;
import app.chart.common.util.geom.Bounds;
import app.viewer.core.document.model.shape.Dash;
import app.chart.core.common.geom.Size;

class TextBoxLayout implements ConfigAccess, LabelSet, TextBoxRef {
    /**
     * The working box that updateBounds rewrites in place from originalBounds.
     */
    Bounds bounds = Bounds.empty();
    private Dash font;
    private int type;
    private CharacterEffects insets;
    private ChartModel parent;
    private FillStyle textBody;
    private LeaderLine borderArea;
    private boolean lightText = true;
    private boolean disposed = false;
    private int width;
    private int height;
    private int y;
    private int x;
    /**
     * Both axes stay automatic until setStepSize or setOffset stores an explicit offset.
     */
    private boolean autoHeight = true;
    private boolean autoWidth = true;
    /**
     * Cleared by setFirstIndex and setLastIndex, which makes updateBounds apply the explicit grid
     * size for types 10 and 12.
     */
    private boolean enabled = true;
    private boolean scaleBounds = true;
    private Object owner = null;
    /**
     * The base that updateBounds copies from on every call, so repeated calls never pile offsets
     * on top of each other.
     */
    Bounds originalBounds = Bounds.empty();
    private int cellHeight;
    private int cellWidth;
    private int cellLimit;
    private Color styleRef;
    private boolean usesDefaultStyle;
    private boolean visible = true;

    TextBoxLayout(ChartModel p, Object o, int type, int f) {
        this.parent = p;
        this.x = 0;
        this.y = 0;
        this.width = 0;
        this.height = 0;
        this.textBody = new FillStyle(p, o, type);
        this.borderArea = new LeaderLine(p, f);
        this.bounds = Bounds.empty();
        this.originalBounds = Bounds.empty();
        this.usesDefaultStyle = true;
        // Starts as the scheme's dk1 colour; getLineStyle returns it only after setTextStyle has
        // cleared usesDefaultStyle.
        this.styleRef = p.getLayoutEngine().getColorScheme().getColor("dk1");
        this.owner = o;
        this.type = type;
        this.insets = new CharacterEffects();
    }

    /**
     * For the listed types this returns the content height, and resolveCellHeight returns the
     * content width. Vertical values therefore scale through resolveCellWidth and horizontal ones
     * through resolveCellHeight.
     */
    private int resolveCellWidth() {
        switch (this.type) {
            case 1:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 16: {
                return this.parent.getContentBounds().getHeight();
            }
            default: {
                return this.cellWidth;
            }
        }
    }

    private int resolveCellHeight() {
        switch (this.type) {
            case 1:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 16: {
                return this.parent.getContentBounds().getWidth();
            }
            default: {
                return this.cellHeight;
            }
        }
    }

    private int resolveCellLimit() {
        switch (this.type) {
            case 1:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 16: {
                // These types use a 4000-unit grid across the parent's content.
                return 4000;
            }
            default: {
                return this.cellLimit;
            }
        }
    }

    Bounds getScaledBounds() {
        // Converts originalBounds from pixels to grid units: with a content width of 800, an x of
        // 200 becomes 4000 * 200 / 800 = 1000.
        Bounds bb = new Bounds(this.originalBounds.getX(), this.originalBounds.getY(), this.originalBounds.getWidth(), this.originalBounds.getHeight());
        bb.setX(MathUtil3.round((double) this.resolveCellLimit() * bb.getX() / this.resolveCellHeight()));
        bb.setY(MathUtil3.round((double) this.resolveCellLimit() * bb.getY() / this.resolveCellWidth()));
        bb.setWidth(MathUtil3.round((double) this.resolveCellLimit() * bb.getWidth() / this.resolveCellHeight()));
        bb.setHeight(MathUtil3.round((double) this.resolveCellLimit() * bb.getHeight() / this.resolveCellWidth()));
        return bb;
    }

    public boolean isScaleBounds() {
        return this.scaleBounds;
    }

    @Override
    public void dispose() {
        // releaseResources marks the box disposed, so a second dispose releases nothing more
        // before unregistering again.
        this.releaseResources(true);
        Registry.unregister(this);
    }

    int getScaledY() {
        // Converts grid units to pixels: y 1000 with a content height of 400 gives 1000 * 400 /
        // 4000 = 100.
        float v = (float) this.getY() * this.resolveCellWidth() / this.resolveCellLimit();
        return MathUtil3.round((double) v);
    }

    public boolean isShown() {
        return this.visible;
    }

    boolean isHidden() {
        return !this.visible;
    }

    int getType() {
        return this.type;
    }

    void updateBounds() {
        int alignment = this.getAlignment();
        // Every pass starts from originalBounds, so updateBounds can be called repeatedly with the
        // same result.
        this.bounds.setX(this.originalBounds.getX());
        this.bounds.setY(this.originalBounds.getY());
        this.bounds.setWidth(this.originalBounds.getWidth());
        this.bounds.setHeight(this.originalBounds.getHeight());
        // An explicit size (setFirstIndex or setLastIndex clears enabled) replaces the original
        // size with the grid size. For type 12 the owner must be a DataPoint, and its callout
        // receives the same size.
        if (!this.enabled && (this.type == 10 || this.type == 12)) {
            Size pt;
            if (this.type == 10) {
                pt = this.getScaledPoint();
                this.bounds.setWidth(pt.getWidth());
                this.bounds.setHeight(pt.getHeight());
            } else if (this.type == 12) {
                pt = this.getScaledPoint();
                this.bounds.setWidth(pt.getWidth());
                this.bounds.setHeight(pt.getHeight());
                // The callout's size object is written directly, so it follows the box size on
                // every pass while enabled stays false.
                Label dc = ((CellGraphics) this.getOwner()).getCalloutRenderer();
                dc.size.setWidth(this.bounds.getWidth());
                dc.size.setHeight(this.bounds.getHeight());
            }
        }
        if (!this.autoWidth) {
            // For types 12, 16, 8 and 9 when not shown, the offset shifts the original x; every
            // other type except 1 takes the offset as an absolute x, and type 1 keeps the original
            // x.
            if ((this.type == 12 && !this.isShown()) || (this.type == 16 && !this.isShown()) || (this.type == 8 && !this.isShown()) || (this.type == 9 && !this.isShown())) {
                // For type 12 with alignment 6 and light text off, the offset is subtracted
                // instead of added.
                this.bounds.setX((alignment == 6 && this.type == 12 && !this.isLightText()) ? (this.bounds.getX() - this.getScaledX()) : (this.bounds.getX() + this.getScaledX()));
                // The box is clamped to x 0, then moved left if its right edge passes the parent
                // width; a box wider than the parent ends with a negative x.
                this.bounds.setX((this.bounds.getX() < 0) ? 0 : this.bounds.getX());
                if (this.bounds.getRight() > this.parent.getWidth()) {
                    this.bounds.setX(this.parent.getWidth() - this.bounds.getWidth());
                }
                // Turning enabled back on means later updateBounds calls skip the explicit-size
                // step until setFirstIndex or setLastIndex runs again. The vertical branch below
                // does not do this.
                this.enabled = true;
            } else if (this.type != 1) {
                this.bounds.setX(this.getScaledX());
                this.bounds.setX((this.bounds.getX() < 0) ? 0 : this.bounds.getX());
                if (this.bounds.getRight() > this.parent.getWidth()) {
                    this.bounds.setX(this.parent.getWidth() - this.bounds.getWidth());
                }
            }
        }
        if (!this.autoHeight) {
            if ((this.type == 12 && !this.isShown()) || (this.type == 16 && !this.isShown()) || (this.type == 8 && !this.isShown()) || (this.type == 9 && !this.isShown())) {
                // Follows the horizontal rules, but without the alignment mirroring, and clamps
                // against the parent's height.
                this.bounds.setY(this.bounds.getY() + this.getScaledY());
                this.bounds.setY((this.bounds.getY() < 0) ? 0 : this.bounds.getY());
                if (this.bounds.getBottom() > this.parent.getHeight()) {
                    this.bounds.setY(this.parent.getHeight() - this.bounds.getHeight());
                }
            } else if (this.type != 1) {
                this.bounds.setY(this.getScaledY());
                this.bounds.setY((this.bounds.getY() < 0) ? 0 : this.bounds.getY());
                if (this.bounds.getBottom() > this.parent.getHeight()) {
                    this.bounds.setY(this.parent.getHeight() - this.bounds.getHeight());
                }
            }
        }
    }

    boolean isZeroSize() {
        // Refreshes bounds first, so this check also changes the box's state.
        this.updateBounds();
        return this.bounds.getWidth() <= 0 || this.bounds.getHeight() <= 0;
    }

    float getFontSize() {
        // Measures the font, created on demand by getFont, through the parent's metrics.
        return MathUtil3.toFloat((double) this.getParent().getTimerState().getMetrics().measure(this.getFont()));
    }

    boolean isLightText() {
        return this.lightText;
    }

    ChartModel getParent() {
        return this.parent;
    }

    @Override
    public void setFirstIndex(int val) {
        // Stores the width in grid units and turns off automatic sizing.
        this.width = (val);
        this.enabled = false;
    }

    @Override
    public void setFillStyle(Dash val) {
        this.font = (val);
    }

    @Override
    public void setTextStyle(Color val) {
        this.usesDefaultStyle = (false);
        this.styleRef = (val);
    }

    @Override
    public void setShowLegend(boolean val) {
        // Decides whether getComputedBounds converts the laid-out pixels back to grid units or
        // returns the raw stored values.
        this.scaleBounds = (val);
    }

    Object getOwner() {
        return this.owner;
    }

    @Override
    public void setLastIndex(int val) {
        this.height = (val);
        this.enabled = false;
    }

    void setFontField(Dash font) {
        this.font = (font);
    }

    @Override
    public void setShowGrid(boolean val) {
        this.visible = (val);
    }

    FillStyle getTextBody() {
        return this.textBody;
    }

    @Override
    public void setStepSize(int val) {
        // An explicit x switches the horizontal axis to manual placement; setShowLabels(true)
        // switches it back and keeps the stored x.
        this.x = (val);
        this.autoWidth = false;
    }

    @Override
    public void setShowLabels(boolean val) {
        this.autoWidth = (val);
    }

    LeaderLine getBorderArea() {
        return this.borderArea;
    }

    @Override
    public void setOffset(int val) {
        // An explicit y switches the vertical axis to manual placement; setShowTicks(true)
        // switches it back.
        this.y = (val);
        this.autoHeight = false;
    }

    @Override
    public void setShowTicks(boolean val) {
        this.autoHeight = (val);
    }

    Dash getFont() {
        // Type 0 gets a fixed Calibri 10. Other types copy the parent's font: type 9 adds style
        // bit 0x1, and type 8 also multiplies the size by 1.2, so 10 becomes 12.
        if (this.font == null) {
            if (this.type == 0) {
                this.font = MathUtil3.createFont("Calibri", 10.0f, 0);
            } else {
                final Dash font = this.getParent().getFont();
                Dash lfFont;
                switch (this.type) {
                    default: {
                        lfFont = MathUtil3.createFont(font.getName(), font.getSize(), font.getStyle());
                        break;
                    }
                    case 9: {
                        lfFont = MathUtil3.createFont(font.getName(), font.getSize(), font.getStyle() | 0x1);
                        break;
                    }
                    case 8: {
                        lfFont = MathUtil3.createFont(font.getName(), font.getSize() * 1.2f, font.getStyle() | 0x1);
                        break;
                    }
                }
                this.font = lfFont;
                // When the parent is not section A, the font just made is replaced by the chart
                // frame's font.
                if (!this.parent.isSectionA()) {
                    this.setFillStyle(this.getParent().chartFrame().getFont());
                }
            }
        }
        return this.font;
    }

    @Override
    public void setShowBorder(boolean val) {
        // Has the same effect as setAutoSize.
        this.enabled = val;
    }

    @Override
    public FillTarget getFillPaint() {
        return this.textBody;
    }

    void setLightText(boolean val) {
        this.lightText = val;
    }

    @Override
    protected void finalize() {
        this.releaseResources(false);
    }

    @Override
    public ConfigHandle getStrokeStyle() {
        return this.borderArea;
    }

    protected void releaseResources(final boolean disposing) {
        // The disposed flag makes this run its body at most once, whichever of dispose or finalize
        // comes first.
        if (!this.disposed) {
            if (disposing) {
                if (this.font != null) {
                    this.font.dispose();
                }
                if (this.textBody != null) {
                    this.textBody.dispose();
                }
            }
            this.disposed = true;
        }
    }

    @Override
    public Dash getTextFont() {
        // Shares the font field with getFont, so whichever runs first creates the font and the
        // other reuses it.
        if (this.font == null) {
            if (this.type == 0) {
                this.font = MathUtil3.createFont("Calibri", 10.0f, 0);
            } else {
                Dash font = this.getParent().getFont();
                switch (this.type) {
                    default: {
                        font = MathUtil3.createFont(font.getName(), font.getSize(), font.getStyle());
                        break;
                    }
                    case 9: {
                        font = MathUtil3.createFont(font.getName(), font.getSize(), font.getStyle() | 0x1);
                        break;
                    }
                    case 8: {
                        font = MathUtil3.createFont(font.getName(), font.getSize() * 1.2f, font.getStyle() | 0x1);
                        break;
                    }
                }
                this.font = font;
                if (!this.parent.isSectionA()) {
                    this.setFillStyle(this.getParent().chartFrame().getFont());
                }
            }
        }
        // superscript and subscript text is drawn smaller
        if (this.getMarkerStyle().isSuperscript() || this.getMarkerStyle().isSubscript()) {
            // Returns a new, smaller font on each call and leaves the stored one unchanged: size
            // 10 becomes 7.
            return new Dash(this.font.getFamily(), this.font.getSize() * 0.7f, this.font.getStyle());
        }
        return this.font;
    }

    @Override
    public Color getLineStyle() {
        // With the default style, a section-A parent first tries the colour chosen by type. If
        // that colour is empty or the parent is not section A, a style index over 40 picks lt1,
        // otherwise dk1.
        if (this.usesDefaultStyle) {
            if (this.parent.isSectionA()) {
                final Color s = ChartLayout2.resolveStyleByType(this.parent, this);
                if (!s.isEmpty()) {
                    return s;
                }
            }
            return this.getParent().getStyleIndex() > 40 ? this.getParent().getLayoutEngine().getColorScheme().getColor("lt1") : this.getParent().getLayoutEngine().getColorScheme().getColor("dk1");
        }
        return this.styleRef;
    }

    @Override
    public int getColumnCount() {
        // For types 1 and 10 while enabled is false, the width is trimmed: x 3500 with width 800
        // gives 500.
        switch (this.type) {
            case 1:
            case 10: {
                // keep the box inside the 4000-unit layout grid
                if (!this.isVisible() && this.width + this.getX() > 4000) {
                    return 4000 - this.getX();
                }
                return this.width;
            }
            default: {
                return this.width;
            }
        }
    }

    @Override
    public CharacterEffects getMarkerStyle() {
        return this.insets;
    }

    public boolean isAutoHeight() {
        return this.autoHeight;
    }

    @Override
    public boolean isEnabled() {
        // Returns autoWidth, not the enabled field.
        return this.autoWidth;
    }

    public int getX() {
        // Types 1 and 10 clamp a negative x to 0; other types return it unchanged.
        switch (this.type) {
            case 1:
            case 10: {
                return (this.x < 0) ? 0 : this.x;
            }
            default: {
                return this.x;
            }
        }
    }

    int getScaledWidth() {
        // Converts the grid width to pixels through the content width for the listed types;
        // getColumnCount supplies the trimmed width.
        float v = (float) this.getColumnCount() * this.resolveCellHeight() / this.resolveCellLimit();
        return MathUtil3.round((double) v);
    }

    @Override
    public int getRowCount() {
        switch (this.type) {
            case 1:
            case 10: {
                if (!this.isVisible() && this.height + this.getY() > 4000) {
                    return 4000 - this.getY();
                }
                return this.height;
            }
            default: {
                return this.height;
            }
        }
    }

    public int getY() {
        switch (this.type) {
            case 1:
            case 10: {
                return (this.y < 0) ? 0 : this.y;
            }
            default: {
                return this.y;
            }
        }
    }

    /**
     * Reports the enabled flag, not the visible field. isShown reports visible.
     */
    @Override
    public boolean isVisible() {
        return this.enabled;
    }

    /** Sets the enabled flag: true hands the size back to the automatic layout. */
    void setAutoSize(boolean autoSize) { this.enabled = autoSize; }

    int getScaledHeight() {
        float v = (float) this.getRowCount() * this.resolveCellWidth() / this.resolveCellLimit();
        return MathUtil3.round((double) v);
    }

    Size getScaledPoint() {
        final int sx = this.getScaledWidth();
        final int sy = this.getScaledHeight();
        return new Size(sx, sy);
    }

    void applyLayout() {
        // isZeroSize has already refreshed bounds, so an empty box leaves the fill and border with
        // their previous bounds.
        if (this.isZeroSize()) {
            return;
        }
        this.textBody.setBounds(this.bounds);
        this.borderArea.setBounds(this.bounds);
    }

    /** Where the laid-out label is drawn: the top left of its bounds after layout. */
    app.chart.common.util.geom.Point location = app.chart.common.util.geom.Point.empty();

    /**
     * Lays the box out from the bounds it is given: they become the original bounds, the box's own
     * offsets apply (updateBounds) and location takes the result's top left.
     */
    void layout() {
        // Takes whatever bounds hold now as the new base, so the caller must set bounds before
        // calling this.
        this.originalBounds = MathUtil3.copyBounds(this.bounds);
        this.applyLayout();
        this.location = new app.chart.common.util.geom.Point(this.bounds.getX(), this.bounds.getY());
    }

    /** Brings the bounds up to date with the stored offsets and size. */
    void update() {
        this.updateBounds();
    }

    /** The text colour. */
    Color getColor() {
        return this.getLineStyle();
    }

    /** The text's rotation in degrees (0 across). */
    int rotation;

    /** Whether the text is turned (a turned label gets less room across). */
    boolean isWide() {
        return this.rotation != 0;
    }

    Bounds getComputedBounds() {
        // When scaleBounds is set, or for type 1, the laid-out pixels are converted back to grid
        // units; otherwise the stored values are returned.
        if (this.isScaleBounds() || this.type == 1) {
            this.updateBounds();
            final Bounds bb = new Bounds(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight());
            int alignment = 14;
            if (this.type == 12) {
                // For type 12 the owner must be an RenderOptions or a DataPoint.
                alignment = ((this.owner instanceof RenderOptions) ? ((RenderOptions) this.owner) : ((CellGraphics) this.owner).getGroup().getElement()).getAlignment();
            }
            double v;
            // alignment 6 swaps the horizontal and vertical scaling of the position
            if (this.type == 12 && alignment == 6) {
                // With alignment 6, the new x comes from the laid-out y scaled through the content
                // height.
                v = (double) this.resolveCellLimit() * bb.getY() / this.resolveCellWidth();
            } else {
                v = (double) this.resolveCellLimit() * bb.getX() / this.resolveCellHeight();
            }
            bb.setX(MathUtil3.round(v));
            // This step reads the laid-out x, since bb's x was replaced above.
            if (this.type == 12 && alignment == 6) {
                v = (double) this.resolveCellLimit() * this.bounds.getX() / this.resolveCellHeight();
            } else {
                v = (double) this.resolveCellLimit() * bb.getY() / this.resolveCellWidth();
            }
            bb.setY(MathUtil3.round(v));
            // Width and height scale by their own axes whatever the alignment.
            v = (double) this.resolveCellLimit() * bb.getWidth() / this.resolveCellHeight();
            bb.setWidth(MathUtil3.round(v));
            v = (double) this.resolveCellLimit() * bb.getHeight() / this.resolveCellWidth();
            bb.setHeight(MathUtil3.round(v));
            return bb;
        }
        return this.getRawBounds();
    }

    int getScaledX() {
        float v = (float) this.getX() * this.resolveCellHeight() / this.resolveCellLimit();
        return MathUtil3.round((double) v);
    }

    public Bounds getRawBounds() {
        // Uses the fields directly, without the clamping that getX, getY, getColumnCount and
        // getRowCount apply for types 1 and 10.
        return new Bounds(this.x, this.y, this.width, this.height);
    }

    int getAlignment() {
        // Every type other than 12 gets 14; type 12 reads the alignment from its owner.
        int alignment = 14;
        if (this.type == 12) {
            alignment = ((this.owner instanceof RenderOptions) ? ((RenderOptions) this.owner) : ((CellGraphics) this.owner).getGroup().getElement()).getAlignment();
        }
        return alignment;
    }

}
