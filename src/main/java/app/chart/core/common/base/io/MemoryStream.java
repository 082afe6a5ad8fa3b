package app.chart.core.common.base.io;

import app.chart.common.util.io.BufferedByteStream;

/**
 * A growable stream in memory, readable and writable.
 */
public class MemoryStream extends BufferedByteStream {
    public MemoryStream() {
        super();
    }
}
