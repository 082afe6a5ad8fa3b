package app.chart;

/**
 * The fill of a layout box (PageLayoutOptions): no fill, a solid colour, or the fill format
 * (gradient, picture, pattern) that ElementLayout fills in. Starts filled in white with a
 * plain-colour format.
 */
class BoxFill {

    private final PageLayoutOptions owner;
    private boolean none;
    private Color color = Color.white();
    private ColorFormat2 format = new ColorFormat2();
    /** The container's zoom, copied in by ElementLayout. */
    double zoom = 1.0;
    /** True when the paint is drawn mirrored; shadeInverted picks the dark side. */
    boolean shaded;
    boolean shadeInverted;

    BoxFill(PageLayoutOptions owner) {
        this.owner = owner;
    }

    PageLayoutOptions getOwner() {
        return owner;
    }

    /** True when the area is left unfilled. */
    boolean isEmpty() {
        return none;
    }

    boolean isNone() {
        return none;
    }

    boolean isNoFill() {
        return none;
    }

    /** Same as isEmpty, as SeriesFormat.isVisible is true with no line (the shape renderers fill when false). */
    boolean isVisible() {
        return none;
    }

    void setNoFill(boolean none) {
        this.none = none;
    }

    Color getColor() {
        return color;
    }

    void setColor(Color color) {
        this.color = color;
    }

    /** The fill format; never null (a reset gives a plain-colour format). */
    ColorFormat2 getFormat() {
        return format;
    }

    ColorFormat2 getFillFormat() {
        return format;
    }

    /** Sets the fill format; null resets it to a plain-colour format. */
    void setFillFormat(ColorFormat2 format) {
        this.format = format != null ? format : new ColorFormat2();
    }

    /** True for a filled area whose format is a gradient (fill type 0). */
    boolean isGradient() {
        return !none && format.getKind() == 0;
    }

    ShadingSource getGradient() {
        return format.getGradient();
    }
}
