/*
 * Stores shape properties by id as FlaggedEntry objects whose index says what form the value has:
 * 0 an Integer, 1 a Color, 2 a String, 3 a Hyperlink, and 4 or 5 a byte array. Fixed-point floats
 * and flag bits are packed into Integer values. Typed getters return the caller's default when the
 * id is absent, and getColor and getDocumentSummary convert an entry in place to its decoded form.
 * writeProperties calls getDataSize before writing entries, because that call also turns counted
 * hyperlink entries into bytes. The owner, a DrawingShape or ShapeFill, supplies the workbook
 * palette and a shape's hyperlink target property.
 */
package app.chart;

import app.chart.ByteArrays;
import app.chart.common.util.ByteReader;
import app.chart.common.util.collections.ListUtil;
import c.b.a.ac.util.ByteConverter;
import c.b.a.ac.util.ValueHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

class PropertyTable {
   /**
    * Keys are Integer ids. copyFrom re-keys each copied entry by its getFlags value.
    */
   private HashMap properties;
   private Object owner;

   PropertyTable(Object owner) {
      this.owner = owner;
      this.properties = new HashMap();
   }

   // Converts a float to 16.16 fixed point.
   static int toFixedPoint(float value) {
      int whole = (int)value;
      // Example: 1.5 gives (1 << 16) + 32768 = 98304. The fraction is truncated toward zero.
      return (whole << 16) + (int)((value - (float)whole) * 65536.0F);
   }



   /**
    * Only the low 14 bits of the id are compared, so 16384 + 325 still counts as 325. The result
    * is false whenever the second argument is 0.
    */
   static boolean isPropertyCode(int id, int var1) {
      if(var1 == 0) {
         return false;
      } else {
         switch(id & '\uffff' & 16383) {
         case 325:
         case 326:
         case 337:
         case 341:
         case 342:
         case 343:
            return true;
         default:
            return false;
         }
      }
   }

   // Converts a 16.16 fixed point value to a float.
   static float fromFixedPoint(int value) {
      // The arithmetic shift keeps the sign of the whole part, and the low 16 bits are added as a
      // fraction that is never negative. For example, 98304 gives 1 + 0.5 = 1.5.
      return (float)(value >> 16) + (float)(value & '\uffff') / 65536.0F;
   }

   float getFloat(int id, float defaultValue) {
      FlaggedEntry entry = this.getRecord(id);
      if(entry == null) {
         return defaultValue;
      } else {
         // Uses the same conversion as fromFixedPoint, so the entry must hold an Integer.
         int fixed = (Integer) entry.getValue();
         return (float)(fixed >> 16) + (float)(fixed & '\uffff') / 65536.0F;
      }
   }

