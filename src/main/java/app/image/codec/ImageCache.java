package app.image.codec;

import app.chart.common.util.io.ArchiveInput;

/**
 * Holds the bytes of one image so that they can be read back later.
 */
public interface ImageCache {
    void store(byte[] imgData);

    /** Returns the stored bytes, or null when nothing is stored or they cannot be read. */
    byte[] load();

    /** Returns the stored bytes as a stream positioned at their start. */
    ArchiveInput asReader();
}
