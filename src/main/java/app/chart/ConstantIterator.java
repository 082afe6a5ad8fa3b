package app.chart;

/**
 * A one-cell view over a constant formula node: a node with no range of its own is served as
 * this view (UnaryNode, AbstractType). It has one index (0), one row and one column; the
 * with* steps keep it as it is, and each cell getter gives the node. Its mode is the node's
 * kind (its depth: 0 an error) unless the view it came from gives one, as for FixedSizeMatrix.
 * A walk steps over no cell: the one cell holds the view's default (its node).
 */
public class ConstantIterator extends CellUtil {
    private final NodeView node;
    private final int mode;

    ConstantIterator(NodeView node) {
        this(node, node.getDepth());
    }

    /** A one-cell view with the mode of the view it was taken from. */
    ConstantIterator(NodeView node, int mode) {
        this.node = node;
        this.mode = mode;
    }

    /** The node this view serves. */
    NodeView getNode() {
        return node;
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public boolean hasIndex(int index) {
        return index == 0;
    }

    @Override
    public NodeView getCellAt(int row, int column) {
        return node;
    }

    @Override
    public boolean accept(NodeView node) {
        return this.node.sameAs(node);
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setAnimated(boolean animated) {
    }

    @Override
    public boolean containsPoint(int x, int y) {
        return x == 0 && y == 0;
    }

    @Override
    public int getSpan() {
        return 1;
    }

    @Override
    public void reset() {
    }

    @Override
    public int getDepth() {
        return 1;
    }

    @Override
    public NodeView getCurrent() {
        return node;
    }

    @Override
    public int getHeight() {
        return 1;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public NodeView getPrimary() {
        return node;
    }

    @Override
    public int getMargin() {
        return 0;
    }

    @Override
    public int getRadius() {
        return 0;
    }

    @Override
    public int getStride() {
        return 1;
    }

    @Override
    public int getTotal() {
        return 1;
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public int getWeight() {
        return 1;
    }

    @Override
    public NodeView getFocus() {
        return node;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public ViewConfig rebind(CellCalc context) {
        return this;
    }

    @Override
    public void bind(CellCalc context) {
    }

    @Override
    public void release(boolean deep) {
    }
}
