package app.chart;

import app.archive.zip.ZipArchive;
import java.io.IOException;

/**
 * Stand-in for the reader of the zip package with a content.xml (load type 14), which the slice
 * lacks: it refuses the package with an IOException naming the format.
 */
class OdsReader {
    /** Whether the reader kept the settings target (see WorkbookReader.loadWorkbook). */
    boolean handled;

    OdsReader(Workbook3 context, TextStyle options) {
    }

    void read(ZipArchive archive) throws IOException {
        throw new IOException("Reading the content.xml package (format 14) is not supported.");
    }
}
