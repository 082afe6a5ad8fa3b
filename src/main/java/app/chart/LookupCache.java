package app.chart;

/**
 * The criteria of one call of a criteria function (COUNTIFS, SUMIFS...): each (range, criterion)
 * pair looked up marks the cells of its range that meet the criterion, and toRange gives the
 * cells that met every criterion so far as TRUE (the others FALSE). All ranges have one size. The
 * call keeps it between evaluations; looking up the first pair again starts a new evaluation.
 */
class LookupCache implements CacheSlot {
    private final int pairs;
    private final int rows;
    private final int columns;
    private boolean[][] mask;
    private int looked;

    LookupCache(int pairs) {
        this(pairs, -1, -1);
    }

    /** A cache for ranges of rows by columns (the size of the range the function totals). */
    LookupCache(int pairs, int rows, int columns) {
        this.pairs = pairs;
        this.rows = rows;
        this.columns = columns;
    }

    /** Nothing to bring up to date: each evaluation looks its pairs up again. */
    @Override
    public void update(CellCalc ctx) {
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void setActive(boolean active) {
    }

    /** The ranges have no cells. */
    boolean isEmpty() {
        return rows == 0 || columns == 0;
    }

    /**
     * Marks the cells of the range that meet the criterion. Null, or the error of the range
     * argument (#VALUE! for a value that is not a reference, or a range of another size).
     */
    NodeView lookup(NodeView rangeArg, NodeView criterionArg, CellCalc ctx) {
        if (looked == pairs) {
            mask = null;
            looked = 0;
        }
        looked++;
        NodeView range = ArgEvaluator.evaluateArg(rangeArg, ctx);
        if (range.getDepth() == 0) {
            return range;
        }
        if (range.getDepth() != 8) {
            return ErrorValue.VALUE;
        }
        CellRef2 ref = ((LayerRef) range).getRef();
        int height = ref.getHeight();
        int width = ref.getWidth();
        if (mask == null) {
            if (rows >= 0 && (rows != height || columns != width)) {
                return ErrorValue.VALUE;
            }
            mask = new boolean[height][width];
            for (boolean[] row : mask) {
                java.util.Arrays.fill(row, true);
            }
        } else if (mask.length != height || mask[0].length != width) {
            return ErrorValue.VALUE;
        }
        NodeMatcher criterion = ArgEvaluator.toMatcher(criterionArg, ctx, false);
        ViewConfig view = range.getStyle(ctx, false);
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                if (mask[r][c]) {
                    NodeView cell = r < view.getOffset() && c < view.getSpan() ? view.getCellAt(r, c) : null;
                    mask[r][c] = criterion.matchesCell(cell == null ? EmptyCell.INSTANCE : cell.getParent(ctx), ctx);
                }
            }
        }
        return null;
    }

    /** The cells that met every criterion looked up (TRUE) and the others (FALSE), as a view. */
    ViewConfig toRange(CellCalc ctx) {
        boolean[][] cells = mask != null ? mask : new boolean[1][1];
        NodeView[][] lines = new NodeView[cells.length][];
        for (int r = 0; r < cells.length; r++) {
            lines[r] = new NodeView[cells[r].length];
            for (int c = 0; c < cells[r].length; c++) {
                lines[r][c] = cells[r][c] ? BoolExpression.TRUE : BoolExpression.FALSE;
            }
        }
        return new RegionSearch(lines);
    }
}
