package app.chart;

/**
 * A view that stands for one operand view at a formula node's location: a unary node whose
 * operand view is not enabled hands this on (UnaryNode.getStyle). Every query goes to the
 * operand's view; the location says which node and cell the selection was made for.
 */
class SingleSelection implements ViewConfig {
    private final ViewConfig view;
    private final NodeLocation location;
    private final CellCalc context;

    SingleSelection(ViewConfig view, NodeLocation location, CellCalc context) {
        this.view = view;
        this.location = location;
        this.context = context;
    }

    NodeLocation getLocation() {
        return location;
    }

    CellCalc getContext() {
        return context;
    }

    @Override
    public int getFlags() {
        return view.getFlags();
    }

    @Override
    public boolean isLocked() {
        return view.isLocked();
    }

    @Override
    public boolean isReady() {
        return view.isReady();
    }

    @Override
    public boolean hasIndex(int index) {
        return view.hasIndex(index);
    }

    @Override
    public NodeView getCellAt(int row, int column) {
        return view.getCellAt(row, column);
    }

    @Override
    public boolean applyRange(CellCalc context, int[] range) {
        return view.applyRange(context, range);
    }

    @Override
    public boolean accept(NodeView node) {
        return view.accept(node);
    }

    @Override
    public int getMode() {
        return view.getMode();
    }

    @Override
    public ViewConfig withIndex(int index) {
        return view.withIndex(index);
    }

    @Override
    public ViewConfig withSource(CellCalc context) {
        return view.withSource(context);
    }

    @Override
    public void setAnimated(boolean animated) {
        view.setAnimated(animated);
    }

    @Override
    public boolean containsPoint(int x, int y) {
        return view.containsPoint(x, y);
    }

    @Override
    public boolean removeRange(CellCalc context, int[] range) {
        return view.removeRange(context, range);
    }

    @Override
    public int getOffset() {
        return view.getOffset();
    }

    @Override
    public ViewConfig withOffset(int offset) {
        return view.withOffset(offset);
    }

    @Override
    public int getSpan() {
        return view.getSpan();
    }

    @Override
    public void reset() {
        view.reset();
    }

    @Override
    public int getDepth() {
        return view.getDepth();
    }

    @Override
    public boolean isVisible() {
        return view.isVisible();
    }

    @Override
    public NodeView getCurrent() {
        return view.getCurrent();
    }

    @Override
    public int getHeight() {
        return view.getHeight();
    }

    @Override
    public boolean isEnabled() {
        return view.isEnabled();
    }

    @Override
    public int getAnchor() {
        return view.getAnchor();
    }

    @Override
    public NodeView getPrimary() {
        return view.getPrimary();
    }

    @Override
    public boolean isDirty() {
        return view.isDirty();
    }

    @Override
    public int getPadding() {
        return view.getPadding();
    }

    @Override
    public int getMargin() {
        return view.getMargin();
    }

    @Override
    public boolean isPinned() {
        return view.isPinned();
    }

    @Override
    public boolean isSelected() {
        return view.isSelected();
    }

    @Override
    public int getRadius() {
        return view.getRadius();
    }

    @Override
    public int getStride() {
        return view.getStride();
    }

    @Override
    public int getTotal() {
        return view.getTotal();
    }

    @Override
    public boolean isOpen() {
        return view.isOpen();
    }

    @Override
    public int getWeight() {
        return view.getWeight();
    }

    @Override
    public NodeView getFocus() {
        return view.getFocus();
    }

    @Override
    public boolean isActive() {
        return view.isActive();
    }

    @Override
    public ViewConfig rebind(CellCalc context) {
        return view.rebind(context);
    }

    @Override
    public void bind(CellCalc context) {
        view.bind(context);
    }

    @Override
    public void release(boolean deep) {
        view.release(deep);
    }
}
