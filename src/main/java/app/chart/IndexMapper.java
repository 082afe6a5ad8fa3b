/*
 * Maps an index through the worksheet's column curve. A listed item yields its segment id if
 * active and -1 if not, and an unlisted index falls back to getSegmentValue.
 */
package app.chart;

class IndexMapper implements IndexSource {
    private ValueCurve index;

    IndexMapper(Worksheet worksheet) {
        this.index = worksheet.getColumns();
    }

    @Override
    public int get(int i) {
        int position = this.index.indexFor(i);
        if (position > -1) {
            HorizontalMetric entry = this.index.getItemAt(position);
            return entry.isActive() ? entry.getSegmentId() : -1;
        }
        return this.index.getSegmentValue(i);
    }
}
