package app.chart;

class MarginSnapshot {
    int left;
    int right;
    int top;
    int bottom;
    int padding;

    /**
     * Copies the four edges once. padding is not set and stays 0.
     */
    MarginSnapshot(RangeBounds2 bounds) {
        this.left = bounds.left;
        this.right = bounds.right;
        this.top = bounds.top;
        this.bottom = bounds.bottom;
    }
}
