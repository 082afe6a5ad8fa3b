package app.chart;

/**
 * One column entry of a sheet's column list (ValueCurve): the column it starts at, its width in
 * characters (value), its cell style index and its flags. A hidden column keeps its width but
 * counts as zero wide (isZero). An entry made from a template takes the template's width, style
 * and flags.
 */
class HorizontalMetric {
    static final int HIDDEN = 0x1;
    static final int CUSTOM_WIDTH = 0x2;
    static final int COLLAPSED = 0x4;

    private short position;
    private final Sheet sheet;
    /** Width in characters. */
    double value;
    /** The column's cell style (format) index, -1 for none. */
    private int styleIndex = -1;
    private int flags;
    private int outlineLevel;

    HorizontalMetric(int position, Sheet sheet, double width) {
        this.position = (short) position;
        this.sheet = sheet;
        this.value = width;
    }

    HorizontalMetric(int position, Sheet sheet, double width, HorizontalMetric template) {
        this(position, sheet, width);
        if (template != null) {
            value = template.value;
            styleIndex = template.styleIndex;
            flags = template.flags;
            outlineLevel = template.outlineLevel;
        }
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = (short) position;
    }

    double getValue() {
        return value;
    }

    double getWidth() {
        return value;
    }

    /** Sets a width of its own (the custom-width flag). */
    void setWidth(double width) {
        value = width;
        flags |= CUSTOM_WIDTH;
    }

    boolean isHidden() {
        return (flags & HIDDEN) != 0;
    }

    void setHidden(boolean hidden) {
        flags = hidden ? flags | HIDDEN : flags & ~HIDDEN;
    }

    void setCollapsed(boolean collapsed) {
        flags = collapsed ? flags | COLLAPSED : flags & ~COLLAPSED;
    }

    /** Whether the column counts as zero wide. */
    boolean isZero() {
        return isHidden();
    }

    int getFlags() {
        return flags;
    }

    /** Whether the column has a cell style of its own. */
    boolean isActive() {
        return styleIndex >= 0;
    }

    int getSegmentId() {
        return styleIndex;
    }

    void setSegmentId(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    int getOutlineLevel() {
        return outlineLevel;
    }

    void setOutlineLevel(int level) {
        outlineLevel = level;
    }

    /** Whether the entry differs from a plain default column (so the open end is written out). */
    boolean isSplittable() {
        return flags != 0 || styleIndex >= 0 || outlineLevel != 0;
    }

    /** Whether the two columns can be written as one run (same width, style, flags and level). */
    boolean canMerge(HorizontalMetric other) {
        return other != null && value == other.value && styleIndex == other.styleIndex
            && flags == other.flags && outlineLevel == other.outlineLevel;
    }

    Sheet getSheet() {
        return sheet;
    }

    /**
     * Readies the entry to be written as a column run (SheetWriter2). The entry already holds
     * its final width, format and flags, so nothing changes (PLAINEST form: what else the
     * writer's step does is not shown).
     */
    void prepare() {
    }
}
