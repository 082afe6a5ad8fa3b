package app.chart;

import app.chart.common.util.ByteReader;

class RangeRecordWriter
  extends BaseRecord
{
  RangeRecordWriter()
  {
    type = 171;
  }
  
  void write(UrlResolver r)
  {
    bytes = new byte[21];
    System.arraycopy(ByteReader.toBytes(StyleMappings
      .mapOperatorToCode(r.getType())), 0, bytes, 0, 4);
    if (r.getMaxValue() != null) {
      bytes[4] = 1;
    }
    System.arraycopy(
      ByteReader.toBytes(((Double)r.getMinValue()).doubleValue()), 0, bytes, 5, 8);
    if (r.getMaxValue() != null) {
      System.arraycopy(
        ByteReader.toBytes(((Double)r.getMaxValue()).doubleValue()), 0, bytes, 13, 8);
    }
  }
}
