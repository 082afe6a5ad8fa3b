/*
 * Walks one column of a two-dimensional NodeView grid across a band of span rows starting at
 * baseRow. In each row, the column is baseCol minus that row's shift. Only rows whose cell differs
 * from anchor count. resetPosition places the cursor after construction or a rebind, and
 * advanceCell lazily narrows firstRow..lastRow to the outermost counting rows. isVisible then
 * steps rowIndex through those rows, and getCurrent returns the cell found. bind shifts the base
 * when the context row or column moves in flipped or locked mode. With span below 2, the cursor
 * holds one cell and does no iteration.
 */
package app.chart;

class GridCursor4 extends AnchoredElement {
    /**
     * Rows may be null or of differing lengths; both are checked before each read. Copies share
     * this array.
     */
    private NodeView[][] cells;
    private int span;
    /**
     * Rows past the array's end use baseCol unshifted.
     */
    private int[] rowShift;       // offset per row
    private boolean hasRowShift;
    /**
     * resetPosition treats baseCol at or beyond this limit as outside the grid.
     */
    private int rowLimit;
    private boolean single;
    private int baseRow;
    private int baseCol;
    /**
     * True once the row range needs no more narrowing: either advanceCell has run, or
     * resetPosition settled on one row. The size getters call advanceCell while it is false.
     */
    private boolean exhausted;
    /**
     * Set through markEnded, which also sets firstRow and lastRow to -1; getters then report -1 or
     * false.
     */
    private boolean ended;
    private int firstRow;
    private int lastRow;
    private NodeView current;
    /**
     * isVisible pre-increments this, so reset and containsPoint park it one row before the next
     * row to visit.
     */
    private int rowIndex;
    private int colIndex;

    /**
     * Copies the position too, so the copy resumes where this cursor stands; cells and rowShift
     * are shared by reference.
     */
    GridCursor4(GridCursor4 other) {
        super(other.kind, other.anchor, other.offsetX, other.offsetY, other.flipped, other.locked);
        cells = other.cells;
        span = other.span;
        rowShift = other.rowShift;
        hasRowShift = other.hasRowShift;
        rowLimit = other.rowLimit;
        single = other.single;
        baseRow = other.baseRow;
        baseCol = other.baseCol;
        exhausted = other.exhausted;
        ended = other.ended;
        firstRow = other.firstRow;
        lastRow = other.lastRow;
        current = other.current;
        rowIndex = other.rowIndex;
        colIndex = other.colIndex;
    }

    public GridCursor4(NodeView[][] cells, int baseRow, int baseCol, int[] rowShift, int span,
                       int kind, NodeView anchor, int offsetX, int offsetY, boolean flipped, boolean locked, int rowLimit) {
        super(kind, anchor, offsetX, offsetY, flipped, locked);
        this.cells = cells;
        this.span = span;
        this.single = span < 2;
        this.rowShift = rowShift;
        this.hasRowShift = rowShift != null;
        this.rowLimit = rowLimit;
        this.baseRow = baseRow;
        this.baseCol = baseCol;
        resetPosition();
    }

    private void resetPosition() {
        // Starting one row above baseRow marks the multi-row case for the test below; the one-row
        // cases overwrite it.
        rowIndex = baseRow - 1;
        colIndex = baseCol;
        exhausted = false;
        ended = false;

        // The band lies wholly outside the grid; for example, span 3 with baseRow -3 covers only
        // rows -3..-1.
        if (baseRow >= cells.length || baseCol >= rowLimit || baseRow <= -span || baseCol < 0) {
            exhausted= true;
            markEnded();
            return;
        }

        // One-row cases: a single cursor; a band starting at the last grid row; or a band whose
        // only in-grid row is 0 (baseRow + span == 1, such as baseRow -2 with span 3).
        if (single || baseRow == cells.length - 1) {
            rowIndex = baseRow;
        } else if (baseRow + span == 1) {
            rowIndex = 0;
        }

        // Multi-row band: clamp it to the grid and defer narrowing. For example, baseRow -1, span
        // 3 and 10 rows give firstRow 0 and lastRow 1.
        if (rowIndex < baseRow) {
            exhausted= false;
            firstRow = Math.max(0, baseRow);
            lastRow = Math.min(baseRow + span, cells.length) - 1;
            return;
        }

        exhausted = true;

        if (hasRowShift && rowIndex < rowShift.length) {
            int shift = rowShift[rowIndex];
            colIndex -= shift;
        }

        if (colIndex < 0 || colIndex >= cells[rowIndex].length) {
            markEnded();
            return;
        }

        if (single) {
            markEnded();
            current = cells[rowIndex][colIndex];
            return;
        }

        NodeView anchorCheck = cells[rowIndex][colIndex];
        current = anchorCheck;

        // In a one-row band, the row counts only if its cell differs from anchor.
        if (!CellUtil.isSameNode(anchorCheck, anchor)) {
            firstRow = lastRow = rowIndex;
            return;
        }

        markEnded();
    }

