package app.chart;

/** A copy of a style's number format (its code and pattern) taken when the style is described. */
class FormatSnapshot {
    final int code;
    final String pattern;

    FormatSnapshot(FormatEntry format) {
        this.code = format.getCode();
        this.pattern = format.getFormatString();
    }
}
