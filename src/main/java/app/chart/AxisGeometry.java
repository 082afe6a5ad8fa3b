/*
 * Lays out and draws a rotated, three-dimensional style chart whose plot floor is projected from a
 * rotation angle and a handle size. layoutLabels starts from the chart area minus a margin and
 * narrows one working Bounds step by step, reserving room for the chart title, the fill-layer
 * table, each axis's tick labels and title, and the legend held in the drag state. After most of
 * these steps it re-places the plot through SymbolPlacer.placeLabel, so every later step measures
 * against the plot's new position. Where the secondary frame is not auto-layout and the chart is
 * hidden, most reservations grow the area instead of shrinking it. drawLabels runs layoutLabels
 * first, then scales the axes, sizes every node to the frame, picks a series renderer by shape
 * type, and draws the axes, titles, legend and fill layer. The three corner helpers rebuild the
 * four projected floor corners from the chart symbol, and the layout methods call them repeatedly.
 */
package app.chart;

import app.chart.common.util.CollectionUtils;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.core.common.geom.Size;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.GraphicsState;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members, so the two fields below are shared by every chart laid out through
 * these methods.
 */
final class AxisGeometry {
  /**
   * Outer inset applied to all four sides of the chart before any reservation is made, read once
   * from ListOps when the class initialises.
   */
  private static int margin = ListOps.defaultMargin;
  private static int spacing;

  static {
    int defaultSpacing = ListOps.defaultSpacing;
    // The inner gap, fixed at 2, used between the plot and the bands reserved around it; for
    // example the inner inset in layoutLabels turns a 400-wide area into 396.
    spacing = 2;
  }

  // Extent of a label box measured along the rotated plot edge.
  private static int radialOffset(AutoFitTextItem chart, Size size) {
    // 120 degrees gives 30, which is kept; 150 gives 60, which becomes 30 below, so the angle
    // never exceeds 45.
    int angle = chart.getRotationDegrees() % 90;
    if (angle >= 45) {
      angle = 90 - angle;
    }
    // Each quadrant is a 45-degree band: 0 to 44 is 0, 135 to 179 is 3, and 360 is 8. Quadrants 0,
    // 3, 4, 7 and 8 are the bands within 45 degrees of 0, 180 or 360.
    int quadrant = chart.getRotationDegrees() / 45;
    int dx;
    int dy;
    if (quadrant == 0 || quadrant == 3 || quadrant == 4 || quadrant == 7 || quadrant == 8) {
      dx = size.getWidth();
      dy = size.getHeight();
    } else {
      dx = size.getHeight();
      dy = size.getWidth();
    }
    // The sine uses the folded angle, so the added term never exceeds about 0.71 of the
    // across-edge length.
    return dx + (int) (dy * Math.sin(angle * Math.PI / 180.0d));
  }

