/*
 * Holds four string constants, each set once at class initialization by Decompressor.decode
 * applied to a byte array.
 */
package io.buffer;

import c.b.a.ac.util.Decompressor;

/**
 * 常量。
 */
public interface Labels {
    static final String versionName = Decompressor.decode(new byte[] {});
    static final String checksumName = Decompressor.decode(new byte[] {});
    static final String productName = Decompressor.decode(new byte[] {});
    static final String headerName = Decompressor.decode(new byte[] {});
}
