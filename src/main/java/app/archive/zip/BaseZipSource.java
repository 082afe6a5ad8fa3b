/*
 * Keeps the index that every backend shares as parallel arrays: names[i] and sizes[i] describe the
 * i-th non-directory entry. Size, name lookup and per-index entry queries are all answered from
 * these arrays. Subclasses fill the arrays and may read sizes differently by overriding sizeAt.
 */
package app.archive.zip;

import java.util.Iterator;

abstract class BaseZipSource implements ZipSource {
   protected String[] names;
   protected long[] sizes;

   @Override
   public int size() {
      return this.names.length;
   }

   @Override
   public long sizeOf(String name) {
      int index = this.indexOf(name);
      return index < 0 ? -1L : this.sizeAt(index);
   }

   public long sizeAt(int index) {
      return this.sizes[index];
   }

   @Override
   public ZipEntryInfo getEntry(int index) {
      ZipEntryInfo info = new ZipEntryInfo(this.names[index]);
      info.setEncrypted(false);
      // The offset field receives the entry's length, not a position.
      info.setOffset(this.sizeAt(index));
      info.setSource(null);
      return info;
   }

   @Override
   public Iterator<ZipEntryInfo> entries() {
      return new EntryIterator(this);
   }

   protected int indexOf(String name) {
      String path = name;
      // Strips one leading slash, then matches case-insensitively, and the first match wins:
      // "/Docs/A.xml" finds stored "docs/a.xml". An empty name throws at charAt(0).
      if (name.charAt(0) == 47) {
         path = name.substring(1);
      }

      for(int index = 0; index < this.names.length; ++index) {
         if (path.equalsIgnoreCase(this.names[index])) {
            return index;
         }
      }

      return -1;
   }
}
