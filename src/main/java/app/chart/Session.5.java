package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.CollectionUtils;
import app.chart.media.util.Digest;
import c.b.a.ac.util.PathUtil;
import java.io.IOException;
import lombok.SneakyThrows;

class Session {
    private FrameView frame;
    private LinesEvent sheetRow;
    private CellAddress current;
    private int dtype;
    private int dlen;
    private byte[] dr;
    private Worksheet worksheet;
    private boolean dread;
    private boolean dbackward;
    private boolean ridfirst;
    private int maxLevel = 15;
    private CellAddress position = new CellAddress();
    private int currentRow = -1;
    private int filterHighCol = -1;
    private Workbook3 defWorkbook;
    Workbook4 workbook;
    private byte[] recordHeader;
    int flags;
    private ValueTest filter;
    private boolean dmatch;

    private void readEntry(RecordStream strm, Request fend)
    {
        readRecordBody(strm);

        fend.kind = EntryKind.of(dr[13]);
        int offset = readFields(18, fend.getFields());

        int len = ByteReader.readShort(dr,14) & 0xffff;

        if(len!=0)
        {
            byte[] name = new byte[len+2];
            System.arraycopy(ByteReader.intToBytes(len),0,name,0,2);
            System.arraycopy(dr,offset,name,2,len);
            fend.setFirstString(name);
        }

        offset += len;

        len = ByteReader.readShort(dr,16) & 0xffff;

        if(len!=0)
        {
            byte[] name = new byte[len+2];
            System.arraycopy(ByteReader.intToBytes(len),0,name,0,2);
            System.arraycopy(dr,offset,name,2,len);
            fend.setSecondString(name);
        }

        offset += len;

        // skip a length-prefixed block
        offset += (ByteReader.readShort(dr,offset) & 0xffff) + 2;

        fend.setFlag((dr[offset] & 0xff & 2)!=0);
        offset += 1;
        fend.setIndex(ByteReader.readShort(dr,offset));
        offset += 2;

        if(fend.getIndex()>fend.owner.names.getCount())
            fend.owner.names.setCount(fend.getIndex()+1);

        switch(dr[12])
        {
            case 0x01:
                fend.state = 0;
                break;
            case 0x02:
                fend.state = 1;
                break;
            default:
                break;
        }

        applyCellType(fend,ByteReader.readShort(dr,offset) & 0xffff,offset+2,true,dr[12] & 0xff);
    }

