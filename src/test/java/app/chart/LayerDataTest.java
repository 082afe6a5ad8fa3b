package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.path.PathBuilder;
import org.junit.Test;

public class LayerDataTest {
    // value references: slot i is SLOT - i, Edge i is EDGE + i + 1
    private static final long SLOT = -27273042329601L;
    private static final long EDGE = 27273042316900L;

    private static float[] coords(PathBuilder path) {
        Point[] pts = path.getPathPoints();
        float[] out = new float[path.getPointCount() * 2];
        for (int i = 0; i < path.getPointCount(); i++) {
            out[2 * i] = pts[i].getX();
            out[2 * i + 1] = pts[i].getY();
        }
        return out;
    }

    /** The registered model 76 (two cubic curves), evaluated for a 480 x 120 box at (10, 20). */
    @Test
    public void registeredModelBuildsItsPath() {
        LayerData layer = new LayerData();
        layer.setMode(76);
        PathBuilder[] paths = layer.buildRegions(10, 20, 480, 120);
        assertEquals(1, paths.length);
        assertArrayEquals(new float[] {250, 50, 350, -20, 740, 50, 250, 140, -240, 50, 150, -20, 250, 50},
                coords(paths[0]), 0.01f);
        byte[] types = paths[0].getPathTypes();
        assertEquals(PathBuilder.FLAG_CLOSE, types[types.length - 1] & PathBuilder.FLAG_CLOSE);
    }

    /** Rules may read later slots (more passes), Edges and literals; one that never resolves stays unresolved. */
    @Test
    public void fillTablesResolvesOperatorsAcrossPasses() {
        ShapeRule[] rules = {
            new ShapeRule("a", (byte) 1, SLOT - 12, 0, 0, false),        // 11: slot 12 + 0 - 0
            new ShapeRule("b", (byte) 0, SLOT - 1, EDGE + 1, 100000, false), // 12: w * adj / 100000
            new ShapeRule("c", (byte) 3, -1, 7, 9, false),                  // 13: -1 > 0 ? 7 : 9
            new ShapeRule("d", (byte) 11, 5, 3, 9, false),                  // 14: pin 3 <= 5 <= 9
            new ShapeRule("e", (byte) 5, SLOT - 1, SLOT - 1, 0, false),     // 15: atan2(w, w) in 60000ths of a degree
            new ShapeRule("f", (byte) 16, SLOT - 16, 0, 0, false),          // 16: itself, never resolves
            new ShapeRule("g", (byte) 16, SLOT - 9, 0, 0, false),           // 17: r, carries its flag bit
        };
        LayerData layer = new LayerData(new Edge[] {new Edge("adj", 25000)}, rules, null, null, new Region[0], null, null);
        byte[][] flags = new byte[1][];
        double[][] values = new double[1][];
        layer.fillTables(200, 100, flags, values);
        assertEquals(50, values[0][11], 1e-9);
        assertEquals(50, values[0][12], 1e-9);
        assertEquals(9, values[0][13], 1e-9);
        assertEquals(5, values[0][14], 1e-9);
        assertEquals(2700000, values[0][15], 1e-3);
        assertEquals(0, flags[0][16] & 16);
        assertEquals(16 | 2, flags[0][17]);
        assertEquals(200, values[0][17], 1e-9);
        assertNull(layer.buildRegions(0, 0, 200, 100));
    }

    /** A region with a reference size scales its points; an arc keeps the pen on the ellipse. */
    @Test
    public void regionScalesAndDrawsArcs() {
        Region region = new Region(new byte[] {1, 2, 3}, new long[] {0, 50, 100, 50, 50, 50, 0, 5400000},
                100, 100, (byte) 1, true, true);
        LayerData layer = new LayerData(new Edge[0], new ShapeRule[0], null, null, new Region[] {region}, null, null);
        PathBuilder path = layer.buildRegions(0, 0, 200, 100)[0];
        float[] c = coords(path);
        assertArrayEquals(new float[] {0, 50, 200, 50}, java.util.Arrays.copyOf(c, 4), 0.01f);
        // quarter arc from the right end of a 200 x 100 ellipse centred at (100, 50) down to (100, 100)
        assertEquals(100, c[c.length - 2], 0.5f);
        assertEquals(100, c[c.length - 1], 0.5f);
    }
}
