package app.chart;
import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.core.common.geom.Size;
import app.chart.common.util.geom.Size2;
import java.util.ArrayList;
import java.util.List;

/**
 * Sizes the tick labels of one chart axis. The results go back into the axis fields and the axis
 * helper.
 */
final class IndexUtil {

	private static double epsilon = 1E-10;
	/**
	 * Slope limit in degrees. An axis at or below it counts as shallow (validAngle). Steeper axes
	 * get their labels stacked along the axis.
	 */
	private static int angleLimit;

	static {
		angleLimit = 34;
	}

	/**
	 * Returns the widest label width and the tallest label height, plus the rows or columns added
	 * for series lists. It may change the axis page size and the helper's auto flag and fixed
	 * angle. It also writes paddingX/Y, offsetX/Y and scaleX/Y on the axis. A hidden axis, scale
	 * 3, no children or empty bounds gives 0 x 0.
	 */
	static Size placeLabels(final Canvas canvas, final Axis axis,
			final Bounds realBounds, final int aMaxLabels,
			final boolean paintOnlyBetween, Cell grid) {
		int maxLabels;
		float spaceX;
		float spaceY;
		String text;
		// ArrayList.clone is shallow, so the tick objects are shared with axis.children.
		ArrayList base = (ArrayList) axis.children.clone();
		final LabelStyle ad = axis.getAxisHelper();
		if (!axis.isDisplayed() || axis.getScale() == 3
				|| base.size() == 0
				|| MathUtil.isEmpty(realBounds)) {
			return new Size(0, 0);
		}
		final AutoFitTextItem acd = axis.getWorkbook();
		final Axis aa = acd.getLeftEdgeHandle();
		final boolean dateFromHandle = aa.getTickValue() == aa.getRawValue();
		// Gives no labels when the handle size is negative and either the handle's tick value
		// equals its raw value or the scale is not 2.
		if (acd.getHandleSize() < 0 && (acd.getHandleSize() >= 0
				|| dateFromHandle || axis.getScale() != 2)) {
			return new Size(0, 0);
		}
		Point[] calculateWhiteProp;
		boolean checkTrim;
		// Only type 0 takes the category path (checkTrim): slot counting, category labels and
		// series rows.
		if (axis.getType() == 0) {
			checkTrim = true;
			calculateWhiteProp = AxisGeometry.computeLabelCorners(acd);
		} else {
			checkTrim = false;
			calculateWhiteProp = AxisGeometry.computeLabelEdges(acd);
		}
		boolean isDateAxis = false;
		if (checkTrim && axis.getLimit() == 2) {
			isDateAxis = true;
			// A date axis starts ungrouped at page size 1, and the fitting loops below grow the
			// page from there.
			axis.setGrouped(false);
			axis.setPageSize(1);
		}
		// The axis counts as horizontal when both end points share the same y.
		final boolean horizontalAxisFlag = calculateWhiteProp[0].getY() == calculateWhiteProp[1]
				.getY();
		if (checkTrim) {
			final boolean border = axis.isActive() || acd.isSelected();
			if (isDateAxis) {
				final int orgX = (int) acd.getHandleTop().getStart();
				final int orgY = (int) acd.getHandleTop().getEnd();
				final int pageSize = axis.getOrder();
				// Active or selected axes get one extra slot. Otherwise the count is kept at least
				// 1, so the divisions below never use zero from this branch.
				if (border) {
					maxLabels = dateDifference(pageSize, orgX, orgY,
							axis.getWorkbook().isDirty()) + 1;
				} else {
					maxLabels = dateDifference(pageSize, orgX, orgY,
							axis.getWorkbook().isDirty());
					if (maxLabels == 0) {
						maxLabels = 1;
					}
				}
			} else if (!border) {
				// Same rule without dates: one fewer slot than asked for, but never below 1.
				maxLabels = aMaxLabels - 1;
				if (maxLabels == 0) {
					maxLabels = 1;
				}
			} else {
				maxLabels = aMaxLabels;
			}
		} else {
			maxLabels = base.size();
		}
		// Spacing per slot. For example, a 400-unit span with 8 slots gives 50 per slot.
		spaceX = calculateWhiteProp[1].getX() - calculateWhiteProp[0].getX();
		spaceX = Math.abs(spaceX / maxLabels);
		spaceY = calculateWhiteProp[1].getY() - calculateWhiteProp[0].getY();
		spaceY = Math.abs(spaceY / maxLabels);

		// heights
		if (checkTrim && paintOnlyBetween) {
			spaceY = acd.getAlignmentManager().getExtent()
					/ (float) maxLabels;
			spaceX = 0;
		}

		double slope;
		double degrees;

		// A vertical axis would divide by zero, so it gets a right angle directly.
		if (calculateWhiteProp[1].getX() == calculateWhiteProp[0].getX()) {
			slope = Math.PI / 2.0D;
		} else {
			// For example, end points (0,0) and (100,50) give atan(0.5), about 26.6 degrees. That
			// is below the limit, so validAngle is true.
			slope = Math.abs((calculateWhiteProp[0].getY() - calculateWhiteProp[1].getY())
					/ (calculateWhiteProp[1].getX() - calculateWhiteProp[0]
							.getX()));
			slope = Math.atan(slope);
		}

		degrees = slope * 180 / Math.PI;

		degrees = MathUtil.normalizeAngle(degrees);

		final boolean validAngle = degrees <= angleLimit;
		// Auto rotation is turned off and fixed at 0 for horizontal or steep category axes, and
		// for steep axes of other types.
		if (ad.isAuto()) {
			if (checkTrim) {
				if (horizontalAxisFlag || !validAngle) {
					ad.setAuto(false);
					ad.setFixedValue(0);
				}
			} else if (!validAngle) {
				ad.setAuto(false);
				ad.setFixedValue(0);
			}
		}
		int pageSizeN = 0;
		pageSizeN = computeLabelStep(axis);
		final float correction = 1;
		final ArrayList arr = acd.getChildList().getLabels();

		final ArrayList h[] = acd.getChildList().getSeriesLists();
		final boolean CATEGORIES = acd.getChildList().categoryMode;
		// Series rows are measured only on a category axis that has both series lists and labels.
		final boolean ser = checkTrim && h != null && h.length > 0
				&& arr.size() > 0;
		float scaleFactor = 0;

		scaleFactor = ScaleCalc.computeScale(acd, paintOnlyBetween);

		boolean applyLabels;
		if (checkTrim) {
			applyLabels = ad.isCustom() && arr.size() > 0;
			// Series lists force category labels even when the helper is not custom.
			if (h != null && h.length > 0 && arr.size() > 0) {
				applyLabels = true;
			}
		} else {
			applyLabels = false;
		}
		Size2 labelSize = new Size2(0f, 0f);
		// widest and highest label, half sizes of the last and first label
		int font1Width = 0;
		int font1Height = 0;
		int addBorder = 0;
		int addBorder2 = 0;
		if (ad.isAuto()) {
			Size ds = TextMetrics.measureText(canvas, "a",
					ad.getSurface());
			float maxWidth = maxLabelWidth(canvas, axis, grid);
			// Share of the bounds height given to a label box. Each shrink pass takes off a fifth:
			// 0.55, 0.44, 0.352, 0.2816, 0.225, 0.18. The shrinking stops once the share is no
			// longer above 0.2.
			float amount = 0.55f;
			while (true) {
				if (!paintOnlyBetween) {
					int ps = axis.getPageSize();
					// The box spans whichever is larger, the computed label step or the current
					// page size.
					if (pageSizeN > ps) {
						if (horizontalAxisFlag || validAngle) {
							labelSize.setWidth(pageSizeN * spaceX);
							labelSize.setHeight(realBounds.getHeight()
									* amount);
						} else {
							labelSize.setWidth(realBounds.getWidth() * .5f);
							labelSize.setHeight(pageSizeN * spaceY);
						}
					} else {
						if (horizontalAxisFlag || validAngle) {
							labelSize.setWidth(axis.getPageSize() * spaceX);
							labelSize.setHeight(realBounds.getHeight()
									* amount);
						} else {
							labelSize.setWidth(realBounds.getWidth() * .5f);
							labelSize.setHeight(axis.getPageSize() * spaceY);
						}
					}
					if (axis.isAdjustable()) {
						if (Math.abs(ad.getFixedValue()) == 0) {
							if (horizontalAxisFlag) {
								// Zero spacing puts every tick on one page and falls back to half
								// the bounds width.
								if (labelSize.getWidth() == 0) {
									axis.setPageSize(base.size());
									labelSize.setWidth(
											realBounds.getWidth() * .5f);
								} else if ((labelSize.getWidth() < maxWidth)
										&& (axis.getPageSize() < base
												.size())) {
									// Category axes only widen the page. Other axes first switch
									// to a 90-degree angle, and they also widen the page when the
									// box is narrower than one line of text.
									if (checkTrim) {
										axis.setPageSize(
												axis.getPageSize() + 1);
										continue;
									}
									ad.setFixedValue(90);
									if (labelSize.getWidth() < ds.getHeight()) {
										axis.setPageSize(
												axis.getPageSize() + 1);
									}
									continue;
								}
							} else if (validAngle) {
								if (labelSize.getWidth() < maxWidth
										&& axis.getPageSize() < base.size()) {
									ad.setFixedValue(90);
									if (labelSize.getWidth() < ds.getHeight()) {
										axis.setPageSize(axis.getPageSize() + 1);
									}
									continue;
								}
							} else if (labelSize
									.getHeight() < ds.getHeight()) {
								axis.setPageSize(axis.getPageSize() + 1);
								continue;
							}

						} else if (Math.abs(ad.getFixedValue()) == 90) {
							if (labelSize.getWidth() < ds.getHeight()
									&& axis.getPageSize() < base.size()) {
								axis.setPageSize(axis.getPageSize() + 1);
								continue;
							}
						}
					}
				} else {
					labelSize.setHeight(axis.getPageSize() * spaceY);
					labelSize.setWidth(realBounds.getWidth() * amount);
					if (axis.isAdjustable()) {
						if (Math.abs(ad.getFixedValue()) == 0) {
							if (labelSize.getHeight() < ds.getHeight()
									&& axis.getPageSize() < base.size()) {
								axis.setPageSize(axis.getPageSize() + 1);
								continue;
							}
						} else if (Math.abs(ad.getFixedValue()) == 90) {
							if (labelSize.getHeight() < maxWidth
									&& axis.getPageSize() < base.size()) {
								axis.setPageSize(axis.getPageSize() + 1);
								continue;
							}
						}
					}
				}
				// Maxima and edge halves restart on every fitting pass, so only the last pass
				// counts.
				addBorder2 = 0;
				addBorder = 0;
				font1Width = 0;
				font1Height = 0;
				for (int i = 0; i < base.size(); i++) {
					if (i == 0) {
						// Worked once per pass. For example, a glyph width of 7, a helper limit of
						// 10 and a scale of 2 give round(35).
						axis.getAxisHelper().setPending(MathUtil
								.roundToInt((double) (ds.getWidth()
										* axis.getAxisHelper()
												.getLimit() / scaleFactor)));
					}
					text = formatLabel(axis, base.get(i));
					if (checkTrim && applyLabels) {
						if (isDateAxis && CATEGORIES) {
							// The first category whose normalized key equals the tick's parsed
							// index supplies the text. With no match, the formatted tick text
							// stays.
							for (CategoryEntry categoryEntry : (ArrayList<CategoryEntry>) arr) {
								if (AngleUtil.normalize(categoryEntry.getKey(),
										acd.isDirty()) == NumberParser
												.parseIndex(base.get(i))) {
									String str = categoryEntry.getLabel();
									boolean template = categoryEntry.isFlagged();
									text = LabelFactory.buildLabel(axis
											.getWorkbook().getStyleSettings(),
											base.get(i), str, template, acd.isDirty());

									break;
								}
							}
						} else {
							String str;
							// Ticks beyond the category list get an empty, unflagged label.
							if (i < arr.size()) {
								str = ((CategoryEntry) arr.get(i)).getLabel();
							} else {
								str = "";
							}
							boolean template;
							if (i < arr.size()) {
								template = ((CategoryEntry) arr.get(i))
										.isFlagged();
							} else {
								template = false;
							}

							text = LabelFactory.buildLabel(
									axis.getWorkbook().getStyleSettings(),
									base.get(i), str, template, acd.isDirty());
						}
					}
					Size overallBounds = new Size(0, 0);
					// Adds one unit of width for each measured label. With series on a flat axis,
					// only the first label is measured (see the break below).
					if (ser && ad.getFixedValue() == 0 && !paintOnlyBetween) {
						labelSize.setWidth(labelSize.getWidth() + correction);
					}
					overallBounds = TextMetrics.measureText(canvas, text,
							ad.getFixedValue(),
							ad.getSurface(), labelSize,
							1, 1);
					if (overallBounds.getWidth() > font1Width) {
						font1Width = overallBounds.getWidth();
					}
					if (overallBounds.getHeight() > font1Height) {
						font1Height = overallBounds.getHeight();
					}
					if (i == 0) {
						// Half of the first label's extent along the axis. The line below stores
						// half of the last label's extent.
						addBorder2 = (paintOnlyBetween
								? overallBounds.getHeight()
								: overallBounds.getWidth()) / 2;
					}
					if (i == base.size() - 1) {
						addBorder = (paintOnlyBetween
								? overallBounds.getHeight()
								: overallBounds.getWidth()) / 2;
					}
					if (ser && i == 0 && ad.getFixedValue() == 0
							&& !paintOnlyBetween) {
						break;
					}
				}
				// paddingX takes the tallest height and paddingY the widest width.
				axis.paddingX = font1Height;
				axis.paddingY = font1Width;

				// shrink the label box while it is still far larger than the text
				if (paintOnlyBetween) {
					// Shrinking stops once the box is no more than twice the text, the share
					// reaches 0.2, or a fifth less width would no longer hold the widest label.
					if (!(labelSize.getHeight() / font1Height > 2.0F)) {
						break;
					}
					if (!(amount > 0.2)
							|| !(labelSize.getWidth() * 4.0F / 5.0F > maxWidth)) {
						break;
					}
				} else if (horizontalAxisFlag || (validAngle
						? !(labelSize.getWidth() / font1Width > 2.0F) || !(amount > 0.2)
						: !(labelSize.getHeight() / font1Height > 2.0F) || !(amount > 0.2))) {
					break;
				}
				amount = amount * 4.0F / 5.0F;
			}
			// On a reversed axis the first and last labels sit at opposite ends, so their half
			// extents swap.
			if (axis.isReversed()) {
				int swap = addBorder;
				addBorder = addBorder2;
				addBorder2 = swap;
			}
		} else if (ad.getFixedValue() == 0 || Math.abs(ad.getFixedValue()) == 90) {
			Size ds = TextMetrics.measureText(canvas, "a",
					ad.getSurface());
			float maxWidth = maxLabelWidth(canvas, axis, grid);
			float amount = 0.55f;
			while (true) {
				int ps = axis.getPageSize();
				if (paintOnlyBetween) {
					labelSize.setHeight(ps * spaceY);
					labelSize.setWidth(realBounds.getWidth() * amount);
					if (axis.isAdjustable()) {
						if (Math.abs(ad.getFixedValue()) == 0) {
							if (labelSize.getHeight() < ds.getHeight()
									&& axis.getPageSize() < base.size()) {
								axis.setPageSize(axis.getPageSize() + 1);
								continue;
							}
						} else if (Math.abs(ad.getFixedValue()) == 90) {
							if (labelSize.getHeight() < maxWidth
									&& axis.getPageSize() < base.size()) {
								axis.setPageSize(axis.getPageSize() + 1);
								continue;
							}
						}
					}

				} else {
					if (pageSizeN > ps) {
						if (horizontalAxisFlag || validAngle) {
							labelSize.setWidth(pageSizeN * spaceX);
							labelSize.setHeight(realBounds.getHeight()
									* amount);
						} else {
							labelSize.setWidth(realBounds.getWidth() * .5f);
							labelSize.setHeight(pageSizeN * spaceY);
						}
					} else {
						if (horizontalAxisFlag || validAngle) {
							labelSize.setWidth(axis.getPageSize() * spaceX);
							labelSize.setHeight(realBounds.getHeight()
									* amount);
						} else {
							labelSize.setWidth(realBounds.getWidth() * .5f);
							labelSize.setHeight(axis.getPageSize() * spaceY);
						}
					}
					if (axis.isAdjustable()) {
						if (Math.abs(ad.getFixedValue()) == 0) {
							if (horizontalAxisFlag) {
								if (labelSize.getWidth() == 0) {
									// Zero spacing: all ticks go on one page, and half the bounds
									// width is used.
									axis.setPageSize(base.size());
									labelSize.setWidth(
											realBounds.getWidth() * .5f);
								} else {
									if ((labelSize.getWidth() < maxWidth)
											&& (axis.getPageSize() < base
													.size())) {
										axis.setPageSize(
												axis.getPageSize() + 1);
										continue;
									}
								}
							} else if (validAngle) {
								if (labelSize.getWidth() < maxWidth
										&& axis.getPageSize() < base.size()) {
									axis.setPageSize(axis.getPageSize() + 1);
									continue;
								}
							} else if (labelSize.getHeight() < ds.getHeight()
									&& axis.getPageSize() < base.size()) {
								axis.setPageSize(axis.getPageSize() + 1);
								continue;
							}

						} else if (Math.abs(ad.getFixedValue()) == 90) {
							// At 90 degrees, the page grows until the box width holds one text
							// line.
							if (horizontalAxisFlag) {
								if (labelSize.getWidth() < ds.getHeight()
										&& axis.getPageSize() < base
												.size()) {
									axis.setPageSize(axis.getPageSize() + 1);
									continue;
								}
							} else if (validAngle) {
								if (labelSize.getWidth() < ds.getHeight()
										&& axis.getPageSize() < base
												.size()) {
									axis.setPageSize(axis.getPageSize() + 1);
									continue;
								}
							} else if (labelSize
									.getWidth() < ds.getHeight()) {
								if (axis.getPageSize() < base.size()) {
									axis.setPageSize(axis.getPageSize() + 1);
									continue;
								}
							}
						}
					}
				}
				font1Width = 0;
				font1Height = 0;
				addBorder2 = 0;
				addBorder = 0;
				for (int i = 0; i < base.size(); i++) {
					if (i == 0) {
						axis.getAxisHelper().setPending(MathUtil
								.roundToInt((double) (ds.getWidth()
										* axis.getAxisHelper()
												.getLimit() / scaleFactor)));
					}
					text = formatLabel(axis, base.get(i));
					if (checkTrim && applyLabels) {
						if (isDateAxis && CATEGORIES) {
							for (CategoryEntry categoryEntry : (ArrayList<CategoryEntry>) arr) {
								if (AngleUtil.normalize(categoryEntry.getKey(),
										acd.isDirty()) == NumberParser
												.parseIndex(
														base.get(i))) {
									String str = categoryEntry.getLabel();
									boolean template = categoryEntry.isFlagged();
									text = LabelFactory.buildLabel(
											axis.getWorkbook()
													.getStyleSettings(),
											base.get(i), str, template, acd.isDirty());

									break;
								}
							}
						} else {
							String str;
							if (i < arr.size()) {
								str = ((CategoryEntry) arr.get(i))
										.getLabel();
							} else {
								str = "";
							}
							boolean template;
							if (i < arr.size()) {
								template = ((CategoryEntry) arr.get(i))
										.isFlagged();
							} else {
								template = false;
							}

							text = LabelFactory.buildLabel(
									axis.getWorkbook().getStyleSettings(),
									base.get(i), str, template, acd.isDirty());
						}
					}
					Size overallBounds = new Size(0, 0);
					if (ser && ad.getFixedValue() == 0 && !paintOnlyBetween) {
						labelSize.setWidth(labelSize.getWidth() + correction);
					}
					overallBounds = TextMetrics.measureText(canvas, text,
							ad.getFixedValue(), ad.getSurface(),
							labelSize, 1, 1);
					if (overallBounds.getWidth() > font1Width) {
						font1Width = overallBounds.getWidth();
					}
					if (overallBounds.getHeight() > font1Height) {
						font1Height = overallBounds.getHeight();
					}
					if (i == 0) {
						addBorder2 = (paintOnlyBetween
								? overallBounds.getHeight()
								: overallBounds.getWidth()) / 2;
					}
					if (i == base.size() - 1) {
						addBorder = (paintOnlyBetween
								? overallBounds.getHeight()
								: overallBounds.getWidth()) / 2;
					}
				}
				axis.paddingX = font1Height;
				axis.paddingY = font1Width;

				// Same stopping rules as the auto branch, folded into one test.
				if (paintOnlyBetween
						? !(labelSize.getHeight() / font1Height > 2.0F) || !(amount > 0.2)
								|| !(labelSize.getWidth() * 4.0F / 5.0F > maxWidth)
						: horizontalAxisFlag || (validAngle
								? !(labelSize.getWidth() / font1Width > 2.0F) || !(amount > 0.2)
								: !(labelSize.getHeight() / font1Height > 2.0F) || !(amount > 0.2))) {
					break;
				}
				amount = amount * 4.0F / 5.0F;
			}
			if (axis.isReversed()) {
				int swap = addBorder;
				addBorder = addBorder2;
				addBorder2 = swap;
			}
		} else {
			// rotated labels: each label gets its own box along the axis
			if (paintOnlyBetween) {
				// In between mode the spacing along the axis is the vertical one, so it replaces
				// spaceX.
				spaceX = spaceY;
			}
			Size labelSizeRect = new Size(0, 0);
			addBorder = 0;
			addBorder2 = 0;
			font1Height = 0;
			font1Width = 0;
			for (int i = 0; i < base.size(); i++) {
				// Slot position counted from the far end, used when the angle's sign or a reversal
				// flips the direction.
				int index = base.size() - 1 - i;
				if (paintOnlyBetween) {
					if (axis.isReversed()) {
						if (ad.getFixedValue() > 0) {
							labelSize.setWidth(realBounds.getWidth() * .5f);
							// Room left is the extent minus the slot centre. For example, an
							// extent of 300, spacing 40 and slot 2 leave 300 - 80 - 20 = 200.
							labelSize.setHeight(
									acd.getAlignmentManager()
											.getExtent() - i * spaceX
											- spaceX / 2);
						} else {
							labelSize.setWidth(realBounds.getWidth() * .5f);
							labelSize.setHeight(
									acd.getAlignmentManager()
											.getExtent() - index * spaceX
											- spaceX / 2);
						}
					} else {
						if (ad.getFixedValue() > 0) {
							labelSize.setWidth(realBounds.getWidth() * .5f);
							labelSize.setHeight(
									acd.getAlignmentManager()
											.getExtent() - index * spaceX
											- spaceX / 2);
						} else {
							labelSize.setWidth(realBounds.getWidth() * .5f);
							labelSize.setHeight(
									acd.getAlignmentManager()
											.getExtent() - i * spaceX
											- spaceX / 2);
						}
					}
				} else {
					if (axis.isReversed()) {
						if (ad.getFixedValue() <= 0) {
							labelSize.setWidth(
									acd.getAlignmentManager()
											.getBase() - index * spaceX
											- spaceX / 2);
							labelSize.setHeight(
									realBounds.getHeight() * .5f);
						} else {
							labelSize.setWidth(
									acd.getAlignmentManager()
											.getBase() - i * spaceX
											- spaceX / 2);
							labelSize.setHeight(
									realBounds.getHeight() * .5f);
						}
					} else {
						if (ad.getFixedValue() > 0) {
							labelSize.setWidth(
									acd.getAlignmentManager()
											.getBase() - index * spaceX
											- spaceX / 2);
							labelSize.setHeight(
									realBounds.getHeight() * .5f);
						} else {
							labelSize.setWidth(
									acd.getAlignmentManager()
											.getBase() - i * spaceX
											- spaceX / 2);
							labelSize.setHeight(
									realBounds.getHeight() * .5f);
						}
					}
				}

				// Each box is kept at least half of the bounds in both directions.
				if (labelSize.getWidth() < realBounds.getWidth() * .5f) {
					labelSize.setWidth(realBounds.getWidth() * .5f);
				}
				if (labelSize.getHeight() < realBounds.getHeight() * .5f) {
					labelSize.setHeight(realBounds.getHeight() * .5f);
				}

				if (i == 0) {
					Size ds = TextMetrics.measureText(canvas, "a",
							ad.getSurface());
					axis.getAxisHelper().setPending(MathUtil
							.roundToInt((double) (ds.getWidth()
									* axis.getAxisHelper()
											.getLimit() / scaleFactor)));
				}
				text = formatLabel(axis, base.get(i));
				if (checkTrim && applyLabels) {
					if (isDateAxis && CATEGORIES) {
						for (CategoryEntry categoryEntry : (ArrayList<CategoryEntry>) arr) {
							if (AngleUtil.normalize(categoryEntry.getKey(),
									acd.isDirty()) == NumberParser
											.parseIndex(
													base.get(i))) {
								String str = categoryEntry.getLabel();
								boolean template = categoryEntry.isFlagged();
								text = LabelFactory.buildLabel(
										axis.getWorkbook().getStyleSettings(),
										base.get(i), str, template, acd.isDirty());

								break;
							}
						}
					} else {
						String str;
						if (i < arr.size()) {
							str = ((CategoryEntry) arr.get(i)).getLabel();
						} else {
							str = "";
						}
						boolean template;
						if (i < arr.size()) {
							template = ((CategoryEntry) arr.get(i))
									.isFlagged();
						} else {
							template = false;
						}

						text = LabelFactory.buildLabel(
								axis.getWorkbook().getStyleSettings(),
								base.get(i), str, template, acd.isDirty());
					}
				}

				Size overallBounds = TextMetrics.measureText(canvas, text,
						ad.getFixedValue(), ad.getSurface(),
						labelSize, 1, 1);

				if (overallBounds.getWidth() > font1Width) {
					font1Width = overallBounds.getWidth();
				}
				if (overallBounds.getHeight() > font1Height) {
					font1Height = overallBounds.getHeight();
				}

				// Between mode overhangs by height, other modes by width.
				int limit = 0;
				if (paintOnlyBetween) {
					limit = font1Height;
				} else {
					limit = font1Width;
				}
				// State codes 0 and 1 use a positive angle to pick a side, and 2 and 3 use a
				// negative one. Any other code adds no border.
				switch (axis.getStateCode()) {
				case 0:
					if (axis.isReversed()) {
						if (ad.getFixedValue() > 0) {
							// Distance from the edge to the slot centre. For example, slot 2 at
							// spacing 40 gives 100. A label reaching 130 overhangs by 30, which
							// becomes the border if that is the largest so far.
							float sp = index * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > addBorder2) {
									addBorder2 = (int) bm;
								}
							}
						} else {
							float sp = i * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > addBorder) {
									addBorder = (int) bm;
								}
							}
						}
					} else {
						if (ad.getFixedValue() > 0) {
							float sp = i * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > addBorder2) {
									addBorder2 = (int) bm;
								}
							}
						} else {
							float sp = index * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > addBorder) {
									addBorder = (int) bm;
								}
							}
						}
					}
					break;
				case 1:
					if (axis.isReversed()) {
						if (ad.getFixedValue() > 0) {
							float sp = index * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > addBorder2) {
									addBorder2 = (int) bm;
								}
							}
						} else {
							float sp = i * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > addBorder) {
									addBorder = (int) bm;
								}
							}
						}
					} else {
						if (ad.getFixedValue() > 0) {
							float sp = i * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > addBorder2) {
									addBorder2 = (int) bm;
								}
							}
						} else {
							float sp = index * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > addBorder) {
									addBorder = (int) bm;
								}
							}
						}
					}
					break;
				case 2:
					if (axis.isReversed()) {
						if (ad.getFixedValue() < 0) {
							float sp = index * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > addBorder2) {
									addBorder2 = (int) bm;
								}
							}
						} else {
							float sp = i * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > addBorder) {
									addBorder = (int) bm;
								}
							}
						}
					} else {
						if (ad.getFixedValue() < 0) {
							float sp = i * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > addBorder2) {
									addBorder2 = (int) bm;
								}
							}
						} else {
							float sp = index * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > addBorder) {
									addBorder = (int) bm;
								}
							}
						}
					}
					break;
				case 3:
					if (axis.isReversed()) {
						if (ad.getFixedValue() < 0) {
							float sp = index * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > addBorder2) {
									addBorder2 = (int) bm;
								}
							}
						} else {
							float sp = i * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > addBorder) {
									addBorder = (int) bm;
								}
							}
						}
					} else {
						if (ad.getFixedValue() < 0) {
							float sp = i * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > addBorder2) {
									addBorder2 = (int) bm;
								}
							}
						} else {
							float sp = index * spaceX + spaceX / 2;
							if (limit > sp) {
								float bm = limit - sp;
								if (bm > addBorder) {
									addBorder = (int) bm;
								}
							}
						}
					}
					break;
				}
			}
			axis.paddingY = font1Width;
			axis.paddingX = font1Height;
		}
		// Series rows replace paging with a single page. Each list adds one row of height, or one
		// column of width in between mode.
		if (ser) {
			axis.setPageSize(1);
			int angle = paintOnlyBetween ? 90 : 0;
			for (int i = 0; i < h.length; i++) {
				final List e = h[i];
				if (paintOnlyBetween) {
					labelSize.setHeight(realBounds.getHeight() / e.size());
					labelSize.setWidth(realBounds.getWidth() * .5f);
				} else {
					labelSize.setWidth(realBounds.getWidth() / e.size());
					labelSize.setHeight(realBounds.getHeight() * .5f);
				}
				Size s = measureLabelList(canvas, e, angle, ad, labelSize);
				if (paintOnlyBetween) {
					font1Width += s.getWidth();
				} else {
					font1Height += s.getHeight();
				}
			}
		}
		// Offsets equal the final totals, including the series rows.
		float offsetWidth = axis.offsetX = font1Width;
		float offsetHeight = axis.offsetY = font1Height;

		// Visible labels reserve half the total extent on both sides. Rotated labels use the
		// measured first and last overhangs instead.
		if (isLabelVisible(axis, grid)) {
			if (paintOnlyBetween) {
				axis.scaleX = offsetHeight / 2.0F;
			} else {
				axis.scaleX = offsetWidth / 2.0F;
			}
			axis.scaleY = axis.scaleX;
		} else if (needsRotatedLabels(axis, grid)) {
			axis.scaleX = addBorder2;
			axis.scaleY = addBorder;
		}
		return new Size(font1Width, font1Height);
	}

}
