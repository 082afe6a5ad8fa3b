package app.image.codec;

import static org.junit.Assert.assertEquals;

import app.chart.Color;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class MetafilePlayTest {

    /** Records what the player hands to its target. */
    private static class Calls extends GraphicsBase {
        final List<String> calls = new ArrayList<>();

        Calls(GraphicsState state) {
            super(state);
        }

        private void log(String s) {
            calls.add(s);
        }

        public void begin(Point o, Size2 s) { log("begin"); }
        public void lineTo(Point p) { log("lineTo " + p.getX() + "," + p.getY()); }
        public void drawRectangle(Rect r) { log("rect " + r.getX() + "," + r.getY() + " " + r.getWidth() + "x" + r.getHeight()); }
        public void drawRoundRect(Rect r, Size2 c) { log("roundRect"); }
        public void drawEllipse(Rect r) { log("ellipse"); }
        public void drawArc(Rect r, Point a, Point b) { log("arc"); }
        public void drawPie(Rect r, Point a, Point b) { log("pie"); }
        public void drawChord(Rect r, Point a, Point b) { log("chord"); }
        public void drawPolyline(Point[] p) { log("polyline " + p.length); }
        public void drawPolygon(Point[] p) { log("polygon " + p.length); }
        public void drawPolyPolygon(Point[][] p) { log("polyPolygon " + p.length); }
        public void setPixel(Point p, Color c) { log("pixel"); }
        public void fillRect(Rect r) { log("fillRect"); }
        public void drawImage(Rect s, Rect d, byte[] data) { log("image"); }
        public void drawText(Point p, String t) { log("text " + p.getX() + "," + p.getY() + " " + t + " brush " + (getState().getBrush().getColor().getRed() & 0xFF)); }
        public void drawString(Point p, String t) { }
        public void fillRect(Rect r, app.chart.common.util.geom.ClipPainter c) { }
        public void drawBezier(Point[] p) { }
        public void drawPolyPolyline(Point[][] p) { }
        public void bitBlt(Rect m, Rect f, app.chart.compat.system.drawing.drawing2d.AffineTransform t, Color b, long r, byte[] d) { }
        public void beginPath() { }
        public void endPath() { }
        public void closeFigure() { }
        public void fillPath() { }
        public void strokePath() { }
        public void strokeAndFillPath() { }
        public void selectClipPath(int m) { }
        public void applyTransform() { }
        public void save() { }
        public void restore() { }
        public void intersectClip(Rect r) { }
        public void setClipRegion(int m, ClipRegion r) { }
    }

    private static Record record(int type, int... words) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int w : words) {
            out.write(w & 0xFF);
            out.write(w >> 8 & 0xFF);
        }
        return new Record(type, out.toByteArray());
    }

    @Test
    public void playsRecordsIntoTargetAndDeviceContext() {
        RecordList records = new RecordList();
        records.add(record(259, 8));                       // SetMapMode anisotropic
        records.add(record(524, 200, 100));                // SetWindowExt 100 x 200 (y first)
        records.add(record(526, 100, 50));                 // SetViewportExt 50 x 100
        records.add(record(762, 0, 0x00FF, 0, 0));         // CreateBrushIndirect solid red
        records.add(record(301, 0));                       // SelectObject 0
        records.add(record(30));                           // SaveDC
        records.add(record(762, 0, 0x0000, 0x00FF, 0));    // blue brush takes slot 1
        records.add(record(301, 1));
        records.add(record(295, -1));                      // RestoreDC: red again
        records.add(record(1051, 40, 30, 20, 10));         // Rectangle bottom, right, top, left
        records.add(record(532, 5, 6));                    // MoveTo y, x
        records.add(record(531, 8, 9));                    // LineTo y, x
        records.add(record(1313, 2, 'H' | 'i' << 8, 7, 3)); // TextOut "Hi" at (3, 7)
        records.add(record(805, 2, 0, 0, 1, 1));           // Polyline of two points
        GraphicsState state = new GraphicsState(records);
        Calls target = new Calls(state);
        new ContentStreamProcessor(state, target).processPage();
        assertEquals(List.of("begin", "rect 10.0,20.0 20.0x20.0", "lineTo 9.0,8.0", "text 3.0,7.0 Hi brush 255",
                "polyline 2"), target.calls);
        assertEquals(new Point(9f, 8f), state.getCurrentPosition());
        // Viewport over window: 50/100 across, 100/200 down.
        float[] m = state.getDeviceContext().getTransform().getMatrix();
        assertEquals(0.5f, m[0], 1e-6);
        assertEquals(0.5f, m[3], 1e-6);
    }

    /** An Arc record stores its end point before its start point (the reverse argument order). */
    @Test
    public void arcRecordHandsOnItsStartThenItsEnd() {
        RecordList records = new RecordList();
        records.add(record(2071, 0, 20, 20, 40, 40, 40, 0, 0)); // end (20, 0), start (40, 20), box to (40, 40)
        GraphicsState state = new GraphicsState(records);
        Point[] radials = new Point[2];
        new ContentStreamProcessor(state, new Calls(state) {
            @Override
            public void drawArc(Rect r, Point a, Point b) {
                radials[0] = a;
                radials[1] = b;
            }
        }).processPage();
        assertEquals(new Point(40f, 20f), radials[0]);
        assertEquals(new Point(20f, 0f), radials[1]);
    }

    @Test
    public void windowOffsetAddsAndZeroScaleDivisorThrows() {
        RecordList records = new RecordList();
        records.add(record(523, 20, 10));  // SetWindowOrg (10, 20)
        records.add(record(527, -5, 5));   // OffsetWindowOrg by (5, -5)
        GraphicsState state = new GraphicsState(records);
        new ContentStreamProcessor(state, new Calls(state)).processPage();
        assertEquals(new Point(15f, 15f), state.getDeviceContext().getWindow().getLocation());

        records.add(record(1040, 0, 1, 1, 1)); // ScaleWindowExt with y divisor 0
        GraphicsState bad = new GraphicsState(records);
        try {
            new ContentStreamProcessor(bad, new Calls(bad)).processPage();
            org.junit.Assert.fail();
        } catch (Exception e) {
            assertEquals("Invalid scale values.", e.getMessage());
        }
    }

    @Test
    public void shapeTreeTargetBuildsPaintedPathsAndText() {
        RecordList records = new RecordList();
        records.add(record(764, 0, 3, 0, 0x00FF, 0));      // CreatePenIndirect solid, width 3, red
        records.add(record(301, 0));
        records.add(record(762, 1, 0, 0, 0));              // CreateBrushIndirect hollow
        records.add(record(301, 1));
        records.add(record(1051, 40, 30, 20, 10));         // Rectangle: stroked, not filled
        records.add(record(762, 0, 0, 0x00FF, 0));         // solid blue brush, slot 2
        records.add(record(301, 2));
        records.add(record(1048, 40, 30, 20, 10));         // Ellipse: stroked and filled
        records.add(record(1313, 2, 'H' | 'i' << 8, 7, 3)); // TextOut "Hi"
        GraphicsState state = new GraphicsState(records);
        PdfGraphics2D target = new PdfGraphics2D(state, new InstalledFontResolver());
        new ContentStreamProcessor(state, target).processPageWithBox(new Point(0f, 0f), new Size2(1f, 1f));
        List<RenderItem> items = target.currentGroup.getChildren();
        PathShape rect = (PathShape) items.get(0);
        assertEquals(3f, rect.getStroke().fontSize, 0f);
        assertEquals(null, rect.getFill());
        PathShape ellipse = (PathShape) items.get(1);
        assertEquals(0xFF, ((Brush) ellipse.getFill()).getColor().getBlue() & 0xFF);
        assertEquals(SegmentList.class, ((PathBatch) ellipse.getChildren().get(0)).getChildren().get(0).getClass());
        // The text: an opaque background box, then the group holding the run.
        ShapeGroup text = (ShapeGroup) items.get(3);
        assertEquals("Hi", ((TextRun) text.getChildren().get(0)).getText());
        assertEquals(true, target.getTransformGroup().getChildren().contains(target.currentGroup));
    }

    @Test
    public void newObjectTakesLowestFreedSlot() {
        RecordList records = new RecordList();
        records.add(record(762, 0, 0, 0, 0));         // brush: slot 0
        records.add(record(762, 0, 0, 0, 0));         // brush: slot 1
        records.add(record(496, 0));                  // DeleteObject 0
        records.add(record(764, 0, 7, 0, 0, 0));      // pen width 7 takes slot 0 again
        records.add(record(301, 0));                  // SelectObject 0: the pen
        GraphicsState state = new GraphicsState(records);
        new ContentStreamProcessor(state, new Calls(state)).processPage();
        assertEquals(7f, state.getDeviceContext().getPen().getWidth(), 0f);
        assertEquals(true, state.getObjects().get(1) instanceof BrushReader);
    }
}
