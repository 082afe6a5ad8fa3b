package app.chart;

import java.util.ArrayList;

/**
 * Holds optional thumbnail and preview images plus extra byte blocks for serialization.
 */
class MediaRecord {
   private byte[] thumbnail;
   private byte[] preview;
   private ArrayList extras;
   private ArrayList entries;

   ArrayList getEntries() {
      return this.entries;
   }

   void onSelect(int slideIndex) {
   }

   /**
    * Each image follows its marker (a 2-byte record id) as a short length and then the bytes. An
    * absent image is written as length 2 and a zero value instead. Only the low 16 bits of a length
    * above 32767 are kept.
    */
   void writeTo(RecordVisitor visitor) {
      visitor.writeShort(431);
      if (this.thumbnail != null) {
         visitor.writeShort((short)this.thumbnail.length);
         visitor.write(this.thumbnail);
      } else {
         visitor.writeShort(2);
         visitor.writeShort(0);
      }

      visitor.writeShort(444);
      if (this.preview != null) {
         visitor.writeShort((short)this.preview.length);
         visitor.write(this.preview);
      } else {
         visitor.writeShort(2);
         visitor.writeShort(0);
      }
   }

   void setEntries(ArrayList value) {
      this.entries = value;
   }

   void setThumbnail(byte[] value) {
      this.thumbnail = value;
   }

   /**
    * Created on first access, so callers can add to the returned list directly.
    */
   ArrayList getExtras() {
      if (this.extras == null) {
         this.extras = new ArrayList();
      }

      return this.extras;
   }

   /**
    * Writes nothing when extras is null or empty. Every element must be a byte[].
    */
   void writeExtras(RecordVisitor visitor) {
      if (this.extras != null && this.extras.size() > 0) {
         for(int i = 0; i < this.extras.size(); ++i) {
            visitor.writeShort(2148);
            byte[] data = (byte[])this.extras.get(i);
            visitor.writeShort((short)data.length);
            visitor.write(data);
         }
      }
   }

   void setPreview(byte[] value) {
      this.preview = value;
   }
}
