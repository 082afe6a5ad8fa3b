package io.buffer;

import java.io.InputStream;

/**
 * The positioned, readable view of a stream that archive readers and stream helpers take.
 * Every ArchiveInput is one.
 */
public interface ArchiveSource {
    int read(byte[] buffer, int offset, int length);

    boolean canSeek();

    long getLength();

    long getPosition();

    void setPosition(long position);

    void seek(long position);

    long moveBy(long distance);

    /** The stream itself as an InputStream; reading from it moves this source's position. */
    InputStream asInputStream();

    InputStream getInputStream();

    void close();

    /** A new source over the same data, positioned independently of this one. */
    ArchiveSource reopen();
}
