/*
 * Builds record type 368; setValues gives it a 12-byte payload of a 4-byte int followed by an
 * 8-byte double.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class DoubleRecord extends RecordBase {
   DoubleRecord() {
      this.recordType = 368;
   }

   void setValues(int i1, double d2) {
      byte[] buffer = new byte[12];
      this.data = buffer;
      System.arraycopy(ByteReader.toBytes(i1), 0, buffer, 0, 4);
      System.arraycopy(ByteReader.toBytes(d2), 0, buffer, 4, 8);
   }
}
