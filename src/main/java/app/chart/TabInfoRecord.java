/*
 * Builds a 38-size record body from a header and a cell range. Bytes 0 and 1 are fixed. Byte 12
 * packs the hidden (1), locked (2) and nonzero-method (4) flags plus a kind code. Bytes 14 to 33
 * take the four range bounds and the item count as 4-byte values.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class TabInfoRecord extends RecordBase2 {
   TabInfoRecord() {
      this.setRecordType(2197);
   }

   void fillRecord(Header header, RangeBounds2 area) {
      this.setSize(38);
      this.data = new byte[this.getLength()];
      this.data[0] = -107;
      this.data[1] = 8;
      if(header.isHidden()) {
         byte[] flags = this.data;
         flags[12] = (byte)(flags[12] | 1);
      }

      if(header.isLocked()) {
         byte[] flags = this.data;
         flags[12] = (byte)(flags[12] | 2);
      }

      if(header.method != 0) {
         byte[] flags = this.data;
         flags[12] = (byte)(flags[12] | 4);
      }

      byte kind = 0;
      if(header.getSource() instanceof ConstantTypeA) {
         kind = 2;
      }

      byte[] flags = this.data;
      byte current = flags[12];
      // The kind sits from bit 3 up: a hidden, locked header whose source is a ConstantTypeA gives
      // 1|2|16 = 19.
      flags[12] = (byte)(current | (byte)((kind & 255) << 3));
      System.arraycopy(ByteReader.toBytes(area.firstRow), 0, this.data, 14, 4);
      System.arraycopy(ByteReader.toBytes(area.lastRow), 0, this.data, 18, 4);
      System.arraycopy(ByteReader.toBytes(area.firstColumn), 0, this.data, 22, 4);
      System.arraycopy(ByteReader.toBytes(area.lastColumn), 0, this.data, 26, 4);
      System.arraycopy(ByteReader.toBytes(header.getItems().getCount()), 0, this.data, 30, 4);
   }
}
