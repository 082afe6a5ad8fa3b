package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;
import app.image.codec.TextRun;

/** Vertical text laid out in columns (TextLayout over AxisLayout). */
public class TextLayoutTest {

    /**
     * Stacked text (rotation 255) with a forced break (kind 0x10) fills two columns right to left,
     * each top down; a bracket, which has no upright form, is drawn turned 90 degrees.
     */
    @Test
    public void stackedTextFillsColumnsRightToLeftAndTurnsBrackets() {
        Annotation2 font = new Annotation2();
        font.setName("DejaVu Sans");
        font.setSize(10.0);
        LayoutPass pass = new LayoutPass(new TextBlockStyle(font, 255, 0, 0, 6, 0, false), 0, 0);
        pass.getRuns().add(new TextMeasure("A", null, 0));
        pass.getRuns().add(new TextMeasure("B", null, 0));
        pass.getRuns().add(new TextMeasure("", null, 0x10));
        pass.getRuns().add(new TextMeasure("(", null, 0));

        ShapeGroup group = new ShapeGroup();
        new TextLayout(pass, 200, 200, 1, new double[] {1, 1}).writeLines(group);

        List<RenderItem> items = group.getChildren();
        assertEquals(3, items.size());
        TextRun a = (TextRun) items.get(0);
        TextRun b = (TextRun) items.get(1);
        assertEquals("A", a.getText());
        assertEquals("B", b.getText());
        // B is one row below A in the first column.
        assertEquals(10f, b.getPosition().getY() - a.getPosition().getY(), 1e-3f);
        ShapeGroup turned = (ShapeGroup) items.get(2);
        TextRun bracket = (TextRun) turned.getChildren().get(0);
        assertEquals("(", bracket.getText());
        // The group is turned a quarter: its x axis runs down the page.
        float[] m = turned.getTransform().getMatrix();
        assertEquals(0f, m[0], 1e-4f);
        assertEquals(1f, Math.abs(m[1]), 1e-4f);
        // The second column stands left of the first.
        assertTrue(m[4] < a.getPosition().getX());
    }
}
