package app.chart;

import app.chart.common.util.NumberParser;
import c.b.a.ac.util.StringUtils;
import app.chart.common.util.CollectionUtils;
import app.chart.common.util.collections.ListUtil;
import app.image.codec.Brush;
import app.chart.common.util.geom.ClipPainter;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.core.common.geom.Size;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.drawing.TextStyle;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.compat.system.drawing.drawing2d.ArcPath;
import app.chart.core.system.drawing.shapes.ArrowCap;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.core.system.drawing.shapes.LineCap;
import app.chart.compat.system.drawing.drawing2d.LinePath;
import app.chart.compat.system.drawing.drawing2d.PaintSpec;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.compat.system.drawing.drawing2d.Shape3;
import text.regex.Match;
import text.regex.MatchList;
import text.regex.RegexMatcher;
import c.b.a.ac.util.PathUtil;
import app.image.codec.ArrowedLine;
import java.util.ArrayList;

final class TextLayoutUtil
{

	/**
	 * Returns a quarter of the font's size as a float, so an 8-point font gives 2.
	 */
	static float quarterFontSize(Dash font)
	{
		return font.getSize() / 4f;
	}

	/**
	 * Rounds up to the next whole number, so 10.01 gives 11 while 10.0 stays 10; doubles beyond
	 * the int range are clamped by the cast.
	 */
	static int ceilToInt(double d)
	{
		return (int) Math.ceil(d);
	}

	/**
	 * Static and non-final, so one font instance is shared by every caller of this class.
	 */
	static Dash defaultFont = new Dash("Arial", 8.0f);

	/**
	 * Maps an alignment code to a text alignment code: 1 stays 1, 0 and 8 become 2, and every
	 * other value, including 7 and 9, becomes 0. The result feeds both horizontal and vertical
	 * alignment of TextStyle and PadUnit, so the same mapping serves both axes.
	 */
	public static int toTextAlignment(int alignment)
	{
		if (alignment == 1)
		{
			return 1;
		}
		if (alignment != 7 && alignment != 9)
		{
			if (alignment != 0 && alignment != 8)
			{
				return 0;
			}
			return 2;
		}
		return 0;
	}

	/**
	 * Builds the pen without fill geometry, which makes buildStyledPath use the solid line color
	 * even when the format holds a gradient.
	 */
	static Brush buildPath(SeriesFormat format)
	{
		return buildStyledPath(format, null);
	}

	/** The stroke pen for a line format (the name the shape renderers call). */
	static Brush createBrush(SeriesFormat format)
	{
		return buildPath(format);
	}

	/**
	 * Turns a line format into a pen: the color (shaded when the format is dirty), an optional
	 * gradient, the dash pattern, the cap style and compound stops, and finally the arrow caps and
	 * line join from buildArrows. The geometry argument is only used for gradient lines and may be
	 * null.
	 */
	static Brush buildStyledPath(SeriesFormat format, PathBuilder fillGeometry)
	{
		// An empty format yields a fully transparent pen, so callers can always stroke with the
		// result; no dashing, stops or arrows are applied in that case.
		if (format.isEmpty())
		{
			return new Brush(Color.transparent());
		}

		Color pattern = format.getColor();

		// A dirty format replaces the line color with the dark shade base, keeping only its alpha;
		// the same flag later shades a gradient pen too.
		if (format.dirty)
		{
			pattern = shadeColor(pattern, false);
		}

		Brush p;

		// Only a size of zero gets a gradient or a dash pattern; any other size produces a plain
		// solid pen built from the color and the format's scale.
		if (format.getSize() == 0)
		{
			// A gradient stroke needs both revision 3 and geometry to size the gradient against;
			// with null geometry the solid color is used instead.
			if (format.getRevision() == 3 && fillGeometry != null)
			{
				ClipPainter gradPaint = format.getGradient().createBrush(fillGeometry, null, false, 1.0f);
				if (format.dirty)
				{
					gradPaint = mirrorGraphic(gradPaint, false);
				}
				p = new Brush(gradPaint, format.getScale());
			}
			else
			{
				p = new Brush(pattern, format.getScale());
			}
			// Precision selects the dash: 0 gives a custom 4-on 4-off array, 1 gives 4, 3, 1, 3,
			// the values 2, 3, 4 and 7 use dash style 2, 5 adds cap style 2 to that, 6 uses dash
			// style 0, and any other value leaves the pen's default dashing.
			switch (format.getPrecision())
			{
			case 0:
				p.setDashStyle(5);
				p.setDashes(new float[] { 4, 4 });
				break;
			case 1:
				p.setDashStyle(5);
				p.setDashes(new float[] { 4, 3, 1, 3 });
				break;
			case 2:
			case 3:
			case 4:
			case 7:
				p.setDashStyle(2);
				break;
			case 5:
				p.setDashStyle(2);
				p.setCapStyle(2);
				break;
			case 6:
				p.setDashStyle(0);
				break;
			}
		}
		else
		{
			p = new Brush(pattern, format.getScale());
		}

		// End index 1 sets cap style 2 on the pen; buildArrows applies the same test to put cap 2
		// on any end that has no arrow.
		if (format.getEndIndex() == 1)
		{
			p.setCapStyle(2);
		}

		// Compound codes 1 to 4 set stop fractions running from 0 to 1; for example code 2 gives
		// 0, 0.2, 0.4, 1 and code 4 gives 0, 1/3, 2/3, 1. Any other code leaves the pen without
		// stops.
		int compound = format.getStartIndex();
		if (compound == 1)
		{
			p.setStops(new float[] { 0, 1 / 6f, 2 / 6f, 4 / 6f, 5 / 6f, 6 / 6f });
		}
		else if (compound == 2)
		{
			p.setStops(new float[] { 0, 1 / 5f, 2 / 5f, 5 / 5f });
		}
		else if (compound == 3)
		{
			p.setStops(new float[] { 0, 3 / 5f, 4 / 5f, 5 / 5f });
		}
		else if (compound == 4)
		{
			p.setStops(new float[] { 0, 1 / 3f, 2 / 3f, 3 / 3f });
		}

		// Arrows go last so their custom caps and the join are set on the otherwise finished pen.
		buildArrows(p, format);

		return p;
	}

	/**
	 * Applies the start arrow from offset, stride and limit and the end arrow from extent, total
	 * and mode, then maps the join code. An arrow type of 0 means no arrow on that end, in which
	 * case end index 1 gives that end cap 2 instead.
	 */
	private static void buildArrows(Brush p, SeriesFormat format)
	{
		if (format.getOffset() != 0)
		{
			// Passing true makes drawArrowHead set the custom start cap, so the offset fields
			// describe the start of the line.
			drawArrowHead(p, format.getOffset(), format.getStride(), format.getLimit(), true, format);
		}
		else
		{
			if (format.getEndIndex() == 1)
			{
				p.setStartCap(2);
			}
		}

		if (format.getExtent() != 0)
		{
			drawArrowHead(p, format.getExtent(), format.getTotal(), format.getMode(), false, format);
		}
		else
		{
			if (format.getEndIndex() == 1)
			{
				p.setEndCap(2);
			}
		}

		// Join codes map 1 to 1, 2 to 0 and 0 to 2; any other code leaves the pen's join
		// unchanged.
		switch (format.getJoin())
		{
		case 1:
			p.setLineJoin(1);
			break;
		case 2:
			p.setLineJoin(0);
			break;
		case 0:
			p.setLineJoin(2);
			break;
		}
	}

	/**
	 * Recolors a paint with the light or dark shade base, chosen by the flag, keeping each color's
	 * alpha. Brush, LinePath and ArcPath paints are changed in place and returned; a Shape3 paint
	 * is rebuilt and the new object returned, so callers must always use the return value. Null
	 * gives null, and other paint types come back unchanged.
	 */
	static ClipPainter mirrorGraphic(ClipPainter palette, boolean KEEP_ALL_LEADING_COLORS)
	{
		if (palette == null)
			return null;

		if (palette instanceof Brush)
		{
			Brush xp = (Brush) palette;
			xp.setColor(shadeColor(xp.getColor(), KEEP_ALL_LEADING_COLORS));
		}
		else if (palette instanceof LinePath)
		{
			// The end colors are shaded and, when present, so are the interpolation blend colors;
			// the blend is set back after its colors change so the paint holds the new array.
			LinePath xp = (LinePath) palette;
			xp.setLinearColors(shadeColors(xp.getLinearColors(), KEEP_ALL_LEADING_COLORS));
			PaintSpec gp = xp.getInterpolationColors();
			if (gp != null)
			{
				gp.setColors(shadeColors(gp.getColors(), KEEP_ALL_LEADING_COLORS));
				xp.setInterpolationColors(gp);
			}
		}
		else if (palette instanceof ArcPath)
		{
			// The center color and every surround color are shaded, then the interpolation blend
			// as for LinePath.
			ArcPath xp = (ArcPath) palette;
			xp.setCenterColor(shadeColor(xp.getCenterColor(), KEEP_ALL_LEADING_COLORS));
			xp.setSurroundColors(shadeColors(xp.getSurroundColors(), KEEP_ALL_LEADING_COLORS));
			PaintSpec gp = xp.getInterpolationColors();
			if (gp != null)
			{
				gp.setColors(shadeColors(gp.getColors(), KEEP_ALL_LEADING_COLORS));
				xp.setInterpolationColors(gp);
			}
		}
		else if (palette instanceof ArcPath)
		{
			ArcPath ip = (ArcPath) palette;
			ip.setCenterColor(shadeColor(ip.getCenterColor(), KEEP_ALL_LEADING_COLORS));
			ip.setSurroundColors(shadeColors(ip.getSurroundColors(), KEEP_ALL_LEADING_COLORS));
			PaintSpec gp = ip.getInterpolationColors();
			if (gp != null)
			{
				gp.setColors(shadeColors(gp.getColors(), KEEP_ALL_LEADING_COLORS));
				ip.setInterpolationColors(gp);
			}
		}
		else if (palette instanceof Shape3)
		{
			// Shape3 is rebuilt from its style and shaded foreground and background colors, so the
			// returned object differs from the argument.
			Shape3 sp = (Shape3) palette;
			sp = new Shape3(sp.getStyle(), shadeColor(
					sp.getForegroundColor(), KEEP_ALL_LEADING_COLORS), shadeColor(
					sp.getBackgroundColor(), KEEP_ALL_LEADING_COLORS));
			palette = sp;
		}
		return palette;
	}

	/**
	 * Passes false as the flag, so a gradient fill is built through createBrush with that flag
	 * off.
	 */
	static ClipPainter createFillPaint(BoxFill region, PathBuilder geometry)
	{
		return createFillPaintMirrored(region, geometry, false);
	}

	/**
	 * Builds a fill paint: transparent for an empty fill, a gradient sized to the geometry when
	 * the fill is a gradient, otherwise a solid brush. The flag only reaches the gradient's
	 * createBrush; shaded fills are recolored afterwards.
	 */
	static ClipPainter createFillPaintMirrored(BoxFill region, PathBuilder geometry, boolean KEEP_ALL_LEADING_COLORS)
	{
		if (region.isEmpty())
		{
			return new Brush(Color.transparent());
		}
		ClipPainter p;
		if (region.isGradient())
		{
			p = region.getGradient().createBrush(geometry, null, KEEP_ALL_LEADING_COLORS, 1f);
		}
		else
		{
			p = new Brush(region.getColor());
		}

		// mirrorGraphic receives the negation of shadeInverted, so a normal shaded fill gets the
		// light base and an inverted one the dark base.
		if (region.shaded)
		{
			p = mirrorGraphic(p, !region.shadeInverted);
		}

		return p;
	}

	/**
	 * Same as createFillPaintMirrored except that a gradient is sized to a rectangle through
	 * createBoundsBrush rather than to path geometry.
	 */
	static ClipPainter createSolidPaint(BoxFill region, Rect bounds)
	{
		if (region.isEmpty())
		{
			return new Brush(Color.transparent());
		}
		ClipPainter p;
		if (region.isGradient())
		{
			p = region.getGradient().createBoundsBrush(bounds);
		}
		else
		{
			p = new Brush(region.getColor());
		}
		if (region.shaded)
		{
			p = mirrorGraphic(p, !region.shadeInverted);
		}
		return p;
	}

	/**
	 * Like createSolidPaint, but a solid color first passes through adjustColorBrightness;
	 * gradients ignore contrast and brightness.
	 */
	static ClipPainter createGradientPaint(BoxFill region, Rect bounds,
			float contrast, float brightness)
	{
		if (region.isEmpty())
		{
			return new Brush(Color.transparent());
		}
		ClipPainter p;
		if (region.isGradient())
		{
			p = region.getGradient().createBoundsBrush(bounds);
		}
		else
		{
			p = new Brush(adjustColorBrightness(region, contrast, brightness));
		}
		if (region.shaded)
		{
			p = mirrorGraphic(p, !region.shadeInverted);
		}
		return p;
	}

