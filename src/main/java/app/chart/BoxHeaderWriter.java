/*
 * Serializes a SpanTracker's span size, span count, start, length and mode into a 10-byte payload
 * for a record whose type is set to 65 at construction.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class BoxHeaderWriter
  extends RecordBase2
{
  BoxHeaderWriter()
  {
    setType(65);
  }
  
  void writeBox(SpanTracker j)
  {
    // The payload holds four 2-byte fields at offsets 0, 2, 4 and 6, each taken from the first two
    // bytes of its ByteReader.toBytes result. The mode sits at byte 8, and byte 9 stays zero.
    setLength(10);
    this.data = new byte[10];
    
    System.arraycopy(ByteReader.toBytes(j.getSpanSize()), 0, this.data, 0, 2);
    System.arraycopy(ByteReader.toBytes(j.getSpanCount()), 0, this.data, 2, 2);
    System.arraycopy(
      ByteReader.toBytes(j.getStart()), 0, this.data, 4, 2);
    System.arraycopy(ByteReader.toBytes(j.getLength()), 0, this.data, 6, 2);
    this.data[8] = j.getMode();
  }
  
  /**
   * Produces the same 10-byte layout as writeBox from the same tracker fields.
   */
  void writeBoxCopy(SpanTracker j)
  {
    setLength(10);
    this.data = new byte[10];
    
    System.arraycopy(ByteReader.toBytes(j.getSpanSize()), 0, this.data, 0, 2);
    System.arraycopy(ByteReader.toBytes(j.getSpanCount()), 0, this.data, 2, 2);
    System.arraycopy(
      ByteReader.toBytes(j.getStart()), 0, this.data, 4, 2);
    System.arraycopy(ByteReader.toBytes(j.getLength()), 0, this.data, 6, 2);
    this.data[8] = j.getMode();
  }
}
