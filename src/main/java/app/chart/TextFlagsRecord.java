/*
 * Two-byte record of a fixed type whose first byte gathers spec flags. Bit 16 is always set, and
 * hasFlag8 adds bit 8 as well.
 */
package app.chart;

class TextFlagsRecord extends RecordBase {
   TextFlagsRecord(Spec spec) {
      this.recordType = 477;
      this.data = new byte[2];
      if (spec.hasFlag1()) {
         this.data[0] |= 1;
      }

      if (spec.hasFlag2()) {
         byte[] bytes = this.data;
         bytes[0] |= 2;
      }

      if (spec.hasFlag4()) {
         this.data[0] |= 4;
      }

      if (spec.hasFlag8()) {
         this.data[0] |= 24;
      } else {
         this.data[0] |= 16;
      }

   }
}
