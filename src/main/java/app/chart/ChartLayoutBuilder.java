/*
 * Computes screen geometry for bar ribbons and for stacked or unstacked area layers on a chart
 * with a rotation setting, and returns label tuples for each layout. Entry methods read the
 * category and value axes from ChartModel, derive slot widths or steps, place one point or one
 * front/back point pair per category and series, and hand the results to connectPoints,
 * connectSeriesLayers, emitMarkers or emitStackedMarkers. Those helpers attach points to cells as
 * leaders and trendlines, and build PathBuilder outlines that are painted with a FillStyle and
 * stored in per-cell or per-series path lists. When the category axis reports group index 2, most
 * entry methods defer to a variant that positions categories by their parsed keys instead of list
 * order. When they draw, the emit helpers save the canvas state, clip to the plot bounds and
 * restore the state before returning.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.NumberParser2;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so every layout call works from its arguments and the
 * ChartModel. The non-private methods layoutGroupedBars, layoutClusteredBars,
 * layoutClusteredBarsByValue, layoutLineSeries, layoutStackedAreaSeries and layoutSplitLines each
 * return a new list of label tuples.
 */
final class ChartLayoutBuilder {
    /**
     * Lays out one bar per series and category when category positions come from parsed category
     * keys rather than from their list order; layoutGroupedBars routes here when the category axis
     * group index is 2. Each key is turned into text, parsed with NumberParser2.parseIndex and
     * snapped with AxisRenderer.startOfPeriod, and its distance in units from the axis start times
     * slotWidth gives its x. Series are walked one at a time, their symbol pairs are handed to
     * connectPoints, and label tuples are collected and returned.
     */
    private static ArrayList layoutStackedBars(Canvas canvas, ChartModel model, float baseY, double baseValue) {
        ArrayList labels = new ArrayList<>();
        CellList2 cells = model.getBorderBar();
        cells.getCount();
        ChartAxis valueAxis = model.getSideBar();
        ChartAxis categoryAxis = model.getFooterHeader();
        // Both width settings are read as percentages: a value of 150 becomes 1.5 and 50 becomes
        // 0.5. They feed barWidth below.
        float widthRatio = model.getMaxWidth() / 100.0F;
        float gapRatio = model.getMinWidth() / 100.0F;
        int unit = categoryAxis.getBaseTimeUnit();
        // The category axis range is read with getSpacing as its first unit and getRangeMin as its
        // last; the value axis code in this class uses the same pair, with getRangeMin minus
        // getSpacing as the span.
        int first = (int) categoryAxis.getSpacing();
        int last = (int) categoryAxis.getRangeMin();
        // When centered, bars sit in the middle of their slot and one extra slot is counted so the
        // last category also gets a full slot; otherwise bars sit on slot edges.
        boolean centered = categoryAxis.isEnabled() || model.isClipFlag();
        // Counts the units between the first and last category. Example: first 0 and last 4 give 4
        // slots, or 5 when centered. A non-centered count of 0 becomes 1, so the division for
        // slotWidth never divides by zero.
        int slots = AxisRenderer.diffUnits(unit, last, first, model.isEnabled());
        if (centered) {
            slots++;
        } else if (slots == 0) {
            slots = 1;
        }
        // slotWidth is the plot width shared evenly by the slots, and barWidth scales it by
        // widthRatio over (gapRatio + 1). Example: slotWidth 60, widthRatio 1.5 and gapRatio 0.5
        // give 1.5 * 60 / 1.5 = 60.
        float slotWidth = model.getDragHandler().getWidth() / slots;
        float barWidth = widthRatio * slotWidth / (gapRatio + 1.0F);
        // symbols is reused across series: each category appends a base and a top symbol, so
        // category i owns entries 2i and 2i + 1, the layout connectPoints expects. It is cleared
        // after every series.
        ArrayList symbols = new ArrayList<>();
        List series = cells.getSeries();
        // Categories come from Margins.expandList, and their count, not the cell count, bounds the
        // inner loop.
        ArrayList categories = Margins.expandList(model.getBorderBar().getCategories(), model.isEnabled());
        int size = categories.size();
        // the drawing order of series and categories follows the view rotation
        if (model.getPaddingY() >= 0 && model.getPaddingY() < 90 || model.getPaddingY() >= 180 && model.getPaddingY() < 270) {
            // Rotation in [0,90) or [180,270) takes this branch. Series start from the last one;
            // in [180,270) the index is flipped back to forward order, and a reversed overlay
            // flips it once more. Example with 3 series: s = 0 gives series 2 in [0,90) and series
            // 0 in [180,270), and the opposite of each when isReversed is true.
            for (int s = 0; s < series.size(); s++) {
                int seriesIndex = series.size() - 1 - s;
                if (model.getPaddingY() >= 180 && model.getPaddingY() < 270) {
                    seriesIndex = series.size() - 1 - seriesIndex;
                }
                if (model.getOverlayBarAlt().isReversed()) {
                    seriesIndex = series.size() - 1 - seriesIndex;
                }
                RenderOptions options = (RenderOptions) series.get(seriesIndex);
                int parentIndex = options.getParentIndex();
                PointSet items = options.getItems();
                ArrayList rowCells = new ArrayList<>();
                CellGraphics lastCell = null;
                for (int c = 0; c < size; c++) {
                    int index;
                    // In [180,270) categories are also walked from last to first, so both loops
                    // run backward together.
                    if (model.getPaddingY() >= 180 && model.getPaddingY() < 270) {
                        index = size - 1 - c;
                    } else {
                        index = c;
                    }
                    // The x offset is the parsed category key snapped to its period, measured in
                    // units from the axis start, times slotWidth. Example: a key two units after
                    // the start with slotWidth 60 gives offset 120.
                    float offset = AxisRenderer.diffUnits(unit, AxisRenderer.startOfPeriod(unit,
                            NumberParser2.parseIndex(BuilderStrings.toText(categories.get(index))), model.isEnabled()),
                            (int) categoryAxis.getSpacing(), model.isEnabled()) * slotWidth;
                    float x = model.getDragHandler().getLeft() + offset;
                    if (centered) {
                        x += slotWidth / 2.0F;
                    }
                    // The flip happens after x is fixed, so on an inverted category axis the slot
                    // positions stay put while cells are read in mirrored order. Example: with
                    // size 5, the slot of index 1 shows cell 3.
                    if (categoryAxis.isInverted()) {
                        index = size - 1 - index;
                    }
                    // Null cells are still appended to rowCells, keeping rowCells aligned with the
                    // symbol pairs; connectPoints skips them by position.
                    CellGraphics cell = items.getCell(index);
                    ListUtil.addItem(rowCells, cell);
                    // A null or valueless cell is treated as value 0 but still gets a symbol pair.
                    // lastCell keeps the last cell that had a value; connectPoints builds no faces
                    // when it stays null.
                    double value = 0.0;
                    if (cell != null && cell.hasValue()) {
                        value = cell.getNumericValue();
                        lastCell = cell;
                    }
                    // ratio is (baseValue - value) over the value axis span, so a value above
                    // baseValue gives a negative height. Example: baseValue 0, value 25, span 0 to
                    // 100 and plot height 200 give ratio -0.25 and height -50. An inverted value
                    // axis negates the height.
                    double ratio = (baseValue - value) / (valueAxis.getRangeMin() - valueAxis.getSpacing());
                    float height = (float) (model.getDragHandler().getHeight() * ratio);
                    if (valueAxis.isInverted()) {
                        height = -height;
                    }
                    // Each category emits two symbols at the same x and layer parentIndex + 1: one
                    // at height 0 on baseY as the base and one at the computed height as the top.
                    int layer = parentIndex + 1;
                    ListUtil.addItem(symbols, (Object) ChartGeometry.buildSymbol(canvas, model, baseY, 0.0F, x, barWidth, layer, series.size()));
                    ListUtil.addItem(symbols, (Object) ChartGeometry.buildSymbol(canvas, model, baseY, height, x, barWidth, layer, series.size()));
                    // When options.allChildrenOk() is false, every category with a value gets a
                    // tuple of parentIndex, category index, and front and back points halfway up
                    // the bar; when it is true, only the category with index 0 gets one.
                    if (cell != null && cell.hasValue()) {
                        if (!options.allChildrenOk()) {
                            float labelY = baseY + height / 2.0F;
                            Point front = ChartGeometry.makePoint(model, x, 0.0F, labelY);
                            Point back = ChartGeometry.makePoint(model, x, barWidth, labelY);
                            ListUtil.addItem(labels,
                                    (Object) new Object[]{Integer.valueOf(parentIndex), Integer.valueOf(index), front, back});
                        } else if (index == 0) {
                            float labelY = baseY + height / 2.0F;
                            Point front = ChartGeometry.makePoint(model, x, 0.0F, labelY);
                            Point back = ChartGeometry.makePoint(model, x, barWidth, labelY);
                            ListUtil.addItem(labels,
                                    (Object) new Object[]{Integer.valueOf(parentIndex), Integer.valueOf(index), front, back});
                        }
                    }
                }
                // connectPoints reads the symbol pairs and rowCells of this series; clearing
                // symbols afterwards makes the next series' pairs start again at entry 0.
                connectPoints(canvas, model, options, lastCell, symbols, rowCells);
                rowCells.clear();
                symbols.clear();
            }
        } else if (model.getPaddingY() >= 90 && model.getPaddingY() < 180 || model.getPaddingY() >= 270 && model.getPaddingY() < 360) {
            for (int s = 0; s < series.size(); s++) {
                int seriesIndex;
                if (model.getPaddingY() >= 270 && model.getPaddingY() < 360) {
                    seriesIndex = series.size() - 1 - s;
                } else {
                    seriesIndex = s;
                }
                if (model.getOverlayBarAlt().isReversed()) {
                    seriesIndex = series.size() - 1 - seriesIndex;
                }
                RenderOptions options = (RenderOptions) series.get(seriesIndex);
                int parentIndex = options.getParentIndex();
                PointSet items = options.getItems();
                ArrayList rowCells = new ArrayList<>();
                CellGraphics lastCell = null;
                for (int c = 0; c < size; c++) {
                    int index;
                    // In [270,360) categories run from last to first; otherwise they run in list
                    // order.
                    if (model.getPaddingY() >= 270 && model.getPaddingY() < 360) {
                        index = size - 1 - c;
                    } else {
                        index = c;
                    }
                    // Position, mirroring, height, symbol and label steps below match the first
                    // branch; only the iteration orders differ.
                    float offset = AxisRenderer.diffUnits(unit, AxisRenderer.startOfPeriod(unit,
                            NumberParser2.parseIndex(BuilderStrings.toText(categories.get(index))), model.isEnabled()),
                            (int) categoryAxis.getSpacing(), model.isEnabled()) * slotWidth;
                    float x = model.getDragHandler().getLeft() + offset;
                    if (centered) {
                        x += slotWidth / 2.0F;
                    }
                    if (categoryAxis.isInverted()) {
                        index = size - 1 - index;
                    }
                    CellGraphics cell = items.getCell(index);
                    ListUtil.addItem(rowCells, cell);
                    double value = 0.0;
                    if (cell != null && cell.hasValue()) {
                        value = cell.getNumericValue();
                        lastCell = cell;
                    }
                    double ratio = (baseValue - value) / (valueAxis.getRangeMin() - valueAxis.getSpacing());
                    float height = (float) (model.getDragHandler().getHeight() * ratio);
                    if (valueAxis.isInverted()) {
                        height = -height;
                    }
                    int layer = parentIndex + 1;
                    ListUtil.addItem(symbols, (Object) ChartGeometry.buildSymbol(canvas, model, baseY, 0.0F, x, barWidth, layer, series.size()));
                    ListUtil.addItem(symbols, (Object) ChartGeometry.buildSymbol(canvas, model, baseY, height, x, barWidth, layer, series.size()));
                    if (cell != null && cell.hasValue()) {
                        if (!options.allChildrenOk()) {
                            float labelY = baseY + height / 2.0F;
                            Point front = ChartGeometry.makePoint(model, x, 0.0F, labelY);
                            Point back = ChartGeometry.makePoint(model, x, barWidth, labelY);
                            ListUtil.addItem(labels,
                                    (Object) new Object[]{Integer.valueOf(parentIndex), Integer.valueOf(index), front, back});
                        } else if (index == 0) {
                            float labelY = baseY + height / 2.0F;
                            Point front = ChartGeometry.makePoint(model, x, 0.0F, labelY);
                            Point back = ChartGeometry.makePoint(model, x, barWidth, labelY);
                            ListUtil.addItem(labels,
                                    (Object) new Object[]{Integer.valueOf(parentIndex), Integer.valueOf(index), front, back});
                        }
                    }
                }
                connectPoints(canvas, model, options, lastCell, symbols, rowCells);
                rowCells.clear();
                symbols.clear();
            }
        }
        return labels;
    }

