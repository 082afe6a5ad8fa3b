/*
 * Holds a run-formatted text record: a font index (offset), a flags byte that packs direction and
 * alignment codes, and a list of spans, each with a start, length and text. parse reads the binary
 * form and toBytes writes the same layout back, with runs that map character ranges of the text to
 * spans. copyFrom remaps the font index between books, and isSameAs compares the records field by
 * field.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.ByteReader;
import c.b.a.ac.util.StringUtils;

class MessageRecord {
   ItemList10 entries;
   int offset;
   byte flags;

   MessageRecord() {
      // Default flags 5 give direction code 1 and alignment code 1, which read back as direction 0
      // and alignment 2.
      this.flags = 5;
      this.entries = new ItemList10();
   }

   // bits 2-3 of the flags hold the alignment code
   int getAlignment() {
      // Maps code 0 to 3, 1 to 2, 2 to 0 and 3 to 1.
      int code = (this.flags & 255 & 12) >> 2;
      switch(code) {
      case 0:
         return 3;
      case 1:
      default:
         return 2;
      case 2:
         return 0;
      case 3:
         return 1;
      }
   }

   /**
    * Inverse of getAlignment; any value other than 0, 1 or 2 stores code 0, which reads back as 3.
    */
   void setAlignment(int alignment) {
      byte code;
      switch(alignment) {
      case 0:
         code = 2;
         break;
      case 1:
         code = 3;
         break;
      case 2:
         code = 1;
         break;
      default:
         code = 0;
      }

      // Mask 51 keeps bits 0, 1, 4 and 5, so the old code in bits 2-3 is cleared, along with bits
      // 6-7, before the new code is shifted in.
      this.flags = (byte)(this.flags & 51);
      this.flags = (byte)(this.flags | (byte)((code & 255) << 2));
   }

   /**
    * The offset is kept when the mapper maps a book to itself. Otherwise the font at that index in
    * the source cell's book is looked up, and its index in the target cell's book is used instead.
    */
   void copyFrom(MessageRecord other, Cell2 sourceCell, Cell2 targetCell, ResourceIdMapper mapper) {
      int newOffset;
      if(mapper.isSelfMapped()) {
         newOffset = other.offset;
      } else {
         Annotation2 annotation = sourceCell.getSheet().getBook().getFonts().get(other.offset);
         newOffset = targetCell.getSheet().getBook().getFonts().indexOf(annotation);
      }

      this.offset = newOffset;
      this.flags = other.flags;
      this.entries.copyItems(other.entries, mapper);
   }

   /**
    * Reads the offset at 4, the flags at 6, the run count at 8 and the char count at 10, then the
    * text from byte 14 at 2 bytes per char, followed by 6-byte runs of char start, first and last.
    * Nothing is added when the char count is 0.
    */
   void parse(byte[] bytes, int length) {
      if(bytes.length >= 10) {
         this.offset = ByteReader.readShort(bytes, 4) & '\uffff';
         this.flags = bytes[6];
         byte base = 8;
         int runCount = ByteReader.readShort(bytes, base + 0) & '\uffff';
         int charCount = ByteReader.readShort(bytes, base + 2) & '\uffff';
         if(charCount != 0) {
            TextCodec codec = TextCodec.getInstance();
            int textStart = base + 6;
            String text = codec.decode(bytes, textStart, charCount * 2);
            int position = textStart + charCount * 2;
            // With no runs, a single span covers 0 to length and holds the whole text; length is
            // used only here.
            if(runCount == 0) {
               Span2 span = new Span2();
               span.start = 0;
               span.length = length;
               span.text = text;
               this.entries.addItem(span);
            } else {
               Span2 previous = null;
               int previousCharStart = 0;

               for(int run = 0; run < runCount; ++run) {
                  int charStart = ByteReader.readShort(bytes, position + 0) & '\uffff';
                  // A run that starts at or past the end of the text stops parsing: it adds no
                  // span, and the previous span takes the rest of the text.
                  if(charStart >= text.length()) {
                     if(previous != null) {
                        previous.text = text.substring(previousCharStart);
                     }
                     break;
                  }

                  int first = ByteReader.readShort(bytes, position + 2) & '\uffff';
                  int last = ByteReader.readShort(bytes, position + 4) & '\uffff';
                  Span2 span = new Span2();
                  span.start = first;
                  // first and last are inclusive, so 4 and 5 give length 2.
                  span.length = last - first + 1;
                  this.entries.addItem(span);
                  if(previous != null) {
                     // The end index is charStart, e.g. previous start 0 and charStart
                     // 4 give characters 0-3.
                     previous.text = text.substring(previousCharStart, charStart);
                  }

                  position += 6;
                  previousCharStart = charStart;
                  previous = span;
               }

               // The last span takes the text from its char start to the end, and characters
               // before the first run's char start go to no span. Example: text abcdef with runs
               // (0,0,3) and (4,4,5) gives spans abcd and ef.
               if(previous != null) {
                  previous.text = text.substring(previousCharStart);
               }
            }

         }
      }
   }

   /**
    * True only when offset, flags, span count and each span's start, length and text all match,
    * compared in order.
    */
   boolean isSameAs(MessageRecord other) {
      if(this.offset == other.offset) {
         if(this.flags == other.flags) {
            if(this.entries.getCount() != other.entries.getCount()) {
               return false;
            } else {
               for(int i = 0; i < other.entries.getCount(); ++i) {
                  Span2 otherSpan = other.entries.getItem(i);
                  Span2 span = this.entries.getItem(i);
                  if(otherSpan.start != span.start) {
                     return false;
                  }

                  if(otherSpan.length != span.length) {
                     return false;
                  }

                  if(!StringUtils.isEqual(otherSpan.text, span.text)) {
                     return false;
                  }
               }

               return true;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   // bits 0-1 of the flags hold the direction code
   int getDirection() {
      // Maps code 0 to 1 and 1 to 0, and leaves 2 and 3 unchanged.
      int code = this.flags & 255 & 3;
      switch(code) {
      case 0:
         return 1;
      case 1:
      default:
         return 0;
      case 2:
         return 2;
      case 3:
         return 3;
      }
   }

   /**
    * Inverse of getDirection; any other value stores code 0, which reads back as direction 1.
    */
   void setDirection(int direction) {
      byte code;
      switch(direction) {
      case 0:
         code = 1;
         break;
      case 1:
         code = 0;
         break;
      case 2:
         code = 2;
         break;
      case 3:
         code = 3;
         break;
      default:
         code = 0;
      }

      // Mask 60 keeps bits 2-5, clearing the old direction bits 0-1, along with bits 6-7, before
      // the new code is ORed in.
      this.flags = (byte)(this.flags & 60);
      this.flags = (byte)(this.flags | code);
   }

   /**
    * Returns null when there are no spans. The size is 14 header bytes plus 6 per run plus 2 per
    * character. Bytes 2-3 hold the size minus 4, and the text length is written twice, at 10 and
    * at 12; parse reads the first. Example: spans abcd (start 0, length 4) and ef (start 4, length
    * 2) give size 38 with a stored length of 34.
    */
   byte[] toBytes(int unused) {
      if(this.entries.getCount() == 0) {
         return null;
      } else {
         int runsSize = this.entries.getCount() * 6;
         byte headerSize = 14;
         int size = runsSize + headerSize;
         StringBuilder text = new StringBuilder();

         for(int i = 0; i < this.entries.getCount(); ++i) {
            text.append(this.entries.getItem(i).text);
            size += this.entries.getItem(i).text.length() * 2;
         }

         byte[] bytes = new byte[size];
         bytes[0] = 1;
         System.arraycopy(ByteReader.toBytes(size - 4), 0, bytes, 2, 2);
         System.arraycopy(ByteReader.toBytes(this.offset), 0, bytes, 4, 2);
         bytes[6] = this.flags;
         System.arraycopy(ByteReader.toBytes(this.entries.getCount()), 0, bytes, 8, 2);
         System.arraycopy(ByteReader.toBytes(text.length()), 0, bytes, 10, 2);
         System.arraycopy(ByteReader.toBytes(text.length()), 0, bytes, 12, 2);
         System.arraycopy(TextCodec.getInstance().encode(BuilderStrings.toText(text)), 0, bytes, 14, text.length() * 2);
         int position = 14 + text.length() * 2;
         int charStart = 0;

         // Each run stores the cumulative char start of the span's text, its start, and its
         // inclusive last index start+length-1, so parse rebuilds the same spans: (0,0,3) and
         // (4,4,5) in the example.
         for(int i = 0; i < this.entries.getCount(); ++i) {
            Span2 span = this.entries.getItem(i);
            System.arraycopy(ByteReader.toBytes(charStart), 0, bytes, position, 2);
            int firstPosition = position + 2;
            System.arraycopy(ByteReader.toBytes(span.start), 0, bytes, firstPosition, 2);
            int lastPosition = firstPosition + 2;
            System.arraycopy(ByteReader.toBytes(span.length + span.start - 1), 0, bytes, lastPosition, 2);
            position = lastPosition + 2;
            charStart += span.text.length();
         }

         return bytes;
      }
   }
}
