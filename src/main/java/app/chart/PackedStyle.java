package app.chart;

/**
 * Packs kinds of 32, 64 or 96 into two-bit fields of one int, together with two byte values. Lists shorter than six entries are extended by repeating their last {@code period} entries.
 */
class PackedStyle implements EdgeStyle {
    private int packedBits;
    private byte bottomEdge;
    private byte topEdge;

    /**
     * Bits 0-1 hold period - 2 and bits 2-3 the center kind. Each index then takes four bits, edge
     * at 4 + 4 * index and side at 6 + 4 * index, 28 bits in all. The period must be 2 to 5 to fit
     * its field and no longer than either list, and neither list may be empty.
     */
    public PackedStyle(int centerKind, int[] edgeKinds, int[] sideKinds, byte bottomEdge, byte topEdge, int period) {
        int bits = encodeBits(centerKind, 2, period - 2);
        int shift = 4;

        for (int index = 0; index < 6; ++index) {
            // An index past the end of a list repeats its last period entries: with 4 entries and
            // period 2, index 4 reads entry 2 and index 5 reads entry 3.
            bits = encodeBits(index < edgeKinds.length ? edgeKinds[index] : edgeKinds[edgeKinds.length - (period - (index - edgeKinds.length) % period)], shift, bits);
            shift += 2;
            bits = encodeBits(index < sideKinds.length ? sideKinds[index] : sideKinds[sideKinds.length - (period - (index - sideKinds.length) % period)], shift, bits);
            shift += 2;
        }

        this.packedBits = bits;
        this.bottomEdge = bottomEdge;
        this.topEdge = topEdge;
    }

    /**
     * Any kind other than 32 or 96 is stored as 0 and reads back as 64.
     */
    private static int encodeBits(int kind, int shift, int bits) {
        switch (kind) {
            case 32:
                return bits | 1 << shift;
            case 64:
            default:
                return bits;
            case 96:
                return bits | 2 << shift;
        }
    }

    private int decodeBits(int shift) {
        // Field value 3 is never written here; it reads back as 32.
        int value = (this.packedBits & 3 << shift) >> shift;
        switch (value) {
            case 0:
                return 64;
            case 1:
            default:
                return 32;
            case 2:
                return 96;
        }
    }

    /**
     * Gets the center kind.
     *
     * @return 32, 64 or 96.
     */
    @Override
    public int getCenterKind() {
        return this.decodeBits(2);
    }

    /**
     * Gets the edge kind at an index; indexes from 6 on repeat the stored tail.
     *
     * @param index The edge index.
     * @return 32, 64 or 96.
     */
    @Override
    public int getEdgeKind(int index) {
        if (index >= 6) {
            int period = (this.packedBits & 3) + 2;
            // This is the constructor's wrap over the six stored entries: with period 2, index 6
            // reads 4, 7 reads 5 and 8 reads 4 again.
            index = 6 - (period - (index - 6) % period);
        }

        return this.decodeBits(4 + index * 4);
    }

    /**
     * Gets the top edge weight/width.
     *
     * @return The top edge weight as an unsigned byte value.
     */
    @Override
    public int getTopEdge() {
        // The byte is read unsigned, so -1 gives 255.
        return this.topEdge & 255 & 255;
    }

    /**
     * Gets the side kind at an index; indexes from 6 on repeat the stored tail.
     *
     * @param index The side index.
     * @return 32, 64 or 96.
     */
    @Override
    public int getSideKind(int index) {
        if (index >= 6) {
            int period = (this.packedBits & 3) + 2;
            index = 6 - (period - (index - 6) % period);
        }

        return this.decodeBits(6 + index * 4);
    }

    /**
     * Gets the bottom edge weight/width.
     *
     * @return The bottom edge weight as an unsigned byte value.
     */
    @Override
    public int getBottomEdge() {
        return this.bottomEdge & 255 & 255;
    }

    /**
     * Always false for this style.
     *
     * @return false
     */
    @Override
    public boolean isClosed() {
        return false;
    }
}
