/*
 * Sizes, places and draws a chart legend, and builds display names for chart data.
 * layoutAlignedCell and layoutAlignedLabel size the legend through measureCell or measureBlock.
 * Those rely on measureMaxDimension, measureItemsTotal and countFittingItems. The placement
 * methods then store the legend's size and corner in its originalBounds and take the space it uses
 * away from the plot bounds passed in. layoutRows and layoutRowsWithOptions lay the items out
 * inside the legend bounds as one row or as a grid, drawing symbols with drawCellFrame or
 * drawItemGraphic and then the text. measureItemsTotal fills the context's itemSizes list, which
 * fitsWithinWidth reads, so the measuring step has to run before a layout tries an extra column.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.Bounds;
import app.image.codec.Brush;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.core.common.geom.Size;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.drawing.TextStyle;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;

/**
 * Every member is static and the class holds no instance state. Apart from the two static fields,
 * every call works on the LayoutContext2, its legend and the chart model passed in. Values one
 * method writes there, such as itemSizes, originalBounds or the visible item count, are seen by
 * later calls on the same context.
 */
final class ChartLayoutHelper {
    static int defaultSpacing = 4;
    /**
     * Fraction of the symbol rect height that drawCellFrame uses as the default marker radius, so
     * a height of 10 gives 4. The field is mutable and static, so changing it affects every later
     * call.
     */
    static float fillRatio = 0.4f;

    /**
     * Maps a symbol font's size to a small integer that drawItemGraphic uses as the upper limit
     * for line width. Sizes up to 15 fall into fixed steps from 1 to 8; for example 9 gives 4 and
     * 12 gives 6. Above 15 the result is the size minus 8, truncated, so 20 gives 12 and 15.5
     * gives 7.
     */
    private static int fontLevel(Dash font) {
        float size = font.getSize();
        if (size <= 4.0F) {
            return 1;
        } else if (size <= 6.0F) {
            return 2;
        } else if (size <= 8.0F) {
            return 3;
        } else if (size <= 9.0F) {
            return 4;
        } else if (size <= 10.0F) {
            return 5;
        } else if (size <= 12.0F) {
            return 6;
        } else if (size <= 13.0F) {
            return 7;
        } else if (size <= 15.0F) {
            return 8;
        } else {
            size -= 8.0F;
            return (int)size;
        }
    }

    /**
     * An index of -1 gives 3, and a cell of type 12 always gives 7. Otherwise the switch value is
     * (index % 9) + 2, so indexes 0 to 8 give 2 to 10 and the sequence repeats from index 9.
     * Java's remainder keeps the sign, so a negative index such as -2 makes the switch value 0 and
     * falls to the default, which returns 1.
     */
    static int levelForIndex(RenderOptions cell, int index) {
        if (index == -1) {
            return 3;
        } else if (cell.getType() == 12) {
            return 7;
        } else {
            switch ((index % 9) +2) {
                case 1:
                case 11:
                default:
                    return 1;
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
                    return 9;
                case 10:
                    return 10;
            }
        }
    }

