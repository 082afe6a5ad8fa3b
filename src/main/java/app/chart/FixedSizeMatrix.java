/*
 * A ViewConfig of fixed shape that reports one NodeView for every cell and a size of columns by
 * rows. Most queries return constants. withIndex and withOffset collapse the shape to one column
 * or one row by making a new matrix, and return this matrix when it is already collapsed.
 */
package app.chart;

class FixedSizeMatrix extends CellUtil {
    private NodeView type;
    private int capacity;
    private int columns;
    private int rows;

    public FixedSizeMatrix(NodeView type, int columns, int rows) {
        // Without a type the capacity defaults to 10; otherwise it is taken from the type's depth.
        this(type, type == null ? 10 : type.getDepth(), columns, rows);
    }

    public FixedSizeMatrix(NodeView type, int capacity, int columns, int rows) {
        this.type = type;
        this.capacity = capacity;
        this.columns = columns;
        this.rows = rows;
    }

    @Override
    public NodeView getCellAt(int parentId, int index) {
        return type;
    }

    @Override
    public void release(boolean deep) {
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public boolean hasIndex(int v) {
        return false;
    }

    /**
     * Accepts only nodes that sameNode matches against the stored type.
     */
    @Override
    public boolean accept(NodeView n) {
        return sameNode(n, type);
    }

    /**
     * getMode reports the capacity given at construction.
     */
    @Override
    public int getMode() {
        return capacity;
    }

    /**
     * The index argument is ignored. For example, a 3x4 matrix becomes 1x4.
     */
    @Override
    public ViewConfig withIndex(int index) {
        if (columns == 1)
            return this;
        return new FixedSizeMatrix(type, capacity, 1, rows);
    }

    @Override
    public ViewConfig withSource(CellCalc ctx) {
        // The context is not used; the result is a new matrix with identical settings.
        return new FixedSizeMatrix(type, capacity, columns, rows);
    }

    @Override
    public boolean containsPoint(int cellId, int min) {
        return false;
    }

    @Override
    public int getOffset() {
        return columns;
    }

    /**
     * The offset argument is ignored. For example, a 3x4 matrix becomes 3x1.
     */
    @Override
    public ViewConfig withOffset(int offset) {
        if (rows == 1)
            return this;
        return new FixedSizeMatrix(type, capacity, columns, 1);
    }

    @Override
    public int getSpan() {
        return rows;
    }

    @Override
    public void reset() {
    }

    /**
     * Cell count, for example 3 columns by 4 rows gives 12.
     */
    @Override
    public int getDepth() {
        return columns * rows;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public NodeView getCurrent() {
        return type;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getAnchor() {
        return 0;
    }

    @Override
    public NodeView getPrimary() {
        return type;
    }

    @Override
    public boolean isDirty() {
        return true;
    }

    @Override
    public int getPadding() {
        return 0;
    }

    @Override
    public int getMargin() {
        return -1;
    }

    /**
     * Pinned exactly when there is one column, matching the state that withIndex produces.
     */
    @Override
    public boolean isPinned() {
        return columns == 1;
    }

    /**
     * Selected exactly when there is one row, matching the state that withOffset produces.
     */
    @Override
    public boolean isSelected() {
        return rows == 1;
    }

    @Override
    public int getRadius() {
        return -1;
    }

    @Override
    public int getStride() {
        return -1;
    }

    @Override
    public int getTotal() {
        return -1;
    }

    @Override
    public NodeView getFocus() {
        return type;
    }
}
