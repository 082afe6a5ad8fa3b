package app.chart;

/**
 * How rich text is placed in its frame (LabelRenderer): horizontal alignment 0 none, 1 centre,
 * else right; vertical alignment 0 none, 2 bottom, else centre; and the room left inside the
 * frame on each side.
 */
class LayoutStyle {
    private int horizontalAlignment;
    private int verticalAlignment;
    private int horizontalInset;
    private int verticalInset;

    int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    void setHorizontalAlignment(int alignment) {
        this.horizontalAlignment = alignment;
    }

    int getVerticalAlignment() {
        return verticalAlignment;
    }

    void setVerticalAlignment(int alignment) {
        this.verticalAlignment = alignment;
    }

    void setHorizontalInset(int inset) {
        this.horizontalInset = inset;
    }

    void setVerticalInset(int inset) {
        this.verticalInset = inset;
    }
}
