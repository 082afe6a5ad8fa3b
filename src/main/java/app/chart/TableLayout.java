/*
 * Sizes, places and paints a chart legend laid out as a table of symbol-plus-text entries. The
 * layout methods measure the entry text: measureRowsMax gives the widest and tallest entry, and
 * measureRowsWithMin gives the width of all entries side by side. From that they derive a legend
 * size for the legend's position code, write the legend's start bounds, and trim the rectangle in
 * bounds[0] and the container's secondary frame. The draw methods re-measure the same entries
 * against the laid-out bounds to choose a single line or a grid of columns, then draw each symbol
 * through drawCellItem or drawEntry with its label beside it. Every method is static, sharing
 * state through the LayoutContext, the legend it holds, the series passed in and the static
 * iconScale.
 */
package app.chart;

import app.chart.graphics.core.FormatCodes;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Bounds;
import app.image.codec.Brush;
import app.chart.common.util.geom.ClipPainter;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.core.common.geom.Size;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.drawing.TextStyle;
import app.chart.common.util.geom.path.GraphicsState;
import c.b.a.ac.util.PathUtil;
import java.util.ArrayList;

// Layout calculation and rendering for the legend table.
final class TableLayout {
   /**
    * Fraction of a row height used as the default marker size and as the symbol width when no
    * icons are drawn; 0.4 of a 20-pixel row gives 8. It is static and not final, so a change
    * affects every legend drawn afterwards.
    */
   static float iconScale = 0.4F;

   // Maps a series index to a value between 1 and 10.
   static int computeSpan(PlotSeries cell, int index) {
      // An index of -1 always yields 3, checked before the chart type is looked at.
      if (index == -1) {
         return 3;
      }
      // Series of chart type 12 get a fixed 7 for every index other than -1.
      if (cell.getChartType() == 12) {
         return 7;
      }
      // Only case 9 breaks out to this value, so 9 is returned for indices 7, 16, 25 and so on.
      int span = 9;
      // For non-negative indices the switch value runs 2 to 10 and repeats every nine indices:
      // index 0 gives 2, index 8 gives 10, index 9 gives 2 again. A negative index other than -1
      // makes index % 9 zero or negative in Java, so the value is at most 2 and anything below 2
      // falls to default and returns 1; e.g. -9 gives 2, -4 gives 1.
      switch (index % 9 + 2) {
         case 2:
            return 2;
         case 3:
            return 3;
         case 4:
            return 4;
         case 5:
            return 5;
         case 6:
            return 6;
         case 7:
            return 7;
         case 8:
            return 8;
         case 9:
            break;
         case 10:
            span = 10;
            break;
         default:
            return 1;
      }
      return span;
   }

