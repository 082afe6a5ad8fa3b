/*
 * Turns drawing shapes into ShapeNode2 render nodes and then draws, measures or bounds them.
 * render, buildBox and measureNode each hand chart objects (shape type 5) straight to their
 * Workbook2, and otherwise build a fresh ShapeNode2 through convertElement. convertElement sets
 * margins, position, size and per-type details, then fill, line and flip, and recurses into group
 * members in z-order. The many map methods translate one set of integer codes into another.
 * convertElement also changes the shapes it reads: it clears each shape's modified and invalidated
 * flags after copying them to the node, so converting the same shape twice reports them only once.
 */
package app.chart;

import app.chart.common.util.geom.ArcPoint;
import app.core.common.drawing.Bitmap;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;
import app.chart.common.util.collections.ListUtil;
import app.image.codec.ShapeGroup;
import java.util.ArrayList;

/**
 * Holds only static helpers and keeps no state between calls, so every render, buildBox or
 * measureNode call converts the shape again from scratch.
 */
class NodeConverter {

    /**
     * Sizes the canvas to the node's inner bounds rounded up to whole pixels, so a fractional edge
     * is not cut off: 10.2 by 5.0 becomes 11 by 5. The renderer kind is always
     * RendererFactory.apsType and an EmptyCallback is passed. render checks the result for null.
     */
    private static Canvas createRenderer(DrawingShape shape, ShapeNode2 shapeNode, ArchiveInput renderHandler, ChartType timeStamp, RenderContext rc) {
        int rendererType = RendererFactory.apsType;
        Size2 boundSize = shapeNode.getInnerBounds().getSize();
        return RendererFactory.create(rendererType, (int) Math.ceil(boundSize.getWidth()), (int) Math.ceil(boundSize.getHeight()), timeStamp, rc, renderHandler, shapeNode, new EmptyCallback());
    }

    /**
     * The first argument is a transparency fraction. Alpha is (1 - value) * 255, truncated, so 0
     * gives 255, 1 gives 0 and 0.25 gives 191 (from 191.25).
     */
    private static Color withOpacity(double opacity, Color color) {
        int alpha = (int) ((1.0D - opacity) * 255);
        return Color.withAlpha(alpha, color);
    }

    /**
     * Treats a fully transparent colour as unset and makes it fully opaque. Any other alpha, even
     * 1, is returned unchanged. It is applied to pattern foreground and background colours.
     */
    private static Color opaque(Color color) {
        if (color.getAlpha() == 0) {
            color = Color.withAlpha(255, color);
        }

        return color;
    }

    /**
     * Copies the X and Y of each item, in index order, into a new list of ArcPoint. An empty
     * container gives an empty list.
     */
    private static ArrayList toPoints(DrawingShape shape, ContainerList shapes) {
        ArrayList list = new ArrayList();

        for (int i = 0; i < shapes.getCount(); ++i) {
            ObjectItem child = shapes.get(i);
            ListUtil.add(list, new ArcPoint(child.getX(), child.getY()));
        }

        return list;
    }

    /**
     * Chart objects (type 5) draw themselves through their workbook. Every other shape is
     * converted into a fresh node and drawn on a canvas the size of its inner bounds. An invisible
     * node or a null renderer draws nothing.
     */
    static void render(ArchiveInput renderHandler, RenderContext rc, DrawingShape shape) {
        if (shape.getShapeType() == 5) {
            ChartObject groupShape = (ChartObject) shape;
            groupShape.getChart().render(renderHandler, rc);
        } else {
            // measureType maps unsupported shape types to -1, and convertElement then stops after
            // setting margins, so such a node gets no position or size.
            ShapeNode2 shapeNode = new ShapeNode2(measureType(shape.getShapeType()));
            convertElement(shape, shapeNode);
            // A node not in a group (clipEnabled clear) is moved to the origin, so it is drawn
            // within its own inner bounds.
            if (!shapeNode.clipEnabled) {
                shapeNode.setPosX(0.0F);
                shapeNode.setPosY(0.0F);
            }

            if (shapeNode.isVisible()) {
                Canvas shapeRenderer = createRenderer(shape, shapeNode, renderHandler, rc.getChartType(), rc);
                if (shapeRenderer == null) {
                    return;
                }

                shapeRenderer.draw();
            }
        }
    }

    /**
     * For a chart object the box is the anchor shape's left, top, width and height. Otherwise it
     * is the converted node's outer rectangle, read after ensureBounds. Unlike render, the
     * position is not reset to the origin here, so the rectangle keeps the shape's own
     * coordinates.
     */
    static Rect buildBox(DrawingShape shape) {
        if (shape.getShapeType() == 5) {
            ChartObject groupShape = (ChartObject) shape;
            Workbook2 workbook = groupShape.getChart();
            return new Rect(workbook.getAnchorShape().getLeft(), workbook.getAnchorShape().getTop(), workbook.getAnchorShape().getWidth(), workbook.getAnchorShape().getHeight());
        } else {
            ShapeNode2 shapeNode = new ShapeNode2(measureType(shape.getShapeType()));
            convertElement(shape, shapeNode);
            shapeNode.ensureBounds();
            return shapeNode.getOuterRect();
        }
    }

    /**
     * Copies the comment's row and column into the node's anchor start and end, and the shape's X
     * and Y offsets into the anchor position. It is called only for type 25 shapes, where
     * getComment must not be null.
     */
    private static void applyAnchor(ShapeNode shapeNode, ShapeNode2 nodeCtr) {
        nodeCtr.setAnchorStart(shapeNode.getComment().getRow());
        nodeCtr.setAnchorEnd(shapeNode.getComment().getColumn());
        nodeCtr.setAnchorX(shapeNode.getOffsetX());
        nodeCtr.setAnchorY(shapeNode.getOffsetY());
    }