	/**
	 * Computes the rectangle covered by a callout line from the box's bounds and line format,
	 * including both arrowheads and the line's width. It collects two opposite box corners, then
	 * for each end the two points across the line at the arrow tip plus extra points for some
	 * arrow types, optionally rotates them about the bounds center, and returns their bounding
	 * rectangle.
	 */
	static Rect layoutCallout(PageLayoutOptions box)
	{
		SeriesFormat f = box.getLineFormat();

		ArrayList pp = new ArrayList();

		Point corner;
		// Quadrants 1 and 4 record the top-left and bottom-right corners; every other quadrant
		// records bottom-left and top-right.
		if (box.quadrant == 1 || box.quadrant == 4)
		{
			CollectionUtils.add(pp, new Point(box.getLeft(), box.getTop()));
			corner = new Point(box.getBounds().getRight(), box.getBounds().getBottom());
		}
		else
		{
			CollectionUtils.add(pp, new Point(box.getLeft(), box.getBounds().getBottom()));
			corner = new Point(box.getBounds().getRight(), box.getTop());
		}
		CollectionUtils.add(pp, corner);

		// With an empty line format only the two corners remain, giving the bare box extent.
		if (!f.isEmpty())
		{
			float w = f.getScale();

			float extw;
			float exth;

			// Lines of width 1 or less with a start arrow use the fixed sizes from fillArrowSizes;
			// otherwise the arrow size grows with the line width w.
			if (box.getLineFormat().getOffset() != 0 && w <= 1f)
			{
				float[] extw2 = new float[] { 0 };
				float[] exth2 = new float[] { 0 };

				fillArrowSizes(box.getLineFormat().getOffset(), box.getLineFormat().getStride(),
						box.getLineFormat().getLimit(), box.getLineFormat(), extw2, exth2);

				extw = extw2[0];
				exth = exth2[0];
			}
			else
			{
				// Arrow length (exth) and width (extw) are multiples of w: with w = 2, limit 1
				// gives exth 8 and stride 0 gives extw 5; codes outside 0 to 2 give 0.
				switch (f.getLimit())
				{
				case 0:
					exth = w * 3;
					break;
				case 1:
					exth = w * 4;
					break;
				case 2:
					exth = w * 6;
					break;
				default:
					exth = 0;
					break;
				}

				switch (f.getStride())
				{
				case 0:
					extw = w * 2.5f;
					break;
				case 1:
					extw = w * 4f;
					break;
				case 2:
					extw = w * 6f;
					break;
				default:
					extw = 0;
					break;
				}

				// Type 5 adds 2w to both, so the example above becomes exth 12 and extw 9.
				if (f.getOffset() == 5)
				{
					float cross = w * 2f;
					extw += cross;
					exth += cross;
				}
			}

			// r is the box diagonal, used to split a length along the line into x and y parts.
			double r = Math.sqrt(Math.pow(box.getWidth(), 2.0) + Math.pow(box.getHeight(), 2.0));
			double dx;
			double dy;

			// Types 2 and 5 move the tip inward along the diagonal by exth: for a 30 by 40 box (r
			// 50) and exth 10, dx is 6 and dy is 8. Other types keep the tip on the corner.
			if (f.getOffset() == 2 || f.getOffset() == 5)
			{
				dx = box.getWidth() * exth / r;
				dy = box.getHeight() * exth / r;
			}
			else
			{
				dx = 0;
				dy = 0;
			}

			// tip of the start arrow
			double x1, y1;
			// The tip sits at the left edge for quadrants 1 and 2 and the right edge otherwise,
			// and at the top for quadrants 1 and 4 and the bottom otherwise, each moved inward by
			// dx or dy.
			if (box.quadrant == 1 || box.quadrant == 2)
			{
				x1 = box.getLeft() + dx;
			}
			else
			{
				x1 = box.getBounds().getRight() - dx;
			}

			if (box.quadrant == 1 || box.quadrant == 4)
			{
				y1 = box.getTop() + dy;
			}
			else
			{
				y1 = box.getBounds().getBottom() - dy;
			}

			// start and end of the line
			double x2, y2, x3, y3;
			// (x2, y2) is where the line starts and (x3, y3) where it ends; circleLinePoints uses
			// them only for the line's direction. Unknown quadrants share the quadrant 1 layout.
			if (box.quadrant == 1)
			{
				x2 = box.getBounds().getX();
				y2 = box.getBounds().getY();
				x3 = box.getBounds().getRight();
				y3 = box.getBounds().getBottom();
			}
			else if (box.quadrant == 2)
			{
				x2 = box.getBounds().getX();
				y2 = box.getBounds().getBottom();
				x3 = box.getBounds().getRight();
				y3 = box.getBounds().getY();
			}
			else if (box.quadrant == 3)
			{
				x2 = box.getBounds().getRight();
				y2 = box.getBounds().getBottom();
				x3 = box.getBounds().getX();
				y3 = box.getBounds().getY();
			}
			else if (box.quadrant == 4)
			{
				x2 = box.getBounds().getRight();
				y2 = box.getBounds().getY();
				x3 = box.getBounds().getX();
				y3 = box.getBounds().getBottom();
			}
			else
			{
				x2 = box.getBounds().getX();
				y2 = box.getBounds().getY();
				x3 = box.getBounds().getRight();
				y3 = box.getBounds().getBottom();
			}

			// Shape types 34 and 37 to 40 run the line horizontally along the top from the box's
			// left, with the tip exth to the right of the start.
			if (isSpecialShape(box))
			{
				x2 = box.getLeft();
				y2 = box.getTop();
				x1 = box.getLeft() + exth;
				y1 = box.getTop();
				x3 = box.getBounds().getRight();
				y3 = box.getTop();
			}

			// With no start arrow the spread across the line is just the line width, centered on
			// the line start.
			double ext = extw;
			if (f.getOffset() == 0)
			{
				ext = w;
				x1 = x2;
				y1 = y2;
			}

			// Adds the two points lying ext/2 on either side of the line, measured on the
			// perpendicular through the tip.
			ListUtil.addAll(pp, circleLinePoints(x2, y2, x1, y1, ext, x3, y3));

			// Types 3 and 4 add one point past the start corner, outside the box by half the arrow
			// length along the diagonal, so the bounds reach that far beyond the corner.
			if (f.getOffset() == 3)
			{
				double half = exth / 2.0f;
				double hx = box.getWidth() * half / r;
				double hy = box.getHeight() * half / r;
				double px = box.quadrant != 1 && box.quadrant != 2 ? box.getBounds().getRight() + hx : box.getLeft() - hx;
				double py = box.quadrant != 1 && box.quadrant != 4 ? box.getBounds().getBottom() + hy : box.getTop() - hy;
				CollectionUtils.add(pp, new Point((float) px, (float) py));
			}
			else if (f.getOffset() == 4)
			{
				double half = exth / 2.0f;
				double hx = box.getWidth() * half / r;
				double hy = box.getHeight() * half / r;
				double px = box.quadrant != 1 && box.quadrant != 2 ? box.getBounds().getRight() + hx : box.getLeft() - hx;
				double py = box.quadrant != 1 && box.quadrant != 4 ? box.getBounds().getBottom() + hy : box.getTop() - hy;
				CollectionUtils.add(pp, new Point((float) px, (float) py));
			}

			// The end of the line repeats the start's sizing with extent, total and mode in place
			// of offset, stride and limit.
			float endExtw;
			float endExth;

			if (box.getLineFormat().getExtent() != 0 && w <= 1f)
			{
				float[] extw2 = new float[] { 0 };
				float[] exth2 = new float[] { 0 };

				fillArrowSizes(box.getLineFormat().getExtent(), box.getLineFormat().getTotal(),
						box.getLineFormat().getMode(), box.getLineFormat(), extw2, exth2);

				endExtw = extw2[0];
				endExth = exth2[0];
			}
			else
			{
				switch (f.getMode())
				{
				case 0:
					endExth = 3.0f * w;
					break;
				case 1:
					endExth = w * 4.0f;
					break;
				case 2:
					endExth = w * 6.0f;
					break;
				default:
					endExth = 0;
					break;
				}

				switch (f.getTotal())
				{
				case 0:
					endExtw = w * 2.5f;
					break;
				case 1:
					endExtw = w * 4.0f;
					break;
				case 2:
					endExtw = w * 6.0f;
					break;
				default:
					endExtw = 0;
					break;
				}

				if (f.getExtent() == 5)
				{
					float cross = w * 2.0f;
					endExth = cross + endExth;
					endExtw += cross;
				}
			}

			r = Math.sqrt(Math.pow(box.getWidth(), 2.0) + Math.pow(box.getHeight(), 2.0));

			// Same inward pull-back as at the start, now measured from the opposite corner.
			if (f.getExtent() == 2 || f.getExtent() == 5)
			{
				dx = box.getWidth() * endExth / r;
				dy = box.getHeight() * endExth / r;
			}
			else
			{
				dx = 0;
				dy = 0;
			}

			// The end tip uses mirrored quadrant tests: the right edge for quadrants 1 and 2, the
			// bottom for quadrants 1 and 4.
			if (box.quadrant == 3 || box.quadrant == 4)
			{
				x1 = box.getLeft() + dx;
			}
			else
			{
				x1 = box.getBounds().getRight() - dx;
			}

			if (box.quadrant == 3 || box.quadrant == 2)
			{
				y1 = box.getTop() + dy;
			}
			else
			{
				y1 = box.getBounds().getBottom() - dy;
			}

			// The end line runs from the far corner back toward the start; quadrant 3 and any
			// unknown value share the last layout.
			if (box.quadrant == 1)
			{
				x2 = box.getBounds().getRight();
				y2 = box.getBounds().getBottom();
				x3 = box.getLeft();
				y3 = box.getTop();
			}
			else if (box.quadrant == 2)
			{
				x2 = box.getBounds().getRight();
				y2 = box.getTop();
				x3 = box.getLeft();
				y3 = box.getBounds().getBottom();
			}
			else if (box.quadrant == 4)
			{
				x2 = box.getLeft();
				y2 = box.getBounds().getBottom();
				x3 = box.getBounds().getRight();
				y3 = box.getTop();
			}
			else
			{
				x2 = box.getLeft();
				y2 = box.getTop();
				x3 = box.getBounds().getRight();
				y3 = box.getBounds().getBottom();
			}

			// For these shapes the first adjustment picks the end segment: a value from 99800 to
			// 100200 runs it down the right edge with the tip endExth above the bottom; any other
			// value, including no adjustments, runs it along the bottom with the tip endExth left
			// of the right edge. The long cast drops any fraction of the adjustment.
			if (isSpecialShape(box))
			{
				long adj2 = 0L;
				if (box.getAdjustments() != null)
				{
					adj2 = (long) NumberParser.toDouble(box.getAdjustments().items.get(0));
				}

				if (99800L <= adj2 && adj2 <= 100200L)
				{
					x2 = box.getBounds().getRight();
					y2 = box.getTop();
					x1 = box.getBounds().getRight();
					y1 = box.getBounds().getBottom() - endExth;
				}
				else
				{
					x2 = box.getLeft();
					y2 = box.getBounds().getBottom();
					x1 = box.getBounds().getRight() - endExth;
					y1 = box.getBounds().getBottom();
				}
				x3 = box.getBounds().getRight();
				y3 = box.getBounds().getBottom();
			}

			double extent2 = endExtw;
			circleLinePoints(x2, y2, x1, y1, extent2, x3, y3);

			// No end arrow: only the line width is spread around the line start point.
			if (f.getExtent() == 0)
			{
				x1 = x2;
				y1 = y2;
				extent2 = w;
			}

			ListUtil.addAll(pp, circleLinePoints(x2, y2, x1, y1, extent2, x3, y3));

			// Type 3 adds the point beyond the end corner by half the arrow length, as at the
			// start.
			if (f.getExtent() == 3)
			{
				double half = endExth / 2.0f;
				double hx = box.getWidth() * half / r;
				double hy = box.getHeight() * half / r;
				double px = box.quadrant != 3 && box.quadrant != 4 ? box.getBounds().getRight() + hx : box.getLeft() - hx;
				double py = box.quadrant != 3 && box.quadrant != 2 ? box.getBounds().getBottom() + hy : box.getTop() - hy;
				CollectionUtils.add(pp, new Point((float) px, (float) py));
			}
			else if (f.getExtent() == 4)
			{
				// Type 4 adds the same outside point and then four points of a cross centered on
				// (x2, y2): half the arrow length to the left and right, and half its width above
				// and below.
				double half = endExth / 2.0f;
				double hx = box.getWidth() * half / r;
				double hy = box.getHeight() * half / r;
				double px;
				if (box.quadrant != 3 && box.quadrant != 4)
				{
					px = box.getBounds().getRight() + hx;
				}
				else
				{
					px = box.getLeft() - hx;
				}
				double py = box.quadrant != 3 && box.quadrant != 2 ? box.getBounds().getBottom() + hy : box.getTop() - hy;
				CollectionUtils.add(pp, new Point((float) px, (float) py));

				// a cross over the line start
				float lineY = (float) y2;
				CollectionUtils.add(pp, new Point((float) (x2 - half), lineY));
				CollectionUtils.add(pp, new Point((float) (half + x2), lineY));
				float lineX = (float) x2;
				double halfWidth = endExtw / 2.0f;
				CollectionUtils.add(pp, new Point(lineX, (float) (y2 - halfWidth)));
				CollectionUtils.add(pp, new Point(lineX, (float) (y2 + halfWidth)));
			}
		}
		// Null entries are dropped before the array is built.
		Point[] points = toPointArray(pp);

		// The points are rotated about the bounds center by the box rotation unless the box
		// ignores rotation or is one of the shapes matched by isSpecialShape.
		if (!box.ignoreRotation)
		{
			if (box.getRotation() != 0)
			{
				if (!isSpecialShape(box))
				{
					AffineTransform rotation = new AffineTransform();
					Point cp = new Point(box.getBounds().getX() + box.getBounds().getWidth() / 2.0f,
							box.getBounds().getY() + box.getBounds().getHeight() / 2.0f);
					rotation.rotateAt(box.getRotation(), cp);
					rotation.transformPoints(points);
				}
			}
		}

		// Width and height of the result are rounded up and never below 1, as boundingRect
		// guarantees.
		return boundingRect(points);
	}

	/**
	 * Same callout bounds as layoutCallout, but measured against the given rectangle instead of
	 * the box's own edges, with arrow sizes from computeRectBoundsSized and no rotation step. End
	 * type 1 also gets the cross points that type 4 gets, and the result is moved 2 units right
	 * and down.
	 */
	static Rect layoutCalloutWithin(PageLayoutOptions box, Rect bounds)
	{
		SeriesFormat f = box.getLineFormat();

		ArrayList pp = new ArrayList();

		Point corner;
		if (box.quadrant == 1 || box.quadrant == 4)
		{
			CollectionUtils.add(pp, new Point(bounds.getX(), bounds.getY()));
			corner = new Point(bounds.getRight(), bounds.getBottom());
		}
		else
		{
			CollectionUtils.add(pp, new Point(bounds.getX(), bounds.getBottom()));
			corner = new Point(bounds.getRight(), bounds.getY());
		}
		CollectionUtils.add(pp, corner);

		if (!f.isEmpty())
		{
			float w = f.getScale();

			// Start sizes come from computeRectBoundsSized with true, which applies the same table
			// and line-width rules as layoutCallout.
			Size2 size = computeRectBoundsSized(f, true);
			float extw = size.getWidth();
			float exth = size.getHeight();

			double r = Math.sqrt(Math.pow(bounds.getWidth(), 2.0) + Math.pow(bounds.getHeight(), 2.0));
			double dx;
			double dy;

			if (f.getOffset() == 2 || f.getOffset() == 5)
			{
				dx = bounds.getWidth() * exth / r;
				dy = bounds.getHeight() * exth / r;
			}
			else
			{
				dx = 0;
				dy = 0;
			}

			double x1, y1, x2, y2, x3, y3;
			if (box.quadrant == 1 || box.quadrant == 2)
			{
				x1 = bounds.getX() + dx;
			}
			else
			{
				x1 = bounds.getRight() - dx;
			}

			if (box.quadrant == 1 || box.quadrant == 4)
			{
				y1 = bounds.getY() + dy;
			}
			else
			{
				y1 = bounds.getBottom() - dy;
			}

			if (box.quadrant == 1)
			{
				x2 = bounds.getX();
				y2 = bounds.getY();
				x3 = bounds.getRight();
				y3 = bounds.getBottom();
			}
			else if (box.quadrant == 2)
			{
				x2 = bounds.getX();
				y2 = bounds.getBottom();
				x3 = bounds.getRight();
				y3 = bounds.getY();
			}
			else if (box.quadrant == 3)
			{
				x2 = bounds.getRight();
				y2 = bounds.getBottom();
				x3 = bounds.getX();
				y3 = bounds.getY();
			}
			else if (box.quadrant == 4)
			{
				x2 = bounds.getRight();
				y2 = bounds.getY();
				x3 = bounds.getX();
				y3 = bounds.getBottom();
			}
			else
			{
				x2 = bounds.getX();
				y2 = bounds.getY();
				x3 = bounds.getRight();
				y3 = bounds.getBottom();
			}

			if (isSpecialShape(box))
			{
				x2 = bounds.getX();
				y2 = bounds.getY();
				x1 = bounds.getX() + exth;
				y1 = bounds.getY();
				x3 = bounds.getRight();
				y3 = bounds.getY();
			}

			double ext = extw;
			if (f.getOffset() == 0)
			{
				ext = w;
				x1 = x2;
				y1 = y2;
			}

			ListUtil.addAll(pp, circleLinePoints(x2, y2, x1, y1, ext, x3, y3));

			if (f.getOffset() == 3)
			{
				double half = exth / 2.0f;
				double hx = bounds.getWidth() * half / r;
				double hy = bounds.getHeight() * half / r;
				double px = box.quadrant != 1 && box.quadrant != 2 ? bounds.getRight() + hx : bounds.getX() - hx;
				double py = box.quadrant != 1 && box.quadrant != 4 ? bounds.getBottom() + hy : bounds.getY() - hy;
				CollectionUtils.add(pp, new Point((float) px, (float) py));
			}
			else if (f.getOffset() == 4)
			{
				double half = exth / 2.0f;
				double hx = bounds.getWidth() * half / r;
				double hy = bounds.getHeight() * half / r;
				double px = box.quadrant != 1 && box.quadrant != 2 ? bounds.getRight() + hx : bounds.getX() - hx;
				double py = box.quadrant != 1 && box.quadrant != 4 ? bounds.getBottom() + hy : bounds.getY() - hy;
				CollectionUtils.add(pp, new Point((float) px, (float) py));
			}

			// false switches to the end fields extent, total and mode; extw and exth hold the end
			// sizes from here on.
			size = computeRectBoundsSized(f, false);

			extw = size.getWidth();
			exth = size.getHeight();

			r = Math.sqrt(Math.pow(bounds.getWidth(), 2.0) + Math.pow(bounds.getHeight(), 2.0));

			if (f.getExtent() == 2 || f.getExtent() == 5)
			{
				dx = bounds.getWidth() * exth / r;
				dy = bounds.getHeight() * exth / r;
			}
			else
			{
				dx = 0;
				dy = 0;
			}

			if (box.quadrant == 3 || box.quadrant == 4)
			{
				x1 = bounds.getX() + dx;
			}
			else
			{
				x1 = bounds.getRight() - dx;
			}

			if (box.quadrant == 3 || box.quadrant == 2)
			{
				y1 = bounds.getY() + dy;
			}
			else
			{
				y1 = bounds.getBottom() - dy;
			}

			if (box.quadrant == 1)
			{
				x2 = bounds.getRight();
				y2 = bounds.getBottom();
				x3 = bounds.getX();
				y3 = bounds.getY();
			}
			else if (box.quadrant == 2)
			{
				x2 = bounds.getRight();
				y2 = bounds.getY();
				x3 = bounds.getX();
				y3 = bounds.getBottom();
			}
			else if (box.quadrant == 4)
			{
				x2 = bounds.getX();
				y2 = bounds.getBottom();
				x3 = bounds.getRight();
				y3 = bounds.getY();
			}
			else
			{
				x2 = bounds.getX();
				y2 = bounds.getY();
				x3 = bounds.getRight();
				y3 = bounds.getBottom();
			}

			// Same adjustment test as in layoutCallout, applied to the edges of the given
			// rectangle.
			if (isSpecialShape(box))
			{
				long adj2 = 0L;
				if (box.getAdjustments() != null)
				{
					adj2 = (long) NumberParser.toDouble(box.getAdjustments().items.get(0));
				}

				if (99800L <= adj2 && adj2 <= 100200L)
				{
					x2 = bounds.getRight();
					y2 = bounds.getY();
					x1 = bounds.getRight();
					y1 = bounds.getBottom() - exth;
				}
				else
				{
					x2 = bounds.getX();
					y2 = bounds.getBottom();
					x1 = bounds.getRight() - exth;
					y1 = bounds.getBottom();
				}
				x3 = bounds.getRight();
				y3 = bounds.getBottom();
			}

			double extent2 = extw;
			circleLinePoints(x2, y2, x1, y1, extent2, x3, y3);

			if (f.getExtent() == 0)
			{
				extent2 = w;
				x1 = x2;
				y1 = y2;
			}

			ListUtil.addAll(pp, circleLinePoints(x2, y2, x1, y1, extent2, x3, y3));

			if (f.getExtent() == 3)
			{
				double half = exth / 2.0f;
				double hx = bounds.getWidth() * half / r;
				double hy = bounds.getHeight() * half / r;
				double px = box.quadrant != 3 && box.quadrant != 4 ? bounds.getRight() + hx : bounds.getX() - hx;
				double py = box.quadrant != 3 && box.quadrant != 2 ? bounds.getBottom() + hy : bounds.getY() - hy;
				CollectionUtils.add(pp, new Point((float) px, (float) py));
			}
			else if (f.getExtent() == 4)
			{
				double half = exth / 2.0f;
				double hx = bounds.getWidth() * half / r;
				double hy = bounds.getHeight() * half / r;
				double px;
				if (box.quadrant != 3 && box.quadrant != 4)
				{
					px = bounds.getRight() + hx;
				}
				else
				{
					px = bounds.getX() - hx;
				}
				double py = box.quadrant != 3 && box.quadrant != 2 ? bounds.getBottom() + hy : bounds.getY() - hy;
				CollectionUtils.add(pp, new Point((float) px, (float) py));

				// a cross over the line start
				float lineY = (float) y2;
				CollectionUtils.add(pp, new Point((float) (x2 - half), lineY));
				CollectionUtils.add(pp, new Point((float) (half + x2), lineY));
				float lineX = (float) x2;
				double halfWidth = extw / 2.0f;
				CollectionUtils.add(pp, new Point(lineX, (float) (y2 - halfWidth)));
				CollectionUtils.add(pp, new Point(lineX, (float) (y2 + halfWidth)));
			}
			else if (f.getExtent() == 1)
			{
				// End type 1 adds the same outside point and cross as type 4.
				double half = exth / 2.0f;
				double hx = bounds.getWidth() * half / r;
				double hy = bounds.getHeight() * half / r;
				double px;
				if (box.quadrant != 3 && box.quadrant != 4)
				{
					px = bounds.getRight() + hx;
				}
				else
				{
					px = bounds.getX() - hx;
				}
				double py = box.quadrant != 3 && box.quadrant != 2 ? bounds.getBottom() + hy : bounds.getY() - hy;
				CollectionUtils.add(pp, new Point((float) px, (float) py));

				// a cross over the line start
				float lineY = (float) y2;
				CollectionUtils.add(pp, new Point((float) (x2 - half), lineY));
				CollectionUtils.add(pp, new Point((float) (half + x2), lineY));
				float lineX = (float) x2;
				double halfWidth = extw / 2.0f;
				CollectionUtils.add(pp, new Point(lineX, (float) (y2 - halfWidth)));
				CollectionUtils.add(pp, new Point(lineX, (float) (y2 + halfWidth)));
			}
		}
		// The computed rectangle is moved by 2 in both directions after bounding; its width and
		// height stay as boundingRect made them.
		Rect result = boundingRect(toPointArray(pp));
		result.setX(result.getX() + 2);
		result.setY(result.getY() + 2);
		return result;
	}

