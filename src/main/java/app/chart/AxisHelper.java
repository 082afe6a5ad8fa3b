/*
 * Sizes and places bubble-style markers for chart series and widens the axis tick lists so that
 * markers near an axis end are not cut off. buildSeriesPoints maps each data point's category and
 * value to canvas coordinates, offsets the attached label configurations, and paints each marker
 * through drawDataPoint. Marker size scales with the largest value that maxAbsValue finds.
 * adjustAxisTicks uses computeExtremes for the data range, then adds edge ticks or rebuilds ticks
 * at a doubled major unit, writes the results back to the axes and re-lays out their labels. Axes
 * on a log scale are handled in log units throughout.
 */
package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.core.gfx.draw.SolidBrush;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.collections.ListUtil;
import app.image.codec.Brush;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds only static helpers and no state, so calls can come in any order.
 */
final class AxisHelper
{
	/**
	 * Returns the largest point value over cells whose kind code is 12 or 13, skipping null and
	 * empty points and using absolute values for absolute cells.
	 */
	private static double maxAbsValue(AxisModel cells)
	{
		// Starting at zero means a set of only negative, non-absolute values yields 0.
		double max = 0.0D;
		for (int i = 0; i < cells.getCount(); i++)
		{
			PlotSeries cell = cells.getCell(i);
			boolean absolute = cell.isAbsolute();
			if ((cell.getKindCode() != 12) && (cell.getKindCode() != 13))
				continue;
			CellGroup group = cell.getGroup();
			for (int j = 0; j < group.getCount(); j++)
			{
				DataPoint dp = group.getDataPoint(j);
				if (dp == null || dp.isEmpty())
					continue;
				double v = dp.getValue();
				if (absolute)
					v = Math.abs(v);
				if (max < v)
					max = v;
			}
		}
		return max;
	}

	static float strokeWidthOfBounds(Bounds bounds)
	{
		return strokeWidthOfRect(new Rect(bounds.getX(), bounds
				.getY(), bounds.getWidth(), bounds.getHeight()));
	}

	/**
	 * Takes one eighth of the shorter side, so a 400 by 200 rect gives 25.
	 */
	static float strokeWidthOfRect(Rect rect)
	{
		return (rect.getWidth() > rect.getHeight() ? rect
				.getHeight() : rect.getWidth()) / 8.0F;
	}

	// 1: walk down from the first tick value, 2: walk up from the last one,
	// 3: walk outwards from zero in both directions
	private static int resolveLabelMode(boolean alignMin, boolean alignMax, double front, double back)
	{
		int mode = 1;
		// Both flags set: back equal to 0 gives mode 1, otherwise front not 0 gives 3 and front 0
		// gives 2; so front 10, back -5 gives 3. Only alignMax gives 1, and every other
		// combination gives 2.
		if ((alignMin) && (alignMax))
		{
			int fallback = 2;
			if (front != 0.0D)
				fallback = 3;
			if (back != 0.0D)
				mode = fallback;
		}
		else if ((!alignMin) && (alignMax))
		{
			mode = 1;
		}
		else
		{
			mode = 2;
		}
		return mode;
	}

