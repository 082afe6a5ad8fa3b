package app.image.codec;

import app.chart.Color;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;

/**
 * The drawing state of a metafile being played: map mode, window origin and extent, the selected
 * pen, brush and font, colours and modes, and the transform from logical units to the target
 * that updateTransform works out from the window and the viewport of the owning state.
 */
public class DeviceContext {
    private final GraphicsState owner;
    private AffineTransform transform = new AffineTransform();
    private AffineTransform world = new AffineTransform();
    private final AffineTransform scaling = new AffineTransform();
    private int icmMode;
    private float textScaleX = 1;
    private float textScaleY = 1;
    private int mapMode = 1;
    private Rect window = new Rect(0, 0, 1, 1);
    private int stretchMode;
    private int backgroundMode = 2;
    private Color textColor = Color.fromRgb(0, 0, 0);
    private Color backgroundColor = Color.fromRgb(255, 255, 255);
    private int textAlign;
    private int polyFillMode = 1;
    private int rasterOperation = 13;
    private long[] charWidths;
    private PenObjectReader pen = new PenObjectReader();
    /** A new device context has the stock white brush and black pen selected. */
    private BrushReader brush = new BrushReader(0, Color.fromRgb(255, 255, 255));
    private FontReader font = new FontReader();
    private Rect bounds;

    public DeviceContext() {
        this(null);
    }

    DeviceContext(GraphicsState owner) {
        this.owner = owner;
    }

    /** A copy of this state for SaveDC, owned by the same playback state. */
    DeviceContext copy() {
        DeviceContext c = new DeviceContext(owner);
        c.transform = transform.copy();
        c.world = world.copy();
        c.scaling.multiply(scaling, 0);
        c.icmMode = icmMode;
        c.textScaleX = textScaleX;
        c.textScaleY = textScaleY;
        c.mapMode = mapMode;
        c.window = new Rect(window.getX(), window.getY(), window.getWidth(), window.getHeight());
        c.stretchMode = stretchMode;
        c.backgroundMode = backgroundMode;
        c.textColor = textColor;
        c.backgroundColor = backgroundColor;
        c.textAlign = textAlign;
        c.polyFillMode = polyFillMode;
        c.rasterOperation = rasterOperation;
        c.pen = pen;
        c.brush = brush;
        c.font = font;
        c.bounds = bounds;
        return c;
    }

    /** The current transform; callers change it in place. */
    public AffineTransform getTransform() {
        return transform;
    }

    public void setMapMode(int mapMode) {
        this.mapMode = mapMode;
    }

    /** The window: its origin and extent in logical units. */
    public Rect getWindow() {
        return window;
    }

    public void setWindowOrigin(Point origin) {
        window.setLocation(origin);
    }

    public void setWindowExtent(Size2 extent) {
        window.setSize(extent);
    }

    /**
     * Works out the transform from logical units to the target: window origin to viewport origin,
     * scaled by viewport over window extent in the isotropic (7, one scale for both axes) and
     * anisotropic (8) modes; the fixed modes 2-6 scale 0.1 mm, 0.01 mm, 0.01 in, 0.001 in or a twip
     * to 96-dpi pixels with y growing up; text mode (1) keeps one unit a pixel.
     */
    public void updateTransform() {
        Rect viewport = owner != null ? owner.getViewport() : new Rect(0, 0, 1, 1);
        float sx = 1, sy = 1;
        switch (mapMode) {
            case 2 -> { sx = 96f / 254; sy = -sx; }
            case 3 -> { sx = 96f / 2540; sy = -sx; }
            case 4 -> { sx = 0.96f; sy = -sx; }
            case 5 -> { sx = 0.096f; sy = -sx; }
            case 6 -> { sx = 96f / 1440; sy = -sx; }
            case 7, 8 -> {
                if (window.getWidth() != 0 && window.getHeight() != 0) {
                    sx = viewport.getWidth() / window.getWidth();
                    sy = viewport.getHeight() / window.getHeight();
                }
                if (mapMode == 7) {
                    float s = Math.min(Math.abs(sx), Math.abs(sy));
                    sx = Math.copySign(s, sx);
                    sy = Math.copySign(s, sy);
                }
            }
            default -> { }
        }
        transform = new AffineTransform(sx, 0, 0, sy, viewport.getX() - window.getX() * sx, viewport.getY() - window.getY() * sy);
        transform.multiply(scaling, 0);
        transform.multiply(world, 0);
    }

    /** The scaling of the window (ScaleWindowExtEx), changed in place; applied by updateTransform. */
    public AffineTransform getScaling() {
        return scaling;
    }

    /** Sets the world transform (SetWorldTransform), applied before the window mapping. */
    public void setWorldTransform(AffineTransform matrix) {
        world = matrix.copy();
        updateTransform();
    }

