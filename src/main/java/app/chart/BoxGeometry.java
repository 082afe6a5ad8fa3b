package app.chart;

/**
 * How a picture fill stretches its image over the shape: the stretch mode and the fill rectangle's
 * insets from the shape's left, top, right and bottom edges (thousandths of a percent; 0 fills the
 * whole shape), the stretch flags, and whether the picture turns with the shape.
 */
class BoxGeometry {
    int mode;
    int left;
    int top;
    int right;
    int bottom;
    int stretchFlags;
    boolean rotateWithShape = true;

    int getMode() {
        return mode;
    }

    int getLeft() {
        return left;
    }

    int getTop() {
        return top;
    }

    int getRight() {
        return right;
    }

    int getBottom() {
        return bottom;
    }

    int getStretchFlags() {
        return stretchFlags;
    }

    boolean isRotateWithShape() {
        return rotateWithShape;
    }

    void copyFrom(BoxGeometry source) {
        mode = source.mode;
        left = source.left;
        top = source.top;
        right = source.right;
        bottom = source.bottom;
        stretchFlags = source.stretchFlags;
        rotateWithShape = source.rotateWithShape;
    }

    boolean sameAs(BoxGeometry other) {
        return other != null && mode == other.mode && left == other.left && top == other.top
                && right == other.right && bottom == other.bottom && stretchFlags == other.stretchFlags
                && rotateWithShape == other.rotateWithShape;
    }
}
