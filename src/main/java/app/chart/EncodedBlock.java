/*
 * Holds one picture. setImageData converts the incoming bytes and keeps them with their size, dpi
 * and format flags, using their digest as the uid. The position field doubles as the reference
 * count: it starts at 1 and is changed by setRefCount and addRefCount. getRecordBytes wraps the
 * stored bytes in a PictureBlip with the same dpi on both axes and the current count.
 */
package app.chart;

import app.chart.imaging.util.DigestUtil;
import app.chart.common.util.io.BufferedByteStream;

class EncodedBlock extends Item {

    @Override
    void setRefCount(int position) {
        this.position = position;
    }

    /**
     * Copies size, dpi, flags, and fresh arrays for the digest (exactly 16 bytes) and the data.
     * The reference count is not copied, so the copy keeps its own.
     */
    void copyFrom(EncodedBlock source) {
        height = source.height;
        width = source.width;
        dpi = source.dpi;
        flags = source.flags;
        if (source.header != null) {
            header = new byte[16];
            System.arraycopy(source.header, 0, header, 0, 16);
        }
        if (source.data != null) {
            data = new byte[source.data.length];
            System.arraycopy(source.data, 0, data, 0, source.data.length);
        }
    }

    @Override
    byte[] getUid() {
        return header;
    }

    @Override
    void setImageData(byte[] pixels, int bpp, int colors, String type) {
        if (pixels == null) {
            // With no pixels, the uid becomes 16 zero bytes and the earlier data, size, dpi and
            // flags stay as they were.
            header = new byte[16];
        } else {
            BufferedByteStream stream =
              new BufferedByteStream(pixels);
            try {
                int[] info = new int[5];
                byte[] converted =
                  ImageTypes.readStreamImage(
                    type,
                    stream,
                    bpp,
                    colors,
                    info);
                // The digest and the stored data both use the converted bytes when conversion
                // produced any, and otherwise the bytes as given.
                if (converted != null) pixels = converted;
                // info carries flags, width, height and dpi in slots 0 to 3.
                flags = (byte)info[0];
                int width = info[1];
                int height = info[2];
                header =
                  DigestUtil.digest(pixels);
                data = pixels;
                dpi = info[3];
                this.height = height;
                this.width = width;
            }
            finally {
                stream.close();
            }
        }
    }

    @Override
    byte[] getPictureData() {
        return data;
    }

    @Override
    int getRefCount() {
        return position;
    }

    @Override
    int addRefCount(int i) {
        position = position + i;
        return position;
    }

    @Override
    byte[] getRecordBytes() {
        PictureBlip out = buildBlock();
        return out.getRecordBytes();
    }

    @Override
    int getFormat() {
        // Masks the signed byte to 0..255, so a stored -1 reads as 255.
        return flags & 255;
    }

    byte[] header;
    EncodedBlock()  {
        // Default dpi is 96 and the reference count (position) starts at 1.
        dpi = 96;
        position = 1;
    }

    PictureBlip buildBlock()  {
        PictureBlip out = new PictureBlip();
        byte data[] = getPictureData();
        out.load(data, dpi, dpi, null);
        out.setRefCount(getRefCount());
        return out;
    }

    @Override
    boolean isBlip() {
        return false;
    }

    @Override
    byte getDefaultCode() {
        return -1;
    }

    byte[] data;
    byte flags;
    int position;
}
