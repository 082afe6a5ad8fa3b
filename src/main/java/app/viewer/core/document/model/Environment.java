package app.viewer.core.document.model;

/**
 * Values of the platform the library runs on.
 */
public final class Environment {
    private Environment() {
    }

    public static String getLineSeparator() {
        return System.lineSeparator();
    }
}
