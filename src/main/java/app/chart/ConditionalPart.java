package app.chart;

/**
 * Elapsed time in one unit ([h], [mm], [ss]): the whole hours, minutes or seconds in the serial
 * value, at least as many digits as the code has letters.
 */
class ConditionalPart extends AffixedText {
    private final int unit;
    private final int length;

    /** unit is 0 for hours, 1 for minutes, 2 for seconds. */
    ConditionalPart(EncoderState state, String prefix, String suffix, int unit, int length) {
        super(state, prefix, suffix);
        this.unit = unit;
        this.length = length;
    }

    /** It writes a time field itself, so the value is rounded to the shown seconds first, as for ss. */
    @Override
    public boolean isResolved() {
        return true;
    }

    @Override
    protected void appendBody(StyleConfig style, CalendarDate date, double offset, StringBuilder s) {
        double perDay = this.unit == 0 ? 24.0 : this.unit == 1 ? 1440.0 : 86400.0;
        // rounded to the millisecond first, so 0.999999 of an hour is not cut to 0
        long millis = Math.round(Math.abs(offset) * 86400000.0);
        long count = (long) Math.floor(millis / (86400000.0 / perDay));
        if (offset < 0) {
            s.append('-');
        }
        String text = Long.toString(count);
        for (int i = text.length(); i < this.length; i++) {
            s.append('0');
        }
        s.append(text);
    }
}
