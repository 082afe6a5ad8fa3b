package app.chart;

/**
 * The workbook document as its readers, writers and calculation see it: its file name and
 * format, whether it is locked for editing, and whether its strings use the alternate codec.
 * The model parts (workbook, worksheets, settings, theme) are reached from here.
 */
public class CodeContext {

    private String fileName;
    private int fileFormat;
    private boolean locked;
    private boolean alternate;

    String getFileName() {
        return fileName;
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    int getFileFormat() {
        return fileFormat;
    }

    void setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
    }

    boolean isLocked() {
        return locked;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Strings are read and written with the alternate codec. */
    boolean isAlternate() {
        return alternate;
    }

    void setAlternate(boolean alternate) {
        this.alternate = alternate;
    }
}
