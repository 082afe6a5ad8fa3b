/*
 * Models one sheet. Cells live in a block table (a ColorPalette) that a CellStore wraps, alongside
 * column metrics in a ValueCurve, row metrics, merged areas, page breaks and an ObjectRegistry of
 * keyed objects. Workbook-level lists such as tables, names, shapes, formats and links are reached
 * through the Sheet passed to the constructor, which assigns it before initialize builds the parts
 * in dependency order. Copying, deleting and range styling take the settings' update lock and
 * check their indices first, and deletions then shift each row- or column-keyed structure by the
 * same start and negative count. Style lookups resolve an id through cell, row and column and then
 * borrow neighbouring borders, and sizes move between twips, points and pixels with
 * ScreenResolution.getScale as dots per inch.
 */
package app.chart;

import app.chart.common.util.NumberParser2;
import app.chart.common.util.Registry;
import app.chart.core.base.Renderer;
import c.b.a.ac.util.StringUtils;
import java.util.ArrayList;
import java.util.Iterator;

public class Worksheet implements Renderer, Iterable

{
    /**
     * The block table that holds the cells. cellStore wraps the same instance, so setCellTable
     * replaces it in both places at once. Counting and the first-row and column scans read this
     * table directly rather than going through the store.
     */
    private ColorPalette cellTable;
    
    private CellStore cellStore;
    
    /**
     * Highest column index recorded for the sheet, or -1 while none is set. resolveMaxColumn falls
     * back to its argument in that case, and normalize caps the value at 255.
     */
    short maxColumnIndex;
    
    private boolean autoCalc;
    
    /**
     * Bit 0x1 marks a custom default row height: setDefaultRowHeightPoints sets it and
     * setStandardHeight(true) clears it. Bit 0x2 is the flag read by isLocked. setFlags overwrites
     * both bits in one step.
     */
    private byte flags;
    
    /**
     * Default row height in twips, twentieths of a point, so 15 pt is stored as 300.
     */
    private int defaultRowHeight;
    
    private PageBreakList rowBreaks;
    
    private PageBreakList columnBreaks;

    MergedRegionList mergedAreas;
    
    private Spec calcChain;
    
    private RangeCollection ranges;
    
    private boolean dirty;
    
    CellCollector rowMetrics;
    
    IndexSource columnMetrics;
    
    private ValueCurve columns;
    private final ColumnFormats columnFormats = new ColumnFormats();
    
    /**
     * Total number of cells summed over all blocks, or -1 while it must be recomputed. countCells
     * fills it and resetCachedCount clears it.
     */
    private long cachedCellCount;
    
    /**
     * Keys are kept in slots 0..highWater-1, and any of these slots may be null, while count tells
     * whether any key is present. Every loop over the slots runs from highWater-1 down to 0 and
     * skips nulls.
     */
    ObjectRegistry drawings;
    
    private Sheet workbook;
    
    /**
     * The workbook must be assigned before initialize runs, because initialize reads it for
     * settings, the shared pool, page breaks and page setup. A cachedCellCount of -1 makes the
     * first countCells call count, and a maxColumnIndex of -1 means no maximum column is recorded.
     */
    Worksheet(final Sheet workbook) {
        this.autoCalc = DateConstants.multiThreadReading;
        this.cachedCellCount = -1L;
        this.maxColumnIndex = -1;
        this.flags = 0;
        this.workbook = workbook;
        this.initialize();
    }
    
    /**
     * Pulls indexes until one is negative. The loop ends early only when hittable accepts an index
     * and invert is true. With invert true the method returns the first accepted index. With
     * invert false it drains the iterator and returns -1. A null iterator also gives -1.
     */
    private int findMatchingRow(final FrameView columnIndex, final IndexIterator indexIterator, final Hittable hittable, final boolean invert) {
        if (indexIterator == null) {
            return -1;
        }
        int nextKey;
        do {
            nextKey = indexIterator.nextIndex();
            if (nextKey < 0) {
                return -1;
            }
        } while (!hittable.accepts(columnIndex, nextKey) || !invert);
        return nextKey;
    }
    
    /**
     * A flag of 1 builds a BlockedIntList from all four sizes. Any other value builds a
     * WorkbookReader2 that receives only n and n3. Both tables share the book's sharedPool and the
     * drawings registry, and both take the sheet's autoCalc value.
     */
    private ColorPalette createCellTable(final int flag, final int n, final int n2, final int n3, final int n4) {
        ColorPalette cellTable;
        if (flag != 1) {
            cellTable = new WorkbookReader2(n, n3, this.workbook.getBook().sharedPool, this.drawings);
        }
        else {
            cellTable = new BlockedIntList(n, n2, n3, n4, this.workbook.getBook().sharedPool, this.drawings);
        }
        cellTable.setAutoCalc(this.autoCalc);
        return cellTable;
    }
    
    private void initialize() {
        this.drawings = new ObjectRegistry(this.workbook);
        this.ranges = new RangeCollection();
        // the sheet's page breaks, which the readers fill and the writers write
        this.rowBreaks = this.workbook.getRowBreaks();
        this.columnBreaks = this.workbook.getColumnBreaks();
        this.mergedAreas = new MergedRegionList();
        // The padding is rounded up to the next multiple of 8, always strictly above it, and the
        // gap is turned into characters and added to 8. With a character width of 7 and a padding
        // of 5, the value 61 rounds to 64 and the gap of 3 gives 3/7, about 0.43, so the width is
        // about 8.43. A padding that already lands on 64 adds a full 8 characters instead.
        final int columnPadding = this.getSettings().getDefaultCharWidth() * 8 + Rounding.padding;
        final double defaultColumnWidth = ((columnPadding / 8 + 1) * 8 - columnPadding) * 1.0 / this.getSettings().getDefaultCharWidth() + 8.0;
        this.defaultRowHeight = this.getSettings().defaultRowHeight;
        this.dirty = false;
        // createCellTable reads this.drawings, so the registry has to exist first. cellStore is
        // built on the table right after it and must follow. The sizes 64 and 32 are the same ones
        // resetCellTableDefaultsInternal restores.
        this.cellTable = this.createCellTable(this.workbook.getDocument().getSettings().getDefaultKind(), 64, 32, 16, 16);
        this.cellStore = new CellStore(this, this.cellTable);
        // the sheet's page setup (Sheet.getPageSetup), one for the legacy and the binary readers
        this.calcChain = this.workbook.getPageSetup();
        this.columns = new ValueCurve(this.workbook, defaultColumnWidth);
        // initColumns and initRowMetrics run last and receive this, so every field set above is
        // already in place when they run.
        this.initColumns();
        this.initRowMetrics();
    }
    
    /**
     * NameUtil.checkLimit validates n first, and the width is then sampled from the column curve
     * at n.
     */
    public double getColumnWidth(final int n) {
        NameUtil.checkLimit(n);
        return this.getColumns().getSampleAt(n);
    }
    
    /**
     * Reads through rowMetrics, the ScaledSeries made by initRowMetrics. The Stored variants below
     * read the cell store's own metrics instead and validate with checkIndex rather than
     * checkLimit.
     */
    public double getRowHeight(final int n) {
        NameUtil.checkLimit(n);
        return this.rowMetrics.heightOf(n);
    }
    
    public int getRowHeightTwips(final int n) {
        NameUtil.checkLimit(n);
        return this.rowMetrics.twipsOf(n);
    }
    
    public LinesEvent getRow(final int n) {
        return this.getCellStore().get(n);
    }
    
    /**
     * Drops every reference and unregisters the sheet from Registry. Afterwards, methods that
     * dereference these fields throw NullPointerException. columnFormats and evaluator are final
     * and stay set.
     */
    @Override
    public void dispose() {
        this.columnMetrics = null;
        this.rowMetrics = null;
        this.drawings = null;
        this.rowBreaks = null;
        this.columns = null;
        this.cellStore = null;
        this.cellTable = null;
        this.mergedAreas = null;
        this.calcChain = null;
        this.ranges = null;
        this.workbook = null;
        this.columnBreaks = null;
        Registry.unregister(this);
    }
    
    public double getRowHeightStored(final int n) {
        NameUtil.checkIndex(n);
        return this.cellStore.rowMetrics.heightOf(n);
    }
    