  /**
   * Works on the chart's own objects in place: it sets axis flags, clamps ranges and angles,
   * positions titles, the legend and the plot, and finally stores the plot bounds and
   * secondary-frame start bounds. It must run before any drawing, and drawLabels calls it first.
   * Each reservation below reads the plot position left by the previous placeLabel call, so
   * reordering the steps changes every later measurement.
   */
  static void layoutLabels(AutoFitTextItem chart) {
    Canvas canvas = chart.getCanvas();
    AxisModel model = chart.getChildList();
    // With no entries, or when normalizeCount reduces the entries to zero, nothing is laid out at
    // all; drawLabels uses the same test, so such a chart is also left undrawn.
    if (chart.getChildList().getCount() != 0 && ListOps.normalizeCount(chart.getChildList().getEntries()) != 0) {
      // These flags are only ever set to true here, never cleared, so a chart that once had X or Y
      // labels keeps the flag across later layouts.
      if (chart.getChildCollection().getXLabels().getCount() > 0) {
        chart.getChildList().hasXLabels = true;
      }
      if (chart.getChildCollection().getYLabels().getCount() > 0) {
        chart.getChildList().hasYLabels = true;
      }
      // Both ranges are clamped with clampAxis and then clampEnd before validateLayout runs, so
      // validation sees the clamped values.
      chart.getChildList().setXRange(ListOps.clampAxis(chart.getChildList().getXRange()));
      chart.getChildList().setYRange(ListOps.clampAxis(chart.getChildList().getYRange()));
      chart.getChildList().setXRange(ListOps.clampEnd(chart.getChildList().getXRange()));
      chart.getChildList().setYRange(ListOps.clampEnd(chart.getChildList().getYRange()));
      // Any non-empty error text aborts layout with an IllegalArgumentException. By then only the
      // label flags and the clamped ranges have been changed.
      String errors = ListOps.validateLayout(chart);
      if (!"".equals(errors)) {
        throw new IllegalArgumentException(errors);
      }
      // prepareLabels runs before prepareLayout and before the angle clamps below, so for shape
      // types 45 and 48 the handle size first becomes 1..90.
      prepareLabels(chart);
      ListOps.prepareLayout(chart);
      applyLabelStyle(chart);
      // Synchronises the top and left-edge handles with the model and its first axis before the
      // label flags and area are worked out.
      AxisSync.sync(chart.getHandleTop(), chart.getLeftEdgeHandle(), chart.getChildList(), chart.getChildList().getAxis(0));
      // When this flag is true, the handle size and the rotation are both held to 0..44, which
      // keeps the quadrant at 0 for all later switches.
      boolean bLabelFlag = ListOps.isHorizontalType(chart.getShapeType());
      boolean labelsFixed = SymbolPlacer.isFixedAngleType(chart);
      if (bLabelFlag) {
        if (chart.getHandleSize() < 0) {
          chart.setHandleSize(0);
        }
        // For example, a handle size of 60 becomes 44 and a rotation of -10 becomes 0.
        if (chart.getHandleSize() > 44) {
          chart.setHandleSize(44);
        }
        if (chart.getRotationDegrees() < 0) {
          chart.setRotationAngle(0);
        }
        if (chart.getRotationDegrees() > 44) {
          chart.setRotationAngle(44);
        }
      }
      // For other shape types the rotation axis title text is cleared and the axis hidden; every
      // later rotation-axis step checks isVisible, so all of them are skipped.
      if (!labelsFixed) {
        chart.getRotationHandle().getTitle().setText("");
        chart.getRotationHandle().setVisible(false);
      }
      int defaultSpacing = ListOps.defaultSpacing;
      // For a 500 by 300 chart with margin 10 this gives (10, 10, 480, 280); a chart shorter than
      // twice the margin gets a zero height.
      Bounds area = new Bounds(margin, margin, chart.getWidth() - margin * 2, chart.getHeight() - margin * 2);
      if (area.getHeight() < 0) {
        area.setHeight(0);
      }
      // The chart title is measured against 80% of the area, centred horizontally at the top
      // margin, and the area then moves down and shrinks by the title height plus defaultSpacing.
      // For example, a 30-high title with spacing 4 moves the top from 10 to 44.
      if (chart.getShadowLayer().isVisible()) {
        Size2 usable = new Size2(area.getWidth() * 0.8f, area.getHeight() * 0.8f);
        Size labelSize = PlotSync.measureFrame(canvas, chart.getShadowLayer(), usable);
        chart.getShadowLayer().getLabelLayout().bounds.setX((chart.getWidth() - labelSize.getWidth()) / 2);
        chart.getShadowLayer().getLabelLayout().bounds.setY(margin);
        chart.getShadowLayer().getLabelLayout().bounds.setSize(labelSize);
        area.setY(area.getY() + labelSize.getHeight() + defaultSpacing);
        area.setHeight(area.getHeight() - (labelSize.getHeight() + defaultSpacing));
      }
      // The result is kept in the fill layer's fitted flag, which drawLabels later reads to choose
      // between drawing table rows and drawing the table body.
      boolean singleItem = TableLayout.isSingleItemNode(chart);
      chart.getFillLayer().fitted = singleItem;
      ListOps.resetLayout(chart);
      if (chart.isFillLayerVisible()) {
        // Shape types 48 and 45, and single-item charts, lay out the table around the first
        // series' cell; every other case first adjusts the layout and lets the table size itself.
        // Either way the table takes its room from the area.
        if (chart.getShapeType() == 48 || chart.getShapeType() == 45 || singleItem) {
          PlotSeries firstCell = chart.getChildList().getSeries().get(0);
          ListOps.applyChartItem(chart, firstCell);
          // The bounds go in a one-element array so the callee can hand back a different Bounds
          // object; area is re-read from the array afterwards.
          Bounds[] boundsRef = {area};
          TableLayout.layoutCellBounds(canvas, chart.getFillLayer(), firstCell, boundsRef);
          area = boundsRef[0];
        } else {
          ListOps.adjustLayout(chart);
          Bounds[] boundsRef = {area};
          TableLayout.layoutCellAuto(canvas, chart.getFillLayer(), boundsRef);
          area = boundsRef[0];
        }
      }
      Bounds[] plotRef = {area};
      // The plot layout can replace the area too; the result is the base for both frame modes
      // below.
      Pie3DLayout.layoutPlot(chart, plotRef);
      area = plotRef[0];
      // A fresh copy, so the in-place edits made to area later do not alter the stored start
      // bounds.
      chart.getSecondaryFrame().startBounds = new Bounds(area.getX(), area.getY(), area.getWidth(), area.getHeight());
      // For a frame that is not auto-laid out, the clip follows the frame's own bounds, and the
      // area is rebuilt from the frame's scaled offset and size rather than from the reservations
      // above.
      if (!chart.getSecondaryFrame().isAutoLayout()) {
        chart.setClip(true, chart.getSecondaryFrame().getBounds().getX(), chart.getSecondaryFrame().getBounds().getY(),
            chart.getSecondaryFrame().getBounds().getWidth(), chart.getSecondaryFrame().getBounds().getHeight());
        // When the frame's X plus its column count passes 4000, setStepSize receives 4000 minus
        // the column count; rows and setOffset are treated the same way.
        if (chart.getSecondaryFrame().getX() + chart.getSecondaryFrame().getColumnCount() > 4000) {
          chart.getSecondaryFrame().setStepSize(4000 - chart.getSecondaryFrame().getColumnCount());
        }
        if (chart.getSecondaryFrame().getY() + chart.getSecondaryFrame().getRowCount() > 4000) {
          chart.getSecondaryFrame().setOffset(4000 - chart.getSecondaryFrame().getRowCount());
        }
        area.setX(chart.getSecondaryFrame().scaledOffsetX());
        area.setY(chart.getSecondaryFrame().scaledOffsetY());
        area.setWidth(chart.getSecondaryFrame().getScaledWidth());
        area.setHeight(chart.getSecondaryFrame().getScaledHeight());
        // The rebuilt area is moved in by 5 and trimmed to keep 5 clear of the right and bottom
        // chart edges. For example, with chart width 500 and x 400, width 120 becomes x 405, right
        // 525, and width 500 − 5 − 405 = 90.
        area.setX(area.getX() + 5);
        area.setY(area.getY() + 5);
        if (area.getRight() + 5 > chart.getWidth()) {
          area.setWidth(chart.getWidth() - 5 - area.getX());
        }
        if (area.getBottom() + 5 > chart.getHeight()) {
          area.setHeight(chart.getHeight() - 5 - area.getY());
        }
        // Shape types 45 and 48 are fitted again and get a second clip computed from the fitted
        // area, so their clip ends up following the area rather than the frame bounds.
        if (chart.getShapeType() == 45 || chart.getShapeType() == 48) {
          Bounds[] fitRef = {area};
          Pie3DLayout.fitPlot(fitRef, chart, 0);
          area = fitRef[0];
          // The clip starts one inset up and to the left of the area, and its size is the area
          // scaled by one minus twice the inset over the chart size. For example, inset 4, chart
          // width 400 and area width 300 give 300 × (1 − 8/400) = 294.
          int inset = ListOps.frameInset;
          int xpos = area.getX() - inset;
          int ypos = area.getY() - inset;
          float width = area.getWidth();
          float marginHalf = inset * 2.0f;
          chart.setClip(false, xpos, ypos, MathUtil3.toPixel((double) (width * (1.0f - marginHalf / chart.getWidth()))),
              MathUtil3.toPixel((double) (area.getHeight() * (1.0f - marginHalf / chart.getHeight()))));
        }
        // The start bounds are refreshed after the fit, since fitPlot may replace the area.
        chart.getSecondaryFrame().startBounds = new Bounds(area.getX(), area.getY(), area.getWidth(), area.getHeight());
      } else {
        // Auto-laid-out frames skip the frame-based rebuild and clip around the reserved area
        // using the same inset formula.
        int inset = ListOps.frameInset;
        int xpos = area.getX() - inset;
        int ypos = area.getY() - inset;
        float width = area.getWidth();
        float marginHalf = inset * 2.0f;
        chart.setClip(false, xpos, ypos, MathUtil3.toPixel((double) (width * (1.0f - marginHalf / chart.getWidth()))),
            MathUtil3.toPixel((double) (area.getHeight() * (1.0f - marginHalf / chart.getHeight()))));
      }
      // From here on the chart bounds and start bounds hold the plot area before axis
      // reservations; later steps compare label positions against getBounds.
      chart.setBounds(new Rect(area.getX(), area.getY(), area.getWidth(), area.getHeight()));
      chart.getSecondaryFrame().startBounds = new Bounds(area.getX(), area.getY(), area.getWidth(), area.getHeight());
      // collectExtremes writes the value range through these one-element arrays and returns
      // whether the scale is linear.
      double[] minRef = {0.0d};
      double[] maxRef = {0.0d};
      boolean isLinear = ListOps.collectExtremes(model.getEntries(), minRef, maxRef, chart.getLeftEdgeHandle());
      double minValue = minRef[0];
      double maxValue = maxRef[0];
      // The left-edge handle's auto, smooth and animated flags are captured before the first
      // layoutAxis call, so they can be reapplied before the second layoutAxis call and passed to
      // adjustAxisRange.
      boolean xAutoMax = chart.getLeftEdgeHandle().isAutoMax();
      boolean xAutoMin = chart.getLeftEdgeHandle().isAutoMin();
      boolean xSmooth = chart.getLeftEdgeHandle().isSmooth();
      boolean xAnimated = chart.getLeftEdgeHandle().isAnimated();
      // Note the argument order: maxValue comes before minValue.
      ListOps.layoutAxis(canvas, chart.getLeftEdgeHandle(), maxValue, minValue, isLinear, chart.getLeftEdgeHandle().children, chart.getShapeType(), area, bLabelFlag, model.getAxis(0));
      ListOps.layoutAxisLabels(canvas, chart.getHandleTop(), chart.getHandleTop().children, area, chart.getShapeType(), model, bLabelFlag);
      // Only fixed-angle types get series names as rotation axis labels; for the others the
      // rotation axis was hidden above.
      if (labelsFixed) {
        centerLabelGroup(chart);
      }
      // The inner inset by spacing on every side comes before the first plot placement, so all
      // later reservations start from the inset area.
      area.setX(area.getX() + spacing);
      area.setY(area.getY() + spacing);
      area.setWidth(area.getWidth() - spacing * 2);
      area.setHeight(area.getHeight() - spacing * 2);
      SymbolPlacer.placeLabel(chart, area, bLabelFlag);
      AxisLabelLayout.adjustAxisLayout(chart);
      // A snapshot of the area before any title is placed; adjustLabelAgainstSlice measures gaps
      // from it while shrinking area itself.
      Bounds occupied = new Bounds(area.getX(), area.getY(), area.getWidth(), area.getHeight());
      // Every later step first checks that the area has not collapsed, so once a reservation
      // empties it the remaining steps leave it alone.
      if (!MathUtil3.isEmptyBounds(area) && chart.getHandleTop().getTitle().isVisible() && chart.getHandleTop().isVisible()) {
        Bounds[] titleRef = {area};
        adjustLabelAgainstSlice(canvas, chart.getHandleTop(), occupied, titleRef, bLabelFlag);
        area = titleRef[0];
      }
      if (!MathUtil3.isEmptyBounds(area) && chart.getLeftEdgeHandle().getTitle().isVisible() && chart.getLeftEdgeHandle().isVisible()) {
        Bounds[] titleRef = {area};
        adjustLabelAgainstSlice(canvas, chart.getLeftEdgeHandle(), occupied, titleRef, bLabelFlag);
        area = titleRef[0];
      }
      if (!MathUtil3.isEmptyBounds(area) && labelsFixed && chart.getRotationHandle().getTitle().isVisible() && chart.getRotationHandle().isVisible()) {
        Bounds[] titleRef = {area};
        adjustLabelBounds(canvas, chart.getRotationHandle(), titleRef);
        area = titleRef[0];
      }
      int angle = chart.getRotationDegrees() % 90;
      // The quadrant picks the legend's side in the switches below, in the same bands as
      // radialOffset.
      int quadrant = chart.getRotationDegrees() / 45;
      // The legend in the drag state is only laid out for a selected chart. Its reserved height,
      // flip, is the legend box height plus the measured text height; for example 40 plus 18
      // reserves 58.
      if (!MathUtil3.isEmptyBounds(area) && chart.isSelected()) {
        ListOps.prepareLabelsSafe(chart);
        Size legendSize = LabelMeasurer.measure(canvas, chart.getDragState(), area);
        chart.getDragState().setSize(legendSize);
        int textHeight = LabelMeasurer.measureHeight(canvas, chart.getDragState(), area);
        chart.getDragState().setTextHeight(textHeight);
        int flip = legendSize.getHeight() + textHeight;
        chart.getDragState().bounds.setHeight(flip);
        computeLabelCorners(chart);
        // With a positive handle size on a non-horizontal chart, quadrants near horizontal take
        // the legend from the bottom (height minus flip and spacing) and from the left (x plus the
        // legend width). Setting tick label position 3 on the top handle makes every later
        // top-handle label reservation skip it, since those steps test for position 3.
        if (chart.getHandleSize() > 0 && !bLabelFlag) {
          switch (quadrant) {
            case 0:
            case 3:
            case 4:
            case 7:
            case 8: {
              int width;
              if (!chart.getSecondaryFrame().isAutoLayout() && chart.isHidden()) {
                area.setHeight(area.getHeight() + flip + spacing);
                area.setX(area.getX() - legendSize.getWidth());
                width = area.getWidth() + legendSize.getWidth();
              } else {
                area.setHeight(area.getHeight() - (flip + spacing));
                area.setX(area.getX() + legendSize.getWidth());
                width = area.getWidth() - legendSize.getWidth();
              }
              area.setWidth(width);
              chart.getHandleTop().setTickLabelPosition(3);
              chart.getHandleTop().setMajorTickMark(2);
              chart.getHandleTop().setMinorTickMark(2);
              break;
            }
            // In the steep quadrants the area loses only flip in height, and the legend is placed
            // along the area's new bottom, starting one legend width in from the left.
            case 1:
            case 2:
            case 5:
            case 6:
              // When the frame is not auto-laid out and the chart is hidden, the legend is
              // positioned first and the area then grows by flip, the mirror of the other branch.
              if (!chart.getSecondaryFrame().isAutoLayout() && chart.isHidden()) {
                chart.getDragState().bounds.setX(area.getX() + legendSize.getWidth());
                chart.getDragState().bounds.setY(area.getBottom());
                chart.getDragState().bounds.setWidth(area.getWidth() - legendSize.getWidth());
                area.setHeight(area.getHeight() + flip);
              } else {
                area.setHeight(area.getHeight() - flip);
                chart.getDragState().bounds.setX(area.getX() + legendSize.getWidth());
                chart.getDragState().bounds.setY(area.getBottom());
                chart.getDragState().bounds.setWidth(area.getWidth() - legendSize.getWidth());
              }
              break;
            default:
              break;
          }
        } else if (chart.getSecondaryFrame().isAutoLayout() || !chart.isHidden()) {
          area.setHeight(area.getHeight() - flip);
          chart.getDragState().bounds.setX(area.getX() + legendSize.getWidth());
          chart.getDragState().bounds.setY(area.getBottom());
          chart.getDragState().bounds.setWidth(area.getWidth() - legendSize.getWidth());
        } else {
          chart.getDragState().bounds.setX(area.getX() + legendSize.getWidth());
          chart.getDragState().bounds.setY(area.getBottom());
          chart.getDragState().bounds.setWidth(area.getWidth() - legendSize.getWidth());
          area.setHeight(area.getHeight() + flip);
        }
        // The plot is re-placed only in the ordinary mode; in the hidden fixed-frame mode area is
        // grown, but placeLabel is not called.
        if (chart.getSecondaryFrame().isAutoLayout() || !chart.isHidden()) {
          SymbolPlacer.placeLabel(chart, area, bLabelFlag);
        }
      }
      // A snapshot taken before the axis label reservations; every overflow test below measures
      // against these fixed edges, not against the shrinking area.
      Bounds fixedArea = new Bounds(area.getX(), area.getY(), area.getWidth(), area.getHeight());
      int abmax = chart.getChildList().getMaxPointCount();
      // Measured even when the rotation axis is hidden; the size is kept and reused for the
      // rotation title's offset near the end.
      Size rotationLabelSize = IndexUtil.placeLabels(canvas, chart.getRotationHandle(), area, model.getCount(), false, model.getAxis(0));
      int lTicLength = chart.getRotationHandle().getTickLength();
      // Rotation axis labels that spill past a fixed edge, less defaultSpacing, cost the area the
      // excess on that side. For example, fixed right 480, spacing 4 and labels ending at 490
      // reduce the width by 490 − 476 = 14.
      if (!MathUtil3.isEmptyBounds(area) && chart.getRotationHandle().getTickLabelPosition() != 3 && chart.getRotationHandle().isVisible() && labelsFixed) {
        Bounds labels = IndexUtil.layoutLabels(canvas, chart.getRotationHandle(), abmax, bLabelFlag);
        if (!labels.isEmpty() && labels.getWidth() > 0 && labels.getHeight() > 0) {
          if (labels.getRight() > fixedArea.getRight() - defaultSpacing) {
            if (!chart.getSecondaryFrame().isAutoLayout() && chart.isHidden()) {
              area.setWidth(area.getWidth() + (labels.getRight() - (fixedArea.getRight() - defaultSpacing)));
            } else {
              area.setWidth(area.getWidth() - (labels.getRight() - (fixedArea.getRight() - defaultSpacing)));
            }
          }
          if (labels.getBottom() > fixedArea.getBottom() - defaultSpacing) {
            if (!chart.getSecondaryFrame().isAutoLayout() && chart.isHidden()) {
              area.setHeight(area.getHeight() + (labels.getBottom() - (fixedArea.getBottom() - defaultSpacing)));
            } else {
              area.setHeight(area.getHeight() - (labels.getBottom() - (fixedArea.getBottom() - defaultSpacing)));
            }
          }
          if (labels.getX() < fixedArea.getX() + defaultSpacing) {
            int negDx = (fixedArea.getX() + defaultSpacing) - labels.getX();
            if (!chart.getSecondaryFrame().isAutoLayout() && chart.isHidden()) {
              area.setX(area.getX() - negDx);
              area.setWidth(area.getWidth() + negDx);
            } else {
              area.setX(area.getX() + negDx);
              area.setWidth(area.getWidth() - negDx);
            }
          }
          // The top overflow always moves the area down and shrinks it, whatever the frame mode.
          if (labels.getY() < fixedArea.getY() + defaultSpacing) {
            int negDy = (fixedArea.getY() + defaultSpacing) - labels.getY();
            if (!chart.getSecondaryFrame().isAutoLayout()) {
              chart.isHidden();
            }
            area.setY(area.getY() + negDy);
            area.setHeight(area.getHeight() - negDy);
          }
        }
        if (chart.getSecondaryFrame().isAutoLayout() || !chart.isHidden()) {
          SymbolPlacer.placeLabel(chart, area, false);
        }
      }
      // Measured once from the left-edge handle; the reservations below and the title placement
      // later both use this size.
      Size axisSize = AxisLabelLayout.measureAxisLabels(canvas, chart.getLeftEdgeHandle(), model.getAxis(0), bLabelFlag);
      // On a non-horizontal chart, the value labels sit beside the anchor corner. If the anchor is
      // left of the plot centre, the left gap minus the title width is compared with the label
      // width; otherwise the right gap is compared with it. Only the short side is reserved.
      if (!MathUtil3.isEmptyBounds(area) && chart.getLeftEdgeHandle().getTickLabelPosition() != 3 && chart.getLeftEdgeHandle().isVisible()) {
        if (!bLabelFlag) {
          Point anchor = computeLabelAnchor(chart);
          int shift;
          if (anchor.getX() < chart.getSymbol().getCenterX()) {
            if ((int) (anchor.getX() - area.getX()) - chart.getLeftEdgeHandle().getTitle().getLabelLayout().bounds.getWidth() < axisSize.getWidth()) {
              if (chart.getSecondaryFrame().isAutoLayout() || !chart.isHidden()) {
                area.setX(area.getX() + axisSize.getWidth());
                shift = area.getWidth() - axisSize.getWidth();
              } else {
                area.setX(area.getX() - axisSize.getWidth());
                shift = area.getWidth() + axisSize.getWidth();
              }
              area.setWidth(shift);
            }
          } else if ((int) (area.getRight() - anchor.getX()) < axisSize.getWidth()) {
            if (chart.getSecondaryFrame().isAutoLayout() || !chart.isHidden()) {
              shift = area.getWidth() - axisSize.getWidth();
            } else {
              shift = area.getWidth() + axisSize.getWidth();
            }
            area.setWidth(shift);
          }
          int height;
          // A handle size of zero or more reserves half the label height at the bottom when the
          // anchor is that close to the chart bottom; a negative one reserves it at the top. For
          // example, labels 20 high with the anchor 6 from the bottom take 10 off the height.
          if (chart.getHandleSize() >= 0) {
            if (chart.getBounds().getBottom() - anchor.getY() < axisSize.getHeight() / 2) {
              if (chart.getSecondaryFrame().isAutoLayout() || !chart.isHidden()) {
                height = area.getHeight() - axisSize.getHeight() / 2;
              } else {
                height = area.getHeight() + axisSize.getHeight() / 2;
              }
              area.setHeight(height);
            }
          } else if (anchor.getY() - chart.getSymbol().getHeight() - chart.getBounds().getTop() < axisSize.getHeight() / 2) {
            if (chart.getSecondaryFrame().isAutoLayout() || !chart.isHidden()) {
              area.setY(area.getY() + axisSize.getHeight() / 2);
              height = area.getHeight() - axisSize.getHeight() / 2;
            } else {
              area.setY(area.getY() - axisSize.getHeight() / 2);
              height = area.getHeight() + axisSize.getHeight() / 2;
            }
            area.setHeight(height);
          }
        } else {
          // On a horizontal chart the value labels run below the floor, so the label height must
          // fit between the first corner and the area bottom. For example, a gap of 12 with labels
          // 20 high takes 8 off the height.
          Point[] corners = computeLabelCorners(chart);
          int labelWidth = axisSize.getHeight();
          if (area.getBottom() - (int) corners[0].getY() < labelWidth) {
            if (!chart.getSecondaryFrame().isAutoLayout() && chart.isHidden()) {
              area.setHeight(area.getHeight() + (labelWidth - (area.getBottom() - (int) corners[0].getY())));
            } else {
              area.setHeight(area.getHeight() - (labelWidth - (area.getBottom() - (int) corners[0].getY())));
            }
          }
        }
        if (chart.getSecondaryFrame().isAutoLayout() || !chart.isHidden()) {
          SymbolPlacer.placeLabel(chart, area, bLabelFlag);
        }
      }
      // A range fixed at both ends (neither minimum nor maximum automatic) is left as it is.
      if (bLabelFlag && xAutoMax && (chart.getLeftEdgeHandle().isAnimated() || chart.getLeftEdgeHandle().isSmooth())) {
        // The range is adjusted only when the snapshot says the maximum is automatic; measuring
        // again updates the axis, but axisSize keeps the earlier measurement.
        ListOps.adjustAxisRange(chart.getLeftEdgeHandle(), maxValue, minValue, chart.getShapeType(), chart.getSymbol().getWidth(), bLabelFlag, model.getAxis(0), xSmooth, xAnimated, xAutoMax);
        AxisLabelLayout.measureAxisLabels(canvas, chart.getLeftEdgeHandle(), model.getAxis(0), bLabelFlag);
      }
      // Measured against the current area; adjustLeaderLabel later widens this same object.
      Size roadSize = IndexUtil.placeLabels(canvas, chart.getHandleTop(), area, abmax, bLabelFlag, model.getAxis(0));
      int tLineHeight = chart.getHandleTop().getTickLength();
      // The category reservation is the tick length times one plus the number of category label
      // levels. For example, tick length 5 with 2 levels gives 15.
      if (chart.getChildList().getPrimaryGroups() != null) {
        tLineHeight += chart.getChildList().getPrimaryGroups().length * tLineHeight;
      }
      // Top handle labels on a non-horizontal chart use the same four-sided overflow test as the
      // rotation labels, against the fixed snapshot.
      if (!MathUtil3.isEmptyBounds(area) && chart.getHandleTop().getTickLabelPosition() != 3 && chart.getHandleTop().isVisible()) {
        if (!bLabelFlag) {
          Bounds labels = IndexUtil.layoutLabels(canvas, chart.getHandleTop(), abmax, bLabelFlag);
          if (!labels.isEmpty() && labels.getWidth() > 0 && labels.getHeight() > 0) {
            if (labels.getRight() > fixedArea.getRight() - defaultSpacing) {
              if (!chart.getSecondaryFrame().isAutoLayout() && chart.isHidden()) {
                area.setWidth(area.getWidth() + (labels.getRight() - (fixedArea.getRight() - defaultSpacing)));
              } else {
                area.setWidth(area.getWidth() - (labels.getRight() - (fixedArea.getRight() - defaultSpacing)));
              }
            }
            if (labels.getBottom() > fixedArea.getBottom() - defaultSpacing) {
              if (!chart.getSecondaryFrame().isAutoLayout() && chart.isHidden()) {
                area.setHeight(area.getHeight() + (labels.getBottom() - (fixedArea.getBottom() - defaultSpacing)));
              } else {
                area.setHeight(area.getHeight() - (labels.getBottom() - (fixedArea.getBottom() - defaultSpacing)));
              }
            }
            if (labels.getX() < fixedArea.getX() + defaultSpacing) {
              int negDx = (fixedArea.getX() + defaultSpacing) - labels.getX();
              if (!chart.getSecondaryFrame().isAutoLayout() && chart.isHidden()) {
                area.setX(area.getX() - negDx);
                area.setWidth(area.getWidth() + negDx);
              } else {
                area.setX(area.getX() + negDx);
                area.setWidth(area.getWidth() - negDx);
              }
            }
            if (labels.getY() < fixedArea.getY() + defaultSpacing) {
              int negDy = (fixedArea.getY() + defaultSpacing) - labels.getY();
              if (!chart.getSecondaryFrame().isAutoLayout() && chart.isHidden()) {
                area.setY(area.getY() - negDy);
                area.setHeight(area.getHeight() + negDy);
              } else {
                area.setY(area.getY() + negDy);
                area.setHeight(area.getHeight() - negDy);
              }
            }
          }
        } else {
          // On a horizontal chart the category labels sit left of the anchor and need their width
          // plus the tick reservation. For example, width 30 and tick reservation 15 need 45, so
          // an anchor 40 from the fixed left edge moves the area right by 45.
          Point anchor = computeLabelAnchor(chart);
          int shift = roadSize.getWidth() + tLineHeight;
          if ((int) (anchor.getX() - fixedArea.getX()) < shift) {
            if (!chart.getSecondaryFrame().isAutoLayout() && chart.isHidden()) {
              area.setX(area.getX() - shift);
              area.setWidth(area.getWidth() + shift);
            } else {
              area.setX(area.getX() + shift);
              area.setWidth(area.getWidth() - shift);
            }
          }
        }
        if (chart.getSecondaryFrame().isAutoLayout() || !chart.isHidden()) {
          SymbolPlacer.placeLabel(chart, area, bLabelFlag);
        }
      }
      // After all axis reservations the legend text is measured again against the smaller area.
      // Only growth is handled: for example, 18 becoming 24 adds 6 of leading to the legend and
      // takes it from the area the same way the first pass did.
      if (!MathUtil3.isEmptyBounds(area) && chart.isSelected()) {
        int textHeight = LabelMeasurer.measureHeight(canvas, chart.getDragState(), area);
        if (textHeight > chart.getDragState().getTextHeight()) {
          int leading = textHeight - chart.getDragState().getTextHeight();
          chart.getDragState().setTextHeight(textHeight);
          chart.getDragState().bounds.setHeight(chart.getDragState().bounds.getHeight() + leading);
          computeLabelCorners(chart);
          if (chart.getHandleSize() > 0 && !bLabelFlag) {
            switch (quadrant) {
              case 0:
              case 3:
              case 4:
              case 7:
              case 8:
                if (!chart.getSecondaryFrame().isAutoLayout() && chart.isHidden()) {
                  area.setHeight(area.getHeight() + (leading + spacing));
                } else {
                  area.setHeight(area.getHeight() - (leading + spacing));
                }
                chart.getHandleTop().setTickLabelPosition(3);
                chart.getHandleTop().setMajorTickMark(2);
                chart.getHandleTop().setMinorTickMark(2);
                break;
              case 1:
              case 2:
              case 5:
              case 6:
                if (!chart.getSecondaryFrame().isAutoLayout() && chart.isHidden()) {
                  chart.getDragState().bounds.setY(chart.getDragState().bounds.getY() + leading);
                  area.setHeight(area.getHeight() + leading);
                  break;
                }
                area.setHeight(area.getHeight() - leading);
                chart.getDragState().bounds.setY(chart.getDragState().bounds.getY() - leading);
                break;
              default:
                break;
            }
          } else if (!chart.getSecondaryFrame().isAutoLayout() && chart.isHidden()) {
            chart.getDragState().bounds.setY(chart.getDragState().bounds.getY() + leading);
            area.setHeight(area.getHeight() + leading);
          } else {
            area.setHeight(area.getHeight() - leading);
            chart.getDragState().bounds.setY(chart.getDragState().bounds.getY() - leading);
          }
          if (chart.getSecondaryFrame().isAutoLayout() || !chart.isHidden()) {
            SymbolPlacer.placeLabel(chart, area, bLabelFlag);
          }
        }
      }
      // A second pass on the value axis: if its measured labels are wider than the plot's width
      // (horizontal) or height (otherwise), with more than 3 labels and an automatic maximum, the
      // labels are dropped and laid out again for the final area.
      if (!MathUtil3.isEmptyBounds(area) && chart.getLeftEdgeHandle().isVisible()) {
        int axisSetupWidth = ListOps.measureAxis(canvas, chart.getLeftEdgeHandle(), bLabelFlag, chart.getChildList().getAxis(0), area);
        AxisMetrics fontS = chart.getSymbol();
        // A zero plot extent skips the re-layout, because the condition also requires this value
        // to be non-zero.
        int textOptions = MathUtil3.roundToInt((double) (bLabelFlag ? fontS.getWidth() : fontS.getHeight()));
        if (xAutoMax && chart.getLeftEdgeHandle().children.size() > 3 && axisSetupWidth > textOptions && textOptions != 0) {
          // Clearing the labels and reapplying the captured flags makes the second layoutAxis
          // start from the same state as the first, with the chart type now taken from the model's
          // first axis.
          chart.getLeftEdgeHandle().children.clear();
          chart.getLeftEdgeHandle().setAutoMax(xAutoMax);
          chart.getLeftEdgeHandle().setAutoMin(xAutoMin);
          chart.getLeftEdgeHandle().setSmooth(xSmooth);
          chart.getLeftEdgeHandle().setAnimated(xAnimated);
          ListOps.layoutAxis(canvas, chart.getLeftEdgeHandle(), maxValue, minValue, isLinear, chart.getLeftEdgeHandle().children, chart.getChildList().getAxis(0).getChartType(), area, bLabelFlag, chart.getChildList().getAxis(0));
        }
      }
      // Axis titles are positioned only now, against the final anchor corner and the final label
      // sizes.
      if (!MathUtil3.isEmptyBounds(area) && chart.getHandleTop().getTitle().isVisible() && chart.getHandleTop().isVisible()) {
        adjustLeaderLabel(chart.getHandleTop(), area, bLabelFlag, axisSize, roadSize, tLineHeight);
      }
      if (!MathUtil3.isEmptyBounds(area) && chart.getLeftEdgeHandle().getTitle().isVisible() && chart.getLeftEdgeHandle().isVisible()) {
        adjustLeaderLabel(chart.getLeftEdgeHandle(), area, bLabelFlag, axisSize, roadSize, tLineHeight);
      }
      // The rotation title uses rotationLabelSize from placeLabels above, widened by the tick
      // length when labels are shown.
      if (!MathUtil3.isEmptyBounds(area) && chart.getRotationHandle().getTitle().isVisible() && chart.getRotationHandle().isVisible()) {
        if (chart.getRotationHandle().getTickLabelPosition() != 3) {
          rotationLabelSize.setWidth(rotationLabelSize.getWidth() + lTicLength);
        }
        // In quadrants 1, 2, 5 and 6 the two edge points share a Y, so the title is centred
        // between them whenever the handle size is zero or more. Otherwise it is offset from their
        // midpoint by radialOffset: to the right in quadrants 0, 4 and 8, to the left of its own
        // width in 3 and 7, and it keeps its X in other quadrants.
        Point[] edges = computeLabelEdges(chart);
        if (edges[0].getY() == edges[1].getY()) {
          if (chart.getHandleSize() >= 0) {
            chart.getRotationHandle().getTitle().getLabelLayout().bounds.setX((int) ((edges[0].getX() + edges[1].getX()) / 2.0f - chart.getRotationHandle().getTitle().getLabelLayout().bounds.getWidth() / 2));
          }
        } else {
          (edges[0].getX() >= edges[1].getX() ? edges[1] : edges[0]).getX();
          (edges[0].getX() >= edges[1].getX() ? edges[0] : edges[1]).getX();
          switch (quadrant) {
            case 0:
            case 4:
            case 8:
              chart.getRotationHandle().getTitle().getLabelLayout().bounds.setX((int) (Math.abs(edges[0].getX() + edges[1].getX()) / 2.0f + radialOffset(chart, rotationLabelSize)));
              break;
            case 3:
            case 7:
              chart.getRotationHandle().getTitle().getLabelLayout().bounds.setX((int) (Math.abs(edges[0].getX() + edges[1].getX()) / 2.0f - chart.getRotationHandle().getTitle().getLabelLayout().bounds.getWidth() - radialOffset(chart, rotationLabelSize)));
              break;
            default:
              break;
          }
          chart.getRotationHandle().getTitle().getLabelLayout().bounds.setY((int) (Math.abs(edges[0].getY() + edges[1].getY()) / 2.0f));
        }
      }
      // The legend is finally aligned under the floor in the quadrants near horizontal: it starts
      // at whichever of the first two corners is further left and spans their horizontal distance.
      if (!MathUtil3.isEmptyBounds(area) && chart.isSelected() && !bLabelFlag) {
        Point[] pts = computeLabelCorners(chart);
        if (chart.getHandleSize() > 0 && (quadrant == 0 || quadrant == 3 || quadrant == 4 || quadrant == 7 || quadrant == 8)) {
          int rawIndex;
          if (pts[0].getX() < pts[1].getX()) {
            rawIndex = 0;
          } else {
            rawIndex = 1;
          }
          chart.getDragState().bounds.setX((int) pts[rawIndex].getX());
          chart.getDragState().bounds.setY((int) pts[rawIndex].getY());
          chart.getDragState().bounds.setWidth((int) Math.abs(pts[1].getX() - pts[0].getX()));
        }
      }
    }
  }

