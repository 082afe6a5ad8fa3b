package app.chart;

import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * Paints a shape node with the renderer of its shape type or, for type 30, of its shape code.
 * Each renderer is placed at the node's outer rect, paints the shape's area, outline and text,
 * and is disposed afterwards.
 * <p>
 * Shape types and codes whose renderer this library does not hold are drawn by the base
 * ShapeRenderer with the figure PresetFigure gives for the node's shape code (Apache POI's preset
 * of that legacy shape type, or the frame rectangle where there is none): the node's area,
 * outline and text.
 */
final class ShapePainter {

    private ShapePainter() {
    }

    private static void paint(ShapeRenderer renderer) {
        try {
            renderer.paintAll();
        } finally {
            renderer.dispose();
        }
    }

    /** Shapes without their own renderer: the figure of their shape code (see the class comment). */
    static void drawFrame(Canvas canvas, ShapeNode2 node) {
        drawFigure(canvas, node, node.getShapeCode());
    }

    private static void drawFigure(Canvas canvas, ShapeNode2 node, int code) {
        paint(new ShapeRenderer(canvas, x(node), y(node), node) {
            @Override
            PathBuilder createPathBuilder(Rect r) {
                return PresetFigure.path(code, r, false);
            }

            @Override
            PathBuilder createOutline(Rect r) {
                return PresetFigure.path(code, r, true);
            }
        });
    }

    /** The paint for a group's background: the group node's own fill over its outer rect. */
    static ClipPainter backgroundOf(ShapeNode2 node) {
        return ShapeFactory.fillShape(node.getChildHelper(), node.getOuterRect());
    }

    private static float x(ShapeNode2 node) {
        return node.getOuterRect().getX();
    }

    private static float y(ShapeNode2 node) {
        return node.getOuterRect().getY();
    }

    static void drawCode19(Canvas canvas, ShapeNode2 node) {
        paint(new ArcGaugeRenderer(canvas, x(node), y(node), node));
    }

    static void drawCode34(Canvas canvas, ShapeNode2 node) {
        paint(new MapLayer2(canvas, x(node), y(node), node));
    }

    static void drawCode40(Canvas canvas, ShapeNode2 node) {
        paint(new DialRenderer(canvas, x(node), y(node), node));
    }

    static void drawCode41(Canvas canvas, ShapeNode2 node) {
        paint(new ShapeLayout(canvas, x(node), y(node), node));
    }

    static void drawCode42(Canvas canvas, ShapeNode2 node) {
        paint(new DialPainter(canvas, x(node), y(node), node));
    }

    static void drawCode43(Canvas canvas, ShapeNode2 node) {
        paint(new ShapeBuilder2(canvas, x(node), y(node), node));
    }

    static void drawCode44(Canvas canvas, ShapeNode2 node) {
        paint(new ShapeLayout2(canvas, x(node), y(node), node));
    }

    static void drawCode45(Canvas canvas, ShapeNode2 node) {
        paint(new ChartPlotLayout(canvas, x(node), y(node), node));
    }

    static void drawCode46(Canvas canvas, ShapeNode2 node) {
        paint(new ChartPanel(canvas, x(node), y(node), node));
    }

    static void drawCode63(Canvas canvas, ShapeNode2 node) {
        paint(new ChartLayout3(canvas, x(node), y(node), node));
    }

    static void drawCode99(Canvas canvas, ShapeNode2 node) {
        paint(new ShapeLayoutPreset(canvas, x(node), y(node), node));
    }

    static void drawCode102(Canvas canvas, ShapeNode2 node) {
        paint(new RouteLayout(canvas, x(node), y(node), node));
    }

    static void drawCode103(Canvas canvas, ShapeNode2 node) {
        paint(new RenderPass(canvas, x(node), y(node), node));
    }

    static void drawCode105(Canvas canvas, ShapeNode2 node) {
        paint(new SceneLayoutBuilder(canvas, x(node), y(node), node));
    }

    static void drawCode106(Canvas canvas, ShapeNode2 node) {
        paint(new MapScreen(canvas, x(node), y(node), node));
    }

    static void drawCode107(Canvas canvas, ShapeNode2 node) {
        paint(new ScaleLayout(canvas, x(node), y(node), node));
    }

    static void drawCode108(Canvas canvas, ShapeNode2 node) {
        paint(new TrackScene(canvas, x(node), y(node), node));
    }

    static void drawCode178(Canvas canvas, ShapeNode2 node) {
        paint(new ChartPage(canvas, x(node), y(node), node));
    }

    static void drawCode179(Canvas canvas, ShapeNode2 node) {
        paint(new HouseChartPainter(canvas, x(node), y(node), node));
    }

    static void drawCode180(Canvas canvas, ShapeNode2 node) {
        paint(new PlotAreaLayout(canvas, x(node), y(node), node));
    }

    static void drawCode186(Canvas canvas, ShapeNode2 node) {
        paint(new PageSetupRenderer(canvas, x(node), y(node), node));
    }

    static void drawCode4(Canvas canvas, ShapeNode2 node) {
        paint(new DiamondView(canvas, x(node), y(node), node));
    }

    static void drawCode55(Canvas canvas, ShapeNode2 node) {
        paint(new HexagonShape(canvas, x(node), y(node), node));
    }

    static void drawCode61(Canvas canvas, ShapeNode2 node) {
        paint(new CalloutLabel(canvas, x(node), y(node), node));
    }

    static void drawCode71(Canvas canvas, ShapeNode2 node) {
        paint(new PolygonFactory(canvas, x(node), y(node), node));
    }

    static void drawCode72(Canvas canvas, ShapeNode2 node) {
        paint(new ContinentView(canvas, x(node), y(node), node));
    }

    static void drawCode73(Canvas canvas, ShapeNode2 node) {
        paint(new ShapeFactory(canvas, x(node), y(node), node));
    }

