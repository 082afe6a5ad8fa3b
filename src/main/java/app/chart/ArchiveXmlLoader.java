package app.chart;

import app.archive.zip.ZipArchive;
import app.archive.zip.ZipEntryInfo;

/**
 * Opens the XML entries of a package.
 */
final class ArchiveXmlLoader {

    private ArchiveXmlLoader() {
    }

    /** A reader over the entry at path, or null when the archive has no such entry. */
    static XmlReader openXml(ZipArchive archive, String path, boolean ignoreWhitespace) {
        ZipEntryInfo entry = archive.findEntry(path);
        if (entry == null) {
            return null;
        }
        return new XmlReader(archive.openEntry(entry), ignoreWhitespace);
    }
}
