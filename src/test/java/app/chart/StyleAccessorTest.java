package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.HashMap;
import org.junit.Test;

public class StyleAccessorTest {

    private static ResolvedStyles styles(int pattern, boolean gradient) {
        ColorScaleFormat format = new ColorScaleFormat(null, null);
        format.gradient = gradient;
        HashMap extensions = new HashMap();
        extensions.put("ColorScaledStyle", new ColorScaleStyle(format, Color.fromArgb(0xFF112233),
                Color.fromArgb(0xFF445566)));
        ResolvedStyles resolved = new ResolvedStyles();
        resolved.effectiveStyle = new TableStyleElement();
        resolved.effectiveStyle.setFillPattern(pattern);
        resolved.extensions = extensions;
        return resolved;
    }

    @Test
    public void colourScaleOverridesTheEffectiveFill() {
        // Pattern 0 becomes solid with the scale colour in front.
        TableStyleElement solid = new StyleAccessor(styles(0, false)).getEffectiveStyle();
        assertEquals(1, solid.getFillPattern());
        assertEquals(0x112233, solid.foregroundColor.resolveColor(null).getRgb() & 0xFFFFFF);

        // Another pattern stays and takes the scale's gradient colour behind it.
        TableStyleElement hatched = new StyleAccessor(styles(5, true)).getEffectiveStyle();
        assertEquals(5, hatched.getFillPattern());
        assertEquals(0x445566, hatched.backgroundColor.resolveColor(null).getRgb() & 0xFFFFFF);
    }

    @Test
    public void withoutAScaleTheStyleIsLeftAlone() {
        ResolvedStyles resolved = styles(0, false);
        resolved.extensions = null;
        StyleAccessor accessor = new StyleAccessor(resolved);
        assertSame(resolved.effectiveStyle, accessor.getEffectiveStyle());
        assertEquals(0, resolved.effectiveStyle.getFillPattern());
        assertEquals(null, resolved.effectiveStyle.foregroundColor.resolveColor(null));
    }
}
