/*
 * Builds a 20-byte record of type 224 from a TableStyleElement. buildHeader writes the parent and
 * protection bytes and the fill, then calls writeReferences, writeSubFlags, writeFrameMode and
 * writeFrameType to pack border colours, border styles and alignment into bit fields of data. Each
 * colour becomes a palette index through Band.toPaletteIndex; when the found flag ends false, the
 * colour is put in the returned RunList under a key for its slot. Most writes OR into existing
 * bits, so buildHeader relies on the base bytes that resetDefaults sets in the constructor.
 */
package app.chart;

import app.chart.ByteArrays;
import app.chart.common.util.ByteReader;
import c.b.a.ac.util.ValueHelper;

// Fills a 20-byte format record; colours not found in the palette are collected in the returned list.
class HeaderBuilder extends RecordBase2 {
   HeaderBuilder() {
      this.setRecordType(224);
      this.setDataSize(20);
      // data must be allocated before resetDefaults, which writes into it.
      this.data = new byte[20];
      this.resetDefaults();
   }

   /**
    * Packs each border style as a 4-bit nibble: border 1 in the low nibble and border 2 in the
    * high nibble of byte 10, borders 4 and 8 likewise in byte 11. A zero style leaves its bits
    * unchanged. Example: diagonal style 12 shifts to 384, byte 16 gets 0x80 and bit 256 sets bit 0
    * of byte 17.
    */
   private void writeSubFlags(TableStyleElement element) {
      BorderSet borders = element.getBorders();
      int value = borders.getBorder(1).getStyle();
      if (value != 0) {
         this.data[10] |= (byte)value;
      }

      if ((value = borders.getBorder(2).getStyle()) != 0) {
         this.data[10] |= (byte)((byte)value << 4);
      }

      if ((value = borders.getBorder(4).getStyle()) != 0) {
         this.data[11] |= (byte)value;
      }

      if ((value = borders.getBorder(8).getStyle()) != 0) {
         this.data[11] |= (byte)((byte)value << 4);
      }

      if ((value = element.getBorders().getDiagonalStyle()) != 0) {
         value = (byte)value << 5;
         this.data[16] |= (byte)value;
         // The top bit of the diagonal style spills into the next byte.
         if ((value & 256) == 0) {
            this.data[17] &= -2;
         } else {
            this.data[17] |= 1;
         }

         this.data[13] |= (byte)((element.getBorders().getDiagonalDirection() & 255) << 6);
      }

   }

   /**
    * Packs a 7-bit palette index per drawn border. Border 1 goes into byte 12 and border 4 into
    * byte 14; for borders 2 and 8, bit 0 goes into bit 7 of the previous byte and the rest into
    * the next. Missing colours go under keys 9, 10, 7, 8 and 11. encodeLevel resets found to true,
    * so only the current lookup decides.
    */
   private void writeReferences(TableStyleElement element, RunList extras) {
      boolean matched = false;
      Band color = element.getBorders().getBorder(1).color;
      if (element.getBorders().getBorder(1).getStyle() != 0) {
         boolean[] found = new boolean[]{false};
         int index = this.encodeLevel(element, color, found);
         matched = found[0];
         if (!matched) {
            extras.put(9, color);
         }

         this.data[12] |= (byte)index;
      }

      color = element.getBorders().getBorder(2).color;
      if (element.getBorders().getBorder(2).getStyle() != 0) {
         boolean[] found = new boolean[]{matched};
         int index = this.encodeLevel(element, color, found);
         matched = found[0];
         if (!matched) {
            extras.put(10, color);
         }

         int high = index >> 1;
         if ((index & 1) == 0) {
            this.data[12] &= -129;
         } else {
            this.data[12] |= (byte)128;
         }

         this.data[13] |= (byte)high;
      }

      color = element.getBorders().getBorder(4).color;
      if (element.getBorders().getBorder(4).getStyle() != 0) {
         boolean[] found = new boolean[]{matched};
         int index = this.encodeLevel(element, color, found);
         matched = found[0];
         if (!matched) {
            extras.put(7, color);
         }

         this.data[14] |= (byte)index;
      }

      color = element.getBorders().getBorder(8).color;
      if (element.getBorders().getBorder(8).getStyle() != 0) {
         boolean[] found = new boolean[]{matched};
         int index = this.encodeLevel(element, color, found);
         matched = found[0];
         if (!matched) {
            extras.put(8, color);
         }

         if ((index & 1) == 0) {
            this.data[14] &= -129;
         } else {
            this.data[14] |= (byte)128;
         }

         int high = index >> 1;
         this.data[15] |= (byte)high;
      }

      color = element.getBorders().getDiagonalColor();
      if (element.getBorders().getDiagonalStyle() != 0) {
         boolean[] found = new boolean[]{matched};
         int index = this.encodeLevel(element, color, found);
         if (!found[0]) {
            extras.put(11, color);
         }

         // Example: index 9 gives low 1, so byte 15 gains 0x40, and high 8 shifted right by 2 puts
         // 2 into byte 16.
         int low = index & 3;
         if (low != 0) {
            this.data[15] |= (byte)(low << 6);
         }

         int high = index & 65532;
         this.data[16] |= (byte)(high >> 2);
      }

   }

