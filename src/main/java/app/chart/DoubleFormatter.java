/*
 * Turns doubles into plain decimal text without exponent notation, either as a new String or
 * appended to a StringBuilder, and checks whether strings are hex digits, comma-grouped decimals
 * or numbers in the configured format. Both formatters scale the magnitude into the range one to
 * ten, take its digit text from NumberText.toDigits, and then place a '-', leading zeros, the
 * separator and trailing zeros around those digits according to the base-ten exponent. The
 * validators only scan characters and never convert anything; hexDigitValue gives the value a
 * single hex character stands for.
 */
package app.chart;

import c.b.a.ac.util.ArrayHelper;
import c.b.a.ac.util.Decompressor;
import app.chart.base.util.NumberText;
import app.chart.common.util.config.ConfigSource;

class DoubleFormatter {
    /**
     * Uses '.' as the decimal separator; the layout rules are those of formatWithSeparator.
     */
    static String format(double num) {
        return formatWithSeparator(num, '.');
    }

    static String formatWithSeparator(double num, char separator) {
        // Both 0.0 and -0.0 compare equal to zero here, so either prints as "0" with no sign.
        if (num == (double) 0.0F) {
            return "0";
        } else {
            // The sign is stripped and remembered so the log and scaling below work on a positive
            // magnitude; every branch writes the '-' back in front of the digits.
            boolean isNegative = false;
            if (num < (double) 0.0F) {
                isNegative = true;
                num = -num;
            }

            // exponent is the power of ten of the leading digit and scaledValue the number moved
            // into the range 1 to 10, e.g. 123.45 gives exponent 2 and 1.2345, and 0.0125 gives
            // exponent -2 and 1.25.
            int exponent = (int) Math.floor(Math.log10(num));
            int decimalPlaces = -exponent;
            double scaledValue = num * Math.pow((double) 10.0F, (double) decimalPlaces);
            // The code reads digits[0] as the leading digit, skips digits[1] and takes every later
            // character as the following digits, which is why all branches copy from index 2 on.
            char[] digits = NumberText.toDigits(scaledValue).toCharArray();
            int pos = 0;
            char[] result;
            int zeroCount;
            // Numbers below one become "0", the separator, decimalPlaces - 1 zeros, then the
            // digits. For 0.0125 with digit text "1.25": zeroCount is 1, the array gets 4 + 1 + 1
            // = 6 slots and is filled as "0.0125".
            if (exponent < 0) {
                zeroCount = decimalPlaces - 1;
                if (isNegative) {
                    // With one character of digit text the size falls back to the fixed 3, or 4
                    // with the sign, for "0", separator and digit; longer texts add their
                    // characters from index 2 on.
                    result = new char[(digits.length > 1 ? digits.length + 2 : 4) + zeroCount];
                    result[pos++] = '-';
                } else {
                    result = new char[(digits.length > 1 ? digits.length + 1 : 3) + zeroCount];
                }

                result[pos++] = '0';
                result[pos++] = separator;
                ArrayHelper.fill(result, pos, pos + zeroCount, '0');
                pos += zeroCount;

                result[pos++] = digits[0];
                if (digits.length > 2) {
                    System.arraycopy(digits, 2, result, pos, digits.length - 2);
                }

                return new String(result);
            } else {
                // separatorPosition is the index in digits where the integer part ends, counting
                // the skipped index 1; for 123.45 with digits "1.2345" it is 4, so "1" and "23"
                // form the integer part and "45" the fraction.
                int separatorPosition = exponent + 2;
                // More digits than the integer part needs, so a fraction remains and the separator
                // goes between the two parts.
                if (separatorPosition < digits.length) {
                    if (isNegative) {
                        result = new char[digits.length + 1];
                        result[pos++] = '-';
                        result[pos++] = digits[0];
                        System.arraycopy(digits, 2, result, pos, separatorPosition - 2);
                        pos += separatorPosition - 2;
                        result[pos++] = separator;
                        System.arraycopy(digits, separatorPosition, result, pos, digits.length - separatorPosition);
                        return new String(result);
                    } else {
                        // Without a sign the digits array is reused: shifting the integer digits
                        // left over index 1 frees slot separatorPosition - 1 for the separator, so
                        // "1.2345" becomes "123.45" in place.
                        System.arraycopy(digits, 2, digits, 1, separatorPosition - 2);
                        digits[separatorPosition - 1] = separator;
                        return new String(digits);
                    }
                } else if (separatorPosition == digits.length) {
                    // Exactly enough digits for the integer part, so no separator is printed, e.g.
                    // 123 with digits "1.23".
                    if (isNegative) {
                        // The leading digit moves into the skipped slot and '-' takes index 0,
                        // turning "1.23" into "-123" without copying the tail.
                        digits[1] = digits[0];
                        digits[0] = '-';
                        return new String(digits);
                    } else {
                        // The tail shifts one slot left over index 1, and the duplicated last
                        // character is dropped by the length - 1 count.
                        System.arraycopy(digits, 2, digits, 1, digits.length - 2);
                        return new String(digits, 0, digits.length - 1);
                    }
                } else {
                    // Fewer digits than integer places, so the remaining places are filled with
                    // '0'. For 1200 with digits "1.2", separatorPosition is 5 and the unsigned
                    // result has 4 chars: '1', '2' and two zeros.
                    if (isNegative) {
                        // The array holds the sign plus exponent + 1 integer digits, which
                        // together equal separatorPosition.
                        result = new char[separatorPosition];
                        result[pos++] = '-';
                        result[pos++] = digits[0];
                        if (digits.length > 2) {
                            System.arraycopy(digits, 2, result, pos, digits.length - 2);
                            pos += digits.length - 2;
                            ArrayHelper.fill(result, pos, separatorPosition, '0');
                        } else {
                            // A digit text of at most two characters yields only its leading
                            // digit, so every later place is a zero, e.g. 1000 with digit text "1"
                            // gives "1000".
                            ArrayHelper.fill(result, pos, separatorPosition, '0');
                        }

                        return new String(result);
                    } else {
                        result = new char[separatorPosition - 1];
                        result[pos++] = digits[0];
                        if (digits.length > 2) {
                            System.arraycopy(digits, 2, result, pos, digits.length - 2);
                            pos += digits.length - 2;
                            ArrayHelper.fill(result, pos, separatorPosition - 1, '0');
                        } else {
                            ArrayHelper.fill(result, pos, separatorPosition - 1, '0');
                        }

                        return new String(result);
                    }
                }
            }
        }
    }

