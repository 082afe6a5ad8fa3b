package app.chart;

/**
 * Receives the outcome of parsing cell text: the value (a number or a date), its type and the
 * number format pattern the text implies.
 */
abstract class DateSink {
    private Object value;
    private String pattern;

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

    public void reset() {
        value = null;
        pattern = null;
    }
}
