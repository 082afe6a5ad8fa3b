/*
 * Sizes and draws a projected three-dimensional box for a chart item, using the counts in the
 * item's child list, its rotation and elevation, and its axis settings. placeLabel fits the box
 * into the given bounds and stores its width, height, span and position in the item's alignment
 * manager. drawFeatureOutline later reads that manager to build eight corner points, fill the
 * visible faces, lay axis step lines across faces, outline the box and draw one extra offset line.
 * Both methods fold the rotation angle and split it into 45-degree sectors the same way, so the
 * two must stay in step. placeLabel has to run first for the drawn box to match the current
 * bounds, and the manager's corner list is only appended to here.
 */
package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.CollectionUtils;
import app.image.codec.Brush;
import c.b.a.ac.util.PathUtil;

/**
 * Holds no fields. Every method is static and works only on the item, axis or canvas passed in, so
 * calls share state only through those objects.
 */
final class SymbolPlacer
{
    /**
     * Converts the axis's raw value into a whole-pixel distance along the alignment manager's
     * width (vertical true) or height (vertical false), in proportion to where the value lies
     * between the tick value and the maximum. Example: tick 0, maximum 100, raw 25 and width 200
     * give (25 - 0) / 100 * 200 = 50. When the axis is selected the distance is measured from the
     * maximum instead, giving (100 - 25) / 100 * 200 = 150. The int cast truncates toward zero,
     * and drawFeatureOutline treats a zero result as no line.
     */
    private static int measureOffset(Axis axis, boolean vertical)
    {
        // The length used comes from the item the axis returns, not from a parameter, so it
        // reflects that item's alignment manager at call time.
        AutoFitTextItem spec = axis.getWorkbook();
        // With auto-scale on, raw value, maximum and tick value all pass through MathUtil3.toScale
        // before the ratio is taken, so all three enter the fraction on the same scale.
        double v = axis.isAutoScale() ? MathUtil3.toScale(axis.getRawValue()) : axis.getRawValue();
        double max = axis.isAutoScale() ? MathUtil3.toScale(axis.getMaximum()) : axis.getMaximum();
        double min;
        
        min = axis.isAutoScale() ? MathUtil3.toScale(axis.getTickValue()) : axis.getTickValue();
        
        int offset;
        
        // Selection only flips which end of the range the distance is counted from; the range and
        // the length stay the same.
        if (axis.isSelected()) {
            offset = (int)((max - v) / (max - min) * ( vertical ? 
                                      spec.getAlignmentManager().getWidth() : spec.getAlignmentManager().getHeight()));
        }
        else {
            offset = (int)((v - min) / (max - min) * (vertical ? 
                        spec.getAlignmentManager().getWidth() : spec.getAlignmentManager().getHeight()));
        }
        
        return offset;
    }

    /**
     * Returns the axis-aligned rectangle enclosing the given points, truncated to ints, for use as
     * the extent of a clip painter. Example: (10.6, 5), (30.2, 5), (30.2, 25) and (10.6, 25) give
     * left 10, top 5, width (int) 19.6 = 19 and height 20. Every caller in this class passes the
     * four corners of one face.
     */
    private static Rect boundingRect(Point[] pList)
    {
        float right = 0;
        float bottom = 0;
        // Left and top start at Integer.MAX_VALUE so the first point's coordinates replace them.
        float left = Integer.MAX_VALUE;
        float top  = Integer.MAX_VALUE;
        Point p;
        
        // Each of the four extremes is tracked on its own, so left and top can come from different
        // points, and the result does not depend on point order.
        for (int i = 0; i < pList.length; i++) {
            p = pList[i];
            if (p.getX() < left) {
                left = p.getX();
            }
            if (p.getX() > right) {
                right = p.getX();
            }
            if (p.getY() < top) {
                top = p.getY();
            }
            if (p.getY() > bottom) {
                bottom = p.getY();
            }
        }
        
        return new Rect((int)left, (int)top, (int)(right - left), (int)(bottom - top));
    }
   
