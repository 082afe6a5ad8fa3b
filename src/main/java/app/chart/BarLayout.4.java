/*
 * Lays out chart bars and draws line runs onto a Canvas. layoutBars and layoutStackedBars are the
 * entry points, and each sends a category axis of type 2 to a date variant. The date variants
 * place each category by its unit distance from the axis minimum rather than by its index. Every
 * bar is drawn through prepareSegment, with a state value passed from call to call in a
 * one-element array. Label anchors are gathered as [cellIndex, item, point] triples and handed to
 * applyBounds. drawSegments splits a point list into runs wherever tested points cross the bounds,
 * and wide runs go through plotScaledSegment, which lowers the curve tension as the coordinate
 * range grows.
 */
package app.chart;

import app.image.codec.Brush;
import app.chart.common.util.BuilderStrings;
import app.chart.common.util.NumberParser;
import app.chart.common.util.collections.ListUtil;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods, so the only state between calls is what the canvas and the passed
 * lists carry.
 */
final class BarLayout {
	// Draws the line in runs, splitting it where it passes in and out of the bounds
	private static void drawSegments(Canvas canvas, Brush brush, List points, Bounds bounds, int start, int end, ArrayList skipped, Cell cell) {
		// A list of fewer than three points is drawn whole, as a polyline, or through
		// drawSegmentRun with the cell's group when the cell uses point styles.
		if(points.size() < 3) {
			Point[] all = BarLayout.toRectArray(points);
			if(!cell.usesPointStyles()) {
				if(all.length <= 2) {
					canvas.drawPolyline(brush, all);
					return;
				}
				canvas.drawCurve(brush, all, 0.5f);
				return;
			}
			BarLayout.drawSegmentRun(canvas, cell.getGroup(), all, 0.5f, start, end, skipped);
			return;
		}
		// run holds the points gathered since the last flush. index is the data index of the
		// newest point and steps over values in skipped. inside and outside are 0/1 flags telling
		// whether any tested point of the current run lay in or out of bounds.
		ArrayList run = new ArrayList();
		int index = start;
		int inside = 0;
		int outside = 0;
		int pos;
		for(pos = 0; pos < points.size(); ++pos) {
			Point point = (Point)points.get(pos);
			ListUtil.add(run, point);
			// Each added point after a run's first advances index to the next value not in
			// skipped, so a start of 4 with skipped {5,6} gives 7. A run holding a single point
			// records index as its start instead.
			if(run.size() != 1) {
				do {
					++index;
				}
				while(skipped.contains(index));
			}
			else {
				start = index;
			}
			// Slopes and rises of the last two steps are compared. A point reaches the bounds test
			// only with a slope magnitude of at least 2 and a rise ratio of at least 8, so rises 1
			// then 10 at slope 5 pass. Float division does not throw: a vertical step gives an
			// infinite or NaN slope, and NaN fails both comparisons, so that point is tested.
			if(run.size() >= 3) {
				Point beforePrevious = (Point)run.get(run.size() - 3);
				Point previous = (Point)run.get(run.size() - 2);
				float slope = (previous.getY() - beforePrevious.getY()) / (previous.getX() - beforePrevious.getX());
				float nextSlope = (point.getY() - previous.getY()) / (point.getX() - previous.getX());
				float rise = previous.getY() - beforePrevious.getY();
				float nextRise = point.getY() - previous.getY();
				Math.abs(Math.abs(nextSlope) - Math.abs(slope));
				// Only a steep jump is checked against the bounds
				if(Math.abs(nextSlope) < 2f || nextRise / rise < 8f) {
					// A skipped point stays in run but leaves the inside and outside flags
					// untouched.
					continue;
				}
			}
			// The first two points of a run are always tested, since the slope check needs three.
			boolean isInside = LineDrawer.isInside(point, bounds);
			if(isInside) {
				// When a point comes back inside after an outside one, the inside points that
				// follow are pulled into run. pos is then stepped back one, so the for loop's
				// increment lands on the first point not yet consumed.
				if(outside != 0) {
					// split is the run position of the point before the current one, so a run of 5
					// gives split 3.
					int split = run.size() - 1 - 1;
					++pos;
					while(pos < points.size()) {
						Point next = (Point)points.get(pos);
						if(!LineDrawer.isInside(next, bounds)) {
							break;
						}
						ListUtil.add(run, next);
						++pos;
					}
					--pos;
					flush: {
						// With split nonzero, the part before split is drawn at tension 0.5 and
						// the rest goes through plotScaledSegment at 0.3, its data indices
						// starting at start + split. A two-point run or a split of 0 sends the
						// whole run through plotScaledSegment. Any other run of two or fewer
						// leaves the block without drawing or resetting.
						if(run.size() != 2 && split != 0) {
							if(run.size() <= 2) {
								break flush;
							}
							Point[] head = BarLayout.toRectSubArray(run, 0, split);
							if(!cell.usesPointStyles()) {
								if(head.length <= 2) {
									canvas.drawPolyline(brush, head);
								}
								else {
									canvas.drawCurve(brush, head, 0.5f);
								}
							}
							else {
								BarLayout.drawSegmentRun(canvas, cell.getGroup(), head, 0.5f, start, start + split, skipped);
							}
							BarLayout.plotScaledSegment(canvas, brush, BarLayout.toRectSubArray(run, split, run.size() - 1), 0.3f, split + start, index, skipped, cell);
						}
						else {
							BarLayout.plotScaledSegment(canvas, brush, BarLayout.toRectArray(run), 0.3f, start, index, skipped, cell);
						}
						// After a flush, run restarts from the current point, with index as its
						// start and both flags cleared.
						run.clear();
						ListUtil.add(run, point);
						start = index;
						outside = 0;
						inside = 0;
					}
				}
			}
			else if(inside != 0) {
				// Leaving bounds after an inside point flushes the whole run at tension 0.3,
				// covering data indices start to index.
				Point[] whole = BarLayout.toRectArray(run);
				BarLayout.plotScaledSegment(canvas, brush, whole, 0.3f, start, index, skipped, cell);
				run.clear();
				ListUtil.add(run, point);
				start = index;
				outside = 0;
				inside = 0;
			}
			// The flags are set after any flush, so they describe the new run.
			if(isInside) {
				inside = 1;
			}
			else {
				outside = 1;
			}
		}
		// A leftover run of two or more points is drawn at the scaled tension if any tested point
		// was inside, and as a plain path otherwise. A single leftover point is not drawn.
		if(run.size() > 1) {
			Point[] rest = BarLayout.toRectArray(run);
			if(inside != 0) {
				BarLayout.plotScaledSegment(canvas, brush, rest, 0.3f, start, index, skipped, cell);
				return;
			}
			if(!cell.usesPointStyles()) {
				if(rest.length <= 2) {
					canvas.drawPolyline(brush, rest);
					return;
				}
				canvas.drawCurve(brush, rest, 0.5f);
				return;
			}
			BarLayout.drawSegmentRun(canvas, cell.getGroup(), rest, 0.5f, start, index, skipped);
		}
	}

