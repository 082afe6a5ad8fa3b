/*
 * Encodes a numeric cell value as an 8-byte record of type 21, or as a 14-byte record of type 28
 * when either flag is set, with the flags stored in byte 8.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class NumericValueBlock extends RecordBase {
   NumericValueBlock(CellValue cellValue) {
      super.recordType = (short)(!cellValue.flagA && !cellValue.flagB?21:28);
      super.data = new byte[!cellValue.flagA && !cellValue.flagB?(short)8:(short)14];
      Object value = cellValue.value;
      // Integers are widened to double before encoding. A value that is neither Integer nor Double
      // must be a Long and is written as its long bytes; anything else makes the cast throw.
      if(value instanceof Integer) {
         System.arraycopy(ByteReader.toBytes((double)((Integer)value).intValue()), 0, super.data, 0, 8);
      } else if(value instanceof Double) {
         System.arraycopy(ByteReader.toBytes(((Double)value).doubleValue()), 0, super.data, 0, 8);
      } else {
         System.arraycopy(ByteReader.toBytes(((Long)value).longValue()), 0, super.data, 0, 8);
      }

      // Byte 8 becomes 2 for flagA, 1 for flagB and 3 for both; bytes 9-13 stay zero.
      if(cellValue.flagA) {
         super.data[8] = 2;
      }

      if(cellValue.flagB) {
         super.data[8] = (byte)(super.data[8] | 1);
      }

   }
}
