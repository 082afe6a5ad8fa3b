package app.chart;

/**
 * Tells the file format from what a package says about itself.
 */
final class FormatDetector {

    private FormatDetector() {
    }

    /**
     * Sets the format of a zip package and returns true: a package with a manifest gets the
     * format its manifest names (ManifestParser), a package with content types the zip workbook
     * format (6). Any other package gives false.
     */
    static boolean detect(app.archive.zip.ZipArchive archive, FileFormatInfo info) {
        if (archive.contains("META-INF/manifest.xml", true) != -1) {
            ManifestParser manifest = new ManifestParser();
            manifest.parse(archive);
            info.formatCode = manifest.getFileState().formatCode;
            info.encrypted = manifest.getFileState().encrypted;
            return true;
        }
        if (archive.contains("[Content_Types].xml", true) != -1) {
            info.formatCode = 6;
            return true;
        }
        return false;
    }

    /**
     * The format of a file extension as StringEncoding.extensionOf gives it (".csv", any case):
     * .csv 1, .txt 11 (tab-separated text), .xls 5, .xlsx 6, .ods 14; any other extension, or
     * none, gives otherwise.
     */
    static int fromExtension(String extension, int otherwise) {
        if (extension == null) {
            return otherwise;
        }
        switch (extension.toLowerCase(java.util.Locale.ROOT)) {
            case ".csv":
                return 1;
            case ".txt":
                return 11;
            case ".xls":
                return 5;
            case ".xlsx":
                return 6;
            case ".ods":
                return 14;
            default:
                return otherwise;
        }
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
