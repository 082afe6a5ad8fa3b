/*
 * Builds a pie or ring chart from an array of values and draws it as ArcShape slices, with their
 * labels and leader lines. The constructors only store the box, values, colours, hole ratio,
 * labels and dataset. buildSlices then turns the values and the per-slice radii offsets into the
 * shared slices array, and applyModel runs it after reading rotation and explosion from a
 * RenderOptions. draw and drawSlices read that array, so slices stays null until buildSlices has
 * run. dispose and finalize both go through releaseSlices, which acts only once.
 */
package app.chart;

import java.util.ArrayList;

import app.core.common.ArrayUtil;
import app.chart.common.util.Registry;
import app.chart.core.base.Renderer;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.drawing.TextStyle;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.collections.ListUtil;
import app.image.codec.Brush;
import c.b.a.ac.util.PathUtil;

class PieChart implements Renderer
{
	/**
	 * Fraction of the slice height taken by the hole. getSliceSize and getInnerRadius split the
	 * height by it, and any value above zero makes draw use the back-to-front pass.
	 */
	protected float holeRatio = 0;
	/**
	 * Filled by buildSlices in paint order, not data order; sliceIndices maps each position back
	 * to its data index.
	 */
	protected ArcShape[] slices;
	protected float x, y, width, height;
	protected float startAngle = 0; // [0,360)
	protected ArrayList sliceIndices = new ArrayList<>(); // data index of each entry in slices

	// Slices
	protected float[] radii = new float[] { 0 }; // note: x,y,width,height
													// enclose the largest
													// slice
	protected double[] values = new double[] {};
	/**
	 * Fill colours in slice order; buildSlices wraps back to the first entry after the last one,
	 * so a 13th value reuses red.
	 */
	protected Color[] sliceFills = new Color[] { Color.red(), Color.green(),
			Color.blue(), Color.yellow(), Color.purple(), Color.olive(),
			Color.navy(), Color.aqua(), Color.lime(), Color.maroon(),
			Color.teal(), Color.fuchsia() };

	/**
	 * Source of the per-slice CellGraphics attached to each slice; drawSlices reads its page view
	 * without a null check.
	 */
	protected PointSet dataset = null;
	protected int sliceCount = 1;
	protected float labelScale = 1f;
	protected int labelMode = 0;
	protected String labels[];
	protected boolean fitToBounds = false;

	protected int explodedIndex = -1; // index of the slice that is exploded.
										// -1 indicates no exploded slice.

	private boolean finalized = false;

	protected PieChart() {
		Color defaultColor = ColorUtil.DEFAULT;
	}

	/**
	 * Only stores the box and values; no slices exist until buildSlices runs.
	 */
	public PieChart(float x, float y, float width, float height, double[] values) {
		this();

		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;

		this.setValues(values);
	}

	/**
	 * Each longer constructor calls the next shorter one and then sets the one field it adds.
	 */
	public PieChart(float x, float y, float width, float height,
			double[] values, float holeRatio) {
		this(x, y, width, height, values);
		this.holeRatio = holeRatio;
	}

	public PieChart(float x, float y, float width, float height,
			double[] values, Color[] sliceColors, float holeRatio) {
		this(x, y, width, height, values, holeRatio);
		this.sliceFills = sliceColors;
	}

	public PieChart(float x, float y, float width, float height,
			double[] values, Color[] sliceColors, float holeRatio,
			String[] labels) {
		this(x, y, width, height, values, sliceColors, holeRatio);
		this.labels = labels;
	}

	public PieChart(float x, float y, float width, float height,
			double[] values, Color[] sliceColors, float holeRatio,
			String[] labels, PointSet dataset) {
		this(x, y, width, height, values, sliceColors, holeRatio, labels);
		this.dataset = dataset;
	}

	// Side of the slice point the label lies on (1..8); 0 when the label
	// covers the point.
	private int labelPosition(Point p2, Rect rbounds) {
		// Compares the point with the rect's sides, with y growing downward: 1 is east, 2
		// south-east, 3 south, 4 south-west, 5 west, 6 north-west, 7 north and 8 north-east of the
		// label.
		if (rbounds.getRight() < p2.getX()) {
			if (rbounds.getBottom() < p2.getY())
				return 2;
			else if (rbounds.getTop() > p2.getY())
				return 8;
			else
				return 1;
		} else if (rbounds.getLeft() > p2.getX()) {
			if (rbounds.getBottom() < p2.getY())
				return 4;
			else if (rbounds.getTop() > p2.getY())
				return 6;
			else
				return 5;
		} else if (rbounds.getBottom() < p2.getY())
			return 3;
		else if (rbounds.getTop() > p2.getY())
			return 7;
		else
			return 0;
	}

