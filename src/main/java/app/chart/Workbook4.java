package app.chart;

import java.util.ArrayList;

public class Workbook4 implements Iterable<Sheet> {
    /** The sheets of the book, in tab order. */
    final ArrayList<Sheet> sheets = new ArrayList<>();
    /** The cell formats (XF records); index 0 is the default format. */
    final ArrayList<TableStyleElement> formats = new ArrayList<>();
    private int maxFormatId;
    Workbook3 application;
    /** The standard row height of the book's sheets in twips (15 pt for the default font). */
    int defaultRowHeight = 300;
    int idCounter;
    int oleCount;
    RevisionList revisions;
    private Object borders;
    /** The book's calculation options and their log (getRenderState). */
    final CalcContext engine = new CalcContext();
    private Object charts;
    private int defaultCharWidth;
    private TableStyleElement defaultFormat;
    private Annotation2 defaultStyle;
    private final ItemPool differentialFormats = new ItemPool(this);
    private boolean dirty;
    /** The external book table (supporting links); getExternBooks/getExternalBooks/getExternalSheets. */
    private ExternalSheetTable externalSheets = new ExternalSheetTable();
    /** The book's fonts (getFonts, getSignTable, getRangeList and getFilters hand out this one list). */
    private SignTable fonts = new SignTable();
    private Object format;
    private Object formatCode;
    private int index;
    private Workbook3 innerWorkbook;
    private int itemCount;
    private NameTable2 nameTable = new NameTable2(this);
    private final HyperlinkCollection namedStyles = new HyperlinkCollection(this);
    /** The defined names: the name table under the list's name (one list). */
    private final DefinedNameList names = nameTable;
    /** The number formats of the book (FORMAT records: id and code), in file order. */
    private final ArrayList<FormatEntry> numberFormats = new ArrayList<>();
    private Workbook3 options;
    private int ownBookIndex;
    /** The book's indexed colours (the default palette until a file sets its own). */
    private IndexedPalette palette = new IndexedPalette();
    private PartContent partContent;
    private final RefTable refTable = new RefTable();
    private Object root;
    private PartContent rootStorage;
    private Object settings;
    private IndexedPalette styles;
    private final StyleTable tableStyles = new StyleTable(this);
    private ColorScheme theme;
    private final UpdateLock updateLock = new UpdateLock();
    private Object version;

    Workbook4() {
    }

    /** The inner book of the given document. */
    Workbook4(Workbook3 document) {
        options = document;
    }

    /** After a file's cell formats were added: each knows its book, and the highest id follows the list. */
    void finishFormats() {
        for (TableStyleElement format : formats) {
            format.setOwner(this);
        }
        maxFormatId = Math.max(maxFormatId, formats.size() - 1);
        if (defaultFormat == null && formats.size() > 15) {
            // the legacy reader's formats stand in file order: the default cell format is XF 15
            defaultFormat = formats.get(15);
        }
    }

    /** Registers a cell format, returns its index (a new book's built-in formats come first). */
    int addFormat(TableStyleElement format) {
        addBuiltInFormats();
        format.setOwner(this);
        formats.add(format);
        if (formats.size() - 1 > maxFormatId) {
            maxFormatId = formats.size() - 1;
        }
        return formats.size() - 1;
    }

    /** Puts format in slot index of the cell formats; missing slots before it get blank formats. */
    void setFormat(int index, TableStyleElement format) {
        while (formats.size() <= index) {
            formats.add(new TableStyleElement(this));
        }
        format.setOwner(this);
        formats.set(index, format);
        if (index > maxFormatId) {
            maxFormatId = index;
        }
    }

    /** The cell format at index (a font table entry). */
    TableStyleElement getEntry(int index) {
        return formats.get(index);
    }

    /** The index of the format that entry's linked name names, or index when none has that name. */
    int resolveIndex(TableStyleElement entry, int index) {
        for (int i = 0; i < formats.size(); i++) {
            if (entry.getLinkedName().equals(formats.get(i).getName())) {
                return i;
            }
        }
        return index;
    }

