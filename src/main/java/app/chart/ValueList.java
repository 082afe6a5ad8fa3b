/*
 * A list of ShapeGuide entries reached by position or by key. lookupValue scans in order and
 * returns the value of the first entry whose key equals the given one, or 0.0 when none does.
 * addEntry reports size minus one after adding.
 */
package app.chart;

import app.chart.common.util.CollectionUtils;
import java.util.Iterator;

public class ValueList extends BaseTokenList {

    @Override
    public ShapeGuide get(int index) {
        return (ShapeGuide)items.get(index);
    }

    double lookupValue(Object key) {
        Iterator iter = items.iterator();
        for (;
             iter.hasNext();
             ) {
            ShapeGuide cache = (ShapeGuide)iter.next();
            if (cache.getKey().equals(key)) return cache.getValue();
        }
        return 0.0D;
    }

    int addEntry(ShapeGuide entry) {
        CollectionUtils.add(items, entry);
        return items.size() - 1;
    }
}
