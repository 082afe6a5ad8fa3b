package app.chart;

/** A number format code as a label formats with it, and whether the short form is asked for. */
public class ValueFormat {
    private final String code;
    private final boolean shortForm;

    public ValueFormat() {
        this("General", false);
    }

    ValueFormat(String code, boolean shortForm) {
        this.code = code == null ? "" : code;
        this.shortForm = shortForm;
    }

    String getCode() {
        return code;
    }

}
