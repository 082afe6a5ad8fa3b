package app.chart;

/**
 * The text detail of a connection's sheet info (records 2111 and 2113, with the texts of 2117
 * and 2120). Its size() of 0 tells it apart from a ChartRecord (3) when the detail is written.
 */
class ChartInfo extends SizeProvider {
    int type;
    String text;
    String secondText;
    String thirdText;

    @Override
    int size() {
        return 0;
    }
}