    /**
     * Lays out bars for count evenly spaced categories, one series at a time, sending each series'
     * symbol pairs to connectPoints. Fewer than 2 categories returns an empty list at once; a
     * category axis with group index 2 is handed to layoutStackedBars, which positions by category
     * keys. Rotation selects the series and category order as in layoutStackedBars.
     */
    static ArrayList layoutGroupedBars(Canvas canvas, ChartModel model, float baseY, double baseValue, int count) {
        ArrayList labels = new ArrayList<>();
        if (count < 2) {
            return labels;
        }
        CellList2 cells = model.getBorderBar();
        cells.getCount();
        ChartAxis valueAxis = model.getSideBar();
        ChartAxis categoryAxis = model.getFooterHeader();
        if (categoryAxis.getGroupIndex() == 2) {
            return layoutStackedBars(canvas, model, baseY, baseValue);
        }
        float widthRatio = model.getMaxWidth() / 100.0F;
        float gapRatio = model.getMinWidth() / 100.0F;
        boolean centered = categoryAxis.isEnabled() || model.isClipFlag();
        // Centered layouts use one slot per category; edge layouts use count - 1, raised to 1.
        // Example: count 5 and width 400 give slots of 80 with x at left + 80i + 40 when centered,
        // and 100 with x at left + 100i otherwise.
        int slots;
        if (centered) {
            slots = count;
        } else {
            slots = count - 1;
            if (slots == 0) {
                slots = 1;
            }
        }
        float slotWidth = model.getDragHandler().getWidth() / slots;
        float barWidth = widthRatio * slotWidth / (gapRatio + 1.0F);
        ArrayList symbols = new ArrayList<>();
        List series = cells.getSeries();
        if (model.getPaddingY() >= 0 && model.getPaddingY() < 90 || model.getPaddingY() >= 180 && model.getPaddingY() < 270) {
            for (int s = 0; s < series.size(); s++) {
                int seriesIndex = series.size() - 1 - s;
                if (model.getPaddingY() >= 180 && model.getPaddingY() < 270) {
                    seriesIndex = series.size() - 1 - seriesIndex;
                }
                if (model.getOverlayBarAlt().isReversed()) {
                    seriesIndex = series.size() - 1 - seriesIndex;
                }
                RenderOptions options = (RenderOptions) series.get(seriesIndex);
                int parentIndex = options.getParentIndex();
                PointSet items = options.getItems();
                ArrayList rowCells = new ArrayList<>();
                CellGraphics lastCell = null;
                for (int c = 0; c < count; c++) {
                    int index;
                    if (model.getPaddingY() >= 180 && model.getPaddingY() < 270) {
                        index = count - 1 - c;
                    } else {
                        index = c;
                    }
                    // x comes from the walk index before any inversion flip, so each slot keeps
                    // its place and only the cell read for it changes.
                    float offset = index * slotWidth;
                    float x = model.getDragHandler().getLeft() + offset;
                    if (centered) {
                        x += slotWidth / 2.0F;
                    }
                    if (categoryAxis.isInverted()) {
                        index = count - 1 - index;
                    }
                    CellGraphics cell = items.getCell(index);
                    ListUtil.addItem(rowCells, cell);
                    double value = 0.0;
                    if (cell != null && cell.hasValue()) {
                        value = cell.getNumericValue();
                        lastCell = cell;
                    }
                    // Height follows the same ratio as layoutStackedBars: (baseValue - value) over
                    // the value span, times plot height, negated on an inverted value axis.
                    double ratio = (baseValue - value) / (valueAxis.getRangeMin() - valueAxis.getSpacing());
                    float height = (float) (model.getDragHandler().getHeight() * ratio);
                    if (valueAxis.isInverted()) {
                        height = -height;
                    }
                    int layer = parentIndex + 1;
                    ListUtil.addItem(symbols, (Object) ChartGeometry.buildSymbol(canvas, model, baseY, 0.0F, x, barWidth, layer, series.size()));
                    ListUtil.addItem(symbols, (Object) ChartGeometry.buildSymbol(canvas, model, baseY, height, x, barWidth, layer, series.size()));
                    if (cell != null && cell.hasValue()) {
                        // Same label rule as the other bar layouts: one tuple per valued category,
                        // or only for index 0 when allChildrenOk is true.
                        if (!options.allChildrenOk()) {
                            float labelY = baseY + height / 2.0F;
                            Point front = ChartGeometry.makePoint(model, x, 0.0F, labelY);
                            Point back = ChartGeometry.makePoint(model, x, barWidth, labelY);
                            ListUtil.addItem(labels,
                                    (Object) new Object[]{Integer.valueOf(parentIndex), Integer.valueOf(index), front, back});
                        } else if (index == 0) {
                            float labelY = baseY + height / 2.0F;
                            Point front = ChartGeometry.makePoint(model, x, 0.0F, labelY);
                            Point back = ChartGeometry.makePoint(model, x, barWidth, labelY);
                            ListUtil.addItem(labels,
                                    (Object) new Object[]{Integer.valueOf(parentIndex), Integer.valueOf(index), front, back});
                        }
                    }
                }
                connectPoints(canvas, model, options, lastCell, symbols, rowCells);
                rowCells.clear();
                symbols.clear();
            }
        } else if (model.getPaddingY() >= 90 && model.getPaddingY() < 180 || model.getPaddingY() >= 270 && model.getPaddingY() < 360) {
            // Second branch: forward series order in [90,180), backward in [270,360); categories
            // reverse only in [270,360).
            for (int s = 0; s < series.size(); s++) {
                int seriesIndex;
                if (model.getPaddingY() >= 270 && model.getPaddingY() < 360) {
                    seriesIndex = series.size() - 1 - s;
                } else {
                    seriesIndex = s;
                }
                if (model.getOverlayBarAlt().isReversed()) {
                    seriesIndex = series.size() - 1 - seriesIndex;
                }
                RenderOptions options = (RenderOptions) series.get(seriesIndex);
                int parentIndex = options.getParentIndex();
                PointSet items = options.getItems();
                ArrayList rowCells = new ArrayList<>();
                CellGraphics lastCell = null;
                for (int c = 0; c < count; c++) {
                    int index;
                    if (model.getPaddingY() >= 270 && model.getPaddingY() < 360) {
                        index = count - 1 - c;
                    } else {
                        index = c;
                    }
                    float offset = index * slotWidth;
                    float x = model.getDragHandler().getLeft() + offset;
                    if (centered) {
                        x += slotWidth / 2.0F;
                    }
                    if (categoryAxis.isInverted()) {
                        index = count - 1 - index;
                    }
                    CellGraphics cell = items.getCell(index);
                    ListUtil.addItem(rowCells, cell);
                    double value = 0.0;
                    if (cell != null && cell.hasValue()) {
                        value = cell.getNumericValue();
                        lastCell = cell;
                    }
                    double ratio = (baseValue - value) / (valueAxis.getRangeMin() - valueAxis.getSpacing());
                    float height = (float) (model.getDragHandler().getHeight() * ratio);
                    if (valueAxis.isInverted()) {
                        height = -height;
                    }
                    int layer = parentIndex + 1;
                    ListUtil.addItem(symbols, (Object) ChartGeometry.buildSymbol(canvas, model, baseY, 0.0F, x, barWidth, layer, series.size()));
                    ListUtil.addItem(symbols, (Object) ChartGeometry.buildSymbol(canvas, model, baseY, height, x, barWidth, layer, series.size()));
                    if (cell != null && cell.hasValue()) {
                        if (!options.allChildrenOk()) {
                            float labelY = baseY + height / 2.0F;
                            Point front = ChartGeometry.makePoint(model, x, 0.0F, labelY);
                            Point back = ChartGeometry.makePoint(model, x, barWidth, labelY);
                            ListUtil.addItem(labels,
                                    (Object) new Object[]{Integer.valueOf(parentIndex), Integer.valueOf(index), front, back});
                        } else if (index == 0) {
                            float labelY = baseY + height / 2.0F;
                            Point front = ChartGeometry.makePoint(model, x, 0.0F, labelY);
                            Point back = ChartGeometry.makePoint(model, x, barWidth, labelY);
                            ListUtil.addItem(labels,
                                    (Object) new Object[]{Integer.valueOf(parentIndex), Integer.valueOf(index), front, back});
                        }
                    }
                }
                connectPoints(canvas, model, options, lastCell, symbols, rowCells);
                rowCells.clear();
                symbols.clear();
            }
        }
        return labels;
    }

    /**
     * Stacks the series on one another for count evenly spaced categories: each series' top at a
     * category is the running sum of its value and the values of all series before it. In percent
     * mode heights become shares of the sum of absolute values across all series. Geometry goes
     * into layers, where layer 0 is the zero line and layer s + 1 holds the tops of series s, and
     * connectSeriesLayers turns them into faces. Fewer than 2 categories returns an empty list;
     * group index 2 goes to layoutClusteredBarsByValue.
     */
    static ArrayList layoutClusteredBars(Canvas canvas, ChartModel model, float baseY, double baseValue, int count, boolean percent) {
        ArrayList labels = new ArrayList<>();
        if (count < 2) {
            return labels;
        }
        CellList2 cells = model.getBorderBar();
        cells.getCount();
        ChartAxis valueAxis = model.getSideBar();
        ChartAxis categoryAxis = model.getFooterHeader();
        if (categoryAxis.getGroupIndex() == 2) {
            return layoutClusteredBarsByValue(canvas, model, baseY, baseValue, percent);
        }
        float widthRatio = model.getMaxWidth() / 100.0F;
        float gapRatio = model.getMinWidth() / 100.0F;
        model.getMaxHeightValue();
        // screen position of the value zero line
        float baseline;
        // Not inverted: top of the plot plus max / span of its height. Example: bottom 300, height
        // 200 and range -50 to 150 give 300 - 200 + 150 / 200 * 200 = 250. Inverted: bottom minus
        // that share, 300 - 150 = 150.
        if (!valueAxis.isInverted()) {
            baseline = model.getDragHandler().getBottom() - model.getDragHandler().getHeight()
                    + (float) valueAxis.getRangeMin() / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * model.getDragHandler().getHeight();
        } else {
            baseline = model.getDragHandler().getBottom()
                    - (float) valueAxis.getRangeMin() / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * model.getDragHandler().getHeight();
        }
        boolean centered = categoryAxis.isEnabled() || model.isClipFlag();
        // Same slot rule as layoutGroupedBars: count when centered, else count - 1 with a floor of
        // 1.
        int slots;
        if (centered) {
            slots = count;
        } else {
            slots = count - 1;
            if (slots == 0) {
                slots = 1;
            }
        }
        float slotWidth = model.getDragHandler().getWidth() / slots;
        float barWidth = widthRatio * slotWidth / (gapRatio + 1.0F);
        ArrayList layers = new ArrayList<>();
        ArrayList basePairs = new ArrayList<>();
        // Builds the base layer: one front/back pair per category on the zero line, stored first
        // in layers so every later layer and connectSeriesLayers can use it as the floor.
        for (int c = 0; c < count; c++) {
            float x = model.getDragHandler().getLeft() + c * slotWidth;
            if (centered) {
                x += slotWidth / 2.0F;
            }
            ListUtil.addItem(basePairs, (Object) createSymbolPair(model, x, barWidth, baseline, canvas));
        }
        ListUtil.addItem(layers, (Object) basePairs);
        List series = cells.getSeries();
        // lastCells records per series the last non-null cell seen, and layerCells holds each
        // series' cells per category, null entries included, aligned with that series' layer
        // pairs.
        CellGraphics[] lastCells = new CellGraphics[series.size()];
        ArrayList[] layerCells = new ArrayList[series.size()];
        // previous is the layer just below the current series; percent mode reuses its pair when a
        // category has nothing to divide by.
        ArrayList previous = null;
        int s = 0;
        while (s < series.size()) {
            RenderOptions options = (RenderOptions) series.get(s);
            int parentIndex = options.getParentIndex();
            PointSet items = options.getItems();
            ArrayList pairs = new ArrayList<>();
            if (s == 0) {
                previous = basePairs;
            }
            ArrayList rowCells = new ArrayList<>();
            // x is computed from c, while index is flipped on an inverted category axis, so slots
            // stay in place and cells are read mirrored.
            for (int c = 0; c < count; c++) {
                float x = model.getDragHandler().getLeft() + c * slotWidth;
                if (centered) {
                    x += slotWidth / 2.0F;
                }
                int index;
                if (categoryAxis.isInverted()) {
                    index = count - 1 - c;
                } else {
                    index = c;
                }
                CellGraphics cell = items.getCell(index);
                ListUtil.addItem(rowCells, cell);
                double total;
                // total is this series' value plus those of every earlier series at the same
                // index. Only null is tested, so a non-null cell adds whatever getNumericValue
                // returns. A null cell in this series gives total 0 and leaves lastCells
                // unchanged.
                if (cell != null) {
                    lastCells[s] = cell;
                    total = cell.getNumericValue();
                    for (int k = 0; k < s; k++) {
                        CellGraphics below = ((RenderOptions) series.get(k)).getItems().getCell(index);
                        if (below != null) {
                            total += below.getNumericValue();
                        }
                    }
                } else {
                    total = 0.0;
                }
                // sum adds the absolute values of every series at this index and is the divisor in
                // percent mode.
                double sum = 0.0;
                for (int k = 0; k < series.size(); k++) {
                    CellGraphics other = ((RenderOptions) series.get(k)).getItems().getCell(index);
                    if (other != null) {
                        sum += Math.abs(other.getNumericValue());
                    }
                }
                // middle is the midpoint of this series' own segment and sets the label height.
                // Example: earlier series summing 30 and this value 20 give total 50 and middle
                // 40.
                double middle = total - (cell != null ? cell.getNumericValue() : 0.0) / 2.0;
                float height;
                float labelHeight;
                // Absolute mode: heights are |total| and |middle| over the value span, times plot
                // height. Example: span 200, plot height 200, total 50 and middle 40 give 50 and
                // 40 pixels.
                if (!percent) {
                    height = (float) Math.abs(total) / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * model.getDragHandler().getHeight();
                    labelHeight = (float) Math.abs(middle) / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * model.getDragHandler().getHeight();
                } else {
                    // With nothing to divide by, the category reuses the pair of the layer below
                    // at the same position and adds no label; continue skips the rest of this
                    // category.
                    if (sum == 0.0) {
                        ListUtil.addItem(pairs, previous.get(c));
                        continue;
                    }
                    // Percent mode divides by sum before scaling. Example: total 50, sum 100, span
                    // 1 and plot height 200 give 0.5 / 1 * 200 = 100 pixels.
                    float absTotal = (float) Math.abs(total);
                    float sumValue = (float) sum;
                    height = absTotal / sumValue / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * model.getDragHandler().getHeight();
                    float middleShare = (float) Math.abs(middle) / sumValue;
                    double max = valueAxis.getRangeMin();
                    double min = valueAxis.getSpacing();
                    labelHeight = model.getDragHandler().getHeight() * (middleShare / (float) (max - min));
                }
                float y;
                float labelY;
                // Direction follows the sign of total, since heights are absolute: on a normal
                // axis a positive total goes to baseline minus height and zero or negative to
                // baseline plus height; an inverted axis swaps the two.
                if (!valueAxis.isInverted() ? !(total <= 0.0) : total <= 0.0) {
                    y = baseline - height;
                    labelY = baseline - labelHeight;
                } else {
                    y = height + baseline;
                    labelY = labelHeight + baseline;
                }
                // Every category not skipped adds one pair to this layer, so layers line up with
                // basePairs by position.
                ListUtil.addItem(pairs, (Object) createSymbolPair(model, x, barWidth, y, canvas));
                // Label tuples use labelY: one per valued category when allChildrenOk is false,
                // otherwise only at the last position, c == count - 1.
                if (cell != null && cell.hasValue()) {
                    if (!options.allChildrenOk()) {
                        Point front = ChartGeometry.makePoint(model, x, 0.0F, labelY);
                        Point back = ChartGeometry.makePoint(model, x, barWidth, labelY);
                        ListUtil.addItem(labels,
                                (Object) new Object[]{Integer.valueOf(parentIndex), Integer.valueOf(index), front, back});
                    } else if (c == count - 1) {
                        Point front = ChartGeometry.makePoint(model, x, 0.0F, labelY);
                        Point back = ChartGeometry.makePoint(model, x, barWidth, labelY);
                        ListUtil.addItem(labels,
                                (Object) new Object[]{Integer.valueOf(parentIndex), Integer.valueOf(index), front, back});
                    }
                }
            }
            // The finished layer is appended after all earlier ones, so layers ends up as the base
            // plus one layer per series in series order.
            ListUtil.addItem(layers, (Object) pairs);
            layerCells[s] = rowCells;
            s++;
            previous = pairs;
        }
        // connectSeriesLayers receives all layers at once, since the top faces compare the last
        // layer with the base.
        connectSeriesLayers(canvas, model, series, lastCells, layers, layerCells);
        return labels;
    }

