package app.chart;

import java.io.IOException;
import java.util.ArrayList;
import app.chart.common.util.ByteReader;
import app.chart.common.util.CollectionUtils;

class SheetRecordParser {

    int[] stringOffsets;
    Workbook4 workbook;
    Sheet sheet;
    int flags;
    private int lastRecordId;
    private AutoFilter autoFilter;
    private Workbook3 book;
    private byte[] recordData;
    private int recordLength;
    private byte[] scratch;
    private ArrayList pendingRecords;
    private String alternateFontName;
    private String sheetName;
    private boolean compressed;
    private boolean active;
    private boolean loaded;
    private boolean finished;

    static int parseFormatProperties(byte[] data, int offset, TableStyleElement fp) {
        Workbook4 lc = fp.getWorkbook();
        if (offset + 6 > data.length) {
            return offset;
        }
        long mask = ByteReader.readUInt(data, offset);
        int n = ByteReader.readWord(data, offset + 4);
        boolean useUnicode = (data[offset + 4] & 255 & 1) != 0;
        int offset2 = offset + 6;
        long mask2 = 4294967295L & mask;
        if (mask2 == 0) {
            return offset2;
        }
        // font name
        if ((33554432 & mask2) != 0) {
            if (offset2 + 2 > data.length) {
                return offset2;
            }
            if (!useUnicode) {
                int index = data[offset2 + 1] & 255;
                int index2 = 0;
                while (index2 < lc.getFontEntries().size()) {
                    FontEntry entry = (FontEntry) lc.getFontEntries().get(index2);
                    if (entry.getIndex() != index) {
                        index2++;
                        continue;
                    }
                    if (entry.getName() != null && !"".equals(entry.getName())) {
                        fp.setFontName(entry.getName());
                    }
                    break;
                }
                fp.setFontIndex(index);
                fp.setFontFlags(24);
                offset2 += 2;
            } else {
                int len = ByteReader.readWord(data, offset2) & 65535;
                offset2 = offset2 + 2;
                if (len > 0) {
                    int[] pos = {offset2};
                    fp.setFontName(readUnicodeString(data, pos));
                    offset2 = pos[0];
                }
            }
        }
        // font block
        if ((67108864 & mask2) != 0) {
            if (offset2 + 118 > data.length) {
                return offset2;
            }
            boolean scriptSet = ByteReader.readInt(data, offset2 + 92) == 0;
            boolean underlineSet = ByteReader.readInt(data, offset2 + 96) == 0;
            boolean weightSet = ByteReader.readInt(data, offset2 + 100) == 0;
            boolean italicSet = (data[offset2 + 88] & 255 & 2) == 0;
            boolean strikeoutSet = (data[offset2 + 88] & 255 & 128) == 0;
            int height = ByteReader.readInt(data, offset2 + 64);
            if (height != -1) {
                fp.getFont().setHeight((short) (height / 20));
            }
            if (italicSet) {
                fp.getFont().setItalic((data[offset2 + 64 + 4] & 255 & 2) != 0);
            }
            if (weightSet) {
                fp.getFont().setWeight(ByteReader.readWord(data, offset2 + 64 + 8) & 65535);
            }
            if (strikeoutSet) {
                fp.getFont().setStrikeout((data[offset2 + 64 + 4] & 255 & 128) != 0);
            }
            if (scriptSet) {
                short valueInt7 = ByteReader.readShort(data, offset2 + 10 + 64);
                if (valueInt7 != 1) {
                    if (valueInt7 == 2) {
                        fp.getFont().setSubscript(true);
                    }
                } else {
                    fp.getFont().setSuperscript(true);
                }
            }
            if (underlineSet) {
                short valueInt8 = ByteReader.readShort(data, offset2 + 64 + 12);
                if (valueInt8 != 0) {
                    if (valueInt8 != 1) {
                        if (valueInt8 == 2) {
                            fp.getFont().setUnderline(2);
                        } else if (valueInt8 != 33) {
                            if (valueInt8 == 34) {
                                fp.getFont().setUnderline(4);
                            }
                        } else {
                            fp.getFont().setUnderline(3);
                        }
                    } else {
                        fp.getFont().setUnderline(1);
                    }
                } else {
                    fp.getFont().setUnderline(0);
                }
            }
            int fontIndex = ByteReader.readInt(data, offset2 + 64 + 16);
            if (fontIndex != -1) {
                fp.getFont().setColor(lc.getPalette().getColor(fontIndex));
            }
            offset2 += 118;
        }
        // alignment block
        if ((134217728 & mask2) != 0) {
            if (offset2 + 8 > data.length) {
                return offset2;
            }
            if ((mask2 & 1) == 0) {
                fp.setHorizontalAlignment(AlignmentMap.toAlignment(data[offset2] & 255 & 7, false));
            }
            if ((mask2 & 2) == 0) {
                fp.setVerticalAlignment(AlignmentMap.toAlignment((data[offset2] & 255 & 112) >> 4, true));
            }
            if ((mask2 & 4) == 0) {
                fp.setWrapText((data[offset2] & 255 & 8) != 0);
            }
            if ((mask2 & 8) == 0) {
                byte rot = data[offset2 + 1];
                fp.setRotation(rot);
            }
            if ((mask2 & 16) == 0) {
                fp.setJustifyLast((data[offset2] & 255 & 128) != 0);
            }
            if ((mask2 & 32) == 0) {
                int valueInt9 = (data[offset2 + 2] & 255) & 15;
                int valueInt10 = data[offset2 + 4] & 255;
                if (valueInt10 != 255) {
                    fp.setIndent(valueInt10);
                } else {
                    fp.setIndent(valueInt9);
                }
            }
            if ((mask2 & 64) == 0) {
                fp.setShrinkToFit((data[offset2 + 2] & 255 & 16) != 0);
            }
            if ((mask2 & 128) == 0) {
                fp.setMergeCells((data[offset2 + 2] & 255 & 32) != 0);
            }
            if ((mask2 & 2147483648L) != 0) {
                int valueInt11 = (data[offset2 + 2] & 255 & 192) >> 6;
                if (valueInt11 != 0) {
                    if (valueInt11 != 1) {
                        if (valueInt11 == 2) {
                            fp.setReadingOrder(2);
                        }
                    } else {
                        fp.setReadingOrder(1);
                    }
                } else {
                    fp.setReadingOrder(0);
                }
            }
            offset2 += 8;
        }
        // border block
        if ((268435456 & mask2) != 0) {
            if (offset2 + 8 > data.length) {
                return offset2;
            }
            if ((n & 65535 & 4) != 0) {
                fp.getBorders().applied = true;
            }
            int ttb = ByteReader.readWord(data, offset2);
            long lrb = ByteReader.readWord(data, offset2 + 2) & 65535;
            if ((1024 & mask2) == 0) {
                fp.getBorders().getSide(1).setStyle(ttb & 65535 & 15);
                fp.getBorders().getSide(1).setColor(lc.getPalette().getColor((int) (63 & (4294967295L & lrb))));
            }
            if ((mask2 & 2048) == 0) {
                fp.getBorders().getSide(2).setStyle((ttb & 65535 & 240) >> 4);
                fp.getBorders().getSide(2).setColor(lc.getPalette().getColor((int) ((16256 & (4294967295L & lrb)) >> 7)));
            }
            boolean xDiagDown = ((4294967295L & lrb) & 16384) != 0;
            boolean xDiagUp = ((4294967295L & lrb) & 32768) != 0;
            long rt7f = ByteReader.readUInt(data, offset2 + 4);
            if ((mask2 & 4096) == 0) {
                fp.getBorders().getSide(4).setStyle((ttb & 65535 & 3840) >> 8);
                fp.getBorders().getSide(4).setColor(lc.getPalette().getColor((int) (63 & (4294967295L & rt7f))));
            }
            if ((mask2 & 8192) == 0) {
                fp.getBorders().getSide(8).setStyle((ttb & 65535 & 61440) >> 12);
                fp.getBorders().getSide(8).setColor(lc.getPalette().getColor((int) ((16256 & (4294967295L & rt7f)) >> 7)));
            }
            if ((mask2 & 16384) == 0 && xDiagDown) {
                BorderSide side = fp.getBorders().getSide(16);
                side.setStyle((int) (((4294967295L & rt7f) & 31457280) >> 21));
                fp.getBorders().getSide(16).setColor(lc.getPalette().getColor((int) (((4294967295L & rt7f) & 2080768) >> 14)));
            }
            if ((mask2 & 32768) == 0 && xDiagUp) {
                BorderSide side = fp.getBorders().getSide(32);
                side.setStyle((int) (((4294967295L & rt7f) & 31457280) >> 21));
                fp.getBorders().getSide(32).setColor(lc.getPalette().getColor((int) (((4294967295L & rt7f) & 2080768) >> 14)));
            }
            offset2 += 8;
        }
        // fill block
        if ((536870912 & mask2) != 0) {
            if (offset2 + 4 > data.length) {
                return offset2;
            }
            if ((65536 & mask2) == 0) {
                fp.setFillPattern((data[offset2 + 1] & 255) >> 2);
            }
            if ((mask2 & 131072) == 0) {
                fp.setForegroundColor(lc.getPalette().getColor((data[offset2 + 2] & 255 & 127)));
            }
            if ((mask2 & 262144) == 0) {
                fp.setBackgroundColor(lc.getPalette().getColor((((ByteReader.readWord(data, offset2 + 2) & 65535) & 16256) >> 7)));
            }
            offset2 += 4;
        }
        // protection block
        if ((1073741824 & mask2) != 0) {
            if (offset2 + 2 > data.length) {
                return offset2;
            }
            if ((mask2 & 256) == 0) {
                fp.setLocked((data[offset2] & 255 & 1) != 0);
            }
            if ((mask2 & 512) == 0) {
                fp.setHidden((data[offset2] & 255 & 2) != 0);
            }
            offset2 += 2;
        }
        return offset2;
    }

