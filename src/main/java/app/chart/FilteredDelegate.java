package app.chart;

/**
 * Feeds a reference's cells to an AGGREGATE function by its option: ignoreHidden leaves out rows
 * marked hidden, ignoreNested cells whose formula calls SUBTOTAL or AGGREGATE. Error values are
 * left out by the function's accumulator (AccumulatorBase.skipsErrors, options 2, 3, 6 and 7).
 */
class FilteredDelegate extends HitTestBase {
    private final boolean ignoreHidden;
    private final boolean ignoreNested;

    /** nestedToo: set with ignoreNested by AGGREGATE's options 0-3; it leaves out nothing more. */
    FilteredDelegate(CellCalc context, Resolver resolver, boolean ignoreHidden, boolean ignoreNested,
            boolean nestedToo) {
        super(context, resolver);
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
}
