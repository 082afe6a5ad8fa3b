/*
 * Exposes a Match's capture groups by index.
 */
package text.regex;

public class GroupView {
    private Match match;

    public GroupView(Match match){
        this.match = match;
    }

    public int groupCount2(){

        // The +1 counts group 0, the whole match.
        return match.getMatcher().groupCount() + 1;
    }

    public MatchGroup getGroup(int index){
        String result = null;
        if(match.isFound()
                && index <= match.getMatcher().groupCount()
                && index >= 0){
            result = match.getMatcher().group(index);
        }

        // Not found, an index outside 0..groupCount, or a group that did not take part all give
        // the shared EMPTY.
        if (result == null) {
            return MatchGroup.EMPTY;
        }

        return new MatchGroup(result, result != null);
    }
}
