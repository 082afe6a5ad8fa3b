package app.chart;

import c.b.a.ac.util.ArrayHelper;

class GridCursor extends CompositeMatcher {

    private int minCol;
    private int cols;
    private boolean ready;
    private int lowKey;
    private int highKey;
    private int lowLimit;
    private int highLimit;
    private int minRow;
    private int sourceCount;
    private int rows;
    private int startIndex;

    /**
     * Combines child cursors into one cursor over a grid of rows and columns.
     * Children before startIndex seek on cells, children from startIndex up to
     * sourceCount seek on columns and the remaining children seek on rows.
     */

    public GridCursor(SequenceSource[] cursors, Comparator2 strategy, CellCalc tuple,
    		int rows, int cols, int startIndex, int dimension) {
        super(cursors, strategy, tuple);

        this.rows = rows;
    	this.cols = cols;
    	this.startIndex = startIndex;
    	sourceCount = dimension;
    	ready = false;
    }

    // Takes a column-seeking child's position into the current minimum.
    private void updateMin(int row, int col, int index) {
        if(this.minRow > row) {
            this.minRow = row;
            this.minCol = col;
            this.started[index] = true;
            if(this.count >= index) {
                return;
            }
            ArrayHelper.fill(this.started, this.count, index, false);
        } else {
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

        this.count = index;
    }

    // Takes a cell-seeking child's position into the current minimum.
    private void updateFromSource(SequenceSource source, int index) {
        int row = source.getCount();
        int col;
        if(row == this.minRow) {
            col = source.getFirstIndex();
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
                col = source.getFirstIndex();
            } else {
            	this.started[index] = false;
            	return;
            }
        }

        this.minCol = col;
        this.started[index] = true;
        if(this.count < index) {
            ArrayHelper.fill(this.started, this.count, index, false);
            this.count = index;
        }
    }

