package app.chart;

import static app.chart.ShapeListTest.newShapeList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.core.gfx.draw.SolidBrush;
import app.image.codec.Brush;
import app.image.codec.LabeledShape;
import app.image.codec.PathBatch;
import app.image.codec.PathShape;
import app.image.codec.PolylineItem;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;

public class ElementRendererTest {

    /** A 400 by 300 recording canvas in points. */
    static ScaleMapper newCanvas() {
        return AbstractGraphicsCanvasTest.canvasInPoints(400, 300);
    }

    private static PageLayoutOptions box(int displayType) {
        PageLayoutOptions box = new PageLayoutOptions(displayType);
        box.ownerDocument = newShapeList().addShape(5, 0, 0, 2, 3, 0, 0);
        box.setContentX(10);
        box.setContentY(20);
        box.setContentWidth(100);
        box.setContentHeight(50);
        box.setText("Hi");
        // the text insets, as ElementLayout gives them (pixels)
        Bounds4 margins = new Bounds4();
        margins.setLeft(9);
        margins.setTop(4);
        margins.setRight(9);
        margins.setBottom(4);
        box.setAnimation(margins);
        box.getEventHandler().setColor(Color.red());
        box.getSizer().setPattern(Color.blue());
        box.getSizer().setScale(2);
        return box;
    }

