package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StyledTextTest {

    private static void assertRun(TextNode run, int type, int start, int length) {
        assertEquals(type, run.getType());
        assertEquals(start, run.getStart());
        assertEquals(length, run.getEnd());
    }

    /** Shape text splits into paragraph and text runs, and a format applied to a span splits the runs. */
    @Test
    public void splitsTextIntoRunsAndFormatsASpan() {
        Workbook4 book = new Workbook3().getBook();
        StyledText text = new StyledText(book, null);
        text.setText("ab\r\ncd");
        assertEquals("ab\ncd", text.getText());
        assertEquals(4, text.getCount());
        assertRun(text.get(0), 1, 0, 0);
        assertRun(text.get(1), 0, 0, 3);
        assertRun(text.get(2), 1, 3, 0);
        assertRun(text.get(3), 0, 3, 2);

        text.applyFormat(1, 2, new Annotation2(book, null, false), new FlagHolder());
        assertEquals(5, text.getCount());
        assertRun(text.get(1), 0, 0, 1);
        assertRun(text.get(2), 0, 1, 2);
        assertRun(text.get(4), 0, 3, 2);

        StyledText copy = new StyledText(book, null);
        copy.copyFrom(text, null);
        assertSame(text.getText(), copy.getText());
        assertEquals(5, copy.getCount());
        assertRun(copy.get(2), 0, 1, 2);
    }

    /** A stored run table followed by more bytes of the record: the last run ends at the text's end. */
    @Test
    public void lastStoredRunEndsAtTheTextEnd() {
        Workbook4 book = new Workbook3().getBook();
        StyledText text = new StyledText(book, null);
        // formatting flag, "abc" (length, UTF-16), one run (start 0, font 0), then 2 bytes of the next field
        byte[] data = {1, 3, 0, 0, 0, 'a', 0, 'b', 0, 'c', 0, 1, 0, 0, 0, 0, 0, 0, 0, 9, 0};
        StyledText.applyRuns(book, new java.util.HashMap(), text, data, 0);
        assertRun(text.get(text.getCount() - 1), 0, 0, 3);
    }
}
