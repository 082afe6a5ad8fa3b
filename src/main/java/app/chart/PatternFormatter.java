/*
 * Turns number patterns into formatted text in two stages. While parsing, parseSymbol sends each
 * pattern character either to the builder's output as a placeholder ('#', '.', ',') or to its
 * input as literal text. Before formatting, applySymbols takes the separators and applyPattern
 * loads the per-segment tables from the builder and creates the NumberFormatter. format runs that
 * formatter, then formatDigits lets the subclass split the digits into segments through the
 * offsets and offsetShifts arrays. formatDigits then pads short segments, writes each segment's
 * literal parts between its digits, and turns '\0' placeholders into markers on the result. The
 * offset arrays are created only when the builder supplies groups, and they are rewritten on every
 * call.
 */
package app.chart;

import java.util.Arrays;

/**
 * Shared machinery for numeric display patterns such as {@code #,##0.00}. Parses the pattern symbols and rewrites the formatted digits, inserting padding digits, grouping separators and the text of literal segments.
 */
abstract class PatternFormatter extends ValueFormatter {
    /**
     * The start of each segment in the digit text, plus a final entry holding the text length, so
     * segment i spans offsets[i] to offsets[i+1].
     */
    private int[] offsets;
    /**
     * The number of leading characters to skip at the start of each segment; for the first segment
     * this is 1 when the text starts with '-'.
     */
    private int[] offsetShifts;
    private char decimalSeparator;
    private char groupingSeparator;
    /**
     * For each segment, its literal parts in order, or null for a segment that has none; each part
     * is formatted into the text inserted between digit runs.
     */
    private PatternFormat[][] segments;
    /**
     * For each part, the number of digits that go before it (or after it, for a reversed segment);
     * applyPattern turns these into differences between neighbouring parts.
     */
    private int[][] segmentWidths;
    /**
     * The number of literal characters added inside a segment; a reversed segment fills exactly
     * its digit count plus this value.
     */
    private int[] segmentPadding;
    /**
     * For each segment, the result marker index where that segment's part markers end; reversed
     * segments count down from it.
     */
    private int[] segmentCounts;
    /**
     * True when a segment is filled from its right end, padded on the left and laid out from the
     * last part back to the first.
     */
    private boolean[] segmentReversed;
    /**
     * Digit positions for each segment. A value p >= 0 pads with '0', while a negative value
     * stands for position -p-1 and pads with a '\0' placeholder that later becomes a marker.
     */
    private int[][] digitPositions;
    /**
     * The total length of the literal part text, used to size the expanded buffer.
     */
    private int extraLength;
    private int[] literalPositions;
    /**
     * The number of negative entries in digitPositions, used to size the marker buffer.
     * positiveDigits counts the remaining entries.
     */
    private int negativeDigits;
    private int positiveDigits;
    private NumberFormatter numberFormatter;

    public PatternFormatter(EncoderState state) {
        super(state);
    }

    /**
     * Parses one symbol of a numeric pattern and returns the index after it. Digit placeholders, separators and bracketed sections are handled here; anything else is parsed as raw text.
     */
    protected int parseSymbol(char[] chars, int index, int end, SegmentBuilder builder) {
        // parseSymbol returns the index of the next character to parse: bracket and raw text
        // parsing report how much they consumed, and the other cases consume one character.
        switch (chars[index]) {
            case ',':
                // Once a decimal point has been recorded, a comma becomes literal input text;
                // before that it goes to the output as a grouping placeholder.
                if (this.intSearch.getDecimalIndex() >= 0) {
                    builder.getInput().append(',');
                } else {
                    builder.getOutput().append(',');
                }
                break;
            case '.':
                // Only the first '.' closes the integer block and records where the decimal point
                // sits in the output. A later '.' is written as the literal decimal separator.
                if (this.intSearch.getDecimalIndex() >= 0) {
                    builder.getInput().append(this.decimalSeparator);
                } else {
                    builder.closeBlock(true, builder.getOutput().length());
                    this.intSearch.setDecimalIndex(builder.getOutput().length());
                    builder.getOutput().append('.');
                }
                break;
            // '?' records a distance with false and '0' records one with true; '#' records none.
            // All three then flush any pending literal text and add a '#' placeholder.
            case '?':
                builder.recordDistance(false);
                // falls through
            case '#':
            case '0':
                if (chars[index] == '0') {
                    builder.recordDistance(true);
                }

                builder.flushInput();
                builder.getOutput().append('#');
                break;
            case '[':
                return this.parser.parseBracket(chars, index, end, builder.getInput(), false);
            default:
                return this.parseRaw(chars, index, end, builder.getInput());
        }

        return index + 1;
    }

