/*
 * Encodes a UrlResolver's operator code, its minimum and an optional maximum into a 21-byte record
 * payload.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class RangeRecordWriter
  extends RecordBase
{
  RangeRecordWriter()
  {
    recordType = 171;
  }
  
  void write(UrlResolver r)
  {
    this.data = new byte[21];
    System.arraycopy(ByteReader.toBytes(StyleMappings
      .mapOperatorToCode(r.getType())), 0, this.data, 0, 4);
    // Byte 4 marks that a maximum is present; without one, bytes 13 to 20 stay zero. The minimum
    // must be a non-null Double.
    if (r.getMaxValue() != null) {
      this.data[4] = 1;
    }
    System.arraycopy(
      ByteReader.toBytes(((Double)r.getMinValue()).doubleValue()), 0, this.data, 5, 8);
    if (r.getMaxValue() != null) {
      System.arraycopy(
        ByteReader.toBytes(((Double)r.getMaxValue()).doubleValue()), 0, this.data, 13, 8);
    }
  }
}
