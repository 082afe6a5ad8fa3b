/*
 * Indexes a ZIP file on disk with java.util.zip.ZipFile. The constructor opens the file, and
 * readEntries measures every non-directory entry and records two name arrays. entryNames keeps
 * each name exactly as stored, for fetching entries from the ZipFile, while names holds the
 * normalized forms that indexOf matches against. openStream links the two arrays by index. close2
 * drops the ZipFile, and open recreates it from the same path without rescanning.
 */
package app.archive.zip;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class FileZipSource extends BaseZipSource {
   private String[] entryNames;
   private ZipFile zipFile;
   private File file;

   FileZipSource(String path) {
      try {
         this.file = new File(path);
         this.zipFile = new ZipFile(path);
         this.readEntries();
      } catch (Throwable thrown) {
         if (this.zipFile != null) {
            try {
               this.zipFile.close();
            } catch (Throwable ignored) {
            }
            this.zipFile = null;
         }
         throw rethrow(thrown);
      }
   }

   private void readEntries() {
      try {
         ArrayList rawNames = new ArrayList();
         ArrayList entrySizes = new ArrayList();
         Enumeration entries = this.zipFile.entries();
         // index of the first name that needs normalizing, or -1
         int firstIrregular = -1;

         while(entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry)entries.nextElement();
            if (entry != null && !entry.isDirectory()) {
               InputStream input = this.zipFile.getInputStream(entry);
               long length = 0L;

               try {
                  while(input.read() > -1) {
                     length += 1L + input.skip(1024000L);
                  }
               } finally {
                  input.close();
               }

               entrySizes.add(length);
               String name = entry.getName();
               // Records the first name that holds a backslash or starts with a slash; names
               // before it need no change.
               if (firstIrregular < 0 && (name.indexOf(92) > -1 || name.charAt(0) == 47)) {
                  firstIrregular = rawNames.size();
               }

               rawNames.add(name);
            }
         }

         this.entryNames = new String[rawNames.size()];
         rawNames.toArray(this.entryNames);
         String[] original = this.entryNames;
         // With no such name, names and entryNames are the same array. Otherwise the entries
         // before firstIrregular are copied and the rest normalized. Example: "a.xml" and
         // "\b\c.xml" give firstIrregular 1 and names "a.xml" and "b/c.xml", while entryNames
         // keeps the backslashes.
         if (firstIrregular < 0) {
            this.names = original;
         } else {
            this.names = new String[original.length];
            System.arraycopy(original, 0, this.names, 0, firstIrregular);

            for(int index = firstIrregular; index < this.names.length; ++index) {
               String normalized = this.entryNames[index].replace('\\', '/');
               if (normalized.charAt(0) == '/') {
                  normalized = normalized.substring(1);
               }

               this.names[index] = normalized;
            }
         }

         this.sizes = new long[entrySizes.size()];

         for(int index = 0; index < this.sizes.length; ++index) {
            this.sizes[index] = (Long)entrySizes.get(index);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }

   }

   @Override
   public boolean open() {
      try {
         // Returns false, leaving the source closed, when the file cannot be read or is empty; an
         // already open ZipFile is kept.
         if (this.file.canRead() && this.file.length() >= 1L) {
            if (this.zipFile == null) {
               this.zipFile = new ZipFile(this.file);
            }

            return true;
         } else {
            return false;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void close2() {
      try {
         if (this.zipFile != null) {
            this.zipFile.close();
            this.zipFile = null;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }

   }

   @Override
   public InputStream openStream(String name) {
      try {
         int index = this.indexOf(name);
         if (index < 0) {
            return null;
         } else {
            // The ZipFile knows the stored name, not the normalized one. This line needs an open
            // ZipFile, so after close2 call open first.
            ZipEntry entry = this.zipFile.getEntry(this.entryNames[index]);
            return entry == null ? null : this.zipFile.getInputStream(entry);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
