package app.core.lang.compat.interop;

import java.util.regex.Pattern;

/**
 * Regular expression options as numbered in the files the library reads: 1 ignore case,
 * 2 multiline, 16 single line (dot matches a line end), 32 ignore pattern whitespace. Other bits
 * have no counterpart and are dropped.
 */
public class RegexFlags {
    public static int toPatternFlags(int options) {
        int flags = 0;
        if ((options & 1) != 0) {
            flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        }
        if ((options & 2) != 0) {
            flags |= Pattern.MULTILINE;
        }
        if ((options & 16) != 0) {
            flags |= Pattern.DOTALL;
        }
        if ((options & 32) != 0) {
            flags |= Pattern.COMMENTS;
        }
        return flags;
    }
}