    /**
     * A text box paints its content rect filled, then outlined, then its label on top.
     */
    @Test
    public void paintsFillOutlineAndLabelOfATextBox() {
        ScaleMapper canvas = newCanvas();
        box(6).paint(canvas, false);
        List<RenderItem> items = ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0)).getChildren();
        assertEquals(3, items.size());
        float[] rect = {10, 20, 110, 20, 110, 70, 10, 70};
        PathShape fill = (PathShape) items.get(0);
        assertEquals(Color.red(), ((Brush) fill.getGeometry()).getColor());
        assertArrayEquals(rect, corners(fill), 0.001f);
        PathShape outline = (PathShape) items.get(1);
        assertEquals(Color.blue(), ((SolidBrush) outline.getStyle().shape).getColor());
        assertArrayEquals(rect, corners(outline), 0.001f);
        ScaleMapper.Text text = (ScaleMapper.Text) ((ShapeGroup) ((ShapeGroup) items.get(2)).getChildren().get(0))
                .getChildren().get(0);
        assertEquals("Hi", text.text);
    }

    /** A painted ribbon (opcode 53) keeps its own rotation; a box without text still paints. */
    @Test
    public void paintingKeepsTheRotationAndTakesNoText() {
        PageLayoutOptions ribbon = box(6);
        ribbon.setOpcode(53);
        ribbon.setRotation(30);
        ribbon.paint(newCanvas(), false);
        assertEquals(30, ribbon.getRotation());
        PageLayoutOptions box = box(6);
        box.setText(null);
        ScaleMapper canvas = newCanvas();
        box.paint(canvas, false);
        PathShape fill = (PathShape) ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0)).getChildren().get(0);
        assertEquals(Color.red(), ((Brush) fill.getGeometry()).getColor());
    }

    /** The points of the shape's first outline (a filled or stroked path of one polyline). */
    static float[] corners(RenderItem shape) {
        return ((PolylineItem) ((PathBatch) ((PathShape) shape).getChildren().get(0)).getChildren().get(0)).getCoordinates();
    }

    private static PathItem command(int type, float... xy) {
        PathItem item = new PathItem();
        item.setType(type);
        ArrayList points = new ArrayList();
        for (int i = 0; i < xy.length; i += 2) {
            points.add(new Point(xy[i], xy[i + 1]));
        }
        item.setPoints(points);
        return item;
    }

    /**
     * A custom geometry's commands (0 line, 1 cubic, 2 move, 3 close), scaled from the path's own
     * size into the box: the bounds builder and the renderer read them alike.
     */
    @Test
    public void customGeometryCommandsAreScaledIntoTheBox() {
        PathSet set = new PathSet();
        set.setWidth(100);
        set.setHeight(50);
        set.setItems(new ArrayList(List.of(command(2, 0, 0), command(0, 0, 0, 100, 0),
                command(0, 100, 0, 100, 50), command(3))));
        ItemList6 rules = new ItemList6();
        rules.setItems(new ArrayList(List.of(set)));
        PageLayoutOptions box = box(1);
        box.setContentX(0);
        box.setContentY(0);
        box.setContentWidth(200);
        box.setContentHeight(100);
        box.setShapeRules(rules);

        Point[] built = CustomShapePath.build(box, new Rect(0, 0, 200, 100))[0].getPathPoints();
        Point[] drawn = new ShapeRenderer2(newCanvas(), 0, 0, box).isRotatedText()[0].getPathPoints();
        for (Point[] points : new Point[][] {built, drawn}) {
            assertEquals(3, points.length);
            assertEquals(200f, points[1].getX(), 0.01f);
            assertEquals(0f, points[1].getY(), 0.01f);
            assertEquals(200f, points[2].getX(), 0.01f);
            assertEquals(100f, points[2].getY(), 0.01f);
        }
    }

    /** Each contour of a custom geometry is a path of its own, without the contours before it. */
    @Test
    public void eachContourIsItsOwnPath() {
        PathSet set = new PathSet();
        set.setWidth(100);
        set.setHeight(50);
        set.setItems(new ArrayList(List.of(command(2, 0, 0), command(0, 0, 0, 100, 0), command(3))));
        ItemList6 rules = new ItemList6();
        rules.setItems(new ArrayList(List.of(set, set)));
        PageLayoutOptions box = box(1);
        box.setShapeRules(rules);

        PathBuilder[] paths = new ShapeRenderer2(newCanvas(), 0, 0, box).isRotatedText();
        assertEquals(2, paths[0].getPathPoints().length);
        assertEquals(2, paths[1].getPathPoints().length);
    }

    /** Opcode 4 (diamond) paints the diamond through the edge midpoints of the box. */
    @Test
    public void diamondOpcodePaintsItsOutline() {
        ScaleMapper canvas = newCanvas();
        PageLayoutOptions box = box(30);
        box.setOpcode(4);
        box.paint(canvas, false);
        List<RenderItem> items = ((ShapeGroup) ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0))
                .getChildren().get(0)).getChildren();
        PathShape fill = (PathShape) ((ShapeGroup) items.get(0)).getChildren().get(0);
        PathBatch batch = (PathBatch) fill.getChildren().get(0);
        float[] diamond = {60, 20, 110, 45, 60, 70, 10, 45, 60, 20};
        assertArrayEquals(diamond, ((PolylineItem) batch.getChildren().get(0)).getCoordinates(), 0.001f);
    }

    /** A diamond added to a sheet reaches the renderer with its preset geometry. */
    @Test
    public void sheetShapeKeepsItsPresetGeometry() {
        DrawingShape shape = newShapeList().addShape(4, 0, 0, 2, 3, 50, 100);
        PageLayoutOptions box = new PageLayoutOptions(ElementLayout.mapNodeType(shape.getShapeType()));
        ElementLayout.layoutNode(shape, box, false);
        assertEquals(4, box.getOpcode());
        ScaleMapper canvas = newCanvas();
        box.paint(canvas, false);
        List<RenderItem> items = ((ShapeGroup) ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0))
                .getChildren().get(0)).getChildren();
        PathBatch batch = (PathBatch) ((PathShape) ((ShapeGroup) items.get(0)).getChildren().get(0)).getChildren().get(0);
        float[] xy = ((PolylineItem) batch.getChildren().get(0)).getCoordinates();
        // four corners at the edge midpoints: top, right, bottom, left, closed
        assertEquals(10, xy.length);
        assertEquals(xy[0], xy[4], 0.001f);
        assertEquals(xy[3], xy[7], 0.001f);
    }

    /** A shape on a chart (its list owned by the chart) is laid out as the chart's, a sheet's not. */
    @Test
    public void chartShapeIsLaidOutAsTheCharts() {
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "S1");
        book.sheets.add(sheet);
        ShapeList shapes = new ShapeList(book, sheet, new DrawingGroup(), new Workbook2(), 0);
        DrawingShape onChart = new AutoShape(shapes, 1);
        shapes.registerShape(onChart);
        onChart.setWidth(80);
        onChart.setHeight(40);
        PageLayoutOptions box = new PageLayoutOptions(ElementLayout.mapNodeType(onChart.getShapeType()));
        ElementLayout.layoutNode(onChart, box, false);
        assertTrue(box.hasEmbedded);
        DrawingShape onSheet = newShapeList().addShape(1, 0, 0, 2, 3, 50, 100);
        box = new PageLayoutOptions(ElementLayout.mapNodeType(onSheet.getShapeType()));
        ElementLayout.layoutNode(onSheet, box, false);
        assertFalse(box.hasEmbedded);
    }

    /** A right arrow read with the horizontal flip flag points left. */
    @Test
    public void flippedArrowPointsTheOtherWay() {
        float[] plain = arrowOutline(0);
        float[] flipped = arrowOutline(0x40);
        float plainTip = plain[0], flippedTip = flipped[0];
        for (int i = 0; i < plain.length; i += 2) {
            plainTip = Math.max(plainTip, plain[i]);
            flippedTip = Math.min(flippedTip, flipped[i]);
        }
        // the tip is the one corner at the edge's middle height, on the right, then on the left
        assertEquals(1, countAt(plain, plainTip));
        assertEquals(1, countAt(flipped, flippedTip));
    }

    /** The shape laid out by its type and painted onto a new canvas. */
    private static ScaleMapper painted(DrawingShape shape) {
        PageLayoutOptions box = new PageLayoutOptions(ElementLayout.mapNodeType(shape.getShapeType()));
        ElementLayout.layoutNode(shape, box, false);
        ScaleMapper canvas = newCanvas();
        box.paint(canvas, false);
        return canvas;
    }

    private static float[] arrowOutline(int shapeFlags) {
        DrawingShape shape = newShapeList().addShape(13, 0, 0, 2, 3, 50, 100);
        shape.getShapeData().getShapeInfo().setShapeFlags(shapeFlags);
        ScaleMapper canvas = painted(shape);
        return firstOutline(canvas.getShapeGroup().getChildren());
    }

    private static float[] firstOutline(List<RenderItem> items) {
        for (RenderItem item : items) {
            List<RenderItem> children = item instanceof ShapeGroup ? ((ShapeGroup) item).getChildren()
                    : item instanceof PathShape ? ((PathShape) item).getChildren()
                    : item instanceof PathBatch ? ((PathBatch) item).getChildren() : null;
            float[] found = item instanceof PolylineItem ? ((PolylineItem) item).getCoordinates()
                    : children != null ? firstOutline(children) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int countAt(float[] xy, float x) {
        int n = 0;
        for (int i = 0; i < xy.length - 2; i += 2) {
            if (xy[i] == x) {
                n++;
            }
        }
        return n;
    }

    /**
     * A shape's shadow settings put a shadow under the box's fill,
     * moved by the shadow's offset.
     */
    @Test
    public void shadowIsPaintedUnderTheFill() {
        ScaleMapper canvas = newCanvas();
        PageLayoutOptions box = box(30);
        box.setOpcode(4);
        ShapeStyleAccessor shadow = box.ownerDocument.getStyle();
        shadow.setColorWrite(true);
        shadow.setColor(Color.green());
        shadow.getPropertySet().setFloat(522, 3f);
        shadow.getPropertySet().setFloat(523, 4f);
        box.paint(canvas, false);
        List<RenderItem> items = ((ShapeGroup) ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0))
                .getChildren().get(0)).getChildren();
        // the shadow in its colour, then the fill and the outline over it, then the label
        assertEquals(4, items.size());
        PathShape shade = (PathShape) ((ShapeGroup) items.get(0)).getChildren().get(0);
        assertEquals(Color.green(), ((SolidBrush) shade.getGeometry()).getColor());
        PathShape fill = (PathShape) ((ShapeGroup) items.get(1)).getChildren().get(0);
        assertEquals(Color.red(), ((Brush) fill.getGeometry()).getColor());
        // the diamond is placed from the renderer's origin: the shadow lies moved by its offset
        assertArrayEquals(corners(fill), corners(shade), 0.001f);
        float[] moved = shade.getTransform().getMatrix();
        assertEquals(3f, moved[4], 0.001f);
        assertEquals(4f, moved[5], 0.001f);
    }

    /** A rectangle's text under the slant-up preset warp is drawn skewed. */
    @Test
    public void slantUpWarpSkewsTheText() {
        DrawingShape shape = textShape("Slant");
        shape.getStyledText().getFormatState().ensureFillSettings().code = 172;
        ScaleMapper canvas = painted(shape);
        // the text is drawn through the skew (cos a, -sin a, 0, 1 / cos a): its axes are no longer
        // at right angles, as a turn and a scale alone would leave them
        float[] m = first(canvas.getShapeGroup(), ScaleMapper.Text.class).transform.getMatrix();
        org.junit.Assert.assertNotEquals(0, m[0] * m[2] + m[1] * m[3], 0.1);
    }

    /** A rectangle (an auto shape) holding the text. */
    private static DrawingShape textShape(String text) {
        ShapeList list = newShapeList();
        DrawingShape shape = new AutoShape(list, 1);
        shape.setPosition(0, 0, 2, 3, 50, 100);
        list.registerShape(shape);
        shape.getStyledText().setText(text);
        return shape;
    }

    /**
     * A shape's text is drawn in its font's colour as the readers set it (a palette index, 10
     * red); a colour set directly is also the one a font record writes.
     */
    @Test
    public void shapeTextTakesItsFontsColour() {
        DrawingShape shape = textShape("Red");
        shape.getStyledText().getCurrentFormat().setColor(new Band(false, Band.INDEXED, 10));
        ScaleMapper canvas = painted(shape);
        assertEquals(Color.red(), ((Brush) first(canvas.getShapeGroup(), ScaleMapper.Text.class).paint).getColor());

        Annotation2 font = new Annotation2(new Workbook3().getBook(), null, false);
        font.setColor(Color.blue());
        AnnotationWriter record = new AnnotationWriter();
        record.setEntry(font, new Workbook3());
        // an RGB colour (type 2), blue
        assertEquals(4, record.data[12]);
        assertEquals((byte) 0xFF, record.data[12 + 6]);
    }

    /** An inline block arrow whose shape has a hyperlink leaves a link area over its box for the output. */
    @Test
    public void linkedInlineShapeLeavesALinkArea() {
        ScaleMapper canvas = newCanvas();
        PageLayoutOptions arrow = box(30);
        arrow.setOpcode(13);
        arrow.inline = true;
        arrow.ownerDocument.hyperlink = new Hyperlink();
        arrow.ownerDocument.hyperlink.setAddress("http://a.b/c");
        arrow.paint(canvas, false);
        LabeledShape link = first(canvas.getShapeGroup(), LabeledShape.class);
        assertEquals("http://a.b/c", link.getLabel());
        assertEquals(arrow.getBounds().getWidth(), link.getShape().getWidth(), 0.001f);
    }

    /** The first item of the type under the group, depth first. */
    private static <T> T first(ShapeGroup group, Class<T> type) {
        for (RenderItem child : group.getChildren()) {
            T found = type.isInstance(child) ? type.cast(child)
                    : child instanceof ShapeGroup ? first((ShapeGroup) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A fade text preset (168-171, shape types as the drawing format numbers them) stretches its
     * turned text to the box; a rectangle's text keeps its size.
     */
    @Test
    public void fadeTextPresetStretchesItsTurnedText() {
        float[] plain = turnedText(5);
        float[] fade = turnedText(170);
        assertEquals(0.7071f, plain[0], 0.001f);
        assertTrue(fade[0] > 2 * plain[0]);
    }

    private static float[] turnedText(int shapeType) {
        PageLayoutOptions box = box(6);
        box.ownerDocument = newShapeList().addShape(shapeType, 0, 0, 2, 3, 0, 0);
        box.setTextRotation(45);
        ScaleMapper canvas = newCanvas();
        box.paint(canvas, false);
        return first(canvas.getShapeGroup(), ScaleMapper.Text.class).transform.getMatrix();
    }
}
