/*
 * Converts between cell positions and distances along a run of cells, where a position is a cell
 * index plus an offset inside that cell. Each operation has a Wide form and a Narrow form. The
 * Wide form reads sizes from the worksheet cell store's rowMetrics, column widths and
 * ShapeGeometry3.unitWidth, and caps landing indexes at 1048575. The Narrow form reads the
 * worksheet's own rowMetrics, pixel column widths and unitHeight, and caps at 16383. Span methods
 * add the partial first cell, the whole middle cells and the partial last cell. Advance methods
 * step a position by a signed delta, first inside the current cell and then through mapSizes. When
 * shape.dirty is set, some Wide methods use scaled sizes instead.
 */
package app.chart;

class SpanMath {
	/**
	 * Returns 0 when the range runs backward. Example with a start cell of size 20, staying in
	 * that cell: offsets 5 to 12 give 7, 5 to 30 give 15 (clamped to the cell end), and 5 to 3
	 * give 0.
	 */
	static double spanDistanceWide(DrawingShape shape, int startIndex, double startOffset, int endIndex, double endOffset) {
		if (startIndex > endIndex) {
			return 0.0D;
		} else {
	        Worksheet layout = shape.getSheet().getChartLayout();
	        CellCollector collector = layout.getCellStore().rowMetrics;
			int size = collector.sizeAt(startIndex);
			double head;
			if (endIndex == startIndex) {
				if (startOffset < (double)size) {
					if (endOffset > (double)size) {
						return (double)size - startOffset;
					}

					if (endOffset > startOffset) {
						return endOffset - startOffset;
					}
				}

				return 0.0D;
			} else {
				// Across cells, a start offset at or past the start cell's end adds nothing, and
				// the end offset is clamped to the end cell's size. spanSize covers only the cells
				// strictly between the two and is skipped when they are adjacent. Example: start
				// (3, 5) with size 20 and end (5, 40) with size 30 give 15 + spanSize(4, 4) + 30.
				head = startOffset >= (double)size ? 0.0D : (double)size - startOffset;
				startIndex += 1;
				double endSize = (double)collector.sizeAt(endIndex);
				if (endOffset > endSize) {
					endOffset = endSize;
				}

				return startIndex == endIndex ? head + endOffset : head + (double)collector.spanSize(startIndex, endIndex - 1) + endOffset;
			}
		}
	}

	/**
	 * Returns the share units / unitWidth of the column width, capped at the full width. Half of
	 * unitWidth gives half the width, and zero or negative units give 0.
	 */
	static double rangeLengthWide(DrawingShape shape, int index, int units) {
		if (units <= 0) {
			return 0.0D;
		} else {
			double width = shape.getSheet().getChartLayout().getColumnWidth(index);
			return (double)units >= ShapeGeometry3.unitWidth ? width : (double)units * width / ShapeGeometry3.unitWidth;
		}
	}

	static int unitsForDistanceWide(DrawingShape shape, int index, double distance) {
		if (distance <= 0.0D) {
			return 0;
		} else {
			// Inverse of rangeLengthWide: the distance's share of the column width is scaled to
			// units, rounded half up by adding 0.5 before truncating, and capped at unitWidth.
			double ratio = distance / shape.getSheet().getChartLayout().getColumnWidth(index);
			double units = (double)((int)(ratio * (double)ShapeGeometry3.unitWidth + 0.5D));
			return (int)(units > (double)ShapeGeometry3.unitWidth ? (double)ShapeGeometry3.unitWidth : units);
		}
	}

	/**
	 * Integer form of spanDistanceWide with the same clamping; only the middle cells differ when
	 * shape.dirty is set.
	 */
	static int clampedSpanWide(DrawingShape shape, int startIndex, int startOffset, int endIndex, int endOffset) {
		if (startIndex > endIndex) {
			return 0;
		} else {
			Worksheet layout = shape.getSheet().getChartLayout();
			CellCollector collector = layout.getCellStore().rowMetrics;
			int size = collector.sizeAt(startIndex);
			int head;
			if (endIndex == startIndex) {
				if (startOffset < size) {
					if (endOffset > size) {
						return size - startOffset;
					}

					if (endOffset > startOffset) {
						return endOffset - startOffset;
					}
				}

				return 0;
			} else {
				head = startOffset >= size ? 0 : size - startOffset;
				startIndex += 1;
				size = collector.sizeAt(endIndex);
				if (endOffset > size) {
					endOffset = size;
				}

				if (startIndex == endIndex) {
					return head + endOffset;
				} else {
					// When dirty, the middle cells come from scaledSpanSize, floored to an int by
					// MathUtil3.floor, instead of from spanSize.
					return shape.dirty ? head + MathUtil3.floor(collector.scaledSpanSize(startIndex, endIndex - 1)) + endOffset : head + collector.spanSize(startIndex, endIndex - 1) + endOffset;
				}
			}
		}
	}

