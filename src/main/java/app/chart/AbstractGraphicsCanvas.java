/*
 * Records drawing calls as a tree of shape groups instead of painting pixels. Each primitive
 * becomes a path, rectangle, curve or label shape, which takes the current transform from the
 * drawing state, gets a style built from the brush when one is given, and is appended to the
 * current group. Coordinates pass through the subclass-supplied scaleX before they are stored.
 * pushGroup and restoreClip drive two parallel stacks, one of groups and one of drawing states, so
 * nested calls must be balanced. Brushes with a fill or stroke alpha of 255 are split and handed,
 * with this canvas, to a separate line-end renderer. Text measuring, clip bounds and flushing are
 * delegated to a text renderer that has to be installed with setTextRenderer first.
 */
package app.chart;

import java.util.Stack;

import app.image.codec.PolylineItem;
import app.image.codec.FontResolver;
import app.image.codec.LabeledShape;
import app.image.codec.PathBatch;
import app.image.codec.PathShape;
import app.image.codec.RunStyle;
import app.image.codec.ShapeGroup;
import app.image.codec.Brush;
import app.image.codec.CubicSegment;
import app.image.codec.CurveList;
import app.image.codec.Subpath;
import c.b.a.ac.util.StringUtils;
import app.image.codec.ClipRegion;
import app.core.common.drawing.Bitmap;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.ClipPainter;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.drawing.TextStyle;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.io.ArchiveInput;

/**
 * Subclasses supply the coordinate mapping (scaleX, toDeviceUnits) plus bitmap, region and
 * boxed-text output; every other call is turned into shapes here.
 */
abstract class AbstractGraphicsCanvas implements Canvas {

	/**
	 * Groups saved by pushGroup and popped by restoreClip in step with savedStates; resetState
	 * creates it afresh.
	 */
	protected Stack					savedGroups;

	/**
	 * Divisor for the root group's scale; with the default of 1 the root carries a 1/1 scale, so
	 * recorded coordinates are not rescaled.
	 */
	protected int						dpiScale						= 1;

	/**
	 * Top of the recorded tree; resetState gives it the first current group as a child.
	 */
	protected ShapeGroup				rootGroup;

	/**
	 * Group that receives the shapes added in this class; pushGroup replaces it and restoreClip
	 * puts the previous one back.
	 */
	protected ShapeGroup				currentGroup;

	/**
	 * getOpacity also returns this value, so it is what RunStyle.fromNativeScaled receives for
	 * every styled shape and what scaleBy passes to toDeviceUnits for the x factor.
	 */
	protected float					horizontalDpi				= 96.0f;

	protected float					verticalDpi					= 96.0f;

	/**
	 * Never null after the full constructor, because a null argument is replaced by default
	 * settings.
	 */
	protected RenderSettings			settings;

	/**
	 * Together with canvasHeight, this is the fallback size used by getViewRect when there is no
	 * clip.
	 */
	protected int						canvasWidth;

	protected int						canvasHeight;

	protected ChartType				targetSurface;

	protected ArchiveInput				geometryFactory;

	protected FlowVisitor				hostListener;

	protected FontResolver			resourceLoader;

	/**
	 * Current drawing state; its transform is read each time a shape is created, so a later
	 * translate or rotate affects only shapes added afterwards.
	 */
	protected DrawState				graphicsState;

	/**
	 * setPageUnit accepts only 1, 2 or 3; the constructor starts it at 2.
	 */
	protected int						pageUnit;

	/**
	 * Null until setTextRenderer is called; the loadFont methods, getClipBounds, flush and finish
	 * all dereference it.
	 */
	protected Canvas2					textRenderer				= null;

	/**
	 * Receives the split brush and the cap pair whenever isTransparent is true for a line, path,
	 * curve or rounded rectangle.
	 */
	protected LineEndRenderer		primitiveRenderer			= new LineEndPainter();

	/**
	 * Saved DrawState objects, kept in step with savedGroups.
	 */
	protected Stack					savedStates;

	/**
	 * Installed into the drawing state by extractAlpha when it is non-null.
	 */
	private AffineTransform			pendingTransform;

	/**
	 * Leaves the stacks, the groups and the drawing state null, so any drawing call made before a
	 * subclass sets them fails with a NullPointerException.
	 */
	AbstractGraphicsCanvas() {
	}

	public AbstractGraphicsCanvas( int width, int height, ChartType targetSurface, RenderSettings settings,
			ArchiveInput geometryFactory, FlowVisitor hostListener, FontResolver resourceLoader ) {

		this.settings = settings == null ? new RenderSettings() : settings;
		canvasWidth = width;
		canvasHeight = height;

		this.targetSurface = targetSurface;
		this.geometryFactory = geometryFactory;
		this.hostListener = hostListener;
		this.resourceLoader = resourceLoader;

		// The state must exist before the two setters that follow, because both write into it.
		graphicsState = new DrawState();

		setColorIndex( 3 );
		setStrokeMode( 0 );

		pageUnit = 2;

		// Both DPI fields take the shared default, which overrides the 96 used in the field
		// initialisers.
		verticalDpi = horizontalDpi = ScaleFactors.getDefaultDpi();

		// savedStates is created here and savedGroups in resetState; push and restore need both of
		// them.
		savedStates = new Stack();

		resetState();

		// The listener receives the canvas only after its state, stacks and groups are ready.
		if( hostListener != null ) {
			hostListener.accept( this );
		}
	}