   /**
    * Replaces the low three bits of byte 6 with a code for horizontal alignment 1 to 8 (for
    * example 2 becomes 6, 5 becomes 0); other values keep the current bits.
    */
   private void writeFrameMode(TableStyleElement element) {
      switch(element.getHorizontalAlignment()) {
      case 1:
         this.data[6] &= -8;
         this.data[6] |= 2;
         break;
      case 2:
         this.data[6] &= -8;
         this.data[6] |= 6;
         break;
      case 3:
         this.data[6] &= -8;
         this.data[6] |= 7;
         break;
      case 4:
         this.data[6] &= -8;
         this.data[6] |= 4;
         break;
      case 5:
         this.data[6] &= -8;
         break;
      case 6:
         this.data[6] &= -8;
         this.data[6] |= 5;
         break;
      case 7:
         this.data[6] &= -8;
         this.data[6] |= 1;
         break;
      case 8:
         this.data[6] &= -8;
         this.data[6] |= 3;
         break;
      default:
         break;
      }

   }

   /**
    * Replaces bits 4 to 6 of byte 6 (mask -113 clears 0x70): vertical 0 gives code 2, 1 gives 1, 3
    * gives 4, 6 gives 3, 9 gives 0.
    */
   private void writeFrameType(TableStyleElement element) {
      switch(element.getVerticalAlignment()) {
      case 0:
         this.data[6] &= -113;
         this.data[6] |= 32;
         break;
      case 1:
         this.data[6] &= -113;
         this.data[6] |= 16;
         break;
      case 3:
         this.data[6] &= -113;
         this.data[6] |= 64;
         break;
      case 6:
         this.data[6] &= -113;
         this.data[6] |= 48;
         break;
      case 9:
         this.data[6] &= -113;
         break;
      default:
         break;
      }

   }

   /**
    * Callers read found[0] after the call; a false value makes them record the colour in extras.
    */
   int encodeLevel(TableStyleElement element, Band color, boolean[] found) {
      found[0] = true;
      return color.toPaletteIndex(element.getPalette(), 64, true, found);
   }

   /**
    * Pattern 0 returns 64 with no lookup, so found stays true; pattern 1 looks up the foreground
    * with 65 as second argument, other patterns with 64.
    */
   int encodeSegment(TableStyleElement element, boolean[] found) {
      found[0] = true;
      if (element.getFillPattern() == 0) {
         return 64;
      } else {
         return element.getFillPattern() == 1 ? element.foregroundColor.toPaletteIndex(element.getPalette(), 65, true, found) : element.foregroundColor.toPaletteIndex(element.getPalette(), 64, true, found);
      }
   }