	/**
	 * Returns {index, offset} for the position reached by moving delta from (index, offset); a
	 * negative delta moves backward.
	 */
	static double[] advancePositionWide(DrawingShape shape, int index, double offset, double delta) {
        Worksheet layout = shape.getSheet().getChartLayout();
        CellCollector collector = layout.getCellStore().rowMetrics;
		double[] result;
		// first move within the current cell
		if (offset != 0.0D) {
			int size = collector.sizeAt(index);
			if (delta < 0.0D) {
				// Moving backward within the cell, an offset past the cell end is first clamped to
				// the cell size. So a move of -3 from offset 25 in a cell of 20 lands at 17.
				if (offset >= (double)size) {
					offset = (double)size;
				}

				delta = offset + delta;
				if (delta >= 0.0D) {
					result = new double[]{(double)index, delta};
					return result;
				}

				// If the move overruns the cell start, the rest of delta, now negative, carries
				// into the previous cell from offset 0. Running past index 0 stops at (0, 0).
				--index;
				if (index < 0) {
					result = new double[]{0.0D, 0.0D};
					return result;
				}

				offset = 0.0D;
			} else {
				// Moving forward, the result offset equals offset + delta when it stays inside the
				// cell, e.g. offset 5 plus 8 in a cell of 20 gives 13. Otherwise the remaining 15
				// is spent and the move carries on from offset 0 of the next cell. An offset
				// already at or past the end spends nothing.
				if (offset < (double)size) {
					double remaining = (double)size - offset;
					if (remaining > delta) {
						result = new double[]{(double)index, (double)size - remaining + delta};
						return result;
					}

					delta -= remaining;
				}

				offset = 0.0D;
				++index;
			}
		}

		// After the first phase the offset is 0 whenever delta is still nonzero, which is why the
		// mapping arrays below pass 0 as element 1.
		if (delta == 0.0D) {
			double[] unchanged = new double[]{(double)index, offset};
			return unchanged;
		} else {
			double overshoot;
			int steps;
			if (delta < 0.0D) {
				// delta is rounded away from zero to whole steps for the mapping, and the
				// difference steps - delta is then taken off the mapped offset. Example: delta
				// -2.5 gives steps -3 and adds 0.5, and delta 2.5 gives steps 3 and takes off 0.5.
				steps = -((int)Math.ceil(-delta));
				if (shape.dirty) {
					// When dirty, steps goes through MathUtil3.toTwips times 20 into
					// mapScaledSizes. Elements 1 and 2 are divided by 20 and passed through
					// fromTwips on return.
					int[] scaled = new int[]{index, 0, (int)(MathUtil3.toTwips(steps) * 20.0F)};
					shape.getSheet().getChartLayout().getCellStore().rowMetrics.mapScaledSizes(scaled);
					scaled[1] = (int)MathUtil3.fromTwips(scaled[1] / 20.0F);
					scaled[2] = (int)MathUtil3.fromTwips(scaled[2] / 20.0F);
					result = new double[]{(double)scaled[0], (scaled[1] - (steps - delta))};
					return result;
				} else {
					int[] mapped = new int[]{index, 0, steps};
					shape.getSheet().getChartLayout().getCellStore().rowMetrics.mapSizes(mapped);
					// Only the mapSizes paths cap the landing index at 1048575.
					if (mapped[0] > 1048575) {
						mapped[0] = 1048575;
					}

					overshoot = (double)steps - delta;
					result = new double[]{(double)mapped[0], (double)mapped[1] - overshoot};
					return result;
				}
			} else {
				steps = (int)Math.ceil(delta);
				int[] mapped;
				if (shape.dirty) {
					mapped = new int[]{index, 0, (int)(MathUtil3.toTwips(steps) * 20.0F)};
					shape.getSheet().getChartLayout().getCellStore().rowMetrics.mapScaledSizes(mapped);
					mapped[1] = (int)MathUtil3.fromTwips(mapped[1] / 20.0F);
					mapped[2] = (int)MathUtil3.fromTwips(mapped[2] / 20.0F);
				} else {
					mapped = new int[]{index, 0, steps};
					shape.getSheet().getChartLayout().getCellStore().rowMetrics.mapSizes(mapped);
					if (mapped[0] > 1048575) {
						mapped[0] = 1048575;
					}
				}

				// A whole-number forward move that leaves nothing in element 2 lands at offset 0
				// of the next cell. A fractional move keeps its fractional offset.
				if (delta > 0.0D && mapped[2] == 0 && delta == (double)steps) {
					result = new double[]{(double)(mapped[0] + 1), 0.0D};
					return result;
				} else {
					overshoot = (double)steps - delta;
					result = new double[]{(double)mapped[0], (double)mapped[1] - overshoot};
					return result;
				}
			}
		}
	}

