/*
 * Merges child cursors into one cursor that walks the cells of a rows × cols grid in row-major
 * order. It keeps the current position in minRow and minCol as the smallest position any child
 * offers. Cell children seek on (row, col), column children seek by column and are restarted for
 * each row, and row children seek by row and stand at the candidate column. containsPoint seeks to
 * the first position at or after a cell and isVisible steps past the current one; both share the
 * started, finished and count bookkeeping through the three update helpers. Row and column bounds
 * are computed lazily and cached.
 */
package app.chart;

import c.b.a.ac.util.ArrayHelper;

class GridCursor extends CompositeMatcher {

    /**
     * Column of the current position: cols while no child has been merged, and read by getHeight
     * and getAnchor.
     */
    private int minCol;
    /**
     * Grid width, used to split and build linear cell indexes and as the column sentinel.
     */
    private int cols;
    /**
     * True once computeBounds has filled the four cached bounds; the copy constructor carries it
     * over, so a copy does not recompute them.
     */
    private boolean ready;
    /**
     * Row bounds returned by getTotal and getRadius: the full 0..rows-1 range when column children
     * exist, otherwise the smallest non-negative getTotal and the largest getRadius among the
     * children.
     */
    private int lowKey;
    private int highKey;
    /**
     * Column bounds returned by getMargin and getStride: taken from the children's getMargin and
     * getStride only when there are column children and no row children, otherwise 0..cols-1.
     */
    private int lowLimit;
    private int highLimit;
    /**
     * Row of the current position: rows while no child has been merged, and -1 after reset.
     */
    private int minRow;
    /**
     * End of the column children and start of the row children; equal to children.length when
     * there are no row children.
     */
    private int sourceCount;
    private int rows;
    /**
     * End of the cell children and start of the column children; column children exist only when
     * sourceCount > startIndex.
     */
    private int startIndex;

    /**
     * Combines child cursors into one cursor over a grid of rows and columns.
     * Children before startIndex seek on cells, children from startIndex up to
     * sourceCount seek on columns and the remaining children seek on rows.
     */

    public GridCursor(ViewConfig[] cursors, CombineStrategy strategy, CellCalc tuple,
    		int rows, int cols, int startIndex, int dimension) {
        super(cursors, strategy, tuple);

        this.rows = rows;
    	this.cols = cols;
    	this.startIndex = startIndex;
    	sourceCount = dimension;
    	// Bounds are left for the first rebind or bounds getter to compute.
    	ready = false;
    }

    // Takes a column-seeking child's position into the current minimum.
    private void updateMin(int row, int col, int index) {
        // A child in an earlier row becomes the sole minimum, so started flags from count up to
        // its index are cleared, because those children sat at the old, larger position. count
        // then moves to this child.
        if(this.minRow > row) {
            this.minRow = row;
            this.minCol = col;
            this.started[index] = true;
            if(this.count >= index) {
                return;
            }
            ArrayHelper.fill(this.started, this.count, index, false);
        } else {
            // In the same or a later row only the column is compared. A larger column leaves the
            // child off the minimum, an equal one joins it without moving count, and a smaller one
            // lowers minCol.
            if(col > this.minCol) {
                this.started[index] = false;
                return;
            }

            this.started[index] = true;
            if(col >= this.minCol) {
                return;
            }

            this.minCol = col;
            if(this.count >= index) {
                return;
            }
            ArrayHelper.fill(this.started, this.count, index, false);
        }

        // count is the lowest index of a child at the minimum and every started flag below it is
        // false, which lets callers report a match as count < children.length.
        this.count = index;
    }

    // Takes a cell-seeking child's position into the current minimum.
    private void updateFromSource(ViewConfig source, int index) {
        // Compares the child's (row, col) with the minimum in row-major order, reading the column
        // only when the row does not decide. With a minimum of (2, 5), a child at (2, 3) becomes
        // the new minimum and a child at (3, 0) is left off it.
        int row = source.getPadding();
        int col;
        if(row == this.minRow) {
            col = source.getHeight();
            if(col == this.minCol) {
                this.started[index] = true;
                return;
            }

            if(col > this.minCol) {
                this.started[index] = false;
                return;
            }
        } else {
            if(row < this.minRow) {
                this.minRow = row;
                col = source.getHeight();
            } else {
            	this.started[index] = false;
            	return;
            }
        }

        // Reached only for a strictly smaller position, which replaces the minimum; children
        // between count and this index no longer sit at it.
        this.minCol = col;
        this.started[index] = true;
        if(this.count < index) {
            ArrayHelper.fill(this.started, this.count, index, false);
            this.count = index;
        }
    }

