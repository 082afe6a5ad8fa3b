/*
 * Builds record 407 from an EncodedValue in a 48-byte buffer: a RevisionHeader, then the two
 * ranges as 16-byte bounds, then a 2-byte size.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class EncryptionHeaderRecord extends RecordBase {
   private EncodedValue source;
   private Workbook3 context;

   EncryptionHeaderRecord(EncodedValue value, Workbook3 workbook) {
      this.source = value;
      this.context = workbook;
      this.recordType = 407;
      this.buildHeader();
   }

   /**
    * The offset returned by the header decides where the first range starts. The second range lies
    * 16 bytes after it, and the size lies 16 bytes after that.
    */
   private void buildHeader() {
      this.data = new byte[32 + 16];
      RevisionHeader header = new RevisionHeader(this.source);
      int offset = header.writeTo(this.data);
      CryptoHelper.writeBounds(this.source.firstRange, this.data, offset);
      offset += 16;
      CryptoHelper.writeBounds(this.source.secondRange, this.data, offset);
      byte[] sizeBytes = ByteReader.toBytes(this.source.sizeValue);
      System.arraycopy(sizeBytes, 0, this.data, offset + 16, 2);
   }
}