	/**
	 * Integer form of advancePositionWide. No rounding is needed, so the mapped offset is returned
	 * as is, and any forward move that leaves element 2 at 0 lands at offset 0 of the next cell.
	 */
	static int[] advanceIndexWide(DrawingShape shape, int index, int offset, int delta) {
        Worksheet layout = shape.getSheet().getChartLayout();
        CellCollector collector = layout.getCellStore().rowMetrics;
		int[] result;
		// first move within the current cell
		if (offset != 0) {
			int size = collector.sizeAt(index);
			if (delta < 0) {
				if (offset >= size) {
					offset = size;
				}

				delta = offset + delta;
				if (delta >= 0) {
					result = new int[]{index, delta};
					return result;
				}

				--index;
				if (index < 0) {
					result = new int[]{0, 0};
					return result;
				}

				offset = 0;
			} else {
				if (offset < size) {
					int remaining = size - offset;
					if (remaining > delta) {
						result = new int[]{index, offset + delta};
						return result;
					}

					delta -= remaining;
				}

				offset = 0;
				++index;
			}
		}

		if (delta == 0) {
			result = new int[]{index, offset};
			return result;
		} else {
			int[] mapped;
			if (shape.dirty) {
				// In the dirty path, both offset and delta go through toTwips times 20 and come
				// back divided by 20 through fromTwips; only the other path caps the index.
				mapped = new int[]{index, (int)(MathUtil3.toTwips(offset) * 20.0F), (int)(MathUtil3.toTwips(delta) * 20.0F)};
				collector.mapScaledSizes(mapped);
				mapped[1] = (int)MathUtil3.fromTwips(mapped[1] / 20.0F);
				mapped[2] = (int)MathUtil3.fromTwips(mapped[2] / 20.0F);
			} else {
				mapped = new int[]{index, offset, delta};
				collector.mapSizes(mapped);
				if (mapped[0] > 1048575) {
					mapped[0] = 1048575;
				}
			}

			if (delta > 0 && mapped[2] == 0) {
				result = new int[]{mapped[0] + 1, 0};
				return result;
			} else {
				result = new int[]{mapped[0], mapped[1]};
				return result;
			}
		}
	}

	/**
	 * Same as rangeLengthWide, but from pixel column widths and unitHeight.
	 */
	static double rangeLengthNarrow(DrawingShape shape, int index, int units) {
		if (units <= 0) {
			return 0.0D;
		} else {
			double width = (double)shape.getSheet().getChartLayout().getColumnWidthPixels(index);
			return (double)units >= ShapeGeometry3.unitHeight ? width : (double)units * width / ShapeGeometry3.unitHeight;
		}
	}

	/**
	 * Same rounding and cap as unitsForDistanceWide, using pixel widths and unitHeight.
	 */
	static int unitsForDistanceNarrow(DrawingShape shape, int index, double distance) {
		if (distance <= 0.0D) {
			return 0;
		} else {
			double ratio = distance / (double)shape.getSheet().getChartLayout().getColumnWidthPixels(index);
			double units = (double)((int)(ratio * (double)ShapeGeometry3.unitHeight + 0.5D));
			return (int)(units > (double)ShapeGeometry3.unitHeight ? (double)ShapeGeometry3.unitHeight : units);
		}
	}

	/**
	 * Same steps as spanDistanceWide, with sizes from the worksheet's rowMetrics rather than the
	 * cell store's.
	 */
	static double spanDistanceNarrow(DrawingShape shape, int startIndex, double startOffset, int endIndex, double endOffset) {
		if (endIndex < startIndex) {
			return 0.0D;
		} else {
			CellCollector collector = shape.getSheet().getChartLayout().rowMetrics;
			int size = collector.sizeAt(startIndex);
			double head;
			if (endIndex == startIndex) {
				if (startOffset < (double)size) {
					if (endOffset > (double)size) {
						return (double)size - startOffset;
					}

					if (endOffset > startOffset) {
						return endOffset - startOffset;
					}
				}

				return 0.0D;
			} else {
				head = startOffset >= (double)size ? 0.0D : (double) size - startOffset;
				startIndex += 1;
				double endSize = (double)collector.sizeAt(endIndex);
				if (endOffset > endSize) {
					endOffset = endSize;
				}

				return startIndex == endIndex ? head + endOffset : head + (double)collector.spanSize(startIndex, endIndex - 1) + endOffset;
			}
		}
	}

