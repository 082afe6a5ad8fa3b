package app.chart;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import app.chart.core.gfx.draw.SolidBrush;
import app.image.codec.Brush;
import app.image.codec.PathShape;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;

public class ArcShapeTest {

    private static List<RenderItem> paintFill(ArcShape arc) {
        ScaleMapper canvas = AbstractGraphicsCanvasTest.canvasInPoints(400, 300);
        arc.paintFill(canvas);
        return ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0)).getChildren();
    }

    /** A pie slice's top face takes the data point's own fill instead of the slice colour. */
    @Test
    public void topFaceTakesThePointsOwnFill() {
        List<RenderItem> items = paintFill(new ArcShape(0, 0, 200, 100, 20, 0, 90, Color.red(), 1, 0, 1f, null));
        assertEquals(Color.red(), ((SolidBrush) ((PathShape) items.get(0)).getGeometry()).getColor());

        ChartModel chart = new ChartModel();
        RenderOptions series = new RenderOptions(chart, chart.getBorderBar(), 57);
        CellGraphics point = series.getDefaultGraphics();
        point.getErrorBars().setMode(1);
        point.getErrorBars().setPrimaryColor(Color.green());
        items = paintFill(new ArcShape(0, 0, 200, 100, 20, 0, 90, Color.red(), 1, 0, 1f, point));
        assertEquals(Color.green(), ((Brush) ((PathShape) items.get(0)).getGeometry()).getColor());
    }
}
