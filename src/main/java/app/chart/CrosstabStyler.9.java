package app.chart;

import app.chart.common.util.CollectionUtils;
import app.chart.common.util.NumberParser2;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Applies the table style's element slots to the body cell grid (sheet.rowLabels) and, when
 * frozen, to the two-column header grid (sheet.columnLabels). Each cell keeps a style id in
 * cellIds or headerCellIds, which is written back once all slots have been merged.
 */
class CrosstabStyler {
    static int DEFAULT_AGGREGATE_CODE = 50;
    private Worksheet sheet;
    private Section colHeader;
    private CalculationState calcState;
    private FieldArea primaryArea;
    private FieldArea secondaryArea;
    boolean dirty;
    private ArrayList cellEdits;
    private ArrayList pendingEdits;
    private StyleFormatter formatter = null;
    private boolean frozen = false;
    private int rowCount = 0;
    private int columnCount = 0;
    private int[][] cellIds = null;
    private int[][] headerCellIds = null;
    private int firstRow = 0;
    private int columnOffset = 0;
    private HashMap rowLabels = new HashMap();
    private ArrayList annotations = new ArrayList();
    private HashMap columnLabels = new HashMap();
    private int layoutMode = 0;
    private int defaultLevel = 0;
    private int leftCount = 0;
    private int colLevel = 0;
    private int extent = 0;
    private int offset = 0;
    private PivotLayout axisInfo;