    // Takes a row-seeking child's position into the current minimum.
    private void updateMax(int row, int col, int index) {
        // A row child stands in its own row at the candidate column, so a later row leaves it off
        // the minimum. In the minimum row it counts as started whatever the column, and only a
        // smaller column lowers minCol. An earlier row replaces the whole minimum.
        if(row > this.minRow) {
            this.started[index] = false;
        } else {
            this.started[index] = true;
            if(row < this.minRow) {
                this.minRow = row;
                this.minCol = col;
                if(this.count >= index) {
                    return;
                }
            } else {
                if(col >= this.minCol) {
                    return;
                }

                this.minCol = col;
                if(this.count >= index) {
                    return;
                }
            }

            ArrayHelper.fill(this.started, this.count, index, false);
            this.count = index;
        }

    }

    // Restarts the column-seeking children at the beginning of the current row.
    private void advanceFrom() {
        // minRow is already chosen by the caller, so column children are rewound with reset(),
        // read afresh through isVisible and compared by column only. count restarts at startIndex.
        this.count = this.startIndex;

        for(int index = this.startIndex; index < this.sourceCount; ++index) {
            ViewConfig source = this.children[index];
            source.reset();
            if(source.isVisible()) {
                // finished marks a child that still has an entry. A child with a larger column is
                // not at the minimum and only moves count past itself when count points at it.
                this.finished[index] = true;
                int col = source.getHeight();
                if(col == this.minCol) {
                    this.started[index] = true;
                    continue;
                }

                if(col < this.minCol) {
                    this.minCol = col;
                    this.started[index] = true;
                    if(this.count < index) {
                        ArrayHelper.fill(this.started, this.count, index, false);
                        this.count = index;
                    }
                    continue;
                }

                if(this.count == index) {
                    ++this.count;
                }
            } else {
                this.finished[index] = false;
                this.started[index] = false;
                if(this.count == index) {
                    ++this.count;
                }
            }
        }

    }

    // Computes the row and column bounds from the children once.
    private void computeBounds() {

    	// ready is set first, so the getters that call this never run it again.
    	this.ready = true;
    	// With column children the row range is fixed to the whole grid, 0 to rows - 1.
    	if(this.sourceCount > this.startIndex) {
    		this.lowKey = 0;
    		this.highKey = this.rows - 1;
	        // Without row children the column range is merged from the children, with a negative
	        // margin treated as unknown. Margins 5, -1, 3 give lowLimit 5, then still 5, then 3. A
	        // negative first margin is replaced by the next child's value.
	        if(this.sourceCount >= this.children.length) {
	            ViewConfig first = this.children[0];
	            this.lowLimit = first.getMargin();
	            this.highLimit = first.getStride();
	
	            for(int index = 1; index < this.children.length; ++index) {
	                ViewConfig source = this.children[index];
	                int bound = source.getMargin();
	                if(this.lowLimit < 0) {
	                    this.lowLimit = bound;
	                } else if(bound > -1 && bound < this.lowLimit) {
	                    this.lowLimit = bound;
	                }
	
	                this.highLimit = Math.max(this.highLimit, source.getStride());
	            }
	
	            return;
	        }
	
	        // Column and row children together give the full column range.
	        this.lowLimit = 0;
	        this.highLimit = this.cols - 1;
	        return;
    	} else {
    		// Without column children every column is allowed, and the row range is merged from
    		// getTotal and getRadius under the same negative-as-unknown rule.
    		this.lowLimit = 0;
    		this.highLimit = this.cols - 1;
    	}
    	
        ViewConfig first = this.children[0];
        this.lowKey = first.getTotal();
        this.highKey = first.getRadius();

        for(int index = 1; index < this.children.length; ++index) {
            ViewConfig source = this.children[index];
            int key = source.getTotal();
            if(this.lowKey < 0) {
                this.lowKey = key;
            } else if(key > -1 && key < this.lowKey) {
                this.lowKey = key;
            }

            this.highKey = Math.max(this.highKey, source.getRadius());
        }

    }

