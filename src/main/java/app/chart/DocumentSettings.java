package app.chart;

/**
 * Settings of a document that are not stored in the book: the words formulas are written with and
 * whether formulas are calculated when cells change.
 */
class DocumentSettings {

    private final LocaleNames localeNames = new LocaleNames();
    private boolean autoCalculate = true;
    private final PenStyle defaultPen = new PenStyle();
    /** The print settings a render pass uses instead of the sheets' own, or null. */
    PrintSettings printSettings;
    /** Which row table a new sheet builds: 1 the paged block list, otherwise the plain list. */
    int rowTableKind;
    /** Supplies the bytes of pictures linked by name (null: they are read from the file). */
    ResourceCallback callback;

    /** Set while a file is being read into the document. */
    boolean loading;

    /** Text files are read in the encoding their byte order mark shows, not in getEncoding. */
    boolean autoEncoding;
    private String encoding;
    /** What the last reader left the document bound to; null when the reader kept nothing. */
    private Object target;

    /** The encoding text files are read in (null: from the byte order mark, else UTF-8). */
    String getEncoding() {
        return encoding;
    }

    void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    void setTarget(Object target) {
        this.target = target;
    }

    /** The document's load options (these settings). */
    DocumentSettings getOptions() {
        return this;
    }

    int getDefaultKind() {
        return rowTableKind;
    }

    /** Sets option bit 8 on every formula record written (CellRecord2.setCell's flag). */
    boolean formulaOptions;
    /** Shapes are laid out by their own layout (PathBuilder2). */
    boolean layout;

    boolean usesLayout() {
        return layout;
    }

    /** The pen the formatters of a render pass take (StyleConfig.setPen). */
    PenStyle getDefaultPen() {
        return defaultPen;
    }

    boolean isAutoCalculate() {
        return autoCalculate;
    }

    void setAutoCalculate(boolean autoCalculate) {
        this.autoCalculate = autoCalculate;
    }

    /** The document's language: its locale names. */
    LocaleNames getLanguage() { return getLocaleNames(); }

    LocaleNames getLocaleNames() {
        return localeNames;
    }

    private final PivotLabels pivotLabels = new PivotLabels();

    /** The captions pivot tables show for their own parts. */
    PivotLabels getPivotLabels() {
        return pivotLabels;
    }

    private final CaptionList formatter = new CaptionList();

    /** Shown on a high-density screen (markers default to size 7 instead of 5); nothing in the slice sets it. */
    private boolean highDensity;

    boolean isHighDensity() {
        return highDensity;
    }

    /** The document's language settings (dates and numbers are shown by them). */
    LocaleNames getFormat() {
        return getLocaleNames();
    }

    /** The default pivot captions (same as getPivotLabels). */
    PivotLabels getDefaults() {
        return pivotLabels;
    }

    /** The document's numbered captions (pivot fields name theirs by number). */
    CaptionList getFormatter() {
        return formatter;
    }

    private int primaryCodePage;
    private int secondaryCodePage;
    private boolean checkCompatibility;
    private boolean shared;

    /** Whether the two books read values alike: the same date system and the same code page. */
    boolean matches(DocumentSettings other) {
        return other != null && date1904 == other.date1904 && primaryCodePage == other.primaryCodePage;
    }

    /** The code page that byte strings of the file are read with. */
    int getPrimaryCodePage() {
        return primaryCodePage;
    }

    void setPrimaryCodePage(int codePage) {
        primaryCodePage = codePage;
    }

    /** The code page taken when a record names a second one (0 while none was read). */
    int getSecondaryCodePage() {
        return secondaryCodePage;
    }

    void setSecondaryCodePage(int codePage) {
        secondaryCodePage = codePage;
    }

    void setCheckCompatibility(boolean checkCompatibility) {
        this.checkCompatibility = checkCompatibility;
    }

    /** True when the file is shared by several users (it holds a user-names stream). */
    boolean isShared() {
        return shared;
    }

    void setShared(boolean shared) {
        this.shared = shared;
    }

    private int countryCode;
    private boolean precisionAsDisplayed;
    private boolean date1904;
    private String password;
    private int encryptionType = -1;
    private int keySize;
    private int hideObjects;
    private short bookOptions;
    private final FileSharing fileSharing = new FileSharing();
    private final BookExtension bookExtension = new BookExtension();

    /** The country code of the file (0 when none was read). */
    int getCountryCode() {
        return countryCode;
    }

    void setPrecisionAsDisplayed(boolean precisionAsDisplayed) {
        this.precisionAsDisplayed = precisionAsDisplayed;
    }

    /** True when dates count from 1904 instead of 1900. */
    boolean isDate1904() {
        return date1904;
    }

    void setDate1904(boolean date1904) {
        this.date1904 = date1904;
    }

    /** The password given for opening an encrypted file (null when none). */
    String getPassword() {
        return password;
    }

    void setPassword(String password) {
        this.password = password;
    }

    void setEncryptionType(int encryptionType) {
        this.encryptionType = encryptionType;
    }

    int getKeySize() {
        return keySize;
    }

    void setKeySize(int keySize) {
        this.keySize = keySize;
    }

    void setHideObjects(int hideObjects) {
        this.hideObjects = hideObjects;
    }

    void setBookOptions(short bookOptions) {
        this.bookOptions = bookOptions;
    }

    /** How a saved package is encrypted when a password applies (EncryptedPackageWriter). */
    private final org.apache.poi.poifs.crypt.EncryptionMode encryptionMode =
            org.apache.poi.poifs.crypt.EncryptionMode.agile;

    org.apache.poi.poifs.crypt.EncryptionMode getEncryptionMode() {
        return encryptionMode;
    }

    FileSharing getFileSharing() {
        return fileSharing;
    }

    BookExtension getBookExtension() {
        return bookExtension;
    }
}
