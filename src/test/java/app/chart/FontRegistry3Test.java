package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import org.junit.Test;

public class FontRegistry3Test {

    private final Workbook3 document = new Workbook3();
    private final FontRegistry3 registry = new FontRegistry3(document);

    @Test
    public void patternVariantsAreRegisteredOnceAsCustomFormats() {
        registry.putFontEntry("num", new FormatEntry(0, "0.00"));
        int plain = registry.getHeight("num", null);
        int duration = registry.getHeight("num", "du");
        assertEquals(164, plain);
        assertEquals(165, duration);
        assertEquals(plain, registry.getHeight("num", null));
        assertEquals("[h]\"h\" m\"m\" s\"s\"", document.getBook().getNumberFormat(165));
        assertEquals(-1, registry.getHeight("unknown", null));
        assertNull(registry.getFont("unknown", null));
    }

    @Test
    public void strokeWidthAndDashesGiveThePenType() {
        assertEquals(2, penType("solid", 1.5, null));
        assertEquals(5, penType("solid", 3, null));
        assertEquals(4, penType("pattern", 1, "round"));
        assertEquals(8, penType("pattern", 2, "butt"));
        assertNull(registry.resolveStyle("missing"));
    }

    private int penType(String kind, double width, String cap) {
        StyleDefinition def = new StyleDefinition();
        def.attributes = new StyleAttributes();
        def.attributes.dash = new DashInfo();
        def.attributes.dash.kind = kind;
        def.attributes.dash.segments.addAll(Arrays.asList(1, 2));
        def.attributes.width = width;
        def.attributes.lineCap = cap;
        String id = kind + width + cap;
        registry.putStyleDef(id, def);
        DrawStyle style = registry.resolveStyle(id);
        assertSame(style, registry.resolveStyle(id));
        return style.penType;
    }
}