	/**
	 * Same as clampedSpanWide, without the dirty branch.
	 */
	static int clampedSpanNarrow(DrawingShape shape, int startIndex, int startOffset, int endIndex, int endOffset) {
		if (endIndex < startIndex) {
			return 0;
		} else {
			Worksheet layout = shape.getSheet().getChartLayout();
			CellCollector collector = layout.rowMetrics;
			int size = collector.sizeAt(startIndex);
			int head;
			if (endIndex == startIndex) {
				if (startOffset < size) {
					if (endOffset > size) {
						return size - startOffset;
					}

					if (endOffset > startOffset) {
						return endOffset - startOffset;
					}
				}

				return 0;
			} else {
				head = startOffset >= size ? 0 : size - startOffset;
				startIndex += 1;
				size = collector.sizeAt(endIndex);
				if (endOffset > size) {
					endOffset = size;
				}

				return startIndex == endIndex ? head + endOffset : head + collector.spanSize(startIndex, endIndex - 1) + endOffset;
			}
		}
	}

	/**
	 * Same two phases as advancePositionWide, without the dirty branch; only a forward move caps
	 * the landing index, at 16383.
	 */
	static double[] advancePositionNarrow(DrawingShape shape, int index, double offset, double delta) {
        Worksheet layout = shape.getSheet().getChartLayout();
        CellCollector collector = layout.rowMetrics;
		double[] result;
		// first move within the current cell
		if (offset != 0.0D) {
			int size = collector.sizeAt(index);
			if (delta < 0.0D) {
				if (offset >= (double)size) {
					offset = (double)size;
				}

				delta = offset + delta;
				if (delta >= 0.0D) {
					result = new double[]{(double)index, delta};
					return result;
				}

				--index;
				if (index < 0) {
					result = new double[]{0.0D, 0.0D};
					return result;
				}

				offset = 0.0D;
			} else {
				if (offset < (double)size) {
					double remaining = (double)size - offset;
					if (remaining > delta) {
						result = new double[]{(double)index, (double)size - remaining + delta};
						return result;
					}

					delta -= remaining;
				}

				offset = 0.0D;
				++index;
			}
		}

		if (delta == 0.0D) {
			double[] unchanged = new double[]{(double)index, offset};
			return unchanged;
		} else {
			double overshoot;
			int steps;
			if (delta < 0.0D) {
				steps = -((int)Math.ceil(-delta));
				int[] mapped = new int[]{index, 0, steps};
				shape.getSheet().getChartLayout().rowMetrics.mapSizes(mapped);
				overshoot = (double)steps - delta;
				result = new double[]{(double)mapped[0], (double)mapped[1] - overshoot};
				return result;
			} else {
				steps = (int)Math.ceil(delta);
				int[] mapped = new int[]{index, 0, steps};
				shape.getSheet().getChartLayout().rowMetrics.mapSizes(mapped);
				if (mapped[0] > 16383) {
					mapped[0] = 16383;
				}

				if (mapped[2] == 0 && delta == (double)steps) {
					result = new double[]{(double)(mapped[0] + 1), 0.0D};
					return result;
				} else {
					overshoot = (double)steps - delta;
					result = new double[]{(double)mapped[0], (double)mapped[1] - overshoot};
					return result;
				}
			}
		}
	}

	/**
	 * Same as advanceIndexWide without the dirty branch, capping the landing index at 16383.
	 */
	static int[] advanceIndexNarrow(DrawingShape shape, int index, int offset, int delta) {
        Worksheet layout = shape.getSheet().getChartLayout();
        CellCollector collector = layout.rowMetrics;
		int[] result;
		// first move within the current cell
		if (offset != 0) {
			int size = collector.sizeAt(index);
			if (delta < 0) {
				if (offset >= size) {
					offset = size;
				}

				delta = offset + delta;
				if (delta >= 0) {
					result = new int[]{index, delta};
					return result;
				}

				--index;
				if (index < 0) {
					result = new int[]{0, 0};
					return result;
				}

				offset = 0;
			} else {
				if (offset < size) {
					int remaining = size - offset;
					if (remaining > delta) {
						result = new int[]{index, offset + delta};
						return result;
					}

					delta -= remaining;
				}

				offset = 0;
				++index;
			}
		}

		if (delta == 0) {
			result = new int[]{index, offset};
			return result;
		} else {
			int[] mapped = new int[]{index, offset, delta};
			collector.mapSizes(mapped);
			if (mapped[0] > 16383) {
				mapped[0] = 16383;
			}

			if (delta > 0 && mapped[2] == 0) {
				result = new int[]{mapped[0] + 1, 0};
				return result;
			} else {
				result = new int[]{mapped[0], mapped[1]};
				return result;
			}
		}
	}
}
