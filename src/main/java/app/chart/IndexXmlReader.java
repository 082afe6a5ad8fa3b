package app.chart;

import app.archive.zip.ZipArchive;
import java.io.IOException;

/**
 * Stand-in for the reader of the zip package with an index.xml (load type 56), which the slice
 * lacks: it refuses the package with an IOException naming the format.
 */
class IndexXmlReader {

    IndexXmlReader(Workbook3 context, ZipArchive archive, TextStyle options) {
    }

    void read() throws IOException {
        throw new IOException("Reading the index.xml package (format 56) is not supported.");
    }
}
