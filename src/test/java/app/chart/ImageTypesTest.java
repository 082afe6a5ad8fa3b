package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import app.chart.common.util.io.BufferedByteStream;
import app.core.common.drawing.Bitmap;
import app.image.codec.ScaledRect;

public class ImageTypesTest {

    private static byte[] encode(String format, int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    @Test
    public void detectsTypeAndReadsSize() throws Exception {
        byte[] png = encode("png", 30, 20);
        assertEquals(6, ImageTypes.detectType(png));
        ScaledRect size = ImageTypes.readImage(png);
        // 30 pixels at 96 dpi are 22.5 points.
        assertEquals(22.5, size.getWidth(), 1e-9);
        assertEquals(15.0, size.getHeight(), 1e-9);
        assertEquals(96.0, size.getResolution(), 0);
    }

    @Test
    public void readsEachFormatsHeader() throws Exception {
        assertEquals(7, ImageTypes.detectType(encode("bmp", 8, 4)));
        assertEquals(6.0, ImageTypes.readImage(encode("bmp", 8, 4)).getWidth(), 1e-9);
        assertEquals(66, ImageTypes.detectType(encode("gif", 8, 4)));
        byte[] jpeg = encode("jpg", 48, 24);
        assertEquals(5, ImageTypes.detectType(jpeg));
        assertEquals(36.0, ImageTypes.readImage(jpeg).getWidth(), 1e-9);

        // A placeable metafile: key, handle, box 0,0 - 1440,720 in 1440ths of an inch.
        byte[] wmf = new byte[40];
        wmf[0] = (byte) 0xD7; wmf[1] = (byte) 0xCD; wmf[2] = (byte) 0xC6; wmf[3] = (byte) 0x9A;
        wmf[10] = (byte) 0xA0; wmf[11] = 0x05; wmf[12] = (byte) 0xD0; wmf[13] = 0x02;
        wmf[14] = (byte) 0xA0; wmf[15] = 0x05;
        assertEquals(3, ImageTypes.detectType(wmf));
        assertEquals(72.0, ImageTypes.readImage(wmf).getWidth(), 1e-9);
        assertEquals(36.0, ImageTypes.readImage(wmf).getHeight(), 1e-9);

        // An unknown type gets 96 x 96 pixels at the default resolution.
        assertEquals(0, ImageTypes.detectType(new byte[16]));
        assertEquals(72.0, ImageTypes.readImage(new byte[16]).getWidth(), 1e-9);
    }

    @Test
    public void streamDetectionRewinds() throws Exception {
        BufferedByteStream stream = new BufferedByteStream(encode("png", 2, 2));
        stream.setPosition(5);
        assertEquals(6, ImageTypes.detectStreamType(stream));
        assertEquals(0, stream.getPosition());
    }

    @Test
    public void bitmapFromStreamKeepsItsFormat() throws Exception {
        Bitmap bitmap = Bitmap.fromStream(new BufferedByteStream(encode("jpg", 4, 4)));
        assertSame(ChartType.getJpeg(), bitmap.getInfo());
    }

    @Test
    public void extensionsAndFormats() {
        assertEquals(5, ImageTypes.typeFromExtension(".JPG"));
        assertEquals(67, ImageTypes.typeFromExtension(".tiff"));
        assertEquals(7, ImageTypes.typeFromExtension(".bmp"));
        assertEquals(0, ImageTypes.typeFromExtension("png"));
        assertEquals(".jpeg", ImageTypes.extensionOf(5));
        assertEquals(".bmp", ImageTypes.extensionOf(0));
        assertSame(ChartType.getPng(), ImageTypes.formatOf(6));
        assertEquals(66, ImageTypes.typeOf(ChartType.getGif()));
        try {
            ImageTypes.formatOf(4);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void svgAndBmpHeader() {
        assertEquals(68, ImageTypes.detectType("<svg xmlns=''></svg>".getBytes()));
        assertEquals(0, ImageTypes.detectType("<svg xmlns=''></svg>\n".getBytes()));
        byte[] dib = new byte[40];
        byte[] bmp = ImageTypes.toBmp(dib);
        assertEquals(54, bmp.length);
        assertArrayEquals(new byte[] {'B', 'M', 54, 0, 0, 0}, java.util.Arrays.copyOf(bmp, 6));
        assertEquals(54, bmp[10]);
        assertSame(bmp, ImageTypes.toBmp(bmp));
    }
}
