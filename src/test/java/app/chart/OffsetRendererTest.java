package app.chart;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.io.BufferedByteStream;
import app.image.codec.ImageShape;
import app.image.codec.ShapeGroup;

public class OffsetRendererTest {

    @Test
    public void inlineImageSitsOnTheBaseline() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        OffsetRenderer box = new OffsetRenderer(new BufferedByteStream(png.toByteArray()), new Size2(10, 5));
        assertEquals(5f, box.ascent, 0f);

        ShapeGroup group = new ShapeGroup();
        box.render(new ShapeGroup[] {group}, new Point(3, 20));

        ImageShape image = (ImageShape) group.getChildren().get(0);
        assertEquals(15f, image.getPosition().getY(), 0f);
        assertEquals(6, image.getImageType());
    }
}