    @Override
    public boolean hasIndex(int index) {
        // Splits a linear cell index into row and column and seeks there; with cols = 10, index 23
        // becomes row 2, column 3.
        return this.containsPoint(index / this.cols, index % this.cols);
    }

    @Override
    public ViewConfig withIndex(int index) {
        // With row children the result wraps this cursor in an IndexCursor. Otherwise each child
        // is narrowed to the index on its own, and the results are recombined with the same
        // strategy and context.
        if(this.sourceCount < this.children.length) {
            return new IndexCursor(this, this.context, index);
        }

        ViewConfig[] cursors = new ViewConfig[this.children.length];
        for(int i = 0; i < this.children.length; ++i) {
            cursors[i] = this.children[i].withIndex(index);
        }

        return new SequenceView(cursors, this.strategy, this.context);
    }

    @Override
    public ViewConfig withSource(CellCalc tuple) {
        // The copy gets children and strategy cloned for the new tuple and keeps the grid shape
        // and any computed bounds.
        return new GridCursor(this, tuple);
    }

    @Override
    public boolean containsPoint(int row, int col) {
        // Asking again for the current position answers true at once without moving any child.
        if(this.minRow != row || this.minCol != col) {
            // A fresh search starts from the sentinel (rows, cols), which lies past every cell, so
            // the first matching child becomes the minimum.
            this.cachedResult = null;
            this.minRow = this.rows;
            this.minCol = this.cols;
            this.count = 0;

            int index;
            ViewConfig source;
            // Cell children seek on the exact cell and report where they landed through getPadding
            // and getHeight.
            for(index = 0; index < this.startIndex; ++index) {
                source = this.children[index];
                if(source.containsPoint(row, col)) {
                    this.finished[index] = true;
                    this.updateFromSource(source, index);
                } else {
                    // A child with no match is excluded. count moves past it only when it is the
                    // first candidate, so count stays at the lowest index that may hold the
                    // minimum.
                    this.finished[index] = false;
                    this.started[index] = false;
                    if(this.count == index) {
                        ++this.count;
                    }
                }
            }

            if(this.sourceCount > this.startIndex) {
                // Column children seek by column and are placed in the requested row at the column
                // they land on.
                for(index = this.startIndex; index < this.sourceCount; ++index) {
                    source = this.children[index];
                    if(source.hasIndex(col)) {
                        this.finished[index] = true;
                        this.updateMin(row, source.getHeight(), index);
                    } else {
                        this.finished[index] = false;
                        this.started[index] = false;
                        if(this.count == index) {
                            ++this.count;
                        }
                    }
                }
            }

            if(this.sourceCount < this.children.length) {
                // Row children seek by row and are placed at the requested column in the row they
                // land on.
                for(index = this.sourceCount; index < this.children.length; ++index) {
                    source = this.children[index];
                    if(source.hasIndex(row)) {
                        this.finished[index] = true;
                        this.updateMax(source.getPadding(), col, index);
                    } else {
                        this.finished[index] = false;
                        this.started[index] = false;
                        if(this.count == index) {
                            ++this.count;
                        }
                    }
                }
            }

            // If no child lies in the requested row and column children exist, the next position
            // is clamped to the start of the following row, because column children are restarted
            // for each row. For example, a query in row 4 whose nearest cell child is in row 7
            // gives minRow 5 and minCol cols, the flags from the further minimum are cleared, and
            // advanceFrom places the column children.
            if(this.minRow > row && this.sourceCount > this.startIndex) {
                if(this.minRow > row + 1) {
                    this.minRow = row + 1;
                    if(this.count < this.children.length) {
                        ArrayHelper.fill(this.started, this.count, this.children.length, false);
                    }

                    this.minCol = this.cols;
                }

                this.advanceFrom();
                return true;
            } else {
                // Otherwise the seek succeeds when some child sits at the minimum.
                return this.count < this.children.length;
            }
        } else {
            return true;
        }
    }

    @Override
    public int getOffset() {
        // Row count; getSpan gives the column count and getDepth their product.
        return this.rows;
    }

