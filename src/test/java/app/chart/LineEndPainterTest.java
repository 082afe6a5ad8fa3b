package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.core.gfx.draw.SolidBrush;
import app.chart.core.system.drawing.shapes.ArrowCap;
import app.chart.core.system.drawing.shapes.LineCap;
import app.image.codec.ArrowedLine;
import app.image.codec.Brush;

public class LineEndPainterTest {

    /** Records the canvas calls that reach an abstract method; default methods run as written. */
    private static final class Recorder {
        final List<Object[]> calls = new ArrayList<>();
        final List<Integer> penStartCaps = new ArrayList<>();
        final Canvas canvas = (Canvas) Proxy.newProxyInstance(Canvas.class.getClassLoader(),
                new Class<?>[] {Canvas.class}, handler());

        private InvocationHandler handler() {
            return (proxy, method, args) -> {
                if (method.isDefault()) {
                    return InvocationHandler.invokeDefault(proxy, method, args);
                }
                Object[] call = new Object[(args == null ? 0 : args.length) + 1];
                call[0] = method.getName();
                if (args != null) {
                    System.arraycopy(args, 0, call, 1, args.length);
                    if (args.length > 0 && args[0] instanceof Brush) {
                        penStartCaps.add(((Brush) args[0]).getStartCap());
                    }
                }
                calls.add(call);
                return null;
            };
        }

        Object[] last(String name) {
            Object[] found = null;
            for (Object[] call : calls) {
                if (call[0].equals(name)) {
                    found = call;
                }
            }
            return found;
        }
    }

    @Test
    public void lineStopsAtAFilledArrowCapWhichIsFilledInThePenColour() {
        Recorder rec = new Recorder();
        Brush pen = new Brush(Color.red(), 2.0f);

        new LineEndPainter().drawLine(rec.canvas, pen, null, new ArrowCap(4.0f, 6.0f), 0, 0, 100, 0);

        Object[] line = rec.last("fillLine");
        assertEquals(0.0f, ((Point) line[2]).getX(), 1e-4);
        // The end is pulled back by the cap height plus the pen width: 6 + 2.
        assertEquals(92.0f, ((Point) line[3]).getX(), 1e-4);
        assertEquals(0.0f, ((Point) line[3]).getY(), 1e-4);
        Object[] fill = rec.last("drawPath");
        assertEquals(Color.red().toArgb(), ((SolidBrush) fill[1]).getColor().toArgb());
        assertEquals(3, ((PathBuilder) fill[2]).getPointCount());
        assertEquals(2.0f, pen.getWidth(), 0.0f);
    }

    @Test
    public void openPathCapIsStrokedWithItsOwnCapsAndThePenIsRestored() {
        Recorder rec = new Recorder();
        Brush pen = new Brush(Color.black(), 3.0f);
        pen.setStartCap(1);
        PathBuilder open = new PathBuilder();
        open.addLine(new Point(2, -3), new Point(0, 0));
        LineCap cap = new ArrowedLine(null, open);
        cap.setStrokeCaps(2, 2);
        PathBuilder path = new PathBuilder();
        path.addLines(new Point[] {new Point(0, 0), new Point(0, 50)});

        new LineEndPainter().drawPath(rec.canvas, pen, null, cap, path);

        // The cap outline is drawn first with the cap's stroke cap 2, then the line with the
        // pen's own start cap again.
        assertEquals(Integer.valueOf(2), rec.penStartCaps.get(0));
        assertEquals(1, pen.getStartCap());
        PathBuilder drawn = (PathBuilder) rec.last("fillPath")[2];
        Point[] pts = drawn.getPathPoints();
        // An ArrowedLine pulls the end back by the pen width only.
        assertEquals(47.0f, pts[pts.length - 1].getY(), 1e-4);
        assertSame(pen, rec.last("fillPath")[1]);
    }

    @Test
    public void capsOtherThanArrowOrPathCapsAreRejected() {
        Recorder rec = new Recorder();
        try {
            new LineEndPainter().drawLine(rec.canvas, new Brush(Color.black()), new LineCap(null, null), null,
                    0, 0, 10, 10);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("CustomLineCap"));
        }
        assertTrue(rec.calls.isEmpty());
    }
}
