/*
 * Holds four corner points as a path and renders them as an optionally filled, optionally outlined
 * quadrilateral whose look comes from a CellGraphics style. release frees the path at most once,
 * and only when dispose calls it; dispose also suppresses finalization.
 */
package app.chart;

import app.image.codec.Brush;
import c.b.a.ac.util.PathUtil;
import app.chart.support.ArrayCopier;
import app.chart.common.util.Registry;
import app.chart.core.base.Renderer;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * A four-point path that can be filled and outlined.
 */
class QuadrilateralShape implements Renderer
{
	private PathBuilder points = new PathBuilder();
	private boolean disposed = false;
	
	public static QuadrilateralShape DEFAULT_INSTANCE = new QuadrilateralShape();
	protected QuadrilateralShape()
	{
		
	}
	
	public QuadrilateralShape(Point p1, Point p2, Point p3, Point p4, boolean outlineMode)
	{
		// The shared type table is copied so that setting bit 0x80 on the last point for outline
		// mode leaves DEFAULT_FLAGS unchanged.
		byte[] types = ArrayCopier.copy(DEFAULT_FLAGS);
		if (outlineMode)
			types[3] |= 0x80;
		
		points = new PathBuilder(new Point[] { p1, p2, p3, p4 }, types);
	}
	
	// point types of the four corners
	private static byte[] DEFAULT_FLAGS = new byte[] 
	{
		0,
		1,
		1,
		1
	};
	
	@Override
	public void dispose()
	{
		release(true);
		
		Registry.suppressFinalize(this);
	}
	
	protected void release(boolean disposing)
	{
		if (!disposed)
		{
			if (disposing)
			{
				points.free();
			}
			
			disposed = true;
		}
	}
	
	public void drawOutline(Canvas canvas, Brush b, ClipPainter fill, CellGraphics style)
	{
		draw(canvas, b, fill, style, 0.5f);
	}

	/** As drawOutline, with an active style fill shaded by the given fraction (PieSlice's edges). */
	public void draw(Canvas canvas, Brush b, ClipPainter fill, CellGraphics style, float shade)
	{
		if (style == null || points.getPointCount() == 0)
			return;
		
		// A non-zero error-bars mode replaces the caller's painter with one built over the path
		// bounds and the shade fraction.
		if (style.getErrorBars().getMode() != 0)
		{
			fill = GeometryFactory.createPainter(style.getErrorBars(), PathUtil.getBounds(points), shade);
		}
		
		// Only the alpha byte of the primary color gates the fill; zero alpha skips it.
		if ((style.getErrorBars().getPrimaryColor().getAlpha() & 255) != 0)
		{
			canvas.fillPath(fill, points);
		}
		if (style.getSymbols().isEnabled())
		{
			Point[] ppts = points.getPoints();
			// Edges are drawn 0→1→2→3→0 and need at least four points.
			if (ppts.length >= 4)
			{
				canvas.drawLine(b, ppts[0], ppts[1]);
				canvas.drawLine(b, ppts[1], ppts[2]);
				canvas.drawLine(b, ppts[2], ppts[3]);
				canvas.drawLine(b, ppts[3], ppts[0]);
			}
		}
	}
	
	@Override
	protected void finalize()
	{
		release(false);
	}
}
