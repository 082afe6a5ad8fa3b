package app.chart;

import java.util.ArrayList;
import app.chart.common.util.ByteReader;
import app.chart.common.util.collections.ListUtil;

// This file holds one section of the class Session. This section reads and parses spreadsheet
// records: headers, cells, shared strings, names, shapes and continued data.
// Members used here but declared in other sections:
//   private int applyFont(BorderStyle style, int index)
//   private void applyCellStyle(BorderStyle style, int index)
//   private void appendRecord(RecordStream stream, int id)
//   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
class Session
{
  /**
   * The id of the current record
   */
  private int lastRecordId;
  
  /**
   * The record length of the current record
   */
  private int recordLength;

  /**
   * The actual data in the record
   */
  private byte[] recordData;

  private ArrayList pending;

  private Worksheet context;
  
  Sheet sheet;
    
  private boolean dirty2;
  
  private int maxLevel = 15;

  /**
   * Set when parseRecordHeader finds a value that differs from its default
   */
  private boolean hasErrors;

  /**
   * The offsets used when reading text from the record data
   */
  int[] stringOffsets;
  
  private Workbook3 book;
  
  Workbook4 workbook;
  
  /**
   * The buffer used for reading record ids and lengths
   */
  private byte[] scratch;

  private IntValueHolder cellCache;
  
  /**
   * The feature specific flags indicating which features to parse
   */
  int flags;

    /**
     * Reads the header record
     */
    int parseRecordHeader(TableStyleElement s, byte[] d)
    {
      int fi = applyFont(s, ByteReader.getInt16(d, 0) & 0xffff);
      applyCellStyle(s, 0xffff & ByteReader.getInt16(d, 2));

      s.setLocked((d[4] & 0xff & 0x01) != 0);
      s.setHidden((d[4] & 0xff & 0x02) != 0);

      if ((d[4] & 0xff & 0x08) != 0) {
    	  s.setQuotePrefix(true);
      }

      s.setCellFormat((d[4] & 0xff & 0x04) == 0);

      if (!s.isCellFormat()) {
    	  s.parentIndex = 0xfff;
      } else if ((d[5] & 0xff) == 0xff) {
        if ((d[4] & 0xff & 0xf0) == 0xf0) {
          // All twelve bits set
          s.parentIndex = 0x0;
        } else {
          s.parentIndex = ((d[4] & 0xff & 0xf0) >> 4) + ((d[5] & 0xff) << 4);
        }
      } else {
    	  s.parentIndex = ((d[4] & 0xff & 0xf0) >> 4) + ((d[5] & 0xff) << 4);
      }

      int excelVerticalAlignment = ((d[6] & 0xff & 0x07));
      hasErrors = false;
      s.alignment = 0;
      s.alignment |= (byte)excelVerticalAlignment;
      if (s.getOrientation() != 5) {
        s.setUsedAttribute(25);

        // Mark a non-default value
        hasErrors = true;
      }

      if (s.getIndent() != 0) {
        s.setUsedAttribute(26);

        // Mark a non-default value
        hasErrors = true;
      }

      if ((d[6] & 0xff & 0x08) == 0)
      {
    	  s.setWrapped(false);
      }
      else
      {
        s.setWrapped(true);

        // Mark a non-default value
        hasErrors = true;
      }
      
      // Bits 4-6 of the byte go to bits 3-5 of the alignment
      s.alignment |= (byte)(((d[6] & 0xff & 0x70) >> 4) << 3);

      return fi;
    }

    /**
     * Reads a string from the data at the given offset
     */
    String readString(byte[] d, int[] offset)
    {
      return StringDecoder.readStringAdvance(d, offset);
    }

    void reset()
    {
    }

