package app.chart;

class IndexMapper implements IndexSource {
    private ValueCurve index;

    IndexMapper(Worksheet worksheet) {
        this.index = worksheet.getColumns();
    }

    @Override
    public int mapIndex(int i) {
        // A found entry gives its index, or -1 when invalid; otherwise the segment value for i is
        // returned.
        int position = this.index.indexFor(i);
        if (position > -1) {
            Entry entry = this.index.getItemAt(position);
            return entry.isValid() ? entry.getIndex() : -1;
        }
        return this.index.getSegmentValue(i);
    }
}
