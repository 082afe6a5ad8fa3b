package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PatternCompilerTest {
    private static int match(String pattern, boolean ignoreCase, String text, int offset) {
        return PatternCompiler.createMatcher(pattern, ignoreCase).matchAt(text.toCharArray(), offset);
    }

    @Test
    public void findsSubstringWithAndWithoutCase() {
        Matcher m = PatternCompiler.createMatcher("Total", true);
        assertEquals(5, m.length());
        assertEquals(5, m.matchAt("the TOTAL sum".toCharArray(), 4));
        assertEquals(1, match("Total", false, "the TOTAL sum", 4));
        assertEquals(0, match("total", false, "the TOTAL sum", 4));
        assertEquals(5, match("Total", false, "a Total", 2));
    }

    @Test
    public void shortPatternsCountTheLeadingMatch() {
        assertEquals(1, match("ab", false, "ax", 0));
        assertEquals(1, match("ab", false, "xa", 1));
        assertEquals(2, match("AB", true, "ab", 0));
        assertEquals(2, match("abc", true, "ABd", 0));
        assertEquals(4, match("abcd", true, "xABCD", 1));
        assertEquals(0, match("q", true, "x", 0));
        assertEquals(1, match("Q", true, "q", 0));
    }

    @Test
    public void nonAsciiLettersMatchBothCaseForms() {
        assertEquals(1, match("\u00e9", true, "\u00c9", 0));
        assertEquals(3, match("\u00e9t\u00e9", true, "\u00c9T\u00c9", 0));
        assertEquals(6, match("caf\u00e9ab", true, "CAF\u00c9AB", 0));
        // Without anything to fold, the case flag falls back to the exact match.
        assertEquals(2, match("12", true, "12", 0));
        assertEquals(1, match("1-", true, "1=", 0));
    }

    @Test
    public void symbolsAreNotFoldedLikeLetters() {
        assertEquals(1, match("a[", true, "A{", 0));
        assertEquals(5, match("total[1]", true, "TOTAL{1}", 0));
    }

    @Test
    public void longPatternCutByTheEndIsPartial() {
        assertEquals(4, match("abcdef", false, "xabcd", 1));
        assertEquals(4, match("abcdef", true, "xABCD", 1));
        assertEquals(4, match("\u00e9bcdef", true, "\u00c9BCD", 0));
        assertEquals(3, match("abcdef", false, "abcxef", 0));
    }
}
