package app.chart;

/**
 * Recognises the locale words of date and time text at a position. Token types: 1 and 512 year,
 * 14 month, 16 day, 32 hour, 64 minute, 128 second; any other type is a word to skip.
 */
interface TokenMatcher {
    /** A suffix right after a number that gives it a role (as a year or hour mark), or null. */
    Token matchNumberSuffix(char[] chars, int position, int number);

    /** The length of a date suffix after a number, or 0. */
    int matchDateSuffix(char[] chars, int position);

    /** The length of a time suffix after a number, or 0. */
    int matchTimeSuffix(char[] chars, int position);

    /** A word with its type, value, text and span, or null. */
    Token matchWord(char[] chars, int position);

    /** The length of an AM marker, or 0; on a match the pattern code is appended to pattern. */
    int matchAm(char[] chars, int position, StringBuilder pattern);

    /** The length of a PM marker, or 0; on a match the pattern code is appended to pattern. */
    int matchPm(char[] chars, int position, StringBuilder pattern);

    /** A month name: the month number shifted left by 28, or-ed with the length; 0 for none. */
    int matchMonthName(char[] chars, int position);
}
