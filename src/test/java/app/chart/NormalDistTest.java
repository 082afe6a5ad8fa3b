package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NormalDistTest {
    private static final double EPS = 1e-9;

    @Test
    public void quantileAndDistributionAreInverse() {
        assertEquals(0.975, NormalDist.cumulative(1.959963984540054), EPS);
        assertEquals(1.959963984540054, NormalDist.quantile(0.975), EPS);
        assertEquals(10 + 2 * 1.959963984540054, NormalDist.scaledQuantile(0.975, 10, 2), EPS);
        assertEquals(0.6914624612740131, NormalDist.normalValue(11, 10, 2, true), EPS);
        assertEquals(0.3520653267642995 / 2, NormalDist.normalValue(11, 10, 2, false), EPS);
    }

    /** Each series of the distribution function: [0,1), [1,3), [3,5), the tail, and negative x. */
    @Test
    public void distributionSeriesCoverTheirRanges() {
        assertEquals(0.6914624612740131, NormalDist.cumulative(0.5), EPS);
        assertEquals(0.9331927987311419, NormalDist.cumulative(1.5), EPS);
        assertEquals(0.9937903346742238, NormalDist.cumulative(2.5), EPS);
        assertEquals(0.9997673709209645, NormalDist.cumulative(3.5), EPS);
        assertEquals(0.9999966023268753, NormalDist.cumulative(4.5), EPS);
        assertEquals(0.9999999990134123, NormalDist.cumulative(6), 1e-12);
        assertEquals(0.15865525393145707, NormalDist.cumulative(-1), EPS);
    }

    /** Central region, lower tail, the far tail beyond r = 5, and p outside 0..1. */
    @Test
    public void quantileRegions() {
        assertEquals(0.0, NormalDist.quantile(0.5), 0.0);
        assertEquals(-2.3263478740408416, NormalDist.quantile(0.01), EPS);
        assertEquals(-7.034483825301133, NormalDist.quantile(1e-12), 1e-7);
        assertTrue(Double.isNaN(NormalDist.quantile(1.5)));
    }
}
