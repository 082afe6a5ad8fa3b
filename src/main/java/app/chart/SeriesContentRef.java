package app.chart;

/**
 * An error bar's settings (record 0x105B): which bar (the series' style index: 1 x plus ...
 * 3 y plus), the kind of amount (the series' index), whether it has end caps (visible), the
 * amount, and the number of custom values (none).
 */
class SeriesContentRef extends RecordBase2 {
    private SeriesFormat2 series;

    SeriesContentRef() {
        setRecordType(0x105B);
    }

    void setSeries(SeriesFormat2 series) {
        this.series = series;
    }

    @Override
    void write(RecordVisitor visitor) {
        data = new byte[14];
        if (series != null) {
            data[0] = (byte) series.getStyleIndex();
            data[1] = (byte) series.getIndex();
            data[2] = (byte) (series.isVisible() ? 1 : 0);
            long amount = Double.doubleToLongBits(series.getErrorBarAmount());
            for (int i = 0; i < 8; i++) {
                data[4 + i] = (byte) (amount >> (8 * i));
            }
        }
        setLength(data.length);
        super.write(visitor);
    }
}
