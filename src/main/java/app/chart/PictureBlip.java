/*
 * Holds one picture record: a BlipHeader with the uid, type bytes and reference count, and an
 * ImageRecord with the stored bytes, plus the pixel width, height and dpi. A picture arrives
 * either through readHeader, which parses a stored record, or through setImageData, which converts
 * raw image input into a stored form and hashes it. Both replace the header and the record
 * together. writeData and getRecordBytes write the same fields back out, and getPictureData and
 * getFormat turn the stored bytes and imageType into a usable image and a format code. resetHeader
 * sets the record to null, and writeData, getFormat and totalSize check getSource() for null
 * first.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import app.core.common.drawing.Bitmap;
import app.chart.core.graphics.ColorGrid;
import app.chart.common.util.io.BufferedByteStream;
import app.image.codec.PngEncoder;
import app.image.codec.ScaledRect;
import app.chart.imaging.util.DigestUtil;
import c.b.a.ac.util.PathUtil;

/**
 * picture blip record.
 */
class PictureBlip extends Item {
    private BlipHeader headerInfo;
    private ImageRecord dataBlock;

    /**
     * the inner picture type id.
     */
    byte imageType = 5;

    /**
     * Constructor.
     */
    PictureBlip() {
        // A new blip starts at 96 dpi with an empty header and an empty record, and imageType
        // keeps its initializer of 5.
        dpi = 96;
        headerInfo = new BlipHeader();
        dataBlock = new ImageRecord(this);
    }

    /**
     * reads an image.
     */
    static ChartType parseImage(byte[] bytes) {
        Bitmap image = Bitmap.load(new BufferedByteStream(bytes));
        // The finally block disposes the bitmap even when getInfo throws.
        try {
            return image.getInfo();
        } finally {
            image.dispose();
        }
    }

    /**
     * empties the header.
     */
    private void resetHeader() {
        headerInfo = new BlipHeader();
        // Sets a fresh 16-byte uid and zeroed types. With dataBlock null, getFormat returns 7,
        // totalSize returns 36, and writeData writes only the header part.
        headerInfo.uid = new byte[16];
        imageType = 0;
        headerInfo.winType = 0;
        headerInfo.macType = 0;
        dpi = 96;
        height = 96;
        width = 96;
        dataBlock = null;
    }

    /**
     * sets the reference count.
     */
    @Override
    void setRefCount(int value) {
        headerInfo.refCount = value;
    }

    /**
     * makes a copy of content of a different PictureBlip Object.
     */
    void copyFrom(PictureBlip z) {
        // New header and record objects are created and filled from z rather than shared with it.
        // dpi is not taken from z.
        headerInfo = new BlipHeader();
        headerInfo.copyFrom(z.getHeader());
        imageType = z.imageType;
        dataBlock = new ImageRecord(this);
        dataBlock.copyFrom(z.dataBlock);
        height = z.height;
        width = z.width;
    }

