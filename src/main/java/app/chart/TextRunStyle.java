/*
 * Holds one column entry of a TextRunStyleList: name, caption, tooltip and hyperlink. It also
 * keeps two formula strings, fontFamily and typeface, each with a bold flag and compiled bytes,
 * plus three indexes into the workbook's style-element list. The owning table, reached through
 * parent, supplies row and column positions; writeToDocument compiles fontFamily at the row after
 * the table's first and typeface at its last row. fillRange copies the data cell down a range,
 * copyFrom takes over another entry and remaps style indexes across workbooks, and the shift
 * methods rewrite formula references.
 */
package app.chart;

public class TextRunStyle {
    private String name;
    private String tooltip;
    private TextRunStyleList parent;
    private String hyperlink;
    String fontFamily;
    boolean fontFamilyBold;
    /**
     * Bytes compiled from fontFamily by writeToDocument; drawBitmapData draws them.
     */
    byte[] fontData;
    String typeface;
    boolean typefaceBold;
    /**
     * Bytes compiled from typeface by writeToDocument.
     */
    byte[] fontDataBold;
    private int order = -1;
    private int position;
    private PageInfo colorScheme;
    /**
     * -1 unless the naming constructor set it, which stores i + 1.
     */
    int level = -1;
    /**
     * -1 means no element. Otherwise each of these three is an index into the workbook's
     * style-element list, and getStartMark, getEndMark and getMarker read it back.
     */
    int startIndex = -1;
    int endIndex = -1;
    int markerIndex = -1;
    String caption;
    String tooltipText;
    int flags = 0;
    /** The data type of the column's values (as the table record gives it). */
    int valueType;

    TextRunStyle(TextRunStyleList parent) {
        this.parent = parent;
    }

    /**
     * level is one-based, so entry i gets i + 1.
     */
    TextRunStyle(TextRunStyleList parent, String name, int i) {
        this.name = name;
        this.parent = parent;
        this.level = i + 1;
    }

    /**
     * Walks parent → table → owner → sheet → workbook. The three style indexes refer to this
     * workbook's elements, and its resource count sizes fillRange's mapper.
     */
    private Workbook4 resolveTheme() {
        return this.parent.getTable().getOwner().getSheet().getWorkbook();
    }

    /**
     * Returns null for a null style, and also when the block built from it has no runs.
     */
    RunList toTextBlock(TableStyleElement style) {
        RunList runList = null;
        if (style != null) {
            RunList textBlock = new RunList();
            textBlock.addFrom(style);
            if (textBlock.getCount() >= 1) {
                runList = textBlock;
            }

            return runList;
        } else {
            return null;
        }
    }

    PageInfo getColorScheme() {
        return this.colorScheme;
    }

    void setPosition(int position) {
        this.position = position;
    }

    /**
     * Copies the column's data cell, the first row after the header rows, into fwRowCount rows
     * from fwStartRowIndex, with copy option 8 and a mapper over all of the workbook's resources.
     * A count of 0 or less, a start before the data row, or an empty fontFamily does nothing. For
     * example, with first row 5 and one header row the data row is 6, so start 6 with count 3
     * fills rows 7 and 8.
     */
    void fillRange(int fwStartRowIndex, int fwRowCount) {
        if (fwRowCount > 0) {
            int ungroupedFirstRow = this.parent.getTable().getFirstRow() + this.parent.getTable().getHeaderRowCount();
            if (fwStartRowIndex >= ungroupedFirstRow) {
                if (this.fontFamily != null && !"".equals(this.fontFamily)) {
                    ResourceIdMapper resMapper = new ResourceIdMapper(0, this.resolveTheme().getResourceCount(), this.resolveTheme().getResourceCount());
                    Worksheet ws = this.parent.getTable().getOwner().getSheet().getWorksheet();
                    int col = this.computeAbsoluteIndex();
                    Cell2 clipboardCell = null;
                    // When the fill starts at the data row itself, that row is skipped, so a
                    // row is never copied onto itself.
                    if (ungroupedFirstRow != fwStartRowIndex || fwRowCount > 1) {
                        clipboardCell = ws.getOrCreateCell(ungroupedFirstRow, col);
                    }

                    if (clipboardCell != null) {
                        for(int i = ungroupedFirstRow == fwStartRowIndex ? 1 : 0; i < fwRowCount; ++i) {
                            Cell2 cell = ws.getOrCreateCell(fwStartRowIndex + i, col);
                            cell.copyFrom(clipboardCell, 8, resMapper);
                        }
                    }

                }
            }
        }
    }

