package c.b.a.ac.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The library's diagnostics, written to the java.util.logging logger named "app".
 */
public class Log {
    private static final Logger LOGGER = Logger.getLogger("app");

    /** True when debug messages are logged. */
    public static boolean isEnabled() {
        return LOGGER.isLoggable(Level.FINE);
    }

    public static void log(String message) {
        LOGGER.fine(message);
    }

    public static void write(String message) {
        LOGGER.fine(message);
    }

    public static void warn(String message) {
        LOGGER.warning(message);
    }

    public static void error(Throwable thrown) {
        LOGGER.log(Level.SEVERE, String.valueOf(thrown), thrown);
    }

    public static void logError(Throwable thrown) {
        error(thrown);
    }

    public static void report(Throwable thrown) {
        error(thrown);
    }

    public static void trace(Throwable thrown) {
        LOGGER.log(Level.FINE, String.valueOf(thrown), thrown);
    }

    /** Logs a warning when a condition that should hold does not. */
    public static void check(boolean condition) {
        if (!condition) {
            LOGGER.warning("Check failed");
        }
    }

    /** The throwable and its stack trace as text. */
    public static String describe(Throwable thrown) {
        StringWriter text = new StringWriter();
        thrown.printStackTrace(new PrintWriter(text));
        return text.toString();
    }

    public static void appendTo(Throwable thrown, StringBuilder builder) {
        builder.append(describe(thrown));
    }
}
