/*
 * Reads a binary styles record stream into a workbook's style model: fonts, number formats, fills,
 * borders, cell and style formats, style names, differential formats, table styles and the indexed
 * colour palette. parseFont drives everything. It first pre-scans the stream for palette colours,
 * then rewinds and dispatches each record by opcode to a reader that appends to one of the
 * parser's lists. When the end opcode arrives, buildFont links those lists into workbook formats
 * by index. Each record reader leaves its raw bytes in the shared data field, which helpers such
 * as readRange read again.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;
import static app.chart.common.util.ByteReader.readDouble;
import static app.chart.common.util.ByteReader.readInt;
import static app.chart.common.util.ByteReader.readShort;
import static app.chart.common.util.ByteReader.readWord;
import app.chart.common.util.collections.ListUtil;

class FontStreamParser {
    /**
     * Source of opcodes, lengths and record bodies; set by parseFont before any reader runs.
     */
    ByteReader input;
    /** The record stream of the sheet part being read, handed over by the sheet reader. */
    RecordStream reader;
    /**
     * Workbook taken from the context's codeContext; used for the palette, the number format table
     * and normalizeWidths.
     */
    private Workbook3 font;
    /**
     * Workbook that receives fonts, formats, styles, table styles and differential formats.
     */
    private Workbook4 glyphs;
    /**
     * Fonts in stream order, so a format's topRow indexes into this list.
     */
    private ArrayList entries;
    /**
     * Fill records in stream order, indexed by a format's rightCol.
     */
    private ArrayList styles;
    /**
     * Records read after opcode 626; buildFont turns them into style formats.
     */
    private ArrayList primaryRecords;
    /**
     * Records read after opcode 617; buildFont turns them into cell formats.
     */
    private ArrayList secondaryRecords;
    /**
     * Border records in stream order, indexed by a format's bottomRow.
     */
    private ArrayList hintSets;
    /**
     * Maps a style format index (Integer) to its StyleName record.
     */
    private HashMap nameMap;
    /**
     * Scratch holders for the last opcode and the last record length, shared by every reader loop.
     */
    private int opcode;
    private int position;
    /**
     * The same object as context.classFile; buildFont fills its font id map and format index
     * mapping.
     */
    private ParseContext2 context;
    private ReaderIndexMaps fontInfo;
    /**
     * Body of the most recently read record; each reader overwrites it, so it is valid only until
     * the next read.
     */
    private byte[] data;

    /**
     * Takes the workbook, the workbook's inner book and the index maps from the context, and
     * starts with empty lists.
     */
    FontStreamParser(ParseContext2 context) {
        this.context = context;
        this.font = context.codeContext;
        this.glyphs = this.font.getWorkbook();
        this.entries = new ArrayList();
        this.styles = new ArrayList();
        this.nameMap = new HashMap();
        this.primaryRecords = new ArrayList();
        this.secondaryRecords = new ArrayList();
        this.hintSets = new ArrayList();
        this.fontInfo = context.classFile;
    }

    /**
     * Decodes an 8-byte colour: byte 0 holds the kind, byte 1 the index, bytes 2–3 a signed tint
     * and bytes 4–6 the RGB. The overflow flag is cleared on entry and set only for kinds of 4 and
     * above.
     */
    static Band readOperand(byte[] data, int offset, boolean[] overflowHolder) {
        overflowHolder[0] = false;
        Band result = new Band(false);
        // Scales the signed tint to about -1..1; for example, a raw 16383 gives 0.49998.
        double tint = (double) readShort(data, offset + 2) / 32767.0D;
        result.setTint(tint);

        // Drops bit 0 and keeps bits 1–7 as the kind; for example, byte 0x05 gives kind 2 (RGB)
        // and 0x03 gives kind 1 (indexed).
        int type = ((data[offset] & 255) & 254) >> 1;
        switch (type) {
            case 1:
                // An index of 64 or more has no break here, so it falls through to case 0 and
                // becomes automatic.
                offset = data[offset + 1] & 255;
                if (offset < 64) {
                    result.setColor(Band.INDEXED, offset);
                    break;
                }
            case 0:
                result.setAuto(true);
                break;
            case 2:
                offset += 4;
                // Packs bytes 4, 5 and 6 into 0xRRGGBB; for example, 0x12, 0x34, 0x56 gives
                // 0x123456.
                result.setColor(Band.ARGB, ((data[offset] & 255) << 16) + ((data[offset + 1] & 255) << 8) + (data[offset + 2] & 255));
                break;
            case 3:
                offset = data[offset + 1] & 255;
                if (offset < 64) {
                    result.setColor(Band.THEME, offset);
                    break;
                } else {
                    result.setAuto(true);
                }
                break;
            default:
                result.setAuto(true);
                overflowHolder[0] = true;
        }

        return result;
    }

    /**
     * The properties a packet of each type sets, by the numbers the packet writer (PacketWriter2)
     * tests before writing it: 11 any font packet, 13 name, 17 weight, 19 underline, 23 script,
     * 18 italic, 20 strikeout, 14 family, 12 size, 33 pattern, 24 number format, 31 alignment,
     * 1 any border with 2 left, 3 right, 4 top, 5 bottom, 36 protection. The colour packets (1, 2,
     * 5) and the diagonal (10 up, 9 down) mark theirs where they are read.
     */
    private static final int[][] PACKET_PROPERTIES = new int[45][];

    static {
        PACKET_PROPERTIES[0] = new int[] {33};
        PACKET_PROPERTIES[5] = new int[] {11};
        PACKET_PROPERTIES[6] = new int[] {1, 4};
        PACKET_PROPERTIES[7] = new int[] {1, 5};
        PACKET_PROPERTIES[8] = new int[] {1, 2};
        PACKET_PROPERTIES[9] = new int[] {1, 3};
        // Types 15 to 22 all mark the alignment property 31.
        for (int type = 15; type <= 22; type++) {
            PACKET_PROPERTIES[type] = new int[] {31};
        }
        PACKET_PROPERTIES[24] = new int[] {11, 13};
        PACKET_PROPERTIES[25] = new int[] {11, 17};
        PACKET_PROPERTIES[26] = new int[] {11, 19};
        PACKET_PROPERTIES[27] = new int[] {11, 23};
        PACKET_PROPERTIES[28] = new int[] {11, 18};
        PACKET_PROPERTIES[29] = new int[] {11, 20};
        PACKET_PROPERTIES[35] = new int[] {11, 14};
        PACKET_PROPERTIES[36] = new int[] {11, 12};
        PACKET_PROPERTIES[38] = new int[] {24};
        PACKET_PROPERTIES[41] = new int[] {24};
        PACKET_PROPERTIES[43] = new int[] {36};
        PACKET_PROPERTIES[44] = new int[] {36};
    }

    /**
     * Marks every property listed for the type. Types outside 0..44, and types with no table
     * entry, mark nothing.
     */
    static void markPacketProperties(TableStyleElement format, int type) {
        if (type >= 0 && type < PACKET_PROPERTIES.length && PACKET_PROPERTIES[type] != null) {
            for (int property : PACKET_PROPERTIES[type]) {
                format.markProperty(property);
            }
        }
    }

    /**
     * Decodes a differential format. Flags sit at offset+1 and a property count at offset+4, and
     * properties start at offset+6. Each property has a 2-byte type, a 2-byte size and a payload
     * at +4. Font, fill, border, alignment, number format and protection values go into the
     * state's format and font. Gradient geometry and stops are collected during the loop and
     * applied only after it ends.
     */
    static DxfParseState parseCharProgram(byte[] bytes, int offset, Workbook4 workbook) {
        boolean overflow = false;
        DxfParseState pair = new DxfParseState(workbook);
        boolean active;
        // Bit 0x80 of the second byte sets the state's active flag.
        if ((bytes[offset + 1] & 255 & 128) != 0) {
            active = true;
        } else {
            active = false;
        }

        pair.active = active;
        // A count of zero or less skips the loop, which leaves a format with no properties set.
        short count = readShort(bytes, offset + 4);
        int diagonalUp = 0;
        int diagonalDown = 0;
        offset += 6;
        GradientFill gradient = new GradientFill();
        ArrayList positions = new ArrayList(4);
        ArrayList colors = new ArrayList(4);

        int i;
        // The offset moves only by each stored size, so that size must cover the 4 header bytes as
        // well as the payload. Unknown types are stepped over the same way.
        for (i = 0; i < count; ++i) {
            short propertyType = readShort(bytes, offset);
            short propertySize = readShort(bytes, offset + 2);
            switch (propertyType) {
                case 0:
                    pair.format.setFillPattern(StyleMappings.mapElementIdUpTo18Copy(bytes[offset + 4] & 255));
                    break;
                case 1:
                    boolean[] foregroundHolder = new boolean[]{overflow};
                    pair.format.foregroundColor = readOperandChecked(bytes, offset + 4, foregroundHolder);
                    overflow = foregroundHolder[0];
                    pair.format.markProperty(34);
                    break;
                case 2:
                    boolean[] backgroundHolder = new boolean[]{overflow};
                    pair.format.backgroundColor = readOperandChecked(bytes, offset + 4, backgroundHolder);
                    overflow = backgroundHolder[0];
                    pair.format.markProperty(35);
                    break;
                case 3:
                    // Type 3 carries the gradient kind as an int, then the angle and the four
                    // edges as doubles at +8..+40. Kinds other than 0 or 1 leave the type unset.
                    int gradientType = readInt(bytes, offset + 4);
                    if (gradientType == 0) {
                        gradient.type = "linear";
                    } else if (gradientType == 1) {
                        gradient.type = "path";
                    }

                    gradient.angle = (int) readDouble(bytes, offset + 8);
                    gradient.left = readDouble(bytes, offset + 16);
                    gradient.right = readDouble(bytes, offset + 24);
                    gradient.top = readDouble(bytes, offset + 32);
                    gradient.bottom = readDouble(bytes, offset + 40);
                    pair.format.markProperty(35);
                    break;
                case 4:
                    // A stop has its position double at +6 and its colour at +14; stops stay in
                    // stream order.
                    double stopPosition = readDouble(bytes, offset + 6);
                    boolean[] stopHolder = new boolean[]{overflow};
                    Band stopColor = readOperandChecked(bytes, offset + 14, stopHolder);
                    overflow = stopHolder[0];
                    ListUtil.add(positions, Double.valueOf(stopPosition));
                    ListUtil.add(colors, stopColor);
                    break;
                case 5:
                    boolean[] fontColorHolder = new boolean[]{overflow};
                    pair.getFont().setColor(readOperandChecked(bytes, offset + 4, fontColorHolder));
                    overflow = fontColorHolder[0];
                    pair.format.markProperty(16);
                    break;
                case 6:
                    readSegment(pair.format.getBorders().getSide(4), bytes, offset + 4);
                    break;
                case 7:
                    readSegment(pair.format.getBorders().getSide(8), bytes, offset + 4);
                    break;
                case 8:
                    readSegment(pair.format.getBorders().getSide(1), bytes, offset + 4);
                    break;
                case 9:
                    readSegment(pair.format.getBorders().getSide(2), bytes, offset + 4);
                    break;
                case 10:
                    // the diagonal direction flags arrive in properties 13 and 14
                    if (diagonalUp != 0) {
                        readSegment(pair.format.getBorders().getSide(32), bytes, offset + 4);
                        pair.format.markProperty(1);
                        pair.format.markProperty(10);
                        break;
                    } else if (diagonalDown != 0) {
                        readSegment(pair.format.getBorders().getSide(16), bytes, offset + 4);
                        pair.format.markProperty(1);
                        pair.format.markProperty(9);
                        break;
                    }
                    break;
                case 11:
                    readSegment(pair.format.getBorders().getSide(64), bytes, offset + 4);
                    break;
                case 12:
                    readSegment(pair.format.getBorders().getSide(128), bytes, offset + 4);
                    break;
                case 13:
                    // Only a payload byte of exactly 1 counts as set; any other value clears the
                    // flag again.
                    diagonalUp = bytes[offset + 4] == 1 ? 1 : 0;
                    break;
                case 14:
                    diagonalDown = bytes[offset + 4] == 1 ? 1 : 0;
                    break;
                case 15:
                    pair.format.setHorizontalAlignment(StyleMappings.mapPatternCode(bytes[offset + 4] & 255));
                    break;
                case 16:
                    pair.format.setVerticalAlignment(StyleMappings.mapRotationCode(bytes[offset + 4] & 255));
                    break;
                case 17:
                    pair.format.setRotation(bytes[offset + 4]);
                    break;
                case 18:
                    pair.format.setIndent(readShort(bytes, offset + 4));
                    break;
                case 19:
                    switch (bytes[offset + 4]) {
                        case 1:
                            pair.format.setReadingOrder(1);
                            break;
                        case 2:
                            pair.format.setReadingOrder(2);
                            break;
                        default:
                            pair.format.setReadingOrder(0);
                    }
                    break;
                case 20:
                    pair.format.setWrapText(bytes[offset + 4] != 0);
                    break;
                case 22:
                    pair.format.setShrinkToFit(bytes[offset + 4] != 0);
                    break;
                case 24:
                    pair.getFont().setName(CryptoHelper.readShortString(bytes, offset + 4), true, 0);
                    break;
                case 25:
                    pair.getFont().setWeight(readShort(bytes, offset + 4));
                    break;
                case 26:
                    pair.getFont().setUnderline(StyleMappings.mapSpanCode(readShort(bytes, offset + 4)));
                    break;
                case 27:
                    switch (bytes[offset + 4]) {
                        case 1:
                            pair.getFont().setSuperscript(true);
                            break;
                        case 2:
                            pair.getFont().setSubscript(true);
                    }
                    break;
                case 28:
                    pair.getFont().setItalic(bytes[offset + 4] != 0);
                    break;
                case 29:
                    pair.getFont().setStrikeout(bytes[offset + 4] != 0);
                    break;
                case 34:
                    pair.getFont().setCharset(bytes[offset + 4]);
                    break;
                case 35:
                    pair.getFont().setFamily(bytes[offset + 4]);
                    break;
                case 36:
                    pair.getFont().setHeight(readShort(bytes, offset + 4));
                    break;
                case 37:
                    pair.getFont().setScheme(StyleMappings.getVersionName(bytes[offset + 4]));
                    break;
                case 38:
                    pair.format.setFormatString(CryptoHelper.readShortString(bytes, offset + 4));
                    break;
                case 41:
                    pair.format.setNumberFormatId(readShort(bytes, offset + 4));
                    break;
                case 43:
                    pair.format.setLocked(bytes[offset + 4] != 0);
                    break;
                case 44:
                    pair.format.setHidden(bytes[offset + 4] != 0);
                    break;
                default:
                    break;
            }

            // Runs for every property, including those the switch ignores, so the table marks are
            // added on top of any marks set inside the cases.
            markPacketProperties(pair.format, propertyType);

            offset += propertySize;
        }

        // Geometry from type 3 with no stops never reaches the format, although property 35 stays
        // marked.
        int size = positions.size();
        if (size != 0) {
            gradient.positions = new double[size];
            gradient.bands = new Band[size];

            for (i = 0; i < size; ++i) {
                gradient.positions[i] = (Double) positions.get(i);
                gradient.bands[i] = (Band) colors.get(i);
            }

            GradientFill.applyTo(gradient, pair.format);
        }

        return pair;
    }

    /**
     * Reads a table style element record: the element type at 0, the size at 4 and the format
     * index at 8. It appends one entry to the style, creating the entry list on first use.
     */
    private void loadTable(TableStyle style) {
        this.data = this.input.readByteArray();
        if (style.getEntries() == null) {
            style.setEntries(new StyleEntryList());
        }

        int elementType = readInt(this.data, 0);
        int size = readInt(this.data, 4);
        int formatIndex = readInt(this.data, 8);

        // If mapping the element type or building the entry throws, only this element is dropped
        // and the stream position is unaffected, because the bytes were already read.
        try {
            StyleEntry entry = new StyleEntry(style.getEntries(), StyleMappings.mapTableStyleElementType(elementType));
            entry.setSize(size);
            entry.formatIndex = formatIndex;
            style.getEntries().add(entry);
        } catch (Exception ignored) {
        }

    }

    /**
     * Copies a parsed border's colour (through copyFrom, into the side's existing colour) and its
     * style onto a format side.
     */
    private void applyOffsets(BorderSide targetSegment, BorderSpec sourceRectSpec) {
        targetSegment.color.copyFrom(sourceRectSpec.color);
        targetSegment.setStyle(sourceRectSpec.style);
    }

    /**
     * Reads a colour at offset and a line style byte at offset+8 into the side. The overflow
     * result is not used.
     */
    static void readSegment(BorderSide targetSegment, byte[] data, int offset) {
        boolean[] overflowHolder = new boolean[]{false};
        targetSegment.color = readOperandChecked(data, offset, overflowHolder);

        targetSegment.setStyle(StyleMappings.mapIdentityUpTo13(data[offset + 8] & 255));
    }

    /**
     * Same layout as readOperand, but kind 4 sets the overflow flag and leaves the colour neither
     * automatic nor set. Every other unknown kind becomes automatic without the flag.
     */
    static Band readOperandChecked(byte[] data, int offset, boolean[] overflowHolder) {
        overflowHolder[0] = false;
        Band result = new Band(false);
        double value = (double) readShort(data, offset + 2) / 32767.0D;
        result.setTint(value);
        // The shift alone discards bit 0, so this gives the same kind as the masked form in
        // readOperand.
        int type = (data[offset] & 0xff) >> 1;
        switch (type) {
            case 0:
                result.setAuto(true);
                break;
            case 1:
                offset = data[offset + 1] & 0xff;
                if (offset < 64) {
                    result.setColor(Band.INDEXED, offset);
                } else {
                    result.setAuto(true);
                }
                break;
            case 2:
                offset += 4;
                int rgb = ((data[offset] & 255) << 16) + ((data[offset + 1] & 255) << 8) + (data[offset + 2] & 255);
                result.setColor(Band.ARGB, rgb);
                break;
            case 3:
                offset = data[offset + 1] & 0xff;
                if (offset < 64) {
                    result.setColor(Band.THEME, offset);
                } else {
                    result.setAuto(true);
                }
                break;
            case 4:
                overflowHolder[0] = true;
                break;
            default:
                result.setAuto(true);
                break;
        }
        return result;
    }

    /**
     * Recomputes the book's metrics and sets one default column width, in characters, on every
     * sheet. The character width is rounded up to a multiple of 8 pixels after the offset is
     * added.
     */
    private void normalizeWidths() {
        Workbook4 book = this.font.getWorkbook();

        book.refreshMetrics();
        // If the width were 7 and the offset 5: total = 61, 61/8 = 7 by integer division, (7+1)*8
        // - 5 = 59, and 59/7 ≈ 8.43.
        int total = book.getCharWidth() * 8 + Rounding.offset;
        double perSeg = (total / 8 + 1) * 8 - Rounding.offset;

        perSeg /= book.getCharWidth();

        for (int i = 0; i < book.getCount(); ++i) {
            book.get(i).getWorksheet().getColumns().setDefaultValue(perSeg);
        }

    }

    /**
     * Reads two length-prefixed strings from one record and stores them as the default table style
     * and the default pivot style.
     */
    private void readFontName() {
        StyleTable glyphs = this.glyphs.getTableStyles();
        String strOne = CryptoHelper.readLongString(this.data = this.input.readByteArray(), 4);

        glyphs.setDefaultTableStyle(strOne);
        // the second string follows the first one and its length prefix
        int currentSegment = glyphs.getDefaultTableStyle() != null ? 4 + glyphs.getDefaultTableStyle().length() * 2 + 4 : 8;

        // For example, a 17-character first name puts the second string at 4 + 34 + 4 = 42.
        String strTwo = CryptoHelper.readLongString(this.data, currentSegment);

        glyphs.setDefaultPivotStyle(strTwo);
    }

    /**
     * Reads a table style header: flags at byte 0 and the name at 6. It then consumes nested
     * records up to opcode 511. Each 512 adds an element, and the other records are skipped by
     * their length.
     */
    private void readGlyphTable() {
        String glyphName = CryptoHelper.readLongString(this.data = this.input.readByteArray(), 6);
        // The style is looked up by name among the table styles already in the workbook, so it
        // must be registered before this record.
        TableStyle glyphStyle = glyphs.getTableStyles().get(glyphs.getTableStyles().indexOf(glyphName));

        // Bit 2 of the flags marks a pivot style and bit 4 a table style; both can be set.
        glyphStyle.setPivot((this.data[0] & 255 & 2) != 0);
        glyphStyle.setTable((this.data[0] & 255 & 4) != 0);

        while ((opcode = this.input.readVarInt()) != 511) {
            if (opcode != 512) {
                this.position = this.input.readInt();
                this.input.skip((long) this.position);
            } else {
                this.loadTable(glyphStyle);
            }
        }
        // Steps over the single byte that follows the closing opcode.
        this.input.skip(1L);
    }

    /**
     * Reads one 10-byte border side: the style byte at offset, then an 8-byte colour at offset+2.
     * The style comes from the data field, and every caller passes that same array.
     */
    BorderSpec readRange(byte[] data, int offset) {
        BorderSpec result = new BorderSpec();
        result.style = StyleMappings.mapIdentityUpTo13(this.data[offset] & 255);
        boolean[] overflowHolder = new boolean[]{false};
        result.color = readOperand(data, offset + 2, overflowHolder);
        return result;
    }


    /**
     * Turns the collected records into workbook objects. Fonts go in first, then style formats,
     * then cell formats, and finally column widths. Cell formats find their parent style through
     * the slot map built in the second loop, so that order is required.
     */
    void buildFont() {
        fontInfo.setFontIds(new HashMap());

        int i;
        Annotation2 annotation1;
        // Registers each font and records stream index to font key, so that later index lookups
        // resolve.
        for (i = 0; i < this.entries.size(); ++i) {
            annotation1 = (Annotation2) this.entries.get(i);

            this.glyphs.getFonts().addFont(annotation1);
            this.fontInfo.getFontIds().put(i, annotation1.getKey());
        }

        Workbook4 styleOne = this.glyphs;
        HashMap map = new HashMap(this.primaryRecords.size());

        i = 0;

        TableStyleElement format;
        // current is the workbook slot given to style format i; the map stores i to slot for cell
        // formats to use.
        for (int current = 0; i < this.primaryRecords.size(); ++i) {
            SheetFlags record = (SheetFlags) this.primaryRecords.get(i);
            format = new TableStyleElement(this.glyphs);
            format.setBuiltinType((byte) 0);
            this.applyGlyphRecord(record, format, false);
            format.setCellFormat(false);
            format.parentIndex = -1;
            // The builtin id comes from the name record whose index equals this style's position.
            StyleName styleName = (StyleName) this.nameMap.get(i);
            if (styleName != null) {
                format.builtinId = styleName.builtinId;
            }

            String name = null;
            // Style 0 is always named "Normal", even without a name record. Other styles take
            // their record's name, and "Default" is renamed to "Normal".
            if (i != 0) {
                if (styleName != null) {
                    name = styleName.name;
                    if (name.equals("Default")) {
                        name = "Normal";
                    }
                }
            } else {
                name = "Normal";
            }

            // A "Normal" style replaces slot 0 and reports slot 0. Other named styles are added as
            // styles, and unnamed ones as plain formats.
            if (name != null) {
                format.setName(name);
                if (name.equals("Normal")) {
                    format.setBuiltinType((byte) -4);
                    styleOne.setFormat(0, format);
                    current = 0;
                } else {
                    current = styleOne.addStyle(format);
                }
            } else {
                current = this.glyphs.addFormat(format);
            }

            map.put(i, current);
        }

        int cellStyleIdx = 0;
        this.context.classFile.setFormatCount(this.secondaryRecords.size());

        // The mapping is given the full cell format count first, and then each stream index is
        // mapped to its workbook slot.
        for (i = 0; i < this.secondaryRecords.size(); ++i) {
            SheetFlags cellRecord = (SheetFlags) this.secondaryRecords.get(i);
            // frozenCols holds the parent style index; 0 or less falls back to slot 0. A positive
            // index must be present in the map.
            if (cellRecord.frozenCols > 0) {
                cellStyleIdx = ((Integer) map.get(Integer.valueOf(cellRecord.frozenCols))).intValue();
            } else {
                cellStyleIdx = 0;
            }

            format = new TableStyleElement(this.glyphs);
            format.setBuiltinType((byte) 0);
            format.setCellFormat(true);
            format.parentIndex = cellStyleIdx;
            this.applyGlyphRecord(cellRecord, format, true);
            int idx;
            // The first cell format is fixed at slot 15 and becomes the default, with its index
            // mapped 0 to 15. The rest take whatever slot addFormat returns.
            if (i == 0) {
                styleOne.setFormat(15, format);
                this.glyphs.setDefaultFormat(format);
                format.xfIndex = 0;
                format.parentIndex = 0;
                this.context.classFile.setFormatMapping(0, 15);
            } else {
                idx = styleOne.addFormat(format);
                this.context.classFile.setFormatMapping(i, idx);
            }

        }

        // Runs after all formats exist, so the metrics it refreshes reflect the default font.
        this.normalizeWidths();
    }

    /**
     * Copies each property group from its shared record into the format. With force (cell
     * formats), every group is copied. Otherwise a group is copied only when its apply flag is
     * set. The apply flags themselves are always stored.
     */
    void applyGlyphRecord(SheetFlags record, TableStyleElement format, boolean force) {
        // shrink is the alignment group flag; an indent of 0 is not written.
        if (force || record.shrink) {
            if (record.tabIndex > 0) {
                format.setIndent(record.tabIndex);
            }

            format.setHorizontalAlignment(record.visible);
            format.setVerticalAlignment(record.zoom);
            format.setRotation(record.scrollMode);
            format.setWrapText(record.locked);
            format.setShrinkToFit(record.protectedView);
            format.setReadingOrder(record.orientation);
        }

        format.setApplyAlignment(record.shrink);
        if (force || record.wrapped) {
            // wrapped is the border group flag, and bottomRow indexes the border list. The
            // diagonal sides are filled only when the border record read one.
            BorderRecord borders = (BorderRecord) this.hintSets.get(record.bottomRow);
            if (borders.left != null) {
                this.applyOffsets(format.getBorders().getSide(1), borders.left);
            }

            if (borders.right != null) {
                this.applyOffsets(format.getBorders().getSide(2), borders.right);
            }

            if (borders.top != null) {
                this.applyOffsets(format.getBorders().getSide(4), borders.top);
            }

            if (borders.bottom != null) {
                this.applyOffsets(format.getBorders().getSide(8), borders.bottom);
            }

            // Unlike differential formats, both diagonal sides can be filled here when both flags
            // are set.
            if (borders.diagonal != null) {
                if (borders.diagonalDown) {
                    this.applyOffsets(format.getBorders().getSide(16), borders.diagonal);
                }

                if (borders.diagonalUp) {
                    this.applyOffsets(format.getBorders().getSide(32), borders.diagonal);
                }
            }
        }

        format.setApplyBorder(record.wrapped);
        if (force || record.merged) {
            // merged is the fill group flag, and rightCol indexes the fill list. A gradient
            // replaces the pattern and both colours.
            StyleHolder fill = (StyleHolder) this.styles.get(record.rightCol);
            if (fill.target != null) {
                GradientFill.applyTo(fill.target, format);
            } else {
                format.setFillPattern(fill.priority);
                format.foregroundColor.copyFrom(fill.fillColors);
                format.backgroundColor.copyFrom(fill.borderColors);
            }
        }

        format.setApplyFill(record.merged);
        if (force || record.filtered) {
            // filtered is the font group flag, and topRow indexes the font list.
            format.getFont().copyFrom((Annotation2) this.entries.get(record.topRow), null);
        }

        format.setApplyFont(record.filtered);
        if (force || record.selectedFlag) {
            // selectedFlag is the number format group flag; leftCol is looked up in the workbook's
            // number format table.
            format.setFormatString(this.font.getWorkbook().getNumberFormat(record.leftCol));
            format.setNumberFormatId(record.leftCol);
        }

        format.setApplyNumberFormat(record.selectedFlag);
        if (force || record.bordered) {
            // gridlines (bit 0x10 of byte 13) drives locked, and printed (bit 0x20) drives hidden.
            format.setLocked(record.gridlines);
            format.setHidden(record.printed);
        }

        format.setApplyProtection(record.bordered);
        // Bit 0x80 of byte 13 is applied unconditionally as the quote prefix.
        format.setQuotePrefix(record.hidden);
    }

    /**
     * Reads a whole styles stream. The palette is read first, then every record up to opcode 279,
     * after which the formats are built. Format records (47) go to whichever list the last 617 or
     * 626 marker chose.
     */
    void parseFont(ByteReader dataReader) {
        this.input = dataReader;
        readHeaderRecords();
        // Rewinds so that the main loop also sees the records the palette scan passed over;
        // palette records are skipped the second time.
        this.input.seek(0);
        ArrayList<Object> sectionRecords = null;
        boolean isPrimarySection = false;

        while ((opcode = this.input.readVarInt()) != 279) {
            switch (opcode) {
                case 43:
                    readFontEntry();
                    break;
                case 44:
                    readStringRecord();
                    break;
                case 45:
                    readStyleRecord();
                    break;
                case 46:
                    readHintSet();
                    break;
                case 47:
                    // The list and the bit sense both come from the last section marker seen.
                    readGlyphRecord(sectionRecords, isPrimarySection);
                    break;
                case 48:
                    readNameRecord();
                    break;
                default:
                    switch (opcode) {
                        case 507:
                            // A differential format is parsed and added immediately; it does not
                            // depend on the other lists.
                            byte[] programBytes = this.data = this.input.readByteArray();
                            DxfParseState pair = parseCharProgram(programBytes, 0, glyphs);
                            glyphs.getDifferentialFormats().add(pair.format);
                            break;
                        case 508:
                            readFontName();
                            break;

                        // After a cell format section marker, records are appended to the cell
                        // list and their flag bits are read as stored.
                        case 617:
                            this.position = this.input.readInt();
                            this.input.skip((long) this.position);
                            sectionRecords = secondaryRecords;
                            isPrimarySection = true;
                            break;
                        case 510:
                            readGlyphTable();
                            break;
                        // After a style format section marker, records are appended to the style
                        // list and their flag bits are read inverted.
                        case 626:
                            this.position = this.input.readInt();
                            this.input.skip((long) this.position);
                            sectionRecords = primaryRecords;
                            isPrimarySection = false;
                            break;
                        // Every other record is skipped by its int length prefix.
                        default:
                            this.position = this.input.readInt();
                            this.input.skip((long) this.position);
                            break;
                    }
                    break;
            }

        }

        // Steps over the one byte that follows the end opcode, before the collected records are
        // built.
        this.input.skip(1L);
        this.buildFont();
    }

    /**
     * Reads one 15-byte format record into a new SheetFlags appended to the given list. The list
     * is updated before the body is read.
     */
    void readGlyphRecord(ArrayList sourceRecords, boolean flag) {

        SheetFlags annotation = null;

        annotation = new SheetFlags();

        ListUtil.add(sourceRecords, annotation);

        this.data = this.input.readByteArray();
        // Five shorts give the parent style, number format, font, fill and border indexes, in that
        // order.
        annotation.frozenCols = readShort(this.data, 0);
        annotation.leftCol = readShort(this.data, 2);
        annotation.topRow = readShort(this.data, 4);
        annotation.rightCol = readShort(this.data, 6);
        annotation.bottomRow = readShort(this.data, 8);
        annotation.scrollMode = this.data[10] & 255;
        // Values above 90 become negative; for example, 135 becomes 90 - 135 = -45.
        if (annotation.scrollMode > 90) {
            annotation.scrollMode = 90 - annotation.scrollMode;
        }

        annotation.tabIndex = this.data[11] & 255;
        // Byte 12 packs the horizontal alignment (bits 0–2), the vertical alignment (bits 3–5) and
        // wrap (bit 6).
        annotation.visible = StyleMappings.mapPatternCode((byte) (this.data[12] & 255 & 7) & 255);
        annotation.zoom = StyleMappings.mapRotationCode((byte) ((this.data[12] & 255 & 56) >> 3) & 255);
        annotation.locked = (this.data[12] & 255 & 64) != 0;
        annotation.protectedView = (this.data[13] & 255 & 1) != 0;


        // Bits 2–3 of byte 13 give the reading order; 3 falls back to 0.
        switch ((byte) ((this.data[13] & 255 & 12) >> 2)) {
            case 1:
                annotation.orientation = 1;
                break;
            case 2:
                annotation.orientation = 2;
                break;
            default:
                annotation.orientation = 0;
        }

        annotation.gridlines = (this.data[13] & 255 & 16) != 0;
        annotation.printed = (this.data[13] & 255 & 32) != 0;

        annotation.hidden = (this.data[13] & 255 & 128) != 0;
        // cell formats store "applied" bits, style formats store them inverted
        if (flag) {
            annotation.selectedFlag = (this.data[14] & 255 & 1) != 0;
            annotation.filtered = (this.data[14] & 255 & 2) != 0;
            annotation.shrink = (this.data[14] & 255 & 4) != 0;
            annotation.wrapped = (this.data[14] & 255 & 8) != 0;
            annotation.merged = (this.data[14] & 255 & 16) != 0;
            annotation.bordered = (this.data[14] & 255 & 32) != 0;
        } else {
            annotation.selectedFlag = (this.data[14] & 255 & 1) == 0;
            annotation.filtered = (this.data[14] & 255 & 2) == 0;
            annotation.shrink = (this.data[14] & 255 & 4) == 0;
            annotation.wrapped = (this.data[14] & 255 & 8) == 0;
            annotation.merged = (this.data[14] & 255 & 16) == 0;
            annotation.bordered = (this.data[14] & 255 & 32) == 0;
        }

    }

    /**
     * Reads a style name record. The index at 0 keys the map, and the record is stored before its
     * name is filled in.
     */
    void readNameRecord() {

        StyleName annotation2 = null;

        annotation2 = new StyleName();
        annotation2.index = readInt(this.data = this.input.readByteArray(), 0);
        this.nameMap.put(annotation2.index, annotation2);
        // Bit 0 of byte 4 builds the name from bytes 6 and 7.
        if ((this.data[4] & 255 & 1) != 0) {
            annotation2.name = StyleMappings.buildConditionTypeName(this.data[6] & 255, this.data[7] & 255);
        }

        // Falls back to the string at offset 8 when no name was built or the built name is empty.
        if (annotation2.name == null || "".equals(annotation2.name)) {
            annotation2.name = CryptoHelper.readLongString(this.data, 8);
        }

    }

    /**
     * Reads a border record: flags at byte 0, then 10-byte sides at 1, 11, 21 and 31 for top,
     * bottom, left and right.
     */
    void readHintSet() {
        BorderRecord annotation = null;

        this.data = this.input.readByteArray();
        annotation = new BorderRecord();
        // Bit 0 marks diagonal down and bit 1 diagonal up.
        annotation.diagonalDown = (this.data[0] & 255 & 1) != 0;
        annotation.diagonalUp = (this.data[0] & 255 & 2) != 0;
        annotation.top = this.readRange(this.data, 1);
        annotation.bottom = this.readRange(this.data, 11);
        annotation.left = this.readRange(this.data, 21);
        annotation.right = this.readRange(this.data, 31);
        // The diagonal side at 41 is read only if a diagonal flag is set; otherwise it stays null,
        // and buildFont skips it.
        if (annotation.diagonalUp || annotation.diagonalDown) {
            annotation.diagonal = this.readRange(this.data, 41);
        }

        ListUtil.add(this.hintSets, annotation);
    }

    /**
     * Reads a fill record: the pattern byte at 0, the foreground colour at 4, the background at
     * 12, and gradient data from 20 when the pattern byte is 40.
     */
    void readStyleRecord() {

        StyleHolder annotation = null;

        this.data = this.input.readByteArray();
        annotation = new StyleHolder();
        ListUtil.add(this.styles, annotation);
        annotation.priority = StyleMappings.mapElementIdUpTo18Copy(this.data[0] & 255);


        boolean[] overflowHolder = new boolean[]{false};
        // The overflow flags from both colours are carried along but never used.
        annotation.fillColors = readOperand(this.data, 4, overflowHolder);
        overflowHolder = new boolean[]{overflowHolder[0]};
        annotation.borderColors = readOperand(this.data, 12, overflowHolder);

        // pattern 40 marks a gradient fill
        if (this.data[0] == 40) {
            GradientFill fill = new GradientFill();
            // Gradient layout: the kind int at 20, the angle at 24 and the left, right, top and
            // bottom doubles at 32..56.
            int type = readInt(this.data, 20);
            if (type == 0) {
                fill.type = "linear";
            } else if (type == 1) {
                fill.type = "path";
            }

            fill.angle = (int) readDouble(this.data, 24);
            fill.left = readDouble(this.data, 32);
            fill.right = readDouble(this.data, 40);
            fill.top = readDouble(this.data, 48);
            fill.bottom = readDouble(this.data, 56);

            // The stored count is clamped to the bytes present; for example, a 100-byte record
            // allows (100 - 68) / 16 = 2 stops, and a negative count gives 0.
            int count = readInt(this.data, 64);
            // each stop takes a color and a position of eight bytes each
            count = Math.max(0, Math.min(count, (this.data.length - 68) / 16));
            fill.bands = new Band[count];
            fill.positions = new double[count];
            int offset = 68;
            for (int i = 0; i < count; ++i) {
                boolean[] localOverflowHolder = new boolean[]{overflowHolder[0]};
                // Here a stop's colour comes first, then its position, unlike in differential
                // formats.
                Band color = readOperandChecked(this.data, offset, localOverflowHolder);
                overflowHolder = new boolean[]{localOverflowHolder[0]};
                offset += 8;
                double value = readDouble(this.data, offset);
                offset += 8;
                fill.bands[i] = color;
                fill.positions[i] = value;
            }

            annotation.target = fill;
        }

    }

    /**
     * Reads a font record and appends it, so its list position is the index that formats use.
     */
    void readFontEntry() {

        Annotation2 annotation = null;

        this.data = this.input.readByteArray();
        annotation = new Annotation2(this.glyphs, null, false);
        ListUtil.add(this.entries, annotation);

        // Height is the short at 0. Flags byte 2 has bit 1 for italic and bit 3 for strikeout.
        // Weight is the short at 4.
        annotation.setHeight(readShort(this.data, 0));
        annotation.setItalic((this.data[2] & 255 & 2) != 0);
        annotation.setStrikeout((this.data[2] & 255 & 8) != 0);
        annotation.setWeight(readShort(this.data, 4));

        // Byte 6 selects superscript (1) or subscript (2); other values leave both off.
        switch (this.data[6]) {
            case 1:
                annotation.setSuperscript(true);
                break;
            case 2:
                annotation.setSubscript(true);
        }

        int data8 = StyleMappings.mapSpanCode(this.data[8] & 255);
        annotation.setUnderline(data8);
        annotation.setFamily(this.data[9]);
        annotation.setCharset(this.data[10]);

        boolean[] overflowHolder = new boolean[]{false};
        // The colour occupies bytes 12–19, and byte 20 is mapped to the subtype given to setName.
        annotation.setColor(readOperand(this.data, 12, overflowHolder));
        int subtype = StyleMappings.toSubtypeCode(this.data[20]);
        // The name starts at 21; the holder is advanced past the string, but the end position is
        // not used.
        int[] posHolder = new int[]{21};
        String name = CryptoHelper.readStringAt(this.data, posHolder);
        annotation.setName(name, true, subtype);
        int next = posHolder[0];
    }

    /**
     * Reads a number format record: the id word at 0, then the format string at 2. It appends the
     * format and tracks the largest id seen.
     */
    void readStringRecord() {

        int nameId = 0;
        String nameValue = null;
        FormatEntry annotation = null;

        annotation = new FormatEntry();
        nameId = readWord(this.data = this.input.readByteArray(), 0);
        int[] posHolder = new int[]{2};
        nameValue = CryptoHelper.readStringAt(this.data, posHolder);
        int next = posHolder[0];
        annotation.set(nameValue, nameId);
        // Compares both ids as unsigned 16-bit values, so an id such as 0xFFFF counts as 65535
        // rather than -1.
        if ((this.glyphs.getMaxFormatId() & '\uffff') < (nameId & '\uffff')) {
            this.glyphs.setMaxFormatId(nameId);
        }

        ListUtil.add(this.glyphs.getNumberFormats(), annotation);
    }

    /**
     * Pre-scans for palette records (opcode 475) and stops at 474 or 279. All other records are
     * skipped by length.
     */
    void readHeaderRecords() {

        int itemIndex = 0;

        while ((opcode = this.input.readVarInt()) != 279 && opcode != 474) {
            if (opcode != 475) {
                this.position = this.input.readInt();
                this.input.skip((long) this.position);
            } else {
                // The int at 0 is read and discarded; the colour bytes sit at 0 to 3.
                this.data = this.input.readByteArray();
                readInt(this.data, 0);
                // the first eight indexed colors are fixed
                if (itemIndex >= 8) {
                    // The ninth palette record is stored at indexed colour 0, the tenth at 1, and
                    // so on.
                    this.font.setIndexedColor(Color.create(this.data[3] & 255, this.data[0] & 255, this.data[1] & 255, this.data[2] & 255), itemIndex - 8);
                }

                itemIndex++;
            }
        }

        // Steps over the one byte after the stopping opcode; parseFont rewinds afterwards anyway.
        this.input.skip(1L);
    }
}
