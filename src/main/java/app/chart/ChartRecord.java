package app.chart;

/**
 * The text detail of a connection's sheet info (record 2116). Its size() of 3 tells it apart from
 * a ChartInfo (0) when the detail is written back.
 */
class ChartRecord extends SizeProvider {
    String text;

    @Override
    int size() {
        return 3;
    }
}