	/**
	 * Finds the bounding box of points to choose a curve tension, then draws like the unscaled
	 * paths. Two or fewer points become a polyline, where the tension is unused. Point-styled
	 * cells go to drawSegmentRun with the start..end index range and skipped. An empty array
	 * leaves the box at 0.
	 */
	private static void plotScaledSegment(Canvas canvas, Brush brush, Point[] points, float factor, int start, int end, ArrayList skipped, Cell cell) {
		float minX = 0f;
		float maxX = 0f;
		float minY = 0f;
		float maxY = 0f;
		for(int k = 0; k < points.length; ++k) {
			if(k == 0) {
				minX = points[k].getX();
				minY = points[k].getY();
				maxY = minY;
				maxX = minX;
			}
			else {
				if(points[k].getX() < minX) {
					minX = points[k].getX();
				}
				if(points[k].getX() > maxX) {
					maxX = points[k].getX();
				}
				if(points[k].getY() < minY) {
					minY = points[k].getY();
				}
				if(points[k].getY() > maxY) {
					maxY = points[k].getY();
				}
			}
		}
		// The larger of the two values that MathUtil.magnitude returns for the width and the
		// height decides the scaling.
		int xOrder = MathUtil.magnitude(maxX - minX);
		int order = MathUtil.magnitude(maxY - minY);
		if(xOrder > order) {
			order = xOrder;
		}
		// Scale the factor down for large coordinate ranges
		float scaled = order <= 4 ? factor : ((float)Math.pow(10.0, 4 - order)) * factor;
		// For example, order 6 with factor 0.3 gives 0.3 × 10^-2 = 0.003, while an order of 4 or
		// less keeps 0.3.
		if(!cell.usesPointStyles()) {
			if(points.length <= 2) {
				canvas.drawPolyline(brush, points);
				return;
			}
			canvas.drawCurve(brush, points, scaled);
			return;
		}
		BarLayout.drawSegmentRun(canvas, cell.getGroup(), points, scaled, start, end, skipped);
	}

