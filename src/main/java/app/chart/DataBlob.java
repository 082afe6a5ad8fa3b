/*
 * Holds a blob's plain data alongside a compressed form, and can rewrite the itemID element inside
 * the compressed form.
 */
package app.chart;

import app.chart.common.util.io.BufferedByteStream;

public class DataBlob {
   private String itemId;
   private boolean modified;
   byte[] data;
   byte[] compressedData;

   DataBlob() {
   }

   DataBlob(byte[] data, byte[] compressedData) {
      this.data = data;
      this.compressedData = compressedData;
   }

   /**
    * Does nothing unless compressedData is set and modified is true. Otherwise it builds a
    * RenderGroup from the compressed bytes and sets itemID to the id in braces (abc becomes
    * {abc}). It then replaces compressedData with the flagged re-serialization, which happens even
    * when no itemID element exists.
    */
   void updateItemId() {
      if(this.compressedData != null && this.modified) {
         BufferedByteStream input = new BufferedByteStream(this.compressedData);

         try {
            RenderGroup group = new RenderGroup();
            group.write(input);
            Element2 element = group.getRoot().findElement("itemID", null);
            if(element != null) {
               element.value = "{" + this.itemId + "}";
            }

            BufferedByteStream output = new BufferedByteStream();
            group.writeFlagged(output, true);
            this.compressedData = output.toByteArray();
            output.close();
         } finally {
            input.close();
         }

      }
   }

   public byte[] getData() {
      return this.data;
   }
}
