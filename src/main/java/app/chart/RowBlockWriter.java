/*
 * Serializes one sheet's rows and cells as row records and cell records, grouped in chunks of 32
 * rows. writeRows walks a PathCursor, where nextNode yields each row and nextChunk its cells. Cell
 * records collect in a data buffer and row records in an index buffer; flushChunk appends both to
 * the output, then a RowChunk record, and stores that record's offset in rowOffsets. When the
 * context's pathProvider opens a cursor, the constructor writes everything at once into a cells
 * file or a memory buffer, and write later copies it out. Otherwise write walks the sheet
 * directly.
 */
package app.chart;

import java.util.ArrayList;

/**
 * firstRow, lastRow, firstCol and maxLevel are meaningful only after rows have been written,
 * either in the constructor or by write.
 */
class RowBlockWriter {
    
    /**
     * Set by writeRows to the first row that has cells; lastRow is one past the last such row, and
     * both are 0 when no row has cells.
     */
    int firstRow = 0;
    int lastRow = 0;
    
    /// 
    /// место хранения индексов позиций строк
    /// 
    IntList rowOffsets = new IntList(); 
    /**
     * One past the highest column written in any row, taken from each row's lastColIndex.
     */
    int maxLevel = 0;
    /**
     * Created at the first rich-text shared-string cell, with runs and source taken from that
     * cell's EncodedEntry; it collects up to 8192 single-cell areas.
     */
    ColumnBuffer stringTable;
    
    private SheetContext sheet;
    /**
     * Holds the prewritten cell records when the context has no basePath; null otherwise.
     */
    private app.chart.common.util.io.BufferedByteStream memBuffer;
    private Sheet rowData;
    private Worksheet formatMap;
    /**
     * Name of the prewritten cells file, built from basePath, "_Cells", the sheet index and
     * ".dat".
     */
    private String cellsFilePath;
    /**
     * True when the constructor already wrote the rows through the pathProvider cursor; write then
     * only copies the stored bytes.
     */
    private boolean isStored;
    /**
     * Smallest first cell column seen over all rows; 0 when nothing was written.
     */
    int firstCol = 0;
    
    
    /**
     * Looks up sheet index in the workbook; when the pathProvider opens a cursor for it, all rows
     * are written right away, otherwise only provisional zero offsets are put in rowOffsets.
     */
    RowBlockWriter(SheetContext oProvider, int index) {
        sheet = oProvider;
        rowData = oProvider.workbook.getSheets().get(index);
        formatMap = rowData.getWorksheet();
        isStored = false;
        if (oProvider.pathProvider != null) {
            PathCursor wl = oProvider.pathProvider.open(rowData);
            if (wl != null) {
                isStored = true;
                SheetPathCursor wls = (SheetPathCursor)wl;
                if (oProvider.basePath != null) {
                    // With a basePath the records go to a per-sheet file, flushed and closed here
                    // and read back later by write or writeTo.
                    cellsFilePath = oProvider.basePath + "_Cells" + String.valueOf(index) + ".dat";
                    app.chart.core.util.io.SourceFile fs = app.chart.core.util.io.FileStreams.create(cellsFilePath);
                    RecordVisitor pn = new RecordVisitor(fs);
                    writeRows(pn, wl);
                    fs.flush();
                    fs.close();
                } else {
                    // Without a basePath the records stay in a memory buffer with 1024000 initial
                    // bytes.
                    memBuffer = new app.chart.common.util.io.BufferedByteStream(1024000);
                    RecordVisitor pn = new RecordVisitor(memBuffer);
                    writeRows(pn, wl);
                    int bsize = (int)memBuffer.length();
                    // The buffer is replaced by an exact-size copy unless the spare capacity is
                    // under a tenth of the used bytes; 100000 used of 1024000 gives 924000 * 10 >
                    // 100000, so it is copied.
                    if ((memBuffer.capacity() - bsize) * 10 > bsize) {
                        byte[] buf = new byte[bsize];
                        System.arraycopy(memBuffer.getBuffer(), 0, buf, 0, (int)memBuffer.length());
                        memBuffer = new app.chart.common.util.io.BufferedByteStream(buf, 0, bsize, false, true);
                    }
                }
            }
        }
        // These zero entries are provisional: write calls writeRows, which clears rowOffsets
        // first.
        if (!isStored) {
            // расчет количества пустых чанков в начале
            ColorPalette rd = formatMap.getCellTable();
            if( rd.count() > 0 ) {
                // A negative find result is converted with -r - 1 and resolved through neighbor;
                // only a non-negative r adds offsets.
                int r = rd.find(0xFFFF, 0);
                if( r < 0 )
                    r = rd.neighbor(-r - 1, true) ;
                if( r > -1 ) {
                    int e = rd.keyAt(r);
                    int fi = rd.indexFrom(-1, false);
                    if( fi < r ) {
                        int st = rd.keyAt(fi);
                        // One zero per 32-row block from key st to key e inclusive: keys 5 and 100
                        // give 100/32 - 5/32 = 3, so the loop adds 4 zeros; when fi is not below r
                        // a single zero is added.
                        for(int i = e / 32 - st / 32; i > -1 ; i--)
                            rowOffsets.add(0);
                    }
                    else
                        rowOffsets.add(0);
                }
            }
        }
    }
    
