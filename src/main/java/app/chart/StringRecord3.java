/*
 * Record of a fixed type whose payload is the text, in a buffer of two bytes per character plus
 * four.
 */
package app.chart;

class StringRecord3 extends RecordBase {
   StringRecord3(String text) {
      recordType = 632;
      this.data = new byte[text.length() * 2 + 4];
      CryptoHelper.writeString(this.data, 0, text);
   }
}
