package app.chart;

import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * Paints a layout box (PageLayoutOptions) by its display type and, for types 6 and 30, by its
 * opcode; PageLayoutOptions.paint picks the painter. Each painter places an ElementRenderer at the
 * box's content rect, draws the box's decoration, fill, background and label, and disposes it.
 * <p>
 * Opcodes are the drawing format's shape types (PageLayoutOptions.paint gives pairs such as 9
 * hexagon and 117 flowchart preparation one painter). The painters of opcodes whose renderer is
 * known by its outline (0 own geometry, 1/109, 2/176, 4/110, 7, 9/117, 10, 13, 20/32 and lines,
 * 33, 37, 38, 43, 53, 58, 62, 65, 66, 68, 69, 71, 75, 83, 87, 94, 98, 101, 111, 118, 123, 125,
 * 130, 135, 188; text boxes and buttons) paint that renderer; the other painters are not told
 * apart in this library and draw the base ElementRenderer with the figure PresetFigure gives for
 * the box's opcode (Apache POI's preset of that legacy shape type, or the frame rectangle where
 * there is none).
 */
final class BoundsAdjuster {

    private BoundsAdjuster() {
    }

    /** Opcodes without their own renderer: the figure of the opcode (see the class comment). */
    static void drawFrame(Canvas canvas, PageLayoutOptions box) {
        drawFigure(canvas, box, box.getOpcode());
    }

    private static void drawFigure(Canvas canvas, PageLayoutOptions box, int code) {
        Rect r = box.getContentRect();
        draw(new ElementRenderer(canvas, r.getX(), r.getY(), box) {
            @Override
            PathBuilder createPaint(Rect rect) {
                return PresetFigure.path(code, rect, false);
            }

            @Override
            PathBuilder createOutline(Rect rect) {
                return PresetFigure.path(code, rect, true);
            }
        });
    }

    private static void draw(ElementRenderer renderer) {
        try {
            renderer.drawElement();
        } finally {
            renderer.dispose();
        }
    }

    /** The paint for a group box's background: the box's fill over its content rect. */
    static ClipPainter backgroundPaint(PageLayoutOptions box, boolean withOffset) {
        Rect r = box.getContentRect();
        return TextLayoutUtil.createSolidPaint(box.getEventHandler(), r);
    }

