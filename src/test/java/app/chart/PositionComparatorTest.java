package app.chart;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Orders grid points by column, then row. */
public class PositionComparatorTest {

    @Test
    @SuppressWarnings("unchecked")
    public void sortsByXThenY() {
        List<Coordinate> points = new ArrayList<>(Arrays.asList(
                new Coordinate(2, 1), new Coordinate(1, 5), new Coordinate(1, 2)));
        points.sort(new PositionComparator());
        StringBuilder order = new StringBuilder();
        for (Coordinate p : points) {
            order.append(p.getX()).append(p.getY()).append(' ');
        }
        assertEquals("12 15 21 ", order.toString());
        assertEquals(1, new PositionComparator().compare(new Coordinate(1, 3), new Coordinate(1, 2)));
        assertEquals(0, new PositionComparator().compare(new Coordinate(1, 2), new Coordinate(1, 2)));
    }
}