	// Compute the label location at the middle of the arc
	private Point labelPoint(ArcShape arc, Size2 labelSize) {
		float[] angle = new float[] { 0 };
		Point p2 = arc.pointAt(.5f, angle);
		Point[] pArray = new Point[] { p2 };
		// pointAt reports the angle at the arc's midpoint through the one-element array, and
		// moveLabel takes that angle to shift the point.
		moveLabel(arc, pArray, angle[0], labelSize);
		p2 = pArray[0];
		return p2;
	}

	/**
	 * Moves a label's top-left corner from the arc point so the label sits outside the slice,
	 * depending on the arc angle in degrees; the point is passed in a one-element array and
	 * changed in place.
	 */
	private void moveLabel(ArcShape arc, Point[] p2Array, float angle,
			Size2 labelSize) {
		// First, adjust x
		if (angle > 67.5 && angle < 112.5) {
			// Between 67.5 and 112.5 the left shift grows from 0 to the full width; at 90 it is
			// (22.5 * w / 45) = w / 2, so the label is centred over the point.
			p2Array[0].setX((float) (p2Array[0].getX() - (angle - 67.5)
					* labelSize.getWidth() / 45.0));
		} else if (angle >= 112.5 && angle <= 247.5) {
			p2Array[0].setX(p2Array[0].getX() - labelSize.getWidth());
		} else if (angle > 247.5 && angle < 292.5) {
			p2Array[0].setX((float) (p2Array[0].getX() - labelSize.getWidth() + (angle - 247.5)
					* labelSize.getWidth() / 45.0));
		}
		// Second, adjust y
		// y increases down, not up.
		if (angle >= 0 && angle <= 180) {
			// Angles from 0 to 180 lie in the lower half, so the label is pushed below the pie's
			// side by the arc depth.
			p2Array[0].setY(p2Array[0].getY() + arc.getDepth());
		} else if (angle < 225 && angle > 180) {
			// At 200 degrees the shift is (65 * h / 90), about 0.72 h; it reaches h at 225.
			p2Array[0].setY(p2Array[0].getY() - (angle - 135) * labelSize.getHeight() / 90f);
		} else if (angle >= 225 && angle <= 315) {
			p2Array[0].setY(p2Array[0].getY() - labelSize.getHeight());
		} else if (angle > 315 && angle <= 360) {
			// The upward shift falls from h at 315 to h / 2 at 360.
			p2Array[0].setY(p2Array[0].getY() - labelSize.getHeight() + (angle - 315)
					* labelSize.getHeight() / 90f);
		}
	}

