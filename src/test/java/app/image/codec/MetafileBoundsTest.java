package app.image.codec;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import org.junit.Test;

public class MetafileBoundsTest {

    @Test
    public void pointsAreMappedByTheCurrentTransformAndPadded() {
        GraphicsState state = new GraphicsState();
        state.getDeviceContext().getTransform().translate(10, 0);
        BoundsAccumulator bounds = new BoundsAccumulator(state);
        bounds.add(new Point(1, 1), 2);
        bounds.addAll(new Point[] {new Point(5, 4)}, 0);
        // Already in target space: not moved again.
        bounds.expandAll(new Point[] {new Point(0, 0)}, 0);
        Rect r = bounds.getBounds();
        assertEquals(0, r.getX(), 1e-6);
        assertEquals(-1, r.getY(), 1e-6);
        assertEquals(15, r.getX() + r.getWidth(), 1e-6);
        assertEquals(4, r.getY() + r.getHeight(), 1e-6);
    }
}
