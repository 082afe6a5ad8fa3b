package app.chart;

/**
 * Feeds a reference's cells to an AGGREGATE function by its option: ignoreHidden leaves out rows
 * marked hidden, ignoreNested cells whose formula calls SUBTOTAL or AGGREGATE, ignoreErrors the
 * error values (which otherwise end the feeding).
 */
class FilteredDelegate extends HitTestBase {
    private final boolean ignoreHidden;
    private final boolean ignoreNested;

    FilteredDelegate(CellCalc context, Resolver resolver, boolean ignoreHidden, boolean ignoreNested,
            boolean ignoreErrors) {
        super(context, ignoreErrors ? new ErrorSkipper(resolver) : resolver);
        this.ignoreHidden = ignoreHidden;
        this.ignoreNested = ignoreNested;
    }

    @Override
    protected boolean accepts(FrameView frame) {
        return ignoreHidden && CacheEntry.hasHiddenBit(frame.getFlags(0));
    }

    @Override
    protected boolean acceptsNode(PortKey key) {
        return ignoreNested && SubtotalDelegate.callsSubtotal(key, context);
    }

    /** Hands every value but an error on to the resolver. */
    private static class ErrorSkipper implements Resolver {
        private final Resolver resolver;

        ErrorSkipper(Resolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public NodeView getResult() {
            return resolver.getResult();
        }

        @Override
        public NodeView resolve(NodeView value, CellCalc context, boolean direct) {
            return value != null && value.getDepth() == 0 ? null : resolver.resolve(value, context, direct);
        }

        @Override
        public NodeView resolveWithRetry(NodeView value, CellCalc context, boolean direct, int count) {
            return value != null && value.getDepth() == 0 ? null : resolver.resolveWithRetry(value, context, direct, count);
        }

        @Override
        public boolean accepts(NodeView value, boolean direct) {
            return resolver.accepts(value, direct);
        }
    }
}