    /**
     * Converts the line width from points to device pixels, rounding to nearest, with a floor of
     * one pixel. At a dpi of 96, width 1.5 gives 1.5*96/72 + 0.5 = 2.5, truncated to 2. Width 0.25
     * gives about 0.83, truncated to 0 and raised to 1. The colour's alpha comes from the line
     * transparency via withOpacity.
     */
    private static void applyLine(ShapeLineFormat cf, ShapeNode2 nodeCtr) {
        // Without a line (hasLine false) the dash, join, width and color already on the
        // node are left as they are.
        boolean italic = !cf.hasLine();
        nodeCtr.getLine().setNone(italic);
        if (!italic) {
            nodeCtr.getLine().setDashStyle(mapUnderline(cf.getDashStyle()));
            nodeCtr.getLine().setJoinStyle(mapStrike(cf.getJoinType()));
            nodeCtr.getLine().setWidth((float) (int) (cf.getWidth() * ScaleFactors.getDpi() / 72.0D + 0.5D));
            if (nodeCtr.getLine().getWidth() < 1.0F) {
                nodeCtr.getLine().setWidth(1.0F);
            }

            nodeCtr.getLine().setColor(withOpacity(cf.getTransparency(), cf.getColor()));
        }

    }

    /**
     * Fills the given ShadingSource from the shape's gradient fill and returns unchanged when
     * there is none. updateShapes runs on the drawing before the gradient is fetched a second
     * time, so angle, direction, preset and stops are read after that update.
     */
    private static void applyDefaultFill(DrawingShape shape, ShadingSource shading) {
        if (shape.getFillFormat(2, false).getGradientFill() == null) {
            return;
        }

        shape.getDrawing().updateShapes();
        FillModel fm = shape.getFillFormat(2, false).getGradientFill();
        shading.setAngle(fm.getAngle());
        shading.setGradientType(mapShadingType(fm.getDirection()));
        shading.setPathType(mapShadingStyle(fm.getPreset()));

        // Adds one stop per gradient point, in order, at the point's rate. Each channel is masked
        // to 0..255. The point's alpha, a percentage, is scaled to 0..255, so 100 gives 255 and 0
        // gives 0. The colour is resolved against the workbook once per channel.
        for (int i = 0; i < fm.getPoints().getCount(); ++i) {
            ScaledAmount fill = fm.getPoints().get(i);
            int r = 255 & fill.amount.resolve(shape.getWorkbook().getWorkbook(), null).getRed();
            int g = 255 & fill.amount.resolve(shape.getWorkbook().getWorkbook(), null).getGreen();
            int b = 255 & fill.amount.resolve(shape.getWorkbook().getWorkbook(), null).getBlue();
            Color color = Color.create(fill.getAlpha() * 255 / 100, r, g, b);
            shading.getStops().add(color, (float) fill.getRate());
        }

    }