	/**
	 * Draws stacked bars, one column per category slot, for count slots. Date category axes go to
	 * layoutStackedDateBars, along with the baseY and base values computed here.
	 */
	static void layoutStackedBars(Canvas canvas, AxisSpec spec, double origin, int count) {
		CellList cellList = spec.getCellList();
		Axis valueAxis = spec.getValueAxis();
		Axis categoryAxis = spec.getCategoryAxis();
		ArrayList cells = cellList.getCells();
		double baseValue = 0.0;
		double edgeValue = 0.0;
		// A result of 1 makes the axis minimum the base and 2 makes the maximum the base. Anything
		// else leaves the base at 0.
		int baseEdge = AngleUtil.findBaseEdge(cells, valueAxis);
		if(baseEdge == 1) {
			baseValue = valueAxis.getMin();
		}
		else if(baseEdge == 2) {
			baseValue = valueAxis.getMax();
		}
		if(spec.getValueAxis().isReversed()) {
			edgeValue = valueAxis.getMax();
		}
		else {
			edgeValue = valueAxis.getMin();
		}
		// For example, with min 0, max 100, no reversal and baseEdge 2, the base is 100 and the
		// edge is 0, so baseY = bottom - height, the top of the plot area. With baseEdge 0, base
		// and edge are both 0, so baseY is the bottom.
		float baseY = spec.getPlotArea().getBottom() - ((float)Math.abs((edgeValue - baseValue) / (float)(valueAxis.getMax() - valueAxis.getMin()))) * spec.getPlotArea().getHeight();
		if(categoryAxis.getType() == 2) {
			BarLayout.layoutStackedDateBars(canvas, spec, baseY, origin, baseEdge, baseValue);
			return;
		}
		ArrayList anchors = new ArrayList();
		// Bar width is requested for one series because stacked series share a column. Half the
		// padding, barWidthPercent of barWidth, shifts the column in from the slot's left edge.
		float slotWidth = spec.getPlotArea().getWidth() / count;
		double max = valueAxis.isLogarithmic() ? MathUtil.toLogScale(valueAxis.getMax()) : valueAxis.getMax();
		double min = valueAxis.isLogarithmic() ? MathUtil.toLogScale(valueAxis.getMin()) : valueAxis.getMin();
		if(valueAxis.isLogarithmic()) {
			MathUtil.toLogScale(origin);
		}
		float barWidth = spec.getPlotArea().getBarWidth(false, count, 1);
		float depth = spec.getPlotArea().getDepth();
		float padding = spec.getBarWidthPercent() * barWidth / 100.0f;
		for(int n = 0; n < count; ++n) {
			// Above 180 degrees of rotation the slots are visited last to first. left still comes
			// from slot, so only the drawing order changes, not the positions.
			int slot = spec.getRotation() > 180 ? count - 1 - n : n;
			float left = spec.getPlotArea().getLeft() + (float)slot * slotWidth + padding / 2.0f;
			ArrayList entries = new ArrayList();
			int series = 0;
			while(series < cells.size()) {
				Cell cell = (Cell)cells.get(series);
				int cellIndex = cell.getIndex();
				CellGroup group = cell.getGroup();
				// A reversed category axis reads the mirrored item, so slot 0 of 5 reads item 4.
				int item = categoryAxis.isReversed() ? count - 1 - slot : slot;
				CellStyle style = group.getStyle(item);
				if(style != null && !style.isEmpty() && !style.isHidden()) {
					double[] value = {style.getValue()};
					double[] stackBase = {0.0};
					// computeStack fills value and stackBase through one-element arrays, and its
					// result decides whether this segment is laid out at all.
					if(ScaleCalc.computeStack(value, stackBase, cells, series, item, valueAxis.getMax(), valueAxis.getMin())) {
						double top = value[0];
						double bottom = stackBase[0];
						// For the first series with its base at min or max, baseValue is
						// subtracted from top so its length is measured from the base.
						if(baseEdge == 1 && series == 0 || baseEdge == 2 && series == 0) {
							top -= baseValue;
						}
						// Trace with range 100, height 300, baseY 400, baseValue 0, bottom 10 and
						// top 20, not reversed: length 60, offset 30, shift -30, startY 430, endY
						// 370, barHeight -60. When reversed the same values give startY 370 and
						// endY 430.
						double range = max - min;
						float length = (float)(top / range * spec.getPlotArea().getHeight());
						float offset = (float)((bottom - baseValue) / range * spec.getPlotArea().getHeight());
						float startY = 0.0f;
						float endY = 0.0f;
						float shift = offset - length;
						if(valueAxis.isReversed()) {
							startY = baseY + shift;
							endY = length + startY;
						}
						else {
							startY = baseY - shift;
							endY = -length + startY;
						}
						// Both ends are clamped into [bottom - height, bottom], and barHeight is
						// taken after clamping.
						if(startY > spec.getPlotArea().getBottom()) {
							startY = spec.getPlotArea().getBottom();
						}
						if(startY < spec.getPlotArea().getBottom() - spec.getPlotArea().getHeight()) {
							startY = spec.getPlotArea().getBottom() - spec.getPlotArea().getHeight();
						}
						if(endY > spec.getPlotArea().getBottom()) {
							endY = spec.getPlotArea().getBottom();
						}
						if(endY < spec.getPlotArea().getBottom() - spec.getPlotArea().getHeight()) {
							endY = spec.getPlotArea().getBottom() - spec.getPlotArea().getHeight();
						}
						float barHeight = endY - startY;
						// insertSortedEntry places the entry among this slot's entries by top and
						// the value axis, so drawing follows that order and not series order. The
						// loop below unpacks [style, left, startY, barHeight, bottom] by position.
						BarLayout.insertSortedEntry(top, new Object[] {style, Float.valueOf(left), Float.valueOf(startY), Float.valueOf(barHeight), Double.valueOf(bottom)}, entries, valueAxis);
						Point anchor = BarLayout.computeLabelAnchor(spec, left, barWidth, depth, startY, barHeight);
						ListUtil.add(anchors, (Object)new Object[] {Integer.valueOf(cellIndex), Integer.valueOf(item), anchor});
					}
				}
				++series;
			}
			// state restarts at 1.0 in each slot, and each prepareSegment call sees the value left
			// by the previous one.
			double state = 1.0;
			for(int k = 0; k < entries.size(); ++k) {
				Object[] entry = (Object[])entries.get(k);
				double[] carry = {state};
				BarLayout.prepareSegment(canvas, (CellStyle)entry[0], spec, ((Float)entry[1]).floatValue(), barWidth, depth, ((Float)entry[2]).floatValue(), ((Float)entry[3]).floatValue(), ((Double)entry[4]).doubleValue(), carry);
				state = carry[0];
			}
			entries.clear();
			// Anchors go to applyBounds and are cleared per slot, so each call sees only the
			// current column.
			BarLayout.applyBounds(canvas, spec, anchors);
			anchors.clear();
		}
	}

