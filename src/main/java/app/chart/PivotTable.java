/*
 * Keeps one pivot table's definition on a sheet (its field sets, layout lines, items, sheet
 * position markers, format entries and option bits) and writes it back as records. refreshAll
 * drives a refresh. It reloads the data source and rebuilds the field list by name when the
 * source's shape changed. It then rebuilds each field's items by matching labels, copies those
 * item lists to the axis fields, and prunes format entries and row descriptors whose indexes no
 * longer fit. Last, it refreshes the other tables that share the same source. The position markers
 * (firstRow, headerRow, bodyRow, lastRow, firstColumn, bodyColumn, lastColumn) are moved by
 * shiftRows and shiftColumns and read by the range getters, which run prepareRender first while
 * valid is false. The cached PivotLayout is set to null by refresh, refreshAll, applyReportFormat,
 * removeFromLists and several setters, and is recreated lazily by refreshCaption, renderLayout and
 * getDisplayRange.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.collections.ListUtil;
import app.chart.common.core.util.MapIterator;
import app.chart.common.core.util.MapUtils;
import c.b.a.ac.util.StringUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class PivotTable {
    boolean dirty;
    int rowOffset;
    boolean sortItems;
    boolean sortDescending;
    boolean showTotalsOnly;
    String rowTitle;
    String dataTitle;
    String viewName;
    int anchorRow;
    int anchorColumn;
    int anchorOffset;
    String formatName;
    String formatValue;
    ArrayList sourceItems;
    ArrayList rowFieldRecords;
    ChartHolder dataSource;
    ArrayList columnFieldRecords;
    /**
     * Raw definition records. When non-null, writeRecords writes just these byte arrays and
     * returns, and getDisplayRange reads the table's area from the first one.
     */
    ArrayList cacheRecords;
    /**
     * The data pseudo field when it sits on the row or column axis. syncRowLists gives it one item
     * per data field, and removeFromLists takes it off its axis list once fewer than two data
     * fields remain.
     */
    Attributes formulaField;
    /**
     * Layout lines as int arrays. Slot 0 is a key that rowLayoutsAt and findRowLayout match, and
     * the slots from 4 on hold one item index per row field. Line i describes sheet row bodyRow +
     * i, the mapping findRowLayout and rowLayoutsAt both rely on.
     */
    ArrayList rowLayouts;
    int groupCount;
    /** Records of the definition kept as read (320/321 and 322/323), written back as they are. */
    ArrayList rowFields;
    ArrayList columnFields;
    /**
     * Item records, written straight after rowLayouts by writeRecords; getItemCount reports how
     * many there are.
     */
    ArrayList items;
    int firstRow;
    int lastRow;
    int[][] rowLabels;
    int firstColumn;
    int[][] columnLabels;
    int lastColumn;
    /**
     * headerRow, bodyRow and bodyColumn mark where the header and body start. shiftRows moves
     * headerRow and bodyRow together with firstRow, and shiftColumns moves bodyColumn together
     * with firstColumn.
     */
    int headerRow;
    int bodyRow;
    int bodyColumn;
    /**
     * Created on first use by getRowDescriptors. During refreshAll its records get their
     * data-field indexes remapped and empty records pruned.
     */
    RowDescriptorList rowDescriptors;
    Attributes pendingField;
    boolean rendered;
    /**
     * The table style setting: null, a style name String, an Integer style code or a TableStyle.
     * getCaptionString, getCaptionType and getCaptionValue each branch on which kind it holds.
     */
    private Object captionValue;
    boolean stale;
    private String altText;
    private String descriptionText;
    boolean visible;
    int level;
    int activeRow = -1;
    int activeColumn = -1;
    boolean showRows = true;
    boolean showColumns = true;
    boolean mergeItems = false;
    boolean expanded = false;
    int columnWrap = 1;
    boolean showDrillIndicators = true;
    boolean showRowHeaders = true;
    boolean showColumnHeaders = true;
    boolean showDataRows = true;
    boolean showDataColumns = false;
    boolean mergeLabels = false;
    boolean useDrillDown = false;
    String rowGuid = "{962EF5D1-5CA2-4c93-8EF4-DBF5C05439D2}";
    String columnGuid = "{747A6164-185A-40DC-8AA5-F01512510D54}";
    boolean readOnly = false;
    boolean hasFilter = false;
    TableStyle styleRef = null;
    boolean styleDirty = true;
    boolean hasHeaders = false;
    private boolean autoCalc = true;
    private boolean autoFit = true;
    private boolean refreshed = false;

    /** The table was refreshed from its source. */
    boolean isRefreshedFlag() {
        return refreshed;
    }
    /**
     * Cached layout builder. It is set to null when settings change and recreated on demand by
     * refreshCaption, renderLayout and getDisplayRange.
     */
    private PivotLayout pivotLayout = null;
    /**
     * Holds bits 0x1 print titles, 0x2 placeholder, 0x4 hidden, 0x8 totals only and 0x10 auto-fit
     * columns. The starting value 19 is 0x10 + 0x2 + 0x1, so a new table has auto-fit columns,
     * placeholder and print titles on.
     */
    private byte optionFlags = 19;
    SheetList sheetList;
    /**
     * While false, getRowRange and getColumnHeaderRange run prepareRender before reading the
     * markers. applyReportFormat clears it; the constructor and prepareRender set it.
     */
    boolean valid;
    CaptionInfo captionText;
    FieldSets fieldSets;
    StyleRecord styleRecord;
    DefinedName cacheRecordsPool;
    /**
     * Stored frames replayed at the end of writeRecords, keyed by their first two bytes; its own
     * flag backs isVisibleRows and setVisibleRows.
     */
    ImageList pictures;
    boolean defaultGrid;
    boolean totalsVisible;
    /**
     * Format entries (PivotFormat), each with a tracker whose cells carry field and item indexes.
     * refreshAll remaps and prunes them, and writeRecords writes them and stores their count in
     * the style record.
     */
    PartOwner cacheFields;
    PivotFieldList pivotFieldList;
    /** The rows and columns the page fields take (set by the layout from the page wrap). */
    int pageRowCount;
    int pageColumnCount;
    /** The grand total caption when it differs from the default one. */
    String grandTotalName;
    /** Row, column and value style caches of the last layout; a rebuild clears them. */
    Object cachedRows;
    Object cachedColumns;
    Object cachedValues;
    /** The styles the table's cells use; rowLabels and columnLabels hold indexes into it. */
    ItemPool interner;
    /** In compact form, the data fields' header keeps the column of the field before it. */
    boolean compactData;
    /** The book of the table's sheet (null when the table has no sheet). */
    Workbook4 workbook;
    /*
     * Settings of the definition's view record (280) and its extensions as the definition reader
     * (SheetRecordParser2) reads them, under its names; nothing else in the slice reads them yet.
     */
    int outlineLevel;
    int collapsed;
    short fieldType;
    String secondaryName;
    String labelText;
    String titleText;
    boolean showDataRowsFlag;
    boolean noAutoFit;
    boolean editableFlag;
    boolean showRowLabels;
    boolean collapsedFlag;
    boolean compactFlag;
    boolean cellFlag;
    boolean compactMode;
    boolean rowFlag;
    boolean editable;
    boolean fixedColumns;
    boolean validFlag;

    void setShowDataRowsFlag(boolean flag) {
        showDataRowsFlag = flag;
    }

    void setNoAutoFit(boolean flag) {
        noAutoFit = flag;
    }

    void setEditableFlag(boolean flag) {
        editableFlag = flag;
    }

    void setShowRowLabels(boolean flag) {
        showRowLabels = flag;
    }

    void setCollapsedFlag(boolean flag) {
        collapsedFlag = flag;
    }

    void setCompactFlag(boolean flag) {
        compactFlag = flag;
    }

    void setCellFlag(boolean flag) {
        cellFlag = flag;
    }

    void setCompactMode(boolean flag) {
        compactMode = flag;
    }

    void setRowFlag(boolean flag) {
        rowFlag = flag;
    }

    void setEditable(boolean flag) {
        editable = flag;
    }

    void setFixedColumns(boolean flag) {
        fixedColumns = flag;
    }

    void setValidFlag(boolean flag) {
        validFlag = flag;
    }

    void setLabelText(String text) {
        labelText = text;
    }

    void setTitleText(String text) {
        titleText = text;
    }

    /**
     * Creates the helper objects with back references to this table and starts with valid,
     * defaultGrid and totalsVisible on. workbook is null when there is no sheet list or the list
     * has no editor.
     */
    PivotTable(SheetList sheetList) {
        this.sheetList = sheetList;
        workbook = sheetList == null || sheetList.editor == null ? null : sheetList.editor.getBook();
        valid = true;
        captionText = new CaptionInfo(this);
        fieldSets = new FieldSets(this);
        styleRecord = new StyleRecord(this);
        cacheRecordsPool = new DefinedName();
        pictures = new ImageList();
        defaultGrid = true;
        totalsVisible = true;
        cacheFields = new PartOwner(this);
        pivotFieldList = new PivotFieldList(this);
    }

    /**
     * Maps a position in the field's cachedList (the item order saved before the refresh) to the
     * position of the current source item with the same label. It returns -1 when the position
     * lies past the saved list or no label matches. The field is picked by the low 16 bits of the
     * cell's index. For example, saved labels A, B, C and current items B, C map position 1 to 0.
     * cachedList must be set, which refreshRowItems does when format entries exist.
     */
    private int findItemIndex(GroupEntry record, int position) {
        int handler = record.getIndex();
        ItemList8 fields = getAllFields();
        int fieldIndex = handler & 0xffff;
        ArrayList cached = fields.getItem(fieldIndex).cachedList;
        if (position >= cached.size()) {
            return -1;
        }
        ColumnEntry item = (ColumnEntry) cached.get(position);
        ItemList17 values = getAllFields().getItem(fieldIndex).getSourceItems();
        int count = values.size();
        for (int i = 0; i < count; i++) {
            ColumnEntry candidate = values.getItem(i);
            // Labels match by equals, or by identity so that two null labels also match.
            if (candidate.getLabel() != null && candidate.getLabel().equals(item.getLabel()) || candidate.getLabel() == item.getLabel()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Picks the cache index for the entry just appended to field.items, whose position is
     * items.size() - 1. Calculated fields keep that position. Otherwise the previous entry at the
     * same position decides. A blank takes blankIndex, or the position when blankIndex is -1. A
     * value the map lacks keeps the position. A known value takes its index from indexByValue.
     * usedIndexes is shared across the calls for one field, so an index claimed here is not handed
     * out again by the fallback scan.
     */
    private int resolveIndex(Attributes field, ArrayList list, HashMap usedIndexes, HashMap indexByValue, int blankIndex) {
        int count = field.items.size();
        Integer marker = 1;
        int index = count - 1;
        if (!field.isCalculated()) {
            int size = field.columnInfo.values.size();
            // Past the end of the previous list, the first index in 0..values-1 not yet used is
            // claimed. For example, with four values and 0, 1, 2 used, it returns 3. When every
            // index is used, the position itself is returned.
            if (index >= list.size()) {
                for (int i = 0; i < size; i++) {
                    if (!usedIndexes.containsKey(i)) {
                        usedIndexes.put(i, marker);
                        return i;
                    }
                }
                return index;
            }
            ColumnEntry item = (ColumnEntry) list.get(index);
            Object value = item.value;
            if (value == null) {
                if (blankIndex == -1) {
                    blankIndex = index;
                } else if (!usedIndexes.containsKey(blankIndex)) {
                    usedIndexes.put(blankIndex, marker);
                }
            } else if (!indexByValue.containsKey(value)) {
                blankIndex = index;
            } else {
                blankIndex = (Integer) indexByValue.get(item.value);
                if (!usedIndexes.containsKey(blankIndex)) {
                    usedIndexes.put(blankIndex, marker);
                }
            }
            index = blankIndex;
        }
        return index;
    }

    /**
     * Returns the position of the first non-null entry with a null label that is not marked, or
     * -1. refreshRowItems uses it to put a re-created blank entry back in its old slot.
     */
    private static int findBlankIndex(ArrayList list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Object element = list.get(i);
            if (element != null) {
                ColumnEntry item = (ColumnEntry) element;
                if (item.getLabel() == null && !item.isMarked()) {
                    return i;
                }
            }
        }
        return -1;
    }

    // Index 65534 marks the data-field pseudo field; its indexes point into the data fields.
    private void resolveRecordFields(CodingUnit group) {
        // Appends one name per index, in order, so names.get(j) pairs with indices.get(j).
        // refreshAll runs this through refreshHeaders before rebuildLayout, while the indexes
        // still point at the old data fields, and clampFieldIndexes later matches them back by
        // name.
        ArrayList cells = group.cells;
        for (int i = 0; i < cells.size(); i++) {
            GroupEntry record = (GroupEntry) cells.get(i);
            if ((record.getIndex() & 0xffff) == 65534) {
                ArrayList indices = record.indices;
                for (int j = 0; j < indices.size(); j++) {
                    int index = (Integer) indices.get(j);
                    ListUtil.add(record.names, getDataFields().getItem(index).getName());
                }
            }
        }
    }

    /**
     * Re-points each data-field index by the name saved for it. Names no longer among the data
     * fields, or found past lastIndex, become -1 and are then removed. For example, saved names
     * Sum A and Sum B with the data fields now Sum B alone give indexes [-1, 0], trimmed to [0].
     * names must hold an entry for every index, as resolveRecordFields leaves them.
     */
    private void clampFieldIndexes(CodingUnit group, int lastIndex) {
        ArrayList cells = group.cells;
        for (int i = 0; i < cells.size(); i++) {
            GroupEntry record = (GroupEntry) cells.get(i);
            if ((record.getIndex() & 0xffff) == 65534) {
                ArrayList indices = record.indices;
                for (int j = 0; j < indices.size(); j++) {
                    int index = indexOfName((String) record.names.get(j));
                    if (index < 0 || index > lastIndex) {
                        index = -1;
                    }
                    indices.set(j, index);
                }
                removeInvalidIndexes(record);
            }
        }
    }

    /**
     * Drops negative indexes in place. i steps back after a removal so the element that shifts
     * into slot i is still checked.
     */
    private void removeInvalidIndexes(GroupEntry record) {
        ArrayList indices = record.indices;
        for (int i = 0; i < indices.size(); i++) {
            if (((Integer) indices.get(i)).intValue() < 0) {
                indices.remove(i);
                i--;
            }
        }
    }

    /**
     * Replaces the field list with a fresh ItemList8 built from the data source and carries old
     * settings over by case-insensitive name. A matched new field copies the old field's settings,
     * axis and rowKey. Old head-row fields, and unmatched old fields with a non-empty group spec,
     * are appended to the new list with their index set to the list size at that moment. Every
     * other unmatched old field is removed from all lists through removeFromLists. Afterwards the
     * row, column, page and data fields are re-pointed at their matches in the new list by title.
     */
    private void rebuildLayout(RangeBounds2 area) {
        // The old list is cloned because removeFromLists edits fieldSets.allFields.items, which
        // still holds the old fields until the loop ends.
        ArrayList list = (ArrayList) fieldSets.allFields.items.clone();
        int size = list.size();
        ItemList8 fields = new ItemList8(this, this.dataSource);
        ArrayList names = new ArrayList<>();
        int pageIndex = 0;
        for (int i = 0; i < fields.size(); i++) {
            ListUtil.add(names, fields.getItem(i).getName());
        }
        for (int i = 0; i < size; i++) {
            Attributes oldField = (Attributes) list.get(i);
            int j = 0;
            boolean keep;
            boolean matched;
            while (true) {
                int count = fields.size();
                keep = true;
                if (j >= count) {
                    matched = false;
                    break;
                }
                Attributes newField = fields.getItem(j);
                if (!StringUtils.equalsIgnoreCase(newField.getName(), oldField.getName())) {
                    j++;
                    continue;
                }
                newField.copyFrom(oldField);
                newField.axis = oldField.axis;
                newField.rowKey = oldField.rowKey;
                names.remove(newField.getName());
                matched = true;
                break;
            }
            Attributes field = (Attributes) list.get(i);
            if (field.isHeadRow()) {
                // The index is set to fields.size() before the append, so a new list of 5 fields
                // gives the appended field index 5.
                if (field.getIndex() != fields.size()) {
                    field.setIndex(fields.size());
                }
                fields.addItem(field);
                matched = true;
            }
            if (field.getGroupSpec() != null && field.getGroupSpec().items != null && field.getGroupSpec().items.size() > 0 && !matched) {
                if (field.getIndex() != fields.size()) {
                    field.setIndex(fields.size());
                }
                fields.addItem(field);
            } else {
                keep = matched;
            }
            if (!keep) {
                removeFromLists((Attributes) list.get(i));
            }
        }
        fieldSets.allFields = fields;
        // Row fields with index -2 keep it. The others take the index of the same-titled field in
        // the new list, and a field without a match keeps its old index. Each gets the new list as
        // owner.
        for (int i = 0; i < fieldSets.rowFields.items.size(); i++) {
            Attributes item = (Attributes) fieldSets.rowFields.items.get(i);
            item.owner = fields;
            Attributes match = fieldSets.allFields.findByTitle(item.getName());
            if (item.getIndex() != -2 && match != null) {
                item.setIndex(match.getIndex());
            }
        }
        for (int i = 0; i < fieldSets.columnFields.items.size(); i++) {
            Attributes item = (Attributes) fieldSets.columnFields.items.get(i);
            item.owner = fields;
            Attributes match = fieldSets.allFields.findByTitle(item.getName());
            if (item.getIndex() != -2 && match != null) {
                item.setIndex(match.getIndex());
            }
        }
        // Data fields keep their own index and take the matched field as parent index and
        // baseField.
        for (int i = 0; i < fieldSets.dataFields.items.size(); i++) {
            Attributes item = (Attributes) fieldSets.dataFields.items.get(i);
            Attributes match = fieldSets.allFields.findByTitle(item.getName());
            if (match != null) {
                item.setParentIndex(match.getIndex());
                item.baseField = fieldSets.allFields.getItem(match.getIndex());
            }
        }
        for (; pageIndex < fieldSets.pageFields.items.size(); pageIndex++) {
            Attributes item = (Attributes) fieldSets.pageFields.items.get(pageIndex);
            item.owner = fields;
            Attributes match = fieldSets.allFields.findByTitle(item.getName());
            if (match != null) {
                item.setIndex(match.getIndex());
            }
        }
    }

    private void writeBytes(ArrayList list, RecordVisitor visitor) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            visitor.write((byte[]) iterator.next());
        }
    }

    /**
     * Carries flags and name from the previous entry with the same label onto a rebuilt entry. A
     * null label uses the previous blank slot, and nothing is copied when there is no counterpart.
     * map holds label to position in the previous list.
     */
    private void copyItemValues(ArrayList list, ColumnEntry item, HashMap map, int blankIndex) {
        ColumnEntry source;
        if (item.getLabel() == null) {
            source = blankIndex == -1 ? null : (ColumnEntry) list.get(blankIndex);
        } else {
            source = !map.containsKey(item.getLabel()) ? null : (ColumnEntry) list.get((Integer) map.get(item.getLabel()));
        }
        if (source != null) {
            item.flags = source.flags;
            item.name = source.name;
        }
    }

    /**
     * Two fields match when both names are non-null and equal ignoring case, or both aliases are.
     * A null on either side never counts as a match.
     */
    private boolean sameAddress(Attributes first, Attributes second) {
        boolean sameName = first.getName() != null && second.getName() != null && StringUtils.equalsIgnoreCase(first.getName(), second.getName());
        boolean sameAlias = first.getAlias() != null && second.getAlias() != null && StringUtils.equalsIgnoreCase(first.getAlias(), second.getAlias());
        return sameName || sameAlias;
    }

    /**
     * For non-calculated fields, trims the previous item list to entries that still exist in the
     * new column. A valued entry stays only when map holds its value, and a blank stays only when
     * the column has a blank. It returns whether any entry was marked, counting entries it then
     * removes. Calculated fields are left alone and give false.
     */
    private boolean removeUnmatchedEntries(Attributes field, ArrayList list, HashMap map, int blankIndex) {
        if (!field.isCalculated()) {
            boolean hasBlank = blankIndex != -1;
            boolean hasMarked = false;
            for (int index = 0; index < list.size(); index++) {
                ColumnEntry item = (ColumnEntry) list.get(index);
                if (item.isMarked()) {
                    hasMarked = true;
                }
                Object value = item.value;
                if (value == null ? !hasBlank : !map.containsKey(value)) {
                    list.remove(index);
                    index--;
                }
            }
            return hasMarked;
        }
        return false;
    }

    /**
     * True when any index exceeds limit. With limit -1, as for an empty target list, any index
     * counts.
     */
    private boolean hasIndexAbove(ArrayList list, int limit) {
        for (int counter = 0; counter < list.size(); counter++) {
            if (((Integer) list.get(counter)).intValue() > limit) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes a field from the full list and from the axis list its axis names: 1 rows, 2 columns,
     * 4 pages, 8 data, the same codes getFieldsByType takes. With any other axis, a flagged field
     * takes the same-titled data field with it. Once fewer than two data fields remain, the
     * formula field is removed from the column list when its axis is 2, and from the row list
     * otherwise. The cached layout is dropped first.
     */
    private void removeFromLists(Attributes field) {
        pivotLayout = null;
        fieldSets.allFields.items.remove(field);
        switch (field.axis) {
            case 1:
                fieldSets.rowFields.items.remove(field);
                break;
            case 2:
                fieldSets.columnFields.items.remove(field);
                break;
            case 4:
                fieldSets.pageFields.items.remove(field);
                break;
            case 8:
                fieldSets.dataFields.items.remove(field);
                break;
            default:
                if (field.isFlagged()) {
                    ItemList8 dataFields = fieldSets.dataFields;
                    dataFields.items.remove(dataFields.findByTitle(field.getName()));
                }
                break;
        }
        if (fieldSets.dataFields.size() < 2 && getFormulaField() != null) {
            (getFormulaField().axis == 2 ? fieldSets.columnFields : fieldSets.rowFields).items.remove(getFormulaField());
        }
    }

    /**
     * Decides whether a format cell still selects anything, trimming out-of-range indexes as a
     * side effect. The bound is the data field count for the data pseudo field, else the value
     * count of the field's source column. A field index past the field list, a field without
     * columnInfo (count -1) or a bound of 0 leaves the cell empty without trimming. For example,
     * bound 3 turns [0, 5, 2] into [0, 2], which is not empty.
     */
    private boolean isEmptyCell(GroupEntry record) {
        int fieldIndex = record.getIndex() & 0xffff;
        boolean empty = true;
        int count;
        if (fieldIndex == 65534) {
            count = getDataFields().size();
        } else {
            if (fieldIndex >= getAllFields().size()) {
                return true;
            }
            if (getAllFields().getItem(fieldIndex).columnInfo != null) {
                count = getAllFields().getItem(fieldIndex).columnInfo.values.size();
            } else {
                count = -1;
            }
        }
        if (count != -1 && count != 0) {
            ArrayList indices = record.indices;
            for (int i = 0; i < indices.size(); i++) {
                if (((Integer) indices.get(i)).intValue() >= count) {
                    indices.remove(i);
                    i--;
                }
            }
            if (indices.size() != 0) {
                empty = false;
            }
        }
        return empty;
    }

    /**
     * Position of the first data field whose name equals name exactly, case included, or -1. name
     * must not be null.
     */
    private int indexOfName(String name) {
        for (int counter = 0; counter < getDataFields().size(); counter++) {
            if (name.equals(getDataFields().getItem(counter).getName())) {
                return counter;
            }
        }
        return -1;
    }

    /**
     * Rebuilds each field's item list from its current source column and keeps item flags, names
     * and page selection by matching labels. Columns may be removed during the loop, and i is
     * then stepped back so the column that moves into slot i is not skipped.
     */
    private void refreshRowItems() {
        // Without a data source there is nothing to rebuild against, and fields keep their items.
        if (dataSource == null) {
            return;
        }
        // Fields and source columns are walked by the same index, so field i pairs with source
        // column i.
        for (int i = 0; i < dataSource.fields.size(); i++) {
            Attributes item = getAllFields().getItem(i);
            // clearCellRefs later maps format cells from this saved item order, so it is taken
            // only when format entries exist.
            if (cacheFields.getCount() > 0) {
                item.cachedList = (ArrayList) item.getSourceItems().items.clone();
            }
            if (item.isHeadRow()) {
                continue;
            }
            // Handles fields grouped on a base column in three cases. A column that is empty while
            // its base column holds a single blank value is dropped together with its field. A
            // base column of a single blank clears the field's grouping and rebinds it. Otherwise
            // the member list is rebuilt when its length no longer matches the base column's value
            // count.
            if (item.getGroupSpec() != null && item.getGroupSpec().baseColumn != -1) {
                ColumnInfo column = (ColumnInfo) dataSource.fields.get(i);
                ColumnInfo groupColumn = (ColumnInfo) dataSource.fields.get(item.getGroupSpec().baseColumn);
                if (column.isEmpty && groupColumn.values.size() == 1 && ((CellValue) groupColumn.values.get(0)).value == null) {
                    dataSource.fields.remove(column);
                    removeFromLists(item);
                    i--;
                } else if (groupColumn.values.size() == 1 && ((CellValue) groupColumn.values.get(0)).value == null) {
                    item.clearValues();
                    item.clearLabels();
                    item.clearOrder();
                    groupColumn.groupData = null;
                    item.columnInfo = (ColumnInfo) dataSource.fields.get(i);
                } else if (item.getGroupSpec().memberItems != null && groupColumn.values.size() != item.getGroupSpec().memberItems.size()) {
                    int size = groupColumn.values.size();
                    ArrayList members = item.getGroupSpec().memberItems;
                    item.getGroupSpec().memberItems = new ArrayList<>();
                    for (int j = 0; j < members.size(); j++) {
                        int index;
                        if (members.get(j) instanceof Integer) {
                            index = (Integer) members.get(j);
                        } else {
                            index = InvariantText.parseInt((String) members.get(j));
                        }
                        if (index < size && !item.getGroupSpec().memberItems.contains(index)) {
                            ListUtil.add(item.getGroupSpec().memberItems, Integer.valueOf(index));
                        }
                    }
                    if (size > item.getGroupSpec().memberItems.size()) {
                        for (int j = 0; j < members.size(); j++) {
                            int index;
                            if (members.get(j) instanceof Integer) {
                                index = (Integer) members.get(j);
                            } else {
                                index = InvariantText.parseInt((String) members.get(j));
                            }
                            if (index < size && item.getGroupSpec().memberItems.contains(index)) {
                                ListUtil.add(item.getGroupSpec().memberItems, Integer.valueOf(index));
                                if (size == item.getGroupSpec().memberItems.size()) {
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                boolean tagged;
                Object savedVal;
                short selected;
                // For a page field (axis 4), the label of the selected item is kept so the
                // selection can follow that label to its new position after the rebuild.
                if (item.axis == 4 && (selected = item.getSelectedIndex()) >= 0 && selected < item.getSourceItems().size()) {
                    savedVal = item.getSourceItems().getItem(selected).getLabel();
                    tagged = true;
                } else {
                    savedVal = null;
                    tagged = false;
                }
                // previous is cloned from the source items before the field is rebound to its new
                // column. Later steps match new column values against it to keep indexes, flags
                // and names.
                item.resetState();
                ArrayList previous = (ArrayList) item.getSourceItems().items.clone();
                item.columnInfo = (ColumnInfo) dataSource.fields.get(i);
                ItemList17 values = item.items;
                // Only fields that have items or sit on an axis get their item list rebuilt.
                if (values != null && values.size() > 0 || item.axis != 0) {
                    HashMap labelMap = new HashMap<>();
                    ArrayList valueList = item.columnInfo.values;
                    if (valueList != null) {
                        int existingCount = valueList.size();
                        int blankPos = -1;
                        // labelMap maps each non-null value to its position in the new column,
                        // with the later position winning for repeats. blankPos holds the last
                        // blank position. Values x, blank, y give {x: 0, y: 2} and blankPos 1.
                        for (int j = 0; j < existingCount; j++) {
                            Object value = ((CellValue) item.columnInfo.values.get(j)).value;
                            if (value != null) {
                                labelMap.put(value, j);
                            } else {
                                blankPos = j;
                            }
                        }
                        item.items.clearItems();
                        boolean blankAdded;
                        // With no non-null values nothing is rebuilt here, and the blank is left
                        // to the hasNoOrder step below.
                        if (labelMap.size() > 0) {
                            HashMap usedIndexes = new HashMap<>();
                            boolean hasMarked = removeUnmatchedEntries(item, previous, labelMap, blankPos);
                            // previousIndexes maps each old value to its first position in the
                            // trimmed previous list, and previousBlank is the last old blank.
                            // copyItemValues reads both.
                            HashMap previousIndexes = new HashMap<>();
                            int previousCount = previous.size();
                            int previousBlank = -1;
                            for (int k = 0; k < previousCount; k++) {
                                ColumnEntry y = (ColumnEntry) previous.get(k);
                                Object value = y.value;
                                if (value == null) {
                                    previousBlank = k;
                                } else if (!previousIndexes.containsKey(value)) {
                                    previousIndexes.put(y.value, k);
                                }
                            }
                            // mapCopy keeps every value's position for resolveIndex while labelMap
                            // is emptied as values are taken. Entries are added in source-position
                            // order when isSortItems is set, otherwise in the order the HashMap
                            // yields its positions.
                            HashMap mapCopy = MapUtils.copy(labelMap);
                            ArrayList sorted = new ArrayList<>(labelMap.values());
                            if (isSortItems()) {
                                Collections.sort(sorted);
                            }
                            Iterator iter = sorted.iterator();
                            blankAdded = false;
                            while (iter.hasNext()) {
                                int target = (Integer) iter.next();
                                // Finds the value whose position is target and removes it, so each
                                // value yields one entry.
                                MapIterator cursor = MapUtils.iterate(labelMap);
                                while (cursor.moveNext()) {
                                    if (((Integer) cursor.getValue()).intValue() != target) {
                                        continue;
                                    }
                                    labelMap.remove(cursor.getKey());
                                    // A new value entry is only added while the list is shorter
                                    // than the column's value count.
                                    if (item.items.size() < existingCount) {
                                        ColumnEntry yy = new ColumnEntry(item.items);
                                        if (item.axis == 4 && item.isFlagged2()) {
                                            yy.setHidden(true);
                                        }
                                        item.items.addItem(yy);
                                        int index;
                                        // When the previous list had marked entries, indexes
                                        // follow list position; otherwise resolveIndex reuses old
                                        // indexes by value.
                                        if (hasMarked) {
                                            index = item.items.size() - 1;
                                        } else {
                                            index = resolveIndex(item, previous, usedIndexes, mapCopy, blankPos);
                                        }
                                        // Without a blank in the column, the entry just takes its
                                        // index. With one, the blank is added once. It goes right
                                        // after the entry that brings the list to blankPos + 1
                                        // entries. It goes in earlier when the previous list had a
                                        // blank at the new entry's position: at the front if that
                                        // entry is the first and has a label, else at the end.
                                        if (blankPos == -1) {
                                            yy.setIndex(index);
                                        } else if (item.items.size() == blankPos + 1 && !blankAdded) {
                                            yy.setIndex(index);
                                            ColumnEntry blank = new ColumnEntry(item.items);
                                            if (item.axis == 4 && item.isFlagged2()) {
                                                blank.setHidden(true);
                                            }
                                            item.items.addItem(blank);
                                            int blankIndex;
                                            if (hasMarked) {
                                                blankIndex = item.items.size() - 1;
                                            } else {
                                                blankIndex = resolveIndex(item, previous, usedIndexes, mapCopy, blankPos);
                                            }
                                            blank.setIndex(blankIndex);
                                            copyItemValues(previous, blank, previousIndexes, previousBlank);
                                            blankAdded = true;
                                        } else {
                                            yy.setIndex(index);
                                            int last = item.items.size() - 1;
                                            if (!blankAdded && last < previous.size() && ((ColumnEntry) previous.get(last)).value == null) {
                                                ColumnEntry blank = new ColumnEntry(item.items);
                                                if (item.axis == 4 && item.isFlagged2()) {
                                                    blank.setHidden(true);
                                                }
                                                if (last == 0 && item.items.getItem(0).getLabel() != null) {
                                                    item.items.items.add(0, blank);
                                                } else {
                                                    item.items.addItem(blank);
                                                }
                                                blank.setIndex(hasMarked ? item.items.size() - 1 : resolveIndex(item, previous, usedIndexes, mapCopy, blankPos));
                                                copyItemValues(previous, blank, previousIndexes, previousBlank);
                                                blankAdded = true;
                                            }
                                        }
                                        copyItemValues(previous, yy, previousIndexes, previousBlank);
                                    }
                                    break;
                                }
                            }
                        } else {
                            blankAdded = false;
                        }
                        // A column flagged hasNoOrder whose blank was not placed above gets a
                        // blank entry with index blankPos. It is inserted at the old blank's slot
                        // from findBlankIndex when that slot is inside the list, else appended. It
                        // takes flags and name from the last old entry with a null label.
                        if (item.columnInfo.hasNoOrder() && !blankAdded && blankPos < existingCount) {
                            ColumnEntry yy = new ColumnEntry(item.items);
                            yy.setIndex(blankPos);
                            int bi = findBlankIndex(previous);
                            if (bi != -1 && bi < item.items.size()) {
                                item.items.items.add(bi, yy);
                            } else {
                                item.items.addItem(yy);
                            }
                            for (ColumnEntry previousEntry : (ArrayList<ColumnEntry>) previous) {
                                if (previousEntry.getLabel() == null) {
                                    yy.flags = previousEntry.flags;
                                    yy.name = previousEntry.name;
                                }
                            }
                        }
                        // A list of one entry is not left hidden.
                        if (item.items.size() == 1 && item.items.getItem(0).isHidden()) {
                            item.items.getItem(0).setHidden(false);
                        }
                        // Restores the page selection by label. A saved Double matches an Integer
                        // label of equal numeric value, so 3.0 selects an entry labelled 3. A
                        // saved blank matches the first blank entry, but meeting a labelled entry
                        // first sets 32765 instead.
                        if (tagged) {
                            double number = 0.0;
                            int position = 0;
                            boolean numberMatches = false;
                            while (position < item.items.size()) {
                                ColumnEntry entry = item.items.getItem(position);
                                if (savedVal instanceof Double) {
                                    if (entry.getLabel() instanceof Integer) {
                                        number = ((Integer) entry.getLabel()).intValue();
                                    }
                                    numberMatches = savedVal.equals(number);
                                }
                                short selection;
                                if (savedVal != null && (numberMatches || savedVal.equals(entry.getLabel())) || savedVal == null && entry.getLabel() == null) {
                                    selection = (short) position;
                                } else {
                                    if (savedVal != null || entry.getLabel() == null) {
                                        position++;
                                        continue;
                                    }
                                    selection = 32765;
                                }
                                item.setSelectedIndex(selection);
                                break;
                            }
                            // A selection at or past the end of the list is reset to 0.
                            if (item.getSelectedIndex() >= item.items.size()) {
                                item.setSelectedIndex((short) 0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes every other table in the book that uses this same data source object and is not
     * yet refreshed. refreshAll sets refreshed before calling this, so those tables' own passes
     * skip this one and the chain ends.
     */
    private void refreshOtherSheets() {
        Workbook4 book = sheetList.editor.getBook();
        int count = book.getCount();
        for (int i = 0; i < count; i++) {
            SheetList tables = book.get(i).getSheetList();
            int tableCount = tables.getCount();
            for (int j = 0; j < tableCount; j++) {
                PivotTable table = tables.get(j);
                if (table != this && table.dataSource == dataSource && !table.refreshed) {
                    table.refreshAll();
                }
            }
        }
    }

    private void removeDrawingRefs() {
        CacheLinkList collector = sheetList.editor.getBook().getCollector();
        for (int i = 0; i < collector.getCount(); i++) {
            CacheLink link = collector.get(i);
            ChartHolder source = this.dataSource;
            if (source != null) {
                int cacheId = source.cacheId;
                if (-1 != cacheId && (link.cacheId & 0xffffffffL) == cacheId && link.isAffected()) {
                    i--;
                }
            }
        }
    }

    /**
     * Second half of the data-field remap begun by refreshHeaders. It clamps data-field indexes in
     * every row descriptor record and every format entry's tracker against the new data field
     * count. With no row descriptors it returns before touching the format entries.
     */
    private void applyLayoutRemap() {
        int count = getRowDescriptors().getCount();
        if (count < 1) {
            return;
        }
        int lastDataField = getDataFields().size() - 1;
        int partIndex = 0;
        for (int i = 0; i < count; i++) {
            ArrayList records = getRowDescriptors().get(i).records;
            for (int j = 0; j < records.size(); j++) {
                clampFieldIndexes((CodingUnit) records.get(j), lastDataField);
            }
        }
        int partCount = cacheFields.getCount();
        new ArrayList<>();
        for (; partIndex < partCount; partIndex++) {
            clampFieldIndexes(cacheFields.get(partIndex).tracker, lastDataField);
        }
    }

    /**
     * Saves data-field names for the same cells applyLayoutRemap later clamps. It must run while
     * the old data fields are still in place.
     */
    private void refreshHeaders() {
        int count = getRowDescriptors().getCount();
        int partIndex = 0;
        for (int i = 0; i < count; i++) {
            ArrayList records = getRowDescriptors().get(i).records;
            for (int j = 0; j < records.size(); j++) {
                resolveRecordFields((CodingUnit) records.get(j));
            }
        }
        int partCount = cacheFields.getCount();
        new ArrayList<>();
        for (; partIndex < partCount; partIndex++) {
            resolveRecordFields(cacheFields.get(partIndex).tracker);
        }
    }

    /**
     * Prunes bottom-up. First go cells that isEmptyCell finds empty, after it trims their
     * out-of-range indexes. Then go records left without cells, then descriptors left without
     * records. Each loop steps its index back after a removal so the next element is not skipped.
     */
    private void removeEmptyRecords() {
        for (int i = 0; i < getRowDescriptors().getCount(); i++) {
            ArrayList records = getRowDescriptors().get(i).records;
            for (int j = 0; j < records.size(); j++) {
                ArrayList cells = ((CodingUnit) records.get(j)).cells;
                for (int k = 0; k < cells.size(); k++) {
                    if (isEmptyCell((GroupEntry) cells.get(k))) {
                        cells.remove(k);
                        k--;
                    }
                }
                if (cells.size() == 0) {
                    records.remove(j);
                    j--;
                }
            }
            if (records.size() == 0) {
                getRowDescriptors().removeAt(i);
                i--;
            }
        }
    }

    /**
     * Moves each non-data cell index in the format entries from its old item position to the new
     * one via findItemIndex, dropping indexes whose label is gone. It then clears every field's
     * cachedList. It therefore has to run once per refresh, after refreshRowItems has taken the
     * snapshots.
     */
    private void clearCellRefs() {
        new ArrayList<>();
        int fieldIndex = 0;
        for (int i = 0; i < cacheFields.getCount(); i++) {
            PivotFormat cursor = cacheFields.get(i);
            for (int j = 0; j < cursor.tracker.cells.size(); j++) {
                GroupEntry record = (GroupEntry) cursor.tracker.cells.get(j);
                if (record != null && (record.getIndex() & 0xffff) != 65534) {
                    ArrayList indices = record.indices;
                    for (int k = 0; k < indices.size(); k++) {
                        int index = findItemIndex(record, ((Integer) indices.get(k)).intValue());
                        if (index == -1) {
                            indices.remove(k);
                            k--;
                        } else {
                            indices.set(k, index);
                        }
                    }
                }
            }
        }
        int count = getAllFields().size();
        for (; fieldIndex < count; fieldIndex++) {
            getAllFields().getItem(fieldIndex).cachedList = null;
        }
    }

    /**
     * Drops format entries that no longer fit the fields. These are entries whose tracker index is
     * neither 255 nor below the field count, or whose cells name a field past the list, hold an
     * index above the field's last value, or hold a data pseudo-field index above the last data
     * field. For example, a field with 4 values and cell indexes 0 and 4 drops the entry. Entries
     * are collected first and removed after the scan, leaving the indexed loop undisturbed.
     */
    private void removeEmptyEntries() {
        clearCellRefs();
        int count = cacheFields.getCount();
        ArrayList invalid = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PivotFormat cursor = cacheFields.get(i);
            byte header = cursor.tracker.index;
            // break check sends an entry to the invalid list; reaching continue keeps it,
            // including an entry with no cells.
            check: {
                if ((header & 0xff) == 255 || (header & 0xff) < getAllFields().size()) {
                    if (cursor.tracker.cells.size() > 0) {
                        for (int j = 0; j < cursor.tracker.cells.size(); j++) {
                            GroupEntry record = (GroupEntry) cursor.tracker.cells.get(j);
                            if (record != null) {
                                int fieldIndex = record.getIndex() & 0xffff;
                                if (fieldIndex != 65534 && fieldIndex >= getAllFields().size() || fieldIndex != 65534 && getAllFields().getItem(fieldIndex).columnInfo != null
                                        && getAllFields().getItem(fieldIndex).columnInfo.values != null && hasIndexAbove(record.indices, getAllFields().getItem(fieldIndex).columnInfo.values.size() - 1)
                                        || fieldIndex == 65534 && hasIndexAbove(record.indices, getDataFields().size() - 1)) {
                                    break check;
                                }
                            }
                        }
                    }
                    continue;
                }
            }
            ListUtil.add(invalid, cacheFields.get(i));
        }
        for (PivotFormat cursor : (ArrayList<PivotFormat>) invalid) {
            cacheFields.remove(cursor);
        }
    }

    /**
     * Gives each row, column and page field a copy of the item list of the field its target index
     * names, skipping -2 and the data pseudo field 65534. The formula field's items are rebuilt as
     * one entry per data field, each with index i and a link to that data field. It runs after
     * refreshRowItems so the copies hold the rebuilt items.
     */
    private void syncRowLists() {
        for (Attributes field : (ArrayList<Attributes>) getRowFields().items) {
            if (field.getTargetIndex() != -2 && field.getTargetIndex() != 65534) {
                field.items.items = (ArrayList) getAllFields().getItem(field.getTargetIndex()).items.items.clone();
            }
        }
        for (Attributes field : (ArrayList<Attributes>) getColumnFields().items) {
            if (field.getTargetIndex() != -2 && field.getTargetIndex() != 65534) {
                field.items.items = (ArrayList) getAllFields().getItem(field.getTargetIndex()).items.items.clone();
            }
        }
        for (Attributes field : (ArrayList<Attributes>) getPageFields().items) {
            if (field.getTargetIndex() != -2 && field.getTargetIndex() != 65534) {
                field.items.items = (ArrayList) getAllFields().getItem(field.getTargetIndex()).items.items.clone();
            }
        }
        if (getFormulaField() != null) {
            getFormulaField().items.items.clear();
            for (int i = 0; i < getDataFields().items.size(); i++) {
                Attributes field = (Attributes) getDataFields().items.get(i);
                ColumnEntry entry = new ColumnEntry(formulaField.items);
                formulaField.items.addItem(entry);
                entry.setIndex(i);
                entry.link = field;
            }
        }
    }

    public String getCaption() {
        String captionValue = styleRecord.header;
        return captionValue == null ? "" : captionValue;
    }

    /**
     * Each optionFlags setter ORs its bit in or masks it out and casts back to byte, so
     * setHidden(true) on the starting value 19 gives 23.
     */
    public void setAutoFitColumns(boolean autoFitColumns) {
        this.optionFlags = (byte) (autoFitColumns ? this.optionFlags | 0x10 : this.optionFlags & 0xef);
    }

    public void setPrintTitles(boolean printTitles) {
        this.optionFlags = (byte) (printTitles ? this.optionFlags | 0x1 : this.optionFlags & 0xfe);
    }

    public boolean isSortItems() {
        return this.sortItems;
    }

    /**
     * Falls back to the name of the workbook's default font when captionText has no label.
     */
    public String getName() {
        String name = captionText.label;
        return name == null ? sheetList.editor.getWorkbook().getSignTable().getDefaultFont().getFontName() : name;
    }

    public void setHidden(boolean hidden) {
        this.optionFlags = (byte) (hidden ? this.optionFlags | 0x4 : this.optionFlags & 0xfb);
    }

    // Rows at which the value of a sorted row field changes.
    public ArrayList getRowLayouts() {
        ArrayList rowLayoutRanges = new ArrayList<>();
        if (this.rowLayouts != null) {
            int startRow = this.firstRow;
            int row;
            if (getColumnFields() != null && getColumnFields().size() > 0) {
                row = startRow + (getColumnFields().size() + 1);
            } else {
                row = startRow + 1;
            }
            int numFields = getRowFields().size();
            if (numFields < 1) {
                return rowLayoutRanges;
            }
            int fieldCount = numFields - 1;
            int[] sortFlags = new int[fieldCount];
            for (int i = 0; i < fieldCount; i++) {
                Attributes rowField = getRowFields().getItem(i);
                if (rowField.getIndex() < 0) {
                    sortFlags[i] = 0;
                } else {
                    sortFlags[i] = rowField.isSorted() ? 1 : 0;
                }
            }
            numFields += 4;
            int[] currentBuffer = new int[numFields];
            int[] nextBuffer = new int[numFields];
            int i = 0;
            while (i < this.rowLayouts.size() - 1) {
                row++;
                int[] currRowLayout = (int[]) this.rowLayouts.get(i);
                i++;
                int[] nextRowLayout = (int[]) this.rowLayouts.get(i);
                if (i == this.rowLayouts.size() - 1) {
                    return rowLayoutRanges;
                }
                for (int j = 0; j < fieldCount; j++) {
                    int offset = j + 4;
                    if (currRowLayout[offset] != nextRowLayout[offset] && 1 == sortFlags[j]) {
                        ListUtil.add(rowLayoutRanges, Integer.valueOf(row));
                    }
                }
            }
            return rowLayoutRanges;
        }
        return rowLayoutRanges;
    }

    public void setDefaultGrid(boolean hasDefaultGrid) {
        this.defaultGrid = hasDefaultGrid;
    }

    /**
     * styleRecord flags go through setFlag and hasFlag: 1 wizard, 2 drilldown, 4 field dialog, 8
     * tabular, 16 outline, 32 empty rows, 64 empty columns, 128 subtotals.
     */
    public void setSubtotalsFlag(boolean z) {
        this.styleRecord.setFlag(z, 128);
    }

    /**
     * captionText flags: 2 pinned caption, 32 compact.
     */
    public boolean isCompact() {
        return this.captionText.hasFlag(32);
    }

    public boolean isOutline() {
        return this.styleRecord.hasFlag(16);
    }

    public String getFieldsTitle() {
        return this.fieldSets.title;
    }

    public String getDataTitle() {
        String shown = this.styleRecord.footer;
        return shown == null ? "" : shown;
    }

    /**
     * Bit 0 of styleRecord.flags, which setLayoutFlags writes and getPageOrder also reads.
     */
    public int getDefaultSortMode() {
        if ((byte) (this.styleRecord.flags & 0xffff & 1) != 1) {
            return 0;
        }
        return 1;
    }

    /**
     * Bits 1 to 6 of styleRecord.flags; flags 0x0A give 5. setOutlineFlags writes them and
     * getPageWrap reads them.
     */
    public int getOutlineLevel() {
        return (styleRecord.flags & 0xffff & 0x7e) >> 1;
    }

    public ItemList8 getPageFields() {
        return fieldSets.pageFields;
    }

    public PivotFieldList getPivotFieldList() {
        return pivotFieldList;
    }

    /**
     * Created on the first call and kept; sheetList and its editor must be present.
     */
    public RowDescriptorList getRowDescriptors() {
        if (rowDescriptors == null) {
            rowDescriptors = new RowDescriptorList(this, sheetList.editor);
        }
        return rowDescriptors;
    }

    /**
     * Turns the style setting into a name: a String as it is, a TableStyle by its name, an Integer
     * through PivotStyleFactory.
     */
    public String getCaptionString() {
        Object value = captionValue;
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof TableStyle) {
            return ((TableStyle) value).getName();
        }
        return PivotStyleFactory.nameOf((Integer) value);
    }

    /**
     * 0 means no setting. A String reports 85, the code for which setCaptionFormat keeps the raw
     * name, and an Integer reports itself.
     */
    public int getCaptionType() {
        Object value = captionValue;
        if (value == null) {
            return 0;
        }
        if (value instanceof String) {
            return 85;
        }
        if (value instanceof TableStyle) {
            return PivotStyleFactory.codeOf(((TableStyle) value).getName());
        }
        return (Integer) value;
    }

    public boolean isTabular() {
        return this.styleRecord.hasFlag(8);
    }

    public boolean isSortDescending() {
        return this.sortDescending;
    }

    public boolean isCaptionPinned() {
        return this.captionText.hasFlag(2);
    }

    public boolean isFormatted() {
        return this.rendered;
    }

    public ItemList8 getRowFields() {
        return this.fieldSets.rowFields;
    }

    /**
     * fieldSets flags: 1 row grand totals, 2 column fields, 8 grand totals.
     */
    public boolean hasColumnFields() {
        return this.fieldSets.hasFlag(2);
    }

    public String getDescriptionText() {
        return this.descriptionText;
    }

    /**
     * Row labels area, from bodyRow to lastRow and from firstColumn to the column before
     * bodyColumn; firstColumn 2 and bodyColumn 4 give columns 2 to 3. With no row fields it
     * shrinks to row bodyRow and runs from firstColumn to bodyColumn. A table marked not valid is
     * laid out first.
     */
    public RangeBounds2 getRowRange() {
        if (!valid) {
            prepareRender();
        }
        RangeBounds2 area = new RangeBounds2();
        area.firstRow = this.bodyRow;
        area.lastRow = getRowFields().size() == 0 ? this.bodyRow : this.lastRow;
        area.firstColumn = this.firstColumn;
        area.lastColumn = getRowFields().size() == 0 ? this.bodyColumn : this.bodyColumn - 1;
        return area;
    }

    public boolean isShowRowHeaders() {
        return showRowHeaders;
    }

    public boolean isShowDataRows() {
        return showDataRows;
    }

    public boolean isMergeLabels() {
        return mergeLabels;
    }

    /**
     * From the line of sheet row rowIndex, takes the item indexes of row fields 0 to colIndex. It
     * returns the sheet row of the first line that shares them, is a grand total or sits at level
     * colIndex + 1, and has 32767 in every later field slot. It returns 0 when no line qualifies.
     * rowIndex must lie within the layout lines.
     */
    int findRowLayout(int rowIndex, int colIndex) {
        int[] layout = (int[]) rowLayouts.get(rowIndex - this.bodyRow);
        int layoutKey = layout[0];
        new ArrayList<>();
        int count = rowLayouts.size();
        for (int idx = 0; idx < count; idx++) {
            PivotLine helper = new PivotLine((int[]) rowLayouts.get(idx));
            boolean differs = false;
            for (int x = 0; x <= colIndex; x++) {
                if (layout[x + 4] != helper.fieldIndexes[x]) {
                    differs = true;
                    break;
                }
            }
            if (!differs && (helper.isGrandTotal() || helper.level == colIndex + 1)) {
                boolean filled = false;
                for (int x = colIndex + 1; x < helper.fieldIndexes.length; x++) {
                    if (helper.fieldIndexes[x] != 32767) {
                        filled = true;
                        break;
                    }
                }
                if (!filled) {
                    return idx + this.bodyRow;
                }
            }
        }
        return 0;
    }

    /**
     * Column fields return a sheet row, firstRow + 1 + position. Row and data fields return their
     * position. A field that is not found gives -1.
     */
    int indexOfField(Attributes field) {
        // Axis 2 searches column fields, axis 1 row fields, and any other axis the data fields,
        // matching by sameAddress. For example, firstRow 4 and a match at column field 1 give 6.
        int kind = field.axis;
        if (kind == 2) {
            int count = getColumnFields().size();
            for (int i = 0; i < count; i++) {
                if (sameAddress(getColumnFields().getItem(i), field)) {
                    return i + this.firstRow + 1;
                }
            }
        } else if (kind == 1) {
            int count = getRowFields().size();
            for (int i = 0; i < count; i++) {
                if (sameAddress(getRowFields().getItem(i), field)) {
                    return i;
                }
            }
        } else {
            int count = getDataFields().size();
            for (int i = 0; i < count; i++) {
                if (sameAddress(getDataFields().getItem(i), field)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Sheet rows, bodyRow + i, of every layout line whose slot 0 equals rowLayoutIndex, in line
     * order.
     */
    ArrayList rowLayoutsAt(int rowLayoutIndex) {
        ArrayList offsets = new ArrayList<>();
        int count = rowLayouts.size();
        for (int i = 0; i < count; i++) {
            if (((int[]) rowLayouts.get(i))[0] == rowLayoutIndex) {
                ListUtil.add(offsets, Integer.valueOf(this.bodyRow + i));
            }
        }
        return offsets;
    }

    /**
     * Evaluates expression against each cell of the column header range, or of one column of the
     * row range. It collects [row, column] pairs where the result is a true boolean at depth 1.
     * The row-range column is firstColumn + columnOffset; firstColumn 2 and offset 1 check column
     * 3 alone. Both range getters lay out a table marked not valid first.
     */
    ArrayList collectMatches(Expression expression, boolean columnHeader, CellCalc calc, int columnOffset) {
        ArrayList result = new ArrayList<>();
        new RangeBounds2();
        RangeBounds2 area;
        if (columnHeader) {
            area = getColumnHeaderRange();
        } else {
            area = getRowRange();
            area.lastColumn = area.firstColumn += columnOffset;
        }
        CellIterator iterator;
        // A single-cell area goes through the row-and-column constructor; other areas pass the
        // range itself.
        if (area.isSingle()) {
            iterator = new CellIterator(this.sheetList.editor.getWorksheet(), area.firstRow, (short) area.firstColumn, area.lastRow, (short) area.firstColumn, true, 5, false);
        } else {
            iterator = new CellIterator(this.sheetList.editor.getWorksheet(), area, true, 5);
        }
        while (iterator.advance()) {
            CellAddress address = iterator.getContent();
            expression.apply(ArgEvaluator.cellArg(iterator.getCellView()));
            NodeView node = expression.apply(calc);
            if (node.getDepth() == 1 && ((BoolExpression) node).isTrue()) {
                ListUtil.add(result, new int[]{iterator.getCellView().getRow(), address.index});
            }
        }
        return result;
    }

    /**
     * Builds the cached layout with a new calculation context, after clearing the workbook cache,
     * and releases the context when done.
     */
    void refreshCaption() {
        if (pivotLayout == null) {
            pivotLayout = new PivotLayout(this);
        }
        sheetList.editor.getWorkbook().clearCache();
        CellCalc calc = new CellCalc(sheetList.editor, 3, new CalcContext());
        pivotLayout.build(calc);
        calc.release();
    }

    void renderLayout(Workbook2 graphics, String s) {
        if (pivotLayout == null) {
            pivotLayout = new PivotLayout(this);
        }
        pivotLayout.updateChart(graphics, s);
    }

    /**
     * Emits the definition in a fixed order: fonts, field records, axis lists, layout lines,
     * items, the style record, extra style records, format entries, the part pool, the query
     * record, then the stored frames. When raw cacheRecords exist, they are written alone instead.
     */
    void writeRecords(RecordVisitor visitor) {
        ArrayList cacheRecords = this.cacheRecords;
        if (cacheRecords != null) {
            writeBytes(cacheRecords, visitor);
            return;
        }
        new FontInfoWriter(this.fieldSets).write(visitor);
        writeFieldRecords(visitor);
        writeDataFields(visitor);
        ListWriter listWriter = new ListWriter();
        listWriter.setList(rowLayouts);
        listWriter.write(visitor);
        listWriter.setList(items);
        listWriter.write(visitor);
        // formatCount is the current number of format entries, including those the loop below
        // skips.
        styleRecord.formatCount = cacheFields.getCount();
        new StyleRecordWriter(styleRecord).write(visitor);
        ArrayList extra = styleRecord.records;
        if (extra != null) {
            writeBytes(extra, visitor);
        }
        for (int i = 0; i < cacheFields.getCount(); i++) {
            PivotFormat cursor = cacheFields.get(i);
            // Entries with state 1 and index -1 are skipped. Each other entry writes its part
            // record, its tracker header, each cell followed by its indexes when it has any, and
            // then its style record.
            if (cursor.state != 1 || cursor.index != -1) {
                PartRecord partRecord = new PartRecord(cursor);
                TableStyleElement element = cursor.getCurrent();
                DxfRecord builder = new DxfRecord(element);
                partRecord.setSource(builder.build());
                partRecord.write(visitor);
                CodingUnit group = cursor.tracker;
                new CodeWriter(group).write(visitor);
                for (int j = 0; j < group.cells.size(); j++) {
                    GroupEntry record = (GroupEntry) group.cells.get(j);
                    new HandlerWriter(record).write(visitor);
                    if (record.indices.size() > 0) {
                        new IndexWriter(record.indices).write(visitor);
                    }
                }
                builder.write(visitor);
            }
        }
        // An exception from writing the part pool is dropped, and writing goes on with the query
        // record.
        try {
            PartWriter partWriter = new PartWriter();
            partWriter.setData(cacheRecordsPool);
            partWriter.write(visitor);
        } catch (Exception e) {}
        new QueryWriter(this.captionText).write(visitor);
        // Frames are replayed in order, keyed by their first two bytes. 0/30 and 0/2 are
        // regenerated through PacketEncoder.dispatch. 23/0 is copied, and the field named by its
        // string (length at byte 8, text from byte 10) is remembered. 23/25 is regenerated for
        // that remembered field. All other frames are copied. With no frames, sendCellAll is
        // called with the table instead.
        if (pictures.getCount() > 0) {
            Attributes lastSource = null;
            for (int i = 0; i < pictures.getCount(); i++) {
                byte[] buf = pictures.get(i);
                if (buf[0] == 0) {
                    if (buf[1] == 30) {
                        PacketEncoder.dispatch(visitor, 0, 30, this, null, null);
                    } else if (buf[1] == 2) {
                        PacketEncoder.dispatch(visitor, 0, 2, this, null, null);
                    } else {
                        PacketEncoder.sendFrame(visitor, pictures.get(i));
                    }
                } else if (buf[0] == 23) {
                    if (buf[1] == 0) {
                        short length = ByteReader.readShort(buf, 8);
                        if (length > 0) {
                            int[] offset = {10};
                            String sourceText = StringCodec.readFixedString(buf, offset, length);
                            int end = offset[0];
                            lastSource = getAllFields().findByTitle(sourceText);
                        }
                        PacketEncoder.sendFrame(visitor, pictures.get(i));
                    } else if (buf[1] == 25) {
                        PacketEncoder.dispatch(visitor, 23, 25, this, null, lastSource);
                    } else {
                        PacketEncoder.sendFrame(visitor, pictures.get(i));
                    }
                } else {
                    PacketEncoder.sendFrame(visitor, pictures.get(i));
                }
            }
        } else {
            PacketEncoder.sendCellAll(visitor, this);
        }
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    void setCaptionPinned(boolean pinned) {
        this.captionText.setFlag(pinned, 2);
    }

    /**
     * A negative count deletes rows. Returns true when the deleted block covers the table, for
     * example firstRow 10, lastRow 20, row 10, count -11, since 10 + 11 - 1 = 20. Changes at or
     * above firstRow move every row marker. A change inside the table throws unless the toggle is
     * enabled, and then nothing moves.
     */
    boolean shiftRows(int row, int count, Toggle toggle) {
        if (count < 0 && row <= this.firstRow && row - count - 1 >= this.lastRow) {
            return true;
        }
        // Columns are not touched; headerRow and bodyRow move with firstRow and lastRow.
        int startRow = this.firstRow;
        if (row <= startRow) {
            this.firstRow = startRow + count;
            this.headerRow += count;
            this.bodyRow += count;
            this.lastRow += count;
        } else if (row <= this.lastRow && (toggle == null || !toggle.enabled)) {
            throw new IllegalArgumentException("The row index should not be inside the pivottable report");
        }
        return false;
    }

    public boolean isUseDrillDown() {
        return useDrillDown;
    }

    /**
     * Position of the first subtotal line of the field, as PivotLine reads it; 0 when there is
     * none.
     */
    int findLayoutIndex(int fieldIndex) {
        for (int i = 0; i < rowLayouts.size(); i++) {
            PivotLine entry = new PivotLine((int[]) rowLayouts.get(i));
            if (entry.isSubtotal() && entry.getFieldIndex() == fieldIndex) {
                return i;
            }
        }
        return 0;
    }

    /**
     * For each field, in full-list order, writes its field record, its items only when it has any,
     * then its format.
     */
    void writeFieldRecords(RecordVisitor visitor) {
        for (Attributes field : (ArrayList<Attributes>) getAllFields().items) {
            FieldRecordWriter recordWriter = new FieldRecordWriter();
            recordWriter.setRecord(field.fieldRecord);
            recordWriter.write(visitor);
            ItemList17 values = field.items;
            if (values != null && values.size() != 0) {
                field.items.writeItems(visitor);
            }
            FieldFormatWriter formatWriter = new FieldFormatWriter();
            formatWriter.setFormat(field.format);
            formatWriter.write(visitor);
        }
    }

    void setGrandTotalName(String name) {
        this.grandTotalName = name;
    }

    public void setRowTitle(String s) {
        this.rowTitle = s;
    }

    public String getRowTitle() {
        return rowTitle;
    }

    /**
     * Turning grand totals off also applies report format 1. That only records the format and
     * marks the table for layout, leaving field format flags alone.
     */
    public void setShowGrandTotals(boolean grand) {
        this.fieldSets.setFlag(grand, 8);
        if (!grand) {
            applyReportFormat(1);
        }
    }

    /**
     * Whether item indexes above 255 stay in the low bits of a layout line (the 2-byte item
     * layout). Nothing in the slice turns it on: lines keep the high part apart.
     */
    boolean percentMode;
    /** The field the table's top/bottom filter extension names (its count follows in another record). */
    Attributes formulaFieldList;
    /** How data fields are laid out (1: on rows); 0 until set. */
    int layoutMode;

    boolean isPercentMode() {
        return percentMode;
    }

    int getLayoutMode() {
        return layoutMode;
    }

    /** Whether the cache holds records to show (used when no data field is set). */
    boolean hasValues() {
        return dataSource != null && dataSource.getRowCount() > 0;
    }

    /** Takes the cache fields' hidden flags into the cache records, as ArrayRecordWriter.init does. */
    void refreshRecords() {
        // Needs a data source. Calculated fields are never marked hidden, and with no fields the
        // array is empty.
        ArrayRecordWriter data = dataSource.getData();
        int count = dataSource.fields == null ? 0 : dataSource.fields.size();
        data.hiddenColumns = new boolean[count];
        for (int i = 0; i < count; i++) {
            ColumnInfo field = (ColumnInfo) dataSource.fields.get(i);
            data.hiddenColumns[i] = !field.isCalculated() && field.isHidden();
        }
    }

    boolean hasCacheRecords() {
        return this.cacheRecords != null;
    }

    /**
     * Same rule as shiftRows for columns, but with no toggle, so a change inside the table always
     * throws. For example, firstColumn 3, lastColumn 8 and 2 columns inserted at column 1 move the
     * table to 5..10 and bodyColumn by 2. A change at column 9 or beyond moves nothing.
     */
    boolean shiftColumns(int column, int count) {
        if (count < 0 && column <= this.firstColumn && column - count - 1 >= this.lastColumn) {
            return true;
        }
        int startColumn = this.firstColumn;
        if (column <= startColumn) {
            this.firstColumn = startColumn + count;
            this.bodyColumn += count;
            this.lastColumn += count;
        } else if (column <= this.lastColumn) {
            throw new IllegalArgumentException("The column index should not be inside the pivottable report");
        }
        return false;
    }

    public boolean isShowColumnHeaders() {
        return this.showColumnHeaders;
    }

    /**
     * Resolves the style setting to a TableStyle from the book. It gives style 0 when unset, a
     * lookup by name for a String, by index for an Integer, the object itself for a TableStyle,
     * and style 37 for anything else.
     */
    TableStyle getCaptionValue() {
        Object value = captionValue;
        if (value == null) {
            return sheetList.editor.getBook().getTableStyles().getStyle(0);
        }
        if (value instanceof String) {
            return sheetList.editor.getBook().getTableStyles().findStyle((String) captionValue);
        }
        if (value instanceof Integer) {
            return sheetList.editor.getBook().getTableStyles().getStyle(((Integer) captionValue).intValue());
        }
        if (value instanceof TableStyle) {
            return (TableStyle) value;
        }
        return sheetList.editor.getBook().getTableStyles().getStyle(37);
    }

    /**
     * Type codes match the axis values removeFromLists uses; 0 is the full list and any other code
     * throws.
     */
    public ItemList8 getFieldsByType(int type) {
        switch (type) {
            case 0:
                return getAllFields();
            case 1:
                return getRowFields();
            case 2:
                return getColumnFields();
            case 4:
                return getPageFields();
            case 8:
                return getDataFields();
            default:
                throw new IllegalArgumentException("Invalid pivot field type");
        }
    }

    /**
     * Writes the row list and the column list through one PivotListWriter, then the page fields,
     * then each data field's cellFormula in order; an empty set writes nothing.
     */
    void writeDataFields(RecordVisitor visitor) {
        FieldSets fieldSets = this.fieldSets;
        ItemList8 rowFields = fieldSets.rowFields;
        ItemList8 columnFields = fieldSets.columnFields;
        ItemList8 pageFields = fieldSets.pageFields;
        ItemList8 dataFields = fieldSets.dataFields;
        int rowCount = rowFields.size();
        int columnCount = columnFields.size();
        PivotListWriter listWriter = new PivotListWriter();
        if (rowCount != 0) {
            listWriter.setFields(rowFields);
            listWriter.write(visitor);
        }
        if (columnCount != 0) {
            listWriter.setFields(columnFields);
            listWriter.write(visitor);
        }
        if (pageFields.size() != 0) {
            ItemWriter itemWriter = new ItemWriter();
            itemWriter.setFields(pageFields);
            itemWriter.write(visitor);
        }
        if (dataFields.size() != 0) {
            ColumnWriter columnWriter = new ColumnWriter();
            for (int i = 0; i < dataFields.size(); i++) {
                columnWriter.setInfo(dataFields.getItem(i).cellFormula);
                columnWriter.write(visitor);
            }
        }
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setRowGrandTotals(boolean rowGrandTotals) {
        this.fieldSets.setFlag(rowGrandTotals, 1);
    }

    public boolean isPlaceholder() {
        return (optionFlags & 0xff & 2) != 0;
    }

    /**
     * Resets cell styles for the page field rows from firstRow - count - 1 to firstRow - 2,
     * leaving row firstRow - 1, and for the whole body. For example, firstRow 10 with 2 page
     * fields covers rows 7 to 8.
     */
    public void refresh() {
        int count = getPageFields().size();
        Worksheet worksheet = this.sheetList.editor.getWorksheet();
        if (count > 0) {
            int startRow = this.firstRow;
            worksheet.setCellStyleRange(startRow - count - 1, this.firstColumn, startRow - 2, this.lastColumn);
        }
        worksheet.setCellStyleRange(this.firstRow, this.firstColumn, this.lastRow, this.lastColumn);
        pivotLayout = null;
    }

    /**
     * Records the format, marks the table for layout and sets every field's format flags by format
     * group. Formats 2, 4, 10, 7 and 11 set -96; formats 3, 9, 5, 6 and 8 set 32; formats 12 to 16
     * and 18 set 0; other formats change no field. With more than one row field, 5, 6, 8, 7 and 11
     * flag every row field but the last, and the other groups flag only the first. Format 6 with 3
     * row fields flags row fields 0 and 1. Layout flags are only set here, never cleared.
     */
    public void applyReportFormat(int format) {
        pivotLayout = null;
        valid = false;
        captionText.setReportFormat(format);
        for (int i = 0; i < getAllFields().size(); i++) {
            FieldFormat fieldFormat = getAllFields().getItem(i).format;
            switch (format) {
                case 2:
                case 4:
                case 10:
                    fieldFormat.flags = -96;
                    if (getRowFields().size() > 1) {
                        break;
                    }
                    continue;
                case 3:
                case 9:
                    fieldFormat.flags = 32;
                    if (getRowFields().size() > 1) {
                        break;
                    }
                    continue;
                case 5:
                case 6:
                case 8:
                    fieldFormat.flags = 32;
                    if (getRowFields().size() > 1) {
                        for (int j = 0; j < getRowFields().size() - 1; j++) {
                            getRowFields().getItem(j).setLayoutFlag(true);
                        }
                    }
                    continue;
                case 7:
                case 11:
                    fieldFormat.flags = -96;
                    if (getRowFields().size() > 1) {
                        for (int j = 0; j < getRowFields().size() - 1; j++) {
                            getRowFields().getItem(j).setLayoutFlag(true);
                        }
                    }
                    continue;
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 18:
                    fieldFormat.flags = 0;
                    if (getRowFields().size() > 1) {
                        break;
                    }
                    continue;
                default:
                    continue;
            }
            // Reached only through break, from the groups that flag the first row field.
            getRowFields().getItem(0).setLayoutFlag(true);
        }
    }

    public void setCaptionText(String caption) {
        styleRecord.header = caption;
    }

    public void setTotalsVisible(boolean flag) {
        this.totalsVisible = flag;
    }

    public boolean isTotalsOnly() {
        return (optionFlags & 0xff & 8) != 0;
    }

    /**
     * valid is set before the layout runs, so a range getter reached during it does not call
     * prepareRender again. Without a source, the table is only marked valid. It uses a new
     * PivotLayout, not the cached one.
     */
    void prepareRender() {
        valid = true;
        PivotLayout layout = new PivotLayout(this);
        ChartHolder source = this.dataSource;
        if (source != null && source.getSource() != null) {
            CellCalc calc = new CellCalc(sheetList.editor, 3, new CalcContext());
            layout.relayout(calc);
            calc.release();
        }
    }

    /**
     * 0 clears bit 0 of styleRecord.flags and keeps only its low 16 bits, 1 sets bit 0, and any
     * other value changes nothing.
     */
    public void setLayoutFlags(int layout) {
        StyleRecord record;
        int flags;
        if (layout != 0) {
            if (layout != 1) {
                return;
            }
            record = this.styleRecord;
            flags = 1 | record.flags;
        } else {
            record = this.styleRecord;
            flags = record.flags & 0xfffe;
        }
        record.flags = flags;
    }

    public void setSourceName(String caption) {
        captionText.label = caption;
    }

    public void setShowEmptyRows(boolean flag) {
        styleRecord.setFlag(flag, 32);
    }

    public boolean isAutoFitColumns() {
        return (optionFlags & 0xff & 0x10) != 0;
    }

    /**
     * Number of layout lines, 0 before any exist.
     */
    int getGroupCount() {
        ArrayList rowLayouts = this.rowLayouts;
        return rowLayouts == null ? 0 : rowLayouts.size();
    }

    /**
     * Replaces bits 1 to 6 with items shifted left by one and keeps the other bits. Items above 63
     * reach bits outside that field, and getOutlineLevel then reads back only the low six bits.
     */
    public void setOutlineFlags(int items) {
        StyleRecord record = this.styleRecord;
        record.flags = items << 1 | (record.flags &= ~0x7e);
    }

    public void setFieldCaption(String caption) {
        this.styleRecord.footer = caption;
    }

    public void setVisibleRows(boolean visibleRows) {
        this.pictures.setFlag(visibleRows);
        this.pivotLayout = null;
    }

    public boolean isPrintTitles() {
        return (optionFlags & 0xff & 1) != 0;
    }

    int getItemCount() {
        ArrayList items = this.items;
        return items == null ? 0 : items.size();
    }

    /**
     * A known style code is kept as an Integer; a name the factory maps to 85 or 0 stays as the
     * String. styleDirty is set either way.
     */
    public void setCaptionFormat(String captionFormat) {
        this.styleDirty = true;
        int code = PivotStyleFactory.codeOf(captionFormat);
        captionValue = code != 85 && code != 0 ? Integer.valueOf(code) : captionFormat;
    }

    public void setShowEmptyColumns(boolean flag) {
        this.styleRecord.setFlag(flag, 64);
    }

    public boolean isHidden() {
        return (optionFlags & 0xff & 4) != 0;
    }

    void clearRenderTask() {
        this.pivotLayout = null;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public void setShowTotalsOnly(boolean showTotalsOnly) {
        this.showTotalsOnly = showTotalsOnly;
    }

    public boolean hasDefaultGrid() {
        return this.defaultGrid;
    }

    public int getReportFormat() {
        return this.captionText.getReportFormat();
    }

    /** The report format last applied (ItemList8 marks its fields by it). */
    int getCacheRecordCount() {
        return getReportFormat();
    }

    public void setRowGuid(String rowGuid) {
        this.styleRecord.title = rowGuid;
    }

    public void setEnableDrilldown(boolean flag) {
        this.styleRecord.setFlag(flag, 2);
    }

    public boolean isSubtotalsFlag() {
        return styleRecord.hasFlag(128);
    }

    public ItemList8 getAllFields() {
        return fieldSets.allFields;
    }

    public void setEnableFieldDialog(boolean flag) {
        this.styleRecord.setFlag(flag, 4);
    }

    /**
     * With raw records, the area comes from the first record: unsigned 16-bit values at byte
     * offsets 4, 6, 8 and 12 give first row, last row, first column and last column. Otherwise a
     * rendered table with a source is laid out again through the cached layout before the markers
     * are read. dataSource must be non-null when the table is rendered.
     */
    public RangeBounds2 getDisplayRange() {
        RangeBounds2 area = new RangeBounds2();
        int lastColumn;
        if (hasCacheRecords()) {
            byte[] buf = (byte[]) cacheRecords.get(0);
            area.firstRow = ByteReader.readUnsignedShort(buf, 4) & 0xffff;
            area.lastRow = ByteReader.readUnsignedShort(buf, 6) & 0xffff;
            area.firstColumn = ByteReader.readUnsignedShort(buf, 8) & 0xffff;
            lastColumn = ByteReader.readUnsignedShort(buf, 12) & 0xffff;
        } else {
            if (isFormatted() && dataSource.getSource() != null) {
                if (pivotLayout == null) {
                    pivotLayout = new PivotLayout(this);
                }
                CellCalc calc = new CellCalc(sheetList.editor, 3, new CalcContext());
                pivotLayout.relayout(calc);
                calc.release();
            }
            area.firstRow = this.firstRow;
            area.firstColumn = this.firstColumn;
            area.lastRow = this.lastRow;
            lastColumn = this.lastColumn;
        }
        area.lastColumn = lastColumn;
        return area;
    }

    public ItemList8 getColumnFields() {
        return fieldSets.columnFields;
    }

    public void setAutoFitFlag(boolean autoFit) {
        this.autoFit = autoFit;
    }

    /**
     * Extends the display area upward by pageFields + 1 rows, or 2 rows with no page fields,
     * clamped at row 0. For example, firstRow 10 with 3 page fields gives 6.
     */
    public RangeBounds2 getHeaderRange() {
        int head = fieldSets.pageFields.size() == 0 ? 2 : fieldSets.pageFields.size() + 1;
        int row = this.firstRow - head;
        int firstRow = row <= 0 ? 0 : row;
        RangeBounds2 area = getDisplayRange();
        area.firstRow = firstRow;
        return area;
    }

    public void setEnableWizard(boolean flag) {
        this.styleRecord.setFlag(flag, 1);
    }

    public boolean isRowGrandTotals() {
        return this.fieldSets.hasFlag(1);
    }

    public String getRowGuid() {
        return this.styleRecord.title;
    }

    public String getAltText() {
        return altText;
    }

    public void setSortEnabled(boolean sortEnabled) {
        this.sortItems = sortEnabled;
    }

    public boolean isShowGrandTotals() {
        return this.fieldSets.hasFlag(8);
    }

    /**
     * Spans from firstRow to the row above the body. With no column fields it is one column wide.
     */
    public RangeBounds2 getColumnHeaderRange() {
        if (!valid) {
            prepareRender();
        }
        RangeBounds2 area = new RangeBounds2();
        area.firstRow = this.firstRow;
        area.lastRow = this.bodyRow - 1;
        area.firstColumn = this.bodyColumn;
        area.lastColumn = getColumnFields().size() == 0 ? this.bodyColumn : this.lastColumn;
        return area;
    }

    public void setCompact(boolean compact) {
        this.captionText.setFlag(compact, 32);
    }

    public boolean isAutoCalc() {
        return autoCalc;
    }

    public void setOutline(boolean outline) {
        this.styleRecord.setFlag(outline, 16);
    }

    public boolean isTotalsVisible() {
        return totalsVisible;
    }

    public boolean isStale() {
        return stale;
    }

    /**
     * Rows run from the one after the column header area, which is bodyRow, to the row range's
     * last row; columns follow the column header range. For example, bodyRow 6, lastRow 20,
     * bodyColumn 3 and lastColumn 9 with column fields give rows 6 to 20 and columns 3 to 9.
     */
    public RangeBounds2 getRowRangeWithPadding() {
        RangeBounds2 header = getColumnHeaderRange();
        RangeBounds2 rows = getRowRange();
        RangeBounds2 area = new RangeBounds2();
        area.firstRow = header.lastRow + 1;
        area.firstColumn = header.firstColumn;
        area.lastRow = rows.lastRow;
        area.lastColumn = header.lastColumn;
        return area;
    }

    public void setShowDrillIndicators(boolean flag) {
        this.showDrillIndicators = flag;
    }

    public boolean isShowDrillIndicators() {
        return showDrillIndicators;
    }

    public Attributes getFormulaField() {
        return formulaField;
    }

    Attributes getFormulaFieldRef() {
        return formulaField;
    }

    /** The data fields, as the layout reads them. */
    ItemList8 getColumnGrid() {
        return getDataFields();
    }

    /** One pivot field per cache field, by cache field index. */
    ItemList8 getSourceCache() {
        return getAllFields();
    }

    /** Page fields per column or row: the same bits as getOutlineLevel. */
    int getPageWrap() {
        return getOutlineLevel();
    }

    void setPageWrap(int wrap) {
        setOutlineFlags(wrap);
    }

    /** 0 lays page fields down, then over: the same bit as getDefaultSortMode. */
    int getPageOrder() {
        return getDefaultSortMode();
    }

    public void setTabular(boolean tabular) {
        this.styleRecord.setFlag(tabular, 8);
    }

    /**
     * The source must exist, be of kind 1 and report a count of 1 after reloading, else
     * FormulaException code 19 is thrown. The field list is rebuilt only when the new range no
     * longer contains the previous one, when the field count differs from visible plus collected
     * fields, or when the source is dirty. In that rebuild, refreshHeaders must precede
     * rebuildLayout and applyLayoutRemap must follow it. The item passes then run in order:
     * rebuild items, copy them to axis fields, prune format entries (which consumes the saved item
     * order), prune descriptors.
     */
    public void refreshAll() {
        this.pivotLayout = null;
        ChartHolder source = this.dataSource;
        if (source == null) {
            throw new FormulaException(19, "this data source is not supported.");
        }
        if (source.getKind() != 1) {
            throw new FormulaException(19, "this data source is not supported.");
        }
        // The source is reset, reloaded and its groups relinked before any field count is read.
        this.dataSource.autoRefresh = isAutoCalc();
        this.dataSource.source.reset();
        this.dataSource.reload();
        this.dataSource.relinkGroups();
        if (this.dataSource.source.getFieldCount() != 1) {
            throw new FormulaException(19, "this name or range is not supported.");
        }
        SourceRange sourceRange = (SourceRange) this.dataSource.source;
        if (sourceRange.getRange() != null) {
            CellRange previousRange = sourceRange.previousRange;
            ArrayList cols = new ArrayList<>();
            ChartHolder holder = this.dataSource;
            if (holder.fields != null) {
                holder.collectFields(cols);
            }
            if (previousRange != null && !sourceRange.getRange().getArea().contains(previousRange.getArea())
                    || getAllFields().size() != this.dataSource.countVisibleFields() + cols.size() || this.dataSource.dirty) {
                refreshHeaders();
                rebuildLayout(sourceRange.getRange().getArea());
                applyLayoutRemap();
            }
        }
        refreshRowItems();
        syncRowLists();
        removeEmptyEntries();
        removeEmptyRecords();
        removeDrawingRefs();
        refreshed = true;
        refreshOtherSheets();
    }

    public ItemList8 getDataFields() {
        return fieldSets.dataFields;
    }

    public void setSortDescending(boolean sortDescending) {
        this.sortDescending = sortDescending;
    }

    public void setHasColumnFields(boolean flag) {
        this.fieldSets.setFlag(flag, 2);
    }

    public boolean isShowEmptyRows() {
        return styleRecord.hasFlag(32);
    }

    public void setShowRowHeaders(boolean flag) {
        this.showRowHeaders = flag;
    }

    public boolean isVisibleRows() {
        return pictures.getFlag();
    }

    public void setShowDataRows(boolean flag) {
        this.showDataRows = flag;
    }

    public boolean isShowEmptyColumns() {
        return styleRecord.hasFlag(64);
    }

    public void setMergeLabels(boolean flag) {
        this.mergeLabels = flag;
    }

    public boolean isShowTotalsOnly() {
        return showTotalsOnly;
    }

    public void setUseDrillDown(boolean flag) {
        this.useDrillDown = flag;
    }

    public boolean isEnableDrilldown() {
        return this.styleRecord.hasFlag(2);
    }

    public void setShowColumnHeaders(boolean flag) {
        this.showColumnHeaders = flag;
    }

    public boolean isEnableFieldDialog() {
        return this.styleRecord.hasFlag(4);
    }

    public void setPlaceholder(boolean placeholder) {
        this.optionFlags = (byte) (placeholder ? this.optionFlags | 0x2 : this.optionFlags & 0xfd);
    }

    public boolean isAutoFit() {
        return this.autoFit;
    }

    public void setTotalsOnly(boolean totalsOnly) {
        this.optionFlags = (byte) (totalsOnly ? this.optionFlags | 0x8 : this.optionFlags & 0xf7);
    }

    public boolean isEnableWizard() {
        return this.styleRecord.hasFlag(1);
    }
}