    /**
     * Transformiert die node nach nodeCtr
     */
    static void convertElement(DrawingShape shape, ShapeNode2 nodeCtr) {
        // Text insets are converted from points to pixels and truncated: an inset of 7.2 at a dpi
        // of 96 becomes 9.6 and then 9. With auto-fit all four margins are zero. Margins and the
        // auto-margin flag are set before any early return, so even unsupported or unrenderable
        // shapes carry them.
        BodyProperties shapeChartOpt = shape.getStyledText().getBodyProperties();
        Bounds3 chartMargins = new Bounds3();
        nodeCtr.ownerDocument = shape;
        double scaleShapeMarginTop;
        if (!shapeChartOpt.isAutoFit()) {
            chartMargins.setLeft((int) (shapeChartOpt.getLeftInset() * ScaleFactors.getDpi() / 72.0D));
            chartMargins.setRight((int) (shapeChartOpt.getRightInset() * ScaleFactors.getDpi() / 72.0D));
            chartMargins.setBottom((int) (shapeChartOpt.getBottomInset() * ScaleFactors.getDpi() / 72.0D));
            scaleShapeMarginTop = (int) (shapeChartOpt.getTopInset() * ScaleFactors.getDpi() / 72.0D);
        } else {
            scaleShapeMarginTop = 0.0D;
            chartMargins.setLeft(0.0D);
            chartMargins.setRight(0.0D);
            chartMargins.setBottom(0.0D);
        }

        chartMargins.setTop(scaleShapeMarginTop);
        nodeCtr.setPathHelper(chartMargins);
        nodeCtr.setAutoMargin(shapeChartOpt.isAutoFit());
        // An unsupported type (measureType gave -1) and a shape failing isRenderable both stop
        // here. Position, size, fill and the shape's modified and invalidated flags are then left
        // untouched.
        if (nodeCtr.getShapeType() == -1) {
            return;
        }

        if (!isRenderable(shape)) {
            return;
        }

        // A hidden shape also gets only margins. Its modified and invalidated flags stay set,
        // because they are cleared only at the end of this branch.
        if (!shape.isHidden()) {
            // Width and height come from elements 2 and 3 of the array computeBounds returns for
            // the shape's angle, not from getWidth and getHeight.
            int[] paddings = shape.computeBounds(shape.getAngle());
            // Top-level shapes use their own left and top. Children sum offsets up the ancestor
            // chain in computePosition.
            if (!shape.isChild()) {
                nodeCtr.setPosX(shape.getLeft());
                nodeCtr.setPosY(shape.getTop());
            } else {
                float[] position = computePosition(shape);
                nodeCtr.setPosX(position[0]);
                nodeCtr.setPosY(position[1]);
            }

            // adjustSquare must run after the position is set, because it shifts that position.
            adjustSquare(shape, nodeCtr);
            nodeCtr.setWidth((float) paddings[2]);
            nodeCtr.setHeight((float) paddings[3]);
            nodeCtr.embedded = shape.isEmbedded();
            nodeCtr.setObjectType(shape.getObjectType());
            // The line format is fetched once here and shared by applyArrows inside the switch and
            // applyLine after it.
            ShapeLineFormat cf = shape.getLineFormat(2, false);
            // The switch uses the shape's own type, not the node type from measureType, so type 4
            // still reaches its own case even though its node type is 30.
            switch (shape.getShapeType()) {
                case 0: {
                    ContainerNode cont = (ContainerNode) shape;
                    // Members end up ordered by ascending z-order through an insertion sort. Each
                    // member goes before the first one with a strictly greater z-order, so equal
                    // z-orders keep their source order. With z-orders 3, 1, 2 the list grows as
                    // [3], then [1, 3], then [1, 2, 3].
                    ArrayList members = new ArrayList();

                    // Kinder nach z-Reihenfolge einsortieren
                    for (DrawingShape member : cont.getChildren()) {
                        if (members.size() != 0) {
                            boolean inserted = false;

                            for (int i = 0; i < members.size(); ++i) {
                                DrawingShape sortElement = (DrawingShape) members.get(i);
                                if (sortElement.getZOrder() > member.getZOrder()) {
                                    members.add(i, member);
                                    inserted = true;
                                    break;
                                }
                            }

                            if (inserted) {
                                continue;
                            }
                        }

                        ListUtil.add(members, member);
                    }

                    applyAngle(shape, nodeCtr);

                    for (int i = 0; i < members.size(); ++i) {
                        DrawingShape member = (DrawingShape) members.get(i);
                        // The parent's invalidated flag is copied into each member before the
                        // recursive call, which is before the parent clears its own flag at the
                        // end of this method.
                        member.invalidated = shape.invalidated;
                        ShapeNode2 memberNode = new ShapeNode2(measureType(member.getShapeType()));
                        memberNode.parentNode = nodeCtr;
                        // Marking members in a group (clipEnabled) stops render and measureNode
                        // from moving them to the origin. Type-5 members also carry their workbook
                        // (imageSource).
                        memberNode.clipEnabled = true;
                        if (member.getShapeType() == 5) {
                            memberNode.hasImage = true;
                            ChartObject groupShape = (ChartObject) members.get(i);
                            memberNode.imageSource = groupShape.getChart();
                        }

                        convertElement(member, memberNode);
                        // Child nodes are appended in the sorted order, so nodeCtr.children runs
                        // from lowest to highest z-order.
                        ListUtil.add(nodeCtr.children, memberNode);
                    }
                    break;
                }
                case 1: {
                    ConnectorShape fs1 = (ConnectorShape) shape;
                    applyArrows(cf, nodeCtr);
                    applyDirection(shape, nodeCtr);
                    applyAngle(shape, nodeCtr);
                    break;
                }
                case 2: {
                    EllipseShape vs = (EllipseShape) shape;
                    applyText(vs.getStyledText(), nodeCtr);
                    applyAngle(shape, nodeCtr);
                    break;
                }
                case 3: {
                    FixedSource source = (FixedSource) shape;
                    applyText(source.getStyledText(), nodeCtr);
                    break;
                }
                // Type 4 applies a subset of the type 9 steps: direction, text, properties and
                // angle, with no arrows, text spacing or rules.
                case 4:
                    applyDirection(shape, nodeCtr);
                    applyText(shape.getStyledText(), nodeCtr);
                    applyProperties(shape, nodeCtr);
                    applyAngle(shape, nodeCtr);
                    break;
                case 6: {
                    TextBoxShape fs = (TextBoxShape) shape;
                    applyText(fs.getStyledText(), nodeCtr);
                    applyAngle(shape, nodeCtr);
                    break;
                }
                case 7: {
                    DrawingPage dp = (DrawingPage) shape;
                    applyText(dp.getStyledText(), nodeCtr);
                    break;
                }
                // Types 8 and 24 get only rotation here, plus the common fill, line and flip after
                // the switch.
                case 8:
                case 24:
                    applyAngle(shape, nodeCtr);
                    break;
                // Type 9 and type 30 run the same steps, except that type 30 also copies the shape
                // style through applyStyle before the rules.
                case 9:
                    applyDirection(shape, nodeCtr);
                    applyArrows(cf, nodeCtr);
                    applyProperties(shape, nodeCtr);
                    applyText(shape.getStyledText(), nodeCtr);
                    applyAngle(shape, nodeCtr);
                    applyTextSpacing(shape, nodeCtr);
                    applyRules(shape, nodeCtr);
                    break;
                case 11: {
                    VariableEntry counterShape = (VariableEntry) shape;
                    applyText(counterShape.getStyledText(), nodeCtr);
                    // The counter state keeps 1 and 2 and maps anything else to 0.
                    nodeCtr.setCheckState(mapCounterValue(counterShape.getState()));
                    break;
                }
                case 12: {
                    MethodHandleEntry markerShape = (MethodHandleEntry) shape;
                    applyText(markerShape.getStyledText(), nodeCtr);
                    if (markerShape.isChecked()) {
                        nodeCtr.setCheckState(1);
                    } else {
                        nodeCtr.setCheckState(0);
                    }
                    break;
                }
                case 14: {
                    LabelShape ss = (LabelShape) shape;
                    applyText(ss.getStyledText(), nodeCtr);
                    break;
                }
                case 16: {
                    ShapeFormat dfs = (ShapeFormat) shape;
                    // Min, max and current are copied as given. No check here keeps current within
                    // min and max.
                    nodeCtr.setMinValue(dfs.getMin());
                    nodeCtr.setMaxValue(dfs.getMax());
                    nodeCtr.setCurrentValue(dfs.getCurrent());
                    break;
                }
                case 17: {
                    FieldData df = (FieldData) shape;
                    nodeCtr.setMinValue(df.getMin());
                    nodeCtr.setMaxValue(df.getMax());
                    nodeCtr.setCurrentValue(df.getCurrent());
                    break;
                }
                case 18: {
                    ListControl cc = (ListControl) shape;
                    // List items come only from the first column of the linked range, one per row
                    // from firstRow to lastRow inclusive, so rows 2 to 4 give three items. An
                    // empty cell adds an empty string so item positions still match rows. Without
                    // a linked cell nothing is set, not even the selection.
                    if (cc.linkedCell != null) {
                        RefArea ra = cc.getLinkedRange();
                        if (ra != null) {
                            for (int recentFiles = ra.getArea().firstRow; recentFiles <= ra.getArea().lastRow; ++recentFiles) {
                                Cell2 ref = ra.sheet.getCells().getCell(recentFiles, ra.getArea().firstColumn);
                                if (ref == null) {
                                    nodeCtr.getItems().add("");
                                } else {
                                    nodeCtr.getItems().add(ref.getText());
                                }
                            }
                        }

                        if (cc.getSelection() != null) {
                            nodeCtr.setListSelection(cc.getSelection());
                        }
                    }
                    break;
                }
                case 19: {
                    OverlapChartItem oci = (OverlapChartItem) shape;
                    applyText(oci.getStyledText(), nodeCtr);
                    break;
                }
                case 20: {
                    IndexedNameEntry cc2 = (IndexedNameEntry) shape;
                    // Fills items the same way as the list control above, but the selection goes
                    // to setComboSelection.
                    if (cc2.linkedCell != null) {
                        RefArea ra2 = cc2.getLinkedRange();
                        if (ra2 != null) {
                            for (int recentFiles = ra2.getArea().firstRow; recentFiles <= ra2.getArea().lastRow; ++recentFiles) {
                                Cell2 ref = ra2.sheet.getCells().getCell(recentFiles, ra2.getArea().firstColumn);
                                if (ref == null) {
                                    nodeCtr.getItems().add("");
                                } else {
                                    nodeCtr.getItems().add(ref.getText());
                                }
                            }
                        }

                        if (cc2.getSelection() != null) {
                            nodeCtr.setComboSelection(cc2.getSelection());
                        }
                    }
                    break;
                }
                case 25: {
                    // Comment shapes take both their anchor and their text from the attached
                    // comment, not from getStyledText.
                    ShapeNode sn = (ShapeNode) shape;
                    applyAnchor(sn, nodeCtr);
                    applyText(sn.getComment().getText(), nodeCtr);
                    break;
                }
                case 30:
                    applyDirection(shape, nodeCtr);
                    applyArrows(cf, nodeCtr);
                    applyProperties(shape, nodeCtr);
                    applyText(shape.getStyledText(), nodeCtr);
                    applyAngle(shape, nodeCtr);
                    applyTextSpacing(shape, nodeCtr);
                    applyStyle(shape, nodeCtr);
                    applyRules(shape, nodeCtr);
                    break;
                default:
                    break;
            }

            // Fill, line and flip apply to every shape type that got this far, after the
            // type-specific steps.
            applyFill(shape, nodeCtr);
            applyLine(cf, nodeCtr);
            applyFlip(shape, nodeCtr);
            // The modified and invalidated flags are moved onto the node and cleared on the shape.
            // A second conversion of an unchanged shape therefore reports both as false.
            nodeCtr.setModified(shape.modified);
            shape.modified = false;
            nodeCtr.setInvalidated(shape.invalidated);
            shape.invalidated = false;
        }
    }

