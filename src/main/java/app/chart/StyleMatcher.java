/*
 * Base for matchers that hold a workbook, a reusable cursor and one node. lookupStyle looks a row
 * up in an index through the cursor and falls back to that node.
 */
package app.chart;

/**
 * Wraps one style node. accept compares by identity, not by equality.
 */
abstract class StyleMatcher extends CellUtil {
    protected NodeView style;
    protected CellCalc book;
    protected CellAddress cursor;

    protected StyleMatcher(CellCalc wb, NodeView style) {
        book = wb;
        cursor = new CellAddress();
        this.style = style;
    }

    protected StyleMatcher(CellCalc wb, boolean err) {
        book = wb;
        cursor = new CellAddress();
        this.style = err ? ErrorValue.DEFAULT_ERROR : EmptyCell.INSTANCE;
    }

    /**
     * Only when the cursor still reads row after find does the method step back one index and load
     * entry rem before evaluating; otherwise it returns the stored node.
     */
    protected NodeView lookupStyle(Index index, int row) {
        cursor.index = (short) row;
        int rem = index.find(cursor, -1, (short) -1, true, true);
        if (cursor.index == row) {
            cursor.index = (short) (cursor.index - 1);
            index.load(rem, cursor);
        } else {
            return style;
        }
        return ArgEvaluator.evaluate(cursor, book);
    }

    /**
     * Kind 0 tests the stored node's depth against 10 and kind 3 tests for a byte value of 23;
     * every other kind counts as not blank.
     */
    protected boolean isBlankCell(FrameEntry ca) {
        int i = ca.kind;
        if (i != 0) {
            return i == 3 && ((Byte) ca.value).byteValue() == (byte) 23;
        } else {
            return this.style.getDepth() == 10;
        }
    }

    @Override
    public boolean accept(NodeView src) {
        return src == this.style;
    }

    @Override
    public int getMode() {
        return 8;
    }

    @Override
    public NodeView getPrimary() {
        return this.style;
    }

    @Override
    public NodeView getFocus() {
        return this.style;
    }
}