    @Override
    public ViewConfig withOffset(int index) {
        // With column children the result is a GridColumnCursor over this cursor; otherwise each
        // child is offset separately and recombined as in withIndex.
        if(this.sourceCount > this.startIndex) {
            return new GridColumnCursor(this, this.context, index);
        }

        ViewConfig[] cursors = new ViewConfig[this.children.length];
        for(int i = 0; i < this.children.length; ++i) {
            cursors[i] = this.children[i].withOffset(index);
        }

        return new SequenceView(cursors, this.strategy, this.context);
    }

    @Override
    public int getSpan() {
        return this.cols;
    }

    @Override
    public ViewConfig rebind(CellCalc tuple) {
        // Bounds must be ready before copying, so the copy carries them over. The copy gets a null
        // tuple; the new tuple is applied only by the FilteredCursor, which wraps it with a
        // TileIndex built from lastMatch, both bound pairs and the grid size.
        if(!this.ready)
            this.computeBounds();
        GridCursor copy = new GridCursor(this, null);
        TileIndex bounds = new TileIndex(copy, this.lastMatch, this.lowKey, this.lowLimit,
                this.highKey, this.highLimit, this.rows, this.cols);
        return new FilteredCursor(copy, bounds, tuple);
    }

    @Override
    public boolean isVisible() {
        // A pending lastIndex means one child is handled before normal stepping; every path out of
        // this branch clears it.
        if(this.lastIndex > -1) {
            ViewConfig source = this.children[this.lastIndex];
            // A pinned child that is still finished resumes at its column in the current row.
            // Otherwise the walk moves to the next row and, while rows remain, rewinds the child
            // and resumes at its first column there.
            if(source.isPinned()) {
                if(this.finished[this.lastIndex]) {
                    this.lastIndex = -1;
                    return this.containsPoint(this.minRow, source.getHeight());
                }

                ++this.minRow;
                if(this.minRow < this.rows) {
                	source.reset();
                    if(source.isVisible()) {
                        this.lastIndex = -1;
                        return this.containsPoint(this.minRow, source.getHeight());
                    }
                }
            } else if(source.isSelected()) {
                if(this.finished[this.lastIndex]) {
                    this.lastIndex = -1;
                    return this.containsPoint(source.getPadding(), 0);
                }
            } else if(this.finished[this.lastIndex]) {
                this.lastIndex = -1;
                return this.containsPoint(source.getPadding(), source.getHeight());
            }

            // A child with no entry left ends the walk.
            this.lastIndex = -1;
            return false;
        } else {
            // Normal step: the candidate is the cell right after the current position. With rows =
            // 3 and cols = 4, (1, 3) moves to (2, 0) with nextRow set, and (2, 3) ends the walk.
            // After reset(), (-1, cols) moves to (0, 0).
            this.cachedResult = null;
            int col = this.minCol + 1;
            int row = this.minRow;
            boolean nextRow;
            if(col >= this.cols) {
                ++row;
                if(row >= this.rows) {
                    return false;
                }

                col = 0;
                nextRow = true;
            } else
                nextRow = false;

            // The minimum is rebuilt from the sentinel, as in containsPoint.
            this.minRow = this.rows;
            this.minCol = this.cols;
            this.count = 0;

            int index;
            ViewConfig source;
            // Cell children that were at the old minimum are advanced and those that ran out stay
            // excluded. Those still ahead of the minimum keep their position and are merged again.
            for(index = 0; index < this.startIndex; ++index) {
                source = this.children[index];
                if(this.started[index]) {
                    if(!source.isVisible()) {
                        this.finished[index] = false;
                        this.started[index] = false;
                        if(this.count == index) {
                            ++this.count;
                        }
                    } else {
                        this.updateFromSource(source, index);
                    }
                } else if(!this.finished[index]) {
                    if(this.count == index) {
                        ++this.count;
                    }
                } else {
                    this.updateFromSource(source, index);
                }
            }

            if(this.sourceCount > this.startIndex) {
                for(index = this.startIndex; index < this.sourceCount; ++index) {
                    source = this.children[index];
                    // On a new row every column child is rewound and read from its first entry;
                    // within the same row column children follow the same three cases as the cell
                    // children.
                    if(nextRow) {
                    	source.reset();
                        if(source.isVisible()) {
                            this.finished[index] = true;
                            this.updateMin(row, source.getHeight(), index);
                        } else {
                            this.finished[index] = false;
                            this.started[index] = false;
                            if(this.count == index) {
                                ++this.count;
                            }
                        }
                    } else if(this.started[index]) {
                        if(source.isVisible()) {
                            this.updateMin(row, source.getHeight(), index);
                        } else {
                            this.finished[index] = false;
                            this.started[index] = false;
                            if(this.count == index) {
                                ++this.count;
                            }
                        }
                    } else if(this.finished[index]) {
                        this.updateMin(row, source.getHeight(), index);
                    } else if(this.count == index) {
                        ++this.count;
                    }
                }
            }

            // Row children are consulted only when the step crossed into a new row or nothing was
            // found in the current one, and only if there are any; otherwise the result is decided
            // here.
            if(!nextRow && this.minRow <= row || this.sourceCount >= this.children.length) {
                // Same clamp to the next row as in containsPoint.
                if(this.minRow > row && this.sourceCount > this.startIndex) {
                    if(this.minRow > row + 1) {
                        this.minRow = row + 1;
                        if(this.count < this.children.length) {
                            ArrayHelper.fill(this.started, this.count, this.children.length, false);
                        }

                        this.minCol = this.cols;
                    }

                    this.advanceFrom();
                    return true;
                }

                return this.count < this.children.length;
            } else {
                // Row children follow the same three cases and are placed at the candidate column.
                for(index = this.sourceCount; index < this.children.length; ++index) {
                    source = this.children[index];
                    if(this.started[index]) {
                        if(!source.isVisible()) {
                            this.finished[index] = false;
                            this.started[index] = false;
                            if(this.count == index) {
                                ++this.count;
                            }
                        } else {
                            this.updateMax(source.getPadding(), col, index);
                        }
                    } else if(!this.finished[index]) {
                        if(this.count == index) {
                            ++this.count;
                        }
                    } else {
                        this.updateMax(source.getPadding(), col, index);
                    }
                }

                if(this.minRow > row && this.sourceCount > this.startIndex) {
                    if(this.minRow > row + 1) {
                        this.minRow = row + 1;
                        if(this.count < this.children.length) {
                            ArrayHelper.fill(this.started, this.count, this.children.length, false);
                        }

                        this.minCol = this.cols;
                    }

                    this.advanceFrom();
                    return true;
                } else {
                    return this.count < this.children.length;
                }
            }
        }
    }

