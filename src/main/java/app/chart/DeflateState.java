package app.chart;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The decompressing side of a DeflateStream (DeflateStream.beginDeflate starts it): the input is
 * inflated through java.util.zip straight into the output. Results follow zlib: 0 ok, 1 stream
 * end, 2 a dictionary is needed, -2 stream error, -3 bad data (the message goes to the stream's
 * label), -5 no progress.
 */
final class DeflateState {

    private Inflater inflater;

    /** bits 8 to 15 for a zlib stream, -8 to -15 for raw deflate data. */
    int init(DeflateStream z, int bits) {
        if (Math.abs(bits) < 8 || Math.abs(bits) > 15) {
            return -2;
        }
        inflater = new Inflater(bits < 0);
        return 0;
    }

    int process(DeflateStream z, int flush) {
        if (inflater == null || z.output == null || (z.inputBuf == null && z.inputLeft != 0)) {
            return -2;
        }
        if (inflater.finished()) {
            return 1;
        }
        inflater.setInput(z.inputBuf == null ? new byte[0] : z.inputBuf, z.inputPos, z.inputLeft);
        int n;
        try {
            n = inflater.inflate(z.output, z.outputPos, z.outputLeft);
        } catch (DataFormatException e) {
            z.label = e.getMessage();
            return -3;
        }
        int used = z.inputLeft - inflater.getRemaining();
        z.inputPos += used;
        z.inputLeft -= used;
        z.totalIn += used;
        z.outputPos += n;
        z.outputLeft -= n;
        z.totalOut += n;
        z.checksum = inflater.getAdler();
        if (inflater.finished()) {
            return 1;
        }
        if (inflater.needsDictionary()) {
            return 2;
        }
        return used > 0 || n > 0 ? 0 : -5;
    }

    int end(DeflateStream z) {
        if (inflater == null) {
            return -2;
        }
        inflater.end();
        inflater = null;
        return 0;
    }
}
