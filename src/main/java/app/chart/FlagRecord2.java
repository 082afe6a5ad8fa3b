package app.chart;

/**
 * Bits 1 and 2 of byte 0 come from the flags, byte 2 is always 18, and the length matches the
 * four-byte buffer.
 */
class FlagRecord2 extends RecordBase2 {
   FlagRecord2(FormulaInfo info) {
      this.setRecordType(4158);
      this.setLength(4);
      this.data = new byte[4];
      if (info.hasFlag1()) {
         this.data[0] = 1;
      }

      if (info.hasFlag2()) {
         this.data[0] |= 2;
      }

      this.data[2] = 18;
   }
}
