package app.chart;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Matches the month and weekday names (full or abbreviated) and the AM/PM markers of the
 * config's locale, ignoring case. After a number, a date separator ('/', '-' or the locale's) is
 * a date suffix and a time separator (':' or the locale's) a time suffix; no suffix gives a
 * number its role directly.
 */
class DefaultTokenMatcher implements TokenMatcher {
    /** Type of a weekday name, which is skipped. */
    private static final int WEEKDAY = 2;

    private final DateFormatSymbols symbols;
    private final char dateSeparator;
    private final char timeSeparator;

    DefaultTokenMatcher(ExtensionHolder config) {
        Locale locale = config.getReference().getLocale();
        this.symbols = DateFormatSymbols.getInstance(locale);
        this.dateSeparator = config.getParent().getSymbols().getDateSeparator();
        this.timeSeparator = config.getParent().getSymbols().getTimeSeparator();
    }

    @Override
    public Token matchNumberSuffix(char[] chars, int position, int number) {
        return null;
    }

    @Override
    public int matchDateSuffix(char[] chars, int position) {
        char c = chars[position];
        return c == '/' || c == '-' || c == dateSeparator ? 1 : 0;
    }

    @Override
    public int matchTimeSuffix(char[] chars, int position) {
        char c = chars[position];
        return c == ':' || c == timeSeparator ? 1 : 0;
    }

    @Override
    public Token matchWord(char[] chars, int position) {
        String[][] names = {symbols.getWeekdays(), symbols.getShortWeekdays()};
        for (String[] list : names) {
            for (int i = 0; i < list.length; i++) {
                int length = matchName(chars, position, list[i]);
                if (length > 0) {
                    Token token = new Token();
                    token.type = WEEKDAY;
                    token.value = i;
                    token.start = position;
                    token.end = position + length;
                    token.text = new String(chars, position, length);
                    return token;
                }
            }
        }
        return null;
    }

    @Override
    public int matchAm(char[] chars, int position, StringBuilder pattern) {
        return matchMarker(chars, position, symbols.getAmPmStrings()[0], pattern);
    }

    @Override
    public int matchPm(char[] chars, int position, StringBuilder pattern) {
        return matchMarker(chars, position, symbols.getAmPmStrings()[1], pattern);
    }

    @Override
    public int matchMonthName(char[] chars, int position) {
        String[][] names = {symbols.getMonths(), symbols.getShortMonths()};
        for (String[] list : names) {
            for (int i = 0; i < 12; i++) {
                int length = matchName(chars, position, list[i]);
                if (length > 0) {
                    return ((i + 1) << 28) | length;
                }
            }
        }
        return 0;
    }

    private static int matchMarker(char[] chars, int position, String marker, StringBuilder pattern) {
        int length = matchName(chars, position, marker);
        if (length > 0) {
            pattern.append("AM/PM");
        }
        return length;
    }

    /**
     * The length of name when chars hold it at position, ignoring case and not followed by a
     * letter; otherwise 0. A trailing '.' of an abbreviation is optional.
     */
    private static int matchName(char[] chars, int position, String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        if (name.endsWith(".")) {
            int length = matchName(chars, position, name.substring(0, name.length() - 1));
            return length > 0 && position + length < chars.length && chars[position + length] == '.' ? length + 1 : length;
        }
        int end = position + name.length();
        if (end > chars.length || !name.equalsIgnoreCase(new String(chars, position, name.length()))) {
            return 0;
        }
        return end < chars.length && Character.isLetter(chars[end]) ? 0 : name.length();
    }
}
