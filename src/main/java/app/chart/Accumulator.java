package app.chart;

/** Counts the values fed to it that are one given value (COUNTIFS counts the cells that met every criterion, TRUE). */
class Accumulator implements Resolver {
    private final NodeView target;
    private int count;

    Accumulator(NodeView target) {
        this.target = target;
    }

    /** The count as a number. */
    NodeView result() {
        return new NumberValue(count);
    }

    @Override
    public NodeView getResult() {
        return result();
    }

    @Override
    public NodeView resolve(NodeView value, CellCalc context, boolean direct) {
        return resolveWithRetry(value, context, direct, 1);
    }

    @Override
    public NodeView resolveWithRetry(NodeView value, CellCalc context, boolean direct, int count) {
        if (value != null && (value == target || value.sameAs(target))) {
            this.count += count;
        }
        return null;
    }

    @Override
    public boolean accepts(NodeView value, boolean direct) {
        return true;
    }
}