  /**
   * Draws an axis title frame, skipped when the secondary frame of the axis's chart is empty.
   */
  private static void applyLabelLayout(AutoFitTextItem chart, Canvas canvas, Axis axis) {
    if (axis.getWorkbook().getSecondaryFrame().isEmpty()) {
      return;
    }
    PlotSync.drawFrame(chart, axis.getTitle());
  }

  /**
   * Positions an axis title next to the plot and takes its room from boxes[0], then re-places the
   * plot. In side placement the title is measured against 80% of the area. If the anchor is left
   * of centre, the area moves right by the title width when the gap from slice is too small;
   * otherwise, when the right gap is too small, the title is pinned to the right edge, vertically
   * centred, and the area narrows.
   */
  private static void adjustLabelAgainstSlice(Canvas canvas, Axis axis, Bounds slice, Bounds[] boxes, boolean inside) {
    Size.reset();
    AutoFitTextItem chart = axis.getWorkbook();
    boolean flipped;
    // flipped equals inside for every axis but the value axis (type 1), and is its inverse for
    // the value axis. It selects side placement (true) or bottom placement (false), and is also
    // passed to placeLabel.
    if (axis.getType() == 1) {
      flipped = !inside;
    } else {
      flipped = inside;
    }
    Bounds result;
    if (flipped) {
      Size2 usable = new Size2(boxes[0].getWidth() * 0.8f, boxes[0].getHeight() * 0.8f);
      Size labelSize = PlotSync.measureFrame(chart.getCanvas(), axis.getTitle(), usable);
      axis.getTitle().getLabelLayout().bounds.setSize(labelSize);
      Point anchor = computeLabelAnchor(chart);
      if (anchor.getX() < chart.getSymbol().getCenterX()) {
        if ((int) (anchor.getX() - slice.getX()) < labelSize.getWidth()) {
          boxes[0].setX(boxes[0].getX() + labelSize.getWidth());
          boxes[0].setWidth(boxes[0].getWidth() - labelSize.getWidth());
        }
      } else if ((int) (boxes[0].getRight() - anchor.getX()) < labelSize.getWidth()) {
        axis.getTitle().getLabelLayout().bounds.setX(boxes[0].getRight() - labelSize.getWidth());
        axis.getTitle().getLabelLayout().bounds.setY(boxes[0].getY() + (boxes[0].getHeight() - labelSize.getHeight()) / 2);
        boxes[0].setWidth(boxes[0].getWidth() - labelSize.getWidth());
      }
      result = boxes[0];
    } else {
      // Bottom placement depends on the handle size. Zero puts the title just above the area
      // bottom and returns without re-placing the plot; a negative size clears the title text and
      // returns; only a positive size continues and re-places the plot.
      Point[] corners = computeLabelCorners(chart);
      if (chart.getHandleSize() == 0) {
        Size2 usable = new Size2(boxes[0].getWidth() * 0.8f, boxes[0].getHeight() * 0.7f);
        Size labelSize = PlotSync.measureFrame(canvas, axis.getTitle(), usable);
        axis.getTitle().getLabelLayout().bounds.setSize(labelSize);
        axis.getTitle().getLabelLayout().bounds.setY(boxes[0].getBottom() - labelSize.getHeight() - spacing);
        // The area is cut just enough for the title and spacing to fit below the first corner. For
        // example, bottom 300, corner at 290 and a 20-high title with spacing 2 need 22 but have
        // 10, so the height drops by 12.
        int adj = boxes[0].getBottom() - (int) corners[0].getY();
        if (adj < labelSize.getHeight() + spacing) {
          boxes[0].setHeight(boxes[0].getHeight() - (labelSize.getHeight() + spacing - adj));
        }
        return;
      }
      if (chart.getHandleSize() <= 0) {
        axis.getTitle().setText("");
        return;
      }
      if (corners[0].getY() == corners[1].getY()) {
        Size2 usable = new Size2(boxes[0].getWidth() * 0.8f, boxes[0].getHeight() * 0.7f);
        Size labelSize = PlotSync.measureFrame(canvas, axis.getTitle(), usable);
        axis.getTitle().getLabelLayout().bounds.setSize(labelSize);
        Bounds titleBounds = axis.getTitle().getLabelLayout().bounds;
        int top;
        int gap;
        // When inside is true the title sits just above the area bottom; otherwise it is measured
        // from the slice bottom with four times the spacing.
        if (inside) {
          top = boxes[0].getBottom() - labelSize.getHeight();
          gap = spacing;
        } else {
          top = slice.getBottom() - labelSize.getHeight();
          gap = spacing * 4;
        }
        titleBounds.setY(top - gap);
        int adj = boxes[0].getBottom() - (int) corners[0].getY();
        if (adj < labelSize.getHeight() + spacing) {
          boxes[0].setHeight(boxes[0].getHeight() - (labelSize.getHeight() + spacing - adj));
        }
      } else {
        // With a tilted floor the title is measured against only 30% of the area and kept clear of
        // the floor midpoint: quadrants 2 and 6 trim the right side, 1 and 5 trim the left.
        Size2 usable = new Size2(boxes[0].getWidth() * 0.3f, boxes[0].getHeight() * 0.3f);
        Size labelSize = PlotSync.measureFrame(canvas, axis.getTitle(), usable);
        axis.getTitle().getLabelLayout().bounds.setSize(labelSize);
        switch (chart.getRotationDegrees() / 45) {
          case 2:
          case 6:
            if (boxes[0].getRight() - (int) Math.abs(corners[0].getX() + corners[1].getX()) / 2 < labelSize.getWidth()) {
              int shortfall = labelSize.getWidth() - (boxes[0].getRight() - (int) Math.abs(corners[0].getX() + corners[1].getX()) / 2);
              boxes[0].setWidth(boxes[0].getWidth() - shortfall);
            }
            break;
          case 1:
          case 5:
            if ((int) Math.abs(corners[0].getX() + corners[1].getX()) / 2 - boxes[0].getX() < labelSize.getWidth()) {
              int shortfall = labelSize.getWidth() - ((int) Math.abs(corners[0].getX() + corners[1].getX()) / 2 - boxes[0].getX());
              boxes[0].setX(boxes[0].getX() + shortfall);
              boxes[0].setWidth(boxes[0].getWidth() - shortfall);
            }
            break;
          default:
            break;
        }
        // When the floor midpoint is closer to the bottom than the title height, the height drops
        // by the title height plus spacing plus that gap itself. For example, gap 10, title 20 and
        // spacing 2 remove 32.
        if (boxes[0].getBottom() - (int) Math.abs(corners[0].getY() + corners[1].getY()) / 2 < labelSize.getHeight()) {
          boxes[0].setHeight(boxes[0].getHeight() - (labelSize.getHeight() + spacing) - (boxes[0].getBottom() - (int) Math.abs(corners[0].getY() + corners[1].getY()) / 2));
        }
      }
      result = boxes[0];
    }
    SymbolPlacer.placeLabel(chart, result, flipped);
  }

