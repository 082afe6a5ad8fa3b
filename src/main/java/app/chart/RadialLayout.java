/*
 * Plots one series on a radar-style circle. Each visible point sits at an angle that steps
 * clockwise from the top, at a distance from the centre proportional to its value between the axis
 * minimum and maximum. computeLabels draws the markers, then either lines between the points or,
 * for chart type 59, a filled and outlined polygon. It returns one record per visible point:
 * series index, point index, label position, axis settings and radius. drawLabels unpacks those
 * records field by field to place the labels.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.image.codec.Brush;
import java.util.ArrayList;
import java.util.List;

final class RadialLayout {
   static ArrayList computeLabels(Canvas cvs, PlotSeries chart, Bounds contentRect, int n) {
      AutoFitTextItem textItem = chart.getTextItem();
      Axis labelCfg;
      Axis valueAxis;
      // Axis group 1 uses the primary axes; any other value uses the secondary ones.
      if (chart.getAxisGroup() == 1) {
         labelCfg = textItem.getCategoryAxis();
         valueAxis = textItem.getPrimaryValueAxis();
      } else {
         labelCfg = textItem.getSecondaryCategoryAxis();
         valueAxis = textItem.getSecondaryValueAxis();
      }

      // The bounds go through the same log conversion as the values, so distances compare on one
      // scale.
      double maxValue = valueAxis.isLogScale() ? MathUtil3.toLogScale(valueAxis.getMaximum()) : valueAxis.getMaximum();
      double minValue = valueAxis.isLogScale() ? MathUtil3.toLogScale(valueAxis.getMin()) : valueAxis.getMin();

      AxisModel axis = textItem.getChildList();
      axis.getCount();
      ArrayList labelRecords = new ArrayList();
      double centerX = contentRect.getX() + contentRect.getWidth() / 2.0D;
      double centerY = contentRect.getY() + contentRect.getHeight() / 2.0D;
      // The radius comes from the width alone; the height is used only to find the centre.
      double radius = contentRect.getWidth() / 2;
      int seriesIdx = chart.getSeriesIndex();
      ArrayList radialPoints = new ArrayList();
      ArrayList pointIndices = new ArrayList();
      ArrayList polygonPoints = new ArrayList();
      // With n = 4 the step is 90 degrees, so the points fall at the top, right, bottom and left.
      double stepRad = 6.283185307179586D / n;
      CellGroup categories = chart.getCells();
      // Points go clockwise, starting at the top.
      double angle = 1.5707963267948966D;

      for (int i = 0; i < n; ++i) {
         DataPoint dp = categories.getCell(i);
         if (dp != null && !dp.isEmpty() && !dp.isHidden()) {
            // Example: with minimum 0, maximum 100, value 50 and radius 80, the point lies 40
            // units from the centre.
            double len = Math.abs((valueAxis.isLogScale() ? MathUtil3.toLogScale(dp.getValue()) : dp.getValue()) - minValue) * radius / (maxValue - minValue);
            double dx = Math.cos(angle) * len;
            double dy = Math.sin(angle) * len;
            float px = (float)(centerX + dx);
            // Subtracting dy puts positive sine values above the centre, because y grows downward
            // on the canvas.
            float py = (float)(centerY - dy);
            Point pt = new Point(px, py);
            ListUtil.add(radialPoints, pt);
            ListUtil.add(pointIndices, Integer.valueOf(i));
            ListUtil.add(polygonPoints, pt);
            TableLayout.drawShape(cvs, px, py, chart.getMarker(), chart.getMarker().getSize(), false);
            dp.setBounds(new Rect(px, py, 0.0F, 0.0F));
            Size2 label = LabelFactory.measureLabel(cvs, labelCfg, axis, seriesIdx, i, (int)radius);
            // Pushes the label outward past the point by half the label's width plus half its
            // height.
            double offset = len + label.getWidth() / 2.0F + label.getHeight() / 2.0F;
            double labelX = centerX + Math.cos(angle) * offset;
            double labelY = centerY - offset * Math.sin(angle);
            ListUtil.add(labelRecords, (Object)(new Object[]{Integer.valueOf(seriesIdx), Integer.valueOf(i), new Point((float)labelX, (float)labelY), labelCfg, Double.valueOf(radius)}));
         } else {
            ListUtil.add(radialPoints, (Object)null);
            ListUtil.add(pointIndices, Integer.valueOf(i));
            ListUtil.add(polygonPoints, new Point((float)centerX, (float)centerY));
         }

         // After the last point, repeat the first one to close the line.
         if (i == n - 1) {
            DataPoint first = categories.getCell(0);
            if (first != null && !first.isEmpty() && !first.isHidden()) {
               double lengthScale = Math.abs((valueAxis.isLogScale() ? MathUtil3.toLogScale(first.getValue()) : first.getValue()) - minValue) * radius / (maxValue - minValue);
               double fx = centerX + Math.cos(1.5707963267948966D) * lengthScale;
               double fy = lengthScale * Math.sin(1.5707963267948966D);
               ListUtil.add(radialPoints, new Point((float)fx, (float)(centerY - fy)));
            } else {
               ListUtil.add(radialPoints, (Object)null);
            }

            // The closing entry repeats index n - 1 rather than 0.
            ListUtil.add(pointIndices, Integer.valueOf(i));
         }

         angle -= stepRad;
      }

      Brush brush;
      // Chart type 59 is drawn as a filled polygon; every other type gets connecting lines with a
      // brush that is released afterwards.
      if (chart.getChartType() != 59) {
         brush = LineDrawer.createBrush(chart.getLineFormat());
         BarLayout.drawConnectors(cvs, chart, radialPoints, pointIndices, brush, contentRect);
         brush.release();
      } else {
         drawOutline(cvs, polygonPoints, chart);
      }

      return labelRecords;
   }

   static void drawLabels(Canvas cvs, AutoFitTextItem textItem, ArrayList labelDefs) {
      for (int i = 0; i < labelDefs.size(); ++i) {
         Object[] def = (Object[])labelDefs.get(i);
         int seriesIdx = (Integer)def[0];
         int ptIdx = (Integer)def[1];
         Point pt = (Point)def[2];
         Axis settings = (Axis)def[3];
         // The radius was boxed as a Double and is cut to an int before placement.
         double radius = NumberParser.toDouble(def[4]);
         BarLayout.placeLabelAtPoint(cvs, settings, seriesIdx, ptIdx, pt, (int) radius);
      }
   }

   private static void drawOutline(Canvas cvs, List points, PlotSeries chart) {
      Point[] pts = new Point[points.size()];
      MathUtil3.initPoints(pts);

      Rect bounds;
      for (int i = 0; i < points.size(); ++i) {
         Point pt = (Point)points.get(i);
         pts[i] = pt;
         // Gives each cell with a matching index zero-size bounds at its vertex, so the cell
         // records where it was drawn.
         DataPoint cell = chart.getCells().getCell(i);
         if (cell != null) {
            bounds = new Rect(pt.getX(), pt.getY(), 0.0F, 0.0F);
            cell.setBounds(bounds);
         }
      }

      bounds = SeriesLayout2.computeBounds(pts);
      ClipPainter clip = GeometryFactory.createPainter(chart.getFill(), bounds);

      // The clip painter is disposed even if the fill throws; the outline is then stroked over the
      // fill.
      try {
         cvs.fillPolygon(clip, pts);
      } finally {
         if (clip != null) {
            clip.dispose();
         }

      }

      Brush brush = LineDrawer.createBrush(chart.getLineFormat());
      cvs.drawPolygon(brush, pts);
      brush.release();
   }
}
