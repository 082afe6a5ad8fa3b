package app.chart;

/**
 * Receives the outcome of parsing cell text: the value (a number or a date), its type and the
 * number format pattern the text implies.
 */
abstract class DateSink {
    private Object value;
    private String pattern;
    /** The built-in number format index of the pattern, -1 when it has none. */
    private int formatIndex = -1;

    public abstract int getType();

    /** The size in bytes of the value as a stored constant. */
    public abstract int getSize();

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setDate(CalendarDate date) {
        this.value = date;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    public void setFormatIndex(int formatIndex) {
        this.formatIndex = formatIndex;
    }

    public void reset() {
        value = null;
        pattern = null;
        formatIndex = -1;
    }
}
