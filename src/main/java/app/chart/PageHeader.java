package app.chart;

/**
 * The start of a series (record 0x1003, 12 bytes): the category type (0-1: 0 dates, 1 numbers,
 * 3 text), the value type (2-3: 1 numbers), the category and value counts (4-5, 6-7), the bubble
 * size type (8-9) and count (10-11). Error bars and trend lines are series of their own.
 */
class PageHeader extends RecordBase2 {

    PageHeader() {
        setRecordType(0x1003);
        setDataLength(12);
        data = new byte[12];
        data[0] = 1;
        data[2] = 1;
        data[8] = 1;
    }

    /** A series: text categories when its category reference is literal text. */
    void setSheet(Series series, int chartType) {
        SeriesParser categories = series.getCategoryRef();
        if (categories != null && categories.getKind() == 2) {
            data[0] = 3;
        }
        SeriesParser values = series.getNameRef();
        if (values != null && values.values != null) {
            putShort(4, values.values.size());
            putShort(6, values.values.size());
        }
    }

    /** An error bar or trend line of a series. */
    void setRow(Row2 row) {
        setSheet(row.getSheet(), row.getSheet().getChartType());
    }

    /** The custom error values of a series. */
    void setSeries(SeriesFormat2 series) {
        SeriesParser values = series.getPlusErrorBar() != null ? series.getPlusErrorBar() : series.getMinusErrorBar();
        if (values != null && values.values != null) {
            putShort(6, values.values.size());
        }
    }
}
