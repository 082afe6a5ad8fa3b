package app.chart;

import app.chart.common.util.ByteReader;

class BoxHeaderWriter
  extends Record3
{
  BoxHeaderWriter()
  {
    setType(65);
  }
  
  void writeBox(SpanTracker j)
  {
    setLength(10);
    bytes = new byte[10];
    
    System.arraycopy(ByteReader.toBytes(j.getSpanSize()), 0, bytes, 0, 2);
    System.arraycopy(ByteReader.toBytes(j.getSpanCount()), 0, bytes, 2, 2);
    System.arraycopy(
      ByteReader.toBytes(j.getStart()), 0, bytes, 4, 2);
    System.arraycopy(ByteReader.toBytes(j.getLength()), 0, bytes, 6, 2);
    bytes[8] = j.getMode();
  }
  
  void writeBoxCopy(SpanTracker j)
  {
    setLength(10);
    bytes = new byte[10];
    
    System.arraycopy(ByteReader.toBytes(j.getSpanSize()), 0, bytes, 0, 2);
    System.arraycopy(ByteReader.toBytes(j.getSpanCount()), 0, bytes, 2, 2);
    System.arraycopy(
      ByteReader.toBytes(j.getStart()), 0, bytes, 4, 2);
    System.arraycopy(ByteReader.toBytes(j.getLength()), 0, bytes, 6, 2);
    bytes[8] = j.getMode();
  }
}
