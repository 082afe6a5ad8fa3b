/*
 * Plain holder of a label, weight, count and untyped child list.
 */
package app.chart;

import java.util.ArrayList;

class ItemInfo {
    String label;
    float weight;
    int count;
    ArrayList children = new ArrayList();
}
