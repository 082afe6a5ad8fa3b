package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.image.codec.PathBatch;
import app.image.codec.PathShape;
import app.image.codec.PolylineItem;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;

public class ChartLayoutBuilderTest {

    /**
     * A stacked area chart (type 1) of two series with the values 1 to 4 draws the
     * second band on top of the first: its lower edge is the first band's top, its upper edge the
     * sums, on an axis from 0 to 8.
     */
    @Test
    public void stacksTheSecondAreaOnTheFirst() {
        ChartModel chart = ChartGeometryTest.chart(1);
        ScaleMapper canvas = (ScaleMapper) chart.getGraphics();
        for (int index = 0; index < 2; index++) {
            ChartGeometryTest.series(chart, 1, 1, 2, 3, 4).setIndex(index);
        }

        chart.render();

        // The filled band of each series: 8 corners, the top edge left to right, then back.
        List<float[]> bands = new ArrayList<>();
        for (RenderItem item : ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0)).getChildren()) {
            if (item instanceof ShapeGroup && !(item instanceof PathShape)) {
                for (RenderItem part : ((ShapeGroup) item).getChildren()) {
                    if (!(part instanceof PathShape)) {
                        continue;
                    }
                    PathShape shape = (PathShape) part;
                    RenderItem line = ((PathBatch) shape.getChildren().get(0)).getChildren().get(0);
                    float[] xy = ((PolylineItem) line).getCoordinates();
                    if (shape.getGeometry() != null && xy.length == 16) {
                        bands.add(xy);
                    }
                }
            }
        }
        assertEquals(2, bands.size());
        PlotArea plot = chart.getDragHandler();
        float bottom = plot.getBottom();
        float unit = plot.getHeight() / 8;
        float[] first = bands.get(0);
        float[] second = bands.get(1);
        for (int i = 0; i < 4; i++) {
            assertEquals(bottom - (i + 1) * unit, first[2 * i + 1], 1e-3f);
            assertEquals(bottom, first[15 - 2 * i], 1e-3f);
            assertEquals(bottom - 2 * (i + 1) * unit, second[2 * i + 1], 1e-3f);
            // The lower edge runs back along the first band's top.
            assertEquals(first[2 * i + 1], second[15 - 2 * i], 1e-3f);
        }
        assertArrayEquals(new float[] {first[0], first[2], first[4], first[6]},
                new float[] {second[0], second[2], second[4], second[6]}, 0f);
    }
}
