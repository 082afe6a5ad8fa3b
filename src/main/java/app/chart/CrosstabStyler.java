/*
 * Computes a style for every cell of a pivot table's output grid and writes the styles onto
 * worksheet cells. prepare walks the row and column item trees into two label maps keyed by
 * offset, marking subtitles, subtotals, grand totals and blanks. applySubtotals then builds a grid
 * of style-pool indexes and runs either the caption's style-set slots or one preset routine chosen
 * by report format. Each pass copies a pooled element, merges a style into it with an edge mask
 * and a code, and re-interns it; neighbouring edges are settled at the end. writeCells copies the
 * result to the cells, while bindPivotItems and renderAll map pivot areas to cells for conditional
 * and per-area formats.
 */
package app.chart;

import app.chart.common.util.CollectionUtils;
import c.b.a.ac.util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import app.chart.common.util.NumberParser2;
import app.chart.common.util.collections.ListUtil;
import java.lang.reflect.Array;

/**
 * Holds all working state for one styling run. The entry points rely on call order: prepare fills
 * the label maps that the styling passes read, and applySubtotals creates the index grids before
 * writeCells copies them out. Every styling helper reads the grid bounds from sheet and writes
 * both sheet.rowLabels and cellIds, so a helper must not run before allocateStyleArrays has sized
 * those arrays for the current bounds.
 */
class CrosstabStyler {
    /**
     * Pivot table being styled, taken from axisInfo by loadSource. allocateStyleArrays replaces
     * its rowLabels grid and columnLabels block, and every pass then rewrites the pool indexes
     * held there.
     */
    private PivotTable sheet;
    /**
     * Worksheet range holding the table; cells are fetched, merged and restyled through it, and
     * its mergedAreas list is searched and trimmed.
     */
    private Worksheet context;
    /**
     * Source of the style settings handed to LayoutLookup.findTotalStyle and of the conditional
     * formats that bindPivotItems fills with cell ranges.
     */
    private Sheet calcState;
    /**
     * Root of the row item tree that addRowLabels walks to label output rows.
     */
    private Section renderer;
    /**
     * Root of the column item tree that buildColumnLabels walks to label output columns.
     */
    private Section colHeader;

    /**
     * Row-axis items indexed by position. collectVisibleIndices, findSpanEnd, filterCellsByLevel
     * and filterRefIndexes read their kind, level, depth, path and data index.
     */
    private ArrayList cellEdits;
    /**
     * Column-axis items, read in the same way as cellEdits whenever an axis argument of 2 is
     * given.
     */
    private ArrayList colRules;
    /**
     * Workbook that every new TableStyleElement and every LayoutLookup or PivotStylePresets call
     * receives; set by loadSource.
     */
    private Workbook4 formatter = null;

    /**
     * Copied from axisInfo.emptyLayout; while true renderAll applies no per-area formats and
     * merges nothing.
     */
    boolean dirty;

    /**
     * Set by allocateStyleArrays when there is at least one page field. Every pass over the page
     * block held in sheet.columnLabels and cellHeights checks it first, because those arrays exist
     * only when it is true.
     */
    private boolean frozen = false;
    /**
     * Grid height from inclusive bounds, computed by allocateStyleArrays; loops over data rows
     * stop before it.
     */
    private int rowCount = 0;
    /**
     * Grid width from inclusive bounds, computed by allocateStyleArrays; index columnCount - 1 is
     * the rightmost grid column used by the edge and total passes.
     */
    private int columnCount = 0;
    /**
     * Per-cell state returned and consumed by ConditionalStyles.mergeOverrides.
     */
    private int[][] cellIds = null;
    /**
     * Plays the role of cellIds for the page block: offset rows by two columns, starting at -1 and
     * holding the latest mergeOverrides result per cell.
     */
    private int[][] cellHeights = null;
    /**
     * Cursor used only while addRowLabels runs: the next row offset, counted from the first data
     * row, that will receive a label. prepare resets it to 0 before each walk.
     */
    private int firstRow = 0;
    /**
     * Cursor used only while buildColumnLabels runs: the next column offset, counted from the
     * first data column, to label. prepare resets it.
     */
    private int columnOffset = 0;
    /**
     * Keyed by output row from 0. Values include "rowsubtitle1+2", "rowsubtotal2", "grandtotalrow"
     * and "blank".
     * sheet.rowLabels is a different structure: a grid of style-pool indexes per cell, not this
     * label map.
     */
    private HashMap rowLabels = new HashMap<>(); // row offset from the first data row -> row label
    /**
     * Row offsets of subtitle rows written for total children in addRowLabels. applyRowSubtitles2
     * restricts single-level labels found here to column 0 instead of the whole row-header width.
     */
    private ArrayList annotations = new ArrayList<>();
    /**
     * Label of each column (columnsubtotal, columnsubtitle, grandtotalcolumn, ...), keyed by the column's offset.
     */
    private HashMap columnLabels = new HashMap<>();
    // axis holding the data fields: 1 = rows, 2 = columns
    private int layoutMode = 0;
    /**
     * Position of the data pseudo-field on its axis. It stands in for a cache position wherever a
     * reference names field -2 or 254, since that field has no cache entry.
     */
    private int defaultLevel = 0;
    /**
     * Number of row fields. Values of 1 or less switch off most row-band passes, and a subtitle
     * level equal to it marks an innermost (leaf) row.
     */
    private int leftCount = 0;
    /**
     * Number of column fields. Header row n carries the labels of column level n, so tests such as
     * colLevel >= 3 guard access to header rows 2 and beyond.
     */
    private int colLevel = 0;
    /**
     * Number of data fields. It is the width of grand total and subtotal blocks when data fields
     * sit on an axis, and the repeat period of the data-column attributes.
     */
    private int extent = 0;
    /**
     * Number of page fields, which is also the number of rows in the page block. That block sits
     * offset rows above sheet.firstRow - 1, two columns wide.
     */
    private int offset = 0;
    /**
     * Layout description supplying every source that loadSource copies, and the rowKeys and
     * columnKeys tables read by the three-argument mapIndex.
     */
    private PivotLayout axisInfo;
    private PivotLayout dataReader;
    boolean active;
    private int startRow = 0;
    private int startColumn = 0;
    private int[][] cellMap = null;
    private int mode = 0;
    private int dataFieldPosition = 0;
    private int rowAxisOffset = 0;

    /**
     * Merge code used for the full-row highlights, the level-2 column shading and the row-subtitle
     * label cells.
     * Code passed to mergeOverrides where no total style supplies its own.
     * This is used as the merge priority for the total and subtitle cells. It is static and not
     * final, so a change applies to every instance.
     */
    static int DEFAULT_AGGREGATE_CODE = 50;
    private CodingUnit primaryArea;
    private CodingUnit secondaryArea;
    private ArrayList pendingEdits;

    /**
     * Only stores the layout and copies its sources. Labels are built later by prepare and style
     * arrays by applySubtotals.
     */
    CrosstabStyler(PivotLayout axisInfo) {
        this.axisInfo = axisInfo;
        loadSource();
    }

    /**
     * Preset for report format 10. It merges the page-block key columns, the header band, the
     * top-right cell, the row-field bands and subtitle boxes, and finally the grand total rows.
     * Outer borders are not drawn in this preset.
     */
    private void applyBasicStyles() {
        TableStyleElement editStyle = LayoutLookup.basicKeyStyle(formatter);
        applyFirstKeyStyle(editStyle);
        applySecondKeyStyle(editStyle);
        TableStyleElement baseStyle = LayoutLookup.basicGridStyle(formatter);
        styleWholeGrid(baseStyle);
        TableStyleElement totalStyle = LayoutLookup.basicTotalStyle(formatter);
        applyColumnTotal(totalStyle);
        TableStyleElement sumStyle = LayoutLookup.basicSubtotalHeaderStyle(formatter);
        TableStyleElement cntStyle = LayoutLookup.basicSubtotalLabelStyle(formatter);
        TableStyleElement subtotal_style_1 = LayoutLookup.basicSubtotalValueStyle(formatter);
        TableStyleElement subtotal_style_2 = LayoutLookup.basicSubtotalLeadStyle(formatter);
        TableStyleElement subtotal_style_3 = LayoutLookup.basicSubtotalTailStyle(formatter);
        TableStyleElement subtotal_style_4 = LayoutLookup.basicSubtotalFooterStyle(formatter);
        // Parameter order of applySubtotalGrid is style, g4, g5, style2, g6, g7, style3, g8, g9,
        // style7, style1. Here the header and label boxes pick from sumStyle, cntStyle and
        // subtotal_style_2, and bands pick from sumStyle, subtotal_style_1 and subtotal_style_3.
        // g5, g7 and g9 are null, so non-leaf subtitle rows get nothing on the last column, and
        // leaf rows box only the label cell.
        applySubtotalGrid(sumStyle, sumStyle, null, cntStyle, subtotal_style_1,
                null, subtotal_style_2, subtotal_style_3, null, subtotal_style_4, null);
        TableStyleElement columnStyle = LayoutLookup.basicClosingStyle(formatter);
        applyColumnTotals(columnStyle);
    }

    /**
     * Preset for report format 11. It adds outer borders first and fills ten of the eleven
     * applySubtotalGrid slots. g4 is null, so depth-0 fields draw no band across their last
     * subtitle row, and detailStyle3 serves as both style3 and g8.
     */
    private void applyRowGroupStyles() {
        TableStyleElement headerStyle = LayoutLookup.rowGroupOuterStyle(formatter);
        applyOuterBorders(headerStyle);
        TableStyleElement keyStyle1 = LayoutLookup.rowGroupKeyStyle(formatter);
        applyFirstKeyStyle(keyStyle1);
        applySecondKeyStyle(keyStyle1);
        TableStyleElement firstStyle = LayoutLookup.rowGroupGridStyle(formatter);
        styleWholeGrid(firstStyle);
        TableStyleElement secondStyle = LayoutLookup.rowGroupTotalStyle(formatter);
        applyColumnTotal(secondStyle);
        TableStyleElement totalStyle1 = LayoutLookup.rowGroupSubtotalHeaderStyle(formatter);
        TableStyleElement totalStyle2 = LayoutLookup.rowGroupSubtotalLabelStyle(formatter);
        TableStyleElement totalStyle3 = LayoutLookup.rowGroupSubtotalValueStyle(formatter);
        TableStyleElement detailStyle1 = LayoutLookup.rowGroupSubtotalLeadStyle(formatter);
        TableStyleElement detailStyle2 = LayoutLookup.rowGroupSubtotalMiddleStyle(formatter);
        TableStyleElement detailStyle3 = LayoutLookup.rowGroupSubtotalTailStyle(formatter);
        applySubtotalGrid(totalStyle1, null, totalStyle2, totalStyle3, detailStyle1, detailStyle2, detailStyle3, detailStyle3,
                LayoutLookup.rowGroupSubtotalFooterStyle(formatter), LayoutLookup.rowGroupSubtotalSummaryStyle(formatter),
                LayoutLookup.rowGroupSubtotalEndStyle(formatter));
        TableStyleElement trailingStyle = LayoutLookup.rowGroupClosingStyle(formatter);
        applyColumnTotals(trailingStyle);
    }

    /**
     * Preset for report format 12. Besides the shared region passes it styles the first header row
     * of every data column, blank rows, row subtitles and both kinds of row subtotal. Bottom edges
     * under inner groups are added only when no row field is hidden, and that same test selects
     * the variant LayoutLookup returns for the two row-subtotal styles.
     */
    private void applyColumnGroupStyles() {
        TableStyleElement topStyle = LayoutLookup.columnGroupOuterStyle(formatter);
        applyOuterBorders(topStyle);
        TableStyleElement keyStyle = LayoutLookup.columnGroupKeyStyle(formatter);
        applyFirstKeyStyle(keyStyle);
        TableStyleElement headerStyle = LayoutLookup.columnGroupFirstRowStyle(formatter);
        styleFirstRow(headerStyle);
        TableStyleElement bodyStyle = LayoutLookup.columnGroupGridStyle(formatter);
        styleWholeGrid(bodyStyle);
        TableStyleElement leadingStyle = LayoutLookup.columnGroupLeftEdgeStyle(formatter);
        applyLeftEdgeStyle(leadingStyle);
        TableStyleElement pageStyle = LayoutLookup.sharedInnerGridStyle(formatter);
        applyInnerGridStyle(pageStyle);
        TableStyleElement trailingStyle = LayoutLookup.columnGroupRightGridStyle(formatter);
        applyRightGridStyle(trailingStyle);
        TableStyleElement totalStyle = LayoutLookup.columnGroupSubtotalStyle(formatter);
        // The same element goes into all three depths, so pickTotal only varies the merge code: 15
        // for columnsubtotal1, 16 for level 2 and other even levels, and 17 for level 3 and other
        // odd levels.
        applyColumnSubtotals(totalStyle, totalStyle, totalStyle);
        TableStyleElement base_colors = LayoutLookup.columnGroupHeaderStyle(formatter);
        int startCol = sheet.bodyColumn - sheet.firstColumn;
        // Row 1 is the first column-field header row when column fields exist. With none, the loop
        // falls back to row 0.
        int row1 = colLevel > 0 ? 1 : 0;
        for (int col_index = startCol; col_index < columnCount; col_index++) {
            BorderFlags local_ctx = new BorderFlags();
            // cellAt hands back a detached copy, so the merge edits the copy and the pooled
            // element stays untouched until the re-interned index replaces the slot.
            TableStyleElement key = cellAt(sheet.rowLabels[row1][col_index]);
            // Each merge writes its result to cellIds and then points the sheet entry at key's
            // position in the interner. Every merge in this class does both steps as a pair.
            cellIds[row1][col_index] = ConditionalStyles.mergeOverrides(key, base_colors, local_ctx, 22, cellIds[row1][col_index]);
            sheet.rowLabels[row1][col_index] = sheet.interner.internItem(key);
        }
        TableStyleElement segmentStyle = LayoutLookup.columnGroupBandLeadStyle(formatter);
        TableStyleElement positionStyle = LayoutLookup.columnGroupBandStyle(formatter);
        // Bands each column subtotal down through the header rows starting at its level, then
        // bands every header row across the data columns, split at subtotal columns of that depth
        // or less.
        applyColumnSubtotals2(segmentStyle, positionStyle, positionStyle);
        TableStyleElement spacerStyle = LayoutLookup.columnGroupSpacerStyle(formatter);
        applyBlankRows(spacerStyle);
        TableStyleElement labelStyle = LayoutLookup.columnGroupRowSubtitleStyle(formatter);
        applyRowSubtitles2(labelStyle);
        // True only when no row field reports hidden; an empty list also counts as all visible.
        boolean grouped_stub = allVisible(sheet.getRowFields());
        TableStyleElement subtotalStyle = LayoutLookup.columnGroupRowSubtotalStyle(formatter, grouped_stub);
        TableStyleElement detail_style = LayoutLookup.columnGroupRowSubtotalMiddleStyle(formatter, grouped_stub);
        // First and third depths share subtotalStyle and the second takes detail_style.
        // pickColumnTotal later chooses among them by the field's 0-based depth, so depths 0, 2, 4
        // and so on get subtotalStyle.
        styleRowSubtotals(subtotalStyle, detail_style, subtotalStyle);
        applyRowSubtotals(LayoutLookup.columnGroupRowTotalLeadStyle(formatter), LayoutLookup.columnGroupRowTotalStyle(formatter),
                LayoutLookup.columnGroupRowTotalTailStyle(formatter));
        if (grouped_stub) {
            TableStyleElement panelStyle = LayoutLookup.sharedSubtitleRowStyle(formatter);
            applySubtitleRows(panelStyle);
        }
        TableStyleElement indexStyle = LayoutLookup.sharedColumnSubtitleStyle(formatter);
        fillColumnSubtitles(indexStyle);
        TableStyleElement align_style = LayoutLookup.columnGroupCellStyle(formatter);
        applyGridCells(align_style);
        TableStyleElement wrap_style = LayoutLookup.columnGroupTrailingRowStyle(formatter);
        applyRowTotals(wrap_style);
        TableStyleElement context_style = LayoutLookup.columnGroupClosingStyle(formatter);
        applyColumnTotals(context_style);
    }

    /**
     * Preset for report format 13. It runs the same shared passes as format 12 but draws no blank
     * rows, and it styles row subtitles and grid cells before the subtitle-row edges rather than
     * after.
     */
    private void applyTotalRowStyles() {
        TableStyleElement topStyle = LayoutLookup.summaryOuterStyle(formatter);
        applyOuterBorders(topStyle);
        TableStyleElement leadingStyle = LayoutLookup.summaryLeftEdgeStyle(formatter);
        applyLeftEdgeStyle(leadingStyle);
        TableStyleElement pageStyle = LayoutLookup.summaryInnerGridStyle(formatter);
        applyInnerGridStyle(pageStyle);
        TableStyleElement headerStyle = LayoutLookup.summaryFirstRowStyle(formatter);
        styleFirstRow(headerStyle);
        TableStyleElement bodyStyle = LayoutLookup.summaryGridStyle(formatter);
        styleWholeGrid(bodyStyle);
        TableStyleElement trailingStyle = LayoutLookup.summaryRightGridStyle(formatter);
        applyRightGridStyle(trailingStyle);
        TableStyleElement totalStyle = LayoutLookup.summarySubtotalStyle(formatter);
        applyColumnSubtotals(totalStyle, totalStyle, totalStyle);
        TableStyleElement base_colors = LayoutLookup.summaryHeaderStyle(formatter);
        int startCol = sheet.bodyColumn - sheet.firstColumn;
        int row1 = colLevel > 0 ? 1 : 0;
        for (int col_index = startCol; col_index < columnCount; col_index++) {
            BorderFlags local_ctx = new BorderFlags();
            TableStyleElement key = cellAt(sheet.rowLabels[row1][col_index]);
            cellIds[row1][col_index] = ConditionalStyles.mergeOverrides(key, base_colors, local_ctx, 22, cellIds[row1][col_index]);
            sheet.rowLabels[row1][col_index] = sheet.interner.internItem(key);
        }
        TableStyleElement segmentStyle = LayoutLookup.summaryBandLeadStyle(formatter);
        TableStyleElement positionStyle = LayoutLookup.summaryBandStyle(formatter);
        applyColumnSubtotals2(segmentStyle, positionStyle, positionStyle);
        boolean grouped_stub = allVisible(sheet.getRowFields());
        TableStyleElement subtotalStyle = LayoutLookup.summaryRowSubtotalStyle(formatter, grouped_stub);
        TableStyleElement detail_style = LayoutLookup.summaryRowSubtotalMiddleStyle(formatter, grouped_stub);
        styleRowSubtotals(subtotalStyle, detail_style, subtotalStyle);
        TableStyleElement labelStyle = LayoutLookup.summaryRowSubtitleStyle(formatter);
        applyRowSubtitles2(labelStyle);
        TableStyleElement align_style = LayoutLookup.summaryCellStyle(formatter);
        applyGridCells(align_style);
        if (grouped_stub) {
            TableStyleElement panelStyle = LayoutLookup.sharedSubtitleRowStyle(formatter);
            applySubtitleRows(panelStyle);
        }
        TableStyleElement indexStyle = LayoutLookup.sharedColumnSubtitleStyle(formatter);
        fillColumnSubtitles(indexStyle);
        TableStyleElement leading_style = LayoutLookup.summaryRowTotalLeadStyle(formatter);
        TableStyleElement middle_style = LayoutLookup.summaryRowTotalStyle(formatter);
        TableStyleElement trailing_style = LayoutLookup.summaryRowTotalTailStyle(formatter);
        applyRowSubtotals(leading_style, middle_style, trailing_style);
        TableStyleElement context_style = LayoutLookup.summaryClosingStyle(formatter);
        applyColumnTotals(context_style);
    }

