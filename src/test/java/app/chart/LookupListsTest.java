package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Small lists and values that the record readers and writers look things up in. */
public class LookupListsTest {

    @Test
    public void positionsKeepTheirCellReference() {
        ItemList list = new ItemList();
        TextPosition position = new TextPosition();
        position.applyText("AB12");
        list.add(position);
        assertEquals(11, list.get(0).row);
        assertEquals(27, list.get(0).column);
        assertEquals("AB12", list.get(0).toText());
    }

    @Test(expected = FormulaException.class)
    public void positionRejectsTextWithoutRow() {
        new TextPosition().applyText("AB");
    }

    @Test
    public void lineCapCodesRoundTripOrFallBack() {
        assertEquals(32, new LineCapStyle(32).getMode());
        assertEquals(96, new LineCapStyle(96).getMode());
        assertEquals(64, new LineCapStyle(7).getMode());
        assertTrue(new LineCapStyle(32).isUniform());
    }

    @Test
    public void recordListReturnsPositions() {
        RecordListBuilder list = new RecordListBuilder();
        assertEquals(0, list.addRecord(1, 2));
        assertEquals(1, list.addRecord(3, 4));
        assertEquals(4, ((RecordEntry) list.items.get(1)).second);
    }
}