	/**
	 * Keeps only the alpha of the input color and takes everything else from a fixed light or dark
	 * base, so all input colors with the same alpha shade to the same result. The & 0xFF keeps the
	 * alpha in 0 to 255 whatever integral type getAlpha returns.
	 */
	static Color shadeColor(Color color, boolean KEEP_ALL_LEADING_COLORS)
	{
		return Color.withAlpha(color.getAlpha() & 0xFF,
				(KEEP_ALL_LEADING_COLORS ? Color.shadeLight() : Color.shadeDark()));
	}

	/**
	 * Shades each entry of the array in place and returns the same array; null stays null.
	 */
	static Color[] shadeColors(Color[] colors, boolean KEEP_ALL_LEADING_COLORS)
	{
		if (colors == null)
		{
			return null;
		}
		for (int c = 0; c < colors.length; c++)
		{
			colors[c] = shadeColor(colors[c], KEEP_ALL_LEADING_COLORS);
		}
		return colors;
	}

	/**
	 * Adjusts the color channels of a fill by a brightness offset and a
	 * contrast factor.
	 * @param eh fill whose color is adjusted
	 * @param contrast factor applied to each clamped channel
	 * @param brightness offset added to each channel
	 * @return the adjusted color
	 */
	private static Color adjustColorBrightness(BoxFill eh, float contrast, float brightness)
	{
		// Each channel adds the truncated brightness, is clamped to 0 to 255, then multiplied by
		// contrast and truncated: red 200 with brightness 80.7 and contrast 0.5 gives min(280,
		// 255) = 255, then 127. Alpha passes through unchanged.
		Color orig = eh.getColor();
		float alpha = orig.getAlpha() & 0xFF;
		int red = orig.getRed() & 0xFF;
		int offset = (int) brightness;

		return Color.create((int) alpha, (int) (Math.max(0f, Math.min(red + offset, 255f)) * contrast),
				(int) (Math.max(0f, Math.min((orig.getGreen() & 0xFF) + offset, 255f)) * contrast),
				(int) (Math.max(0f, Math.min((orig.getBlue() & 0xFF) + offset, 255f)) * contrast));
	}

	private static void fillArrowSizes(int type, int len, int wid,
			SeriesFormat f, float[] extw, float[] exth)
	{
		// In this table a width code of 2 or more gives exth 12.5 for every type.
		if (f.getScale() <= 1.0f)
		{
			if (len == 0)
			{
				if (type == 1 || type == 2 || type == 3 || type == 4)
				{
					extw[0] = 4.5f;
				}
				else
				{
					extw[0] = 6.5f;
				}
			}
			else if (len == 1)
			{
				if (type == 1 || type == 2 || type == 3 || type == 4)
				{
					extw[0] = 7f;
				}
				else
				{
					extw[0] = 9f;
				}
			}
			else if (type == 1 || type == 2 || type == 3 || type == 4)
			{
				extw[0] = 12.5f;
			}
			else
			{
				extw[0] = 13.5f;
			}

			if (wid == 0)
			{
				if (type == 1 || type == 2 || type == 3 || type == 4)
				{
					exth[0] = 4.5f;
				}
				else
				{
					exth[0] = 6f;
				}
			}
			else if (wid == 1)
			{
				if (type == 1 || type == 2 || type == 3 || type == 4)
				{
					exth[0] = 7f;
				}
				else
				{
					exth[0] = 8.5f;
				}
			}
			else
			{
				exth[0] = 12.5f;
			}
		}
		else
		{
			// Lines wider than 1 use larger values; codes of 2 or more give 16 for types 1 to 4
			// and 20 for other types.
			if (len == 0)
			{
				if (type == 1 || type == 2 || type == 3 || type == 4)
				{
					extw[0] = 4f;
				}
				else
				{
					extw[0] = 10f;
				}
			}
			else if (len == 1)
			{
				if (type == 1 || type == 2 || type == 3 || type == 4)
				{
					extw[0] = 8f;
				}
				else
				{
					extw[0] = 14f;
				}
			}
			else if (type == 1 || type == 2 || type == 3 || type == 4)
			{
				extw[0] = 16f;
			}
			else
			{
				extw[0] = 20f;
			}

			if (wid == 0)
			{
				if (type == 1 || type == 2 || type == 3 || type == 4)
				{
					exth[0] = 4f;
				}
				else
				{
					exth[0] = 10f;
				}
			}
			else if (wid == 1)
			{
				if (type == 1 || type == 2 || type == 3 || type == 4)
				{
					exth[0] = 8f;
				}
				else
				{
					exth[0] = 14f;
				}
			}
			else if (type == 1 || type == 2 || type == 3 || type == 4)
			{
				exth[0] = 16f;
			}
			else
			{
				exth[0] = 20f;
			}
		}
	}

	/**
	 * Sets a custom start cap (true) or end cap (false) on the pen for an arrow type, sized by the
	 * length and width codes and by the line width. Type 1 is an ArrowCap, 2 the same with a
	 * middle inset of 0.9, 3 a diamond, 4 a rectangle and 5 two open strokes meeting at the tip;
	 * any other type leaves the pen unchanged.
	 */
	private static void drawArrowHead(Brush p, int type, int len, int wid,
			boolean isEnd, SeriesFormat f)
	{
		float scale = f.getScale();
		// Defaults kept when no branch overrides them: width 2.5, height 6, and size 4 as the
		// value some width codes copy into height.
		float width = 2.5f;
		float height = 6.0f;
		float size = 4.0f;

		// Lines of width 1 or less: length code 0 keeps width 2.5 for type 1, 4 for types 2 to 4
		// and 8 for type 5; other length codes give 4 for types 1 to 4 and 8 for type 5; any other
		// type gets 0.
		if (scale <= 1.0f)
		{
			if (len == 0)
			{
				if (type != 1)
				{
					if (type == 2 || type == 3 || type == 4)
					{
						width = 4.0f;
					}
					else if (type == 5)
					{
						width = 8.0f;
					}
					else
					{
						width = 0.0f;
					}
				}
			}
			else if (len == 1)
			{
				if (type == 1 || type == 2 || type == 3 || type == 4)
				{
					width = 4.0f;
				}
				else if (type == 5)
				{
					width = 8.0f;
				}
				else
				{
					width = 0.0f;
				}
			}
			else if (type == 1 || type == 2 || type == 3 || type == 4)
			{
				width = 4.0f;
			}
			else if (type == 5)
			{
				width = 8.0f;
			}
			else
			{
				width = 0.0f;
			}

			// Width code 0 gives height 3 for type 1, 4 for types 2 to 4 and 8 for type 5; code 1
			// gives 4 for types 1 to 4 and 10 for type 5; higher codes keep 6 for types 1 to 4 and
			// give 10 for type 5; other types get 0.
			if (wid != 0)
			{
				if (wid == 1)
				{
					if (type != 1 && type != 2 && type != 3 && type != 4)
					{
						if (type != 5)
						{
							size = 0.0f;
						}
						else
						{
							size = 10.0f;
						}
					}
					height = size;
				}
				else if (type != 1 && type != 2 && type != 3 && type != 4)
				{
					if (type != 5)
					{
						height = 0.0f;
					}
					else
					{
						height = 10.0f;
					}
				}
			}
			else
			{
				if (type != 1)
				{
					if (type != 2 && type != 3 && type != 4)
					{
						if (type != 5)
						{
							size = 0.0f;
						}
						else
						{
							size = 8.0f;
						}
					}
				}
				else
				{
					size = 3.0f;
				}
				height = size;
			}
		}
		else if (!(f.getScale() < 2.0f))
		{
			if (len == 0 || len == 1)
			{
				width = 3.0f;
			}
			else
			{
				width = 5.0f;
			}
			if (wid == 0)
			{
				height = 2.0f;
			}
			else if (wid == 1)
			{
				height = 3.0f;
			}
			else
			{
				height = 5.0f;
			}
		}
		else
		{
			// Lines between 1 and 2 wide follow the thin-line rules except that type 5 gets width
			// 6 instead of 8 and height 8 for every width code.
			if (len == 0)
			{
				if (type != 1)
				{
					if (type == 2 || type == 3 || type == 4)
					{
						width = 4.0f;
					}
					else if (type == 5)
					{
						width = 6.0f;
					}
					else
					{
						width = 0.0f;
					}
				}
			}
			else if (len == 1)
			{
				width = type != 1 && type != 2 && type != 3 && type != 4 ? type != 5 ? 0.0f : 6.0f : 4.0f;
			}
			else if (type == 1 || type == 2 || type == 3 || type == 4)
			{
				width = 4.0f;
			}
			else if (type == 5)
			{
				width = 6.0f;
			}
			else
			{
				width = 0.0f;
			}

			if (wid != 0)
			{
				if (wid == 1)
				{
					if (type != 1 && type != 2 && type != 3 && type != 4)
					{
						if (type != 5)
						{
							size = 0.0f;
						}
						else
						{
							size = 8.0f;
						}
					}
					height = size;
				}
				else if (type != 1 && type != 2 && type != 3 && type != 4)
				{
					if (type != 5)
					{
						height = 0.0f;
					}
					else
					{
						height = 8.0f;
					}
				}
			}
			else
			{
				if (type != 1)
				{
					if (type != 2 && type != 3 && type != 4)
					{
						if (type != 5)
						{
							size = 0.0f;
						}
						else
						{
							size = 8.0f;
						}
					}
				}
				else
				{
					size = 3.0f;
				}
				height = size;
			}
		}

		// The computed width and height become the cap's dimensions; a type with no case returns
		// without touching the pen.
		switch (type)
		{
		case 1:
		{
			ArrowCap arrow = new ArrowCap(width, height);
			if (isEnd)
			{
				p.setCustomStartCap(arrow);
			}
			else
			{
				p.setCustomEndCap(arrow);
			}
			break;
		}
		case 2:
		{
			ArrowCap arrow = new ArrowCap(width, height);
			// Type 2 differs from type 1 only by this 0.9 middle inset.
			arrow.setMiddleInset(0.9f);
			if (isEnd)
			{
				p.setCustomStartCap(arrow);
			}
			else
			{
				p.setCustomEndCap(arrow);
			}
			break;
		}
		case 3:
		{
			// The diamond's corners sit on the axes at half the width and half the height,
			// centered on the line end.
			PathBuilder gpDia = new PathBuilder();
			gpDia.addPolygon(new Point[] {
					new Point(-width / 2.0f, 0.0f),
					new Point(0.0f, -height / 2.0f),
					new Point(width / 2.0f, 0.0f),
					new Point(0.0f, height / 2.0f) });
			ArrowedLine gp1 = new ArrowedLine(gpDia, null);
			if (isEnd)
			{
				p.setCustomStartCap(gp1);
			}
			else
			{
				p.setCustomEndCap(gp1);
			}
			break;
		}
		case 4:
		{
			// The rectangle is width by height, centered on the line end.
			PathBuilder gpRect = new PathBuilder();
			gpRect.addRectangle(new Rect(-width / 2.0f, -height / 2.0f, width, height));
			ArrowedLine gp1 = new ArrowedLine(gpRect, null);
			if (isEnd)
			{
				p.setCustomStartCap(gp1);
			}
			else
			{
				p.setCustomEndCap(gp1);
			}
			break;
		}
		case 5:
		{
			// open arrow drawn as two strokes meeting at the tip
			float fCenter = width + 0.5f;
			// With width 8 and height 10 each stroke runs from (4.25, -10.5) or (-4.25, -10.5) to
			// the origin, so the extra 0.5 makes the head slightly larger than the computed size.
			PathBuilder gpOpen = new PathBuilder();
			float fRight = -(height + 0.5f);
			gpOpen.addLine(new Point(fCenter / 2.0f, fRight), new Point(0.0f, 0.0f));
			gpOpen.startFigure();
			gpOpen.addLine(new Point(-fCenter / 2.0f, fRight), new Point(0.0f, 0.0f));
			// The open arrow is given as a stroke path, not a fill path, with base cap 0, join 2
			// and both stroke caps 2.
			LineCap gp1 = new ArrowedLine(null, gpOpen);
			gp1.setBaseCap(0);
			gp1.setStrokeJoin(2);
			gp1.setStrokeCaps(2, 2);
			if (isEnd)
			{
				p.setCustomStartCap(gp1);
			}
			else
			{
				p.setCustomEndCap(gp1);
			}
			break;
		}
		default:
			return;
		}
	}

	/**
	 * Returns true for every link, including null.
	 */
	static boolean isDrawable(LinkTarget link)
	{
		return true;
	}

	/**
	 * Places one glyph for each character of a newline match, each starting a new column: the
	 * column moves one cell width left for direction 2 and right otherwise, y resets to the top
	 * passed as gap, and gp[2] grows by one cell width. Two newlines in a row therefore leave one
	 * empty column. These placeholder glyphs keep a width of 0 and drawGlyphs skips them.
	 */
	private static void layoutTextLine(Match ml, Size2 gSize, int angle,
			float gap, ArrayList glyphs, float[] gp)
	{
		String word;
		for (int s = 0; s < ml.getLength(); s++)
		{
			word = ml.getValue().substring(s, s + 1);
			if (angle == 2)
			{
				gp[1] -= gSize.getWidth();
			}
			else
			{
				gp[1] += gSize.getWidth();
			}
			gp[0] = gap;
			TextLayoutUtil.GlyphPosition gn = new TextLayoutUtil.GlyphPosition();
			gn.text = word;
			gn.x = gp[1];
			gn.y = gp[0];
			CollectionUtils.add(glyphs, gn);

			gp[2] += gSize.getWidth();
		}
	}

	/**
	 * Shifts every glyph by the alignment offsets, storing the shifted position back into the
	 * glyph, then draws it. Newline placeholders are skipped; sideways characters are drawn
	 * rotated about their cell's center, and all others at their position offset by half the
	 * difference between their measured width and the cell width, which centers them in the cell.
	 */
	private static void drawGlyphs(Canvas g, Dash f, ClipPainter p,
			Size2 size, ArrayList glyphs, float xOffset, float yOffset)
	{
		TextLayoutUtil.GlyphPosition gn;
		for (int i = 0; i < glyphs.size(); i++)
		{
			gn = (TextLayoutUtil.GlyphPosition) glyphs.get(i);

			gn.x += xOffset;
			gn.y += yOffset;

			String word = gn.text;

			int rotate = 90;

			if ('\n' != word.charAt(0))
			{
				// The rotation is 90 degrees, or 180 for U+3002; save and restore keep each
				// glyph's translate and rotate from carrying over to the next one.
				if (CharClass.isSideways(word.charAt(0)))
				{
					if ('\u3002' == word.charAt(0))
					{
						rotate = 180;
					}

					GraphicsState gxs = g.save();
					g.translate(gn.x + size.getWidth() / 2, gn.y + size.getHeight() / 2);
					g.rotate(rotate);
					g.drawString(word, f, p, -size.getWidth() / 2, -size.getHeight() / 2);
					g.restore(gxs);
				}
				else
				{
					// center the glyph within the column
					g.drawString(word, f, p, gn.x - (gn.width - size.getWidth()) / 2, gn.y);
				}
			}
		}
	}

	static void drawTextRun(Canvas g, LinkTarget style, String text, Dash font, ClipPainter brush, Rect bounds,
			TextStyle format)
	{
		if (isDrawable(style))
		{
			// A shaded style fill shades the brush with the dark base first; for a Brush argument
			// mirrorGraphic recolors that same object, so the caller's brush changes too. A null
			// style draws with the brush as given.
			g.drawStringIn(text, font, style != null && style.getFill().shaded ? mirrorGraphic(brush, false) : brush,
					bounds, format);
			return;
		}
		if (text.trim().length() == 0)
		{
			return;
		}
		PathBuilder textPath = new PathBuilder();
		textPath.addString(text, font.getFamily(), font.getStyle(), font.getSize() * ScaleFactors.getDpi() / 72.0f,
				bounds, format);
		BoxFill fill = style.getFill();
		if (!fill.isEmpty())
		{
			PathBuilder outline = new PathBuilder();
			outline.addLines(style.getOwner().getPoints());
			g.fillPath(createFillPaint(fill, outline), textPath);
		}
		SeriesFormat line = style.getOutline();
		if (!line.isEmpty())
		{
			int startArrow = line.getOffset();
			int endArrow = line.getExtent();
			line.setOffset(0);
			line.setExtent(0);
			PathBuilder outline = new PathBuilder();
			outline.addLines(style.getOwner().getPoints());
			g.drawPath(buildStyledPath(line, outline), textPath);
			line.setOffset(startArrow);
			line.setExtent(endArrow);
		}
	}

