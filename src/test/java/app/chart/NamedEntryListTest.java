package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NamedEntryListTest {

    @Test
    public void upsertReplacesTheValueOfAMatchingNameElseAppends() {
        NamedEntryList list = new NamedEntryList();
        assertEquals(0, list.upsertEntry("Region", "North"));
        assertEquals(1, list.upsertEntry("Year", "2024"));
        assertEquals(0, list.upsertEntry("REGION", "South"));
        assertEquals(2, list.getCount());
        assertEquals("Region", list.get(0).getName());
        assertEquals("South", list.get(0).getValue());
    }
}
