package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class ItemPoolTest {

    /** Each styled rule of the book's conditional formats points at its style's pooled copy. */
    @Test
    public void remapPointsRuleStylesAtPooledCopies() {
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "S1");
        book.sheets.add(sheet);
        ConditionalRule format = sheet.getConditionalFormats().get(sheet.getConditionalFormats().newRow());
        Request first = new Request(format);
        first.style = new TableStyleElement(book);
        Request plain = new Request(format);
        // a second rule whose style is another object with the same settings shares the pooled copy
        Request second = new Request(format);
        second.style = new TableStyleElement(book);
        format.add(plain);
        format.add(first);
        format.add(second);

        ItemPool pool = new ItemPool(book);
        pool.remapReferences();

        assertEquals(1, pool.getCount());
        assertEquals(0, first.styleIndex);
        assertEquals(0, second.styleIndex);
        assertEquals(-1, plain.styleIndex);
        assertNotSame(first.style, pool.get(0));
        assertEquals(book, pool.get(0).getBook());
    }
}
