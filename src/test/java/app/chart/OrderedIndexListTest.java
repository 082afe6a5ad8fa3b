package app.chart;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Row indices ordered by their values, as a pivot layout sorts items. */
public class OrderedIndexListTest {

    private static OrderedIndexList mixed(boolean ascending) {
        OrderedIndexList list = new OrderedIndexList(true, ascending);
        list.add(5.0, 0);
        list.add("b", 1);
        list.add(Boolean.TRUE, 2);
        list.add(null, 3);
        list.add("a", 4);
        list.add(Boolean.FALSE, 5);
        list.add(Integer.valueOf(2), 6);
        list.add(new CalendarDate(2020, 1, 1), 7);
        return list;
    }

    @Test
    public void ordersNumbersStringsFalseTrueThenNulls() {
        assertArrayEquals(new int[] {6, 0, 7, 4, 1, 5, 2, 3}, mixed(true).toArray());
    }

    @Test
    public void descendingReversesGroupsAndSortedGroups() {
        assertArrayEquals(new int[] {3, 2, 5, 1, 4, 7, 0, 6}, mixed(false).toArray());
    }

    @Test
    public void nullsSortAsZeroUnlessKeptApartAndTiesKeepArrivalOrder() {
        OrderedIndexList list = new OrderedIndexList(false, true);
        list.add(null, 0);
        list.add(-1.0, 1);
        list.add(0.0, 2);
        assertArrayEquals(new int[] {1, 0, 2}, list.toArray());

        OrderedIndexList down = new OrderedIndexList(false, false);
        down.add(1.0, 0);
        down.add(1.0, 1);
        assertArrayEquals(new int[] {1, 0}, down.toArray());
    }
}