    @Override
    public int getRadius() {
        if (!exhausted) {
            advanceCell();
        }
        // Distance from baseRow to the last counting row, after narrowing.
        return ended ? -1 : lastRow - baseRow;
    }

    @Override
    public NodeView getCellAt(int rowDelta, int colDelta) {
        // colDelta is not used. Rows outside the narrowed range give anchor, and a one-row range
        // answers with the cached current.
        if (single) return current;
        if (ended) return anchor;

        int targetRow = baseRow + rowDelta;
        if (targetRow < firstRow || targetRow > lastRow) {
            return anchor;
        }

        if (firstRow == lastRow) return current;

        NodeView[] row = cells[targetRow];
        if (row == null) return anchor;

        int colIdx = baseCol;
        if (hasRowShift && targetRow < rowShift.length) {
            colIdx -= rowShift[targetRow];
        }

        if (colIdx < 0 || colIdx >= row.length) {
            return anchor;
        }

        return row[colIdx];
    }

    @Override
    public void bind(CellCalc ctx) {
        int ty;

        // In flipped mode, a row change moves baseRow by the difference; for example, offsetX 2
        // and ctx.row 5 move it by 3. When locked, the column is also re-synced before resetting.
        if (flipped) {
            ty = ctx.row;
            if (ty != offsetX) {
                baseRow += ty - offsetX;
                offsetX = ty;
                if (locked) {
                    ty = ctx.column;
                    if (ty != offsetY) {
                        baseCol += ty - offsetY;
                        offsetY = ty;
                    }
                }

                resetPosition();
                return;
            }
        }
        if (!locked) {
            return;
        } else {
            ty = ctx.column;
            if (ty == offsetY) {
                return;
            }

            baseCol += ty - offsetY;
            offsetY = ty;
        }

        resetPosition();
    }

    @Override
    public boolean hasIndex(int rowOffset) {
        return containsPoint(rowOffset, 0);
    }

    @Override
    public boolean applyRange(CellCalc ctx, int[] out) {
        // In flipped or locked mode, the search window is widened to every row or column the
        // context can visit, and RegionSearch does the work. Otherwise the cursor's own narrowed
        // range is reported.
        if (flipped || locked) {
            int rowSpan, colSpan;
            int startRow, startCol;

            if (flipped) {
                // For example, a calc mode with 4 rows and span 3 searches 6 rows, starting where
                // the context's first row places baseRow.
                rowSpan = ctx.calcMode.getRowCount() + span - 1;
                startRow = baseRow + ctx.calcMode.firstRow - offsetX;
            } else {
                startRow = baseRow;
                rowSpan = span;
            }

            if (locked) {
                colSpan = ctx.calcMode.getColumnCount();
                startCol = baseCol + ctx.calcMode.firstColumn - offsetY;
            } else {
                startCol = baseCol;
                colSpan = 1;
            }

            return RegionSearch.findRun(cells, startRow, startCol, rowShift, rowSpan, colSpan, anchor, out);
        }

        if (!exhausted) {
            advanceCell();
        }

        if (ended) {
            return false;
        } else {
            // Offsets are relative to baseRow, with zero columns; baseRow 4 with rows 5..7 gives
            // {1, 0, 3, 0}.
            out[0] = firstRow - baseRow;
            out[1] = 0;
            out[2] = lastRow - baseRow;
            out[3] = 0;
            return true;
        }
    }

    @Override
    public boolean accept(NodeView node) {
        // Matches against current for a single cursor, and otherwise against anchor.
        return CellUtil.isSameNode(node, single ? current : anchor);
    }

