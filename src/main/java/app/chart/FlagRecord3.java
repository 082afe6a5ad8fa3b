/*
 * Builds a two-byte flag record of type 4108 whose first byte collects option bits from an
 * ElementWriter; the second byte stays zero.
 */
package app.chart;

class FlagRecord3 extends RecordBase2 {
   FlagRecord3() {
      this.setRecordType(4108);
      this.setLength(2);
      this.data = new byte[2];
      return;
   }

   // Packs the element's options into the first flag byte
   void applyFlags(ElementWriter ep) {
      // Bits are only ever ORed in, so earlier bits persist. Bit 16 comes from either the extra
      // flag or the owner flag, and bit 4 is set only together with bit 2.
      if(ep.hasBaseFlag()) {
         this.data[0] = (byte)(this.data[0] | 1);
      }

      if(ep.hasTypeFlag() && ChartTypes.supportsTypeFlag(ep.getType())) {
         this.data[0] = (byte)(this.data[0] | 2);
         if(ep.hasExtraFlag()) {
            this.data[0] = (byte)(this.data[0] | 4);
         }
      }

      if(ep.hasExtraFlag()) {
         this.data[0] = (byte)(this.data[0] | 16);
      }

      if(ep.hasOwnerFlag() && ChartTypes.supportsOwnerFlag(ep.getOwner().getChartType())) {
         this.data[0] = (byte)(this.data[0] | 16);
      }

      if(ep.hasOuterFlag() && ChartTypes.supportsOuterFlag(ep.getType())) {
         this.data[0] = (byte)(this.data[0] | 32);
      }

   }
}
