package app.chart;

import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;

public class PartContent {
    private SettingsCache cache;
    private Object content;
    private Object entries;
    private Object root;

    SettingsCache getCache() {
        return cache;
    }

    Object getContent() {
        return content;
    }

    Object getEntries() {
        return entries;
    }

    Object getRoot() {
        return root;
    }

    void writeTo(BufferedByteStream a0) {
    }

    void writeTo(ArchiveInput a0) {
    }
}
