package app.chart;

/**
 * The paragraph settings a TextFrameLayout places its lines by: the anchor, the horizontal and
 * vertical alignment (0 near, 1 centre, 2 far, as TextLayoutUtil.toTextAlignment gives them), the
 * orientation, and whether lines are justified or distributed.
 */
class PadUnit {

    private int anchor;
    private int alignment;
    private int orientation;
    private int verticalAlignment;
    private boolean justify;
    private boolean distribute;

    int getAnchor() {
        return anchor;
    }

    void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    int getAlignment() {
        return alignment;
    }

    void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    int getOrientation() {
        return orientation;
    }

    void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    int getVerticalAlignment() {
        return verticalAlignment;
    }

    void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    boolean isJustify() {
        return justify;
    }

    void setJustify(boolean justify) {
        this.justify = justify;
    }

    boolean isDistribute() {
        return distribute;
    }

    void setDistribute(boolean distribute) {
        this.distribute = distribute;
    }
}
