package app.chart;

import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;

public class PartContent {
    private SettingsCache cache;
    private Object content;

    /** An empty compound file. */
    PartContent() {
        this(new SettingsCache());
    }

    /** An empty compound file whose root storage has the class id classId. */
    PartContent(app.chart.common.util.Guid classId) {
        this(new SettingsCache());
        cache.setClassId(classId);
    }

    /** The compound file in the stream's bytes, read whole. */
    PartContent(BufferedByteStream stream) {
        this(CompoundFileReader.read(stream.toArray()));
    }

    /** The compound file in the stream's bytes (the whole stream), read whole. */
    PartContent(ArchiveInput stream) throws java.io.IOException {
        this(CompoundFileReader.read(stream.toByteArray()));
    }

    /** A compound file over an existing root storage. */
    PartContent(SettingsCache root) {
        this.cache = root;
    }

    /** The root storage (the same directory as getRoot()). */
    SettingsCache getCache() {
        return cache;
    }

    Object getContent() {
        return content;
    }

    /** The root storage's entries by name: streams (BufferedByteStream) and storages. */
    java.util.Map<String, Object> getEntries() {
        return cache.getEntries();
    }

    SettingsCache getRoot() {
        return cache;
    }

    void writeTo(BufferedByteStream out) {
        writeTo((ArchiveInput) out);
    }

    /**
     * Writes the compound file to out: the root storage's class id, streams and sub-storages, laid
     * out by POI's compound file writer. An I/O error becomes an IllegalStateException.
     */
    void writeTo(ArchiveInput out) {
        try (org.apache.poi.poifs.filesystem.POIFSFileSystem fs = new org.apache.poi.poifs.filesystem.POIFSFileSystem()) {
            copy(cache, fs.getRoot());
            fs.writeFilesystem(out.getOutputStream());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copy(SettingsCache from, org.apache.poi.poifs.filesystem.DirectoryEntry to)
            throws java.io.IOException {
        if (from.getClassId() != null) {
            to.setStorageClsid(new org.apache.poi.hpsf.ClassID(from.getClassId().toBytes(), 0));
        }
        for (java.util.Map.Entry<String, Object> entry : from.getEntries().entrySet()) {
            if (entry.getValue() instanceof SettingsCache) {
                copy((SettingsCache) entry.getValue(), to.createDirectory(entry.getKey()));
            } else if (entry.getValue() instanceof BufferedByteStream) {
                byte[] bytes = ((BufferedByteStream) entry.getValue()).toArray();
                to.createDocument(entry.getKey(), new java.io.ByteArrayInputStream(bytes));
            }
        }
    }

    /** Writes the compound file to out (as writeTo). */
    void save(BufferedByteStream out) {
        writeTo(out);
    }
}
