package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import app.chart.common.util.geom.Rect;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;

public class LabelRendererTest {

    /** Rich text wraps at the frame's width and each line is centred in it. */
    @Test
    public void wrapsAndCentresRichTextInItsFrame() {
        ScaleMapper canvas = AbstractGraphicsCanvasTest.canvasInPoints(400, 300);
        TextRunList runs = new TextRunList();
        runs.addItem("Hello wide world", ShapeFactory.defaultFont, null, new CharacterEffects(), 0);
        LayoutStyle centred = new LayoutStyle();
        centred.setHorizontalAlignment(1);

        Rect measured = new LabelRenderer(new Rect(0, 0, 60, 100), centred, runs, ShapeFactory.defaultFont, false)
                .measureLayout(canvas, false);
        new LabelRenderer(new Rect(0, 0, 60, 100), centred, runs, ShapeFactory.defaultFont, false)
                .drawLines(canvas, false);

        List<RenderItem> words = ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0)).getChildren();
        assertEquals(3, words.size());
        ScaleMapper.Text hello = (ScaleMapper.Text) words.get(0);
        ScaleMapper.Text wide = (ScaleMapper.Text) words.get(1);
        ScaleMapper.Text world = (ScaleMapper.Text) words.get(2);
        assertEquals("Hello", hello.text);
        assertEquals("world", world.text);
        // "Hello wide" fills the first line, "world" wraps to the second.
        assertEquals(0f, hello.box.getY(), 0f);
        assertEquals(0f, wide.box.getY(), 0f);
        assertTrue(world.box.getY() > 0f);
        float wideWidth = canvas.measureString("wide", ShapeFactory.defaultFont).getWidth();
        float worldWidth = canvas.measureString("world", ShapeFactory.defaultFont).getWidth();
        assertEquals(60 - (wide.box.getX() + wideWidth), hello.box.getX(), 0.01f);
        assertEquals((60 - worldWidth) / 2, world.box.getX(), 0.01f);
        assertEquals(hello.box.getX(), measured.getX(), 0.01f);
    }
}
