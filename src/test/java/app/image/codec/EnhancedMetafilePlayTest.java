package app.image.codec;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.geom.Point;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import org.junit.Test;

public class EnhancedMetafilePlayTest {

    private static Record record(int type, int... ints) {
        ByteBuffer b = ByteBuffer.allocate(4 * ints.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int i : ints) {
            b.putInt(i);
        }
        return new Record(type, b.array());
    }

    @Test
    public void playsEnhancedRecordsIntoShapeTree() {
        RecordList records = new RecordList();
        records.add(record(39, 1, 0, 0x00FF0000, 0));       // CreateBrushIndirect slot 1: solid blue
        records.add(record(37, 1));                         // SelectObject 1
        records.add(record(43, 10, 20, 30, 40));            // Rectangle left, top, right, bottom
        records.add(record(27, 5, 6));                      // MoveToEx (5, 6)
        records.add(record(54, 9, 8));                      // LineTo (9, 8)
        records.add(record(4, 0, 0, 0, 0, 2, 0, 0, 4, 0)); // Polyline: bounds, 2 points
        GraphicsState state = new GraphicsState(records);
        PdfGraphics2D target = new PdfGraphics2D(state, new InstalledFontResolver());
        new WmfRenderer(state, target).play();
        List<RenderItem> items = target.currentGroup.getChildren();
        PathShape rect = (PathShape) items.get(0);
        assertEquals(0xFF, ((Brush) rect.getFill()).getColor().getBlue() & 0xFF);
        assertEquals(3, items.size());
        assertEquals(new Point(9f, 8f), state.getCurrentPosition());
        PathBatch line = (PathBatch) ((PathShape) items.get(1)).getChildren().get(0);
        assertEquals(new Point(5f, 6f), line.getStartPoint());
    }

    @Test
    public void savedContextKeepsRasterOperation() {
        RecordList records = new RecordList();
        records.add(record(20, 11));                        // SetROP2: 11 draws nothing
        records.add(record(33));                            // SaveDC
        records.add(record(43, 10, 20, 30, 40));            // Rectangle
        GraphicsState state = new GraphicsState(records);
        PdfGraphics2D target = new PdfGraphics2D(state, new InstalledFontResolver());
        new WmfRenderer(state, target).play();
        assertEquals(0, target.currentGroup.getChildren().size());
    }

    @Test
    public void scaleViewportTakesEachAxisRatio() {
        RecordList records = new RecordList();
        records.add(record(11, 100, 200));                  // SetViewportExtEx 100 x 200
        records.add(record(31, 3, 2, 1, 4));                // ScaleViewportExtEx: x 3/2, y 1/4
        GraphicsState state = new GraphicsState(records);
        new WmfRenderer(state, new PdfGraphics2D(state, new InstalledFontResolver())).play();
        assertEquals(150f, state.getViewport().getWidth(), 1e-6);
        assertEquals(50f, state.getViewport().getHeight(), 1e-6);
    }

    private static Record transformRecord(int type, float scale, int... mode) {
        ByteBuffer b = ByteBuffer.allocate(24 + 4 * mode.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putFloat(scale).putFloat(0).putFloat(0).putFloat(scale).putFloat(3).putFloat(0);
        for (int m : mode) {
            b.putInt(m);
        }
        return new Record(type, b.array());
    }

    @Test
    public void worldTransformIsSetThenModified() {
        RecordList records = new RecordList();
        records.add(transformRecord(35, 2f));              // SetWorldTransform: scale 2, move 3
        GraphicsState state = new GraphicsState(records);
        new WmfRenderer(state, new PdfGraphics2D(state, new InstalledFontResolver())).play();
        float[] m = state.getDeviceContext().getTransform().getMatrix();
        assertEquals(2f, m[0], 1e-6);
        assertEquals(3f, m[4], 1e-6);

        records.add(transformRecord(36, 5f, 1));           // ModifyWorldTransform: reset
        GraphicsState reset = new GraphicsState(records);
        new WmfRenderer(reset, new PdfGraphics2D(reset, new InstalledFontResolver())).play();
        assertEquals(1f, reset.getDeviceContext().getTransform().getMatrix()[0], 1e-6);
    }

    @Test
    public void batchTextReadsEachStringAtItsOffset() {
        RecordList records = new RecordList();
        records.add(record(97, 0, 0, 0, 0, 1, 0, 0, 2,     // PolyTextOutW: bounds, mode, scales, 2 strings
                10, 20, 2, 120, 0, 0, 0, 0, 0, 0,          // entry 1: "Hi" at offset 120
                30, 40, 2, 124, 0, 0, 0, 0, 0, 0,          // entry 2: "Yo" at offset 124
                'H' | 'i' << 16, 'Y' | 'o' << 16));        // the strings, after the entries
        GraphicsState state = new GraphicsState(records);
        PdfGraphics2D target = new PdfGraphics2D(state, new InstalledFontResolver());
        new WmfRenderer(state, target).play();
        List<RenderItem> items = target.currentGroup.getChildren();
        // each string: its opaque background box, then the group holding the run
        assertEquals(4, items.size());
        assertEquals("Hi", ((TextRun) ((ShapeGroup) items.get(1)).getChildren().get(0)).getText());
        assertEquals("Yo", ((TextRun) ((ShapeGroup) items.get(3)).getChildren().get(0)).getText());
    }
}
