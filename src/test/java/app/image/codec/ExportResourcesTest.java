package app.image.codec;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.geom.Size2;
import org.junit.Test;

public class ExportResourcesTest {

    @Test
    public void paperSizeNamedWithinTwoMillimetres() {
        assertEquals("psk:ISOA4", PaperSizes.nameOf(new Size2(595.25f, 841.85f)));
        assertEquals("psk:ISOA4", PaperSizes.nameOf(new Size2(600f, 846f)));
    }

    @Test
    public void unknownOrRotatedPaperIsCustom() {
        assertEquals("psk:CustomMediaSize", PaperSizes.nameOf(new Size2(100f, 100f)));
        assertEquals("psk:CustomMediaSize", PaperSizes.nameOf(new Size2(841.85f, 595.25f)));
    }

    @Test
    public void rightToLeftTextIsReversedWhole() {
        assertEquals("x\u05D1\u05D0", RtlText.reverseBidi("\u05D0\u05D1x"));
        assertEquals("abc", RtlText.reverseBidi("abc"));
    }
}
