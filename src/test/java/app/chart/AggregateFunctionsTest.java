package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

/** Job: aggregate functions (SUM, AVERAGE, MAX, MIN, PRODUCT, COUNT, STDEV(P), VAR(P)) over numbers. */
public class AggregateFunctionsTest {

    private static double apply(int func, Double... values) {
        ArrayList<Double> args = new ArrayList<>(Arrays.asList(values));
        return ((NumberValue) AggregateFunctions.apply(func, values.length, args, true)).getValue();
    }

    @Test
    public void aggregatesOverNumbers() {
        assertEquals(9.0, apply(0, 2.0, 4.0, 3.0), 0);
        assertEquals(3.0, apply(2, 2.0, 4.0, 3.0), 0);
        assertEquals(4.0, apply(3, 2.0, 4.0, 3.0), 0);
        assertEquals(2.0, apply(4, 2.0, 4.0, 3.0), 0);
        assertEquals(24.0, apply(5, 2.0, 4.0, 3.0), 0);
        assertEquals(3.0, apply(6, 2.0, 4.0, 3.0), 0);
        assertEquals(Math.sqrt(2), apply(7, 2.0, 4.0), 1e-12);
        assertEquals(1.0, apply(8, 2.0, 4.0), 1e-12);
        assertEquals(2.0, apply(9, 2.0, 4.0), 1e-12);
        assertEquals(1.0, apply(10, 2.0, 4.0), 1e-12);
    }

    @Test
    public void emptyArgumentsGiveBlankOrError() {
        ArrayList<Double> none = new ArrayList<>();
        assertSame(EmptyCell.INSTANCE, AggregateFunctions.apply(0, 0, none, false));
        assertSame(ErrorValue.DIV_ZERO, AggregateFunctions.apply(2, 0, none, true));
        assertSame(NumberValue.EMPTY, AggregateFunctions.apply(3, 0, none, true));
        // a sample deviation needs two values
        ArrayList<Double> one = new ArrayList<>(Arrays.asList(5.0));
        assertSame(ErrorValue.DIV_ZERO, AggregateFunctions.apply(7, 1, one, true));
    }
}
