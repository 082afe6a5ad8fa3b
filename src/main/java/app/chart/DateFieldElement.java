package app.chart;

/**
 * One numeric date field with the text around it. The kind is the field's flag: 1 year, 8 month,
 * 16 day, 32 hour, 64 minute, 128 second. A wide field has two digits, or four for a year; a
 * narrow year has two and other narrow fields as many as they need.
 */
class DateFieldElement extends AffixedText {
    private final int kind;
    private final boolean wide;

    DateFieldElement(EncoderState state, String prefix, String suffix, int kind, boolean wide) {
        super(state, prefix, suffix);
        this.kind = kind;
        this.wide = wide;
    }

    @Override
    protected void appendBody(StyleConfig style, CalendarDate date, double offset, StringBuilder s) {
        int value;
        switch (this.kind) {
            case 1:
                if (this.wide) {
                    s.append(String.format("%04d", date.getYear()));
                    return;
                }
                value = date.getYear() % 100;
                s.append(String.format("%02d", value));
                return;
            case 8:
                value = date.getMonth();
                break;
            case 16:
                value = date.getDay();
                break;
            case 32:
                value = date.getHour();
                break;
            case 64:
                value = date.getMinute();
                break;
            default:
                value = date.getSecond();
                break;
        }
        s.append(this.wide ? String.format("%02d", value) : Integer.toString(value));
    }
}