    /**
     * Copies the cell records written at construction (kept in memory, or in the cells file next
     * to the base path) to visitor; rowOffsets are relative to where they start.
     */
    void writeTo(RecordVisitor visitor) {
        if (memBuffer != null) {
            visitor.write(memBuffer.getBuffer(), 0, (int) memBuffer.length());
        } else if (cellsFilePath != null) {
            app.chart.core.util.io.SourceFile fs = app.chart.core.util.io.FileStreams.open(cellsFilePath);
            byte[] chunk = new byte[8192];
            int count;
            // Copied in 8192-byte pieces until read returns 0 or less; write deletes the cells
            // file after copying it, so writeTo can read it only before write.
            while ((count = fs.read(chunk, 0, chunk.length)) > 0) {
                visitor.write(chunk, 0, count);
            }
            fs.close();
        }
    }

    /**
     * Writes the pending style indexes as blank-cell records for rowIndex and clears the list; one
     * entry becomes record 0x201 with column and style, several become record 0xbe with first
     * column, one style per column and last column.
     */
    private void writeBlanks(RecordVisitor pn, IntList values, int rowIndex, int param) {
        int l = values.size();
        // First column of the run, since param is one past its end: styles for columns 4, 5, 6
        // with param 7 give p = 7 - 3 = 4.
        int p = param - l;
        int lv = 0;
        
        if( l == 1 ) {
            pn.writeShort((short)0x201);
            pn.writeShort((short)6);
            pn.writeUShort(rowIndex);
            pn.writeShort((short)p);
            lv = values.get(0);
        }
        else {
            pn.writeShort((short)0xbe);
            pn.writeShort((short)(6 + l * 2)); // длина записи
            pn.writeUShort(rowIndex);
            pn.writeShort((short)p);
            
            for(int i = 0;i < l; i++) {
                pn.writeShort((short)values.get(i));
                p++;
            }
            // After the loop p is one past the run, so lv is its last column, 6 in the example
            // above; in the single case lv is the style index instead.
            lv = p - 1;
        }
        pn.writeShort((short)lv);
        // Clearing lets the caller start a new run in the same list.
        values.clear();
    }
    
    /**
     * Writes the buffered integer values with their style indexes in maps for columns param - n to
     * param - 1, then clears both lists, which the caller keeps equal in length; one value becomes
     * record 0x27e, several become record 0xbd ending with the last column.
     */
    private void writeRks(RecordVisitor pn, IntList values, IntList maps, int rowIndex, int param) {
        int leng = values.size();
        int p = param - leng;
        
        if( leng == 1 ) {
            pn.writeShort((short)0x27e);
            pn.writeShort((short)10);
            pn.writeUShort(rowIndex);
            pn.writeShort((short)p);
            pn.writeShort((short)maps.get(0));
            pn.writeInt(values.get(0));
        }
        else {
            pn.writeShort((short)0xbd);
            // Length is 6 for row, first and last column, plus a 2-byte style and a 4-byte value
            // per entry, so three values give 24.
            pn.writeShort((short)(6 + leng * 6));
            pn.writeUShort(rowIndex);
            pn.writeShort((short)p);
            for(int i = 0;i < leng; i++) {
                pn.writeShort((short)maps.get(i));
                pn.writeInt(values.get(i));
                p++;
            }
            pn.writeShort((short)(p - 1));
        }
        
        values.clear();
        maps.clear();
    }
    
