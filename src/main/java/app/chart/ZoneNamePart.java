package app.chart;

/**
 * The AM/PM marker of a date code: the morning text before noon, the afternoon text from noon.
 */
class ZoneNamePart extends AffixedText {
    private final String am;
    private final String pm;

    ZoneNamePart(EncoderState state, String prefix, String suffix, String am, String pm) {
        super(state, prefix, suffix);
        this.am = am;
        this.pm = pm;
    }

    @Override
    protected void appendBody(StyleConfig style, CalendarDate date, double offset, StringBuilder s) {
        s.append(date.getHour() < 12 ? this.am : this.pm);
    }
}
