/*
 * Decodes a string from a packed byte array. decode reads a header length from the first byte's
 * low six bits and XORs every later byte with a fixed constant, changing the caller's array. It
 * then skips the header bits and hands the reader to decodeStream. decodeStream rebuilds chars
 * from variable-width fields that ByteBitReader reads most significant bit first. createBitReader
 * only returns the default ConfigSource and takes no part in this.
 */
package c.b.a.ac.util;

public class Decompressor {
    public static app.chart.common.util.config.ConfigSource createBitReader() {
        return app.chart.common.util.config.ConfigSource.getDefault();
    }

    /**
     * Loops until a 5-bit count of zero or less, which includes the -1 the reader returns past the
     * end. A count of 1 is one char of mode+5 bits (5 to 7), or 15 bits for mode 3. A larger count
     * is a run of chars that share one base offset, each char being the base plus its own delta.
     */
    private static String decodeStream(BitReader reader) {
        StringBuilder builder = new StringBuilder();
        int offset = 0;

        while (reader.hasMore()) {
            int count = reader.readBits(5);
            if (count <= 0) {
                break;
            }

            int mode = reader.readBits(2);

            if (count == 1) {
                int bits;
                if (mode != 3) {
                    bits = mode + 5;
                } else {
                    bits = 15;
                }

                int val = reader.readBits(bits);
                builder.append((char) val);
            } else {
                // Mode 3 gives a 15-bit base and a delta width of ((2 bits)+2)*2, so 4 to 10 bits;
                // other modes give a (mode+5)-bit base and a 3- to 6-bit delta.
                if (mode == 3) {
                    offset = reader.readBits(15);
                    int extra = reader.readBits(2) + 2;
                    mode = extra << 1;
                } else {
                    offset = reader.readBits(mode + 5);
                    mode = reader.readBits(2) + 3;
                }

                while (count > 0) {
                    int delta = reader.readBits(mode);
                    builder.append((char) (offset + delta));
                    count--;
                }
            }
        }

        return builder.toString();
    }

    public static String decode(byte[] data) {
        // The low six bits of the first byte give the number of header bits to skip (plus 8)
        int bitCount = (data[0] & 0x3F) + 8;

        for (int i = 1; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ 0x92);
        }

        ByteBitReader reader = new ByteBitReader(data);

        // The do-while always drops at least 8 bits, which covers byte 0 itself. For example, low
        // bits of 5 give 13, so 8 bits and then 5 more are skipped.
        do {
            reader.readBits(8);
            bitCount -= 8;
        } while (bitCount > 8);

        if (bitCount > 0) {
            reader.readBits(bitCount);
        }

        return decodeStream(reader);
    }

    private static class ByteBitReader extends BitReader {
        private final byte[] data;
        private final int length;
        private int position;
        private int currentByte;
        private int bitCount;

        public ByteBitReader(byte[] input) {
            data = input;
            length = input.length;
            position = 0;
            currentByte = input[0];
            bitCount = 8;
        }

        /**
         * Takes one of three paths: the bits fit inside the current byte, they use it up exactly,
         * or they spill into the next one or two bytes. On running out, it leaves position on the
         * last byte and sets bitCount to 0 so hasMore turns false; a spanning read that falls
         * short returns -1.
         */
        @Override
        public int readBits(int count) {
            if (bitCount > count) {
                bitCount = bitCount - count;
                int mask = (1 << count) - 1;
                return (currentByte >> bitCount) & mask;
            }

            if (bitCount == count) {
                int mask = (1 << count) - 1;
                int result = currentByte & mask;
                position++;

                if (position < length) {
                    bitCount = 8;
                    currentByte = data[position] & 0xFF;
                } else {
                    bitCount = 0;
                    --position;
                }

                return result;
            } else {
                position++;
                if (position < length) {
                    // Example with 3 bits left and count 7: shift is 4, so the 3 low bits move up
                    // 4 places, and the top 4 bits of the next byte fill the rest, leaving 4 bits.
                    int shift = count - bitCount;
                    int mask = (1 << bitCount) - 1;
                    int value = (currentByte & mask) << shift;

                    // A shift over 8 takes one whole byte plus part of another: 2 bits left and
                    // count 15 gives 2 + 8 + 5.
                    if (shift > 8) {
                        shift -= 8;
                        value |= (data[position] & 0xFF) << shift;
                        position++;

                        if (position >= length) {
                            bitCount = 0;
                            --position;
                            return -1;
                        }
                    } else if (shift == 8) {
                        value |= data[position] & 0xFF;
                        position++;

                        if (position < length) {
                            bitCount = 8;
                            currentByte = data[position] & 0xFF;
                        } else {
                            bitCount = 0;
                            --position;
                        }

                        return value;
                    }

                    currentByte = data[position] & 0xFF;
                    bitCount = 8 - shift;
                    int mask2 = (1 << shift) - 1;
                    value |= (currentByte >> bitCount) & mask2;

                    return value;
                }

                bitCount = 0;
                --position;
                return -1;
            }
        }

        @Override
        public boolean hasMore() {
            return bitCount > 0;
        }
    }

    private static abstract class BitReader {
        public abstract int readBits(int count);
        public abstract boolean hasMore();
    }
}
