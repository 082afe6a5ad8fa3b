/*
 * Builds and keeps a pivot cache: reload stamps the refresh time and then rebuilds the field list
 * and records, either from a worksheet range (source kind 1, buildFromSource) or from several
 * consolidation blocks (kind 4, buildFields). Row, column and page labels, and every column value
 * of a range source, are normalized by convertValue or recordValue and stored in records as
 * indices into the owning field's item list. During a range rebuild, previousFields holds the old
 * list so restoreFieldState, relinkField, relinkItems and relinkGroups can move links, formats and
 * group indices to the new positions. The remaining members forward to source or answer queries
 * about fields, flags and row counts.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.CollectionUtils;
import c.b.a.ac.util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

/**
 * Keeps its field list in fields and its records in writer, and reload replaces both;
 * previousFields is set only by a range rebuild and is read by the relink methods afterwards.
 */
class PivotTable2 extends ChartHolder {
    /** The cache's option bits (setFlag/hasFlag; bit 4 is read by isCompact). */
    short flags;
    /** Cut text values to 255 characters when the cache is built. */
    boolean truncateStrings;
    /** Set when a rebuild renamed a field that tables refer to. */
    boolean invalidated;
    /** When the cache was last built from its source. */
    CalendarDate dataRange;

    /**
     * Returns the position in items whose value is equal, compared with equals, to
     * fields[index].value. Returns -1 when either list is null, index is too large or nothing
     * matches.
     */
    private int findMatchingIndex(int index, ArrayList fields, ArrayList items) {
        // Matching is by value, not by position: with fields[2].value "c" and items holding "c"
        // then "a", the result is 0, so an item that moved in the new list is still found.
        if (fields != null && index < fields.size() && items != null) {
            CellValue cell = (CellValue) fields.get(index);
            int n = items.size();

            for (int i = 0; i < n; i++) {
                if (Objects.equals(((CellValue) items.get(i)).value, cell.value)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Returns the non-null items of field that are marked selected, in their list order, or an
     * empty list when the field has no values; buildFromSource appends these to the rebuilt item
     * list.
     */
    private ArrayList collectSelectedItems(ColumnInfo field) {
        ArrayList selected = new ArrayList();
        if (field.values != null) {
            for (int i = 0; i < field.values.size(); i++) {
                CellValue cell = (CellValue) field.values.get(i);
                if (cell != null && cell.selected) {
                    CollectionUtils.INSTANCE.add(selected, cell);
                }
            }
        }

        return selected;
    }

    /**
     * holder is a one-element slot that the caller reads back afterwards. Copies link and format
     * from the old field whose name equals the new field's name exactly (case matters); nothing
     * changes when no old field has that name.
     */
    private void restoreFieldState(int index, ColumnInfo[] holder) {
        if (previousFields == null) {
            return;
        }

        int n = previousFields.size();
        int oldIndex = -1;
        ColumnInfo old = null;

        // The loop does not stop at a match, so if old names repeat, the last one wins.
        for (int k = 0; k < n; k++) {
            if (holder[0].name.equals(((ColumnInfo) previousFields.get(k)).name)) {
                oldIndex = k;
                old = (ColumnInfo) previousFields.get(k);
            }
        }

        if (old == null) {
            return;
        }

        // Assumes splitName returns at least two parts whenever hasDate is set.
        if (holder[0].hasDate()) {
            String[] parts = holder[0].splitName();
            holder[0].splitFirst = parts[0];
            holder[0].splitSecond = parts[1];
        }

        holder[0].link = old.link;
        holder[0].format = old.format;
        if (holder[0].link != null) {
            holder[0].setLinkFlag(true);
            // targetIndex is rewritten only when the column moved; an old field at position 3 that
            // is now at position 1 gets targetIndex 1.
            if (index != oldIndex) {
                holder[0].link.targetIndex = index;
            }
        }
    }

    /**
     * Each block's top row holds column labels, its left column holds row labels and the rest is
     * data. Three fixed fields Row, Column and Value come first, then one Page field per label
     * set, and every data cell becomes one record.
     */
    private void buildFields(FieldDescriptor holder) {
        int n = holder.maps.length;
        int labelCount = holder.labels == null ? 0 : holder.labels.length;
        // Capacity is the three fixed fields plus one page field per label set.
        fields = new ArrayList(labelCount + 3);

        ColumnInfo rowField = new ColumnInfo(this, "Row", true);
        CollectionUtils.INSTANCE.add(fields, rowField);

        ColumnInfo colField = new ColumnInfo(this, "Column", true);
        CollectionUtils.INSTANCE.add(fields, colField);

        ColumnInfo dataField = new ColumnInfo(this, "Value", false);
        CollectionUtils.INSTANCE.add(fields, dataField);
        int totalRows;
        int page;

        // Page fields sit at positions 3 and up and are filled before any block is read, so the
        // per-block page lookups below can find their items.
        if (holder.labels != null) {

            for (page = 0; page < holder.labels.length; page++) {
                ColumnInfo field = new ColumnInfo(this, "Page" + (page + 1), true);
                CollectionUtils.INSTANCE.add(fields, field);
                fillPageItems(holder, page, (ColumnInfo) fields.get(page + 3));
            }
        }

        totalRows = 0;

        // Counts data cells without the header row and column: a block of 4 rows by 3 columns adds
        // 3 * 2 = 6 records.
        for (page = 0; page < holder.maps.length; page++) {
            CellRange view = holder.maps[page].buffer.getRange();
            int rowCount = view.getRowCount() - 1;
            int colCount = view.getColumnCount() - 1;
            totalRows += rowCount * colCount;
        }

        // The writer preallocates totalRows rows; outIndex walks them in block, row, column order,
        // so the loops below must produce exactly that many records.
        writer = new ArrayRecordWriter(this, totalRows, fields.size());
        // The lookups and item lists are shared by all blocks, so a label that appears in two
        // blocks maps to one item.
        HashMap rowLookup = new HashMap();
        ArrayList rowItems = new ArrayList();
        rowField.values = rowItems;
        HashMap colLookup = new HashMap();
        ArrayList colItems = new ArrayList();
        colField.values = colItems;
        int outIndex = 0;
        int colSourceIndex = 0;
        // convertValue resets both flags on each call, so they only describe the value converted
        // last.
        boolean isTextKey = false;
        boolean isDateKey = false;
        int rowSourceIndex = 0;
        // key of the shared empty item, -1 until one has been added
        int colKey = -1;
        int rowKey = -1;

        for (int blockIndex = 0; blockIndex < n; blockIndex++) {
            CellRange view = holder.maps[blockIndex].buffer.getRange();
            Worksheet sheet = view.workbook;
            int firstRow = view.getFirstRow();
            int firstColumn = view.getFirstColumn();
            int rowCount = view.getRowCount() - 1;
            int colCount = view.getColumnCount() - 1;
            int[] pageIndices = null;
            // For each page field, pageIndices holds the position of this block's label in that
            // field's item list.
            if (holder.maps[blockIndex].indices != null) {
                int dimension = holder.maps[blockIndex].indices.length;
                pageIndices = new int[dimension];

                for (int index = 0; index < dimension; index++) {
                    // A label index of -1 means the block has no label for this page;
                    // fillPageItems adds the trailing null item exactly when some block has -1.
                    if (holder.maps[blockIndex].indices[index] == -1) {
                        // the empty item is the last item of the page field
                        pageIndices[index] = ((ColumnInfo) fields.get(index + 3)).values.size() - 1;
                    } else {
                        ArrayList pageItems = ((ColumnInfo) fields.get(index + 3)).values;
                        Object label = holder.labels[index][holder.maps[blockIndex].indices[index]];
                        for (int p = 0; p < pageItems.size(); p++) {
                            // Compared by reference: fillPageItems stores the same label objects
                            // from holder.labels. If nothing matches, the entry stays 0.
                            if (((CellValue) pageItems.get(p)).value == label) {
                                pageIndices[index] = p;
                                break;
                            }
                        }
                    }
                }
            }

            // Column item indices are worked out once per block and reused for every data row.
            int[] colIndices = new int[colCount];

            for (int i = 1; i <= colCount; i++) {
                Cell2 cell = sheet.getCellOrNull(firstRow, firstColumn + i, false);
                // Cells of type 3 and labels that convert to null share one null item, created on
                // first use; colKey keeps its position for later blocks.
                if (cell.getType() == 3) {
                    if (colKey == -1) {
                        CellValue tracker = new CellValue();
                        tracker.value = null;
                        CollectionUtils.INSTANCE.add(colItems, tracker);
                        ++colSourceIndex;
                        colKey = colSourceIndex - 1;
                    }

                    colIndices[i - 1] = colKey;
                } else {
                    boolean[] textFlag = new boolean[]{isTextKey};
                    boolean[] dateFlag = new boolean[]{isDateKey};
                    Object rawValue = cell.getValue();
                    Object convertedValue = convertValue(rawValue, colField, textFlag, dateFlag);
                    isTextKey = textFlag[0];
                    isDateKey = dateFlag[0];
                    if (convertedValue == null) {
                        if (colKey == -1) {
                            ++colSourceIndex;
                            colKey = colSourceIndex - 1;
                            CellValue tracker = new CellValue();
                            tracker.value = null;
                            CollectionUtils.INSTANCE.add(colItems, tracker);
                        }

                        colIndices[i - 1] = colKey;
                    } else {
                        Object lookupKey;
                        // Text and date labels are keyed by their uppercased text, so "Jan" and
                        // "JAN" become one item whose value is the spelling seen first; other
                        // values are keyed by the converted value itself.
                        if (isTextKey) {
                            lookupKey = ((String) convertedValue).toUpperCase();
                            lookupKey = colLookup.get(lookupKey);
                        } else if (isDateKey) {
                            lookupKey = BuilderStrings.toText(convertedValue).toUpperCase();
                            lookupKey = colLookup.get(lookupKey);
                        } else {
                            lookupKey = colLookup.get(convertedValue);
                        }

                        if (lookupKey == null) {
                            if (isTextKey) {
                                lookupKey = ((String) convertedValue).toUpperCase();
                                // colSourceIndex is kept equal to colItems.size() after every add,
                                // so the stored index is the new item's position.
                                ++colSourceIndex;
                                colLookup.put(lookupKey, colSourceIndex - 1);
                            } else if (isDateKey) {
                                lookupKey = BuilderStrings.toText(convertedValue).toUpperCase();
                                ++colSourceIndex;
                                colLookup.put(lookupKey, colSourceIndex - 1);
                            } else {
                                ++colSourceIndex;
                                colLookup.put(convertedValue, colSourceIndex - 1);
                            }

                            CellValue item = new CellValue();
                            item.value = convertedValue;
                            CollectionUtils.INSTANCE.add(colItems, item);
                            colIndices[i - 1] = colSourceIndex - 1;
                        } else {
                            colIndices[i - 1] = (Integer) lookupKey;
                        }
                    }
                }
            }

            // Row labels go through the same conversion and keying as column labels, using the row
            // lookup and row item list.
            for (int j = 1; j <= rowCount; j++) {
                Cell2 cell = sheet.getCellOrNull(firstRow + j, firstColumn, false);
                Object rowKeyRef;
                if (cell.getType() == 3) {
                    if (rowKey == -1) {
                        CellValue rowTracker = new CellValue();
                        rowTracker.value = null;
                        CollectionUtils.INSTANCE.add(rowItems, rowTracker);
                        ++rowSourceIndex;
                        rowKey = rowSourceIndex - 1;
                    }

                    rowKeyRef = rowKey;
                } else {
                    boolean[] textFlag = new boolean[]{isTextKey};
                    boolean[] dateFlag = new boolean[]{isDateKey};
                    Object rawValue = cell.getValue();
                    Object convertedValue = convertValue(rawValue, rowField, textFlag, dateFlag);
                    isTextKey = textFlag[0];
                    isDateKey = dateFlag[0];
                    if (convertedValue == null) {
                        if (rowKey == -1) {
                            ++rowSourceIndex;
                            rowKey = rowSourceIndex - 1;
                            CellValue rowTracker = new CellValue();
                            rowTracker.value = null;
                            CollectionUtils.INSTANCE.add(rowItems, rowTracker);
                        }

                        rowKeyRef = rowKey;
                    } else {
                        Object lookupKey;
                        if (isTextKey) {
                            lookupKey = ((String) convertedValue).toUpperCase();
                            lookupKey = rowLookup.get(lookupKey);
                        } else if (isDateKey) {
                            lookupKey = BuilderStrings.toText(convertedValue).toUpperCase();
                            lookupKey = rowLookup.get(lookupKey);
                        } else {
                            lookupKey = rowLookup.get(convertedValue);
                        }

                        if (lookupKey == null) {
                            if (isTextKey) {
                                lookupKey = ((String) convertedValue).toUpperCase();
                                ++rowSourceIndex;
                                rowLookup.put(lookupKey, rowSourceIndex - 1);
                            } else if (isDateKey) {
                                lookupKey = BuilderStrings.toText(convertedValue).toUpperCase();
                                ++rowSourceIndex;
                                rowLookup.put(lookupKey, rowSourceIndex - 1);
                            } else {
                                ++rowSourceIndex;
                                rowLookup.put(convertedValue, rowSourceIndex - 1);
                            }

                            CellValue item = new CellValue();
                            item.value = convertedValue;
                            CollectionUtils.INSTANCE.add(rowItems, item);
                            rowKeyRef = rowSourceIndex - 1;
                        } else {
                            rowKeyRef = (Integer) lookupKey;
                        }
                    }
                }

                // Each record holds the row item index, the column item index, the raw cell value
                // and then one page index per page field.
                for (int k = 0; k < colCount; k++) {
                    Object[] row = (Object[]) writer.rows.get(outIndex++);
                    row[0] = (Integer) rowKeyRef;
                    row[1] = (Integer) colIndices[k];
                    // getCell can return null here, and a missing data cell is stored as a null
                    // value.
                    Cell2 matrixCell = sheet.getCell(firstRow + j, firstColumn + k + 1);
                    if (matrixCell == null) {
                        row[2] = null;
                    } else {
                        row[2] = matrixCell.getValue();
                    }

                    for (int idx = 0; pageIndices != null && idx < pageIndices.length; idx++) {
                        // Page indices keep only their low 16 bits.
                        row[3 + idx] = pageIndices[idx] & '\uffff';
                    }
                }
            }
        }

    }

    /**
     * Item list of a page field: the distinct labels used by the blocks, ordered by label index,
     * then a null item if any block has no label. Every block must have an indices array. Example:
     * indices 2, -1, 0, 2 sort to -1, 0, 2, 2 and give the items label 0, label 2, null.
     */
    private void fillPageItems(FieldDescriptor holder, int fieldIndex, ColumnInfo field) {
        HashMap lookup = new HashMap();
        ArrayList items = new ArrayList();
        int n = holder.maps.length;
        int[] indices = new int[n];
        int blockIndex;

        for (blockIndex = 0; blockIndex < holder.maps.length; blockIndex++) {
            indices[blockIndex] = holder.maps[blockIndex].indices[fieldIndex];
        }

        // bubble sort of the label indices
        for (blockIndex = 0; blockIndex < n; blockIndex++) {
            boolean done = false;

            for (int j = n - 2; j >= blockIndex; j--) {
                if (indices[j + 1] < indices[j]) {
                    int tmp = indices[j + 1];
                    indices[j + 1] = indices[j];
                    indices[j] = tmp;
                    done = true;
                }
            }

            if (!done) {
                break;
            }
        }

        boolean allDefined = true;
        int key = 0;

        for (blockIndex = 0; blockIndex < n; blockIndex++) {
            int value = indices[blockIndex];
            if (value == -1) {
                if (allDefined) {
                    allDefined = false;
                }
            } else {
                int lastIndex;
                // Scans earlier sorted entries so that only the first occurrence of a repeated
                // label index adds an item.
                for (lastIndex = 0; lastIndex < blockIndex && value != indices[lastIndex]; lastIndex++) {
                }

                if (lastIndex == blockIndex) {
                    lookup.put(holder.labels[fieldIndex][value], key++);
                    CellValue item = new CellValue();
                    item.value = holder.labels[fieldIndex][value];
                    CollectionUtils.INSTANCE.add(items, item);
                }
            }
        }

        if (!allDefined) {
            CellValue undefinedItem = new CellValue();
            undefinedItem.value = null;
            CollectionUtils.INSTANCE.add(items, undefinedItem);
        }

        field.values = items;
        // Page fields are always flagged as text.
        field.setText(true);
    }

    /**
     * The range's first row supplies the field names and each following row becomes one record of
     * item indices. Old fields that collectFields picks (filtered, external or with an empty
     * linked item list) are kept and appended after the source columns.
     */
    private void buildFromSource(SourceRange holder) {
        ArrayList extraFields = new ArrayList();
        if (fields != null) {
            // Must run before fields is replaced, since collectFields reads the current list.
            collectFields(extraFields);
        }

        CellRange range = holder.getRange();
        if (range == null) {
            return;
        }

        Worksheet activeSheet = range.workbook;
        int firstRow = range.getFirstRow();
        int firstColumn = range.getFirstColumn();
        int columnCount = range.getColumnCount();
        previousFields = fields;
        fields = new ArrayList(columnCount);
        // Example: a range starting at row 5 with 10 rows ends at row 14; on a sheet of 8 rows,
        // min(9, 14) = 9, and 9 - 5 gives 4 records. When the minimum is at or before the first
        // row, one record is used.
        int lastRow = range.getFirstRow() + range.getRowCount() - 1;
        int rowCount = Math.min(activeSheet.getRowCount() + 1, lastRow);
        rowCount = rowCount <= range.getFirstRow() ? range.getFirstRow() + 1 : rowCount;
        rowCount -= range.getFirstRow();
        writer = new ArrayRecordWriter(this, rowCount, columnCount);
        int nameSuffix = 2;
        Object[] pair = new Object[2];
        HashMap fieldMap = new HashMap();

        for (int col = 0; col < range.getColumnCount(); col++) {
            int columnIndex = col + firstColumn;
            Cell2 headerCell = activeSheet.getCellOrNull(firstRow, columnIndex, false);
            String fieldName;
            // The suffix counter is shared by all columns: headers A, A, B, A become A, A2, B, A3.
            if (!fieldMap.containsKey(headerCell.getText())) {
                fieldName = headerCell.getText();
                fieldMap.put(fieldName, col);
                CollectionUtils.INSTANCE.add(fields, new ColumnInfo(this, fieldName, true));
            } else {
                // duplicate header names get a numeric suffix
                fieldName = headerCell.getText() + nameSuffix;
                fieldMap.put(fieldName, col);
                CollectionUtils.INSTANCE.add(fields, new ColumnInfo(this, fieldName, true));
                ++nameSuffix;
            }

            ColumnInfo column = (ColumnInfo) fields.get(col);
            HashMap valueLookup = new HashMap();
            ArrayList valueItems = new ArrayList();
            ArrayRecordWriter matrix = getData();
            matrix.isConst[col] = true;
            int nextKey = 0;
            int undefinedKey = -1;

            // Rows 1 to rowCount lie below the header, so sheet row firstRow + row fills record
            // row - 1.
            for (int row = 1; row <= rowCount; row++) {
                int rowIndex = row + firstRow;
                Cell2 cell = activeSheet.getCell(rowIndex, columnIndex);
                Object value = cell == null ? null : cell.getTypedValue();
                // After the call pair[0] is the lookup key and pair[1] the value stored in the
                // item.
                recordValue(value, column, valueLookup, pair);
                int key;
                // Null values share one null item created on first use, which also sets the
                // field's date flag.
                if (pair[1] == null) {
                    if (undefinedKey == -1) {
                        undefinedKey = nextKey;
                        nextKey++;
                        CellValue item = new CellValue();
                        item.value = null;
                        CollectionUtils.INSTANCE.add(valueItems, item);
                        column.setDateFlag(true);
                    }

                    key = undefinedKey;
                    ((Object[]) matrix.rows.get(row - 1))[col] = undefinedKey;
                } else {
                    // An unseen key gets nextKey, which equals the number of items already added,
                    // so the index is the item's position.
                    key = valueLookup.get(pair[0]) == null ? -1 : (Integer) valueLookup.get(pair[0]);
                    if (key == -1) {
                        key = nextKey;
                        nextKey++;
                        valueLookup.put(pair[0], key);
                        ((Object[]) matrix.rows.get(row - 1))[col] = key;
                        CellValue item = new CellValue();
                        item.value = pair[1];
                        CollectionUtils.INSTANCE.add(valueItems, item);
                    }

                    ((Object[]) matrix.rows.get(row - 1))[col] = key;
                }
            }

            // Selected items of the old field at the same column position are appended after the
            // new items, so a selection survives even when the value no longer occurs in the data;
            // the field is then flagged as text.
            if (previousFields != null && col < previousFields.size()) {
                ColumnInfo prev = (ColumnInfo) previousFields.get(col);
                ArrayList selected = collectSelectedItems(prev);
                if (selected.size() > 0) {
                    valueItems.addAll(selected);
                    column.setText(true);
                }
            }

            column.values = valueItems;
            // restoreFieldState works through this slot, and its content is read back afterwards.
            ColumnInfo[] columnSlot = new ColumnInfo[]{column};
            restoreFieldState(col, columnSlot);
            column = columnSlot[0];
        }

        // Each kept field has its link retargeted to the new position of its old target's name
        // before it is appended after the source columns.
        for (int i = 0; i < extraFields.size(); i++) {
            ColumnInfo[] fieldSlot = new ColumnInfo[]{(ColumnInfo) extraFields.get(i)};
            relinkField(fieldSlot);
            ColumnInfo field = fieldSlot[0];
            CollectionUtils.INSTANCE.add(fields, extraFields.get(i));
        }

        // Runs after every field is in place, because it looks up names across the whole new list.
        relinkItems();

        // Marks the cache invalidated when a non-external field at a position that existed before
        // now has a different name, ignoring case; the scan stops at the first such field.
        for (int i = 0; i < fields.size(); i++) {
            ColumnInfo field = (ColumnInfo) fields.get(i);
            if (field != null && previousFields != null && !field.isExternal() && i < previousFields.size()) {
                ColumnInfo old = (ColumnInfo) previousFields.get(i);
                if (!StringUtils.equalsIgnoreCase(field.name, old.name)) {
                    invalidated = true;
                    break;
                }
            }
        }

    }

    /**
     * pair[0] starts as rawValue and pair[1] as well; a null value returns with both null. Text
     * and dates get an uppercased key so values differing only in case share one item.
     */
    private void recordValue(Object rawValue, ColumnInfo field, HashMap valueLookup, Object[] pair) {
        pair[0] = rawValue;
        pair[1] = rawValue;
        if (rawValue == null) {
            return;
        }

        switch(TypeCodes2.codeOf(rawValue.getClass())) {
            case 3:
                if (!field.hasText()) {
                    field.setText(true);
                }
                break;
            case 9:
                if (!field.hasInteger()) {
                    field.setIntegerFlag(true);
                }
                break;
            case 14:
                // A Double already present as a key returns with both pair entries left as given,
                // skipping the normalization below.
                if (valueLookup.get(rawValue) != null) {
                    return;
                }

                double doubleValue = (Double) rawValue;
                doubleValue = UnitConverter.fromUnits(UnitConverter.toUnits(doubleValue));
                // store whole numbers as Integer or Long
                if (Math.abs(doubleValue) <= 2.147483647E9 && doubleValue == (double) ((int) doubleValue)) {
                    if (!field.hasInteger()) {
                        field.setIntegerFlag(true);
                    }

                    rawValue = (int) doubleValue;
                } else if (Math.abs(doubleValue) <= 9.223372036854776E18 && doubleValue == (double) ((long) doubleValue)) {
                    if (!field.hasInteger()) {
                        field.setIntegerFlag(true);
                    }

                    rawValue = (long) doubleValue;
                } else {
                    rawValue = doubleValue;
                }

                if (!field.hasDouble() && rawValue instanceof Double) {
                    field.setDouble(true);
                }

                pair[0] = rawValue;
                pair[1] = rawValue;
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
            case 17:
            default:
                break;
            case 16:
                CalendarDate date = (CalendarDate) rawValue;
                // round to the nearest whole second
                if (date.getMilliseconds() != 0) {
                    if (date.getMilliseconds() > 500) {
                        date = date.addMilliseconds((double) (1000 - date.getMilliseconds()));
                    } else {
                        date = date.addMilliseconds((double) -date.getMilliseconds());
                    }
                }

                if (!field.hasDate()) {
                    field.setFraction(true);
                }

                // The key joins the uppercased date text with the tick count divided by 10000000;
                // the item keeps the rounded CalendarDate.
                pair[0] = BuilderStrings.toText(date).toUpperCase() + date.getTicks() / 10000000L;
                pair[1] = date;
                break;
            case 18:
                String strValue = (String) rawValue;
                // Text over 255 characters is cut when truncateStrings is set; otherwise the full
                // text is kept and the field is marked truncated.
                if (strValue.length() > 255) {
                    if (truncateStrings) {
                        strValue = strValue.substring(0, 255);
                    } else {
                        field.truncated = true;
                    }
                }

                if (!field.hasText()) {
                    field.setText(true);
                }

                pair[0] = strValue.toUpperCase();
                pair[1] = strValue;
        }

    }

    /**
     * Points a linked field's targetIndex at the new position of the field its old index named in
     * previousFields; the index is unchanged when that name is gone or still at the same position.
     */
    private void relinkField(ColumnInfo[] holder) {
        if (holder[0].link == null || !holder[0].isLinked()) {
            return;
        }

        int oldIndex = holder[0].link.targetIndex;
        String name = ((ColumnInfo) previousFields.get(oldIndex)).name;
        int n = fields.size();

        for (int i = 0; i < n; i++) {
            if (name.equals(((ColumnInfo) fields.get(i)).name) && oldIndex != i) {
                holder[0].link.targetIndex = i;
                break;
            }
        }

    }

    /** When the cache was last refreshed, as text (set by reload). */
    String formatter;

    /**
     * Used as the field name when a field has none.
     */
    private String defaultName() {
        return host.book.getWorkbook().getSettings().getDefaults().getName();
    }

    /**
     * For each field with a link, moves sourceIndex to the first new field whose name matches the
     * old field it referred to; links with no source, out of range or unmatched are left
     * unchanged.
     */
    private void relinkItems() {
        int n = fields.size();

        for (int idx = 0; idx < n; idx++) {
            ColumnInfo field = (ColumnInfo) fields.get(idx);
            int oldIndex = field.link == null ? -1 : field.link.sourceIndex;
            if (oldIndex != -1 && oldIndex < previousFields.size()) {
                String name = ((ColumnInfo) previousFields.get(oldIndex)).name;

                for (int k = 0; k < n; k++) {
                    if (name.equals(((ColumnInfo) fields.get(k)).name)) {
                        if (oldIndex != k) {
                            field.link.sourceIndex = k;
                        }
                        break;
                    }
                }
            }
        }

    }

    @Override
    byte getSourceKind() {
        return source.getKind();
    }

    /**
     * Maps a field name, ignoring case, to a position in the fieldRefs of the last field, adding a
     * reference on first use; -1 means no field has that name. It also sets currentField, which
     * appendFieldName and formatFieldLabel read.
     */
    @Override
    int indexOfField(String name) {
        ArrayList refs = fields;
        name = name.toUpperCase();
        // 39 is the single quote: "'Sales'" is uppercased and then loses its first and last
        // characters, giving SALES.
        if (name != null && name.charAt(0) == 39) {
            name = name.substring(1, name.length() - 2 + 1);
        }

        currentField = (ColumnInfo) refs.get(refs.size() - 1);
        ArrayList fieldRefs = currentField.fieldRefs;

        int k;
        for (k = 0; k < fieldRefs.size(); k++) {
            if (((ColumnInfo) refs.get(((FieldRef) fieldRefs.get(k)).fieldIndex & '\uffff')).name.toUpperCase().equals(name)) {
                break;
            }
        }

        if (k == fieldRefs.size()) {
            k = -1;
        }

        // When the name is not yet referenced, the first field with that name gets a new FieldRef,
        // and its position is the old size of fieldRefs.
        if (k == -1) {
            for (int i = 0; i < refs.size(); i++) {
                if (((ColumnInfo) refs.get(i)).name.toUpperCase().equals(name)) {
                    k = fieldRefs.size();
                    CollectionUtils.INSTANCE.add(fieldRefs, new FieldRef(i));
                    break;
                }
            }
        }

        return k;
    }

    /**
     * Normalizes a label for buildFields and reports through the flags whether it is keyed as text
     * or as a date. Unlike recordValue it applies no UnitConverter round trip and sets the double
     * flag for every code 14 value.
     */
    Object convertValue(Object rawValue, ColumnInfo field, boolean[] textFlag, boolean[] dateFlag) {
        textFlag[0] = false;
        dateFlag[0] = false;
        if (rawValue == null) {
            return null;
        }

        switch(TypeCodes2.codeOf(rawValue.getClass())) {
            case 3:
                if (!field.hasText()) {
                    field.setText(true);
                }
                break;
            case 9:
                if (!field.hasInteger()) {
                    field.setIntegerFlag(true);
                }
                break;
            case 14:
                if (!field.hasDouble()) {
                    field.setDouble(true);
                }

                double doubleValue = (Double) rawValue;
                if (Math.abs(doubleValue) <= 2.147483647E9 && doubleValue == (double) ((int) doubleValue)) {
                    if (!field.hasInteger()) {
                        field.setIntegerFlag(true);
                    }

                    rawValue = (int) doubleValue;
                } else if (Math.abs(doubleValue) <= 9.223372036854776E18 && doubleValue == (double) ((long) doubleValue)) {
                    if (!field.hasInteger()) {
                        field.setIntegerFlag(true);
                    }

                    rawValue = (long) doubleValue;
                } else {
                    // A non-whole number clears the field's integer flag when the field has the
                    // fraction flag.
                    if (field.hasFraction()) {
                        field.setIntegerFlag(false);
                    }

                    rawValue = doubleValue;
                }
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
            case 17:
            default:
                break;
            case 16:
                // Dates are rounded to a whole second the same way as in recordValue.
                dateFlag[0] = true;
                CalendarDate date = (CalendarDate) rawValue;
                // round to the nearest whole second
                if (date.getMilliseconds() != 0) {
                    if (date.getMilliseconds() > 500) {
                        date = date.addMilliseconds((double) (1000 - date.getMilliseconds()));
                    } else {
                        date = date.addMilliseconds((double) -date.getMilliseconds());
                    }
                }

                if (!field.hasDate()) {
                    field.setFraction(true);
                }

                rawValue = date;
                break;
            case 18:
                textFlag[0] = true;
                String strValue = (String) rawValue;
                if (strValue.length() > 255) {
                    if (truncateStrings) {
                        strValue = strValue.substring(0, 255);
                    } else {
                        field.truncated = true;
                    }
                }

                if (!field.hasText()) {
                    field.setText(true);
                }

                rawValue = strValue;
        }

        return rawValue;
    }

    @Override
    void applyCell(int row, int col, Sheet sheet) {
        source.applyCell(row, col, sheet);
    }

    /**
     * Kind 1 passes the visitor to the range; kind 4 passes it to each block buffer in turn,
     * stopping once the visitor reports it is done; other kinds visit nothing.
     */
    @Override
    void applyVisitor(CellVisitor visitor) {
        if (source.getKind() == 1) {
            ((SourceRange) source).accept(visitor);
        } else if (source.getKind() == 4) {
            FieldDescriptor holder = (FieldDescriptor) source;

            for (int i = 0; i < holder.maps.length; i++) {
                holder.maps[i].buffer.accept(visitor);
                if (visitor.isDone()) {
                    break;
                }
            }
        }

    }

    /**
     * level indexes the fieldRefs of the field picked by the last indexOfField call; nothing is
     * appended before such a call. Names for which NameUtil asks for quotes are wrapped in single
     * quotes.
     */
    @Override
    void appendFieldName(StringBuilder sb, int level) {
        if (currentField == null) {
            return;
        }

        FieldRef ref = (FieldRef) currentField.fieldRefs.get(level);
        String name = ((ColumnInfo) fields.get(ref.fieldIndex & '\uffff')).name;
        if (name == null) {
            name = defaultName();
        }

        if (NameUtil.needsQuotes(name)) {
            sb.append('\'');
            sb.append(name);
            sb.append('\'');
        } else {
            sb.append(name);
        }

    }

    /**
     * A field is added when it has a filter, is external, or has a link while its item list is
     * null or empty; all other fields are skipped.
     */
    @Override
    void collectFields(ArrayList result) {
        for (int i = 0; i < fields.size(); i++) {
            ColumnInfo field = (ColumnInfo) fields.get(i);
            if ((field.filter == null && !field.isExternal()) && ((field.values == null || field.values.size() != 0 || field.link == null) && (field.values != null || field.link == null))) {
            } else {
                CollectionUtils.INSTANCE.add(result, field);
            }
        }

    }

    /**
     * Uses the same mask 4 that isCompact reads.
     */
    @Override
    void setPivotFlag(boolean value) {
        setFlag(value, 4);
    }

    /**
     * Clears the mask bits first, then sets them when enabled: flags 0101 with mask 0100 turned
     * off become 0001.
     */
    @Override
    void setFlag(boolean enabled, int mask) {
        flags = (short) (flags & ~mask);
        if (enabled) {
            flags = (short) (flags | mask & '\uffff');
        }

    }

    /**
     * True when any report on any sheet with pivot info, other than other, uses this cache as its
     * data source.
     */
    @Override
    boolean isSharedWith(PivotTable other) {
        Iterator sheetIterator = host.book.iterator();

        while (sheetIterator.hasNext()) {
            Sheet sheet = (Sheet) sheetIterator.next();
            if (sheet.pivotInfo != null) {
                Iterator tableIterator = sheet.getReports().iterator();

                while (tableIterator.hasNext()) {
                    PivotTable table = (PivotTable) tableIterator.next();
                    if (table != other && table.dataSource == this) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * String form of appendFieldName, with "" instead of no output when there is no current field.
     */
    @Override
    String formatFieldLabel(int level) {
        if (currentField == null) {
            return "";
        }

        FieldRef ref = (FieldRef) currentField.fieldRefs.get(level);
        String fieldName = ((ColumnInfo) fields.get(ref.fieldIndex & '\uffff')).name;
        if (fieldName == null) {
            fieldName = defaultName();
        }

        return NameUtil.needsQuotes(fieldName) ? "'" + fieldName + "'" : fieldName;
    }

    @Override
    void clearCell(int row, int col, Sheet sheet) {
        source.clearCell(row, col, sheet);
    }

    @Override
    boolean isEditable() {
        return source.isEditable();
    }

    /**
     * Counts fields that are neither external nor hidden; 0 when there is no field list yet.
     */
    @Override
    int countVisibleFields() {
        if (fields == null) {
            return 0;
        } else {
            int count = 0;
            Iterator fieldIterator = fields.iterator();

            while (fieldIterator.hasNext()) {
                ColumnInfo field = (ColumnInfo) fieldIterator.next();
                if (!field.isExternal() && !field.hidden) {
                    ++count;
                }
            }

            return count;
        }
    }

    /**
     * flags is read as an unsigned 16-bit value before the mask is applied.
     */
    @Override
    boolean hasFlag(int mask) {
        return ((flags & '\uffff') & mask) != 0;
    }

    /**
     * Prefers the loaded record count while raw bytes are held, then the built records, then the
     * range's rows without its header, and 0 otherwise.
     */
    @Override
    int getRowCount() {
        if (rawBytes != null) {
            return recordCount;
        } else if (writer != null && writer.rows != null) {
            return writer.rows.size();
        } else {
            return source != null && source.getKind() == 1 && ((SourceRange) source).getRange() != null ? ((SourceRange) source).getRange().getRowCount() - 1 : 0;
        }
    }

    @Override
    String[] getHeaders() {
        return source == null ? null : source.getHeaders();
    }

    /**
     * Compares by reference, so only this instance matches; -1 when the host does not hold it.
     */
    @Override
    int indexInOwner() {
        for (int i = 0; i < host.getCount(); i++) {
            if (host.getTableAt(i) == this) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Remaps the item indices in the groups of calculated items from the old item lists to the new
     * ones by value through findMatchingIndex; indices whose value is gone keep their old number.
     * The old list of each group's field must still be in previousFields.
     */
    @Override
    void relinkGroups() {
        if (calculatedItems == null) {
            return;
        }

        int n = calculatedItems.getCount();

        for (int i = 0; i < n; i++) {
            CodingUnit group = calculatedItems.get(i).group;
            if (group != null && group.entries != null) {
                ArrayList entries = group.entries;

                for (int j = 0; j < entries.size(); j++) {
                    GroupEntry entry = (GroupEntry) entries.get(j);
                    ArrayList indices = entry.indices;

                    for (int k = 0; k < indices.size(); k++) {
                        int oldIndex = (Integer) indices.get(k);
                        ArrayList origItems = ((ColumnInfo) previousFields.get(entry.getFieldIndex() & '\uffff')).values;
                        ArrayList newItems = ((ColumnInfo) fields.get(entry.getFieldIndex() & '\uffff')).values;
                        int matchedIndex = findMatchingIndex(oldIndex, origItems, newItems);
                        if (matchedIndex != -1) {
                            indices.set(k, matchedIndex);
                        }
                    }
                }
            }
        }

    }

    /**
     * Clearing rawBytes (the unparsed loaded cache) makes getRowCount use the newly built
     * records. Kinds 2 and 3 leave the data as it was.
     */
    @Override
    void reload() {
        // The time stamp and its text are refreshed for every kind, even those that rebuild
        // nothing.
        dataRange = CalendarDate.now();
        formatter = CellRefParser.create(dataRange, host.book.getWorkbook().getSettings().getFormat());
        rawBytes = null;
        switch(source.getKind()) {
            case 1:
                // Kind 1 falls through to the break after the range rebuild.
                buildFromSource((SourceRange) source);
            case 2:
            case 3:
            default:
                break;
            case 4:
                buildFields((FieldDescriptor) source);
        }

    }

    @Override
    boolean isCompact() {
        return hasFlag(4);
    }

    /**
     * dataRange stays EMPTY until the first reload; the field index starts out new.
     */
    PivotTable2(WorkbookHost owner) {
        host = owner;
        dataRange = CalendarDate.EMPTY;
        fieldIndex = new FieldIndex();
    }
}
