package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Layout after the block: the 2-byte flags, eight colours, the custom minimum and maximum and the
 * line weight (eleven 8-byte slots), then the type byte; 2 + 88 + 1 =
 * 91 of the 94 extra bytes are used.
 */
class ChartFormatRecord extends RecordBase {
   ChartFormatRecord(SparklineGroup group) {
      this.recordType=0x411;
      BinaryBlock block = new BinaryBlock(group);
      byte[] buffer = new byte[94 + block.sizeOf()];
      int offset = block.writeTo(buffer, 0);
      byte[] bs = ByteReader.toBytes(group.flags);
      System.arraycopy(bs, 0, buffer, offset, 2);
      offset+=2;
      // An absent colour leaves its slot zero, but the offset still advances so later slots keep
      // fixed positions.
      if(group.getSeriesColor() != null) {
         RecordBase.writeBand(buffer, offset, group.getSeriesColor(), 100, null);
      }

      offset += 8;
      if(group.getNegativeColor() != null) {
         RecordBase.writeBand(buffer, offset, group.getNegativeColor(), 100, null);
      }

      offset += 8;
      if(group.getAxisColor() != null) {
         RecordBase.writeBand(buffer, offset, group.getAxisColor(), 100, null);
      }

      offset += 8;
      if(group.getMarkersColor() != null) {
         RecordBase.writeBand(buffer, offset, group.getMarkersColor(), 100, null);
      }

      offset += 8;
      if(group.getFirstColor() != null) {
         RecordBase.writeBand(buffer, offset, group.getFirstColor(), 100, null);
      }

      offset += 8;
      if(group.getLastColor() != null) {
         RecordBase.writeBand(buffer, offset, group.getLastColor(), 100, null);
      }

      offset += 8;
      if(group.getHighColor() != null) {
         RecordBase.writeBand(buffer, offset, group.getHighColor(), 100, null);
      }

      offset += 8;
      if(group.getLowColor() != null) {
         RecordBase.writeBand(buffer, offset, group.getLowColor(), 100, null);
      }

      offset += 8;
      // The custom minimum is written only for axis type 2.
      if(group.getMinAxisType() == 2) {
        byte[] valueBytes=ByteReader.toBytes(group.manualMin);
         System.arraycopy(valueBytes, 0, buffer, offset, 8);
      }

      offset += 8;
      if(group.getMaxAxisType() == 2) {
         byte[] valueBytes=ByteReader.toBytes(group.manualMax);
         System.arraycopy(valueBytes, 0, buffer, offset, 8);
      }

      offset += 8;
      byte[] valueBytes=ByteReader.toBytes(group.getLineWeight());
      System.arraycopy(valueBytes, 0, buffer, offset, 8);

      offset += 8;
      // A type other than 0, 1 or 2 leaves the byte at zero.
      switch(group.getType()) {
      case 0:
         buffer[offset] = 0;
         group.setType(0);
         break;
      case 1:
         buffer[offset] = 1;
         break;
      case 2:
         buffer[offset] = 2;
      }

      this.data=buffer;
   }
}