    @Override
    public ViewConfig withIndex(int rowOffset) {
        return single ? new ConstantIterator(current) : new ConstantIterator(getCellAt(rowOffset, 0));
    }

    @Override
    public ViewConfig withSource(CellCalc ctx) {
        return new GridCursor4(this);
    }

    @Override
    public boolean containsPoint(int rowOffset, int colOffset) {
        // Repositions rowIndex as a side effect, so iteration continues from the tested row.
        if (single || ended) {
            return false;
        }
        int targetRow = rowOffset + baseRow;
        if (targetRow <= firstRow) {
            // Once the range is settled, firstRow is itself a counting row and can be accepted
            // without a scan.
            if (exhausted) {
                rowIndex = firstRow;
                return true;
            }

            if (rowIndex == firstRow) {
                return true;
            }

            rowIndex = firstRow - 1;
        } else {
            if (rowIndex == targetRow && rowIndex <= lastRow) {
                return true;
            }

            rowIndex = targetRow - 1;
        }

        // Moves onto targetRow, or onto the next counting row after it when that cell equals
        // anchor, so true can refer to a later row.
        return isVisible();
    }

    @Override
    public boolean removeRange(CellCalc ctx, int[] out) {
        int rowSpan, colSpan;
        int startRow, startCol;

        if (flipped || locked) {
            if (flipped) {
                rowSpan = ctx.calcMode.getRowCount() + span - 1;
                startRow = baseRow + ctx.calcMode.firstRow - offsetX;
            } else {
                startRow = baseRow;
                rowSpan = span;
            }

            if (locked) {
                colSpan = ctx.calcMode.getColumnCount();
                startCol = baseCol + ctx.calcMode.firstColumn - offsetY;
            } else {
                startCol = baseCol;
                colSpan = 1;
            }

            int[] bounds = new int[4];
            boolean result = RegionSearch.findRun(cells, startRow, startCol, rowShift, rowSpan, colSpan, anchor, bounds);
            if (result) {
                // Flattens each row and column pair into one index; for example, colSpan 3 and
                // bounds {1, 2, ...} give 5.
                out[0] = bounds[0] * colSpan + bounds[1];
                out[1] = bounds[2] * colSpan + bounds[3];
            }

            return result;
        }

        if (!exhausted) {
            advanceCell();
        }

        // markEnded leaves lastRow at -1, so no rows remain.
        if (lastRow < 0) {
            return false;
        } else {
            out[0] = firstRow - baseRow;
            out[1] = lastRow - baseRow;
            return true;
        }
    }

    @Override
    public int getOffset() {
        return span;
    }

    @Override
    public ViewConfig withOffset(int offset) {
        return this;
    }

    @Override
    public int getSpan() {
        return 1;
    }

    @Override
    public void reset() {
        if (!single && !ended) {
            // Parks one row before firstRow so the next isVisible visits firstRow first.
            rowIndex = firstRow - 1;
        }
    }

    @Override
    public int getDepth() {
        return span;
    }

    @Override
    public boolean isVisible() {
        // Advances to the next row whose in-range cell differs from anchor, storing it in current.
        // It returns false once rowIndex passes lastRow.
        if (single || ended) return false;

        NodeView[] row;

        if (++rowIndex <= lastRow) {
            // single-cell row shortcut
            if (firstRow == lastRow) {
                return true;
            }

            row = cells[rowIndex];
            if (row != null) {
                if (hasRowShift && rowIndex < rowShift.length) {
                    colIndex = baseCol - rowShift[rowIndex];
                } else {
                    colIndex = baseCol;
                }

                // column bounds safety
                if (colIndex > -1 && colIndex < row.length) {
                    current = row[colIndex];

                    if (!CellUtil.isSameNode(current, anchor)) {
                        return true;
                    }
                }
            }
        } else {
            return false;
        }

        // Same test as above for the following rows, without the one-row shortcut; null rows, rows
        // too short for the shifted column and anchor cells are skipped.
        while (true) {
            rowIndex++;

            if (rowIndex > lastRow) {
                return false;
            }

            row = cells[rowIndex];

            if (row != null) {
                if (hasRowShift && rowIndex < rowShift.length) {
                    colIndex = baseCol - rowShift[rowIndex];
                } else {
                    colIndex = baseCol;
                }

                if (colIndex > -1 && colIndex < row.length) {
                    current = row[colIndex];

                    if (!CellUtil.isSameNode(current, anchor)) {
                        return true;
                    }
                }
            }
        }
    }

