package app.chart;

import java.util.ArrayList;
import java.util.HashMap;
import app.chart.common.util.BuilderStrings;
import app.chart.common.util.ByteReader;
import app.chart.common.util.Guid;
import c.b.a.ac.util.StringUtils;
import app.chart.common.util.collections.ListUtil;

class Session {
    private CacheEntry currentEntry;
    private CellTable cellTable;
    private LinesEvent myRow;
    private CellAddress frcbuffer;
    private HashMap cf2rule;
    private int lastRow;
    private int ourLength;
    private byte[] buf;
    private ArrayList perSheetData;
    private Layout context;
    Sheet sheet;
    private ArrayList findFirst;
    private boolean dirty2;
    private boolean initDone;
    private int cacheSize;
    private int N_new;
    private int B_range_col2;
    private boolean genRow;
    private int maxLevel = 15;
    private CacheEntry[] cache = new CacheEntry[32];
    private CellAddress frc = new CellAddress();
    private int cellIndex = -1;
    private int fmap_size = -1;
    private boolean badflag1;
    int hyperlinks;
    private HashMap fonts;
    private Workbook4 book;
    Workbook4 lastWorkbook;
    private byte[] ourBuffer;
    private ColumnIndex ixmap;
    int format_flags;
    private ValueTest filter;
    private boolean filtered;

    // Built-in styles carry an id instead of a name; user styles carry the name itself.
    private void readStyleName(byte[] data)
    {
        int flags = ByteReader.readUShort(data, 0) & 0xffff;
        int styleIndex = flags & 0xfff;
        String name;
        int builtinId;
        if ((0x8000 & flags) == 0)
        {
            name = readStyleText(data);
            builtinId = -1;
        } else
        {
            builtinId = data[2] & 0xff;
            switch (data[2])
            {
                case 0:
                    name = "Normal";
                    break;
                case 1:
                    name = "RowLevel_" + Byte.toString(data[3]);
                    break;
                case 2:
                    name = "ColLevel_" + Byte.toString(data[3]);
                    break;
                case 3:
                    name = "Comma";
                    break;
                case 4:
                    name = "Currency";
                    break;
                case 5:
                    name = "Percent";
                    break;
                case 6:
                    name = "Comma [0]";
                    break;
                case 7:
                    name = "Currency [0]";
                    break;
                case 8:
                    name = "Hyperlink";
                    break;
                case 9:
                    name = "Followed Hyperlink";
                    break;
                default:
                    name = "";
                    break;
            }
        }
        if (name != null && !"".equals(name) && styleIndex < lastWorkbook.getStyles().getCount())
        {
            CellStyle style = lastWorkbook.getStyles().get(styleIndex);
            lastWorkbook.getNamedStyles().add(style);
            style.setName(name);
            if (builtinId != -1)
                style.builtinId = builtinId;
        }
    }