    /** Registers a named style's format among the cell formats, returns its index. */
    int addStyle(TableStyleElement format) {
        return addFormat(format);
    }

    /** The sheet of that name (case-insensitive), or null. */
    Sheet findDatabase(String name) {
        for (Sheet sheet : sheets) {
            if (name != null && name.equalsIgnoreCase(sheet.getName())) {
                return sheet;
            }
        }
        return null;
    }

    Sheet get(int index) {
        return index >= 0 && index < sheets.size() ? sheets.get(index) : null;
    }

    Sheet getSheet(int index) {
        return get(index);
    }

    /** The built-in document properties (summary and document summary). */
    private final DocPropertySet summaryInfo = new DocPropertySet();
    /** The user-defined document properties. */
    private final DocPropertySet customInfo = new DocPropertySet();
    private final SignatureData signature = new SignatureData();

    DocPropertySet getSummaryInfo() {
        return summaryInfo;
    }

    DocPropertySet getCustomInfo() {
        return customInfo;
    }

    /** Same as getCustomInfo. */
    DocPropertySet getCustomProperties() {
        return customInfo;
    }

    /** The digital signature the book was read with (the DigSig property). */
    SignatureData getSignature() {
        return signature;
    }

    /**
     * Empties the book before a file is read into it: the file brings its own sheets and
     * defined names (PLAINEST: formats and fonts are left to the readers that reset them).
     */
    void prepareLoad() {
        sheets.clear();
        names.clear();
    }

    /** Stores each sheet's position as its index (after sheets were added or moved). */
    void reindexSheets() {
        for (int i = 0; i < sheets.size(); i++) {
            sheets.get(i).setIndex(i);
        }
    }

    /** The sheets in order. */
    @Override
    public java.util.Iterator<Sheet> iterator() {
        return sheets.iterator();
    }

    /** The active sheet (the one the reader sets: same as getActiveSheet). */
    int getActiveIndex() {
        return activeSheet;
    }

    /** The index of this book's own entry in the external book table (as getOwnBookIndex). */
    int getBookIndex() {
        return ownBookIndex;
    }

    Object getBorders() {
        return borders;
    }

    ArrayList<TableStyleElement> getCellStyles() {
        return formats;
    }

    /** The default font's character width (the legacy reader's name for getDefaultCharWidth). */
    int getCharWidth() {
        return getDefaultCharWidth();
    }

    Object getCharts() {
        return charts;
    }

    int getCount() {
        return sheets.size();
    }

    /** The default cell format (slot 15 as the readers and a new book lay it out; not the Normal style). */
    TableStyleElement getDefaultCellStyle() {
        addBuiltInFormats();
        return defaultFormat;
    }

    /**
     * A new book (no file read into it, no format yet) gets the formats a read file gives it: the
     * Normal style at 0, blank style formats, the default cell format at 15 (locked, General, no
     * fill or border); both take the default font, the theme's body font at 11 points.
     */
    private void addBuiltInFormats() {
        if (!formats.isEmpty()) {
            return;
        }
        TableStyleElement normal = new TableStyleElement(this);
        normal.setName("Normal");
        normal.setBuiltinType((byte) -4);
        normal.parentIndex = -1;
        normal.getFont().setName(BuiltinThemes.defaultTheme().minorFont);
        normal.getFont().setSize(11);
        formats.add(normal);
        TableStyleElement cell = new TableStyleElement(this);
        cell.setCellFormat(true);
        cell.setLocked(true);
        cell.getFont().copyFrom(normal.getFont(), null);
        setFormat(15, cell);
        setDefaultFormat(cell);
    }

    /** Pixel width of a digit of the default font: 7 for the default 11 point font at 96 dpi. */
    int getDefaultCharWidth() {
        return defaultCharWidth > 0 ? defaultCharWidth : 7;
    }

