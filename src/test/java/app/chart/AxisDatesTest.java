package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Date-axis arithmetic of IndexUtil (45000 is 15 March 2023 in the 1900 system). */
public class AxisDatesTest {

    @Test
    public void shiftsDatesByDayMonthAndYear() {
        assertEquals(45010, IndexUtil.shiftDate(1, 1, 10, 45000, false));
        assertEquals(45031, IndexUtil.shiftDate(1, 2, 1, 45000, false));
        assertEquals(45366, IndexUtil.shiftDate(3, 0, 1, 45000, false));
    }

    @Test
    public void findsPeriodStartsAndDistances() {
        assertEquals(45000, IndexUtil.startOfPeriod(1, 45000, false));
        assertEquals(44986, IndexUtil.startOfPeriod(2, 45000, false));
        assertEquals(44927, IndexUtil.startOfPeriod(3, 45000, false));
        assertEquals(0, IndexUtil.startOfPeriod(3, 100, true));
        assertEquals(3, IndexUtil.dateDifference(2, 45031, 44927, false));
        // 15 March against 10 January: two months plus one for the later day.
        assertEquals(3, IndexUtil.dateUnitDistance(2, 45000, 44936, false));
    }
}
