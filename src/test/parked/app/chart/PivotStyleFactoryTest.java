package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import org.junit.Test;

public class PivotStyleFactoryTest {

    private final Workbook4 workbook = new Workbook4();

    private static TableStyleElement slot(TableStyle style, int type) {
        StyleSlot entry = style.getStyleSet().getEntry(type);
        return entry == null ? null : entry.getStyle();
    }

    /** Colour kind, value and tint of target 0 (font), 1 or 2 (fill), as "kind/value/tint". */
    private static String color(TableStyleElement e, int target) {
        Band b = e.colors[target];
        return b == null ? null : b.kind + "/" + b.value + "/" + b.tint;
    }

    /** Line style and colour of one border edge, as "style kind/value/tint". */
    private static String border(TableStyleElement e, int edge) {
        Band b = e.lineColors.get(edge);
        return e.lineStyles.get(edge) + (b == null ? "" : " " + b.kind + "/" + b.value + "/" + b.tint);
    }

    @Test
    public void buildsBuiltInPivotStyleByName() {
        TableStyle style = PivotStyleFactory.create(workbook, "PivotStyleLight16");

        assertEquals("PivotStyleLight16", style.getName());
        TableStyleElement header = slot(style, 9);
        assertTrue(header.getFont().isBold());
        assertEquals("4/1/0.0", color(header, 0));
        assertEquals(1, header.getFillPattern());
        assertEquals("4/4/0.7999816888943144", color(header, 1));
        assertEquals("4/4/0.7999816888943144", color(header, 2));
        assertEquals("thin 4/4/0.3999755851924192", border(header, 0));
        // Light16 leaves the whole-table slot 0 unset.
        assertNull(slot(style, 0));
        assertNull(PivotStyleFactory.create(workbook, "TableStyleLight16"));
    }

    @Test
    public void everyBuiltInNameBuildsTheStyleOfThatName() {
        HashSet<String> built = new HashSet<>();
        String[] names = new String[85];
        names[0] = "None";
        for (int i = 1; i <= 28; i++) {
            names[i] = "PivotStyleLight" + i;
            names[28 + i] = "PivotStyleMedium" + i;
            names[56 + i] = "PivotStyleDark" + i;
        }
        for (String name : names) {
            TableStyle style = PivotStyleFactory.create(workbook, name);
            assertNotNull(name, style);
            assertEquals(name, style.getName());
            built.add(style.getName());
        }
        assertEquals(85, built.size());
    }

    @Test
    public void noneStyleUsesArgbGreyAndSharesOneElementBetweenSlotsOneAndTwo() {
        TableStyle style = PivotStyleFactory.create(workbook, "None");
        String grey = "thin 2/" + Color.create(0, 171, 171, 171).toArgb() + "/0.0";

        TableStyleElement whole = slot(style, 0);
        TableStyleElement first = slot(style, 1);
        assertSame(first, slot(style, 2));
        assertSame(whole, slot(style, 29));
        assertEquals(grey, border(whole, 3));
        assertEquals(grey, border(first, 7));
        assertEquals("null", border(whole, 7));
        assertFalse(whole.getFont().isBold());
    }

    @Test
    public void eachCallBuildsFreshElements() {
        TableStyle a = PivotStyleFactory.create(workbook, "PivotStyleMedium9");
        TableStyle b = PivotStyleFactory.create(workbook, "PivotStyleMedium9");
        assertNotSame(a, b);
        assertNotSame(slot(a, 9), slot(b, 9));
        assertEquals(color(slot(a, 9), 1), color(slot(b, 9), 1));
    }

    /** The pieces name the same settings differently; each naming set must set the same thing. */
    @Test
    public void everyNamingOfBoldFillAndBorderSetsTheSameSettings() {
        // getToggle().setEnabled / setFlag / setFill
        TableStyleElement dark26Header = slot(PivotStyleFactory.create(workbook, "PivotStyleDark26"), 26);
        assertTrue(dark26Header.getFont().isBold());
        assertEquals("4/0/0.0", color(dark26Header, 0));
        TableStyleElement dark26Whole = slot(PivotStyleFactory.create(workbook, "PivotStyleDark26"), 0);
        assertEquals(1, dark26Whole.getFillPattern());
        assertEquals("4/7/0.7999816888943144", color(dark26Whole, 0));
        assertEquals("4/7/0.0", color(dark26Whole, 2));
        assertEquals("thin 4/0/0.0", border(dark26Whole, 8));

        // fontStyle().setBold / setLine
        TableStyleElement medium8 = slot(PivotStyleFactory.create(workbook, "PivotStyleMedium8"), 15);
        assertTrue(medium8.getFont().isBold());
        assertEquals("medium 4/0/-0.249977111117893", border(medium8, 5));

        // setMode / setStyle
        TableStyleElement light24 = slot(PivotStyleFactory.create(workbook, "PivotStyleLight24"), 3);
        assertEquals(1, light24.getFillPattern());
        assertEquals("4/5/0.7999816888943144", color(light24, 1));
        assertFalse(light24.getFont().isBold());
    }
}
