package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;

public class ChartLayoutHelperTest {

    /**
     * Legend layout and drawing: with two series the legend stands right of the
     * plot, one entry a series in series order, each a key square before its name, one line
     * apart, around the middle of the chart's height.
     */
    @Test
    public void placesTheLegendRightOfThePlot() {
        ChartModel chart = ChartGeometryTest.chart(14);
        ScaleMapper canvas = (ScaleMapper) chart.getGraphics();
        for (int index = 0; index < 2; index++) {
            // The chart conversion (not in this slice) numbers the series and fills the list.
            ChartGeometryTest.series(chart, 14, 1 + index, 2 + index, 3 + index, 4 + index).setIndex(index);
        }

        chart.render();

        List<ScaleMapper.Text> entries = new ArrayList<>();
        for (RenderItem item : ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0)).getChildren()) {
            if (item instanceof ShapeGroup) {
                for (RenderItem part : ((ShapeGroup) item).getChildren()) {
                    if (part instanceof ScaleMapper.Text) {
                        entries.add((ScaleMapper.Text) part);
                    }
                }
            }
        }
        assertEquals(2, entries.size());
        assertEquals("Series1", entries.get(0).text);
        assertEquals("Series2", entries.get(1).text);
        PlotArea plot = chart.getDragHandler();
        float plotRight = plot.getLeft() + plot.getWidth();
        assertTrue(entries.get(0).box.getX() > plotRight);
        assertEquals(entries.get(0).box.getX(), entries.get(1).box.getX(), 0f);
        assertTrue(entries.get(1).box.getY() > entries.get(0).box.getY());
        float middle = (entries.get(0).box.getY() + entries.get(1).box.getY()) / 2;
        assertTrue(Math.abs(middle - 288 / 2f) < 20);
    }

    /** A legend at its own place, set to one column, lists its entries one above the other. */
    @Test
    public void aVerticalLegendAtItsOwnPlaceListsItsEntriesInOneColumn() {
        ChartModel chart = ChartGeometryTest.chart(14);
        for (int index = 0; index < 2; index++) {
            ChartGeometryTest.series(chart, 14, 1 + index, 2 + index).setIndex(index);
        }
        chart.getGraphic().setAlignment(3);
        chart.getGraphic().setVerticalLayout(true);

        chart.render();

        List<ScaleMapper.Text> entries = new ArrayList<>();
        for (RenderItem item : ((ShapeGroup) ((ScaleMapper) chart.getGraphics()).getShapeGroup().getChildren().get(0)).getChildren()) {
            if (item instanceof ShapeGroup) {
                for (RenderItem part : ((ShapeGroup) item).getChildren()) {
                    if (part instanceof ScaleMapper.Text) {
                        entries.add((ScaleMapper.Text) part);
                    }
                }
            }
        }
        assertEquals(2, entries.size());
        assertEquals(entries.get(0).box.getX(), entries.get(1).box.getX(), 0f);
        assertTrue(entries.get(1).box.getY() > entries.get(0).box.getY());
    }
}
