package app.chart;

import app.archive.zip.ZipOutput;

/**
 * One part of a document package: it writes itself into the archive under its entry name.
 */
abstract class ArchivePart {

    /** The part's path in the archive. */
    String entryName;

    abstract void writeTo(ZipOutput archive);

    /** Whether the part is written encrypted. */
    abstract boolean isEncrypted();
}
