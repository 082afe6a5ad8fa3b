package app.chart;

/**
 * Reads number text as a cell would take it: a sign, digits with optional thousands separators, a
 * decimal part, an exponent and a trailing percent sign. The result (getResult) is a number
 * (type 4) with the built-in number format the text implies: "#,##0" or "#,##0.00" for grouped
 * digits, "0%" or "0.00%" for a percentage, "0.00E+00" for an exponent, none for plain digits.
 * Whole numbers without such marks come as a NumericValue.
 */
class NumberParser implements TimeParser {
    private final NumericValue whole = new NumericValue();
    private final MutableValue decimal = new MutableValue();
    private ColumnSpec result = decimal;

    NumberParser() {
        decimal.setType(4);
    }

    @Override
    public Object parse(String text) {
        whole.reset();
        decimal.reset();
        result = decimal;
        if (text == null) {
            return null;
        }
        String s = text.trim();
        int n = s.length();
        int i = 0;
        if (i < n && (s.charAt(i) == '+' || s.charAt(i) == '-')) {
            i++;
        }
        StringBuilder digits = new StringBuilder(s.substring(0, i));
        int intDigits = 0;
        int groupDigits = -1;
        boolean grouped = false;
        for (; i < n; i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
                intDigits++;
                if (groupDigits >= 0) {
                    groupDigits++;
                }
            } else if (c == ',' && intDigits > 0 && (groupDigits < 0 ? intDigits <= 3 : groupDigits == 3)) {
                grouped = true;
                groupDigits = 0;
            } else {
                break;
            }
        }
        if (grouped && groupDigits != 3) {
            return null;
        }
        int fraction = -1;
        if (i < n && s.charAt(i) == '.') {
            digits.append('.');
            fraction = 0;
            for (i++; i < n && s.charAt(i) >= '0' && s.charAt(i) <= '9'; i++) {
                digits.append(s.charAt(i));
                fraction++;
            }
        }
        if (intDigits + Math.max(fraction, 0) == 0) {
            return null;
        }
        boolean exponent = false;
        if (i < n && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
            int j = i + 1;
            StringBuilder exp = new StringBuilder("E");
            if (j < n && (s.charAt(j) == '+' || s.charAt(j) == '-')) {
                exp.append(s.charAt(j++));
            }
            int start = j;
            while (j < n && s.charAt(j) >= '0' && s.charAt(j) <= '9') {
                exp.append(s.charAt(j++));
            }
            if (j == start) {
                return null;
            }
            digits.append(exp);
            exponent = true;
            i = j;
        }
        boolean percent = i < n && s.charAt(i) == '%';
        if (percent) {
            i++;
        }
        if (i != n || (exponent && (grouped || percent))) {
            return null;
        }
        double value = Double.parseDouble(digits.toString());
        if (percent) {
            value /= 100;
            setFormat(fraction > 0 ? "0.00%" : "0%", fraction > 0 ? 10 : 9);
        } else if (exponent) {
            setFormat("0.00E+00", 11);
        } else if (grouped) {
            setFormat(fraction > 0 ? "#,##0.00" : "#,##0", fraction > 0 ? 4 : 3);
        } else if (fraction < 0 && intDigits <= 18) {
            whole.setNumber(Long.parseLong(digits.toString()));
            result = whole;
            return whole.getValue();
        }
        decimal.setValue(Double.valueOf(value));
        return decimal.getValue();
    }

    private void setFormat(String pattern, int index) {
        decimal.setFormat(pattern);
        decimal.setFormatIndex(index);
    }

    @Override
    public String getPattern() {
        return result.getPattern();
    }

    /** The result of the last parse that succeeded. */
    ColumnSpec getResult() {
        return result;
    }
}
