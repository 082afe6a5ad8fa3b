package app.image.codec;

/** Reads a device-independent bitmap that a metafile record holds at given offsets. */
final class BitmapReader {
    private BitmapReader() {
    }

    /**
     * The bitmap header and bits at their stream positions as image file bytes (a BMP); the
     * stream position is left as it was.
     */
    static byte[] read(EmfReader reader, long headerPosition, long headerSize, long bitsPosition, long bitsSize) {
        long position = reader.getStream().getPosition();
        try {
            byte[] dib = new byte[(int) (headerSize + bitsSize)];
            reader.getStream().seek(headerPosition);
            System.arraycopy(reader.readBytes((int) headerSize), 0, dib, 0, (int) headerSize);
            reader.getStream().seek(bitsPosition);
            System.arraycopy(reader.readBytes((int) bitsSize), 0, dib, (int) headerSize, (int) bitsSize);
            return ByteReader.toImageData(dib);
        } finally {
            reader.getStream().seek(position);
        }
    }
}
