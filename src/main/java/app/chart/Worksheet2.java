package app.chart;

import app.chart.common.util.Guid;

/**
 * A custom view of a sheet: its id, the sheet's tab, zoom and grid colour, the panes and
 * selection, the show/hide options, the visible range and window position, the page setup,
 * page breaks, outline options and the auto filter as the view keeps them.
 */
class Worksheet2 {
    final Sheet sheet;
    Guid guid;
    int tabId;
    /** The relationship id of the view's printer settings part. */
    String pageSetupRelId;
    int tabColorIndex = -1;
    Band tabColor;
    private int zoom = 100;
    private int gridColor = -1;
    /** The view's panes (getPane). */
    final SpanTracker paneSettings;
    /** The view's selections, one per pane (getSelection). */
    SelectionList selections;
    /** The first range of the top-left pane's selection. */
    RangeBounds2 topLeftSelection;
    private final Spec pageSetup = new Spec();
    private final PageBreakList rowBreaks = new PageBreakList();
    private final PageBreakList columnBreaks = new PageBreakList();
    private final ConstantTypeA autoFilter;
    final RangeBounds2 visibleRange = new RangeBounds2();
    double leftPosition;
    double topPosition;
    boolean hasPaneSplit;
    /** Outline summary rows below, summary columns right of the detail. */
    boolean summaryBelow = true;
    boolean summaryRight = true;
    private final int[] zoomValues = new int[3];
    private int viewMode;
    private boolean displayFlag;
    private boolean showPageBreaks;
    private boolean showFormulas;
    private boolean showGridlines = true;
    private boolean showHeadings = true;
    private boolean showOutline = true;
    private boolean showZeros = true;
    private boolean showRuler;
    private boolean printArea;
    private boolean onePrintArea;
    private boolean filterMode;
    private boolean hasAutoFilter;
    private boolean filterUnique;
    private boolean frozen;
    private boolean frozenWithSplit;
    private boolean splitVertical;
    private boolean splitHorizontal;
    private boolean hiddenRows;
    private boolean hiddenColumns;
    /** How objects are shown: 0 all, 1 as placeholders, 2 hidden. */
    private int objectDisplay;

    Worksheet2(Sheet sheet) {
        this.sheet = sheet;
        this.paneSettings = new SpanTracker(sheet);
        this.selections = new SelectionList(sheet);
        this.autoFilter = new ConstantTypeA(sheet, null);
    }

    Sheet getSheet() {
        return sheet;
    }

    void setTabColorIndex(int index) {
        tabColorIndex = index;
    }

    void setZoom(int zoom) {
        this.zoom = zoom;
    }

    int getZoom() {
        return zoom;
    }

    void setGridColor(int color) {
        gridColor = color;
    }

    int getGridColor() {
        return gridColor;
    }

    SpanTracker getPane() {
        return paneSettings;
    }

    SpanTracker getPaneSettings() {
        return paneSettings;
    }

    SelectionList getSelection() {
        return selections;
    }

    Spec getPageSetup() {
        return pageSetup;
    }

    PageBreakList getRowBreaks() {
        return rowBreaks;
    }

    PageBreakList getColumnBreaks() {
        return columnBreaks;
    }

    ConstantTypeA getAutoFilter() {
        return autoFilter;
    }

    /** The outline options live on the view itself (summaryBelow, summaryRight). */
    Worksheet2 getOutline() {
        return this;
    }

    /** Zoom values: normal, page break preview, page layout. */
    int[] getZoomValues() {
        return zoomValues;
    }

    void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    void setDisplayFlag(boolean displayFlag) {
        this.displayFlag = displayFlag;
    }

    void setShowPageBreaks(boolean value) {
        showPageBreaks = value;
    }

    void setShowFormulas(boolean value) {
        showFormulas = value;
    }

    void setShowGridlines(boolean value) {
        showGridlines = value;
    }

    void setShowHeadings(boolean value) {
        showHeadings = value;
    }

