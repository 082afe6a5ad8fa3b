package app.chart;

/**
 * All fields are set once in the constructor. The anchor is returned as both anchor and origin,
 * and matchesAnchor compares through CellUtil.sameNode.
 */
abstract class AnchoredElement extends CellUtil {
    protected int kind, offsetX, offsetY;
    protected Node anchor;
    protected boolean locked, flipped;

    public AnchoredElement(int knd, Node an, int ix, int iy, boolean mx, boolean lc) {
        kind = knd;
        anchor = an;
        offsetX = ix;
        offsetY = iy;
        flipped = mx;
        locked = lc;
    }

    @Override
    public boolean isFlipped() {
        return flipped;
    }

    @Override
    public boolean matchesAnchor(Node nd) {
        return CellUtil.sameNode(nd, anchor);
    }

    @Override
    public int getKind() {
        return kind;
    }

    @Override
    public Node getAnchor() {
        return anchor;
    }

    @Override
    public Node getOrigin() {
        return anchor;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }
}
