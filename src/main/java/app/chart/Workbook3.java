package app.chart;

/**
 * The workbook document (the outer face): file name and format, the inner book (getBook), its
 * sheets and settings.
 */
public class Workbook3 {
    Object codeContext;
    Object macroData;
    private Workbook4 book;
    private final BookServices services = new BookServices();

    /** The formula text reader and writer of the document's books. */
    BookServices getServices() {
        if (services.textReader == null) {
            services.textReader = new SwitchingStringCodec(book);
        }
        if (services.textWriter == null) {
            services.textWriter = new FormulaCellWriter(book);
        }
        return services;
    }
    /** The custom UI (ribbon) markup kept from the file, or null. */
    private String customUi;
    private Sheet database;
    private boolean defaultView;
    private final DrawingGroup drawing = new DrawingGroup();
    private boolean encryptionInfo;
    private String fileName;
    private int fileFormat;
    private boolean locked;
    private Object fonts;
    private NumberFormatTable formatTable;
    private int formatVersion;
    /** The settings the book was read with (WorkbookReader sets them). */
    WorkbookSettings formatSettings;
    private final DocumentSettings settings = new DocumentSettings();
    /** The language the document's formulas are written in (0 the default). */
    private int languageCode;
    private Object styleSheet;
    /** The zip package the book was read from (WorkbookReader), or null. */
    PackageDocument document;
    /** The version information of the loaded file, replaced with the defaults on each load. */
    VersionInfo state;

    /** A new document with an empty inner book. */
    Workbook3() {
        book = new Workbook4(this);
    }

    void beginLoad() {
    }

    /**
     * Calculates the formulas of every sheet with the run's options (a full recalculation marks each
     * one to calculate again first); the run hands the function calls to its annotation sink.
     */
    void calculate(CalcContext context) {
        for (int pass = context.fullRecalculation ? 0 : 1; pass < 2; pass++) {
            for (int s = 0; s < book.getCount(); s++) {
                Sheet sheet = book.get(s);
                ObjectRegistry formulas = sheet.getWorksheet().drawings;
                CellCalc calc = new CellCalc(sheet, 0, context);
                for (int i = 0; i < formulas.highWater; i++) {
                    if (formulas.slots[i] != null && pass == 0) {
                        formulas.slots[i].setState((byte) 0);
                    } else if (formulas.slots[i] != null) {
                        calc.evaluate(formulas.slots[i]);
                    }
                }
            }
        }
    }

    void checkCancel() {
    }

    /** The reader of the book's token layout (getVersion): the narrow one for format 5. */
    InstructionIterator createInstructionIterator() {
        return getVersion() == 0 ? new FormulaTokenReader() : new InstructionReader();
    }

    /** Sets a custom palette colour: slot 0 is palette index 8, the first after the eight fixed ones. */
    void setIndexedColor(Color color, int slot) {
        book.getPalette().putColor(color, slot + 8);
    }

    Workbook4 getBook() {
        return book;
    }

    /** The font table that font entries index: the book's formats (getEntry, resolveIndex). */
    Workbook4 getFontTable() {
        return book;
    }

    private final FontCache fontCache = new FontCache();

    /** The fonts the document falls back on. */
    FontCache getFontCache() {
        return fontCache;
    }

    /** The book's built-in document properties. */
    DocPropertySet getBuiltInProperties() {
        return book.getSummaryInfo();
    }

    int getCount() {
        return book == null ? 0 : book.getCount();
    }

    String getCustomUi() {
        return customUi;
    }

    Sheet getDatabase() {
        return database;
    }

    /** The book's default cell format (format 15). */
    TableStyleElement getDefaultStyle() {
        return book.getDefaultCellStyle();
    }

    /** The inner book: same as getBook. */
    Workbook4 getDocument() {
        return book;
    }

    DrawingGroup getDrawing() {
        return drawing;
    }

    /** The book's picture store (the pictures its drawings share). */
    BlipStore getPictureData() {
        return drawing.getImageStore().getBlips();
    }

    boolean getEncryptionInfo() {
        return encryptionInfo;
    }

