package app.chart;

/**
 * How delimited text is read into a sheet (FormulaCompiler): the field separator (one character or
 * several), the quote character, the encoding, and which fields are converted to numbers, dates,
 * truth values and formulas.
 */
public class TextOptions extends TextStyle {
    /** The encoding is taken from the text's byte order mark rather than getEncoding. */
    public boolean detectEncoding;
    public boolean convertNumbers = true;
    public boolean convertDates = true;
    /** Field texts already converted are looked up instead of parsed again. */
    public boolean useCache = true;
    /** 0 drops a parsed number format, 1 keeps its built-in index, 2 keeps its format text only. */
    public int formatMode = 1;
    public boolean removeNullChars = true;
    public char quote = '"';
    /** Separators with no field between them count as one. */
    public boolean collapseSeparators;
    private String separator = ",";
    private String encoding;
    private boolean formulaEnabled = true;
    private boolean multiByteInput;
    private TimeParser[] parsers;

    public TextOptions() {
        super(1);
    }

    public char getSeparator() {
        return separator.charAt(0);
    }

    public void setSeparator(char separator) {
        this.separator = String.valueOf(separator);
    }

    public String getSeparatorString() {
        return separator;
    }

    public void setSeparatorString(String separator) {
        this.separator = separator;
    }

    public boolean isSingleCharSeparator() {
        return separator.length() == 1;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Fields starting with '=' are compiled as formulas. */
    public boolean isFormulaEnabled() {
        return formulaEnabled;
    }

    /** The text may hold wide characters read one byte each (every other character NUL). */
    public boolean isMultiByteInput() {
        return multiByteInput;
    }

    public void setMultiByteInput(boolean multiByteInput) {
        this.multiByteInput = multiByteInput;
    }

    /** Parsers by column (the last serves the columns after it); a null entry parses as usual. */
    public TimeParser[] getParsers() {
        return parsers;
    }

    public void setParsers(TimeParser[] parsers) {
        this.parsers = parsers;
    }

    public boolean parsesNumbers() {
        return convertNumbers;
    }

    public boolean parsesDates() {
        return convertDates;
    }
}