	/**
	 * 创建矩形形状，应用当前变换，并添加到当前渲染组中。
	 *
	 * @param color      画笔，为 {@code null} 时不设置样式
	 * @param clipRegion 复制后设置到形状上的对象，为 {@code null} 时不设置
	 * @param left       矩形左边界
	 * @param top        矩形上边界
	 * @param width      矩形宽度
	 * @param height     矩形高度
	 */
	private void drawRect( Brush color, ClipPainter clipRegion, float left, float top,
			float width, float height ) {

		// All four values go through scaleX, so width and height are mapped the same way as
		// positions, and the y values use the same mapping as the x values.
		PathShape shape = PathShape.ofRect( new Rect( scaleX( left ), scaleX( top ),
				scaleX( width ), scaleX( height ) ) );

		shape.setTransform( graphicsState.getTransformState().getTransform() );

		if( color != null ) {
			shape.setStyle( RunStyle.fromNativeScaled( color, getOpacity() ) );
		}

		if( clipRegion != null ) {
			// The clip object is passed through the overridable cloneShape hook before it is
			// attached.
			shape.setGeometry( cloneShape( clipRegion ) );
		}

		currentGroup.add( shape );
	}

	/**
	 * 以起点、尺寸及两个附加参数创建子路径形状，应用当前变换，并添加到当前渲染组中。
	 * <p>
	 * 起点与尺寸经 {@link #scaleX(float)} 换算，两个附加参数按原值设置。
	 * 先设置路径边界，再添加子路径。
	 * </p>
	 *
	 * @param color          画笔，为 {@code null} 时不设置样式
	 * @param clipRegion     复制后设置到形状上的对象，为 {@code null} 时不设置
	 * @param left           起点的 x 坐标
	 * @param top            起点的 y 坐标
	 * @param width          宽度
	 * @param height         高度
	 * @param arcWidth       第一个附加参数
	 * @param arcHeight      第二个附加参数
	 */
	private void drawRoundRect( Brush color, ClipPainter clipRegion, float left, float top,
			float width, float height, float arcWidth, float arcHeight ) {

		PathShape shape = new PathShape();

		shape.setTransform( graphicsState.getTransformState().getTransform() );

		PathBatch path = new PathBatch();
		Subpath subpath = new Subpath();

		subpath.addPoint( new Point( scaleX( left ), scaleX( top ) ) );
		subpath.addSize( new Size2( scaleX( width ), scaleX( height ) ) );
		subpath.setArcWidth( arcWidth );
		subpath.setArcHeight( arcHeight );

		// Bounds are set before the subpath is added; strokeRoundRect does these two steps the
		// other way round. The arc sizes are not passed through scaleX.
		path.setBounds( subpath.getBounds() );
		path.addSubpath( subpath );

		shape.add( path );

		if( color != null ) {
			shape.setStyle( RunStyle.fromNativeScaled( color, getOpacity() ) );
		}

		if( clipRegion != null ) {
			shape.setGeometry( cloneShape( clipRegion ) );
		}

		currentGroup.add( shape );
	}

	/**
	 * 将 {@code PathBuilder} 转换为 {@code PathShape}，应用当前变换，
	 * 设置画笔样式及可选的附加对象，最后添加到当前渲染组中。
	 *
	 * @param color          画笔，为 {@code null} 时不设置样式
	 * @param clipRegion     复制后设置到形状上的对象，为 {@code null} 时不设置
	 * @param path           要转换的路径对象
	 */
	private void drawPath( Brush color, ClipPainter clipRegion, PathBuilder path ) {

		// The converter receives this canvas as its second argument; no separate scaleX pass is
		// done here, unlike the rectangle helpers.
		PathShape shape = PathConverter.fromShapeMapped( path, this );

		shape.setTransform( graphicsState.getTransformState().getTransform() );

		if( color != null ) {
			shape.setStyle( RunStyle.fromNativeScaled( color, getOpacity() ) );
		}

		if( clipRegion != null ) {
			shape.setGeometry( cloneShape( clipRegion ) );
		}

		currentGroup.add( shape );
	}