    /**
     * Key-positioned version of layoutClusteredBars: x comes from parsed category keys as in
     * layoutStackedBars, heights from the same running sums. Unlike layoutClusteredBars, only
     * cells with a value start a total, count toward sum and update lastCells. The category count
     * comes from the expanded category list, and percent picks absolute or share heights.
     */
    static ArrayList layoutClusteredBarsByValue(Canvas canvas, ChartModel model, float baseY, double baseValue, boolean percent) {
        ArrayList labels = new ArrayList<>();
        CellList2 cells = model.getBorderBar();
        cells.getCount();
        ChartAxis valueAxis = model.getSideBar();
        ChartAxis categoryAxis = model.getFooterHeader();
        float widthRatio = model.getMaxWidth() / 100.0F;
        float gapRatio = model.getMinWidth() / 100.0F;
        model.getMaxHeightValue();
        // Zero line as in layoutClusteredBars: top plus max / span of the height, or bottom minus
        // that share when inverted.
        float baseline;
        if (!valueAxis.isInverted()) {
            baseline = model.getDragHandler().getBottom() - model.getDragHandler().getHeight()
                    + (float) valueAxis.getRangeMin() / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * model.getDragHandler().getHeight();
        } else {
            baseline = model.getDragHandler().getBottom()
                    - (float) valueAxis.getRangeMin() / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * model.getDragHandler().getHeight();
        }
        int unit = categoryAxis.getBaseTimeUnit();
        int first = (int) categoryAxis.getSpacing();
        int last = (int) categoryAxis.getRangeMin();
        boolean centered = categoryAxis.isEnabled() || model.isClipFlag();
        // The slot count is the unit distance between the axis ends, plus one when centered, with
        // 0 raised to 1 otherwise.
        int slots = AxisRenderer.diffUnits(unit, last, first, model.isEnabled());
        if (centered) {
            slots++;
        } else if (slots == 0) {
            slots = 1;
        }
        float slotWidth = model.getDragHandler().getWidth() / slots;
        float barWidth = widthRatio * slotWidth / (gapRatio + 1.0F);
        ArrayList categories = Margins.expandList(model.getBorderBar().getCategories(), model.isEnabled());
        int size = categories.size();
        ArrayList layers = new ArrayList<>();
        ArrayList basePairs = new ArrayList<>();
        // Base layer pairs are placed at each category's key-derived x on the zero line, in list
        // order.
        for (int c = 0; c < size; c++) {
            float offset = AxisRenderer.diffUnits(unit, AxisRenderer.startOfPeriod(unit,
                    NumberParser2.parseIndex(BuilderStrings.toText(categories.get(c))), model.isEnabled()),
                    (int) categoryAxis.getSpacing(), model.isEnabled()) * slotWidth;
            float x = model.getDragHandler().getLeft() + offset;
            if (centered) {
                x += slotWidth / 2.0F;
            }
            ListUtil.addItem(basePairs, (Object) createSymbolPair(model, x, barWidth, baseline, canvas));
        }
        ListUtil.addItem(layers, (Object) basePairs);
        List series = cells.getSeries();
        CellGraphics[] lastCells = new CellGraphics[series.size()];
        ArrayList[] layerCells = new ArrayList[series.size()];
        ArrayList previous = null;
        int s = 0;
        while (s < series.size()) {
            RenderOptions options = (RenderOptions) series.get(s);
            int parentIndex = options.getParentIndex();
            PointSet items = options.getItems();
            ArrayList pairs = new ArrayList<>();
            // below is the layer a zero-sum category falls back to in percent mode: basePairs for
            // the first series, the previous layer after that.
            ArrayList below = s == 0 ? basePairs : previous;
            ArrayList rowCells = new ArrayList<>();
            for (int c = 0; c < size; c++) {
                float offset = AxisRenderer.diffUnits(unit, AxisRenderer.startOfPeriod(unit,
                        NumberParser2.parseIndex(BuilderStrings.toText(categories.get(c))), model.isEnabled()),
                        (int) categoryAxis.getSpacing(), model.isEnabled()) * slotWidth;
                float x = model.getDragHandler().getLeft() + offset;
                if (centered) {
                    x += slotWidth / 2.0F;
                }
                int index;
                if (categoryAxis.isInverted()) {
                    index = size - 1 - c;
                } else {
                    index = c;
                }
                CellGraphics cell = items.getCell(index);
                ListUtil.addItem(rowCells, cell);
                double total;
                // Only a cell with a value starts a total and is remembered in lastCells; lower
                // series contribute whenever they are non-null.
                if (cell != null && cell.hasValue()) {
                    lastCells[s] = cell;
                    total = cell.getNumericValue();
                    for (int k = 0; k < s; k++) {
                        CellGraphics lower = ((RenderOptions) series.get(k)).getItems().getCell(index);
                        if (lower != null) {
                            total += lower.getNumericValue();
                        }
                    }
                } else {
                    total = 0.0;
                }
                double sum = 0.0;
                for (int k = 0; k < series.size(); k++) {
                    CellGraphics other = ((RenderOptions) series.get(k)).getItems().getCell(index);
                    // The percent divisor counts only cells that have a value.
                    if (other != null && other.hasValue()) {
                        sum += Math.abs(other.getNumericValue());
                    }
                }
                double middle = total - (cell != null ? cell.getNumericValue() : 0.0) / 2.0;
                float height;
                float labelHeight;
                if (!percent) {
                    // Absolute mode: share is |total| over the span. Example: total 30, span 120
                    // and plot height 240 give 0.25 and 60 pixels.
                    double share = Math.abs(total) / (valueAxis.getRangeMin() - valueAxis.getSpacing());
                    height = (float) (model.getDragHandler().getHeight() * share);
                    labelHeight = (float) Math.abs(middle) / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * model.getDragHandler().getHeight();
                } else {
                    // A zero sum reuses the pair below at this position and emits no label.
                    if (sum == 0.0) {
                        ListUtil.addItem(pairs, below.get(c));
                        continue;
                    }
                    // Percent mode: |total| / sum / span times plot height, and the label height
                    // uses |middle| the same way. Example: total 30, middle 20, sum 60, span 1 and
                    // height 240 give 120 and 80 pixels.
                    double share = Math.abs(total) / sum / (valueAxis.getRangeMin() - valueAxis.getSpacing());
                    float plotHeight = model.getDragHandler().getHeight();
                    labelHeight = (float) (Math.abs(middle) / sum / (valueAxis.getRangeMin() - valueAxis.getSpacing()) * model.getDragHandler().getHeight());
                    height = (float) (share * plotHeight);
                }
                float y;
                float labelY;
                if (!valueAxis.isInverted() ? !(total <= 0.0) : total <= 0.0) {
                    y = baseline - height;
                    labelY = baseline - labelHeight;
                } else {
                    y = baseline + height;
                    labelY = baseline + labelHeight;
                }
                ListUtil.addItem(pairs, (Object) createSymbolPair(model, x, barWidth, y, canvas));
                if (cell != null && cell.hasValue()) {
                    if (!options.allChildrenOk()) {
                        Point front = ChartGeometry.makePoint(model, x, 0.0F, labelY);
                        Point back = ChartGeometry.makePoint(model, x, barWidth, labelY);
                        ListUtil.addItem(labels,
                                (Object) new Object[]{Integer.valueOf(parentIndex), Integer.valueOf(index), front, back});
                    } else if (c == size - 1) {
                        Point front = ChartGeometry.makePoint(model, x, 0.0F, labelY);
                        Point back = ChartGeometry.makePoint(model, x, barWidth, labelY);
                        ListUtil.addItem(labels,
                                (Object) new Object[]{Integer.valueOf(parentIndex), Integer.valueOf(index), front, back});
                    }
                }
            }
            ListUtil.addItem(layers, (Object) pairs);
            layerCells[s] = rowCells;
            s++;
            previous = pairs;
        }
        // Layers go to connectSeriesLayers together with the per-series cells and last cells.
        connectSeriesLayers(canvas, model, series, lastCells, layers, layerCells);
        return labels;
    }

    /**
     * Lays out one series as points across count categories and hands them to emitMarkers, which
     * attaches points to cells and fills areas down to baseY. getRepeat() == 1 selects
     * getFooterHeader and getSideBar as category and value axes; any other value selects
     * getFooterBar and getFootnoteBar. Fewer than 2 categories returns an empty list; group index
     * 2 goes to layoutAreaSeries.
     */
    static ArrayList layoutLineSeries(Canvas canvas, ChartModel model, RenderOptions options, Bounds bounds, float baseY, double baseValue, int count) {
        ArrayList labels = new ArrayList<>();
        if (count < 2) {
            return labels;
        }
        ChartAxis valueAxis;
        ChartAxis categoryAxis;
        if (options.getRepeat() == 1) {
            categoryAxis = model.getFooterHeader();
            valueAxis = model.getSideBar();
        } else {
            categoryAxis = model.getFooterBar();
            valueAxis = model.getFootnoteBar();
        }
        if (categoryAxis.getGroupIndex() == 2) {
            return layoutAreaSeries(canvas, model, options, bounds, baseY, (float) baseValue);
        }
        model.getBorderBar().getCount();
        // On a log axis the range ends and baseValue are converted with toAxisValue before heights
        // are computed.
        double max = valueAxis.isLogScale() ? valueAxis.toAxisValue(valueAxis.getRangeMin()) : valueAxis.getRangeMin();
        double min = valueAxis.isLogScale() ? valueAxis.toAxisValue(valueAxis.getSpacing()) : valueAxis.getSpacing();
        if (valueAxis.isLogScale()) {
            baseValue = valueAxis.toAxisValue(baseValue);
        }
        // dropLines and the LeaderLine that draws them come from the series itself.
        boolean dropLines = options.isEnabled();
        LeaderLine dropLine = options.getRightPanel();
        int slots;
        // With fixedCount the category axis getRangeMin, truncated, sets the slot count instead of
        // count.
        if (categoryAxis.fixedCount) {
            slots = (int) categoryAxis.getRangeMin();
        } else {
            slots = count;
        }
        float divisions;
        // Edge placement divides the width into slots - 1 gaps (at least 1), plus half a gap with
        // halfStep; centered placement uses one division per slot. Example: width 400 and 5 slots
        // give step 100, or 400 / 4.5 ≈ 88.9 with halfStep, or 80 when centered.
        if (!categoryAxis.isEnabled() && !model.isClipFlag()) {
            divisions = slots - 1;
            if (divisions == 0.0F) {
                divisions = 1.0F;
            }
            if (categoryAxis.halfStep) {
                divisions += 0.5F;
            }
        } else {
            divisions = slots;
        }
        double step = (double) bounds.getWidth() / divisions;
        options.getParentIndex();
        ArrayList points = new ArrayList<>();
        ArrayList indexes = new ArrayList<>();
        ArrayList missing = new ArrayList<>();
        PointSet items = options.getItems();
        for (int c = 0; c < count; c++) {
            CellGraphics cell = items.getCell(c);
            // The step is narrowed to float before multiplying, and centered points move right by
            // half a step.
            double offset = (float) step * c;
            if (categoryAxis.isEnabled() || model.isClipFlag()) {
                offset += (double) (float) (step / 2.0);
            }
            double x;
            // On an inverted category axis x is measured back from the right edge of bounds.
            if (categoryAxis.isInverted()) {
                x = bounds.getLeft() + bounds.getWidth() - offset;
            } else {
                x = bounds.getLeft() + offset;
            }
            // Only points passing isVisiblePoint get a value-based y; the others sit on baseY and
            // are listed in missing.
            if (isVisiblePoint(cell)) {
                double base = baseY;
                double value = cell.getNumericValue();
                double range = max - min;
                // height is the value's distance from baseValue over the range, times bounds
                // height, using log-converted values on a log axis. Example: value 75, baseValue
                // 25, range 100 and height 200 give 100, so y is baseY - 100 on a normal axis.
                double height = ((valueAxis.isLogScale() ? valueAxis.toAxisValue(value) : value) - baseValue) / range * bounds.getHeight();
                double y = !valueAxis.isInverted() ? base - height : base + height;
                Point point = new Point((float) x, (float) y);
                // ScaleCalc.record receives the point with its category index and both lists;
                // emitMarkers later reads points and indexes position by position.
                ScaleCalc.record(point, points, indexes, c);
                ErrorBarSpec errorBars = options.getDefaultSelector();
                float lower;
                float upper;
                // Error offsets are computed only when a spec exists, its kind is not 2 and the
                // cell is not marked not available; otherwise both offsets are 0, but applyOffsets
                // still runs for any non-null spec.
                if (errorBars != null && errorBars.getKind() != 2 && !cell.isNotAvailable()) {
                    double[] low = {0.0};
                    double[] high = {0.0};
                    // computeErrorBounds returns its two results through one-element arrays.
                    ChartLayout2.computeErrorBounds(valueAxis, errorBars, value, c, items, count, low, high);
                    double lowValue = low[0];
                    double highValue = high[0];
                    // Linear axis: each bound is scaled by the range to pixels. Example: low 5,
                    // range 100 and height 200 give 10 pixels. Log axis: each offset is the
                    // difference between the raw value's height and that bound's height.
                    if (!valueAxis.isLogScale()) {
                        float rangeValue = (float) range;
                        lower = (float) lowValue / rangeValue * bounds.getHeight();
                        upper = (float) highValue / rangeValue * bounds.getHeight();
                    } else {
                        float rangeValue = (float) range;
                        float valueHeight = (float) value / rangeValue * bounds.getHeight();
                        lower = valueHeight - (float) lowValue / rangeValue * bounds.getHeight();
                        upper = (float) highValue / rangeValue * bounds.getHeight() - valueHeight;
                    }
                } else {
                    lower = 0.0F;
                    upper = 0.0F;
                }
                if (errorBars != null) {
                    errorBars.applyOffsets(point, lower, upper);
                }
            } else {
                // A hidden point stays in the sequence at baseY so indexes stay complete, and its
                // category index goes into missing.
                ScaleCalc.record(new Point((float) x, baseY), points, indexes, c);
                ListUtil.addItem(missing, Integer.valueOf(c));
            }
        }
        // emitMarkers fills labels and builds the areas.
        emitMarkers(canvas, options, points, indexes, missing, baseY, dropLines, dropLine, labels, categoryAxis, bounds);
        return labels;
    }

