package app.chart;

import app.chart.common.util.io.BufferedByteStream;

/** One file an export writes through its file store: its path, the id the store gives it, its bytes. */
class OutputEntry {
    String path;
    /** The store's id for the file; null when the store gives none. */
    Object id;
    BufferedByteStream stream;
}