   /**
    * Writes an 8-byte header (record type 0xF122 for the tertiary table, else 0xF00B), then one
    * 6-byte entry per property, then the variable-length data, and returns the total byte count.
    */
   int writeProperties(DrawingShape shape, byte[] data, int offset, boolean tertiary) {

      // The first two bytes hold the property count shifted left by 4, with 3 in the low nibble.
      // For example, 5 properties give 0x53.
      byte[] bs = ByteReader.toBytes(this.size()<<4 | 3);
      System.arraycopy(bs, 0, data, offset, 2);
      // The record type is stored low byte first: 0x22, 0xF1 for the tertiary table, and 0x0B,
      // 0xF0 otherwise.
      if(tertiary) {
         data[offset + 2] = 34;
         data[offset + 3] = -15;
      } else {
         data[offset + 2] = 11;
         data[offset + 3] = -16;
      }

      // getDataSize runs before the loop because it may rewrite hyperlink entries as index-4 byte
      // arrays, which the loop then writes. Its result also fills bytes 4 to 7.
      int dataSize = this.getDataSize();
      byte[] sizeBytes = ByteReader.toBytes(dataSize);
      System.arraycopy(sizeBytes, 0, data, offset + 4, 4);
      offset += 8;
      ArrayList records = this.getSortedRecords();
      // Variable-length data follows the 6-byte fixed entries.
      int dataOffset = records.size() * 6 + offset;
      Iterator iterator = records.iterator();
      while(iterator.hasNext()) {
         FlaggedEntry entry = (FlaggedEntry)iterator.next();
         // Each fixed slot is the 2-byte flags followed by a 4-byte value or length at offset + 2.
         byte[] bs2 = ByteReader.toBytes(entry.getFlags());
         System.arraycopy(bs2, 0, data, offset, 2);
         int valueOffset;
         byte[] bs3;
         byte[] bs4;
         byte[] encoded;
         switch(entry.getIndex()) {
         case 0:
            valueOffset = offset + 2;
            int value;
            // Only flags equal to 4 are treated as a fixed-point angle. Every other index-0 value
            // is written as it is stored.
            if((entry.getFlags() & '\uffff') == 4) {
               double angle = fromFixedPoint(((Integer)entry.getValue()).intValue());
               // A shape flipped on exactly one axis stores the rotation mirrored.
               if(shape != null && (shape.isLinked() ^ shape.isAutoSize())) {
                  // For example, 30 degrees becomes -30 and then 330.
                  angle = -angle;
                  if(angle < 0.0D) {
                     angle += 360.0D;
                  }
               }

               value = toFixedPoint((float)angle);
            } else {
               value = ByteConverter.toInt(entry.getValue());
            }

            ByteConverter.writeInt(data, valueOffset, value);
            break;
         case 1:
            Color color = (Color)entry.getValue();
            valueOffset = offset + 2;
            // A null or empty colour writes 8 into the fourth byte, plus 64 into the first byte
            // when the flags are 448. Otherwise the three colour bytes are written and the fourth
            // stays zero.
            if(ValueHelper.isNullOrEmpty(color)) {
               if(entry.getFlags() == 448) {
                  data[valueOffset] = 64;
               }
               data[valueOffset + 3] = 8;
            } else {
               data[valueOffset] = ValueHelper.firstByte(color);
               data[valueOffset + 1] = ValueHelper.secondByte(color);
               data[valueOffset + 2] = ValueHelper.thirdByte(color);
            }
            break;
         case 2:
            // The encoded text goes to the data area, and the slot records the encoded length plus
            // 2.
            encoded = TextCodec.getInstance().encode((String)entry.getValue());
            bs4 = ByteReader.toBytes(encoded.length + 2);
            System.arraycopy(bs4, 0, data, offset + 2, 4);
            System.arraycopy(encoded, 0, data, dataOffset, encoded.length);
            // Skips two bytes past the text, matching the +2 in the slot length and in
            // getDataSize.
            dataOffset += encoded.length + 2;
            break;
         case 4:

            byte[] bytes = (byte[])entry.getValue();
            bs3 = ByteReader.toBytes(bytes.length);
            System.arraycopy(bs3, 0, data, offset + 2, 4);
            System.arraycopy(bytes, 0, data, dataOffset, bytes.length);
            dataOffset += bytes.length;
            break;
         case 5:
            byte[] payload = (byte[]) entry.getValue();
            valueOffset = offset + 2;
            // For flags 49477 with a 6-byte payload, the slot holds only 6 in its first byte.
            // Otherwise it holds the payload length minus 6. In both cases the whole payload is
            // copied to the data area.
            if((entry.getFlags() & '\uffff') == 49477 && payload.length == 6) {
               data[valueOffset] = 6;
            } else {
               byte[] bs5 = ByteReader.toBytes(payload.length - 6);
               System.arraycopy(bs5, 0, data, valueOffset, 4);
            }
            System.arraycopy(payload, 0, data, dataOffset, payload.length);
            dataOffset += payload.length;
         }
         offset += 6;
      }
      // The returned count is the reported data size plus the 8-byte header.
      return dataSize + 8;
   }

