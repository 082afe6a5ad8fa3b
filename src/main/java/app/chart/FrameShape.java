/*
 * Builds the nine-point outline of a bent arrow: an L-shaped shaft with an arrowhead on its
 * vertical leg. scaleFactor 1 to 4 mirror the same outline, with the head at the top right, bottom
 * right, bottom left or top left. Up to three pattern items, read on a 21600 scale, set the
 * shaft-end position (adj1), the head's base x (adj2) and the head height (adj3). Fixed fractions
 * stand in for any that are absent.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class FrameShape extends ShapeRenderer
{
    FrameShape( Canvas canvas, float x, float y, ShapeNode2 node )
    {
        super( canvas, x, y, node );
    }

    @Override PathBuilder createPathBuilder( Rect v )
    {
        float x = v.getX();
        float y = v.getY();
        float width = v.getWidth();
        float height = v.getHeight();

        float adj1, adj2, adj3;

        // 调整值以 21600 为满量程
        if ( element.pattern.items.size() == 3 )
        {
            adj1 =
            NumberParser.parse( Integer.valueOf( ( (PathEntry) element.pattern.items.get( 0 ) ).getValue() ) )
            / 21600.0F * width;
            adj2 =
            NumberParser.parse( Integer.valueOf( ( (PathEntry) element.pattern.items.get( 1 ) ).getValue() ) )
            * width / 21600.0F;
            adj3 =
            NumberParser.parse( Integer.valueOf( ( (PathEntry) element.pattern.items.get( 2 ) ).getValue() ) )
            * height / 21600.0F;
        }
        else
        if ( element.pattern.items.size() == 2 )
        {
            // With two items, the values map to adj2 and adj3, and adj1 falls back to its default
            // fraction.
            adj1 = width * 0.41351852F;
            adj2 =
            NumberParser.parse( Integer.valueOf( ( (PathEntry) element.pattern.items.get( 0 ) ).getValue() ) )
            * width / 21600.0F;
            adj3 =
            NumberParser.parse( Integer.valueOf( ( (PathEntry) element.pattern.items.get( 1 ) ).getValue() ) )
            * height / 21600.0F;
        }
        else
        if ( element.pattern.items.size() == 1 )
        {
            // With one item, only adj1 is read. For example, 10800 on a width of 200 gives 100.
            adj1 =
            NumberParser.parse( Integer.valueOf( ( (PathEntry) element.pattern.items.get( 0 ) ).getValue() ) )
            / 21600.0F * width;
            adj2 = width * 0.8565278F;
            adj3 = 0.33185184F * height;
        }
        else
        {
            adj1 = width * 0.41351852F;
            adj2 = width * 0.8565278F;
            adj3 = 0.33185184F * height;
        }

        // Worked with the defaults on a 100×100 box: headWidth 14.35, shaftWidth 29.95, halfShaft
        // 14.98 and tipOffset 29.32. shaftOffset then equals headWidth.
        float headWidth = width - adj2;
        float shaftWidth = width - adj1 - headWidth * 2.0F;
        float halfShaft = shaftWidth / 2.0F;
        float tipOffset = headWidth + halfShaft;

        PathBuilder pathBuilder = new PathBuilder();

        float shaftOffset = tipOffset - halfShaft;

        Point[] points = new Point[9];

        switch ( element.scaleFactor )
        {
            case 1:
            {
                // For variant 1, the head's base is at adj3 below the top and spans from x+41.35
                // to the right edge, with the tip at x+70.68, y. Those x values are adj1 and
                // width. The shaft then runs down at adj2 (85.65).
                float headY = adj3 + y;
                points[ 0 ] = new Point( width - 2.0F * tipOffset + x, headY );
                points[ 1 ] = new Point( width - tipOffset + x, y );
                points[ 2 ] = new Point( x + width, headY );
                float shaftX = width - shaftOffset + x;
                points[ 3 ] = new Point( shaftX, headY );
                float bottom = y + height;
                points[ 4 ] = new Point( shaftX, bottom );
                points[ 5 ] = new Point( x, bottom );
                // The horizontal leg is shaftWidth thick along the bottom edge, and its inner
                // corner is at x+55.70.
                float shaftY = y + ( height - shaftWidth );
                points[ 6 ] = new Point( x, shaftY );
                float innerX = x + ( width - shaftWidth - shaftOffset );
                points[ 7 ] = new Point( innerX, shaftY );
                points[ 8 ] = new Point( innerX, headY );
                break;
            }

            // Variant 2 mirrors variant 1 top to bottom: the head points down and the horizontal
            // leg lies along the top.
            case 2:
            {
                float bottom = height + y;
                float headY = bottom - adj3;
                points[ 0 ] = new Point( width - 2.0F * tipOffset + x, headY );
                points[ 1 ] = new Point( width - tipOffset + x, bottom );
                points[ 2 ] = new Point( x + width, headY );
                float shaftX = width - shaftOffset + x;
                points[ 3 ] = new Point( shaftX, headY );
                points[ 4 ] = new Point( shaftX, y );
                points[ 5 ] = new Point( x, y );
                float shaftY = y + shaftWidth;
                points[ 6 ] = new Point( x, shaftY );
                float innerX = x + ( width - shaftWidth - shaftOffset );
                points[ 7 ] = new Point( innerX, shaftY );
                points[ 8 ] = new Point( innerX, headY );
                break;
            }

            // Variant 3 mirrors variant 2 left to right, so the x offsets are measured from the
            // left edge instead.
            case 3:
            {
                float bottom = height + y;
                float headY = bottom - adj3;
                points[ 0 ] = new Point( 2.0F * tipOffset + x, headY );
                points[ 1 ] = new Point( tipOffset + x, bottom );
                points[ 2 ] = new Point( x, headY );
                float shaftX = x + shaftOffset;
                points[ 3 ] = new Point( shaftX, headY );
                points[ 4 ] = new Point( shaftX, y );
                float right = width + x;
                points[ 5 ] = new Point( right, y );
                float shaftY = y + shaftWidth;
                points[ 6 ] = new Point( right, shaftY );
                float innerX = x + shaftWidth + shaftOffset;
                points[ 7 ] = new Point( innerX, shaftY );
                points[ 8 ] = new Point( innerX, headY );
                break;
            }

            // Variant 4 mirrors variant 1 left to right: the head is at the top left and the leg
            // runs along the bottom to the right edge.
            case 4:
            {
                float headY = adj3 + y;
                points[ 0 ] = new Point( x + 2.0F * tipOffset, headY );
                points[ 1 ] = new Point( tipOffset + x, y );
                points[ 2 ] = new Point( x, headY );
                float shaftX = x + shaftOffset;
                points[ 3 ] = new Point( shaftX, headY );
                float bottom = y + height;
                points[ 4 ] = new Point( shaftX, bottom );
                float right = width + x;
                points[ 5 ] = new Point( right, bottom );
                float shaftY = bottom - shaftWidth;
                points[ 6 ] = new Point( right, shaftY );
                float innerX = x + shaftWidth + shaftOffset;
                points[ 7 ] = new Point( innerX, shaftY );
                points[ 8 ] = new Point( innerX, headY );
                break;
            }
        }

        pathBuilder.setPoints( points );

        return pathBuilder;
    }
};