    /**
     * Identity fields, indexes and order always come across; the formula strings and compiled
     * bytes come only when identicalStyle holds. When the workbooks differ, each set index is
     * replaced by an indexOf lookup of the same element object in this workbook's list.
     */
    void copyFrom(TextRunStyle source, ResourceIdMapper resMapper) {
        boolean sameBook = source.parent.getTable().getOwner().getSheet().getWorkbook() == this.parent.getTable().getOwner().getSheet().getWorkbook();
        // Formula data is only taken over within the same workbook or when the mapper allows it
        boolean identicalStyle = sameBook || resMapper == null || resMapper.isInitialMode();
        this.name = source.name;
        this.tooltipText = source.tooltipText;
        this.caption = source.caption;
        this.position = source.position;
        if (identicalStyle) {
            this.fontFamily = source.fontFamily;
            this.fontData = source.fontData;
            this.fontFamilyBold = source.fontFamilyBold;
            this.typefaceBold = source.typefaceBold;
            this.typeface = source.typeface;
            this.fontDataBold = source.fontDataBold;
        }

        this.tooltip = source.tooltip;
        this.hyperlink = source.hyperlink;
        this.level = source.level;
        this.endIndex = source.endIndex;
        this.startIndex = source.startIndex;
        this.markerIndex = source.markerIndex;
        if (this.resolveTheme() != source.resolveTheme()) {
            if (source.endIndex > -1) {
                this.setEndIndex(source.getEndMark());
            }

            if (source.startIndex > -1) {
                this.setStartIndex(source.getStartMark());
            }

            if (source.markerIndex > -1) {
                this.setMarkerIndex(source.getMarker());
            }
        }

        this.setOrder(source.getOrder());
    }

    void writeToDocument(ReaderIndexMaps stream) {
        // Does nothing when neither formula is set. With the new engine, the stream's shared
        // operand is created and bound to this entry and sheet, or rebound through its value field
        // when it already exists. Each formula is then compiled at its own position with its bold
        // flag. Otherwise the workbook's compiler uses the row after the first for fontFamily and
        // the last row for typeface, both at the table's first column.
        if (this.fontFamily != null || this.typeface != null) {
            Table2 ungroupedTable = this.parent.getTable();
            if (DateConstants.useNewFormulaEngine) {
                if (stream.operand == null) {
                    stream.createOperand();
                    stream.operand.setStyle(this);
                    stream.operand.setSheet(ungroupedTable.getOwner().getSheet());
                } else {
                    stream.operand.value = this;
                }

                if (this.fontFamily != null) {
                    stream.operand.bold = this.isFontFamilyBold();
                    this.configureRecordAt(stream.operand);
                    this.fontData = stream.operand.compile(this.fontFamily);
                }

                if (this.typeface != null) {
                    stream.operand.bold = this.isTypefaceBold();
                    this.configureRecord(stream.operand);
                    this.fontDataBold = stream.operand.compile(this.typeface);
                }

            } else {
                Sheet sheet = ungroupedTable.getOwner().getSheet();
                if (this.fontFamily != null) {
                    this.fontData = sheet.getWorkbook().getFormulaCompiler().compile(sheet.getParserContext(), this.fontFamily, ungroupedTable.getFirstRow() + 1, ungroupedTable.getFirstColumn(), this.fontFamilyBold ? 1 : 0, 64, false, true, false);
                }

                if (this.typeface != null) {
                    this.fontDataBold = sheet.getWorkbook().getFormulaCompiler().compile(sheet.getParserContext(), this.typeface, ungroupedTable.getLastRow(), ungroupedTable.getFirstColumn(), this.typefaceBold ? 1 : 0, 64, false, true, false);
                }

            }
        }
    }

    /** Moves the references of this column's formulas for columns inserted or removed at index. */
    void shiftColumnIndex(int index, int delta) {
        shiftFormulas(false, index, delta);
    }

    /** Moves the references of this column's formulas for rows inserted or removed at index. */
    void shiftRowIndex(int index, int delta) {
        shiftFormulas(true, index, delta);
    }

    /**
     * Rewrites each formula that is set. fontData and fontDataBold are left as they were.
     */
    private void shiftFormulas(boolean byRow, int index, int delta) {
        if (this.fontFamily != null) {
            this.fontFamily = FormulaParser.shiftReferences(this.fontFamily, byRow, index, delta);
        }
        if (this.typeface != null) {
            this.typeface = FormulaParser.shiftReferences(this.typeface, byRow, index, delta);
        }
    }