   /**
    * An Integer colour is decoded by its top byte, and the result is cached by switching the entry
    * to index 1. Top byte 0, 2 or 4 means the low three bytes are red, green and blue, starting
    * from the least significant byte, so 0x000000FF gives red 255. Top byte 1 or 8 means the low
    * 24 bits index the workbook palette. A blank palette colour returns the default and is not
    * cached. Top byte 3 and all other values return the default.
    */
   Color getColor(int id, Color defaultColor) {
      FlaggedEntry entry = this.getRecord(id);
      if(entry == null) {
         return defaultColor;
      } else if(entry.getIndex() == 1) {
         return (Color) entry.getValue();
      } else {
         int value = (Integer) entry.getValue();
         Color color = null;
         switch(value >> 24 & 255) {
         case 0:
            color = Color.fromRgb(value & 255, value >> 8 & 255, value >> 16 & 255);
            entry.setValue(color);
            entry.setIndex(1);
            return color;
         case 1:
         case 8:
            // The palette comes from the owner's workbook through getSheetContext.
            Workbook4 workbook = this.getSheetContext();
            IndexedPalette palette = workbook.getPalette();
            color = palette.colorAt(value & 16777215);
            if(ValueHelper.isNullOrEmpty(color)) {
               color = defaultColor;
            } else {
               entry.setValue(color);
               entry.setIndex(1);
            }
            return color;
         case 2:
         case 4:
            color = Color.fromRgb(value & 255, value >> 8 & 255, value >> 16 & 255);
            entry.setValue(color);
            entry.setIndex(1);
            return color;
         case 3:
           default:
            return defaultColor;
         }
      }
   }

   void clear() {
      this.properties.clear();
   }

   /**
    * Removes every key from start to end inclusive, comparing low 16 bits; nothing happens when
    * the start is above the end.
    */
   void removeRange(int start, int end) {
      // For example, removeRange(5, 7) removes keys 5, 6 and 7.
      while((start & '\uffff') <= (end & '\uffff')) {
         this.properties.remove(Integer.valueOf(start));
         ++start;
      }
   }

   /**
    * A null value removes the id. An existing entry is updated in place, keeping its flags, so any
    * other holder of that entry sees the new type and value.
    */
   void setProperty(int id, int type, Object value) {
      if(value == null) {
         this.removeProperty(id);
      } else {
         FlaggedEntry entry = this.getRecord(id);
         if(entry != null) {
            entry.setIndex(type);
            entry.setValue(value);
         } else {
            this.properties.put(Integer.valueOf(id), new FlaggedEntry(id, type, value));
         }

      }
   }



   /**
    * Replaces this table's map instead of merging into it. Each entry becomes a new FlaggedEntry.
    * Hyperlinks get a new Hyperlink filled by copyFrom, byte arrays go through ByteArrays.copyOf,
    * and all other values are passed on as they are.
    */
   void copyFrom(PropertyTable other) {
      this.properties = new HashMap();
      Iterator iterator = other.properties.values().iterator();

      while(iterator.hasNext()) {
         FlaggedEntry entry = (FlaggedEntry)iterator.next();
         Object value = entry.getValue();
         switch(entry.getIndex()) {
         case 3:
            Hyperlink link = (Hyperlink) value;
            Hyperlink copy = new Hyperlink();
            copy.copyFrom(link, null);
            value = copy;
            break;
         case 4:

            byte[] bytes = (byte[])value;

            value = ByteArrays.copyOf(bytes);
         }

         entry = new FlaggedEntry(entry.getFlags(), entry.getIndex(), value);
         this.properties.put(Integer.valueOf(entry.getFlags()), entry);
      }

   }

   boolean hasProperty(int id) {
      return this.properties.containsKey(Integer.valueOf(id));
   }

   /**
    * The low 16 bits hold flag values and the high 16 bits hold their set marks. For bit 2, the
    * value 0x00040004 gives true, 0x00040000 gives false, and 0x00000004 gives the default because
    * its mark is clear.
    */
   boolean getBooleanFlag(int id, int bit, boolean defaultValue) {
      FlaggedEntry entry = this.getRecord(id);
      if(entry == null) {
         return defaultValue;
      } else {
         int value = (Integer) entry.getValue();
         // Masking into an unsigned long stops the sign bit from spreading into the shifted mark
         // bits.
         long bits = (long)value & 4294967295L;
         long mask = (long)(1 << bit);
         // The upper 16 bits mark which flags are set explicitly.
         return (bits >> 16 & mask) != 0L?(bits & mask) != 0L:defaultValue;
      }
   }

   int size() {
      return this.properties.size();
   }


   /**
    * Color values come back as 24-bit RGB; any other value must be an Integer.
    */
   // The names the shape classes use for getIntProperty, setProperty, getStringProperty,
   // getDataSize and writeProperties.
   int readInt(int id, int defaultValue) { return getIntProperty(id, defaultValue); }
   int getInt(int id, int defaultValue) { return getIntProperty(id, defaultValue); }
   int getProperty(int id, int defaultValue) { return getIntProperty(id, defaultValue); }
   void write(int id, int type, Object value) { setProperty(id, type, value); }
   String readString(int id) { return getStringProperty(id); }
   int getSize() { return getDataSize(); }
   void setValue(int id, int type, int value) { setProperty(id, type, Integer.valueOf(value)); }
   int write(DrawingShape shape, byte[] data, int offset, boolean tertiary) { return writeProperties(shape, data, offset, tertiary); }

