package app.chart;

/**
 * The library's unchecked error, with a numeric code that tells its kind (18 marks an I/O
 * failure, for example).
 */
public class FormulaException extends RuntimeException {
    private final int code;

    public FormulaException(int code, String message) {
        super(message);
        this.code = code;
    }

    public FormulaException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