    /**
     * Formats a numeric value with the number formatter and then lays the digits out according to the pattern.
     *
     * @param style  The style configuration to use
     * @param value  The numeric value to format
     * @param result The target cell value to store the formatted result
     */
    @Override
    public void format(StyleConfig style, double value, CellValue2 result) {
        // The number formatter writes plain digits into result, and those same characters are then
        // laid out again in place.
        this.numberFormatter.format(style, value, result);
        this.formatDigits(result.getChars(), style, result);
    }

    /**
     * Takes the decimal and grouping separators from the format context.
     */
    protected void applySymbols(FormatContext context) {
        this.decimalSeparator = context.getSymbols().getDecimalSeparator();
        this.groupingSeparator = context.getSymbols().getGroupSeparator();
    }

    /**
     * Loads the parsed pattern segments from the builder and creates the number formatter for the given pattern.
     */
    protected void applyPattern(SegmentBuilder builder, String pattern) {
        // When the builder returns no groups, none of the segment tables or offset arrays are
        // loaded, and only the number formatter is created.
        this.segments = builder.getGroups();
        if (this.segments != null) {
            this.segmentWidths = builder.getGroupOffsets();
            this.segmentPadding = builder.getGroupCounts();
            this.extraLength = builder.getTotalCount();
            this.segmentReversed = builder.getGroupFlags();
            this.literalPositions = builder.getIndices();
            this.segmentCounts = builder.getBlockSizes();
            this.digitPositions = builder.getRawDistances();

            // turn absolute widths into widths relative to the neighbouring part
            for (int segment = 0; segment < this.segmentWidths.length; ++segment) {
                int[] widths = this.segmentWidths[segment];
                if (widths != null) {
                    // Each pass reads a neighbour that has not changed yet, which is why the loop
                    // direction differs. A reversed [5,3,1] becomes [2,2,1]; a forward [1,3,5]
                    // becomes [1,2,2].
                    if (this.segmentReversed[segment]) {
                        for (int part = 1; part < widths.length; ++part) {
                            widths[part - 1] -= widths[part];
                        }
                    } else {
                        for (int part = widths.length - 1; part > 0; --part) {
                            widths[part] -= widths[part - 1];
                        }
                    }
                }
            }

            // These counts decide whether formatDigits pads at all and how large its marker and
            // padding buffers must be.
            if (this.digitPositions != null) {
                this.negativeDigits = 0;
                this.positiveDigits = 0;

                for (int segment = 0; segment < this.digitPositions.length; ++segment) {
                    if (this.digitPositions[segment] != null) {
                        int[] positions = this.digitPositions[segment];
                        for (int position : positions) {
                            if (position < 0) {
                                ++this.negativeDigits;
                            } else {
                                ++this.positiveDigits;
                            }
                        }
                    }
                }
            }

            // The offset arrays have one entry more than there are segments, for the closing text
            // length, and are reused by every formatDigits call.
            this.offsets = new int[this.segments.length + 1];
            this.offsetShifts = new int[this.offsets.length];
        }

        // The number formatter is built for every pattern, even one without segments, because
        // format always calls it first.
        this.numberFormatter = new NumberFormatter(this.parser, pattern);
    }

