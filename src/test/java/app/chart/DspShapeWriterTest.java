package app.chart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A diagram drawing part's shape written as dsp markup (DspShapeWriter). */
public class DspShapeWriterTest {

    private static String write(ShapeModel shape, DrawingPart part) {
        DspShapeWriter writer = new DspShapeWriter(part);
        writer.shape = shape;
        CommandSink out = new CommandSink();
        writer.write(out);
        return out.toString();
    }

    @Test
    public void shapeWithTextCarriesModelIdBodyAndTextBox() {
        ShapeModel shape = new ShapeModel();
        shape.name = "{1A2B}";
        shape.displayName = "Box";
        shape.zOrder = 3;
        shape.x = 100;
        shape.cx = 2000.4;
        shape.cy = 500;
        shape.chartHolder = new ShapeModel.TextBody();
        shape.chartHolder.text = "One\nTwo";
        shape.chartHolder.textBounds = new double[] {10, 20, 300, 400};

        String xml = write(shape, new DrawingPart());
        assertTrue(xml, xml.contains("<dsp:sp modelId=\"{1A2B}\">"));
        assertTrue(xml, xml.contains("<dsp:cNvPr id=\"3\" name=\"Box\""));
        assertTrue(xml, xml.contains("<a:off x=\"100\" y=\"0\""));
        assertTrue(xml, xml.contains("<a:ext cx=\"2000\" cy=\"500\""));
        assertTrue(xml, xml.contains("<a:t>One</a:t>"));
        assertTrue(xml, xml.contains("<a:t>Two</a:t>"));
        assertTrue(xml, xml.contains("<dsp:txXfrm><a:off x=\"10\" y=\"20\""));
        assertTrue(xml, xml.contains("<a:ext cx=\"300\" cy=\"400\""));
    }

    @Test
    public void connectorTakesThePartIdAndNoText() {
        ShapeModel shape = new ShapeModel();
        shape.connector = true;
        shape.chartHolder = new ShapeModel.TextBody();
        shape.chartHolder.text = "ignored";
        DrawingPart part = new DrawingPart();
        part.identity = new DrawingPart.Identity();
        part.identity.id = "7";

        String xml = write(shape, part);
        assertTrue(xml, xml.contains("<dsp:cxnSp>"));
        assertTrue(xml, xml.contains("<dsp:nvCxnSpPr><dsp:cNvPr id=\"7\""));
        assertFalse(xml, xml.contains("txBody"));
    }
}