    /**
     * Flushes the calc engine before styling, so the styles are merged over up-to-date cells. The
     * slot blocks below run in a fixed order, and each block reads the cell as the earlier blocks
     * left it. A later slot therefore merges over an earlier one: 0, then stripes, headers,
     * subtotals and 28/29 last. Reordering the blocks changes which slot wins.
     */
    void applySubtotals() {
        formatter.getCalcEngine().flush();
        allocateStyleArrays();
        applyTotalCellStyles();

        if (this.sheet.isDirtyFlag) {
            applyRowSubtotals();
            // With no caption value, the method returns here, before the style ids at the end of
            // the method are written.
            if (this.sheet.getCaptionValue() == null) {
                return;
            }
            StyleSlot slot0 = this.sheet.getCaptionValue().getStyleSet().getEntry(0);
            TableStyleElement fmt0 = slot0 != null ? slot0.getStyle() : null;

            StyleSlot slot1 = this.sheet.getCaptionValue().getStyleSet().getEntry(1);
            TableStyleElement fmt1 = slot1 != null ? slot1.getStyle() : null;

            StyleSlot slot2 = this.sheet.getCaptionValue().getStyleSet().getEntry(2);
            TableStyleElement fmt2 = slot2 != null ? slot2.getStyle() : null;

            StyleSlot slot3 = this.sheet.getCaptionValue().getStyleSet().getEntry(3);
            TableStyleElement fmt3 = slot3 != null ? slot3.getStyle() : null;
            // An absent stripe style still counts as one column, so totalCol stays at least 2 when
            // both spans come from defaults.
            int col3Span = fmt3 != null ? slot3.getSpan() : 1;

            StyleSlot slot4 = this.sheet.getCaptionValue().getStyleSet().getEntry(4);
            TableStyleElement fmt4 = slot4 != null ? slot4.getStyle() : null;
            int col4Span = fmt4 != null ? slot4.getSpan() : 1;

            int totalCol = col3Span + col4Span;
            int subtotalStartCol = this.sheet.lastDataColumn - this.sheet.lastColumn;
            int subtotalStartRow = this.sheet.firstRow - this.sheet.rowCount;

            StyleSlot slot5 = this.sheet.getCaptionValue().getStyleSet().getEntry(5);
            TableStyleElement fmt5 = slot5 != null ? slot5.getStyle() : null;
            int col5Span = fmt5 != null ? slot5.getSpan() : 1;

            StyleSlot slot6 = this.sheet.getCaptionValue().getStyleSet().getEntry(6);
            TableStyleElement fmt6 = slot6 != null ? slot6.getStyle() : null;
            int col6Span = fmt6 != null ? slot6.getSpan() : 1;

            int totalFinal = col5Span + col6Span;
            int subtotalStartRow2 = this.sheet.firstRow - this.sheet.rowCount;

            StyleSlot slot8 = this.sheet.getCaptionValue().getStyleSet().getEntry(8);
            TableStyleElement fmt8 = slot8 != null ? slot8.getStyle() : null;
            int headerLastCol = this.sheet.lastDataColumn - 1 - this.sheet.lastColumn;

            StyleSlot slot9 = this.sheet.getCaptionValue().getStyleSet().getEntry(9);
            TableStyleElement fmt9 = slot9 != null ? slot9.getStyle() : null;
            int headerLastRow = this.sheet.firstRow - 1 - this.sheet.rowCount;

            StyleSlot slot11 = this.sheet.getCaptionValue().getStyleSet().getEntry(11);
            TableStyleElement fmt11 = slot11 != null ? slot11.getStyle() : null;
            int cornerLastRow = this.sheet.firstRow - 2 - this.sheet.rowCount;
            int cornerLastCol = this.sheet.lastDataColumn - 1 - this.sheet.lastColumn;

            StyleSlot slot15 = this.sheet.getCaptionValue().getStyleSet().getEntry(15);
            TableStyleElement fmt15 = slot15 != null ? slot15.getStyle() : null;

            StyleSlot slot16 = this.sheet.getCaptionValue().getStyleSet().getEntry(16);
            TableStyleElement fmt16 = slot16 != null ? slot16.getStyle() : null;

            StyleSlot slot17 = this.sheet.getCaptionValue().getStyleSet().getEntry(17);
            TableStyleElement fmt17 = slot17 != null ? slot17.getStyle() : null;

            int columnLabelStart = this.sheet.lastDataColumn - this.sheet.lastColumn;
            TableStyleElement[] columnSubtotalStyles = {fmt15, fmt16, fmt17};

            StyleSlot slot18 = this.sheet.getCaptionValue().getStyleSet().getEntry(18);
            TableStyleElement fmt18 = slot18 != null ? slot18.getStyle() : null;
            int blankRowStart = this.sheet.firstRow - this.sheet.rowCount;

            StyleSlot slot19 = this.sheet.getCaptionValue().getStyleSet().getEntry(19);
            TableStyleElement fmt19 = slot19 != null ? slot19.getStyle() : null;

            StyleSlot slot20 = this.sheet.getCaptionValue().getStyleSet().getEntry(20);
            TableStyleElement fmt20 = slot20 != null ? slot20.getStyle() : null;

            StyleSlot slot21 = this.sheet.getCaptionValue().getStyleSet().getEntry(21);
            TableStyleElement fmt21 = slot21 != null ? slot21.getStyle() : null;
            int rowSubtotalStart = this.sheet.firstRow - this.sheet.rowCount;

            StyleSlot slot28 = this.sheet.getCaptionValue().getStyleSet().getEntry(28);
            TableStyleElement fmt28 = slot28 != null ? slot28.getStyle() : null;

            StyleSlot slot29 = this.sheet.getCaptionValue().getStyleSet().getEntry(29);
            TableStyleElement fmt29 = slot29 != null ? slot29.getStyle() : null;

            BorderFlags classified;
            TableStyleElement cellStyle;

            // Header cells of the frozen pane, two columns wide.
            if (this.frozen) {
                for (int r = 0; r < this.offset; ++r) {
                    for (int c = 0; c < 2; ++c) {
                        if (fmt0 != null) {
                            classified = new BorderFlags();
                            // Passes the header row's position within 0..offset-1 and its column
                            // within 0..1, so the edges of the two-column block are known.
                            this.setFlags(classified, r, 0, this.offset - 1);
                            this.setSpanFlags(classified, c, 0, 1);
                            cellStyle = this.cellAt(this.sheet.columnLabels[r][c]);
                            this.headerCellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt0, classified, 0, this.headerCellIds[r][c]);
                            this.sheet.columnLabels[r][c] = this.sheet.itemPool.internItem(cellStyle);
                        }
                    }

                    if (fmt1 != null) {
                        classified = new BorderFlags();
                        classified.firstColumn = true;
                        classified.lastColumn = true;
                        this.setFlags(classified, r, 0, this.offset - 1);
                        cellStyle = this.cellAt(this.sheet.columnLabels[r][0]);
                        this.headerCellIds[r][0] = ConditionalStyles.mergeOverrides(cellStyle, fmt1, classified, 1, this.headerCellIds[r][0]);
                        this.sheet.columnLabels[r][0] = this.sheet.itemPool.internItem(cellStyle);
                    }

                    if (fmt2 != null) {
                        classified = new BorderFlags();
                        classified.firstColumn = true;
                        classified.lastColumn = true;
                        this.setFlags(classified, r, 0, this.offset - 1);
                        cellStyle = this.cellAt(this.sheet.columnLabels[r][1]);
                        this.headerCellIds[r][1] = ConditionalStyles.mergeOverrides(cellStyle, fmt2, classified, 2, this.headerCellIds[r][1]);
                        this.sheet.columnLabels[r][1] = this.sheet.itemPool.internItem(cellStyle);
                    }
                }
            }

            for (int r = 0; r < this.rowCount; ++r) {
                for (int c = 0; c < this.columnCount; ++c) {
                    if (fmt0 != null) {
                        classified = new BorderFlags();
                        this.setFlags(classified, r, 0, this.rowCount - 1);
                        this.setSpanFlags(classified, c, 0, this.columnCount - 1);
                        cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                        this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt0, classified, 0, this.cellIds[r][c]);
                        this.sheet.rowLabels[r][c] = this.sheet.itemPool.internItem(cellStyle);
                    }

                    // Column stripes repeat every totalCol columns.
                    if (this.sheet.hasLeftSubtitles() && (fmt3 != null || fmt4 != null) && c >= subtotalStartCol && r >= subtotalStartRow) {
                        // c >= subtotalStartCol here, so the remainder is never negative.
                        int firstColCheck = (c - subtotalStartCol) % totalCol;
                        if (firstColCheck >= 0 && firstColCheck < col3Span && fmt3 != null) {
                            classified = new BorderFlags();
                            this.setSpanFlags(classified, firstColCheck, 0, col3Span - 1);
                            this.setFlags(classified, r, subtotalStartRow, this.rowCount - 1);
                            cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                            this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt3, classified, 3, this.cellIds[r][c]);
                            this.sheet.rowLabels[r][c] = this.sheet.itemPool.internItem(cellStyle);
                        }

                        // A negative value after this subtraction means the column fell in the
                        // fmt3 stripe, so the fmt4 test fails.
                        firstColCheck -= col3Span;
                        if (firstColCheck >= 0 && firstColCheck < col4Span && fmt4 != null) {
                            classified = new BorderFlags();
                            this.setSpanFlags(classified, firstColCheck, 0, col4Span - 1);
                            this.setFlags(classified, r, subtotalStartRow, this.rowCount - 1);
                            cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                            this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt4, classified, 4, this.cellIds[r][c]);
                            this.sheet.rowLabels[r][c] = this.sheet.itemPool.internItem(cellStyle);
                        }
                    }