   int getIntProperty(int id, int defaultValue) {
      FlaggedEntry entry = this.getRecord(id);
      if(entry == null) {
         return defaultValue;
      } else {
         Object value = entry.getValue();
         if(value instanceof Color) {
            Color color = (Color)value;
            return color.getRgb() & 16777215;
         } else {
            return (Integer) entry.getValue();
         }
      }
   }

   void removeProperty(int id) {
      this.properties.remove(Integer.valueOf(id));
   }


   /**
    * Uses the same conversion as toFixedPoint and stores the value with type 0, so getFloat reads
    * it back.
    */
   void setFloat(int id, float value) {
      int whole = (int)value;
      int fixed = (whole << 16) + (int)((value - (float)whole) * 65536.0F);
      this.setProperty(id, 0, Integer.valueOf(fixed));
   }

   /**
    * Setting bit 2 to true ORs in 0x00040004. Setting it to false clears the value bit but still
    * sets the mark 0x00040000, so getBooleanFlag then returns false instead of the default. A
    * missing entry is first created with type 0 and value 0.
    */
   void setBooleanFlag(int id, int bit, boolean value) {
      long mask = (long)(1 << bit);
      FlaggedEntry entry = this.getRecord(id);
      if(entry == null) {
         entry = new FlaggedEntry(id, 0, 0);
         this.properties.put(Integer.valueOf(id), entry);
      }

      long bits = ByteConverter.toLong(entry.getValue());
      long bothMasks = (mask << 16 & 4294967295L) + (mask & 4294967295L);
      bits = ~bothMasks & bits | (value?bothMasks:mask << 16 & 4294967295L);

      entry.setValue(Integer.valueOf((int)(bits & 4294967295L)));
   }

   FlaggedEntry getRecord(int id) {
      return (FlaggedEntry) this.properties.get(Integer.valueOf(id));
   }

   /**
    * Copies every entry into a new list and sorts it with IndexComparator, leaving the map
    * unchanged.
    */
   ArrayList getSortedRecords() {
      ArrayList records = new ArrayList();
      Iterator iterator = this.properties.values().iterator();

      while(iterator.hasNext()) {
         FlaggedEntry entry = (FlaggedEntry) iterator.next();
         ListUtil.add(records, entry);
      }
      Collections.sort(records,new IndexComparator());
      return records;
   }

   /**
    * Counts 6 bytes per entry for the fixed slots. Variable data is added only for entries whose
    * isLocked is true: strings count two bytes per character plus 2, and byte arrays count their
    * length. For example, two entries, one of them a locked string "ab", give 12 + 6 = 18.
    */
   int getDataSize() {
      int size = this.properties.size() * 6;
      Iterator iterator = this.properties.values().iterator();
      Hyperlink link = null;
      while(iterator.hasNext()) {
         FlaggedEntry entry = (FlaggedEntry)iterator.next();
         if(entry.isLocked()) {
            switch(entry.getIndex()) {
            case 2:
               size += ((String)entry.getValue()).length() * 2 + 2;
               break;
            case 3:
               // Serializes the hyperlink and keeps its bytes without the 8-byte header.
               link = (Hyperlink)entry.getValue();
               HyperlinkRecord linkRecord = new HyperlinkRecord(link.getLocation(), "", link.getAddress(), link);
               int length = linkRecord.getLength() - 8;
               byte[] bytes = new byte[length];
               byte[] recordBytes = linkRecord.getBytes();
               System.arraycopy(recordBytes, 8, bytes, 0, bytes.length);
               // The entry becomes index 4, so the writer copies these bytes. getDocumentSummary
               // turns them back into a Hyperlink.
               entry.setValue(bytes);
               entry.setIndex(4);
               size += bytes.length;
               break;
            case 4:
               size += ((byte[])entry.getValue()).length;
               break;
            case 5:
               size += ((byte[])entry.getValue()).length;
            }
         }
      }
      // Uses the last hyperlink counted. When the owner is a DrawingShape, a non-empty target is
      // stored as string property 50061 on the shape's properties, so the target is kept alongside
      // the bytes.
      if(this.owner instanceof DrawingShape && link != null && link.getTarget() != null && !"".equals(link.getTarget())) {
         ShapeMask shapeProperties = ((DrawingShape)this.owner).getProperties();
         shapeProperties.setProperty(50061, 2, link.getTarget());
      }
      return size;
   }