    public int getRowHeightTwipsStored(final int n) {
        NameUtil.checkIndex(n);
        return this.cellStore.rowMetrics.twipsOf(n);
    }
    
    public void setColumnHidden(final int n) {
        this.getColumns().get(n).setHidden(true);
    }
    
    public void setRowHidden(final int n) {
        this.cellStore.get(n).setHiddenRow(true);
    }
    
    public boolean isRowHidden(final int n) {
        final HorizontalMetric at = this.getColumns().findAt(n);
        if (at == null) {
            return this.getColumns().isFlaggedAt(n);
        }
        return at.isHidden();
    }
    
    /**
     * Wide-format workbooks halve the pixel count before conversion, and
     * getDefaultColumnWidthPixels doubles it again on the way back. An odd count therefore loses
     * one: 121 becomes 60 and reads back as 120.
     */
    public void setColumnPixels(final int n) {
        this.getColumns().setDefaultValue(Rounding.toColumnWidth(this.workbook, this.workbook.isWideFormat() ? (n >> 1) : n, this.getSettings()));
    }
    
    int getDefaultRowHeight() {
        return this.defaultRowHeight;
    }
    
    /**
     * Each reference is parsed into one-element arrays used as out-parameters. The range spans
     * first to last inclusive, so each count is last minus first plus 1. A last cell above or to
     * the left of the first throws rather than having the corners swapped.
     */
    public CellRange getRangeBetween(final String firstRef, final String lastRef) {
        final int[] firstRowOut = { 0 };
        final int[] firstColumnOut = { 0 };
        CellRefParser.parseRef(firstRef, firstRowOut, firstColumnOut);
        final int firstRow = firstRowOut[0];
        final int firstColumn = firstColumnOut[0];
        final int[] lastRowOut = { 0 };
        final int[] lastColumnOut = { 0 };
        CellRefParser.parseRef(lastRef, lastRowOut, lastColumnOut);
        final int lastRow = lastRowOut[0];
        final int lastColumn = lastColumnOut[0];
        if (firstRow <= lastRow && firstColumn <= lastColumn) {
            return this.createRange(firstRow, firstColumn, lastRow - firstRow + 1, lastColumn - firstColumn + 1);
        }
        throw new IllegalArgumentException("The row and column index of upper left cell should be no more than lower right cell.");
    }
    
    /**
     * Keeps the kind of the current table: a paged table is replaced by a BlockedIntList, and any
     * other table by a WorkbookReader2.
     */
    ColorPalette pickCellTable(final int n, final int n2, final int n3, final int n4) {
        if (this.cellTable.isPaged()) {
            return this.createCellTable(1, n, n2, n3, n4);
        }
        return this.createCellTable(0, n, n2, n3, n4);
    }
    
    /**
     * Borrows borders from the cells of rows n-1 and n+1 at column n2. Nothing is looked up at the
     * bounds n3 and n4, and hidden or absent rows are skipped. When b is true, the element passed
     * in is left untouched and changes go into a copy. The possibly new element is returned.
     */
    TableStyleElement mergeColumnBorders(TableStyleElement borderStyle, final int n, final int n2, final int n3, final int n4, boolean b, final DataSource dataSource) {
        final boolean b2 = false;
        // The upper step runs only when side 4 has no style yet, meaning there is no line or its
        // style id is 0. It then takes side 8 of the upper cell, but only when that side is
        // styled.
        if (n != n3 && (borderStyle.getLine() == null || borderStyle.getSides().sideAt(4).getStyleId() == 0)) {
            final LinesEvent rowAt = dataSource.rowAt(n - 1);
            if (rowAt != null && !rowAt.isHidden()) {
                final Cell2 orCreateCell = rowAt.getOrCreateCell(n2);
                if (orCreateCell != null) {
                    final TableStyleElement styleElement = orCreateCell.getStyleElement();
                    if (styleElement.getLine() != null && styleElement.getSides().sideAt(8).getStyleId() != 0) {
                        TableStyleElement borderStyle2;
                        // Copy-on-write: after the first copy b becomes false, so the lower step
                        // writes into the same copy instead of copying again.
                        if (b) {
                            borderStyle2 = new TableStyleElement(borderStyle.getOwner());
                            borderStyle2.copyFrom(borderStyle);
                            b = false;
                        }
                        else {
                            borderStyle2 = borderStyle;
                        }
                        borderStyle2.getSides().sideAt(4).setStyleId(styleElement.getSides().sideAt(8).getStyleId());
                        borderStyle2.getSides().sideAt(4).color.setColor(styleElement.getSides().sideAt(8).color);
                        borderStyle = borderStyle2;
                    }
                }
            }
        }
        // The lower step does not require side 8 to be empty. BorderMerge.isMergeable decides,
        // from this side-8 id and the lower cell's side-4 id (each 0 when there is no line),
        // whether the lower cell's side 4 replaces it.
        if (n != n4) {
            int n5;
            if (borderStyle.getLine() == null) {
                n5 = 0;
            }
            else {
                n5 = borderStyle.getSides().sideAt(8).getStyleId();
            }
            final LinesEvent rowAt2 = dataSource.rowAt(n + 1);
            if (rowAt2 != null && !rowAt2.isHidden()) {
                final Cell2 orCreateCell2 = rowAt2.getOrCreateCell(n2);
                if (orCreateCell2 != null) {
                    final TableStyleElement styleElement2 = orCreateCell2.getStyleElement();
                    int n6 = b2 ? 1 : 0;
                    if (styleElement2.getLine() != null) {
                        n6 = styleElement2.getSides().sideAt(4).getStyleId();
                    }
                    if (BorderMerge.isMergeable(n5, n6)) {
                        TableStyleElement borderStyle3;
                        if (b) {
                            borderStyle3 = new TableStyleElement(borderStyle.getOwner());
                            borderStyle3.copyFrom(borderStyle);
                        }
                        else {
                            borderStyle3 = borderStyle;
                        }
                        borderStyle3.getSides().sideAt(8).setStyleId(styleElement2.getSides().sideAt(4).getStyleId());
                        borderStyle3.getSides().sideAt(8).color.setColor(styleElement2.getSides().sideAt(4).color);
                        borderStyle = borderStyle3;
                    }
                }
            }
        }
        return borderStyle;
    }
    
    /**
     * Performs the same merge on the other axis. Neighbours at n-1 and n+1, within the bounds
     * n3..n4, are found in the view columnIndex through indexAt starting from n2. Their side 2 or
     * side 1 is copied into this element's side 1 or side 2. A neighbour is skipped when
     * isRowHidden reports it hidden. b works as in mergeColumnBorders.
     */
    TableStyleElement mergeRowBorders(TableStyleElement borderStyle, final FrameView columnIndex, int n, int n2, final int n3, final int n4, boolean b) {
        // A negative n2 is decoded as -n2-1, so -1 becomes 0 and -3 becomes 2. buildCellStyle
        // passes indexOfCell here, which is -1 when the row has no cell at that column.
        if (n2 < 0) {
            n2 = -n2 - 1;
        }
        if (n != n3 && (borderStyle.getLine() == null || borderStyle.getSides().sideAt(1).getStyleId() == 0)) {
            final int n5 = n - 1;
            if (!this.isRowHidden(n5)) {
                final int index;
                if ((index = columnIndex.indexAt(n5, n2)) > -1) {
                    final TableStyleElement resolveCell;
                    if ((resolveCell = Cell2.resolveCell(this, columnIndex, index)).getLine() != null && resolveCell.getSides().sideAt(2).getStyleId() != 0) {
                        TableStyleElement borderStyle2;
                        if (b) {
                            borderStyle2 = new TableStyleElement(borderStyle.getOwner());
                            borderStyle2.copyFrom(borderStyle);
                            b = false;
                        }
                        else {
                            borderStyle2 = borderStyle;
                        }
                        borderStyle2.getSides().sideAt(1).setStyleId(resolveCell.getSides().sideAt(2).getStyleId());
                        borderStyle2.getSides().sideAt(1).color.setColor(resolveCell.getSides().sideAt(2).color);
                        borderStyle = borderStyle2;
                    }
                }
            }
        }
        // Like the first step, this step runs only while side 2 is unstyled. n is reused
        // afterwards to hold the neighbour's index.
        if (n != n4 && (borderStyle.getLine() == null || borderStyle.getSides().sideAt(2).getStyleId() == 0)) {
            final int n6 = n + 1;
            if (!this.isRowHidden(n6)) {
                n = columnIndex.indexAt(n6, n2);
                if (n > -1) {
                    final TableStyleElement resolveCell2 = Cell2.resolveCell(this, columnIndex, n);
                    TableStyleElement borderStyle3;
                    if (resolveCell2.getLine() != null && resolveCell2.getSides().sideAt(1).getStyleId() != 0) {
                        if (b) {
                            borderStyle3 = new TableStyleElement(borderStyle.getOwner());
                            borderStyle3.copyFrom(borderStyle);
                        }
                        else {
                            borderStyle3 = borderStyle;
                        }
                        borderStyle3.getSides().sideAt(2).setStyleId(resolveCell2.getSides().sideAt(1).getStyleId());
                        borderStyle3.getSides().sideAt(2).color.setColor(resolveCell2.getSides().sideAt(1).color);
                        borderStyle = borderStyle3;
                    }
                }
            }
        }
        return borderStyle;
    }
    
