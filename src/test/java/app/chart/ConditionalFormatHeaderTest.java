package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import org.junit.Test;

/** The conditional format header record (2169, ShapePacket) read back by the legacy reader. */
public class ConditionalFormatHeaderTest {

    private static ConditionalRule readBack(ConditionalRule format) throws Exception {
        ShapePacket header = new ShapePacket();
        header.writeShape(format, 0, 3);
        Workbook3 document = new Workbook3();
        new Session(document, null).openWorkbook(new PartContent(),
                new BufferedByteStream(SessionTest.book(header.toBytes())));
        SpanList formats = document.getBook().get(0).getConditionalFormats();
        assertEquals(1, formats.getCount());
        return formats.get(0);
    }

    @Test
    public void recalculationFlagAndAreasRoundTrip() throws Exception {
        ConditionalRule format = new ConditionalRule();
        format.needsRecalc = true;
        format.areas.add(RangeBounds2.of(1, 2, 3, 4));
        format.areas.add(RangeBounds2.of(10, 0, 12, 1));
        ConditionalRule read = readBack(format);
        assertTrue(read.needsRecalc);
        assertEquals(2, read.getAreaCount());
        RangeBounds2 second = read.getRange(1);
        assertEquals(10, second.firstRow);
        assertEquals(12, second.lastRow);
        assertEquals(1, second.lastColumn);

        format.needsRecalc = false;
        assertFalse(readBack(format).needsRecalc);
    }
}
