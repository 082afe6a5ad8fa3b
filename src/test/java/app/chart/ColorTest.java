package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.chart.graphics.color.RgbaColor;
import org.junit.Test;

public class ColorTest {

    @Test
    public void buildsAndConvertsColors() {
        Color c = Color.fromArgb(0x80FF0000);
        assertEquals(128, c.getAlpha() & 0xff);
        assertEquals(255, c.getRed() & 0xff);
        assertEquals(0x80FF0000, c.toArgb());
        assertEquals(0.5f, c.getBrightness(), 0f);
        RgbaColor rgba = Color.withAlpha(200, Color.fromRgb(10, 20, 30)).toRgbaColor();
        assertEquals(10, rgba.red);
        assertEquals(30, rgba.blue);
        assertEquals(200, rgba.alpha);

        Color gray = Color.fromName("darkgray");
        assertSame(Color.darkGray(), gray);
        assertEquals("DarkGray", gray.getName());
        assertEquals(0xFFA9A9A9, gray.toArgb());
        assertEquals(gray, gray.copy());
    }

    @Test
    public void rejectsChannelsOutOfRangeAlphaFirst() {
        try {
            Color.create(255, 0, 300, 0);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().startsWith("300 is not a valid value for 'green'. 'green' should"));
        }
        try {
            Color.create(-1, 300, 0, 0);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().startsWith("-1 is not a valid value for 'alpha'"));
        }
        try {
            Color.fromName("NoSuchColor");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void equalityIgnoresAlphaButNotEmptiness() {
        assertEquals(Color.fromArgb(0x800000FF), Color.blue());
        assertNotEquals(Color.fromRgb(0, 0, 0), Color.createEmpty());
        assertFalse(Color.createEmpty().equals(Color.black()));
        assertEquals(Color.createEmpty(), new Color());
        assertTrue(new Color().isEmpty());
    }
}