	private void drawLeaderLine(Canvas canvas, Rect outlineRect,
			ArcShape arc, LeaderLine paint, Rect labelRect, Point slicePoint) {
		if (!paint.isVisible())
			return; // Nothing to do

		// The elbow stands off the label by 5% of the oval's half width; for an oval 200 wide that
		// is 5.
		float across = arc.getOval().getWidth() / 2;
		float gap = across * 0.05f;

		Point center = new Point(outlineRect.getX() + outlineRect.getWidth() / 2,
				outlineRect.getY() + outlineRect.getHeight() / 2);
		// The copy is pushed one unit away from the outline's centre on each axis. It is used only
		// as the end of the route tested for collisions, while the drawn line still ends at
		// slicePoint.
		Point slicePointSave = MathUtil3.copy(slicePoint);
		slicePointSave.setX(slicePoint.getX() < center.getX() ? slicePointSave.getX() - 1
				: slicePointSave.getX() + 1);
		slicePointSave.setY(slicePoint.getY() < center.getY() ? slicePointSave.getY() - 1
				: slicePointSave.getY() + 1);

		// midpoints of the label's sides
		Point W = new Point(labelRect.getLeft(), labelRect.getTop() + labelRect.getHeight() / 2);
		Point N = new Point(labelRect.getLeft() + labelRect.getWidth() / 2, labelRect.getTop());
		Point E = new Point(labelRect.getRight(), labelRect.getTop() + labelRect.getHeight() / 2);
		Point S = new Point(labelRect.getLeft() + labelRect.getWidth() / 2, labelRect.getBottom());

		// Which side of the label the slice point lies on picks which label sides are tried.
		int labelPosition = labelPosition(slicePoint, labelRect);

		// Only Collision.tryRoute receives this list; the line is drawn with its first entry, and
		// that entry is released at the end.
		ArrayList brushes = new ArrayList();
		Point.empty();
		ArrayList pts = new ArrayList();
		// try the label sides facing the slice point; the first free one is used
		draw: {
			Point elbow;
			PathBuilder pb;
			// Each try routes label side, elbow, point. A side is taken only if the route is clear
			// and the elbow has not passed the slice point; on success the switch's plain break
			// falls through to the drawing code, and otherwise break draw skips it.
			switch (labelPosition) {
			case 1:
				elbow = new Point(E.getX() + gap, E.getY());
				pts.clear();
				ListUtil.add(pts, E);
				ListUtil.add(pts, elbow);
				ListUtil.add(pts, slicePointSave);
				if (Collision.tryRoute(canvas, pts, paint, slices, brushes) && elbow.getX() <= slicePoint.getX()) {
					pb = new PathBuilder();
					pb.addLine(E, elbow);
					break;
				}
				break draw;
			// Diagonal positions try two sides in turn, first the east or west side, then the
			// south or north side; 0 (point covered by the label) draws nothing.
			case 2:
				elbow = new Point(E.getX() + gap, E.getY());
				pts.clear();
				ListUtil.add(pts, E);
				ListUtil.add(pts, elbow);
				ListUtil.add(pts, slicePointSave);
				if (Collision.tryRoute(canvas, pts, paint, slices, brushes) && elbow.getX() <= slicePoint.getX()) {
					pb = new PathBuilder();
					pb.addLine(E, elbow);
					break;
				}
				elbow = new Point(S.getX(), S.getY() + gap);
				pts.clear();
				ListUtil.add(pts, S);
				ListUtil.add(pts, elbow);
				ListUtil.add(pts, slicePointSave);
				if (Collision.tryRoute(canvas, pts, paint, slices, brushes) && elbow.getY() <= slicePoint.getY()) {
					pb = new PathBuilder();
					pb.addLine(S, elbow);
					break;
				}
				break draw;
			case 3:
				elbow = new Point(S.getX(), S.getY() + gap);
				pts.clear();
				ListUtil.add(pts, S);
				ListUtil.add(pts, elbow);
				ListUtil.add(pts, slicePointSave);
				if (Collision.tryRoute(canvas, pts, paint, slices, brushes) && elbow.getY() <= slicePoint.getY()) {
					pb = new PathBuilder();
					pb.addLine(S, elbow);
					break;
				}
				break draw;
			case 4:
				elbow = new Point(W.getX() - gap, W.getY());
				pts.clear();
				ListUtil.add(pts, W);
				ListUtil.add(pts, elbow);
				ListUtil.add(pts, slicePointSave);
				if (Collision.tryRoute(canvas, pts, paint, slices, brushes) && elbow.getX() >= slicePoint.getX()) {
					pb = new PathBuilder();
					pb.addLine(W, elbow);
					break;
				}
				elbow = new Point(S.getX(), S.getY() + gap);
				pts.clear();
				ListUtil.add(pts, S);
				ListUtil.add(pts, elbow);
				ListUtil.add(pts, slicePointSave);
				if (Collision.tryRoute(canvas, pts, paint, slices, brushes) && elbow.getY() <= slicePoint.getY()) {
					pb = new PathBuilder();
					pb.addLine(S, elbow);
					break;
				}
				break draw;
			case 5:
				elbow = new Point(W.getX() - gap, W.getY());
				pts.clear();
				ListUtil.add(pts, W);
				ListUtil.add(pts, elbow);
				ListUtil.add(pts, slicePointSave);
				if (Collision.tryRoute(canvas, pts, paint, slices, brushes) && elbow.getX() >= slicePoint.getX()) {
					pb = new PathBuilder();
					pb.addLine(W, elbow);
					break;
				}
				break draw;
			case 6:
				elbow = new Point(W.getX() - gap, W.getY());
				pts.clear();
				ListUtil.add(pts, W);
				ListUtil.add(pts, elbow);
				ListUtil.add(pts, slicePointSave);
				if (Collision.tryRoute(canvas, pts, paint, slices, brushes) && elbow.getX() >= slicePoint.getX()) {
					pb = new PathBuilder();
					pb.addLine(W, elbow);
					break;
				}
				elbow = new Point(N.getX(), N.getY() - gap);
				pts.clear();
				ListUtil.add(pts, N);
				ListUtil.add(pts, elbow);
				ListUtil.add(pts, slicePointSave);
				if (Collision.tryRoute(canvas, pts, paint, slices, brushes) && elbow.getY() >= slicePoint.getY()) {
					pb = new PathBuilder();
					pb.addLine(N, elbow);
					break;
				}
				break draw;
			case 7:
				elbow = new Point(N.getX(), N.getY() - gap);
				pts.clear();
				ListUtil.add(pts, N);
				ListUtil.add(pts, elbow);
				ListUtil.add(pts, slicePointSave);
				if (Collision.tryRoute(canvas, pts, paint, slices, brushes) && elbow.getY() >= slicePoint.getY()) {
					pb = new PathBuilder();
					pb.addLine(N, elbow);
					break;
				}
				break draw;
			case 8:
				elbow = new Point(E.getX() + gap, E.getY());
				pts.clear();
				ListUtil.add(pts, E);
				ListUtil.add(pts, elbow);
				ListUtil.add(pts, slicePointSave);
				if (Collision.tryRoute(canvas, pts, paint, slices, brushes) && elbow.getX() <= slicePoint.getX()) {
					pb = new PathBuilder();
					pb.addLine(E, elbow);
					break;
				}
				elbow = new Point(N.getX(), N.getY() - gap);
				pts.clear();
				ListUtil.add(pts, N);
				ListUtil.add(pts, elbow);
				ListUtil.add(pts, slicePointSave);
				if (Collision.tryRoute(canvas, pts, paint, slices, brushes) && elbow.getY() >= slicePoint.getY()) {
					pb = new PathBuilder();
					pb.addLine(N, elbow);
					break;
				}
				break draw;
			default:
				break draw;
			}
			// The finished line runs from the label side to the elbow and then to the unshifted
			// slice point.
			pb.addLine(elbow, slicePoint);
			canvas.drawPath((Brush) brushes.get(0), pb);
			pb.release();
		}
		// Runs whether or not a line was drawn, so a brush filled in by a failed try is still
		// released.
		if ((brushes.size() > 0) && (brushes.get(0) != null))
			((Brush) brushes.get(0)).release();
	}

