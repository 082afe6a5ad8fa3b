package app.image.codec;

import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;

public class MemoryImageCache
implements ImageCache {
    private BufferedByteStream buffer;

    @Override
    public void store(byte[] imgData) {
        this.buffer = new BufferedByteStream(imgData, 0, imgData.length, true, true);
    }

    @Override
    public byte[] load() {
        if (this.buffer == null) {
            return null;
        }
        // When the stream's length differs from its backing array, the content is copied to an
        // exact-size array and rewrapped, so the returned array holds exactly the stored bytes.
        if (this.buffer.length() != this.buffer.getBuffer().length) {
            byte[] bb = this.buffer.toByteArray();
            this.buffer = new BufferedByteStream(bb, 0, bb.length, true, true);
        }
        return this.buffer.getBuffer();
    }

    @Override
    public ArchiveInput asReader() {
        // Every reader shares this one stream; its position is reset on each call.
        this.buffer.seek(0);
        return this.buffer;
    }
}
