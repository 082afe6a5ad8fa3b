package app.chart;

/**
 * The stops of a gradient fill, in order, owned by one fill model.
 */
class ByteFilter extends ListBase<ScaledAmount> {
    private final FillModel parent;

    ByteFilter(FillModel parent) {
        this.parent = parent;
    }

    FillModel getParent() {
        return parent;
    }

    /** The workbook the owning fill resolves its colours in. */
    Workbook3 getContext() {
        return parent.context;
    }

    void add(ScaledAmount stop) {
        items.add(stop);
    }

    void insert(int index, ScaledAmount stop) {
        items.add(index, stop);
    }

    /** Replaces the stops by copies of other's, owned by this list. */
    void copyFrom(ByteFilter other, ResourceIdMapper mapper) {
        items.clear();
        for (ScaledAmount stop : other.items) {
            ScaledAmount copy = new ScaledAmount(this);
            copy.merge(stop, mapper);
            items.add(copy);
        }
    }

    /** True when both hold matching stops in the same order. */
    boolean sameAs(ByteFilter other) {
        if (other.getCount() != getCount()) {
            return false;
        }
        for (int i = 0; i < getCount(); i++) {
            if (!get(i).sameAs(other.get(i))) {
                return false;
            }
        }
        return true;
    }
}
