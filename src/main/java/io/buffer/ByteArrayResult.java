package io.buffer;

import app.chart.common.util.io.ArchiveInput;

/**
 * A stream over bytes held in memory. A copy made by duplicate shares the bytes and starts at
 * position 0, so reopening never touches this stream's position.
 */
public abstract class ByteArrayResult extends ArchiveInput {
    public abstract ArchiveSource duplicate();

    @Override
    public ArchiveSource reopen() {
        return duplicate();
    }
}