    /**
     * Walks the visible items and measures each height. Rich text is laid out with zero insets
     * inside maxSize, and plain text goes through measureText. Each height plus spacing, rounded
     * up, is added into usedHeight[0]. An item is counted only while the running total stays
     * strictly below availableW. usedHeight[0] ends as the total of every visible item, not only
     * of the counted ones. Example: three items 10 high with spacing 4 and availableW 40 give
     * totals 14, 28 and 42, so the count is 2 and usedHeight[0] is 42.
     */
    private static int countFittingItems(Canvas canvas, LayoutContext2 ctx, Size2 maxSize, int availableW, int[] usedHeight) {
        ChartModel view = ctx.getLegend().getPage();
        Size2 curMax = new Size2(maxSize.getWidth(), maxSize.getHeight());
        LegendItemList items = ctx.getItems();
        int spacing = ctx.getSpacing();
        // usedHeight is a one-element out parameter; it is reset here so that a value the caller
        // left in it is not added to.
        usedHeight[0] = 0;
        int count = 0;

        for(int i = 0; i < items.getCount(); ++i) {
            LegendItem item = items.getItem(i);
            String text = item.getText();
            if (!item.isHidden()) {
                Size2 size = MathUtil3.measureText(canvas, text, items.getItem(i).getFont(), curMax);
                if (item.isRichText()) {
                    LayoutStyle fmt = new LayoutStyle();
                    fmt.setHorizontalInset(0);
                    fmt.setVerticalInset(0);
                    Rect rect = new Rect(0.0F, 0.0F, curMax.getWidth(), curMax.getHeight());
                    size = (new LabelRenderer(rect, fmt, item.getRichText(), item.getFont(), item.getParagraphOptions())).measureLayout(canvas, view.getRenderContext()).getSize();
                }

                usedHeight[0] += MathUtil3.roundUp((double)(size.getHeight() + (float)spacing));
                // The total only grows, so once one item fails this test every later item fails as
                // well, and the count covers a leading run of items.
                if (availableW - usedHeight[0] > 0) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * Places the legend of a cell-based chart. It measures the legend with measureCell;
     * adaptToContent is false, so the cached-size shortcut there is never taken. It stores the
     * size and the top-left corner in the legend's originalBounds and returns that corner. Docked
     * alignments also take the legend's extent plus gap out of bounds[0], which is changed in
     * place, and keep view.bounds in step. Alignment 3 and unknown alignments leave both
     * untouched.
     */
    static ArcPoint layoutAlignedCell(Canvas canvas, LayoutContext2 parent, RenderOptions cell, Bounds[] bounds) {
        ChartModel view = parent.getLegend().getPage();
        Size size = measureCell(canvas, parent, cell, bounds[0], false);
        int margin = ListOps.margin;
        int gap = ListOps.gap;
        parent.getLegend().originalBounds.setSize(size);
        float x;
        float y;
        switch(parent.getAlignment()) {
            // Alignment 0 centers the legend across the whole view width and places it margin
            // above the content bottom. View width 600 and legend width 200 give x 200. The plot
            // loses the legend height plus gap at its bottom, and view.bounds is cut to end where
            // bounds[0] now ends.
            case 0:
                x = (float)(view.getWidth() - size.getWidth()) / 2.0F;
                y = (float)(view.getContentBounds().getBottom() - margin - size.getHeight());
                bounds[0].setHeight(bounds[0].getHeight() - (size.getHeight() + gap));
                view.bounds.setHeight(bounds[0].getBottom() - view.bounds.getY());
                break;
            // Alignment 1 puts the legend's right edge margin inside the content area. Its top
            // sits below the page's legend() box plus gap when that box is active. Only the plot
            // width shrinks; its x stays.
            case 1:
                x = (float)(view.getContentBounds().getRight() - margin - size.getWidth());
                boolean titleVisible = parent.getLegend().getPage().legend().isActive();
                int top = view.getContentBounds().getY() + margin;
                y = titleVisible ? top + parent.getLegend().getPage().legend().bounds.getHeight() + gap : top;
                bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + gap));
                break;
            // Alignment 2 docks the legend on the left. When the page's legend() is active and not
            // an overlay, y centers the legend in the remaining plot height; otherwise it centers
            // it in the full view height. The plot then moves right by the legend width plus gap
            // and narrows by the same amount.
            case 2:
                x = view.getContentBounds().getX() + margin;
                y = view.legend().isActive() && !view.legend().isOverlay()
                        ? bounds[0].getY() + (bounds[0].getHeight() - gap - size.getHeight()) / 2
                        : (view.getHeight() - size.getHeight()) / 2.0F;
                bounds[0].setX(bounds[0].getX() + size.getWidth() + gap);
                bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + gap));
                // view.bounds follows only when the plot's new left edge minus gap lies to the
                // right of it. Its x then moves there and its width drops by the same distance, so
                // its right edge stays. Example: view.bounds x 10 width 500, bounds[0] x 10,
                // legend width 80, gap 5. bounds[0].x becomes 95, and 95-5-10 = 80, so view.bounds
                // becomes x 90 width 420, still ending at 510.
                if (bounds[0].getX() - gap - view.bounds.getX() > 0) {
                    view.bounds.setWidth(view.bounds.getWidth() - (bounds[0].getX() - gap - view.bounds.getX()));
                    view.bounds.setX(bounds[0].getX() - gap);
                }
                break;
            case 3:
                // position given in thousandths of the content area, scaled by 4000
                x = parent.getLegend().getRelativeX() * view.getContentBounds().getWidth() / 4000.0F;
                y = parent.getLegend().getRelativeY() * view.getContentBounds().getHeight() / 4000.0F;
                parent.getLegend().originalBounds.setX((int)x);
                parent.getLegend().originalBounds.setY((int)y);
                parent.getLegend().originalBounds.setSize(size);
                return new ArcPoint(parent.getLegend().originalBounds.getX(), parent.getLegend().originalBounds.getY());
            // Alignment 4 puts the right edge margin inside the content area, with y chosen as for
            // alignment 2. The plot narrows by the legend width plus gap, and view.bounds is cut
            // to end at the plot's new right edge.
            case 4:
                x = (float)(view.getContentBounds().getRight() - margin - size.getWidth());
                y = view.legend().isActive() && !view.legend().isOverlay()
                        ? bounds[0].getY() + (bounds[0].getHeight() - gap - size.getHeight()) / 2
                        : (view.getHeight() - size.getHeight()) / 2.0F;
                bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + gap));
                view.bounds.setWidth(bounds[0].getRight() - view.bounds.getX());
                break;
            // Alignment 5 centers the legend horizontally, below the page's legend() box plus gap.
            // The plot moves down and shortens by the legend height plus gap, and view.bounds
            // follows its top edge the same way the left case follows the left edge.
            case 5:
                x = (float)(view.getWidth() - size.getWidth()) / 2.0F;
                y = view.getContentBounds().getY() + margin + parent.getLegend().getPage().legend().bounds.getHeight() + gap;
                bounds[0].setY(bounds[0].getY() + size.getHeight() + gap);
                bounds[0].setHeight(bounds[0].getHeight() - (size.getHeight() + gap));
                if (bounds[0].getY() - gap - view.bounds.getY() > 0) {
                    view.bounds.setHeight(view.bounds.getHeight() - (bounds[0].getY() - gap - view.bounds.getY()));
                    view.bounds.setY(bounds[0].getY() - gap);
                }
                break;
            // Unknown alignments put the legend at the origin and change no plot bounds.
            default:
                x = 0.0F;
                y = 0.0F;
        }

        // The coordinates are truncated to int when stored. The returned point is read back from
        // originalBounds, so it carries the truncated values.
        parent.getLegend().originalBounds.setX((int)x);
        parent.getLegend().originalBounds.setY((int)y);
        parent.getLegend().originalBounds.setSize(size);
        return new ArcPoint(parent.getLegend().originalBounds.getX(), parent.getLegend().originalBounds.getY());
    }

    /**
     * Uses the same placement scheme as layoutAlignedCell, but sizes the legend with measureBlock
     * and positions it against the full page width and height instead of the content bounds. When
     * the context is floating, the legend is still positioned, but bounds[0] and view.bounds keep
     * their values, so the plot gives up no space.
     */
    static ArcPoint layoutAlignedLabel(Canvas canvas, LayoutContext2 parent, Bounds[] bounds) {
        Size size = measureBlock(canvas, parent, bounds[0]);
        int pageHeight = parent.getLegend().getPage().getHeight();
        int pageWidth = parent.getLegend().getPage().getWidth();
        int margin = ListOps.margin;
        int gap = ListOps.gap;
        ChartModel view = parent.getLegend().getPage();
        float x;
        float y;
        switch(parent.getAlignment()) {
            case 0:
                x = (float)(pageWidth - size.getWidth()) / 2.0F;
                y = (float)(pageHeight - margin - size.getHeight());
                if (!parent.isFloating()) {
                    bounds[0].setHeight(bounds[0].getHeight() - (size.getHeight() + gap));
                    view.bounds.setHeight(bounds[0].getBottom() - view.bounds.getY());
                }
                break;
            case 1:
                // The y offset below the page's legend() box applies only while that box is
                // active.
                x = (float)(pageWidth - margin - size.getWidth());
                y = parent.getLegend().getPage().legend().isActive()
                        ? margin + parent.getLegend().getPage().legend().bounds.getHeight() + gap
                        : margin;

                if (!parent.isFloating()) {
                    bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + gap));
                    // The plot narrows by the legend width. Only when the plot is more than three
                    // times as tall as the legend does it also move down and shorten by the legend
                    // height plus gap. With a legend 40 high, a plot height of 150 triggers the
                    // shift and 100 does not.
                    if (bounds[0].getHeight() > size.getHeight() * 3) {
                        bounds[0].setY(bounds[0].getY() + (size.getHeight() + gap));
                        bounds[0].setHeight(bounds[0].getHeight() - (size.getHeight() + gap));
                    }
                }
                break;
            case 2:
                x = (float)margin;
                y = view.legend().isActive() && !view.legend().isOverlay()
                        ? bounds[0].getY() + (bounds[0].getHeight() - gap - size.getHeight()) / 2
                        : (pageHeight - size.getHeight()) / 2.0F;

                if (!parent.isFloating()) {
                    bounds[0].setX(bounds[0].getX() + size.getWidth() + gap);
                    bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + gap));
                    if (bounds[0].getX() - gap - view.bounds.getX() > 0) {
                        view.bounds.setWidth(view.bounds.getWidth() - (bounds[0].getX() - gap - view.bounds.getX()));
                        view.bounds.setX(bounds[0].getX() - gap);
                    }
                }
                break;
            // Alignment 3 takes the manual coordinates as they are, without scaling by the content
            // size, and returns before any plot bounds change.
            case 3:
                x = parent.getLegend().getManualX();
                y = parent.getLegend().getManualY();
                parent.getLegend().originalBounds.setX((int)x);
                parent.getLegend().originalBounds.setY((int)y);
                parent.getLegend().originalBounds.setSize(size);
                return new ArcPoint(parent.getLegend().originalBounds.getX(), parent.getLegend().originalBounds.getY());
            case 4:
                x = (float)(pageWidth - margin - size.getWidth());
                y = view.legend().isActive() && !view.legend().isOverlay()
                        ? bounds[0].getY() + (bounds[0].getHeight() - gap - size.getHeight()) / 2
                        : (pageHeight - size.getHeight()) / 2.0F;

                if (!parent.isFloating()) {
                    bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + gap));
                    view.bounds.setWidth(bounds[0].getRight() - view.bounds.getX());
                }
                break;
            case 5:
                x = (float)(pageWidth - size.getWidth()) / 2.0F;
                // The offset below the page's legend() box depends only on that box having a
                // nonzero height, not on it being active.
                y = parent.getLegend().getPage().legend().bounds.getHeight() != 0
                        ? margin + parent.getLegend().getPage().legend().bounds.getHeight() + gap
                        : margin;

                if (!parent.isFloating()) {
                    bounds[0].setY(bounds[0].getY() + size.getHeight() + gap);
                    bounds[0].setHeight(bounds[0].getHeight() - (size.getHeight() + gap));
                    if (bounds[0].getY() - gap - view.bounds.getY() > 0) {
                        view.bounds.setHeight(view.bounds.getHeight() - (bounds[0].getY() - gap - view.bounds.getY()));
                        view.bounds.setY(bounds[0].getY() - gap);
                    }
                }
                break;
            default:
                x = 0.0F;
                y = 0.0F;
        }

        parent.getLegend().originalBounds.setX((int)x);
        parent.getLegend().originalBounds.setY((int)y);
        parent.getLegend().originalBounds.setSize(size);
        return new ArcPoint(parent.getLegend().originalBounds.getX(), parent.getLegend().originalBounds.getY());
    }

    /**
     * Computes the legend size for label layout. It builds one of two shapes. The first is a
     * vertical column, used for every alignment except 0 and 5, and for 3 only when the layout is
     * vertical. The column is limited to a third of the chart width and 90% of the label height
     * plus margins. The second is a horizontal strip or grid, limited to 90% of the page width and
     * half the viewport height less margin. An overflowing column sets the context's visible item
     * count, a single row calls setSingleRow(true), and measureItemsTotal replaces
     * parent.itemSizes.
     */
    private static Size measureBlock(Canvas canvas, LayoutContext2 parent, Bounds labelBounds) {
        Size2 defaultSize = getDefaultSize(canvas, parent);
        ChartModel chart = parent.getLegend().getPage();
        parent.getLegend();
        int padding = parent.getPadding();
        int cellPadding = parent.getCellPadding();
        int spacing = parent.getSpacing();
        parent.getLegend().getPage().cellList();
        int itemCount = parent.getItems().getVisibleCount();
        if (parent.getAlignment() != 5 && parent.getAlignment() != 0 && (parent.getAlignment() != 3 || parent.isVerticalLayout())) {
            // Example: a label bounds height of 300 with margin 5 gives (300+10)*0.9 = 279,
            // truncated to int.
            int maxHeight = (int)((float)(labelBounds.getHeight() + ListOps.margin * 2) * 0.9F);
            int maxWidth = chart.getWidth() / 3;
            // Width left for item text once padding and one symbol width are taken from the width
            // cap. It becomes the width of the box every item is measured in.
            int roughWidth = MathUtil3.roundDown((double)(maxWidth - padding - defaultSize.getWidth()));
            Size2 containerSize = new Size2((float)roughWidth, (float)maxHeight);
            Size2 measured = measureMaxDimension(canvas, parent, containerSize);
            int combinedWidth = MathUtil3.roundUp((double)((float)padding + defaultSize.getWidth() + measured.getWidth()));
            int combinedHeight = MathUtil3.roundUp((double)((float)itemCount * (measured.getHeight() + (float)spacing)));
            int finalWidth = maxWidth;
            // The column width is the smaller of the measured width and a third of the chart
            // width.
            if (combinedWidth <= finalWidth) {
                finalWidth = combinedWidth;
            }

            int finalHeight = maxHeight;
            // The column is too tall. countFittingItems gets the height left after padding at top
            // and bottom, and the context is told how many items fit. Its used height covers all
            // visible items, so the padded total is taken only when it fits under maxHeight;
            // otherwise the height stays at maxHeight.
            if (combinedHeight > maxHeight) {
                int[] heightRef = new int[]{0};
                int paddingTotal = padding * 2;
                int fittingCount = countFittingItems(canvas, parent, containerSize, maxHeight - paddingTotal, heightRef);
                int usedHeight = heightRef[0];
                parent.setVisibleItemCount(fittingCount);
                int neededHeight = usedHeight + paddingTotal;
                if (neededHeight <= maxHeight) {
                    finalHeight = neededHeight;
                }
            } else {
                finalHeight = combinedHeight;
            }

            return new Size(finalWidth, finalHeight);
        } else {
            // The box for the horizontal shape is 90% of the page width and half the viewport
            // height less one margin. maxWidth keeps the full box width before the per-item
            // deductions below.
            Size2 containerSize = new Size2(parent.getLegend().getPage().getWidth() * 0.9F, (float)(parent.getLegend().getPage().getViewport().getHeight() / 2 - ListOps.margin));
            int maxWidth = MathUtil3.roundUp((double)containerSize.getWidth());
            // The text width for one item is the box width less cell padding on both sides and one
            // symbol width.
            containerSize.setWidth(containerSize.getWidth() - (float)(parent.getCellPadding() * 2));
            containerSize.setWidth(containerSize.getWidth() - defaultSize.getWidth());
            Size2 maxItemSize = measureMaxDimension(canvas, parent, containerSize);
            int cellWidth = MathUtil3.roundUp((double)(defaultSize.getWidth() + maxItemSize.getWidth()));
            // Integer division: maxWidth 540 and cellWidth 100 give 5 columns. A cell wider than
            // maxWidth gives 0, which is raised to one column.
            int columnsPerRow = maxWidth / cellWidth;
            if (columnsPerRow == 0) {
                columnsPerRow = 1;
            }

            Size2 itemsTotal = measureItemsTotal(canvas, parent, containerSize);
            int totalWidth = MathUtil3.roundUp((double)(defaultSize.getWidth() * (float)itemCount + itemsTotal.getWidth()));
            int finalWidth;
            int finalHeight;
            // All items fit in one row. Each item gets cell padding and padding on both sides.
            // With custom symbols each item also gets an allowance from the longest label: a
            // 12-character label adds 12/3+3 = 7 per item in integer division, plus 2 for a
            // border. The width is then capped at maxWidth, and the height is the tallest item
            // plus padding at top and bottom.
            if (totalWidth <= maxWidth) {
                totalWidth += (cellPadding + padding) * itemCount * 2;
                if (parent.getItems().hasCustomSymbols()) {
                    totalWidth += itemCount * (maxLabelLength(canvas, parent) / 3 + 3);
                    if (parent.hasBorder()) {
                        totalWidth += 2;
                    }
                }

                parent.setSingleRow(true);
                if (totalWidth <= maxWidth) {
                    finalWidth = totalWidth;
                } else {
                    finalWidth = maxWidth;
                }

                finalHeight = MathUtil3.roundUp((double)(itemsTotal.getHeight() + (float)(padding * 2)));
            } else {
                // For a grid, the width is whole columns of the widest cell plus padding and cell
                // padding. The full height is the row count (items over columns, rounded up) times
                // the rounded item height plus cell padding, plus padding at top and bottom.
                finalWidth = columnsPerRow * cellWidth + padding + cellPadding;
                float columns = columnsPerRow;
                int rowsHeight = MathUtil3.roundUp((double)((float)itemCount / columns)) * (MathUtil3.roundUp((double)maxItemSize.getHeight()) + cellPadding);
                int paddingTotal = padding * 2;
                int fullHeight = rowsHeight + paddingTotal;
                int availableHeight = chart.getViewport().getHeight() / 2 - ListOps.margin;
                if (fullHeight > availableHeight) {
                    // grow row by row until the available height is exceeded
                    int itemsPlaced = 0;
                    for (finalHeight = 0; finalHeight <= availableHeight && itemsPlaced <= itemCount;
                            finalHeight = MathUtil3.roundUp((double)(itemsPlaced / columns)) * (MathUtil3.roundUp((double)maxItemSize.getHeight()) + cellPadding) + paddingTotal,
                            itemsPlaced += columnsPerRow) {
                    }

                    // Trace with 3 columns, 20 items, item height 16, cell padding 4, padding
                    // total 4 and 50 available: the loop yields heights 4, 24, 44 and 64, and
                    // itemsPlaced ends at 12. Each height uses itemsPlaced before the increase.
                    // Since 12 < 20 and 64 > 50, one row of 20 is removed, giving 44.
                    if (itemsPlaced < itemCount && finalHeight != availableHeight) {
                        if (finalHeight > availableHeight) {
                            finalHeight -= MathUtil3.roundUp((double)maxItemSize.getHeight()) + cellPadding;
                        } else {
                            finalHeight = fullHeight;
                        }
                    }
                } else {
                    finalHeight = fullHeight;
                }
            }

            // Any height from the horizontal shape is capped at the viewport height less two
            // margins.
            if (finalHeight > chart.getViewport().getHeight() - ListOps.margin * 2) {
                finalHeight = chart.getViewport().getHeight() - ListOps.margin * 2;
            }

            return new Size(finalWidth, finalHeight);
        }
    }

    /**
     * Computes the legend size for a cell-based layout. When the legend's isCached() is false and
     * adaptToContent is true, it returns the stored cached size without measuring. Otherwise it
     * builds the same two shapes as measureBlock, with these differences. The column covers every
     * alignment except 0 and 5, including 3. Widths are truncated plus one instead of rounded up.
     * The column width is capped at the page width rather than a third of it. Grid rows are
     * balanced by item count.
     */
    static Size measureCell(Canvas canvas, LayoutContext2 parent, RenderOptions cell, Bounds labelBounds, boolean adaptToContent) {
        if (!parent.getLegend().isCached() && adaptToContent) {
            return parent.getLegend().getCachedSize();
        } else {
            // The chart comes from the cell's context, not from the legend's page, and its width
            // sets the text width below.
            ChartModel chart = cell.getContext();
            int itemCount = parent.getItems().getVisibleCount();
            int padding = parent.getPadding();
            int spacing = parent.getSpacing();
            int finalHeight;
            int finalWidth;
            if (parent.getAlignment() != 5 && parent.getAlignment() != 0) {
                Size2 defaultSize = getDefaultSize(canvas, parent);
                int maxHeight = (int)((float)(labelBounds.getHeight() + ListOps.margin * 2) * 0.9F);
                int roughWidth = MathUtil3.roundDown((double)(chart.getWidth() / 3 - parent.getPadding() - defaultSize.getWidth()));
                Size2 containerSize = new Size2((float)roughWidth, (float)maxHeight);
                Size2 measured = measureMaxDimension(canvas, parent, containerSize);
                finalWidth = (int)((float)padding + defaultSize.getWidth() + measured.getWidth()) + 1;
                // The item height plus spacing is multiplied by the visible count and truncated,
                // so no per-item rounding applies here.
                int combinedHeight = (int)((float)itemCount * (measured.getHeight() + (float)spacing));
                if (finalWidth > parent.getLegend().getPage().getWidth()) {
                    finalWidth = parent.getLegend().getPage().getWidth();
                }

                // Same fitting rule as measureBlock. maxHeight is reused to hold the result: it
                // becomes the padded used height when that fits, or keeps its cap.
                if (combinedHeight > maxHeight) {
                    int[] heightRef = new int[]{0};
                    int paddingTotal = padding * 2;
                    int fittingCount = countFittingItems(canvas, parent, containerSize, maxHeight - paddingTotal, heightRef);
                    int usedHeight = heightRef[0];
                    parent.setVisibleItemCount(fittingCount);
                    combinedHeight = usedHeight + paddingTotal;
                    if (combinedHeight <= maxHeight) {
                        maxHeight = combinedHeight;
                    }
                } else {
                    maxHeight = combinedHeight;
                }

                finalHeight = maxHeight;
            } else {
                Size2 defaultSize = getDefaultSize(canvas, parent);
                Size2 containerSize = new Size2(parent.getLegend().getPage().getWidth() * 0.9F, (float)(parent.getLegend().getPage().getViewport().getHeight() / 2 - ListOps.margin));
                int maxWidth = MathUtil3.roundUp((double)containerSize.getWidth());
                containerSize.setWidth(containerSize.getWidth() - (float)(parent.getCellPadding() * 2));
                containerSize.setWidth(containerSize.getWidth() - defaultSize.getWidth());
                Size2 measured = measureMaxDimension(canvas, parent, containerSize);
                int cellWidth = (int)(defaultSize.getWidth() + measured.getWidth()) + 1;
                int columnsPerRow = maxWidth / cellWidth;
                if (columnsPerRow == 0) {
                    columnsPerRow = 1;
                }

                Size2 itemsTotal = measureItemsTotal(canvas, parent, containerSize);
                int totalWidth = (int)(defaultSize.getWidth() * (float)itemCount + itemsTotal.getWidth()) + 1;
                int contentHeight;
                if (totalWidth <= maxWidth) {
                    // Single row: each item gets padding on both sides only, with no cell padding
                    // and no custom-symbol allowance. The height is the tallest item, truncated,
                    // plus padding at top and bottom.
                    finalWidth = totalWidth + itemCount * padding * 2;
                    parent.setSingleRow(true);
                    contentHeight = (int)itemsTotal.getHeight() + padding * 2;
                } else {
                    // For a grid, the row count is items over columns, rounded up. Items per row
                    // are then items over rows, rounded up, which balances the rows. Example: 9
                    // items and 8 columns give 2 rows and a width of 5 cells plus padding, not 8
                    // cells. The height is the row count times the tallest item height from
                    // measureItemsTotal, plus padding.
                    double items = itemCount;
                    int rowCount = MathUtil3.roundUp(items / columnsPerRow);
                    finalWidth = MathUtil3.roundUp(items / rowCount) * cellWidth + padding;
                    contentHeight = rowCount * (int)itemsTotal.getHeight() + padding * 2;
                }

                // The height is capped at the viewport height less two margins, the same cap
                // measureBlock uses.
                finalHeight = contentHeight > parent.getLegend().getPage().getViewport().getHeight() - ListOps.margin * 2
                        ? parent.getLegend().getPage().getViewport().getHeight() - ListOps.margin * 2
                        : contentHeight;
            }

            return new Size(finalWidth, finalHeight);
        }
    }

    /**
     * Computes the symbol size for cell-based legends from every cell's display name measured in
     * the legend font. With zero label width (no cells, or only empty names) it uses the symbol
     * width and height, with the width replaced by MIN_WIDTH when anyCellHasFlag finds a
     * line-drawing cell. Otherwise the height is the tallest label and the width is that height
     * times FILL_RATIO, again replaced by MIN_WIDTH in the line case.
     */
    static Size2 measureRowSize(Canvas canvas, LayoutContext2 parent) {
        Size2 labelSize = measureAllLabels(canvas, parent);
        boolean flagged = anyCellHasFlag(parent.getLegend().getPage().cellList());
        if ((double)labelSize.getWidth() == (double)0.0F) {
            return flagged ? new Size2(LayoutConstants.MIN_WIDTH, parent.getSymbolHeight()) : new Size2(parent.getSymbolWidth(), parent.getSymbolHeight());
        } else {
            float width = labelSize.getHeight() * LayoutConstants.FILL_RATIO;
            float height = labelSize.getHeight();
            if (flagged) {
                width = LayoutConstants.MIN_WIDTH;
            }

            return new Size2(width, height);
        }
    }

    /**
     * Sums the widths of all visible items as if they stood in one row and keeps the tallest
     * height. Each width is the measured text plus cell padding on both sides. For the default
     * chart type and fonts up to 10, a per-character allowance is added. Hidden items are skipped,
     * so itemSizes indexes follow visible items only.
     */
    static Size2 measureItemsTotal(Canvas canvas, LayoutContext2 parent, Size2 maxSize) {
        ChartModel chart = parent.getLegend().getPage();
        LegendItemList dataSource = parent.getItems();
        Size2 total = new Size2(0.0F, 0.0F);
        int cellPadding = parent.getCellPadding();
        // The list is replaced on every call. fitsWithinWidth reads it, so this method must run
        // before a layout tries an extra column.
        parent.itemSizes = new ArrayList<>();

        for (int i = 0; i < dataSource.getCount(); ++i) {
            String text = dataSource.getItem(i).getText();
            if (!dataSource.getItem(i).isHidden()) {
                Size2 textSize = MathUtil3.measureText(canvas, text, dataSource.getItem(i).getFont(), maxSize);
                textSize.setWidth(textSize.getWidth() + (float)(cellPadding * 2));
                // The stored size is taken before the small-font allowance below, so itemSizes
                // holds the measured width plus cell padding only.
                ListUtil.add(parent.itemSizes, new Size2(textSize.getWidth(), textSize.getHeight()));
                if (chart.getStyleSettings().getChartType() == ChartType.getDefault() && dataSource.getItem(i).getFont().getSize() <= 10.0F) {
                    // small fonts get extra room per character
                    if (dataSource.getItem(i).getFont().getSize() <= 6.0F) {
                        // Example: 10 characters at font size 6 with cell padding 5 add 10*5/5 =
                        // 10; at size 8 the same text adds 5, and at size 10 it adds 10*0.5 = 5.
                        textSize.setWidth(textSize.getWidth() + text.length() * cellPadding / 5.0F);
                    } else if (dataSource.getItem(i).getFont().getSize() <= 8.0F) {
                        textSize.setWidth(textSize.getWidth() + text.length() * cellPadding / 10.0F);
                    } else if (dataSource.getItem(i).getFont().getSize() <= 10.0F) {
                        textSize.setWidth(textSize.getWidth() + (float)text.length() * 0.5F);
                    }
                }

                total.setWidth(total.getWidth() + textSize.getWidth());
                if (total.getHeight() < textSize.getHeight()) {
                    total.setHeight(textSize.getHeight());
                }
            }
        }

        return total;
    }

    /**
     * Joins segment texts from the outermost ancestor down to the given child, separated by single
     * spaces. A child "B" whose parent is "A", with no grandparent, gives "A B". Each level is
     * formatted by buildSegmentText with the same flag.
     */
    static String buildQualifiedName(ChartModel chart, ChartData child, boolean addNumericIndices) {
        String name = buildSegmentText(chart, child, addNumericIndices);

        while(child.getParent() != null) {
            child = child.getParent();
            name = buildSegmentText(chart, child, addNumericIndices) + " " + name;
        }

        return name;
    }

    /**
     * Exactly one of three paths runs: special state B, a box for the kinds not drawn as lines,
     * or a line with its marker for the line kinds (isSpecialTypeA). Missing cell graphics fall
     * back to the element's default.
     */
    static void drawCellFrame(Canvas canvas, Rect bounds, RenderOptions cell, int index) {
        cell.getType();
        CellGraphics graphics = cell.getItems().getCell(index);
        if (graphics == null) {
            graphics = cell.getDefaultGraphics();
        }

        if (cell.isSpecialStateB()) {
            // The square's side equals the graphic legend's font size. The square is centered
            // vertically in bounds, with its left edge at the bounds x.
            float side = cell.getContext().getGraphic().getLegend().getFont().getSize();
            Rect square = new Rect(bounds.getX(), bounds.getY() + (bounds.getHeight() - side) / 2.0F, side, side);
            PathBuilder path = new PathBuilder();
            path.addRect(square);
            graphics.getErrorBars().paintPath(path);
            graphics.getSymbols().add(path);
            return;
        }

        if (!cell.isSpecialTypeA()) {
            // The box is square, with both sides taken from the bounds width, and it is centered
            // on the vertical middle of bounds before snapRect adjusts it.
            float width = bounds.getWidth();
            float height = bounds.getWidth();
            Rect box = MathUtil3.snapRect(new Rect(bounds.getX(), bounds.getY() + bounds.getHeight() / 2.0F - height / 2.0F, width, height));
            graphics.getErrorBars().paintRegion(box);
            graphics.getSymbols().add(box);
            return;
        }

        if (cell.getLeftSide().isVisible()) {
            graphics.getSymbols().drawSegment(bounds.getX(), bounds.getY() + bounds.getHeight() / 2.0F, bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight() / 2.0F);
        }

        // Example for a bounds height of 10 with fillRatio 0.4: an animator value of 0 gives
        // radius 4, and a value of 3 gives 3. A value of 50 with viewport height 200 gives 4 ×
        // (0.25+1) = 5. The factor is capped at 1, so values above the default radius give at most
        // twice it, here 8.
        if (graphics.getLineRenderer().isEnabled()) {
            float centerX = bounds.getX() + bounds.getWidth() / 2.0F;
            float centerY = bounds.getY() + bounds.getHeight() / 2.0F;
            float radius;
            if (cell.getAnimator().getValue() == 0) {
                radius = bounds.getHeight() * fillRatio;
            } else if (cell.getAnimator().getValue() <= bounds.getHeight() * fillRatio) {
                radius = cell.getAnimator().getValue();
            } else {
                float ratio = cell.getAnimator().getValue() / cell.getContext().getViewport().getHeight();
                float factor = ratio > 1.0F ? 1.0F : ratio;
                radius = bounds.getHeight() * fillRatio * (factor + 1.0F);
            }

            graphics.getLineRenderer().setBounds(centerX, centerY, radius);
        }
    }

    /**
     * Caps the line width at fontLevel of the item's symbol font, then draws by item kind. Kind 2
     * draws a horizontal line across the rect's middle with the data point's renderer. Kind 1
     * draws the element's square, line-and-marker, or box. Any other kind draws nothing.
     */
    static void drawItemGraphic(Canvas canvas, LayoutContext2 parent, Rect rect, LegendItem item) {
        int maxLineWidth = fontLevel(item.getSymbolFont());
        if (item.getKind() == 2) {
            Point start = new Point(rect.getX(), rect.getY() + rect.getHeight() / 2.0F);
            Point end = new Point(rect.getRight(), rect.getY() + rect.getHeight() / 2.0F);
            LeaderLine line = item.getDataPoint().getFormat().getRenderer();
            double lineWidth = line.getWidth();
            double limit = maxLineWidth;
            // Example: a symbol font of size 9 gives a limit of 4, so a width of 6 is set to 4.
            // Widths at or below the limit are left as they are.
            if (lineWidth > limit) {
                line.getStroke().setValue(limit);
            }

            line.drawLine(start, end);
        } else if (item.getKind() == 1) {
            RenderOptions element = item.getElement();
            LeaderLine line = element.getLeftSide().getRenderer();
            double lineWidth = line.getWidth();
            double limit = maxLineWidth;
            if (lineWidth > limit) {
                line.getStroke().setValue(limit);
            }

            // The square's side is the context's symbol width, centered vertically. The handler
            // paints it first and the line then draws its outline.
            if (element.isSpecialStateB()) {
                float side = parent.getSymbolWidth();
                Rect square = new Rect(rect.getX(), rect.getY() + (rect.getHeight() - side) / 2.0F, side, side);
                PathBuilder path = new PathBuilder();
                path.addRect(square);
                element.getHandler().paintPath(path);
                line.drawPath(path);
            } else if (element.isSpecialTypeA()) {
                if (line.isVisible()) {
                    line.drawSegment(rect.getX(), rect.getY() + rect.getHeight() / 2.0F, rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight() / 2.0F);
                }

                // The marker is skipped when the animator mode is 1. Its radius is the animator
                // value when that is nonzero and at most height*FILL_RATIO; otherwise it is
                // height*FILL_RATIO. Larger values are not scaled up as they are in drawCellFrame.
                if (element.getAnimator().getMode() != 1) {
                    float centerX = rect.getX() + rect.getWidth() / 2.0F;
                    float centerY = rect.getY() + rect.getHeight() / 2.0F;
                    float radius = element.getAnimator().getValue() == 0 || !(element.getAnimator().getValue() <= rect.getHeight() * LayoutConstants.FILL_RATIO)
                            ? rect.getHeight() * LayoutConstants.FILL_RATIO
                            : element.getAnimator().getValue();
                    element.getAnimator().setBounds(centerX, centerY, radius);
                }
            } else {
                // The box takes the full rect width and uses the symbol width as its height,
                // centered vertically.
                float width = rect.getWidth();
                float height = parent.getSymbolWidth();
                Rect box = MathUtil3.snapRect(new Rect(rect.getX(), rect.getY() + rect.getHeight() / 2.0F - height / 2.0F, width, height));
                element.getHandler().paintRegion(box);
                line.drawRect(box);
            }
        }
    }

    /**
     * Draws the visible legend items inside the legend bounds, with symbols from drawCellFrame. If
     * the total width of symbols plus texts fits the width less padding, everything goes on one
     * row and the spare width is spread between items. Otherwise a grid is built from the widest
     * and tallest item, with column and row counts limited by the area. The canvas is clipped to
     * the legend bounds while drawing, and the state is restored at the end.
     */
    static void layoutRows(Canvas canvas, LayoutContext2 parent, RenderOptions cell) {
        parent.getLegend().refresh();
        parent.getItems();
        int itemsPerRow = parent.getItems().getVisibleCount();
        ChartModel chart = parent.getLegend().getPage();
        parent.getLegend().prepare();
        float maxItemHeight = chart.getHeight() / 3.0F;
        Size2 symbolSize = getDefaultSize(canvas, parent);
        int padding = parent.getPadding();
        int cellPadding = parent.getCellPadding();
        float lineSpacing = parent.getLineSpacing();
        parent.getMinHeight();
        int areaWidth = parent.getLegend().bounds.getWidth();
        int areaHeight = parent.getLegend().bounds.getHeight();
        Size2 cellSize = Size2.zero();
        Size2 textBox = Size2.zero();
        Size2 itemsTotal = measureItemsTotal(canvas, parent, new Size2(chart.getWidth(), chart.getHeight()));
        float symbolWidth = symbolSize.getWidth();
        float items = itemsPerRow;
        // The width of all visible items side by side is one symbol per item plus the text widths
        // from measureItemsTotal, which already include cell padding.
        int totalWidth = (int)(symbolWidth * items + itemsTotal.getWidth());
        int availableWidth = areaWidth - padding;
        int extraPadding = 1;
        float rowSpacing;
        int linesPerRow;
        int cellWidth;
        float hSpacing;
        int singleRow;
        if (totalWidth <= availableWidth) {
            // everything fits on one row
            hSpacing = (availableWidth - totalWidth) / items;
            float symbolHeight = parent.getSymbolHeight();
            float rows = 1;
            rowSpacing = (areaHeight - symbolHeight * rows) / rows;
            // A gap larger than the item count on a stretched legend is recomputed with padding on
            // both sides: (400-20-290)/5 = 18. extraPadding stays 1, so the first x moves in by
            // one more padding.
            if (hSpacing > items && parent.isStretched()) {
                hSpacing = (areaWidth - padding * 2 - totalWidth) / items;
            } else {
                extraPadding = 0;
            }

            linesPerRow = 1;
            cellWidth = 0;
            singleRow = 1;
        } else {
            // The text box width is what remains after one symbol; its height is limited to a
            // third of the chart height.
            int textWidth = availableWidth - (int)symbolSize.getWidth();
            textBox = new Size2(textWidth, maxItemHeight);
            cellSize = measureMaxDimension(canvas, parent, textBox);
            cellWidth = (int)(symbolSize.getWidth() + cellSize.getWidth());
            int columns = MathUtil3.roundDown((double)((float)availableWidth / cellWidth));
            if (columns < 1) {
                columns = 1;
            }

            int rows;
            // A cached single-column layout reuses the stored row count; otherwise rows are items
            // over columns, rounded up.
            if (parent.getLegend().isCached() && parent.getRowCount() > 0 && columns == 1) {
                rows = parent.getRowCount();
            } else {
                rows = MathUtil3.roundUp((double)(items / columns));
            }

            // A negative leftover per row means the rows overflow the area height. One more column
            // is then tried, accepted only when fitsWithinWidth passes with the symbol width as
            // the per-cell spacing.
            if (!parent.getLegend().isCached()) {
                float cellHeight = cellSize.getHeight();
                float rowsF = rows;
                if (columns < itemsPerRow && (areaHeight - cellHeight * rowsF) / rowsF < 0.0F) {
                    int moreColumns = columns + 1;
                    if (fitsWithinWidth(parent, availableWidth, moreColumns, symbolSize.getWidth())) {
                        rows = MathUtil3.roundUp((double)(items / moreColumns));
                        columns = moreColumns;
                    }
                }
            }

            // When there is more than one row and more columns than rows, items per row becomes
            // the smaller of the columns and items over rows, rounded up. Example: 10 items, 6
            // columns and 2 rows give 5 per row instead of 6 and 4. Otherwise it equals the column
            // count.
            if (rows <= 1 || columns <= rows || (itemsPerRow = (int)Math.ceil(items / rows)) >= columns) {
                itemsPerRow = columns;
            }

            float areaH = areaHeight;
            // Rows may overlap a little: 15% of a row per full row. Example: area height 100 and
            // cell height 22 give 4 full rows, and 4.54+0.6 gives a maximum of 5. The spacing is
            // then (100-110)/5 = -2, so rows overlap by 2.
            int fullRows = MathUtil3.roundDown((double)(areaH / cellSize.getHeight()));
            int maxRows = MathUtil3.roundDown((double)(areaH / cellSize.getHeight() + fullRows * 0.15F));
            if (maxRows == 0) {
                rows = 1;
            } else if (rows > maxRows) {
                rows = maxRows;
            }

            hSpacing = (float)(availableWidth - cellWidth * itemsPerRow) / itemsPerRow;
            float cellHeight = cellSize.getHeight();
            float rowsF = rows;
            rowSpacing = (areaH - cellHeight * rowsF) / rowsF;
            // The number of symbol heights one cell spans, rounded up; more than one means
            // multi-line cells.
            linesPerRow = MathUtil3.roundUp((double)(cellSize.getHeight() / parent.getSymbolHeight()));
            extraPadding = 0;
            singleRow = 0;
        }

        // The gap between items is never negative, even when the cells overflow the width.
        if (hSpacing < 0.0F) {
            hSpacing = 0.0F;
        }

        // The computed row spacing replaces the configured line spacing for multi-line cells, or
        // when it is at least as large. Single-line rows keep the configured spacing when the
        // computed one is smaller.
        if (linesPerRow > 1 || !(rowSpacing < lineSpacing)) {
            lineSpacing = rowSpacing;
        }

        float left = parent.getLegend().bounds.getX();
        float top = parent.getLegend().bounds.getY();
        float paddingF = padding;
        float startX = left + paddingF;
        float halfSpacing = hSpacing / 2.0F;
        // The first item starts after padding, plus a second padding in the stretched single-row
        // case, plus half a gap, so the gaps are shared evenly on both sides.
        float x = (extraPadding != 0 ? startX + paddingF : startX) + halfSpacing;
        int spacingSign = lineSpacing > 0.0F ? 1 : lineSpacing == 0.0F ? 0 : -1;
        float y = top + lineSpacing / 2.0F;
        // Clipping is reset and set to the legend bounds. Every exit from the loop is a break, so
        // the restore below always runs.
        GraphicsState saved = canvas.save();
        canvas.resetClip();
        canvas.clip(parent.getLegend().bounds);
        TextStyle style = new TextStyle(TextStyle.defaultStyle());

        int drawnCount = 0;
        for (int i = 0; i < parent.getItems().getCount(); i++) {
            LegendItem item = parent.getItems().getItem(i);
            if (!item.isHidden()) {
                // Drawing stops once the current row starts below the legend bottom.
                if (y > parent.getLegend().bounds.getBottom()) {
                    break;
                }

                // The symbol comes from the cell's graphics at the item's own index, not at the
                // loop index.
                drawCellFrame(canvas, new Rect(x, y, symbolSize.getWidth(), symbolSize.getHeight()), cell, item.getIndex());
                String text = item.getText();
                float gap = cellPadding;
                Point textPos = new Point(x + symbolSize.getWidth() + gap, y);
                if (singleRow != 0) {
                    canvas.drawText(text, item.getFont(), new Brush(item.getColor()), textPos.getX(), textPos.getY(), style);
                    Size2 areaSize = new Size2(parent.getLegend().bounds.getWidth(), parent.getLegend().bounds.getHeight());
                    // The measuring height is raised to one more than the symbol height, rounded
                    // up, so a legend shorter than a symbol can still measure its text.
                    if (areaSize.getHeight() < parent.getSymbolHeight()) {
                        areaSize.setHeight(MathUtil3.roundUpFloat((double)(parent.getSymbolHeight() + 1.0F)));
                    }

                    Size2 textSize = MathUtil3.measureText(canvas, text, item.getFont(), areaSize);
                    float nextX = x + (symbolSize.getWidth() + textSize.getWidth() + cellPadding * 2);
                    // This small-font allowance applies only up to size 8. Example: 12 characters
                    // at size 6 with cell padding 5 add 12/5*5 = 12.
                    if (chart.getStyleSettings().getChartType() == ChartType.getDefault() && item.getFont().getSize() <= 8.0F) {
                        if (item.getFont().getSize() <= 6.0F) {
                            nextX += text.length() / 5.0F * gap;
                        } else if (item.getFont().getSize() <= 8.0F) {
                            nextX += text.length() / 10.0F * gap;
                        }
                    }

                    x = nextX + hSpacing;
                } else {
                    float boxWidth = MathUtil3.roundUp((double)textBox.getWidth());
                    float boxHeight = MathUtil3.roundUp((double)textBox.getHeight());
                    Rect textRect = new Rect(textPos.getX(), textPos.getY(), boxWidth, boxHeight);
                    canvas.drawText(text, item.getFont(), new Brush(item.getColor()), textRect, style);
                    x = x + cellWidth + hSpacing;
                    // The wrap counts drawn, visible items, so hidden items do not leave empty
                    // cells.
                    if (++drawnCount % itemsPerRow == 0) {
                        // start the next row
                        x = parent.getLegend().bounds.getX() + padding + halfSpacing;
                        y = y + cellSize.getHeight() + lineSpacing;
                    }

                    // Drawing stops once the middle of the next cell would fall below the legend
                    // bottom.
                    if (cellSize.getHeight() / 2.0F + y > parent.getLegend().bounds.getBottom()) {
                        break;
                    }
                }
            }
        }

        canvas.restore(saved);
    }

    /**
     * Draws the legend with drawItemGraphic symbols and supports rich text and baseline-shifted
     * text. The layout matches layoutRows with these differences. The width is capped at the page
     * width. Every item in the list is counted and visited, with no isHidden check. A single row
     * spreads equal gaps between and around the items. The grid rounds the fitting row count and
     * drops a row when rows overlap too much. The overflow flag is not read.
     */
    static void layoutRowsWithOptions(Canvas canvas, LayoutContext2 parent, boolean overflow, RenderOptions cell) {
        parent.getLegend().refresh();
        LegendItemList list = parent.getItems();
        int itemsPerRow = list.getCount();
        ChartModel chart = parent.getLegend().getPage();
        parent.getLegend().prepare();
        float maxItemHeight = chart.getHeight() / 3.0F;
        Size2 symbolSize = getDefaultSize(canvas, parent);
        int padding = parent.getPadding();
        int cellPadding = parent.getCellPadding();
        float lineSpacing = parent.getLineSpacing();
        float minSpacing = parent.getMinHeight();
        int areaWidth = parent.getLegend().bounds.getWidth();
        int areaHeight = parent.getLegend().bounds.getHeight();
        // Width never exceeds the chart's width.
        if (areaWidth > parent.getLegend().getPage().getWidth()) {
            areaWidth = parent.getLegend().getPage().getWidth();
        }

        Size2 cellSize = Size2.zero();
        Size2 textBox = Size2.zero();
        Size2 itemsTotal = measureItemsTotal(canvas, parent, new Size2(chart.getWidth(), chart.getHeight()));
        float symbolWidth = symbolSize.getWidth();
        float items = itemsPerRow;
        int totalWidth = (int)(symbolWidth * items + itemsTotal.getWidth());
        int availableWidth = areaWidth - padding;
        int linesPerRow = 1;
        float rowSpacing;
        int extraPadding;
        int cellWidth;
        float hSpacing;
        int singleRow;
        if (totalWidth <= availableWidth) {
            // everything fits on one row
            hSpacing = (availableWidth - totalWidth) / items;
            float symbolHeight = parent.getSymbolHeight();
            float rows = 1;
            rowSpacing = (areaHeight - symbolHeight * rows) / rows;
            // As in layoutRows, a gap larger than the item count on a stretched legend is
            // recomputed with padding on both sides, and extraPadding records the extra indent.
            if (hSpacing > items && parent.isStretched()) {
                hSpacing = (areaWidth - padding * 2 - totalWidth) / items;
                extraPadding = 1;
            } else {
                extraPadding = 0;
            }

            // With at least two items, the spare width is split into count+1 equal gaps, one
            // before each item and one after the last. Area 400, total 280 and 3 items give 30
            // each. This replaces the gap computed above.
            if (itemsPerRow >= 2) {
                hSpacing = (float)(areaWidth - totalWidth) / (itemsPerRow + 1);
            }

            cellWidth = 0;
            singleRow = 1;
        } else {
            // The text width also leaves room for one cell padding between symbol and text.
            int textWidth = availableWidth - (int)symbolSize.getWidth() - cellPadding;
            textBox = new Size2(textWidth, maxItemHeight);
            cellSize = measureMaxDimension(canvas, parent, textBox);
            cellWidth = (int)(symbolSize.getWidth() + cellSize.getWidth());
            int columns = MathUtil3.roundDown((double)((float)availableWidth / cellWidth));
            if (columns < 1) {
                columns = 1;
            }

            int rows;
            if (parent.getLegend().isCached() && parent.getRowCount() > 0 && columns == 1) {
                rows = parent.getRowCount();
            } else {
                rows = MathUtil3.roundUp((double)(items / columns));
            }

            if (!parent.getLegend().isCached()) {
                float cellHeight = cellSize.getHeight();
                float rowsF = rows;
                // When the extra column brings every item into a single row, singleRow becomes 1
                // and the items are drawn with the single-row text path below. In every other grid
                // case it is 0.
                if (columns < itemsPerRow && (areaHeight - cellHeight * rowsF) / rowsF < 0.0F) {
                    int moreColumns = columns + 1;
                    if (fitsWithinWidth(parent, availableWidth, moreColumns, symbolSize.getWidth())) {
                        rows = MathUtil3.roundUp((double)(items / moreColumns));
                        columns = moreColumns;
                        if (rows == 1) {
                            singleRow = 1;
                        } else {
                            singleRow = 0;
                        }
                    } else {
                        singleRow = 0;
                    }
                } else {
                    singleRow = 0;
                }
            } else {
                singleRow = 0;
            }

            // Same balancing rule as in layoutRows: the smaller of the columns and items over
            // rows, rounded up, when there is more than one row and more columns than rows.
            if (rows <= 1 || columns <= rows || (itemsPerRow = (int)Math.ceil(items / rows)) >= columns) {
                itemsPerRow = columns;
            }

            float areaH = areaHeight;
            // The fitting row count is the area height over the cell height, rounded to nearest.
            // It is raised to the 15%-overlap count when that is larger, and capped by the rows
            // actually needed. Example: area 100 and cell 30 give floor(3.83) = 3 and floor(3.78)
            // = 3; 5 rows needed become 3, with spacing (100-90)/3 ≈ 3.3.
            int fittingRows = MathUtil3.roundDown((double)(areaH / cellSize.getHeight() + 0.5F));
            int maxRows = MathUtil3.roundDown((double)(areaH / cellSize.getHeight() + fittingRows * 0.15F));
            if (maxRows >= fittingRows) {
                fittingRows = maxRows;
            }

            if (fittingRows == 0) {
                fittingRows = 1;
            } else if (rows <= fittingRows) {
                fittingRows = rows;
            }

            hSpacing = (float)(availableWidth - cellWidth * itemsPerRow) / itemsPerRow;
            float cellHeight = cellSize.getHeight();
            float rowsF = fittingRows;
            rowSpacing = (areaH - cellHeight * rowsF) / rowsF;
            // Example: area 100, cell 28 and symbol height 10 give 4 rows and spacing (100-112)/4
            // = -3. That is below -2.5, so 3 rows remain with spacing (100-84)/3 ≈ 5.3.
            if (fittingRows > 1 && rowSpacing < -parent.getSymbolHeight() / 4.0F) {
                // rows overlap too much, drop one
                fittingRows--;
                float height = cellSize.getHeight();
                float fewerRows = fittingRows;
                rowSpacing = (areaH - height * fewerRows) / fewerRows;
            }

            linesPerRow = MathUtil3.roundUp((double)(cellSize.getHeight() / parent.getSymbolHeight()));
            extraPadding = 0;
        }

        if (hSpacing < 0.0F) {
            hSpacing = 0.0F;
        }

        // Multi-line cells always take the computed row spacing. Single-line rows take it only
        // when it is not smaller than the configured line spacing.
        if (linesPerRow > 1) {
            int spacingSign = rowSpacing < minSpacing ? -1 : rowSpacing == minSpacing ? 0 : 1;
            lineSpacing = rowSpacing;
        } else if (!(rowSpacing < lineSpacing)) {
            lineSpacing = rowSpacing;
        }

        float left = parent.getLegend().bounds.getX();
        float top = parent.getLegend().bounds.getY();
        float x;
        // A single row with several items starts one full gap in from the padding, matching the
        // gaps split in the single-row case. Other layouts start half a gap in.
        if (singleRow != 0 && itemsPerRow >= 2) {
            x = left + padding + hSpacing;
        } else {
            float paddingF = padding;
            float startX = left + paddingF;
            x = (extraPadding != 0 ? startX + paddingF : startX) + hSpacing / 2.0F;
        }

        float y;
        // Rows start half a line spacing below the top, half a unit higher when the spacing is
        // positive. With zero or negative spacing, y moves up half a unit only when a symbol would
        // pass the page height.
        if (lineSpacing > 0.0F) {
            y = top + (lineSpacing / 2.0F - 0.5F);
        } else {
            y = top + lineSpacing / 2.0F;
            if (parent.getSymbolHeight() + y > parent.getLegend().getPage().getHeight()) {
                y -= 0.5F;
            }
        }

        GraphicsState saved = canvas.save();
        canvas.resetClip();
        canvas.clip(parent.getLegend().bounds);
        TextStyle style = new TextStyle(TextStyle.defaultStyle());

        for (int i = 0; i < list.getCount(); i++) {
            LegendItem item = list.getItem(i);
            if (y > parent.getLegend().bounds.getBottom()) {
                break;
            }

            drawItemGraphic(canvas, parent, new Rect(x, y, symbolSize.getWidth(), symbolSize.getHeight()), item);
            String text = item.getText();
            float gap = cellPadding;
            Point textPos = new Point(x + symbolSize.getWidth() + gap, y);
            if (item.getOffset().isSuperscript() || item.getOffset().isSubscript()) {
                // align the shifted text against the symbol font's baseline
                Dash symbolFont = item.getSymbolFont();
                // Font-unit metrics are scaled to the measured line height: an ascent of 800 in
                // 1000 units per em with a line height of 20 gives 16. The baseline is the row
                // top, moved up by half the extra family line height and down by the ascent.
                float symbolLineHeight = (float)Math.ceil(canvas.getMetrics().getLineHeight(symbolFont));
                float symbolAscent = symbolFont.getFamily().getAscent(symbolFont.getStyle()) * symbolLineHeight / symbolFont.getFamily().getUnitsPerEm(symbolFont.getStyle());
                symbolFont.getFamily().getDescent(symbolFont.getStyle());
                symbolFont.getFamily().getUnitsPerEm(symbolFont.getStyle());
                float symbolFullHeight = symbolFont.getFamily().getLineHeight(symbolFont.getStyle()) * symbolLineHeight / symbolFont.getFamily().getUnitsPerEm(symbolFont.getStyle());
                float baseline = textPos.getY() - (symbolFullHeight - symbolLineHeight) / 2.0F + symbolAscent;
                Dash textFont = item.getFont();
                float textLineHeight = (float)Math.ceil(canvas.getMetrics().getLineHeight(textFont));
                textFont.getFamily().getDescent(textFont.getStyle());
                textFont.getFamily().getUnitsPerEm(textFont.getStyle());
                float textAscent = textLineHeight * textFont.getFamily().getAscent(textFont.getStyle()) / textFont.getFamily().getUnitsPerEm(textFont.getStyle());
                textFont.getFamily().getLineHeight(textFont.getStyle());
                textFont.getFamily().getUnitsPerEm(textFont.getStyle());
                // The shift is a percentage of the symbol line height. A shift of 30 with a line
                // height of 20 moves the text up by 6; a negative shift moves it down. The extra 1
                // lifts the text one more unit.
                textPos.setY(baseline - textAscent - 1.0F - (float)(item.getOffset().getBaselineShift() / 100.0 * symbolLineHeight));
            }

            if (singleRow != 0) {
                if (item.isRichText()) {
                    LayoutStyle fmt = new LayoutStyle();
                    fmt.setHorizontalInset(0);
                    fmt.setVerticalInset(0);
                    // The box is large enough that the rich-text lines are neither wrapped nor cut
                    // here.
                    Rect unbounded = new Rect(textPos.getX(), textPos.getY(), 2.1474836E09F, 2.1474836E09F);
                    new LabelRenderer(unbounded, fmt, item.getRichText(), item.getFont(), item.getParagraphOptions()).drawLines(canvas, chart.getRenderContext());
                } else {
                    canvas.drawText(item.getText(), item.getFont(), new Brush(item.getColor()), textPos.getX(), textPos.getY(), style);
                }

                Size2 areaSize = new Size2(parent.getLegend().bounds.getWidth(), parent.getLegend().bounds.getHeight());
                if (areaSize.getHeight() < parent.getSymbolHeight()) {
                    areaSize.setHeight(MathUtil3.roundUpFloat((double)(parent.getSymbolHeight() + 1.0F)));
                }

                Size2 textSize = MathUtil3.measureText(canvas, text, item.getFont(), areaSize);
                float nextX = x + (symbolSize.getWidth() + textSize.getWidth() + cellPadding * 2);
                if (chart.getStyleSettings().getChartType() == ChartType.getDefault() && item.getFont().getSize() <= 8.0F) {
                    if (item.getFont().getSize() <= 6.0F) {
                        nextX += text.length() / 5.0F * gap;
                    } else if (item.getFont().getSize() <= 8.0F) {
                        nextX += text.length() / 10.0F * gap;
                    }
                }

                x = nextX + hSpacing;
            } else {
                float boxWidth = MathUtil3.roundUp((double)textBox.getWidth());
                float boxHeight = textBox.getHeight();
                Rect textRect = new Rect(textPos.getX(), textPos.getY(), boxWidth, boxHeight);
                if (item.isRichText()) {
                    LayoutStyle fmt = new LayoutStyle();
                    fmt.setHorizontalInset(0);
                    fmt.setVerticalInset(0);
                    new LabelRenderer(textRect, fmt, item.getRichText(), item.getFont(), item.getParagraphOptions()).drawLines(canvas, chart.getRenderContext());
                } else {
                    canvas.drawText(item.getText(), item.getFont(), new Brush(item.getColor()), textRect, style);
                }

                x = x + cellWidth + hSpacing;
                // The wrap counts list indexes, so it stays in step with the items visited because
                // every item is visited.
                if ((i + 1) % itemsPerRow == 0) {
                    // start the next row
                    x = parent.getLegend().bounds.getX() + padding + hSpacing / 2.0F;
                    y = y + cellSize.getHeight() + lineSpacing;
                }

                if (cellSize.getHeight() / 2.0F + y > parent.getLegend().bounds.getBottom()) {
                    break;
                }
            }
        }

        canvas.restore(saved);
    }

    /**
     * For left and right alignments, centers the legend's stored box vertically in labelBounds
     * with integer division. Example: labelBounds y 50 and height 300 with a legend 100 high give
     * y 150. Other alignments are left unchanged.
     */
    static void alignVertically(LayoutContext2 parent, Bounds labelBounds) {
        Size size = new Size(parent.getLegend().originalBounds.getWidth(), parent.getLegend().originalBounds.getHeight());
        int height = labelBounds.getHeight();
        labelBounds.getWidth();
        int alignment = parent.getAlignment();
        if (alignment == 2 || alignment == 4) {
            parent.getLegend().getPage().legend().isOverlay();
            parent.getLegend().originalBounds.setY(labelBounds.getY() + (height - size.getHeight()) / 2);
        }
    }

    /**
     * Chart types 77 and 76 always return true. Otherwise the chart needs exactly one cell, whose
     * type is in the table. A locked cell returns true; otherwise the result is true only when the
     * cell has points whose graphics differ from the first point's.
     */
    static boolean hasOnlyCompatibleRow(ChartModel chart) {
        if (chart.getChartType() != 77 && chart.getChartType() != 76) {
            if (chart.cellList().getCount() != 1) {
                return false;
            }

            RenderOptions element = chart.cellList().getItem(0);
            int[] types = new int[]{14, 16, 17, 20, 18, 19, 15, 6, 8, 11, 9, 7, 37, 39, 42, 43, 38, 41, 40, 60, 61, 62, 63, 64, 57,
                    59, 58, 12, 13, 28, 30, 31, 33, 32, 34, 29, 21, 23, 22, 24, 26, 25, 27, 50, 52, 53, 55, 54, 56, 51};
            int i;
            // Linear search through the 50-entry table; ending with i equal to 50 means the type
            // was not found.
            for (i = 0; i < 50 && element.getType() != types[i]; i++) {
            }

            if (i == 50) {
                return false;
            }

            PointSet points = element.getItems();
            element.getType();
            if (element.isLocked()) {
                return true;
            }

            return points.getCount() > 0 && !allRowsMatch(points);
        }

        return true;
    }

    /**
     * Compares every point's fill, symbols and line renderer with those of point 0. An empty set
     * or a single point therefore counts as matching.
     */
    private static boolean allRowsMatch(PointSet items) {
        for (int i = 1; i < items.getCount(); i++) {
            if (!items.getCell(0).getErrorBars().isSameFill(items.getCell(i).getErrorBars())
                    || !items.getCell(0).getSymbols().sameAs(items.getCell(i).getSymbols())
                    || !items.getCell(0).getLineRenderer().sameAs(items.getCell(i).getLineRenderer())) {
                return false;
            }
        }

        return true;
    }

    /**
     * True when some element of a line kind has a visible left side, the case where
     * drawCellFrame draws a line.
     */
    private static boolean anyCellHasFlag(CellList2 labels) {
        boolean flag = false;
        // The loop stops at the first matching cell, so later cells are not inspected.
        for (int i = 0; i < labels.getCount(); i++) {
            RenderOptions cell = labels.getItem(i);
            if (cell.getLeftSide().isVisible() && cell.isSpecialTypeA()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Checks whether the items fit within the given width when placed the given number per row.
     * Every cell of a row but the last is counted at the widest item's width.
     */
    private static boolean fitsWithinWidth(LayoutContext2 parent, int availableWidth, int columnsPerRow, float hSpacing) {
        // The widest width is taken from truncated values. A short final row counts every cell at
        // the widest width, because the last-slot rule only applies to a cell in position
        // columnsPerRow-1. Example: widths 50, 30 and 40, 2 per row, spacing 10: the first row is
        // 10+50+10+30 = 100 and the second is 10+50 = 60. An available width of 90 gives false. An
        // empty itemSizes gives true.
        float maxCellWidth = 0.0f;
        int i = 0;

        // Find the widest cell width
        while (i < parent.itemSizes.size()) {
            Size2 size = (Size2) parent.itemSizes.get(i);
            if ((int) size.getWidth() > maxCellWidth) {
                maxCellWidth = (int) size.getWidth();
            }
            i++;
        }

        int col = 0;
        while (col < parent.itemSizes.size()) {
            float rowWidth = 0.0f;
            int remaining = col;

            int posInRow = 0;
            while (posInRow < columnsPerRow && remaining < parent.itemSizes.size()) {
                rowWidth += hSpacing;

                if (posInRow < columnsPerRow - 1) {
                    rowWidth += maxCellWidth;
                } else {
                    Size2 lastCellSize = (Size2) parent.itemSizes.get(remaining);
                    rowWidth += lastCellSize.getWidth();
                }

                posInRow = posInRow + 1;
                remaining = remaining + 1;
            }

            if (rowWidth > (float) availableWidth) {
                return false;
            }

            col += columnsPerRow;
        }

        return true;
    }

    /**
     * Uses the context's custom symbol size when the items have custom symbols, otherwise its
     * symbol width and height.
     */
    static Size2 getDefaultSize(Canvas canvas, LayoutContext2 parent) {
        Size2 size;
        if (parent.getItems().hasCustomSymbols()) {
            size = parent.getCustomSymbolSize();
        } else {
            size = new Size2(parent.getSymbolWidth(), parent.getSymbolHeight());
        }

        return size;
    }

    /**
     * Measures every visible item within maxSize, laying rich text out with zero insets. Each
     * width gets cell padding on both sides plus the same small-font allowance as
     * measureItemsTotal. Width and height are maximized separately, so the result may combine the
     * widest item's width with another item's height. With no visible items it returns 0 by 0.
     */
    static Size2 measureMaxDimension(Canvas canvas, LayoutContext2 parent, Size2 maxSize) {
        ChartModel chart = parent.getLegend().getPage();
        Size2 bounds = new Size2(maxSize.getWidth(), maxSize.getHeight());
        LegendItemList items = parent.getItems();
        Size2 dim = new Size2(0.0f, 0.0f);
        Size2 textSize = null;
        int padding = parent.getCellPadding();

        int i = 0;
        while (i < items.getCount()) {
            LegendItem item = items.getItem(i);
            String text = item.getText();

            if (item.isHidden()) {
                i = i + 1;
            } else {
                if (item.isRichText()) {
                    LayoutStyle paraStyle = new LayoutStyle();
                    paraStyle.setHorizontalInset(0);
                    paraStyle.setVerticalInset(0);
                    Rect maxRect = new Rect(0.0f, 0.0f, bounds.getWidth(), bounds.getHeight());
                    LabelRenderer paraLayout = new LabelRenderer(maxRect, paraStyle, item.getRichText(), item.getFont(), item.getParagraphOptions());
                    textSize = paraLayout.measureLayout(canvas, chart.getRenderContext()).getSize();
                } else {
                    textSize = MathUtil3.measureText(canvas, text, item.getFont(), bounds);
                }

                textSize.setWidth(textSize.getWidth() + padding * 2);

                if (chart.getStyleSettings().getChartType() == ChartType.getDefault()
                        && items.getItem(i).getFont().getSize() <= 10.0f) {
                    if (items.getItem(i).getFont().getSize() <= 6.0f) {
                        textSize.setWidth(textSize.getWidth()
                                + text.length() * padding / 5.0f);
                    } else if (items.getItem(i).getFont().getSize() <= 8.0f) {
                        textSize.setWidth(textSize.getWidth()
                                + text.length() * padding / 10.0f);
                    } else if (items.getItem(i).getFont().getSize() <= 10.0f) {
                        textSize.setWidth(textSize.getWidth()
                                + (float) text.length() * 0.5f);
                    }
                }

                if (dim.getWidth() < textSize.getWidth()) {
                    dim.setWidth(textSize.getWidth());
                }

                if (dim.getHeight() < textSize.getHeight()) {
                    dim.setHeight(textSize.getHeight());
                }

                i = i + 1;
            }
        }

        return dim;
    }

    /**
     * Date segments have their raw value parsed as a number, converted to a date and formatted as
     * a date with the segment name. All other segments are formatted from the raw value. The flag
     * is passed to both the conversion and the date formatting.
     */
    private static String buildSegmentText(ChartModel chart, ChartData segment, boolean addToSetting) {
        String name = segment.getName();
        if (segment.isDate()) {
            CalendarDate date = MathUtil3.toDate(NumberParser.parse(segment.getRaw()), addToSetting);
            return DateFormatter.formatDate(chart.getStyleSettings(), date, name, addToSetting);
        }

        return DateFormatter.formatObject(chart.getStyleSettings(), segment.getRaw(), name);
    }

    /**
     * Returns the length in characters of the longest visible item text, or 0 when there is none.
     * measureBlock uses it to widen single-row legends with custom symbols.
     */
    static int maxLabelLength(Canvas canvas, LayoutContext2 parent) {
        parent.getLegend().getPage();
        LegendItemList items = parent.getItems();
        int maxLen = 0;

        for (int i = 0; i < items.getCount(); i++) {
            LegendItem item = items.getItem(i);
            String text = item.getText();
            if (!item.isHidden() && text.length() > maxLen) {
                maxLen = text.length();
            }
        }

        return maxLen;
    }

    /**
     * Returns the largest width and the largest height, taken separately, of all cells' display
     * names measured in the legend font; with no cells both are 0.
     */
    private static Size2 measureAllLabels(Canvas canvas, LayoutContext2 parent) {
        CellList2 elements = parent.getLegend().getPage().cellList();
        Size2 maxSize = new Size2(0.0F, 0.0F);

        for(int i = 0; i < elements.getCount(); ++i) {
            Size2 labelSize = canvas.measureText(elements.getItem(i).getDisplayName(), parent.getLegend().getFont());
            if (maxSize.getWidth() < labelSize.getWidth()) {
                maxSize.setWidth(labelSize.getWidth());
            }

            if (maxSize.getHeight() < labelSize.getHeight()) {
                maxSize.setHeight(labelSize.getHeight());
            }
        }

        return maxSize;
    }
}