   /**
    * Places the legend at the position chosen by ctx.getPosition(), using the size from
    * computeCellSize. It records the legend's top-left and size in the legend's start bounds and
    * returns that top-left. bounds is an in/out parameter: only bounds[0] is read, and it is
    * trimmed by the legend size plus one gap. For some positions the container's secondary frame
    * is trimmed to match. Position codes other than 0 to 5 place the legend at (0, 0) and change
    * neither rectangle.
    */
   static ArcPoint layoutCellBounds(final Canvas canvas, final LayoutContext ctx, PlotSeries cell, final Bounds[] bounds) {
      Size size = computeCellSize(canvas, ctx, cell);
      int height = ctx.getContainer().getHeight();
      int width = ctx.getContainer().getWidth();
      int margin = ListOps.margin;
      int gap = ListOps.gap;
      AutoFitTextItem container = ctx.getContainer();
      // The size is stored here and again before each return, so the start bounds carry the
      // measured size whichever branch runs.
      ctx.getLegend().startBounds.setSize(size);
      float x = 0.0F;
      float y;
      switch (ctx.getPosition()) {
         // Position 0: centred horizontally and flush with the bottom margin; the area loses the
         // legend height plus a gap at its bottom. Example: a 600-high container, margin 10 and a
         // 40-high legend give y = 550.
         case 0:
            x = (width - size.getWidth()) / 2;
            y = height - margin - size.getHeight();
            bounds[0].setHeight(bounds[0].getHeight() - (size.getHeight() + gap));
            // Keeps the secondary frame's bottom edge level with the trimmed bounds[0].
            container.getSecondaryFrame().bounds.setHeight(bounds[0].getBottom() - container.getSecondaryFrame().bounds.getY());
            break;
         // Position 1: against the right margin, dropped below the title frame when the title is
         // visible.
         case 1:
            x = width - margin - size.getWidth();
            y = ctx.getContainer().getTitle().isVisible()
                    ? margin + ctx.getContainer().getTitle().getFrame().bounds.getHeight() + gap : margin;
            bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + gap));
            // Height is trimmed only when the remaining area is more than twice the legend height,
            // so a tall legend here narrows the area without also shortening it.
            if (size.getHeight() * 2 < bounds[0].getHeight()) {
               bounds[0].setHeight(bounds[0].getHeight() - (size.getHeight() + gap));
            }
            break;
         // Position 2: against the left margin and vertically centred; the area's left edge moves
         // right by the legend width plus a gap.
         case 2:
            x = margin;
            y = (height - size.getHeight()) / 2;
            bounds[0].setX(bounds[0].getX() + size.getWidth() + gap);
            bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + gap));
            // If the moved left edge, less the gap, lies right of the secondary frame's left edge,
            // the frame's left edge is pulled to that spot. Its width shrinks by the same amount,
            // so its right edge stays where it was.
            if (bounds[0].getX() - gap - container.getSecondaryFrame().bounds.getX() > 0) {
               Bounds plotArea = container.getSecondaryFrame().bounds;
               plotArea.setWidth(plotArea.getWidth() - (bounds[0].getX() - gap - container.getSecondaryFrame().bounds.getX()));
               container.getSecondaryFrame().bounds.setX(bounds[0].getX() - gap);
            }
            break;
         case 3: {
            // Custom position, given in 1/4000 of the container
            float left = ctx.getLegend().getX() * ctx.getContainer().getWidth() / 4000;
            float top = ctx.getLegend().getY() * ctx.getContainer().getHeight() / 4000;
            ctx.getLegend().startBounds.setX((int) left);
            ctx.getLegend().startBounds.setY((int) top);
            ctx.getLegend().startBounds.setSize(size);
            return new ArcPoint(ctx.getLegend().startBounds.getX(), ctx.getLegend().startBounds.getY());
         }
         // Position 4: against the right margin and vertically centred; the area loses the legend
         // width plus a gap, and the secondary frame's right edge follows it.
         case 4:
            x = width - margin - size.getWidth();
            y = (height - size.getHeight()) / 2;
            bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + gap));
            container.getSecondaryFrame().bounds.setWidth(bounds[0].getRight() - container.getSecondaryFrame().bounds.getX());
            break;
         // Position 5: centred horizontally just below the title frame height; the area's top
         // moves down by the legend height plus a gap.
         case 5:
            x = (width - size.getWidth()) / 2;
            y = margin + ctx.getContainer().getTitle().getFrame().bounds.getHeight() + gap;
            bounds[0].setY(bounds[0].getY() + size.getHeight() + gap);
            bounds[0].setHeight(bounds[0].getHeight() - (size.getHeight() + gap));
            // Vertical counterpart of the position 2 adjustment: the secondary frame's top is
            // pushed down to the trimmed top less the gap. Its height shrinks by the same amount,
            // so its bottom stays put.
            if (bounds[0].getY() - gap - container.getSecondaryFrame().bounds.getY() > 0) {
               Bounds plotArea = container.getSecondaryFrame().bounds;
               plotArea.setHeight(plotArea.getHeight() - (bounds[0].getY() - gap - container.getSecondaryFrame().bounds.getY()));
               container.getSecondaryFrame().bounds.setY(bounds[0].getY() - gap);
            }
            break;
         default:
            y = 0.0F;
      }

      // Fractional x and y are truncated toward zero when stored.
      ctx.getLegend().startBounds.setX((int) x);
      ctx.getLegend().startBounds.setY((int) y);
      ctx.getLegend().startBounds.setSize(size);
      return new ArcPoint(ctx.getLegend().startBounds.getX(), ctx.getLegend().startBounds.getY());
   }

   /**
    * Follows the placement rules of layoutCellBounds, but sizes the legend with computeTableSize
    * and reads width and height from the legend's owner rather than the container. Position 1 here
    * also moves bounds[0] down instead of only shortening it. The custom position 3 keeps the
    * legend inside the 4000 grid and centres it within its preferred width.
    */
   static ArcPoint layoutCellAuto(Canvas canvas, LayoutContext ctx, Bounds[] bounds) {
      Size size = computeTableSize(canvas, ctx, false);
      int height = ctx.getLegend().getOwner().getHeight();
      int width = ctx.getLegend().getOwner().getWidth();
      int margin = ListOps.margin;
      int gap = ListOps.gap;
      AutoFitTextItem container = ctx.getContainer();
      float x = 0.0F;
      float y;

      switch (ctx.getPosition()) {
         case 0:
            x = (width - size.getWidth()) / 2;
            y = height - margin - size.getHeight();
            bounds[0].setHeight(bounds[0].getHeight() - (size.getHeight() + gap));
            container.getSecondaryFrame().bounds.setHeight(bounds[0].getBottom() - container.getSecondaryFrame().bounds.getY());
            break;
         case 1:
            x = width - margin - size.getWidth();
            y = ctx.getLegend().getOwner().getTitle().isVisible()
                    ? margin + ctx.getLegend().getOwner().getTitle().getFrame().bounds.getHeight() + gap : margin;
            bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + gap));
            if (bounds[0].getHeight() > size.getHeight() * 2) {
               bounds[0].setY(bounds[0].getY() + size.getHeight() + gap);
               bounds[0].setHeight(bounds[0].getHeight() - (size.getHeight() + gap));
            }
            break;
         case 2:
            x = margin;
            y = (height - size.getHeight()) / 2;
            bounds[0].setX(bounds[0].getX() + size.getWidth() + gap);
            bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + gap));
            if (bounds[0].getX() - gap - container.getSecondaryFrame().bounds.getX() > 0) {
               Bounds plotArea = container.getSecondaryFrame().bounds;
               plotArea.setWidth(plotArea.getWidth() - (bounds[0].getX() - gap - container.getSecondaryFrame().bounds.getX()));
               container.getSecondaryFrame().bounds.setX(bounds[0].getX() - gap);
            }
            break;
         case 3: {
            // Custom position, kept inside the 4000 x 4000 grid
            int relWidth = size.getWidth() * 4000 / (ctx.getContainer().getWidth() - ListOps.inset * 2);
            int relHeight = size.getHeight() * 4000 / (ctx.getContainer().getHeight() - ListOps.inset * 2);
            // The vertical clamps sit inside this check too, so all clamping runs only when the
            // right edge passes 4000. The size is then remeasured with checkOverflow set, which
            // may mark the context as overflowing, and the new relative size drives the clamps.
            // Example: x = 3000 with width 1500 overflows; if the remeasured width is 1200,
            // setStepSize(2800) is called.
            if (ctx.getLegend().getX() + relWidth > 4000) {
               size = computeTableSize(canvas, ctx, true);
               int newRelWidth = size.getWidth() * 4000 / (ctx.getContainer().getWidth() - ListOps.inset * 2);
               int newRelHeight = size.getHeight() * 4000 / (ctx.getContainer().getHeight() - ListOps.inset * 2);
               if (ctx.getLegend().getX() + newRelWidth > 4000) {
                  ctx.getLegend().setStepSize(4000 - newRelWidth);
               }

               // The negative checks come after the far-edge checks, so 0 wins when both apply.
               if (ctx.getLegend().getX() < 0) {
                  ctx.getLegend().setStepSize(0);
               }

               if (ctx.getLegend().getY() + newRelHeight > 4000) {
                  ctx.getLegend().setOffset(4000 - newRelHeight);
               }

               if (ctx.getLegend().getY() < 0) {
                  ctx.getLegend().setOffset(0);
               }
            }

            // The final position comes from the legend's getLeft and getTop, not from the getX and
            // getY values tested above.
            float left = ctx.getLegend().getLeft();
            float top = ctx.getLegend().getTop();
            int preferredWidth = ctx.getLegend().getScaledWidth();
            // When the preferred width exceeds the measured width the legend is centred inside it:
            // preferred 400 and measured 300 give left + 50.
            float centeredLeft = preferredWidth > size.getWidth() ? left + (preferredWidth - size.getWidth()) / 2 : left;
            ctx.getLegend().startBounds.setX((int) centeredLeft);
            ctx.getLegend().startBounds.setY((int) top);
            ctx.getLegend().startBounds.setSize(size);
            return new ArcPoint(ctx.getLegend().startBounds.getX(), ctx.getLegend().startBounds.getY());
         }
         case 4:
            x = width - margin - size.getWidth();
            y = (height - size.getHeight()) / 2;
            bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + gap));
            container.getSecondaryFrame().bounds.setWidth(bounds[0].getRight() - container.getSecondaryFrame().bounds.getX());
            break;
         case 5:
            x = (width - size.getWidth()) / 2;
            y = margin + ctx.getLegend().getOwner().getTitle().getFrame().bounds.getHeight() + gap;
            bounds[0].setY(bounds[0].getY() + size.getHeight() + gap);
            bounds[0].setHeight(bounds[0].getHeight() - (size.getHeight() + gap));
            if (bounds[0].getY() - gap - container.getSecondaryFrame().bounds.getY() > 0) {
               Bounds plotArea = container.getSecondaryFrame().bounds;
               plotArea.setHeight(plotArea.getHeight() - (bounds[0].getY() - gap - container.getSecondaryFrame().bounds.getY()));
               container.getSecondaryFrame().bounds.setY(bounds[0].getY() - gap);
            }
            break;
         default:
            y = 0.0F;
      }

      ctx.getLegend().startBounds.setX((int) x);
      ctx.getLegend().startBounds.setY((int) y);
      ctx.getLegend().startBounds.setSize(size);
      return new ArcPoint(ctx.getLegend().startBounds.getX(), ctx.getLegend().startBounds.getY());
   }

   /**
    * Measures the legend for its position code, returning width and height. Along the way it sets
    * ctx's stacked flag and, when checkOverflow is true, possibly its overflow flag. A legend that
    * is not auto laid out returns its stored size. Otherwise positions 1, 2, 4 and vertical 3 get
    * one column at most a third of the owner wide. Positions 0, 5 and non-vertical 3 try a single
    * row first, then a grid of columns at most half the owner high.
    */
   static Size computeTableSize(Canvas canvas, LayoutContext ctx, boolean checkOverflow) {
      Size2 symbol = getAvailableSize(canvas, ctx);
      boolean autoSize = ctx.getLegend().isAutoLayout();
      int rowsHeight = 0;
      if (!autoSize) {
         Size fixed = ctx.getLegend().getSize();
         // With a fixed size the stacked flag only records whether at least two columns of symbol
         // plus widest text fit. A 400-wide legend with 150-wide columns gives 2, so stacked is
         // set false.
         Size2 text = measureRowsMax(canvas, ctx, new Size2(ctx.getLegend().getOwner().getWidth(), ctx.getLegend().getOwner().getHeight()));
         int columnWidth = MathUtil3.ceilInt((double) (symbol.getWidth() + text.getWidth()));
         if (MathUtil3.floorInt((double) (fixed.getWidth() / columnWidth)) >= 2) {
            ctx.setStacked(false);
         } else {
            ctx.setStacked(true);
         }
         return fixed;
      }

      // For position 3 this block only decides the overflow flag. It is set when all entries in
      // one row are wider than the preferred width and that width is below one and a half widest
      // columns.
      if (ctx.getPosition() == 3) {
         int maxHeight = ctx.getLegend().getOwner().getHeight() - ListOps.margin * 2;
         int maxTextWidth = MathUtil3.floorInt((double) (ctx.getLegend().getOwner().getWidth() / 3 - ctx.getPadding() - symbol.getWidth()));
         Size2 maxDims = new Size2(maxTextWidth, maxHeight);
         Size2 widest = measureRowsMax(canvas, ctx, maxDims);
         int columnWidth = MathUtil3.ceilInt((double) (ctx.getPadding() + symbol.getWidth() + widest.getWidth()));
         int preferredWidth = ctx.getLegend().getScaledWidth();
         Size2 row = measureRowsWithMin(canvas, ctx, maxDims);
         int rowWidth = MathUtil3.ceilInt((double) (symbol.getWidth() * ctx.getItems().getVisibleCount() + row.getWidth()));
         if (checkOverflow && rowWidth > preferredWidth && preferredWidth < columnWidth * 3 / 2) {
            ctx.setOverflow(true);
         }
      }

      int padding = ctx.getPadding();
      int textGap = ctx.getTextGap();
      ctx.getLegend().getOwner().getChildList();
      int count = ctx.getItems().getVisibleCount();
      int height;
      int width;
      // Positions 1, 2 and 4, plus position 3 when vertical, use one column; positions 0, 5 and
      // non-vertical 3 take the row or grid branch below.
      if (ctx.getPosition() != 5 && ctx.getPosition() != 0 && (ctx.getPosition() != 3 || ctx.isVertical())) {
         // One column
         ctx.setStacked(true);
         // The column starts at its maximum, owner height less both margins by a third of the
         // owner width, and shrinks to the needed size when that fits. Example: owner 900 wide,
         // symbol 20, padding 5, widest text 120 give width min(300, 145) = 145.
         height = ctx.getLegend().getOwner().getHeight() - ListOps.margin * 2;
         width = ctx.getLegend().getOwner().getWidth() / 3;
         int maxTextWidth = MathUtil3.floorInt((double) (width - padding - symbol.getWidth()));
         Size2 widest = measureRowsMax(canvas, ctx, new Size2(maxTextWidth, height));
         float paddingF = padding;
         int neededWidth = MathUtil3.ceilInt((double) (symbol.getWidth() + paddingF + widest.getWidth()));
         // Height is the padding once plus, per entry, the tallest text height and the text gap: 6
         // entries of 18 + 4 with padding 5 give 137.
         rowsHeight = MathUtil3.ceilInt((double) (paddingF + count * (widest.getHeight() + textGap)));
         if (neededWidth <= width) {
            width = neededWidth;
         }

         if (rowsHeight <= height) {
            height = rowsHeight;
         }
      } else {
         // The row or grid branch may use the owner width less both margins and half the owner
         // height less one margin.
         Size2 maxDims = new Size2(ctx.getLegend().getOwner().getWidth() - ListOps.margin * 2, ctx.getLegend().getOwner().getHeight() / 2 - ListOps.margin);
         Size2 widest = measureRowsMax(canvas, ctx, maxDims);
         int columnWidth = MathUtil3.ceilInt((double) (symbol.getWidth() + widest.getWidth()));
         int available = MathUtil3.roundInt((double) maxDims.getWidth()) - padding;
         // Integer division gives whole columns; one is kept even when a single column is wider
         // than the space.
         int columns = available / columnWidth;
         if (columns == 0) {
            columns = 1;
         }

         // Try to fit all entries in one row
         Size2 row = measureRowsWithMin(canvas, ctx, maxDims);
         float symbolWidth = symbol.getWidth();
         float countF = count;
         // The one-row width is one symbol per visible entry plus the summed text widths, which
         // already include each entry's text-gap padding.
         int rowWidth = MathUtil3.ceilInt((double) (symbolWidth * countF + row.getWidth()));
         if (rowWidth <= available) {
            ctx.setStacked(false);
            rowsHeight = MathUtil3.ceilInt((double) (row.getHeight() + padding * 2));
            width = rowWidth + padding + textGap;
         } else {
            // With a single grid column the stacked flag keeps whatever value it already had.
            if (columns > 1) {
               ctx.setStacked(false);
            }

            // Grid height is the rounded-up row count times (tallest text + text gap), plus
            // padding above and below. Example: 12 entries in 2 columns of 18 + 2 with padding 5
            // give 6 * 20 + 10 = 130.
            width = columnWidth * columns + padding + textGap;
            float columnsF = columns;
            int blockHeight = MathUtil3.ceilInt((double) (countF / columnsF)) * (MathUtil3.ceilInt((double) widest.getHeight()) + textGap);
            int doublePad = padding * 2;
            int fullHeight = blockHeight + doublePad;
            int maxHeight = ctx.getLegend().getOwner().getHeight() / 2 - ListOps.margin;
            if (fullHeight > maxHeight) {
               // Grow the block row by row until it no longer fits
               int shown = 0;
               // rowsHeight starts at 0 and grows by one row per pass for shown = 0, columns, 2 *
               // columns and so on. With the 130 case and a limit of 70 the heights run 10, 30,
               // 50, 70, 90. shown ends at 10, still below 12, so the overshoot is taken back one
               // row to 70.
               while (rowsHeight <= maxHeight && shown <= count) {
                  rowsHeight = MathUtil3.ceilInt((double) (shown / columnsF)) * (MathUtil3.ceilInt((double) widest.getHeight()) + textGap) + doublePad;
                  shown += columns;
               }

               // The one-row step back applies only while entries remain uncounted; otherwise the
               // last loop height is kept and only the clamp below limits it.
               if (shown < count && rowsHeight != maxHeight) {
                  if (rowsHeight > maxHeight) {
                     rowsHeight -= MathUtil3.ceilInt((double) widest.getHeight()) + textGap;
                  } else {
                     rowsHeight = fullHeight;
                  }
               }
            } else {
               rowsHeight = fullHeight;
            }
         }

         // Whichever branch ran, the height never exceeds the owner height less both margins.
         if (rowsHeight > ctx.getLegend().getOwner().getHeight() - ListOps.margin * 2) {
            rowsHeight = ctx.getLegend().getOwner().getHeight() - ListOps.margin * 2;
         }

         height = rowsHeight;
      }

      return new Size(width, height);
   }

   // Size of the legend symbol, derived from the tallest series name.
   static Size2 computeSymbolSize(Canvas canvas, LayoutContext ctx) {
      Size2 names = measureCellNames(canvas, ctx);
      boolean hasIcons = hasIconCell(ctx.getLegend().getOwner().getChildList());
      // When no series name has any width, including when there are no series, the context's
      // symbol size is used. Its width becomes 28 if hasIconCell finds a series that draws an
      // icon.
      if (names.getWidth() == 0.0F) {
         if (hasIcons) {
            return new Size2(28.0F, ctx.getSymbolHeight());
         }
         return new Size2(ctx.getSymbolWidth(), ctx.getSymbolHeight());
      }

      if (names.getWidth() != 0.0F) {
         // Height follows the tallest series name; width is 1.5 times that with icons and
         // iconScale times it otherwise, so a 20-high name gives 30 or 8.
         float scaled = names.getHeight() * TableLayout.iconScale;
         float height = names.getHeight();
         float width = hasIcons ? 3.0F * height / 2.0F : scaled;
         return new Size2(width, height);
      }

      Size sample = TextMetrics.measureText(canvas, "This is a girl", ctx.getLegend().getFontOrDefault());
      float scaled = sample.getHeight() * TableLayout.iconScale;
      float height = sample.getHeight();
      float width = hasIcons ? 3.0F * height / 2.0F : scaled;
      return new Size2(width, height);
   }

   /**
    * Turns a label spec into display text using the item's style settings. Built-in specs resolve
    * their format code through FormatCodes into a ValueFormat that honours shortForm; other specs
    * pass the raw format code straight to the formatter.
    */
   static String formatLabel(AutoFitTextItem item, LabelText spec, boolean shortForm) {
      String text = spec.getText();
      if (spec.isBuiltIn()) {
         ValueFormat format = MathUtil3.createFormat(FormatCodes.resolve(spec.getFormatCode()), shortForm);
         return LabelFormatter.format(item.getStyleSettings(), format, text, shortForm);
      }
      return LabelFormatter.formatWithCode(item.getStyleSettings(), spec.getFormatCode(), text);
   }

   /**
    * Draws one series' legend symbol in bound. Types accepted by isTextType get a filled, outlined
    * square, with side equal to the bound width, centred vertically and snapped; the method
    * returns there. Other types get a horizontal line through the middle when the series line is
    * visible. isSpecialType types also get a marker centred in the bound.
    */
   static void drawCellIcon(final Canvas canvas, Rect bound, final PlotSeries cell) {
      int type = cell.getChartType();
      if (isTextType(type)) {
         float side = bound.getWidth();
         Rect box = MathUtil3.snapRect(new Rect(bound.getX(), bound.getY() + bound.getHeight() / 2.0F - side / 2.0F, side, side));
         ImageDrawer.fillRect(canvas, box, cell.getFill());
         LineDrawer.strokeRect(canvas, box, cell.getLine());
         return;
      }

      if (cell.getLine().isVisible()) {
         LineDrawer.drawLine(canvas, bound.getX(), bound.getY() + bound.getHeight() / 2.0F, bound.getX() + bound.getWidth(), bound.getY() + bound.getHeight() / 2.0F, cell.getLine());
      }

      if (isSpecialType(type)) {
         float centerX = bound.getX() + bound.getWidth() / 2.0F;
         float centerY = bound.getY() + bound.getHeight() / 2.0F;
         float markerSize;
         // Marker sizing, repeated in drawCellItem and drawEntry: a stored size of 0 means 40% of
         // the bound height, so 20 gives 8. Otherwise the series font's pixel size is converted to
         // points by * 72 / dpi. If that is at most 40% of the bound height the marker keeps its
         // own size; otherwise the size comes from the bound height and the font ratio, capped at
         // 1.
         if (cell.getMarker().getSize() == 0) {
            markerSize = bound.getHeight() * iconScale;
         } else {
            int fontSize = (int) (cell.getScaledFont().getPixelSize() * 72 / canvas.getDpi());
            int size;
            if (fontSize <= bound.getHeight() * iconScale) {
               size = cell.getMarker().getSize();
            } else {
               float ratio = fontSize / cell.getTextFormat().getFont().getSize();
               float clamped = ratio > 1.0F ? 1.0F : ratio;
               // Example: bound height 20, ratio capped at 1, 96 dpi: 20 * 0.4 * 2 * 96 / 72 + 0.5
               // = 21.83, truncated to 21.
               size = (int) (bound.getHeight() * iconScale * (clamped + 1.0F) * canvas.getDpi() / 72.0F + 0.5);
            }
            markerSize = size;
         }
         // The computed size is written back into the series marker, so later calls and
         // drawCellItem read the stored value instead of the zero default.
         cell.getMarker().setSize((int) markerSize);
         drawShape(canvas, centerX, centerY, cell.getMarker(), cell.getMarker().getSize(), true);
      }
   }

   /**
    * Draws the symbol for data point n of a series, using that point's fill, line and marker; a
    * null point slot falls back to the series default point. Before any drawing, the series text
    * format is selected by style index and applied to the series style.
    */
   static void drawCellItem(final Canvas canvas, Rect bound, final PlotSeries cell, int n) {
      int type = cell.getChartType();
      cell.getTextFormat().select(cell.getStyleIndex()).apply(cell.getStyle());
      DataPoint item = cell.getPoints().get(n);
      if (item == null) {
         item = cell.getDefaultPoint();
      }

      // A picture marker becomes a square with side equal to the symbol font size. It is painted
      // with the point's fill through a clip painter and outlined with a pen from its line style.
      // Each resource is disposed in a finally block even if painting throws.
      if (cell.isPictureMarker()) {
         // Square picture, centred vertically
         float side = cell.getTextFormat().getSymbolFont().getSize();
         Rect rectangle = new Rect(bound.getX(), bound.getY() + (bound.getHeight() - side) / 2.0F, side, side);
         ClipPainter draw = ImageDrawer.createClipPainter(item.getChartStyle(), rectangle);
         try {
            canvas.paintRect(draw, rectangle);
         } finally {
            if (draw != null) {
               draw.dispose();
            }
         }

         app.image.codec.Brush mark = LineDrawer.createPen(item.getLineStyle());
         try {
            canvas.strokeRect(mark, rectangle);
         } finally {
            if (mark != null) {
               mark.dispose();
            }
         }

         return;
      }

      if (isTextType(type)) {
         float side = bound.getWidth();
         Rect box = MathUtil3.snapRect(new Rect(bound.getX(), bound.getY() + bound.getHeight() / 2.0F - side / 2.0F, side, side));
         ImageDrawer.fillRect(canvas, box, item.getChartStyle());
         LineDrawer.strokeRect(canvas, box, item.getLineStyle());
         return;
      }

      // Unlike drawCellIcon, chart types 12 and 13 never get the middle line here, and the line
      // uses the point's line style.
      if (cell.getLine().isVisible() && cell.getChartType() != 12 && cell.getChartType() != 13) {
         LineDrawer.drawLine(canvas, bound.getX(), bound.getY() + bound.getHeight() / 2.0F, bound.getX() + bound.getWidth(), bound.getY() + bound.getHeight() / 2.0F, item.getLineStyle());
      }

      if (isSpecialType(type)) {
         float centerX = bound.getX() + bound.getWidth() / 2.0F;
         float centerY = bound.getY() + bound.getHeight() / 2.0F;
         float markerSize;
         // Sized as in drawCellIcon, but the result is only passed to drawShape along with the
         // point's own marker and is not stored.
         if (cell.getMarker().getSize() == 0) {
            markerSize = bound.getHeight() * iconScale;
         } else {
            int fontSize = (int) (cell.getScaledFont().getPixelSize() * 72 / canvas.getDpi());
            int size;
            if (fontSize <= bound.getHeight() * iconScale) {
               size = cell.getMarker().getSize();
            } else {
               float ratio = fontSize / cell.getTextFormat().getFont().getSize();
               float clamped = ratio > 1.0F ? 1.0F : ratio;
               size = (int) (bound.getHeight() * iconScale * (clamped + 1.0F) * canvas.getDpi() / 72.0F + 0.5);
            }
            markerSize = size;
         }
         drawShape(canvas, centerX, centerY, item.getMarker(), markerSize, true);
      }
   }

   /**
    * Draws one LegendEntry's symbol in rect by entry kind. Kind 2 draws only a horizontal line in
    * the entry's series line style, kind 1 draws from the entry's series, and any other kind draws
    * nothing.
    */
   static void drawEntry(final Canvas canvas, final LayoutContext ctx, Rect rect, LegendEntry entry) {
      if (entry.getKind() == 2) {
         LineDrawer.drawLineBetween(canvas, new Point(rect.getX(), rect.getY() + rect.getHeight() / 2.0F),
                 new Point(rect.getRight(), rect.getY() + rect.getHeight() / 2.0F), entry.getSeriesStyle().getLine());
      } else if (entry.getKind() == 1) {
         PlotSeries cell = entry.getCell();
         if (cell.isPictureMarker()) {
            // A picture marker becomes a vertically centred square of the context symbol width,
            // filled through a clip painter and outlined, with both resources disposed in finally
            // blocks.
            float side = ctx.getSymbolWidth();
            Rect box = new Rect(rect.getX(), rect.getY() + (rect.getHeight() - side) / 2.0F, side, side);
            ClipPainter paint = ImageDrawer.createClipPainter(cell.getFill(), box);
            try {
               canvas.paintRect(paint, box);
            } finally {
               if (paint != null) {
                  paint.dispose();
               }
            }

            app.image.codec.Brush pen = LineDrawer.createPen(cell.getLine());
            try {
               canvas.strokeRect(pen, box);
            } finally {
               if (pen != null) {
                  pen.dispose();
               }
            }
         } else if (cell.showsMarker()) {
            // Marker series get an optional middle line, then the marker unless its type is 1,
            // sized as in drawCellIcon but without storing the size.
            if (cell.getLine().isVisible()) {
               LineDrawer.drawLine(canvas, rect.getX(), rect.getY() + rect.getHeight() / 2.0F, rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight() / 2.0F, cell.getLine());
            }

            if (cell.getMarker().getType() != 1) {
               float centerX = rect.getX() + rect.getWidth() / 2.0F;
               float centerY = rect.getY() + rect.getHeight() / 2.0F;
               float markerSize;
               if (cell.getMarker().getSize() == 0) {
                  markerSize = rect.getHeight() * iconScale;
               } else {
                  int fontSize = (int) (cell.getScaledFont().getPixelSize() * 72 / canvas.getDpi());
                  int size;
                  if (fontSize <= rect.getHeight() * iconScale) {
                     size = cell.getMarker().getSize();
                  } else {
                     float ratio = fontSize / cell.getTextFormat().getFont().getSize();
                     float clamped = ratio > 1.0F ? 1.0F : ratio;
                     size = (int) (rect.getHeight() * iconScale * (clamped + 1.0F) * canvas.getDpi() / 72.0F + 0.5);
                  }
                  markerSize = size;
               }
               drawShape(canvas, centerX, centerY, cell.getMarker(), markerSize, true);
            }
         } else {
            // The remaining case fills and outlines a box the full rect width and the context
            // symbol width tall, centred vertically and snapped.
            float width = rect.getWidth();
            float side = ctx.getSymbolWidth();
            Rect box = MathUtil3.snapRect(new Rect(rect.getX(), rect.getY() + rect.getHeight() / 2.0F - side / 2.0F, width, side));
            ImageDrawer.fillRect(canvas, box, cell.getFill());
            LineDrawer.strokeRect(canvas, box, cell.getLine());
         }
      }
   }

   // Draws the legend rows inside the legend's content bounds.
   static void drawTableRows(final Canvas canvas, final LayoutContext ctx, PlotSeries axisCell) {
      // The legend is laid out first so the bounds read below are current.
      ctx.getLegend().layout();
      LegendEntries table = ctx.getItems();
      int numRows = ctx.getItems().getVisibleCount();
      AutoFitTextItem item = ctx.getContainer();
      // The background is drawn before the state is saved and the clip replaced.
      Background.draw(canvas, ctx.getLegend());
      // Text may take at most a third of the height
      float maxTextHeight = item.getHeight() / 3.0F;
      Size2 maxImageSize = getAvailableSize(canvas, ctx);

      int xPad = ctx.getPadding();
      int yPad = ctx.getTextGap();
      float minSpacing = ctx.getMinLineSpacing();
      float lineSpacing = ctx.getMaxLineSpacing();
      int w = ctx.getLegend().bounds.getWidth();
      int h = ctx.getLegend().bounds.getHeight();

      Size2 best = Size2.zero();
      Size2 cellSize = Size2.zero();
      Size2 textSize2 = measureRowsWithMin(canvas, ctx, new Size2(item.getWidth(), item.getHeight()));
      float rowsF = numRows;
      // Check whether all entries fit on one line
      int vNeeded = (int) (maxImageSize.getWidth() * rowsF + textSize2.getWidth());
      int totalWidth = w - xPad;
      int columns = 1;
      float ySpacing;
      int lines;
      int colStart;
      float xSpacing;
      boolean vShouldFit;
      if (vNeeded <= totalWidth) {
         xSpacing = (totalWidth - vNeeded) / rowsF;
         // In single-line mode ySpacing is the legend height less one symbol height. When used as
         // the line spacing, half of it becomes the top offset, which centres the symbol row
         // vertically.
         ySpacing = (h - ctx.getSymbolHeight() * 1) / 1;
         columns = numRows;
         lines = 1;
         colStart = 0;
         vShouldFit = true;
      } else {
         // In grid mode each cell may hold text as wide as the row less one symbol. The column
         // pitch colStart is the symbol width plus the widest measured text.
         int rowWidth = ctx.getLegend().bounds.getWidth() - xPad;
         int maxTextSpace = rowWidth - (int) maxImageSize.getWidth();
         cellSize = new Size2(maxTextSpace, maxTextHeight);
         best = measureRowsMax(canvas, ctx, cellSize);
         colStart = (int) (maxImageSize.getWidth() + best.getWidth());
         if (colStart != 0) {
            // Whole columns that fit the row; a zero pitch skips the division and keeps one
            // column.
            columns = MathUtil3.floorInt((double) ((float) rowWidth / colStart));
         }

         if (columns < 1) {
            columns = 1;
         }

         int rows = MathUtil3.ceilInt((double) (rowsF / columns));
         // Columns are reduced to balance the rows when there are more columns than rows. 7
         // entries in 5 columns make 2 rows, and ceil(7 / 2) = 4 columns then fill both rows.
         if (rows > 1 && columns > rows) {
            int dtemp = (int) Math.ceil(rowsF / rows);
            if (dtemp < columns) {
               columns = dtemp;
            }
         }

         // Leftover row width shared per column; a negative result is raised to zero below.
         xSpacing = (float) (rowWidth - colStart * columns) / columns;
         float heightF = h;
         float rowCount = rows;
         // lines is how many legend line heights the tallest text spans; ySpacing is the height
         // left per row once each row holds the tallest text.
         lines = MathUtil3.ceilInt((double) (best.getHeight() / ctx.getLegend().lineSpacing()));
         ySpacing = (heightF - best.getHeight() * rowCount) / rowCount;
         vShouldFit = false;
      }

      if (xSpacing < 0.0F) {
         xSpacing = 0.0F;
      }

      // Multi-line text gets the larger of ySpacing and the maximum line spacing; single-line text
      // gets the larger of ySpacing and the minimum spacing.
      if (lines > 1) {
         if (!(ySpacing < lineSpacing)) {
            lineSpacing = ySpacing;
         }
      } else if (ySpacing < minSpacing) {
         lineSpacing = minSpacing;
      } else {
         lineSpacing = ySpacing;
      }

      float left = ctx.getLegend().bounds.getX();
      float topY = ctx.getLegend().bounds.getY();
      float halfSpacing = xSpacing / 2.0F;
      // The first row starts half a line spacing below the top edge; the absolute value keeps that
      // offset downward.
      float top = topY + Math.abs(lineSpacing) / 2.0F;
      // The drawing state is saved and the clip replaced by the legend bounds, so anything that
      // runs over is cut at the legend edge; restoreState at the end undoes both.
      GraphicsState state = canvas.saveState();
      canvas.resetClip();
      canvas.clip(ctx.getLegend().bounds);
      TextStyle style = new TextStyle(TextStyle.defaultStyle());
      float line = left + xPad + halfSpacing;

      for (int i = 0; i < table.getCount(); i++) {
         LegendEntry entry = table.get(i);
         // Once a row starts below the legend bottom the loop stops, and no later entry is drawn.
         if (top > ctx.getLegend().bounds.getBottom()) {
            break;
         }

         // Each symbol is drawn from the axisCell data point with the same index as the entry.
         drawCellItem(canvas, new Rect(line, top, maxImageSize.getWidth(), maxImageSize.getHeight()), axisCell, i);
         String label = entry.getText();
         float gap = yPad;
         Point origin = new Point(line + maxImageSize.getWidth() + gap, top);
         if (vShouldFit) {
            canvas.drawText(label, entry.getFont(), new Brush(entry.getColor()), origin.getX(), origin.getY(), style);
            Size available = new Size(ctx.getLegend().bounds.getWidth(), ctx.getLegend().bounds.getHeight());
            if (available.getHeight() < ctx.getLegend().lineSpacing()) {
               available.setHeight(MathUtil3.roundInt((double) (ctx.getLegend().lineSpacing() + 1.0F)));
            }

            Size2 textSize = MathUtil3.measureText(canvas, label, ctx.getLegend().getFontOrDefault(), available);
            // Single-line mode advances past the measured text plus twice the text gap. With the
            // default chart type and fonts of 8 or less, the label-length term from measureRowsMax
            // is added again; a 20-character label with gap 4 at size 6 adds 16.
            float next = line + (maxImageSize.getWidth() + textSize.getWidth() + yPad * 2);
            if (item.getStyleSettings().getChartType() == ChartType.defaultType() && entry.getFont().getSize() <= 8.0F) {
               if (entry.getFont().getSize() <= 6.0F) {
                  next += (float) label.length() / 5.0F * gap;
               } else if (entry.getFont().getSize() <= 8.0F) {
                  next += (float) label.length() / 10.0F * gap;
               }
            }
            line = next + xSpacing;
         } else {
            // Grid mode wraps text in a cell of the measuring size, then steps one column pitch
            // plus spacing. After every columns-th entry x returns to the left and top drops by
            // the tallest text plus the line spacing.
            float boxWidth = MathUtil3.ceilInt((double) cellSize.getWidth());
            float boxHeight = MathUtil3.ceilInt((double) cellSize.getHeight());
            Rect box = new Rect(origin.getX(), origin.getY(), boxWidth, boxHeight);
            canvas.drawTextInRect(label, entry.getFont(), new Brush(entry.getColor()), box, style);
            line = line + colStart + xSpacing;
            if ((i + 1) % columns == 0) {
               line = ctx.getLegend().bounds.getX() + xPad + halfSpacing;
               top = top + best.getHeight() + lineSpacing;
            }
         }
      }

      canvas.restoreState(state);
   }

   // Draws the legend background, border and the given entries.
   static void drawTableBody(final Canvas canvas, final LayoutContext ctx, boolean isHover, PlotSeries axisCell) {
      ctx.getLegend().layout();
      // A copy, so centring it leaves the legend's own bounds untouched.
      Bounds bounds = new Bounds(ctx.getLegend().bounds.getX(), ctx.getLegend().bounds.getY(),
              ctx.getLegend().bounds.getWidth(), ctx.getLegend().bounds.getHeight());
      // Auto-laid-out legends that are neither overlays nor manually placed are centred inside
      // their preferred size. A preferred width of 400 against bounds 300 wide moves x by 50, and
      // the width itself stays 300.
      if (!ctx.getLegend().isOverlay() && !ctx.getLegend().isManualLayout() && ctx.getLegend().isAutoLayout()) {
         // Centre the content inside the preferred size
         int preferredWidth = ctx.getLegend().getScaledWidth();
         if (preferredWidth > ctx.getLegend().bounds.getWidth()) {
            bounds.setX(bounds.getX() + (preferredWidth - ctx.getLegend().bounds.getWidth()) / 2);
         }

         int preferredHeight = ctx.getLegend().getScaledHeight();
         if (preferredHeight > ctx.getLegend().bounds.getHeight()) {
            bounds.setY(bounds.getY() + (preferredHeight - ctx.getLegend().bounds.getHeight()) / 2);
         }
      }

      ArrayList table = ctx.getItems().getEntries(ctx.getFilter(), isHover);
      int numRows = table.size();
      AutoFitTextItem item = ctx.getContainer();

      // A transparent legend skips both the fill and the border.
      if (!ctx.getLegend().isTransparent()) {
         ClipPainter background = ImageDrawer.createClipPainter(ctx.getLegend().getFillPaint(), PathUtil.toRect(bounds));
         try {
            canvas.paintBounds(background, bounds);
         } finally {
            if (background != null) {
               background.dispose();
            }
         }

         if (ctx.getLegend().getBorderPainter().isVisible()) {
            LineDrawer.strokeBounds(canvas, bounds, ctx.getLegend().getBorderPainter());
         }
      }

      // Text may take at most a third of the height
      float maxTextHeight = item.getHeight() / 3.0F;
      Size2 maxImageSize = getAvailableSize(canvas, ctx);

      int xPad = ctx.getPadding();
      int yPad = ctx.getTextGap();
      float minSpacing = ctx.getMinLineSpacing();
      float lineSpacing = ctx.getMaxLineSpacing();
      int w = bounds.getWidth();
      int h = bounds.getHeight();

      Size2 best = Size2.zero();
      Size2 cellSize = Size2.zero();
      Size2 textSize2 = measureRowsWithMin(canvas, ctx, new Size2(item.getWidth(), item.getHeight()));
      float rowsF = numRows;
      // Check whether all entries fit on one line
      int vNeeded = (int) (maxImageSize.getWidth() * rowsF + textSize2.getWidth());
      int totalWidth = w - xPad;
      int columns = 1;
      float ySpacing;
      int lines;
      int colStart;
      float xSpacing;
      boolean vShouldFit;
      if (vNeeded <= totalWidth) {
         xSpacing = (totalWidth - vNeeded) / rowsF;
         ySpacing = (h - ctx.getSymbolHeight() * 1) / 1;
         columns = numRows;
         lines = 1;
         colStart = 0;
         vShouldFit = true;
      } else {
         int rowWidth = bounds.getWidth() - xPad;
         int maxTextSpace = rowWidth - (int) maxImageSize.getWidth();
         cellSize = new Size2(maxTextSpace, maxTextHeight);
         best = measureRowsMax(canvas, ctx, cellSize);
         colStart = (int) (maxImageSize.getWidth() + best.getWidth());
         if (colStart != 0) {
            columns = MathUtil3.floorInt((double) ((float) rowWidth / colStart));
         }

         if (columns < 1) {
            columns = 1;
         }

         int rows = MathUtil3.ceilInt((double) (rowsF / columns));
         if (rows > 1 && columns > rows) {
            int dtemp = (int) Math.ceil(rowsF / rows);
            if (dtemp < columns) {
               columns = dtemp;
            }
         }

         xSpacing = (float) (rowWidth - colStart * columns) / columns;
         float heightF = h;
         float rowCount = rows;
         lines = MathUtil3.ceilInt((double) (best.getHeight() / ctx.getLegend().lineSpacing()));
         ySpacing = (heightF - best.getHeight() * rowCount) / rowCount;
         vShouldFit = false;
      }

      if (xSpacing < 0.0F) {
         xSpacing = 0.0F;
      }

      if (lines > 1) {
         if (!(ySpacing < lineSpacing)) {
            lineSpacing = ySpacing;
         }
      } else if (ySpacing < minSpacing) {
         lineSpacing = minSpacing;
      } else {
         lineSpacing = ySpacing;
      }

      float left = bounds.getX();
      float topY = bounds.getY();
      float halfSpacing = xSpacing / 2.0F;
      float top = topY + Math.abs(lineSpacing) / 2.0F;
      GraphicsState state = canvas.saveState();
      canvas.resetClip();
      canvas.clip(bounds);
      TextStyle style = new TextStyle(TextStyle.defaultStyle());
      float line = left + xPad + halfSpacing;

      for (int i = 0; i < table.size(); i++) {
         LegendEntry entry = (LegendEntry) table.get(i);
         if (top > bounds.getBottom()) {
            break;
         }

         drawEntry(canvas, ctx, new Rect(line, top, maxImageSize.getWidth(), maxImageSize.getHeight()), entry);
         String label = entry.getText();
         float gap = yPad;
         Point origin = new Point(line + maxImageSize.getWidth() + gap, top);
         // Shift super- and subscript text relative to the symbol font
         if (entry.getScript().isSuperscript() || entry.getScript().isSubscript()) {
            Dash symbolFont = entry.getSymbolFont();
            float symbolHeight = (float) Math.ceil(canvas.getMetrics().getLineHeight(symbolFont));
            float symbolAscent = symbolFont.getFamily().getCellAscent(symbolFont.getStyle()) * symbolHeight / symbolFont.getFamily().getEmHeight(symbolFont.getStyle());
            symbolFont.getFamily().getLineSpacing(symbolFont.getStyle());
            symbolFont.getFamily().getEmHeight(symbolFont.getStyle());
            float symbolDescent = symbolFont.getFamily().getCellDescent(symbolFont.getStyle()) * symbolHeight / symbolFont.getFamily().getEmHeight(symbolFont.getStyle());
            float baseline = origin.getY() - (symbolDescent - symbolHeight) / 2.0F + symbolAscent;
            Dash textFont = entry.getFont();
            float textHeight = (float) Math.ceil(canvas.getMetrics().getLineHeight(textFont));
            textFont.getFamily().getLineSpacing(textFont.getStyle());
            textFont.getFamily().getEmHeight(textFont.getStyle());
            float textAscent = textHeight * textFont.getFamily().getCellAscent(textFont.getStyle()) / textFont.getFamily().getEmHeight(textFont.getStyle());
            textFont.getFamily().getCellDescent(textFont.getStyle());
            textFont.getFamily().getEmHeight(textFont.getStyle());
            origin.setY(baseline - textAscent - 1.0F - (float) (entry.getScript().getBaselineShift() / 100.0 * symbolHeight));
         }

         if (vShouldFit) {
            canvas.drawText(label, entry.getFont(), new Brush(entry.getColor()), origin.getX(), origin.getY(), style);
            Size available = new Size(bounds.getWidth(), bounds.getHeight());
            if (available.getHeight() < ctx.getLegend().lineSpacing()) {
               available.setHeight(MathUtil3.roundInt((double) (ctx.getLegend().lineSpacing() + 1.0F)));
            }

            Size2 textSize = MathUtil3.measureText(canvas, label, ctx.getLegend().getFontOrDefault(), available);
            float next = line + (maxImageSize.getWidth() + textSize.getWidth() + yPad * 2);
            if (item.getStyleSettings().getChartType() == ChartType.defaultType() && entry.getFont().getSize() <= 8.0F) {
               if (entry.getFont().getSize() <= 6.0F) {
                  next += (float) label.length() / 5.0F * gap;
               } else if (entry.getFont().getSize() <= 8.0F) {
                  next += (float) label.length() / 10.0F * gap;
               }
            }
            line = next + xSpacing;
         } else {
            float boxWidth = MathUtil3.ceilInt((double) cellSize.getWidth());
            float boxHeight = cellSize.getHeight();
            Rect box = new Rect(origin.getX(), origin.getY(), boxWidth, boxHeight);
            canvas.drawTextInRect(label, entry.getFont(), new Brush(entry.getColor()), box, style);
            line = line + colStart + xSpacing;
            if ((i + 1) % columns == 0) {
               line = bounds.getX() + xPad + halfSpacing;
               top = top + best.getHeight() + lineSpacing;
            }
         }
      }

      canvas.restoreState(state);
   }

   // Centres the legend frame inside the given bounds for its position.
   static void alignCell(LayoutContext ctx, Bounds r) {
      Size neededSize = new Size(ctx.getLegend().startBounds.getWidth(), ctx.getLegend().startBounds.getHeight());
      int height = r.getHeight();
      int width = r.getWidth();
      // Positions 2 and 4 centre vertically and 0 and 5 horizontally, each only when r exceeds the
      // stored legend size in that direction. r height 500 with a 200-high legend gives y = r.y +
      // 150. Other positions keep their start bounds.
      switch (ctx.getPosition()) {
         case 2:
         case 4:
            if (height > neededSize.getHeight()) {
               ctx.getLegend().startBounds.setY(r.getY() + (height - neededSize.getHeight()) / 2);
            }
            break;
         case 0:
         case 5:
            if (width > neededSize.getWidth()) {
               ctx.getLegend().startBounds.setX(r.getX() + (width - neededSize.getWidth()) / 2);
            }
            break;
         default:
      }
   }

   // Draws a marker shape centred on (x, y).
   static void drawShape(final Canvas canvas, float x, float y, final MarkerFormat shape, float size, boolean inset) {
      // Type 1 draws nothing and allocates no brushes.
      if (shape.getType() == 1) {
         return;
      }

      // The fill, the outline pen and a solid brush in the line colour are disposed in reverse
      // order by nested finally blocks, even if drawing throws.
      Brush fill = new Brush(shape.getFillColor());
      try {
         app.image.codec.Brush pen = new app.image.codec.Brush(shape.getLineColor());
         try {
            Brush lineFill = new Brush(shape.getLineColor());
            try {
               switch (shape.getType()) {
                  case 2: { // diamond
                     Point[] points = new Point[4];
                     MathUtil3.initPoints(points);
                     // The diamond's half-diagonal is (size - 1) / 2, so size 9 spans 8 pixels
                     // across.
                     float half = (size - 1.0F) / 2.0F;
                     points[0].setX(x - half);
                     points[0].setY(y);
                     points[1].setX(x);
                     points[1].setY(y - half);
                     points[2].setX(x + half);
                     points[2].setY(y);
                     points[3].setX(x);
                     points[3].setY(y + half);
                     canvas.fillPolygon(fill, points);
                     canvas.drawPolygon(pen, points);
                     break;
                  }
                  case 3: { // square
                     // The square shrinks by 2 so its outline stays within size: size 10 gives an
                     // 8-pixel square centred on (x, y).
                     float side = size - 2.0F;
                     float half = side / 2.0F;
                     float left = x - half;
                     float top = y - half;
                     canvas.fillRect(fill, left, top, side, side);
                     canvas.drawRect(pen, left, top, side, side);
                     break;
                  }
                  case 4: { // triangle
                     Point[] points = new Point[3];
                     MathUtil3.initPoints(points);
                     float half = (size - 1.0F) / 2.0F;
                     points[0].setX(x - half);
                     float bottom = y + half;
                     points[0].setY(bottom);
                     points[1].setX(x);
                     points[1].setY(y - half);
                     points[2].setX(half + x);
                     points[2].setY(bottom);
                     canvas.fillPolygon(fill, points);
                     canvas.drawPolygon(pen, points);
                     break;
                  }
                  case 5: { // filled square with a cross
                     // This shape fills the full size without shrinking and draws its cross 2
                     // pixels in from each corner.
                     float half = size / 2.0F;
                     float left = x - half;
                     float top = y - half;
                     canvas.fillRect(fill, left, top, size, size);
                     float innerLeft = left + 2.0F;
                     float innerTop = top + 2.0F;
                     float innerRight = left + size - 2.0F;
                     float innerBottom = top + size - 2.0F;
                     canvas.drawLine(pen, innerLeft, innerTop, innerRight, innerBottom);
                     canvas.drawLine(pen, innerLeft, innerBottom, innerRight, innerTop);
                     break;
                  }
                  case 6: { // square with a cross and a vertical line
                     float side = size - 2.0F;
                     float half = side / 2.0F;
                     float left = x - half;
                     float top = y - half;
                     canvas.fillRect(fill, left, top, side, side);
                     float right = left + side;
                     float bottom = side + top;
                     canvas.drawLine(pen, left, top, right, bottom);
                     canvas.drawLine(pen, left, bottom, right, top);
                     float middle = left + half;
                     canvas.drawLine(pen, middle, top, middle, bottom);
                     break;
                  }
                  case 7: { // circle
                     // Circles shrink by 2 when inset is set and size is above 4, otherwise by 1.
                     float side = inset && !(size <= 4.0F) ? size - 2.0F : size - 1.0F;
                     float half = side / 2.0F;
                     float left = x - half;
                     float top = y - half;
                     canvas.fillEllipse(fill, left, top, side, side);
                     canvas.drawEllipse(pen, left, top, side, side);
                     break;
                  }
                  case 8: { // square with a plus
                     float side = size - 2.0F;
                     float half = side / 2.0F;
                     float left = x - half;
                     float top = y - half;
                     canvas.fillRect(fill, left, top, side, side);
                     float middleY = top + half;
                     canvas.drawLine(pen, left, middleY, left + side, middleY);
                     float middleX = left + half;
                     canvas.drawLine(pen, middleX, top, middleX, top + side);
                     break;
                  }
                  case 9: { // short bar starting at x
                     // Bar width is half the rounded-up size plus one, truncated. Height is size /
                     // 5, truncated and then rounded down to an even number, with a minimum of 2.
                     // Size 20 gives 11 by 4 and size 12 gives 7 by 2; the bar uses the line
                     // colour and starts at x.
                     float barWidth = (int) (Math.ceil(size) / 2.0 + 1.0);
                     float barHeight = (int) (size / 5.0F) / 2 * 2;
                     if (barHeight < 2.0F) {
                        barHeight = 2.0F;
                     }

                     canvas.fillRect(lineFill, x, y - barHeight / 2.0F, barWidth, barHeight);
                     break;
                  }
                  case 10: { // bar centred on x
                     // Twice the type 9 width and centred on x: size 20 gives 22 by 4.
                     float barWidth = (int) (Math.ceil(size) / 2.0 + 1.0) * 2.0F;
                     float barHeight = (int) (size / 5.0F) / 2 * 2;
                     if (barHeight < 2.0F) {
                        barHeight = 2.0F;
                     }

                     canvas.fillRect(lineFill, x - barWidth / 2.0F, y - barHeight / 2.0F, barWidth, barHeight);
                     break;
                  }
                  default:
                     break;
               }
            } finally {
               lineFill.dispose();
            }
         } finally {
            pen.dispose();
         }
      } finally {
         fill.dispose();
      }
   }

   /**
    * The context's custom symbol size when the entries use one, otherwise the symbol width by one
    * legend line spacing.
    */
   static Size2 getAvailableSize(Canvas canvas, LayoutContext ctx) {
      if (ctx.getItems().usesCustomSymbol()) {
         return ctx.getSymbolSize();
      }
      return new Size2(ctx.getSymbolWidth(), ctx.getLegend().lineSpacing());
   }

   // Widest and tallest entry text.
   static Size2 measureRowsMax(Canvas canvas, LayoutContext ctx, Size2 max) {
      AutoFitTextItem item = ctx.getContainer();
      LegendEntries table = ctx.getItems();
      Size2 out = new Size2(0.0F, 0.0F);
      // Each width is padded by twice the text gap. The widest width and tallest height are
      // tracked independently, so they may come from different entries. Hidden entries are
      // skipped, and an empty or all-hidden table gives (0, 0).
      int extraPad = ctx.getTextGap();

      for (int i = 0; i < table.getCount(); i++) {
         LegendEntry entry = table.get(i);
         if (!entry.isHidden()) {
            String label = entry.getText();
            Size2 sz = MathUtil3.measureText(canvas, entry.getText(), table.get(i).getFont(), max);
            sz.setWidth(sz.getWidth() + extraPad * 2);
            // For the default chart type, fonts of size 10 or less get extra width that grows with
            // label length. The extra is length / 5, / 10 or / 25 times the gap for sizes up to 6,
            // 8 and 10; a 20-character label with gap 4 at size 8 gains 8.
            if (item.getStyleSettings().getChartType() == ChartType.defaultType()) {
               if (table.get(i).getFont().getSize() <= 10.0F) {
                  if (table.get(i).getFont().getSize() <= 6.0F) {
                     sz.setWidth(sz.getWidth() + (float) label.length() / 5.0F * extraPad);
                  } else if (table.get(i).getFont().getSize() <= 8.0F) {
                     sz.setWidth(sz.getWidth() + (float) label.length() / 10.0F * extraPad);
                  } else if (table.get(i).getFont().getSize() <= 10.0F) {
                     sz.setWidth(sz.getWidth() + (float) label.length() / 25.0F * extraPad);
                  }
               }
            }

            if (out.getWidth() < sz.getWidth()) {
               out.setWidth(sz.getWidth());
            }

            if (out.getHeight() < sz.getHeight()) {
               out.setHeight(sz.getHeight());
            }
         }
      }

      return out;
   }

   // Summed width and largest height of all entry texts.
   static Size2 measureRowsWithMin(Canvas canvas, LayoutContext ctx, Size2 max) {
      // Style settings come from the legend's owner here, whereas measureRowsMax reads them from
      // the context's container.
      AutoFitTextItem item = ctx.getLegend().getOwner();
      LegendEntries table = ctx.getItems();
      Size2 out = new Size2(0.0F, 0.0F);
      int extraPad = ctx.getTextGap();

      for (int i = 0; i < table.getCount(); i++) {
         String label = table.get(i).getText();
         if (!table.get(i).isHidden()) {
            Size2 sz = MathUtil3.measureText(canvas, label, table.get(i).getFont(), max);
            sz.setWidth(sz.getWidth() + extraPad * 2);
            if (item.getStyleSettings().getChartType() == ChartType.defaultType()) {
               if (table.get(i).getFont().getSize() <= 10.0F) {
                  if (table.get(i).getFont().getSize() <= 6.0F) {
                     sz.setWidth(sz.getWidth() + (float) label.length() / 5.0F * extraPad);
                  } else if (table.get(i).getFont().getSize() <= 8.0F) {
                     sz.setWidth(sz.getWidth() + (float) label.length() / 10.0F * extraPad);
                  } else if (table.get(i).getFont().getSize() <= 10.0F) {
                     sz.setWidth(sz.getWidth() + (float) label.length() / 25.0F * extraPad);
                  }
               }
            }

            // Widths add up as if every visible entry stood in one row, while the height is the
            // largest seen.
            out.setWidth(out.getWidth() + sz.getWidth());
            if (out.getHeight() < sz.getHeight()) {
               out.setHeight(sz.getHeight());
            }
         }
      }

      return out;
   }

   /**
    * True for every chart type code outside this fixed list of thirteen.
    */
   private static boolean isTextType(int n) {
      return n != 37 && n != 40 && n != 41 && n != 42 && n != 38 && n != 39 && n != 60 && n != 63 && n != 64
              && n != 61 && n != 62 && n != 57 && n != 12;
   }

   /**
    * True only for these eight type codes.
    */
   static boolean isSpecialType(int n) {
      return n == 40 || n == 41 || n == 42 || n == 60 || n == 63 || n == 61 || n == 58 || n == 12;
   }

   /**
    * True only when the owner holds exactly one series and its chart type is among the fifty
    * listed. The series must also vary colours per point or have points whose fill, line or marker
    * differ.
    */
   static boolean isSingleItemNode(AutoFitTextItem e) {
      if (e.getChildList().getCount() != 1) {
         return false;
      }

      PlotSeries cell = e.getChildList().get(0);
      int[] cells = {14, 16, 17, 20, 18, 19, 15, 6, 8, 11, 9, 7, 37, 39, 42, 43, 38, 41, 40, 60, 61, 62, 63, 64, 57, 59,
              58, 12, 13, 28, 30, 31, 33, 32, 34, 29, 21, 23, 22, 24, 26, 25, 27, 50, 52, 53, 55, 54, 56, 51};
      int index;
      // Linear search; stopping at index 50 means the type is not in the list.
      for (index = 0; index < 50 && cell.getChartType() != cells[index]; index++) {
      }

      if (index == 50) {
         return false;
      }

      CellGroup points = cell.getPoints();
      cell.getChartType();
      if (cell.isVaryColors()) {
         return true;
      }

      return points.getCount() > 0 && !allSameStyle(points);
   }

   /**
    * Every point is compared with the first; zero or one point counts as all alike.
    */
   private static boolean allSameStyle(CellGroup points) {
      for (int i = 1; i < points.getCount(); i++) {
         if (!points.get(0).getChartStyle().isSameFill(points.get(i).getChartStyle())
                 || !points.get(0).getLineStyle().isSameAs(points.get(i).getLineStyle())
                 || !points.get(0).getMarker().sameAs(points.get(i).getMarker())) {
            return false;
         }
      }
      return true;
   }

   /**
    * True when the model reports icons itself, or when any series has a visible line, a type that
    * isTextType rejects and no picture marker.
    */
   private static boolean hasIconCell(AxisModel model) {
      if (model.hasIcons()) {
         return true;
      }

      for (int n = 0; n < model.getCount(); ++n) {
         PlotSeries cell = model.get(n);
         if (cell.getLine().isVisible() && !isTextType(cell.getChartType()) && !cell.isPictureMarker()) {
            return true;
         }
      }

      return false;
   }

   /**
    * Computes the legend size used by layoutCellBounds, measured against the container with the
    * same position split as computeTableSize. It leaves the stacked and overflow flags alone,
    * omits the text gap and adds one pixel to truncated widths. A legend that is not auto laid out
    * returns its stored size.
    */
   static Size computeCellSize(final Canvas canvas, final LayoutContext ctx, PlotSeries sample) {
      if (!ctx.getLegend().isAutoLayout()) {
         return ctx.getLegend().getSize();
      }

      int cnt = ctx.getItems().getVisibleCount();
      int xPad = ctx.getPadding();
      int nH;
      int nW;
      int hNeeded;
      if (ctx.getPosition() != 5 && ctx.getPosition() != 0 && (ctx.getPosition() != 3 || ctx.isVertical())) {
         // One column
         nH = ctx.getContainer().getHeight() - ListOps.margin * 2;
         nW = ctx.getContainer().getWidth() / 3;
         Size2 cs = new Size2(nW, nH);
         Size2 maxImageSize = getAvailableSize(canvas, ctx);
         Size2 dx = measureRowsMax(canvas, ctx, cs);
         int vNeeded = (int) (xPad + maxImageSize.getWidth() + dx.getWidth()) + 1;
         // Height is padding on both sides plus one tallest-text height per entry: 4 entries 15
         // high with padding 5 give 70. Width and height each drop from their maximum to the
         // needed value only when it fits.
         hNeeded = (int) (dx.getHeight() + xPad * 2 + (cnt - 1) * dx.getHeight());
         if (vNeeded <= nW) {
            nW = vNeeded;
         }

         if (hNeeded <= nH) {
            nH = hNeeded;
         }
      } else {
         Size2 maxDims = new Size2(ctx.getContainer().getWidth() - ListOps.margin * 2, ctx.getContainer().getHeight() / 2 - ListOps.margin);
         Size2 size2 = getAvailableSize(canvas, ctx);
         Size2 dx = measureRowsMax(canvas, ctx, maxDims);
         int col1Width = (int) (size2.getWidth() + dx.getWidth()) + 1;
         // Available width is the container width less both margins and the padding, split into
         // whole columns of symbol plus widest text, with at least one column.
         int colStart = ctx.getContainer().getWidth() - ListOps.margin * 2 - xPad;
         int columns = colStart / col1Width;
         if (columns == 0) {
            columns = 1;
         }

         // Try to fit all entries in one row
         Size2 row = measureRowsWithMin(canvas, ctx, maxDims);
         float symbolWidth = size2.getWidth();
         float cntF = cnt;
         int rowWidth = (int) (symbolWidth * cntF + row.getWidth()) + 1;
         if (rowWidth <= colStart) {
            hNeeded = (int) row.getHeight() + xPad * 2;
            nW = rowWidth + xPad;
         } else {
            nW = col1Width * columns + xPad;
            float columnsF = columns;
            // Grid rows use the one-row text height. The same row-by-row loop as in
            // computeTableSize caps the height, starting here from an explicit 0.
            int blockHeight = MathUtil3.ceilInt((double) (cntF / columnsF)) * (int) row.getHeight();
            int doublePad = xPad * 2;
            int paddedHeight = blockHeight + doublePad;
            int maxHeight = ctx.getContainer().getHeight() / 2 - ListOps.margin;
            if (paddedHeight > maxHeight) {
               // Grow the block row by row until it no longer fits
               hNeeded = 0;
               int shown = 0;
               while (hNeeded <= maxHeight && shown <= cnt) {
                  hNeeded = MathUtil3.ceilInt((double) (shown / columnsF)) * (int) row.getHeight() + doublePad;
                  shown += columns;
               }

               if (shown < cnt && hNeeded != maxHeight) {
                  if (hNeeded > maxHeight) {
                     hNeeded -= (int) row.getHeight();
                  } else {
                     hNeeded = paddedHeight;
                  }
               }
            } else {
               hNeeded = paddedHeight;
            }
         }

         // Clamped to the container height less both margins.
         if (hNeeded > ctx.getContainer().getHeight() - ListOps.margin * 2) {
            hNeeded = ctx.getContainer().getHeight() - ListOps.margin * 2;
         }

         nH = hNeeded;
      }

      return new Size(nW, nH);
   }

   // Largest measured size of the series names.
   private static Size2 measureCellNames(Canvas canvas, LayoutContext ctx) {
      // Every series name is measured with the legend font, with no hidden check; the widest width
      // and tallest height are tracked separately.
      AxisModel model = ctx.getLegend().getOwner().getChildList();
      Size2 max = new Size2(0.0F, 0.0F);
      for (int i = 0; i < model.getCount(); i++) {
         Size2 sz = canvas.measureText(model.get(i).getSeriesName(), ctx.getLegend().getFontOrDefault());
         if (max.getWidth() < sz.getWidth()) {
            max.setWidth(sz.getWidth());
         }

         if (max.getHeight() < sz.getHeight()) {
            max.setHeight(sz.getHeight());
         }
      }
      return max;
   }
}
