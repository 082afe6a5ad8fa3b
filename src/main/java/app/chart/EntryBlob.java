package app.chart;

import app.chart.common.util.ByteReader;

/**
 * The buffer holds 64 fixed bytes plus two bytes per title and description character and per width
 * entry, plus 4 bytes per height (the 64 hold the heights count, left zero when there are none).
 */
class EntryBlob extends RecordBase {
   EntryBlob(ContextHolder u) {
      ExportOptions options = u.spanTable;
      this.recordType = 411;
      int size = options.title.length() * 2 + 64 + options.description.length() * 2 + options.widths.length * 2;
      int[] heights = options.heights;
      byte[] buffer;
      if (heights != null) {
         buffer = new byte[size + heights.length * 4];
      } else {
         buffer = new byte[size];
      }

      this.data = buffer;
      int offset = (new RevisionHeader(u)).writeTo(buffer);
      System.arraycopy(options.data, 0, buffer, offset, 16);
      offset += 16;
      // The owner takes 8 bytes, followed by a 2-byte version, a 4-byte length and a 4-byte
      // offset.
      this.write(options.owner, offset);
      offset += 8;
      System.arraycopy(ByteReader.toBytes(options.version), 0, buffer, offset, 2);
      offset += 2;
      System.arraycopy(ByteReader.toBytes(options.length), 0, buffer, offset, 4);
      offset += 4;
      System.arraycopy(ByteReader.toBytes(options.offset), 0, buffer, offset, 4);
      // offset still points at the offset field: the title starts right after it, at 48.
      offset = this.write(options.title, offset + 4);
      offset = this.write(options.description, offset);
      int widthCount = options.widths.length;
      // The width count takes 4 bytes, and each width takes 2 bytes.
      System.arraycopy(ByteReader.toBytes(widthCount), 0, buffer, offset, 4);
      offset += 4;

      for(int k = 0; k < widthCount; ++k) {
         System.arraycopy(ByteReader.toBytes(options.widths[k]), 0, buffer, offset, 2);
         offset += 2;
      }

      int[] heightValues = options.heights;
      // The heights block, with its count and 4-byte entries, is written only when heights exist.
      if (heightValues != null) {
         int heightCount = heightValues.length;
         System.arraycopy(ByteReader.toBytes(heightCount), 0, buffer, offset, 4);
         offset += 4;

         for(int k = 0; k < heightCount; ++k) {
            System.arraycopy(ByteReader.toBytes(options.heights[k]), 0, buffer, offset, 4);
            offset += 4;
         }
      }

   }
}
