/*
 * Builds the five-point outline of a block arrow and narrows the text area so text avoids the
 * arrow's point. For scaleFactor 1 or 4 the arrow points down, and for 2 or 3 it points up. In
 * both cases the point takes the outer 20% of the height. createPathBuilder and inset read the
 * same scaleFactor, so the text box always sits on the side away from the point.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class ArrowShape extends ShapeRenderer
{
    ArrowShape( Canvas canvas, float x, float y, ShapeNode2 node )
    {
        super( canvas, x, y, node );
    }

    // 文字区域：去掉箭头所占的 20% 高度
    private Rect inset(Rect v)
    {
        float top;
        float height;

        // Only the up-pointing variants (2 or 3) push the text down past the point. For example, y
        // 0 and height 100 give a text top of 20 and a height of 80. Down-pointing variants keep
        // the top and lose the bottom 20.
        if (element.scaleFactor == 2 || element.scaleFactor == 3)
            top = v.getY() + v.getHeight() * 0.2F;
        else top = v.getY();

        height = v.getHeight() * 0.8F;

        return new Rect(v.getX(), top, v.getWidth(), height);
    }

    @Override PathBuilder createPathBuilder( Rect v )
    {
        float x = v.getX();
        float y = v.getY();
        float width = v.getWidth();
        float height = v.getHeight();

        Point[] points = new Point[5];

        // Variants 1 and 4 give a full-width top edge and straight sides down to 80% of the
        // height. The sides then close to a tip at the bottom centre.
        switch ( element.scaleFactor )
        {
            case 1:
            case 4:
                points[ 0 ] = new Point( x, y );
                points[ 1 ] = new Point( x + width, y );
                points[ 2 ] = new Point( x + width, 0.8F * height + y );
                points[ 3 ] = new Point( x + 1 / 2f * width, y + height );
                points[ 4 ] = new Point( x, 0.8F * height + y );
                break;

            case 2:
            case 3:
                // 20000/100000 is 0.2, so the shoulders sit 20% down from the top and the tip is
                // at the top centre.
                points[ 0 ] = new Point( x, y + 20000f / 100000f * height );
                points[ 1 ] = new Point( x + 1 / 2f * width, y );
                points[ 2 ] = new Point( x + width, y + 20000f / 100000f * height );
                points[ 3 ] = new Point( x + width, y + height );
                points[ 4 ] = new Point( x, y + height );
                break;
        }

        PathBuilder pathBuilder = new PathBuilder();

        pathBuilder.setPoints( points );

        return pathBuilder;
    }

    @Override void paintTextIn(Rect v)
    {
        // The inset box is passed to the base painter, so wrapping and alignment happen inside the
        // 80% band.
        Rect box = inset(v);
        super.paintTextIn(box);
    }
};
