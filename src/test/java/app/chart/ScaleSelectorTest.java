package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The colour a shading code picks for a base colour (ScaleSelector.selectScale). */
public class ScaleSelectorTest {

    @Test
    public void picksTheColourOfEachCode() {
        Color light = Color.fromRgb(230, 230, 230);
        Color dark = Color.fromRgb(20, 20, 60);
        assertEquals(Color.transparent().toArgb(), ScaleSelector.selectScale(0, light).toArgb());
        assertTrue(ScaleSelector.selectScale(1, light).isEmpty());
        assertEquals(light.toArgb(), ScaleSelector.selectScale(2, light).toArgb());
        // 9: black on a light colour, white on a dark one
        assertEquals(Color.black().toArgb(), ScaleSelector.selectScale(9, light).toArgb());
        assertEquals(Color.white().toArgb(), ScaleSelector.selectScale(9, dark).toArgb());
        // 7 and 8 darken a light colour (one and two steps) and lighten a dark one
        assertEquals(ColorShader.shade(light, -ColorShader.shadeStep).toArgb(), ScaleSelector.selectScale(7, light).toArgb());
        assertEquals(ColorShader.shade(light, -ColorShader.strongShadeStep).toArgb(), ScaleSelector.selectScale(8, light).toArgb());
        assertEquals(ColorShader.shade(dark, ColorShader.shadeStep).toArgb(), ScaleSelector.selectScale(7, dark).toArgb());
    }
}
