package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ColorUtilTest {

    @Test
    public void writesRgbAsHexWithoutAlpha() {
        assertEquals("#0A80FF", ColorUtil.toHexString(Color.fromArgb(0x400A80FF)));
    }

    @Test
    public void splitsHeaderTextAtSectionCodes() {
        assertArrayEquals(new String[] {"Page", null, "Date"}, ColorUtil.parseFormatting("&LPage&RDate"));
        assertArrayEquals(new String[] {null, "A&B x&", null}, ColorUtil.parseFormatting("A&B x&"));
        assertArrayEquals(new String[] {"L", "new", null}, ColorUtil.parseFormatting("old&lL&cnew"));
    }

    @Test
    public void ranksEntriesByTableThenLuminance() {
        ColorEntry black = new ColorEntry(0, Color.black());
        ColorEntry white = new ColorEntry(7, Color.white());
        assertTrue(white.isBrighterThan(black));
        assertFalse(black.isBrighterThan(white));
        // same rank: luminance of the second argument against the first decides
        assertFalse(ColorEntry.isBrighter(new ColorEntry(0, Color.white()), new ColorEntry(0, Color.black())));
        assertTrue(ColorEntry.isBrighter(new ColorEntry(0, Color.black()), new ColorEntry(0, Color.white())));
        assertFalse(new ColorEntry(99, Color.white()).isBrighterThan(black));
    }
}