	/**
	 * Adds each slice's top arc and the same arc lowered by the slice depth, so the path's bounds
	 * cover the pie and its side; drawSlices takes its centre for leader lines.
	 */
	private PathBuilder outlinePath() {
		PathBuilder path = new PathBuilder();
		for (int i = 0; i < slices.length; i++) {
			ArcShape s = slices[i];
			path.addArc(s.getOval().getX(), s.getOval().getY(), s.getOval().getWidth(), s.getOval().getHeight(), s.getStartAngle(), s
					.getSweepAngle());
			float x = s.getOval().getX();
			float y = s.getOval().getY();
			path.addArc(x, y + s.getDepth(), s.getOval().getWidth(), s.getOval().getHeight(), s
					.getStartAngle(), s.getSweepAngle());
		}
		return path;
	}

	@Override
	public void dispose() {
		// Only the first of dispose or finalize disposes the slices, because releaseSlices sets
		// finalized.
		releaseSlices(true);
		Registry.remove(this);
	}

	protected Size2 sliceOffset(float angle, float offset) // offset as fraction
															// of slice size
	{
		// Shift for a slice moved out by offset along its middle angle: with a slice size of 100
		// by 60, offset 0.2 and angle 90, dx is 0 and dy is 6, which is downward.
		if (offset == 0)
			return Size2.zero();

		// compute offset amount
		double couterRaius = (this.getSliceSize().getWidth() * offset) / 2f;
		double ang = angle * Math.PI / 180; // need radians
		float dx = (float) (couterRaius * Math.cos(ang));
		float dy = (float) ((this.getSliceSize().getHeight() * offset) / 2f * Math
				.sin(ang));

		return new Size2(dx, dy);
	}

	protected ArcShape createSlice(float x, float y, float width, float height,
			float rInner, float angle, float sweep, Color color, int mode,
			int projects, float scale, CellGraphics d) {
		// The start angle is reduced modulo 360; the sweep is passed unchanged.
		return new ArcShape(x, y, width, height, rInner, angle % 360, sweep,
				color, mode, projects, scale, d);
	}

	public void setRotation(float angle) {
		// Java's remainder keeps the sign of the angle, so setRotation(-90) gives -90 and then
		// 270, and startAngle always ends in [0, 360).
		this.startAngle = (angle %= 360);
		if (angle < 0)
			this.startAngle += 360;
	}

	public void onEvent(Dash dash) {
	}

	protected void layoutInto(Rect rect) {
		// scale factors between the pie and the target rect
		float xr = width / rect.getWidth();
		float yr = height / rect.getHeight();

		// Layout slices accordingly
		float offX = rect.getX() - x, offY = rect.getY() - y;
		for (int i = 0; i < slices.length; i++) {
			ArcShape item = slices[i];
			item.reset(item.getOval().getX() - offX, item.getOval().getY()
					- offY, item.getOval().getWidth()
					* xr, item.getOval().getHeight() * yr, item
					.getDepth()
					* yr);
		}
	}

