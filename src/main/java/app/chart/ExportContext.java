package app.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The state of a page export of a book: the book, the sheets exported, the folder files go to and
 * the store that writes them, the options, and the paths and store ids of the pictures written
 * (by picture-store index).
 */
class ExportContext {
    final Workbook3 document;
    /** The sheets of the export (Sheet), in order. */
    final List sheets = new ArrayList();
    String outputDir;
    FileStore fileStore = new FileStore();
    private final Options options = new Options();
    private HashMap imagePaths;
    private HashMap imageIds;

    ExportContext(Workbook3 document, String outputDir) {
        this.document = document;
        this.outputDir = outputDir;
    }

    /** The export's switches. */
    static class Options {
        /** Only one sheet is written: only its pictures are needed. */
        boolean singleSheetMode;
        /** Picture paths are recorded, but no files written. */
        boolean pathsOnly;
        final ImageSelection imageSelection = new ImageSelection();

        boolean isSingleSheetMode() {
            return singleSheetMode;
        }

        boolean isPathsOnly() {
            return pathsOnly;
        }

        ImageSelection getImageSelection() {
            return imageSelection;
        }
    }

    /** When enabled, only pictures of this image type are written to the store. */
    static class ImageSelection {
        boolean enabled;
        int imageType;

        int getImageType() {
            return imageType;
        }
    }

    /** Adds a sheet the export writes (marking it exported). */
    void addSheet(Sheet sheet) {
        sheet.setExported(true);
        sheets.add(sheet);
    }

    Options getOptions() {
        return options;
    }

    HashMap getImagePaths() {
        return imagePaths;
    }

    void setImagePaths(HashMap imagePaths) {
        this.imagePaths = imagePaths;
    }

    HashMap getImageIds() {
        return imageIds;
    }

    void setImageIds(HashMap imageIds) {
        this.imageIds = imageIds;
    }

    /** The folder picture paths start with: the given folder, ending in '/'. */
    String imageFolder(String tmpDir) {
        return tmpDir.endsWith("/") ? tmpDir : tmpDir + "/";
    }

    /**
     * Starts the zip entry of a part at path cPath, named relative to relStartPath when it lies
     * under it. tmpDir and convFilePath (where the converted file goes) do not change the name.
     */
    static void putEntry(ZipWriter zos, String tmpDir, String cPath, String relStartPath, String convFilePath) {
        String name = cPath;
        if (relStartPath != null && !relStartPath.isEmpty() && name.startsWith(relStartPath)) {
            name = name.substring(relStartPath.length());
        }
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        zos.putNextEntry(name);
    }
}