	/**
	 * Draws the box's rich text through TextFrameLayout inside bounds rotated for the text
	 * orientation. When the box has no runs but justify or distribute alignment (3 or 6), one run
	 * is built from the box's plain text for the duration of the call.
	 */
	private static void drawParagraphs(Canvas g, PageLayoutOptions box, Rect bounds)
	{
		PadUnit pad = new PadUnit();
		pad.setAnchor(box.getTextAnchor());
		pad.setAlignment(toTextAlignment(box.getTextAlign()));
		pad.setOrientation(box.getOrientation());
		pad.setVerticalAlignment(toTextAlignment(box.getVerticalAlign()));
		int textAlign = box.getTextAlign();
		pad.setJustify(textAlign == 3);
		pad.setDistribute(box.getTextAlign() == 6);

		boolean added;
		// The temporary run takes the box's font, color, effects, alignment and link target; in
		// that case the list is cleared again after drawing, so it ends empty as it started.
		if (box.getRuns().size() == 0 && (box.getTextAlign() == 3 || box.getTextAlign() == 6))
		{
			BoxTextRun an = new BoxTextRun(box.getText(), box.getFont(), box.getTextColor(), box.getTextEffects(), 2,
					box.getTextAlign());
			an.target = box.linkTarget;
			box.getRuns().clear();
			CollectionUtils.add(box.getRuns(), an);
			added = true;
		}
		else
		{
			added = false;
		}

		// Orientation 0 gives -90 degrees, 1 gives 90, and any other value 0.
		int orientation = box.getOrientation();
		int angle;
		if (orientation != 0)
		{
			if (orientation != 1)
			{
				angle = 0;
			}
			else
			{
				angle = 90;
			}
		}
		else
		{
			angle = -90;
		}

		// The layout area is the bounds rotated by the opposite angle, and the layout is drawn at
		// the angle, so the two rotations pair up.
		Rect rotated = ShapeFactory.rotatedBounds(bounds, -angle);
		TextFrameLayout layout = new TextFrameLayout(rotated, pad, box.getRuns(), box.getFont(), box.getMargins());
		layout.setHorizontalOverflow(box.ownerDocument.getHorizontalOverflow());
		layout.setVerticalOverflow(box.ownerDocument.getVerticalOverflow());
		layout.setWordWrap(box.wordWrap);

		// When the text overflows, every run's font size is divided by the scale from FontScaler
		// and the new font is stored on the run, so the shrink persists after this call: a scale
		// of 1.25 turns a 10-point run into 8 points.
		if (layout.overflows(g, box.isTextBox()))
		{
			// shrink every run so the text fits
			float scale = FontScaler.computeScale(box.ownerDocument.getAutoFit(), box.getScaleMode());
			for (int index = 0; index < box.getRuns().size(); index++)
			{
				BoxTextRun run = (BoxTextRun) box.getRuns().get(index);
				float size = run.getFont().getSize() / scale;
				run.setFont(new Dash(run.getFont().getFamily(), size, run.getFont().getStyle()));
			}
		}

		// The drawing angle combines the orientation angle with the box's text rotation:
		// orientation 1 with a text rotation of 30 gives -(90 - 30) = -60.
		layout.draw(g, -(angle - box.getTextRotation()), box.isTextBox(), box.ownerDocument.getLayoutOptions());

		if (added)
		{
			box.getRuns().clear();
		}
	}

	/**
	 * Draws one string with a single font and color, optionally stretched to fill the bounds, and
	 * rotated by angle about the frame center. Text boxes at angle 0 with more than 20 characters
	 * go through paragraph layout instead.
	 */
	private static void drawRotatedText(Canvas g, PageLayoutOptions box, Rect bounds, String text, int angle, Dash font,
			Color color, int alignment, int lineAlignment)
	{
		TextStyle format = new TextStyle(TextStyle.genericTypographic());
		// When both overflow settings are 2, LINE_LIMIT and FIT_BLACK_BOX are both cleared from
		// the flags.
		if (box.ownerDocument.getVerticalOverflow() == 2 && box.ownerDocument.getHorizontalOverflow() == 2)
		{
			format.setFormatFlags(format.getFormatFlags() & ~TextStyle.LINE_LIMIT & ~TextStyle.FIT_BLACK_BOX);
		}
		if (!box.wordWrap)
		{
			format.setFormatFlags(format.getFormatFlags() | TextStyle.NO_WRAP);
		}

		// Stacked text with more than one character uses alignment 0 on both axes; stacked text of
		// any length also loses LINE_LIMIT below.
		boolean stacked = box.isStacked();
		boolean scaled = true;
		if (stacked && box.getText().length() > 1)
		{
			format.setAlignment(0);
			format.setLineAlignment(0);
		}
		else
		{
			format.setAlignment(toTextAlignment(alignment));
			format.setLineAlignment(toTextAlignment(lineAlignment));
		}
		if (box.isStacked())
		{
			format.setFormatFlags(format.getFormatFlags() & ~TextStyle.LINE_LIMIT);
		}

		Rect frame = Rect.empty();
		// Only preset types 168 to 171 stretch the text to the bounds.
		int preset = box.ownerDocument.getPresetType();
		if (preset != 170 && preset != 171 && preset != 169 && preset != 168)
		{
			scaled = false;
		}

		float scaleX = 1.0f;
		float scaleY;
		if (scaled)
		{
			// The stretch factors are bounds size over natural size: bounds 200 by 50 and natural
			// text 100 by 25 give 2 in both directions, and frame takes the natural size at the
			// bounds' origin.
			Size2 natural = MathUtil3.measureText(g, box.isTextBox(), box.getText(), font);
			frame = new Rect(bounds.getX(), bounds.getY(), natural.getWidth(), natural.getHeight());
			scaleX = bounds.getWidth() / natural.getWidth();
			scaleY = bounds.getHeight() / natural.getHeight();
		}
		else
		{
			scaleY = 1.0f;
		}

		// Angle 0 draws straight into bounds; every other angle saves state, optionally scales,
		// moves the origin to the frame center and rotates by -angle before drawing.
		int abs = Math.abs(angle);
		if (abs != 0)
		{
			GraphicsState state;
			LinkTarget style;
			Brush brush;
			Rect layoutRect;
			if (abs != 90)
			{
				// Angles other than 90 and 180 in absolute value measure the text unwrapped
				// against the frame diagonal and center that measured box on the origin.
				if (abs != 180)
				{
					state = g.save();
					if (scaled)
					{
						g.scale(scaleX, scaleY);
					}
					else
					{
						frame = bounds;
					}
					double diagonal = Math.sqrt(Math.pow(frame.getWidth(), 2.0) + Math.pow(frame.getHeight(), 2.0));
					// Replaces all flags with NO_WRAP alone, discarding the flags set above.
					format.setFormatFlags(TextStyle.NO_WRAP);
					Size2 measured = g.measureStringWidth(text, font, (int) diagonal, format);
					g.translate(frame.getLeft() + frame.getWidth() / 2.0f, frame.getTop() + frame.getHeight() / 2.0f);
					g.rotate(-angle);
					layoutRect = new Rect(-measured.getWidth() / 2.0f, -measured.getHeight() / 2.0f,
							measured.getWidth(), measured.getHeight());
					style = box.linkTarget;
					brush = new Brush(color);
				}
				else
				{
					// At 180 degrees the layout rectangle has the frame's own size, centered on
					// the origin.
					state = g.save();
					if (scaled)
					{
						g.scale(scaleX, scaleY);
					}
					else
					{
						frame = bounds;
					}
					g.translate(frame.getLeft() + frame.getWidth() / 2.0f, frame.getTop() + frame.getHeight() / 2.0f);
					g.rotate(-angle);
					layoutRect = new Rect(-frame.getWidth() / 2.0f, -frame.getHeight() / 2.0f, frame.getWidth(),
							frame.getHeight());
					style = box.linkTarget;
					brush = new Brush(color);
				}
			}
			else
			{
				// At 90 degrees width and height swap, since after the rotation the text runs
				// along the frame's height.
				state = g.save();
				if (scaled)
				{
					g.scale(scaleX, scaleY);
				}
				else
				{
					frame = bounds;
				}
				g.translate(frame.getLeft() + frame.getWidth() / 2.0f, frame.getTop() + frame.getHeight() / 2.0f);
				g.rotate(-angle);
				layoutRect = new Rect(-frame.getHeight() / 2.0f, -frame.getWidth() / 2.0f, frame.getHeight(),
						frame.getWidth());
				style = box.linkTarget;
				brush = new Brush(color);
			}
			// The restore undoes the scale, translate and rotate for the caller.
			drawTextRun(g, style, text, font, brush, layoutRect, format);
			g.restore(state);
		}
		else if (box.isTextBox() && text.length() > 20)
		{
			// The long text-box string is wrapped in a temporary run, drawn by drawParagraphs, and
			// the run list is cleared again afterwards.
			BoxTextRun an = new BoxTextRun(text, font, color, box.getTextEffects(), 2, box.getTextAlign());
			an.target = box.linkTarget;
			box.getRuns().clear();
			CollectionUtils.add(box.getRuns(), an);
			drawParagraphs(g, box, bounds);
			box.getRuns().clear();
		}
		else
		{
			// Short text, or text outside a text box, at angle 0 draws directly into bounds.
			drawTextRun(g, box.linkTarget, text, font, new Brush(color), bounds, format);
		}
	}

	/**
	 * Lays text out in vertical columns of fixed cells the size of a measured "H", then draws it.
	 * Lines are separated at newline runs; layoutLine splits each line into words and whitespace
	 * whose characters fill columns top-down, and each newline starts a new column. The whole
	 * block is then shifted for horizontal and vertical alignment. Direction 2 fills columns right
	 * to left, any other value left to right.
	 */
	public static void drawWrappedText(Canvas g, boolean rotated, String text,
			Dash f, Color tc, float left, float top, float width,
			float height, int verticalAlign, int horizontalAlign, int lineAlign,
			int direction)
	{
		// The cell is rounded up to whole units so every column and row step is an integer.
		Size2 gSize = g.measureString("H", f);
		gSize.setWidth(ceilToInt(gSize.getWidth()));
		gSize.setHeight(ceilToInt(gSize.getHeight()));

		String normalized = StringUtils.normalize(text);

		float x = direction == 2 ? left + width - gSize.getWidth() : left;

		// Shared layout cursor: gp[0] is the y of the next glyph, gp[1] the x of the current
		// column, gp[2] the total width of columns used so far, starting at one cell, and gp[3]
		// the tallest column height; every layout helper reads and advances it.
		float[] gp = new float[4];
		gp[0] = top;
		gp[1] = x;
		gp[2] = gSize.getWidth();
		float yOffset = 0;
		gp[3] = 0;

		ArrayList glyphs = new ArrayList();

		// Splits on runs of one or more newlines, so "ab\ncd" gives the lines "ab" and "cd" around
		// one match at index 2.
		MatchList gc = new RegexMatcher("(\\n){1,}").findAll(normalized);

		String line;

		if (gc.getCount() > 0)
		{
			for (int m = 0; m < gc.getCount(); m++)
			{
				if (m == 0)
				{
					// Text that starts with newlines has no first line; the newline match alone
					// moves the columns.
					if (gc.get(m).getIndex() != 0)
					{
						line = normalized.substring(0, gc.get(m).getIndex() + 0);

						layoutLine(g, line, f, rotated, width, height, gSize, direction, top, glyphs, lineAlign, gp);
					}
				}
				else
				{
					// The substring arithmetic reduces to the text between the end of the previous
					// match and the start of this one.
					int prev = m - 1;
					line = normalized.substring(gc.get(prev).getIndex() + gc.get(prev).getLength(),
							gc.get(prev).getIndex() + gc.get(prev).getLength()
									+ (gc.get(m).getIndex() - (gc.get(prev).getIndex() + gc.get(prev).getLength())));

					layoutLine(g, line, f, rotated, width, height, gSize, direction, top, glyphs, lineAlign, gp);
				}

				// Each newline character of the match opens a new column through layoutTextLine.
				layoutTextLine(gc.get(m), gSize, direction, top, glyphs, gp);
			}

			// The text after the last newline run is laid out last; its end bound reduces to the
			// text length.
			int last = gc.getCount() - 1;
			line = normalized.substring(gc.get(last).getIndex() + gc.get(last).getLength(),
					gc.get(last).getIndex() + gc.get(last).getLength()
							+ (normalized.length() - (gc.get(last).getIndex() + gc.get(last).getLength())));

			layoutLine(g, line, f, rotated, width, height, gSize, direction, top, glyphs, lineAlign, gp);
		}
		else
		{
			layoutLine(g, normalized, f, rotated, width, height, gSize, direction, top, glyphs, lineAlign, gp);
		}

		// For left-to-right columns, code 0 moves the block right by the unused width and code 1
		// by half of it; for direction 2 the sign flips because the columns grow leftward. Other
		// codes leave it in place. Example: width 100, two 20-wide columns used and code 1 give
		// (100 - 40) / 2 = 30.
		float xOffset;
		if (direction == 2)
		{
			if (horizontalAlign == 0)
				xOffset = gp[2] - width;
			else if (horizontalAlign != 1)
				xOffset = 0;
			else
				xOffset = (gp[2] - width) / 2;
		}
		else
		{
			if (horizontalAlign == 0)
				xOffset = width - gp[2];
			else if (horizontalAlign != 1)
				xOffset = 0;
			else
				xOffset = (width - gp[2]) / 2;
		}

		// Code 8 moves the block down so the tallest column ends at the bottom and code 1 centers
		// it; other codes keep the top.
		if (verticalAlign == 8)
			yOffset = height - gp[3];
		else if (verticalAlign == 1)
			yOffset = (height - gp[3]) / 2;

		drawGlyphs(g, f, new Brush(tc), gSize, glyphs, xOffset, yOffset);
	}

	/**
	 * Lays out one word or whitespace run into columns, appending a glyph per character and
	 * advancing the shared cursor gp. When a character would run past the bottom of the column a
	 * new column starts, and a word that began after a space is moved whole into the new column
	 * once. centSum tracks the height filled in the current column and feeds gp[3].
	 */
	private static void layoutSegment(Canvas g, String text, Dash f,
			boolean rotated, float top, float height, Size2 gSize,
			int direction, ArrayList glyphs, int lineAlign, float[] gp)
	{
		// afterSpace is true when the last glyph placed is a space, as after a segment of spaces;
		// only then can a word be moved whole to a new column.
		boolean afterSpace = glyphs.size() > 0
				&& ' ' == ((TextLayoutUtil.GlyphPosition) glyphs.get(glyphs.size() - 1)).text.charAt(0);
		int count = 0; // characters of the current word
		int spaces = 0; // space characters in a row
		float centSum = 0;
		for (int s = 0; s < text.length(); s++)
		{
			String word = text.substring(s, s + 1);
			Size2 size = g.measureString(word, f);
			float fheight = gSize.getHeight();
			// Rotatable characters use their measured width as their height for the fit test;
			// placement still advances by one cell height.
			if (CharClass.isRotatable(word.charAt(0)))
			{
				size.setHeight(MathUtil3.measureText(g, rotated, word, f).getWidth());
				fheight = size.getHeight();
			}

			// count restarts at 0 on any character CharClass.isWordChar rejects, so it holds the
			// length of the current run of word characters.
			if (CharClass.isWordChar(word.charAt(0)))
				count++;
			else
				count = 0;

			if (' ' == word.charAt(0))
				spaces++;
			else
				spaces = 0;

			// The column is full when the next character would end below top + height; a column
			// still at its top takes the character anyway.
			if (gp[0] + fheight > top + height && gp[0] != top)
			{
				// start a new column
				if (direction == 2)
				{
					gp[1] -= gSize.getWidth();
				}
				else
				{
					gp[1] += gSize.getWidth();
				}
				gp[0] = top;

				// A space that triggers a new column is not carried over: centSum gives back the
				// height of the repeated spaces before it, the new column is counted, and the
				// segment ends, dropping the rest of the whitespace run.
				if (' ' == word.charAt(0))
				{
					centSum -= gSize.getHeight() * (spaces - 1);
					gp[2] += gSize.getWidth();
					break;
				}

				// For "abc" overflowing at c (count 3, s 2), s becomes -1 so the loop resumes at
				// a, count drops to 2, and the glyphs for a and b are removed and their height
				// taken back from centSum. afterSpace is cleared, so a word longer than a column
				// is split rather than moved again.
				if (count > 0 && afterSpace)
				{
					// move the started word to the new column
					s -= count;
					count--;
					ListUtil.removeRange(glyphs, glyphs.size() - count, count);
					centSum -= count * gSize.getHeight();
					afterSpace = false;
				}
				else
				{
					// Otherwise the remaining characters go to the new column, first shifted down
					// for line alignment: with 60 units filled, 2 characters left and a 12-unit
					// cell, the remaining height is 24, so code 1 starts 18 lower and code 8
					// starts 36 lower. s-- retries the current character there.
					float lineWidth = (text.length() - s) * gSize.getHeight();

					if (lineAlign == 1 && lineWidth < centSum)
					{
						gp[0] += (centSum - lineWidth) / 2f;
					}
					else if (lineAlign == 8 && lineWidth < centSum)
					{
						gp[0] += centSum - lineWidth;
					}
					s--;
				}

				// Each new column adds one cell width to the used width, and the closed column's
				// height updates the tallest height.
				gp[2] += gSize.getWidth();

				if (centSum > gp[3])
				{
					gp[3] = centSum;
				}

				count = 0;
				centSum = 0;
			}
			else
			{
				// The glyph records its cell position and measured width; the cursor moves down
				// one cell regardless of the character's own height.
				TextLayoutUtil.GlyphPosition gn = new TextLayoutUtil.GlyphPosition();
				gn.text = word;
				gn.x = gp[1];
				gn.y = gp[0];
				gn.width = size.getWidth();
				size.getHeight();

				CollectionUtils.add(glyphs, gn);
				gp[0] += gSize.getHeight();
				centSum += gSize.getHeight();
			}
		}
		// The column still open at the end of the segment also counts toward the tallest height.
		if (centSum > gp[3])
		{
			gp[3] = centSum;
		}
	}

