package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EqualizerTest {

    private static DrawingShape picture() {
        return ShapeListTest.newShapeList().addShape(1, 0, 0, 2, 2, 0, 0);
    }

    /** Picture adjustments are stored as the shape's drawing properties and read back. */
    @Test
    public void contrastAndBrightnessGoThroughTheShapesProperties() {
        DrawingShape shape = picture();
        Equalizer picture = new Equalizer(shape);
        PropertyTable table = shape.getTextFormat().getProperties();

        picture.setGainCurve(50);
        assertEquals(50, picture.getRawGain(), 0.01);
        assertEquals(3.2768E6 / 25, table.getIntProperty(264, 0), 1);
        picture.setGainCurve(-50);
        assertEquals(-50, picture.getRawGain(), 0.01);

        picture.setBassLevel(25);
        assertEquals(8192, table.getIntProperty(265, 0));
        assertEquals(25, picture.getBalance(), 0);

        picture.setPresence(0.5);
        picture.setTreble(0.25);
        assertEquals(0.5, picture.getPresence(), 0.001);
        assertEquals(0.25, picture.getTreble(), 0.001);

        picture.setEnabled(true);
        assertTrue(picture.isEnabled());
        assertFalse(picture.isBypassed());
    }

    @Test
    public void transparentColourBecomesAColourChange() {
        DrawingShape shape = picture();
        Equalizer picture = new Equalizer(shape);
        picture.initFilter();
        assertNull(picture.filter);

        shape.getTextFormat().getProperties().setProperty(263, 0, 0x00FF00);
        picture.initFilter();
        assertNotNull(picture.filter);
        assertEquals(2, picture.filter.primary.getKind());
    }
}
