/*
 * Orders RuleEntry objects by their value fields through NumberParser2.compare; other types fail
 * the cast.
 */
package app.chart;

import app.chart.common.util.NumberParser2;
import java.util.Comparator;

class ValueComparator implements Comparator {

    @Override
    public int compare(Object obj, Object obj2) {
        return NumberParser2.compare(((RuleEntry) obj).value, ((RuleEntry) obj2).value);
    }
}
