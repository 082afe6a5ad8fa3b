package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Bounds;
import app.chart.core.common.geom.Size;
import app.chart.common.util.geom.Size2;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Measures axis labels and records the results on the axis: page size, rotation, padding, offsets,
 * scale and pending.
 */
final class IndexUtil {
	private static int defaultSize = 34;
	private static double epsilon = 1e-10;

	/**
	 * Returns the space the labels need. It may change the axis page size and the helper rotation
	 * while searching for a fit.
	 */
	static Size layoutLabels(Canvas nCanvas, Axis nAxis, Bounds nBounds, int nAxisLength,
								   boolean isVertical, ChartModel nPlot) {
		// A hidden axis, scale 3 or empty bounds returns zero size without touching any axis
		// field.
		if (!nAxis.isDisplayed() || nAxis.getScale() == 3 || MathUtil3.isEmpty(nBounds)) {
			return new Size(0, 0);
		}
		boolean isCategorical;
		// Limit 2 makes the axis categorical. Grouping is turned off, the page size starts at 1,
		// and the label count becomes the axis length.
		if (nAxis.getLimit() == 2) {
			nAxis.setGrouped(false);
			nAxis.setPageSize(1);
			isCategorical = true;
		} else {
			isCategorical = false;
		}
		// The copy is a separate list, so replacing entries when normalizing leaves the axis
		// children unchanged.
		ArrayList labelCopy = (ArrayList) nAxis.children.clone();
		if (nAxis.isAutoScale()) {
			for (int i = 0; i < labelCopy.size(); i++) {
				labelCopy.set(i, MathUtil3.normalize(NumberParser.toDouble(labelCopy.get(i))));
			}
		}
		AutoFitTextItem nSpec = nAxis.getWorkbook();
		boolean linkedFormat;
		ArrayList[] groupings;
		ArrayList categoryLabels;
		if (nAxis.getType() == 0) {
			categoryLabels = nSpec.getChildList().getPrimaryLabels();
			groupings = nSpec.getChildList().getPrimaryGroups();
			linkedFormat = nSpec.getChildList().primaryLinked;
		} else {
			categoryLabels = nSpec.getChildList().getSecondaryLabels();
			groupings = nSpec.getChildList().getSecondaryGroups();
			linkedFormat = nSpec.getChildList().secondaryLinked;
		}
		boolean hasGroupLabels = groupings != null && groupings.length > 0 && categoryLabels.size() > 0
				&& nAxis.count != 0;
		RenderState axisHelper = nAxis.getAxisHelper();
		float scale = Collision.getReferenceSize(nSpec, isVertical);
		String format = nPlot.getSeriesGroup().getSeries(0).getNumberFormat();
		boolean sourceLinked = nPlot.getSeriesGroup().getSeries(0).isSourceLinked();
		boolean useCategoryFormat;
		// Except for chart types 60 and 12, having group levels forces the category format.
		if (nPlot.getChartType() != 60 && nPlot.getChartType() != 12) {
			useCategoryFormat = axisHelper.usesSourceFormat() && categoryLabels.size() > 0;
			if (groupings != null && groupings.length > 0 && categoryLabels.size() > 0) {
				useCategoryFormat = true;
			}
		} else {
			useCategoryFormat = axisHelper.usesSourceFormat();
		}
		Size2 size2 = new Size2(0.0f, 0.0f);
		int axisLength = nAxisLength;
		if (!isCategorical) {
			// The length loses one slot here but never drops below 1, because later code divides
			// by it.
			if (!nAxis.isActive() && !nSpec.isSelected()) {
				axisLength--;
				if (axisLength == 0) {
					axisLength = 1;
				}
			}
		} else {
			axisLength = labelCopy.size();
		}
		int stepMax = computeLabelStep(nAxis);
		boolean valueAxis = nPlot.isValueAxis();
		// stepSize is how far the page size moves per loop pass. Tiny slots move faster. A
		// vertical axis 50 high with 200 labels has 0.25 per slot, so it steps by 10. With 1000
		// labels it has 0.05 per slot, so it steps by 100. A horizontal axis keeps the initial 100
		// in the tiniest case. Value axes always step by 1.
		int stepSize = 100;
		int autoGrow = 10;
		// the page size grows faster when the slots are very small
		if (!valueAxis) {
			if (isVertical) {
				float height = nBounds.getHeight();
				float length = axisLength;
				if (height / length < 1.0f) {
					if (nBounds.getHeight() / length * 10.0f < 1.0f) {
						nBounds.getWidth();
						autoGrow = 100;
					}
					stepSize = autoGrow;
				} else {
					stepSize = 1;
				}
			} else {
				float width = nBounds.getWidth();
				float length = axisLength;
				if (width / length < 1.0f) {
					if (nBounds.getWidth() / length * 10.0f < 1.0f) {
						nBounds.getWidth();
					} else {
						stepSize = 10;
					}
				} else {
					stepSize = 1;
				}
			}
		} else {
			stepSize = 1;
		}
		int maxWidth;
		int maxHeight;
		int startPadding;
		int endPadding;
		if (axisHelper.isAutoRotate()) {
			// labels may be rotated to 45 or 90 degrees when they do not fit
			Size textMeasure = TextMeasure2.measureText(nCanvas, "a", axisHelper.getFont());
			// Text widths and plain sizes are measured only on the first pass and reused
			// afterwards. This holds because the label strings do not change between passes.
			float[][] widthPool = (float[][]) Array.newInstance(float.class, labelCopy.size(), 2);
			Size[] sizePool = new Size[labelCopy.size()];
			String[] label = new String[labelCopy.size()];
			float paddingFactor = 0.55f;
			int row = 0;
			int previousWidth = 0;
			int previousHeight = 0;
			boolean stepReduced = false;
			float previousExtent = 0.0f;
			while (true) {
				float neededDim;
				if (!nPlot.isValueAxis()) {
					if (!isVertical) {
						float slot;
						float slotCount;
						// Both branches use the same slot. Only the count differs, being the
						// larger of stepMax and the page size. A width of 300 over 30 slots with a
						// page size of 2 and stepMax of 4 gives 10 * 4 = 40.
						if (stepMax > nAxis.getPageSize()) {
							slot = (float) nBounds.getWidth() / axisLength;
							slotCount = stepMax;
						} else {
							slot = (float) nBounds.getWidth() / axisLength;
							slotCount = nAxis.getPageSize();
						}
						size2.setWidth(slot * slotCount);
						size2.setHeight(nBounds.getHeight() * paddingFactor);
						if (nAxis.isAutoGrow()) {
							if (Math.abs(axisHelper.getRotation()) == 0) {
								if (size2.getWidth() < textMeasure.getWidth()) {
									nAxis.setPageSize(nAxis.getPageSize() + stepSize);
									continue;
								}
							} else if (Math.abs(axisHelper.getRotation()) == 90 && size2.getWidth() < textMeasure.getHeight()) {
								nAxis.setPageSize(nAxis.getPageSize() + stepSize);
								continue;
							}
						}
						neededDim = size2.getWidth();
					} else {
						size2.setHeight((float) nBounds.getHeight() / axisLength * nAxis.getPageSize());
						size2.setWidth(nBounds.getWidth() * paddingFactor);
						// At rotation 0 the slot height is compared with the height of "a". At 90
						// it is compared with the width of "a". Either check applies only while
						// one page is shorter than the axis.
						if (nAxis.isAutoGrow() && (Math.abs(axisHelper.getRotation()) == 0 && nAxis.getPageSize() < axisLength
								? size2.getHeight() < textMeasure.getHeight()
								: Math.abs(axisHelper.getRotation()) == 90 && size2.getHeight() < textMeasure.getWidth()
										&& nAxis.getPageSize() < axisLength)) {
							nAxis.setPageSize(nAxis.getPageSize() + stepSize);
							continue;
						}
						neededDim = size2.getHeight();
					}
				} else {
					// A value axis is divided by the gaps between labels rather than the label
					// count. Six labels give 5 gaps, and a single label or none gives 1.
					int dataLength = labelCopy.size() - 1;
					if (dataLength <= 0) {
						dataLength = 1;
					}
					Size2 testSize = TextMeasure2.measureTextExtent(nCanvas, "3", axisHelper.getFont());
					if (!isVertical) {
						size2.setWidth((float) nBounds.getWidth() / dataLength);
						size2.setHeight(nBounds.getHeight() * paddingFactor);
						size2.setWidth(size2.getWidth() + MathUtil3.round((double) testSize.getWidth()));
						neededDim = size2.getWidth();
					} else {
						size2.setHeight((float) nBounds.getHeight() / dataLength);
						size2.setWidth(nBounds.getWidth() * paddingFactor);
						size2.setHeight(size2.getHeight() + MathUtil3.round((double) testSize.getHeight()));
						neededDim = size2.getHeight();
					}
				}
				float stepX;
				if (axisHelper.getRotation() == 45) {
					int yGap;
					if (nPlot.isValueAxis()) {
						int diagDim = labelCopy.size() - 1;
						if (diagDim <= 0) {
							diagDim = 1;
						}
						// yGap is an int, so the spacing is truncated. A value axis 100 wide with
						// 3 labels has 2 gaps, giving 50 per label.
						yGap = (isVertical ? nBounds.getHeight() : nBounds.getWidth()) / diagDim;
					} else {
						yGap = (isVertical ? nBounds.getHeight() : nBounds.getWidth()) / axisLength;
					}
					stepX = yGap;
				} else {
					stepX = 0.0f;
				}
				maxWidth = 0;
				maxHeight = 0;
				startPadding = 0;
				endPadding = 0;
				float maxTextWidth = 0.0f;
				float maxBoxWidth = 0.0f;
				for (int j = 0; j < labelCopy.size(); j++) {
					// At 45 degrees the available box shrinks with the label's distance from the
					// end it leans toward. It is then clamped to at least paddingFactor of the
					// bounds. For example, width 200, stepX 20 and j = 3 give 200 - 60 - 10 = 130.
					if (axisHelper.getRotation() == 45) {
						int newSize = labelCopy.size() - 1 - j;
						if (isVertical) {
							if (nAxis.isSelected() ? axisHelper.getRotation() <= 0 : axisHelper.getRotation() > 0) {
								size2.setWidth(nBounds.getWidth() * paddingFactor);
								size2.setHeight(nBounds.getHeight() - newSize * stepX - stepX / 2.0f);
							} else {
								size2.setWidth(nBounds.getWidth() * paddingFactor);
								size2.setHeight(nBounds.getHeight() - j * stepX - stepX / 2.0f);
							}
						} else {
							if (nAxis.isSelected() ? axisHelper.getRotation() <= 0 : axisHelper.getRotation() > 0) {
								size2.setWidth(nBounds.getWidth() - newSize * stepX - stepX / 2.0f);
							} else {
								size2.setWidth(nBounds.getWidth() - j * stepX - stepX / 2.0f);
							}
							size2.setHeight(nBounds.getHeight() * paddingFactor);
						}
						if (size2.getWidth() < nBounds.getWidth() * paddingFactor) {
							size2.setWidth(nBounds.getWidth() * paddingFactor);
						}
						if (size2.getHeight() < nBounds.getHeight() * paddingFactor) {
							size2.setHeight(nBounds.getHeight() * paddingFactor);
						}
					}
					// The pending value is set once, from the first label of the first pass.
					if (j == 0 && row <= 0) {
						nAxis.getAxisHelper().setPending(MathUtil3.round(
								(double) (textMeasure.getWidth() * nAxis.getAxisHelper().getLimit() / scale)));
					}
					String builtStr;
					// Strings built on the first pass are reused so later passes skip formatting.
					if (row > 0 && label[j] != null) {
						builtStr = label[j];
					} else {
						if (isCategorical) {
							if (useCategoryFormat && linkedFormat) {
								builtStr = formatLabel(nAxis, labelCopy.get(j));
								for (Object item : categoryLabels) {
									CategoryLabel category = (CategoryLabel) item;
									if (ValueConverter.toIndex(category.getKey(), nSpec.getValueMode()) == NumberParser.toInt(labelCopy.get(j))) {
										builtStr = LabelFormatter.format(nAxis.getWorkbook().getFormatContext(), labelCopy.get(j),
												category.getFormat(), category.isLinked(), nSpec.getValueMode());
										break;
									}
								}
							} else {
								builtStr = formatLabel(nAxis, labelCopy.get(j));
							}
						} else if (useCategoryFormat) {
							// Labels past the end of the category list format with an empty,
							// unlinked format.
							String categoryFormat = j < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(j)).getFormat() : "";
							boolean categoryLinked = j < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(j)).isLinked() : false;
							// Value labels without an applied exponent are scaled back for
							// formatting. For example, 2.5 with exponent 3 is formatted as 2500.
							if (nPlot.isValueAxis() && !nAxis.exponentApplied) {
								builtStr = LabelFormatter.format(nAxis.getWorkbook().getFormatContext(),
										Double.valueOf(NumberParser.toDouble(labelCopy.get(j)) * Math.pow(10.0, nAxis.getUnitScale().getExponent())),
										format, sourceLinked, nSpec.getValueMode());
							} else {
								builtStr = LabelFormatter.format(nAxis.getWorkbook().getFormatContext(), labelCopy.get(j),
										categoryFormat, categoryLinked, nSpec.getValueMode());
							}
						} else {
							builtStr = formatLabel(nAxis, labelCopy.get(j));
						}
						label[j] = builtStr;
					}
					float textWidth;
					float boxWidth;
					if (row <= 0) {
						textWidth = TextMeasure2.getTextWidth(nCanvas, builtStr, axisHelper.getFont());
						boxWidth = TextMeasure2.getTextBox(nCanvas, builtStr, axisHelper.getFont()).getWidth();
						widthPool[j][0] = textWidth;
						widthPool[j][1] = boxWidth;
					} else {
						textWidth = widthPool[j][0];
						boxWidth = widthPool[j][1];
					}
					if (textWidth > maxTextWidth) {
						maxTextWidth = textWidth;
					}
					if (boxWidth > maxBoxWidth) {
						maxBoxWidth = boxWidth;
					}
					if (hasGroupLabels && axisHelper.getRotation() == 0 && !isVertical) {
						size2.setWidth(size2.getWidth() + 1.0f);
					}
					Size nSize = new Size(0, 0);
					// The plain measurement, which can be cached, is used only when unlinked,
					// unrotated and without a format code. Every other case measures the label
					// inside the current box on each pass.
					if (!linkedFormat && axisHelper.getRotation() == 0 && "".equals(nAxis.getAxisHelper().getFormatCode())) {
						if (row <= 0) {
							nSize = TextMeasure2.measureText(nCanvas, builtStr, axisHelper.getFont());
							sizePool[j] = nSize;
						} else {
							nSize = sizePool[j];
						}
					} else {
						nSize = TextMeasure2.measureRotated(nCanvas, builtStr, axisHelper.getRotation(), axisHelper.getFont(), size2, 1, 1);
					}
					if (nSize.getWidth() > maxWidth) {
						maxWidth = nSize.getWidth();
					}
					if (nSize.getHeight() > maxHeight) {
						maxHeight = nSize.getHeight();
					}
					// Padding is half of the label's extent along the axis, so a first label 40
					// wide needs 20.
					if (j == 0) {
						startPadding = (isVertical ? nSize.getHeight() : nSize.getWidth()) / 2;
					}
					if (j == labelCopy.size() - 1) {
						endPadding = (isVertical ? nSize.getHeight() : nSize.getWidth()) / 2;
					}
					// With group labels on a flat horizontal axis, only the first label is
					// measured. Decrementing row keeps it at 0 after the increment below, so every
					// pass re-measures and never reads the caches.
					if (hasGroupLabels && j == 0 && axisHelper.getRotation() == 0 && !isVertical) {
						row--;
						break;
					}
				}
				// row counts completed passes. Once it is positive, the cached strings and sizes
				// are used.
				row++;
				float heightF = maxHeight;
				nAxis.paddingY = heightF;
				float widthF = maxWidth;
				nAxis.paddingX = widthF;
				// Linked labels wider than their slot escalate the rotation from 0 to 45 to 90,
				// re-measuring after each change. At 0 the switch happens only when a label
				// measured taller than 1.5 times the height of "a".
				if (linkedFormat && neededDim < maxTextWidth) {
					if (isVertical) {
						if (axisHelper.getRotation() == 0 && heightF > textMeasure.getHeight() * 1.5f) {
							axisHelper.setRotation(45);
							continue;
						}
						if (axisHelper.getRotation() == 45) {
							// Degrees are converted to radians. At 45 both cos and sin are about
							// 0.707, so a box 100 wide with text 10 high needs about 70.7 + 7.1 =
							// 77.8.
							double angle = Math.abs(axisHelper.getRotation()) / 180.0 * 3.141592653589793;
							if (maxBoxWidth * Math.cos(angle) + textMeasure.getHeight() * Math.sin(angle) > maxWidth) {
								axisHelper.setRotation(90);
								continue;
							}
						}
					} else {
						if (axisHelper.getRotation() == 0 && heightF > textMeasure.getHeight() * 1.5f) {
							axisHelper.setRotation(45);
							continue;
						}
						if (axisHelper.getRotation() == 45) {
							double angle = Math.abs(axisHelper.getRotation()) / 180.0 * 3.141592653589793;
							double boxPart = maxBoxWidth * Math.cos(angle);
							double textHeight = textMeasure.getHeight();
							if (hasGroupLabels) {
								if (boxPart + textHeight * Math.sin(angle) > maxWidth) {
									axisHelper.setRotation(90);
									continue;
								}
							} else {
								if (boxPart + textHeight * Math.sin(angle) > nBounds.getHeight() * 0.3f
										&& neededDim > textMeasure.getHeight() * 2.5) {
									axisHelper.setRotation(90);
									continue;
								}
								// The slot must hold two text heights projected at 45 degrees plus
								// 3. With a text height of 12 that is about 12 * 0.707 * 2 + 3 =
								// 20, so narrower slots force 90.
								if (textMeasure.getHeight() * Math.cos(angle) * 2.0 + 3.0 > neededDim) {
									axisHelper.setRotation(90);
									continue;
								}
							}
						}
					}
				} else if (isVertical
						? size2.getHeight() / heightF > 2.5 && paddingFactor > 0.2 && size2.getWidth() * 4.0f / 5.0f > maxTextWidth
						: size2.getWidth() / widthF > 2.0f && paddingFactor > 0.3) {
					paddingFactor = paddingFactor * 4.0f / 5.0f;
					continue;
				}
				if (!nAxis.isAutoGrow() || stepReduced) {
					break;
				}
				int nextPageSize;
				if (isVertical) {
					// Growth stops when a pass gives the same maxima and slot as the last one,
					// when the labels no longer fill the slot to within 5, or when one page
					// already spans the axis. The page then backs off one step, never below 1.
					// stepReduced makes that the last adjustment before the loop ends.
					if (maxWidth == previousWidth && maxHeight == previousHeight && previousExtent == size2.getHeight()
							|| !(heightF > size2.getHeight() - 5.0f) || nAxis.getPageSize() >= axisLength) {
						if (nAxis.getPageSize() <= 1) {
							break;
						}
						nAxis.setPageSize(nAxis.getPageSize() - stepSize);
						if (nAxis.getPageSize() < 1) {
							nAxis.setPageSize(1);
						}
						stepReduced = true;
						continue;
					}
					previousExtent = size2.getHeight();
					nextPageSize = nAxis.getPageSize() + stepSize;
				} else {
					if (maxWidth == previousWidth && maxHeight == previousHeight && previousExtent == size2.getWidth()
							|| !(widthF > size2.getWidth() - 5.0f) || nAxis.getPageSize() >= axisLength) {
						if (nAxis.getPageSize() <= 1) {
							break;
						}
						nAxis.setPageSize(nAxis.getPageSize() - stepSize);
						if (nAxis.getPageSize() < 1) {
							nAxis.setPageSize(1);
						}
						stepReduced = true;
						continue;
					}
					previousExtent = size2.getWidth();
					nextPageSize = nAxis.getPageSize() + stepSize;
				}
				nAxis.setPageSize(nextPageSize);
				previousWidth = maxWidth;
				previousHeight = maxHeight;
			}
			// On a reversed axis the first label sits at the far end, so start and end padding
			// swap.
			if (nAxis.isSelected()) {
				int swap = endPadding;
				endPadding = startPadding;
				startPadding = swap;
			}
		} else if (axisHelper.getRotation() == 0 || axisHelper.getRotation() == 90 || axisHelper.getRotation() == -90) {
			Size measure = TextMeasure2.measureText(nCanvas, "a", axisHelper.getFont());
			String[] label2 = new String[labelCopy.size()];
			float maxWidth2 = 0.0f;
			for (int j2 = 0; j2 < labelCopy.size(); j2 += nAxis.getPageSize()) {
				String builtStr2;
				if (isCategorical) {
					if (useCategoryFormat && linkedFormat) {
						builtStr2 = formatLabel(nAxis, labelCopy.get(j2));
						for (Object item : categoryLabels) {
							CategoryLabel category = (CategoryLabel) item;
							if (ValueConverter.toIndex(category.getKey(), nSpec.getValueMode()) == NumberParser.toInt(labelCopy.get(j2))) {
								builtStr2 = LabelFormatter.format(nAxis.getWorkbook().getFormatContext(), labelCopy.get(j2),
										category.getFormat(), category.isLinked(), nSpec.getValueMode());
								break;
							}
						}
					} else {
						builtStr2 = formatLabel(nAxis, labelCopy.get(j2));
					}
				} else if (useCategoryFormat) {
					String categoryFormat = j2 < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(j2)).getFormat() : "";
					boolean categoryLinked = j2 < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(j2)).isLinked() : false;
					if (nPlot.isValueAxis() && !nAxis.exponentApplied) {
						builtStr2 = LabelFormatter.format(nAxis.getWorkbook().getFormatContext(),
								Double.valueOf(NumberParser.toDouble(labelCopy.get(j2)) * Math.pow(10.0, nAxis.getUnitScale().getExponent())),
								format, sourceLinked, nSpec.getValueMode());
					} else {
						builtStr2 = LabelFormatter.format(nAxis.getWorkbook().getFormatContext(), labelCopy.get(j2),
								categoryFormat, categoryLinked, nSpec.getValueMode());
					}
				} else {
					builtStr2 = formatLabel(nAxis, labelCopy.get(j2));
				}
				float w = TextMeasure2.getTextWidth(nCanvas, builtStr2, axisHelper.getFont());
				if (w > maxWidth2) {
					maxWidth2 = w;
				}
			}
			float paddingFactor2 = 0.5f;
			int previousWidth2 = 0;
			int previousHeight2 = 0;
			int row2 = 0;
			boolean stepReduced2 = false;
			int firstPadding;
			int lastPadding;
			while (true) {
				if (!nPlot.isValueAxis()) {
					if (!isVertical) {
						float slot;
						float slotCount;
						if (stepMax > nAxis.getPageSize()) {
							slot = (float) nBounds.getWidth() / axisLength;
							slotCount = stepMax;
						} else {
							slot = (float) nBounds.getWidth() / axisLength;
							slotCount = nAxis.getPageSize();
						}
						size2.setWidth(slot * slotCount);
						size2.setHeight(nBounds.getHeight() * paddingFactor2);
						if (nAxis.isAutoGrow()) {
							if (Math.abs(axisHelper.getRotation()) == 0) {
								if (size2.getWidth() < measure.getWidth()) {
									// At rotation 0 this branch grows the page by 1, not by
									// stepSize.
									nAxis.setPageSize(nAxis.getPageSize() + 1);
									continue;
								}
							} else if (Math.abs(axisHelper.getRotation()) == 90 && size2.getWidth() < measure.getHeight()) {
								nAxis.setPageSize(nAxis.getPageSize() + stepSize);
								continue;
							}
						}
						// Once growth has finished at rotation 0, the measuring box is never
						// narrower than the widest label found in the pre-pass above.
						if (Math.abs(axisHelper.getRotation()) == 0
								&& (!nAxis.isAutoGrow() || nAxis.isAutoGrow() && stepReduced2) && size2.getWidth() < maxWidth2) {
							size2.setWidth(maxWidth2);
						}
					} else {
						size2.setHeight((float) nBounds.getHeight() / axisLength * nAxis.getPageSize());
						size2.setWidth(nBounds.getWidth() * paddingFactor2);
						if (nAxis.isAutoGrow() && (Math.abs(axisHelper.getRotation()) == 0 && nAxis.getPageSize() < axisLength
								? size2.getHeight() < measure.getHeight()
								: Math.abs(axisHelper.getRotation()) == 90 && size2.getHeight() < measure.getWidth()
										&& nAxis.getPageSize() < axisLength)) {
							nAxis.setPageSize(nAxis.getPageSize() + stepSize);
							continue;
						}
					}
				} else {
					int divisor = labelCopy.size() - 1;
					if (divisor <= 0) {
						divisor = 1;
					}
					Size2 testSize2 = TextMeasure2.measureTextExtent(nCanvas, "3", axisHelper.getFont());
					if (isVertical) {
						size2.setHeight((float) nBounds.getHeight() / divisor);
						size2.setWidth(nBounds.getWidth() * paddingFactor2);
						size2.setHeight(size2.getHeight() + MathUtil3.round((double) testSize2.getHeight()));
					} else {
						size2.setWidth((float) nBounds.getWidth() / divisor);
						size2.setHeight(nBounds.getHeight() * paddingFactor2);
						size2.setWidth(size2.getWidth() + MathUtil3.round((double) testSize2.getWidth()));
					}
				}
				maxHeight = 0;
				firstPadding = 0;
				lastPadding = 0;
				maxWidth = 0;
				// Only every pageSize-th label is measured. The end padding is set only if the
				// stride lands on the last index. With 10 labels, a page size of 3 visits 0, 3, 6
				// and 9, but a page size of 4 visits 0, 4 and 8, which leaves lastPadding at 0.
				for (int k = 0; k < labelCopy.size(); k = nAxis.getPageSize() + k) {
					if (k == 0 && row2 <= 0) {
						nAxis.getAxisHelper().setPending(MathUtil3.roundDown(
								(double) (measure.getWidth() * nAxis.getAxisHelper().getLimit() / scale)));
					}
					String builtStr3;
					if (row2 > 0 && label2[k] != null) {
						builtStr3 = label2[k];
					} else {
						if (isCategorical) {
							if (useCategoryFormat && linkedFormat) {
								builtStr3 = formatLabel(nAxis, labelCopy.get(k));
								for (Object item : categoryLabels) {
									CategoryLabel category = (CategoryLabel) item;
									if (ValueConverter.toIndex(category.getKey(), nSpec.getValueMode()) == NumberParser.toInt(labelCopy.get(k))) {
										builtStr3 = LabelFormatter.format(nAxis.getWorkbook().getFormatContext(), labelCopy.get(k),
												category.getFormat(), category.isLinked(), nSpec.getValueMode());
										break;
									}
								}
							} else {
								builtStr3 = formatLabel(nAxis, labelCopy.get(k));
							}
						} else if (useCategoryFormat) {
							String categoryFormat = k < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(k)).getFormat() : "";
							boolean categoryLinked = k < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(k)).isLinked() : false;
							if (nPlot.isValueAxis() && !nAxis.exponentApplied) {
								builtStr3 = LabelFormatter.format(nAxis.getWorkbook().getFormatContext(),
										Double.valueOf(NumberParser.toDouble(labelCopy.get(k)) * Math.pow(10.0, nAxis.getUnitScale().getExponent())),
										format, sourceLinked, nSpec.getValueMode());
							} else {
								builtStr3 = LabelFormatter.format(nAxis.getWorkbook().getFormatContext(), labelCopy.get(k),
										categoryFormat, categoryLinked, nSpec.getValueMode());
							}
						} else {
							builtStr3 = formatLabel(nAxis, labelCopy.get(k));
						}
						label2[k] = builtStr3;
					}
					Size nSize2 = TextMeasure2.measureRotated(nCanvas, builtStr3, axisHelper.getRotation(), axisHelper.getFont(), size2, 1, 1);
					if (nSize2.getWidth() > maxWidth) {
						maxWidth = nSize2.getWidth();
					}
					maxHeight = nSize2.getHeight() > maxHeight ? nSize2.getHeight() : maxHeight;
					if (k == 0) {
						firstPadding = (isVertical ? nSize2.getHeight() : nSize2.getWidth()) / 2;
					}
					if (k == labelCopy.size() - 1) {
						lastPadding = (isVertical ? nSize2.getHeight() : nSize2.getWidth()) / 2;
					}
				}
				row2++;
				float heightF = maxHeight;
				nAxis.paddingY = heightF;
				float widthF = maxWidth;
				nAxis.paddingX = widthF;
				// Only non-categorical labels shrink the box here. Starting from 0.5 the factor
				// goes to 0.4, 0.32 and 0.256, then stops.
				if (!isCategorical && (isVertical
						? size2.getHeight() / heightF > 2.5 && paddingFactor2 > 0.3
						: size2.getWidth() / widthF > 2.0f && paddingFactor2 > 0.3)) {
					paddingFactor2 = paddingFactor2 * 4.0f / 5.0f;
					continue;
				}
				if (!nAxis.isAutoGrow() || stepReduced2) {
					break;
				}
				if (isVertical) {
					if (maxWidth == previousWidth2 && maxHeight == previousHeight2
							|| !(heightF > size2.getHeight() - 5.0f) || nAxis.getPageSize() >= axisLength) {
						if (nAxis.getPageSize() <= 1) {
							break;
						}
						nAxis.setPageSize(nAxis.getPageSize() - stepSize);
						if (nAxis.getPageSize() < 1) {
							nAxis.setPageSize(1);
						}
						stepReduced2 = true;
						continue;
					}
					size2.getHeight();
				} else {
					if (maxWidth == previousWidth2 && maxHeight == previousHeight2
							|| !(widthF > size2.getWidth() - 5.0f) || nAxis.getPageSize() >= axisLength) {
						if (nAxis.getPageSize() <= 1) {
							break;
						}
						nAxis.setPageSize(nAxis.getPageSize() - stepSize);
						if (nAxis.getPageSize() < 1) {
							nAxis.setPageSize(1);
						}
						stepReduced2 = true;
						continue;
					}
					size2.getWidth();
				}
				nAxis.setPageSize(nAxis.getPageSize() + stepSize);
				previousWidth2 = maxWidth;
				previousHeight2 = maxHeight;
			}
			if (nAxis.isSelected()) {
				startPadding = lastPadding;
				endPadding = firstPadding;
			} else {
				startPadding = firstPadding;
				endPadding = lastPadding;
			}
		} else if (axisHelper.getRotation() != 255) {
			// labels at an arbitrary angle: measure how far they overflow the axis ends
			Size measure3 = TextMeasure2.measureText(nCanvas, "a", axisHelper.getFont());
			float f;
			while (true) {
				if (nPlot.isValueAxis()) {
					int divisor2 = labelCopy.size() - 1;
					if (divisor2 <= 0) {
						divisor2 = 1;
					}
					Size2 testSize3 = TextMeasure2.measureTextExtent(nCanvas, "3", axisHelper.getFont());
					float base;
					float extra;
					if (isVertical) {
						base = (float) nBounds.getHeight() / divisor2;
						extra = testSize3.getHeight();
					} else {
						base = (float) nBounds.getWidth() / divisor2;
						extra = testSize3.getWidth();
					}
					f = base + extra;
					break;
				}
				f = (float) (isVertical ? nBounds.getHeight() : nBounds.getWidth()) / axisLength * nAxis.getPageSize();
				if (!nAxis.isAutoGrow() || nAxis.getPageSize() >= axisLength || !(f < measure3.getHeight())) {
					break;
				}
				nAxis.setPageSize(nAxis.getPageSize() + stepSize);
			}
			endPadding = 0;
			startPadding = 0;
			maxHeight = 0;
			maxWidth = 0;
			// Each label's box shrinks with its distance from the leaning end and is clamped to
			// half the bounds.
			for (int j4 = 0; j4 < labelCopy.size(); j4++) {
				int newSize2 = labelCopy.size() - 1 - j4;
				boolean reversed = nAxis.isSelected();
				if (isVertical) {
					float offset;
					if (reversed ? axisHelper.getRotation() <= 0 : axisHelper.getRotation() > 0) {
						size2.setWidth(nBounds.getWidth() * 0.5f);
						offset = newSize2;
					} else {
						size2.setWidth(nBounds.getWidth() * 0.5f);
						offset = j4;
					}
					size2.setHeight(nBounds.getHeight() - offset * f - f / 2.0f);
				} else {
					float offset;
					if (reversed ? axisHelper.getRotation() <= 0 : axisHelper.getRotation() > 0) {
						offset = newSize2;
					} else {
						offset = j4;
					}
					size2.setWidth(nBounds.getWidth() - offset * f - f / 2.0f);
					size2.setHeight(nBounds.getHeight() * 0.5f);
				}
				if (size2.getWidth() < nBounds.getWidth() * 0.5f) {
					size2.setWidth(nBounds.getWidth() * 0.5f);
				}
				if (size2.getHeight() < nBounds.getHeight() * 0.5f) {
					size2.setHeight(nBounds.getHeight() * 0.5f);
				}
				if (j4 == 0) {
					nAxis.getAxisHelper().setPending(MathUtil3.round(
							(double) (measure3.getWidth() * nAxis.getAxisHelper().getLimit() / scale)));
				}
				String builtStr6;
				if (isCategorical) {
					if (useCategoryFormat && linkedFormat) {
						builtStr6 = formatLabel(nAxis, labelCopy.get(j4));
						for (Object item : categoryLabels) {
							CategoryLabel category = (CategoryLabel) item;
							if (ValueConverter.toIndex(category.getKey(), nSpec.getValueMode()) == NumberParser.toInt(labelCopy.get(j4))) {
								builtStr6 = LabelFormatter.format(nAxis.getWorkbook().getFormatContext(), labelCopy.get(j4),
										category.getFormat(), category.isLinked(), nSpec.getValueMode());
								break;
							}
						}
					} else {
						builtStr6 = formatLabel(nAxis, labelCopy.get(j4));
					}
				} else if (useCategoryFormat) {
					String categoryFormat = j4 < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(j4)).getFormat() : "";
					boolean categoryLinked = j4 < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(j4)).isLinked() : false;
					if (nPlot.isValueAxis() && !nAxis.exponentApplied) {
						builtStr6 = LabelFormatter.format(nAxis.getWorkbook().getFormatContext(),
								Double.valueOf(NumberParser.toDouble(labelCopy.get(j4)) * Math.pow(10.0, nAxis.getUnitScale().getExponent())),
								format, sourceLinked, nSpec.getValueMode());
					} else {
						builtStr6 = LabelFormatter.format(nAxis.getWorkbook().getFormatContext(), labelCopy.get(j4),
								categoryFormat, categoryLinked, nSpec.getValueMode());
					}
				} else {
					builtStr6 = formatLabel(nAxis, labelCopy.get(j4));
				}
				Size nSize3 = TextMeasure2.measureRotated(nCanvas, builtStr6, axisHelper.getRotation(), axisHelper.getFont(), size2, 1, 1);
				if (nSize3.getWidth() > maxWidth) {
					maxWidth = nSize3.getWidth();
				}
				if (nSize3.getHeight() > maxHeight) {
					maxHeight = nSize3.getHeight();
				}
				// The extent tested here is the running maximum over all labels measured so far,
				// not this label's own size. So one long early label can push padding onto every
				// later label.
				int maxHeight5 = isVertical ? maxHeight : maxWidth;
				int stateCode = nAxis.getStateCode();
				// whether the overflow of this label lands at the start or the end of the axis
				boolean towardStart;
				// Only state codes 0 to 3 decide a direction. For any other code the label still
				// counts toward the maximum size, but it adds no start or end padding.
				if (stateCode == 0 || stateCode == 1) {
					towardStart = axisHelper.getRotation() > 0;
				} else if (stateCode == 2 || stateCode == 3) {
					towardStart = axisHelper.getRotation() < 0;
				} else {
					continue;
				}
				// Index counts slots from the axis end the overflow lands on, with the order
				// flipped when the axis is reversed. Reach is that label's distance from the end.
				// For example, f = 20 and index 2 give a reach of 2 * 20 + 10 = 50, and an extent
				// of 80 then needs 30 of padding.
				int index = nAxis.isSelected() ? (towardStart ? newSize2 : j4) : (towardStart ? j4 : newSize2);
				float reach = index * f + f / 2.0f;
				float extent = maxHeight5;
				if (extent > reach) {
					float overflow = extent - reach;
					if (towardStart) {
						if (overflow > startPadding) {
							startPadding = (int) overflow;
						}
					} else if (overflow > endPadding) {
						endPadding = (int) overflow;
					}
				}
			}
			nAxis.paddingX = maxWidth;
			nAxis.paddingY = maxHeight;
		} else {
			Size measure2 = TextMeasure2.measureText(nCanvas, "H", axisHelper.getFont());
			String builtStr4 = "";
			for (int j3 = 0; j3 < labelCopy.size(); j3 += nAxis.getPageSize()) {
				if (j3 == 0) {
					nAxis.getAxisHelper().setPending(MathUtil3.roundDown(
							(double) (measure2.getWidth() * nAxis.getAxisHelper().getLimit() / scale)));
				}
				String builtStr5;
				if (isCategorical) {
					if (useCategoryFormat && linkedFormat) {
						builtStr5 = formatLabel(nAxis, labelCopy.get(j3));
						for (Object item : categoryLabels) {
							CategoryLabel category = (CategoryLabel) item;
							if (ValueConverter.toIndex(category.getKey(), nSpec.getValueMode()) == NumberParser.toInt(labelCopy.get(j3))) {
								builtStr5 = LabelFormatter.format(nAxis.getWorkbook().getFormatContext(), labelCopy.get(j3),
										category.getFormat(), category.isLinked(), nSpec.getValueMode());
								break;
							}
						}
					} else {
						builtStr5 = formatLabel(nAxis, labelCopy.get(j3));
					}
				} else if (useCategoryFormat) {
					String categoryFormat = j3 < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(j3)).getFormat() : "";
					boolean categoryLinked = j3 < categoryLabels.size() ? ((CategoryLabel) categoryLabels.get(j3)).isLinked() : false;
					if (nPlot.isValueAxis() && !nAxis.exponentApplied) {
						builtStr5 = LabelFormatter.format(nAxis.getWorkbook().getFormatContext(),
								Double.valueOf(NumberParser.toDouble(labelCopy.get(j3)) * Math.pow(10.0, nAxis.getUnitScale().getExponent())),
								format, sourceLinked, nSpec.getValueMode());
					} else {
						builtStr5 = LabelFormatter.format(nAxis.getWorkbook().getFormatContext(), labelCopy.get(j3),
								categoryFormat, categoryLinked, nSpec.getValueMode());
					}
				} else {
					builtStr5 = formatLabel(nAxis, labelCopy.get(j3));
				}
				if (builtStr5.length() > builtStr4.length()) {
					builtStr4 = builtStr5;
				}
			}
			// stacked text: one character per line
			maxWidth = measure2.getWidth();
			maxHeight = builtStr4.length() * measure2.getHeight();
			if (maxHeight > nBounds.getHeight() / 2) {
				maxHeight = nBounds.getHeight() / 2;
			}
			nAxis.paddingY = maxHeight;
			nAxis.paddingX = maxWidth;
			startPadding = 0;
			endPadding = 0;
		}
		// Grouped categories force a page size of 1. Each group level then adds its measured
		// thickness across the axis, laid at 90 degrees on a vertical axis and 0 on a horizontal
		// one.
		if (groupings != null && groupings.length > 0 && categoryLabels.size() > 0) {
			nAxis.setPageSize(1);
			int angle2 = isVertical ? 90 : 0;
			for (int i4 = 0; i4 < groupings.length; i4++) {
				List iLevelGroup = groupings[i4];
				if (isVertical) {
					size2.setHeight(nBounds.getHeight() / iLevelGroup.size());
					size2.setWidth(nBounds.getWidth() * 0.5f);
				} else {
					size2.setWidth(nBounds.getWidth() / iLevelGroup.size());
					size2.setHeight(nBounds.getHeight() * 0.5f);
				}
				Size levelSize = measureLabelList(nCanvas, iLevelGroup, angle2, axisHelper, size2);
				if (isVertical) {
					maxWidth += levelSize.getWidth();
				} else {
					maxHeight += levelSize.getHeight();
				}
			}
		}
		// The final size, including group levels, is recorded on the axis before the end spacing
		// is chosen.
		float width = nAxis.offsetX = maxWidth;
		float height = nAxis.offsetY = maxHeight;
		if (isLabelVisible(nAxis, nPlot)) {
			if (isVertical) {
				nAxis.scaleX = height / 2.0f;
			} else {
				nAxis.scaleX = width / 2.0f;
			}
			nAxis.scaleY = nAxis.scaleX;
		} else if (needsRotatedLabels(nAxis, nPlot)) {
			nAxis.scaleX = startPadding;
			nAxis.scaleY = endPadding;
		}
		return new Size(maxWidth, maxHeight);
	}
}