    private void readCellBlock(RecordStream stream)
    {
        readRecordBody(stream);
        Worksheet2 cb = new Worksheet2(sheet);
        sheet.getCustomViews().add(cb);
        byte[] a = new byte[16];
        System.arraycopy(buf, 0, a, 0, 16);
        cb.guid = new Guid(a);
        cb.tabId = ByteReader.readShort(buf, 16);
        cb.setZoom(ByteReader.readShort(buf, 20));
        cb.setGridColor(ByteReader.readShort(buf, 24));
        cb.getPane().setActivePane(buf[28]);
        int flags = ByteReader.readInt(buf, 32);
        cb.setShowPageBreaks((flags & 1) != 0);
        cb.setShowFormulas((flags & 2) != 0);
        cb.setShowGridlines((flags & 4) != 0);
        cb.setShowHeadings((flags & 8) != 0);
        cb.setShowOutline((flags & 0x10) != 0);
        cb.setShowZeros((flags & 0x20) != 0);
        cb.getPageSetup().setHorizontallyCentered((flags & 0x40) != 0);
        cb.getPageSetup().setVerticallyCentered((flags & 0x80) != 0);
        cb.getPageSetup().setPrintHeadings((flags & 0x100) != 0);
        cb.getPageSetup().setPrintGridlines((flags & 0x200) != 0);
        cb.getPageSetup().setFitToPage((flags & 0x400) != 0);
        cb.setPrintArea((flags & 0x800) != 0);
        cb.setOnePrintArea((flags & 0x1000) != 0);
        cb.setFilterMode((flags & 0x2000) != 0);
        cb.setAutoFilter((flags & 0x4000) != 0);
        cb.setFrozen((flags & 0x08000) != 0);
        cb.setFrozenWithSplit((flags & 0x10000) == 0);
        cb.setSplitVertical((flags & 0x20000) != 0);
        cb.setSplitHorizontal((flags & 0x40000) != 0);
        cb.setHiddenRows((flags & 0x80000) != 0);
        cb.setHiddenColumns((flags & 0x200000) != 0);
        cb.setFilterUnique((flags & 0x2000000) != 0);
        cb.setObjectDisplay((flags & 0x4000000) == 0 ? 0 : 1);
        if ((flags & 0x8000000) != 0)
            cb.setObjectDisplay(2);
        cb.setShowRuler((flags & 0x20000000) != 0);
        cb.visibleRange.firstRow = ByteReader.readUShort(buf, 36) & 0xffff;
        cb.visibleRange.lastRow = ByteReader.readUShort(buf, 38) & 0xffff;
        cb.visibleRange.firstColumn = ByteReader.readShort(buf, 40);
        cb.visibleRange.lastColumn = ByteReader.readShort(buf, 42);
        cb.leftPosition = ByteReader.readDouble(buf, 44);
        cb.topPosition = ByteReader.readDouble(buf, 52);
        if (60 < buf.length)
        {
            cb.hasPaneSplit = true;
            cb.getPane().setSplitColumn(ByteReader.readUShort(buf, 60));
            cb.getPane().setSplitRow(ByteReader.readUShort(buf, 62));
        }
        do
        {
            lastRow = stream.nextShort(ourBuffer);
            switch (lastRow)
            {
                case 20:
                    readHeaderFooter(stream, cb.getPageSetup(), true);
                    break;
                case 21:
                    readHeaderFooter(stream, cb.getPageSetup(), false);
                    break;
                case 26:
                    readPageBreaks(stream, null, cb.getColumnBreaks());
                    break;
                case 27:
                    readPageBreaks(stream, cb.getRowBreaks(), null);
                    break;
                case 29:
                    readSelection(stream, cb.getSelection());
                    break;
                case 65:
                    readPane(stream, cb.getPane());
                    break;
                case 2146:
                    readViewRecord(stream, cb);
                    break;
                case 2150:
                    readPrintExtension(stream, cb.getPageSetup());
                    break;
                case 2187:
                    readViewExtRecord(stream, cb);
                    break;
                case 131:
                    readRecordBody(stream);
                    if ((buf[0] == 0) && (buf[1] == 0))
                        cb.getPageSetup().setHorizontallyCentered(false);
                    else
                        cb.getPageSetup().setHorizontallyCentered(true);
                    break;
                case 132:
                    readRecordBody(stream);
                    if ((buf[0] == 0) && (buf[1] == 0))
                        cb.getPageSetup().setVerticallyCentered(false);
                    else
                        cb.getPageSetup().setVerticallyCentered(true);
                    break;
                case 42:
                    readRecordBody(stream);
                    if ((buf[0] == 0) && (buf[1] == 0))
                        cb.getPageSetup().setPrintHeadings(false);
                    else
                        cb.getPageSetup().setPrintHeadings(true);
                    break;
                case 43:
                    readRecordBody(stream);
                    if ((buf[0] == 0) && (buf[1] == 0))
                        cb.getPageSetup().setPrintGridlines(false);
                    else
                        cb.getPageSetup().setPrintGridlines(true);
                    break;
                case 38:
                    readRecordBody(stream);
                    double rh = ByteReader.readDouble(buf, 0);
                    if ((rh < 0) || (rh > 49))
                        rh = 0;
                    cb.getPageSetup().setLeftMargin(rh);
                    break;
                case 39:
                    readRecordBody(stream);
                    rh = ByteReader.readDouble(buf, 0);
                    if ((rh < 0) || (rh > 49))
                        rh = 0;
                    cb.getPageSetup().setRightMargin(rh);
                    break;
                case 40:
                    readRecordBody(stream);
                    rh = ByteReader.readDouble(buf, 0);
                    if ((rh < 0) || (rh > 49))
                        rh = 0;
                    cb.getPageSetup().setTopMargin(rh);
                    break;
                case 41:
                    readRecordBody(stream);
                    rh = ByteReader.readDouble(buf, 0);
                    if ((rh < 0) || (rh > 49))
                        rh = 0;
                    cb.getPageSetup().setBottomMargin(rh);
                    break;
                case 157:
                {
                    readRecordBody(stream);
                    String name = "Z_" + StringUtils.replace(BuilderStrings.asString(cb.guid), "-", "_")
                            + "_.wvu.FilterData";
                    DefinedName filterData = lastWorkbook.getNames().find(name, sheet.getIndex());
                    if (filterData != null)
                        cb.getAutoFilter().setFilterDatabase(filterData);
                    break;
                }
                case 158:
                    readRecordBody(stream);
                    readAutoFilter(0, cb.getAutoFilter());
                    break;
                case 160:
                    readRecordBody(stream);
                    cb.setZoom((ByteReader.readUShort(buf, 0) & 0xffff) * 100 / (ByteReader.readUShort(buf, 2) & 0xffff));
                    break;
                case 161:
                    if ((format_flags & 0x10000) == 0)
                    {
                        skipRecord(stream);
                        break;
                    }
                    readRecordBody(stream);
                    cb.getPageSetup().setSetupData(buf);
                    lastRow = stream.nextShort(ourBuffer);
                    if ((lastRow & 0xffff) == 2204)
                        readHeaderFooterExtension(cb.getPageSetup(), stream, cb.guid.key());
                    else
                        stream.skip(-2);
                    break;
                case 129:
                {
                    readRecordBody(stream);
                    short options = ByteReader.readShort(buf, 0);
                    if ((options & 0x100) == 0)
                        cb.getPageSetup().setFitToPage(true);
                    else
                        cb.getPageSetup().setFitToPage(false);
                    if ((options & 0x40) == 0)
                        cb.getOutline().summaryBelow = false;
                    if ((options & 0x80) == 0)
                        cb.getOutline().summaryRight = false;
                    break;
                }
                case 427:
                    ourLength = stream.nextShort(ourBuffer);
                    stream.skip(ourLength & 0xffff);
                    return;
                case 77:
                    ourLength = stream.nextShort(ourBuffer);
                    if ((ourLength & 0xffff) < 2)
                    {
                        stream.skip(ourLength & 0xffff);
                        break;
                    }
                    if ((stream.nextShort(ourBuffer) & 0xffff) == 0)
                    {
                        // The data may go on in further records of the same id or in CONTINUE records.
                        int total = (ourLength & 0xffff) - 2;
                        byte abt[] = new byte[total];
                        stream.readFully(abt);
                        ArrayList arraylist = new ArrayList<>();
                        ListUtil.add(arraylist, abt);
                        while (true)
                        {
                            lastRow = stream.nextShort(ourBuffer);
                            int partLength;
                            if ((lastRow & 0xffff) == 77)
                            {
                                ourLength = stream.nextShort(ourBuffer);
                                if ((ourLength & 0xffff) < 2)
                                {
                                    stream.skip(ourLength & 0xffff);
                                    continue;
                                }
                                stream.nextShort(ourBuffer);
                                partLength = (ourLength & 0xffff) - 2;
                                byte abt1[] = new byte[partLength];
                                stream.readFully(abt1);
                                ListUtil.add(arraylist, abt1);
                            } else if ((lastRow & 0xffff) == 60)
                            {
                                readRecordBody(stream);
                                ListUtil.add(arraylist, buf);
                                partLength = ourLength & 0xffff;
                            } else
                            {
                                stream.skip(-2);
                                break;
                            }
                            total += partLength;
                        }
                        abt = new byte[total];
                        int k = 0;
                        for (int l = 0; l < arraylist.size(); l++)
                        {
                            byte abt2[] = (byte[])arraylist.get(l);
                            System.arraycopy(abt2, 0, abt, k, abt2.length);
                            k += abt2.length;
                        }

                        cb.getPageSetup().setPrinterSettings(abt);
                    } else
                    {
                        stream.skip((ourLength & 0xffff) - 2);
                    }
                    break;
                default:
                    ourLength = stream.nextShort(ourBuffer);
                    stream.skip(ourLength & 0xffff);
                    break;
            }
        }
        while (true);
    }

