package app.chart;

class StepIterator extends DelegatingCursor {

    /**
     * Constructor
     */
    StepIterator(ViewConfig cRes, CellCalc access, int row) {
        super(cRes,access);
        this.step = row;
        mark = delegate.getRadius() - 1;
    }

    /** @see ViewConfig#getDepth */
    @Override
    public int getDepth() { return delegate.getOffset(); }

    /**
     * Get the node at the given row. The column argument is ignored,
     * the fixed step of this sequence is used instead.
     */
    @Override
    public NodeView getCellAt(int row, int col) {
        return delegate.getCellAt(row,step);
    }

    /**
     * Move to the given index, using absolute value.
     * @param where an absolute index.
     */
    @Override
    public boolean hasIndex(int where) {
        if (where == position)
            return true;
        position = where-1;
        return isVisible();
    }

    @Override
    public int getMode() { return delegate.getMode(); }

    @Override
    public ViewConfig withIndex(int index) {
        return new ConstantIterator(delegate.getCellAt(index,step),delegate.getMode());
    }

    @Override
    public ViewConfig withSource(CellCalc access) {
        return new StepIterator(delegate.withSource(access),access,step);
    }

    @Override
    public boolean containsPoint(int row, int col) {
        return hasIndex(row);
    }

    /** @see ViewConfig#getFlags */
    @Override
    public int getFlags() { return mark+1; }

    /** @see ViewConfig#withOffset */
    @Override
    public ViewConfig withOffset(int offset) {
        return this;
    }

    /** @see ViewConfig#getSpan */
    @Override
    public int getSpan() { return 1; }

    /** @see ViewConfig#reset */
    @Override
    public void reset() { 
        position = -1; 
        delegate.reset();
    }

    /** @see ViewConfig#getRadius */
    @Override
    public int getRadius() { return mark+1; }

    /** Advance to the next position within the current row. */
    @Override
    public boolean isVisible() {
        if (position == mark) {
            return false;
        } else {
            position ++;
            if (delegate.containsPoint(position,step)) {
                position = delegate.getPadding();
                if (delegate.getHeight() == step) {
                    return true;
                } else {
                    if (position == mark)
                        return false;
                    // We fetch rows and look for the step...
                    for (;;) {
                        if (delegate.getHeight() > step)
                            position ++;
                        if (delegate.containsPoint(position,step)) {
                            position = delegate.getPadding();
                            if (delegate.getHeight() == step) {
                                return true;
                            }
                            if (position == mark)
                                return false;
                        } else {
                            return false;
                        }
                    }
                }
            } else {
                return false;
            }
        }
    }

    /** @see ViewConfig#getCurrent */
    @Override
    public NodeView getCurrent() {
        return delegate.getCurrent();
    }

    /** @see ViewConfig#getHeight */
    @Override
    public int getHeight() { return 0; }

    /** @see ViewConfig#getAnchor */
    @Override
    public int getAnchor() { return position; }

    /** @see ViewConfig#getPadding */
    @Override
    public int getPadding() { return position; }

    /** @see ViewConfig#getMargin */
    @Override
    public int getMargin() { return 0; }

    /** @see ViewConfig#getOffset */
    @Override
    public int getOffset() { return delegate.getOffset(); }

    /** @see ViewConfig#getStride */
    @Override
    public int getStride() { return 0; }

    /** @see ViewConfig#getTotal */
    @Override
    public int getTotal() { return delegate.getTotal(); }

    /** @see ViewConfig#getWeight */
    @Override
    public int getWeight() { return delegate.getTotal(); }

    private int position, mark, step;
}