	/**
	 * Draws side-by-side bars on a date axis. The slot count is the unit distance between axis max
	 * and min, plus one. Each label is parsed to an int, truncated to the unit and placed by its
	 * distance from the axis minimum, so missing dates leave empty slots.
	 */
	private static void layoutDateBars(Canvas canvas, AxisSpec spec, float baseY, double origin) {
		CellList cellList = spec.getCellList();
		int seriesCount = cellList.getCount();
		Axis valueAxis = spec.getValueAxis();
		Axis categoryAxis = spec.getCategoryAxis();
		ArrayList anchors = new ArrayList();
		int first = (int)categoryAxis.getMax();
		int last = (int)categoryAxis.getMin();
		int unit = categoryAxis.getUnit();
		int slots = IndexUtil.distance(unit, first, last, spec.getDateContext()) + 1;
		float slotWidth = spec.getPlotArea().getWidth() / (float)slots;
		double max = valueAxis.isLogarithmic() ? MathUtil.toLogScale(valueAxis.getMax()) : valueAxis.getMax();
		double min = valueAxis.isLogarithmic() ? MathUtil.toLogScale(valueAxis.getMin()) : valueAxis.getMin();
		double originValue = valueAxis.isLogarithmic() ? MathUtil.toLogScale(origin) : origin;
		// Each slot holds seriesCount bars, with series placed at left + series × barWidth.
		float barWidth = spec.getPlotArea().getBarWidth(false, slots, seriesCount);
		float depth = spec.getPlotArea().getDepth();
		float padding = spec.getBarWidthPercent() * barWidth / 100.0f;
		ArrayList categories = AngleUtil.collectCategories(spec.getCellList().getLabels(), spec.getDateContext());
		int size = categories.size();
		for(int n = 0; n < size; ++n) {
			int slot = spec.getRotation() > 180 ? size - 1 - n : n;
			int day = IndexUtil.truncate(unit, NumberParser.toInt(BuilderStrings.of(categories.get(slot))), spec.getDateContext());
			int position = IndexUtil.distance(unit, day, (int)categoryAxis.getMin(), spec.getDateContext());
			float offset = (float)position * slotWidth;
			float left = spec.getPlotArea().getLeft() + padding / 2.0f + offset;
			List cells = cellList.getCells();
			int s = 0;
			// state restarts for every date slot here, unlike in layoutBars.
			double state = 1.0;
			while(s < cells.size()) {
				// Above 180 degrees the series are visited in reverse, but barLeft still uses
				// series, so only the drawing order changes.
				int series = spec.getRotation() > 180 ? cells.size() - 1 - s : s;
				Cell cell = (Cell)cells.get(series);
				int cellIndex = cell.getIndex();
				float barLeft = left + (float)series * barWidth;
				CellGroup group = cell.getGroup();
				int item = categoryAxis.isReversed() ? size - 1 - slot : slot;
				CellStyle style = group.getStyle(item);
				if(style != null && !style.isEmpty() && !style.isHidden()) {
					// For example, origin 0, value 50, range 100 and height 200 give length -100,
					// and a reversed axis flips the sign.
					float length = (float)((originValue - valueAxis.transform(style.getValue())) / (max - min) * spec.getPlotArea().getHeight());
					if(valueAxis.isReversed()) {
						length = -length;
					}
					double[] carry = {state};
					// Unstacked bars pass NaN where the stacked layouts pass the stack bottom.
					BarLayout.prepareSegment(canvas, style, spec, barLeft, barWidth, depth, baseY, length, 0.0f / 0.0f, carry);
					state = carry[0];
					Point anchor = BarLayout.computeAnchor(spec, barLeft, barWidth, baseY, length);
					ListUtil.add(anchors, (Object)new Object[] {Integer.valueOf(cellIndex), Integer.valueOf(item), anchor});
				}
				++s;
			}
		}
		// Anchors from every slot reach applyBounds in a single call, after all bars are drawn.
		BarLayout.applyBounds(canvas, spec, anchors);
	}