    private static String readRichString(byte[] abyte0, int ai[])
    {
        int i = ai[0];
        short j = ByteReader.readShort(abyte0, i);
        ai[0] = i + 2;
        StringBuilder stringbuilder = new StringBuilder();
        for (int k = 0; k < j; k++)
            appendRun(stringbuilder, abyte0, ai);

        return BuilderStrings.asString(stringbuilder);
    }

    private void readRowRecords(RecordStream stream, SourceRange source)
    {
        while (nextRecord(stream, true))
            switch (lastRow)
            {
                case 81:
                    readSourceReference(stream, source);
                    break;

                case 82:
                    readSourceName(stream, source);
                    break;

                case 437:
                    readSourceBinding(stream, source);
                    break;

                case 2148:
                    readSourceExtension(stream, source.details);
                    break;
            }
    }

    private void addSheet(byte[] abyte0)
    {
        Annotation2 list = new Annotation2(lastWorkbook, null, false);
        readSheetView(list, abyte0);
        list.setPosition(lastWorkbook.getSheets().getCount() <= 3 ? ((lastWorkbook.getSheets().getCount())) : (lastWorkbook.getSheets().getCount() + 1));
        lastWorkbook.getSheets().add(list);
    }

    private boolean advanceToRow(int i)
    {
        if (cacheSize <= N_new)
            return false;
        currentEntry = cache[N_new];
        if (currentEntry.row == B_range_col2)
        {
            N_new++;
            if (N_new == cacheSize)
                return false;
            currentEntry = cache[N_new];
        }
        if (currentEntry.row == i)
            return true;
        if (currentEntry.row > i)
            return false;
        B_range_col2 = currentEntry.row;
        do
        {
            if (!filtered || filter.acceptsRow(B_range_col2))
            {
                openSheetStream();
                if (filtered)
                    filter.handleRow(myRow);
                else
                    finishPendingRow();
            }
            N_new++;
            if (N_new == cacheSize)
                return false;
            currentEntry = cache[N_new];
            B_range_col2 = currentEntry.row;
            if (B_range_col2 == i)
                return true;
        } while (B_range_col2 <= i);
        return false;
    }