    /**
     * Fits the box into bounds and writes width, height, span, X and Y into the item's alignment
     * manager. It first derives a divisor, symbolDepth, from the child list and shape type. Then,
     * per rotation sector, it solves for width and height candidates whose projection with depth
     * offsets fits the bounds, keeps the pair that follows the bounds' aspect ratio, and finally
     * centres the box. Excluded shape types and empty bounds return before any write, so earlier
     * values stay in the manager.
     */
    static void placeLabel(AutoFitTextItem spec, Bounds bounds, boolean active)
    {
        if (isExcludedFeature(spec)) {
            return;
        }
        if (MathUtil3.isEmpty(bounds)) {
            return;
        }
        // Limits and inner size are percentages turned into fractions: a width limit of 150 gives
        // xscale 1.5, and an inner size of 50 gives perspective 0.5.
        double xscale = spec.getWidthLimit() / 100.0;
        double yscale = spec.getHeightLimit() / 100.0;
        double perspective = spec.getInnerSize() / 100.0;
        
        // width starts as the largest point count over the child list and depth as the number of
        // children. Mirrored shape types then count as a single layer whatever the child count.
        int width = spec.getChildList().getMaxPointCount();
        int depth = spec.getChildList().getCount();
        boolean classicSymbol = isMirroredType(spec.getShapeType());
        
        if (classicSymbol) {
            depth = 1;
        }
        
        // With the top handle's limit at 2, width comes from IndexUtil.dateDifference between the
        // handle's maximum and tick value instead of from the point count. For no-label shapes
        // whose handle is inactive and whose item is not selected, the raw difference is used,
        // raised to 1 if it is 0. In every other case one is added so both ends count, so a
        // difference of 6 gives 6 in the first case and 7 in the second.
        if (spec.getHandleTop().getLimit() == 2) {
            if (isNoLabelType(spec.getShapeType()) && !spec.getHandleTop().isActive() && !spec.isSelected()) {
                width = IndexUtil.dateDifference(spec.getHandleTop().getOrder(),
                		                                        (int) spec.getHandleTop().getMaximum(),
                                                                (int) spec.getHandleTop().getTickValue(), 
                                                                spec.isDirty());
                if (width == 0) {
                    width = 1;
                }
            }
            else {
                width = IndexUtil.dateDifference(spec.getHandleTop().getOrder(), 
                		                                (int) spec.getHandleTop().getMaximum(), 
                		                                       (int) spec.getHandleTop().getTickValue(), 
                		                                spec.isDirty()) + 1;
            }
        }
        else {
            // Without limit 2, the same no-label case uses one fewer than the point count, with 1
            // as the floor: a single point gives 1 - 1 = 0, which becomes 1.
            if (isNoLabelType(spec.getShapeType()) && !spec.getHandleTop().isActive() && !spec.isSelected()) {
                width -= 1;
                if (width == 0) {
                    width = 1;
                }
            }
        }
        
        // symbolDepth is the divisor applied below: a face size divided by it gives the span.
        // Example with width 10, depth 2, xscale 1.5, yscale 1 and perspective 0.5: mirrored types
        // give 10 / 1.5 = 6.67, fixed-angle types give 10 / (2 * 1.5) = 3.33, and any other type
        // gives 10 * 2.5 / (1.5 + 1.5) = 8.33. The mirrored test comes first, though the two type
        // lists share no code.
        double symbolDepth;
        
        if (classicSymbol) {
            symbolDepth = width / xscale;
        }
        else if (isFixedAngleType(spec)) {
            symbolDepth = width / (depth * xscale);
        }
        else {
            symbolDepth = width * (depth + perspective) / (xscale + xscale * yscale);
        }
        
        // Elevation uses the absolute sine of the handle size in degrees, so a negative angle
        // gives the same term as its positive value.
        double hRotationSin = Math.abs(Math.sin(spec.getHandleSize() * Math.PI / 180.0));
        double hRotationCosComp;
        // The rotation is folded into 0 to 45 degrees. The remainder modulo 90 is taken and values
        // from 45 up are mirrored, so 30 stays 30, 60 becomes 30, and 135 gives 45 and then 90 -
        // 45 = 45. The sine of the folded angle scales the sideways depth term.
        int rotate = spec.getRotationDegrees() % 90;
        if (rotate >= 45) {
            rotate = 90 - rotate;
        }
        hRotationCosComp = Math.sin(rotate * Math.PI / 180.0);
        
        // Integer division splits rotation into 45-degree sectors: 0 to 44 is 0, 45 to 89 is 1,
        // and 360 to 404 is 8. Sectors 0, 3, 4, 7 and 8 share one formula and 1, 2, 5 and 6 share
        // another. Rotations from 405 up, or from -45 down, fall to default and yield a zero-size
        // box.
        int quadrant = spec.getRotationDegrees() / 45;
        
        double unitWidth;
        double unitHeight;
        float scaleAdj = 0.67f;
        
        // In this branch the bounds' own height and width enter the fit, and the extra height
        // factor is applied after the choice. The other branch uses the opacity ratio instead.
        if (spec.isEnabled()) {
            // only single-series shapes 17, 27, 34 and 56 keep the reduced height
            if (spec.getChildList().getCount() != 1 || spec.getShapeType() != 17 && spec.getShapeType() != 27
                    && spec.getShapeType() != 34 && spec.getShapeType() != 56) {
                scaleAdj = 1.0f;
            }
            switch (quadrant) {
            case 0:
            case 4:
            case 8:
            case 3:
            case 7:
                if (!active) {
                    // When inactive, width is chosen so the front face plus its sideways depth
                    // term fills the bounds width: W / (sin(rot) / symbolDepth + 1). Example: W
                    // 300, folded sine 0.5 and symbolDepth 5 give 300 / 1.1 = 272.7.
                    unitWidth = bounds.getWidth() / (hRotationCosComp / symbolDepth + 1.0);
                    unitHeight = bounds.getHeight() * bounds.getWidth() / (bounds.getHeight() + bounds.getWidth()
                            * hRotationSin / symbolDepth);
                }
                else {
                    unitWidth = bounds.getWidth() * bounds.getWidth()
                            / (bounds.getHeight() * hRotationCosComp / symbolDepth + bounds.getWidth());
                    unitHeight = bounds.getWidth() / (hRotationSin / symbolDepth + 1.0);
                }
                break;
            case 5:
            case 6:
            case 1:
            case 2:
                // In sectors 1, 2, 5 and 6 the 1 and the symbolDepth divisor trade places in the
                // width formula, and the elevation sine is no longer divided by symbolDepth. This
                // matches drawFeatureOutline swapping width and depth in those sectors.
                unitWidth = bounds.getWidth() / (1.0 / symbolDepth + hRotationCosComp);
                unitHeight = bounds.getHeight() * bounds.getWidth() / (bounds.getHeight() + bounds.getWidth()
                        * hRotationSin);
                break;
            default:
                unitWidth = 0.0;
                unitHeight = 0;
            }

            // Both candidates are rescaled by the bounds' height-to-width ratio and the smaller
            // product wins, so the stored pair keeps the bounds' aspect. Example: bounds 400 by
            // 200, unitWidth 300 and unitHeight 250 give 150 and 125. Since 150 is not smaller,
            // width 250 and height 125 are stored.
            double distWidth = unitWidth * bounds.getHeight() / bounds.getWidth();
            double distHeight = unitHeight * bounds.getHeight() / bounds.getWidth();
            if (distWidth < distHeight) {
                spec.getAlignmentManager().setWidth((float) unitWidth);
                spec.getAlignmentManager().setHeight((float) distWidth);
            }
            else {
                spec.getAlignmentManager().setWidth((float) unitHeight);
                spec.getAlignmentManager().setHeight((float) distHeight);
            }
            // The factor is applied after the choice, so it shortens the height without changing
            // which candidate won or the stored width. With 0.67, the 125 above becomes 83.75.
            spec.getAlignmentManager().setHeight(spec.getAlignmentManager().getHeight() * scaleAdj);
            // Span is the stored width (inactive) or height (active) divided by symbolDepth: width
            // 250 with symbolDepth 5 gives 50.
            spec.getAlignmentManager().setSpan((float)((!active ? spec.getAlignmentManager().getWidth() : spec.getAlignmentManager().getHeight()) / symbolDepth));

        }
        else {
            // Opacity as a fraction, 80 giving 0.8, takes the place of the bounds ratio in this
            // branch. For a single child of shape 17, 27, 34 or 56 it is reduced by the same 0.67
            // factor, here before the fit instead of after, so 0.8 becomes about 0.536.
            double coeff = spec.getOpacity() / 100.0;
            if (spec.getChildList().getCount() == 1) {
            	if (spec.getShapeType() == 17 || spec.getShapeType() == 27 ||
                		spec.getShapeType() == 34 ||  spec.getShapeType() == 56) {
                		coeff = coeff * 0.67f;
                }
            }
            switch (quadrant) {
            case 0:
            case 4:
            case 8:
            case 3:
            case 7:
                if (!active) {
                    unitWidth = bounds.getWidth() / (hRotationCosComp / symbolDepth + 1.0);
                    // Here coeff enters the denominators. With coeff 0.8 and an elevation sine of
                    // 0, unitHeight is H / 0.8 = 1.25H, which the inactive projection below
                    // multiplies back to H.
                    unitHeight = bounds.getHeight() / (hRotationSin / symbolDepth + coeff);
                }
                else {
                    unitWidth = bounds.getWidth() / (hRotationCosComp / symbolDepth / coeff + 1.0);
                    unitHeight = bounds.getHeight() * coeff / (hRotationSin / symbolDepth + 1.0);
                }
                break;
            case 5:
            case 6:
            case 1:
            case 2:
                unitWidth = bounds.getWidth() / (1.0 / symbolDepth + hRotationCosComp);
                unitHeight = bounds.getHeight() / (hRotationSin + coeff);
                break;
            default:
                unitWidth = 0.0;
                unitHeight = 0.0;
            }
            
            double projWidth; 
            double projHeight; 
            // Projected sizes divide by coeff when active and multiply by it when inactive: with
            // coeff 0.5, unitWidth 200 gives 400 or 100.
            if (active) {
            	projWidth = unitWidth / coeff;
            	projHeight = unitHeight / coeff;
            }
            else {
            	projWidth = unitWidth * coeff;
            	projHeight = unitHeight * coeff;
            }
            
            // Same smaller-wins choice as the enabled branch, but with no extra height factor
            // afterwards.
            if (projWidth < projHeight) {
                spec.getAlignmentManager().setWidth((float) unitWidth);
                spec.getAlignmentManager().setHeight((float) projWidth);
            }
            else {
                spec.getAlignmentManager().setWidth((float) unitHeight);
                spec.getAlignmentManager().setHeight((float) projHeight);
            }
            
            spec.getAlignmentManager().setSpan((float)((!active ? spec.getAlignmentManager().getWidth() : spec.getAlignmentManager().getHeight()) / symbolDepth));
        }
        
        // X centres the stored width in the bounds. Y is the bottom edge of a vertically centred
        // box, the base line from which drawFeatureOutline raises its top corners. Example: bounds
        // left 10, top 20, 400 by 200, with width 250 and height 125, give X = 10 + 75 = 85 and Y
        // = 20 + 200 - 37.5 = 182.5. Both read the values just written, so they must stay after
        // the size is set.
        spec.getAlignmentManager().setX(bounds.getLeft() + (bounds.getWidth() - spec.getAlignmentManager().getWidth()) / 2.0f);
        spec.getAlignmentManager().setY(bounds.getTop() + bounds.getHeight() - (bounds.getHeight() - spec.getAlignmentManager().getHeight()) / 2.0f);
    }
    
