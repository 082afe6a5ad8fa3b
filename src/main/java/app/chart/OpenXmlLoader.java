package app.chart;

import java.io.IOException;

/**
 * Stand-in for the loader of the zip workbook packages (load types 6 to 10 and 16: the book parts
 * a package's content types name), which the slice lacks: it refuses the package with an
 * IOException naming the format.
 */
final class OpenXmlLoader {

    private OpenXmlLoader() {
    }

    /** The package is context.document; xml is false for type 16. */
    static void load(Workbook3 context, TextStyle options, boolean xml) throws IOException {
        throw new IOException("Reading the workbook package (format " + context.getFileFormat()
                + ") is not supported.");
    }
}
