package app.core.lang.compat.system.text.regex.engine;

import java.util.regex.Pattern;

/**
 * A compiled regular expression; the flags are those of java.util.regex.Pattern.
 */
public class CompiledPattern {
    private final Pattern pattern;

    private CompiledPattern(Pattern pattern) {
        this.pattern = pattern;
    }

    public static CompiledPattern compile(String regex, int flags) {
        return new CompiledPattern(Pattern.compile(regex, flags));
    }

    public PatternMatcher matcher(CharSequence text) {
        return new PatternMatcher(this.pattern.matcher(text));
    }

    public String[] split(CharSequence text, int limit) {
        return this.pattern.split(text, limit);
    }
}
