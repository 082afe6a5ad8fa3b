package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HyperlinkTest {

    private static int classify(String address) {
        Hyperlink link = new Hyperlink();
        link.setAddressWithScheme(address);
        return link.classifyTarget(new Workbook4());
    }

    @Test
    public void classifiesTheLinkTarget() {
        Hyperlink www = new Hyperlink();
        www.setAddressWithScheme("www.example.org");
        assertEquals("http://www.example.org", www.getAddress());

        assertEquals(-1, classify(""));
        assertEquals(0, classify("www.example.org"));
        assertEquals(0, classify("mailto:a@b.org"));
        assertEquals(0, classify("ftp://host/x"));
        assertEquals(1, classify("c:\\data\\book.xlsx"));
        assertEquals(1, classify("\\\\server\\share\\a.xlsx"));
        assertEquals(2, classify("Sheet1!A1"));
        assertEquals(1, classify("dir/book.xlsx!A1"));
        assertEquals(1, classify("report.xlsx"));
    }
}
