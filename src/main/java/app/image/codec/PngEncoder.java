package app.image.codec;

import app.chart.common.util.ByteReader;
import app.chart.common.util.io.ArchiveInput;
import app.chart.common.text.lookup.ChunkIdTable;
import c.b.a.ac.util.Checksum;

/**
 * Copies a PNG chunk by chunk and inserts three extra chunks: gIFx, gIFg and a data chunk wrapping
 * data. stage counts how many of them are written, from 0 to 3; after 3 every chunk is copied
 * unchanged.
 */
public class PngEncoder
extends StreamEncoder {
    private static final ChunkIdTable CHUNK_IDS = new ChunkIdTable("gIFx", "gIFg");
    private byte[] data;
    private ArchiveInput out;
    private int stage = 0;

    public PngEncoder(byte[] data, ArchiveInput output) {
        this.data = data;
        this.out = output;
    }

    // Writes the int big-endian.
    private void writeInt(int n, ArchiveInput out) {
        byte[] ab = ByteReader.toBytes(n);
        for (int i = 3; i > -1; --i) {
            out.writeByte(ab[i]);
        }
    }

    private void writeChunkHeader(String name) {
        byte[] markup = null;
        // Names not in CHUNK_IDS write nothing; each known name writes its fixed byte array as is.
        switch (CHUNK_IDS.indexOf(name)) {
            case 0: {
                markup = new byte[]{0, 0, 0, 14, 103, 73, 70, 120, 78, 69, 84, 83, 67, 65, 80, 69, 50, 46, 48, 1, 0, 0, 36, 78, -104, 80};
                break;
            }
            case 1: {
                markup = new byte[]{0, 0, 0, 4, 103, 73, 70, 103, 2, 0, 0, 14, -47, 61, -31, -63};
                break;
            }
            default: {
                return;
            }
        }
        this.out.write(markup, 0, markup.length);
    }

    // Copies the current chunk (header, data and CRC) unchanged.
    private void copyStream() {
        this.out.write(this.chunkHeader, 0, this.chunkHeader.length);
        // The header is already in chunkHeader, so what remains is the data plus the 4-byte CRC.
        int remainder = 4 + this.chunkLength();
        byte[] trailer = new byte[remainder];
        int nRead = remainder;
        while (nRead > 0) {
            int count = this.input.read(trailer, remainder - nRead, nRead);
            // If the input ends early, the partial trailer is dropped and nothing more is written
            // for this chunk.
            if (count <= 0) return;
            nRead -= count;
        }
        this.out.write(trailer, 0, trailer.length);
    }

    private void writeDataChunk() {
        Checksum cc = new Checksum();
        // The length field counts the data plus 11 of the 15 prefix bytes, while the CRC covers
        // all 15 and the data; for example, 100 data bytes give length 111.
        int len = this.data.length + 11;
        this.writeInt(len, this.out);
        byte[] pre = new byte[]{109, 115, 79, 71, 77, 83, 79, 70, 70, 73, 67, 69, 57, 46, 48};
        this.out.write(pre, 0, 15);
        cc.update(pre);
        this.out.write(this.data, 0, this.data.length);
        cc.update(this.data);
        // Masked to the low 32 bits before writing.
        int check = (int)(cc.getValue() & 0xFFFFFFFFL);
        this.writeInt(check, this.out);
    }

    @Override
    public void writeHeader(ArchiveInput out) {
        // PNG signature
        this.chunkHeader[0] = -119;
        this.chunkHeader[1] = 80;
        this.chunkHeader[2] = 78;
        this.chunkHeader[3] = 71;
        this.chunkHeader[4] = 13;
        this.chunkHeader[5] = 10;
        this.chunkHeader[6] = 26;
        this.chunkHeader[7] = 10;
        this.out.write(this.chunkHeader, 0, this.chunkHeader.length);
        super.writeHeader(out);
        // Cases fall through, so every insert from the current stage onward is written in order
        // and none is repeated.
        switch (this.stage) {
            case 0: {
                this.writeChunkHeader("gIFx");
                ++this.stage;
            }
            case 1: {
                this.writeChunkHeader("gIFg");
                ++this.stage;
            }
            case 2: {
                this.writeDataChunk();
                ++this.stage;
            }
        }
    }

    @Override
    protected boolean writeNextChunk() {
        if (this.stage > 2) {
            this.copyStream();
            return true;
        }
        // IHDR
        if (this.chunkHeader[4] == 73 && this.chunkHeader[5] == 72 && this.chunkHeader[6] == 68 && this.chunkHeader[7] == 82) {
            // gIFx is written right after IHDR, before any other chunk is copied.
            this.copyStream();
            this.writeChunkHeader("gIFx");
            ++this.stage;
            return true;
        }
        // bKGD
        if (this.chunkHeader[4] == 98 && this.chunkHeader[5] == 75 && this.chunkHeader[6] == 71 && this.chunkHeader[7] == 68) {
            // bKGD is copied first, and then any of gIFx and gIFg still pending follow it; the
            // data chunk waits.
            this.copyStream();
            switch (this.stage) {
                case 0: {
                    this.writeChunkHeader("gIFx");
                    ++this.stage;
                }
                case 1: {
                    this.writeChunkHeader("gIFg");
                    ++this.stage;
                }
            }
            return true;
        }
        // For this chunk the pending gIFx and gIFg go before it, not after.
        if (this.chunkHeader[4] == 99 && this.chunkHeader[5] == 77 && this.chunkHeader[6] == 80 && this.chunkHeader[7] == 80) {
            switch (this.stage) {
                case 0: {
                    this.writeChunkHeader("gIFx");
                    ++this.stage;
                }
                case 1: {
                    this.writeChunkHeader("gIFg");
                    ++this.stage;
                }
            }
            this.copyStream();
            return true;
        }
        // IDAT
        if (this.chunkHeader[4] == 73 && this.chunkHeader[5] == 68 && this.chunkHeader[6] == 65 && this.chunkHeader[7] == 84) {
            // Before the first IDAT all pending inserts are written, so the data chunk precedes
            // the image data.
            switch (this.stage) {
                case 0: {
                    this.writeChunkHeader("gIFx");
                    ++this.stage;
                }
                case 1: {
                    this.writeChunkHeader("gIFg");
                    ++this.stage;
                }
                case 2: {
                    this.writeDataChunk();
                    ++this.stage;
                }
            }
            this.copyStream();
            return true;
        }
        // Other chunks are copied without inserts.
        this.copyStream();
        return true;
    }
}
