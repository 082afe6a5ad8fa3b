/*
 * Record of type 2136 with an eight-byte header followed by the encoded text.
 */
package app.chart;

class UnicodeStringRecord extends RecordBase2 {
   UnicodeStringRecord() {
      this.setRecordType(2136);
   }

   void setText(String text) {
      // The length is two bytes per character plus eight for the header, so "abc" gives 14. Byte 6
      // holds the character count.
      this.setLength((short) (text.length() * 2 + 8));
      this.data = new byte[this.getLength()];
      this.data[0] = 88;
      this.data[1] = 8;
      byte[] record = this.data;
      record[2] = 18;
      record[6] = (byte)text.length();
      this.data[7] = 1;
      byte[] encoded = TextCodec.unicode().encode(text);
      System.arraycopy(encoded, 0, this.data, 8, encoded.length);
   }
}