    /** The widest digit of the default font in pixels: the column width unit. */
    int getMaxDigitWidth() {
        return getDefaultCharWidth();
    }

    /** The unit of column widths: the default font's digit width in pixels. */
    int getUnit() {
        return getDefaultCharWidth();
    }

    Annotation2 getDefaultStyle() {
        return defaultStyle;
    }

    /**
     * The book's differential formats: the pool DocumentSerializer writes and remapReferences
     * pools the conditional formats' styles into.
     */
    ItemPool getDifferentialFormats() {
        return differentialFormats;
    }

    RefTable getExternSheets() {
        return refTable;
    }

    ExternalSheetTable getExternalBooks() {
        return externalSheets;
    }

    ExternalSheetTable getExternBooks() {
        return externalSheets;
    }

    /** The external book table again (the binary reader's name). */
    ExternalSheetTable getExternalLinks() {
        return externalSheets;
    }

    void setExternalLinks(ExternalSheetTable links) {
        externalSheets = links;
    }

    /** The entry of the table that stands for this book. */
    void setSelfLinkIndex(int index) {
        ownBookIndex = index;
    }

    ExternalSheetTable getExternalSheets() {
        return externalSheets;
    }

    /** The book's fonts, as the text styles of chart text are compared with them (StyleWriter2). */
    SignTable getFilters() {
        return fonts;
    }

    SignTable getFonts() {
        return fonts;
    }

    SignTable getSignTable() {
        return fonts;
    }

    SignTable getRangeList() {
        return fonts;
    }

    /** The book's pivot caches. */
    private final WorkbookHost pivotCaches = new WorkbookHost(this);

    WorkbookHost getPivotCaches() {
        return pivotCaches;
    }

    /** The outer document, whose file format gives the token layout (getVersion). */
    Workbook3 getFormat() {
        return getOptions();
    }

    Object getFormatCode() {
        return formatCode;
    }

    Object getFormats() {
        return formats;
    }

    int getIndex() {
        return index;
    }

    /** The document that holds this book (the one given to the constructor). */
    Workbook3 getInnerWorkbook() {
        return innerWorkbook != null ? innerWorkbook : options;
    }

    int getItemCount() {
        return itemCount;
    }

    /** The book's own entry in the external book table (its supporting link): as getOwnBookIndex. */
    int getLocalSupBook() {
        return ownBookIndex;
    }

    int getMaxFormatId() {
        return maxFormatId;
    }

    Object getMaxRowIndex() {
        return null;
    }

    /** The defined names (the name table) as the save pass walks them. */
    Iterable<? extends NameDefinition> getMessages() {
        return nameTable;
    }

    NameTable2 getNameTable() {
        return nameTable;
    }

    HyperlinkCollection getNamedStyles() {
        return namedStyles;
    }

    DefinedNameList getNames() {
        return names;
    }

    ArrayList<FormatEntry> getNumberFormats() {
        return numberFormats;
    }

    /** The code of the number format with this id: the book's own, else the built-in one. */
    String getNumberFormat(int id) {
        for (FormatEntry entry : numberFormats) {
            if (entry.getIndex() == id) {
                return entry.getFormatString();
            }
        }
        return app.chart.graphics.core.FormatCodes.resolve(String.valueOf(id));
    }

    Workbook3 getOptions() {
        return options;
    }

    int getOwnBookIndex() {
        return ownBookIndex;
    }

    /** The index of this book's own entry in the external book table: same as getOwnBookIndex. */
    int getSelfBookIndex() {
        return ownBookIndex;
    }

    IndexedPalette getPalette() {
        return palette;
    }

    PartContent getPartContent() {
        return partContent;
    }

    /** The outer document: its file name and format. */
    Workbook3 getProperties() {
        return getOptions();
    }

    RefTable getRefTable() {
        return refTable;
    }

    /** The reference table, which also holds the OLE objects' links. */
    RefTable getLinkTable() {
        return refTable;
    }