    /**
     * Produces the same text as formatWithSeparator but appends it to builder piece by piece, so
     * no char array has to be sized in advance.
     */
    static void appendFormatted(double num, StringBuilder builder, char decimalSeparator) {
        if (num == (double) 0.0F) {
            builder.append('0');
        } else {
            boolean isNegative = false;
            if (num < (double) 0.0F) {
                isNegative = true;
                num = -num;
            }

            int exponent = (int) Math.floor(Math.log10(num));
            int decimalPlaces = -exponent;
            double scaledValue = num * Math.pow((double) 10.0F, (double) decimalPlaces);
            char[] digits = NumberText.toDigits(scaledValue).toCharArray();
            if (exponent < 0) {
                int zeroCount = decimalPlaces - 1;
                if (isNegative) {
                    builder.append('-');
                }

                builder.append('0');
                builder.append(decimalSeparator);

                // decimalPlaces - 1 zeros sit between the separator and the first significant
                // digit, e.g. one zero for 0.0125.
                for (int i = 0; i < zeroCount; ++i) {
                    builder.append('0');
                }

                builder.append(digits[0]);
                if (digits.length > 2) {
                    builder.append(digits, 2, digits.length - 2);
                }
            } else {
                int separatorPosition = exponent + 2;
                if (separatorPosition < digits.length) {
                    if (isNegative) {
                        builder.append('-');
                    }

                    builder.append(digits[0]);
                    // StringBuilder.append(char[], offset, len) takes the integer digits after the
                    // skipped index 1, then the separator and the fraction follow.
                    builder.append(digits, 2, separatorPosition - 2);
                    builder.append(decimalSeparator);
                    builder.append(digits, separatorPosition, digits.length - separatorPosition);
                } else if (separatorPosition == digits.length) {
                    if (isNegative) {
                        builder.append('-');
                    }

                    builder.append(digits[0]);
                    // Everything from index 2 on is integer digits, so no separator is appended.
                    builder.append(digits, 2, digits.length - 2);
                } else {
                    if (isNegative) {
                        builder.append('-');
                    }

                    builder.append(digits[0]);
                    if (digits.length > 2) {
                        builder.append(digits, 2, digits.length - 2);

                        // Pads with zeros until exponent + 1 integer digits are written, e.g. 1200
                        // with digits "1.2" appends '1', '2' and two zeros.
                        for (int i = digits.length; i < separatorPosition; ++i) {
                            builder.append('0');
                        }
                    } else {
                        // Counting from 2 accounts for the leading digit and the skipped slot, so
                        // exponent zeros follow the leading digit.
                        for (int i = 2; i < separatorPosition; ++i) {
                            builder.append('0');
                        }
                    }
                }
            }

        }
    }

