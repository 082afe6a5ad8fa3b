package app.chart;

import c.b.a.ac.util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Styles a pivot table by merging preset styles into per-cell ids (cellIds) region by region, then
 * copies the resulting pool styles onto worksheet cells. loadSource must run before prepare and
 * writeCells, since they read fields it sets.
 */
class CrosstabStyler {
    static int DEFAULT_AGGREGATE_CODE = 50;

    private PivotTable sheet;
    private Worksheet context;
    private Sheet calcState;

    private Workbook4 formatter = null;

    private Section renderer;
    private Section colHeader;

    boolean dirty;
    private ArrayList cellEdits;
    private ArrayList colRules;

    private int rowCount = 0;
    private int columnCount = 0;
    private int[][] cellIds = null;
    private int[][] cellHeights = null;
    private int firstRow = 0;
    private int columnOffset = 0;

    /**
     * sheet.rowLabels is a different structure: a grid of style-pool indexes per cell, not this
     * label map.
     */
    private HashMap rowLabels = new HashMap(); // row offset from the first data row -> row label
    private ArrayList annotations = new ArrayList();
    private HashMap columnLabels = new HashMap();

    private int layoutMode = 0;
    private int leftCount = 0;
    private int colLevel = 0;
    private int extent = 0;
    private int offset = 0;

    private PivotLayout axisInfo;
    private int defaultLevel = 0;

