/*
 * Lays out and then draws the labelled parts of a chart around its plot area, and supplies the
 * geometry helpers that the series layouts use. renderLabels first runs layoutLabels. That method
 * starts from the content bounds inset by the static padding and works through the scroll-bar
 * label, legend, axis titles, series area, margin label, and the overlay, value and category axis
 * labels. Each step shrinks the working bounds in fixed layout, or grows them outward in expanded
 * layout (secondary content hidden and chart expanded). Slot points from
 * ChartLayout2.computeShapeRects, picked by the slot helpers, and the 45-degree octant of paddingY
 * decide which side each label takes. makeCornerPoint and its wrappers project points into the
 * rotated, tilted plot box, and the stack helpers total series values per category.
 */
package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.core.common.geom.Size;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and works on the ChartModel passed in; the only class-level state is the
 * three spacing values below, and padding is not final.
 */
final class ChartGeometry {
	/**
	 * Inset in pixels taken from each side of the content bounds when layoutLabels starts; it is
	 * also the top Y of the scroll-bar label.
	 */
	private static int padding = 10;
	/**
	 * Vertical space left under the scroll-bar label before the rest of the layout starts.
	 */
	private final static int gap = 8;
	/**
	 * Spacing of 3 pixels: the plot bounds are inset by it on every side before the first bar
	 * layout, and axis titles keep it from the bottom edge and from the slot they sit under.
	 */
	private final static int tinyOffset = 3;

	/**
	 * Horizontal room a label needs beside a rotated depth edge: its along-edge side, plus its
	 * other side times the sine of paddingY folded into 0..45 degrees. In octants 0, 3, 4, 7 and 8
	 * the width is the along-edge side; in the others the height is. Example with a 40 by 10
	 * label: paddingY 0 gives 40 + 0 = 40. paddingY 90 folds to 0, lies in octant 2, and gives 10.
	 */
	private static int radialOffset(ChartModel chart, Size labelSize) {
		int tilt = chart.getPaddingY() % 90;
		if (tilt >= 45) {
			tilt = 90 - tilt;
		}

		int quadrant = chart.getPaddingY() / 45;

		int offsetWidth = labelSize.getHeight();
		int offsetHeight = labelSize.getWidth();
		if (quadrant == 0 || quadrant == 3 || quadrant == 4 || quadrant == 7
				|| quadrant == 8) {
			offsetWidth = labelSize.getWidth();
			offsetHeight = labelSize.getHeight();
		}

		return offsetWidth
				+ (int) (offsetHeight * Math.sin(tilt * Math.PI / 180));
	}

	/**
	 * Chooses the slot point where an axis meets the plot. Below 180 degrees of paddingY the
	 * choice is slot 0 or slot 3, and the other of the pair from 180 on. layoutState 1 and an
	 * inverted axis each swap the choice. The chosen point gets its offset from
	 * Margins.computeOffset before it is returned, but the early returns of slot 2 or slot 1 skip
	 * that step. getAnchorSlot calls this with forward true.
	 */
	static Point resolveSlot(ChartAxis axis, boolean forward) {
		ChartModel chart = axis.getChart();
		Margins.isFlatKind(chart.getChartType());
		CellList2 cells = chart.getBorderBar();
		Point[] slots = ChartLayout2.computeShapeRects(chart);
		Point resolved = slots[0];

		if (chart.getPaddingY() < 180) {
			int mode = axis.layoutState;
			switch (mode) {
			case 1:
				resolved = slots[3];
				if (axis.isInverted()) {
					resolved = slots[0];
					if (!forward && axis.layoutState == 2) {
						return slots[2];
					}
				}
				break;
			default:
				resolved = slots[0];
				if (axis.isInverted()) {
					resolved = slots[3];
					// This return can only happen when layoutState is 2: an inverted axis asked
					// for the backward direction takes slot 2, and it is returned without the
					// offset.
					if (!forward && axis.layoutState == 2) {
						return slots[2];
					}
				}
				break;
			}
		} else {
			switch (axis.layoutState) {
			case 1:
				resolved = slots[0];
				if (axis.isInverted()) {
					resolved = slots[3];
					if (axis.layoutState == 2) {
						resolved = slots[0];
					}
					if (!forward && axis.layoutState == 2) {
						return slots[1];
					}
				}
				break;
			default:
				resolved = slots[3];
				if (axis.isInverted()) {
					resolved = slots[0];
					if (axis.layoutState == 2) {
						resolved = slots[0];
					}
					// Same rule for the second half turn, except that it returns slot 1.
					if (!forward && axis.layoutState == 2) {
						return slots[1];
					}
				}
				break;
			}
		}
		// setOffset is called on the chosen slot Point itself. The offset is computed from the
		// footer-header axis, the point's X and the plot depth along X.
		resolved.setOffset(Margins.computeOffset(chart.getFooterHeader(),
				resolved.getX(), chart.getPlotArea().getDepthX(), false, cells));
		return resolved;
	}

