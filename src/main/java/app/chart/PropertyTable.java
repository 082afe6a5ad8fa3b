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

/**
 * Maps each property id to a FlaggedEntry whose index tags the value type: 0 Integer, 1 Color, 2
 * String, 3 Hyperlink, 4 and 5 byte arrays.
 */
class PropertyTable {
   private HashMap properties;
   private Object owner;

   PropertyTable(Object owner) {
      this.owner = owner;
      this.properties = new HashMap();
   }

   // Converts a float to 16.16 fixed point.
   static int toFixedPoint(float var0) {
      // For 1.5 this gives (1 << 16) + 32768 = 98304; for -1.5 the truncated part is -1 and the
      // fraction -32768, giving -98304.
      int var1 = (int)var0;
      return (var1 << 16) + (int)((var0 - (float)var1) * 65536.0F);
   }



   static boolean isPropertyCode(int var0, int var1) {
      if(var1 == 0) {
         return false;
      } else {
         // Only the low 14 bits are compared, so 325 with bit 14 set (16709) still matches.
         switch(var0 & '\uffff' & 16383) {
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
   static float fromFixedPoint(int var0) {
      // The fraction is read as unsigned and the integer part with a signed shift; -98304 gives -2
      // + 0.5 = -1.5.
      return (float)(var0 >> 16) + (float)(var0 & '\uffff') / 65536.0F;
   }

   float getFloat(int var1, float var2) {
      FlaggedEntry var3 = this.getRecord(var1);
      if(var3 == null) {
         return var2;
      } else {
         // The value must be an Integer in 16.16 form, as stored by setFloat.
         int var4 = (Integer) var3.getValue();
         return (float)(var4 >> 16) + (float)(var4 & '\uffff') / 65536.0F;
      }
   }

   /**
    * Writes an 8-byte header, then one 6-byte entry per property, then the variable-length data,
    * and returns the total byte count.
    */
   int writeProperties(DrawingShape var1, byte[] var2, int var3, boolean var4) {

      // The low four bits hold 3 and the rest the property count; only the first two bytes of the
      // result are copied.
      byte[] bs = ByteReader.toBytes(this.size()<<4 | 3);
      System.arraycopy(bs, 0, var2, var3, 2);
      if(var4) {
         var2[var3 + 2] = 34;
         var2[var3 + 3] = -15;
      } else {
         var2[var3 + 2] = 11;
         var2[var3 + 3] = -16;
      }

      // getDataSize must run before the loop: it turns locked hyperlink entries into index 4 byte
      // arrays, and the switch has no case for index 3.
      int var5 = this.getDataSize();
      byte[] var7 = ByteReader.toBytes(var5);
      System.arraycopy(var7, 0, var2, var3 + 4, 4);
      var3 += 8;
      ArrayList var11 = this.getSortedRecords();
      // Variable-length data follows the 6-byte fixed entries.
      int var8 = var11.size() * 6 + var3;
      Iterator var9 = var11.iterator();
      while(var9.hasNext()) {
         FlaggedEntry var10 = (FlaggedEntry)var9.next();
         // Each entry starts with its two flag bytes, which are also its key in the table.
         byte[] bs2 = ByteReader.toBytes(var10.getFlags());
         System.arraycopy(bs2, 0, var2, var3, 2);
         int var14;
         byte[] bs3;
         byte[] bs4;
         byte[] var13;
         switch(var10.getIndex()) {
         case 0:
            var14 = var3 + 2;
            int var12;
            if((var10.getFlags() & '\uffff') == 4) {
               double var18 = fromFixedPoint(((Integer)var10.getValue()).intValue());
               // A shape flipped on exactly one axis stores the rotation mirrored.
               if(var1 != null && (var1.isLinked() ^ var1.isAutoSize())) {
                  // Negating and wrapping keeps the angle within 0 to 360; 90 becomes 270.
                  var18 = -var18;
                  if(var18 < 0.0D) {
                     var18 += 360.0D;
                  }
               }

               var12 = toFixedPoint((float)var18);
            } else {
               var12 = ByteConverter.toInt(var10.getValue());
            }

            ByteConverter.writeInt(var2, var14, var12);
            break;
         case 1:
            Color var16 = (Color)var10.getValue();
            var14 = var3 + 2;
            // An empty color writes 8 in the fourth byte, and flags 448 also put 64 in the first
            // byte.
            if(ValueHelper.isNullOrEmpty(var16)) {
               if(var10.getFlags() == 448) {
                  var2[var14] = 64;
               }
               var2[var14 + 3] = 8;
            } else {
               var2[var14] = ValueHelper.firstByte(var16);
               var2[var14 + 1] = ValueHelper.secondByte(var16);
               var2[var14 + 2] = ValueHelper.thirdByte(var16);
            }
            break;
         case 2:
            var13 = TextCodec.getInstance().encode((String)var10.getValue());
            // The stored length and the data offset both count two bytes beyond the text, matching
            // getDataSize's length * 2 + 2.
            bs4 = ByteReader.toBytes(var13.length + 2);
            System.arraycopy(bs4, 0, var2, var3 + 2, 4);
            System.arraycopy(var13, 0, var2, var8, var13.length);
            var8 += var13.length + 2;
            break;
         case 4:

            byte[] var17 = (byte[])var10.getValue();
            bs3 = ByteReader.toBytes(var17.length);
            System.arraycopy(bs3, 0, var2, var3 + 2, 4);
            System.arraycopy(var17, 0, var2, var8, var17.length);
            var8 += var17.length;
            break;
         case 5:
            byte[] var15 = (byte[]) var10.getValue();
            var14 = var3 + 2;
            // Flags 49477 with a 6-byte payload store the single byte 6; otherwise the stored
            // length is six less than the payload.
            if((var10.getFlags() & '\uffff') == 49477 && var15.length == 6) {
               var2[var14] = 6;
            } else {
               byte[] bs5 = ByteReader.toBytes(var15.length - 6);
               System.arraycopy(bs5, 0, var2, var14, 4);
            }
            System.arraycopy(var15, 0, var2, var8, var15.length);
            var8 += var15.length;
         }
         // Each fixed entry is 2 flag bytes plus a 4-byte value.
         var3 += 6;
      }
      return var5 + 8;
   }

   /**
    * Non-Color values are decoded by their top byte and cached back as index 1, so later calls
    * return the Color directly.
    */
   Color getColor(int var1, Color var2) {
      FlaggedEntry var3 = this.getRecord(var1);
      if(var3 == null) {
         return var2;
      } else if(var3.getIndex() == 1) {
         return (Color) var3.getValue();
      } else {
         int var4 = (Integer) var3.getValue();
         Color var5 = null;
         switch(var4 >> 24 & 255) {
         case 0:
            // Red sits in the low byte: 0x00FF8000 gives red 0x00, green 0x80, blue 0xFF.
            var5 = Color.fromRgb(var4 & 255, var4 >> 8 & 255, var4 >> 16 & 255);
            var3.setValue(var5);
            var3.setIndex(1);
            return var5;
         case 1:
         case 8:
            Workbook4 var6 = this.getSheetContext();
            IndexedPalette var7 = var6.getPalette();
            // The low 24 bits index the cached layer; an empty result returns the default without
            // caching.
            var5 = var7.colorAt(var4 & 16777215);
            if(ValueHelper.isNullOrEmpty(var5)) {
               var5 = var2;
            } else {
               var3.setValue(var5);
               var3.setIndex(1);
            }
            return var5;
         case 2:
         case 4:
            var5 = Color.fromRgb(var4 & 255, var4 >> 8 & 255, var4 >> 16 & 255);
            var3.setValue(var5);
            var3.setIndex(1);
            return var5;
         case 3:
           default:
            return var2;
         }
      }
   }

   void clear() {
      this.properties.clear();
   }

   /**
    * Removes every key from var1 to var2 inclusive, comparing low 16 bits; nothing happens when
    * the start is above the end.
    */
   void removeRange(int var1, int var2) {
      while((var1 & '\uffff') <= (var2 & '\uffff')) {
         this.properties.remove(Integer.valueOf(var1));
         ++var1;
      }
   }

   void setProperty(int var1, int var2, Object var3) {
      // A null value removes the property rather than storing null.
      if(var3 == null) {
         this.removeProperty(var1);
      } else {
         FlaggedEntry var4 = this.getRecord(var1);
         if(var4 != null) {
            // An existing entry is updated in place and keeps its flags.
            var4.setIndex(var2);
            var4.setValue(var3);
         } else {
            this.properties.put(Integer.valueOf(var1), new FlaggedEntry(var1, var2, var3));
         }

      }
   }



   /**
    * Replaces this table's contents rather than merging.
    */
   void copyFrom(PropertyTable var1) {
      this.properties = new HashMap();
      Iterator var2 = var1.properties.values().iterator();

      while(var2.hasNext()) {
         FlaggedEntry var3 = (FlaggedEntry)var2.next();
         Object var4 = var3.getValue();
         // Hyperlinks and byte arrays are copied; other values are shared between both tables.
         switch(var3.getIndex()) {
         case 3:
            Hyperlink var6 = (Hyperlink) var4;
            Hyperlink var5 = new Hyperlink();
            var5.copyFrom(var6, null);
            var4 = var5;
            break;
         case 4:

            byte[] var7 = (byte[])var4;

            var4 = ByteArrays.copyOf(var7);
         }

         var3 = new FlaggedEntry(var3.getFlags(), var3.getIndex(), var4);
         this.properties.put(Integer.valueOf(var3.getFlags()), var3);
      }

   }

   boolean hasProperty(int var1) {
      return this.properties.containsKey(Integer.valueOf(var1));
   }

   boolean getBooleanFlag(int var1, int var2, boolean var3) {
      FlaggedEntry var4 = this.getRecord(var1);
      if(var4 == null) {
         return var3;
      } else {
         int var5 = (Integer) var4.getValue();
         // Bit n is the value and bit n + 16 marks it as set; for n = 3 these are 0x8 and 0x80000.
         long var6 = (long)var5 & 4294967295L;
         long var8 = (long)(1 << var2);
         // The upper 16 bits mark which flags are set explicitly.
         return (var6 >> 16 & var8) != 0L?(var6 & var8) != 0L:var3;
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
   int write(DrawingShape shape, byte[] data, int offset, boolean locked) { return writeProperties(shape, data, offset, locked); }

   int getIntProperty(int var1, int var2) {
      FlaggedEntry var3 = this.getRecord(var1);
      if(var3 == null) {
         return var2;
      } else {
         Object var4 = var3.getValue();
         if(var4 instanceof Color) {
            Color var5 = (Color)var4;
            return var5.getRgb() & 16777215;
         } else {
            return (Integer) var3.getValue();
         }
      }
   }

   void removeProperty(int var1) {
      this.properties.remove(Integer.valueOf(var1));
   }


   /**
    * Same 16.16 conversion as toFixedPoint, stored with index 0.
    */
   void setFloat(int var1, float var2) {
      int var3 = (int)var2;
      int var4 = (var3 << 16) + (int)((var2 - (float)var3) * 65536.0F);
      this.setProperty(var1, 0, Integer.valueOf(var4));
   }

   /**
    * True sets both bit n and bit n + 16; false sets bit n + 16 and clears bit n, so the flag then
    * counts as explicitly false.
    */
   void setBooleanFlag(int var1, int var2, boolean var3) {
      long var4 = (long)(1 << var2);
      FlaggedEntry var6 = this.getRecord(var1);
      if(var6 == null) {
         // A missing entry starts as Integer 0, meaning no flags set.
         var6 = new FlaggedEntry(var1, 0, 0);
         this.properties.put(Integer.valueOf(var1), var6);
      }

      long var7 = ByteConverter.toLong(var6.getValue());
      long var9 = (var4 << 16 & 4294967295L) + (var4 & 4294967295L);
      var7 = ~var9 & var7 | (var3?var9:var4 << 16 & 4294967295L);

      var6.setValue(Integer.valueOf((int)(var7 & 4294967295L)));
   }

   FlaggedEntry getRecord(int var1) {
      return (FlaggedEntry) this.properties.get(Integer.valueOf(var1));
   }

   ArrayList getSortedRecords() {
      // Sorting a new list leaves the map untouched.
      ArrayList var1 = new ArrayList();
      Iterator var2 = this.properties.values().iterator();

      while(var2.hasNext()) {
         FlaggedEntry var3 = (FlaggedEntry) var2.next();
         ListUtil.add(var1, var3);
      }
      Collections.sort(var1,new IndexComparator());
      return var1;
   }

   /**
    * Counts 6 bytes per entry plus variable data of locked entries only.
    */
   int getDataSize() {
      int var1 = this.properties.size() * 6;
      Iterator var2 = this.properties.values().iterator();
      Hyperlink var3 = null;
      while(var2.hasNext()) {
         FlaggedEntry var4 = (FlaggedEntry)var2.next();
         if(var4.isLocked()) {
            switch(var4.getIndex()) {
            case 2:
               // Two bytes per character plus two.
               var1 += ((String)var4.getValue()).length() * 2 + 2;
               break;
            case 3:
               // Serializes the hyperlink and keeps its bytes without the 8-byte header.
               var3 = (Hyperlink)var4.getValue();
               HyperlinkRecord var7 = new HyperlinkRecord(var3.getLocation(), "", var3.getAddress(), var3);
               int var8 = var7.getLength() - 8;
               byte[] var9 = new byte[var8];
               byte[] var10 = var7.getBytes();
               System.arraycopy(var10, 8, var9, 0, var9.length);
               // The entry stays converted to index 4; getDocumentSummary turns it back into a
               // Hyperlink.
               var4.setValue(var9);
               var4.setIndex(4);
               var1 += var9.length;
               break;
            case 4:
               var1 += ((byte[])var4.getValue()).length;
               break;
            case 5:
               var1 += ((byte[])var4.getValue()).length;
            }
         }
      }
      // The target of the last locked hyperlink visited is kept under 50061; with several, which
      // one wins follows the unspecified HashMap order.
      if(this.owner instanceof DrawingShape && var3 != null && var3.getTarget() != null && !"".equals(var3.getTarget())) {
         ShapeMask var5 = ((DrawingShape)this.owner).getProperties();
         var5.setProperty(50061, 2, var3.getTarget());
      }
      return var1;
   }

   byte[] getBinaryProperty(int var1) {
      FlaggedEntry var2 = this.getRecord(var1);
      // Null both when the property is missing and when it is not a byte array.
      return var2 == null?null:(var2.getIndex() == 4?(byte[]) var2.getValue():null);
   }

   Hyperlink getDocumentSummary() {
      FlaggedEntry var1 = this.getRecord(50050);
      if(var1 == null) {
         return null;
      } else if(var1.getIndex() == 4) {
         byte[] var2 = (byte[]) var1.getValue();
         HyperlinkList var5 = new HyperlinkList(null);
         // Restores 8 leading bytes so parse sees the same layout getDataSize stripped.
         byte[] var3 = new byte[var2.length + 8];
         System.arraycopy(var2, 0, var3, 8, var2.length);
         var5.addRecord(var3);
         var1.setIndex(3);
         var1.setValue(var5.get(0));
         if(this.owner != null && this.owner instanceof DrawingShape) {
            DrawingShape var4 = (DrawingShape)this.owner;
            if(var4.getContainer() != null) {
               String var6 = var4.getProperties().getStringProperty(50061);
               if(var6 != null && !"".equals(var6)) {
                  // The target saved under 50061 is consumed once and removed.
                  var5.get(0).setTarget(var6);
                  var4.getProperties().removeProperty(50061);
               }
            }
         }

         return var5.get(0);
      } else {
         return var1.getIndex() == 3?(Hyperlink) var1.getValue():null;
      }
   }

   /**
    * A missing property gives "", while a present non-string one gives null.
    */
   String getStringProperty(int var1) {
      FlaggedEntry var2 = this.getRecord(var1);
      if(var2 == null) {
         return "";
      } else {
         switch(var2.getIndex()) {
         case 2:
            return (String) var2.getValue();
         case 3:
         default:
            return null;
         case 4:
            byte[] var3 = (byte[]) var2.getValue();
            // The last two bytes are left out of the decoded text.
            return TextCodec.getInstance().decode(var3, 0, var3.length - 2);
         }
      }
   }

   /**
    * A missing property counts as automatic.
    */
   boolean isAutomatic(int var1) {
      FlaggedEntry var2 = this.getRecord(var1);
      if(var2 == null) {
         return true;
      } else {
         int var3 = var2.getIndex();
         Object var4 = var2.getValue();
         if(var3 == 1) {
            return ValueHelper.isNullOrEmpty((Color)var4);
         } else {
            int var5 = ((Integer)var4).intValue();
            switch(var5 >> 24 & 255) {
            case 1:
            case 8:
               // Palette indexes of 64 and above count as automatic.
               return (var5 & 16777215) >= 64;
            case 16:
               return true;
            default:
               return false;
            }
         }
      }
   }

   byte[] getImageData() {
      // 49542 takes precedence; 33158 is only consulted when it is missing.
      FlaggedEntry var1 = this.getRecord(49542);
      if(var1 == null) {
         var1 = this.getRecord(33158);
         if(var1 == null) {
            return null;
         }
      }

      return var1.getIndex() == 4?(byte[]) var1.getValue():null;
   }

   /**
    * Null for any other owner type, which makes getColor fail on palette colors.
    */
   Workbook4 getSheetContext() {
      if(this.owner instanceof DrawingShape) {
         return ((DrawingShape)this.owner).getSheet().getWorkbook();
      } else if(this.owner instanceof Resource) {
         Resource var1 = (Resource)this.owner;
         return var1.parent.sheet.getWorkbook();
      } else {
         return null;
      }
   }
}
