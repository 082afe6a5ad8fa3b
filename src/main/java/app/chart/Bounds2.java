package app.chart;

/**
 * A fill's target rectangle: its kind and its four edges (in 1/100000 of the shape).
 * equalsBounds compares all five fields and copyFrom copies them, so a new field must be added to
 * both.
 */
class Bounds2
{

    Bounds2()
    {
    }

    void copyFrom(Bounds2 point)
    {
        kind = point.kind;
        left = point.left;
        top = point.top;
        right = point.right;
        bottom = point.bottom;
    }

    boolean equalsBounds(Bounds2 bounds3d)
    {
        if(kind != bounds3d.kind)
            return false;
        if(left != bounds3d.left)
            return false;
        if(top != bounds3d.top)
            return false;
        if(right != bounds3d.right)
            return false;
        return bottom == bounds3d.bottom;
    }

    int kind;
    int left;
    int top;
    int right;
    int bottom;
}
