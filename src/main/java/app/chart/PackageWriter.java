package app.chart;

import app.archive.zip.ZipArchive;
import app.archive.zip.ZipEntryInfo;
import app.chart.common.util.io.ArchiveInput;
import java.util.ArrayList;

/**
 * Stand-in for the zip package writer (the book's parts, relationships and content types, which
 * the slice lacks): it writes the parts added to it and no more, a folder as an empty directory
 * entry and a file as a copy of the entry of that name in the package the book was read from
 * (skipped when there is none).
 */
class PackageWriter implements FormatWriter {
    Workbook3 workbook;
    BaseSettings settings;
    /** The package is written as one flat file (set by subclasses; not used here). */
    boolean isFlat;
    int blockSize;
    boolean hasPassword;
    /** The zip the package is written into while writePackage runs. */
    PackageOutput output;
    private final ArrayList<String[]> parts = new ArrayList<>();

    PackageWriter(Workbook3 workbook, BaseSettings settings) {
        this.workbook = workbook;
        this.settings = settings;
    }

    public void write(ArchiveInput out) {
        writePackage(out);
    }

    @Override
    public void render(ArchiveInput out) {
        write(out);
    }

    @Override
    public void dispose() {
        workbook = null;
        settings = null;
    }

    @Override
    public void close() {
        dispose();
    }

    /** Writes the package into out: prepare, the extra parts, then every part added. */
    void writePackage(ArchiveInput out) {
        parts.clear();
        output = new PackageOutput(out);
        prepare();
        addExtraParts();
        ZipArchive source = workbook.document == null || workbook.document.reader == null
                ? null : workbook.document.reader.archive;
        for (String[] part : parts) {
            if (part[1] == null) {
                output.putNextEntry(part[0]);
            } else if (source != null && source.contains(part[1], true) != -1) {
                output.putNextEntry(part[0]);
                ArchiveInput in = source.openEntry(new ZipEntryInfo(part[1]));
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer, 0, buffer.length)) > 0) {
                    output.write(buffer, 0, read);
                }
            }
        }
        output.finish();
        output = null;
    }

    /** Sets up the output: the package is written as the save type's format. */
    void prepare() {
        output.setVersion(settings.getType());
    }

    /** Adds the parts a format writes beyond the book's own; none here. */
    void addExtraParts() {
    }

    /** Adds a folder (a name ending in '/'). */
    void addFolder(String name) {
        parts.add(new String[] {name, null});
    }

    /** Adds the part entryName, copied from the entry sourceName of the package read. */
    void addFile(String entryName, String sourceName) {
        parts.add(new String[] {entryName, sourceName});
    }

    /** The zip a package is written into, with the format code the package is written as. */
    static class PackageOutput extends ZipWriter {
        int version;

        PackageOutput(ArchiveInput out) {
            super(out);
        }

        void setVersion(int version) {
            this.version = version;
        }
    }
}
