package app.core.lang.compat.system.text.regex.engine;

import java.util.regex.Matcher;

/**
 * The search state of a compiled pattern over one text.
 */
public class PatternMatcher {
    private final Matcher matcher;

    PatternMatcher(Matcher matcher) {
        this.matcher = matcher;
    }

    public boolean find() {
        return this.matcher.find();
    }

    /** Resets and searches from start on. */
    public boolean find(int start) {
        return this.matcher.find(start);
    }

    public String group() {
        return this.matcher.group();
    }

    public String group(int index) {
        return this.matcher.group(index);
    }

    public int groupCount() {
        return this.matcher.groupCount();
    }

    public int start() {
        return this.matcher.start();
    }

    public int end() {
        return this.matcher.end();
    }

    public String replaceAll(String replacement) {
        return this.matcher.replaceAll(replacement);
    }
}
