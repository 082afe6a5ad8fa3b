package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.NumberParser;
import app.chart.common.util.NumberParser2;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.core.common.geom.Size;
import app.chart.common.util.geom.Size2;
import java.util.ArrayList;
import java.util.Iterator;

final class IndexUtil {

   private static int labelLimit = 34;

   private static double epsilon = 1.0E-10D;
   private static float tolerance = 0.01F;

   private static void drawCategoryLabels(Canvas canvas, Axis axis, boolean reversed, float pos, Bounds bounds) {
      ArrayList categories = axis.categories;
      AutoFitTextItem axisSpec = axis.getSpec();
      LineDrawer.drawLine(canvas, bounds.getX(), pos, bounds.getRight(), pos, axis.getLineStyle());
      float labelPadding = axis.getLabelStyle().getPadding();
      // Tick length is added to the gap only when labels are shown (count != 0).
      if(axis.count != 0) {
         labelPadding += (float)axis.getTickSize();
      }

      int position = axis.count;
      float labelTop;
      float rotatedLabelY;
      // axis.count chooses the label placement: 1 is below the area, 2 is above it, and 3 follows
      // the crossing position pos, flipping side when reversed. Any other value puts labels at 0.
      if(position == 1) {
         labelTop = bounds.getBottom() + labelPadding;
         rotatedLabelY = labelPadding + bounds.getBottom();
      } else if(position == 2) {
         labelTop = bounds.getY() - labelPadding - axis.paddingX;
         rotatedLabelY = bounds.getY() - labelPadding;
      } else if(position == 3) {
         if(reversed) {
            rotatedLabelY = pos - labelPadding;
            labelTop = rotatedLabelY - axis.paddingX;
         } else {
            labelTop = pos + labelPadding;
            rotatedLabelY = labelTop;
         }
      } else {
         labelTop = 0.0F;
         rotatedLabelY = 0.0F;
      }

      LabelStyle labelStyle = axis.getLabelStyle();
      ArrayList columnHeaders;
      ArrayList[] categoryPaths;
      boolean categoryWrap;
      if(axis.getOrientation() == 0) {
         columnHeaders = axisSpec.getHeaders().getColumnHeaders();
         categoryPaths = axisSpec.getHeaders().getColumnHeaderLevels();
         categoryWrap = axisSpec.getHeaders().columnWrap;
      } else {
         columnHeaders = axisSpec.getHeaders().getRowHeaders();
         categoryPaths = axisSpec.getHeaders().getRowHeaderLevels();
         categoryWrap = axisSpec.getHeaders().rowWrap;
      }

      boolean isColumnHeader = labelStyle.useHeaders() && columnHeaders.size() > 0;
      boolean isCategoryPaths = categoryPaths != null && categoryPaths.length > 0 && columnHeaders.size() > 0 || isColumnHeader;
      int maximum = (int)axis.getMaximum();
      int minimum = (int)axis.getMinimum();
      int periodUnit = axis.getPeriodUnit();
      int intervals;
      // Line and area charts span the period count between minimum and maximum, raised to at least
      // 1 so the width divides by a non-zero value. Bar or centered charts add one slot so the
      // last category gets its own width. For example, 4 periods give 4 slots on a line chart and
      // 5 on a bar chart.
      if(!axisSpec.getChartType().isBar() && !axisSpec.isCentered()) {
         intervals = periodsBetween(periodUnit, maximum, minimum, axis.getSpec().isDateMode());
         if(intervals == 0) {
            intervals = 1;
         }
      } else {
         intervals = periodsBetween(periodUnit, maximum, minimum, axis.getSpec().isDateMode()) + 1;
      }

      double width = bounds.getWidth();
      double categoryLength = width / intervals;
      float previousTick = axis.isReversed() ? bounds.getX() + bounds.getWidth() : bounds.getX();
      Size2 boundingBox = new Size2(axis.offsetX, axis.paddingX);

      for(int i = 0; i < categories.size(); ++i) {
         int categoryPeriod = NumberParser2.toInt(BuilderStrings.toText(axis.categories.get(i)));
         int slot = periodsBetween(periodUnit, categoryPeriod, minimum, axis.getSpec().isDateMode());
         float labelOffset = (float)(slot * categoryLength);
         int unit = axis.getPeriodUnit();
         int majorUnit = axis.getMajorUnit();
         // The tick after this category is placed at the start of the next major period, counted
         // in base periods and scaled by the slot width, relative to the previous tick. This makes
         // tick positions depend on earlier iterations, so the loop order matters.
         float tickOffset = (float)(periodsBetween(periodUnit, nextPeriodStart(unit, majorUnit, (int)axis.getMajorStep(), categoryPeriod, axis.getSpec().isDateMode()), categoryPeriod, axis.getSpec().isDateMode()) * categoryLength);
         if(axis.isBetweenTicks() || axisSpec.isCentered()) {
            labelOffset += (float)(categoryLength / 2.0D);
         }

         float labelX;
         float tickPos;
         if(axis.isReversed()) {
            labelX = bounds.getX() + bounds.getWidth() - labelOffset;
            tickPos = previousTick - tickOffset;
         } else {
            labelX = bounds.getX() + labelOffset;
            tickPos = previousTick + tickOffset;
         }

         if(axis.count != 0 && i % axis.getLabelInterval() == 0) {
            TextStyle baseStyle = labelStyle.getTextStyle();
            String formattedLabel;
            TextStyle fontStyle;
            if(isCategoryPaths && categoryWrap) {
               formattedLabel = formatLabel(axis, axis.categories.get(i));
               fontStyle = LabelFactory.resolveStyle(axis.categories.get(i), labelStyle.getFormat(), baseStyle);
               Iterator headers = columnHeaders.iterator();

               // a header whose value matches this category supplies the label text and style
               while(headers.hasNext()) {
                  CategoryEntry columnHeader = (CategoryEntry)headers.next();
                  Object rowHeader = columnHeader.getValue();
                  // The first header whose value, read as a number in date or plain mode, equals
                  // the category wins. If none matches, the default label and style from above
                  // stay in place.
                  if(AngleUtil.toNumber(rowHeader, axisSpec.isDateMode()) == NumberParser.parse(axis.categories.get(i))) {
                     String categoryWrapLabelColumn = columnHeader.getName();
                     boolean categoryWrapLabelBold = columnHeader.isBold();
                     formattedLabel = LabelFactory.formatHeaderLabel(axis.getSpec().getNumberFormat(), axis.categories.get(i), categoryWrapLabelColumn, categoryWrapLabelBold, axisSpec.isDateMode());
                     fontStyle = LabelFactory.resolveStyle(axis.categories.get(i), categoryWrapLabelColumn, fontStyle);
                     break;
                  }
               }
            } else {
               formattedLabel = formatLabel(axis, axis.categories.get(i));
               fontStyle = LabelFactory.resolveStyle(axis.categories.get(i), labelStyle.getFormat(), baseStyle);
            }

            String labelText = formattedLabel;
            float labelHeight = axis.paddingX;
            Size labelSize = TextMetrics.measure(canvas, labelText, labelStyle.getRotation(), labelStyle.getFont(), boundingBox, 1, 1);
            // The measured height is capped at axis.paddingX, so a tall label never gets a box
            // higher than the reserved band.
            if(labelSize.getHeight() < axis.paddingX) {
               labelHeight = labelSize.getHeight();
            }

            float labelWidth = axis.offsetX;
            Rect labelRect = new Rect(labelX - labelWidth / 2.0F, labelTop, labelWidth, labelHeight);
            // Angles other than 0 and ±90 are drawn around a pivot point at rotatedLabelY instead
            // of inside a box.
            if(labelStyle.getRotation() != 0 && labelStyle.getRotation() != 90 && labelStyle.getRotation() != -90) {
               drawRotatedLabel(canvas, labelText, new Point(labelX, rotatedLabelY), new Size2(axis.offsetX, labelHeight), labelStyle.getRotation(), labelStyle.getFont(), fontStyle, axis.getLabelAlignment());
            } else {
               drawLabel(canvas, Bounds.fromRect(labelRect), labelText, labelStyle.getRotation(), labelStyle.getFont(), fontStyle, 1, 1);
            }
         }

         if(i == 0) {
            int firstTick = !axis.isReversed() ? bounds.getX() : bounds.getRight();
            drawEndCrossTicks(canvas, axis, reversed, firstTick, pos, bounds);
         }

         // The 0.01 tolerance keeps ticks that sit on an edge of the area but round a hair outside
         // it.
         if(i % axis.getTickInterval() == 0 && tolerance + tickPos >= bounds.getX() && tickPos - tolerance <= bounds.getX() + bounds.getWidth()) {
            drawEndCrossTicks(canvas, axis, reversed, tickPos, pos, bounds);
         }

         previousTick = tickPos;
      }

      // minor ticks between the major ones, until they leave the plot area
      float previousMinorTick = axis.isReversed() ? bounds.getX() + bounds.getWidth() : bounds.getX();
      int nextMajor = nextPeriodStart(axis.getPeriodUnit(), axis.getMajorUnit(), (int)axis.getMajorStep(), minimum, axis.getSpec().isDateMode());
      int current = minimum;

      while(true) {
         int nextMinor = nextPeriodStart(axis.getPeriodUnit(), axis.getMinorUnit(), (int)axis.getMinorStep(), current, axis.getSpec().isDateMode());
         boolean minorOnly;
         // A minor step that lands on the next major boundary is not drawn, because a major tick
         // already sits there; the major target then moves on one major step, so minorOnly is
         // false for that step only.
         if(nextMinor == nextMajor) {
            nextMajor = nextPeriodStart(axis.getPeriodUnit(), axis.getMajorUnit(), (int)axis.getMajorStep(), nextMajor, axis.getSpec().isDateMode());
            minorOnly = false;
         } else {
            minorOnly = true;
         }

         // If a minor step jumps past the major target, the target is pushed one major step
         // further so the equality test above can match again later.
         if(nextMinor >= nextMajor) {
            nextMajor = nextPeriodStart(axis.getPeriodUnit(), axis.getMajorUnit(), (int)axis.getMajorStep(), nextMajor, axis.getSpec().isDateMode());
         }

         float offset = (float)(periodsBetween(periodUnit, nextMinor, current, axis.getSpec().isDateMode()) * categoryLength);
         float minorTick = axis.isReversed() ? previousMinorTick - offset : previousMinorTick + offset;
         if(minorOnly && minorTick >= bounds.getX() && minorTick <= bounds.getX() + bounds.getWidth()) {
            drawTickMarks(canvas, axis, reversed, minorTick, pos, bounds);
         }

         // This is the only exit from the loop: it ends at the first minor position outside the
         // plot area. Offsets add up from the previous minor tick, so each step moves further
         // along the axis.
         if(!(minorTick >= bounds.getX()) || !(minorTick <= bounds.getX() + bounds.getWidth())) {
            return;
         }

         current = nextMinor;
         previousMinorTick = minorTick;
      }
   }

