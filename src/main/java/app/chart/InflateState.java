package app.chart;

import java.util.zip.Deflater;

/**
 * The compressing side of a DeflateStream (DeflateStream.beginInflate starts it): the input is
 * compressed through java.util.zip into the pending buffer, which DeflateStream.drainOutput copies
 * to the output. headerMode is 0 for a zlib stream (header and Adler-32 trailer, the input
 * checksum kept in the stream) and 1 for raw deflate data. Results follow zlib: 0 ok, 1 stream
 * end, -2 stream error, -5 no progress.
 */
final class InflateState {

    int headerMode;
    byte[] buffer = new byte[16384];
    int bufferPos;
    int bufferLeft;
    private Deflater deflater;

    /** level -1 (default) to 9; bits 8 to 15 for a zlib stream, -8 to -15 for raw data. */
    int init(DeflateStream z, int level, int bits) {
        headerMode = bits < 0 ? 1 : 0;
        bits = Math.abs(bits);
        if (level < -1 || level > 9 || bits < 8 || bits > 15) {
            return -2;
        }
        deflater = new Deflater(level, headerMode == 1);
        z.checksum = z.checksumState.update(0, null, 0, 0);
        return 0;
    }

    /** Compresses what input there is; flush is zlib's (0 none, 2 sync, 3 full, 4 finish). */
    int process(DeflateStream z, int flush) {
        if (deflater == null || z.output == null || (z.inputBuf == null && z.inputLeft != 0)) {
            return -2;
        }
        if (z.outputLeft == 0) {
            return -5;
        }
        long before = z.totalIn + z.totalOut;
        if (z.inputLeft > 0 && deflater.needsInput()) {
            byte[] in = new byte[z.inputLeft];
            int n = z.readInput(in, 0, in.length);
            deflater.setInput(in, 0, n);
        }
        if (flush == 4) {
            deflater.finish();
        }
        int mode = flush == 2 ? Deflater.SYNC_FLUSH : flush == 3 ? Deflater.FULL_FLUSH : Deflater.NO_FLUSH;
        while (z.outputLeft > 0) {
            if (bufferLeft == 0) {
                bufferPos = 0;
                bufferLeft = deflater.deflate(buffer, 0, buffer.length, mode);
                if (bufferLeft == 0) {
                    break;
                }
            }
            z.drainOutput();
        }
        if (deflater.finished() && bufferLeft == 0) {
            return 1;
        }
        return z.totalIn + z.totalOut != before ? 0 : -5;
    }

    int end() {
        if (deflater == null) {
            return -2;
        }
        deflater.end();
        deflater = null;
        buffer = null;
        return 0;
    }
}
