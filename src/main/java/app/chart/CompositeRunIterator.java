/*
 * Joins several ViewConfig parts into one view. Each part holds partLength rows, so part i covers
 * rows i*partLength up to (i+1)*partLength-1. The constructor drops parts without a run and folds
 * the bounds of the rest into one set of bounds. Iteration moves through the parts in order:
 * reset, then isVisible, then getCurrent, getPadding or getAnchor. The current part and partIndex
 * hold the iterator position, and each position is shifted back into the joined row space.
 */
package app.chart;

class CompositeRunIterator extends CellUtil
{
    /**
     * A null entry stands for a part with no run. The public constructor writes such nulls into
     * the caller's array too.
     */
    private ViewConfig[] parts;
    private ViewConfig current;
    /**
     * This is the index of the part being iterated. When it equals parts.length, iteration is
     * exhausted.
     */
    private int partIndex;
    private int partLength;
    /**
     * Linear positions are row * columnCount + column, as hasIndex and getAnchor use them.
     */
    private int columnCount;
    /**
     * These hold the joined bounds, or -1 in all four when no part has a run.
     */
    private int firstStart;
    private int firstEnd;
    private int maxStart;
    private int maxEnd;
    
    /**
     * Copies each part through withSource and copies the bounds. The iteration fields keep their
     * defaults, so reset must be called before isVisible or getCurrent.
     */
    CompositeRunIterator(final CompositeRunIterator compositeRunIterator, final CellCalc cellCalc) {
        this.parts = new ViewConfig[compositeRunIterator.parts.length];
        for (int i = 0; i < this.parts.length; ++i) {
            if (compositeRunIterator.parts[i] != null) {
                this.parts[i] = compositeRunIterator.parts[i].withSource(cellCalc);
            }
        }
        this.partLength = compositeRunIterator.partLength;
        this.columnCount = compositeRunIterator.columnCount;
        this.firstStart = compositeRunIterator.firstStart;
        this.firstEnd = compositeRunIterator.firstEnd;
        this.maxStart = compositeRunIterator.maxStart;
        this.maxEnd = compositeRunIterator.maxEnd;
    }
    
    public CompositeRunIterator(final ViewConfig[] parts, final int partLength, final int columnCount) {
        this.parts = parts;
        this.partLength = partLength;
        this.columnCount = columnCount;
        int firstStart = -1;
        int firstEnd = -1;
        int maxStart = -1;
        int maxEnd = Integer.MAX_VALUE;
        // This is the last column index. Once maxStart reaches it, later strides are ignored.
        final int n = columnCount - 1;
        for (int i = 0; i < parts.length; ++i) {
            if ((this.current = parts[i]) != null) {
                final int radius;
                if ((radius = this.current.getRadius()) > -1) {
                    // This is the first row of part i in the joined space. For example, with
                    // partLength 10 and parts [A, null, B], where A has total 1 and B has radius
                    // 7, firstStart is 1 and firstEnd is 7 + 20 = 27.
                    final int n2 = i * partLength;
                    firstEnd = radius + n2;
                    if (firstStart < 0) {
                        // Only the first part with a run sets firstStart. Each later part with a
                        // run overwrites firstEnd, so it ends up coming from the last such part.
                        firstStart = this.current.getTotal() + n2;
                    }
                    // maxEnd starts at Integer.MAX_VALUE and takes the smallest margin. It stops
                    // changing once it is 0 or below.
                    if (maxEnd > 0) {
                        maxEnd = Math.min(this.current.getMargin(), maxEnd);
                    }
                    if (maxStart < n) {
                        maxStart = Math.max(this.current.getStride(), maxStart);
                    }
                }
                else {
                    // parts without any run are dropped
                    parts[i] = null;
                }
            }
        }
        // A negative firstEnd means no part had a run, so every bound is set to -1.
        if (firstEnd < 0) {
            this.maxStart = -1;
            this.maxEnd = -1;
            this.firstEnd = -1;
            this.firstStart = -1;
        }
        else {
            this.firstEnd = firstEnd;
            this.firstStart = firstStart;
            this.maxStart = maxStart;
            this.maxEnd = maxEnd;
        }
        // Starting exhausted makes isVisible return false until reset is called.
        this.partIndex = parts.length;
    }
    