    void setShowOutline(boolean value) {
        showOutline = value;
    }

    void setShowZeros(boolean value) {
        showZeros = value;
    }

    void setShowRuler(boolean value) {
        showRuler = value;
    }

    void setPrintArea(boolean value) {
        printArea = value;
    }

    void setOnePrintArea(boolean value) {
        onePrintArea = value;
    }

    void setFilterMode(boolean value) {
        filterMode = value;
    }

    void setAutoFilter(boolean value) {
        hasAutoFilter = value;
    }

    void setFilterUnique(boolean value) {
        filterUnique = value;
    }

    void setFrozen(boolean value) {
        frozen = value;
    }

    boolean isFrozen() {
        return frozen;
    }

    void setFrozenWithSplit(boolean value) {
        frozenWithSplit = value;
    }

    void setSplitVertical(boolean value) {
        splitVertical = value;
    }

    void setSplitHorizontal(boolean value) {
        splitHorizontal = value;
    }

    void setHiddenRows(boolean value) {
        hiddenRows = value;
    }

    void setHiddenColumns(boolean value) {
        hiddenColumns = value;
    }

    boolean isOnePrintArea() {
        return onePrintArea;
    }

    boolean isFrozenWithSplit() {
        return frozenWithSplit;
    }

    boolean isSplitVertical() {
        return splitVertical;
    }

    boolean isSplitHorizontal() {
        return splitHorizontal;
    }

    boolean isHiddenRows() {
        return hiddenRows;
    }

    boolean isHiddenColumns() {
        return hiddenColumns;
    }

    void setObjectDisplay(int value) {
        objectDisplay = value;
    }

    // The view record's remaining settings (record 423: the writer reads them back).
    private boolean onlySync;
    private boolean showWhitespace;
    private boolean sheetHidden;
    private boolean rightToLeft;
    private boolean tabSelected;
    /** How comments are shown: 0 none, 1 indicator only, 2 indicator and comment. */
    private int commentDisplay;

    void setOnlySync(boolean value) {
        onlySync = value;
    }

    void setShowWhitespace(boolean value) {
        showWhitespace = value;
    }

    void setSheetHidden(boolean value) {
        sheetHidden = value;
    }

    void setRightToLeft(boolean value) {
        rightToLeft = value;
    }

    void setTabSelected(boolean value) {
        tabSelected = value;
    }

    void setCommentDisplay(int value) {
        commentDisplay = value;
    }

    /** The top-left visible cell of the view (the first cell of its visible area). */
    void setTopRow(int row) {
        visibleRange.firstRow = row;
    }

    void setLeftColumn(int column) {
        visibleRange.firstColumn = column;
    }

    boolean isShowPageBreaks() {
        return showPageBreaks;
    }

    boolean isShowFormulas() {
        return showFormulas;
    }

    boolean isShowGridlines() {
        return showGridlines;
    }

    boolean isShowHeadings() {
        return showHeadings;
    }

    boolean isShowOutline() {
        return showOutline;
    }

    boolean isShowZeros() {
        return showZeros;
    }

    boolean isPrintArea() {
        return printArea;
    }

    boolean isOnlySync() {
        return onlySync;
    }

    boolean isFilterMode() {
        return filterMode;
    }

    boolean isFilterUnique() {
        return filterUnique;
    }

    boolean isShowRuler() {
        return showRuler;
    }

    boolean isShowWhitespace() {
        return showWhitespace;
    }

    boolean isSheetHidden() {
        return sheetHidden;
    }

    boolean isRightToLeft() {
        return rightToLeft;
    }

    int getObjectDisplay() {
        return objectDisplay;
    }

    boolean hasAutoFilter() {
        return hasAutoFilter;
    }

    int getCommentDisplay() {
        return commentDisplay;
    }

    boolean isTabSelected() {
        return tabSelected;
    }

    int getTopRow() {
        return visibleRange.firstRow;
    }

    int getLeftColumn() {
        return visibleRange.firstColumn;
    }
}
