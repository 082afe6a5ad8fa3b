/*
 * Turns any input stream into a seekable ZIP. The whole stream is read into memory, written to a
 * temporary file and opened as an Apache ZipFile, and the base class then indexes that file's
 * entries. The in-memory copy is kept so that open can write the file again after close2 has
 * deleted it. The index built at construction stays valid because the bytes are the same.
 */
package app.archive.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.tools.zip.ZipFile;

class TempFileZipSource extends ApacheZipSource {
   private File tempFile;
   private byte[] data;

   TempFileZipSource(InputStream input) {
      this.data = readAll(input);
      this.writeTempFile();
      this.readEntries();
   }

   private static byte[] readAll(InputStream input) {
      try {
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         BufferedInputStream buffered = new BufferedInputStream(input);
         byte[] buffer = new byte[1024];

         int read;
         // Reads until the end of the stream; the caller's stream is not closed here.
         while((read = buffered.read(buffer)) > 0) {
            output.write(buffer, 0, read);
         }

         return output.toByteArray();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private void writeTempFile() {
      try {
         this.tempFile = File.createTempFile("ZipCache", ".zip");
         // deleteOnExit removes the file when the JVM exits, even if close2 never runs.
         this.tempFile.deleteOnExit();
         BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(this.tempFile));
         try {
            output.write(this.data);
         } finally {
            // The output is closed before the ZipFile opens, so every buffered byte is on disk.
            output.close();
         }
         this.zipFile = new ZipFile(this.tempFile);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean open() {
      if (this.tempFile == null) {
         this.writeTempFile();
      }

      return true;
   }

   @Override
   public void close2() {
      try {
         if (this.zipFile != null) {
            this.zipFile.close();
            this.zipFile = null;
            this.tempFile.delete();
            this.tempFile = null;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }

   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
