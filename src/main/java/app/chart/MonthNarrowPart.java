package app.chart;

/**
 * The first letter of a month's name (MMMMM), in the language of the code.
 */
class MonthNarrowPart extends AffixedText {
    MonthNarrowPart(EncoderState state, String prefix, String suffix, int flags) {
        super(state, prefix, suffix);
        this.flags = flags;
    }

    @Override
    protected void appendBody(StyleConfig style, CalendarDate date, double offset, StringBuilder s) {
        s.append(TextPart.render("MMMMM", date, TextPart.localeOf(this.context)));
    }
}
