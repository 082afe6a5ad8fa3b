/*
 * Builds a fixed four-byte record of type 35 with its first two bytes preset.
 */
package app.chart;

class FlagRecord extends RecordBase
{
  FlagRecord()
  {
    this.recordType = 35;
    this.data = new byte[4];
    this.data[0] = 3;
    this.data[1] = 15;
  }
}
