package app.chart;

import app.chart.util.text.ObjectUtil;
import app.core.common.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;

class CrosstabStyler {
    
    /**
     * This is used as the merge priority for the total and subtitle cells. It is static and not
     * final, so a change applies to every instance.
     */
    static int DEFAULT_AGGREGATE_CODE = 50;

    private PivotTable sheet;
    private Worksheet context;
    private Section renderer;
    boolean dirty;
    private ArrayList cellEdits;
    private Workbook4 formatter = null;
    private int rowCount = 0;
    private int columnCount = 0;
    private int[][] cellIds = null;
    private int columnOffset = 0;
    private HashMap rowLabels = new HashMap();
    private HashMap columnLabels = new HashMap();
    private int layoutMode = 0;
    private int defaultLevel = 0;
    private int leftCount = 0;
    private int colLevel = 0;
    private int extent = 0;
    private PivotLayout axisInfo;
    
    private void reconcileSpans(int[][] ids, int[][] flags, int rowCount, int columnCount) {
        int rowSubtotal = 0;
        // Row 0 has nothing above it. rowAbove may return -1, and that row is then skipped.
        for (int row = 1; row < rowCount; row++) {
            // row whose bottom edge meets this row's top edge, or -1
            rowSubtotal = rowAbove(row);
            if (rowSubtotal != -1) {
                for (int col = 0; col < columnCount; col++) {
                    // Top/bottom span reconciliation
                    TableStyleElement cellStyle = cellAt(ids[row][col]);
                    // The lower cell's top border (side 4) is copied into the upper cell's bottom
                    // border (side 8) only when its channel is strictly higher, so on a tie
                    // neither cell changes. The changed copy is re-interned, and ids takes the new
                    // pool index.
                    if (cellStyle.hasFlag(4) && ConditionalStyles.getChannel(flags[row][col], 4) > ConditionalStyles.getChannel(flags[rowSubtotal][col], 8)) {
                        TableStyleElement upperStyle = cellAt(ids[rowSubtotal][col]);
                        upperStyle.getBorder().getSide(8).mergeInside(cellStyle.getBorder().getSide(4));
                        upperStyle.setPart(5);
                        ids[rowSubtotal][col] = sheet.itemPool.internItem(upperStyle);
                    }
                    // This re-reads the upper cell because the step above may have replaced its
                    // id. It lets the upper cell push its bottom border down instead, under the
                    // same strict comparison.
                    TableStyleElement upperStyle = cellAt(ids[rowSubtotal][col]);
                    if (upperStyle.hasFlag(5) && ConditionalStyles.getChannel(flags[rowSubtotal][col], 8) > ConditionalStyles.getChannel(flags[row][col], 4)) {
                        TableStyleElement currentStyle = cellAt(ids[row][col]);
                        currentStyle.getBorder().getSide(4).mergeInside(upperStyle.getBorder().getSide(8));
                        currentStyle.setPart(4);
                        ids[row][col] = sheet.itemPool.internItem(currentStyle);
                    }
                }
            }
        }
        // Left/right span reconciliation within each row
        for (int row = 0; row < rowCount; row++) {
            // Left/right merges run after the whole vertical pass, so they see borders that pass
            // already moved. Column 0 has no left neighbour.
            for (int ccol = 1; ccol < columnCount; ccol++) {
                TableStyleElement cellStyle = cellAt(ids[row][ccol]);
                if (cellStyle.hasFlag(2) && ConditionalStyles.getChannel(flags[row][ccol], 1) > ConditionalStyles.getChannel(flags[row][ccol - 1], 2)) {
                    TableStyleElement prevStyle = cellAt(ids[row][ccol - 1]);
                    prevStyle.getBorder().getSide(2).mergeInside(cellStyle.getBorder().getSide(1));
                    prevStyle.setPart(3);
                    ids[row][ccol - 1] = sheet.itemPool.internItem(prevStyle);
                }
                TableStyleElement prevStyle = cellAt(ids[row][ccol - 1]);
                if (prevStyle.hasFlag(3) && ConditionalStyles.getChannel(flags[row][ccol - 1], 2) > ConditionalStyles.getChannel(flags[row][ccol], 1)) {
                    TableStyleElement currentStyle = cellAt(ids[row][ccol]);
                    currentStyle.getBorder().getSide(1).mergeInside(prevStyle.getBorder().getSide(2));
                    currentStyle.setPart(2);
                    ids[row][ccol] = sheet.itemPool.internItem(currentStyle);
                }
            }
        }
    }
    
