package app.chart;

/**
 * Walks the positions of a span from the end bound down to the start bound, step by step: the
 * reverse of CyclicIndexCounter. Values past the start come back as -(value + 2), which is negative
 * even for -1 (the value past a start of 0).
 */
class ReverseIndexCounter extends IndexRange {
    private int value;
    private final int step;

    ReverseIndexCounter(IntTransform transform, int firstIndex, int startPosition, int lastIndex, int endPosition,
            int step) {
        super(transform, firstIndex, startPosition, lastIndex, endPosition);
        this.step = step;
        reset();
    }

    @Override
    public int next() {
        int v = this.value = this.value - step;
        return (v < startPos) ? -(v + 2) : v;
    }

    @Override
    protected void setValue(int value) {
        this.value = (value < 0) ? -(value + 2) + step : value;
    }

    @Override
    public void reset() {
        this.value = endPos + step;
    }

    /** Moves so that the next position returned is the one of key index, or the first below it. */
    @Override
    public void seek(int index) {
        if (upper > -1 && index >= upper) {
            this.value = endPos + step;
        } else if (index == lower) {
            this.value = startPos + step;
        } else if (index < lower) {
            this.value = startPos;
        } else {
            int p = searchKey(index, startPos, endPos);
            // without the key, the walk goes on from the position below the insertion point
            this.value = (p < 0 ? -p - 2 : p) + step;
        }
    }
}