    static void drawCode126(Canvas canvas, ShapeNode2 node) {
        paint(new ShrunkShape(canvas, x(node), y(node), node));
    }

    static void drawCode177(Canvas canvas, ShapeNode2 node) {
        paint(new ArrowShape(canvas, x(node), y(node), node));
    }

    static void drawCode1(Canvas canvas, ShapeNode2 node) { paint(new GeometryRenderer(canvas, x(node), y(node), node)); }
    static void drawCode2(Canvas canvas, ShapeNode2 node) { paint(new RoundedRectPathBuilder(canvas, x(node), y(node), node)); }
    static void drawCode3(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode5(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode6(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode7(Canvas canvas, ShapeNode2 node) { paint(new LabelLayout3(canvas, x(node), y(node), node)); }
    static void drawCode8(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode9(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode10(Canvas canvas, ShapeNode2 node) { paint(new RoundedRectShape2(canvas, x(node), y(node), node)); }
    static void drawCode11(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode12(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode13(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode15(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode16(Canvas canvas, ShapeNode2 node) { paint(new PointerShape(canvas, x(node), y(node), node)); }
    static void drawCode21(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode22(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode23(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode33(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode35(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode36(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode37(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode38(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode39(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode47(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode48(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode49(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode50(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode51(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode52(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode53(Canvas canvas, ShapeNode2 node) { paint(new GaugeLayout(canvas, x(node), y(node), node)); }
    static void drawCode54(Canvas canvas, ShapeNode2 node) { paint(new GaugeLayout(canvas, x(node), y(node), node)); }
    static void drawCode56(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode57(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode58(Canvas canvas, ShapeNode2 node) { paint(new CloudShape(canvas, x(node), y(node), node)); }
    static void drawCode59(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode60(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode62(Canvas canvas, ShapeNode2 node) { paint(new BubbleRenderer(canvas, x(node), y(node), node)); }
    static void drawCode64(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode65(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode66(Canvas canvas, ShapeNode2 node) { paint(new CalloutShape5(canvas, x(node), y(node), node)); }
    static void drawCode67(Canvas canvas, ShapeNode2 node) { paint(new OutlineBuilder(canvas, x(node), y(node), node)); }
    static void drawCode68(Canvas canvas, ShapeNode2 node) { paint(new ShapeBuilder4(canvas, x(node), y(node), node)); }
    static void drawCode69(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode70(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode74(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode76(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode77(Canvas canvas, ShapeNode2 node) { paint(new GaugeShapeBuilder(canvas, x(node), y(node), node)); }
    static void drawCode78(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode79(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode80(Canvas canvas, ShapeNode2 node) { paint(new PolygonShapeFactory(canvas, x(node), y(node), node)); }
    static void drawCode81(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode82(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode83(Canvas canvas, ShapeNode2 node) { paint(new RingPathBuilder(canvas, x(node), y(node), node)); }
    static void drawCode84(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode85(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode86(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode87(Canvas canvas, ShapeNode2 node) { paint(new RouteEndCapRenderer(canvas, x(node), y(node), node)); }
    static void drawCode88(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode89(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode90(Canvas canvas, ShapeNode2 node) { paint(new FrameShape(canvas, x(node), y(node), node)); }
    static void drawCode91(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode92(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode93(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode94(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode95(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode96(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode97(Canvas canvas, ShapeNode2 node) { paint(new RoundedCornerShape(canvas, x(node), y(node), node)); }
    static void drawCode98(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode101(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode104(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode109(Canvas canvas, ShapeNode2 node) { paint(new GeometryRenderer(canvas, x(node), y(node), node)); }
    static void drawCode110(Canvas canvas, ShapeNode2 node) { paint(new DiamondShape(canvas, x(node), y(node), node)); }
    static void drawCode111(Canvas canvas, ShapeNode2 node) { paint(new InsetShape(canvas, x(node), y(node), node)); }
    static void drawCode112(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode113(Canvas canvas, ShapeNode2 node) { paint(new InsetRectPainter(canvas, x(node), y(node), node)); }
    static void drawCode114(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode115(Canvas canvas, ShapeNode2 node) { paint(new CalloutShape2(canvas, x(node), y(node), node)); }
    static void drawCode116(Canvas canvas, ShapeNode2 node) { paint(new TabShapeRenderer(canvas, x(node), y(node), node)); }
    static void drawCode117(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode118(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode119(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode120(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode121(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode122(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode123(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode124(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode125(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode127(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode128(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode130(Canvas canvas, ShapeNode2 node) { paint(new ArcPathBuilder(canvas, x(node), y(node), node)); }
    static void drawCode131(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode132(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode133(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode134(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode135(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode136(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode176(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode181(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode182(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode183(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode184(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode185(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode187(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode188(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawCode202(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    /** A shape with its own geometry (the node's pattern of paths). */
    static void drawCustomShape(Canvas canvas, ShapeNode2 node) {
        paint(new PageRenderer(canvas, x(node), y(node), node));
    }
    /** Type 1 and codes 20 and 32: the line's figure (20), whatever code a line object carries. */
    static void drawLine(Canvas canvas, ShapeNode2 node) { drawFigure(canvas, node, 20); }
    static void drawType2(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    /** Type 3, the oval object: the ellipse's figure (3). */
    static void drawType3(Canvas canvas, ShapeNode2 node) { drawFigure(canvas, node, 3); }
    static void drawType7(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawType8(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawType11(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawType12(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawType14(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawType16(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawType17(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawType18(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawType19(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawType20(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawType24(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
    static void drawType25(Canvas canvas, ShapeNode2 node) { drawFrame(canvas, node); }
}