    /**
     * Returns the digits to lay out; the two arrays hold each segment's start offset and the shift applied to it.
     */
    protected abstract char[] insertMarkers(char[] digits, int[] offsets, int[] offsetShifts);

    /**
     * Formats raw digit characters according to the pattern and stores the result in the target cell value.
     */
    public void formatDigits(char[] digits, StyleConfig style, CellValue2 result) {
        // The subclass fills the inner offset entries; only the first start and the final end are
        // set here. The end always equals the incoming digit count.
        this.offsets[0] = 0;
        if (digits.length > 0 && digits[0] == '-') {
            this.offsetShifts[0] = 1;
        } else {
            this.offsetShifts[0] = 0;
        }

        this.offsets[this.offsets.length - 1] = digits.length;
        this.offsetShifts[this.offsets.length - 1] = 0;
        char[] text = this.insertMarkers(digits, this.offsets, this.offsetShifts);
        int[] markerPositions = null;
        if (this.negativeDigits > 0) {
            // Room is made for every placeholder digit plus one slot per possible group of three.
            // With 2 negative and 4 positive entries that is 2 + 5/3 = 3.
            markerPositions = new int[this.negativeDigits + (this.positiveDigits + this.negativeDigits - 1) / 3];
        }

        int markerCount = 0;
        // Padding runs only when the pattern has digit placeholders; each segment is padded at
        // most once, at the first placeholder its digits do not cover.
        if (this.negativeDigits + this.positiveDigits > 0) {
            char[] padded = null;
            int[] paddedOffsets = null;
            int readPos = 0;
            int writePos = 0;

            // pad segments that are shorter than their digit placeholders
            for (int segment = 0; segment < this.digitPositions.length; ++segment) {
                int[] positions = this.digitPositions[segment];
                if (positions != null) {
                    // The segment's digits start after any skipped sign and end at the next
                    // segment's offset.
                    int start = this.offsets[segment] + this.offsetShifts[segment];
                    int end = this.offsets[segment + 1];
                    int length = end - start;
                    if (this.segmentReversed[segment]) {
                        // A reversed segment is checked from its last placeholder down. The first
                        // position at or beyond the segment length decides how many characters,
                        // last+1, are written in front of the existing digits.
                        for (int last = positions.length - 1; last > -1; --last) {
                            int position = positions[last];
                            if (position < 0) {
                                position = -position - 1;
                            }

                            if (position < length) {
                                continue;
                            }

                            int pos;
                            if (padded == null) {
                                int extra;
                                // With grouping, the buffer also reserves separators and one spare
                                // slot; without it, only the placeholder digits are reserved.
                                if (this.intSearch.isGroupingUsed()) {
                                    extra = this.negativeDigits + this.positiveDigits + 1 + (this.negativeDigits + this.positiveDigits - 1) / 3;
                                } else {
                                    extra = this.negativeDigits + this.positiveDigits;
                                }

                                padded = new char[text.length + extra];
                                // The padded copy is made lazily. Text before the first padded
                                // segment is copied once and the offsets are cloned so they can be
                                // shifted; later segments copy only the gap since the previous
                                // one.
                                System.arraycopy(text, 0, padded, 0, start);
                                paddedOffsets = new int[this.offsets.length];
                                System.arraycopy(this.offsets, 0, paddedOffsets, 0, this.offsets.length);
                                pos = start;
                            } else {
                                int count = start - readPos;
                                System.arraycopy(text, readPos, padded, writePos, count);
                                pos = writePos + count;
                            }

                            int groupDigits = 0;
                            int separators = 0;
                            if (this.intSearch.isGroupingUsed()) {
                                int extraGroup = 0;
                                // Counts the digits before the first grouping separator. Once a
                                // third digit is seen, the segment already holds a full group: one
                                // extra separator is needed and the count is reset.
                                for (int scan = start; scan < end && text[scan] != this.groupingSeparator; ++scan) {
                                    if (text[scan] >= '0' && text[scan] <= '9' && ++groupDigits > 2) {
                                        extraGroup = 1;
                                        groupDigits = 0;
                                        break;
                                    }
                                }

                                // For example, a segment "45" with last = 3 gives 0 + (3+2)/3 = 1
                                // separator, which the loop below writes after the third pad,
                                // producing "000,045".
                                separators = extraGroup + (last + groupDigits) / 3;
                            }

                            // Every later segment moves right by the number of pad digits plus
                            // separators inserted here.
                            for (int next = segment + 1; next < this.offsets.length; ++next) {
                                paddedOffsets[next] += last + 1 + separators;
                            }

                            for (int digit = 0; digit <= last; ++digit) {
                                if (positions[digit] < 0) {
                                    padded[pos] = '\0';
                                    markerPositions[markerCount++] = pos;
                                } else {
                                    padded[pos] = '0';
                                }

                                ++pos;
                                // A separator goes wherever the remaining digit count, including
                                // the existing group digits, is a multiple of three; a placeholder
                                // digit turns its separator into a placeholder too.
                                if (this.intSearch.isGroupingUsed() && separators > 0 && (last - digit + groupDigits) % 3 == 0) {
                                    if (positions[digit] < 0) {
                                        padded[pos] = '\0';
                                        markerPositions[markerCount++] = pos;
                                    } else {
                                        padded[pos] = this.groupingSeparator;
                                    }

                                    ++pos;
                                    --separators;
                                }
                            }

                            // The original digits follow the padding, so reversed segments grow on
                            // the left.
                            System.arraycopy(text, start, padded, pos, length);
                            writePos = pos + length;
                            readPos = end;
                            break;
                        }
                    } else {
                        // A forward segment grows on the right: the first uncovered position marks
                        // where '0' or '\0' characters start being appended. For example, "5" with
                        // three positive positions becomes "500".
                        for (int first = 0; first < positions.length; ++first) {
                            int position = positions[first];
                            if (position < 0) {
                                position = -position - 1;
                            }

                            if (position < length) {
                                continue;
                            }

                            if (padded == null) {
                                padded = new char[text.length + this.negativeDigits + this.positiveDigits];
                                System.arraycopy(text, 0, padded, 0, end);
                                paddedOffsets = new int[this.offsets.length];
                                System.arraycopy(this.offsets, 0, paddedOffsets, 0, this.offsets.length);
                                writePos = end;
                            } else {
                                int count = end - readPos;
                                System.arraycopy(text, readPos, padded, writePos, count);
                                writePos += count;
                            }

                            int added = positions.length - first;
                            for (int next = segment + 1; next < this.offsets.length; ++next) {
                                paddedOffsets[next] += added;
                            }

                            for (int digit = positions.length - added; digit < positions.length; ++digit) {
                                if (positions[digit] < 0) {
                                    padded[writePos] = '\0';
                                    markerPositions[markerCount++] = writePos;
                                } else {
                                    padded[writePos] = '0';
                                }

                                ++writePos;
                            }

                            readPos = end;
                            break;
                        }
                    }
                }
            }

            // The rest of the text is appended and the copy is trimmed to its used length; the
            // shifted offsets replace the stored ones for the layout below.
            if (padded != null) {
                System.arraycopy(text, readPos, padded, writePos, text.length - readPos);
                int paddedLength = writePos + (text.length - readPos);
                text = new char[paddedLength];
                System.arraycopy(padded, 0, text, 0, paddedLength);
                this.offsets = paddedOffsets;
            }
        }

        if (markerCount > 0) {
            // Padding records placeholders segment by segment, so they are sorted into ascending
            // order. The shifting and stripping steps below rely on that order.
            Arrays.sort(markerPositions, 0, markerCount);
        }

        if (this.extraLength > 0 || this.literalPositions != null) {
            // Literal markers are stored on the result first, and their positions are set below as
            // each part's text is placed.
            char[] expanded = new char[text.length + this.extraLength];
            if (this.literalPositions != null) {
                result.setMarkers(this.literalPositions);
            }

            int readPos = 0;
            int writePos = 0;
            int markerIndex = 0;

            // insert the text of the literal parts of each segment
            for (int segment = 0; segment < this.segments.length; ++segment) {
                if (this.segments[segment] != null) {
                    // Any text between the previous segment and this one is copied unchanged
                    // before the segment's parts are laid out.
                    int start = this.offsets[segment] + this.offsetShifts[segment];
                    int end = this.offsets[segment + 1];
                    int gap = start - readPos;
                    if (gap > 0) {
                        System.arraycopy(text, readPos, expanded, writePos, gap);
                        writePos += gap;
                        readPos = start;
                    }

                    if (this.segmentReversed[segment]) {
                        if (this.segmentCounts != null) {
                            markerIndex = this.segmentCounts[segment] - 1;
                        }

                        // pos starts at the segment's right end in the output and moves left. If
                        // the fill uses exactly segmentPadding plus the digit count, pos ends at
                        // the segment start and writePos lands at its end.
                        int pos = writePos + (this.segmentPadding[segment] + end - start);
                        int sourceEnd = end;

                        for (int part = this.segments[segment].length - 1; part > -1; --part) {
                            // Up to the part's width in digits is taken from the right end of the
                            // remaining source, then the part's own text is placed before those
                            // digits.
                            int count = Math.min(sourceEnd - start, this.segmentWidths[segment][part]);
                            if (count > 0) {
                                pos -= count;
                                sourceEnd -= count;
                                System.arraycopy(text, sourceEnd, expanded, pos, count);
                            }

                            // Each part is rendered with a constant zero value; its characters are
                            // the inserted literal text, and its markers are offsets inside that
                            // text.
                            CellValue2 partValue = this.segments[segment][part].formatValue(style, 14, Double.valueOf(0.0));
                            if (!partValue.isEmpty()) {
                                char[] partChars = partValue.getChars();
                                pos -= partChars.length;
                                System.arraycopy(partChars, 0, expanded, pos, partChars.length);
                                if (markerCount > 0) {
                                    for (int marker = 0; marker < markerCount; ++marker) {
                                        // Placeholders at or after the current source end move
                                        // right by the length of the inserted text.
                                        if (markerPositions[marker] >= sourceEnd) {
                                            for (; marker < markerCount; ++marker) {
                                                markerPositions[marker] += partChars.length;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }

                            int partMarkers = partValue.getMarkerCount();
                            if (partMarkers > 0) {
                                // Part markers are written from the last one down, matching the
                                // right-to-left fill, at the output position where the part's text
                                // landed.
                                for (int marker = partMarkers - 1; marker > -1; --marker) {
                                    result.setMarker(markerIndex, pos + partValue.getMarker(marker));
                                    --markerIndex;
                                }
                            }
                        }

                        // Any digits left over in front of every part go at the segment's left
                        // end.
                        int rest = sourceEnd - start;
                        if (rest > 0) {
                            pos -= rest;
                            System.arraycopy(text, sourceEnd - rest, expanded, pos, rest);
                        }

                        writePos = pos + (this.segmentPadding[segment] + end - start);
                        if (this.segmentCounts != null) {
                            markerIndex = this.segmentCounts[segment];
                        }

                        readPos = end;
                    } else {
                        for (int part = 0; part < this.segments[segment].length; ++part) {
                            // A forward segment copies up to the part's width in digits from the
                            // read position, then records the part's markers and writes its text
                            // at the current output position.
                            int count = Math.min(end - readPos, this.segmentWidths[segment][part]);
                            if (count > 0) {
                                System.arraycopy(text, readPos, expanded, writePos, count);
                                writePos += count;
                                readPos += count;
                            }

                            CellValue2 partValue = this.segments[segment][part].formatValue(style, 14, Double.valueOf(0.0));
                            int partMarkers = partValue.getMarkerCount();
                            if (partMarkers > 0) {
                                for (int marker = 0; marker < partMarkers; ++marker) {
                                    result.setMarker(markerIndex, writePos + partValue.getMarker(marker));
                                    ++markerIndex;
                                }
                            }

                            if (!partValue.isEmpty()) {
                                char[] partChars = partValue.getChars();
                                System.arraycopy(partChars, 0, expanded, writePos, partChars.length);
                                writePos += partChars.length;
                                if (markerCount > 0) {
                                    for (int marker = 0; marker < markerCount; ++marker) {
                                        // Placeholders that have not been read yet move right by
                                        // the length of the inserted text.
                                        if (markerPositions[marker] >= readPos) {
                                            for (; marker < markerCount; ++marker) {
                                                markerPositions[marker] += partChars.length;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Text after the last segment is copied as it is.
            System.arraycopy(text, readPos, expanded, writePos, text.length - readPos);
            text = expanded;
        }

        // Each '\0' placeholder is removed, and each remaining position moves left by the number
        // of placeholders before it. Placeholders at 2 and 5 become markers at 2 and 4.
        if (markerCount > 0) {
            // drop the placeholder characters and record their positions as markers
            char[] stripped = new char[text.length - markerCount];
            if (this.literalPositions != null) {
                int[] markers = new int[this.literalPositions.length + markerCount];
                result.setMarkers(markers);
                int writePos = 0;
                int readPos = 0;
                int markerIndex = 0;
                int literalIndex = 0;

                for (int marker = 0; marker < markerCount; ++marker) {
                    // Literal markers and placeholder markers are merged in position order.
                    // Literal entries up to the current placeholder move back by the number of
                    // placeholders already removed; the first one after it stops the loop.
                    while (literalIndex < this.literalPositions.length) {
                        markers[markerIndex] = this.literalPositions[literalIndex];
                        int position = result.getMarker(markerIndex);
                        if (position > markerPositions[marker]) {
                            break;
                        }

                        result.setMarker(markerIndex, position - marker);
                        ++markerIndex;
                        ++literalIndex;
                    }

                    int count = markerPositions[marker] - readPos;
                    System.arraycopy(text, readPos, stripped, writePos, count);
                    writePos += count;
                    // The read position skips the placeholder character itself, which is why one
                    // is added to the count.
                    readPos += count + 1;
                    markers[markerIndex] = CellValue2.createMarker(false, markerPositions[marker] - marker, style.getGuide());
                    ++markerIndex;
                }

                // Literal markers after the last placeholder move back by the full placeholder
                // count.
                while (literalIndex < this.literalPositions.length) {
                    markers[markerIndex] = this.literalPositions[literalIndex];
                    result.setMarker(markerIndex, result.getMarker(markerIndex) - markerCount);
                    ++markerIndex;
                    ++literalIndex;
                }

                System.arraycopy(text, readPos, stripped, writePos, text.length - readPos);
            } else {
                int[] markers = new int[markerCount];
                result.setMarkers(markers);
                int readPos = 0;
                int writePos = 0;

                for (int marker = 0; marker < markerCount; ++marker) {
                    int count = markerPositions[marker] - readPos;
                    System.arraycopy(text, readPos, stripped, writePos, count);
                    writePos += count;
                    readPos += count + 1;
                    markers[marker] = CellValue2.createMarker(false, markerPositions[marker] - marker, style.getGuide());
                }

                System.arraycopy(text, readPos, stripped, writePos, text.length - readPos);
            }

            text = stripped;
        }

        // The finished text replaces the plain digits the number formatter had written.
        result.setResult(2, text);
    }

    /**
     * Gets the decimal separator character taken from the format context.
     */
    protected char getDecimalSeparator() {
        return this.decimalSeparator;
    }
}
