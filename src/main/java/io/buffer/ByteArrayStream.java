package io.buffer;

import app.chart.common.util.io.BufferedByteStream;

/**
 * A writable stream in memory that starts with the content of a result, positioned at 0.
 */
public class ByteArrayStream extends BufferedByteStream {
    public ByteArrayStream(ByteArrayResult result) {
        super(content(result));
    }

    private static byte[] content(ByteArrayResult result) {
        try {
            return result.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
