package app.chart;

import app.chart.common.util.CollectionUtils;
import c.b.a.ac.util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Applies one crosstab style to the cells of a pivot sheet. Each apply*Styles method runs a fixed
 * series of passes. The loops shown here merge a new style into the cell's current cellIds entry,
 * so a later pass sees what earlier passes left. Reordering the passes can change which style wins
 * where they overlap.
 */
class CrosstabStyler {
    private PivotTable sheet;
    private Layout context;
    private Database calcState;
    private ColumnGroup renderer;
    private ColumnGroup colHeader;

    private ArrayList cellEdits;
    private ArrayList colRules;
    private Book formatter = null;

    boolean dirty;

    private boolean frozen = false;
    private int rowCount = 0;
    private int columnCount = 0;
    private int[][] cellIds = null;
    private int[][] cellHeights = null;
    private int firstRow = 0;
    private int columnOffset = 0;
    private HashMap rowLabels = new HashMap<>();
    private ArrayList annotations = new ArrayList<>();
    private HashMap columnLabels = new HashMap<>();
    private int layoutMode = 0;
    private int defaultLevel = 0;
    private int leftCount = 0;
    private int colLevel = 0;
    private int extent = 0;
    private int offset = 0;
    private PivotLayout axisInfo;

    /**
     * Merge code used for the full-row highlights, the level-2 column shading and the row-subtitle
     * label cells.
     */
    static int DEFAULT_AGGREGATE_CODE = 50;

    /**
     * axisInfo is assigned first so it is already in place when loadSource runs.
     */
    CrosstabStyler(PivotLayout axisInfo) {
        this.axisInfo = axisInfo;
        loadSource();
    }

    /**
     * Basic style: there is no outer-border pass, and one key style is applied to both key areas.
     */
    private void applyBasicStyles() {
        BorderStyle editStyle = LayoutLookup.basicKeyStyle(formatter);
        applyFirstKeyStyle(editStyle);
        applySecondKeyStyle(editStyle);
        BorderStyle baseStyle = LayoutLookup.basicGridStyle(formatter);
        styleWholeGrid(baseStyle);
        BorderStyle totalStyle = LayoutLookup.basicTotalStyle(formatter);
        applyColumnTotal(totalStyle);
        BorderStyle sumStyle = LayoutLookup.basicSubtotalHeaderStyle(formatter);
        BorderStyle cntStyle = LayoutLookup.basicSubtotalLabelStyle(formatter);
        BorderStyle subtotal_style_1 = LayoutLookup.basicSubtotalValueStyle(formatter);
        BorderStyle subtotal_style_2 = LayoutLookup.basicSubtotalLeadStyle(formatter);
        BorderStyle subtotal_style_3 = LayoutLookup.basicSubtotalTailStyle(formatter);
        BorderStyle subtotal_style_4 = LayoutLookup.basicSubtotalFooterStyle(formatter);
        applySubtotalGrid(sumStyle, sumStyle, null, cntStyle, subtotal_style_1,
                null, subtotal_style_2, subtotal_style_3, null, subtotal_style_4, null);
        BorderStyle columnStyle = LayoutLookup.basicClosingStyle(formatter);
        applyColumnTotals(columnStyle);
    }

    /**
     * Row-group style: the same key style goes to both key areas, and the subtotal grid gets a
     * distinct style for each slot.
     */
    private void applyRowGroupStyles() {
        BorderStyle headerStyle = LayoutLookup.rowGroupOuterStyle(formatter);
        applyOuterBorders(headerStyle);
        BorderStyle keyStyle1 = LayoutLookup.rowGroupKeyStyle(formatter);
        applyFirstKeyStyle(keyStyle1);
        applySecondKeyStyle(keyStyle1);
        BorderStyle firstStyle = LayoutLookup.rowGroupGridStyle(formatter);
        styleWholeGrid(firstStyle);
        BorderStyle secondStyle = LayoutLookup.rowGroupTotalStyle(formatter);
        applyColumnTotal(secondStyle);
        BorderStyle totalStyle1 = LayoutLookup.rowGroupSubtotalHeaderStyle(formatter);
        BorderStyle totalStyle2 = LayoutLookup.rowGroupSubtotalLabelStyle(formatter);
        BorderStyle totalStyle3 = LayoutLookup.rowGroupSubtotalValueStyle(formatter);
        BorderStyle detailStyle1 = LayoutLookup.rowGroupSubtotalLeadStyle(formatter);
        BorderStyle detailStyle2 = LayoutLookup.rowGroupSubtotalMiddleStyle(formatter);
        BorderStyle detailStyle3 = LayoutLookup.rowGroupSubtotalTailStyle(formatter);
        applySubtotalGrid(totalStyle1, null, totalStyle2, totalStyle3, detailStyle1, detailStyle2, detailStyle3, detailStyle3,
                LayoutLookup.rowGroupSubtotalFooterStyle(formatter), LayoutLookup.rowGroupSubtotalSummaryStyle(formatter),
                LayoutLookup.rowGroupSubtotalEndStyle(formatter));
        BorderStyle trailingStyle = LayoutLookup.rowGroupClosingStyle(formatter);
        applyColumnTotals(trailingStyle);
    }

