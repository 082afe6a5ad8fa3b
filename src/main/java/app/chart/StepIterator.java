package app.chart;

class StepIterator extends DelegatingCursor {

    /**
     * Constructor
     */
    StepIterator(ViewConfig cRes, CellCalc access, int row) {
        super(cRes,access);
        this.step = row;
        mark = delegate.getLimit() - 1;
    }

    /** @see ViewConfig#getLength */
    @Override
    public int getLength() { return delegate.getRowCount(); }

    /**
     * Get the node at the given row. The column argument is ignored,
     * the fixed step of this sequence is used instead.
     */
    @Override
    public Node getItem(int row, int col) {
        return delegate.getItem(row,step);
    }

    /**
     * Move to the given index, using absolute value.
     * @param where an absolute index.
     */
    @Override
    public boolean advanceTo(int where) {
        if (where == position)
            return true;
        position = where-1;
        return advance();
    }

    @Override
    public int getSize() { return delegate.getSize(); }

    @Override
    public ViewConfig elementAt(int index) {
        return new ConstantIterator(delegate.getItem(index,step),delegate.getSize());
    }

    @Override
    public ViewConfig restrictTo(CellCalc access) {
        return new StepIterator(delegate.restrictTo(access),access,step);
    }

    @Override
    public boolean seekTo(int row, int col) {
        return advanceTo(row);
    }

    /** @see ViewConfig#getLimit */
    @Override
    public int getLimit() { return mark+1; }

    /** @see ViewConfig#skipTo */
    @Override
    public ViewConfig skipTo(int offset) {
        return this;
    }

    /** @see ViewConfig#getStep() */
    @Override
    public int getStep() { return 1; }

    /** @see ViewConfig#reset */
    @Override
    public void reset() { 
        position = -1; 
        delegate.reset();
    }

    /** @see ViewConfig#getEnd */
    @Override
    public int getEnd() { return mark+1; }

    /** Advance to the next position within the current row. */
    @Override
    public boolean advance() {
        if (position == mark) {
            return false;
        } else {
            position ++;
            if (delegate.seekTo(position,step)) {
                position = delegate.getCursor();
                if (delegate.getOffset() == step) {
                    return true;
                } else {
                    if (position == mark)
                        return false;
                    // We fetch rows and look for the step...
                    for (;;) {
                        if (delegate.getOffset() > step)
                            position ++;
                        if (delegate.seekTo(position,step)) {
                            position = delegate.getCursor();
                            if (delegate.getOffset() == step) {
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
    public Node getCurrent() {
        return delegate.getCurrent();
    }

    /** @see ViewConfig#getOffset */
    @Override
    public int getOffset() { return 0; }

    /** @see ViewConfig#getPosition */
    @Override
    public int getPosition() { return position; }

    /** @see ViewConfig#getCursor */
    @Override
    public int getCursor() { return position; }

    /** @see ViewConfig#getDepth */
    @Override
    public int getDepth() { return 0; }

    /** @see ViewConfig#getRowCount */
    @Override
    public int getRowCount() { return delegate.getRowCount(); }

    /** @see ViewConfig#getFlags */
    @Override
    public int getFlags() { return 0; }

    /** @see ViewConfig#getTotal */
    @Override
    public int getTotal() { return delegate.getTotal(); }

    /** @see ViewConfig#getCapacity */
    @Override
    public int getCapacity() { return delegate.getTotal(); }

    private int position, mark, step;
}