  /**
   * Positions the rotation axis title along the floor's depth edge, using the edge points rather
   * than the front corners. Zero handle size places the title above the bottom but does not
   * re-place the plot. A positive size fits it either centred or beside a tilted edge, trimming
   * left in quadrants 3 and 7 and right in 0, 4 and 8, then re-places the plot. A negative size
   * clears the title text.
   */
  private static void adjustLabelBounds(Canvas canvas, Axis axis, Bounds[] boxes) {
    Size.reset();
    AutoFitTextItem chart = axis.getWorkbook();
    Point[] edges = computeLabelEdges(chart);
    if (chart.getHandleSize() == 0) {
      Size2 usable = new Size2(boxes[0].getWidth() * 0.8f, boxes[0].getHeight() * 0.7f);
      Size labelSize = PlotSync.measureFrame(canvas, axis.getTitle(), usable);
      axis.getTitle().getLabelLayout().bounds.setSize(labelSize);
      axis.getTitle().getLabelLayout().bounds.setY(boxes[0].getBottom() - labelSize.getHeight() - spacing);
      int adj = boxes[0].getBottom() - (int) edges[0].getY();
      if (adj < labelSize.getHeight() + spacing) {
        boxes[0].setHeight(boxes[0].getHeight() - (labelSize.getHeight() + spacing - adj));
      }
    }
    if (chart.getHandleSize() > 0) {
      if (edges[0].getY() == edges[1].getY()) {
        Size2 usable2 = new Size2(boxes[0].getWidth() * 0.8f, boxes[0].getHeight() * 0.7f);
        Size labelSize2 = PlotSync.measureFrame(canvas, axis.getTitle(), usable2);
        axis.getTitle().getLabelLayout().bounds.setSize(labelSize2);
        axis.getTitle().getLabelLayout().bounds.setY(boxes[0].getBottom() - labelSize2.getHeight() - spacing);
        int adj2 = boxes[0].getBottom() - (int) edges[0].getY();
        if (adj2 < labelSize2.getHeight() + spacing) {
          boxes[0].setHeight(boxes[0].getHeight() - (labelSize2.getHeight() + spacing - adj2));
        }
      } else {
        Size2 usable3 = new Size2(boxes[0].getWidth() * 0.3f, boxes[0].getHeight() * 0.3f);
        Size labelSize3 = PlotSync.measureFrame(canvas, axis.getTitle(), usable3);
        axis.getTitle().getLabelLayout().bounds.setSize(labelSize3);
        switch (chart.getRotationDegrees() / 45) {
          case 3:
          case 7:
            if ((int) Math.abs(edges[0].getX() + edges[1].getX()) / 2 - boxes[0].getX() < labelSize3.getWidth()) {
              int adj4 = labelSize3.getWidth() - ((int) Math.abs(edges[0].getX() + edges[1].getX()) / 2 - boxes[0].getX());
              boxes[0].setX(boxes[0].getX() + adj4);
              boxes[0].setWidth(boxes[0].getWidth() - adj4);
            }
            break;
          case 0:
          case 4:
          case 8:
            if (boxes[0].getRight() - (int) Math.abs(edges[0].getX() + edges[1].getX()) / 2 < labelSize3.getWidth()) {
              int adj3 = labelSize3.getWidth() - (boxes[0].getRight() - (int) Math.abs(edges[0].getX() + edges[1].getX()) / 2);
              boxes[0].setWidth(boxes[0].getWidth() - adj3);
            }
            break;
          default:
            break;
        }
        if (boxes[0].getBottom() - (int) Math.abs(edges[0].getY() + edges[1].getY()) / 2 < labelSize3.getHeight()) {
          boxes[0].setHeight(boxes[0].getHeight() - (labelSize3.getHeight() + spacing) - (boxes[0].getBottom() - (int) Math.abs(edges[0].getY() + edges[1].getY()) / 2));
        }
      }
      SymbolPlacer.placeLabel(chart, boxes[0], false);
    } else if (chart.getHandleSize() < 0) {
      axis.getTitle().setText("");
    }
  }

