/*
 * Keeps the tables of one sheet in insertion order and answers position queries, edits and copies
 * over them. Adding a table also registers its upper-cased name in the workbook's namedTables.
 * handler starts as the default handler, becomes a recalculating one after refresh, and is swapped
 * out and back by suspend and resume. Removal loops either walk backward or hold the index after
 * removeAt, since a removal shifts later items down.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import java.util.Iterator;

public class TableList extends ListBase {
    private Sheet owner;
    TableHandler handler;

    TableList(Sheet sheet) {
        this.owner = sheet;
        this.handler = new DefaultTableHandler(this);
    }

    /**
     * Searches from the last table down, so where tables overlap the most recently added one wins;
     * returns -1 when no table contains the cell.
     */
    int indexAt(int row, int col) {
        int c = getCount() - 1;
        while (c > -1) {
            Table2 t = (Table2) this.items.get(c);
            if (row < t.getFirstRow() || row > t.getLastRow()
                    || col < t.getFirstColumn() || col > t.getLastColumn()) {
                c--;
            } else {
                return c;
            }
        }
        return -1;
    }

    int addTable(Table2 table) {
        if (table.getEffectiveName() != null) {
            getOwner().getWorkbook().namedTables.put(table.getEffectiveName()
                    .toUpperCase(), table);
        }
        ListUtil.add(this.items, table);
        return getCount() - 1;
    }

    /** A cell style was set over the range: the tables overlapping it are marked dirty. */
    void updateRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        for (int i = 0; i < getCount(); i++) {
            Table2 t = get(i);
            if (t.getFirstRow() <= lastRow && t.getLastRow() >= firstRow
                    && t.getFirstColumn() <= lastColumn && t.getLastColumn() >= firstColumn) {
                t.setDirty(true);
            }
        }
    }

    Table2 findById(int id) {
        for (int i = 0; i < getCount(); i++) {
            if (get(i).getIndex() == id) {
                return get(i);
            }
        }
        return null;
    }

    /**
     * Does nothing on an empty list, so the handler stays unchanged; otherwise it installs the
     * recalculating handler and gives every table a style resolver.
     */
    void refresh() {
        if (getCount() < 1) {
            return;
        }
        this.handler = new RecalcTableHandler(this);
        int tableC = getCount() - 1;
        while (tableC > -1) {
            ((Table2) this.items.get(tableC)).ensureStyleResolver();
            tableC--;
        }
    }

    void removeInside(int firstRow, int firstCol, int lastRow, int lastCol) {
        int tree = 0;
        while (tree < getCount()) {
            Table2 t = get(tree);
            // Only tables lying entirely inside the rectangle are removed; the index advances only
            // when nothing was removed, because removeAt shifts the next table into this slot.
            if (t.getFirstRow() < firstRow || t.getLastRow() > lastRow
                    || t.getFirstColumn() < firstCol || t.getLastColumn() > lastCol) {
                tree++;
            } else {
                removeAt(tree);
            }
        }
    }

    void applyAll(CellVisitor replacer) {
        Iterator it = iterator();
        while (it.hasNext()) {
            ((Table2) it.next()).replaceInAllCells(replacer);
            // The check runs after each table, so the table in which the visitor stopped is
            // completed before returning.
            if (replacer.isStopped()) {
                return;
            }
        }
    }

    /**
     * First drops this list's tables that the destination covers, walking backward so no removal
     * skips one. It then copies each source table lying in srcRange, shifted by the offset between
     * the two ranges. Both tests let a table's last row exceed the range by one.
     */
    void copyTables(TableList source, RangeBounds2 srcRange,
                    RangeBounds2 destRange, ResourceIdMapper idSet) {
        int oldCount = getCount();
        for (int i = oldCount - 1; i >= 0; i--) {
            Table2 table = get(i);
            int firstRow = table.getFirstRow();
            int firstCol = table.getFirstColumn();
            int lastRow = table.getLastRow();
            int lastCol = table.getLastColumn();
            if (destRange.firstRow <= firstRow
                    && destRange.firstColumn <= firstCol
                    && destRange.lastRow >= lastRow - 1
                    && destRange.lastColumn >= lastCol) {
                removeAt(i);
            }
        }
        int descCount = source.getCount();
        for (int j = 0; j < descCount; j++) {
            Table2 table2 = source.get(j);
            int firstRow2 = table2.getFirstRow();
            int firstCol2 = table2.getFirstColumn();
            int lastRow2 = table2.getLastRow();
            int lastCol2 = table2.getLastColumn();
            if (srcRange.firstRow <= firstRow2
                    && srcRange.firstColumn <= firstCol2
                    && srcRange.lastRow >= lastRow2 - 1
                    && srcRange.lastColumn >= lastCol2) {
                // Each copy takes the next workbook table number for its name. With a source
                // origin row of 10 and a destination row of 20, a table on rows 12..15 lands on
                // rows 22..25 and keeps its size.
                this.owner.getWorkbook().tableCounter++;
                Table2 newTable = new Table2(this, "Table"
                        + this.owner.getWorkbook().tableCounter,
                        this.owner.getWorkbook().tableCounter);
                newTable.copyFrom(table2, idSet);
                newTable.setFirstRow((destRange.firstRow + table2
                        .getFirstRow()) - srcRange.firstRow);
                newTable.setFirstColumn((destRange.firstColumn + table2
                        .getFirstColumn()) - srcRange.firstColumn);
                newTable.setLastRow(newTable.getFirstRow()
                        + (lastRow2 - firstRow2));
                newTable.setLastColumn(newTable.getFirstColumn()
                        + (lastCol2 - firstCol2));
                addTable(newTable);
                // Maps the source table's index to the copy's index in idSet.
                idSet.addGroupId(table2.getIndex(), newTable.getIndex());
            }
        }
    }

    void applyFormat(ReaderIndexMaps stream) {
        int i = 0;
        while (i < getCount()) {
            get(i).writeCellValues(stream);
            i++;
        }
    }

    /**
     * Non-null only between suspend and resume; while it is set, further suspend calls do nothing,
     * so nested calls keep the first handler.
     */
    private TableHandler suspendedHandler;

    /** While a document is rendered: keeps the handler aside, the tables take the default one. */
    void suspend() {
        if (suspendedHandler == null) {
            suspendedHandler = handler;
            handler = new DefaultTableHandler(this);
        }
    }

    /** Puts back the handler that suspend kept aside. */
    void resume() {
        if (suspendedHandler != null) {
            handler = suspendedHandler;
            suspendedHandler = null;
        }
    }

    void resetHandler() {
        this.handler = new DefaultTableHandler(this);
    }

    void removeShifted(int row, int col) {
        int n = 0;
        while (n < getCount()) {
            // n-- cancels the coming n++, so the table that removeAt moves into this slot is
            // checked as well.
            if (get(n).shiftColumns(row, col)) {
                removeAt(n);
                n--;
            }
            n++;
        }
    }

    /**
     * getSheet and getOwner both return the owning sheet.
     */
    Sheet getSheet() {
        return owner;
    }

    Sheet getOwner() {
        return this.owner;
    }

    void removeCovering(int firstRow, int lastRow) {
        int n = 0;
        while (n < getCount()) {
            // Drops tables for which insertRows reports true, holding the index the same way
            // removeShifted does.
            if (get(n).insertRows(firstRow, lastRow)) {
                removeAt(n);
                n--;
            }
            n++;
        }
    }

    public void recalculateAll() {
        for (int n = 0; n < getCount(); n++) {
            get(n).syncColumnValues();
        }
    }

    boolean hasCellAt(int row, int col) {
        for (int n = 0; n < getCount(); n++) {
            Table2 t = get(n);
            // True when some table with renderer data has its renderer range's first row at row
            // and col within that range's columns.
            if (t.hasRendererData() && row == t.ensureRenderer().getRange().firstRow
                    && col >= t.ensureRenderer().getRange().firstColumn
                    && col <= t.ensureRenderer().getRange().lastColumn) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Table2 get(int index) {
        return (Table2) this.items.get(index);
    }
}