    /**
     * Does nothing for null or empty text, so the node keeps any earlier text and styles. The
     * default character properties set a base font and an opaque colour, which runs can then
     * override.
     */
    private static void applyText(StyledText st, ShapeNode2 nodeCtr) {
        if (st.getText() != null && !"".equals(st.getText())) {
            String elText = st.getText();
            nodeCtr.setText(elText);
            BodyProperties fs = st.getBodyProperties();
            Annotation2 defaultAttrs = st.getCharacterProperties();
            if (defaultAttrs != null) {
                nodeCtr.setStrokeStyle(TextRuns.createFont("", defaultAttrs));
                nodeCtr.setFillStyle(Color.withAlpha(255, defaultAttrs.getColor()));
            }

            // ensureUpdated is called before alignment and anchor are read from the styled text.
            st.ensureUpdated();
            // Paragraph alignment and the body's horizontal alignment both go through
            // mapColorIndex. The vertical anchor goes through mapTabAlign.
            nodeCtr.setTextAlign(mapColorIndex(st.getAlignment()));
            nodeCtr.setLineJoinStyle(mapColorIndex(fs.getHorizontalAlignment()));
            nodeCtr.setLineCapStyle(mapTabAlign(st.getVerticalAnchor()));
            // Each run's start and length must lie within the text, or substring throws
            // StringIndexOutOfBoundsException.
            if (!st.getRuns(false, true).isEmpty()) {
                ArrayList elParts = st.getRuns(false, true);
                boolean allAttrsEqual = false;
                // A single run replaces only the font. The colour stays the default character
                // colour, and no TextRun is added.
                if (elParts.size() == 1) {
                    TextNode singlePart = (TextNode) elParts.get(0);
                    elText.substring(singlePart.getStart(), singlePart.getStart() + singlePart.getLength());
                    nodeCtr.setStrokeStyle(TextRuns.createFont("", singlePart.getFormat()));
                } else {
                    // allAttrsEqual starts true. It is cleared by the first later run whose font
                    // differs under sameFont, whose RGB differs from the first run's (alpha is
                    // ignored), or for which needsHighlight is true. The first run itself is never
                    // tested with needsHighlight.
                    allAttrsEqual = true;
                    Color firstColor = Color.createEmpty();
                    Dash part = null;

                    // Every run becomes its own TextRun. The node's text color ends as the last
                    // run's color unless all runs match the first one.
                    for (int partText = 0; partText < elParts.size(); ++partText) {
                        TextNode textNode = (TextNode) elParts.get(partText);
                        String partString = elText.substring(textNode.getStart(), textNode.getStart() + textNode.getLength());
                        Dash partFont = TextRuns.createFont("", textNode.getFormat());
                        nodeCtr.setFillStyle(Color.withAlpha(255, textNode.getFormat().getColor()));
                        if (partText == 0) {
                            firstColor = Color.withAlpha(255, textNode.getFormat().getColor());
                            part = partFont;
                        } else if (allAttrsEqual) {
                            if (sameFont(part, partFont)) {
                                if (firstColor.getRed() != textNode.getFormat().getColor().getRed() || firstColor.getGreen() != textNode.getFormat().getColor().getGreen() || firstColor.getBlue() != textNode.getFormat().getColor().getBlue()) {
                                    allAttrsEqual = false;
                                }
                            } else {
                                allAttrsEqual = false;
                            }

                            if (needsHighlight(textNode.getFormat())) {
                                allAttrsEqual = false;
                            }
                        }

                        TextRun tp = new TextRun(partString, partFont, Color.withAlpha(255, textNode.getFormat().getColor()), 2);
                        ListUtil.add(nodeCtr.getTextRuns(), tp);
                    }

                    // Only when every run matched does the node get the first run's font and
                    // colour as its single style. The TextRuns are added either way.
                    if (allAttrsEqual && elParts.size() > 1) {
                        nodeCtr.setStrokeStyle(part);
                        nodeCtr.setFillStyle(firstColor);
                    }
                }
            }

        }
    }

