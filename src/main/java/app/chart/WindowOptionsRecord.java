/*
 * Builds a six-byte type 534 record holding wi's length and two dirty flags.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class WindowOptionsRecord extends RecordBase
{
  WindowOptionsRecord(FieldState wi)
  {
    this.recordType = 534;
    this.data = new byte[6];

    byte[] len = ByteReader.toBytes(wi.getLength());
    System.arraycopy(len, 0, this.data, 0, 2);

    // Byte 4 gets bit 0 for dirtyB and bit 1 for dirtyA.
    if (wi.dirtyB)
    {
      this.data[4] = ((byte)(this.data[4] | 0x1));
    }

    if (wi.dirtyA)
    {
      this.data[4] = ((byte)(this.data[4] | 0x2));
    }
  }
}
