package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ItemList9Test {

    @Test
    public void pairsRoundTripAndFirstMatchWins() {
        VarIntWriter writer = new VarIntWriter();
        new IntPair(300, 7).writeTo(writer);
        new IntPair(300, 9).writeTo(writer);
        ByteReader reader = new ByteReader(writer.toByteArray());

        ItemList9 list = new ItemList9();
        list.add(new IntPair(reader));
        list.add(new IntPair(reader));

        assertEquals(7, list.findValue(300));
        assertEquals(9, list.getItem(1).second);
        assertEquals(-1, list.findValue(7));
    }
}
