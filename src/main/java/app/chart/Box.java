package app.chart;

/**
 * A formula cell's value in a value grid before it is calculated (depth 11): the cell's port.
 * Once the port is calculated (state 2) its result stands in its place.
 */
class Box extends AbstractType {
    private final PortKey target;

    Box(PortKey target) {
        this.target = target;
    }

    PortKey getTarget() {
        return target;
    }

    PortKey getContent() {
        return target;
    }

    @Override
    public byte typeId() {
        return 0;
    }

    @Override
    public int getDepth() {
        return 11;
    }

    @Override
    public Object getData() {
        return target;
    }

    @Override
    public void appendTo(StringBuilder sb, FormulaFormatContext formatContext) {
        if (target.result instanceof NodeView) {
            ((NodeView) target.result).appendTo(sb, formatContext);
        }
    }
}
