package app.chart;

import app.archive.zip.ZipArchive;
import app.chart.common.util.io.ArchiveInput;

/** Opens a zip package; archive gives its entries. */
class PackageReader {
    ZipArchive archive;

    void load(ArchiveInput source) {
        archive = new ZipArchive(source);
    }
}
