/*
 * A type-175 record whose 24-byte payload is filled from a DateFilter.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class RecordHeader2 extends RecordBase
{
  RecordHeader2()
  {
    this.recordType = 175;
  }

  void fillHeader(DateFilter filter)
  {
    // Year sits at 0 and month at 2 (2 bytes each), day at 4 (4 bytes), and hour, minute and
    // second at 8, 10 and 12. The mapped kind sits at 20. Bytes 14 to 19 stay zero.
    data = new byte[24];
    System.arraycopy(ByteReader.toBytes(filter.getYear()), 0, data, 0, 2);
    System.arraycopy(ByteReader.toBytes(filter.getMonth()), 0, data, 2, 2);
    System.arraycopy(ByteReader.toBytes(filter.getDay()), 0, data, 4, 4);
    System.arraycopy(ByteReader.toBytes(filter.getHour()), 0, data, 8, 2);
    System.arraycopy(ByteReader.toBytes(filter.getMinute()), 0, data, 10, 2);
    System.arraycopy(ByteReader.toBytes(filter.getSecond()), 0, data, 12, 2);
    System.arraycopy(ByteReader.toBytes(StyleMappings.mapTextRotation(filter.getKind())),
      0, data, 20, 4);
  }
}
