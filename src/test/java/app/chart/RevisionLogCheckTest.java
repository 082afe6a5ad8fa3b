package app.chart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RevisionLogCheckTest {

    /** The revision items decide when there are any; one with entries is a log. */
    @Test
    public void itemsWithEntriesMakeARevisionLog() {
        Workbook3 book = new Workbook3();
        RevisionLogCheck check = new RevisionLogCheck(book);
        assertFalse(check.hasRevisionLog());

        RevisionList list = new RevisionList(book);
        ContextHolder item = new ContextHolder(list);
        list.addEntry(item);
        book.getBook().revisions = list;
        assertFalse(check.hasRevisionLog());

        item.layoutHelper.addItem(new TryBlock());
        assertTrue(check.hasRevisionLog());
    }
}
