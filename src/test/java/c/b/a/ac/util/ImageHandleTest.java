package c.b.a.ac.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.chart.Color;
import app.chart.ImageTypes;
import app.chart.common.util.io.BufferedByteStream;
import org.junit.Test;

public class ImageHandleTest {
    @Test
    public void savesPaintedPixelsAndReadsThemBack() {
        ImageHandle handle = new ImageHandle(4, 3);
        handle.renderRegion(1, 2, Color.fromArgb(0xFFFF0000));
        BufferedByteStream png = new BufferedByteStream();
        handle.save(png, 6);
        byte[] data = png.toByteArray();
        assertEquals(6, ImageTypes.detectType(data));

        ImageHandle copy = new ImageHandle(data);
        assertEquals(6, copy.getResolution());
        BufferedByteStream jpeg = new BufferedByteStream();
        copy.save(jpeg, 5);
        assertEquals(5, ImageTypes.detectType(jpeg.toByteArray()));
    }

    @Test
    public void saveToAReadOnlyOutputFails() {
        ImageHandle handle = new ImageHandle(2, 2);
        assertThrows(IllegalStateException.class, () -> handle.save(new BufferedByteStream(new byte[0], false), 6));
        assertThrows(IllegalStateException.class, () -> handle.saveWithQuality(new BufferedByteStream(new byte[0], false), 80));
    }

    @Test
    public void rejectsFormatsItCannotWrite() {
        ImageHandle handle = new ImageHandle(2, 2);
        assertThrows(IllegalStateException.class, () -> handle.save(new BufferedByteStream(), 2));
        handle.dispose();
        assertThrows(NullPointerException.class, () -> handle.renderRegion(0, 0, Color.fromArgb(0)));
    }
}
