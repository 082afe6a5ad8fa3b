package app.chart;

import app.chart.common.util.CollectionUtils;
import app.chart.common.util.NumberParser2;
import c.b.a.ac.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Applies pivot table style elements to cells, using the row and column labels to find subtitles,
 * subtotals, totals and blank rows.
 */
class CrosstabStyler
{
    private PivotTable sheet;
    private Worksheet context;
    private Section renderer;
    private Section colHeader;
    boolean dirty;
    private PivotLayout axisInfo;
    private ArrayList cellEdits;
    private ArrayList colRules;
    static int DEFAULT_AGGREGATE_CODE = 50;
    private Workbook4 formatter = null;
    private int rowCount = 0;
    private int columnCount = 0;
    private int[][] cellIds = null;
    private int[][] cellHeights = null;
    private int firstRow = 0;
    /**
     * Keyed by output row from 0. Values include "rowsubtitle1+2", "rowsubtotal2", "grandtotalrow"
     * and "blank".
     */
    private HashMap rowLabels = new HashMap();
    private ArrayList annotations = new ArrayList();
    private HashMap columnLabels = new HashMap();
    private int layoutMode = 0;
    private int defaultLevel = 0;
    private int leftCount = 0;
    private int colLevel = 0;
    private int extent = 0;
    private int offset = 0;
    