    /**
     * Column-group style: the header row is restyled after the column subtotals and before the
     * band pass. Subtitle rows are styled only when grouped_stub holds.
     */
    private void applyColumnGroupStyles() {
        BorderStyle topStyle = LayoutLookup.columnGroupOuterStyle(formatter);
        applyOuterBorders(topStyle);
        BorderStyle keyStyle = LayoutLookup.columnGroupKeyStyle(formatter);
        applyFirstKeyStyle(keyStyle);
        BorderStyle headerStyle = LayoutLookup.columnGroupFirstRowStyle(formatter);
        styleFirstRow(headerStyle);
        BorderStyle bodyStyle = LayoutLookup.columnGroupGridStyle(formatter);
        styleWholeGrid(bodyStyle);
        BorderStyle leadingStyle = LayoutLookup.columnGroupLeftEdgeStyle(formatter);
        applyLeftEdgeStyle(leadingStyle);
        BorderStyle pageStyle = LayoutLookup.sharedInnerGridStyle(formatter);
        applyInnerGridStyle(pageStyle);
        BorderStyle trailingStyle = LayoutLookup.columnGroupRightGridStyle(formatter);
        applyRightGridStyle(trailingStyle);
        BorderStyle totalStyle = LayoutLookup.columnGroupSubtotalStyle(formatter);
        applyColumnSubtotals(totalStyle, totalStyle, totalStyle);
        BorderStyle base_colors = LayoutLookup.columnGroupHeaderStyle(formatter);
        // startCol is the first data column and the origin of columnLabels offsets. The header row
        // is row 1 when there are column levels, otherwise row 0.
        int startCol = sheet.lastDataColumn - sheet.lastColumn;
        int row1 = colLevel > 0 ? 1 : 0;
        for (int col_index = startCol; col_index < columnCount; col_index++) {
            BorderFlags local_ctx = new BorderFlags();
            BorderStyle key = cellAt(sheet.rowLabels[row1][col_index]);
            // Each merge writes its result to cellIds and then points the sheet entry at key's
            // position in styleIndex. Every merge in this class does both steps as a pair.
            cellIds[row1][col_index] = ConditionalStyles.mergeOverrides(key, base_colors, local_ctx, 22, cellIds[row1][col_index]);
            sheet.rowLabels[row1][col_index] = sheet.styleIndex.indexOf(key);
        }
        BorderStyle segmentStyle = LayoutLookup.columnGroupBandLeadStyle(formatter);
        BorderStyle positionStyle = LayoutLookup.columnGroupBandStyle(formatter);
        applyColumnSubtotals2(segmentStyle, positionStyle, positionStyle);
        LayoutLookup.columnGroupSpacerStyle(formatter);
        applyBlankRows(topStyle);
        BorderStyle labelStyle = LayoutLookup.columnGroupRowSubtitleStyle(formatter);
        applyRowSubtitles2(labelStyle);
        // grouped_stub is true when allVisible holds for the row fields. It selects the
        // row-subtotal style variants and gates the subtitle-row pass.
        boolean grouped_stub = allVisible(sheet.getRowFields());
        BorderStyle subtotalStyle = LayoutLookup.columnGroupRowSubtotalStyle(formatter, grouped_stub);
        BorderStyle detail_style = LayoutLookup.columnGroupRowSubtotalMiddleStyle(formatter, grouped_stub);
        styleRowSubtotals(subtotalStyle, detail_style, subtotalStyle);
        applyRowSubtotals(LayoutLookup.columnGroupRowTotalLeadStyle(formatter), LayoutLookup.columnGroupRowTotalStyle(formatter),
                LayoutLookup.columnGroupRowTotalTailStyle(formatter));
        if (grouped_stub) {
            BorderStyle panelStyle = LayoutLookup.sharedSubtitleRowStyle(formatter);
            applySubtitleRows(panelStyle);
        }
        BorderStyle indexStyle = LayoutLookup.sharedColumnSubtitleStyle(formatter);
        fillColumnSubtitles(indexStyle);
        BorderStyle align_style = LayoutLookup.columnGroupCellStyle(formatter);
        applyGridCells(align_style);
        BorderStyle wrap_style = LayoutLookup.columnGroupTrailingRowStyle(formatter);
        applyTrailingRowStyle(wrap_style);
        BorderStyle context_style = LayoutLookup.columnGroupClosingStyle(formatter);
        applyColumnTotals(context_style);
    }