    /**
     * Key-positioned variant of layoutLineSeries: x comes from each category key's period distance
     * from the axis start, not its list position. Keys come from the category list when
     * getRepeat() is 1, else from the series list. No log conversion is applied to the range or
     * the values.
     */
    private static ArrayList layoutAreaSeries(Canvas canvas, ChartModel model, RenderOptions options, Bounds bounds, float baseY, float baseValue) {
        ArrayList labels = new ArrayList<>();
        int repeat = options.getRepeat();
        model.getBorderBar().getCount();
        ArrayList keys;
        ChartAxis valueAxis;
        ChartAxis categoryAxis;
        if (repeat == 1) {
            categoryAxis = model.getFooterHeader();
            valueAxis = model.getSideBar();
            keys = model.getBorderBar().getCategories();
        } else {
            categoryAxis = model.getFooterBar();
            valueAxis = model.getFootnoteBar();
            keys = model.getBorderBar().getSeriesList();
        }
        ArrayList categories = Margins.expandList(keys, model.isEnabled());
        double min = valueAxis.getSpacing();
        double max = valueAxis.getRangeMin();
        boolean dropLines = options.isEnabled();
        LeaderLine dropLine = options.getRightPanel();
        int size = categories.size();
        int unit = categoryAxis.getBaseTimeUnit();
        int first = (int) categoryAxis.getSpacing();
        int last = (int) categoryAxis.getRangeMin();
        float divisions;
        // Divisions are the unit distance between the category axis ends; edge placement raises 0
        // to 1 and adds half with halfStep, centered placement adds one.
        if (!categoryAxis.isEnabled() && !model.isClipFlag()) {
            divisions = AxisRenderer.diffUnits(unit, last, first, model.isEnabled());
            if (divisions == 0.0F) {
                divisions = 1.0F;
            }
            if (categoryAxis.halfStep) {
                divisions += 0.5F;
            }
        } else {
            divisions = AxisRenderer.diffUnits(unit, last, first, model.isEnabled()) + 1;
        }
        double step = (double) bounds.getWidth() / divisions;
        options.getParentIndex();
        ArrayList points = new ArrayList<>();
        ArrayList indexes = new ArrayList<>();
        ArrayList missing = new ArrayList<>();
        for (int c = 0; c < size; c++) {
            CellGraphics cell = options.getItems().getCell(c);
            // Each key is parsed and snapped to the start of its period, and its unit distance
            // from first times step gives the offset. Example: a key 3 units past first with step
            // 50 gives offset 150.
            int period = AxisRenderer.startOfPeriod(unit, NumberParser2.parseIndex(BuilderStrings.toText(categories.get(c))), model.isEnabled());
            float offset = (float) (AxisRenderer.diffUnits(unit, period, first, model.isEnabled()) * step);
            AxisRenderer.diffUnits(unit, AxisRenderer.resolveUnit(categoryAxis.getBaseTimeUnit(), categoryAxis.getMajorTimeUnit(),
                    (int) categoryAxis.getMajorUnit(), period, model.isEnabled()), period, model.isEnabled());
            if (categoryAxis.isEnabled() || model.isClipFlag()) {
                offset += (float) (step / 2.0);
            }
            float x;
            if (categoryAxis.isInverted()) {
                x = bounds.getLeft() + bounds.getWidth() - offset;
            } else {
                x = bounds.getLeft() + offset;
            }
            // -1000 marks a category outside the axis periods
            if (isVisiblePoint(cell) && period != -1000) {
                float value = (float) cell.getNumericValue();
                double range = max - min;
                // Height uses the raw value against baseValue over the linear range max - min.
                // Example: value 40, baseValue 10, range 60 and height 180 give 90.
                float height = (float) ((value - baseValue) / range * bounds.getHeight());
                float y = !valueAxis.isInverted() ? baseY - height : height + baseY;
                Point point = new Point(x, y);
                ScaleCalc.record(point, points, indexes, c);
                ErrorBarSpec errorBars = options.getDefaultSelector();
                float lower;
                float upper;
                if (errorBars != null && errorBars.getKind() != 2 && !cell.isNotAvailable()) {
                    double[] low = {0.0};
                    double[] high = {0.0};
                    ChartLayout2.computeErrorBounds(valueAxis, errorBars, value, c, options.getItems(), size, low, high);
                    double lowValue = low[0];
                    double highValue = high[0];
                    if (!valueAxis.isLogScale()) {
                        float rangeValue = (float) range;
                        lower = (float) lowValue / rangeValue * bounds.getHeight();
                        upper = (float) highValue / rangeValue * bounds.getHeight();
                    } else {
                        float rangeValue = (float) range;
                        float valueHeight = value / rangeValue * bounds.getHeight();
                        lower = valueHeight - (float) lowValue / rangeValue * bounds.getHeight();
                        upper = (float) highValue / rangeValue * bounds.getHeight() - valueHeight;
                    }
                } else {
                    lower = 0.0F;
                    upper = 0.0F;
                }
                if (errorBars != null) {
                    errorBars.applyOffsets(point, lower, upper);
                }
            } else {
                // A hidden or out-of-period category keeps a baseY point and goes into missing,
                // splitting filled runs in emitMarkers.
                ScaleCalc.record(new Point(x, baseY), points, indexes, c);
                ListUtil.addItem(missing, Integer.valueOf(c));
            }
        }
        emitMarkers(canvas, options, points, indexes, missing, baseY, dropLines, dropLine, labels, categoryAxis, bounds);
        return labels;
    }

    /**
     * Lays out a stacked area layer for options: type-1 series sharing its axis group are stacked
     * in order, and each point's height comes from the running sum of this series and all earlier
     * stacked series. Only options and the stacked series just before it are computed; the lower
     * one supplies the bottom edge. Fewer than 2 categories returns an empty list; group index 2
     * goes to layoutOffsetLines.
     */
    static ArrayList layoutStackedAreaSeries(Canvas canvas, ChartModel model, RenderOptions options, Bounds bounds, float baseY, int count) {
        ArrayList labels = new ArrayList<>();
        if (count < 2) {
            return labels;
        }
        int repeat = options.getRepeat();
        ChartAxis valueAxis;
        ChartAxis categoryAxis;
        if (repeat == 1) {
            categoryAxis = model.getFooterHeader();
            valueAxis = model.getSideBar();
        } else {
            categoryAxis = model.getFooterBar();
            valueAxis = model.getFootnoteBar();
        }
        if (categoryAxis.getGroupIndex() == 2) {
            return layoutOffsetLines(canvas, model, options, bounds, baseY, repeat);
        }
        // Zero line inside bounds: top plus max / span of the height, or measured back from the
        // bottom when inverted. Example: top 50, height 200 and range -50 to 150 give 50 + 0.75 *
        // 200 = 200.
        float baseline = !valueAxis.isInverted()
                ? bounds.getTop() + (float) valueAxis.getRangeMin() / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * bounds.getHeight()
                : bounds.getTop() + bounds.getHeight() - (float) valueAxis.getRangeMin() / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * bounds.getHeight();
        CellList2 cells = model.getBorderBar();
        cells.getCount();
        double min = valueAxis.getSpacing();
        double max = valueAxis.getRangeMin();
        boolean dropLines = options.isEnabled();
        LeaderLine dropLine = options.getRightPanel();
        int slots;
        // Slot and step rules match layoutLineSeries.
        if (categoryAxis.fixedCount) {
            slots = (int) categoryAxis.getRangeMin();
        } else {
            slots = count;
        }
        float divisions;
        if (!categoryAxis.isEnabled() && !model.isClipFlag()) {
            divisions = slots - 1;
            if (divisions == 0.0F) {
                divisions = 1.0F;
            }
            if (categoryAxis.halfStep) {
                divisions += 0.5F;
            }
        } else {
            divisions = slots;
        }
        double step = (double) bounds.getWidth() / divisions;
        ArrayList layerPoints = new ArrayList<>();
        ArrayList layerIndexes = new ArrayList<>();
        // stacked lists the type-1 series for this axis group in stacking order; drawn holds the
        // series just below options, when there is one, then options itself, so the last drawn
        // layer is always options.
        List stacked = cells.getByType(repeat, new int[]{1});
        ArrayList drawn = new ArrayList<>();
        int position = cells.indexOfByType(options, repeat, new int[]{1});
        RenderOptions previous = position > 0 ? cells.getAtIndex(position - 1, repeat, new int[]{1}) : null;
        if (previous != null) {
            ListUtil.addItem(drawn, previous);
        }
        ListUtil.addItem(drawn, options);
        for (int l = 0; l < drawn.size(); l++) {
            RenderOptions layer = (RenderOptions) drawn.get(l);
            // layerPosition is the layer's place among the stacked series; that many series below
            // it are added into total.
            int layerPosition = cells.indexOfByType(layer, repeat, new int[]{1});
            int parentIndex = layer.getParentIndex();
            ArrayList points = new ArrayList<>();
            ArrayList indexes = new ArrayList<>();
            PointSet items = cells.getEntry(parentIndex).getItems();
            for (int c = 0; c < count; c++) {
                CellGraphics cell = items.getCell(c);
                double offset = (float) step * c;
                if (categoryAxis.isEnabled() || model.isClipFlag()) {
                    offset += (double) (float) (step / 2.0);
                }
                double x;
                if (categoryAxis.isInverted()) {
                    x = bounds.getLeft() + bounds.getWidth() - offset;
                } else {
                    x = bounds.getLeft() + offset;
                }
                if (cell != null) {
                    double value = cell.getNumericValue();
                    // total starts at this value and adds each lower stacked series' value at
                    // category c. Example: lower series 20 and 15 with value 10 give 45.
                    double total = value;
                    for (int k = 0; k < layerPosition; k++) {
                        CellGraphics below = ((RenderOptions) stacked.get(k)).getItems().getCell(c);
                        if (below != null) {
                            total += below.getNumericValue();
                        }
                    }
                    // Height is |total| over the span times bounds height; the sign of total picks
                    // the side of the zero line, swapped on an inverted axis. Example: total 45,
                    // span 180 and height 200 give 50.
                    float height = (float) (Math.abs(total) / (valueAxis.getRangeMin() - valueAxis.getSpacing()) * bounds.getHeight());
                    float y = (!valueAxis.isInverted() ? !(total <= 0.0) : total <= 0.0) ? baseline - height : baseline + height;
                    Point point = new Point((float) x, y);
                    ScaleCalc.record(point, points, indexes, c);
                    // Error bars are applied only to points of options, never to the lower layer
                    // drawn under it.
                    if (layer.equals(options)) {
                        ErrorBarSpec errorBars = options.getDefaultSelector();
                        float lower;
                        float upper;
                        if (errorBars != null && errorBars.getKind() != 2 && !cell.isNotAvailable()) {
                            double[] low = {0.0};
                            double[] high = {0.0};
                            ChartLayout2.computeErrorBounds(valueAxis, errorBars, value, c, items, count, low, high);
                            double lowValue = low[0];
                            double highValue = high[0];
                            if (!valueAxis.isLogScale()) {
                                float rangeValue = (float) (max - min);
                                lower = (float) lowValue / rangeValue * bounds.getHeight();
                                upper = (float) highValue / rangeValue * bounds.getHeight();
                            } else {
                                float rangeValue = (float) (max - min);
                                float valueHeight = (float) value / rangeValue * bounds.getHeight();
                                lower = valueHeight - (float) lowValue / rangeValue * bounds.getHeight();
                                upper = (float) highValue / rangeValue * bounds.getHeight() - valueHeight;
                            }
                        } else {
                            lower = 0.0F;
                            upper = 0.0F;
                        }
                        if (errorBars != null) {
                            errorBars.applyOffsets(point, lower, upper);
                        }
                    }
                } else {
                    // A null cell takes the nearest lower layer's point at the same position, or
                    // baseY for the bottom layer.
                    float xPosition = (float) x;
                    Point point = new Point(xPosition, baseY);
                    // reuse the nearest point of a lower layer
                    for (int k = l; k > 0; k--) {
                        int below = k - 1;
                        if (((ArrayList) layerPoints.get(below)).get(c) != null) {
                            point = (Point) ((ArrayList) layerPoints.get(below)).get(c);
                            break;
                        }
                    }
                    if (l == 0) {
                        point = new Point(xPosition, baseY);
                    }
                    ScaleCalc.record(point, points, indexes, c);
                }
            }
            // Layers are appended in drawn order, so layerPoints and layerIndexes line up with
            // drawn for emitStackedMarkers and for the null-cell lookup above.
            ListUtil.addItem(layerPoints, (Object) points);
            ListUtil.addItem(layerIndexes, (Object) indexes);
        }
        emitStackedMarkers(canvas, drawn, layerPoints, layerIndexes, baseY, dropLines, dropLine, labels, categoryAxis, bounds);
        return labels;
    }