    // записывает строки и их ячейки чанками по 32 строки
    private void writeRows(RecordVisitor pn, PathCursor wl) {
        
        // Bounds and offsets are reset on every call; offsets stored in rowOffsets are measured
        // from st, the output position on entry.
        rowOffsets.clear();
        lastRow = 0;
        maxLevel = 0;
        FrameView cp = wl.nextNode();
        
        // если строк нету - выходим
        if( cp == null ) {
            // An empty cursor writes nothing, not even a chunk record, and leaves rowOffsets
            // empty.
            firstRow = 0;
            firstCol = 0;
            return;
        }
        
        // Cell records and row records of the current chunk are buffered separately so flushChunk
        // can emit all row records before the cell data.
        app.chart.common.util.io.BufferedByteStream rowDataStream = new app.chart.common.util.io.BufferedByteStream(128000);
        RecordVisitor odp = new RecordVisitor(rowDataStream);
        app.chart.common.util.io.BufferedByteStream rowIndexStream = new app.chart.common.util.io.BufferedByteStream(640); 
        RecordVisitor oip = new RecordVisitor(rowIndexStream);
        
        boolean same = false;
        int st = (int)pn.position();
        CellAddress cursorItem2;
        // -1 marks firstRow and firstCol as not yet seen until a row with cells arrives.
        firstRow = -1;
        firstCol = -1;
        int rowIndex = cp.getRowIndex();
        // Last row of the 32-row block holding the first row: row 70 gives 70 - 6 + 31 = 95, so
        // rows 64 to 95 share a chunk.
        int rowOffsetParam = rowIndex - rowIndex % 32 +31;
        int rowXf = 0;
        int lastColIndex = 0;
        short firstColIndex = 0;
        
        IntList values = new IntList();
        IntList maps = new IntList();
        // merged holds the current chunk's RowChunk entries as Long values: output position, first
        // row record size and a 0 when the chunk's first row is added, then the data-buffer
        // position after each row that has cells.
        ArrayList merged = new ArrayList();
        CacheEntry itemKey2, itemKey = new CacheEntry();
        
        while(true) {
            rowData.getOwner().poll();
            // The row's own style applies only when hasStyle is true; otherwise style 15 is used,
            // as it is for any index of 4095 or more.
            itemKey2 = cp.readRecord(itemKey, 15);
            same = itemKey2.hasStyle();
            if( same ) {
                rowXf = cp.getXfIndex();
            }
            else
                rowXf = 15;
            
            if( rowXf >= 4095 )
                rowXf = 15;
            
            rowIndex = itemKey2.row;
            
            // в каждом чанке может содержаться 32 индекса
            while(rowIndex > rowOffsetParam && rowIndex <= 65535) {
                // Each block boundary crossed flushes a chunk, so a jump from row 10 to row 100
                // flushes the blocks ending at 31, 63 and 95, the last two empty.
                flushChunk(merged, rowDataStream, rowIndexStream, pn, st);
                rowOffsetParam += 32;
            }
            
            // Rows past 65535 end the walk, and the flushChunk after the loop writes what is
            // pending.
            if( rowIndex > 65535 )
                break;
            
            lastColIndex = 0;
            firstColIndex = 0;
            // nextChunk yields the row's cells one at a time until null; a row without cells still
            // gets a row record, with first and last column 0.
            cursorItem2 = wl.nextChunk();
            if(cursorItem2 != null ) {
                
                firstColIndex = cursorItem2.column;
                if( firstColIndex < firstCol || firstCol < 0 )
                    firstCol = firstColIndex;
                
                do {
                    rowData.getOwner().poll();
                    
                    // A column above 255 stops processing of this row's cells.
                    if( cursorItem2.column > 255 )
                        break;
                    
                    // Pending values form a run only over adjacent columns: a gap flushes them,
                    // and so does any cell that is not kind 6. When values is empty, maps holds
                    // pending blank styles instead.
                    if( (cursorItem2.column > lastColIndex) && (values.size() > 0) ) {
                        writeRks(odp, values, maps, rowIndex, lastColIndex);
                    }
                    if( values.size() > 0 ) {
                        if( cursorItem2.kind != 6 )
                            writeRks(odp, values, maps, rowIndex, lastColIndex);
                    }
                    // ячейки не содержащие данных или строки в которых мало ячеек
                    else if( maps.size() > 0 ) {
                        // A blank run continues across a gap of up to 3 columns: blanks up to
                        // column 3 (lastColIndex 4) and a blank at column 7 give 7 - 4 = 3, so
                        // columns 4 to 6 are filled; at column 8 the run is flushed instead.
                        if( (cursorItem2.kind != 0) || (cursorItem2.column - lastColIndex  > 3) )
                            writeBlanks(odp, maps, rowIndex, lastColIndex);
                        else {
                            // небольшой разрыв заполняем пустыми ячейками
                            for(int i = lastColIndex; i < cursorItem2.column; i++) {
                                // Filled columns take the row style when the row has one, else the
                                // column style from resolveStyle, or 15 when that is negative.
                                if( same )
                                    maps.add(rowXf);
                                else {
                                    int colXf = CellWriter.resolveStyle(formatMap, -1, i);
                                    if( colXf < 0 )
                                        colXf = 15;
                                    maps.add(colXf);
                                }
                            }
                        }
                    }
                    
                    int indexOfXF;
                    // xfIndex -1 means the cell has no style of its own, so it is resolved like
                    // the filled blanks above; any result of 4095 or more then becomes 15.
                    if( cursorItem2.xfIndex == -1 ) {
                        if( same )
                            indexOfXF = rowXf;
                        else {
                            indexOfXF = CellWriter.resolveStyle(formatMap, -1, cursorItem2.column);
                            if( indexOfXF < 0 )
                                indexOfXF = 15;
                        }
                    }
                    else
                        indexOfXF = cursorItem2.xfIndex;
                    
                    if( indexOfXF >= 4095 )
                        indexOfXF = 15;
                    
                    // Kinds 0 and 6 are only buffered for run records; kinds 1 to 5 write their
                    // records at once into the data buffer.
                    switch(cursorItem2.kind) {
                    case 0:
                        maps.add(indexOfXF);
                        break;
                    // запись числа
                    case 1:
                        odp.writeShort((short)0x203);
                        odp.writeShort((short)14);
                        odp.writeUShort(rowIndex);
                        odp.writeShort(cursorItem2.column);
                        odp.writeShort((short)indexOfXF);
                        long bits;
                        // The double is stored as its 64-bit pattern in a 14-byte record.
                        bits = app.chart.common.util.ByteReader.toLongBits(((Double)cursorItem2.value).doubleValue());
                        odp.writeLong(bits);
                        break;
                    // запись логического значения
                    case 2:
                        odp.writeShort((short)0x205);
                        odp.writeShort((short)8);
                        odp.writeUShort(rowIndex);
                        odp.writeShort(cursorItem2.column);
                        odp.writeShort((short)indexOfXF);
                        boolean value2 = ((Boolean)cursorItem2.value ).booleanValue();
                        // Booleans and errors share record 0x205: the value byte is followed by 0
                        // for a boolean or 1 for an error code.
                        odp.writeByte(value2 ? (byte)1 : 0);
                        odp.writeByte((byte)0);
                        break;
                    // запись ошибки
                    case 3:
                        odp.writeShort((short)0x205);
                        odp.writeShort((short)8);
                        odp.writeUShort(rowIndex);
                        odp.writeShort(cursorItem2.column);
                        odp.writeShort((short)indexOfXF);
                        byte errValue = ((Byte)cursorItem2.value).byteValue();
                        odp.writeByte(errValue);
                        odp.writeByte((byte)1);
                        break;
                    // запись строки
                    case 4:
                        Attribute2 attr = (Attribute2)cursorItem2.value;
                        int index = attr.index;
                        // A negative index means the text is written inline; otherwise only the
                        // shared-string index is written.
                        if( index < 0 ) {
                            byte[] buf = StringCodec.encode(attr.label);
                            
                            odp.writeShort((short)0x204);
                            odp.writeShort((short)(9 + buf.length));
                            odp.writeUShort(rowIndex);
                            odp.writeShort(cursorItem2.column);
                            odp.writeShort((short)indexOfXF);
                            
                            odp.writeShort((short)attr.label.length());
                            // The length field counts characters, and the flag is 0 when the
                            // encoding gave one byte per character, 1 otherwise; the record length
                            // is 9 header bytes plus the encoded bytes.
                            odp.writeByte((byte)(attr.label.length() == buf.length ? 0 : 1));
                            
                            odp.write(buf, buf.length);
                        }
                        else {
                            odp.writeShort((short)0xfd);
                            odp.writeShort((short)10);
                            odp.writeUShort(rowIndex);
                            odp.writeShort(cursorItem2.column);
                            odp.writeShort((short)indexOfXF);
                            // A rich-text cell registers its single-cell area in stringTable;
                            // beyond 8192 areas, cells are still written but not registered.
                            if((cursorItem2.richText != null) && (attr.isRichText())) {
                                EncodedEntry ei = (EncodedEntry)cursorItem2.value;
                                if( stringTable == null ) {
                                    stringTable = new ColumnBuffer();
                                    stringTable.runs = ei.getRuns();
                                    stringTable.source = ei.getSource();
                                }
                                
                                if( stringTable.areas.size() < 8192 ) {
                                    RangeBounds2 ca = new RangeBounds2();
                                    ca.lastRow = rowIndex;
                                    ca.firstRow = rowIndex;
                                    ca.lastColumn = ca.firstColumn = cursorItem2.column;
                                    
                                    app.chart.common.util.collections.ListUtil.add(stringTable.areas, ca);
                                }
                            }
                            odp.writeInt(index); // 32 бита
                        }
                        break;
                    case 5:
                        PortKey formula = (PortKey)cursorItem2.value;
                        byte[] tokens = formula.tokens;
                        // A formula without tokens writes no record, though lastColIndex still
                        // moves past its column.
                        if( tokens == null )
                            break;
                        CellRecord2 cell = new CellRecord2(tokens);
                        // The formula record comes first, then an array or shared-formula record
                        // when getShared is set, or a table record when getTable is set, and
                        // finally a text record when resultType is 4.
                        cell.set(rowIndex, (byte)cursorItem2.column, indexOfXF, formula.resultType, formula.result, formula.getOptions( formatMap ), rowData.getOwner().getSettings().formulaOptions);
                        RecordBase2 cellRecord;
                        cell.write(odp);
                        if( formula.getShared() != null ) {
                            if( formula.isArray() ) {
                                ExtRecordA arrayRecord = new ExtRecordA();
                                cellRecord = arrayRecord;
                                arrayRecord.set(formula.getShared());
                            }
                            else {
                                ExtRecordB sharedRecord = new ExtRecordB();
                                cellRecord = sharedRecord;
                                sharedRecord.set(formula.getShared());
                            }
                            
                            cellRecord.write(odp);
                        }
                        else if( formula.getTable() != null ) {
                            cellRecord = new ExtRecordC( formula.getTable() );
                            cellRecord.write(odp);
                        }
                        // а теперь запись строки)
                        // a calculated text result (a formula value) writes its text as well
                        if( formula.resultType == 4 ) {
                        	// The text comes from a TextValue result, or else from a String
                        	// result.
                        	ExtRecordD stringRecord = new ExtRecordD( formula.result instanceof TextValue ? ((TextValue)formula.result).getValue() : (String)formula.result );
                            stringRecord.write(odp);
                        }
                        break;
                    case 6:
                        // The integer is kept with its style until writeRks writes the run, when
                        // it breaks or the row ends.
                        values.add(((Integer)cursorItem2.value).intValue());
                        maps.add(indexOfXF);
                        break;
                    default:
                        break;
                    }
                    
                    // lastColIndex is one past the last handled column; the flush helpers use it
                    // as their end column.
                    lastColIndex = cursorItem2.column + 1;
                    cursorItem2 = wl.nextChunk();
                    
                }
                while(cursorItem2 != null);
                
                // Any run left at row end is flushed before the row record is built.
                if( values.size() > 0 )
                    writeRks(odp, values, maps, rowIndex, lastColIndex);
                else if ( maps.size() > 0 )
                    writeBlanks( odp, maps, rowIndex, lastColIndex );
                
            } // если ячеек нет, то тогда и записывать нечего ... 
            
            RowEntry row = new RowEntry();
            row.set(itemKey2, firstColIndex, lastColIndex);
            
            // The chunk's first row records where the chunk starts in the output and the size of
            // its row record, followed by a 0 entry.
            if( merged.size() < 1 ) {
                Long l = pn.position();
                app.chart.common.util.collections.ListUtil.add(merged, l);
                long sOffset = rowIndexStream.position();
                row.write(oip);
                app.chart.common.util.collections.ListUtil.add(merged, Long.valueOf(rowIndexStream.position() - sOffset));
                app.chart.common.util.collections.ListUtil.add(merged, Long.valueOf(0L));
            }
            else
                row.write(oip);
            
            // Only rows with at least one handled cell update the bounds and add a data position
            // to merged.
            if( lastColIndex > 0 ) {
                
                if( lastColIndex > maxLevel )
                    maxLevel = lastColIndex;
                
                if( firstRow < 0 )
                    firstRow = rowIndex;
                
                lastRow = rowIndex;
                
                app.chart.common.util.collections.ListUtil.add(merged, Long.valueOf(rowDataStream.position()));
            }
            
            cp = wl.nextNode();
            if( cp == null )
                break;
        }
        
        // The last, possibly partial, chunk is flushed here, so a sheet with rows ends with a
        // chunk record.
        flushChunk(merged, rowDataStream, rowIndexStream, pn, st);
        
        // lastRow becomes exclusive: rows 3 to 10 give firstRow 3 and lastRow 11.
        if( firstRow < 0 ) {
            firstRow = 0;
            firstCol = 0;
        }
        else
            lastRow++;
    }
    
