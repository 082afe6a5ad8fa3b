package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.geom.Point;
import app.chart.core.gfx.draw.SolidBrush;
import app.chart.core.graphics.ColorGrid;
import app.image.codec.Brush;
import app.image.codec.CubicSegment;
import app.image.codec.CurveItem;
import app.image.codec.PathBatch;
import app.image.codec.PathShape;
import app.image.codec.PolylineItem;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;
import java.util.List;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class ShapeOutlinesTest {

    private static Set<String> corners(PathBuilder path) {
        Set<String> out = new HashSet<>();
        for (Point p : path.getPathPoints()) {
            out.add(Math.round(p.getX()) + "," + Math.round(p.getY()));
        }
        return out;
    }

    private static PageLayoutOptions arrow(int direction, Object... adjustValues) {
        PageLayoutOptions box = new PageLayoutOptions(1);
        box.columnSpan = direction;
        if (adjustValues.length > 0) {
            ItemList14 values = new ItemList14();
            for (Object v : adjustValues) {
                values.items.add(v);
            }
            box.setStyleRef(values);
        }
        return box;
    }

    @Test
    public void arrowOutlineFollowsDirectionAndAdjustValues() {
        Rect box = new Rect(0, 0, 200, 100);
        // defaults: shaft half the height, head h/2 long on a wide box, tip at the left edge
        Set<String> left = corners(CalloutShape3.buildPath(arrow(1), box, true));
        assertEquals(Set.of("0,50", "50,0", "50,25", "200,25", "200,75", "50,75", "50,100"), left);
        // direction 3 puts the tip at the right edge
        Set<String> right = corners(CalloutShape3.buildPath(arrow(3), box, true));
        assertEquals(Set.of("0,25", "150,25", "150,0", "200,50", "150,100", "150,75", "0,75"), right);
        // adjust values: shaft 20% of the height, head 100000/arr = the whole height long
        Set<String> thin = corners(CalloutShape3.buildPath(arrow(1, "20000", "100000"), box, true));
        assertEquals(Set.of("0,50", "100,0", "100,40", "200,40", "200,60", "100,60", "100,100"), thin);
        // a collapsed shaft leaves nothing to fill
        assertNull(CalloutShape3.buildPath(arrow(1, "0", "0"), new Rect(0, 0, 200, 0), true));
        // one adjust value: the head keeps its default length
        Set<String> oneValue = corners(CalloutShape3.buildPath(arrow(1, "20000"), box, true));
        assertEquals(Set.of("0,50", "50,0", "50,40", "200,40", "200,60", "50,60", "50,100"), oneValue);
        assertEquals(Set.of("0,40", "150,40", "150,0", "200,50", "150,100", "150,60", "0,60", "10,50"),
                corners(new ArrowShapeBuilder(ElementRendererTest.newCanvas(), 0, 0, arrow(1, "20000")).createPaint(box)));
        // a head as long as the box is a triangle, its tip still at the right edge in direction 3
        Set<String> triangle = corners(CalloutShape3.buildPath(arrow(3, "50000", "200000"), box, true));
        assertEquals(Set.of("200,50", "0,0", "0,100"), triangle);
    }

    /** A quarter of an ellipse from 270 to 360 degrees: its curve's control points stay in that quarter. */
    @Test
    public void ellipseArcEndingAt360DegreesSweepsOneQuarter() {
        PathBuilder path = new PathBuilder();
        path.addArc(0, 0, 40, 20, 270, 90);
        assertEquals(Set.of("20,0", "31,0", "40,4", "40,10"), corners(path));
    }

    /** The left-right arrow: a missing head length, or a box narrower than high, takes head length min(w, h)/2. */
    @Test
    public void leftRightArrowTakesTheDefaultHeadLength() {
        Set<String> oneValue = corners(new ShapeGeometry(ElementRendererTest.newCanvas(), 0, 0, arrow(1, "20000"))
                .createPaint(new Rect(0, 0, 200, 100)));
        assertEquals(Set.of("0,50", "50,0", "50,40", "150,40", "150,0", "200,50", "150,100", "150,60", "50,60",
                "50,100"), oneValue);
        Set<String> narrow = corners(new ShapeGeometry(ElementRendererTest.newCanvas(), 0, 0, arrow(1))
                .createPaint(new Rect(0, 0, 40, 100)));
        assertEquals(Set.of("0,50", "20,0", "20,25", "40,50", "20,100", "20,75"), narrow);
    }

    private static PageLayoutOptions paintedBox(int direction) {
        return paintedBox(1, direction);
    }

    /** A 200 by 100 box at (10, 20) with a red fill and a blue line, as ElementLayout fills one. */
    private static PageLayoutOptions paintedBox(int displayType, int direction) {
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "S1");
        book.sheets.add(sheet);
        PageLayoutOptions box = new PageLayoutOptions(displayType);
        box.columnSpan = direction;
        box.ownerDocument = new DrawingPage(new ShapeList(book, sheet, new DrawingGroup(), sheet, -1));
        box.setContentX(10);
        box.setContentY(20);
        box.setContentWidth(200);
        box.setContentHeight(100);
        box.setText("");
        box.setAnimation(new Bounds4());
        box.getEventHandler().setColor(Color.red());
        box.getSizer().setPattern(Color.blue());
        box.getSizer().setScale(2);
        return box;
    }

    private static List<RenderItem> painted(ScaleMapper canvas) {
        return ((ShapeGroup) ((ShapeGroup) canvas.getShapeGroup().getChildren().get(0)).getChildren().get(0))
                .getChildren();
    }

    @Test
    public void arrowPaintsItsFillThenItsOutline() {
        ScaleMapper canvas = ElementRendererTest.newCanvas();
        new CalloutShape3(canvas, 10, 20, paintedBox(3)).drawElement();
        List<RenderItem> items = painted(canvas);
        // the fill first, then the outline over it with the line format's colour
        PathShape fill = (PathShape) items.get(0);
        assertEquals(Color.red(), ((Brush) fill.getGeometry()).getColor());
        PathShape outline = (PathShape) items.get(1);
        assertEquals(Color.blue(), ((SolidBrush) outline.getStyle().shape).getColor());
    }

    /** A left brace with a fill paints that fill under its outline. */
    @Test
    public void filledBracePaintsItsFill() {
        ScaleMapper canvas = ElementRendererTest.newCanvas();
        new BracketShape3(canvas, 10, 20, paintedBox(1)).drawElement();
        PathShape fill = (PathShape) painted(canvas).get(0);
        assertEquals(Color.red(), ((Brush) fill.getGeometry()).getColor());
    }

    @Test
    public void batteryCurlIsTheFillDarkenedTo85Percent() {
        ScaleMapper canvas = ElementRendererTest.newCanvas();
        new BatteryIcon(canvas, 10, 20, paintedBox(1)).drawElement();
        List<RenderItem> items = painted(canvas);
        assertEquals(Color.red(), ((Brush) ((PathShape) items.get(0)).getGeometry()).getColor());
        // the curl is filled with an image of the fill under it, each channel at 85%
        Painter curl = (Painter) ((PathShape) items.get(1)).getGeometry();
        ColorGrid image = (ColorGrid) curl.getImage();
        Color pixel = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        assertEquals(216, pixel.getRed() & 255);
        assertEquals(0, pixel.getGreen() & 255);
        assertEquals(255, pixel.getAlpha() & 255);
    }

    @Test
    public void calloutLabelBoxTouchesTheCornerArcs() {
        Rect[] bounds = {new Rect(0, 0, 200, 100)};
        CalloutShape4.insetByRadius(bounds);
        // short side 100: corner boxes 30, arcs of radius 15, inset 15 - 15 cos 45 = 4.39
        assertEquals(4.39f, bounds[0].getX(), 0.01f);
        assertEquals(4.39f, bounds[0].getY(), 0.01f);
        assertEquals(191.21f, bounds[0].getWidth(), 0.01f);
        assertEquals(91.21f, bounds[0].getHeight(), 0.01f);

        // an empty adjust list takes the default tail, as no list does
        ScaleMapper canvas = ElementRendererTest.newCanvas();
        PageLayoutOptions box = paintedBox(30, 1);
        box.setOpcode(62);
        box.setStyleRef(new ItemList14());
        box.paint(canvas, false);
        Set<String> corners = new HashSet<>();
        collectCorners(canvas.getShapeGroup(), corners);
        assertTrue(corners.toString(), corners.contains("69,132"));
        // one adjust value: the second takes its default, through layout and paint
        canvas = ElementRendererTest.newCanvas();
        box = paintedBox(30, 1);
        box.setOpcode(62);
        box.setStyleRef(new ItemList14());
        box.getStyleRef().items.add("-20473");
        box.paint(canvas, false);
        corners.clear();
        collectCorners(canvas.getShapeGroup(), corners);
        assertTrue(corners.toString(), corners.contains("69,132"));
    }

    @Test
    public void guideFormulasSeeThePageAndEarlierGuides() {
        DrawingShape page = new DrawingShape();
        page.setWidth(400);
        page.setHeight(200);
        FormulaGuide geometry = new FormulaGuide(page);
        geometry.getAdjustValues().addEntry(new ShapeGuide("adj", "val 25000"));
        ValueList guides = geometry.getOrCreateEntries();
        guides.addEntry(new ShapeGuide("half", "*/ w 1 2"));
        guides.addEntry(new ShapeGuide("inset", "*/ h adj 100000"));
        guides.addEntry(new ShapeGuide("x", "+- half inset 10"));
        guides.addEntry(new ShapeGuide("clamp", "pin 0 x 100"));
        guides.addEntry(new ShapeGuide("hyp", "mod 3 4 0"));
        guides.addEntry(new ShapeGuide("pick", "?: 0 1 2"));
        // angles are in 60000ths of a degree, and at2 and cat2 keep the quadrant of x and y
        guides.addEntry(new ShapeGuide("angle", "at2 -1 1"));
        guides.addEntry(new ShapeGuide("cos", "cos 10 3600000"));
        guides.addEntry(new ShapeGuide("cat", "cat2 10 -1 0"));
        geometry.recalculate();
        assertEquals(25000.0, geometry.getAdjustValues().get(0).getValue(), 0);
        assertEquals(200.0, guides.lookupValue("half"), 0);
        assertEquals(50.0, guides.lookupValue("inset"), 0);
        assertEquals(240.0, guides.lookupValue("x"), 0);
        assertEquals(100.0, guides.lookupValue("clamp"), 0);
        assertEquals(5.0, guides.lookupValue("hyp"), 0);
        // only a positive condition picks the second argument
        assertEquals(2.0, guides.lookupValue("pick"), 0);
        assertEquals(8100000.0, guides.lookupValue("angle"), 1e-6);
        assertEquals(5.0, guides.lookupValue("cos"), 1e-9);
        assertEquals(-10.0, guides.lookupValue("cat"), 1e-9);
    }

    private static void collectCorners(RenderItem item, Set<String> out) {
        if (item instanceof PolylineItem) {
            float[] xy = ((PolylineItem) item).getCoordinates();
            for (int i = 0; i < xy.length; i += 2) {
                out.add(Math.round(xy[i]) + "," + Math.round(xy[i + 1]));
            }
        }
        if (item instanceof CurveItem) {
            CubicSegment curve = ((CurveItem) item).getSegment();
            for (Point p : new Point[] {curve.getStart(), curve.getEnd()}) {
                out.add(Math.round(p.getX()) + "," + Math.round(p.getY()));
            }
        }
        List<RenderItem> children = item instanceof ShapeGroup ? ((ShapeGroup) item).getChildren()
                : item instanceof PathShape ? ((PathShape) item).getChildren()
                : item instanceof PathBatch ? ((PathBatch) item).getChildren() : List.of();
        for (RenderItem child : children) {
            collectCorners(child, out);
        }
    }

    /**
     * Each shape type whose renderer is known by its figure paints that renderer's outline through
     * PageLayoutOptions.paint (the drawing format's shape types, as the dependency's presets give
     * them): star8, online storage, octagon, input/output, notched arrow, rounded rectangle,
     * left-right arrow, left brace, rounded callout, line (shape type and line object), U-turn
     * arrow, horizontal scroll, ribbon, curved and elbow connectors, the borderless callout with a
     * three-segment line (left of its box) and the frame.
     */
    @Test
    public void presetOpcodesPaintTheirOwnOutlines() {
        Object[][] cases = {
            {30, 58, "210,70", "181,55", "110,20", "10,70"},
            {30, 130, "40,20", "210,20", "210,120", "40,120"},
            {30, 10, "40,20", "210,50", "180,120", "10,50"},
            {30, 111, "50,20", "210,20", "170,120", "10,120"},
            {30, 94, "10,45", "210,70", "10,95", "35,70"},
            {30, 2, "23,20", "197,20", "210,33", "10,107"},
            {30, 69, "10,70", "60,20", "210,70", "60,120"},
            {30, 87, "110,23", "110,67", "110,73"},
            {30, 62, "25,20", "195,20", "69,132"},
            {30, 20, "10,20", "211,121"},
            {1, 0, "10,20", "211,121"},
            {30, 101, "210,70", "185,95", "160,70", "10,120"},
            {30, 98, "203,34", "17,34", "210,27"},
            {30, 53, "10,37", "35,78", "185,78", "60,107"},
            {30, 37, "10,20", "210,120"},
            {30, 38, "10,20", "110,70", "210,120"},
            {30, 43, "27,39", "10,39", "10,120", "27,133"},
            {30, 75, "10,20", "210,120", "23,33", "197,107"},
        };
        for (Object[] c : cases) {
            ScaleMapper canvas = ElementRendererTest.newCanvas();
            PageLayoutOptions box = paintedBox((Integer) c[0], 1);
            box.setOpcode((Integer) c[1]);
            box.paint(canvas, false);
            Set<String> corners = new HashSet<>();
            collectCorners(canvas.getShapeGroup(), corners);
            for (int i = 2; i < c.length; i++) {
                assertTrue("opcode " + c[1] + " lacks " + c[i] + " in " + corners,
                        corners.contains((String) c[i]));
            }
        }
        // a sheet's elbow connector (33) runs along its box's top and right edges, inside its line
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "S1");
        book.sheets.add(sheet);
        DrawingShape elbow = new ShapeList(book, sheet, new DrawingGroup(), sheet, -1)
                .addShape(33, 0, 0, 2, 3, 50, 100);
        PageLayoutOptions box = new PageLayoutOptions(ElementLayout.mapNodeType(33));
        ElementLayout.layoutNode(elbow, box, false);
        ScaleMapper canvas = ElementRendererTest.newCanvas();
        box.paint(canvas, false);
        Set<String> corners = new HashSet<>();
        collectCorners(canvas.getShapeGroup(), corners);
        assertEquals(Set.of("1,1", "101,1", "101,51"), corners);

        // the three-segment callout with one adjust value: that value moves the first point down
        // to half the height, the other points keep their defaults
        canvas = ElementRendererTest.newCanvas();
        box = paintedBox(30, 1);
        box.setOpcode(43);
        box.setStyleRef(new ItemList14());
        box.getStyleRef().items.add(50000.0);
        box.paint(canvas, false);
        corners = new HashSet<>();
        collectCorners(canvas.getShapeGroup(), corners);
        assertTrue(corners.toString(), corners.containsAll(Set.of("27,70", "10,39", "10,120", "27,133")));
    }

    /** The rounded tab mirrored left to right (variants 3 and 4) in a box off the origin stays inside the box. */
    @Test
    public void mirroredTabOutlineStaysInItsBox() {
        for (int variant = 3; variant <= 4; variant++) {
            Rect box = new Rect(100, 0, 200, 100);
            for (Point p : new TabShape(ElementRendererTest.newCanvas(), 0, 0, arrow(variant)).createPaint(box).getPathPoints()) {
                assertTrue(variant + ": " + p.getX(), p.getX() >= 100f);
            }
        }
    }

    /** A first adjust value of 0 leaves the outline empty and the text box with no size. */
    @Test
    public void pageWithNoAdjustmentHasAnEmptyTextBox() {
        ShapePage page = new ShapePage(ElementRendererTest.newCanvas(), 0, 0, arrow(1, "0"));
        assertEquals(0, page.createPaint(new Rect(0, 0, 200, 100)).getPathPoints().length);
        assertEquals(0f, page.clampToBox(null).getWidth(), 0f);
    }

    /** Snipped corners with both adjust values: variant 3 cuts its corners as variant 1 does, each cut even. */
    @Test
    public void snippedCornersVariantThreeMatchesVariantOne() {
        Rect box = new Rect(0, 0, 200, 100);
        Set<String> expected = Set.of("20,0", "190,0", "200,10", "200,80", "180,100", "10,100", "0,90", "0,20");
        for (int variant : new int[] {1, 3}) {
            assertEquals("variant " + variant, expected, corners(new CutCornerShape2(ElementRendererTest.newCanvas(), 0, 0,
                    arrow(variant, "20000", "10000")).createPaint(box)));
        }
    }
}