	void applyModel(RenderOptions m)

	{
		PointSet ds = m.getItems();
		// The model rotation is turned back by 90 degrees before it becomes the start angle.
		this.setRotation(m.getRotation() - 90);

		float[] __temp = new float[ds.getCount()];
		for (int i = 0; i < ds.getCount(); i++) {
			CellGraphics q = ds.getPoint(i);
			// Explosion is given in percent; 25 becomes a radius offset of 0.25 of the slice size.
			__temp[i] = q.getExplosion()
					/ 100f;
		}
		this.setRadii(__temp);

		Label nu = m.getSlider();
		this.onEvent(nu.getFormat().getTextFont());
		this.setFill(nu.getFormat().getColor());
		// Rotation and radii must be set before this call, because buildSlices reads both.
		// layoutInto then needs the slices it creates.
		buildSlices();
		if (fitToBounds)
			layoutInto(getBounds());
	}

	public void draw(Canvas canvas) {
		// Fills go first and borders last so borders stay visible; for rings the arcs are painted
		// back to front between them.
		drawFills(canvas);
		if (holeRatio > 0)
			drawOrdered(canvas);
		drawBorders(canvas);
	}

	public void drawSlices(Canvas canvas, RenderOptions m) {
		LabelLayout.prepare(m.getItems());

		TextStyle textStyle = new TextStyle();
		textStyle.setHorizontalAlignment(1);
		textStyle.setVerticalAlignment(1);

		ChartModel textItem = dataset.getPageView();

		// The total is the plain sum of values, while each label's ratio below uses the absolute
		// value of its own point.
		double total = 0;
		for (int i = 0; i < values.length; i++) {
			double vj = values[i];
			total += vj;
		}

		// Bounds are taken before any label is placed and are shared by every leader line; the
		// path is released once measured.
		PathBuilder outline = outlinePath();
		Rect original = PathUtil.getBounds(outline);
		outline.release();

		for (int i = 0; i < slices.length; i++) {
			ArcShape slice = slices[i];
			if (slice != null && slice.getLabel().length() >= 1) {
				CellGraphics d = slice.getEffect();
				RenderOptions owner = d.getSource().getSeries();
				Label nj = d.getCalloutRenderer();

				// With values 30 and 10, the first label gets a ratio of 30 / 40 = 0.75; a zero
				// total gives 0 instead of dividing.
				double ratio = (total == 0 ? 0 : Math.abs(d.getNumericValue()) / total);

				Size2 sz;
				// Horizontal gap is 20% of the text item's width, or 17.5% for the wide format;
				// padding is its height.
				float gap = textItem.getWidth() * .2f;
				if (nj.getFormat().isWide())
					gap = textItem.getWidth() * .175f;
				float padding = textItem.getHeight();

				sz = LabelLayout.measure(canvas, textItem.getBorderBar(), owner.getParentIndex(),
						d.indexInParent(), ratio, gap, padding, 0.0);
				Rect.empty();
				int labelAlignment = nj.getType();

				float sliceAngle;
				Point p;
				// The callout type picks the anchor: 1 centres the label on the point a quarter
				// along the arc, 3 and 9 use special offsets, and any other type uses the midpoint
				// moved by moveLabel.
				switch (labelAlignment) {
				case 1: {
					float[] angleOut = new float[] { 0 };
					p = slice.pointAt(.25f, angleOut);
					sliceAngle = angleOut[0];

					p.setX(p.getX()
							- sz.getWidth() / 2);
					p.setY(p.getY()
							- sz.getHeight() / 2);
					break;
				}
				case 3: {
					float[] angleOut = new float[] { 0 };
					p = slice.pointAt(.5f, angleOut);
					sliceAngle = angleOut[0];
					double angle = sliceAngle * Math.PI / 180;
					// On the right half the label is pulled left by width * cos, and on the lower
					// half up by height * sin. At 45 degrees both shifts are about 0.707 of the
					// size; at 0 the label moves a full width left and not at all up.
					if ((sliceAngle > 270) || (sliceAngle < 90)) {
						p.setX(p.getX()
								- (float) (sz.getWidth() * Math.cos(angle)));
					}
					if ((sliceAngle > 0) && (sliceAngle < 180)) {
						p.setY(p.getY()
								- (float) (sz.getHeight() * Math.sin(angle)));
					}
					break;
				}
				case 9: {
					// Scales how far the custom offset spreads the label horizontally; at rotation
					// 0 the label keeps the x of the plain midpoint label.
					float rotationSin = (float) Math.sin(textItem.getRotationX() * Math.PI / 180);
					int ofX = (nj.getFormat().isEnabled()) ? 0 : nj.getFormat().getX();
					float ofY = (nj.getFormat().isAutoHeight()) ? 0
							: nj.getFormat().getY() / 500f;

					float[] angleOut = new float[] { 0 };
					// A custom Y of 100 gives ofY = 0.2, so the point is taken at 0.6 of the arc
					// instead of 0.5.
					p = slice.pointAt(ofY / 2 + .5f, ofX, angleOut);
					sliceAngle = angleOut[0];
					Point[] pArray = new Point[] { p };
					moveLabel(slice, pArray, sliceAngle, sz);
					p = pArray[0];

					// blend relative to the pie's center by the text rotation
					float centerX = getX() + getWidth() / 2;
					float centerY = getY() + getHeight() / 2;
					p.setX(p.getX() - centerX);
					p.setY(p.getY() - centerY);
					Point mid = labelPoint(slice, sz);
					mid.setX(mid.getX() - centerX);
					mid.setY(mid.getY() - centerY);
					// Working relative to the pie's centre, x moves from the plain label's x
					// toward the offset label's x by rotationSin: half way when it is 0.5.
					p.setX(mid.getX() + (p.getX() - mid.getX()) * rotationSin);
					// Applies only with a negative custom Y on a slice whose radii entry is zero;
					// the label moves further from the centre vertically by depth * rotationSin.
					if (nj.getFormat().getY() < 0 && radii[slice.getEffect().indexInParent()] == 0) {
						p.setY(p.getY() < 0 ? p.getY() - slice.getDepth() * rotationSin
								: p.getY() + slice.getDepth() * rotationSin);
					}
					p.setX(p.getX() + centerX);
					p.setY(p.getY() + centerY);
					break;
				}
				default: {
					float[] angle = new float[] { 0 };
					p = slice.pointAt(.5f, angle);
					sliceAngle = angle[0];
					Point[] pArray = new Point[] { p };
					moveLabel(slice, pArray, sliceAngle, sz);
					p = pArray[0];
				}
				}
				Rect labelRect = new Rect(p, sz);
				LabelLayout.draw(canvas, textItem, owner.getParentIndex(), d.indexInParent(), ratio, labelRect, 0.0);

				// Leader lines are drawn only for type-9 labels and only when the series' left
				// panel is visible.
				if (owner.getLeftPanel().isVisible() && nj.getType() == 9) {
					float[] angle = new float[] { sliceAngle };
					Point slicePoint = slice.pointAt(.5f, angle);
					// As in moveLabel, points in the lower half are moved down by the depth to
					// reach the pie's side.
					if (angle[0] >= 0 && angle[0] <= 180)
						slicePoint.setY(slicePoint.getY() + slice.getDepth());
					drawLeaderLine(canvas, original, slice, owner.getLeftPanel(),
							labelRect, slicePoint);
				}
			}
		}
	}