    /**
     * Adds the faces of one ribbon segment to item's symbol paths. corners holds the base quad in
     * 0 to 3 and the top quad in 4 to 7, each as front-left, front-right, back-right, back-left as
     * connectPoints fills them. The two quads are added in an order chosen by their Y sums and
     * getBorderWidth, then a side face joining corners 1, 2, 6 and 5 is added.
     */
    private static void addBarFace(Canvas canvas, ChartModel model, CellGraphics item, Point[] corners) {
        FillStyle fill = item.getErrorBars();
        new PathBuilder().setPoints(corners);
        boolean frontHigher;
        // frontHigher is true when corners 0 to 3 have the larger Y sum. Example: base Ys summing
        // 800 against top Ys summing 600 set it true.
        if (corners[0].getY() + corners[1].getY() + corners[2].getY() + corners[3].getY()
                > corners[4].getY() + corners[5].getY() + corners[6].getY() + corners[7].getY()) {
            frontHigher = true;
        } else {
            frontHigher = false;
        }
        PathBuilder face;
        // With getBorderWidth() above 0 the quad with the larger Y sum is added first; with 0 or
        // less the quad with the smaller sum is. Each quad is painted with factor 0.6666667 before
        // being added.
        if (model.getBorderWidth() > 0) {
            if (frontHigher) {
                PathBuilder back = new PathBuilder();
                back.setPoints(new Point[]{corners[0], corners[1], corners[2], corners[3]});
                fill.paintPath(back, 0.6666667F);
                item.getSymbols().addPath(back);
                face = new PathBuilder();
                face.setPoints(new Point[]{corners[4], corners[5], corners[6], corners[7]});
            } else {
                PathBuilder back = new PathBuilder();
                back.setPoints(new Point[]{corners[4], corners[5], corners[6], corners[7]});
                fill.paintPath(back, 0.6666667F);
                item.getSymbols().addPath(back);
                face = new PathBuilder();
                face.setPoints(new Point[]{corners[0], corners[1], corners[2], corners[3]});
            }
        } else if (!frontHigher) {
            PathBuilder back = new PathBuilder();
            back.setPoints(new Point[]{corners[0], corners[1], corners[2], corners[3]});
            fill.paintPath(back, 0.6666667F);
            item.getSymbols().addPath(back);
            face = new PathBuilder();
            face.setPoints(new Point[]{corners[4], corners[5], corners[6], corners[7]});
        } else {
            PathBuilder back = new PathBuilder();
            back.setPoints(new Point[]{corners[4], corners[5], corners[6], corners[7]});
            fill.paintPath(back, 0.6666667F);
            item.getSymbols().addPath(back);
            face = new PathBuilder();
            face.setPoints(new Point[]{corners[0], corners[1], corners[2], corners[3]});
        }
        fill.paintPath(face, 0.6666667F);
        item.getSymbols().addPath(face);
        PathBuilder side;
        // The side face is added for every rotation up to and including 360; only rotations above
        // 360 return without it.
        if (model.getPaddingY() > 90 && model.getPaddingY() != 360) {
            if (model.getPaddingY() > 90 && model.getPaddingY() <= 180) {
                side = new PathBuilder();
                side.setPoints(new Point[]{corners[1], corners[2], corners[6], corners[5]});
            } else if (model.getPaddingY() > 180 && model.getPaddingY() <= 270) {
                side = new PathBuilder();
                side.setPoints(new Point[]{corners[1], corners[2], corners[6], corners[5]});
            } else {
                if (model.getPaddingY() <= 270 || model.getPaddingY() >= 360) {
                    return;
                }
                side = new PathBuilder();
                side.setPoints(new Point[]{corners[1], corners[2], corners[6], corners[5]});
            }
        } else {
            side = new PathBuilder();
            side.setPoints(new Point[]{corners[1], corners[2], corners[6], corners[5]});
        }
        // The side face is painted with factor 0.5, unlike the 0.6666667 used for the two quads.
        fill.paintPath(side, 0.5F);
        item.getSymbols().addPath(side);
    }

    /**
     * Adds one closed outline spanning all categories to item's symbols: base points in order,
     * then top points in reverse. Rotations in (90,270] use the back arrays, rotations up to 90 or
     * in (270,360] use the front arrays, and above 360 nothing is added.
     */
    private static void addRibbonFaces(Canvas canvas, ChartModel model, CellGraphics item, Point[] baseFront, Point[] baseBack,
            Point[] topFront, Point[] topBack) {
        FillStyle fill = item.getErrorBars();
        int angle = model.getPaddingY();
        int k = 0;
        PathBuilder path;
        if (angle > 90 && model.getPaddingY() != 360 && (model.getPaddingY() <= 270 || model.getPaddingY() >= 360)) {
            if ((model.getPaddingY() <= 90 || model.getPaddingY() > 180) && (model.getPaddingY() <= 180 || model.getPaddingY() > 270)) {
                return;
            }
            // The outline walks out along the base and back along the top. Example: base b0, b1,
            // b2 and top t0, t1, t2 give b0, b1, b2, t2, t1, t0.
            int length = baseBack.length * 2;
            Point[] outline = new Point[length];
            GeometryFactory.initPoints(outline);
            for (; k < baseBack.length; k++) {
                outline[k] = baseBack[k];
                outline[length - 1 - k] = topBack[k];
            }
            path = new PathBuilder();
            path.setPoints(outline);
        } else {
            int length = baseFront.length * 2;
            Point[] outline = new Point[length];
            GeometryFactory.initPoints(outline);
            for (; k < baseFront.length; k++) {
                outline[k] = baseFront[k];
                outline[length - 1 - k] = topFront[k];
            }
            path = new PathBuilder();
            path.setPoints(outline);
        }
        // Unlike the segment faces, this path is painted without a factor argument.
        fill.paintPath(path);
        item.getSymbols().addPath(path);
    }

    /**
     * Turns one series' symbol pairs into cell attachments and ribbon geometry. list holds two
     * Point arrays per category, base at 2i and top at 2i + 1, and rowCells holds the matching
     * cells by position. Each non-null cell gets its top points as leaders and its base points as
     * trendlines; with at least two categories and a non-null item, faces are built between
     * neighbouring categories and a closing outline is added through addRibbonFaces.
     */
    private static void connectPoints(Canvas canvas, ChartModel model, RenderOptions options, CellGraphics item, List list, ArrayList rowCells) {
        for (int i = 0; i < rowCells.size(); i++) {
            CellGraphics cell = (CellGraphics) rowCells.get(i);
            if (cell != null) {
                int pairIndex = i * 2;
                Point[] top = (Point[]) list.get(pairIndex + 1);
                Point[] base = (Point[]) list.get(pairIndex);
                for (int k = 0; k < top.length; k++) {
                    cell.getLeaders().add(top[k]);
                    ListUtil.addItem(cell.getOrCreateTrendlines(), base[k]);
                }
            }
        }
        // list.size() >= 4 means at least two categories, the fewest that form a segment; item is
        // the last cell with a value, so a series without any value builds no faces.
        if (list.size() >= 4 && item != null) {
            int n = list.size() / 2;
            Point[] baseFront = new Point[n];
            Point[] baseBack = new Point[n];
            Point[] topFront = new Point[n];
            Point[] topBack = new Point[n];
            GeometryFactory.initPoints(baseFront);
            GeometryFactory.initPoints(baseBack);
            GeometryFactory.initPoints(topFront);
            GeometryFactory.initPoints(topBack);
            // Element 0 of each symbol array is taken as the front point and element 1 as the back
            // point, split into four arrays indexed by category.
            for (int i = 0; i < list.size(); i += 2) {
                Point[] base = (Point[]) list.get(i);
                Point[] top = (Point[]) list.get(i + 1);
                int k = i / 2;
                baseFront[k] = base[0];
                baseBack[k] = base[1];
                topFront[k] = top[0];
                topBack[k] = top[1];
            }
            for (int i = 1; i < n; i++) {
                Point[] corners = new Point[8];
                GeometryFactory.initPoints(corners);
                Point[] frontHolder = {null};
                int prev = i - 1;
                // Tests whether the front base line and the front top line cross within this
                // segment, which happens when the top moves from one side of the base to the other
                // between neighbours.
                boolean frontCrosses = intersectSegments(baseFront[prev], baseFront[i], topFront[prev], topFront[i], frontHolder);
                Point frontCross = frontHolder[0];
                // When both front and back lines cross, the segment is split at the crossing
                // points into two faces, each passed to addBarFace; when only the front crosses,
                // this segment adds no face.
                if (frontCrosses) {
                    Point[] backHolder = {null};
                    boolean backCrosses = intersectSegments(baseBack[prev], baseBack[i], topBack[prev], topBack[i], backHolder);
                    Point backCross = backHolder[0];
                    if (backCrosses) {
                        // the segment crosses the base line: split it into two faces
                        corners[0] = baseFront[prev];
                        corners[1] = frontCross;
                        corners[2] = backCross;
                        corners[3] = baseBack[prev];
                        corners[4] = topFront[prev];
                        corners[5] = frontCross;
                        corners[6] = backCross;
                        corners[7] = topBack[prev];
                        addBarFace(canvas, model, item, corners);
                        corners[0] = frontCross;
                        corners[1] = baseFront[i];
                        corners[2] = baseBack[i];
                        corners[3] = backCross;
                        corners[4] = frontCross;
                        corners[5] = topFront[i];
                        corners[6] = topBack[i];
                        corners[7] = backCross;
                        addBarFace(canvas, model, item, corners);
                    }
                } else {
                    // Without a front crossing one face spans the whole segment from category prev
                    // to i.
                    corners[0] = baseFront[prev];
                    corners[1] = baseFront[i];
                    corners[2] = baseBack[i];
                    corners[3] = baseBack[prev];
                    corners[4] = topFront[prev];
                    corners[5] = topFront[i];
                    corners[6] = topBack[i];
                    corners[7] = topBack[prev];
                    addBarFace(canvas, model, item, corners);
                }
            }
            // The outline over all categories is added after the segment faces.
            addRibbonFaces(canvas, model, item, baseFront, baseBack, topFront, topBack);
        }
    }

    /**
     * Attaches points to cells and builds faces for a stacked layout. layers holds the base pairs
     * first and one layer of pairs per series after it; layerCells[s] holds series s's cells per
     * category. Cells get their own layer's top points as leaders and the base layer's points as
     * trendlines. Faces then go to series left-side paths: top faces for the highest layer against
     * the base, end caps between neighbouring layers, and one filled outline per layer.
     */
    private static void connectSeriesLayers(Canvas canvas, ChartModel model, List series, CellGraphics[] lastCells, List layers, ArrayList[] layerCells) {
        int s = 0;
        while (s < layerCells.length) {
            ArrayList rowCells = layerCells[s];
            // s is increased before the lookup, so layers.get(s) is the layer of the series just
            // read, one past the base.
            s++;
            List topPairs = (List) layers.get(s);
            List basePairs = (List) layers.get(0);
            // Null cells are skipped; positions still match because layer pairs and rowCells were
            // filled in the same category order.
            for (int c = 0; c < rowCells.size(); c++) {
                CellGraphics cell = (CellGraphics) rowCells.get(c);
                if (cell == null) {
                    continue;
                }
                Point[] top = (Point[]) topPairs.get(c);
                Point[] base = (Point[]) basePairs.get(c);
                for (int k = 0; k < top.length; k++) {
                    cell.getLeaders().add(top[k]);
                    ListUtil.addItem(cell.getOrCreateTrendlines(), base[k]);
                }
            }
        }
        // With the base layer alone, as when there are no series, nothing is drawn.
        if (layers.size() < 2) {
            return;
        }
        List basePairs = (List) layers.get(0);
        // Top faces belong to the last series: they are painted with its handler fill and added to
        // its left-side paths.
        RenderOptions topSeries = (RenderOptions) series.get(series.size() - 1);
        FillStyle topFill = topSeries.getHandler();
        if (layers.size() >= 2) {
            List firstPairs = (List) layers.get(1);
            List topPairs = (List) layers.get(layers.size() - 1);
            Point[] crossing = null;
            // For each segment from c - 1 to c, the crossing between the top layer and the base is
            // computed first and carried out through a holder array.
            for (int c = 1; c < basePairs.size(); c++) {
                if (model.getBorderWidth() >= 0) {
                    int lastLayer = layers.size() - 1;
                    Point[][] crossingHolder = {crossing};
                    boolean crosses = computeCrossing(topPairs, basePairs, c, crossingHolder);
                    crossing = crossingHolder[0];
                    PathBuilder face;
                    // Normal value axis: a quad over the top layer's pairs is added only where
                    // liesAbove reports the top layer at or above the base at both ends. Example:
                    // top front Ys 80 and 90 over base Ys 250 and 250 pass.
                    if (!model.getSideBar().isInverted()) {
                        if (!liesAbove(topPairs, basePairs, c)) {
                            continue;
                        }
                        List lastPairs = (List) layers.get(lastLayer);
                        Point[] quad = new Point[4];
                        GeometryFactory.initPoints(quad);
                        Point[] left = (Point[]) lastPairs.get(c - 1);
                        quad[0] = left[0];
                        quad[1] = left[1];
                        Point[] right = (Point[]) lastPairs.get(c);
                        quad[2] = right[1];
                        quad[3] = right[0];
                        face = new PathBuilder();
                        face.setPoints(quad);
                    } else {
                        // Inverted value axis: only segments whose front lines cross produce
                        // faces, split into a left quad and a right quad that meet at the crossing
                        // points.
                        if (!crosses) {
                            continue;
                        }
                        List lastPairs = (List) layers.get(lastLayer);
                        Point[] quad = new Point[4];
                        GeometryFactory.initPoints(quad);
                        int prev = c - 1;
                        Point[] left = (Point[]) lastPairs.get(prev);
                        PathBuilder leftFace;
                        // The left quad starts from the base pair when the crossing's front Y is
                        // at least the top layer's left front Y, else from the top layer's left
                        // pair; the right quad applies the same test at the right end.
                        if (crossing[0].getY() >= left[0].getY()) {
                            Point[] baseLeft = (Point[]) basePairs.get(prev);
                            quad[0] = baseLeft[0];
                            quad[1] = baseLeft[1];
                            quad[2] = crossing[1];
                            quad[3] = crossing[0];
                            leftFace = new PathBuilder();
                        } else {
                            quad[0] = left[0];
                            quad[1] = left[1];
                            quad[2] = crossing[1];
                            quad[3] = crossing[0];
                            leftFace = new PathBuilder();
                        }
                        leftFace.setPoints(quad);
                        topFill.paintPath(leftFace, 0.6666667F);
                        topSeries.getLeftSide().addPath(leftFace);
                        Point[] right = (Point[]) lastPairs.get(c);
                        if (crossing[0].getY() >= right[0].getY()) {
                            Point[] baseRight = (Point[]) basePairs.get(c);
                            quad[0] = baseRight[0];
                            quad[1] = baseRight[1];
                            quad[2] = crossing[1];
                            quad[3] = crossing[0];
                            face = new PathBuilder();
                        } else {
                            quad[0] = right[0];
                            quad[1] = right[1];
                            quad[2] = crossing[1];
                            quad[3] = crossing[0];
                            face = new PathBuilder();
                        }
                        face.setPoints(quad);
                    }
                    // Both branches end here: the last quad is painted with factor 0.6666667 and
                    // added to the top series' left side.
                    topFill.paintPath(face, 0.6666667F);
                    topSeries.getLeftSide().addPath(face);
                } else {
                    model.getSideBar().isInverted();
                }
            }
            // End caps: for each layer above the base, a side quad joins the lower and upper pairs
            // at the last category when rotation is at most 180, else at the first, painted with
            // factor 0.5.
            for (int l = 1; l < layers.size(); l++) {
                int below = l - 1;
                // Layer l holds the tops of series l - 1, which also owns this face and supplies
                // its fill.
                RenderOptions layerSeries = (RenderOptions) series.get(below);
                FillStyle fill = layerSeries.getHandler();
                List lowerPairs = (List) layers.get(below);
                List upperPairs = (List) layers.get(l);
                Point[] lowerEnd;
                Object upperEnd;
                if (model.getPaddingY() <= 180) {
                    lowerEnd = (Point[]) lowerPairs.get(lowerPairs.size() - 1);
                    upperEnd = upperPairs.get(upperPairs.size() - 1);
                } else {
                    lowerEnd = (Point[]) lowerPairs.get(0);
                    upperEnd = upperPairs.get(0);
                }
                Point[] upperEndPoints = (Point[]) upperEnd;
                PathBuilder side = new PathBuilder();
                side.setPoints(new Point[]{lowerEnd[0], lowerEnd[1], upperEndPoints[1], upperEndPoints[0]});
                fill.paintPath(side, 0.5F);
                layerSeries.getLeftSide().addPath(side);
            }
            // Outlines: each layer is closed against the layer beneath it, lower points forward
            // then upper points backward, using back points for rotations in (90,270] or above 360
            // and front points otherwise. Example with 3 categories: L0, L1, L2, U2, U1, U0.
            for (int l = 1; l < layers.size(); l++) {
                int below = l - 1;
                RenderOptions layerSeries = (RenderOptions) series.get(below);
                FillStyle fill = layerSeries.getHandler();
                List lowerPairs = (List) layers.get(below);
                List upperPairs = (List) layers.get(l);
                int length = upperPairs.size() * 2;
                Point[] outline = new Point[length];
                GeometryFactory.initPoints(outline);
                for (int c = 0; c < lowerPairs.size(); c++) {
                    Point[] lower = (Point[]) lowerPairs.get(c);
                    Point[] upper = (Point[]) upperPairs.get(c);
                    if (model.getPaddingY() > 90 && model.getPaddingY() != 360 && (model.getPaddingY() <= 270 || model.getPaddingY() >= 360)) {
                        outline[c] = lower[1];
                        outline[length - c - 1] = upper[1];
                    } else {
                        outline[c] = lower[0];
                        outline[length - c - 1] = upper[0];
                    }
                }
                PathBuilder path = new PathBuilder();
                path.setPoints(outline);
                fill.paintPath(path);
                layerSeries.getLeftSide().addPath(path);
            }
        }
    }

