package text.regex;

import app.core.lang.compat.interop.RegexFlags;
import app.core.lang.compat.system.text.regex.engine.CompiledPattern;
import app.core.lang.compat.system.text.regex.engine.PatternMatcher;

import java.util.regex.Pattern;

public class RegexMatcher {

    private CompiledPattern pattern;

    // flag 0x20 is set on every compiled pattern
    public RegexMatcher(String pattern) {
        // Same flag value as the 0x20 OR-ed in by the other constructor.
        this.pattern = CompiledPattern.compile(pattern, 32);
    }
    public RegexMatcher(String pattern, int flags) {
        this.pattern = CompiledPattern.compile(pattern, RegexFlags.toPatternFlags(flags) | 0x20);
    }


    public static Match find(String text, String pattern, int flags) {
        RegexMatcher regex = new RegexMatcher(pattern, flags);
        return regex.match(text);
    }

    /**
     * Each round searches from the end of the previous match. After an empty match the search
     * moves one character forward, e.g. "a*" on "baa" matches empty at 0 and then "aa" at 1. Empty
     * text yields an empty list, even for patterns that match an empty string.
     */
    public static MatchList collectMatches(CompiledPattern pattern, String text) {
        MatchList matches = new MatchList();
        int tail = 0;
        int length = text.length();

        while(tail < length){
            // A new matcher per match lets each stored Match keep its own result, unchanged by
            // later searches.
            PatternMatcher matcher = pattern.matcher(text);

            if(!matcher.find(tail)){
                break;
            }

            matches.add(new Match(matcher, true, text));

            tail = matcher.end();

            // Empty match
            if( tail == matcher.start()){
                tail++;
            }
        }
        return matches;
    }

    public static MatchList collectMatches(RegexMatcher regex, String text) {
        return collectMatches(regex.pattern, text);
    }

    public static Match findFirst(String text, String pattern) {
        RegexMatcher regex = new RegexMatcher(pattern);
        return regex.match(text);
    }

    public static boolean matchesWithFlags(String text, String pattern, int flags) {
        RegexMatcher regex = new RegexMatcher(pattern, flags);
        return regex.matches2(text);
    }

    public static boolean matchesFully(String text, String pattern) {
        // Uses java.util.regex.Pattern directly, without flags or 0x20, and requires the whole
        // text to match.
        return Pattern.compile(pattern).matcher(text).matches();
    }

    public Match match(String text) {
        return new Match(pattern, text);
    }

    public Match match(String text, int index) {
        return new Match(pattern, text, index);
    }

    public String replace(String text, String replacement) {

        PatternMatcher matcher = this.pattern.matcher(text);

        return matcher.replaceAll(replacement);
    }

    public MatchList findAll(String text) {
        return RegexMatcher.collectMatches(this, text);
    }

    public String[] split(String text) {
        return this.pattern.split(text, -1);
    }

    public boolean matches2(String text) {
        PatternMatcher matcher = this.pattern.matcher(text);

        // True if any part of text matches, unlike matchesFully.
        return matcher.find();
    }
}
