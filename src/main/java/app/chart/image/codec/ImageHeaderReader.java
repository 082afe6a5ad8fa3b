package app.chart.image.codec;

import app.image.codec.ScaledRect;

/**
 * Recognises image formats by their signatures and reads the pixel size and resolution from
 * their headers. Each read gives a ScaledRect of the size in the format's units and its units
 * per inch; a header too short to hold the size gives the default 96x96 at 96 dpi.
 */
public final class ImageHeaderReader {

    /** The resolution assumed where a format stores none. */
    public static float defaultResolution = 96f;

    private ImageHeaderReader() {
    }

    // ---- signatures

    /** A plain (non-placeable) metafile: type 1 or 2 with a header of 9 words. */
    public static boolean isWmf(byte[] data) {
        return data.length >= 4 && (data[0] == 1 || data[0] == 2) && data[1] == 0 && data[2] == 9 && data[3] == 0;
    }

    /** A metafile behind the 22-byte placeable header (key 0x9AC6CDD7). */
    public static boolean isPlaceableWmf(byte[] data) {
        return data.length >= 4 && leInt(data, 0) == 0x9AC6CDD7;
    }

    /** An enhanced metafile: header record type 1 and " EMF" at offset 40. */
    public static boolean isEmf(byte[] data) {
        return data.length >= 44 && leInt(data, 0) == 1 && data[40] == ' ' && data[41] == 'E' && data[42] == 'M'
                && data[43] == 'F';
    }

    public static boolean isJpeg(byte[] data) {
        return data.length >= 3 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8 && (data[2] & 0xFF) == 0xFF;
    }

    public static boolean isPng(byte[] data) {
        return data.length >= 8 && (data[0] & 0xFF) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G'
                && data[4] == 0x0D && data[5] == 0x0A && data[6] == 0x1A && data[7] == 0x0A;
    }

    public static boolean isBmp(byte[] data) {
        return data.length >= 26 && data[0] == 'B' && data[1] == 'M';
    }

    /** A PICT file: a 512-byte preamble, then size, frame and the version opcode. */
    public static boolean isPict(byte[] data) {
        if (data.length < 528) {
            return false;
        }
        return (data[522] == 0x11 && data[523] == 0x01)
                || (data[522] == 0x00 && data[523] == 0x11 && data[524] == 0x02 && (data[525] & 0xFF) == 0xFF);
    }

    public static boolean isGif(byte[] data) {
        return data.length >= 10 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' && data[3] == '8';
    }

    public static boolean isTiff(byte[] data) {
        return data.length >= 4 && ((data[0] == 'I' && data[1] == 'I' && data[2] == 42 && data[3] == 0)
                || (data[0] == 'M' && data[1] == 'M' && data[2] == 0 && data[3] == 42));
    }

    /** A binary glTF model ("glTF"). */
    public static boolean isGlb(byte[] data) {
        return data.length >= 4 && data[0] == 'g' && data[1] == 'l' && data[2] == 'T' && data[3] == 'F';
    }

    // ---- sizes

