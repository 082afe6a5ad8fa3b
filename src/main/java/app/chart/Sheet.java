package app.chart;

import java.util.ArrayList;

public class Sheet {
    /** The book whose sheet list holds this sheet. */
    private Workbook4 book;
    String codeName;
    final SpanList conditionalFormats = new SpanList(this);
    /** The same list, under the name the sheet writer checks before writing the formats. */
    final SpanList conditionalFormatStore = conditionalFormats;
    MergedRegionList drawingPage;
    Header extraHeader;
    int firstVisibleColumn;
    int firstVisibleRow;
    Object flags;
    int leftColumn;
    /** The legacy sheet writer's page list (ClassFileWriter2); no reader fills it. */
    final java.util.ArrayList pageSetup = new java.util.ArrayList();
    Object pivotInfo;
    ItemList16 seriesLists;
    String sheetName;
    String sheetTitle;
    BaseTokenList spans;
    Band tabColor;
    TableList tables;
    int topRow;
    /** What the sheet's contents lists share: data blocks, styles and page setups. */
    private final ContentsHost application = new ContentsHost();
    private ConstantTypeA autoFilter;
    /** Area lists of the sheet that the slice does not name further; kept in step with rows and columns. */
    private final MergedRegionList auxLists = new MergedRegionList();
    /** Values calculated for the sheet's cells; dropped when the formula registry is reset. */
    private final java.util.HashMap<Object, Object> cache = new java.util.HashMap<>();
    private final MergedRegionList cellLevels = new MergedRegionList();
    private final MergedRegionList rowHistoryList = new MergedRegionList();
    private final MergedRegionList columnHistoryList = new MergedRegionList();
    private final SheetCharts charts = new SheetCharts();
    private Workbook3 codeContext;
    /** Page breaks between columns (vertical) and between rows (horizontal). */
    private final PageBreakList columnBreaks = new PageBreakList();
    private boolean columnHistory;
    private final CommentList comments = new CommentList(this);
    /** The sheet's data connections (ExternalLink, ClassFileWriter2); no reader fills them. */
    private final BaseTokenList connections = new BaseTokenList();
    private boolean data;
    /** The sheet's what-if data tables (none until the sheet gets one). */
    private ListBase<DataTableEntry> dataTables;
    private Object descriptor;
    private boolean doubled;
    private Object drawingShapes;
    private Object entries;
    private boolean exported;
    private Object format;
    private boolean frozen;
    private int gridColor;
    private final HyperlinkList hyperlinks = new HyperlinkList(this);
    private Object id;
    private final ImageReferences imageReferences = new ImageReferences();
    private int index;
    private Layout layout;
    private boolean macroSheet;
    private String name;
    /** The sheet's own names (its local name formulas). */
    private final NameTable2 nameTable = new NameTable2();
    private ObjectList objectList;
    private final SheetObjects objects = new SheetObjects();
    private final BaseTokenList<OleObject> oleObjects = new BaseTokenList<>();
    private boolean optionEnabled;
    private int optionValue;
    private Object options;
    private Object owner;
    private int pageType;
    private Object paneRecord;
    private Workbook3 parent;
    private Object parserContext;
    private final BaseTokenList<NamedTag> pictures = new BaseTokenList<>();
    private Object printOptions;
    private final java.util.ArrayList<ProtectedRange> protectedRanges = new java.util.ArrayList<>();
    private CellFormatFlags protection;
    /** Records kept as read (id, length, body) and written back unchanged. */
    private ArrayList rawChunks;
    /** The sheet's option flags (the WSBOOL record). */
    int flagsValue;
    private ArrayList records;
    private SheetList reports;
    private boolean rightToLeft;
    private final PageBreakList rowBreaks = new PageBreakList();
    private boolean rowHistory;
    private boolean selected;
    /** The window's selections, one per pane (getPaneRecords and getSelections are this list). */
    SelectionList selections = new SelectionList(this);
    private ShapeList shapeList;
    private Object shapes;
    private Object sheet;
    private Object sheetContext;
    private boolean showFormulas;
    private boolean showGridLines;
    private boolean showHeaders;
    private boolean showOutlineSymbols;
    private boolean showZeros;
    private Object size;
    /** The frozen or split panes (getPane, getPaneSettings and getSpanTracker are this one). */
    private final SpanTracker spanTracker = new SpanTracker(this);
    private final EntryList sparklineGroups = new EntryList(this);
    private Spec spec = new Spec();
    private boolean split;
    private Object styleSettings;
    private Workbook4 styleTable;
    private Object tableParts;
    private final BaseTokenList<TextBoxShape> textBoxes = new BaseTokenList<>();
    private int type = 1;
    private final ValidationList validations = new ValidationList(this);
    private final BaseTokenList<VariableEntry> variableEntries = new BaseTokenList<>();
    private boolean wideFormat;
    private Worksheet worksheet;
    private short zoom;