    /**
     * A null fill leaves the style untouched. Tiled fills copy offset, scale, alignment and
     * mirror. Otherwise the stretch mode, the four fill edges and the stretch flags are copied,
     * and the tile values are left as they were.
     */
    private static void applyImageFill(Fill2 fill, DisplayStyle m) {
        if (fill == null) {
            return;
        }

        m.setTiled(fill.isTiled());
        if (fill.isTiled()) {
            m.setTileOffsetX(fill.getTile().getOffsetX());
            m.setTileOffsetY(fill.getTile().getOffsetY());
            m.setTileScaleX(fill.getTile().getScaleX());
            m.setTileScaleY(fill.getTile().getScaleY());
            int shapeType = fill.getTile().getAlignment();
            shapeType = mapShapeType(shapeType);
            m.setTileAlignment(shapeType);
            int shapeFlags = fill.getTile().getMirror();
            shapeFlags = mapShapeFlags(shapeFlags);
            m.setTileFlip(shapeFlags);
        } else {
            m.setStretchMode(mapPattern(fill.getStretch().getMode()));
            m.setFillLeft(fill.getStretch().getLeft());
            m.setFillTop(fill.getStretch().getTop());
            m.setFillRight(fill.getStretch().getRight());
            m.setFillBottom(fill.getStretch().getBottom());
            m.setStretchFlags(fill.getStretch().getStretchFlags());
        }

    }

    /**
     * Fonts match when name, size, bold, italic, underline and strikeout all agree. A null font
     * against a non-null one is a mismatch.
     */
    private static boolean sameFont(Dash f1, Dash f2) {
        if (f1 == null && f2 != null || f2 == null && f1 != null) {
            return false;
        }

        if (!TextUtil.equalStrings(f1.getName(), f2.getName())) {
            return false;
        }

        if (f1.getSize() != f2.getSize()) {
            return false;
        }

        if (f1.isBold() != f2.isBold()) {
            return false;
        }

        if (f1.isItalic() != f2.isItalic()) {
            return false;
        }

        if (f1.isUnderline() != f2.isUnderline()) {
            return false;
        }

        return f1.isStrikeout() == f2.isStrikeout();
    }

    /**
     * True for a super- or subscript run with a non-zero baseline offset, for any underline code
     * other than 0, or for strikethrough. A super- or subscript flag with zero offset does not
     * count on its own.
     */
    private static boolean needsHighlight(Annotation2 attrs) {
        if ((attrs.isSuperscript() || attrs.isSubscript()) && attrs.getBaselineOffset() != 0.0D) {
            return true;
        } else if (attrs.getUnderline() != 0) {
            return true;
        } else {
            return attrs.isStrikethrough();
        }
    }