    TableStyleElement buildCellStyle(final LinesEvent sheetRow, final int row, final int column, final boolean mergeBorders) {
        // Style 15 is used when every lookup gives a negative id. When the row is absent, only the
        // column style is tried.
        int i = 15;
        int styleId = -1;
        int indexOfCell;
        if (sheetRow != null) {
            indexOfCell = sheetRow.indexOfCell(column);
            if (indexOfCell > -1) {
                styleId = sheetRow.view.getStyleId(indexOfCell);
            }
            // cell style first, then the row's style, then the column's style
            if (styleId >= 0 || (styleId = LinesEvent.getRowIndexIfSet(sheetRow.view)) >= 0 || (styleId = this.getColumnStyle(column)) >= 0) {
                i = styleId;
            }
        }
        else {
            final int columnStyle = this.getColumnStyle(column);
            if (columnStyle != -1) {
                i = columnStyle;
            }
            indexOfCell = -1;
        }
        final TableStyleElement borderStyle = new TableStyleElement(this.getSettings());
        borderStyle.setStyle(this.getSettings(), i);
        // Both merges use the whole sheet as bounds, rows 0..MAX_ROW and columns 0..MAX_COLUMN, so
        // only the sheet edges stop neighbour lookups. They pass b = false and ignore the returned
        // element, which relies on them editing borderStyle in place.
        if (mergeBorders) {
            this.mergeColumnBorders(borderStyle, row, column, 0, RangeBounds2.MAX_ROW, false, this.cellStore.dataSource);
        }
        if (sheetRow != null && mergeBorders) {
            this.mergeRowBorders(borderStyle, sheetRow.view, column, indexOfCell, 0, RangeBounds2.MAX_COLUMN, false);
        }
        return borderStyle;
    }
    
    private final FormulaScope evaluator = new FormulaScope();

    /** What names in formulas evaluated on this sheet resolve through (a pivot layout, or none). */
    FormulaScope getEvaluator() {
        return evaluator;
    }

    /**
     * Unlike getOrCreateCell, no index check runs before fetchCell.
     */
    Cell2 getCellOrNull(final int row, final int column, final boolean readOnly) {
        return this.cellStore.fetchCell(row, column, readOnly, true, true);
    }
    
    /**
     * b picks which part of the range is searched: true searches from the range start up to (n,
     * n2), false from (n, n2) to the range end. b2 goes to findMatchingRow and, except on the
     * single-cell lookup, is also required before any cell is returned.
     */
    Cell2 findCellInRange(final RangeBounds2 rangeBounds2, final int n, final int n2, final Hittable hittable, final boolean b, final boolean b2) {
        // One-row bounds look up only row n. One-column bounds then need an exact hit at n2,
        // not a scan.
        if (rangeBounds2.isSingleRow()) {
            final FrameView columnIndexAt = this.cellStore.dataSource.columnIndexAt(n);
            if (columnIndexAt == null) {
                return null;
            }
            if (rangeBounds2.isSingleColumn()) {
                final int row = columnIndexAt.findRow(n2);
                if (row > -1 && hittable.accepts(columnIndexAt, row)) {
                    return this.cellStore.dataSource.rowAt(n).cellAt(row);
                }
                return null;
            }
            else {
                final int matchingRow = this.findMatchingRow(columnIndexAt, b ? columnIndexAt.findInRange(rangeBounds2.firstColumn, n2, b) : columnIndexAt.findInRange(n2, rangeBounds2.lastColumn, b), hittable, b2);
                if (b2 && matchingRow > -1) {
                    return this.cellStore.dataSource.rowAt(n).cellAt(matchingRow);
                }
                return null;
            }
        }
        else {
            // For more than one row, the viewport covers firstRow..n when b is true and n..lastRow
            // otherwise. A null viewport, or one that yields no row, gives null.
            final DataSource dataSource = this.cellStore.dataSource;
            SheetViewport sheetViewport;
            if (b) {
                sheetViewport = dataSource.openViewport(rangeBounds2.firstRow, n, b);
            }
            else {
                sheetViewport = dataSource.openViewport(n, rangeBounds2.lastRow, b);
            }
            if (sheetViewport == null) {
                return null;
            }
            if (!sheetViewport.advance()) {
                return null;
            }
            FrameView row2 = sheetViewport.getRow();
            // The local firstRow holds rangeBounds2.firstColumn, the column that both scans below
            // start from.
            final int firstRow = rangeBounds2.firstColumn;
            if (rangeBounds2.isSingleColumn()) {
                while (true) {
                    final int row3 = row2.findRow(firstRow);
                    if (row3 > -1 && hittable.accepts(row2, row3) && b2) {
                        return sheetViewport.getCell().cellAt(row3);
                    }
                    if (!sheetViewport.advance()) {
                        return null;
                    }
                    row2 = sheetViewport.getRow();
                }
            }
            final int lastColumn = rangeBounds2.lastColumn;
            // Only a first row equal to n is cut off at column n2. Any other first row, and every
            // row in the loop below, is searched over the full column span of the range.
            final int matchingRow2 = this.findMatchingRow(row2, (row2.getRowIndex() == n) ? (b ? row2.findInRange(firstRow, n2, b) : row2.findInRange(n2, lastColumn, b)) : row2.findInRange(firstRow, lastColumn, b), hittable, b2);
            if (b2 && matchingRow2 > -1) {
                return sheetViewport.getCell().cellAt(matchingRow2);
            }
            while (sheetViewport.advance()) {
                final FrameView row5 = sheetViewport.getRow();
                final IndexIterator findInRange = row5.findInRange(firstRow, lastColumn, b);
                final int matchingRow3 = this.findMatchingRow(row5, findInRange, hittable, b2);
                if (b2 && matchingRow3 > -1) {
                    return sheetViewport.getCell().cellAt(matchingRow3);
                }
            }
            return null;
        }
    }
    
    void setFlags(final byte b) {
        this.flags = b;
    }
    
    void setDefaultRowHeight(final int defaultRowHeight) {
        this.defaultRowHeight = defaultRowHeight;
    }

    
    /**
     * Widths must lie within 0..255 inclusive, or a FormulaException with code 6 is thrown. The
     * value passes through Rounding.toPixels and Rounding.roundToPixels before it is stored on the
     * column entry.
     */
    public void setColumnWidth(final int column, final double width) {
        if (width > 255.0 || width < 0.0) {
            throw new FormulaException(6, "Column width must be between 0 and 255");
        }
        this.columns.get(column).setWidth(Rounding.roundToPixels(Rounding.toPixels(width, this.getSettings()), this.getSettings()));
    }
    
    void resizeCellTable(final int maxSize, final int bucketSize) {
        this.cellTable.resize(maxSize, bucketSize);
    }
    
    public void setCellDouble(final int row, final int column, final double value) {
        this.cellStore.setCellDouble(this.cellTable, row, column, value);
    }
    
    /**
     * The third size is fixed at 20. The cell store is given the new table so that both refer to
     * the same instance.
     */
    void setCellTable(final int n, final int n2, final int n3) {
        this.cellTable = this.pickCellTable(n, n2, 20, n3);
        this.cellStore.setPalette(this.cellTable);
    }
    
