package app.chart;

/** Feeds the cells of a range view to a Resolver. */
final class NodeEvaluator {
    private NodeEvaluator() {
    }

    /**
     * Walks the view's cells that hold values, then (when countDefaults is set) feeds the view's
     * default value once for all the cells the walk passed over. Returns the first non-null answer
     * of the resolver (an error ends the walk), else null.
     */
    static NodeView evaluate(ViewConfig view, Resolver resolver, CellCalc context, boolean direct,
            boolean countDefaults) {
        view.reset();
        int walked = 0;
        while (view.isVisible()) {
            walked++;
            NodeView result = resolver.resolve(view.getCurrent(), context, direct);
            if (result != null) {
                return result;
            }
        }
        int rest = view.getDepth() - walked;
        if (countDefaults && rest > 0) {
            return resolver.resolveWithRetry(view.getFocus(), context, direct, rest);
        }
        return null;
    }

    /** The view a node's cells are read through. */
    static ViewConfig toView(NodeView node, CellCalc context) {
        return node.getStyle(context, false);
    }
}