    ContentsHost getApplication() {
        return application;
    }

    /** The sheet's auto filter, made on first use (it filters nothing until it has a range). */
    ConstantTypeA getAutoFilter() {
        if (autoFilter == null) {
            autoFilter = new ConstantTypeA(this, null);
        }
        return autoFilter;
    }

    MergedRegionList getAuxLists() {
        return auxLists;
    }

    Sheet() {
    }

    /** A new sheet of book called name, with its cell store (the binary reader's sheet entries). */
    Sheet(Workbook4 book, String name) {
        this.book = book;
        this.styleTable = book;
        this.name = name;
        this.index = book.sheets.size();
        this.worksheet = new Worksheet(this);
        this.shapeList = new ShapeList(book, this, book.getDrawingGroup(), this, -1);
        this.tables = new TableList(this);
        this.reports = new SheetList(this);
    }

    Workbook4 getBook() {
        return book;
    }

    java.util.HashMap<Object, Object> getCache() {
        return cache;
    }

    /** The sheet's cells (its Worksheet). */
    Worksheet getCellGrid() {
        return getWorksheet();
    }

    MergedRegionList getCellLevels() {
        return cellLevels;
    }

    Worksheet getCellTable() {
        return worksheet;
    }

    Worksheet getCells() {
        return worksheet;
    }

    /** The sheet's grid (the Worksheet), as the drawing layout code reads it. */
    Worksheet getChartLayout() {
        return worksheet;
    }

    /** The sheet's shapes (getShapeList under the name the row shifts test). */
    ShapeList getChartLinks() {
        return shapeList;
    }

    SheetCharts getCharts() {
        return charts;
    }

    /** The document the sheet's formulas are calculated in: the document of its book. */
    Workbook3 getCodeContext() {
        return codeContext != null ? codeContext : getDocument();
    }

    PageBreakList getColumnBreaks() {
        return columnBreaks;
    }

    MergedRegionList getColumnHistory() {
        return columnHistoryList;
    }

    CommentList getComments() {
        return comments;
    }

    SpanList getConditionalFormats() {
        return conditionalFormats;
    }

    /** One past the highest conditional format rule priority handed out on this sheet. */
    private int maxPriority;

    int getMaxPriority() {
        return maxPriority;
    }

    void setMaxPriority(int maxPriority) {
        this.maxPriority = maxPriority;
    }

    BaseTokenList getConnections() {
        return connections;
    }

    /** The book the sheet belongs to (same as getBook). */
    Workbook4 getContext() {
        return getBook();
    }

    /** The sheet's custom views. */
    private final java.util.ArrayList<Worksheet2> customViewList = new java.util.ArrayList<>();
    /** The same views, as the list the sheet writer walks. */
    final ListBase<Worksheet2> customViews = new ListBase<Worksheet2>() {
        {
            items = customViewList;
        }
    };

    java.util.ArrayList<Worksheet2> getCustomViews() {
        return customViewList;
    }

    /** The sheet's user data (getDefinedNames) as name/value items, in name order. */
    BaseTokenList<DataItem> getDataItems() {
        BaseTokenList<DataItem> items = new BaseTokenList<>();
        for (String name : new java.util.TreeSet<>(definedNames.keySet())) {
            items.add(new DataItem(name, definedNames.get(name)));
        }
        return items;
    }