    /** The drawing group the book's drawings share (the document's). */
    DrawingGroup getDrawingGroup() {
        return getWorkbook().getDrawing();
    }

    private final DrawingGroup headerFooterDrawing = new DrawingGroup(1);

    /** The drawing group of the header and footer pictures (its records carry a 14-byte header). */
    DrawingGroup getHeaderFooterDrawing() {
        return headerFooterDrawing;
    }

    /** The document whose resources (formats, fonts) a copy within this book maps. */
    Workbook3 getResourceCount() {
        return getWorkbook();
    }

    Object getRoot() {
        return root;
    }

    PartContent getRootStorage() {
        return rootStorage;
    }

    /** The settings of the book's document. */
    DocumentSettings getSettings() {
        return getWorkbook() == null ? null : getWorkbook().getSettings();
    }

    int getSheetCount() {
        return sheets.size();
    }

    /** The book is its own sheet list (get, getCount). */
    Workbook4 getSheetList() {
        return this;
    }

    /** The sheet reference table that formulas index (the same table as getRefTable). */
    RefTable getSheetRefs() {
        return refTable;
    }

    Workbook4 getSheets() {
        return this;
    }

    ArrayList<TableStyleElement> getStyleElements() {
        return formats;
    }

    /** The formats as the style sheet writer takes them (a new book's built-in formats first). */
    ArrayList<TableStyleElement> getStylePool() {
        addBuiltInFormats();
        return formats;
    }

    StyleTable getStyleSheet() {
        return getTableStyles();
    }

    /** The cell-format table as the document exposes it (get, getSize, importStyle, lookup). */
    Workbook3 getStyleTable() {
        return options;
    }

    IndexedPalette getStyles() {
        return styles;
    }

    StyleTable getStylesheet() {
        return getTableStyles();
    }

    StyleTable getTableStyles() {
        return tableStyles;
    }

    void setTheme(ColorScheme theme) {
        this.theme = theme;
    }

    /** The book's theme (its colour scheme), the default office theme until one is read. */
    ColorScheme getTheme() {
        if (theme == null)
            theme = new ColorScheme();
        return theme;
    }

    /** The book's change stamp: the sheets acquire it before a structural change. */
    UpdateLock getUpdateLock() {
        return updateLock;
    }

    /** Counts the structural changes made to the book, so caches can tell they are stale. */
    static final class UpdateLock {
        private int version;

        void acquire() {
            version++;
        }

        int getVersion() {
            return version;
        }
    }

    Object getVersion() {
        return version;
    }

    /** Index of an equal registered format, or -1. */
    int indexOfStyle(TableStyleElement format) {
        for (int i = 0; i < formats.size(); i++) {
            if (formats.get(i) == format || formats.get(i).isSameAs(format)) {
                return i;
            }
        }
        return -1;
    }

    boolean isDirty() {
        return dirty;
    }

    void markModified() {
        dirty = true;
    }

    void refreshMetrics() {
    }

    /**
     * Brings the book up to date before a pivot cache's records are read (PivotCacheRecordsReader).
     * The slice shows nothing that is pending at that point: plainest form, nothing to do.
     */
    void refresh() {
    }

    /** The format cells fall back to; it becomes slot 0 only in a book that has no format yet. */
    void setDefaultFormat(TableStyleElement format) {
        defaultFormat = format;
        format.setOwner(this);
        // the style sheet reader puts it in slot 15 first: slot 0 (the Normal style) stays
        if (formats.isEmpty()) {
            formats.add(format);
        }
    }

    void setMaxFormatId(int value) {
        maxFormatId = value;
    }

    void setRootStorage(PartContent storage) {
        rootStorage = storage;
    }

    /** The flags the loaded file's format sets (WorkbookReader: 17, 49 or 0xFFFF by format). */
    private int formatFlags = 0xFFFF;

