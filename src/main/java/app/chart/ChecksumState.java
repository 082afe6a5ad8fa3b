package app.chart;

/**
 * The Adler-32 checksum of a zlib stream, carried on from a running value (1 for a new stream).
 */
final class ChecksumState {

    private static final int BASE = 65521;

    /** The checksum after len more bytes of buf from index; a null buffer gives 1. */
    long update(long adler, byte[] buf, int index, int len) {
        if (buf == null) {
            return 1L;
        }
        long s1 = adler & 0xffff;
        long s2 = (adler >> 16) & 0xffff;
        for (int i = index; i < index + len; i++) {
            s1 = (s1 + (buf[i] & 0xff)) % BASE;
            s2 = (s2 + s1) % BASE;
        }
        return (s2 << 16) | s1;
    }
}