    String getFileName() {
        return fileName;
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    int getFileFormat() {
        return fileFormat;
    }

    void setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
    }

    /**
     * The layout of the book's formula tokens: 0 for the binary workbook format (5: 2-byte rows,
     * 1-byte columns; 52, a template Session read from it), 1 for every other format (4-byte rows,
     * 2-byte columns). CodeRewriter2 converts between the two when formulas move between books.
     */
    int getVersion() {
        return fileFormat == 5 || fileFormat == 52 ? 0 : 1;
    }

    /** True for the zip package formats (the ones WorkbookReader reads with readPackage). */
    boolean isXlsx() {
        switch (fileFormat) {
            case 6: case 7: case 8: case 9: case 10: case 14: case 16: case 55: case 56:
                return true;
            default:
                return false;
        }
    }

    /** The document's window is hidden (an external book opened only to read its values). */
    private boolean hidden;

    boolean isHidden() {
        return hidden;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    boolean isLocked() {
        return locked;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** The book's formula tokens are in the narrow layout (getVersion 0), read with the alternate codec. */
    boolean isAlternate() {
        return getVersion() == 0;
    }

    Object getFonts() {
        return fonts;
    }

    NumberFormatTable getFormatTable() {
        if (formatTable == null) {
            formatTable = new NumberFormatTable(getBook());
        }
        return formatTable;
    }

    int getFormatVersion() {
        return formatVersion;
    }

    /** The settings the book was read with; a book not read from a file gets the defaults. */
    WorkbookSettings getLoadSettings() {
        if (formatSettings == null) {
            formatSettings = new WorkbookSettings(this);
        }
        return formatSettings;
    }

    private final BaseTokenList<BaseRecord> connections = new BaseTokenList<>();

    private final PageBreakStore queryTables = new PageBreakStore(this);

    /** The document's query tables (PageBreakSet). */
    PageBreakStore getPageBreaks() {
        return queryTables;
    }

    /** The document's data connections, in the order the connections part lists them. */
    BaseTokenList<BaseRecord> getRecords() {
        return connections;
    }

    DocumentSettings getSettings() {
        return settings;
    }

    int getLanguageCode() {
        return languageCode;
    }

    /** The inner book, which is the list of sheets (get(i), getCount()). */
    Workbook4 getSheets() {
        return book;
    }

    Object getStyleSheet() {
        return styleSheet;
    }

    /** The inner book model (sheets, formats, names) behind this document. */
    Workbook4 getWorkbook() {
        return book;
    }

    /** The inner book as the readers fill it (same as getBook). */
    Workbook4 getWorksheets() {
        return book;
    }

    boolean isDefaultView() {
        return defaultView;
    }

    void prepareLayout() {
    }

    /** A long task's turn to report progress (reportProgress). */
    void poll() {
        reportProgress();
    }

    void reportProgress() {
    }

    void reset() {
    }

    /** The number of cell formats of the book (the document's style table). */
    int getSize() {
        return book == null ? 0 : book.formats.size();
    }

    TableStyleElement get(int index) {
        return book.formats.get(index);
    }

    /** The index of an equal cell format in the book; a copy of the format is added when there is none. */
    int importStyle(TableStyleElement style, ResourceIdMapper mapper) {
        int index = book.indexOfStyle(style);
        if (index >= 0) {
            return index;
        }
        TableStyleElement copy = new TableStyleElement(book);
        copy.copyFrom(style);
        return book.addFormat(copy);
    }

    /** The cell format (named style) with that name, or null. */
    TableStyleElement lookup(String name) {
        if (book != null) {
            for (TableStyleElement format : book.formats) {
                if (name != null && name.equals(format.getName())) {
                    return format;
                }
            }
        }
        return null;
    }

    boolean usesIntLength() {
        return false;
    }

    private boolean dirty;

    /** Marks the document changed (it needs saving). */
    void markDirty() {
        dirty = true;
    }

    boolean isDirty() {
        return dirty;
    }

    private final FormObjectList chartObjects = new FormObjectList();

    /** The form controls read from the document's object records. */
    FormObjectList getChartObjects() {
        return chartObjects;
    }
}
