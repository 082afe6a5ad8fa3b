/*
 * Paints a shape element by feeding fixed static tables and four adjustment values into a
 * ChartModel2, which a ChartRenderer draws at the element's position, size and rotation. The
 * element's text is painted afterwards. Canvas state is saved before the hint is set and restored
 * last, so changes made while painting do not leak to later painting.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;

import java.util.ArrayList;
import java.util.Iterator;

class PlotAreaLayout extends ShapeRenderer {
	static ArcPoint[] outlinePoints = {new ArcPoint(0, 0),
			new ArcPoint(21600, 0), new ArcPoint(21600, 21600),
			new ArcPoint(0, 21600), new ArcPoint(0, 0),
			new ArcPoint(-2147483648, -2147483647),
			new ArcPoint(-2147483646, -2147483645)};

	static int[] rectTypes = {4, 24576, 32768, 1, 43520, 32768};

	static ArcPoint[] diamondVertices = {new ArcPoint(10800, 0), new ArcPoint(0, 10800),
			new ArcPoint(10800, 21600), new ArcPoint(21600, 10800),
			new ArcPoint(-2147483648, -2147483647)};

	static GuideFormula[] optionRecords = { new GuideFormula(8192, 327, 0, 0),
			new GuideFormula(8192, 328, 0, 0),
			new GuideFormula(8192, 329, 0, 0),
			new GuideFormula(8192, 330, 0, 0),
			new GuideFormula(8192, 331, 0, 0),
			new GuideFormula(8192, 332, 0, 0),
			new GuideFormula(8192, 333, 0, 0),
			new GuideFormula(8192, 334, 0, 0)};

	static ChartBounds[] boundsArray = {new ChartBounds(0, 0, 21600, 21600)};
	/**
	 * Instance copy of the four adjustment values; paintAll replaces it only when the element has
	 * pattern items, and otherwise passes it to the model unchanged.
	 */
	private int[] defaultPositions = {-1800, 24300, -1800, 4050};

	PlotAreaLayout(Canvas canvas, float x, float y,
			ShapeNode2 shapeNode) {
		super(canvas, x, y, shapeNode);
	}

	@Override
	void paintAll() {
		// Position and size are truncated to whole numbers, so 10.9 becomes 10, both for the
		// bounds rect and for the renderer.
		int left = (int) this.element.getPosX();
		int top = (int) this.element.getPosY();
		int width = (int) this.element.getWidth();
		int height = (int) this.element.getHeight();

		Rect bounds = new Rect(left, top, width, height);
		GraphicsState savedState = this.canvas.getState();

		this.canvas.setHint(4, true);
		ArrayList properties = this.element.pattern.items;
		if (properties.size() > 0) {
			// Each paint starts again from the defaults, so ids 327 to 330 set only the values
			// they name. When an id appears twice the later item wins, and any other id is
			// ignored.
			int adj1 = -1800;
			int adj2 = 24300;
			int adj3 = -1800;
			int adj4 = 4050;

			Iterator iterator = properties.iterator();
			while (iterator.hasNext()) {
				PathEntry property = (PathEntry) iterator
						.next();
				if (property.getId() == 327)
					adj1 = NumberParser.toInt(property.getValue());
				if (property.getId() == 328)
					adj2 = NumberParser.toInt(property.getValue());
				if (property.getId() == 329)
					adj3 = NumberParser.toInt(property.getValue());
				if (property.getId() == 330) {
					adj4 = NumberParser.toInt(property.getValue());
				}
			}
			this.defaultPositions = new int[] { adj1, adj2, adj3, adj4 };
		}
		ChartModel2 model = new ChartModel2(
				outlinePoints, rectTypes, optionRecords,
				this.defaultPositions, boundsArray, 21600,
				21600, -2147483648, -2147483648,
				diamondVertices);
		// When the child helper has no colour it is set to white on the element itself, before its
		// colour is read for the renderer below.
		if (this.element.getChildHelper()
				.isUnset()) {
			this.element.getChildHelper()
					.setColor(Color.white());

		}
		ChartRenderer renderer = new ChartRenderer(
				180, left, top, width, height, this.element
						.getSpacingHelper().getColor(),
				this.element.getSpacingHelper().getWidth(), this.element
						.getChildHelper().getColor(), model);

		renderer.setScale(this.element.getRotation());
		renderer.draw(this.canvas, this.element, bounds);

		super.paintText();

		this.canvas.restoreState(savedState);
	}
}
