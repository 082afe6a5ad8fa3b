/*
 * Resolves a cell reference against a block of cells taken from a ViewConfig and returns a
 * ViewConfig view of the referenced window. On the first layout call LayoutState reads the config
 * once, evaluating it when it is a BaseCalculator or StyleMatcher, copies its nodes into a row
 * array, a column array or a table of trimmed rows placed relative to the frame, and records the
 * chosen shape in mode; every later call reuses that copy. Each call turns the reference position
 * into offsets into the stored arrays and picks a view class by shape, reference size and overlap,
 * returning an all-EmptyCell FixedSizeMatrix when nothing overlaps. Bits 1 and 2 of
 * ctx.iterationState widen the row or column overlap test over a range of origin shifts taken from
 * ctx.calcMode.
 */
package app.chart;

import c.b.a.ac.util.ArrayHelper;
import app.chart.common.util.BuilderStrings;

class CellLayout
{
    /**
     * resolve subtracts the frame's firstRow and firstColumn when it turns the reference position
     * into offsets into the loaded arrays.
     */
    RangeBounds2 frame;
    int top;
    int left;
    private LayoutState state;

    /**
     * The config is only stored here; nothing is read from it until the first layout call.
     */
    public CellLayout(RangeBounds2 frame, int top, int left, ViewConfig config) {
        this.frame = frame;
        this.top = top;
        this.left = left;
        this.state = new LayoutState(config);
    }

    /**
     * Builds the cell matrix addressed by the given reference.
     *
     * @param ctx work context
     */
    public ViewConfig layout(CellRef2 ref, CellCalc ctx)
    {
        // Each call recomputes the view from the reference, but the config is read only on the
        // first call, so every later call sees the cells as they were then.
        return this.state.resolve(this, ref, ctx);
    }

    /**
     * True once any layout call has run the first-time load, including the cases where the config
     * was null or was kept as it is.
     */
    boolean isPlaced() {
        return this.state.isComputed();
    }

    @Override
    public String toString() {
        return BuilderStrings.format(this.frame);
    }

    /**
     * Holds either the unread config (mode 0) or the loaded node data. Afterwards, cells is a
     * NodeView[] for modes 1, 2, 17 and 18, and an Object[] for modes 3 and 19. In modes 1 and 17 it
     * may be null, meaning no cells.
     */
    private class LayoutState {
        private Object cells; // data representing contained cells
        // 0: not loaded, 1/17: single row, 2/18: single column, 3/19: several rows and columns,
        // 4: cells is returned as it is; 17-19 are used when a cell has depth 11
        private byte mode;
        /**
         * Position of the first stored cell relative to the frame; resolve adds the frame's
         * firstRow and firstColumn to it.
         */
        private int baseRow;
        private int baseCol;

        /**
         * Starts in mode 0 with the unread config held in cells until resolve loads it.
         */
        LayoutState(ViewConfig config) {
            baseRow = 0;
            baseCol = 0;
            mode = 0;
            cells = config;
        }

        /**
         * Builds the view for a single stored row of nodes. Callers pass the index of the window's
         * first column within nodes as rowDelta and the window row that the stored array occupies
         * as colOffset. The cases go from no overlap, through a single overlapping node, to a
         * one-row SliceCursor and the general TileRunIterator; the two flags are handed on
         * unchanged.
         */
        private ViewConfig buildCells(CellRef2 ref, CellCalc ctx, NodeView[] nodes,
                                      int rowDelta, int colOffset, boolean rowShifted, boolean colShifted) {
            // A one-column window can touch at most nodes[rowDelta]; it lands at row colOffset of
            // the height-by-1 result, and an index out of range or a null entry gives an empty
            // matrix.
            if(ref.getWidth() == 1) {
                if(rowDelta < 0 || rowDelta >= nodes.length || nodes[rowDelta] == null) {
                    return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), 1);
                } else {
                    return new SingleNodeMatrix(nodes[rowDelta], EmptyCell.INSTANCE, 8, ref.getHeight(),
                            1, colOffset, 0, ctx.originRow, ctx.originColumn, rowShifted, colShifted);
                }
            }

