package app.chart;

import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;

public class PartContent {
    private SettingsCache cache;
    private Object content;
    private Object entries;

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

    Object getEntries() {
        return entries;
    }

    SettingsCache getRoot() {
        return cache;
    }

    void writeTo(BufferedByteStream a0) {
    }

    void writeTo(ArchiveInput a0) {
    }

    /** Writes the compound file to out (as writeTo). */
    void save(BufferedByteStream out) {
        writeTo(out);
    }
}