	public void setFill(Color backColor) {
	}

	protected void releaseSlices(boolean isRelease) {
		// finalized makes this act once; isRelease decides whether that single call disposes the
		// slices.
		if (!finalized) {
			if (isRelease && slices != null) {
				for (ArcShape slice : slices) {
					slice.dispose();
				}
			}
			finalized = true;
		}
	}

	public void setValues(double[] values) {
		this.values = values;
	}

	public void setRadii(float[] radii) {
		this.radii = radii;
	}

	public double[] getValues() {
		return values;
	}

	public PointSet getDataset() {
		return dataset;
	}

	protected ArcShape createExplodedSlice(float x, float y, float width, float height,
			float rInner, float angle, float sweep, Color color, int styleIndex,
			int projects, float scale, CellGraphics d) {
		// Exploded slices are drawn in a shaded colour. The CellGraphics is attached after
		// construction, not passed to the constructor as in createSlice.
		color = ColorShader.shade(color, ColorShader.shadeStep);
		ArcShape shape = new ArcShape(x, y, width, height, rInner, angle % 360,
				sweep, color, styleIndex, projects, scale);
		shape.setEffect(d);
		return shape;
	}

	protected void drawOrdered(Canvas g) {
		ArrayList agree = new ArrayList();

		// slices are painted in order of their position, back to front
		for (int i = 0; i < slices.length; i++) {
			ListUtil.add(agree, slices[i]);
		}
		// split a first slice that wraps around the back
		if ((slices[0].getStartAngle() > 90)
				&& (slices[0].getStartAngle() <= 270)
				&& ((slices[0].getStartAngle() + slices[0].getSweepAngle()) > 450)) {
			// The first slice (the one crossing 270 in buildSlices) starts in (90, 270] and runs
			// past 450, so it wraps through the front. It is split at 0, and the second part, if
			// not empty, goes right after it.
			ArcShape s = (ArcShape) agree.get(0);
			ArcShape[] parts = s.splitAt(0);
			agree.set(0, parts[0]);
			if (parts[1].getSweepAngle() > 0)
			{
				agree.add(1, parts[1]);
			}
		} else if (((slices[0].getStartAngle() > 270) && ((slices[0].getStartAngle() + slices[0]
				.getSweepAngle()) > 450))
				|| ((slices[0].getStartAngle() < 90) && ((slices[0].getStartAngle() + slices[0]
						.getSweepAngle()) > 270))) {
			// Otherwise a slice that wraps past 270 or 450 is split at 180. The part after the
			// split is painted first, and the part before it, if not empty, goes last.
			ArcShape s = (ArcShape) agree.get(0);
			ArcShape[] parts = s.splitAt(180);
			agree.set(0, parts[1]);
			if (parts[0].getSweepAngle() > 0)
			{
				ListUtil.add(agree, (Object) parts[0]);
			}
		}

		(((ArcShape) agree.get(0))).paintArc(g);

		// Two indices close in from both ends, and each step paints the slice that lies farther
		// from 90 degrees (straight down, the front), so nearer slices cover farther ones.
		int i = 1;
		int j = agree.size() - 1;
		while (i < j) {
			ArcShape s = ((ArcShape) agree.get(j));
			float jangle = s.getStartAngle();
			// Distance of the right-hand slice's start past 90; values outside [0, 180] count as
			// 0.
			jangle -= 90;
			if ((jangle > 180) || (jangle < 0))
				jangle = 0;
			ArcShape s1 = ((ArcShape) agree.get(i));
			// Distance of the left-hand slice's end before 90, taken modulo 360. For example, an
			// end of 300 gives 150, which beats a right-hand start of 200 (110), so the left slice
			// is painted first.
			float iangleS = (450 - s1.getEndAngle()) % 360;
			if ((iangleS > 180) || (iangleS < 0))
				iangleS = 0;
			if (iangleS >= jangle) {
				s1.paintArc(g);
				i++;
			} else if (iangleS < jangle) {
				s.paintArc(g);
				j--;
			}
		}
		// When the indices meet, the one middle slice is still unpainted.
		if (i == j)
			((ArcShape) agree.get(j)).paintArc(g);
	}

