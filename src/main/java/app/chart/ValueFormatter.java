package app.chart;

/**
 * Base of the number formats. It reads the digit layout of a format code (decimals, grouping,
 * scaling by '%' and by trailing commas), scales and rounds each number and hands it to the
 * subclass, which writes its text. Values that are not numbers are shown as the base formatter
 * shows them.
 */
abstract class ValueFormatter extends AbstractTextParser {
    /** The digit layout of the code; intSearch is another name for it. */
    protected final Layout search = new Layout();
    protected final Layout intSearch = this.search;
    /** The format settings, under the name the number formats use. */
    protected final EncoderState parser;

    ValueFormatter(EncoderState state) {
        super(state);
        this.parser = state;
    }

    /** Type 2, a number. */
    @Override
    public int getType() {
        return 2;
    }

    /** Writes the text of an already scaled and rounded number into result. */
    public abstract void format(StyleConfig style, double value, CellValue2 result);

    /** Rounds a scaled number before it is written; the base keeps it as it is. */
    protected double roundValue(double value) {
        return value;
    }

    @Override
    public CellValue2 format(StyleConfig style, int type, Object value) {
        double number;
        switch (type) {
            case 7:
                number = ((Short) value).shortValue();
                break;
            case 9:
                number = ((Integer) value).intValue();
                break;
            case 14:
                number = ((Double) value).doubleValue();
                break;
            case 16:
                number = toDouble((CalendarDate) value);
                break;
            default:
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
        format(style, roundValue(number * this.search.getMultiplier()), this.output);
        return this.output;
    }

    protected void prepare(char[] a, int start, int end, StringBuilder out) {
        normalizePattern(a, start, end, out);
    }

    /**
     * Copies the code a[start, end) to out and reads its digit layout. Each '%' multiplies by
     * 100; a comma after the last digit placeholder of the whole part (before the decimal point,
     * an exponent or the end) or of the decimals ("0.0,," shows millions) divides by 1000 and is
     * left out; other commas in the whole part turn grouping on. The scale is the number of placeholders after the first decimal point.
     */
    protected void normalizePattern(char[] a, int start, int end, StringBuilder out) {
        Layout layout = this.search;
        layout.reset();
        boolean decimals = false;
        boolean exponent = false;
        int i = start;
        while (i < end) {
            char c = a[i];
            switch (c) {
                case '0':
                case '#':
                case '?':
                    if (decimals && !exponent) {
                        layout.scale++;
                    }
                    out.append(c);
                    i++;
                    break;
                case '.':
                    if (!exponent) {
                        decimals = true;
                    }
                    out.append(c);
                    i++;
                    break;
                case ',':
                    if (!exponent && !placeholderFollows(a, i + 1, end)) {
                        layout.multiplier /= 1000.0;
                    } else {
                        if (!decimals && !exponent) {
                            layout.grouping = true;
                        }
                        out.append(c);
                    }
                    i++;
                    break;
                case '%':
                    layout.multiplier *= 100.0;
                    out.append(c);
                    i++;
                    break;
                case 'E':
                case 'e':
                    if (i + 1 < end && (a[i + 1] == '+' || a[i + 1] == '-')) {
                        exponent = true;
                    }
                    out.append(c);
                    i++;
                    break;
                default:
                    i = copyToken(a, i, end, out);
                    break;
            }
        }
        layout.precision = layout.scale;
    }

    /** True when a digit placeholder comes before the decimal point, an exponent or the end. */
    private static boolean placeholderFollows(char[] a, int i, int end) {
        while (i < end) {
            char c = a[i];
            if (c == '0' || c == '#' || c == '?') {
                return true;
            }
            if (c == '.' || c == 'E' || c == 'e') {
                return false;
            }
            i = skipToken(a, i, end);
        }
        return false;
    }

    /**
     * The digit layout of a number format: where the decimal point and the exponent went in the
     * rewritten code, how many decimals it shows, whether it groups thousands, and the factor
     * that '%' and scaling commas put on each value.
     */
    static final class Layout {
        private int decimalIndex = -1;
        private int exponentIndex = -1;
        private int scale;
        private int precision;
        private boolean grouping;
        private double multiplier = 1.0;

        void reset() {
            this.decimalIndex = -1;
            this.exponentIndex = -1;
            this.scale = 0;
            this.precision = 0;
            this.grouping = false;
            this.multiplier = 1.0;
        }

        int getDecimalIndex() {
            return this.decimalIndex;
        }

        void setDecimalIndex(int index) {
            this.decimalIndex = index;
        }

        int getIndex() {
            return this.decimalIndex;
        }

        void setIndex(int index) {
            this.decimalIndex = index;
        }

        int getExponentIndex() {
            return this.exponentIndex;
        }

        void setExponentIndex(int index) {
            this.exponentIndex = index;
        }

        /** The number of decimals the code shows. */
        int getScale() {
            return this.scale;
        }

        int getPrecision() {
            return this.precision;
        }

        void setPrecision(int precision) {
            this.precision = precision;
        }

        boolean isGroupingUsed() {
            return this.grouping;
        }

        double getMultiplier() {
            return this.multiplier;
        }
    }
}