    /**
     * Copies one row by default. The four-argument form passes no mapper, so the full form builds
     * one with no overrides.
     */
    public void copyRows(final Worksheet worksheet, final int sourceRow, final int targetRow) {
        this.copyRows(worksheet, sourceRow, targetRow, 1);
    }
    
    public void copyRows(final Worksheet worksheet, final int sourceRow, final int targetRow, final int count) {
        this.copyRows(worksheet, sourceRow, targetRow, count, null);
    }
    
    public void copyRows(final Worksheet worksheet, final int sourceRow, final int targetRow, final int count, final ResourceIdMapper resourceIdMapper) {
        // The update lock is taken before the range check. Only the first source and target rows
        // are checked, not the last rows of the block. Copying a sheet onto itself at the same row
        // returns with no effect after the lock has been taken.
        this.getSettings().getUpdateLock().acquire();
        if (sourceRow < 0 || sourceRow > NameUtil.MAX_ROW || targetRow < 0 || targetRow > NameUtil.MAX_ROW) {
            throw new IllegalArgumentException("Row index is out of range.");
        }
        if (worksheet == this && sourceRow == targetRow) {
            return;
        }
        // A new mapper runs from the source sheet's workbook to this one. The caller's overrides
        // and sealed state are carried over, entry ids start at 0, and mappings are built only
        // when the mapper is enabled. Every copy step below shares this mapper.
        final ResourceIdMapper mapper = new ResourceIdMapper(2, worksheet.workbook, this.workbook);
        if (resourceIdMapper != null) {
            mapper.setOverrides(resourceIdMapper.getOverrides());
            mapper.setSealed(resourceIdMapper.getSealed());
        }
        mapper.initEntryIds(0);
        if (mapper.getEnabled()) {
            mapper.buildMappings(0);
        }
        // Tables are copied over the full column width 0..16383 of rows sourceRow..sourceRow+count-1. This happens
        // before the cells are copied.
        if (worksheet.workbook.getTableParts() != null) {
            final RangeBounds2 sourceBounds = RangeBounds2.of(sourceRow, 0, sourceRow + count - 1, RangeBounds2.MAX_COLUMN);
            final RangeBounds2 targetBounds = RangeBounds2.of(targetRow, 0, targetRow + count - 1, RangeBounds2.MAX_COLUMN);
            this.workbook.getTables().copyTables(worksheet.workbook.getTables(), sourceBounds, targetBounds, mapper);
        }
        // Cells, merged areas and cell levels are always copied. The lists after them are touched
        // only when the source list has entries, so a target list is left as it is when the
        // source's list is empty.
        this.cellStore.copyRows(worksheet.getCellStore(), sourceRow, targetRow, count, mapper);
        this.mergedAreas.copyRows(worksheet.mergedAreas, sourceRow, targetRow, count);
        this.workbook.getCellLevels().copyRows(worksheet.workbook.getCellLevels(), sourceRow, targetRow, count, mapper);
        if (worksheet.workbook.getLinkList().getCount() != 0) {
            this.workbook.getLinkList().copyRows(worksheet.workbook.getLinkList(), sourceRow, targetRow, count, mapper);
        }
        if (worksheet.workbook.getAuxLists().getCount() != 0) {
            this.workbook.getAuxLists().copyRows(worksheet.workbook.getAuxLists(), sourceRow, targetRow, count, mapper);
        }
        if (worksheet.workbook.getChartLinks() != null && worksheet.workbook.getChartLinks().getCount() != 0) {
            this.workbook.getShapeList().copyRange(worksheet.workbook.getChartLinks(), sourceRow, targetRow, count, mapper);
        }
        if (worksheet.workbook.getFormatList().getCount() != 0) {
            this.workbook.getFormatList().copyRange(worksheet.workbook.getFormatList(), true, sourceRow, targetRow, count, mapper);
        }
    }
    
    void applyStyle(final DataFormatTable dataFormatTable) {
        // The format table goes to both the cell table and the style store, so cells in both see
        // the same formats.
        this.cellTable.applyFormat(dataFormatTable);
        this.cellStore.styleStore.applyStyle(dataFormatTable);
    }
    
    void setMaxColumnIndex(final short n) {
        this.maxColumnIndex = n;
    }
    
