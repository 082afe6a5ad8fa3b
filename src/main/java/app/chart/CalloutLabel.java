/*
 * Builds the outline of a rectangular callout whose pointer reaches out to a tip point, and places
 * the callout's text over the rectangle's body. Both methods read two adjustment values from the
 * element's pattern entries (keys 327 and 328) and scale them by the width or height over 21600
 * into offsets dx and dy. They then turn the tip's direction into an angle in degrees, and that
 * angle picks one of eight sectors around the box. The path method uses the sector to choose the
 * edge that carries the pointer and where the body sits. paintText uses the same sector to shift
 * its text box to match, so sector tests changed in one method need the same change in the other.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import java.util.ArrayList;

/**
 * Renderer for the callout shape; the constructor only forwards to ShapeRenderer, which supplies
 * the canvas and element fields used below.
 */
class CalloutLabel extends ShapeRenderer {
    CalloutLabel(Canvas canvas, float posX, float posY, ShapeNode2 element) {
        super(canvas, posX, posY, element);
    }
    
    /**
     * Returns a closed seven-point polygon: points[0] is the tip, and points[1] and points[6] are
     * the two base corners of the pointer on one edge, with the points between them walking the
     * rectangle's other corners. When both adjustments are positive and the tip falls inside the
     * box, only the plain rectangle is returned.
     */
    @Override
    PathBuilder createPathBuilder(Rect outerRect) {
        Point[] points;
        // Defaults, used when the pattern list is non-empty but lacks key 327 or 328. 1111/21600 ≈
        // 0.0514 and 26041/21600 ≈ 1.2056 are the same factors the else branch applies directly,
        // so an empty list gives the same offsets as a list without either key.
        float adj1 = 1111.0f;
        float adj2 = 26041.0f;
        float dx;
        float dy;
        PathBuilder pathBuilder = new PathBuilder();
        points = new Point[7];
        if ( element.pattern.items.size() > 0 ) {
            // The unchecked cast expects items to hold PathEntry objects; if a key appears twice,
            // the later entry wins.
            for ( PathEntry pathEntry : (ArrayList<PathEntry>) element.pattern.items ) {
                if ( pathEntry.getKey() == 327 ) {
                    adj1 = NumberParser.toFloat(pathEntry.getValue());
                }
                if ( pathEntry.getKey() == 328 ) {
                    adj2 = NumberParser.toFloat(pathEntry.getValue());
                }
            }
            // The offset is the adjustment as a fraction of 21600 of the width or height, made
            // non-negative; the sign stays in adj1 and adj2 and later selects the sector. Example:
            // width 200 and adj1 10800 give dx 100.
            dx = Math.abs(outerRect.getWidth() * (adj1/21600.0f));
            dy = Math.abs(outerRect.getHeight() * (adj2/21600.0f));
            // The tip counts as inside only when both adjustments are positive and both offsets
            // stay within the box. Example: a 200x100 box with both adjustments 10800 gives dx 100
            // and dy 50, so a plain rectangle is returned and no angle is computed.
            if ( adj1 > 0 && adj2 > 0 && dx <= outerRect.getWidth() && dy <= outerRect.getHeight() ) {
              pathBuilder.addRect(outerRect);  // tip lies inside the shape, so paint it as a plain rectangle
              return pathBuilder;
            } 
        } else {
            dx = outerRect.getWidth() * Math.abs(0.051435184f);
            dy = outerRect.getHeight() * Math.abs(1.2056018f);
        }
        // angle is the angle between the vertical and the box's diagonal. The sector limits below
        // are 90-angle, 90, 90+angle, 180, 270-angle, 270, 270+angle and 360, so a square box
        // (angle 45) splits the circle into eight 45-degree sectors.
        float angle = (float) ((Math.atan(outerRect.getWidth()/outerRect.getHeight())*180)/ Math.PI);
        // direction of the tip, in degrees
        float angle2;
        // Both adjustments positive: the tip is right of the left edge and below the top edge.
        // Default example on a 100x100 box: dx ≈ 5.14 and dy ≈ 120.56, so the first branch gives
        // atan(44.86/70.56) ≈ 32.4, plus 90 ≈ 122.4. That falls in the 90 to 135 sector, so the
        // pointer is cut into the bottom edge.
        if ( adj1 > 0 && adj2 > 0 ) {
            if ( dx < (outerRect.getWidth()/2) && dy > outerRect.getHeight() ) { // point begins below lower rect edge
                angle2 = (float) ((Math.atan(((outerRect.getWidth()/2) - dx)/(dy - (outerRect.getHeight()/2)))*180)/ Math.PI) + 90f;
            } else if ( dx > outerRect.getWidth() && dy < (outerRect.getHeight()/2) ) { // point begins right of right edge
                angle2 = 360f - (float) ((Math.atan(((outerRect.getHeight()/2) - dy) / (dx - (outerRect.getWidth()/2)))*180) / Math.PI);
            } else {
                // Otherwise the direction is measured straight from the top-left corner as
                // atan(dy/dx).
                angle2 = (float) ((Math.atan(dy/dx)*180)/ Math.PI);
            } 
        } else if ( adj1 < 0 && adj2 > 0 ) {
            if ( dy > (outerRect.getHeight()/2) ) {
                angle2 = (float) ((Math.atan(((outerRect.getWidth()/2) + dx)/(dy - (outerRect.getHeight()/2)))*180)/ Math.PI) + 90f;
            } else {
                angle2 = (float) ((Math.atan(((outerRect.getHeight()/2) - dy)/((outerRect.getWidth()/2) + dx))*180)/ Math.PI) + 180f;
            }
        } else if ( !(adj1 < 0 && adj2 < 0) ) {
            if ( dx > (outerRect.getWidth()/2) ) {
                angle2 = 360f - (float) ((Math.atan(((outerRect.getHeight()/2) + dy) / (dx - (outerRect.getWidth()/2)))*180) / Math.PI);
            } else {
                angle2 = (float) ((Math.atan(((outerRect.getHeight()/2) + dy)/((outerRect.getWidth()/2) - dx))*180)/ Math.PI) + 180f;
            }
        } else {
            // Both negative: the atan of a non-negative ratio lies below 90, so the result always
            // falls between 180 and 270.
            angle2 = (float) ((Math.atan(((outerRect.getHeight()/2) + dy)/((outerRect.getWidth()/2) + dx))*180)/ Math.PI) + 180f;
        }
        // Sectors are tested in rising angle order. In each sector the pointer's base points sit
        // on one edge at fixed fractions (0.58/0.83 or 0.17/0.42) of that edge. This sector puts
        // the pointer on the right edge, between 58% and 83% of the height.
        if ( angle2 >= 0 && angle2 < (90f - angle) ) {  
          points[0] = new Point(outerRect.getX() + dx, outerRect.getY()+ dy);
          points[1] = new Point(outerRect.getX() + outerRect.getWidth(), outerRect.getY() + outerRect.getHeight()*0.83f);
          points[2] = new Point(outerRect.getX() + outerRect.getWidth(), outerRect.getY() + outerRect.getHeight());
          points[3] = new Point(outerRect.getX(), outerRect.getY() + outerRect.getHeight());
          points[4] = new Point(outerRect.getX(), outerRect.getY());
          points[5] = new Point(outerRect.getX() + outerRect.getWidth(), outerRect.getY());
          points[6] = new Point(outerRect.getX() + outerRect.getWidth(), outerRect.getY() + outerRect.getHeight()*0.58f);
        } else if ( angle2 >= (90f - angle) && angle2 < 90f ) {
          points[0] = new Point(outerRect.getX() + dx, outerRect.getY()+ dy);
          points[1] = new Point(outerRect.getX() + outerRect.getWidth()*0.58f, outerRect.getY() + outerRect.getHeight());
          points[2] = new Point(outerRect.getX(), outerRect.getY() + outerRect.getHeight());
          points[3] = new Point(outerRect.getX(), outerRect.getY());
          points[4] = new Point(outerRect.getX() + outerRect.getWidth(), outerRect.getY());
          points[5] = new Point(outerRect.getX() + outerRect.getWidth(), outerRect.getY() + outerRect.getHeight());
          points[6] = new Point(outerRect.getX() + outerRect.getWidth()*0.83f, outerRect.getY() + outerRect.getHeight());
         } else if ( angle2 >= 90f && angle2 <=(90f + angle) ) {
           // With adj1 negative, the tip sits on the rect's left edge and the body is drawn
           // shifted right by dx, so the pointer reaches back to the left.
           if ( adj1 < 0 ) {
             points[0] = new Point(outerRect.getX(), outerRect.getY()+ dy);
             points[1] = new Point((outerRect.getWidth()*0.17f) + dx + outerRect.getX(), outerRect.getY() + outerRect.getHeight()); 
             points[2] = new Point(outerRect.getX() + dx, outerRect.getY() + outerRect.getHeight());
             points[3] = new Point(outerRect.getX() + dx, outerRect.getY());
             points[4] = new Point(outerRect.getWidth() + dx + outerRect.getX(), outerRect.getY());
             points[5] = new Point(outerRect.getWidth() + dx + outerRect.getX(), outerRect.getY() + outerRect.getHeight());
             points[6] = new Point(dx + outerRect.getWidth()*0.42f + outerRect.getX(), outerRect.getY() + outerRect.getHeight());
           } else {
             points[0] = new Point(outerRect.getX() + dx, outerRect.getY()+ dy);
             points[1] = new Point(outerRect.getX() + (outerRect.getWidth()*0.17f), outerRect.getY() + outerRect.getHeight()); 
             points[2] = new Point(outerRect.getX(), outerRect.getY()  + outerRect.getHeight());
             points[3] = new Point(outerRect.getX(), outerRect.getY());
             points[4] = new Point(outerRect.getX() + outerRect.getWidth(), outerRect.getY());
             points[5] = new Point(outerRect.getX() + outerRect.getWidth(), outerRect.getY() + outerRect.getHeight());
             points[6] = new Point(outerRect.getX()  + (outerRect.getWidth()*0.42f), outerRect.getY() + outerRect.getHeight());
           }
         } else if ( angle2 >= (90f + angle) && angle2 < 180f ) {
           points[0] = new Point(outerRect.getX(), outerRect.getY()+ dy);
           points[1] = new Point(outerRect.getX() + dx, outerRect.getY() + outerRect.getHeight()*0.58f); 
           points[2] = new Point(outerRect.getX() + dx, outerRect.getY());
           points[3] = new Point(outerRect.getWidth() + dx + outerRect.getX(), outerRect.getY());
           points[4] = new Point(outerRect.getWidth() + dx + outerRect.getX(), outerRect.getY() + outerRect.getHeight());
           points[5] = new Point(outerRect.getX() + dx, outerRect.getY() + outerRect.getHeight());
           points[6] = new Point(outerRect.getX() + dx, outerRect.getY() + outerRect.getHeight()*0.83f);
         } else if ( angle2 >= 180f && angle2 <= (180f + (90f - angle)) ) {
           // With adj2 negative, the tip is the rect's top-left corner and the body is shifted by
           // both dx and dy.
           if ( adj2 < 0 ) {
             points[0] = new Point(outerRect.getX(), outerRect.getY());
             points[1] = new Point(outerRect.getX() + dx, (outerRect.getHeight()*0.17f) + dy + outerRect.getY()); 
             points[2] = new Point(outerRect.getX() + dx, outerRect.getY() + dy);
             points[3] = new Point(outerRect.getWidth() + dx + outerRect.getX(), outerRect.getY() + dy);
             points[4] = new Point(outerRect.getWidth() + dx + outerRect.getX(), outerRect.getY() + outerRect.getHeight() + dy);
             points[5] = new Point(outerRect.getX() + dx, outerRect.getHeight() + dy + outerRect.getY());
             points[6] = new Point(outerRect.getX() + dx, outerRect.getHeight()*0.42f + dy + outerRect.getY());
           } else {
             // Tip on the left edge at dy, with the body shifted right by dx only.
             points[0] = new Point(outerRect.getX(), outerRect.getY()+ dy);
             points[1] = new Point(outerRect.getX() + dx, outerRect.getY() + (outerRect.getHeight()*0.17f)); 
             points[2] = new Point(outerRect.getX() + dx, outerRect.getY());
             points[3] = new Point(outerRect.getWidth() + dx + outerRect.getX(), outerRect.getY());
             points[4] = new Point(outerRect.getWidth() + dx + outerRect.getX(), outerRect.getY() + outerRect.getHeight());
             points[5] = new Point(outerRect.getX() + dx, outerRect.getY() + outerRect.getHeight());
             points[6] = new Point(outerRect.getX() + dx, outerRect.getY() + outerRect.getHeight()*0.42f);
           }
         } else if ( angle2 >= (180f + (90f - angle)) && angle2 < 270f ) {
           // With adj1 negative, the tip is the rect's top-left corner and the body is shifted by
           // dx and dy.
           if ( adj1 < 0 ) {
             points[0] = new Point(outerRect.getX(), outerRect.getY());
             points[1] = new Point((outerRect.getWidth()*0.42f) + dx + outerRect.getX(), outerRect.getY() + dy); 
             points[2] = new Point(outerRect.getWidth() + dx + outerRect.getX(), outerRect.getY() + dy);
             points[3] = new Point(outerRect.getWidth() + dx + outerRect.getX(), outerRect.getHeight() + dy + outerRect.getY());
             points[4] = new Point(outerRect.getX() + dx, outerRect.getY() + outerRect.getHeight() + dy);
             points[5] = new Point(outerRect.getX() + dx, outerRect.getY() + dy);
             points[6] = new Point(dx + (outerRect.getWidth()*0.17f) + outerRect.getX(), outerRect.getY() + dy);
           } else {
             // Tip on the top edge at dx, with the body shifted down by dy only.
             points[0] = new Point(outerRect.getX() + dx, outerRect.getY());
             points[1] = new Point(outerRect.getX() + (outerRect.getWidth()*0.42f), outerRect.getY() + dy); 
             points[2] = new Point(outerRect.getX()  + outerRect.getWidth(), outerRect.getY() + dy);
             points[3] = new Point(outerRect.getX()  + outerRect.getWidth(), outerRect.getHeight() + dy + outerRect.getY());
             points[4] = new Point(outerRect.getX() , outerRect.getY() + dy + outerRect.getHeight());
             points[5] = new Point(outerRect.getX() , outerRect.getY() + dy);
             points[6] = new Point(outerRect.getX() + (outerRect.getWidth()*0.17f), outerRect.getY() + dy);
           }
         } else if ( angle2 >= 270f && angle2 <=(270f + angle)) {
           if ( dx > outerRect.getWidth() ) {
             outerRect.getWidth();
             points[0] = new Point(outerRect.getX() + dx, outerRect.getY());
             points[1] = new Point(outerRect.getX() + (outerRect.getWidth()*0.83f), outerRect.getY() + dy); 
             points[2] = new Point(outerRect.getX()  + outerRect.getWidth(), outerRect.getY() + dy);
             points[3] = new Point(outerRect.getX()  + outerRect.getWidth(), outerRect.getHeight() + dy + outerRect.getY());
             points[4] = new Point(outerRect.getX() , outerRect.getY() + dy + outerRect.getHeight());
             points[5] = new Point(outerRect.getX() , outerRect.getY() + dy);
             points[6] = new Point(outerRect.getX() + (outerRect.getWidth()*0.58f), outerRect.getY() + dy);
           } else {
             points[0] = new Point(outerRect.getX() + dx, outerRect.getY());
             points[1] = new Point(outerRect.getX() + (outerRect.getWidth()*0.83f), outerRect.getY() + dy); 
             points[2] = new Point(outerRect.getX()  + outerRect.getWidth(), outerRect.getY() + dy);
             points[3] = new Point(outerRect.getX()  + outerRect.getWidth(), outerRect.getHeight() + dy + outerRect.getY());
             points[4] = new Point(outerRect.getX() , outerRect.getY() + dy + outerRect.getHeight());
             points[5] = new Point(outerRect.getX() , outerRect.getY() + dy);
             points[6] = new Point(outerRect.getX() + (outerRect.getWidth()*0.58f), outerRect.getY() + dy);
           }
         } else if ( angle2 >= (270f + angle) && angle2 <=360f ) {
           outerRect.getWidth();
           // With adj2 negative, the tip lies on the top edge and the body is shifted down by dy.
           if ( adj2 < 0 ) {
             points[0] = new Point(outerRect.getX() + dx, outerRect.getY());
             points[1] = new Point(outerRect.getX()  + outerRect.getWidth(), (outerRect.getHeight()*0.42f) + dy + outerRect.getY());
             points[2] = new Point(outerRect.getX()  + outerRect.getWidth(), outerRect.getHeight() + dy + outerRect.getY());
             points[3] = new Point(outerRect.getX() , outerRect.getHeight() + dy + outerRect.getY());
             points[4] = new Point(outerRect.getX() , outerRect.getY() + dy);
             points[5] = new Point(outerRect.getX()  + outerRect.getWidth(), outerRect.getY() + dy);
             points[6] = new Point(outerRect.getX() + outerRect.getWidth(), dy + (outerRect.getHeight()*0.17f) + outerRect.getY());
           } else {
             // Tip at (dx, dy) from the corner, with the body left at the rect's own position.
             points[0] = new Point(outerRect.getX() + dx, outerRect.getY() + dy);
             points[1] = new Point(outerRect.getX()  + outerRect.getWidth(), outerRect.getY() + (outerRect.getHeight()*0.42f));
             points[2] = new Point(outerRect.getX()  + outerRect.getWidth(), outerRect.getY() + outerRect.getHeight());
             points[3] = new Point(outerRect.getX() , outerRect.getY() + outerRect.getHeight());
             points[4] = new Point(outerRect.getX() , outerRect.getY());
             points[5] = new Point(outerRect.getX()  + outerRect.getWidth(), outerRect.getY()); 
             points[6] = new Point(outerRect.getX() + outerRect.getWidth(), outerRect.getY()+(outerRect.getHeight()*0.17f));
           }
        }
        // The lines join the points in index order and end back at points[0]. The outline
        // therefore runs from the tip to one base point, around the corners, to the other base
        // point and back to the tip, and reordering the array changes the shape.
        pathBuilder.addLine(points[0], points[1]);
        pathBuilder.addLine(points[1], points[2]);
        pathBuilder.addLine(points[2], points[3]);
        pathBuilder.addLine(points[3], points[4]);
        pathBuilder.addLine(points[4], points[5]);
        pathBuilder.addLine(points[5], points[6]);
        pathBuilder.addLine(points[6], points[0]);
        pathBuilder.close();
        return pathBuilder;
    }
    