    ListBase<DataTableEntry> getDataTables() {
        return dataTables;
    }

    Object getDescriptor() {
        return descriptor;
    }

    /** The document of the sheet's book. */
    Workbook3 getDocument() {
        return getBook() == null ? null : getBook().getWorkbook();
    }

    Object getDrawingShapes() {
        return drawingShapes;
    }

    Object getEntries() {
        return entries;
    }

    /** The sheet's data validations (the legacy writer's name for getValidations). */
    ValidationList getExtendedRecords() {
        return getValidations();
    }

    /** The sheet's user data: name/value pairs (BIGNAME records), same as getDefinedNames. */
    java.util.HashMap<String, String> getExtras() {
        return definedNames;
    }

    Object getFormat() {
        return format;
    }

    /** The sparkline groups (EntryList), which move and copy with the rows and columns. */
    EntryList getFormatList() {
        return sparklineGroups;
    }

    PageBreakList getHorizontalBreaks() {
        return rowBreaks;
    }

    HyperlinkList getHyperlinks() {
        return hyperlinks;
    }

    Object getId() {
        return id;
    }

    ImageReferences getImageReferences() {
        return imageReferences;
    }

    /** The chart of a chart sheet (its chart substream), one entry per chart read. */
    private final java.util.ArrayList<ChartSheet> chartList = new java.util.ArrayList<>();

    java.util.ArrayList<ChartSheet> getChartList() {
        return chartList;
    }

    /** The text frames of the sheet's shapes that carry text (TXO records), in file order. */
    private final java.util.ArrayList<TextFrame> textFrames = new java.util.ArrayList<>();

    java.util.ArrayList<TextFrame> getTextFrames() {
        return textFrames;
    }

    /** The sheet's charts, or null when it holds none. */
    SheetCharts getChartData() {
        return charts.getCount() == 0 ? null : charts;
    }

    void setIndex(int index) {
        this.index = index;
    }

    /** Position of the sheet in its book's tab order (the stored index when detached). */
    int getIndex() {
        int i = book == null ? -1 : book.sheets.indexOf(this);
        return i >= 0 ? i : index;
    }

    /** The sheet type (setSheetType; 5 a dialog sheet). */
    int getKind() {
        return type;
    }

    /** The sheet's layout (its formula cells' table and grid settings), made on first use. */
    Layout getLayout() {
        if (layout == null) {
            layout = new Layout();
        }
        return layout;
    }

