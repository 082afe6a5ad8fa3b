/*
 * The public entry point for reading ZIPs. It picks a backend through the factory, with the Apache
 * backend allowed, and forwards counting, lookup, iteration, opening and closing to it. Backend
 * failures become the library's own exceptions.
 */
package app.archive.zip;

import app.chart.ErrorHelper;
import app.chart.FormulaException;
import app.chart.common.util.io.ArchiveInput;
import app.chart.runtime.util.io.EntryStream;

import java.util.Iterator;

public class ZipArchive implements Iterable {
   private ZipSource source;

   public static ZipArchive of(ArchiveInput input) {
      return new ZipArchive(input);
   }

   public ZipArchive(ArchiveInput input) {
      try {
         this.source = ZipSourceFactory.create(input, true);
      } catch (FormulaException e) {
         throw e;
      } catch (Exception e) {
         throw ErrorHelper.newExceptionWithCause(18, "Error for ZipFile", e);
      }
   }

   private static void rethrowAsIllegalState(Exception e) {
      throw new IllegalStateException("ZipFile Exception: " + e.getMessage(), e);
   }

   public int size() {
      return this.source.size();
   }

   /**
    * Returns 0 when the name is present and -1 when it is not. A lookup failure becomes
    * IllegalStateException; the return after the helper is never reached, but the compiler
    * requires it.
    */
   public int contains(String name, boolean ignored) {
      long size;
      try {
         size = this.source.sizeOf(name);
      } catch (Exception e) {
         rethrowAsIllegalState(e);
         return 0;
      }

      return size < 0L ? -1 : 0;
   }

   public ZipEntryInfo getEntryAt(int index) {
      return this.source.getEntry(index);
   }

   public ZipEntryInfo findEntry(String name) {
      long size = this.source.sizeOf(name);
      if (size < 0L) {
         return null;
      } else {
         // The entry is built from the caller's name, which may differ in case or leading slash
         // from the stored one; its length goes into the offset field.
         ZipEntryInfo info = new ZipEntryInfo(name);
         info.setEncrypted(false);
         info.setOffset(size);
         return info;
      }
   }

   public ArchiveInput openEntry(ZipEntryInfo entry) {
      return new EntryStream(this.source.openStream(entry.getName()), this.source.sizeOf(entry.getName()));
   }

   public void close() {
      this.source.close2();
   }

   @Override
   public Iterator iterator() {
      return this.source.entries();
   }
}
