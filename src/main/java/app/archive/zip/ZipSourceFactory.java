/*
 * Chooses a backend: the temp-file Apache source when it is allowed and a settings property
 * selects it, a path-based source for SourceFile inputs, and otherwise the sequential stream
 * source.
 */
package app.archive.zip;

import io.buffer.ArchiveSource;
import io.buffer.Settings;
import app.chart.core.util.io.SourceFile;

class ZipSourceFactory {
   /**
    * Read once when the class loads, so later changes to the property have no effect.
    */
   private static final boolean useApacheZip = "APACHE".equals(Settings.getProperty("Aspose.Cells.ZipTool"));

   public static ZipSource create(ArchiveSource source, boolean allowApache) {
      if (allowApache && useApacheZip) {
         return new TempFileZipSource(source.asInputStream());
      } else if (source instanceof SourceFile) {
         return new FileZipSource(((SourceFile)source).getPath());
      } else {
         return new StreamZipSource(source);
      }
   }
}
