package app.chart;

import java.util.ArrayList;

/**
 * A data validation of a sheet: the validation type (0 any, 1 whole number, 2 decimal, 3 list,
 * 4 date, 5 time, 6 text length, 7 custom), its operator, up to two formulas (token bytes with a
 * 2-byte length prefix), the error style, the IME mode, the flags and the four texts, and the
 * cell areas (RangeBounds2) it covers. The record codec reads the texts as left, center, right
 * and extra: prompt title, error title, prompt and error.
 */
class ExtendedRecord {
    private final Workbook4 book;
    /** Cell areas covered (RangeBounds2). */
    ArrayList areas = new ArrayList();
    byte[] formula1;
    byte[] formula2;
    /** Set on records that came from the record codec's decode, so encode leaves them alone. */
    boolean pending;
    private int type;
    private int operator;
    private int errorStyle;
    private int imeMode;
    private boolean allowBlank;
    private boolean showDropDown = true;
    private boolean showInput;
    private boolean showError;
    private String promptTitle;
    private String errorTitle;
    private String prompt;
    private String error;

    /** The sheet's validation list this record belongs to (null while unattached). */
    ValidationList parent;
    /** The cell areas under the name the location writer reads. */
    final ArrayList ranges = areas;
    final ArrayList entries = areas;

    ExtendedRecord(Workbook4 book) {
        this.book = book;
    }

    ExtendedRecord(ValidationList parent) {
        this(parent.getSheet().getWorkbook());
        this.parent = parent;
    }

    Workbook4 getBook() {
        return book;
    }

    boolean isPending() {
        return pending;
    }

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    void setValidationType(int type) {
        setType(type);
    }

    /** The comparison: 0 between, 1 not between, 2 equal, 3 not equal, 4 greater, 5 less, ... */
    int getLayout() {
        return operator;
    }

    void setBorder(int operator) {
        this.operator = operator;
    }

    void setOperator(int operator) {
        setBorder(operator);
    }

    /** The error style as the readers map it: 1 stop, 2 warning, 0 information. */
    int getPosition() {
        return errorStyle;
    }

    void setPosition(int errorStyle) {
        this.errorStyle = errorStyle;
    }

    void setErrorStyle(int errorStyle) {
        setPosition(errorStyle);
    }

    int getCode() {
        return imeMode;
    }

    void setCode(int imeMode) {
        this.imeMode = imeMode;
    }

    void setImeMode(int imeMode) {
        setCode(imeMode);
    }

    /** Blank cells pass the validation. */
    boolean isHidden() {
        return allowBlank;
    }

    void setHidden(boolean allowBlank) {
        this.allowBlank = allowBlank;
    }

    /** A list validation shows its drop-down. */
    boolean isVisible() {
        return showDropDown;
    }

    boolean isCompact() {
        return showDropDown;
    }

    void setVisible(boolean showDropDown) {
        this.showDropDown = showDropDown;
    }

    void setShowDropDown(boolean showDropDown) {
        setVisible(showDropDown);
    }

    boolean isReversed() {
        return showInput;
    }

    void setReversed(boolean showInput) {
        this.showInput = showInput;
    }

    void setShowInputMessage(boolean showInput) {
        setReversed(showInput);
    }

    boolean isShaded() {
        return showError;
    }

    void setShaded(boolean showError) {
        this.showError = showError;
    }

    void setShowErrorMessage(boolean showError) {
        setShaded(showError);
    }

    String getLeftText() {
        return promptTitle;
    }

    void setLeftText(String promptTitle) {
        this.promptTitle = promptTitle;
    }

    void setPromptTitle(String promptTitle) {
        setLeftText(promptTitle);
    }

    String getCenterText() {
        return errorTitle;
    }

    void setCenterText(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    void setErrorTitle(String errorTitle) {
        setCenterText(errorTitle);
    }

    String getRightText() {
        return prompt;
    }

    void setRightText(String prompt) {
        this.prompt = prompt;
    }

    void setPrompt(String prompt) {
        setRightText(prompt);
    }

    String getExtraText() {
        return error;
    }

    void setExtraText(String error) {
        this.error = error;
    }

    void setError(String error) {
        setExtraText(error);
    }

    // The names the record encoder reads: the error style, IME mode, operator, the show-input
    // and show-error flags, and the texts in written order (error title, error, prompt title,
    // prompt).
    int getMode() {
        return getPosition();
    }

    int getAlign() {
        return getCode();
    }

    int getPattern() {
        return getLayout();
    }

    boolean isWrapped() {
        return isReversed();
    }

    boolean isMerged() {
        return isShaded();
    }

    String getName() {
        return getCenterText();
    }

    String getLabel() {
        return getExtraText();
    }

    String getPrefix() {
        return getLeftText();
    }

    String getSuffix() {
        return getRightText();
    }
}
