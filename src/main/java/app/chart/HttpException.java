package app.chart;

/**
 * A failed HTTP exchange. The message starts with the status code (or the client's own code:
 * 0 bad URL, 999 other failure, 1005 no base URL), then what the server or the client said.
 */
class HttpException extends RuntimeException {
    HttpException(int code, String message) {
        super(code + ": " + message);
    }

    /** {@code args} are the values the code's message refers to. */
    HttpException(int code, String[] args) {
        this(code, java.util.Arrays.toString(args));
    }
}
