/*
 * Holds four double edges, left, top, right and bottom, each starting at zero and set on its own
 * through package-private accessors; the class keeps no relation between them, such as left not
 * exceeding right.
 */
package app.chart;

class Bounds3 {
    private double left = (double) 0.0F;
    private double top = (double) 0.0F;
    private double right = (double) 0.0F;
    private double bottom = (double) 0.0F;

    double getLeft() {
        return this.left;
    }

    void setLeft(double left) {
        this.left = left;
    }

    double getTop() {
        return this.top;
    }

    void setTop(double top) {
        this.top = top;
    }

    double getRight() {
        return this.right;
    }

    void setRight(double right) {
        this.right = right;
    }

    double getBottom() {
        return this.bottom;
    }

    void setBottom(double bottom) {
        this.bottom = bottom;
    }
}