    /**
     * Places the text over the callout's body. It repeats the offset and angle logic of
     * createPathBuilder but uses the element's own size and position, then applies spacing and
     * line-join tweaks before drawing. There is no inside-tip shortcut here, so the sector still
     * picks the text box even when the path came out as a plain rectangle.
     */
    @Override
    void paintText() {
        canvas.reset();
        float adj1 = 1111.0f;
        float adj2 = 26041.0f;
        float dx;
        float dy;
        float angle;
        float angle2;
        // If angle2 falls in none of the sectors below, this empty Rect is the one passed on.
        Rect textRect = new Rect();
        if ( element.pattern.items.size() > 0 ) {
            for ( PathEntry pathEntry : (ArrayList<PathEntry>) element.pattern.items ) {
                if ( pathEntry.getKey() == 327 ) {
                    adj1 = NumberParser.toFloat(pathEntry.getValue());
                }
                if ( pathEntry.getKey() == 328 ) {
                    adj2 = NumberParser.toFloat(pathEntry.getValue());
                }
            }
            // Offsets here come from the element's width and height, while the path uses the
            // outerRect it was given.
            dx = Math.abs(element.getWidth() * (adj1/21600.0f));
            dy = Math.abs(element.getHeight() * (adj2/21600.0f));
        } else {
            dx = element.getWidth() * Math.abs(0.051435184f);
            dy = element.getHeight() * Math.abs(1.2056018f);
        }
        angle = (float) ((Math.atan(element.getWidth()/element.getHeight())*180)/ Math.PI);
        // direction of the tip, in degrees
        if ( adj1 > 0 && adj2 > 0 ) {
            if ( dx < (element.getWidth()/2) && dy > element.getHeight() ) { // point begins below lower rect edge
                angle2 = (float) ((Math.atan(((element.getWidth()/2) - dx)/(dy - (element.getHeight()/2)))*180)/ Math.PI) + 90f;
            } else if ( dx > element.getWidth() && dy < (element.getHeight()/2) ) { // point begins right of right edge
                angle2 = 360f - (float) ((Math.atan(((element.getHeight()/2) - dy) / (dx - (element.getWidth()/2)))*180) / Math.PI);
            } else {
                angle2 = (float) ((Math.atan(dy/dx)*180)/ Math.PI);
            } 
        } else if ( adj1 < 0 && adj2 > 0 ) {
            if ( dy > (element.getHeight()/2) ) {
                angle2 = (float) ((Math.atan(((element.getWidth()/2) + dx)/(dy - (element.getHeight()/2)))*180)/ Math.PI) + 90f;
            } else {
                angle2 = (float) ((Math.atan(((element.getHeight()/2) - dy)/((element.getWidth()/2) + dx))*180)/ Math.PI) + 180f;
            }
        } else if ( !(adj1 < 0 && adj2 < 0) ) {
            if ( dx > (element.getWidth()/2) ) {
                angle2 = 360f - (float) ((Math.atan(((element.getHeight()/2) + dy) / (dx - (element.getWidth()/2)))*180) / Math.PI);
            } else {
                angle2 = (float) ((Math.atan(((element.getHeight()/2) + dy)/((element.getWidth()/2) - dx))*180)/ Math.PI) + 180f;
            }
        } else {
            angle2 = (float) ((Math.atan(((element.getHeight()/2) + dy)/((element.getWidth()/2) + dx))*180)/ Math.PI) + 180f;
        }
        // Sectors whose path leaves the body unshifted keep the element's outer rect. Sectors
        // whose path moves the body by dx or dy build a rect at the element position plus the same
        // shift, keeping the outer rect's size.
        if ( angle2 >= 0 && angle2 <= (90f - angle) ) {  
            textRect = element.getOuterRect();
        } else if ( angle2 > (90f - angle) && angle2 < 90f ) {
            textRect = element.getOuterRect();
        } else if ( angle2 >= 90f && angle2 <=(90f + angle) ) {
            if ( adj1 < 0 ) {
                textRect = new Rect(element.getPosX() + dx, element.getPosY(), element.getOuterRect().getWidth(), 
                  element.getOuterRect().getHeight());
            } else {
                textRect = element.getOuterRect();
            }
        } else if ( angle2 >= (90f + angle) && angle2 < 180f ) {
            textRect = new Rect(element.getPosX() + dx, element.getPosY(), element.getOuterRect().getWidth(), 
              element.getOuterRect().getHeight());
        } else if ( angle2 >= 180f && angle2 <= (180f + (90f - angle)) ) {
            if ( adj2 < 0 ) {
                textRect = new Rect(element.getPosX() + dx, element.getPosY() + dy, element.getOuterRect().getWidth(), 
                  element.getOuterRect().getHeight());
             } else {
                textRect = new Rect(element.getPosX() + dx, element.getPosY(), element.getOuterRect().getWidth(), 
                  element.getOuterRect().getHeight());
             }
         } else if ( angle2 >= (180f + (90f - angle)) && angle2 < 270f ) {
            if ( adj1 < 0 ) {
                textRect = new Rect(element.getPosX() + dx, element.getPosY() + dy, element.getOuterRect().getWidth(), 
                  element.getOuterRect().getHeight());
            } else {
                textRect = new Rect(element.getPosX(), element.getPosY() + dy, element.getOuterRect().getWidth(), 
                  element.getOuterRect().getHeight());
            }
         } else if ( angle2 >= 270f && angle2 <=(270f + angle) ) {
             textRect = new Rect(element.getPosX(), element.getPosY() + dy, element.getOuterRect().getWidth(), 
              element.getOuterRect().getHeight());
         } else if ( angle2 >= (270f + angle) && angle2 <=360f ) {
            if ( adj2 < 0 ) {
                textRect = new Rect(element.getPosX(), element.getPosY() + dy, element.getOuterRect().getWidth(), 
                  element.getOuterRect().getHeight());
             } else {
                textRect = element.getOuterRect();
             }
        }
        // A non-empty spacing helper changes the text box by half its width on both axes, passed
        // to inset as negative amounts.
        if ( !element.getSpacingHelper().isEmpty() ) {
            textRect.inset(-element.getSpacingHelper().getWidth()/2.0f, -element.getSpacingHelper().getWidth()/2.0f);
        }
        // xpt comes from the stroke style's inset through ShapeFactory.quarter. The else-if below
        // applies it in at most one of two ways.
        float xpt = ShapeFactory.quarter(element.getStrokeStyle().getInset());
        // Join styles 7 or 9 with a left value of zero move the left edge right by xpt. Join
        // styles 0 or 8 with a right value of zero narrow the box by xpt. The int cast truncates,
        // so 0.9 or -0.9 also count as zero.
        if ( element.getLineJoinStyle() == 7 || element.getLineJoinStyle() == 9 ) {
            if (  (int) element.getPathHelper().getLeft() == 0 ) {
                textRect.setX(textRect.getX() + xpt);
            }
        } else if ( (element.getLineJoinStyle() == 0 || element.getLineJoinStyle() == 8)
            && (int) element.getPathHelper().getRight() == 0 ) {
            textRect.setWidth(textRect.getWidth() - xpt);
        } 
        // Text that is exactly one newline draws nothing; getText must be non-null here, or equals
        // throws.
        if ( element.getText().equals("\n") ) {
            return;
        }
        // The adjusted box is drawn with the element's opacity, stroke, fill, join and cap styles.
        ShapeFactory.drawLabel(canvas, element, textRect, element.getText(), element.getOpacityLevel(), element.getStrokeStyle(), 
          element.getFillStyle(), element.getLineJoinStyle(), element.getLineCapStyle());
    }
}