    /**
     * <p>Reads the drawing records</p>
     * @param reader the data reader
     * @param dys receives the records
     */
    @SneakyThrows
    private void readDrawing(final RecordStream reader, final CellRecord3 dys)
    {
        readRecordBody(reader);
        boolean expectContinue = dys.getType()==1;

        int dataStart = expectContinue ? 14 : 0;

        int dremain = ByteReader.readInt(dr,dataStart+4);
        int pos;
        int afterHeader = pos = dataStart+8;

        while(dremain>0)
        {
            int limit = dlen;
            byte version;
            int type;
            int length;
            short instance;
            if(pos<(limit&0xffff) && pos+8>(limit&0xffff))
            {
                // record header split across two records
                byte[] t = new byte[8];

                int i = (limit&0xffff)-pos;
                System.arraycopy(dr,pos,t,0,i);

                checkSignature(reader, expectContinue);
                System.arraycopy(dr,dataStart,t,i,8-i);

                instance = (short)((ByteReader.readShort(t,0) & 0xffff)>>4);
                version = (byte)(t[0] & 0xff & 0xf);
                type = ByteReader.readShort(t,2);
                length = ByteReader.readInt(t,4);
                pos = afterHeader-i;
            }
            else
            {
                if(pos==(dlen&0xffff))
                {
                    checkSignature(reader, expectContinue);
                    pos = dataStart;
                }

                instance = (short)((ByteReader.readShort(dr,pos) & 0xffff)>>4);
                version = (byte)(dr[pos] & 0xff & 0xf);
                type = ByteReader.readShort(dr,pos+2);
                length = ByteReader.readInt(dr,pos+4);
                pos += 8;
            }

            int total = length+8;
            dremain -= total;

            if(type!=0xf001)
            {
                if(type!=0xf006)
                {
                    // keep the whole record as raw bytes
                    byte[] rec = new byte[total];
                    System.arraycopy(ByteReader.shortToBytes((short)(instance<<4 | version & 0xff)),0,rec,0,2);
                    System.arraycopy(ByteReader.intToBytes(type),0,rec,2,2);
                    System.arraycopy(ByteReader.intToBytes(length),0,rec,4,4);
                    pos = readBytesAcross(reader,dataStart,pos,rec,8,length);
                    CollectionUtils.instance.add(dys.getRecords(),rec);
                }
                else
                {
                    DrawingGroup group = dys.getDrawingGroup();
                    DrawingGroupHeader dgg = group.getHeader();
                    dgg.maxShapeId = ByteReader.readInt(dr,pos);
                    int clusters = ByteReader.readInt(dr,pos+4)-1;
                    dgg.savedShapes = ByteReader.readInt(dr,pos+8);
                    dgg.savedDrawings = ByteReader.readInt(dr,pos+12);
                    pos += 16;

                    for(int k=0;k<clusters;k++)
                    {
                        IdCluster cluster = new IdCluster();
                        CollectionUtils.instance.add(group.getClusters(),cluster);
                        int bound = dlen;
                        if(pos<(bound&0xffff) && pos+8>(bound&0xffff))
                        {
                            byte[] t = new byte[8];

                            int i = (bound&0xffff)-pos;
                            System.arraycopy(dr,pos,t,0,i);

                            checkSignature(reader, expectContinue);
                            int rest = 8-i;
                            System.arraycopy(dr,dataStart,t,i,rest);

                            cluster.drawingId = ByteReader.readInt(t,0);
                            cluster.currentShapeId = ByteReader.readInt(t,4);
                            pos = rest+dataStart;
                        }
                        else
                        {
                            if(pos==(dlen&0xffff))
                            {
                                checkSignature(reader, expectContinue);
                                pos = dataStart;
                            }
                            cluster.drawingId = ByteReader.readInt(dr,pos);
                            cluster.currentShapeId = ByteReader.readInt(dr,pos+4);
                            pos += 8;
                        }

                        if(cluster.drawingId>(group.getMaxDrawingId() & 0xffff))
                            group.setMaxDrawingId(cluster.drawingId);
                    }
                }
                continue;
            }

            boolean readHeader = true;
            int remaining = length;
            int pending = instance;

            while(remaining!=0)
            {
                int currentType;
                if(readHeader)
                {
                    int bound = dlen;
                    if(pos<(bound&0xffff) && pos+8>(bound&0xffff))
                    {
                        byte[] t = new byte[8];

                        int i = (bound&0xffff)-pos;
                        System.arraycopy(dr,pos,t,0,i);

                        checkSignature(reader, expectContinue);
                        int rest = 8-i;
                        System.arraycopy(dr,dataStart,t,i,rest);

                        instance = (short)((ByteReader.readShort(t,0) & 0xffff)>>4);
                        currentType = ByteReader.readShort(t,2);
                        length = ByteReader.readInt(t,4);
                        pos = rest+dataStart;
                    }
                    else
                    {
                        if(pos==(dlen&0xffff))
                        {
                            checkSignature(reader, expectContinue);
                            pos = dataStart;
                        }
                        instance = (short)((ByteReader.readShort(dr,pos) & 0xffff)>>4);
                        type = ByteReader.readShort(dr,pos+2);
                        length = ByteReader.readInt(dr,pos+4);
                        pos += 8;
                        currentType = type;
                    }
                }
                else
                {
                    currentType = type;
                }

                if((currentType&0xffff)!=0xf007)
                {
                    if(pending>0)
                    {
                        throw new IOException("File is corrupted");
                    }

                    remaining -= length+8;

                    // skip the contents
                    if(length!=0)
                    {
                        pos = readBytesAcross(reader,dataStart,pos,new byte[length],0,length);
                    }
                    type = currentType;
                    continue;
                }

                pending--;
                if(length<=38)
                    length = 36;
                remaining -= length+8;

                Blip blip = new Blip();
                dys.getBlipStore().add(blip);
                blip.type = (byte)instance;

                byte[] indata = new byte[length];
                pos = readBytesAcross(reader,dataStart,pos,indata,0,length);

                BlipStoreEntry bi = blip.getStoreEntry();

                bi.winType = indata[0];
                bi.macType = indata[1];
                boolean isEmpty = true;

                for(int i=0;i<16;i++)
                    if(indata[i+2]!=0)
                    {
                        isEmpty = false;
                        break;
                    }

                bi.tag = ByteReader.readWord(indata,0x12);

                long size = ByteReader.readDword(indata,0x14);

                bi.refCount = ByteReader.readInt(indata,0x18);

                bi.usage = indata[0x20];

                byte namelen = indata[0x21];
                bi.reserved1 = indata[0x22];
                bi.reserved2 = indata[0x23];
                int blipStart;
                if(namelen!=0)
                    blipStart = (namelen&0xff)+0x24;
                else
                    blipStart = 0x24;

                if(length==36)
                {
                    if(isEmpty || (0xffffffffL & size)<=8L)
                    {
                        blip.getStoreEntry().uid = new byte[16];
                        type = currentType;
                        continue;
                    }

                    // header of the following record
                    indata = new byte[8];
                    pos = readBytesAcross(reader,dataStart,pos,indata,0,8);

                    type = ByteReader.readShort(indata,2);
                    if((type&0xffff)==0xf007)
                    {
                        instance = (short)((ByteReader.readShort(indata,0) & 0xffff)>>4);
                        length = ByteReader.readInt(indata,4);
                        blip.getStoreEntry().uid = new byte[16];
                        readHeader = false;
                        continue;
                    }

                    remaining -= ByteReader.readInt(indata,4)+8;
                    blipStart = 0;
                }

                PictureBlip nextImg = blip.getPicture();
                nextImg.setInstance((short)((ByteReader.readShort(indata,blipStart) & 0xffff)>>4));
                nextImg.setRecordType(ByteReader.readShort(indata,blipStart+2));
                length = ByteReader.readInt(indata,blipStart+4);
                int offset = blipStart+8;
                if(indata.length==8)
                {
                    indata = new byte[length];
                    pos = readBytesAcross(reader,dataStart,pos,indata,0,length);
                    offset = 0;
                }

                int missing = length-(indata.length-offset);
                remaining -= missing;

                boolean isCompress;
                switch(blip.type)
                {
                    case 0x2:
                        isCompress = (nextImg.getInstance()^0x3d4)==1;
                        break;
                    case 0x3:
                        isCompress = (nextImg.getInstance()^0x216)==1;
                        break;
                    case 0x4:
                        isCompress = (nextImg.getInstance()^0x542)==1;
                        break;
                    case 0x6:
                        isCompress = (nextImg.getInstance()^0x6e0)==1;
                        break;
                    case 0x7:
                        isCompress = (nextImg.getInstance()^0x7a8)==1;
                        break;
                    default:
                        isCompress = false;
                        break;
                }

                if(nextImg.isMetafile())
                {
                    offset += 16;
                    if(isCompress)
                    {
                        nextImg.setSecondaryUid(new byte[16]);
                        System.arraycopy(indata,offset,nextImg.getSecondaryUid(),0,16);
                        offset += 16;
                    }

                    nextImg.uncompressedSize = ByteReader.readInt(indata,offset);
                    int bounds = offset+4;
                    int boundsWidth = ByteReader.readInt(indata,bounds+8)-ByteReader.readInt(indata,bounds);
                    int sizePos = bounds+16;
                    blip.width = (int)(ByteReader.readInt(indata,sizePos)*Clock.resolution()/914400+0.5);
                    blip.height = (int)(ByteReader.readInt(indata,sizePos+4)*Clock.resolution()/914400+0.5);

                    if(blip.type==0x3)
                    {
                        int width = blip.width;
                        if(width!=0)
                            blip.scale = boundsWidth*96/width;
                    }

                    sizePos += 8;
                    int flagsPos = sizePos+4;
                    nextImg.compression = indata[flagsPos];
                    nextImg.filter = indata[flagsPos+1];
                    offset = flagsPos+2;
                }
                else
                {
                    if(isCompress)
                    {
                        nextImg.setSecondaryUid(new byte[16]);
                        System.arraycopy(indata,offset,nextImg.getSecondaryUid(),0,16);
                        offset += 16;
                    }
                    nextImg.marker = indata[offset+16];
                    offset += 17;
                }

                int present = indata.length-offset;
                nextImg.setData(new byte[present+missing]);
                System.arraycopy(indata,offset,nextImg.getData(),0,present);

                if(missing!=0)
                {
                    pos = readBytesAcross(reader,dataStart,pos,nextImg.getData(),present,missing);
                }

                byte[] newd = Digest.compute(nextImg.getData());
                blip.getStoreEntry().uid = newd;

                readHeader = true;
                if(!blip.getPicture().isMetafile())
                {
                    byte kind = blip.type;
                    if(kind!=0x7)
                    {
                        // size taken from the image data
                        boolean isWMF = kind==0x40;
                        try {
                            int[] dim = PathUtil.measure(isWMF,nextImg.getData(),Clock.resolution());
                            blip.width = dim[0];
                            blip.height = dim[1];
                        } catch(Exception e) {
                            // size stays unknown
                        }
                    }
                    else
                    {
                        blip.width = ByteReader.readInt(nextImg.getData(),4);
                        blip.height = ByteReader.readInt(nextImg.getData(),8);
                    }
                }
                type = currentType;
            }
        }
    }

