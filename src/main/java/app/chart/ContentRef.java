package app.chart;

/**
 * A trend line's settings (record 0x104B): its type (the line's row index: 0 polynomial,
 * 1 exponential, 2 logarithmic, 3 power, 4 moving average), its order or period (the line's span
 * count), the intercept (not set), whether its label shows the equation, R squared (not shown),
 * and the forward and backward forecasts (none). Plainest form: the line holds no more settings.
 */
class ContentRef extends RecordBase2 {
    private Row2 row;

    ContentRef() {
        setRecordType(0x104B);
    }

    void setRow(Row2 row) {
        this.row = row;
    }

    @Override
    void write(RecordVisitor visitor) {
        data = new byte[28];
        if (row != null) {
            data[0] = (byte) row.getRowIndex();
            data[1] = (byte) row.getSpanCount();
            data[18] = (byte) (row.getElement() != null ? 1 : 0);
        }
        long noIntercept = Double.doubleToLongBits(Double.NaN);
        for (int i = 0; i < 8; i++) {
            data[2 + i] = (byte) (noIntercept >> (8 * i));
        }
        setLength(data.length);
        super.write(visitor);
    }
}