    /**
     * Finishes a non-stacked series: attaches each point to its cell, then, with at least two
     * points, adds labels, filled areas and drop lines under a clip. points and indexes are
     * parallel lists; missing holds the category indexes that had no drawable value.
     */
    private static void emitMarkers(Canvas canvas, RenderOptions options, List points, List indexes, ArrayList missing, float baseY,
            boolean dropLines, LeaderLine dropLine, ArrayList labels, ChartAxis axis, Bounds bounds) {
        for (int i = 0; i < points.size(); i++) {
            Point point = (Point) points.get(i);
            CellGraphics cell = options.getItems().getCell(((Integer) indexes.get(i)).intValue());
            // Each non-null cell gets a zero-size Rect at its point through setNumberFormat, its
            // point as a leader, and the point dropped to baseY as a trendline entry.
            if (cell != null) {
                cell.setNumberFormat(new Rect(point.getX(), point.getY(), 0.0F, 0.0F));
                cell.getLeaders().add(new Point(point.getX(), point.getY()));
                ListUtil.addItem(cell.getOrCreateTrendlines(), new Point(point.getX(), baseY));
            }
        }
        // Fewer than two points stops here: cells keep their attachments, but no labels, areas or
        // drop lines are made.
        if (points.size() < 2) {
            return;
        }
        // The clip starts one unit below the top of bounds and is one unit taller. Example: bounds
        // 10, 20, 300, 200 give clip 10, 21, 300, 201. The canvas state is saved first and
        // restored at the end, so the clip does not outlive this call.
        Bounds clip = new Bounds(bounds.getLeft(), bounds.getTop() + 1, bounds.getWidth(), bounds.getHeight() + 1);
        GraphicsState state = canvas.saveState();
        canvas.resetClip();
        canvas.setClip(clip);
        // Labels are placed halfway between each point and baseY. Example: a point at y 40 with
        // baseY 200 gives a label y of 120. The callout anchor sits LabelFactory.PADDING above the
        // point.
        if (!options.allChildrenOk()) {
            // Per-point labels skip positions listed in missing and cells marked not available;
            // each tuple carries parentIndex, category index, label point and axis.
            for (int i = 0; i < points.size(); i++) {
                Point point = (Point) points.get(i);
                if (!containsIndex(i, missing)) {
                    CellGraphics cell = options.getItems().getCell(((Integer) indexes.get(i)).intValue());
                    if (cell != null && !cell.isNotAvailable()) {
                        ListUtil.addItem(labels,
                                (Object) new Object[]{Integer.valueOf(options.getParentIndex()), (Integer) indexes.get(i),
                                new Point(point.getX(), (point.getY() + baseY) / 2.0F), axis});
                        cell.getCalloutRenderer().anchor = new Point(point.getX(), point.getY() - LabelFactory.PADDING);
                    }
                }
            }
        } else {
            // one label for the whole series, placed at its middle
            Point center = Point.zero();
            // With an even count the two middle points are averaged. Example: 4 points use points
            // 2 and 1; left y 80 and right y 40 with baseY 200 give (140 + 120) / 2 = 130.
            if (points.size() % 2 == 0) {
                Point right = (Point) points.get(points.size() / 2);
                Point left = (Point) points.get(points.size() / 2 - 1);
                center.setX((right.getX() + left.getX()) / 2.0F);
                center.setY(((right.getY() + baseY) / 2.0F + (left.getY() + baseY) / 2.0F) / 2.0F);
            } else {
                Point middle = (Point) points.get(points.size() / 2);
                center = new Point(middle.getX(), (middle.getY() + baseY) / 2.0F);
            }
            // The single label is tied to cell 0 and index 0, and is added only when that cell
            // exists and is available.
            CellGraphics cell = options.getItems().getCell(0);
            if (cell != null && !cell.isNotAvailable()) {
                ListUtil.addItem(labels, (Object) new Object[]{Integer.valueOf(options.getParentIndex()), Integer.valueOf(0), center, axis});
            }
        }
        // Splits points into runs of consecutive drawable points; a missing point or the end of
        // the list closes the current run, and the last point joins the run first when it is
        // drawable.
        ArrayList run = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            Point point = (Point) points.get(i);
            int index = (Integer) indexes.get(i);
            if (!containsIndex(index, missing) && i != points.size() - 1) {
                ListUtil.addItem(run, point);
            } else {
                if (!containsIndex(index, missing) && i == points.size() - 1) {
                    ListUtil.addItem(run, point);
                }
                // A run of two or more becomes a closed area: the run's points, then their
                // projections on baseY in reverse. Example: p0, p1, p2 give p0, p1, p2, (x2,
                // baseY), (x1, baseY), (x0, baseY). The area is painted with the series handler,
                // and a vertical line is drawn from the first point down to baseY.
                if (run.size() > 1) {
                    int length = run.size() * 2;
                    Point[] outline = new Point[length];
                    GeometryFactory.initPoints(outline);
                    for (int k = 0; k < run.size(); k++) {
                        Point top = outline[k] = (Point) run.get(k);
                        outline[length - 1 - k] = new Point(top.getX(), baseY);
                    }
                    PathBuilder path = new PathBuilder();
                    path.setPoints(outline);
                    options.getHandler().paintPath(path);
                    options.getLeftSide().addPath(path);
                    Point start = outline[0];
                    options.getLeftSide().drawLine(start.getX(), start.getY(), start.getX(), baseY);
                }
                // A fresh list starts the next run, so a single-point run is dropped without
                // drawing.
                run = new ArrayList<>();
            }
        }
        // Drop lines go from interior points down to baseY; the first and last points never get
        // one.
        if (dropLines) {
            for (int i = 1; i < points.size() - 1; i++) {
                Point point = (Point) points.get(i);
                if (!containsIndex(i, missing)) {
                    dropLine.drawLine(point.getX(), point.getY(), point.getX(), baseY);
                }
            }
        }
        canvas.restoreState(state);
    }

    /**
     * Finishes a layer set built by the stacked layouts, where drawn puts options last. The
     * per-layer loops start at the last index, so only the final layer gets cell attachments,
     * labels and a filled area; the layer below it, when present, only supplies the bottom edge.
     * Drop lines, in contrast, cover every layer.
     */
    private static void emitStackedMarkers(Canvas canvas, List layerSeries, List layerPoints, List layerIndexes, float baseY, boolean dropLines,
            LeaderLine dropLine, ArrayList labels, ChartAxis axis, Bounds bounds) {
        for (int l = layerPoints.size() - 1; l < layerPoints.size(); l++) {
            ArrayList points = (ArrayList) layerPoints.get(l);
            ArrayList indexes = (ArrayList) layerIndexes.get(l);
            RenderOptions options = (RenderOptions) layerSeries.get(l);
            for (int i = 0; i < points.size(); i++) {
                Point point = (Point) points.get(i);
                CellGraphics cell = options.getItems().getCell(((Integer) indexes.get(i)).intValue());
                if (cell != null) {
                    cell.setNumberFormat(new Rect(point.getX(), point.getY(), 0.0F, 0.0F));
                    cell.getLeaders().add(new Point(point.getX(), point.getY()));
                    ListUtil.addItem(cell.getOrCreateTrendlines(), new Point(point.getX(), baseY));
                }
            }
        }
        // The clip starts half a unit below the top of bounds and is one unit taller; state is
        // saved and restored around the drawing.
        Rect clip = new Rect(bounds.getLeft(), bounds.getTop() + 0.5F, bounds.getWidth(), bounds.getHeight() + 1);
        GraphicsState state = canvas.saveState();
        canvas.setClipRect(clip);
        for (int l = layerPoints.size() - 1; l < layerPoints.size(); l++) {
            ArrayList points = (ArrayList) layerPoints.get(l);
            ArrayList indexes = (ArrayList) layerIndexes.get(l);
            RenderOptions options = (RenderOptions) layerSeries.get(l);
            ArrayList lowerPoints = null;
            if (l > 0) {
                lowerPoints = (ArrayList) layerPoints.get(l - 1);
            }
            // A layer with fewer than two points gets no area or labels.
            if (points.size() >= 2) {
                Point start = (Point) points.get(0);
                // A vertical line runs from the first point down to baseY on the layer's left
                // side.
                options.getLeftSide().drawLine(start.getX(), start.getY(), start.getX(), baseY);
                int length = points.size() * 2;
                Point[] outline = new Point[length];
                GeometryFactory.initPoints(outline);
                // Outline: layer points forward, then the bottom edge backward, taken from baseY
                // when there is no lower layer and from the lower layer's points otherwise.
                // Example: points a0, a1 over lower b0, b1 give a0, a1, b1, b0.
                for (int i = 0; i < points.size(); i++) {
                    Point top = outline[i] = (Point) points.get(i);
                    if (lowerPoints == null) {
                        outline[length - 1 - i] = new Point(top.getX(), baseY);
                    } else {
                        outline[length - 1 - i] = (Point) lowerPoints.get(i);
                    }
                }
                // Per-point labels sit halfway between each point and its bottom-edge counterpart,
                // read from outline at length - 1 - i; only positions where getPointAt(i) is
                // non-null get one.
                if (!options.allChildrenOk()) {
                    for (int i = 0; i < points.size(); i++) {
                        if (options.getItems().getPointAt(i) != null) {
                            Point point = (Point) points.get(i);
                            ListUtil.addItem(labels,
                                    (Object) new Object[]{Integer.valueOf(options.getParentIndex()), (Integer) indexes.get(i),
                                    new Point(point.getX(), (point.getY() + outline[length - 1 - i].getY()) / 2.0F), axis});
                        }
                    }
                } else {
                    // A single label sits at the middle of the layer, halfway between the top and
                    // the lower layer or baseY. Example: a middle point at y 60 over a lower point
                    // at y 140 gives 100.
                    Point center = Point.zero();
                    if (points.size() % 2 == 0) {
                        Point right = (Point) points.get(points.size() / 2);
                        Point left = (Point) points.get(points.size() / 2 - 1);
                        if (lowerPoints == null) {
                            center.setX((right.getX() + left.getX()) / 2.0F);
                            center.setY(((right.getY() + baseY) / 2.0F + (left.getY() + baseY) / 2.0F) / 2.0F);
                        } else {
                            Point lowerRight = (Point) lowerPoints.get(points.size() / 2);
                            Point lowerLeft = (Point) lowerPoints.get(points.size() / 2 - 1);
                            center.setX((right.getX() + left.getX()) / 2.0F);
                            center.setY(((right.getY() + lowerRight.getY()) / 2.0F + (left.getY() + lowerLeft.getY()) / 2.0F) / 2.0F);
                        }
                    } else {
                        Point middle = (Point) points.get(points.size() / 2);
                        if (lowerPoints == null) {
                            center = new Point(middle.getX(), (middle.getY() + baseY) / 2.0F);
                        } else {
                            Point lowerMiddle = (Point) lowerPoints.get(points.size() / 2);
                            center = new Point(middle.getX(), (middle.getY() + lowerMiddle.getY()) / 2.0F);
                        }
                    }
                    // The single label is added only when getPointAt(0) is non-null, and it always
                    // carries category index 0.
                    if (options.getItems().getPointAt(0) != null) {
                        ListUtil.addItem(labels,
                                (Object) new Object[]{Integer.valueOf(options.getParentIndex()), Integer.valueOf(0), center, axis});
                    }
                }
                PathBuilder path = new PathBuilder();
                path.setPoints(outline);
                options.getHandler().paintPath(path);
                options.getLeftSide().addPath(path);
            }
        }
        // Drop lines run for every layer in layerPoints, from interior points down to baseY,
        // skipping the first and last point of each layer.
        if (dropLines) {
            for (int l = 0; l < layerPoints.size(); l++) {
                ArrayList points = (ArrayList) layerPoints.get(l);
                for (int i = 1; i < points.size() - 1; i++) {
                    Point point = (Point) points.get(i);
                    dropLine.drawLine(point.getX(), point.getY(), point.getX(), baseY);
                }
            }
        }
        canvas.restoreState(state);
    }

    /**
     * Linear search of a list of Integer values for i; each element must be an Integer or the cast
     * fails.
     */
    private static boolean containsIndex(int i, ArrayList list) {
        for (int i2 = 0; i2 < list.size(); i2++) {
            if (((Integer) list.get(i2)).intValue() == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Intersects the infinite lines through two segments and reports whether the meeting point
     * lies strictly inside both segments' x ranges. pointArr[0] first receives a new Point at 0,0,
     * so callers get a non-null point even when false is returned.
     */
    private static boolean intersectSegments(Point point, Point point2, Point point3, Point point4, Point[] pointArr) {
        pointArr[0] = new Point(0.0f, 0.0f);
        // Vertical segments are rejected before slopes are taken, since their x difference would
        // be zero.
        if (point.getX() == point2.getX() || point3.getX() == point4.getX()) {
            return false;
        }
        // y and y3 are the slopes and y2 and y4 the intercepts of the two lines; equal slopes mean
        // parallel lines with no single meeting point.
        float y = (point.getY() - point2.getY()) / (point.getX() - point2.getX());
        float y2 = point.getY() - (point.getX() * y);
        float y3 = (point3.getY() - point4.getY()) / (point3.getX() - point4.getX());
        float y4 = point3.getY() - (point3.getX() * y3);
        if (y == y3) {
            return false;
        }
        // The meeting x is the intercept difference over the slope difference. Example:
        // (0,0)-(10,10) and (0,10)-(10,0) give slopes 1 and -1 and intercepts 0 and 10, so x = 10
        // / 2 = 5 and y = 5.
        pointArr[0].setX((y4 - y2) / (y - y3));
        pointArr[0].setY((y * pointArr[0].getX()) + y2);
        // True only when both segments run left to right or both run right to left and the meeting
        // x lies strictly between each one's ends; meeting exactly at an endpoint counts as no
        // crossing.
        if ((point.getX() < pointArr[0].getX() && point2.getX() > pointArr[0].getX() && point3.getX() < pointArr[0].getX() && point4.getX() > pointArr[0].getX()) || (point.getX() > pointArr[0].getX() && point2.getX() < pointArr[0].getX() && point3.getX() > pointArr[0].getX() && point4.getX() < pointArr[0].getX())) {
            return true;
        }
        return false;
    }

    /**
     * A point is drawable when the cell exists and has a value, and either its context mode is not
     * 0 or it is not marked not available; a not-available cell is drawable only under a non-zero
     * mode.
     */
    private static boolean isVisiblePoint(CellGraphics item) {
        if (item == null || !item.hasValue()) {
            return false;
        }
        if (item.getContext().getMode() != 0 || !item.isNotAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * Compares the front points (element 0) at both ends of the segment from index - 1 to index;
     * true when the upper layer's Y is at most the lower layer's at both ends, equal values
     * included.
     */
    private static boolean liesAbove(List upperPairs, List lowerPairs, int index) {
        int prev = index - 1;
        Point upperLeft = ((Point[]) upperPairs.get(prev))[0];
        Point upperRight = ((Point[]) upperPairs.get(index))[0];
        Point lowerLeft = ((Point[]) lowerPairs.get(prev))[0];
        Point lowerRight = ((Point[]) lowerPairs.get(index))[0];
        return upperLeft.getY() <= lowerLeft.getY() && upperRight.getY() <= lowerRight.getY();
    }

    /**
     * Computes front and back crossings for the segment from index - 1 to index and stores them in
     * a new two-element array at crossing[0], front first. Only the front test decides the return
     * value; the back point is 0,0 when the back lines do not cross inside the segment.
     */
    private static boolean computeCrossing(List upperPairs, List lowerPairs, int index, Point[][] crossing) {
        int prev = index - 1;
        Point upperLeftFront = ((Point[]) upperPairs.get(prev))[0];
        Point upperRightFront = ((Point[]) upperPairs.get(index))[0];
        Point lowerLeftFront = ((Point[]) lowerPairs.get(prev))[0];
        Point lowerRightFront = ((Point[]) lowerPairs.get(index))[0];
        Point[] frontHolder = {null};
        boolean crosses = intersectSegments(upperLeftFront, upperRightFront, lowerLeftFront, lowerRightFront, frontHolder);
        Point frontCross = frontHolder[0];
        Point upperLeftBack = ((Point[]) upperPairs.get(prev))[1];
        Point upperRightBack = ((Point[]) upperPairs.get(index))[1];
        Point lowerLeftBack = ((Point[]) lowerPairs.get(prev))[1];
        Point lowerRightBack = ((Point[]) lowerPairs.get(index))[1];
        Point[] backHolder = {null};
        intersectSegments(upperLeftBack, upperRightBack, lowerLeftBack, lowerRightBack, backHolder);
        Point backCross = backHolder[0];
        crossing[0] = new Point[2];
        GeometryFactory.initPoints(crossing[0]);
        crossing[0][0] = frontCross;
        crossing[0][1] = backCross;
        return crosses;
    }

    /**
     * Builds the front and back points of a category at height y through
     * ChartGeometry.makeCornerPoint. depth is twice the distance of x from the plot centre; x at
     * or left of the centre uses corner codes 0 and 3, right of it 1 and 2. Example: centre 200
     * and x 150 give depth 100 with codes 0 and 3.
     */
    private static Point[] createSymbolPair(ChartModel model, float x, float width, float y, Canvas canvas) {
        Point[] pair = new Point[2];
        GeometryFactory.initPoints(pair);
        float center = model.getDragHandler().getCenterX();
        if (x <= center) {
            float depth = (center - x) * 2.0F;
            pair[0] = ChartGeometry.makeCornerPoint(model, y, depth, width, 0);
            pair[1] = ChartGeometry.makeCornerPoint(model, y, depth, width, 3);
        } else {
            float depth = (x - center) * 2.0F;
            pair[0] = ChartGeometry.makeCornerPoint(model, y, depth, width, 1);
            pair[1] = ChartGeometry.makeCornerPoint(model, y, depth, width, 2);
        }
        return pair;
    }

    /**
     * Percent-stacked counterpart of layoutStackedAreaSeries for type-2 series: each stacked
     * height is |total| over the sum of absolute values of all type-2 series at that category,
     * before scaling by the span. Builds the layer below options and options itself, then calls
     * emitStackedMarkers. Fewer than 2 categories returns an empty list; group index 2 goes to
     * layoutOffsetLinesAlt.
     */
    static ArrayList layoutSplitLines(Canvas canvas, ChartModel model, RenderOptions options, Bounds bounds, float baseY, int count) {
        ArrayList labels = new ArrayList<>();
        if (count < 2) {
            return labels;
        }
        int repeat = options.getRepeat();
        ChartAxis valueAxis;
        ChartAxis categoryAxis;
        if (repeat == 1) {
            categoryAxis = model.getFooterHeader();
            valueAxis = model.getSideBar();
        } else {
            categoryAxis = model.getFooterBar();
            valueAxis = model.getFootnoteBar();
        }
        if (categoryAxis.getGroupIndex() == 2) {
            return layoutOffsetLinesAlt(canvas, model, options, bounds, baseY, repeat);
        }
        // Zero line; the non-inverted form adds max / span of the height to the top of bounds, as
        // in layoutStackedAreaSeries.
        float baseline = !valueAxis.isInverted()
                ? bounds.getTop() + (float) valueAxis.getRangeMin() / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * bounds.getHeight()
                : bounds.getRight() - (float) valueAxis.getRangeMin() / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * bounds.getHeight();
        CellList2 cells = model.getBorderBar();
        cells.getCount();
        valueAxis.getSpacing();
        valueAxis.getRangeMin();
        boolean dropLines = options.isEnabled();
        LeaderLine dropLine = options.getRightPanel();
        int slots;
        if (categoryAxis.fixedCount) {
            slots = (int) categoryAxis.getRangeMin();
        } else {
            slots = count;
        }
        float divisions;
        if (!categoryAxis.isEnabled() && !model.isClipFlag()) {
            divisions = slots - 1;
            if (divisions == 0.0F) {
                divisions = 1.0F;
            }
            if (categoryAxis.halfStep) {
                divisions += 0.5F;
            }
        } else {
            divisions = slots;
        }
        double step = (double) bounds.getWidth() / divisions;
        ArrayList layerPoints = new ArrayList<>();
        ArrayList layerIndexes = new ArrayList<>();
        // Type-2 series in this axis group form the stack; drawn holds the one before options,
        // when any, and then options.
        List stacked = cells.getByType(repeat, new int[]{2});
        ArrayList drawn = new ArrayList<>();
        int position = cells.indexOfByType(options, repeat, new int[]{2});
        RenderOptions previous = null;
        if (position > 0) {
            previous = cells.getAtIndex(position - 1, repeat, new int[]{2});
        }
        if (previous != null) {
            ListUtil.addItem(drawn, previous);
        }
        ListUtil.addItem(drawn, options);
        for (int l = 0; l < drawn.size(); l++) {
            RenderOptions layer = (RenderOptions) drawn.get(l);
            int layerPosition = cells.indexOfByType(layer, repeat, new int[]{2});
            int parentIndex = layer.getParentIndex();
            ArrayList points = new ArrayList<>();
            ArrayList indexes = new ArrayList<>();
            PointSet items = cells.getEntry(parentIndex).getItems();
            for (int c = 0; c < count; c++) {
                CellGraphics cell = items.getCell(c);
                double offset = (float) step * c;
                if (categoryAxis.isEnabled() || model.isClipFlag()) {
                    offset += (double) (float) (step / 2.0);
                }
                double x;
                if (categoryAxis.isInverted()) {
                    x = bounds.getLeft() + bounds.getWidth() - offset;
                } else {
                    x = bounds.getLeft() + offset;
                }
                // A null cell borrows the nearest lower layer's point at c, or baseY on the bottom
                // layer, so the outline has no gap.
                if (cell == null) {
                    float xPosition = (float) x;
                    Point point = new Point(xPosition, baseY);
                    for (int k = l; k > 0; k--) {
                        int below = k - 1;
                        if (((ArrayList) layerPoints.get(below)).get(c) != null) {
                            point = (Point) ((ArrayList) layerPoints.get(below)).get(c);
                            break;
                        }
                    }
                    if (l == 0) {
                        point = new Point(xPosition, baseY);
                    }
                    ScaleCalc.record(point, points, indexes, c);
                } else {
                    double value = cell.getNumericValue();
                    double total = value;
                    // total adds the values of all stacked series before this layer; sum below
                    // adds the absolute values of every stacked series at c.
                    for (int k = 0; k < layerPosition; k++) {
                        CellGraphics below = ((RenderOptions) stacked.get(k)).getItems().getCell(c);
                        if (below != null) {
                            total += below.getNumericValue();
                        }
                    }
                    double sum = 0.0;
                    for (int k = 0; k < stacked.size(); k++) {
                        CellGraphics other = ((RenderOptions) stacked.get(k)).getItems().getCell(c);
                        if (other != null) {
                            sum += Math.abs(other.getNumericValue());
                        }
                    }
                    float height;
                    // A zero sum leaves height 0, putting the point on the zero line. Example:
                    // total 30, sum 60, span 1 and height 200 give 100.
                    if (sum != 0.0) {
                        height = (float) Math.abs(total) / (float) sum / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * bounds.getHeight();
                    } else {
                        height = 0.0F;
                    }
                    float y = (!valueAxis.isInverted() ? !(total <= 0.0) : total <= 0.0) ? baseline - height : baseline + height;
                    Point point = new Point((float) x, y);
                    ScaleCalc.record(point, points, indexes, c);
                    // Error offsets apply only to the points of options.
                    if (layer.equals(options)) {
                        ErrorBarSpec errorBars = options.getDefaultSelector();
                        float lower;
                        float upper;
                        if (errorBars != null && errorBars.getKind() != 2 && !cell.isNotAvailable()) {
                            double[] low = {0.0};
                            double[] high = {0.0};
                            PointSet seriesItems = options.getItems();
                            ChartLayout2.computeErrorBounds(valueAxis, errorBars, value, c, seriesItems, count, low, high);
                            double lowValue = low[0];
                            // Error amounts are converted to shares of the category sum before
                            // scaling, as the heights are. Example: high 6 with sum 60 gives 0.1.
                            double highShare = high[0] / sum;
                            lower = (float) (lowValue / sum) / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * bounds.getHeight();
                            upper = (float) highShare / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * bounds.getHeight();
                        } else {
                            lower = 0.0F;
                            upper = 0.0F;
                        }
                        if (errorBars != null) {
                            errorBars.applyOffsets(point, lower, upper);
                        }
                    }
                }
            }
            ListUtil.addItem(layerPoints, (Object) points);
            ListUtil.addItem(layerIndexes, (Object) indexes);
        }
        emitStackedMarkers(canvas, drawn, layerPoints, layerIndexes, baseY, dropLines, dropLine, labels, categoryAxis, bounds);
        return labels;
    }

    /**
     * Key-positioned variant of layoutStackedAreaSeries for type-1 series: x comes from each
     * category key's period distance from the axis start, and heights from running sums over the
     * span. Drop-line settings come from the first type-1 series, not from options, and the method
     * returns an empty list when no such series exists.
     */
    private static ArrayList layoutOffsetLines(Canvas canvas, ChartModel model, RenderOptions options, Bounds bounds, float baseY, int repeat) {
        ArrayList labels = new ArrayList<>();
        CellList2 cells = model.getBorderBar();
        cells.getCount();
        RenderOptions firstStacked = model.getBorderBar().getFirstByType(repeat, 1);
        if (firstStacked == null) {
            return labels;
        }
        ChartAxis valueAxis;
        ArrayList keys;
        ChartAxis categoryAxis;
        if (repeat == 1) {
            categoryAxis = model.getFooterHeader();
            valueAxis = model.getSideBar();
            keys = model.getBorderBar().getCategories();
        } else {
            categoryAxis = model.getFooterBar();
            valueAxis = model.getFootnoteBar();
            keys = model.getBorderBar().getSeriesList();
        }
        ArrayList categories = Margins.expandList(keys, model.isEnabled());
        // Zero line; the non-inverted form matches layoutStackedAreaSeries.
        float baseline = !valueAxis.isInverted()
                ? bounds.getTop() + (float) valueAxis.getRangeMin() / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * bounds.getHeight()
                : bounds.getRight() - (float) valueAxis.getRangeMin() / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * bounds.getHeight();
        double min = valueAxis.getSpacing();
        double max = valueAxis.getRangeMin();
        boolean dropLines = firstStacked.isEnabled();
        LeaderLine dropLine = firstStacked.getRightPanel();
        int size = categories.size();
        int unit = categoryAxis.getBaseTimeUnit();
        int first = (int) categoryAxis.getSpacing();
        int last = (int) categoryAxis.getRangeMin();
        // Divisions follow the unit distance between the axis ends, as in layoutAreaSeries.
        float divisions;
        if (!categoryAxis.isEnabled() && !model.isClipFlag()) {
            divisions = AxisRenderer.diffUnits(unit, last, first, model.isEnabled());
            if (divisions == 0.0F) {
                divisions = 1.0F;
            }
            if (categoryAxis.halfStep) {
                divisions += 0.5F;
            }
        } else {
            divisions = AxisRenderer.diffUnits(unit, last, first, model.isEnabled()) + 1;
        }
        double step = (double) bounds.getWidth() / divisions;
        ArrayList layerPoints = new ArrayList<>();
        ArrayList layerIndexes = new ArrayList<>();
        List stacked = cells.getByType(repeat, new int[]{1});
        ArrayList drawn = new ArrayList<>();
        int position = cells.indexOfByType(options, repeat, new int[]{1});
        RenderOptions previous = position > 0 ? cells.getAtIndex(position - 1, repeat, new int[]{1}) : null;
        if (previous != null) {
            ListUtil.addItem(drawn, previous);
        }
        ListUtil.addItem(drawn, options);
        for (int l = 0; l < drawn.size(); l++) {
            RenderOptions layer = (RenderOptions) drawn.get(l);
            int layerPosition = cells.indexOfByType(layer, repeat, new int[]{1});
            int parentIndex = layer.getParentIndex();
            ArrayList points = new ArrayList<>();
            ArrayList indexes = new ArrayList<>();
            for (int c = 0; c < size; c++) {
                CellGraphics cell = cells.getEntry(parentIndex).getItems().getCell(c);
                // The category key is parsed and snapped to its period; its unit distance from
                // first times step gives the offset, plus half a step when centered.
                int period = AxisRenderer.startOfPeriod(unit, NumberParser2.parseIndex(BuilderStrings.toText(categories.get(c))), model.isEnabled());
                float offset = (float) (AxisRenderer.diffUnits(unit, period, first, model.isEnabled()) * step);
                AxisRenderer.diffUnits(unit, AxisRenderer.resolveUnit(categoryAxis.getBaseTimeUnit(), categoryAxis.getMajorTimeUnit(),
                        (int) categoryAxis.getMajorUnit(), period, model.isEnabled()), period, model.isEnabled());
                if (categoryAxis.isEnabled() || model.isClipFlag()) {
                    offset += (float) (step / 2.0);
                }
                float x;
                if (categoryAxis.isInverted()) {
                    x = bounds.getLeft() + bounds.getWidth() - offset;
                } else {
                    x = bounds.getLeft() + offset;
                }
                // A null cell takes the nearest lower layer's point at c, or baseY on the bottom
                // layer.
                if (cell == null) {
                    Point point = new Point(x, baseY);
                    for (int k = l; k > 0; k--) {
                        int below = k - 1;
                        if (((ArrayList) layerPoints.get(below)).get(c) != null) {
                            point = (Point) ((ArrayList) layerPoints.get(below)).get(c);
                            break;
                        }
                    }
                    if (l == 0) {
                        point = new Point(x, baseY);
                    }
                    ScaleCalc.record(point, points, indexes, c);
                } else {
                    double value = cell.getNumericValue();
                    double total = value;
                    for (int k = 0; k < layerPosition; k++) {
                        CellGraphics below = ((RenderOptions) stacked.get(k)).getItems().getCell(c);
                        if (below != null) {
                            total += below.getNumericValue();
                        }
                    }
                    // Height is |total| over the span times bounds height; the sign of total,
                    // swapped on an inverted axis, picks the side of the zero line. Example: total
                    // 50, span 100 and height 200 give 100.
                    double share = Math.abs(total) / (valueAxis.getRangeMin() - valueAxis.getSpacing());
                    float height = (float) (bounds.getHeight() * share);
                    float y = (!valueAxis.isInverted() ? !(total <= 0.0) : total <= 0.0) ? baseline - height : baseline + height;
                    Point point = new Point(x, y);
                    ScaleCalc.record(point, points, indexes, c);
                    // Error bars are offset only on the points of options.
                    if (layer.equals(options)) {
                        ErrorBarSpec errorBars = options.getDefaultSelector();
                        float lower;
                        float upper;
                        if (errorBars != null && errorBars.getKind() != 2 && !cell.isNotAvailable()) {
                            double[] low = {0.0};
                            double[] high = {0.0};
                            ChartLayout2.computeErrorBounds(valueAxis, errorBars, value, c, options.getItems(), size, low, high);
                            double lowValue = low[0];
                            double highValue = high[0];
                            if (!valueAxis.isLogScale()) {
                                float rangeValue = (float) (max - min);
                                lower = (float) lowValue / rangeValue * bounds.getHeight();
                                upper = (float) highValue / rangeValue * bounds.getHeight();
                            } else {
                                float rangeValue = (float) (max - min);
                                float valueHeight = (float) value / rangeValue * bounds.getHeight();
                                lower = valueHeight - (float) lowValue / rangeValue * bounds.getHeight();
                                upper = (float) highValue / rangeValue * bounds.getHeight() - valueHeight;
                            }
                        } else {
                            lower = 0.0F;
                            upper = 0.0F;
                        }
                        if (errorBars != null) {
                            errorBars.applyOffsets(point, lower, upper);
                        }
                    }
                }
            }
            ListUtil.addItem(layerPoints, (Object) points);
            ListUtil.addItem(layerIndexes, (Object) indexes);
        }
        emitStackedMarkers(canvas, drawn, layerPoints, layerIndexes, baseY, dropLines, dropLine, labels, categoryAxis, bounds);
        return labels;
    }

    /**
     * Key-positioned percent variant for type-2 series: x comes from category keys as in
     * layoutOffsetLines, heights are shares of the absolute sum as in layoutSplitLines. Drop-line
     * settings come from the first type-2 series; with none, an empty list is returned.
     */
    private static ArrayList layoutOffsetLinesAlt(Canvas canvas, ChartModel model, RenderOptions options, Bounds bounds, float baseY, int repeat) {
        ArrayList labels = new ArrayList<>();
        CellList2 cells = model.getBorderBar();
        cells.getCount();
        RenderOptions firstStacked = model.getBorderBar().getFirstByType(repeat, 2);
        if (firstStacked == null) {
            return labels;
        }
        ChartAxis valueAxis;
        ArrayList keys;
        ChartAxis categoryAxis;
        if (repeat == 1) {
            categoryAxis = model.getFooterHeader();
            valueAxis = model.getSideBar();
            keys = model.getBorderBar().getCategories();
        } else {
            categoryAxis = model.getFooterBar();
            valueAxis = model.getFootnoteBar();
            keys = model.getBorderBar().getSeriesList();
        }
        ArrayList categories = Margins.expandList(keys, model.isEnabled());
        float baseline = !valueAxis.isInverted()
                ? bounds.getTop() + (float) valueAxis.getRangeMin() / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * bounds.getHeight()
                : bounds.getRight() - (float) valueAxis.getRangeMin() / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * bounds.getHeight();
        valueAxis.getSpacing();
        valueAxis.getRangeMin();
        boolean dropLines = firstStacked.isEnabled();
        LeaderLine dropLine = firstStacked.getRightPanel();
        int size = categories.size();
        int unit = categoryAxis.getBaseTimeUnit();
        int first = (int) categoryAxis.getSpacing();
        int last = (int) categoryAxis.getRangeMin();
        float divisions;
        if (!categoryAxis.isEnabled() && !model.isClipFlag()) {
            divisions = AxisRenderer.diffUnits(unit, last, first, model.isEnabled());
            if (divisions == 0.0F) {
                divisions = 1.0F;
            }
            if (categoryAxis.halfStep) {
                divisions += 0.5F;
            }
        } else {
            divisions = AxisRenderer.diffUnits(unit, last, first, model.isEnabled()) + 1;
        }
        double step = (double) bounds.getWidth() / divisions;
        ArrayList layerPoints = new ArrayList<>();
        ArrayList layerIndexes = new ArrayList<>();
        // Type-2 series in this axis group form the stack; drawn holds the series just before
        // options, when present, then options.
        List stacked = cells.getByType(repeat, new int[]{2});
        ArrayList drawn = new ArrayList<>();
        int position = cells.indexOfByType(options, repeat, new int[]{2});
        RenderOptions previous = position > 0 ? cells.getAtIndex(position - 1, repeat, new int[]{2}) : null;
        if (previous != null) {
            ListUtil.addItem(drawn, previous);
        }
        ListUtil.addItem(drawn, options);
        for (int l = 0; l < drawn.size(); l++) {
            RenderOptions layer = (RenderOptions) drawn.get(l);
            int layerPosition = cells.indexOfByType(layer, repeat, new int[]{2});
            int parentIndex = layer.getParentIndex();
            ArrayList points = new ArrayList<>();
            ArrayList indexes = new ArrayList<>();
            for (int c = 0; c < size; c++) {
                CellGraphics cell = cells.getEntry(parentIndex).getItems().getCell(c);
                int period = AxisRenderer.startOfPeriod(unit, NumberParser2.parseIndex(BuilderStrings.toText(categories.get(c))), model.isEnabled());
                float offset = (float) (AxisRenderer.diffUnits(unit, period, first, model.isEnabled()) * step);
                AxisRenderer.diffUnits(unit, AxisRenderer.resolveUnit(categoryAxis.getBaseTimeUnit(), categoryAxis.getMajorTimeUnit(),
                        (int) categoryAxis.getMajorUnit(), period, model.isEnabled()), period, model.isEnabled());
                if (categoryAxis.isEnabled() || model.isClipFlag()) {
                    offset += (float) (step / 2.0);
                }
                float x;
                if (categoryAxis.isInverted()) {
                    x = bounds.getLeft() + bounds.getWidth() - offset;
                } else {
                    x = bounds.getLeft() + offset;
                }
                // Null cells reuse the nearest lower layer's point or baseY, keeping outlines
                // continuous.
                if (cell == null) {
                    Point point = new Point(x, baseY);
                    for (int k = l; k > 0; k--) {
                        int below = k - 1;
                        if (((ArrayList) layerPoints.get(below)).get(c) != null) {
                            point = (Point) ((ArrayList) layerPoints.get(below)).get(c);
                            break;
                        }
                    }
                    if (l == 0) {
                        point = new Point(x, baseY);
                    }
                    ScaleCalc.record(point, points, indexes, c);
                } else {
                    double value = cell.getNumericValue();
                    double total = value;
                    for (int k = 0; k < layerPosition; k++) {
                        CellGraphics below = ((RenderOptions) stacked.get(k)).getItems().getCell(c);
                        if (below != null) {
                            total += below.getNumericValue();
                        }
                    }
                    // sum covers every type-2 series at c and is the percent divisor; a zero sum
                    // leaves height 0.
                    double sum = 0.0;
                    for (int k = 0; k < stacked.size(); k++) {
                        CellGraphics other = ((RenderOptions) stacked.get(k)).getItems().getCell(c);
                        if (other != null) {
                            sum += Math.abs(other.getNumericValue());
                        }
                    }
                    float height;
                    if (sum != 0.0) {
                        height = (float) Math.abs(total) / (float) sum / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * bounds.getHeight();
                    } else {
                        height = 0.0F;
                    }
                    float y = (!valueAxis.isInverted() ? !(total <= 0.0) : total <= 0.0) ? baseline - height : baseline + height;
                    Point point = new Point(x, y);
                    ScaleCalc.record(point, points, indexes, c);
                    if (layer.equals(options)) {
                        ErrorBarSpec errorBars = options.getDefaultSelector();
                        float lower;
                        float upper;
                        // Error amounts are divided by sum like the heights before being scaled to
                        // pixels. Example: low 3 with sum 30, span 1 and height 200 gives 20
                        // pixels.
                        if (errorBars != null && (errorBars.getKind() != 2 && !cell.isNotAvailable())) {
                            double[] low = {0.0};
                            double[] high = {0.0};
                            ChartLayout2.computeErrorBounds(valueAxis, errorBars, value, c, options.getItems(), size, low, high);
                            double lowValue = low[0];
                            double highShare = high[0] / sum;
                            lower = (float) (lowValue / sum) / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * bounds.getHeight();
                            upper = (float) highShare / (float) (valueAxis.getRangeMin() - valueAxis.getSpacing()) * bounds.getHeight();
                        } else {
                            upper = 0.0F;
                            lower = 0.0F;
                        }
                        if (errorBars != null) {
                            errorBars.applyOffsets(point, lower, upper);
                        }
                    }
                }
            }
            ListUtil.addItem(layerPoints, (Object) points);
            ListUtil.addItem(layerIndexes, (Object) indexes);
        }
        // emitStackedMarkers draws only the last layer in drawn, which is options.
        emitStackedMarkers(canvas, drawn, layerPoints, layerIndexes, baseY, dropLines, dropLine, labels, categoryAxis, bounds);
        return labels;
    }
}
