package app.text.font;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.io.BufferedByteStream;
import app.core.common.drawing.Bitmap;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import org.junit.Test;

public class EmbeddedFontTest {

    @Test
    public void keepsImageBytesWithDecodedSizeAndCopiesThem() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        EmbeddedFont image = new EmbeddedFont(new BufferedByteStream(png.toByteArray()));
        assertEquals(5, image.getWidth());
        assertEquals(3, image.getHeight());
        Bitmap copy = image.copy();
        assertEquals(5, copy.getWidth());
        assertEquals(3, copy.getHeight());
    }
}
