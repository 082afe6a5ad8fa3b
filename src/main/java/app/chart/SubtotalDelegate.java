package app.chart;

/**
 * Feeds a reference's cells to a SUBTOTAL aggregate row by row: cells whose formula holds a
 * SUBTOTAL or AGGREGATE call are left out, and with skipHidden (function codes 101 to 111) so
 * are the rows marked hidden.
 */
class SubtotalDelegate extends HitTestBase {
    private final boolean skipHidden;

    SubtotalDelegate(CellCalc context, Resolver resolver, boolean skipHidden) {
        super(context, resolver);
        this.skipHidden = skipHidden;
    }

    @Override
    protected boolean accepts(FrameView frame) {
        return skipHidden && CacheEntry.hasHiddenBit(frame.getFlags(0));
    }

    @Override
    protected boolean acceptsNode(PortKey key) {
        return callsSubtotal(key, context);
    }

    /** Whether the formula of key calls SUBTOTAL or AGGREGATE (anywhere among its calls and operators). */
    static boolean callsSubtotal(PortKey key, CellCalc context) {
        if (key == null || key.tokens == null) {
            return false;
        }
        try {
            InstructionIterator iterator = context.newResult();
            iterator.load(key.tokens, 0, -1);
            return callsSubtotal(new FormulaParser(context, iterator, false).parse());
        } catch (FormulaException e) {
            return false;
        }
    }

    private static boolean callsSubtotal(NodeView node) {
        if (node instanceof Expression2) {
            return callsSubtotal(((Expression2) node).left()) || callsSubtotal(((Expression2) node).right());
        }
        if (node instanceof UnaryNode) {
            return callsSubtotal(((UnaryNode) node).getOperand());
        }
        if (!(node instanceof FunctionCall)) {
            return false;
        }
        FunctionCall call = (FunctionCall) node;
        if ("SUBTOTAL".equalsIgnoreCase(call.getName()) || "AGGREGATE".equalsIgnoreCase(call.getName())) {
            return true;
        }
        for (NodeView argument : call.getArguments()) {
            if (callsSubtotal(argument)) {
                return true;
            }
        }
        return false;
    }
}
