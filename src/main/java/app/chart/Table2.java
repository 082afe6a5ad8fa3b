/*
 * Models one table laid over a rectangle of worksheet cells: its bounds, column list, names, style
 * choice and two bit sets of options. When rows or columns are inserted or removed, it keeps the
 * bounds and column list in step. Styling goes through the inner StyleResolver, which is built
 * lazily on first need and dropped only when the style id or name changes. The resolver
 * precomputes a few template rows of interned style indices and maps any table cell onto one of
 * them. applyStylesUpTo pushes those styles into worksheet cells, and setGrouped adds or removes
 * the header row while keeping mode, firstRow and the renderer's range consistent.
 * getOwner().getOwner() reaches the sheet and workbook, whose namedTables map, cell style list and
 * table style list this class reads and updates.
 */
package app.chart;

import c.b.a.ac.util.ArrayHelper;
import app.chart.common.util.BuilderStrings;
import c.b.a.ac.util.StringUtils;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class Table2 {
    int kind;
    /**
     * Read as a SheetObject by getTypedPayload only when kind is 3; otherwise that method returns
     * null.
     */
    Object payload;
    /**
     * copyFrom shares this map by reference with the source table rather than copying it.
     */
    HashMap cache;
    /**
     * copyFrom gives the copy its own array holding the same bytes.
     */
    byte[] blob;
    /**
     * Created by ensureStyleResolver, getHelperValue or getHelperStyle and reset to null only by
     * clearCachedResolver. Changing bounds, mode or flags does not reset it, so lookups keep using
     * templates computed from the earlier values.
     */
    private Table2.StyleResolver styleResolver = null;
    private TableList owner;
    private String defaultName;
    private String name;
    private int index;
    /**
     * Bounds are inclusive: the style loops run firstColumn through lastColumn with <=, and the
     * resolver's column count is lastColumn - firstColumn + 1.
     */
    private int firstRow;
    private int lastRow;
    private int firstColumn;
    private int lastColumn;
    /**
     * Both constructors create it, yet other methods still null-check it, and ensureRenderer
     * rebuilds it when it is null.
     */
    private ConstantTypeA renderer;
    private String sourceName;
    private String comment;
    private int rowSpan;
    private int columnSpan;
    private String formula;
    private String description;
    private String displayName;
    private int sourceId = -1;
    /**
     * Style choice in one of three forms: null, a String style name or an Integer style id.
     * getStyleTable and getDisplayText branch on exactly these forms.
     */
    private Object defaultValue;
    private byte[] rawBytes;
    /**
     * Bit set read by masks: 16 by isSelected and setDirty, 64 by isHidden and the totals-row
     * accessors, 512 by wrap-all, 16384 by isItalic, 1048576 by isUnderlined, 16777216 by
     * isShrinkToFit.
     */
    private int flags = 14548992;
    private int offset;
    private int extent;
    /**
     * Second bit set: 1 for read-only, 2 for setVisible and hasBorder, 4 for frozen, 8 for
     * printed. Starting at 4 means a new table reports only isFrozen, so the StyleResolver applies
     * row stripes by default.
     */
    private byte stateBits = 4;
    private TextRunStyleList columns;
    private int pendingLevel = 0;
    /**
     * The six border style fields hold indices into the workbook's cell style list, with -1
     * meaning none. Each setter converts an element with indexOf, and each getter converts the
     * index back.
     */
    int topStyle = -1;
    int bottomStyle = -1;
    int leftStyle = -1;
    int rightStyle = -1;
    int insideStyle = -1;
    int outsideStyle = -1;
    /**
     * A value of 1 means grouped with a header row. getHeaderRowCount counts one header row for
     * any value above 0, and shiftColumns adds this value to firstRow to find the first data row.
     */
    private int mode = 1;

    /**
     * Leaves name, index and defaultValue unset, so getDisplayText returns null until a style is
     * chosen.
     */
    Table2(TableList owner) {
        // owner must be assigned before the renderer is built, because the renderer takes
        // getOwner().getOwner().
        this.owner = owner;
        this.renderer = new ConstantTypeA(this.getOwner().getOwner(), this);
        this.columns = new TextRunStyleList(this);
    }

    /**
     * name starts equal to definitionName; setName may later change it, and getEffectiveName falls
     * back to defaultName whenever name is null.
     */
    Table2(TableList owner, String definitionName, int tableId) {
        this.owner = owner;
        this.defaultName = definitionName;
        this.name = definitionName;
        this.index = tableId;
        this.renderer = new ConstantTypeA(this.getOwner().getOwner(), this);
        // The style id 30 is stored only when the workbook has no default table style. Otherwise
        // defaultValue stays null: getStyleTable still looks up id 30 through its null branch, but
        // getDisplayText returns null instead of a name.
        if(this.getOwner().getOwner().getWorkbook().getDefaultTableStyle() == null) {
            this.defaultValue = Integer.valueOf(30);
        }

        this.columns = new TextRunStyleList(this);
    }

    private Workbook4 workbook() {
        return this.getOwner().getOwner().getWorkbook();
    }

    TableList getOwner() {
        return this.owner;
    }

    /**
     * Reads flag bit 64, the bit setHidden writes; isInFootRegion and hasFootRow delegate here.
     * With the bit set, the StyleResolver keeps the table's last row out of the banded data rows.
     */
    public boolean isTotalsRowShown() {
        return this.isHidden();
    }

    public int getFirstColumn() {
        return this.firstColumn;
    }

    public int getFirstRow() {
        return this.firstRow;
    }

    public int getLastColumn() {
        return this.lastColumn;
    }

    public int getLastRow() {
        return this.lastRow;
    }

    public TextRunStyleList getColumns() {
        return this.columns;
    }

    public String getTableName() {
        return this.getEffectiveName();
    }

    public ConstantTypeA ensureRenderer() {
        if(this.renderer == null) {
            this.renderer = new ConstantTypeA(this.owner.getOwner(), this);
        }

        return this.renderer;
    }

    /**
     * The Integer form is turned back into a name with TypeCodes.nameOf, mirroring
     * setDefaultValue, which stores an Integer only for names TypeCodes recognizes.
     */
    public String getDisplayText() {
        if(this.defaultValue == null) {
            return null;
        } else if(this.defaultValue instanceof String) {
            return (String)this.defaultValue;
        } else {
            int formulaType = ((Integer)this.defaultValue).intValue();
            return TypeCodes.nameOf(formulaType);
        }
    }

    boolean isItalic() {
        return (this.flags & 16384) != 0;
    }

    boolean isUnderlined() {
        return (this.flags & 1048576) != 0;
    }

    boolean isShrinkToFit() {
        return (this.flags & 16777216) != 0;
    }

    int getSourceId() {
        return this.sourceId;
    }

    byte[] getRawBytes() {
        return this.rawBytes;
    }

    /**
     * True only when a renderer exists and reports a nonzero filter count.
     */
    boolean hasPendingUpdates() {
        return this.renderer == null?false:this.renderer.getFilterCount() != 0;
    }

    ConstantTypeA getRenderer() {
        return this.renderer;
    }

    String getEffectiveName() {
        return this.name == null?this.defaultName:this.name;
    }

    String getDefaultName() {
        return this.defaultName;
    }

    byte getStateBits() {
        return this.stateBits;
    }

    int getFlags() {
        return this.flags;
    }

    /**
     * Looks up the table style in the workbook's table style list. A String is matched by name, an
     * Integer by id, and null or any other type by id 30. The result can still be null, which the
     * StyleResolver treats as having no table style.
     */
    TableStyle getStyleTable() {
        if(this.defaultValue == null) {
            return this.owner.getOwner().getWorkbook().getTableStyles().findById(Integer.valueOf(30));
        } else if(this.defaultValue instanceof String) {
            return this.owner.getOwner().getWorkbook().getTableStyles().findByName((String)this.defaultValue);
        } else {
            return this.defaultValue instanceof Integer?this.owner.getOwner().getWorkbook().getTableStyles().findById((Integer)this.defaultValue):this.owner.getOwner().getWorkbook().getTableStyles().findById(Integer.valueOf(30));
        }
    }

    /**
     * Each of the six border getters returns null for -1 and otherwise the workbook cell style at
     * the stored index.
     */
    TableStyleElement getTopStyle() {
        return this.topStyle != -1?this.workbook().getCellStyles().get(this.topStyle):null;
    }

    TableStyleElement getBottomStyle() {
        return this.bottomStyle != -1?this.workbook().getCellStyles().get(this.bottomStyle):null;
    }

    TableStyleElement getRightStyle() {
        return this.rightStyle != -1?this.workbook().getCellStyles().get(this.rightStyle):null;
    }

    TableStyleElement getInsideStyle() {
        return this.insideStyle != -1?this.workbook().getCellStyles().get(this.insideStyle):null;
    }

    /**
     * Reconciles column names with the header row, and does so only while grouped.
     */
    public void syncColumnValues() {
        if(this.isGrouped()) {
            Worksheet sheet = this.getOwner().getOwner().getWorksheet();
            // The header row sits at firstRow while grouped; nothing happens when the worksheet
            // has no row object there.
            LinesEvent row = sheet.getRowAt(this.firstRow);
            if(row != null) {
                for(int i = 0; i < this.columns.getCount(); ++i) {
                    TextRunStyle column = this.columns.get(i);
                    // Turns the table column into a sheet column, so that the matching header cell
                    // can be read.
                    int columnIndex = column.computeAbsoluteIndex();
                    Cell2 cell = row.peekCell(columnIndex);
                    int cellType = cell.getCellType();
                    // Type 3 cells are skipped. Type 5 cells with text pass their text to the
                    // column name, and empty ones receive the column name instead. Any other cell
                    // is rewritten as its string value, which then becomes the column name.
                    switch(cellType) {
                        case 3:
                            break;
                        case 5:
                            String stringValue = cell.getStringValue();
                            if(StringUtils.isEmpty(stringValue)) {
                                cell.setStringValue(column.getName());
                            } else {
                                column.setName(stringValue);
                            }
                            break;
                        default:
                            cell.setStringValue(cell.getStringValue());
                            column.setName(cell.getStringValue());
                    }
                }

            }
        }
    }

    TableStyleElement getLeftStyle() {
        return this.leftStyle != -1?this.workbook().getCellStyles().get(this.leftStyle):null;
    }

    TableStyleElement getOutsideStyle() {
        return this.outsideStyle != -1?this.workbook().getCellStyles().get(this.outsideStyle):null;
    }

    /** The table has a header row (structured references' #Headers). */
    boolean isInHeadRegion() {
        return getHeaderRowCount() > 0;
    }

    /** The table shows a totals row (structured references' #Totals). */
    boolean isInFootRegion() {
        return isTotalsRowShown();
    }

    boolean hasFootRow() {
        return isTotalsRowShown();
    }

    String getName() {
        return getTableName();
    }

    void setDefaultValueIndex(int newValue) {
        setDefaultValueId(newValue);
    }

    /** One header row when the table has a header (mode above 0), else none. */
    int getHeaderRowCount() {
        return this.mode > 0 ? 1 : 0;
    }

    int getMode() {
        return this.mode;
    }

    /**
     * Works on a copy of the bounds, so the table itself is not changed. A one-row table is
     * widened by one row before the address is built: rows 4 to 4 become 4 to 5.
     */
    String describeRange() {
        RangeBounds2 bounds = new RangeBounds2();
        bounds.firstRow = this.getFirstRow();
        bounds.firstColumn = this.getFirstColumn();
        bounds.lastRow = this.getLastRow();
        if(this.getLastRow() - this.getFirstRow() == 0) {
            ++bounds.lastRow;
        }

        bounds.lastColumn = this.getLastColumn();
        return bounds.toAddress(bounds.firstRow, bounds.firstColumn, false);
    }

    int getPendingLevel() {
        return this.pendingLevel;
    }

    /**
     * Wraps a non-null element in a new RunList. Returns null for a null element, and also when
     * the list is still empty after the add.
     */
    RunList createSelection(TableStyleElement newValue) {
        if(newValue == null) {
            return null;
        } else {
            RunList spl = new RunList();
            spl.add(newValue);
            return spl.getCount() < 1?null:spl;
        }
    }

    void setFirstRow(int newValue) {
        this.firstRow = newValue;
    }

    /**
     * Lets a visitor rewrite each column's fontDataBold (through matchColumn) and fontData
     * (through match), storing the visitor's result wherever it matched.
     */
    void replaceInAllCells(CellVisitor replacement) {
        Iterator iterator = this.getColumns().iterator();

        while(iterator.hasNext()) {
            TextRunStyle column = (TextRunStyle)iterator.next();
            if(column.fontDataBold != null) {
                if(replacement.matchColumn(column, column.fontDataBold, 0, -1)) {
                    column.fontDataBold = replacement.getResult();
                }

                // Completion is tested only after a bold entry has been visited, and a finished
                // visitor stops the loop before that column's fontData is seen.
                if(replacement.isFinished()) {
                    break;
                }
            }

            if(column.fontData != null && replacement.match(column.fontData, 0, -1)) {
                column.fontData = replacement.getResult();
            }
        }

    }

    /**
     * Makes this table a copy of source, with the ResourceIdMapper deciding whether identity
     * fields are copied and whether styles must be re-homed in this workbook.
     */
    void copyFrom(Table2 source, ResourceIdMapper context) {
        // Index and both names are taken from the source only in initial mode; otherwise this
        // table keeps its own identity.
        if(context.isInitialMode()) {
            this.index = source.index;
            this.defaultName = source.defaultName;
            this.name = source.name;
        }

        if(source.blob != null) {
            this.blob = new byte[source.blob.length];
            System.arraycopy(source.blob, 0, this.blob, 0, this.blob.length);
        }

        // cache and rawBytes end up shared by reference with the source, unlike blob.
        this.cache = source.cache;
        this.firstRow = source.firstRow;
        this.lastRow = source.lastRow;
        this.firstColumn = source.firstColumn;
        this.lastColumn = source.lastColumn;
        // A source renderer is reproduced as a new renderer built for this table and then filled
        // from the source's. When the source has none, this table keeps whatever renderer it
        // already had.
        if(source.renderer != null) {
            this.renderer = new ConstantTypeA(this.getOwner().getOwner(), this);
            this.renderer.copyFrom(source.renderer);
        }

        this.rowSpan = source.rowSpan;
        this.columnSpan = source.columnSpan;
        this.formula = source.formula;
        this.sourceId = source.sourceId;
        this.sourceName = source.sourceName;
        this.kind = source.kind;
        this.comment = source.comment;
        this.rawBytes = source.rawBytes;
        this.mode = source.mode;
        this.extent = source.extent;
        this.flags = source.flags;
        this.offset = source.offset;
        this.stateBits = source.stateBits;
        this.defaultValue = source.defaultValue;
        // When copying across sources, a named style missing from this workbook is added under the
        // same name. When the source workbook defines it, that definition is copied in as well.
        if(!context.isSameSource() && source.defaultValue != null && source.defaultValue instanceof String) {
            String tableStyle = (String)source.defaultValue;
            StyleTable styleTable = this.getOwner().getOwner().getWorkbook().getTableStyles();
            if(styleTable.findByName(tableStyle) == null) {
                TableStyle newStyle = styleTable.get(styleTable.addStyle(tableStyle));
                TableStyle oldStyle = source.getOwner().getOwner().getWorkbook().getTableStyles().findByName(tableStyle);
                if(oldStyle != null) {
                    newStyle.copyFrom(oldStyle, context);
                }
            }
        }

        this.pendingLevel = source.pendingLevel;
        // A fresh column list owned by this table is created before entries are copied, replacing
        // the old list outright.
        this.columns = new TextRunStyleList(this);
        this.columns.copyFrom(source.getColumns(), context);
        // Across sources and outside initial mode, the six border styles are resolved through the
        // source workbook and re-indexed here, since a raw index refers to the source's cell style
        // list. Otherwise the indices are copied unchanged.
        if(!context.isSameSource() && !context.isInitialMode()) {
            this.setTopStyle(source.getTopStyle());
            this.setBottomStyle(source.getBottomStyle());
            this.setLeftStyle(source.getLeftStyle());
            this.setRightStyle(source.getRightStyle());
            this.setInsideStyle(source.getInsideStyle());
            this.setOutsideStyle(source.getOutsideStyle());
        } else {
            this.topStyle = source.topStyle;
            this.bottomStyle = source.bottomStyle;
            this.leftStyle = source.leftStyle;
            this.rightStyle = source.rightStyle;
            this.insideStyle = source.insideStyle;
            this.outsideStyle = source.outsideStyle;
        }

    }

    /**
     * Pushes column data out to the document, first filling blank cells on lastRow when flag bit
     * 64 is set.
     */
    void writeCellValues(ReaderIndexMaps document) {
        if(this.isHidden()) {
            Worksheet sheet = this.getOwner().getOwner().getWorksheet();

            for(int i = 0; i < this.getColumns().getCount(); ++i) {
                TextRunStyle column = this.getColumns().get(i);
                // Only columns with a tooltip and position 0 supply text, and only to a blank
                // cell, so existing content on lastRow is kept.
                if(column.getTooltip() != null && column.getPosition() == 0) {
                    Cell2 cell = sheet.getCellOrNull(this.lastRow, this.firstColumn + i, false);
                    if(cell.isBlank()) {
                        cell.setStringValue(column.getTooltip());
                    }
                }
            }
        }

        // Every column is written even when earlier ones throw, because each exception is caught
        // per column.
        for(int i = 0; i < this.getColumns().getCount(); ++i) {
            TextRunStyle column = this.getColumns().get(i);

            try {
                column.writeToDocument(document);
            } catch (Exception ignored) {
                // a failing column does not stop the others
            }
        }

    }

    void setSourceName(String newValue) {
        this.sourceName = newValue;
    }

    /**
     * Sets or clears bit 16, the bit isSelected reads; -17 is the complement of 16.
     */
    void setDirty(boolean newValue) {
        int prevFlags = this.flags;
        if(newValue) {
            prevFlags |= 16;
        } else {
            prevFlags &= -17;
        }

        this.flags = prevFlags;
    }

    void setRawBytes(byte[] newValue) {
        this.rawBytes = newValue;
    }

    boolean hasRendererData() {
        return this.renderer != null && this.renderer.getCriteria() != null;
    }

    /**
     * Moves the table horizontally for delta sheet columns inserted (positive) or removed
     * (negative) at column rowIndex. It returns true only when RangeShifter reports the whole
     * range deleted, in which case nothing here changes. A zero delta returns false at once.
     */
    boolean insertRows(int rowIndex, int delta) {
        if(delta == 0) {
            return false;
        } else {
            RangeBounds2 bounds = new RangeBounds2();
            bounds.firstColumn = this.firstColumn;
            bounds.lastColumn = this.lastColumn;
            bounds.firstRow = this.firstRow;
            bounds.lastRow = this.lastRow;
            // The one-element array lets RangeShifter hand back the deleted flag.
            boolean[] outDeleted = new boolean[]{false};
            RangeShifter.shiftColumns(bounds, rowIndex, delta, outDeleted);
            if(outDeleted[0]) {
                return true;
            } else {
                // Each column entry shifts its own stored index before the list is trimmed or
                // extended below.
                for(int i = 0; i < this.columns.getCount(); ++i) {
                    this.columns.get(i).shiftColumnIndex(rowIndex, delta);
                }

                SheetObject sheetObject = this.getTypedPayload();
                // Removed columns span rowIndex to lastRemoved. With firstColumn 2 and lastColumn
                // 6: removing 3 at column 1 gives lastRemoved 3 and drops the first 2 entries.
                // Removing 2 at column 4 drops 2 entries from list index 2. Removing 4 at column 5
                // reaches past the end and drops 6 - 5 + 1 = 2 entries.
                if(delta < 0) {
                    int lastRemoved = rowIndex - delta - 1;
                    if(lastRemoved >= this.firstColumn) {
                        if(rowIndex < this.firstColumn) {
                            int removeCount = lastRemoved - this.firstColumn + 1;

                            for(int i = 0; i < removeCount; ++i) {
                                this.columns.removeAt(0);
                            }
                        } else if(rowIndex <= this.lastColumn) {
                            int ci = rowIndex - this.firstColumn;
                            if(lastRemoved < this.lastColumn) {
                                for(int i = 0; i < -delta; ++i) {
                                    this.columns.removeAt(ci);
                                }
                            } else {
                                int removeCount = this.lastColumn - rowIndex + 1;

                                for(int i = 0; i < removeCount; ++i) {
                                    this.columns.removeAt(ci);
                                }
                            }
                        }
                    }
                } else if(rowIndex > this.firstColumn && rowIndex <= this.lastColumn) {
                    int insertAt = rowIndex - this.firstColumn;
                    int currentRealColumnCount = this.getColumns().getCount();
                    int nextId = this.getColumns().nextColumnId();
                    int fieldId;
                    if(sheetObject != null) {
                        fieldId = sheetObject.sortKey;
                    } else {
                        fieldId = -1;
                    }

                    for(int i = 0; i < delta; ++i) {
                        // New names continue the column count: with 3 columns, inserting 2 yields
                        // Column4 and Column5.
                        String colName = "Column" + (i + currentRealColumnCount + 1);
                        TextRunStyle column = new TextRunStyle(this.getColumns(), colName, nextId);
                        this.columns.insert(insertAt + i, column);
                        column.setTooltip(colName);
                        ++nextId;
                        // With a SheetObject payload, each new column also gets a field node,
                        // inserted into the payload's primary font, and the payload's sortKey
                        // rises by one per column. The hyperlink text is the id after
                        // incrementing, the same value stored in node.index.
                        if(fieldId != -1) {
                            column.setOrder(fieldId);
                            column.setHyperlink("" + nextId);
                            Node node = new Node();
                            node.id = fieldId;
                            node.label = colName;
                            node.index = nextId;
                            node.setActive(false);
                            sheetObject.getPrimaryFont().insertField(insertAt, node);
                            ++sheetObject.sortKey;
                            ++fieldId;
                        }
                    }
                }

                // Bounds are copied back only now, because the removal and insertion arithmetic
                // above must use the old firstColumn and lastColumn.
                this.firstRow = bounds.firstRow;
                this.firstColumn = bounds.firstColumn;
                this.lastRow = bounds.lastRow;
                this.lastColumn = bounds.lastColumn;
                if(this.renderer != null) {
                    this.renderer.shiftColumnIndex(rowIndex, delta);
                }

                return false;
            }
        }
    }

    void ensureStyleResolver() {
        if(this.styleResolver == null) {
            this.styleResolver = new Table2.StyleResolver(this);
        }

    }

    void setFirstColumn(int newValue) {
        this.firstColumn = newValue;
    }

    void setTopStyle(TableStyleElement topStyle) {
        this.topStyle = topStyle == null?-1:this.workbook().getCellStyles().indexOf(topStyle);
    }

    void setComment(String newValue) {
        this.comment = newValue;
    }

    /**
     * Bit 64 also changes the StyleResolver's layout, which then excludes lastRow from the data
     * rows and reserves an extra template slot.
     */
    void setHidden(boolean newValue) {
        int prevFlags = this.flags;
        if(newValue) {
            prevFlags |= 64;
        } else {
            prevFlags &= -65;
        }

        this.flags = prevFlags;
    }

    /**
     * Vertical counterpart of insertRows: moves the table for delta rows inserted or removed at
     * sheet row rowIndex, using RangeShifter.shiftRows. An edit below lastRow returns false with
     * no change, and true means the range was deleted.
     */
    boolean shiftColumns(int rowIndex, int delta) {
        RangeBounds2 bounds = new RangeBounds2();
        bounds.firstColumn = this.firstColumn;
        bounds.lastColumn = this.lastColumn;
        bounds.firstRow = this.firstRow;
        bounds.lastRow = this.lastRow;
        if(rowIndex > bounds.lastRow) {
            return false;
        } else {
            boolean[] outDeleted = new boolean[]{false};
            RangeShifter.shiftRows(bounds, rowIndex, delta, outDeleted);
            if(outDeleted[0]) {
                return true;
            } else {
                // When a removal leaves a single row on a grouped table, lastRow is pushed down
                // one so a row remains below the header.
                if(delta < 0 && bounds.firstRow == bounds.lastRow && this.isGrouped()) {
                    ++bounds.lastRow;
                }

                // The first data row is computed from the pre-shift firstRow plus mode. Column row
                // indices move only for insertions between that row and the old lastRow.
                int firstCellIndex = this.columns.getTable().getFirstRow() + this.columns.getTable().getMode();
                int oldLastRow = this.lastRow;
                this.firstRow = bounds.firstRow;
                this.firstColumn = bounds.firstColumn;
                this.lastRow = bounds.lastRow;
                this.lastColumn = bounds.lastColumn;
                if(delta > 0 && firstCellIndex <= rowIndex && oldLastRow >= rowIndex) {
                    for(int i = 0; i < this.columns.getCount(); ++i) {
                        this.columns.get(i).shiftRowIndex(rowIndex, delta);
                    }
                }

                if(this.renderer != null) {
                    this.renderer.shiftRowIndex(rowIndex, delta);
                }

                return false;
            }
        }
    }

    /**
     * Returns the index of the first column's non-null color scheme, scanning in column order, or
     * -1 when no column has one.
     */
    int getFirstCellIndex() {
        Iterator iterator = this.getColumns().iterator();

        while(iterator.hasNext()) {
            TextRunStyle column = (TextRunStyle)iterator.next();
            PageInfo pageInfo = column.getColorScheme();
            if(pageInfo != null) {
                return pageInfo.getIndex();
            }
        }

        return -1;
    }

    /**
     * Returns the interned style index for a sheet cell, or -1 when the resolver found no style to
     * apply; the resolver is built on first use.
     */
    int getHelperValue(int row, int column) {
        if(this.styleResolver == null) {
            this.styleResolver = new Table2.StyleResolver(this);
        }

        return this.styleResolver.styleIndexAt(row, column);
    }

    void setLastRow(int newValue) {
        this.lastRow = newValue;
    }

    void setBottomStyle(TableStyleElement bottomStyle) {
        this.bottomStyle = bottomStyle == null?-1:this.workbook().getCellStyles().indexOf(bottomStyle);
    }

    /**
     * Keeps the workbook's namedTables map, keyed by the upper-cased name, in step with this
     * table. When the name changes, the old key is removed and the new one added. An empty name is
     * stored as null, so getEffectiveName falls back to defaultName.
     */
    void setName(String newValue) {
        if(StringUtils.isEmpty(newValue)) {
            newValue = null;
        }

        if(!StringUtils.isEqual(this.name, newValue)) {
            if(this.name != null) {
                this.workbook().namedTables.remove(this.name.toUpperCase());
            }

            if(newValue != null) {
                this.workbook().namedTables.put(newValue.toUpperCase(), this);
            }
        }

        this.name = newValue;
    }

    void setWrapAll(boolean newValue) {
        int prevFlags = this.flags;
        if(newValue) {
            prevFlags |= 512;
        } else {
            prevFlags &= -513;
        }

        this.flags = prevFlags;
    }

    boolean isWrapAll() {
        return (this.flags & 512) != 0;
    }

    public String getDescription() {
        return this.description;
    }

    int getIndex() {
        return this.index;
    }

    /**
     * Returns null when no table style applies, because getStyleById maps -1 to null.
     */
    TableStyleElement getHelperStyle(int firstRow, int firstColumn) {
        if(this.styleResolver == null) {
            this.styleResolver = new Table2.StyleResolver(this);
        }

        return this.styleResolver.styleAt(firstRow, firstColumn);
    }

    void setDefaultName(String newValue) {
        this.defaultName = newValue;
    }

    /**
     * Besides setting the id, raises the workbook's maxTableId whenever this id exceeds it.
     */
    void setIndexAndTrack(int newValue) {
        this.index = newValue;
        if(newValue > this.getOwner().getOwner().getWorkbook().maxTableId) {
            this.getOwner().getOwner().getWorkbook().maxTableId = newValue;
        }

    }

    void setShrinkToFit(boolean newValue) {
        int prevFlags = this.flags;
        if(newValue) {
            prevFlags |= 16777216;
        } else {
            prevFlags &= -16777217;
        }

        this.flags = prevFlags;
    }

    void setLastColumn(int newValue) {
        this.lastColumn = newValue;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    void setRightStyle(TableStyleElement rightStyle) {
        this.rightStyle = rightStyle == null?-1:this.workbook().getCellStyles().indexOf(rightStyle);
    }

    void setInsideStyle(TableStyleElement insideStyle) {
        this.insideStyle = insideStyle == null?-1:this.workbook().getCellStyles().indexOf(insideStyle);
    }

    void setLeftStyle(TableStyleElement leftStyle) {
        this.leftStyle = leftStyle == null?-1:this.workbook().getCellStyles().indexOf(leftStyle);
    }

    /**
     * Passing -1 makes applyStylesUpTo stop near the end of the visible area rather than at the
     * table's last row.
     */
    public void applyAllStyles() {
        this.applyStylesUpTo(-1);
    }

    public void setDescription(String newValue) {
        this.description = newValue;
    }

    void setMode(int newValue) {
        this.mode = newValue;
    }

    public void setGrouped(boolean newValue) {
        // Compares (getMode() == 1) with newValue, so a request matching the current state returns
        // at once.
        if(this.getMode() == 1 == newValue) {
            return;
        }

        if(newValue) {
            // fillCells moves firstRow up one row and writes the column names there, so the cells
            // read below lie in the new header row.
            this.fillCells();
            Worksheet sheet = this.getOwner().getOwner().getWorksheet();
            Cell2 c = sheet.getCellOrNull(this.getFirstRow(), this.getFirstColumn(), false);
            // Only the first header cell is made bold; the remaining header cells have their
            // display value stored back as string text.
            TableStyleElement dxf = c.getStyle();
            dxf.getFont().setBold(true);
            c.setStyle(dxf);

            for(int i = 1; i < this.getColumns().getCount(); ++i) {
                Cell2 cell = sheet.getCellOrNull(this.getFirstRow(), this.getFirstColumn() + i, false);
                cell.setStringValue(cell.getDisplayValue());
            }

            // mode becomes 1 only from 0; any other value is left as it is.
            if(this.getMode() == 0) {
                this.setMode(1);
            }
        } else {
            // Turning grouping off removes the header row only when mode was 1. unlinkStyleColumn
            // then moves firstRow back down and clears the renderer's range.
            if(this.getMode() == 1) {
                this.unlinkStyleColumn();
            }

            this.setMode(0);
        }
    }

    void setFlags(int newValue) {
        this.flags = newValue;
    }

    void setOffset(int newValue) {
        this.offset = newValue;
    }

    /**
     * Bit 8 switches on column stripes in the StyleResolver, read through isPrinted.
     */
    public void setPrinted(boolean newValue) {
        int prevFlags = this.stateBits;
        if(newValue) {
            prevFlags |= 8;
        } else {
            prevFlags &= -9;
        }

        this.stateBits = (byte)prevFlags;
    }

    public boolean isPrinted() {
        // The & 255 drops the sign extension of the byte before the bit test.
        return (this.stateBits & 255 & 8) != 0;
    }

    public void setDisplayName(String newValue) {
        this.displayName = newValue;
    }

    void setPendingLevel(int newValue) {
        this.pendingLevel = newValue;
    }

    public void setFormula(String newValue) {
        this.formula = newValue;
    }

    /**
     * Bit 1 makes the resolver apply element kind 8 to the first column, read through isReadOnly.
     */
    public void setReadOnly(boolean newValue) {
        int prevFlags = this.stateBits;
        if(newValue) {
            prevFlags |= 1;
        } else {
            prevFlags &= -2;
        }

        this.stateBits = (byte)prevFlags;
    }

    /**
     * Requires the resolver to exist already, for example after ensureStyleResolver; unlike
     * getHelperStyle, it does not build one.
     */
    TableStyleElement getStyleAt(int index) {
        return this.styleResolver.getStyleById(index);
    }

    public boolean isReadOnly() {
        return (this.stateBits & 255 & 1) != 0;
    }

    void setRowSpan(int newValue) {
        this.rowSpan = newValue;
    }

    void setOutsideStyle(TableStyleElement outsideStyle) {
        this.outsideStyle = outsideStyle == null?-1:this.workbook().getCellStyles().indexOf(outsideStyle);
    }

    /**
     * Stores the Integer id when TypeCodes recognizes the name and the name itself otherwise. It
     * then drops the cached resolver so the next lookup rebuilds templates from the new style.
     */
    public void setDefaultValue(String newValue) {
        int formulaType = TypeCodes.idOf(newValue);
        this.defaultValue = formulaType != TypeCodes.CUSTOM?Integer.valueOf(formulaType):newValue;
        this.clearCachedResolver();
    }

    public void setDefaultValueId(int newValue) {
        this.defaultValue = newValue;
        this.clearCachedResolver();
    }

    /**
     * Sets bit 2, the bit hasBorder reads; the resolver then applies element kind 7 to the last
     * column.
     */
    public void setVisible(boolean newValue) {
        int prevFlags = this.stateBits;
        if(newValue) {
            prevFlags |= 2;
        } else {
            prevFlags &= -3;
        }

        this.stateBits = (byte)prevFlags;
    }

    public String getFormula() {
        return this.formula;
    }

    void setColumnSpan(int newValue) {
        this.columnSpan = newValue;
    }

    /**
     * Bit 4 turns on row stripes in the StyleResolver, which reads stripe sizes from entry types 5
     * and 6.
     */
    public void setFrozen(boolean newValue) {
        int prevFlags = this.stateBits;
        if(newValue) {
            prevFlags |= 4;
        } else {
            prevFlags &= -5;
        }

        this.stateBits = (byte)prevFlags;
    }

    void setExtent(int newValue) {
        this.extent = newValue;
    }

    boolean isSelected() {
        return (this.flags & 16) != 0;
    }

    void setSourceId(int newValue) {
        this.sourceId = newValue;
    }

    boolean isHidden() {
        return (this.flags & 64) != 0;
    }

    public int getKind() {
        return this.kind;
    }

    /**
     * Writes the table's resolved styles into worksheet cells from firstRow down to yLimit, across
     * every column of the table.
     */
    void applyStylesUpTo(int yLimit) {
        TableStyleElement defaultCellStyle = this.workbook().getDefaultCellStyle();
        int visibleLast = this.getLastRow();
        if(yLimit == -1) {
            // round the visible area up to the next block of 32 rows
            yLimit = this.getOwner().getOwner().getWorksheet().getViewInfo().getVisibleRange().lastRow / 32 * 32 + 32;
            // For a visible last row of 70, yLimit is 70 / 32 * 32 + 32 = 96; a table ending at
            // row 50 then stops at 50 instead.
            if(visibleLast <= yLimit) {
                yLimit = visibleLast;
            }
        }

        Sheet sheet = this.getOwner().getOwner();

        for(int rowIndex = this.getFirstRow(); rowIndex <= yLimit; ++rowIndex) {
            LinesEvent row = sheet.getWorksheet().getCellStore().get(rowIndex);

            for(int columnIndex = this.getFirstColumn(); columnIndex <= this.getLastColumn(); ++columnIndex) {
                TableStyleElement tableStyle = this.getHelperStyle(rowIndex, columnIndex);
                TableStyleElement currentCellStyle = sheet.getWorksheet().getCellStyle(rowIndex, columnIndex);
                // The table style is layered onto the cell's current style, and the merged style
                // is then looked up in the workbook's style list. Indices 0 and 15 are not written
                // back.
                ConditionalStyles.applyStyleOverride(currentCellStyle, tableStyle, defaultCellStyle);
                int styleIndex = sheet.getWorkbook().getStyleIndex(currentCellStyle);
                if(styleIndex > 0 && styleIndex != 15) {
                    row.findCell(columnIndex, false, true).setStyleIndex(styleIndex);
                }
            }
        }

    }

    public boolean hasBorder() {
        return (this.stateBits & 255 & 2) != 0;
    }

    public boolean isGrouped() {
        return this.getMode() == 1;
    }

    public boolean isFrozen() {
        return (this.stateBits & 255 & 4) != 0;
    }

    /**
     * Returns the payload only when kind is 3 and it is a SheetObject; otherwise returns null.
     */
    public SheetObject getTypedPayload() {
        return this.kind == 3 && this.payload != null && this.payload instanceof SheetObject?(SheetObject)this.payload:null;
    }

    /**
     * Decides which borders of a style element are outer and which inner for one cell. rank is the
     * cell's position within a stripe of kindFrequency cells. With a stripe of 2 columns, rank 0
     * gets left and innerRight, and rank 1 gets innerLeft and right. Kinds 7 and 8 are one column
     * wide, kinds 9 and 10 one row high, and kinds 11 to 14 one cell. Any other kind uses the
     * table edges.
     */
    private BorderFlags buildBorderFlags(int rule, int rowIndex, int columnIndex, int rank, int kindFrequency) {
        BorderFlags flags = new BorderFlags();
        switch(rule) {
            case 3:
            case 4:
                if(rank == 0) {
                    flags.left = true;
                    if(rank == kindFrequency - 1) {
                        flags.right = true;
                    } else {
                        flags.innerRight = true;
                    }
                } else if(rank > 0) {
                    flags.innerLeft = true;
                    if(rank == kindFrequency - 1) {
                        flags.right = true;
                    } else {
                        flags.innerRight = true;
                    }
                }

                if(rowIndex == this.firstRow) {
                    flags.top = true;
                } else {
                    flags.innerTop = true;
                }

                if(rowIndex == this.lastRow) {
                    flags.bottom = true;
                } else {
                    flags.innerBottom = true;
                }
                break;
            case 5:
            case 6:
                if(rank == 0) {
                    flags.top = true;
                    if(rank == kindFrequency - 1) {
                        flags.bottom = true;
                    } else {
                        flags.innerBottom = true;
                    }
                } else if(rank > 0) {
                    flags.innerTop = true;
                    if(rank == kindFrequency - 1) {
                        flags.bottom = true;
                    } else {
                        flags.innerBottom = true;
                    }
                }

                if(columnIndex == this.firstColumn) {
                    flags.left = true;
                } else {
                    flags.innerLeft = true;
                }

                if(columnIndex == this.lastColumn) {
                    flags.right = true;
                } else {
                    flags.innerRight = true;
                }
                break;
            case 7:
            case 8:
                flags.right = true;
                flags.left = true;
                if(rowIndex == this.firstRow) {
                    flags.top = true;
                } else {
                    flags.innerTop = true;
                }

                if(rowIndex == this.lastRow) {
                    flags.bottom = true;
                } else {
                    flags.innerBottom = true;
                }
                break;
            case 9:
            case 10:
                flags.bottom = true;
                flags.top = true;
                if(columnIndex == this.firstColumn) {
                    flags.left = true;
                } else {
                    flags.innerLeft = true;
                }

                if(columnIndex == this.lastColumn) {
                    flags.right = true;
                } else {
                    flags.innerRight = true;
                }
                break;
            case 11:
            case 12:
            case 13:
            case 14:
                flags.right = true;
                flags.left = true;
                flags.bottom = true;
                flags.top = true;
                break;
            default:
                if(rowIndex == this.firstRow) {
                    flags.top = true;
                } else {
                    flags.innerTop = true;
                }

                if(rowIndex == this.lastRow) {
                    flags.bottom = true;
                } else {
                    flags.innerBottom = true;
                }

                if(columnIndex == this.firstColumn) {
                    flags.left = true;
                } else {
                    flags.innerLeft = true;
                }

                if(columnIndex == this.lastColumn) {
                    flags.right = true;
                } else {
                    flags.innerRight = true;
                }
        }

        return flags;
    }

    /**
     * Fills a 32-slot array indexed by element type, leaving null wherever no style is given.
     * Walking the entries from last to first lets the earliest entry of a repeated type win.
     */
    private TableStyleElement[] collectStyles(TableStyle style) {
        TableStyleElement[] result = new TableStyleElement[32];
        StyleEntryList elements = style.getEntries();

        for(int i = elements.getCount() - 1; i > -1; --i) {
            StyleEntry element = elements.get(i);
            if(element.getStyle() != null) {
                result[element.getType()] = element.getStyle();
            }
        }

        return result;
    }

    /**
     * Opens a header row above the data: firstRow moves up one, and the column names are written
     * into a row created at that position.
     */
    private void fillCells() {
        Worksheet sheet = this.getOwner().getOwner().getWorksheet();
        --this.firstRow;
        LinesEvent row = sheet.getCellStore().getRow(this.firstRow, false, true, false);

        for(int i = 0; i < this.getColumns().getCount(); ++i) {
            row.get(this.firstColumn + i).setStringValue(this.getColumns().get(i).getName());
        }

        int endRow = this.getLastRow();
        // When the columns have totals, the renderer's area stops one row short of lastRow.
        if(this.getColumns().hasTotals()) {
            --endRow;
        }

        this.ensureRenderer().setRange(CellRefParser.formatArea(this.getFirstRow(), this.getFirstColumn(), endRow, this.getLastColumn()));
    }

    /**
     * Reverses fillCells: removes the header row from the cell store if present, moves firstRow
     * down one and clears the renderer's range.
     */
    private void unlinkStyleColumn() {
        Worksheet sheet = this.getOwner().getOwner().getWorksheet();
        int row = sheet.getCellStore().indexOfRow(this.firstRow);
        if(row != -1) {
            sheet.getCellStore().removeRowAt(row);
        }

        ++this.firstRow;
        this.ensureRenderer().setRange((String)null);
    }

    /**
     * True when the right border style exists and has border 1, which makes the StyleResolver
     * build templates even without a table style.
     */
    private boolean isFirstStyleFlagSet() {
        TableStyleElement rightStyle = this.getRightStyle();
        return rightStyle != null && rightStyle.hasBorder(1);
    }

    private void clearCachedResolver() {
        this.styleResolver = null;
    }

    /**
     * Computes and caches the style of every cell of the table from its table style,
     * its stripes and its border overrides.
     */
    private class StyleResolver {
        private Table2 table;
        private Workbook4 workbook;
        /**
         * Template rows of interned style indices, one int per table column; styleIndexAt maps
         * every table cell onto one of these rows.
         */
        private int[][] styleRows;
        /**
         * Rows collected by collectRows; the stripe offset and styleIndexAt subtract the count of
         * these rows before a given row, so they do not advance the stripe pattern.
         */
        private int[] separators = null;
        /**
         * Interned index of a blank element, or -1 when the table has no style at all.
         */
        private int baseStyle;
        private FontRegistry2 styleCache;
        /**
         * Number of rows in one repeat of the row-stripe pattern, or 1 without row stripes.
         */
        private int period;
        /**
         * Last data row; with flag bit 64 set it is one above the table's lastRow.
         */
        private int lastRowIndex;
        /**
         * Column positions from findVisibleRows; styleIndexAt moves an inner column left by the
         * count of these positions below it.
         */
        private int[] sortedRows = null;
        private boolean hasHeader;

        StyleResolver(Table2 table) {
            this.table = table;
            this.workbook = table.workbook();
            TableStyle style = table.getStyleTable();
            int dataStartRow = table.firstRow;
            int lastRow = table.lastRow;
            int firstRowStripe = -1;
            // With no table style and no right-style border 1, every field stays empty. baseStyle
            // -1 then makes styleIndexAt return -1 for every cell.
            if(style == null && !table.isFirstStyleFlagSet()) {
                this.styleCache = null;
                this.styleRows = null;
                this.separators = null;
                this.sortedRows = null;
                this.baseStyle = -1;
                this.period = -1;
                this.lastRowIndex = -1;
                this.hasHeader = false;
            } else {
                if(style == null) {
                    // A temporary empty style lets the right-style border overrides still be
                    // applied.
                    style = new TableStyle(this.workbook.getTableStyles(), "Temp");
                }

                this.styleCache = new FontRegistry2(this.workbook);
                this.baseStyle = this.styleCache.intern(new TableStyleElement(this.workbook));
                // fixedRows counts the template slots outside the repeating band, and a header
                // adds one. For example, a header with row stripes of 1 and 1 and bit 64 clear
                // gives 5 + 2 = 7 slots.
                int fixedRows = 4;
                if(table.mode > 0) {
                    this.hasHeader = true;
                    ++dataStartRow;
                    fixedRows = 5;
                } else {
                    this.hasHeader = false;
                }

                int secondRowStripe;
                int rowCount;
                if(table.isFrozen()) {
                    StyleEntry firstEntry = style.getEntries().findByType(5);
                    if(firstEntry != null) {
                        firstRowStripe = firstEntry.getStripeSize();
                    } else {
                        firstRowStripe = 1;
                    }

                    StyleEntry secondEntry = style.getEntries().findByType(6);
                    if(secondEntry != null) {
                        secondRowStripe = secondEntry.getStripeSize();
                    } else {
                        secondRowStripe = 1;
                    }

                    this.period = firstRowStripe + secondRowStripe;
                    rowCount = fixedRows + this.period;
                    // With bit 64 set, the table's own last row leaves the data rows and gets an
                    // extra template slot.
                    if(table.isHidden()) {
                        --lastRow;
                        ++rowCount;
                    }
                } else {
                    if(table.isHidden()) {
                        --lastRow;
                        ++fixedRows;
                    }

                    this.period = 1;
                    rowCount = fixedRows + 1;
                    secondRowStripe = -1;
                }

                // These run before buildStyleRows, which reads separators and lastRowIndex, the
                // latter through copyPreviousRow as well.
                this.separators = this.collectRows(dataStartRow, lastRow);
                this.sortedRows = this.findVisibleRows();
                this.styleRows = new int[rowCount][];
                this.lastRowIndex = lastRow;
                this.buildStyleRows(style, dataStartRow, firstRowStripe, secondRowStripe);
            }

        }

        // packs the style kind and its border flags into one key component
        private int encodeFlags(int style, BorderFlags flags) {
            // Kind 5 with top and left set encodes as 5 << 8 | 32 | 8 = 1320; codes for a cell's
            // kinds are joined with '-' into the cache key.
            int result = style << 8;
            if(flags.bottom) {
                result |= 1;
            }

            if(flags.innerBottom) {
                result |= 2;
            }

            if(flags.innerTop) {
                result |= 4;
            }

            if(flags.left) {
                result |= 8;
            }

            if(flags.right) {
                result |= 16;
            }

            if(flags.top) {
                result |= 32;
            }

            if(flags.innerLeft) {
                result |= 64;
            }

            if(flags.innerRight) {
                result |= 128;
            }

            return result;
        }

        /**
         * Fills every template slot: for each column it gathers the applicable element kinds with
         * their border flags, then merges them into one element or reuses a cached one. Borders
         * are then reconciled with the cell above and the cell to the left, and the result is
         * interned.
         */
        private void buildStyleRows(TableStyle style, int dataStartRow, int firstRowStripe, int secondRowStripe) {
            TableStyleElement[] styles = this.table.collectStyles(style);
            int[] kinds = new int[styles.length];
            BorderFlags[] rules = new BorderFlags[styles.length];
            StringBuilder sb = new StringBuilder(styles.length * 6);
            HashMap cache = new HashMap<>();
            int firstColumnStripe;
            int secondColumnStripe;
            // Column stripes apply only while bit 8 is set, with sizes from entry types 3 and 4,
            // each defaulting to 1; -1 disables them.
            if(this.table.isPrinted()) {
                StyleEntry firstEntry = style.getEntries().findByType(3);
                if(firstEntry != null) {
                    firstColumnStripe = firstEntry.getStripeSize();
                } else {
                    firstColumnStripe = 1;
                }

                StyleEntry secondEntry = style.getEntries().findByType(4);
                if(secondEntry != null) {
                    secondColumnStripe = secondEntry.getStripeSize();
                } else {
                    secondColumnStripe = 1;
                }
            } else {
                firstColumnStripe = -1;
                secondColumnStripe = -1;
            }

            int columnCount = this.table.lastColumn - this.table.firstColumn + 1;
            // Border masks of the row above and of the row being built, swapped after each
            // computed row; -1 means no mask.
            int[] previousRowStyles = new int[columnCount];
            ArrayHelper.fill(previousRowStyles, 0, columnCount, -1);
            int[] currentRowStyles = new int[columnCount];
            TableStyleElement rightFlags = this.table.getRightStyle();

            // The last slot maps to table.lastRow. The slot before it copies a band row, or, with
            // bit 64, maps to the last data row. Other slots follow firstRow + rowIdx.
            for(int rowIdx = 0; rowIdx < this.styleRows.length; ++rowIdx) {
                int rowBase;
                if(rowIdx != this.styleRows.length - 1) {
                    if(rowIdx == this.styleRows.length - 2) {
                        if(!this.table.isHidden()) {
                            // The slot is copied rather than shared, because the next slot's
                            // border merge rewrites styleRows[rowIdx - 1] and would otherwise
                            // alter the band slot it came from.
                            this.styleRows[rowIdx] = this.copyPreviousRow();
                            continue;
                        }

                        rowBase = this.lastRowIndex;
                    } else {
                        if(this.table.isHidden() && rowIdx == this.styleRows.length - 3) {
                            this.styleRows[rowIdx] = this.copyPreviousRow();
                            continue;
                        }

                        rowBase = this.table.firstRow + rowIdx;
                        // In short tables, slots past the last data row repeat the slot above.
                        if(rowBase > this.lastRowIndex) {
                            this.styleRows[rowIdx] = new int[currentRowStyles.length];
                            System.arraycopy(this.styleRows[rowIdx - 1], 0, this.styleRows[rowIdx], 0, currentRowStyles.length);
                            continue;
                        }
                    }
                } else {
                    rowBase = this.table.lastRow;
                }

                ArrayHelper.fill(currentRowStyles, 0, currentRowStyles.length, -1);
                int[] rowStyles = new int[currentRowStyles.length];
                this.styleRows[rowIdx] = rowStyles;
                boolean inData = rowBase >= dataStartRow && rowBase <= this.lastRowIndex;

                for(int i = 0; i < currentRowStyles.length; ++i) {
                    int firstCol = this.table.firstColumn + i;
                    int count;
                    // Kinds are gathered in a fixed order: 0, column stripe, row stripe, 7, 8,
                    // then the first- or last-row kinds. That order fixes both the cache key and
                    // the merge order.
                    if(styles[0] != null) {
                        kinds[0] = 0;
                        rules[0] = this.table.buildBorderFlags(0, rowBase, firstCol, -1, -1);
                        count = 1;
                    } else {
                        count = 0;
                    }

                    if(inData) {
                        if(firstColumnStripe > -1) {
                            // With stripes of 2 and 1, offsets 0 and 1 fall in the first stripe
                            // with ranks 0 and 1, and offset 2 falls in the second with rank 0.
                            int stripePos = (firstCol - this.table.firstColumn) % (firstColumnStripe + secondColumnStripe);
                            if(stripePos < firstColumnStripe) {
                                if(styles[3] != null) {
                                    kinds[count] = 3;
                                    rules[count] = this.table.buildBorderFlags(3, rowBase, firstCol, stripePos, firstColumnStripe);
                                    ++count;
                                }
                            } else {
                                int rank = stripePos - firstColumnStripe;
                                if(styles[4] != null) {
                                    kinds[count] = 4;
                                    rules[count] = this.table.buildBorderFlags(4, rowBase, firstCol, rank, secondColumnStripe);
                                    ++count;
                                }
                            }
                        }

                        if(firstRowStripe > -1) {
                            int[] separators = this.separators;
                            int rowOffset;
                            // On the last data row, separators before it are not counted. With
                            // dataStartRow 6, rowBase 10 and separators [7, 8], binarySearch gives
                            // -3, so found is 2 and rowOffset is 10 - 2 - 6 = 2.
                            if(separators != null && rowBase == this.lastRowIndex) {
                                int found = Arrays.binarySearch(separators, rowBase);
                                if(found < 0) {
                                    found = -found - 1;
                                }

                                rowOffset = rowBase - found - dataStartRow;
                            } else {
                                rowOffset = rowBase - dataStartRow;
                            }

                            int stripePos = rowOffset % this.period;
                            if(stripePos < firstRowStripe) {
                                if(styles[5] != null) {
                                    kinds[count] = 5;
                                    rules[count] = this.table.buildBorderFlags(5, rowBase, firstCol, stripePos, firstRowStripe);
                                    ++count;
                                }
                            } else {
                                int rank = stripePos - firstRowStripe;
                                if(styles[6] != null) {
                                    kinds[count] = 6;
                                    rules[count] = this.table.buildBorderFlags(6, rowBase, firstCol, rank, secondRowStripe);
                                    ++count;
                                }
                            }
                        }
                    }

                    if(this.table.hasBorder() && firstCol == this.table.lastColumn && styles[7] != null) {
                        kinds[count] = 7;
                        rules[count] = this.table.buildBorderFlags(7, rowBase, firstCol, -1, -1);
                        ++count;
                    }

                    if(this.table.isReadOnly() && firstCol == this.table.firstColumn && styles[8] != null) {
                        kinds[count] = 8;
                        rules[count] = this.table.buildBorderFlags(8, rowBase, firstCol, -1, -1);
                        ++count;
                    }

                    // Rows outside the data pick up first-row kinds 9, 11 and 12 or last-row kinds
                    // 10, 13 and 14; 11 and 13 apply only at the first column, 12 and 14 only at
                    // the last.
                    if(!inData) {
                        if(rowBase == this.table.firstRow) {
                            if(styles[9] != null) {
                                kinds[count] = 9;
                                rules[count] = this.table.buildBorderFlags(9, rowBase, firstCol, -1, -1);
                                ++count;
                            }

                            if(firstCol == this.table.firstColumn && styles[11] != null) {
                                kinds[count] = 11;
                                rules[count] = this.table.buildBorderFlags(11, rowBase, firstCol, -1, -1);
                                ++count;
                            }

                            if(firstCol == this.table.lastColumn && styles[12] != null) {
                                kinds[count] = 12;
                                rules[count] = this.table.buildBorderFlags(12, rowBase, firstCol, -1, -1);
                                ++count;
                            }
                        }

                        if(rowBase == this.table.lastRow) {
                            if(styles[10] != null) {
                                kinds[count] = 10;
                                rules[count] = this.table.buildBorderFlags(10, rowBase, firstCol, -1, -1);
                                ++count;
                            }

                            if(firstCol == this.table.firstColumn && styles[13] != null) {
                                kinds[count] = 13;
                                rules[count] = this.table.buildBorderFlags(13, rowBase, firstCol, -1, -1);
                                ++count;
                            }

                            if(firstCol == this.table.lastColumn && styles[14] != null) {
                                kinds[count] = 14;
                                rules[count] = this.table.buildBorderFlags(14, rowBase, firstCol, -1, -1);
                                ++count;
                            }
                        }
                    }

                    // resolved: a style index (> -1), -1 for a fresh style, -2 for a shared cached style
                    TableStyleElement cellStyle = null;
                    Object[] entry;
                    int borderMask;
                    int resolved;
                    if(count < 1) {
                        resolved = this.baseStyle;
                        entry = null;
                        borderMask = -1;
                    } else {
                        // Cells with the same kinds and flags share one merged element, built once
                        // and then found by its key.
                        sb.setLength(0);
                        sb.append(this.encodeFlags(kinds[0], rules[0]));
                        if(count > 1) {
                            for(int k = 1; k < count; ++k) {
                                sb.append('-');
                                sb.append(this.encodeFlags(kinds[k], rules[k]));
                            }
                        }

                        String key = BuilderStrings.asString(sb);
                        Object cached = cache.get(key);
                        if(cached != null) {
                            entry = (Object[])cached;
                            cellStyle = (TableStyleElement)entry[0];
                            borderMask = (Integer)entry[2];
                        } else {
                            cellStyle = new TableStyleElement(this.workbook);
                            borderMask = -1;

                            for(int k = 0; k < count; ++k) {
                                borderMask = ConditionalStyles.mergeOverrides(cellStyle, styles[kinds[k]], rules[k], kinds[k], borderMask);
                            }

                            // The cache entry holds the merged element, its interned index (-1
                            // until first interned) and the border mask.
                            entry = new Object[]{cellStyle, -1, borderMask};
                            cache.put(key, entry);
                        }

                        // The mask is kept so the next column and the next row can compare border
                        // channels against it.
                        currentRowStyles[i] = borderMask;
                        resolved = -2;
                    }

                    // Vertical borders: when this cell's channel 4 outranks the row above's
                    // channel 8 and this style has border 4, the cell above is re-interned with
                    // its side 8 taken from this cell. In the opposite case this cell takes its
                    // side 4 from above, working on a fresh or copied element so the cached one
                    // stays unchanged.
                    if(rowIdx > 0) {
                        if(ConditionalStyles.getChannel(borderMask, 4) > ConditionalStyles.getChannel(previousRowStyles[i], 8) && cellStyle.hasBorder(4)) {
                            TableStyleElement merged = new TableStyleElement(this.workbook);
                            int previousRow = rowIdx - 1;
                            merged.copyFrom(this.styleCache.getAt(this.styleRows[previousRow][i]));
                            merged.getBorders().getSide(8).assign(cellStyle.getBorders().getSide(4));
                            merged.markBorder(5);
                            this.styleRows[previousRow][i] = this.styleCache.intern(merged);
                        } else if(ConditionalStyles.getChannel(previousRowStyles[i], 8) > ConditionalStyles.getChannel(borderMask, 4)) {
                            int previousRow = rowIdx - 1;
                            if(this.styleCache.getAt(this.styleRows[previousRow][i]).hasBorder(5)) {
                                TableStyleElement copy;
                                if(resolved > -1) {
                                    copy = new TableStyleElement(this.workbook);
                                } else {
                                    copy = new TableStyleElement(this.workbook);
                                    copy.copyFrom(cellStyle);
                                }

                                cellStyle = copy;
                                cellStyle.getBorders().getSide(4).assign(this.styleCache.getAt(this.styleRows[previousRow][i]).getBorders().getSide(8));
                                cellStyle.markBorder(4);
                                resolved = -1;
                            }
                        }
                    }

                    // The same reconciliation runs horizontally, comparing this cell's channel 1
                    // with the left neighbour's channel 2 and exchanging sides 1 and 2.
                    if(i > 0) {
                        int leftMask = ConditionalStyles.getChannel(borderMask, 1);
                        int previousCol = i - 1;
                        if(leftMask > ConditionalStyles.getChannel(currentRowStyles[previousCol], 2) && cellStyle.hasBorder(2)) {
                            TableStyleElement merged = new TableStyleElement(this.workbook);
                            merged.copyFrom(this.styleCache.getAt(rowStyles[previousCol]));
                            merged.getBorders().getSide(2).assign(cellStyle.getBorders().getSide(1));
                            merged.markBorder(3);
                            rowStyles[previousCol] = this.styleCache.intern(merged);
                        } else if(ConditionalStyles.getChannel(currentRowStyles[previousCol], 2) > ConditionalStyles.getChannel(borderMask, 1) && this.styleCache.getAt(rowStyles[previousCol]).hasBorder(3)) {
                            if(resolved > -1) {
                                cellStyle = new TableStyleElement(this.workbook);
                                resolved = -1;
                            } else if(resolved < -1) {
                                TableStyleElement copy = new TableStyleElement(this.workbook);
                                copy.copyFrom(cellStyle);
                                cellStyle = copy;
                                resolved = -1;
                            }

                            cellStyle.getBorders().getSide(1).assign(this.styleCache.getAt(rowStyles[previousCol]).getBorders().getSide(2));
                            cellStyle.markBorder(2);
                        }
                    }

                    // The right border style, when set, forces borders: side 4 on the first
                    // template slot, side 8 on the last row, side 1 on the first column and side 2
                    // on the last. Each edit first switches to a fresh or copied element.
                    if(rightFlags != null) {
                        if(rowIdx == 0 && rightFlags.hasBorder(4)) {
                            if(resolved > -1) {
                                cellStyle = new TableStyleElement(this.workbook);
                                resolved = -1;
                            } else if(resolved < -1) {
                                TableStyleElement copy = new TableStyleElement(this.workbook);
                                copy.copyFrom(cellStyle);
                                cellStyle = copy;
                                resolved = -1;
                            }

                            cellStyle.getBorders().getSide(4).assign(rightFlags.getBorders().getSide(4));
                            cellStyle.markBorder(4);
                        }

                        if(rowBase == this.table.lastRow && rightFlags.hasBorder(5)) {
                            if(resolved > -1) {
                                cellStyle = new TableStyleElement(this.workbook);
                                resolved = -1;
                            } else if(resolved < -1) {
                                TableStyleElement copy = new TableStyleElement(this.workbook);
                                copy.copyFrom(cellStyle);
                                cellStyle = copy;
                                resolved = -1;
                            }

                            cellStyle.getBorders().getSide(8).assign(rightFlags.getBorders().getSide(8));
                            cellStyle.markBorder(5);
                        }

                        if(firstCol == this.table.firstColumn && rightFlags.hasBorder(2)) {
                            if(resolved > -1) {
                                cellStyle = new TableStyleElement(this.workbook);
                                resolved = -1;
                            } else if(resolved < -1) {
                                TableStyleElement copy = new TableStyleElement(this.workbook);
                                copy.copyFrom(cellStyle);
                                cellStyle = copy;
                                resolved = -1;
                            }

                            cellStyle.getBorders().getSide(1).assign(rightFlags.getBorders().getSide(1));
                            cellStyle.markBorder(2);
                        }

                        if(firstCol == this.table.lastColumn && rightFlags.hasBorder(3)) {
                            if(resolved > -1) {
                                cellStyle = new TableStyleElement(this.workbook);
                                resolved = -1;
                            } else if(resolved < -1) {
                                TableStyleElement copy = new TableStyleElement(this.workbook);
                                copy.copyFrom(cellStyle);
                                cellStyle = copy;
                                resolved = -1;
                            }

                            cellStyle.getBorders().getSide(2).assign(rightFlags.getBorders().getSide(2));
                            cellStyle.markBorder(3);
                        }
                    }

                    // A base index is stored as it is. A still-shared cached element is interned
                    // once and its index saved in the entry for later cells. A modified element is
                    // interned on its own.
                    if(resolved > -1) {
                        rowStyles[i] = resolved;
                    } else if(resolved < -1) {
                        int sharedIndex = (Integer)entry[1];
                        if(sharedIndex < 0) {
                            sharedIndex = this.styleCache.intern(cellStyle);
                            entry[1] = sharedIndex;
                        }

                        rowStyles[i] = sharedIndex;
                    } else {
                        rowStyles[i] = this.styleCache.intern(cellStyle);
                    }
                }

                // Only computed rows swap the mask arrays; slots filled by copying keep the
                // previous masks.
                int[] swap = currentRowStyles;
                currentRowStyles = previousRowStyles;
                previousRowStyles = swap;
            }
        }

        /**
         * Collects each index from firstColumn up to, but not including, lastColumn for which the
         * worksheet's isRowHidden reports true. Returns null when there are none.
         */
        private int[] findVisibleRows() {
            IntList out = new IntList();
            Worksheet ws = this.table.getOwner().getOwner().getWorksheet();

            for(int i = this.table.firstColumn; i < this.table.lastColumn; ++i) {
                if(ws.isRowHidden(i)) {
                    out.add(i);
                }
            }

            if(out.size() < 1) {
                return null;
            } else {
                int size = out.size();
                int[] result = new int[size];

                for(int j = 0; j < size; ++j) {
                    result[j] = out.get(j);
                }

                return result;
            }
        }

        /**
         * Builds the band slot for the row before lastRowIndex, using the same arithmetic as
         * styleIndexAt. With a header, firstRow 10, lastRowIndex 20, period 2 and no separators,
         * the offset is 20 - 1 - 10 - 2 = 7, so slot 7 % 2 + 2 = 3 is copied.
         */
        private int[] copyPreviousRow() {
            int rowOffset = this.lastRowIndex - 1 - this.table.firstRow;
            int[] separators = this.separators;
            if(separators != null) {
                rowOffset -= separators.length;
                // All separators are subtracted first, then one is added back when the last
                // separator is lastRowIndex itself, since that row does not lie before it.
                if(separators[separators.length - 1] == this.lastRowIndex) {
                    ++rowOffset;
                }
            }

            int[] source;
            if(this.hasHeader) {
                rowOffset -= 2;
                source = this.styleRows[rowOffset % this.period + 2];
            } else {
                --rowOffset;
                source = this.styleRows[rowOffset % this.period + 1];
            }

            int length = source.length;
            int[] oldRow = new int[length];
            System.arraycopy(source, 0, oldRow, 0, length);
            return oldRow;
        }

        /**
         * Gathers rows from firstRow to lastRow whose entry in the sheet's cell table is flagged
         * by CacheEntry.isFlagged. On a locked sheet, rows skipped between consecutive entries are
         * added too. For example, with firstRow 5, an unflagged row 5 and a flagged row 8, the
         * result is [6, 7, 8]. Returns null when nothing is found.
         */
        private int[] collectRows(int firstRow, int lastRow) {
            if(firstRow > lastRow) {
                return null;
            } else {
                Worksheet sheet = this.table.getOwner().getOwner().getWorksheet();
                ColorPalette list = sheet.getCellTable();
                IndexIterator it = list.rangeIterator(firstRow, lastRow, false);
                if(it == null) {
                    return null;
                } else {
                    IntList rows = new IntList();
                    if(sheet.isLocked()) {
                        while(true) {
                            int x = it.next();
                            if(x < 0) {
                                break;
                            }

                            int row = list.elementAt(x);
                            if(row > firstRow) {
                                do {
                                    rows.add(firstRow);
                                } while(++firstRow != row);
                            }

                            if(CacheEntry.isFlagged(list.flagsAt(x, 0))) {
                                rows.add(row);
                            }

                            ++firstRow;
                        }
                    } else {
                        while(true) {
                            int x = it.next();
                            if(x < 0) {
                                break;
                            }

                            if(CacheEntry.isFlagged(list.flagsAt(x, 0))) {
                                rows.add(list.elementAt(x));
                            }
                        }
                    }

                    if(rows.size() < 1) {
                        return null;
                    } else {
                        int size = rows.size();
                        int[] result = new int[size];

                        for(int y = 0; y < size; ++y) {
                            result[y] = rows.get(y);
                        }

                        return result;
                    }
                }
            }
        }

        /**
         * Maps a sheet cell to a template slot and returns its interned style index. The first and
         * last rows use the first and last slots, and the last data row uses the second-last slot
         * when bit 64 is set. Any other row is reduced by the separators before it and wrapped
         * into the band. With a header and period 2, offset 1 uses slot 1, while offset 4 uses (4
         * - 2) % 2 + 2 = 2.
         */
        int styleIndexAt(int row, int column) {
            if(this.baseStyle < 0) {
                return this.baseStyle;
            } else {
                // Inner columns are moved left by the number of sortedRows entries below them; the
                // first and last columns are never adjusted.
                if(this.sortedRows != null && column != this.table.lastColumn && column != this.table.firstColumn) {
                    int col = Arrays.binarySearch(this.sortedRows, column);
                    column -= col < 0 ? -col - 1 : col;
                }

                if(row == this.table.firstRow) {
                    return this.styleRows[0][column - this.table.firstColumn];
                } else if(row == this.table.lastRow) {
                    return this.styleRows[this.styleRows.length - 1][column - this.table.firstColumn];
                } else if(this.table.isHidden() && row == this.lastRowIndex) {
                    return this.styleRows[this.styleRows.length - 2][column - this.table.firstColumn];
                } else {
                    if(this.separators != null) {
                        int found = Arrays.binarySearch(this.separators, row);
                        row -= found < 0 ? -found - 1 : found;
                    }

                    int col = row - this.table.firstRow;
                    if(this.hasHeader) {
                        if(col == 1) {
                            return this.styleRows[1][column - this.table.firstColumn];
                        } else {
                            col -= 2;
                            return this.styleRows[col % this.period + 2][column - this.table.firstColumn];
                        }
                    } else {
                        return this.styleRows[(col - 1) % this.period + 1][column - this.table.firstColumn];
                    }
                }
            }
        }

        /**
         * Negative indices, such as the -1 from a styleless resolver, map to null.
         */
        TableStyleElement getStyleById(int index) {
            return index < 0?null:this.styleCache.getAt(index);
        }

        TableStyleElement styleAt(int row, int column) {
            return this.getStyleById(this.styleIndexAt(row, column));
        }
    }
}
