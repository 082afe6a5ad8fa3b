package app.chart;

/**
 * An error as a formula value (depth 0, token 28), with its code from the binary formats:
 * #NULL! 0, #DIV/0! 7, #VALUE! 15, #REF! 23, #NAME? 29, #NUM! 36, #N/A 42, #GETTING_DATA 43.
 * Callers name the same error several ways; those names share one instance.
 */
public class ErrorValue extends AbstractType implements ConstantToken {

    static final ErrorValue NULL = new ErrorValue((byte) 0, "#NULL!", 1);
    static final ErrorValue DIV0 = new ErrorValue((byte) 7, "#DIV/0!", 2);
    static final ErrorValue VALUE = new ErrorValue((byte) 15, "#VALUE!", 3);
    static final ErrorValue REF = new ErrorValue((byte) 23, "#REF!", 4);
    static final ErrorValue NAME = new ErrorValue((byte) 29, "#NAME?", 5);
    static final ErrorValue NUM = new ErrorValue((byte) 36, "#NUM!", 6);
    static final ErrorValue NA = new ErrorValue((byte) 42, "#N/A", 7);
    static final ErrorValue GETTING_DATA = new ErrorValue((byte) 43, "#GETTING_DATA", 8);

    /** The cells a resized array lacks (past its source's rows or columns) read as #N/A. */
    static final ErrorValue EMPTY = NA;
    static final ErrorValue BLANK = NA;
    static final ErrorValue DIV_ZERO = DIV0;
    /** A reference that cannot be had: a pivot lookup that finds no value, a cell past the legacy grid. */
    static final ErrorValue ERROR = REF;
    static final ErrorValue INVALID_ARGUMENT = VALUE;
    static final ErrorValue UNSUPPORTED = VALUE;
    static final ErrorValue OUT_OF_RANGE = REF;
    static final ErrorValue INVALID = NUM;
    static final ErrorValue CALC_ERROR = NUM;
    static final ErrorValue NOT_FOUND = NA;
    static final ErrorValue NOT_AVAILABLE = NA;
    static final ErrorValue DEFAULT = NA;
    static final ErrorValue DEFAULT_ERROR = NA;
    /** A key that stands for every error. */
    static final ErrorValue ANY = new ErrorValue((byte) -1, "#N/A", 7);

    private static final ErrorValue[] ALL = {NULL, DIV0, VALUE, REF, NAME, NUM, NA, GETTING_DATA};

    private final byte code;
    private final String text;
    private final int typeNumber;

    private ErrorValue(byte code, String text, int typeNumber) {
        this.code = code;
        this.text = text;
        this.typeNumber = typeNumber;
    }

    /** The error with this code, or null for an unknown code. */
    static ErrorValue fromCode(byte code) {
        for (ErrorValue error : ALL) {
            if (error.code == code) {
                return error;
            }
        }
        return null;
    }

    /** The error written as text, case-insensitive ("#n/a"), or null when text is no error. */
    static ErrorValue parse(String text) {
        if (text == null) {
            return null;
        }
        for (ErrorValue error : ALL) {
            if (error.text.equalsIgnoreCase(text.trim())) {
                return error;
            }
        }
        return null;
    }

    /** The text of the error with this code; an unknown code gives #N/A. */
    static String textOf(byte code) {
        ErrorValue error = fromCode(code);
        return error == null ? NA.text : error.text;
    }

    static String describe(byte code) {
        return textOf(code);
    }

    byte code() {
        return code;
    }

    String getText() {
        return text;
    }

    /** The number that ERROR.TYPE gives: 1 for #NULL! up to 8 for #GETTING_DATA. */
    NumberValue getDefault() {
        return new NumberValue(typeNumber);
    }

    @Override
    public byte typeId() {
        return 28;
    }

    @Override
    public int tokenValue() {
        return code;
    }

    @Override
    public int getDepth() {
        return 0;
    }

    @Override
    public Object getData() {
        return Byte.valueOf(code);
    }

    @Override
    public void appendTo(StringBuilder sb, FormulaFormatContext formatContext) {
        sb.append(text);
    }
}