	/**
	 * Computes the final plot bounds and the place of every title and label before anything is
	 * drawn. The working rectangle (from, later inf) passes through a fixed series of steps. In
	 * fixed layout each step shrinks it and runs ChartLayout.layoutBar again; in expanded layout
	 * steps grow it outward and bar layout is deferred. The method returns early, having set only
	 * the footer-header layoutState, when the border bar is empty or its mode normalizes to 0. It
	 * throws IllegalArgumentException when Margins.validateChart returns text.
	 */
	static void layoutLabels(ChartModel chart) {
		Canvas timer = chart.getTimerState();
		// getAnchorSlot reaches resolveSlot for the footer header, which reads this layoutState,
		// so it is set before any slot is resolved.
		chart.getFooterHeader().layoutState = chart.getFooterHeader().getCrossMode();
		CellList2 cells = chart.getBorderBar();
		if (chart.getBorderBar().getCount() == 0
				|| Margins.normalizeMode(chart.getBorderBar().getMode()) == 0) {
			return;
		}
		if (chart.getScrollHandler().getHeader().getCount() > 0) {
			chart.getBorderBar().hasCategories = true;
		}
		if (chart.getScrollHandler().getFooter().getCount() > 0) {
			chart.getBorderBar().hasSeries = true;
		}
		// X and Y values are normalized first and clamped second; both results are written back
		// through the setters before validation reads the chart.
		chart.getBorderBar().setXValues(
				Margins.normalizeValues(chart.getBorderBar().getXValues()));
		chart.getBorderBar().setYValues(
				Margins.normalizeValues(chart.getBorderBar().getYValues()));
		chart.getBorderBar().setXValues(
				Margins.clampValues(chart.getBorderBar().getXValues()));
		chart.getBorderBar().setYValues(
				Margins.clampValues(chart.getBorderBar().getYValues()));
		// An empty status means the chart passed validation; any other text becomes the exception
		// message.
		String status = Margins.validateChart(chart);
		if (!"".equals(status)) {
			throw new IllegalArgumentException(status);
		}
		// resetFlatLabels may hide the legend, axis labels and titles for types 45 and 48 before
		// Margins.prepareLayout runs. setDefaultPadding then sets the max height for types 4 and
		// 5.
		resetFlatLabels(chart);
		Margins.prepareLayout(chart);
		setDefaultPadding(chart);

		ScaleCalc.apply(chart.getFooterHeader(), chart.getSideBar(), chart.getBorderBar(),
				chart.getBorderBar().getItem(0));
		boolean flatKind = Margins.isFlatKind(chart.getChartType());
		boolean pieKind = ChartLayout.isPieKind(chart);
		// The first series drives the series-area layout and, later, the side-bar spacing
		// measurement.
		RenderOptions series = chart.getBorderBar().getSeries().get(0);
		// Flat kinds keep both angles within 0..44. A borderWidth outside that range is corrected
		// through setRotation with the nearer bound, and paddingY is clamped through setPaddingY.
		if (flatKind) {
			if (chart.getBorderWidth() < 0) {
				chart.setRotation(0);
			}
			if (chart.getBorderWidth() > 44) {
				chart.setRotation(44);
			}
			if (chart.getPaddingY() < 0) {
				chart.setPaddingY(0);
			}
			if (chart.getPaddingY() > 44) {
				chart.setPaddingY(44);
			}
		}
		// Every non-pie kind loses its overlay title text and overlay labels here, so the overlay
		// steps below that test isLabelVisible leave the bounds alone for them.
		if (!pieKind) {
			chart.getOverlayBarAlt().getTitleBox().setText("");
			chart.getOverlayBarAlt().setLabelVisible(false);
		}

		// Starting bounds are the content bounds inset by padding on all four sides. Example:
		// content at 0,0 sized 400 by 300 gives 10,10,380,280.
		Bounds from = new Bounds(padding + chart.getContentBounds().getX(),
				padding + chart.getContentBounds().getY(), chart.getContentBounds()
						.getWidth()
						- padding * 2, chart.getContentBounds().getHeight() - padding
						* 2);

		// An active scroll-bar label is measured against 80% of the starting bounds. It is centred
		// across the content width (not offset by the content X) and placed at Y = padding. The
		// working bounds then lose its height plus gap from the top. Example: a label 20 high
		// moves Y from 10 to 38 and cuts 28 from the height.
		if (chart.getScrollBar().isActive()) {
			Size2 limits = new Size2(from.getWidth() * 0.8f,
					from.getHeight() * 0.8f);
			Size labelSize = chart.getScrollBar().measure(limits);

			chart.getScrollBar()
					.getLabelHost()
					.bounds
					.setX(
							(chart.getContentBounds().getWidth() - labelSize.getWidth())
									/ 2);
			chart.getScrollBar().getLabelHost().bounds.setY(padding);

			chart.getScrollBar().getLabelHost().bounds.setSize(labelSize);
			from.setY(from.getY() + labelSize.getHeight() + gap);
			from.setHeight(from.getHeight() - (labelSize.getHeight() + gap));
		}

		// hasLegend is stored on the graphic as rowLayout; renderLabels reads it when choosing how
		// to lay out the legend rows.
		boolean hasLegend = ChartLayoutHelper.hasOnlyCompatibleRow(chart);
		chart.getGraphic().rowLayout = hasLegend;
		Margins.finalizeMargins(chart);
		// Legend layout. Types 48 and 45 and row layouts take the cell path with the first series;
		// all others take the aligned-label path. Both helpers receive the bounds in a one-element
		// array and may replace them, which is how every such call in this class hands back a new
		// rectangle.
		if (chart.isVisible()) {
			if (chart.getChartType() != 48 && chart.getChartType() != 45
					&& !hasLegend) {
				Margins.applyMargins(chart, flatKind, false);
				Bounds[] target = { from };
				ChartLayoutHelper.layoutAlignedLabel(timer, chart.getGraphic(), target);
				from = target[0];
			} else {
				RenderOptions primary = chart.getBorderBar().getSeries()
						.get(0);
				Margins.applyMarginsFor(chart, primary);
				Bounds[] dims = { from };
				ChartLayoutHelper.layoutAlignedCell(timer, chart.getGraphic(),
						primary, dims);
				from = dims[0];
			}
		}

		// frozen keeps the bounds as they stand after the legend. In fixed layout it is the outer
		// limit that the side and category axis spacing may not cross. When the secondary content
		// is hidden, frozen is replaced by that content's scaled bounds.
		Bounds frozen = new Bounds(from.getX(), from.getY(), from.getWidth(),
				from.getHeight());

		// bounds snapshots the rectangle after this bar layout and is passed as base, so both
		// title steps measure from the same rectangle.
		ChartLayout.layoutBar(chart, from, flatKind);
		Bounds bounds = new Bounds(from.getX(), from.getY(), from.getWidth(),
				from.getHeight());
		// Each active, visible axis title takes its room out of the working bounds: the footer
		// header first, then the side bar, each seeing what the previous step left.
		if (chart.getFooterHeader().getTitleBox().isActive()
				&& chart.getFooterHeader().isLabelVisible()) {
			Bounds[] target = { from };
			adjustLabelPosition(timer, chart.getFooterHeader(), bounds, target, flatKind);
			from = target[0];
		}
		if (chart.getSideBar().getTitleBox().isActive()
				&& chart.getSideBar().isLabelVisible()) {
			Bounds[] target = { from };
			adjustLabelPosition(timer, chart.getSideBar(), bounds, target, flatKind);
			from = target[0];
		}

		// titledBounds is the rectangle after both titles; it is handed to
		// AxisRenderer.layoutLabels by the category steps.
		Bounds titledBounds = new Bounds(from.getX(), from.getY(), from.getWidth(),
				from.getHeight());
		Bounds[] target = { from };
		// SeriesLayoutHelper.layoutSeries returns the series area as inf, the rectangle that every
		// later step adjusts.
		SeriesLayoutHelper.layoutSeries(chart, target, series);
		Bounds inf = target[0];

		// originalBounds is set here and again after the hidden-content branch, so it ends up
		// holding inf after any clamping.
		chart.getSecondaryContent().originalBounds = new Bounds(inf.getX(), inf.getY(),
				inf.getWidth(), inf.getHeight());
		// Hidden secondary content: its column and row spans are kept within 4000 counting from
		// its X and Y, then inf becomes its scaled bounds cut to the chart size. Example: 3900
		// columns starting at X 200 total 4100, so setFirstIndex(3800) is called.
		if (!chart.getSecondaryContent().isVisible()) {
			if (chart.getSecondaryContent().getColumnCount()
					+ chart.getSecondaryContent().getX() > 4000) {
				chart.getSecondaryContent().setFirstIndex(
						4000 - chart.getSecondaryContent().getX());
			}
			if (chart.getSecondaryContent().getRowCount()
					+ chart.getSecondaryContent().getY() > 4000) {
				chart.getSecondaryContent()
						.setLastIndex(
								4000 - chart.getSecondaryContent().getY());
			}

			inf.setX(chart.getSecondaryContent().getScaledX());
			inf.setY(chart.getSecondaryContent().getScaledY());

			inf.setWidth(chart.getSecondaryContent().getScaledWidth());

			inf.setHeight(chart.getSecondaryContent().getScaledHeight());
			// Right-edge clamp: X 100 and width 600 in a chart 500 wide leave width 400. The
			// bottom is clamped the same way against the chart height.
			if (inf.getRight() > chart.getWidth()) {

				inf.setWidth(chart.getWidth() - inf.getX());
			}
			if (inf.getBottom() > chart.getHeight()) {

				inf.setHeight(chart.getHeight() - inf.getY());
			}

			// frozen follows the clamped bounds, so the spacing steps below use them as their
			// limit.
			frozen = MathUtil3.copyBounds(inf);
		}

		chart.getSecondaryContent().originalBounds = new Bounds(inf.getX(), inf.getY(),
				inf.getWidth(), inf.getHeight());

		// One-element arrays carry computeRange's maximum and minimum out; isRange is its return
		// value.
		double[] rangeMax = { 0.0 };
		double[] rangeMin = { 0.0 };

		boolean isRange = Margins.computeRange(
				cells.getMode(), rangeMax, rangeMin, chart.getSideBar());
		double max = rangeMax[0];
		double min = rangeMin[0];
		// These side-bar flags are captured before layoutAxisLabels runs, so that the retry near
		// the end can restore them before laying the labels out again.
		boolean isStacked = chart.getSideBar().isStacked();
		boolean isReversed = chart.getSideBar().isReversed();
		boolean isLog = chart.getSideBar().isLogScale();
		boolean isAutoMin = chart.getSideBar().isAutoMin();

		// Value-axis labels are laid out against inf first, then the category labels, both with
		// the chart type and flatKind.
		Margins.layoutAxisLabels(timer, chart.getSideBar(), min, max,
				isRange, chart.getSideBar().labelItems, chart.getChartType(),
				inf, flatKind, cells.getItem(0));

		Margins.layoutCategoryLabels(timer, chart.getFooterHeader(),
				chart.getFooterHeader().labelItems, inf, chart.getChartType(), cells,
				flatKind);

		// Pie kinds get one overlay label per series display name.
		if (pieKind) {
			populateLabelEntries(chart);
		}

		// The inset applies only when inf has area: width and height each lose 6, and the bar is
		// laid out again in the smaller box.
		if (!MathUtil3.isEmpty(inf)) {
			inf.setX(inf.getX() + tinyOffset);
			inf.setY(inf.getY() + tinyOffset);
			inf.setWidth(inf.getWidth() - tinyOffset * 2);
			inf.setHeight(inf.getHeight() - tinyOffset * 2);

			ChartLayout.layoutBar(chart, inf, flatKind);

		}

		AxisRenderer.configureAxis(chart);

		// For pie kinds the overlay title may resize inf; clampLabelBounds also clears the title
		// text when borderWidth is negative.
		if (pieKind && chart.getOverlayBarAlt().getTitleBox().isActive()
				&& chart.getOverlayBarAlt().isLabelVisible()) {
			Bounds[] anchorTarget = { inf };
			clampLabelBounds(timer, chart.getOverlayBarAlt(),
					anchorTarget);
			inf = anchorTarget[0];
		}

		// deg is the 45-degree octant of paddingY: 0..44 gives 0, 45..89 gives 1, and so on. 360
		// gives 8, which the switches that list 8 group with 0 and 4.
		int deg = chart.getPaddingY() / 45;
		// With the clip flag the margin label is measured, its length is limited by inf, and
		// labelBox height is set to label height plus length. That total is the space the octant
		// switch below takes away or adds.
		if (!MathUtil3.isEmpty(inf) && chart.isClipFlag()) {
			Margins.layoutLegend(chart);
			Size marginLabelSize = LabelMeasurer.measureLabel(timer,
					chart.getMarginHandler());
			chart.getMarginHandler().setLabelSize(marginLabelSize);
			int lenLimit = LabelMeasurer.measureLabelWidth(timer,
					chart.getMarginHandler(), inf);
			chart.getMarginHandler().setLabelLength(lenLimit);
			int totalLabelSpace = marginLabelSize.getHeight() + lenLimit;
			chart.getMarginHandler().labelBox.setHeight(totalLabelSpace);

			sortedSlots(chart);

			// Tilted non-flat charts, octants 0, 3, 4, 7 and 8: the margin label's total space is
			// taken from the bottom and its width from the left, or added in expanded layout. The
			// footer header's tick labels are set to position 3, which every later category-axis
			// step skips. Octants 1, 2, 5 and 6 put labelBox under inf instead.
			if (chart.getBorderWidth() > 0 && !flatKind) {
				switch (deg) {
				case 0:
				case 3:
				case 4:
				case 7:
				case 8:
					if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
						inf.setHeight(inf.getHeight() + totalLabelSpace + tinyOffset);
						inf.setX(inf.getX() - marginLabelSize.getWidth());
						inf.setWidth(inf.getWidth() + marginLabelSize.getWidth());
					} else {
						inf.setHeight(inf.getHeight() - (totalLabelSpace + tinyOffset));
						inf.setX(inf.getX() + marginLabelSize.getWidth());
						inf.setWidth(inf.getWidth() - marginLabelSize.getWidth());
					}
					chart.getFooterHeader().setTickLabelPosition(3);
					chart.getFooterHeader().setMajorTickMark(2);
					chart.getFooterHeader().setMinorTickMark(2);
					break;
				// The order differs by mode. In fixed layout inf shrinks first, so labelBox Y is
				// the new bottom. In expanded layout labelBox sits at the old bottom and inf then
				// grows past it.
				case 1:
				case 2:
				case 5:
				case 6:
					if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
						chart.getMarginHandler().labelBox.setX(inf.getX() + marginLabelSize.getWidth());
						chart.getMarginHandler().labelBox.setY(inf.getBottom());
						chart.getMarginHandler().labelBox.setWidth(inf.getWidth() - marginLabelSize.getWidth());
						inf.setHeight(inf.getHeight() + totalLabelSpace);
					} else {
						inf.setHeight(inf.getHeight() - totalLabelSpace);
						chart.getMarginHandler().labelBox.setX(inf.getX() + marginLabelSize.getWidth());
						chart.getMarginHandler().labelBox.setY(inf.getBottom());
						chart.getMarginHandler().labelBox.setWidth(inf.getWidth() - marginLabelSize.getWidth());
					}
					break;
				default:
					break;
				}
			} else if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
				chart.getMarginHandler().labelBox.setX(inf.getX() + marginLabelSize.getWidth());
				chart.getMarginHandler().labelBox.setY(inf.getBottom());
				chart.getMarginHandler().labelBox.setWidth(inf.getWidth() - marginLabelSize.getWidth());
				inf.setHeight(inf.getHeight() + totalLabelSpace);
			} else {
				inf.setHeight(inf.getHeight() - totalLabelSpace);
				chart.getMarginHandler().labelBox.setX(inf.getX() + marginLabelSize.getWidth());
				chart.getMarginHandler().labelBox.setY(inf.getBottom());
				chart.getMarginHandler().labelBox.setWidth(inf.getWidth() - marginLabelSize.getWidth());
			}

			// Fixed layout runs bar layout again after the adjustment and expanded layout skips
			// it; this pattern repeats after each adjustment step below.
			if (chart.getSecondaryContent().isVisible() || !chart.isExpanded()) {
				ChartLayout.layoutBar(chart, inf, flatKind);
			}
		}

		int count = chart.getBorderBar().getLabelCount();
		Size timerSize = AxisRenderer.measureAxis(timer,
				chart.getOverlayBarAlt(), inf);

		// Tick length scaled to the content height in integer arithmetic: length 100 and height
		// 400 give 10.
		int offset = chart.getOverlayBarAlt().getTickModel().getLength()
				* chart.getContentBounds().getHeight() / 4000;

		// Room for overlay-axis labels; this step is skipped for flat kinds, for position 3 and
		// for hidden labels.
		if (!MathUtil3.isEmpty(inf)
				&& chart.getOverlayBarAlt().getTickLabelPosition() != 3
				&& chart.getOverlayBarAlt().isLabelVisible() && !flatKind) {

			Size originSize = new Size(0, 0);
			if (chart.getOverlayBarAlt().isLabelVisible()) {
				originSize = chart.getOverlayBarAlt().getTitleBox().getLabelHost()
						.getBoundsSize();
			}
			if (!flatKind) {
				Point[] slots = visibleSlots(chart);
				// side indexes the slot with the larger Y, and is 0 when the two are level. unit
				// is the vertical distance between the two slots per overlay label.
				int side = slots[0].getY() < slots[1].getY() ? 1 : 0;
				float unit = Math.abs((slots[1].getY() - slots[0].getY())
						/ chart.getOverlayBarAlt().labelItems.size());
				int extra = timerSize.getHeight() + offset;
				if (chart.getBorderWidth() > 0) {

					// Level slots: the labels sit under a level edge and need their height plus
					// the tick offset below slot 0, less the title height. Example: bottom 300, a
					// title 20 high and slot Y 250 leave 30; with extra at 40 the height changes
					// by 10.
					if (slots[0].getY() == slots[1].getY()) {

						if (inf.getBottom() - originSize.getHeight()
								- (int) slots[0].getY() < extra) {
							inf.setHeight(!chart.getSecondaryContent().isVisible() && chart.isExpanded()
									? inf.getHeight() + (extra - (inf.getBottom() - originSize.getHeight() - (int) slots[0].getY()))
									: inf.getHeight() - (extra - (inf.getBottom() - originSize.getHeight() - (int) slots[0].getY())));
						}
					} else {
						// Sloped edge: the measured width gains the tick offset unless the footer
						// header labels are at position 3, and pad adds the title width to the
						// radialOffset of that size.
						if (chart.getFooterHeader().getTickLabelPosition() != 3) {
							timerSize.setWidth(timerSize.getWidth() + offset);
						}
						int pad = originSize.getWidth()
								+ radialOffset(chart, timerSize);
						// Octants 3 and 7 need pad to the left of the slots' midpoint X, and 0, 4
						// and 8 need it to the right. A shortfall moves or widens inf outward in
						// expanded layout and inward in fixed layout. The midpoint casts before
						// halving: X 101.5 and 200 sum to 301.5, cast to 301, giving 150.
						switch (deg) {
						case 3:
						case 7:
							if ((int) Math.abs(slots[0].getX()
									+ slots[1].getX()) / 2
									- inf.getX() < pad) {
								int shift = pad
										- ((int) Math.abs(slots[0].getX()
												+ slots[1].getX()) / 2 - inf
												.getX());

								if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
									inf.setX(inf.getX() - shift);
									inf.setWidth(inf.getWidth() + shift);
								} else {
									inf.setX(inf.getX() + shift);
									inf.setWidth(inf.getWidth() - shift);
								}
							}
							break;
						case 0:
						case 4:
						case 8:
							if (inf.getRight()
									- (int) Math.abs(slots[0].getX()
											+ slots[1].getX()) / 2 < pad) {
								int shift = pad
										- (inf.getRight() - (int) Math.abs(slots[0]
												.getX() + slots[1].getX()) / 2);

								inf.setWidth(!chart.getSecondaryContent().isVisible() && chart.isExpanded()
										? inf.getWidth() + shift
										: inf.getWidth() - shift);
							}
							break;
						default:
							break;
						}

						// drop is unit scaled by the sine of borderWidth. The labels need their
						// height between the bottom and the lower slot shifted by drop.
						float drop = unit * (float) Math.sin(chart
								.getBorderWidth()
								* Math.PI / 180);
						if ((int) (inf.getBottom()
								- slots[side].getY() + drop) < timerSize
								.getHeight()) {

							if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
								inf.setHeight(inf.getHeight()
										+ timerSize.getHeight()
										- (int) (inf.getBottom() - slots[side].getY() + drop));
							} else {
								inf.setHeight(inf.getHeight()
										- (timerSize.getHeight() - (int) (inf
												.getBottom() - slots[side].getY() + drop)));
							}
						}
					}
				}
			}
			// Passes false for flatKind, which matches this branch because it only runs for
			// non-flat kinds.
			if (chart.getSecondaryContent().isVisible() || !chart.isExpanded()) {
				ChartLayout.layoutBar(chart, inf, false);
			}

		}
		// Expanded layout. First the side-bar labels are checked for pushing inf past a chart
		// edge; only if they do not, the category labels are laid out and checked too. Both calls
		// get false as their last flag, so growth that stays inside the chart is dropped in favour
		// of fixedBounds. inf changes only when an edge is crossed, and then auto size is switched
		// on and the bar is laid out.
		if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
			Bounds fixedBounds = new Bounds(inf.getX(), inf.getY(), inf.getWidth(), inf.getHeight());
			Bounds[] tryTarget = { inf };
			boolean flag = tryShiftLabelSimple(chart, tryTarget, fixedBounds, cells, flatKind, false, deg, false);
			inf = tryTarget[0];
			if (!flag) {
				Size labelSize = AxisRenderer.layoutLabels(
						chart.getTimerState(), chart.getFooterHeader(), inf, titledBounds, count,
						flatKind, cells.getItem(0));
				// Room for one row of category labels: tick height plus label width and height,
				// rounded by adding 0.5 before the int cast. Example: 4.2 + 10 + 12.5 = 26.7,
				// which gives 27.
				int labelSpace = (int) (chart.getFooterHeader().getTickModel().getHeight()
						+ chart.getFooterHeader().labelWidth
						+ chart.getFooterHeader().labelHeight + 0.5);
				// Each extra label set adds another row of the same size: two extra labels give
				// three times labelSpace.
				int totalSpace = chart.getBorderBar().getExtraLabels() != null
						? labelSpace + chart.getBorderBar().getExtraLabels().length * labelSpace
						: labelSpace;
				tryTarget = new Bounds[] { inf };
				flag = tryShiftLabel(chart, tryTarget, fixedBounds, cells, flatKind, false, deg, count, flag,
						labelSize, totalSpace);
				inf = tryTarget[0];
			}
			if (flag) {
				chart.getSecondaryContent().setAutoSize(true);
				ChartLayout.layoutBar(chart, inf, flatKind);

			}
		}

		// Side-bar label size is measured once here; it is used by the value-axis step and by
		// positionLeader.
		Size seriesLabelSize = AxisRenderer.measureSeriesLabels(timer, chart.getSideBar(),
				cells.getItem(0), flatKind);
		if (!MathUtil3.isEmpty(inf) && chart.getSideBar().getTickLabelPosition() != 3 && chart.getSideBar().isLabelVisible()) {

			Margins.layoutAxisPair(chart.getSideBar(), chart.getFooterHeader(),
					cells, chart);

			if (!flatKind) {
				// Non-flat kinds. An anchor slot left of the plot centre needs the label width to
				// its left, less the side-bar title width already there, and less the margin label
				// width when the clip flag is set. An anchor on the right needs the label width to
				// fit between it and the right edge.
				Point resolved = getAnchorSlot(chart);
				if (resolved.getX() < chart.getPlotArea().getCenterX()) {
					int mx = (int) (resolved.getX() - inf.getX())
							- chart.getSideBar().getTitleBox().getLabelHost().bounds.getWidth();
					int expectedWidth = seriesLabelSize.getWidth();
					if (chart.isClipFlag()) {
						expectedWidth = expectedWidth - chart.getMarginHandler().getLabelSize().getWidth();
					}

					if (mx < expectedWidth) {

						if (chart.getSecondaryContent().isVisible() || !chart.isExpanded()) {
							inf.setX(inf.getX() + expectedWidth);
							inf.setWidth(inf.getWidth() - expectedWidth);
						} else {
							inf.setX(inf.getX() - expectedWidth);
							inf.setWidth(inf.getWidth() + expectedWidth);
						}
					}
				} else if ((int) (inf.getRight() - resolved.getX()) < seriesLabelSize.getWidth()) {
					if (chart.getSecondaryContent().isVisible() || !chart.isExpanded()) {
						inf.setWidth(inf.getWidth() - seriesLabelSize.getWidth());
					} else {
						inf.setWidth(inf.getWidth() + seriesLabelSize.getWidth());
					}
				}

				// A non-negative borderWidth needs half a label height under the anchor, and only
				// in octants 1, 2, 5 and 6. A negative one takes half a label height at the top
				// when short there, and always changes the height by half a label height.
				int rotation = chart.getBorderWidth();
				if (rotation >= 0) {
					if ((deg == 1 || deg == 2 || deg == 5 || deg == 6)
							&& inf.getBottom() - resolved.getY() < seriesLabelSize.getHeight() / 2) {
						if (chart.getSecondaryContent().isVisible() || !chart.isExpanded()) {
							inf.setHeight(inf.getHeight() - seriesLabelSize.getHeight() / 2);
						} else {
							inf.setHeight(inf.getHeight() + seriesLabelSize.getHeight() / 2);
						}
					}
				} else {
					if (resolved.getY() - chart.getPlotArea().getDepthY() - inf.getY() < seriesLabelSize.getHeight() / 2) {
						inf.setY(!chart.getSecondaryContent().isVisible() && chart.isExpanded()
								? inf.getY() - seriesLabelSize.getHeight() / 2
								: inf.getY() + seriesLabelSize.getHeight() / 2);
					}
					if (chart.getSecondaryContent().isVisible() || !chart.isExpanded()) {
						inf.setHeight(inf.getHeight() - seriesLabelSize.getHeight() / 2);
					} else {
						inf.setHeight(inf.getHeight() + seriesLabelSize.getHeight() / 2);
					}
				}
			} else {
				// Flat kinds: labels at position 1 need their height between slot 0 and the
				// bottom. Labels at position 2 need it between the top and slot 2 raised by the
				// plot depth.
				Point[] slots = sortedSlots(chart);
				int labelHeight = seriesLabelSize.getHeight();
				if (chart.getSideBar().getTickLabelPosition() == 1) {
					if (inf.getBottom() - (int) slots[0].getY() < labelHeight) {
						if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
							inf.getHeight();
							inf.setHeight(inf.getHeight() + (labelHeight - (inf.getBottom() - (int) slots[0].getY())));
						} else {
							inf.setHeight(inf.getHeight() - (labelHeight - (inf.getBottom() - (int) slots[0].getY())));
						}
					}
				} else if (chart.getSideBar().getTickLabelPosition() == 2) {
					float depth = chart.getPlotArea().getDepthY();
					if ((int) (slots[2].getY() - depth) - inf.getY() < labelHeight) {
						int shift = labelHeight - ((int) (slots[2].getY() - depth) - inf.getY());
						if (chart.getSecondaryContent().isVisible() || !chart.isExpanded()) {
							inf.setY(inf.getY() + shift);
							inf.setHeight(inf.getHeight() - shift);
						} else {
							inf.getHeight();
							inf.setY(inf.getY() - shift);
							inf.setHeight(inf.getHeight() + shift);
						}
					}
				}
			}
			if (chart.getSecondaryContent().isVisible() || !chart.isExpanded()) {
				ChartLayout.layoutBar(chart, inf, flatKind);
			}
		}

		// labelBounds is inf narrowed to the horizontal span between slots 0 and 1; the category
		// labels are laid out in that width.
		Point[] slots = sortedSlots(chart);
		Bounds labelBounds = MathUtil3.copyBounds(inf);
		labelBounds.setWidth((int) Math.abs(slots[0].getX() - slots[1].getX()));
		Size categorySize = AxisRenderer.layoutLabels(timer, chart.getFooterHeader(), labelBounds, titledBounds, count,
				flatKind, cells.getItem(0));
		// Same row-space rule as in the expanded step, here computed for every layout and kept for
		// positionLeader.
		int labelSpace = (int) (chart.getFooterHeader().getTickModel().getHeight()
				+ chart.getFooterHeader().labelWidth
				+ chart.getFooterHeader().labelHeight + 0.5);
		if (chart.getBorderBar().getExtraLabels() != null) {
			labelSpace += chart.getBorderBar().getExtraLabels().length * labelSpace;
		}
		// Room for category labels follows the overlay-axis step, but the octant pairs differ: 2
		// and 6 need pad right of the midpoint, 1 and 5 left of it. A borderWidth of 0 also takes
		// this path.
		if (!MathUtil3.isEmpty(inf) && chart.getFooterHeader().getTickLabelPosition() != 3
				&& chart.getFooterHeader().isLabelVisible()) {
			Margins.layoutAxisPair(chart.getFooterHeader(), chart.getSideBar(), cells, chart);
			Size titleSize = new Size(0, 0);
			if (chart.getFooterHeader().getTitleBox().isActive()) {
				titleSize = chart.getFooterHeader().getTitleBox().getLabelHost().getBoundsSize();
			}
			if (!flatKind) {
				// count is the border bar's label count; unit is the slot height difference per
				// category label.
				int side = slots[0].getY() < slots[1].getY() ? 1 : 0;
				float unit = Math.abs((slots[1].getY() - slots[0].getY()) / count);
				int extra = categorySize.getHeight() + labelSpace;
				if (chart.getBorderWidth() >= 0) {
					if (slots[0].getY() == slots[1].getY()) {
						if (inf.getBottom() - titleSize.getHeight() - (int) slots[0].getY() < extra) {
							inf.setHeight(!chart.getSecondaryContent().isVisible() && chart.isExpanded()
									? inf.getHeight() + (extra - (inf.getBottom() - titleSize.getHeight() - (int) slots[0].getY()))
									: inf.getHeight() - (extra - (inf.getBottom() - titleSize.getHeight() - (int) slots[0].getY())));
						}
					} else {
						if (chart.getFooterHeader().getTickLabelPosition() != 3) {
							categorySize.setWidth(categorySize.getWidth() + labelSpace);
						}
						int pad = titleSize.getWidth() + radialOffset(chart, categorySize);
						switch (deg) {
						case 2:
						case 6:
							if (inf.getRight() - (int) Math.abs(slots[0].getX() + slots[1].getX()) / 2 < pad) {
								int shift = pad - (inf.getRight() - (int) Math.abs(slots[0].getX() + slots[1].getX()) / 2);
								if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
									inf.setWidth(inf.getWidth() + shift);
								} else {
									inf.setWidth(inf.getWidth() - shift);
								}
							}
							break;
						case 1:
						case 5:
							if ((int) Math.abs(slots[0].getX() + slots[1].getX()) / 2 - inf.getX() < pad) {
								int shift = pad - ((int) Math.abs(slots[0].getX() + slots[1].getX()) / 2 - inf.getX());
								if (chart.getSecondaryContent().isVisible() || !chart.isExpanded()) {
									inf.setX(inf.getX() + shift);
									inf.setWidth(inf.getWidth() - shift);
								} else {
									inf.setX(inf.getX() - shift);
									inf.setWidth(inf.getWidth() + shift);
								}
							}
							break;
						default:
							break;
						}
						float drop = unit * (float) Math.sin(chart.getBorderWidth() * Math.PI / 180);
						if ((int) (inf.getBottom() - slots[side].getY() + drop) < categorySize.getHeight()) {
							inf.setHeight(!chart.getSecondaryContent().isVisible() && chart.isExpanded()
									? inf.getHeight() + (categorySize.getHeight() - (int) (inf.getBottom() - slots[side].getY() + drop))
									: inf.getHeight() - (categorySize.getHeight() - (int) (inf.getBottom() - slots[side].getY() + drop)));
						}
					}
				}
			} else {
				// Flat kinds: the category labels plus one row of spacing must fit to the left of
				// the edge slot.
				Point edge = getEdgeSlot(chart);
				int pad = categorySize.getWidth() + labelSpace;
				if ((int) (edge.getX() - inf.getX()) < pad) {
					if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
						inf.setX(inf.getX() - pad);
						inf.setWidth(inf.getWidth() + pad);
						// No room to grow: undo the expansion and switch to the fixed layout
						if (inf.getX() < 0 || inf.getRight() > chart.getWidth()) {
							// After this block the net result is the same shift right by pad as in
							// the fixed branch below, with auto size switched on as well.
							inf.setX(inf.getX() + pad);
							inf.setWidth(inf.getWidth() - pad);
							chart.getSecondaryContent().setAutoSize(true);
							inf.setX(inf.getX() + pad);
							inf.setWidth(inf.getWidth() - pad);
						}
					} else {
						inf.setX(inf.getX() + pad);
						inf.setWidth(inf.getWidth() - pad);
					}
				}
			}
			if (chart.getSecondaryContent().isVisible() || !chart.isExpanded()) {
				ChartLayout.layoutBar(chart, inf, flatKind);
			}
		}

		// fixedLayout is read once here. The two spacing steps below use it to choose between
		// shrinking inf within frozen and growing the chart's inner rectangle.
		boolean fixedLayout = chart.getSecondaryContent().isVisible() || !chart.isExpanded();
		// Side-bar spacing changes bounds only for flat kinds. Fixed layout keeps inf at least
		// leading inside frozen's left edge and trailing inside its right edge. Example: frozen X
		// 10, inf X 15 and leading 12 move inf right by 7 and narrow it by 7. Expanded layout
		// moves innerX left and grows innerWidth instead.
		if (!MathUtil3.isEmpty(inf) && chart.getSideBar().isLabelVisible() && chart.getSideBar().getTickLabelPosition() != 3) {
			AxisRenderer.measureSpacing(timer, chart.getSideBar(), series, flatKind);
			float leading = chart.getSideBar().leadingSpace;
			float trailing = chart.getSideBar().trailingSpace;
			if (flatKind) {
				int left = inf.getX();
				if (fixedLayout) {
					if (left - frozen.getX() < leading) {
						int shift = (int) (leading - (inf.getX() - frozen.getX()));
						inf.setX(inf.getX() + shift);
						inf.setWidth(inf.getWidth() - shift);
					}
					if (frozen.getRight() - inf.getRight() < trailing) {
						int shift = (int) (trailing - (frozen.getRight() - inf.getRight()));
						inf.setWidth(inf.getWidth() - shift);
					}
				} else {
					if (left - chart.innerX < leading) {
						int x = inf.getX();
						int contentX = chart.innerX;
						int shift = (int) (leading - (x - contentX));
						chart.innerX = contentX - shift;
						chart.innerWidth += shift;
					}
					if (chart.innerX + chart.innerWidth - inf.getRight() < trailing) {
						int shift = (int) (trailing - (chart.innerX + chart.innerWidth - inf.getRight()));
						chart.innerWidth += shift;
					}
				}
			}
			if (chart.getSecondaryContent().isVisible() || !chart.isExpanded()) {
				ChartLayout.layoutBar(chart, inf, flatKind);
			}
		}
		// Category-axis spacing follows the same rules for non-flat kinds, and runs only when
		// leading or trailing space is positive.
		if (!MathUtil3.isEmpty(inf) && chart.getFooterHeader().isLabelVisible() && chart.getFooterHeader().getTickLabelPosition() != 3
				&& (chart.getFooterHeader().leadingSpace > 0.0F || chart.getFooterHeader().trailingSpace > 0.0F)) {
			float leading = chart.getFooterHeader().leadingSpace;
			float trailing = chart.getFooterHeader().trailingSpace;
			if (!flatKind) {
				if (fixedLayout) {
					if (inf.getX() - frozen.getX() < leading) {
						int shift = (int) (leading - (inf.getX() - frozen.getX()));
						inf.setX(inf.getX() + shift);
						inf.setWidth(inf.getWidth() - shift);
					}
					if (frozen.getRight() - inf.getRight() < trailing) {
						int shift = (int) (trailing - (frozen.getRight() - inf.getRight()));
						inf.setWidth(inf.getWidth() - shift);
					}
				} else {
					if (inf.getX() - chart.innerX < leading) {
						int x = inf.getX();
						int contentX = chart.innerX;
						int shift = (int) (leading - (x - contentX));
						chart.innerX = contentX - shift;
						chart.innerWidth += shift;
					}
					if (chart.innerX + chart.innerWidth - inf.getRight() < trailing) {
						int shift = (int) (trailing - (chart.innerX + chart.innerWidth - inf.getRight()));
						chart.innerWidth += shift;
					}
				}
			}
			if (chart.getSecondaryContent().isVisible() || !chart.isExpanded()) {
				ChartLayout.layoutBar(chart, inf, flatKind);
			}
		}

		// When the visible slots are level, the overlay axis is measured again against the final
		// inf.
		Point[] edgeSlots = visibleSlots(chart);
		if (edgeSlots[0].getY() == edgeSlots[1].getY()) {
			AxisRenderer.measureAxis(timer, chart.getOverlayBarAlt(), inf);
		}
		// Second margin-label pass. If the label needs more length against the final inf, only the
		// growth is applied, following the same octant rules as the first pass. A shorter measure
		// changes nothing.
		if (!MathUtil3.isEmpty(inf) && chart.isClipFlag()) {
			int labelLength = LabelMeasurer.measureLabelWidth(timer, chart.getMarginHandler(), inf);
			if (labelLength > chart.getMarginHandler().getLabelLength()) {
				int growth = labelLength - chart.getMarginHandler().getLabelLength();
				chart.getMarginHandler().setLabelLength(labelLength);
				chart.getMarginHandler().labelBox.setHeight(chart.getMarginHandler().labelBox.getHeight() + growth);
				sortedSlots(chart);
				if (chart.getBorderWidth() > 0 && !flatKind) {
					switch (deg) {
					case 0:
					case 3:
					case 4:
					case 7:
					case 8:
						inf.setHeight(!chart.getSecondaryContent().isVisible() && chart.isExpanded()
								? inf.getHeight() + (growth + tinyOffset)
								: inf.getHeight() - (growth + tinyOffset));
						chart.getFooterHeader().setTickLabelPosition(3);
						chart.getFooterHeader().setMajorTickMark(2);
						chart.getFooterHeader().setMinorTickMark(2);
						break;
					case 1:
					case 2:
					case 5:
					case 6:
						// Expanded layout moves labelBox down by the growth and grows inf; the
						// break keeps the shrink below from running as well.
						if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
							chart.getMarginHandler().labelBox.setY(chart.getMarginHandler().labelBox.getY() + growth);
							inf.setHeight(inf.getHeight() + growth);
							break;
						}
						inf.setHeight(inf.getHeight() - growth);
						chart.getMarginHandler().labelBox.setY(chart.getMarginHandler().labelBox.getY() - growth);
						break;
					default:
						break;
					}
				} else if (chart.getSecondaryContent().isVisible() || !chart.isExpanded()) {
					inf.setHeight(inf.getHeight() - growth);
					chart.getMarginHandler().labelBox.setY(chart.getMarginHandler().labelBox.getY() - growth);
				} else {
					chart.getMarginHandler().labelBox.setY(chart.getMarginHandler().labelBox.getY() + growth);
					inf.setHeight(inf.getHeight() + growth);
				}
				if (chart.getSecondaryContent().isVisible() || !chart.isExpanded()) {
					ChartLayout.layoutBar(chart, inf, flatKind);
				}
			}
		}

		// measured is the side-bar labels' extent against inf; limit is the rounded plot depth,
		// along X for flat kinds and along Y otherwise.
		if (chart.getSideBar().isLabelVisible()) {
			int measured = Margins.measureAxisLabels(timer, chart.getSideBar(), flatKind,
					chart.getBorderBar().getItem(0), inf);
			PlotArea plotArea = chart.getPlotArea();
			int limit = MathUtil3.roundToInt((double) (flatKind ? plotArea.getDepthX() : plotArea.getDepthY()));
			// Too many labels for the available depth: redo the axis labels with the original settings
			if (isStacked && chart.getSideBar().labelItems.size() > 3 && measured > limit && limit != 0) {
				// Clearing first makes layoutAxisLabels start from an empty list. This pass uses
				// the first cell item's type instead of the chart type.
				chart.getSideBar().labelItems.clear();
				chart.getSideBar().setStacked(isStacked);
				chart.getSideBar().setReversed(isReversed);
				chart.getSideBar().setLogScale(isLog);
				chart.getSideBar().setAutoMin(isAutoMin);
				Margins.layoutAxisLabels(timer, chart.getSideBar(), min, max, isRange, chart.getSideBar().labelItems,
						chart.getBorderBar().getItem(0).getType(), inf, flatKind, chart.getBorderBar().getItem(0));
			}
		}

		if (!chart.getSecondaryContent().isVisible() && chart.isExpanded() && chart.getChartType() != 45
				&& chart.getChartType() != 48) {
			// Swap the working bounds with the bounds kept on the secondary content
			Bounds swap = new Bounds(inf.getX(), inf.getY(), inf.getWidth(), inf.getHeight());
			// After the swap, inf is the rectangle stored after the hidden-content step, and
			// originalBounds keeps the grown one.
			inf = new Bounds(chart.getSecondaryContent().originalBounds.getX(), chart.getSecondaryContent().originalBounds.getY(),
					chart.getSecondaryContent().originalBounds.getWidth(), chart.getSecondaryContent().originalBounds.getHeight());
			chart.getSecondaryContent().originalBounds = new Bounds(swap.getX(), swap.getY(), swap.getWidth(),
					swap.getHeight());
		}

		// Axis titles are placed last, against the final inf. categorySize is the same object in
		// both calls and may already be widened by the first.
		if (chart.getFooterHeader().getTitleBox().isActive() && chart.getFooterHeader().isLabelVisible()) {
			positionLeader(chart.getFooterHeader(), inf, flatKind, seriesLabelSize, categorySize, labelSpace);
		}
		if (chart.getSideBar().getTitleBox().isActive() && chart.getSideBar().isLabelVisible()) {
			positionLeader(chart.getSideBar(), inf, flatKind, seriesLabelSize, categorySize, labelSpace);
		}
		// Overlay title: over level slots it is centred when borderWidth is not negative. On a
		// sloped edge it is placed right of the midpoint by radialOffset for octants 0, 4 and 8,
		// or left of it by its width plus radialOffset for 3 and 7. Every sloped case sets Y to
		// the slots' mid height.
		if (chart.getOverlayBarAlt().getTitleBox().isActive() && chart.getOverlayBarAlt().isLabelVisible()) {
			if (chart.getOverlayBarAlt().getTickLabelPosition() != 3) {
				timerSize.setWidth(timerSize.getWidth() + offset);
			}
			Point[] overlaySlots = visibleSlots(chart);
			if (overlaySlots[0].getY() == overlaySlots[1].getY()) {
				if (chart.getBorderWidth() >= 0) {
					chart.getOverlayBarAlt().getTitleBox().getLabelHost().bounds.setX(
							(int) ((overlaySlots[0].getX() + overlaySlots[1].getX()) / 2.0F
									- chart.getOverlayBarAlt().getTitleBox().getLabelHost().bounds.getWidth() / 2));
				}
			} else {
				(overlaySlots[0].getX() >= overlaySlots[1].getX() ? overlaySlots[1] : overlaySlots[0]).getX();
				(overlaySlots[0].getX() >= overlaySlots[1].getX() ? overlaySlots[0] : overlaySlots[1]).getX();
				switch (deg) {
				case 0:
				case 4:
				case 8:
					chart.getOverlayBarAlt().getTitleBox().getLabelHost().bounds.setX(
							(int) (Math.abs(overlaySlots[0].getX() + overlaySlots[1].getX()) / 2.0F
									+ radialOffset(chart, timerSize)));
					break;
				case 3:
				case 7:
					chart.getOverlayBarAlt().getTitleBox().getLabelHost().bounds.setX(
							(int) (Math.abs(overlaySlots[0].getX() + overlaySlots[1].getX()) / 2.0F
									- chart.getOverlayBarAlt().getTitleBox().getLabelHost().bounds.getWidth()
									- radialOffset(chart, timerSize)));
					break;
				default:
					break;
				}
				chart.getOverlayBarAlt().getTitleBox().getLabelHost().bounds.setY(
						(int) (Math.abs(overlaySlots[0].getY() + overlaySlots[1].getY()) / 2.0F));
			}
		}
		// With the clip flag, on a tilted non-flat chart in octants 0, 3, 4, 7 or 8, labelBox
		// starts at the slot with the smaller X and spans the slots' horizontal distance.
		if (chart.isClipFlag() && !flatKind) {
			Point[] clipSlots = sortedSlots(chart);
			if (chart.getBorderWidth() > 0 && (deg == 0 || deg == 3 || deg == 4 || deg == 7 || deg == 8)) {
				int first = clipSlots[0].getX() < clipSlots[1].getX() ? 0 : 1;
				chart.getMarginHandler().labelBox.setX((int) clipSlots[first].getX());
				chart.getMarginHandler().labelBox.setY((int) clipSlots[first].getY());
				chart.getMarginHandler().labelBox.setWidth((int) Math.abs(clipSlots[1].getX() - clipSlots[0].getX()));
			}
		}
	}

	/**
	 * Draws an axis title, skipping it when the secondary content has zero size.
	 */
	private static void finishLabel(ChartModel chart, Canvas timer, ChartAxis axis) {
		if (chart.getSecondaryContent().isZeroSize()) {
			return;
		}
		axis.getTitleBox().draw();
	}

	/**
	 * Places an axis title during layout and takes its room out of bounds[0]; base is the snapshot
	 * that both titles measure from. The title sits beside the edge slot for a flat kind whose
	 * axis is not at position 1, or for a non-flat kind whose axis is. Otherwise it goes under or
	 * beside the slots, depending on borderWidth. The method ends by laying the bar out in the
	 * result, even when nothing moved.
	 */
	private static void adjustLabelPosition(Canvas timer, ChartAxis axis,
			Bounds base, Bounds[] bounds, boolean flatKind) {

		Size.clearCache();
		ChartModel chart = axis.getChart();
		boolean flag = flatKind;
		if (axis.getPosition() == 1) {
			flag = !flatKind;
		}

		if (flag) {
			// Measured against 80% of the bounds. Left of the plot centre, the bounds shift right
			// by the title width when the room from base is short. Right of it, the title is
			// placed at the right edge, vertically centred, and the bounds narrow.
			Size2 maxSize = new Size2(bounds[0].getWidth() * 0.8f,
					bounds[0].getHeight() * 0.8f);
			Size labelSize = axis.getTitleBox().measure(maxSize);
			axis.getTitleBox().getLabelHost().bounds.setSize(labelSize);
			Point resolved = getEdgeSlot(chart);
			if (resolved.getX() < chart.getPlotArea().getCenterX()) {
				if ((int) (resolved.getX() - base.getX()) < labelSize.getWidth()) {
					bounds[0].setX(bounds[0].getX() + labelSize.getWidth());
					bounds[0].setWidth(bounds[0].getWidth() - labelSize.getWidth());
				}
			} else {
				if ((int) (bounds[0].getRight() - resolved.getX()) < labelSize.getWidth()) {
					axis.getTitleBox().getLabelHost().bounds.setX(bounds[0].getRight() - labelSize.getWidth());
					axis.getTitleBox().getLabelHost().bounds.setY(bounds[0].getY() + (bounds[0].getHeight() - labelSize.getHeight()) / 2);
					bounds[0].setWidth(bounds[0].getWidth() - labelSize.getWidth());
				}
			}
		} else {
			Point[] slots = sortedSlots(chart);
			// borderWidth 0: the title sits at the bottom, 3 above the edge, and the bounds shrink
			// by whatever part of title height plus 3 does not fit below slot 0. Example: bottom
			// 300, slot 0 at 290 and a title 20 high need 23 but have 10, so the height is cut by
			// 13.
			if (chart.getBorderWidth() == 0) {

				Size2 maxSize = new Size2(bounds[0].getWidth() * 0.8f,
						bounds[0].getHeight() * 0.7f);
				Size labelSize = axis.getTitleBox().measure(maxSize);
				axis.getTitleBox().getLabelHost().bounds.setSize(labelSize);
				axis.getTitleBox().getLabelHost().bounds.setY(bounds[0].getBottom() - labelSize.getHeight() - tinyOffset);

				int space = bounds[0].getBottom() - (int) slots[0].getY();
				if (space < labelSize.getHeight() + tinyOffset) {
					bounds[0].setHeight(bounds[0].getHeight() - (labelSize.getHeight() + tinyOffset - space));
				}
			} else if (chart.getBorderWidth() > 0) {
				if (slots[0].getY() == slots[1].getY()) {
					Size2 maxSize = new Size2(bounds[0].getWidth() * 0.8f, bounds[0].getHeight() * 0.7f);
					Size labelSize = axis.getTitleBox().measure(maxSize);
					axis.getTitleBox().getLabelHost().bounds.setSize(labelSize);
					// Non-flat level slots put the title 12 above base's bottom instead of 3 above
					// the working bounds.
					axis.getTitleBox().getLabelHost().bounds.setY(flatKind
							? (bounds[0].getBottom() - labelSize.getHeight() - tinyOffset)
							: (base.getBottom() - labelSize.getHeight() - 4 * tinyOffset));

					int space = bounds[0].getBottom() - (int) slots[0].getY();
					if (space < labelSize.getHeight() + tinyOffset) {
						bounds[0].setHeight(bounds[0].getHeight() - (labelSize.getHeight() + tinyOffset - space));
					}
				} else {
					// Sloped edge: the title is measured against only 30% of the bounds. Octants 2
					// and 6 need its width right of the slots' midpoint X, and 1 and 5 need it to
					// the left.
					Size2 maxSize = new Size2(bounds[0].getWidth() * 0.3f,
							bounds[0].getHeight() * 0.3f);
					Size labelSize = axis.getTitleBox().measure(maxSize);
					axis.getTitleBox().getLabelHost().bounds.setSize(labelSize);
					int deg = chart.getPaddingY() / 45;
					switch (deg) {
					case 2:
					case 6:
						if (bounds[0].getRight()
								- (int) Math.abs(slots[0].getX()
										+ slots[1].getX()) / 2 < labelSize.getWidth()) {
							int shift = labelSize.getWidth()
									- (bounds[0].getRight() - (int) Math.abs(slots[0]
											.getX() + slots[1].getX()) / 2);
							bounds[0].setWidth(bounds[0].getWidth() - shift);
						}
						break;
					case 1:
					case 5:
						if ((int) Math.abs(slots[0].getX()
								+ slots[1].getX()) / 2 - bounds[0].getX() < labelSize
								.getWidth()) {
							int shift = labelSize.getWidth()
									- ((int) Math.abs(slots[0].getX()
											+ slots[1].getX()) / 2 - bounds[0]
											.getX());
							bounds[0].setX(bounds[0].getX() + shift);
							bounds[0].setWidth(bounds[0].getWidth() - shift);
						}
						break;
					default:
						break;
					}

					// The height is cut when the space below the slots' mid height is under the
					// title height; the cut keeps title height plus 3.
					if (bounds[0].getBottom()
							- (int) Math.abs(slots[0].getY() + slots[1].getY()) / 2 < labelSize.getHeight()) {

						bounds[0].setHeight(bounds[0].getHeight() - (labelSize.getHeight() + tinyOffset
								- (bounds[0].getBottom() - (int) Math.abs(slots[0].getY() + slots[1].getY()) / 2)));
					}
				}
			}
		}

		ChartLayout.layoutBar(chart, bounds[0], flatKind);
	}

	/**
	 * Places the overlay-axis title for pie kinds and adjusts bounds[0] as adjustLabelPosition
	 * does, except that it grows the bounds in expanded layout and shrinks them in fixed layout.
	 * Empty bounds return at once, and a negative borderWidth clears the title text. Bar layout
	 * runs only after the positive-borderWidth cases, and only in fixed layout.
	 */
	private static void clampLabelBounds(Canvas timer, ChartAxis axis,
			Bounds[] bounds) {

		if (MathUtil3.isEmpty(bounds[0])) {
			return;
		}

		Size.clearCache();
		ChartModel chart = axis.getChart();
		// The level test and the shortfalls use the visible slots: 1 and 2 below 180 degrees of
		// paddingY, 0 and 3 from there on.
		Point[] slots = visibleSlots(chart);

		if (chart.getBorderWidth() == 0) {
			Size2 maxSize = new Size2(bounds[0].getWidth() * 0.8f,
					bounds[0].getHeight() * 0.7f);
			Size labelSize = axis.getTitleBox().measure(maxSize);
			axis.getTitleBox().getLabelHost().bounds.setSize(labelSize);
			axis.getTitleBox().getLabelHost().bounds.setY(bounds[0].getBottom() - labelSize.getHeight() - tinyOffset);

			// Example: bottom 300 with slot 0 at 290 and a title 20 high leave 10 of the 23
			// needed, so the height grows by 13 in expanded layout and shrinks by 13 in fixed
			// layout.
			if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
				int space = bounds[0].getBottom() - (int) slots[0].getY();
				if (space < labelSize.getHeight() + tinyOffset) {
					bounds[0].setHeight(bounds[0].getHeight() + labelSize.getHeight() + tinyOffset - space);
				}
			} else {
				int space = bounds[0].getBottom() - (int) slots[0].getY();
				if (space < labelSize.getHeight() + tinyOffset) {
					bounds[0].setHeight(bounds[0].getHeight() - (labelSize.getHeight() + tinyOffset - space));
				}
			}
		}
		if (chart.getBorderWidth() > 0) {
			if (slots[0].getY() == slots[1].getY()) {
				Size2 maxSize = new Size2(bounds[0].getWidth() * 0.8f, bounds[0].getHeight() * 0.7f);
				Size labelSize = axis.getTitleBox().measure(maxSize);
				axis.getTitleBox().getLabelHost().bounds.setSize(labelSize);
				axis.getTitleBox().getLabelHost().bounds.setY(bounds[0].getBottom() - labelSize.getHeight() - tinyOffset);

				if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
					int space = bounds[0].getBottom() - (int) slots[0].getY();
					if (space < labelSize.getHeight() + tinyOffset) {
						bounds[0].setHeight(bounds[0].getHeight() + labelSize.getHeight() + tinyOffset - space);
					}
				} else {
					int space = bounds[0].getBottom() - (int) slots[0].getY();
					if (space < labelSize.getHeight() + tinyOffset) {
						bounds[0].setHeight(bounds[0].getHeight() - (labelSize.getHeight() + tinyOffset - space));
					}
				}
			} else {
				Size2 maxSize = new Size2(bounds[0].getWidth() * 0.3f, bounds[0].getHeight() * 0.3f);
				Size labelSize = axis.getTitleBox().measure(maxSize);
				axis.getTitleBox().getLabelHost().bounds.setSize(labelSize);
				int deg = chart.getPaddingY() / 45;
				// Same octant pairs as the overlay-label step of layoutLabels: 3 and 7 need room
				// left of the slots' midpoint, and 0, 4 and 8 need it right of it.
				switch (deg) {
				case 3:
				case 7:
					if ((int) Math.abs(slots[0].getX() + slots[1].getX()) / 2 - bounds[0].getX() < labelSize.getWidth()) {
						int shift = labelSize.getWidth() - ((int) Math.abs(slots[0].getX() + slots[1].getX()) / 2 - bounds[0].getX());

						if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
							bounds[0].setX(bounds[0].getX() - shift);
							bounds[0].setWidth(bounds[0].getWidth() + shift);
						} else {
							bounds[0].setX(bounds[0].getX() + shift);
							bounds[0].setWidth(bounds[0].getWidth() - shift);
						}
					}
					break;
				case 0:
				case 4:
				case 8:
					if (bounds[0].getRight() - (int) Math.abs(slots[0].getX() + slots[1].getX()) / 2 < labelSize.getWidth()) {
						int shift = labelSize.getWidth() - (bounds[0].getRight() - (int) Math.abs(slots[0].getX() + slots[1].getX()) / 2);

						if (chart.getSecondaryContent().isVisible() || !chart.isExpanded()) {
							bounds[0].setWidth(bounds[0].getWidth() - shift);
						} else {
							bounds[0].setWidth(bounds[0].getWidth() + shift);
						}
					}
					break;
				default:
					break;
				}

				if (bounds[0].getBottom() - (int) Math.abs(slots[0].getY() + slots[1].getY()) / 2 < labelSize.getHeight()) {

					if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
						bounds[0].setHeight(bounds[0].getHeight() + (labelSize.getHeight() + tinyOffset)
								- (bounds[0].getBottom() - (int) Math.abs(slots[0].getY() + slots[1].getY()) / 2));
					} else {
						bounds[0].setHeight(bounds[0].getHeight() - (labelSize.getHeight() + tinyOffset
								- (bounds[0].getBottom() - (int) Math.abs(slots[0].getY() + slots[1].getY()) / 2)));
					}
				}
			}

			if (chart.getSecondaryContent().isVisible() || !chart.isExpanded()) {
				ChartLayout.layoutBar(chart, bounds[0], false);
			}

		} else if (chart.getBorderWidth() < 0) {
			axis.getTitleBox().setText("");
		}

	}

	/**
	 * Places an axis title once the final bounds are known, using the same beside-edge rule as
	 * adjustLabelPosition. For an axis not at position 1, labelSize is widened by gap unless its
	 * tick labels are at position 3, and then it is used as baseSize. labelSize is the caller's
	 * object, so the widening persists. gap here is the parameter, which hides the class constant.
	 */
	private static void positionLeader(ChartAxis axis, Bounds base,
			boolean flat, Size baseSize, Size labelSize, int gap) {

		Size.clearCache();
		ChartModel chart = axis.getChart();
		boolean besideEdge = flat;
		if (axis.getPosition() == 1) {
			besideEdge = !flat;
		} else {

			if (axis.getTickLabelPosition() != 3) {
				labelSize.setWidth(labelSize.getWidth() + gap);
			}
			baseSize = labelSize;
		}

		if (besideEdge) {
			Size titleSize = axis.getTitleBox().getLabelHost().getBoundsSize();

			Point resolved = getEdgeSlot(chart);
			if (resolved.getX() < chart.getPlotArea().getCenterX()) {
				// Left of the plot centre, the title ends where the labels start, or at the slot
				// when tick labels are at position 3. Right of it, the title starts after the
				// labels, unless it does not fit before base's right edge; in that case nothing is
				// set, Y included.
				axis.getTitleBox().getLabelHost().bounds.setX(axis.getTickLabelPosition() != 3
						? (int) (resolved.getX() - baseSize.getWidth() - titleSize.getWidth())
						: (int) (resolved.getX() - titleSize.getWidth()));
			} else {
				if ((int) (base.getRight() - resolved.getX()) < titleSize.getWidth()) {
					return;
				}
				axis.getTitleBox().getLabelHost().bounds.setX(axis.getTickLabelPosition() != 3
						? (int) (resolved.getX() + baseSize.getWidth())
						: (int) resolved.getX());
			}

			// Vertically centred on the slot raised by half the plot depth.
			axis.getTitleBox().getLabelHost().bounds.setY((int) (resolved.getY()
					- chart.getPlotArea().getDepthY() / 2.0F - titleSize.getHeight() / 2));
		} else {
			Point[] slots = sortedSlots(chart);
			// Level slots: the title is centred across them when borderWidth is not negative, and
			// its Y is left as it was.
			if (slots[0].getY() == slots[1].getY()) {
				if (chart.getBorderWidth() >= 0) {
					axis.getTitleBox().getLabelHost().bounds.setX((int) ((slots[0].getX() + slots[1]
							.getX()) / 2.0F - axis.getTitleBox().getLabelHost().bounds.getWidth() / 2));
				}
				return;
			}
			(slots[0].getX() >= slots[1].getX() ? slots[1] : slots[0]).getX();
			(slots[0].getX() >= slots[1].getX() ? slots[0] : slots[1]).getX();

			// For paddingY in 45..89 or 225..269 the title goes left of the slots' midpoint by its
			// width plus radialOffset; otherwise it goes right of it by radialOffset. Example:
			// paddingY 60 puts it on the left.
			if (chart.getPaddingY() >= 45 && chart.getPaddingY() < 90
					|| chart.getPaddingY() >= 225 && chart.getPaddingY() < 270) {
				axis.getTitleBox().getLabelHost().bounds.setX((int) (Math.abs(slots[0].getX()
						+ slots[1].getX()) / 2.0F
						- axis.getTitleBox().getLabelHost().bounds.getWidth() - radialOffset(chart, baseSize)));
			} else {
				axis.getTitleBox().getLabelHost().bounds.setX((int) (Math.abs(slots[0].getX()
						+ slots[1].getX()) / 2.0F + radialOffset(chart, baseSize)));
			}

			axis.getTitleBox().getLabelHost().bounds.setY((int) (Math.abs(slots[0].getY() + slots[1]
					.getY()) / 2.0F));
		}
	}

	/**
	 * Tries to grow bounds[0] outward so the category labels fit. It returns true only when the
	 * growth crossed the chart edge; the bounds are then clamped to the edge and the caller should
	 * switch to the fixed layout. If the growth fits and hasLegend is false, bounds[0] is replaced
	 * by a copy of fallback. The caller's size is widened in place by offset.
	 */
	private static boolean tryShiftLabel(ChartModel chart, Bounds[] bounds,
			Bounds fallback, CellList2 cells, boolean flag, boolean stacked,
			int deg, int count, boolean hasLegend, Size size, int offset) {

		// Nothing to do when the category labels are at position 3 or hidden; the category step of
		// layoutLabels uses the same test.
		if (chart.getFooterHeader().getTickLabelPosition() == 3
				|| !chart.getFooterHeader().isLabelVisible()) {
			return false;
		}
		Size labelHeight = new Size(0, 0);
		if (chart.getFooterHeader().getTitleBox().isActive()) {
			labelHeight = chart.getFooterHeader().getTitleBox().getLabelHost().getBoundsSize();
		}

		// Non-flat kinds: the same shortfall checks as the category-axis step of layoutLabels, but
		// only the expanded-layout growth is applied, and it is clamped at the chart edges.
		if (!flag) {
			Point[] slots = sortedSlots(chart);
			int side = slots[0].getY() < slots[1].getY() ? 1 : 0;
			float unit = Math.abs((slots[1].getY() - slots[0].getY())
					/ count);
			int extra = size.getHeight() + offset;
			if (chart.getBorderWidth() >= 0) {
				if (slots[0].getY() == slots[1].getY()) {
					if (bounds[0].getBottom() - labelHeight.getHeight()
							- (int) slots[0].getY() < extra
							&& !chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
						bounds[0]
								.setHeight(bounds[0].getHeight()
										+ (extra - (bounds[0].getBottom()
												- labelHeight.getHeight() - (int) slots[0]
												.getY())));
						// Growing past the bottom clamps the height to the chart and reports true.
						if (bounds[0].getBottom() > chart.getHeight()) {
							bounds[0].setHeight(chart.getHeight() - bounds[0].getY());
							return true;
						}
						if (!hasLegend) {
							bounds[0] = MathUtil3.copyBounds(fallback);
						}
					}
				} else {
					// Only this sloped branch widens the caller's size by offset.
					if (chart.getFooterHeader().getTickLabelPosition() != 3) {
						size.setWidth(size.getWidth() + offset);
					}
					int pad = labelHeight.getWidth() + radialOffset(chart, size);
					switch (deg) {
					case 2:
					case 6:
						if (bounds[0].getRight()
								- (int) Math.abs(slots[0].getX() + slots[1].getX())
								/ 2 < pad) {
							int shift = pad
									- (bounds[0].getRight() - (int) Math.abs(slots[0]
											.getX() + slots[1].getX()) / 2);

							if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
								bounds[0].setWidth(bounds[0].getWidth() + shift);
								if (bounds[0].getRight() > chart.getWidth()) {
									bounds[0].setWidth(chart.getWidth()
											- bounds[0].getX());
									return true;
								}
								if (!hasLegend) {
									bounds[0] = MathUtil3.copyBounds(fallback);
								}
							}
						}
						break;
					case 1:
					case 5:
						if ((int) Math.abs(slots[0].getX() + slots[1].getX()) / 2
								- bounds[0].getX() < pad) {
							int shift = pad
									- ((int) Math
											.abs(slots[0].getX() + slots[1].getX())
											/ 2 - bounds[0].getX());

							if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
								bounds[0].setX(bounds[0].getX() - shift);
								bounds[0].setWidth(bounds[0].getWidth() + shift);
								// Crossing the left edge pins X to 0 and keeps fallback's right
								// edge: fallback at X 20 with width 300 gives width 320.
								if (bounds[0].getX() < 0) {
									bounds[0].setX(0);
									bounds[0].setWidth(fallback.getWidth() + fallback.getX());
									return true;
								}
								if (!hasLegend) {
									bounds[0] = MathUtil3.copyBounds(fallback);
								}
							}
						}
						break;
					default:
						break;
					}

					float drop = unit * (float) Math.sin(chart
							.getBorderWidth() * Math.PI / 180);
					if ((int) (bounds[0].getBottom() - slots[side].getY() + drop) < size
							.getHeight() && !chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
						bounds[0]
								.setHeight(bounds[0].getHeight()
										+ (size.getHeight() - (int) (bounds[0].getBottom()
												- slots[side].getY() + drop)));
						if (bounds[0].getBottom() > chart.getHeight()) {
							bounds[0].setHeight(chart.getHeight() - bounds[0].getY());
							return true;
						}
						if (!hasLegend) {
							bounds[0] = MathUtil3.copyBounds(fallback);
						}
					}
				}

			}

		} else {

			// Flat kinds: the labels plus offset must fit left of the edge slot. When the growth
			// crosses the left edge, the side-bar check also runs, with true as its last flag so
			// that its in-bounds growth is kept. Its result is ignored and true is returned.
			Point edge = getEdgeSlot(chart);
			int pad = size.getWidth() + offset;

			if ((int) (edge.getX() - bounds[0].getX()) < pad
					&& !chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
				bounds[0].setX(bounds[0].getX() - pad);
				bounds[0].setWidth(bounds[0].getWidth() + pad);
				if (bounds[0].getX() < 0) {
					bounds[0].setX(0);
					bounds[0].setWidth(fallback.getWidth() + fallback.getX());
					tryShiftLabelSimple(chart, bounds, fallback, cells, flag, stacked,
							deg, true);
					return true;
				}
				if (!hasLegend) {
					bounds[0] = MathUtil3.copyBounds(fallback);
				}
			}

		}
		return false;
	}

	/**
	 * Side-bar counterpart of tryShiftLabel. It grows bounds[0] so the value labels fit, only in
	 * expanded layout, and returns true only when the growth crossed a chart edge and was clamped.
	 * With flag1 false, growth that stays inside is replaced by a copy of fallback. flag is the
	 * flat-kind flag. When stacked is false, the side-bar title width counts against the room left
	 * of the anchor.
	 */
	private static boolean tryShiftLabelSimple(ChartModel chart,
			Bounds[] bounds, Bounds fallback, CellList2 cells, boolean flag,
			boolean stacked, int deg, boolean flag1) {

		// The labels are measured before the early-return checks, so measuring happens even when
		// nothing is adjusted.
		Size labelSize = AxisRenderer.measureSeriesLabels(chart.getTimerState(), chart.getSideBar(),
				cells.getItem(0), flag);

		if (MathUtil3.isEmpty(bounds[0])
				|| chart.getSideBar().getTickLabelPosition() == 3
				|| !chart.getSideBar().isLabelVisible()) {
			return false;
		}

		Margins.layoutAxisPair(chart.getSideBar(), chart.getFooterHeader(),
				cells, chart);

		if (!flag) {
			// Non-flat kinds: the edge slot (slot 0 below 180 degrees, slot 3 from there on)
			// decides whether the labels go left or right of the plot centre. The clip flag lowers
			// the needed width by the margin label width.
			Point resolved = getEdgeSlot(chart);
			if (resolved.getX() < chart.getPlotArea().getCenterX()) {
				int space = (int) (resolved.getX() - bounds[0].getX());
				if (!stacked) {
					space -= chart.getSideBar().getTitleBox().getLabelHost().bounds.getWidth();
				}
				int pad = labelSize.getWidth();
				if (chart.isClipFlag()) {
					pad -= chart.getMarginHandler().getLabelSize().getWidth();
				}
				if (space < pad && !chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
					bounds[0].setX(bounds[0].getX() - pad);
					bounds[0].setWidth(bounds[0].getWidth() + pad);
					// Crossing the left edge pins X to 0 and keeps fallback's right edge, as in
					// tryShiftLabel.
					if (bounds[0].getX() < 0) {
						bounds[0].setX(0);
						bounds[0].setWidth(fallback.getWidth() + fallback.getX());
						return true;
					}
					if (!flag1) {
						bounds[0] = MathUtil3.copyBounds(fallback);
					}
				}
			} else if ((int) (bounds[0].getRight() - resolved.getX()) < labelSize.getWidth()
					&& !chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
				bounds[0].setWidth(bounds[0].getWidth() + labelSize.getWidth());
				if (bounds[0].getRight() > chart.getWidth()) {
					bounds[0].setWidth(chart.getWidth() - bounds[0].getX());
					return true;
				}
				if (!flag1) {
					bounds[0] = MathUtil3.copyBounds(fallback);
				}
			}
			// A non-negative borderWidth adds half a label height under the slot, for octants 1,
			// 2, 5 and 6 only. A negative one first moves the top up by half a label height when
			// short there, then adds half a label height at the bottom. Each step has its own edge
			// clamp.
			if (chart.getBorderWidth() >= 0) {
				if ((deg == 1 || deg == 2 || deg == 5 || deg == 6)
						&& bounds[0].getBottom() - resolved.getY() < labelSize.getHeight() / 2
						&& !chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
					bounds[0].setHeight(bounds[0].getHeight() + labelSize.getHeight() / 2);
					if (bounds[0].getBottom() > chart.getHeight()) {
						bounds[0].setHeight(chart.getHeight() - bounds[0].getY());
						return true;
					}
					if (!flag1) {
						bounds[0] = MathUtil3.copyBounds(fallback);
					}
				}
			} else {

				if (resolved.getY() - chart.getPlotArea().getDepthY() - bounds[0].getY() < labelSize.getHeight() / 2
						&& !chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
					bounds[0].setY(bounds[0].getY() - labelSize.getHeight() / 2);
					if (bounds[0].getY() < 0) {
						bounds[0].setY(0);
						bounds[0].setHeight(fallback.getHeight() + fallback.getY());
						return true;
					}
					if (!flag1) {
						bounds[0] = MathUtil3.copyBounds(fallback);
					}
				}

				if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
					bounds[0].setHeight(bounds[0].getHeight() + labelSize.getHeight() / 2);
					if (bounds[0].getBottom() > chart.getHeight()) {
						bounds[0].setHeight(chart.getHeight() - bounds[0].getY());
						return true;
					}
					if (!flag1) {
						bounds[0] = MathUtil3.copyBounds(fallback);
					}
				}
			}

		} else {
			// Flat kinds: position 1 labels need their height below slot 0; position 2 labels need
			// it above slot 2 raised by the plot depth.
			Point[] slots = sortedSlots(chart);
			int pad = labelSize.getHeight();
			if (chart.getSideBar().getTickLabelPosition() == 1) {
				if (bounds[0].getBottom() - (int) slots[0].getY() < pad
						&& !chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
					bounds[0]
							.setHeight(bounds[0].getHeight()
									+ (pad - (bounds[0].getBottom() - (int) slots[0]
											.getY())));
					if (bounds[0].getBottom() > chart.getHeight()) {
						bounds[0].setHeight(chart.getHeight() - bounds[0].getY());
						return true;
					}
					if (!flag1) {
						bounds[0] = MathUtil3.copyBounds(fallback);
					}
				}
			} else if (chart.getSideBar().getTickLabelPosition() == 2) {
				float n = chart.getPlotArea().getDepthY();
				if ((int) (slots[2].getY() - n) - bounds[0].getY() < pad) {
					int shift = pad
							- ((int) (slots[2].getY() - n) - bounds[0].getY());

					if (!chart.getSecondaryContent().isVisible() && chart.isExpanded()) {
						bounds[0].setY(bounds[0].getY() - shift);
						bounds[0].setHeight(bounds[0].getHeight() + shift);
						if (bounds[0].getY() < 0) {
							bounds[0].setY(0);
							bounds[0].setHeight(fallback.getHeight() + fallback.getY());
							return true;
						}
						if (!flag1) {
							bounds[0] = MathUtil3.copyBounds(fallback);
						}
					}
				}
			}

		}
		return false;
	}

	/**
	 * Runs the layout, then draws the box, the series shapes for the chart type, the axis labels,
	 * titles, scroll-bar label, margin label and legend. When the border bar is empty or its mode
	 * normalizes to 0, layoutLabels has returned early and this method returns before drawing
	 * anything.
	 */
	static void renderLabels(ChartModel chart) {
		layoutLabels(chart);
		Canvas timer = chart.getTimerState();
		chart.getBorderBar();
		if (chart.getBorderBar().getCount() == 0
				|| Margins.normalizeMode(chart.getBorderBar().getMode()) == 0) {
			return;
		}

		boolean flatKind = Margins.isFlatKind(chart.getChartType());

		// Zero-size secondary content skips building series shapes; the draw calls below still
		// receive the empty lists.
		boolean symbolic = chart.getSecondaryContent().isZeroSize();
		int count = chart.getBorderBar().getLabelCount();
		// The value axis is scaled along the plot width and along the plot height less its depth.
		// The category slots are laid out for both directions.
		float widthScale = Margins.scaleAxis(chart.getSideBar(),
				chart.getPlotArea().getWidth(), chart.getPlotArea().getDepthX(), flatKind);
		double baseAngle = chart.getSideBar().getStartValue();
		float heightScale = Margins.scaleAxis(chart.getSideBar(),
				chart.getPlotArea().getHeight() - chart.getPlotArea().getDepthY(), chart.getPlotArea().getDepthY(), flatKind);

		Margins.layoutSeriesSlots(chart.getFooterHeader(),
				chart.getPlotArea().getHeight() - chart.getPlotArea().getDepthY(), chart.getPlotArea().getDepthY(), flatKind, chart.getBorderBar());
		Margins.layoutSeriesSlots(chart.getFooterHeader(), chart.getPlotArea().getWidth(), chart.getPlotArea().getDepthX(), flatKind, chart.getBorderBar());

		chart.getSecondaryContent().updateBounds();
		Bounds axisBounds = chart.getSecondaryContent().bounds;
		ChartLayout.drawBox(timer, chart, flatKind);
		// Each list is filled by at most one chart-type branch below, then handed to its own draw
		// call in the fixed order after the branches.
		ArrayList otherPoints = new ArrayList<>();
		ArrayList linePolys = new ArrayList<>();
		ArrayList midPoints = new ArrayList<>();
		ArrayList leaderLabels = new ArrayList<>();
		ArrayList lineItems = new ArrayList<>();
		ArrayList bubbleItems = new ArrayList<>();
		RenderOptions primary = chart.getBorderBar().getSeries().get(0);

		// Types not named in this chain add nothing. Types 45 and 48 draw their price series
		// directly instead of returning shapes, and types 4 and 5 share one builder, told apart by
		// its last argument.
		if (!symbolic) {
			int fill = chart.getChartType();
			if (fill == 3) {
				ListUtil.addAll(bubbleItems, ChartLayoutBuilder.layoutGroupedBars(timer, chart, heightScale, baseAngle,
						count));
			} else if (fill == 4) {
				ListUtil.addAll(bubbleItems, ChartLayoutBuilder.layoutClusteredBars(timer, chart, heightScale, baseAngle,
						count, false));
			} else if (fill == 5) {
				ListUtil.addAll(bubbleItems, ChartLayoutBuilder.layoutClusteredBars(timer, chart, heightScale, baseAngle,
						count, true));
			} else if (fill == 43) {
				ListUtil.addAll(lineItems, ChartGeometry2.buildBubbleShapes(timer, chart, heightScale, baseAngle,
						count));
			} else if (fill == 45 || fill == 48) {
				SeriesLayoutHelper.drawPriceSeries(timer, chart);
			} else if (fill == 9 || fill == 24 || fill == 31 || fill == 53) {
				ListUtil.addAll(midPoints, SeriesLayout.layoutClusteredBars(timer, chart, widthScale, baseAngle,
						count));
			} else if (fill == 10 || fill == 25 || fill == 32 || fill == 54) {
				ListUtil.addAll(leaderLabels, SeriesLayout.layoutStackedBars(timer, chart, baseAngle, count));
			} else if (fill == 11 || fill == 26 || fill == 33 || fill == 55) {
				ListUtil.addAll(leaderLabels, SeriesLayout.layoutStackedBarsReversed(timer, chart, baseAngle, count));
			} else if (fill == 17 || fill == 27 || fill == 34 || fill == 56) {
				ListUtil.addAll(otherPoints, ChartGeometry2.buildStackedBarShapes(timer, chart, heightScale, baseAngle,
						count));
			} else if (fill == 18 || fill == 21 || fill == 28 || fill == 50) {
				ListUtil.addAll(otherPoints, ChartGeometry2.buildBarShapes(timer, chart, heightScale, baseAngle,
						count));
			} else if (fill == 19 || fill == 22 || fill == 29 || fill == 51) {
				ListUtil.addAll(linePolys, ChartGeometry2.buildLineShapes(timer, chart, baseAngle, count));
			} else if (fill == 20 || fill == 23 || fill == 30 || fill == 52) {
				ListUtil.addAll(linePolys, ChartGeometry2.buildStackedLineShapes(timer, chart, baseAngle, count));
			}
		}

		// Draw order sets stacking: bar shapes first, then lines, pending labels, leader labels
		// and bubble shapes, with radial shapes last.
		ChartGeometry2.drawBarShapes(timer, chart, otherPoints);
		ChartGeometry2.drawLineShapes(timer, chart, linePolys);
		SeriesLayout.drawPendingLabels(timer, chart, midPoints);
		SeriesLayout.drawLeaderLabels(timer, chart, leaderLabels);
		ChartGeometry2.drawBubbleShapes(timer, chart, lineItems);
		ChartGeometry2.drawRadialShapes(timer, chart, bubbleItems);
		GraphicsState savedState;
		boolean save;
		// While the axis labels are drawn, the canvas is put in mode 4. This happens only if the
		// chart frame's and the secondary content's text bodies both have a non-zero mode and the
		// canvas is not already in mode 4. save records whether the state must be restored.
		if (chart.chartFrame().getTextBody().getMode() != 0
				&& chart.getSecondaryContent().getTextBody().getMode() != 0
				&& chart.getTimerState().getMode() != 4) {
			savedState = chart.getTimerState().saveState();
			chart.getTimerState().setMode(4, false);
			save = true;
		} else {
			savedState = null;
			save = false;
		}
		if (chart.getSideBar().isLabelVisible()) {
			ChartAxis axis = chart.getSideBar();
			if (flatKind) {
				AxisRenderer.drawValueLabels(timer, axis);
			} else {
				AxisRenderer.drawAxisLabels(timer, axis);
			}
		}
		if (chart.getFooterHeader().isLabelVisible()) {
			if (flatKind) {
				AxisRenderer.drawAxis(timer, chart.getFooterHeader(),
						count, axisBounds);
			} else {
				AxisRenderer.drawTicks(timer, chart.getFooterHeader(),
						count, axisBounds, flatKind);
			}
		}

		if (chart.getOverlayBarAlt().isLabelVisible()) {
			AxisRenderer.drawSeriesLabels(timer, chart.getOverlayBarAlt());
		}
		// The state is restored only when it was saved above.
		if (chart.chartFrame().getTextBody().getMode() != 0
				&& chart.getSecondaryContent().getTextBody().getMode() != 0 && save) {
			chart.getTimerState().restoreState(savedState);
		}

		// Titles are drawn after the labels, in side bar, footer header, overlay order, each only
		// when active and visible.
		if (chart.getSideBar().getTitleBox().isActive()
				&& chart.getSideBar().isLabelVisible()) {
			finishLabel(chart, timer, chart.getSideBar());
		}

		if (chart.getFooterHeader().getTitleBox().isActive()
				&& chart.getFooterHeader().isLabelVisible()) {
			finishLabel(chart, timer, chart.getFooterHeader());
		}
		if (chart.getOverlayBarAlt().getTitleBox().isActive()
				&& chart.getOverlayBarAlt().isLabelVisible()) {
			finishLabel(chart, timer, chart.getOverlayBarAlt());
		}

		if (chart.getScrollBar().isActive()) {
			chart.getScrollBar().draw();
		}

		// The margin label is drawn at labelBox as last set by layoutLabels.
		if (chart.isClipFlag()) {
			LabelMeasurer.drawLabel(timer, chart.getMarginHandler(),
					chart.getMarginHandler().labelBox.getX(),
					chart.getMarginHandler().labelBox.getY(),
					chart.getMarginHandler().labelBox.getWidth(), flatKind, false);
		}

		// Legend rows use the same mode-4 switch as the axis labels, tested on the legend frame's
		// text body. rowLayout from layoutLabels and types 48 and 45 choose layoutRows.
		if (chart.isVisible()) {
			GraphicsState legendState;
			boolean legendSaved;
			if (chart.chartFrame().getTextBody().getMode() != 0
					&& chart.getGraphic().getFrame().getTextBody().getMode() != 0
					&& chart.getTimerState().getMode() != 4) {
				legendState = chart.getTimerState().saveState();
				chart.getTimerState().setMode(4, false);
				legendSaved = true;
			} else {
				legendState = null;
				legendSaved = false;
			}

			if (chart.getChartType() != 48 && chart.getChartType() != 45 && !chart.getGraphic().rowLayout) {
				ChartLayoutHelper.layoutRowsWithOptions(timer, chart.getGraphic(), flatKind, primary);
			} else {
				ChartLayoutHelper.layoutRows(timer, chart.getGraphic(), primary);
			}

			if (chart.chartFrame().getTextBody().getMode() != 0
					&& chart.getGraphic().getFrame().getTextBody().getMode() != 0 && legendSaved) {
				chart.getTimerState().restoreState(legendState);
			}

		}
	}

	/**
	 * Slot points with the last two swapped: computed slots 0, 1, 3, 2 become entries 0 to 3, so
	 * entry 2 is computed slot 3.
	 */
	static Point[] sortedSlots(
			ChartModel chart) {
		Point[] slots = ChartLayout2.computeShapeRects(chart);
		Point[] result = new Point[4];
		MathUtil3.fill(result);
		result[0] = slots[0];
		result[1] = slots[1];
		result[2] = slots[3];
		result[3] = slots[2];
		return result;
	}

	/**
	 * The two slots the overlay axis is laid against: computed slots 1 and 2 for paddingY under
	 * 180, and slots 0 and 3 otherwise.
	 */
	static Point[] visibleSlots(ChartModel chart) {
		Point[] slots = ChartLayout2.computeShapeRects(chart);
		Point[] result = new Point[2];
		MathUtil3.fill(result);
		if (chart.getPaddingY() < 180) {
			result[0] = slots[1];
			result[1] = slots[2];
		} else {
			result[0] = slots[0];
			result[1] = slots[3];
		}
		return result;
	}

	/**
	 * Slot 0 for paddingY under 180, slot 3 otherwise.
	 */
	static Point getEdgeSlot(ChartModel chart) {
		Point[] slots = ChartLayout2.computeShapeRects(chart);
		Point resolved = slots[0];
		if (chart.getPaddingY() < 180) {
			resolved = slots[0];
		} else {
			resolved = slots[3];
		}
		return resolved;
	}

	/**
	 * The slot the value-axis labels anchor to. With side-bar labels at position 2, it is the
	 * footer header's forward resolveSlot result. Otherwise, under 180 degrees, position 1 gives
	 * slot 0 and any other position gives slot 2. From 180 on the result is slot 3, since position
	 * 2 has already returned.
	 */
	static Point getAnchorSlot(ChartModel chart) {
		ChartAxis axis = chart.getFooterHeader();
		ChartAxis target = chart.getSideBar();
		if (target.getTickLabelPosition() == 2) {
			return resolveSlot(axis, true);
		}
		Point[] slots = ChartLayout2.computeShapeRects(chart);
		Point resolved = slots[0];

		if (chart.getPaddingY() < 180) {
			int side = target.getTickLabelPosition();
			switch (side) {
			case 1:
				resolved = slots[0];
				break;
			default:
				resolved = slots[2];
				break;
			}
		} else {
			switch (target.getTickLabelPosition()) {
			case 2:
				resolved = slots[1];
				break;
			default:
				resolved = slots[3];
				break;
			}
		}
		return resolved;
	}

	/**
	 * For types 45 and 48 only: styled series become plain, and the legend, both axes' labels,
	 * titles, grid lines and minor tick lines are switched off. A borderWidth outside 1..90 is
	 * corrected through setRotation. The chart-wide resets sit inside the series loop, so they run
	 * once per series, and not at all when the border bar yields no series.
	 */
	private static void resetFlatLabels(ChartModel chart) {
		int kind = chart.getChartType();
		if (kind == 45 || kind == 48) {
			for (RenderOptions series : (Iterable<RenderOptions>) chart.getBorderBar()) {
				if (series.isStyled()) {
					series.setPlain(true);
				}
				chart.setVisible(false);
				chart.getFooterHeader().setLabelVisible(false);
				chart.getFooterHeader().getTitleBox().setText("");
				chart.getSideBar().setLabelVisible(false);
				chart.getSideBar().getTitleBox().setText("");
				chart.getFooterHeader().getPrimaryGrid().setStyle(0);
				chart.getFooterHeader().minorTickLine().setStyle(0);
				chart.getSideBar().getPrimaryGrid().setStyle(0);
				chart.getSideBar().minorTickLine().setStyle(0);
			}
			if (chart.getBorderWidth() < 1) {
				chart.setRotation(1);
			}
			if (chart.getBorderWidth() > 90) {
				chart.setRotation(90);
			}
		}
	}

	/**
	 * Adds every series' name to the overlay axis labels. The count value is the number of series, and
	 * the label pad is half of gridX.
	 */
	private static void populateLabelEntries(ChartModel chart) {
		ChartAxis axSweep = chart.getOverlayBarAlt();
		// Names are appended to whatever labelItems already holds; nothing clears the list first.
		ArrayList bucket = chart.getOverlayBarAlt().labelItems;
		List list = chart.getBorderBar()
				.getSeries();

		for (int index = 0; index < list.size(); index++) {
			ListUtil.add(bucket, ((RenderOptions) list.get(index)).getDisplayName());
		}

		axSweep.setOffsetValue(0.0);
		axSweep.setCountValue((double) list.size());
		// scaleOffset takes the label style number as a double.
		axSweep.setScaleOffset((double) axSweep.getLabelStyle());
		axSweep.setLabelPad(axSweep.getGridX() / 2.0);
	}

	private static void setDefaultPadding(ChartModel chart) {

		// Only types 4 and 5 get a max height, of 20; other types keep theirs.
		if (chart.getChartType() == 4 || chart.getChartType() == 5) {
			chart.setMaxHeight(20);
		}
	}



	/**
	 * One corner of a flat rectangle in the rotated plot box: centred across the plot, with
	 * startPoint as its vertical centre. The rotation paddingY is folded into 45-degree octants,
	 * which order the four corners; borderWidth tilts the depth upward. Corner must be 0 to 3.
	 */
	static Point makeCornerPoint(ChartModel chart, float startPoint, float rotatedWidth,
			float rotatedHeight, int cornerPosition) {
		Point p = new Point(chart.getDragHandler().getCenterX(), startPoint);
		// The angle is folded into 0..45: 30 stays 30 and 60 becomes 30.
		int angle = chart.getPaddingY() % 90;
		if (angle >= 45) {
			angle = 90 - angle;
		}
		// dir is the octant of paddingY. 0 and 8 share a case; any other value matches no case and
		// returns the point as MathUtil3.fill left it.
		int dir = chart.getPaddingY() / 45;
		float cosineSide = rotatedHeight;
		float sineSide = rotatedWidth;
		// In octants 0, 3, 4, 7 and 8 the width runs across the screen and the depth is skewed; in
		// the others the two swap, as in radialOffset.
		if (dir == 0 || dir == 3 || dir == 4 || dir == 7 || dir == 8) {
			cosineSide = rotatedWidth;
			sineSide = rotatedHeight;
		}
		// skewX shifts the back corners sideways by the depth times the sine of the folded angle;
		// skewY lifts them by the depth times the sine of borderWidth.
		float skewX = sineSide * (float) Math.sin(angle * Math.PI / 180);
		float skewY = sineSide * (float) Math.sin(chart.getBorderWidth() * Math.PI / 180);
		Point[] point = new Point[4];
		MathUtil3.fill(point);
		// Example for octant 0 with centre 200, startPoint 150, width 100, angle 0 and borderWidth
		// 0: both skews are 0, corners 0 and 3 sit at X 150, corners 1 and 2 at X 250, and all
		// four at Y 150.
		switch (dir) {
		case 0:
		case 8:
			point[0].setX(p.getX() - (cosineSide + skewX) / 2);
			point[1].setX(point[0].getX() + cosineSide);
			point[2].setX(point[1].getX() + skewX);
			point[3].setX(point[0].getX() + skewX);
			point[0].setY(p.getY() + skewY / 2);
			point[1].setY(point[0].getY());
			point[2].setY(point[1].getY() - skewY);
			point[3].setY(point[2].getY());
			break;
		case 1:
			point[0].setX(p.getX() - (cosineSide + skewX) / 2);
			point[1].setX(point[0].getX() + skewX);
			point[2].setX(point[1].getX() + cosineSide);
			point[3].setX(point[0].getX() + cosineSide);
			point[0].setY(p.getY() - skewY / 2);
			point[1].setY(point[0].getY() + skewY);
			point[2].setY(point[1].getY());
			point[3].setY(point[0].getY());
			break;
		case 2:
			point[1].setX(p.getX() - (cosineSide + skewX) / 2);
			point[0].setX(point[1].getX() + skewX);
			point[2].setX(point[1].getX() + cosineSide);
			point[3].setX(point[0].getX() + cosineSide);
			point[0].setY(p.getY() - skewY / 2);
			point[1].setY(point[0].getY() + skewY);
			point[2].setY(point[1].getY());
			point[3].setY(point[0].getY());
			break;
		case 3:
			point[1].setX(p.getX() - (cosineSide + skewX) / 2);
			point[0].setX(point[1].getX() + cosineSide);
			point[2].setX(point[1].getX() + skewX);
			point[3].setX(point[2].getX() + cosineSide);
			point[0].setY(p.getY() - skewY / 2);
			point[1].setY(point[0].getY());
			point[2].setY(point[1].getY() + skewY);
			point[3].setY(point[2].getY());
			break;
		case 4:
			point[0].setX(p.getX() + (cosineSide + skewX) / 2);
			point[1].setX(point[0].getX() - cosineSide);
			point[2].setX(point[1].getX() - skewX);
			point[3].setX(point[2].getX() + cosineSide);
			point[0].setY(p.getY() - skewY / 2);
			point[1].setY(point[0].getY());
			point[2].setY(point[1].getY() + skewY);
			point[3].setY(point[2].getY());
			break;
		case 5:
			point[0].setX(p.getX() + (cosineSide + skewX) / 2);
			point[1].setX(point[0].getX() - skewX);
			point[2].setX(point[1].getX() - cosineSide);
			point[3].setX(point[0].getX() - cosineSide);
			point[0].setY(p.getY() + skewY / 2);
			point[1].setY(point[0].getY() - skewY);
			point[2].setY(point[1].getY());
			point[3].setY(point[0].getY());
			break;
		case 6:
			point[1].setX(p.getX() + (cosineSide + skewX) / 2);
			point[0].setX(point[1].getX() - skewX);
			point[2].setX(point[1].getX() - cosineSide);
			point[3].setX(point[0].getX() - cosineSide);
			point[0].setY(p.getY() + skewY / 2);
			point[1].setY(point[0].getY() - skewY);
			point[2].setY(point[1].getY());
			point[3].setY(point[0].getY());
			break;
		case 7:
			point[1].setX(p.getX() + (cosineSide + skewX) / 2);
			point[0].setX(point[1].getX() - cosineSide);
			point[2].setX(point[1].getX() - skewX);
			point[3].setX(point[2].getX() - cosineSide);
			point[0].setY(p.getY() + skewY / 2);
			point[1].setY(point[0].getY());
			point[2].setY(point[1].getY() - skewY);
			point[3].setY(point[2].getY());
			break;
		}
		// A cornerPosition outside 0..3 throws ArrayIndexOutOfBoundsException.
		return point[cornerPosition];
	}

	/**
	 * Brings a point's border and fill up to date before its shape is drawn, as ChartModel does
	 * for its frame (refresh, then resolveStyle).
	 */
	static void resetShapes(CellGraphics point) {
		point.getSymbols().refresh();
		point.getErrorBars().resolveStyle();
	}

	/**
	 * Draws a radar series (PieLayout.computePoints): the series line through each run of points
	 * (null breaks the line), clipped to the plot, and records each point's place (a zero-size
	 * rectangle and its marker point, as the line layouts do). indexes holds the point index of
	 * each entry of points.
	 */
	static void drawSeries(Canvas canvas, RenderOptions series, ArrayList points, ArrayList indexes, Bounds plot) {
		// Only the first min(points, indexes) entries are recorded; null points and indexes
		// without a point are skipped.
		for (int i = 0; i < points.size() && i < indexes.size(); i++) {
			Point p = (Point) points.get(i);
			CellGraphics cell = series.getItems().getPointAt(((Integer) indexes.get(i)).intValue());
			if (p != null && cell != null) {
				cell.setNumberFormat(new app.chart.common.util.geom.Rect(p.getX(), p.getY(), 0.0F, 0.0F));
				cell.getLeaders().add(new Point(p.getX(), p.getY()));
			}
		}
		// The clip is the plot grown by one pixel in width and height. The canvas state is saved
		// before the lines are added and restored after.
		Bounds clip = new Bounds(plot.getX(), plot.getY(), plot.getWidth() + 1, plot.getHeight() + 1);
		GraphicsState state = canvas.saveState();
		canvas.resetClip();
		canvas.setClip(clip);
		ArrayList<Point> run = new ArrayList<>();
		// Looping one past the end treats the end as a null, so the last run is flushed like any
		// other. Runs of a single point draw no line.
		for (int i = 0; i <= points.size(); i++) {
			Point p = i < points.size() ? (Point) points.get(i) : null;
			if (p != null) {
				run.add(p);
				continue;
			}
			if (run.size() > 1) {
				app.chart.common.util.geom.path.PathBuilder path = new app.chart.common.util.geom.path.PathBuilder();
				path.addPolyline(run.toArray(new Point[0]));
				series.getLeftSide().addPath(path);
			}
			run.clear();
		}
		canvas.restoreState(state);
	}

	/**
	 * Places and draws one point label beside its anchor, as the radar layout asks: the label
	 * position (9 follows the series) puts it left (7), above (5), centred (1), below (6) or else
	 * right of the anchor, a gap of 4 pixels plus half the marker size away. maxWidth limits the
	 * label's width.
	 */
	static void drawLabel(Canvas canvas, ChartAxis axis, int seriesIndex, int pointIndex, Point anchor,
			double maxWidth) {
		CellList2 cells = axis.getOwner().getBorderBar();
		RenderOptions series = cells.getElementAt(seriesIndex);
		CellGraphics point = series.getItems().getPointAt(pointIndex);
		// With no point at that index, nothing is placed.
		if (point == null) {
			return;
		}
		Label label = point.getCalloutRenderer();
		app.chart.common.util.geom.Size2 size = TextFormatter.measure(canvas, axis, cells, seriesIndex, pointIndex,
				(int) maxWidth);
		// The marker's half size is truncated: a visible marker of size 7 gives a gap of 4 + 3 =
		// 7.
		float gap = 4.0F + (point.getLineFormat().isVisible() ? (int) (point.getLineFormat().getSize() / 2.0F) : 0);
		int position = label.getType();
		if (position == 9) {
			position = TextFormatter.resolvePosition(series.getAlignment());
		}
		float x;
		float y;
		switch (position) {
		case 7:
			x = anchor.getX() - size.getWidth() - gap - (label.isRightAligned() ? LabelFactory.PADDING : 0.0F);
			y = anchor.getY() - size.getHeight() / 2.0F;
			break;
		case 5:
			x = anchor.getX() - size.getWidth() / 2.0F;
			y = anchor.getY() - size.getHeight() - gap - LabelFactory.PADDING;
			break;
		case 1:
			x = anchor.getX() - size.getWidth() / 2.0F;
			y = anchor.getY() - size.getHeight() / 2.0F;
			break;
		case 6:
			x = anchor.getX() - size.getWidth() / 2.0F;
			y = anchor.getY() + gap + LabelFactory.PADDING;
			break;
		default:
			x = anchor.getX() + gap + (label.isRightAligned() ? LabelFactory.PADDING : 0.0F);
			y = anchor.getY() - size.getHeight() / 2.0F;
			break;
		}
		label.anchor = anchor;
		// The position is rounded and the size rounded up before the label state applies the
		// layout; placeLabel then uses the bounds that result.
		label.getState().layoutBounds = new Bounds(MathUtil3.round((double) x), MathUtil3.round((double) y),
				MathUtil3.ceil((double) size.getWidth()), MathUtil3.ceil((double) size.getHeight()));
		label.getState().applyLayout();
		TextFormatter.placeLabel(canvas, axis, cells, seriesIndex, pointIndex, label.getState().bounds);
	}

	/** The name SeriesLayout calls makeCornerPoint by. */
	static Point radialPoint(ChartModel chart, float startPoint, float rotatedWidth, float rotatedHeight,
			int cornerPosition) {
		return makeCornerPoint(chart, startPoint, rotatedWidth, rotatedHeight, cornerPosition);
	}

	/**
	 * The projected point of plot x at height y, depth units into the box: corner 0 of a rectangle
	 * twice as wide as x's distance from the plot centre when x is at or left of it, corner 1
	 * otherwise.
	 */
	static Point makePoint(ChartModel chart, float x, float depth, float y) {
		float center = chart.getDragHandler().getCenterX();
		if (x <= center) {
			return makeCornerPoint(chart, y, (center - x) * 2.0F, depth, 0);
		}
		return makeCornerPoint(chart, y, (x - center) * 2.0F, depth, 1);
	}

	/**
	 * The two end points of one series' bar edge, at value height `height` above baseY and plot x:
	 * series `layer` of `count` takes its share of the plot depth, from the front half or the
	 * back half (the series axis reversed mirrors the order). The band is `radius` deep plus a
	 * gap of gapDepth percent of it. Example: 4 series, layer 1, not reversed: the offset is
	 * ((2 - 1) * depth / 4 + gap / 2 + radius) * 2 and the second point sits 2 * radius nearer the
	 * middle.
	 */
	static Point[] buildSymbol(Canvas canvas, ChartModel chart, float baseY, float height, float x,
			float radius, int layer, int count) {
		// gapDepth is read from minWidth as a percent of radius: 50 with radius 8 gives 4.
		float gap = chart.getMinWidth() * radius / 100.0f;
		Point[] pp = new Point[2];
		MathUtil3.fill(pp);
		float centerX = chart.getDragHandler().getCenterX();
		boolean reversed = chart.getOverlayBarAlt().isReversed();
		float perStep = chart.getDragHandler().getDepth() / count;
		float half = count / 2f;
		// Reversed order counts layers from the other end, and the !reversed test below sends
		// every reversed series to the back-half branch. Example: count 4, layer 1, reversed gives
		// index 4 and a depth offset of (2 * perStep - gap / 2 - radius) * 2, with the second
		// point 2 * radius further back.
		float index = reversed ? count + 1 - layer : layer;
		float xOffset = x <= centerX ? (centerX - x) * 2.0f : (x - centerX) * 2.0f;
		if (index <= half && !reversed) {
			float yOffset = ((half - index) * perStep + gap / 2.0f + radius) * 2.0f;
			// The front half uses corner 0 or 1 and the back half corner 3 or 2, on whichever side
			// of the centre x lies.
			int corner = x <= centerX ? 0 : 1;
			pp[0] = makeCornerPoint(chart, baseY + height, xOffset, yOffset, corner);
			pp[1] = makeCornerPoint(chart, baseY + height, xOffset, yOffset - radius * 2.0f, corner);
		} else {
			float yOffset = ((index - half) * perStep - gap / 2.0f - radius) * 2.0f;
			int corner = x <= centerX ? 3 : 2;
			pp[0] = makeCornerPoint(chart, baseY + height, xOffset, yOffset, corner);
			pp[1] = makeCornerPoint(chart, baseY + height, xOffset, yOffset + radius * 2.0f, corner);
		}
		return pp;
	}

	/**
	 * Draws the line across a cylinder cap from its highest to its lowest point (keys of the cap's
	 * outline by angle), with the point's symbol line.
	 */
	static void drawSpokes(Canvas canvas, CellGraphics point, int indexMaxY, int indexMinY,
			java.util.HashMap<Integer, Point> outline) {
		// HashMap.get returns null for an angle key that is not in outline, and that null is
		// passed to drawLine.
		point.getSymbols().drawLine(outline.get(indexMaxY), outline.get(indexMinY));
	}

	/**
	 * Share of the largest deviation from the value axis's start value, on the side of the point's
	 * value, that is left once the point's own (axis-scaled) distance is taken off; 1 when no value
	 * lies on that side. Every series is read at each category of the point's series. Example:
	 * start 0, largest distance above 50 and a value of 20 give (50 - 20) / 50 = 0.6.
	 */
	static double taperRatio(CellGraphics point) {
		ChartModel chart = point.getContext();
		ChartAxis axis = chart.getSideBar();
		double base = axis.getStartValue();
		List<RenderOptions> seriesList = chart.getBorderBar().getSeries();
		double maxBelow = 0.0;
		double maxAbove = 0.0;
		// Categories are counted from the point's source; a series without a point at a category
		// is skipped there.
		for (int category = 0; category < point.getSource().getCount(); category++) {
			for (RenderOptions series : seriesList) {
				CellGraphics other = series.getItems().getPointAt(category);
				if (other != null) {
					double value = other.getNumericValue();
					if (value > base) {
						maxAbove = Math.max(maxAbove, value - base);
					}
					if (value < base) {
						maxBelow = Math.max(maxBelow, base - value);
					}
				}
			}
		}
		// The side is chosen by the raw value, while the distance uses the axis-scaled value.
		double scaled = axis.toAxisValue(point.getNumericValue());
		if (point.getNumericValue() >= base) {
			return maxAbove != 0.0 ? (maxAbove - (scaled - base)) / maxAbove : 1.0;
		}
		return maxBelow != 0.0 ? (maxBelow - (base - scaled)) / maxBelow : 1.0;
	}

	/**
	 * Sums the series' values at one category by sign into positive[0] and negative[0], both reset
	 * first: values 5, -3, 2, 0 give 7 and -3. Series with no point there are skipped.
	 */
	static void sumStackBounds(List<RenderOptions> series, int index, double[] positive, double[] negative) {
		positive[0] = 0.0;
		negative[0] = 0.0;
		for (RenderOptions s : series) {
			CellGraphics point = s.getItems().getPointAt(index);
			if (point == null) {
				continue;
			}
			double value = point.getNumericValue();
			// Zero values add to neither total.
			if (value > 0.0) {
				positive[0] += value;
			}
			if (value < 0.0) {
				negative[0] += value;
			}
		}
	}

	/**
	 * The largest positive and the smallest negative stack total over all categories of the
	 * series (see sumStackBounds), into outMax[0] and outMin[0].
	 */
	static void sumStackExtents(List<RenderOptions> series, int index, double[] outMax, double[] outMin) {
		outMax[0] = 0.0;
		outMin[0] = 0.0;
		// count is the longest series' item count; with no series or no items both outputs stay 0.
		// Example: category totals (7, -3) and (2, -8) give 7 and -8.
		int count = 0;
		for (RenderOptions s : series) {
			count = Math.max(count, s.getItems().getCount());
		}
		double[] max = { 0.0 };
		double[] min = { 0.0 };
		for (int category = 0; category < count; category++) {
			sumStackBounds(series, category, max, min);
			outMax[0] = Math.max(outMax[0], max[0]);
			outMin[0] = Math.min(outMin[0], min[0]);
		}
	}
}
