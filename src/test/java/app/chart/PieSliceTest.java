package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.geom.Rect;
import org.junit.Test;

public class PieSliceTest {

    @Test
    public void sliceAnglesAreProjectedOntoTheEllipseAndWrapPastZero() {
        // bounds 200 by 100: start 350 and sweep 20 project to 354.96 and 5.04, a span of 10.08
        PieSlice slice = new PieSlice(0, 0, 200, 100, 20, 350, 20, Color.red(), 1, 0);
        assertEquals(354.96f, slice.getStartAngle(), 0.01f);
        assertEquals(10.08f, slice.getSweepAngle(), 0.01f);
        // a half turn keeps its sweep as given
        PieSlice half = new PieSlice(0, 0, 200, 100, 20, 45, 180, Color.red(), 1, 0);
        assertEquals(26.57f, half.getStartAngle(), 0.01f);
        assertEquals(180f, half.getSweepAngle(), 0f);
        // a quarter from 0 reaches the bottom of the ellipse: the bounds run from the right end
        // (200, 50) to the bottom (100, 100), and down by the depth
        Rect quarter = new PieSlice(0, 0, 200, 100, 20, 0, 90, Color.red(), 1, 0).computeBounds();
        assertEquals(100f, quarter.getX(), 0.01f);
        assertEquals(200f, quarter.getRight(), 0.01f);
        assertEquals(50f, quarter.getY(), 0.01f);
    }
}
