package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransformListTest {

    private static final Color ACCENT1 = Color.fromRgb(0x4F, 0x81, 0xBD);

    private static TransformList list(int... typeValue) {
        TransformList list = new TransformList();
        for (int i = 0; i < typeValue.length; i += 2) {
            list.addEntry(typeValue[i], typeValue[i + 1]);
        }
        return list;
    }

    @Test
    public void luminanceModulationAndOffsetLightenAThemeColour() {
        // accent1 "lighter 40 %": luminance times 60 %, plus 40 % (95B3D7 but for the rounding of
        // the colour between the two steps).
        assertEquals(0xFF96B3D7, list(21, 60000, 22, 40000).applyTo(ACCENT1, true).toArgb());
    }

    @Test
    public void modifiersApplyInListOrderWithTheirOwnScales() {
        Color red = Color.fromRgb(255, 0, 0);
        // Hue offset in 1/60000 degree: 5400000 turns red by 90 degrees.
        assertEquals(0xFF80FF00, list(16, 5400000).applyTo(red, true).toArgb());
        // Alpha to 50 %, then the inverse keeps that alpha.
        assertEquals(0x8000FFFF, list(2, 50000, 24, 0).applyTo(red, true).toArgb());
        // Shade to half, then tint to half: the tint lightens the shaded colour.
        assertEquals(0xFFBF8080, list(1, 50000, 0, 50000).applyTo(red, true).toArgb());
    }

    @Test
    public void hueModulationScalesAHueAbove300Degrees() {
        // Magenta's hue is 300 degrees; modulated by 50 % it is 150.
        assertEquals(0xFF00FF80, list(15, 50000).applyTo(Color.fromRgb(255, 0, 255), true).toArgb());
    }

    @Test
    public void withoutApplyAllOnlyTheTintIsUsed() {
        Color c = Color.fromRgb(200, 100, 40);
        assertEquals(0xFF964B1E, list(24, 0, 0, -25000).applyTo(c, false).toArgb());
        assertEquals(c.toArgb(), list(24, 0).applyTo(c, false).toArgb());
    }

    @Test
    public void mergeOverwritesMatchingTypesAndAppendsTheRest() {
        TransformList base = list(21, 50000);
        base.mergeFrom(list(21, 60000, 22, 40000));
        assertEquals(2, base.getCount());
        assertEquals(0xFF96B3D7, base.applyTo(ACCENT1, true).toArgb());
    }
}