	/**
	 * Draws clustered bars for count slots, one per visible series in each slot, starting at
	 * baseY. Date axes are handed to layoutDateBars, which recomputes the slots from the axis.
	 */
	static void layoutBars(Canvas canvas, AxisSpec spec, float baseY, double origin, int count) {
		CellList cellList = spec.getCellList();
		int seriesCount = cellList.getCount();
		Axis valueAxis = spec.getValueAxis();
		Axis categoryAxis = spec.getCategoryAxis();
		if(categoryAxis.getType() == 2) {
			BarLayout.layoutDateBars(canvas, spec, baseY, origin);
			return;
		}
		ArrayList anchors = new ArrayList();
		double max = valueAxis.isLogarithmic() ? MathUtil.toLogScale(valueAxis.getMax()) : valueAxis.getMax();
		double min = valueAxis.isLogarithmic() ? MathUtil.toLogScale(valueAxis.getMin()) : valueAxis.getMin();
		double originValue = valueAxis.isLogarithmic() ? MathUtil.toLogScale(origin) : origin;
		float slotWidth = spec.getPlotArea().getWidth() / (float)count;
		float barWidth = spec.getPlotArea().getBarWidth(false, count, seriesCount);
		float depth = spec.getPlotArea().getDepth();
		float padding = spec.getBarWidthPercent() * barWidth / 100.0f;
		// Declared outside both loops, so state carries across every bar of the chart.
		double state = 1.0;
		for(int n = 0; n < count; ++n) {
			int slot = spec.getRotation() > 180 ? count - 1 - n : n;
			List cells = cellList.getCells();
			for(int s = 0; s < cells.size(); ++s) {
				int series = spec.getRotation() > 180 ? cells.size() - 1 - s : s;
				Cell cell = (Cell)cells.get(series);
				int cellIndex = cell.getIndex();
				// For example, left 10, slotWidth 100, padding 20, barWidth 30, slot 2 and series
				// 1 give 10 + 200 + 10 + 30 = 250.
				float barLeft = spec.getPlotArea().getLeft() + ((float)slot * slotWidth + padding / 2.0f + (float)series * barWidth);
				CellGroup group = cell.getGroup();
				int item = categoryAxis.isReversed() ? count - 1 - slot : slot;
				CellStyle style = group.getStyle(item);
				if(style != null && !style.isEmpty() && !style.isHidden()) {
					float length = (float)((originValue - valueAxis.transform(style.getValue())) / (max - min) * spec.getPlotArea().getHeight());
					if(valueAxis.isReversed()) {
						length = -length;
					}
					double[] carry = {state};
					BarLayout.prepareSegment(canvas, style, spec, barLeft, barWidth, depth, baseY, length, 0.0f / 0.0f, carry);
					state = carry[0];
					Point anchor = BarLayout.computeAnchor(spec, barLeft, barWidth, baseY, length);
					ListUtil.add(anchors, (Object)new Object[] {Integer.valueOf(cellIndex), Integer.valueOf(item), anchor});
				}
			}
		}
		BarLayout.applyBounds(canvas, spec, anchors);
	}

