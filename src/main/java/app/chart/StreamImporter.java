package app.chart;

import app.chart.common.util.io.ArchiveInput;
import java.io.IOException;

/**
 * Stand-in for the importer of load type 15, a format the slice has no reader for: it
 * refuses the input with an IOException naming the format.
 */
class StreamImporter {

    void read(ArchiveInput input, Workbook3 context) throws IOException {
        throw new IOException("Reading format 15 is not supported.");
    }
}