	/**
	 * Returns one Object[] of {series index, point index, marker centre, category axis} for each
	 * marker that drawDataPoint actually paints, and stores each marker's width in the point's
	 * labelOffset.
	 */
	static ArrayList buildSeriesPoints(Canvas canvas, PlotSeries cell,
			Bounds chartBounds, float axisY, double origin,
			int maxPoints)
	{
		// Clipping to the chart bounds keeps markers inside the plot; the saved state is restored
		// just before returning.
		GraphicsState state = canvas.save();
		canvas.clearClip();
		canvas.clip(chartBounds);

		AutoFitTextItem auto = cell.getAutoFitItem();
		Axis ha, va;
		// Type 1 uses the primary axis pair and any other type uses the secondary pair.
		if (cell.getType() == 1)
		{
			ha = auto.getCategoryAxis();
			va = auto.getValueAxis();
		}
		else
		{
			ha = auto.getSecondaryCategoryAxis();
			va = auto.getSecondaryValueAxis();
		}

		AxisModel cells = auto.getAxisModel();
		cells.getCount();
		// Limits and origin are moved into log units when the axis is log-scaled, so the positions
		// compared and scaled below must be in the same units.
		double vMin = va.isLogScale() ? MathUtil3.logValue(va
				.getMin()) : va.getMin();
		double vMax = va.isLogScale() ? MathUtil3.logValue(va
				.getMax()) : va.getMax();
		double vOrigin = va.isLogScale() ? MathUtil3.logValue(origin)
				: origin;
		double cMin = ha.isLogScale() ? MathUtil3
				.logValue(ha.getMin()) : ha.getMin();
		double cMax = ha.isLogScale() ? MathUtil3
				.logValue(ha.getMax()) : ha.getMax();
		double cMajor = ha.isLogScale() ? MathUtil3.logValue(ha
				.getMajorUnit()) : ha.getMajorUnit();
		ArrayList results = new ArrayList();
		double chartWidth = chartBounds.getWidth();
		double cRange = cMax - cMin;
		// Pixels per category unit; a 400-pixel width over a range of 0..100 gives 4, so category
		// 25 lands 100 pixels from the left edge.
		double scale = chartWidth / cRange;
		double maxVal = maxAbsValue(cells);
		int seriesIndex = cell.getSeriesIndex();
		ArrayList emptySlots = new ArrayList();
		CellGroup group = cell.getGroup();
		for (int i = 0; i < maxPoints; i++)
		{
			DataPoint dp = group.getDataPoint(i);
			// Null or empty points produce no result entry and are not drawn.
			if ((dp == null) || (dp.isEmpty()))
			{
				ListUtil.add(emptySlots, (Object) null);
				continue;
			}
			// Missing points and points outside either axis range are dropped without drawing.
			if ((dp.isMissing())
					|| (dp.getPosition() > vMax)
					|| (dp.getPosition() < vMin)
					|| (dp.getCategory() > cMax)
					|| (dp.getCategory() < cMin))
			{
				continue;
			}
			double x = (float) scale
					* (dp.getCategory() - cMin);
			// An inverted category axis measures x from the right edge instead of the left.
			if (ha.isInverted())
				x = chartBounds.getX() + chartBounds.getWidth() - x;
			else
				x = chartBounds.getX() + x;
			double y = axisY;

			double v = dp.getPosition() - vOrigin;
			double vRange = vMax - vMin;
			// Value offset above the origin in pixels; origin 0, range 0..50, height 200 and
			// position 10 give 40, moved up unless the value axis is inverted.
			double diff = v / vRange * chartBounds.getHeight();
			LabelConfig labels = cell.getXErrorBars();
			Point pt = new Point((float) x, axisY);
			if (!va.isInverted())
				pt.setY(pt.getY() - (float) diff);
			else
				pt.setY(pt.getY() + (float) diff);
			double offX = 0.0D;
			double offY = 0.0D;
			// The config from getXErrorBars is offset along the category direction at the marker
			// centre.
			if (labels != null)
			{
				// Type 0 reads the plus and minus lists at this point's index when long enough,
				// type 2 takes a percentage of the category, type 1 a fixed amount; other types
				// leave both offsets at 0.
				switch (labels.getValueType())
				{
					case 0:
						if (labels.getPlusValues().size() > i)
							offX = labels.toNumber(labels
									.getPlusValues()
									.get(i));
						if (labels.getMinusValues().size() <= i)
							break;
						offY = labels
								.toNumber(labels
										.getMinusValues()
										.get(i));

						break;
					case 2:
						offX = labels.getAmount()
								* dp.getCategory() / 100.0D;
						offY = labels.getAmount()
								* dp.getCategory() / 100.0D;

						break;
					case 1:
						offX = labels.getAmount();
						offY = labels.getAmount();

						break;
				}

				// Converts category units to pixels; amount 10 percent of category 50 is 5, which
				// over a range of 100 and width 400 becomes 20 pixels.
				offX /= cRange;
				offX *= chartBounds.getWidth();
				offY /= cRange;
				offY *= chartBounds.getWidth();

				labels.placeAt(pt, (float) offX, (float) offY);
			}

			// The config from getErrorBars works the same way but uses the point's value position
			// and converts with the value range and chart height.
			labels = cell.getErrorBars();
			offY = 0.0D;
			offX = 0.0D;
			if (labels != null)
			{
				switch (labels.getValueType())
				{
					case 0:
						if (labels.getPlusValues().size() > i)
							offX = labels.toNumber(labels
									.getPlusValues()
									.get(i));
						if (labels.getMinusValues().size() > i)
							offY = labels.toNumber(labels
									.getMinusValues()
									.get(i));

						break;
					case 2:
						offX = labels.getAmount()
								* dp.getPosition() / 100.0D;
						offY = labels.getAmount()
								* dp.getPosition() / 100.0D;

						break;
					case 1:
						offX = labels.getAmount();
						offY = labels.getAmount();

						break;
				}
				offX = (float) offX / (float) vRange * chartBounds.getHeight();
				offY = (float) offY / (float) vRange * chartBounds.getHeight();

				labels.placeAt(pt, (float) offX, (float) offY);
			}

			// y repeats the offset applied to pt above, because pt may be changed by placeAt.
			if (!va.isInverted())
				y -= diff;
			else
				y += diff;
			pt = new Point((float) x, (float) y);
			float[] sizeOut = { 0.0F };
			// The stroke width is truncated to an int and used as the full-size marker extent.
			if (drawDataPoint(canvas, pt, cell, dp, maxVal,
					(int) strokeWidthOfBounds(chartBounds), sizeOut))
			{
				Object[] entry = { Integer.valueOf(seriesIndex),
						Integer.valueOf(i), pt, ha };
				dp.labelOffset = sizeOut[0];
				ListUtil.add(results, (Object) entry);
			}
		}
		canvas.restore(state);
		return results;
	}

