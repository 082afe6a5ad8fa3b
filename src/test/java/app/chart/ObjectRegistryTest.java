package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ObjectRegistryTest {

    /** A sheet's store objects get slot ids; freed ids are reused and a freed top gives back its slots. */
    @Test
    public void reusesFreedSlotIds() {
        Sheet sheet = FormulaCellsTest.sheet(new Workbook3());
        ObjectRegistry registry = sheet.getWorksheet().drawings;
        PortKey a = new PortKey(0, 0);
        PortKey b = new PortKey(1, 0);
        PortKey c = new PortKey(2, 0);
        assertEquals(0, registry.add(a));
        assertEquals(1, registry.add(b));
        assertEquals(2, registry.add(c));

        registry.remove(1);
        assertNull(registry.get(1));
        PortKey d = new PortKey(3, 0);
        assertEquals(1, registry.add(d));
        assertSame(d, registry.get(1));

        registry.remove(1);
        registry.remove(2);
        assertEquals(1, registry.highWater);
        for (int i = 0; i < 20; i++) {
            assertEquals(i + 1, registry.add(new PortKey(i, 1)));
        }
        assertSame(a, registry.get(0));
    }
}
