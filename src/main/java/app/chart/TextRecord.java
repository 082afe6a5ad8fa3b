/*
 * Fills record bodies for text. writeString encodes a string and narrows it to one byte per
 * character when it can. Each full-size chunk goes out through the visitor, and the last piece is
 * left in data for the caller to write. writeEntries packs ranges, and writeBytes copies a slice.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import java.util.ArrayList;
import java.util.Iterator;

class TextRecord extends RecordBase2 {
   TextRecord() {
      this.setRecordType(60);
   }

   void writeString(String text, RecordVisitor visitor) {
      byte[] bytes = TextCodec.getInstance().encode(text);
      // one byte per character is enough when every high byte is zero
      boolean compressed = true;

      for(int i = 0; i < bytes.length / 2; ++i) {
         if(bytes[i * 2 + 1] != 0) {
            compressed = false;
            break;
         }
      }

      if(compressed) {
         // Keeps the even-indexed bytes, one per character. An empty string gives a final body of
         // only the flag byte.
         byte[] record = new byte[text.length()];

         for(int i = 0; i < text.length(); ++i) {
            record[i] = bytes[i * 2];
         }

         bytes = record;
      }

      // oversized data is written out in chunks, each starting with the compression flag
      int offset = 0;
      // Compressed example, 10000 characters: 10001 > 8224, so one 8224-byte chunk carrying 8223
      // characters is written, and 1778 bytes (flag plus 1777) remain in data.
      while(bytes.length - offset + 1 > 8224) {
         if(compressed) {
            this.setLength((short)8224);
            this.data = new byte[this.getLength()];
            this.data[0] = 0;
         } else {
            this.setSize(8223);
            this.data = new byte[this.getLength()];
            this.data[0] = 1;
         }

         System.arraycopy(bytes, offset, this.data, 1, this.getLength() - 1);
         offset += this.getLength() - 1;
         this.writeTo(visitor);
      }

      this.setLength((short)(bytes.length - offset + 1));
      this.data = new byte[this.getLength()];
      this.data[0] = (byte)(compressed ? 0 : 1);
      System.arraycopy(bytes, offset, this.data, 1, this.getLength() - 1);
   }

   void writeEntries(ArrayList entries) {
      short entriesLen = 8;
      // Eight bytes per entry: start in the first two, end in the next two, and the other four
      // stay zero. Every element must be a TextRange.
      this.setLength((short)(entriesLen * entries.size()));
      this.data = new byte[this.getLength()];
      int offset = 0;

      TextRange cr;
      for(Iterator entriesData = entries.iterator(); entriesData.hasNext(); offset += 8) {
         cr = (TextRange)entriesData.next();
         System.arraycopy(ByteReader.toBytes(cr.start), 0, this.data, offset, 2);
         System.arraycopy(ByteReader.toBytes(cr.end), 0, this.data, offset + 2, 2);
      }

   }

   void writeBytes(byte[] dataBuf, int index, int length) {
      this.setLength((short)length);
      this.data = new byte[length];
      System.arraycopy(dataBuf, index, this.data, 0, length);
   }
}