	/**
	 * Writes the extremes into element 0 of each one-element array; when no point qualifies the
	 * arrays keep the caller's starting values.
	 */
	static void computeExtremes(AxisModel cells,
			int maxPoints, double[] cMax, double[] cMin,
			double[] vMax, double[] vMin)
	{
		boolean cInitialized = false;
		boolean vInitialized = false;
		for (int c = 0; c < cells.getCount(); c++)
		{
			CellGroup group = cells.getCell(c).getGroup();
			for (int i = 0; i < maxPoints; i++)
			{
				DataPoint dp = group
						.getDataPoint(i);
				// Category extremes skip null and missing points, whereas value extremes below
				// skip null and empty points, so the two filters can count different points.
				if ((dp != null) && (!dp.isMissing()))
				{
					double cat = dp.getCategory();
					if (!cInitialized)
					{
						cMax[0] = cat;
						cMin[0] = cMax[0];
						cInitialized = true;
					}
					else
					{
						if (cat > cMax[0])
							cMax[0] = dp.getCategory();
						if (dp.getCategory() < cMin[0])
							cMin[0] = dp.getCategory();
					}
				}
				if ((dp == null) || (dp.isEmpty())) continue;
				if (!vInitialized)
				{
					vMax[0] = dp.getPosition();
					vMin[0] = vMax[0];
					vInitialized = true;
				}
				else
				{
					if (dp.getPosition() > vMax[0])
						vMax[0] = dp.getPosition();
					if (dp.getPosition() < vMin[0])
					{
						vMin[0] = dp.getPosition();
					}
				}
			}
		}
	}

