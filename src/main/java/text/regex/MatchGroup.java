/*
 * Holds a captured value and whether its group matched; EMPTY is the shared instance for groups
 * without a match.
 */
package text.regex;

public class MatchGroup {

    static MatchGroup EMPTY = new MatchGroup("", false);

    private String value;
    private boolean matched;

    public MatchGroup(String value, boolean matched) {
        this.value = value;
        this.matched = matched;
    }

    public boolean isMatched(){
        return this.matched;
    }

    public String getValue(){
        return this.value;
    }
}
