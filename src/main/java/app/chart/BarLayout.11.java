/*
 * Lays out series on one axis group of a chart plot area and draws their decorations directly onto
 * the canvas. layoutClusteredBars turns each series' values into points stacked as a percentage of
 * each category's absolute total. It draws drop lines and connectors for the given series, then
 * high-low lines and up/down bars across the series, and finally markers. layoutStackedBars sizes,
 * clips and paints the given series' bars in the same percentage-stacked way and joins them with
 * series lines. Both return lists of Object[] records for the points or bars they placed.
 * computeExtremes folds per-category totals into an overall maximum and minimum.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.image.codec.Brush;
import java.util.ArrayList;
import java.util.List;

final class BarLayout {

	/**
	 * Returns one Object[] {seriesId, categoryIndex, point, axis} for each non-blank point of cell
	 * that passes isWithinRange; baseline is the y used as the far end of drop lines.
	 */
	static ArrayList layoutClusteredBars(Canvas canvas, ChartModel cell, Bounds bounds, float baseline,
			int categoryCount) {
		AxisSpec spec = cell.getAxisSpec();
		// Only series of these two type codes take part in stacking and in the high-low and
		// up/down bar passes.
		int[] types = new int[] { 39, 42 };
		int axisIndex = cell.getAxisGroup();
		ChartSettings2 axis;
		ChartSettings2 valueAxis;

		// Group 1 reads its category and value axes from one pair of AxisSpec handles; any other
		// group reads them from the second pair.
		if (axisIndex == 1) {
			axis = spec.getHandleTop();
			valueAxis = spec.getLeftEdgeHandle();
		} else {
			axis = spec.getSecondaryHandle();
			valueAxis = spec.getRightHandleRef();
		}

		// A category axis with limit 2 is handed to computeGroupedPositions, and none of the
		// layout below runs.
		if (axis.getLimit() == 2) {
			return computeGroupedPositions(canvas, cell, bounds, baseline);
		}

		// screen position of the value axis origin
		float axisPos;
		// The getMaximum/(getMaximum - getTickValue) fraction places the zero line inside the
		// plot. For example, max 100 and tick value -50 put it two thirds of the height from the
		// top, or from the bottom when the value axis is selected (reversed).
		if (!valueAxis.isSelected()) {
			axisPos = bounds.getTop()
					+ (float) valueAxis.getMaximum() / (float) (valueAxis.getMaximum() - valueAxis.getTickValue())
							* bounds.getHeight();
		} else {
			axisPos = bounds.getBottom()
					- (float) valueAxis.getMaximum() / (float) (valueAxis.getMaximum() - valueAxis.getTickValue())
							* bounds.getHeight();
		}

		AxisModel axisModel = spec.getChildList();
		int axisCount = axisModel.getCount();
		// The gap width is stored as a percentage, so 150 becomes 1.5.
		float gapWidth = (float) cell.getGapWidth() / 100.0F;
		double axisMin = valueAxis.getTickValue();
		double axisMax = valueAxis.getMaximum();
		boolean showDropLines = cell.hasDropLines();
		Paint2 dropLineStyle = cell.getDropLineStyle();
		Paint2 highLowStyle = cell.getHighLowLineStyle();
		ElementLayout2 primaryLayout = cell.getUpBarStyle();
		ElementLayout2 secondaryLayout = cell.getDownBarStyle();
		ArrayList result = new ArrayList();
		int selectedCount;
		// A locked category axis takes its slot count from its own maximum instead of from
		// categoryCount.
		if (axis.locked) {
			selectedCount = (int) axis.getMaximum();
		} else {
			selectedCount = categoryCount;
		}

		// When neither the axis nor the spec is active or selected, points sit on slot boundaries,
		// so n categories need n-1 slots. For example, width 400 with 5 categories gives 4 slots
		// of 100. A single category would give zero slots, so it is forced to 1 to keep the
		// division finite.
		if (!axis.isActive() && !spec.isSelected() && --selectedCount == 0) {
			selectedCount = 1;
		}

		double slotWidth = (double) bounds.getWidth() / (double) selectedCount;
		ArrayList baselineList = new ArrayList();
		ArrayList pointList = new ArrayList();
		List seriesList = axisModel.getSeriesOfTypes(axisIndex, types);

		for (int seriesPos = 0; seriesPos < seriesList.size(); ++seriesPos) {
			ChartModel series = (ChartModel) seriesList.get(seriesPos);
			// While redrawing, only cell itself is laid out. Other series are still laid out when
			// cell has up/down bars or high-low lines, because those passes need every series'
			// points.
			if ((!spec.isRedrawing() || series.equals(cell))
					&& (cell.hasUpDownBars() || cell.hasHighLowLines() || series.equals(cell))) {
				int seriesIndex = axisModel.indexOfSeries(series, axisIndex, types);
				int seriesId = series.getSeriesId();
				ArrayList xPoints = new ArrayList();
				ArrayList yPoints = new ArrayList();
				// xPoints stays indexed by category (nulls fill the gaps) so that the later passes
				// can read a series' point for category k at position k.
				CellList seriesCells = series.getDataPoints();

				for (int categoryIndex = 0; categoryIndex < categoryCount; ++categoryIndex) {
					DataPoint dataPoint = seriesCells.getPoint(categoryIndex);
					if (dataPoint != null) {
						// The extra 1 shifts every point one pixel right. The half-slot added
						// below centres points in their slot when the axis is active or the spec
						// is selected.
						double offset = (float) slotWidth * categoryIndex + 1.0F;
						if (axis.isActive() || spec.isSelected()) {
							offset += (double) ((float) (slotWidth / 2.0D));
						}

						double xPos;
						// A selected category axis mirrors the x position from the right edge.
						if (axis.isSelected()) {
							xPos = bounds.getLeft() + bounds.getWidth() - offset;
						} else {
							xPos = bounds.getLeft() + offset;
						}

						// stack the value on the same-signed values of the series before it
						double value = dataPoint.getValue();
						double stacked;
						// Positives stack only on earlier positive siblings, and negatives (and
						// zero) only on earlier non-positive ones. For example, earlier values 5
						// and -3 with a current value of 4 give a stacked value of 9.
						if (value >= 0.0D) {
							stacked = value;

							for (int below = 0; below < seriesIndex; ++below) {
								DataPoint sibPoint = ((ChartModel) seriesList.get(below)).getDataPoints()
										.getPoint(categoryIndex);
								if (sibPoint != null) {
									double sibValue = sibPoint.getValue();
									if (sibValue > 0.0D) {
										stacked += sibValue;
									}
								}
							}
						} else {
							stacked = value;

							for (int below = 0; below < seriesIndex; ++below) {
								DataPoint sibPoint = ((ChartModel) seriesList.get(below)).getDataPoints()
										.getPoint(categoryIndex);
								if (sibPoint != null) {
									double sibValue = sibPoint.getValue();
									if (sibValue <= 0.0D) {
										stacked += sibValue;
									}
								}
							}
						}

						// The absolute total of the category over all series makes each stack a
						// percentage of 100. Values 30 and 10 give a total of 40, so the second
						// series stacks to 100%.
						double total = 0.0D;

						for (int other = 0; other < seriesList.size(); ++other) {
							DataPoint otherPoint = ((ChartModel) seriesList.get(other)).getDataPoints()
									.getPoint(categoryIndex);
							if (otherPoint != null) {
								total += Math.abs(otherPoint.getValue());
							}
						}

						float stackHeight;
						// A zero total would divide by zero, so the height is held at 0 and the
						// point stays on the axis line.
						if (total == 0.0D) {
							stackHeight = 0.0F;
						} else {
							// Percent of the total divided by the axis range, then scaled to
							// pixels. For example, 100% with a range of 0..100 and a height of 200
							// gives 200 pixels.
							stackHeight = (float) Math.abs(stacked) * 100.0F / (float) total
									/ (float) (valueAxis.getMaximum() - valueAxis.getTickValue()) * bounds.getHeight();
						}

						LabelConfig labelConfig = cell.getLabelConfig();
						if (labelConfig != null && labelConfig.getDisplayMode() != 2) {
							Point point = new Point((float) xPos, axisPos);
							float plusLength;
							float minusLength;
							if (labelConfig != null && !dataPoint.isBlank()) {
								int valueType = labelConfig.getValueType();
								double minusValue;
								double plusValue;
								// Value type 0 reads per-category plus and minus amounts and uses
								// 0 when a list is too short. Type 1 uses one fixed amount, type 2
								// uses that amount as a percent of the value, and any other type
								// uses 0.
								switch (valueType) {
									case 0:
										plusValue = labelConfig.getPlusValues().size() > categoryIndex
												? labelConfig.toNumber(labelConfig.getPlusValues().get(categoryIndex))
												: 0.0D;
										if (labelConfig.getMinusValues().size() > categoryIndex) {
											minusValue = labelConfig.toNumber(labelConfig.getMinusValues().get(categoryIndex));
										} else {
											minusValue = 0.0D;
										}
										break;
									case 1:
										minusValue = labelConfig.getAmount();
										plusValue = minusValue;
										break;
									case 2:
										minusValue = labelConfig.getAmount() * value / 100.0D;
										plusValue = minusValue;
										break;
									default:
										minusValue = 0.0D;
										plusValue = minusValue;
								}

								double minusPercent = minusValue * 100.0D / total;
								float plusPercent = (float) (plusValue * 100.0D / total);
								// The plus and minus amounts are converted to pixels with the same
								// percent-of-total and axis-range scaling as the stack height.
								plusLength = plusPercent / (float) (valueAxis.getMaximum() - valueAxis.getTickValue())
										* bounds.getHeight();
								minusLength = (float) minusPercent
										/ (float) (valueAxis.getMaximum() - valueAxis.getTickValue()) * bounds.getHeight();
								// The label anchor moves from the axis line to the top of the
								// stack. Screen y grows downward, so positives move up unless the
								// value axis is reversed.
								if (!valueAxis.isSelected()) {
									if (value < 0.0D) {
										point.setY(point.getY() + stackHeight);
									} else {
										point.setY(point.getY() - stackHeight);
									}
								} else if (value < 0.0D) {
									point.setY(point.getY() - stackHeight);
								} else {
									point.setY(point.getY() + stackHeight);
								}
							} else {
								minusLength = 0.0F;
								plusLength = 0.0F;
							}

							// Only the series being laid out attaches labels, so labels for other
							// series are never placed by this call.
							if (series.equals(cell) && !dataPoint.isBlank()) {
								labelConfig.attach(point, plusLength, minusLength);
							}
						}

						float pointY;
						if (!valueAxis.isSelected()) {
							if (value < 0.0D) {
								pointY = axisPos + stackHeight;
							} else {
								pointY = axisPos - stackHeight;
							}
						} else if (value < 0.0D) {
							pointY = axisPos - stackHeight;
						} else {
							pointY = axisPos + stackHeight;
						}

						float pointX = (float) xPos;
						Point point1 = new Point(pointX, pointY);
						ListUtil.add(xPoints, point1);
						ListUtil.add(yPoints, Integer.valueOf(categoryIndex));
						// Drop lines, markers and result records are produced only for cell; other
						// series only contribute to xPoints for the shared passes.
						if (series.equals(cell)) {
							if (showDropLines) {
								LineDrawer.drawLine(canvas, pointX, pointY, pointX, baseline, dropLineStyle);
							}

							ListUtil.add(pointList, point1);
							if (!dataPoint.isBlank() && isWithinRange(dataPoint, axisMax, axisMin)) {
								ListUtil.add(result,
										(Object) new Object[] { Integer.valueOf(seriesId), Integer.valueOf(categoryIndex),
												point1, axis });
							}
						}
					} else {
						// A null point still records its category so that the connector and the
						// later per-category lookups stay aligned.
						ListUtil.add(xPoints, (Object) null);
						ListUtil.add(yPoints, Integer.valueOf(categoryIndex));
						if (series.equals(cell)) {
							ListUtil.add(pointList, (Object) null);
						}
					}
				}

				if (series.equals(cell)) {
					// The brush is released right after the connectors are drawn, so it must not
					// be kept past this block.
					Brush brush = LineDrawer.createBrush(series.getLineFormat());
					drawConnectors(canvas, series, xPoints, yPoints, brush, bounds);
					brush.release();
				}

				// baselineList gets one point list per series that passed the filter, in
				// seriesList order.
				ListUtil.add(baselineList, (Object) xPoints);
			}
		}

		// For each category, the pass scans every series' point to find the vertical extent for
		// the high-low line and the first and last series positions for the up/down bar.
		for (int category = 0; category < categoryCount; ++category) {
			float minX = 0.0F;
			float topY = 0.0F;
			float bottomY = 0.0F;
			boolean hasPoint = false;
			boolean hasTop = false;
			boolean hasFirst = false;
			boolean hasLast = false;
			float firstY = 0.0F;
			float lastY = 0.0F;

			// lineIndex indexes both baselineList and seriesList.
			for (int lineIndex = 0; lineIndex < baselineList.size(); ++lineIndex) {
				ArrayList linePoints = (ArrayList) baselineList.get(lineIndex);
				DataPoint linePoint = ((ChartModel) seriesList.get(lineIndex)).getDataPoints().getPoint(category);
				// Gap and missing points are left out of the extent, while series without a data
				// point here are still checked against their placeholder list.
				if (linePoint == null
						|| !linePoint.isGap() && !linePoint.isMissing()) {
					if (linePoints.size() > category && linePoints.get(category) != null) {
						Point point2 = (Point) linePoints.get(category);
						minX = point2.getX();
						// The first point seeds topY, and the second decides which of the two is
						// larger. After that, topY keeps the largest screen y and bottomY the
						// smallest, so hasTop means at least two points were seen.
						if (!hasPoint) {
							topY = point2.getY();
							hasPoint = true;
						} else if (!hasTop) {
							if (topY < point2.getY()) {
								bottomY = topY;
								topY = point2.getY();
							} else {
								bottomY = point2.getY();
							}

							hasTop = true;
						} else {
							if (topY < point2.getY()) {
								topY = point2.getY();
							}

							if (bottomY > point2.getY()) {
								bottomY = point2.getY();
							}
						}

						// firstY comes from the first series and lastY from the series at
						// axisCount - 1, where axisCount is the count of the whole AxisModel.
						if (lineIndex == 0) {
							firstY = point2.getY();
							hasFirst = true;
						} else if (lineIndex == axisCount - 1) {
							lastY = point2.getY();
							hasLast = true;
						}
					}
				}
			}

			if (cell.hasHighLowLines() && hasPoint && hasTop) {
				// One-element arrays act as in/out parameters for clampToBounds. xRef is passed
				// for both ends because the line is vertical.
				float[] xRef = new float[] { minX };
				float[] topRef = new float[] { topY };
				xRef[0] = minX;
				float[] bottomRef = new float[] { bottomY };
				boolean fullyVisible = clampToBounds(valueAxis.getLeftPad(), bounds, xRef, topRef, xRef, bottomRef);
				float adjustedTop = topRef[0];
				minX = xRef[0];
				float adjustedBottom = bottomRef[0];
				// The line is drawn only when clampToBounds reports true; the adjusted ends are
				// still read back either way.
				if (fullyVisible) {
					LineDrawer.drawLine(canvas, minX, adjustedTop, minX, adjustedBottom, highLowStyle);
				}
			}

			if (cell.hasUpDownBars() && hasFirst && hasLast) {
				// Bar width is the slot divided by 1 + gap. For example, a slot of 100 with gap
				// 1.5 gives 40 pixels.
				int barWidth = (int) (slotWidth / (gapWidth + 1.0F));
				final Rect rect = new Rect();
				// When the first series is higher on screen than the last (smaller y), the bar
				// uses the down style spanning from firstY; otherwise it uses the up style
				// spanning from lastY.
				if (firstY <= lastY) {
					rect.setWidth(barWidth);
					rect.setHeight(lastY - firstY);
					rect.setX(minX - rect.getWidth() / 2.0F);
					rect.setY(firstY);
					paintFramedRect(canvas, secondaryLayout, rect);
				} else {
					rect.setWidth(barWidth);
					rect.setHeight(firstY - lastY);
					rect.setX(minX - rect.getWidth() / 2.0F);
					rect.setY(lastY);
					paintFramedRect(canvas, primaryLayout, rect);
				}
			}
		}

		// Markers are drawn last so they sit above the lines and bars drawn before them.
		drawMarkers(canvas, cell, pointList, bounds);
		return result;
	}

	/**
	 * Returns one Object[] {seriesId, pointIndex, clipped rect, categoryAxis, flag} for each
	 * non-blank bar of cell that survives clipping, or an empty list when cell is not a type-16
	 * series of its group.
	 */
	static ArrayList layoutStackedBars(Canvas ctx, ChartModel cell, Bounds bounds,
		int numCategories) {

		final AxisSpec spec = cell.getAxisSpec();
		final int axisIndex = cell.getAxisGroup();
		final AxisModel axisModel = spec.getChildList();
		axisModel.getCount();
		final ChartSettings2 categoryAxis;
		final ChartSettings2 axis;
		int barCount;

		if (axisIndex == 1) {
			categoryAxis = spec.getHandleTop();
			axis = spec.getLeftEdgeHandle();
			// Only type-16 series of the group share the slot, so barCount fixes the width every
			// bar gets.
			barCount = axisModel.countSeriesOfType(1, 16);
		} else {
			categoryAxis = spec.getSecondaryHandle();
			axis = spec.getRightHandleRef();
			barCount = axisModel.countSeriesOfType(2, 16);
		}

		// A category axis with limit 2 is handed to computeBarPositions instead.
		if (categoryAxis.getLimit() == 2) {
			return computeBarPositions(ctx, cell, bounds);
		}

		float axisPos;
		if (!axis.isSelected()) {
			axisPos = bounds.getTop()
				+ (float) axis.getMaximum() / (float) (axis.getMaximum() - axis.getTickValue())
				* bounds.getHeight();
		} else {
			axisPos = bounds.getBottom()
				- (float) axis.getMaximum() / (float) (axis.getMaximum() - axis.getTickValue())
				* bounds.getHeight();
		}

		// Overlap and gap width arrive as percentages and become fractions here.
		final float overlap = (float) cell.getOverlap() / 100.0F;
		float gapWidth = (float) cell.getGapWidth() / 100.0F;
		ArrayList complexSeries = new ArrayList();
		if (categoryAxis.locked) {
			numCategories = (int) categoryAxis.getMaximum();
		}

		// This is the same boundary-slot rule as in the clustered layout: n-1 slots, with at least
		// 1.
		if (!categoryAxis.isActive() && !spec.isSelected()) {
			if (--numCategories == 0) {
				numCategories = 1;
			}
		}

		final double slotWidth = (double) bounds.getWidth() / (double) numCategories;
		final List barCells = axisModel.getSeriesOfTypes(axisIndex, new int[] { 16 });
		final int barIndex = axisModel.indexOfSeries(cell, axisIndex, new int[] { 16 });
		if (barIndex == -1) {
			return complexSeries;
		} else {
			final int seriesId = cell.getSeriesId();
			final CellList dataList = cell.getDataPoints();
			ArrayList barLine = new ArrayList();

			for (int pointIndex = 0; pointIndex < dataList.getCount(); ++pointIndex) {
				DataPoint dataPoint = dataList.getPoint(pointIndex);
				float slot = (float) slotWidth;
				// Each bar after the first adds only its non-overlapping part, and the gap adds
				// one more share of a bar. For example, a slot of 100 with 3 bars, overlap 0 and
				// gap 1.5 gives 100/4.5, about 22.2 pixels. With overlap 1, every bar takes 1/(1 +
				// gap) of the slot at the same position.
				float barWidth = slot / (barCount - (barCount - 1) * overlap + gapWidth);
				// Half the gap precedes the first bar, and each earlier bar shifts this one by its
				// non-overlapping width.
				float barOffset = slot * pointIndex
					+ barWidth * gapWidth / 2.0F
					+ barIndex * (barWidth - barWidth * overlap);
				// Boundary-positioned categories move back half a slot so the bar group centres on
				// its slot boundary.
				if (!categoryAxis.isActive() && !spec.isSelected()) {
					barOffset -= (float) (slotWidth / 2.0D);
				}

				float barX;
				if (categoryAxis.isSelected()) {
					// The barWidth is subtracted as well so that barX remains the left edge after
					// mirroring.
					barX = bounds.getLeft() + bounds.getWidth() - barOffset - barWidth;
				} else {
					barX = bounds.getLeft() + barOffset;
				}

				ArrayList joinPoints = new ArrayList();
				double value = dataPoint.getValue();
				double stacked = value;

				// stack the value on the same-signed values of the bar series before it
				if (value >= 0.0D) {
					for (int below = 0; below < barIndex; ++below) {
						DataPoint siblingPoint = ((ChartModel) barCells.get(below)).getDataPoints().getPoint(pointIndex);
						if (siblingPoint != null) {
							double siblingValue = siblingPoint.getValue();
							if (siblingValue > 0.0D) {
								stacked += siblingValue;
							}
						}
					}
				} else {
					for (int below = 0; below < barIndex; ++below) {
						DataPoint siblingPoint = ((ChartModel) barCells.get(below)).getDataPoints().getPoint(pointIndex);
						if (siblingPoint != null) {
							double siblingValue = siblingPoint.getValue();
							if (siblingValue <= 0.0D) {
								stacked += siblingValue;
							}
						}
					}
				}

				double total = 0.0D;

				for (int other = 0; other < barCells.size(); ++other) {
					DataPoint seriesPoint = ((ChartModel) barCells.get(other)).getDataPoints().getPoint(pointIndex);
					if (seriesPoint != null) {
						total += Math.abs(seriesPoint.getValue());
					}
				}

				// With a zero total nothing is drawn, recorded or joined for this category.
				if (total != 0.0D) {
					// barHeight is this bar's own share, while stackHeight is the cumulative
					// height up to and including it.
					double share = Math.abs(value) * 100.0D / total / (axis.getMaximum() - axis.getTickValue());
					float barHeight = (float) (bounds.getHeight() * share);
					float stackHeight = (float) (Math.abs(stacked) * 100.0D / total
						/ (axis.getMaximum() - axis.getTickValue()) * bounds.getHeight());
					// Zero-height bars are still clipped and recorded, but not painted.
					boolean zeroHeight = barHeight == 0.0F;

					LabelConfig labelConfig = cell.getLabelConfig();
					if (labelConfig != null && labelConfig.getDisplayMode() != 2) {
						Point point = new Point(barX + barWidth / 2.0F, axisPos);
						float plusLength;
						float minusLength;
						if (labelConfig != null) {
							int valueType = labelConfig.getValueType();
							double minusValue;
							double plusValue;
							switch (valueType) {
								case 0:
									plusValue = labelConfig.getPlusValues().size() > pointIndex
										? labelConfig.toNumber(labelConfig.getPlusValues().get(pointIndex)) : 0.0D;
									minusValue = labelConfig.getMinusValues().size() > pointIndex
										? labelConfig.toNumber(labelConfig.getMinusValues().get(pointIndex)) : 0.0D;
									break;
								case 1:
									minusValue = labelConfig.getAmount();
									plusValue = minusValue;
									break;
								case 2:
									minusValue = labelConfig.getAmount() * value / 100.0D;
									plusValue = minusValue;
									break;
								default:
									minusValue = 0.0D;
									plusValue = minusValue;
							}

							double minusPercent = minusValue * 100.0D / total;
							float plusPercent = (float) (plusValue * 100.0D / total);
							plusLength = plusPercent / (float) (axis.getMaximum() - axis.getTickValue())
								* bounds.getHeight();
							minusLength = (float) minusPercent
								/ (float) (axis.getMaximum() - axis.getTickValue()) * bounds.getHeight();
							if (!axis.isSelected()) {
								if (value <= 0.0D) {
									point.setY(point.getY() + stackHeight);
								} else {
									point.setY(point.getY() - stackHeight);
								}
							} else if (value <= 0.0D) {
								point.setY(point.getY() - stackHeight);
							} else {
								point.setY(point.getY() + stackHeight);
							}
						} else {
							minusLength = 0.0F;
							plusLength = 0.0F;
						}

						labelConfig.attach(point, plusLength, minusLength);
					}

					float barY;
					// On a normal axis, a positive bar's top is the stack top, and a negative
					// bar's top is where the previous negative stack ended, which is stackHeight -
					// barHeight below the axis. A reversed axis swaps the two.
					if (!axis.isSelected()) {
						if (value < 0.0D) {
							barY = stackHeight + axisPos - barHeight;
						} else {
							barY = axisPos - stackHeight;
						}
					} else if (value < 0.0D) {
						barY = axisPos - stackHeight;
					} else {
						barY = stackHeight + axisPos - barHeight;
					}

					// Bordered bars lose a pixel and every rect gains one, so a bordered bar ends
					// up exactly barHeight tall and an unbordered one a pixel taller.
					if (dataPoint.getFormat().hasBorder()) {
						barHeight -= 1.0F;
					}

					Rect rect = new Rect(barX, barY, barWidth, barHeight + 1.0F);
					// The unclipped copy is kept so that the flag below is judged from the bar's
					// true centre, not from the clipped part.
					final Rect originalRect = new Rect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
					// clip the bar to the plot area
					if (rect.getY() < bounds.getTop()) {
						rect.setHeight(
							rect.getHeight() - (bounds.getTop() - rect.getY()));
						rect.setY(bounds.getTop());
					}

					// The bottom is clipped only when it overshoots by more than one pixel.
					if (rect.getBottom() > bounds.getBottom() + 1) {
						rect.setHeight(
							rect.getHeight() - (rect.getBottom() - bounds.getBottom()));
					}

					// Bars lying wholly outside the plot horizontally are skipped, and a partly
					// visible bar is trimmed on one side only.
					if (rect.getRight() >= bounds.getLeft() && rect.getLeft() <= bounds.getRight()) {
						if (rect.getX() < bounds.getLeft()) {
							rect.setWidth(
								rect.getWidth() - (bounds.getLeft() - rect.getX()));
							rect.setX(bounds.getLeft());
						} else if (rect.getRight() > bounds.getRight()) {
							rect.setWidth(
								rect.getWidth() - (rect.getRight() - bounds.getRight()));
						}

						// Clipped remnants narrower than about a third of the bar are dropped. For
						// example, with barWidth 22 the test needs a clipped width of at least 6.
						if (rect.getWidth() + 1.0F >= (barWidth - 1.0F) / 3.0F && rect.getHeight() >= 0.0F) {
							if (!zeroHeight) {
								drawBlock(ctx, dataPoint, rect,
									spec.setOpacity(cell.getPaletteIndex()).getSeriesFill(seriesId), axisPos, axis);
							}

							boolean belowAxis;
							// The flag is true when the bar's centre lies above the axis line on
							// screen, or when the value is zero on a normal axis.
							if (originalRect.getY() + originalRect.getHeight() / 2.0F < axisPos
								|| value == 0.0D && !axis.isSelected()) {
								belowAxis = true;
							} else {
								belowAxis = false;
							}

							if (!dataPoint.isBlank()) {
								ListUtil.add(complexSeries, (Object) new Object[] {
									Integer.valueOf(seriesId), Integer.valueOf(pointIndex), rect,
									categoryAxis, Boolean.valueOf(belowAxis)
								});
							}

							// Series lines get the clipped rect and its flag as a consecutive
							// pair.
							if (cell.hasSeriesLines()) {
								ListUtil.add(joinPoints, rect);
								ListUtil.add(joinPoints, Boolean.valueOf(belowAxis));
							}
						}
					}

					// barLine is passed in a one-element array so drawJoinLine can replace it; the
					// result carries over to the next category's call, which runs even when
					// joinPoints is empty.
					ArrayList[] lineRef = new ArrayList[] { barLine };
					drawJoinLine(ctx, cell, lineRef, joinPoints);
					barLine = lineRef[0];
				}
			}

			return complexSeries;
		}
	}

	/**
	 * Both outputs start at 0, so the range always includes zero and an empty model yields 0 and
	 * 0.
	 */
	static void computeExtremes(AxisModel chartList, int axisIndex, double[] outMax, double[] outMin) {
		outMax[0] = 0.0D;
		outMin[0] = 0.0D;
		int count = chartList.getCategoryCount();

		for (int category = 0; category < count; ++category) {
			double[] maxRef = new double[] { 0.0D };
			double[] minRef = new double[] { 0.0D };
			// accumulateTotals fills this category's maximum and minimum, which only widen the
			// running extremes.
			accumulateTotals(chartList, category, maxRef, minRef);
			double max = maxRef[0];
			double min = minRef[0];
			if (max > outMax[0]) {
				outMax[0] = max;
			}

			if (min < outMin[0]) {
				outMin[0] = min;
			}
		}

	}
}