                    // Row stripes repeat every totalFinal rows.
                    if (this.sheet.isHeaderShown() && (fmt5 != null || fmt6 != null) && (r >= subtotalStartRow2 && c >= 0)) {
                        int rowCheck = (r - subtotalStartRow2) % totalFinal;
                        if (rowCheck >= 0 && rowCheck < col5Span && fmt5 != null) {
                            classified = new BorderFlags();
                            this.setFlags(classified, rowCheck, 0, col5Span - 1);
                            this.setSpanFlags(classified, c, 0, this.columnCount - 1);
                            cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                            this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt5, classified, 5, this.cellIds[r][c]);
                            this.sheet.rowLabels[r][c] = this.sheet.itemPool.internItem(cellStyle);
                        }

                        // A negative value after this subtraction means the row fell in the fmt5
                        // stripe.
                        rowCheck -= col5Span;
                        if (rowCheck >= 0 && rowCheck < col6Span && fmt6 != null) {
                            classified = new BorderFlags();
                            this.setFlags(classified, rowCheck, 0, col6Span - 1);
                            this.setSpanFlags(classified, c, 0, this.columnCount - 1);
                            cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                            this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt6, classified, 6, this.cellIds[r][c]);
                            this.sheet.rowLabels[r][c] = this.sheet.itemPool.internItem(cellStyle);
                        }
                    }

                    if (this.sheet.isAutoFit() && (this.leftCount > 0 || this.colLevel > 0) && fmt8 != null && c <= headerLastCol) {
                        classified = new BorderFlags();
                        this.setFlags(classified, r, 0, this.rowCount - 1);
                        this.setSpanFlags(classified, c, 0, headerLastCol);
                        // On headerLastRow the cell is flagged as both first and last column.
                        if (r == headerLastRow) {
                            classified.firstColumn = true;
                            classified.lastColumn = true;
                        }

                        cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                        this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt8, classified, 8, this.cellIds[r][c]);
                        this.sheet.rowLabels[r][c] = this.sheet.itemPool.internItem(cellStyle);
                    }

                    if (this.sheet.hasRowSubtitles() && fmt9 != null && r <= headerLastRow) {
                        classified = new BorderFlags();
                        this.setFlags(classified, r, 0, headerLastRow);
                        this.setSpanFlags(classified, c, 0, this.columnCount - 1);
                        cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                        this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt9, classified, 9, this.cellIds[r][c]);
                        this.sheet.rowLabels[r][c] = this.sheet.itemPool.internItem(cellStyle);
                    }

                    if (this.sheet.isAutoFit() && this.sheet.hasRowSubtitles() && this.colLevel > 0 && fmt11 != null && (r <= cornerLastRow && c <= cornerLastCol)) {
                        classified = new BorderFlags();
                        this.setFlags(classified, r, 0, cornerLastRow);
                        this.setSpanFlags(classified, c, 0, cornerLastCol);
                        cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                        this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt11, classified, 11, this.cellIds[r][c]);
                        this.sheet.rowLabels[r][c] = this.sheet.itemPool.internItem(cellStyle);
                    }

                    // columnLabels is keyed by the column offset from columnLabelStart. Labels
                    // that do not start with the prefix are left alone.
                    if (this.colLevel > 1 && (fmt15 != null || fmt16 != null || fmt17 != null) && c >= columnLabelStart) {
                        String resolvedIdx = (String) this.columnLabels.get(c - columnLabelStart);
                        if (resolvedIdx != null && resolvedIdx.startsWith("columnsubtotal")) {
                            // The prefix is 14 characters long, so the number after it is parsed.
                            // Example: "columnsubtotal2" gives 2. That number both picks the style
                            // and is the first row the style covers.
                            int subtotalIdx = NumberParser2.parse(resolvedIdx.substring(14));
                            Object[] resolvedArr = this.pickTotal(subtotalIdx, columnSubtotalStyles);
                            TableStyleElement aggResultType = (TableStyleElement) resolvedArr[0];
                            // pickTotal returns a pair: the style at index 0 and the code passed
                            // to mergeOverrides at index 1.
                            int configCode = (Integer) resolvedArr[1];
                            if (r >= subtotalIdx && aggResultType != null) {
                                classified = new BorderFlags();
                                this.setFlags(classified, r, subtotalIdx, this.rowCount - 1);
                                classified.firstColumn = true;
                                classified.lastColumn = true;
                                cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                                this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, aggResultType, classified, configCode, this.cellIds[r][c]);
                                this.sheet.rowLabels[r][c] = this.sheet.itemPool.internItem(cellStyle);
                            }
                        }
                    }

                    // The "blank" row style covers the whole row, flagged as both first and last
                    // row.
                    if (this.leftCount > 1 && fmt18 != null && r >= blankRowStart) {
                        String configStr = (String) this.rowLabels.get(r - blankRowStart);
                        if (configStr != null && "blank".equals(configStr)) {
                            classified = new BorderFlags();
                            this.setSpanFlags(classified, c, 0, this.columnCount - 1);
                            classified.firstRow = true;
                            classified.lastRow = true;
                            cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                            this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt18, classified, 18, this.cellIds[r][c]);
                            this.sheet.rowLabels[r][c] = this.sheet.itemPool.internItem(cellStyle);
                        }
                    }

                    if (this.leftCount > 1 && (fmt19 != null || fmt20 != null || fmt21 != null) && r >= rowSubtotalStart) {
                        String resolvedCarrier = (String) this.rowLabels.get(r - rowSubtotalStart);
                        if (resolvedCarrier != null && resolvedCarrier.startsWith("rowsubtotal")) {
                            // The prefix is 11 characters long. Example: "rowsubtotal3" gives 3.
                            // Styling starts at the column returned by countVisibleColumns for the
                            // level before it.
                            int aggResults = NumberParser2.parse(resolvedCarrier.substring(11));
                            Object[] resultContainer = this.pickSubtotal(aggResults, new TableStyleElement[]{fmt19, fmt20, fmt21});
                            TableStyleElement aggResultXfmt = (TableStyleElement) resultContainer[0];
                            int classId = (Integer) resultContainer[1];
                            int start = this.countVisibleColumns(aggResults - 1);
                            if (c >= start && aggResultXfmt != null) {
                                classified = new BorderFlags();
                                this.setSpanFlags(classified, c, start, this.columnCount - 1);
                                classified.firstRow = true;
                                classified.lastRow = true;
                                cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                                this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, aggResultXfmt, classified, classId, this.cellIds[r][c]);
                                this.sheet.rowLabels[r][c] = this.sheet.itemPool.internItem(cellStyle);
                            }
                        }
                    }

                    // The style is skipped when there is exactly one column field and that field
                    // is hidden.
                    if (this.sheet.hasColumnFields() && fmt28 != null && (this.colLevel != 1 || !this.sheet.getColumnFields().get(0).isHidden())) {
                        // endCol is the left bound and curCol the right bound of the range. In
                        // layout mode 2 with more than one column level, the range is the last
                        // extent columns. Example: columnCount 10, extent 3 gives columns 7..9.
                        // Otherwise it is only the last column.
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
                            this.sheet.rowLabels[r][c] = this.sheet.itemPool.internItem(cellStyle);
                        }
                    }

                    // The style is skipped when the single row field is hidden. It is also skipped
                    // when there are no row fields and extent is at most 1.
                    if (this.sheet.hasRowTotals() && fmt29 != null && (this.leftCount != 1 || !this.sheet.getRowFields().get(0).isHidden()) && (this.leftCount != 0 || this.extent > 1)) {
                        int lastCol = this.columnCount - 1;
                        int lastRow = this.rowCount - 1;
                        // In layout mode 1 with more than one column level, the last extent rows
                        // are covered. Example: rowCount 8, extent 2 gives rows 6..7. Otherwise
                        // only the last row is covered.
                        int startRow = this.layoutMode == 1 && this.colLevel > 1 ? lastRow - this.extent + 1 : lastRow;
                        if (r >= startRow && r <= lastRow && c >= 0 && c <= lastCol) {
                            classified = new BorderFlags();
                            this.setSpanFlags(classified, c, 0, lastCol);
                            this.setFlags(classified, r, startRow, lastRow);
                            cellStyle = this.cellAt(this.sheet.rowLabels[r][c]);
                            this.cellIds[r][c] = ConditionalStyles.mergeOverrides(cellStyle, fmt29, classified, 29, this.cellIds[r][c]);
                            this.sheet.rowLabels[r][c] = this.sheet.itemPool.internItem(cellStyle);
                        }
                    }
                }
            }

            StyleSlot slot22 = this.sheet.getCaptionValue().getStyleSet().getEntry(22);
            StyleSlot slot23 = this.sheet.getCaptionValue().getStyleSet().getEntry(23);
            StyleSlot slot24 = this.sheet.getCaptionValue().getStyleSet().getEntry(24);
            TableStyleElement fmt22 = slot22 != null ? slot22.getStyle() : null;
            TableStyleElement fmt23 = slot23 != null ? slot23.getStyle() : null;
            TableStyleElement fmt24 = slot24 != null ? slot24.getStyle() : null;
            // Column subtotal slots 22 to 24 are applied after the per-cell pass, so they merge
            // over everything above. The call is skipped only when all three are absent.
            if (fmt22 != null || fmt23 != null || fmt24 != null) {
                this.styleColumnSubtotals(fmt22, fmt23, fmt24);
            }

            StyleSlot slot25 = this.sheet.getCaptionValue().getStyleSet().getEntry(25);
            StyleSlot slot26 = this.sheet.getCaptionValue().getStyleSet().getEntry(26);
            StyleSlot slot27 = this.sheet.getCaptionValue().getStyleSet().getEntry(27);
            TableStyleElement fmt25 = slot25 != null ? slot25.getStyle() : null;
            TableStyleElement fmt26 = slot26 != null ? slot26.getStyle() : null;
            TableStyleElement fmt27 = slot27 != null ? slot27.getStyle() : null;
            // Row subtotal slots 25 to 27 are applied last of all.
            if (fmt25 != null || fmt26 != null || fmt27 != null) {
                this.styleRowSubtotals(fmt25, fmt26, fmt27);
            }
        } else {
            // Without the dirty flag, a preset styling routine chosen by mode runs instead. Modes
            // outside 0..21 apply nothing, but the ids below are still written.
            switch (this.sheet.captionText.getMode()) {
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
                    this.styleRowHeaders();
                    break;
                case 11:
                    this.styleRowLabels();
                    break;
                case 12:
                    this.styleGroups();
                    break;
                case 13:
                    this.styleTotals();
                    break;
                case 14:
                    this.styleSubtitles();
                    break;
                case 15:
                    this.styleColumnTotals();
                    break;
                case 16:
                    this.styleGrandTotals();
                    break;
                case 17:
                    this.styleNested();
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

        // Only frozen sheets have header ids, sized offset by 2.
        if (this.frozen) {
            this.applyHeaderStyleIds(this.sheet.columnLabels, this.headerCellIds, this.offset, 2);
        }

        this.applyBodyStyleIds(this.sheet.rowLabels, this.cellIds, this.rowCount, this.columnCount);
    }

    /**
     * For each row descriptor, gathers the first merged range of every cell that has one. The list
     * is handed to the first active rule whose first entry points at that descriptor's axis. With
     * no rules or no rows, nothing changes.
     */
    void bindPivotItems() {
        this.formatter.getCalcEngine().flush();
        SpanList pivotRules = this.calcState.getConditionalRules();
        int ruleCount = pivotRules.getCount();
        int rowCount = this.sheet.getRowDescriptors().getCount();
        if (ruleCount != 0 && rowCount != 0) {
            for (int ir = 0; ir < rowCount; ++ir) {
                RowDescriptor rowDesc = this.sheet.getRowDescriptors().get(ir);
                ArrayList tempPfxLabels = rowDesc.cells;
                ArrayList subList = new ArrayList();

                for (int j = 0; j < tempPfxLabels.size(); ++j) {
                    CodingUnit codingUnit = (CodingUnit) tempPfxLabels.get(j);
                    ArrayList selectedCells = this.collectSelectedCells(codingUnit);
                    ArrayList rangeList = this.mergeCellRanges(selectedCells);
                    // Only a RangeBounds2 at the head of the merged list is kept, and other shapes
                    // are dropped.
                    if (rangeList.size() > 0 && rangeList.get(0) instanceof RangeBounds2) {
                        CollectionUtils.ListUtil.add(subList, rangeList.get(0));
                    }
                }

                // Rows that produced no ranges leave every rule's cellRefs as they were.
                if (subList.size() > 0) {
                    for (int ir2 = 0; ir2 < ruleCount; ++ir2) {
                        ConditionalRule cf2 = pivotRules.get(ir2);
                        if (cf2.active && cf2.ruleCount() > 0 && cf2.ruleAt(0).cellIndex() == rowDesc.axisId) {
                            cf2.cellRefs = subList;
                            // Only the first matching rule receives the list. The same list object
                            // is assigned, not a copy of it.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only while dirty is false. The return value of mergeCellRanges is not used here.
     */
    void renderAll() {
        if (!this.dirty) {
            for (int i = 0; i < this.sheet.cacheFields.getCount(); ++i) {
                this.mergeCellRanges(this.sheet.cacheFields.get(i));
            }

            if (this.sheet.isOutline()) {
                // Pending merged regions are cleared before repeated cells are merged again in
                // outline form.
                if (this.hasPendingMerge()) {
                    this.clearMergedRegions();
                }

                this.mergeRepeatedCells();
            }
        }
    }
}