    void setFormatFlags(int formatFlags) {
        this.formatFlags = formatFlags;
    }

    /** The tables of all sheets by upper-cased name (TableList.addTable). */
    final java.util.HashMap<String, Table2> namedTables = new java.util.HashMap<>();

    int tableCounter;

    /** The shared strings, kept as the attributes a save compacts (the book's computation graph). */
    DataFormatTable sharedPool = new ComputationGraph();

    /** The values that formula tokens name by id and key (FormulaRenderer, token 0x18 subtype 7). */
    final ValueLookup valueLookup = new ValueLookup();

    Object getCellStore() {
        return null;
    }

    Object getColumns() {
        return null;
    }

    /** The book's pivot caches (same as getPivotCaches). */
    WorkbookHost getDrawings() {
        return pivotCaches;
    }

    /** The book's pivot caches (same as getPivotCaches). */
    WorkbookHost getSources() {
        return pivotCaches;
    }

    /**
     * A compact book writes shape anchors 24 bytes long instead of 26 (ShapeGeometry3). The books
     * this library reads and writes all take the full 26-byte anchor (PLAINEST: nothing in the
     * sources marks a book compact).
     */
    boolean isCompact() {
        return false;
    }

    /** The document this book belongs to: same as getOptions. */
    Workbook3 getWorkbook() {
        return options;
    }

    ExternalSheetTable getExternalSheetTable() {
        return externalSheets;
    }

    int getInternalIndex() {
        return 0;
    }

    Sheet findSheet(String name) {
        return findDatabase(name);
    }

    /** Registers the format unless an equal one is already in the list; returns its index. */
    int importStyle(TableStyleElement format) {
        int index = indexOfStyle(format);
        return index >= 0 ? index : addFormat(format);
    }

    FormulaParser getFormulaCompiler() {
        return new FormulaParser(this);
    }

    private final CacheLinkList cacheLinks = new CacheLinkList();

    /** The book's links to pivot caches. */
    CacheLinkList getCollector() {
        return cacheLinks;
    }

    /** The book's default formats by slot: slot 0 holds the id of the default cell format. */
    private final ArrayList<Integer> defaultStyles = new ArrayList<>(java.util.Collections.singletonList(0));

    ArrayList<Integer> getDefaultStyles() {
        return defaultStyles;
    }

    /** The book's chart options; null when the book holds no chart. */
    private ChartSettings chartSettings = new ChartSettings();

    void setChartSettings(ChartSettings chartSettings) {
        this.chartSettings = chartSettings;
    }

    void clearCache() {
    }

    /** The picture store of the book's drawings (OLE icons and pictures). */
    ImageStore getSharedFormats() {
        return getDrawingGroup().getImageStore();
    }

    /** The default table style the style sheet names (null when none). */
    Object getDefaultTableStyle() {
        return tableStyles.getDefaultTableStyle();
    }

    int maxTableId;

    int getStyleIndex(TableStyleElement format) {
        return indexOfStyle(format);
    }

    void add(BaseRecord record) {
    }

    /** Removes the sheet at that tab position. */
    void removeAt(int index) {
        sheets.remove(index);
    }

    void add(CodePageTable table) {
    }

    private final PageIndex pageIndex = new PageIndex();

    /** The book's page ranges (ClassFileWriter2's page list); nothing in the slice fills them. */
    PageIndex getPageIndex() {
        return pageIndex;
    }

    /** Page ranges as {start, end} pairs, in order. */
    static class PageIndex {
        final java.util.ArrayList<int[]> ranges = new java.util.ArrayList<>();

        /** The i-th range's start. */
        int getPageStart(int i) {
            return ranges.get(i)[0];
        }

        /** The end of the range starting at start. */
        int getPageEnd(int start) {
            return ranges.stream().filter(r -> r[0] == start).findFirst().orElseThrow()[1];
        }
    }

    /** The number format a style without its own takes: General (id 0). */
    FormatEntry getDefaultNumberFormat() {
        return new FormatEntry(0, getNumberFormat(0));
    }

