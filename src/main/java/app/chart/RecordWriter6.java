/*
 * Writes a 15-byte body holding a code and an ActiveCell's row and column indexes, wrapped between
 * two header-only records of types 528 and 529.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class RecordWriter6
  extends EntryWriter
{
  private int code;
  private ActiveCell info;
  
  RecordWriter6(int code, ActiveCell info)
  {
    this.code = code;
    this.info = info;
  }
  
  @Override
  void writeContent()
  {
    RecordBase.writeHeader(528, target);
    byte[] buffer = new byte[15];
    buffer[0] = 63;
    buffer[1] = 13;
    System.arraycopy(ByteReader.toBytes(code), 0, buffer, 2, 4);
    System.arraycopy(ByteReader.toBytes(info.rowIndex), 0, buffer, 6, 4);
    System.arraycopy(
      ByteReader.toBytes(info.columnIndex), 0, buffer, 10, 2);
    // Byte 14 is 1, or 9 when the cell is selected. Bytes 12 and 13 stay zero.
    buffer[14] = 1;
    if (info.isSelected()) {
      buffer[14] = 9;
    }
    target.write(buffer, 0, buffer.length);
    RecordBase.writeHeader(529, target);
  }
}
