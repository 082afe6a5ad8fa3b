package app.chart;

import app.chart.common.util.collections.ListUtil;

/** The trendlines of a chart series (RenderOptions), in the order they were added. */
class TrackList extends ListBase<Track> implements AnimatorRef {
    private final ChartModel chart;
    private final RenderOptions series;

    TrackList(ChartModel chart, RenderOptions series) {
        this.chart = chart;
        this.series = series;
    }

    Track getTrack(int index) {
        return get(index);
    }

    void add(Track track) {
        ListUtil.add(items, track);
    }
}
