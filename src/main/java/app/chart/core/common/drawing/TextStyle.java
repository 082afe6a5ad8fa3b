package app.chart.core.common.drawing;

/**
 * How text is laid out in its box: horizontal alignment, line (vertical) alignment and format
 * flags. Alignments are 0 near, 1 centre and 2 far.
 */
public class TextStyle {

    /** Text runs right to left. */
    public static final int DIRECTION_RIGHT_TO_LEFT = 0x0001;
    /** Lines run top to bottom. */
    public static final int DIRECTION_VERTICAL = 0x0002;
    /** Measures the glyphs themselves, with no extra space around the text. */
    public static final int FIT_BLACK_BOX = 0x0004;
    /** Text is not wrapped: each paragraph is one line. */
    public static final int NO_WRAP = 0x1000;
    /** Only whole lines are laid out; a line that does not fit the height is dropped. */
    public static final int LINE_LIMIT = 0x2000;
    /** Text may be drawn outside the box. */
    public static final int NO_CLIP = 0x4000;

    private int alignment;
    private int lineAlignment;
    private int formatFlags;

    public TextStyle() {
    }

    public TextStyle(TextStyle source) {
        this.alignment = source.alignment;
        this.lineAlignment = source.lineAlignment;
        this.formatFlags = source.formatFlags;
    }

    /** Near alignment with no flags. */
    public static TextStyle getDefault() {
        return new TextStyle();
    }

    public static TextStyle getGenericDefault() {
        return getDefault();
    }

    public static TextStyle defaultStyle() {
        return getDefault();
    }

    /** Tight layout for measuring: no space around the glyphs, whole lines only, no clipping. */
    public static TextStyle genericTypographic() {
        TextStyle style = new TextStyle();
        style.formatFlags = FIT_BLACK_BOX | LINE_LIMIT | NO_CLIP;
        return style;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setHorizontalAlignment(int alignment) {
        setAlignment(alignment);
    }

    public int getLineAlignment() {
        return lineAlignment;
    }

    public void setLineAlignment(int lineAlignment) {
        this.lineAlignment = lineAlignment;
    }

    public void setVerticalAlignment(int lineAlignment) {
        setLineAlignment(lineAlignment);
    }

    /** Where the lines sit across the box: the line alignment. */
    public int getAnchor() {
        return getLineAlignment();
    }

    public int getFormatFlags() {
        return formatFlags;
    }

    public void setFormatFlags(int formatFlags) {
        this.formatFlags = formatFlags;
    }

    public boolean isReversed() {
        return (formatFlags & DIRECTION_RIGHT_TO_LEFT) != 0;
    }

    public boolean isVertical() {
        return (formatFlags & DIRECTION_VERTICAL) != 0;
    }

    public boolean isTight() {
        return (formatFlags & FIT_BLACK_BOX) != 0;
    }

    public boolean isSingleLine() {
        return (formatFlags & NO_WRAP) != 0;
    }

    public boolean isClipped() {
        return (formatFlags & LINE_LIMIT) != 0;
    }
}
