/*
 * Writes a table of rows as binary records through a RecordVisitor. A writer gets its ChartHolder
 * and then row storage and per-column flags, either from the three-argument constructor or from
 * init, which takes the flags from the holder's fields. write sends each row as a header of index
 * bytes for the indexed cells, followed by a buffer with the other cells encoded by type through
 * ColumnInfo. isConst must be at least as long as every row, because write reads it at each cell's
 * column.
 */
package app.chart;

import java.util.ArrayList;
import app.chart.common.util.ByteReader;
import app.chart.common.util.NumberParser;
import app.chart.common.util.collections.ListUtil;

class ArrayRecordWriter {

   ChartHolder sheet;
   /**
    * Each element is an Object[] holding one row's cells by column; a null cell in a non-indexed
    * column is written as an empty value.
    */
   ArrayList rows;
   /**
    * Filled by init from each non-calculated field's hidden flag.
    */
   boolean[] hiddenColumns;
   /**
    * True for a column whose cells go into the header as indices rather than into the value
    * buffer; countSetBits counts these to size the header.
    */
   boolean[] isConst;


   ArrayRecordWriter(ChartHolder sheet) {
      this.sheet = sheet;
   }

   /**
    * Allocates rowCount rows of columnCount null cells and an all-false isConst, and leaves
    * hiddenColumns null.
    */
   ArrayRecordWriter(ChartHolder sheet, int rowCount, int columnCount) {
      this.sheet = sheet;
      this.rows = new ArrayList(rowCount);
      this.isConst = new boolean[columnCount];

      for(int i = 0; i < rowCount; ++i) {
         ListUtil.add(this.rows, (Object)new Object[columnCount]);
      }

   }

   int countSetBits() {
      int count = 0;

      for(int i = 0; i < this.isConst.length; ++i) {
         if(this.isConst[i]) {
            ++count;
         }
      }

      return count;
   }

   /**
    * Unlike the other constructor, this only reserves capacity and adds no rows. Calculated
    * fields, and fields at positions beyond columnCount, keep both flags false.
    */
   void init(int rowCount, int columnCount) {
      this.rows = new ArrayList(rowCount);
      this.isConst = new boolean[columnCount];
      this.hiddenColumns = new boolean[columnCount];

      for(int i = 0; i < this.sheet.fields.size(); ++i) {
         ColumnInfo field = (ColumnInfo)this.sheet.fields.get(i);
         if(!field.isCalculated() && i < this.isConst.length) {
            this.isConst[i] = field.isIndexed();
            this.hiddenColumns[i] = field.isHidden();
         }
      }

   }

   void write(RecordVisitor visitor) {
      int indexedCount = this.countSetBits();
      // Indices take two bytes when there are too many of them or a field has too many items for one byte.
      boolean wide = indexedCount >= 256;
      if(!wide) {
         for(int i = 0; i < this.sheet.fields.size(); ++i) {
            ColumnInfo field = (ColumnInfo)this.sheet.fields.get(i);
            ArrayList items = field.values;
            // Fields with group info are not checked for their item count.
            if(items != null && items.size() >= 256 && field.groupInfo == null) {
               wide = true;
               break;
            }
         }
      }

      byte[] header;
      // With 3 indexed columns and no oversized field, the header is 3 + 4 = 7 bytes and byte 2
      // holds 3. With 300 indexed columns it is 600 + 4 bytes, and bytes 2 and 3 hold 600.
      if(wide) {
         int size = indexedCount * 2;
         header = new byte[size + 4];
         System.arraycopy(ByteReader.toBytes(size), 0, header, 2, 2);
      } else {
         header = new byte[indexedCount + 4];
         header[2] = (byte)indexedCount;
      }

      // One header array serves every row: its leading bytes stay fixed and each row overwrites
      // the index slots.
      header[0] = -56;
      byte[] values = null;

      // Each row writes its index block first, then the values of the non-indexed columns.
      for(int row = 0; row < this.rows.size(); ++row) {
         Object[] cells = (Object[])this.rows.get(row);
         int valueSize = 0;
         int indexCount = 0;

         // The first pass fills the index slots and adds up the bytes each non-indexed cell will
         // take, so the value buffer can be sized before anything is written.
         for(int column = 0; column < cells.length; ++column) {
            if(this.isConst[column]) {
               if(cells[column] != null) {
                  if(wide) {
                     Object cell = cells[column];
                     if(cell instanceof Double) {
                        // A Double is cut to an int before its two bytes are stored.
                        System.arraycopy(ByteReader.toBytes((int)((Double)cell).doubleValue()), 0, header, indexCount * 2 + 4, 2);
                     } else {
                        System.arraycopy(ByteReader.toBytes(((Integer)cell).intValue()), 0, header, indexCount * 2 + 4, 2);
                     }
                  } else {
                     // In one-byte mode only the low 8 bits of the index are kept.
                     header[indexCount + 4] = (byte)NumberParser.toInt(cells[column]);
                  }

                  ++indexCount;
               }
            } else if(cells[column] == null) {
               // A null takes 4 bytes, the Boolean code 6, the Integer, Double and CalendarDate
               // codes 12, a String its StringCodec size plus 6, and any other type code 0.
               valueSize += 4;
            } else {
               int typeCode = TypeCodes2.codeOf(cells[column].getClass());
               if(typeCode == 3) {
                  valueSize += 6;
               } else if(typeCode == 9 || typeCode == 14 || typeCode == 16) {
                  valueSize += 12;
               } else if(typeCode == 18) {
                  valueSize += StringCodec.sizeOf((String)cells[column]) + 6;
               }
            }
         }

         visitor.write(header);
         // The value buffer is kept across rows and only grows, so the visitor gets valueSize and
         // not the array length.
         if(values == null || values.length < valueSize) {
            values = new byte[valueSize];
         }

         int offset = 0;

         // The second pass writes the same non-indexed cells in column order, and each ColumnInfo
         // writer returns the number of bytes it used to move offset on.
         for(int column = 0; column < cells.length; ++column) {
            if(!this.isConst[column]) {
               Object cell = cells[column];
               if(cell == null) {
                  offset += ColumnInfo.writeEmpty(values, offset);
               } else {
                  int typeCode = TypeCodes2.codeOf(cell.getClass());
                  if(typeCode == 3) {
                     offset += ColumnInfo.writeBoolean(values, offset, ((Boolean)cell).booleanValue());
                  } else if(typeCode == 9) {
                     offset += ColumnInfo.writeNumber(values, offset, (double)((Integer)cell).intValue());
                  } else if(typeCode == 14) {
                     offset += ColumnInfo.writeNumber(values, offset, ((Double)cell).doubleValue());
                  } else if(typeCode == 16) {
                     offset += ColumnInfo.writeDateTime(values, offset, (CalendarDate)cell);
                  } else if(typeCode == 18) {
                     offset += ColumnInfo.writeString(values, offset, (String)cell);
                  }
               }
            }
         }

         visitor.write(values, valueSize);
      }

   }
}
