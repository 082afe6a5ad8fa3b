/*
 * Walks a rectangular window, rows by cols from (originRow, originCol), over a jagged NodeView
 * grid. The window may lie partly outside the grid. Each row can be shifted by an entry of
 * offsets, so window column c reads grid column c + originCol - offsets[row]. restart clips the
 * window and sets the cursor. isVisible, containsPoint, hasIndex and reset move the cursor onto
 * cells that do not match the anchor, in row-major order. The span getters narrow the window once,
 * through computeSpan and findRun, to the bounding box of such cells, and bind moves the origin
 * and restarts.
 */
package app.chart;

class RegionSearch extends AnchoredElement {
    /**
     * Shared with copies made by the copy constructor; getCurrent writes resolved cells back into
     * it.
     */
    private NodeView[][] grid;
    private int rows;
    private int cols;
    
    /**
     * Per-row shift subtracted from originCol. Rows past its end, or all rows when it is null, use
     * originCol unshifted.
     */
    private int[] offsets;
    /**
     * Column limit: restart finishes a window whose origin column is at or past it, and withOffset
     * rejects columns beyond it.
     */
    private int length;
    /**
     * True for at most one row and one column; the cursor then never moves, and current holds the
     * one cell.
     */
    private boolean single;
    private int originRow;
    private int originCol;
    /**
     * Absolute, inclusive grid rows the cursor may visit. restart clips them, computeSpan may
     * narrow them, and markFinished sets both to -1.
     */
    private int firstRow;
    private int lastRow;
    /**
     * Inclusive columns relative to colBase; computeSpan may narrow either end.
     */
    private int startOffset;
    private int endOffset;
    /**
     * Set once the span has been narrowed or the region is finished. From then on loadLine clips
     * each row to startOffset..endOffset instead of the full window width.
     */
    private boolean atEnd;
    /**
     * No cell can be visited; getCellAt then returns the anchor unless single.
     */
    private boolean finished;
    /**
     * Cursor position as an absolute grid row and column.
     */
    private int currentRow;
    private int currentCol;
    private NodeView[] currentLine;
    private NodeView current;
    /**
     * Absolute column bounds of the loaded row; endCol is exclusive.
     */
    private int startCol;
    private int endCol;
    /**
     * Absolute grid column of window column 0 in the loaded row, that is originCol minus that
     * row's offset.
     */
    private int colBase;
    

    /**
     * Copies every field, so the copy starts at the same cursor position; grid, offsets and
     * currentLine are shared references.
     */
    RegionSearch(RegionSearch r) {
        super(r.kind, r.anchor, r.offsetX, r.offsetY, r.flipped, r.locked);
        this.grid = r.grid;
        this.rows = r.rows;
        this.cols = r.cols;
        this.offsets = r.offsets;
        this.length = r.length;
        this.single = r.single;
        this.originRow = r.originRow;
        this.originCol = r.originCol;
        this.firstRow = r.firstRow;
        this.lastRow = r.lastRow;
        this.startOffset = r.startOffset;
        this.endOffset = r.endOffset;
        this.atEnd = r.atEnd;
        this.finished = r.finished;
        this.currentRow = r.currentRow;
        this.currentCol = r.currentCol;
        this.currentLine = r.currentLine;
        this.current = r.current;
        this.startCol = r.startCol;
        this.endCol = r.endCol;
        this.colBase = r.colBase;
    }

    /**
     * Views the whole grid from origin (0, 0) with no offsets, taking width and column limit from
     * the first row. lines must be non-empty with a non-null first row.
     */
    public RegionSearch(NodeView[][] lines) {
        this(lines, 0, 0, null, lines.length, lines[0].length, 5, EmptyCell.BLANK, 0, 0, false, false, lines[0].length);
    }

    public RegionSearch(NodeView[][] lines, int row, int col, int[] skipMask, int rows, int cols, int type, NodeView anchor, int parentX, int parentY, boolean flip, boolean lock, int length) {
        super(type, anchor, parentX, parentY, flip, lock);
        this.grid = lines;
        this.rows = rows;
        this.cols = cols;
        this.offsets = skipMask;
        this.length = length;
        this.single = rows < 2 && cols < 2;
        this.originRow = row;
        this.originCol = col;
        // restart must run after the origin, size and offsets are stored, because it derives every
        // cursor field from them.
        this.restart();
    }