    /**
     * Draws the projected box from the alignment manager's X, Y, width, depth and height. It
     * relies on the values placeLabel wrote there: X is the box's left edge, so the floor is built
     * around its centre, as AxisGeometry.computeLabelCorners builds it.
     */
    static void drawFeatureOutline(Canvas ds, AutoFitTextItem spec, boolean active)
    {
        
        // Excluded shapes and an empty secondary frame return before any corner is stored or
        // drawn.
        if (isExcludedFeature(spec)) {
            return;
        }
        if (spec.getSecondaryFrame().isEmpty()) {
            return;
        }
        
        // The origin is the centre X with the stored Y as the base line, and the base face is laid
        // out around it in both directions.
        float x  = spec.getAlignmentManager().getCenterX();
        float y = spec.getAlignmentManager().getY();
        
        Point org = new Point(x, y);
        Point[] points = new Point[8];
        float rotationSin;
        float rotationCosComp;
        // Same fold and sector split as placeLabel, so a box sized for one sector is drawn in that
        // sector.
        int rotate = spec.getRotationDegrees() % 90;
        if (rotate >= 45) {
            rotate = 90 - rotate;
        }
        int quadrant = spec.getRotationDegrees() / 45;
        float symbolWidth, symbolDepth;
        // In sectors 1, 2, 5 and 6 the stored width and depth swap roles, matching the swapped
        // formulas in placeLabel.
        if (quadrant == 0 || quadrant == 8 || quadrant == 4 || quadrant == 3 || quadrant == 7) {
            symbolWidth = spec.getAlignmentManager().getWidth();
            symbolDepth = spec.getAlignmentManager().getDepth();
        }
        else {
            symbolWidth = spec.getAlignmentManager().getDepth();
            symbolDepth = spec.getAlignmentManager().getWidth();
            
        }
        // Both offsets scale with the depth side. The sideways shift uses the folded rotation and
        // the vertical shift uses the handle size, here without an absolute value, so a negative
        // handle size flips the vertical shift. Example: depth 40, folded rotation 30 and handle
        // size 20 give 40 * 0.5 = 20 and 40 * 0.342 = 13.7.
        rotationCosComp = symbolDepth * (float) Math.sin(rotate * Math.PI / 180.0);
        rotationSin = symbolDepth * (float) Math.sin(spec.getHandleSize() * Math.PI / 180.0);
        // A new Point array holds nulls, so it is filled before the setters below run.
        MathUtil3.initPoints(points);
        // base corners 0-3 of the projected box, laid out per 45-degree sector
        switch (quadrant) {
        case 0: 
            
            
        // Case 0 has no body and falls through, so sectors 0 and 8 share this layout. Example:
        // origin (100, 200), width 80, shift 20 and vertical shift 14 give x values of 50, 130,
        // 150 and 70 for corners 0 to 3, and y values of 207, 207, 193 and 193. The base is
        // therefore centred on the origin in both directions.
        case 8:
            points[0].setX(org.getX() - (symbolWidth + rotationCosComp) / 2);
            points[1].setX(points[0].getX() + symbolWidth);
            points[2].setX(points[1].getX() + rotationCosComp);
            points[3].setX(points[0].getX() + rotationCosComp);
            
            points[0].setY(org.getY() + rotationSin / 2.0f);
            points[1].setY(points[0].getY());
            points[2].setY(points[1].getY() - rotationSin);
            points[3].setY(points[2].getY());
            
            break;
            
        // Sectors 1 to 3 also start half the total extent left of the origin. They change which
        // corner takes the shift first and whether the back edge lies above or below the front, so
        // corner numbering around the base differs per sector. The face and edge choices later in
        // the method depend on that numbering.
        case 1:
            points[0].setX(org.getX() - (symbolWidth + rotationCosComp) / 2);
            points[1].setX(points[0].getX() + rotationCosComp);
            points[2].setX(points[1].getX() + symbolWidth);
            points[3].setX(points[0].getX() + symbolWidth);

            points[0].setY(org.getY() - rotationSin / 2.0f);
            points[1].setY(points[0].getY() + rotationSin);
            points[2].setY(points[1].getY());
            points[3].setY(points[0].getY());
            
            break;
            
        case 2:

            points[1].setX(org.getX() - (symbolWidth + rotationCosComp) / 2);
            points[0].setX(points[1].getX() + rotationCosComp);
            points[2].setX(points[1].getX() + symbolWidth);
            points[3].setX(points[0].getX() + symbolWidth);
            
            points[0].setY(org.getY() - rotationSin / 2.0f);
            points[1].setY(points[0].getY() + rotationSin);
            points[2].setY(points[1].getY());
            points[3].setY(points[0].getY());
            
            break;
        
        case 3:
            
            points[1].setX(org.getX() - (symbolWidth + rotationCosComp) / 2);
            points[0].setX(points[1].getX() + symbolWidth);
            points[2].setX(points[1].getX() + rotationCosComp);
            points[3].setX(points[2].getX() + symbolWidth);
            
            points[0].setY(org.getY() - rotationSin / 2.0f);
            points[1].setY(points[0].getY());
            points[2].setY(points[1].getY() + rotationSin);
            points[3].setY(points[2].getY());
            break;
            
        case 4:
            
            // Sectors 4 to 7 mirror the layout: the first corner sits half the extent to the right
            // of the origin, and the others are reached by subtracting.
            points[0].setX(org.getX() + (symbolWidth + rotationCosComp) / 2);
            points[1].setX(points[0].getX() - symbolWidth);
            points[2].setX(points[1].getX() - rotationCosComp);
            points[3].setX(points[2].getX() + symbolWidth);
            
            points[0].setY(org.getY() - rotationSin / 2.0f);
            points[1].setY(points[0].getY());
            points[2].setY(points[1].getY() + rotationSin);
            points[3].setY(points[2].getY());
            break;
            
        case 5:
            points[0].setX(org.getX() + (symbolWidth + rotationCosComp) / 2);
            points[1].setX(points[0].getX() - rotationCosComp);
            points[2].setX(points[1].getX() - symbolWidth);
            points[3].setX(points[0].getX() - symbolWidth);
            
            points[0].setY(org.getY() + rotationSin / 2.0f);
            points[1].setY(points[0].getY() - rotationSin);
            points[2].setY(points[1].getY());
            points[3].setY(points[0].getY());
            
            break;
            
        case 6:
            points[1].setX(org.getX() + (symbolWidth + rotationCosComp) / 2);
            points[0].setX(points[1].getX() - rotationCosComp);
            points[2].setX(points[1].getX() - symbolWidth);
            points[3].setX(points[0].getX() - symbolWidth);
            
            points[0].setY(org.getY() + rotationSin / 2.0f);
            points[1].setY(points[0].getY() - rotationSin);
            points[2].setY(points[1].getY());
            points[3].setY(points[0].getY());
            
            break;
            
        case 7:
            
            points[1].setX(org.getX() + (symbolWidth + rotationCosComp) / 2);
            points[0].setX(points[1].getX() - symbolWidth);
            points[2].setX(points[1].getX() - rotationCosComp);
            points[3].setX(points[2].getX() - symbolWidth);
            
            points[0].setY(org.getY() + rotationSin / 2.0f);
            points[1].setY(points[0].getY());
            points[2].setY(points[1].getY() - rotationSin);
            points[3].setY(points[2].getY());
            break;
        }
        
        // corners 4-7 lie one symbol height above corners 0-3
        points[4].setX(points[0].getX());
        points[5].setX(points[1].getX());
        points[6].setX(points[2].getX());
        points[7].setX(points[3].getX());
        
        points[4].setY(points[0].getY() - spec.getAlignmentManager().getHeight());
        points[5].setY(points[1].getY() - spec.getAlignmentManager().getHeight());
        points[6].setY(points[2].getY() - spec.getAlignmentManager().getHeight());
        points[7].setY(points[3].getY() - spec.getAlignmentManager().getHeight());
        
        // All eight corners are appended to the manager's point list as new Point objects, so the
        // stored corners do not share objects with the working array. Nothing in this method
        // clears the list first.
        CollectionUtils.add(spec.getAlignmentManager().points, new Point(points[0].getX(), points[0].getY()));
        CollectionUtils.add(spec.getAlignmentManager().points, new Point(points[1].getX(), points[1].getY()));
        CollectionUtils.add(spec.getAlignmentManager().points, new Point(points[2].getX(), points[2].getY()));
        CollectionUtils.add(spec.getAlignmentManager().points, new Point(points[3].getX(), points[3].getY()));
        
        CollectionUtils.add(spec.getAlignmentManager().points, new Point(points[4].getX(), points[4].getY()));
        CollectionUtils.add(spec.getAlignmentManager().points, new Point(points[5].getX(), points[5].getY()));
        CollectionUtils.add(spec.getAlignmentManager().points, new Point(points[6].getX(), points[6].getY()));
        CollectionUtils.add(spec.getAlignmentManager().points, new Point(points[7].getX(), points[7].getY()));
        
        // Scratch array for drawRepeatedSymbols, refilled before each call. Slots 0 and 1 set the
        // step direction, slots 0, 2 and 4 give the corners of the line drawn at each step, and
        // slots 3 and 5 are filled but not read there.
        Point[] iPoints = new Point[6];
        MathUtil3.initPoints(iPoints);
        
        // The active path fills the inner-paint face (when the handle size is zero or more), the
        // base and face 2-3-7-6. It then lays step lines for the left edge and top handles, and
        // finally draws the edges and outline, so later strokes cover earlier fills.
        if (active) {
            
            if (spec.getHandleSize() >= 0) {
                // Each fill builds a clip painter sized to the face's bounding rectangle and
                // closes it in finally, so it is released even when drawing throws.
                Rect dRect = boundingRect(new Point[]{points[0], points[3], points[7], points[4]});
                ClipPainter xg = ImageDrawer.createClipPainter(spec.getDragController().getInnerPaint(), dRect);
                try {
                    ds.drawClipped(xg, new Point[]{points[0], points[3], points[7], points[4]});
                }
                finally {
                    if( xg != null) {
                    	xg.close();
                    }
                }
            }

            Rect dRect = boundingRect(new Point[] {points[0], points[1], points[2], points[3]});
            ClipPainter xg = ImageDrawer.createClipPainter(spec.getAlignmentManager().getFillColor(), dRect);
            try {
                ds.drawClipped(xg, new Point[]{points[0], points[1], points[2], points[3]});
            }
            finally {
                if( xg != null) {
                	xg.close();
                }
            }
            
            dRect = boundingRect(new Point[] {points[2], points[3], points[7], points[6]});
            xg = ImageDrawer.createClipPainter(spec.getAlignmentManager().getFillColor(), dRect);
            try {
                ds.drawClipped(xg, new Point[]{points[2], points[3], points[7], points[6]});
            }
            finally {
                if( xg != null) {
                	xg.close();
                }
            }

            
            // Selecting a handle reverses each pair of slots, so steps run from the other end of
            // the face. Unselected, steps go from corner 0 toward 1 with lines through 0, 3 and 7.
            // Selected, they go from 1 toward 0 with lines through 1, 2 and 6.
            if (!spec.getLeftEdgeHandle().isSelected()) {
                iPoints[0] = points[0];
                iPoints[1] = points[1];
                iPoints[2] = points[3];
                iPoints[3] = points[2];
                iPoints[4] = points[7];
                iPoints[5] = points[6];
            }
            else {
                iPoints[0] = points[1];
                iPoints[1] = points[0];
                iPoints[2] = points[2];
                iPoints[3] = points[3];
                iPoints[4] = points[6];
                iPoints[5] = points[7];
            }
            drawRepeatedSymbols(ds, spec.getLeftEdgeHandle(), iPoints);
            
            if (!spec.getHandleTop().isSelected()) {
                iPoints[0] = points[0];
                iPoints[1] = points[4];
                iPoints[2] = points[3];
                iPoints[3] = points[7];
                iPoints[4] = points[2];
                iPoints[5] = points[6];
            }
            else {
                iPoints[0] = points[4];
                iPoints[1] = points[0];
                iPoints[2] = points[7];
                iPoints[3] = points[3];
                iPoints[4] = points[6];
                iPoints[5] = points[2];
            }
            drawRepeatedSymbols(ds, spec.getHandleTop(), iPoints);
            
           
            // Edge lines come before the outline, so outline strokes are drawn on top where they
            // coincide.
            drawEdges(ds, spec, points, active);
            Brush paint = LineDrawer.createBrush(spec.getAlignmentManager().getStrokeStyle());
            
            try {
                // The outline covers the four base edges and the three further edges of face
                // 2-3-7-6.
                ds.drawLine(paint, points[0], points[1]);
                ds.drawLine(paint, points[1], points[2]);
                ds.drawLine(paint, points[2], points[3]);
                ds.drawLine(paint, points[0], points[3]);
                
                ds.drawLine(paint, points[2], points[6]);
                ds.drawLine(paint, points[6], points[7]);
                ds.drawLine(paint, points[7], points[3]);
            }
            finally {
                if( paint != null) {
                    paint.dispose();
                }
            }
        }
        else {
            
            // The inactive path fills the base with the inner paint only for a strictly positive
            // handle size, while the active path also fills at zero. The side faces, step lines
            // and outline then depend on the sector.
            if (spec.getHandleSize() > 0) {
                Rect dRect = boundingRect(new Point[]{points[0], points[1], points[2], points[3]});
                ClipPainter xg = ImageDrawer.createClipPainter(spec.getDragController().getInnerPaint(), dRect);
                try {
                    ds.drawClipped(xg, new Point[]{points[0], points[1], points[2], points[3]});
                }
                finally {
                    if( xg != null) {
                    	xg.close();
                    }
                }
            }
            // One stroke brush serves every sector's outline and is disposed in finally, including
            // when the sector matches no case.
            Brush paint = LineDrawer.createBrush(spec.getAlignmentManager().getStrokeStyle());
            try {
                PathBuilder path;
                switch (quadrant) {
                // Sectors 8, 0 and 1 fill faces 0-3-7-4 and 2-3-7-6, taking each clip rectangle
                // from PathUtil.toRect over a PathBuilder rather than from boundingRect.
                case 8:
                case 0:
                case 1:

                    path = new PathBuilder();
                    path.addPoints(new Point[]{points[0], points[3], points[7], points[4]});
                    // xg is declared in this case and only assigned in later ones. A switch block
                    // is one scope in Java, so moving or removing this case would leave the later
                    // cases without the declaration.
                    ClipPainter xg = ImageDrawer.createClipPainter(spec.getAlignmentManager().getFillColor(),                                 
                                                                  PathUtil.toRect(path));
                    try {
                        ds.drawClipped(xg, new Point[]{points[0], points[3], points[7], points[4]});
                    }
                    finally {
                        if( xg != null) {
                        	xg.close();
                        }
                    }
                    
                    path = new PathBuilder();
                    path.addPoints(new Point[]{points[2], points[3], points[7], points[6]});
                    xg = ImageDrawer.createClipPainter(spec.getAlignmentManager().getFillColor(),                                                    
                            PathUtil.toRect(path));
                    try {
                        ds.drawClipped(xg, new Point[]{points[2], points[3], points[7], points[6]});
                    }
                    finally {
                        if( xg != null) {
                        	xg.close();
                        }
                    }
                    
                    if (!spec.getLeftEdgeHandle().isSelected()) {
                        iPoints[0] = points[0];
                        iPoints[1] = points[4];
                        iPoints[2] = points[3];
                        iPoints[3] = points[7];
                        iPoints[4] = points[2];
                        iPoints[5] = points[6];
                    }
                    else {
                        iPoints[0] = points[4];
                        iPoints[1] = points[0];
                        iPoints[2] = points[7];
                        iPoints[3] = points[3];
                        iPoints[4] = points[6];
                        iPoints[5] = points[2];
                    }
                    drawRepeatedSymbols(ds, spec.getLeftEdgeHandle(), iPoints);
                    
                    if (!spec.getHandleTop().isSelected()) {
                        iPoints[0] = points[0];
                        iPoints[1] = points[1];
                        iPoints[2] = points[3];
                        iPoints[3] = points[2];
                        iPoints[4] = points[7];
                        iPoints[5] = points[6];
                    }
                    else {
                        iPoints[0] = points[1];
                        iPoints[1] = points[0];
                        iPoints[2] = points[2];
                        iPoints[3] = points[3];
                        iPoints[4] = points[6];
                        iPoints[5] = points[7];
                    }
                    drawRepeatedSymbols(ds, spec.getHandleTop(), iPoints);
                    
                    // The rotation handle steps from corner 1 toward 2 with lines through 1, 0 and
                    // 4. When selected, it steps from 2 toward 1 with lines through 2, 3 and 7.
                    if (!spec.getRotationHandle().isSelected()) {
                        iPoints[0] = points[1];
                        iPoints[1] = points[2];
                        iPoints[2] = points[0];
                        iPoints[3] = points[3];
                        iPoints[4] = points[4];
                        iPoints[5] = points[7];
                    }
                    else {
                        iPoints[0] = points[2];
                        iPoints[1] = points[1];
                        iPoints[2] = points[3];
                        iPoints[3] = points[0];
                        iPoints[4] = points[7];
                        iPoints[5] = points[4];
                    }
                    drawRepeatedSymbols(ds, spec.getRotationHandle(), iPoints);
                    
                    drawEdges(ds, spec, points, active);
                    
                    ds.drawLine(paint, points[0], points[4]);
                    ds.drawLine(paint, points[3], points[7]);
                    ds.drawLine(paint, points[2], points[6]);
                    
                    ds.drawLine(paint, points[0], points[3]);
                    ds.drawLine(paint, points[3], points[2]);
                    
                    ds.drawLine(paint, points[7], points[4]);
                    ds.drawLine(paint, points[7], points[6]);
                    break;
                    
                case 2:
                case 3:

                    // Sectors 2 and 3 fill faces 0-3-7-4 and 0-1-5-4. dRect is declared here and
                    // reused by assignment in cases 4 to 7, under the same shared switch scope as
                    // xg.
                    Rect dRect = boundingRect(new Point[] {points[0], points[3], points[7], points[4]});
                    xg = ImageDrawer.createClipPainter(spec.getAlignmentManager().getFillColor(), dRect);
                    try {
                        ds.drawClipped(xg, new Point[]{points[0], points[3], points[7], points[4]});
                    }
                    finally {
                        if( xg != null) {
                        	xg.close();
                        }
                    }
                    
                    dRect = boundingRect(new Point[] {points[0], points[1], points[5], points[4]});
                    xg = ImageDrawer.createClipPainter(spec.getAlignmentManager().getFillColor(), dRect);
                    try {
                        ds.drawClipped(xg, new Point[]{points[0], points[1], points[5], points[4]});
                    }
                    finally {
                        if( xg != null) {
                        	xg.close();
                        }
                    }
                    
                    if (!spec.getLeftEdgeHandle().isSelected()) {
                        iPoints[0] = points[1];
                        iPoints[1] = points[5];
                        iPoints[2] = points[0];
                        iPoints[3] = points[4];
                        iPoints[4] = points[3];
                        iPoints[5] = points[7];
                    }
                    else {
                        iPoints[0] = points[5];
                        iPoints[1] = points[1];
                        iPoints[2] = points[4];
                        iPoints[3] = points[0];
                        iPoints[4] = points[7];
                        iPoints[5] = points[3];
                    }
                    drawRepeatedSymbols(ds, spec.getLeftEdgeHandle(), iPoints);
                    
                    if (!spec.getHandleTop().isSelected()) {
                        iPoints[0] = points[3];
                        iPoints[1] = points[2];
                        iPoints[2] = points[0];
                        iPoints[3] = points[1];
                        iPoints[4] = points[4];
                        iPoints[5] = points[5];
                    }
                    else {
                        iPoints[0] = points[2];
                        iPoints[1] = points[3];
                        iPoints[2] = points[1];
                        iPoints[3] = points[0];
                        iPoints[4] = points[5];
                        iPoints[5] = points[4];
                    }
                    drawRepeatedSymbols(ds, spec.getHandleTop(), iPoints);
                    
                    if (!spec.getRotationHandle().isSelected()) {
                        iPoints[0] = points[1];
                        iPoints[1] = points[2];
                        iPoints[2] = points[0];
                        iPoints[3] = points[3];
                        iPoints[4] = points[4];
                        iPoints[5] = points[7];
                    }
                    else {
                        iPoints[0] = points[2];
                        iPoints[1] = points[1];
                        iPoints[2] = points[3];
                        iPoints[3] = points[0];
                        iPoints[4] = points[7];
                        iPoints[5] = points[4];
                    }
                    drawRepeatedSymbols(ds, spec.getRotationHandle(), iPoints);
                    
                    drawEdges(ds, spec, points, active);
                  
                	 ds.drawLine(paint, points[0], points[4]);
                     ds.drawLine(paint, points[3], points[7]);
                     ds.drawLine(paint, points[1], points[5]);
                     
                     ds.drawLine(paint, points[0], points[3]);
                     ds.drawLine(paint, points[0], points[1]);
                     
                     ds.drawLine(paint, points[7], points[4]);
                     ds.drawLine(paint, points[4], points[5]);
                    
                    break;
                    
                case 4:
                case 5:
                    
                    // Sectors 4 and 5 fill faces 0-1-5-4 and 1-2-6-5, and their outline takes the
                    // three vertical edges at corners 0, 1 and 2.
                    dRect = boundingRect(new Point[] {points[0], points[1], points[5], points[4]});
                    xg = ImageDrawer.createClipPainter(spec.getAlignmentManager().getFillColor(), dRect);
                    try {
                        ds.drawClipped(xg, new Point[]{points[0], points[1], points[5], points[4]});
                    }
                    finally {
                        if( xg != null) {
                        	xg.close();
                        }
                    }
                    
                    dRect = boundingRect(new Point[] {points[1], points[2], points[6], points[5]});
                    xg = ImageDrawer.createClipPainter(spec.getAlignmentManager().getFillColor(), dRect);
                    try {
                        ds.drawClipped(xg, new Point[]{points[1], points[2], points[6], points[5]});
                    }
                    finally {
                        if( xg != null) {
                        	xg.close();
                        }
                    }
                    
                    if (!spec.getLeftEdgeHandle().isSelected()) {
                        iPoints[0] = points[0];
                        iPoints[1] = points[4];
                        iPoints[2] = points[1];
                        iPoints[3] = points[5];
                        iPoints[4] = points[2];
                        iPoints[5] = points[6];
                    }
                    else {
                        iPoints[0] = points[4];
                        iPoints[1] = points[0];
                        iPoints[2] = points[5];
                        iPoints[3] = points[1];
                        iPoints[4] = points[6];
                        iPoints[5] = points[2];
                    }
                    drawRepeatedSymbols(ds, spec.getLeftEdgeHandle(), iPoints);
                    
                    if (!spec.getHandleTop().isSelected()) {
                        iPoints[0] = points[3];
                        iPoints[1] = points[2];
                        iPoints[2] = points[0];
                        iPoints[3] = points[1];
                        iPoints[4] = points[4];
                        iPoints[5] = points[5];
                    }
                    else {
                        iPoints[0] = points[2];
                        iPoints[1] = points[3];
                        iPoints[2] = points[1];
                        iPoints[3] = points[0];
                        iPoints[4] = points[5];
                        iPoints[5] = points[4];
                    }
                    drawRepeatedSymbols(ds, spec.getHandleTop(), iPoints);
                    
                    if (!spec.getRotationHandle().isSelected()) {
                        iPoints[0] = points[3];
                        iPoints[1] = points[0];
                        iPoints[2] = points[2];
                        iPoints[3] = points[1];
                        iPoints[4] = points[6];
                        iPoints[5] = points[5];
                    }
                    else {
                        iPoints[0] = points[0];
                        iPoints[1] = points[3];
                        iPoints[2] = points[1];
                        iPoints[3] = points[2];
                        iPoints[4] = points[5];
                        iPoints[5] = points[6];
                    }
                    drawRepeatedSymbols(ds, spec.getRotationHandle(), iPoints);
                    
                    drawEdges(ds, spec, points, active);
                    
                    ds.drawLine(paint, points[0], points[4]);
                    ds.drawLine(paint, points[1], points[5]);
                    ds.drawLine(paint, points[2], points[6]);
                    
                    ds.drawLine(paint, points[0], points[1]);
                    ds.drawLine(paint, points[1], points[2]);

                    ds.drawLine(paint, points[4], points[5]);
                    ds.drawLine(paint, points[5], points[6]);
                    break;
                    
                case 6:
                case 7:
                    
                    // Sectors 6 and 7 fill faces 1-2-6-5 and 2-3-7-6, and their outline takes the
                    // vertical edges at corners 1, 2 and 3.
                    dRect = boundingRect(new Point[] {points[1], points[2], points[6], points[5]});
                    xg = ImageDrawer.createClipPainter(spec.getAlignmentManager().getFillColor(), dRect);
                    try {
                        ds.drawClipped(xg, new Point[]{points[1], points[2], points[6], points[5]});
                    }
                    finally {
                        if( xg != null) {
                        	xg.close();
                        }
                    }
                    
                    dRect = boundingRect(new Point[] {points[2], points[3], points[7], points[6]});
                    xg = ImageDrawer.createClipPainter(spec.getAlignmentManager().getFillColor(), dRect);
                    try {
                        ds.drawClipped(xg, new Point[]{points[2], points[3], points[7], points[6]});
                    }
                    finally {
                        if( xg != null) {
                        	xg.close();
                        }
                    }
                    
                    if (!spec.getLeftEdgeHandle().isSelected()) {
                        iPoints[0] = points[3];
                        iPoints[1] = points[7];
                        iPoints[2] = points[2];
                        iPoints[3] = points[6];
                        iPoints[4] = points[1];
                        iPoints[5] = points[5];
                    }
                    else {
                        iPoints[0] = points[7];
                        iPoints[1] = points[3];
                        iPoints[2] = points[6];
                        iPoints[3] = points[2];
                        iPoints[4] = points[5];
                        iPoints[5] = points[1];
                    }
                    drawRepeatedSymbols(ds, spec.getLeftEdgeHandle(), iPoints);
                    
                    if (!spec.getHandleTop().isSelected()) {
                        iPoints[0] = points[0];
                        iPoints[1] = points[1];
                        iPoints[2] = points[3];
                        iPoints[3] = points[2];
                        iPoints[4] = points[7];
                        iPoints[5] = points[6];
                    }
                    else {
                        iPoints[0] = points[1];
                        iPoints[1] = points[0];
                        iPoints[2] = points[2];
                        iPoints[3] = points[3];
                        iPoints[4] = points[6];
                        iPoints[5] = points[7];
                    }
                    drawRepeatedSymbols(ds, spec.getHandleTop(), iPoints);
                    
                    if (!spec.getRotationHandle().isSelected()) {
                        iPoints[0] = points[3];
                        iPoints[1] = points[0];
                        iPoints[2] = points[2];
                        iPoints[3] = points[1];
                        iPoints[4] = points[6];
                        iPoints[5] = points[5];
                    }
                    else {
                        iPoints[0] = points[0];
                        iPoints[1] = points[3];
                        iPoints[2] = points[1];
                        iPoints[3] = points[2];
                        iPoints[4] = points[5];
                        iPoints[5] = points[6];
                    }
                    drawRepeatedSymbols(ds, spec.getRotationHandle(), iPoints);
                    
                    drawEdges(ds, spec, points, active);
                    
                    ds.drawLine(paint, points[3], points[7]);
                    ds.drawLine(paint, points[1], points[5]);
                    ds.drawLine(paint, points[2], points[6]);
                    
                    ds.drawLine(paint, points[2], points[3]);
                    ds.drawLine(paint, points[1], points[2]);

                    ds.drawLine(paint, points[6], points[7]);
                    ds.drawLine(paint, points[5], points[6]);
                    break;
                    
                // Other sectors draw no side faces, step lines or outline; the base fill above and
                // the offset line below still run.
                default:
                    break;
                }
            }
            finally {
                if( paint != null ) {
                    paint.dispose();
                }
            }
        }
        
        // The left edge handle's offset is measured along the width when active and along the
        // height otherwise, since active is passed as the vertical flag. A zero offset skips the
        // line, for example a raw value equal to the tick value on an unselected axis.
        int offset = measureOffset(spec.getLeftEdgeHandle(), active);
        if( offset != 0 ) {
            
            // When active, the line is vertical, offset to the right of corner 2 and one box
            // height tall. When inactive, it runs from corner 2 to corner 3, moved up by the
            // offset. Both cases use the top handle's fill format.
            Point[] corners = AxisGeometry.computeLabelCorners(spec);
            
            float x1, y1, x2, y2;
            ChartLineFormat paint;
            if (active) {
                x1 = corners[2].getX() + offset;
                y1 = corners[2].getY();
                x2 = corners[2].getX() + offset;
                y2 = corners[2].getY() - spec.getAlignmentManager().getHeight();
                paint = spec.getHandleTop().getFillFormat();
            }
            else {
                x1 = corners[2].getX();
                y1 = corners[2].getY() - offset;
                x2 = corners[3].getX();
                y2 = corners[3].getY() - offset;
                paint = spec.getHandleTop().getFillFormat();
            }
            
            LineDrawer.drawLine(ds, x1, y1, x2, y2, paint);
            
        }
    }
    