	/**
	 * 以一组坐标创建闭合路径形状，应用当前变换，并添加到当前渲染组中。
	 * <p>
	 * 坐标格式为 {@code x1, y1, x2, y2, ...}，所有坐标先经 {@link #scaleX(float)} 换算（原数组被修改）。
	 * 坐标为 {@code null} 或少于两个值时不做任何操作。
	 * </p>
	 *
	 * @param color          画笔，为 {@code null} 时不设置样式
	 * @param clipRegion     复制后设置到形状上的对象，为 {@code null} 时不设置
	 * @param coordinates    顶点坐标数组，格式为 x1, y1, x2, y2, ...
	 * @param clipRasterKind 设置了 clipRegion 时使用的填充模式
	 */
	private void drawPolyline( Brush color, ClipPainter clipRegion, float[] coordinates,
			int clipRasterKind ) {

		// At least one x,y pair is needed because the start point reads indices 0 and 1. For
		// example, {5} returns without drawing, while {5, 7} starts the path at the scaled point
		// (5, 7).
		if( coordinates == null || coordinates.length < 2 ) {
			return;
		}

		// Scales in place, so the caller's array is changed; the public Point[] overloads build a
		// fresh array, so their callers are not affected.
		for( int i = 0 ; i < coordinates.length ; i++ ) {
			coordinates[i] = scaleX( coordinates[i] );
		}

		PathShape shape = new PathShape();

		shape.setTransform( graphicsState.getTransformState().getTransform() );

		if( color != null ) {
			shape.setStyle( RunStyle.fromNativeScaled( color, getOpacity() ) );
		}

		if( clipRegion != null ) {
			shape.setGeometry( cloneShape( clipRegion ) );
			// The fill mode is applied only when a clip region is given; calls that pass only a
			// brush keep the shape's default.
			shape.setFillMode( clipRasterKind );
		}

		PathBatch path = new PathBatch();

		// The start point repeats the first pair, which also stays in the full list handed to
		// PolylineItem.
		path.addPoint( new Point( coordinates[0], coordinates[1] ) );
		path.setClosed( true );
		path.setPoints( new PolylineItem( coordinates ) );

		shape.add( path );

		currentGroup.add( shape );
	}

	/**
	 * Flattens points offset through offset+count into an array with one extra neighbour pair at
	 * each end, which the curve builder uses for end tangents. Example: four points, offset 0,
	 * count 3 gives limit 4 and 12 slots, filled as p0, p0, p1, p2, p3, p3. With six points,
	 * offset 1 and count 2, the real neighbours p0 and p4 become the padding.
	 */
	private void drawCurveSegments( Brush brush, Point[] points, int offset, int count,
			float flatness, boolean closed ) {
		int limit = offset + count + 1;
		// This holds the count+1 points of the range plus two pairs of padding; count 3 gives
		// 2*4+4 = 12.
		float[] coordinates = new float[2 * ( count + 1 ) + 4];
		int i = limit;

		int index = coordinates.length;

		// 自后向前填充坐标；范围到达数组末尾时最后一个点写入两次，剩余时首对坐标取第一个点
		if( i == points.length ) {
			i--;
			index--;
			coordinates[index] = points[i].getY();
			index--;
			coordinates[index] = points[i].getX();
		}

		// Walks backward through points until the array is full or index 0 has been written.
		for( ; index > 0 && i >= 0 ; i-- ) {
			index--;
			coordinates[index] = points[i].getY();
			index--;
			coordinates[index] = points[i].getX();
		}

		// Slots remain only when offset is 0, since no point exists before the range; the first
		// point is then repeated as its own neighbour.
		if( index > 0 ) {
			coordinates[1] = points[0].getY();
			coordinates[0] = points[0].getX();
		}

		drawCurveSegments( brush, coordinates, flatness, closed );
	}

	/**
	 * True when either alpha is exactly 255; every caller then sends the brush to
	 * primitiveRenderer instead of building the shape directly.
	 */
	private boolean isTransparent( Brush color ) {
		return color.getFillAlpha() == 255 || color.getStrokeAlpha() == 255;
	}

	/**
	 * For each alpha equal to 255, takes the matching custom cap and sets that alpha to 0 on the
	 * passed brush itself, so the caller's brush keeps the zeroed alpha afterwards. Example: with
	 * fill 255 and stroke 128, first holds the start cap, second stays unset, and the stored
	 * duplicate has fill alpha 0.
	 */
	private RuleBinding splitAlpha( Brush color ) {
		RuleBinding alphaPair = new RuleBinding();

		if( color.getFillAlpha() == 255 ) {
			alphaPair.setFirst( color.getCustomStartCap() );
			color.setFillAlpha( 0 );
		}

		if( color.getStrokeAlpha() == 255 ) {
			alphaPair.setSecond( color.getCustomEndCap() );
			color.setStrokeAlpha( 0 );
		}

		// The brush is duplicated only after zeroing, so the copy carries the zeroed alphas.
		alphaPair.setType( (Brush) color.duplicate() );

		return alphaPair;
	}

	/**
	 * 创建矩形轮廓形状，应用当前变换，设置画笔样式及可选的附加对象，最后添加到当前渲染组中。
	 *
	 * @param color          画笔，为 {@code null} 时不设置样式
	 * @param clipRegion     复制后设置到形状上的对象，为 {@code null} 时不设置
	 * @param left           左边界
	 * @param top            上边界
	 * @param width          宽度
	 * @param height         高度
	 */
	private void strokeRect( Brush color, ClipPainter clipRegion, float left, float top,
			float width, float height ) {

		// Same steps as drawRect, but the shape is built with ofRectOutline instead of ofRect.
		PathShape shape = PathShape.ofRectOutline( new Rect( scaleX( left ), scaleX( top ),
				scaleX( width ), scaleX( height ) ) );

		shape.setTransform( graphicsState.getTransformState().getTransform() );

		if( color != null ) {
			shape.setStyle( RunStyle.fromNativeScaled( color, getOpacity() ) );
		}

		if( clipRegion != null ) {
			shape.setGeometry( cloneShape( clipRegion ) );
		}

		currentGroup.add( shape );
	}