    private int parseFormulaAtLength(int pos, TableStyleElement fp, int length) {
        if (pos >= this.recordData.length) {
            return pos;
        }
        int absPos = parseFormatProperties(this.recordData, pos, fp);
        if (length == absPos - pos) {
            return absPos;
        }
        int absPos2 = absPos + 4 + 2;
        int newFlags = ByteReader.readWord(this.recordData, absPos2) & 65535;
        int[] exdPos = {absPos2 + 2};
        RunList rl = readExtendedData(this.recordData, exdPos, newFlags);
        int absPos3 = exdPos[0];
        rl.apply(fp, this.sheetName, this.alternateFontName);
        return absPos3;
    }

    private int parseFormulaAt(int pos, TableStyleElement fp) {
        int valueInt = ByteReader.readWord(this.recordData, pos) & 65535;
        int absPos = pos + 4;
        if (valueInt == 0) {
            return absPos + 2;
        }
        int afterFormat = parseFormatProperties(this.recordData, absPos, fp);
        if (valueInt - (afterFormat - absPos) == 0) {
            return afterFormat;
        }
        int newFlags = ByteReader.readWord(this.recordData, afterFormat + 4 + 2) & 65535;
        int[] exdPos = {afterFormat + 4 + 2 + 2};
        RunList rl = readExtendedData(this.recordData, exdPos, newFlags);
        int pos2 = exdPos[0];
        rl.apply(fp, this.sheetName, this.alternateFontName);
        if (absPos + valueInt != pos2) {
            return pos + 4 + 2 + valueInt;
        }
        return pos2;
    }