    /**
     * Accepts exactly 0-9, A-F and a-f; every other char, including digits from other scripts,
     * returns false.
     */
    static boolean isHexDigit(char c) {
        switch (c) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                break;
            default:
                switch (c) {
                    case 'A':
                    case 'B':
                    case 'C':
                    case 'D':
                    case 'E':
                    case 'F':
                        break;
                    default:
                        switch (c) {
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                break;
                            default:
                                return false;
                        }
                }
        }

        return true;
    }

    /**
     * Checks for an optionally signed decimal with optional comma grouping, at most one '.', and
     * at most one exponent mark that may carry its own sign; null and "" are rejected.
     */
    static boolean isDecimalString(String s) {
        if (s != null && !"".equals(s)) {
            int comma = -1;
            int dots = 0;
            int exponents = 0;

            for (int i = 0; i < s.length(); ++i) {
                char ch = s.charAt(i);
                if (ch != 'E' && ch != 'e') {
                    switch (ch) {
                        case '+':
                        case '-':
                            // A sign is valid only as the first character of a longer string; a
                            // sign right after the exponent mark is consumed in the exponent
                            // branch instead.
                            if (i != 0 || s.length() == 1) {
                                return false;
                            }
                            break;
                        case ',':
                            // thousands groups must be three digits apart
                            if (comma != -1 && i - comma != 4) {
                                return false;
                            }

                            comma = i;
                            break;
                        case '.':
                            // A second '.' fails at once, as does a string that is only ".".
                            if (++dots > 1) {
                                return false;
                            }

                            if (s.length() == 1) {
                                return false;
                            }

                            // The group before the '.' must also be three digits long, so
                            // "1,234.5" passes and "1,23.5" fails.
                            if (comma != -1 && i - comma != 4) {
                                return false;
                            }
                            break;
                        default:
                            switch (ch) {
                                case '0':
                                case '1':
                                case '2':
                                case '3':
                                case '4':
                                case '5':
                                case '6':
                                case '7':
                                case '8':
                                case '9':
                                    break;
                                default:
                                    return false;
                            }
                    }
                } else {
                    // The exponent mark may occur once, neither first nor last; when a sign
                    // follows, the loop index jumps onto the sign, and a string ending there, such
                    // as "1e+", is rejected.
                    if (exponents > 0) {
                        return false;
                    }

                    exponents++;
                    if (i == 0) {
                        return false;
                    }

                    int next = i + 1;
                    if (next == s.length()) {
                        return false;
                    }

                    if (next < s.length()) {
                        char sign = s.charAt(next);
                        if (sign == '+' || sign == '-') {
                            i = next;
                            if (i + 1 == s.length()) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The last comma must sit exactly four characters from the end or from the '.', so
            // "1,234" passes and "1,23" fails.
            return comma == -1 || s.length() - comma == 4 || s.indexOf('.') - comma == 4;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 to 15 for a hex digit and -1 otherwise. For letters, c | 32 turns an upper-case
     * ASCII letter into lower case, so 'C' (67) becomes 99, and 99 - 97 + 10 gives 12, the same as
     * for 'c'.
     */
    static int hexDigitValue(char c) {
        switch (c) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                // Subtracting 48, the code of '0', maps '0'..'9' to 0..9.
                return c - 48;
            default:
                switch (c) {
                    case 'A':
                    case 'B':
                    case 'C':
                    case 'D':
                    case 'E':
                    case 'F':
                        return (c | 32) - 97 + 10;
                    default:
                        switch (c) {
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                return (c | 32) - 97 + 10;
                            default:
                                return -1;
                        }
                }
        }
    }

    /**
     * Accepts trimmed text of digits, a leading sign, at most one decimal separator, one exponent
     * mark with an optional sign and a digit, and group separators each followed by three digits.
     * The result is true only when the plain digit test saw at least one digit, so text such as
     * "+." fails.
     */
    public static boolean isNumericText(String s) {
        if (s != null && !"".equals(s)) {
            String text = s.trim();
            if (text.length() == 0) {
                return false;
            }

            // The decimal point may be this configured character or '.'; only the first character
            // of the configured separator is compared.
            char decimalSeparator = Decompressor.createBitReader().getFormat().getDecimalSeparator().charAt(0);
            boolean hasDigit = false;
            int separators = 0;
            int exponents = 0;

            for (int i = 0; i < text.length(); ++i) {
                if (text.charAt(i) >= '0' && text.charAt(i) <= '9') {
                    hasDigit = true;
                } else if (text.charAt(i) != decimalSeparator && text.charAt(i) != '.') {
                    char ch = text.charAt(i);
                    // Signs go to the else branch below, which allows them only as the first
                    // character of text longer than one.
                    if (ch != '+' && ch != '-') {
                        int next;
                        if (ch == 'E' || ch == 'e') {
                            if (text.length() == 1 || i == 0) {
                                return false;
                            }

                            // After the mark there must be a digit, or a sign followed by a digit;
                            // "1e" and "1e+" both fail.
                            next = i + 1;
                            if (next >= text.length()) {
                                return false;
                            }

                            char sign = text.charAt(next);
                            if (sign != '+' && sign != '-') {
                                switch (sign) {
                                    case '0':
                                    case '1':
                                    case '2':
                                    case '3':
                                    case '4':
                                    case '5':
                                    case '6':
                                    case '7':
                                    case '8':
                                    case '9':
                                        break;
                                    default:
                                        return false;
                                }
                            } else {
                                // i moves onto the digit after the sign to check it; the later i =
                                // next puts it back on the sign, so the loop's ++i reads that
                                // digit again as an ordinary digit.
                                i += 2;
                                if (i >= text.length()) {
                                    return false;
                                }

                                if (!Character.isDigit(text.charAt(i))) {
                                    return false;
                                }
                            }

                            if (++exponents > 1) {
                                return false;
                            }
                        } else {
                            // a group separator is only allowed before the decimal separator and must be followed by three digits
                            if (separators != 0) {
                                return false;
                            }

                            if (ch != ConfigSource.getSettings().getFormat().getGroupSeparator().charAt(0)) {
                                return false;
                            }

                            next = i + 3;
                            if (next >= text.length()) {
                                return false;
                            }

                            for (int k = 0; k < 3; ++k) {
                                if (!Character.isDigit(text.charAt(i + 1 + k))) {
                                    return false;
                                }
                            }
                        }

                        // Leaves i on the last character already checked, so ++i continues after
                        // it: past all three group digits, past the digit after an exponent mark,
                        // or onto the digit after an exponent sign. For "1,234" the ',' at 1 sets
                        // i to 4 and the loop ends.
                        i = next;
                    } else if (i != 0 || text.length() == 1) {
                        return false;
                    }
                } else if (++separators > 1 || text.length() == 1) {
                    return false;
                }
            }

            return hasDigit;
        } else {
            return false;
        }
    }

    static boolean isHexString(String s) {
        // Every character must pass isHexDigit; an empty string returns true, and s must be
        // non-null because s.length() is called on it directly.
        for (int i = 0; i < s.length(); ++i) {
            if (!isHexDigit(s.charAt(i))) {
                return false;
            }
        }

        return true;
    }
}