  /**
   * Places an already-sized axis title beside the plot floor without changing the area. For axes
   * other than type 1 the label size becomes second, widened in place by index when tick labels
   * are shown, so the caller's object keeps the added width. For type 1 the side flag is inverted
   * instead.
   */
  private static void adjustLeaderLabel(Axis axis, Bounds area, boolean flag, Size first, Size second, int index) {
    Size.reset();
    AutoFitTextItem chart = axis.getWorkbook();
    if (axis.getType() == 1) {
      flag ^= true;
    } else {
      if (axis.getTickLabelPosition() != 3) {
        second.setWidth(second.getWidth() + index);
      }
      first = second;
    }
    // In side placement the title goes outside the tick labels when they are shown, and hugs the
    // anchor when their position is 3. On the right, the method returns without moving the title
    // if the area leaves less than the title width.
    if (flag) {
      Size labelSize = new Size(axis.getTitle().getLabelLayout().bounds.getWidth(), axis.getTitle().getLabelLayout().bounds.getHeight());
      Point anchor = computeLabelAnchor(chart);
      if (anchor.getX() < chart.getSymbol().getCenterX()) {
        if (axis.getTickLabelPosition() != 3) {
          axis.getTitle().getLabelLayout().bounds.setX((int) (anchor.getX() - first.getWidth() - labelSize.getWidth()));
        } else {
          axis.getTitle().getLabelLayout().bounds.setX((int) (anchor.getX() - labelSize.getWidth()));
        }
      } else {
        if ((int) (area.getRight() - anchor.getX()) < labelSize.getWidth()) {
          return;
        }
        if (axis.getTickLabelPosition() != 3) {
          axis.getTitle().getLabelLayout().bounds.setX((int) (anchor.getX() + first.getWidth()));
        } else {
          axis.getTitle().getLabelLayout().bounds.setX((int) anchor.getX());
        }
      }
      // The title is vertically centred on the anchor raised by half the plot height, so it lines
      // up with the middle of the vertical axis.
      axis.getTitle().getLabelLayout().bounds.setY((int) (anchor.getY() - chart.getSymbol().getHeight() / 2.0f - labelSize.getHeight() / 2));
    } else {
      // If the first two corners share a Y (quadrants 0, 3, 4, 7 and 8 in computeLabelCorners),
      // the title is centred between them; a negative handle size leaves X unchanged.
      Point[] corners = computeLabelCorners(chart);
      if (corners[0].getY() == corners[1].getY()) {
        if (chart.getHandleSize() >= 0) {
          axis.getTitle().getLabelLayout().bounds.setX((int) ((corners[0].getX() + corners[1].getX()) / 2.0f - axis.getTitle().getLabelLayout().bounds.getWidth() / 2));
        }
        return;
      }
      (corners[0].getX() >= corners[1].getX() ? corners[1] : corners[0]).getX();
      (corners[0].getX() >= corners[1].getX() ? corners[0] : corners[1]).getX();
      // For rotations from 45 to 89 and from 225 to 269 the title is offset to the left of the
      // corner midpoint by its width plus radialOffset; all other tilted cases offset it to the
      // right.
      if (chart.getRotationDegrees() >= 45 && chart.getRotationDegrees() < 90 || chart.getRotationDegrees() >= 225 && chart.getRotationDegrees() < 270) {
        axis.getTitle().getLabelLayout().bounds.setX((int) (Math.abs(corners[0].getX() + corners[1].getX()) / 2.0f - axis.getTitle().getLabelLayout().bounds.getWidth() - radialOffset(chart, first)));
      } else {
        axis.getTitle().getLabelLayout().bounds.setX((int) (Math.abs(corners[0].getX() + corners[1].getX()) / 2.0f + radialOffset(chart, first)));
      }
      axis.getTitle().getLabelLayout().bounds.setY((int) (Math.abs(corners[0].getY() + corners[1].getY()) / 2.0f));
    }
  }