    /**
     * Reads and checks the beginning-of-file record
     */
    void readBof(RecordStream rs)
    {
      try
        {
          lastRecordId = rs.readShort(scratch);
          if ((lastRecordId & 0xffff) != 2057)
          {
            throw new Exception("Bad Workbook file format.");
          }
          recordData = new byte[recordLength = rs.readShort(scratch)];
          rs.readFully(recordData);

          if (recordData[1] == 6)
          {
            if ((recordData[0] & 0xff) == 128)
            {
              throw new FormulaException(19, "This Excel files contains Microsoft Graph Charts.");
            }
          }
          else if (recordData[1] == 5)
          {
            throw new FormulaException(19,
                "This Excel files contains (Excel95 or earlier file format) records.");
          }
          else
          {
            throw new FormulaException(19, "Bad Workbook file format.");
          }
        }
      catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the given data unchanged
     */
    byte[] asBytes(byte[] data)
    {
      return data;
    }

    /**
     * Accessor for the string reference
     */
    String getText()
    {
      return readString(recordData, stringOffsets);
    }

    /**
     * Reads the object record
     */
    void readObjectRecord(RecordStream rs)
    {
      // Only read the record if flag 0x200 is set
      if ((flags & 0x200) == 0)
      {
        skipRecord(rs);
        return;
      }

      readRecordBody(rs);
      int objid = ByteReader.getInt16(recordData, 6) & 0xffff;

      // Find the drawing object with this id
      DrawingShape d = null;
      for (DrawingShape di : (Iterable<DrawingShape>) sheet.getDrawings())
      {
        if (di.getZOrder() == objid)
        {
          d = di;
          break;
        }
      }

      if (d != null && d instanceof ShapeNode)
      {
        ShapeNode sn = (ShapeNode) d;
        TextFrame c = sn.getTextFrame();
        c.setFlags(ByteReader.getInt16(recordData, 0) & 0xffff);
        c.setType(recordData[2] & 0xff);
        sheet.getTextFrames().addFrame(c);
        c.setActive(true);

        // Get the text
        int bl = 0xffff & ByteReader.getInt16(recordData, 8);
        if (recordData.length > 10)
        {
          int blen = (recordData[10] == 0) ? bl : bl * 2;
          if (11 + blen <= recordData.length)
          {
            String txt;
            if (recordData[10] == 0)
            {
              txt = TextCodec.singleByte().decode(recordData, 11, bl);
            }
            else
            {
              txt = TextCodec.utf16().decode(recordData, 11, bl * 2);
            }

            c.setText(txt);
          }
        }
      }
    }

    int allocateSlot()
    {
      // Scan the entries, see if any are empty
      ExternalSheetTable es = workbook.getExternalSheets();
      for (int i = 0 ; i < es.getCount() ; i++)
      {
        if (es.sheetAt(i).isEmpty())
        {
          // Found a match
          workbook.setCurrentIndex(i);
          return i;
        }
      }
      
      // If we get this far, then we need to add an entry of our own
      ChartData3 sb = new ChartData3(1);
      workbook.setCurrentIndex(es.getCount());
      es.add(sb);
      return workbook.getCurrentIndex();
    }
    
    /**
     * Reads the array record, putting it in a list
     */
    void readArrayRecord(RecordStream rs)
    {
      // Only read the record if flag 0x100000 is set
      if ((flags & 0x100000) == 0)
      {
        skipRecord(rs);
        return;
      }

      appendRecord(rs, lastRecordId & 0xffff);
      if (workbook.getFormulaStore().getRecords() == null)
      {
    	  workbook.getFormulaStore().setRecords(new ArrayList());
      }
      ListUtil.append(workbook.getFormulaStore().getRecords(), recordData);
    }

    /**
     * Reads a string record, appending the text of the following continue records
     */
    String readSharedString(RecordStream rs)
    {
      readRecordBody(rs);
      int until = ByteReader.getInt16(recordData, 0) & 0xffff;
      boolean aa = (recordData[2] & 0xff & 0x01) == 0;  // ascii flag

      boolean opt = (recordData[2] & 0xff & 0x04) != 0;
      boolean ext = (recordData[2] & 0xff & 0x08) != 0;

      int lsu = (opt ? 4 : 0) + (ext ? 2 : 0) + 3;

      int until3 = (recordLength & 0xffff) - lsu;
      until3 = (aa) ? until3 : until3 / 2;

      String s = StringDecoder.decodeString(recordData, lsu, aa, until3);
      until -= until3;

      while (until > 0)
      {
        int cont = rs.readShort(scratch);
        lastRecordId = cont;
        if (cont == 60 || cont == 519)
        {
          readRecordBody(rs);
          boolean ask = ((recordData[0] & 0xff & 0x01) == 0);
          int pis = (recordLength & 0xffff) - 1;
          pis = (ask) ? pis : pis / 2;
          s = s + StringDecoder.decodeString(recordData, 1, ask, pis);
          until -= pis;
        }
        else
        {
          // Not a continue record: step back and stop
          rs.skip(-2);
          return s;
        }
      }
      return s;
    }

    /**
     *	Access method for the contents of this record
     *
     *	@return the raw record data
     */
    byte[] getData()
    {
      return recordData;
    }

    /**
     * Accessor for the size of this record
     *
     * @return the length of this record
     */
    int getSize()
    {
      return recordLength;
    }

    /**
     * Reads a record with up to three text parts into the sheet's header
     */
    void readDefinedNames(RecordStream rs)
    {
      readRecordBody(rs);

      Header nr = sheet.getHeader();
      byte[] data = getData();

      short options = ByteReader.getShort(data, 0);
      nr.setEnabled((options & 0x01) != 0);
      nr.setLinked((options & 0x10) != 0);
      nr.level = (byte)((options >> 5) & 0x1f);
      int nlen = recordData[2] & 0xff;
      int belen = recordData[3] & 0xff;
      int welen = recordData[4] & 0xff;

      int pos = 5;
      if (nlen > 0)
      {
        int blen = (recordData[5] == 0) ? nlen : nlen * 2;
        if (5 + blen <= recordData.length)
        {
          int[] val = {5};
          String s = StringDecoder.readFixedString(recordData, val, nlen);
          pos = val[0];
          Cell nc = new Cell(nr);
          nc.span = 0;
          nc.count = (options & 0x02) != 0 ? 1 : 0;
          nc.text = s;
          nr.addCell(nc);
        }
      }
      if (belen > 0)
      {
        int blen = (recordData[pos] == 0) ? belen : belen * 2;
        if (pos + blen <= recordData.length)
        {
          int[] val = {pos};
          String s = StringDecoder.readFixedString(recordData, val, belen);
          pos = val[0];
          Cell nc = new Cell(nr);
          nc.span = 1;
          nc.count = (options & 0x04) != 0 ? 1 : 0;
          nc.text = s;
          nr.addCell(nc);
        }
      }
      if (welen > 0)
      {
        int blen = (recordData[pos] == 0) ? welen : welen * 2;
        if (pos + blen <= recordData.length)
        {
          int[] val = {pos};
          String s = StringDecoder.readFixedString(recordData, val, welen);
          pos = val[0];
          Cell nc = new Cell(nr);
          nc.span = 2;
          nc.count = (options & 0x08) != 0 ? 1 : 0;
          nc.text = s;
          nr.addCell(nc);
        }
      }
    }

    /**
     * Code to read and merge the continued records into an array
     */
    void readContinuedRecord(RecordStream rs)
    {
      recordLength = rs.readShort(scratch);

      // Only read the record if flag 0x10000 is set
      if ((flags & 0x10000) == 0)
      {
        rs.skip(0xffff & recordLength);
        return;
      }

      // Only data whose first value is 0 is collected
      int type = rs.readShort(scratch) & 0xffff;
      if (type != 0)
      {
        rs.skip((recordLength & 0xffff) - 2);
        return;
      }

      ArrayList bdr = new ArrayList();

      // Take a copy of the first block
      int bdl = (recordLength & 0xffff) - 2;
      byte[] header = new byte[bdl];
      rs.readFully(header);
      ListUtil.append(bdr, header);

      // Gather together the data of the following records
      while (true)
      {
        lastRecordId = rs.readShort(scratch);
        int len;

        if ((lastRecordId & 0xffff) == 77)
        {
          recordLength = rs.readShort(scratch);
          rs.readShort(scratch);
          len = (recordLength & 0xffff) - 2;
          byte[] data = new byte[len];
          rs.readFully(data);
          ListUtil.append(bdr, data);
        }
        else if ((lastRecordId & 0xffff) == 60)
        {
          readRecordBody(rs);
          ListUtil.append(bdr, recordData);
          len = recordLength & 0xffff;
        }
        else
        {
          // Another record follows: step back and join the collected data
          rs.skip(-2);
          byte[] bd = new byte[bdl];
          int newPos = 0;

          for (int i = 0; i < bdr.size(); i++)
          {
            byte[] arr = (byte[]) bdr.get(i);
            System.arraycopy(arr, 0, bd, newPos, arr.length);
            newPos += arr.length;
          }
          sheet.getDrawingGroup().getStore().setData(bd);

          return;
        }

        bdl += len;
      }
    }

    /**
     *	Reads the record data into a new NamedRange.
     *
     *	@return the NamedRange holding the record data
     */
    NamedRange readDrawingRecord2(RecordStream rs)
    {
      readRecordBody(rs);
      
      NamedRange dr = new NamedRange();
    	
      dr.setData(recordData);
      return dr;
    }

    /**
     * Skips the body of the current record
     */
    void skipRecord(RecordStream rs)
    {
      recordLength = rs.readShort(scratch);
      rs.skip(recordLength & 0xffff);
    }

    /**
     * Reads in the record bytes
     *
     * @param rs the stream to read from
     * @return the length of the record
     */
    int readRecordBody(RecordStream rs)
    {
      recordLength = rs.readShort(scratch);
      if ((0xffff & recordLength) != 0)
      {
        // Resize the record data array
        recordData = new byte[recordLength];
        rs.readFully(recordData);
      }
      else
      {
        recordData = null;
      }

      return recordLength;
    }
}
