package app.chart;

/**
 * A field in a shape's text (a page number or a date, say): its kind and the format its text is
 * drawn with.
 */
class TextField {

    /** The field type; the layout gives types 2 and 3 their own alignment. */
    int kind;
    private final TextFormat format;

    TextField(int kind, TextFormat format) {
        this.kind = kind;
        this.format = format;
    }

    TextFormat getFormat() {
        return format;
    }
}