    private void readFormatRuns(RecordStream stream)
    {
        if ((format_flags & 0x800) == 0)
        {
            skipRecord(stream);
            return;
        }
        readRecordBody(stream);
        ConditionalFormatList formats = sheet.getConditionalFormats();
        int i = formats.addNew();
        ConditionalRule cf = formats.get(i);
        int k = ByteReader.readUShort(buf, 12) & 0xffff;
        cf.needsRecalc = (buf[14] & 0xff & 1) != 0;
        int l = (ByteReader.readUShort(buf, 14) & 0xffff) >> 1;
        cf2rule.put(l, i);
        int j1 = ByteReader.readUShort(buf, 24) & 0xffff;
        int i1 = ((ourLength & 0xffff) - 24 - 2) / 8;
        j1 = Math.min(j1, i1);
        l = 26;
        for (i1 = 0; i1 < j1; i1++)
        {
            RangeBounds2 ref = new RangeBounds2();
            ref.firstRow = ByteReader.readUShort(buf, l) & 0xffff;
            ref.lastRow = ByteReader.readUShort(buf, l + 2) & 0xffff;
            ref.firstColumn = ByteReader.readUShort(buf, l + 4) & 0xffff;
            ref.lastColumn = ByteReader.readUShort(buf, l + 6) & 0xffff;
            ListUtil.add(cf.ranges, ref);
            l += 8;
        }

        for (int j = 0; j < k; j++)
        {
            lastRow = stream.nextShort(ourBuffer);
            if ((lastRow & 0xffff) != 2170)
            {
                stream.skip(-2);
                return;
            }
            Request cfr = new Request(cf);
            cf.add(cfr);
            readExtendedRule(stream, cfr);
        }

    }

