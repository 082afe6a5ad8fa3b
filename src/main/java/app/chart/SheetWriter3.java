/*
 * Writes a sheet's cell and annotation records to the target stream inherited from EntryWriter.
 * writeContent walks palette.layoutHelper and sends each item to a writer chosen by its typeCode,
 * and each writer wraps the item with the shared workbook in a record object. Row and group items
 * write their nested error and formula items between a start record and an end record. Formula and
 * error items close their own blocks the same way, so each end record must follow its contents.
 * Static helpers lay out fixed-size byte blocks for annotations and cell ranges.
 */
package app.chart;

import java.util.ArrayList;
import c.b.a.ac.util.ByteConverter;

class SheetWriter3 extends EntryWriter
{
    private Workbook3 workbook;

    /**
     * Its document is passed to every range block built by writeRange.
     */
    private RevisionList styles;

    /**
     * Its layoutHelper supplies the top-level items that writeContent walks.
     */
    private ContextHolder palette;

    SheetWriter3(Workbook3 wr, RevisionList styles, ContextHolder pl)
    {
        super();
        workbook = wr;
        this.styles = styles;
        palette = pl;
    }

    /**
     * Writes a 4-byte header at offset 0 of ext, then 100 bytes per annotation from offset 4. It
     * returns p plus 100 per annotation, and for null or empty input it writes nothing and returns
     * 0.
     */
    static int writeSheetNames(byte[] ext, int p, Annotation2[] oys)
    {
        if (oys == null || oys.length == 0)
        {
            return 0;
        }
        // The header holds the total entry bytes; for example, 3 annotations store 300.
        System.arraycopy(ByteConverter.toBytes(oys.length * 100), 0, ext, 0, 4);
        int pos = 4;
        for (int i = 0; i < oys.length; i++)
        {
            Annotation2 oy = oys[i];
            System.arraycopy(ByteConverter.toBytes(oy.getName().length()), 0, ext, pos, 2);
            pos += 2;
            // The name is copied at 2 bytes per character, and the name field then advances by a
            // fixed 62 bytes whatever the name's length.
            System.arraycopy(TextCodec.getInstance().encode(oy.getName()), 0, ext, pos, oy.getName().length() * 2);
            pos += 62;
            System.arraycopy(ByteConverter.toBytes(oy.getPosition()), 0, ext, pos, 4);
            pos += 4;
            // Visible sets 2 and locked adds 0x80, so a visible locked annotation stores 0x82.
            int visibility = 0;
            if (oy.isVisible())
            {
                visibility = 2;
            }
            if (oy.isLocked())
            {
                visibility |= 0x80;
            }
            System.arraycopy(ByteConverter.toBytes(visibility), 0, ext, pos, 4);
            pos += 4;
            System.arraycopy(ByteConverter.toBytes(oy.getLevel()), 0, ext, pos, 2);
            pos += 2;
            // Kind fills the first byte of a 2-byte field.
            ext[pos] = oy.getKind();
            pos += 2;
            // Styles 3 and 4 are stored as 33 and 34, and a style with no case leaves the byte
            // untouched.
            switch (oy.getStyle())
            {
                case 0:
                    ext[pos] = 0;
                    break;
                case 1:
                    ext[pos] = 1;
                    break;
                case 2:
                    ext[pos] = 2;
                    break;
                case 3:
                    ext[pos] = 33;
                    break;
                case 4:
                    ext[pos] = 34;
                    break;
            }
            pos++;
            ext[pos ++] = oy.rank;
            ext[pos ++] = oy.scale;            
            // Skips 9 bytes to reach the 4-byte mode field, where only modes 1 and 2 write a byte.
            pos += 9;
            switch (oy.getMode())
            {
                default:
                    break;
                case 1:
                    ext[pos] = 1;
                    break;
                case 2:
                    ext[pos] = 2;
                    break;
            }
            pos += 4;
            // The font's 8-byte colour ends the entry (92 + 8 = 100 bytes); 32767: automatic.
            RecordBase.writeBand(ext, pos, oy.getColorSetting(), 32767,
                    ((Workbook4) oy.book).getWorkbook());
            pos += 8;
        }

        return p + oys.length * 100;
    }

    private void writeBlank(FlagSet sg)
    {
        RecordBlankCell cl = new RecordBlankCell(sg, workbook);
        cl.write(target);
    }

    /**
     * After the FormatChangeRecord come its optional leading and trailing records, then a range
     * block for each border present, and finally end record 410.
     */
    private void writeFormulaCell(FormatProperties ogr)
    {
        FormatChangeRecord cl = new FormatChangeRecord(ogr, workbook);
        cl.write(target);
        if (cl.leading != null)
        {
            cl.leading.write(target);
        }
        if (cl.trailing != null)
        {
            cl.trailing.write(target);
        }
        if (ogr.leftBorder != null)
        {
            writeRange(ogr.leftBorder);
        }
        if (ogr.rightBorder != null)
        {
            writeRange(ogr.rightBorder);
        }
        RecordBase.writeRecord(410, target);
    }

    private void writeNumberCell(CommentRevision ddv)
    {
        NumberCellRecord cl = new NumberCellRecord(ddv, workbook);
        cl.write(target);
    }