   RunList buildHeader(TableStyleElement element, int index) {
      RunList extras = new RunList();
      // A style format stores the complement of the flags' low byte, keeping only bits 2 to 7:
      // flags 5 become 0xF8.
      if (element.isCellFormat()) {
         this.data[9] = element.getAttributeFlags();
      } else {
         this.data[9] = (byte)(~(element.getAttributeFlags() & 255) & 252);
      }

      if (element.isCellFormat()) {
         this.data[4] = 1;
         this.data[5] = 0;
         int parent = element.parentIndex;
         if (parent != 0) {
            // Example: parent 3 encodes as 49 (0x31), whose first two bytes from
            // ByteReader.toBytes go to bytes 4 and 5.
            int encoded = (parent << 4) + 1;
            // A parent of 0xFFF keeps the bytes set above.
            if ((65535 & encoded) != 65521) {
               System.arraycopy(ByteReader.toBytes(encoded), 0, this.data, 4, 2);
            }
         }
      } else {
         this.data[4] = -11;
         this.data[5] = -1;
      }

      // A gradient sets byte 17 to 4, puts the foreground index in the low seven bits of byte 18
      // and adds a FillModel with both colours, style and angle under key 6.
      if (element.isGradientFill()) {
         this.data[17] = 4;
         boolean[] found = new boolean[]{false};
         int foreground = this.encodeSegment(element, found);
         if (!found[0]) {
            extras.put(4, element.foregroundColor);
         }

         this.data[18] &= 128;
         this.data[18] |= (byte)foreground;
         FillModel gradient = new FillModel(null, null);
         gradient.configure(3, element.foregroundColor, 0.0D, element.backgroundColor, element.getGradientStyle(), element.getGradientAngle());
         extras.put(6, gradient);
      } else {
         boolean matched;
         // A named fill stores the background index with bit 0 in bit 7 of byte 18 and the rest as
         // the whole of byte 19; an index of 65 sets bit 7 and makes byte 19 32.
         if (!ValueHelper.isNullOrEmpty(element.getFillName()) && element.getFillPattern() != 0) {
            boolean[] found = new boolean[]{false};
            int background = this.encodeDefault(element, found);
            matched = found[0];
            if (!matched) {
               extras.put(5, element.backgroundColor);
            }

            if (background != -1) {
               int pattern = element.getFillPattern() << 2;
               this.data[17] = (byte)pattern;
               if ((background & 1) == 1) {
                  this.data[18] |= (byte)128;
               } else {
                  this.data[18] &= 127;
               }

               int high = background >> 1;
               this.data[19] = (byte)high;
            }
         } else {
            matched = false;
         }

         // Bits above the low seven of byte 18 are kept, so the background bit set above survives.
         if (element.getFillPattern() != 0) {
            int pattern = element.getFillPattern() << 2;
            this.data[17] = (byte)pattern;
            boolean[] found = new boolean[]{matched};
            int foreground = this.encodeSegment(element, found);
            if (!found[0]) {
               extras.put(4, element.foregroundColor);
            }

            this.data[18] &= 128;
            this.data[18] |= (byte)foreground;
         }
      }

      // Applied after byte 19 may have been replaced above, so the bit is not lost.
      if (element.hasExtension()) {
         this.data[19] |= 64;
      }

      // Byte 17 is assigned above and only ORed or masked from here on, so this order keeps bit 0
      // from writeSubFlags and bit 1 set at the end.
      this.writeReferences(element, extras);
      this.writeSubFlags(element);
      this.writeFrameMode(element);
      this.writeFrameType(element);
      // Reading order 1 sets bit 6 of byte 8; any other non-zero value sets bit 7.
      if (element.getReadingOrder() != 0) {
         if (element.getReadingOrder() == 1) {
            this.data[8] |= 64;
         } else {
            this.data[8] |= (byte)128;
         }
      }

      // -1 means no format index; otherwise it fills bytes 2 and 3.
      if (element.getFormatIndex() != -1) {
         System.arraycopy(ByteReader.toBytes(element.getFormatIndex()), 0, this.data, 2, 2);
      }

      if (element.isWrapText()) {
         this.data[6] |= 8;
      }

      // Negative rotations are stored as 90 plus the absolute angle.
      if (element.getRotation() >= 0) {
         this.data[7] = element.getRotation();
      } else {
         // Example: a rotation of -45 is stored as 135.
         this.data[7] = (byte)(90 - element.getRotation());
      }

      // These protection bits modify byte 4 after the parent or style bytes were written.
      if (!element.isLocked()) {
         this.data[4] &= -2;
      }

      if (element.isHidden()) {
         this.data[4] |= 2;
      }

      if (element.isQuotePrefix()) {
         this.data[4] |= 8;
      }

      if (element.isShrinkToFit()) {
         this.data[8] |= 16;
      }

      // The indent takes the low nibble of byte 8, capped at 15; 20 stores 15 here and the full 20
      // under key 15.
      if (element.getIndent() != 0) {
         this.data[8] &= 240;
         if (element.getIndent() > 15) {
            this.data[8] |= 15;
            extras.put(15, Short.valueOf((short)element.getIndent()));
         } else {
            this.data[8] |= element.getIndent();
         }
      }

      this.data[17] |= 2;
      return extras;
   }

   int encodeDefault(TableStyleElement element, boolean[] found) {
      found[0] = true;
      int pattern = element.getFillPattern();
      if (pattern != 0) {
         return pattern != 1 ? element.backgroundColor.toPaletteIndex(element.getPalette(), 65, true, found) : 64;
      } else {
         return 65;
      }
   }

   /**
    * Writes bytes 0 and 1 only when the low 16 bits are non-zero, so 0 or 65536 leaves them
    * unchanged.
    */
   void setLength(int value) {
      if ((65535 & value) != 0) {
         System.arraycopy(ByteReader.toBytes(value), 0, this.data, 0, 2);
      }

   }

   /**
    * Zeroes the record, then sets the base bytes that buildHeader ORs into.
    */
   void resetDefaults() {
      ByteArrays.clear(this.data, 0, this.data.length);
      this.data[4] = -11;
      this.data[5] = -1;
      this.data[6] = 32;
      this.data[9] = -8;
      this.data[18] = -64;
      this.data[19] = 32;
   }
}
