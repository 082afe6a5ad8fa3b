package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PivotStyleFactoryTest {

    private final Workbook4 workbook = new Workbook4();

    /** The element of a style's slot type (null when it has none); TableStyleFactoryTest's too. */
    static TableStyleElement slot(TableStyle style, int type) {
        StyleEntry entry = style.getStyleSet().getEntry(type);
        return entry == null ? null : entry.getStyle();
    }

    /** A theme colour with a tint. */
    static Band theme(int value, double tint) {
        Band b = new Band(false, 4, value);
        b.setTint(tint);
        return b;
    }

    @Test
    public void buildsBuiltInPivotStyleByName() {
        TableStyle style = PivotStyleFactory.create(workbook, "PivotStyleLight16");

        assertEquals("PivotStyleLight16", style.getName());
        TableStyleElement header = slot(style, 9);
        assertEquals(1, header.getFont().getFontStyle() & 1);
        assertTrue(theme(1, 0.0).sameAs(header.getFontColor()));
        assertEquals(1, header.getFillPattern());
        assertTrue(theme(4, 0.7999816888943144).sameAs(header.foregroundColor));
        assertTrue(theme(4, 0.7999816888943144).sameAs(header.backgroundColor));
        assertTrue(header.getBorders().getSide(8).getStyle() != 0);
        assertEquals(0, header.getBorders().getSide(4).getStyle());
        // Light16 leaves the whole-table slot 0 unset.
        assertNull(slot(style, 0));
        assertNull(PivotStyleFactory.create(workbook, "TableStyleLight16"));
    }

    @Test
    public void noneStyleSharesOneElementBetweenSlotsOneAndTwo() {
        TableStyle style = PivotStyleFactory.create(workbook, "None");

        TableStyleElement whole = slot(style, 0);
        TableStyleElement first = slot(style, 1);
        assertEquals("None", style.getName());
        assertSame(first, slot(style, 2));
        assertSame(whole, slot(style, 29));
        assertTrue(whole.getBorders().getSide(1).getStyle() != 0);
        assertEquals(0, whole.getBorders().getSide(128).getStyle());
        assertTrue(first.getBorders().getSide(128).getStyle() != 0);
        assertEquals(0, whole.getFont().getFontStyle() & 1);
    }

    @Test
    public void eachCallBuildsFreshElements() {
        TableStyle a = PivotStyleFactory.create(workbook, "PivotStyleMedium9");
        TableStyle b = PivotStyleFactory.create(workbook, "PivotStyleMedium9");
        assertNotSame(a, b);
        assertNotSame(slot(a, 9), slot(b, 9));
        assertTrue(slot(a, 9).foregroundColor.sameAs(slot(b, 9).foregroundColor));
    }
}