    /**
     * Codes 0 to 4 pass through. Any other value, negative ones included, becomes 5.
     */
    static int mapShadingStyle(int hAlign) {
        switch (hAlign) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 5;
        }
    }

    /**
     * 0 and 3 pass through and 1 becomes 2. Code 2, along with every other code, becomes 1.
     */
    static int mapShadingType(int vAlign) {
        switch (vAlign) {
            case 0:
                return 0;
            case 1:
                return 2;
            case 3:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Measures the shape's top shape rather than the shape itself. Like render, it moves a node
     * outside a group to the origin. It then builds a renderer with the default chart type, no
     * context and no handler, and returns that renderer's shape group. An invisible node gives an
     * empty ShapeGroup.
     */
    static ShapeGroup measureNode(DrawingShape shape) {
        if (shape.getShapeType() == 5) {
            ChartObject groupShape = (ChartObject) shape;
            Workbook2 nwb = groupShape.getChart();
            return nwb.measure();
        } else {
            shape = shape.getTopShape();
            ShapeNode2 shapeNode = new ShapeNode2(measureType(shape.getShapeType()));
            convertElement(shape, shapeNode);
            if (!shapeNode.clipEnabled) {
                shapeNode.setPosX(0.0F);
                shapeNode.setPosY(0.0F);
            }

            if (!shapeNode.isVisible()) {
                return new ShapeGroup();
            } else {
                Size2 boundSize = shapeNode.getInnerBounds().getSize();
                // The renderer is cast to ScaleMapper, so a renderer of any other kind would fail
                // with ClassCastException.
                ScaleMapper shapeLayout = (ScaleMapper) RendererFactory.create(RendererFactory.apsType, (int) Math.ceil(boundSize.getWidth()), (int) Math.ceil(boundSize.getHeight()), ChartType.getDefault(), null, null, shapeNode, new EmptyCallback());
                return shapeLayout.getShapeGroup();
            }
        }
    }

    /**
     * Head settings go to the start arrow and tail settings to the end arrow. Unknown codes fall
     * back to 0 in each mapper.
     */
    private static void applyArrows(ShapeLineFormat cf, ShapeNode2 nodeCtr) {
        nodeCtr.getLine().setStartArrowType(mapLineRule(cf.getHeadType()));
        nodeCtr.getLine().setStartArrowWidth(mapArrowWidth(cf.getHeadWidth()));
        nodeCtr.getLine().setStartArrowLength(mapArrowLength(cf.getHeadLength()));
        nodeCtr.getLine().setEndArrowType(mapLineRule(cf.getTailType()));
        nodeCtr.getLine().setEndArrowWidth(mapArrowWidth(cf.getTailWidth()));
        nodeCtr.getLine().setEndArrowLength(mapArrowLength(cf.getTailLength()));

    }

    private static int mapCounterValue(int i) {
        switch (i) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * 0, 1 and 2 all become 0, and 3 becomes 2. 4, 5, 6 and 8 pass through, and 7 or any unknown
     * code gives 7.
     */
    static int mapShapeType(int ml) {
        switch (ml) {
            case 0:
            case 1:
            case 2:
                return 0;
            case 3:
                return 2;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 8:
                return 8;
            default:
                return 7;
        }
    }

    /**
     * Applies to child shapes, to top-level shapes with preset 20, 32, 13, 87 or 136, and to
     * embedded shapes with preset 202 or 1. A shape there that keeps its aspect is shifted by half
     * the width-height difference, integer-divided. For width 100 and height 60, delta is 40, so x
     * grows by 20 and y shrinks by 20. An odd delta of 41 also shifts by 20. A shape that does not
     * keep its aspect is left alone.
     */
    private static void adjustSquare(DrawingShape shape, ShapeNode2 node) {
        boolean adjust = shape.isChild();
        if (!adjust) {
            adjust = shape.getPresetType() == 20;
            adjust = adjust || shape.getPresetType() == 32;
            adjust = adjust || shape.getPresetType() == 13;
            adjust = adjust || shape.getPresetType() == 87;
            adjust = adjust || shape.getPresetType() == 136;
            if (shape.isEmbedded() && (shape.getPresetType() == 202 || shape.getPresetType() == 1)) {
                adjust = true;
            }
        }

        if (adjust) {
            int width = shape.getWidth();
            int height = shape.getHeight();
            int delta = Math.abs(width - height);
            if (width > height) {
                if (!shape.keepsAspect()) {
                    return;
                }

                node.setPosX(node.getPosX() + (float) (delta / 2));
                node.setPosY(node.getPosY() - (float) (delta / 2));
            } else {
                if (!shape.keepsAspect()) {
                    return;
                }

                node.setPosX(node.getPosX() - (float) (delta / 2));
                node.setPosY(node.getPosY() + (float) (delta / 2));
            }
        }

    }

    /**
     * Supported types keep their own code, with 4 folded into 30. Types such as 10 or 13 give -1,
     * which convertElement treats as unsupported. Type 29 is accepted but has no case of its own
     * in convertElement, so it gets only the common fill, line and flip.
     */
    static int measureType(int type) {
        switch (type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
            case 30:
                return 30;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
            case 11:
                return 11;
            case 12:
                return 12;
            case 14:
                return 14;
            case 16:
                return 16;
            case 17:
                return 17;
            case 18:
                return 18;
            case 19:
                return 19;
            case 20:
                return 20;
            case 24:
                return 24;
            case 25:
                return 25;
            case 29:
                return 29;
            default:
                return -1;
        }
    }

    private static void applyFlip(DrawingShape shape, ShapeNode2 nodeCtr) {
        nodeCtr.setEnabled(shape.isFlippedHorizontally());
        nodeCtr.setHidden(shape.isFlippedVertically());
    }

    /**
     * Walks from the shape up through its ancestors while each step is a child or embedded,
     * summing each step's vertical and horizontal offsets. The first ancestor that is neither ends
     * the walk, and its own offset is not added. An embedded shape hosted in a ShapeList continues
     * from its workbook's anchor shape instead of its parent.
     */
    private static float[] computePosition(DrawingShape shape) {
        float x = 0.0F;
        float y = 0.0F;
        DrawingShape next;

        // Versätze aller übergeordneten Elemente aufsummieren
        for (DrawingShape se = shape; se.isChild() || se.isEmbedded(); se = next) {
            next = se.isEmbedded() && se.isHosted() && se.getShapes() instanceof ShapeList
                    ? ((Workbook2) se.getShapes().getOwner()).getAnchorShape()
                    : (DrawingShape) se.getParent();
            y += (float) se.getOffset(true);
            x += (float) se.getOffset(false);
        }

        // A child with preset 32 whose summed x is negative is moved by half the difference
        // between the zoom-scaled parent height over 4000 and its own height.
        if (x < 0.0F && shape.isChild() && shape.getPresetType() == 32) {
            DrawingShape parentShape = (DrawingShape) shape.getParent();
            x += (((ShapeList) shape.getContainer()).getRenderSettings().getZoom() * parentShape.getHeight() / 4000.0F - shape.getHeight()) / 2.0F;
        }

        return new float[]{y, x};
    }

    /**
     * Stretch modes 1 and 2 pass through, and anything else becomes 0.
     */
    private static int mapPattern(int pat) {
        switch (pat) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * A shape without fill keeps the node's fill as it was. The fill target is read before the
     * switch: the solid cases clear it to null, while the gradient, picture and pattern cases
     * write into it.
     */
    private static void applyFill(DrawingShape shape, ShapeNode2 nodeCtr) {
        if (!shape.hasFill()) {
            return;
        }
        ShapeFill fillAttrs = shape.getFillFormat(2, false);
        ColorFormat2 ftNode = nodeCtr.getFill().getTarget();

        nodeCtr.getFill().setTarget(ftNode);
        switch (fillAttrs.getFillType()) {
            // Type 0 uses the default colour at transparency 0, so its alpha is always set to 255.
            case 0:
                nodeCtr.getFill().setNone(false);
                Color fill = fillAttrs.getDefaultColor();
                double fillAlpha = 0.0D;
                fill = withOpacity(fillAlpha, fill);
                nodeCtr.getFill().setColor(fill);
                nodeCtr.getFill().setTarget((ColorFormat2) null);
                break;
            case 1:
                nodeCtr.getFill().setNone(true);
                break;
            case 2:
                nodeCtr.getFill().setNone(false);
                // Solid fills take their alpha from the solid fill's transparency through
                // withOpacity, so a transparency of 0.5 gives alpha 127.
                double gradAlpha = fillAttrs.getSolidFill().getTransparency();
                Color fillColor = fillAttrs.getSolidFill().getColor();
                fillColor = withOpacity(gradAlpha, fillColor);
                nodeCtr.getFill().setColor(fillColor);
                nodeCtr.getFill().setTarget((ColorFormat2) null);
                break;
            case 3:
                nodeCtr.getFill().setNone(false);
                ftNode.setFillType(0);
                applyDefaultFill(shape, ftNode.getGradient());
                break;
            case 4:
                // A picture fill without bytes ends with no fill. So does one whose bytes
                // Bitmap.decode cannot read, and so does any exception thrown inside the block.
                if (fillAttrs.getPictureFill().getBytes() == null) {
                    nodeCtr.getFill().setNone(true);
                } else {
                    try {
                        nodeCtr.getFill().setNone(false);
                        ftNode.setFillType(1);
                        applyImageFill(fillAttrs.getPictureFill(), ftNode.getPictureStyle());
                        if (fillAttrs.getPictureFill().getBytes() == null) {
                            return;
                        }

                        byte[] imgData = fillAttrs.getPictureFill().getBytes();
                        // prüft, ob die Bilddaten lesbar sind
                        Bitmap.decode(new BufferedByteStream(imgData));
                        // The bytes are stored only after decoding succeeds, so the node never
                        // carries image data that failed to decode.
                        ftNode.getPictureStyle().setImageData(imgData);
                    } catch (Exception e) {
                        nodeCtr.getFill().setNone(true);
                    }
                }
                break;
            case 5:
                nodeCtr.getFill().setNone(false);
                ftNode.setFillType(2);
                ShapeType pi = fillAttrs.getPatternFill();
                // Pattern colours go through opaque, so a zero alpha does not make them invisible.
                // The pattern style is remapped by mapHighlight.
                ftNode.setPattern(opaque(pi.getForeground()), opaque(pi.getBackground()), mapHighlight(fillAttrs.getPatternStyle()));
                break;
            default:
                break;
        }

    }

    /**
     * Object types 0, 20, 32 and 34 may have one zero dimension, but not both and not a negative
     * one. Every other type needs both width and height positive. Width 0 with height 50 passes
     * for type 0 but fails for type 2.
     */
    private static boolean isRenderable(DrawingShape shape) {
        int width = shape.getWidth();
        int height = shape.getHeight();
        int type = shape.getObjectType();

        if (type == 0 || type == 20 || type == 32 || type == 34) {
            if (width == 0 && height == 0) {
                return false;
            }

            if (width < 0 || height < 0) {
                return false;
            }
        } else {
            if (width <= 0 || height <= 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * No flip gives 1, both flips give 3, vertical only gives 2 and horizontal only gives 4.
     */
    private static void applyDirection(DrawingShape shape, ShapeNode2 nodeCtr) {
        boolean isLTR = !shape.isFlippedVertically() && !shape.isFlippedHorizontally();
        boolean isVRTL = shape.isFlippedVertically() && shape.isFlippedHorizontally();
        byte direction;
        if (isLTR) {
            direction = 1;
        } else if (isVRTL) {
            direction = 3;
        } else if (shape.isFlippedVertically() && !shape.isFlippedHorizontally()) {
            direction = 2;
        } else {
            direction = 4;
        }

        nodeCtr.direction = direction;
    }

    /**
     * 0, 1, 5 and 7 pass through. 2 becomes 4, 3 becomes 2 and 4 becomes 3, while 6 and any
     * unknown code give 6.
     */
    private static int mapUnderline(int underline) {
        switch (underline) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 4;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 5;
            case 7:
                return 7;
            default:
                return 6;
        }
    }

    /**
     * Replaces any earlier pattern list with a new one, adding one entry with id and value for
     * each property present, in ascending id order. Absent ids leave no entry.
     */
    private static void applyProperties(DrawingShape shape, ShapeNode2 nodeCtr) {
        nodeCtr.pattern = new ItemList12();
        ShapeMask eas = shape.getProperties();

        // nur die gesetzten Eigenschaften 327 bis 336 übernehmen
        for (int i = 327; i < 337; ++i) {
            if (eas.has(i)) {
                int value = eas.get(i);
                PathEntry ef = new PathEntry();
                ef.setId(i);
                ef.setValue(value);
                ListUtil.add(nodeCtr.pattern.items, ef);
            }
        }

    }

    /**
     * Mirror codes 1 to 3 pass through, and 0 or any unknown code gives 0.
     */
    private static int mapShapeFlags(int vAlign) {
        switch (vAlign) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Rounds the angle to the nearest whole degree, with halves going away from zero. 44.5 becomes
     * 45 and -44.5 becomes -45. -10.2 becomes -10.7, which truncates to -10.
     */
    private static void applyAngle(DrawingShape shape, ShapeNode2 nodeCtr) {
        double left = shape.getAngle();
        if (left >= 0.0D) {
            left += 0.5D;
        } else {
            left -= 0.5D;
        }

        int indentBase = (int) left;
        nodeCtr.setRotation(indentBase);
    }

    /**
     * Codes 2 to 49 go through a table that mostly shifts them upward, with 13 going to 9 and 28
     * and 29 crossing to 33 and 32. Code 45, and every code outside the table including 0 and 1,
     * gives 4.
     */
    private static int mapHighlight(int highlight) {
        switch (highlight) {
            case 2:
                return 6;
            case 3:
                return 7;
            case 4:
                return 8;
            case 5:
                return 10;
            case 6:
                return 11;
            case 7:
                return 12;
            case 8:
                return 13;
            case 9:
                return 14;
            case 10:
                return 15;
            case 11:
                return 16;
            case 12:
                return 17;
            case 13:
                return 9;
            case 14:
                return 18;
            case 15:
                return 19;
            case 16:
                return 20;
            case 17:
                return 21;
            case 18:
                return 22;
            case 19:
                return 23;
            case 20:
                return 24;
            case 21:
                return 25;
            case 22:
                return 26;
            case 23:
                return 27;
            case 24:
                return 28;
            case 25:
                return 29;
            case 26:
                return 30;
            case 27:
                return 31;
            case 28:
                return 33;
            case 29:
                return 32;
            case 30:
                return 34;
            case 31:
                return 35;
            case 32:
                return 36;
            case 33:
                return 37;
            case 34:
                return 38;
            case 35:
                return 39;
            case 36:
                return 40;
            case 37:
                return 41;
            case 38:
                return 42;
            case 39:
                return 43;
            case 40:
                return 44;
            case 41:
                return 45;
            case 42:
                return 46;
            case 43:
                return 47;
            case 44:
                return 48;
            case 46:
                return 49;
            case 47:
                return 50;
            case 48:
                return 51;
            case 49:
                return 52;
            default:
                return 4;
        }
    }

    /**
     * Copies spacing and indents as given, with the left and right side codes normalised through
     * mapLeftSide and mapRightSide. The result replaces any spacing set before.
     */
    private static void applyTextSpacing(DrawingShape shape, ShapeNode2 nodeCtr) {
        TextSpacing sps = shape.getTextSettings();
        OutlineSpec ars = new OutlineSpec();
        ars.setLineSpacing(sps.getLineSpacing());
        ars.setSpaceBefore(sps.getSpaceBefore());
        ars.setSpaceAfter(sps.getSpaceAfter());
        ars.setIndentLeft(sps.getIndentLeft());
        ars.setIndentRight(sps.getIndentRight());
        ars.setFirstLineIndent(sps.getFirstLineIndent());
        int rotation = sps.getLeftSide();
        rotation = mapLeftSide(rotation);
        ars.setLeftSide(rotation);
        rotation = sps.getRightSide();
        rotation = mapRightSide(rotation);
        ars.setRightSide(rotation);
        nodeCtr.setSpacing(ars);
    }

    /**
     * Join types 1 to 4 pass through, and 0 or any unknown code gives 0.
     */
    private static int mapStrike(int strike) {
        switch (strike) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Nothing is set when the shape has no rules or the holder is empty, so the node keeps any
     * earlier rules. Each RowItem becomes a RuleEntry with its priority, stop flag and range,
     * enabled unless its type is 4. Each entry inside it becomes a PathOp with a remapped type and
     * copied points. The data source must be an ItemSource for the cast to succeed.
     */
    private static void applyRules(DrawingShape shape, ShapeNode2 nodeCtr) {
        if (!shape.hasRules()) {
            return;
        }

        ItemHolder holder = ((ItemSource) shape.getDataSource()).getItems();
        ItemHolder2 lists = new ItemHolder2();
        ArrayList items = new ArrayList();
        if (holder.getCount() == 0) {
            return;
        }

        for (RowItem li : (Iterable<RowItem>) holder) {
            ArrayList elems = new ArrayList();
            if (elems.size() > 0) {
                elems.clear();
            }

            RuleEntry ac = new RuleEntry();
            ac.setPriority(li.priority);
            ac.setEnabled(li.type != 4);

            for (ItemGroup info : (Iterable<ItemGroup>) li.getEntries()) {
                PathOp pr = new PathOp();
                int gradientId = info.getType();
                gradientId = mapGradient(gradientId);
                pr.setType(gradientId);
                pr.setPoints(toPoints(shape, info.getPoints()));
                ListUtil.add(elems, pr);
            }

            ac.setEntries(elems);
            ac.setStopIfTrue(li.stopIfTrue);
            ac.setRange(li.range);
            ListUtil.add(items, ac);
        }

        lists.setEntries(items);
        nodeCtr.setRules(lists);
    }

    /**
     * 0 and 2 to 6 pass through, and 1 or any other value gives 1.
     */
    private static int mapLeftSide(int align) {
        switch (align) {
            case 0:
                return 0;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            default:
                return 1;
        }
    }

    /**
     * Copies the shape style field by field into a new FillState, remapping only the fill type,
     * and gives it to the node as its shadow source. It is called only for type 30 shapes.
     */
    private static void applyStyle(DrawingShape shape, ShapeNode2 nodeCtr) {
        ShapeStyleAccessor fs = shape.getStyle();
        FillState fl = new FillState();
        int style = fs.getFillType();
        style = mapFillType(style);
        fl.setFillType(style);
        fl.setForeColor(fs.getForeColor());
        fl.setBackColor(fs.getBackColor());
        fl.setRotateWithShape(fs.isRotateWithShape());
        fl.setScaleWithShape(fs.isScaleWithShape());
        fl.setAngle(fs.getAngle());
        fl.setFocus(fs.getFocus());
        fl.setOffsetX(fs.getOffsetX());
        fl.setOffsetY(fs.getOffsetY());
        fl.setTransparency(fs.getTransparency());
        fl.setFocusLeft(fs.getFocusLeft());
        fl.setFocusTop(fs.getFocusTop());
        fl.setFillLeft(fs.getFillLeft());
        fl.setFillTop(fs.getFillTop());
        fl.setFillRight(fs.getFillRight());
        fl.setFillBottom(fs.getFillBottom());
        fl.setStartTransparency(fs.getStartTransparency());
        fl.setEndTransparency(fs.getEndTransparency());
        fl.setShadeType(fs.getShadeType());
        nodeCtr.setShadowSource(fl);
    }

    /**
     * Arrow types 1 to 5 pass through, and any other code gives 0.
     */
    private static int mapLineRule(int ls) {
        switch (ls) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Arrow widths 1 and 2 pass through, and any other value gives 0.
     */
    private static int mapArrowWidth(int val) {
        switch (val) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Arrow lengths 1 and 2 pass through, and any other value gives 0.
     */
    private static int mapArrowLength(int val) {
        switch (val) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * 255 and 136 to 175 keep their value, with 145 reaching itself through the default. Any other
     * value becomes 145.
     */
    private static int mapRightSide(int val) {
        switch (val) {
            case 255:
                return 255;
            case 136:
                return 136;
            case 137:
                return 137;
            case 138:
                return 138;
            case 139:
                return 139;
            case 140:
                return 140;
            case 141:
                return 141;
            case 142:
                return 142;
            case 143:
                return 143;
            case 144:
                return 144;
            case 146:
                return 146;
            case 147:
                return 147;
            case 148:
                return 148;
            case 149:
                return 149;
            case 150:
                return 150;
            case 151:
                return 151;
            case 152:
                return 152;
            case 153:
                return 153;
            case 154:
                return 154;
            case 155:
                return 155;
            case 156:
                return 156;
            case 157:
                return 157;
            case 158:
                return 158;
            case 159:
                return 159;
            case 160:
                return 160;
            case 161:
                return 161;
            case 162:
                return 162;
            case 163:
                return 163;
            case 164:
                return 164;
            case 165:
                return 165;
            case 166:
                return 166;
            case 167:
                return 167;
            case 168:
                return 168;
            case 169:
                return 169;
            case 170:
                return 170;
            case 171:
                return 171;
            case 172:
                return 172;
            case 173:
                return 173;
            case 174:
                return 174;
            case 175:
                return 175;
            default:
                return 145;
        }
    }

    /**
     * 0, 1 and 3 pass through, and 2 or any unknown code gives 2.
     */
    static int mapTabAlign(int tab) {
        switch (tab) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 3:
                return 3;
            default:
                return 2;
        }
    }

    /**
     * 0 and 2 to 9 pass through, and 1 or any unknown code gives 1.
     */
    static int mapColorIndex(int ci) {
        switch (ci) {
            case 0:
                return 0;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
            default:
                return 1;
        }
    }

    /**
     * 0 to 4 pass through, and any other code gives 5.
     */
    private static int mapGradient(int gradient) {
        switch (gradient) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 5;
        }
    }

    /**
     * 0 and 2 to 5 pass through, and 1 or any unknown code gives 1.
     */
    private static int mapFillType(int fillType) {
        switch (fillType) {
            case 0:
                return 0;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 1;
        }
    }
}
