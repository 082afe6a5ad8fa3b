package app.chart;

import app.chart.common.util.io.ArchiveInput;
import java.io.IOException;

/**
 * Stand-in for the importer of load type 12, a format the slice has no reader for: it
 * refuses the input with an IOException naming the format.
 */
class DocumentImporter {

    DocumentImporter(Workbook3 context, TextStyle options) {
    }

    void read(ArchiveInput input) throws IOException {
        throw new IOException("Reading format 12 is not supported.");
    }
}