    /**
     * Outlines one face with the outer paint, and only for a positive handle size: face 0-3-7-4
     * when hRotation is true, the base 0-1-2-3 otherwise. Callers pass active as hRotation. The
     * brush is created and disposed even when nothing is drawn.
     */
    private static void drawEdges(Canvas g, AutoFitTextItem spec, Point[] points, boolean hRotation)
    {
        Brush paint = LineDrawer.createBrush(spec.getDragController().getOuterPaint());
        
        try {
            if (spec.getHandleSize() > 0) {
                if (hRotation) {
                    g.drawLine(paint, points[0], points[3]);
                    g.drawLine(paint, points[3], points[7]);
                    g.drawLine(paint, points[7], points[4]);
                    g.drawLine(paint, points[4], points[0]);
                }
                else {
                    g.drawLine(paint, points[0], points[1]);
                    g.drawLine(paint, points[1], points[2]);
                    g.drawLine(paint, points[2], points[3]);
                    g.drawLine(paint, points[3], points[0]);
                }
            }
        }
        finally {
            if( paint != null) {
                paint.dispose();
            }
        }
        
    }
    
    /**
     * Draws one two-segment line per axis step across a face. points[0] to points[1] spans the
     * whole axis range, and each step's line runs from points[0] via points[2] to points[4], all
     * shifted by the step's distance from the tick value. Primary steps use the major unit and
     * primary format; secondary steps use the spacing and secondary format. Each set runs only
     * when its format is enabled and its step is positive.
     */
    private static void drawRepeatedSymbols(Canvas g,  Axis end, Point[] points)
    {
        double i;
        final AutoFitTextItem spec = end.getWorkbook();
        final int o = end.getOrder();
        // With auto-scale on, maximum, tick value, major unit and spacing go through
        // MathUtil3.toScale, so steps are counted in the same units as the range.
        double m = end.isAutoScale() ? MathUtil3.toScale(end.getMaximum()) : end.getMaximum();
        double t = end.isAutoScale() ? MathUtil3.toScale(end.getTickValue()) : end.getTickValue();
        double majorUnit = end.isAutoScale() ? MathUtil3.toScale(end.getMajorUnit()) : end.getMajorUnit();
        
        double ls = end.isAutoScale() ? MathUtil3.toScale(end.getSpacing()) : end.getSpacing();

        
        double c;
        
        // type 0 with limit 2 steps by calendar dates instead of plain values
        if (end.getType() == 0 && end.getLimit() == 2) {
            // In date mode the unit count is the date difference plus one; otherwise it is the
            // plain span m - t.
            c = IndexUtil.dateDifference(o, (int) m, (int) t, spec.isDirty()) + 1;
        }
        else {
            c = m - t;
        }
        double shiftX, shiftY;
        // Per-unit shift along the axis direction. With points[0] at (0, 0), points[1] at (200, 0)
        // and c of 100, dx is 2, so a line at p 20 with t 0 moves 40 to the right.
        double dx = (points[1].getX() - points[0].getX()) / c;
        double dy = (points[1].getY() - points[0].getY()) / c;
        double p = 0.0;
        
        
        // Primary lines step by majorUnit and start one step past t, so no line is
        // drawn at t itself. The majorUnit > 0 check keeps the plain loop finite, because a zero step
        // would never move p. Example: t 0, m 100, majorUnit 20 draws lines at 20, 40, 60, 80 and 100.
        if (end.getPrimaryFormat().isEnabled() && majorUnit > 0 ) {
            if (end.getType() == 0 && end.getLimit() == 2) {
                // In date mode the first value comes from IndexUtil.shiftDate applied to t, with
                // the major unit cut to an int, so a fractional major unit loses its fraction.
                p = IndexUtil.shiftDate(end.getOrder(), end.getSequence(), (int) majorUnit, (int) t, spec.isDirty());
            }
            else {
                p = majorUnit + t;
            }
            
            // The copies are moved on each step so the corner points passed in are never changed,
            // and the same three copies are reused on every pass.
            Point p1 = MathUtil3.copy(points[0]);
            Point p2 = MathUtil3.copy(points[2]);
            Point p3 = MathUtil3.copy(points[4]);
            
            // The loop ends once p passes m, so a step landing exactly on m still draws.
            while ( p <= m || (end.getType() == 0 && 
                               end.getLimit() == 2 && p <= m) ) {
                if (end.getType() == 0 && 
                    end.getLimit() == 2) {
                    // The shift in units is the distance from t: a date difference in date mode,
                    // and p - t otherwise.
                    i = IndexUtil.dateDifference(o, (int) p, (int) t, spec.isDirty());
                }
                else {
                    i = p - t;
                }
                
                shiftX = i * dx;
                shiftY = i * dy;
                
                p1.setX(points[0].getX() + (float) shiftX);
                p1.setY(points[0].getY() + (float) shiftY);
                
                p2.setX(points[2].getX() + (float) shiftX);
                p2.setY(points[2].getY() + (float) shiftY);
                
                p3.setX(points[4].getX() + (float) shiftX);
                p3.setY(points[4].getY() + (float) shiftY);
                
                LineDrawer.drawLine(g, p1, p2, end.getPrimaryFormatOs());
                LineDrawer.drawLine(g, p2, p3, end.getPrimaryFormatOs());
                
                if (end.getType() == 0 && 
                    end.getLimit() == 2) {
                    p = IndexUtil.shiftDate(end.getOrder(), 
                                                     end.getSequence(), (int) majorUnit, (int) p, spec.isDirty());
                }
                else {
                    p += majorUnit;
                }
            }
        }

        // Secondary steps start at t plus the scaled spacing. In date mode, the start and each
        // step use end.getSpacing() without the auto-scale conversion, together with
        // end.getStepIndex() in place of getSequence().
        if (end.getSecondaryFormat().isEnabled() && ls > 0 ) {
            if (end.getType() == 0 && end.getLimit() == 2) {
                p = IndexUtil.shiftDate(o, end.getStepIndex(), (int) end.getSpacing(), (int) t, spec.isDirty());
            }
            else {
                p = t + ls;
            }
            
            Point p1 = MathUtil3.copy(points[0]);
            Point p2 = MathUtil3.copy(points[2]);
            Point p3 = MathUtil3.copy(points[4]);
            
            while ( p <= m || (end.getType() == 0 && 
                               end.getLimit() == 2 && p <= m) ) {
                if (end.getType() == 0 && 
                    end.getLimit() == 2) {
                    i = IndexUtil.dateDifference(o, (int) p, (int) t, spec.isDirty());
                }
                else {
                    i = p - t;
                }
                
                shiftX = i * dx;
                shiftY = i * dy;
                
                p1.setX(points[0].getX() + (float) shiftX);
                p1.setY(points[0].getY() + (float) shiftY);
                
                p2.setX(points[2].getX() + (float) shiftX);
                p2.setY(points[2].getY() + (float) shiftY);
                
                p3.setX(points[4].getX() + (float) shiftX);
                p3.setY(points[4].getY() + (float) shiftY);
                
                LineDrawer.drawLine(g, p1, p2, end.getSecondaryFormatOs());
                LineDrawer.drawLine(g, p2, p3, end.getSecondaryFormatOs());
                
                if (end.getType() == 0 && 
                    end.getLimit() == 2) {
                    p = IndexUtil.shiftDate(o, end.getStepIndex(), 
                                                     (int) end.getSpacing(), (int) p, end.getWorkbook().isDirty());
                }
                else {
                    p += ls;
                }
            }
        }
    }
    
    
    /**
     * True for sixteen shape codes. placeLabel then counts the child list as one layer and divides
     * width by xscale alone to get symbolDepth.
     */
    private static boolean isMirroredType(int f)
    {
        return  f == 10 || f == 11 || f == 19 || f == 20 || f == 22 || f == 23 || f == 25 || f == 26 || f == 29
                || f == 30 || f == 32 || f == 33 || f == 51 || f == 52 || f == 54 || f == 55;
    }
    
    /**
     * Package-visible test for six shape codes that selects the width / (depth * xscale) formula
     * in placeLabel. Four of them, 17, 27, 34 and 56, are also the codes that get the 0.67 factor
     * for a single child.
     */
    static boolean isFixedAngleType(AutoFitTextItem spec)
    {
    	 int  f = spec.getShapeType();
    	 
    	 return f == 3 || f == 17 || f == 27 || f == 34 || f == 43 || f == 56;
    }
    
    /**
     * These four codes only change how placeLabel counts width: one fewer point, or the date
     * difference without the added one.
     */
    private static boolean isNoLabelType(int f)
    {
        return  f == 3 || f == 4 || f == 5 || f == 43;
    }
    
    /**
     * Shapes 45 and 48 make placeLabel and drawFeatureOutline return at once, so neither stores
     * nor draws anything for them.
     */
    private static boolean isExcludedFeature(AutoFitTextItem spec)
    {
        int f = spec.getShapeType();
        return f == 45 || f == 48;
    }
}
