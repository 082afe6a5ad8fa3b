package app.chart;

/** The field list of a text connection: one entry (position, type) per imported column. */
class SeriesList extends ListBase<RowInfo> {

    void add(int position, int type) {
        items.add(new RowInfo(position, type));
    }
}
