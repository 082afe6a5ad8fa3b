package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** A picture stored as a blip: its bytes, uid digest and record header. */
public class PictureBlipTest {

    /** A blank PNG of w by h pixels. */
    static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void pngIsStoredAsItIsUnderItsDigest() throws Exception {
        byte[] data = png(3, 2);
        PictureBlip blip = new PictureBlip();
        blip.setImageData(data, 96, 96, "png");
        assertArrayEquals(data, blip.getPictureData());
        assertEquals(16, blip.getUid().length);

        byte[] header = new byte[128];
        blip.writeData(header);
        assertEquals(0x62, header[0] & 0xFF);
        assertEquals(6, header[8]);
        assertArrayEquals(blip.getUid(), Arrays.copyOfRange(header, 10, 26));
    }

    @Test
    public void noDataEmptiesTheBlip() {
        PictureBlip blip = new PictureBlip();
        blip.setImageData(null, 96, 96, "png");
        assertNull(blip.getSource());
        byte[] header = new byte[44];
        blip.writeData(header);
        assertEquals(36, header[4]);
        assertEquals(0, header[28]);
    }
}
