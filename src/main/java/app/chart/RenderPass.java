/*
 * Paints one shape element by turning up to three adjustment entries into a width array and
 * combining it with the static tables into a ChartModel2 on a 21600 grid. That model goes to a
 * ChartRenderer along with the element's bounds, colors and rotation. Canvas state is saved before
 * drawing and restored after the element's text is painted.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;

/**
 * The static tables are passed unchanged to ChartModel2 together with widths, on a 21600 by 21600
 * grid.
 */
class RenderPass extends ShapeRenderer {

	/**
	 * Instance field that paintAll reads when it builds the model; with no adjustment entries it
	 * keeps whatever an earlier call assigned, which is the defaults on a fresh instance.
	 */
	private int[] widths = new int[] { 13000, 19400, 7200 };
	/**
	 * The static tables are shared by every instance and are never written in this class.
	 */
	static ArcPoint[] arcPoints =
	  new ArcPoint[] {
	    new ArcPoint(0, -2147483626),
	    new ArcPoint(-2147483646, -2147483631),
	    new ArcPoint(0, -2147483629),
	    new ArcPoint(-2147483646, -2147483630),
	    new ArcPoint(21600, -2147483633)};

	static ChartBounds[] panelRanges =
	  new ChartBounds[] {
	    new ChartBounds(2900, -2147483628, 18700, -2147483627)};
	
	static GuideFormula[] segments =
	  new GuideFormula[] {
	    new GuideFormula(8192, 327, 0, 0),
	    new GuideFormula(8192, 328, 0, 0),
	    new GuideFormula(8192, 329, 0, 0),
	    new GuideFormula(32768, 21600, 0, 328),
	    new GuideFormula(8192, 329, 0, 0),
	    new GuideFormula(24576, 327, 1027, 0),
	    new GuideFormula(57344, 328, 328, 1031),
	    new GuideFormula(8192, 327, 21600, 0),
	    new GuideFormula(24576, 1033, 1030, 0),
	    new GuideFormula(8193, 1029, 1, 2),
	    new GuideFormula(40975, 1028, 21600, 1033),
	    new GuideFormula(24576, 1034, 1033, 0),
	    new GuideFormula(24591, 1030, 1029, 21600),
	    new GuideFormula(32768, 21600, 0, 1036),
	    new GuideFormula(24576, 1029, 1030, 0),
	    new GuideFormula(8193, 1038, 1, 2),
	    new GuideFormula(24576, 1035, 1030, 0),
	    new GuideFormula(40960, 1035, 0, 1027),
	    new GuideFormula(24576, 1040, 1027, 0),
	    new GuideFormula(24576, 1039, 1033, 0),
	    new GuideFormula(8193, 327, 2, 7),
	    new GuideFormula(40960, 328, 0, 1044),
	    new GuideFormula(8193, 1030, 1, 2)};

	 static int[] segmentTypes =
	  new int[] {42244, 1, 41732, 1, 24576, 32770, 42244, 4, 41732, 24576, 32768};
	 static ArcPoint[] boundaryRanges =
	  new ArcPoint[] {
	    new ArcPoint(-21600, 0),
	    new ArcPoint(21600, -2147483643),
	    new ArcPoint(0, 0),
	    new ArcPoint(21600, -2147483639),
	    new ArcPoint(21600, -2147483640),
	    new ArcPoint(-21600, -2147483642),
	    new ArcPoint(21600, -2147483634),
	    new ArcPoint(21600, -2147483640),
	    new ArcPoint(0, -2147483642),
	    new ArcPoint(0, 0),
	    new ArcPoint(-21600, 0),
	    new ArcPoint(21600, -2147483643),
	    new ArcPoint(-2147483636, -2147483633),
	    new ArcPoint(-2147483646, -2147483637),
	    new ArcPoint(-2147483646, -2147483631),
	    new ArcPoint(0, -2147483629),
	    new ArcPoint(-2147483646, -2147483630),
	    new ArcPoint(-2147483646, -2147483632),
	    new ArcPoint(-21600, -2147483642),
	    new ArcPoint(21600, -2147483634),
	    new ArcPoint(-2147483646, -2147483632),
	    new ArcPoint(-2147483636, -2147483633)};

	RenderPass(Canvas g, float p1x, float p1y, ShapeNode2 shape) {
		super(g, p1x, p1y, shape);
	}