    HyperlinkList getLinkList() {
        return hyperlinks;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    NameTable2 getNameTable() {
        return nameTable;
    }

    /** The allow-edit ranges of the protected sheet (the legacy writer's name for them). */
    java.util.ArrayList<ProtectedRange> getNamedRanges() {
        return getProtectedRanges();
    }

    /** The sheet's query tables (made on first use). */
    private ItemList4 queryTables;

    ItemList4 getQueryTables() {
        if (queryTables == null) {
            queryTables = new ItemList4();
        }
        return queryTables;
    }

    /** The sheet's contents lists (made on first use). */
    ObjectList getObjectList() {
        if (objectList == null) {
            objectList = new ObjectList(this);
        }
        return objectList;
    }

    SheetObjects getObjects() {
        return objects;
    }

    BaseTokenList<OleObject> getOleObjects() {
        return oleObjects;
    }

    int getOptionValue() {
        return optionValue;
    }

    Object getOptions() {
        return options;
    }

    /** The document the sheet belongs to (its book's). */
    Workbook3 getOwner() {
        return owner instanceof Workbook3 ? (Workbook3) owner : getBook() == null ? null : getBook().getInnerWorkbook();
    }

    /**
     * The cells the window shows, as far as the sheet keeps them: the window's size is not kept,
     * so the range is the first visible cell.
     */
    RangeBounds2 getVisibleRange() {
        return RangeBounds2.of(firstVisibleRow, firstVisibleColumn, firstVisibleRow, firstVisibleColumn);
    }

    ContentsHost getPageCache() {
        return application;
    }

    /** The sheet itself when it has page layout view settings (the view, rulers, zoom not 100), else null. */
    Sheet getPageOptions() {
        return viewMode == 2 || displayFlag || (zoomValues != null && zoomValues.length > 2 && zoomValues[2] != 100) ? this : null;
    }

    /** The page setup: same as getSpec. */
    Spec getPageSetup() {
        return spec;
    }

    int getPageType() {
        return pageType;
    }

    SpanTracker getPane() {
        return spanTracker;
    }

    /** The sheet's pane settings when it is split or frozen, else null. */
    Object getPaneRecord() {
        return frozen || spanTracker.getSplitX() != 0 || spanTracker.getSplitY() != 0 ? spanTracker : paneRecord;
    }

    ArrayList getPaneRecords() {
        return selections;
    }

    SpanTracker getPaneSettings() {
        return spanTracker;
    }

    Workbook3 getParent() {
        return parent;
    }

    Workbook4 getParentBook() {
        return book;
    }

    private FmlParseContext dataRangeFormulas;

    /** Compiles and prints the sheet's data-range formulas, made on first use. */
    FmlParseContext getParseContext() {
        if (dataRangeFormulas == null) {
            dataRangeFormulas = new FmlParseContext(this);
        }
        return dataRangeFormulas;
    }

    Object getParserContext() {
        return parserContext;
    }

    /** The background picture's records (BKHIM and its CONTINUE records) as the legacy reader keeps them. */
    Object getPayload() {
        return records;
    }

    /** The sheet's pictures, as the page export walks them. */
    BaseTokenList<NamedTag> getPictureItems() {
        return getPictures();
    }

    BaseTokenList<NamedTag> getPictures() {
        return pictures;
    }

    Object getPrintOptions() {
        return printOptions;
    }

    /** The ranges users may edit while the sheet is protected. */
    java.util.ArrayList<ProtectedRange> getProtectedRanges() {
        return protectedRanges;
    }

    CellFormatFlags getProtection() {
        return protection;
    }

    void setProtection(CellFormatFlags protection) {
        this.protection = protection;
    }

    ArrayList getRawChunks() {
        return rawChunks;
    }

    void setRawChunks(ArrayList rawChunks) {
        this.rawChunks = rawChunks;
    }

    /** 1 worksheet, 2 chart sheet, 3 macro sheet, 0 module, 4 other (the sheet list's kinds as the
     * reader maps them), 5 dialog sheet. */
    void setSheetType(int type) {
        this.type = type;
    }

    SheetList getReports() {
        return reports;
    }

    Workbook3 getResources() {
        return getDocument();
    }

    PageBreakList getRowBreaks() {
        return rowBreaks;
    }

    MergedRegionList getRowHistory() {
        return rowHistoryList;
    }

    /** The sheet type (1 a worksheet: the sheets whose cells a link's series are taken from). */
    int getRowType() {
        return type;
    }

    /** The selection of the active pane (the first selection when that pane has none), or null. */
    HeaderSpec getSelection() {
        if (selections == null || selections.isEmpty()) {
            return null;
        }
        HeaderSpec active = selections.findByPane(getPane().getActivePane());
        return active != null ? active : selections.get(0);
    }

    SelectionList getSelections() {
        return selections;
    }

    void setSelections(SelectionList selections) {
        this.selections = selections;
    }

    /** The book's settings: the book itself (as Worksheet.getSettings()). */
    Workbook4 getSettings() {
        return book;
    }

    /** The sheet's drawing shapes, as the page export walks them. */
    ShapeList getShapeItems() {
        return getShapeList();
    }

    ShapeList getShapeList() {
        return shapeList;
    }

    /** The sheet's drawing shapes (null while the sheet has no drawing layer). */
    ShapeList getShapes() {
        return getShapeList();
    }

    Object getSheet() {
        return sheet;
    }

    Object getSheetContext() {
        return sheetContext;
    }

    int getSheetIndex() {
        return getIndex();
    }

    /** The sheet's pivot tables (getReports under the name the row and column shifts use). */
    SheetList getSheetList() {
        return reports;
    }

    Object getSize() {
        return size;
    }

    SpanTracker getSpanTracker() {
        return spanTracker;
    }

    EntryList getSparklineGroups() {
        return sparklineGroups;
    }

    Spec getSpec() {
        return spec;
    }

    Object getStyleSettings() {
        return styleSettings;
    }

    /** The book holds the format table. */
    Workbook4 getStyleTable() {
        return book;
    }

    /** The conditional formats, which follow inserted and deleted rows. */
    SpanList getTableMerges() {
        return conditionalFormats;
    }

    Object getTableParts() {
        return tableParts;
    }

    TableList getTables() {
        return tables;
    }

    BaseTokenList<TextBoxShape> getTextBoxes() {
        return textBoxes;
    }

    int getType() {
        return type;
    }

    ValidationList getValidations() {
        return validations;
    }

    BaseTokenList<VariableEntry> getVariableEntries() {
        return variableEntries;
    }

    PageBreakList getVerticalBreaks() {
        return columnBreaks;
    }

    Workbook4 getWorkbook() {
        return book;
    }

    Worksheet getWorksheet() {
        return worksheet;
    }

    /** The zoom in percent (setZoom's), 100 when none was set. */
    int getZoomScale() {
        return zoom == 0 ? 100 : zoom;
    }

    /** The sheet has an auto filter over a range. */
    boolean hasAutoFilter() {
        return autoFilter != null && autoFilter.hasRange();
    }

    boolean hasColumnHistory() {
        return columnHistory;
    }

    boolean hasData() {
        return data;
    }

    boolean hasRowHistory() {
        return rowHistory;
    }

    boolean isDoubled() {
        return doubled;
    }

    boolean isExported() {
        return exported;
    }

    /** Marks the sheet as one a page export writes. */
    void setExported(boolean exported) {
        this.exported = exported;
    }

    boolean isFrozen() {
        return frozen;
    }

    boolean isMacroSheet() {
        return macroSheet;
    }

    boolean isOptionEnabled() {
        return optionEnabled;
    }

    boolean isWideFormat() {
        return wideFormat;
    }

    void setFrozen(boolean on) {
        frozen = on;
    }

    void setGridColor(int value) {
        gridColor = value;
    }

    /** The grid lines' palette index. */
    int getGridColor() {
        return gridColor;
    }

    void setRecords(ArrayList value) {
        records = value;
    }

    void setRightToLeft(boolean on) {
        rightToLeft = on;
    }

    boolean isRightToLeft() {
        return rightToLeft;
    }

    void setSelected(boolean on) {
        selected = on;
    }

    void setShowFormulas(boolean on) {
        showFormulas = on;
    }

    void setShowGridLines(boolean on) {
        showGridLines = on;
    }

    void setShowHeaders(boolean on) {
        showHeaders = on;
    }

    void setShowOutlineSymbols(boolean on) {
        showOutlineSymbols = on;
    }

    boolean isShowOutlineSymbols() {
        return showOutlineSymbols;
    }

    /** The view settings the sheet view record (137) carries. */
    boolean isShowFormulas() {
        return showFormulas;
    }

    boolean isShowGridLines() {
        return showGridLines;
    }

    boolean isShowHeaders() {
        return showHeaders;
    }

    boolean isShowZeros() {
        return showZeros;
    }

    boolean isSelected() {
        return selected;
    }

    /** The view's zoom in percent as the sheet view record gives it (0 for the default). */
    short getViewZoom() {
        return zoom;
    }

    void setShowZeros(boolean on) {
        showZeros = on;
    }

    void setSplit(boolean on) {
        split = on;
    }

    boolean isSplit() {
        return split;
    }

    /** A palette index (0-63) is the tab colour, as the binary reader takes one; 64 on stay automatic. */
    void setTabColorIndex(int paletteIndex) {
        if (paletteIndex >= 0 && paletteIndex < 64) {
            tabColor = new Band(false);
            tabColor.set(Band.INDEXED, paletteIndex);
        }
    }

    void setViewType(int value) {
        viewMode = value;
    }

    /** The zoom in percent. */
    void setZoom(int zoom) {
        this.zoom = (short) zoom;
    }

    /** Sets the panes: split position (start, size) and the visible counts; see SpanTracker.resize. */
    void updatePanes(int splitStart, int splitSize, int spanCount, int spanSize) {
        spanTracker.resize(splitStart, splitSize, spanCount, spanSize);
    }

    boolean usesHalfScale() {
        return false;
    }

    Object getDefaults() {
        return null;
    }

    Object sheetId;

    Object getView() {
        return null;
    }

    Object getContent() {
        return null;
    }

    Object getColumnStore() {
        return null;
    }

    // Sheet values from the binary workbook's sheet records.
    /** 0 normal view, 1 page break preview, 2 page layout view. */
    int viewMode;
    /** The state the file gives the sheet (the reader's sheet states). */
    int state;
    private byte visibility;
    private int windowOptions;
    private boolean displayFlag;
    /** Zoom in percent for the normal view, the page break preview and the page layout view. */
    private final int[] zoomValues = {100, 60, 100};

    int getViewType() {
        return viewMode;
    }

    int getSheetType() {
        return type;
    }

    /** 0 visible, 1 hidden, 2 very hidden. */
    byte getVisibility() {
        return visibility;
    }

    void setVisibility(byte visibility) {
        this.visibility = visibility;
    }

    /**
     * The window option bits of the legacy window record (as POI's WindowTwoRecord): 0x1 formulas,
     * 0x2 grid lines, 0x4 headers, 0x8 frozen panes, 0x10 zeros, 0x40 right to left, 0x80 outline
     * symbols, 0x200 selected, over the view flags the binary reader sets; other bits as read.
     */
    int getWindowOptions() {
        boolean[] flags = {showFormulas, showGridLines, showHeaders, frozen, showZeros, false, rightToLeft,
                showOutlineSymbols, false, selected};
        int options = windowOptions & ~0x2DF;
        for (int bit = 0; bit < flags.length; bit++) {
            options |= flags[bit] ? 1 << bit : 0;
        }
        return options;
    }

    void setWindowOptions(int windowOptions) {
        this.windowOptions = windowOptions;
        showFormulas = (windowOptions & 0x1) != 0;
        showGridLines = (windowOptions & 0x2) != 0;
        showHeaders = (windowOptions & 0x4) != 0;
        frozen = (windowOptions & 0x8) != 0;
        showZeros = (windowOptions & 0x10) != 0;
        rightToLeft = (windowOptions & 0x40) != 0;
        showOutlineSymbols = (windowOptions & 0x80) != 0;
        selected = (windowOptions & 0x200) != 0;
    }

    /** The page layout view shows its rulers. */
    boolean getDisplayFlag() {
        return displayFlag;
    }

    void setDisplayFlag(boolean displayFlag) {
        this.displayFlag = displayFlag;
    }

    int[] getZoom() {
        return zoomValues;
    }

    int[] getZoomValues() {
        return zoomValues;
    }

    /** Outline summary rows below the detail, summary columns right of it (the sheet's options). */
    boolean summaryBelow = true;
    boolean summaryRight = true;

    /** The sheet's scenario manager. */
    private final ScenarioManager segment = new ScenarioManager();

    ScenarioManager getSegment() {
        return segment;
    }

    /** Names the sheet's own records define, with their text values. */
    private final java.util.HashMap<String, String> definedNames = new java.util.HashMap<>();

    java.util.HashMap<String, String> getDefinedNames() {
        return definedNames;
    }

    /** The sheet's ignored-error features (record 2152, kind 3), made on first use. */
    ItemList16 getRangeGroups() {
        if (seriesLists == null) {
            seriesLists = new ItemList16(this);
        }
        return seriesLists;
    }

    /** The sheet's sort settings (made on the first sort record). */
    Header getHeader() {
        if (extraHeader == null) {
            extraHeader = new Header(this);
        }
        return extraHeader;
    }
}
