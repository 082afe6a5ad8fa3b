/*
 * Draws one bar of a chart as a box whose eight corner points are already projected. The twelve
 * edges are stroked first. Then the two side faces that the axis rotation leaves visible are
 * filled, one fully shaded and one at half shade. Last, either the front or the back rectangle is
 * filled, depending on the handle size and the depth. A flat box with zero depth skips the sides
 * and fills only its first rectangle. Every shape and pen created along the way is closed or
 * released in finally blocks, so an exception partway through leaves nothing open.
 */
package app.chart;

import app.chart.model.draw.Pen;
import app.chart.render.drawing.targets.Targets;
import app.chart.common.util.geom.Point;
import app.chart.Shape;
import app.chart.render.graphics.model.geometry.Target;
import app.chart.render.graphics.model.geometry.paths.Path;

/**
 * Has no state of its own; its one static method works only through the canvas and style objects
 * passed in.
 */
final class BarLayout {

	/**
	 * Points 0 to 3 form one rectangle and points 4 to 7 the other, with each point i joined to
	 * i+4. When depth is zero only indexes 0 to 3 are read, so a four-point array is enough in
	 * that case. Otherwise eight points are required.
	 */
	private static void renderContours(final Canvas canvas, final AxisSpec axis, final CellStyle cellStyle,
			final Point[] points, final float depth) {
		try {
			final ChartStyle chart = cellStyle.getChartStyle();
			// The brush is looked up once and reused for every edge and outline, and the outer
			// finally releases it on every exit path, including the early returns.
			final Pen brush = LineDrawer.brushFor(cellStyle.getBrushKey());

			try {
				// The four edges of the first rectangle are always stroked, even when depth is
				// zero.
				canvas.drawSegment(brush, points[0], points[1]);
				canvas.drawSegment(brush, points[1], points[2]);
				canvas.drawSegment(brush, points[2], points[3]);
				canvas.drawSegment(brush, points[0], points[3]);

				// The second rectangle and the four connecting edges are only stroked when the box
				// has depth. This keeps indexes 4 to 7 from being read for a flat box.
				if (depth != 0.0F) {
					canvas.drawSegment(brush, points[4], points[5]);
					canvas.drawSegment(brush, points[5], points[6]);
					canvas.drawSegment(brush, points[6], points[7]);
					canvas.drawSegment(brush, points[4], points[7]);
					canvas.drawSegment(brush, points[0], points[4]);
					canvas.drawSegment(brush, points[1], points[5]);
					canvas.drawSegment(brush, points[2], points[6]);
					canvas.drawSegment(brush, points[3], points[7]);
				}

				Path path = null;
				Target target;
				Shape shape;

				// A flat box only fills its front rectangle.
				if (depth == 0.0F) {
					// For a flat box, a positive handle size fills the rectangle at alpha
					// 0.6666667, and any other handle size drops alpha to 0.0. The target is built
					// the same way in both cases.
					float alpha = 0.6666667F;
					path = new Path();
					path.addPoints(new Point[] { points[0], points[1], points[2], points[3] });

					if (axis.getHandleSize() > 0) {
						target = Targets.toTarget(path);
					} else {
						target = Targets.toTarget(path);
						alpha = 0.0F;
					}

					shape = ImageDrawer.createShape(chart, target, alpha);
					canvas.paintShape(shape, path);

					// The flat-box shape is released with dispose rather than close. The outline
					// is then stroked with the brush over the fill, so the border stays on top.
					if (shape != null) {
						shape.dispose();
					}

					canvas.paintShape(brush, path);
					return;
				}

				// The two visible side faces depend on the rotation; the second one is drawn half-shaded.
				// Stays null when no rotation range matches.
				Path face = null;

				// Only rotations above 45 other than 360 reach the range checks below. Rotations
				// of 45 or less, including negative values, and exactly 360 take the else branch
				// at the end of this block. Inside, each half-open 45-degree range picks one fully
				// shaded face and one half-shaded face. For example, a rotation of 100 falls in
				// (90, 135]: it fills 1-2-6-5 fully, shades 2-3-7-6 at 0.5, and marks edge 2-6.
				if (axis.getRotationDegrees() > 45 && axis.getRotationDegrees() != 360) {
					if (axis.getRotationDegrees() > 45 && axis.getRotationDegrees() <= 90) {
						path = new Path();
						path.addPoints(new Point[] { points[1], points[2], points[6], points[5] });
						target = Targets.toTarget(path);
						shape = ImageDrawer.createShape(chart, target);

						try {
							// When the brush buffer is empty, the edge shared by the two visible
							// faces is drawn with a pen built from the face's shape. When the
							// buffer is not empty, the outlines are stroked later with the brush
							// instead.
							if (brush.getBuffer().getCount() == 0) {
								final Pen pen = new Pen(shape);

								try {
									canvas.drawSegment(pen, points[1].getX(), points[1].getY(), points[5].getX(),
											points[5].getY());
								} finally {
									pen.release();
								}
							}

							// The full face is painted before the half-shaded face, so the
							// half-shaded one is drawn over it wherever the two overlap.
							canvas.paintShape(shape, path);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}

						// The half-shaded face is kept in face, not path, because both are
						// outlined again after this block.
						face = new Path();
						face.addPoints(new Point[] { points[0], points[1], points[5], points[4] });
						target = Targets.toTarget(face);
						shape = ImageDrawer.createShape(chart, target, 0.5F);

						try {
							canvas.paintShape(shape, face);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}
					} else if (axis.getRotationDegrees() > 90 && axis.getRotationDegrees() <= 135) {
						path = new Path();
						path.addPoints(new Point[] { points[1], points[2], points[6], points[5] });
						target = Targets.toTarget(path);
						shape = ImageDrawer.createShape(chart, target);

						try {
							if (brush.getBuffer().getCount() == 0) {
								final Pen pen = new Pen(shape);

								try {
									canvas.drawSegment(pen, points[2].getX(), points[2].getY(), points[6].getX(),
											points[6].getY());
								} finally {
									pen.release();
								}
							}

							canvas.paintShape(shape, path);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}

						face = new Path();
						face.addPoints(new Point[] { points[2], points[3], points[7], points[6] });
						target = Targets.toTarget(face);
						shape = ImageDrawer.createShape(chart, target, 0.5F);

						try {
							canvas.paintShape(shape, face);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}
					} else if (axis.getRotationDegrees() > 135 && axis.getRotationDegrees() <= 180) {
						path = new Path();
						path.addPoints(new Point[] { points[2], points[3], points[7], points[6] });
						target = Targets.toTarget(path);
						shape = ImageDrawer.createShape(chart, target);

						try {
							if (brush.getBuffer().getCount() == 0) {
								final Pen pen = new Pen(shape);

								try {
									canvas.drawSegment(pen, points[2].getX(), points[2].getY(), points[6].getX(),
											points[6].getY());
								} finally {
									pen.release();
								}
							}

							canvas.paintShape(shape, path);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}

						face = new Path();
						face.addPoints(new Point[] { points[1], points[2], points[6], points[5] });
						target = Targets.toTarget(face);
						shape = ImageDrawer.createShape(chart, target, 0.5F);

						try {
							canvas.paintShape(shape, face);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}
					} else if (axis.getRotationDegrees() > 180 && axis.getRotationDegrees() <= 225) {
						path = new Path();
						path.addPoints(new Point[] { points[2], points[3], points[7], points[6] });
						target = Targets.toTarget(path);
						shape = ImageDrawer.createShape(chart, target);

						try {
							if (brush.getBuffer().getCount() == 0) {
								final Pen pen = new Pen(shape);

								try {
									canvas.drawSegment(pen, points[3].getX(), points[3].getY(), points[7].getX(),
											points[7].getY());
								} finally {
									pen.release();
								}
							}

							canvas.paintShape(shape, path);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}

						face = new Path();
						face.addPoints(new Point[] { points[3], points[0], points[4], points[7] });
						target = Targets.toTarget(face);
						shape = ImageDrawer.createShape(chart, target, 0.5F);

						try {
							canvas.paintShape(shape, face);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}
					} else if (axis.getRotationDegrees() > 225 && axis.getRotationDegrees() <= 270) {
						path = new Path();
						path.addPoints(new Point[] { points[3], points[0], points[4], points[7] });
						target = Targets.toTarget(path);
						shape = ImageDrawer.createShape(chart, target);

						try {
							if (brush.getBuffer().getCount() == 0) {
								final Pen pen = new Pen(shape);

								try {
									canvas.drawSegment(pen, points[3].getX(), points[3].getY(), points[7].getX(),
											points[7].getY());
								} finally {
									pen.release();
								}
							}

							canvas.paintShape(shape, path);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}

						face = new Path();
						face.addPoints(new Point[] { points[2], points[3], points[7], points[6] });
						target = Targets.toTarget(face);
						shape = ImageDrawer.createShape(chart, target, 0.5F);

						try {
							canvas.paintShape(shape, face);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}
					} else if (axis.getRotationDegrees() > 270 && axis.getRotationDegrees() <= 315) {
						path = new Path();
						path.addPoints(new Point[] { points[3], points[0], points[4], points[7] });
						target = Targets.toTarget(path);
						shape = ImageDrawer.createShape(chart, target);

						try {
							if (brush.getBuffer().getCount() == 0) {
								final Pen pen = new Pen(shape);

								try {
									canvas.drawSegment(pen, points[0].getX(), points[0].getY(), points[4].getX(),
											points[4].getY());
								} finally {
									pen.release();
								}
							}

							canvas.paintShape(shape, path);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}

						face = new Path();
						face.addPoints(new Point[] { points[0], points[1], points[5], points[4] });
						target = Targets.toTarget(face);
						shape = ImageDrawer.createShape(chart, target, 0.5F);

						try {
							canvas.paintShape(shape, face);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}
					} else if (axis.getRotationDegrees() > 315 && axis.getRotationDegrees() < 360) {
						path = new Path();
						path.addPoints(new Point[] { points[0], points[1], points[5], points[4] });
						target = Targets.toTarget(path);
						shape = ImageDrawer.createShape(chart, target);

						try {
							if (brush.getBuffer().getCount() == 0) {
								final Pen pen = new Pen(shape);

								try {
									canvas.drawSegment(pen, points[0].getX(), points[0].getY(), points[4].getX(),
											points[4].getY());
								} finally {
									pen.release();
								}
							}

							canvas.paintShape(shape, path);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}

						face = new Path();
						face.addPoints(new Point[] { points[3], points[0], points[4], points[7] });
						target = Targets.toTarget(face);
						shape = ImageDrawer.createShape(chart, target, 0.5F);

						try {
							canvas.paintShape(shape, face);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}
					}
				} else {
					// This branch covers rotations of 45 or less and exactly 360. It fills 0-1-5-4
					// fully, shades 1-2-6-5 at 0.5, and marks edge 1-5.
					path = new Path();
					path.addPoints(new Point[] { points[0], points[1], points[5], points[4] });
					target = Targets.toTarget(path);
					shape = ImageDrawer.createShape(chart, target);

					try {
						if (brush.getBuffer().getCount() == 0) {
							final Pen pen = new Pen(shape);

							try {
								canvas.drawSegment(pen, points[1].getX(), points[1].getY(), points[5].getX(),
										points[5].getY());
							} finally {
								pen.release();
							}
						}

						canvas.paintShape(shape, path);
					} finally {
						if (shape != null) {
							shape.close();
						}
					}

					face = new Path();
					face.addPoints(new Point[] { points[1], points[2], points[6], points[5] });
					target = Targets.toTarget(face);
					shape = ImageDrawer.createShape(chart, target, 0.5F);

					try {
						canvas.paintShape(shape, face);
					} finally {
						if (shape != null) {
							shape.close();
						}
					}
				}

				// This outlines the two side faces with the brush only when the brush buffer is
				// not empty. It mirrors the pen-drawn edge used in the empty-buffer case.
				if (face != null && brush.getBuffer().getCount() != 0) {
					canvas.paintShape(brush, path);
					canvas.paintShape(brush, face);
				}

				// Front or back face, chosen by the handle direction and the sign of the depth.
				if (axis.getHandleSize() > 0) {
					// Depth is known to be non-zero here, so this test only separates negative
					// depth from positive depth. With a positive handle, negative depth fills the
					// 4-7 rectangle at alpha 0.6666667, and positive depth fills 0-3 at alpha 0.0.
					if (depth <= 0.0F) {
						path = new Path();
						path.addPoints(new Point[] { points[4], points[5], points[6], points[7] });
						shape = ImageDrawer.createShape(chart, Targets.toTarget(path), 0.6666667F);
					} else {
						path = new Path();
						path.addPoints(new Point[] { points[0], points[1], points[2], points[3] });
						shape = ImageDrawer.createShape(chart, Targets.toTarget(path), 0.0F);
					}
				} else if (axis.getHandleSize() < 0) {
					// A negative handle reverses the choice: negative depth fills 0-3 at alpha
					// 0.0, and positive depth fills 4-7 at alpha 0.6666667.
					if (depth <= 0.0F) {
						path = new Path();
						path.addPoints(new Point[] { points[0], points[1], points[2], points[3] });
						shape = ImageDrawer.createShape(chart, Targets.toTarget(path), 0.0F);
					} else {
						path = new Path();
						path.addPoints(new Point[] { points[4], points[5], points[6], points[7] });
						shape = ImageDrawer.createShape(chart, Targets.toTarget(path), 0.6666667F);
					}
				} else {
					// With a handle size of zero, no front or back face is drawn. The brush is
					// still released by the finally block below.
					return;
				}

				// The chosen rectangle is filled, its shape is closed, and then it is outlined
				// with the brush so the border sits over the fill.
				try {
					canvas.paintShape(shape, path);
				} finally {
					if (shape != null) {
						shape.close();
					}
				}

				canvas.paintShape(brush, path);
			} finally {
				if (brush != null) {
					brush.release();
				}
			}
		} catch (Throwable undeclared) {
			// Any throwable, checked or not, is passed to rethrow$, and the method throws whatever
			// that call returns.
			throw rethrow$(undeclared);
		}
	}
}
