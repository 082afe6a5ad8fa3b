package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The chart-format holders: ChartFormats (area, line and shape formats) and LineStyle. */
public class ChartFormatsTest {

    /**
     * merge creates in the target only the formats the source has, each taking over the source's
     * settings; a format the source lacks stays absent.
     */
    @Test
    public void mergeTakesOverOnlyTheFormatsTheSourceHas() {
        Workbook2 chart = new Workbook2();
        ChartFormats source = new ChartFormats(chart);
        source.serverHandler().setState(2);
        source.serverHandler().setBold(true);
        ChartFormats target = new ChartFormats(chart);
        target.merge(source, null);
        assertNull(target.getClientHandler());
        assertNotSame(source.getServerHandler(), target.getServerHandler());
        assertTrue(source.getServerHandler().sameAs(target.getServerHandler()));

        source.clientHandler().setMode(2);
        target.merge(source, null);
        assertEquals(2, target.getClientHandler().getMode());
    }

    /** A merged area format takes over the source's picture fill with its picture. */
    @Test
    public void mergeKeepsThePictureOfAPictureFill() {
        Workbook2 chart = new Workbook2();
        ChartFormats source = new ChartFormats(chart);
        source.clientHandler().setKind(4);
        source.clientHandler().picture = new FillPicture(4, new byte[] {1, 2}, null);
        ChartFormats target = new ChartFormats(chart);
        target.merge(source, null);
        assertSame(source.getClientHandler().getResource(), target.getClientHandler().getResource());
    }

    /**
     * A line style's ends are ARGB bands (start black, end red) resolved against the owner; after
     * copyFrom the two styles share the bands, so a colour set through one shows in the other.
     */
    @Test
    public void lineStyleEndsResolveAndCopiesShareTheirBands() {
        Workbook3 document = new Workbook3();
        ParseContext2 pool = new ParseContext2(document, document, new ReaderIndexMaps());
        LineStyle style = new LineStyle(pool);
        assertEquals(0x000000, style.getStartFont().toArgb() & 0xFFFFFF);
        assertEquals(0xFF0000, style.getEndFont().toArgb() & 0xFFFFFF);

        LineStyle copy = new LineStyle(pool);
        copy.copyFrom(style);
        style.getEndColor().set(2, 0xFF00FF00);
        assertEquals(0xFF00FF00, copy.getEndFont().toArgb());
    }
}