	/**
	 * 与 {@link #drawRoundRect(Brush, ClipPainter, float, float, float, float, float, float)} 相同，
	 * 但先添加子路径，再设置路径边界。
	 *
	 * @param color          画笔，为 {@code null} 时不设置样式
	 * @param clipRegion     复制后设置到形状上的对象，为 {@code null} 时不设置
	 * @param left           起点的 x 坐标
	 * @param top            起点的 y 坐标
	 * @param width          宽度
	 * @param height         高度
	 * @param arcWidth       第一个附加参数
	 * @param arcHeight      第二个附加参数
	 */
	private void strokeRoundRect( Brush color, ClipPainter clipRegion, float left, float top,
			float width, float height, float arcWidth, float arcHeight ) {

		PathShape shape = new PathShape();

		shape.setTransform( graphicsState.getTransformState().getTransform() );

		PathBatch path = new PathBatch();
		Subpath subpath = new Subpath();

		subpath.addPoint( new Point( scaleX( left ), scaleX( top ) ) );
		subpath.addSize( new Size2( scaleX( width ), scaleX( height ) ) );
		subpath.setArcWidth( arcWidth );
		subpath.setArcHeight( arcHeight );

		path.addSubpath( subpath );
		path.setBounds( subpath.getBounds() );

		shape.add( path );

		if( color != null ) {
			shape.setStyle( RunStyle.fromNativeScaled( color, getOpacity() ) );
		}

		if( clipRegion != null ) {
			shape.setGeometry( cloneShape( clipRegion ) );
		}

		currentGroup.add( shape );
	}

	/**
	 * The four values are used as two endpoints of a line, and fillRectangle passes x1, y1, x2, y2
	 * into them. Unlike the other helpers, this one sets the style without a null check.
	 */
	private void fillRect( Brush color, float left, float top, float width, float height ) {

		PathShape shape = PathShape.ofLine( new Point( scaleX( left ), scaleX( top ) ), new Point( scaleX( width ), scaleX( height ) ) );

		shape.setTransform( graphicsState.getTransformState().getTransform() );
		shape.setStyle( RunStyle.fromNativeScaled( color, getOpacity() ) );

		currentGroup.add( shape );
	}

	/**
	 * Builds a fresh tree and an empty group stack; savedStates is left untouched.
	 */
	private void resetState() {
		savedGroups = new Stack();
		rootGroup = new ShapeGroup();

		AffineTransform transform = new AffineTransform();

		// The division uses doubles, so dpiScale 2 gives a 0.5 scale instead of an integer 0.
		transform.scale( (float) ( 1.0 / dpiScale ), (float) ( 1.0 / dpiScale ) );
		rootGroup.setTransform( transform );

		currentGroup = new ShapeGroup();

		// Shapes added before any pushGroup therefore sit under the scaled root.
		rootGroup.add( currentGroup );
	}

	/**
	 * Same as flush, so the text renderer must be set before this is called.
	 */
	@Override
	public void finish() {
		flush();
	}

	/**
	 * Every ClipPainter that is attached to a shape in this class passes through this overridable
	 * hook.
	 */
	protected ClipPainter cloneShape( ClipPainter shape ) {
		return (ClipPainter) shape.copy();
	}

	/**
	 * Pure delegation to textRenderer; the other three loadFont variants differ only in the call
	 * they forward to.
	 */
	@Override
	public Size2 loadFont( String text, Dash geometry ) {
		return textRenderer.createText( text, geometry );
	}

	@Override
	public Size2 loadFontSized( String text, Dash font, int targetWidth, TextStyle options ) {
		return textRenderer.createStyledText( text, font, targetWidth, options );
	}

	@Override
	public Size2 loadFontAtPoint( String text, Dash font, Point insets, TextStyle options ) {
		return textRenderer.createPathText( text, font, insets, options );
	}

	@Override
	public Size2 loadFontWithOffset( String text, Dash font, Size2 offset, TextStyle options ) {
		return textRenderer.createChildText( text, font, offset, options );
	}

	@Override
	public Canvas2 getTextRenderer() {
		return textRenderer;
	}

	@Override
	public void setScale( float angle ) {
		// Passes its argument to rotate as an angle with order 0; no scale is applied here.
		rotate( angle, 0 );
	}

	@Override
	public void translate( float dx, float dy ) {
		// The offsets are not passed through scaleX, unlike the translation part in clipTransform.
		graphicsState.getTransformState().translate( dx, dy );
	}

	/**
	 * The float and int public overloads call this with left, top, width, height and then the
	 * image.
	 */
	protected abstract void drawBitmap( float matrix, float height, float alpha, float composite, Bitmap rect );

	public void scaleBy( float scaleX, float scaleY, int unit ) {
		// The x factor is converted with getOpacity, which is horizontalDpi, and the y factor with
		// the vertical DPI; unit is passed on as the multiply order.
		graphicsState.getTransformState().scale( toDeviceUnits( scaleX, getOpacity() ), toDeviceUnits( scaleY, getDpiVertical() ), unit );
	}

	public void rotate( float angle, int order ) {
		graphicsState.getTransformState().rotate( angle, order );
	}