  /**
   * Drawing always lays out first, so every draw recomputes the layout from the chart's current
   * state. Draw order sets what covers what: the floor outline and series, then the axes, then the
   * axis and chart titles, then the legend, and the fill-layer table last.
   */
  static void drawLabels(AutoFitTextItem chart) {
    layoutLabels(chart);
    Canvas canvas = chart.getCanvas();
    AxisModel model = chart.getChildList();
    if (chart.getChildList().getCount() != 0 && ListOps.normalizeCount(chart.getChildList().getEntries()) != 0) {
      boolean bAxisFlag = ListOps.isHorizontalType(chart.getShapeType());
      chart.getSecondaryFrame().isEmpty();
      int pointCount = chart.getChildList().getMaxPointCount();
      // scale uses the plot's horizontal span and xScale its vertical span, both from the
      // left-edge handle; most renderers take xScale, and only the clustered bars take scale.
      float scale = ListOps.computeScale(chart.getLeftEdgeHandle(), chart.getSymbol().getLeft(), chart.getSymbol().getWidth(), bAxisFlag);
      double slice = chart.getLeftEdgeHandle().getCrossesAt();
      float xScale = ListOps.computeScale(chart.getLeftEdgeHandle(), chart.getSymbol().getBottom() - chart.getSymbol().getHeight(), chart.getSymbol().getHeight(), bAxisFlag);
      // The top handle is scaled twice, against the vertical span and then the horizontal one, so
      // the second call runs on whatever the first left.
      ListOps.applyScale(chart.getHandleTop(), chart.getSymbol().getBottom() - chart.getSymbol().getHeight(), chart.getSymbol().getHeight(), bAxisFlag, chart.getChildList());
      ListOps.applyScale(chart.getHandleTop(), chart.getSymbol().getLeft(), chart.getSymbol().getWidth(), bAxisFlag, chart.getChildList());
      PlotSeries firstCell = chart.getChildList().getSeries().get(0);
      // The first series decides whether the secondary frame lays itself out or is laid out
      // through PlotFrameLayout, before its bounds are read.
      if (firstCell.usesAutoFrame()) {
        chart.getSecondaryFrame().layout();
      } else {
        PlotFrameLayout.layout(canvas, chart.getSecondaryFrame());
      }
      // This reference to the frame's bounds is taken after the frame layout and is later handed
      // to the category axis drawing.
      Bounds frameBounds = chart.getSecondaryFrame().bounds;
      // For each index i, the node of axis i and the nodes of its points, counted through series
      // i, are given the frame's width and height.
      for (int i = 0; i < model.getCount(); i++) {
        Node3 nodeA = model.getAxis(i).getNode();
        nodeA.getFrame().setWidth(chart.getSecondaryFrame().bounds.getWidth());
        nodeA.getFrame().setHeight(chart.getSecondaryFrame().bounds.getHeight());
        for (int j = 0; j < model.getSeriesAt(i).getPoints().getCount(); j++) {
          Node3 nodeB = model.getAxis(i).getPoints().getPoint(j).getNode();
          nodeB.getFrame().setWidth(chart.getSecondaryFrame().bounds.getWidth());
          nodeB.getFrame().setHeight(chart.getSecondaryFrame().bounds.getHeight());
        }
      }
      SymbolPlacer.drawFeatureOutline(canvas, chart, bAxisFlag);
      // Series are drawn only into a non-empty frame. The shape type picks the renderer, mostly in
      // groups of four types sharing one; types 4 and 5 share the percent bands with the last flag
      // false and true, and types not listed draw no series here.
      if (!chart.getSecondaryFrame().isEmpty()) {
        switch (chart.getShapeType()) {
          case 3:
            SeriesLayout2.drawStackedBandsIndexed(canvas, chart, xScale, slice, pointCount);
            break;
          case 4:
            SeriesLayout2.drawPercentBands(canvas, chart, xScale, slice, pointCount, false);
            break;
          case 5:
            SeriesLayout2.drawPercentBands(canvas, chart, xScale, slice, pointCount, true);
            break;
          case 43:
            BarLayout.layoutGrid(canvas, chart, xScale, slice, pointCount);
            break;
          case 45:
          case 48:
            Pie3DLayout.drawPlot(canvas, chart);
            break;
          case 9:
          case 24:
          case 31:
          case 53:
            ChartBarRenderer.drawClusteredBars(canvas, chart, scale, slice, pointCount);
            break;
          case 10:
          case 25:
          case 32:
          case 54:
            ChartBarRenderer.drawBarSeries(canvas, chart, slice, pointCount);
            break;
          case 11:
          case 26:
          case 33:
          case 55:
            ChartBarRenderer.drawPercentSeries(canvas, chart, slice, pointCount);
            break;
          case 17:
          case 27:
          case 34:
          case 56:
            BarLayout.layoutLabelsByAngle(canvas, chart, xScale, slice, pointCount);
            break;
          case 18:
          case 21:
          case 28:
          case 50:
            BarLayout.layoutBars(canvas, chart, xScale, slice, pointCount);
            break;
          case 19:
          case 22:
          case 29:
          case 51:
            BarLayout.layoutStackedBars(canvas, chart, slice, pointCount);
            break;
          case 20:
          case 23:
          case 30:
          case 52:
            BarLayout.layoutLabels(canvas, chart, slice, pointCount);
            break;
          default:
            break;
        }
      }
      boolean managerStyled = chart.getFrameView().getFillPaint().getMode() != 0;
      GraphicsState savedState = null;
      boolean stateSaved = true;
      GraphicsState seriesLayer;
      boolean layer;
      // If both the chart frame and the plot frame have a fill and the canvas is not already in
      // mode 4, the state is saved, the mode is switched, and the state is restored after the
      // axes. In every other case the restore is skipped.
      if (managerStyled && chart.getSecondaryFrame().getFillPaint().getMode() != 0 && chart.getCanvas().getMode() != 4) {
        seriesLayer = chart.getCanvas().getState();
        chart.getCanvas().setMode(4, false);
        layer = true;
      } else {
        seriesLayer = null;
        layer = false;
      }
      // A horizontal chart swaps the drawing calls: the value handle draws ticks and the category
      // handle draws labels, and the other way round otherwise.
      if (chart.getLeftEdgeHandle().isVisible()) {
        Axis valueAxis = chart.getLeftEdgeHandle();
        if (bAxisFlag) {
          IndexUtil.drawAxisTicks(canvas, valueAxis);
        } else {
          AxisLabelLayout.drawAxisLabels(canvas, valueAxis);
        }
      }
      if (chart.getHandleTop().isVisible()) {
        Axis categoryAxis = chart.getHandleTop();
        if (bAxisFlag) {
          IndexUtil.drawLabels(canvas, categoryAxis, pointCount, frameBounds);
        } else {
          IndexUtil.drawTicks(canvas, categoryAxis, pointCount, frameBounds, bAxisFlag);
        }
      }
      if (chart.getRotationHandle().isVisible()) {
        AxisLabelLayout.drawCategoryAxisAlongLine(canvas, chart.getRotationHandle());
      }
      if (chart.getFrameView().getFillPaint().getMode() != 0 && chart.getSecondaryFrame().getFillPaint().getMode() != 0 && layer) {
        chart.getCanvas().setState(seriesLayer);
      }
      // The titles are drawn after the state restore, so they use the canvas mode that was in
      // force before the axes.
      if (chart.getLeftEdgeHandle().getTitle().isVisible() && chart.getLeftEdgeHandle().isVisible()) {
        applyLabelLayout(chart, canvas, chart.getLeftEdgeHandle());
      }
      if (chart.getHandleTop().getTitle().isVisible() && chart.getHandleTop().isVisible()) {
        applyLabelLayout(chart, canvas, chart.getHandleTop());
      }
      if (chart.getRotationHandle().getTitle().isVisible() && chart.getRotationHandle().isVisible()) {
        applyLabelLayout(chart, canvas, chart.getRotationHandle());
      }
      if (chart.getShadowLayer().isVisible()) {
        PlotSync.drawFrame(chart, chart.getShadowLayer());
      }
      // The legend repeats the same save, switch to mode 4 and restore pattern as the axes, with
      // its own saved flag.
      if (chart.isSelected()) {
        GraphicsState saveAxis;
        boolean saved;
        if (chart.getFrameView().getFillPaint().getMode() != 0 && chart.getSecondaryFrame().getFillPaint().getMode() != 0 && chart.getCanvas().getMode() != 4) {
          saveAxis = chart.getCanvas().getState();
          chart.getCanvas().setMode(4, false);
          saved = true;
        } else {
          saveAxis = null;
          saved = false;
        }
        LabelMeasurer.drawLabels(canvas, chart.getDragState(), bAxisFlag);
        if (chart.getFrameView().getFillPaint().getMode() != 0 && chart.getSecondaryFrame().getFillPaint().getMode() != 0 && saved) {
          chart.getCanvas().setState(saveAxis);
        }
      }
      // The fill layer is drawn last, over everything else. stateSaved false means the state was
      // not saved, so it must not be restored.
      if (chart.isFillLayerVisible()) {
        if (chart.getFrameView().getFillPaint().getMode() != 0 && chart.getFillLayer().getFormat().getFillPaint().getMode() != 0 && chart.getCanvas().getMode() != 4) {
          savedState = chart.getCanvas().getState();
          chart.getCanvas().setMode(4, false);
        } else {
          stateSaved = false;
        }
        // Types 48 and 45, and charts whose fill layer was marked fitted during layout, draw table
        // rows; all others draw the full table body.
        if (chart.getShapeType() != 48 && chart.getShapeType() != 45 && !chart.getFillLayer().fitted) {
          TableLayout.drawTableBody(canvas, chart.getFillLayer(), bAxisFlag, firstCell);
        } else {
          TableLayout.drawTableRows(canvas, chart.getFillLayer(), firstCell);
        }
        if (chart.getFrameView().getFillPaint().getMode() != 0 && chart.getFillLayer().getFormat().getFillPaint().getMode() != 0 && stateSaved) {
          chart.getCanvas().setState(savedState);
        }
      }
    }
  }

