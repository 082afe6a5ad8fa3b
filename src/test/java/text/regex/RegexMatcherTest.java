package text.regex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegexMatcherTest {
    @Test
    public void findsMatchesAndTheirGroups() {
        RegexMatcher regex = new RegexMatcher("(\\w+)@(\\w+)(\\.org)?");
        Match m = regex.match("mail bob@host now, ann@web too");
        assertTrue(m.isFound());
        assertEquals("bob@host", m.getText());
        assertEquals(5, m.getStart());
        assertEquals(8, m.getLength());
        GroupView groups = m.getGroups();
        assertEquals(4, groups.groupCount2());
        assertEquals("bob", groups.getGroup(1).getValue());
        assertTrue(groups.getGroup(2).isMatched());
        // a group that took no part, or an index out of range, gives the shared empty group
        assertSame(MatchGroup.EMPTY, groups.getGroup(3));
        assertSame(MatchGroup.EMPTY, groups.getGroup(9));
        assertSame(MatchGroup.EMPTY, regex.match("nothing here").getGroups().getGroup(0));

        assertEquals("ann@web", regex.match("mail bob@host now, ann@web too", 10).getText());
        MatchList all = regex.findAll("a@b c@d e@f");
        assertEquals(3, all.size());
        assertEquals("e@f", all.get(2).getText());
        assertEquals("a@b", ((Match) all.iterator().next()).getText());
    }

    @Test
    public void collectionMovesPastAnEmptyMatch() {
        MatchList matches = RegexMatcher.collectMatches(new RegexMatcher("a*"), "baa");
        assertEquals(2, matches.size());
        assertEquals(0, matches.get(0).getLength());
        assertEquals("aa", matches.get(1).getText());
        assertEquals(1, matches.get(1).getStart());
        assertEquals(0, new RegexMatcher("a*").findAll("").size());
    }

    @Test
    public void replacesSplitsAndAppliesFlags() {
        assertEquals("x-x-x", new RegexMatcher("\\d+").replace("1-22-333", "x"));
        assertArrayEquals(new String[] {"a", "b", "", ""}, new RegexMatcher(",").split("a,b,,"));

        // 1 ignores case
        assertTrue(RegexMatcher.matchesWithFlags("xABCx", "abc", 1));
        assertFalse(RegexMatcher.matchesWithFlags("xABCx", "abc", 0));
        assertEquals("ABC", RegexMatcher.find("xABCx", "abc", 1).getText());
        // a dot matches a line end in every compiled pattern, but not in matchesFully
        assertTrue(new RegexMatcher("a.b").matches2("a\nb"));
        assertFalse(RegexMatcher.matchesFully("a\nb", "a.b"));
        // matches2 finds anywhere, matchesFully needs the whole text
        assertTrue(new RegexMatcher("b").matches2("abc"));
        assertFalse(RegexMatcher.matchesFully("abc", "b"));
        assertTrue(RegexMatcher.findFirst("abc", "b.").isFound());
    }
}
