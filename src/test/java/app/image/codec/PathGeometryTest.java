package app.image.codec;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import java.util.List;
import org.junit.Test;

public class PathGeometryTest {

    private static void assertPoint(float x, float y, Point p) {
        assertEquals(x, p.getX(), 1e-3);
        assertEquals(y, p.getY(), 1e-3);
    }

    @Test
    public void roundedRectRunsEdgesAndCornerArcsInTurn() {
        PathShape shape = PathBuilder.createRoundedRectPath(new Rect(0, 0, 100, 50), new Size2(20, 10));
        PathBatch batch = (PathBatch) shape.getChildren().get(0);
        assertPoint(10, 0, batch.getStartPoint());
        List<RenderItem> pieces = batch.getChildren();
        assertEquals(8, pieces.size());
        // Top edge to C1', then the top-right quarter arc down to C2'.
        assertPoint(90, 0, (Point) ((LinesEvent) pieces.get(0)).getPoints().get(0));
        SegmentList corner = (SegmentList) pieces.get(1);
        assertPoint(90, 0, corner.getStartPoint());
        assertPoint(100, 5, corner.getEndPoint());
        // A quarter (one curve), not the 270-degree way round the corner's ellipse.
        assertEquals(1, corner.getSegments().length);
        assertEquals(1, ((SegmentList) pieces.get(7)).getSegments().length);
        // The last arc ends where the path started.
        assertPoint(10, 0, ((SegmentList) pieces.get(7)).getEndPoint());
    }

    @Test
    public void equalOffsetsGiveWholeEllipseAndArrowsCloseAlongChord() {
        PathBatch ellipse = (PathBatch) PathBuilder.createLinePath(new Rect(0, 0, 40, 20)).getChildren().get(0);
        SegmentList arc = (SegmentList) ellipse.getChildren().get(0);
        // A whole turn in four quarter segments, ending where it starts.
        assertEquals(4, arc.getSegments().length);
        assertPoint(ellipse.getStartPoint().getX(), ellipse.getStartPoint().getY(), arc.getSegments()[3].getEnd());
        assertPoint(arc.getStartPoint().getX(), arc.getStartPoint().getY(), ellipse.getStartPoint());

        // From the right of the centre a quarter turn up to the top.
        Rect box = new Rect(0, 0, 40, 40);
        PathBatch filled = (PathBatch) PathBuilder.createFilledArrow(box, new Point(40, 20), new Point(20, 0)).getChildren().get(0);
        assertPoint(20, 0, ((SegmentList) filled.getChildren().get(0)).getEndPoint());
        LinesEvent chord = (LinesEvent) filled.getChildren().get(1);
        assertEquals(2, chord.getPoints().size());
        assertPoint(40, 20, (Point) chord.getPoints().get(1));
        assertEquals(true, filled.isClosed());
        PathBatch open = (PathBatch) PathBuilder.createOpenArrow(box, new Point(40, 20), new Point(20, 0)).getChildren().get(0);
        // a pie: back to the start through the centre
        List<?> wedge = ((LinesEvent) open.getChildren().get(1)).getPoints();
        assertEquals(2, wedge.size());
        assertPoint(20, 20, (Point) wedge.get(0));
        assertEquals(false, open.isClosed());
    }

    @Test
    public void polylinesMakeOneBatchEachClosedWhenFilled() {
        Point[] a = {new Point(0, 0), new Point(1, 0), new Point(1, 1)};
        PathShape shape = PathBuilder.createPolylines(new Point[][] {a, a}, true);
        assertEquals(2, shape.getChildren().size());
        PathBatch first = (PathBatch) shape.getChildren().get(0);
        assertEquals(true, first.isClosed());
        assertEquals(2, ((LinesEvent) first.getChildren().get(0)).getPoints().size());
        assertEquals(false, ((PathBatch) PathBuilder.createPolyline(a).getChildren().get(0)).isClosed());
    }
}
