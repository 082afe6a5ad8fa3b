/*
 * Narrows a cell walk to the cells that lie in a RectSet. A delegate iterator covers the set's
 * bounding range: a row-block iterator when the range is compact, a cell iterator otherwise.
 * moveNext pulls from it until a cell passes the set's row and point tests. The row from the
 * delegate's getKind is cached in current, so the row test runs only when the row changes.
 */
package app.chart;

/**
 * Iterates over the cells of a rectangle set, skipping cells outside it.
 */
class CompositeIterator extends AbstractLayoutItem {

    /**
     * iterator over the bounding range
     */
    private AbstractLayoutItem delegate;

    private RectSet refinement;

    /**
     * The row of the current item.
     */
    private int current = -1;

    public CompositeIterator(RectSet rsa, Worksheet shs, boolean forward) {
        this.refinement = rsa;
        RangeBounds2 range = rsa.getBounds();
        this.delegate = range.isCompact()
                ? new RowBlockIterator(shs, range.firstRow, range.firstColumn, range.lastRow, forward, 5, false)
                : new CellIterator(shs, range, forward, 5);
    }

    public CompositeIterator(RangeBounds2 range, Worksheet shs, boolean forward) {
        // A single range is wrapped in a new set, so both constructors filter the same way.
        this.refinement = new RectSet();
        this.refinement.addRect(range);

        this.delegate = range.isCompact()
                ? new RowBlockIterator(shs, range.firstRow, range.firstColumn, range.lastRow, forward, 5, false)
                : new CellIterator(shs, range, forward, 5);
    }

    @Override
    public boolean moveNext() {
        if (!this.delegate.moveNext()) {
            return false;
        }

        if (this.current != this.delegate.getKind()) {
            this.current = this.delegate.getKind();
            // A cell on a row outside the set sends the search on with isContentSameRow false, so
            // no point tests run until the row changes.
            if (this.refinement.containsRow(this.current) == false) {
                return this.advance(false);
            }
        }

        if (this.refinement.containsPoint(this.current, this.delegate.getContent().column)) {
            return true;
        }

        // The row is in the set but this column is not, so later cells of the same row are still
        // tested.
        return this.advance(true);
    }

    /**
     * Advance, but starting with new row number
     * @param isContentSameRow when true continues with columns in lastRow
     * @return true if a next item exists.
     */
    private boolean advance(boolean isContentSameRow) {
        // Example: the set covers rows 2 to 3. The cells of row 1 are skipped without point tests,
        // and the first cell of row 2 is tested at once.
        while (this.delegate.moveNext()) {
            if (this.current != this.delegate.getKind()) {
                this.current = this.delegate.getKind();
                if (this.refinement.containsRow(this.current)) {
                    if (this.refinement.containsPoint(this.current, this.delegate.getContent().column)) {
                        return true;
                    }

                    isContentSameRow = true;
                } else {
                    isContentSameRow = false;
                }
            } else if (isContentSameRow && this.refinement.containsPoint(this.current, this.delegate.getContent().column)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gets an object
     * @return the object
     */
    @Override
    public Object current() {
        return this.delegate.getContent().getEntry();
    }

    @Override
    public void reset() {
        super.reset();

        this.delegate.reset();
    }

    @Override
    public int getKind() {
        return this.delegate.getKind();
    }

    @Override
    public FrameEntry getContent() {
        return this.delegate.getContent().getEntry();
    }
}