	/**
	 * Stacked counterpart of layoutDateBars. baseY, baseEdge and baseValue come from
	 * layoutStackedBars, and each date column's segments are computed, clamped, sorted and drawn
	 * as in that method.
	 */
	private static void layoutStackedDateBars(Canvas canvas, AxisSpec spec, float baseY, double origin, int baseEdge, double baseValue) {
		CellList cellList = spec.getCellList();
		Axis valueAxis = spec.getValueAxis();
		Axis categoryAxis = spec.getCategoryAxis();
		ArrayList anchors = new ArrayList();
		int first = (int)categoryAxis.getMax();
		int last = (int)categoryAxis.getMin();
		int unit = categoryAxis.getUnit();
		int slots = IndexUtil.distance(unit, first, last, spec.getDateContext()) + 1;
		float slotWidth = spec.getPlotArea().getWidth() / (float)slots;
		double max = valueAxis.isLogarithmic() ? MathUtil.toLogScale(valueAxis.getMax()) : valueAxis.getMax();
		double min = valueAxis.isLogarithmic() ? MathUtil.toLogScale(valueAxis.getMin()) : valueAxis.getMin();
		if(valueAxis.isLogarithmic()) {
			MathUtil.toLogScale(origin);
		}
		// One bar width per slot, since the stacked series share the column.
		float barWidth = spec.getPlotArea().getBarWidth(false, slots, 1);
		float depth = spec.getPlotArea().getDepth();
		float padding = spec.getBarWidthPercent() * barWidth / 100.0f;
		ArrayList categories = AngleUtil.collectCategories(spec.getCellList().getLabels(), spec.getDateContext());
		int size = categories.size();
		for(int n = 0; n < size; ++n) {
			int slot = spec.getRotation() > 180 ? size - 1 - n : n;
			int day = IndexUtil.truncate(unit, NumberParser.toInt(BuilderStrings.of(categories.get(slot))), spec.getDateContext());
			int position = IndexUtil.distance(unit, day, (int)categoryAxis.getMin(), spec.getDateContext());
			float offset = (float)position * slotWidth;
			float left = spec.getPlotArea().getLeft() + padding / 2.0f + offset;
			ArrayList entries = new ArrayList();
			List cells = cellList.getCells();
			int series = 0;
			while(series < cells.size()) {
				Cell cell = (Cell)cells.get(series);
				int cellIndex = cell.getIndex();
				CellGroup group = cell.getGroup();
				int item = categoryAxis.isReversed() ? size - 1 - slot : slot;
				CellStyle style = group.getStyle(item);
				if(style != null && !style.isEmpty() && !style.isHidden()) {
					double[] value = {style.getValue()};
					double[] stackBase = {0.0};
					if(ScaleCalc.computeStack(value, stackBase, cells, series, item, valueAxis.getMax(), valueAxis.getMin())) {
						double top = value[0];
						double bottom = stackBase[0];
						if(baseEdge == 1 && series == 0 || baseEdge == 2 && series == 0) {
							top -= baseValue;
						}
						double range = max - min;
						float length = (float)(top / range * spec.getPlotArea().getHeight());
						float plotHeight = spec.getPlotArea().getHeight();
						float offsetY = (float)((bottom - baseValue) / range * plotHeight);
						float startY = 0.0f;
						float endY = 0.0f;
						float shift = offsetY - length;
						if(valueAxis.isReversed()) {
							startY = baseY + shift;
							endY = length + startY;
						}
						else {
							startY = baseY - shift;
							endY = -length + startY;
						}
						if(startY > spec.getPlotArea().getBottom()) {
							startY = spec.getPlotArea().getBottom();
						}
						if(startY < spec.getPlotArea().getBottom() - spec.getPlotArea().getHeight()) {
							startY = spec.getPlotArea().getBottom() - spec.getPlotArea().getHeight();
						}
						if(endY > spec.getPlotArea().getBottom()) {
							endY = spec.getPlotArea().getBottom();
						}
						if(endY < spec.getPlotArea().getBottom() - spec.getPlotArea().getHeight()) {
							endY = spec.getPlotArea().getBottom() - spec.getPlotArea().getHeight();
						}
						float barHeight = endY - startY;
						BarLayout.insertSortedEntry(top, new Object[] {style, Float.valueOf(left), Float.valueOf(startY), Float.valueOf(barHeight), Double.valueOf(bottom)}, entries, valueAxis);
						Point anchor = BarLayout.computeLabelAnchor(spec, left, barWidth, depth, startY, barHeight);
						ListUtil.add(anchors, (Object)new Object[] {Integer.valueOf(cellIndex), Integer.valueOf(item), anchor});
					}
				}
				++series;
			}
			double state = 1.0;
			for(int k = 0; k < entries.size(); ++k) {
				Object[] entry = (Object[])entries.get(k);
				double[] carry = {state};
				BarLayout.prepareSegment(canvas, (CellStyle)entry[0], spec, ((Float)entry[1]).floatValue(), barWidth, depth, ((Float)entry[2]).floatValue(), ((Float)entry[3]).floatValue(), ((Double)entry[4]).doubleValue(), carry);
				state = carry[0];
			}
			entries.clear();
			// Anchors are applied and cleared per date column, as in layoutStackedBars.
			BarLayout.applyBounds(canvas, spec, anchors);
			anchors.clear();
		}
	}

}
