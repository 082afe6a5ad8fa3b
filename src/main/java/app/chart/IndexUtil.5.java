package app.chart;

import app.chart.common.util.geom.Bounds;

final class IndexUtil {

   private static int angleLimit = 34;


   static void drawTickMarks(Canvas canvas, ChartSettings2 axis, Bounds bounds, boolean transposed, ChartModel model) {
      if(MathUtil3.isEmpty(bounds)) {
         return;
      }
      if(!axis.getPrimaryFormatOs().isVisible() && !axis.getSecondaryFormatOs().isVisible()) {
         return;
      }

      int type = axis.getType();
      int length;
      // Types 0 and 2 are measured along the width and other types along the height; transposing
      // swaps the two.
      if(transposed ? type == 0 || axis.getType() == 2 : type != 0 && axis.getType() != 2) {
         length = bounds.getHeight();
      } else {
         length = bounds.getWidth();
      }

      // Date handling applies only when the limit is 2 and the type is 0 or 2.
      boolean dateAxis = axis.getLimit() == 2 && (axis.getType() == 0 || axis.getType() == 2);

      double maximum;
      // With auto scale, maximum and majorUnit are taken as log10 values so ticks step in powers
      // of ten.
      if(axis.isAutoScale()) {
         maximum = MathUtil3.log10(axis.getMaximum());
      } else {
         maximum = axis.getMaximum();
      }

      double majorUnit;
      if(axis.isAutoScale()) {
         majorUnit = MathUtil3.log10(axis.getMinimum());
      } else {
         majorUnit = axis.getMinimum();
      }

      double start;
      double span;
      // Category axes span a whole number of categories (or days on a date axis).
      if(!model.isXyChart() && (axis.getType() == 0 || axis.getType() == 2)) {
         double max = (int)axis.getMaximum();
         start = (int)axis.getTickValue();
         boolean between = axis.getWorkbook().getCrossOptions().isBetween();
         int count;
         if(dateAxis) {
            if(between || axis.getWorkbook().isCrossBetween()) {
               // Crossing between categories adds one slot and moves maximum one period on, so the
               // closing tick after the last slot is also drawn.
               count = dateDifference(axis.getOrder(), (int)max, (int)start, axis.getWorkbook().isDate1904()) + 1;
               maximum = shiftDate(axis.getOrder(), axis.getPeriod(), 1, (int)maximum, axis.getWorkbook().isDate1904());
            } else {
               count = dateDifference(axis.getOrder(), (int)max, (int)start, axis.getWorkbook().isDate1904());
               // Start equal to max gives zero; forcing 1 keeps span non-zero for the scale
               // division.
               if(count == 0) {
                  count = 1;
               }
            }
         } else if(between || axis.getWorkbook().isCrossBetween()) {
            // Worked example: start 1, max 5 gives count 5 and maximum 6, so there are six tick
            // positions around five slots.
            count = (int)max - (int)start + 1;
            maximum += 1.0D;
         } else {
            count = (int)max - (int)start;
            if(count == 0) {
               count = 1;
            }
         }
         span = count;
      } else {
         double max = axis.isAutoScale() ? MathUtil3.log10(axis.getMaximum()) : axis.getMaximum();
         if(axis.isAutoScale()) {
            start = MathUtil3.log10(axis.getTickValue());
         } else {
            start = axis.getTickValue();
         }
         span = max - start;
      }

      // Pixels per axis unit. Worked example: length 400, span 5 gives 80 pixels per unit.
      double scale = length / span;

      // majorUnit must be positive or the stepping below would never pass maximum.
      if(axis.getPrimaryFormatOs().isVisible() && majorUnit > 0.0D) {
         double value = start;
         while(value <= maximum) {
            // Date axes place ticks by day difference rather than raw value difference, so periods
            // of unequal length land where their dates fall.
            double offset = (dateAxis ? dateDifference(axis.getOrder(), (int)value, (int)start, axis.getWorkbook().isDate1904()) : value - start) * scale;
            // With a visible plot border, ticks at start and maximum are skipped because the
            // border already lies on those edges.
            if(!axis.getWorkbook().getPlotArea().getBorder().isVisible() || value != start && value != maximum) {
               // Selected axes are measured from the right or top edge instead of the left or
               // bottom, which mirrors the tick order.
               if(transposed ? axis.getType() != 0 && axis.getType() != 2 : axis.getType() == 0 || axis.getType() == 2) {
                  if(axis.isSelected()) {
                     LineDrawer.drawLine(canvas, (float)(bounds.getRight() - offset), bounds.getTop(), (float)(bounds.getRight() - offset), bounds.getBottom(), axis.getPrimaryFormatOs());
                  } else {
                     LineDrawer.drawLine(canvas, (float)(bounds.getLeft() + offset), bounds.getTop(), (float)(bounds.getLeft() + offset), bounds.getBottom(), axis.getPrimaryFormatOs());
                  }
               } else if(axis.isSelected()) {
                  LineDrawer.drawLine(canvas, bounds.getLeft(), (float)(bounds.getTop() + offset), bounds.getRight(), (float)(bounds.getTop() + offset), axis.getPrimaryFormatOs());
               } else {
                  LineDrawer.drawLine(canvas, bounds.getLeft(), (float)(bounds.getBottom() - offset), bounds.getRight(), (float)(bounds.getBottom() - offset), axis.getPrimaryFormatOs());
               }
            }

            if(dateAxis) {
               value = shiftDate(axis.getOrder(), axis.getPeriod(), (int)majorUnit, (int)value, axis.getWorkbook().isDate1904());
            } else if(!model.isXyChart() && (axis.getType() == 0 || axis.getType() == 2)) {
               // Category steps are scaled by the axis height value rather than taken as one
               // category per unit.
               value += axis.getHeight() * majorUnit;
            } else {
               value = MathUtil3.add(value, majorUnit);
            }
         }
      }

      if(!axis.isAutoScale()) {
         double minorUnit = axis.getSpacing();
         if(axis.getSecondaryFormatOs().isVisible() && minorUnit > 0.0D) {
            int majorCount;
            // majorCount is the day count from start to the next major tick and is only read on
            // date axes, as the modulus for matching minor ticks to majors.
            if(dateAxis) {
               int order = axis.getOrder();
               int period = axis.getPeriod();
               int startDate = (int)start;
               int nextMajor = shiftDate(order, period, (int)majorUnit, startDate, axis.getWorkbook().isDate1904());
               majorCount = dateDifference(axis.getOrder(), nextMajor, startDate, axis.getWorkbook().isDate1904());
            } else {
               majorCount = 0;
            }

            double value = start;
            while(value <= maximum) {
               double offset;
               boolean onMajor;
               // Minor ticks that coincide with a drawn major tick are skipped.
               if(dateAxis) {
                  int days = dateDifference(axis.getOrder(), (int)value, (int)start, axis.getWorkbook().isDate1904());
                  offset = days * scale;
                  // majorCount must be non-zero here; integer % by zero throws
                  // ArithmeticException.
                  onMajor = days % majorCount == 0 && axis.getPrimaryFormatOs().isVisible();
               } else {
                  offset = (value - start) * scale;
                  // A minor tick counts as on a major tick only when the remainder is exactly 0.0,
                  // so inexact unit values leave overlapping ticks drawn.
                  onMajor = MathUtil3.subtract(value, start) % majorUnit == 0.0D && axis.getPrimaryFormatOs().isVisible();
               }

               if((!axis.getWorkbook().getPlotArea().getBorder().isVisible() || value != start && value != maximum) && !onMajor) {
                  if(transposed ? axis.getType() != 0 && axis.getType() != 2 : axis.getType() == 0 || axis.getType() == 2) {
                     if(axis.isSelected()) {
                        LineDrawer.drawLine(canvas, (float)(bounds.getRight() - offset), bounds.getTop(), (float)(bounds.getRight() - offset), bounds.getBottom(), axis.getSecondaryFormatOs());
                     } else {
                        LineDrawer.drawLine(canvas, (float)(bounds.getLeft() + offset), bounds.getTop(), (float)(bounds.getLeft() + offset), bounds.getBottom(), axis.getSecondaryFormatOs());
                     }
                  } else if(axis.isSelected()) {
                     LineDrawer.drawLine(canvas, bounds.getLeft(), (float)(bounds.getTop() + offset), bounds.getRight(), (float)(bounds.getTop() + offset), axis.getSecondaryFormatOs());
                  } else {
                     LineDrawer.drawLine(canvas, bounds.getLeft(), (float)(bounds.getBottom() - offset), bounds.getRight(), (float)(bounds.getBottom() - offset), axis.getSecondaryFormatOs());
                  }
               }

               if(dateAxis) {
                  // Minor date steps use getStepIndex as their period unit, where major steps use
                  // getPeriod.
                  value = shiftDate(axis.getOrder(), axis.getStepIndex(), (int)minorUnit, (int)value, axis.getWorkbook().isDate1904());
               } else if(!model.isXyChart() && (axis.getType() == 0 || axis.getType() == 2)) {
                  value += axis.getHeight() * minorUnit;
               } else {
                  value = MathUtil3.add(value, minorUnit);
               }
            }
         }
      } else {
         double minorUnit = axis.getSpacing();
         int exponent = MathUtil3.exponent(minorUnit);
         double logStep;
         if(axis.isAutoScale()) {
            logStep = MathUtil3.log10(minorUnit);
         } else {
            logStep = minorUnit;
         }

         if(axis.getSecondaryFormatOs().isVisible() && minorUnit > 0.0D) {
            // Logarithmic scale: minor ticks at each multiple within a decade.
            for(double value = start; value <= maximum + logStep; value = MathUtil3.add(value, logStep)) {
               for(int multiple = 1; multiple <= 10; multiple++) {
                  // Worked example: exponent 1, value 2, multiple 3 gives log10(3 * 100), about
                  // 2.477, between the 2 and 3 decade lines.
                  double position = MathUtil3.log10(Math.pow(multiple, exponent) * Math.pow(10.0D, value));
                  // Multiple 1 falls on the decade value itself, so it is drawn only for the first
                  // decade; later decade lines come from multiple 10 of the previous decade, which
                  // draws each one once.
                  if((multiple != 1 || value == start) && position <= maximum) {
                     double offset = scale * (position - start);
                     int tickType = axis.getType();
                     if(transposed ? tickType != 0 && axis.getType() != 2 : tickType == 0 || axis.getType() == 2) {
                        if(axis.isSelected()) {
                           LineDrawer.drawLine(canvas, (float)(bounds.getRight() - offset), bounds.getTop(), (float)(bounds.getRight() - offset), bounds.getBottom(), axis.getSecondaryFormatOs());
                        } else {
                           LineDrawer.drawLine(canvas, (float)(bounds.getLeft() + offset), bounds.getTop(), (float)(bounds.getLeft() + offset), bounds.getBottom(), axis.getSecondaryFormatOs());
                        }
                     } else if(axis.isSelected()) {
                        LineDrawer.drawLine(canvas, bounds.getLeft(), (float)(bounds.getTop() + offset), bounds.getRight(), (float)(bounds.getTop() + offset), axis.getSecondaryFormatOs());
                     } else {
                        LineDrawer.drawLine(canvas, bounds.getLeft(), (float)(bounds.getBottom() - offset), bounds.getRight(), (float)(bounds.getBottom() - offset), axis.getSecondaryFormatOs());
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Draws one cap tick at (x, y) along the x direction. End cap 0 draws forward only; 1 draws
    * forward, or backward when transposed; 3 is the reverse of 1; any other value draws nothing. A
    * dirty cross axis swaps the side chosen for 1 and 3. The same decision block appears in the
    * three methods below and they must stay in step.
    */
   private static void drawEndTicks(Canvas canvas, ChartSettings2 axis, boolean transposed, float x, float y) {
      ChartSettings2 crossAxis = getAxis(axis);
      int tickType = axis.getEndCap();
      boolean drawForward = false;
      boolean drawBackward = true;
      if(tickType != 0) {
         boolean forward;
         boolean backward;
         if(tickType != 1) {
            if(tickType != 3) {
               drawBackward = false;
            } else {
               if(transposed) {
                  forward = true;
                  backward = false;
               } else {
                  forward = false;
                  backward = true;
               }

               if(!crossAxis.dirty) {
                  drawForward = forward;
                  drawBackward = backward;
               } else if(!transposed) {
                  drawForward = true;
                  drawBackward = false;
               }
            }
         } else {
            if(transposed) {
               forward = false;
               backward = true;
            } else {
               forward = true;
               backward = false;
            }

            if(!crossAxis.dirty) {
               drawForward = forward;
               drawBackward = backward;
            } else if(transposed) {
               drawForward = true;
               drawBackward = false;
            }
         }
      } else {
         drawForward = true;
      }

      if(drawForward) {
         LineDrawer.drawLine(canvas, x, y, x + axis.getRightPad(), y, axis.getFillFormat());
      }

      if(drawBackward) {
         LineDrawer.drawLine(canvas, x - axis.getRightPad(), y, x, y, axis.getFillFormat());
      }

   }

   private static void drawRepeatedTicks(Canvas canvas, ChartSettings2 axis, boolean transposed, float x, float top, float bottom) {
      // Cap 2 returns before the loop; the side logic would draw nothing for it anyway.
      if(axis.getCap() == 2) {
         return;
      }
      ChartSettings2 crossAxis = getAxis(axis);
      int tickType = axis.getCap();
      boolean drawForward = false;
      boolean drawBackward = true;
      if(tickType != 0) {
         boolean forward;
         boolean backward;
         if(tickType != 1) {
            if(tickType != 3) {
               drawBackward = false;
            } else {
               if(transposed) {
                  forward = true;
                  backward = false;
               } else {
                  forward = false;
                  backward = true;
               }

               if(!crossAxis.dirty) {
                  drawForward = forward;
                  drawBackward = backward;
               } else if(!transposed) {
                  drawForward = true;
                  drawBackward = false;
               }
            }
         } else {
            if(transposed) {
               forward = false;
               backward = true;
            } else {
               forward = true;
               backward = false;
            }

            if(!crossAxis.dirty) {
               drawForward = forward;
               drawBackward = backward;
            } else if(transposed) {
               drawForward = true;
               drawBackward = false;
            }
         }
      } else {
         drawForward = true;
      }

      // Pixel distance between repeated ticks. Worked example: spacing 10 on a range of 0 to 50
      // over 200 pixels gives 40 pixels.
      float step = (float)(axis.getSpacing() / (axis.getMaximum() - axis.getTickValue()) * (bottom - top));
      float position;
      // Unselected axes walk upward from bottom; selected axes walk down from top.
      if(!axis.isSelected()) {
         step = -step;
         position = bottom;
      } else {
         position = top;
      }

      // do-while draws at least one tick, then stops once position leaves the top to bottom range.
      do {
         if(drawForward) {
            LineDrawer.drawLine(canvas, x, position, x + axis.getLeftPad2(), position, axis.getFillFormat());
         }

         if(drawBackward) {
            LineDrawer.drawLine(canvas, x - axis.getLeftPad2(), position, x, position, axis.getFillFormat());
         }

         position += step;
      } while(top <= position && position <= bottom);
   }

   private static void drawRepeatedCrossTicks(Canvas canvas, ChartSettings2 axis, boolean transposed, float y, float start, float end, Bounds bounds) {
      if(axis.getCap() == 2) {
         return;
      }
      ChartSettings2 crossAxis = getAxis(axis);
      int tickType = axis.getCap();
      boolean drawForward = false;
      boolean drawBackward = true;
      if(tickType != 0) {
         boolean forward;
         boolean backward;
         if(tickType != 1) {
            if(tickType != 3) {
               drawBackward = false;
            } else {
               if(transposed) {
                  forward = true;
                  backward = false;
               } else {
                  forward = false;
                  backward = true;
               }

               if(!crossAxis.dirty) {
                  drawForward = forward;
                  drawBackward = backward;
               } else if(!transposed) {
                  drawForward = true;
                  drawBackward = false;
               }
            }
         } else {
            if(transposed) {
               forward = false;
               backward = true;
            } else {
               forward = true;
               backward = false;
            }

            if(!crossAxis.dirty) {
               drawForward = forward;
               drawBackward = backward;
            } else if(transposed) {
               drawForward = true;
               drawBackward = false;
            }
         }
      } else {
         drawForward = true;
      }

      float step = (float)(axis.getSpacing() / (axis.getMaximum() - axis.getTickValue()) * (end - start));
      float position;
      // Here the direction is the reverse of the vertical case: selected axes walk back from end,
      // others forward from start.
      if(axis.isSelected()) {
         step = -step;
         position = end;
      } else {
         position = start;
      }

      do {
         if(drawForward) {
            // Forward ticks extend toward smaller y, backward ticks toward larger y.
            LineDrawer.drawLine(canvas, position, y, position, y - axis.getLeftPad2(), axis.getFillFormat());
         }

         if(drawBackward) {
            LineDrawer.drawLine(canvas, position, y, position, y + axis.getLeftPad2(), axis.getFillFormat());
         }

         position += step;
      } while(start <= position && position <= end);
   }

   /**
    * Vertical counterpart of drawEndTicks, using the same cap rules with the tick drawn along y.
    */
   private static void drawEndCrossTicks(Canvas canvas, ChartSettings2 axis, boolean transposed, float x, float y, Bounds bounds) {
      ChartSettings2 crossAxis = getAxis(axis);
      int tickType = axis.getEndCap();
      boolean drawForward = false;
      boolean drawBackward = true;
      if(tickType != 0) {
         boolean forward;
         boolean backward;
         if(tickType != 1) {
            if(tickType != 3) {
               drawBackward = false;
            } else {
               if(transposed) {
                  forward = true;
                  backward = false;
               } else {
                  forward = false;
                  backward = true;
               }

               if(!crossAxis.dirty) {
                  drawForward = forward;
                  drawBackward = backward;
               } else if(!transposed) {
                  drawForward = true;
                  drawBackward = false;
               }
            }
         } else {
            if(transposed) {
               forward = false;
               backward = true;
            } else {
               forward = true;
               backward = false;
            }

            if(!crossAxis.dirty) {
               drawForward = forward;
               drawBackward = backward;
            } else if(transposed) {
               drawForward = true;
               drawBackward = false;
            }
         }
      } else {
         drawForward = true;
      }

      if(drawForward) {
         LineDrawer.drawLine(canvas, x, y - axis.getRightPad(), x, y, axis.getFillFormat());
      }

      if(drawBackward) {
         LineDrawer.drawLine(canvas, x, y, x, y + axis.getRightPad(), axis.getFillFormat());
      }

   }

}
