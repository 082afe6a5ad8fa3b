package app.chart;

/**
 * Paints a shape node with the renderer of its shape type or, for type 30, of its shape code.
 * Each renderer is placed at the node's outer rect, paints the shape's area, outline and text,
 * and is disposed afterwards.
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
}
