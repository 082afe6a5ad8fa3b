package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TableStyleFactoryTest {

    private static TableStyleElement slot(TableStyle style, int type) {
        StyleEntry entry = style.getStyleSet().getEntry(type);
        return entry == null ? null : entry.getStyle();
    }

    private static Band theme(int value, double tint) {
        Band b = new Band(false, 4, value);
        b.setTint(tint);
        return b;
    }

    @Test
    public void buildsBuiltInTableStyleByName() {
        Workbook4 workbook = new Workbook4();
        TableStyle style = TableStyleFactory.create(workbook, "TableStyleMedium2");

        assertEquals("TableStyleMedium2", style.getName());
        TableStyleElement header = slot(style, 9);
        assertEquals(1, header.getFont().getFontStyle() & 1);
        assertTrue(theme(0, 0.0).sameAs(header.getFontColor()));
        assertTrue(theme(4, 0.0).sameAs(header.foregroundColor));
        TableStyleElement whole = slot(style, 0);
        assertTrue(whole.getBorders().getSide(128).getStyle() != 0);
        assertTrue(slot(style, 10).getBorders().getSide(4).getStyle() != 0);
        assertNull(slot(style, 1));
        assertNotSame(header, slot(TableStyleFactory.create(workbook, "TableStyleMedium2"), 9));
        assertNull(TableStyleFactory.create(workbook, "PivotStyleMedium2"));
    }
}
