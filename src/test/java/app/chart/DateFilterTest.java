package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;

/** Filter and sort helpers for auto-filter and pivot: DateFilter and MixedValueComparator. */
public class DateFilterTest {

    private static DateFilter filter(int kind, int y, int mo, int d, int h, int mi, int s) {
        DateFilter f = new DateFilter();
        f.setKind(kind);
        f.setYear(y);
        f.setMonth(mo);
        f.setDay(d);
        f.setHour(h);
        f.setMinute(mi);
        f.setSecond(s);
        return f;
    }

    @Test
    public void monthFilterMatchesEveryDayOfThatMonth() {
        DateFilter march = filter(3, 2024, 3, 17, 10, 0, 0);
        assertTrue(march.matches(new CalendarDate(2024, 3, 1)));
        assertTrue(march.matches(new CalendarDate(2024, 3, 31, 23, 59, 59)));
        assertFalse(march.matches(new CalendarDate(2024, 4, 1)));
        assertFalse(march.matches(new CalendarDate(2023, 3, 17)));
        // parts beyond the precision are filled with day 1
        CalendarDate start = march.toDate();
        assertEquals(2024, start.getYear());
        assertEquals(3, start.getMonth());
        assertEquals(1, start.getDay());
        assertEquals(0, start.getHour());
    }

    @Test
    public void eachKindComparesOnlyItsOwnFields() {
        CalendarDate t = new CalendarDate(2024, 3, 17, 10, 20, 30);
        assertTrue(filter(0, 2024, 3, 17, 1, 1, 1).matches(t));
        assertTrue(filter(1, 2024, 3, 17, 10, 1, 1).matches(t));
        assertFalse(filter(1, 2024, 3, 17, 11, 20, 30).matches(t));
        assertTrue(filter(2, 2024, 3, 17, 10, 20, 1).matches(t));
        assertFalse(filter(2, 2024, 3, 17, 10, 21, 30).matches(t));
        assertTrue(filter(4, 2024, 3, 17, 10, 20, 30).matches(t));
        assertFalse(filter(4, 2024, 3, 17, 10, 20, 31).matches(t));
        assertTrue(filter(5, 2024, 12, 31, 0, 0, 0).matches(t));
        assertFalse(filter(9, 2024, 3, 17, 10, 20, 30).matches(t));

        CalendarDate second = filter(4, 2024, 3, 17, 10, 20, 30).toDate();
        assertEquals(0, second.compareTo(t));
        CalendarDate year = filter(5, 2024, 7, 8, 9, 10, 11).toDate();
        assertEquals(0, year.compareTo(new CalendarDate(2024, 1, 1)));
    }

    @Test
    public void storedFieldsAreMaskedBeforeComparing() {
        // the year keeps its low 16 bits; the byte fields read back signed
        DateFilter f = filter(0, 0x10000 + 2024, 3, 17, 0, 0, 0);
        assertTrue(f.matches(new CalendarDate(2024, 3, 17)));
        assertEquals(2024, f.toDate().getYear());
        f.setDay(200);
        assertEquals(-56, f.getDay());
    }

    @Test
    public void pivotItemsSortNumbersThenTextThenDatesThenBlank() {
        List<Object> items = new ArrayList<>(Arrays.asList(
                "beta", null, new CalendarDate(2020, 5, 1), Double.valueOf(2.5), Integer.valueOf(3),
                "alpha", Long.valueOf(-1), new CalendarDate(2019, 1, 1)));
        items.sort(new MixedValueComparator(true, new HashMap()));
        assertEquals(Arrays.asList(Long.valueOf(-1), Double.valueOf(2.5), Integer.valueOf(3), "alpha", "beta"),
                items.subList(0, 5));
        assertEquals(2019, ((CalendarDate) items.get(5)).getYear());
        assertEquals(2020, ((CalendarDate) items.get(6)).getYear());
        assertEquals(null, items.get(7));
    }

    @Test
    public void descendingSwapsOperandsAndRanksWinOverText() {
        HashMap ranks = new HashMap();
        ranks.put("MAR", Integer.valueOf(2));
        ranks.put("JAN", Integer.valueOf(0));
        MixedValueComparator asc = new MixedValueComparator(true, ranks);
        assertTrue(asc.compare("JAN", "MAR") < 0);
        // a ranked name comes before an unranked one, which fall back to text order
        assertTrue(asc.compare("MAR", "APR") < 0);
        assertTrue(asc.compare("APR", "MAR") > 0);
        assertTrue(asc.compare("APR", "AUG") < 0);

        MixedValueComparator desc = new MixedValueComparator(false, ranks);
        assertTrue(desc.compare("JAN", "MAR") > 0);
        assertTrue(desc.compare(Integer.valueOf(1), Double.valueOf(0.5)) < 0);
        assertTrue(desc.compare("a", Integer.valueOf(1)) < 0);
        // two nulls are equal in both directions
        assertEquals(0, desc.compare(null, null));
        assertEquals(0, asc.compare(null, null));
    }
}
