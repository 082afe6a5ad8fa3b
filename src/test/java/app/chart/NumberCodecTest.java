package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberCodecTest {

    private static CellAddress encode(double value) {
        CellAddress cell = new CellAddress();
        NumberCodec.encodeDouble(value, cell);
        return cell;
    }

    @Test
    public void packsWholeAndHundredthsAndFallsBackToFullDouble() {
        CellAddress whole = encode(7);
        assertEquals(6, whole.type);
        assertEquals((7 << 2) | 2, whole.value);

        CellAddress cents = encode(1.23);
        assertEquals(6, cents.type);
        assertEquals((123 << 2) | 3, cents.value);
        assertEquals(1.23, NumberCodec.decodeDouble((Integer) cents.value), 0);
        assertEquals("1.23", NumberCodec.decodeToString((Integer) cents.value));

        CellAddress pi = encode(Math.PI);
        assertEquals(1, pi.type);
        assertEquals(Math.PI, (Double) pi.value, 0);
    }

    @Test
    public void hundredthsOfLargeValuesKeepTheHighWord() {
        // 5368709.12 * 100 = 2^29 is one past the 30-bit range but has a short mantissa: it is
        // stored as flag 1, the high word of the value times 100.
        CellAddress big = encode(5368709.12);
        assertEquals(6, big.type);
        assertEquals(1, (Integer) big.value & 3);
        assertEquals(5368709.12, NumberCodec.decodeDouble((Integer) big.value), 0);
    }

    @Test
    public void decimalTextIsShiftedWithoutRounding() {
        CellAddress cell = new CellAddress();
        NumberCodec.encodeDecimalString("0.07", cell);
        assertEquals(6, cell.type);
        assertEquals((7 << 2) | 3, cell.value);
        assertEquals("0.07", NumberCodec.decodeToString((Integer) cell.value));
    }
}
