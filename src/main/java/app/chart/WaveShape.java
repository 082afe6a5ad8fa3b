/*
 * Draws a single-adjustment shape inside the element's bounds. drawElement builds the bounding
 * rectangle from the initial position and element size, and computeShapes turns it into paths.
 * computeShapes passes the first adjustment value, with fixed guide rules, one handle and one
 * region, to LayerData. drawElement then strokes every path with the sizer's brush inside a saved
 * graphics state.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class WaveShape extends ElementRenderer
{
    WaveShape( Canvas canvas, float x, float y, PageLayoutOptions element )
    {
        super( canvas, x, y, element );
    }

    static PathBuilder[] computeShapes( PageLayoutOptions element, Rect rect )
    {
        // When there are no adjustments, or the list is empty, adj1 defaults to 50000.
        long adj1 = element.getAdjustments() != null &&
        element.getAdjustments().values.size() > 0
        ? NumberParser.parseLong( element.getAdjustments().values.get( 0 ) )
        : 50000L;

        // Only adj1 varies between calls. The rules, handle, region and links are the same
        // constants every time.
        LayerData engine = new LayerData(
        new Edge[]
        { new Edge( "adj1", adj1 ) },
        new ShapeRule[]
        {
         new ShapeRule( "x2", (byte) 0, -27273042329602L, 27273042316901L, 100000L, false ),
         new ShapeRule( "x1", (byte) 2, -27273042329608L, -27273042329612L, 2L, false ),
         new ShapeRule( "x3", (byte) 2, -27273042329610L, -27273042329612L, 2L, false ),
         new ShapeRule( "y3", (byte) 0, -27273042329603L, 3L, 4L, false ),
         new ShapeRule( "hd4", (byte) 0, -27273042329603L, 1L, 4L, true ) },
        null,
        new AdjustHandle[]
        {
         new AdjustHandle(
         false,
         27273042316901L,
         -2147483647L,
         2147483647L,
         Long.MAX_VALUE,
         Long.MAX_VALUE,
         Long.MAX_VALUE,
         -27273042329612L,
         -27273042329607L ) },
        new Region[]
        { new Region(
          new byte[]
          { 1, 5, 5 },
          new long[]
          { -27273042329608L, -27273042329609L, -27273042329613L, -27273042329609L,
            -27273042329612L, -27273042329616L, -27273042329612L, -27273042329607L,
            -27273042329612L, -27273042329615L, -27273042329614L, -27273042329611L,
            -27273042329610L, -27273042329611L },
          0L,
          0L,
          (byte) 0,
          true,
          true )
        },
        new Link( -27273042329608L, -27273042329609L ),
        new Link( -27273042329610L, -27273042329611L ) );

        engine.setMode( 0 );

        // The paths are produced in the rectangle's own coordinates, so they land at the element's
        // position on the canvas.
        return engine.buildRegions(
        rect.getX(),
        rect.getY(),
        rect.getWidth(),
        rect.getHeight() );
    }

    @Override void drawElement()
    {
        float x = initialX;
        float y = initialY;

        float w = element.getBounds().getWidth();
        float h = element.getBounds().getHeight();

        Rect rect = new Rect( x, y, w, h );

        PathBuilder[] shapes = computeShapes( element, rect );
        int count = shapes.length;

        // When there are no paths, the method returns before saving canvas state, so no restore is
        // needed.
        if ( count <= 0 ) return;

        // Every change made below is undone by the restoreState at the end.
        GraphicsState saved = canvas.saveState();

        canvas.setOption( 4, true );

        // The fill paint is set up from a path covering the whole bounding rectangle, not from the
        // computed shapes.
        PathBuilder v = new PathBuilder();
        v.addRect( rect );

        TextLayoutUtil.createFillPaint( element.getEventHandler(), v );

        Brush brush = TextLayoutUtil.createBrush( element.getSizer() );

        for ( int i = 0; i < count; ++i )
        {
            // When the sizer is none, no path is stroked, but the bounds are still updated below.
            if ( !element.getSizer().isNone() )
            {
                canvas.drawPath( brush, shapes[ i ] );
            }
        }

        // Bounds are updated while the modified canvas state is still in effect, before it is
        // restored.
        super.updateBounds();

        canvas.restoreState( saved );
    }
};