    /**
     * writes the data section.
     */
    void writeData(byte[] bytes) {
        // The first two bytes combine imageType in the higher bits with 2 in the low four bits, so
        // imageType 6 gives 0x62.
        System.arraycopy(ByteReader.toBytes(((imageType & 0xff) << 4) | 2), 0, bytes, 0, 2);
        bytes[2] = (byte) 0x07;
        bytes[3] = (byte) 0xF0;
        // size is the record length treated as an unsigned 32-bit value. The length field is 36
        // when size is 0 and size + 44 otherwise, so 100 gives 144, the same rule dataOffset uses.
        long l = getSource() == null? 0 : getSource().getTotalLength();
        long size = l & 0xFFFFFFFFl;
        if (size == 0) {
            System.arraycopy(ByteReader.toBytes(36l + size), 0, bytes, 4, 4);
        } else {
            System.arraycopy(ByteReader.toBytes(size + 8l + 36l), 0, bytes, 4, 4);
        }
        bytes[8] = (byte) headerInfo.winType;
        bytes[9] = (byte) headerInfo.macType;
        System.arraycopy(headerInfo.uid, 0, bytes, 10, 16);
        System.arraycopy(ByteReader.toBytes(headerInfo.tag), 0, bytes, 26, 2);
        // Writes the record length plus its 8-byte header, or 0 when there is no record. The
        // reference count is written only when the record is not empty.
        System.arraycopy(ByteReader.toBytes(size == 0? 0 : size + 8), 0, bytes, 28, 4);
        if (size != 0) {
            System.arraycopy(ByteReader.toBytes(headerInfo.refCount), 0, bytes, 32, 4);
        }
        bytes[40] = (byte) headerInfo.usage;
        bytes[41] = 0;
        // From byte 44 onward the record has the same layout that getRecordBytes produces from
        // byte 0, but without the trailing raw image bytes.
        if (getSource() != null && getSource().getRawData() != null) {
            System.arraycopy(ByteReader.toBytes((int) getSource().getHeaderCode() << 4), 0, bytes, 44, 2);
            System.arraycopy(ByteReader.toBytes(getSource().getTypeFlags()), 0, bytes, 46, 2);
            System.arraycopy(ByteReader.toBytes(l), 0, bytes, 48, 4);
            int offset = 52;
            if (dataBlock.getPixelData() != null) {
                System.arraycopy(dataBlock.getPixelData(), 0, bytes, offset, (dataBlock.getPixelData()).length);
                offset += dataBlock.getPixelData().length;
            }
            System.arraycopy(headerInfo.uid, 0, bytes, offset, 16);
            offset += 16;
            if (getSource().isExtendedFormat()) {
                System.arraycopy(ByteReader.toBytes(getSource().dataLength), 0, bytes, offset, 4);
                offset += 4;
                System.arraycopy(ByteReader.toBytes(0), 0, bytes, offset, 4);
                offset += 4;
                System.arraycopy(ByteReader.toBytes(0), 0, bytes, offset, 4);
                offset += 4;
                int w = width;
                // For type 3 at a dpi other than 96 the written pixel size is rescaled, so width
                // 192 at dpi 144 becomes 288.
                if (imageType == 3 && dpi != 96) {
                    w = (int) (w * dpi / 96.0f + 0.5);
                }
                System.arraycopy(ByteReader.toBytes(w), 0, bytes, offset, 4);
                offset += 4;
                w = height;
                if (imageType == 3 && dpi != 96) {
                    w = (int) (w * dpi / 96.0f + 0.5);
                }
                System.arraycopy(ByteReader.toBytes(w), 0, bytes, offset, 4);
                offset += 4;
                // Pixel size is multiplied by 914400 / 96 and rounded, so width 192 gives 1828800,
                // which is the reverse of the scaling in readHeader at dpi 96.
                System.arraycopy(ByteReader.toBytes((int) (width / 96f * 914400.0f + 0.5)), 0, bytes, offset, 4);
                offset += 4;
                System.arraycopy(ByteReader.toBytes((int) (height / 96f * 914400.0f + 0.5)), 0, bytes, offset, 4);
                offset += 4;
                System.arraycopy(ByteReader.toBytes(getSource().getRawData().length), 0, bytes, offset, 4);
                offset += 4;
                bytes[offset] = getSource().sizeCode;
                bytes[offset + 1] = getSource().marker;
            } else {
                bytes[offset] = getSource().defaultCode;
            }
        }
    }

