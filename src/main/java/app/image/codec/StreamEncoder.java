package app.image.codec;

import app.chart.common.util.io.ArchiveInput;

/**
 * Walks a PNG stream chunk by chunk: writeHeader skips the stream's 8-byte signature and hands
 * each chunk to writeNextChunk with its 8-byte header (big-endian data length, then the type) in
 * chunkHeader; the subclass reads the rest of the chunk (data and CRC) from input. The walk ends
 * at the end of the stream or when writeNextChunk returns false.
 */
public abstract class StreamEncoder {
    protected final byte[] chunkHeader = new byte[8];
    protected ArchiveInput input;

    public void writeHeader(ArchiveInput in) {
        this.input = in;
        if (!this.readHeader()) {
            return;
        }
        while (this.readHeader() && this.writeNextChunk()) {
            // each chunk is handled by writeNextChunk
        }
    }

    /** The data length of the current chunk. */
    protected int chunkLength() {
        return ((this.chunkHeader[0] & 255) << 24) | ((this.chunkHeader[1] & 255) << 16)
                | ((this.chunkHeader[2] & 255) << 8) | (this.chunkHeader[3] & 255);
    }

    /** Handles the chunk whose header is in chunkHeader; false stops the walk. */
    protected abstract boolean writeNextChunk();

    private boolean readHeader() {
        int n = 0;
        while (n < this.chunkHeader.length) {
            int count = this.input.read(this.chunkHeader, n, this.chunkHeader.length - n);
            if (count <= 0) {
                return false;
            }
            n += count;
        }
        return true;
    }
}