    /**
     * Applies the style elements in a fixed order. Each pass merges into the style that earlier
     * passes left in the cell, then stores the re-interned index back in sheet.rowLabels.
     * Reordering these calls changes which element is applied over which.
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
            final PivotTable sheet = this.sheet;
            // Grid column i maps to columnLabels key i - lastDataColumn + lastColumn, so the loop
            // starts at key 0. For example, lastDataColumn 5 and lastColumn 2 start at column 3.
            int i = sheet.lastDataColumn - sheet.lastColumn;
            while (i < this.columnCount) {
                final String s = (String) this.columnLabels.get(i - sheet.lastDataColumn + sheet.lastColumn);
                // Only header row 1 is styled here, skipping columns labelled as the first-level
                // subtotal or the grand total.
                if (s == null || (!"columnsubtotal1".equals(s) && !"grandtotalcolumn".equals(s))) {
                    final BorderFlags flags = new BorderFlags();
                    final TableStyleElement cellAt = this.cellAt(sheet.rowLabels[1][i]);
                    final int[][] cellIds = this.cellIds;
                    cellIds[1][i] = ConditionalStyles.mergeOverrides(cellAt, headerStyle, flags, 22, cellIds[1][i]);
                    sheet.rowLabels[1][i] = sheet.styleIndex.internItem(cellAt);
                }
                ++i;
            }
        }
        final TableStyleElement subtotalStyle = LayoutLookup.getSecondColumnSubtotalStyle(this.formatter);
        this.applyColumnSubtotals2(subtotalStyle, subtotalStyle, subtotalStyle);
        this.applyColumnSubtotals(LayoutLookup.getColumnSubtotalStyle(this.formatter));
        this.applyRowSubtotals(LayoutLookup.getRowSubtotalStartStyle(this.formatter), LayoutLookup.getRowSubtotalMiddleStyle(this.formatter), LayoutLookup.getRowSubtotalEndStyle(this.formatter));
        final boolean allVisible = this.allVisible(this.sheet.getRowFields());
        final TableStyleElement rowSubtotalStyle = LayoutLookup.getRowSubtotalStyle(this.formatter, allVisible);
        this.styleRowSubtotals(rowSubtotalStyle, rowSubtotalStyle, LayoutLookup.getRowSubtotalEdgeStyle(this.formatter, allVisible));
        this.styleColumnSubtitles(LayoutLookup.getColumnSubtitleStyle(this.formatter));
        this.applyColumnTotals(LayoutLookup.getColumnTotalStyle(this.formatter));
        this.applyRowTotals(LayoutLookup.getRowTotalStyle(this.formatter), false);
        this.applyGridCells(LayoutLookup.getGridCellStyle(this.formatter));
        this.applyColumnGrandTotals(LayoutLookup.getColumnGrandTotalStyle(this.formatter), false);
        final TableStyleElement rangeStyle = LayoutLookup.getColumnRangeStyle(this.formatter);
        if (this.leftCount > 1) {
            final PivotTable sheet2 = this.sheet;
            this.applyToColumnRange(rangeStyle, sheet2.firstRow - sheet2.rowCount, 0, true);
        }
        if (this.colLevel > 1) {
            final PivotTable sheet3 = this.sheet;
            int j2 = sheet3.lastDataColumn - sheet3.lastColumn;
            while (j2 < this.columnCount) {
                final String s2 = (String) this.columnLabels.get(j2 - sheet3.lastDataColumn + sheet3.lastColumn);
                // substring(14) strips "columnsubtitle", leaving the '+'-joined levels. Only
                // columns whose first level is 1 get the range style.
                if (s2 != null && (s2.startsWith("columnsubtitle") ? (this.parseIndexes(StringUtils.split(s2.substring(14), '+'))[0] == 1) : "columnsubtotal1".equals(s2))) {
                    this.applyToColumnRange(rangeStyle, 1, j2, true);
                }
                ++j2;
            }
        }
        this.applyBlankRows(LayoutLookup.getBlankRowStyle(this.formatter));
        if (allVisible) {
            this.applySubtitleRows(LayoutLookup.getSubtitleRowStyle(this.formatter));
        }
        this.applyRowSubtitleColumns(LayoutLookup.getRowSubtitleColumnStyle(this.formatter));
        final PivotTable sheet4 = this.sheet;
        // Rows map to rowLabels from key 0 in the same way. sheet.firstRow is not this.firstRow,
        // the cursor that addRowLabels advances.
        int k = sheet4.firstRow - sheet4.rowCount;
        while (k < this.rowCount) {
            final String s3 = (String) this.rowLabels.get(k - sheet4.firstRow + sheet4.rowCount);
            if (s3 != null && s3.startsWith("rowsubtitle")) {
                final int[] indexes = this.parseIndexes(StringUtils.split(s3.substring(11), '+'));
                // Only a row carrying both level 1 and the last row level, such as
                // "rowsubtitle1+3" with three levels, gets the last-level style. That style goes
                // in its last row-label column.
                if (indexes[0] == 1 && this.leftCount > 1 && indexes[indexes.length - 1] == this.leftCount) {
                    final TableStyleElement lastLevelStyle = LayoutLookup.getLastLevelSubtitleStyle(this.formatter);
                    final int n = sheet4.lastDataColumn - 1 - sheet4.lastColumn;
                    final BorderFlags flags2 = new BorderFlags();
                    flags2.forced = true;
                    final TableStyleElement cellAt2 = this.cellAt(sheet4.rowLabels[k][n]);
                    final int[][] cellIds2 = this.cellIds;
                    cellIds2[k][n] = ConditionalStyles.mergeOverrides(cellAt2, lastLevelStyle, flags2, CrosstabStyler.DEFAULT_AGGREGATE_CODE, cellIds2[k][n]);
                    sheet4.rowLabels[k][n] = sheet4.styleIndex.internItem(cellAt2);
                }
            }
            ++k;
        }
        // Cells where an inner row subtotal meets an inner column subtotal
        if (this.leftCount > 2 && this.colLevel > 2) {
            final int firstRow = sheet4.firstRow;
            final int rowCount = sheet4.rowCount;
            final int lastDataColumn = sheet4.lastDataColumn;
            final int lastColumn = sheet4.lastColumn;
            final TableStyleElement intersectionStyle = LayoutLookup.getSubtotalIntersectionStyle(this.formatter);
            for (int l = firstRow - rowCount; l < this.rowCount; ++l) {
                final String s4 = (String) this.rowLabels.get(l - firstRow + rowCount);
                // substring(11) strips "rowsubtotal", and substring(14) below strips
                // "columnsubtotal". Level-1 subtotals are skipped on both axes.
                if (s4 != null && (s4.startsWith("rowsubtotal") && NumberParser2.toInt(s4.substring(11)) != 1)) {
                    for (int n2 = lastDataColumn - lastColumn; n2 < this.columnCount; ++n2) {
                        final String s5 = (String) this.columnLabels.get(n2 - lastDataColumn + lastColumn);
                        if (s5 != null && (s5.startsWith("columnsubtotal") && NumberParser2.toInt(s5.substring(14)) != 1)) {
                            final BorderFlags flags3 = new BorderFlags();
                            flags3.forced = true;
                            final TableStyleElement cellAt3 = this.cellAt(sheet4.rowLabels[l][n2]);
                            final int[][] cellIds3 = this.cellIds;
                            cellIds3[l][n2] = ConditionalStyles.mergeOverrides(cellAt3, intersectionStyle, flags3, CrosstabStyler.DEFAULT_AGGREGATE_CODE, cellIds3[l][n2]);
                            sheet4.rowLabels[l][n2] = sheet4.styleIndex.internItem(cellAt3);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Returns the index one step back, or -1 where there is none. With outline level 3 and sort
     * mode 0, n = 4 gives 3 and n = 6 gives -1. With any other sort mode, n = 5 gives 2 and n = 2
     * gives -1.
     */
    private int mapIndex(final int n) {
        if (this.offset == this.sheet.getOutlineLevel()) {
            return n - 1;
        }
        // The outline level must be non-zero here; only the offset check above comes before the
        // division.
        final int n2 = (n % this.sheet.getOutlineLevel() != 0) ? 1 : 0;
        final int n3 = n / this.sheet.getOutlineLevel();
        int n4 = -1;
        if (this.sheet.getDefaultSortMode() == 0) {
            if (n2 != 0) {
                // This works out to n - 1, so under sort mode 0 only multiples of the outline
                // level yield -1.
                n4 = n3 * this.sheet.getOutlineLevel() + n % this.sheet.getOutlineLevel() - 1;
            }
        }
        else if (n3 != 0) {
            n4 = n - this.sheet.getOutlineLevel();
        }
        return n4;
    }
    
