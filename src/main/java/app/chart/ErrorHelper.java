/*
 * Static helpers that build FormulaException objects with a status code, a message and an optional
 * cause, and pass pair and date appending straight through to FormatUtil.
 */
package app.chart;

public class ErrorHelper {

    public static FormulaException newException(int statusCode, String message) {
        return new FormulaException(statusCode, message);
    }

    public static FormulaException newExceptionWithCause (int statusCode, String message, Exception cause) {
        return new FormulaException(statusCode, message, cause);
    }

    public static void appendPair(int a, int b, StringBuilder str) {
        FormatUtil.appendPair(a, b, str);
    }

    /**
     * Any Exception thrown by FontRegistry.apply is discarded, so the caller cannot tell whether
     * the text was changed; Errors are not caught and still propagate.
     */
    public static void copyQuietly(PropertyCache source, StyledText text) {
        try {
            FontRegistry.apply(source, text);
        } catch (Exception unused) {
            // failures are ignored
        }
    }

    public static void appendNode(CalendarDate date, StringBuilder builder) {
        FormatUtil.appendNode(date, builder);
    }

    public static void appendNodeName(CalendarDate date, StringBuilder builder) {
        FormatUtil.appendNodeName(date, builder);
    }
}
