/*
 * Wraps the text of a date-pattern result in an optional prefix and suffix. resolveWithOffset lets
 * the parent resolve the value first, and only a result of type 7 gets segment 3 replaced by
 * prefix, body and suffix built through appendTo. Subclasses supply just appendBody, and the
 * setters change the wrapping for later calls.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;

/**
 * 在格式化结果前后附加文字。
 *
 */
abstract class AffixedText extends DatePatternParser {

    /**
     * 前缀。
     */
    private String prefix;

    /**
     * 后缀。
     */
    private String suffix;

    public AffixedText(EncoderState state, String prefix, String suffix) {
        super(state);
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public CellValue2 resolveWithOffset(StyleConfig style, CalendarDate date,
                                       double offset, boolean roundingDirection) {
        // The parent always receives false here; the caller's roundingDirection is not passed on.
        CellValue2 detail = super.resolveWithOffset(style, date, offset, false);
        // Results of any other type come back as the parent built them, with no prefix or suffix.
        if (detail.getType() != 7)
            return detail;

        StringBuilder builder = new StringBuilder();
        appendTo(style, date, offset, builder);
        detail.setSegment(3, BuilderStrings.toText(builder));

        return detail;
    }

    protected abstract void appendBody(StyleConfig style, CalendarDate date,
                                   double offset, StringBuilder s);

    public void setPrefix(String value) {
        this.prefix = value;
    }

    public void appendTo(StyleConfig style, CalendarDate date,
            double offset, StringBuilder s) {
        // A null prefix or suffix is skipped, so prefix "(" with a null suffix and body "5" yields
        // "(5".
        if (prefix != null)
            s.append(prefix);

        appendBody(style, date, offset, s);

        if (suffix != null)
            s.append(suffix);
    }

    public void setSuffix(String value) {
        this.suffix = value;
    }
}
