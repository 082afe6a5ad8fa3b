/*
 * Ordered list of Match objects in insertion order, iterated through a raw Iterator; getCount is
 * the same as size.
 */
package text.regex;

import java.util.ArrayList;
import java.util.Iterator;

public class MatchList implements Iterable {
    private ArrayList<Match> matches = null;

    public MatchList(){
        this.matches = new ArrayList<Match>();
    }

    public int size(){
        return this.matches.size();
    }

    public int getCount(){
        return size();
    }

    public Match get(int index){
        // An out-of-range index throws, as ArrayList does.
        return this.matches.get(index);
    }
    public void add(Match m){
        this.matches.add(m);
    }

    @Override
    public Iterator iterator() {
        return this.matches.iterator();
    }
}