	public void setPageUnit( int unit ) {
		// Any value other than 1, 2 or 3, for example 0 or 4, throws and leaves pageUnit
		// unchanged.
		if( ( unit != 2 ) && ( unit != 3 ) && ( unit != 1 ) ) {
			throw new IllegalArgumentException( "PageUnit must be Pixel Display or Point" );
		}
		else {
			pageUnit = unit;
		}
	}

	@Override
	public void setHint( int hint, boolean zoomImage ) {
	}

	/**
	 * 在画布上绘制一条线段。
	 * <p>
	 * 若画笔的某个透明度分量为 255，则拆分后交给 {@code primitiveRenderer} 绘制；
	 * 否则直接创建线段形状。
	 * </p>
	 *
	 * @param color  画笔
	 * @param x1     起点 x 坐标
	 * @param y1     起点 y 坐标
	 * @param x2     终点 x 坐标
	 * @param y2     终点 y 坐标
	 */
	@Override
	public void fillRectangle( Brush color, float x1, float y1, float x2, float y2 ) {
		// A brush with an alpha of 255 is split; otherwise a plain line shape is recorded through
		// the private fillRect.
		if( isTransparent( color ) ) {
			RuleBinding alphaPair = splitAlpha( color );

			primitiveRenderer.drawLine( this, alphaPair.getType(), alphaPair.getFirst(), alphaPair.getSecond(), x1, y1, x2, y2 );
		} else {
			fillRect( color, x1, y1, x2, y2 );
		}
	}

	@Override
	public void fillRoundRect( Brush color, float left, float top, float width, float height, float arcWidth, float arcHeight ) {
		// Goes straight to the private round-rectangle builder with no clip and no alpha split,
		// unlike the public strokeRoundRect.
		strokeRoundRect( color, null, left, top, width, height, arcWidth, arcHeight );

	}

	@Override
	public void fillRectInt( Brush color, int left, int top, int width, int height ) {
		// The int values widen to float and are recorded as a rectangle outline.
		strokeRect( color, null, left, top, width, height );
	}

	@Override
	public void fillPath( Brush color, PathBuilder path ) {
		// Same split rule as fillRectangle; the direct branch converts the PathBuilder through
		// drawPath.
		if( isTransparent( color ) ) {
			RuleBinding alphaPair = splitAlpha( color );

			primitiveRenderer.drawPath( this, alphaPair.getType(), alphaPair.getFirst(), alphaPair.getSecond(), path );
		} else {
			drawPath( color, null, path );
		}
	}

	@Override
	public void fillLine( Brush color, Point a, Point b ) {
		fillRectangle( color, a.getX(), a.getY(), b.getX(), b.getY() );
	}

	@Override
	public void fillBounds( Brush color, Bounds area ) {
		strokeRect( color, null, area.getX(), area.getY(), area.getWidth(), area.getHeight() );
	}

	@Override
	public void fillRect( Brush color, Rect rectangle ) {
		drawRect( color, null, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight() );

	}

	@Override
	public void fillRectSized( Brush color, Rect rectangle, float roundNessX, float roundNessY ) {
		// Calls the public strokeRoundRect overload, so this path gets the alpha split that
		// fillRoundRect skips.
		strokeRoundRect( color, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight(), roundNessX, roundNessY );
	}

	/**
	 * Expects the padded layout from the Point[] overload: the first and last pairs only steer the
	 * end tangents, and (length - 6) / 2 cubic segments are produced, so 12 values give 3
	 * segments.
	 */
	protected void drawCurveSegments( Brush brush, float[] coords, float flatness, boolean closed ) {

		float sx, sy;
		float ex, ey;
		float c1x, c1y;
		float c2x, c2y;
		float x1, x2, y1, y2;
		float drawKind;
		int i, len;

		PathShape curve = new PathShape();

		curve.setTransform( graphicsState.getTransformState().getTransform() );

		if( brush != null ) {
			curve.setStyle( RunStyle.fromNativeScaled( brush, getOpacity() ) );
		}

		currentGroup.add( curve );

		PathBatch path = new PathBatch();

		path.setClosed( closed );

		i = 2;
		// The path starts at the first real point, the scaled coords[2] and coords[3].
		sx = scaleX( coords[2] );
		sy = scaleX( coords[3] );

		path.addPoint( new Point( sx, sy ) );

		curve.add( path );

		CurveList segments = new CurveList();

		path.setCurves( segments );

		CubicSegment segment;
		len = coords.length - 4;

		// Reset to the unscaled values, because each segment scales its points when it is created;
		// this avoids scaling them twice.
		sx = coords[2];
		sy = coords[3];

		// 控制点由相邻点坐标之差乘以 flatness / 3 得到
		drawKind = flatness / 3.0f;
		// The first tangent spans the neighbour before the start to the point after it. Example:
		// padding p0 = (0,0), p1 = (30,0), tension 0.5 gives k = 1/6 and c1 = (5, 0).
		x2 = coords[4] - coords[0];
		y2 = coords[5] - coords[1];

		c1x = coords[2] + x2 * drawKind;
		c1y = coords[3] + y2 * drawKind;

		// Each step takes the tangent at the end point from the following point minus the segment
		// start, so c2 = end - t and the next c1 = end + t lie on one line through the joint.
		// Continuing the example with p2 = (60,30): t = (10,5), c2 = (20,-5) and the next c1 =
		// (40,5).
		for( ; i < len ; i += 2 ) {
			x1 = ( coords[i + 4] - coords[i] ) * drawKind;
			y1 = ( coords[i + 5] - coords[i + 1] ) * drawKind;
			ex = coords[i + 2];
			ey = coords[i + 3];
			c2x = ex - x1;
			c2y = ey - y1;
			segment = new CubicSegment();

			segment.setStart( new Point( scaleX( sx ), scaleX( sy ) ) );

			segment.setControl1( new Point( scaleX( c1x ), scaleX( c1y ) ) );

			segment.setControl2( new Point( scaleX( c2x ), scaleX( c2y ) ) );

			segment.setEnd( new Point( scaleX( ex ), scaleX( ey ) ) );

			segments.add( segment );

			sx = ex;
			sy = ey;

			c1x = ex + x1;
			c1y = ey + y1;

		}
	}

