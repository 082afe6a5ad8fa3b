package app.chart;

/** Settings of a document that are not stored in the book: the words formulas are written with. */
class DocumentSettings {

    private final LocaleNames localeNames = new LocaleNames();

    LocaleNames getLocaleNames() {
        return localeNames;
    }

    private int primaryCodePage;
    private int secondaryCodePage;
    private boolean checkCompatibility;
    private boolean shared;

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

    boolean isCheckCompatibility() {
        return checkCompatibility;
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
}