    /**
     * Children of types 6 and 2 are written between the start record and end record 408, and other
     * child types are skipped.
     */
    private void writeRowCells(EncodedValue ogr)
    {
        EncryptionHeaderRecord cl = new EncryptionHeaderRecord(ogr, workbook);
        cl.write(target);
        if (ogr.items != null && ogr.items.getCount() > 0)
        {
            for (Object obj : ogr.items)
            {    
                BaseStyle ogbs = (BaseStyle) obj;                    
                switch (ogbs.typeCode())
                {                        
                    case 6:
                        writeErrorCell((CatchDecl) ogbs);
                        break;
                    case 2:
                        writeFormulaCell((FormatProperties) ogbs);
                        break;
                }
            }
        }
        RecordBase.writeRecord(408, target);
    }

    private void writeLabelCell(BinaryChunk dx)
    {
        LabelCellRecord cl = new LabelCellRecord(dx, workbook);
        cl.write(target);
    }

    private void writeBoolCell(RecordHeader bv)
    {
        BoolCellRecord cl = new BoolCellRecord(bv, workbook);
        cl.write(target);
    }

    private void writeErrorCell(CatchDecl sd)
    {
        ErrorCellRecord cl = new ErrorCellRecord(sd, workbook);
        cl.write(target);
        if (sd.block != null)
        {
            writeRange(sd.block);
        }
        RecordBase.writeRecord(420, target);
    }

    /**
     * Follows the same pattern as writeRowCells but closes with end record 406.
     */
    private void writeRowGroup(TryBlock ogg)
    {
        RowGroupRecord cl = new RowGroupRecord(ogg, workbook);
        cl.write(target);
        if (ogg.items != null && ogg.items.getCount() > 0)
        {
            for (Object obj : ogg.items)
            {
                BaseStyle ogbs = (BaseStyle)obj;
                switch (ogbs.typeCode())
                {
                    case 6:
                        writeErrorCell((CatchDecl) ogbs);
                        break;
                    case 2:
                        writeFormulaCell((FormatProperties) ogbs);
                        break;
                }
            }
        }
        RecordBase.writeRecord(406, target);
    }

    private void writeDateCell(ConfigRecord gg)
    {
        DateCellRecord cl = new DateCellRecord(gg, workbook);
        cl.write(target);
    }

    private void writeStringCell(ModuleInfo jq)
    {
        BorderedBlock cl = new BorderedBlock(jq, workbook);
        cl.write(target);
    }

    private void writeMergeCell(ColumnInfoRecord ad)
    {
        MergeCellRecord cl = new MergeCellRecord(ad, workbook);
        cl.write(target);
    }

    /**
     * Each range is framed by record 505 and record 506 around a block built from its row, its
     * column and the styles document.
     */
    private void writeRange(TextPosition cr)
    {
        RecordBase.writeRecord(505, 1, 4, target);
        PacketWriter2 rng = new PacketWriter2();
        rng.buildBlock(cr.row, cr.column, styles.document);
        rng.writeTo(target);
        RecordBase.writeRecord(506, target);
    }

    /**
     * Writes 16 bytes: first row, first column, last row and last column, 4 bytes each.
     */
    static void writeCellRange(RangeBounds2 ca, byte[] data, int off)
    {
        System.arraycopy(ByteConverter.toBytes(ca.firstRow), 0, data, off, 4);
        System.arraycopy(ByteConverter.toBytes(ca.firstColumn), 0, data, off + 4, 4);
        System.arraycopy(ByteConverter.toBytes(ca.lastRow), 0, data, off + 8, 4);
        System.arraycopy(ByteConverter.toBytes(ca.lastColumn), 0, data, off + 12, 4);
    }

    /**
     * A null or empty list writes only -1.
     */
    static void writeCellList(ArrayList dc, byte[] data, int off)
    {
        if (dc == null || dc.size() == 0)
        {
            System.arraycopy(ByteConverter.toBytes(-1), 0, data, off, 4);
            return;
        }
        int size = dc.size();
        // The count written is the list size rounded up to a multiple of 16, but only the actual
        // ranges follow, 16 bytes each. Example: 5 ranges store count 16 followed by 80 bytes; 16
        // ranges store 16 and 17 ranges store 32.
        int count = size / 16 * 16;
        if (size % 16 != 0)
        {
            count += 16;
        }
        System.arraycopy(ByteConverter.toBytes(count), 0, data, off, 4);
        off += 4;
        for (int i = 0; i < dc.size(); i++)
        {
            writeCellRange((RangeBounds2) dc.get(i), data, off);
            off += 16;
        }
    }

    @Override
    void writeContent()
    {
        for (Object obj : palette.layoutHelper)
        {
            BaseStyle ogbs = (BaseStyle) obj;            
            // Items whose typeCode has no case, such as 4 or 9, are skipped without output.
            switch (ogbs.typeCode())
            {
                case 0:
                    writeLabelCell((BinaryChunk)ogbs);
                    break;
                case 3:
                    writeBlank((FlagSet)ogbs);
                    break;
                case 5:
                    writeNumberCell((CommentRevision)ogbs);
                    break;
                case 2:
                    writeFormulaCell((FormatProperties) ogbs);
                    break;
                case 1:
                    writeBoolCell((RecordHeader)ogbs);
                    break;
                case 6:
                    writeErrorCell((CatchDecl) ogbs);
                    break;
                case 8:
                    writeRowCells((EncodedValue)ogbs);
                    break;
                case 11:
                    writeRowGroup((TryBlock)ogbs);
                    break;
                case 10:
                    writeStringCell((ModuleInfo)ogbs);
                    break;
                case 12:
                    writeMergeCell((ColumnInfoRecord)ogbs);
                    break;
                case 7:
                    writeDateCell((ConfigRecord)ogbs);
                    break;
            }
        }
        // End record 403 follows all the items.
        RecordBase.writeRecord(403, target);
    }   
}
