package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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

    /** A style copied into another book refers to that book's copy of each element's format. */
    @Test
    public void copiedStyleRefersToTheTargetBooksFormats() {
        Workbook3 source = new Workbook3();
        Workbook3 target = new Workbook3();
        TableStyleElement hidden = new TableStyleElement(source.getBook());
        hidden.setHidden(true);
        source.getBook().getDifferentialFormats().addItem(new TableStyleElement(source.getBook()));
        source.getBook().getDifferentialFormats().addItem(hidden);
        TableStyle style = new TableStyle(source.getBook().getTableStyles(), "Mine");
        StyleEntry entry = new StyleEntry(style.getElements(), 1);
        entry.formatIndex = 1;
        style.getElements().add(entry);

        TableStyle copy = new TableStyle(target.getBook().getTableStyles(), "Mine");
        copy.copyFrom(style, new ResourceIdMapper(2, source, target));
        int index = copy.getElements().get(0).formatIndex;
        assertEquals(0, index);
        assertTrue(target.getBook().getDifferentialFormats().get(index).isSameAs(hidden));
    }
}