    /**
     * Preset for report format 14. After the shared region passes it shades alternate level-1
     * column groups and highlights the rows that open level-1 row groups. It also draws bottom
     * edges on leaf rows, shades level-2 column groups when there are three or more column fields,
     * and boxes selected label cells when there are three or more row fields.
     */
    private void applyNestedSubtitleStyles() {
        TableStyleElement topStyle = LayoutLookup.nestedOuterStyle(formatter);
        applyOuterBorders(topStyle);
        TableStyleElement keyStyle1 = LayoutLookup.nestedKeyStyle(formatter);
        applyFirstKeyStyle(keyStyle1);
        TableStyleElement leadingStyle = LayoutLookup.nestedInnerGridStyle(formatter);
        applyInnerGridStyle(leadingStyle);
        TableStyleElement trailingStyle = LayoutLookup.nestedRightGridStyle(formatter);
        applyRightGridStyle(trailingStyle);
        TableStyleElement bodyStyle = LayoutLookup.nestedGridStyle(formatter);
        styleWholeGrid(bodyStyle);
        TableStyleElement headerStyle = LayoutLookup.nestedFirstRowStyle(formatter);
        styleFirstRow(headerStyle);
        TableStyleElement totalStyle = LayoutLookup.nestedBandStyle(formatter);
        applyColumnSubtotals2(totalStyle, totalStyle, totalStyle);
        TableStyleElement labelStyle = LayoutLookup.nestedRowSubtitleStyle(formatter);
        applyRowSubtitles2(labelStyle);
        TableStyleElement subtotalStyle = LayoutLookup.nestedRowTotalLeadStyle(formatter);
        TableStyleElement detailStyle1 = LayoutLookup.nestedRowTotalStyle(formatter);
        applyRowSubtotals(subtotalStyle, detailStyle1, detailStyle1);
        TableStyleElement footerStyle = LayoutLookup.nestedColumnSubtitleHeaderStyle(formatter);
        styleColumnSubtitles(footerStyle);
        TableStyleElement pivotStyle1 = LayoutLookup.sharedColumnBodyStyle(formatter);
        styleColumnBody(pivotStyle1);
        TableStyleElement rulesStyle = LayoutLookup.sharedColumnBodyStyle(formatter);
        applyRowSubtitles(rulesStyle);
        TableStyleElement leading_style = LayoutLookup.nestedClosingStyle(formatter);
        applyColumnTotals(leading_style);
        TableStyleElement align_style = LayoutLookup.nestedCellStyle(formatter);
        applyGridCells(align_style);
        TableStyleElement summaryStyle = LayoutLookup.nestedGrandTotalStyle(formatter);
        applyColumnGrandTotals(summaryStyle, false);
        int firstCol = sheet.bodyRow;
        int columnSpan = sheet.firstRow;
        if (colLevel >= 2) {
            int startCol = sheet.bodyColumn - sheet.firstColumn;
            // Level-1 column groups are shaded alternately, starting with the first one.
            boolean inside_header = true;
            // inside_header flips at each level-1 subtitle column. While true, the group is styled
            // and col_index jumps to the boundary found by the scan; the for loop's own increment
            // then moves one column past that boundary before the next label is read.
            for (int col_index = startCol; col_index < columnCount; col_index++) {
                String key = (String) columnLabels.get(col_index - startCol);
                if ((key != null) && key.startsWith("columnsubtitle")) {
                    String[] parts = StringUtils.split(key.substring(14), '+');
                    int[] indexes = parseIndexes(parts);
                    if (indexes[0] == 1) {
                        if (inside_header) {
                            int next_col = col_index + 1;
                            // Scans right for the next level-1 boundary: a columnsubtotal1 label
                            // or another subtitle whose first listed level is 1. Columns without
                            // labels are passed over.
                            while ((next_col < columnCount)) {
                                String later = (String) columnLabels.get(next_col - startCol);
                                if ((later != null) && ("columnsubtotal1".equals(later)
                                        || (later.startsWith("columnsubtitle")
                                                && (parseIndexes(StringUtils.split(later.substring(14), '+')))[0] == 1))) {
                                    break;
                                }
                                next_col++;
                            }
                            // With no boundary the scan runs off the end. next_col is then set to
                            // columnCount - 1, and since the styling loop stops before next_col,
                            // the last grid column is not styled by this group.
                            if (next_col == columnCount) {
                                next_col = columnCount - 1;
                            }
                            TableStyleElement align_style_2 = LayoutLookup.nestedLevel1HeaderStyle(formatter);
                            TableStyleElement sep_style_config = LayoutLookup.nestedLevel1SubtitleStyle(formatter);
                            TableStyleElement val_style_config = LayoutLookup.nestedLevel1ValueStyle(formatter);
                            // Each column of the group gets the level-1 header style on header row
                            // 1 and a body style on its data rows. Columns labelled as subtitles
                            // take the subtitle variant, the rest the value variant, and one
                            // local_ctx serves every merge of a column.
                            for (int c = col_index; c < next_col; c++) {
                                BorderFlags local_ctx = new BorderFlags();
                                TableStyleElement key2 = cellAt(sheet.rowLabels[1][c]);
                                cellIds[1][c] = ConditionalStyles.mergeOverrides(key2, align_style_2, local_ctx, 3, cellIds[1][c]);
                                sheet.rowLabels[1][c] = sheet.interner.internItem(key2);
                                int first_row = sheet.bodyRow - sheet.firstRow;
                                int row_index = first_row;
                                TableStyleElement value_style_config;
                                String key3 = (String) columnLabels.get(c - startCol);
                                if ((key3 != null) && key3.startsWith("columnsubtitle")) {
                                    value_style_config = sep_style_config;
                                } else {
                                    value_style_config = val_style_config;
                                }
                                while (row_index < rowCount) {
                                    String key2b = (String) rowLabels.get(row_index - first_row);
                                    // Only rows mapped to blank are skipped; rows with any other
                                    // label, or no label at all, are merged.
                                    if ((key2b == null) || !"blank".equals(key2b)) {
                                        key2 = cellAt(sheet.rowLabels[row_index][c]);
                                        cellIds[row_index][c] = ConditionalStyles.mergeOverrides(key2, value_style_config, local_ctx,
                                                3, cellIds[row_index][c]);
                                        sheet.rowLabels[row_index][c] = sheet.interner.internItem(key2);
                                    }
                                    row_index++;
                                }
                            }
                            col_index = next_col;
                            inside_header = false;
                        } else {
                            inside_header = true;
                        }
                    }
                }
            }
        }
        // A subtitle label lists the levels that start on that row. Its first entry decides the
        // full-width highlight and its last entry decides the leaf-row edge, so a row labelled
        // rowsubtitle1+2 with two row fields gets both.
        int row_start = sheet.bodyRow - sheet.firstRow;
        for (int row_index = row_start; row_index < rowCount; row_index++) {
            String key = (String) rowLabels.get(row_index - row_start);
            if ((key != null) && key.startsWith("rowsubtitle")) {
                String[] parts = StringUtils.split(key.substring(11), '+');
                int[] indexes = parseIndexes(parts);
                // A row whose label begins with level 1 opens an outermost group. Every grid
                // column, row headers included, takes the highlight with its top flag set.
                if (indexes[0] == 1) {
                    BorderFlags local_ctx = null;
                    TableStyleElement align_style_3 = LayoutLookup.nestedRowSubtitleHighlightStyle(formatter);
                    for (int col_index = 0; col_index < columnCount; col_index++) {
                        local_ctx = new BorderFlags();
                        local_ctx.top = true;
                        TableStyleElement key2 = cellAt(sheet.rowLabels[row_index][col_index]);
                        cellIds[row_index][col_index] = ConditionalStyles.mergeOverrides(key2, align_style_3, local_ctx, DEFAULT_AGGREGATE_CODE,
                                cellIds[row_index][col_index]);
                        sheet.rowLabels[row_index][col_index] = sheet.interner.internItem(key2);
                    }
                }
                // A last level equal to leftCount marks a leaf row. Only the data columns take the
                // style, with a bottom flag and left/right flags from the cell's place in the data
                // span.
                if (indexes[indexes.length - 1] == leftCount) {
                    BorderFlags local_ctx = null;
                    TableStyleElement wrap_style_2 = LayoutLookup.nestedLastLevelRowStyle(formatter);
                    for (int col_index = sheet.bodyColumn - sheet.firstColumn; col_index < columnCount; col_index++) {
                        local_ctx = new BorderFlags();
                        setSpanFlags(local_ctx, col_index, sheet.bodyColumn - sheet.firstColumn, columnCount - 1);
                        local_ctx.bottom = true;
                        TableStyleElement key2 = cellAt(sheet.rowLabels[row_index][col_index]);
                        cellIds[row_index][col_index] = ConditionalStyles.mergeOverrides(key2, wrap_style_2, local_ctx, 0,
                                cellIds[row_index][col_index]);
                        sheet.rowLabels[row_index][col_index] = sheet.interner.internItem(key2);
                    }
                }
            }
        }
        // Requires three column fields, so that header row 2 exists below the level-1 row. A
        // column qualifies when its label lists level 2 in first or second place, as in
        // columnsubtitle2 or columnsubtitle1+2.
        if (colLevel >= 3) {
            int startCol = sheet.bodyColumn - sheet.firstColumn;
            for (int col_index = startCol; col_index < columnCount; col_index++) {
                String key = (String) columnLabels.get(col_index - startCol);
                if ((key != null) && key.startsWith("columnsubtitle")) {
                    String[] parts = StringUtils.split(key.substring(14), '+');
                    int[] indexes = parseIndexes(parts);
                    if ((indexes[0] == 2) || ((indexes.length >= 2) && (indexes[1] == 2))) {
                        // The level-2 group ends at the next columnsubtotal2 or at the next
                        // subtitle that again lists level 2 in one of its first two places.
                        int next_col = col_index + 1;
                        while ((next_col < columnCount)) {
                            String later = (String) columnLabels.get(next_col - startCol);
                            if (later != null) {
                                if ("columnsubtotal2".equals(later)) {
                                    break;
                                }
                                if (later.startsWith("columnsubtitle")) {
                                    int[] later_indexes = parseIndexes(StringUtils.split(later.substring(14), '+'));
                                    if ((later_indexes[0] == 2) || ((later_indexes.length >= 2) && (later_indexes[1] == 2))) {
                                        break;
                                    }
                                }
                            }
                            next_col++;
                        }
                        if (next_col == columnCount) {
                            next_col = columnCount - 1;
                        }
                        TableStyleElement align_style_4 = LayoutLookup.nestedLevel2ColumnStyle(formatter);
                        // Each group column takes the style on header row 2 and on every data row,
                        // blank rows included, with only the left flag set.
                        for (int c = col_index; c < next_col; c++) {
                            BorderFlags local_ctx = new BorderFlags();
                            local_ctx.left = true;
                            TableStyleElement key2 = cellAt(sheet.rowLabels[2][c]);
                            cellIds[2][c] = ConditionalStyles.mergeOverrides(key2, align_style_4, local_ctx, DEFAULT_AGGREGATE_CODE,
                                    cellIds[2][c]);
                            sheet.rowLabels[2][c] = sheet.interner.internItem(key2);
                            for (int row_index = row_start = sheet.bodyRow - sheet.firstRow; row_index < rowCount; row_index++) {
                                key2 = cellAt(sheet.rowLabels[row_index][c]);
                                cellIds[row_index][c] = ConditionalStyles.mergeOverrides(key2, align_style_4, local_ctx,
                                        DEFAULT_AGGREGATE_CODE, cellIds[row_index][c]);
                                sheet.rowLabels[row_index][c] = sheet.interner.internItem(key2);
                            }
                        }
                        // Same jump as in the level-1 loop: scanning resumes one column past the
                        // boundary.
                        col_index = next_col;
                    }
                }
            }
        }
        if (leftCount >= 3) {
            // Integer division: leftCount 3 or 4 gives one entry, 5 or 6 gives two.
            int half_count = (leftCount - 1) / 2;
            // Holds the odd levels 1, 3, 5, ... below leftCount.
            ArrayList evens = new ArrayList<>();
            int first_even = -1;
            for (int i = 0; i < half_count; i++) {
                CollectionUtils.instance.add(evens, Integer.valueOf(first_even += 2));
            }
            for (int row_index = row_start; row_index < rowCount; row_index++) {
                String key = (String) rowLabels.get(row_index - row_start);
                if ((key != null) && key.startsWith("rowsubtitle")) {
                    String[] parts = StringUtils.split(key.substring(11), '+');
                    int[] indexes = parseIndexes(parts);
                    // The level is used directly as a column index minus one, without
                    // countVisibleColumns. With leftCount 5 the list is [1, 3]. For
                    // rowsubtitle2+3, level 2 maps to column 1, which is listed, so that cell gets
                    // a left-flagged box; level 3 maps to column 2 and is skipped. Level 1 always
                    // qualifies through the column-0 test.
                    for (int i = 0; i < indexes.length; i++) {
                        boolean is_even = indexes[i] - 1 == 0;
                        if (evens.contains(indexes[i] - 1)) {
                            is_even = true;
                        }
                        if (is_even) {
                            TableStyleElement align_style_5 = LayoutLookup.nestedSubtitleCellStyle(formatter);
                            BorderFlags local_ctx = new BorderFlags();
                            local_ctx.left = true;
                            TableStyleElement key2 = cellAt(sheet.rowLabels[row_index][indexes[i] - 1]);
                            cellIds[row_index][indexes[i] - 1] = ConditionalStyles.mergeOverrides(key2, align_style_5, local_ctx,
                                    DEFAULT_AGGREGATE_CODE, cellIds[row_index][indexes[i] - 1]);
                            sheet.rowLabels[row_index][indexes[i] - 1] = sheet.interner.internItem(key2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Preset for report format 15. It styles blank rows only across the row-header columns. It
     * separates data columns with a vertical marker, shades alternate level-1 column groups
     * starting from the second group, and highlights rows that open level-1 row groups.
     */
    private void applyColumnSubtitleStyles() {
        TableStyleElement topStyle = LayoutLookup.columnSubtitleOuterStyle(formatter);
        applyOuterBorders(topStyle);
        TableStyleElement keyStyle = LayoutLookup.columnSubtitleKeyStyle(formatter);
        applyFirstKeyStyle(keyStyle);
        TableStyleElement pageStyle = LayoutLookup.sharedInnerGridStyle(formatter);
        applyInnerGridStyle(pageStyle);
        TableStyleElement trailingStyle = LayoutLookup.columnSubtitleRightGridStyle(formatter);
        applyRightGridStyle(trailingStyle);
        TableStyleElement bodyStyle = LayoutLookup.columnSubtitleGridStyle(formatter);
        styleWholeGrid(bodyStyle);
        TableStyleElement headerStyle = LayoutLookup.columnSubtitleFirstRowStyle(formatter);
        styleFirstRow(headerStyle);
        TableStyleElement totalStyle = LayoutLookup.columnSubtitleBandStyle(formatter);
        applyColumnSubtotals2(totalStyle, totalStyle, totalStyle);
        TableStyleElement staggerStyle = LayoutLookup.columnSubtitleRowSubtotalMiddleStyle(formatter);
        styleRowSubtotals(null, staggerStyle, null);
        TableStyleElement labelStyle = LayoutLookup.columnSubtitleRowSubtitleStyle(formatter);
        applyRowSubtitles2(labelStyle);
        TableStyleElement leadingStyle = LayoutLookup.columnSubtitleRowTotalLeadStyle(formatter);
        TableStyleElement pivotStyle = LayoutLookup.columnSubtitleRowTotalStyle(formatter);
        applyRowSubtotals(leadingStyle, pivotStyle, null);
        TableStyleElement resetStyle = LayoutLookup.columnSubtitleTrailingRowStyle(formatter);
        applyRowTotals(resetStyle);
        TableStyleElement wrap_style = LayoutLookup.columnSubtitleBlankRowFillStyle(formatter);
        styleBlankRows(wrap_style);
        TableStyleElement trailing_style = LayoutLookup.columnSubtitleClosingStyle(formatter);
        applyColumnTotals(trailing_style);
        TableStyleElement align_style = LayoutLookup.columnSubtitleCellStyle(formatter);
        applyGridCells(align_style);
        TableStyleElement summaryStyle = LayoutLookup.columnSubtitleGrandTotalStyle(formatter);
        applyColumnGrandTotals(summaryStyle, false);
        // firstCol holds sheet.bodyRow - sheet.firstRow, the first data row offset that rowLabels
        // keys are measured from.
        int firstCol = sheet.bodyRow - sheet.firstRow;
        if (colLevel >= 2) {
            int startCol = sheet.bodyColumn - sheet.firstColumn;
            boolean inside_header = false;
            TableStyleElement sep_style = LayoutLookup.columnSubtitleSeparatorStyle(formatter);
            // Every data column receives sep_style from the first data row down. The last argument
            // of applyToColumnRange is true for the level-1 subtitle columns the loop visits, so
            // those run through the grand total rows. The boundary column after a shaded group and
            // all other columns pass false and stop above the grand total rows.
            for (int col_index = startCol; col_index < columnCount; col_index++) {
                String key = (String) columnLabels.get(col_index - startCol);
                if ((key != null) && key.startsWith("columnsubtitle")) {
                    String[] parts = StringUtils.split(key.substring(14), '+');
                    int[] indexes = parseIndexes(parts);
                    if (indexes[0] == 1) {
                        if (inside_header) {
                            int next_col = col_index + 1;
                            while ((next_col < columnCount)) {
                                String later = (String) columnLabels.get(next_col - startCol);
                                if ((later != null) && ("columnsubtotal1".equals(later)
                                        || (later.startsWith("columnsubtitle")
                                                && (parseIndexes(StringUtils.split(later.substring(14), '+')))[0] == 1))) {
                                    break;
                                }
                                next_col++;
                            }
                            if (next_col == columnCount) {
                                next_col = columnCount - 1;
                            }
                            TableStyleElement align_style_2 = LayoutLookup.columnSubtitleLevel1HeaderStyle(formatter);
                            TableStyleElement val_style = LayoutLookup.columnSubtitleLevel1SubtitleStyle(formatter);
                            for (int c = col_index; c < next_col; c++) {
                                if (c == col_index) {
                                    applyToColumnRange(sep_style, firstCol, c, true);
                                } else {
                                    applyToColumnRange(sep_style, firstCol, c, false);
                                }
                                BorderFlags local_ctx = new BorderFlags();
                                TableStyleElement key2 = cellAt(sheet.rowLabels[1][c]);
                                cellIds[1][c] = ConditionalStyles.mergeOverrides(key2, align_style_2, local_ctx, 3, cellIds[1][c]);
                                sheet.rowLabels[1][c] = sheet.interner.internItem(key2);
                                String key3 = (String) columnLabels.get(c - startCol);
                                // Subtitle columns take val_style for their body cells and the
                                // other group columns reuse the level-1 header style.
                                TableStyleElement value_style_config = (key3 != null) && key3.startsWith("columnsubtitle") ? val_style : align_style_2;
                                int row_index = firstCol = sheet.bodyRow - sheet.firstRow;
                                while (row_index < rowCount) {
                                    String key2b = (String) rowLabels.get(row_index - firstCol);
                                    // Blank rows and level-1 row subtotal rows keep their existing
                                    // styling; every other data row of the group column is merged.
                                    if ((key2b == null) || !("blank".equals(key2b) || "rowsubtotal1".equals(key2b))) {
                                        key2 = cellAt(sheet.rowLabels[row_index][c]);
                                        cellIds[row_index][c] = ConditionalStyles.mergeOverrides(key2, value_style_config, local_ctx,
                                                3, cellIds[row_index][c]);
                                        sheet.rowLabels[row_index][c] = sheet.interner.internItem(key2);
                                    }
                                    row_index++;
                                }
                            }
                            applyToColumnRange(sep_style, firstCol, next_col, false);
                            col_index = next_col;
                            inside_header = false;
                        } else {
                            applyToColumnRange(sep_style, firstCol, col_index, true);
                            inside_header = true;
                        }
                    } else {
                        applyToColumnRange(sep_style, firstCol, col_index, false);
                    }
                } else {
                    applyToColumnRange(sep_style, firstCol, col_index, false);
                }
            }
        }
        // Same level-1 row highlight as format 14: every column of a row that opens an outermost
        // row group, with the top flag set.
        int sep_index = firstCol;
        while (sep_index < rowCount) {
            String key = (String) rowLabels.get(sep_index - firstCol);
            if ((key != null) && key.startsWith("rowsubtitle")) {
                String[] parts = StringUtils.split(key.substring(11), '+');
                int[] indexes = parseIndexes(parts);
                if (indexes[0] == 1) {
                    BorderFlags local_ctx = null;
                    TableStyleElement align_style_3 = LayoutLookup.columnSubtitleRowHighlightStyle(formatter);
                    for (int col_index = 0; col_index < columnCount; col_index++) {
                        local_ctx = new BorderFlags();
                        local_ctx.top = true;
                        TableStyleElement key2 = cellAt(sheet.rowLabels[sep_index][col_index]);
                        cellIds[sep_index][col_index] = ConditionalStyles.mergeOverrides(key2, align_style_3, local_ctx, DEFAULT_AGGREGATE_CODE,
                                cellIds[sep_index][col_index]);
                        sheet.rowLabels[sep_index][col_index] = sheet.interner.internItem(key2);
                    }
                }
            }
            sep_index++;
        }
    }

    /**
     * Preset for report format 16. It has no outer-border or inner-grid pass. It styles header
     * cells only at level-1 group starts, subtotal-1 columns and grand total columns, underlines
     * the last header row when there are several row fields, and marks group starts with numbered
     * range-style variants.
     */
    private void applyGrandTotalRowStyles() {
        TableStyleElement keyStyle1 = LayoutLookup.grandTotalKeyStyle(formatter);
        applyFirstKeyStyle(keyStyle1);
        TableStyleElement keyStyle2 = LayoutLookup.grandTotalSecondKeyStyle(formatter);
        applySecondKeyStyle(keyStyle2);
        TableStyleElement trailingStyle = LayoutLookup.grandTotalRightGridStyle(formatter);
        applyRightGridStyle(trailingStyle);
        TableStyleElement bodyStyle = LayoutLookup.grandTotalGridStyle(formatter);
        styleWholeGrid(bodyStyle);
        TableStyleElement headerStyle = LayoutLookup.grandTotalFirstRowStyle(formatter);
        styleFirstRow(headerStyle);
        TableStyleElement totalStyle = LayoutLookup.grandTotalSubtotalStyle(formatter);
        applyColumnSubtotals(totalStyle, totalStyle, totalStyle);
        TableStyleElement base_colors = LayoutLookup.grandTotalHeaderStyle(formatter);
        int startCol = sheet.bodyColumn - sheet.firstColumn;
        int row1 = colLevel > 0 ? 1 : 0;
        for (int col_index = startCol; col_index < columnCount; col_index++) {
            String key = (String) columnLabels.get(col_index - startCol);
            // Subtitle labels are matched on their first listed level; any other label must be
            // exactly columnsubtotal1 or grandtotalcolumn.
            boolean match = key != null && (key.startsWith("columnsubtitle")
                    ? parseIndexes(StringUtils.split(key.substring(14), '+'))[0] == 1
                    : "columnsubtotal1".equals(key) || "grandtotalcolumn".equals(key));
            if (match) {
                BorderFlags local_ctx = new BorderFlags();
                TableStyleElement key2 = cellAt(sheet.rowLabels[row1][col_index]);
                cellIds[row1][col_index] = ConditionalStyles.mergeOverrides(key2, base_colors, local_ctx, 22, cellIds[row1][col_index]);
                sheet.rowLabels[row1][col_index] = sheet.interner.internItem(key2);
            }
        }
        TableStyleElement segmentStyle_2 = LayoutLookup.grandTotalBandLeadStyle(formatter);
        TableStyleElement positionStyle_2 = LayoutLookup.grandTotalBandStyle(formatter);
        applyColumnSubtotals2(segmentStyle_2, positionStyle_2, positionStyle_2);
        TableStyleElement resetStyle = LayoutLookup.grandTotalBlankRowStyle(formatter);
        applyBlankRows(resetStyle);
        TableStyleElement leading_style_2 = LayoutLookup.grandTotalRowSubtotalStyle(formatter);
        styleRowSubtotals(leading_style_2, null, null);
        // With more than one row field, the header row just above the data gets a bottom flag from
        // the last row-header column through the right edge. row_offset is bodyRow - firstRow - 1.
        if (leftCount > 1) {
            int column_offset = sheet.bodyColumn - 1 - sheet.firstColumn;
            int row_offset = sheet.bodyRow - sheet.firstRow - 1;
            TableStyleElement footer_style_config = LayoutLookup.grandTotalLastHeaderRowStyle(formatter);
            while (column_offset < columnCount) {
                BorderFlags local_ctx = new BorderFlags();
                local_ctx.bottom = true;
                TableStyleElement cell_style = cellAt(sheet.rowLabels[row_offset][column_offset]);
                cellIds[row_offset][column_offset] = ConditionalStyles.mergeOverrides(cell_style, footer_style_config, local_ctx, 22,
                        cellIds[row_offset][column_offset]);
                sheet.rowLabels[row_offset][column_offset] = sheet.interner.internItem(cell_style);
                column_offset++;
            }
        }
        TableStyleElement pivotStyle = LayoutLookup.sharedColumnBodyStyle(formatter);
        styleColumnBody(pivotStyle);
        TableStyleElement rulesStyle = LayoutLookup.sharedColumnBodyStyle(formatter);
        applyRowSubtitles(rulesStyle);
        TableStyleElement leading_style = LayoutLookup.grandTotalRowTotalLeadStyle(formatter);
        applyRowSubtotals(leading_style, null, null);
        TableStyleElement trailingStyle_2 = LayoutLookup.grandTotalNestedRowSubtotalStyle(formatter);
        applyNestedRowSubtotals(null, trailingStyle_2, trailingStyle_2);
        int column_offset = sheet.bodyColumn - sheet.firstColumn;
        int row_offset = sheet.bodyRow - sheet.firstRow;
        // Three variants are requested by number. The first marks the first data column from the
        // first data row down, the second marks each level-1 group from header row 1 down, and the
        // third marks each level-2 group from header row 2 down. All three pass true and therefore
        // include the grand total rows.
        TableStyleElement leading_style_1 = LayoutLookup.grandTotalRangeStyle(formatter, 1);
        TableStyleElement middle_style_1 = LayoutLookup.grandTotalRangeStyle(formatter, 2);
        TableStyleElement trailing_style_1 = LayoutLookup.grandTotalRangeStyle(formatter, 5);
        applyToColumnRange(leading_style_1, row_offset, column_offset, true);
        if (colLevel > 1) {
            for (int col_index = column_offset; col_index < columnCount; col_index++) {
                String key = (String) columnLabels.get(col_index - column_offset);
                if ((key != null) && key.startsWith("columnsubtitle")) {
                    String[] parts = StringUtils.split(key.substring(14), '+');
                    int[] indexes = parseIndexes(parts);
                    if (indexes[0] == 1) {
                        applyToColumnRange(middle_style_1, 1, col_index, true);
                    }
                    if ((indexes[0] == 2) || ((indexes.length >= 2) && (indexes[1] == 2))) {
                        applyToColumnRange(trailing_style_1, 2, col_index, true);
                    }
                }
            }
        }
        TableStyleElement align_style = LayoutLookup.grandTotalCellStyle(formatter);
        applyGridCells(align_style);
        TableStyleElement trailing_style_2 = LayoutLookup.grandTotalClosingStyle(formatter);
        applyColumnTotals(trailing_style_2);
    }

    /**
     * Preset for report format 17. Its header bands use the header-row grand total pass with
     * extern true, so subtotal columns rather than the grand total column are banded. It ends by
     * marking level-1 groups and the grand total column with one style and subtotal-1 columns with
     * another.
     */
    private void applyHeaderRowStyles() {
        TableStyleElement base_colors = LayoutLookup.headerOuterStyle(formatter);
        applyOuterBorders(base_colors);
        TableStyleElement keyStyle1 = LayoutLookup.headerKeyStyle(formatter);
        applyFirstKeyStyle(keyStyle1);
        applySecondKeyStyle(keyStyle1);
        TableStyleElement pageStyle = LayoutLookup.headerInnerGridStyle(formatter);
        applyInnerGridStyle(pageStyle);
        TableStyleElement trailingStyle = LayoutLookup.headerRightGridStyle(formatter);
        applyRightGridStyle(trailingStyle);
        TableStyleElement bodyStyle = LayoutLookup.headerGridStyle(formatter);
        styleWholeGrid(bodyStyle);
        TableStyleElement headerStyle = LayoutLookup.headerFirstRowStyle(formatter);
        styleFirstRow(headerStyle);
        TableStyleElement base_colors_2 = LayoutLookup.headerColumnHeaderStyle(formatter);
        int startCol = sheet.bodyColumn - sheet.firstColumn;
        int row1 = colLevel > 0 ? 1 : 0;
        for (int col_index = startCol; col_index < columnCount; col_index++) {
            BorderFlags local_ctx = new BorderFlags();
            TableStyleElement key = cellAt(sheet.rowLabels[row1][col_index]);
            cellIds[row1][col_index] = ConditionalStyles.mergeOverrides(key, base_colors_2, local_ctx, 22, cellIds[row1][col_index]);
            sheet.rowLabels[row1][col_index] = sheet.interner.internItem(key);
        }
        TableStyleElement totalStyle = LayoutLookup.headerSubtotalStyle(formatter);
        applyColumnSubtotals(totalStyle, totalStyle, totalStyle);
        TableStyleElement summaryStyle = LayoutLookup.headerGrandTotalStyle(formatter);
        // extern true selects columns whose label starts with columnsubtotal for the header-row
        // band, not the grandtotalcolumn ones.
        applyColumnGrandTotals(summaryStyle, true);
        TableStyleElement exportStyle = LayoutLookup.headerRowSubtotalStyle(formatter);
        styleRowSubtotals(exportStyle, exportStyle, exportStyle);
        TableStyleElement footerStyle = LayoutLookup.headerRowTotalLeadStyle(formatter);
        TableStyleElement pivotStyle = LayoutLookup.headerRowTotalStyle(formatter);
        applyRowSubtotals(footerStyle, pivotStyle, pivotStyle);
        boolean grouped_stub = allVisible(sheet.getRowFields());
        if (grouped_stub) {
            TableStyleElement panelStyle = LayoutLookup.sharedSubtitleRowStyle(formatter);
            applySubtitleRows(panelStyle);
        }
        TableStyleElement resetStyle = LayoutLookup.headerTrailingRowStyle(formatter);
        applyRowTotals(resetStyle);
        TableStyleElement summaryStyle_2 = LayoutLookup.headerClosingStyle(formatter);
        applyColumnTotals(summaryStyle_2);
        TableStyleElement align_style = LayoutLookup.headerCellStyle(formatter);
        applyGridCells(align_style);
        // Level-1 subtitle columns and the grand total column take sep_style from header row 1
        // down, and columnsubtotal1 takes val_style. Every other label, including deeper subtitles
        // and subtotals, is skipped by the continue statements.
        if (colLevel > 1) {
            TableStyleElement sep_style = LayoutLookup.headerColumnMarkerStyle(formatter);
            TableStyleElement val_style = LayoutLookup.headerSubtotalMarkerStyle(formatter);
            int column_offset = sheet.bodyColumn - sheet.firstColumn;
            for (int col_index = column_offset; col_index < columnCount; col_index++) {
                String key = (String) columnLabels.get(col_index - column_offset);
                if (key == null) {
                    continue;
                }
                if (key.startsWith("columnsubtitle")) {
                    String[] parts = StringUtils.split(key.substring(14), '+');
                    int[] indexes = parseIndexes(parts);
                    if (indexes[0] != 1) {
                        continue;
                    }
                } else if (!"grandtotalcolumn".equals(key)) {
                    if ("columnsubtotal1".equals(key)) {
                        applyToColumnRange(val_style, 1, col_index, true);
                    }
                    continue;
                }
                applyToColumnRange(sep_style, 1, col_index, true);
            }
        }
    }

    /**
     * Preset for report format 18. It relies on the frozen key columns, header bands and subtotal
     * bands like the others, then adds row-group markers, boxes the last row-header cell of rows
     * that carry every level, and boxes the cells where inner row and column subtotals cross.
     */
    private void buildLayout() {
        TableStyleElement keyStyle = LayoutLookup.getKeyStyle(this.formatter);
        this.applyFirstKeyStyle(keyStyle);
        this.applySecondKeyStyle(keyStyle);
        this.applyRightGridStyle(LayoutLookup.getRightGridStyle(this.formatter));
        this.styleWholeGrid(LayoutLookup.getWholeGridStyle(this.formatter));
        this.styleFirstRow(LayoutLookup.getFirstRowStyle(this.formatter));
        if (this.colLevel >= 2) {
            final TableStyleElement headerStyle = LayoutLookup.getColumnHeaderStyle(this.formatter);
            // Grid column i maps to columnLabels key i - bodyColumn + firstColumn, so the loop
            // starts at key 0. For example, bodyColumn 5 and firstColumn 2 start at column 3.
            int i = this.sheet.bodyColumn - this.sheet.firstColumn;
            while (i < this.columnCount) {
                final String s = (String) this.columnLabels.get(i - this.sheet.bodyColumn + this.sheet.firstColumn);
                // Subtotal-1 and grand total columns are left as they are on header row 1; every
                // other data column, with or without a label, gets headerStyle there.
                if (s == null || (!"columnsubtotal1".equals(s) && !"grandtotalcolumn".equals(s))) {
                    final BorderFlags flags = new BorderFlags();
                    final TableStyleElement cellAt = this.cellAt(this.sheet.rowLabels[1][i]);
                    this.cellIds[1][i] = ConditionalStyles.mergeOverrides(cellAt, headerStyle, flags, 22, this.cellIds[1][i]);
                    this.sheet.rowLabels[1][i] = this.sheet.interner.internItem(cellAt);
                }
                ++i;
            }
        }
        final TableStyleElement subtotalStyle = LayoutLookup.getSecondColumnSubtotalStyle(this.formatter);
        this.applyColumnSubtotals2(subtotalStyle, subtotalStyle, subtotalStyle);
        // The one-argument overload styles the last column-field header row of ordinary data
        // columns with code 24.
        this.applyColumnSubtotals(LayoutLookup.getColumnSubtotalStyle(this.formatter));
        this.applyRowSubtotals(LayoutLookup.getRowSubtotalStartStyle(this.formatter), LayoutLookup.getRowSubtotalMiddleStyle(this.formatter), LayoutLookup.getRowSubtotalEndStyle(this.formatter));
        final boolean allVisible = this.allVisible(this.sheet.getRowFields());
        final TableStyleElement rowSubtotalStyle = LayoutLookup.getRowSubtotalStyle(this.formatter, allVisible);
        this.styleRowSubtotals(rowSubtotalStyle, rowSubtotalStyle, LayoutLookup.getRowSubtotalEdgeStyle(this.formatter, allVisible));
        this.styleColumnSubtitles(LayoutLookup.getColumnSubtitleStyle(this.formatter));
        this.applyColumnTotals(LayoutLookup.getColumnTotalStyle(this.formatter));
        // false selects the grandtotalrow rows; their row-header cells take the style with code
        // 19.
        this.applyRowTotals(LayoutLookup.getRowTotalStyle(this.formatter), false);
        this.applyGridCells(LayoutLookup.getGridCellStyle(this.formatter));
        this.applyColumnGrandTotals(LayoutLookup.getColumnGrandTotalStyle(this.formatter), false);
        final TableStyleElement rangeStyle = LayoutLookup.getColumnRangeStyle(this.formatter);
        // With more than one row field, row-header column 0 is marked from the first data row
        // down, grand total rows included.
        if (this.leftCount > 1) {
            this.applyToColumnRange(rangeStyle, this.sheet.bodyRow - this.sheet.firstRow, 0, true);
        }
        if (this.colLevel > 1) {
            int column = this.sheet.bodyColumn - this.sheet.firstColumn;
            while (column < this.columnCount) {
                final String columnLabel = (String) this.columnLabels.get(column - this.sheet.bodyColumn + this.sheet.firstColumn);
                // Level-1 subtitle columns and columnsubtotal1 columns are marked from header row
                // 1 down.
                if (columnLabel != null && (columnLabel.startsWith("columnsubtitle") ? (this.parseIndexes(StringUtils.split(columnLabel.substring(14), '+'))[0] == 1) : "columnsubtotal1".equals(columnLabel))) {
                    this.applyToColumnRange(rangeStyle, 1, column, true);
                }
                ++column;
            }
        }
        this.applyBlankRows(LayoutLookup.getBlankRowStyle(this.formatter));
        if (allVisible) {
            this.applySubtitleRows(LayoutLookup.getSubtitleRowStyle(this.formatter));
        }
        this.applyRowSubtitleColumns(LayoutLookup.getRowSubtitleColumnStyle(this.formatter));
        // Rows map to rowLabels from key 0 in the same way. sheet.bodyRow is not this.firstRow,
        // the cursor that addRowLabels advances.
        int k = this.sheet.bodyRow - this.sheet.firstRow;
        while (k < this.rowCount) {
            final String rowLabel = (String) this.rowLabels.get(k - this.sheet.bodyRow + this.sheet.firstRow);
            if (rowLabel != null && rowLabel.startsWith("rowsubtitle")) {
                final int[] indexes = this.parseIndexes(StringUtils.split(rowLabel.substring(11), '+'));
                // The label must start at level 1 and end at the leaf level, so the row carries
                // every level at once, for example rowsubtitle1+2 with two row fields. Only the
                // last row-header column is boxed, on all four sides.
                if (indexes[0] == 1 && this.leftCount > 1 && indexes[indexes.length - 1] == this.leftCount) {
                    final TableStyleElement lastLevelStyle = LayoutLookup.getLastLevelSubtitleStyle(this.formatter);
                    final int n = this.sheet.bodyColumn - 1 - this.sheet.firstColumn;
                    final BorderFlags flags2 = new BorderFlags();
                    flags2.top = flags2.bottom = flags2.left = flags2.right = true;
                    final TableStyleElement cellAt2 = this.cellAt(this.sheet.rowLabels[k][n]);
                    this.cellIds[k][n] = ConditionalStyles.mergeOverrides(cellAt2, lastLevelStyle, flags2, CrosstabStyler.DEFAULT_AGGREGATE_CODE, this.cellIds[k][n]);
                    this.sheet.rowLabels[k][n] = this.sheet.interner.internItem(cellAt2);
                }
            }
            ++k;
        }
        // Cells where an inner row subtotal meets an inner column subtotal
        if (this.leftCount > 2 && this.colLevel > 2) {
            final int bodyRow = this.sheet.bodyRow;
            final int tableFirstRow = this.sheet.firstRow;
            final int bodyColumn = this.sheet.bodyColumn;
            final int tableFirstColumn = this.sheet.firstColumn;
            final TableStyleElement intersectionStyle = LayoutLookup.getSubtotalIntersectionStyle(this.formatter);
            for (int l = bodyRow - tableFirstRow; l < this.rowCount; ++l) {
                final String rowLabel = (String) this.rowLabels.get(l - bodyRow + tableFirstRow);
                // Level-1 subtotals are excluded on both axes. NumberParser2.toInt reads the level
                // that follows the 11-character row prefix or the 14-character column prefix.
                if (rowLabel != null && (rowLabel.startsWith("rowsubtotal") && NumberParser2.toInt(rowLabel.substring(11)) != 1)) {
                    for (int column = bodyColumn - tableFirstColumn; column < this.columnCount; ++column) {
                        final String columnLabel = (String) this.columnLabels.get(column - bodyColumn + tableFirstColumn);
                        if (columnLabel != null && (columnLabel.startsWith("columnsubtotal") && NumberParser2.toInt(columnLabel.substring(14)) != 1)) {
                            final BorderFlags flags3 = new BorderFlags();
                            flags3.top = flags3.bottom = flags3.left = flags3.right = true;
                            final TableStyleElement cellAt3 = this.cellAt(this.sheet.rowLabels[l][column]);
                            this.cellIds[l][column] = ConditionalStyles.mergeOverrides(cellAt3, intersectionStyle, flags3, CrosstabStyler.DEFAULT_AGGREGATE_CODE, this.cellIds[l][column]);
                            this.sheet.rowLabels[l][column] = this.sheet.interner.internItem(cellAt3);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * When offset equals the outline level L it returns n - 1. Otherwise, with sort mode 0 it
     * gives n - 1 unless n is a multiple of L, which gives -1; with another sort mode it gives n -
     * L once n reaches L, and -1 below that. With L 3: mode 0 maps 4 to 3 and 6 to -1, other modes
     * map 4 to 1 and 2 to -1.
     */
    private int mapIndex(final int n) {
        if (this.offset == this.sheet.getOutlineLevel()) {
            return n - 1;
        }
        final int notMultiple = (n % this.sheet.getOutlineLevel() != 0) ? 1 : 0;
        final int quotient = n / this.sheet.getOutlineLevel();
        int previous = -1;
        if (this.sheet.getDefaultSortMode() == 0) {
            if (notMultiple != 0) {
                previous = quotient * this.sheet.getOutlineLevel() + n % this.sheet.getOutlineLevel() - 1;
            }
        }
        else if (quotient != 0) {
            previous = n - this.sheet.getOutlineLevel();
        }
        return previous;
    }
    
    /**
     * Counts the non-compact fields among the first fieldCount fields of type n. fieldCount must not exceed the
     * field count.
     */
    private int countVisibleChildren(final int n, final int fieldCount) {
        // Used as a row-header column offset: the non-compact fields before a position each own a
        // column.
        final ItemList8 fieldsByType = this.sheet.getFieldsByType(n);
        int nonCompact = 0;
        for (int i = 0; i < fieldCount; ++i) {
            if (!fieldsByType.getItem(i).isCompact()) {
                ++nonCompact;
            }
        }
        return nonCompact;
    }
    
    /**
     * Returns the last index after n whose level is deeper than spanLevel, which is the end of n's span.
     * With levels [1, 2, 3, 2, 1], n = 1 and spanLevel = 2, it returns 2. If no later entry is at or
     * above spanLevel, it returns the last index.
     */
    private int findSpanEnd(final int n, final int spanLevel, final int axis) {
        // Axis 1 scans row items; any other axis value scans column items.
        final ArrayList list = (axis == 1) ? this.cellEdits : this.colRules;
        for (int i = n + 1; i < list.size(); ++i) {
            if (((PivotLine) list.get(i)).level <= spanLevel) {
                return i - 1;
            }
        }
        return list.size() - 1;
    }
    
    /**
     * Returns positions on one axis (1 rows, 2 columns, anything else yields an empty list),
     * filtered by item kind according to b.
     */
    private ArrayList collectVisibleIndices(final int n, final byte b) {
        final ArrayList<Integer> list = new ArrayList<Integer>();
        if (n == 1) {
            for (int i = 0; i < this.cellEdits.size(); ++i) {
                final PivotLine valueFormat = (PivotLine) this.cellEdits.get(i);
                // For rows, b 1 drops kinds 0, 13 and 14, b 0 keeps only kind 0, and b 3 drops
                // kind 13. Any other b, such as the 2 that collectFallbackCandidates passes, keeps
                // every item.
                if (b == 1) {
                    final int kind = valueFormat.kind;
                    if (kind == 0 || kind == 13 || kind == 14) {
                        continue;
                    }
                }
                else if ((b != 0) ? (b == 3 && valueFormat.kind == 13) : (valueFormat.kind != 0)) {
                    continue;
                }
                // Positions rather than the items themselves are collected, so callers can add
                // them to bodyRow or bodyColumn as offsets.
                CollectionUtils.ListUtil.add(list, i);
            }
        }
        else if (n == 2) {
            for (int j = 0; j < this.colRules.size(); ++j) {
                final PivotLine valueFormat2 = (PivotLine) this.colRules.get(j);
                if (b == 1) {
                    final int kind = valueFormat2.kind;
                    if (kind == 0 || kind == 13 || kind == 14) {
                        continue;
                    }
                }
                else if (b == 0 && valueFormat2.kind != 0) {
                    continue;
                }
                CollectionUtils.ListUtil.add(list, j);
            }
        }
        return list;
    }
    
    // Returns the {row, column} pairs that the given area selects.
    private ArrayList collectSelectedCells(final CodingUnit gr) {
        final ArrayList<int[]> list = new ArrayList<int[]>();
        // Area type 6 selects cells on firstRow to the right of the column-field header columns,
        // from bodyColumn + colLevel onward.
        if (gr.getAreaType() == 6) {
            if (!gr.isRangeSet()) {
                for (int i = this.sheet.bodyColumn + this.colLevel; i <= this.sheet.lastColumn; ++i) {
                    CollectionUtils.ListUtil.add(list, new int[] { this.sheet.firstRow, i });
                }
            }
            else if ((gr.columnStart & 0xFF) == 0xFF) {
                CollectionUtils.ListUtil.add(list, new int[] { this.sheet.firstRow, this.sheet.lastColumn });
            }
            else {
                // Otherwise columnStart through columnEnd are offsets from bodyColumn + colLevel.
                // With bodyColumn 4, colLevel 1 and range 0..2 the columns are 5, 6 and 7.
                for (int j = gr.columnStart & 0xFF; j <= (gr.columnEnd & 0xFF); ++j) {
                    CollectionUtils.ListUtil.add(list, new int[] { this.sheet.firstRow, this.sheet.bodyColumn + this.colLevel + j });
                }
            }
        }
        else if (gr.getAreaType() == 5) {
            if (gr.getAxis() == 1) {
                // Axis 1 picks the cell just above the body in header column index, and adds
                // nothing when that column would fall inside the data columns.
                if (this.sheet.firstColumn + (gr.index & 0xFF) < this.sheet.bodyColumn) {
                    CollectionUtils.ListUtil.add(list, new int[] { this.sheet.bodyRow - 1, this.sheet.firstColumn + (gr.index & 0xFF) });
                }
            }
            else if (gr.getAxis() == 2) {
                CollectionUtils.ListUtil.add(list, new int[] { this.sheet.firstRow, this.sheet.bodyColumn + (gr.index & 0xFF) });
            }
            else if (gr.getAxis() == 4) {
                // Axis 4 picks a page-block row in firstColumn; with firstRow 6, offset 2 and
                // index 0 the row is 3, matching where writeCells places the page block.
                CollectionUtils.ListUtil.add(list, new int[] { this.sheet.firstRow - 1 - this.offset + (gr.index & 0xFF), this.sheet.firstColumn });
            }
        }
        else if (gr.getAreaType() == 4) {
            // Area type 4 without a range takes the whole corner block: rows firstRow through
            // bodyRow - 2 and columns firstColumn through bodyColumn - 1.
            if (!gr.isRangeSet()) {
                for (int k = this.sheet.firstRow; k <= this.sheet.bodyRow - 2; ++k) {
                    for (int l = this.sheet.firstColumn; l <= this.sheet.bodyColumn - 1; ++l) {
                        CollectionUtils.ListUtil.add(list, new int[] { k, l });
                    }
                }
            }
            else {
                final ArrayList<Integer> columns = new ArrayList<Integer>();
                final ArrayList<Integer> rows = new ArrayList<Integer>();
                // For type 4, 0xFF on an axis selects only column bodyColumn - 1 or row
                // firstRow - 2. The result is every row/column pair, row by row.
                if ((gr.columnStart & 0xFF) == 0xFF) {
                    CollectionUtils.ListUtil.add(columns, this.sheet.bodyColumn - 1);
                }
                else {
                    for (int column = gr.columnStart & 0xFF; column <= (gr.columnEnd & 0xFF); ++column) {
                        CollectionUtils.ListUtil.add(columns, this.sheet.firstColumn + column);
                    }
                }
                if ((gr.rowStart & 0xFF) == 0xFF) {
                    CollectionUtils.ListUtil.add(rows, this.sheet.bodyRow - 2);
                }
                else {
                    for (int row = gr.rowStart & 0xFF; row <= (gr.rowEnd & 0xFF); ++row) {
                        CollectionUtils.ListUtil.add(rows, this.sheet.firstRow + row);
                    }
                }
                for (int i = 0; i < rows.size(); ++i) {
                    for (int j = 0; j < columns.size(); ++j) {
                        CollectionUtils.ListUtil.add(list, new int[] { rows.get(i), columns.get(j) });
                    }
                }
            }
        }
        else if (gr.getAreaType() == 3) {
            // With an offset, the offset rows above sheet.firstRow - 1 in the first two columns
            // come first, then the whole block from sheet.firstRow to lastRow.
            if (this.offset > 0) {
                for (int row = this.sheet.firstRow - 1 - this.offset; row < this.sheet.firstRow - 1; ++row) {
                    for (int column = this.sheet.firstColumn; column <= this.sheet.firstColumn + 1; ++column) {
                        CollectionUtils.ListUtil.add(list, new int[] { row, column });
                    }
                }
            }
            int row = this.sheet.firstRow;
            while (row <= this.sheet.lastRow) {
                for (int column = this.sheet.firstColumn; column <= this.sheet.lastColumn; ++column) {
                    CollectionUtils.ListUtil.add(list, new int[] { row, column });
                }
                ++row;
            }
        }
        else if (gr.includesGrandTotalColumn() || gr.includesGrandTotalRow()) {
            ArrayList references = null;
            boolean rowTotal = false;
            boolean columnTotal = false;
            if (gr.includesGrandTotalRow() && gr.includesGrandTotalColumn()) {
                references = gr.references;
                rowTotal = true;
                columnTotal = true;
            }
            else if (gr.includesGrandTotalRow()) {
                // Without data, a label-only area is resolved by collectCandidatesForSide on the
                // row side.
                if (!gr.hasData()) {
                    if (gr.hasLabels()) {
                        this.collectCandidatesForSide(gr.references, list, gr, true);
                        return list;
                    }
                    // With neither data nor labels, the row total is the last row across all
                    // columns, and is empty when bodyColumn equals lastColumn.
                    if (this.sheet.bodyColumn == this.sheet.lastColumn) {
                        return list;
                    }
                    for (int column = this.sheet.firstColumn; column <= this.sheet.lastColumn; ++column) {
                        CollectionUtils.ListUtil.add(list, new int[] { this.sheet.lastRow, column });
                    }
                    return list;
                }
                else if (gr.references.size() == 0) {
                    if (this.sheet.isRowGrandTotals()) {
                        for (int column = this.sheet.firstColumn; column <= this.sheet.lastColumn; ++column) {
                            CollectionUtils.ListUtil.add(list, new int[] { this.sheet.lastRow, column });
                        }
                        return list;
                    }
                    return list;
                }
                else {
                    references = gr.references;
                    rowTotal = true;
                }
            }
            else if (gr.includesGrandTotalColumn()) {
                if (!gr.hasData()) {
                    if (gr.hasLabels()) {
                        this.collectCandidatesForSide(gr.references, list, gr, false);
                        return list;
                    }
                    for (int row = this.sheet.firstRow; row <= this.sheet.lastRow; ++row) {
                        CollectionUtils.ListUtil.add(list, new int[] { row, this.sheet.lastColumn });
                    }
                    return list;
                }
                else if (gr.dataOnly && (gr.references.size() == 0 || (gr.references.size() == 1 && (((GroupEntry) gr.references.get(0)).getFieldIndex() & 0xFFFF) == 0xFFFE))) {
                    for (int row = this.sheet.firstRow; row <= this.sheet.lastRow; ++row) {
                        CollectionUtils.ListUtil.add(list, new int[] { row, this.sheet.lastColumn });
                    }
                    return list;
                }
                else {
                    references = gr.references;
                    columnTotal = true;
                }
            }
            this.collectCandidatesForBoth(references, list, gr, rowTotal, columnTotal);
        }
        else {
            // Areas without grand total flags. A label-only area is resolved by collectCandidates
            // alone. An area with neither data nor labels runs collectCandidates and then
            // collectFallbackCandidates, and a data area uses only the fallback.
            if (!gr.hasData()) {
                if (gr.hasLabels()) {
                    this.collectCandidates(gr.references, list, gr);
                    return list;
                }
                this.collectCandidates(gr.references, list, gr);
            }
            this.collectFallbackCandidates(gr.references, list, gr.dataOnly);
        }
        return list;
    }
    
    // Joins neighbouring cells of the same merged block into ranges; single cells stay as {row, column}.
    private ArrayList mergeCellRanges(final ArrayList list) {
        final ArrayList<Object> result = new ArrayList<Object>();
        int anchorRow = -1;
        int anchorColumn = -1;
        int rowSpan = 1;
        int columnSpan = 1;
        for (int i = 0; i < list.size(); ++i) {
            final int row = ((int[]) list.get(i))[0];
            final int column = ((int[]) list.get(i))[1];
            // Cells above sheet.bodyRow or left of sheet.bodyColumn are left out of the
            // result altogether.
            if (row >= this.sheet.bodyRow) {
                if (column >= this.sheet.bodyColumn) {
                    // The cell's first row and column give the top-left of the merged block it
                    // belongs to. The first body cell seen fixes the anchor block.
                    final Cell2 cellOrNull = this.context.getCellOrNull(row, column, false);
                    if (-1 == anchorRow) {
                        anchorRow = cellOrNull.getFirstRow();
                    }
                    if (-1 == anchorColumn) {
                        anchorColumn = cellOrNull.getFirstColumn();
                    }
                    if (cellOrNull.getFirstRow() == anchorRow && cellOrNull.getFirstColumn() == anchorColumn) {
                        CollectionUtils.ListUtil.add(result, list.get(i));
                        continue;
                    }
                    else if (cellOrNull.getFirstRow() == anchorRow + rowSpan && cellOrNull.getFirstColumn() == anchorColumn) {
                        ++rowSpan;
                        if (i != list.size() - 1) {
                            continue;
                        }
                        // A range is built only once the last list entry extends the block; the
                        // bare anchor cell added earlier is then removed and the range takes its
                        // place.
                        final RangeBounds2 range = RangeBounds2.of(anchorRow, anchorColumn, rowSpan + anchorRow - 1, columnSpan + anchorColumn - 1);
                        final Object value = result.get(result.size() - 1);
                        if (!(value instanceof RangeBounds2)) {
                            final int[] cell = (int[]) value;
                            if (cell[0] == anchorRow && cell[1] == anchorColumn) {
                                result.remove(result.size() - 1);
                            }
                        }
                        CollectionUtils.ListUtil.add(result, range);
                    }
                    else if (cellOrNull.getFirstRow() == anchorRow && cellOrNull.getFirstColumn() == anchorColumn + columnSpan) {
                        ++columnSpan;
                        if (i != list.size() - 1) {
                            continue;
                        }
                        final RangeBounds2 range = RangeBounds2.of(anchorRow, anchorColumn, anchorRow + rowSpan - 1, anchorColumn + columnSpan - 1);
                        final Object value = result.get(result.size() - 1);
                        if (!(value instanceof RangeBounds2)) {
                            final int[] cell = (int[]) value;
                            if (cell[0] == anchorRow && cell[1] == anchorColumn) {
                                result.remove(result.size() - 1);
                            }
                        }
                        CollectionUtils.ListUtil.add(result, range);
                    }
                    else if (cellOrNull.getFirstRow() == anchorRow + rowSpan - 1 && cellOrNull.getFirstColumn() < anchorColumn + columnSpan && i == list.size() - 1) {
                        final RangeBounds2 range = RangeBounds2.of(anchorRow, anchorColumn, anchorRow + rowSpan - 1, anchorColumn + columnSpan - 1);
                        final Object value = result.get(result.size() - 1);
                        if (!(value instanceof RangeBounds2)) {
                            final int[] cell = (int[]) value;
                            if (cell[0] == anchorRow && cell[1] == anchorColumn) {
                                result.remove(result.size() - 1);
                            }
                        }
                        CollectionUtils.ListUtil.add(result, range);
                    }
                    else {
                        // Cells that neither share the anchor's block nor extend it are left out
                        // of the result.
                        continue;
                    }
                    anchorRow = row;
                    anchorColumn = column;
                    rowSpan = 1;
                    columnSpan = 1;
                }
            }
        }
        return result;
    }
    
    /**
     * The list must not be empty. kindFilter selects the filter: 3 or 1 when the last entry has more than
     * one item, or when a trailing -2 entry follows one that does. It is 3 for a compact field
     * above the last row level, and 0 otherwise.
     */
    private ArrayList filterCellsByLevel(final ArrayList list, final int n, final boolean b) {
        int kindFilter = 0;
        int dataIndex = 0;
        boolean matchDataIndex = false;
        final GroupEntry groupEntry = (GroupEntry) list.get(list.size() - 1);
        if ((((GroupEntry) list.get(list.size() - 1)).getItemCount() & 0xFFFF) > 1) {
            if (((GroupEntry) list.get(list.size() - 1)).showsSubtotal) {
                kindFilter = 3;
            }
            else {
                kindFilter = 1;
            }
        }
        else if ((short)(groupEntry.getFieldIndex() & 0xFFFF) == -2 && list.size() >= 2 && (((GroupEntry) list.get(list.size() - 2)).getItemCount() & 0xFFFF) > 1) {
            if (((GroupEntry) list.get(list.size() - 2)).showsSubtotal) {
                kindFilter = 3;
            }
            else if (groupEntry.indices.size() > 0) {
                kindFilter = 1;
                matchDataIndex = true;
                dataIndex = (Integer) groupEntry.indices.get(0);
                // This removes the trailing -2 entry from the caller's list. Its first item index
                // is passed on to filterRefIndexes through dataIndex and matchDataIndex.
                list.remove(list.size() - 1);
            }
            else {
                kindFilter = 1;
            }
        }
        else if (n == 1 && list.size() < this.leftCount) {
            // For a row reference that stops above the innermost row field, a compact field
            // chooses kindFilter 3. The data pseudo-field has no cache entry and uses defaultLevel
            // as its position.
            final short fieldIndex = (short)(((GroupEntry) list.get(list.size() - 1)).getFieldIndex() & 0xFFFF);
            int y = (fieldIndex == -2) ? this.defaultLevel : this.sheet.getSourceCache().getItem(fieldIndex).getPosition();
            if (fieldIndex >= 0 && y < this.leftCount - 1 && this.sheet.getSourceCache().getItem(fieldIndex).isCompact()) {
                kindFilter = 3;
            }
            else {
                kindFilter = 0;
            }
        }
        // An empty candidate set is returned at once, before any reference filtering.
        final ArrayList visibleIndices = this.collectVisibleIndices(n, (byte)kindFilter);
        if (visibleIndices.size() == 0) {
            return visibleIndices;
        }
        // Each reference removes the positions it does not match from visibleIndices in place, so
        // the references act together as an AND.
        for (int i = 0; i < list.size(); ++i) {
            this.filterRefIndexes((GroupEntry) list.get(i), visibleIndices, n, false, (byte)kindFilter, matchDataIndex, dataIndex);
        }
        // For kindFilter 3 on a compact field the candidates are narrowed again. With b set, items
        // of kind 0, 13 and 14 are dropped. Otherwise only kind-0 items stay whose level equals
        // the field position, or whose level plus the non-compact fields before that position
        // equals it. If nothing survives, the wider list is kept.
        if (kindFilter == 3) {
            final short fieldIndex = (short)(((GroupEntry) list.get(list.size() - 1)).getFieldIndex() & 0xFFFF);
            if (fieldIndex != -2 && this.sheet.getSourceCache().getItem(fieldIndex).isCompact()) {
                final int y2 = this.sheet.getSourceCache().getItem(fieldIndex).getPosition();
                final ArrayList<Object> narrowed = new ArrayList<Object>();
                final int requiredKind = 0;
                for (int j = 0; j < visibleIndices.size(); ++j) {
                    final PivotLine valueFormat = (PivotLine) this.cellEdits.get((Integer) visibleIndices.get(j));
                    if (b) {
                        final int c = valueFormat.kind;
                        if (c != 0 && c != 13) {
                            if (c == 14) {
                                continue;
                            }
                        }
                        else {
                            continue;
                        }
                    }
                    else {
                        if (valueFormat.kind != requiredKind) {
                            continue;
                        }
                        final int level = valueFormat.level;
                        if (level != y2 && level + this.countVisibleChildren(n, y2) != y2) {
                            continue;
                        }
                    }
                    CollectionUtils.ListUtil.add(narrowed, visibleIndices.get(j));
                }
                if (narrowed.size() > 0) {
                    return narrowed;
                }
            }
        }
        return visibleIndices;
    }
    
    /**
     * Inserts groupEntry before the first entry whose field position is greater than n, so equal
     * positions keep arrival order. With positions [0, 2], n 1 inserts at index 1 and n 2 appends.
     */
    private void insertSorted(final int n, final GroupEntry groupEntry, final ArrayList list) {
        int i = 0;
        int y = 0;
        while (i < list.size()) {
            final short fieldIndex = (short)(((GroupEntry) list.get(i)).getFieldIndex() & 0xFFFF);
            if (fieldIndex != -2 && fieldIndex != 254) {
                y = this.sheet.getSourceCache().getItem(fieldIndex).getPosition();
            }
            else {
                y = this.defaultLevel;
            }
            if (n < y) {
                list.add(i, groupEntry);
                break;
            }
            ++i;
        }
        if (i >= list.size()) {
            CollectionUtils.ListUtil.add(list, groupEntry);
        }
    }
    
    /**
     * Sets exactly one of top/innerTop and exactly one of bottom/innerBottom for row n in the
     * span first..last. A span of one (n == first == last) gets both top and bottom.
     */
    private void setFlags(final BorderFlags borderFlags, final int n, final int first, final int last) {
        borderFlags.top = false;
        borderFlags.bottom = false;
        borderFlags.innerTop = false;
        borderFlags.innerBottom = false;
        // For rows 3 to 5, row 3 gets top and innerBottom, row 4 innerTop and innerBottom, and row
        // 5 innerTop and bottom.
        if (n == first) {
            borderFlags.top = true;
            if (n == last) {
                borderFlags.bottom = true;
            }
            else {
                borderFlags.innerBottom = true;
            }
        }
        else {
            if (n == last) {
                borderFlags.bottom = true;
                if (n == first) {
                    borderFlags.top = true;
                    return;
                }
            }
            else {
                borderFlags.innerBottom = true;
            }
            borderFlags.innerTop = true;
        }
    }
    
    // Walks the row tree and labels each output row (subtitle, subtotal, grand total or blank).
    private void addRowLabels(final Section section, final ItemList8 list, final int n) {
        if (section != null && section.history != null && section.history.size() != 0) {
            for (int i = 0; i < section.history.size(); ++i) {
                final Section section2 = (Section) section.history.get(i);
                // childLevel is the 1-based level of the child. When a row already holds a subtitle label,
                // the new level is appended to it, so one row can read "rowsubtitle1+2".
                final int childLevel = n + 1;
                // The child is at the innermost row level, so its row is a leaf row. Its level is
                // written or appended to the row's label, and the shared increment at the end of
                // the loop moves to the next row.
                if (childLevel == list.size()) {
                    final String label = (String) this.rowLabels.get(this.firstRow);
                    if (label != null && label.startsWith("rowsubtitle")) {
                        this.rowLabels.put(this.firstRow, label + "+" + childLevel);
                    }
                    else {
                        this.rowLabels.put(this.firstRow, "rowsubtitle" + childLevel);
                    }
                }
                else if (section2.owner.isTotal()) {
                    final String label = (String) this.rowLabels.get(this.firstRow);
                    if (label != null && label.startsWith("rowsubtitle")) {
                        this.rowLabels.put(this.firstRow, label + "+" + childLevel);
                    }
                    else {
                        this.rowLabels.put(this.firstRow, "rowsubtitle" + childLevel);
                    }
                    CollectionUtils.ListUtil.add(this.annotations, this.firstRow);
                    ++this.firstRow;
                    if (!list.getItem(n).hasBlankLine()) {
                        continue;
                    }
                    this.rowLabels.put(this.firstRow, "blank");
                }
                else {
                    final Attributes item = list.getItem(n);
                    final String label = (String) this.rowLabels.get(this.firstRow);
                    if (label != null && label.startsWith("rowsubtitle")) {
                        this.rowLabels.put(this.firstRow, label + "+" + childLevel);
                    }
                    else {
                        this.rowLabels.put(this.firstRow, "rowsubtitle" + childLevel);
                    }
                    if (item.isCompact()) {
                        ++this.firstRow;
                    }
                    this.addRowLabels(section2, list, childLevel);
                    continue;
                }
                ++this.firstRow;
            }
            // Only the top-level call adds grand total rows, and only with row grand totals shown.
            // Layout mode 1 adds extent rows, or none when there is only one row level.
            if (n == 0) {
                if (!this.sheet.isRowGrandTotals()) {
                    return;
                }
                if (this.layoutMode == 1) {
                    if (this.leftCount > 1) {
                        for (int j = 0; j < this.extent; ++j) {
                            this.rowLabels.put(this.firstRow, "grandtotalrow");
                            ++this.firstRow;
                        }
                    }
                    return;
                }
                this.rowLabels.put(this.firstRow, "grandtotalrow");
            }
            else {
                // Deeper calls close the group just walked. item2 is the field that owns it, and
                // its subtotal and blank-line settings decide which rows follow the children.
                if (n + 1 > list.size()) {
                    return;
                }
                final Attributes item2 = list.getItem(n - 1);
                if (!item2.hasNoSubtotal()) {
                    // In layout mode 1 a subtotal block is extent rows, one per data field. It is
                    // written only when one of three conditions holds, on the formula field's
                    // position, on whether the next field is tabular, or on compact fields with
                    // subtotals at the bottom.
                    if (this.layoutMode == 1) {
                        if ((list.size() > 2 && !item2.hasNoSubtotal() && this.sheet.getFormulaFieldRef() != null && item2.getPosition() < this.sheet.getFormulaFieldRef().getPosition() && (this.sheet.getFormulaFieldRef().getPosition() != list.size() - 1 || (this.sheet.getFormulaFieldRef().getPosition() == list.size() - 1 && item2.getPosition() < list.size() - 2))) || (!item2.isCompact() && !item2.hasNoSubtotal() && item2.getPosition() + 1 < list.size() && !list.getItem(item2.getPosition() + 1).isTabular()) || (item2.isCompact() && !item2.isSubtotalAtTop())) {
                            for (int k = 0; k < this.extent; ++k) {
                                this.rowLabels.put(this.firstRow, "rowsubtotal" + n);
                                ++this.firstRow;
                            }
                        }
                    }
                    else if ((item2.isCompact() && !item2.isSubtotalAtTop()) || !item2.isCompact()) {
                        this.rowLabels.put(this.firstRow, "rowsubtotal" + n);
                        ++this.firstRow;
                    }
                }
                if (!item2.hasBlankLine() || item2.isTabular()) {
                    return;
                }
                final String previousLabel = (String) this.rowLabels.get(this.firstRow - 1);
                // A blank row is never written right after another blank row.
                if (previousLabel != null && "blank".equals(previousLabel)) {
                    return;
                }
                this.rowLabels.put(this.firstRow, "blank");
            }
            // Reached only after a grand total row or a blank row was written, so the cursor moves
            // past it.
            ++this.firstRow;
        }
    }

    /*
    * A class to dynamically apply styles based on the hierarchy value of each element of the crosstab
    */
	private void filterRefIndexes(GroupEntry e, ArrayList list, int i, boolean checkLevel, byte code, boolean validateValue, int additionalFilter)
	{
		boolean remove;
		int level;
		// The positions collected in included are the ones to remove from list; the final loop
		// takes them out of the caller's candidate list in place.
		ArrayList included = new ArrayList();
		if (e.indices.size() > 0)
		{
			for (int k = 0; k < list.size(); k++)
			{
				PivotLine r = (i == 1) ? (PivotLine) this.cellEdits.get((Integer) list.get(k)) : (PivotLine) this.colRules.get((Integer) list.get(k));

				remove = true;
				short value = (short) (e.getFieldIndex() & 0xFFFF);
				level = (value != -2) && (value != 254) ? this.sheet.getSourceCache().getItem(value).getLevel() : this.defaultLevel;
				// An item is examined only if its data index matches when validateValue is set,
				// its depth is exactly one past the field level when checkLevel is set with code
				// 3, and its depth exceeds the level. Anything failing these stays marked for
				// removal.
				if ((!validateValue || r.getDataIndex() == additionalFilter) && (!checkLevel || code != 3 || level == r.depth - 1) && (level <= r.depth - 1))
				{
					// kept only when one of the selected items matches
					for (int j = 0; j < e.indices.size(); j++)
					{
						// The data pseudo-field matches on the item's data index. Other fields
						// compare the item's path entry at the field level with each selected
						// index mapped through the three-argument mapIndex.
						if ((value == -2) || (value == 254))
						{
							if (r.getDataIndex() == ((Integer) e.indices.get(j)).intValue())
							{
								remove = false;
								break;
							}
						}
						else
						{
							if (r.path[level] == (mapIndex(((Integer) e.indices.get(j)).intValue(), i, level)))
							{
								remove = false;
								break;
							}
						}
					}
				}
				if (remove)
				{
					ListUtil.add(included, list.get(k));
				}
			}
		}
		else
		{
			// A reference selecting all items, with no explicit indices, marks only the total
			// items that sit at the field's total level.
			if (e.allItems && e.indices.size() == 0)
			{
				for (int k = 0; k < list.size(); k++)
				{
					PivotLine r = (i == 1) ? (PivotLine) this.cellEdits.get((Integer) list.get(k)) : (PivotLine) this.colRules.get((Integer) list.get(k));

					if (!(r.isTotal() && (this.sheet.getSourceCache().getItem(e.getFieldIndex() & 0xFFFF).getLevel() == r.totalLevel)))
					{
						ListUtil.add(included, list.get(k));
					}
				}
			}
		}
		// When not every item is selected, total items are taken back out of the removal set, so
		// totals survive this reference.
		if (!e.allItems)
		{
			for (int k = 0; k < included.size(); k++)
			{
				int v = ((Integer) included.get(k)).intValue();
				PivotLine r = (i == 1) ? (PivotLine) this.cellEdits.get(v) : (PivotLine) this.colRules.get(v);
				if (r.isTotal())
				{
					included.remove(k);
					k--;
				}
			}
		}

		// Selection types above 2 on a real field also mark items by path. At level 0 an item is
		// marked when its first path entry is 32767; at deeper levels, once for each entry before
		// the level that is not 32767, so one item can be added several times.
		if (!((e.getFieldIndex() & 0xFFFF) == 65534) && ((e.getSelectionType() & 0xFFFF) > 2))
		{
			level = this.sheet.getSourceCache().getItem(e.getFieldIndex() & 0xFFFF).getLevel();
			for (int k = 0; k < list.size(); k++)
			{
				int v = ((Integer) list.get(k)).intValue();
				PivotLine r = (i == 1) ? (PivotLine) this.cellEdits.get(v) : (PivotLine) this.colRules.get(v);
				int[] jj = r.path;
				if (level == 0)
				{
					if (jj[0] == 32767)
					{
						ListUtil.add(included, Integer.valueOf(v));
					}
				}
				else
				{
					for (int l = 0; l < level; l++)
					{
						if (jj[l] != 32767)
						{
							ListUtil.add(included, Integer.valueOf(v));
						}
					}
				}
			}
		}
		for (int k = 0; k < included.size(); k++)
		{
			// included.get returns an Object, so this calls remove(Object) and deletes the
			// matching position by value; a repeated entry finds nothing the second time.
			list.remove(included.get(k));
		}
	}

	/**
	 * Applies one stored pivot format to the cells its area selects. State 1 overlays the format's
	 * style on a copy of each cell's current style, state 0 resets each cell to a new default
	 * element, and any other state changes nothing.
	 */
	private void applyFormats(PivotFormat entry)
	{
		this.formatter.refresh();

		TableStyleElement entryStyle = entry.getCurrent();
		int state = entry.state & 0xFF;
		ArrayList refs = collectSelectedCells(entry.tracker);
		for (int k = 0; k < refs.size(); k++)
		{
			int l = ((int[]) refs.get(k))[0];
			int m = ((int[]) refs.get(k))[1];
			// Offsets such as firstRow - 1 - offset can produce negative coordinates; those cells
			// are skipped.
			if ((l >= 0) && (m >= 0))
			{
				Cell2 c = this.context.getCellOrNull(l, m, false);
				if (state == 1)
				{
					TableStyleElement s = new TableStyleElement(this.formatter); s.copyFrom(c.getStyleElement());
					if (entryStyle != null)
					{
						copyCellStyle(s, entryStyle);
					}
					// In outline layout, header cells above the body get horizontal alignment 1,
					// and those in data columns below the first row also get vertical alignment 1
					// and wrapping. Body cells in row-header columns get all three.
					if (this.sheet.isOutline())
					{
						if (c.getRow() < this.sheet.bodyRow)
						{
							s.setHorizontalAlignment(1);
							if (c.getColumn() >= this.sheet.bodyColumn)
							{
								if (c.getRow() > this.sheet.firstRow)
								{
									s.setVerticalAlignment(1);
									s.setWrapText(true);
								}
							}
						}
						else
						{
							if (c.getColumn() < this.sheet.bodyColumn)
							{
								s.setHorizontalAlignment(1);
								s.setVerticalAlignment(1);
								s.setWrapText(true);
							}
						}
					}
					c.setStyle(s);
				}
				else
				{
					if (state == 0)
					{
						c.setStyle(new TableStyleElement(this.formatter));
					}
				}
			}
		}
	}

	/**
	 * Gives a date field without a time part number format index 14, but only when the style still
	 * has format index 0 and no custom format. A source index outside the data source's field list
	 * leaves the style alone.
	 */
	private void applyFieldStyle(Attributes field, TableStyleElement style)
	{
		ArrayList fieldList = this.sheet.dataSource.fields;
		if ((field.getSourceIndex() < fieldList.size()) && (field.getSourceIndex() >= 0))
		{
			ColumnInfo ff = (ColumnInfo) fieldList.get(field.getSourceIndex());
			if (ff.isDate())
			{
				if ((!ff.hasTime()) && (style.getFormatIndex() == 0))
				{
					if (!style.isCustomFormat())
					{
						style.setFormatIndex(14);
					}
				}
			}
		}
	}

	/**
	 * Marks each column that opens a level-1 column group with the style from header row 1 to the
	 * bottom, grand total rows included. Nothing happens with fewer than two column fields.
	 */
	private void fillColumnSubtitles(TableStyleElement style)
	{
		int v;
		if (this.colLevel > 1)
		{
			int t = v = this.sheet.bodyColumn - this.sheet.firstColumn;
			while (v < this.columnCount)
			{
				String ground = (String) this.columnLabels.get(v - t);
				if (ground != null)
				{
					if (ground.startsWith("columnsubtitle"))
					{
						String intervals = ground.substring(14);
						int[] indexes = parseIndexes(StringUtils.split(intervals, '+'));
						if (indexes[0] == 1)
						{
							applyToColumnRange(style, 1, v, true);
						}
					}
                }
				v++;
            }
        }
    }

    /**
     * Merges the style into column j from row k down, left flag only, code DEFAULT_AGGREGATE_CODE.
     * When overwrite is false and row grand totals are shown, the grand total rows are left out.
     * That means extent rows in layout mode 1 with several row fields, none in layout mode 1
     * otherwise, and one row in other modes; rowCount 12, extent 2 in mode 1 stops at row 9.
     */
    private void applyToColumnRange(TableStyleElement style, int k, int j, boolean overwrite)
    {
        int endRow = this.rowCount - 1;
        int row;
        TableStyleElement g;
        BorderFlags h1;
        if ((!overwrite) && (this.sheet.isRowGrandTotals()))
        {
            if (this.layoutMode == 1)
            {
                if (this.leftCount > 1)
                {
                    endRow = this.rowCount - 1 - this.extent;
                }
            } else
            {
				endRow = this.rowCount - 1 - 1;
            }
        }
        for (row = k; row <= endRow; row++)
        {
            h1 = new BorderFlags();
            h1.left = true;
            g = cellAt(this.sheet.rowLabels[row][j]);
            this.cellIds[row][j] = ConditionalStyles.mergeOverrides(g, style, h1, DEFAULT_AGGREGATE_CODE, this.cellIds[row][j]);
			this.sheet.rowLabels[row][j] = this.sheet.interner.internItem(g);
        }
    }

    /**
     * Same band as the three-style overload, but each depth brings its own merge code instead of
     * the fixed 19, 20 and 21. applyLastRules passes 19, 21 and 20, swapping the second and third
     * codes compared with pickSubtotal.
     */
    private void applyRowSubtotals(TableStyleElement firstStyle, int firstCode, TableStyleElement secondStyle, int secondCode, TableStyleElement thirdStyle, int thirdCode)
    {
        int k, jj;
        TableStyleElement g;
        int bandStart;
        BorderFlags flags;
        int level;
        if (this.leftCount > 1)
        {
            int t = k = this.sheet.bodyRow - this.sheet.firstRow;
            while (k < this.rowCount)
            {
                String rowLabel = (String) this.rowLabels.get(k - t);
                if (rowLabel != null)
                {
                    if (rowLabel.startsWith("rowsubtotal"))
                    {
                        String levelText = rowLabel.substring(11);
                        level = NumberParser2.parseInt(levelText);
                        TableStyleElement[] styles = new TableStyleElement[]{firstStyle, secondStyle, thirdStyle};
                        int[] index = new int[]{firstCode, secondCode, thirdCode};
                        Object[] result = pickTotalWithIndex(level, styles, index);
                        TableStyleElement style = (TableStyleElement) result[0];
                        int mergeCode = ((Integer) result[1]).intValue();
                        if (style != null)
                        {
                            // The band starts at the row-header column holding the subtotal's
                            // level and runs to the last grid column; rowsubtotal1 starts at
                            // column 0.
                            bandStart = countVisibleColumns(level - 1);
                            for (jj = bandStart; jj < this.columnCount; jj++)
                            {
                                flags = new BorderFlags();
                                setSpanFlags(flags, jj, bandStart, this.columnCount - 1);
                                flags.top = true;
                                flags.bottom = true;
                                g = cellAt(this.sheet.rowLabels[k][jj]);
                                this.cellIds[k][jj] = ConditionalStyles.mergeOverrides(g, style, flags, mergeCode, this.cellIds[k][jj]);
                                this.sheet.rowLabels[k][jj] = this.sheet.interner.internItem(g);
                            }
                        }
                    }
                }
                k++;
            }
        }
    }

    /**
     * Overlays only the properties the source marks as set. Each group flag gates its members, so
     * a font colour flag is ignored unless the font group flag is also set.
     */
    private void copyCellStyle(TableStyleElement target, TableStyleElement source)
    {
		if (source.hasProperty(11))
		{
			if (source.hasProperty(13))
			{
				target.getFont().setName(source.getFont().getName(), true,
						source.getFont().getCharset());
			}
			if (source.hasProperty(12))
			{

				target.getFont().setSize(source.getFont().getSize());
			}
			if (source.hasProperty(16))
			{
				target.getFont().setColor(source.getFont().getColorSetting());
				target.markProperty(16);
			}
			if (source.hasProperty(18))
			{
				target.getFont().setUnderline(source.getFont().getUnderline());
			}
			if (source.hasProperty(17))
			{
				target.getFont().setItalic(source.getFont().isItalic());
			}
			if (source.hasProperty(19))
			{
				target.getFont().setStrikeout(source.getFont().isStrikeout());
			}
			if (source.hasProperty(23))
			{
				target.getFont().setSubscript(source.getFont().isSubscript()); target.getFont().setSuperscript(source.getFont().isSuperscript());
			}
			if (source.hasProperty(20))
			{
				target.getFont().setBold(source.getFont().isBold());
			}
		}

		if (source.hasProperty(1))
		{
			if (source.hasProperty(2))
			{
				// A border side is copied only when its line style is non-zero, so an empty border
				// in the source never erases one on the target.
				if (source.getBorders().getBorder(1).getLineStyle() != 0)
				{
					target.getBorders().getBorder(1).setFrom(source.getBorders().getBorder(1));
					target.markProperty(2);
				}
			}
			if (source.hasProperty(3))
			{
				if (source.getBorders().getBorder(2).getLineStyle() != 0)
				{
					target.getBorders().getBorder(2).setFrom(source.getBorders().getBorder(2));
					target.markProperty(3);
				}
			}
			if (source.hasProperty(4))
			{
				if (source.getBorders().getBorder(4).getLineStyle() != 0)
				{
					target.getBorders().getBorder(4).setFrom(source.getBorders().getBorder(4));
					target.markProperty(4);
				}
			}
			if (source.hasProperty(5))
			{
				if (source.getBorders().getBorder(8).getLineStyle() != 0)
				{
					target.getBorders().getBorder(8).setFrom(source.getBorders().getBorder(8));
					target.markProperty(5);
				}
			}
			if (source.hasProperty(10))
			{
				if (source.getBorders().getBorder(32).getLineStyle() != 0)
				{
					target.getBorders().getBorder(32).setFrom(source.getBorders().getBorder(32));
					target.markProperty(10);
				}
			}
			if (source.hasProperty(9))
			{
				if (source.getBorders().getBorder(16).getLineStyle() != 0)
				{
					target.getBorders().getBorder(16).setFrom(source.getBorders().getBorder(16));
					target.markProperty(9);
				}
			}
		}

		if (source.hasProperty(32))
		{
			if (target.isGradient())
			{
				target.setGradient(false);
			}
			if (source.hasProperty(33))
			{
				target.setFillPattern(source.getFillPattern());
			}
			// Copying a foreground colour onto a target with pattern 0 switches it to pattern 1,
			// unless a background colour is copied as well.
			if (source.hasProperty(34))
			{
				(target.foregroundColor = new Band(false)).copyFrom(source.foregroundColor);
				target.markProperty(34);
				if (target.getFillPattern() == 0)
				{
					if (!source.hasProperty(35))
					{
						target.setFillPattern(1);
					}
				}
			}
			if (source.hasProperty(35))
			{
				// A background colour stays a background only for patterns other than 0 and 1.
				// Otherwise it becomes a pattern-1 foreground and any gradient on the target is
				// turned off.
				if ((target.getFillPattern() != 0) && (target.getFillPattern() != 1))
				{
					(target.backgroundColor = new Band(false)).copyFrom(source.backgroundColor);
					target.markProperty(35);
				}
				else
				{
					target.setGradient(false);
					target.setFillPattern(1);
					(target.foregroundColor = new Band(false)).copyFrom(source.backgroundColor); // set foreground here
					target.markProperty(34);
				}
			}
		}

		// A gradient on the source is copied wholesale, together with both colour flags, whether
		// or not the fill group flag is set.
		if (source.isGradient())
		{
			target.setGradient(true);
			target.setGradientType(source.getGradientType());
			target.setGradientVariant(source.getGradientVariant());
			target.setGradientForeColor(source.getGradientForeColor());
			target.markProperty(34);
			target.setGradientBackColor(source.getGradientBackColor());
			target.markProperty(35);
		}

		if (source.hasProperty(25))
		{
			target.setHorizontalAlignment(source.getHorizontalAlignment());
		}

		if (source.hasProperty(26))
		{
			target.setVerticalAlignment(source.getVerticalAlignment());
		}

		if (source.hasProperty(28))
		{
			target.setRotation(source.getRotation());
		}

		if (source.hasProperty(27))
		{
			target.setIndent(source.getIndent());
		}
		// The indent change is added to the target's current indent and clamped at 0; indent 1
		// with change -3 gives 0.
		if (source.hasProperty(48))
		{
			int cta = target.getIndent() + source.getIndentChange();
			target.setIndent(cta >= 0 ? cta : 0);
		}
		if (source.hasProperty(24))
		{
			target.setFormatCode(source.getFormatCode());
			target.setFormatIndex(source.getFormatIndex());
		}
		if (source.hasProperty(29))
		{
			target.setWrapText(source.isWrapText());
		}

		if (source.hasProperty(30))
		{
			target.setLocked(source.isLocked());
		}
    }

    /**
     * Styles each columnsubtotal column from the header row of its level to the bottom, with left
     * and right flags, and needs at least two column fields. columnsubtotal2 in a 10-row grid
     * covers rows 2 to 9, top flag on row 2 and bottom on row 9; pickTotal supplies the style and
     * code 15, 16 or 17.
     */
    private void applyColumnSubtotals(TableStyleElement style, TableStyleElement style5, TableStyleElement style6)
    {
        int k;
        TableStyleElement g;
        BorderFlags h1;
        int targetColumn, i;
        if (this.colLevel > 1)
        {
			int t = k = this.sheet.bodyColumn - this.sheet.firstColumn;
            while (k < this.columnCount)
            {
				String ground = (String) this.columnLabels.get(k - t);
				if (ground != null)
				{
					if (ground.startsWith("columnsubtotal"))
					{
						String intervals = ground.substring(14);
						int level = NumberParser2.parseInt(intervals);
						TableStyleElement[] styles = new TableStyleElement[]{style, style5, style6};
						Object[] result = pickTotal(level, styles);
						TableStyleElement style1 = (TableStyleElement) result[0];
						int that = ((Integer) result[1]).intValue();
						if (style1 != null)
						{
							targetColumn = level;
							for (i = targetColumn; i < this.rowCount; i++)
							{
								h1 = new BorderFlags();
								setFlags(h1, i, targetColumn, this.rowCount - 1);
								h1.left = true;
								h1.right = true;
								g = cellAt(this.sheet.rowLabels[i][k]);
								this.cellIds[i][k] = ConditionalStyles.mergeOverrides(g, style1, h1, that,
										this.cellIds[i][k]);
								this.sheet.rowLabels[i][k] = this.sheet.interner.internItem(g);
							}
						}
                    }
                }
                k++;
            }
         }

    }

    /**
     * Paints row-field structure for the preset routines. The first loop gives each non-outline
     * row field except the innermost a vertical band in its header column, broken at blank rows
     * and at subtotals of that field's level or above. The second loop handles subtitle rows,
     * boxing label cells and banding outline fields. Depth picks within the groups (style, style2,
     * style3), (g4, g6, g8) and (g5, g7, g9) through pickColumnTotal.
     */
    private void applySubtotalGrid(TableStyleElement style, TableStyleElement g4, TableStyleElement g5, TableStyleElement style2, TableStyleElement g6, TableStyleElement g7, TableStyleElement style3, TableStyleElement g8, TableStyleElement g9, TableStyleElement style7, TableStyleElement style1)
    {
        // Nothing is styled unless the table shows its row headers.
        if (!this.sheet.isShowRowHeaders())
        {
            return;
        }
        TableStyleElement g;
        BorderFlags h1;
        int m, i, t;
        if (this.leftCount > 1)
        {
            t = this.sheet.bodyRow - this.sheet.firstRow;
            // Grand total rows are kept out of the bands by the same rule applyToColumnRange uses
            // when overwrite is false.
            int endRow = this.rowCount - 1;
            if (this.sheet.isRowGrandTotals())
            {
                if (this.layoutMode == 1)
                {
                    if (this.leftCount > 1)
                    {
                        endRow = this.rowCount - 1 - this.extent;
                    }
                } else
                {
					endRow = this.rowCount - 1 - 1;
                }
            }
            int targetRow = t;
            int targetColumn = 0;
            int column;
            // targetRow and targetColumn track where the next band goes. An outline field gets no
            // band and pushes later bands one row lower; a compact outline field also shares its
            // column with the next field.
            for (column = 0; column < this.leftCount - 1; column++)
            {
                Attributes field = this.sheet.getRowFields().getItem(column);
                if (!field.isOutlineLayout())
                {
                    Object[] result = pickColumnTotal(column, new TableStyleElement[]{style, style2, style3});
                    TableStyleElement style4;
                    int that;
                    if (result != null)
                    {
                        style4 = (TableStyleElement) result[0];
                        that = ((Integer) result[1]).intValue();
                    }
                    else
                    {
                        style4 = null;
						that = 0;
                    }
                    if (style4 == null)
                    {
                        continue;
                    }
                    int ok;
                    m = targetRow;
					int end = endRow;
                    // first row of the next block, or -1 while inside the current one
                    int next = -1;
                    boolean found = false;
                    // m to end is the current band. A breaking row, either blank or a subtotal of
                    // level column + 1 or less, is skipped and the band restarts below it. For
                    // column 0, rows 4 to 9 and rowsubtotal1 at row 7, rows 4 to 6 get top on 4
                    // and bottom on 6, row 7 is skipped, and rows 8 to 9 form the next band.
                    for (ok = targetRow; ok <= endRow; ok++)
                    {
                        if (found)
                        {
                            found = false;
                            continue;
                        }
                        if (next != -1)
                        {
                            m = next;
							end = endRow;
                            next = -1;
                        }
                        String ground = (String) this.rowLabels.get(ok - t);
                        if (ground != null)
                        {
                            if (ground.startsWith("rowsubtotal"))
                            {
                                if (NumberParser2.parseInt(ground.substring(11)) <= column + 1)
                                {
                                    next = ok + 1; //skip the row of the subtotal
                                    continue;
                                }
                            } else
                                if (ground.startsWith("blank"))
                                {
                                    next = ok + 1;
                                    continue;
                                }
                        }
						//look ahead 1 row
						if (ok < endRow)
						{
							String groundNext = (String) this.rowLabels.get(ok + 1 - t);
							if (groundNext != null)
                           	{
	                            if (groundNext.startsWith("rowsubtotal"))
	                            {
	                                if (NumberParser2.parseInt(groundNext.substring(11)) <= column + 1)
	                                {
	                                    next = ok + 2;
	                                    end = ok;
	                                    found = true; //skip the row of the subtotal
	                                }
	                            } else
	                                if (groundNext.startsWith("blank"))
	                                {
	                                    next = ok + 2;
	                                    end = ok;
	                                    found = true; //skip the row of the blank
	                                }
                           	}
						}
                        h1 = new BorderFlags();
                        setFlags(h1, ok, m, end);
                        h1.left = true;
                        h1.right = true;
                        g = cellAt(this.sheet.rowLabels[ok][targetColumn]);
                        this.cellIds[ok][targetColumn] = ConditionalStyles.mergeOverrides(g, style4, h1, that, this.cellIds[ok][targetColumn]);
                        this.sheet.rowLabels[ok][targetColumn] = this.sheet.interner.internItem(g);
                    }
                }
                else
                {
                    targetRow++;
	                if (field.isCompactLayout())
	                {
		                continue;
	                }
				}
                targetColumn++;
            }
            // Second pass over the subtitle rows; the loop variable named column holds a grid row.
            for (column = t; column <= endRow; column++)
            {
                String ground = (String) this.rowLabels.get(column - t);
                if (ground != null)
                {
                    if (ground.startsWith("rowsubtitle"))
                    {
                        String intervals = ground.substring(11);
						int levels[] = parseIndexes(StringUtils.split(intervals, '+'));
                        for (i = 0; i < levels.length; i++)
                        {
                            int targetColumn2 = countVisibleColumns(levels[i] - 1);
                            // Leaf level: style7 boxes the label cell and style1 boxes the last
                            // grid column, both with code 27.
                            if (levels[i] == this.leftCount)
                            {
                                if (style7 != null)
                                {
                                    h1 = new BorderFlags();
                                    h1.top = true;
                                    h1.bottom = true;
                                    h1.left = true;
                                    h1.right = true;
                                    g = cellAt(this.sheet.rowLabels[column][targetColumn2]);
                                    this.cellIds[column][targetColumn2] = ConditionalStyles.mergeOverrides(g, style7, h1, 27, this.cellIds[column][targetColumn2]);
					                this.sheet.rowLabels[column][targetColumn2] = this.sheet.interner.internItem(g);
                                }
                                if (style1 != null)
                                {
                                    h1 = new BorderFlags();
                                    h1.top = true;
                                    h1.bottom = true;
                                    h1.left = true;
                                    h1.right = true;
                                    g = cellAt(this.sheet.rowLabels[column][this.columnCount - 1]);
                                    this.cellIds[column][this.columnCount - 1] = ConditionalStyles.mergeOverrides(g, style1, h1, 27, this.cellIds[column][this.columnCount - 1]);
					                this.sheet.rowLabels[column][this.columnCount - 1] = this.sheet.interner.internItem(g);
                                }
                            }
                            else if (this.sheet.getRowFields().getItem(levels[i] - 1).isOutlineLayout())
                            {
	                            // An outline level that is not the last one listed only has its
	                            // label cell boxed.
	                            if (i != (levels.length - 1))
	                            {
                    				Object[] result1 = pickColumnTotal(levels[i] - 1, new TableStyleElement[]{style, style2, style3});
		                            TableStyleElement style4;
		                            int that;
		                            if (result1 != null)
		                            {
		                                style4 = (TableStyleElement) result1[0];
		                                that = ((Integer) result1[1]).intValue();
		                            }
		                            else
		                            {
		                                that = 0;
		                                style4 = null;
		                            }
			                        if (style4 != null)
			                        {
			                            h1 = new BorderFlags();
			                            h1.top = true;
			                            h1.bottom = true;
			                            h1.left = true;
			                            h1.right = true;
			                            g = cellAt(this.sheet.rowLabels[column][targetColumn2]);
			                            this.cellIds[column][targetColumn2] = ConditionalStyles.mergeOverrides(g, style4, h1, that, this.cellIds[column][targetColumn2]);
						                this.sheet.rowLabels[column][targetColumn2] = this.sheet.interner.internItem(g);
			                        }
	                            }
	                            else
	                            {
		                            // For the last listed outline level, g4, g6 and g8 draw a
		                            // top-and-bottom band from the label column rightward. The
		                            // first style group then boxes the label cell on top of that
		                            // band.
		                            Object[] result1 = pickColumnTotal(levels[i] - 1, new TableStyleElement[]{g4, g6, g8});
		                            TableStyleElement style4;
		                            int that;
		                            if (result1 != null)
		                            {
		                                style4 = (TableStyleElement) result1[0];
		                                that = ((Integer) result1[1]).intValue();
		                            }
		                            else
		                            {
		                                style4 = null;
		                                that = 0;
		                            }
		                            if (style4 != null)
		                            {
		                                int indent = this.columnCount - 1;
		                                // The band normally runs to the last column, but stops at
		                                // bodyColumn - 1 - firstColumn when no visible rows
		                                // follow from this field.
		                                if (this.hasNoVisibleRowsFrom(levels[i] - 1))
		                                {
		                                    indent = this.sheet.bodyColumn - 1 - this.sheet.firstColumn;
		                                }
		                                for (int col = targetColumn2; col <= indent; col++)
		                                {
		                                    h1 = new BorderFlags();
		                                    setSpanFlags(h1, col, targetColumn2, indent);
		                                    h1.top = true;
		                                    h1.bottom = true;
		                                    g = cellAt(this.sheet.rowLabels[column][col]);
		                                    this.cellIds[column][col] = ConditionalStyles.mergeOverrides(g, style4, h1, that, this.cellIds[column][col]);
							                this.sheet.rowLabels[column][col] = this.sheet.interner.internItem(g);
						                }
		                                style4 = null;
		                            }
		                            Object[] result2 = pickColumnTotal(levels[i] - 1, new TableStyleElement[]{style, style2, style3});
		                            if (result2 != null)
		                            {
		                                style4 = (TableStyleElement) result2[0];
		                                that = ((Integer) result2[1]).intValue();
		                            }
		                            if (style4 != null)
		                            {
		                                h1 = new BorderFlags();
		                                h1.top = true;
		                                h1.bottom = true;
		                                h1.left = true;
		                                h1.right = true;
		                                g = cellAt(this.sheet.rowLabels[column][targetColumn2]);
		                                this.cellIds[column][targetColumn2] = ConditionalStyles.mergeOverrides(g, style4, h1, that, this.cellIds[column][targetColumn2]);
		                                this.sheet.rowLabels[column][targetColumn2] = this.sheet.interner.internItem(g);
		                                if ((!this.sheet.styleDirty) && (this.sheet.captionText.getReportFormat() == 6))
		                                {
		                                    //fill the rest of the row with the subtitle cell's style
		                                    int nextRow = column + 1 - t;
		                                    if (nextRow < this.rowLabels.size())
		                                    {
		                                        if (((String) this.rowLabels.get(nextRow)).indexOf("rowsubtitle") == -1)
		                                        {
		                                            int indexRefBase = 0;
		                                            // Only the first cell right of the label is rebuilt:
		                                            // it takes the label cell's style but keeps its own
		                                            // horizontal and vertical alignment. That one pooled
		                                            // index is then written to every remaining cell of
		                                            // the row, without touching cellIds.
		                                            for (int indent = targetColumn2 + 1; indent < this.columnCount; indent++)
		                                            {
		                                                if (indexRefBase == 0)
		                                                {
		                                                    TableStyleElement style12 = cellAt(this.sheet.rowLabels[column][indent]);
		                                                    int h = style12.getHorizontalAlignment();
		                                                    int yy = style12.getVerticalAlignment();
		                                                    style12.copyFrom(this.sheet.interner.get(this.sheet.rowLabels[column][targetColumn2]));
		                                                    style12.setHorizontalAlignment(h);
		                                                    style12.setVerticalAlignment(yy);
		                                                    indexRefBase = this.sheet.interner.internItem(style12);
		                                                }
		                                                this.sheet.rowLabels[column][indent] = indexRefBase;
		                                            }
		                                        }
		                                    }
		                                }
		                            }
		                            // g5, g7 and g9 then box the last grid column of the row.
		                            Object[] result3 = pickColumnTotal(levels[i] - 1, new TableStyleElement[]{g5, g7, g9});
		                            TableStyleElement style8;
		                            if (result3 != null)
		                            {
		                                style8 = (TableStyleElement) result3[0];
		                                that = ((Integer) result3[1]).intValue();
		                            }
		                            else style8 = null;
		                            if (style8 != null)
		                            {
		                                h1 = new BorderFlags();
		                                h1.top = true;
		                                h1.bottom = true;
		                                h1.left = true;
		                                h1.right = true;
		                                g = cellAt(this.sheet.rowLabels[column][this.columnCount - 1]);
		                                this.cellIds[column][this.columnCount - 1] = ConditionalStyles.mergeOverrides(g, style8, h1, that, this.cellIds[column][this.columnCount - 1]);
					                    this.sheet.rowLabels[column][this.columnCount - 1] = this.sheet.interner.internItem(g);

	                                    // With caption type 7, the last column's style index is
	                                    // copied leftwards, starting at bodyColumn -
	                                    // targetColumn2.
	                                    if ((!this.sheet.styleDirty) && (this.sheet.captionText.getReportFormat() == 7))
			                            {
			                                for (m = this.sheet.bodyColumn - targetColumn2; m < this.columnCount - 1; m++)
			                                {
			                                    this.sheet.rowLabels[column][m] = this.sheet.rowLabels[column][this.columnCount - 1];
			                                }
			                    		}
			                        }
	                            }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Styles the column header rows 1 to k3 of grand total columns (extern false) or of every
     * column subtotal (extern true), with left and right flags and code DEFAULT_AGGREGATE_CODE.
     */
    private void applyColumnGrandTotals(TableStyleElement style, boolean extern)
    {
	    int k3, n, t;
        TableStyleElement g;
        BorderFlags h1;
        // Header rows 1 to k3 are styled. For example, bodyRow 5 and firstRow 1 give rows 1 to 3.
        k3 = this.sheet.bodyRow - 1 - this.sheet.firstRow;
        n = t = this.sheet.bodyColumn - this.sheet.firstColumn;
        while (n < this.columnCount)
        {
			String ground = (String) this.columnLabels.get(n - t);
			if (ground != null)
			{
	            String val = !extern ? "grandtotalcolumn" : "columnsubtotal";
	            if (ground.startsWith(val))
	            {
	                for (int i = 1; i <= k3; i++)
	                {
	                    h1 = new BorderFlags();
	                    setFlags(h1, i, 1, k3);
	                    h1.left = true;
	                    h1.right = true;
	                    g = cellAt(this.sheet.rowLabels[i][n]);
	                    this.cellIds[i][n] = ConditionalStyles.mergeOverrides(g, style, h1, DEFAULT_AGGREGATE_CODE, this.cellIds[i][n]);
		                this.sheet.rowLabels[i][n] = this.sheet.interner.internItem(g);
	                }
	            }
            }
            n++;

        }
    }

    /**
     * Settles shared edges after all passes. ids holds pool indexes and flags holds the
     * mergeOverrides results, read per side through getChannel. For each vertical pair, side 4 of
     * the lower cell and side 8 of the upper cell are compared, and the side with the larger
     * channel is copied onto the other and marked. The same happens left to right with sides 1 and
     * 2.
     */
    private void reconcileSpans(int[][] ids, int[][] flags, int rowCount, int columnCount) {
        int rowSubtotal = 0;
        for (int row = 1; row < rowCount; row++) {
            // row whose bottom edge meets this row's top edge, or -1
            rowSubtotal = rowAbove(row);
            if (rowSubtotal != -1) {
                for (int col = 0; col < columnCount; col++) {
                    // Top/bottom span reconciliation
                    TableStyleElement cellStyle = cellAt(ids[row][col]);
                    // Both tests use strict greater-than, so equal channels copy nothing. A lower
                    // channel of 29 against an upper 22 copies the lower cell's edge up.
                    if (cellStyle.hasProperty(4) && ConditionalStyles.getChannel(flags[row][col], 4) > ConditionalStyles.getChannel(flags[rowSubtotal][col], 8)) {
                        TableStyleElement upperStyle = cellAt(ids[rowSubtotal][col]);
                        upperStyle.getBorders().getSide(8).assign(cellStyle.getBorders().getSide(4));
                        upperStyle.markProperty(5);
                        ids[rowSubtotal][col] = sheet.interner.internItem(upperStyle);
                    }
                    // The upper style is fetched again so this test sees any edge just copied onto
                    // it.
                    TableStyleElement upperStyle = cellAt(ids[rowSubtotal][col]);
                    if (upperStyle.hasProperty(5) && ConditionalStyles.getChannel(flags[rowSubtotal][col], 8) > ConditionalStyles.getChannel(flags[row][col], 4)) {
                        TableStyleElement currentStyle = cellAt(ids[row][col]);
                        currentStyle.getBorders().getSide(4).assign(upperStyle.getBorders().getSide(8));
                        currentStyle.markProperty(4);
                        ids[row][col] = sheet.interner.internItem(currentStyle);
                    }
                }
            }
        }
        // Left/right span reconciliation within each row
        for (int row = 0; row < rowCount; row++) {
            for (int ccol = 1; ccol < columnCount; ccol++) {
                TableStyleElement cellStyle = cellAt(ids[row][ccol]);
                if (cellStyle.hasProperty(2) && ConditionalStyles.getChannel(flags[row][ccol], 1) > ConditionalStyles.getChannel(flags[row][ccol - 1], 2)) {
                    TableStyleElement prevStyle = cellAt(ids[row][ccol - 1]);
                    prevStyle.getBorders().getSide(2).assign(cellStyle.getBorders().getSide(1));
                    prevStyle.markProperty(3);
                    ids[row][ccol - 1] = sheet.interner.internItem(prevStyle);
                }
                TableStyleElement prevStyle = cellAt(ids[row][ccol - 1]);
                if (prevStyle.hasProperty(3) && ConditionalStyles.getChannel(flags[row][ccol - 1], 2) > ConditionalStyles.getChannel(flags[row][ccol], 1)) {
                    TableStyleElement currentStyle = cellAt(ids[row][ccol]);
                    currentStyle.getBorders().getSide(1).assign(prevStyle.getBorders().getSide(2));
                    currentStyle.markProperty(2);
                    ids[row][ccol] = sheet.interner.internItem(currentStyle);
                }
            }
        }
    }
    
    /** The grid row whose bottom edge meets the top edge of row: the row above it, -1 for row 0. */
    private int rowAbove(int row) {
        return row > 0 ? row - 1 : -1;
    }

    /**
     * True when no item reports hidden; an empty list is all visible.
     */
    private boolean allVisible(ItemList8 items) {
        for (int i = 0; i < items.size(); ++i) {
            Attributes item = items.getItem(i);
            if (item.isHidden()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * True when the cell lies in a merged region that itself sits wholly inside the table bounds;
     * regions reaching outside the table are ignored. mergeRepeatedCells uses it to stop spans at
     * such cells.
     */
    private boolean isInFilterRange(Cell2 cell) {
        MergedRegionList ranges = context.mergedAreas;
        if (ranges != null) {
            for (int i = 0; i < ranges.getCount(); ++i) {
                RangeBounds2 area = ranges.getItem(i);
                if (area.firstRow < sheet.firstRow || area.lastRow > sheet.lastRow || area.firstColumn < sheet.firstColumn || area.lastColumn > sheet.lastColumn || cell.getRow() < area.firstRow || cell.getRow() > area.lastRow || cell.getColumn() < area.firstColumn || cell.getColumn() > area.lastColumn) continue;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Turns the '+'-joined level list of a label into ints, so columnsubtitle1+3 gives [1, 3].
     * Null or empty input yields null.
     */
    private int[] parseIndexes(String[] parts) {
        if (parts == null || parts.length == 0) {
            return null;
        }
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; ++i) {
            result[i] = NumberParser2.parseInt(parts[i]);
        }
        return result;
    }
    
    /**
     * Levels 1, 2 and 3 pick the three styles with codes 15, 16 and 17. Higher even levels take
     * the second style with 16 and higher odd levels the third with 17, so level 4 gives 16 and
     * level 5 gives 17. Level 0 or below gives no style and code 0.
     */
    private Object[] pickTotal(int subtitleCount, TableStyleElement[] styles) {
        TableStyleElement style = null;
        int priority = 17;
        if (subtitleCount == 1) {
            style = styles[0];
            priority = 15;
        } else if (subtitleCount == 2) {
            style = styles[1];
            priority = 16;
        } else if (subtitleCount == 3) {
            style = styles[2];
        } else if (subtitleCount <= 0) {
            priority = 0;
        } else if (subtitleCount % 2 != 0) {
            style = styles[2];
        } else {
            style = styles[1];
            priority = 16;
        }
        return new Object[]{style, Integer.valueOf(priority)};
    }
    
    /**
     * Same level-to-style choice as pickTotal, but the code comes from the matching entry of
     * indexes. Level 0 or below gives no style and code 0.
     */
    private Object[] pickTotalWithIndex(int subtitleCount, TableStyleElement[] styles, int[] indexes) {
        TableStyleElement style = null;
        int priority = 0;
        if (subtitleCount == 1) {
            style = styles[0];
            priority = indexes[0];
        } else if (subtitleCount == 2) {
            style = styles[1];
            priority = indexes[1];
        } else if (subtitleCount == 3) {
            style = styles[2];
            priority = indexes[2];
        } else if (subtitleCount > 0) {
            if (subtitleCount % 2 == 0) {
                style = styles[1];
                priority = indexes[1];
            } else {
                style = styles[2];
                priority = indexes[2];
            }
        }
        return new Object[]{style, Integer.valueOf(priority)};
    }
    
    /**
     * Maps an item index through the key table for one level of the axis. With no table the value
     * is returned unchanged; with table [4, 2], value 1 gives 2 and value 5 gives -1.
     */
    private int mapIndex(int value, int axis, int index) {
        int[] mapping;
        if (axis == 1 && axisInfo.rowKeys != null) {
            mapping = axisInfo.rowKeys[index];
        } else if (axis == 2 && axisInfo.columnKeys != null) {
            mapping = axisInfo.columnKeys[index];
        } else {
            mapping = null;
        }
        if (mapping == null) {
            return value;
        }
        if (value < mapping.length) {
            return mapping[value];
        }
        return -1;
    }

    /**
     * For start 2 and end 4, index 2 gets left and innerRight, index 3 gets innerLeft and
     * innerRight, and index 4 gets right and innerLeft. A one-cell span gets left and right only.
     * innerRight is set for every index except the end.
     */
    private void setSpanFlags(BorderFlags flags, int index, int start, int end) {
        flags.left = false;
        flags.right = false;
        flags.innerLeft = false;
        flags.innerRight = false;
        if (index == start) {
            flags.left = true;
            if (index == end) {
                flags.right = true;
                return;
            }
        } else if (index == end) {
            flags.right = true;
            if (index == start) {
                flags.left = true;
                return;
            }
            flags.innerLeft = true;
            return;
        } else {
            flags.innerLeft = true;
        }
        flags.innerRight = true;
    }
    
    /**
     * Column counterpart of addRowLabels, advancing columnOffset. A group item never takes a
     * column of its own, so its label always joins its first child's, as in columnsubtitle1+2.
     * Columns get no blank labels and no annotations.
     */
    private void buildColumnLabels(Section node, ItemList8 depths, int depth) {
        if (node == null || node.history == null || node.history.size() == 0) {
            return;
        }
        for (int i = 0; i < node.history.size(); ++i) {
            Section child = (Section)node.history.get(i);
            String label;
            if (depth + 1 == depths.size()) {
                label = (String)columnLabels.get(Integer.valueOf(columnOffset));
                if (label == null || !label.startsWith("columnsubtitle")) {
                    columnLabels.put(Integer.valueOf(columnOffset), "columnsubtitle" + (depth + 1));
                } else {
                    columnLabels.put(Integer.valueOf(columnOffset), label + "+" + (depth + 1));
                }
            } else if (child.owner.isTotal()) {
                label = (String)columnLabels.get(Integer.valueOf(columnOffset));
                if (label == null || !label.startsWith("columnsubtitle")) {
                    columnLabels.put(Integer.valueOf(columnOffset), "columnsubtitle" + (depth + 1));
                } else {
                    columnLabels.put(Integer.valueOf(columnOffset), label + "+" + (depth + 1));
                }
            } else {
                String existing = (String)columnLabels.get(Integer.valueOf(columnOffset));
                if (existing != null && existing.startsWith("columnsubtitle")) {
                    columnLabels.put(Integer.valueOf(columnOffset), existing + "+" + (depth + 1));
                } else {
                    columnLabels.put(Integer.valueOf(columnOffset), "columnsubtitle" + (depth + 1));
                }
                buildColumnLabels(child, depths, depth + 1);
                continue;
            }
            columnOffset++;
        }
        // At the root a grand total column is labelled only when the table has column fields.
        // Layout mode 2 writes extent of them, one per data field, when there are two or more
        // column fields, and none otherwise.
        if (depth == 0) {
            if (!sheet.hasColumnFields()) {
                return;
            }
            if (layoutMode == 2) {
                if (colLevel > 1) {
                    for (int i = 0; i < extent; ++i) {
                        columnLabels.put(Integer.valueOf(columnOffset), "grandtotalcolumn");
                        columnOffset++;
                    }
                }
                return;
            }
            columnLabels.put(Integer.valueOf(columnOffset), "grandtotalcolumn");
        } else {
            if (depth + 1 > depths.size()) {
                return;
            }
            Attributes depthItem = depths.getItem(depth - 1);
            if (depthItem.isPlaceholder()) {
                return;
            }
            // In layout mode 2 a field at level defaultLevel - 1 or defaultLevel gets no subtotal
            // column and does not advance the offset. A field below defaultLevel - 1 gets extent
            // subtotal columns.
            if (layoutMode == 2) {
                if (depthItem.getLevel() - defaultLevel == -1 || depthItem.getLevel() == defaultLevel) {
                    return;
                }
                if (depthItem.getLevel() < defaultLevel) {
                    for (int i = 0; i < extent; ++i) {
                        columnLabels.put(Integer.valueOf(columnOffset), "columnsubtotal" + depth);
                        columnOffset++;
                    }
                    return;
                }
                columnLabels.put(Integer.valueOf(columnOffset), "columnsubtotal" + depth);
            } else {
                columnLabels.put(Integer.valueOf(columnOffset), "columnsubtotal" + depth);
            }
        }
        columnOffset++;
    }
    
    /**
     * Boxes only the top-right grid cell, row 0 of the last column, with code
     * DEFAULT_AGGREGATE_CODE.
     */
    private void applyColumnTotal(TableStyleElement style) {
        BorderFlags flags = new BorderFlags();
        flags.top = true;
        flags.bottom = true;
        flags.left = true;
        flags.right = true;
        TableStyleElement current = cellAt(sheet.rowLabels[0][columnCount - 1]);
        cellIds[0][columnCount - 1] = ConditionalStyles.mergeOverrides(current, style, flags, DEFAULT_AGGREGATE_CODE, cellIds[0][columnCount - 1]);
        sheet.rowLabels[0][columnCount - 1] = sheet.interner.internItem(current);
    }
    
    /**
     * Styles every rowsubtotal row from the header column of its level to the right edge, top and
     * bottom flags set and left/right by place in the span. pickSubtotal gives codes 19, 20 and 21
     * by level, and a level of 0 or below yields no style and is skipped.
     */
    private void applyRowSubtotals(TableStyleElement style1, TableStyleElement style2, TableStyleElement style3) {
        if (leftCount <= 1) return;
        int offset = sheet.bodyRow - sheet.firstRow;
        for (int r = offset; r < rowCount; ++r) {
            String label = (String)rowLabels.get(Integer.valueOf(r - offset));
            if (label == null || !label.startsWith("rowsubtotal")) continue;
            int itemIdx = NumberParser2.parseInt(label.substring(11));
            Object[] pair = pickSubtotal(itemIdx, new TableStyleElement[]{style1, style2, style3});
            TableStyleElement style = (TableStyleElement)pair[0];
            int priority = ((Integer)pair[1]).intValue();
            if (style == null) continue;
            // The level becomes 0-based before visible header columns are counted, so rowsubtotal1
            // starts at column 0.
            itemIdx--;
            int spanStart = countVisibleColumns(itemIdx);
            for (int c = spanStart; c < columnCount; ++c) {
                BorderFlags flags = new BorderFlags();
                setSpanFlags(flags, c, spanStart, columnCount - 1);
                flags.top = true;
                flags.bottom = true;
                TableStyleElement current = cellAt(sheet.rowLabels[r][c]);
                cellIds[r][c] = ConditionalStyles.mergeOverrides(current, style, flags, priority, cellIds[r][c]);
                sheet.rowLabels[r][c] = sheet.interner.internItem(current);
            }
        }
    }
    
    /**
     * Styles the row-header columns of grandtotalrow rows (isTotal false) or rowsubtotal rows
     * (isTotal true) as one band with top and bottom flags, code 19.
     */
    private void applyRowTotals(TableStyleElement style, boolean isTotal) {
        int colEnd = sheet.bodyColumn - 1 - sheet.firstColumn;
        int offset = sheet.bodyRow - sheet.firstRow;
        for (int r = offset; r < rowCount; ++r) {
            String label = (String)rowLabels.get(Integer.valueOf(r - offset));
            if (label == null || !label.startsWith(!isTotal ? "grandtotalrow" : "rowsubtotal")) continue;
            for (int c = 0; c <= colEnd; ++c) {
                BorderFlags flags = new BorderFlags();
                setSpanFlags(flags, c, 0, colEnd);
                flags.top = true;
                flags.bottom = true;
                TableStyleElement current = cellAt(sheet.rowLabels[r][c]);
                cellIds[r][c] = ConditionalStyles.mergeOverrides(current, style, flags, 19, cellIds[r][c]);
                sheet.rowLabels[r][c] = sheet.interner.internItem(current);
            }
        }
    }
    
    /**
     * Same edge settlement as reconcileSpans, always against the row directly above.
     * applySubtotals runs it on the page block, with cellHeights as the channel source and two
     * columns.
     */
    private void propagateSpans(int[][] ids, int[][] flags, int rowCount, int columnCount) {
        for (int r = 1; r < rowCount; ++r) {
            for (int c = 0; c < columnCount; ++c) {
                TableStyleElement current = cellAt(ids[r][c]);
                if (current.hasProperty(4) && ConditionalStyles.getChannel(flags[r][c], 4) > ConditionalStyles.getChannel(flags[r - 1][c], 8)) {
                    TableStyleElement upperStyle = cellAt(ids[r - 1][c]);
                    upperStyle.getBorders().getSide(8).assign(current.getBorders().getSide(4));
                    upperStyle.markProperty(5);
                    ids[r - 1][c] = sheet.interner.internItem(upperStyle);
                }
                TableStyleElement upperStyle = cellAt(ids[r - 1][c]);
                if (upperStyle.hasProperty(5) && ConditionalStyles.getChannel(flags[r - 1][c], 8) > ConditionalStyles.getChannel(flags[r][c], 4)) {
                    TableStyleElement currentStyle = cellAt(ids[r][c]);
                    currentStyle.getBorders().getSide(4).assign(upperStyle.getBorders().getSide(8));
                    currentStyle.markProperty(4);
                    ids[r][c] = sheet.interner.internItem(currentStyle);
                }
            }
        }
        for (int r = 0; r < rowCount; ++r) {
            for (int c = 1; c < columnCount; ++c) {
                TableStyleElement current = cellAt(ids[r][c]);
                if (current.hasProperty(2) && ConditionalStyles.getChannel(flags[r][c], 1) > ConditionalStyles.getChannel(flags[r][c - 1], 2)) {
                    TableStyleElement prevStyle = cellAt(ids[r][c - 1]);
                    prevStyle.getBorders().getSide(2).assign(current.getBorders().getSide(1));
                    prevStyle.markProperty(3);
                    ids[r][c - 1] = sheet.interner.internItem(prevStyle);
                }
                TableStyleElement prevStyle = cellAt(ids[r][c - 1]);
                if (prevStyle.hasProperty(3) && ConditionalStyles.getChannel(flags[r][c - 1], 2) > ConditionalStyles.getChannel(flags[r][c], 1)) {
                    TableStyleElement currentStyle = cellAt(ids[r][c]);
                    currentStyle.getBorders().getSide(1).assign(prevStyle.getBorders().getSide(2));
                    currentStyle.markProperty(2);
                    ids[r][c] = sheet.interner.internItem(currentStyle);
                }
            }
        }
    }
    
    /**
     * Returns false as soon as a row field from startRow up to leftCount - 2 is hidden, and true
     * otherwise, including when that range is empty.
     */
    private boolean hasNoVisibleRowsFrom(int startRow) {
        for (int i = startRow; i < leftCount - 1; ++i) {
            Attributes item = sheet.getRowFields().getItem(i);
            if (!item.isHidden()) continue;
            return false;
        }
        return true;
    }
    
    /**
     * Levels 1, 2 and 3 pick the three styles with codes 19, 20 and 21. Higher even levels take
     * the second style with 20 and higher odd levels the third with 21. Level 0 or below gives no
     * style and code 0.
     */
    private Object[] pickSubtotal(int itemIndex, TableStyleElement[] styles) {
        TableStyleElement style = null;
        int priority = 21;
        if (itemIndex == 1) {
            style = styles[0];
            priority = 19;
        } else if (itemIndex == 2) {
            style = styles[1];
            priority = 20;
        } else if (itemIndex == 3) {
            style = styles[2];
        } else if (itemIndex <= 0) {
            priority = 0;
        } else if (itemIndex % 2 != 0) {
            style = styles[2];
        } else {
            style = styles[1];
            priority = 20;
        }
        return new Object[]{style, Integer.valueOf(priority)};
    }
    
    /**
     * Gives the row-header column of a 0-based level by counting the fields before it. Hidden
     * expanded non-subtotal fields are skipped, and so are subtotal fields when the sheet has a
     * filter with showColumns. count is clamped to leftCount - 1. With three shown fields level 2
     * maps to column 2; if field 1 is hidden and expanded, to column 1.
     */
    private int countVisibleColumns(int count) {
        if (count >= leftCount) {
            count = leftCount - 1;
        }
        int visible = 0;
        for (int i = 0; i < count; ++i) {
            Attributes item = sheet.getRowFields().getItem(i);
            if (item.isHidden() && item.isExpanded() && !item.isSubtotal()) continue;
            if (item.isSubtotal() && sheet.hasFilter && sheet.showColumns) continue;
            ++visible;
        }
        return visible;
    }
    
    /**
     * Styles only the last row-header column of leaf subtitle rows, with no edge flags set. A
     * label whose last level is not leftCount is skipped.
     */
    private void applyRowSubtitles(TableStyleElement style) {
        if (leftCount <= 0) return;
        int colEnd = sheet.bodyColumn - 1 - sheet.firstColumn;
        int offset = sheet.bodyRow - sheet.firstRow;
        for (int r = offset; r < rowCount; ++r) {
            String key = (String)rowLabels.get(Integer.valueOf(r - offset));
            if (key == null || !key.startsWith("rowsubtitle")) continue;
            int[] indices = parseIndexes(StringUtils.split(key.substring(11), '+'));
            if (indices[indices.length - 1] != leftCount) continue;
            BorderFlags flags = new BorderFlags();
            int c = colEnd;
            TableStyleElement current = cellAt(sheet.rowLabels[r][c]);
            cellIds[r][c] = ConditionalStyles.mergeOverrides(current, style, flags, DEFAULT_AGGREGATE_CODE, cellIds[r][c]);
            sheet.rowLabels[r][c] = sheet.interner.internItem(current);
        }
    }

    /**
     * Like the three-style applyRowSubtotals, but the band stops at the last row-header column
     * instead of running across the data columns.
     */
    private void applyNestedRowSubtotals(TableStyleElement style1, TableStyleElement style2, TableStyleElement style3) {
        if (leftCount <= 1) return;
        int offset = sheet.bodyRow - sheet.firstRow;
        for (int r = offset; r < rowCount; ++r) {
            String label = (String)rowLabels.get(Integer.valueOf(r - offset));
            if (label == null || !label.startsWith("rowsubtotal")) continue;
            int itemIdx = NumberParser2.parseInt(label.substring(11));
            Object[] pair = pickSubtotal(itemIdx, new TableStyleElement[]{style1, style2, style3});
            TableStyleElement style = (TableStyleElement)pair[0];
            int priority = ((Integer)pair[1]).intValue();
            if (style == null) continue;
            int spanStart = countVisibleColumns(--itemIdx);
            int colEnd = sheet.bodyColumn - 1 - sheet.firstColumn;
            for (int c = spanStart; c <= colEnd; ++c) {
                BorderFlags flags = new BorderFlags();
                setSpanFlags(flags, c, spanStart, colEnd);
                flags.top = true;
                flags.bottom = true;
                TableStyleElement current = cellAt(sheet.rowLabels[r][c]);
                cellIds[r][c] = ConditionalStyles.mergeOverrides(current, style, flags, priority, cellIds[r][c]);
                sheet.rowLabels[r][c] = sheet.interner.internItem(current);
            }
        }
    }
    
    /**
     * Levels 1, 2 and 3 pick the three styles with codes 22, 23 and 24. Higher even levels take
     * the second style with 23 and higher odd levels the third with 24. Level 0 or below gives no
     * style and code 0.
     */
    private Object[] pickRowTotal(int depth, TableStyleElement[] styles) {
        TableStyleElement style = null;
        int priority = 24;
        if (depth == 1) {
            style = styles[0];
            priority = 22;
        } else if (depth == 2) {
            style = styles[1];
            priority = 23;
        } else if (depth == 3) {
            style = styles[2];
        } else if (depth <= 0) {
            priority = 0;
        } else if (depth % 2 != 0) {
            style = styles[2];
        } else {
            style = styles[1];
            priority = 23;
        }
        return new Object[]{style, Integer.valueOf(priority)};
    }
    
    /**
     * Counts, over the same fields as countVisibleColumns, exactly those that countVisibleColumns
     * skips. The two results therefore add up to the clamped position; with position 2 and field 1
     * hidden and expanded, this gives 1.
     */
    private int countVisibleColumnsBefore(int position) {
        if (position >= leftCount) {
            position = leftCount - 1;
        }
        int visible = 0;
        for (int i = position - 1; i >= 0; --i) {
            Attributes item = sheet.getRowFields().getItem(i);
            if (item.isSubtotal() || !item.isHidden() || !item.isExpanded()) {
                if (!item.isSubtotal()) continue;
                if (!sheet.hasFilter || !sheet.showColumns) continue;
            }
            ++visible;
        }
        return visible;
    }
    
    /**
     * Rows that open a level-1 row group get the style on every grid column with only the top flag
     * set.
     */
    private void applyRowSubtitleColumns(TableStyleElement style) {
        if (leftCount <= 1) return;
        int offset = sheet.bodyRow - sheet.firstRow;
        for (int r = offset; r < rowCount; ++r) {
            String key = (String)rowLabels.get(Integer.valueOf(r - offset));
            if (key == null || !key.startsWith("rowsubtitle")) continue;
            int[] indices = parseIndexes(StringUtils.split(key.substring(11), '+'));
            if (indices[0] != 1) continue;
            for (int c = 0; c < columnCount; ++c) {
                BorderFlags flags = new BorderFlags();
                flags.top = true;
                TableStyleElement current = cellAt(sheet.rowLabels[r][c]);
                cellIds[r][c] = ConditionalStyles.mergeOverrides(current, style, flags, DEFAULT_AGGREGATE_CODE, cellIds[r][c]);
                sheet.rowLabels[r][c] = sheet.interner.internItem(current);
            }
        }
    }

    /**
     * Styles the column header rows. First each column subtotal becomes a vertical band from the
     * header row of its level to the last header row. Then every header row becomes a horizontal
     * band across the data columns. Nothing happens without row fields or column fields.
     */
    private void applyColumnSubtotals2(TableStyleElement style1, TableStyleElement style2, TableStyleElement style3) {
        if (!(sheet.getRowFields().size() > 0) || colLevel <= 0) return;
        int colStart = sheet.bodyColumn - sheet.firstColumn;
        TableStyleElement style = null;
        int priority = 0;
        for (int c = colStart; c < columnCount; ++c) {
            String label = (String)columnLabels.get(Integer.valueOf(c - colStart));
            if (label == null || !label.startsWith("columnsubtotal")) continue;
            int itemIdx = NumberParser2.parseInt(label.substring(14));
            Object[] pair = pickRowTotal(itemIdx, new TableStyleElement[]{style1, style2, style3});
            // pickRowTotal always returns an array, so the style and code are refreshed for every
            // subtotal column.
            if (pair != null) {
                style = (TableStyleElement)pair[0];
                priority = ((Integer)pair[1]).intValue();
            }
            if (style == null) continue;
            // columnsubtotal2 with header rows 0 to 3 covers rows 2 and 3, top flag on 2 and
            // bottom on 3.
            int rowEnd = sheet.bodyRow - 1 - sheet.firstRow;
            int r = itemIdx;
            while (r <= rowEnd) {
                BorderFlags flags = new BorderFlags();
                setFlags(flags, r, itemIdx, rowEnd);
                flags.left = true;
                flags.right = true;
                TableStyleElement current = cellAt(sheet.rowLabels[r][c]);
                cellIds[r][c] = ConditionalStyles.mergeOverrides(current, style, flags, priority, cellIds[r][c]);
                sheet.rowLabels[r][c] = sheet.interner.internItem(current);
                ++r;
            }
        }
        TableStyleElement style0 = null;
        int priority0 = 0;
        int lastRow = sheet.bodyRow - 1 - sheet.firstRow;
        int lastCol = columnCount - 1;
        // Grand total columns are kept out of the header bands: extent columns in layout mode 2
        // with two or more column fields, none in mode 2 otherwise, one in other modes. With
        // columnCount 10 and extent 3 in mode 2 the band ends at column 6; in other modes it ends
        // at 8.
        if (sheet.hasColumnFields()) {
            if (layoutMode == 2) {
                if (colLevel > 1) {
                    lastCol -= extent;
                }
            } else {
                --lastCol;
            }
        }
        // Each header row r gets its own band, split at subtotal columns of depth r or less, which
        // stay unstyled. The split works like the row bands in applySubtotalGrid.
        int r = 1;
        while (r <= lastRow) {
            Object[] pair0 = pickRowTotal(r, new TableStyleElement[]{style1, style2, style3});
            if (pair0 != null) {
                style0 = (TableStyleElement)pair0[0];
                priority0 = ((Integer)pair0[1]).intValue();
            }
            if (style0 != null) {
                int subStart = colStart;
                int subEnd = lastCol;
                int nextStart = -1;
                boolean skipNext = false;
                for (int c = colStart; c <= lastCol; ++c) {
                    String lbl;
                    if (skipNext) {
                        skipNext = false;
                        continue;
                    }
                    if (nextStart != -1) {
                        subStart = nextStart;
                        subEnd = lastCol;
                        nextStart = -1;
                    }
                    lbl = (String)columnLabels.get(Integer.valueOf(c - colStart));
                    if (lbl != null && lbl.startsWith("columnsubtotal")) {
                        int depth = NumberParser2.parseInt(lbl.substring(14));
                        if (depth <= r) {
                            // a subtotal column closes the span and is not styled itself
                            nextStart = c + 1;
                            continue;
                        }
                    }
                    if (c < lastCol) {
                        lbl = (String)columnLabels.get(Integer.valueOf(c + 1 - colStart));
                        if (lbl != null && lbl.startsWith("columnsubtotal")) {
                            int depth = NumberParser2.parseInt(lbl.substring(14));
                            if (depth <= r) {
                                skipNext = true;
                                nextStart = c + 2;
                                subEnd = c;
                            }
                        }
                    }
                    BorderFlags flags0 = new BorderFlags();
                    setSpanFlags(flags0, c, subStart, subEnd);
                    flags0.top = true;
                    flags0.bottom = true;
                    TableStyleElement currentStyle = cellAt(sheet.rowLabels[r][c]);
                    cellIds[r][c] = ConditionalStyles.mergeOverrides(currentStyle, style0, flags0, priority0, cellIds[r][c]);
                    sheet.rowLabels[r][c] = sheet.interner.internItem(currentStyle);
                }
            }
            ++r;
        }
    }
    
    /**
     * Depth is 0-based here: 0, 1 and 2 pick the three styles with codes 25, 26 and 27. Beyond
     * that even depths take the third style with 27 and odd depths the second with 26.
     */
    private Object[] pickColumnTotal(int depth, TableStyleElement[] styles) {
        TableStyleElement style = null;
        int priority = 27;
        if (depth == 0) {
            style = styles[0];
            priority = 25;
        } else if (depth == 1) {
            style = styles[1];
            priority = 26;
        } else if (depth == 2) {
            style = styles[2];
        } else if (depth % 2 != 1) {
            style = styles[2];
        } else {
            style = styles[1];
            priority = 26;
        }
        return new Object[]{style, Integer.valueOf(priority)};
    }
    
    /**
     * Returns a new element copied from the pool entry, or null for an index outside the pool.
     * Callers edit this private copy and must re-intern it for the change to reach the grid.
     */
    private TableStyleElement cellAt(int poolIndex) {
        TableStyleElement result = null;
        if (poolIndex >= 0 && poolIndex < sheet.interner.getCount()) {
            result = new TableStyleElement(formatter);
            result.copyFrom(sheet.interner.get(poolIndex));
        }
        return result;
    }

	private void styleColumnSubtitles(TableStyleElement t){
	    PivotTable table=this.sheet;
	    // Data columns start at bodyColumn-firstColumn and data rows at bodyRow-firstRow. With
	    // bodyColumn 7 and firstColumn 4, row labels occupy columns 0 to 2 and data starts at
	    // column 3. columnLabels is keyed by the offset from that first data column.
	    int firstCol=(table.bodyColumn-table.firstColumn);
	    int firstDataRow=(table.bodyRow-table.firstRow);
	    for(int i=firstCol;i<columnCount;i++){
	        String label= (String) columnLabels.get(i-firstCol);
	        // Every data row of a column labelled as a column subtitle is merged, blank and total
	        // rows included, with no edge flags.
	        if(label!=null && label.startsWith("columnsubtitle")){
	           for(int row=firstDataRow;row<rowCount;row++){
	               BorderFlags flags=new BorderFlags();
	               TableStyleElement cell= cellAt(this.sheet.rowLabels[row][i]);
	               this.cellIds[row][i]=ConditionalStyles.mergeOverrides(cell,t,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[row][i]);
	               this.sheet.rowLabels[row][i]=this.sheet.interner.internItem(cell);
	           }
	        }
	    }
	}
	private void styleRowSubtotals(TableStyleElement highOnly, TableStyleElement midExceptLeaf, TableStyleElement defaultSubtotal){
	    // Runs only for tables showing row headers, with more than one row field. The first
	    // loop never bands the innermost field (index leftCount-1).
	    if(!this.sheet.isShowRowHeaders() || this.leftCount<=1)return;
	    PivotTable table=this.sheet;
	    int firstDataRow=table.bodyRow-table.firstRow;
	    int lastRow=rowCount-1;
	    if(table.isRowGrandTotals()){
	      if(this.layoutMode==1){
	          if(this.leftCount>1)lastRow-=extent;
	      }else lastRow--;
	    }
	    int startRow=firstDataRow;
	    int column=0;
	    for(int i=0;i<this.leftCount-1;i++){
	        Attributes field=this.sheet.getRowFields().getItem(i);
	        // An outline field gets no vertical band. The band start moves one row lower, and a
	        // compact outline field also shares the next field's column.
	        if(!field.isOutline()){
	            int mergeCode=0;
	            TableStyleElement style=null;
	            Object[] picked=pickColumnTotal(i,new TableStyleElement[]{highOnly,midExceptLeaf,defaultSubtotal});
	            if(picked!=null){
	                 style=(TableStyleElement)picked[0];
	                 mergeCode=((Integer)picked[1]).intValue();
	            }
	            if(style==null)continue;
	            int nextStart=-1;
	            // set when the following row is a subtotal or blank row and must not be styled
	            boolean skip=false;
	            int spanStart=startRow;
	            int endRow=lastRow;
	            // Band splitting follows applySubtotalGrid with one addition: a following subtitle
	            // row listing a level of i + 1 or less also closes the band, though that row is
	            // not skipped.
	            for(int r=startRow;r<=lastRow;r++){
	                 if(skip){
	                     skip=false;
	                     continue;
	                 }
	                 if(nextStart!=-1){
	                     spanStart=nextStart;
	                     endRow=lastRow;
	                     nextStart=-1;
	                 }
	                 String label= (String) this.rowLabels.get(r-firstDataRow);
	                 if(label!=null){
	                     if(label.startsWith("rowsubtotal")){
	                         int level= NumberParser2.parse(label.substring(11));
	                         if(level<=i+1){
	                             nextStart=r+1;
	                             continue;
	                         }
	                     }else if(label.startsWith("blank")){
	                          nextStart=r+1;
	                           continue;
	                     }
	                 }
	                 if(r<lastRow){
	                     String nextLabel= (String) this.rowLabels.get(r+1-firstDataRow);
	                     if(nextLabel!=null){
	                         if(nextLabel.startsWith("rowsubtotal")){
	                              int nextLevel= NumberParser2.parse(nextLabel.substring(11));
	                             if(nextLevel<=i+1){
	                                 nextStart=r+2;
	                                 endRow=r;
	                                 skip=true;
	                             }
	                         }else if(nextLabel.startsWith("blank")){
	                             nextStart=r+2;
	                             endRow=r;
	                             skip=true;
	                         }else if(nextLabel.startsWith("rowsubtitle")){
	                             int[] levels=parseIndexes(StringUtils.split(nextLabel.substring(11),'+'));
	                             if(levels!=null){
	                                 for(int k=0;k<levels.length;k++){
	                                     if(levels[k]<=i+1){
	                                         endRow=r;
	                                         nextStart=r+1;
	                                         break;
	                                     }
	                                 }
	                             }
	                         }
	                     }
	                 }
	                 BorderFlags flags=new BorderFlags();
	                 setFlags(flags,r,spanStart,endRow);
	                 flags.left=true;
	                 flags.right=true;
	                 TableStyleElement cell= cellAt(this.sheet.rowLabels[r][column]);
	                 this.cellIds[r][column]=ConditionalStyles.mergeOverrides(cell,style,flags, mergeCode,this.cellIds[r][column]);
	                 this.sheet.rowLabels[r][column]=this.sheet.interner.internItem(cell);
	                 // With caption type 0 and this column two before bodyColumn, the same
	                 // style is carried across columns column+1 through the last column. Left and
	                 // right are cleared so those cells continue the band instead of each being
	                 // boxed.
	                 if(this.sheet.getCaptionType()==0 && column+2==this.sheet.bodyColumn){
	                     flags.left=false;
	                     flags.right=false;
	                     for(int c=column+1;c<this.columnCount;c++){
	                       TableStyleElement next= cellAt(this.sheet.rowLabels[r][c]);
	                       this.cellIds[r][c]=ConditionalStyles.mergeOverrides(next,style,flags, mergeCode,this.cellIds[r][c]);
	                       this.sheet.rowLabels[r][c]=this.sheet.interner.internItem(next);
	                     }
	                 }
	            }
	        }else{
	            startRow++;
	            if(field.isCompact())continue;
	        }
	        column++;
	}
	// Subtitle rows whose only level is the leaf are skipped. For outline fields, each level
	// except the last listed boxes its label cell. The last listed level, unless it is the leaf,
	// draws a top-and-bottom band from its label column rightward.
	for(int r=firstDataRow;r<=lastRow;r++){
	        String label= (String) this.rowLabels.get(r-firstDataRow);
	        if(label==null || !label.startsWith("rowsubtitle"))continue;
	        int[] levels=parseIndexes(StringUtils.split(label.substring(11),'+'));
	        if(levels==null || (levels.length==1 && levels[levels.length-1]==this.leftCount))continue;
	        for(int k=0;k<levels.length;k++){
	            if(!this.sheet.getRowFields().getItem(levels[k]-1).isOutline())continue;
	            TableStyleElement style=null;
	            int mergeCode=0;
	            Object[] picked= pickColumnTotal(levels[k]-1,new TableStyleElement[]{highOnly,midExceptLeaf,defaultSubtotal});
	            if(picked!=null){
	                   style=(TableStyleElement)picked[0];
	                   mergeCode=((Integer)picked[1]).intValue();
	            }
	            if(style==null)continue;
	            int col=countVisibleColumns(levels[k]-1);
	            if(k!=levels.length-1){
	               BorderFlags flags=new BorderFlags();
	               flags.top=true;
	               flags.bottom=true;
	               flags.left=true;
	               flags.right=true;
	               TableStyleElement cell=cellAt(this.sheet.rowLabels[r][col]);
	               this.cellIds[r][col]=ConditionalStyles.mergeOverrides(cell,style,flags, mergeCode,this.cellIds[r][col]);
	               this.sheet.rowLabels[r][col]=this.sheet.interner.internItem(cell);
	               continue;
	            }
	            if(levels[k]==this.leftCount) continue;
	            int lastCol=this.columnCount-1;
	            // If no visible rows follow this field, the band stops at the last row-label
	            // column (bodyColumn-1-firstColumn) instead of crossing the data columns.
	            if(hasNoVisibleRowsFrom(levels[k]-1))lastCol=this.sheet.bodyColumn-1-this.sheet.firstColumn;
	            for(int c=col;c<=lastCol;c++){
	                BorderFlags flags=new BorderFlags();
	                setSpanFlags(flags,c,col,lastCol);
	                flags.top=true;
	                flags.bottom=true;
	                TableStyleElement cell=cellAt(this.sheet.rowLabels[r][c]);
	                this.cellIds[r][c]=ConditionalStyles.mergeOverrides(cell,style,flags, mergeCode,this.cellIds[r][c]);
	                this.sheet.rowLabels[r][c]=this.sheet.interner.internItem(cell);
	            }
	        }
	   }
	}
	/**
	 * Merges the style into every data cell except those on rowsubtotal and grandtotalrow rows,
	 * with no edge flags.
	 */
	private void styleColumnBody(TableStyleElement t){
	    PivotTable table=this.sheet;
	    int firstCol=(table.bodyColumn-table.firstColumn);
	    int firstDataRow=(table.bodyRow-table.firstRow);
	    for(int i=firstCol;i<this.columnCount;i++){
	       for(int row=firstDataRow;row<rowCount;row++){
	           String label= (String) this.rowLabels.get(row-firstDataRow);
	           if(label!=null && (label.startsWith("rowsubtotal") || "grandtotalrow".equals(label)))continue;
	           BorderFlags flags=new BorderFlags();
	           TableStyleElement cell= cellAt(this.sheet.rowLabels[row][i]);
	           this.cellIds[row][i]=ConditionalStyles.mergeOverrides(cell,t,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[row][i]);
	           this.sheet.rowLabels[row][i]=this.sheet.interner.internItem(cell);
	       }
	    }
	}
	/**
	 * Preset for report format 19. It marks the first data column and row-header column 0 from the
	 * first data row down, bands headers and subtotals, and fills the grand total header cells. It
	 * then marks column groups level by level: level 1 from header row 1 down, levels 2 and 3 on
	 * their own header row and, when they lead a label, through the data rows.
	 */
	private void styleColumnHeaders(){
	    TableStyleElement t;
	    t=LayoutLookup.columnHeadersKeyStyle(this.formatter);
	    applyFirstKeyStyle(t);
	    applySecondKeyStyle(t);
	    PivotTable table=this.sheet;
	    int firstDataRow=(table.bodyRow-table.firstRow);
	    int firstCol=(table.bodyColumn-table.firstColumn);
	    TableStyleElement rangeStyle=LayoutLookup.columnHeadersRangeStyle(this.formatter);
	    // Both calls pass true, so the first data column and row-header column 0 are marked
	    // through the grand total rows.
	    applyToColumnRange(rangeStyle,firstDataRow,firstCol,true);
	    applyToColumnRange(rangeStyle,firstDataRow,0,true);
	    t=LayoutLookup.columnHeadersInnerGridStyle(this.formatter);
	    applyHeaderGridStyle(t);
	    TableStyleElement subtotal=LayoutLookup.columnHeadersSubtotalStyle(this.formatter);
	    // With a single column field a dedicated style takes depth 1 of the header bands.
	    TableStyleElement first=this.colLevel==1 ? LayoutLookup.columnHeadersSingleLevelSubtotalStyle(this.formatter) : subtotal;
	    TableStyleElement detail=LayoutLookup.columnHeadersSubtotalDetailStyle(this.formatter);
	    applyColumnSubtotals2(first,detail,detail);
	    t=LayoutLookup.columnHeadersGrandTotalStyle(this.formatter);
	    applyColumnGrandTotals(t,true);
	    subtotal=LayoutLookup.columnHeadersColumnSubtotalStyle(this.formatter);
	    applyColumnSubtotals(subtotal,subtotal,subtotal);
	    subtotal=LayoutLookup.columnHeadersRowTotalStyle(this.formatter);
	    detail=LayoutLookup.columnHeadersRowTotalDetailStyle(this.formatter);
	    applyRowSubtotals(subtotal,detail, detail);
	    boolean allShown=allVisible(this.sheet.getRowFields());
	    TableStyleElement which=LayoutLookup.columnHeadersSubtotalRowStyle(this.formatter,allShown);
	    styleRowSubtotals(which,which,which);
	    t=LayoutLookup.columnHeadersBlankRowStyle(this.formatter);
	    applyBlankRows(t);
	    t=LayoutLookup.columnSubtitleStyle(this.formatter);
	    styleColumnSubtitles(t);
	    t=LayoutLookup.columnHeadersColumnTotalStyle(this.formatter);
	    applyColumnTotals(t);
	    t=LayoutLookup.columnHeadersGridCellStyle(this.formatter);
	    applyGridCells(t);
	    t=LayoutLookup.columnHeadersColumnBlockStyle(this.formatter);
	    applyColumnBlocks(t);
	    if(allShown){
	        t=LayoutLookup.subtitleRowStyle(this.formatter);
	        applySubtitleRows(t);
	    }
	    if(this.colLevel>1){
	        TableStyleElement level1=LayoutLookup.columnHeadersLevel1Style(this.formatter);
	        TableStyleElement level2=LayoutLookup.columnHeadersLevel2Style(this.formatter);
	        TableStyleElement level3=LayoutLookup.columnHeadersLevel3Style(this.formatter);
	        table=this.sheet;
	        int headerRow=table.bodyRow-table.firstRow;
	        if(this.colLevel>1){
	            int startCol=(table.bodyColumn-table.firstColumn);
	            for(int i=startCol;i<this.columnCount;i++){
	                    String label= (String) this.columnLabels.get(i-startCol);
	                    if(label==null)continue;
	                    if(label.startsWith("columnsubtitle")){
	                        // "columnsubtitle" is 14 characters, and the rest is the '+'-separated
	                        // level list. Header row n carries level n. levels[1] and levels[2]
	                        // are read only when the label lists that many entries.
	                        int[] levels=parseIndexes(StringUtils.split(label.substring(14),'+'));
	                        if(levels[0]==1) applyToColumnRange(level1,1,i,true);
	                        // Level-2 and level-3 header cells are boxed on the left when listed
	                        // second or third. When they lead the label they are also carried down
	                        // through the data rows.
	                        if(this.colLevel>=3 && levels.length>1 && levels[1]==2){
	                            BorderFlags flags=new BorderFlags();
	                            flags.left=true;
	                            TableStyleElement cell=cellAt(this.sheet.rowLabels[2][i]);
	                            this.cellIds[2][i]=ConditionalStyles.mergeOverrides(cell,level2,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[2][i]);
	                            this.sheet.rowLabels[2][i]=this.sheet.interner.internItem(cell);
	                        }
	                        if(this.colLevel>=4 && ((levels.length>2 && levels[2]==3) || (levels.length>1 && levels[1]==3))){
	                            BorderFlags flags=new BorderFlags();
	                            flags.left=true;
	                            TableStyleElement cell=cellAt(this.sheet.rowLabels[3][i]);
	                            this.cellIds[3][i]=ConditionalStyles.mergeOverrides(cell,level3,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[3][i]);
	                            this.sheet.rowLabels[3][i]=this.sheet.interner.internItem(cell);
	                        }
	                        if(this.colLevel>=3 && levels[0]==2){
	                            BorderFlags flags=new BorderFlags();
	                            flags.left=true;
	                            TableStyleElement cell=cellAt(this.sheet.rowLabels[2][i]);
	                            this.cellIds[2][i]=ConditionalStyles.mergeOverrides(cell,level2,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[2][i]);
	                            this.sheet.rowLabels[2][i]=this.sheet.interner.internItem(cell);
	                            applyToColumnRange(level2,headerRow,i,true);
	                        }
	                        if(this.colLevel>=4 && levels[0]==3){
	                            BorderFlags flags=new BorderFlags();
	                            flags.left=true;
	                            TableStyleElement cell=cellAt(this.sheet.rowLabels[3][i]);
	                            this.cellIds[3][i]=ConditionalStyles.mergeOverrides(cell,level3,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[3][i]);
	                            this.sheet.rowLabels[3][i]=this.sheet.interner.internItem(cell);
	                            applyToColumnRange(level3,headerRow,i,true);
	                        }
	                    }else if("columnsubtotal1".equals(label)){
	                        applyToColumnRange(level1,1,i,true);
	                    }
	            }
	        }
	    }
	}
	/**
	 * Blank rows get the style across the row-header columns only, code 19. applyBlankRows, by
	 * contrast, spans the full width with code 18.
	 */
	private void styleBlankRows(TableStyleElement t){
	    PivotTable table=this.sheet;
	    int lastCol=(table.bodyColumn-1-table.firstColumn);
	    int firstDataRow=(table.bodyRow-table.firstRow);
	    for(int row=firstDataRow;row<rowCount;row++){
	        String label= (String) this.rowLabels.get(row-firstDataRow);
	        if(label!=null && label.startsWith("blank")){
	            for(int i=0;i<=lastCol;i++){
	               BorderFlags flags=new BorderFlags();
	               setSpanFlags(flags,i,0,lastCol);
	               flags.top=true;
	               flags.bottom=true;
	               TableStyleElement cell= cellAt(this.sheet.rowLabels[row][i]);
	               this.cellIds[row][i]=ConditionalStyles.mergeOverrides(cell,t,flags, 19,this.cellIds[row][i]);
	               this.sheet.rowLabels[row][i]=this.sheet.interner.internItem(cell);
	            }
	        }
	    }
	}
	/**
	 * Preset for report format 20. Level-1 header cells on row 1 are styled separately before the
	 * bands. It ends by marking each column group from the header row of its leading level down,
	 * while innermost-level labels only box their own header cell.
	 */
	private void styleTopHeaders(){
	    TableStyleElement t=LayoutLookup.topHeadersKeyStyle(this.formatter);
	    applyFirstKeyStyle(t);
	    applySecondKeyStyle(t);
	    t=LayoutLookup.topHeadersLeftEdgeStyle(this.formatter);
	    applyLeftEdgeStyle(t);
	    t=LayoutLookup.topHeadersRightGridStyle(this.formatter);
	    applyRightGridStyle(t);
	    TableStyleElement gridStyle=LayoutLookup.topHeadersInnerGridStyle(this.formatter);
	    applyHeaderGridStyle(gridStyle);
	    t=LayoutLookup.topHeadersFirstRowStyle(this.formatter);
	    styleFirstRow(t);
	    PivotTable table=this.sheet;
	    int firstCol=(table.bodyColumn-table.firstColumn);
	    if(this.colLevel>=2){
	        t=LayoutLookup.topHeadersLevel1Style(this.formatter);
	        for(int i=firstCol;i<this.columnCount;i++){
	                String label= (String) this.columnLabels.get(i-firstCol);
	                if(label==null)continue;
	                if(label.startsWith("columnsubtitle")){
	                    int[] levels=parseIndexes(StringUtils.split(label.substring(14),'+'));
	                    if(levels[0]==1){
	                        BorderFlags flags=new BorderFlags();
	                        TableStyleElement cell=cellAt(this.sheet.rowLabels[1][i]);
	                        this.cellIds[1][i]=ConditionalStyles.mergeOverrides(cell,t,flags, 22,this.cellIds[1][i]);
	                        this.sheet.rowLabels[1][i]=this.sheet.interner.internItem(cell);
	                    }
	                }
	        }
	    }
	    TableStyleElement subtotal=LayoutLookup.topHeadersSubtotalStyle(this.formatter);
	    TableStyleElement detail=LayoutLookup.topHeadersSubtotalDetailStyle(this.formatter);
	    applyColumnSubtotals2(subtotal,detail,detail);
	    t=LayoutLookup.topHeadersBlankRowStyle(formatter);
	    applyBlankRows(t);
	    t=LayoutLookup.topHeadersRowHeaderStyle(formatter);
	    applyInnerGridStyle(t);
	    subtotal=LayoutLookup.topHeadersColumnSubtotalStyle(formatter);
	    applyColumnSubtotals(subtotal,subtotal,subtotal);
	    table=this.sheet;
	    int firstDataRow=table.bodyRow-table.firstRow;
	    int dataCol=(table.bodyColumn-table.firstColumn);
	    t=LayoutLookup.topHeadersRangeStyle(this.formatter);
	    applyToColumnRange(t,firstDataRow,dataCol, true);
	    applyToColumnRange(t,firstDataRow,0, true);
	    subtotal=LayoutLookup.topHeadersRowTotalStyle(this.formatter);
	    detail=LayoutLookup.topHeadersRowTotalDetailStyle(this.formatter);
	    TableStyleElement last=LayoutLookup.topHeadersRowTotalLastStyle(this.formatter);
	    applyRowSubtotals(subtotal,detail,last);
	    boolean allShown=allVisible(this.sheet.getRowFields());
	    TableStyleElement which=LayoutLookup.topHeadersSubtotalRowStyle(this.formatter,allShown);
	    TableStyleElement which2=LayoutLookup.topHeadersSubtotalRowDetailStyle(this.formatter,allShown);
	    styleRowSubtotals(which,which2,which2);
	    if(allShown){
            t=LayoutLookup.subtitleRowStyle(this.formatter);
            applySubtitleRows(t);
          }
          styleColumnSubtitles(LayoutLookup.columnSubtitleStyle(formatter));
	    t=LayoutLookup.topHeadersColumnTotalStyle(formatter);
        applyColumnTotals(t);
        t=LayoutLookup.topHeadersGridCellStyle(formatter);
        applyGridCells(t);
        t=LayoutLookup.topHeadersGrandTotalStyle(formatter);
        applyColumnGrandTotals(t,false);
        if(this.colLevel>1){
           t=LayoutLookup.topHeadersColumnSubtitleStyle(formatter);
           table=this.sheet;
           int startCol=(table.bodyColumn-table.firstColumn);
           for(int i=startCol;i<this.columnCount;i++){
                    String label= (String) this.columnLabels.get(i-startCol);
                    if(label==null)continue;
                    if(label.startsWith("columnsubtitle")){
                        int[] levels=parseIndexes(StringUtils.split(label.substring(14),'+'));
                        int level=levels[0];
                        // A leading level below colLevel marks the column from that header row
                        // down. At the innermost level only that header cell is boxed on the left.
                        if(level!=this.colLevel)applyToColumnRange(t,level,i,true);
                        else{
                              BorderFlags flags=new BorderFlags();
                              flags.left=true;
                              TableStyleElement cell=cellAt(this.sheet.rowLabels[level][i]);
                              this.cellIds[level][i]=ConditionalStyles.mergeOverrides(cell,t,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[level][i]);
                              this.sheet.rowLabels[level][i]=this.sheet.interner.internItem(cell);
                        }
                    }else if("columnsubtotal1".equals(label)){
                        applyToColumnRange(t,1,i,true);
                    }
           }
        }
	}
	/**
	 * Row 0 of the data columns becomes one horizontal band with top and bottom flags, code 22.
	 * Nothing happens without column fields.
	 */
	private void styleFirstRow(TableStyleElement t){
	    int firstCol;
	    if(this.colLevel>0){
	      PivotTable table=this.sheet;
	      int start=firstCol=(table.bodyColumn-table.firstColumn);
	      for(int i=start;i<this.columnCount;i++){
	            BorderFlags flags=new BorderFlags();
	            setSpanFlags(flags,i,firstCol,this.columnCount-1);
	            flags.top=true;
	            flags.bottom=true;
	            TableStyleElement cell= cellAt(this.sheet.rowLabels[0][i]);
	            this.cellIds[0][i]=ConditionalStyles.mergeOverrides(cell,t,flags, 22,this.cellIds[0][i]);
	            this.sheet.rowLabels[0][i]=this.sheet.interner.internItem(cell);
	       }
	    }
	}
	/**
	 * Preset for report format 21. Every data column's first header row is styled with code 22,
	 * and the column-group marking at the end follows format 19.
	 */
	private void styleLowerHeaders(){
	      TableStyleElement t=LayoutLookup.lowerHeadersKeyStyle(formatter);
	      applyFirstKeyStyle(t);
	      applySecondKeyStyle(t);
	      t=LayoutLookup.lowerHeadersRightGridStyle(formatter);
	      applyRightGridStyle(t);
	      t=LayoutLookup.lowerHeadersInnerGridStyle(formatter);
	      applyHeaderGridStyle(t);
	      t=LayoutLookup.lowerHeadersFirstRowStyle(formatter);
	      styleFirstRow(t);
	      TableStyleElement which=LayoutLookup.lowerHeadersSecondRowStyle(formatter);
	      PivotTable table=this.sheet;
	      int firstCol=(table.bodyColumn-table.firstColumn);
	      int headerRow=(this.colLevel>0) ? 1 : 0;
	      for(int i=firstCol;i<this.columnCount;i++){
	            BorderFlags flags=new BorderFlags();
	            TableStyleElement cell= cellAt(this.sheet.rowLabels[headerRow][i]);
	            this.cellIds[headerRow][i]=ConditionalStyles.mergeOverrides(cell,which,flags, 22,this.cellIds[headerRow][i]);
	            this.sheet.rowLabels[headerRow][i]=this.sheet.interner.internItem(cell);
	      }
	      which=LayoutLookup.lowerHeadersSubtotalStyle(this.formatter);
	      applyColumnSubtotals2(which,which,which);
	      which=LayoutLookup.lowerHeadersBlankRowStyle(this.formatter);
	      applyBlankRows(which);
	      which=LayoutLookup.lowerHeadersRowHeaderStyle(this.formatter);
	      applyInnerGridStyle(which);
	      which=LayoutLookup.lowerHeadersColumnSubtotalStyle(this.formatter);
	      applyColumnSubtotals(which,which,which);
	      table=this.sheet;
          int firstDataRow=table.bodyRow-table.firstRow;
	      int dataCol=(table.bodyColumn-table.firstColumn);
	      TableStyleElement rangeStyle=LayoutLookup.lowerHeadersRangeStyle(this.formatter);
	      applyToColumnRange(rangeStyle,firstDataRow,dataCol, true);
	      applyToColumnRange(rangeStyle,firstDataRow,0, true);
	      TableStyleElement rowTotal=LayoutLookup.lowerHeadersRowTotalStyle(this.formatter);
	      which=LayoutLookup.lowerHeadersRowTotalDetailStyle(this.formatter);
	      applyRowSubtotals(rowTotal,which,which);
          boolean allShown=allVisible(this.sheet.getRowFields());
          which=LayoutLookup.lowerHeadersSubtotalRowStyle(this.formatter,allShown);
          styleRowSubtotals(which, which, which);
          if(allShown){
              rowTotal=LayoutLookup.subtitleRowStyle(this.formatter);
              applySubtitleRows(rowTotal);
          }
          rowTotal=LayoutLookup.columnSubtitleStyle(formatter);
          styleColumnSubtitles(rowTotal);
	      which=LayoutLookup.lowerHeadersColumnTotalStyle(formatter);
          applyColumnTotals(which);
	      which=LayoutLookup.lowerHeadersGridCellStyle(formatter);
          applyGridCells(which);
          if(this.colLevel>1){
               t=LayoutLookup.lowerHeadersRangeStyle(this.formatter);
               TableStyleElement level2=LayoutLookup.lowerHeadersLevel2Style(this.formatter);
               TableStyleElement level3=LayoutLookup.lowerHeadersLevel3Style(this.formatter);
               table=this.sheet;
               int headerStart=table.bodyRow-table.firstRow;
               if(this.colLevel>1){
                   int startCol=(table.bodyColumn-table.firstColumn);
                   for(int i=startCol;i<this.columnCount;i++){
                           String label= (String) this.columnLabels.get(i-startCol);
                           if(label==null)continue;
                           if(label.startsWith("columnsubtitle")){
                               int[] levels=parseIndexes(StringUtils.split(label.substring(14),'+'));
                               if(levels[0]==1) applyToColumnRange(t,1,i,true);
                               if(this.colLevel>=3 && levels.length>1 && levels[1]==2){
                                   BorderFlags flags=new BorderFlags();
                                   flags.left=true;
                                   TableStyleElement cell=cellAt(this.sheet.rowLabels[2][i]);
                                   this.cellIds[2][i]=ConditionalStyles.mergeOverrides(cell,level2,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[2][i]);
                                   this.sheet.rowLabels[2][i]=this.sheet.interner.internItem(cell);
                               }
                               if(this.colLevel>=4 && ((levels.length>2 && levels[2]==3) || (levels.length>1 && levels[1]==3))){
                                   BorderFlags flags=new BorderFlags();
                                   flags.left=true;
                                   TableStyleElement cell=cellAt(this.sheet.rowLabels[3][i]);
                                   this.cellIds[3][i]=ConditionalStyles.mergeOverrides(cell,level3,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[3][i]);
                                   this.sheet.rowLabels[3][i]=this.sheet.interner.internItem(cell);
                               }
                               if(this.colLevel>=3 && levels[0]==2){
                                   BorderFlags flags=new BorderFlags();
                                   flags.left=true;
                                   TableStyleElement cell=cellAt(this.sheet.rowLabels[2][i]);
                                   this.cellIds[2][i]=ConditionalStyles.mergeOverrides(cell,level2,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[2][i]);
                                   this.sheet.rowLabels[2][i]=this.sheet.interner.internItem(cell);
                                   applyToColumnRange(level2,headerStart,i,true);
                               }
                               if(this.colLevel>=4 && levels[0]==3){
                                   BorderFlags flags=new BorderFlags();
                                   flags.left=true;
                                   TableStyleElement cell=cellAt(this.sheet.rowLabels[3][i]);
                                   this.cellIds[3][i]=ConditionalStyles.mergeOverrides(cell,level3,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[3][i]);
                                   this.sheet.rowLabels[3][i]=this.sheet.interner.internItem(cell);
                                   applyToColumnRange(level3,headerStart,i,true);
                               }
                           }else if("columnsubtotal1".equals(label)){
                               applyToColumnRange(t,1,i,true);
                           }
                   }
               }
          }
	}
	/**
	 * Each header row of the data columns becomes a horizontal band with top and bottom flags,
	 * code 22, when column fields exist.
	 */
	private void styleWholeGrid(TableStyleElement t){
	      if(this.colLevel>0){
                 PivotTable table=this.sheet;
                 int firstCol=(table.bodyColumn-table.firstColumn);
                 int lastHeaderRow=(table.bodyRow-1-table.firstRow);
                 for(int p=0;p<=lastHeaderRow;p++){
                   for(int i=firstCol;i<this.columnCount;i++){
                       BorderFlags flags=new BorderFlags();
                       setSpanFlags(flags,i,firstCol,this.columnCount-1);
                       flags.top=true;
                       flags.bottom=true;
                       TableStyleElement cell= cellAt(this.sheet.rowLabels[p][i]);
                       // the base style id is taken from the last header row
                       this.cellIds[p][i]=ConditionalStyles.mergeOverrides(cell,t,flags, 22,this.cellIds[lastHeaderRow][i]);
                       this.sheet.rowLabels[p][i]=this.sheet.interner.internItem(cell);
                   }
                }
          }
	}
	/**
	 * Preset for report format 1. It uses the broad region passes plus a data-area style, and
	 * marks no column groups.
	 */
	private void styleDefaultRegions(){
	    TableStyleElement t=LayoutLookup.defaultsOuterBorderStyle(this.formatter);
	    applyOuterBorders(t);
	    t=LayoutLookup.defaultsKeyStyle(this.formatter);
	    applyFirstKeyStyle(t);
	    t=LayoutLookup.defaultsRightGridStyle(this.formatter);
	    applyRightGridStyle(t);
	    t=LayoutLookup.defaultsLeftEdgeStyle(this.formatter);
	    applyLeftEdgeStyle(t);
	    t=LayoutLookup.defaultsDataAreaStyle(this.formatter);
	    styleColumnBody(t);
	    TableStyleElement gridStyle=LayoutLookup.defaultsInnerGridStyle(this.formatter);
	    applyHeaderGridStyle(gridStyle);
	    t=LayoutLookup.defaultsFirstRowStyle(this.formatter);
	    styleFirstRow(t);
	    t=LayoutLookup.defaultsSubtotalStyle(this.formatter);
	    applyColumnSubtotals2(t,t,t);
	    t=LayoutLookup.defaultsBlankRowStyle(this.formatter);
	    applyBlankRows(t);
	    t=LayoutLookup.defaultsColumnSubtotalStyle(this.formatter);
	    applyColumnSubtotals(t,t,t);
	    t=LayoutLookup.defaultsRowTotalStyle(this.formatter);
        applyRowSubtotals(t,t,t);
        boolean allShown=allVisible(this.sheet.getRowFields());
        TableStyleElement which =LayoutLookup.defaultsSubtotalRowStyle(this.formatter,allShown);
        styleRowSubtotals(which, which, which);
        if(allShown){
            t=LayoutLookup.subtitleRowStyle(this.formatter);
            applySubtitleRows(t);
        }
	    t=LayoutLookup.defaultsColumnTotalStyle(this.formatter);
	    applyColumnTotals(t);
	    t=LayoutLookup.defaultsGridCellStyle(this.formatter);
	    applyGridCells(t);
	    t=LayoutLookup.defaultsTableStyle(this.formatter);
	    applyColumnGrandTotals(t, false);
	}
	/**
	 * Styles the header rows of the row-header columns, each row a band with top and bottom flags,
	 * code 22. It needs at least one row field.
	 */
	private void applyHeaderGridStyle(TableStyleElement t){
	    if(this.leftCount>0){
	        PivotTable table=this.sheet;
	        int lastCol=table.bodyColumn-1-table.firstColumn;
	        int lastHeaderRow=table.bodyRow-1-table.firstRow;
	        // With bodyRow 10 and firstRow 8, the header rows are 0 and 1. If firstRow is
	        // bodyRow or more there are no header rows and cellIds[lastHeaderRow] would be out of
	        // range, so the method returns.
	        if(lastHeaderRow<0){
	            return;
	        }
	        for(int p=0;p<=lastHeaderRow;p++){
	            for(int i=0;i<=lastCol;i++){
	                BorderFlags flags=new BorderFlags();
	                setSpanFlags(flags,i,0,lastCol);
	                flags.top=true;
	                flags.bottom=true;
	                TableStyleElement cell= cellAt(this.sheet.rowLabels[p][i]);
	                // the base style id is taken from the last header row
	                this.cellIds[p][i]=ConditionalStyles.mergeOverrides(cell,t,flags, 22,this.cellIds[lastHeaderRow][i]);
	                this.sheet.rowLabels[p][i]=this.sheet.interner.internItem(cell);
	            }
	        }
	    }
	}
	/**
	 * Preset for report format 0. Only the two page-block columns are styled, and only when the
	 * table has page fields.
	 */
	private void styleCorner(){
	    TableStyleElement t=LayoutLookup.cornerKeyStyle(this.formatter);
	    applyFirstKeyStyle(t);
	    applySecondKeyStyle(t);
	}

    /**
    * Styles a pivot grid. Each slot of sheet.rowLabels and sheet.columnLabels holds an index from
    * sheet.interner. Every pass fetches the element with cellAt, merges or sets styling on it, and
    * stores the re-interned index, so later passes build on what earlier ones stored. cellIds and
    * cellHeights keep the last mergeOverrides result for the main grid and the frozen block.
    */
   private void applyRowSubtitles2(TableStyleElement style) {
      if(this.leftCount > 1) {
         int start = this.sheet.bodyRow - this.sheet.firstRow;
         int end = this.rowCount - 1;
         // With row grand totals shown, rows are dropped from the end: extent rows in layout mode 1,
         // otherwise one row.
         if(this.sheet.isRowGrandTotals()) {
            if(this.layoutMode == 1) {
               if(this.leftCount > 1) {
                  end -= this.extent;
               }
            } else {
               --end;
            }
         }

         for(int row = start; row <= end; ++row) {
            int labelIndex = row - start;
            String label = (String)this.rowLabels.get(labelIndex);
            if(label != null && label.startsWith("rowsubtitle")) {
               // The label suffix lists the field levels joined by '+'.
               int[] levels = this.parseIndexes(StringUtils.split(label.substring(11), '+'));
               // Only rows that open an outermost row group are styled, and each styled cell is
               // boxed on all four sides.
               if(levels != null && levels.length != 0 && levels[0] == 1) {
                  BorderFlags flags = new BorderFlags();
                  flags.bottom = true;
                  flags.left = true;
                  flags.right = true;
                  flags.top = true;
                  int lastCol;
                  // A single-level label that is not in annotations spans every row header column.
                  // With firstColumn 2 and bodyColumn 5, lastCol is 2 and columns 0–2 are
                  // styled; otherwise only column 0 is.
                  if(levels.length == 1 && !this.annotations.contains(labelIndex)) {
                     lastCol = this.sheet.bodyColumn - 1 - this.sheet.firstColumn;
                  } else {
                     lastCol = 0;
                  }

                  for(int col = 0; col <= lastCol; ++col) {
                     TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
                     this.cellIds[row][col] = ConditionalStyles.mergeOverrides(cell, style, flags, DEFAULT_AGGREGATE_CODE, this.cellIds[row][col]);
                     this.sheet.rowLabels[row][col] = this.sheet.interner.internItem(cell);
                  }
               }
            }
         }

      }
   }

   /**
    * Used on the styleDirty path. Label cells of subtitle and subtotal rows take the style
    * findTotalStyle returns for the number of skipped fields before their level, code 25; when all
    * fields are visible and none are skipped the cell is left alone. Grand total rows style column
    * 0 with code 29, only when some row field is hidden.
    */
   private void applyRowSubtotals() {
      int start = this.sheet.bodyRow - this.sheet.firstRow;
      int end = this.rowCount - 1;
      boolean allShown = this.allVisible(this.sheet.getRowFields());

      for(int row = start; row <= end; ++row) {
         String label = (String)this.rowLabels.get(row - start);
         if(label != null) {
            if(label.startsWith("rowsubtitle")) {
               int[] levels = this.parseIndexes(StringUtils.split(label.substring(11), '+'));

               for(int index = 0; index < levels.length; ++index) {
                  int col = this.countVisibleColumns(levels[index] - 1);
                  int before = this.countVisibleColumnsBefore(levels[index] - 1);
                  if(!allShown || before != 0) {
                     TableStyleElement total = LayoutLookup.findTotalStyle(this.formatter, before, this.calcState.getStyleSettings());
                     BorderFlags flags = new BorderFlags();
                     TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
                     this.cellIds[row][col] = ConditionalStyles.mergeOverrides(cell, total, flags, 25, this.cellIds[row][col]);
                     this.sheet.rowLabels[row][col] = this.sheet.interner.internItem(cell);
                  }
               }
            } else if(label.startsWith("rowsubtotal")) {
               int level = NumberParser2.parse(label.substring(11)) - 1;
               int col = this.countVisibleColumns(level);
               int before = this.countVisibleColumnsBefore(level);
               if(!allShown || before != 0) {
                  TableStyleElement total = LayoutLookup.findTotalStyle(this.formatter, before, this.calcState.getStyleSettings());
                  BorderFlags flags = new BorderFlags();
                  TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
                  this.cellIds[row][col] = ConditionalStyles.mergeOverrides(cell, total, flags, 25, this.cellIds[row][col]);
                  this.sheet.rowLabels[row][col] = this.sheet.interner.internItem(cell);
               }
            } else if("grandtotalrow".equals(label) && !allShown) {
               TableStyleElement total = LayoutLookup.findTotalStyle(this.formatter, 0, this.calcState.getStyleSettings());
               BorderFlags flags = new BorderFlags();
               TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][0]);
               this.cellIds[row][0] = ConditionalStyles.mergeOverrides(cell, total, flags, 29, this.cellIds[row][0]);
               this.sheet.rowLabels[row][0] = this.sheet.interner.internItem(cell);
            }
         }
      }

   }

   /**
    * Header row colLevel, the last column-field header row or row 0 without column fields, is
    * styled with code 24 for every data column that is not a subtotal or grand total.
    */
   private void applyColumnSubtotals(TableStyleElement style) {
      int start = this.sheet.bodyColumn - this.sheet.firstColumn;
      int headerRow = this.colLevel <= 0 ? 0 : this.colLevel;

      for(int col = start; col < this.columnCount; ++col) {
         String label = (String)this.columnLabels.get(col - start);
         if(label == null || !label.startsWith("columnsubtotal") && !label.startsWith("grandtotalcolumn")) {
            BorderFlags flags = new BorderFlags();
            TableStyleElement cell = this.cellAt(this.sheet.rowLabels[headerRow][col]);
            this.cellIds[headerRow][col] = ConditionalStyles.mergeOverrides(cell, style, flags, 24, this.cellIds[headerRow][col]);
            this.sheet.rowLabels[headerRow][col] = this.sheet.interner.internItem(cell);
         }
      }

   }

   // Merges the blank cells that follow a label in the row header and column header areas.
   private void mergeRepeatedCells() {
      TableStyleElement style = null;
      int spanStart = -1;

      // First pass covers row-header columns over the body rows. A cell with text closes the span
      // above it, merging it vertically when two or more rows tall, and opens a new span. Empty
      // cells extend a span only when directly below it and outside table-internal merged regions.
      // Text at rows 10 and 13 with 11 and 12 empty merges rows 10 to 12.
      for(int col = this.sheet.firstColumn; col < this.sheet.bodyColumn; ++col) {
         boolean started = false;
         int span = 1;

         for(int row = this.sheet.bodyRow; row <= this.sheet.lastRow; ++row) {
            Cell2 cell = this.context.getOrCreateCell(row, col);
            String text = cell.getText();
            if(!"".equals(text) && text != null) {
               if(span > 1) {
                  this.context.mergeRange(spanStart, col, spanStart + span - 1, col);
                  CellRange range = this.context.createRange(spanStart, col, span, 1);
                  // style is a copy of the span's first cell; weight, line style and visibility
                  // are set to 1, 1 and true before it is applied to the merged range.
                  style.setWeight(1);
                  style.setLineStyle(1);
                  style.setVisible(true);
                  range.setStyle(style);
               }

               style = new TableStyleElement(this.formatter); style.copyFrom(cell.getStyleElement());
               int next = row + 1;
               // When the row below also has text, or lies in a table-internal merged region, or
               // this is the last row, the label is also merged rightward across the empty header
               // cells up to bodyColumn - 1.
               if(next <= this.sheet.lastRow && this.context.getOrCreateCell(next, col).getText() != null && !this.context.getOrCreateCell(next, col).getText().equals("") || row == this.sheet.lastRow || this.isInFilterRange(this.context.getOrCreateCell(next, col))) {
                  int width = 1;

                  for(int across = col + 1; across < this.sheet.bodyColumn && (this.context.getOrCreateCell(row, across).getText() == null || "".equals(this.context.getOrCreateCell(row, across).getText())); ++across) {
                     ++width;
                  }

                  if(width > 1) {
                     this.context.mergeRange(row, col, row, col + width - 1);
                     CellRange range = this.context.createRange(row, col, 1, width);
                     style.setWeight(1);
                     style.setLineStyle(1);
                     style.setVisible(true);
                     range.setStyle(style);
                  }
               }

               spanStart = row;
               span = 1;
               started = true;
            } else if(started && !this.isInFilterRange(cell) && cell.getRow() == spanStart + span) {
               ++span;
               // A span still open at the last body row is merged there.
               if(row == this.sheet.lastRow) {
                  this.context.mergeRange(spanStart, col, spanStart + span - 1, col);
                  CellRange range = this.context.createRange(spanStart, col, span, 1);
                  style.setWeight(1);
                  style.setLineStyle(1);
                  style.setVisible(true);
                  range.setStyle(style);
                  style = new TableStyleElement(this.formatter); style.copyFrom(cell.getStyleElement());
                  spanStart = row;
                  span = 1;
               }
            }
         }
      }

      // Second pass covers data columns over the header rows, skipping the first row when column
      // fields exist. Open spans close at bodyRow - 1.
      int headerStart = this.colLevel > 0 ? this.sheet.firstRow + 1 : this.sheet.firstRow;

      for(int col = this.sheet.bodyColumn; col <= this.sheet.lastColumn; ++col) {
         int span = 1;
         boolean started = false;

         for(int row = headerStart; row < this.sheet.bodyRow; ++row) {
            Cell2 cell = this.context.getOrCreateCell(row, col);
            String text = cell.getText();
            if(!"".equals(text) && text != null) {
               if(span > 1) {
                  this.context.mergeRange(spanStart, col, spanStart + span - 1, col);
                  CellRange range = this.context.createRange(spanStart, col, span, 1);
                  style.setWeight(1);
                  style.setLineStyle(1);
                  style.setVisible(true);
                  range.setStyle(style);
               }

               style = new TableStyleElement(this.formatter); style.copyFrom(cell.getStyleElement());
               int next = row + 1;
               if(next < this.sheet.bodyRow && this.context.getOrCreateCell(next, col).getText() != null && !this.context.getOrCreateCell(next, col).getText().equals("") || this.isInFilterRange(this.context.getOrCreateCell(next, col))) {
                  int width = 1;

                  for(int across = col + 1; across < this.sheet.lastColumn && (this.context.getOrCreateCell(row, across).getText() == null || "".equals(this.context.getOrCreateCell(row, across).getText())); ++across) {
                     ++width;
                  }

                  if(width > 1) {
                     this.context.mergeRange(row, col, row, col + width - 1);
                     CellRange range = this.context.createRange(row, col, 1, width);
                     style.setWeight(1);
                     style.setLineStyle(1);
                     style.setVisible(true);
                     range.setStyle(style);
                  }
               }

               spanStart = row;
               span = 1;
               started = true;
            } else if(started && !this.isInFilterRange(cell)) {
               ++span;
               if(row == this.sheet.bodyRow - 1) {
                  this.context.mergeRange(spanStart, col, spanStart + span - 1, col);
                  CellRange range = this.context.createRange(spanStart, col, span, 1);
                  style.setWeight(1);
                  style.setLineStyle(1);
                  style.setVisible(true);
                  range.setStyle(style);
                  style = new TableStyleElement(this.formatter); style.copyFrom(cell.getStyleElement());
                  spanStart = row;
                  span = 1;
               }
            }
         }
      }

   }

   /**
    * Merges with code 0 across the page block and the whole grid. Both flag helpers see the full
    * extent, so only cells on the outer edge receive outer flags and the rest receive inner ones.
    */
   private void applyOuterBorders(TableStyleElement style) {
      if(this.frozen) {
         for(int row = 0; row < this.offset; ++row) {
            for(int col = 0; col < 2; ++col) {
               BorderFlags flags = new BorderFlags();
               this.setFlags(flags, row, 0, this.offset - 1);
               this.setSpanFlags(flags, col, 0, 1);
               TableStyleElement cell = this.cellAt(this.sheet.columnLabels[row][col]);
               this.cellHeights[row][col] = ConditionalStyles.mergeOverrides(cell, style, flags, 0, this.cellHeights[row][col]);
               this.sheet.columnLabels[row][col] = this.sheet.interner.internItem(cell);
            }
         }
      }

      for(int row = 0; row < this.rowCount; ++row) {
         for(int col = 0; col < this.columnCount; ++col) {
            BorderFlags flags = new BorderFlags();
            this.setFlags(flags, row, 0, this.rowCount - 1);
            this.setSpanFlags(flags, col, 0, this.columnCount - 1);
            TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
            this.cellIds[row][col] = ConditionalStyles.mergeOverrides(cell, style, flags, 0, this.cellIds[row][col]);
            this.sheet.rowLabels[row][col] = this.sheet.interner.internItem(cell);
         }
      }

   }

   private void clearMergedRegions() {
      MergedRegionList regions = this.context.mergedAreas;
      if(regions != null) {
         for(int index = 0; index < regions.getCount(); ++index) {
            RangeBounds2 region = regions.getItem(index);
            // A region is removed only when it lies wholly inside rows
            // sheet.firstRow..sheet.lastRow and columns sheet.firstColumn..sheet.lastColumn, the
            // bounds used to size the grid. Regions that only overlap are kept.
            if(region.firstRow >= this.sheet.firstRow && region.lastRow <= this.sheet.lastRow && region.firstColumn >= this.sheet.firstColumn && region.lastColumn <= this.sheet.lastColumn) {
               regions.removeAt(index);
               // The index steps back after a removal so the region that moved into this slot is
               // also checked.
               --index;
            }
         }

      }
   }

   /**
    * Styles column 0 of the page block with code 1: left and right flags on every row, and
    * top/bottom flags spanning the page fields. Without page fields it does nothing.
    */
   private void applyFirstKeyStyle(TableStyleElement style) {
      if(this.frozen) {
         for(int row = 0; row < this.offset; ++row) {
            BorderFlags flags = new BorderFlags();
            flags.left = true;
            flags.right = true;
            this.setFlags(flags, row, 0, this.sheet.getPageFields().size() - 1);
            TableStyleElement cell = this.cellAt(this.sheet.columnLabels[row][0]);
            this.cellHeights[row][0] = ConditionalStyles.mergeOverrides(cell, style, flags, 1, this.cellHeights[row][0]);
            this.sheet.columnLabels[row][0] = this.sheet.interner.internItem(cell);
         }
      }

   }

   /**
    * Styles column 1 of the page block in the same way with code 2.
    */
   private void applySecondKeyStyle(TableStyleElement style) {
      if(this.frozen) {
         for(int row = 0; row < this.offset; ++row) {
            BorderFlags flags = new BorderFlags();
            flags.left = true;
            flags.right = true;
            this.setFlags(flags, row, 0, this.sheet.getPageFields().size() - 1);
            TableStyleElement cell = this.cellAt(this.sheet.columnLabels[row][1]);
            this.cellHeights[row][1] = ConditionalStyles.mergeOverrides(cell, style, flags, 2, this.cellHeights[row][1]);
            this.sheet.columnLabels[row][1] = this.sheet.interner.internItem(cell);
         }
      }

   }

   /**
    * True when any merged region lies wholly inside the table bounds, the same test
    * clearMergedRegions uses to remove regions.
    */
   private boolean intersectsMergedRegion() {
      MergedRegionList regions = this.context.mergedAreas;
      if(regions == null) {
         return false;
      } else {
         for(int index = 0; index < regions.getCount(); ++index) {
            RangeBounds2 region = regions.getItem(index);
            if(region.firstRow >= this.sheet.firstRow && region.lastRow <= this.sheet.lastRow && region.firstColumn >= this.sheet.firstColumn && region.lastColumn <= this.sheet.lastColumn) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Only when some row field has hidden items. Removing a key leaves that offset without a label;
    * other keys keep their offsets.
    */
   private void removeBlankLabels() {
      if(this.sheet.getRowFields().hasHidden()) {
         int last = this.rowLabels.size() - 1;

         for(int index = 0; index < last; ++index) {
            String next = (String)this.rowLabels.get(index + 1);
            if(!next.startsWith("rowsubtitle1") && !"grandtotalrow".equals(next)) {
               String current = (String)this.rowLabels.get(index);
               if("blank".equals(current)) {
                  this.rowLabels.remove(Integer.valueOf(index));
               }
            }
         }

         String lastLabel = (String)this.rowLabels.get(last);
         if("blank".equals(lastLabel)) {
            this.rowLabels.remove(Integer.valueOf(last));
         }

      }
   }

   /**
    * Styles every row of the row-header columns as one block with code 8, the same code the slot-8
    * pass in applySubtotals uses for that region.
    */
   private void applyInnerGridStyle(TableStyleElement style) {
      // Runs only with row headers shown and when leftCount or colLevel is positive.
      if(this.sheet.isShowRowHeaders() && (this.leftCount > 0 || this.colLevel > 0)) {
         int lastCol = this.sheet.bodyColumn - 1 - this.sheet.firstColumn;

         for(int row = 0; row < this.rowCount; ++row) {
            for(int col = 0; col <= lastCol; ++col) {
               BorderFlags flags = new BorderFlags();
               this.setFlags(flags, row, 0, this.rowCount - 1);
               this.setSpanFlags(flags, col, 0, lastCol);
               TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
               this.cellIds[row][col] = ConditionalStyles.mergeOverrides(cell, style, flags, 8, this.cellIds[row][col]);
               this.sheet.rowLabels[row][col] = this.sheet.interner.internItem(cell);
            }
         }

      }
   }

   /**
    * Must run before any styling pass. It replaces the style pool with one holding a single base
    * element, sets frozen when page fields exist, and sizes the grids from the table bounds.
    */
   private void allocateStyleArrays() {
      this.sheet.interner = new ItemPool(this.formatter);
      TableStyleElement base = new TableStyleElement(this.formatter);
      base.init(this.formatter, 15);
      this.sheet.interner.addItem(base);
      if(this.offset > 0) {
         this.frozen = true;
      } else {
         this.frozen = false;
      }

      if(this.frozen) {
         this.sheet.columnLabels = (int[][])Array.newInstance(Integer.TYPE, new int[]{this.offset, 2});
         this.cellHeights = (int[][])Array.newInstance(Integer.TYPE, new int[]{this.offset, 2});

         for(int row = 0; row < this.offset; ++row) {
            for(int col = 0; col < 2; ++col) {
               this.cellHeights[row][col] = -1;
            }
         }
      }

      // The grid size comes from inclusive bounds. Values of 3 for sheet.firstRow and 10 for
      // sheet.lastRow give 8 rows, and 0 for sheet.firstColumn and 4 for sheet.lastColumn give 5
      // columns. Every grid index in this class is relative to that first row and column.
      this.rowCount = this.sheet.lastRow - this.sheet.firstRow + 1;
      this.columnCount = this.sheet.lastColumn - this.sheet.firstColumn + 1;
      // Java zero-fills new int arrays, so every slot starts at index 0 until a pass writes an
      // interned index; cellIds is then set to -1.
      this.sheet.rowLabels = (int[][])Array.newInstance(Integer.TYPE, new int[]{this.rowCount, this.columnCount});
      this.cellIds = (int[][])Array.newInstance(Integer.TYPE, new int[]{this.rowCount, this.columnCount});

      for(int row = 0; row < this.rowCount; ++row) {
         for(int col = 0; col < this.columnCount; ++col) {
            this.cellIds[row][col] = -1;
         }
      }

   }

   /**
    * Styles every header row across all columns as one block with code 9, the same code the slot-9
    * pass uses. It needs at least one row field.
    */
   private void applyLeftEdgeStyle(TableStyleElement style) {
      if(this.sheet.getRowFields().size() > 0) {
         // These are the rows above the data area. With 3 for sheet.firstRow and 6 for sheet.bodyRow,
         // they are grid rows 0–2.
         int lastRow = this.sheet.bodyRow - 1 - this.sheet.firstRow;

         for(int row = 0; row <= lastRow; ++row) {
            for(int col = 0; col < this.columnCount; ++col) {
               BorderFlags flags = new BorderFlags();
               this.setFlags(flags, row, 0, lastRow);
               this.setSpanFlags(flags, col, 0, this.columnCount - 1);
               TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
               this.cellIds[row][col] = ConditionalStyles.mergeOverrides(cell, style, flags, 9, this.cellIds[row][col]);
               this.sheet.rowLabels[row][col] = this.sheet.interner.internItem(cell);
            }
         }

      }
   }

   /**
    * Copies each field's two attributes onto the cells that show it, and fills date formats
    * through applyFieldStyle, before any styling pass. Row field labels go to row-header columns
    * and column field labels to header rows. Data cells take the attributes of the data field
    * their column repeats, and page fields go to the page block.
    */
   private void applyTotalCellStyles() {
      int start = this.sheet.bodyRow - this.sheet.firstRow;
      int end = this.rowCount - 1;
      // A grid with no rows has no cells to label.
      if(this.sheet.rowLabels.length == 0) {
         return;
      } else {
         for(int row = start; row <= end; ++row) {
            String label = (String)this.rowLabels.get(row - start);
            if(label != null) {
               if(label.startsWith("rowsubtitle")) {
                  int[] levels = this.parseIndexes(StringUtils.split(label.substring(11), '+'));

                  for(int index = 0; index < levels.length; ++index) {
                     Attributes field = this.sheet.getRowFields().getItem(levels[index] - 1);
                     if(!field.isEmpty()) {
                        int col = this.countVisibleColumns(levels[index] - 1);
                        TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
                        cell.setFirstAttr(field.getFirstAttr());
                        cell.setSecondAttr(field.getSecondAttr());
                        this.applyFieldStyle(field, cell);
                        this.sheet.rowLabels[row][col] = this.sheet.interner.internItem(cell);
                     }
                  }
               } else if(label.startsWith("rowsubtotal")) {
                  int level = NumberParser2.parse(label.substring(11)) - 1;
                  Attributes field = this.sheet.getRowFields().getItem(level);
                  if(!field.isEmpty()) {
                     int col = this.countVisibleColumns(level);
                     TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
                     cell.setFirstAttr(field.getFirstAttr());
                     cell.setSecondAttr(field.getSecondAttr());
                     this.applyFieldStyle(field, cell);
                     this.sheet.rowLabels[row][col] = this.sheet.interner.internItem(cell);
                  }
               } else if("grandtotalrow".equals(label) && this.leftCount > 0) {
                  Attributes field = this.sheet.getRowFields().getItem(0);
                  TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][0]);
                  cell.setFirstAttr(field.getFirstAttr());
                  cell.setSecondAttr(field.getSecondAttr());
                  this.applyFieldStyle(field, cell);
                  this.sheet.rowLabels[row][0] = this.sheet.interner.internItem(cell);
               }
            }
         }

         int colStart = this.sheet.bodyColumn - this.sheet.firstColumn;
         int colEnd = this.columnCount - 1;

         for(int col = colStart; col <= colEnd; ++col) {
            String label = (String)this.columnLabels.get(col - colStart);
            if(label != null) {
               if(label.startsWith("columnsubtitle")) {
                  int[] levels = this.parseIndexes(StringUtils.split(label.substring(14), '+'));

                  for(int index = 0; index < levels.length; ++index) {
                     Attributes field = this.sheet.getColumnFields().getItem(levels[index] - 1);
                     if(!field.isEmpty()) {
                        // A column field's label sits on the header row equal to its 1-based
                        // level.
                        int row = levels[index];
                        TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
                        cell.setFirstAttr(field.getFirstAttr());
                        cell.setSecondAttr(field.getSecondAttr());
                        this.applyFieldStyle(field, cell);
                        this.sheet.rowLabels[row][col] = this.sheet.interner.internItem(cell);
                     }
                  }
               } else if(label.startsWith("columnsubtotal")) {
                  int level = NumberParser2.parse(label.substring(14));
                  Attributes field = this.sheet.getColumnFields().getItem(level - 1);
                  if(!field.isEmpty()) {
                     TableStyleElement cell = this.cellAt(this.sheet.rowLabels[level][col]);
                     cell.setFirstAttr(field.getFirstAttr());
                     cell.setSecondAttr(field.getSecondAttr());
                     this.applyFieldStyle(field, cell);
                     this.sheet.rowLabels[level][col] = this.sheet.interner.internItem(cell);
                  }
               } else if("grandtotalcolumn".equals(label) && this.colLevel > 0) {
                  Attributes field = this.sheet.getColumnFields().getItem(0);
                  TableStyleElement cell = this.cellAt(this.sheet.rowLabels[1][col]);
                  cell.setFirstAttr(field.getFirstAttr());
                  cell.setSecondAttr(field.getSecondAttr());
                  this.applyFieldStyle(field, cell);
                  this.sheet.rowLabels[1][col] = this.sheet.interner.internItem(cell);
               }
            }
         }

         int period = this.extent;
         if(period > 0) {
            // Column grid styles repeat every "period" columns.
            for(int col = colStart; col <= colEnd; ++col) {
               Attributes field = this.sheet.getColumnGrid().getItem((col - colStart) % period);

               for(int row = start; row <= end; ++row) {
                  TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
                  cell.setFirstAttr(field.getFirstAttr());
                  cell.setSecondAttr(field.getSecondAttr());
                  this.applyFieldStyle(field, cell);
                  this.sheet.rowLabels[row][col] = this.sheet.interner.internItem(cell);
               }
            }
         }

         if(this.frozen) {
            int count = this.offset;

            for(int row = 0; row < count; ++row) {
               // One page field per frozen row.
               Attributes field = this.sheet.getPageFields().getItem(row);

               for(int col = 0; col < 2; ++col) {
                  TableStyleElement cell = this.cellAt(this.sheet.columnLabels[row][col]);
                  cell.setFirstAttr(field.getFirstAttr());
                  cell.setSecondAttr(field.getSecondAttr());
                  this.applyFieldStyle(field, cell);
                  this.sheet.columnLabels[row][col] = this.sheet.interner.internItem(cell);
               }
            }
         }

      }
   }

   /**
    * Styles the corner block, rows 0 to bodyRow - 2 - firstRow and the row-header columns, with
    * code 11, matching the slot-11 corner pass. It needs row headers shown, row fields and column
    * fields.
    */
   private void applyRightGridStyle(TableStyleElement style) {
      if(this.sheet.isShowRowHeaders() && this.sheet.getRowFields().size() > 0 && this.colLevel > 0) {
         int lastRow = this.sheet.bodyRow - 2 - this.sheet.firstRow;
         int lastCol = this.sheet.bodyColumn - 1 - this.sheet.firstColumn;

         for(int row = 0; row <= lastRow; ++row) {
            for(int col = 0; col <= lastCol; ++col) {
               BorderFlags flags = new BorderFlags();
               this.setFlags(flags, row, 0, lastRow);
               this.setSpanFlags(flags, col, 0, lastCol);
               TableStyleElement cell = this.cellAt(this.sheet.rowLabels[row][col]);
               this.cellIds[row][col] = ConditionalStyles.mergeOverrides(cell, style, flags, 11, this.cellIds[row][col]);
               this.sheet.rowLabels[row][col] = this.sheet.interner.internItem(cell);
            }
         }

      }
   }

   /**
    * Preset for report format 2. It has no outer-border pass. Its eleven-argument
    * applySubtotalGrid call fills the label and band groups but leaves g6, style7 and style1 null,
    * so leaf subtitle rows get no boxes.
    */
   private void applyDefaultStyles() {
      TableStyleElement keyStyle = LayoutLookup.firstKeyStyle(this.formatter);
      this.applyFirstKeyStyle(keyStyle);
      this.applySecondKeyStyle(keyStyle);
      this.styleWholeGrid(LayoutLookup.wholeGridStyle(this.formatter));
      this.applyColumnTotal(LayoutLookup.columnTotalStyle(this.formatter));
      TableStyleElement rowHeader = LayoutLookup.rowHeaderStyle(this.formatter);
      TableStyleElement rowSubtitle = LayoutLookup.rowSubtitleStyle(this.formatter);
      TableStyleElement rowTotal = LayoutLookup.rowTotalStyle(this.formatter);
      TableStyleElement columnHeader = LayoutLookup.columnHeaderStyle(this.formatter);
      TableStyleElement columnSubtitle = LayoutLookup.columnSubtitleStyle(this.formatter);
      TableStyleElement corner = LayoutLookup.cornerStyle(this.formatter);
      TableStyleElement blankRow = LayoutLookup.blankRowStyle(this.formatter);
      TableStyleElement blankColumn = LayoutLookup.blankColumnStyle(this.formatter);
      this.applySubtotalGrid(rowHeader, rowSubtitle, rowTotal, columnHeader, null, columnSubtitle, corner, blankRow, blankColumn, null, null);
      this.applyColumnTotals(LayoutLookup.columnTotalsStyle(this.formatter));
      this.applyRowTotals(LayoutLookup.rowTotalsStyle(this.formatter));
   }

    /**
     * Blank rows get the style across every grid column as one band with top and bottom flags,
     * code 18, the same code as slot 18. It needs more than one row field.
     */
    private void applyBlankRows(TableStyleElement s) {
        if (leftCount > 1) {
            PivotTable table = sheet;
            int row;
            int base = row = table.bodyRow - table.firstRow;
            for (; row < rowCount; row++) {
                String label = (String) rowLabels.get(row - base);
                if (label != null) {
                    if ("blank".equals(label)) {
                        for (int col = 0; col < columnCount; col++) {
                            BorderFlags rectBuffer = new BorderFlags();
                            setSpanFlags(rectBuffer, col, 0, columnCount - 1);
                            rectBuffer.top = true;
                            rectBuffer.bottom = true;
                            TableStyleElement effective = cellAt(sheet.rowLabels[row][col]);
                            cellIds[row][col] = ConditionalStyles.mergeOverrides(effective, s, rectBuffer, 18, cellIds[row][col]);
                            sheet.rowLabels[row][col] = sheet.interner.internItem(effective);
                        }
                    }
                }
            }
        }
    }

    /**
     * Preset for report format 3. It draws outer borders, key columns, header bands, the top-right
     * cell, row subtotals, row-field structure and grand total rows, in that order.
     */
    private void applyPrimaryRules() {
        applyOuterBorders(PivotStylePresets.primaryBackgroundStyle(formatter));
        var base = PivotStylePresets.primaryKeyStyle(formatter);
        applyFirstKeyStyle(base);
        applySecondKeyStyle(base);
        styleWholeGrid(PivotStylePresets.primaryGridStyle(formatter));
        applyColumnTotal(PivotStylePresets.primaryColumnTotalStyle(formatter));
        applyRowSubtotals(PivotStylePresets.primaryFirstSubtotalStyle(formatter), PivotStylePresets.primarySecondSubtotalStyle(formatter), PivotStylePresets.primaryThirdSubtotalStyle(formatter));
        applySubtotalGrid(PivotStylePresets.primarySubtotalGridFirstStyle(formatter), null, null, PivotStylePresets.primarySubtotalGridFourthStyle(formatter), null, PivotStylePresets.primarySubtotalGridSixthStyle(formatter), PivotStylePresets.primarySubtotalGridSeventhStyle(formatter), null, PivotStylePresets.primarySubtotalGridNinthStyle(formatter), PivotStylePresets.primarySubtotalGridTenthStyle(formatter), PivotStylePresets.primarySubtotalGridEleventhStyle(formatter));
        applyColumnTotals(PivotStylePresets.primaryGrandTotalStyle(formatter));
    }

    /**
     * Draws a bottom flag under the last row of each inner group, from the last row-header column
     * to the right edge. A row qualifies when the next row is a subtotal or blank row, or a
     * subtitle listing a level up to leftCount - 1. Subtotal and blank rows themselves are
     * skipped, and the last grid row never qualifies.
     */
    private void applySubtitleRows(TableStyleElement s) {
        int innerKeys = leftCount;
        if (innerKeys > 1) {
            PivotTable t = sheet;
            int firstCol = t.bodyColumn - 1 - t.firstColumn;
            int lastCol = columnCount - 1;

            int base = t.bodyRow - t.firstRow;
            // innerKeys becomes leftCount - 2, so the test below admits levels up to leftCount -
            // 1; with three row fields that is levels 1 and 2.
            innerKeys -= 2;
            for (int r = base; r < rowCount; r++) {
                String rowLabel = (String) rowLabels.get(r - base);
                if (rowLabel == null || !rowLabel.startsWith("rowsubtotal") && !rowLabel.startsWith("blank")) {
                    boolean eligible = false;
                    if (r < rowCount - 1) {
                        String nextLabel = (String) rowLabels.get(r + 1 - base);
                        if (nextLabel != null) {
                            boolean mechanical = nextLabel.startsWith("rowsubtotal") || nextLabel.startsWith("blank");
                            if (mechanical) {
                                eligible = true;
                            } else if (nextLabel.startsWith("rowsubtitle")) {
                                String indexStr = nextLabel.substring(11);
                                int[] indices = parseIndexes(StringUtils.split(indexStr, '+'));
                                if (indices != null) {
                                    for (int i = 0; i < indices.length; i++) {
                                        if (indices[i] <= innerKeys + 1) {
                                            eligible = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (eligible) {
                        BorderFlags effMask = new BorderFlags();
                        effMask.bottom = true;
                        for (int c = firstCol; c <= lastCol; c++) {
                            TableStyleElement base2 = cellAt(sheet.rowLabels[r][c]);
                            cellIds[r][c] = ConditionalStyles.mergeOverrides(base2, s, effMask, DEFAULT_AGGREGATE_CODE, cellIds[r][c]);
                            sheet.rowLabels[r][c] = sheet.interner.internItem(base2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Preset for report format 4. It has no outer-border pass and no row-subtotal pass. subtotal
     * fills both style and g5, and subtitle fills both style2 and g7.
     */
    private void applySecondaryRules() {
        var base = PivotStylePresets.secondaryKeyStyle(formatter);
        applyFirstKeyStyle(base);
        applySecondKeyStyle(base);
        styleWholeGrid(PivotStylePresets.secondaryGridStyle(formatter));
        applyColumnTotal(PivotStylePresets.secondaryColumnTotalStyle(formatter));
        var subtotal = PivotStylePresets.secondarySubtotalGridFirstStyle(formatter);
        var total = PivotStylePresets.secondarySubtotalGridSecondStyle(formatter);
        var subtitle = PivotStylePresets.secondarySubtotalGridFourthStyle(formatter);
        applySubtotalGrid(subtotal, total, subtotal, subtitle, null, subtitle, PivotStylePresets.secondarySubtotalGridSeventhStyle(formatter), PivotStylePresets.secondarySubtotalGridEighthStyle(formatter), PivotStylePresets.secondarySubtotalGridNinthStyle(formatter), null, null);
        applyColumnTotals(PivotStylePresets.secondaryGrandTotalStyle(formatter));
    }

    /**
     * Styles the grand total column block from header row 1 (row 0 without column fields) to the
     * bottom, code 28. The block is extent columns in layout mode 2 with several column fields,
     * otherwise the last column. A lone column field that is the data field has no such block.
     */
    private void applyGridCells(TableStyleElement xfIndex) {
        if (sheet.hasColumnFields()) {
            if (colLevel == 1 && sheet.getColumnFields().getItem(0).isDataField()) {
                return;
            }

            int startRow = 0;
            int lastRow, lastCol;

            if (colLevel != 0) {
                startRow = 1;
            }

            lastRow = rowCount - 1;
            lastCol = columnCount - 1;

            int startCol;
            if (layoutMode == 2 && colLevel > 1) {
                startCol = lastCol - extent + 1;
            } else {
                startCol = lastCol;
            }

            int row = startRow;

            while (row <= lastRow) {
                for (int col = startCol; col <= lastCol; col++) {
                    BorderFlags rectBuffer = new BorderFlags();
                    setFlags(rectBuffer, row, startRow, lastRow);
                    setSpanFlags(rectBuffer, col, startCol, lastCol);
                    TableStyleElement effective = cellAt(sheet.rowLabels[row][col]);
                    cellIds[row][col] = ConditionalStyles.mergeOverrides(effective, xfIndex, rectBuffer, 28, cellIds[row][col]);
                    sheet.rowLabels[row][col] = sheet.interner.internItem(effective);
                }

                row++;
            }
        }
    }

    /**
     * Preset for report format 5. It runs the same passes as format 3 without outer borders.
     */
    private void applyTertiaryRules() {
        var base = PivotStylePresets.tertiaryKeyStyle(formatter);

        applyFirstKeyStyle(base);
        applySecondKeyStyle(base);

        styleWholeGrid(PivotStylePresets.tertiaryGridStyle(formatter));
        applyColumnTotal(PivotStylePresets.tertiaryColumnTotalStyle(formatter));

        applyRowSubtotals(PivotStylePresets.tertiaryFirstSubtotalStyle(formatter), PivotStylePresets.tertiarySecondSubtotalStyle(formatter), PivotStylePresets.tertiaryThirdSubtotalStyle(formatter));
        applySubtotalGrid(PivotStylePresets.tertiarySubtotalGridFirstStyle(formatter), null, null, PivotStylePresets.tertiarySubtotalGridFourthStyle(formatter), null, null, PivotStylePresets.tertiarySubtotalGridSeventhStyle(formatter), null, PivotStylePresets.tertiarySubtotalGridNinthStyle(formatter), PivotStylePresets.tertiarySubtotalGridTenthStyle(formatter), PivotStylePresets.tertiarySubtotalGridEleventhStyle(formatter));
        applyColumnTotals(PivotStylePresets.tertiaryGrandTotalStyle(formatter));
    }

    /**
     * Styles only the first column-field header row of the grand total column block, as one band
     * with top and bottom flags, code 28.
     */
    private void applyColumnBlocks(TableStyleElement xfIndex) {
        if (sheet.hasColumnFields()) {
            if (colLevel == 1 && sheet.getColumnFields().getItem(0).isDataField()) {
                return;
            }

            int headerRow = 0;
            int lastCol;

            if (colLevel != 0) {
                headerRow = 1;
            }

            lastCol = columnCount - 1;

            int startCol;
            if (layoutMode == 2 && colLevel > 1) {
                startCol = lastCol - extent + 1;
            } else {
                startCol = lastCol;
            }

            int col = startCol;

            while (col <= lastCol) {
                BorderFlags flags = new BorderFlags();
                setSpanFlags(flags, col, startCol, lastCol);
                flags.top = true;
                flags.bottom = true;

                TableStyleElement effective = cellAt(sheet.rowLabels[headerRow][col]);
                cellIds[headerRow][col] = ConditionalStyles.mergeOverrides(effective, xfIndex, flags, 28, cellIds[headerRow][col]);
                sheet.rowLabels[headerRow][col] = sheet.interner.internItem(effective);
                ++col;
            }
        }
    }

    /**
     * Preset for report format 6. One element serves both the header bands and the row-header
     * block.
     */
    private void applyQuaternaryRules() {
        var base = PivotStylePresets.quaternaryKeyStyle(formatter);

        applyFirstKeyStyle(base);
        applySecondKeyStyle(base);

        var subtitle = PivotStylePresets.quaternaryGridStyle(formatter);

        styleWholeGrid(subtitle);
        applyInnerGridStyle(subtitle);
        applyColumnTotal(PivotStylePresets.quaternaryColumnTotalStyle(formatter));

        applyRowSubtotals(PivotStylePresets.quaternaryFirstSubtotalStyle(formatter), PivotStylePresets.quaternarySecondSubtotalStyle(formatter), PivotStylePresets.quaternaryThirdSubtotalStyle(formatter));
        applySubtotalGrid(PivotStylePresets.quaternarySubtotalGridFirstStyle(formatter), null, null, PivotStylePresets.quaternarySubtotalGridFourthStyle(formatter), null, PivotStylePresets.quaternarySubtotalGridSixthStyle(formatter), PivotStylePresets.quaternarySubtotalGridSeventhStyle(formatter), null, PivotStylePresets.quaternarySubtotalGridNinthStyle(formatter), PivotStylePresets.quaternarySubtotalGridTenthStyle(formatter), PivotStylePresets.quaternarySubtotalGridEleventhStyle(formatter));
        applyColumnTotals(PivotStylePresets.quaternaryGrandTotalStyle(formatter));
    }

    /**
     * Styles column 0 of the grand total rows with left and right flags, code 29. A lone row field
     * that is the data field, or no row fields with several data fields, means no styling.
     */
    private void applyRowTotals(TableStyleElement xfIndex) {
        if (sheet.isRowGrandTotals()) {
            if (leftCount == 1 && sheet.getRowFields().getItem(0).isDataField()) {
                return;
            }

            if (leftCount == 0 && extent > 1) {
                return;
            }

            int top;
            int bottom;
            int row;

            bottom = rowCount - 1;
            if (layoutMode == 1 && colLevel > 1) {
                top = bottom - extent + 1;
            } else {
                top = bottom;
            }

            row = top;

            while (row <= bottom) {
                BorderFlags flags = new BorderFlags();
                setFlags(flags, row, top, bottom);
                flags.left = true;
                flags.right = true;

                TableStyleElement effective = cellAt(sheet.rowLabels[row][0]);
                cellIds[row][0] = ConditionalStyles.mergeOverrides(effective, xfIndex, flags, 29, cellIds[row][0]);
                sheet.rowLabels[row][0] = sheet.interner.internItem(effective);

                ++row;
            }
        }
    }

    /**
     * Preset for report format 7. It uses one element for the header bands and the row-header
     * block, and fills every applySubtotalGrid slot except g8.
     */
    private void applyFinalRules() {
        applyOuterBorders(PivotStylePresets.finalBackgroundStyle(formatter));
        var base = PivotStylePresets.finalKeyStyle(formatter);
        applyFirstKeyStyle(base);
        applySecondKeyStyle(base);
        var grid = PivotStylePresets.finalGridStyle(formatter);
        styleWholeGrid(grid);
        applyInnerGridStyle(grid);
        applyColumnTotal(PivotStylePresets.finalColumnTotalStyle(formatter));
        applySubtotalGrid(PivotStylePresets.finalSubtotalGridFirstStyle(formatter), PivotStylePresets.finalSubtotalGridSecondStyle(formatter), PivotStylePresets.finalSubtotalGridThirdStyle(formatter), PivotStylePresets.finalSubtotalGridFourthStyle(formatter), PivotStylePresets.finalSubtotalGridFifthStyle(formatter), PivotStylePresets.finalSubtotalGridSixthStyle(formatter), PivotStylePresets.finalSubtotalGridSeventhStyle(formatter), null, PivotStylePresets.finalSubtotalGridNinthStyle(formatter), PivotStylePresets.finalSubtotalGridTenthStyle(formatter),
                PivotStylePresets.finalSubtotalGridEleventhStyle(formatter));
        applyColumnTotals(PivotStylePresets.finalGrandTotalStyle(formatter));
    }

    /**
     * Despite its name, this depends on isRowGrandTotals and styles the bottom row block across
     * every column, 0..columnCount-1. The early returns and the row range match applyRowTotals.
     */
    private void applyColumnTotals(TableStyleElement xfIndex) {
        if (sheet.isRowGrandTotals()) {
            if (leftCount == 1 && sheet.getRowFields().getItem(0).isDataField()) {
                return;
            }

            if (leftCount == 0 && extent > 1) {
                return;
            }

            int startRow;
            int bottom;
            int rightCol;

            rightCol = columnCount - 1;
            bottom = rowCount - 1;

            // Layout mode 1 with two or more column fields gives extent bottom rows; with rowCount
            // 12 and extent 2 that is rows 10 and 11.
            if (layoutMode == 1 && colLevel > 1) {
                startRow = bottom - extent + 1;
            } else {
                startRow = bottom;
            }

            int col = 0;
            while (col <= rightCol) {
                int row = startRow;

                while (row <= bottom) {
                    BorderFlags flags = new BorderFlags();
                    setSpanFlags(flags, col, 0, rightCol);
                    setFlags(flags, row, startRow, bottom);

                    TableStyleElement effective = cellAt(sheet.rowLabels[row][col]);
                    cellIds[row][col] = ConditionalStyles.mergeOverrides(effective, xfIndex, flags, 29, cellIds[row][col]);
                    sheet.rowLabels[row][col] = sheet.interner.internItem(effective);
                    ++row;
                }

                ++col;
            }

        }
    }

    /**
     * Preset for report format 8. It matches format 3 with its own preset styles and leaves four
     * of the applySubtotalGrid slots null.
     */
    private void applyExtraRules() {
        applyOuterBorders(PivotStylePresets.extraBackgroundStyle(formatter));
        var base = PivotStylePresets.extraKeyStyle(formatter);
        applyFirstKeyStyle(base);
        applySecondKeyStyle(base);
        styleWholeGrid(PivotStylePresets.extraGridStyle(formatter));
        applyColumnTotal(PivotStylePresets.extraColumnTotalStyle(formatter));
        applyRowSubtotals(PivotStylePresets.extraFirstSubtotalStyle(formatter), PivotStylePresets.extraSecondSubtotalStyle(formatter), PivotStylePresets.extraThirdSubtotalStyle(formatter));
        applySubtotalGrid(PivotStylePresets.extraSubtotalGridFirstStyle(formatter), null, null, PivotStylePresets.extraSubtotalGridFourthStyle(formatter), null, null, PivotStylePresets.extraSubtotalGridSeventhStyle(formatter), null, PivotStylePresets.extraSubtotalGridNinthStyle(formatter), PivotStylePresets.extraSubtotalGridTenthStyle(formatter), PivotStylePresets.extraSubtotalGridEleventhStyle(formatter));
        applyColumnTotals(PivotStylePresets.extraGrandTotalStyle(formatter));
    }

    /**
     * Preset for report format 9. It is the only preset using the row-subtotal overload with
     * explicit codes.
     */
    private void applyLastRules() {
        var base = PivotStylePresets.lastKeyStyle(formatter);
        applyFirstKeyStyle(base);
        applySecondKeyStyle(base);
        styleWholeGrid(PivotStylePresets.lastGridStyle(formatter));
        applyColumnTotal(PivotStylePresets.lastColumnTotalStyle(formatter));
        applyRowSubtotals(PivotStylePresets.lastFirstCodedStyle(formatter), 19, PivotStylePresets.lastSecondCodedStyle(formatter), 21, PivotStylePresets.lastThirdCodedStyle(formatter), 20);
        applySubtotalGrid(PivotStylePresets.lastSubtotalGridFirstStyle(formatter), null, null, PivotStylePresets.lastSubtotalGridFourthStyle(formatter), null, PivotStylePresets.lastSubtotalGridFourthStyle(formatter), PivotStylePresets.lastSubtotalGridSeventhStyle(formatter), null, PivotStylePresets.lastSubtotalGridNinthStyle(formatter), PivotStylePresets.lastSubtotalGridTenthStyle(formatter), PivotStylePresets.lastSubtotalGridEleventhStyle(formatter));
        applyColumnTotals(PivotStylePresets.lastGrandTotalStyle(formatter));
    }

    /**
     * Copies the pivot, both item trees, the worksheet, the workbook and the layout counts from
     * axisInfo into fields, so the run reads fixed values.
     */
    void loadSource() {
        sheet = axisInfo.pivotRef;
        renderer = axisInfo.rowTree;
        colHeader = axisInfo.colTree;
        this.context = axisInfo.rangeRef;
        calcState = axisInfo.exporter;
        formatter = axisInfo.workbookRef;

        defaultLevel = axisInfo.pageIndex;
        layoutMode = axisInfo.axisType;
        dirty = axisInfo.emptyLayout;
        cellEdits = axisInfo.rowItems;
        colRules = axisInfo.colItems;
        leftCount = axisInfo.rowFieldCount;
        colLevel = axisInfo.colFieldCount;
        extent = axisInfo.dataFieldCount;
        offset = axisInfo.pageFieldCount;
    }

    /**
     * Rebuilds both label maps from the item trees. The cursors are reset first because the
     * builders advance them, and blanks are pruned before column labels are built.
     */
    void prepare() {
        this.formatter.getStyleTable().reset();
        firstRow = 0;
        columnOffset = 0;
        rowLabels = new HashMap();
        columnLabels = new HashMap();
        addRowLabels(renderer, sheet.getRowFields(), 0);
        removeBlankLabels();
        buildColumnLabels(colHeader, sheet.getColumnFields(), 0);
    }

    /**
     * Copies every pooled style onto its worksheet cell, the grid first and then the page block,
     * whose rows sit offset rows above firstRow - 1 in the first two columns.
     */
    void writeCells() {
        this.formatter.getStyleTable().reset();

        if (sheet.rowLabels != null) {
            TableStyleElement style = null;

            for (int row = sheet.firstRow; row <= sheet.lastRow; row++) {
                for (int col = sheet.firstColumn; col <= sheet.lastColumn; col++) {
                    Cell2 cell = this.context.getCellOrNull(row, col, false);

                    style = cellAt(sheet.rowLabels[row - sheet.firstRow][col - sheet.firstColumn]);
                    // copyStyle receives the freshly copied element and the cell's current style,
                    // and the element is then set on the cell.
                    ConditionalStyles.copyStyle(style, cell.getStyleElement());
                    cell.setStyle(style);
                }
            }
        }

        if (sheet.columnLabels != null) {
            if (offset > 0) {
                for (int i = 0; i < offset; i++) {
                    for (int col = 0; col < 2; col++) {
                        Cell2 cell = this.context.getCellOrNull(sheet.firstRow - 1 - offset + i, sheet.firstColumn + col, false);
                        TableStyleElement style = cellAt(sheet.columnLabels[i][col]);
                        ConditionalStyles.copyStyle(style, cell.getStyleElement());
                        cell.setStyle(style);
                    }
                }
            }
        }
    }

    /*
    * Applies the table style's element slots to the body cell grid (sheet.rowLabels) and, when
    * frozen, to the two-column header grid (sheet.columnLabels). Each cell keeps a style id in
    * cellIds or cellHeights, which is written back once all slots have been merged.
    */
    void applySubtotals() {
        formatter.refresh();
        allocateStyleArrays();
        // Field attributes go in before any styling pass, so every merge builds on them.
        applyTotalCellStyles();

        // With styleDirty the caption's own style set drives styling, slot by slot; otherwise the
        // report format picks one preset routine.
        if (this.sheet.styleDirty) {
            applyRowSubtotals();
            // Without a caption value the run ends here, before the edge settlement at the end of
            // this method.
            if (this.sheet.getCaptionValue() == null) {
                return;
            }
            StyleEntry slot0 = this.sheet.getCaptionValue().getStyleSet().getEntry(0);
            TableStyleElement fmt0 = slot0 != null ? slot0.getStyle() : null;

            StyleEntry slot1 = this.sheet.getCaptionValue().getStyleSet().getEntry(1);
            TableStyleElement fmt1 = slot1 != null ? slot1.getStyle() : null;

            StyleEntry slot2 = this.sheet.getCaptionValue().getStyleSet().getEntry(2);
            TableStyleElement fmt2 = slot2 != null ? slot2.getStyle() : null;

            StyleEntry slot3 = this.sheet.getCaptionValue().getStyleSet().getEntry(3);
            TableStyleElement fmt3 = slot3 != null ? slot3.getStyle() : null;
            // A missing slot counts as span 1 when the stripe periods are formed.
            int col3Span = fmt3 != null ? slot3.getSpan() : 1;

            StyleEntry slot4 = this.sheet.getCaptionValue().getStyleSet().getEntry(4);
            TableStyleElement fmt4 = slot4 != null ? slot4.getStyle() : null;
            int col4Span = fmt4 != null ? slot4.getSpan() : 1;

            int totalCol = col3Span + col4Span;
            int subtotalStartCol = this.sheet.bodyColumn - this.sheet.firstColumn;
            int subtotalStartRow = this.sheet.bodyRow - this.sheet.firstRow;

            StyleEntry slot5 = this.sheet.getCaptionValue().getStyleSet().getEntry(5);
            TableStyleElement fmt5 = slot5 != null ? slot5.getStyle() : null;
            int col5Span = fmt5 != null ? slot5.getSpan() : 1;

            StyleEntry slot6 = this.sheet.getCaptionValue().getStyleSet().getEntry(6);
            TableStyleElement fmt6 = slot6 != null ? slot6.getStyle() : null;
            int col6Span = fmt6 != null ? slot6.getSpan() : 1;

            int totalFinal = col5Span + col6Span;
            int subtotalStartRow2 = this.sheet.bodyRow - this.sheet.firstRow;

            StyleEntry slot8 = this.sheet.getCaptionValue().getStyleSet().getEntry(8);
            TableStyleElement fmt8 = slot8 != null ? slot8.getStyle() : null;
            int headerLastCol = this.sheet.bodyColumn - 1 - this.sheet.firstColumn;

            StyleEntry slot9 = this.sheet.getCaptionValue().getStyleSet().getEntry(9);
            TableStyleElement fmt9 = slot9 != null ? slot9.getStyle() : null;
            int headerLastRow = this.sheet.bodyRow - 1 - this.sheet.firstRow;

            StyleEntry slot11 = this.sheet.getCaptionValue().getStyleSet().getEntry(11);
            TableStyleElement fmt11 = slot11 != null ? slot11.getStyle() : null;
            int cornerLastRow = this.sheet.bodyRow - 2 - this.sheet.firstRow;
            int cornerLastCol = this.sheet.bodyColumn - 1 - this.sheet.firstColumn;

            StyleEntry slot15 = this.sheet.getCaptionValue().getStyleSet().getEntry(15);
            TableStyleElement fmt15 = slot15 != null ? slot15.getStyle() : null;

            StyleEntry slot16 = this.sheet.getCaptionValue().getStyleSet().getEntry(16);
            TableStyleElement fmt16 = slot16 != null ? slot16.getStyle() : null;

            StyleEntry slot17 = this.sheet.getCaptionValue().getStyleSet().getEntry(17);
            TableStyleElement fmt17 = slot17 != null ? slot17.getStyle() : null;

            int columnLabelStart = this.sheet.bodyColumn - this.sheet.firstColumn;
            TableStyleElement[] columnSubtotalStyles = {fmt15, fmt16, fmt17};

            StyleEntry slot18 = this.sheet.getCaptionValue().getStyleSet().getEntry(18);
            TableStyleElement fmt18 = slot18 != null ? slot18.getStyle() : null;
            int blankRowStart = this.sheet.bodyRow - this.sheet.firstRow;

            StyleEntry slot19 = this.sheet.getCaptionValue().getStyleSet().getEntry(19);
            TableStyleElement fmt19 = slot19 != null ? slot19.getStyle() : null;

            StyleEntry slot20 = this.sheet.getCaptionValue().getStyleSet().getEntry(20);
            TableStyleElement fmt20 = slot20 != null ? slot20.getStyle() : null;

            StyleEntry slot21 = this.sheet.getCaptionValue().getStyleSet().getEntry(21);
            TableStyleElement fmt21 = slot21 != null ? slot21.getStyle() : null;
            int rowSubtotalStart = this.sheet.bodyRow - this.sheet.firstRow;

            StyleEntry slot28 = this.sheet.getCaptionValue().getStyleSet().getEntry(28);
            TableStyleElement fmt28 = slot28 != null ? slot28.getStyle() : null;

            StyleEntry slot29 = this.sheet.getCaptionValue().getStyleSet().getEntry(29);
            TableStyleElement fmt29 = slot29 != null ? slot29.getStyle() : null;

            BorderFlags classified;
            TableStyleElement cellStyle;

            // Header cells of the frozen pane, two columns wide.
            if (this.frozen) {
                for (int r = 0; r < this.offset; ++r) {
                    for (int c = 0; c < 2; ++c) {
                        if (fmt0 != null) {
                            classified = new BorderFlags();
                            this.setFlags(classified, r, 0, this.offset - 1);
                            this.setSpanFlags(classified, c, 0, 1);
                            cellStyle = this.cellAt(this.sheet.columnLabels[r][c]);
                            this.cellHeights[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt0, classified, 0, this.cellHeights[r][c]);
                            this.sheet.columnLabels[r][c] = this.sheet.interner.internItem(cellStyle);
                        }
                    }

                    if (fmt1 != null) {
                        classified = new BorderFlags();
                        classified.left = true;
                        classified.right = true;
                        this.setFlags(classified, r, 0, this.offset - 1);
                        cellStyle = this.cellAt(this.sheet.columnLabels[r][0]);
                        this.cellHeights[r][0] = ConditionalStyles.mergeOverrides(cellStyle, fmt1, classified, 1, this.cellHeights[r][0]);
                        this.sheet.columnLabels[r][0] = this.sheet.interner.internItem(cellStyle);
                    }

                    if (fmt2 != null) {
                        classified = new BorderFlags();
                        classified.left = true;
                        classified.right = true;
                        this.setFlags(classified, r, 0, this.offset - 1);
                        cellStyle = this.cellAt(this.sheet.columnLabels[r][1]);
                        this.cellHeights[r][1] = ConditionalStyles.mergeOverrides(cellStyle, fmt2, classified, 2, this.cellHeights[r][1]);
                        this.sheet.columnLabels[r][1] = this.sheet.interner.internItem(cellStyle);
                    }
                }
            }

            // Slots run in a fixed order inside each cell, and each merge passes its slot number
            // as the code. The preset routines use the same codes for the same regions: 8 row
            // headers, 9 header rows, 11 corner, 18 blank rows, 28 and 29 grand totals.
            for (int r = 0; r < this.rowCount; ++r) {
                for (int c = 0; c < this.columnCount; ++c) {
                    if (fmt0 != null) {
                        classified = new BorderFlags();
                        this.setFlags(classified, r, 0, this.rowCount - 1);
                        this.setSpanFlags(classified, c, 0, this.columnCount - 1);
                        cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                        this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt0, classified, 0, this.cellIds[r][c]);
                        this.sheet.rowLabels[r][c] = this.sheet.interner.internItem(cellStyle);
                    }

                    // Column stripes repeat every totalCol columns.
                    if (this.sheet.showDataColumns && (fmt3 != null || fmt4 != null) && c >= subtotalStartCol && r >= subtotalStartRow) {
                        // With spans 1 and 2 the period is 3: data-column offsets 0, 3 and 6 take
                        // slot 3, and offsets 1, 2, 4 and 5 take slot 4, each stripe flagged as
                        // its own horizontal span.
                        int firstColCheck = (c - subtotalStartCol) % totalCol;
                        if (firstColCheck >= 0 && firstColCheck < col3Span && fmt3 != null) {
                            classified = new BorderFlags();
                            this.setSpanFlags(classified, firstColCheck, 0, col3Span - 1);
                            this.setFlags(classified, r, subtotalStartRow, this.rowCount - 1);
                            cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                            this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt3, classified, 3, this.cellIds[r][c]);
                            this.sheet.rowLabels[r][c] = this.sheet.interner.internItem(cellStyle);
                        }

                        firstColCheck -= col3Span;
                        if (firstColCheck >= 0 && firstColCheck < col4Span && fmt4 != null) {
                            classified = new BorderFlags();
                            this.setSpanFlags(classified, firstColCheck, 0, col4Span - 1);
                            this.setFlags(classified, r, subtotalStartRow, this.rowCount - 1);
                            cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                            this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt4, classified, 4, this.cellIds[r][c]);
                            this.sheet.rowLabels[r][c] = this.sheet.interner.internItem(cellStyle);
                        }
                    }

                    // Row stripes repeat every totalFinal rows.
                    if (this.sheet.isShowDataRows() && (fmt5 != null || fmt6 != null) && (r >= subtotalStartRow2 && c >= 0)) {
                        // Row stripes work the same way: setFlags runs over the offset within the
                        // stripe, so each stripe gets its own top and bottom flags.
                        int rowCheck = (r - subtotalStartRow2) % totalFinal;
                        if (rowCheck >= 0 && rowCheck < col5Span && fmt5 != null) {
                            classified = new BorderFlags();
                            this.setFlags(classified, rowCheck, 0, col5Span - 1);
                            this.setSpanFlags(classified, c, 0, this.columnCount - 1);
                            cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                            this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt5, classified, 5, this.cellIds[r][c]);
                            this.sheet.rowLabels[r][c] = this.sheet.interner.internItem(cellStyle);
                        }

                        rowCheck -= col5Span;
                        if (rowCheck >= 0 && rowCheck < col6Span && fmt6 != null) {
                            classified = new BorderFlags();
                            this.setFlags(classified, rowCheck, 0, col6Span - 1);
                            this.setSpanFlags(classified, c, 0, this.columnCount - 1);
                            cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                            this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt6, classified, 6, this.cellIds[r][c]);
                            this.sheet.rowLabels[r][c] = this.sheet.interner.internItem(cellStyle);
                        }
                    }

                    if (this.sheet.isShowRowHeaders() && (this.leftCount > 0 || this.colLevel > 0) && fmt8 != null && c <= headerLastCol) {
                        classified = new BorderFlags();
                        this.setFlags(classified, r, 0, this.rowCount - 1);
                        this.setSpanFlags(classified, c, 0, headerLastCol);
                        // The last header row's row-header cells also get left and right flags.
                        if (r == headerLastRow) {
                            classified.left = true;
                            classified.right = true;
                        }

                        cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                        this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt8, classified, 8, this.cellIds[r][c]);
                        this.sheet.rowLabels[r][c] = this.sheet.interner.internItem(cellStyle);
                    }

                    if (this.sheet.isShowColumnHeaders() && fmt9 != null && r <= headerLastRow) {
                        classified = new BorderFlags();
                        this.setFlags(classified, r, 0, headerLastRow);
                        this.setSpanFlags(classified, c, 0, this.columnCount - 1);
                        cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                        this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt9, classified, 9, this.cellIds[r][c]);
                        this.sheet.rowLabels[r][c] = this.sheet.interner.internItem(cellStyle);
                    }

                    if (this.sheet.isShowRowHeaders() && this.sheet.isShowColumnHeaders() && this.colLevel > 0 && fmt11 != null && (r <= cornerLastRow && c <= cornerLastCol)) {
                        classified = new BorderFlags();
                        this.setFlags(classified, r, 0, cornerLastRow);
                        this.setSpanFlags(classified, c, 0, cornerLastCol);
                        cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                        this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt11, classified, 11, this.cellIds[r][c]);
                        this.sheet.rowLabels[r][c] = this.sheet.interner.internItem(cellStyle);
                    }

                    if (this.colLevel > 1 && (fmt15 != null || fmt16 != null || fmt17 != null) && c >= columnLabelStart) {
                        String resolvedIdx = (String) this.columnLabels.get(c - columnLabelStart);
                        if (resolvedIdx != null && resolvedIdx.startsWith("columnsubtotal")) {
                            int subtotalIdx = NumberParser2.parse(resolvedIdx.substring(14));
                            Object[] resolvedArr = this.pickTotal(subtotalIdx, columnSubtotalStyles);
                            TableStyleElement aggResultType = (TableStyleElement) resolvedArr[0];
                            int configCode = (Integer) resolvedArr[1];
                            // Cells from the subtotal's level down are styled; header rows above
                            // that level are skipped.
                            if (r >= subtotalIdx && aggResultType != null) {
                                classified = new BorderFlags();
                                this.setFlags(classified, r, subtotalIdx, this.rowCount - 1);
                                classified.left = true;
                                classified.right = true;
                                cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                                this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, aggResultType, classified, configCode, this.cellIds[r][c]);
                                this.sheet.rowLabels[r][c] = this.sheet.interner.internItem(cellStyle);
                            }
                        }
                    }

                    if (this.leftCount > 1 && fmt18 != null && r >= blankRowStart) {
                        String configStr = (String) this.rowLabels.get(r - blankRowStart);
                        if (configStr != null && "blank".equals(configStr)) {
                            classified = new BorderFlags();
                            this.setSpanFlags(classified, c, 0, this.columnCount - 1);
                            classified.top = true;
                            classified.bottom = true;
                            cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                            this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt18, classified, 18, this.cellIds[r][c]);
                            this.sheet.rowLabels[r][c] = this.sheet.interner.internItem(cellStyle);
                        }
                    }

                    if (this.leftCount > 1 && (fmt19 != null || fmt20 != null || fmt21 != null) && r >= rowSubtotalStart) {
                        String resolvedCarrier = (String) this.rowLabels.get(r - rowSubtotalStart);
                        if (resolvedCarrier != null && resolvedCarrier.startsWith("rowsubtotal")) {
                            int aggResults = NumberParser2.parse(resolvedCarrier.substring(11));
                            Object[] resultContainer = this.pickSubtotal(aggResults, new TableStyleElement[]{fmt19, fmt20, fmt21});
                            TableStyleElement aggResultXfmt = (TableStyleElement) resultContainer[0];
                            int classId = (Integer) resultContainer[1];
                            int start = this.countVisibleColumns(aggResults - 1);
                            if (c >= start && aggResultXfmt != null) {
                                classified = new BorderFlags();
                                this.setSpanFlags(classified, c, start, this.columnCount - 1);
                                classified.top = true;
                                classified.bottom = true;
                                cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                                this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, aggResultXfmt, classified, classId, this.cellIds[r][c]);
                                this.sheet.rowLabels[r][c] = this.sheet.interner.internItem(cellStyle);
                            }
                        }
                    }

                    // Same region as applyGridCells, except that the early test here checks
                    // whether the lone column field is hidden rather than whether it is the data
                    // field.
                    if (this.sheet.hasColumnFields() && fmt28 != null && (this.colLevel != 1 || !this.sheet.getColumnFields().getItem(0).isHidden())) {
                        int curRow = this.colLevel == 0 ? 0 : 1;
                        int endRow = this.rowCount - 1;
                        int curCol = this.columnCount - 1;
                        int endCol;
                        if (this.layoutMode == 2 && this.colLevel > 1) {
                            endCol = curCol - this.extent + 1;
                        } else {
                            endCol = curCol;
                        }

                        if (r >= curRow && r <= endRow && c >= endCol && c <= curCol) {
                            classified = new BorderFlags();
                            this.setFlags(classified, r, curRow, endRow);
                            this.setSpanFlags(classified, c, endCol, curCol);
                            cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                            this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt28, classified, 28, this.cellIds[r][c]);
                            this.sheet.rowLabels[r][c] = this.sheet.interner.internItem(cellStyle);
                        }
                    }

                    // Same grand total row block and flags as applyColumnTotals, with the early
                    // tests on hidden fields instead of the data field.
                    if (this.sheet.isRowGrandTotals() && fmt29 != null && (this.leftCount != 1 || !this.sheet.getRowFields().getItem(0).isHidden()) && (this.leftCount != 0 || this.extent > 1)) {
                        int lastCol = this.columnCount - 1;
                        int lastRow = this.rowCount - 1;
                        int startRow = this.layoutMode == 1 && this.colLevel > 1 ? lastRow - this.extent + 1 : lastRow;
                        if (r >= startRow && r <= lastRow && c >= 0 && c <= lastCol) {
                            classified = new BorderFlags();
                            this.setSpanFlags(classified, c, 0, lastCol);
                            this.setFlags(classified, r, startRow, lastRow);
                            cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                            this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt29, classified, 29, this.cellIds[r][c]);
                            this.sheet.rowLabels[r][c] = this.sheet.interner.internItem(cellStyle);
                        }
                    }
                }
            }

            StyleEntry slot22 = this.sheet.getCaptionValue().getStyleSet().getEntry(22);
            StyleEntry slot23 = this.sheet.getCaptionValue().getStyleSet().getEntry(23);
            StyleEntry slot24 = this.sheet.getCaptionValue().getStyleSet().getEntry(24);
            TableStyleElement fmt22 = slot22 != null ? slot22.getStyle() : null;
            TableStyleElement fmt23 = slot23 != null ? slot23.getStyle() : null;
            TableStyleElement fmt24 = slot24 != null ? slot24.getStyle() : null;
            // Header-row bands from slots 22 to 24 and row-field bands from slots 25 to 27 run
            // after the per-cell loop, so they merge on top of its results.
            if (fmt22 != null || fmt23 != null || fmt24 != null) {
                this.applyColumnSubtotals2(fmt22, fmt23, fmt24);
            }

            StyleEntry slot25 = this.sheet.getCaptionValue().getStyleSet().getEntry(25);
            StyleEntry slot26 = this.sheet.getCaptionValue().getStyleSet().getEntry(26);
            StyleEntry slot27 = this.sheet.getCaptionValue().getStyleSet().getEntry(27);
            TableStyleElement fmt25 = slot25 != null ? slot25.getStyle() : null;
            TableStyleElement fmt26 = slot26 != null ? slot26.getStyle() : null;
            TableStyleElement fmt27 = slot27 != null ? slot27.getStyle() : null;
            if (fmt25 != null || fmt26 != null || fmt27 != null) {
                this.styleRowSubtotals(fmt25, fmt26, fmt27);
            }
        } else {
            // Report formats 0 to 21 each select one preset routine; any other value leaves the
            // grid as applyTotalCellStyles left it.
            switch (this.sheet.captionText.getReportFormat()) {
                case 0:
                    this.styleCorner();
                    break;
                case 1:
                    this.styleDefaultRegions();
                    break;
                case 2:
                    this.applyDefaultStyles();
                    break;
                case 3:
                    this.applyPrimaryRules();
                    break;
                case 4:
                    this.applySecondaryRules();
                    break;
                case 5:
                    this.applyTertiaryRules();
                    break;
                case 6:
                    this.applyQuaternaryRules();
                    break;
                case 7:
                    this.applyFinalRules();
                    break;
                case 8:
                    this.applyExtraRules();
                    break;
                case 9:
                    this.applyLastRules();
                    break;
                case 10:
                    this.applyBasicStyles();
                    break;
                case 11:
                    this.applyRowGroupStyles();
                    break;
                case 12:
                    this.applyColumnGroupStyles();
                    break;
                case 13:
                    this.applyTotalRowStyles();
                    break;
                case 14:
                    this.applyNestedSubtitleStyles();
                    break;
                case 15:
                    this.applyColumnSubtitleStyles();
                    break;
                case 16:
                    this.applyGrandTotalRowStyles();
                    break;
                case 17:
                    this.applyHeaderRowStyles();
                    break;
                case 18:
                    this.buildLayout();
                    break;
                case 19:
                    this.styleColumnHeaders();
                    break;
                case 20:
                    this.styleTopHeaders();
                    break;
                case 21:
                    this.styleLowerHeaders();
                    break;
                default:
                    break;
            }
        }

        // Edges are settled last: the page block against the row directly above, and the main grid
        // through rowAbove.
        if (this.frozen) {
            this.propagateSpans(this.sheet.columnLabels, this.cellHeights, this.offset, 2);
        }

        this.reconcileSpans(this.sheet.rowLabels, this.cellIds, this.rowCount, this.columnCount);
    }

    /**
     * Pairs each row descriptor's areas with the active conditional format whose first rule shares
     * its priority. Each area is resolved to cells and merged into ranges, and only an area whose
     * result begins with a range contributes. The first matching format receives the collected
     * ranges.
     */
    void bindPivotItems() {
        this.formatter.refresh();
        SpanList pivotRules = this.calcState.getConditionalFormats();
        int ruleCount = pivotRules.getCount();
        int rowCount = this.sheet.getRowDescriptors().getCount();
        if (ruleCount != 0 && rowCount != 0) {
            for (int ir = 0; ir < rowCount; ++ir) {
                RowDescriptor rowDesc = this.sheet.getRowDescriptors().get(ir);
                ArrayList tempPfxLabels = rowDesc.records;
                ArrayList subList = new ArrayList();

                for (int j = 0; j < tempPfxLabels.size(); ++j) {
                    CodingUnit codingUnit = (CodingUnit) tempPfxLabels.get(j);
                    ArrayList selectedCells = this.collectSelectedCells(codingUnit);
                    ArrayList rangeList = this.mergeCellRanges(selectedCells);
                    // A result that starts with a bare cell, or is empty, adds nothing.
                    if (rangeList.size() > 0 && rangeList.get(0) instanceof RangeBounds2) {
                        CollectionUtils.ListUtil.add(subList, rangeList.get(0));
                    }
                }

                if (subList.size() > 0) {
                    for (int ir2 = 0; ir2 < ruleCount; ++ir2) {
                        ConditionalRule cf2 = pivotRules.get(ir2);
                        if (cf2.active && cf2.ruleCount() > 0 && cf2.ruleAt(0).getPriority() == rowDesc.priority) {
                            cf2.cellRefs = subList;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies every stored per-area format. In outline layout it then clears table-internal merged
     * regions and merges repeated row and column labels.
     */
    void renderAll() {
        if (!this.dirty) {
            for (int i = 0; i < this.sheet.cacheFields.getCount(); ++i) {
                this.applyFormats(this.sheet.cacheFields.get(i));
            }

            if (this.sheet.isOutline()) {
                if (this.intersectsMergedRegion()) {
                    this.clearMergedRegions();
                }

                this.mergeRepeatedCells();
            }
        }
    }

    /**
    * Resolves the sheet cells that a pivot area covers, from the area's field references.
    * Cells are collected as {row, column} pairs.
    */
    private void collectCandidates(ArrayList references, ArrayList cells, CodingUnit area) {
        ArrayList rowRefs = new ArrayList<>();
        ArrayList columnRefs = new ArrayList<>();
        ArrayList dataRefs = new ArrayList<>();
        splitByAxis(references, rowRefs, columnRefs, dataRefs);
        // When no reference falls on a row, column or data axis, only an empty reference list on
        // area type 8 with scope 0 yields cells.
        if (rowRefs.size() == 0 && columnRefs.size() == 0 && dataRefs.size() == 0) {
            if (references.size() == 0 && area.getAreaType() == 8 && area.scope == 0) {
                // The single cell depends on which axes hold fields. With only column fields and
                // one data field it is bodyRow, firstColumn. With only row fields and one
                // data field it is firstRow, bodyColumn. With no fields it is the top-left
                // corner.
                if (leftCount == 0 && colLevel > 0 && extent == 1) {
                    int[] cell = new int[2];
                    PivotTable table = this.sheet;
                    cell[0] = table.bodyRow;
                    cell[1] = table.firstColumn;
                    CollectionUtils.ListUtil.add(cells, cell);
                } else if (colLevel == 0 && leftCount > 0 && extent == 1) {
                    int[] cell = new int[2];
                    PivotTable table = this.sheet;
                    cell[0] = table.firstRow;
                    cell[1] = table.bodyColumn;
                    CollectionUtils.ListUtil.add(cells, cell);
                } else if (colLevel == 0 && leftCount == 0) {
                    int[] cell = new int[2];
                    PivotTable table = this.sheet;
                    cell[0] = table.firstRow;
                    cell[1] = table.firstColumn;
                    CollectionUtils.ListUtil.add(cells, cell);
                } else if (extent != 0) {
                    // In every other layout with data fields, each data column on firstRow is
                    // taken, from bodyColumn through lastColumn inclusive.
                    int column = this.sheet.bodyColumn;
                    while (true) {
                        PivotTable table = this.sheet;
                        if (column > table.lastColumn) {
                            return;
                        }
                        CollectionUtils.ListUtil.add(cells, new int[]{table.firstRow, column});
                        column++;
                    }
                }
            }
            return;
        }
        if (dataRefs.size() > 0) {
            for (int i = 0; i < dataRefs.size(); i++) {
                GroupEntry reference = (GroupEntry) dataRefs.get(i);
                int field = reference.getFieldIndex() & 0xffff;
                if (field != -2 && reference.isSelected()) {
                    int position = this.sheet.getSourceCache().getItem(field).getPosition();
                    int[] cell = new int[2];
                    PivotTable table = this.sheet;
                    // A page field's item lies in the page block above the table, one column right
                    // of firstColumn. With firstRow 5, offset 2 and position 1 the cell is row 3.
                    cell[0] = table.firstRow - 1 - this.offset + position;
                    cell[1] = table.firstColumn + 1;
                    CollectionUtils.ListUtil.add(cells, cell);
                }
            }
        }
        // An area referencing both row and column fields yields only the page cells found above.
        if (rowRefs.size() > 0 && columnRefs.size() > 0) {
            return;
        }
        if (rowRefs.size() > 0) {
            ArrayList rowOffsets = filterCellsByLevel(rowRefs, 1, area.dataOnly);
            if (rowOffsets.size() == 0) {
                return;
            }
            // The cast back to short turns an index of 0xfffe into -2, the data pseudo-field. That
            // field has no cache entry, so it takes defaultLevel instead. Only the last row
            // reference decides the header column.
            short field = (short) (((GroupEntry) rowRefs.get(rowRefs.size() - 1)).getFieldIndex() & 0xffff);
            int position;
            if (field == -2) {
                position = this.defaultLevel;
            } else {
                position = this.sheet.getSourceCache().getItem(field).getPosition();
            }
            // The field's header column is the number of non-compact row fields before its
            // position.
            int columnOffset = countVisibleChildren(1, position);
            ArrayList columnOffsets = new ArrayList<>();
            Integer offset;
            // Several items on a non-compact field select header columns. Otherwise the field's
            // own column is used, except that a subtotalling field above the innermost with a
            // range expands rows instead.
            if ((((GroupEntry) rowRefs.get(rowRefs.size() - 1)).getItemCount() & 0xffff) != 1
                    && !this.sheet.getRowFields().getItem(position).isCompact()) {
                if (!area.isRangeSet()) {
                    while (true) {
                        PivotTable table = this.sheet;
                        // Without a range, a non-compact row field covers every header column from
                        // its own offset up to, but not including, the first data column. For
                        // example, firstColumn 2, bodyColumn 5 and columnOffset 1 give
                        // offsets 1 and 2, which are columns 3 and 4.
                        if (columnOffset >= table.bodyColumn - table.firstColumn) {
                            break;
                        }
                        CollectionUtils.ListUtil.add(columnOffsets, Integer.valueOf(columnOffset));
                        columnOffset++;
                    }
                } else {
                    byte colStart = area.columnStart;
                    // A colStart of 255 means no column range, so only the last header column is
                    // taken. For example, bodyColumn 5 and firstColumn 2 give offset 2.
                    if ((colStart & 0xff) != 255) {
                        for (int i = (colStart & 0xff) + columnOffset; i <= (area.columnEnd & 0xff) + columnOffset; i++) {
                            CollectionUtils.ListUtil.add(columnOffsets, Integer.valueOf(i));
                        }
                    } else {
                        PivotTable table = this.sheet;
                        offset = table.bodyColumn - 1 - table.firstColumn;
                        CollectionUtils.ListUtil.add(columnOffsets, offset);
                    }
                }
            } else if (position != leftCount - 1 && this.sheet.getRowFields().getItem(position).hasSubtotals() && area.isRangeSet()) {
                ArrayList expanded;
                if ((area.rowStart & 0xff) == 255) {
                    byte colStart = area.columnStart;
                    if ((colStart & 0xff) != 255) {
                        for (int i = (colStart & 0xff) + columnOffset; i <= (area.columnEnd & 0xff) + columnOffset; i++) {
                            CollectionUtils.ListUtil.add(columnOffsets, Integer.valueOf(i));
                        }
                    } else {
                        expanded = new ArrayList<>();
                        for (int i = 0; i < rowOffsets.size(); i++) {
                            CollectionUtils.ListUtil.add(expanded,
                                    Integer.valueOf(findSpanEnd(((Integer) rowOffsets.get(i)).intValue(), position, 1)));
                        }
                        CollectionUtils.ListUtil.add(columnOffsets, Integer.valueOf(columnOffset));
                        rowOffsets = expanded;
                    }
                } else {
                    expanded = new ArrayList<>();
                    for (int i = 0; i < rowOffsets.size(); i++) {
                        for (int j = area.rowStart & 0xff; j <= (area.rowEnd & 0xff); j++) {
                            CollectionUtils.ListUtil.add(expanded, Integer.valueOf(((Integer) rowOffsets.get(i)).intValue() + j));
                        }
                    }
                    CollectionUtils.ListUtil.add(columnOffsets, Integer.valueOf(columnOffset));
                    rowOffsets = expanded;
                }
            } else {
                offset = columnOffset;
                CollectionUtils.ListUtil.add(columnOffsets, offset);
            }
            // Row offsets count from bodyRow and column offsets from firstColumn. Every row
            // is paired with every column.
            for (int i = 0; i < rowOffsets.size(); i++) {
                for (int j = 0; j < columnOffsets.size(); j++) {
                    CollectionUtils.ListUtil.add(cells,
                            new int[]{this.sheet.bodyRow + ((Integer) rowOffsets.get(i)).intValue(),
                            this.sheet.firstColumn + ((Integer) columnOffsets.get(j)).intValue()});
                }
            }
        }
        if (columnRefs.size() > 0) {
            ArrayList columnOffsets = filterCellsByLevel(columnRefs, 2, area.dataOnly);
            if (columnOffsets.size() == 0) {
                return;
            }
            short field = (short) (((GroupEntry) columnRefs.get(columnRefs.size() - 1)).getFieldIndex() & 0xffff);
            PivotTable table = this.sheet;
            int position;
            if (field == -2) {
                if (table.isCompact() && !table.compactData) {
                    position = this.defaultLevel - 1;
                } else {
                    position = this.defaultLevel;
                }
            } else {
                position = table.getSourceCache().getItem(field).getPosition();
            }
            // A column field at position p has its labels on header row p + 1, counted from
            // firstRow.
            int rowOffset = position + 1;
            PivotTable pivot = this.sheet;
            // In compact layout without compactDataFirst, the data pseudo-field loses both the +1
            // and one position from the branch above. Its row offset is then defaultLevel -
            // 1, so defaultLevel 2 gives row firstRow + 1.
            if (pivot.isCompact() && !pivot.compactData && field == -2) {
                rowOffset = position;
            }
            ArrayList rowOffsets = new ArrayList<>();
            Integer offset;
            if ((((GroupEntry) columnRefs.get(columnRefs.size() - 1)).getItemCount() & 0xffff) != 1) {
                if (!area.isRangeSet()) {
                    while (true) {
                        PivotTable bounds = this.sheet;
                        // Without a range, the header rows run from the field's row through the
                        // last header row, offset bodyRow - 1 - firstRow inclusive. For
                        // example, firstRow 0, bodyRow 4 and rowOffset 1 give 1, 2 and 3.
                        if (rowOffset > bounds.bodyRow - 1 - bounds.firstRow) {
                            break;
                        }
                        CollectionUtils.ListUtil.add(rowOffsets, Integer.valueOf(rowOffset));
                        rowOffset++;
                    }
                } else {
                    byte rowStart = area.rowStart;
                    if ((rowStart & 0xff) != 255) {
                        for (int i = (rowStart & 0xff) + rowOffset; i <= (area.rowEnd & 0xff) + rowOffset; i++) {
                            CollectionUtils.ListUtil.add(rowOffsets, Integer.valueOf(i));
                        }
                    } else {
                        PivotTable bounds = this.sheet;
                        offset = bounds.bodyRow - 1 - bounds.firstRow;
                        CollectionUtils.ListUtil.add(rowOffsets, offset);
                    }
                }
            } else if (area.isRangeSet()) {
                if ((area.columnStart & 0xff) == 255) {
                    ArrayList expanded = new ArrayList<>();
                    for (int i = 0; i < columnOffsets.size(); i++) {
                        CollectionUtils.ListUtil.add(expanded,
                                Integer.valueOf(findSpanEnd(((Integer) columnOffsets.get(i)).intValue(), position, 2)));
                    }
                    CollectionUtils.ListUtil.add(rowOffsets, Integer.valueOf(rowOffset));
                    columnOffsets = expanded;
                } else {
                    ArrayList expanded = new ArrayList<>();
                    for (int i = 0; i < columnOffsets.size(); i++) {
                        for (int j = area.columnStart & 0xff; j <= (area.columnEnd & 0xff); j++) {
                            CollectionUtils.ListUtil.add(expanded, Integer.valueOf(((Integer) columnOffsets.get(i)).intValue() + j));
                        }
                    }
                    CollectionUtils.ListUtil.add(rowOffsets, Integer.valueOf(rowOffset));
                    columnOffsets = expanded;
                }
            } else {
                offset = rowOffset;
                CollectionUtils.ListUtil.add(rowOffsets, offset);
            }
            // Here row offsets count from firstRow and column offsets from bodyColumn.
            for (int i = 0; i < rowOffsets.size(); i++) {
                for (int j = 0; j < columnOffsets.size(); j++) {
                    CollectionUtils.ListUtil.add(cells,
                            new int[]{this.sheet.firstRow + ((Integer) rowOffsets.get(i)).intValue(),
                            this.sheet.bodyColumn + ((Integer) columnOffsets.get(j)).intValue()});
                }
            }
        }
    }

    /**
     * Resolves label cells of the grand total row (rowTotal) or grand total column. With data
     * fields on that axis, layout mode 1 for rows or 2 for columns, each data item index named by
     * the references picks its own total row or column. Otherwise the last row or column is used.
     */
    private void collectCandidatesForSide(ArrayList references, ArrayList cells, CodingUnit area, boolean rowTotal) {
        if (rowTotal && this.sheet.isRowGrandTotals()) {
            ArrayList dataItems = new ArrayList<>();
            // 1 when the data fields lie on the row axis and each data item gets its own total row
            int byDataItem;
            if (layoutMode == 1) {
                ArrayList rowRefs = new ArrayList<>();
                splitByAxis(references, rowRefs, new ArrayList(), new ArrayList());
                for (int i = 0; i < rowRefs.size(); i++) {
                    GroupEntry reference = (GroupEntry) rowRefs.get(i);
                    for (int j = 0; j < reference.indices.size(); j++) {
                        CollectionUtils.ListUtil.add(dataItems, (Integer) reference.indices.get(j));
                    }
                }
                byDataItem = 1;
            } else {
                byDataItem = 0;
            }
            // Without a range the whole header width is covered, offsets 0 through bodyColumn
            // - 1 - firstColumn.
            if (!area.isRangeSet()) {
                int offset = 0;
                while (true) {
                    PivotTable table = this.sheet;
                    int lastHeaderColumn = table.bodyColumn - 1;
                    int firstColumn = table.firstColumn;
                    if (offset > lastHeaderColumn - firstColumn) {
                        return;
                    }
                    if (byDataItem != 0) {
                        for (int i = 0; i < dataItems.size(); i++) {
                            // Each data item has its own total row, counted up from lastRow. For
                            // example, lastRow 20, extent 3 and item 1 give row 19.
                            CollectionUtils.ListUtil.add(cells,
                                    new int[]{this.sheet.lastRow - extent + 1 + ((Integer) dataItems.get(i)).intValue(), this.sheet.firstColumn + offset});
                        }
                    } else {
                        CollectionUtils.ListUtil.add(cells, new int[]{table.lastRow, firstColumn + offset});
                    }
                    offset++;
                }
            }
            byte colStart = area.columnStart;
            if ((colStart & 0xff) != 255) {
                int column = this.sheet.firstColumn + (colStart & 0xff);
                while (true) {
                    PivotTable table = this.sheet;
                    int firstColumn = table.firstColumn;
                    if (column > (area.columnEnd & 0xff) + firstColumn || column >= table.bodyColumn + firstColumn) {
                        return;
                    }
                    if (byDataItem != 0) {
                        for (int i = 0; i < dataItems.size(); i++) {
                            CollectionUtils.ListUtil.add(cells,
                                    new int[]{this.sheet.lastRow - extent + 1 + ((Integer) dataItems.get(i)).intValue(), column});
                        }
                    } else {
                        CollectionUtils.ListUtil.add(cells, new int[]{table.lastRow, column});
                    }
                    column++;
                }
            }
            // With colStart 255, only the last header column, bodyColumn - 1, is taken.
            if (byDataItem != 0) {
                for (int i = 0; i < dataItems.size(); i++) {
                    CollectionUtils.ListUtil.add(cells,
                            new int[]{this.sheet.lastRow - extent + 1 + ((Integer) dataItems.get(i)).intValue(), this.sheet.bodyColumn - 1});
                }
            } else {
                int[] cell = new int[2];
                PivotTable table = this.sheet;
                cell[0] = table.lastRow;
                cell[1] = table.bodyColumn - 1;
                CollectionUtils.ListUtil.add(cells, cell);
            }
        } else if (!rowTotal && this.sheet.hasColumnFields()) {
            ArrayList dataItems = new ArrayList<>();
            // 1 when the data fields lie on the column axis and each data item gets its own total column
            int byDataItem;
            if (layoutMode == 2) {
                ArrayList rowRefs = new ArrayList<>();
                ArrayList columnRefs = new ArrayList<>();
                splitByAxis(references, rowRefs, columnRefs, new ArrayList());
                for (int i = 0; i < columnRefs.size(); i++) {
                    GroupEntry reference = (GroupEntry) columnRefs.get(i);
                    for (int j = 0; j < reference.indices.size(); j++) {
                        CollectionUtils.ListUtil.add(dataItems, (Integer) reference.indices.get(j));
                    }
                }
                byDataItem = 1;
            } else {
                byDataItem = 0;
            }
            // Header rows start one below firstRow when there are row fields.
            int row = this.sheet.firstRow;
            int nextRow = row + 1;
            if (leftCount != 0) {
                row = nextRow;
            }
            if (!area.isRangeSet()) {
                while (true) {
                    PivotTable table = this.sheet;
                    // Without a range, every row from that start through bodyRow - 1 is
                    // covered.
                    if (row > table.bodyRow - 1) {
                        return;
                    }
                    if (byDataItem != 0) {
                        for (int i = 0; i < dataItems.size(); i++) {
                            CollectionUtils.ListUtil.add(cells,
                                    new int[]{row, this.sheet.lastColumn - extent + 1 + ((Integer) dataItems.get(i)).intValue()});
                        }
                    } else {
                        CollectionUtils.ListUtil.add(cells, new int[]{row, table.lastColumn});
                    }
                    row++;
                }
            }
            byte rowStart = area.rowStart;
            if ((rowStart & 0xff) == 255) {
                if (byDataItem != 0) {
                    for (int i = 0; i < dataItems.size(); i++) {
                        int[] cell = new int[2];
                        PivotTable table = this.sheet;
                        cell[0] = table.bodyRow - 1;
                        // Each data item has its own total column. For example, lastColumn 10,
                        // extent 2 and item 0 give column 9.
                        cell[1] = table.lastColumn - extent + 1 + ((Integer) dataItems.get(i)).intValue();
                        CollectionUtils.ListUtil.add(cells, cell);
                    }
                } else {
                    int[] cell = new int[2];
                    PivotTable table = this.sheet;
                    cell[0] = table.bodyRow - 1;
                    cell[1] = table.lastColumn;
                    CollectionUtils.ListUtil.add(cells, cell);
                }
            } else {
                // A row range counts from that start row, so range 0..1 with start 4 gives rows 4
                // and 5.
                for (int r = (rowStart & 0xff) + row; r <= (area.rowEnd & 0xff) + row; r++) {
                    if (byDataItem != 0) {
                        for (int i = 0; i < dataItems.size(); i++) {
                            CollectionUtils.ListUtil.add(cells,
                                    new int[]{r, this.sheet.lastColumn - extent + 1 + ((Integer) dataItems.get(i)).intValue()});
                        }
                    } else {
                        CollectionUtils.ListUtil.add(cells, new int[]{r, this.sheet.lastColumn});
                    }
                }
            }
        }
    }

    /**
     * Resolves areas on grand totals. With both flags, only the cells where the totals meet are
     * taken, one per data item on the data axis. With one flag, the references on the other axis
     * select body columns or rows, which are crossed with the total rows or columns.
     */
    private void collectCandidatesForBoth(ArrayList references, ArrayList cells, CodingUnit area, boolean rowTotal, boolean columnTotal) {
        if (rowTotal && columnTotal) {
            if (this.sheet.isRowGrandTotals() && this.sheet.hasColumnFields()) {
                ArrayList rowRefs = new ArrayList<>();
                ArrayList columnRefs = new ArrayList<>();
                splitByAxis(references, rowRefs, columnRefs, new ArrayList());
                ArrayList dataItems = new ArrayList<>();
                int axis = this.layoutMode;
                if (axis == 1) {
                    for (int i = 0; i < rowRefs.size(); i++) {
                        GroupEntry reference = (GroupEntry) rowRefs.get(i);
                        for (int j = 0; j < reference.indices.size(); j++) {
                            CollectionUtils.ListUtil.add(dataItems, (Integer) reference.indices.get(j));
                        }
                    }
                    for (int i = 0; i < dataItems.size(); i++) {
                        CollectionUtils.ListUtil.add(cells,
                                new int[]{this.sheet.lastRow - extent + 1 + ((Integer) dataItems.get(i)).intValue(), this.sheet.lastColumn});
                    }
                } else if (axis == 2) {
                    for (int i = 0; i < columnRefs.size(); i++) {
                        GroupEntry reference = (GroupEntry) columnRefs.get(i);
                        for (int j = 0; j < reference.indices.size(); j++) {
                            CollectionUtils.ListUtil.add(dataItems, (Integer) reference.indices.get(j));
                        }
                    }
                    for (int i = 0; i < dataItems.size(); i++) {
                        int[] cell = new int[2];
                        PivotTable table = this.sheet;
                        cell[0] = table.lastRow;
                        cell[1] = table.lastColumn - extent + 1 + ((Integer) dataItems.get(i)).intValue();
                        CollectionUtils.ListUtil.add(cells, cell);
                    }
                } else {
                    int[] cell = new int[2];
                    PivotTable table = this.sheet;
                    cell[0] = table.lastRow;
                    cell[1] = table.lastColumn;
                    CollectionUtils.ListUtil.add(cells, cell);
                }
            }
        } else if (rowTotal) {
            if (this.sheet.isRowGrandTotals()) {
                ArrayList rowRefs = new ArrayList<>();
                ArrayList columnRefs = new ArrayList<>();
                ArrayList dataRefs = new ArrayList<>();
                // An empty reference list selects the whole data body.
                if (references.size() == 0) {
                    int row = this.sheet.bodyRow;
                    while (true) {
                        PivotTable table = this.sheet;
                        if (row > table.lastRow) {
                            return;
                        }
                        for (int column = table.bodyColumn; column <= this.sheet.lastColumn; column++) {
                            CollectionUtils.ListUtil.add(cells, new int[]{row, column});
                        }
                        row++;
                    }
                }
                splitByAxis(references, rowRefs, columnRefs, dataRefs);
                if (columnRefs.size() == 0) {
                    return;
                }
                // These offsets count from bodyColumn.
                ArrayList columnOffsets = filterCellsByLevel(columnRefs, 2, area.dataOnly);
                if (this.layoutMode == 1) {
                    if (rowRefs.size() > 0) {
                        ArrayList dataItems = new ArrayList<>();
                        for (int i = 0; i < rowRefs.size(); i++) {
                            GroupEntry reference = (GroupEntry) rowRefs.get(i);
                            for (int j = 0; j < reference.indices.size(); j++) {
                                CollectionUtils.ListUtil.add(dataItems, (Integer) reference.indices.get(j));
                            }
                        }
                        for (int i = 0; i < columnOffsets.size(); i++) {
                            for (int j = 0; j < dataItems.size(); j++) {
                                CollectionUtils.ListUtil.add(cells,
                                        new int[]{this.sheet.lastRow - extent + 1 + ((Integer) dataItems.get(j)).intValue(),
                                        this.sheet.bodyColumn + ((Integer) columnOffsets.get(i)).intValue()});
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < columnOffsets.size(); i++) {
                        int[] cell = new int[2];
                        PivotTable table = this.sheet;
                        cell[0] = table.lastRow;
                        cell[1] = table.bodyColumn + ((Integer) columnOffsets.get(i)).intValue();
                        CollectionUtils.ListUtil.add(cells, cell);
                    }
                }
            }
        } else if (columnTotal && this.sheet.hasColumnFields()) {
            ArrayList rowRefs = new ArrayList<>();
            ArrayList columnRefs = new ArrayList<>();
            splitByAxis(references, rowRefs, columnRefs, new ArrayList());
            if (references.size() == 0) {
                int row = this.sheet.bodyRow;
                while (true) {
                    PivotTable table = this.sheet;
                    if (row > table.lastRow) {
                        return;
                    }
                    for (int column = table.bodyColumn; column <= this.sheet.lastColumn; column++) {
                        CollectionUtils.ListUtil.add(cells, new int[]{row, column});
                    }
                    row++;
                }
            }
            if (rowRefs.size() == 0) {
                return;
            }
            // These offsets count from bodyRow.
            ArrayList rowOffsets = filterCellsByLevel(rowRefs, 1, area.dataOnly);
            if (this.layoutMode == 2) {
                if (columnRefs.size() > 0) {
                    ArrayList dataItems = new ArrayList<>();
                    for (int i = 0; i < columnRefs.size(); i++) {
                        GroupEntry reference = (GroupEntry) columnRefs.get(i);
                        for (int j = 0; j < reference.indices.size(); j++) {
                            CollectionUtils.ListUtil.add(dataItems, (Integer) reference.indices.get(j));
                        }
                    }
                    for (int i = 0; i < rowOffsets.size(); i++) {
                        for (int j = 0; j < dataItems.size(); j++) {
                            CollectionUtils.ListUtil.add(cells,
                                    new int[]{this.sheet.bodyRow + ((Integer) rowOffsets.get(i)).intValue(),
                                    this.sheet.lastColumn - extent + 1 + ((Integer) dataItems.get(j)).intValue()});
                        }
                    }
                }
            } else {
                for (int i = 0; i < rowOffsets.size(); i++) {
                    CollectionUtils.ListUtil.add(cells, new int[]{this.sheet.bodyRow + ((Integer) rowOffsets.get(i)).intValue(), this.sheet.lastColumn});
                }
            }
        }
    }

    /**
     * Sorts references by the axis of their field: row fields, column fields and data fields.
     * The data pseudo-field (-2 or 254) goes to the axis that holds the data fields.
     */
    private void splitByAxis(ArrayList references, ArrayList rowRefs, ArrayList columnRefs, ArrayList dataRefs) {
        for (int i = 0; i < references.size(); i++) {
            GroupEntry reference = (GroupEntry) references.get(i);
            short field = (short) (reference.getFieldIndex() & 0xffff);
            int rowPosition;
            int columnPosition;
            if (field != -2 && field != 254) {
                // Fields on axis 4 go to dataRefs after sorting; fields on any other axis are
                // dropped.
                int axis = sheet.getSourceCache().getItem(field).axis;
                if (axis == 1) {
                    rowPosition = sheet.getSourceCache().getItem(field).getPosition();
                    insertSorted(rowPosition, reference, rowRefs);
                    continue;
                }
                if (axis != 2) {
                    if (axis == 4) {
                        insertSorted(sheet.getSourceCache().getItem(field).getPosition(), reference, dataRefs);
                    }
                    continue;
                }
                columnPosition = sheet.getSourceCache().getItem(field).getPosition();
            } else {
                int axis = this.layoutMode;
                if (axis == 1) {
                    rowPosition = defaultLevel;
                    insertSorted(rowPosition, reference, rowRefs);
                    continue;
                }
                // The data pseudo-field is dropped when layoutMode is neither 1 nor 2, and it never
                // lands in dataRefs.
                if (axis != 2) {
                    continue;
                }
                columnPosition = defaultLevel;
            }
            insertSorted(columnPosition, reference, columnRefs);
        }
    }

    /**
     * Collects data body cells at the crossing of the referenced rows and columns. With no row or
     * column references, the whole body from bodyRow, bodyColumn through lastRow,
     * lastColumn is added.
     */
    private void collectFallbackCandidates(ArrayList references, ArrayList cells, boolean exact) {
        ArrayList rowRefs = new ArrayList<>();
        ArrayList columnRefs = new ArrayList<>();
        splitByAxis(references, rowRefs, columnRefs, new ArrayList());
        int size = rowRefs.size();
        ArrayList columnOffsets = null;
        ArrayList rowOffsets;
        if (size > 0) {
            rowOffsets = filterCellsByLevel(rowRefs, 1, exact);
        } else {
            rowOffsets = null;
        }
        if (columnRefs.size() > 0) {
            columnOffsets = filterCellsByLevel(columnRefs, 2, exact);
        }
        if (rowOffsets == null && columnOffsets == null) {
            int row = this.sheet.bodyRow;
            while (true) {
                PivotTable table = this.sheet;
                if (row > table.lastRow) {
                    return;
                }
                for (int column = table.bodyColumn; column <= this.sheet.lastColumn; column++) {
                    CollectionUtils.ListUtil.add(cells, new int[]{row, column});
                }
                row++;
            }
        }
        // Once either axis is constrained, a missing axis falls back to every item on it, or to
        // offset 0 when that axis has no fields. If filtering left both lists empty, or one empty
        // and the other null, nothing is added.
        if (rowOffsets != null && rowOffsets.size() != 0 || columnOffsets != null && columnOffsets.size() != 0) {
            if (rowOffsets == null) {
                if (leftCount == 0) {
                    rowOffsets = new ArrayList<>();
                    CollectionUtils.ListUtil.add(rowOffsets, Integer.valueOf(0));
                } else {
                    rowOffsets = collectVisibleIndices(1, (byte) 2);
                }
            }
            if (columnOffsets == null) {
                if (colLevel == 0) {
                    columnOffsets = new ArrayList<>();
                    CollectionUtils.ListUtil.add(columnOffsets, Integer.valueOf(0));
                } else {
                    columnOffsets = collectVisibleIndices(2, (byte) 2);
                }
            }
            // Row offsets count from bodyRow and column offsets from bodyColumn.
            for (int i = 0; i < rowOffsets.size(); i++) {
                for (int j = 0; j < columnOffsets.size(); j++) {
                    CollectionUtils.ListUtil.add(cells,
                            new int[]{this.sheet.bodyRow + ((Integer) rowOffsets.get(i)).intValue(),
                            this.sheet.bodyColumn + ((Integer) columnOffsets.get(j)).intValue()});
                }
            }
        }
    }
}
