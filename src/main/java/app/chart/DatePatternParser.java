/*
 * Converts date and time format patterns into display patterns, sample strings and lists of
 * formatter elements, and formats integer, double, date and boolean cell values through the base
 * parser. The flags field is shared by all of these. normalizePattern records which fields a
 * pattern contains and a three-bit code for the order of day, month and year. parseToken,
 * getContentKind, getMinDigits and the PatternFormatter2 built by parseTokens then read those
 * flags, so normalizePattern has to run before them. appendPatternChars enforces that order.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.CollectionUtils;
import c.b.a.ac.util.DateMath;
import java.util.ArrayList;

abstract class DatePatternParser extends AbstractTextParser {
    /**
     * Set once when the class loads. Being static, the same value is seen by every instance and
     * subclass.
     */
    protected static CalendarDate earliestValue;
    /**
     * Bit set built up while a pattern is read. Bit 1 is a year, 2 a month of four or six or more
     * letters, 4 a month of three or five letters, 8 a one- or two-letter month, and 16 a day. Bit
     * 32 is an hour, 64 a minute, 128 a second, 256 the text am/pm, and 512 an E or G era letter.
     * Bits 27 to 29 hold the day/month/year order code. Bits are only ever ORed in, never cleared
     * here.
     */
    protected int flags;

    static {
        // 500 days before CalendarDate.EPOCH.
        earliestValue = CalendarDate.EPOCH.plusDays(-500.0);
    }

    public DatePatternParser(EncoderState encoderState) {
        super(encoderState);
    }

    /**
     * Turns a serial number into a date cell. It either hands the number to the base as a plain
     * double or converts it to a CalendarDate and goes through resolveWithOffset.
     */
    private CellValue2 resolveDouble(StyleConfig styleConfig, double value) {
        // Numbers above this bound are not converted to a date. They are formatted by the base as
        // cell type 14 and given the style's default format.
        if (value > 2958465.999994d) {
            CellValue2 cellValue = super.format(styleConfig, 14, Double.valueOf(value));
            cellValue.setFormat(styleConfig.getDefaultFormat());
            return cellValue;
        }
        // Negative input, or a subclass that is not adjustable, gets CalendarDate.EMPTY instead of
        // a converted date. The raw value is still passed on, so resolveWithOffset can test its
        // sign.
        return resolveWithOffset(styleConfig, (!isAdjustable() || value < 0.0d) ? CalendarDate.EMPTY : fromDouble(value), value, true);
    }

    private CellValue2 resolveDate(StyleConfig styleConfig, CalendarDate date) {
        return resolveWithOffset(styleConfig, date, isFixedWidth() ? toDouble(date) : 0.0d, true);
    }

    /**
     * Bit 16 (a day field has been seen) selects the DateMath variant meant to sit next to a day.
     * Because normalizePattern scans the whole pattern first, a day placed after the month still
     * counts.
     */
    public static String shortMonthName(int fieldFlags) {
        return (fieldFlags & 16) != 0 ? DateMath.shortMonthNameWithDay() : DateMath.shortMonthName();
    }

    public static String longMonthName(int fieldFlags) {
        return (fieldFlags & 16) != 0 ? DateMath.longMonthNameWithDay() : DateMath.longMonthName();
    }

    /**
     * Records the kind of a month run, using the same letter-count mapping as parseToken. For
     * example, a length of 2 sets bit 8, 3 or 5 sets bit 4, and 4 or 7 sets bit 2.
     */
    private void markFieldKind(int length) {
        if (length == 1 || length == 2) {
            this.flags |= 8;
        } else if (length == 3 || length == 5) {
            this.flags |= 4;
        } else {
            this.flags |= 2;
        }
    }

    /**
     * Called after a month is settled. It only writes the order code if none is stored yet: 4 when
     * a year came first (y-M-d), or 3 when a day came first (d-M-y). With neither seen, the code
     * stays empty, and the later day or year fills it in.
     */
    private void updateDayFlags() {
        if ((this.flags & 939524096) == 0) {
            if (hasFlag(1)) {
                this.flags |= 536870912;
            } else if (hasFlag(16)) {
                this.flags |= 402653184;
            }
        }
    }

    /**
     * Called for each year letter, and for an E run. It sets bit 1, then stores an order code if
     * none exists yet: 6 when a month was already seen (M-y-d), or 7 when only a day was (d-y-M).
     * Mask 14 covers all three month kinds.
     */
    private void updateEraFlags() {
        int updated = this.flags | 1;
        this.flags = updated;
        if ((updated & 939524096) == 0) {
            if (hasFlag(14)) {
                this.flags |= 805306368;
            } else if (hasFlag(16)) {
                this.flags |= 939524096;
            }
        }
    }

    /**
     * Type code 3 reported to the base parser.
     */
    @Override // app.chart.AbstractTextParser
    public int getType() {
        return 3;
    }

    /**
     * Rewrites one token of a normalized pattern and returns the index just past it. '/' becomes
     * the locale date separator. M and d runs become fixed letters or DateMath names, and other
     * characters are either copied as a literal span or handed to the base.
     */
    @Override // app.chart.AbstractTextParser
    protected int parseToken(char[] buffer, int startIndex, int endIndex, StringBuilder out) {
        int position;
        char current = buffer[startIndex];
        if (current != '/') {
            if (current != 'M') {
                if (current != 'd') {
                    // DateMath.literalEnd returning an index past startIndex marks a literal span,
                    // which is copied unchanged. Otherwise the base parser handles the character.
                    int literalEnd = DateMath.literalEnd(buffer, startIndex, endIndex);
                    if (literalEnd > startIndex) {
                        out.append(buffer, startIndex, literalEnd - startIndex);
                        return literalEnd;
                    }
                    return super.parseToken(buffer, startIndex, endIndex, out);
                }
                // Day runs: "d" and "dd" stay numeric, "ddd" becomes the short day name, and four
                // or more d letters are consumed entirely and become the long day name.
                position = startIndex + 1;
                if (position < endIndex && buffer[position] == 'd') {
                    position++;
                    if (position >= endIndex || buffer[position] != 'd') {
                        out.append("dd");
                    } else {
                        position++;
                        if (position < endIndex && buffer[position] == 'd') {
                            while (true) {
                                position++;
                                if (position >= endIndex) {
                                    break;
                                } else if (buffer[position] != 'd') {
                                    break;
                                }
                            }
                            out.append(DateMath.longDayName());
                        } else {
                            out.append(DateMath.shortDayName());
                        }
                    }
                } else {
                    out.append('d');
                }
            } else {
                // Counts the whole M run. Length 1 or 2 stays numeric with bit 8, 3 gives the
                // short month name and 5 stays "MMMMM", both with bit 4. Length 4 or 6 and up
                // gives the long month name with bit 2.
                position = startIndex + 1;
                while (position < endIndex && buffer[position] == 'M') {
                    position++;
                }
                int length = position - startIndex;
                if (length == 1) {
                    out.append('M');
                    this.flags |= 8;
                } else if (length == 2) {
                    out.append("MM");
                    this.flags |= 8;
                } else if (length == 3) {
                    // The name variant depends on bit 16 as it stands now. normalizePattern has
                    // normally set it already for the whole pattern.
                    out.append(shortMonthName(this.flags));
                    this.flags |= 4;
                } else if (length != 5) {
                    out.append(longMonthName(this.flags));
                    this.flags |= 2;
                } else {
                    out.append("MMMMM");
                    this.flags |= 4;
                }
            }
        } else {
            // A single '/' is replaced by the date separator from the context's locale symbols,
            // not copied literally.
            out.append(this.context.getSettings().getSymbols().getSymbols().getDateSeparator());
            position = startIndex + 1;
        }
        return position;
    }

    /**
     * Dispatches on cell type. For 9 the value must be an Integer and for 14 a Double; both go
     * through resolveDouble. For 16 the value must be a CalendarDate. For 3 it must be a Boolean.
     * A value of another class throws ClassCastException at the cast.
     */
    @Override // app.chart.AbstractTextParser
    public CellValue2 format(StyleConfig styleConfig, int cellType, Object value) {
        if (cellType != 3) {
            if (cellType == 9) {
                // The int is widened to double, so integer serials follow the same bound and sign
                // checks as doubles.
                return resolveDouble(styleConfig, ((Integer) value).intValue());
            }
            if (cellType == 14) {
                return resolveDouble(styleConfig, ((Double) value).doubleValue());
            }
            if (cellType == 16) {
                return resolveDate(styleConfig, (CalendarDate) value);
            }
            CellValue2 result = super.format(styleConfig, cellType, value);
            // Only when the base returns status 7 is the value appended to the result.
            if (result.getStatus() == 7) {
                appendObject(value, cellType, result);
            }
            return result;
        }
        CellValue2 result = super.format(styleConfig, cellType, value);
        if (result.getStatus() == 7) {
            // Type 3 takes the boolean path; status 7 again decides whether the boolean is
            // appended.
            appendBoolean(styleConfig, ((Boolean) value).booleanValue(), result);
        }
        return result;
    }

    /**
     * Formats the date as cell type 16. With status 7 it always applies the style's default
     * format, unlike resolveWithOffset, which does so only for negative values.
     */
    protected CellValue2 resolveDateTime(StyleConfig styleConfig, CalendarDate date) {
        CellValue2 result = super.format(styleConfig, 16, date);
        if (result.getStatus() == 7) {
            result.setFormat(styleConfig.getDefaultFormat());
        }
        return result;
    }

    /**
     * The base formats the date as type 16. The style's default format is applied only when the
     * status is 7, the value is below zero and isAdjustable is true; for every other input the
     * base result is returned as is.
     */
    public CellValue2 resolveWithOffset(StyleConfig styleConfig, CalendarDate date, double value, boolean clampToDate) {
        CellValue2 result = super.format(styleConfig, 16, date);
        if (result.getStatus() == 7) {
            if (value < 0.0d && isAdjustable()) {
                result.setFormat(styleConfig.getDefaultFormat());
            }
        }
        return result;
    }

    // Fills numeric date fields with fixed digits; returns null when the pattern has none.
    protected String formatPattern(char[] pattern, TextPart textPart) {
        // Example: "MM/dd/yyyy" becomes "01/00/1900". The separators are copied from copied to
        // position when the next field is reached. A pattern with only "dddd" yields null, since
        // day-name runs are skipped without replacement.
        StringBuilder out = null;
        int position = 0;
        int copied = 0;
        while (position < pattern.length) {
            char current = pattern[position];
            if (current == 'M') {
                // The builder is created lazily on the first replaced field. After any field,
                // copied lies past index 0, so this test is true only once.
                if (copied == 0) {
                    out = new StringBuilder(pattern.length);
                }
                if (position > copied) {
                    DateMath.appendRange(out, pattern, copied, position);
                }
                position++;
                String month;
                if (position < pattern.length && pattern[position] == 'M') {
                    position++;
                    if (position < pattern.length && pattern[position] == 'M') {
                        // Three or more M letters are rendered through textPart.format as a name
                        // for the date 1900-01-01. "MM" gives "01" and "M" gives "1".
                        int monthStart = position - 2;
                        do {
                            position++;
                        } while (position < pattern.length && pattern[position] == 'M');
                        month = textPart.format(new String(pattern, monthStart, position - monthStart), new CalendarDate(1900, 1, 1));
                    } else {
                        month = "01";
                    }
                } else {
                    month = "1";
                }
                copied = position;
                if (month.length() == 1) {
                    DateMath.appendChar(out, month.charAt(0));
                } else {
                    char[] monthChars = month.toCharArray();
                    DateMath.appendChars(out, monthChars, 0, monthChars.length);
                }
            } else if (current == 'd') {
                // "d" becomes "0" and "dd" becomes "00". Runs of three or more are skipped with
                // continue, without moving copied, so the day name is later copied verbatim.
                int second = position + 1;
                int dayEnd;
                if (second < pattern.length && pattern[second] == 'd') {
                    dayEnd = second + 1;
                    if (dayEnd < pattern.length && pattern[dayEnd] == 'd') {
                        // day names are left unchanged
                        for (position = dayEnd + 1; position < pattern.length && pattern[position] == 'd'; position++) {
                        }
                        continue;
                    }
                } else {
                    dayEnd = second;
                }
                if (copied == 0) {
                    out = new StringBuilder(pattern.length);
                }
                if (position > copied) {
                    DateMath.appendRange(out, pattern, copied, position);
                }
                DateMath.appendChar(out, '0');
                if (dayEnd > second) {
                    DateMath.appendChar(out, '0');
                }
                position = dayEnd;
                copied = position;
                continue;
            } else if (current != 'y') {
                // Characters other than M, d and y are only stepped over. They reach the output
                // through appendRange when the next field or the end is reached.
                position = DateMath.nextIndex(pattern, position, pattern.length);
                continue;
            } else {
                if (copied == 0) {
                    out = new StringBuilder(pattern.length);
                }
                if (position > copied) {
                    DateMath.appendRange(out, pattern, copied, position);
                }
                int yearStart = position;
                do {
                    position++;
                } while (position < pattern.length && pattern[position] == 'y');
                copied = position;
                // Four or more y letters give "1900"; one to three give "00".
                if (position - yearStart >= 4) {
                    DateMath.appendChars(out, new char[]{'1', '9', '0', '0'}, 0, 4);
                } else {
                    DateMath.appendChars(out, new char[]{'0', '0'}, 0, 2);
                }
            }
            // Resumes just after the field that was replaced.
            position = copied;
        }
        // Nothing was replaced, so no builder exists and null tells the caller the pattern has no
        // numeric date field.
        if (copied == 0) {
            return null;
        }
        if (copied < pattern.length) {
            // Copies whatever trails the last replaced field.
            DateMath.appendRange(out, pattern, copied, pattern.length);
        }
        return BuilderStrings.asString(out);
    }

    public void addFlags(int value) {
        // Bits are only added; existing flags are kept.
        this.flags = value | this.flags;
    }

    /**
     * Copies a literal span with every character prefixed by a backslash, and returns the index
     * after the span. When there is no literal span at offset, the base parser decides.
     */
    @Override // app.chart.AbstractTextParser
    protected int parseRaw(char[] source, int offset, int limit, StringBuilder out) {
        int literalEnd = DateMath.literalEnd(source, offset, limit);
        if (literalEnd > offset) {
            while (offset < literalEnd) {
                out.append('\\');
                out.append(source[offset]);
                offset++;
            }
            return offset;
        }
        return super.parseRaw(source, offset, limit, out);
    }

    /**
     * Splits a pattern into formatter elements. Each numeric field becomes a DateFieldElement
     * carrying the text before it as a prefix; the last one also carries the trailing text. Name
     * runs and literal spans are instead handed to textPart.literal as their own elements. Returns
     * null when no element can be built.
     */
    public PatternFormatter2 parseTokens(char[] pattern, TextPart textPart) {
        ArrayList<ElementFactory> elements = new ArrayList<>();
        int position = 0;
        // Start of pattern text not yet placed in any element.
        int segmentStart = 0;
        // Kind of the pending numeric field, using the flag bits (1 year, 8 month, 16 day, 32
        // hour, 64 minute, 128 second), or 0 for none.
        int fieldKind = 0;
        int fieldLength = 0;
        // Start of the pending field. With fieldKind 0 and a value of 0 or more, it instead marks
        // that a name run or literal span has begun, which must be emitted through
        // textPart.literal.
        int fieldStart = -1;
        while (position < pattern.length) {
            char current = pattern[position];
            int fieldEnd;
            if (current == 'M') {
                if (fieldKind != 0) {
                    // Emits the pending field before a new one starts. The boolean is true for a
                    // year longer than 2 letters or any other field longer than 1. Example:
                    // "MM/dd", when '/' is not a literal span, gives a month element (kind 8,
                    // true, no prefix), then a day element with prefix "/".
                    CollectionUtils.INSTANCE.add(elements, new DateFieldElement(this.context, segmentStart != fieldStart ? DateMath.substring(pattern, segmentStart, fieldStart) : null, null, fieldKind, fieldLength > (fieldKind == 1 ? 2 : 1)));
                    segmentStart = fieldStart + fieldLength;
                    fieldKind = 0;
                    fieldStart = -1;
                }
                position++;
                if (position < pattern.length && pattern[position] == 'M') {
                    position++;
                    if (position < pattern.length && pattern[position] == 'M') {
                        // Three or more M letters form a month name. Only its start is recorded
                        // and fieldKind stays 0, so it is later emitted as literal text rather
                        // than a numeric field.
                        fieldStart = position - 2;
                        do {
                            position++;
                        } while (position < pattern.length && pattern[position] == 'M');
                        continue;
                    }
                    fieldLength = 2;
                } else {
                    fieldLength = 1;
                }
                // Text with a name or literal span before this field is first emitted as its own
                // literal element. The numeric field then starts with an empty prefix.
                if (fieldStart > -1) {
                    int textEnd = position - fieldLength;
                    CollectionUtils.INSTANCE.add(elements, textPart.literal(new String(pattern, segmentStart, textEnd - segmentStart)));
                    segmentStart = textEnd;
                    fieldStart = segmentStart;
                } else {
                    fieldStart = position - fieldLength;
                }
                fieldKind = 8;
                continue;
            } else if (current == 'd') {
                if (fieldKind != 0) {
                    CollectionUtils.INSTANCE.add(elements, new DateFieldElement(this.context, segmentStart != fieldStart ? DateMath.substring(pattern, segmentStart, fieldStart) : null, null, fieldKind, fieldLength > (fieldKind == 1 ? 2 : 1)));
                    segmentStart = fieldStart + fieldLength;
                    fieldKind = 0;
                    fieldStart = -1;
                }
                position++;
                if (position < pattern.length && pattern[position] == 'd') {
                    position++;
                    if (position < pattern.length && pattern[position] == 'd') {
                        // A day-name run is handled like a month name. fieldLength is set to 1 so
                        // that later sums based on it stay in range.
                        fieldStart = position - 2;
                        do {
                            position++;
                        } while (position < pattern.length && pattern[position] == 'd');
                        fieldLength = 1;
                        continue;
                    }
                    fieldLength = 2;
                } else {
                    fieldLength = 1;
                }
                if (fieldStart > -1) {
                    int textEnd = position - fieldLength;
                    CollectionUtils.INSTANCE.add(elements, textPart.literal(new String(pattern, segmentStart, textEnd - segmentStart)));
                    segmentStart = textEnd;
                    fieldStart = segmentStart;
                } else {
                    fieldStart = position - fieldLength;
                }
                fieldKind = 16;
                continue;
            } else if (current == 'H' || current == 'h') {
                if (fieldKind != 0) {
                    CollectionUtils.INSTANCE.add(elements, new DateFieldElement(this.context, segmentStart != fieldStart ? DateMath.substring(pattern, segmentStart, fieldStart) : null, null, fieldKind, fieldLength > (fieldKind == 1 ? 2 : 1)));
                    segmentStart = fieldStart + fieldLength;
                } else if (fieldStart > -1) {
                    CollectionUtils.INSTANCE.add(elements, textPart.literal(new String(pattern, segmentStart, position - segmentStart)));
                    segmentStart = position;
                }
                fieldEnd = position + 1;
                // OR-ing with 32 lowercases an ASCII letter, so H and h mix freely. At most four
                // hour letters are taken into one field.
                if (fieldEnd < pattern.length && (pattern[fieldEnd] | 32) == 104) {
                    fieldEnd++;
                    if (fieldEnd < pattern.length && (pattern[fieldEnd] | 32) == 104) {
                        fieldEnd++;
                        if (fieldEnd < pattern.length && (pattern[fieldEnd] | 32) == 104) {
                            fieldEnd++;
                        }
                    }
                }
                fieldLength = fieldEnd - position;
                fieldStart = position;
                fieldKind = 32;
            } else if (current == 'm') {
                if (fieldKind != 0) {
                    CollectionUtils.INSTANCE.add(elements, new DateFieldElement(this.context, segmentStart != fieldStart ? DateMath.substring(pattern, segmentStart, fieldStart) : null, null, fieldKind, fieldLength > (fieldKind == 1 ? 2 : 1)));
                    segmentStart = fieldStart + fieldLength;
                } else if (fieldStart > -1) {
                    CollectionUtils.INSTANCE.add(elements, textPart.literal(new String(pattern, segmentStart, position - segmentStart)));
                    segmentStart = position;
                }
                fieldKind = 64;
                fieldEnd = position + 1;
                while (fieldEnd < pattern.length && pattern[fieldEnd] == 'm') {
                    fieldEnd++;
                }
                fieldLength = fieldEnd - position;
                fieldStart = position;
            } else if (current == 's') {
                if (fieldKind != 0) {
                    CollectionUtils.INSTANCE.add(elements, new DateFieldElement(this.context, segmentStart != fieldStart ? DateMath.substring(pattern, segmentStart, fieldStart) : null, null, fieldKind, fieldLength > (fieldKind == 1 ? 2 : 1)));
                    segmentStart = fieldStart + fieldLength;
                } else if (fieldStart > -1) {
                    CollectionUtils.INSTANCE.add(elements, textPart.literal(new String(pattern, segmentStart, position - segmentStart)));
                    segmentStart = position;
                }
                fieldKind = 128;
                fieldEnd = position + 1;
                while (fieldEnd < pattern.length && pattern[fieldEnd] == 's') {
                    fieldEnd++;
                }
                fieldLength = fieldEnd - position;
                fieldStart = position;
            } else if (current == 'y') {
                if (fieldKind != 0) {
                    CollectionUtils.INSTANCE.add(elements, new DateFieldElement(this.context, segmentStart != fieldStart ? DateMath.substring(pattern, segmentStart, fieldStart) : null, null, fieldKind, fieldLength > (fieldKind == 1 ? 2 : 1)));
                    segmentStart = fieldStart + fieldLength;
                } else if (fieldStart > -1) {
                    CollectionUtils.INSTANCE.add(elements, textPart.literal(new String(pattern, segmentStart, position - segmentStart)));
                    segmentStart = position;
                }
                fieldEnd = position + 1;
                while (fieldEnd < pattern.length && pattern[fieldEnd] == 'y') {
                    fieldEnd++;
                }
                fieldLength = fieldEnd - position;
                fieldStart = position;
                fieldKind = 1;
            } else {
                // Any other character. After a numeric field, a literal span ends that field and
                // starts a text run. Plain characters such as separators are just stepped over and
                // become the next field's prefix.
                if (fieldKind != 0) {
                    int literalEnd = DateMath.literalEnd(pattern, position, pattern.length);
                    if (literalEnd > position) {
                        CollectionUtils.INSTANCE.add(elements, new DateFieldElement(this.context, segmentStart != fieldStart ? DateMath.substring(pattern, segmentStart, fieldStart) : null, null, fieldKind, fieldLength > (fieldKind == 1 ? 2 : 1)));
                        segmentStart = fieldStart + fieldLength;
                        fieldStart = position;
                        position = literalEnd;
                        fieldKind = 0;
                        continue;
                    }
                } else if (fieldStart < 0) {
                    // With no field and no run pending, a literal span starts a text run.
                    int literalEnd = DateMath.literalEnd(pattern, position, pattern.length);
                    if (literalEnd > position) {
                        fieldStart = position;
                        position = literalEnd;
                        continue;
                    }
                }
                position = DateMath.nextIndex(pattern, position, pattern.length);
                continue;
            }
            position = fieldEnd;
        }
        // Emits the last numeric field with everything after it as its suffix, or null when it
        // ends the pattern. The current flags are handed to the PatternFormatter2.
        if (fieldKind != 0) {
            String prefix;
            if (segmentStart == fieldStart) {
                prefix = null;
            } else {
                prefix = DateMath.substring(pattern, segmentStart, fieldStart);
            }
            int suffixStart = fieldStart + fieldLength;
            CollectionUtils.INSTANCE.add(elements, new DateFieldElement(this.context, prefix, suffixStart < pattern.length ? DateMath.substring(pattern, suffixStart, pattern.length) : null, fieldKind, fieldLength > (fieldKind == 1 ? 2 : 1)));
            ElementFactory[] elementArray = new ElementFactory[elements.size()];
            for (int index = 0; index < elementArray.length; index++) {
                elementArray[index] = elements.get(index);
            }
            return new PatternFormatter2(this.context, elementArray, this.flags);
        }
        // The pattern ended in a name or literal run after at least one element. The remaining
        // text becomes a final literal element.
        if (fieldStart > -1 && elements.size() > 0) {
            CollectionUtils.INSTANCE.add(elements, textPart.literal(new String(pattern, segmentStart, pattern.length - segmentStart)));
            ElementFactory[] elementArray = new ElementFactory[elements.size()];
            for (int index = 0; index < elementArray.length; index++) {
                elementArray[index] = elements.get(index);
            }
            return new PatternFormatter2(this.context, elementArray, this.flags);
        }
        // No numeric field and no earlier element, for example a lone "dddd" or a pattern without
        // field letters.
        return null;
    }

    public boolean hasFlag(int value) {
        return (this.flags & value) != 0;
    }

    /**
     * Reads the three-bit order code from bits 27 to 29. For example, 3 comes from d-M-y and 4
     * from y-M-d. A value of 0 (no order recorded) or 1 falls back to 2.
     */
    public int getMinDigits() {
        int digits = (this.flags >> 27) & 7;
        if (digits > 1) {
            return digits;
        }
        return 2;
    }

    /**
     * Normalizes into out first, then takes the normalized text back and truncates out to its old
     * length. Each token is then rewritten through parseToken. Normalizing first gives parseToken
     * the flags of the whole pattern, such as the day bit used for month names.
     */
    protected void appendPatternChars(char[] pattern, int startIndex, int endIndex, StringBuilder out) {
        int length = out.length();
        normalizePattern(pattern, startIndex, endIndex, out);
        char[] charArray = BuilderStrings.asString(out).substring(length).toCharArray();
        out.setLength(length);
        int normalizedLength = charArray.length;
        int position = 0;
        while (position < normalizedLength) {
            // At an 'a' or 'A', a literal span reported by DateMath is copied unchanged. Otherwise
            // it is rewritten through parseToken like any other character.
            if ((charArray[position] | 32) == 97) {
                int literalEnd = DateMath.literalEnd(charArray, position, normalizedLength);
                if (literalEnd > position) {
                    DateMath.appendChars(out, charArray, position, literalEnd);
                    position = literalEnd;
                } else {
                    position = parseToken(charArray, position, normalizedLength, out);
                }
            } else {
                position = parseToken(charArray, position, normalizedLength, out);
            }
        }
    }

    public boolean isFixedWidth() {
        // Controls whether resolveDate converts the date to a number. The value here is false.
        return false;
    }

    @Override // app.chart.AbstractTextParser
    public int getContentKind() {
        // Mask 543 covers year, all month kinds, day and era (bits 1, 2, 4, 8, 16, 512). Any date
        // part gives content kind 3; time-only patterns give 4.
        return (this.flags & 543) != 0 ? 3 : 4;
    }

    /**
     * Rewrites a raw pattern into canonical letters and sets flags. It mainly decides whether each
     * one- or two-letter M is a month or a minute. After an hour, or after seconds with no minute
     * yet, it is a minute. Otherwise it is held pending, becomes minutes if seconds follow, and
     * becomes a month if a day, year, hour or the end comes first.
     */
    protected void normalizePattern(char[] patternChars, int startIndex, int endIndex, StringBuilder out) {
        int position = startIndex;
        // start of a one or two letter M in out whose meaning (month or minute) is still open
        int pendingIndex = -1;
        // Letter count of the last M run, used when a pending run is settled.
        int pendingLength = 0;
        // Last hour, minute, second, year or day letter seen. Separators and literals leave it
        // unchanged, so in "h:mm" the hour is still the previous letter.
        char previous = ' ';
        // Only one M run may become minutes because of a preceding seconds field.
        boolean minutesSeen = false;
        while (position < endIndex) {
            char current = patternChars[position];
            // A bracketed elapsed-time span. "[h" counts as an hour and "[m" as minutes; the span
            // itself is copied through parseRaw.
            if (current == '[') {
                int next = position + 1;
                if (next < endIndex) {
                    char bracketed = patternChars[next];
                    if (bracketed == 'H' || bracketed == 'h') {
                        previous = patternChars[next];
                        this.flags |= 32;
                    } else if (bracketed == 'M' || bracketed == 'm') {
                        this.flags |= 64;
                        minutesSeen = true;
                    }
                }
                position = parseRaw(patternChars, position, endIndex, out);
                continue;
            }
            if (current == 'A' || current == 'a') {
                // The a of "am/pm" is copied as is, so the check below can still find it before
                // the m.
                out.append(patternChars[position]);
            } else if (current == 'M' || current == 'm') {
                if (position > 0) {
                    int last = position + 3;
                    // Matches the m/pm of "am/pm" in any case, with the a just before. The four
                    // characters are copied unchanged and set bit 256, so this m is not taken as a
                    // month or minute.
                    if (last < endIndex && patternChars[position + 1] == '/' && (patternChars[position - 1] | 32) == 97 && (patternChars[position + 2] | 32) == 112 && (patternChars[last] | 32) == 109) {
                        out.append(patternChars, position, 4);
                        position += 4;
                        this.flags |= 256;
                        continue;
                    }
                }
                int end = position + 1;
                // The run is counted without regard to case, so "mM" counts as two letters.
                while (end < endIndex && (patternChars[end] | 32) == 109) {
                    end++;
                }
                pendingLength = end - position;
                // Runs of three or more are always months, so the order code can be set at once.
                if (pendingLength != 1 && pendingLength != 2) {
                    if (pendingLength == 3) {
                        out.append("MMM");
                        this.flags |= 4;
                    } else if (pendingLength == 5) {
                        out.append("MMMMM");
                        this.flags |= 4;
                    } else {
                        out.append("MMMM");
                        this.flags |= 2;
                    }
                    updateDayFlags();
                } else {
                    boolean isMinute;
                    char letter;
                    // After an hour, a one- or two-letter run is minutes, as in "hh:mm".
                    if (previous == 'H' || previous == 'h') {
                        this.flags |= 64;
                        isMinute = true;
                        letter = 'm';
                        previous = 'm';
                        minutesSeen = true;
                    } else if (previous == 's') {
                        if (!minutesSeen) {
                            this.flags |= 64;
                            letter = 'm';
                            minutesSeen = true;
                        } else {
                            letter = 'M';
                        }
                        isMinute = true;
                        previous = 'm';
                    } else {
                        isMinute = false;
                        letter = 'M';
                    }
                    out.append(letter);
                    if (pendingLength > 1) {
                        out.append(letter);
                    }
                    if (!isMinute) {
                        // Remembers where the letters sit in out so a later seconds field can
                        // rewrite them in place.
                        pendingIndex = out.length() - pendingLength;
                        position = end;
                        continue;
                    }
                }
                position = end;
                pendingIndex = -1;
                continue;
            } else if (current == 'S' || current == 's') {
                // Seconds turn a pending M run into minutes. For example, "mm:ss" first writes
                // "MM" pending, then rewrites it to "mm" and sets bit 64.
                if (pendingIndex > -1) {
                    int pendingEnd = pendingIndex + pendingLength;
                    this.flags |= 64;
                    for (; pendingIndex < pendingEnd; pendingIndex++) {
                        out.setCharAt(pendingIndex, 'm');
                    }
                    pendingIndex = -1;
                    minutesSeen = true;
                }
                out.append('s');
                this.flags |= 128;
                previous = 's';
            } else if (current == 'Y' || current == 'y') {
                if (pendingIndex > -1) {
                    markFieldKind(pendingLength);
                    // A year settles a pending run as a month. The order code is 3 when a day came
                    // first (d-M-y), otherwise 6 (M-y-d).
                    if ((this.flags & 939524096) == 0) {
                        if (hasFlag(16)) {
                            this.flags |= 402653184;
                        } else {
                            this.flags |= 805306368;
                        }
                    }
                    pendingIndex = -1;
                }
                // Every year letter is written singly as lowercase y, so "YYYY" becomes "yyyy".
                out.append('y');
                updateEraFlags();
                previous = 'y';
            } else if (current == 'D' || current == 'd') {
                if (pendingIndex > -1) {
                    markFieldKind(pendingLength);
                    // A day settles a pending run as a month. The code is 4 when a year came first
                    // (y-M-d), otherwise 2 (M-d-y).
                    if ((this.flags & 939524096) == 0) {
                        if (hasFlag(1)) {
                            this.flags |= 536870912;
                        } else {
                            this.flags |= 268435456;
                        }
                    }
                    pendingIndex = -1;
                }
                out.append('d');
                this.flags |= 16;
                // If no code exists yet, a day after a month gives 2 and a day after only a year
                // gives 5 (y-d-M).
                if ((this.flags & 939524096) == 0) {
                    if (hasFlag(14)) {
                        this.flags |= 268435456;
                    } else if (hasFlag(1)) {
                        this.flags |= 671088640;
                    }
                }
                previous = 'd';
            } else if (current == 'E' || current == 'e') {
                // A whole run of E letters becomes a single "yyyy", counting as a year and setting
                // the era bit 512.
                out.append("yyyy");
                updateEraFlags();
                this.flags |= 512;
                while (++position < endIndex && (patternChars[position] == 'e' || patternChars[position] == 'E')) {
                }
                continue;
            } else if (current == 'G' || current == 'g') {
                this.flags |= 512;
                out.append(patternChars[position]);
            } else if (current == 'H' || current == 'h') {
                // An hour right after a pending run settles it as a month, as in a date followed
                // by a time.
                if (pendingIndex > -1) {
                    markFieldKind(pendingLength);
                    updateDayFlags();
                    pendingIndex = -1;
                }
                previous = patternChars[position];
                out.append(patternChars[position]);
                this.flags |= 32;
            } else {
                // Everything else goes through parseRaw, which returns the index to resume at.
                position = parseRaw(patternChars, position, endIndex, out);
                continue;
            }
            position++;
        }
        // A pending run still open at the end is treated as a month.
        if (pendingIndex > -1) {
            markFieldKind(pendingLength);
            updateDayFlags();
        }
    }

    public boolean isAdjustable() {
        // resolveDouble and resolveWithOffset test this before treating negative numbers or
        // converting serials. The value here is true.
        return true;
    }

    /** True when the format writes date fields itself, so fractional seconds round the date. */
    public boolean isResolved() {
        return false;
    }

    /** True when the format shows elapsed time: [h], [mm] or [ss]. */
    public boolean hasElapsedTime() {
        return false;
    }
}
