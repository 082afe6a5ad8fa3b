package app.chart;

import static app.chart.FormulaFunctionsTest.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Job: worksheet date functions (DATEDIF, NETWORKDAYS, WORKDAY, DAYS360) on date serials. */
public class DateFunctionsTest {

    private final CellCalc calc = new CellCalc(new Workbook3(), 0, null);

    private NumberValue date(int year, int month, int day) {
        return new NumberValue(calc.toNumber(new CalendarDate(year, month, day)));
    }

    @Test
    public void dateDifCountsWholeUnits() {
        NodeView from = date(2020, 3, 15);
        NodeView to = date(2022, 3, 14);
        assertEquals(729.0, number(DateFunctions.dateDif(new NodeView[] {from, to, new TextValue("d")}, calc)), 0);
        // the anniversary is one day short: one whole year, 23 whole months
        assertEquals(1.0, number(DateFunctions.dateDif(new NodeView[] {from, to, new TextValue("Y")}, calc)), 0);
        assertEquals(23.0, number(DateFunctions.dateDif(new NodeView[] {from, to, new TextValue("M")}, calc)), 0);
        assertSame(ErrorValue.INVALID, DateFunctions.dateDif(new NodeView[] {to, from, new TextValue("D")}, calc));
        assertSame(ErrorValue.INVALID, DateFunctions.dateDif(new NodeView[] {from, to, new TextValue("W")}, calc));
        assertSame(ErrorValue.VALUE, DateFunctions.dateDif(new NodeView[] {from, new TextValue("x"), new TextValue("D")}, calc));
    }

    @Test
    public void networkdaysSkipsWeekendsAndHolidays() {
        // Monday 1 to Friday 12 January 2024: ten working days
        NodeView monday = date(2024, 1, 1);
        NodeView friday = date(2024, 1, 12);
        assertEquals(10.0, number(DateFunctions.networkdays(new NodeView[] {monday, friday}, calc)), 0);
        assertEquals(-10.0, number(DateFunctions.networkdays(new NodeView[] {friday, monday}, calc)), 0);
        assertEquals(9.0, number(DateFunctions.networkdays(new NodeView[] {monday, friday, date(2024, 1, 3)}, calc)), 0);
        assertSame(ErrorValue.NA, DateFunctions.networkdays(new NodeView[] {monday, friday, ErrorValue.NA}, calc));
    }

    @Test
    public void workdayMovesOverWeekends() {
        // Friday 5 January 2024 plus one working day is Monday 8 January
        NodeView next = DateFunctions.workday(new NodeView[] {date(2024, 1, 5), new NumberValue(1)}, calc);
        assertEquals(number(date(2024, 1, 8)), number(next), 0);
    }

    @Test
    public void days360UsesThirtyDayMonths() {
        NodeView days = DateFunctions.daysBetween360(new NodeView[] {date(2024, 1, 31), date(2024, 3, 31)}, calc);
        assertEquals(60.0, number(days), 0);
    }

    @Test
    public void isoWeekNumberOfALateDecemberDay() {
        // Monday 30 December 2024 lies in week 1 of 2025
        assertEquals(1.0, number(DateFunctions.dispatchDateCall(545, new NodeView[] {date(2024, 12, 30)}, calc, 1, 0)), 0);
    }
}
