package app.chart;

import java.util.List;

/**
 * The data points of one chart series (RenderOptions), in category order. A category with no
 * point reads as null. The layouts ask for a point, the series or the chart under several names;
 * each of those is one line that calls the one doing the work.
 */
class PointSet extends BaseTokenList<CellGraphics> implements RowsRef {
    private final ChartModel chart;
    private final RenderOptions series;

    PointSet(ChartModel chart, RenderOptions series) {
        this.chart = chart;
        this.series = series;
    }

    /** The animation duration the series hands down to its points (RenderOptions.setDuration). */
    private double duration;

    void setDuration(double duration) {
        this.duration = duration;
    }

    /** The series the points belong to. */
    RenderOptions getSeries() {
        return series;
    }

    RenderOptions getChart() { return getSeries(); }
    RenderOptions getElement() { return getSeries(); }

    ChartModel getPageView() {
        return chart;
    }

    /** Adds a point; the point reads its series and chart through this set. */
    @Override
    public void add(CellGraphics point) {
        point.setSource(this);
        super.add(point);
    }

    /** The points themselves, in category order. */
    List<CellGraphics> getPoints() {
        return items;
    }

    CellGraphics getItem(int index) {
        return get(index);
    }

    /** The point of category index, or null when the series has none there. */
    CellGraphics getPointAt(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    CellGraphics getCell(int index) { return getPointAt(index); }
    CellGraphics getPoint(int index) { return getPointAt(index); }
}
