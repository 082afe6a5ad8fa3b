package app.image.codec;

import app.chart.common.util.io.ArchiveInput;

public class RunLengthEncoder
extends ByteFilter {
    public RunLengthEncoder(ArchiveInput out) {
        super(out);
    }

    private void writeRun(byte value, int count) {
        assert (count >= 2 && count <= 128);
        // The run header is 257 - count: 2 gives 255 (byte -1) and 128 gives 129 (byte -127).
        this.out.writeByte((byte)(257 - count));
        this.out.writeByte(value);
    }

    private void writeLiteral(byte[] data, int count) {
        assert (count >= 1 && count <= 128);
        // The literal header is count - 1: 1 gives 0 and 128 gives 127.
        this.out.writeByte((byte)(count - 1));
        this.out.write(data, 0, count);
    }

    @Override
    public void close() {
        super.close();
    }

    // States: 0 = start, 1 = one byte pending, 2 = collecting literals, 3 = collecting a run.
    @Override
    public void write(byte[] bytes, int offset, int length) {
        byte[] literal = new byte[128];
        int state = 0;
        int runPos = 0;
        byte val1 = 0;
        byte val2 = 0;
        loop: for (int i = 0; i < length; ++i) {
            // val1 is the current byte and val2 the one before it; the first byte is only
            // recorded.
            if (state != 0) {
                val1 = bytes[offset + i];
                val2 = bytes[offset + i - 1];
            }
            switch (state) {
                case 0: {
                    break;
                }
                case 1: {
                    if (val1 != val2) {
                        literal[0] = val2;
                        state = 2;
                        runPos = 1;
                        continue loop;
                    }
                    state = 3;
                    runPos = 2;
                    continue loop;
                }
                case 2: {
                    if (val1 == val2) {
                        // The literal ends before val2, since val2 opens the new run of two.
                        this.writeLiteral(literal, runPos & 0xFF);
                        state = 3;
                        runPos = 2;
                        continue loop;
                    }
                    literal[runPos & 0xFF] = val2;
                    // A literal is flushed at 128 bytes, the most one header can describe; the
                    // current byte then stays pending.
                    if (++runPos != 128) continue loop;
                    this.writeLiteral(literal, runPos & 0xFF);
                    break;
                }
                case 3: {
                    if (val1 != val2) {
                        // A differing byte ends the run and becomes the pending byte.
                        this.writeRun(val2, runPos & 0xFF);
                    } else {
                        // A full run of 128 is written when a 129th equal byte comes, which
                        // then stays pending.
                        if (runPos < 128) { ++runPos; continue loop; }
                        this.writeRun(val1, runPos & 0xFF);
                    }
                    break;
                }
                default: {
                    throw new IllegalStateException("Unknown RLE state.");
                }
            }
            state = 1;
        }
        // At the end a literal still lacks its last byte and a run already counts it; a byte
        // pending after a finished run or literal is a literal of one. Input of 0 or 1 bytes
        // leaves state 0 or 1 and throws.
        switch (state) {
            case 1: {
                if (length < 2) throw new IllegalStateException("Unknown RLE state.");
                literal[0] = val1;
                this.writeLiteral(literal, 1);
                break;
            }
            case 2: {
                literal[runPos & 0xFF] = val1;
                this.writeLiteral(literal, (runPos & 0xFF) + 1);
                break;
            }
            case 3: {
                this.writeRun(val1, runPos & 0xFF);
                break;
            }
            default: {
                throw new IllegalStateException("Unknown RLE state.");
            }
        }

        // 128 ends the encoded data.
        this.out.writeByte((byte)-128);
    }
}