    /**
     * reads a header.
     *
     * @param newDpi the dpi
     */
    void readHeader(byte[] bytes, int newDpi) {
        // dpi is set first so that type 3 can overwrite it further down. The header and the record
        // are replaced outright.
        dpi = newDpi;
        headerInfo = new BlipHeader();
        ImageRecord v = new ImageRecord(this);
        dataBlock = v;
        // The first short shifted right by 4 gives the header code. Each pair of codes below maps
        // to one imageType, and a code outside every pair leaves imageType at its current value.
        v.setHeaderCode((short) (((((int) ByteReader.readShort(bytes, 0)) & 0xffff) >> 4)));
        v.setTypeFlags(ByteReader.readShort(bytes, 2));

        switch (v.getHeaderCode()) {
        case ((short) 0x216): case ((short) 0x217): {
            imageType = 3;
            break;
        }
        case ((short) 0x3D4): case ((short) 0x3D5): {
            imageType = 2;
            break;
        }
        case ((short) 0x46A): case ((short) 0x46B): {
            imageType = 5;
            break;
        }
        case ((short) 0x542): case ((short) 0x543): {
            imageType = 4;
            break;
        }
        case ((short) 0x6E0): case ((short) 0x6E1): {
            imageType = 6;
            break;
        }
        case ((short) 0x7A8): case ((short) 0x7A9): {
            imageType = 7;
            break;
        }
        }

        headerInfo.winType = imageType;
        headerInfo.macType = imageType;

        int offset = 24;
        ByteReader.readInt(bytes, 4);

        boolean bflag = false;
        // bflag is true only for the odd member of the code pair of types 7, 4 and 6, that is,
        // when the code XOR its even partner equals 1. It causes an extra 16-byte block to be
        // copied into the pixel data.
        switch (imageType) {
        case 0x07: {
            bflag = (v.getHeaderCode() ^ 0x7A8) == 1;
            break;
        }
        case 0x04: {
            bflag = (v.getHeaderCode() ^ 0x542) == 1;
            break;
        }
        case 0x06: {
            bflag = (v.getHeaderCode() ^ 0x6E0) == 1;
            break;
        }
        default: {
            bflag = false;
            break;
        }
        }

        // In the extended layout, dataLength sits at offset (24, or 40 after the extra block). It
        // is followed by four ints of bounds, two ints of size, one more int and two single bytes,
        // and the raw data comes after those.
        if (v.isExtendedFormat()) {
            if (bflag) {
                v.setPixelData(new byte[16]);
                System.arraycopy(bytes, 24, v.getPixelData(), 0, 16);
                offset = 40;
            }
            v.dataLength = ByteReader.readInt(bytes, offset);
            offset += 4;
            // horizontal extent of the bounds
            int w = ByteReader.readInt(bytes, offset + 8) - ByteReader.readInt(bytes, offset);
            offset += 16;
            // Extents are scaled by newDpi / 914400. For example, 1828800 at newDpi 96 gives 192.
            width = (int) (ByteReader.readInt(bytes, offset) * (double) newDpi / 914400 + 0.5);
            height = (int) (ByteReader.readInt(bytes, offset + 4) * (double) newDpi / 914400 + 0.5);
            if (imageType == 3) {
                if (width != 0) {
                    // For type 3, dpi becomes the bounds width * 96 / pixel width. A zero width
                    // keeps newDpi.
                    dpi = (w * 96) / width;
                }
            }
            offset += 12;
            v.sizeCode = bytes[offset++];
            v.marker = bytes[offset++];
        } else {
            // In the short layout with the extra block, the pixel data comes from bytes 8 to 23
            // and offset stays at 24; otherwise offset is 8. defaultCode sits 16 bytes past
            // offset, and the raw data begins right after it, at byte 41 or 25.
            if (bflag) {
                v.setPixelData(new byte[16]);
                System.arraycopy(bytes, 8, v.getPixelData(), 0, 16);
            } else {
                offset = 8;
            }
            v.defaultCode = bytes[offset + 16];
            offset += 17;
        }
        // Everything after the fixed fields is raw data. The uid is the digest of exactly these
        // bytes, so identical bytes give identical uids.
        byte[] rawData = new byte[bytes.length - offset];
        v.setRawData(rawData);
        System.arraycopy(bytes, offset, v.getRawData(), 0, rawData.length);
        getHeader().uid = DigestUtil.digest(v.getRawData());
        // Short-layout records carry no size, so it is read from the raw data: type 7 reads ints
        // at bytes 4 and 8, and other types go through PathUtil with a flag that is true only for
        // imageType 64. An exception there leaves width and height unchanged.
        if (!getSource().isExtendedFormat()) {
            if (imageType == 7) {
                width = ByteReader.readInt(v.getRawData(), 4);
                height = ByteReader.readInt(v.getRawData(), 8);
            } else {
                try {
                    int[] arSize = PathUtil.getImageSize(imageType == 64, v.getRawData(), newDpi);
                    width = arSize[0];
                    height = arSize[1];
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    void setImageData(byte[] inData, int dpiX, int dpiY, String strImgType) {
        // A null inData clears the blip through resetHeader.
        byte[] outData = inData;
        if (inData == null) {
            resetHeader();
            return;
        }
        int outLen = inData.length;
        BufferedByteStream inStream = new BufferedByteStream(inData);
        // readStreamImage fills headInfos: index 0 selects the branch below, indexes 1 and 2 give
        // the size, index 3 gives the dpi, and index 4 decides in the re-encoding branches whether
        // the resolution is forced to 96 and the size recomputed.
        int[] headInfos = new int[5];
        byte[] fmtData = ImageTypes.readStreamImage(strImgType, inStream, dpiX, dpiY, headInfos);
        if (fmtData != null) {
            outData = fmtData;
        }
        byte mtype = (byte) headInfos[0];
        int oldw = headInfos[1];
        int oldh = headInfos[2];
        switch (headInfos[0]) {
        // For types 2 to 4, the part of the stream that readStreamImage did not consume is packed.
        // outLen holds the unpacked length and is passed to the ImageRecord.
        case 0x2: case 0x3: case 0x4: {
            outLen = (int) (inStream.length() - inStream.position());
            byte[] newData = new byte[outLen];
            inStream.read(newData, 0, outLen);
            outData = MetafileData.pack(newData);
            break;
        }
        // Types 5 and 6 store the whole stream as it is, and outLen stays at inData.length.
        case 0x5: case 0x6: {
            int size = (int) inStream.length();
            outData = new byte[size];
            inStream.read(outData, 0, size);
            break;
        }
        // Type 0x42 is re-encoded, passed with outData through PngEncoder, and stored as type 6.
        case 0x42: {
            BufferedByteStream outStream = new BufferedByteStream();
            Bitmap bmpEmf = (ColorGrid) Bitmap.load(inStream);
            // When headInfos[4] is 0, the resolution is forced to 96 and the size is recomputed
            // from the re-encoded image: a width of 72 at dpiX 96 gives 96.
            if (headInfos[4] == 0) {
                bmpEmf.setResolution(96.0f, 96.0f);
            }
            bmpEmf.encode(outStream, ChartType.getDefault());
            bmpEmf.dispose();
            if (headInfos[4] == 0) {
                ScaledRect ro = ImageTypes.readImage(outStream.toByteArray());
                // Sizes are scaled by dpiX / 72 and dpiY / 72, e.g. 72 at 96 gives 96.
                oldw = (int) (ro.getWidth() * dpiX / 72.0 + 0.5);
                oldh = (int) (ro.getHeight() * dpiY / 72.0 + 0.5);
            }
            outStream.seek(0L);
            BufferedByteStream outPNGStream = new BufferedByteStream();
            PngEncoder png = new PngEncoder(outData, outPNGStream);
            png.writeHeader(outStream);
            outStream.close();
            outData = outPNGStream.toByteArray();
            outPNGStream.close();
            mtype = 0x6;
            break;
        }
        // Any other type is re-encoded and stored as type 6. Any exception clears the blip through
        // resetHeader and returns.
        default: {
            try {
                BufferedByteStream outStream = new BufferedByteStream();
                Bitmap emf = (ColorGrid) Bitmap.load(inStream);
                if (headInfos[4] == 0) {
                    emf.setResolution(96.0f, 96.0f);
                }
                emf.encode(outStream, ChartType.getDefault());
                emf.dispose();
                outData = outStream.toByteArray();
                // size here in pixels
                if (headInfos[4] == 0) {
                    ScaledRect ro = ImageTypes.readImage(outData);
                    oldw = (int) (ro.getWidth() * dpiX / 72.0 + 0.5);
                    oldh = (int) (ro.getHeight() * dpiY / 72.0 + 0.5);
                }
                outStream.close();
                mtype = 0x6;
                break;
            } catch (Exception excep) {
                resetHeader();
                return;
            }
        }
        }

        // The uid is the digest of the bytes actually stored, after any packing or re-encoding.
        byte[] bEnc = DigestUtil.digest(outData);
        headerInfo = new BlipHeader();
        headerInfo.uid = bEnc;
        imageType = mtype;
        headerInfo.winType = mtype;
        headerInfo.macType = mtype;
        dataBlock = new ImageRecord(this, outData, outLen);
        dpi = headInfos[3];
        height = oldh;
        width = oldw;
    }

    /**
     * @see Item#getUid()
     */
    @Override
    byte[] getUid() {
        return headerInfo.uid;
    }

    /**
     * @see Item#addRefCount(int)
     */
    @Override
    int addRefCount(int delta) {
        // Returns the count after adding delta, and a negative delta lowers it.
        return headerInfo.refCount += delta;
    }

    /**
     * @see Item#getPictureData()
     */
    @Override
    byte[] getPictureData() {
        // Types 2, 3 and 4 are unpacked with different flag pairs using the stored width, height,
        // dpi and dataLength. Type 7 is converted by ImageTypes.toBmp, the other listed types
        // return the raw bytes, and an unlisted type returns null.
        byte[] bits = getSource().getRawData();
        if (bits == null) {
            return null;
        }
        switch (imageType) {
        case -1: {
            return getSource().getRawData();
        }
        case 0: {
            return getSource().getRawData();
        }
        case 1: {
            return getSource().getRawData();
        }
        case 32: {
            return getSource().getRawData();
        }
        case 64: {
            return getSource().getRawData();
        }
        case 65: {
            return getSource().getRawData();
        }
        case 66: {
            return getSource().getRawData();
        }
        case 2: {
            return MetafileData.unpack(false, false, width, height, dpi, getSource().getRawData(), getSource().dataLength);
        }
        case 3: {
            return MetafileData.unpack(true, false, width, height, dpi, getSource().getRawData(), getSource().dataLength);
        }
        case 4: {
            return MetafileData.unpack(false, true, width, height, dpi, getSource().getRawData(), getSource().dataLength);
        }
        case 5: {
            return getSource().getRawData();
        }
        case 6: {
            return getSource().getRawData();
        }
        case 7: {
            return ImageTypes.toBmp(getSource().getRawData());
        }
        default: {
            return null;
        }
        }
    }

    /**
     * @see Item#getRefCount()
     */
    @Override
    int getRefCount() {
        return headerInfo.refCount;
    }

    /**
     * @see Item#getFormat()
     */
    @Override
    int getFormat() {
        // Returns 7 when there is no data and for unlisted types. Types 32, -1, 0 and 1 are
        // decoded to find their format, type 4 reports the same format as type 2, and type 65
        // reports 66.
        if (getSource() == null || getSource().getRawData() == null) {
            return 7;
        }
        switch (imageType) {
        case 32: case -1: case 0: case 1: {
            // parseImage loads the bytes into a bitmap on every call; nothing is cached.
            var bm = parseImage(getSource().getRawData());
            return ImageTypes.typeOf(bm);
        }
        case 65: {
            return 66;
        }
        case 2: {
            return 2;
        }
        case 3: {
            return 3;
        }
        case 4: {
            return 2;
        }
        case 5: {
            return 5;
        }
        case 6: {
            return 6;
        }
        default: {
            return 7;
        }
        }
    }

    /**
     * @see Item#isBlip()
     */
    @Override
    boolean isBlip() {
        return true;
    }

    @Override
    byte getDefaultCode() {
        return dataBlock.defaultCode;
    }

    @Override
    byte[] getRecordBytes() {
        long l = getSource().getTotalLength();
        // The buffer is the record length, treated as an unsigned 32-bit value, plus the 8-byte
        // header, and the raw data is appended last.
        byte[] bytes = new byte[(int) ((l & 0xFFFFFFFFl) + 8l)];
        System.arraycopy(ByteReader.toBytes((int) getSource().getHeaderCode() << 4), 0, bytes, 0, 2);
        System.arraycopy(ByteReader.toBytes(getSource().getTypeFlags()), 0, bytes, 2, 2);
        System.arraycopy(ByteReader.toBytes(l), 0, bytes, 4, 4);
        int offset = 8;
        if (dataBlock.getPixelData() != null) {
            System.arraycopy(dataBlock.getPixelData(), 0, bytes, offset, (dataBlock.getPixelData()).length);
            offset += dataBlock.getPixelData().length;
        }
        System.arraycopy(headerInfo.uid, 0, bytes, offset, 16);
        offset += 16;
        if (getSource().isExtendedFormat()) {
            System.arraycopy(ByteReader.toBytes(getSource().dataLength), 0, bytes, offset, 4);
            offset += 4;
            System.arraycopy(ByteReader.toBytes(0), 0, bytes, offset, 4);
            offset += 4;
            System.arraycopy(ByteReader.toBytes(0), 0, bytes, offset, 4);
            offset += 4;
            int w = width;
            if (imageType == 3 && dpi != 96) {
                w = (int) (w * dpi / 96.0f + 0.5);
            }
            System.arraycopy(ByteReader.toBytes(w), 0, bytes, offset, 4);
            offset += 4;
            w = height;
            if (imageType == 3 && dpi != 96) {
                w = (int) (w * dpi / 96.0f + 0.5);
            }
            System.arraycopy(ByteReader.toBytes(w), 0, bytes, offset, 4);
            offset += 4;
            System.arraycopy(ByteReader.toBytes((int) (width / 96f * 914400.0f + 0.5)), 0, bytes, offset, 4);
            offset += 4;
            System.arraycopy(ByteReader.toBytes((int) (height / 96f * 914400.0f + 0.5)), 0, bytes, offset, 4);
            offset += 4;
            System.arraycopy(ByteReader.toBytes(getSource().getRawData().length), 0, bytes, offset, 4);
            offset += 4;
            bytes[offset] = getSource().sizeCode;
            bytes[offset + 1] = getSource().marker;
            offset += 2;
        } else {
            bytes[offset] = getSource().defaultCode;
            offset += 1;
        }
        if (getSource().getRawData() != null) {
            System.arraycopy(getSource().getRawData(), 0, bytes, offset, (getSource().getRawData()).length);
        }
        return bytes;
    }

    /**
     * Uses the same length rule as writeData: 36 for an empty record, otherwise the length plus
     * 44.
     */
    long dataOffset() {
        long l = dataBlock == null? 0 : dataBlock.getTotalLength();
        l = l & 0xFFFFFFFFl;
        l = (l == 0) ? 36l : l + 8l + 36l;
        return l;
    }

    /**
     * Starts from 36 fixed bytes and adds the record's computed length plus 8 more only when raw
     * data exists.
     */
    int totalSize() {
        int cur = 0;
        cur += 36;
        if (getSource() == null || getSource().getRawData() == null) {
            return cur;
        }
        cur += dataBlock.computeLength();
        cur += 8;
        return cur;
    }

    ImageRecord getSource() {
        return dataBlock;
    }

    BlipHeader getHeader() {
        return headerInfo;
    }

}