	/**
	 * Works only on the primary axes of the first cell; an axis on a log scale is left untouched.
	 */
	static void adjustAxisTicks(Canvas canvas,
			AxisModel cells, Bounds chartBounds, int maxPoints,
			boolean dense, boolean dMinor, boolean alignMin,
			boolean alignMax, boolean vDense, boolean vMinor,
			boolean vAlignMin, boolean vAlignMax)
	{
		boolean changed = false;
		AutoFitTextItem auto = cells.getCell(0).getAutoFitItem();
		Axis ha = auto.getCategoryAxis();
		Axis va = auto.getValueAxis();
		double vMin = va.isLogScale() ? MathUtil3.logValue(va
				.getMin()) : va.getMin();
		double vMax = va.isLogScale() ? MathUtil3.logValue(va
				.getMax()) : va.getMax();
		double vMajor = va.isLogScale() ? MathUtil3.logValue(va
				.getMajorUnit()) : va.getMajorUnit();
		double cMin = ha.isLogScale() ? MathUtil3
				.logValue(ha.getMin()) : ha.getMin();
		double cMax = ha.isLogScale() ? MathUtil3
				.logValue(ha.getMax()) : ha.getMax();
		double cMajor = ha.isLogScale() ? MathUtil3.logValue(ha
				.getMajorUnit()) : ha.getMajorUnit();
		double cRange = cMax - cMin;
		double cDelta = cRange / 2.0D;
		double vRange = vMax - vMin;
		double vDelta = vRange / 2.0D;
		// Half the axis range is the fallback value computeExtremes leaves in place when there is
		// no data.
		double[] cMaxAll = { cDelta };
		double[] cMinAll = { cDelta };
		double[] vMaxAll = { vDelta };
		double[] vMinAll = { vDelta };
		computeExtremes(cells, maxPoints, cMaxAll, cMinAll,
				vMaxAll, vMinAll);
		double dataCMax = cMaxAll[0];
		double dataCMin = cMinAll[0];
		double dataVMax = vMaxAll[0];
		double dataVMin = vMinAll[0];
		double strokeWidth = strokeWidthOfBounds(chartBounds);
		// Marker extent in pixels, turned into axis units below; scale 100 percent, stroke width
		// 25, range 100 and width 500 give scaleX 5.
		double scalePx = cells.getCell(0).getScalePercent() / 100.0F * strokeWidth;
		double scaleX = cRange * scalePx
				/ chartBounds.getWidth();
		double scaleY = vRange * scalePx
				/ chartBounds.getHeight();
		if (!va.isLogScale())
		{
			// Ticks are treated as ordered from the top value at index 0 to the bottom one at the
			// end, which is why lower ticks are appended and upper ones inserted at 0.
			ArrayList vTickValues = va.children;

			changed = false;
			// vAlignMax extends the bottom when the lowest point minus marker reaches vMin; the
			// new bottom comes from MathUtil3.floor with the major unit.
			if ((vAlignMax) && (dataVMin - scaleY <= vMin))
			{
				vMin = MathUtil3.floor(vMin, vMajor);
				ListUtil.add(vTickValues, Double.valueOf(vMin));
				scaleY = (vMax - vMin) * scalePx
						/ chartBounds.getHeight();
				changed = true;
			}
			// vAlignMin extends the top when the highest point plus marker reaches vMax.
			if ((vAlignMin) && (dataVMax + scaleY >= vMax))
			{
				double top = MathUtil3.ceilToStep(vMax, vMajor);
				vTickValues.add(0, Double.valueOf(top));
				scaleY = (top - vMin) * scalePx
						/ chartBounds.getHeight();
				changed = true;
			}

			// The rebuild runs only with more than 11 ticks and when the marker-extended data
			// comes within thres of either end tick.
			if ((vDense) && (va.children.size() > 11))
			{
				// With a major unit of 10 the gap allowed is 3.5 value units.
				double thres = 0.35D * vMajor;
				if ((dataVMin - scaleY
						- ((Double)vTickValues.get(
						vTickValues.size() - 1)).doubleValue() < thres)
						|| (((Double)vTickValues.get(0)).doubleValue()
						- (dataVMax + scaleY) < thres))
				{
					// too many ticks: rebuild them with a doubled major unit
					vMajor *= 2.0D;
					double front = ((Double) vTickValues.get(0)).doubleValue();
					double back = ((Double) vTickValues.get(vTickValues.size() - 1)).doubleValue();
					int exp = MathUtil3.exponentOf(vMajor);
					vTickValues.clear();
					int mode = resolveLabelMode(vAlignMin, vAlignMax, front, back);
					switch (mode)
					{
						case 1:
						{
							double val;
							// Mode 1 walks down from the first tick, adding each value rounded to
							// the doubled unit's exponent, then subtracting the doubled unit.
							for (; (front > back)
									|| (MathUtil3.floorToStep(back, front) < vMajor); front = val - vMajor)
							{
								val = MathUtil3
										.roundToExponent(front, exp);
								ListUtil.add(vTickValues,
										Double.valueOf(val));
							}
							break;
						}
						case 2:
						{
							double val;
							// Mode 2 walks up from the last tick and then reverses so the list
							// stays top first.
							for (; (back <= front)
									|| (MathUtil3.floorToStep(back, front) < vMajor); back = val + vMajor)
							{
								val = MathUtil3
										.roundToExponent(back, exp);
								ListUtil.add(vTickValues,
										Double.valueOf(val));
							}
							Collections.reverse(vTickValues);
							break;
						}
						default:
						{
							double roundVal;
							// Mode 3 builds the part above zero upward, reverses it, then appends
							// zero and the values below it.
							for (double val = 0.0D; (val <= front)
									|| (MathUtil3.floorToStep(val, front) < vMajor); val = roundVal + vMajor)
							{
								roundVal = MathUtil3
										.roundToExponent(val, exp);
								ListUtil.add(vTickValues,
										Double.valueOf(roundVal));
							}
							Collections.reverse(vTickValues);
							double lowVal;
							for (double val = 0.0D; (val > back)
									|| (MathUtil3.floorToStep(back, val) < vMajor); val = lowVal - vMajor)
							{
								lowVal = MathUtil3
										.roundToExponent(val, exp);
								ListUtil.add(vTickValues,
										Double.valueOf(lowVal));
							}
						}
					}

					changed = true;
				}

			}

			if (changed)
			{
				// Axis settings are only written back with at least two ticks, though labels are
				// re-measured after any change.
				if (vTickValues.size() >= 2)
				{
					if (vAlignMin)
						va.setMaximum(((Double)vTickValues.get(0)).doubleValue());
					if (vAlignMax)
						va.setTickValue(((Double)vTickValues.get(vTickValues
								.size() - 1)).doubleValue());
					if (vDense)
						va.setMajorUnit(vMajor);
					if (vMinor)
					{
						va.setSpacing(vMajor / 5.0D);
					}
				}
				AxisLabelLayout.measureAxisLabels(canvas, va,
						cells.getCell(0), false);
			}
		}
		if (!ha.isLogScale())
		{
			changed = false;
			ArrayList hTickValues = ha.children;
			if ((alignMax) && (dataCMin - scaleX <= cMin))
			{
				cMin = MathUtil3.floor(cMin, cMajor);
				ListUtil.add(hTickValues, Double.valueOf(cMin));
				scaleX = (cMax - cMin) * scalePx
						/ chartBounds.getWidth();
				changed = true;
			}
			if ((alignMin) && (dataCMax + scaleX >= cMax))
			{
				cMax = MathUtil3.ceilToStep(cMax, cMajor);
				hTickValues.add(0, Double.valueOf(cMax));
				scaleX = (cMax - cMin) * scalePx
						/ chartBounds.getWidth();
				changed = true;
			}
			// add one more tick when the points would crowd the axis end
			if (alignMax)
			{
				int exp = MathUtil3.exponentOf(cMajor);
				double edge = dataCMax + scaleX;
				// f is the marker-extended data span over the span from cMin to the upper data
				// edge; cMin 0, data from 1 to 50 and scaleX 0 give 0.98, which passes the
				// threshold and appends cMin minus one major unit.
				double f = (dataCMin - scaleX - edge) / (cMin - edge);
				if (f > 0.9523809523809523D)
				{
					double cMin1 = MathUtil3.roundToExponent(cMin
							- cMajor, exp);
					ListUtil.add(hTickValues, Double.valueOf(cMin1));
					scaleX = scalePx * (cMax - cMin1)
							/ chartBounds.getWidth();
					changed = true;
				}
			}
			if (alignMin)
			{
				int exp = MathUtil3.exponentOf(cMajor);
				double edge = dataCMin - scaleX;
				double f = (dataCMax + scaleX - edge) / (cMax - edge);
				// Mirrors the check above at the top end and inserts cMax plus one major unit at
				// index 0.
				if (f > 0.9523809523809523D)
				{
					hTickValues.add(0, Double.valueOf(MathUtil3.roundToExponent(cMax
							+ cMajor, exp)));
					chartBounds.getWidth();
					changed = true;
				}
			}

			// Unlike the value axis, the category rebuild depends only on tick count, not on gaps
			// to the data.
			if ((dense) && (hTickValues.size() > 11))
			{
				// too many ticks: rebuild them with a doubled major unit
				cMajor *= 2.0D;
				double front = ((Double) hTickValues.get(0)).doubleValue();
				double back = ((Double) hTickValues.get(hTickValues.size() - 1)).doubleValue();
				int exp = MathUtil3.exponentOf(cMajor);
				hTickValues.clear();
				int mode = resolveLabelMode(alignMin, alignMax, front, back);
				switch (mode)
				{
					case 1:
					{
						double val;
						for (; (front > back)
								|| (MathUtil3.floorToStep(back, front) < cMajor); front = val - cMajor)
						{
							val = MathUtil3
									.roundToExponent(front, exp);
							ListUtil.add(hTickValues,
									Double.valueOf(val));
						}
						break;
					}
					case 2:
					{
						double val;
						for (; (back <= front)
								|| (MathUtil3.floorToStep(back, front) < cMajor); back = val + cMajor)
						{
							val = MathUtil3
									.roundToExponent(back, exp);
							ListUtil.add(hTickValues,
									Double.valueOf(val));
						}
						Collections.reverse(hTickValues);
						break;
					}
					default:
					{
						double roundVal;
						for (double val = 0.0D; (val <= front)
								|| (MathUtil3.floorToStep(val, front) < cMajor); val = roundVal + cMajor)
						{
							roundVal = MathUtil3.roundToExponent(
									val, exp);
							ListUtil.add(hTickValues,
									Double.valueOf(roundVal));
						}
						Collections.reverse(hTickValues);
						double lowVal;
						for (double val = 0.0D; (val > back)
								|| (MathUtil3.floorToStep(back, val) < cMajor); val = lowVal - cMajor)
						{
							lowVal = MathUtil3.roundToExponent(
									val, exp);
							ListUtil.add(hTickValues,
									Double.valueOf(lowVal));
						}
					}
				}

				changed = true;
			}

			if (changed)
			{
				if (hTickValues.size() >= 2)
				{
					if (alignMin)
						ha.setMaximum(((Double)hTickValues.get(0)).doubleValue());
					if (alignMax)
						ha.setTickValue(((Double)hTickValues.get(hTickValues
								.size() - 1)).doubleValue());
					if (dense)
						ha.setMajorUnit(cMajor);
					if (dMinor)
					{
						ha.setSpacing(cMajor / 5.0D);
					}
				}
				// Labels are laid out again after any change so they match the new ticks.
				IndexUtil.layoutLabels(canvas, ha,
						chartBounds, maxPoints, false,
						cells.getCell(0));
			}
		}
	}

