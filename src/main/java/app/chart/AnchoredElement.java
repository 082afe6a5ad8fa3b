/*
 * Abstract base that holds a mode, an anchor node, x/y offsets and two flags, all set once by the
 * constructor, and answers the CellUtil queries from them. The anchor serves as both primary and
 * focus node, and accept compares a node against it through CellUtil.sameNode.
 */
package app.chart;

abstract class AnchoredElement extends CellUtil {
    protected int kind, offsetX, offsetY;
    protected NodeView anchor;
    protected boolean locked, flipped;

    public AnchoredElement(int knd, NodeView an, int ix, int iy, boolean mx, boolean lc) {
        kind = knd;
        anchor = an;
        offsetX = ix;
        offsetY = iy;
        flipped = mx;
        locked = lc;
    }

    @Override
    public boolean isActive() {
        // isActive reports the mx constructor argument (flipped), not locked; offsetX and offsetY
        // are stored but no override here reads them.
        return flipped;
    }

    @Override
    public boolean accept(NodeView nd) {
        return CellUtil.sameNode(nd, anchor);
    }

    @Override
    public int getMode() {
        return kind;
    }

    @Override
    public NodeView getPrimary() {
        return anchor;
    }

    @Override
    public NodeView getFocus() {
        return anchor;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }
}
