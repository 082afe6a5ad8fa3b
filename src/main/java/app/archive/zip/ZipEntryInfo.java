/*
 * Holds one entry's metadata, with numeric fields starting at -1 to mean unset. The zip sources
 * here fill the name, the encrypted flag and the offset, which they load with the entry's
 * uncompressed length, and getEntry also sets a null source. The method and size fields are left
 * for callers to set.
 */
package app.archive.zip;

import app.lib.core.DataRange;

public class ZipEntryInfo {
   private String name;
   private long offset = -1L;
   private long compressedSize = -1L;
   private long uncompressedSize = -1L;
   private boolean encrypted = false;
   private int method = -1;
   private DataRange source;

   public ZipEntryInfo(String name) {
      this.name = name;
   }

   public long getOffset() {
      return this.offset;
   }

   public void setMethod(int method) {
      this.method = method;
   }

   public void setOffset(long offset) {
      this.offset = offset;
   }

   public void setSource(DataRange source) {
      this.source = source;
   }

   public void setEncrypted(boolean encrypted) {
      this.encrypted = encrypted;
   }

   public String getName() {
      return this.name;
   }

   public void setCompressedSize(long compressedSize) {
      this.compressedSize = compressedSize;
   }

   public boolean isEncrypted() {
      return this.encrypted;
   }

   public void setUncompressedSize(long uncompressedSize) {
      this.uncompressedSize = uncompressedSize;
   }

   public DataRange getSource() {
      return this.source;
   }

   public int getMethod() {
      return this.method;
   }

   public long getCompressedSize() {
      return this.compressedSize;
   }

   public long getUncompressedSize() {
      return this.uncompressedSize;
   }
}