	@Override
	public void drawCurve( Brush brush, Point[] controlPolygon ) {
		// The default tension is 0.5, which gives a control factor of 1/6.
		drawCurve( brush, controlPolygon, 0.5f );
	}

	/**
	 * 以给定张力绘制经过所有点的曲线。
	 *
	 * @param brush      用于绘制曲线的画笔
	 * @param points     曲线经过的点
	 * @param notch      曲线张力
	 */
	@Override
	public void drawCurve( Brush brush, Point[] points, float notch ) {
		// count is length - 1, so the curve passes through every point in the array.
		drawCurve( brush, points, 0, points.length - 1, notch );
	}

	@Override
	public void drawCurve( Brush brush, Point[] controlPolygon, int start, int count, float tension ) {

		if( isTransparent( brush ) ) {
			RuleBinding alphaPair = splitAlpha( brush );

			primitiveRenderer.drawPoints( this, alphaPair.getType(), alphaPair.getFirst(), alphaPair.getSecond(), controlPolygon, start, count, tension );
		} else {
			drawCurveSegments( brush, controlPolygon, start, count, tension, false );
		}
	}

	/** Strokes the curve directly, so a pen with custom caps does not loop back into drawCurve. */
	@Override
	public void drawCardinalCurve( Brush brush, Point[] points, int start, int count, float tension ) {
		drawCurveSegments( brush, points, start, count, tension, false );
	}

	@Override
	public void restoreClip( GraphicsState elementName ) {

		// Throws when either stack is empty; the argument is not read, and pairing comes only from
		// stack order.
		if( savedStates.size() == 0 || savedGroups.size() == 0 ) {
			throw new IllegalStateException();
		}

		// The drawing state saved by pushGroup replaces the working copy, discarding changes made
		// since then, while the nested group stays in the tree as a child of the restored group.
		graphicsState = (DrawState) savedStates.pop();
		currentGroup = (ShapeGroup) savedGroups.pop();

	}

	@Override
	public void clipTransform( AffineTransform matrix ) {
		clipTransform( matrix, 0 );
	}

	@Override
	public void clipTransform( AffineTransform matrix, int op ) {
		// Only the last two entries, the offsets, go through scaleX; the first four matrix entries
		// are kept as they are.
		float[] values = matrix.getMatrix();

		AffineTransform xform = new AffineTransform(
				values[0], values[1], values[2], values[3],
				scaleX( values[4] ), scaleX( values[5] ) );

		// The op value goes to multiply as the order; the one-argument overload uses 0.
		graphicsState.getTransformState().multiply( xform, op );
	}

	/**
	 * 创建矩形形状，不设置画笔样式。
	 *
	 * @param clipRegion 复制后设置到形状上的对象，为 {@code null} 时不设置
	 * @param left       矩形左边界
	 * @param top        矩形上边界
	 * @param width      矩形宽度
	 * @param height     矩形高度
	 */
	@Override
	public void drawPath( ClipPainter clipRegion, float left, float top, float width, float height ) {
		// Records a rectangle shape with no style; only the clip object is attached.
		drawRect( null, clipRegion, left, top, width, height );
	}

	@Override
	public void drawRoundRect( ClipPainter effect, float left, float top, float width, float height, float arcWidth, float arcHeight ) {
		strokeRoundRect( null, effect, left, top, width, height, arcWidth, arcHeight );
	}

	@Override
	public void drawPath( ClipPainter clipRegion, PathBuilder path ) {
		drawPath( null, clipRegion, path );
	}

	@Override
	public void drawBounds( ClipPainter clipRegion, Bounds area ) {
		strokeRect( null, clipRegion, area.getX(), area.getY(), area.getWidth(), area.getHeight() );
	}

	@Override
	public void drawRect( ClipPainter clipRegion, Rect rectangle ) {
		drawRect( null, clipRegion, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight() );
	}

	@Override
	public void drawPolyline( ClipPainter clipRegion, Point[] polly ) {
		drawPolyline( clipRegion, polly, 0 );
	}

