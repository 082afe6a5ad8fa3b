package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Layout after the block: a 2-byte id, eleven 8-byte slots, then one cross-mode byte; 2 + 88 + 1 =
 * 91 of the 94 extra bytes are used.
 */
class ChartFormatRecord extends RecordBase {
   ChartFormatRecord(Entry2 var1) {
      this.recordType=0x411;
      BinaryBlock var2 = new BinaryBlock(var1);
      byte[] var3 = new byte[94 + var2.sizeOf()];
      int var4 = var2.writeTo(var3, 0);
      byte[] bs = ByteReader.toBytes(var1.id);
      System.arraycopy(bs, 0, var3, var4, 2);
      var4+=2;
      // An absent value leaves its slot zero, but the offset still advances so later slots keep
      // fixed positions.
      if(var1.getMinimum() != null) {
         RecordBase.writeScaled(var3, var4, var1.getMinimum().value, 100, var1.getParent().getBook().getDateMode());
      }

      var4 += 8;
      if(var1.getMaximum() != null) {
         RecordBase.writeScaled(var3, var4, var1.getMaximum().value, 100, var1.getParent().getBook().getDateMode());
      }

      var4 += 8;
      if(var1.getMajorUnit() != null) {
         RecordBase.writeScaled(var3, var4, var1.getMajorUnit().value, 100, var1.getParent().getBook().getDateMode());
      }

      var4 += 8;
      if(var1.getMinorUnit() != null) {
         RecordBase.writeScaled(var3, var4, var1.getMinorUnit().value, 100, var1.getParent().getBook().getDateMode());
      }

      var4 += 8;
      if(var1.getCrossesAt() != null) {
         RecordBase.writeScaled(var3, var4, var1.getCrossesAt().value, 100, var1.getParent().getBook().getDateMode());
      }

      var4 += 8;
      if(var1.getBaseUnit() != null) {
         RecordBase.writeScaled(var3, var4, var1.getBaseUnit().value, 100, var1.getParent().getBook().getDateMode());
      }

      var4 += 8;
      if(var1.getMajorTimeUnit() != null) {
         RecordBase.writeScaled(var3, var4, var1.getMajorTimeUnit().value, 100, var1.getParent().getBook().getDateMode());
      }

      var4 += 8;
      if(var1.getMinorTimeUnit() != null) {
         RecordBase.writeScaled(var3, var4, var1.getMinorTimeUnit().value, 100, var1.getParent().getBook().getDateMode());
      }

      var4 += 8;
      // The raw minimum is written only in mode 2.
      if(var1.getMinimumMode() == 2) {
        byte[] var5=ByteReader.toBytes(var1.minimumValue);
         System.arraycopy(var5, 0, var3, var4, 8);
      }

      var4 += 8;
      if(var1.getMaximumMode() == 2) {
         byte[] var5=ByteReader.toBytes(var1.maximumValue);
         System.arraycopy(var5, 0, var3, var4, 8);
      }

      var4 += 8;
      byte[] var5=ByteReader.toBytes(var1.getLogBase());
      System.arraycopy(var5, 0, var3, var4, 8);

      var4 += 8;
      // A mode other than 0, 1 or 2 leaves the byte at zero.
      switch(var1.getCrossMode()) {
      case 0:
         var3[var4] = 0;
         var1.setCrossMode(0);
         break;
      case 1:
         var3[var4] = 1;
         break;
      case 2:
         var3[var4] = 2;
      }

      this.data=var3;
   }
}