    @Override
    public NodeView getCurrent() {
        // A box whose target is resolved gets replaced in the grid by the resolved node
        if (current.getDepth() == 11) {
            Box box = (Box) current;

            if (box.getTarget().getState() == 2) {
                current = (NodeView) box.getTarget().result;
                // Relies on rowIndex and colIndex naming the cell that current came from; the
                // write-back is seen by every copy sharing cells.
                cells[rowIndex][colIndex] = current;
            }
        }

        return current;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return single;
    }

    @Override
    public int getAnchor() {
        // Row of the cursor relative to baseRow; right after reset this is one less than firstRow
        // - baseRow.
        return rowIndex - baseRow;
    }

    @Override
    public boolean isDirty() {
        return exhausted;
    }

    @Override
    public int getPadding() {
        return rowIndex - baseRow;
    }

    @Override
    public int getMargin() {
        if (!exhausted) {
            advanceCell();
        }
        // Only reports whether any counting row exists: -1 when none, 0 otherwise.
        return ended ? -1 : 0;
    }

    @Override
    public boolean isPinned() {
        return single;
    }

    @Override
    public boolean isSelected() {
        return true;
    }

    @Override
    public int getFlags() {
        if (!exhausted) {
            advanceCell();
        }

        return ended ? -1 : lastRow - baseRow;
    }

    @Override
    public int getStride() {
        if (!exhausted) {
            advanceCell();
        }

        return ended ? -1 : 0;
    }

    @Override
    public int getTotal() {
        if (!exhausted) {
            advanceCell();
        }
        // Distance from baseRow to the first counting row, after narrowing.
        return ended ? -1 : firstRow - baseRow;

    }

    @Override
    public int getWeight() {
        if (!exhausted) {
            advanceCell();
        }
        return ended ? -1 : firstRow - baseRow;
    }

    // Narrows firstRow/lastRow to the outermost rows whose cell differs from the anchor
    private void advanceCell() {
        int colIdx;
        NodeView[] row;

        // Set first so that narrowing runs at most once per reset.
        exhausted = true;
        colIdx = baseCol;

        // Moves firstRow down past anchor rows, then lastRow up past anchor rows. For example,
        // rows 2..5 where only rows 3 and 4 differ end as 3..4. If no row differs, the cursor
        // ends.
        for (;;) {
            row = cells[firstRow];
            if (row != null) {
                if (hasRowShift && firstRow < rowShift.length) {
                    int shift = rowShift[firstRow];
                    colIdx = baseCol - shift;
                } else {
                    colIdx = baseCol;
                }

                if (colIdx > -1 && colIdx < row.length) {
                    NodeView rowFirst = row[colIdx];

                    if (!CellUtil.isSameNode(rowFirst, anchor)) {
                        if (lastRow > firstRow) {
                            do {
                                row = cells[lastRow];

                                if (row != null) {
                                    if (hasRowShift && lastRow < rowShift.length) {
                                        int shift = rowShift[lastRow];
                                        colIdx = baseCol - shift;
                                    } else {
                                        colIdx = baseCol;
                                    }

                                    if (colIdx > -1 && colIdx < row.length) {
                                        NodeView rowLast = row[colIdx];

                                        if (!CellUtil.isSameNode(rowLast, anchor)) {
                                            return;
                                        }
                                    }
                                }
                            } while (--lastRow != firstRow);

                            // lastRow has met firstRow, so the one remaining row is cached as
                            // current.
                            if (hasRowShift && firstRow < rowShift.length) {
                                int shift = rowShift[firstRow];
                                colIdx = baseCol - shift;
                            } else {
                                colIdx = baseCol;
                            }
                            current = cells[firstRow][colIdx];
                        } else {
                            current = row[colIdx];
                        }
                        return;
                    }
                }
            }
            if (++firstRow > lastRow) {
                markEnded();
                return;
            }
        }
    }

    private void markEnded() {
        // The -1 bounds make the relative getters and removeRange see an empty range.
        ended = true;
        firstRow = -1;
        lastRow = -1;
    }
}
