/*
 * A drawing shape that can find the other shapes lying inside its own bounds. updateChartNames
 * tests every other ungrouped shape in the shared list against this shape. Placement types 1 and 2
 * are tested by cell anchor and type 0 by absolute box. It returns the matches plus the elements
 * of any match that has an owner.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Iterator;
import app.chart.common.util.collections.ListUtil;

public class OverlapChartItem extends DrawingShape{

    OverlapChartItem (ShapeList shapes)
    {
        super(shapes, 19, shapes);
        chartHolder = new StyledText(shapes.getSheets(), this);
    }

    void copyFrom(OverlapChartItem cgr, ResourceIdMapper source)
    {
        super.copyFrom(cgr, source);       
    }

    ArrayList updateChartNames()
    {
        ArrayList chartsInside = new ArrayList();

        // Anchor edges are read under placement type 2, and the original type is restored before
        // the scan, so the caller sees no change.
        int oldPlacement = this.getPlacementType();
        this.setPlacementType(2);

        int x1 = this.getColumnIndex();
        int y1 = this.getTopEdge();
        int cb1 = this.getColumnBase();
        int cp1 = this.getTopEdgePoints();

        int x2 = this.getBottomEdge();
        int bo = this.getBottomOffset();
        int y2 = this.getRightEdge();
        int ro = this.getTopOffset();

        this.setPlacementType(oldPlacement);

        int x11 = -1;
        int x22 = -1;
        int y11 = -1;
        int y22 = -1;

        Iterator e = this.getShapes().iterator();
        while (e.hasNext())
        {
            DrawingShape obj = (DrawingShape) e.next();
            if (obj == this)
            {                
                continue;
            }

            if (obj.isGroupedChild())
            {
                continue;
            }

            boolean b = false;
            int pt = obj.getPlacementType();
            switch (pt)
            {
                case 1:
                case 2:
                {
                    int i = obj.getColumnIndex();
                    int r = obj.getTopEdge();
                    int cb = obj.getColumnBase();
                    int cp = obj.getTopEdgePoints();
                    // Containment is inclusive: the start anchor must be at or after this shape's
                    // start in both pairs, and the end anchor at or before its end. For example, a
                    // shape whose column index exceeds x1 passes the first pair whatever its top
                    // edge.
                    if ((i > x1 || (i == x1 && r >= y1))
                        && (cb > cb1 || (cb == cb1 && cp >= cp1)))
                    {
                        // End-anchor values are read under placement type 2, so the other shape's
                        // type is switched for the read and then put back.
                        int oldPlacement2 = obj.getPlacementType();
                        obj.setPlacementType(2);
                        int _x2 = obj.getBottomEdge();
                        int bo2 = obj.getBottomOffset();
                        int _y2 = obj.getRightEdge();
                        int ro2 = obj.getTopOffset();
                        if ((_x2 < x2
                            || (_x2 == x2 && bo2 <= bo))
                            && (_y2 < y2 || (_y2 == y2 && ro2 <= ro)))
                        {
                            b = true;
                        }
                        obj.setPlacementType(oldPlacement2);
                    }
                    break;
                }
                case 0:
                {
                    // The value -1 marks this shape's box as not yet read, so it is computed once,
                    // for the first type-0 shape. Example: row base 10, top-left 20, width 100,
                    // height 50 give 10..60 and 20..120. A shape at 15, 30 with width 40 and
                    // height 20 ends at 35 and 70, so it is inside.
                    if (x11 == -1)
                    {
                        x11 = getRowBase();
                        y11 = getTopLeft();
                        y22 = y11 + getWidth();
                        x22 = x11 + getHeight();
                    }
                    int r2 = obj.getRowBase();
                    int c2 = obj.getTopLeft();
                    int c22 = c2 + obj.getWidth();
                    int r22 = r2 + obj.getHeight();
                    if (r2 >= x11 && r22 <= x22 && c2 >= y11
                        && c22 <= y22)
                    {
                        b = true;
                    }
                    break;
                }
                // Shapes with any other placement type are never collected.
                default:
                {
                break;
                }
            }

            if (b)
            {
                ListUtil.add(chartsInside, obj);
                // A matched shape with an owner is cast to ContainerNode and its elements are
                // appended after it, so the list can hold more entries than matched shapes.
                if (obj.hasOwner())
                {
                    ContainerNode shapes = (ContainerNode) obj;
                    ListUtil.addAll(chartsInside, shapes.toArray());
                }
            }
        }

        return chartsInside;
    }

    /**
     * The hidden state is reported as the selection state.
     */
    public boolean isSelectedChart()
    {
        return isHidden();
    }
}