    /**
     * Writes the buffered row records and then the cell records to pn's output, stores the offset,
     * writes a RowChunk record for refs and clears refs; for a block with no rows only the offset
     * and an empty RowChunk are written.
     */
    private void flushChunk(ArrayList refs, app.chart.common.util.io.BufferedByteStream rowDataStream, app.chart.common.util.io.BufferedByteStream rowIndexStream, RecordVisitor pn, int st) {
        // пишем заполненный кэш
        if( refs.size() > 0 ) {
            // Entry 1 is read as unsigned 32 bits and replaced by itself minus the index buffer
            // size, taken before that buffer is reset: a 20-byte first record in 60 bytes of row
            // records gives -40.
            long offset = ((Long)refs.get(1)) & 0xFFFFFFFFL;
            
            offset -= rowIndexStream.position();
            refs.set(1, offset);
            // With no cell bytes, the entries from index 2 on are trimmed with
            // ListUtil.removeRange; otherwise only the final data position is dropped.
            if( rowDataStream.length() < 1L )
                app.chart.common.util.collections.ListUtil.removeRange( refs, 2, refs.size() - 2 );
            else
                refs.remove(refs.size() - 1);
            app.chart.common.util.io.ArchiveInput reader = pn.output();
            // Row records go out before cell data, and both buffers are reset so the next chunk
            // starts empty.
            rowIndexStream.writeTo(reader);
            rowIndexStream.setLength(0L);
            rowDataStream.writeTo(reader);
            rowDataStream.setLength(0L);
        }
        // смещение до начала следующего кэша
        rowOffsets.add((int)pn.position() - st);
        // The RowChunk is written right after the offset stored in rowOffsets, so that offset
        // points at this record.
        RowChunk ch = new RowChunk();
        ch.setEntries(refs);
        ch.write(pn);
        // Clearing refs lets the next chunk's first row start a new set of entries.
        refs.clear();
    }
    
    /**
     * Emits the sheet's rows into pn: stored output is copied as is, otherwise the rows are
     * written now.
     */
    void write( RecordVisitor pn ) {
        
        if( isStored ) {
            if( cellsFilePath != null ) {
                app.chart.core.util.io.SourceFile ds = app.chart.core.util.io.FileStreams.open(cellsFilePath);
                StreamCopier.copy(ds, pn.output() );
                ds.close();
                // The cells file is deleted once copied, so it can be copied from only once.
                app.chart.core.util.io.FileStreams.delete(cellsFilePath);
            }
            else if(memBuffer != null ) {
                // The memory buffer is rewound to its start before it is copied out.
                memBuffer.seek(0L, 0);
                memBuffer.writeTo( pn.output() );
            }
            return;
        }
        // With nothing stored, rows come from a DirectPathCursor over the sheet, and writeRows
        // rebuilds rowOffsets and the bounds.
        DirectPathCursor dl = new DirectPathCursor(rowData);
        writeRows(pn, dl);
    }
    
}