   static void drawValueLabels(Canvas canvas, Axis axis, boolean reversed, float pos, Bounds labelArea, int intervals) {
      // An empty label area draws nothing, not even the axis line.
      if(MathUtil.isEmpty(labelArea)) {
         return;
      }

      // Axis type 2 is laid out by period instead of by index.
      if(axis.getAxisType() == 2) {
         drawVerticalCategoryLabels(canvas, axis, reversed, pos, labelArea);
         return;
      }

      LineDrawer.drawLine(canvas, pos, labelArea.getY(), pos, labelArea.getBottom(), axis.getLineStyle());
      AutoFitTextItem axisSpec = axis.getSpec();
      float labelPadding = axis.getTickSize() + axis.getLabelOffset() + axis.getLabelStyle().getPadding();
      float pivotAdjustment = axis.offsetY / 2.0F;
      int align = 8;
      // Labels are realigned (1 instead of 8) when the reserved extent along the text direction is
      // more than 1.5 times the font size. That extent is offsetY at rotation 0 and offsetX at
      // ±90. Any other angle counts as 0 and never switches.
      if((axis.getLabelStyle().getRotation() == 0 ? axis.offsetY : (Math.abs(axis.getLabelStyle().getRotation()) == 90 ? axis.offsetX : 0.0F)) > axis.getLabelStyle().getFont().getSize() * 1.5F) {
         align = 1;
      }

      int position = axis.count;
      float labelPosX;
      float rotatedLabelX;
      if(position == 1) {
         labelPosX = labelArea.getX() - axis.paddingY - labelPadding;
         rotatedLabelX = labelArea.getX() - labelPadding;
      } else if(position == 2) {
         labelPosX = labelArea.getRight() + labelPadding;
         rotatedLabelX = labelArea.getRight() + labelPadding;
         align = 7;
      } else if(position != 3) {
         rotatedLabelX = 0.0F;
         labelPosX = 0.0F;
      } else if(!reversed) {
         rotatedLabelX = pos - labelPadding;
         labelPosX = rotatedLabelX - axis.paddingY;
      } else {
         rotatedLabelX = pos + labelPadding;
         labelPosX = rotatedLabelX;
         align = 7;
      }

      int seriesCount;
      // With labels on ticks, n labels span n - 1 gaps, raised to at least 1. Between ticks or
      // centered, each of the n labels gets a full slot. For example, with height 200 and 5
      // intervals, slots are 50 on ticks and 40 between ticks.
      if(!axis.isBetweenTicks() && !axisSpec.isCentered()) {
         seriesCount = intervals - 1;
         if(seriesCount == 0) {
            seriesCount = 1;
         }
      } else {
         seriesCount = intervals;
      }

      double categoryLength = (double)labelArea.getHeight() / seriesCount;
      LabelStyle labelStyle = axis.getLabelStyle();
      ArrayList[] seriesLevels;
      ArrayList series;
      if(axis.getOrientation() == 0) {
         series = axisSpec.getHeaders().getColumnHeaders();
         seriesLevels = axisSpec.getHeaders().getColumnHeaderLevels();
      } else {
         series = axisSpec.getHeaders().getRowHeaders();
         seriesLevels = axisSpec.getHeaders().getRowHeaderLevels();
      }

      boolean isSeriesNameLabel = labelStyle.useHeaders() && series.size() > 0;

      int next;
      for(int index = 0; index < intervals; index = next) {
         next = index + 1;
         double startPos = next * categoryLength;
         double endPos;
         if(!axis.isBetweenTicks() && !axis.getSpec().isCentered()) {
            endPos = startPos;
         } else {
            endPos = startPos + categoryLength / 2.0D;
         }

         float tickPos;
         double labelMinY;
         // When not reversed, values run upward from the bottom edge. labelMinY works out to
         // bottom - index * slot on ticks, and to bottom - index * slot - slot / 2 between ticks,
         // which is the middle of the slot.
         if(axis.isReversed()) {
            tickPos = (float)(labelArea.getY() + startPos);
            labelMinY = labelArea.getY() + endPos - categoryLength;
         } else {
            tickPos = (float)(labelArea.getY() + labelArea.getHeight() - startPos);
            labelMinY = labelArea.getY() + labelArea.getHeight() - endPos + categoryLength;
         }

         float labelY = (float)labelMinY;
         // The index check stops reading past the category list when intervals is larger.
         if(axis.count != 0 && index % axis.getLabelInterval() == 0 && index < axis.categories.size()) {
            TextStyle baseStyle = labelStyle.getTextStyle();
            String formattedLabel;
            TextStyle labelTextStyle;
            if(!isSeriesNameLabel) {
               formattedLabel = formatLabel(axis, axis.categories.get(index));
               labelTextStyle = LabelFactory.resolveStyle(axis.categories.get(index), labelStyle.getFormat(), baseStyle);
            } else {
               String seriesName;
               // Headers shorter than the category list give an empty, non-bold series name
               // instead of failing on the index.
               if(index < series.size()) {
                  seriesName = ((CategoryEntry)series.get(index)).getName();
               } else {
                  seriesName = "";
               }

               boolean seriesLabelBold = index < series.size() ? ((CategoryEntry)series.get(index)).isBold() : false;
               formattedLabel = LabelFactory.formatHeaderLabel(axis.getSpec().getNumberFormat(), axis.categories.get(index), seriesName, seriesLabelBold, axisSpec.isDateMode());
               labelTextStyle = LabelFactory.resolveStyle(axis.categories.get(index), seriesName, baseStyle);
            }

            Rect labelRect = new Rect(labelPosX, labelY - pivotAdjustment, axis.paddingY, axis.paddingX);
            if(labelStyle.getRotation() != 0 && labelStyle.getRotation() != 90 && labelStyle.getRotation() != -90) {
               drawRotatedLabel(canvas, formattedLabel, new Point(rotatedLabelX, labelY), new Size2(axis.offsetX, axis.offsetY), labelStyle.getRotation(), labelStyle.getFont(), labelTextStyle, axis.getLabelAlignment());
            } else {
               drawLabel(canvas, Bounds.fromRect(labelRect), formattedLabel, labelStyle.getRotation(), labelStyle.getFont(), labelTextStyle, align, 1);
            }
         }

         if(index == 0) {
            float firstTick = axis.isReversed() ? labelArea.getY() : labelArea.getBottom();
            if(firstTick >= labelArea.getY() && firstTick <= labelArea.getY() + labelArea.getHeight()) {
               drawEndTicks(canvas, axis, reversed, pos, firstTick);
            }

            // The minor tick lies half a tick interval past the major one, on the side away from
            // the start edge, and is drawn only inside the area.
            float minorTick = !axis.isReversed() ? firstTick + (float)(axis.getTickInterval() * categoryLength / 2.0D) : firstTick - (float)(axis.getTickInterval() * categoryLength / 2.0D);
            if(minorTick >= labelArea.getY() && minorTick <= labelArea.getY() + labelArea.getHeight()) {
               drawTickMarks2(canvas, axis, reversed, pos, minorTick, labelArea);
            }
         }

         // next % tickInterval places a major tick after every tickInterval categories;
         // tickInterval must not be 0.
         if(next % axis.getTickInterval() == 0) {
            if(tickPos >= labelArea.getY() && tickPos <= labelArea.getY() + labelArea.getHeight()) {
               drawEndTicks(canvas, axis, reversed, pos, tickPos);
            }

            float minorTick = !axis.isReversed() ? tickPos + (float)(axis.getTickInterval() * categoryLength / 2.0D) : tickPos - (float)(axis.getTickInterval() * categoryLength / 2.0D);
            if(minorTick >= labelArea.getY() && minorTick <= labelArea.getY() + labelArea.getHeight()) {
               drawTickMarks2(canvas, axis, reversed, pos, minorTick, labelArea);
            }
         }
      }

      boolean labelsPerSeries = true;
      // Header levels are stacked beyond the labels, one labelPadding per level plus one. For
      // example, 2 levels with padding 4 give 12.
      if(seriesLevels != null && seriesLevels.length > 0 && series.size() > 0 && axis.count != 0) {
         float levelsOffset = (seriesLevels.length + 1) * labelPadding;
         float defaultPos = labelArea.getX();
         int levelPosition = axis.count;
         if(levelPosition == 1) {
            labelPosX = labelArea.getX() - axis.offsetX - levelsOffset;
            pos = labelArea.getX();
            labelsPerSeries = true;
         } else if(levelPosition == 2) {
            labelPosX = labelArea.getRight() + levelsOffset + axis.offsetX;
            pos = labelArea.getRight();
            labelsPerSeries = false;
         } else if(levelPosition == 3) {
            if(reversed) {
               labelPosX = levelsOffset + pos + axis.offsetX;
               labelsPerSeries = false;
            } else {
               labelPosX = pos - levelsOffset - axis.offsetX;
            }
         } else {
            pos = defaultPos;
            labelsPerSeries = false;
         }

         drawVerticalLevels(canvas, seriesLevels, labelsPerSeries, axis, labelStyle, categoryLength, labelArea, labelPadding, pos, labelPosX, !axis.isReversed() ? labelArea.getBottom() : labelArea.getY());
      }
   }