    /**
     * Moves to the next non-null part, resets it, and stops at the first one that is visible. It
     * returns false when it runs past the last part.
     */
    private boolean advancePart() {
        while (++this.partIndex != this.parts.length) {
            if ((this.current = this.parts[this.partIndex]) != null) {
                this.current.reset();
                if (this.current.isVisible()) {
                    return true;
                }
                continue;
            }
        }
        return false;
    }
    
    /**
     * Every non-null part must be locked. An array of only nulls counts as locked, and isReady and
     * isActive follow the same rule.
     */
    @Override
    public boolean isLocked() {
        for (int i = 0; i < this.parts.length; ++i) {
            if (this.parts[i] != null && !this.parts[i].isLocked()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * The row n picks part n / partLength, and the part receives the row inside it. For example,
     * with partLength 10, row 23 becomes row 3 of part 2.
     */
    @Override
    public NodeView getCellAt(final int n, final int n2) {
        final ViewConfig part;
        return (part = this.parts[n / this.partLength]) == null ? null : part.getCellAt(n % this.partLength, n2);
    }
    
    @Override
    public void release(final boolean b) {
        for (int i = 0; i < this.parts.length; ++i) {
            if (this.parts[i] != null) {
                this.parts[i].release(b);
            }
        }
    }
    
    @Override
    public boolean isReady() {
        for (int i = 0; i < this.parts.length; ++i) {
            if (this.parts[i] != null && !this.parts[i].isReady()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Splits a linear index into a row and a column. For example, index 9 with columnCount 4 gives
     * row 2, column 1.
     */
    @Override
    public boolean hasIndex(final int n) {
        return this.containsPoint(n / this.columnCount, n % this.columnCount);
    }
    
    @Override
    public int getMode() {
        return 8;
    }
    
    /**
     * A missing part yields an empty FixedSizeMatrix of columnCount width rather than null.
     */
    @Override
    public ViewConfig withIndex(final int n) {
        final ViewConfig part;
        if ((part = this.parts[n / this.partLength]) == null) {
            return new FixedSizeMatrix(null, 8, 1, this.columnCount);
        }
        return part.withIndex(n % this.partLength);
    }
    
    @Override
    public ViewConfig withSource(final CellCalc cellCalc) {
        return new CompositeRunIterator(this, cellCalc);
    }
    
    /**
     * The first parameter is a joined row and not a part index. It repositions the iterator at
     * that row's part. If that part is null or does not contain the point, iteration continues
     * from the next visible part.
     */
    @Override
    public boolean containsPoint(final int partIndex, final int n) {
        this.partIndex = partIndex / this.partLength;
        this.current = this.parts[this.partIndex];
        if (this.current != null && this.current.containsPoint(partIndex % this.partLength, n)) {
            return true;
        }
        return this.advancePart();
    }
    
    /**
     * This is the total row count across all parts, null ones included.
     */
    @Override
    public int getOffset() {
        return this.partLength * this.parts.length;
    }
    
    /**
     * Every non-null part is offset, and the result is a new composite with one column.
     */
    @Override
    public ViewConfig withOffset(final int n) {
        final ViewConfig[] array = new ViewConfig[this.parts.length];
        for (int i = 0; i < array.length; ++i) {
            if (this.parts[i] != null) {
                array[i] = this.parts[i].withOffset(n);
            }
        }
        return new CompositeRunIterator(array, this.partLength, 1);
    }
    
    @Override
    public int getSpan() {
        return this.columnCount;
    }
    
    /**
     * Works copy-on-write and compares parts by identity. If no part changes, this instance is
     * returned. Otherwise a new composite is built from the rebound parts, and the new constructor
     * recomputes the bounds.
     */
    @Override
    public ViewConfig rebind(final CellCalc cellCalc) {
        for (int i = 0; i < this.parts.length; ++i) {
            if (this.parts[i] != null) {
                final ViewConfig rebound = this.parts[i].rebind(cellCalc);
                if (rebound != this.parts[i]) {
                    // copy on the first changed part, then rebind the rest
                    final ViewConfig[] updated = new ViewConfig[this.parts.length];
                    System.arraycopy(this.parts, 0, updated, 0, i);
                    updated[i] = rebound;
                    ++i;
                    while (i < this.parts.length) {
                        if (this.parts[i] != null) {
                            updated[i] = this.parts[i].rebind(cellCalc);
                        }
                        ++i;
                    }
                    return new CompositeRunIterator(updated, this.partLength, this.columnCount);
                }
                continue;
            }
        }
        return this;
    }
    
    /**
     * With no runs there is nothing to iterate, and partIndex stays at parts.length. Otherwise the
     * first non-null part becomes current and is reset.
     */
    @Override
    public void reset() {
        if (this.firstEnd < 0) {
            return;
        }
        this.partIndex = 0;
        if ((this.current = this.parts[0]) != null) {
            this.current.reset();
        }
        else {
            do {
                ++this.partIndex;
                if (this.partIndex == this.parts.length) {
                    return;
                }
            } while ((this.current = this.parts[this.partIndex]) == null);
            this.current.reset();
        }
    }
    
    @Override
    public int getDepth() {
        return this.getOffset() * this.columnCount;
    }
    
    /**
     * Stays on the current part while it is still visible. Otherwise it advances the same way
     * advancePart does.
     */
    @Override
    public boolean isVisible() {
        if (this.partIndex < this.parts.length) {
            if (this.current.isVisible()) {
                return true;
            }
            while (++this.partIndex != this.parts.length) {
                if ((this.current = this.parts[this.partIndex]) != null) {
                    this.current.reset();
                    if (this.current.isVisible()) {
                        return true;
                    }
                    continue;
                }
            }
        }
        return false;
    }
    
    @Override
    public NodeView getCurrent() {
        return this.current.getCurrent();
    }
    
    @Override
    public int getHeight() {
        return this.current.getHeight();
    }
    
    @Override
    public boolean isEnabled() {
        return false;
    }
    
    /**
     * Gives the current cell's linear index in the joined space. For example, with partLength 10,
     * partIndex 2, padding 3, columnCount 4 and height 1, the result is (20 + 3) * 4 + 1 = 93.
     */
    @Override
    public int getAnchor() {
        return (this.partLength * this.partIndex + this.current.getPadding()) * this.columnCount + this.current.getHeight();
    }
    
    @Override
    public boolean isDirty() {
        return true;
    }
    
    /**
     * This is the current part's row shifted by the rows of the parts before it.
     */
    @Override
    public int getPadding() {
        return this.partLength * this.partIndex + this.current.getPadding();
    }
    
    @Override
    public int getMargin() {
        return this.maxEnd;
    }
    
    @Override
    public boolean isPinned() {
        return false;
    }
    
    /**
     * The view counts as selected only when it has at most one column.
     */
    @Override
    public boolean isSelected() {
        return this.columnCount < 2;
    }
    
    @Override
    public int getRadius() {
        return this.firstEnd;
    }
    
    @Override
    public int getStride() {
        return this.maxStart;
    }
    
    @Override
    public int getTotal() {
        return this.firstStart;
    }
    
    @Override
    public boolean isActive() {
        for (int i = 0; i < this.parts.length; ++i) {
            if (this.parts[i] != null && !this.parts[i].isActive()) {
                return false;
            }
        }
        return true;
    }
}