    private int readBytesAcross(RecordStream pushbackStream, int blob, int recordPos2, byte[] b, int off2, int len2) throws IOException {
        int wideLength = recordPos2 + len2;
        if (wideLength <= (this.recordLength & 65535)) {
            System.arraycopy(this.recordData, recordPos2, b, off2, len2);
            return wideLength;
        }
        int wideNewLength = len2 + off2;
        while (true) {
            int bPos = off2;
            int amount = wideNewLength - off2;
            if (amount > (this.recordLength & 65535) - recordPos2) {
                int space = (this.recordLength & 65535) - recordPos2;
                System.arraycopy(this.recordData, recordPos2, b, bPos, space);
                off2 = bPos + space;
                checkSignature(pushbackStream, blob != 0);
                recordPos2 = blob;
            } else {
                System.arraycopy(this.recordData, recordPos2, b, bPos, amount);
                return recordPos2 + amount;
            }
        }
    }

    // Reads a group record followed by its 0x87F sub-records.
    private void readGroupRecord(RecordStream stream) {
        readRecordBody(stream);
        int groupId = ByteReader.readWord(this.recordData, 12) & 0xffff;
        int objectId = ByteReader.readInt(this.recordData, 40);
        ConstantTypeA part;
        if (this.recordData[34] != 8 && objectId != -1) {
            ObjectEntry entry = this.sheet.getObjects().find(objectId);
            if (entry == null) {
                return;
            }
            part = entry.getPart();
        } else {
            part = this.sheet.getMainPart();
        }
        GroupEntry group = new GroupEntry(part.getId(), groupId);
        group.setEnabled(ByteReader.readInt(this.recordData, 14) == 1);
        int first = ByteReader.readInt(this.recordData, 18);
        int second = ByteReader.readInt(this.recordData, 22);
        if (first == 0 && second == 0) {
            int nameCount = ByteReader.readInt(this.recordData, 26);
            int itemCount = ByteReader.readInt(this.recordData, 30);
            GroupData groupData = new GroupData();
            for (int index = 0; index < nameCount; index++) {
                if (((this.lastRecordId = stream.readRecordId(this.scratch)) & 0xffff) != 2175) {
                    stream.skip(-2);
                    return;
                }
                readRecordBody(stream);
                byte[] body = this.recordData;
                byte kind = body[12];
                if (kind != 6) {
                    if (kind == 12) {
                        groupData.setFlagged(true);
                    }
                } else if (body[13] == 2) {
                    String name;
                    if (body[22] == 0) {
                        TextCodec codec = TextCodec.compressed();
                        byte[] text = this.recordData;
                        name = codec.decode(text, 23, Math.min(text[14] & 0xff, text.length - 23));
                    } else {
                        TextCodec codec = TextCodec.unicode();
                        byte[] text = this.recordData;
                        name = codec.decode(text, 23, Math.min((text[14] & 0xff) * 2, (text.length - 23) & ~1));
                    }
                    groupData.addName(name);
                }
            }
            for (int index = 0; index < itemCount; index++) {
                if (((this.lastRecordId = stream.readRecordId(this.scratch)) & 0xffff) != 2175) {
                    stream.skip(-2);
                    return;
                }
                readRecordBody(stream);
                GroupItem item = new GroupItem();
                item.setRow(ByteReader.readShort(this.recordData, 12));
                item.setColumn(ByteReader.readShort(this.recordData, 14));
                item.setIndex(ByteReader.readInt(this.recordData, 16));
                item.setLeft(ByteReader.readShort(this.recordData, 20));
                item.setTop(ByteReader.readShort(this.recordData, 22));
                item.setFlags(ByteReader.readShort(this.recordData, 24));
                byte kind = this.recordData[32];
                if (kind != 1) {
                    if (kind != 2) {
                        if (kind != 3) {
                            if (kind != 4) {
                                if (kind != 5) {
                                    item.setKind(5);
                                } else {
                                    item.setKind(4);
                                }
                            } else {
                                item.setKind(2);
                            }
                        } else {
                            item.setKind(1);
                        }
                    } else {
                        item.setKind(0);
                    }
                } else {
                    item.setKind(3);
                }
                groupData.addItem(item);
            }
            group.setData(groupData);
            group.setState(3);
            part.groups.add(group);
        }
    }

