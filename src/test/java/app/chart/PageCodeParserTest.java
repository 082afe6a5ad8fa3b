package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PageCodeParserTest {

    private final Annotation2 font = new Annotation2();
    private final HeaderFooterParser parser = new HeaderFooterParser(font);
    private final PageCodeParser codes = new PageCodeParser(parser);

    private String parse(String text) {
        String[] part = {text};
        assertEquals(1, codes.parse(part));
        return part[0];
    }

    @Test
    public void fontCodesSetTheFontAndLeaveTheText() {
        assertEquals("Title", parse("&\"Arial Black\"Title"));
        assertEquals("Arial Black", font.getFontName());
        assertEquals("x", parse("&14x"));
        assertEquals(14.0, font.getSize(), 0);
        assertEquals("red", parse("&KFF0000red"));
        assertEquals(0xFFFF0000, font.getColor().toArgb());
    }

    @Test
    public void toggleCodesSwitchOnAndOff() {
        parse("&B");
        assertTrue(font.isBold());
        parse("&B");
        assertFalse(font.isBold());
        parse("&U");
        assertEquals(1, font.getUnderline());
        parse("&E");
        assertEquals(2, font.getUnderline());
        parse("&E");
        assertEquals(0, font.getUnderline());
    }

    @Test
    public void badColourFallsBackToBlackAndShortColourFails() {
        assertEquals("", parse("&KZZ0000"));
        assertEquals(0xFF000000, font.getColor().toArgb());
        try {
            parse("&K12");
            throw new AssertionError("a short colour code is refused");
        } catch (FormulaException expected) {
            assertEquals(6, expected.getCode());
        }
    }
}
