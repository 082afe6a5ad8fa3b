package app.chart;

/**
 * A one-row or one-column view over an array of cell values: position p (a row when vertical,
 * else a column) holds items[p + offset], and positions outside the array or holding null hold
 * the fallback. The cursor walks the positions whose value is not the fallback. An adjustable
 * slice follows the calculation's current row (vertical) or column, moving its window by the
 * distance from the anchor.
 */
public class SliceCursor extends CellUtil {
    private final NodeView[] items;
    private final boolean vertical;
    private int offset;
    private final int length;
    private final int mode;
    private final NodeView fallback;
    private int anchor;
    private final boolean adjustable;
    private int position = -1;

    SliceCursor(NodeView[] items, boolean vertical, int offset, int length, int mode, NodeView fallback,
            int anchor, boolean adjustable) {
        this.items = items;
        this.vertical = vertical;
        this.offset = offset;
        this.length = length;
        this.mode = mode;
        this.fallback = fallback;
        this.anchor = anchor;
        this.adjustable = adjustable;
    }

    /** The value at position p. */
    NodeView itemAt(int p) {
        int i = p + offset;
        if (i < 0 || i >= items.length || items[i] == null) {
            return fallback;
        }
        return items[i];
    }

    private boolean isFilled(int p) {
        return itemAt(p) != fallback;
    }

    /** The first position from p on that holds a value, or -1. */
    private int nextFilled(int p) {
        for (int k = Math.max(p, 0); k < length; k++) {
            if (isFilled(k)) {
                return k;
            }
        }
        return -1;
    }

    private int firstFilled() {
        return nextFilled(0);
    }

    /** The last position that holds a value, or -1. */
    private int lastFilled() {
        for (int k = length - 1; k >= 0; k--) {
            if (isFilled(k)) {
                return k;
            }
        }
        return -1;
    }

    @Override
    public void bind(CellCalc context) {
        if (!adjustable) {
            return;
        }
        int current = vertical ? context.row : context.column;
        if (current != anchor) {
            offset += current - anchor;
            anchor = current;
        }
    }

    @Override
    public NodeView getCellAt(int row, int column) {
        return itemAt(vertical ? row : column);
    }

    @Override
    public boolean hasIndex(int index) {
        int p = nextFilled(index);
        if (p < 0) {
            position = length;
            return false;
        }
        position = p;
        return true;
    }

    @Override
    public boolean containsPoint(int row, int column) {
        return hasIndex(vertical ? row : column);
    }

    @Override
    public boolean accept(NodeView node) {
        return sameNode(node, fallback);
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public ViewConfig withIndex(int index) {
        return vertical ? new ConstantIterator(getCellAt(index, 0)) : this;
    }

    @Override
    public ViewConfig withOffset(int offset) {
        return vertical ? this : new ConstantIterator(getCellAt(0, offset));
    }

    @Override
    public ViewConfig withSource(CellCalc context) {
        return new SliceCursor(items, vertical, offset, length, mode, fallback, anchor, adjustable);
    }

    @Override
    public int getOffset() {
        return vertical ? length : 1;
    }

    @Override
    public int getSpan() {
        return vertical ? 1 : length;
    }

    @Override
    public int getDepth() {
        return length;
    }

    @Override
    public void reset() {
        position = -1;
    }

    @Override
    public boolean isVisible() {
        int p = nextFilled(position + 1);
        if (p < 0) {
            position = length;
            return false;
        }
        position = p;
        return true;
    }

    @Override
    public NodeView getCurrent() {
        return itemAt(position);
    }

    @Override
    public int getAnchor() {
        return position;
    }

    @Override
    public int getPadding() {
        return vertical ? position : 0;
    }

    @Override
    public int getHeight() {
        return vertical ? 0 : position;
    }

    @Override
    public NodeView getPrimary() {
        return length == 1 ? itemAt(0) : fallback;
    }

    @Override
    public NodeView getFocus() {
        return getPrimary();
    }

    @Override
    public boolean isEnabled() {
        return length == 1;
    }

    @Override
    public boolean isDirty() {
        return true;
    }

    @Override
    public boolean isPinned() {
        return !vertical;
    }

    @Override
    public boolean isSelected() {
        return vertical;
    }

    @Override
    public boolean isLocked() {
        return adjustable && vertical;
    }

    @Override
    public boolean isActive() {
        return adjustable && !vertical;
    }

    @Override
    public int getWeight() {
        return firstFilled();
    }

    @Override
    public int getFlags() {
        return lastFilled();
    }

    @Override
    public int getMargin() {
        int first = firstFilled();
        return first < 0 ? -1 : (vertical ? 0 : first);
    }

    @Override
    public int getTotal() {
        int first = firstFilled();
        return first < 0 ? -1 : (vertical ? first : 0);
    }

    @Override
    public int getStride() {
        int last = lastFilled();
        return last < 0 ? -1 : (vertical ? 0 : last);
    }

    @Override
    public int getRadius() {
        int last = lastFilled();
        return last < 0 ? -1 : (vertical ? last : 0);
    }
}
