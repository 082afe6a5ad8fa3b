package app.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The series of an AutoFitTextItem chart, in plot order, with the chart's category (x) and value
 * (y) label lists. Each series sits in an axis group (getAxisGroup(): 1 primary, 2 secondary).
 * The layouts ask for one series or the list under several names; each of those is one line that
 * calls the one doing the work.
 */
class AxisModel implements ChildListSource, Iterable<PlotSeries> {
    private final ArrayList<PlotSeries> items = new ArrayList<>();
    private final BaseTokenList xLabels = new BaseTokenList();
    private final BaseTokenList yLabels = new BaseTokenList();

    /** The series list of the chart, empty until series are read into it. */
    AxisModel(AutoFitTextItem chart) {
    }

    int getCount() {
        return items.size();
    }

    PlotSeries get(int index) {
        return items.get(index);
    }

    PlotSeries getSeriesAt(int index) { return get(index); }
    PlotSeries getCell(int index) { return get(index); }
    PlotSeries getItem(int index) { return get(index); }
    PlotSeries getModel(int index) { return get(index); }
    PlotSeries getSeries(int index) { return get(index); }

    /** The series themselves, in plot order. */
    ArrayList<PlotSeries> getCells() {
        return items;
    }

    ArrayList<PlotSeries> getAllSeries() { return getCells(); }
    List<PlotSeries> getSeries() { return getCells(); }

    @Override
    public Iterator<PlotSeries> iterator() {
        return items.iterator();
    }

    /** The series of the primary axis group. */
    ArrayList<PlotSeries> getPrimaryCells() {
        return inGroup(1);
    }

    /** The series of the secondary axis group. */
    ArrayList<PlotSeries> getSecondaryCells() {
        return inGroup(2);
    }

    private ArrayList<PlotSeries> inGroup(int group) {
        ArrayList<PlotSeries> result = new ArrayList<>();
        for (PlotSeries series : items) {
            if (series.getAxisGroup() == group) {
                result.add(series);
            }
        }
        return result;
    }

    /** Whether the chart has category (x) and value (y) labels of its own. */
    boolean hasXLabels;
    boolean hasYLabels;

    PlotSeries getAxis(int index) { return get(index); }
    PlotSeries getGroup(int index) { return get(index); }
    List<PlotSeries> getEntries() { return getCells(); }
    List<PlotSeries> getSeriesList() { return getCells(); }

    /** The series whose index (PlotSeries.getIndex) is the one given, or null. */
    PlotSeries getSeriesByIndex(int index) {
        for (PlotSeries series : items) {
            if (series.getIndex() == index) {
                return series;
            }
        }
        return null;
    }

    /** The largest point count of the series: the number of categories the chart spans. */
    int getMaxPointCount() {
        int max = 0;
        for (PlotSeries series : items) {
            max = Math.max(max, series.getPoints().getCount());
        }
        return max;
    }

