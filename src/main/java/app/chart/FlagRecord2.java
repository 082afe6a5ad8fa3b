package app.chart;

/**
 * The radar chart group record: bit 0 of byte 0 is the radar axis labels flag, bit 1 the shadow
 * flag; byte 2 is always 18, and the length matches the four-byte buffer.
 */
class FlagRecord2 extends RecordBase2 {
   FlagRecord2(ChartPart info) {
      this.setRecordType(4158);
      this.setLength(4);
      this.data = new byte[4];
      if (info.isRadarAxisLabels()) {
         this.data[0] = 1;
      }

      if (info.hasShadow()) {
         this.data[0] |= 2;
      }

      this.data[2] = 18;
   }
}
