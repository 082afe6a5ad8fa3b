package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class HeaderTokenTest {

    private static Workbook3 book() {
        Workbook3 book = new Workbook3();
        Annotation2 normal = new Annotation2(book.getBook(), null, false);
        normal.setFontName("Calibri", false, 0);
        normal.setSize(11);
        book.getBook().getFonts().addFont(normal);
        return book;
    }

    private static HeaderToken token(ArrayList tokens, int index) {
        return (HeaderToken) tokens.get(index);
    }

    /** Field codes become typed tokens between the text runs. */
    @Test
    public void splitsTextAndFieldCodes() {
        ArrayList tokens = HeaderToken.parseHeader(book(), "Page &P of &N && more");
        assertEquals(0, token(tokens, 0).getType());
        assertEquals("Page ", token(tokens, 0).getText());
        assertEquals(1, token(tokens, 1).getType());
        assertEquals(" of ", token(tokens, 2).getText());
        assertEquals(2, token(tokens, 3).getType());
        assertNull(token(tokens, 0).getFont());
        assertNull(HeaderToken.parseHeader(book(), ""));
    }

    /** Font codes start a font from the book's default and set what they name on the text after. */
    @Test
    public void fontCodesSetTheFollowingTextsFont() {
        ArrayList tokens = HeaderToken.parseHeader(book(), "&\"Arial,Bold\"&14Title");
        HeaderToken last = token(tokens, tokens.size() - 1);
        assertEquals("Title", last.getText());
        Annotation2 font = last.getFont();
        assertEquals("Arial", font.getFontName());
        assertTrue(font.isBold());
        assertFalse(font.isItalic());
        assertEquals(14.0, font.getSize(), 0.0);
        // a font name whose quote is never closed runs to the end of the text
        tokens = HeaderToken.parseHeader(book(), "Title&\"Arial");
        assertEquals(1, tokens.size());
        assertEquals("Title", token(tokens, 0).getText());
    }

    /** &K takes the colour as six hex digits. */
    @Test
    public void colourCodeReadsHexDigits() {
        ArrayList tokens = HeaderToken.parseHeader(book(), "&K1E90FFBlue");
        HeaderToken last = token(tokens, tokens.size() - 1);
        assertEquals("Blue", last.getText());
        assertEquals(0x1E90FF, last.getFont().getColor().toArgb() & 0xFFFFFF);
    }
}