	/**
	 * One laid-out character: its text and the top-left of its cell, shifted in place by
	 * drawGlyphs.
	 */
	static class GlyphPosition
	{
		public String text;
		public float x;
		public float y;
		/**
		 * Measured width of the character, set only by layoutSegment; newline placeholders keep 0.
		 */
		public float width;
	}

	/**
	 * Splits one line at runs of whitespace and passes the words and the whitespace runs, in
	 * order, to layoutSegment, so whitespace takes cells like any character and a word following
	 * spaces may be moved whole to a new column.
	 */
	private static void layoutLine(Canvas g, String text, Dash f,
			boolean rotated, float width, float height, Size2 gSize,
			int direction, float top, ArrayList glyphs, int lineAlign,
			float[] gp)
	{
		String normalized = StringUtils.normalize(text);

		MatchList gc = new RegexMatcher("(\\s){1,}").findAll(normalized);

		String line;

		if (gc.getCount() > 0)
		{
			for (int m = 0; m < gc.getCount(); m++)
			{
				if (m == 0)
				{
					// Leading whitespace has no word before it, so only the run itself is laid
					// out.
					if (gc.get(m).getIndex() != 0)
					{
						line = normalized.substring(0, gc.get(m).getIndex() + 0);

						layoutSegment(g, line, f, rotated, top, height, gSize, direction, glyphs, lineAlign, gp);
					}
				}
				else
				{
					int prev = m - 1;
					line = normalized.substring(gc.get(prev).getIndex() + gc.get(prev).getLength(),
							gc.get(prev).getIndex() + gc.get(prev).getLength()
									+ (gc.get(m).getIndex() - (gc.get(prev).getIndex() + gc.get(prev).getLength())));

					layoutSegment(g, line, f, rotated, top, height, gSize, direction, glyphs, lineAlign, gp);
				}

				// The whitespace run is laid out as its own segment right after the word before
				// it.
				layoutSegment(g, gc.get(m).getValue(), f, rotated, top, height, gSize, direction, glyphs, lineAlign, gp);
			}

			// The word after the last whitespace run runs to the end of the line.
			int last = gc.getCount() - 1;
			line = normalized.substring(gc.get(last).getIndex() + gc.get(last).getLength(),
					gc.get(last).getIndex() + gc.get(last).getLength()
							+ (normalized.length() - (gc.get(last).getIndex() + gc.get(last).getLength())));

			layoutSegment(g, line, f, rotated, top, height, gSize, direction, glyphs, lineAlign, gp);
		}
		else
		{
			layoutSegment(g, normalized, f, rotated, top, height, gSize, direction, glyphs, lineAlign, gp);
		}
	}

	/**
	 * Removes null entries from the list itself, stepping the index back after each removal so
	 * adjacent nulls are all caught, then copies the rest into a Point array. The caller's list is
	 * changed.
	 */
	static Point[] toPointArray(ArrayList pp)
	{
		for (int i = 0; i < pp.size(); i++)
		{
			if (pp.get(i) == null)
			{
				pp.remove(i);
				i--;
			}
		}
		Point[] points = new Point[pp.size()];
		for (int a = 0; a < pp.size(); a++)
		{
			points[a] = (Point) pp.get(a);
		}
		return points;
	}

	/**
	 * Returns the two points at distance extent/2 from the center (x2, y2) along the perpendicular
	 * to the line through (x1, y1) and (x3, y3). Horizontal and vertical lines are handled
	 * directly; any other slope solves a quadratic for where the perpendicular meets the circle
	 * around the center.
	 */
	private static Point[] circleLinePoints(double x1, double y1, double x2,
			double y2, double extent, double x3, double y3)
	{
		if (y3 == y1)
		{
			// horizontal line: the points lie above and below (x2, y2)
			float xx = (float) x2;
			// For a horizontal line the two points lie straight above and below the center.
			double half = extent / 2.0;
			return new Point[] {
					new Point(xx, (float) (y2 - half)),
					new Point(xx, (float) (y2 + half)) };
		}

		if (x3 == x1)
		{
			// vertical line: the points lie left and right of (x2, y2)
			double half = extent / 2.0;
			float yy = (float) y2;
			return new Point[] {
					new Point((float) (x2 - half), yy),
					new Point((float) (x2 + half), yy) };
		}

		// slope perpendicular to the line
		double a = -1.0 / ((y3 - y1) / (x3 - x1));

		// intersect the perpendicular through (x2, y2) with a circle of
		// diameter extent around that point
		double c = y2 - a * x2;
		// Substituting y = a x + c into (x - x2)² + (y - y2)² = (extent/2)² gives (a² + 1)x² +
		// (2ac - 2x2 - 2a·y2)x + (x2² + y2² + c² - extent²/4 - 2c·y2) = 0; these lines compute its
		// coefficients.
		double aCoeff = a * a + 1.0;
		double twoK = y2 * 2.0;
		double bCoeff = a * 2.0 * c - x2 * 2.0 - twoK * a;
		double negB = -bCoeff;
		// The discriminant is never negative because the center lies on the perpendicular.
		// Example: line (0,0) to (10,10), center (5,5), extent 2: a = -1, c = 10, coefficients 2,
		// -20 and 49, discriminant 8, roots 4.293 and 5.707, giving (4.293, 5.707) and (5.707,
		// 4.293).
		double discriminant = bCoeff * bCoeff - 4.0 * aCoeff
				* (x2 * x2 + y2 * y2 + c * c - extent / 2.0 * extent / 2.0 - twoK * c);
		double lower = negB - Math.sqrt(discriminant);
		double twoA = aCoeff * 2.0;
		double x = lower / twoA;
		double x4 = (negB + Math.sqrt(discriminant)) / twoA;

		return new Point[] {
				new Point((float) x, (float) (a * x + c)),
				new Point((float) x4, (float) (a * x4 + c)) };
	}

	/**
	 * Computes the frame covering a box plus three adjustment points placed relative to its
	 * top-left, widened by half the line width on every side. The points come from adjustments 0
	 * to 5 as fractions of 100000 of the box size, or from fixed defaults.
	 */
	static Rect computeRotatedFrame(PageLayoutOptions box)
	{
		Point lp = new Point();
		Point rp = new Point();
		Point tp = new Point();
		Rect rr = new Rect();

		float factor;
		float scale;
		if (box.getAdjustments() != null)
		{
			// Items are read in the order 5 and 4 for the first point, 1 and 0 for the second and
			// 3 for the third x; the third y comes from item 2 after the branch.
			lp.setX(NumberParser.toFloat(box.getAdjustments().items.get(5)) / 100000.0f * box.getWidth());
			lp.setY(NumberParser.toFloat(box.getAdjustments().items.get(4)) / 100000.0f * box.getHeight());
			rp.setX(NumberParser.toFloat(box.getAdjustments().items.get(1)) / 100000.0f * box.getWidth());
			rp.setY(NumberParser.toFloat(box.getAdjustments().items.get(0)) / 100000.0f * box.getHeight());
			tp.setX(NumberParser.toFloat(box.getAdjustments().items.get(3)) / 100000.0f * box.getWidth());
			factor = NumberParser.toFloat(box.getAdjustments().items.get(2)) / 100000.0f;
			scale = box.getHeight();
		}
		else
		{
			// Without adjustments, factor and scale swap roles so the shared product below still
			// yields height × 0.1875 for the third point's y.
			lp.setX(box.getWidth() * -0.46667f);
			lp.setY(box.getHeight() * 1.125f);
			rp.setX(box.getWidth() * -0.08333f);
			float height = box.getHeight();
			scale = 0.1875f;
			rp.setY(height * 0.1875f);
			tp.setX(box.getWidth() * -0.16667f);
			factor = box.getHeight();
		}
		tp.setY(factor * scale);

		// minX and maxX are the smallest and largest x of the three points.
		float minX;
		if (tp.getX() > (lp.getX() > rp.getX() ? rp.getX() : lp.getX()))
		{
			if (lp.getX() > rp.getX())
			{
				minX = rp.getX();
			}
			else
			{
				minX = lp.getX();
			}
		}
		else
		{
			minX = tp.getX();
		}
		float maxX;
		if (tp.getX() < (lp.getX() < rp.getX() ? rp.getX() : lp.getX()))
		{
			if (lp.getX() < rp.getX())
			{
				maxX = rp.getX();
			}
			else
			{
				maxX = lp.getX();
			}
		}
		else
		{
			maxX = tp.getX();
		}

		// A negative minX moves the frame's x left by that amount and adds it to the width; an x
		// past the right edge adds the excess. Example: width 120 with default points at -56, -10
		// and -20 gives minX -56, maxX -10 and a width of 176.
		float growY = 0;
		float id;
		if (minX < 0)
		{
			id = -minX + 0.0f;
			rr.setX(minX + box.getLeft());
		}
		else
		{
			id = 0;
		}
		float growX = maxX > box.getWidth() ? id + (maxX - box.getWidth()) : id;
		rr.setWidth(box.getWidth() + growX);

		float minY;
		if (tp.getY() > (lp.getY() > rp.getY() ? rp.getY() : lp.getY()))
		{
			if (lp.getY() > rp.getY())
			{
				minY = rp.getY();
			}
			else
			{
				minY = lp.getY();
			}
		}
		else
		{
			minY = tp.getY();
		}
		float maxY;
		if (tp.getY() < (lp.getY() < rp.getY() ? rp.getY() : lp.getY()))
		{
			if (lp.getY() < rp.getY())
			{
				maxY = rp.getY();
			}
			else
			{
				maxY = lp.getY();
			}
		}
		else
		{
			maxY = tp.getY();
		}

		if (minY < 0)
		{
			growY = 0.0f + -minY;
			rr.setY(minY + box.getTop());
		}
		float extraY = maxY > box.getHeight() ? growY + (maxY - box.getHeight()) : growY;
		rr.setHeight(box.getHeight() + extraY);

		// Half the line width on each side leaves room for the stroke.
		rr.inflate(box.getLineFormat().getScale() / 2.0f, box.getLineFormat().getScale() / 2.0f);

		return rr;
	}

	/**
	 * Computes the axis-aligned size of the box turned by its rotation, anchored at the box's left
	 * and top, then grows it by the line width and, when the line has arrows, by 4 more on its
	 * shorter side.
	 */
	static Rect computeShadowBounds(PageLayoutOptions box)
	{
		new Rect();
		double a1 = AngleMath.toRadians(box.getRotation());
		double a2 = AngleMath.toRadians(90 - box.getRotation());

		// With angle t, the turned width is |w cos t| + |h sin t| and the height |w sin t| + |h
		// cos t|, since cos(90 - t) = sin t; for 100 by 50 turned 90 degrees this gives 50 by 100.
		float right_down = (float) (box.getWidth() * Math.sin(a1));
		float right_up = (float) (box.getWidth() * Math.cos(a1));
		float x2 = (float) (box.getHeight() * Math.cos(a2));
		float y1 = (float) (box.getHeight() * Math.sin(a2));

		float left = Math.abs(right_up) + Math.abs(x2);
		float center = Math.abs(right_down) + Math.abs(y1);

		float xff = box.getLeft();
		float yff = box.getTop();

		// An end arrow shifts the origin by 4 cos t, along y when isSidewaysRotation is true and
		// along x otherwise.
		if (box.getLineFormat().getExtent() != 0)
		{
			boolean fromTop = box.isSidewaysRotation();
			float off = (float) (Math.cos(a1) * 4.0);
			if (fromTop)
			{
				yff += off;
			}
			else
			{
				xff += off;
			}
		}

		Rect rr = new Rect(xff, yff, left, center);

		// Inflate adds the full line width on each side here, not half as in the other bounds
		// methods.
		rr.inflate(box.getLineFormat().getScale(), box.getLineFormat().getScale());

		if (box.getLineFormat().getOffset() != 0 || box.getLineFormat().getExtent() != 0)
		{
			if (rr.getWidth() < rr.getHeight())
			{
				rr.setWidth(rr.getWidth() + 4);
			}
			else
			{
				rr.setHeight(rr.getHeight() + 4);
			}
		}
		return rr;
	}

	/**
	 * Bounding rectangle of the points with width and height rounded up; an empty array gives (0,
	 * 0) with size 1 by 1.
	 */
	static Rect boundingRect(Point[] points)
	{
		float x1 = 0, y1 = 0, x2 = 0, y2 = 0;

		if (points.length > 0)
		{
			x2 = x1 = points[0].getX();
			y2 = y1 = points[0].getY();
		}

		for (int i = 1; i < points.length; i++)
		{
			Point pp = points[i];

			// Points equal to Point.empty() are ignored, except the first, which always seeds the
			// extents.
			if (Point.areEqual(pp, Point.empty()))
				continue;
			if (pp.getX() < x1)
				x1 = pp.getX();
			if (pp.getX() > x2)
				x2 = pp.getX();
			if (pp.getY() < y1)
				y1 = pp.getY();
			if (pp.getY() > y2)
				y2 = pp.getY();
		}

		Rect rr;

		// Subtracting 0.00001 before ceil keeps exact spans from growing: a span of 10.2 gives 11
		// while 10.0 stays 10. A zero span becomes 1 so the result always has area.
		float adjUR = (float) Math.ceil(x2 - x1 - 0.00001);
		if (adjUR == 0)
		{
			// empty extents still get one unit
			adjUR = 1;
		}
		float adj = (float) Math.ceil(y2 - y1 - 0.00001);
		if (adj == 0)
		{
			adj = 1;
		}
		rr = new Rect(x1, y1, adjUR, adj);

		return rr;
	}

	/**
	 * Computes the bounds of a box whose pointer is given by adjustments 0 and 1 as fractions of
	 * 100000 of the width and height, measured from the center. A size grows to half the box plus
	 * the pointer's absolute offset when that exceeds the box, and with highBlur, or for a text
	 * box with adjustments, the origin also moves to a pointer left of or above the box.
	 */
	static Rect computeRectBounds(PageLayoutOptions box, boolean highBlur)
	{
		float adj, adj2, offsetX, offsetY;
		Rect rr;

		if (box.getAdjustments() != null && box.getAdjustments().items.size() > 0)
		{
			adj = box.getWidth() / 2.0f + Math.abs(box.getWidth()
					* (NumberParser.toFloat(box.getAdjustments().items.get(0)) / 100000.0f));
			// Item 1 falls back to 61957 when only one item exists; with no adjustments at all,
			// -20473 and 61957 are used.
			adj2 = box.getHeight() / 2.0f + Math.abs(box.getHeight()
					* ((box.getAdjustments().items.size() > 1 ? NumberParser.toFloat(box.getAdjustments().items.get(1)) : 61957.0f) / 100000.0f));
			// Signed counterpart of adj: width 100 and item 0 of -80000 give adj 130 and offsetX
			// 50 - 80 = -30, so the rectangle is 130 wide and, when the move applies, starts 30
			// left of the box.
			offsetX = box.getWidth() / 2.0f + box.getWidth()
					* (NumberParser.toFloat(box.getAdjustments().items.get(0)) / 100000.0f);
			offsetY = box.getHeight() / 2.0f + box.getHeight()
					* ((box.getAdjustments().items.size() > 1 ? NumberParser.toFloat(box.getAdjustments().items.get(1)) : 61957.0f) / 100000.0f);
		}
		else
		{
			adj = box.getWidth() / 2.0f + Math.abs(box.getWidth() * -0.20473f);
			adj2 = box.getHeight() / 2.0f + Math.abs(box.getHeight() * 0.61957f);
			offsetX = box.getWidth() / 2.0f + box.getWidth() * -0.20473f;
			offsetY = box.getHeight() / 2.0f + box.getHeight() * 0.61957f;
		}

		rr = new Rect();
		// A pointer reach beyond the box widens or heightens the rectangle; a reach below the box
		// size keeps the bounds size.
		if (adj > box.getWidth() && adj2 > box.getHeight())
		{
			rr = new Rect(box.getLeft(), box.getTop(), adj, adj2);
		}
		else if (adj > box.getWidth() && adj2 < box.getHeight())
		{
			rr = new Rect(box.getLeft(), box.getTop(), adj, box.getBounds().getHeight());
		}
		else if (adj < box.getWidth() && adj2 > box.getHeight())
		{
			rr = new Rect(box.getLeft(), box.getTop(), box.getBounds().getWidth(), adj2);
		}
		else if (adj < box.getWidth() && adj2 < box.getHeight())
		{
			rr = new Rect(box.getLeft(), box.getTop(), box.getBounds().getWidth(), box.getBounds().getHeight());
		}

		// Only negative offsets move the origin, and only under highBlur or for a text box with
		// adjustments.
		if (offsetX < 0 && (highBlur || (box.isTextBox() && box.getAdjustments() != null)))
		{
			rr.setX(rr.getX() + offsetX);
		}
		if (offsetY < 0 && (highBlur || (box.isTextBox() && box.getAdjustments() != null)))
		{
			rr.setY(rr.getY() + offsetY);
		}

		rr.inflate(box.getLineFormat().getScale() / 2.0f, box.getLineFormat().getScale() / 2.0f);

		return rr;
	}

