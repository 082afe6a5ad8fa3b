package app.chart.common.base.io;

import app.chart.common.util.io.ArchiveInput;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import sheets.engine.core.common.util.io.LineReader;

/**
 * A LineReader over a stream in a named encoding, or, without one, in the encoding its byte
 * order mark shows (UTF-8 when it has none). Decoding starts at the stream's position on the
 * first read after getStream, so a seek made on the stream takes effect.
 */
public class StreamTextReader extends LineReader {
    private final ArchiveInput input;
    private final String encoding;
    private BufferedReader reader;

    public StreamTextReader(ArchiveInput input) {
        this(input, null);
    }

    public StreamTextReader(ArchiveInput input, String encoding) {
        this.input = input;
        this.encoding = encoding;
    }

    @Override
    public ArchiveInput getStream() {
        reader = null;
        return input;
    }

    private BufferedReader reader() {
        if (reader == null) {
            Charset charset = encoding != null ? Charset.forName(encoding) : detect();
            reader = new BufferedReader(new InputStreamReader(input.asInputStream(), charset));
        }
        return reader;
    }

    /** The encoding of the byte order mark at the stream's position, which is skipped. */
    private Charset detect() {
        long start = input.getPosition();
        int b0 = input.read();
        int b1 = input.read();
        if (b0 == 0xFF && b1 == 0xFE) {
            return StandardCharsets.UTF_16LE;
        }
        if (b0 == 0xFE && b1 == 0xFF) {
            return StandardCharsets.UTF_16BE;
        }
        if (b0 == 0xEF && b1 == 0xBB && input.read() == 0xBF) {
            return StandardCharsets.UTF_8;
        }
        input.seek(start);
        return StandardCharsets.UTF_8;
    }

    @Override
    public String readLine() {
        try {
            return reader().readLine();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public int peek() {
        try {
            BufferedReader r = reader();
            r.mark(1);
            int c = r.read();
            r.reset();
            return c;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void skip() {
        try {
            reader().read();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
