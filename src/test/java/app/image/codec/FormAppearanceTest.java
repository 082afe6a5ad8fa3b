package app.image.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.chart.Color;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Size2;
import org.junit.Test;

public class FormAppearanceTest {

    @Test
    public void formWritesPaintedPathTextAndBox() {
        PdfDocument doc = new PdfDocument();
        FormAppearance form = new FormAppearance(new ImageShape(new Point(10f, 20f), new Size2(4f, 5f), new byte[0]), doc);
        PathShape shape = PathBuilder.createPolyline(new Point[] {new Point(0f, 0f), new Point(4f, 0f), new Point(4f, 2.5f)});
        shape.setStroke(new RunStyle(Color.fromRgb(255, 0, 0), 2f));
        shape.setFill(new Brush(Color.fromRgb(0, 0, 255)));
        // The walk of a shape: its paints, each subpath's start and pieces, then the paint operator.
        form.setCurrentOperation(shape);
        PathBatch batch = (PathBatch) shape.getChildren().get(0);
        form.setFormState(batch);
        form.handleWidget((LinesEvent) batch.getChildren().get(0));
        form.removeFormState(batch);
        form.finishOperation(shape);
        form.handleRender(new TextRun(FontSpec.create("DejaVu Sans", 12f, 0), Color.fromRgb(0, 0, 0), new Point(1f, 2f), 0, "a(b)"));
        assertEquals("0 0 1 rg\n1 0 0 RG\n2 w\n0 0 m\n4 0 l\n4 2.5 l\nB*\n"
                + "BT\n0 0 0 rg\n/F1 12 Tf\n1 0 0 -1 1 2 Tm\n(a\\(b\\)) Tj\nET\n", form.getContent());
        DictionaryWriter props = new DictionaryWriter();
        form.writeStreamDictionary(props);
        // The box starts one size below the position and spans three sizes.
        assertEquals(true, props.toString().startsWith("/Type /XObject\n/Subtype /Form\n/BBox [6 15 18 30]\n/Resources <<\n/Font <<\n/F1 "));
    }

    @Test
    public void dashArraysScaleByPenWidthAndUnknownStyleThrows() {
        RunStyle pen = new RunStyle(Color.fromRgb(0, 0, 0), 2f);
        pen.lineStyle = 3;
        assertArrayEquals(new float[] {6, 2, 2, 2}, ContentStreamWriter.getDashArray(pen, false), 0f);
        // With half, dashes gain a unit and gaps lose one before scaling.
        assertArrayEquals(new float[] {8, 0, 4, 0}, ContentStreamWriter.getDashArray(pen, true), 0f);
        pen.lineStyle = 9;
        try {
            ContentStreamWriter.getDashArray(pen, false);
            org.junit.Assert.fail();
        } catch (Exception e) {
            assertEquals("Unknown dash style.", e.getMessage());
        }
        Color blended = ContentStreamWriter.blendColor(Color.create(128, 200, 0, 0), Color.fromRgb(255, 255, 255));
        assertEquals(227, blended.getRed() & 0xFF);
    }

    @Test
    public void imageIsDrawnAsRegisteredXObjectInUnitSquareMatrix() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        PdfDocument doc = new PdfDocument();
        ImageShape image = new ImageShape(new Point(10f, 20f), new Size2(4f, 5f), png.toByteArray());
        FormAppearance form = new FormAppearance(image, doc);
        form.drawImage(image);
        // The unit square is mapped flipped onto the image box: (0,0) to (10,25).
        assertEquals("q\n4 0 0 -5 10 25 cm\n/Im1 Do\nQ\n", form.getContent());
        DictionaryWriter props = new DictionaryWriter();
        form.writeStreamDictionary(props);
        assertEquals(true, props.toString().contains("/XObject <<\n/Im1 "));
    }
}