	@Override
	void paintAll() {

		// Position and size are truncated to ints, so 10.7 becomes 10, both for the Rect passed to
		// draw and for the ChartRenderer.
		int x = (int) this.element.getPosX();
		int y = (int) this.element.getPosY();
		int width = (int) this.element.getWidth();
		int height = (int) this.element.getHeight();
		Rect aa = new Rect(x, y, width, height);

		GraphicsState sx = this.canvas.saveState();

		this.canvas.setHint(4, true);

		int svh = 0;

		// Adjustment values keyed 327, 328 and 329 override the default widths
		if (this.element.pattern.items.size() > 0) {
			// Dispatch is on the entry count; counts above three reset the widths to the defaults.
			switch (this.element.pattern.items.size()) {
			case (1) : {

				// A single entry replaces the slot its key names: key 328 with a value parsing to
				// 20000 gives {13000, 20000, 7200}.
				if (((PathEntry) this.element.pattern.items.get(0)).getKey() == 327) {
					svh = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(0)).getValue());
					this.widths = new int[] { svh, 19400, 7200 };

				} else if (((PathEntry) this.element.pattern.items.get(0)).getKey() == 328) {
					svh = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(0)).getValue());
					this.widths = new int[] { 13000, svh, 7200 };
				} else {
					// Any key other than 327 or 328, not only 329, lands in the third slot.
					svh = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(0)).getValue());
					this.widths = new int[] { 13000, 19400, svh };
				}
			}

				break;
			case (2) : {

				// Two entries must come in ascending key order; keys 329 then 327, for example,
				// match no branch.
				if ((((PathEntry) this.element.pattern.items.get(0)).getKey() == 327)
						&& (((PathEntry) this.element.pattern.items.get(1)).getKey() == 328)) {
					svh = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(0)).getValue());
					int svk = NumberParser.toInt(((PathEntry) this.element.pattern.items
							.get(1)).getValue());
					this.widths = new int[] { svh, svk, 7200 };
				} else if ((((PathEntry) this.element.pattern.items
						.get(0)).getKey() == 327)
						&& (((PathEntry) this.element.pattern.items
								.get(1)).getKey() == 329)) {
					svh = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(0)).getValue());
					int svk = NumberParser.toInt(((PathEntry) this.element.pattern.items
							.get(1)).getValue());
					this.widths = new int[] { svh, 19400, svk };
				} else if ((((PathEntry) this.element.pattern.items
						.get(0)).getKey() == 328)
						&& ((PathEntry) this.element.pattern.items
								.get(1)).getKey() == 329) {
					svh = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(0)).getValue());
					int svk = NumberParser.toInt(((PathEntry) this.element.pattern.items
							.get(1)).getValue());
					this.widths = new int[] { 13000, svh, svk };
				} else {
					// Unmatched pairs zero all three widths rather than keep the defaults.
					this.widths = new int[] { 0, 0, 0 };
				}

			}
				break;
			case (3) : {
				// With three entries the keys are ignored and the values fill the slots in list
				// order.
				svh = NumberParser.toInt(((PathEntry) this.element.pattern.items.get(0)).getValue());
				int svk = NumberParser.toInt(((PathEntry) this.element.pattern.items
						.get(1)).getValue());
				int svs = NumberParser.toInt(((PathEntry) this.element.pattern.items
						.get(2)).getValue());
				this.widths = new int[] { svh, svk, svs };

			}
				break;
			default : {
				this.widths = new int[] { 13000, 19400, 7200 };
			}
			}

		}

		// The model is rebuilt on every paint so it picks up the widths chosen above.
		ChartModel2 shape =
				new ChartModel2(
						boundaryRanges,
						segmentTypes,
						segments,
						widths,
						panelRanges,
						21600,
						21600,
					 -2147483648,
				 	 -2147483648,
						arcPoints);

		// An unset fill color becomes white here, before the renderer reads it below.
		if (this.element.getChildHelper().isUnset()) {
			this.element
					.getChildHelper()
					.setColor(
						Color.white());
		}

		// Stroke color and width come from the spacing helper, and the fill comes from the child
		// helper.
		ChartRenderer sh =
			new ChartRenderer(
				103,
				x,
				y,
				width,
				height,
				 this.element.getSpacingHelper().getColor(),
				 this.element.getSpacingHelper()
					.getWidth(),
				 this.element.getChildHelper().getColor(),
				shape);
		
		sh.setRotation(this.element.getRotation());
		// The shape is drawn before paintText so the text lands on top of it.
		sh.draw(this.canvas, this.element, aa);
		super.paintText();
		// Restores the state saved at the start, after both the shape and the text have been
		// painted.
		this.canvas.restoreState(sx);

	}

}