    // Takes a row-seeking child's position into the current minimum.
    private void updateMax(int row, int col, int index) {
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
        this.count = this.startIndex;

        for(int index = this.startIndex; index < this.sourceCount; ++index) {
            SequenceSource source = this.biders[index];
            source.initialize();
            if(source.advance()) {
                this.finished[index] = true;
                int col = source.getFirstIndex();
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

    	this.ready = true;
    	if(this.sourceCount > this.startIndex) {
    		this.lowKey = 0;
    		this.highKey = this.rows - 1;
	        if(this.sourceCount >= this.biders.length) {
	            SequenceSource first = this.biders[0];
	            this.lowLimit = first.getMinBound();
	            this.highLimit = first.getMaxBound();
	
	            for(int index = 1; index < this.biders.length; ++index) {
	                SequenceSource source = this.biders[index];
	                int bound = source.getMinBound();
	                if(this.lowLimit < 0) {
	                    this.lowLimit = bound;
	                } else if(bound > -1 && bound < this.lowLimit) {
	                    this.lowLimit = bound;
	                }
	
	                this.highLimit = Math.max(this.highLimit, source.getMaxBound());
	            }
	
	            return;
	        }
	
	        this.lowLimit = 0;
	        this.highLimit = this.cols - 1;
	        return;
    	} else {
    		this.lowLimit = 0;
    		this.highLimit = this.cols - 1;
    	}
    	
        SequenceSource first = this.biders[0];
        this.lowKey = first.getMinKey();
        this.highKey = first.getMaxKey();

        for(int index = 1; index < this.biders.length; ++index) {
            SequenceSource source = this.biders[index];
            int key = source.getMinKey();
            if(this.lowKey < 0) {
                this.lowKey = key;
            } else if(key > -1 && key < this.lowKey) {
                this.lowKey = key;
            }

            this.highKey = Math.max(this.highKey, source.getMaxKey());
        }

    }

    @Override
    public boolean containsIndex(int index) {
        return this.seekTo(index / this.cols, index % this.cols);
    }

    @Override
    public SequenceSource cursorAt(int index) {
        if(this.sourceCount < this.biders.length) {
            return new IndexCursor(this, this.tuple, index);
        }

        SequenceSource[] cursors = new SequenceSource[this.biders.length];
        for(int i = 0; i < this.biders.length; ++i) {
            cursors[i] = this.biders[i].cursorAt(index);
        }

        return new MergedCursor(cursors, this.strategy, this.tuple);
    }

    @Override
    public SequenceSource cursorFor(CellCalc tuple) {
        return new GridCursor(this, tuple);
    }

    @Override
    public boolean seekTo(int row, int col) {
        if(this.minRow != row || this.minCol != col) {
            this.cachedResult = null;
            this.minRow = this.rows;
            this.minCol = this.cols;
            this.count = 0;

            int index;
            SequenceSource source;
            for(index = 0; index < this.startIndex; ++index) {
                source = this.biders[index];
                if(source.seekTo(row, col)) {
                    this.finished[index] = true;
                    this.updateFromSource(source, index);
                } else {
                    this.finished[index] = false;
                    this.started[index] = false;
                    if(this.count == index) {
                        ++this.count;
                    }
                }
            }

            if(this.sourceCount > this.startIndex) {
                for(index = this.startIndex; index < this.sourceCount; ++index) {
                    source = this.biders[index];
                    if(source.containsIndex(col)) {
                        this.finished[index] = true;
                        this.updateMin(row, source.getFirstIndex(), index);
                    } else {
                        this.finished[index] = false;
                        this.started[index] = false;
                        if(this.count == index) {
                            ++this.count;
                        }
                    }
                }
            }

            if(this.sourceCount < this.biders.length) {
                for(index = this.sourceCount; index < this.biders.length; ++index) {
                    source = this.biders[index];
                    if(source.containsIndex(row)) {
                        this.finished[index] = true;
                        this.updateMax(source.getCount(), col, index);
                    } else {
                        this.finished[index] = false;
                        this.started[index] = false;
                        if(this.count == index) {
                            ++this.count;
                        }
                    }
                }
            }

            if(this.minRow > row && this.sourceCount > this.startIndex) {
                if(this.minRow > row + 1) {
                    this.minRow = row + 1;
                    if(this.count < this.biders.length) {
                        ArrayHelper.fill(this.started, this.count, this.biders.length, false);
                    }

                    this.minCol = this.cols;
                }

                this.advanceFrom();
                return true;
            } else {
                return this.count < this.biders.length;
            }
        } else {
            return true;
        }
    }

    @Override
    public int getRowCount() {
        return this.rows;
    }

    @Override
    public SequenceSource columnCursorAt(int index) {
        if(this.sourceCount > this.startIndex) {
            return new ColumnCursor(this, this.tuple, index);
        }

        SequenceSource[] cursors = new SequenceSource[this.biders.length];
        for(int i = 0; i < this.biders.length; ++i) {
            cursors[i] = this.biders[i].columnCursorAt(index);
        }

        return new MergedCursor(cursors, this.strategy, this.tuple);
    }

    @Override
    public int getColumnCount() {
        return this.cols;
    }

    @Override
    public SequenceSource boundedCursorFor(CellCalc tuple) {
        if(!this.ready)
            this.computeBounds();
        GridCursor copy = new GridCursor(this, null);
        GridBounds bounds = new GridBounds(copy, this.lastMatch, this.lowKey, this.lowLimit,
                this.highKey, this.highLimit, this.rows, this.cols);
        return new BoundedCursor(copy, bounds, tuple);
    }

    @Override
    public boolean advance() {
        if(this.lastIndex > -1) {
            SequenceSource source = this.biders[this.lastIndex];
            if(source.isSingle()) {
                if(this.finished[this.lastIndex]) {
                    this.lastIndex = -1;
                    return this.seekTo(this.minRow, source.getFirstIndex());
                }

                ++this.minRow;
                if(this.minRow < this.rows) {
                	source.initialize();
                    if(source.advance()) {
                        this.lastIndex = -1;
                        return this.seekTo(this.minRow, source.getFirstIndex());
                    }
                }
            } else if(source.isPartial()) {
                if(this.finished[this.lastIndex]) {
                    this.lastIndex = -1;
                    return this.seekTo(source.getCount(), 0);
                }
            } else if(this.finished[this.lastIndex]) {
                this.lastIndex = -1;
                return this.seekTo(source.getCount(), source.getFirstIndex());
            }

            this.lastIndex = -1;
            return false;
        } else {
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

            this.minRow = this.rows;
            this.minCol = this.cols;
            this.count = 0;

            int index;
            SequenceSource source;
            for(index = 0; index < this.startIndex; ++index) {
                source = this.biders[index];
                if(this.started[index]) {
                    if(!source.advance()) {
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
                    source = this.biders[index];
                    if(nextRow) {
                    	source.initialize();
                        if(source.advance()) {
                            this.finished[index] = true;
                            this.updateMin(row, source.getFirstIndex(), index);
                        } else {
                            this.finished[index] = false;
                            this.started[index] = false;
                            if(this.count == index) {
                                ++this.count;
                            }
                        }
                    } else if(this.started[index]) {
                        if(source.advance()) {
                            this.updateMin(row, source.getFirstIndex(), index);
                        } else {
                            this.finished[index] = false;
                            this.started[index] = false;
                            if(this.count == index) {
                                ++this.count;
                            }
                        }
                    } else if(this.finished[index]) {
                        this.updateMin(row, source.getFirstIndex(), index);
                    } else if(this.count == index) {
                        ++this.count;
                    }
                }
            }

            if(!nextRow && this.minRow <= row || this.sourceCount >= this.biders.length) {
                if(this.minRow > row && this.sourceCount > this.startIndex) {
                    if(this.minRow > row + 1) {
                        this.minRow = row + 1;
                        if(this.count < this.biders.length) {
                            ArrayHelper.fill(this.started, this.count, this.biders.length, false);
                        }

                        this.minCol = this.cols;
                    }

                    this.advanceFrom();
                    return true;
                }

                return this.count < this.biders.length;
            } else {
                for(index = this.sourceCount; index < this.biders.length; ++index) {
                    source = this.biders[index];
                    if(this.started[index]) {
                        if(!source.advance()) {
                            this.finished[index] = false;
                            this.started[index] = false;
                            if(this.count == index) {
                                ++this.count;
                            }
                        } else {
                            this.updateMax(source.getCount(), col, index);
                        }
                    } else if(!this.finished[index]) {
                        if(this.count == index) {
                            ++this.count;
                        }
                    } else {
                        this.updateMax(source.getCount(), col, index);
                    }
                }

                if(this.minRow > row && this.sourceCount > this.startIndex) {
                    if(this.minRow > row + 1) {
                        this.minRow = row + 1;
                        if(this.count < this.biders.length) {
                            ArrayHelper.fill(this.started, this.count, this.biders.length, false);
                        }

                        this.minCol = this.cols;
                    }

                    this.advanceFrom();
                    return true;
                } else {
                    return this.count < this.biders.length;
                }
            }
        }
    }

    @Override
    public int getFirstIndex() {
        return this.minCol;
    }

    @Override
    public int getLastIndex() {
        return this.minRow * this.cols + this.minCol;
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }

    @Override
    public int getCount() {
        return this.minRow;
    }

    @Override
    public int getMinBound() {
    	if(!this.ready)
    		this.computeBounds();
        return this.lowLimit;
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public boolean isPartial() {
        return false;
    }

    @Override
    public int getMaxKey() {
    	if(!this.ready)
    		this.computeBounds();
        return this.highKey;
    }

    @Override
    public int getMaxBound() {
    	if(!this.ready)
    		this.computeBounds();
        return this.highLimit;
    }

    @Override
    public int getMinKey() {
    	if(!this.ready)
    		this.computeBounds();
        return this.lowKey;
    }

    private GridCursor(GridCursor other, CellCalc tuple) {
        super(other.cloneChildren(tuple), (Comparator2)other.strategy.copyFor(tuple), tuple);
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
    public void initialize() {
        super.initialize();
        this.minRow = -1;
        this.minCol = this.cols;
    }

    @Override
    public int size() {
        return this.rows * this.cols;
    }
}
