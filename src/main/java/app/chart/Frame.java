package app.chart;

/**
 * The area format of a chart part (a marker's fill, a series' area, a picture frame): how it is
 * filled (mode 0 automatic, 1 none, 2 custom), its foreground and background colours, fill kind
 * and pattern, transparency and whether negative values invert it. Each change is reported to the
 * owning chart (refresh), which re-renders.
 */
public class Frame {
    private final Workbook2 workbook;
    private final Object parent;
    private int mode;
    private int type;
    private int kind;
    private int patternStyle;
    private Color foregroundColor;
    private Color backgroundColor;
    private double transparency;
    private boolean invertIfNegative;
    /** The bytes of a picture or pattern fill, or null. */
    byte[] data;
    /** The picture of a picture fill, or null. */
    FillPicture picture;

    boolean hasResource() {
        return picture != null;
    }

    FillPicture getResource() {
        return picture;
    }
    private boolean valid = true;

    Frame(Workbook2 workbook, Object parent) {
        this.workbook = workbook;
        this.parent = parent;
    }

    Frame(Workbook2 workbook) {
        this(workbook, null);
    }

    Workbook2 getWorkbook() {
        return workbook;
    }

    Object getParent() {
        return parent;
    }

    int getMode() {
        return mode;
    }

    void setMode(int mode) {
        this.mode = mode;
        refresh();
    }

    /** The fill mode: 0 automatic, 1 no fill, 2 custom. */
    int getFillType() {
        return mode;
    }

    boolean isFilled() {
        return mode != 1;
    }

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    /** The fill kind (solid, gradient, texture, pattern 5...). */
    int getKind() {
        return kind;
    }

    void setKind(int kind) {
        this.kind = kind;
    }

    int getPatternStyle() {
        return patternStyle;
    }

    void setPattern(int patternStyle) {
        this.patternStyle = patternStyle;
        refresh();
    }

    /** The fill settings: the frame holds them itself. */
    Frame getFill() {
        return this;
    }

    Frame getFillFormat() {
        return this;
    }

    byte[] getFillData() {
        return data;
    }

    Color getColor() {
        return foregroundColor;
    }

    void setColor(Color color) {
        foregroundColor = color;
        refresh();
    }

    /** Sets the foreground colour that an applied event (a colour pick) chose. */
    void applyFillEvent(Color color) {
        setColor(color);
    }

    Color getForegroundColor() {
        return foregroundColor;
    }

    Color getBackgroundColor() {
        return backgroundColor;
    }

    void setBackgroundColor(Color color) {
        backgroundColor = color;
        refresh();
    }

    double getTransparency() {
        return transparency;
    }

    void setTransparency(double transparency) {
        this.transparency = transparency;
        refresh();
    }

    boolean isInvertIfNegative() {
        return invertIfNegative;
    }

    /** The number of colours the fill uses: none for no fill, two for a pattern, else one. */
    int getCount() {
        if (mode == 1) {
            return 0;
        }
        return kind == 5 ? 2 : 1;
    }

    /** Marks the format changed so that the chart is drawn again. */
    void refresh() {
        valid = false;
    }

    /** The cell data this format depends on was released: draw again. */
    void invalidate() {
        valid = false;
    }

    boolean isValid() {
        return valid;
    }

    void copyFrom(Frame other, ResourceIdMapper mapper) {
        mode = other.mode;
        type = other.type;
        kind = other.kind;
        patternStyle = other.patternStyle;
        foregroundColor = other.foregroundColor;
        backgroundColor = other.backgroundColor;
        transparency = other.transparency;
        invertIfNegative = other.invertIfNegative;
        data = other.data;
        picture = other.picture;
        refresh();
    }

    /** Same as copyFrom: takes over the other session's settings. */
    void merge(Frame other, ResourceIdMapper mapper) {
        copyFrom(other, mapper);
    }

    /** True when both formats fill alike (the mapper, when given, is not needed for the compare). */
    boolean sameAs(Frame other, ResourceIdMapper mapper) {
        return other != null && mode == other.mode && kind == other.kind && patternStyle == other.patternStyle
                && java.util.Objects.equals(foregroundColor, other.foregroundColor)
                && java.util.Objects.equals(backgroundColor, other.backgroundColor)
                && transparency == other.transparency && invertIfNegative == other.invertIfNegative;
    }
}
