package app.chart;

/**
 * Fractions of a second after "ss": the decimal separator and one to three digits (tenths,
 * hundredths, thousandths), cut from the date's milliseconds.
 */
class FractionalSecond extends AffixedText {
    private final int digits;

    FractionalSecond(EncoderState state, String prefix, String suffix, int digits) {
        super(state, prefix, suffix);
        this.digits = digits;
    }

    @Override
    protected void appendBody(StyleConfig style, CalendarDate date, double offset, StringBuilder s) {
        int millis = date.toLocalDateTime().getNano() / 1000000;
        String text = String.format("%03d", millis);
        s.append(this.context.getSymbols().getSymbols().getDecimalSeparator());
        s.append(text, 0, Math.min(3, this.digits));
        for (int i = 3; i < this.digits; i++) {
            s.append('0');
        }
    }
}