    @Override
    public int getHeight() {
        return this.minCol;
    }

    @Override
    public int getAnchor() {
        // Linear index of the current cell, the inverse of hasIndex: row 2, column 3 with cols =
        // 10 gives 23.
        return this.minRow * this.cols + this.minCol;
    }

    @Override
    public boolean isDirty() {
        // Reports whether the cached bounds have been computed.
        return this.ready;
    }

    @Override
    public int getPadding() {
        return this.minRow;
    }

    @Override
    public int getMargin() {
    	// Each bounds getter computes the bounds on first use.
    	if(!this.ready)
    		this.computeBounds();
        return this.lowLimit;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public int getRadius() {
    	if(!this.ready)
    		this.computeBounds();
        return this.highKey;
    }

    @Override
    public int getStride() {
    	if(!this.ready)
    		this.computeBounds();
        return this.highLimit;
    }

    @Override
    public int getTotal() {
    	if(!this.ready)
    		this.computeBounds();
        return this.lowKey;
    }

    private GridCursor(GridCursor other, CellCalc tuple) {
        // Copies shape, split points, lastMatch and cached bounds; minRow and minCol are not
        // copied and stay 0 until reset or a seek.
        super(other.cloneChildren(tuple), other.strategy.copyFor(tuple), tuple);
        this.lastMatch = other.lastMatch;
        this.rows = other.rows;
        this.cols = other.cols;
        this.sourceCount = other.sourceCount;
        this.startIndex = other.startIndex;
        this.ready = other.ready;
        this.lowKey = other.lowKey;
        this.lowLimit = other.lowLimit;
        this.highKey = other.highKey;
        this.highLimit = other.highLimit;
    }

    @Override
    public void reset() {
        super.reset();
        // -1 with minCol = cols places the cursor before the first cell, so the next isVisible
        // step wraps to (0, 0) and rewinds the column children.
        this.minRow = -1;
        this.minCol = this.cols;
    }

    @Override
    public int getDepth() {
        // Number of cells, e.g. 4 rows of 10 columns give 40.
        return this.rows * this.cols;
    }
}
