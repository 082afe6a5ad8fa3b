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

    List<PlotSeries> getAllSeries() { return getCells(); }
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
}
