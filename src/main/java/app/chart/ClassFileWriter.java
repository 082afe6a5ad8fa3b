/*
 * Serializes one drawing shape into the body of a record with id 93, choosing a sub-record layout
 * from the shape's type in writeElement, while writeTo frames and emits the result. Each writer
 * follows the same order: it sets the total length first, then allocates data at exactly that
 * size, then calls writeHeader to fill the common 22-byte first sub-record, then appends its own
 * sub-records at a running position. Every sub-record starts with a 2-byte kind and a 2-byte body
 * size, so the small helpers return how many bytes they filled and callers add that to the
 * position. data, the length and overflowChunks are shared state across these methods. Item text
 * that does not fit in the main record goes into separate continuation chunks, which writeTo emits
 * after the main record.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.CollectionUtils;
import java.util.ArrayList;
import java.util.Iterator;

class ClassFileWriter extends RecordBase2 {
   // Continuation records for list items that do not fit into the main record
   private ArrayList overflowChunks;

   /**
    * Every instance uses record id 93, which writeTo places in the first two bytes of the emitted
    * record.
    */
   ClassFileWriter() {
      this.setRecordId(93);
   }

   /**
    * Writes a kind-12 sub-record with a 20-byte body: maxValue at body offset 8, pageSize at body
    * offset 12, and constant bytes at body offsets 10, 16 and 18. The body starts at offset + 4.
    * It returns 24, which is 4 header bytes plus 20 body bytes, so callers can advance by that
    * amount.
    */
   private int writeIntPairEntry(int offset, int maxValue, int pageSize) {
      this.data[offset] = 12;
      this.data[offset + 2] = 20;
      int pos = offset + 4;
      System.arraycopy(ByteReader.toBytes(maxValue), 0, this.data, pos + 8, 2);
      this.data[pos + 10] = 1;
      System.arraycopy(ByteReader.toBytes(pageSize), 0, this.data, pos + 12, 2);
      this.data[pos + 16] = 16;
      this.data[pos + 18] = 1;
      return 24;
   }

   /**
    * Same kind-12, 24-byte layout as the other scroll-style writers. The five values go as
    * consecutive 2-byte fields starting 4 bytes into the body, so value is at offset + 8 and page
    * is at offset + 16. The flag byte at offset + 22 is 1 for a 3-D look and 9 otherwise.
    */
   private int writeSixIndexEntry(int offset, int value, int min, int max, int increment, int page, boolean threeD) {
      this.data[offset] = 12;
      this.data[offset + 2] = 20;
      int pos = offset + 4 + 4;
      System.arraycopy(ByteReader.toBytes(value), 0, this.data, pos, 2);
      System.arraycopy(ByteReader.toBytes(min), 0, this.data, pos + 2, 2);
      System.arraycopy(ByteReader.toBytes(max), 0, this.data, pos + 4, 2);
      System.arraycopy(ByteReader.toBytes(increment), 0, this.data, pos + 6, 2);
      System.arraycopy(ByteReader.toBytes(page), 0, this.data, pos + 8, 2);
      this.data[pos + 12] = 16;
      int flagsPos = pos + 14;
      if(threeD) {
         this.data[flagsPos] = 1;
      } else {
         this.data[flagsPos] = 9;
      }

      return 24;
   }

   /**
    * Reads the five numeric fields from the FieldData and writes them in the same layout as
    * writeSixIndexEntry. It adds a horizontal flag at body offset 10, which stays 0 for vertical
    * controls.
    */
   private int writeFieldInfo(int offset, FieldData scrollBar) {
      this.data[offset] = 12;
      this.data[offset + 2] = 20;
      int pos = offset + 4 + 4;
      System.arraycopy(ByteReader.toBytes(scrollBar.getValue()), 0, this.data, pos, 2);
      System.arraycopy(ByteReader.toBytes(scrollBar.getMin()), 0, this.data, pos + 2, 2);
      System.arraycopy(ByteReader.toBytes(scrollBar.getMax()), 0, this.data, pos + 4, 2);
      System.arraycopy(ByteReader.toBytes(scrollBar.getIncrement()), 0, this.data, pos + 6, 2);
      System.arraycopy(ByteReader.toBytes(scrollBar.getPage()), 0, this.data, pos + 8, 2);
      if(scrollBar.isHorizontal()) {
         this.data[pos + 10] = 1;
      }

      this.data[pos + 12] = 16;
      if(scrollBar.isThreeD()) {
         this.data[pos + 14] = 1;
      } else {
         this.data[pos + 14] = 9;
      }

      return 24;
   }

   /**
    * Byte-for-byte the same layout as writeFieldInfo, but the values come from a ShapeFormat.
    * writeConstant picks between the two methods by shape type.
    */
   private int writeMethodInfo(int offset, ShapeFormat spinner) {
      this.data[offset] = 12;
      this.data[offset + 2] = 20;
      int pos = offset + 4 + 4;
      System.arraycopy(ByteReader.toBytes(spinner.getValue()), 0, this.data, pos, 2);
      System.arraycopy(ByteReader.toBytes(spinner.getMin()), 0, this.data, pos + 2, 2);
      System.arraycopy(ByteReader.toBytes(spinner.getMax()), 0, this.data, pos + 4, 2);
      System.arraycopy(ByteReader.toBytes(spinner.getIncrement()), 0, this.data, pos + 6, 2);
      System.arraycopy(ByteReader.toBytes(spinner.getPage()), 0, this.data, pos + 8, 2);
      if(spinner.isHorizontal()) {
         this.data[pos + 10] = 1;
      }

      this.data[pos + 12] = 16;
      if(spinner.isThreeD()) {
         this.data[pos + 14] = 1;
      } else {
         this.data[pos + 14] = 9;
      }

      return 24;
   }

   /**
    * Writes a kind-14 sub-record that wraps a raw byte string. Its body holds a one-byte length,
    * four fixed bytes, the bytes themselves and one trailing zero byte.
    */
   private int writeBlob(int offset, byte[] bytes) {
      this.data[offset] = 14;
      // The size is written into a single byte only, and the high byte at offset + 3 stays zero.
      // Example: a 5-byte macro gives size 12.
      this.data[offset + 2] = (byte)(bytes.length + 7);
      int pos = offset + 4;
      this.data[pos] = (byte)bytes.length;
      this.data[pos + 2] = 104;
      this.data[pos + 3] = 42;
      this.data[pos + 4] = -54;
      this.data[pos + 5] = 1;
      System.arraycopy(bytes, 0, this.data, pos + 6, bytes.length);
      // 4 header bytes plus the body of bytes.length + 7, so a 5-byte macro returns 16. Callers
      // reserve exactly this amount when they compute the length.
      return bytes.length + 11;
   }

   /**
    * Writes the kind-19 sub-record holding the item data for list and drop-down controls. It
    * contains an optional formula block, the selected index, a flags byte, an optional drop-line
    * count, the inline item strings and, for multi-selection, one byte per item. It returns the
    * number of bytes written from offset, continuing into overflowChunks when items pass the end
    * of data.
    */
   private int writeAttributeBody(int offset, byte[] formula, int itemCount, int selectedIndex, boolean threeD, byte selectionType, int dropLines, ArrayList selectedItems, String[] items) {
      this.data[offset] = 19;
      int sizePos = offset + 2;
      this.data[sizePos] = -18;
      this.data[offset + 3] = 31;
      int start = offset + 4;
      int pos;
      if(formula != null) {
         // The formula block is a 2-byte block size (formula length + 7), the formula length, four
         // fixed bytes, the formula, and one marker byte followed by the 2-byte item count.
         System.arraycopy(ByteReader.toBytes(formula.length + 7), 0, this.data, start, 2);
         System.arraycopy(ByteReader.toBytes(formula.length), 0, this.data, start + 2, 2);
         int cursor = start + 4;
         this.data[cursor++] = 104;
         this.data[cursor++] = 42;
         this.data[cursor++] = -64;
         this.data[cursor++] = 1;
         System.arraycopy(formula, 0, this.data, cursor, formula.length);
         cursor += formula.length;
         this.data[cursor++] = -16;
         if(itemCount != 0) {
            System.arraycopy(ByteReader.toBytes(itemCount), 0, this.data, cursor, 2);
         }

         pos = cursor + 2;
      } else {
         if(items != null) {
            System.arraycopy(ByteReader.toBytes(items.length), 0, this.data, start + 2, 2);
         }

         pos = start + 4;
      }

      // The selected index is stored one-based and only for single selection, so -1 (nothing
      // selected) leaves 0. Example: index 2 is stored as 3.
      if(selectionType == 0 && selectedIndex != -1) {
         System.arraycopy(ByteReader.toBytes(selectedIndex + 1), 0, this.data, pos, 2);
      }

      // The selection type fills the high nibble. Bit 2 marks items stored inline with no formula,
      // and bit 8 marks a flat (non-3-D) look. Example: type 1, inline items, flat gives 0x1A.
      byte flags = (byte)((selectionType & 0xff) << 4);
      if(items != null && formula == null) {
         flags |= 2;
      }

      if(!threeD) {
         flags |= 8;
      }

      this.data[pos + 2] = flags;
      // Skips the 2-byte selected index, the flags and two more bytes. When dropLines is -1, the
      // drop-line field and the 4 bytes after it are not reserved at all.
      pos += 6;
      if(dropLines != -1) {
         System.arraycopy(ByteReader.toBytes(dropLines), 0, this.data, pos + 2, 2);
         pos += 6;
         pos += 4;
      }

      if(items != null) {
         for(int i = 0; i < items.length; ++i) {
            // Overflow is tested only before each item starts. Items that begin inside the main
            // record are written there in full.
            if(pos >= this.getLength()) {
               // The main record is full: the remaining items go into continuation records
               System.arraycopy(ByteReader.toBytes(this.getLength() - start - 1), 0, this.data, sizePos, 2);
               this.overflowChunks = new ArrayList();
               // Each chunk is an 8228-byte buffer whose first byte is 60 and whose bytes 2-3
               // later receive the used length minus the 4-byte header. writeTo writes only that
               // used part.
               byte[] chunk = new byte[8228];
               chunk[0] = 60;
               CollectionUtils.INSTANCE.add(this.overflowChunks, chunk);
               int chunkPos = 4;

               for(; i < items.length; ++i) {
                  // A new chunk starts whenever the next item, 3 bytes plus 2 per character, would
                  // pass the buffer end. Example: "Ab" needs 7 bytes.
                  if(chunkPos + 3 + items[i].length() * 2 > chunk.length) {
                     chunkPos -= 4;
                     System.arraycopy(ByteReader.toBytes(chunkPos), 0, chunk, 2, 2);
                     chunk = new byte[8228];
                     chunk[0] = 60;
                     CollectionUtils.INSTANCE.add(this.overflowChunks, chunk);
                     chunkPos = 4;
                  }

                  // Each item is a 2-byte character count, a byte 1, then the UTF-16 text from
                  // TextCodec at two bytes per character.
                  System.arraycopy(ByteReader.toBytes(items[i].length()), 0, chunk, chunkPos, 2);
                  chunk[chunkPos + 2] = 1;
                  System.arraycopy(TextCodec.getInstance().encode(items[i]), 0, chunk, chunkPos + 3, items[i].length() * 2);
                  chunkPos += items[i].length() * 2 + 3;
               }

               // The last chunk's size is stored here because the loop only stores sizes for
               // chunks it closes. When the inner loop ends, i equals items.length, so the outer
               // loop also stops.
               if(chunkPos > 4) {
                  chunkPos -= 4;
                  System.arraycopy(ByteReader.toBytes(chunkPos), 0, chunk, 2, 2);
               }
            } else {
               System.arraycopy(ByteReader.toBytes(items[i].length()), 0, this.data, pos, 2);
               this.data[pos + 2] = 1;
               System.arraycopy(TextCodec.getInstance().encode(items[i]), 0, this.data, pos + 3, items[i].length() * 2);
               pos += items[i].length() * 2 + 3;
            }
         }
      }

      // In multi-selection mode, each selected index sets a flag byte at pos + index. The position
      // then skips itemCount bytes whether or not every flag was set.
      if(selectionType != 0 && selectedItems != null && selectedItems.size() != 0) {
         Iterator iterator = selectedItems.iterator();

         while(iterator.hasNext()) {
            int index = (Integer)iterator.next();
            this.data[(index & 0xffff) + pos] = 1;
         }

         pos += itemCount;
      }

      return pos - offset;
   }

   /**
    * Same layout as writeBlob, but with kind 20 and different fixed bytes. It returns bytes.length
    * + 11 in the same way, including the trailing zero byte.
    */
   private int writeSizedBlob(int offset, byte[] bytes) {
      this.data[offset] = 20;
      this.data[offset + 2] = (byte)(bytes.length + 7);
      int pos = offset + 4;
      this.data[pos] = (byte)bytes.length;
      this.data[pos + 2] = -72;
      this.data[pos + 3] = 44;
      this.data[pos + 4] = -54;
      this.data[pos + 5] = 1;
      System.arraycopy(bytes, 0, this.data, pos + 6, bytes.length);
      return bytes.length + 11;
   }

   /**
    * Writes an object with OLE data. The first sub-records are the header, a 6-byte kind-7 record
    * and a kind-8 record with the picture flags. These are followed by either link bytes or a
    * kind-9 block with the prog id and object index, and then the shape's own sub-records.
    */
   void writeMethod(OleObject oleObject) {
      // 26 covers the 22-byte header plus 4 bytes that stay zero at the end of data. The kind-7
      // and kind-8 records (12 bytes) and the kind-9 header (4 bytes) are added below with
      // pictFmlaSize.
      this.setLength(26);
      boolean linked = oleObject.hasLinkedRange();
      byte[] progIdBytes = null;
      byte[] linkBytes;
      int pictFmlaSize;
      if(linked) {
         linkBytes = new byte[]{};
         int row = oleObject.getLinkRow();
         if(row != -1) {
            int column = oleObject.getLinkColumn();
            if(row != -1 && column != -1) {
               System.arraycopy(ByteReader.toBytes(row), 0, linkBytes, 13, 2);
               System.arraycopy(ByteReader.toBytes(column + 1), 0, linkBytes, 15, 2);
               pictFmlaSize = 16;
            } else {
               linked = false;
               pictFmlaSize = 0;
            }
         } else {
            linked = false;
            pictFmlaSize = 0;
         }
      } else {
         linkBytes = null;
         pictFmlaSize = 0;
      }

      boolean padded;
      if(!linked) {
         progIdBytes = StringCodec.encodeString(oleObject.getProgId());
         if(progIdBytes == null) {
            pictFmlaSize = 0;
         } else {
            pictFmlaSize = progIdBytes.length;
         }

         // 21 fixed body bytes: a 2-byte formula length, 12 bytes, a 2-byte prog id length, an
         // encoding byte and the 4-byte object index. Example: an 8-byte prog id gives 29, which
         // is padded to 30.
         pictFmlaSize += 21;
         // keep the sub-record size even
         padded = pictFmlaSize % 2 != 0;
         if(padded) {
            ++pictFmlaSize;
         }
      } else {
         padded = false;
      }

      this.setLength(this.getLength() + (short)(pictFmlaSize + 12 + 4));
      int extraLength = this.totalLength(oleObject);
      this.setLength(this.getLength() + (short)extraLength);
      this.data = new byte[this.getLength()];
      int header = this.writeHeader(oleObject);
      this.data[header] = 7;
      this.data[header + 2] = 2;
      this.data[header + 4] = 2;
      int pos = header + 6;
      this.data[pos] = 8;
      this.data[pos + 2] = 2;
      System.arraycopy(ByteReader.toBytes(oleObject.getPictureFlags()), 0, this.data, pos + 4, 2);
      pos += 6;
      if(linked) {
         System.arraycopy(linkBytes, 0, this.data, pos, linkBytes.length);
         pos += linkBytes.length;
      } else {
         this.data[pos] = 9;
         System.arraycopy(ByteReader.toBytes(pictFmlaSize), 0, this.data, pos + 2, 2);
         pos += 4;
         // The inner formula length leaves out the 2-byte field itself and the 4-byte object
         // index. Example: 30 becomes 24.
         pictFmlaSize -= 6;
         System.arraycopy(ByteReader.toBytes(pictFmlaSize), 0, this.data, pos, 2);
         pos += 2;
         System.arraycopy(new byte[]{}, 0, this.data, pos, 12);
         pos += 12;
         System.arraycopy(ByteReader.toBytes(oleObject.getProgId().length()), 0, this.data, pos, 2);
         if(progIdBytes != null) {
            // The encoding byte is 0 when the encoded prog id has one byte per character, and 1
            // otherwise.
            this.data[pos + 2] = (byte)(progIdBytes.length == oleObject.getProgId().length() ? 0 : 1);
         }

         pos += 3;
         if(progIdBytes != null) {
            System.arraycopy(progIdBytes, 0, this.data, pos, progIdBytes.length);
            pos += progIdBytes.length;
         }

         // The pad byte keeps the kind-9 body at the even size that was reserved above. Without
         // it, the object index would start one byte early.
         if(padded) {
            ++pos;
         }

         System.arraycopy(ByteReader.toBytes(oleObject.getObjectIndex()), 0, this.data, pos, 4);
         pos += 4;
      }

      // extraLength is the sum that totalLength used to size data, so the copied sub-records fill
      // exactly the space reserved for them.
      if(extraLength != 0) {
         for(byte[] record : (ArrayList<byte[]>)oleObject.getSheetFormat().subRecords) {
            System.arraycopy(record, 0, this.data, pos, record.length);
            pos += record.length;
         }
      }

   }

   /**
    * Writes a list box as the header, the scroll-style kind-12 record, an optional macro blob and
    * the kind-19 item record. Its items are never written inline, because items is passed as null
    * and dropLines as -1.
    */
   void writeInvokeDynamic(ListControl listBox) {
      this.setLength(60);
      if(listBox.getSheetFormat().subRecords != null && listBox.getSheetFormat().subRecords.size() > 0) {
         for(byte[] record : (ArrayList<byte[]>)listBox.getSheetFormat().subRecords) {
            this.setLength(this.getLength() + (short)record.length);
         }
      }

      byte[] macro = listBox.textBytes;
      if(macro != null) {
         this.setLength(this.getLength() + (short)(macro.length + 11));
      }

      byte[] formula = listBox.imageBytes;
      int itemCount;
      if(formula != null) {
         itemCount = listBox.getItemCount();
         // The formula block takes formula length + 7 bytes. For multi-selection, one flag byte is
         // added per item to match what writeAttributeBody writes.
         this.setLength(this.getLength() + (short)(formula.length + 7));
         if(listBox.getSelectionType() != 0) {
            this.setLength(this.getLength() + (short)itemCount);
         }
      } else {
         itemCount = 0;
      }

      this.data = new byte[this.getLength()];
      int header = this.writeHeader(listBox);
      int pos = header + this.writeSixIndexEntry(header, listBox.getValue(), listBox.getMin(), listBox.getMax(), listBox.getIncrement(), listBox.getPage(), listBox.isThreeD());
      // The macro blob, when present, comes before the item record, so the item record starts
      // after the blob's returned length.
      this.writeAttributeBody(macro != null ? pos + this.writeBlob(pos, macro) : pos, formula, itemCount, listBox.getSelectedIndex(), listBox.isThreeD(), (byte)listBox.getSelectionType(), -1, listBox.getSelectedItems(), (String[])null);
   }

   /**
    * Dispatches on the shape type to the writer for that layout. Types that no specific writer
    * claims fall through to the generic path below. That path uses writeList when the shape has
    * stored sub-records; otherwise it starts from a 26-byte length.
    */
   void writeElement(DrawingShape shape) {
      int type = shape.getShapeType();
      if(type != 8) {
         if(type == 20) {
            // For type 20, the options flag chooses between rebuilding the drop-down from its
            // fields and copying its stored sub-records as they are.
            if(!shape.getTextFormat().getOptions().isEnabled()) {
               this.writeInvokeEntry((IndexedNameEntry)shape);
            } else {
               this.writeList(shape);
            }

            return;
         }

         if(type != 24) {
            if(type == 11) {
               this.writeVariableEntry((VariableEntry)shape);
               return;
            }

            if(type == 12) {
               this.writeMethodHandle((MethodHandleEntry)shape);
               return;
            }

            switch(type) {
            case 16:
            case 17:
               this.writeConstant(shape);
               return;
            case 18:
               this.writeInvokeDynamic((ListControl)shape);
               return;
            default:
               break;
            }
         } else {
            OleObject oleObject = (OleObject)shape;
            if(oleObject.hasOleData()) {
               this.writeMethod(oleObject);
               return;
            }
         }
      } else {
         NamedTag picture = (NamedTag)shape;
         if(picture.locked2) {
            this.writeAnnotated(picture);
            return;
         }
      }

      // Stored sub-records win over every generic layout below, including the empty-group and
      // group-box cases.
      if(shape.getSheetFormat().subRecords != null && shape.getSheetFormat().subRecords.size() != 0) {
         this.writeList(shape);
         return;
      }

      // writeSimpleEntry and writeEmptyEntry add to the current length, so they depend on this 26
      // having been set first. That yields 36 and 32 bytes.
      this.setLength(26);
      int currentType = shape.getShapeType();
      if(currentType != 0) {
         if(currentType != 19) {
            if(currentType != 24) {
               byte[] trailer = shape.getSheetFormat().trailer;
               if(trailer != null) {
                  this.setLength(this.getLength() + (short)trailer.length);
               }

               this.data = new byte[this.getLength()];
               int header = this.writeHeader(shape);
               if(trailer != null) {
                  System.arraycopy(trailer, 0, this.data, header, trailer.length);
               }
            } else {
               this.writeMethod((OleObject)shape);
            }
         } else {
            this.writeSimpleEntry((OverlapChartItem)shape);
         }
      } else {
         this.writeEmptyEntry((ContainerNode)shape);
      }
   }

   /**
    * On first use (data is null), this builds a 70-byte record of the header plus a kind-12 entry
    * with values 100 and 10. After that, it only overwrites the 2-byte field at offset 6, where
    * writeHeader stored the z-order, with index.
    */
   void patchIndex(DrawingShape shape, int index) {
      if(this.data == null) {
         this.setLength(70);
         this.data = new byte[this.getLength()];
         int header = this.writeHeader(shape);
         // These plain assignments replace the flag bits that writeHeader just ORed into bytes 8
         // and 9.
         this.data[8] = 1;
         this.data[9] = 33;
         int pos = header + this.writeIntPairEntry(header, 100, 10);
         if(shape.getShapeType() == 20) {
            Object source = ((IndexedNameEntry)shape).updateChartNames();
            if(source instanceof ConstantTypeA) {
               System.arraycopy(new byte[]{}, 0, this.data, pos, 20);
            } else if(source instanceof ConstantTypeB) {
               System.arraycopy(new byte[]{}, 0, this.data, pos, 20);
            } else if(source instanceof PivotTable) {
               System.arraycopy(new byte[]{}, 0, this.data, pos, 20);
            }
         }

      } else {
         System.arraycopy(ByteReader.toBytes(index), 0, this.data, 6, 2);
      }
   }

   /**
    * Writes a button as the header, a kind-10 record (checked state and optional macro markers), a
    * kind-11 record whose first two bytes depend on the checked state, an optional sized macro
    * blob, a kind-18 record (checked state and 3-D style 2 or flat style 3), a kind-17 record, and
    * then the stored sub-records. The 72 reserved bytes leave 4 trailing zero bytes after the
    * kind-17 record.
    */
   void writeMethodHandle(MethodHandleEntry button) {
      this.setLength(72);
      byte[] macro = button.textBytes;
      if(macro != null) {
         this.setLength(this.getLength() + (short)(macro.length + 11));
      }

      if(button.getSheetFormat().subRecords != null && button.getSheetFormat().subRecords.size() > 0) {
         for(byte[] record : (ArrayList<byte[]>)button.getSheetFormat().subRecords) {
            this.setLength(this.getLength() + (short)record.length);
         }
      }

      this.data = new byte[this.getLength()];
      int header = this.writeHeader(button);
      this.data[header] = 10;
      this.data[header + 2] = 12;
      int pos = header + 4;
      if(button.isChecked()) {
         this.data[pos] = 1;
      }

      if(macro != null) {
         this.data[pos + 2] = 12;
         this.data[pos + 4] = 108;
         this.data[pos + 5] = 1;
      }

      this.data[pos + 10] = 3;
      pos += 12;
      this.data[pos] = 11;
      this.data[pos + 2] = 6;
      pos += 4;
      if(button.isChecked()) {
         this.data[pos] = 88;
         this.data[pos + 1] = 14;
      } else {
         this.data[pos] = -16;
         this.data[pos + 1] = 37;
      }

      this.data[pos + 2] = -54;
      this.data[pos + 3] = 1;
      this.data[pos + 4] = 1;
      pos += 6;
      if(macro != null) {
         pos += this.writeSizedBlob(pos, macro);
      }

      this.data[pos] = 18;
      this.data[pos + 2] = 8;
      pos += 4;
      if(button.isChecked()) {
         this.data[pos] = 1;
      }

      if(button.isThreeD()) {
         this.data[pos + 6] = 2;
      } else {
         this.data[pos + 6] = 3;
      }

      pos += 8;
      this.data[pos] = 17;
      this.data[pos + 2] = 4;
      pos += 4;
      this.data[pos + 2] = 1;
      pos += 4;
      if(button.getSheetFormat().subRecords != null && button.getSheetFormat().subRecords.size() > 0) {
         for(byte[] record : (ArrayList<byte[]>)button.getSheetFormat().subRecords) {
            System.arraycopy(record, 0, this.data, pos, record.length);
            pos += (short)record.length;
         }
      }

   }

   void writeVariableEntry(VariableEntry checkBox) {
      // 54 bytes are added to whatever length is already set, rather than replacing it as the
      // other writers do.
      this.setLength(this.getLength() + 22 + 4 + 28);
      int state = checkBox.getCheckState();
      byte[] macro = checkBox.textBytes;
      if(macro != null) {
         this.setLength(this.getLength() + (short)(macro.length + 11));
      }

      if(checkBox.getSheetFormat().subRecords != null && checkBox.getSheetFormat().subRecords.size() > 0) {
         for(byte[] record : (ArrayList<byte[]>)checkBox.getSheetFormat().subRecords) {
            this.setLength(this.getLength() + (short)record.length);
         }
      }

      this.data = new byte[this.getLength()];
      int header = this.writeHeader(checkBox);
      this.data[header] = 10;
      this.data[header + 2] = 12;
      int pos = header + 4;
      // The check state is stored twice: here in the kind-10 record and again in the kind-18
      // record below.
      byte checked = this.data[pos] = (byte)state;
      if(macro != null) {
         this.data[pos + 2] = 12;
         this.data[pos + 4] = -55;
         this.data[pos + 5] = 1;
      }

      pos += 12;
      if(macro != null) {
         pos += this.writeSizedBlob(pos, macro);
      }

      // the first sub-record of kind 4/0 goes before the check box data
      if(checkBox.getSheetFormat().subRecords != null && checkBox.getSheetFormat().subRecords.size() > 0) {
         for(byte[] record : (ArrayList<byte[]>)checkBox.getSheetFormat().subRecords) {
            if(record[0] == 4 && record[1] == 0) {
               System.arraycopy(record, 0, this.data, pos, record.length);
               pos += (short)record.length;
               break;
            }
         }
      }

      this.data[pos] = 18;
      this.data[pos + 2] = 8;
      pos += 4;
      this.data[pos] = checked;
      if(checkBox.isThreeD()) {
         this.data[pos + 6] = 2;
      } else {
         this.data[pos + 6] = 3;
      }

      pos += 8;
      if(checkBox.getSheetFormat().subRecords != null && checkBox.getSheetFormat().subRecords.size() > 0) {
         // This skips every kind-4/0 record, not only the first one, so later records of that kind
         // are left out of the output.
         for(byte[] record : (ArrayList<byte[]>)checkBox.getSheetFormat().subRecords) {
            if(record[0] == 4 && record[1] == 0) {
               continue;
            }

            System.arraycopy(record, 0, this.data, pos, record.length);
            pos += (short)record.length;
         }
      }

   }

   /**
    * Writes a picture either as its stored sub-records or as a header plus a kind-9 formula record
    * from mergeAttribute. Any existing kind-9 record is rebuilt around the new formula.
    */
   void writeAnnotated(NamedTag picture) {
      byte[] formula = picture.formulaTokens;
      // Without a formula there is nothing to merge, so the stored sub-records are copied
      // unchanged.
      if(formula == null && picture.getSheetFormat().subRecords != null && picture.getSheetFormat().subRecords.size() != 0) {
         this.writeList(picture);
      } else {
         this.setLength(22);
         if(picture.getSheetFormat().subRecords != null && picture.getSheetFormat().subRecords.size() != 0) {
            for(int i = 0; i < picture.getSheetFormat().subRecords.size(); ++i) {
               byte[] record = (byte[])picture.getSheetFormat().subRecords.get(i);
               if(record[0] == 9) {
                  // The merged record replaces the old one in the shape's list. writeList
                  // therefore writes the new bytes and recomputes the length from the updated
                  // list.
                  record = this.mergeAttribute(record, formula);
                  picture.getSheetFormat().subRecords.set(i, record);
               }

               this.setLength(this.getLength() + (short)record.length);
            }

            this.writeList(picture);
         } else {
            // 22 + 4 bytes: the header plus 4 bytes that stay zero after the merged formula
            // record.
            this.setLength(this.getLength() + 4);
            byte[] merged = null;
            if(formula != null) {
               merged = this.mergeAttribute((byte[])null, formula);
               this.setLength(this.getLength() + (short)merged.length);
            }

            this.data = new byte[this.getLength()];
            int header = this.writeHeader(picture);
            if(merged != null) {
               System.arraycopy(merged, 0, this.data, header, merged.length);
            }
         }

      }
   }

   /**
    * Emits the record as a 2-byte id, the 2-byte length and data, followed by any continuation
    * chunks. The length comes from getLength, which every writer matches to data.length when it
    * allocates.
    */
   @Override
   void writeTo(RecordVisitor output) {
      byte[] bytes = new byte[this.data.length + 4];
      System.arraycopy(ByteReader.toBytes(this.getRecordId()), 0, bytes, 0, 2);
      System.arraycopy(ByteReader.toBytes(this.getLength()), 0, bytes, 2, 2);
      System.arraycopy(this.data, 0, bytes, 4, this.data.length);
      output.write(bytes);
      if(this.overflowChunks != null) {
         for(int i = 0; i < this.overflowChunks.size(); ++i) {
            byte[] chunk = (byte[])this.overflowChunks.get(i);
            // Each chunk is written only up to its stored size plus its 4-byte header, not the
            // whole 8228-byte buffer.
            output.write(chunk, ByteReader.readShort(chunk, 2) + 4);
         }
      }

   }

   /**
    * Adds a 10-byte kind-15 record after the header. When the item is not the selected chart, body
    * byte 4 is set to 1.
    */
   void writeSimpleEntry(OverlapChartItem groupBox) {
      this.setLength(this.getLength() + 10);
      this.data = new byte[this.getLength()];
      int header = this.writeHeader(groupBox);
      this.data[header] = 15;
      this.data[header + 2] = 6;
      int pos = header + 4;
      if(!groupBox.isSelectedChart()) {
         pos += 4;
         this.data[pos] = 1;
      }

   }

   /**
    * Adds only a 6-byte kind-6 record with a 2-byte body after the header.
    */
   void writeEmptyEntry(ContainerNode group) {
      this.setLength(this.getLength() + 6);
      this.data = new byte[this.getLength()];
      int header = this.writeHeader(group);
      this.data[header] = 6;
      this.data[header + 2] = 2;
   }

   /**
    * Writes a drop-down as the header, a kind-12 entry (0 and 8), the first stored kind-4
    * sub-record, an optional macro blob, the other stored sub-records and the kind-19 item record.
    * Its names are written inline in single-selection mode.
    */
   void writeInvokeEntry(IndexedNameEntry dropDown) {
      this.setLength(70);
      if(dropDown.getSheetFormat().subRecords != null && dropDown.getSheetFormat().subRecords.size() > 0) {
         for(byte[] record : (ArrayList<byte[]>)dropDown.getSheetFormat().subRecords) {
            this.setLength(this.getLength() + (short)record.length);
         }
      }

      byte[] macro = dropDown.textBytes;
      if(macro != null) {
         this.setLength(this.getLength() + (short)(macro.length + 11));
      }

      byte[] formula = dropDown.imageBytes;
      int itemCount;
      if(formula != null) {
         itemCount = dropDown.getItemCount();
         this.setLength(this.getLength() + (short)(formula.length + 7));
      } else {
         itemCount = 0;
      }

      // only as many items as fit into the main record are counted here
      if(dropDown.names != null) {
         for(int i = 0; i < dropDown.names.length; ++i) {
            // Each name costs 3 bytes plus 2 per character. Names that are not counted still get
            // written, but into overflow chunks, because writeAttributeBody moves to chunks once
            // pos reaches this length.
            short itemSize = (short)(dropDown.names[i].length() * 2 + 3);
            if(this.getLength() + itemSize > 8224) {
               break;
            }

            this.setLength(this.getLength() + itemSize);
         }
      }

      this.data = new byte[this.getLength()];
      int header = this.writeHeader(dropDown);
      // 70 = 22 header + 24 entry + 24 for the rest of the fixed item record.
      int pos = header + this.writeIntPairEntry(header, 0, 8);
      if(dropDown.getSheetFormat().subRecords != null && dropDown.getSheetFormat().subRecords.size() > 0) {
         for(byte[] record : (ArrayList<byte[]>)dropDown.getSheetFormat().subRecords) {
            if(record[0] == 4) {
               System.arraycopy(record, 0, this.data, pos, record.length);
               pos += (short)record.length;
               break;
            }
         }
      }

      if(macro != null) {
         pos += this.writeBlob(pos, macro);
      }

      if(dropDown.getSheetFormat().subRecords != null && dropDown.getSheetFormat().subRecords.size() > 0) {
         for(byte[] record : (ArrayList<byte[]>)dropDown.getSheetFormat().subRecords) {
            if(record[0] != 4) {
               System.arraycopy(record, 0, this.data, pos, record.length);
               pos += (short)record.length;
            }
         }
      }

      this.writeAttributeBody(pos, formula, itemCount, dropDown.getSelectedIndex(), dropDown.isThreeD(), (byte)0, dropDown.getDropLines(), (ArrayList)null, dropDown.names);
   }

   /**
    * Builds a kind-9 sub-record containing the formula block, followed by whatever part of
    * existing comes after that record's own formula block. A null formula returns existing
    * untouched.
    */
   byte[] mergeAttribute(byte[] existing, byte[] formula) {
      if(formula == null) {
         return existing;
      } else {
         // The block is a 2-byte size, the 2-byte formula length, 4 zero bytes, the formula, and a
         // pad byte when the length is odd. Example: a 5-byte formula gives blockLength 14, size
         // field 12 and an 18-byte result.
         int padding = formula.length % 2;
         int formulaLength = formula.length + 2;
         int skip = 6;
         int blockLength = formulaLength + 6 + padding;
         byte[] block = new byte[blockLength];
         System.arraycopy(ByteReader.toBytes(formula.length + 6 + padding), 0, block, 0, 2);
         System.arraycopy(ByteReader.toBytes(formula.length), 0, block, 2, 2);
         System.arraycopy(formula, 0, block, 8, formula.length);
         int resultLength;
         if(existing != null) {
            // In an existing record, the block size sits at offset 4, so skipping 6 + that size
            // drops its header, size field and old formula block. For a record built here, that is
            // 4 + blockLength.
            skip = 6 + ByteReader.readShort(existing, 4);
            resultLength = blockLength + 4 + existing.length - skip;
         } else {
            resultLength = blockLength + 4;
         }

         byte[] result = new byte[resultLength];
         result[0] = 9;
         System.arraycopy(ByteReader.toBytes(result.length - 4), 0, result, 2, 2);
         System.arraycopy(block, 0, result, 4, blockLength);
         // the padding byte is already part of the block
         int pos = 4 + blockLength;
         // Any bytes after the old formula block are kept in order behind the new block.
         if(existing != null && existing.length - skip > 0) {
            System.arraycopy(existing, skip, result, pos, existing.length - skip);
         }

         return result;
      }
   }

   /**
    * Sums the byte lengths of the shape's stored sub-records, giving 0 when the list is null or
    * empty. Each length is narrowed to short before it is added, as in the other writers.
    */
   int totalLength(DrawingShape shape) {
      ArrayList records = shape.getSheetFormat().subRecords;
      int total = 0;
      if(records != null && shape.getSheetFormat().subRecords.size() != 0) {
         Iterator iterator = shape.getSheetFormat().subRecords.iterator();

         while(iterator.hasNext()) {
            total += (short)((byte[])iterator.next()).length;
         }
      }

      return total;
   }

   /**
    * Writes the 22-byte header followed by every stored sub-record in list order. The length is
    * set to exactly that sum before data is allocated.
    */
   void writeList(DrawingShape shape) {
      this.setLength(22);
      if(shape.getSheetFormat().subRecords != null && shape.getSheetFormat().subRecords.size() != 0) {
         for(byte[] record : (ArrayList<byte[]>)shape.getSheetFormat().subRecords) {
            this.setLength(this.getLength() + (short)record.length);
         }
      }

      this.data = new byte[this.getLength()];
      int pos = this.writeHeader(shape);
      if(shape.getSheetFormat().subRecords != null && shape.getSheetFormat().subRecords.size() != 0) {
         for(byte[] record : (ArrayList<byte[]>)shape.getSheetFormat().subRecords) {
            System.arraycopy(record, 0, this.data, pos, record.length);
            pos += (short)record.length;
         }
      }

   }

   /**
    * Writes a kind-12 scroll-style record for type 17 (FieldData) or any other type (ShapeFormat),
    * followed by an optional macro blob and the stored trailer. 50 = 22 header + 24 entry + 4 zero
    * bytes.
    */
   void writeConstant(DrawingShape shape) {
      this.setLength(50);
      byte[] macro = shape.textBytes;
      if(macro != null) {
         this.setLength(this.getLength() + (short)(macro.length + 11));
      }

      byte[] trailer = shape.getSheetFormat().trailer;
      if(trailer != null) {
         this.setLength(this.getLength() + (short)trailer.length);
      }

      this.data = new byte[this.getLength()];
      int header = this.writeHeader(shape);
      int pos = header + (shape.getShapeType() == 17 ? this.writeFieldInfo(header, (FieldData)shape) : this.writeMethodInfo(header, (ShapeFormat)shape));
      if(macro != null) {
         pos += this.writeBlob(pos, macro);
      }

      if(trailer != null) {
         System.arraycopy(trailer, 0, this.data, pos, trailer.length);
      }

   }

   /**
    * Fills the first 22 bytes of data and returns 22, so data must already be allocated with at
    * least that size. Callers use the return value as the start position for their own
    * sub-records.
    */
   int writeHeader(DrawingShape shape) {
      this.data[0] = 21;
      this.data[2] = 18;
      // Only the low byte at offset 4 is set. Types 31-34 are written as 30 when not selectable,
      // or as 8 when property 16644 is positive.
      switch(shape.getShapeType()) {
      case 24:
         this.data[4] = 8;
         break;
      case 31:
      case 32:
      case 33:
      case 34:
         if(!shape.isSelectable()) {
            this.data[4] = 30;
         } else {
            int value = shape.getTextFormat().getProperties().getInt(16644, 0);
            this.data[4] = (byte)(value > 0 ? 8 : 30);
         }
         break;
      default:
         this.data[4] = (byte)shape.getShapeType();
      }

      // The z-order goes at offset 6, the spot that patchIndex later overwrites.
      System.arraycopy(ByteReader.toBytes(shape.getZOrder()), 0, this.data, 6, 2);
      // The bit flags are ORed in: byte 8 holds locked (0x01) and printable (0x10), and byte 9
      // holds the UI-object (0x01), auto-fill (0x20) and auto-line (0x40) flags.
      if(shape.isLocked()) {
         this.data[8] |= 1;
      }

      if(shape.isPrintable()) {
         this.data[8] |= 0x10;
      }

      if(shape.getSheetFormat().isUiObject()) {
         this.data[9] |= 1;
      }

      if(shape.getSheetFormat().isAutoFill()) {
         this.data[9] |= 0x20;
      }

      if(shape.getSheetFormat().isAutoLine()) {
         this.data[9] |= 0x40;
      }

      return 22;
   }
}