    /**
     * Points the operand at the table's last row in this entry's column; configureRecordAt uses
     * the row after the first instead.
     */
    void configureRecord(Operand operand) {
        operand.row = this.parent.getTable().getLastRow();
        operand.column = (short)(this.parent.getTable().getFirstColumn() + this.indexInParent());
    }

    void setColorScheme(PageInfo colorScheme) {
        this.colorScheme = colorScheme;
    }

    void setName(String name) {
        this.name = name;
    }

    void setTypeface(String typeface, boolean isbold) {
        this.typefaceBold = isbold;
        this.typeface = typeface;
    }

    FilterColumn findStyleEntry() {
        // Null when the table has no renderer; otherwise the row is looked up by this entry's
        // position.
        ConstantTypeA slicerCaches = this.parent.getTable().getRenderer();
        return slicerCaches == null ? null : slicerCaches.entries.findRow(this.indexInParent());
    }

    void setOrder(int index) {
        this.order = index;
    }

    /**
     * Only fontData is drawn, so nothing appears until writeToDocument has compiled fontFamily.
     */
    void drawBitmapData(int fxRowIndex, int fyColumnIndex) {
        Sheet sheet = this.parent.getTable().getOwner().getSheet();
        if (this.fontData != null) {
            FlagTest.drawPicture(sheet, false, fxRowIndex, fyColumnIndex, 0, 0, -1, -1, this.fontData);
        }

    }

    void configureRecordAt(Operand operand) {
        operand.row = this.parent.getTable().getFirstRow() + 1;
        operand.column = (short)(this.parent.getTable().getFirstColumn() + this.indexInParent());
    }

    void setStartIndex(TableStyleElement mark) {
        this.startIndex = this.resolveTheme().getStyleElements().indexOf(mark);
    }

    void setLabel(String mAppName) {
    }

    void setFontFamily(String fontFamily, boolean isbold) {
        this.fontFamilyBold = isbold;
        this.fontFamily = fontFamily;
    }

    void setEndIndex(TableStyleElement mark) {
        this.endIndex = this.resolveTheme().getStyleElements().indexOf(mark);
    }

    void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }

    boolean isVisible() {
        return this.parent.getTable().hasRendererData();
    }

    void setMarkerIndex(TableStyleElement mark) {
        this.markerIndex = this.resolveTheme().getStyleElements().indexOf(mark);
    }

    void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    /**
     * Searches by identity; an entry missing from its parent reports 0, the same as the first
     * entry.
     */
    int indexInParent() {
        for(int i = 0; i < this.parent.getCount(); ++i) {
            if (this.parent.get(i) == this) {
                return i;
            }
        }

        return 0;
    }

    int computeAbsoluteIndex() {
        return this.parent.getTable().getFirstColumn() + this.indexInParent();
    }

    /**
     * For grouped tables the cell in the table's first row is rewritten too. getCellOrNull is
     * asked not to create the cell, so that cell must already exist.
     */
    public void updateName(String newName) {
        this.name = newName;
        Table2 ungroupedTable = this.parent.getTable();
        if (ungroupedTable.isGrouped()) {
            Worksheet ws = ungroupedTable.getOwner().getSheet().getWorksheet();
            Cell2 cell = ws.getCellOrNull(ungroupedTable.getFirstRow(), this.computeAbsoluteIndex(), false);
            cell.setValue(newName);
        }

    }

    boolean isTypefaceBold() {
        return this.typefaceBold;
    }

    boolean isFontFamilyBold() {
        return this.fontFamilyBold;
    }

    public String getName() {
        return this.name;
    }

    public int getPosition() {
        return this.position;
    }

    String getHyperlink() {
        return this.hyperlink;
    }

    String getTooltip() {
        return this.tooltip;
    }

    TableStyleElement getStartMark() {
        // Each mark getter maps -1 to null and otherwise reads the current workbook's list, so the
        // result follows whatever element now sits at that index.
        return this.startIndex > -1 ? this.resolveTheme().getStyleElements().get(this.startIndex) : null;
    }

    TableStyleElement getEndMark() {
        return this.endIndex != -1 ? this.resolveTheme().getStyleElements().get(this.endIndex) : null;
    }

    TableStyleElement getMarker() {
        return this.markerIndex != -1 ? this.resolveTheme().getStyleElements().get(this.markerIndex) : null;
    }

    int getOrder() {
        return this.order;
    }
}