  // Corners of the rotated plot floor, reordered for label placement.
  static Point[] computeLabelCorners(AutoFitTextItem chart) {
    // The floor is built around the plot's bottom centre. The along-edge length dx and the depth
    // dy swap outside quadrants 0, 3, 4, 7 and 8, skew is the depth times the sine of the folded
    // angle, and lift is the depth times the sine of the handle size.
    Point center = new Point(chart.getSymbol().getCenterX(), chart.getSymbol().getBottom());
    int angle = chart.getRotationDegrees() % 90;
    if (angle >= 45) {
      angle = 90 - angle;
    }
    int quadrant = chart.getRotationDegrees() / 45;
    float dx;
    float dy;
    if (quadrant != 0 && quadrant != 3 && quadrant != 4 && quadrant != 7 && quadrant != 8) {
      dx = chart.getSymbol().getDepth();
      dy = chart.getSymbol().getWidth();
    } else {
      dx = chart.getSymbol().getWidth();
      dy = chart.getSymbol().getDepth();
    }
    // For example, width 200, depth 50, rotation 30 and handle size 20 give skew 25 and lift about
    // 17.1; with centre x 300 and bottom 400, points 0 to 3 fall at x 187.5, 387.5, 412.5 and
    // 212.5, the first two at y about 408.6 and the back two at about 391.4.
    float skew = (float) Math.sin(angle * 3.141592653589793d / 180.0d) * dy;
    float lift = dy * (float) Math.sin(chart.getHandleSize() * 3.141592653589793d / 180.0d);
    Point[] fillP = new Point[4];
    Point[] result = new Point[4];
    MathUtil3.fillPoints(fillP);
    MathUtil3.fillPoints(result);
    // Each quadrant starts from a different corner and steps along dx, skew and lift with its own
    // signs. The reorder makes the first two results share a Y in quadrants 0, 3, 4, 7 and 8, and
    // differ by lift in the others. Callers test exactly that to choose between centring and
    // offsetting titles. Any other quadrant returns the points just as fillPoints left them.
    switch (quadrant) {
      case 0:
      case 8:
        fillP[0].setX(center.getX() - (dx + skew) / 2.0f);
        fillP[1].setX(fillP[0].getX() + dx);
        fillP[2].setX(fillP[1].getX() + skew);
        fillP[3].setX(fillP[0].getX() + skew);
        fillP[0].setY(center.getY() + lift / 2.0f);
        fillP[1].setY(fillP[0].getY());
        fillP[2].setY(fillP[1].getY() - lift);
        fillP[3].setY(fillP[2].getY());
        result[0] = fillP[0];
        result[1] = fillP[1];
        result[2] = fillP[3];
        result[3] = fillP[2];
        break;
      case 1:
        fillP[0].setX(center.getX() - (dx + skew) / 2.0f);
        fillP[1].setX(fillP[0].getX() + skew);
        fillP[2].setX(fillP[1].getX() + dx);
        fillP[3].setX(fillP[0].getX() + dx);
        fillP[0].setY(center.getY() - lift / 2.0f);
        fillP[1].setY(fillP[0].getY() + lift);
        fillP[2].setY(fillP[1].getY());
        fillP[3].setY(fillP[0].getY());
        result[0] = fillP[0];
        result[1] = fillP[1];
        result[2] = fillP[3];
        result[3] = fillP[2];
        break;
      case 2:
        fillP[1].setX(center.getX() - (dx + skew) / 2.0f);
        fillP[0].setX(fillP[1].getX() + skew);
        fillP[2].setX(fillP[1].getX() + dx);
        fillP[3].setX(fillP[0].getX() + dx);
        fillP[0].setY(center.getY() - lift / 2.0f);
        fillP[1].setY(fillP[0].getY() + lift);
        fillP[2].setY(fillP[1].getY());
        fillP[3].setY(fillP[0].getY());
        result[0] = fillP[3];
        result[1] = fillP[2];
        result[2] = fillP[0];
        result[3] = fillP[1];
        break;
      case 3:
        fillP[1].setX(center.getX() - (dx + skew) / 2.0f);
        fillP[0].setX(fillP[1].getX() + dx);
        fillP[2].setX(fillP[1].getX() + skew);
        fillP[3].setX(fillP[2].getX() + dx);
        fillP[0].setY(center.getY() - lift / 2.0f);
        fillP[1].setY(fillP[0].getY());
        fillP[2].setY(fillP[1].getY() + lift);
        fillP[3].setY(fillP[2].getY());
        result[0] = fillP[3];
        result[1] = fillP[2];
        result[2] = fillP[0];
        result[3] = fillP[1];
        break;
      case 4:
        fillP[0].setX(center.getX() + (dx + skew) / 2.0f);
        fillP[1].setX(fillP[0].getX() - dx);
        fillP[2].setX(fillP[1].getX() - skew);
        fillP[3].setX(fillP[2].getX() + dx);
        fillP[0].setY(center.getY() - lift / 2.0f);
        fillP[1].setY(fillP[0].getY());
        fillP[2].setY(fillP[1].getY() + lift);
        fillP[3].setY(fillP[2].getY());
        result[0] = fillP[3];
        result[1] = fillP[2];
        result[2] = fillP[0];
        result[3] = fillP[1];
        break;
      case 5:
        fillP[0].setX(center.getX() + (dx + skew) / 2.0f);
        fillP[1].setX(fillP[0].getX() - skew);
        fillP[2].setX(fillP[1].getX() - dx);
        fillP[3].setX(fillP[0].getX() - dx);
        fillP[0].setY(center.getY() + lift / 2.0f);
        fillP[1].setY(fillP[0].getY() - lift);
        fillP[2].setY(fillP[1].getY());
        fillP[3].setY(fillP[0].getY());
        result[0] = fillP[3];
        result[1] = fillP[2];
        result[2] = fillP[0];
        result[3] = fillP[1];
        break;
      case 6:
        fillP[1].setX(center.getX() + (dx + skew) / 2.0f);
        fillP[0].setX(fillP[1].getX() - skew);
        fillP[2].setX(fillP[1].getX() - dx);
        fillP[3].setX(fillP[0].getX() - dx);
        fillP[0].setY(center.getY() + lift / 2.0f);
        fillP[1].setY(fillP[0].getY() - lift);
        fillP[2].setY(fillP[1].getY());
        fillP[3].setY(fillP[0].getY());
        result[0] = fillP[0];
        result[1] = fillP[1];
        result[2] = fillP[3];
        result[3] = fillP[2];
        break;
      case 7:
        fillP[1].setX(center.getX() + (dx + skew) / 2.0f);
        fillP[0].setX(fillP[1].getX() - dx);
        fillP[2].setX(fillP[1].getX() - skew);
        fillP[3].setX(fillP[2].getX() - dx);
        fillP[0].setY(center.getY() + lift / 2.0f);
        fillP[1].setY(fillP[0].getY());
        fillP[2].setY(fillP[1].getY() - lift);
        fillP[3].setY(fillP[2].getY());
        result[0] = fillP[0];
        result[1] = fillP[1];
        result[2] = fillP[3];
        result[3] = fillP[2];
        break;
      default:
        break;
    }
    return result;
  }

