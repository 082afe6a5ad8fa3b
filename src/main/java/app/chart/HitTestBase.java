/*
 * Base for hit tests over the entries of a frame on a target sheet. test skips frames and key
 * nodes the subclass accepts, otherwise obtains a node value (from the calc stack cache when
 * caching is on and an entry exists, else by evaluating the entry), runs it through the resolver,
 * and counts a match when the resolved node has depth 0. setTarget must be called before test,
 * since the cache key and the evaluation both use target.
 */
package app.chart;

/**
 * 命中测试基类。
 *
 */
abstract class HitTestBase implements Hittable {

    protected Sheet target;

    protected CellCalc context;

    private NodeView hitResult;

    private Resolver resolver;

    /**
     * Passed to every lookup as reusable storage instead of allocating per call.
     */
    private FrameEntry scratch = new FrameEntry();

    /**
     * 命中测试是否成功。
     */
    private boolean matched = false;

    HitTestBase(CellCalc context, Resolver resolver) {
        this.context = context;
        this.resolver = resolver;
    }

    void setTarget(Sheet sheet) {
        this.target = sheet;
    }

    /*
     * (non-Javadoc)
     * @see app.chart.Hittable#test(app.chart.FrameView, int)
     */
    @Override
    public boolean test(FrameView frame, int i) {
        // Frames the subclass accepts return false before any lookup, leaving hitResult unchanged.
        if (accepts(frame)) {
            return false;
        }

        FrameEntry item = frame.lookup(i, scratch, 4);

        // acceptsNode sees the key only for entries of kind 5; other kinds go straight to
        // evaluation.
        if (item.kind == 5
                && acceptsNode(item.key)) {
            return false;
        }

        if (context.calcStack.useCache) {
            // The cache key combines the sheet id, the frame row and the entry's position.
            Object o = context.calcStack.cacheMap.get(
                    Cell2.makeKey(target.getId(), frame.getRow(), item.position));

            // 有缓存结果时直接使用，否则重新求值。
            if (o != null) {
                hitResult = resolver.resolve((NodeView) o, context, true);
            } else {
                hitResult = resolver.resolve(ArgEvaluator.evaluate(
                        target, item, false, context), context, true);
            }
        } else {
            hitResult = resolver.resolve(ArgEvaluator.evaluate(
                    target, item, false, context), context, true);
        }

        // A null result or a non-zero depth keeps the new hitResult but leaves matched as it was.
        if (hitResult != null
                && hitResult.getDepth() == 0) {
            matched = true;
            return true;
        } else {
            return false;
        }
    }

    protected abstract boolean accepts(FrameView frame);

    public NodeView getResult() {
        return matched ? hitResult : resolver.getResult();
    }

    protected abstract boolean acceptsNode(PortKey key);

    public boolean isMatched() {
        return matched;
    }

}