    /**
     * Counts the non-compact fields among the first n2 fields of type n. n2 must not exceed the
     * field count.
     */
    private int countVisibleChildren(final int n, final int n2) {
        final ItemList8 fieldsByType = this.sheet.getFieldsByType(n);
        int n3 = 0;
        for (int i = 0; i < n2; ++i) {
            if (!fieldsByType.getItem(i).isCompact()) {
                ++n3;
            }
        }
        return n3;
    }
    
    /**
     * Returns the last index after n whose level is deeper than n2, which is the end of n's span.
     * With levels [1, 2, 3, 2, 1], n = 1 and n2 = 2, it returns 2. If no later entry is at or
     * above n2, it returns the last index.
     */
    private int findSpanEnd(final int n, final int n2, final int n3) {
        final ArrayList list = (n3 == 1) ? this.cellEdits : this.colRules;
        for (int i = n + 1; i < list.size(); ++i) {
            if (((ValueFormat) list.get(i)).level <= n2) {
                return i - 1;
            }
        }
        return list.size() - 1;
    }
    
    /**
     * n == 1 reads cellEdits and n == 2 reads colRules; any other n gives an empty list. b == 1
     * drops kinds 0, 13 and 14 on both lists.
     */
    private ArrayList collectVisibleIndices(final int n, final byte b) {
        final ArrayList<Integer> list = new ArrayList<Integer>();
        if (n == 1) {
            for (int i = 0; i < this.cellEdits.size(); ++i) {
                final ValueFormat valueFormat = (ValueFormat) this.cellEdits.get(i);
                if (b == 1) {
                    final int c = valueFormat.kind;
                    if (c == 0 || c == 13 || c == 14) {
                        continue;
                    }
                }
                else if ((b != 0) ? (b == 3 && valueFormat.kind == 13) : (valueFormat.kind != 0)) {
                    continue;
                }
                CollectionUtils.ListUtil.add(list, i);
            }
        }
        else if (n == 2) {
            for (int j = 0; j < this.colRules.size(); ++j) {
                final ValueFormat valueFormat2 = (ValueFormat) this.colRules.get(j);
                if (b == 1) {
                    final int c2 = valueFormat2.kind;
                    if (c2 == 0 || c2 == 13 || c2 == 14) {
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
        if (gr.getAreaType() == 6) {
            if (!gr.isRangeSet()) {
                for (int i = this.sheet.lastDataColumn + this.colLevel; i <= this.sheet.firstColumn; ++i) {
                    CollectionUtils.ListUtil.add(list, new int[] { this.sheet.rowCount, i });
                }
            }
            else if ((gr.columnStart & 0xFF) == 0xFF) {
                CollectionUtils.ListUtil.add(list, new int[] { this.sheet.rowCount, this.sheet.firstColumn });
            }
            else {
                for (int j = gr.columnStart & 0xFF; j <= (gr.columnEnd & 0xFF); ++j) {
                    CollectionUtils.ListUtil.add(list, new int[] { this.sheet.rowCount, this.sheet.lastDataColumn + this.colLevel + j });
                }
            }
        }
        else if (gr.getAreaType() == 5) {
            if (gr.getAxis() == 1) {
                // An index that reaches past the row-label columns yields nothing.
                if (this.sheet.lastColumn + (gr.index & 0xFF) < this.sheet.lastDataColumn) {
                    CollectionUtils.ListUtil.add(list, new int[] { this.sheet.firstRow - 1, this.sheet.lastColumn + (gr.index & 0xFF) });
                }
            }
            else if (gr.getAxis() == 2) {
                CollectionUtils.ListUtil.add(list, new int[] { this.sheet.rowCount, this.sheet.lastDataColumn + (gr.index & 0xFF) });
            }
            else if (gr.getAxis() == 4) {
                CollectionUtils.ListUtil.add(list, new int[] { this.sheet.rowCount - 1 - this.offset + (gr.index & 0xFF), this.sheet.lastColumn });
            }
        }
        else if (gr.getAreaType() == 4) {
            if (!gr.isRangeSet()) {
                for (int k = this.sheet.rowCount; k <= this.sheet.firstRow - 2; ++k) {
                    for (int l = this.sheet.lastColumn; l <= this.sheet.lastDataColumn - 1; ++l) {
                        CollectionUtils.ListUtil.add(list, new int[] { k, l });
                    }
                }
            }
            else {
                final ArrayList<Integer> list2 = new ArrayList<Integer>();
                final ArrayList<Integer> list3 = new ArrayList<Integer>();
                // For type 4, 0xFF on an axis selects only column lastDataColumn - 1 or row
                // firstRow - 2. The result is every row/column pair, row by row.
                if ((gr.columnStart & 0xFF) == 0xFF) {
                    CollectionUtils.ListUtil.add(list2, this.sheet.lastDataColumn - 1);
                }
                else {
                    for (int n = gr.columnStart & 0xFF; n <= (gr.columnEnd & 0xFF); ++n) {
                        CollectionUtils.ListUtil.add(list2, this.sheet.lastColumn + n);
                    }
                }
                if ((gr.rowStart & 0xFF) == 0xFF) {
                    CollectionUtils.ListUtil.add(list3, this.sheet.firstRow - 2);
                }
                else {
                    for (int n2 = gr.rowStart & 0xFF; n2 <= (gr.rowEnd & 0xFF); ++n2) {
                        CollectionUtils.ListUtil.add(list3, this.sheet.rowCount + n2);
                    }
                }
                for (int n3 = 0; n3 < list3.size(); ++n3) {
                    for (int n4 = 0; n4 < list2.size(); ++n4) {
                        CollectionUtils.ListUtil.add(list, new int[] { list3.get(n3), list2.get(n4) });
                    }
                }
            }
        }
        else if (gr.getAreaType() == 3) {
            // With an offset, the offset rows above sheet.rowCount - 1 in the first two columns
            // come first, then the whole block from sheet.rowCount to lastRow.
            if (this.offset > 0) {
                for (int n5 = this.sheet.rowCount - 1 - this.offset; n5 < this.sheet.rowCount - 1; ++n5) {
                    for (int n6 = this.sheet.lastColumn; n6 <= this.sheet.lastColumn + 1; ++n6) {
                        CollectionUtils.ListUtil.add(list, new int[] { n5, n6 });
                    }
                }
            }
            int n7 = this.sheet.rowCount;
            while (n7 <= this.sheet.lastRow) {
                for (int n8 = this.sheet.lastColumn; n8 <= this.sheet.firstColumn; ++n8) {
                    CollectionUtils.ListUtil.add(list, new int[] { n7, n8 });
                }
                ++n7;
            }
        }
        else if (gr.includesGrandTotalColumn() || gr.includesGrandTotalRow()) {
            ArrayList list4 = null;
            boolean b = false;
            boolean b2 = false;
            if (gr.includesGrandTotalRow() && gr.includesGrandTotalColumn()) {
                list4 = gr.references;
                b = true;
                b2 = true;
            }
            else if (gr.includesGrandTotalRow()) {
                if (!gr.hasData()) {
                    if (gr.hasLabels()) {
                        this.collectCandidatesForSide(gr.references, list, gr, true);
                        return list;
                    }
                    // With neither data nor labels, the row total is the last row across all
                    // columns, and is empty when lastDataColumn equals firstColumn.
                    if (this.sheet.lastDataColumn == this.sheet.firstColumn) {
                        return list;
                    }
                    for (int n9 = this.sheet.lastColumn; n9 <= this.sheet.firstColumn; ++n9) {
                        CollectionUtils.ListUtil.add(list, new int[] { this.sheet.lastRow, n9 });
                    }
                    return list;
                }
                else if (gr.references.size() == 0) {
                    if (this.sheet.isCachedFlag()) {
                        for (int n10 = this.sheet.lastColumn; n10 <= this.sheet.firstColumn; ++n10) {
                            CollectionUtils.ListUtil.add(list, new int[] { this.sheet.lastRow, n10 });
                        }
                        return list;
                    }
                    return list;
                }
                else {
                    list4 = gr.references;
                    b = true;
                }
            }
            else if (gr.includesGrandTotalColumn()) {
                if (!gr.hasData()) {
                    if (gr.hasLabels()) {
                        this.collectCandidatesForSide(gr.references, list, gr, false);
                        return list;
                    }
                    for (int n11 = this.sheet.rowCount; n11 <= this.sheet.lastRow; ++n11) {
                        CollectionUtils.ListUtil.add(list, new int[] { n11, this.sheet.firstColumn });
                    }
                    return list;
                }
                else if (gr.dataOnly && (gr.references.size() == 0 || (gr.references.size() == 1 && (((GroupEntry) gr.references.get(0)).getFieldIndex() & 0xFFFF) == 0xFFFE))) {
                    for (int n12 = this.sheet.rowCount; n12 <= this.sheet.lastRow; ++n12) {
                        CollectionUtils.ListUtil.add(list, new int[] { n12, this.sheet.firstColumn });
                    }
                    return list;
                }
                else {
                    list4 = gr.references;
                    b2 = true;
                }
            }
            this.collectCandidatesForBoth(list4, list, gr, b, b2);
        }
        else {
            // With labels, only collectCandidates contributes. With neither data nor labels,
            // collectCandidates and collectFallbackCandidates both add to the list.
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
        final ArrayList<Object> list2 = new ArrayList<Object>();
        int n = -1;
        int n2 = -1;
        int n3 = 1;
        int n4 = 1;
        for (int i = 0; i < list.size(); ++i) {
            final int n5 = ((int[]) list.get(i))[0];
            final int n6 = ((int[]) list.get(i))[1];
            // Cells above sheet.firstRow or left of sheet.lastDataColumn are left out of the
            // result altogether.
            if (n5 >= this.sheet.firstRow) {
                if (n6 >= this.sheet.lastDataColumn) {
                    final Cell2 cellOrNull = this.context.getCellOrNull(n5, n6, false);
                    // The anchor is the top-left cell of the merged block that holds the first
                    // qualifying cell. A value of -1 means it is not set yet.
                    if (-1 == n) {
                        n = cellOrNull.getFirstRow();
                    }
                    if (-1 == n2) {
                        n2 = cellOrNull.getFirstColumn();
                    }
                    if (cellOrNull.getFirstRow() == n && cellOrNull.getFirstColumn() == n2) {
                        CollectionUtils.ListUtil.add(list2, list.get(i));
                        continue;
                    }
                    else if (cellOrNull.getFirstRow() == n + n3 && cellOrNull.getFirstColumn() == n2) {
                        ++n3;
                        // A grown run becomes a range only when it reaches the last entry of the
                        // list. Until then the loop moves on without resetting the anchor or the
                        // run size.
                        if (i != list.size() - 1) {
                            continue;
                        }
                        final RangeBounds2 range = RangeBounds2.of(n, n2, n3 + n - 1, n4 + n2 - 1);
                        // The result is never empty here, because the first qualifying cell set
                        // the anchor and was added as a single cell. That single anchor cell is
                        // replaced by the range. For example, anchor (10, 4) grown to three rows
                        // gives rows 10 to 12 in column 4.
                        final Object value = list2.get(list2.size() - 1);
                        if (!(value instanceof RangeBounds2)) {
                            final int[] array = (int[]) value;
                            if (array[0] == n && array[1] == n2) {
                                list2.remove(list2.size() - 1);
                            }
                        }
                        CollectionUtils.ListUtil.add(list2, range);
                    }
                    else if (cellOrNull.getFirstRow() == n && cellOrNull.getFirstColumn() == n2 + n4) {
                        ++n4;
                        if (i != list.size() - 1) {
                            continue;
                        }
                        final RangeBounds2 range2 = RangeBounds2.of(n, n2, n + n3 - 1, n2 + n4 - 1);
                        final Object value2 = list2.get(list2.size() - 1);
                        if (!(value2 instanceof RangeBounds2)) {
                            final int[] array2 = (int[]) value2;
                            if (array2[0] == n && array2[1] == n2) {
                                list2.remove(list2.size() - 1);
                            }
                        }
                        CollectionUtils.ListUtil.add(list2, range2);
                    }
                    else if (cellOrNull.getFirstRow() == n + n3 - 1 && cellOrNull.getFirstColumn() < n2 + n4 && i == list.size() - 1) {
                        final RangeBounds2 range3 = RangeBounds2.of(n, n2, n + n3 - 1, n2 + n4 - 1);
                        final Object value3 = list2.get(list2.size() - 1);
                        if (!(value3 instanceof RangeBounds2)) {
                            final int[] array3 = (int[]) value3;
                            if (array3[0] == n && array3[1] == n2) {
                                list2.remove(list2.size() - 1);
                            }
                        }
                        CollectionUtils.ListUtil.add(list2, range3);
                    }
                    else {
                        // A cell whose merged block is not the anchor and is not directly below or
                        // right of the current run is dropped. The run keeps its anchor and size.
                        continue;
                    }
                    n = n5;
                    n2 = n6;
                    n3 = 1;
                    n4 = 1;
                }
            }
        }
        return list2;
    }
    
    /**
     * The list must not be empty. n2 selects the filter: 3 or 1 when the last entry has more than
     * one item, or when a trailing -2 entry follows one that does. It is 3 for a compact field
     * above the last row level, and 0 otherwise.
     */
    private ArrayList filterCellsByLevel(final ArrayList list, final int n, final boolean b) {
        int n2 = 0;
        int n3 = 0;
        boolean b2 = false;
        final GroupEntry groupEntry = (GroupEntry) list.get(list.size() - 1);
        if ((((GroupEntry) list.get(list.size() - 1)).getItemCount() & 0xFFFF) > 1) {
            if (((GroupEntry) list.get(list.size() - 1)).showsSubtotal) {
                n2 = 3;
            }
            else {
                n2 = 1;
            }
        }
        else if ((short)(groupEntry.getFieldIndex() & 0xFFFF) == -2 && list.size() >= 2 && (((GroupEntry) list.get(list.size() - 2)).getItemCount() & 0xFFFF) > 1) {
            if (((GroupEntry) list.get(list.size() - 2)).showsSubtotal) {
                n2 = 3;
            }
            else if (groupEntry.itemIndexes.size() > 0) {
                n2 = 1;
                b2 = true;
                n3 = (Integer) groupEntry.itemIndexes.get(0);
                // This removes the trailing -2 entry from the caller's list. Its first item index
                // is passed on to filterRefIndexes through n3 and b2.
                list.remove(list.size() - 1);
            }
            else {
                n2 = 1;
            }
        }
        else if (n == 1 && list.size() < this.leftCount) {
            final short n4 = (short)(((GroupEntry) list.get(list.size() - 1)).getFieldIndex() & 0xFFFF);
            int y = (n4 == -2) ? this.defaultLevel : this.sheet.getSourceCache().getField(n4).getPosition();
            if (n4 >= 0 && y < this.leftCount - 1 && this.sheet.getSourceCache().getField(n4).isCompact()) {
                n2 = 3;
            }
            else {
                n2 = 0;
            }
        }
        final ArrayList visibleIndices = this.collectVisibleIndices(n, (byte)n2);
        // With no candidates, the empty list is returned and no entry is filtered.
        if (visibleIndices.size() == 0) {
            return visibleIndices;
        }
        for (int i = 0; i < list.size(); ++i) {
            this.filterRefIndexes((GroupEntry) list.get(i), visibleIndices, n, false, (byte)n2, b2, n3);
        }
        if (n2 == 3) {
            final short n5 = (short)(((GroupEntry) list.get(list.size() - 1)).getFieldIndex() & 0xFFFF);
            if (n5 != -2 && this.sheet.getSourceCache().getField(n5).isCompact()) {
                final int y2 = this.sheet.getSourceCache().getField(n5).getPosition();
                final ArrayList<Object> list2 = new ArrayList<Object>();
                final int n6 = 0;
                for (int j = 0; j < visibleIndices.size(); ++j) {
                    final ValueFormat valueFormat = (ValueFormat) this.cellEdits.get((Integer) visibleIndices.get(j));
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
                        if (valueFormat.kind != n6) {
                            continue;
                        }
                        final int b3 = valueFormat.level;
                        // With b false, a kind-0 entry survives only at level y2, or where its
                        // level plus the visible children before y2 equals y2.
                        if (b3 != y2 && b3 + this.countVisibleChildren(n, y2) != y2) {
                            continue;
                        }
                    }
                    CollectionUtils.ListUtil.add(list2, visibleIndices.get(j));
                }
                // If this narrowing leaves nothing, the unnarrowed indices are returned instead.
                if (list2.size() > 0) {
                    return list2;
                }
            }
        }
        return visibleIndices;
    }
    
    /**
     * Inserts before the first entry whose position is greater than n. Entries with an equal
     * position stay ahead of the new one. Field indexes -2 and 254 take defaultLevel as their
     * position.
     */
    private void insertSorted(final int n, final GroupEntry groupEntry, final ArrayList list) {
        int i = 0;
        int y = 0;
        while (i < list.size()) {
            final short n2 = (short)(((GroupEntry) list.get(i)).getFieldIndex() & 0xFFFF);
            if (n2 != -2 && n2 != 254) {
                y = this.sheet.getSourceCache().getField(n2).getPosition();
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
     * Sets exactly one of first/notFirst and exactly one of last/notLast for position n in the
     * span n2..n3. A span of one (n == n2 == n3) gets both first and last.
     */
    private void setFlags(final BorderFlags borderFlags, final int n, final int n2, final int n3) {
        borderFlags.first = false;
        borderFlags.last = false;
        borderFlags.notFirst = false;
        borderFlags.notLast = false;
        if (n == n2) {
            borderFlags.first = true;
            if (n == n3) {
                borderFlags.last = true;
            }
            else {
                borderFlags.notLast = true;
            }
        }
        else {
            if (n == n3) {
                borderFlags.last = true;
                if (n == n2) {
                    borderFlags.first = true;
                    return;
                }
            }
            else {
                borderFlags.notLast = true;
            }
            borderFlags.notFirst = true;
        }
    }
    
    // Walks the row tree and labels each output row (subtitle, subtotal, grand total or blank).
    private void addRowLabels(final Section section, final ItemList8 list, final int n) {
        // this.firstRow is the output row cursor, and every label is keyed by it. With no history
        // nothing is labelled and the cursor stays put.
        if (section != null && section.history != null && section.history.size() != 0) {
            for (int i = 0; i < section.history.size(); ++i) {
                final Section section2 = (Section) section.history.get(i);
                // n2 is the 1-based level of the child. When a row already holds a subtitle label,
                // the new level is appended to it, so one row can read "rowsubtitle1+2".
                final int n2 = n + 1;
                if (n2 == list.size()) {
                    final String s = (String) this.rowLabels.get(this.firstRow);
                    if (s != null && s.startsWith("rowsubtitle")) {
                        this.rowLabels.put(this.firstRow, s + "+" + n2);
                    }
                    else {
                        this.rowLabels.put(this.firstRow, "rowsubtitle" + n2);
                    }
                }
                else if (section2.owner.isLeaf()) {
                    final String s2 = (String) this.rowLabels.get(this.firstRow);
                    if (s2 != null && s2.startsWith("rowsubtitle")) {
                        this.rowLabels.put(this.firstRow, s2 + "+" + n2);
                    }
                    else {
                        this.rowLabels.put(this.firstRow, "rowsubtitle" + n2);
                    }
                    CollectionUtils.ListUtil.add(this.annotations, this.firstRow);
                    ++this.firstRow;
                    if (!list.getItem(n).hasBlankLine()) {
                        continue;
                    }
                    // The blank label goes on the next row, and the shared increment below moves
                    // past it.
                    this.rowLabels.put(this.firstRow, "blank");
                }
                else {
                    final Attributes item = list.getItem(n);
                    final String s3 = (String) this.rowLabels.get(this.firstRow);
                    if (s3 != null && s3.startsWith("rowsubtitle")) {
                        this.rowLabels.put(this.firstRow, s3 + "+" + n2);
                    }
                    else {
                        this.rowLabels.put(this.firstRow, "rowsubtitle" + n2);
                    }
                    // A compact item moves the cursor before its children. Otherwise the first
                    // child's label is appended to this same row.
                    if (item.isCompact()) {
                        ++this.firstRow;
                    }
                    this.addRowLabels(section2, list, n2);
                    continue;
                }
                ++this.firstRow;
            }
            // Only the top-level call adds grand total rows, and only when the cached flag is set.
            // Layout mode 1 adds extent rows, or none when there is only one row level.
            if (n == 0) {
                if (!this.sheet.isCachedFlag()) {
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
                if (n + 1 > list.size()) {
                    return;
                }
                // Subtotals for level n take their settings from item n - 1. In layout mode 1 each
                // subtotal takes extent rows.
                final Attributes item2 = list.getItem(n - 1);
                if (!item2.hasNoSubtotal()) {
                    if (this.layoutMode == 1) {
                        if ((list.size() > 2 && !item2.hasNoSubtotal() && this.sheet.getSettings() != null && item2.getPosition() < this.sheet.getSettings().getPosition() && (this.sheet.getSettings().getPosition() != list.size() - 1 || (this.sheet.getSettings().getPosition() == list.size() - 1 && item2.getPosition() < list.size() - 2))) || (!item2.isCompact() && !item2.hasNoSubtotal() && item2.getPosition() + 1 < list.size() && !list.getItem(item2.getPosition() + 1).isTabular()) || (item2.isCompact() && !item2.isSubtotalAtTop())) {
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
                // No blank row is added straight after another blank row.
                final String s4 = (String) this.rowLabels.get(this.firstRow - 1);
                if (s4 != null && "blank".equals(s4)) {
                    return;
                }
                this.rowLabels.put(this.firstRow, "blank");
            }
            ++this.firstRow;
        }
    }
}