    /**
     * Summary style: unlike the column-group style, row subtitles and grid cells are styled before
     * the subtitle rows, and row totals come near the end.
     */
    private void applyTotalRowStyles() {
        BorderStyle topStyle = LayoutLookup.summaryOuterStyle(formatter);
        applyOuterBorders(topStyle);
        BorderStyle leadingStyle = LayoutLookup.summaryLeftEdgeStyle(formatter);
        applyLeftEdgeStyle(leadingStyle);
        BorderStyle pageStyle = LayoutLookup.summaryInnerGridStyle(formatter);
        applyInnerGridStyle(pageStyle);
        BorderStyle headerStyle = LayoutLookup.summaryFirstRowStyle(formatter);
        styleFirstRow(headerStyle);
        BorderStyle bodyStyle = LayoutLookup.summaryGridStyle(formatter);
        styleWholeGrid(bodyStyle);
        BorderStyle trailingStyle = LayoutLookup.summaryRightGridStyle(formatter);
        applyRightGridStyle(trailingStyle);
        BorderStyle totalStyle = LayoutLookup.summarySubtotalStyle(formatter);
        applyColumnSubtotals(totalStyle, totalStyle, totalStyle);
        BorderStyle base_colors = LayoutLookup.summaryHeaderStyle(formatter);
        int startCol = sheet.lastDataColumn - sheet.lastColumn;
        int row1 = colLevel > 0 ? 1 : 0;
        for (int col_index = startCol; col_index < columnCount; col_index++) {
            BorderFlags local_ctx = new BorderFlags();
            BorderStyle key = cellAt(sheet.rowLabels[row1][col_index]);
            cellIds[row1][col_index] = ConditionalStyles.mergeOverrides(key, base_colors, local_ctx, 22, cellIds[row1][col_index]);
            sheet.rowLabels[row1][col_index] = sheet.styleIndex.indexOf(key);
        }
        BorderStyle segmentStyle = LayoutLookup.summaryBandLeadStyle(formatter);
        BorderStyle positionStyle = LayoutLookup.summaryBandStyle(formatter);
        applyColumnSubtotals2(segmentStyle, positionStyle, positionStyle);
        boolean grouped_stub = allVisible(sheet.getRowFields());
        BorderStyle subtotalStyle = LayoutLookup.summaryRowSubtotalStyle(formatter, grouped_stub);
        BorderStyle detail_style = LayoutLookup.summaryRowSubtotalMiddleStyle(formatter, grouped_stub);
        styleRowSubtotals(subtotalStyle, detail_style, subtotalStyle);
        BorderStyle labelStyle = LayoutLookup.summaryRowSubtitleStyle(formatter);
        applyRowSubtitles2(labelStyle);
        BorderStyle align_style = LayoutLookup.summaryCellStyle(formatter);
        applyGridCells(align_style);
        if (grouped_stub) {
            BorderStyle panelStyle = LayoutLookup.sharedSubtitleRowStyle(formatter);
            applySubtitleRows(panelStyle);
        }
        BorderStyle indexStyle = LayoutLookup.sharedColumnSubtitleStyle(formatter);
        fillColumnSubtitles(indexStyle);
        BorderStyle leading_style = LayoutLookup.summaryRowTotalLeadStyle(formatter);
        BorderStyle middle_style = LayoutLookup.summaryRowTotalStyle(formatter);
        BorderStyle trailing_style = LayoutLookup.summaryRowTotalTailStyle(formatter);
        applyRowSubtotals(leading_style, middle_style, trailing_style);
        BorderStyle context_style = LayoutLookup.summaryClosingStyle(formatter);
        applyColumnTotals(context_style);
    }

