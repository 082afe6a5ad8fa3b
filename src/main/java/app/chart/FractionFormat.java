/*
 * Formats a number as a fraction from a spreadsheet-style pattern such as "# ??/??" or "#/16". The
 * constructor runs parsePattern once, which splits the normalized pattern into an optional
 * whole-number part, a numerator part and a denominator part, and builds a sub-formatter for each.
 * It also records either a fixed denominator or the bound for a denominator search. format splits
 * the value, picks a denominator (the fixed one, or the closest one from findBestDenominator
 * reduced by the GCD), and joins the sub-formatters' text around a '/'. When no fraction remains,
 * appendNumber prints the integer through fallbackFormat instead.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;

class FractionFormat extends ValueFormatter {
    /**
     * Exclusive upper bound for the denominator search: 10 to the power of the denominator's
     * placeholder count. It is set only when the pattern gives no literal denominator.
     */
    private int maxDenominator;
    /**
     * Formats the integer part. It is null when only one digit group precedes the slash, and then
     * format writes an improper fraction.
     */
    private ValueFormatter wholeFormat;
    /**
     * Used by appendNumber when no fraction is printed. It is either the whole-part format itself
     * or, when the denominator pads with '?', a pattern that reserves blank width for the
     * numerator, slash and denominator.
     */
    private ValueFormatter fallbackFormat;
    private AbstractTextParser denominatorFormat;
    private ValueFormatter numeratorFormat;
    /**
     * Fractions at or below this value (10 to the minus placeholder count) get a zero numerator
     * without a search.
     */
    private double minFraction;
    /**
     * When positive, the literal denominator from the pattern, e.g. 16 for "#/16". Otherwise the
     * negated count of denominator placeholders, e.g. -2 for "??".
     */
    private int denominatorFixed;

    public FractionFormat(EncoderState context, String pattern) {
        super(context);
        if (pattern == null) {
            pattern = context.getDefaultPattern();
        }

        char[] buffer = pattern.toCharArray();
        parsePattern(buffer, 0, buffer.length);
    }

    /**
     * Writes value through fallbackFormat, offsetting the sub-result's indices by the text already
     * in sb, and stores the whole text as the result. It is only called when wholeFormat is set,
     * and in that case fallbackFormat is set as well.
     */
    private void appendNumber(StyleConfig st, double value, CellValue2 result, StringBuilder sb) {
        CellValue2 formatted = fallbackFormat.format(st, 14, Double.valueOf(value));
        mergeIndices(result, formatted, sb.length());
        if (!formatted.isEmpty()) {
            sb.append(formatted.getText());
        }

        result.setResult(4, BuilderStrings.asString(sb).toCharArray());
    }

    /**
     * Works on the normalized pattern. One scan locates the parts, then the whole, numerator and
     * denominator formats are built in that order. They share the index i, so each pass resumes
     * where the previous one stopped.
     */
    private void parsePattern(char[] chars, int start, int end) {
        StringBuilder sb = new StringBuilder(end - start);
        super.normalizePattern(chars, start, end, sb);
        chars = BuilderStrings.asString(sb).toCharArray();
        end = chars.length;
        sb.setLength(0);
        // End of the latest run of '#', '0' or '?'. A digit that follows a gap turns this earlier
        // run into the whole-number part.
        int lastDigitEnd = -1;
        int slash = -1;
        int wholeEnd = -1;
        // padNumerator means the numerator's characters must be mirrored as blanks into the
        // fallback pattern; denPadded means the denominator contains '?'.
        boolean padNumerator = false;
        boolean denPadded = false;

        // Find where the whole-number part ends and where the slash is
        int i = 0;
        while (i < end) {
            switch (chars[i]) {
                case '#':
                case '0':
                    // A digit after a gap closes the previous run. For example, in "# #/4" the '#'
                    // at index 2 sets wholeEnd to 1.
                    if (lastDigitEnd > 0 && lastDigitEnd < i) {
                        wholeEnd = lastDigitEnd;
                        padNumerator = false;
                    }

                    lastDigitEnd = i + 1;
                    i = lastDigitEnd;
                    break;
                case '?':
                    if (lastDigitEnd > 0 && lastDigitEnd < i) {
                        wholeEnd = lastDigitEnd;
                    }

                    lastDigitEnd = i + 1;
                    i = lastDigitEnd;
                    padNumerator = true;
                    break;
                case '/':
                    // Without a whole part the slash ends the scan, and the denominator is read in
                    // the later pass.
                    if (wholeEnd < 0) {
                        slash = i;
                        i = end;
                        padNumerator = false;
                        break;
                    }

                    // A '?' in the numerator already requires padding, so the denominator is not
                    // inspected here.
                    if (padNumerator) {
                        slash = i;
                        i = end;
                        denPadded = true;
                        break;
                    }

                    // Looks ahead through the denominator to learn whether it uses '?'. Tokens
                    // before its first digit are skipped; after a digit run only the digits 1 to 9
                    // extend it, and anything else stops the look-ahead.
                    int j = i + 1;
                    boolean leadingSpace = true;
                    lastDigitEnd = -1;
                    while (j < end) {
                        char next = chars[j];
                        if (next == '#' || next == '0') {
                            lastDigitEnd = j + 1;
                            j = lastDigitEnd;
                            if (!denPadded) {
                                leadingSpace = false;
                            }
                        } else if (next == '?') {
                            lastDigitEnd = j + 1;
                            j = lastDigitEnd;
                            denPadded = true;
                        } else if (lastDigitEnd > -1) {
                            if (chars[j] > '0' && chars[j] <= '9') {
                                lastDigitEnd = j + 1;
                                j = lastDigitEnd;
                            } else {
                                j = end;
                            }
                        } else {
                            j = AbstractTextParser.skipToken(chars, j, end);
                        }
                    }

                    // A denominator whose '?' comes before any '#' or '0' also switches on
                    // mirroring of the numerator into the fallback.
                    if (denPadded && leadingSpace) {
                        padNumerator = true;
                    }

                    slash = i;
                    i = j;
                    break;
                default:
                    i = AbstractTextParser.skipToken(chars, i, end);
            }
        }

        StringBuilder sb2;
        boolean fallbackPlain;
        // Builds the whole-number pattern from chars[0, wholeEnd). A gap between digits, a '?', or
        // a '*'/'_' pair makes it non-plain.
        if (wholeEnd > -1) {
            sb.setLength(0);
            i = 0;
            int lastEnd = -1;
            boolean hasZero = false;
            boolean plain = true;

            while (i < wholeEnd) {
                switch (chars[i]) {
                    case '#':
                        if (lastEnd > -1 && lastEnd < i) {
                            plain = false;
                        }

                        // Once a '0' has been seen, each later '#' is written as '0'.
                        sb.append(hasZero ? '0' : '#');
                        lastEnd = i + 1;
                        ++i;
                        break;
                    case '*':
                    case '_':
                        // '*' and '_' take the following character with them as a pair.
                        sb.append(chars[i]);
                        ++i;
                        if (i < end) {
                            sb.append(chars[i]);
                            ++i;
                        }

                        plain = false;
                        break;
                    case '0':
                        if (lastEnd > -1 && lastEnd < i) {
                            plain = false;
                        }

                        sb.append('0');
                        lastEnd = i + 1;
                        hasZero = true;
                        ++i;
                        break;
                    case '?':
                        sb.append('?');
                        lastEnd = i + 1;
                        plain = false;
                        ++i;
                        break;
                    case '[':
                        i = context.appendBracket(chars, i, end, sb, false);
                        break;
                    default:
                        i = parseRaw(chars, i, end, sb);
                }
            }

            // With a padded denominator, the fallback starts as a copy of the whole pattern with
            // the character at wholeEnd - 1 forced to '0'. The whole format itself keeps its '#'.
            if (denPadded) {
                sb2 = new StringBuilder(chars.length);
                sb2.append(BuilderStrings.asString(sb));
                if (!hasZero) {
                    sb2.setCharAt(wholeEnd - 1, '0');
                }

                fallbackPlain = plain;
            } else {
                // Otherwise the whole format doubles as the fallback, so it gets the forced '0'
                // itself.
                if (!hasZero) {
                    sb.setCharAt(wholeEnd - 1, '0');
                }

                fallbackPlain = true;
                sb2 = null;
            }

            if (plain) {
                this.wholeFormat = new PlainFormat(this.context, BuilderStrings.asString(sb));
            } else {
                this.wholeFormat = new WrappedTextLayout(this.context, BuilderStrings.asString(sb));
            }
        } else {
            // Without a whole part, the numerator pass starts at index 0.
            fallbackPlain = true;
            i = 0;
            sb2 = null;
        }

        // Numerator; a negative zeroPos marks where a '0' has to be inserted
        sb.setLength(0);
        int zeroPos = -1;
        boolean hasZero = false;
        boolean plain = true;

        while (i < slash) {
            switch (chars[i]) {
                case '#':
                    // A '#' that comes before any '0' is dropped. Its would-be position is encoded
                    // as -(length) - 2, e.g. -2 for position 0, so the initial -1 still means
                    // nothing was recorded.
                    if (hasZero) {
                        sb.append('0');
                    } else {
                        zeroPos = -sb.length() - 2;
                    }

                    ++i;
                    break;
                case '*':
                case '_':
                    sb.append(chars[i]);
                    if (padNumerator) {
                        sb2.append(chars[i]);
                        fallbackPlain = false;
                    }

                    ++i;
                    if (i < end) {
                        sb.append(chars[i]);
                        if (padNumerator) {
                            sb2.append(chars[i]);
                        }

                        ++i;
                    }

                    plain = false;
                    break;
                case '0':
                    sb.append('0');
                    // In the fallback, "_0" and ' ' reserve the width of a digit that is not
                    // printed.
                    if (padNumerator) {
                        sb2.append("_0");
                        fallbackPlain = false;
                    }

                    hasZero = true;
                    ++i;
                    break;
                case '?':
                    sb.append('?');
                    if (padNumerator) {
                        sb2.append(' ');
                    }

                    // A '?' records the position just after it, so a positive zeroPos points past
                    // the latest '?'.
                    zeroPos = sb.length();
                    plain = false;
                    ++i;
                    break;
                case '[':
                    i = context.appendBracket(chars, i, end, sb, false);
                    break;
                default:
                    if (padNumerator) {
                        this.appendLiteralChar(chars, i, end, sb2);
                        fallbackPlain = false;
                    }

                    i = parseRaw(chars, i, end, sb);
            }
        }

        // A numerator with no '0' gets one. For "??" the last '?' is replaced, giving "?0"; for
        // "#" a '0' is inserted at 0, giving "0".
        if (!hasZero) {
            if (zeroPos > 0) {
                sb.setCharAt(zeroPos - 1, '0');
            } else if (zeroPos < -1) {
                sb.insert(-zeroPos - 2, '0');
            }
        }

        if (plain) {
            this.numeratorFormat = new PlainFormat(this.context, BuilderStrings.asString(sb));
        } else {
            this.numeratorFormat = new WrappedTextLayout(this.context, BuilderStrings.asString(sb));
        }

        // The slash is reserved in the fallback as a "_/" blank.
        if (padNumerator) {
            sb2.append("_/");
        }

        // Denominator; literal digits give a fixed denominator
        sb.setLength(0);
        this.denominatorFixed = 0;
        // Skips the slash; i is where the numerator pass stopped.
        int pos = i + 1;
        int digitCount = 0;
        int lastEnd = -1;
        boolean denominatorPlain = true;
        boolean denominatorHasZero = false;

        while (pos < end) {
            switch (chars[pos]) {
                case '#':
                    // A placeholder after a gap is written as an escaped literal '0', not as a
                    // digit slot, and is not counted.
                    if (lastEnd > -1 && lastEnd < pos) {
                        sb.append("\\0");
                    } else {
                        sb.append(denominatorHasZero ? '0' : '#');
                        ++digitCount;
                        lastEnd = pos + 1;
                    }

                    ++pos;
                    break;
                case '*':
                case '_':
                    sb.append(chars[pos]);
                    if (denPadded) {
                        sb2.append(chars[pos]);
                        fallbackPlain = false;
                    }

                    ++pos;
                    if (pos < end) {
                        sb.append(chars[pos]);
                        if (denPadded) {
                            sb2.append(chars[pos]);
                        }

                        ++pos;
                    }

                    denominatorPlain = false;
                    break;
                case '0':
                    if (lastEnd > -1 && lastEnd < pos) {
                        sb.append("\\0");
                    } else {
                        sb.append('0');
                        ++digitCount;
                        // A '0' right after literal digits extends the fixed value. For example,
                        // "/10" gives 1 and then 10.
                        if (this.denominatorFixed > 0) {
                            this.denominatorFixed *= 10;
                        }

                        lastEnd = pos + 1;
                        denominatorHasZero = true;
                    }

                    if (denPadded) {
                        sb2.append("_0");
                        fallbackPlain = false;
                    }

                    ++pos;
                    break;
                case '?':
                    if (lastEnd > -1 && lastEnd < pos) {
                        sb.append("\\0");
                    } else {
                        sb.append('?');
                        ++digitCount;
                        if (denPadded) {
                            sb2.append(' ');
                        }

                        lastEnd = pos + 1;
                        denominatorPlain = false;
                    }

                    ++pos;
                    break;
                case '[':
                    pos = context.appendBracket(chars, pos, end, sb, false);
                    break;
                default:
                    // A digit from 1 to 9 at the start, or right after the previous digit,
                    // accumulates into denominatorFixed. For example, "16" gives 1 and then 16; a
                    // digit after a gap is treated as literal text.
                    if ((lastEnd < 0 || lastEnd == pos) && chars[pos] > '0' && chars[pos] <= '9') {
                        if (this.denominatorFixed <= 0) {
                            this.denominatorFixed = chars[pos] - 48;
                        } else {
                            this.denominatorFixed = this.denominatorFixed * 10 + (chars[pos] - 48);
                        }

                        sb.append(chars[pos]);
                        lastEnd = pos + 1;
                        ++pos;
                    } else {
                        // Literal text after the denominator digits is mirrored into the fallback
                        // as reserved width.
                        if (denPadded && lastEnd > -1) {
                            this.appendLiteralChar(chars, pos, end, sb2);
                            fallbackPlain = false;
                        }

                        pos = parseRaw(chars, pos, end, sb);
                    }
            }
        }

        // A searched denominator is formatted from its placeholders, and '?' makes it a
        // SpacedFormat. A fixed denominator keeps its literal digits in a PatternFormat.
        if (this.denominatorFixed == 0) {
            if (denominatorPlain) {
                this.denominatorFormat = new PlainFormat(this.context, BuilderStrings.asString(sb));
            } else {
                this.denominatorFormat = new SpacedFormat(this.context, BuilderStrings.asString(sb));
            }

            sb.setLength(0);
        } else {
            this.denominatorFormat = new PatternFormat(this.context, BuilderStrings.asString(sb));
        }

        // Without a fixed denominator the negated digit count is kept
        if (this.denominatorFixed == 0) {
            this.denominatorFixed = -digitCount;
        }

        // For example, two placeholders give -2, maxDenominator 100 and minFraction 0.01, so
        // denominators 2 to 99 are tried.
        if (this.denominatorFixed < 0) {
            this.maxDenominator = (int) Math.pow(10.0, -this.denominatorFixed);
            this.minFraction = Math.pow(10.0, this.denominatorFixed);
        }

        ValueFormatter fallback;
        // The padded fallback is the whole pattern followed by blanks for the numerator, slash and
        // denominator. Otherwise the whole format is reused, and without one no fallback is set.
        if (denPadded) {
            if (fallbackPlain) {
                fallback = new PlainFormat(this.context, BuilderStrings.asString(sb2));
            } else {
                fallback = new WrappedTextLayout(this.context, BuilderStrings.asString(sb2));
            }
        } else {
            fallback = this.wholeFormat;
            if (fallback == null) {
                return;
            }
        }

        this.fallbackFormat = fallback;
    }

    /**
     * Tries each denominator from 2 to maxDenominator - 1 and keeps the one that puts fraction *
     * denom nearest an integer. Because ties use <=, the largest equally good denominator wins:
     * for 0.5 with maxDenominator 10 it returns 8, which format later reduces to 1/2 by the GCD.
     * If maxDenominator is 2 or less, 2 is returned without a test.
     */
    private int findBestDenominator(double fraction) {
        double bestError = 1.0;
        int bestDenom = 2;

        for (int denom = 2; denom < this.maxDenominator; ++denom) {
            double val = fraction * denom;
            double rem = val - Math.floor(val);
            double error;
            if (rem < 0.5) {
                error = rem;
            } else {
                error = 1.0 - rem;
            }

            if (error <= bestError) {
                bestDenom = denom;
                bestError = error;
            }
        }

        return bestDenom;
    }

    /**
     * Copies one literal (a quoted run, a backslash escape or a single character) into out as '_'
     * pairs, so each character takes up width without being printed. An unterminated quote stops
     * at limit, and a trailing backslash adds only the '_'.
     */
    private void appendLiteralChar(char[] pattern, int i, int limit, StringBuilder out) {
        char c = pattern[i];
        if (c == '"') {
            ++i;
            while (i < limit && pattern[i] != '"') {
                out.append('_');
                out.append(pattern[i]);
                ++i;
            }
        } else {
            out.append('_');
            if (c == '\\') {
                ++i;
                if (i >= limit) {
                    return;
                }
            }

            out.append(pattern[i]);
        }
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public void format(StyleConfig style, double value, CellValue2 result) {
        StringBuilder sb = new StringBuilder();
        int denominator = 1;
        boolean negative = value < 0.0;
        if (negative) {
            value = -value;
        }

        double whole = Math.floor(value);
        if (this.wholeFormat != null) {
            // With a whole part, only the fractional remainder goes into the fraction, and an
            // exact integer prints through the fallback.
            value -= whole;
            if (value == 0.0) {
                this.appendNumber(style, negative ? -whole : whole, result, sb);
                return;
            }
        }

        int fixed = this.denominatorFixed;
        double numerator;
        if (fixed > 0) {
            numerator = value * fixed;
            // The limit applies to value * fixed. Without a whole part, 2048 with "#/16" gives
            // 32768 and already overflows.
            if (numerator >= 32767.5) {
                result.set(style.getOverflowResult());
                return;
            }

            // A fraction that rounds to 0 or to a full unit shows only the whole number. For
            // example, 2.97 with "# #/16": 0.97 * 16 = 15.52 rounds to 16, so 3 is printed.
            if (this.wholeFormat != null) {
                int rounded = (int) (0.5 + numerator);
                if (rounded == 0) {
                    this.appendNumber(style, negative ? -whole : whole, result, sb);
                    return;
                }

                if (rounded == fixed) {
                    this.appendNumber(style, negative ? -whole - 1.0 : whole + 1.0, result, sb);
                    return;
                }
            }

            denominator = this.denominatorFixed;
        } else {
            int best;
            // Tiny fractions skip the search and yield a numerator of 0 over a best of 1.
            if (value <= this.minFraction) {
                numerator = 0.0;
                best = 1;
            } else {
                // The search always uses the fractional part, but without a whole part the
                // numerator covers the whole value. For example, 1.5 with "#/#" (maxDenominator
                // 10) picks 8, the numerator is 12, and GCD 4 reduces it to 3/2.
                best = this.findBestDenominator(this.wholeFormat != null ? value : value - whole);
                numerator = best * value;
            }

            int rounded = (int) (0.5 + numerator);
            // Without a whole part, a zero numerator falls through with denominator 1.
            if (rounded == 0) {
                if (this.wholeFormat != null) {
                    this.appendNumber(style, negative ? -whole : whole, result, sb);
                    return;
                }
            } else if (rounded == best) {
                if (this.wholeFormat != null) {
                    this.appendNumber(style, negative ? -whole - 1.0 : whole + 1.0, result, sb);
                    return;
                }

                // Without a whole part, a fraction that rounds to one full unit prints as 1 over
                // denominator 1.
                numerator = 1.0;
            } else {
                int divisor = FactorialCalc.gcd(best, rounded);
                if (divisor <= 1) {
                    denominator = best;
                } else {
                    denominator = best / divisor;
                    numerator = numerator / divisor;
                }
            }
        }

        // The sign goes before the whole part, and negative is cleared so the numerator prints
        // unsigned.
        if (this.wholeFormat != null) {
            if (negative) {
                sb.append('-');
            }

            CellValue2 wholeResult = this.wholeFormat.format(style, 14, Double.valueOf(whole));
            this.mergeIndices(result, wholeResult, sb.length());
            if (!wholeResult.isEmpty()) {
                sb.append(wholeResult.getText());
            }

            negative = false;
        }

        CellValue2 numeratorResult = this.numeratorFormat.format(style, 14, Double.valueOf(negative ? -numerator : numerator));
        this.mergeIndices(result, numeratorResult, sb.length());
        if (!numeratorResult.isEmpty()) {
            sb.append(numeratorResult.getText());
        }

        sb.append('/');
        AbstractTextParser denominatorFormat = this.denominatorFormat;
        if (denominatorFormat != null) {
            CellValue2 denominatorResult = denominatorFormat.format(style, 9, Integer.valueOf(denominator));
            this.mergeIndices(result, denominatorResult, sb.length());
            if (!denominatorResult.isEmpty()) {
                sb.append(denominatorResult.getText());
            }
        }

        result.setResult(4, BuilderStrings.asString(sb).toCharArray());
    }

    /**
     * Rounds to the nearest multiple of 1/denominator, using the fixed denominator or the best one
     * for the fractional part. For example, 2.3 with "#/4": floor(2.3 * 4 + 0.5) / 4 = 9 / 4 =
     * 2.25.
     */
    @Override
    protected double roundValue(double value) {
        if (value == 0.0) {
            return 0.0;
        }

        boolean negative = value < 0.0;
        if (negative) {
            value = -value;
        }

        int fixed = this.denominatorFixed;
        double denominator = fixed <= 0 ? this.findBestDenominator(value - Math.floor(value)) : fixed;
        double rounded = Math.floor(value * denominator + 0.5) / denominator;
        return negative ? -rounded : rounded;
    }

    @Override
    public int getId() {
        return 5;
    }
}
