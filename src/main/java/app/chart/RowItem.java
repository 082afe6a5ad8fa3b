package app.chart;

import java.util.ArrayList;

/**
 * One rule row of a shape's rule source (ItemSource): its priority, its type (4 disabled),
 * whether evaluation stops after it, the range it covers and its entries (ItemGroup).
 */
class RowItem {
    int priority;
    int type;
    boolean stopIfTrue;
    Object range;
    private final ArrayList<ItemGroup> entries = new ArrayList<>();

    ArrayList<ItemGroup> getEntries() {
        return entries;
    }
}
