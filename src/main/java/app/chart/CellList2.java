package app.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The series of a ChartModel chart, in plot order. Each series sits in an axis group (its
 * getRepeat(): 1 primary, 2 secondary); the stacking and bar layouts ask for the series of their
 * own type in a group (getByType, filterByType: the codes they pass are types). The layouts ask
 * for one list or one series under several names; each of those is one line that calls the one
 * doing the work.
 */
class CellList2 implements CellListAccess, Iterable<RenderOptions> {
    private final ArrayList<RenderOptions> items = new ArrayList<>();

    /** The series list of the chart, empty until series are read into it. */
    CellList2(ChartModel chart) {
    }

    int getCount() {
        return items.size();
    }

    RenderOptions getItem(int index) {
        return items.get(index);
    }

    RenderOptions getEntry(int index) { return getItem(index); }
    RenderOptions getElementAt(int index) { return getItem(index); }

    /** The series themselves, in plot order. */
    List<RenderOptions> getItems() {
        return items;
    }

    ArrayList<RenderOptions> getElements() { return items; }
    void add(RenderOptions series) { items.add(series); }
    List<RenderOptions> getSeries() { return getItems(); }

    @Override
    public Iterator<RenderOptions> iterator() {
        return items.iterator();
    }

    /**
     * The series of the axis group whose type is one of codes, in plot order (the stacked area
     * layouts ask for their own type: 1 or 2; getStackGroup for the series' own).
     */
    List<RenderOptions> getByType(int group, int[] codes) {
        ArrayList<RenderOptions> result = new ArrayList<>();
        for (RenderOptions series : items) {
            if (series.getRepeat() == group && contains(codes, series.getType())) {
                result.add(series);
            }
        }
        return result;
    }

    /** The position of series among getByType(group, codes), or -1 when it is not among them. */
    int indexOfByType(RenderOptions series, int group, int[] codes) {
        return getByType(group, codes).indexOf(series);
    }

    /** The series at position among getByType(group, codes). */
    RenderOptions getAtIndex(int position, int group, int[] codes) {
        return getByType(group, codes).get(position);
    }

    /** The first series of the axis group with the layer code, or null when there is none. */
    RenderOptions getFirstByType(int group, int code) {
        List<RenderOptions> found = getByType(group, new int[] {code});
        return found.isEmpty() ? null : found.get(0);
    }

    /** getByType under the bar layouts' name (they ask for their own type: 6, 7 or 8). */
    List<RenderOptions> filterByType(int group, int[] codes) {
        return getByType(group, codes);
    }

    /** The position of series among filterByType(group, codes), or -1 when it is not among them. */
    int indexOfType(RenderOptions series, int group, int[] codes) {
        return filterByType(group, codes).indexOf(series);
    }

    /** How many series of the axis group have the category code: the bars side by side in a slot. */
    int countSlots(int group, int code) {
        return filterByType(group, new int[] {code}).size();
    }

    /** The series of the primary axis group. */
    ArrayList<RenderOptions> getPrimaryElements() {
        return inGroup(1);
    }

    /** The series of the secondary axis group. */
    ArrayList<RenderOptions> getSecondaryElements() {
        return inGroup(2);
    }

    private ArrayList<RenderOptions> inGroup(int group) {
        ArrayList<RenderOptions> result = new ArrayList<>();
        for (RenderOptions series : items) {
            if (series.getRepeat() == group) {
                result.add(series);
            }
        }
        return result;
    }

    /** The chart's category (x) and value (y) labels, and whether it has labels of its own. */
    private final BaseTokenList xLabels = new BaseTokenList();
    private final BaseTokenList yLabels = new BaseTokenList();
    boolean hasCategories;
    boolean hasSeries;

    BaseTokenList getHeader() {
        return xLabels;
    }

    BaseTokenList getFooter() {
        return yLabels;
    }

    /** The category values, in order. */
    ArrayList getCategories() {
        return new ArrayList(xLabels.items);
    }

    /** The series the layout walks (see Margins.normalizeMode): the series list itself. */
    List<RenderOptions> getMode() { return getItems(); }

    /** The category (x) labels and the value (y) labels as lists; the setters replace them. */
    ArrayList getXValues() { return new ArrayList(xLabels.items); }
    ArrayList getYValues() { return new ArrayList(yLabels.items); }

    void setXValues(ArrayList values) {
        xLabels.items.clear();
        xLabels.items.addAll(values);
    }

    void setYValues(ArrayList values) {
        yLabels.items.clear();
        yLabels.items.addAll(values);
    }

    /**
     * The further rows of category labels under the first (multi-level categories), or null when
     * the categories have one level, as they have unless set.
     */
    private Object[] extraLabels;

    Object[] getExtraLabels() { return extraLabels; }

    /** The categories of the secondary axis group: the chart holds one category list for both. */
    ArrayList getSeriesList() { return getCategories(); }

    /** The largest point count of the series: the number of categories the chart spans. */
    int getLabelCount() {
        int max = 0;
        for (RenderOptions series : items) {
            max = Math.max(max, series.getItems().getCount());
        }
        return max;
    }

    private static boolean contains(int[] codes, int code) {
        for (int c : codes) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }
}