	/**
	 * Measures a string laid out in the area and returns the size of its bounding box after
	 * turning by angle degrees, in whole pixels. Only an angle of exactly 90 swaps the area's
	 * width and height before measuring.
	 */
	private static Size measureRotatedText(Canvas g, PageLayoutOptions box, Size2 area, String text, int angle, Dash font,
			Color color, int alignment, int lineAlignment)
	{
		Size2 layoutArea = angle == 90 ? new Size2(area.getHeight(), area.getWidth()) : area;
		TextStyle format = new TextStyle();
		format.setAlignment(toTextAlignment(alignment));
		format.setLineAlignment(toTextAlignment(lineAlignment));
		Size2 measured = g.measureStringIn(text, font, layoutArea, format);
		// The measured size is converted by MathUtil3.toPixel before the rotation is applied.
		int width = MathUtil3.toPixel((double) measured.getWidth());
		int height = MathUtil3.toPixel((double) measured.getHeight());
		Size2 pixelSize = new Size2(width, height);
		double radians = angle * 3.141592653589793 / 180.0;
		// The turned extents are |w cos| + |h sin| and |w sin| + |h cos|, rounded by adding 0.5
		// and truncating: a 100 by 20 box at 30 degrees gives 97 by 67.
		int rotatedWidth = (int) (pixelSize.getWidth() * Math.abs(Math.cos(radians))
				+ pixelSize.getHeight() * Math.abs(Math.sin(radians)) + 0.5);
		int rotatedHeight = (int) (pixelSize.getWidth() * Math.abs(Math.sin(radians))
				+ pixelSize.getHeight() * Math.abs(Math.cos(radians)) + 0.5);
		return new Size(rotatedWidth, rotatedHeight);
	}

	/**
	 * Predicts the size of vertical column text without drawing it, following the column rules of
	 * drawWrappedText with one "H" cell per character. Width counts columns times the cell width;
	 * height is the last wrapped column's height when any character wrapped, otherwise the tallest
	 * column. Null or empty text measures 0 by 0.
	 */
	private static Size measureVerticalText(Canvas g, String text, Dash font, Size2 area)
	{
		Size2 cell = g.measureString("H", font);
		cell.setWidth(ceilToInt(cell.getWidth()));
		cell.setHeight(ceilToInt(cell.getHeight()));
		if (text != null && text.length() != 0)
		{
			// Width starts at one column and height at one cell, so a single character already
			// measures one cell.
			float totalWidth = cell.getWidth();
			float maxHeight = cell.getHeight();
			MatchList gc = new RegexMatcher("(\\s){1,}").findAll(text);
			boolean wrapped;
			float wrappedHeight;
			if (gc.getCount() > 0)
			{
				wrapped = false;
				wrappedHeight = 0.0f;
				float column = 0.0f;
				for (int m = 0; m < gc.getCount(); m++)
				{
					String word;
					if (m == 0)
					{
						if (gc.get(m).getIndex() != 0)
						{
							word = text.substring(0, gc.get(m).getIndex() + 0);
						}
						else
						{
							word = "";
						}
					}
					else
					{
						int prev = m - 1;
						word = text.substring(gc.get(prev).getIndex() + gc.get(prev).getLength(),
								gc.get(prev).getIndex() + gc.get(prev).getLength()
										+ (gc.get(m).getIndex() - (gc.get(prev).getIndex() + gc.get(prev).getLength())));
					}
					// Before a word, a non-empty column is closed when the whole word would not
					// fit in the remaining height, so the word starts in a fresh column.
					if (column != 0.0f && cell.getHeight() * word.length() + column > area.getHeight())
					{
						totalWidth += cell.getWidth();
						column = 0.0f;
					}
					for (int i = 0; i < word.length(); i++)
					{
						g.measureString(word.substring(i, i + 1), font);
						// A character that overflows a non-empty column closes it, records its
						// height as wrappedHeight and is retried in the new column through i--.
						// Example: area height 30, cell 12 by 10, "abcdefg" with no spaces:
						// columns of 3, 3 and 1 characters give width 36 and height 30.
						if (cell.getHeight() + column > area.getHeight() && column != 0.0f)
						{
							totalWidth += cell.getWidth();
							i--;
							wrappedHeight = column;
							wrapped = true;
							column = 0.0f;
						}
						else
						{
							column += cell.getHeight();
						}
					}
					if (column > maxHeight)
					{
						maxHeight = column;
					}
					// Inside a whitespace run, a newline ends the column: characters before it
					// take cells first, the newline adds a column, and the characters after it
					// start filling the new column.
					int newline = gc.get(m).getValue().indexOf("\n");
					measured:
					{
						if (newline >= 0)
						{
							for (int i = 0; i < newline; i++)
							{
								if (cell.getHeight() + column > area.getHeight() && column != 0.0f)
								{
									totalWidth += cell.getWidth();
									break;
								}
								column += cell.getHeight();
							}
							// The newline itself always adds one column and restarts the column
							// height.
							totalWidth += cell.getWidth();
							newline++;
							column = 0.0f;
							wrapRest:
							{
								// If the rest of the run overflows, control reaches the shared
								// column advance below; if it fits, the run is done.
								for (; newline < gc.get(m).getLength(); newline++)
								{
									if (cell.getHeight() + column > area.getHeight() && column != 0.0f)
									{
										break wrapRest;
									}
									column += cell.getHeight();
								}
								break measured;
							}
						}
						else
						{
							// Without a newline each whitespace character takes one cell; an
							// overflow breaks out to the shared column advance, and a run that
							// fits skips it.
							int i = 0;
							while (true)
							{
								if (i >= gc.get(m).getLength())
								{
									break measured;
								}
								if (cell.getHeight() + column > area.getHeight() && column != 0.0f)
								{
									break;
								}
								column += cell.getHeight();
								i++;
							}
						}
						// Reached only after whitespace overflowed a column.
						totalWidth += cell.getWidth();
						column = 0.0f;
					}
					// After the last whitespace run, the trailing text is measured like any word.
					if (m == gc.getCount() - 1)
					{
						String tail = text.substring(gc.get(m).getIndex() + gc.get(m).getLength(),
								gc.get(m).getIndex() + gc.get(m).getLength()
										+ (text.length() - (gc.get(m).getIndex() + gc.get(m).getLength())));
						if (column != 0.0f && cell.getHeight() * tail.length() + column > area.getHeight())
						{
							totalWidth += cell.getWidth();
							column = 0.0f;
						}
						for (int i = 0; i < tail.length(); i++)
						{
							g.measureString(tail.substring(i, i + 1), font);
							if (cell.getHeight() + column > area.getHeight() && column != 0.0f)
							{
								totalWidth += cell.getWidth();
								i--;
								wrappedHeight = column;
								wrapped = true;
								column = 0.0f;
							}
							else
							{
								column += cell.getHeight();
							}
						}
						if (column > maxHeight)
						{
							maxHeight = column;
						}
					}
				}
			}
			else
			{
				// Text with no whitespace is measured character by character with the same wrap
				// rule.
				float column = 0.0f;
				wrappedHeight = 0.0f;
				wrapped = false;
				for (int i = 0; i < text.length(); i++)
				{
					g.measureString(text.substring(i, i + 1), font);
					if (cell.getHeight() + column > area.getHeight() && column != 0.0f)
					{
						totalWidth += cell.getWidth();
						i--;
						wrappedHeight = column;
						column = 0.0f;
						wrapped = true;
					}
					else
					{
						column += cell.getHeight();
					}
				}
				if (column > maxHeight)
				{
					maxHeight = column;
				}
			}
			// Both sizes round half up to whole units.
			float resultHeight = wrapped ? wrappedHeight : maxHeight;
			return new Size((int) (totalWidth + 0.5f), (int) (resultHeight + 0.5f));
		}
		return new Size(0, 0);
	}

	/**
	 * Measures shape text by the same dispatch drawShapeText uses for drawing: direction 3 is
	 * column text, runs or justify and distribute alignment go through paragraph layout, and other
	 * non-empty text is measured as one turned string. Null, empty or single-newline text gives an
	 * empty size. The graphics state is saved and restored around the measuring.
	 */
	static Size2 measureText(Canvas g, PageLayoutOptions box, Rect bounds, String text, int direction, Dash font,
			Color color, int alignment, int lineAlignment, int wrapMode)
	{
		GraphicsState state = g.save();
		Size2 result = Size2.empty();
		if (direction == 3)
		{
			Size measured = measureVerticalText(g, text, font, new Size2(bounds.getWidth(), bounds.getHeight()));
			result.setWidth(measured.getWidth());
			result.setHeight(measured.getHeight());
		}
		else if (box.getRuns().size() > 0 || alignment == 3 || alignment == 6)
		{
			result = measureParagraphs(g, box, bounds);
		}
		else if (text != null && !"".equals(text) && !text.equals("\n"))
		{
			// Direction 0 gives -90, 1 gives 90 and other values 0, before the box's text rotation
			// is subtracted.
			int angle = 0;
			if (direction != 0)
			{
				if (direction == 1)
				{
					angle = 90;
				}
			}
			else
			{
				angle = -90;
			}
			int rotation = angle - box.getTextRotation();
			Size measured = measureRotatedText(g, box, new Size2(bounds.getWidth(), bounds.getHeight()), text,
					rotation, font, color, alignment, lineAlignment);
			result.setWidth(measured.getWidth());
			result.setHeight(measured.getHeight());
		}
		g.restore(state);
		return result;
	}

	/**
	 * Returns the arrow width and length for the start (true) or end (false) of a line by the
	 * rules layoutCallout applies inline: the fixed table for thin lines with an arrow, otherwise
	 * multiples of the line width, plus 2w for type 5.
	 */
	static Size2 computeRectBoundsSized(SeriesFormat f, boolean start)
	{
		int type;
		int len;
		int wid;
		if (start)
		{
			type = f.getOffset();
			len = f.getStride();
			wid = f.getLimit();
		}
		else
		{
			type = f.getExtent();
			len = f.getTotal();
			wid = f.getMode();
		}
		float w = f.getScale();
		float extw = 0.0f;
		float exth;
		// A type of 0 on a thin line still takes the multiples branch, giving sizes for a line end
		// with no arrow.
		if (type != 0 && w <= 1.0f)
		{
			float[] extw2 = new float[] { 0 };
			float[] exth2 = new float[] { 0 };
			fillArrowSizes(type, len, wid, f, extw2, exth2);
			extw = extw2[0];
			exth = exth2[0];
		}
		else
		{
			if (wid == 0)
			{
				exth = 3.0f * w;
			}
			else if (wid == 1)
			{
				exth = w * 4.0f;
			}
			else if (wid == 2)
			{
				exth = w * 6.0f;
			}
			else
			{
				exth = 0.0f;
			}

			// Length codes above 2 leave the width at 0.
			if (len == 0)
			{
				extw = w * 2.5f;
			}
			else if (len == 1)
			{
				extw = w * 4.0f;
			}
			else if (len == 2)
			{
				extw = w * 6.0f;
			}

			if (type == 5)
			{
				float cross = w * 2.0f;
				extw += cross;
				exth = cross + exth;
			}
		}
		return new Size2(extw, exth);
	}

	/**
	 * Axis-aligned size of the box turned by its rotation, anchored at its unturned left and top,
	 * without any line width or arrow allowance.
	 */
	static Rect rotatedBounds(PageLayoutOptions box)
	{
		new Rect();
		double a1 = AngleMath.toRadians(box.getRotation());
		double a2 = AngleMath.toRadians(90 - box.getRotation());
		float sinWidth = (float) (box.getWidth() * Math.sin(a1));
		float cosWidth = (float) (box.getWidth() * Math.cos(a1));
		float cosHeight = (float) (box.getHeight() * Math.cos(a2));
		float sinHeight = (float) (box.getHeight() * Math.sin(a2));
		float width = Math.abs(cosWidth) + Math.abs(cosHeight);
		float height = Math.abs(sinWidth) + Math.abs(sinHeight);
		return new Rect(box.getLeft(), box.getTop(), width, height);
	}

	/**
	 * Builds a rectangle at the bounds origin whose width and height span from the box's first to
	 * last column and row, plus 5, and stores the spans on the box. With offset true the origin is
	 * then moved back by the box's x and/or y offset depending on whether the column and row
	 * ranges run forward or backward.
	 */
	static Rect computeBoundsWithOffset(PageLayoutOptions box, boolean offset)
	{
		int firstColumn = box.getFirstColumn();
		int lx = box.getFirstRow();
		int loy = box.getLastColumn();
		int loh = box.getLastRow();
		int ux = firstColumn + 1;
		int columnOffset = box.getColumnOffset();

		float l;
		float right;
		float left;
		// Forward columns add the span from the column after the first to the last column to the
		// bounds width; reversed columns use the reversed span, or the bounds width when that is
		// larger.
		if (ux <= loy)
		{
			l = box.getColumnSpan(ux, 0, loy, columnOffset);
			right = box.getBounds().getWidth() + l;
			left = right + 5;
		}
		else
		{
			l = box.getColumnSpan(loy, columnOffset, ux, 0);
			left = l + 5;
			if (box.getBounds().getWidth() > l)
			{
				right = box.getBounds().getWidth();
				left = right + 5;
			}
		}

		// Rows follow the same rule, starting from the first row itself.
		int uy = box.getRowOffset();
		float d;
		float up;
		float center;
		if (lx <= loh)
		{
			d = box.getRowSpan(lx, 0, loh, uy);
			up = box.getBounds().getHeight() + d;
			center = up + 5;
		}
		else
		{
			d = box.getRowSpan(loh, uy, lx, 0);
			center = d + 5;
			if (box.getBounds().getHeight() > d)
			{
				up = box.getBounds().getHeight();
				center = up + 5;
			}
		}

		// The spans are written back to the box, so this call changes the box even when only the
		// rectangle is wanted.
		box.setSpanWidth(l);
		box.setSpanHeight(d);

		Rect rr = new Rect(box.getBounds().getX(), box.getBounds().getY(), left, center);

		if (offset)
		{
			int firstRow = box.getFirstRow();
			int lastRow = box.getLastRow();
			float adj = 0;
			float adj2;

			// With C meaning reversed columns and R reversed rows: neither reversed moves both x
			// and y, both reversed moves neither, only R moves x, and only C moves y.
			if (firstRow <= lastRow || box.getFirstColumn() + 1 > box.getLastColumn())
			{
				if (box.getFirstColumn() + 1 <= box.getLastColumn() || box.getFirstRow() > box.getLastRow())
				{
					if (box.getFirstColumn() + 1 > box.getLastColumn() && box.getFirstRow() > box.getLastRow())
					{
						adj2 = 0;
					}
					else
					{
						adj = -box.getOffsetX();
						adj2 = -box.getOffsetY();
					}
				}
				else
				{
					adj2 = -box.getOffsetY();
				}
			}
			else
			{
				adj = -box.getOffsetX();
				adj2 = 0;
			}

			rr.setX(rr.getX() + adj);
			rr.setY(rr.getY() + adj2);
		}

		return rr;
	}

	/**
	 * Measures the paragraph layout that drawParagraphs would draw, with the same temporary run
	 * for justify or distribute text, but without shrinking fonts on overflow, and returns the
	 * measured rectangle's size.
	 */
	private static Size2 measureParagraphs(Canvas g, PageLayoutOptions box, Rect bounds)
	{
		PadUnit pad = new PadUnit();
		pad.setAnchor(box.getTextAnchor());
		pad.setAlignment(toTextAlignment(box.getTextAlign()));
		pad.setOrientation(box.getOrientation());
		pad.setVerticalAlignment(toTextAlignment(box.getVerticalAlign()));
		pad.setJustify(box.getTextAlign() == 3);
		pad.setDistribute(box.getTextAlign() == 6);

		boolean added;
		if (box.getRuns().size() == 0 && (box.getTextAlign() == 3 || box.getTextAlign() == 6))
		{
			BoxTextRun an = new BoxTextRun(box.getText(), box.getFont(), box.getTextColor(), box.getTextEffects(), 2,
					box.getTextAlign());
			an.target = box.linkTarget;
			box.getRuns().clear();
			CollectionUtils.add(box.getRuns(), an);
			added = true;
		}
		else
		{
			added = false;
		}

		int orientation = box.getOrientation();
		int angle;
		if (orientation != 0)
		{
			if (orientation != 1)
			{
				angle = 0;
			}
			else
			{
				angle = 90;
			}
		}
		else
		{
			angle = -90;
		}

		Rect rotated = ShapeFactory.rotatedBounds(bounds, -angle);
		TextFrameLayout layout = new TextFrameLayout(rotated, pad, box.getRuns(), box.getFont(), box.getMargins());
		layout.setHorizontalOverflow(box.ownerDocument.getHorizontalOverflow());
		layout.setVerticalOverflow(box.ownerDocument.getVerticalOverflow());
		layout.setWordWrap(box.wordWrap);
		// The same combined angle as drawParagraphs is passed so the measured size matches the
		// drawn orientation.
		Rect measured = layout.measure(g, -(angle - box.getTextRotation()), box.isTextBox());

		if (added)
		{
			box.getRuns().clear();
		}
		return measured.getSize();
	}

	/**
	 * Draws shape text by one of three paths: vertical columns for direction 3, one turned string
	 * when there are no runs and alignment is neither 3 nor 6, and paragraph layout otherwise. The
	 * graphics state is saved first and restored at the end, so the rendering option set here does
	 * not outlast the call.
	 */
	static void drawShapeText(Canvas g, PageLayoutOptions box, Rect bounds, String text, int direction, Dash font,
			Color color, int alignment, int lineAlignment, int columnDirection)
	{
		GraphicsState state = g.save();
		g.setRenderingOption(4, true);
		int angle = 0;
		if (direction == 3)
		{
			// Column text takes its line alignment from the paragraph format of the document's
			// first styled text, so the document needs at least one such entry.
			drawWrappedText(g, box.isTextBox(), text, font, color, bounds.getX(), bounds.getY(), bounds.getWidth(),
					bounds.getHeight(), alignment, lineAlignment,
					box.ownerDocument.getStyledText().get(0).getParaFormat().getAlign(), columnDirection);
		}
		else if (box.getRuns().size() <= 0 && alignment != 3 && alignment != 6)
		{
			// Null, empty and single-newline text draws nothing; other text is normalized before
			// drawing.
			if (text != null && !"".equals(text) && !text.equals("\n"))
			{
				String normalized = StringUtils.normalize(text);
				if (direction != 0)
				{
					if (direction == 1)
					{
						angle = 90;
					}
				}
				else
				{
					angle = -90;
				}
				// The drawing angle is the orientation angle minus the box's text rotation.
				drawRotatedText(g, box, bounds, normalized, angle - box.getTextRotation(), font, color,
						alignment, lineAlignment);
			}
		}
		else
		{
			drawParagraphs(g, box, bounds);
		}
		g.restore(state);
	}