    /**
     * Steps right past cells that match the anchor. Returns true with current on the next
     * non-anchor cell, or false once currentCol reaches endCol.
     */
    private boolean advanceCol() {
        do {
            ++this.currentCol;
            if (this.currentCol >= this.endCol) {
                return false;
            }
        } while (CellUtil.matches(this.current = this.currentLine[this.currentCol], this.anchor));
        return true;
    }

    // Narrows the span to the cells that differ from the anchor.
    private void computeSpan() {
        // Set first so narrowing happens only once, even when the region proves empty.
        this.atEnd = true;
        if (this.firstRow == this.lastRow) {
            // startOffset > endOffset means every column matched. It is tested before the next
            // read, so startCol never reaches endCol.
            while (CellUtil.matches(this.currentLine[this.startCol], this.anchor)) {
                ++this.startOffset;
                ++this.startCol;
                if (this.startOffset > this.endOffset) {
                    this.markFinished();
                    return;
                }
            }

            // Both ends start at the first non-anchor column, and the backward scan moves
            // endOffset only when it meets another. E.g. row [A, x, A, y, A] with colBase 0 and
            // anchor A: startCol becomes 1, the scan from column 4 finds y at 3, so the offsets
            // are 1..3 and endCol is 4.
            this.endOffset = this.startOffset = this.startCol - this.colBase;
            int ci = this.endCol - 1;
            if (this.startCol < ci) {
                do {
                    if (!CellUtil.matches(this.currentLine[ci], this.anchor)) {
                        this.endOffset = ci - this.colBase;
                        break;
                    }
                } while(--ci != this.startCol);

            }

            // With no later non-anchor cell, ci equals startCol here, leaving a one-column span.
            this.endCol = ci + 1;
        } else {
            // Several rows: findRun's rows are made absolute again, while its columns stay
            // relative to each row's colBase.
            int[] res = new int[4];
            if (findRun(this.grid, this.originRow, this.originCol, this.offsets, this.rows, this.cols, this.anchor, res)) {
                this.firstRow = res[0] + this.originRow;
                this.startOffset = res[1];
                this.lastRow = res[2] + this.originRow;
                this.endOffset = res[3];
            } else {
                this.markFinished();
            }
        }
    }

    /**
     * The bounds become -1, so the span getters report -1.
     */
    private void markFinished() {
        this.finished = true;
        this.lastRow = this.startOffset = this.endOffset = this.firstRow = -1;
    }

    /**
     * A window that starts past the last row or at the column limit, or ends before row 0 or
     * column 0, is finished at once.
     */
    private void restart() {
        this.colBase = this.originCol;
        this.currentRow = this.originRow - 1;
        this.currentCol = this.length;
        this.atEnd = false;
        this.finished = false;
        this.current = this.anchor;
        if (this.originRow < this.grid.length && this.originCol < this.currentCol && this.originRow > -this.rows && this.originCol > -this.cols) {
            // When only one grid row can fall in the window, currentRow becomes that row: rows is
            // 1, the origin is the last row, or the window ends at row 0. Otherwise it stays above
            // the origin and the multi-row branch runs. E.g. originRow -2 with rows 3 gives
            // originRow + rows == 1, so currentRow is 0.
            if (this.rows != 1 && this.originRow != this.grid.length - 1) {
                if (this.originRow + this.rows == 1) {
                    this.currentRow = 0;
                }
            } else {
                this.currentRow = this.originRow;
            }

            // One-row region: its column bounds are fixed here, clipped to the row length.
            if (this.currentRow >= this.originRow) {
                if ((this.currentLine = this.grid[this.currentRow]) == null) {
                    this.atEnd = true;
                    this.markFinished();
                    return;
                }

                if (this.offsets != null && this.currentRow < this.offsets.length) {
                    this.colBase -= this.offsets[this.currentRow];
                }

                // The shifted window lies wholly right of this row or ends before its column 0.
                if (this.colBase >= this.currentLine.length || this.colBase <= -this.cols) {
                    this.atEnd = true;
                    this.markFinished();
                    return;
                }

                // A one-cell window is marked finished but keeps its cell in current, which
                // getCellAt and accept check first.
                if (this.single) {
                    this.atEnd = true;
                    this.markFinished();
                    this.currentCol = this.colBase;
                    this.current = this.currentLine[this.colBase];
                    return;
                }

                // E.g. colBase -2 and cols 5 on a row of length 10 give startCol 0, endCol 3 and
                // offsets 2..4.
                this.startCol = Math.max(0, this.colBase);
                this.endCol = Math.min(this.currentLine.length, this.cols + this.colBase);
                this.atEnd = false;
                this.startOffset = this.startCol - this.colBase;
                this.endOffset = this.endCol - this.colBase - 1;
                this.lastRow = this.firstRow = this.currentRow;
            } else {
                // Several rows: the offsets span the full window width, and loadLine clips each
                // row as it is reached.
                this.atEnd = false;
                this.startOffset = 0;
                this.endOffset = this.cols - 1;
                this.firstRow = Math.max(0, this.originRow);
                this.lastRow = Math.min(this.originRow + this.rows, this.grid.length) - 1;
            }
        } else {
            this.atEnd = true;
            this.markFinished();
        }
    }

