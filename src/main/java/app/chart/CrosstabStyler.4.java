package app.chart;

import app.chart.common.util.CollectionUtils;
import java.util.ArrayList;

/**
 * Resolves the sheet cells that a pivot area covers, from the area's field references.
 * Cells are collected as {row, column} pairs.
 */
class CrosstabStyler {

    private PivotTable sheet;
    private CrosstabDataReader dataReader;
    boolean active;
    private int startRow = 0;
    private int startColumn = 0;
    private int[][] cellMap = null;
    private int mode = 0;
    // axis holding the data fields: 1 = rows, 2 = columns
    private int dataAxis = 0;
    /**
     * Position used for the data pseudo-field (-2) in place of a cache field position.
     */
    private int dataFieldPosition = 0;
    private int rowFieldCount = 0;
    private int columnFieldCount = 0;
    private int dataFieldCount = 0;
    private int rowAxisOffset = 0;

    private void collectAxisCells(ArrayList references, ArrayList cells, PivotArea area) {
        ArrayList rowRefs = new ArrayList<>();
        ArrayList columnRefs = new ArrayList<>();
        ArrayList dataRefs = new ArrayList<>();
        splitByAxis(references, rowRefs, columnRefs, dataRefs);
        if (rowRefs.size() == 0 && columnRefs.size() == 0 && dataRefs.size() == 0) {
            // Only an area with no references, type 8 and scope 0 yields cells here. Any other
            // area whose references all fall outside the row, column and data axes yields none.
            if (references.size() == 0 && area.getType() == 8 && area.scope == 0) {
                // The single cell depends on which axes hold fields. With only column fields and
                // one data field it is dataFirstRow, firstColumn. With only row fields and one
                // data field it is firstRow, dataFirstColumn. With no fields it is the top-left
                // corner.
                if (rowFieldCount == 0 && columnFieldCount > 0 && dataFieldCount == 1) {
                    int[] cell = new int[2];
                    PivotTable table = this.sheet;
                    cell[0] = table.dataFirstRow;
                    cell[1] = table.firstColumn;
                    CollectionUtils.ListUtil.add(cells, cell);
                } else if (columnFieldCount == 0 && rowFieldCount > 0 && dataFieldCount == 1) {
                    int[] cell = new int[2];
                    PivotTable table = this.sheet;
                    cell[0] = table.firstRow;
                    cell[1] = table.dataFirstColumn;
                    CollectionUtils.ListUtil.add(cells, cell);
                } else if (columnFieldCount == 0 && rowFieldCount == 0) {
                    int[] cell = new int[2];
                    PivotTable table = this.sheet;
                    cell[0] = table.firstRow;
                    cell[1] = table.firstColumn;
                    CollectionUtils.ListUtil.add(cells, cell);
                } else if (dataFieldCount != 0) {
                    // In every other layout with data fields, each data column on firstRow is
                    // taken, from dataFirstColumn through lastColumn inclusive.
                    int column = this.sheet.dataFirstColumn;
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
                PivotAreaReference reference = (PivotAreaReference) dataRefs.get(i);
                int field = reference.getFieldIndex() & 0xffff;
                if (field != -2 && reference.isSelected()) {
                    int position = this.sheet.getCacheFields().getField(field).getPosition();
                    int[] cell = new int[2];
                    PivotTable table = this.sheet;
                    // Data field headers lie one column right of firstColumn, one row per field
                    // position. With firstRow 5, rowAxisOffset 0 and position 2 the cell is row 6.
                    cell[0] = table.firstRow - 1 - this.rowAxisOffset + position;
                    cell[1] = table.firstColumn + 1;
                    CollectionUtils.ListUtil.add(cells, cell);
                }
            }
        }
        // Row and column references together resolve to no header cells here. Only the data-field
        // cells already added are kept.
        if (rowRefs.size() > 0 && columnRefs.size() > 0) {
            return;
        }
        if (rowRefs.size() > 0) {
            ArrayList rowOffsets = resolveOffsets(rowRefs, 1, area.exact);
            if (rowOffsets.size() == 0) {
                return;
            }
            // The cast back to short turns an index of 0xfffe into -2, the data pseudo-field. That
            // field has no cache entry, so it takes dataFieldPosition instead. Only the last row
            // reference decides the header column.
            short field = (short) (((PivotAreaReference) rowRefs.get(rowRefs.size() - 1)).getFieldIndex() & 0xffff);
            int position;
            if (field == -2) {
                position = this.dataFieldPosition;
            } else {
                position = this.sheet.getCacheFields().getField(field).getPosition();
            }
            int columnOffset = headerOffset(position);
            ArrayList columnOffsets = new ArrayList<>();
            Integer offset;
            if ((((PivotAreaReference) rowRefs.get(rowRefs.size() - 1)).getItemType() & 0xffff) != 1
                    && !this.sheet.getAxisFields().get(position).isCompact()) {
                if (!area.hasRange()) {
                    while (true) {
                        PivotTable table = this.sheet;
                        // Without a range, a non-compact row field covers every header column from
                        // its own offset up to, but not including, the first data column. For
                        // example, firstColumn 2, dataFirstColumn 5 and columnOffset 1 give
                        // offsets 1 and 2, which are columns 3 and 4.
                        if (columnOffset >= table.dataFirstColumn - table.firstColumn) {
                            break;
                        }
                        CollectionUtils.ListUtil.add(columnOffsets, Integer.valueOf(columnOffset));
                        columnOffset++;
                    }
                } else {
                    byte colStart = area.colStart;
                    // A colStart of 255 means no column range, so only the last header column is
                    // taken. For example, dataFirstColumn 5 and firstColumn 2 give offset 2.
                    if ((colStart & 0xff) != 255) {
                        // The range bounds are read as unsigned bytes relative to the field's own
                        // header column, and colEnd is inclusive.
                        for (int i = (colStart & 0xff) + columnOffset; i <= (area.colEnd & 0xff) + columnOffset; i++) {
                            CollectionUtils.ListUtil.add(columnOffsets, Integer.valueOf(i));
                        }
                    } else {
                        PivotTable table = this.sheet;
                        offset = table.dataFirstColumn - 1 - table.firstColumn;
                        CollectionUtils.ListUtil.add(columnOffsets, offset);
                    }
                }
            } else if (position != rowFieldCount - 1 && this.sheet.getAxisFields().get(position).hasSubtotals() && area.hasRange()) {
                ArrayList expanded;
                if ((area.rowStart & 0xff) == 255) {
                    byte colStart = area.colStart;
                    // When rowStart is 255 but a column range is set, the resolved row offsets are
                    // kept unchanged.
                    if ((colStart & 0xff) != 255) {
                        for (int i = (colStart & 0xff) + columnOffset; i <= (area.colEnd & 0xff) + columnOffset; i++) {
                            CollectionUtils.ListUtil.add(columnOffsets, Integer.valueOf(i));
                        }
                    } else {
                        // With neither bound set, each row offset is replaced by its adjustOffset
                        // value, and the column stays the field's header column.
                        expanded = new ArrayList<>();
                        for (int i = 0; i < rowOffsets.size(); i++) {
                            CollectionUtils.ListUtil.add(expanded,
                                    Integer.valueOf(adjustOffset(((Integer) rowOffsets.get(i)).intValue(), position, 1)));
                        }
                        CollectionUtils.ListUtil.add(columnOffsets, Integer.valueOf(columnOffset));
                        rowOffsets = expanded;
                    }
                } else {
                    expanded = new ArrayList<>();
                    for (int i = 0; i < rowOffsets.size(); i++) {
                        // Each resolved row grows by the inclusive row range. Offsets [4] with
                        // rowStart 0 and rowEnd 1 become [4, 5].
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
            // Row offsets count from dataFirstRow and column offsets from firstColumn. Every row
            // is paired with every column.
            for (int i = 0; i < rowOffsets.size(); i++) {
                for (int j = 0; j < columnOffsets.size(); j++) {
                    CollectionUtils.ListUtil.add(cells,
                            new int[]{this.sheet.dataFirstRow + ((Integer) rowOffsets.get(i)).intValue(),
                            this.sheet.firstColumn + ((Integer) columnOffsets.get(j)).intValue()});
                }
            }
        }
        if (columnRefs.size() > 0) {
            ArrayList columnOffsets = resolveOffsets(columnRefs, 2, area.exact);
            if (columnOffsets.size() == 0) {
                return;
            }
            short field = (short) (((PivotAreaReference) columnRefs.get(columnRefs.size() - 1)).getFieldIndex() & 0xffff);
            PivotTable table = this.sheet;
            int position;
            if (field == -2) {
                if (table.compactLayout && !table.compactDataFirst) {
                    position = this.dataFieldPosition - 1;
                } else {
                    position = this.dataFieldPosition;
                }
            } else {
                position = table.getCacheFields().getField(field).getPosition();
            }
            // Column field headers start one row below firstRow, so position 0 lies at firstRow +
            // 1.
            int rowOffset = position + 1;
            PivotTable pivot = this.sheet;
            // In compact layout without compactDataFirst, the data pseudo-field loses both the +1
            // and one position from the branch above. Its row offset is then dataFieldPosition -
            // 1, so dataFieldPosition 2 gives row firstRow + 1.
            if (pivot.compactLayout && !pivot.isCompactDataFirst() && field == -2) {
                rowOffset = position;
            }
            ArrayList rowOffsets = new ArrayList<>();
            Integer offset;
            if ((((PivotAreaReference) columnRefs.get(columnRefs.size() - 1)).getItemType() & 0xffff) != 1) {
                if (!area.hasRange()) {
                    while (true) {
                        PivotTable bounds = this.sheet;
                        // Without a range, the header rows run from the field's row through the
                        // last header row, offset dataFirstRow - 1 - firstRow inclusive. For
                        // example, firstRow 0, dataFirstRow 4 and rowOffset 1 give 1, 2 and 3.
                        if (rowOffset > bounds.dataFirstRow - 1 - bounds.firstRow) {
                            break;
                        }
                        CollectionUtils.ListUtil.add(rowOffsets, Integer.valueOf(rowOffset));
                        rowOffset++;
                    }
                } else {
                    byte rowStart = area.rowStart;
                    // A rowStart of 255 means no row range, so only the last header row is taken.
                    if ((rowStart & 0xff) != 255) {
                        for (int i = (rowStart & 0xff) + rowOffset; i <= (area.rowEnd & 0xff) + rowOffset; i++) {
                            CollectionUtils.ListUtil.add(rowOffsets, Integer.valueOf(i));
                        }
                    } else {
                        PivotTable bounds = this.sheet;
                        offset = bounds.dataFirstRow - 1 - bounds.firstRow;
                        CollectionUtils.ListUtil.add(rowOffsets, offset);
                    }
                }
            } else if (area.hasRange()) {
                if ((area.colStart & 0xff) == 255) {
                    ArrayList expanded = new ArrayList<>();
                    for (int i = 0; i < columnOffsets.size(); i++) {
                        CollectionUtils.ListUtil.add(expanded,
                                Integer.valueOf(adjustOffset(((Integer) columnOffsets.get(i)).intValue(), position, 2)));
                    }
                    CollectionUtils.ListUtil.add(rowOffsets, Integer.valueOf(rowOffset));
                    columnOffsets = expanded;
                } else {
                    ArrayList expanded = new ArrayList<>();
                    for (int i = 0; i < columnOffsets.size(); i++) {
                        for (int j = area.colStart & 0xff; j <= (area.colEnd & 0xff); j++) {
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
            // Here row offsets count from firstRow and column offsets from dataFirstColumn.
            for (int i = 0; i < rowOffsets.size(); i++) {
                for (int j = 0; j < columnOffsets.size(); j++) {
                    CollectionUtils.ListUtil.add(cells,
                            new int[]{this.sheet.firstRow + ((Integer) rowOffsets.get(i)).intValue(),
                            this.sheet.dataFirstColumn + ((Integer) columnOffsets.get(j)).intValue()});
                }
            }
        }
    }

    /**
     * Collects header cells of the grand total row when rowTotal is set, otherwise of the grand
     * total column. Nothing is added when the sheet hides that total.
     */
    private void collectGrandTotalCells(ArrayList references, ArrayList cells, PivotArea area, boolean rowTotal) {
        if (rowTotal && this.sheet.showsRowGrandTotals()) {
            ArrayList dataItems = new ArrayList<>();
            // 1 when the data fields lie on the row axis and each data item gets its own total row
            int byDataItem;
            if (dataAxis == 1) {
                ArrayList rowRefs = new ArrayList<>();
                splitByAxis(references, rowRefs, new ArrayList(), new ArrayList());
                for (int i = 0; i < rowRefs.size(); i++) {
                    PivotAreaReference reference = (PivotAreaReference) rowRefs.get(i);
                    for (int j = 0; j < reference.itemIndices.size(); j++) {
                        CollectionUtils.ListUtil.add(dataItems, (Integer) reference.itemIndices.get(j));
                    }
                }
                byDataItem = 1;
            } else {
                byDataItem = 0;
            }
            // Without a range the whole header width is covered, offsets 0 through dataFirstColumn
            // - 1 - firstColumn.
            if (!area.hasRange()) {
                int offset = 0;
                while (true) {
                    PivotTable table = this.sheet;
                    int lastHeaderColumn = table.dataFirstColumn - 1;
                    int firstColumn = table.firstColumn;
                    if (offset > lastHeaderColumn - firstColumn) {
                        return;
                    }
                    if (byDataItem != 0) {
                        for (int i = 0; i < dataItems.size(); i++) {
                            // Each data item has its own total row, counted up from lastRow. For
                            // example, lastRow 20, dataFieldCount 3 and item 1 give row 19.
                            CollectionUtils.ListUtil.add(cells,
                                    new int[]{this.sheet.lastRow - dataFieldCount + 1 + ((Integer) dataItems.get(i)).intValue(), this.sheet.firstColumn + offset});
                        }
                    } else {
                        CollectionUtils.ListUtil.add(cells, new int[]{table.lastRow, firstColumn + offset});
                    }
                    offset++;
                }
            }
            byte colStart = area.colStart;
            // A column range starts at firstColumn + colStart and stops once it passes firstColumn
            // + colEnd.
            if ((colStart & 0xff) != 255) {
                int column = this.sheet.firstColumn + (colStart & 0xff);
                while (true) {
                    PivotTable table = this.sheet;
                    int firstColumn = table.firstColumn;
                    if (column > (area.colEnd & 0xff) + firstColumn || column >= table.dataFirstColumn + firstColumn) {
                        return;
                    }
                    if (byDataItem != 0) {
                        for (int i = 0; i < dataItems.size(); i++) {
                            CollectionUtils.ListUtil.add(cells,
                                    new int[]{this.sheet.lastRow - dataFieldCount + 1 + ((Integer) dataItems.get(i)).intValue(), column});
                        }
                    } else {
                        CollectionUtils.ListUtil.add(cells, new int[]{table.lastRow, column});
                    }
                    column++;
                }
            }
            // With colStart 255, only the last header column, dataFirstColumn - 1, is taken.
            if (byDataItem != 0) {
                for (int i = 0; i < dataItems.size(); i++) {
                    CollectionUtils.ListUtil.add(cells,
                            new int[]{this.sheet.lastRow - dataFieldCount + 1 + ((Integer) dataItems.get(i)).intValue(), this.sheet.dataFirstColumn - 1});
                }
            } else {
                int[] cell = new int[2];
                PivotTable table = this.sheet;
                cell[0] = table.lastRow;
                cell[1] = table.dataFirstColumn - 1;
                CollectionUtils.ListUtil.add(cells, cell);
            }
        } else if (!rowTotal && this.sheet.showsColumnGrandTotals()) {
            ArrayList dataItems = new ArrayList<>();
            // 1 when the data fields lie on the column axis and each data item gets its own total column
            int byDataItem;
            if (dataAxis == 2) {
                ArrayList rowRefs = new ArrayList<>();
                ArrayList columnRefs = new ArrayList<>();
                splitByAxis(references, rowRefs, columnRefs, new ArrayList());
                for (int i = 0; i < columnRefs.size(); i++) {
                    PivotAreaReference reference = (PivotAreaReference) columnRefs.get(i);
                    for (int j = 0; j < reference.itemIndices.size(); j++) {
                        CollectionUtils.ListUtil.add(dataItems, (Integer) reference.itemIndices.get(j));
                    }
                }
                byDataItem = 1;
            } else {
                byDataItem = 0;
            }
            // The column total headers begin on firstRow, or on the row below when row fields
            // exist.
            int row = this.sheet.firstRow;
            int nextRow = row + 1;
            if (rowFieldCount != 0) {
                row = nextRow;
            }
            if (!area.hasRange()) {
                while (true) {
                    PivotTable table = this.sheet;
                    // Without a range, every row from that start through dataFirstRow - 1 is
                    // covered.
                    if (row > table.dataFirstRow - 1) {
                        return;
                    }
                    if (byDataItem != 0) {
                        for (int i = 0; i < dataItems.size(); i++) {
                            CollectionUtils.ListUtil.add(cells,
                                    new int[]{row, this.sheet.lastColumn - dataFieldCount + 1 + ((Integer) dataItems.get(i)).intValue()});
                        }
                    } else {
                        CollectionUtils.ListUtil.add(cells, new int[]{row, table.lastColumn});
                    }
                    row++;
                }
            }
            byte rowStart = area.rowStart;
            // A rowStart of 255 selects only the last header row. Otherwise the inclusive range is
            // counted from the start row, with no clamp to the header rows.
            if ((rowStart & 0xff) == 255) {
                if (byDataItem != 0) {
                    for (int i = 0; i < dataItems.size(); i++) {
                        int[] cell = new int[2];
                        PivotTable table = this.sheet;
                        cell[0] = table.dataFirstRow - 1;
                        // Each data item has its own total column. For example, lastColumn 10,
                        // dataFieldCount 2 and item 0 give column 9.
                        cell[1] = table.lastColumn - dataFieldCount + 1 + ((Integer) dataItems.get(i)).intValue();
                        CollectionUtils.ListUtil.add(cells, cell);
                    }
                } else {
                    int[] cell = new int[2];
                    PivotTable table = this.sheet;
                    cell[0] = table.dataFirstRow - 1;
                    cell[1] = table.lastColumn;
                    CollectionUtils.ListUtil.add(cells, cell);
                }
            } else {
                for (int r = (rowStart & 0xff) + row; r <= (area.rowEnd & 0xff) + row; r++) {
                    if (byDataItem != 0) {
                        for (int i = 0; i < dataItems.size(); i++) {
                            CollectionUtils.ListUtil.add(cells,
                                    new int[]{r, this.sheet.lastColumn - dataFieldCount + 1 + ((Integer) dataItems.get(i)).intValue()});
                        }
                    } else {
                        CollectionUtils.ListUtil.add(cells, new int[]{r, this.sheet.lastColumn});
                    }
                }
            }
        }
    }

    /**
     * Collects the data cells where grand totals meet the body. With both flags set it takes the
     * corner cell or cells. With one flag it takes the cells of that total line at the referenced
     * offsets. Nothing is added when the matching grand totals are hidden.
     */
    private void collectTotalIntersectionCells(ArrayList references, ArrayList cells, PivotArea area, boolean rowTotal, boolean columnTotal) {
        if (rowTotal && columnTotal) {
            if (this.sheet.showsRowGrandTotals() && this.sheet.showsColumnGrandTotals()) {
                ArrayList rowRefs = new ArrayList<>();
                ArrayList columnRefs = new ArrayList<>();
                splitByAxis(references, rowRefs, columnRefs, new ArrayList());
                ArrayList dataItems = new ArrayList<>();
                // With data fields on an axis, the corner splits into one cell per referenced data
                // item along that axis.
                int axis = this.dataAxis;
                if (axis == 1) {
                    for (int i = 0; i < rowRefs.size(); i++) {
                        PivotAreaReference reference = (PivotAreaReference) rowRefs.get(i);
                        for (int j = 0; j < reference.itemIndices.size(); j++) {
                            CollectionUtils.ListUtil.add(dataItems, (Integer) reference.itemIndices.get(j));
                        }
                    }
                    for (int i = 0; i < dataItems.size(); i++) {
                        CollectionUtils.ListUtil.add(cells,
                                new int[]{this.sheet.lastRow - dataFieldCount + 1 + ((Integer) dataItems.get(i)).intValue(), this.sheet.lastColumn});
                    }
                } else if (axis == 2) {
                    for (int i = 0; i < columnRefs.size(); i++) {
                        PivotAreaReference reference = (PivotAreaReference) columnRefs.get(i);
                        for (int j = 0; j < reference.itemIndices.size(); j++) {
                            CollectionUtils.ListUtil.add(dataItems, (Integer) reference.itemIndices.get(j));
                        }
                    }
                    for (int i = 0; i < dataItems.size(); i++) {
                        int[] cell = new int[2];
                        PivotTable table = this.sheet;
                        cell[0] = table.lastRow;
                        cell[1] = table.lastColumn - dataFieldCount + 1 + ((Integer) dataItems.get(i)).intValue();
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
            if (this.sheet.showsRowGrandTotals()) {
                ArrayList rowRefs = new ArrayList<>();
                ArrayList columnRefs = new ArrayList<>();
                ArrayList dataRefs = new ArrayList<>();
                // A row total area with no references covers the whole data body, not only the
                // total row.
                if (references.size() == 0) {
                    int row = this.sheet.dataFirstRow;
                    while (true) {
                        PivotTable table = this.sheet;
                        if (row > table.lastRow) {
                            return;
                        }
                        for (int column = table.dataFirstColumn; column <= this.sheet.lastColumn; column++) {
                            CollectionUtils.ListUtil.add(cells, new int[]{row, column});
                        }
                        row++;
                    }
                }
                splitByAxis(references, rowRefs, columnRefs, dataRefs);
                // Without column references nothing is added.
                if (columnRefs.size() == 0) {
                    return;
                }
                ArrayList columnOffsets = resolveOffsets(columnRefs, 2, area.exact);
                if (this.dataAxis == 1) {
                    // With data fields on rows, nothing is added unless row references name the
                    // data items.
                    if (rowRefs.size() > 0) {
                        ArrayList dataItems = new ArrayList<>();
                        for (int i = 0; i < rowRefs.size(); i++) {
                            PivotAreaReference reference = (PivotAreaReference) rowRefs.get(i);
                            for (int j = 0; j < reference.itemIndices.size(); j++) {
                                CollectionUtils.ListUtil.add(dataItems, (Integer) reference.itemIndices.get(j));
                            }
                        }
                        for (int i = 0; i < columnOffsets.size(); i++) {
                            for (int j = 0; j < dataItems.size(); j++) {
                                CollectionUtils.ListUtil.add(cells,
                                        new int[]{this.sheet.lastRow - dataFieldCount + 1 + ((Integer) dataItems.get(j)).intValue(),
                                        this.sheet.dataFirstColumn + ((Integer) columnOffsets.get(i)).intValue()});
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < columnOffsets.size(); i++) {
                        int[] cell = new int[2];
                        PivotTable table = this.sheet;
                        cell[0] = table.lastRow;
                        cell[1] = table.dataFirstColumn + ((Integer) columnOffsets.get(i)).intValue();
                        CollectionUtils.ListUtil.add(cells, cell);
                    }
                }
            }
        } else if (columnTotal && this.sheet.showsColumnGrandTotals()) {
            ArrayList rowRefs = new ArrayList<>();
            ArrayList columnRefs = new ArrayList<>();
            splitByAxis(references, rowRefs, columnRefs, new ArrayList());
            // A column total area with no references covers the whole data body, not only the
            // total column.
            if (references.size() == 0) {
                int row = this.sheet.dataFirstRow;
                while (true) {
                    PivotTable table = this.sheet;
                    if (row > table.lastRow) {
                        return;
                    }
                    for (int column = table.dataFirstColumn; column <= this.sheet.lastColumn; column++) {
                        CollectionUtils.ListUtil.add(cells, new int[]{row, column});
                    }
                    row++;
                }
            }
            // Without row references nothing is added.
            if (rowRefs.size() == 0) {
                return;
            }
            ArrayList rowOffsets = resolveOffsets(rowRefs, 1, area.exact);
            // With data fields on columns, nothing is added unless column references name the data
            // items.
            if (this.dataAxis == 2) {
                if (columnRefs.size() > 0) {
                    ArrayList dataItems = new ArrayList<>();
                    for (int i = 0; i < columnRefs.size(); i++) {
                        PivotAreaReference reference = (PivotAreaReference) columnRefs.get(i);
                        for (int j = 0; j < reference.itemIndices.size(); j++) {
                            CollectionUtils.ListUtil.add(dataItems, (Integer) reference.itemIndices.get(j));
                        }
                    }
                    for (int i = 0; i < rowOffsets.size(); i++) {
                        for (int j = 0; j < dataItems.size(); j++) {
                            CollectionUtils.ListUtil.add(cells,
                                    new int[]{this.sheet.dataFirstRow + ((Integer) rowOffsets.get(i)).intValue(),
                                    this.sheet.lastColumn - dataFieldCount + 1 + ((Integer) dataItems.get(j)).intValue()});
                        }
                    }
                }
            } else {
                for (int i = 0; i < rowOffsets.size(); i++) {
                    CollectionUtils.ListUtil.add(cells, new int[]{this.sheet.dataFirstRow + ((Integer) rowOffsets.get(i)).intValue(), this.sheet.lastColumn});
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
            PivotAreaReference reference = (PivotAreaReference) references.get(i);
            // The short cast makes an index of 0xfffe equal -2, so both -2 and 254 are treated as
            // the data pseudo-field.
            short field = (short) (reference.getFieldIndex() & 0xffff);
            int rowPosition;
            int columnPosition;
            if (field != -2 && field != 254) {
                int axis = sheet.getCacheFields().getField(field).axis;
                if (axis == 1) {
                    rowPosition = sheet.getCacheFields().getField(field).getPosition();
                    addByPosition(rowPosition, reference, rowRefs);
                    continue;
                }
                // Fields on axes other than 1, 2 and 4 are dropped.
                if (axis != 2) {
                    if (axis == 4) {
                        addByPosition(sheet.getCacheFields().getField(field).getPosition(), reference, dataRefs);
                    }
                    continue;
                }
                columnPosition = sheet.getCacheFields().getField(field).getPosition();
            } else {
                int axis = this.dataAxis;
                if (axis == 1) {
                    rowPosition = dataFieldPosition;
                    addByPosition(rowPosition, reference, rowRefs);
                    continue;
                }
                // The data pseudo-field is dropped when dataAxis is neither 1 nor 2, and it never
                // lands in dataRefs.
                if (axis != 2) {
                    continue;
                }
                columnPosition = dataFieldPosition;
            }
            addByPosition(columnPosition, reference, columnRefs);
        }
    }

    /**
     * Collects data body cells at the crossing of the referenced rows and columns. With no row or
     * column references, the whole body from dataFirstRow, dataFirstColumn through lastRow,
     * lastColumn is added.
     */
    private void collectDataCells(ArrayList references, ArrayList cells, boolean exact) {
        ArrayList rowRefs = new ArrayList<>();
        ArrayList columnRefs = new ArrayList<>();
        splitByAxis(references, rowRefs, columnRefs, new ArrayList());
        int size = rowRefs.size();
        ArrayList columnOffsets = null;
        ArrayList rowOffsets;
        if (size > 0) {
            rowOffsets = resolveOffsets(rowRefs, 1, exact);
        } else {
            rowOffsets = null;
        }
        if (columnRefs.size() > 0) {
            columnOffsets = resolveOffsets(columnRefs, 2, exact);
        }
        if (rowOffsets == null && columnOffsets == null) {
            int row = this.sheet.dataFirstRow;
            while (true) {
                PivotTable table = this.sheet;
                if (row > table.lastRow) {
                    return;
                }
                for (int column = table.dataFirstColumn; column <= this.sheet.lastColumn; column++) {
                    CollectionUtils.ListUtil.add(cells, new int[]{row, column});
                }
                row++;
            }
        }
        // When the referenced axes resolve to no offsets at all, nothing is added.
        if (rowOffsets != null && rowOffsets.size() != 0 || columnOffsets != null && columnOffsets.size() != 0) {
            if (rowOffsets == null) {
                // An unreferenced axis spans everything. It uses offset 0 when it holds no fields,
                // otherwise allOffsets for that axis.
                if (rowFieldCount == 0) {
                    rowOffsets = new ArrayList<>();
                    CollectionUtils.ListUtil.add(rowOffsets, Integer.valueOf(0));
                } else {
                    rowOffsets = allOffsets(1, (byte) 2);
                }
            }
            if (columnOffsets == null) {
                if (columnFieldCount == 0) {
                    columnOffsets = new ArrayList<>();
                    CollectionUtils.ListUtil.add(columnOffsets, Integer.valueOf(0));
                } else {
                    columnOffsets = allOffsets(2, (byte) 2);
                }
            }
            // Row offsets count from dataFirstRow and column offsets from dataFirstColumn.
            for (int i = 0; i < rowOffsets.size(); i++) {
                for (int j = 0; j < columnOffsets.size(); j++) {
                    CollectionUtils.ListUtil.add(cells,
                            new int[]{this.sheet.dataFirstRow + ((Integer) rowOffsets.get(i)).intValue(),
                            this.sheet.dataFirstColumn + ((Integer) columnOffsets.get(j)).intValue()});
                }
            }
        }
    }
}