    private void readContinuedRecords(RecordStream stream) throws IOException {
        ArrayList newRecords = new ArrayList<>();
        stream.skip(-2);
        readIndexRecord(stream);
        CollectionUtils.ListUtil.add(newRecords, this.recordData);
        byte[] data = this.recordData;
        int count = data.length - 12;
        int n = ByteReader.readInt(data, 8);
        while (true) {
            n -= count;
            if (n <= 0) {
                break;
            }
            readIndexRecord(stream);
            short cs = ByteReader.readShort(this.recordData, 0);
            if (cs != 233 && cs != 60) {
                throw new IOException("File is corrupted");
            }
            CollectionUtils.ListUtil.add(newRecords, this.recordData);
            count = this.recordData.length - 4;
        }
        this.sheet.setRecords(newRecords);
    }

    private void readStringRecord2(RecordStream stream) {
        readRecordBody(stream);
        if (this.recordData[2] == 0) {
            this.sheet.title = StringCodec.decode(this.recordData, 2 + 1, this.recordData.length - 3);
        } else {
            this.sheet.title = TextCodec.unicode().decode(this.recordData, 2 + 1, this.recordData.length - 3);
        }
    }

    private void readDrawingRecord(RecordStream stream) {
        if ((this.flags & 8192) == 0) {
            skipRecord(stream);
        } else {
            new ResponseDecoder().parse(this.workbook, this.sheet, this, stream);
        }
    }

