package app.chart.core.io;

import app.chart.common.util.io.BufferedByteStream;

/**
 * A readable, seekable source of bytes held in memory.
 */
public class InputSource extends BufferedByteStream {
    public InputSource(byte[] data) {
        super(data);
    }
}