	/**
	 * Paints one marker centred on pt and returns false without painting when the value is 0, or
	 * negative on a non-absolute series.
	 */
	private static boolean drawDataPoint(Canvas canvas, Point pt,
			PlotSeries cell, DataPoint dp, double maxVal, int length, float[] offset)
	{
		double value = dp.getValue();
		float scale = cell.getScalePercent() / 100.0F;
		int shapeKind = cell.getShapeKind();
		boolean absolute = cell.isAbsolute();
		if (value == 0.0D) return false;
		if (absolute)
			value = Math.abs(value);
		else if (value < 0.0D) return false;
		double extent;
		// Shape 0 sizes by area, length times sqrt(value/maxVal); other shapes are linear, length
		// times value/maxVal. Length 25, maxVal 100, value 25 give 12.5 and 6.25 before the scale
		// percent.
		if (shapeKind == 0) extent = Math.sqrt(value * (3.141592653589793D * Math.pow(length, 2.0D) / maxVal) / 3.141592653589793D);
			else extent = value * (length * 2 / maxVal) / 2.0D;
		extent *= scale;
		float size = (float) extent;
		Rect box = new Rect(pt.getX() - size, pt.getY() - size, 2.0F * size, 2.0F * size);
		// The point's bounds keep the centre and half-size, while box is the full square twice
		// that size.
		dp.setBounds(new Rect(pt.getX(), pt.getY(), size, size));
		// A nonzero style mode fills first: positive values use the style's painter and negative
		// absolute values a white brush.
		if (dp.getChartStyle().getMode() != 0)
		{
			if (dp.getValue() > 0.0D)
			{
				ClipPainter clipPainter = GeometryFactory.createClipPainter(dp.getChartStyle(), box);
				try
				{
					canvas.paint(clipPainter, box);
				}
				finally
				{
					if (clipPainter != null)
					{
						clipPainter.dispose();
					}
				}
			}
			else
			{
				SolidBrush clearBrush = new SolidBrush(Color.white());
				try
				{
					canvas.paint(clearBrush, box);
				}
				finally
				{
					clearBrush.dispose();
				}
			}
		}
		// The brush from the line style is painted over the box after any fill, and each brush is
		// disposed even if painting throws.
		Brush fillSource = LineDrawer.createBrush(dp
				.getLineStyle());
		try
		{
			canvas.paint(fillSource, box);
		}
		finally
		{
			if (fillSource != null)
			{
				fillSource.dispose();
			}
		}
		// Reports the full marker width to the caller, which stores it as the point's label
		// offset.
		offset[0] = box.getWidth();
		return true;
	}
}
