/*
 * Describes a colour-scale format with up to three threshold rules (bottom, mid, top), each paired
 * with a colour band (low, mid, high). createDefault fills all three rules and bands. applyFrom
 * copies another format's rules, shifting them by row and column offsets and carrying them from
 * that format's book to this one. Colours are resolved against the owning sheet each time they are
 * read. The bottom and top rules are created on first access when absent.
 */
package app.chart;

public class ColorScaleFormat {
    ThresholdRule topRule = null;
    ThresholdRule midRule = null;
    ThresholdRule bottomRule = null;
    Band lowColors;
    Band midColors;
    Band highColors;
    private Workbook3 sheet;
    private Request context;
    /** The scale is drawn as a gradient (StyleAccessor then takes the style's gradient colour). */
    boolean gradient;

    ColorScaleFormat(Workbook3 sheet, Request context) {
        this.sheet = sheet;
        this.context = context;
        this.lowColors = new Band(false);
        this.midColors = new Band(false);
        this.highColors = new Band(false);
    }

    /**
     * Builds a three-point scale: a bottom rule of type 1, a midpoint of type 5 with value 50, and
     * a top rule of type 2. One scratch Band is reused for all three colours, so each copyFrom
     * must run before the next setColor overwrites it.
     */
    static ColorScaleFormat createDefault(Workbook3 sheet, Request context) {
        ColorScaleFormat format = new ColorScaleFormat(sheet, context);
        format.topRule = new ThresholdRule(context, 2, null);
        format.midRule = new ThresholdRule(context, 5, 50);
        format.bottomRule = new ThresholdRule(context, 1, null);
        Band band = new Band(false);
        band.setColor(Band.ARGB, InvariantText.parseArgb("FFF8696B"));
        format.getHighColors().copyFrom(band);
        band.setColor(Band.ARGB, InvariantText.parseArgb("FFFFEB84"));
        format.getMidColors().copyFrom(band);
        band.setColor(Band.ARGB, InvariantText.parseArgb("FF63BE7B"));
        format.getLowColors().copyFrom(band);
        format.sheet = sheet;
        return format;
    }

    boolean isGradient() {
        return this.gradient;
    }

    void setHighColors(Band highColors) {
        this.highColors = highColors;
    }

    /**
     * Only rules that other actually has are replaced; a null rule in other leaves this format's
     * rule as it was. Each copied rule is a fresh ThresholdRule bound to this context. Both books
     * go to copyFrom along with the mapper and offsets. The bands are copied into this format's
     * own Band objects rather than swapped for other's.
     */
    void applyFrom(ColorScaleFormat other, ResourceIdMapper mapper, int rowOffset, int columnOffset) {
        if (other.bottomRule != null) {
            this.bottomRule = new ThresholdRule(this.context);
            this.bottomRule.copyFrom(other.bottomRule, other.sheet.getBook(), this.sheet.getBook(), mapper, rowOffset, columnOffset);
        }

        if (other.midRule != null) {
            this.midRule = new ThresholdRule(this.context);
            this.midRule.copyFrom(other.midRule, other.sheet.getBook(), this.sheet.getBook(), mapper, rowOffset, columnOffset);
        }

        if (other.topRule != null) {
            this.topRule = new ThresholdRule(this.context);
            this.topRule.copyFrom(other.topRule, other.sheet.getBook(), this.sheet.getBook(), mapper, rowOffset, columnOffset);
        }

        this.midColors.copyFrom(other.midColors);
        this.highColors.copyFrom(other.highColors);
        this.lowColors.copyFrom(other.lowColors);
    }

    /**
     * True only when a midpoint rule exists and has a formula or a value; the bottom and top rules
     * are not consulted.
     */
    boolean hasValueRules() {
        return this.midRule != null && (this.midRule.getFormula() != null || this.midRule.getValue() != null);
    }

    Band getHighColors() {
        return this.highColors;
    }

    void setMidColors(Band midColors) {
        this.midColors = midColors;
    }

    Band getMidColors() {
        return this.midColors;
    }

    void setLowColors(Band lowColors) {
        this.lowColors = lowColors;
    }

    Band getLowColors() {
        return this.lowColors;
    }

    /**
     * Creates a type-1 bottom rule on the first call when none is set, so this getter does not
     * return null, unlike getMidRule.
     */
    public ThresholdRule getBottomRule() {
        if (this.bottomRule == null) {
            this.bottomRule = new ThresholdRule(this.context, 1, null);
        }

        return this.bottomRule;
    }

    public Color getLowColor() {
        return this.lowColors.resolveColor(this.sheet);
    }

    public ThresholdRule getMidRule() {
        return this.midRule;
    }

    public Color getMidColor() {
        return this.midColors.resolveColor(this.sheet);
    }

    /**
     * Same lazy default as getBottomRule, with type 2.
     */
    public ThresholdRule getTopRule() {
        if (this.topRule == null) {
            this.topRule = new ThresholdRule(this.context, 2, null);
        }

        return this.topRule;
    }

    public Color getHighColor() {
        return this.highColors.resolveColor(this.sheet);
    }
}
