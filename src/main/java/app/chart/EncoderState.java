package app.chart;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * What a number format is built from: its format code and the workbook's format settings (date
 * system and the number symbols of its locale). It also reads the bracketed parts of a code.
 */
class EncoderState {
    private final FormatContext symbols;
    private final String pattern;
    private int languageCode;
    private ElementFactory generalFormat;

    EncoderState(FormatContext symbols, String pattern) {
        this.symbols = symbols;
        this.pattern = pattern;
    }

    /** The format code. */
    String getPattern() {
        return this.pattern;
    }

    /** The code a formatter uses when it is given none. */
    String getDefaultPattern() {
        return this.pattern;
    }

    String getDefaultFormat() {
        return this.pattern;
    }

    FormatContext getSymbols() {
        return this.symbols;
    }

    EncoderState getSettings() {
        return this;
    }

    /** True when dates count from 1904. */
    boolean getDateSystem() {
        return this.symbols.isDate1904();
    }

    /** The language id of the last [$-xxx] part read, 0 when none was. */
    int getLanguageCode() {
        return this.languageCode;
    }

    /**
     * The digit transformer of the language the [$-xxx] part names, or null when no language is
     * named or its locale writes ASCII digits.
     */
    TextTransformer getTextTransformer() {
        if (this.languageCode == 0) {
            return null;
        }
        char zero = java.text.DecimalFormatSymbols.getInstance(TextPart.localeOf(this)).getZeroDigit();
        return zero == '0' ? null : new TextTransformer(zero);
    }

    /** 0: formats write the values they are given (no mode that writes the codes instead). */
    int getOutputMode() {
        return 0;
    }

    /** The General format of these settings. */
    ElementFactory getGeneralFormat() {
        if (this.generalFormat == null) {
            this.generalFormat = new GeneralFormat(new EncoderState(this.symbols, "General"));
        }
        return this.generalFormat;
    }

    /**
     * Reads the bracketed part at a[index] and returns the index after its ']' (end + 1 when it
     * is not closed). A currency part [$sym-lcid] puts sym into out, as plain text when literal
     * is set and quoted otherwise, and keeps the language id. Colours, conditions and other
     * parts put nothing into out. out may be null.
     */
    int parseBracket(char[] a, int index, int end, StringBuilder out, boolean literal) {
        int close = index + 1;
        while (close < end && a[close] != ']') {
            close++;
        }
        if (close >= end) {
            return end + 1;
        }
        if (close > index + 1 && a[index + 1] == '$') {
            int dash = index + 2;
            while (dash < close && a[dash] != '-') {
                dash++;
            }
            if (dash + 1 < close) {
                try {
                    this.languageCode = Integer.parseInt(new String(a, dash + 1, close - dash - 1), 16);
                } catch (NumberFormatException e) {
                    this.languageCode = 0;
                }
            }
            if (out != null && dash > index + 2) {
                if (!literal) {
                    out.append('"');
                }
                out.append(a, index + 2, dash - index - 2);
                if (!literal) {
                    out.append('"');
                }
            }
        }
        return close + 1;
    }

    int appendBracket(char[] a, int index, int end, StringBuilder out, boolean literal) {
        return parseBracket(a, index, end, out, literal);
    }

    int copyBracketSection(char[] a, int index, int end, StringBuilder out, boolean literal) {
        return parseBracket(a, index, end, out, literal);
    }

    /**
     * Excel's General format: whole numbers as they are, other numbers with up to 10 significant
     * digits and no trailing zeros, and scientific form (1.23457E+11) once a number needs more
     * than 11 characters; everything else as the base formatter shows it.
     */
    static final class GeneralFormat extends AbstractTextParser {
        GeneralFormat(EncoderState state) {
            super(state);
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public CellValue2 format(StyleConfig style, int type, Object value) {
            double v;
            if (type == 9) {
                v = ((Integer) value).intValue();
            } else if (type == 14) {
                v = ((Double) value).doubleValue();
            } else if (type == 16) {
                v = toDouble((CalendarDate) value);
            } else {
                CellValue2 result = super.format(style, type, value);
                if (result.getType() == 7) {
                    if (type == 3) {
                        appendBoolean(style, ((Boolean) value).booleanValue(), result);
                    } else {
                        appendObject(value, type, result);
                    }
                }
                return result;
            }
            this.output.clear();
            char decimal = this.context.getSymbols().getSymbols().getDecimalSeparator();
            this.output.setText(2, text(v).replace('.', decimal));
            return this.output;
        }

        /** At most 11 characters, sign and decimal point included. */
        private static String text(double v) {
            if (v == 0.0) {
                return "0";
            }
            double abs = Math.abs(v);
            if (abs >= 1e-9 && abs < 1e11) {
                int intDigits = Math.max(1, (int) Math.floor(Math.log10(abs)) + 1);
                int decimals = Math.max(0, 11 - (v < 0 ? 1 : 0) - intDigits - 1);
                BigDecimal r = new BigDecimal(v).setScale(decimals, RoundingMode.HALF_UP);
                return r.signum() == 0 ? "0" : r.stripTrailingZeros().toPlainString();
            }
            String s = String.format(Locale.ROOT, "%.5E", v);
            int e = s.indexOf('E');
            String mantissa = s.substring(0, e).replaceAll("0+$", "").replaceAll("\\.$", "");
            int exp = Integer.parseInt(s.substring(e + 1));
            return mantissa + "E" + (exp < 0 ? "-" : "+") + (Math.abs(exp) < 10 ? "0" : "") + Math.abs(exp);
        }
    }
}
