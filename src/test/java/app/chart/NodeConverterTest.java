package app.chart;

import static app.chart.ShapeListTest.newShapeList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.core.gfx.draw.SolidBrush;
import app.image.codec.Brush;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** ShapeNode2 path: shapes converted into render nodes, bounded and measured. */
public class NodeConverterTest {

    @Test
    public void formControlsCarryTheirStateIntoTheNode() {
        ShapeList shapes = newShapeList();
        ShapeFormat spin = (ShapeFormat) shapes.createShape(16, 0);
        spin.setWidth(40);
        spin.setHeight(20);
        spin.minimum = 5;
        spin.maximum = 50;
        spin.value = 20;
        spin.modified = true;
        ShapeNode2 node = new ShapeNode2(NodeConverter.measureType(spin.getShapeType()));
        NodeConverter.convertElement(spin, node);
        assertEquals(16, node.getShapeType());
        assertEquals(5, node.getMinValue());
        assertEquals(50, node.getMaxValue());
        assertEquals(20, node.getCurrentValue());
        // conversion hands the shape's modified flag to the node and clears it
        assertTrue(node.isModified());
        assertFalse(spin.modified);

        MethodHandleEntry option = (MethodHandleEntry) shapes.createShape(12, 0);
        option.setWidth(40);
        option.setHeight(20);
        option.checked = true;
        ShapeNode2 optionNode = new ShapeNode2(NodeConverter.measureType(12));
        NodeConverter.convertElement(option, optionNode);
        assertEquals(1, optionNode.getCheckState());
    }

    @Test
    public void boxOfAShapeIsItsLaidOutNode() {
        DrawingShape shape = newShapeList().addShape(1, 0, 0, 2, 3, 0, 0);
        shape.setWidth(80);
        shape.setHeight(40);
        Rect box = NodeConverter.buildBox(shape);
        assertEquals(80f, box.getWidth(), 1f);
        assertEquals(40f, box.getHeight(), 1f);
    }

    /** A node whose outer bounds were taken first still has inner bounds to repaint by. */
    @Test
    public void nodeBoundedFirstStillRepaints() {
        DrawingShape shape = newShapeList().addShape(1, 0, 0, 2, 3, 0, 0);
        shape.setWidth(80);
        shape.setHeight(40);
        ShapeNode2 node = new ShapeNode2(NodeConverter.measureType(shape.getShapeType()));
        NodeConverter.convertElement(shape, node);
        node.ensureBounds();
        assertTrue(node.canRepaint());
    }

    /** A converted auto shape's node takes its preset as the shape code its painter is chosen by. */
    @Test
    public void convertedAutoShapeCarriesItsPreset() {
        DrawingShape shape = new AutoShape(newShapeList(), 40);
        shape.setWidth(80);
        shape.setHeight(40);
        ShapeNode2 node = new ShapeNode2(NodeConverter.measureType(shape.getShapeType()));
        NodeConverter.convertElement(shape, node);
        assertEquals(40, node.getShapeCode());
    }

    private static int paths(Object item) {
        int n = item instanceof app.image.codec.PathShape ? 1 : 0;
        if (item instanceof app.image.codec.ShapeGroup) {
            for (Object child : ((app.image.codec.ShapeGroup) item).getChildren()) {
                n += paths(child);
            }
        }
        return n;
    }

    /** A converted ellipse's node paints its outline on the canvas made for it (measure, path). */
    @Test
    public void convertedEllipsePaintsOnItsCanvas() {
        DrawingShape ellipse = newShapeList().addShape(1, 0, 0, 2, 3, 0, 0);
        ellipse.setWidth(80);
        ellipse.setHeight(40);
        assertTrue(paths(NodeConverter.measureNode(ellipse)) > 0);
        assertTrue(paths(PathBuilder2.buildPath(ellipse)) > 0);
    }

