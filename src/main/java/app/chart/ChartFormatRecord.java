package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Layout after the block: the 2-byte flags, eight colours, the custom minimum and maximum and the
 * line weight (eleven 8-byte slots), then the type byte; 2 + 88 + 1 =
 * 91 of the 94 extra bytes are used.
 */
class ChartFormatRecord extends RecordBase {
   ChartFormatRecord(Entry2 var1) {
      this.recordType=0x411;
      BinaryBlock var2 = new BinaryBlock(var1);
      byte[] var3 = new byte[94 + var2.sizeOf()];
      int var4 = var2.writeTo(var3, 0);
      byte[] bs = ByteReader.toBytes(var1.flags);
      System.arraycopy(bs, 0, var3, var4, 2);
      var4+=2;
      // An absent colour leaves its slot zero, but the offset still advances so later slots keep
      // fixed positions.
      if(var1.getSeriesColor() != null) {
         RecordBase.writeBand(var3, var4, var1.getSeriesColor(), 100, null);
      }

      var4 += 8;
      if(var1.getNegativeColor() != null) {
         RecordBase.writeBand(var3, var4, var1.getNegativeColor(), 100, null);
      }

      var4 += 8;
      if(var1.getAxisColor() != null) {
         RecordBase.writeBand(var3, var4, var1.getAxisColor(), 100, null);
      }

      var4 += 8;
      if(var1.getMarkersColor() != null) {
         RecordBase.writeBand(var3, var4, var1.getMarkersColor(), 100, null);
      }

      var4 += 8;
      if(var1.getFirstColor() != null) {
         RecordBase.writeBand(var3, var4, var1.getFirstColor(), 100, null);
      }

      var4 += 8;
      if(var1.getLastColor() != null) {
         RecordBase.writeBand(var3, var4, var1.getLastColor(), 100, null);
      }

      var4 += 8;
      if(var1.getHighColor() != null) {
         RecordBase.writeBand(var3, var4, var1.getHighColor(), 100, null);
      }

      var4 += 8;
      if(var1.getLowColor() != null) {
         RecordBase.writeBand(var3, var4, var1.getLowColor(), 100, null);
      }

      var4 += 8;
      // The custom minimum is written only for axis type 2.
      if(var1.getMinAxisType() == 2) {
        byte[] var5=ByteReader.toBytes(var1.manualMin);
         System.arraycopy(var5, 0, var3, var4, 8);
      }

      var4 += 8;
      if(var1.getMaxAxisType() == 2) {
         byte[] var5=ByteReader.toBytes(var1.manualMax);
         System.arraycopy(var5, 0, var3, var4, 8);
      }

      var4 += 8;
      byte[] var5=ByteReader.toBytes(var1.getLineWeight());
      System.arraycopy(var5, 0, var3, var4, 8);

      var4 += 8;
      // A type other than 0, 1 or 2 leaves the byte at zero.
      switch(var1.getType()) {
      case 0:
         var3[var4] = 0;
         var1.setType(0);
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
