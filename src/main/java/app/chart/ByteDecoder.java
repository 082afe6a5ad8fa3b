package app.chart;

/**
 * Holds no state, and decode ignores all of its arguments.
 */
class ByteDecoder {

    /**
     * Always throws a NullPointerException.
     */
    int decode(byte[] abSrc, int dwPos, int dwSize, ByteVector vecDest) {
        throw null;
    }
}
