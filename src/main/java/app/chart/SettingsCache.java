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
}
