package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ColumnSpecTest {
    private static ColumnSpec date(int year) {
        ColumnSpec spec = new ColumnSpec();
        spec.type = 1;
        spec.addFlag(1);
        spec.setDate(new CalendarDate(year, 6, 1));
        return spec;
    }

    @Test
    public void datesMustFitTheWorkbookDateSystem() {
        FormatContext system1900 = new FormatContext();
        FormatContext system1904 = new FormatContext();
        system1904.setDate1904(true);

        assertTrue(date(1900).isValidFor(system1900));
        assertFalse(date(1900).isValidFor(system1904));
        assertTrue(date(1904).isValidFor(system1904));
        assertFalse(date(1899).isValidFor(system1900));

        // The serial of 29 February 1900 (type 4) exists only in the 1900 system.
        ColumnSpec leapDay = new ColumnSpec();
        leapDay.type = 4;
        assertTrue(leapDay.isValidFor(system1900));
        assertFalse(leapDay.isValidFor(system1904));
    }

    @Test
    public void sizeFollowsTheFlagsAndResetClearsThem() {
        ColumnSpec spec = date(2020);
        assertEquals(14, spec.getSize());
        spec.addFlag(32);
        assertEquals(22, spec.getSize());
        spec.reset();
        assertEquals(20, spec.getSize());
        assertEquals(null, spec.getValue());
        spec.addFlag(256);
        assertEquals(18, spec.getSize());
    }
}