  // The two corners of the rotated plot floor along its depth edge.
  static Point[] computeLabelEdges(AutoFitTextItem chart) {
    // Uses the same floor geometry as computeLabelCorners, but returns only two points: points 1
    // and 2 for quadrants 0 to 3, and points 0 and 3 for 4 to 7.
    Point center = new Point(chart.getSymbol().getCenterX(), chart.getSymbol().getBottom());
    int angle = chart.getRotationDegrees() % 90;
    if (angle >= 45) {
      angle = 90 - angle;
    }
    int quadrant = chart.getRotationDegrees() / 45;
    float dx;
    float dy;
    if (quadrant != 0 && quadrant != 3 && quadrant != 4 && quadrant != 7 && quadrant != 8) {
      dx = chart.getSymbol().getDepth();
      dy = chart.getSymbol().getWidth();
    } else {
      dx = chart.getSymbol().getWidth();
      dy = chart.getSymbol().getDepth();
    }
    float skew = (float) Math.sin(angle * 3.141592653589793d / 180.0d) * dy;
    float lift = dy * (float) Math.sin(chart.getHandleSize() * 3.141592653589793d / 180.0d);
    Point[] points = new Point[4];
    Point[] ll = new Point[2];
    MathUtil3.fillPoints(points);
    MathUtil3.fillPoints(ll);
    // Here the returned pair shares a Y in quadrants 1, 2, 5 and 6 and differs by lift in 0, 3, 4,
    // 7 and 8, the opposite of computeLabelCorners. The rotation title code relies on this to
    // centre itself only in the steep quadrants.
    switch (quadrant) {
      case 0:
      case 8:
        points[0].setX(center.getX() - (dx + skew) / 2.0f);
        points[1].setX(points[0].getX() + dx);
        points[2].setX(points[1].getX() + skew);
        points[3].setX(points[0].getX() + skew);
        points[0].setY(center.getY() + lift / 2.0f);
        points[1].setY(points[0].getY());
        points[2].setY(points[1].getY() - lift);
        points[3].setY(points[2].getY());
        ll[0] = points[1];
        ll[1] = points[2];
        break;
      case 1:
        points[0].setX(center.getX() - (dx + skew) / 2.0f);
        points[1].setX(points[0].getX() + skew);
        points[2].setX(points[1].getX() + dx);
        points[3].setX(points[0].getX() + dx);
        points[0].setY(center.getY() - lift / 2.0f);
        points[1].setY(points[0].getY() + lift);
        points[2].setY(points[1].getY());
        points[3].setY(points[0].getY());
        ll[0] = points[1];
        ll[1] = points[2];
        break;
      case 2:
        points[1].setX(center.getX() - (dx + skew) / 2.0f);
        points[0].setX(points[1].getX() + skew);
        points[2].setX(points[1].getX() + dx);
        points[3].setX(points[0].getX() + dx);
        points[0].setY(center.getY() - lift / 2.0f);
        points[1].setY(points[0].getY() + lift);
        points[2].setY(points[1].getY());
        points[3].setY(points[0].getY());
        ll[0] = points[1];
        ll[1] = points[2];
        break;
      case 3:
        points[1].setX(center.getX() - (dx + skew) / 2.0f);
        points[0].setX(points[1].getX() + dx);
        points[2].setX(points[1].getX() + skew);
        points[3].setX(points[2].getX() + dx);
        points[0].setY(center.getY() - lift / 2.0f);
        points[1].setY(points[0].getY());
        points[2].setY(points[1].getY() + lift);
        points[3].setY(points[2].getY());
        ll[0] = points[1];
        ll[1] = points[2];
        break;
      case 4:
        points[0].setX(center.getX() + (dx + skew) / 2.0f);
        points[1].setX(points[0].getX() - dx);
        points[2].setX(points[1].getX() - skew);
        points[3].setX(points[2].getX() + dx);
        points[0].setY(center.getY() - lift / 2.0f);
        points[1].setY(points[0].getY());
        points[2].setY(points[1].getY() + lift);
        points[3].setY(points[2].getY());
        ll[0] = points[0];
        ll[1] = points[3];
        break;
      case 5:
        points[0].setX(center.getX() + (dx + skew) / 2.0f);
        points[1].setX(points[0].getX() - skew);
        points[2].setX(points[1].getX() - dx);
        points[3].setX(points[0].getX() - dx);
        points[0].setY(center.getY() + lift / 2.0f);
        points[1].setY(points[0].getY() - lift);
        points[2].setY(points[1].getY());
        points[3].setY(points[0].getY());
        ll[0] = points[0];
        ll[1] = points[3];
        break;
      case 6:
        points[1].setX(center.getX() + (dx + skew) / 2.0f);
        points[0].setX(points[1].getX() - skew);
        points[2].setX(points[1].getX() - dx);
        points[3].setX(points[0].getX() - dx);
        points[0].setY(center.getY() + lift / 2.0f);
        points[1].setY(points[0].getY() - lift);
        points[2].setY(points[1].getY());
        points[3].setY(points[0].getY());
        ll[0] = points[0];
        ll[1] = points[3];
        break;
      case 7:
        points[1].setX(center.getX() + (dx + skew) / 2.0f);
        points[0].setX(points[1].getX() - dx);
        points[2].setX(points[1].getX() - skew);
        points[3].setX(points[2].getX() - dx);
        points[0].setY(center.getY() + lift / 2.0f);
        points[1].setY(points[0].getY());
        points[2].setY(points[1].getY() - lift);
        points[3].setY(points[2].getY());
        ll[0] = points[0];
        ll[1] = points[3];
        break;
      default:
        break;
    }
    return ll;
  }

  // The corner of the rotated plot floor that anchors axis labels.
  static Point computeLabelAnchor(AutoFitTextItem chart) {
    // Uses the same floor geometry, returning one corner per quadrant. The layout compares this
    // corner with the plot centre to decide which side the value labels and titles go on. A
    // quadrant outside 0 to 8 returns the origin point.
    Point center = new Point(chart.getSymbol().getCenterX(), chart.getSymbol().getBottom());
    int angle = chart.getRotationDegrees() % 90;
    if (angle >= 45) {
      angle = 90 - angle;
    }
    int quadrant = chart.getRotationDegrees() / 45;
    float dx;
    float dy;
    if (quadrant != 0 && quadrant != 3 && quadrant != 4 && quadrant != 7 && quadrant != 8) {
      dx = chart.getSymbol().getDepth();
      dy = chart.getSymbol().getWidth();
    } else {
      dx = chart.getSymbol().getWidth();
      dy = chart.getSymbol().getDepth();
    }
    float skew = (float) Math.sin(angle * 3.141592653589793d / 180.0d) * dy;
    float lift = dy * (float) Math.sin(chart.getHandleSize() * 3.141592653589793d / 180.0d);
    Point[] points = new Point[4];
    Point ll = Point.origin();
    MathUtil3.fillPoints(points);
    switch (quadrant) {
      case 0:
      case 8:
        points[0].setX(center.getX() - (dx + skew) / 2.0f);
        points[1].setX(points[0].getX() + dx);
        points[2].setX(points[1].getX() + skew);
        points[3].setX(points[0].getX() + skew);
        points[0].setY(center.getY() + lift / 2.0f);
        points[1].setY(points[0].getY());
        points[2].setY(points[1].getY() - lift);
        points[3].setY(points[2].getY());
        ll = points[0];
        break;
      case 1:
        points[0].setX(center.getX() - (dx + skew) / 2.0f);
        points[1].setX(points[0].getX() + skew);
        points[2].setX(points[1].getX() + dx);
        points[3].setX(points[0].getX() + dx);
        points[0].setY(center.getY() - lift / 2.0f);
        points[1].setY(points[0].getY() + lift);
        points[2].setY(points[1].getY());
        points[3].setY(points[0].getY());
        ll = points[2];
        break;
      case 2:
        points[1].setX(center.getX() - (dx + skew) / 2.0f);
        points[0].setX(points[1].getX() + skew);
        points[2].setX(points[1].getX() + dx);
        points[3].setX(points[0].getX() + dx);
        points[0].setY(center.getY() - lift / 2.0f);
        points[1].setY(points[0].getY() + lift);
        points[2].setY(points[1].getY());
        points[3].setY(points[0].getY());
        ll = points[1];
        break;
      case 3:
        points[1].setX(center.getX() - (dx + skew) / 2.0f);
        points[0].setX(points[1].getX() + dx);
        points[2].setX(points[1].getX() + skew);
        points[3].setX(points[2].getX() + dx);
        points[0].setY(center.getY() - lift / 2.0f);
        points[1].setY(points[0].getY());
        points[2].setY(points[1].getY() + lift);
        points[3].setY(points[2].getY());
        ll = points[3];
        break;
      case 4:
        points[0].setX(center.getX() + (dx + skew) / 2.0f);
        points[1].setX(points[0].getX() - dx);
        points[2].setX(points[1].getX() - skew);
        points[3].setX(points[2].getX() + dx);
        points[0].setY(center.getY() - lift / 2.0f);
        points[1].setY(points[0].getY());
        points[2].setY(points[1].getY() + lift);
        points[3].setY(points[2].getY());
        ll = points[2];
        break;
      case 5:
        points[0].setX(center.getX() + (dx + skew) / 2.0f);
        points[1].setX(points[0].getX() - skew);
        points[2].setX(points[1].getX() - dx);
        points[3].setX(points[0].getX() - dx);
        points[0].setY(center.getY() + lift / 2.0f);
        points[1].setY(points[0].getY() - lift);
        points[2].setY(points[1].getY());
        points[3].setY(points[0].getY());
        ll = points[0];
        break;
      case 6:
        points[1].setX(center.getX() + (dx + skew) / 2.0f);
        points[0].setX(points[1].getX() - skew);
        points[2].setX(points[1].getX() - dx);
        points[3].setX(points[0].getX() - dx);
        points[0].setY(center.getY() + lift / 2.0f);
        points[1].setY(points[0].getY() - lift);
        points[2].setY(points[1].getY());
        points[3].setY(points[0].getY());
        ll = points[3];
        break;
      case 7:
        points[1].setX(center.getX() + (dx + skew) / 2.0f);
        points[0].setX(points[1].getX() - dx);
        points[2].setX(points[1].getX() - skew);
        points[3].setX(points[2].getX() - dx);
        points[0].setY(center.getY() + lift / 2.0f);
        points[1].setY(points[0].getY());
        points[2].setY(points[1].getY() - lift);
        points[3].setY(points[2].getY());
        ll = points[1];
        break;
      default:
        break;
    }
    return ll;
  }

  /**
   * Only shape types 45 and 48 are changed here. Every custom-coloured series gets varied colours,
   * the top and left-edge handles are hidden with their titles and format values cleared, and the
   * handle size is held to 1..90.
   */
  private static void prepareLabels(AutoFitTextItem chart) {
    int shapeType = chart.getShapeType();
    if (shapeType == 45 || shapeType == 48) {
      // The axis changes sit inside the series loop, so they repeat once per series, and a chart
      // with no series keeps its axes unchanged.
      for (PlotSeries cell : chart.getChildList()) {
        if (cell.isCustomColored()) {
          cell.setVaryColors(true);
        }
        chart.setGridVisible(false);
        chart.getHandleTop().setVisible(false);
        chart.getHandleTop().getTitle().setText("");
        chart.getLeftEdgeHandle().setVisible(false);
        chart.getLeftEdgeHandle().getTitle().setText("");
        chart.getHandleTop().getPrimaryFormatOs().setValue(0);
        chart.getHandleTop().getSecondaryFormatOs().setValue(0);
        chart.getLeftEdgeHandle().getPrimaryFormatOs().setValue(0);
        chart.getLeftEdgeHandle().getSecondaryFormatOs().setValue(0);
      }
      if (chart.getHandleSize() < 1) {
        chart.setHandleSize(1);
      }
      if (chart.getHandleSize() > 90) {
        chart.setHandleSize(90);
      }
    }
  }

  /**
   * Turns the series into a category scale on the rotation axis, one label per series.
   */
  private static void centerLabelGroup(AutoFitTextItem chart) {
    Axis axis = chart.getRotationHandle();
    // Series names become the rotation axis labels, one step per series. For example, 4 series
    // give the range 0..4, and a tick mark interval of 1 gives a minor step of 0.5.
    ArrayList axisLabels = chart.getRotationHandle().children;
    List series = chart.getChildList().getSeries();
    for (int i = 0; i < series.size(); i++) {
      // Labels are appended to the list the axis already holds, since nothing here clears it
      // first.
      CollectionUtils.ListUtil.append(axisLabels, ((PlotSeries) series.get(i)).getSeriesName());
    }
    axis.setTickValue(0.0d);
    axis.setMaximum((double) series.size());
    axis.setMajorUnit((double) axis.getHeight());
    axis.setSpacing(axis.getMajorStep() / 2.0d);
  }

  /**
   * Shape types 4 and 5, which draw through the percent bands renderer, get an inner size of 20;
   * every other type keeps its inner size.
   */
  private static void applyLabelStyle(AutoFitTextItem chart) {
    if (chart.getShapeType() == 4 || chart.getShapeType() == 5) {
      chart.setInnerSize(20);
    }
  }
}
