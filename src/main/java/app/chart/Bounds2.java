package app.chart;

/**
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
        x = point.x;
        y = point.y;
        depth = point.depth;
        width = point.width;
        height = point.height;
    }

    boolean equalsBounds(Bounds2 bounds3d)
    {
        if(x != bounds3d.x)
            return false;
        if(y != bounds3d.y)
            return false;
        if(depth != bounds3d.depth)
            return false;
        if(width != bounds3d.width)
            return false;
        return height == bounds3d.height;
    }

    int x;
    int y;
    int depth;
    int width;
    int height;
}
