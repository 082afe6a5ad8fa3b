package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StyleTableTest {

    @Test
    public void findsBuiltInStylesByIdAndNameAndKeepsThem() {
        StyleTable table = new StyleTable(new Workbook4());

        TableStyle pivot = table.getStyle(37);
        assertEquals("PivotStyleMedium9", pivot.getName());
        assertEquals("None", table.getStyle(0).getName());
        assertEquals("TableStyleMedium2", table.findById(23).getName());
        assertEquals("TableStyleDark11", table.findById(60).getName());
        assertNull(table.findById(61));
        assertSame(pivot, table.findByName("pivotstylemedium9"));
        assertEquals(4, table.getCount());
        assertNull(table.findByName("MyStyle"));
        assertEquals(4, table.findOrAdd("MyStyle"));
        assertEquals(4, table.findOrAdd("MYSTYLE"));
    }
}
