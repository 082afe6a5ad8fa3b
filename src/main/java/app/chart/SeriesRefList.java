package app.chart;

/**
 * A chart's default series values for the stock chart types (SeriesCollection takes item 0 for
 * the volume series and item 1 for the price series); both start empty (not valid).
 */
class SeriesRefList extends BaseTokenList<SeriesParser> {

    SeriesRefList(Workbook2 chart) {
        add(new SeriesParser(chart));
        add(new SeriesParser(chart));
    }

    SeriesParser getItem(int index) {
        return get(index);
    }
}