	/**
	 * Computes the bounds of a box plus two pointer points given by adjustments 0 to 3 as
	 * fractions of 100000 of the box size, and returns them in a list with minX and minY. The
	 * rectangle keeps the box's left and top; minX and minY are the negative overhangs, or 0 when
	 * there is none.
	 */
	static ArrayList calloutBoundsWithOffsets(PageLayoutOptions box)
	{
		float y1;
		float x1;
		float y2;
		float x2;
		if (box.getAdjustments() != null)
		{
			y1 = NumberParser.toFloat(box.getAdjustments().items.get(0)) / 100000.0f * box.getHeight();
			x1 = NumberParser.toFloat(box.getAdjustments().items.get(1)) / 100000.0f * box.getWidth();
			y2 = NumberParser.toFloat(box.getAdjustments().items.get(2)) / 100000.0f * box.getHeight();
			x2 = NumberParser.toFloat(box.getAdjustments().items.get(3)) / 100000.0f * box.getWidth();
		}
		else
		{
			y1 = 0.1875f * box.getHeight();
			x1 = box.getWidth() * -0.08333f;
			y2 = box.getHeight() * 1.125f;
			x2 = box.getWidth() * -0.38333f;
		}

		// minX takes the smaller x, and x1 becomes the larger so it can be tested against the
		// right edge.
		float minX;
		if (x1 > x2)
		{
			minX = x2;
		}
		else
		{
			minX = x1;
		}
		if (x1 < x2)
		{
			x1 = x2;
		}
		float growY = 0.0f;
		float growX;
		// Example with defaults and width 120: the points sit at -10 and -46, so minX is -46,
		// growX 46 and the width 166.
		if (minX < 0.0f)
		{
			growX = -minX + 0.0f;
		}
		else
		{
			minX = 0.0f;
			growX = 0.0f;
		}
		if (x1 > box.getWidth())
		{
			growX += x1 - box.getWidth();
		}

		float minY;
		if (y1 > y2)
		{
			minY = y2;
		}
		else
		{
			minY = y1;
		}
		if (y1 < y2)
		{
			y1 = y2;
		}
		if (minY < 0.0f)
		{
			growY = 0.0f + -minY;
		}
		else
		{
			minY = 0.0f;
		}
		// Height grows by the overhang above the box plus any overhang below it.
		float extraY = y1 > box.getHeight() ? growY + (y1 - box.getHeight()) : growY;

		Rect rr = new Rect(box.getLeft(), box.getTop(), box.getWidth() + growX, box.getHeight() + extraY);
		rr.inflate(box.getLineFormat().getScale() / 2.0f, box.getLineFormat().getScale() / 2.0f);
		// The list holds the rectangle, minX and minY as boxed floats, in that order.
		ArrayList list = new ArrayList();
		CollectionUtils.add(list, rr);
		CollectionUtils.add(list, Float.valueOf(minX));
		CollectionUtils.add(list, Float.valueOf(minY));
		return list;
	}

	/**
	 * Computes the bounds of a callout's three adjustment points and two opposite box corners
	 * after flipping and rotating them about the box center, widened by half the line width, and
	 * returns them as a one-element list.
	 */
	static ArrayList rotatedCalloutBounds(PageLayoutOptions box)
	{
		float x1;
		float y1;
		float x2;
		float y2;
		float x3;
		float y3;
		if (box.getAdjustments() != null)
		{
			x1 = NumberParser.toFloat(box.getAdjustments().items.get(5)) / 100000.0f * box.getWidth();
			y1 = NumberParser.toFloat(box.getAdjustments().items.get(4)) / 100000.0f * box.getHeight();
			x2 = NumberParser.toFloat(box.getAdjustments().items.get(1)) / 100000.0f * box.getWidth();
			y2 = NumberParser.toFloat(box.getAdjustments().items.get(0)) / 100000.0f * box.getHeight();
			x3 = NumberParser.toFloat(box.getAdjustments().items.get(3)) / 100000.0f * box.getWidth();
			y3 = NumberParser.toFloat(box.getAdjustments().items.get(2)) / 100000.0f * box.getHeight();
		}
		else
		{
			x1 = -0.46667f * box.getWidth();
			y1 = box.getHeight() * 1.125f;
			x2 = box.getWidth() * -0.08333f;
			y2 = box.getHeight() * 0.1875f;
			x3 = -0.16667f * box.getWidth();
			y3 = box.getHeight() * 0.1875f;
		}
		float centerX = box.getLeft() + box.getWidth() / 2.0f;
		float centerY = box.getTop() + box.getHeight() / 2.0f;
		boolean flipX = box.isFlippedHorizontal();
		boolean flipY = box.isFlippedVertical();
		// Each flip mirrors about the center: x becomes 2·centerX - x, and likewise for y.
		AffineTransform transform = new AffineTransform(flipX ? -1.0f : 1.0f, 0.0f, 0.0f, flipY ? -1.0f : 1.0f,
				flipX ? centerX * 2.0f : 0.0f, flipY ? centerY * 2.0f : 0.0f);
		// One flip alone reverses the sense of rotation, so the angle is negated; two flips
		// cancel.
		float angle = flipX ^ flipY ? -box.getRotation() : box.getRotation();
		MathUtil3.round(centerX);
		MathUtil3.round(centerY);
		transform.rotateAt(angle, new Point(centerX, centerY));

		// The top-left and bottom-right corners are included so the bounds always cover the box
		// itself.
		Point[] points = new Point[5];
		points[0] = new Point(box.getLeft() + x1, box.getTop() + y1);
		points[1] = new Point(box.getLeft() + x2, box.getTop() + y2);
		points[2] = new Point(box.getLeft() + x3, box.getTop() + y3);
		points[3] = new Point(box.getLeft(), box.getTop());
		points[4] = new Point(box.getLeft() + box.getWidth(), box.getTop() + box.getHeight());
		transform.transformPoints(points);

		PathBuilder path = new PathBuilder();
		path.addLines(points);
		Rect rr = PathUtil.getBounds(path);
		rr.inflate(box.getLineFormat().getScale() / 2.0f, box.getLineFormat().getScale() / 2.0f);
		ArrayList list = new ArrayList();
		CollectionUtils.add(list, rr);
		return list;
	}

	/**
	 * Computes the bounds of a box plus four pointer points from adjustments 0 to 7 as fractions
	 * of 100000 of the box size. The rectangle keeps the box's left and top; its width and height
	 * grow by any overhang on either side, then by half the line width on every side.
	 */
	static Rect fourPointCalloutBounds(PageLayoutOptions box)
	{
		float x1;
		float y1;
		float x2;
		float y2;
		float x3;
		float y3;
		float x4;
		float y4;
		if (box.getAdjustments() != null)
		{
			x1 = NumberParser.toFloat(box.getAdjustments().items.get(1)) / 100000.0f * box.getWidth();
			y1 = NumberParser.toFloat(box.getAdjustments().items.get(0)) / 100000.0f * box.getHeight();
			x2 = NumberParser.toFloat(box.getAdjustments().items.get(3)) / 100000.0f * box.getWidth();
			y2 = NumberParser.toFloat(box.getAdjustments().items.get(2)) / 100000.0f * box.getHeight();
			x3 = NumberParser.toFloat(box.getAdjustments().items.get(5)) / 100000.0f * box.getWidth();
			y3 = NumberParser.toFloat(box.getAdjustments().items.get(4)) / 100000.0f * box.getHeight();
			x4 = NumberParser.toFloat(box.getAdjustments().items.get(7)) / 100000.0f * box.getWidth();
			y4 = NumberParser.toFloat(box.getAdjustments().items.get(6)) / 100000.0f * box.getHeight();
		}
		else
		{
			x1 = box.getWidth() * -0.08333f;
			y1 = box.getHeight() * 0.1875f;
			x2 = box.getWidth() * -0.16667f;
			y2 = 0.1875f * box.getHeight();
			x3 = -0.16667f * box.getWidth();
			y3 = 1.0f * box.getHeight();
			x4 = box.getWidth() * -0.08333f;
			y4 = box.getHeight() * 1.12963f;
		}

		// minX becomes the smallest x of the four points and x4 ends up as the largest, by
		// comparing x3 and then x4 against the first two.
		float minX;
		if (x3 > (x1 > x2 ? x2 : x1))
		{
			if (x1 > x2)
			{
				minX = x2;
			}
			else
			{
				minX = x1;
			}
		}
		else
		{
			minX = x3;
		}
		if (!(x4 > minX))
		{
			minX = x4;
		}
		if (x3 < (x1 < x2 ? x2 : x1))
		{
			if (x1 < x2)
			{
				x1 = x2;
			}
		}
		else
		{
			x1 = x3;
		}
		if (x4 < x1)
		{
			x4 = x1;
		}
		float growY = 0.0f;
		float growX;
		if (minX < 0.0f)
		{
			growX = -minX + 0.0f;
		}
		else
		{
			growX = 0.0f;
		}
		// Growth counts the left overhang plus any right overhang; the defaults put every point
		// left of the box, so only the left term applies there.
		if (x4 > box.getWidth())
		{
			growX += x4 - box.getWidth();
		}

		float minY;
		if (y3 > (y1 > y2 ? y2 : y1))
		{
			if (y1 > y2)
			{
				minY = y2;
			}
			else
			{
				minY = y1;
			}
		}
		else
		{
			minY = y3;
		}
		if (!(y4 > minY))
		{
			minY = y4;
		}
		if (y3 < (y1 < y2 ? y2 : y1))
		{
			if (y1 < y2)
			{
				y1 = y2;
			}
		}
		else
		{
			y1 = y3;
		}
		if (y4 < y1)
		{
			y4 = y1;
		}
		if (minY < 0.0f)
		{
			growY = 0.0f + -minY;
		}
		float extraY = y4 > box.getHeight() ? growY + (y4 - box.getHeight()) : growY;
		Rect rr = new Rect(box.getLeft(), box.getTop(), box.getWidth() + growX, box.getHeight() + extraY);
		rr.inflate(box.getLineFormat().getScale() / 2.0f, box.getLineFormat().getScale() / 2.0f);
		return rr;
	}

	/**
	 * Same as fourPointCalloutBounds, except that a negative minX or minY also moves the
	 * rectangle's origin to the overhanging point.
	 */
	static Rect fourPointCalloutFrame(PageLayoutOptions box)
	{
		Rect rr = new Rect();
		float x1;
		float y1;
		float x2;
		float y2;
		float x3;
		float y3;
		float x4;
		float y4;
		if (box.getAdjustments() != null)
		{
			x1 = NumberParser.toFloat(box.getAdjustments().items.get(1)) / 100000.0f * box.getWidth();
			y1 = NumberParser.toFloat(box.getAdjustments().items.get(0)) / 100000.0f * box.getHeight();
			x2 = NumberParser.toFloat(box.getAdjustments().items.get(3)) / 100000.0f * box.getWidth();
			y2 = NumberParser.toFloat(box.getAdjustments().items.get(2)) / 100000.0f * box.getHeight();
			x3 = NumberParser.toFloat(box.getAdjustments().items.get(5)) / 100000.0f * box.getWidth();
			y3 = NumberParser.toFloat(box.getAdjustments().items.get(4)) / 100000.0f * box.getHeight();
			x4 = NumberParser.toFloat(box.getAdjustments().items.get(7)) / 100000.0f * box.getWidth();
			y4 = NumberParser.toFloat(box.getAdjustments().items.get(6)) / 100000.0f * box.getHeight();
		}
		else
		{
			x1 = box.getWidth() * -0.08333f;
			y1 = box.getHeight() * 0.1875f;
			x2 = box.getWidth() * -0.16667f;
			y2 = 0.1875f * box.getHeight();
			x3 = -0.16667f * box.getWidth();
			y3 = 1.0f * box.getHeight();
			x4 = box.getWidth() * -0.08333f;
			y4 = box.getHeight() * 1.12963f;
		}

		float minX;
		if (x3 > (x1 > x2 ? x2 : x1))
		{
			if (x1 > x2)
			{
				minX = x2;
			}
			else
			{
				minX = x1;
			}
		}
		else
		{
			minX = x3;
		}
		if (!(x4 > minX))
		{
			minX = x4;
		}
		if (x3 < (x1 < x2 ? x2 : x1))
		{
			if (x1 < x2)
			{
				x1 = x2;
			}
		}
		else
		{
			x1 = x3;
		}
		if (x4 < x1)
		{
			x4 = x1;
		}
		float growY = 0.0f;
		float growX;
		if (minX < 0.0f)
		{
			growX = -minX + 0.0f;
			rr.setX(minX + box.getLeft());
		}
		else
		{
			growX = 0.0f;
		}
		// Example: width 120 with the default points gives minX -20 and a frame 140 wide starting
		// 20 left of the box.
		float extraX = x4 > box.getWidth() ? growX + (x4 - box.getWidth()) : growX;
		rr.setWidth(box.getWidth() + extraX);

		float minY;
		if (y3 > (y1 > y2 ? y2 : y1))
		{
			if (y1 > y2)
			{
				minY = y2;
			}
			else
			{
				minY = y1;
			}
		}
		else
		{
			minY = y3;
		}
		if (!(y4 > minY))
		{
			minY = y4;
		}
		if (y3 < (y1 < y2 ? y2 : y1))
		{
			if (y1 < y2)
			{
				y1 = y2;
			}
		}
		else
		{
			y1 = y3;
		}
		if (y4 < y1)
		{
			y4 = y1;
		}
		if (minY < 0.0f)
		{
			growY = 0.0f + -minY;
			rr.setY(minY + box.getTop());
		}
		float extraY = y4 > box.getHeight() ? growY + (y4 - box.getHeight()) : growY;
		rr.setHeight(box.getHeight() + extraY);
		rr.inflate(box.getLineFormat().getScale() / 2.0f, box.getLineFormat().getScale() / 2.0f);
		return rr;
	}

	/**
	 * Bounds of a box plus two pointer points from adjustments 0 to 3, grown by the overhang on
	 * each side and by half the line width; the origin stays at the box's left and top.
	 */
	static Rect twoPointCalloutBounds(PageLayoutOptions box)
	{
		float x1;
		float x2;
		float y1;
		float y2;
		if (box.getAdjustments() != null)
		{
			x1 = NumberParser.toFloat(box.getAdjustments().items.get(1)) / 100000.0f * box.getWidth();
			x2 = NumberParser.toFloat(box.getAdjustments().items.get(3)) / 100000.0f * box.getWidth();
			y1 = NumberParser.toFloat(box.getAdjustments().items.get(0)) / 100000.0f * box.getHeight();
			y2 = NumberParser.toFloat(box.getAdjustments().items.get(2)) / 100000.0f * box.getHeight();
		}
		else
		{
			x1 = -0.08333f * box.getWidth();
			x2 = box.getWidth() * -0.38333f;
			y1 = box.getHeight() * 0.1875f;
			y2 = box.getHeight() * 1.125f;
		}

		float minX;
		if (x1 > x2)
		{
			minX = x2;
		}
		else
		{
			minX = x1;
		}
		if (x1 < x2)
		{
			x1 = x2;
		}
		float growY = 0.0f;
		float growX;
		if (minX < 0.0f)
		{
			growX = -minX + 0.0f;
		}
		else
		{
			growX = 0.0f;
		}
		if (x1 > box.getWidth())
		{
			growX += x1 - box.getWidth();
		}

		float minY;
		if (y1 > y2)
		{
			minY = y2;
		}
		else
		{
			minY = y1;
		}
		if (y1 < y2)
		{
			y1 = y2;
		}
		if (minY < 0.0f)
		{
			growY = 0.0f + -minY;
		}
		float extraY = y1 > box.getHeight() ? growY + (y1 - box.getHeight()) : growY;
		Rect rr = new Rect(box.getLeft(), box.getTop(), box.getWidth() + growX, box.getHeight() + extraY);
		rr.inflate(box.getLineFormat().getScale() / 2.0f, box.getLineFormat().getScale() / 2.0f);
		return rr;
	}

