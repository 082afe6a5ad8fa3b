package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Picking a text run's font from its fallback counts (FontEntry.resolveFont). */
public class FontEntryTest {

    private static FontContext context() {
        Workbook3 document = new Workbook3();
        Workbook4 book = document.getBook();
        for (String name : new String[] {"Calibri", "Arial", "Times"}) {
            TableStyleElement entry = new TableStyleElement(book);
            entry.setName(name);
            book.addFormat(entry);
        }
        FontContext context = new FontContext();
        context.document = new Sheet(book, "S");
        context.defaultFontName = "Calibri";
        context.fontIndexMap.put("Calibri", 0);
        context.fontIndexMap.put("Arial", 1);
        context.fontIndexMap.put("Times", 2);
        return context;
    }

    @Test
    public void theMostUsedFallbackWinsAndDefaultTakesTheContextFont() {
        FontContext context = context();
        FontEntry entry = new FontEntry();
        entry.fallbacks.put("Arial", 3);
        entry.fallbacks.put("Times", 65536);
        entry.resolveFont(context, 0);
        assertEquals("Times", entry.fontKey);
        assertEquals(2, entry.fontIndex);

        // A count under 65536 - i without a "default" entry gives the context's default font.
        FontEntry small = new FontEntry();
        small.fallbacks.put("Arial", 3);
        small.resolveFont(context, 0);
        assertEquals("Calibri", small.fontKey);
        assertEquals(0, small.fontIndex);

        // "default" gets the bonus and stands for the context's default font.
        FontEntry byDefault = new FontEntry();
        byDefault.fallbacks.put("Default", 1);
        byDefault.fallbacks.put("Arial", 65000);
        byDefault.resolveFont(context, 10);
        assertEquals("Calibri", byDefault.fontKey);

        // A font missing from the map clears the result, and the cleared fallbacks reset it.
        FontEntry unknown = new FontEntry();
        unknown.fallbacks.put("Wingdings", 70000);
        unknown.resolveFont(context, 0);
        assertNull(unknown.fontKey);
        assertEquals(-1, unknown.fontIndex);
        entry.resolveFont(context, 0);
        assertNull(entry.fontKey);
        assertEquals(-1, entry.fontIndex);
    }
}