    boolean deleteRowsInternal(final int firstRow, int count, final ShiftOptions shiftOptions) {
        // A count of 0 or less returns false before the lock is taken. Any other count returns
        // true after all shifts have run.
        if (count <= 0) {
            return false;
        }
        this.getSettings().getUpdateLock().acquire();
        NameUtil.checkIndex(firstRow);
        // The count is clamped so the range ends at the last row. For firstRow = 1048570 and count = 10,
        // only 6 rows are handled.
        if (firstRow + count > 1048576) {
            count = 1048576 - firstRow;
        }
        // Every row-keyed structure below is moved by -count from row firstRow. Each of them must receive
        // the same firstRow and count, or they fall out of step with the cells.
        this.cellStore.insertRows(firstRow, count);
        this.getSettings().getNameTable().shiftNamesFrom(this.workbook.getSheetIndex(), firstRow, -count);
        this.mergedAreas.shiftRows(firstRow, -count);
        final Iterator<Object> iterator = this.ranges.iterator();
        while (iterator.hasNext()) {
            ((CellRange)iterator.next()).unshiftArea(firstRow, -count);
        }
        if (this.workbook.hasRowHistory()) {
            this.workbook.getRowHistory().shiftRows(firstRow, -count);
        }
        this.workbook.getCellLevels().shiftRows(firstRow, -count);
        this.workbook.getAuxLists().shiftRows(firstRow, -count);
        final MergedRegionList drawingPage = this.workbook.drawingPage;
        if (drawingPage != null) {
            drawingPage.shiftRows(firstRow, -count);
        }
        // Unless localOnly is set, the workbook-level structures are shifted too: shapes, column
        // history, table merges, tables, formats, the sheet list and external links. Each one is
        // skipped when it is absent or empty.
        if (!shiftOptions.localOnly) {
            if (this.workbook.getChartLinks() != null) {
                this.workbook.getShapeList().shiftRows(firstRow, -count, this.workbook, true);
            }
            if (this.workbook.hasColumnHistory()) {
                this.workbook.getColumnHistory().shiftRows(firstRow, -count);
            }
            if (this.workbook.getTableMerges().getCount() != 0) {
                this.workbook.getTableMerges().removeRows(firstRow, -count);
            }
            if (this.workbook.getTables().getCount() != 0) {
                this.workbook.getTables().removeShifted(firstRow, -count);
            }
            if (this.workbook.getFormatList().getCount() != 0) {
                this.workbook.getFormatList().prune(this, firstRow, -count, true);
            }
            final SheetList sheetList = this.workbook.getSheetList();
            if (sheetList != null && sheetList.getCount() != 0) {
                sheetList.removeMatching(firstRow, -count, null);
            }
            if (this.getSettings().getExternalLinks() != null && this.getSettings().getExternalLinks().getCount() != 0) {
                this.getSettings().getExternalLinks().shiftLinks(firstRow, -count, this.workbook, null);
            }
        }
        // crossSheet moves the drawing keys and names of every other sheet by -count from
        // firstRow, passing this sheet's model to each. deleteRows turns this option off.
        if (shiftOptions.crossSheet) {
            for (int i = 0; i < this.getSettings().getCount(); ++i) {
                if (i != this.workbook.getSheetIndex()) {
                    final Sheet value = this.getSettings().get(i);
                    final ObjectRegistry drawings = value.getWorksheet().drawings;
                    if (drawings.count > 0) {
                        final PortKey[] keys = drawings.slots;
                        for (int j = drawings.highWater - 1; j > -1; --j) {
                            final PortKey cellKey = keys[j];
                            if (cellKey != null) {
                                cellKey.insertRows(firstRow, -count, this.workbook, false);
                            }
                        }
                    }
                    if (value.getNameTable().getCount() > 0) {
                        value.getNameTable().insertRows(firstRow, -count, this.workbook, false);
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Hands each formula cell of the registry that lies in range to action, with its offset from
     * (originRow, originColumn) and its position in row order; stopAtFirst ends the walk after the
     * first cell (the flag before it is passed on by the only caller as false and not read).
     */
    void applyRange(final RangeBounds2 range, final int originRow, final int originColumn, final ResizeAction action,
            final boolean unused, final boolean stopAtFirst) {
        // Example: a range over columns 2..5 has a width of 4. A key at row 10, column 4, with
        // origin (8, 2), gets offsets 2 and 2 and position 2*4+2 = 10. Slots are walked from
        // highWater-1 down, so stopAtFirst ends at the highest-numbered matching slot.
        final int width = range.lastColumn - range.firstColumn + 1;
        for (int i = this.drawings.highWater - 1; i > -1; --i) {
            final PortKey key = this.drawings.slots[i];
            if (key != null && range.contains(key.row, key.column)) {
                final Displacement2 d = new Displacement2();
                d.chunkX = key.row - originRow;
                d.chunkZ = key.column - originColumn;
                d.sectionOffset = d.chunkX * width + d.chunkZ;
                action.resize(d, key);
                if (stopAtFirst) {
                    return;
                }
            }
        }
    }

    public ValueCurve getColumns() {
        return this.columns;
    }

    /** The column-information records as the binary reader takes them. */
    ColumnFormats getColumnFormats() {
        return this.columnFormats;
    }
    
    /**
     * Example: a stored -1 with fallback 255 gives 255, while a stored 40 gives 40 whatever the
     * fallback.
     */
    int resolveMaxColumn(final short fallback) {
        short maxColumn;
        if ((maxColumn = this.maxColumnIndex) < 0) {
            maxColumn = fallback;
        }
        return maxColumn;
    }
    
    PageBreakList getRowBreaks() {
        return this.rowBreaks;
    }
    
    TableStyleElement getCellStyle(final int row, final int column, final boolean mergeBorders) {
        return this.buildCellStyle(this.cellStore.dataSource.rowAt(row), row, column, mergeBorders);
    }
    
    void setDefaultStyleFlags(final byte b) {
        this.columns.marker = b;
    }
    
    public void setRowHeight(final int rowIndex, final double height) {
        // Heights from 0 to 409.5 points are accepted. Twips are rounded half up: 12.75 pt becomes
        // 255 twips and 15 pt becomes 300. A height of exactly 0 calls setLocked(true) on the row,
        // and any other height calls setLocked(false).
        if (height < 0.0 || height > 409.5) {
            throw new FormulaException(6, "Row height must be between 0 and 409.");
        }
        final LinesEvent row = this.cellStore.fetchRow(rowIndex, false, true, false);
        row.setHeightTwips((int)(height * 20.0 + 0.5));
        if (height != 0.0) {
            row.setLocked(false);
        }
        else {
            row.setLocked(true);
        }
    }
    
    void updateRowHeights(final int firstRow, final int lastRow) {
        // Nothing is done when the table has no rows or the registry holds no key.
        if (this.cellTable.rowCount() >= 1 && this.drawings.count >= 1) {
            final int size = this.cellTable.rowCount();
            // with many rows, skip the scan unless an active key lies in the range
            if (size > this.drawings.count << 1) {
                // Example: with 100 rows and 30 keys, 100 > 60, so the keys are checked first.
                // With 60 keys, the check is skipped and the walk below runs directly.
                final PortKey[] keys = this.drawings.slots;
                boolean found = false;
                for (int i = this.drawings.highWater - 1; i > -1; --i) {
                    final PortKey cellKey = keys[i];
                    if (cellKey != null && cellKey.isActive()) {
                        // A negative firstRow means the whole sheet, so any active key is enough to
                        // continue.
                        if (firstRow < 0) {
                            found = true;
                            break;
                        }
                        final int rowIndex = cellKey.row;
                        if (rowIndex >= firstRow && rowIndex <= lastRow) {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    return;
                }
            }
            IndexIterator allIndices;
            // firstRow == -1 scans every row block. Otherwise only the blocks in firstRow..lastRow are scanned.
            if (firstRow == -1) {
                allIndices = this.cellTable.allIndices();
            }
            else {
                allIndices = this.cellTable.indicesIn(firstRow, lastRow, false);
            }
            if (allIndices == null) {
                return;
            }
            // A single CellAddress of kind 5 is reused for every replacement. Each kind-5 cell
            // that holds an active PortKey is swapped for it through replaceAt with 3. Cell2 is
            // told whether replaceAt returned that same instance before apply runs.
            final CellAddress kind = new CellAddress();
            kind.kind = 5;
            int nextIndex;
            while ((nextIndex = allIndices.nextIndex()) >= 0) {
                final LinesEvent rowAt = this.cellStore.rowAt(nextIndex, false);
                final FrameView columnIndex = rowAt.view;
                if (columnIndex.size() > 0) {
                    final IndexIterator cursor = columnIndex.cursor();
                    int cellIndex;
                    while ((cellIndex = cursor.nextIndex()) >= 0) {
                        if (columnIndex.getKind(cellIndex) == 5) {
                            final PortKey key = (PortKey)columnIndex.getValue(cellIndex);
                            if (key.isActive()) {
                                kind.cell = key;
                                final CellAddress replaced = columnIndex.replaceAt(cellIndex, kind, 3);
                                new Cell2(rowAt, cellIndex, replaced, replaced == kind).apply();
                            }
                        }
                    }
                }
            }
        }
    }
    
    public void setCellStyleRange(final int firstRow, final int firstColumn, final int lastRow, final int lastColumn) {
        // The lock is taken before NameUtil.checkRange. After the cells are updated, the tables
        // are updated with the same bounds.
        this.getSettings().getUpdateLock().acquire();
        NameUtil.checkRange(firstRow, firstColumn, lastRow, lastColumn);
        this.getCellStore().setCellStyleRange(firstRow, firstColumn, lastRow, lastColumn);
        this.getWorkbook().getTables().updateRange(firstRow, firstColumn, lastRow, lastColumn);
    }
    
    public int getCellCount() {
        final long countCells = this.countCells();
        // Totals above 2147483647 throw a FormulaException with code 10 instead of wrapping when
        // narrowed to int.
        if (countCells > 2147483647L) {
            throw new FormulaException(10, "The count of instantiated Cell objects exceeds the limit of int vlaue.");
        }
        return (int)countCells;
    }
    
    int getColumnWidthPixels(final int n) {
        double defaultColumnWidthPoints;
        if (n >= 0 && n <= RangeBounds2.MAX_ROW) {
            final int indexOfRow = this.cellStore.indexOfRow(n);
            if (indexOfRow >= 0) {
                defaultColumnWidthPoints = LinesEvent.readRowHeightPoints(this.cellTable, indexOfRow);
            }
            else {
                defaultColumnWidthPoints = this.getDefaultRowHeightPoints();
            }
        }
        else {
            defaultColumnWidthPoints = this.getDefaultRowHeightPoints();
        }
        // Points become pixels at ScreenResolution.getScale() dpi, truncated. Indexes out of range, or
        // without a stored row, fall back to the default height.
        return (int)(defaultColumnWidthPoints * ScreenResolution.getScale() / 72.0);
    }
    
    PageBreakList getColumnBreaks() {
        return this.columnBreaks;
    }
    
    public CellRange createRange(final int firstRow, final int firstColumn, final int rowCount, final int columnCount) {
        // A zero count throws. NameUtil.checkRange then checks the first cell together with the
        // last, firstRow+rowCount-1 and firstColumn+columnCount-1. Example: createRange(2, 1, 3,
        // 4) spans rows 2..4 and columns 1..4.
        if (rowCount == 0 || columnCount == 0) {
            throw new IllegalArgumentException("Row number or column number cannot be zero");
        }
        NameUtil.checkRange(firstRow, firstColumn, firstRow + rowCount - 1, firstColumn + columnCount - 1);
        return new CellRange(firstRow, firstColumn, rowCount, columnCount, this);
    }
    
    public CellRange createRowOrColumnRange(final int start, final int count, final boolean wholeColumns) {
        // A start below 0 or a count below 1 throws IllegalArgumentException. wholeColumns gives
        // all 1048576 rows over columns start..start+count-1. Otherwise the range covers rows
        // start..start+count-1 across all 16384 columns. Only the last index is checked against
        // the upper limit.
        if (start < 0 || count <= 0) {
            throw new IllegalArgumentException();
        }
        if (wholeColumns) {
            NameUtil.checkLimit(start + count - 1);
            return new CellRange(0, start, 1048576, count, this);
        }
        NameUtil.checkIndex(start + count - 1);
        return new CellRange(start, 0, count, 16384, this);
    }
    
    public Cell2 getCell(final int row, final int column) {
        return this.cellStore.dataSource.cellAt(row, column);
    }
    
    void setPrintFlags(final byte b) {
        this.cellStore.printFlags = b;
    }
    
    public long countCells() {
        // Block sizes are summed once and cached. Later calls return the cached total until
        // resetCachedCount sets it back to -1, so changes made in between are not reflected.
        if (this.cachedCellCount < 0L) {
            this.cachedCellCount = 0L;
            final IndexIterator allIndices = this.cellTable.allIndices();
            int nextIndex;
            while ((nextIndex = allIndices.nextIndex()) >= 0) {
                this.cachedCellCount += this.cellTable.blockAt(nextIndex).size();
            }
        }
        return this.cachedCellCount;
    }
    
    public void clear() {
        this.cellStore.clear();
    }
    
    int getColumnFlag(final int n) {
        return this.columns.flagAt(n);
    }
    
    int getCellStyleIndex(final int row, final int column) {
        // Uses the same precedence as buildCellStyle but returns the raw id. When neither the cell
        // nor the row has a style, the result is whatever getColumnStyle gives, including a
        // negative id, where buildCellStyle would use 15.
        final LinesEvent rowAt = this.cellStore.dataSource.rowAt(row);
        if (rowAt != null) {
            final int indexOfCell = rowAt.indexOfCell(column);
            if (indexOfCell > -1) {
                final int styleId = rowAt.view.getStyleId(indexOfCell);
                if (styleId > -1) {
                    return styleId;
                }
            }
            final int rowIndexIfSet = LinesEvent.getRowIndexIfSet(rowAt.view);
            if (rowIndexIfSet > -1) {
                return rowIndexIfSet;
            }
        }
        return this.getColumnStyle(column);
    }
    
    DataFormatTable getDefaultStyle() {
        return this.workbook.getBook().sharedPool;
    }
    
    public void mergeRange(final int firstRow, final int firstColumn, final int lastRow, final int lastColumn) {
        this.mergedAreas.mergeInto(this, firstRow, firstColumn, lastRow, lastColumn);
    }
    
    public void removeRows(final int firstColumn, final int count, final boolean crossSheet) {
        // Removes count column entries starting at firstColumn from the column curve, lowers
        // maxColumnIndex, deletes in the cell store and then shifts every dependent structure by
        // -count from firstColumn. A count below 1 returns before the lock is taken.
        if (count < 1) {
            return;
        }
        this.getSettings().getUpdateLock().acquire();
        NameUtil.checkLimit(firstColumn);
        this.columns.removeRange(firstColumn, count);
        // A maxColumnIndex at or past firstColumn drops by the count. It is narrowed to short, so a count
        // above the short range wraps.
        if (this.maxColumnIndex >= firstColumn) {
            this.maxColumnIndex -= (short)count;
        }
        this.cellStore.deleteRows(firstColumn, count);
        // crossSheet also updates drawing keys and names of the other sheets that refer to this one.
        if (crossSheet) {
            for (int i = 0; i < this.getSettings().getCount(); ++i) {
                if (i != this.workbook.getSheetIndex()) {
                    final Sheet value = this.getSettings().get(i);
                    final ObjectRegistry drawings = value.getWorksheet().drawings;
                    if (drawings.count > 0) {
                        final PortKey[] keys = drawings.slots;
                        for (int j = drawings.highWater - 1; j > -1; --j) {
                            final PortKey cellKey = keys[j];
                            if (cellKey != null) {
                                cellKey.deleteRows(firstColumn, -count, this.workbook, false);
                            }
                        }
                    }
                    if (value.getNameTable().getCount() > 0) {
                        value.getNameTable().deleteRows(firstColumn, -count, this.workbook, false);
                    }
                }
            }
        }
        // Page breaks, merged areas, cell levels, ranges, names and aux lists are adjusted on
        // every call. The later structures are adjusted only when they are present and nonempty.
        this.columnBreaks.shiftBreaks(firstColumn, -count);
        this.mergedAreas.adjustRows(firstColumn, -count);
        if (this.workbook.getChartLinks() != null) {
            this.workbook.getShapeList().shiftRowsBack(firstColumn, -count, this.workbook, true);
        }
        this.workbook.getCellLevels().adjustRows(firstColumn, -count);
        final Iterator<Object> iterator = this.ranges.iterator();
        while (iterator.hasNext()) {
            ((CellRange)iterator.next()).shiftArea(firstColumn, -count);
        }
        this.getSettings().getNameTable().shiftNames(this.workbook.getSheetIndex(), firstColumn, -count);
        this.workbook.getAuxLists().adjustRows(firstColumn, -count);
        final MergedRegionList drawingPage = this.workbook.drawingPage;
        if (drawingPage != null) {
            drawingPage.adjustRows(firstColumn, -count);
        }
        if (this.workbook.hasColumnHistory()) {
            this.workbook.getColumnHistory().adjustRows(firstColumn, -count);
        }
        if (this.workbook.hasRowHistory()) {
            this.workbook.getRowHistory().adjustRows(firstColumn, -count);
        }
        if (this.workbook.getFormatList().getCount() != 0) {
            this.workbook.getFormatList().prune(this, firstColumn, -count, false);
        }
        if (this.workbook.getTables().getCount() != 0) {
            this.workbook.getTables().removeCovering(firstColumn, -count);
        }
        final SheetList sheetList = this.workbook.getSheetList();
        if (sheetList != null && sheetList.getCount() != 0) {
            sheetList.removeCellAt(firstColumn, -count);
        }
        if (this.getSettings().getExternalLinks() != null && this.getSettings().getExternalLinks().getCount() != 0) {
            this.getSettings().getExternalLinks().shiftLinks(firstColumn, -count, this.workbook);
        }
    }
    
    public int getMaxColumnIndex() {
        return this.maxColumnIndex;
    }
    
    int getColumnStyle(final int n) {
        return this.columnMetrics.styleAt(n);
    }
    
    public CellRange getRange(final String s) {
        // The code 33 is '!'. Only the text after the last '!' is used, so "Sheet1!$A$1:$C$5"
        // keeps "$A$1:$C$5". The sheet name itself is not compared with this sheet.
        final int lastIndex = s.lastIndexOf(33);
        String substring;
        if (lastIndex != -1) {
            substring = s.substring(lastIndex + 1);
        }
        else {
            substring = s;
        }
        // The code 58 is ':'. With a colon, both sides are stripped of '$'. An empty side before
        // the colon makes charAt(0) throw StringIndexOutOfBoundsException.
        final int index = substring.indexOf(58);
        if (index != -1) {
            final String replace = StringUtils.replace(substring.substring(0, 0 + index), "$", "");
            final String replace2 = StringUtils.replace(substring.substring(index + 1), "$", "");
            // A leading digit means whole rows: parsed numbers 3 and 7 give start 2 and count 5. A
            // trailing digit means a cell-to-cell range. Anything else is read as whole columns,
            // with a count of the last parsed column minus the first plus 1.
            if (Character.isDigit(replace.charAt(0))) {
                final int n = NumberParser2.parseIndex(replace) - 1;
                return this.createRowOrColumnRange(n, NumberParser2.parseIndex(replace2) - 1 - n + 1, false);
            }
            if (Character.isDigit(replace.charAt(replace.length() - 1))) {
                return this.getRangeBetween(replace, replace2);
            }
            final int column = CellRefParser.parseColumn(replace);
            return this.createRowOrColumnRange(column, CellRefParser.parseColumn(replace2) - column + 1, true);
        }
        else {
            // Without a colon, the reference becomes a 1-by-1 range.
            final String replace3 = StringUtils.replace(substring, "$", "");
            final int[] array = { 0 };
            final int[] array2 = { 0 };
            CellRefParser.parseRef(replace3, array, array2);
            return this.createRange(array[0], array2[0], 1, 1);
        }
    }
    
    void resetCellTableDefaultsInternal() {
        this.cellTable.resize(64, 32);
    }
    
    public boolean deleteRows(final int firstRow, final int count) {
        // Only crossSheet is set explicitly; localOnly keeps the default value of ShiftOptions.
        final ShiftOptions shiftOptions = new ShiftOptions();
        shiftOptions.crossSheet = false;
        return this.deleteRowsInternal(firstRow, count, shiftOptions);
    }
    
    /**
     * For each block, the iterator's first entries decide the result. An entry below the best so
     * far skips the block. An entry of kind 0 moves on to the block's next entry. Otherwise the
     * entry's value becomes the new best and the block is done. The method returns -1 when no
     * entry qualifies.
     */
    public int getLastUsedColumn() {
        final IndexIterator allIndices = this.cellTable.allIndices();
        int n = -1;
    nextBlock:
        while (true) {
            int nextIndex;
            while ((nextIndex = allIndices.nextIndex()) >= 0) {
                final FrameView blockAt = this.cellTable.blockAt(nextIndex);
                final IndexIterator iterate = blockAt.iterate(-1, -1, true);
                while (true) {
                    final int nextIndex2 = iterate.nextIndex();
                    if (nextIndex2 < 0) {
                        continue nextBlock;
                    }
                    final int valueAt = blockAt.valueAt(nextIndex2);
                    if (valueAt < n) {
                        continue nextBlock;
                    }
                    if (blockAt.getKind(nextIndex2) == 0) {
                        continue;
                    }
                    n = valueAt;
                    continue nextBlock;
                }
            }
            break;
        }
        return n;
    }
    
    int getRowOrDefault(final int n) {
        // Example: an empty data source has a negative lastIndex, so n = 10 gives 10. Otherwise
        // the last index is returned whatever n is.
        final int lastIndex = this.cellStore.dataSource.lastIndex();
        if (lastIndex < 0) {
            return n;
        }
        return lastIndex;
    }
    
    ColorPalette getCellTable() {
        return this.cellTable;
    }
    
    public Cell2 getOrCreateCell(final int row, final int column) {
        // Indices are checked before the fetch, which getCellByName and getCellOrNull do not do.
        NameUtil.checkIndices(row, column);
        return this.cellStore.fetchCell(row, column, false, true, true);
    }
    
    public Cell2 getCellByName(final String ref) {
        // The parsed row and column go to fetchCell without any range check.
        final int[] rowOut = { 0 };
        final int[] columnOut = { 0 };
        CellRefParser.parseRef(ref, rowOut, columnOut);
        final int row = rowOut[0];
        final int column = columnOut[0];
        return this.cellStore.fetchCell(row, column, false, true, true);
    }
    
    public int getRowCount() {
        return this.cellStore.dataSource.countRows();
    }
    
    /** The view settings of this sheet (first visible cell, panes) are the sheet model's. */
    Sheet getViewInfo() {
        return workbook;
    }

    Sheet getWorkbook() {
        return this.workbook;
    }
    
    public TableStyleElement getCellStyle(final int row, final int column) {
        return this.buildCellStyle(this.cellStore.dataSource.rowAt(row), row, column, true);
    }
    
    public CellRange getUsedRange() {
        // Example: a last row of 9 and a last column of 3 give 10 rows and 4 columns from (0, 0).
        // A last index already equal to 1048576 or 16384 is not incremented. When either maximum
        // is still negative, the result is the single cell at (0, 0).
        int maxRow = this.getMaxRowIndex();
        int maxColumn = this.getMaxColumnIndex();
        for (int i = 0; i < this.mergedAreas.getCount(); ++i) {
            final RangeBounds2 value = this.mergedAreas.get(i);
            final int lastRow = value.lastRow;
            if (lastRow > maxRow) {
                maxRow = lastRow;
            }
            final int lastColumn = value.lastColumn;
            if (lastColumn > maxColumn) {
                maxColumn = lastColumn;
            }
        }
        // Only shapes whose isPrintable is false widen the range. A bottom edge of 1048575 or more
        // counts only when the shape's column index is below 1048575.
        for (int j = 0; j < this.workbook.getShapeList().getCount(); ++j) {
            final DrawingShape shape = this.workbook.getShapeList().get(j);
            if (!shape.isPrintable()) {
                final int bottomEdge = shape.getBottomEdge();
                final int rightEdge = shape.getRightEdge();
                if (bottomEdge > maxRow) {
                    boolean b = true;
                    if (bottomEdge >= 1048575) {
                        if (shape.getColumnIndex() < 1048575) {
                            b = true;
                        }
                        else {
                            b = false;
                        }
                    }
                    if (b) {
                        maxRow = bottomEdge;
                    }
                }
                if (rightEdge > maxColumn) {
                    maxColumn = rightEdge;
                }
            }
        }
        if (maxRow >= 0 && maxColumn >= 0) {
            if (maxRow != 1048576) {
                ++maxRow;
            }
            if (maxColumn != 16384) {
                ++maxColumn;
            }
            return this.createRange(0, 0, maxRow, maxColumn);
        }
        return this.createRange(0, 0, 1, 1);
    }
    
    Spec getCalcChain() {
        return this.calcChain;
    }
    
    public void setColumnWidthChars(final int n, final int n2) {
        // n2 is halved in wide format, as in setColumnPixels. The converted width then goes
        // through the 0..255 check in setColumnWidth.
        this.setColumnWidth(n, Rounding.toColumnWidth(this.workbook, this.workbook.isWideFormat() ? (n2 >> 1) : n2, this.getSettings()));
    }
    
    public int getMaxRowIndex() {
        return this.cellStore.dataSource.lastIndex();
    }
    
    void initRowMetrics() {
        this.rowMetrics = new ScaledSeries(this);
    }
    
    public void setRowHeightPixels(final int row, final int pixels) {
        // Pixels become points at ScreenResolution.getScale() dpi: 20 px at 96 dpi is 15 pt.
        this.setRowHeight(row, pixels * 72.0f / ScreenResolution.getScale());
    }
    
    public int getTextDirection() {
        int n;
        // The result is 1 for a paged cell table and 0 otherwise, the same test that pickCellTable
        // uses.
        if (this.cellTable.isPaged()) {
            n = 1;
        }
        else {
            n = 0;
        }
        return n;
    }
    
    @Override
    public Iterator iterator() {
        // Each call builds a new CellIterator over this sheet, wrapped in a LookaheadIterator.
        final CellIterator cellIterator = new CellIterator(this, false, 7);
        return new LookaheadIterator(cellIterator);
    }
    
    void resetCachedCount() {
        this.cachedCellCount = -1L;
    }
    
    public void setDefaultRowHeightPoints(final double n) {
        // Values outside 0..409.5 are ignored without error. Example: 15 pt stores 300 twips,
        // passes 300.0 to the cell store and sets bit 0x1, so getDefaultRowHeightPoints then
        // returns exactly 15.
        if (n <= 409.5 && n >= 0.0) {
            this.cellStore.setDefaultHeight((double)(this.defaultRowHeight = (int)(n * 20.0 + 0.5)), false);
            this.flags |= 0x1;
        }
    }
    
    public ArrayList getMergedAreas() {
        return this.mergedAreas.toList();
    }
    
    void initColumns() {
        this.columnMetrics = new IndexMapper(this);
    }
    
    public void setDefaultColumnWidthChars(final double n) {
        // The character count is scaled by ScreenResolution.getScale and rounded half up: 2.5 at a
        // scale of 96 gives 240, which setColumnPixels then converts.
        this.setColumnPixels((int)(n * ScreenResolution.getScale() + 0.5));
    }
    
    public int getMinColumnWithCells() {
        // Keeps the smallest first value over all nonempty blocks and stops early on 0. It also
        // returns 0 when no block has cells.
        final IndexIterator iterate = this.cellTable.iterate(-1, -1, false);
        int n = -1;
        while (true) {
            final int nextIndex = iterate.nextIndex();
            if (nextIndex < 0) {
                return n >= 0 ? n : 0;
            }
            final FrameView blockAt = this.cellTable.blockAt(nextIndex);
            if (blockAt.size() > 0) {
                final int value = blockAt.valueAt(blockAt.findFirst(-1, false));
                if (value == 0) {
                    return 0;
                }
                if (value >= n && n >= 0) {
                    continue;
                }
                n = value;
            }
        }
    }
    
    byte getDefaultStyleFlags() {
        return this.columns.marker;
    }
    
    public int getFirstRow() {
        // Returns the row index of the first nonempty block in the table's iteration order. It
        // returns 0 when no block has cells, the same value as for a sheet whose first row is 0.
        final IndexIterator iterate = this.cellTable.iterate(-1, -1, false);
        FrameView blockAt;
        do {
            final int nextIndex;
            if ((nextIndex = iterate.nextIndex()) < 0) {
                return 0;
            }
            blockAt = this.cellTable.blockAt(nextIndex);
        } while (blockAt.size() <= 0);
        return blockAt.getRowIndex();
    }
    
    byte getPrintFlags() {
        return this.cellStore.printFlags;
    }
    
    public void setStandardHeight(final boolean b) {
        // true clears bit 0x1 and false sets it. isStandardHeight reports true while the bit is
        // clear.
        this.flags = (byte)(b ? (this.flags & 0xFFFFFFFE) : (this.flags | 0x1));
    }
    
    public boolean isAutoCalc() {
        return this.autoCalc;
    }
    
    // trims the sheet to the 65536 x 256 grid
    void normalize() {
        this.getSettings().getUpdateLock().acquire();
        // Column entries are removed from the end while they start past column 255. The loop stops at
        // the first entry at column 255 or less.
        for (int i = this.columns.getCount() - 1; i >= 0; --i) {
            if (this.columns.getItemAt(i).getPosition() <= 255) {
                break;
            }
            this.columns.removeAt(i);
        }
        this.resetCachedCount();
        this.cellStore.styleStore.reset();
        // indexOf returns a negative value when 65536 is absent, and -index-1 recovers the
        // position, so -7 becomes 6. insertAt is then called there with -1. The same decoding is
        // used per block for column 256 below, but only when maxColumnIndex exceeds 255.
        int index = this.getCellTable().indexOf(65536);
        if (index < 0) {
            index = -index - 1;
        }
        this.getCellTable().insertAt(index, -1);
        if (this.maxColumnIndex > 255) {
            final IndexIterator allIndices = this.getCellTable().allIndices();
            int nextIndex;
            while ((nextIndex = allIndices.nextIndex()) >= 0) {
                final FrameView blockAt = this.getCellTable().blockAt(nextIndex);
                int index2 = blockAt.indexOf(256);
                if (index2 < 0) {
                    index2 = -index2 - 1;
                }
                blockAt.insertAt(index2, -1);
            }
            this.maxColumnIndex = 255;
        }
        if (this.mergedAreas != null) {
            this.mergedAreas.compact();
        }
        if (this.rowBreaks != null && this.rowBreaks.getCount() > 0) {
            // The breaks are walked from the end, so removeAt never shifts an entry that has not
            // been visited yet.
            for (int j = this.rowBreaks.getCount() - 1; j >= 0; --j) {
                final Bounds value = this.rowBreaks.get(j);
                if (value.getSize() > 65535 || value.getMinimum() > 255) {
                    this.rowBreaks.removeAt(j);
                }
                else if (value.getMaximum() > 255) {
                    value.setMaximum(255);
                }
            }
        }
        if (this.columnBreaks != null && this.columnBreaks.getCount() > 0) {
            for (int k = this.columnBreaks.getCount() - 1; k >= 0; --k) {
                final Bounds value2 = this.columnBreaks.get(k);
                if (value2.getSize() > 255 || value2.getMinimum() > 65535) {
                    this.columnBreaks.removeAt(k);
                }
                else if (value2.getMaximum() > 65535) {
                    value2.setMaximum(65535);
                }
            }
        }
        if (this.workbook.getTables().getCount() != 0) {
            final TableList tables = this.workbook.getTables();
            for (int l = 0; l < tables.getCount(); ++l) {
                final app.chart.Table2 value3 = tables.get(l);
                if (value3.getFirstRow() > 65535 || value3.getFirstColumn() > 255 || value3.getLastRow() > 65535 || value3.getLastColumn() > 255) {
                    // After a removal, l is stepped back so that the table moved into the freed
                    // slot is checked on the next pass.
                    --l;
                    tables.removeAt(l + 1);
                }
                else {
                    // For the remaining tables, each formula cell in an existing row of the table
                    // is replaced by the value FlagTest.evaluate gives for it. Rows absent from
                    // the store are skipped.
                    for (int n = value3.getFirstRow(); n <= value3.getLastRow(); ++n) {
                        final LinesEvent row = this.getRowAt(n);
                        if (row != null) {
                            for (int n2 = value3.getFirstColumn(); n2 <= value3.getLastColumn(); ++n2) {
                                final Cell2 orCreateCell = row.getOrCreateCell(n2);
                                if (orCreateCell != null && orCreateCell.isFormula()) {
                                    orCreateCell.setValue(FlagTest.evaluate(orCreateCell.getCellValue(), -1, -1, this.workbook));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    public void setLocked(final boolean b) {
        this.flags = (byte)(b ? (this.flags | 0x2) : (this.flags & 0xFFFFFFFD));
    }
    
    public boolean isDirty() {
        return this.dirty;
    }
    
    public CellStore getCellStore() {
        return this.cellStore;
    }

    CellStore getCells() {
        return this.cellStore;
    }
    
    int getRoundedRowHeightTwips() {
        if ((this.flags & 0x1) != 0x0) {
            return this.defaultRowHeight;
        }
        // Without the custom-height bit, the default height is rounded up to whole pixels at
        // ScreenResolution.getScale() dpi. At 96 dpi, 250 twips is 16.67 px, rounded to 17 px, which is 255
        // twips.
        return (int)(Math.ceil(this.defaultRowHeight / 1440.0 * ScreenResolution.getScale()) * 1440.0 / ScreenResolution.getScale());
    }
    
    public double getDefaultRowHeightPoints() {
        if ((this.flags & 0x1) != 0x0) {
            return this.defaultRowHeight / 20.0;
        }
        // Example: with the bit clear, 290 twips is 14.5 pt, which is 19.33 px at 96 dpi, rounded
        // up to 20 px and so returned as 15 pt. With bit 0x1 set, the value stays at 14.5.
        return Math.ceil(this.defaultRowHeight / 20.0 * ScreenResolution.getScale() / 72.0) * 72.0 / ScreenResolution.getScale();
    }
    
    Workbook4 getSettings() {
        return this.workbook.getBook();
    }
    
    public int getDefaultRowHeightPixels() {
        // Points become pixels rounded half up: 15 pt at 96 dpi gives 20.
        return (int)(this.getDefaultRowHeightPoints() * ScreenResolution.getScale() / 72.0 + 0.5);
    }
    
    public double getDefaultColumnWidthChars() {
        // Returns the pixel width divided by ScreenResolution.getScale.
        return this.getDefaultColumnWidthPixels() * 1.0f / ScreenResolution.getScale();
    }
    
    public int getDefaultColumnWidthPixels() {
        // Wide-format workbooks double the pixel count, undoing the halving done by
        // setColumnPixels.
        if (this.workbook.isWideFormat()) {
            return Rounding.toPixels(this.getColumns().getDefaultValue(), this.getSettings()) << 1;
        }
        return Rounding.toPixels(this.getColumns().getDefaultValue(), this.getSettings());
    }
    
    public boolean isStandardHeight() {
        return (this.flags & 0x1) == 0x0;
    }
    
    public boolean isLocked() {
        return (this.flags & 0x2) != 0x0;
    }
    
    public HorizontalMetric getColumn(final int n) {
        return this.getColumns().findAt(n);
    }
    
    byte getFlags() {
        return this.flags;
    }
    
    public LinesEvent getRowAt(final int n) {
        return this.cellStore.dataSource.rowAt(n);
    }
    
    public void removeRow(final int n) {
        // Removes a single entry with crossSheet false, so drawing keys and names on other sheets
        // are not updated.
        this.removeRows(n, 1, false);
    }
    
    public void deleteRow(final int n) {
        // The index is checked here before deleteRows, which itself checks it again inside
        // deleteRowsInternal.
        NameUtil.checkIndex(n);
        this.deleteRows(n, 1);
    }
}