    // Finds the bounds of the cells that differ from the anchor.
    // out receives first row, first column, last row and last column, relative to the origin.
    static boolean findRun(NodeView[][] data, int originRow, int originCol, int[] rowOffsets, int rows, int cols, NodeView anchor, int[] out) {
        // Rows are clipped to the grid and null rows are skipped; out needs four entries. E.g.
        // cols 4 with non-anchor cells at (0,2), (1,0) and (2,1): the top row gives 2..2 and the
        // bottom row widens the start to 1. The middle row, scanned left of that, widens it to 0,
        // so out is {0, 0, 2, 2}.
        int bottom = Math.min(data.length, originRow + rows) - 1;
        int top = Math.max(0, originRow);
        int colBase = originCol;
        int startCol = -1;
        int endCol = -1;

        for (; top <= bottom; top++) {
            NodeView[] text = data[top];
            if (text != null) {
                // Without offsets, colBase stays originCol for every row.
                if (rowOffsets != null) {
                    if (top < rowOffsets.length) {
                        colBase = originCol - rowOffsets[top];
                    } else {
                        colBase = originCol;
                    }
                }

                // Inclusive columns lying inside both the window and this row.
                int ce = Math.min(colBase + cols, text.length) - 1;
                int cs = Math.max(0, colBase);
                if (cs <= ce) {
                    // The first row holding a non-anchor cell sets out[0]. It is scanned left to
                    // right for its first such cell, then right to left, stopping above that cell,
                    // for its last.
                    firstScan:
                    do {
                        if (!CellUtil.matches(text[cs], anchor)) {
                            out[0] = top - originRow;
                            startCol = cs - colBase;
                            if (ce > cs) {
                                do {
                                    if (!CellUtil.matches(text[ce], anchor)) {
                                        endCol = ce - colBase;
                                        break firstScan;
                                    }
                                } while(--ce != cs);
                            }
                            // No later non-anchor cell, so the span is this one column.
                            endCol = startCol;
                            break;
                        }
                    } while(++cs <= ce);
                }

                // endCol stays -1 while the rows so far hold only anchor cells, and the outer loop
                // moves down a row.
                if (endCol >= 0) {
                    if (bottom == top) {
                        out[1] = startCol;
                        out[2] = out[0];
                        out[3] = endCol;
                        return true;
                    }

                    // Scans upward from the bottom row for the last row with a non-anchor cell;
                    // reaching the top row means the first found row is also the last.
                    while(true) {
                        NodeView[] lastLine = data[bottom];
                        if (lastLine == null) {
                            if (top == --bottom) {
                                out[1] = startCol;
                                out[2] = out[0];
                                out[3] = endCol;
                                return true;
                            }
                            continue;
                        }

                        if (rowOffsets != null) {
                            if (bottom < rowOffsets.length) {
                                colBase = originCol - rowOffsets[bottom];
                            } else {
                                colBase = originCol;
                            }
                        }

                        int le = Math.min(colBase + cols, lastLine.length) - 1;
                        int ls = Math.max(0, colBase);
                        if (ls <= le) {
                            tailScan:
                            do {
                                if (!CellUtil.matches(lastLine[ls], anchor)) {
                                    out[2] = bottom - originRow;
                                    int last = cols - 1;
                                    // Once the span covers all cols columns no other row can widen
                                    // it, so it returns at once.
                                    if (startCol == 0 && endCol == last) {
                                        out[1] = 0;
                                        out[3] = last;
                                        return true;
                                    }

                                    // Columns are compared relative to each row's own colBase, so
                                    // shifted rows share window coordinates.
                                    int found = ls - colBase;
                                    if (found < startCol) {
                                        if (found == 0 && endCol == last) {
                                            out[1] = 0;
                                            out[3] = last;
                                            return true;
                                        }
                                        startCol = found;
                                    } else if (found > endCol) {
                                        if (startCol == 0 && found == last) {
                                            out[1] = 0;
                                            out[3] = last;
                                            return true;
                                        }
                                        endCol = found;
                                    }

                                    // Only cells right of both the current span and the found cell
                                    // can widen it.
                                    int stop = Math.max(ls, endCol + colBase);
                                    if (le > stop) {
                                        do {
                                            if (!CellUtil.matches(lastLine[le], anchor)) {
                                                endCol = le - colBase;
                                                if (startCol == 0 && endCol == last) {
                                                    out[1] = 0;
                                                    out[3] = last;
                                                    return true;
                                                }
                                                break;
                                            }
                                        } while(--le != stop);
                                    }

                                    if (top == --bottom) {
                                        out[1] = startCol;
                                        out[3] = endCol;
                                        return true;
                                    }

                                    // Rows between the first and last found row can only widen the span.
                                    do {
                                        NodeView[] midLine = data[bottom];
                                        if (midLine != null) {
                                            if (rowOffsets != null) {
                                                if (bottom < rowOffsets.length) {
                                                    colBase = originCol - rowOffsets[bottom];
                                                } else {
                                                    colBase = originCol;
                                                }
                                            }

                                            int me = Math.min(colBase + cols, midLine.length) - 1;
                                            int ms = Math.max(0, colBase);
                                            if (ms <= me) {
                                                int leftStop = colBase + startCol;
                                                if (ms < leftStop) {
                                                    do {
                                                        if (!CellUtil.matches(midLine[ms], anchor)) {
                                                            startCol = ms - colBase;
                                                            if (startCol == 0 && endCol == last) {
                                                                out[1] = 0;
                                                                out[3] = last;
                                                                return true;
                                                            }
                                                            break;
                                                        }
                                                    } while(++ms != leftStop);
                                                }

                                                int rightStop = colBase + endCol;
                                                if (me > rightStop) {
                                                    do {
                                                        if (!CellUtil.matches(midLine[me], anchor)) {
                                                            endCol = me - colBase;
                                                            if (startCol == 0 && endCol == last) {
                                                                out[1] = 0;
                                                                out[3] = last;
                                                                return true;
                                                            }
                                                            break;
                                                        }
                                                    } while(--me != rightStop);
                                                }

                                                if (startCol == 0 && endCol == last) {
                                                    break tailScan;
                                                }
                                            }
                                        }
                                    } while(top != --bottom);

                                    out[1] = startCol;
                                    out[3] = endCol;
                                    return true;
                                }
                            } while(++ls <= le);
                        }

                        if (--bottom == top) {
                            out[1] = startCol;
                            out[2] = out[0];
                            out[3] = endCol;
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Loads currentRow and puts currentCol on its first non-anchor cell. Returns false for a null
     * row, a row the window misses, or a row whose visited cells all match the anchor.
     */
    private boolean loadLine() {
        if ((this.currentLine = this.grid[this.currentRow]) == null) {
            return false;
        } else {
            if (this.offsets != null) {
                if (this.currentRow < this.offsets.length) {
                    this.colBase = this.originCol - this.offsets[this.currentRow];
                } else {
                    this.colBase = this.originCol;
                }
            }

            int i;
            // After narrowing, only startOffset..endOffset is visited, shifted by this row's
            // colBase; before it, the full window width is clipped to the row.
            if (this.atEnd) {
                this.startCol = Math.max(0, this.startOffset + this.colBase);
                if (this.startCol >= this.currentLine.length) {
                    return false;
                }

                this.endCol = Math.min(this.currentLine.length, this.endOffset + this.colBase + 1);
                if (this.endCol <= this.startCol) {
                    return false;
                }

                this.currentCol = this.startCol;
            } else {
                // endCol below 1 means the shifted window ends before column 0.
                this.endCol = Math.min(this.currentLine.length, this.cols + this.colBase);
                if (this.endCol < 1) {
                    return false;
                }

                if ((i = this.colBase) < 0) {
                    this.currentCol = this.startCol = 0;
                } else {
                    this.startCol = i;
                    if (i >= this.endCol) {
                        return false;
                    }

                    this.currentCol = i;
                }
            }

            this.current = this.currentLine[this.currentCol];
            if (!CellUtil.matches(this.current, this.anchor)) {
                return true;
            } else {
                return this.advanceCol();
            }
        }
    }

    /**
     * Moves to the next row that loadLine accepts; returns false once past lastRow.
     */
    private boolean advanceRow() {
        do {
            ++this.currentRow;
            if (this.currentRow > this.lastRow) {
                return false;
            }
        } while(!this.loadLine());

        return true;
    }

    @Override
    public NodeView getCellAt(int x, int y) {
        // x and y are the window row and column. A cell outside firstRow..lastRow, in a null row
        // or beyond the row's length reads as the anchor.
        if (this.single) {
            return this.current;
        } else if (this.finished) {
            return this.anchor;
        } else {
            int ri = x + this.originRow;
            if (ri >= this.firstRow && ri <= this.lastRow) {
                NodeView[] sdata = this.grid[ri];
                if (sdata == null) {
                    return this.anchor;
                } else {
                    // A one-column window reads originCol whatever y is. E.g. originRow 2,
                    // originCol 3, offsets[4] = 1 and cols > 1: (2, 1) reads grid[4][3].
                    if (this.cols == 1) {
                        x = this.originCol;
                    } else {
                        x = y + this.originCol;
                    }

                    if (this.offsets != null && ri < this.offsets.length) {
                        x -= this.offsets[ri];
                    }

                    return x >= 0 && x < sdata.length ? sdata[x] : this.anchor;
                }
            } else {
                return this.anchor;
            }
        }
    }

    @Override
    public void bind(CellCalc s) {
        // Follows s only along enabled axes: when flipped, the row delta s.row - offsetX moves
        // originRow, and when locked, the column delta moves originCol. E.g. offsetX 5 and s.row 7
        // move the origin down two rows. Each move restarts, which drops any narrowed span and
        // rewinds the cursor.
        if (this.flipped && s.row != this.offsetX) {
            this.originRow += s.row - this.offsetX;
            this.offsetX = s.row;
            if (this.locked && s.column != this.offsetY) {
                this.originCol += s.column - this.offsetY;
                this.offsetY = s.column;
                this.restart();
            } else {
                this.restart();
            }
        } else if (this.locked) {
            // An unchanged column leaves the cursor and span untouched.
            if (s.column == this.offsetY) {
                return;
            }

            this.originCol += s.column - this.offsetY;
            this.offsetY = s.column;
            this.restart();
        }
    }

    @Override
    public boolean hasIndex(int y) {
        // Treats y as a linear window index and moves to the first non-anchor cell at or after it,
        // returning whether one exists. A one-row window steps within its row, and a one-column
        // window maps y to a row. Otherwise y splits into row y / cols and column y % cols, e.g.
        // cols 4 and y 9 give (2, 1).
        if (!this.single && !this.finished) {
            if (this.rows < 2) {
                if (y + this.colBase == this.currentCol && this.currentCol < this.endCol) {
                    return true;
                } else {
                    // Places the cursor one before the target, never before startCol, so
                    // isVisible's increment lands on the target.
                    this.currentCol = Math.max(y + this.colBase, this.startCol) - 1;
                    return this.isVisible();
                }
            } else if (this.cols < 2) {
                return this.containsPoint(y, 0);
            } else {
                return this.containsPoint(y / this.cols, y % this.cols);
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean accept(NodeView i) {
        // A one-cell window compares against its own cell instead of the anchor.
        return CellUtil.matches(i, this.single ? this.current : this.anchor);
    }

    @Override
    public ViewConfig withIndex(int n) {
        // Returns row n of the window as its own view; a one-row window already is that row.
        if (this.finished) {
            return new FixedSizeMatrix(this.anchor, 1, this.cols);
        } else if (this.rows < 2) {
            return this;
        } else {
            n += this.originRow;
            if (n >= 0 && n < this.grid.length && this.grid[n] != null) {
                int col = this.originCol;
                if (this.offsets != null && n < this.offsets.length) {
                    col = this.originCol - this.offsets[n];
                }

                NodeView[] lineData = this.grid[n];
                // A SliceCursor starts at the row's shifted column and is used only when the
                // window overlaps the row; otherwise a FixedSizeMatrix of the anchor, one row by
                // cols, is returned.
                return (ViewConfig)(col < lineData.length && col > -this.cols ? new SliceCursor(this.grid[n], false, col, this.cols, this.kind, this.anchor, this.offsetY, this.locked) : new FixedSizeMatrix(this.anchor, this.kind, 1, this.cols));
            } else {
                return new FixedSizeMatrix(this.anchor, this.kind, 1, this.cols);
            }
        }
    }

    @Override
    public ViewConfig withSource(CellCalc s) {
        // The copy keeps the cursor position; s is not consulted.
        return new RegionSearch(this);
    }

    @Override
    public boolean containsPoint(int x, int y) {
        // Moves to the first non-anchor cell at or after window cell (x, y) in row-major order and
        // returns whether one exists. A row above firstRow resumes at firstRow, column 0.
        if (!this.single && !this.finished) {
            x += this.originRow;
            if (x > this.lastRow) {
                return false;
            } else {
                int mcol;
                if (x < this.firstRow) {
                    x = this.firstRow;
                    mcol = 0;
                } else {
                    mcol = y;
                }

                // Loading a new row already lands on its first non-anchor cell. A row without one
                // hands over to advanceRow, which lands on the first such cell of the next
                // qualifying row.
                if (this.currentRow != x) {
                    this.currentRow = x;
                    if (!this.loadLine()) {
                        return this.advanceRow();
                    }
                }

                // Already on the target column of the loaded row, so nothing moves.
                if (mcol + this.colBase == this.currentCol && this.currentCol < this.endCol) {
                    return true;
                } else {
                    this.currentCol = Math.max(mcol + this.colBase, this.startCol) - 1;
                    return this.isVisible();
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public int getOffset() {
        return this.rows;
    }

    /** The first position (row * columns + column) that holds a value other than the anchor, -1 for none. */
    @Override
    public int getWeight() {
        // Reads through getCellAt and leaves the cursor alone; e.g. rows 2 and cols 3 map position
        // 4 to cell (1, 1).
        for (int p = 0, n = this.rows * this.cols; p < n; p++) {
            if (!CellUtil.matches(getCellAt(p / this.cols, p % this.cols), this.anchor)) {
                return p;
            }
        }
        return -1;
    }

    /** The last position that holds a value other than the anchor, -1 for none. */
    @Override
    public int getFlags() {
        // Same mapping as getWeight, scanning back from rows * cols - 1.
        for (int p = this.rows * this.cols - 1; p >= 0; p--) {
            if (!CellUtil.matches(getCellAt(p / this.cols, p % this.cols), this.anchor)) {
                return p;
            }
        }
        return -1;
    }

    @Override
    public ViewConfig withOffset(int n) {
        // Returns window column n as a view: a GridCursor4 over the same grid and offsets, built
        // with locked false, when originCol + n is in 0..length-1; otherwise a FixedSizeMatrix of
        // the anchor, rows by one column.
        if (this.finished) {
            return new FixedSizeMatrix(this.anchor, 1, this.cols);
        } else {
            n += this.originCol;
            return (ViewConfig)(n >= 0 && n < this.length ? new GridCursor4(this.grid, this.originRow, n, this.offsets, this.rows, this.kind, this.anchor, this.offsetX, this.offsetY, this.flipped, false, this.length) : new FixedSizeMatrix(this.anchor, this.kind, this.rows, 1));
        }
    }

    @Override
    public int getSpan() {
        return this.cols;
    }

    @Override
    public void reset() {
        // Rewinds to one before the first non-anchor cell, so the next isVisible lands on it. A
        // one-row region goes back to startCol; otherwise advanceRow finds the first row holding
        // such a cell, and the region is finished if none does.
        if (!this.single && !this.finished) {
            if (this.lastRow == this.firstRow) {
                this.currentCol = this.startCol;
            } else {
                this.currentRow = this.firstRow - 1;
                if (!this.advanceRow()) {
                    this.atEnd = true;
                    this.markFinished();
                    return;
                }
            }

            // Undoes the step isVisible takes before reading.
            --this.currentCol;
        }
    }

    @Override
    public int getDepth() {
        int count;
        // Counts window cells, not non-anchor cells.
        if (this.single) {
            count = 1;
        } else if (this.rows < 2) {
            count = this.cols;
        } else if (this.cols < 2) {
            count = this.rows;
        } else {
            count = this.rows * this.cols;
        }

        return count;
    }

    @Override
    public boolean isVisible() {
        // Steps the cursor to the next non-anchor cell and returns false when none is left;
        // hasIndex, containsPoint and reset depend on this step.
        if (!this.single && !this.finished) {
            // Several rows: finish the current row, then move through advanceRow; a one-row region
            // stops at endCol.
            if (this.firstRow != this.lastRow) {
                if (this.currentRow > this.lastRow) {
                    return false;
                }

                ++this.currentCol;
                if (this.currentCol < this.endCol) {
                    this.current = this.currentLine[this.currentCol];
                    if (!CellUtil.matches(this.current, this.anchor)) {
                        return true;
                    }

                    if (this.advanceCol()) {
                        return true;
                    }
                }

                return this.advanceRow();
            } else {
                ++this.currentCol;
                if (this.currentCol < this.endCol) {
                    this.current = this.currentLine[this.currentCol];
                    if (CellUtil.matches(this.current, this.anchor)) {
                        return this.advanceCol();
                    }

                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public NodeView getCurrent() {
        // When the current cell reports depth 11 and its content state 2, the content's result
        // replaces the Box in current and in the grid, so later reads and views sharing the grid
        // get the result.
        if (this.current.getDepth() == 11) {
            Box box = (Box)this.current;
            if (box.getContent().getState() == 2) {
                this.current = (NodeView) box.getContent().result;
                this.grid[this.currentRow][this.currentCol] = this.current;
            }
        }

        return this.current;
    }

    @Override
    public int getHeight() {
        // Window column of the cursor; 0 for a one-cell window.
        return this.single ? 0 : this.currentCol - this.colBase;
    }

    @Override
    public boolean isEnabled() {
        return this.single;
    }

    @Override
    public int getAnchor() {
        // Linear window index of the cursor, the inverse of hasIndex's split; e.g. cols 4 with the
        // cursor two rows below the origin at window column 1 gives 9.
        if (this.single) {
            return 0;
        } else if (this.rows < 2) {
            return this.currentCol - this.colBase;
        } else {
            return this.cols < 2 ? this.currentRow - this.originRow : (this.currentRow - this.originRow) * this.cols + this.currentCol - this.colBase;
        }
    }

    @Override
    public boolean isDirty() {
        return this.atEnd;
    }

    @Override
    public int getPadding() {
        // Window row of the cursor; 0 for a one-cell window.
        return this.single ? 0 : this.currentRow - this.originRow;
    }

    @Override
    public int getMargin() {
        // The first call to any of the four span getters narrows the window through computeSpan;
        // later calls return the stored bounds. Narrowing also changes which cells the cursor
        // visits afterwards.
        if (!this.atEnd) {
            this.computeSpan();
        }

        // Column relative to colBase; -1 once finished.
        return this.startOffset;
    }

    @Override
    public boolean isPinned() {
        return this.single || this.rows < 2;
    }

    @Override
    public boolean isSelected() {
        return this.single || this.cols < 2;
    }

    @Override
    public int getRadius() {
        if (!this.atEnd) {
            this.computeSpan();
        }

        // Last row holding a non-anchor cell, relative to the origin; -1 once finished.
        return this.finished ? -1 : this.lastRow - this.originRow;
    }

    @Override
    public int getStride() {
        if (!this.atEnd) {
            this.computeSpan();
        }

        // Last column holding a non-anchor cell, relative to colBase; -1 once finished.
        return this.endOffset;
    }

    @Override
    public int getTotal() {
        if (!this.atEnd) {
            this.computeSpan();
        }

        // First row holding a non-anchor cell, relative to the origin; -1 once finished.
        return this.finished ? -1 : this.firstRow - this.originRow;
    }
}
