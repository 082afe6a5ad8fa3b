package app.chart;

/**
 * The base of the range views (ViewConfig) with the defaults of an empty view: no cells (each
 * cell is blank), no positions (-1), nothing to bind; the with* steps and rebinding keep the
 * view. Subclasses override what their walk differs in.
 */
public abstract class CellUtil implements ViewConfig {
    private boolean evaluated;
    private boolean shared;
    private int valueType;

    /** Readies the view for a calculation (CellLayout): binds it and marks it evaluated. */
    CellUtil evaluate(CellCalc context) {
        ViewConfig view = rebind(context);
        CellUtil result = view instanceof CellUtil ? (CellUtil) view : this;
        result.evaluated = true;
        return result;
    }

    boolean isEvaluated() {
        return evaluated;
    }

    /** Whether two cell values are the same node: both missing, or equal by sameAs. */
    static boolean sameNode(NodeView a, NodeView b) {
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.sameAs(b);
    }

    static boolean isSameNode(NodeView a, NodeView b) {
        return sameNode(a, b);
    }

    static boolean matches(NodeView a, NodeView b) {
        return sameNode(a, b);
    }

    static boolean matches(NodeView a, Object b) {
        return b instanceof NodeView ? sameNode(a, (NodeView) b) : a == null && b == null;
    }

    void setShared(boolean shared) {
        this.shared = shared;
    }

    void setValueType(int valueType) {
        this.valueType = valueType;
    }

    @Override
    public void release(boolean deep) {
    }

    @Override
    public ViewConfig rebind(CellCalc context) {
        return this;
    }

    @Override
    public void bind(CellCalc context) {
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean hasIndex(int index) {
        return false;
    }

    @Override
    public NodeView getCellAt(int row, int column) {
        return EmptyCell.INSTANCE;
    }

    @Override
    public boolean applyRange(CellCalc context, int[] range) {
        return false;
    }

    @Override
    public boolean accept(NodeView node) {
        return false;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public ViewConfig withIndex(int index) {
        return this;
    }

    @Override
    public ViewConfig withSource(CellCalc context) {
        return this;
    }

    @Override
    public void setAnimated(boolean animated) {
    }

    @Override
    public boolean containsPoint(int x, int y) {
        return false;
    }

    @Override
    public boolean removeRange(CellCalc context, int[] range) {
        return false;
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    public ViewConfig withOffset(int offset) {
        return this;
    }

    @Override
    public int getSpan() {
        return 0;
    }

    @Override
    public void reset() {
    }

    @Override
    public int getDepth() {
        return 0;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public NodeView getCurrent() {
        return EmptyCell.INSTANCE;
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
        return EmptyCell.INSTANCE;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public int getPadding() {
        return 0;
    }

    @Override
    public int getMargin() {
        return -1;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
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
    public boolean isOpen() {
        return true;
    }

    @Override
    public int getWeight() {
        return -1;
    }

    @Override
    public NodeView getFocus() {
        return EmptyCell.INSTANCE;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