	public float getWidth() {
		return width;
	}

	protected void drawFills(Canvas g) {
		for (int i = 0; i < slices.length; i++) {
			slices[i].paintFill(g);
		}
	}

	public float getHeight() {
		return height;
	}

	protected void drawBorders(Canvas g) {
		for (int i = 0; i < slices.length; i++) {
			slices[i].paintBorder(g);
		}
	}

	public float getY() {
		return y;
	}

	public float getX() {
		return x;
	}

	@Override
	protected void finalize() {
		releaseSlices(false);
	}

	ArcShape[] getSlices() {
		return slices;
	}

	protected Rect getBounds() {
		// Union of all slice bounds; at least one slice must exist.
		Rect bounds = slices[0].getBounds();
		for (int i = 1; i < slices.length; i++) {
			bounds = Rect.union(bounds, slices[i].getBounds());
		}
		return bounds;
	}

	protected Size2 getSliceSize() {
		// Dividing by (1 + largest offset) leaves room for exploded slices: a width of 200 with a
		// largest offset of 0.25 gives a slice 160 wide. Only the height is reduced by the hole.
		float nonholeRatio = 1 - holeRatio;
		float maxRadius = width / (getMaxRadius() + 1);
		float maxRadiusY = (height / (getMaxRadius() + 1)) * nonholeRatio;
		return new Size2(maxRadius, maxRadiusY);
	}

	protected float getInnerRadius() {
		// Height of 100, no offsets and a hole ratio of 0.5 give an inner radius of 50, matching a
		// slice height of 50.
		return (height / (getMaxRadius() + 1)) * holeRatio;
	}

	protected Size2 getExtraSize() {
		// Extra room is the slice size times the largest offset: 160 * 0.25 = 40, which with the
		// 160 fills the width of 200.
		float more = getMaxRadius();
		float moreW = this.getSliceSize().getWidth()
				* more;
		float moreH = this.getSliceSize().getHeight()
				* more;
		return new Size2(moreW, moreH);
	}

