package io.buffer;

import java.util.Locale;

/**
 * Process-wide settings. Properties are read from the system properties.
 */
public class Settings {
    /**
     * When set, archives read from a stream record each entry's offset and seek back to it,
     * instead of keeping small entries in memory and scanning again for the others.
     */
    public static boolean seekableStreams = false;

    /** The locale used when a language id names no known locale. */
    public static Locale defaultLocale = Locale.getDefault();

    public static String getProperty(String key) {
        return System.getProperty(key);
    }
}
