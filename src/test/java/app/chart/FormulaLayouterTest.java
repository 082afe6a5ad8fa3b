package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.image.codec.PolylineItem;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class FormulaLayouterTest {

    private static LayoutNode child(LayoutNode parent, LayoutNode node) {
        node.parent = parent;
        parent.getChildren().add(node);
        return node;
    }

    private static void text(LayoutNode parent, String text) {
        child(parent, new TextNode2(null, null, text));
    }

    /** Every shape the canvas recorded, groups flattened. */
    private static void collect(List<RenderItem> items, List<RenderItem> out) {
        for (RenderItem item : items) {
            if (item instanceof ShapeGroup) {
                collect(((ShapeGroup) item).getChildren(), out);
            } else {
                out.add(item);
            }
        }
    }

    @Test
    public void fractionDrawsNumeratorDenominatorAndBar() {
        ScaleMapper canvas = (ScaleMapper) RendererFactory.create(RendererFactory.apsType, 200, 100,
                ChartType.getDefault(), null, null, null, null);
        FormulaNode formula = new FormulaNode(null, null);
        formula.format = new ParaFormat(null, null);
        formula.format.setColor(Color.black());
        FlagState fraction = (FlagState) child(formula, new FlagState(null, null, 5));
        text(child(fraction, new LayoutNode(null, null, 7)), "a+b");
        text(child(fraction, new LayoutNode(null, null, 6)), "c");

        new FormulaLayouter().drawFormula(canvas, formula, 0, 0);

        // the stacked fraction is as wide as its wider part plus the side padding
        assertTrue(fraction.size.getWidth() > fraction.getChildren().get(1).size.getWidth());
        assertEquals(fraction.size.getWidth(), formula.size.getWidth(), 1e-3);
        List<RenderItem> shapes = new ArrayList<>();
        collect(canvas.getShapeGroup().getChildren(), shapes);
        List<String> labels = new ArrayList<>();
        int lines = 0;
        for (RenderItem item : shapes) {
            if (item instanceof ScaleMapper.Text) {
                labels.add(((ScaleMapper.Text) item).text);
            } else if (item instanceof PolylineItem) {
                lines++;
            }
        }
        // "a+b" is cut at the sign: a, +, b; then c; and the fraction bar
        assertEquals(List.of("a", "+", "b", "c"), labels);
        assertEquals(1, lines);
        // drawn again, the formula keeps its width
        new FormulaLayouter().drawFormula(canvas, formula, 0, 0);
        assertEquals(fraction.size.getWidth(), formula.size.getWidth(), 1e-3);
    }
}