	public void drawPolyline( ClipPainter clipRegion, Point[] polly, int drawKind ) {
		// Returns at once on null or empty input; a single point gives two values, which passes
		// the private method's check.
		if( polly == null || polly.length == 0 ) {
			return;
		}

		// A fresh array, so the in-place scaling done by the private method does not touch the
		// caller's points.
		float[] coordinates = new float[polly.length * 2];

		for( int i = 0 ; i < polly.length ; i++ ) {
			int j = i * 2;

			coordinates[j] = polly[i].getX();
			coordinates[j + 1] = polly[i].getY();
		}

		// No brush is given, and drawKind becomes the fill mode only when clipRegion is non-null.
		drawPolyline( null, clipRegion, coordinates, drawKind );
	}

	@Override
	public void drawBitmap( Bitmap image, float left, float top, float width, float height ) {
		drawBitmap( left, top, width, height, image );
	}

	public void drawBitmap( Bitmap image, int left, int top, int width, int height ) {
		drawBitmap( left, top, width, height, image );

	}

	@Override
	public void drawBitmap( Bitmap image, Bounds area, float left, float top, float width, float height, int candidate ) {
		// The (int) casts truncate toward zero, so 2.9 becomes 2 and -1.5 becomes -1.
		drawBitmap( image, area, (int) left, (int) top, (int) width, (int) height, candidate );

	}

	public abstract void drawBitmap( Bitmap image, Bounds source, int dx1, int dy1, int dx2, int dy2, int candidate );

	@Override
	public void drawBitmap( Bitmap image, Rect src, Rect dst, int candidate ) {
		// The source rectangle is truncated to int here, and the destination values are truncated
		// by the overload it calls.
		drawBitmap( image, new Bounds( (int) src.getX(), (int) src.getY(), (int) src.getWidth(), (int) src.getHeight() ), dst.getX(), dst.getY(), dst.getWidth(), dst.getHeight(), candidate );
	}

	@Override
	public void drawBounds( Bounds area ) {
		// Both region overloads pass draw kind 0.
		drawRegion( new ClipRegion( area ), 0 );

	}

	@Override
	public void drawRect( Rect rectangle ) {
		drawRegion( new ClipRegion( rectangle ), 0 );

	}

	@Override
	public void drawText( Rect region, String text ) {

		// The label is wrapped in its own group that carries the current transform; each backslash
		// in the text becomes a forward slash, so a\b is recorded as a/b.
		ShapeGroup group = new ShapeGroup();
		group.setTransform( graphicsState.getTransformState().getTransform() );
		group.add( new LabeledShape( new Rect( scaleX( region.getX() ), scaleX( region.getY() ),
				scaleX( region.getWidth() ), scaleX( region.getHeight() ) ), StringUtils.replace( text, "\\", "/" ) ) );
		currentGroup.add( group );
	}

	public void drawRegion( ClipRegion clip, int drawKind ) {
		drawRegionInternal( clip, drawKind );
	}

	public void setTextRenderer( Canvas2 val ) {
		textRenderer = val;
	}

	/**
	 * 在指定位置绘制文字，宽高不受限制。
	 *
	 * @param text        要绘制的文字字符串
	 * @param font        绘制所使用的字体
	 * @param brush       绘制文字所用的样式
	 * @param xScale      绘制位置的 x 坐标
	 * @param yScale      绘制位置的 y 坐标
	 */
	@Override
	public void drawText( String text, Dash font, ClipPainter brush, float xScale, float yScale ) {
		// Positive infinity for width and height leaves the text box unbounded.
		drawText( text, font, brush, xScale, yScale, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null );
	}

	protected abstract void drawText( String text, Dash font, ClipPainter brush, float left, float top, float width, float height, TextStyle options );

	@Override
	public void drawText( String text, Dash font, ClipPainter brush, float xScale, float yScale, TextStyle effect ) {
		drawText( text, font, brush, xScale, yScale, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, effect );
	}

	@Override
	public void drawText( String text, Dash font, ClipPainter brush, Point location ) {
		drawText( text, font, brush, location.getX(), location.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null );
	}

	@Override
	public void drawText( String text, Dash font, ClipPainter brush, Point location, TextStyle effect ) {
		drawText( text, font, brush, location.getX(), location.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, effect );
	}

	@Override
	public void drawText( String text, Dash font, ClipPainter brush, Bounds area, TextStyle effect ) {
		// The Bounds are converted to a Rect and handled by the Rect overload with effects.
		drawText( text, font, brush, new Rect( area.getX(), area.getY(), area.getWidth(), area.getHeight() ), effect );
	}

	@Override
	public void drawText( String text, Dash font, ClipPainter brush, Rect rectangle ) {
		drawText( text, font, brush, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight(), null );
	}

	@Override
	public void drawText( String text, Dash font, ClipPainter brush, Rect rectangle, TextStyle effects ) {
		drawText( text, font, brush, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight(), effects );
	}

	/**
	 * Mapping applied to every stored coordinate and size, and used for both axes.
	 */
	abstract float scaleX( float libel );

	/** A coordinate of a converted path in recorded units (as scaleX). */
	float map( float value ) {
		return scaleX( value );
	}

	public void flush() {
		// Throws NullPointerException if setTextRenderer was never called.
		textRenderer.finish();
	}

	@Override
	public void moveTo( float x, float y ) {
		// Forwards its two values to scaleBy as scale factors with order 0.
		scaleBy( x, y, 0 );
	}