            // The window is wider than one column here; it misses the array when it starts past
            // the last node or ends before index 0, e.g. start -3 with width 3 covers indices
            // -3..-1.
            if(rowDelta >= nodes.length || ref.getWidth() + rowDelta < 1) {
                return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), ref.getWidth());
            }

            // When the window ends exactly at index 0 only nodes[0] overlaps, and it sits at
            // column -rowDelta; e.g. start -2 with width 3 puts nodes[0] in column 2.
            if(ref.getWidth() + rowDelta == 1) {
                return new SingleNodeMatrix(nodes[0], EmptyCell.INSTANCE, 8, ref.getHeight(),
                        ref.getWidth(), colOffset, -rowDelta, ctx.originRow, ctx.originColumn, rowShifted, colShifted);
            }

            // Starting on the last node also leaves a single overlap, at column 0 of the window.
            if(rowDelta == nodes.length - 1) {
                return new SingleNodeMatrix(nodes[rowDelta], EmptyCell.INSTANCE, 8, ref.getHeight(),
                        ref.getWidth(), colOffset, 0, ctx.originRow, ctx.originColumn, rowShifted, colShifted);
            }

            // With several nodes overlapping, a one-row window gets a SliceCursor and a taller one
            // a TileRunIterator, both given the start index rowDelta and the window width.
            if(ref.getHeight() == 1) {
                return new SliceCursor(nodes, false, rowDelta, ref.getWidth(),
                        8, EmptyCell.INSTANCE, ctx.originColumn, colShifted);
            }

            return new TileRunIterator(nodes, false, rowDelta, ref.getWidth(), colOffset,
                    ref.getHeight(), 8, EmptyCell.INSTANCE, ctx.originRow, ctx.originColumn, rowShifted, colShifted);
        }

        /**
         * Reads the config once and replaces cells with a copy of its nodes, setting mode to the
         * shape found. getTotal and getRadius give the first and last row, getMargin and getStride
         * the first and last column, and each entry's row and column come from getPadding and
         * getHeight. Slots of a row or column array with no entry hold EmptyCell.INSTANCE, while
         * table rows that get no entry stay null. A node of depth 11 anywhere in the block turns
         * modes 1, 2 and 3 into 17, 18 and 19.
         */
        private void loadCells(ViewConfig config) {
            cells = null;
            int rowLast = config.getRadius();
            // A negative last row means there is nothing to copy: mode 1 with null cells, which
            // resolve answers with an empty matrix.
            if(rowLast < 0) {
                mode = 1;
                return;
            }
            int rowFirst = config.getTotal();
            int colFirst = config.getMargin();
            int colLast = config.getStride();
            // The bounds are read before reset; each branch below then walks the entries with
            // isVisible and getCurrent.
            config.reset();
            int counter;
            if(rowLast == rowFirst)
            {
                boolean simple;
                if(colLast == colFirst)
                {
                    // For a single cell the walk is one isVisible call, which makes getCurrent
                    // return that cell.
                    config.isVisible();
                    NodeView node = config.getCurrent();
                    simple = node.getDepth() != 11;
                    cells = new NodeView[] {
                            node };
                    baseRow = rowFirst;
                    baseCol = colFirst;
                }
                else
                {
                    baseRow = rowFirst;
                    baseCol = colFirst;
                    // Row slots are indexed by column minus colFirst, so columns 3..6 give 4 slots
                    // and an entry in column 5 goes to slot 2.
                    NodeView[] row = new NodeView[colLast - colFirst + 1];
                    ArrayHelper.fill(row, 0, row.length, EmptyCell.INSTANCE);
                    cells = row;
                    simple = true;

                    while(config.isVisible())
                    {
                        NodeView node = config.getCurrent();
                        if(simple && node.getDepth() == 11)
                        {
                            simple = false;
                        }
                        row[config.getHeight() - colFirst] = node;
                    }
                }

                // A single row without depth-11 nodes ends here in mode 1; otherwise counter 17 is
                // applied at the end of the method.
                if(simple) {
                    mode = 1;
                    return;
                }

                counter = 17;
            }
            else
            {
                baseRow = rowFirst;
                if(colLast == colFirst)
                {
                    baseCol = colFirst;
                    boolean simple = true;
                    // Column slots are indexed by row minus rowFirst, the same way row slots are
                    // indexed by column.
                    NodeView[] column = new NodeView[rowLast - rowFirst + 1];
                    ArrayHelper.fill(column, 0, column.length, EmptyCell.INSTANCE);
                    cells = column;

                    while(config.isVisible())
                    {
                        NodeView node = config.getCurrent();
                        if(simple && node.getDepth() == 11)
                        {
                            simple = false;
                        }
                        column[config.getPadding() - rowFirst] = node;
                    }

                    // A plain column ends in mode 2; a column holding a depth-11 node gets 18
                    // through counter.
                    if(simple) {
                        mode = 2;
                        return;
                    }

                    counter = 18;
                }
                else
                {
                    // Each table row is trimmed to the span from its first to its last entry, and
                    // rowStarts records where that span begins relative to colFirst. The walk
                    // treats a change of row index as the end of the previous row, so it relies on
                    // all entries of a row arriving together in ascending column order.
                    NodeView[][] rows = new NodeView[rowLast - rowFirst + 1][];
                    int[] rowStarts = new int[rows.length];
                    int rowEnd = colLast - colFirst;
                    // One full-width scratch buffer collects the current row; it is refilled with
                    // EmptyCell.INSTANCE after each row, so gaps inside a row stay EmptyCell in
                    // the trimmed copy.
                    NodeView[] row = new NodeView[rowEnd + 1];
                    ArrayHelper.fill(row, 0, row.length, EmptyCell.INSTANCE);
                    int currentRow = -1;
                    int startCol = -1;
                    // stays true while all rows start at the same column
                    boolean leading = true;
                    boolean simple = true;

                    while(config.isVisible()) {
                        int ix = config.getPadding() - rowFirst;
                        // A new row index closes the previous row, if there is one, before the
                        // first entry of the new row is stored.
                        if(ix != currentRow) {
                            if(startCol > -1) {
                                // A row spanning the full width from slot 0 to rowEnd takes the
                                // buffer itself, and a fresh buffer is allocated in its place.
                                if(rowStarts[currentRow] == 0 && startCol == rowEnd) {
                                    rows[currentRow] = row;
                                    row = new NodeView[row.length];
                                } else {
                                    // Otherwise the span is copied out; e.g. entries at slots 2, 3
                                    // and 5 give rowStarts 2 and a 4-element row whose third
                                    // element is EmptyCell.
                                    rows[currentRow] = new NodeView[startCol - rowStarts[currentRow] + 1];
                                    System.arraycopy(row, rowStarts[currentRow], rows[currentRow], 0, rows[currentRow].length);
                                }

                                ArrayHelper.fill(row, 0, row.length, EmptyCell.INSTANCE);
                                startCol = config.getHeight() - colFirst;
                                // Each row is compared with the previous one only, but any
                                // mismatch clears leading for good, so it stays true only when
                                // every row starts at the same slot.
                                if(leading && startCol != rowStarts[currentRow]) {
                                    leading = false;
                                }
                            } else {
                                startCol = config.getHeight() - colFirst;
                            }

                            rowStarts[ix] = startCol;
                            currentRow = ix;
                        } else {
                            // Within a row startCol follows the last column written, so when the
                            // row closes it holds the row's last slot, not its first.
                            startCol = config.getHeight() - colFirst;
                        }

                        NodeView node = config.getCurrent();
                        if(simple && node.getDepth() == 11) {
                            simple = false;
                        }

                        row[startCol] = node;
                    }

                    if(simple) {
                        mode = 3;
                    } else {
                        mode = 19;
                    }

                    // The last row is closed here in the same way, since the loop only closes a
                    // row when the next one begins.
                    if(rowStarts[currentRow] == 0 && startCol == rowEnd) {
                        rows[currentRow] = row;
                    } else {
                        rows[currentRow] = new NodeView[startCol - rowStarts[currentRow] + 1];
                        System.arraycopy(row, rowStarts[currentRow], rows[currentRow], 0, rows[currentRow].length);
                    }

                    int[] startsForRows = null;
                    // With a common start the per-row starts are dropped and the start is folded
                    // into baseCol instead.
                    if(leading) {
                        baseCol = rowStarts[currentRow] + colFirst;
                    } else {
                        baseCol = colFirst;
                        startsForRows = rowStarts;
                    }

                    // The layout is [jagged rows, per-row starts or null, end column]. The end
                    // column is relative to colFirst; for example, columns 2..6 give 5.
                    cells = new Object[] {
                            rows, startsForRows, rowEnd + 1 };
                    return;
                }
            }

            // Only the depth-11 single row and single column reach this line.
            mode = (byte)counter;
        }

        /**
         * Column-array counterpart of buildCells: rowDelta is the index of the window's first row
         * within nodes and colOffset the window column holding the stored column. Heights and
         * widths trade places, as do the row and column offsets given to SingleNodeMatrix.
         */
        private ViewConfig buildCellsMirrored(CellRef2 ref, CellCalc ctx, NodeView[] nodes,
                                              int rowDelta, int colOffset, boolean rowShifted, boolean colShifted) {
            // A one-row window meets at most nodes[rowDelta], placed at column colOffset of a
            // 1-by-width result.
            if(ref.getHeight() == 1) {
                if(rowDelta < 0 || rowDelta >= nodes.length || nodes[rowDelta] == null) {
                    return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, 1, ref.getWidth());
                } else {
                    return new SingleNodeMatrix(nodes[rowDelta], EmptyCell.INSTANCE, 8, 1, ref.getWidth(),
                            0, colOffset, ctx.originRow, ctx.originColumn, rowShifted, colShifted);
                }
            }

            // No overlap when the window starts past the last node or ends above index 0.
            if(rowDelta >= nodes.length || ref.getHeight() + rowDelta < 1) {
                return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), ref.getWidth());
            }

            // A window ending exactly at index 0 overlaps only nodes[0], at row -rowDelta.
            if(ref.getHeight() + rowDelta == 1) {
                return new SingleNodeMatrix(nodes[0], EmptyCell.INSTANCE, 8, ref.getHeight(),
                        ref.getWidth(), -rowDelta, colOffset, ctx.originRow, ctx.originColumn, rowShifted, colShifted);
            }

            // Starting on the last node leaves only that node, at row 0.
            if(rowDelta == nodes.length - 1) {
                return new SingleNodeMatrix(nodes[rowDelta], EmptyCell.INSTANCE, 8, ref.getHeight(),
                        ref.getWidth(), 0, colOffset, ctx.originRow, ctx.originColumn, rowShifted, colShifted);
            }

            // With several overlapping nodes, SliceCursor and TileRunIterator get true as second
            // argument here, where buildCells passes false.
            if(ref.getWidth() == 1) {
                return new SliceCursor(nodes, true, rowDelta, ref.getHeight(),
                        8, EmptyCell.INSTANCE, ctx.originRow, rowShifted);
            }

            return new TileRunIterator(nodes, true, rowDelta, ref.getHeight(),
                    colOffset, ref.getWidth(), 8, EmptyCell.INSTANCE,
                    ctx.originRow, ctx.originColumn, rowShifted, colShifted);
        }

        /**
         * Returns the view for ref, loading the config first if this is the first call.
         */
        ViewConfig resolve(CellLayout layout, CellRef2 ref, CellCalc ctx)
        {
            // The first call fixes the stored form: a null config means no cells, a BaseCalculator
            // or StyleMatcher is evaluated if needed and loaded, and any other config is kept to
            // be returned as it is in mode 4. The evaluated result is only used for loading and is
            // not kept.
            if(mode == 0) {
                if(cells == null) {
                    mode = 1;
                } else if(cells instanceof BaseCalculator) {
                    BaseCalculator calc = (BaseCalculator)cells;
                    if(!calc.isEvaluated()) {
                        calc = (BaseCalculator)calc.evaluate(ctx);
                    }
                    calc.setShared(true);
                    calc.setValueType(5);
                    loadCells(calc);
                } else if(cells instanceof StyleMatcher) {
                    StyleMatcher matcher = (StyleMatcher)cells;
                    if(!matcher.isEvaluated()) {
                        matcher = (StyleMatcher)matcher.evaluate(ctx);
                    }
                    loadCells(matcher);
                } else {
                    mode = 4;
                }
            }

            int colDelta;
            int rowDelta;
            NodeView[] nodes;
            // Each plain mode and its depth-11 twin (1 and 17, 2 and 18, 3 and 19) run the same
            // code; the twin only records that a depth-11 node was loaded.
            switch(mode) {
                case 1:
                case 17:
                    if(cells == null) {
                        return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), ref.getWidth());
                    }

                    nodes = (NodeView[])cells;
                    // rowDelta is the window row in which the stored row lies and colDelta the
                    // index in nodes of the window's first column, hence the opposite signs. E.g.
                    // baseRow 2 and frame.firstRow 10 put the stored row at 12, so a window from
                    // row 10 has it at rowDelta 2, inside only when the window height is at least
                    // 3.
                    rowDelta = baseRow + layout.frame.firstRow - ref.getRow();
                    colDelta = ref.getColumnIndex() - layout.frame.firstColumn - baseCol;
                    // With a nonzero iterationState, bit 1 applies to a reference whose row is not
                    // relative and bit 2 to one whose column is not relative; bit 1 is checked
                    // first.
                    if(ctx.iterationState != 0) {
                        if(!ref.hasRelativeRow() && (ctx.iterationState & 1) != 0) {
                            // The row test passes if shifting rowDelta by some amount from
                            // originRow - calcMode.lastRow to originRow - calcMode.firstRow puts
                            // the stored row inside the window; the column test below does the
                            // same for the node span with shifts from calcMode.firstColumn -
                            // originColumn to calcMode.lastColumn - originColumn.
                            if(rowDelta + ctx.originRow - ctx.calcMode.firstRow >= 0
                                    && ctx.originRow + rowDelta - ctx.calcMode.lastRow < ref.getHeight()) {
                                if(ref.hasRelativeColumn()) {
                                    // A relative column keeps the plain column handling, so only
                                    // the row flag is set; buildCells takes colDelta as its index
                                    // argument and rowDelta as the window row.
                                    return buildCells(ref, ctx, nodes, colDelta, rowDelta, true, false);
                                }

                                if(ctx.calcMode.lastColumn + colDelta - ctx.originColumn + ref.getWidth() >= 1
                                        && ctx.calcMode.firstColumn + colDelta - ctx.originColumn < nodes.length) {
                                    return new TileRunIterator(nodes, false, colDelta, ref.getWidth(),
                                            rowDelta, ref.getHeight(), 8, EmptyCell.INSTANCE,
                                            ctx.originRow, ctx.originColumn, true, true);
                                }

                                return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), ref.getWidth());
                            }

                            return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), ref.getWidth());
                        }

                        // Bit 2: the row must lie in the window without shifting, while the node
                        // span is tested over the column shift range; the views get only the
                        // column flag.
                        if(!ref.hasRelativeColumn() && (ctx.iterationState & 2) != 0) {
                            if(rowDelta >= 0 && rowDelta < ref.getHeight()
                                    && ctx.calcMode.lastColumn + colDelta - ctx.originColumn + ref.getWidth() >= 1
                                    && ctx.calcMode.firstColumn + colDelta - ctx.originColumn < nodes.length) {
                                if(ref.getHeight() == 1) {
                                    return new SliceCursor(nodes, false, colDelta, ref.getWidth(),
                                            8, EmptyCell.INSTANCE, ctx.originColumn, true);
                                }

                                return new TileRunIterator(nodes, false, colDelta, ref.getWidth(), rowDelta, ref.getHeight(),
                                        8, EmptyCell.INSTANCE,
                                        ctx.originRow, ctx.originColumn, false, true);
                            }

                            return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), ref.getWidth());
                        }
                    }

                    // Without a matching bit the window is tested once, unshifted.
                    if(rowDelta >= 0 && rowDelta < ref.getHeight()) {
                        return buildCells(ref, ctx, nodes, colDelta, rowDelta, false, false);
                    }

                    return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), ref.getWidth());

                case 2:
                case 18:
                    if(cells == null) {
                        return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), ref.getWidth());
                    }

                    nodes = (NodeView[])cells;
                    // Mode 2 mirrors mode 1: colDelta is the window column holding the stored
                    // column and rowDelta the index in nodes of the window's first row.
                    colDelta = baseCol + layout.frame.firstColumn - ref.getColumnIndex();
                    rowDelta = ref.getRow() - layout.frame.firstRow - this.baseRow;
                    if(ctx.iterationState != 0) {
                        // Here bit 2 is tested before bit 1, matching the swapped roles of rows
                        // and columns.
                        if(!ref.hasRelativeColumn() && (ctx.iterationState & 2) != 0) {
                            if(colDelta + ctx.originColumn - ctx.calcMode.firstColumn >= 0
                                    && ctx.originColumn + colDelta - ctx.calcMode.lastColumn < ref.getWidth()) {
                                if(ref.hasRelativeRow()) {
                                    return this.buildCellsMirrored(ref, ctx, nodes, rowDelta, colDelta, false, true);
                                }

                                if(ctx.calcMode.lastRow + rowDelta - ctx.originRow + ref.getHeight() >= 1
                                        && ctx.calcMode.firstRow + rowDelta - ctx.originRow < nodes.length) {
                                    return new TileRunIterator(nodes, true, rowDelta, ref.getHeight(),
                                            colDelta, ref.getWidth(), 8, EmptyCell.INSTANCE,
                                            ctx.originRow, ctx.originColumn, true, true);
                                }

                                return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), ref.getWidth());
                            }

                            return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), ref.getWidth());
                        }

                        if(!ref.hasRelativeRow() && (ctx.iterationState & 1) != 0) {
                            if(colDelta >= 0 && colDelta < ref.getWidth()
                                    && ctx.calcMode.lastRow + rowDelta - ctx.originRow + ref.getHeight() >= 1
                                    && ctx.calcMode.firstRow + rowDelta - ctx.originRow < nodes.length) {
                                if(ref.getWidth() == 1) {
                                    return new SliceCursor(nodes, true, rowDelta, ref.getHeight(),
                                            8, EmptyCell.INSTANCE, ctx.originRow, true);
                                }

                                return new TileRunIterator(nodes, true, rowDelta, ref.getHeight(),
                                        colDelta, ref.getWidth(), 8, EmptyCell.INSTANCE,
                                        ctx.originRow, ctx.originColumn, true, false);
                            }

                            return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), ref.getWidth());
                        }
                    }

                    if(colDelta >= 0 && colDelta < ref.getWidth()) {
                        return this.buildCellsMirrored(ref, ctx, nodes, rowDelta, colDelta, false, false);
                    }

                    return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), ref.getWidth());

                case 3:
                case 19:
                    // info holds the jagged rows, the per-row starts or null, and the width of the
                    // column span, as built at the end of loadCells.
                    Object[] info = (Object[])cells;
                    NodeView[][] cellRows = (NodeView[][])info[0];
                    int[] colOffsets = info[1] != null ? (int[])info[1] : null;
                    int endCol = (Integer)info[2];
                    // Both deltas are the indices of the window's first row and column in the
                    // table; with per-row starts a row's own index is colDelta minus that row's
                    // start.
                    rowDelta = ref.getRow() - layout.frame.firstRow - baseRow;
                    colDelta = ref.getColumnIndex() - layout.frame.firstColumn - baseCol;
                    if(ctx.iterationState != 0) {
                        // Bit 1: rows are tested over the shift range against the number of stored
                        // rows, and columns either not here (relative column) or over their own
                        // shift range against endCol.
                        if(!ref.hasRelativeRow() && (ctx.iterationState & 1) != 0) {
                            if(ctx.calcMode.lastRow + rowDelta - ctx.originRow + ref.getHeight() >= 1
                                    && ctx.calcMode.firstRow + rowDelta - ctx.originRow < cellRows.length) {
                                if(ref.hasRelativeColumn()) {
                                    // With a relative column only a window lying wholly left of
                                    // column 0 is ruled out here, e.g. colDelta -3 with width 3.
                                    if(colDelta <= -ref.getWidth()) {
                                        return new FixedSizeMatrix(EmptyCell.INSTANCE, 8,
                                                ref.getHeight(), ref.getWidth());
                                    }

                                    return new RegionSearch(cellRows, rowDelta, colDelta, colOffsets,
                                            ref.getHeight(), ref.getWidth(),
                                            8, EmptyCell.INSTANCE, ctx.originRow, ctx.originColumn, true, false, endCol);
                                }

                                if(ctx.calcMode.lastColumn + colDelta - ctx.originColumn + ref.getWidth() >= 1
                                        && ctx.calcMode.firstColumn + colDelta - ctx.originColumn < endCol) {
                                    return new RegionSearch(cellRows, rowDelta, colDelta, colOffsets,
                                            ref.getHeight(), ref.getWidth(), 8,
                                            EmptyCell.INSTANCE, ctx.originRow, ctx.originColumn, true, true, endCol);
                                }

                                return new FixedSizeMatrix(EmptyCell.INSTANCE, 8,
                                        ref.getHeight(), ref.getWidth());
                            }

                            return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), ref.getWidth());
                        }

                        // From here rows are tested unshifted, so a window wholly above or below
                        // the table gives an empty matrix.
                        if(rowDelta >= cellRows.length || ref.getHeight() + rowDelta < 1) {
                            return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), ref.getWidth());
                        }

                        if(!ref.hasRelativeColumn() && (ctx.iterationState & 2) != 0) {
                            // Bit 2 with a one-row window reads a single stored row, which is null
                            // when the config had no entry in it.
                            if(ref.getHeight() == 1) {
                                NodeView[] row = cellRows[rowDelta];
                                if(row == null) {
                                    return new FixedSizeMatrix(EmptyCell.INSTANCE, 8,
                                            ref.getHeight(), ref.getWidth());
                                }

                                // With per-row starts the index is taken relative to the row's own
                                // start, e.g. colDelta 5 and a start of 3 give 2; the bound test
                                // then uses that row's own length.
                                int leftOffset = colDelta;
                                if(colOffsets != null && rowDelta < colOffsets.length) {
                                    leftOffset = colDelta - colOffsets[rowDelta];
                                }

                                if(leftOffset + ctx.calcMode.lastColumn - ctx.originColumn + ref.getWidth() >= 1
                                        && leftOffset + ctx.calcMode.firstColumn - ctx.originColumn < row.length) {
                                    return new SliceCursor(row, false, leftOffset, ref.getWidth(),
                                            8, EmptyCell.INSTANCE, ctx.originColumn, true);
                                }

                                return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), ref.getWidth());
                            }

                            // Taller windows are tested over the column shift range against endCol
                            // and get only the column flag.
                            if(ctx.calcMode.lastColumn + colDelta - ctx.originColumn + ref.getWidth() >= 1
                                    && ctx.calcMode.firstColumn + colDelta - ctx.originColumn < endCol) {
                                return new RegionSearch(cellRows, rowDelta, colDelta, colOffsets,
                                        ref.getHeight(), ref.getWidth(), 8,
                                        EmptyCell.INSTANCE, ctx.originRow, ctx.originColumn, false, true, endCol);
                            }

                            return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), ref.getWidth());
                        }
                    }

                    // Without a matching bit a one-row window reuses buildCells on the stored row,
                    // placed at window row 0.
                    if(ref.getHeight() == 1) {
                        if(rowDelta >= 0 && rowDelta < cellRows.length
                                && cellRows[rowDelta] != null) {
                            int leftOffset = colDelta;
                            if(colOffsets != null && rowDelta < colOffsets.length) {
                                leftOffset = colDelta - colOffsets[rowDelta];
                            }

                            return buildCells(ref, ctx, cellRows[rowDelta], leftOffset, 0, false, false);
                        }

                        return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, 1, ref.getWidth());
                    }

                    // A one-column window needs its column inside 0..endCol-1 and some overlap in
                    // rows.
                    if(ref.getWidth() == 1) {
                        if(colDelta >= 0 && colDelta < endCol
                                && rowDelta < cellRows.length
                                && ref.getHeight() + rowDelta >= 1) {
                            return new ColumnIterator2(cellRows, rowDelta, colDelta, colOffsets, ref.getHeight(),
                                    8, EmptyCell.INSTANCE, ctx.originRow, ctx.originColumn, false, false, endCol);
                        }

                        return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), 1);
                    }

                    // The general case needs the window to overlap the table in both rows and
                    // columns.
                    if(rowDelta < cellRows.length && ref.getHeight() + rowDelta >= 1
                                && colDelta < endCol && ref.getWidth() + colDelta >= 1) {
                        return new RegionSearch(cellRows, rowDelta, colDelta,
                                colOffsets, ref.getHeight(), ref.getWidth(),
                                8, EmptyCell.INSTANCE, ctx.originRow, ctx.originColumn, false, false, endCol);
                    }

                    return new FixedSizeMatrix(EmptyCell.INSTANCE, 8, ref.getHeight(), ref.getWidth());

                case 4:
                    // Mode 4 returns the original config object itself, whatever the reference.
                    return (ViewConfig)this.cells;
                default:
                    return null;
            }
        }

        boolean isComputed() {
            return mode != 0;
        }
    }
}
