/*
 * Walks the entries of an ExternalSheetCache, yielding items whose entry key lies in
 * minKey..maxKey and whose sub-position lies in minSub..maxSub, using one EntryScan per qualifying
 * active entry. moveNext drains the current scan, then seekValid finds the next entry; scanning
 * stops at the first key above maxKey.
 */
package app.chart;

class RangeIterator extends AbstractLayoutItem {

    private boolean direct;
    private EntryScan current;
    private FrameEntry cached;
    private ExternalSheetCache list;
    // -2: exhausted or empty, -1: not started, otherwise position in list.entries
    private int index, minKey, minSub, maxKey, maxSub;

    public RangeIterator(ExternalSheetCache list, int minKey, int minSub, int maxKey, int maxSub,
                         boolean direct) {
        this.list = list;
        index = list.entries.size() < 1 ? -2 : -1;
        this.minKey = minKey;
        this.minSub = minSub;
        this.maxKey = maxKey;
        this.maxSub = maxSub;
        this.direct = direct;
    }

    public RangeIterator(ExternalSheetCache list, boolean direct) {
        // Default bounds span keys 0..1048575 and subs 0..16383.
        this(list, 0, 0, (1 << 20) - 1, (1 << 14) - 1, direct);
    }

    /**
     * Starting at index, returns true on the first active entry with key >= minKey whose scan
     * yields an item; false on a key above maxKey or end of list.
     */
    private boolean seekValid() {
        while (index < list.entries.size()) {
            Index i = (Index) list.entries.get(index);
            if (i.getKey() > maxKey)
                return false;
            if (i.getKey() >= minKey && i.isActive()) {
                current = new EntryScan(i, minSub, maxSub);
                if (current.moveNext())
                    return true;
            }
            index++;
        }
        current = null;
        return false;
    }

    @Override
    public boolean moveNext() {
        // Cleared so getContent wraps the newly reached item.
        cached = null;
        if (index < -1)
            return false;
        // First call tests entry 0 directly, then seeks from entry 1.
        if (index < 0) {
            Index i = (Index) list.entries.get(0);
            if (i.getKey() > maxKey) {
                index = -2;
                return false;
            }
            if (i.getKey() >= minKey && i.isActive()) {
                current = new EntryScan(i, minSub, maxSub);
                if (current.moveNext()) {
                    index = 0;
                    return true;
                }
            }
            index = 1;
            if (seekValid())
                return true;
            index = -2;
            return false;
        }
        if (current.moveNext())
            return true;
        index++;
        if (seekValid())
            return true;
        index = -2;
        return false;
    }

    @Override
    public Object current() {
        return getContent();
    }

    @Override
    public void reset() {
        // Rewinds only when positioned on an entry; at -1 or -2 the state is left unchanged.
        if (index > -1) {
            super.reset();
            index = -1;
        }
    }

    @Override
    public int getKind() {
        return current.getKind();
    }

    @Override
    public FrameEntry getContent() {
        // Otherwise one FrameEntry wrapper is built per step and reused until the next moveNext.
        if (direct)
            return current.getContent();
        if (cached == null)
            cached = new FrameEntry(current.getContent());
        return cached;
    }
}
