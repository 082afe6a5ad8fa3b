package com.office.engine.common.base;

import app.chart.common.util.io.BufferedByteStream;

/** Conversions between byte arrays and streams. */
public final class Convert {
    private Convert() {
    }

    /** The bytes as a stream at position 0 (the array itself, not a copy). */
    public static BufferedByteStream wrap(byte[] data) {
        return new BufferedByteStream(data);
    }
}
