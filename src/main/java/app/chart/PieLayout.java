/*
 * Places one point per cell at equal angles around the centre of a bounding rectangle, with its
 * distance from the centre scaled from the cell's value. computePoints builds the point lists and
 * label entries, then either draws the series or, in state 59, fills a polygon through
 * updateLayout. renderLabels later draws the entries that computePoints returned.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import java.util.ArrayList;
import java.util.List;

final class PieLayout {

    static ArrayList computePoints(Canvas canvas,
                                   RenderOptions oCtx, Bounds rect, int hasMoreCells) {
        ChartModel pg = oCtx.getContext();
        ChartAxis axis;
        ChartAxis valueAxis;
        // Repeat 1 picks the first axis pair; the first axis feeds the label sizes and the second
        // scales the radius.
        if (oCtx.getRepeat() == 1) {
            axis = pg.getFooterHeader();
            valueAxis = pg.getSideBar();
        } else {
            axis = pg.getFooterBar();
            valueAxis = pg.getFootnoteBar();
        }
        CellList2 sdx = pg.getBorderBar();
        sdx.getCount();
        ArrayList r = new ArrayList();
        double centerX = rect.getX() + (rect.getWidth() / 2.0d);
        double centerY = rect.getY() + (rect.getHeight() / 2.0d);
        double r0 = (double) (rect.getWidth() / 2);
        int docIndex = oCtx.getParentIndex();
        ArrayList points1 = new ArrayList();
        ArrayList indexes = new ArrayList();
        ArrayList cpts = new ArrayList();
        // Angle step per cell: with 4 cells it is a quarter turn.
        double df = 6.283185307179586d / ((double) hasMoreCells);
        PointSet points = oCtx.getItems();
        // the first point sits at the top, the others follow clockwise
        double f2 = 1.5707963267948966d;
        for (int i = 0; i < hasMoreCells; i++) {
            CellGraphics pt = points.getPoint(i);
            if (pt != null) {
                // A value as far from getSpacing() as getRangeMin() lands on r0: spacing 0,
                // minimum 100, value 50 and r0 80 give r1 40. y subtracts the sine so that the
                // angle pi/2 points up.
                double r1 = (Math.abs(pt.getNumericValue() - valueAxis.getSpacing()) * r0)
                        / (valueAxis.getRangeMin() - valueAxis.getSpacing());
                double x = centerX + (Math.cos(f2) * r1);
                double y = centerY - (Math.sin(f2) * r1);
                Point point = new Point((float) x, (float) y);
                ListUtil.add(points1, point);
                ListUtil.add(indexes, Integer.valueOf(i));
                ListUtil.add(cpts, point);
                pt.setNumberFormat(new Rect((float) x, (float) y, 0.0f, 0.0f));
                pt.getLeaders().add(new Point((float) x, (float) y));
                Size2 sb = TextFormatter.measureLabel(canvas, axis, sdx, docIndex, i,
                        (int) r0);
                // The label sits past the point by half its width plus half its height, and it is
                // kept only when it lies strictly inside the page.
                double length = (((sb.getWidth() / 2.0f) + r1) + (sb.getHeight() / 2.0f));
                double labelX = centerX + (Math.cos(f2) * length);
                double labelY = centerY - (Math.sin(f2) * length);
                if (labelX > 0.0d && labelY > 0.0d && labelX < pg.getWidth()
                        && labelY < pg.getHeight()) {
                    // Entry order read back by renderLabels: doc index, cell index, label
                    // position, axis, outer radius.
                    ListUtil
                            .add(r,
                                    (Object) new Object[]{Integer.valueOf(docIndex),
                                            Integer.valueOf(i),
                                            new Point((float) labelX,
                                                    (float) labelY), axis,
                                            Double.valueOf(r0)});
                }
            } else {
                // A missing value leaves a null gap in points1 but puts the centre into the
                // polygon list.
                ListUtil.add(points1, (Object) null);
                ListUtil.add(indexes, Integer.valueOf(i));
                ListUtil.add(cpts, new Point((float) centerX, (float) centerY));
            }
            if (i == hasMoreCells - 1) {
                // close the outline with the first point again
                CellGraphics pt2 = points.getPoint(0);
                if (pt2 != null) {
                    double r12 = (Math.abs(pt2.getNumericValue() - valueAxis.getSpacing()) * r0)
                            / (valueAxis.getRangeMin() - valueAxis.getSpacing());
                    // Uses the start angle, so points1 ends on the first point again and has
                    // hasMoreCells + 1 entries, while cpts keeps hasMoreCells.
                    double x2 = centerX + (Math.cos(1.5707963267948966d) * r12);
                    double y2 = centerY - (Math.sin(1.5707963267948966d) * r12);
                    ListUtil.add(points1, new Point((float) x2, (float) y2));
                } else {
                    ListUtil.add(points1, (Object) null);
                }
                ListUtil.add(indexes, Integer.valueOf(0));
            }
            f2 -= df;
        }

        // State 59 fills the polygon from cpts; any other state hands the closed points1 list and
        // its indexes to drawSeries.
        if (oCtx.getState() != 59) {
            ChartGeometry.drawSeries(canvas, oCtx, points1, indexes, rect);
        } else {
            updateLayout(canvas, cpts, oCtx);
        }
        return r;
    }

    static void renderLabels(Canvas canvas, ChartModel page, ArrayList labels) {
        int i = 0;
        while (i < labels.size()) {
            Object[] oo = (Object[]) labels.get(i);
            int i2 = ((Integer) oo[0]).intValue();
            int seriesIndex = ((Integer) oo[1]).intValue();
            Point lt = (Point) oo[2];
            ChartAxis axis1 = (ChartAxis) oo[3];
            double radius = NumberParser.toDouble(oo[4]);
            ChartGeometry.drawLabel(canvas, axis1, i2, seriesIndex, lt, radius);
            i++;
        }
    }

    /**
     * Copies the points into an array and stores each present cell's position on its graphics. It
     * then paints the polygon path through the handler and adds it to the left side.
     */
    private static void updateLayout(Canvas canvas, List points,
                                     RenderOptions oCtx) {
        Point[] pt = new Point[points.size()];
        MathUtil3.init(pt);
        for (int i = 0; i < points.size(); i++) {
            Point pt2 = (Point) points.get(i);
            pt[i] = pt2;
            CellGraphics point = oCtx.getItems().getPoint(i);
            if (point != null) {
                point.setNumberFormat(new Rect(pt2.getX(), pt2.getY(), 0.0f, 0.0f));
            }
        }
        PathBuilder mRect = new PathBuilder();
        mRect.addPolygon(pt);
        oCtx.getHandler().paintPath(mRect);
        oCtx.getLeftSide().addPath(mRect);
    }

}
