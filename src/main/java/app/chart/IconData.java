/*
 * Turns a decoded bitmap into a record of type 233 with a 20-byte header and 24-bit pixel rows,
 * then writes it out. decodeImage fills data and, for large images, the chunks list. writeTo then
 * emits either data alone, or data plus the first chunk followed by one type-60 record per further
 * chunk. decodeImage has to run before writeTo for any pixel bytes to exist.
 */
package app.chart;

import java.util.ArrayList;
import c.b.a.ac.util.ValueHelper;
import app.chart.common.util.ByteReader;
import app.chart.common.util.collections.ListUtil;
import app.core.common.drawing.Bitmap;
import app.chart.core.graphics.ColorGrid;
import app.chart.common.util.io.BufferedByteStream;

class IconData extends RecordBase2 {
    /**
     * Pixel data split into byte arrays when the image is too large for one record. It stays null
     * on the single-record path, which is how writeTo picks its layout.
     */
    private ArrayList chunks;

    IconData() {
        setType(233);
    }

    /**
     * Sets fixed bytes at 0, 2, 8, 16 and 18, with dataSize at 4, width at 12 and height at 14,
     * each copied from the start of ByteReader.toBytes. Byte 8 holds 12, the byte count of offsets
     * 8 to 19. That matches the 12 decodeImage adds to the pixel bytes, so dataSize counts
     * everything from offset 8 on.
     */
    static byte[] buildHeader(int dataSize, int width, int height) {
        byte[] header = new byte[20];
        header[0] = 9;
        header[2] = 1;
        System.arraycopy(ByteReader.toBytes(dataSize), 0, header, 4, 4);
        header[8] = 12;
        System.arraycopy(ByteReader.toBytes(width), 0, header, 12, 2);
        System.arraycopy(ByteReader.toBytes(height), 0, header, 14, 2);
        header[16] = 1;
        header[18] = 24;
        return header;
    }

    @Override
    void writeTo(RecordVisitor visitor) {
        visitor.writeShort(getRecordType());
        if (this.chunks == null) {
            visitor.writeShort(getDataSize());
            visitor.writeBytes(this.data);
            return;
        }
        byte[] firstChunk = (byte[]) this.chunks.get(0);
        // The first record's length covers the header bytes and the first chunk together; the
        // short cast keeps only the low 16 bits.
        visitor.writeShort((short) (getDataSize() + firstChunk.length));
        visitor.writeBytes(this.data);
        visitor.writeBytes(firstChunk);
        // remaining chunks go out as continuation records
        for (int index = 1; index < this.chunks.size(); index++) {
            // Each further chunk gets its own type 60 and its own length.
            visitor.writeShort((short) 60);
            byte[] chunk = (byte[]) this.chunks.get(index);
            visitor.writeShort((short) chunk.length);
            visitor.writeBytes(chunk);
        }
    }