    private CustomXmlList customXmlParts;
    private final FontSettings fontSettings = new FontSettings();

    FontSettings getFontSettings() {
        return fontSettings;
    }

    CustomXmlList getCustomXmlParts() {
        if (customXmlParts == null)
            customXmlParts = new CustomXmlList();
        return customXmlParts;
    }

    // The global records the binary reader fills: window, calculation, protection, array formulas.
    private final BookView view = new BookView();
    private final CalcSettings calcSettings = new CalcSettings();
    private final BookProtection protection = new BookProtection();
    private final FormulaStore formulaStore = new FormulaStore();
    private final BookInfo bookInfo = new BookInfo();

    BookInfo getBookInfo() {
        return bookInfo;
    }
    private int activeSheet;
    private int firstVisibleTab;

    BookView getView() {
        return view;
    }

    /** The window's position and size: the view's window settings. */
    WindowSettings getWindowBounds() {
        return view.getWindowOptions();
    }

    /** The calculation settings (the reader's name for them). */
    CalcSettings getChartTypes() {
        return calcSettings;
    }

    BookProtection getProtection() {
        return protection;
    }

    FormulaStore getFormulaStore() {
        return formulaStore;
    }

    int getActiveSheet() {
        return activeSheet;
    }

    void setActiveSheet(int activeSheet) {
        this.activeSheet = activeSheet;
    }

    int getFirstVisibleTab() {
        return firstVisibleTab;
    }

    void setFirstVisibleTab(int firstVisibleTab) {
        this.firstVisibleTab = firstVisibleTab;
    }

    // Book-level values from the binary workbook's global records.
    /** Highest object id in use on the sheets (new objects take ids above it). */
    int maxObjectId;
    /** The selection state of the sheet tabs as the file gives it. */
    int selectedState;
    private String codeName;
    private boolean hasVbaProject;
    private boolean noMacros;
    private boolean useSelfs;
    private int[] oleSize;
    /** The external-book entry that stands for this book while a binary workbook is read. */
    private int currentIndex;
    private int maxFormatIndex;

    void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    void setHasVbaProject(boolean hasVbaProject) {
        this.hasVbaProject = hasVbaProject;
    }

    /** The file says the book has no macros (its VBA storage is not to be loaded). */
    void setNoMacros(boolean noMacros) {
        this.noMacros = noMacros;
    }

    private VbaProjectInfo vbaProject;
    private VbaLoader vbaLoader;

    void setVbaProject(VbaProjectInfo vbaProject) {
        this.vbaProject = vbaProject;
    }

    void setVbaLoader(VbaLoader vbaLoader) {
        this.vbaLoader = vbaLoader;
    }

    /** Macros are loaded when the book has a VBA project and the file does not rule them out. */
    boolean isMacroEnabled() {
        return hasVbaProject && !noMacros;
    }

    void setUseSelfs(boolean useSelfs) {
        this.useSelfs = useSelfs;
    }

    void setOleSize(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        oleSize = new int[] {firstRow, lastRow, firstColumn, lastColumn};
    }

    int getCurrentIndex() {
        return currentIndex;
    }

    void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /** Highest number-format index read so far (custom formats take the ones above it). */
    int getMaxFormatIndex() {
        return maxFormatIndex;
    }

    void setMaxFormatIndex(int maxFormatIndex) {
        this.maxFormatIndex = maxFormatIndex;
    }

    /** The position of the sheet of that name (case-insensitive), or -1. */
    int getSheetIndex(String name) {
        Sheet sheet = findDatabase(name);
        return sheet == null ? -1 : sheets.indexOf(sheet);
    }

    /** The book's custom views. */
    private final java.util.ArrayList<PackageInfo> fileInfos = new java.util.ArrayList<>();

    java.util.ArrayList<PackageInfo> getFileInfos() {
        return fileInfos;
    }
}
