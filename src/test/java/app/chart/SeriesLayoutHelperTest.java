package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.image.codec.CubicSegment;
import app.image.codec.CurveItem;
import app.image.codec.PathBatch;
import app.image.codec.PathShape;
import app.image.codec.PolylineItem;
import app.image.codec.ShapeGroup;

/** The pie kinds of a ChartModel chart drawn through ChartModel.render (SeriesLayoutHelper.drawPie). */
public class SeriesLayoutHelperTest {

    /** The ends of every curve and the points of every outline drawn but the rectangles (frames). */
    private static void curves(Object item, List<float[]> out) {
        if (item instanceof CurveItem) {
            CubicSegment c = ((CurveItem) item).getSegment();
            out.add(new float[] {c.getStart().getX(), c.getStart().getY(), c.getEnd().getX(), c.getEnd().getY()});
        } else if (item instanceof PolylineItem && ((PolylineItem) item).getCoordinates().length != 8) {
            out.add(((PolylineItem) item).getCoordinates());
        } else if (item instanceof ShapeGroup) {
            ((ShapeGroup) item).getChildren().forEach(c -> curves(c, out));
        } else if (item instanceof PathShape) {
            ((PathShape) item).getChildren().forEach(c -> curves(c, out));
        } else if (item instanceof PathBatch) {
            ((PathBatch) item).getChildren().forEach(c -> curves(c, out));
        }
    }

    private ScaleMapper canvas;
    private ChartModel chart;

    /** A chart of the pie type on a recording canvas, one series of 1, 1, 2. */
    private RenderOptions pie(int type) {
        chart = ChartGeometryTest.chart(type);
        canvas = (ScaleMapper) chart.getGraphics();
        return ChartGeometryTest.series(chart, type, 1, 1, 2);
    }

    /**
     * A flat pie (type 44) of 1, 1, 2 draws its slices (PieChart) with each point's own explosion:
     * the third point, exploded 20%, moves its half of the pie a fifth of the radius out, the
     * others stay.
     */
    @Test
    public void flatPieExplodesEachSliceByItsPointsExplosion() {
        RenderOptions series = pie(44);
        series.getItems().getPointAt(2).setExplosion(20);

        chart.render();

        List<float[]> outlines = new ArrayList<>();
        curves(canvas.getShapeGroup(), outlines);
        float left = Float.MAX_VALUE;
        float right = -Float.MAX_VALUE;
        float top = Float.MAX_VALUE;
        float bottom = -Float.MAX_VALUE;
        for (float[] xy : outlines) {
            for (int i = 0; i < xy.length; i += 2) {
                left = Math.min(left, xy[i]);
                right = Math.max(right, xy[i]);
                top = Math.min(top, xy[i + 1]);
                bottom = Math.max(bottom, xy[i + 1]);
            }
        }
        float radius = (bottom - top) / 2;
        assertEquals(2.2f * radius, right - left, 0.5f);
    }

    /** A 3-D pie (type 45) of named points draws each slice's label (PieSeries), its value. */
    @Test
    public void threeDPieLabelsEachNamedSliceWithItsValue() {
        RenderOptions series = pie(45);
        for (int i = 0; i < 3; i++) {
            series.getItems().getPointAt(i).setName("ABC".substring(i, i + 1));
        }

        chart.render();

        List<ScaleMapper.Text> drawn = ListOpsTest.texts(canvas.getShapeGroup());
        List<String> texts = new ArrayList<>();
        drawn.forEach(t -> texts.add(t.text));
        assertTrue(texts.containsAll(java.util.Arrays.asList("1.0", "2.0")));
        assertEquals(2, java.util.Collections.frequency(texts, "1.0"));
    }
}
