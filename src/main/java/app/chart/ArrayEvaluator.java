package app.chart;

import java.util.Arrays;

/** Builds the views that stand for arrays of cell values. */
final class ArrayEvaluator {
    private ArrayEvaluator() {
    }

    /**
     * A slice over items[from..to) holding two boolean values: cells holding common (the more
     * frequent value, which stands for the cells outside the items too) and cells holding other.
     * The position of items[i] is i - offset.
     */
    static ViewConfig buildStrip(NodeView[] items, NodeView other, NodeView common, int mode, int otherCount,
            int from, int to, int offset, int window, boolean vertical, int anchor, boolean adjustable) {
        return new SliceCursor(Arrays.copyOfRange(items, from, to), vertical, offset - from, window, mode, common,
                anchor, adjustable);
    }

    /**
     * A one-row view widened to length columns, or a one-column view to length rows: the cells
     * beyond the view read as #N/A (an array argument smaller than the area it is spread over).
     */
    static ViewConfig resize(ViewConfig view, int length) {
        return view.isPinned() ? new SpanCursor(view, 1, length) : new SpanCursor(view, length, 1);
    }

    /** view widened to rows by columns (cells beyond it read as #N/A, as resize). */
    static ViewConfig padBoth(ViewConfig view, int rows, int columns) {
        return new SpanCursor(view, rows, columns);
    }

    /** view widened along its row count (getOffset) to length. */
    static ViewConfig padColumns(ViewConfig view, int length) {
        return new SpanCursor(view, length, view.getSpan());
    }

    /** view widened along its column count (getSpan) to length. */
    static ViewConfig padRows(ViewConfig view, int length) {
        return new SpanCursor(view, view.getOffset(), length);
    }

    /**
     * Two views combined cell by cell by strategy: walked together (RangeUnion) when they lie the
     * same way, else over the grid a row and a column (or an area) span (GridIterator).
     */
    static ViewConfig combine(ViewConfig first, ViewConfig second, CellCalc context, CombineStrategy strategy) {
        if (first.isPinned() == second.isPinned() && first.isSelected() == second.isSelected()) {
            return new RangeUnion(first, second, strategy, context);
        }
        return new GridIterator(first, second, strategy, context, Math.max(first.getOffset(), second.getOffset()),
                Math.max(first.getSpan(), second.getSpan()));
    }
}