    /**
     * Changes the world transform (ModifyWorldTransform): 1 resets it, 2 applies the matrix
     * before it, 3 after it, 4 replaces it.
     */
    public void modifyWorldTransform(AffineTransform matrix, int mode) {
        switch (mode) {
            case 1 -> world = new AffineTransform();
            case 2 -> world.multiply(matrix, 0);
            case 3 -> world.multiply(matrix, 1);
            case 4 -> world = matrix.copy();
            default -> { }
        }
        updateTransform();
    }

    /** Image colour management on (2) or off (1) (SetICMMode). */
    public void setIcmMode(int icmMode) {
        this.icmMode = icmMode;
    }

    /** The scale of text given by its record (exScale, eyScale), 1 for none. */
    public void setTextScaleX(float textScaleX) {
        this.textScaleX = textScaleX;
    }

    public void setTextScaleY(float textScaleY) {
        this.textScaleY = textScaleY;
    }

    public void setStretchMode(int stretchMode) {
        this.stretchMode = stretchMode;
    }

    /** 1 transparent, 2 opaque. */
    public void setBackgroundMode(int backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    public int getBackgroundMode() {
        return backgroundMode;
    }

    public void setTextColor(Color textColor) {
        this.textColor = textColor;
    }

    public Color getTextColor() {
        return textColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setTextAlign(int textAlign) {
        this.textAlign = textAlign;
    }

    public int getTextAlign() {
        return textAlign;
    }

    /** 1 alternate, 2 winding. */
    public void setPolyFillMode(int polyFillMode) {
        this.polyFillMode = polyFillMode;
    }

    public int getFillMode() {
        return polyFillMode;
    }

    /** Selects the pen, brush or font in the slot of the owner's object table; others are skipped. */
    public void selectObject(long slot) {
        PositionHolder object = owner != null ? owner.getObjects().get(slot) : null;
        if (object instanceof PenObjectReader p) {
            pen = p;
        } else if (object instanceof BrushReader b) {
            brush = b;
        } else if (object instanceof FontReader f) {
            font = f;
        }
    }

    /** The selected pen as a stroke (colour, width, dash style), or null for the null pen (5). */
    public Brush getPen() {
        if (pen.getStyle() == 5) {
            return null;
        }
        Brush stroke = new Brush(pen.getColor(), pen.getWidth());
        stroke.setDashStyle(pen.getStyle());
        return stroke;
    }

    /** The selected brush as a fill, or null for the hollow brush (style 1). */
    public Brush getBrush() {
        return brush.getStyle() == 1 ? null : new Brush(brush.getColor());
    }

    /** The selected font. */
    public FontSpec getFont() {
        return font.toSpec();
    }

    /** The escapement of the selected font: the angle of the text line in tenths of a degree. */
    public int getEscapement() {
        return font.getEscapement();
    }

    /** The binary raster operation (SetROP2): 13 copies the pen, 11 draws nothing. */
    public int getRasterOperation() {
        return rasterOperation;
    }

    public void setRop2(int rasterOperation) {
        this.rasterOperation = rasterOperation;
    }

    /** The character advances of the text being drawn, or null to use the font's own. */
    public long[] getCharAdvances() {
        return charWidths;
    }

    public long[] getCharWidths() {
        return charWidths;
    }

    public void setCharWidths(long[] charWidths) {
        this.charWidths = charWidths;
    }

    /** The viewport is the playback state's (the owner's). */
    public void setViewportOrigin(Point origin) {
        owner.setViewportOrigin(origin);
    }

    public void setViewportExtent(Size2 extent) {
        owner.setViewportExtent(extent);
    }

    /** The transform from logical units to the target (the one updateTransform works out). */
    public AffineTransform getDeviceTransform() {
        return transform;
    }

    /** The horizontal scale of the transform from logical units to the target. */
    public float getScaleX() {
        return transform.getMatrix()[0];
    }

    /** The vertical scale of the transform (negative when y grows up). */
    public float getScaleY() {
        return transform.getMatrix()[3];
    }

    /**
     * Places text by the text alignment: pts[0], the reference point, becomes the baseline origin
     * (moved left by the width for right (2) or half of it for centre (6) alignment, down by the
     * ascent for top alignment (0) and up by the descent for bottom (8); 24 is the baseline).
     * Returns the rotation by the font escapement about the reference point.
     */
    public AffineTransform computeTextTransform(Point[] pts, Size2 size, java.awt.font.LineMetrics metrics) {
        Point ref = pts[0];
        float x = ref.getX();
        float y = ref.getY();
        switch (textAlign & 6) {
            case 2 -> x -= size.getWidth();
            case 6 -> x -= size.getWidth() / 2;
            default -> { }
        }
        switch (textAlign & 24) {
            case 0 -> y += metrics.getAscent();
            case 8 -> y -= metrics.getDescent();
            default -> { }
        }
        pts[0] = new Point(x, y);
        AffineTransform rotation = new AffineTransform();
        if (font.getEscapement() != 0) {
            rotation.rotateAt(-font.getEscapement() / 10f, ref);
        }
        return rotation;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /** The bounds of the picture in logical units, or null when not set. */
    public Rect getBounds() {
        return bounds;
    }
}
