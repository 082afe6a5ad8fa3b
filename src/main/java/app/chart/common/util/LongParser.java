package app.chart.common.util;

import app.chart.common.util.config.ConfigSource;

/** Reads whole-number text as a long. */
public final class LongParser {

    private LongParser() {
    }

    /** The long of text ("150", "-42"); NumberFormatException when the text is no whole number. */
    public static long parse(String text, ConfigSource culture) {
        return Long.parseLong(text.trim());
    }
}