    private String parseFormulaString(byte[] abyte0)
    {
        if (abyte0 == null)
            return null;
        FormulaTokenReader fpr = new FormulaTokenReader();
        fpr.reset(abyte0, 0, -1);
        String s = fpr.readName();
        if ((s == null) || (!fpr.hasNext()))
            return null;
        if (!fpr.skipToken())
            return null;
        if (!fpr.hasNext())
            return null;
        byte byte0 = fpr.currentToken();
        if ((byte0 != 34) && (byte0 != 66) && (byte0 != 98))
            return null;
        int i = ByteReader.readUShort(abyte0, fpr.getPosition() + 2) & 0xffff;
        if (i != 82)
            return null;
        fpr.setPosition(fpr.getPosition() + 4);
        if (!fpr.hasNext())
            return null;
        else
            return s;
    }

    // A zero flag byte means one byte per character, otherwise two.
    private static String readCompressedString(byte[] abyte0, int ai[])
    {
        int i = ByteReader.readUShort(abyte0, ai[0]) & 0xffff;
        String s;
        if (abyte0[ai[0] + 2] == 0)
        {
            s = TextCodec.compressed().decode(abyte0, ai[0] + 3, i);
            ai[0] += i + 3;
        } else
        {
            s = TextCodec.uncompressed().decode(abyte0, ai[0] + 3, i * 2);
            ai[0] += (i * 2) + 3;
        }
        return s;
    }

    private void readFormulaRecord(RecordStream stream)
    {
        if ((format_flags & 0x800) == 0)
        {
            skipRecord(stream);
            return;
        }
        readRecordBody(stream);
        int i = ByteReader.readUShort(buf, 16) & 0xffff;
        if (cf2rule.get(i) == null)
            return;
        int k = (Integer)cf2rule.get(i);
        ConditionalRule cfe = sheet.getConditionalFormats().get(k);
        if (buf[12] == 0)
        {
            i = ByteReader.readUShort(buf, 18) & 0xffff;
            if ((i < 0) || (i >= cfe.getRuleCount()))
                return;
            Request cfr = cfe.getRule(i);
            cfr.ruleType = AlignmentMap.fromCode(buf[20]);
            k = buf[21] & 0xff;
            cfr.setPriority(ByteReader.readUShort(buf, 22));
            if (cfr.getPriority() > cfe.sheet.getMaxPriority())
                cfe.sheet.setMaxPriority(cfr.getPriority() + 1);
            if ((buf[24] & 0xff & 1) == 0)
                return;
            cfr.setStopIfTrue((buf[24] & 0xff & 2) != 0);
            readRuleFormulas(cfr, k, buf[25] != 0 ? readRuleStyle(26, cfr.getStyle()) : 26, false, 0);
        } else
        {
            lastRow = stream.nextShort(ourBuffer);
            if ((lastRow & 0xffff) != 2170)
            {
                stream.skip(-2);
                return;
            }
            Request cfr = new Request(cfe);
            readExtendedRule(stream, cfr);
            cfe.add(cfr);
        }
    }

