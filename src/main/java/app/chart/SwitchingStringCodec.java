/*
 * Wraps a standard codec and an alternate codec built from the same workbook. Decoding, begin and
 * finish go to one of them, chosen by reading the workbook options on every call, so a change of
 * option takes effect on the next call.
 */
package app.chart;

import app.chart.common.util.Registry;

class SwitchingStringCodec implements BookServices.TextReader {
   private Workbook3 options;
   private StandardCodec standardHelper;
   private AlternateCodec alternateHelper;

   SwitchingStringCodec(Workbook4 book) {
      this.options = book.getOptions();
      this.standardHelper = new StandardCodec(book);
      this.alternateHelper = new AlternateCodec(book);
   }

   public String decode(int type, int limit, byte[] data, int offset, int length, boolean flag, boolean extraFlag) {
      return this.options.isAlternate()
         ? this.alternateHelper.decode(type, limit, data, offset, length, flag, extraFlag)
         : this.standardHelper.decode(type, limit, data, offset, length, flag, extraFlag);
   }

   /**
    * Decodes with a limit of -1 and the extra flag off.
    */
   String decodeDefault(int type, byte[] data, int offset, int length, boolean flag) {
      return this.decode(type, -1, data, offset, length, flag, false);
   }

   /**
    * After release the options and both codecs are null, so no other method may be called.
    */
   void release() {
      this.options = null;
      if (this.standardHelper != null) {
         this.standardHelper.release();
      }

      if (this.alternateHelper != null) {
         this.alternateHelper.release();
      }

      this.standardHelper = null;
      this.alternateHelper = null;
      Registry.unregister(this);
   }

   /**
    * Sets the mode on both codecs, so getMode returns it whichever codec the options select.
    */
   void setMode(int mode) {
      if (this.standardHelper != null) {
         this.standardHelper.mode = mode;
      }

      if (this.alternateHelper != null) {
         this.alternateHelper.mode = mode;
      }
   }

   int getMode() {
      return this.options.isAlternate() ? this.alternateHelper.mode : this.standardHelper.mode;
   }

   void begin() {
      if (this.options.isAlternate()) {
         this.alternateHelper.begin();
      } else {
         this.standardHelper.begin();
      }
   }

   void finish() {
      if (this.options.isAlternate()) {
         this.alternateHelper.finish();
      } else {
         this.standardHelper.finish();
      }
   }
}