   static void drawSeriesLabels(Canvas canvas, Axis axis, boolean reversed, float pos, Bounds labelArea, int intervals, boolean limitValue) {
      if(MathUtil.isEmpty(labelArea)) {
         return;
      }

      // Axis type 2 is laid out by period instead of by index.
      if(axis.getAxisType() == 2) {
         drawCategoryLabels(canvas, axis, reversed, pos, labelArea);
         return;
      }

      LineDrawer.drawLine(canvas, labelArea.getX(), pos, labelArea.getRight(), pos, axis.getLineStyle());
      float labelPadding = axis.getLabelStyle().getPadding();
      // When labels are hidden (count == 0), only the label padding is reserved, without tick size
      // or offset.
      float longestLabelWidth = axis.count != 0 ? labelPadding + (axis.getTickSize() + axis.getLabelOffset()) : labelPadding;
      int position = axis.count;
      int labelAnchor;
      float labelPosY;
      float labelPosX;
      if(position == 1) {
         labelPosX = labelArea.getBottom() + longestLabelWidth;
         labelPosY = labelArea.getBottom() + longestLabelWidth;
         // Labels below the axis use anchor 9 and labels above use anchor 0. The levels drawing
         // receives the same anchor.
         labelAnchor = 9;
      } else if(position == 2) {
         labelPosX = labelArea.getY() - longestLabelWidth - axis.paddingX;
         labelPosY = labelArea.getY() - longestLabelWidth;
         labelAnchor = 0;
      } else if(position != 3) {
         labelPosY = 0.0F;
         labelPosX = 0.0F;
         labelAnchor = 9;
      } else if(!reversed) {
         labelPosY = pos + longestLabelWidth;
         labelPosX = labelPosY;
         labelAnchor = 9;
      } else {
         labelPosY = pos - longestLabelWidth;
         labelPosX = labelPosY - axis.paddingX;
         labelAnchor = 0;
      }

      AutoFitTextItem axisSpec = axis.getSpec();
      axisSpec.getHeaders();
      LabelStyle labelStyle = axis.getLabelStyle();
      ArrayList columnHeaders;
      ArrayList[] categoryPaths;
      if(axis.getOrientation() == 0) {
         columnHeaders = axisSpec.getHeaders().getColumnHeaders();
         categoryPaths = axisSpec.getHeaders().getColumnHeaderLevels();
      } else {
         columnHeaders = axisSpec.getHeaders().getRowHeaders();
         categoryPaths = axisSpec.getHeaders().getRowHeaderLevels();
      }

      boolean isColumnHeader = labelStyle.useHeaders() && columnHeaders.size() > 0;
      boolean isCategoryPaths = categoryPaths != null && categoryPaths.length > 0 && columnHeaders.size() > 0 || isColumnHeader;
      // A locked axis takes its label count from the axis maximum, ignoring the passed intervals.
      if(axis.locked) {
         intervals = (int)axis.getMaximum();
      }

      int seriesCount;
      if(!axis.isBetweenTicks() && !axisSpec.isCentered()) {
         seriesCount = intervals - 1;
         if(seriesCount == 0) {
            seriesCount = 1;
         }
      } else {
         seriesCount = intervals;
      }

      double categoryLength = (double)labelArea.getWidth() / seriesCount;
      Size2 boundingBox = new Size2(axis.paddingY, axis.paddingX);
      // last drawn tick positions, so ticks closer than half a line width are not drawn twice
      float lastMajorTick = -1.0F;
      float lastMinorTick = -1.0F;

      int next;
      for(int index = 0; index < intervals; index = next) {
         next = index + 1;
         double startPos = next * categoryLength;
         double endPos;
         // On ticks, endPos is half a slot back, so the label centre (slotCenter) lands on x +
         // index * slot. Between ticks it lands on x + index * slot + slot / 2. For example, with
         // slot 40 the label for index 2 is centred at x + 80 or x + 100.
         if(!axis.isBetweenTicks() && !axis.getSpec().isCentered()) {
            endPos = startPos - categoryLength / 2.0D;
         } else {
            endPos = startPos;
         }

         float tickPos;
         float labelStart;
         double labelCenter;
         if(!axis.isReversed()) {
            tickPos = (float)(labelArea.getX() + startPos);
            labelStart = (float)(labelArea.getX() + endPos - categoryLength);
            labelCenter = labelArea.getX() + startPos - categoryLength / 2.0D;
         } else {
            tickPos = (float)(labelArea.getX() + labelArea.getWidth() - startPos);
            labelStart = (float)(labelArea.getX() + labelArea.getWidth() - endPos);
            labelCenter = labelArea.getX() + labelArea.getWidth() - startPos + categoryLength / 2.0D;
         }

         float labelCenterX = (float)labelCenter;
         if(axis.count != 0 && index % axis.getLabelInterval() == 0 && index < axis.categories.size()) {
            TextStyle baseStyle = labelStyle.getTextStyle();
            String formattedLabel;
            TextStyle labelTextStyle;
            if(!isCategoryPaths) {
               formattedLabel = formatLabel(axis, axis.categories.get(index));
               labelTextStyle = LabelFactory.resolveStyle(axis.categories.get(index), labelStyle.getFormat(), baseStyle);
            } else {
               String seriesName;
               if(index < columnHeaders.size()) {
                  seriesName = ((CategoryEntry)columnHeaders.get(index)).getName();
               } else {
                  seriesName = "";
               }

               boolean seriesLabelBold = index < columnHeaders.size() ? ((CategoryEntry)columnHeaders.get(index)).isBold() : false;
               formattedLabel = LabelFactory.formatHeaderLabel(axis.getSpec().getNumberFormat(), axis.categories.get(index), seriesName, seriesLabelBold, axisSpec.isDateMode());
               labelTextStyle = LabelFactory.resolveStyle(axis.categories.get(index), seriesName, baseStyle);
            }

            String labelText = formattedLabel;
            float labelHeight = axis.paddingX;
            Size hasLabelSize = TextMetrics.measure(canvas, labelText, labelStyle.getRotation(), labelStyle.getFont(), boundingBox, 1, 1);
            if(hasLabelSize.getHeight() < axis.paddingX) {
               labelHeight = hasLabelSize.getHeight();
            }

            double slotCenter = labelStart + categoryLength / 2.0D;
            float labelWidth = axis.paddingY;
            Rect labelRect = new Rect((float)(slotCenter - labelWidth / 2.0F), labelPosX, labelWidth, labelHeight);
            if(labelStyle.getRotation() != 0 && labelStyle.getRotation() != 90 && labelStyle.getRotation() != -90) {
               // A rotation value of 255 is handled as stacked text, not as an angle.
               if(labelStyle.getRotation() == 255) {
                  TextMetrics.drawStacked(canvas, labelText, labelStyle.getFont(), labelTextStyle, labelCenterX, labelPosX, axis.paddingY, axis.paddingX, labelStyle.getLayoutOptions());
               } else {
                  drawRotatedLabel(canvas, labelText, new Point(labelCenterX, labelPosY), new Size2(axis.paddingY, labelHeight), labelStyle.getRotation(), labelStyle.getFont(), labelTextStyle, axis.getLabelAlignment());
               }
            } else if(labelStyle.getRotation() != 90 && labelStyle.getRotation() != -90) {
               drawLabel(canvas, Bounds.fromRect(labelRect), labelText, labelStyle.getRotation(), labelStyle.getFont(), labelTextStyle, 1, 1);
            } else {
               Size hasTextStyle = TextMetrics.measure(canvas, labelText, labelStyle.getRotation(), labelStyle.getFont(), labelRect.getSize(), 1, 1);
               Size2 hasAnchor = MathUtil.measureText(canvas, labelText, labelStyle.getFont(), new Size2(labelRect.getWidth(), labelRect.getHeight()));
               // On platform 2 a zero-size text measurement is replaced by the measured height and
               // the font size, so the centring below still has a width to work with.
               if(axisSpec.getEnvironment().getPlatform() == 2 && (hasAnchor.getWidth() == 0.0F || hasAnchor.getHeight() == 0.0F)) {
                  hasAnchor = new Size2(hasTextStyle.getHeight(), labelStyle.getFont().getSize());
               }

               Rect bounds = new Rect((float)(slotCenter - hasTextStyle.getWidth() / 2.0F), labelPosX, hasTextStyle.getWidth(), hasTextStyle.getHeight());
               float rectY;
               // Above the area (count 2), the box is first moved to end at labelPosY. It is then
               // shifted by half the difference between box height and text width to centre the
               // vertical text.
               if(axis.count == 2) {
                  bounds.setY(labelPosY - hasTextStyle.getHeight());
                  rectY = bounds.getY() + (hasTextStyle.getHeight() - hasAnchor.getWidth()) / 2.0F;
               } else {
                  rectY = bounds.getY() - (hasTextStyle.getHeight() - hasAnchor.getWidth()) / 2.0F;
               }

               bounds.setY(rectY);
               drawLabel(canvas, Bounds.fromRect(bounds), labelText, labelStyle.getRotation(), labelStyle.getFont(), labelTextStyle, 1, 1);
            }
         }

         if(index == 0) {
            float firstTick = !axis.isReversed() ? labelArea.getX() : labelArea.getRight();
            if(firstTick >= labelArea.getX() && firstTick <= labelArea.getX() + labelArea.getWidth()) {
               drawEndCrossTicks(canvas, axis, reversed, firstTick, pos, labelArea);
            }

            float minorTick = !axis.isReversed() ? firstTick - (float)(axis.getTickInterval() * categoryLength / 2.0D) : firstTick + (float)(axis.getTickInterval() * categoryLength / 2.0D);
            // Minor ticks use strict bounds, so none is drawn exactly on an area edge.
            if(minorTick > labelArea.getX() && minorTick < labelArea.getX() + labelArea.getWidth()) {
               drawTickMarks(canvas, axis, reversed, minorTick, pos, labelArea);
            }
         }

         if(next % axis.getTickInterval() == 0) {
            if(tickPos >= labelArea.getX() && tickPos <= labelArea.getX() + labelArea.getWidth() && Math.abs(lastMajorTick - tickPos) > (float)axis.getLineStyle().getStroke().getWidth() / 2.0F) {
               drawEndCrossTicks(canvas, axis, reversed, tickPos, pos, labelArea);
               lastMajorTick = tickPos;
            }

            float minorTick;
            if(!axis.isReversed()) {
               minorTick = tickPos - (float)(axis.getTickInterval() * categoryLength / 2.0D);
            } else {
               minorTick = tickPos + (float)(axis.getTickInterval() * categoryLength / 2.0D);
            }

            // A minor tick is skipped if it lies within half a stroke width of the last minor tick
            // drawn.
            if(minorTick > labelArea.getX() && minorTick < labelArea.getX() + labelArea.getWidth() && Math.abs(lastMinorTick - minorTick) > (float)axis.getLineStyle().getStroke().getWidth() / 2.0F) {
               drawTickMarks(canvas, axis, reversed, minorTick, pos, labelArea);
               lastMinorTick = minorTick;
            }
         }
      }

      if(categoryPaths != null && categoryPaths.length > 0 && columnHeaders.size() > 0 && axis.count != 0) {
         float levelsOffset = (categoryPaths.length + 1) * longestLabelWidth;
         // The first entry of the first header level is measured. Position 3 uses its height to
         // pull the level labels back toward the axis, so that level must not be empty when levels
         // are drawn.
         CategoryEntry firstHeader = (CategoryEntry)categoryPaths[0].get(0);
         String headerLabel = LabelFactory.formatHeaderLabel(axis.getSpec().getNumberFormat(), firstHeader.getValue(), firstHeader.getName(), firstHeader.isBold(), axisSpec.isDateMode());
         Size headerSize = TextMetrics.measure(axis.getSpec().getCanvas(), headerLabel, 0, labelStyle.getFont(), new Size2(labelArea.getSize().getWidth(), labelArea.getSize().getHeight()), 1, 1);
         int levelPosition = axis.count;
         boolean levelsAbove;
         if(levelPosition == 1) {
            labelPosX = labelArea.getBottom() + levelsOffset + axis.offsetY;
            pos = labelArea.getBottom();
            levelsAbove = false;
         } else if(levelPosition == 2) {
            labelPosX = labelArea.getY() - levelsOffset - axis.offsetY;
            pos = labelArea.getY();
            levelsAbove = true;
         } else if(levelPosition == 3) {
            if(reversed) {
               labelPosX = pos - levelsOffset - axis.offsetY + headerSize.getHeight();
               levelsAbove = true;
            } else {
               labelPosX = pos + levelsOffset + axis.offsetY - headerSize.getHeight();
               levelsAbove = false;
            }
         } else {
            levelsAbove = true;
            pos = 0.0F;
         }

         drawHorizontalLevels(canvas, categoryPaths, !axis.isReversed() ? labelArea.getX() : labelArea.getRight(), labelPosX, longestLabelWidth, levelsAbove, axis, categoryLength, labelStyle, labelAnchor, pos, labelArea, limitValue);
      }
   }
}