    private int parseCellRecord(int offset, ConstantTypeA macro) {
        boolean hasFormula;
        int offset2 = offset + 24;
        CellRecord cr = null;
        try {
            int valueInt = ByteReader.readWord(this.recordData, offset + 0) & 65535;
            cr = new CellRecord(valueInt);
            cr.row = ByteReader.readWord(this.recordData, offset + 2);
            int offset3 = offset + 4;
            boolean isBlank = this.recordData[offset3] == 0;
            hasFormula = false;
            if (!isBlank) {
                boolean isDecimal = this.recordData[offset3] == 2;
                if (isDecimal) {
                    cr.value = NumberCodec.readDouble(this.recordData, offset3 + 2);
                } else {
                    boolean isDouble = this.recordData[offset3] == 4;
                    if (isDouble) {
                        cr.value = ByteReader.readDouble(this.recordData, offset3 + 2);
                    } else {
                        boolean isError = this.recordData[offset3] == 8;
                        if (isError) {
                            if (this.recordData[offset3 + 3] != 1) {
                                cr.value = Boolean.valueOf(this.recordData[offset3 + 2] == 1);
                            } else {
                                switch (this.recordData[offset3 + 2]) {
                                    case 0:
                                        cr.value = "#NULL!";
                                        break;
                                    case 7:
                                        cr.value = "#DIV/0!";
                                        break;
                                    case 15:
                                        cr.value = "#VALUE!";
                                        break;
                                    case 23:
                                        cr.value = "#REF!";
                                        break;
                                    case 29:
                                        cr.value = "#NAME?";
                                        break;
                                    case 36:
                                        cr.value = "#NUM!";
                                        break;
                                    case 42:
                                        cr.value = "#N/A";
                                        break;
                                }
                            }
                        } else {
                            boolean isString = this.recordData[offset3] == 6;
                            if (isString) {
                                this.stringOffsets[0] = offset2;
                                int origLen = this.recordData[offset3 + 6] & 255;
                                cr.value = readStringAt(this.recordData, this.stringOffsets, origLen);
                                offset2 = this.stringOffsets[0];
                            } else {
                                boolean isFormula = this.recordData[offset3] == 12;
                                if (isFormula) {
                                    cr.valueType = 2;
                                    hasFormula = true;
                                } else {
                                    hasFormula = this.recordData[offset3] == 13;
                                    if (hasFormula) {
                                        cr.valueType = 4;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (!isBlank && !hasFormula) {
                switch (this.recordData[offset3 + 1]) {
                    case 0:
                        cr.valueType = 6;
                        break;
                    case 1:
                        cr.valueType = 1;
                        break;
                    case 2:
                        cr.valueType = 2;
                        break;
                    case 3:
                        cr.valueType = 0;
                        break;
                    case 4:
                        cr.valueType = 3;
                        break;
                    case 5:
                        cr.valueType = 4;
                        break;
                    case 6:
                        cr.valueType = 5;
                        break;
                }
            }
            int offset4 = offset3 + 10;
            boolean isBlank2 = this.recordData[offset4] == 0;
            hasFormula = false;
            if (!isBlank2) {
                boolean isDecimal2 = this.recordData[offset4] == 2;
                if (isDecimal2) {
                    cr.altValue = NumberCodec.readDouble(this.recordData, offset4 + 2);
                } else {
                    boolean isDouble2 = this.recordData[offset4] == 4;
                    if (isDouble2) {
                        cr.altValue = ByteReader.readDouble(this.recordData, offset4 + 2);
                    } else {
                        boolean isError2 = this.recordData[offset4] == 8;
                        if (isError2) {
                            if (this.recordData[offset4 + 3] != 1) {
                                cr.altValue = Boolean.valueOf(this.recordData[offset4 + 2] == 1);
                            } else {
                                switch (this.recordData[offset4 + 2]) {
                                    case 0:
                                        cr.altValue = "#NULL!";
                                        break;
                                    case 7:
                                        cr.altValue = "#DIV/0!";
                                        break;
                                    case 15:
                                        cr.altValue = "#VALUE!";
                                        break;
                                    case 23:
                                        cr.altValue = "#REF!";
                                        break;
                                    case 29:
                                        cr.altValue = "#NAME?";
                                        break;
                                    case 36:
                                        cr.altValue = "#NUM!";
                                        break;
                                    case 42:
                                        cr.altValue = "#N/A";
                                        break;
                                }
                            }
                        } else {
                            boolean isString2 = this.recordData[offset4] == 6;
                            if (isString2) {
                                this.stringOffsets[0] = offset2;
                                int origLen2 = this.recordData[offset4 + 6] & 255;
                                cr.altValue = readStringAt(this.recordData, this.stringOffsets, origLen2);
                                offset2 = this.stringOffsets[0];
                            } else {
                                boolean isFormula2 = this.recordData[offset4] == 12;
                                if (isFormula2) {
                                    cr.altValueType = 2;
                                    hasFormula = true;
                                } else {
                                    hasFormula = this.recordData[offset4] == 13;
                                    if (hasFormula) {
                                        cr.altValueType = 4;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (!isBlank2 && !hasFormula) {
                switch (this.recordData[offset4 + 1]) {
                    case 0:
                        cr.altValueType = 6;
                        break;
                    case 1:
                        cr.altValueType = 1;
                        break;
                    case 2:
                        cr.altValueType = 2;
                        break;
                    case 3:
                        cr.altValueType = 0;
                        break;
                    case 4:
                        cr.altValueType = 3;
                        break;
                    case 5:
                        cr.altValueType = 4;
                        break;
                    case 6:
                        cr.altValueType = 5;
                        break;
                }
            }
            return offset2;
        } finally {
            detachPart(macro, cr);
        }
    }

    private int skipPtgOperand(int skipPosition, TokenSink ptgs) {
        byte type = this.recordData[skipPosition];
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        if (type != 5) {
                            if (type == 7) {
                                ptgs.add(0);
                                skipPosition = readBlob(skipPosition + 1, ptgs);
                            }
                        } else {
                            ptgs.add(5);
                            skipPosition = readBlob(skipPosition + 1, ptgs);
                        }
                    } else {
                        ptgs.add(4);
                        skipPosition = readBlob(skipPosition + 1, ptgs);
                    }
                } else {
                    ptgs.add(1);
                    skipPosition += 3;
                }
            } else {
                ptgs.add(2);
                skipPosition += 3;
            }
        } else {
            ptgs.add(3);
            skipPosition = readBlob(skipPosition + 1, ptgs);
        }
        return skipPosition;
    }

}