    private void readTables(final RecordStream reader, final FieldDescriptor da)
    {
        String[] lnames = null;
        int counter=0;
        int ccount=0;
        int dcount=0;
        int ecount=0;

        while(checkRecord(reader, true))
        {
            switch(dtype)
            {
                case 0x51:
                {
                    readSegment(reader, da.items[counter].source);
                    counter++;
                    break;
                }
                case 0x52:
                {
                    readWideString(reader, da.items[counter].source);
                    counter++;
                    break;
                }
                case 0x1B5:
                {
                    readCellRecord(reader, da.items[counter].source);
                    counter++;
                    break;
                }
                case 0xCD:
                {
                    readRecordBody(reader);
                    lnames[ccount]=StringCodec.decode(dr,0);
                    ccount++;
                    break;
                }
                case 0x864:
                {
                    readDrawing(reader,da.drawing);
                    break;
                }
                case 0xD0:
                {
                    readRecordBody(reader);
                    da.items = new PixelMap[ByteReader.readWord(dr, 0)];
                    da.textOnly = (dr[5]&0xff&0x80)!=0;
                    if(!da.textOnly) da.names = new String[ByteReader.readWord(dr, 4)][];
                        else da.names = new String[1][];
                    for(int j=0;j<da.items.length;j++) {
                        da.items[j] = new PixelMap(da,ByteReader.readWord(dr, 2));
                    }
                    break;
                }
                case 0xD1:
                {
                    readRecordBody(reader);
                    lnames = new String[ByteReader.readShort(dr, 0)];
                    da.names[dcount] = lnames;
                    dcount++;
                    ccount=0;
                    break;
                }
                case 0xD2:
                {
                    readRecordBody(reader);

                    // unsigned 16-bit values
                    int count = dr.length/2;
                    int[] bufHexValues = new int[count];

                    for(int i=0; i<count; i++)
                    {
                        bufHexValues[i] = ByteReader.readShort(dr, i*2) & 0xffff;
                    }
                    da.items[ecount].values=bufHexValues;
                    ecount++;
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void readSegment(final RecordStream strm, final SourceRange sr)
    {
        readRecordBody(strm);

        int colidx = ByteReader.readShort(dr, 0) & 0xffff;
        int rowidx = ByteReader.readShort(dr, 2) & 0xffff;

        int coloffs = dr[4] & 0xff;
        int rowoffs = dr[5] & 0xff;

        String name = readString(dr, 6);
        int refmask = CellRefParser.pack(colidx, coloffs, rowidx, rowoffs,
                                         65535, 255);

        sr.ref = quoteName(name, refmask);
    }

    private void readGlyphs(final RecordStream strm, final XLUnicodeString datalist)
    {
        readRecordBody(strm);

        int recCount = ByteReader.readShort(dr, 0) & 0xffff;
        int spanCount = ((dlen & 0xffff) >= 4) ? ByteReader.readShort(dr, 2) & 0xffff : 0;

        Dimension bigg = datalist.getSheet(spanCount);

        if(recCount == 0) return;

        for(int n = 0; n < recCount; ++n)
        {
            dtype = strm.nextRecord(recordHeader);

            if((dtype & 0xffff) != 90 && (dtype & 0xffff) != 60)
            {
                strm.skip(-2);
                return;
            }

            readRecordBody(strm);

            int bstFont = dr[1] & 0xff;
            int rem = dr[0] & 0xff;

            Index smallg = bigg.getRow(ByteReader.readShort(dr, 2) & 0xffff);
            int brkOffs = 4;
            int idx = -1;

            while(bstFont <= rem)
            {
                if(brkOffs >= dr.length)
                {
                    dtype = strm.nextRecord(recordHeader);

                    if((dtype & 0xffff) != 60)
                    {
                        strm.skip(-2);
                        break;
                    }

                    readRecordBody(strm);

                    brkOffs = 0;
                }

                // an entry split across two records is joined first
                byte[] a = dr;
                if(a[brkOffs] != 2 && brkOffs + 9 > a.length)
                {
                    dtype = strm.nextRecord(recordHeader);

                    if((dtype & 0xffff) != 60)
                    {
                        strm.skip(-2);
                        break;
                    }

                    readRecordBody(strm);

                    byte[] next = dr;

                    dr = new byte[next.length + a.length - brkOffs];

                    System.arraycopy(a, brkOffs, dr, 0, a.length - brkOffs);
                    System.arraycopy(next, 0, dr, a.length - brkOffs, next.length);

                    brkOffs = 0;
                }

                switch(dr[brkOffs])
                {
                    case 0:
                        brkOffs += 9;
                        break;
                    case 1:
                        smallg.setValue(idx, bstFont, 1, dr, brkOffs + 1);
                        brkOffs += 9;
                        break;
                    case 2:
                    {
                        int start = brkOffs + 1;
                        smallg.setValue(idx, bstFont, 2, dr, start);
                        int chars = ByteReader.readShort(dr, start) & 0xffff;
                        if(dr[brkOffs + 3] != 0)
                            brkOffs += chars * 2 + 4;
                        else
                            brkOffs += chars + 4;
                        break;
                    }
                    case 4:
                        smallg.setValue(idx, bstFont, 4, dr, brkOffs + 1);
                        brkOffs += 9;
                        break;
                    case 16:
                        smallg.setValue(idx, bstFont, 3, dr, brkOffs + 1);
                        brkOffs += 9;
                        break;
                    default:
                        return;
                }

                idx = bstFont;
                bstFont++;
            }
        }
    }

    private void readCodeMap(final RecordStream strm, final int[] rows)
    {
        readRecordBody(strm);

        if(!seekTo(ByteReader.readShort(dr, 0) & 0xffff)) return;
        position.moveTo(dr[2] & 0xff);

        int setrow = LinesEvent.getRowIndexIfSet(frame);

        for(int j1 = 4; j1 < dr.length - 2; j1 += 2)
        {
            if(advanceCursor())
            {
                current.level = ByteReader.readShort(dr, j1) & 0xffff;
                if(current.level>maxLevel)
                    current.level = 15;
                boolean isdef = ((setrow < 0) ? (current.level == (rows[current.column] & 0xffff)) :
                                 (setrow == current.level));

                current.state=0;
                current.data = null;
                frame.setCell(currentRow,current,6);

                if(dmatch)
                {
                    Cell2 tangible =
                    new Cell2(sheetRow,currentRow,current,current==position);

                    if(filter.accepts(tangible))
                    {
                        if(current.column > filterHighCol)
                            filterHighCol = current.column;
                    }
                    else //row does not match
                        frame.setRowFlag(currentRow, 1);
                }
                else //no matching -- set rows explicitly
                    if(isdef) frame.setRowFlag(currentRow, 1);
            }

            ++position.column;
        }

        if(!dmatch && current.column > filterHighCol)
            filterHighCol = current.column;
    }

}