    /** The layout-box twin (ElementLayout) paints the same ellipse on the canvas it sizes. */
    @Test
    public void laidOutEllipsePaintsOnItsCanvas() {
        DrawingShape ellipse = newShapeList().addShape(1, 0, 0, 2, 3, 0, 0);
        ellipse.setWidth(80);
        ellipse.setHeight(40);
        assertTrue(paths(ElementLayout.buildSize(ellipse).getShapeGroup()) > 0);
    }

    private static boolean hasPoint(Object item, float x, float y) {
        if (item instanceof app.image.codec.PolylineItem) {
            float[] xy = ((app.image.codec.PolylineItem) item).getCoordinates();
            for (int i = 0; i + 1 < xy.length; i += 2) {
                if (Math.abs(xy[i] - x) < 0.5f && Math.abs(xy[i + 1] - y) < 0.5f) {
                    return true;
                }
            }
        }
        if (item instanceof app.image.codec.ShapeGroup) {
            for (Object child : ((app.image.codec.ShapeGroup) item).getChildren()) {
                if (hasPoint(child, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a converted 200 by 100 px auto shape (150 by 75 pt measured) paints a point at (x, y). */
    private static boolean paintsPoint(int preset, float x, float y) {
        DrawingShape shape = new AutoShape(newShapeList(), preset);
        shape.setWidth(200);
        shape.setHeight(100);
        return hasPoint(NodeConverter.measureNode(shape), x, y);
    }

    /** Preset shapes paint their own outline through their renderer, not the plain frame's empty one. */
    @Test
    public void presetShapesPaintTheirOwnOutlines() {
        // 10 octagon: each corner cut 0.3 of the short side in
        assertTrue(paintsPoint(10, 22.5f, 0f));
        assertFalse(paintsPoint(10, 0f, 0f));
        // 66 left arrow: the tip at the left middle
        assertTrue(paintsPoint(66, 0f, 37.5f));
        // 67 down arrow: the head's shoulders at 16161/21600 of the height, the shaft 5366/21600 in
        assertTrue(paintsPoint(67, 37.26f, 56.11f));
        assertTrue(paintsPoint(67, 150f, 56.11f));
        // 110 flowchart decision: a diamond through the edge midpoints
        assertTrue(paintsPoint(110, 75f, 0f));
        assertTrue(paintsPoint(110, 0f, 37.5f));
    }

    /** The points drawn (polyline corners, curve ends) and the colours of the fills and lines. */
    private static void collect(Object item, List<Point> points, Set<Integer> colours) {
        if (item instanceof app.image.codec.PolylineItem) {
            float[] xy = ((app.image.codec.PolylineItem) item).getCoordinates();
            for (int i = 0; i + 1 < xy.length; i += 2) {
                points.add(new Point(xy[i], xy[i + 1]));
            }
        }
        if (item instanceof app.image.codec.CurveItem) {
            points.add(((app.image.codec.CurveItem) item).getSegment().getStart());
            points.add(((app.image.codec.CurveItem) item).getSegment().getEnd());
        }
        List<app.image.codec.RenderItem> children = List.of();
        if (item instanceof app.image.codec.PathShape) {
            app.image.codec.PathShape shape = (app.image.codec.PathShape) item;
            for (Object paint : new Object[] {shape.getFill(), shape.getStroke() == null ? null : shape.getStroke().shape}) {
                if (paint instanceof Brush) {
                    colours.add(((Brush) paint).getColor().toArgb());
                }
                if (paint instanceof SolidBrush) {
                    colours.add(((SolidBrush) paint).getColor().toArgb());
                }
            }
            children = shape.getChildren();
        }
        if (item instanceof app.image.codec.PathBatch) {
            children = ((app.image.codec.PathBatch) item).getChildren();
        }
        if (item instanceof app.image.codec.ShapeGroup) {
            children = ((app.image.codec.ShapeGroup) item).getChildren();
        }
        for (Object child : children) {
            collect(child, points, colours);
        }
    }

    private static boolean near(List<Point> points, float x, float y) {
        return points.stream().anyMatch(p -> Math.abs(p.getX() - x) < 1 && Math.abs(p.getY() - y) < 1);
    }

    /**
     * Shapes whose renderer the slice lacks draw their shape type's preset figure (Apache POI's
     * definitions) over their 150 by 75 pt frame in their fill and line colours, with their text,
     * through both render paths: every point of the ellipse (3, an oval object or an auto shape)
     * lies on it, the triangle (5) has its three corners alone; the 5-point star (12), hexagon (9)
     * and decision (110) reach theirs, as does the offline storage (129), which neither paint
     * switch lists; a text code (150) draws no figure. A line object, whose code names no figure,
     * draws a line.
     */
    @Test
    public void shapesWithoutTheirOwnRendererDrawTheirPresetFigure() {
        int[] presets = {3, 3, 5, 12, 9, 110, 129};
        float[][] corners = {{75, 0}, {75, 0}, {75, 0}, {28.65f, 75}, {0, 37.5f}, {0, 37.5f}, {75, 75}};
        for (int i = 0; i < presets.length; i++) {
            // first the oval object that addShape makes of shape type 3, then auto shapes
            DrawingShape shape = i == 0 ? newShapeList().addShape(3, 0, 0, 2, 3, 0, 0) : new AutoShape(newShapeList(), presets[i]);
            shape.setWidth(200);
            shape.setHeight(100);
            shape.getFillFormat(2, false).setFillType(2);
            shape.getFillFormat(2, false).getSolidFill().setColor(Color.red());
            shape.getLineFormat(2, false).setColor(Color.blue());
            shape.getStyledText().setText("Hi");
            for (Object drawn : new Object[] {NodeConverter.measureNode(shape), ElementLayout.buildSize(shape).getShapeGroup()}) {
                String what = "shape " + i + " in " + drawn;
                List<Point> points = new ArrayList<>();
                Set<Integer> colours = new HashSet<>();
                collect(drawn, points, colours);
                assertTrue(what, near(points, corners[i][0], corners[i][1]));
                assertTrue(what, colours.containsAll(Set.of(Color.red().toArgb(), Color.blue().toArgb())));
                assertEquals(what, "Hi", texts(drawn));
                for (Point p : points) {
                    float dx = (p.getX() - 75) / 75;
                    float dy = (p.getY() - 37.5f) / 37.5f;
                    if (presets[i] == 3) {
                        assertEquals(what, 1, dx * dx + dy * dy, 0.05);
                    }
                    if (presets[i] == 5) {
                        assertTrue(what, near(List.of(p), 0, 75) || near(List.of(p), 75, 0) || near(List.of(p), 150, 75));
                    }
                }
            }
        }
        DrawingShape text = new AutoShape(newShapeList(), 150);
        text.setWidth(200);
        text.setHeight(100);
        for (Object drawn : new Object[] {NodeConverter.measureNode(text), ElementLayout.buildSize(text).getShapeGroup()}) {
            List<Point> points = new ArrayList<>();
            collect(drawn, points, new HashSet<>());
            assertTrue("text code in " + drawn, points.isEmpty());
        }
        // a line object (no preset code of its own) draws the line's figure, corner to corner
        DrawingShape line = newShapeList().createShape(1, 0);
        line.setWidth(200);
        line.setHeight(100);
        List<Point> points = new ArrayList<>();
        collect(NodeConverter.measureNode(line), points, new HashSet<>());
        assertTrue(near(points, 0, 0) && near(points, 150, 75));
        assertFalse(near(points, 150, 0) || near(points, 0, 75));
    }

    /** Whether a point drawn at (x, y) on the page, through the transform of the group holding it. */
    private static boolean placesPoint(Object item, float[] m, float x, float y) {
        if (item instanceof app.image.codec.PolylineItem) {
            float[] xy = ((app.image.codec.PolylineItem) item).getCoordinates();
            for (int i = 0; i + 1 < xy.length; i += 2) {
                if (Math.abs(m[0] * xy[i] + m[2] * xy[i + 1] + m[4] - x) < 0.5f && Math.abs(m[1] * xy[i] + m[3] * xy[i + 1] + m[5] - y) < 0.5f) {
                    return true;
                }
            }
        }
        if (item instanceof app.image.codec.ShapeGroup) {
            app.image.codec.ShapeGroup group = (app.image.codec.ShapeGroup) item;
            float[] inner = group.getTransform() != null ? group.getTransform().getMatrix() : m;
            for (Object child : group.getChildren()) {
                if (placesPoint(child, inner, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 54 ribbon2 draws its left end's notch tip an eighth in, in the lower half of its box; 53 ribbon
     * is the same figure turned (the renderer's base turns it), the tip in the upper half at the right.
     */
    @Test
    public void ribbonsDrawInsideTheirBoxTheRightWayUp() {
        float[] none = {1, 0, 0, 1, 0, 0};
        DrawingShape ribbon2 = new AutoShape(newShapeList(), 54);
        ribbon2.setWidth(200);
        ribbon2.setHeight(100);
        assertTrue(placesPoint(NodeConverter.measureNode(ribbon2), none, 18f, 46.2f));
        DrawingShape ribbon = new AutoShape(newShapeList(), 53);
        ribbon.setWidth(200);
        ribbon.setHeight(100);
        assertTrue(placesPoint(NodeConverter.measureNode(ribbon), none, 131.25f, 28.03f));
    }

    /** A renderer that strokes its own lines: 113 internal storage rules off an eighth of each side. */
    @Test
    public void internalStorageDrawsItsTwoRules() {
        assertTrue(paintsPoint(113, 18.75f, 0f));
        assertTrue(paintsPoint(113, 18.75f, 75f));
        assertTrue(paintsPoint(113, 0f, 9.375f));
        assertTrue(paintsPoint(113, 150f, 9.375f));
    }

    private static String texts(Object item) {
        StringBuilder out = new StringBuilder();
        if (item instanceof ScaleMapper.Text) {
            out.append(((ScaleMapper.Text) item).text);
        }
        if (item instanceof app.image.codec.ShapeGroup) {
            for (Object child : ((app.image.codec.ShapeGroup) item).getChildren()) {
                out.append(texts(child));
            }
        }
        return out.toString();
    }

    /** A text box's text (in the automatic colour) is drawn through both render paths. */
    @Test
    public void textOfATextBoxIsDrawn() {
        DrawingShape box = newShapeList().createShape(6, 0);
        box.setWidth(120);
        box.setHeight(40);
        box.getStyledText().setText("Hello world");
        assertEquals("Hello world", texts(NodeConverter.measureNode(box)));
        assertEquals("Hello world", texts(ElementLayout.buildSize(box).getShapeGroup()));
    }

    /** A solid fill comes over with its transparency as alpha; a shape whose filled flag is off keeps none. */
    @Test
    public void solidFillsComeOverUnlessTheShapeIsNotFilled() {
        DrawingShape shape = newShapeList().addShape(1, 0, 0, 2, 3, 0, 0);
        shape.setWidth(80);
        shape.setHeight(40);
        shape.getFillFormat(2, false).setFillType(2);
        shape.getFillFormat(2, false).getSolidFill().setColor(Color.red());
        shape.getFillFormat(2, false).getSolidFill().setTransparency(0.5);
        ShapeNode2 node = new ShapeNode2(NodeConverter.measureType(shape.getShapeType()));
        NodeConverter.convertElement(shape, node);
        assertFalse(node.getFill().isNone());
        assertEquals(255, node.getFill().getColor().getRed() & 255);
        assertEquals(127, node.getFill().getColor().getAlpha() & 255);

        // a solid fill in the automatic colour takes the format's default colour, white
        shape.getFillFormat(2, false).getSolidFill().primaryValue = new Band(true);
        ShapeNode2 automatic = new ShapeNode2(NodeConverter.measureType(shape.getShapeType()));
        NodeConverter.convertElement(shape, automatic);
        assertEquals(255, automatic.getFill().getColor().getBlue() & 255);
        assertEquals(255, automatic.getFill().getColor().getRed() & 255);

        shape.getFillFormat(2, false).getSolidFill().setColor(Color.red());
        shape.getStyle().getPropertySet().setBooleanFlag(447, 4, false);
        ShapeNode2 unfilled = new ShapeNode2(NodeConverter.measureType(shape.getShapeType()));
        NodeConverter.convertElement(shape, unfilled);
        assertEquals(Color.white(), unfilled.getFill().getColor());
    }

    /**
     * A picture fill (type 4) stores its image in the book's image store (Fill2) and
     * comes over with those bytes; a copy shares the image in the same book and carries the bytes
     * into another.
     */
    @Test
    public void pictureFillsComeOverWithTheirImage() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        DrawingShape shape = newShapeList().addShape(1, 0, 0, 2, 3, 0, 0);
        shape.setWidth(80);
        shape.setHeight(40);
        Workbook3 source = new Workbook3();
        Fill2 picture = new Fill2(source);
        picture.setFromBytes(png.toByteArray());
        // In the same book the copy shares the stored image, one reference more.
        int references = picture.getItem().getRefCount();
        Fill2 shared = new Fill2(source);
        shared.copyFromStyle(picture, null);
        assertEquals(references + 1, picture.getItem().getRefCount());
        assertEquals(picture.getItem(), shared.getItem());
        Fill2 copy = new Fill2(new Workbook3());
        copy.copyFromStyle(picture, null);
        shape.getFillFormat(2, false).setFillType(4);
        shape.getFillFormat(2, false).setPictureFill(copy);
        ShapeNode2 node = new ShapeNode2(NodeConverter.measureType(shape.getShapeType()));
        NodeConverter.convertElement(shape, node);
        assertFalse(node.getFill().isNone());
        assertArrayEquals(png.toByteArray(), node.getFill().getTarget().getPictureStyle().getImageData());
    }

    /** A fill in a theme colour takes the book's theme (accent1 of the default theme here), a palette colour the book's palette. */
    @Test
    public void themeColouredFillsTakeTheBooksTheme() {
        DrawingShape shape = newShapeList().addShape(1, 0, 0, 2, 3, 0, 0);
        shape.setWidth(80);
        shape.setHeight(40);
        shape.getFillFormat(2, false).setFillType(2);
        // kind 4 (theme), theme colour 4: accent1
        shape.getFillFormat(2, false).getSolidFill().primaryValue = new Band(false, 4, 4);
        ShapeNode2 node = new ShapeNode2(NodeConverter.measureType(shape.getShapeType()));
        NodeConverter.convertElement(shape, node);
        assertEquals(Color.fromRgb(0x4F, 0x81, 0xBD).toArgb() & 0xFFFFFF, node.getFill().getColor().toArgb() & 0xFFFFFF);

        // kind 3 as the readers set a palette index below 64: index 10 of the default palette is red
        shape.getFillFormat(2, false).getSolidFill().primaryValue = new Band(false, 3, 10);
        ShapeNode2 indexed = new ShapeNode2(NodeConverter.measureType(shape.getShapeType()));
        NodeConverter.convertElement(shape, indexed);
        assertEquals(0xFF0000, indexed.getFill().getColor().toArgb() & 0xFFFFFF);

        // kind 1 as the readers set an index of 64 on: 80 is the system tooltip colour
        shape.getFillFormat(2, false).getSolidFill().primaryValue = new Band(false, 1, 80);
        ShapeNode2 system = new ShapeNode2(NodeConverter.measureType(shape.getShapeType()));
        NodeConverter.convertElement(shape, system);
        assertEquals(0xFFFFE1, system.getFill().getColor().toArgb() & 0xFFFFFF);
    }
}
