package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The legacy stream's filter criteria record (2175): a range header and one payload. */
public class FilterPacketsTest {

    private static FilterColumn column() {
        ConstantTypeA filter = new ConstantTypeA(null, null);
        filter.setRange(1, 2, 300, 4);
        return new FilterColumn(new RowList(filter), 0);
    }

    @Test
    public void textCriterionCarriesRangeAndText() {
        PacketWriter record = new PacketWriter();
        record.writeText(column(), "abc");
        assertEquals(29, record.data.length);
        assertEquals(29, record.getLength());
        assertEquals(127, record.data[0]);
        assertEquals(1, record.data[4]);
        assertEquals(300, (record.data[6] & 0xFF) | (record.data[7] & 0xFF) << 8);
        assertEquals(4, record.data[10]);
        assertEquals(6, record.data[12]);
        assertEquals(3, record.data[14]);
        // no wildcard: an exact match
        assertEquals(1, record.data[15]);
        assertEquals('a', record.data[23]);
        assertEquals('c', record.data[27]);

        PacketWriter wildcard = new PacketWriter();
        wildcard.writeText(column(), "a*");
        assertEquals(0, wildcard.data[15]);
    }

    @Test
    public void terminatorIsTenBytesAfterTheHeader() {
        PacketWriter record = new PacketWriter();
        record.writeTerminator(column());
        assertEquals(22, record.data.length);
        assertEquals(12, record.data[12]);
        assertEquals(2, record.data[13]);
    }
}
