package app.chart;

/**
 * Tells the file format from what a package says about itself.
 */
final class FormatDetector {

    private FormatDetector() {
    }

    /**
     * Sets the format code for a package media type it knows (a spreadsheet document or
     * template: 14) and returns true; for any other media type it returns false.
     */
    static boolean detectFromMediaType(FileFormatInfo info, String mediaType) {
        if ("application/vnd.oasis.opendocument.spreadsheet".equals(mediaType)
                || "application/vnd.oasis.opendocument.spreadsheet-template".equals(mediaType)) {
            info.formatCode = 14;
            return true;
        }
        return false;
    }
}