    /** The series of the axis group whose chart type is one of types, in plot order. */
    List<PlotSeries> getSeriesOfType(int axisGroup, int[] types) {
        ArrayList<PlotSeries> result = new ArrayList<>();
        for (PlotSeries series : items) {
            if (series.getAxisGroup() == axisGroup) {
                for (int type : types) {
                    if (series.getChartType() == type) {
                        result.add(series);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /** The position of the series among getSeriesOfType(axisGroup, types), or -1. */
    int indexOf(PlotSeries series, int axisGroup, int[] types) {
        return getSeriesOfType(axisGroup, types).indexOf(series);
    }

    int indexOfSeries(PlotSeries series, int axisGroup, int[] types) { return indexOf(series, axisGroup, types); }

    /** The series at the position among getSeriesOfType(axisGroup, types), or null. */
    PlotSeries getSeriesAt(int position, int axisGroup, int[] types) {
        List<PlotSeries> list = getSeriesOfType(axisGroup, types);
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    /** The first series of the axis group with the chart type, or null. */
    PlotSeries getFirstSeries(int axisGroup, int type) {
        return getSeriesAt(0, axisGroup, new int[] {type});
    }

    /**
     * The bars one category slot holds for the chart type in the axis group: each clustered (6)
     * series has a bar of its own, while stacked (7) and 100% (8) series share one bar.
     */
    int getClusterCount(int axisGroup, int type) {
        int count = getSeriesOfType(axisGroup, new int[] {type}).size();
        return type == 6 ? count : Math.min(count, 1);
    }

    /**
     * The category labels of the primary and secondary axis groups, the levels above them for
     * multi-level categories (outermost first), and whether their number formats follow the source
     * cells. Column headers are the primary labels, row headers the secondary ones.
     */
    private final ArrayList<CategoryEntry> primaryLabels = new ArrayList<>();
    private final ArrayList<CategoryEntry> secondaryLabels = new ArrayList<>();
    private ArrayList<CategoryEntry>[] primaryGroups = new ArrayList[0];
    private ArrayList<CategoryEntry>[] secondaryGroups = new ArrayList[0];
    boolean primaryLinked = true;
    boolean secondaryLinked = true;
    boolean columnWrap;
    boolean rowWrap;
    /** Whether the labels come from the category entries rather than from the values. */
    boolean useCustomLabels;
    boolean categoryMode;
    /** Set by prepareChildren / prepareChildrenAlt: the labels are dates on a time scale. */
    boolean timeScale;
    boolean altTimeScale;

    ArrayList<CategoryEntry> getPrimaryLabels() {
        return primaryLabels;
    }

    ArrayList<CategoryEntry> getSecondaryLabels() {
        return secondaryLabels;
    }

    ArrayList<CategoryEntry>[] getPrimaryGroups() {
        return primaryGroups;
    }

    ArrayList<CategoryEntry>[] getSecondaryGroups() {
        return secondaryGroups;
    }

    ArrayList<CategoryEntry>[] getSeriesLabels() { return getPrimaryGroups(); }
    ArrayList<CategoryEntry>[] getSeriesLists() { return getPrimaryGroups(); }
    ArrayList<CategoryEntry> getColumnHeaders() { return getPrimaryLabels(); }
    ArrayList<CategoryEntry>[] getColumnHeaderLevels() { return getPrimaryGroups(); }
    ArrayList<CategoryEntry> getRowHeaders() { return getSecondaryLabels(); }
    ArrayList<CategoryEntry>[] getRowHeaderLevels() { return getSecondaryGroups(); }
    ArrayList<CategoryEntry> getChildren() { return getPrimaryLabels(); }
    ArrayList<CategoryEntry> getChildrenAlt() { return getSecondaryLabels(); }

    void prepareChildren() {
        timeScale = isTimeScale(primaryLabels);
    }

    void prepareChildrenAlt() {
        altTimeScale = isTimeScale(secondaryLabels);
    }

    private static boolean isTimeScale(ArrayList<CategoryEntry> labels) {
        for (CategoryEntry entry : labels) {
            if (!entry.isDate()) {
                return false;
            }
        }
        return !labels.isEmpty();
    }

    /** The primary categories as value, source format and link, in order. */
    ArrayList<CategoryLabel> getItems() {
        ArrayList<CategoryLabel> result = new ArrayList<>();
        for (CategoryEntry entry : primaryLabels) {
            result.add(new CategoryLabel(entry.getValue(), entry.getFormat(), primaryLinked));
        }
        return result;
    }

    /** The category values, in order. */
    ArrayList getCategories() {
        return new ArrayList(xLabels.items);
    }

    /** The categories of the secondary axis group: the chart holds one category list for both. */
    ArrayList getSecondaryCategories() { return getCategories(); }

    // The names BarLayout asks these by.
    ArrayList getPrimaryCategories() { return getCategories(); }
    ArrayList getPrimaryList() { return getCategories(); }
    ArrayList getSecondaryList() { return getSecondaryCategories(); }
    ArrayList getLabels() { return getCategories(); }
    ArrayList getRows() { return getCategories(); }
    /** The bars one category slot holds for the clustered columns (14) of the axis group: one a series. */
    int countCategories(int axisGroup) { return countSeries(axisGroup, 14); }
    int getCategoryCount() { return getMaxPointCount(); }
    List<PlotSeries> getChildList() { return getCells(); }
    List<PlotSeries> getModels() { return getCells(); }
    List<PlotSeries> getSeriesOfGroup(int axisGroup, int[] types) { return getSeriesOfType(axisGroup, types); }
    List<PlotSeries> getSeriesOfTypes(int axisGroup, int[] types) { return getSeriesOfType(axisGroup, types); }
    List<PlotSeries> selectCells(int axisGroup, int[] types) { return getSeriesOfType(axisGroup, types); }
    List<PlotSeries> findCells(int axisGroup, int[] types) { return getSeriesOfType(axisGroup, types); }
    List<PlotSeries> getCellsFor(int axisGroup, int[] types) { return getSeriesOfType(axisGroup, types); }
    List<PlotSeries> filterCells(int axisGroup, int[] types) { return getSeriesOfType(axisGroup, types); }
    int indexOfCell(PlotSeries series, int axisGroup, int[] types) { return indexOf(series, axisGroup, types); }

    /** The number of series of the axis group with the chart type. */
    int countSeries(int axisGroup, int type) {
        return getSeriesOfType(axisGroup, new int[] {type}).size();
    }

    int countCells(int axisGroup, int type) { return countSeries(axisGroup, type); }
    int countSeriesOfType(int axisGroup, int type) { return countSeries(axisGroup, type); }
    int computeSpan(int axisGroup, int type) { return countSeries(axisGroup, type); }

    /** The list is live (series are read into it as they come), so there is nothing to redo. */
    void refresh() {
    }

    /**
     * The category (x) and value (y) label lists as plain lists, which the layout trims
     * (ListOps.clampAxis, clampEnd) before it validates the chart; setting one replaces the
     * labels.
     */
    ArrayList getXRange() {
        return new ArrayList(xLabels.items);
    }

    ArrayList getYRange() {
        return new ArrayList(yLabels.items);
    }

    void setXRange(ArrayList labels) {
        xLabels.items = new ArrayList(labels);
    }

    void setYRange(ArrayList labels) {
        yLabels.items = new ArrayList(labels);
    }

    /** The category labels. */
    @Override
    public BaseTokenList getXLabels() {
        return xLabels;
    }

    /** The value labels. */
    @Override
    public BaseTokenList getYLabels() {
        return yLabels;
    }

    /** Whether a series draws markers, so the legend keys are icons (line plus marker). */
    boolean hasIcons() {
        for (PlotSeries series : this) {
            if (series.showsMarker()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value labels that carry a source format of their own: none, so value labels take the
     * axis's number format.
     */
    ArrayList<CategoryLabel> getValueLabels() {
        return new ArrayList<>();
    }
}