    private void readSheetRows(RecordStream stream)
    {
        if ((format_flags & 0x800) == 0)
        {
            skipRecord(stream);
            return;
        }
        readRecordBody(stream);
        ConditionalFormatList formats = sheet.getConditionalFormats();
        int i = formats.addNew();
        ConditionalRule cfe = formats.get(i);
        cfe.parse(buf, ourLength & 0xffff);
        int k = ByteReader.readUShort(buf, 2) & 0xffff;
        while (true)
        {
            cf2rule.put(k >> 1, i);
            while (true)
            {
                lastRow = stream.nextShort(ourBuffer);
                if (lastRow == 432)
                    break;
                if (lastRow != 433)
                {
                    stream.skip(-2);
                    return;
                }
                readRecordBody(stream);
                if (cfe == null)
                    cfe = formats.get(formats.getCount() - 1);
                Request cfr = new Request(cfe);
                parseRule(cfr);
                cfr.setPriority(cfe.sheet.getMaxPriority());
                Sheet owner = cfe.sheet;
                owner.setMaxPriority(owner.getMaxPriority() + 1);
                cfr.setStopIfTrue(true);
                cfe.add(cfr);
            }
            readRecordBody(stream);
            i = formats.addNew();
            cfe = formats.get(i);
            cfe.parse(buf, ourLength & 0xffff);
            k = ByteReader.readUShort(buf, 2) & 0xffff;
        }
    }

    private boolean advanceCursor()
    {
        if (filtered && !filter.acceptsColumn(frc.column))
            return false;
        int i = cellTable.find(frc.column, cellIndex);
        cellIndex = i;
        if (i < 0)
            cellIndex = cellTable.insert(-i - 1, frc);
        frcbuffer = cellTable.read(cellIndex, frc, 6);
        return true;
    }

    private void readColumnWidths(RecordStream stream)
    {
        if ((format_flags & 0x400) == 0)
        {
            skipRecord(stream);
            return;
        }
        readRecordBody(stream);
        int i = ByteReader.readUShort(buf, 0);
        RangeList ls = context.mergedCells;
        for (int j = 0; j < (i & 0xffff); j++)
        {
            RangeBounds2 ref = new RangeBounds2();
            ref.firstRow = ByteReader.readUShort(buf, j * 8 + 2) & 0xffff;
            ref.lastRow = ByteReader.readUShort(buf, j * 8 + 4) & 0xffff;
            ref.firstColumn = buf[j * 8 + 6] & 0xff;
            ref.lastColumn = buf[j * 8 + 8] & 0xff;
            ls.add(ref);
        }
    }

    private boolean commitCurrent()
    {
        cellTable.write(cellIndex, frcbuffer, 6);
        if (filtered && !filter.acceptsCell(new Cell2(myRow, cellIndex, frcbuffer, (frcbuffer == frc))))
        {
            cellTable.remove(cellIndex, 1);
            return false;
        }
        short column = frcbuffer.column;
        if (column > fmap_size)
            fmap_size = column;
        return true;
    }

    private void readStyleRecord(RecordStream stream)
    {
        if ((format_flags & 0x20) == 0)
        {
            skipRecord(stream);
            return;
        }
        readRecordBody(stream);
        int i = ByteReader.readUShort(buf, 12) & 0xffff;
        if (i != 0)
            return;
        i = ByteReader.readUShort(buf, 14) & 0xffff;
        int j = ByteReader.readUShort(buf, 18) & 0xffff;
        int ai[] = new int[1];
        ai[0] = 20;
        FontRecord m = readExtendedData(buf, ai, j);
        fonts.put(i, m);
    }

}
