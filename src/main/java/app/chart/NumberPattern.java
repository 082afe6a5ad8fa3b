package app.chart;

/** A number format pattern waiting to be registered in a format table (FormatEntry.format). */
class NumberPattern {
    private String pattern;

    void setPattern(String pattern) {
        this.pattern = pattern;
    }

    String getPattern() {
        return pattern;
    }
}