    /**
     * An empty list counts as all visible.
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
    
    private boolean isInFilterRange(Cell2 cell) {
        RangeList ranges = context.mergedAreas;
        if (ranges != null) {
            for (int i = 0; i < ranges.getCount(); ++i) {
                RangeBounds2 area = ranges.get(i);
                if (area.startRow < sheet.rowCount || area.endRow > sheet.lastRow || area.startColumn < sheet.lastColumn || area.endColumn > sheet.firstColumn || cell.getRow() < area.startRow || cell.getRow() > area.endRow || cell.getColumn() < area.startColumn || cell.getColumn() > area.endColumn) continue;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Null or empty input gives null rather than an empty array.
     */
    private int[] parseIndexes(String[] parts) {
        if (parts == null || parts.length == 0) {
            return null;
        }
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; ++i) {
            result[i] = ObjectUtil.parseInt(parts[i]);
        }
        return result;
    }
    
    /**
     * This follows the same cycle as pickSubtotal, with priorities 15, 16 and 17.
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
     * Priorities come from indexes at the chosen style's position, so indexes needs at least three
     * entries once the count reaches 3. A count of zero or below gives a null style and priority
     * 0.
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
     * Without a key table for the axis (1 for rows, 2 for columns), the value passes through
     * unchanged. A value past the end of the table gives -1.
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
     * For start 2 and end 4, index 2 gets first and outer, index 3 gets inner and outer, and index
     * 4 gets last and inner. A one-cell span gets first and last only. Outer is set for every
     * index except the end.
     */
    private void setSpanFlags(BorderFlags flags, int index, int start, int end) {
        flags.first = false;
        flags.last = false;
        flags.inner = false;
        flags.outer = false;
        if (index == start) {
            flags.first = true;
            if (index == end) {
                flags.last = true;
                return;
            }
        } else if (index == end) {
            flags.last = true;
            if (index == start) {
                flags.first = true;
                return;
            }
            flags.inner = true;
            return;
        } else {
            flags.inner = true;
        }
        flags.outer = true;
    }
    
    /**
     * This walks the column tree depth first. columnOffset advances once per leaf and once per
     * subtotal or grand total column added after a node's children. It continues from its current
     * value, so a fresh pass needs it reset first.
     */
    private void buildColumnLabels(Section node, ItemList8 depths, int depth) {
        if (node == null || node.history == null || node.history.size() == 0) {
            return;
        }
        for (int i = 0; i < node.history.size(); ++i) {
            Section child = (Section)node.history.get(i);
            String label;
            // Repeated hits on one column append the level, e.g. "columnsubtitle1" then
            // "columnsubtitle1+2".
            if (depth + 1 == depths.size()) {
                label = (String)columnLabels.get(Integer.valueOf(columnOffset));
                if (label == null || !label.startsWith("columnsubtitle")) {
                    columnLabels.put(Integer.valueOf(columnOffset), "columnsubtitle" + (depth + 1));
                } else {
                    columnLabels.put(Integer.valueOf(columnOffset), label + "+" + (depth + 1));
                }
            } else if (child.owner.isLeaf()) {
                label = (String)columnLabels.get(Integer.valueOf(columnOffset));
                if (label == null || !label.startsWith("columnsubtitle")) {
                    columnLabels.put(Integer.valueOf(columnOffset), "columnsubtitle" + (depth + 1));
                } else {
                    columnLabels.put(Integer.valueOf(columnOffset), label + "+" + (depth + 1));
                }
            } else {
                // A non-leaf child labels the column where its own leaves begin and does not
                // advance the offset itself; the recursion does.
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
        // At the root, grand total columns are added only when column fields exist. Layout mode 2
        // adds extent of them, and only when colLevel > 1. Other modes add one.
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
            // In layout mode 2, a level equal to defaultLevel or one below it adds no subtotal
            // column. A level two or more below adds extent columns, and a higher level adds one.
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
    
    private void applyColumnTotal(TableStyleElement style) {
        BorderFlags flags = new BorderFlags();
        flags.left = true;
        flags.right = true;
        flags.first = true;
        flags.last = true;
        TableStyleElement current = cellAt(sheet.rowLabels[0][columnCount - 1]);
        // mergeOverrides returns the id stored in cellIds, while the changed copy is interned back
        // into sheet.rowLabels. The two arrays are updated together for the same cell.
        cellIds[0][columnCount - 1] = ConditionalStyles.mergeOverrides(current, style, flags, DEFAULT_AGGREGATE_CODE, cellIds[0][columnCount - 1]);
        sheet.rowLabels[0][columnCount - 1] = sheet.itemPool.internItem(current);
    }
    
    private void applyRowSubtotals(TableStyleElement style1, TableStyleElement style2, TableStyleElement style3) {
        if (leftCount <= 1) return;
        // Row labels are keyed relative to this offset, so the key r - offset is the label row for
        // sheet row r.
        int offset = sheet.firstRow - sheet.rowCount;
        for (int r = offset; r < rowCount; ++r) {
            String label = (String)rowLabels.get(Integer.valueOf(r - offset));
            if (label == null || !label.startsWith("rowsubtotal")) continue;
            // The text after the 11-character "rowsubtotal" prefix is the level. For example,
            // "rowsubtotal2" picks styles[1] with priority 20.
            int itemIdx = ObjectUtil.parseInt(label.substring(11));
            Object[] pair = pickSubtotal(itemIdx, new TableStyleElement[]{style1, style2, style3});
            TableStyleElement style = (TableStyleElement)pair[0];
            int priority = ((Integer)pair[1]).intValue();
            if (style == null) continue;
            // The level is 1-based, and countVisibleColumns counts the fields before an index. A
            // level-2 subtotal therefore starts after the visible fields ahead of field 1 and runs
            // to the last column.
            itemIdx--;
            int spanStart = countVisibleColumns(itemIdx);
            for (int c = spanStart; c < columnCount; ++c) {
                BorderFlags flags = new BorderFlags();
                setSpanFlags(flags, c, spanStart, columnCount - 1);
                flags.left = true;
                flags.right = true;
                TableStyleElement current = cellAt(sheet.rowLabels[r][c]);
                cellIds[r][c] = ConditionalStyles.mergeOverrides(current, style, flags, priority, cellIds[r][c]);
                sheet.rowLabels[r][c] = sheet.itemPool.internItem(current);
            }
        }
    }
    
    private void applyRowTotals(TableStyleElement style, boolean isTotal) {
        int colEnd = sheet.lastDataColumn - 1 - sheet.lastColumn;
        int offset = sheet.firstRow - sheet.rowCount;
        for (int r = offset; r < rowCount; ++r) {
            String label = (String)rowLabels.get(Integer.valueOf(r - offset));
            // With isTotal false this matches grand total rows. With true it matches row
            // subtotals. Either way it spans columns 0 to colEnd with fixed priority 19.
            if (label == null || !label.startsWith(!isTotal ? "grandtotalrow" : "rowsubtotal")) continue;
            for (int c = 0; c <= colEnd; ++c) {
                BorderFlags flags = new BorderFlags();
                setSpanFlags(flags, c, 0, colEnd);
                flags.left = true;
                flags.right = true;
                TableStyleElement current = cellAt(sheet.rowLabels[r][c]);
                cellIds[r][c] = ConditionalStyles.mergeOverrides(current, style, flags, 19, cellIds[r][c]);
                sheet.rowLabels[r][c] = sheet.itemPool.internItem(current);
            }
        }
    }
    
    /**
     * This is the same two-pass border reconciliation as reconcileSpans, but always against the
     * directly preceding row rather than the row rowAbove picks.
     */
    private void propagateSpans(int[][] ids, int[][] flags, int rowCount, int columnCount) {
        for (int r = 1; r < rowCount; ++r) {
            for (int c = 0; c < columnCount; ++c) {
                TableStyleElement current = cellAt(ids[r][c]);
                if (current.hasFlag(4) && ConditionalStyles.getChannel(flags[r][c], 4) > ConditionalStyles.getChannel(flags[r - 1][c], 8)) {
                    TableStyleElement upperStyle = cellAt(ids[r - 1][c]);
                    upperStyle.getBorder().getSide(8).mergeInside(current.getBorder().getSide(4));
                    upperStyle.setPart(5);
                    ids[r - 1][c] = sheet.itemPool.internItem(upperStyle);
                }
                TableStyleElement upperStyle = cellAt(ids[r - 1][c]);
                if (upperStyle.hasFlag(5) && ConditionalStyles.getChannel(flags[r - 1][c], 8) > ConditionalStyles.getChannel(flags[r][c], 4)) {
                    TableStyleElement currentStyle = cellAt(ids[r][c]);
                    currentStyle.getBorder().getSide(4).mergeInside(upperStyle.getBorder().getSide(8));
                    currentStyle.setPart(4);
                    ids[r][c] = sheet.itemPool.internItem(currentStyle);
                }
            }
        }
        for (int r = 0; r < rowCount; ++r) {
            for (int c = 1; c < columnCount; ++c) {
                TableStyleElement current = cellAt(ids[r][c]);
                if (current.hasFlag(2) && ConditionalStyles.getChannel(flags[r][c], 1) > ConditionalStyles.getChannel(flags[r][c - 1], 2)) {
                    TableStyleElement prevStyle = cellAt(ids[r][c - 1]);
                    prevStyle.getBorder().getSide(2).mergeInside(current.getBorder().getSide(1));
                    prevStyle.setPart(3);
                    ids[r][c - 1] = sheet.itemPool.internItem(prevStyle);
                }
                TableStyleElement prevStyle = cellAt(ids[r][c - 1]);
                if (prevStyle.hasFlag(3) && ConditionalStyles.getChannel(flags[r][c - 1], 2) > ConditionalStyles.getChannel(flags[r][c], 1)) {
                    TableStyleElement currentStyle = cellAt(ids[r][c]);
                    currentStyle.getBorder().getSide(1).mergeInside(prevStyle.getBorder().getSide(2));
                    currentStyle.setPart(2);
                    ids[r][c] = sheet.itemPool.internItem(currentStyle);
                }
            }
        }
    }
    
    /**
     * This returns false at the first hidden field from startRow to leftCount - 2, and true
     * otherwise, including when the range is empty.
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
     * Levels 1, 2 and 3 map to styles 0, 1 and 2 with priorities 19, 20 and 21. Past 3, even
     * levels reuse styles[1] at 20 and odd levels reuse styles[2] at 21. For example, 6 gives
     * styles[1] at 20. Zero or below gives a null style, which callers skip.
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
     * The count is clamped to leftCount - 1. A field is skipped when it is hidden and expanded but
     * not a subtotal, or when it is a subtotal while both hasFilter and showColumns are set.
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
    
    private void applyRowSubtitles(TableStyleElement style) {
        if (leftCount <= 0) return;
        int colEnd = sheet.lastDataColumn - 1 - sheet.lastColumn;
        int offset = sheet.firstRow - sheet.rowCount;
        for (int r = offset; r < columnCount; ++r) {
            String key = (String)rowLabels.get(Integer.valueOf(r - offset));
            if (key == null || !key.startsWith("rowsubtitle")) continue;
            // "rowsubtitle" is also 11 characters. For example, "rowsubtitle1+3" parses to {1, 3}.
            int[] indices = parseIndexes(StringUtil.split(key.substring(11), '+'));
            // Only labels whose last level equals leftCount are styled, and only the single cell
            // at colEnd, with no border flags set.
            if (indices[indices.length - 1] != leftCount) continue;
            BorderFlags flags = new BorderFlags();
            int c = colEnd;
            TableStyleElement current = cellAt(sheet.rowLabels[r][c]);
            cellIds[r][c] = ConditionalStyles.mergeOverrides(current, style, flags, DEFAULT_AGGREGATE_CODE, cellIds[r][c]);
            sheet.rowLabels[r][c] = sheet.itemPool.internItem(current);
        }
    }

    private void applyNestedRowSubtotals(TableStyleElement style1, TableStyleElement style2, TableStyleElement style3) {
        if (leftCount <= 1) return;
        int offset = sheet.firstRow - sheet.rowCount;
        for (int r = offset; r < rowCount; ++r) {
            String label = (String)rowLabels.get(Integer.valueOf(r - offset));
            if (label == null || !label.startsWith("rowsubtotal")) continue;
            int itemIdx = ObjectUtil.parseInt(label.substring(11));
            Object[] pair = pickSubtotal(itemIdx, new TableStyleElement[]{style1, style2, style3});
            TableStyleElement style = (TableStyleElement)pair[0];
            int priority = ((Integer)pair[1]).intValue();
            if (style == null) continue;
            // This uses the same level-to-span rule as applyRowSubtotals, but the span ends at
            // colEnd inclusive instead of the last column.
            int spanStart = countVisibleColumns(--itemIdx);
            int colEnd = sheet.lastDataColumn - 1 - sheet.lastColumn;
            for (int c = spanStart; c <= colEnd; ++c) {
                BorderFlags flags = new BorderFlags();
                setSpanFlags(flags, c, spanStart, colEnd);
                flags.left = true;
                flags.right = true;
                TableStyleElement current = cellAt(sheet.rowLabels[r][c]);
                cellIds[r][c] = ConditionalStyles.mergeOverrides(current, style, flags, priority, cellIds[r][c]);
                sheet.rowLabels[r][c] = sheet.itemPool.internItem(current);
            }
        }
    }
    
    /**
     * This follows the same cycle as pickSubtotal, with priorities 22, 23 and 24.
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
     * This counts exactly the fields that countVisibleColumns skips, among those before position.
     * Position is clamped to leftCount - 1 the same way.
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
    
    private void applyRowSubtitleColumns(TableStyleElement style) {
        if (leftCount <= 1) return;
        int offset = sheet.firstRow - sheet.rowCount;
        for (int r = offset; r < rowCount; ++r) {
            String key = (String)rowLabels.get(Integer.valueOf(r - offset));
            if (key == null || !key.startsWith("rowsubtitle")) continue;
            int[] indices = parseIndexes(StringUtil.split(key.substring(11), '+'));
            // Only labels whose first level is 1 are styled. Every column is styled, with only the
            // left flag set.
            if (indices[0] != 1) continue;
            for (int c = 0; c < columnCount; ++c) {
                BorderFlags flags = new BorderFlags();
                flags.left = true;
                TableStyleElement current = cellAt(sheet.rowLabels[r][c]);
                cellIds[r][c] = ConditionalStyles.mergeOverrides(current, style, flags, DEFAULT_AGGREGATE_CODE, cellIds[r][c]);
                sheet.rowLabels[r][c] = sheet.itemPool.internItem(current);
            }
        }
    }

    private void applyColumnSubtotals2(TableStyleElement style1, TableStyleElement style2, TableStyleElement style3) {
        if (!sheet.hasRowFields() || colLevel <= 0) return;
        int colStart = sheet.lastDataColumn - sheet.lastColumn;
        TableStyleElement style = null;
        int priority = 0;
        for (int c = colStart; c < columnCount; ++c) {
            String label = (String)columnLabels.get(Integer.valueOf(c - colStart));
            if (label == null || !label.startsWith("columnsubtotal")) continue;
            // The text after the 14-character "columnsubtotal" prefix is the depth. For example,
            // "columnsubtotal2" gives 2, which is also the first header row styled in that column.
            int itemIdx = ObjectUtil.parseInt(label.substring(14));
            Object[] pair = pickRowTotal(itemIdx, new TableStyleElement[]{style1, style2, style3});
            // pickRowTotal never returns null, so style and priority are always those of the
            // current label.
            if (pair != null) {
                style = (TableStyleElement)pair[0];
                priority = ((Integer)pair[1]).intValue();
            }
            if (style == null) continue;
            int rowEnd = sheet.firstRow - 1 - sheet.rowCount;
            int r = itemIdx;
            while (r <= rowEnd) {
                BorderFlags flags = new BorderFlags();
                setRowSpanFlags(flags, r, itemIdx, rowEnd);
                flags.first = true;
                flags.last = true;
                TableStyleElement current = cellAt(sheet.rowLabels[r][c]);
                cellIds[r][c] = ConditionalStyles.mergeOverrides(current, style, flags, priority, cellIds[r][c]);
                sheet.rowLabels[r][c] = sheet.itemPool.internItem(current);
                ++r;
            }
        }
        TableStyleElement style0 = null;
        int priority0 = 0;
        int lastRow = sheet.firstRow - 1 - sheet.rowCount;
        int lastCol = columnCount - 1;
        // This leaves out the grand total columns that buildColumnLabels appends on the right. In
        // layout mode 2 it drops extent of them when colLevel > 1 and none otherwise. In any other
        // mode it drops one.
        if (sheet.hasColumnFields()) {
            if (layoutMode == 2) {
                if (colLevel > 1) {
                    lastCol -= extent;
                }
            } else {
                --lastCol;
            }
        }
        // Each header row r from 1 to lastRow is styled across the data columns, with spans broken
        // at every subtotal column of depth r or less.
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
                        int depth = ObjectUtil.parseInt(lbl.substring(14));
                        if (depth <= r) {
                            // a subtotal column closes the span and is not styled itself
                            nextStart = c + 1;
                            continue;
                        }
                    }
                    // Looking one column ahead lets the cell before a closing subtotal column take
                    // the last flag. The subtotal column is then skipped and the next span starts
                    // two columns on. For example, with r = 1 and relative column 3 labelled
                    // "columnsubtotal1", the span ends at 2, column 3 is not styled here, and a
                    // new span starts at 4.
                    if (c < lastCol) {
                        lbl = (String)columnLabels.get(Integer.valueOf(c + 1 - colStart));
                        if (lbl != null && lbl.startsWith("columnsubtotal")) {
                            int depth = ObjectUtil.parseInt(lbl.substring(14));
                            if (depth <= r) {
                                skipNext = true;
                                nextStart = c + 2;
                                subEnd = c;
                            }
                        }
                    }
                    BorderFlags flags0 = new BorderFlags();
                    setSpanFlags(flags0, c, subStart, subEnd);
                    flags0.left = true;
                    flags0.right = true;
                    TableStyleElement currentStyle = cellAt(sheet.rowLabels[r][c]);
                    cellIds[r][c] = ConditionalStyles.mergeOverrides(currentStyle, style0, flags0, priority0, cellIds[r][c]);
                    sheet.rowLabels[r][c] = sheet.itemPool.internItem(currentStyle);
                }
            }
            ++r;
        }
    }
    
    /**
     * This one is 0-based and never yields a null style. Depths 0, 1 and 2 map to styles 0, 1 and
     * 2 with priorities 25, 26 and 27. Past 2, odd depths take styles[1] at 26 and the rest take
     * styles[2] at 27.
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
     * Returns a new element filled from the pool entry, so edits reach the pool only through
     * internItem. An index outside the pool gives null, and every caller here dereferences the
     * result unchecked, so each id it passes must be in range.
     */
    private TableStyleElement cellAt(int poolIndex) {
        TableStyleElement result = null;
        if (poolIndex >= 0 && poolIndex < sheet.itemPool.getCount()) {
            result = new TableStyleElement(formatter);
            result.copyFrom(sheet.itemPool.getItem(poolIndex));
        }
        return result;
    }
}
