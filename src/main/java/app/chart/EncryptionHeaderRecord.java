package app.chart;

import app.chart.common.util.ByteReader;

class EncryptionHeaderRecord extends RecordBase {
   private EncodedValue source;
   private Workbook3 context;

   EncryptionHeaderRecord(EncodedValue var1, Workbook3 var2) {
      this.source = var1;
      this.context = var2;
      this.recordType = 407;
      this.buildHeader();
   }

   private void buildHeader() {
      // The header must take at most 14 bytes: it is followed by two 16-byte bounds and a 2-byte
      // size in 48 bytes.
      this.data = new byte[32 + 16];
      RevisionHeader var1 = new RevisionHeader(this.source);
      int var2 = var1.writeTo(this.data);
      CryptoHelper.writeBounds(this.source.firstRange, this.data, var2);
      var2 += 16;
      CryptoHelper.writeBounds(this.source.secondRange, this.data, var2);
      byte[] var4 = ByteReader.toBytes(this.source.sizeValue);
      System.arraycopy(var4, 0, this.data, var2 + 16, 2);
   }
}
