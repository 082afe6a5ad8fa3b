package io.buffer;

import c.b.a.ac.util.Decompressor;

/**
 * 常量。
 */
public interface Labels {
    static final String primaryLabel = Decompressor.decode(new byte[] {});
    static final String secondaryLabel = Decompressor.decode(new byte[] {});
    static final String tertiaryLabel = Decompressor.decode(new byte[] {});
    static final String quaternaryLabel = Decompressor.decode(new byte[] {});
    static final String headerName = Decompressor.decode(new byte[] {});
}
