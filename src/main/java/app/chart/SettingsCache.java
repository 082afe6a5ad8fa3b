package app.chart;

import app.chart.common.CacheSettings;
import app.chart.common.util.CastUtils;
import c.b.a.ac.util.StringUtils;
import app.chart.common.collections.EntryDirectory;
import app.chart.common.util.io.BufferedByteStream;

/**
 * Directory of named entries, each either a byte stream or a nested SettingsCache;
 * EntryNameComparator orders and matches the names.
 */
class SettingsCache extends EntryDirectory {
    private CacheSettings settings;
    private app.chart.common.util.Guid classId;
    private final java.util.HashSet<String> used = new java.util.HashSet<>();

    /**
     * Uses CacheSettings.DEFAULT until setSettings replaces it.
     */
    public SettingsCache() {
        this(CacheSettings.DEFAULT);
    }

    public SettingsCache(CacheSettings settings) {
        super(new EntryNameComparator());
        this.settings = settings;
    }

    public BufferedByteStream getEntry(String name) {
        BufferedByteStream byteStream = CastUtils.safeCast(find(name), BufferedByteStream.class);
        if (byteStream != null) {
            // Rewinds the stream, so every caller reads from the start, even after an earlier
            // reader left it at the end.
            byteStream.setPosition(0L);
        }
        return byteStream;
    }

    public void setSettings(CacheSettings settings) {
        this.settings = settings;
    }

    public void putEntry(String name, BufferedByteStream byteStream) {
        // A null or empty name is ignored without any error.
        if (!StringUtils.isNullOrEmpty(name)) {
            super.putStream(name, byteStream);
        }
    }

    public void putCache(String name, SettingsCache cache) {
        super.putChild(name, cache);
    }

    public SettingsCache getCache(String name) {
        // Throws ClassCastException if the name holds a stream rather than a cache.
        return (SettingsCache) find(name);
    }

    public CacheSettings getSettings() {
        return this.settings;
    }

    /** The stream called name, rewound; null when there is none (as getEntry). */
    public BufferedByteStream openStream(String name) {
        return getEntry(name);
    }

    /** The stream called name, rewound; null when there is none (as getEntry). */
    public BufferedByteStream readStream(String name) {
        return getEntry(name);
    }

    /** The streams whose names start with prefix, in name order; null when there is none. */
    public java.util.ArrayList<BufferedByteStream> openStreams(String prefix) {
        java.util.ArrayList<BufferedByteStream> streams = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, Object> entry : getEntries().entrySet()) {
            if (entry.getKey().startsWith(prefix) && entry.getValue() instanceof BufferedByteStream) {
                BufferedByteStream stream = (BufferedByteStream) entry.getValue();
                stream.setPosition(0L);
                streams.add(stream);
            }
        }
        return streams.isEmpty() ? null : streams;
    }

    /** The child storage called name, or null (as getCache). */
    public SettingsCache getStorage(String name) {
        Object entry = find(name);
        return entry instanceof SettingsCache ? (SettingsCache) entry : null;
    }

    /** Notes that a reader has taken the entry called name. */
    public void markUsed(String name) {
        used.add(name);
    }

    public app.chart.common.util.Guid getClassId() {
        return classId;
    }

    public void setClassId(app.chart.common.util.Guid classId) {
        this.classId = classId;
    }
}
