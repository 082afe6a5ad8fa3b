package app.chart;

/**
 * An iterator over a row table's positions between two bounds, each given as a key (lower,
 * upper; -1 open) and as a position (startPos, endPos). Subclasses walk the positions one way;
 * next returns a negative value once the range is used up.
 */
abstract class IndexRange extends IndexIterator {
    final ColorPalette owner;
    /** For a range over a mapped span (SpanCursor2): the key of each position. */
    final IntTransform transform;
    int lower;
    int startPos;
    int upper;
    int endPos;

    IndexRange(ColorPalette owner, int lowerKey, int startPosition, int upperKey, int endPosition) {
        super(new int[0], 0, -1, -1, false);
        this.owner = owner;
        this.transform = null;
        this.lower = lowerKey;
        this.startPos = startPosition;
        this.upper = upperKey;
        this.endPos = endPosition;
    }

    /** A range over the positions of a span whose keys transform gives. */
    IndexRange(IntTransform transform, int lowerKey, int startPosition, int upperKey, int endPosition) {
        super(new int[0], 0, -1, -1, false);
        this.owner = null;
        this.transform = transform;
        this.lower = lowerKey;
        this.startPos = startPosition;
        this.upper = upperKey;
        this.endPos = endPosition;
    }

    @Override
    public abstract int next();

    /** Puts the walk at value (a position, or the negative end mark) as if next had returned it. */
    protected void setValue(int value) {
    }

    /**
     * The position in lo..hi whose key (transform) is key, or -(insertion point) - 1 when no
     * position has it.
     */
    protected int searchKey(int key, int lo, int hi) {
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int k = transform.transform(mid);
            if (k < key) {
                lo = mid + 1;
            } else if (k > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return -lo - 1;
    }

    @Override
    public abstract void reset();

    /** Moves so that the next position returned is the one of key y1, or the first past it. */
    public void seekTo(int y1) {
        seek(y1);
    }

    @Override
    int nextIndex() {
        int position = next();
        return position < 0 ? -1 : position;
    }

    /** The base constructor sets its own range before owner exists; afterwards this is setBounds. */
    @Override
    void setRange(int firstKey, int lastKey) {
        if (owner != null) {
            setBounds(firstKey, lastKey);
        }
    }

    /** Bounds the walk to the keys lowerKey to upperKey (-1: open) and starts it again. */
    public void setBounds(int lowerKey, int upperKey) {
        lower = lowerKey;
        upper = upperKey;
        if (lowerKey < 0) {
            startPos = owner.neighbor(-1, false);
        } else {
            int p = owner.find(lowerKey, 0);
            startPos = p < 0 ? -p - 1 : p;
        }
        if (upperKey < 0) {
            endPos = owner.neighbor(-1, true);
        } else {
            int p = owner.find(upperKey, 0);
            endPos = p >= 0 ? p : owner.neighbor(-p - 1, true);
        }
        reset();
    }
}
