/*
 * Orders TextNode objects by ascending start position, subtracting one start from the other.
 */
package app.chart;

import java.util.Comparator;

class OrderComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return ((TextNode) first).getStart() - ((TextNode) second).getStart();
    }
}
