package app.chart;

/**
 * What a package's manifest says about the file: its format code (14 a spreadsheet document)
 * and whether any entry is encrypted.
 */
class FileFormatInfo {

    int formatCode;
    boolean encrypted;

    int getFormat() {
        return formatCode;
    }
}