    void decodeImage(byte[] imageBytes) {
        BufferedByteStream stream = new BufferedByteStream(imageBytes);
        ColorGrid grid = new ColorGrid(Bitmap.decode(stream));
        int width = grid.getWidth();
        int height = grid.getHeight();
        int padding = 0;
        // Width and height are masked to unsigned 16-bit values for the size math, while
        // buildHeader still receives the original ints.
        int widthUnsigned = width & 65535;
        // 24-bit rows padded to a multiple of 4 bytes
        int stride = widthUnsigned * 3;
        // Example: width 5 gives 15 bytes, leftover 3, padding 1 and a stride of 16.
        int leftover = stride % 4;
        if (leftover != 0) {
            padding = 4 - leftover;
            stride += padding;
        }
        int heightUnsigned = height & 65535;
        // Pixel bytes plus the 12 header bytes from offset 8 on; a 5x2 image gives 16*2+12 = 44.
        int totalPayload = (stride * heightUnsigned) + 12;
        int index = 20;
        // Below 8212 the whole image fits in data: 8 leading header bytes plus totalPayload. The
        // value 44 becomes a 52-byte array with pixels starting at offset 20.
        if (totalPayload < 8212) {
            this.data = new byte[totalPayload + 8];
            setDataSize((short) this.data.length);
            System.arraycopy(buildHeader(totalPayload, width, height), 0, this.data, 0, 20);
            // rows are stored bottom-up
            for (int y = heightUnsigned - 1; y >= 0; y--) {
                for (int x = 0; x < widthUnsigned; x++) {
                    Color pixel = grid.getColor(x, y);
                    // Only a fully zero ARGB value is replaced with white; other pixels go to
                    // ValueHelper as they are on this path.
                    if (pixel.toArgb() == 0) {
                        pixel = Color.white();
                    }
                    int index2 = index + 1;
                    this.data[index] = ValueHelper.thirdByte(pixel);
                    int index3 = index2 + 1;
                    this.data[index2] = ValueHelper.secondByte(pixel);
                    this.data[index3] = ValueHelper.firstByte(pixel);
                    index = index3 + 1;
                }
                if (padding != 0) {
                    for (int p = 0; p < padding; p++) {
                        this.data[index] = 0;
                        index++;
                    }
                }
            }
            return;
        }
        // too large for one record: split the pixel data into chunks
        this.data = buildHeader(totalPayload, width, height);
        // Here data holds only the header, so the record length starts at 20 and every pixel byte
        // lives in chunks.
        setDataSize(20);
        this.chunks = new ArrayList();
        byte[] buffer = new byte[8200];
        // remaining starts as the pixel byte count alone. For a 5x700 image that is 16*700 =
        // 11200; the first chunk takes 8200 and the next buffer is sized 3000, as later buffers
        // never exceed 8212.
        int remaining = totalPayload - 12;
        int index4 = 0;
        for (int y2 = heightUnsigned - 1; y2 >= 0; y2--) {
            for (int x2 = 0; x2 < widthUnsigned; x2++) {
                Color pixel2 = grid.getColor(x2, y2);
                int argb = pixel2.toArgb();
                int alpha = (argb >> 24) & 255;
                int red = (argb >> 16) & 255;
                int green = (argb >> 8) & 255;
                int blue = argb & 255;
                // blend translucent pixels over white
                if (alpha != 255) {
                    // Translucent pixels are blended toward white. Alpha 51 over red 0 gives ratio
                    // 0.8 and red 204, and alpha 0 turns any colour white.
                    double ratio = (255 - alpha) / 255.0f;
                    red += (int) ((255 - red) * ratio);
                    green += (int) ((255 - green) * ratio);
                    blue += (int) ((255 - blue) * ratio);
                }
                // Bytes go out blue, green, red. After each byte a full buffer is stored and
                // replaced, so one pixel may straddle two chunks.
                buffer[index4] = (byte) blue;
                int index5 = index4 + 1;
                if (index5 == buffer.length) {
                    ListUtil.add(this.chunks, buffer);
                    remaining -= buffer.length;
                    buffer = new byte[remaining > 8212 ? 8212 : remaining];
                    index5 = 0;
                }
                buffer[index5] = (byte) green;
                int index6 = index5 + 1;
                if (index6 == buffer.length) {
                    ListUtil.add(this.chunks, buffer);
                    remaining -= buffer.length;
                    buffer = new byte[remaining > 8212 ? 8212 : remaining];
                    index6 = 0;
                }
                buffer[index6] = (byte) red;
                int index7 = index6 + 1;
                if (index7 == buffer.length) {
                    ListUtil.add(this.chunks, buffer);
                    remaining -= buffer.length;
                    buffer = new byte[remaining > 8212 ? 8212 : remaining];
                    index4 = 0;
                } else {
                    index4 = index7;
                }
            }
            // Row padding zeros can also cross a chunk boundary.
            if (padding != 0) {
                for (int p2 = 0; p2 < padding; p2++) {
                    buffer[index4] = 0;
                    index4++;
                    if (index4 == buffer.length) {
                        ListUtil.add(this.chunks, buffer);
                        remaining -= buffer.length;
                        buffer = new byte[remaining > 8212 ? 8212 : remaining];
                        index4 = 0;
                    }
                }
            }
        }
        // The buffer in progress is stored after the final row.
        ListUtil.add(this.chunks, buffer);
    }
}
