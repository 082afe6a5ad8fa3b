/*
 * Models one slice of an elliptical pie with depth, drawn as a top face with a rim band and side
 * walls hanging `depth` units below it. The constructors store the raw start and sweep angles and
 * build a shadow brush, then `initGeometry` projects the angles onto the ellipse and derives the
 * points, brushes and edge quadrilaterals. `draw` paints segments clipped to 180..360, then the
 * two side edges in an order chosen by the start angle, then segments clipped to 0..180.
 * `drawSegment` sends rim paths to the context's error-bar painter and outlines to its symbol
 * collector. `split`, `offsetBy` and `copy` rebuild new slices from the raw angles, and `release`
 * frees brushes once, guarded by `disposed`.
 */
package app.chart;

import java.util.ArrayList;
import java.util.List;

import app.chart.common.util.MathUtil;
import app.chart.common.util.Registry;
import app.chart.core.base.Renderer;
import app.chart.common.util.collections.ListUtil;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.core.gfx.draw.SolidBrush;
import app.chart.core.gfx.draw.path.GradientStops;
import app.chart.canvas.core.shape.impl.GradientBrush;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class PieSlice implements Renderer {
	
	// The starting angle of the slice.
	protected float startAngle;
	// The sweep angle of the slice.
	protected float sweepAngle;
	// The rectangle which the slice bounds.
	protected Rect bounds;
	// The center of the slice.
	protected Point center;
	// The center point of the slice to the bottom edge point.
	protected Point centerBottom;
	// The depth of the slice.
	protected float depth;
	// The point to the start angle of the outer edge of the pie slice.
	protected Point startOuter;
	// The point to the start angle of the lower edge of the pie slice.
	protected Point startInner;
	// The point to the end angle of the outer edge of the pie slice.
	protected Point endOuter;
	// The point to the end angle of the lower edge of the pie slice.
	protected Point endInner;
	// Angle offset used when shading the side edges.
	private static float gapAngle = 20f;

	// The start angle side edge.
	protected QuadrilateralShape startEdge;
	// The end angle side edge.
	protected QuadrilateralShape endEdge;
	/**
	 * Set only on the two halves produced by `split`; `drawSegment` then passes an extra side-edge
	 * path to `paintPath`.
	 */
	boolean split = false;

	/**
	 * Raw start angle as given to the constructor, before projection onto the ellipse; `copy`,
	 * `offsetBy` and the rim points are computed from it.
	 */
	private float angle;
	/**
	 * Raw sweep as given; `startAngle` and `sweepAngle` hold the projected values derived from
	 * `angle` and this.
	 */
	private float sweepInput;

	private String label;

	/**
	 * `split` sets this to the parent's sweep; 360 marks halves of a full ring, which
	 * `buildSlicePaths` and `buildArcPaths` treat differently, and `buildSideEdge` uses it as an
	 * arc sweep.
	 */
	private float offset;

	/**
	 * Filled in by `setColors`; `brushStart`, `brushEnd` and `brushCap` are one shared object in
	 * colour modes 0 and 1.
	 */
	protected ClipPainter brushSide = null;        // front segments
	protected ClipPainter brushTop = null;
	protected ClipPainter brushStart = null;       // start edge
	protected ClipPainter brushEnd = null;         // end edge
	protected ClipPainter brushCap = null;	       // back segments
	protected Brush shadow = null;  // the shadow brush

	private Color color = Color.createEmpty();
	private int colorMode = 0;
	private int scaleMode = 0;
	private CellGraphics context = null;
	/**
	 * Makes `release` act only on its first call.
	 */
	private boolean disposed = false;

	protected PieSlice()
	{
		// Both edges share the default shape until `initGeometry` calls `resetEdges` and replaces
		// them.
		this.endEdge = this.startEdge = QuadrilateralShape.DEFAULT_INSTANCE;
	}

	public PieSlice( float x, float y, float width, float height, float depth, float startAngle,
			float sweepAngle, Color color, int colorMode, int scaleMode )
	{
		this( );

		// These fields must be set before `initGeometry`, which reads the raw angles and passes
		// color and mode to `setColors`.
		this.angle = startAngle;
		this.sweepInput = sweepAngle;
		this.color = color;
		this.colorMode = colorMode;
		this.scaleMode = scaleMode;

		// The shadow colour is chosen by `scaleMode` from the base colour, separately from the
		// face brushes.
		Color dark_color = ScaleSelector.selectScale( scaleMode, color );
		this.shadow = new Brush( dark_color );
		this.shadow.setStyle( 2 );

		initGeometry( x, y, width, height, depth );
	}

	public PieSlice( float x, float y, float width, float height, float depth, float startAngle,
			float sweepAngle, Color color, int colorMode, int scaleMode, float shadowSize )
	{
		this( x, y, width, height, depth, startAngle, sweepAngle, color, colorMode, scaleMode );

		// Overrides the width on the shadow brush created by the chained constructor; `split`,
		// `copy` and `offsetBy` read it back via `shadow.getWidth()`.
		shadow.setWidth( shadowSize );
	}

	public PieSlice( float x, float y, float width, float height, float depth, float startAngle,
			float sweepAngle, Color color, int colorMode, int scaleMode, float shadowSize,
			CellGraphics dph )
	{
		this( x, y, width, height, depth, startAngle, sweepAngle, color, colorMode, scaleMode,
				shadowSize );
		this.context = dph;
		// With a context, the shadow becomes the context's symbol pen instead of the brush made
		// above, which is disposed first.
		if ( dph != null )
		{
			Rect rect = new Rect( x, y, width, height );
			PathBuilder path = new PathBuilder( );
			path.addRect( rect );

			// The stroke value is dropped to 0.5 only while the pen is fetched when it lies in (1,
			// 2], then restored; e.g. 1.5 becomes 0.5 and returns to 1.5, while 1 or 3 is left
			// alone.
			double scale = dph.getSymbols( ).getStroke( ).getValue( );
			if ( scale > 1 && scale <= 2 )
				dph.getSymbols( ).getStroke( ).setValue( 0.5 );

			this.shadow.dispose( );
			this.shadow = dph.getSymbols( ).getPen( );

			dph.getSymbols( ).getStroke( ).setValue( scale );
		}
	}

	/**
	 * Unpacks the rectangle; the result is how `split`, `copy` and `offsetBy` rebuild slices from
	 * `getBounds()`.
	 */
	public PieSlice( Rect bounds, float depth, float startAngle, float sweepAngle, Color color,
			int colorMode, int scaleMode, float shadowSize, CellGraphics dph )
	{
		this( bounds.getX( ), bounds.getY( ), bounds.getWidth( ), bounds.getHeight( ), depth,
				startAngle, sweepAngle, color, colorMode, scaleMode, shadowSize, dph );
	}

	@Override
	public void dispose( )
	{

		// Frees the brushes and edges on the first call, then hands the slice to `Registry`.
		release( true );
		Registry.register( this );
	}

	void draw( Canvas canvas )
	{
		// Segments spanning 180..360 are drawn first, the edges next and segments spanning 0..180
		// last.
		this.drawFrontSegments( canvas );

		// For a start angle strictly between 90 and 270 the end edge is drawn before the start
		// edge; at 90 or 270 exactly the start edge goes first.
		if ( this.getStartAngle( ) > 90 && this.getStartAngle( ) < 270 )
		{
			this.drawEndEdge( canvas );
			this.drawStartEdge( canvas );
		}
		else
		{
			this.drawStartEdge( canvas );
			this.drawEndEdge( canvas );
		}

		this.drawBackSegments( canvas );
	}

	/**
	 * Grows a box from the start rim point. Each axis check tests whether the projected range,
	 * possibly wrapping past 360, reaches that axis angle; e.g. start 300 with sweep 100 reaches
	 * 400, so the 0-degree check fires, but 300 > 90 and 400 < 450, so the 90-degree check does
	 * not.
	 */
	Rect computeBounds( )
	{
		Rect min = new Rect( this.startOuter.getX( ), this.startOuter.getY( ), 0, 0 );
		// find the min/max x, y of all the components

		// 0 degrees
		if ( startAngle == 0 || startAngle + sweepAngle >= 360.0f )
		{
			// A one-element array lets `RectClampUtil` replace the rectangle; the result is read
			// back from index 0.
			Rect[] holder = {
				min
			};
			RectClampUtil.clampX( holder, this.bounds.getRight( ) );
			min = holder[0];
		}

		// 90 degrees
		if ( ( startAngle <= 90.0f && startAngle + sweepAngle >= 90.0f )
				|| startAngle + sweepAngle >= 450.0f )
		{
			Rect[] holder = {
				min
			};
			// At 90 degrees the rim lies at the bottom of `bounds`, and the lower face sits
			// `depth` below it, so the bottom limit includes the depth.
			RectClampUtil.clampY( holder, this.bounds.getBottom( ) + this.getDepth( ) );
			min = holder[0];
		}

		// 180 degrees
		if ( ( startAngle <= 180.0f && startAngle + sweepAngle >= 180.0f )
				|| startAngle + sweepAngle >= 540.0f )
		{
			Rect[] holder = {
				min
			};
			RectClampUtil.clampX( holder, this.bounds.getLeft( ) );
			min = holder[0];
		}

		// 270 degrees
		if ( ( startAngle <= 270.0f && startAngle + sweepAngle >= 270.0f )
				|| startAngle + sweepAngle >= 630.0f )
		{
			Rect[] holder = {
				min
			};
			RectClampUtil.clampY( holder, this.bounds.getTop( ) );
			min = holder[0];
		}

		Rect[] holder = {
			min
		};
		// Finally all six key points, both centres and both ends on the top and lower faces, are
		// taken into the box.
		RectClampUtil.clampRect( holder, this.center );
		RectClampUtil.clampRect( holder, this.centerBottom );
		RectClampUtil.clampRect( holder, this.startOuter );
		RectClampUtil.clampRect( holder, this.startInner );
		RectClampUtil.clampRect( holder, this.endOuter );
		RectClampUtil.clampRect( holder, this.endInner );

		return holder[0];
	}

	PieSlice[] split( float angle )
	{
		// A cut exactly on a border leaves the slice whole, so a single copy is returned.
		if ( this.getStartAngle( ) == angle || this.getEndAngle( ) == angle )
		{
			// if this is a border slice just create a copy
			return new PieSlice[]{
				(PieSlice) this.copy( )
			};
		}
		else
		{
			float tempAngle = this.projectAngleX( angle );
			// `projectAngleY` maps the projected start back to raw angle space, because the
			// constructor projects its start angle again.
			tempAngle = this.projectAngleY( this.getStartAngle( ) );
			// First half runs from the start to the cut. The modulo wraps a cut past 0: start 350
			// and cut 20 give a sweep of 30.
			PieSlice slice0 = new PieSlice( this.getBounds( ),
					this.getDepth( ),
					tempAngle,
					( angle - tempAngle + 360 ) % 360,
					this.color,
					this.colorMode,
					this.scaleMode,
					this.shadow.getWidth( ),
					this.context );
			slice0.setOffset( this.getSweepAngle( ) );
			slice0.split = true;

			// A full ring gets no side walls. Otherwise the first half keeps only its start wall
			// and the second half only its end wall, since the cut between them is inside the
			// slice.
			if ( this.getSweepAngle( ) == 360.0f )
			{
				slice0.updateEdges( false, false );
			}
			else
			{
				slice0.updateEdges( true, false );
			}

			tempAngle = this.projectAngleY( this.getEndAngle( ) );

			// Second half runs from the cut to the back-projected end angle.
			PieSlice slice1 = new PieSlice( this.getBounds( ),
					this.getDepth( ),
					angle,
					( tempAngle - angle ),
					this.color,
					this.colorMode,
					this.scaleMode,
					this.shadow.getWidth( ),
					this.context );
			slice1.setOffset( this.getSweepAngle( ) );
			slice1.split = true;

			if ( this.getSweepAngle( ) == 360.0f )
			{
				slice1.updateEdges( false, false );
			}
			else
			{
				slice1.updateEdges( false, true );
			}

			return new PieSlice[]{
					slice0, slice1
			};
		}
	}

	/**
	 * Rotates by adding to the raw angle, so the new slice is projected afresh; label, offset and
	 * the split flag are not carried over.
	 */
	public PieSlice offsetBy( float offset )
	{
		return new PieSlice( this.getBounds( ),
				this.getDepth( ),
				this.angle + offset,
				this.sweepInput,
				this.color,
				this.colorMode,
				this.scaleMode,
				this.shadow.getWidth( ),
				this.context );

	}

	/**
	 * Rebuilds from the raw angles and the current bounds; label, offset and the split flag are
	 * not carried over.
	 */
	public Object copy( )
	{
		return new PieSlice( this.getBounds( ),
				this.getDepth( ),
				this.angle,
				this.sweepInput,
				this.color,
				this.colorMode,
				this.scaleMode,
				this.shadow.getWidth( ),
				this.context );
	}

	/**
	 * Keeps angles and colours but recomputes every point, brush and edge for the new box.
	 */
	void reset( float x, float y, float width, float height, float depth )
	{
		this.initGeometry( x, y, width, height, depth );
	}

	/**
	 * Projects an angle in degrees onto the ellipse of the bounds.
	 * 
	 * @param angle
	 *            angle in degrees
	 * @return the projected angle in the range 0 to 360
	 */
	protected float projectAngleX( float angle )
	{
		// Maps a circle angle to the direction of the matching ellipse point: width 200 and height
		// 100 turn 45 into atan2(70.7, 141.4), about 26.57.
		double radians = angle * Math.PI / 180;
		double x = this.bounds.getWidth( ) * Math.cos( radians );
		double y = this.bounds.getHeight( ) * Math.sin( radians );
		float projectedAngle = (float) ( Math.atan2( y, x ) * 180 / Math.PI );
		// `atan2` returns values in (-180, 180], so e.g. -90 becomes 270.
		if ( projectedAngle < 0 )
			projectedAngle = 360 + projectedAngle;
		return projectedAngle;
	}

	/**
	 * Projects an angle in degrees back from the ellipse of the bounds.
	 * 
	 * @param angle
	 *            angle in degrees
	 * @return the projected angle in the range 0 to 360
	 */
	protected float projectAngleY( float angle )
	{
		// Swapping width and height undoes `projectAngleX` for positive sizes: with width 200 and
		// height 100, 26.57 maps back to atan2(200·0.447, 100·0.894), which is 45.
		double radians = angle * Math.PI / 180;
		double x = this.bounds.getHeight( ) * Math.cos( radians );
		double y = this.bounds.getWidth( ) * Math.sin( radians );
		float projectedAngle = (float) ( Math.atan2( y, x ) * 180 / Math.PI );
		if ( projectedAngle < 0 )
			projectedAngle = 360 + projectedAngle;
		return projectedAngle;
	}

	/**
	 * Creates a gradient brush over the bounds, running from the base color
	 * to darker shades of it.
	 */
	protected ClipPainter createSideBrush( Color startColor )
	{

		// Stops run from half a shade step darker at 0, to the base colour at 0.1, to a full step
		// darker at 1.
		GradientStops stops = new GradientStops( );
		stops.setColors( new Color[]{
				ColorShader.shade( startColor, -ColorShader.shadeStep / 2f ),
				startColor,
				ColorShader.shade( startColor, -ColorShader.shadeStep )
		} );
		stops.setPositions( new float[]{
				0, 0.1f, 1
		} );
		// The gradient spans the whole slice bounds, not just one side.
		GradientBrush gradient = new GradientBrush( bounds,
				Color.blue( ),
				Color.white( ),
				0 );
		gradient.setStops( stops );
		return gradient;
	}

	/**
	 * Creates a solid brush darkened according to the given angle.
	 * 
	 * @param shade
	 *            The base color of the slice
	 * @param angle
	 *            Angle in degrees
	 */
	protected ClipPainter createShadeBrush( Color shade, double angle )
	{
		// Shade is -shadeStep·(1 - 0.8·cos(angle)): 0 degrees gives -0.2 step (lightest), 90 gives
		// -1 step and 180 gives -1.8 steps (darkest).
		float shadeAmount = -( (float) ( ColorShader.shadeStep * ( 1 - ( Math.cos( angle
				* Math.PI
				/ 180 ) * 0.8 ) ) ) );
		return new SolidBrush( ColorShader.shade( shade, shadeAmount ) );
	}

	/**
	 * Computes the angles, brushes, points and side edges of the slice.
	 */
	private void initGeometry( float x, float y, float width, float height, float depth )
	{
		this.bounds = new Rect( x, y, width, height );
		this.depth = depth;
		// Calculate and store the angles and sweep
		this.startAngle = this.projectAngleX( this.angle );
		// Unless the sweep is a multiple of 180, project the end angle to
		// get the sweep
		this.sweepAngle = this.sweepInput;
		// Projection preserves sweeps that are multiples of 180, because the ellipse is
		// point-symmetric. Keeping the raw value also stops a 360 sweep from becoming 0 after the
		// subtraction below.
		if ( this.sweepAngle % 180 != 0 )
		{
			this.sweepAngle = this.projectAngleX( this.angle + this.sweepInput ) - startAngle;
		}
		// Wraps the difference when the end crosses 0: a projected start of 300 and end of 30 give
		// -270, then 90.
		if ( this.sweepAngle < 0 )
			this.sweepAngle += 360;

		// Create the colors
		this.setColors( this.color, this.colorMode );

		float half_width = width / 2;
		float half_height = height / 2;
		float center_x = x + half_width;
		float center_y = y + half_height;
		this.center = new Point( center_x, center_y );
		this.centerBottom = new Point( center_x, center_y + depth );
		// Rim points use the raw angle as the ellipse parameter; the resulting point lies in the
		// projected direction `startAngle` from the centre.
		this.startOuter = pointAt( center_x, center_y, half_width, half_height, this.angle );
		// Each lower-face point is its top-face point moved down by `depth`.
		this.startInner = new Point( this.startOuter.getX( ), this.startOuter.getY( ) + depth );
		this.endOuter = pointAt( center_x,
				center_y,
				half_width,
				half_height,
				this.angle + this.sweepInput );
		this.endInner = new Point( this.endOuter.getX( ), this.endOuter.getY( ) + depth );
		// Needs all the points above, which the edge quadrilaterals are built from.
		this.resetEdges( );

	}

	protected void setColors( Color colorBase, int diffMode )
	{
		// Side and top brushes are the same in every mode; the top is one shade step lighter than
		// the side.
		this.brushSide = new SolidBrush( colorBase );
		this.brushTop = new SolidBrush( ColorShader.shade( colorBase,
				ColorShader.shadeStep ) );
		switch ( diffMode )
		{
			case 0 :
				// base color at half intensity
				Color dColor = Color.fromRgb( ( colorBase.getRed( ) & 0x00ff ) / 2,
						( colorBase.getGreen( ) & 0x00ff ) / 2,
						( colorBase.getBlue( ) & 0x00ff ) / 2 );
				this.brushStart = this.brushEnd = this.brushCap = new SolidBrush( dColor );
				break;
			case 1 :
				ClipPainter cap_brush = new SolidBrush( ColorShader.shade( colorBase,
						-ColorShader.shadeStep ) );
				this.brushStart = this.brushEnd = this.brushCap = cap_brush;
				break;
			case 2 :

				// The start wall is shaded as if turned 180 + `gapAngle` degrees away: a start of
				// 30 gives -170, wrapped to 190.
				double startAngle = this.startAngle - 180 - gapAngle;
				if ( startAngle < 0.0 )
					startAngle += 360;

				this.brushStart = this.createShadeBrush( colorBase, startAngle );

				// end
				double endAngle = this.startAngle + this.sweepAngle - gapAngle;
				if ( endAngle < 0.0 )
					endAngle += 360;

				this.brushEnd = this.createShadeBrush( colorBase, endAngle );
				this.brushCap = this.createSideBrush( colorBase );

				break;
		}
	}

	private void updateEdges( boolean start, boolean end )
	{
		// Each edge is either a fresh quadrilateral between the centre axis and the rim end or the
		// shared default shape; the flag passed is false only for a sweep of exactly 180.
		this.startEdge = start ? new QuadrilateralShape( this.center,
				startOuter,
				startInner,
				this.centerBottom,
				this.sweepAngle != 180 ) : QuadrilateralShape.DEFAULT_INSTANCE;
		this.endEdge = end ? new QuadrilateralShape( this.center,
				endOuter,
				endInner,
				this.centerBottom,
				this.sweepAngle != 180 ) : QuadrilateralShape.DEFAULT_INSTANCE;
	}

	private void resetEdges( )
	{
		this.updateEdges( true, true );
	}

	public void setLabel( String label )
	{
		this.label = label;
	}

	public String getLabel( )
	{
		return this.label;
	}

	/**
	 * `dispose == false` only marks the slice as released without freeing anything, which is what
	 * `finalize` does.
	 */
	protected void release( boolean dispose )
	{
		if ( !disposed )
		{
			if ( dispose )
			{
				this.shadow.dispose( );

				this.releaseBrushes( );
				this.startEdge.dispose( );
				this.endEdge.dispose( );
			}
			this.disposed = true;
		}
	}
	
	protected void releaseBrushes( )
	{
		this.brushSide.dispose( );
		this.brushStart.dispose( );
		this.brushEnd.dispose( );
		this.brushCap.dispose( );
		this.brushTop.dispose( );
	}

	/**
	 * `adjustedAngle` is an output slot receiving the raw, unprojected middle angle normalised to
	 * 0..360. Radii are the full width and height times `percentRadius`, so 0.5 lands on the rim
	 * and 0.25 halfway in.
	 */
	public Point pointOnArc( float percentRadius, float[] adjustedAngle )
	{
		Point.clearCache( );
		Point point;
		// Point in the middle of the arc, scaled by percentRadius
		if ( this.getSweepAngle( ) >= 180 )
		{
			// For wide slices the middle is the back-projected start plus half the projected
			// sweep.
			adjustedAngle[0] = this.projectAngleY( this.getStartAngle( ) )
					+ this.getSweepAngle( )
					/ 2;

			point = this.pointAt( this.center.getX( ),
					this.center.getY( ),
					this.bounds.getWidth( ) * percentRadius,
					this.bounds.getHeight( ) * percentRadius,
					adjustedAngle[0] );
		}
		else
		{
			// For narrower slices the direction through the midpoint of the chord between the two
			// rim ends is used, mapped back to raw angle space.
			float x_coord = ( this.startOuter.getX( ) + this.endOuter.getX( ) ) / 2;
			float y_coord = ( this.startOuter.getY( ) + this.endOuter.getY( ) ) / 2;

			adjustedAngle[0] = this.projectAngleY( (float) ( Math.atan2( y_coord
					- this.center.getY( ),
					x_coord - this.center.getX( ) ) * 180 / Math.PI ) );

			point = this.pointAt( this.center.getX( ),
					this.center.getY( ),
					this.bounds.getWidth( ) * percentRadius,
					this.bounds.getHeight( ) * percentRadius,
					adjustedAngle[0] );
		}

		// Java's `%` keeps the sign, so negative results still need the +360.
		adjustedAngle[0] = adjustedAngle[0] % 360;
		if ( adjustedAngle[0] < 0.0 )
			adjustedAngle[0] += 360;

		return point;
	}

	public float getOffset( )
	{
		return offset;
	}

	public void setOffset( float offset )
	{
		this.offset = offset;
	}

	float getAngle( )
	{
		return this.angle;
	}

	public float getStartAngle( )
	{
		return this.startAngle;
	}

	public float getEndAngle( )
	{
		// Wraps past 360: a start of 300 with a sweep of 100 gives 40.
		return ( this.startAngle + this.sweepAngle ) % 360;
	}

	public float getSweepAngle( )
	{
		return this.sweepAngle;
	}

	CellGraphics getContext( )
	{
		return this.context;
	}

	float getDepth( )
	{
		return this.depth;
	}

	float getSweepInput( )
	{
		return this.sweepInput;
	}

	Rect getBounds( )
	{
		return this.bounds;
	}

	protected Point pointAt( float centerX, float centerY, float halfWidth, float halfHeight,
			float angle )
	{
		// Parametric ellipse point; 90 degrees gives centre y plus half height, the bottom of
		// `bounds` as `computeBounds` assumes.
		double radians = angle * Math.PI / 180;
		return new Point( centerX + (float) ( halfWidth * Math.cos( radians ) ),
				centerY + (float) ( halfHeight * Math.sin( radians ) ) );
	}

	protected void drawSegment( Canvas canvas, Brush shadow, ClipPainter brush, float startAngle,
			float endAngle, Point startPoint, Point endPoint )
	{
		// With no context or a hidden one, nothing is built or painted.
		if ( context == null )
			return;
		if ( context.isHidden( ) )
		{
			return;
		}

		ArrayList percentiles = null;
		ArrayList[] paths = new ArrayList[1];
		paths[0] = null;
		// `paths` is an output slot that `buildArcPaths` fills with one percentile per returned
		// path, index for index.
		List<PathBuilder> result = this.buildArcPaths( startAngle, endAngle, startPoint, endPoint, paths );
		percentiles = paths[0];
		
		for ( int i = 0; i < result.size( ); i++ )
		{
			PathBuilder path = result.get( i );
			float angle_rotate = (Float)percentiles.get( i );

			if ( this.split )
			{
				PathBuilder left_path = buildSideEdge( startAngle,
						endAngle,
						startPoint,
						endPoint );
				// Halves of a split slice also pass their side-edge path.
				this.context.getErrorBars( )
						.paintPath( path, angle_rotate, left_path );
			}
			else
			{
				this.context.getErrorBars( ).paintPath( path, angle_rotate );
			}
		}

		// Outlines go to the symbol collector after all rim fills are painted.
		List<PathBuilder> paths2 = buildSlicePaths( startAngle,
				endAngle,
				startPoint,
				endPoint,
				this.getOffset( ) );
		for ( PathBuilder path2 : paths2 )
		{
			this.context.getSymbols( ).addPath( path2 );
		}
	}

	private ArrayList buildSlicePaths( float startAngle,
			float endAngle, Point startPoint, Point endPoint, float offset )
	{
		ArrayList<PathBuilder> result = new ArrayList<PathBuilder>( );
		// A normal slice gets one outline: top arc, right vertical, lower arc traced back, left
		// vertical.
		if ( offset != 360 )
		{
			PathBuilder path = new PathBuilder( );
			path.addArc( this.bounds, startAngle, endAngle - startAngle );
			path.addLine( endPoint.getX( ),
					endPoint.getY( ),
					endPoint.getX( ),
					endPoint.getY( ) + this.depth );
			path.addArc( this.bounds.getX( ),
					this.bounds.getY( ) + this.depth,
					this.bounds.getWidth( ),
					this.bounds.getHeight( ),
					endAngle,
					startAngle - endAngle );
			path.addLine( startPoint.getX( ),
					startPoint.getY( ) + this.depth,
					startPoint.getX( ),
					startPoint.getY( ) );
			ListUtil.add( result, path );
		}
		else
		{
			PathBuilder path0 = new PathBuilder( );
			path0.addArc( this.bounds, startAngle, endAngle - startAngle );
			ListUtil.add( result, path0 );
			PathBuilder path1 = new PathBuilder( );
			path1.addArc( this.bounds.getX( ),
					this.bounds.getY( ) + this.depth,
					this.bounds.getWidth( ),
					this.bounds.getHeight( ),
					endAngle,
					startAngle - endAngle );
			ListUtil.add( result, path1 );
			if ( (int) MathUtil.round( startAngle, 1 ) % 180 == 0 )
			{
				PathBuilder lpath = new PathBuilder( );
				lpath.addLine( startPoint.getX( ),
						startPoint.getY( ) + this.depth,
						startPoint.getX( ),
						startPoint.getY( ) );
				ListUtil.add( result, lpath );
			}
			if ( (int) MathUtil.round( endAngle, 1 ) % 180 == 0 )
			{
				PathBuilder lpath = new PathBuilder( );
				lpath.addLine( endPoint.getX( ),
						endPoint.getY( ),
						endPoint.getX( ),
						endPoint.getY( ) + this.depth );
				ListUtil.add( result, lpath );
			}
		}
		return result;
	}

	private PathBuilder buildSideEdge( float startAngle, float endAngle,
			Point startPoint, Point endPoint )
	{
		PathBuilder path = new PathBuilder( );
		// Both arcs use `offset`, the parent's sweep, rather than this slice's own range.
		path.addArc( this.bounds, startAngle, this.getOffset( ) );
		path.addArc( this.bounds.getX( ),
				this.bounds.getY( ) + this.depth,
				this.bounds.getWidth( ),
				this.bounds.getHeight( ),
				endAngle,
				-this.getOffset( ) );
		return path;
	}

	private PathBuilder buildRimPath( float startAngle, float endAngle,
			Point startPoint, Point endPoint )
	{
		// Closed band between the top arc and the same arc `depth` lower, joined at both ends by
		// near-vertical lines.
		PathBuilder path = new PathBuilder( );
		path.addArc( this.bounds, startAngle, endAngle - startAngle );
		path.addLine( endPoint.getX( ) + 0.0001f,
				endPoint.getY( ),
				endPoint.getX( ),
				endPoint.getY( ) + this.depth );
		path.addArc( this.bounds.getX( ),
				this.bounds.getY( ) + this.depth,
				this.bounds.getWidth( ),
				this.bounds.getHeight( ),
				endAngle,
				startAngle - endAngle );
		path.addLine( startPoint.getX( ) + 0.0001f,
				startPoint.getY( ) + this.depth,
				startPoint.getX( ),
				startPoint.getY( ) );
		path.close( );
		return path;
	}

	private List buildArcPaths( float startAngle, float endAngle,
			Point startPoint, Point endPoint, ArrayList[] arcList )
	{
		ArrayList<PathBuilder> result = new ArrayList<PathBuilder>( );
		arcList[0] = new ArrayList( );
		// `middle` is the segment's mid angle; it picks the percentile.
		float middle = ( endAngle - startAngle ) / 2 + startAngle;

		float percentile = 0.5f;
		// Only for a middle in 0..180, a slice not from a full ring and fewer than 50 source
		// points does the percentile rise linearly from 0.5 to 1; e.g. a middle of 90 gives 0.75.
		if ( middle >= 0 && middle <= 180 )
		{
			if ( getOffset( ) < 360 && getContext( ) != null
					&& getContext( ).getSource( ).getPoints( ).size( ) < 50 )
				percentile = 0.5f + ( middle / 180 ) * 0.5f;
		}

		PathBuilder path = this.buildRimPath( startAngle,
				endAngle,
				startPoint,
				endPoint );
		ListUtil.add( arcList[0], percentile );
		ListUtil.add( result, path );
		return result;
	}

	void drawStartEdge( Canvas canvas)
	{
		if ( this.startEdge != null )
		{
			// Between 90 and 270 the start wall uses `brushStart`, otherwise `brushSide`. The
			// percent falls from 0.9 to 0.5 over the first quarter of each half and from 0.5 to
			// 0.3 over the second; e.g. 135 gives 0.9 - 0.5·0.4 = 0.7.
			if ( this.getStartAngle( ) >= 90 && this.getStartAngle( ) <= 270 )
			{
				float shader_percent;
				if ( this.getStartAngle( ) < 180 )
				{
					shader_percent = 0.9f - ( this.getStartAngle( ) - 90 )
							/ 90
							* 0.39999998f;
				}
				else
				{
					shader_percent = 0.5f - ( this.getStartAngle( ) - 180 )
							/ 90
							* 0.19999999f;
				}
				this.startEdge.draw( canvas,
						this.shadow,
						this.brushStart,
						this.context,
						shader_percent );
			}
			else
			{
				float shader_percent;
				if ( this.getStartAngle( ) > 270 )
				{
					shader_percent = 0.9f - ( this.getStartAngle( ) - 270 )
							/ 90
							* 0.39999998f;
				}
				else
				{
					shader_percent = 0.5f - ( this.getStartAngle( ) ) / 90
							* 0.19999999f;
				}
				this.startEdge.draw( canvas,
						this.shadow,
						this.brushSide,
						this.context,
						shader_percent );
			}
		}
	}

	void drawEndEdge( Canvas canvas )
	{
		if ( this.endEdge != null )
		{
			// Mirrors `drawStartEdge` with the brushes swapped: `brushSide` between 90 and 270,
			// `brushEnd` otherwise, with the same percent ramps.
			if ( this.getEndAngle( ) >= 90 && this.getEndAngle( ) <= 270 )
			{
				float shader_percent;
				if ( this.getEndAngle( ) < 180 )
				{
					shader_percent = 0.9f - ( this.getEndAngle( ) - 90 ) / 90
							* 0.39999998f;
				}
				else
				{
					shader_percent = 0.5f - ( this.getEndAngle( ) - 180 ) / 90
							* 0.19999999f;
				}
				this.endEdge.draw( canvas,
						this.shadow,
						this.brushSide,
						this.context,
						shader_percent );
			}
			else
			{
				float shader_percent;
				if ( this.getEndAngle( ) > 270 )
				{
					shader_percent = 0.9f - ( this.getEndAngle( ) - 270 ) / 90
							* 0.39999998f;
				}
				else
				{
					shader_percent = 0.5f - ( this.getEndAngle( ) ) / 90
							* 0.19999999f;
				}
				this.endEdge.draw( canvas,
						this.shadow,
						this.brushEnd,
						this.context,
						shader_percent );
			}
		}
	}

	void drawFrontSegments( Canvas canvas )
	{
		// Each segment lies within 180..360 and is filled with `brushSide`.
		Segment[] segments = splitFrontArcs( );
		for ( Segment segment : segments )
		{
			drawSegment( canvas,
					shadow,
					brushSide,
					segment.getStartAngle( ),
					segment.getEndAngle( ),
					segment.getStartPoint( ),
					segment.getEndPoint( ) );
		}
	}

	private Segment[] splitFrontArcs( )
	{
		ArrayList<Segment> segments = new ArrayList<Segment>( );
		if ( this.sweepAngle != 0 )
		{
			// Skip arcs lying entirely between 0 and 180 degrees
			if ( ( this.startAngle >= 0 && this.startAngle + this.sweepAngle <= 180 ) )
			{
				// Nothing to do
			}
			else
			{
				if ( this.startAngle + this.sweepAngle > 180 )
				{
					Point f_start = new Point( this.startOuter.getX( ), this.startOuter.getY( ) );
					float f_end = this.startAngle + this.sweepAngle;
					Point f_end_point = new Point( this.endOuter.getX( ), this.endOuter.getY( ) );

					float new_angle = this.startAngle;
					// Clips the start to 180, at the left end of the horizontal diameter; e.g.
					// start 120 with sweep 100 yields one segment from 180 to 220.
					if ( new_angle < 180 )
					{
						f_start.setX( this.bounds.getLeft( ) );
						f_start.setY( this.center.getY( ) );
						new_angle = 180;
					}
					// Clips the end to 360, at the right end of the diameter.
					if ( f_end > 360 )
					{
						f_end_point.setX( this.bounds.getRight( ) );
						f_end_point.setY( this.center.getY( ) );
						f_end = 360;
					}
					// segment from the start (at least 180) to the end (at most 360)
					ListUtil.add( segments, new Segment( new_angle, f_end, f_start, f_end_point ) );

					// A slice ending past 540 reaches the 180..360 half again: start 300 with
					// sweep 250 yields 300..360, then 180..190.
					if ( this.startAngle < 360
							&& ( this.startAngle + this.sweepAngle ) > 540 )
					{
						Point from_point = new Point( this.bounds.getLeft( ), this.center.getY( ) );
						float end_angle = this.getEndAngle( );
						Point end_point = new Point( this.endOuter.getX( ), this.endOuter.getY( ) );

						// segment from 180 to end angle
						ListUtil.add( segments, new Segment( 180f, end_angle, from_point, end_point ) );

					}

				}
			}
		}
		return (Segment[]) ListUtil.toArray( segments, Segment.class );
	}

	/**
	 * Immutable angle range with its rim end points, produced by the two split methods for
	 * `drawSegment`.
	 */
	private final class Segment
	{
		private float startAngle;
		private float endAngle;
		private Point startPoint;
		private Point endPoint;

		public Segment( float startAngle, float endAngle, Point startPoint, Point endPoint )
		{
			this.startAngle = startAngle;
			this.endAngle = endAngle;
			this.startPoint = startPoint;
			this.endPoint = endPoint;
		}

		public float getStartAngle( )
		{
			return startAngle;
		}

		public float getEndAngle( )
		{
			return endAngle;
		}

		public Point getStartPoint( )
		{
			return startPoint;
		}

		public Point getEndPoint( )
		{
			return endPoint;
		}

	}

	/**
	 * Mirror of `splitFrontArcs` for 0..180, filled with `brushCap`; returns no segments when the
	 * slice lies wholly in 180..360.
	 */
	private Segment[] splitBackArcs( )
	{
		ArrayList<Segment> segments = new ArrayList<Segment>( );

		if ( this.sweepAngle != 0 )
		{
			// Skip arcs lying entirely between 180 and 360 degrees
			if ( this.startAngle >= 180
					&& this.startAngle + this.sweepAngle <= 360 )
			{
				// Nothing to do
			}
			else
			{

				// The back part can have up to two segments
				if ( this.getStartAngle( ) < 180 )
				{
					// from the start angle to 180
					Point f_start = new Point( this.startOuter.getX( ), this.startOuter.getY( ) );
					float s_angle = this.getStartAngle( );
					float e_angle = this.getEndAngle( );
					Point e_end = new Point( this.endOuter.getX( ), this.endOuter.getY( ) );
					// Clips at 180 when the slice runs on past it.
					if ( this.startAngle + this.sweepAngle > 180 )
					{
						e_end.setX( this.bounds.getX( ) );
						e_end.setY( this.center.getY( ) );
						e_angle = 180;
					}
					ListUtil.add( segments, new Segment( s_angle, e_angle, f_start, e_end ) );
				}

				// A slice wrapping past 360 adds a segment from 0; e.g. start 300 with sweep 100
				// yields 0..40.
				if ( this.startAngle + this.sweepAngle > 360 )
				{
					// segment from 0 to end angle, at most 180
					Point from_start = new Point( this.bounds.getRight( ), this.center.getY( ) );
					float s_angle = 0;
					float e_angle = this.getEndAngle( );
					Point e_end = new Point( this.endOuter.getX( ), this.endOuter.getY( ) );
					// The wrapped end is clipped to 180 as well.
					if ( e_angle > 180 )
					{
						e_end.setX( this.bounds.getLeft( ) );
						e_end.setY( this.center.getY( ) );
						e_angle = 180;
					}

					ListUtil.add( segments, new Segment( s_angle, e_angle, from_start, e_end ) );
				}
			}
		}
		return (Segment[]) ListUtil.toArray( segments, Segment.class );
	}

	void drawBackSegments( Canvas canvas )
	{
		Segment[] back_segments = this.splitBackArcs( );
		for ( Segment segment : back_segments )
		{
			this.drawSegment( canvas,
					shadow,
					brushCap,
					segment.getStartAngle( ),
					segment.getEndAngle( ),
					segment.getStartPoint( ),
					segment.getEndPoint( ) );
		}
	}

	void drawOutline( Canvas canvas )
	{
		// The wedge is painted through the error-bar painter, then an outline is added to the
		// symbol collector.
		if ( this.context != null )
		{
			PathBuilder outline = new PathBuilder( );
			outline.addPie( this.bounds.getX( ),
					this.bounds.getY( ),
					this.bounds.getWidth( ),
					this.bounds.getHeight( ),
					this.startAngle,
					this.sweepAngle );

			this.context.getErrorBars( ).paintPath( outline );
		}

		if ( this.context != null )
		{
			PathBuilder symbol = new PathBuilder( );
			// A full sweep is added as a bare arc rather than a wedge.
			if ( this.sweepAngle == 360 )
			{
				symbol.addArc( this.bounds.getX( ),
						this.bounds.getY( ),
						this.bounds.getWidth( ),
						this.bounds.getHeight( ),
						this.startAngle,
						this.sweepAngle );
			}
			else
			{
				symbol.addPie( this.bounds.getX( ),
						this.bounds.getY( ),
						this.bounds.getWidth( ),
						this.bounds.getHeight( ),
						this.startAngle,
						this.sweepAngle );
			}

			this.context.getSymbols( ).addPath( symbol );
		}

	}

	@Override
	protected void finalize( )
	{
		// Only marks the slice as released; brushes are freed only through `dispose`.
		release( false );
	}

	void drawShadow( Canvas canvas )
	{
		ClipPainter error_brush = null;
		if ( context != null )
		{
			PathBuilder outline = new PathBuilder( );
			outline.addPie( this.bounds.getX( ),
					this.bounds.getY( ),
					this.bounds.getWidth( ),
					this.bounds.getHeight( ),
					this.startAngle,
					this.sweepAngle );
			// The fill geometry is taken from the error-bar painter before the same outline is
			// painted.
			error_brush = context.getErrorBars( ).createFillGeometry( outline );
			context.getErrorBars( ).paintPath( outline );
		}
		if ( context != null )
		{
			PathBuilder outline = new PathBuilder( );
			if ( this.sweepAngle == 360 )
			{
				outline.addArc( this.bounds.getX( ),
						this.bounds.getY( ),
						this.bounds.getWidth( ),
						this.bounds.getHeight( ),
						this.startAngle,
						this.sweepAngle );
			}
			else
			{
				outline.addPie( this.bounds.getX( ),
						this.bounds.getY( ),
						this.bounds.getWidth( ),
						this.bounds.getHeight( ),
						this.startAngle,
						this.sweepAngle );
			}
			Brush symbolBrush = context.getSymbols( ).getPen( );
			// The outline goes to symbols only when the new brush has fills. Otherwise the
			// error-bar brush, if any, is wrapped and released.
			if ( symbolBrush.getColorStops( ).size( ) != 0 )
				context.getSymbols( ).addPath( outline );
			else if ( error_brush != null )
			{
				Brush brush = new Brush( error_brush, 1f );
				brush.release( );
			}
		}

	}
}