	/**
	 * Bounds of a box plus three pointer points from adjustments 0 to 5, read in the pairs 5 and
	 * 4, 1 and 0, 3 and 2; growth and inflation work as in twoPointCalloutBounds.
	 */
	static Rect threePointCalloutBounds(PageLayoutOptions box)
	{
		float x1;
		float y1;
		float x2;
		float y2;
		float x3;
		float y3;
		if (box.getAdjustments() != null)
		{
			x1 = NumberParser.toFloat(box.getAdjustments().items.get(5)) / 100000.0f * box.getWidth();
			y1 = NumberParser.toFloat(box.getAdjustments().items.get(4)) / 100000.0f * box.getHeight();
			x2 = NumberParser.toFloat(box.getAdjustments().items.get(1)) / 100000.0f * box.getWidth();
			y2 = NumberParser.toFloat(box.getAdjustments().items.get(0)) / 100000.0f * box.getHeight();
			x3 = NumberParser.toFloat(box.getAdjustments().items.get(3)) / 100000.0f * box.getWidth();
			y3 = NumberParser.toFloat(box.getAdjustments().items.get(2)) / 100000.0f * box.getHeight();
		}
		else
		{
			x1 = -0.46667f * box.getWidth();
			y1 = box.getHeight() * 1.125f;
			x2 = box.getWidth() * -0.08333f;
			y2 = box.getHeight() * 0.1875f;
			x3 = -0.16667f * box.getWidth();
			y3 = box.getHeight() * 0.1875f;
		}

		float minX;
		if (x3 > (x1 > x2 ? x2 : x1))
		{
			if (x1 > x2)
			{
				minX = x2;
			}
			else
			{
				minX = x1;
			}
		}
		else
		{
			minX = x3;
		}
		if (x3 < (x1 < x2 ? x2 : x1))
		{
			if (x1 < x2)
			{
				x1 = x2;
			}
		}
		else
		{
			x1 = x3;
		}
		float growY = 0.0f;
		float growX;
		if (minX < 0.0f)
		{
			growX = -minX + 0.0f;
		}
		else
		{
			growX = 0.0f;
		}
		if (x1 > box.getWidth())
		{
			growX += x1 - box.getWidth();
		}

		float minY;
		if (y3 > (y1 > y2 ? y2 : y1))
		{
			if (y1 > y2)
			{
				minY = y2;
			}
			else
			{
				minY = y1;
			}
		}
		else
		{
			minY = y3;
		}
		if (y3 < (y1 < y2 ? y2 : y1))
		{
			if (y1 < y2)
			{
				y1 = y2;
			}
		}
		else
		{
			y1 = y3;
		}
		if (minY < 0.0f)
		{
			growY = 0.0f + -minY;
		}
		float extraY = y1 > box.getHeight() ? growY + (y1 - box.getHeight()) : growY;
		Rect rr = new Rect(box.getLeft(), box.getTop(), box.getWidth() + growX, box.getHeight() + extraY);
		rr.inflate(box.getLineFormat().getScale() / 2.0f, box.getLineFormat().getScale() / 2.0f);
		return rr;
	}

	/**
	 * Like fourPointCalloutBounds with a different default point set for boxes without
	 * adjustments.
	 */
	static Rect fourPointAccentCalloutBounds(PageLayoutOptions box)
	{
		float x1;
		float y1;
		float x2;
		float y2;
		float x3;
		float y3;
		float x4;
		float y4;
		if (box.getAdjustments() != null)
		{
			x1 = NumberParser.toFloat(box.getAdjustments().items.get(1)) / 100000.0f * box.getWidth();
			y1 = NumberParser.toFloat(box.getAdjustments().items.get(0)) / 100000.0f * box.getHeight();
			x2 = NumberParser.toFloat(box.getAdjustments().items.get(3)) / 100000.0f * box.getWidth();
			y2 = NumberParser.toFloat(box.getAdjustments().items.get(2)) / 100000.0f * box.getHeight();
			x3 = NumberParser.toFloat(box.getAdjustments().items.get(5)) / 100000.0f * box.getWidth();
			y3 = NumberParser.toFloat(box.getAdjustments().items.get(4)) / 100000.0f * box.getHeight();
			x4 = NumberParser.toFloat(box.getAdjustments().items.get(7)) / 100000.0f * box.getWidth();
			y4 = NumberParser.toFloat(box.getAdjustments().items.get(6)) / 100000.0f * box.getHeight();
		}
		else
		{
			x1 = box.getWidth() * -0.08333f;
			y1 = box.getHeight() * 0.1875f;
			x2 = -0.08333f * box.getWidth();
			y2 = box.getHeight() * 0.1875f;
			x3 = box.getWidth() * -0.16667f;
			y3 = box.getHeight() * 1.0f;
			x4 = box.getWidth() * -0.08918f;
			y4 = box.getHeight() * 1.12963f;
		}

		float minX;
		if (x3 > (x1 > x2 ? x2 : x1))
		{
			if (x1 > x2)
			{
				minX = x2;
			}
			else
			{
				minX = x1;
			}
		}
		else
		{
			minX = x3;
		}
		if (!(x4 > minX))
		{
			minX = x4;
		}
		if (x3 < (x1 < x2 ? x2 : x1))
		{
			if (x1 < x2)
			{
				x1 = x2;
			}
		}
		else
		{
			x1 = x3;
		}
		if (x4 < x1)
		{
			x4 = x1;
		}
		float growY = 0.0f;
		float growX;
		if (minX < 0.0f)
		{
			growX = -minX + 0.0f;
		}
		else
		{
			growX = 0.0f;
		}
		if (x4 > box.getWidth())
		{
			growX += x4 - box.getWidth();
		}

		float minY;
		if (y3 > (y1 > y2 ? y2 : y1))
		{
			if (y1 > y2)
			{
				minY = y2;
			}
			else
			{
				minY = y1;
			}
		}
		else
		{
			minY = y3;
		}
		if (!(y4 > minY))
		{
			minY = y4;
		}
		if (y3 < (y1 < y2 ? y2 : y1))
		{
			if (y1 < y2)
			{
				y1 = y2;
			}
		}
		else
		{
			y1 = y3;
		}
		if (y4 < y1)
		{
			y4 = y1;
		}
		if (minY < 0.0f)
		{
			growY = 0.0f + -minY;
		}
		float extraY = y4 > box.getHeight() ? growY + (y4 - box.getHeight()) : growY;
		Rect rr = new Rect(box.getLeft(), box.getTop(), box.getWidth() + growX, box.getHeight() + extraY);
		rr.inflate(box.getLineFormat().getScale() / 2.0f, box.getLineFormat().getScale() / 2.0f);
		return rr;
	}

	/**
	 * Like fourPointCalloutFrame with the same defaults as fourPointAccentCalloutBounds: negative
	 * overhangs also move the origin.
	 */
	static Rect fourPointAccentCalloutFrame(PageLayoutOptions box)
	{
		Rect rr = new Rect();
		float x1;
		float y1;
		float x2;
		float y2;
		float x3;
		float y3;
		float x4;
		float y4;
		if (box.getAdjustments() != null)
		{
			x1 = NumberParser.toFloat(box.getAdjustments().items.get(1)) / 100000.0f * box.getWidth();
			y1 = NumberParser.toFloat(box.getAdjustments().items.get(0)) / 100000.0f * box.getHeight();
			x2 = NumberParser.toFloat(box.getAdjustments().items.get(3)) / 100000.0f * box.getWidth();
			y2 = NumberParser.toFloat(box.getAdjustments().items.get(2)) / 100000.0f * box.getHeight();
			x3 = NumberParser.toFloat(box.getAdjustments().items.get(5)) / 100000.0f * box.getWidth();
			y3 = NumberParser.toFloat(box.getAdjustments().items.get(4)) / 100000.0f * box.getHeight();
			x4 = NumberParser.toFloat(box.getAdjustments().items.get(7)) / 100000.0f * box.getWidth();
			y4 = NumberParser.toFloat(box.getAdjustments().items.get(6)) / 100000.0f * box.getHeight();
		}
		else
		{
			x1 = box.getWidth() * -0.08333f;
			y1 = box.getHeight() * 0.1875f;
			x2 = -0.08333f * box.getWidth();
			y2 = box.getHeight() * 0.1875f;
			x3 = box.getWidth() * -0.16667f;
			y3 = box.getHeight() * 1.0f;
			x4 = box.getWidth() * -0.08918f;
			y4 = box.getHeight() * 1.12963f;
		}

		float minX;
		if (x3 > (x1 > x2 ? x2 : x1))
		{
			if (x1 > x2)
			{
				minX = x2;
			}
			else
			{
				minX = x1;
			}
		}
		else
		{
			minX = x3;
		}
		if (!(x4 > minX))
		{
			minX = x4;
		}
		if (x3 < (x1 < x2 ? x2 : x1))
		{
			if (x1 < x2)
			{
				x1 = x2;
			}
		}
		else
		{
			x1 = x3;
		}
		if (x4 < x1)
		{
			x4 = x1;
		}
		float growY = 0.0f;
		float growX;
		if (minX < 0.0f)
		{
			growX = -minX + 0.0f;
			rr.setX(minX + box.getLeft());
		}
		else
		{
			growX = 0.0f;
		}
		float extraX = x4 > box.getWidth() ? growX + (x4 - box.getWidth()) : growX;
		rr.setWidth(box.getWidth() + extraX);

		float minY;
		if (y3 > (y1 > y2 ? y2 : y1))
		{
			if (y1 > y2)
			{
				minY = y2;
			}
			else
			{
				minY = y1;
			}
		}
		else
		{
			minY = y3;
		}
		if (!(y4 > minY))
		{
			minY = y4;
		}
		if (y3 < (y1 < y2 ? y2 : y1))
		{
			if (y1 < y2)
			{
				y1 = y2;
			}
		}
		else
		{
			y1 = y3;
		}
		if (y4 < y1)
		{
			y4 = y1;
		}
		if (minY < 0.0f)
		{
			growY = 0.0f + -minY;
			rr.setY(minY + box.getTop());
		}
		float extraY = y4 > box.getHeight() ? growY + (y4 - box.getHeight()) : growY;
		rr.setHeight(box.getHeight() + extraY);
		rr.inflate(box.getLineFormat().getScale() / 2.0f, box.getLineFormat().getScale() / 2.0f);
		return rr;
	}

	/**
	 * Computes the bounds of a box with a pointer tip given by adjustments 0 and 1 as fractions of
	 * 100000 of the width and height. The tip offset is compared with half the box, so it is
	 * measured from the center; past the edge the box grows by the overhang plus a thirty-sixth of
	 * that size.
	 */
	static Rect wedgeCalloutBounds(PageLayoutOptions box)
	{
		float width = box.getWidth();
		float height = box.getHeight();
		float tipX;
		float tipY;
		if (box.getAdjustments() != null)
		{
			tipX = NumberParser.toFloat(box.getAdjustments().items.get(0)) / 100000.0f * width;
			tipY = NumberParser.toFloat(box.getAdjustments().items.get(1)) / 100000.0f * height;
		}
		else
		{
			tipX = -0.20833f * width;
			tipY = height * 0.625f;
		}
		float absX = Math.abs(tipX);
		float halfWidth = width / 2.0f;
		float growX;
		if (absX > halfWidth)
		{
			// Example: width 360 and a tip at -270 give 270 - 180 + 10 = 100, and because the tip
			// is negative the origin also moves 100 to the left.
			growX = Math.abs(tipX) - halfWidth + width / 36.0f;
		}
		else
		{
			growX = 0.0f;
		}
		float absY = Math.abs(tipY);
		float halfHeight = height / 2.0f;
		float growY;
		if (absY > halfHeight)
		{
			growY = Math.abs(tipY) - halfHeight + height / 36.0f;
		}
		else
		{
			growY = 0.0f;
		}
		float x = 0.0f > tipX ? box.getLeft() - growX : box.getLeft();
		float y = 0.0f > tipY ? box.getTop() - growY : box.getTop();
		Rect rr = new Rect(x, y, box.getWidth() + growX, box.getHeight() + growY);
		rr.inflate(box.getLineFormat().getScale() / 2.0f, box.getLineFormat().getScale() / 2.0f);
		return rr;
	}

	/**
	 * Joins the bounds of the first custom-shape path, widened by half the line width, with the
	 * callout bounds from layoutCallout, and returns the rectangle covering both.
	 */
	static Rect customShapeBounds(PageLayoutOptions box)
	{
		float left = box.getLeft();
		float top = box.getTop();
		float width = box.getBounds().getWidth();
		float height = box.getBounds().getHeight();
		PathBuilder[] paths = CustomShapePath.build(box, new Rect(left, top, width, height));
		int length = paths.length;
		Rect shape = PathUtil.getBounds(paths[0]);
		shape.inflate(box.getLineFormat().getScale() / 2.0f, box.getLineFormat().getScale() / 2.0f);
		Rect callout = layoutCallout(box);
		return boundingRect(new Point[] { new Point(shape.getLeft(), shape.getTop()),
				new Point(shape.getRight(), shape.getTop()), new Point(shape.getLeft(), shape.getBottom()),
				new Point(shape.getRight(), shape.getBottom()), new Point(callout.getLeft(), callout.getTop()),
				new Point(callout.getRight(), callout.getTop()), new Point(callout.getLeft(), callout.getBottom()),
				new Point(callout.getRight(), callout.getBottom()) });
	}

	static Rect lineCalloutBounds(PageLayoutOptions box)
	{
		Rect frame = new Rect(box.getBounds().getX(), box.getBounds().getY(), box.getBounds().getWidth(),
				box.getBounds().getHeight());
		PathBuilder[] paths;
		// Shape types 37 to 39 build their own paths; any other type uses the bounds themselves.
		switch (box.getShapeType())
		{
		case 37:
			paths = ShapeType37Path.build(box, frame);
			break;
		case 38:
			paths = ShapeType38Path.build(box, frame);
			break;
		case 39:
			paths = ShapeType39Path.build(box, frame);
			break;
		default:
			paths = null;
			break;
		}
		Rect shape;
		if (paths != null && paths.length > 0)
		{
			shape = PathUtil.getBounds(paths[0]);
		}
		else
		{
			shape = new Rect(box.getBounds().getX(), box.getBounds().getY(), box.getBounds().getWidth(),
					box.getBounds().getHeight());
		}
		shape.inflate(box.getLineFormat().getScale() / 2.0f, box.getLineFormat().getScale() / 2.0f);
		Rect callout = layoutCallout(box);
		return boundingRect(new Point[] { new Point(shape.getLeft(), shape.getTop()),
				new Point(shape.getRight(), shape.getTop()), new Point(shape.getLeft(), shape.getBottom()),
				new Point(shape.getRight(), shape.getBottom()), new Point(callout.getLeft(), callout.getTop()),
				new Point(callout.getRight(), callout.getTop()), new Point(callout.getLeft(), callout.getBottom()),
				new Point(callout.getRight(), callout.getBottom()) });
	}

	/**
	 * Like customShapeBounds with a connector path, except that the callout is measured within the
	 * shape's widened bounds by layoutCalloutWithin.
	 */
	static Rect connectorCalloutBounds(PageLayoutOptions box)
	{
		float left = box.getLeft();
		float top = box.getTop();
		float width = box.getBounds().getWidth();
		float height = box.getBounds().getHeight();
		Rect shape = PathUtil.getBounds(ConnectorShapePath.build(box, new Rect(left, top, width, height))[0]);
		shape.inflate(box.getLineFormat().getScale() / 2.0f, box.getLineFormat().getScale() / 2.0f);
		Rect callout = layoutCalloutWithin(box, shape);
		return boundingRect(new Point[] { new Point(shape.getLeft(), shape.getTop()),
				new Point(shape.getRight(), shape.getTop()), new Point(shape.getLeft(), shape.getBottom()),
				new Point(shape.getRight(), shape.getBottom()), new Point(callout.getLeft(), callout.getTop()),
				new Point(callout.getRight(), callout.getTop()), new Point(callout.getLeft(), callout.getBottom()),
				new Point(callout.getRight(), callout.getBottom()) });
	}

	/**
	 * Bounds of shape types 13 and 66 to 68 from their built paths after turning by the box
	 * rotation; other types use the unturned bounds. Either way half the line width is added on
	 * each side.
	 */
	static Rect adjustedShapeBounds(PageLayoutOptions box)
	{
		Rect bounds = new Rect(box.getBounds().getX(), box.getBounds().getY(), box.getBounds().getWidth(),
				box.getBounds().getHeight());
		int type = box.getShapeType();
		PathBuilder path;
		if (type != 13)
		{
			switch (type)
			{
			case 66:
				path = ShapeType66Path.build(box, bounds, false);
				break;
			case 67:
				path = ShapeType67Path.build(box, bounds, false);
				break;
			case 68:
				path = ShapeType68Path.build(box, bounds, false);
				break;
			default:
				path = null;
				break;
			}
		}
		else
		{
			path = ShapeType13Path.build(box, bounds, false);
		}
		if (path != null)
		{
			Point[] points = path.getPoints();
			rotationTransform(box).transformPoints(points);
			bounds = boundingRect(points);
		}
		bounds.inflate(box.getLineFormat().getScale() / 2.0f, box.getLineFormat().getScale() / 2.0f);
		return bounds;
	}

	/**
	 * Rotation by the box rotation about the center of its frame, composed as translate to the
	 * center, rotate, translate back. A box with zero width or height in its bounds uses its
	 * anchor bounds to find the center.
	 */
	static AffineTransform rotationTransform(PageLayoutOptions box)
	{
		AffineTransform transform = new AffineTransform();
		Rect frame = new Rect(box.getLeft(), box.getTop(), box.getWidth(), box.getHeight());
		if (box.getBounds().getHeight() == 0.0f || box.getBounds().getWidth() == 0.0f)
		{
			frame = new Rect(box.getAnchorBounds().getX(), box.getAnchorBounds().getY(),
					box.getAnchorBounds().getWidth(), box.getAnchorBounds().getHeight());
		}
		Point center = new Point(frame.getX() + frame.getWidth() / 2.0f, frame.getY() + frame.getHeight() / 2.0f);
		float centerX = center.getX();
		MathUtil3.round(centerX);
		float centerY = center.getY();
		MathUtil3.round(centerY);
		transform.translate(centerX, centerY);
		transform.rotate(box.getRotation());
		float backX = center.getX();
		MathUtil3.round(backX);
		float backY = center.getY();
		MathUtil3.round(backY);
		transform.translate(-backX, -backY);
		return transform;
	}

	/**
	 * True for shape types 34 and 37 to 40; for these the callout methods route the line along the
	 * box edges, and layoutCallout does not rotate the points.
	 */
	private static boolean isSpecialShape(PageLayoutOptions box)
	{
		int type = box.getShapeType();
		if (type != 34)
		{
			switch (type)
			{
			case 37:
			case 38:
			case 39:
			case 40:
				break;
			default:
				return false;
			}
		}
		return true;
	}
}
