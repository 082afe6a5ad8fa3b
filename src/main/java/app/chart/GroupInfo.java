package app.chart;

/**
 * The group record of a group shape: the rectangle of the coordinate space its children's
 * anchors are given in (left, top, right, bottom).
 */
class GroupInfo {
    int left;
    int top;
    int right;
    int bottom;

    void copyFrom(GroupInfo other) {
        left = other.left;
        top = other.top;
        right = other.right;
        bottom = other.bottom;
    }
}