	protected float getMaxRadius() {
		// Only entries that have a matching value count, and the maximum starts at 0, so an empty
		// or all-negative radii gives 0.
		float maxRadius = 0;
		for (int i = 0; (i < radii.length) && (i < values.length); i++) {
			if (radii[i] > maxRadius)
				maxRadius = radii[i];
		}
		return maxRadius;
	}

	protected void buildSlices() {
		// Makes one slice per value. Each slice's sweep is its share of 360 degrees, and it starts
		// where the previous one ended, beginning at startAngle.
		double total = 0;

		for (int i = 0; i < values.length; i++) {
			double vj = values[i];
			total += vj;
		}

		// compute radius offset size
		Size2 sliceSize = this.getSliceSize();
		Size2 moreSize = getExtraSize();

		int lastRadiusIndex = radii.length - 1;
		getMaxRadius();

		ArrayList al = new ArrayList();
		sliceIndices.clear();

		float radius;
		float rangle;
		double angle = startAngle;

		double weight;
		// slices from the one crossing 270 degrees on are inserted at the
		// front of the list
		int si = -1; // last insert index at the front
		int radiusIndex = 0;
		int colorIndex = 0;
		for (int i = 0; i < values.length; i++) {
			// A zero total gives every slice a zero sweep instead of dividing by zero.
			weight = (total == 0 ? 0 : values[i] / total);
			double sweepAngle = weight * 360;

			// adjust ring size
			radius = radii[radiusIndex];
			rangle = radii[radiusIndex];
			// A positive entry becomes an x/y shift along the slice's middle angle; a zero entry
			// leaves the slice in place.
			if (radius > 0) {
				Size2 offset = sliceOffset((float) (angle + sweepAngle / 2.0), radii[radiusIndex]);
				radius = offset.getWidth();
				rangle = offset.getHeight();
			}

			ArcShape slice;
			// Both branches place the oval at the box corner plus half the extra room plus the
			// slice's shift, and look up the data item only when the dataset has that index.
			if (i == explodedIndex) {
				CellGraphics d = null;
				if (dataset != null && i < dataset.getCount())
					d = dataset.getItem(i);
				slice = createExplodedSlice(radius + (x
						+ moreSize.getWidth() / 2), rangle + (y
						+ moreSize.getHeight() / 2), sliceSize.getWidth(),
						sliceSize.getHeight(), getInnerRadius(), (float) (angle % 360),
						(float) sweepAngle, sliceFills[colorIndex],
						labelMode, sliceCount, labelScale, d);
			} else {
				CellGraphics d = null;
				if (dataset != null && i < dataset.getCount())
					d = dataset.getItem(i);
				slice = createSlice(radius + (x
						+ moreSize.getWidth() / 2), rangle + (y
						+ moreSize.getHeight() / 2), sliceSize.getWidth(),
						sliceSize.getHeight(), getInnerRadius(), (float) (angle % 360),
						(float) sweepAngle, sliceFills[colorIndex],
						labelMode, sliceCount, labelScale, d);
			}
			// labels, when given, must be at least as long as values, or this throws.
			slice.setLabel(labels != null ? labels[i] : "");
			// The slice that crosses 270 and every later slice are inserted one after another at
			// the front, and sliceIndices follows the same order. From 0 with values 50, 30 and 20
			// (sweeps 180, 108 and 72), slice 1 crosses 270, so the order becomes 1, 2, 0.
			if ((si > -1)
					|| ((angle <= 270) && (angle + sweepAngle > 270))
					|| ((angle >= 270) && ((angle + sweepAngle) > (360 + 270)))
					) {
				si++;
				al.add(si, slice);
				sliceIndices.add(si, Integer.valueOf(i));
			} else {
				ListUtil.add(al, slice);
				ListUtil.add(sliceIndices, Integer.valueOf(i));
			}
			if (radiusIndex < lastRadiusIndex)
				radiusIndex++;
			colorIndex++;
			if (colorIndex >= sliceFills.length) {
				colorIndex = 0;
			}
			// The running angle wraps only once it exceeds 360; exactly 360 is kept and
			// createSlice reduces it to 0.
			angle += sweepAngle;
			if (angle > 360) {
				angle -= 360;
			}
		}
		// turn vector into array
		slices = new ArcShape[al.size()];
		// The array keeps the front-inserted order, which drawOrdered relies on for its first
		// slice.
		for (int i = 0; i < al.size(); i++) {
			slices[i] = (ArcShape) al.get(i);
		}
	}
}