	@Override
	public void setColorIndex( int val ) {
		// The mode is written into the current state, so pushGroup copies it and restoreClip
		// brings back the earlier value.
		graphicsState.setMode( val );
	}

	@Override
	public void setFlag( int op, boolean cmd ) {
	}

	/**
	 * 创建矩形形状，不设置附加对象。
	 *
	 * @param color      画笔
	 * @param left       矩形左边界
	 * @param top        矩形上边界
	 * @param width      矩形宽度
	 * @param height     矩形高度
	 */
	@Override
	public void strokeRect( Brush color, float left, float top, float width, float height ) {
		// Records a filled rectangle shape built with ofRect, whereas fillRectOutline and
		// fillBounds record an outline built with ofRectOutline.
		drawRect( color, null, left, top, width, height );
	}

	@Override
	public void strokeRoundRect( Brush color, float left, float top, float width, float height, float arcWidth, float arcHeight ) {
		// Brushes with an alpha of 255 are split for primitiveRenderer; other brushes go through
		// the builder that sets bounds before adding the subpath.
		if( isTransparent( color ) ) {
			RuleBinding alphaPair = splitAlpha( color );

			primitiveRenderer.drawCurve( this, alphaPair.getType(), alphaPair.getFirst(), alphaPair.getSecond(), left, top, width, height, arcWidth, arcHeight );
		} else {
			drawRoundRect( color, null, left, top, width, height, arcWidth, arcHeight );
		}

	}

	@Override
	public void drawPolygon( Brush brush, Point[] points ) {
		// Routed through fillPath, so the alpha split applies to polygons as well.
		PathBuilder path = new PathBuilder();
		path.addPoints( points );
		fillPath( brush, path );
	}

	@Override
	public void drawRectOutline( ClipPainter clipRegion, float left, float top, float width, float height ) {
		strokeRect( null, clipRegion, left, top, width, height );
	}

	@Override
	public void drawRectOutline( ClipPainter clipRegion, Rect rectangle ) {
		strokeRect( null, clipRegion, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight() );
	}

	protected abstract void drawRegionInternal( ClipRegion clip, int drawKind );

	abstract float toDeviceUnits( float value, float dpi );

	@Override
	public void extractAlpha() {
		// Does nothing while pendingTransform is null.
		AffineTransform transform = pendingTransform;

		// 存在待应用的变换时，将其设置到绘图状态
		if( transform != null ) {
			graphicsState.setTransform( transform );
		}
	}

	public void setStrokeMode( int val ) {
		graphicsState.setStrokeMode( val );
	}

	/**
	 * 创建矩形轮廓形状，不设置附加对象。
	 *
	 * @param color      画笔
	 * @param left       左边界
	 * @param top        上边界
	 * @param width      宽度
	 * @param height     高度
	 */
	@Override
	public void fillRectOutline( Brush color, float left, float top, float width, float height ) {
		strokeRect( color, null, left, top, width, height );
	}

	@Override
	public void fillPolylineOutline( Brush brush, Point[] poly ) {

		// Same flattening as drawPolyline, but with a brush and no clip, so the fill mode is never
		// set.
		if( poly == null || poly.length == 0 ) {
			return;
		}

		float[] coordinates = new float[poly.length * 2];

		for( int i = 0 ; i < poly.length ; i++ ) {
			int j = i * 2;

			coordinates[j] = poly[i].getX();
			coordinates[j + 1] = poly[i].getY();
		}

		drawPolyline( brush, null, coordinates, 0 );

	}

	@Override
	public GraphicsState pushGroup() {
		// The new group is attached to the current group before it is saved, so it stays in the
		// tree after restoreClip.
		ShapeGroup group = new ShapeGroup();

		currentGroup.add( group );
		savedGroups.push( currentGroup );
		currentGroup = group;

		savedStates.push( graphicsState );
		// Later changes go to the copy, and the original waits on the stack for restoreClip.
		graphicsState = graphicsState.copy();

		// Returns null; restoreClip does not use its argument either.
		return null;
	}

	@Override
	public float getOpacity() {
		// Returns horizontalDpi, which every style built in this class uses as its scaling value.
		return horizontalDpi;
	}

	@Override
	public Rect getClipBounds() {
		// The text renderer turns the current state's clip into a rectangle, so it must be set
		// before this is called.
		return textRenderer.getBounds( graphicsState.getClip() );
	}

	/** The part of the canvas in view: the clip, or the whole canvas while nothing is clipped. */
	@Override
	public Rect getViewRect() {
		Rect clip = getClipBounds();
		return clip != null ? clip : new Rect( 0, 0, canvasWidth, canvasHeight );
	}

	@Override
	public float getDpiVertical() {
		return verticalDpi;
	}

	@Override
	public int getPageUnit() {
		return pageUnit;
	}

	public AffineTransform getTransform() {
		// Reads the transform from the current drawing state, which pushGroup replaces with a
		// copy.
		return graphicsState.getTransformState().getTransform();
	}

	@Override
	public RenderSettings getSettings() {
		return settings;
	}

	@Override
	public int getStateDepth() {
		return graphicsState.getStateDepth();
	}

}