    /**
     * Nested style: after the common passes, this shades alternate level-1 column groups and
     * highlights level-1 row subtitles. It also marks the deepest row level, shades level-2 column
     * groups and styles selected row-subtitle label cells.
     */
    private void applyNestedSubtitleStyles() {
        BorderStyle topStyle = LayoutLookup.nestedOuterStyle(formatter);
        applyOuterBorders(topStyle);
        BorderStyle keyStyle1 = LayoutLookup.nestedKeyStyle(formatter);
        applyFirstKeyStyle(keyStyle1);
        BorderStyle leadingStyle = LayoutLookup.nestedInnerGridStyle(formatter);
        applyInnerGridStyle(leadingStyle);
        BorderStyle trailingStyle = LayoutLookup.nestedRightGridStyle(formatter);
        applyRightGridStyle(trailingStyle);
        BorderStyle bodyStyle = LayoutLookup.nestedGridStyle(formatter);
        styleWholeGrid(bodyStyle);
        BorderStyle headerStyle = LayoutLookup.nestedFirstRowStyle(formatter);
        styleFirstRow(headerStyle);
        BorderStyle totalStyle = LayoutLookup.nestedBandStyle(formatter);
        applyColumnSubtotals2(totalStyle, totalStyle, totalStyle);
        BorderStyle labelStyle = LayoutLookup.nestedRowSubtitleStyle(formatter);
        applyRowSubtitles2(labelStyle);
        BorderStyle subtotalStyle = LayoutLookup.nestedRowTotalLeadStyle(formatter);
        BorderStyle detailStyle1 = LayoutLookup.nestedRowTotalStyle(formatter);
        applyRowSubtotals(subtotalStyle, detailStyle1, detailStyle1);
        BorderStyle footerStyle = LayoutLookup.nestedColumnSubtitleHeaderStyle(formatter);
        styleColumnSubtitles(footerStyle);
        BorderStyle pivotStyle1 = LayoutLookup.sharedColumnBodyStyle(formatter);
        styleColumnBody(pivotStyle1);
        BorderStyle rulesStyle = LayoutLookup.sharedColumnBodyStyle(formatter);
        applyRowSubtitles(rulesStyle);
        BorderStyle leading_style = LayoutLookup.nestedClosingStyle(formatter);
        applyColumnTotals(leading_style);
        BorderStyle align_style = LayoutLookup.nestedCellStyle(formatter);
        applyGridCells(align_style);
        BorderStyle summaryStyle = LayoutLookup.nestedGrandTotalStyle(formatter);
        applyColumnGrandTotals(summaryStyle, false);
        int firstCol = sheet.firstRow;
        int columnSpan = sheet.rowCount;
        // Row 1 carries the level-1 column headers, so this shading needs at least two column
        // levels.
        if (colLevel >= 2) {
            int startCol = sheet.lastDataColumn - sheet.lastColumn;
            // Level-1 column groups are shaded alternately, starting with the first one.
            boolean inside_header = true;
            for (int col_index = startCol; col_index < columnCount; col_index++) {
                // Column labels are keyed by offset from startCol. The map is raw, so the int
                // offset is boxed to Integer and only Integer keys will match.
                String key = (String) columnLabels.get(col_index - startCol);
                if ((key != null) && key.startsWith("columnsubtitle")) {
                    // The text after the 14-character prefix is a '+'-separated list of numbers,
                    // and indexes[0] is the level tested below.
                    String[] parts = StringUtils.split(key.substring(14), '+');
                    int[] indexes = parseIndexes(parts);
                    if (indexes[0] == 1) {
                        // Only every other level-1 group is shaded. A styled group clears
                        // inside_header, and the next level-1 subtitle that is examined only sets
                        // it again.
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
                            // With no boundary found, the end is clamped to the last column. The
                            // range below is exclusive, so that last column is not shaded by this
                            // pass.
                            if (next_col == columnCount) {
                                next_col = columnCount - 1;
                            }
                            BorderStyle align_style_2 = LayoutLookup.nestedLevel1HeaderStyle(formatter);
                            BorderStyle sep_style_config = LayoutLookup.nestedLevel1SubtitleStyle(formatter);
                            BorderStyle val_style_config = LayoutLookup.nestedLevel1ValueStyle(formatter);
                            for (int c = col_index; c < next_col; c++) {
                                // One flags object is shared by the header cell and every data
                                // cell of this column.
                                BorderFlags local_ctx = new BorderFlags();
                                BorderStyle key2 = cellAt(sheet.rowLabels[1][c]);
                                cellIds[1][c] = ConditionalStyles.mergeOverrides(key2, align_style_2, local_ctx, 3, cellIds[1][c]);
                                sheet.rowLabels[1][c] = sheet.styleIndex.indexOf(key2);
                                int first_row = sheet.firstRow - sheet.rowCount;
                                int row_index = first_row;
                                BorderStyle value_style_config;
                                String key3 = (String) columnLabels.get(c - startCol);
                                if ((key3 != null) && key3.startsWith("columnsubtitle")) {
                                    value_style_config = sep_style_config;
                                } else {
                                    value_style_config = val_style_config;
                                }
                                while (row_index < rowCount) {
                                    String key2b = (String) rowLabels.get(row_index - first_row);
                                    // Only rows labelled blank are skipped. Rows with no label are
                                    // styled too.
                                    if ((key2b == null) || !"blank".equals(key2b)) {
                                        key2 = cellAt(sheet.rowLabels[row_index][c]);
                                        cellIds[row_index][c] = ConditionalStyles.mergeOverrides(key2, value_style_config, local_ctx,
                                                3, cellIds[row_index][c]);
                                        sheet.rowLabels[row_index][c] = sheet.styleIndex.indexOf(key2);
                                    }
                                    row_index++;
                                }
                            }
                            // The for-increment then steps past next_col. The boundary column is
                            // never examined as a level-1 subtitle and does not flip
                            // inside_header.
                            col_index = next_col;
                            inside_header = false;
                        } else {
                            inside_header = true;
                        }
                    }
                }
            }
        }
        // Row labels are keyed by offset from this first data row, in the same way column labels
        // are keyed from startCol.
        int row_start = sheet.firstRow - sheet.rowCount;
        for (int row_index = row_start; row_index < rowCount; row_index++) {
            String key = (String) rowLabels.get(row_index - row_start);
            if ((key != null) && key.startsWith("rowsubtitle")) {
                String[] parts = StringUtils.split(key.substring(11), '+');
                int[] indexes = parseIndexes(parts);
                if (indexes[0] == 1) {
                    BorderFlags local_ctx = null;
                    BorderStyle align_style_3 = LayoutLookup.nestedRowSubtitleHighlightStyle(formatter);
                    // The level-1 highlight starts at column 0, so the row-label columns are
                    // included, not only the data.
                    for (int col_index = 0; col_index < columnCount; col_index++) {
                        local_ctx = new BorderFlags();
                        local_ctx.fullRow = true;
                        BorderStyle key2 = cellAt(sheet.rowLabels[row_index][col_index]);
                        cellIds[row_index][col_index] = ConditionalStyles.mergeOverrides(key2, align_style_3, local_ctx, DEFAULT_AGGREGATE_CODE,
                                cellIds[row_index][col_index]);
                        sheet.rowLabels[row_index][col_index] = sheet.styleIndex.indexOf(key2);
                    }
                }
                // The deepest row level, whose last index equals leftCount, gets the last-level
                // style across the data columns only. Its span flags are measured against the
                // first and last data column.
                if (indexes[indexes.length - 1] == leftCount) {
                    BorderFlags local_ctx = null;
                    BorderStyle wrap_style_2 = LayoutLookup.nestedLastLevelRowStyle(formatter);
                    for (int col_index = sheet.lastDataColumn - sheet.lastColumn; col_index < columnCount; col_index++) {
                        local_ctx = new BorderFlags();
                        setSpanFlags(local_ctx, col_index, sheet.lastDataColumn - sheet.lastColumn, columnCount - 1);
                        local_ctx.lastLevel = true;
                        BorderStyle key2 = cellAt(sheet.rowLabels[row_index][col_index]);
                        cellIds[row_index][col_index] = ConditionalStyles.mergeOverrides(key2, wrap_style_2, local_ctx, 0,
                                cellIds[row_index][col_index]);
                        sheet.rowLabels[row_index][col_index] = sheet.styleIndex.indexOf(key2);
                    }
                }
            }
        }
        // Needs at least three column levels because the level-2 headers sit in row 2.
        if (colLevel >= 3) {
            int startCol = sheet.lastDataColumn - sheet.lastColumn;
            for (int col_index = startCol; col_index < columnCount; col_index++) {
                String key = (String) columnLabels.get(col_index - startCol);
                if ((key != null) && key.startsWith("columnsubtitle")) {
                    String[] parts = StringUtils.split(key.substring(14), '+');
                    int[] indexes = parseIndexes(parts);
                    // A column counts as a level-2 subtitle when its first or second index is 2.
                    // The scan below stops at columnsubtotal2 or at the next such column.
                    if ((indexes[0] == 2) || ((indexes.length >= 2) && (indexes[1] == 2))) {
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
                        BorderStyle align_style_4 = LayoutLookup.nestedLevel2ColumnStyle(formatter);
                        for (int c = col_index; c < next_col; c++) {
                            BorderFlags local_ctx = new BorderFlags();
                            local_ctx.nested = true;
                            BorderStyle key2 = cellAt(sheet.rowLabels[2][c]);
                            cellIds[2][c] = ConditionalStyles.mergeOverrides(key2, align_style_4, local_ctx, DEFAULT_AGGREGATE_CODE,
                                    cellIds[2][c]);
                            sheet.rowLabels[2][c] = sheet.styleIndex.indexOf(key2);
                            // Restyles every data row of this column with the same nested flags.
                            // row_start is reassigned to the value it already holds.
                            for (int row_index = row_start = sheet.firstRow - sheet.rowCount; row_index < rowCount; row_index++) {
                                key2 = cellAt(sheet.rowLabels[row_index][c]);
                                cellIds[row_index][c] = ConditionalStyles.mergeOverrides(key2, align_style_4, local_ctx,
                                        DEFAULT_AGGREGATE_CODE, cellIds[row_index][c]);
                                sheet.rowLabels[row_index][c] = sheet.styleIndex.indexOf(key2);
                            }
                        }
                        // As with level 1, the increment skips the boundary column, so a level-2
                        // subtitle there does not start a new shaded range.
                        col_index = next_col;
                    }
                }
            }
        }
        if (leftCount >= 3) {
            // Worked example: leftCount 5 gives half_count 2 and evens [1, 3]. leftCount 3 or 4
            // gives half_count 1 and evens [1].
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
                    for (int i = 0; i < indexes.length; i++) {
                        // A subtitle level n is styled when n is 1 or n - 1 is in evens. With
                        // leftCount 5 that is levels 1, 2 and 4. The level also picks the cell:
                        // level n is styled in column n - 1, so level 1 lands in column 0.
                        boolean is_even = indexes[i] - 1 == 0;
                        // The int argument is boxed to Integer, so it matches the Integer entries
                        // added above.
                        if (evens.contains(indexes[i] - 1)) {
                            is_even = true;
                        }
                        if (is_even) {
                            BorderStyle align_style_5 = LayoutLookup.nestedSubtitleCellStyle(formatter);
                            BorderFlags local_ctx = new BorderFlags();
                            local_ctx.nested = true;
                            BorderStyle key2 = cellAt(sheet.rowLabels[row_index][indexes[i] - 1]);
                            cellIds[row_index][indexes[i] - 1] = ConditionalStyles.mergeOverrides(key2, align_style_5, local_ctx,
                                    DEFAULT_AGGREGATE_CODE, cellIds[row_index][indexes[i] - 1]);
                            sheet.rowLabels[row_index][indexes[i] - 1] = sheet.styleIndex.indexOf(key2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Column-subtitle style: alternate level-1 column groups get separators and shading, and
     * level-1 row subtitles are highlighted across the full row.
     */
    private void applyColumnSubtitleStyles() {
        BorderStyle topStyle = LayoutLookup.columnSubtitleOuterStyle(formatter);
        applyOuterBorders(topStyle);
        BorderStyle keyStyle = LayoutLookup.columnSubtitleKeyStyle(formatter);
        applyFirstKeyStyle(keyStyle);
        BorderStyle pageStyle = LayoutLookup.sharedInnerGridStyle(formatter);
        applyInnerGridStyle(pageStyle);
        BorderStyle trailingStyle = LayoutLookup.columnSubtitleRightGridStyle(formatter);
        applyRightGridStyle(trailingStyle);
        BorderStyle bodyStyle = LayoutLookup.columnSubtitleGridStyle(formatter);
        styleWholeGrid(bodyStyle);
        BorderStyle headerStyle = LayoutLookup.columnSubtitleFirstRowStyle(formatter);
        styleFirstRow(headerStyle);
        BorderStyle totalStyle = LayoutLookup.columnSubtitleBandStyle(formatter);
        applyColumnSubtotals2(totalStyle, totalStyle, totalStyle);
        BorderStyle staggerStyle = LayoutLookup.columnSubtitleRowSubtotalMiddleStyle(formatter);
        styleRowSubtotals(null, staggerStyle, null);
        BorderStyle labelStyle = LayoutLookup.columnSubtitleRowSubtitleStyle(formatter);
        applyRowSubtitles2(labelStyle);
        BorderStyle leadingStyle = LayoutLookup.columnSubtitleRowTotalLeadStyle(formatter);
        BorderStyle pivotStyle = LayoutLookup.columnSubtitleRowTotalStyle(formatter);
        applyRowSubtotals(leadingStyle, pivotStyle, null);
        BorderStyle resetStyle = LayoutLookup.columnSubtitleTrailingRowStyle(formatter);
        applyTrailingRowStyle(resetStyle);
        BorderStyle wrap_style = LayoutLookup.columnSubtitleBlankRowFillStyle(formatter);
        styleBlankRows(wrap_style);
        BorderStyle trailing_style = LayoutLookup.columnSubtitleClosingStyle(formatter);
        applyColumnTotals(trailing_style);
        BorderStyle align_style = LayoutLookup.columnSubtitleCellStyle(formatter);
        applyGridCells(align_style);
        BorderStyle summaryStyle = LayoutLookup.columnSubtitleGrandTotalStyle(formatter);
        applyColumnGrandTotals(summaryStyle, false);
        // firstCol holds sheet.firstRow - sheet.rowCount, the first data row offset that rowLabels
        // keys are measured from.
        int firstCol = sheet.firstRow - sheet.rowCount;
        if (colLevel >= 2) {
            int startCol = sheet.lastDataColumn - sheet.lastColumn;
            // Starts false, unlike the nested style, so the first level-1 group only gets its
            // separator and the second group is the first one shaded.
            boolean inside_header = false;
            BorderStyle sep_style = LayoutLookup.columnSubtitleSeparatorStyle(formatter);
            // Every data column receives exactly one applyToColumnRange call with sep_style. The
            // flag is true at a group start or at a level-1 subtitle that opens the next group,
            // and false everywhere else. The boundary column after a group is handled by the false
            // call at the end of that group.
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
                            BorderStyle align_style_2 = LayoutLookup.columnSubtitleLevel1HeaderStyle(formatter);
                            BorderStyle val_style = LayoutLookup.columnSubtitleLevel1SubtitleStyle(formatter);
                            for (int c = col_index; c < next_col; c++) {
                                if (c == col_index) {
                                    // The first column of a shaded group gets the separator with
                                    // the flag set, and the rest of the group gets it cleared.
                                    applyToColumnRange(sep_style, firstCol, c, true);
                                } else {
                                    applyToColumnRange(sep_style, firstCol, c, false);
                                }
                                BorderFlags local_ctx = new BorderFlags();
                                BorderStyle key2 = cellAt(sheet.rowLabels[1][c]);
                                cellIds[1][c] = ConditionalStyles.mergeOverrides(key2, align_style_2, local_ctx, 3, cellIds[1][c]);
                                sheet.rowLabels[1][c] = sheet.styleIndex.indexOf(key2);
                                String key3 = (String) columnLabels.get(c - startCol);
                                // Subtitle columns inside the group take the subtitle style, and
                                // the other columns repeat the header style in their data rows.
                                BorderStyle value_style_config = (key3 != null) && key3.startsWith("columnsubtitle") ? val_style : align_style_2;
                                int row_index = firstCol = sheet.firstRow - sheet.rowCount;
                                while (row_index < rowCount) {
                                    String key2b = (String) rowLabels.get(row_index - firstCol);
                                    // Rows labelled blank or rowsubtotal1 keep their style here.
                                    // Rows with no label are styled.
                                    if ((key2b == null) || !("blank".equals(key2b) || "rowsubtotal1".equals(key2b))) {
                                        key2 = cellAt(sheet.rowLabels[row_index][c]);
                                        cellIds[row_index][c] = ConditionalStyles.mergeOverrides(key2, value_style_config, local_ctx,
                                                3, cellIds[row_index][c]);
                                        sheet.rowLabels[row_index][c] = sheet.styleIndex.indexOf(key2);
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
        int sep_index = firstCol;
        // Walks every data row. Level-1 row subtitles get the highlight across all columns.
        while (sep_index < rowCount) {
            String key = (String) rowLabels.get(sep_index - firstCol);
            if ((key != null) && key.startsWith("rowsubtitle")) {
                String[] parts = StringUtils.split(key.substring(11), '+');
                int[] indexes = parseIndexes(parts);
                if (indexes[0] == 1) {
                    BorderFlags local_ctx = null;
                    BorderStyle align_style_3 = LayoutLookup.columnSubtitleRowHighlightStyle(formatter);
                    for (int col_index = 0; col_index < columnCount; col_index++) {
                        local_ctx = new BorderFlags();
                        local_ctx.fullRow = true;
                        BorderStyle key2 = cellAt(sheet.rowLabels[sep_index][col_index]);
                        cellIds[sep_index][col_index] = ConditionalStyles.mergeOverrides(key2, align_style_3, local_ctx, DEFAULT_AGGREGATE_CODE,
                                cellIds[sep_index][col_index]);
                        sheet.rowLabels[sep_index][col_index] = sheet.styleIndex.indexOf(key2);
                    }
                }
            }
            sep_index++;
        }
    }

    /**
     * Grand-total style: there is no outer-border pass. The header row is restyled only on level-1
     * subtitle, columnsubtotal1 and grandtotalcolumn columns.
     */
    private void applyGrandTotalRowStyles() {
        BorderStyle keyStyle1 = LayoutLookup.grandTotalKeyStyle(formatter);
        applyFirstKeyStyle(keyStyle1);
        BorderStyle keyStyle2 = LayoutLookup.grandTotalSecondKeyStyle(formatter);
        applySecondKeyStyle(keyStyle2);
        BorderStyle trailingStyle = LayoutLookup.grandTotalRightGridStyle(formatter);
        applyRightGridStyle(trailingStyle);
        BorderStyle bodyStyle = LayoutLookup.grandTotalGridStyle(formatter);
        styleWholeGrid(bodyStyle);
        BorderStyle headerStyle = LayoutLookup.grandTotalFirstRowStyle(formatter);
        styleFirstRow(headerStyle);
        BorderStyle totalStyle = LayoutLookup.grandTotalSubtotalStyle(formatter);
        applyColumnSubtotals(totalStyle, totalStyle, totalStyle);
        BorderStyle base_colors = LayoutLookup.grandTotalHeaderStyle(formatter);
        int startCol = sheet.lastDataColumn - sheet.lastColumn;
        int row1 = colLevel > 0 ? 1 : 0;
        for (int col_index = startCol; col_index < columnCount; col_index++) {
            String key = (String) columnLabels.get(col_index - startCol);
            // A columnsubtitle key matches only at level 1. Any other key matches only if it is
            // columnsubtotal1 or grandtotalcolumn. A null key never matches.
            boolean match = key != null && (key.startsWith("columnsubtitle")
                    ? parseIndexes(StringUtils.split(key.substring(14), '+'))[0] == 1
                    : "columnsubtotal1".equals(key) || "grandtotalcolumn".equals(key));
            if (match) {
                BorderFlags local_ctx = new BorderFlags();
                BorderStyle key2 = cellAt(sheet.rowLabels[row1][col_index]);
                cellIds[row1][col_index] = ConditionalStyles.mergeOverrides(key2, base_colors, local_ctx, 22, cellIds[row1][col_index]);
                sheet.rowLabels[row1][col_index] = sheet.styleIndex.indexOf(key2);
            }
        }
        BorderStyle segmentStyle_2 = LayoutLookup.grandTotalBandLeadStyle(formatter);
        BorderStyle positionStyle_2 = LayoutLookup.grandTotalBandStyle(formatter);
        applyColumnSubtotals2(segmentStyle_2, positionStyle_2, positionStyle_2);
        BorderStyle resetStyle = LayoutLookup.grandTotalBlankRowStyle(formatter);
        applyBlankRows(resetStyle);
        BorderStyle leading_style_2 = LayoutLookup.grandTotalRowSubtotalStyle(formatter);
        styleRowSubtotals(leading_style_2, null, null);
        // With more than one row level, the header row just above the data is styled from one
        // column left of the first data column through the last column.
        if (leftCount > 1) {
            int column_offset = sheet.lastDataColumn - 1 - sheet.lastColumn;
            int row_offset = sheet.firstRow - sheet.rowCount - 1;
            BorderStyle footer_style_config = LayoutLookup.grandTotalLastHeaderRowStyle(formatter);
            while (column_offset < columnCount) {
                BorderFlags local_ctx = new BorderFlags();
                local_ctx.lastLevel = true;
                BorderStyle cell_style = cellAt(sheet.rowLabels[row_offset][column_offset]);
                cellIds[row_offset][column_offset] = ConditionalStyles.mergeOverrides(cell_style, footer_style_config, local_ctx, 22,
                        cellIds[row_offset][column_offset]);
                sheet.rowLabels[row_offset][column_offset] = sheet.styleIndex.indexOf(cell_style);
                column_offset++;
            }
        }
        BorderStyle pivotStyle = LayoutLookup.sharedColumnBodyStyle(formatter);
        styleColumnBody(pivotStyle);
        BorderStyle rulesStyle = LayoutLookup.sharedColumnBodyStyle(formatter);
        applyRowSubtitles(rulesStyle);
        BorderStyle leading_style = LayoutLookup.grandTotalRowTotalLeadStyle(formatter);
        applyRowSubtotals(leading_style, null, null);
        BorderStyle trailingStyle_2 = LayoutLookup.grandTotalNestedRowSubtotalStyle(formatter);
        applyNestedRowSubtotals(null, trailingStyle_2, trailingStyle_2);
        // The range styles are looked up by the numbers 1, 2 and 5. The first goes to the first
        // data cell, the second to row 1 of each level-1 subtitle column, and the third to row 2
        // of each level-2 subtitle column.
        int column_offset = sheet.lastDataColumn - sheet.lastColumn;
        int row_offset = sheet.firstRow - sheet.rowCount;
        BorderStyle leading_style_1 = LayoutLookup.grandTotalRangeStyle(formatter, 1);
        BorderStyle middle_style_1 = LayoutLookup.grandTotalRangeStyle(formatter, 2);
        BorderStyle trailing_style_1 = LayoutLookup.grandTotalRangeStyle(formatter, 5);
        applyToColumnRange(leading_style_1, row_offset, column_offset, true);
        // Subtitle ranges need at least two column levels, since they address rows 1 and 2.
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
        BorderStyle align_style = LayoutLookup.grandTotalCellStyle(formatter);
        applyGridCells(align_style);
        BorderStyle trailing_style_2 = LayoutLookup.grandTotalClosingStyle(formatter);
        applyColumnTotals(trailing_style_2);
    }

    /**
     * Header style: every header-row data column is restyled before the subtotal passes, and
     * column markers are added last.
     */
    private void applyHeaderRowStyles() {
        BorderStyle base_colors = LayoutLookup.headerOuterStyle(formatter);
        applyOuterBorders(base_colors);
        BorderStyle keyStyle1 = LayoutLookup.headerKeyStyle(formatter);
        applyFirstKeyStyle(keyStyle1);
        applySecondKeyStyle(keyStyle1);
        BorderStyle pageStyle = LayoutLookup.headerInnerGridStyle(formatter);
        applyInnerGridStyle(pageStyle);
        BorderStyle trailingStyle = LayoutLookup.headerRightGridStyle(formatter);
        applyRightGridStyle(trailingStyle);
        BorderStyle bodyStyle = LayoutLookup.headerGridStyle(formatter);
        styleWholeGrid(bodyStyle);
        BorderStyle headerStyle = LayoutLookup.headerFirstRowStyle(formatter);
        styleFirstRow(headerStyle);
        BorderStyle base_colors_2 = LayoutLookup.headerColumnHeaderStyle(formatter);
        int startCol = sheet.lastDataColumn - sheet.lastColumn;
        int row1 = colLevel > 0 ? 1 : 0;
        for (int col_index = startCol; col_index < columnCount; col_index++) {
            BorderFlags local_ctx = new BorderFlags();
            BorderStyle key = cellAt(sheet.rowLabels[row1][col_index]);
            cellIds[row1][col_index] = ConditionalStyles.mergeOverrides(key, base_colors_2, local_ctx, 22, cellIds[row1][col_index]);
            sheet.rowLabels[row1][col_index] = sheet.styleIndex.indexOf(key);
        }
        BorderStyle totalStyle = LayoutLookup.headerSubtotalStyle(formatter);
        applyColumnSubtotals(totalStyle, totalStyle, totalStyle);
        BorderStyle summaryStyle = LayoutLookup.headerGrandTotalStyle(formatter);
        applyColumnGrandTotals(summaryStyle, true);
        BorderStyle exportStyle = LayoutLookup.headerRowSubtotalStyle(formatter);
        styleRowSubtotals(exportStyle, exportStyle, exportStyle);
        BorderStyle footerStyle = LayoutLookup.headerRowTotalLeadStyle(formatter);
        BorderStyle pivotStyle = LayoutLookup.headerRowTotalStyle(formatter);
        applyRowSubtotals(footerStyle, pivotStyle, pivotStyle);
        boolean grouped_stub = allVisible(sheet.getRowFields());
        if (grouped_stub) {
            BorderStyle panelStyle = LayoutLookup.sharedSubtitleRowStyle(formatter);
            applySubtitleRows(panelStyle);
        }
        BorderStyle resetStyle = LayoutLookup.headerTrailingRowStyle(formatter);
        applyTrailingRowStyle(resetStyle);
        BorderStyle summaryStyle_2 = LayoutLookup.headerClosingStyle(formatter);
        applyColumnTotals(summaryStyle_2);
        BorderStyle align_style = LayoutLookup.headerCellStyle(formatter);
        applyGridCells(align_style);
        // Row 1 markers: level-1 subtitles and grandtotalcolumn get sep_style, and columnsubtotal1
        // gets val_style. Every other column is left as it is.
        if (colLevel > 1) {
            BorderStyle sep_style = LayoutLookup.headerColumnMarkerStyle(formatter);
            BorderStyle val_style = LayoutLookup.headerSubtotalMarkerStyle(formatter);
            int column_offset = sheet.lastDataColumn - sheet.lastColumn;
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
}
