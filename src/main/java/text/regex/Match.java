package text.regex;

import app.core.lang.compat.system.text.regex.engine.CompiledPattern;
import app.core.lang.compat.system.text.regex.engine.PatternMatcher;

///
/// A Match object provides information about a single match of a regular
/// expression in an input string: where the match starts, how long it is, and
/// what the contents of each capturing group was. MatchList collects Match objects.
public class Match {

    private PatternMatcher matcher;
    private boolean found;
    private CompiledPattern groups;

    /**
     * The matcher must already hold a search result; text is ignored and groups stays null.
     */
    Match(PatternMatcher match, boolean found, String text){
        this.matcher = match;
        this.found = found;
    }

    Match(CompiledPattern groups, String text){
        this.groups = groups;
        this.matcher = this.groups.matcher(text);
        // Searches from the start of text, so found reflects the first match only.
        this.found = this.matcher.find();
    }

    Match(CompiledPattern groups, String text, int index){
        this.groups = groups;
        this.matcher = this.groups.matcher(text);
        // Searches from index onward rather than from 0.
        this.found = this.matcher.find(index);
    }

    public String getText() {
        // Reads from the matcher's last search, so it is meaningful only when isFound() is true,
        // as are getStart() and getLength().
        return this.matcher.group();
    }

    public GroupView getGroups() {
        return new GroupView(this);
    }

    public boolean isFound() {
        return this.found;
    }

    public int getStart() {
        return this.matcher.start();
    }
    public int getLength() {
        return this.matcher.end() - this.matcher.start();
    }

    public int getIndex() {
        return getStart();
    }

    public String getValue() {
        return getText();
    }


    public PatternMatcher getMatcher() {
        return this.matcher;
    }

}