    /** A copy of the label rect (the preset shapes' label area needs no change here). */
    static Rect adjust(Rect rect) {
        return new Rect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    static Rect toRect(Rect rect) {
        return adjust(rect);
    }

    static Rect deflate(Rect rect) {
        return adjust(rect);
    }

    static void paintFlowChartConnector(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 65: the folded corner. */
    static void paintFoldedCorner(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new ArrowHeadRenderer(canvas, r.getX(), r.getY(), box));
    }
    static void paintNoSmoking(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcodes 1 and 109: the rectangle (the renderer that fills and strokes the content rect). */
    static void paintRect(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new ShapeOutlineRenderer(canvas, r.getX(), r.getY(), box));
    }
    /** Display type 3, the oval object, and opcode 3: the ellipse's figure (3). */
    static void paintEllipse(Canvas canvas, PageLayoutOptions box) { drawFigure(canvas, box, 3); }
    static void B1(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintFlowChartPredefinedProcess(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintLeftArrowCallout(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintHostControl(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintFlowChartInternalStorage(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintUpArrowCallout(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintCurvedUpArrow(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintFlowChartTerminator(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintLeftRightArrowCallout(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintCurvedDownArrow(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 118: the manual input (the top edge slanted down a fifth of the height). */
    static void paintFlowChartManualInput(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new ShapeBuilder(canvas, r.getX(), r.getY(), box));
    }
    /** Opcode 83: the quad-arrow callout (a box with an arrow on each side). */
    static void paintQuadArrowCallout(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new StarShape2(canvas, r.getX(), r.getY(), box));
    }
    static void paintCurvedLeftArrow(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintFlowChartManualOperation(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintStripedRightArrow(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 0: the box's own geometry (its shape rules). */
    static void paintOwnGeometry(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new ShapeRenderer2(canvas, r.getX(), r.getY(), box));
    }
    static void paintFlowChartOffpageConnector(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintBorderCallout90(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintLeftBracket(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintFlowChartPunchedCard(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintCallout90(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintRightBracket(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintFlowChartPunchedTape(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintBorderCallout1(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintCircularArrow(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 123: the summing junction (a circle crossed by its two diagonals). */
    static void paintFlowChartSummingJunction(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new ArcCornerShape(canvas, r.getX(), r.getY(), box));
    }
    static void paintCallout1(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void K1(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 125: the collate hourglass (two triangles tip to tip). */
    static void paintFlowChartCollate(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new RectangleGeometry(canvas, r.getX(), r.getY(), box));
    }
    static void paintBorderCallout2(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintCurvedConnector4(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintFlowChartSort(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintCallout2(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void M1(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintFlowChartMerge(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintAccentBorderCallout90(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void N1(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 130: the online storage (convex left arc, concave right arc; text w/6 to 5w/6). */
    static void paintFlowChartOnlineStorage(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new BracketShape2(canvas, r.getX(), r.getY(), box));
    }
    static void paintAccentCallout90(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void O1(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 135: the delay (square left half, round right half). */
    static void paintFlowChartDelay(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new SpeechBubbleShape(canvas, r.getX(), r.getY(), box));
    }
    static void paintAccentBorderCallout1(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void P1(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintFlowChartMagneticTape(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintAccentCallout1(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void Q1(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintFlowChartMagneticDisk(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintAccentBorderCallout2(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintFlowChartMagneticDrum(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintAccentCallout2(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintFlowChartDisplay(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintCloudCallout(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintLabel(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 71: the explosion (StarShape has the 24 points ShapeNode2's code 71 renderer has). */
    static void paintIrregularSeal1(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new StarShape(canvas, r.getX(), r.getY(), box));
    }
    static void paintVerticalScroll(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintGroupBox(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintIrregularSeal2(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 98: the horizontal scroll (rolls along the top and bottom edges). */
    static void paintHorizontalScroll(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new CornerShapeDrawable(canvas, r.getX(), r.getY(), box));
    }
    static void paintButton(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintQuadArrow(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintRibbon2(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintCheckBox(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void X(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /**
     * Opcode 53: the ribbon (band and two notched ends; adjusts 16667 and 50000, drawn turned so
     * the ends stand above the band unless flipped).
     */
    static void paintRibbon(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new RoundedFrameRenderer(canvas, r.getX(), r.getY(), box));
    }
    static void paintListBox(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintSun(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintWave(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintDropDown(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintLeftRightUpArrow(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 188: the double wave (two waves along each edge). */
    static void paintDoubleWave(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new SegmentedBandShape(canvas, r.getX(), r.getY(), box));
    }
    static void paintComment(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcodes 9 and 117: the hexagon (HexagonRenderer reads opcode 117 itself). */
    static void paintHexagon(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new HexagonRenderer(canvas, r.getX(), r.getY(), box));
    }
    static void paintBentArrow(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 38: the curved connector (a stroked two-bend curve; the preset's guides). */
    static void paintCurvedConnector3(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new WaveShape(canvas, r.getX(), r.getY(), box));
    }
    static void paintPicture(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 10: the octagon (each corner cut by a diagonal, default 0.3 of the short side). */
    static void paintOctagon(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new RoundedRectShape3(canvas, r.getX(), r.getY(), box));
    }
    static void b0(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 37: the curved connector with one bend (guides wd2, hd2 and one cubic). */
    static void paintCurvedConnector2(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new OriginPainter(canvas, r.getX(), r.getY(), box));
    }
    static void paintScrollBar(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void c(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintBentConnector3(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 101: the U-turn arrow (five adjusts: thickness, head, bend radius, length). */
    static void paintUturnArrow(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new TabShape(canvas, r.getX(), r.getY(), box));
    }
    static void paintSpinner(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void d(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 33: the elbow connector with one bend (left top, right top, right bottom). */
    static void paintBentConnector2(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new OffsetPainter(canvas, r.getX(), r.getY(), box));
    }
    static void paintLeftUpArrow(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void d2(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void e(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintBentConnector4(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintBentUpArrow(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintPlainText(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void f(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintBentConnector5(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintCurvedRightArrow(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintRectangleObject(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void g(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintBracketPair(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 94: the notched right arrow (shaft and head by two adjusts, a notch at the tail). */
    static void paintNotchedRightArrow(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new ArrowShapeBuilder(canvas, r.getX(), r.getY(), box));
    }
    /** Text boxes and buttons: the rectangle, with the grey top and left edge of a thin-lined control. */
    static void paintTextBox(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new ShapeOutlineRenderer(canvas, r.getX(), r.getY(), box));
    }
    static void h(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintBracePair(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintHomePlate(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintSmileyFace(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcodes 20 and 32 and display type 1: the line (one segment across the box, end markers). */
    static void paintLine(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new ElbowConnector(canvas, r.getX(), r.getY(), box));
    }
    static void i0(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintChevron(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcodes 2 and 176: the rounded rectangle (corner radius an adjust of the short side). */
    static void paintRoundRect(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new RoundedRectShape(canvas, r.getX(), r.getY(), box));
    }
    static void paintWedgeRectCallout(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void j0(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintRightArrowCallout(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void j2(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintWedgeEllipseCallout(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void k0(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintDownArrowCallout(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintTriangle(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 13: the right block arrow. */
    static void paintRightArrow(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new PolygonShape(canvas, r.getX(), r.getY(), box));
    }
    static void l0(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintMoon(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintRightTriangle(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 66: the left block arrow. */
    static void paintLeftArrow(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new CalloutShape3(canvas, r.getX(), r.getY(), box));
    }
    static void m0(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintStar4(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 7: the parallelogram. */
    static void paintParallelogram(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new RectShape2(canvas, r.getX(), r.getY(), box));
    }
    /** Opcode 68: the up block arrow. */
    static void paintUpArrow(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new PresetShape(canvas, r.getX(), r.getY(), box));
    }
    /** Opcode 87: the left brace (ends curling right, the middle point at the left edge). */
    static void paintLeftBrace(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new BracketShape3(canvas, r.getX(), r.getY(), box));
    }
    static void paintStar5(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintTrapezoid(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintDownArrow(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintRightBrace(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void o1(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcodes 4 and 110: the diamond through the edge midpoints. */
    static void paintDiamond(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new RectangleShape(canvas, r.getX(), r.getY(), box));
    }
    /** Opcode 69: the left-right arrow (a head at each end, shaft by the first adjust). */
    static void paintLeftRightArrow(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new ShapeGeometry(canvas, r.getX(), r.getY(), box));
    }
    static void p0(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void p1(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintPentagon(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintUpDownArrow(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void q0(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 58: the eight-point star (eight 45-degree points round an inner ellipse). */
    static void paintStar8(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new ArcPathBuilder2(canvas, r.getX(), r.getY(), box));
    }
    static void paintCube(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void r0(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void r1(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintCan(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void s0(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void s1(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintFlowChartOr(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void t0(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintStar16(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintPlus(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void u0(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintStar24(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void v(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintHeart(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintStar32(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void w(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintLightningBolt(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 62: the rounded-rectangle callout (a tail to the point two adjusts give). */
    static void paintWedgeRoundRectCallout(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new CalloutShape4(canvas, r.getX(), r.getY(), box));
    }
    static void paintPlaque(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintBevel(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintFlowChartDocument(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintArc(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintDonut(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintFlowChartMultidocument(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void z(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    static void paintBlockArc(Canvas canvas, PageLayoutOptions box) { drawFrame(canvas, box); }
    /** Opcode 43: the callout with a three-segment line and no border (eight adjusts, y before x). */
    static void paintCallout3(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new TextRotationRenderer(canvas, r.getX(), r.getY(), box));
    }
    /** Opcode 75: the frame (a rectangle with a rectangular hole, inset an adjust of the short side). */
    static void paintFrame(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new PolygonFrameShape(canvas, r.getX(), r.getY(), box));
    }
    /** Opcode 111: the input/output (a parallelogram slanted a fifth of the width). */
    static void paintFlowChartInputOutput(Canvas canvas, PageLayoutOptions box) {
        Rect r = box.getContentRect();
        draw(new ShapeGeometry2(canvas, r.getX(), r.getY(), box));
    }
}