   byte[] getBinaryProperty(int id) {
      FlaggedEntry entry = this.getRecord(id);
      return entry == null?null:(entry.getIndex() == 4?(byte[]) entry.getValue():null);
   }

   /**
    * Reads entry 50050. Stored bytes are rebuilt into a record by putting 8 empty header bytes in
    * front, the reverse of getDataSize, then parsed through HyperlinkList, and the entry is
    * switched back to index 3. A target saved under 50061 on a shape that has a container is
    * restored onto the link, and that property is removed.
    */
   Hyperlink getDocumentSummary() {
      FlaggedEntry entry = this.getRecord(50050);
      if(entry == null) {
         return null;
      } else if(entry.getIndex() == 4) {
         byte[] bytes = (byte[]) entry.getValue();
         HyperlinkList links = new HyperlinkList(null);
         byte[] recordBytes = new byte[bytes.length + 8];
         System.arraycopy(bytes, 0, recordBytes, 8, bytes.length);
         links.addRecord(recordBytes);
         entry.setIndex(3);
         entry.setValue(links.get(0));
         if(this.owner != null && this.owner instanceof DrawingShape) {
            DrawingShape shape = (DrawingShape)this.owner;
            if(shape.getContainer() != null) {
               String target = shape.getProperties().getStringProperty(50061);
               if(target != null && !"".equals(target)) {
                  links.get(0).setTarget(target);
                  shape.getProperties().removeProperty(50061);
               }
            }
         }

         return links.get(0);
      } else {
         return entry.getIndex() == 3?(Hyperlink) entry.getValue():null;
      }
   }

   /**
    * A missing id gives an empty string, but an index-3 or unknown entry gives null. Byte entries
    * are decoded without their final 2 bytes.
    */
   String getStringProperty(int id) {
      FlaggedEntry entry = this.getRecord(id);
      if(entry == null) {
         return "";
      } else {
         switch(entry.getIndex()) {
         case 2:
            return (String) entry.getValue();
         case 3:
         default:
            return null;
         case 4:
            byte[] bytes = (byte[]) entry.getValue();
            return TextCodec.getInstance().decode(bytes, 0, bytes.length - 2);
         }
      }
   }

   /**
    * Missing entries and blank colours count as automatic. A coded Integer is automatic when its
    * top byte is 16, or when its top byte is 1 or 8 and its palette index is 64 or more. For
    * example, 0x08000040 is automatic and 0x0800003F is not.
    */
   boolean isAutomatic(int id) {
      FlaggedEntry entry = this.getRecord(id);
      if(entry == null) {
         return true;
      } else {
         int index = entry.getIndex();
         Object value = entry.getValue();
         if(index == 1) {
            return ValueHelper.isNullOrEmpty((Color)value);
         } else {
            int code = ((Integer)value).intValue();
            switch(code >> 24 & 255) {
            case 1:
            case 8:
               return (code & 16777215) >= 64;
            case 16:
               return true;
            default:
               return false;
            }
         }
      }
   }

   /**
    * Looks up 49542 first and falls back to 33158. Only a byte-array entry (index 4) is returned.
    */
   byte[] getImageData() {
      FlaggedEntry entry = this.getRecord(49542);
      if(entry == null) {
         entry = this.getRecord(33158);
         if(entry == null) {
            return null;
         }
      }

      return entry.getIndex() == 4?(byte[]) entry.getValue():null;
   }

   /**
    * Returns null for any owner that is neither a DrawingShape nor a ShapeFill.
    */
   Workbook4 getSheetContext() {
      if(this.owner instanceof DrawingShape) {
         return ((DrawingShape)this.owner).getSheet().getWorkbook();
      } else if(this.owner instanceof ShapeFill) {
         ShapeFill resource = (ShapeFill)this.owner;
         return resource.parent.sheet.getWorkbook();
      } else {
         return null;
      }
   }
}
