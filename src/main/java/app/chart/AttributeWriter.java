package app.chart;

import app.chart.common.util.ByteReader;
import java.util.HashMap;

class AttributeWriter extends RecordBase {
   /**
    * Writes the header of a shared string cell record (7 with the column, 18 without): two tag
    * bytes, the 4-byte column only when z is set, a 4-byte style index and the 4-byte shared
    * string index (the cell's value). It returns the end offset, which is 14 with the column and
    * 10 without.
    */
   static int writeHeader(byte[] b, boolean z, Cell2 w1, HashMap m2) {
      int offset;
      if (z) {
         b[0] = 7;
         b[1] = 12;
         System.arraycopy(ByteReader.toBytes(w1.getColumnIndex()), 0, b, 2, 4);
         offset = 6;
      } else {
         b[0] = 18;
         b[1] = 8;
         offset = 2;
      }

      Integer found = (Integer)m2.get(w1.getStyleKey());
      Integer styleIndex = found;
      // If key 15 is also absent, unboxing the null throws.
      if (found == null) {
         // fall back to the default entry
         styleIndex = (Integer)m2.get(15);
      }

      System.arraycopy(ByteReader.toBytes(styleIndex.intValue()), 0, b, offset, 4);
      offset += 4;
      System.arraycopy(ByteReader.toBytes(((Integer) w1.getValue()).intValue()), 0, b, offset, 4);
      return offset + 4;
   }
}