    /** The frame of the first start-of-frame marker and the JFIF density. */
    public static ScaledRect readJpegInfo(byte[] data) {
        double dpiX = defaultResolution, dpiY = defaultResolution;
        int pos = 2;
        while (pos + 4 <= data.length) {
            if ((data[pos] & 0xFF) != 0xFF) {
                pos++;
                continue;
            }
            int marker = data[pos + 1] & 0xFF;
            if (marker == 0xFF) {
                pos++;
                continue;
            }
            int length = beShort(data, pos + 2);
            if (marker == 0xE0 && pos + 18 <= data.length && data[pos + 4] == 'J' && data[pos + 5] == 'F') {
                int units = data[pos + 11];
                int x = beShort(data, pos + 12), y = beShort(data, pos + 14);
                if (units == 1 && x > 0 && y > 0) {
                    dpiX = x;
                    dpiY = y;
                } else if (units == 2 && x > 0 && y > 0) {
                    dpiX = x * 2.54;
                    dpiY = y * 2.54;
                }
            } else if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC
                    && pos + 9 <= data.length) {
                return ScaledRect.ofOriginAndScale(beShort(data, pos + 7), beShort(data, pos + 5), dpiX, dpiY);
            }
            pos += 2 + length;
        }
        return defaultRect();
    }

    /** The size of the IHDR chunk and the resolution of a pHYs chunk in pixels a metre. */
    public static ScaledRect readPngInfo(byte[] data) {
        if (data.length < 24) {
            return defaultRect();
        }
        int width = beInt(data, 16), height = beInt(data, 20);
        double dpiX = defaultResolution, dpiY = defaultResolution;
        int pos = 8;
        while (pos + 8 <= data.length) {
            int length = beInt(data, pos);
            if (data[pos + 4] == 'p' && data[pos + 5] == 'H' && data[pos + 6] == 'Y' && data[pos + 7] == 's'
                    && pos + 17 <= data.length && data[pos + 16] == 1) {
                dpiX = Math.round(beInt(data, pos + 8) * 0.0254);
                dpiY = Math.round(beInt(data, pos + 12) * 0.0254);
                break;
            }
            if (data[pos + 4] == 'I' && data[pos + 5] == 'D' && data[pos + 6] == 'A' && data[pos + 7] == 'T') {
                break;
            }
            pos += 12 + length;
        }
        return ScaledRect.ofOriginAndScale(width, height, dpiX, dpiY);
    }

    /** The frame in hundredths of a millimetre, as 96 dpi pixels. */
    public static ScaledRect readEmfInfo(byte[] data) {
        if (data.length < 40) {
            return defaultRect();
        }
        int width = leInt(data, 32) - leInt(data, 24);
        int height = leInt(data, 36) - leInt(data, 28);
        return ScaledRect.ofOriginAndScale((int) Math.round(width / 2540.0 * 96), (int) Math.round(height / 2540.0 * 96),
                96, 96);
    }

    /** The bounding box and units per inch of a placeable metafile. */
    public static ScaledRect readWmfInfo(byte[] data) {
        if (!isPlaceableWmf(data) || data.length < 16) {
            return defaultRect();
        }
        int unitsPerInch = leShort(data, 14);
        if (unitsPerInch <= 0) {
            unitsPerInch = 1440;
        }
        return ScaledRect.ofBoundsAndScale(leShort(data, 6), leShort(data, 8), leShort(data, 10), leShort(data, 12),
                unitsPerInch, unitsPerInch);
    }

    /** The logical screen size. */
    public static ScaledRect readGifInfo(byte[] data) {
        if (data.length < 10) {
            return defaultRect();
        }
        return ScaledRect.ofOriginAndScale(leShort(data, 6), leShort(data, 8), defaultResolution, defaultResolution);
    }

    /** The picture frame at 72 dpi. */
    public static ScaledRect readPictInfo(byte[] data) {
        if (data.length < 522) {
            return defaultRect();
        }
        return ScaledRect.ofBoundsAndScale(beShort(data, 516), beShort(data, 514), beShort(data, 520), beShort(data, 518),
                72, 72);
    }

    /** The size and resolution of the bitmap info header, after the 14-byte file header. */
    public static ScaledRect readBmpInfo(byte[] data) {
        if (data.length < 26) {
            return defaultRect();
        }
        double dpiX = defaultResolution, dpiY = defaultResolution;
        if (data.length >= 46 && leInt(data, 38) > 0 && leInt(data, 42) > 0) {
            dpiX = Math.round(leInt(data, 38) * 0.0254);
            dpiY = Math.round(leInt(data, 42) * 0.0254);
        }
        return ScaledRect.ofOriginAndScale(leInt(data, 18), Math.abs(leInt(data, 22)), dpiX, dpiY);
    }

    private static ScaledRect defaultRect() {
        return ScaledRect.ofOriginAndScale(96, 96, defaultResolution, defaultResolution);
    }

    private static int leInt(byte[] d, int p) {
        return (d[p] & 0xFF) | (d[p + 1] & 0xFF) << 8 | (d[p + 2] & 0xFF) << 16 | (d[p + 3] & 0xFF) << 24;
    }

    private static int leShort(byte[] d, int p) {
        return (short) ((d[p] & 0xFF) | (d[p + 1] & 0xFF) << 8);
    }

    private static int beInt(byte[] d, int p) {
        return (d[p] & 0xFF) << 24 | (d[p + 1] & 0xFF) << 16 | (d[p + 2] & 0xFF) << 8 | (d[p + 3] & 0xFF);
    }

    private static int beShort(byte[] d, int p) {
        return (d[p] & 0xFF) << 8 | (d[p + 1] & 0xFF);
    }
}
