package app.chart;

/**
 * A weekday name (ddd or aaa short, dddd or aaaa long) in the language of the code.
 */
class DayPart extends AffixedText {
    private final boolean longName;

    DayPart(EncoderState state, String prefix, String suffix, boolean longName, int flags) {
        super(state, prefix, suffix);
        this.longName = longName;
        this.flags = flags;
    }

    @Override
    protected void appendBody(StyleConfig style, CalendarDate date, double offset, StringBuilder s) {
        s.append(TextPart.render(this.longName ? "EEEE" : "EEE", date, TextPart.localeOf(this.context)));
    }
}