    /**
     * For every "blank" row at or below the first data row, each cell gets top and bottom edges
     * and a column position within the full width 0..columnCount-1, merged under code 18. Rows
     * above the data are never checked, because rowLabels is keyed by offset from the first data
     * row.
     */
    private void applyBlankRows(TableStyleElement s) {
        if (leftCount > 1) {
            PivotTable table = sheet;
            int row;
            int base = row = table.dataFirstRow - table.firstRow;
            for (; row < rowCount; row++) {
                String label = (String) rowLabels.get(row - base);
                if (label != null) {
                    if ("blank".equals(label)) {
                        for (int col = 0; col < columnCount; col++) {
                            BorderFlags rectBuffer = new BorderFlags();
                            setSpanFlags(rectBuffer, col, 0, columnCount - 1);
                            rectBuffer.top = true;
                            rectBuffer.bottom = true;
                            // sheet.rowLabels holds pool indexes, not label strings. After each
                            // merge the index of the element used is written back, so later passes
                            // start from it; every styling method below follows this pattern.
                            TableStyleElement effective = cellAt(sheet.rowLabels[row][col]);
                            cellIds[row][col] = ConditionalStyles.mergeOverrides(effective, s, rectBuffer, 18, cellIds[row][col]);
                            sheet.rowLabels[row][col] = sheet.stylePool.indexOf(effective);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call merges into the ids left by the calls before it, so this order is the order in
     * which regions are layered onto a cell. applyColumnTotals runs last in every preset set.
     */
    private void applyPrimaryRules() {
        applyBackground(PivotStylePresets.primaryBackgroundStyle(formatter));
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
     * Puts a bottom edge under a row when the row after it starts a subtotal, blank or shallow
     * subtitle group. This needs at least two row fields. Rows labelled rowsubtotal or blank are
     * never styled here, but unlabelled rows are.
     */
    private void applySubtitleRows(TableStyleElement s) {
        int innerKeys = leftCount;
        if (innerKeys > 1) {
            PivotTable t = sheet;
            // Starts one column left of the first data column, relative to the table's first
            // column.
            int firstCol = t.dataFirstColumn - 1 - t.firstColumn;
            int lastCol = columnCount - 1;

            int base = t.dataFirstRow - t.firstRow;
            // A following subtitle qualifies when any of its indexes is at most leftCount - 1. For
            // example, with leftCount 3 the limit is 2, so "rowsubtitle3+2" qualifies and
            // "rowsubtitle3" does not.
            innerKeys -= 2;
            for (int r = base; r < rowCount; r++) {
                String rowLabel = (String) rowLabels.get(r - base);
                if (rowLabel == null || !rowLabel.startsWith("rowsubtotal") && !rowLabel.startsWith("blank")) {
                    boolean eligible = false;
                    // The last row is never eligible, because it has no following row.
                    if (r < rowCount - 1) {
                        String nextLabel = (String) rowLabels.get(r + 1 - base);
                        if (nextLabel != null) {
                            boolean mechanical = nextLabel.startsWith("rowsubtotal") || nextLabel.startsWith("blank");
                            if (mechanical) {
                                eligible = true;
                            } else if (nextLabel.startsWith("rowsubtitle")) {
                                // 11 is the length of "rowsubtitle". The remainder is a
                                // '+'-separated index list, and a null parse leaves the row
                                // ineligible.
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
                            sheet.rowLabels[r][c] = sheet.stylePool.indexOf(base2);
                        }
                    }
                }
            }
        }
    }

    private void applySecondaryRules() {
        var base = PivotStylePresets.secondaryKeyStyle(formatter);
        applyFirstKeyStyle(base);
        applySecondKeyStyle(base);
        styleWholeGrid(PivotStylePresets.secondaryGridStyle(formatter));
        applyColumnTotal(PivotStylePresets.secondaryColumnTotalStyle(formatter));
        var subtotal = PivotStylePresets.secondarySubtotalGridFirstStyle(formatter);
        var total = PivotStylePresets.secondarySubtotalGridSecondStyle(formatter);
        var subtitle = PivotStylePresets.secondarySubtotalGridFourthStyle(formatter);
        // The subtotal and subtitle styles are each passed in two slots.
        applySubtotalGrid(subtotal, total, subtotal, subtitle, null, subtitle, PivotStylePresets.secondarySubtotalGridSeventhStyle(formatter), PivotStylePresets.secondarySubtotalGridEighthStyle(formatter), PivotStylePresets.secondarySubtotalGridNinthStyle(formatter), null, null);
        applyColumnTotals(PivotStylePresets.secondaryGrandTotalStyle(formatter));
    }

    /**
     * Styles the column grand-total block across every row below the header. It is skipped when
     * the only column field is the data field. Row 0 is excluded whenever there is at least one
     * column field.
     */
    private void applyGridCells(TableStyleElement xfIndex) {
        if (sheet.hasColumnGrandTotals()) {
            if (colLevel == 1 && sheet.columnFields().get(0).isDataField()) {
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
            // With layoutMode 2 and several column fields, the block is the last `extent` columns.
            // For example, columnCount 10 and extent 3 give columns 7..9. Otherwise it is only the
            // last column.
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
                    sheet.rowLabels[row][col] = sheet.stylePool.indexOf(effective);
                }

                row++;
            }
        }
    }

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
     * Styles the same column range as applyGridCells, but only in the header row (row 1 when there
     * are column fields, otherwise row 0), with top and bottom edges set on each cell.
     */
    private void applyColumnBlocks(TableStyleElement xfIndex) {
        if (sheet.hasColumnGrandTotals()) {
            if (colLevel == 1 && sheet.columnFields().get(0).isDataField()) {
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
                sheet.rowLabels[headerRow][col] = sheet.stylePool.indexOf(effective);
                ++col;
            }
        }
    }

    private void applyQuaternaryRules() {
        var base = PivotStylePresets.quaternaryKeyStyle(formatter);

        applyFirstKeyStyle(base);
        applySecondKeyStyle(base);

        var subtitle = PivotStylePresets.quaternaryGridStyle(formatter);

        styleWholeGrid(subtitle);
        styleLeftColumns(subtitle);
        applyColumnTotal(PivotStylePresets.quaternaryColumnTotalStyle(formatter));

        applyRowSubtotals(PivotStylePresets.quaternaryFirstSubtotalStyle(formatter), PivotStylePresets.quaternarySecondSubtotalStyle(formatter), PivotStylePresets.quaternaryThirdSubtotalStyle(formatter));
        applySubtotalGrid(PivotStylePresets.quaternarySubtotalGridFirstStyle(formatter), null, null, PivotStylePresets.quaternarySubtotalGridFourthStyle(formatter), null, PivotStylePresets.quaternarySubtotalGridSixthStyle(formatter), PivotStylePresets.quaternarySubtotalGridSeventhStyle(formatter), null, PivotStylePresets.quaternarySubtotalGridNinthStyle(formatter), PivotStylePresets.quaternarySubtotalGridTenthStyle(formatter), PivotStylePresets.quaternarySubtotalGridEleventhStyle(formatter));
        applyColumnTotals(PivotStylePresets.quaternaryGrandTotalStyle(formatter));
    }

    /**
     * Styles only column 0 of the row grand-total block, with left and right edges set. It returns
     * early when the only row field is the data field, or when there are no row fields and more
     * than one data field.
     */
    private void applyRowTotals(TableStyleElement xfIndex) {
        if (sheet.hasRowGrandTotals()) {
            if (leftCount == 1 && sheet.rowFields().get(0).isDataField()) {
                return;
            }

            if (leftCount == 0 && extent > 1) {
                return;
            }

            int top;
            int bottom;
            int row;

            bottom = rowCount - 1;
            // This test uses colLevel, not leftCount. The block is the last `extent` rows only
            // when layoutMode is 1 and there are several column fields; otherwise it is the last
            // row alone.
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
                sheet.rowLabels[row][0] = sheet.stylePool.indexOf(effective);

                ++row;
            }
        }
    }

    private void applyFinalRules() {
        applyBackground(PivotStylePresets.finalBackgroundStyle(formatter));
        var base = PivotStylePresets.finalKeyStyle(formatter);
        applyFirstKeyStyle(base);
        applySecondKeyStyle(base);
        var grid = PivotStylePresets.finalGridStyle(formatter);
        styleWholeGrid(grid);
        styleLeftColumns(grid);
        applyColumnTotal(PivotStylePresets.finalColumnTotalStyle(formatter));
        applySubtotalGrid(PivotStylePresets.finalSubtotalGridFirstStyle(formatter), PivotStylePresets.finalSubtotalGridSecondStyle(formatter), PivotStylePresets.finalSubtotalGridThirdStyle(formatter), PivotStylePresets.finalSubtotalGridFourthStyle(formatter), PivotStylePresets.finalSubtotalGridFifthStyle(formatter), PivotStylePresets.finalSubtotalGridSixthStyle(formatter), PivotStylePresets.finalSubtotalGridSeventhStyle(formatter), null, PivotStylePresets.finalSubtotalGridNinthStyle(formatter), PivotStylePresets.finalSubtotalGridTenthStyle(formatter),
                PivotStylePresets.finalSubtotalGridEleventhStyle(formatter));
        applyColumnTotals(PivotStylePresets.finalGrandTotalStyle(formatter));
    }

    /**
     * Despite its name, this depends on hasRowGrandTotals and styles the bottom row block across
     * every column, 0..columnCount-1. The early returns and the row range match applyRowTotals.
     */
    private void applyColumnTotals(TableStyleElement xfIndex) {
        if (sheet.hasRowGrandTotals()) {
            if (leftCount == 1 && sheet.rowFields().get(0).isDataField()) {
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
                    sheet.rowLabels[row][col] = sheet.stylePool.indexOf(effective);
                    ++row;
                }

                ++col;
            }

        }
    }

    private void applyExtraRules() {
        applyBackground(PivotStylePresets.extraBackgroundStyle(formatter));
        var base = PivotStylePresets.extraKeyStyle(formatter);
        applyFirstKeyStyle(base);
        applySecondKeyStyle(base);
        styleWholeGrid(PivotStylePresets.extraGridStyle(formatter));
        applyColumnTotal(PivotStylePresets.extraColumnTotalStyle(formatter));
        applyRowSubtotals(PivotStylePresets.extraFirstSubtotalStyle(formatter), PivotStylePresets.extraSecondSubtotalStyle(formatter), PivotStylePresets.extraThirdSubtotalStyle(formatter));
        applySubtotalGrid(PivotStylePresets.extraSubtotalGridFirstStyle(formatter), null, null, PivotStylePresets.extraSubtotalGridFourthStyle(formatter), null, null, PivotStylePresets.extraSubtotalGridSeventhStyle(formatter), null, PivotStylePresets.extraSubtotalGridNinthStyle(formatter), PivotStylePresets.extraSubtotalGridTenthStyle(formatter), PivotStylePresets.extraSubtotalGridEleventhStyle(formatter));
        applyColumnTotals(PivotStylePresets.extraGrandTotalStyle(formatter));
    }

    private void applyLastRules() {
        var base = PivotStylePresets.lastKeyStyle(formatter);
        applyFirstKeyStyle(base);
        applySecondKeyStyle(base);
        styleWholeGrid(PivotStylePresets.lastGridStyle(formatter));
        applyColumnTotal(PivotStylePresets.lastColumnTotalStyle(formatter));
        // Each coded style is paired with the merge code that follows it.
        applyCodedStyles(PivotStylePresets.lastFirstCodedStyle(formatter), 19, PivotStylePresets.lastSecondCodedStyle(formatter), 21, PivotStylePresets.lastThirdCodedStyle(formatter), 20);
        applySubtotalGrid(PivotStylePresets.lastSubtotalGridFirstStyle(formatter), null, null, PivotStylePresets.lastSubtotalGridFourthStyle(formatter), null, PivotStylePresets.lastSubtotalGridFourthStyle(formatter), PivotStylePresets.lastSubtotalGridSeventhStyle(formatter), null, PivotStylePresets.lastSubtotalGridNinthStyle(formatter), PivotStylePresets.lastSubtotalGridTenthStyle(formatter), PivotStylePresets.lastSubtotalGridEleventhStyle(formatter));
        applyColumnTotals(PivotStylePresets.lastGrandTotalStyle(formatter));
    }

    /**
     * Copies the layout and counts out of axisInfo. Nothing is recomputed here, so later changes
     * to axisInfo are not seen until this runs again.
     */
    void loadSource() {
        sheet = axisInfo.layout;
        renderer = axisInfo.rowTree;
        colHeader = axisInfo.colTree;
        this.context = axisInfo.cellTable;
        calcState = axisInfo.workbook;
        formatter = axisInfo.cellStore;

        defaultLevel = axisInfo.pageIndex;
        layoutMode = axisInfo.axisType;
        dirty = axisInfo.emptyLayout;
        cellEdits = axisInfo.rowItems;
        colRules = axisInfo.colItems;
        leftCount = axisInfo.rowFieldCount;
        colLevel = axisInfo.colFieldCount;
        extent = axisInfo.dataFieldCount;
        offset = axisInfo.cellCount;
    }

    /**
     * The label maps are replaced, not cleared. Blank labels are removed only after all row labels
     * are added and before the column labels are built.
     */
    void prepare() {
        this.formatter.getStyleTable().reset();
        firstRow = 0;
        columnOffset = 0;
        rowLabels = new HashMap();
        columnLabels = new HashMap();
        addRowLabels(renderer, sheet.rowFields(), 0);
        removeBlankLabels();
        buildColumnLabels(colHeader, sheet.columnFields(), 0);
    }

    /**
     * Grid indexes are relative to the table's first row and column, so worksheet cell (firstRow,
     * firstColumn) reads sheet.rowLabels[0][0].
     */
    void writeCells() {
        this.formatter.getStyleTable().reset();

        if (sheet.rowLabels != null) {
            TableStyleElement style = null;

            for (int row = sheet.firstRow; row <= sheet.lastRow; row++) {
                for (int col = sheet.firstColumn; col <= sheet.lastColumn; col++) {
                    Cell2 cell = this.context.getCellOrNull(row, col, false);

                    style = sheet.stylePool.styleAt(sheet.rowLabels[row - sheet.firstRow][col - sheet.firstColumn]);
                    ConditionalStyles.copyStyle(style, cell.getStyle());
                    cell.setStyle(style);
                }
            }
        }

        if (sheet.columnLabels != null) {
            // Writes the first two columns of the `offset` rows that end one row above the table.
            // For example, with firstRow 10 and offset 2 these are rows 7 and 8, and row 9 is left
            // unchanged.
            if (offset > 0) {
                for (int i = 0; i < offset; i++) {
                    for (int col = 0; col < 2; col++) {
                        Cell2 cell = this.context.getCellOrNull(sheet.firstRow - 1 - offset + i, sheet.firstColumn + col, false);
                        TableStyleElement style = sheet.stylePool.styleAt(sheet.columnLabels[i][col]);
                        ConditionalStyles.copyStyle(style, cell.getStyle());
                        cell.setStyle(style);
                    }
                }
            }
        }
    }

}
