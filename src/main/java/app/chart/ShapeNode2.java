/*
 * Models one drawable shape node: its position and size, rotation, shape type and code, fill and
 * line helpers, text, child nodes, and the anchor and form-control state it reads from or stores
 * for its owner. computeOuterBounds and computeInnerBounds work out bounds lazily. They pick a
 * rule by shape type, and for type 30 by shape code, then widen or offset the plain outer rect by
 * the line's stroke width or hand the node to a ShapeFactory helper; both results are cached under
 * one boundsReady flag. paintTo makes sure inner bounds exist, can realign the node onto them, and
 * dispatches by type and code to a ShapePainter routine, while a type 0 node paints its background
 * and then each child in turn. accept stores the canvas that refresh later paints to, and several
 * getters read straight through to ownerDocument, which must be set before they are called.
 */
package app.chart;

import app.core.common.drawing.Bitmap;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.io.BufferedByteStream;

import java.util.ArrayList;
import java.util.List;

class ShapeNode2 implements FlowVisitor {
    /**
     * Input and output lists are plain untyped lists; setOutputList replaces the list object
     * itself, so a caller still holding the old list no longer sees the node's current one.
     */
    private List inputList;
    private List outputList;
    private float height;
    private String label;
    private int groupDepth;
    /**
     * The canvas most recently handed to accept, which refresh paints to; it is null until accept
     * has run.
     */
    private Canvas canvasSource;
    public ShapeNode2 parentNode;
    /**
     * Starts at 1 and is read only by the type 30 code 13 bounds rule, where it goes with pattern
     * and rotation into ShapeFactory.rotatedPatternBounds.
     */
    public int scaleFactor;
    private FillState shadowSource;
    private Color fillStyle;
    private Dash strokeStyle;
    private float width;
    private float posX;
    private float posY;
    /**
     * Set through setItemHolder and returned by getPattern; paintTo's fallback for unlisted type
     * 30 codes looks at its items, while the code 13 bounds rule uses the separate public pattern
     * field instead.
     */
    private ItemHolder patternSource;
    private PathBuilder clipPathSrc;
    public boolean cacheFlag;
    /**
     * Drawn in list order by a type 0 node, each inside its own canvas save and restore; other
     * shape types do not paint this list.
     */
    public ArrayList<ShapeNode2> children;
    /**
     * Starts null in the constructor and is public so the creator can attach the owner; type 0
     * painting and every getter that reads the owner (anchor rows and columns, offsets, padding,
     * span math) dereference it, so it must be set first.
     */
    public DrawingShape ownerDocument;
    public Point startPoint;
    public Point endPoint;
    /**
     * Cache for computeOuterBounds. It is package-private, so code in app.chart that reads the
     * field directly gets whatever is cached, possibly null, instead of triggering the computation
     * through getOuterBounds.
     */
    Rect outerBounds;
    /**
     * Cache for computeInnerBounds, read through getInnerBounds and shifted in place by
     * alignToBounds.
     */
    private Rect innerBounds;
    /**
     * One flag for both caches: whichever compute method runs first sets it, which is why
     * getOuterBounds and getInnerBounds also test their own field for null. Nothing in this class
     * sets it back to false, so later changes to position, size, rotation or stroke do not
     * recompute bounds already cached.
     */
    private boolean boundsReady;
    private String text;
    /**
     * The text run list: getTextRuns and getSubNodes hand out this same live list, so anything
     * added through one is seen through the other.
     */
    private java.util.ArrayList subNodes;
    private int shapeCode;
    private int fillOpacity;
    private int strokeOpacity;
    private int lineJoinStyle;
    private int lineCapStyle;
    private int dashOffset;
    private int opacityLevel;
    private int shapeType;
    private boolean visibleFlag;
    private boolean enabledFlag;
	/**
	 * Only read on children of a type 0 node: when true, the child is rendered from imageSource
	 * into a bitmap instead of by its own paintTo, so imageSource must then be non-null.
	 */
	public boolean hasImage;
	public Workbook2 imageSource;
    public boolean clipEnabled;
    private boolean hiddenFlag;
    /**
     * Set by setSkipped and returned by isActive. It blocks the rotated inner bounds of type 2 and
     * is passed on as workbook.active when a group paints an image child.
     */
    private boolean selectedFlag;
    /**
     * Set by setDone and returned by isFocused; a group copies it into an image child's workbook
     * as focused.
     */
    private boolean doneFlag;

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }
    /**
     * Only stored and returned; it starts at 0, and the group loop in paintTo paints children by
     * list order, not by this value.
     */
    private int zIndex = 0;

    private Bounds3 pathHelper;
    private int rotation = 0;
    /**
     * The node's FillSpec, built once in the constructor with this node; getChildHelper and
     * getFill both return this same object.
     */
    private FillSpec childHelper = null;
    /**
     * The node's LineSpec, built once in the constructor. getSpacingHelper, getLine and getOutline
     * all return it, and its stroke width and isEmpty drive the padded bounds rules; setSpacing
     * writes textSpacing and leaves this field alone.
     */
    private LineSpec spacing = null;
    private float lineWidth;
    private float lineHeight;
    private int pivotIndex;
    public int getBorderStyle() {
        return borderStyle;
    }

    private int borderStyle;
    private int stackLevel;
    /**
     * Builds a node with no owner; ownerDocument stays null until the public field is assigned.
     */
    public ShapeNode2(int shapeType) {
        this(null, shapeType);
    }

    /**
     * Sets every default before the two helpers, so FillSpec and LineSpec are built last, from a
     * node whose other fields already hold their defaults. ownerDocument starts null here and is
     * assigned afterwards through the public field.
     */
    public ShapeNode2(DrawingShape objModel, int shapeType) {
        // Defaults: stroke style from ShapeFactory.defaultFont, black fill, join style 7, cap
        // style 9, dash offset 0 and opacity level 2, with the node visible; the numbers are kept
        // exactly as given.
        strokeStyle = ShapeFactory.defaultFont;
        fillStyle = Color.black();
        lineJoinStyle = 7;
        lineCapStyle = 9;
        dashOffset = 0;
        opacityLevel = 2;
        visibleFlag = true;
        clipPathSrc = null;
        shadowSource = null;
        pathHelper = null;
        // Text starts empty rather than null, so the type 19 bounds rules add no text allowance
        // until setText supplies non-empty text.
        text = "";
        // The lists are created up front so getSubNodes, getInputList, getOutputList and the
        // group's child loop never meet null on a new node.
        subNodes = new ArrayList();
        Point.create();
        inputList = new ArrayList();
        outputList = new ArrayList();
        label = "";
        groupDepth = 0;
        new Rect(0.0F, 0.0F, 0.0F, 0.0F);
        scaleFactor = 1;
        children = new ArrayList();
        clipEnabled = false;
        hasImage = false;
        cacheFlag = false;
        imageSource = null;
        ownerDocument = null;
        Point.create();
        Point.create();
        // No bounds are cached yet; the first getOuterBounds, getInnerBounds, ensureBounds or
        // paintTo call computes them.
        outerBounds = null;
        boundsReady = false;
        pattern = null;
        selectedFlag = false;
        doneFlag = false;
        this.shapeType = shapeType;
        childHelper = new FillSpec(this);
        spacing = new LineSpec(this);

    }

    /**
     * Picks the outer bounds rule from the shape type, and for type 30 from the shape code,
     * starting each time from a fresh copy of the outer rect built from posX, posY, width and
     * height. Most rules widen that rect by the stroke width or offset it by part of it; others
     * hand the node to a ShapeFactory helper, and rotated shapes use rotated bounds. Types with no
     * case, for example 9, 14 or 16, keep the plain copy.
     */
    private void computeOuterBounds() {
        this.outerBounds = this.getOuterRect();
        int j = this.getShapeType();
        switch (j) {
            case 0:
                // Type 0 grows by the full stroke width and is then offset by half of it; with
                // stroke 2, a 100 by 50 rect at (10, 10) becomes 102 by 52 and is offset by 1 on
                // each axis.
                this.outerBounds = new Rect(this.getOuterRect().getX(), this.getOuterRect().getY(), this.getOuterRect().getWidth() + this.spacing.getStrokeWidth(), this.getOuterRect().getHeight() + this.spacing.getStrokeWidth());
                this.outerBounds.offset(this.spacing.getStrokeWidth() / 2.0F, this.spacing.getStrokeWidth() / 2.0F);
                break;
            case 1:
                // Type 1 bounds come from ShapeFactory.lineBounds, which is given the whole node.
                this.outerBounds = ShapeFactory.lineBounds(this);
                break;
            case 2:
            case 3:
            case 6:
            case 8:
            case 11:
            case 12:
            case 24:
                // These types keep the plain size and only take the stroke padding, which is
                // skipped entirely when the LineSpec is empty.
                this.outerBounds = applyStrokePadding(this.outerBounds);
                break;
            // Types 7, 18 and 20 grow by the stroke width and are offset by a fixed 0.5 on each
            // axis, whatever the stroke width is.
            case 7:
            case 18:
            case 20:
                (this.outerBounds = new Rect(this.getOuterRect().getX(), this.getOuterRect().getY(), this.getOuterRect().getWidth() + this.spacing.getStrokeWidth(), this.getOuterRect().getHeight() + this.spacing.getStrokeWidth())).offset(0.5F, 0.5F);
                break;
            case 19: {
                // Leave room for the text when there is any.
                float textAllowance = this.getText() != null && !"".equals(this.getText()) ? 12.0F : 0.0F;
                (this.outerBounds = new Rect(this.getOuterRect().getX(), this.getOuterRect().getY(), this.getOuterRect().getWidth() + this.spacing.getStrokeWidth(), this.getOuterRect().getHeight() + this.spacing.getStrokeWidth())).offset(0.5F, 0.5F);
                // Only half of the 12 allowance is applied: with text, 6 is taken from y and added
                // to height, so the top edge moves up by 6 and the bottom edge stays where it was;
                // with empty or null text both changes are 0.
                float halfAllowance = textAllowance / 2.0F;
                this.outerBounds.setY(this.outerBounds.getY() - halfAllowance);
                this.outerBounds.setHeight(this.outerBounds.getHeight() + halfAllowance);
                break;
            }
            case 25:
                // Type 25 goes to ShapeFactory.boundsForType25 with true here; the inner bounds
                // call it with false.
                this.outerBounds = ShapeFactory.boundsForType25(this, true);
                break;
            case 30:
                // Type 30 shapes choose their rule by shape code; codes with no case fall to the
                // default below.
                switch (this.getShapeCode()) {
                    case 13:
                        this.outerBounds = new Rect(this.getOuterRect().getX(), this.getOuterRect().getY(), this.getOuterRect().getWidth(), this.getOuterRect().getHeight());
                        // A shape counts as rotated when rotation is above 0 and not 180. Because
                        // setRotation keeps values in 0..360, rotations of 90, 270 and 360 count
                        // while 0 and 180 keep the unrotated rect.
                        if (this.getRotation() > 0 && this.getRotation() != 180) {
                            // Uses the public pattern field rather than patternSource, together
                            // with scaleFactor; the half-stroke offset below is still applied to
                            // this rotated result.
                            this.outerBounds = ShapeFactory.rotatedPatternBounds(this.getOuterRect(), this.pattern, this.scaleFactor, this.getRotation());
                        }

                        this.outerBounds.offset(this.spacing.getStrokeWidth() / 2.0F, this.spacing.getStrokeWidth() / 2.0F);
                        break;
                    case 32:
                        this.outerBounds = ShapeFactory.lineBounds(this);
                        break;
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                        // The break inside the if leaves the switch, so a rotated shape never
                        // reaches boundsForCodes33To36; codes 37 to 40 below follow the same
                        // pattern.
                        if (this.getRotation() > 0 && this.getRotation() != 180) {
                            this.outerBounds = ShapeFactory.rotatedShapeBounds(this);
                            break;
                        }

                        this.outerBounds = ShapeFactory.boundsForCodes33To36(this);
                        break;
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                        if (this.getRotation() > 0 && this.getRotation() != 180) {
                            this.outerBounds = ShapeFactory.rotatedShapeBounds(this);
                            break;
                        }

                        this.outerBounds = ShapeFactory.boundsForCodes37To40(this);
                        break;
                    case 61:
                    case 62:
                    case 63:
                        this.outerBounds = ShapeFactory.boundsForCodes61To63(this, true);
                        break;
                    case 66:
                    case 67:
                    case 68:
                        // Codes 66 to 68 grow by the stroke width only, with no offset.
                        this.outerBounds = new Rect(this.getOuterRect().getX(), this.getOuterRect().getY(), this.getOuterRect().getWidth() + this.spacing.getStrokeWidth(), this.getOuterRect().getHeight() + this.spacing.getStrokeWidth());
                        break;
                    case 87:
                        this.outerBounds = new Rect(this.getOuterRect().getX(), this.getOuterRect().getY(), this.getOuterRect().getWidth(), this.getOuterRect().getHeight());
                        // Rotated code 87 shapes take rotated bounds and skip the offset;
                        // unrotated ones are offset by the full stroke width, not half of it.
                        if (this.getRotation() > 0 && this.getRotation() != 180) {
                            this.outerBounds = ShapeFactory.rotatedBounds(this.getOuterRect(), this.getRotation());
                            break;
                        }
                        this.outerBounds.offset(this.spacing.getStrokeWidth(), this.spacing.getStrokeWidth());
                        break;
                    case 136:
                        this.outerBounds = new Rect(this.getOuterRect().getX(), this.getOuterRect().getY(), this.getOuterRect().getWidth(), this.getOuterRect().getHeight());
                        // Code 136 never uses the stroke: its bounds are the plain rect or, when
                        // rotated, rotatedBounds of that rect.
                        if (this.getRotation() > 0 && this.getRotation() != 180) {
                            this.outerBounds = ShapeFactory.rotatedBounds(this.getOuterRect(), this.getRotation());
                        }
                        break;
                    default:
                        // The default grows by the stroke width and then takes the stroke padding:
                        // with stroke 3, a 40 by 20 rect becomes 43 by 23 and is offset by 1.5. It
                        // sits above case 180, which still matches by its own label.
                        this.outerBounds = new Rect(this.getOuterRect().getX(), this.getOuterRect().getY(), this.getOuterRect().getWidth() + this.spacing.getStrokeWidth(), this.getOuterRect().getHeight() + this.spacing.getStrokeWidth());
                        this.outerBounds = applyStrokePadding(this.outerBounds);
                        break;
                    case 180:
                        this.outerBounds = ShapeFactory.boundsForCode180(this);
                        break;
                }
                break;
        }

        // Set even when a ShapeFactory rule returned null; getOuterBounds then computes again
        // because it also tests outerBounds for null.
        this.boundsReady = true;
    }

    /**
     * Returns the rect unchanged, as the same object, when the LineSpec is empty; otherwise
     * returns a copy offset by the full stroke width for widths up to 1 and by half the width
     * above 1. Stroke 0.75 gives an offset of 0.75, stroke 1 an offset of 1, and stroke 4 an
     * offset of 2.
     */
    private Rect applyStrokePadding(Rect outRect) {
        if (this.getSpacingHelper().isEmpty()) {
            return outRect;
        } else {
            // Works on a copy so the rect passed in is left as it was.
            outRect = new Rect(outRect.getX(), outRect.getY(), outRect.getWidth(), outRect.getHeight());
            if (this.spacing.getStrokeWidth() <= 1.0F) {
                outRect.offset(this.spacing.getStrokeWidth(), this.spacing.getStrokeWidth());
            } else {
                outRect.offset(this.spacing.getStrokeWidth() / 2.0F, this.spacing.getStrokeWidth() / 2.0F);
            }

            return outRect;
        }
    }

    /**
     * Same case structure as computeOuterBounds, with these differences: type 0 takes the stroke
     * padding instead of a fixed half-stroke offset, and type 2 uses rotated bounds when rotated
     * and not active. Types 25 and 61 to 63 pass false to their factory helpers, and the type 30
     * default offsets by half the stroke instead of padding. paintTo, alignToBounds and canRepaint
     * all work from this result.
     */
    private void computeInnerBounds() {
        this.innerBounds = this.getOuterRect();
        int j = this.getShapeType();
        switch (j) {
            case 0:
                this.innerBounds = new Rect(this.getOuterRect().getX(), this.getOuterRect().getY(), this.getOuterRect().getWidth() + this.spacing.getStrokeWidth(), this.getOuterRect().getHeight() + this.spacing.getStrokeWidth());
                // Example: with stroke 2 and a non-empty LineSpec, the rect grows by 2 and is
                // offset by 1; with an empty LineSpec the grown rect is kept without any offset.
                this.innerBounds = this.applyStrokePadding(this.innerBounds);
                break;
            case 1:
                this.innerBounds = ShapeFactory.lineBounds(this);
                break;
            case 2:
                this.innerBounds = new Rect(this.getOuterRect().getX(), this.getOuterRect().getY(), this.getOuterRect().getWidth(), this.getOuterRect().getHeight());
                // Rotated bounds here need a rotation other than 0 and 180 and isActive returning
                // false; a rotation of 360 still counts as rotated.
                if (this.getRotation() != 0 && this.getRotation() != 180 && !this.isActive()) {
                    this.innerBounds = ShapeFactory.rotatedBounds(this.getOuterRect(), this.getRotation());
                }
            // Case 2 has no break and falls into these labels, so its plain or rotated rect also
            // receives the stroke padding.
            case 3:
            case 6:
            case 8:
            case 11:
            case 12:
            case 24:
                this.innerBounds = this.applyStrokePadding(this.innerBounds);
                break;
            case 7:
            case 18:
            case 20:
                (this.innerBounds = new Rect(this.getOuterRect().getX(), this.getOuterRect().getY(), this.getOuterRect().getWidth() + this.spacing.getStrokeWidth(), this.getOuterRect().getHeight() + this.spacing.getStrokeWidth())).offset(0.5F, 0.5F);
                break;
            case 19: {
                // Leave room for the text when there is any.
                float textAllowance = this.getText() != null && !"".equals(this.getText()) ? 12.0F : 0.0F;
                (this.innerBounds = new Rect(this.getOuterRect().getX(), this.getOuterRect().getY(), this.getOuterRect().getWidth() + this.spacing.getStrokeWidth(), this.getOuterRect().getHeight() + this.spacing.getStrokeWidth())).offset(0.5F, 0.5F);
                float halfAllowance = textAllowance / 2.0F;
                this.innerBounds.setY(this.innerBounds.getY() - halfAllowance);
                this.innerBounds.setHeight(this.innerBounds.getHeight() + halfAllowance);
                break;
            }
            case 25:
                this.innerBounds = ShapeFactory.boundsForType25(this, false);
                break;
            case 30:
                switch (this.getShapeCode()) {
                    case 13:
                        this.innerBounds = new Rect(this.getOuterRect().getX(), this.getOuterRect().getY(), this.getOuterRect().getWidth(), this.getOuterRect().getHeight());
                        if (this.getRotation() > 0 && this.getRotation() != 180) {
                            this.innerBounds = ShapeFactory.rotatedPatternBounds(this.getOuterRect(), this.pattern, this.scaleFactor, this.getRotation());
                        }

                        this.innerBounds.offset(this.spacing.getStrokeWidth() / 2.0F, this.spacing.getStrokeWidth() / 2.0F);
                        break;
                    case 32:
                        this.innerBounds = ShapeFactory.lineBounds(this);
                        break;
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                        if (this.getRotation() > 0 && this.getRotation() != 180) {
                            this.innerBounds = ShapeFactory.rotatedShapeBounds(this);
                            break;
                        }

                        this.innerBounds = ShapeFactory.boundsForCodes33To36(this);
                        break;
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                        if (this.getRotation() > 0 && this.getRotation() != 180) {
                            this.innerBounds = ShapeFactory.rotatedShapeBounds(this);
                            break;
                        }

                        this.innerBounds = ShapeFactory.boundsForCodes37To40(this);
                        break;
                    case 61:
                    case 62:
                    case 63:
                        this.innerBounds = ShapeFactory.boundsForCodes61To63(this, false);
                        break;
                    case 66:
                    case 67:
                    case 68:
                        this.innerBounds = new Rect(this.getOuterRect().getX(), this.getOuterRect().getY(), this.getOuterRect().getWidth() + this.spacing.getStrokeWidth(), this.getOuterRect().getHeight() + this.spacing.getStrokeWidth());
                        break;
                    case 87:
                        this.innerBounds = new Rect(this.getOuterRect().getX(), this.getOuterRect().getY(), this.getOuterRect().getWidth(), this.getOuterRect().getHeight());
                        if (this.getRotation() > 0 && this.getRotation() != 180) {
                            this.innerBounds = ShapeFactory.rotatedBounds(this.getOuterRect(), this.getRotation());
                            break;
                        }

                        this.innerBounds.offset(this.spacing.getStrokeWidth(), this.spacing.getStrokeWidth());
                        break;
                    case 136:
                        this.innerBounds = new Rect(this.getOuterRect().getX(), this.getOuterRect().getY(), this.getOuterRect().getWidth(), this.getOuterRect().getHeight());
                        if (this.getRotation() > 0 && this.getRotation() != 180) {
                            this.innerBounds = ShapeFactory.rotatedBounds(this.getOuterRect(), this.getRotation());
                        }
                        break;
                    default:
                        this.innerBounds = new Rect(this.getOuterRect().getX(), this.getOuterRect().getY(), this.getOuterRect().getWidth() + this.spacing.getStrokeWidth(), this.getOuterRect().getHeight() + this.spacing.getStrokeWidth());
                        // Unlike the outer default, which pads, this always offsets by half the
                        // stroke width, even for strokes of 1 or less and for an empty LineSpec.
                        this.innerBounds.offset(this.spacing.getStrokeWidth() / 2.0F, this.spacing.getStrokeWidth() / 2.0F);
                        break;
                    case 180:
                        this.innerBounds = ShapeFactory.boundsForCode180(this);
                        break;
                }
                break;
        }

        // Sets the same shared flag that computeOuterBounds sets.
        this.boundsReady = true;
    }

    /**
     * Moves the node by the gap between its position and its inner bounds, and moves the cached
     * inner bounds by the same amount. With posX 10 and an inner x of 11 (padding 1), dx is -1, so
     * posX becomes 9 and the inner x becomes 10, the old position. The y axis works the same way,
     * and width and height are untouched.
     */
    private void alignToBounds() {
        float dx = this.getPosX() - this.getInnerBounds().getX();
        float dy = this.getPosY() - this.getInnerBounds().getY();
        this.setPosX(this.getPosX() + dx);
        this.setPosY(this.getPosY() + dy);
        this.innerBounds.setX(this.innerBounds.getX() + dx);
        this.innerBounds.setY(this.innerBounds.getY() + dy);
    }

    float getLineWidth() {
        return this.lineWidth;
    }

    /**
     * True for rotations from 45 to 134 and from 225 to 314 degrees: 90 and 270 give true, while
     * 0, 44, 135, 180 and 315 give false.
     */
    boolean isVerticalSide() {
        int i = this.getRotation();
        return i >= 45 && i < 135 || i >= 225 && i < 315;
    }

    public FillSpec getChildHelper() {
        return this.childHelper;
    }

    int getStackLevel() {
        return this.stackLevel;
    }

    public LineSpec getSpacingHelper() {
        return this.spacing;
    }

    public FillSpec getFill() {
        return this.childHelper;
    }

    public LineSpec getLine() {
        return this.spacing;
    }

    public LineSpec getOutline() {
        return this.spacing;
    }

    /**
     * Returns the same value as getPosX; getTop likewise matches getPosY.
     */
    public float getLeft() {
        return this.posX;
    }

    public float getTop() {
        return this.posY;
    }

    /** The rect the text is laid out in: a fresh copy of the outer rect. */
    public Rect getTextRect() {
        return this.getOuterRect();
    }

    /** The text runs the shape text is drawn from; empty when the plain text is used. */
    public ArrayList getTextRuns() {
        return this.subNodes;
    }

    public Dash getStrokeStyle() {
        return this.strokeStyle;
    }

    public boolean isHidden() {
        return this.hiddenFlag;
    }

    int getOwnerPaddingInfo() {
        // Reads straight through to ownerDocument, which must be non-null; getOwnerOffset and the
        // anchor getters below do the same.
        return this.ownerDocument.getPaddingInfo();
    }

    public Color getFillStyle() {
        return this.fillStyle;
    }

    @Override
    public boolean isActive() {
        return this.selectedFlag;
    }

    float getLineHeight() {
        return this.lineHeight;
    }

    /**
     * Public pattern read by the code 13 rotated bounds rule; it is a different field from
     * patternSource, which getPattern returns.
     */
    public ItemList12 pattern;

    public int getShapeCode() {
        return this.shapeCode;
    }

    /**
     * Repaints onto the canvas given to the last accept call, with alignment turned on; nothing is
     * drawn when canRepaint reports empty bounds.
     */
    @Override
    public void refresh() {
        if (this.canRepaint()) {
            this.paintTo(this.getCanvasSource(), true);
        }
    }

    public int getLineJoinStyle() {
        return this.lineJoinStyle;
    }

    /**
     * Computes the outer bounds while boundsReady is false or outerBounds is null (the inner
     * bounds set the flag too). After that it returns whatever outerBounds holds.
     */
    Rect getOuterBounds() {
        if (!this.boundsReady || this.outerBounds == null) {
            this.computeOuterBounds();
        }

        return this.outerBounds;
    }

    public int getLineCapStyle() {
        return this.lineCapStyle;
    }

    public int getDashOffset() {
        return this.dashOffset;
    }

    public boolean isVisible() {
        return this.visibleFlag;
    }

    public boolean isFocused() {
        return this.doneFlag;
    }

    public String getText() {
        return this.text;
    }

    public ArrayList getSubNodes() {
        return this.subNodes;
    }

    /**
     * Delegates to SpanMath with ownerDocument and the four arguments unchanged; clampedSpanWide
     * is its counterpart.
     */
    int clampedSpanNarrow(int startIndex, int startOffset, int endIndex, int endOffset) {
        return SpanMath.clampedSpanNarrow(this.ownerDocument, startIndex, startOffset, endIndex, endOffset);
    }

    PathBuilder getClipper() {
        return this.clipPathSrc;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    // Normalises the rotation into 0..360 degrees.
    public void setRotation(int rotation) {
        // Examples: -90 gives -90 % 360 + 360 = 270, -360 gives 0 + 360 = 360, 450 gives 90, and
        // 720 gives 0, while 360 itself is left at 360, so the stored range is 0 to 360 inclusive.
        if (rotation < 0) {
            rotation = rotation % 360 + 360;
        } else if (rotation > 360) {
            rotation %= 360;
        }

        this.rotation = rotation;
    }

    public void setStrokeStyle(Dash strokeStyle) {
        this.strokeStyle = strokeStyle;
    }

    /**
     * Only stores the canvas; drawing happens later, in refresh.
     */
    @Override
    public void accept(Canvas canvas) {
        this.canvasSource = canvas;
    }

    /**
     * Draws the node. It first ensures inner bounds and can shift the node onto them, then
     * dispatches on the shape type: type 0 paints its background and children, type 30 dispatches
     * again on the shape code, and each other listed type calls one ShapePainter routine with this
     * node. Types with no case draw nothing.
     */
    public void paintTo(Canvas canvas, boolean flag) {
        // Only the flag is tested here: if the outer bounds were computed first, innerBounds may
        // still be null and is filled in the next time getInnerBounds is called, as alignToBounds
        // does.
        if (!this.boundsReady) {
            this.computeInnerBounds();
        }

        // refresh passes true; the group loop passes false, so children are painted where they
        // stand without being realigned.
        if (flag) {
            this.alignToBounds();
        }

        int i = this.getShapeType();
        switch (i) {
            case 0:
                // The background is filled when the owner has any background opacity, fill or
                // image; ownerDocument must therefore be set on a type 0 node.
                if (this.ownerDocument.getBackgroundOpacity() > 0.0 || this.ownerDocument.hasBackgroundFill() || this.ownerDocument.hasBackgroundImage()) {
                    canvas.fill(ShapePainter.backgroundOf(this));
                }
                for (int n = 0; n < this.children.size(); ++n) {
                    // Each child gets its own save and restore, so clip or transform changes made
                    // while drawing one child do not carry over to the next.
                    GraphicsState saveLayout = canvas.save();
                    ShapeNode2 sample = this.children.get(n);
                    if (sample.hasImage) {
                        Workbook2 workBook = sample.imageSource;
                        // The group's active and focused state is copied onto the workbook before
                        // it is written.
                        workBook.active = (this.isActive());
                        workBook.focused = (this.isFocused());
                        BufferedByteStream outputStream = new BufferedByteStream();
                        try {
                            // The workbook is written into an in-memory stream using
                            // ChartType.defaultType(), and that stream is then decoded as a
                            // bitmap.
                            workBook.writeTo(outputStream, ChartType.defaultType());
                            // An empty stream is skipped, and so is a decoded bitmap with zero
                            // width or height; in either case nothing is drawn for that child.
                            if (outputStream.length() > 0L) {
                                Bitmap bitmap = Bitmap.decode(outputStream);
                                try {
                                    if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                                        Rect rect = new Rect(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
                                        // The whole bitmap, with source rect (0, 0, width,
                                        // height), is drawn into the child's outer rect, so it is
                                        // fitted to the child's size; the last argument, 2, is
                                        // passed as given.
                                        canvas.drawImage(bitmap, sample.getOuterRect(), rect, 2);
                                    }
                                } finally {
                                    // recycle runs in the finally block, after drawing finishes or
                                    // when it throws.
                                    if (bitmap != null)
                                        bitmap.recycle();
                                }
                            }
                        } finally {
                            // The stream is closed in the finally block whether writing or
                            // decoding succeeds or throws.
                            outputStream.close();
                        }
                    } else {
                        // Non-image children paint themselves with alignment off.
                        sample.paintTo(canvas, false);
                    }
                    canvas.restore(saveLayout);
                }

                return;
            // Type 1 uses drawLine, as type 30 codes 20 and 32 do.
            case 1:
                ShapePainter.drawLine(canvas, this);
                return;
            case 2:
                ShapePainter.drawType2(canvas, this);
                return;
            case 3:
                ShapePainter.drawType3(canvas, this);
                return;
            // Type 6 uses the same routine as type 30 code 202.
            case 6:
                ShapePainter.drawCode202(canvas, this);
                return;
            case 7:
                ShapePainter.drawType7(canvas, this);
                return;
            case 8:
                ShapePainter.drawType8(canvas, this);
                return;
            // Type 9 uses drawCustomShape, as type 30 code 0 does.
            case 9:
                ShapePainter.drawCustomShape(canvas, this);
                return;
            case 11:
                ShapePainter.drawType11(canvas, this);
                return;
            case 12:
                ShapePainter.drawType12(canvas, this);
                return;
            case 14:
                ShapePainter.drawType14(canvas, this);
                return;
            case 16:
                ShapePainter.drawType16(canvas, this);
                return;
            case 17:
                ShapePainter.drawType17(canvas, this);
                return;
            case 18:
                ShapePainter.drawType18(canvas, this);
                return;
            case 19:
                ShapePainter.drawType19(canvas, this);
                return;
            case 20:
                ShapePainter.drawType20(canvas, this);
                return;
            case 24:
                ShapePainter.drawType24(canvas, this);
                return;
            case 25:
                ShapePainter.drawType25(canvas, this);
                return;
            case 30:
                // Shapes of type 30 are told apart by their shape code.
                switch (this.getShapeCode()) {
                    case 0:
                        ShapePainter.drawCustomShape(canvas, this);
                        return;
                    case 1:
                        ShapePainter.drawCode1(canvas, this);
                        return;
                    case 2:
                        ShapePainter.drawCode2(canvas, this);
                        return;
                    case 3:
                        ShapePainter.drawCode3(canvas, this);
                        return;
                    case 4:
                        ShapePainter.drawCode4(canvas, this);
                        return;
                    case 5:
                        ShapePainter.drawCode5(canvas, this);
                        return;
                    case 6:
                        ShapePainter.drawCode6(canvas, this);
                        return;
                    case 7:
                        ShapePainter.drawCode7(canvas, this);
                        return;
                    case 8:
                        ShapePainter.drawCode8(canvas, this);
                        return;
                    case 9:
                        ShapePainter.drawCode9(canvas, this);
                        return;
                    case 10:
                        ShapePainter.drawCode10(canvas, this);
                        return;
                    case 11:
                        ShapePainter.drawCode11(canvas, this);
                        return;
                    case 12:
                        ShapePainter.drawCode12(canvas, this);
                        return;
                    case 13:
                        ShapePainter.drawCode13(canvas, this);
                        return;
                    case 15:
                        ShapePainter.drawCode15(canvas, this);
                        return;
                    case 16:
                        ShapePainter.drawCode16(canvas, this);
                        return;
                    case 19:
                        ShapePainter.drawCode19(canvas, this);
                        return;
                    // Codes 20 and 32 draw as lines; canRepaint lets exactly these two codes
                    // repaint even when their bounds have zero width or height.
                    case 20:
                        ShapePainter.drawLine(canvas, this);
                        return;
                    case 21:
                        ShapePainter.drawCode21(canvas, this);
                        return;
                    case 22:
                        ShapePainter.drawCode22(canvas, this);
                        return;
                    case 23:
                        ShapePainter.drawCode23(canvas, this);
                        return;
                    case 32:
                        ShapePainter.drawLine(canvas, this);
                        return;
                    case 33:
                        ShapePainter.drawCode33(canvas, this);
                        return;
                    case 34:
                        ShapePainter.drawCode34(canvas, this);
                        return;
                    case 35:
                        ShapePainter.drawCode35(canvas, this);
                        return;
                    case 36:
                        ShapePainter.drawCode36(canvas, this);
                        return;
                    case 37:
                        ShapePainter.drawCode37(canvas, this);
                        return;
                    case 38:
                        ShapePainter.drawCode38(canvas, this);
                        return;
                    case 39:
                        ShapePainter.drawCode39(canvas, this);
                        return;
                    case 40:
                        ShapePainter.drawCode40(canvas, this);
                        return;
                    case 41:
                        ShapePainter.drawCode41(canvas, this);
                        return;
                    case 42:
                        ShapePainter.drawCode42(canvas, this);
                        return;
                    case 43:
                        ShapePainter.drawCode43(canvas, this);
                        return;
                    case 44:
                        ShapePainter.drawCode44(canvas, this);
                        return;
                    case 45:
                        ShapePainter.drawCode45(canvas, this);
                        return;
                    case 46:
                        ShapePainter.drawCode46(canvas, this);
                        return;
                    case 47:
                        ShapePainter.drawCode47(canvas, this);
                        return;
                    case 48:
                        ShapePainter.drawCode48(canvas, this);
                        return;
                    case 49:
                        ShapePainter.drawCode49(canvas, this);
                        return;
                    case 50:
                        ShapePainter.drawCode50(canvas, this);
                        return;
                    case 51:
                        ShapePainter.drawCode51(canvas, this);
                        return;
                    case 52:
                        ShapePainter.drawCode52(canvas, this);
                        return;
                    case 53:
                        ShapePainter.drawCode53(canvas, this);
                        return;
                    case 54:
                        ShapePainter.drawCode54(canvas, this);
                        return;
                    case 55:
                        ShapePainter.drawCode55(canvas, this);
                        return;
                    case 56:
                        ShapePainter.drawCode56(canvas, this);
                        return;
                    case 57:
                        ShapePainter.drawCode57(canvas, this);
                        return;
                    case 58:
                        ShapePainter.drawCode58(canvas, this);
                        return;
                    case 59:
                        ShapePainter.drawCode59(canvas, this);
                        return;
                    case 60:
                        ShapePainter.drawCode60(canvas, this);
                        return;
                    case 61:
                        ShapePainter.drawCode61(canvas, this);
                        return;
                    case 62:
                        ShapePainter.drawCode62(canvas, this);
                        return;
                    case 63:
                        ShapePainter.drawCode63(canvas, this);
                        return;
                    case 64:
                        ShapePainter.drawCode64(canvas, this);
                        return;
                    case 65:
                        ShapePainter.drawCode65(canvas, this);
                        return;
                    case 66:
                        ShapePainter.drawCode66(canvas, this);
                        return;
                    case 67:
                        ShapePainter.drawCode67(canvas, this);
                        return;
                    case 68:
                        ShapePainter.drawCode68(canvas, this);
                        return;
                    case 69:
                        ShapePainter.drawCode69(canvas, this);
                        return;
                    case 70:
                        ShapePainter.drawCode70(canvas, this);
                        return;
                    case 71:
                        ShapePainter.drawCode71(canvas, this);
                        return;
                    case 72:
                        ShapePainter.drawCode72(canvas, this);
                        return;
                    case 73:
                        ShapePainter.drawCode73(canvas, this);
                        return;
                    case 74:
                        ShapePainter.drawCode74(canvas, this);
                        return;
                    case 76:
                        ShapePainter.drawCode76(canvas, this);
                        return;
                    case 77:
                        ShapePainter.drawCode77(canvas, this);
                        return;
                    case 78:
                        ShapePainter.drawCode78(canvas, this);
                        return;
                    case 79:
                        ShapePainter.drawCode79(canvas, this);
                        return;
                    case 80:
                        ShapePainter.drawCode80(canvas, this);
                        return;
                    case 81:
                        ShapePainter.drawCode81(canvas, this);
                        return;
                    case 82:
                        ShapePainter.drawCode82(canvas, this);
                        return;
                    case 83:
                        ShapePainter.drawCode83(canvas, this);
                        return;
                    case 84:
                        ShapePainter.drawCode84(canvas, this);
                        return;
                    case 85:
                        ShapePainter.drawCode85(canvas, this);
                        return;
                    case 86:
                        ShapePainter.drawCode86(canvas, this);
                        return;
                    case 87:
                        ShapePainter.drawCode87(canvas, this);
                        return;
                    case 88:
                        ShapePainter.drawCode88(canvas, this);
                        return;
                    case 89:
                        ShapePainter.drawCode89(canvas, this);
                        return;
                    case 90:
                        ShapePainter.drawCode90(canvas, this);
                        return;
                    case 91:
                        ShapePainter.drawCode91(canvas, this);
                        return;
                    case 92:
                        ShapePainter.drawCode92(canvas, this);
                        return;
                    case 93:
                        ShapePainter.drawCode93(canvas, this);
                        return;
                    case 94:
                        ShapePainter.drawCode94(canvas, this);
                        return;
                    case 95:
                        ShapePainter.drawCode95(canvas, this);
                        return;
                    case 96:
                        ShapePainter.drawCode96(canvas, this);
                        return;
                    case 97:
                        ShapePainter.drawCode97(canvas, this);
                        return;
                    case 98:
                        ShapePainter.drawCode98(canvas, this);
                        return;
                    case 99:
                        ShapePainter.drawCode99(canvas, this);
                        return;
                    case 101:
                        ShapePainter.drawCode101(canvas, this);
                        return;
                    case 102:
                        ShapePainter.drawCode102(canvas, this);
                        return;
                    case 103:
                        ShapePainter.drawCode103(canvas, this);
                        return;
                    case 104:
                        ShapePainter.drawCode104(canvas, this);
                        return;
                    case 105:
                        ShapePainter.drawCode105(canvas, this);
                        return;
                    case 106:
                        ShapePainter.drawCode106(canvas, this);
                        return;
                    case 107:
                        ShapePainter.drawCode107(canvas, this);
                        return;
                    case 108:
                        ShapePainter.drawCode108(canvas, this);
                        return;
                    case 109:
                        ShapePainter.drawCode109(canvas, this);
                        return;
                    case 110:
                        ShapePainter.drawCode110(canvas, this);
                        return;
                    case 111:
                        ShapePainter.drawCode111(canvas, this);
                        return;
                    case 112:
                        ShapePainter.drawCode112(canvas, this);
                        return;
                    case 113:
                        ShapePainter.drawCode113(canvas, this);
                        return;
                    case 114:
                        ShapePainter.drawCode114(canvas, this);
                        return;
                    case 115:
                        ShapePainter.drawCode115(canvas, this);
                        return;
                    case 116:
                        ShapePainter.drawCode116(canvas, this);
                        return;
                    case 117:
                        ShapePainter.drawCode117(canvas, this);
                        return;
                    case 118:
                        ShapePainter.drawCode118(canvas, this);
                        return;
                    case 119:
                        ShapePainter.drawCode119(canvas, this);
                        return;
                    case 120:
                        ShapePainter.drawCode120(canvas, this);
                        return;
                    case 121:
                        ShapePainter.drawCode121(canvas, this);
                        return;
                    case 122:
                        ShapePainter.drawCode122(canvas, this);
                        return;
                    case 123:
                        ShapePainter.drawCode123(canvas, this);
                        return;
                    case 124:
                        ShapePainter.drawCode124(canvas, this);
                        return;
                    case 125:
                        ShapePainter.drawCode125(canvas, this);
                        return;
                    case 126:
                        ShapePainter.drawCode126(canvas, this);
                        return;
                    case 127:
                        ShapePainter.drawCode127(canvas, this);
                        return;
                    case 128:
                        ShapePainter.drawCode128(canvas, this);
                        return;
                    case 130:
                        ShapePainter.drawCode130(canvas, this);
                        return;
                    case 131:
                        ShapePainter.drawCode131(canvas, this);
                        return;
                    case 132:
                        ShapePainter.drawCode132(canvas, this);
                        return;
                    case 133:
                        ShapePainter.drawCode133(canvas, this);
                        return;
                    case 134:
                        ShapePainter.drawCode134(canvas, this);
                        return;
                    case 135:
                        ShapePainter.drawCode135(canvas, this);
                        return;
                    // Codes 136 and 172 share drawCode136.
                    case 136:
                    case 172:
                        ShapePainter.drawCode136(canvas, this);
                        return;
                    case 176:
                        ShapePainter.drawCode176(canvas, this);
                        return;
                    case 177:
                        ShapePainter.drawCode177(canvas, this);
                        return;
                    case 178:
                        ShapePainter.drawCode178(canvas, this);
                        return;
                    case 179:
                        ShapePainter.drawCode179(canvas, this);
                        return;
                    case 180:
                        ShapePainter.drawCode180(canvas, this);
                        return;
                    case 181:
                        ShapePainter.drawCode181(canvas, this);
                        return;
                    case 182:
                        ShapePainter.drawCode182(canvas, this);
                        return;
                    case 183:
                        ShapePainter.drawCode183(canvas, this);
                        return;
                    case 184:
                        ShapePainter.drawCode184(canvas, this);
                        return;
                    case 185:
                        ShapePainter.drawCode185(canvas, this);
                        return;
                    case 186:
                        ShapePainter.drawCode186(canvas, this);
                        return;
                    case 187:
                        ShapePainter.drawCode187(canvas, this);
                        return;
                    case 188:
                        ShapePainter.drawCode188(canvas, this);
                        return;
                    case 202:
                        ShapePainter.drawCode202(canvas, this);
                        return;
                    default:
                        // Unlisted codes draw as a custom shape when the ItemHolder from
                        // getPattern holds at least one item; otherwise a shape code draws its
                        // preset figure and a text code nothing. getPattern returns
                        // patternSource, not the public pattern field used by the bounds code.
                        if (this.getPattern() == null || this.getPattern().getItems().size() <= 0) {
                            if (!PresetFigure.isTextCode(this.getShapeCode())) {
                                ShapePainter.drawFrame(canvas, this);
                            }
                            return;
                        }

                        ShapePainter.drawCustomShape(canvas, this);
                        return;
                }
            // Types with no case, such as 4, 5 or 10, draw nothing and the method simply ends.
            default:
                break;
        }

    }

    /**
     * Stored for getClipper; paintTo does not read it directly.
     */
    void setClipper(PathBuilder path) {
        this.clipPathSrc = path;
    }

    /**
     * Feeds getPattern, whose item list paintTo's fallback checks before drawing a custom shape.
     */
    void setItemHolder(ItemHolder itemHolder) {
        this.patternSource = itemHolder;
    }

    public void setFillStyle(Color paint) {
        this.fillStyle = paint;
    }

    void setPathHelper(Bounds3 pathHelper) {
        this.pathHelper = pathHelper;
    }

    void setShadowSource(FillState shadowSource) {
        this.shadowSource = shadowSource;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setOutputList(List outputList) {
        this.outputList = outputList;
    }

    /**
     * paintTo and refresh test neither visibleFlag nor hiddenFlag.
     */
    public void setVisible(boolean visible) {
        this.visibleFlag = visible;
    }

    /**
     * Same delegation as clampedSpanNarrow, here to SpanMath.clampedSpanWide.
     */
    int clampedSpanWide(int startIndex, int startOffset, int endIndex, int endOffset) {
        return SpanMath.clampedSpanWide(this.ownerDocument, startIndex, startOffset, endIndex, endOffset);
    }

    FillState getShadowSource() {
        return this.shadowSource;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setLineJoinStyle(int lineJoinStyle) {
        this.lineJoinStyle = lineJoinStyle;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHidden(boolean hiddenFlag) {
        this.hiddenFlag = hiddenFlag;
    }

    public int getGroupDepth() {
        return this.groupDepth;
    }

    public String getLabel() {
        return this.label;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setLineCapStyle(int lineCapStyle) {
        this.lineCapStyle = lineCapStyle;
    }

    public void setEnabled(boolean enabled) {
        this.enabledFlag = enabled;
    }

    public int getFillOpacity() {
        return this.fillOpacity;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setOpacityLevel(int opacityLevel) {
        this.opacityLevel = opacityLevel;
    }

    public float getWidth() {
        return this.width;
    }

    void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /**
     * Stores the argument as borderStyle despite the parameter's name; lineCapStyle is not
     * changed.
     */
    public void setBorderStyle(int lineCapStyle) {
        this.borderStyle = lineCapStyle;
    }

    public int getStrokeOpacity() {
        return this.strokeOpacity;
    }



    void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public boolean isEnabled() {
        return this.enabledFlag;
    }

    public void setFillOpacity(int fillOpacity) {
        this.fillOpacity = fillOpacity;
    }

    public float getPosX() {
        return this.posX;
    }

    public void setStrokeOpacity(int strokeOpacity) {
        this.strokeOpacity = strokeOpacity;
    }

    public int getRotation() {
        return this.rotation;
    }

    public void setShapeCode(int shapeCode) {
        this.shapeCode = shapeCode;
    }

    /**
     * Builds a new Rect from posX, posY, width and height on every call, so a caller may change
     * the result without affecting the node. A node at (10, 20) of size 30 by 40 gives Rect(10,
     * 20, 30, 40).
     */
    public Rect getOuterRect() {
        return new Rect(this.posX, this.posY, this.width, this.height);
    }

    void setPivotIndex(int pivotIndex) {
        this.pivotIndex = pivotIndex;
    }

    /**
     * Despite its name, this sets selectedFlag, the value isActive returns.
     */
    @Override
    public void setSkipped(boolean skippedFlag) {
        this.selectedFlag = skippedFlag;
    }

    /**
     * Uses the same test as getOuterBounds but does not return the rect, and it never computes the
     * inner bounds.
     */
    public void ensureBounds() {
        if (!this.boundsReady || this.outerBounds == null) {
            this.computeOuterBounds();
        }

    }

    void setStackLevel(int stackLevel) {
        this.stackLevel = stackLevel;
    }

    /**
     * Sets doneFlag, which isFocused returns.
     */
    @Override
    public void setDone(boolean doneFlag) {
        this.doneFlag = doneFlag;
    }

    int getPivotIndex() {
        return this.pivotIndex;
    }

    void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    int getPaddingTop() {
        return this.paddingTop;
    }

    void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    int getPaddingRight() {
        return this.paddingRight;
    }

    public int getOpacityLevel() {
        return this.opacityLevel;
    }
    private int paddingTop;
    public Canvas getCanvasSource() {
        return this.canvasSource;
    }
    private int paddingRight;


    /**
     * Lines, codes 20 and 32, may repaint with empty bounds; any other node needs inner bounds
     * whose width and height are both above 0. A code 32 line of height 0 repaints, but a code 1
     * shape with inner height 0 does not. Calling this computes the inner bounds if needed.
     */
    boolean canRepaint() {
        return this.getShapeCode() == 20 || this.getShapeCode() == 32 || !(this.getInnerBounds().getWidth() <= 0.0F) && !(this.getInnerBounds().getHeight() <= 0.0F);
    }

    ItemHolder getPattern() {
        return this.patternSource;
    }

    Bounds3 getPathHelper() {
        return this.pathHelper;
    }
    public int getShapeType() {
        return this.shapeType;
    }

    /**
     * Computes the inner bounds while boundsReady is false or innerBounds is null (the outer
     * bounds set the flag too). After that it returns whatever innerBounds holds.
     */
    Rect getInnerBounds() {
        if (!this.boundsReady || this.innerBounds == null) {
            this.computeInnerBounds();
        }

        return this.innerBounds;
    }

    public List getInputList() {
        return this.inputList;
    }

    public float getHeight() {
        return this.height;
    }
    public float getPosY() {
        return this.posY;
    }

    public List getOutputList() {
        return this.outputList;
    }

    int getOwnerOffset() {
        return this.ownerDocument.getOffset();
    }

    /** The cell anchor of the owner shape: its first and last row and column. */
    int getFirstRow() {
        return this.ownerDocument.getTopRow();
    }

    int getLastRow() {
        return this.ownerDocument.getBottomRow();
    }

    int getFirstColumn() {
        return this.ownerDocument.getColumnIndex();
    }

    int getLastColumn() {
        return this.ownerDocument.getRightEdge();
    }

    /** The offsets of the anchor's corners inside their first and last cells. */
    int getFirstRowOffset() {
        return this.ownerDocument.getFirstRowOffset();
    }

    int getFirstColumnOffset() {
        return this.ownerDocument.getFirstColumnOffset();
    }

    int getLastRowOffset() {
        return this.ownerDocument.getLastRowOffset();
    }

    int getLastColumnOffset() {
        return this.ownerDocument.getLastColumnOffset();
    }

    /** The far corner of the node: its position plus its size. */
    float getEndX() {
        // For posX 10 and width 30 this gives 40; getEndY does the same with posY and height.
        return this.posX + this.width;
    }

    float getEndY() {
        return this.posY + this.height;
    }

    /** Shape text wraps inside its text rect; nothing in these nodes turns wrapping off. */
    boolean isWordWrap() {
        return true;
    }

    // The shape and form-control state NodeConverter copies into the node (as ElementLayout does
    // into a PageLayoutOptions box).
    /** Whether the shape sits in an embedded chart. */
    public boolean embedded;
    /** 1 to 4: the diagonal a line runs along, from the shape's flips (see NodeConverter.applyDirection). */
    public int direction;
    private boolean autoMargin;
    private int textAlign;
    private int checkState;
    /**
     * Control values are stored as given; nothing here checks that minValue, currentValue and
     * maxValue are in order.
     */
    private int minValue;
    private int maxValue;
    private int currentValue;
    /**
     * Created once and final; getItems returns this live list, so entries are added to it in
     * place.
     */
    private final ArrayList items = new ArrayList();
    /**
     * Both selections are held as plain Object, so callers cast back to whatever type they stored.
     */
    private Object listSelection;
    private Object comboSelection;
    private boolean modified;
    private boolean invalidated;
    private ItemHolder2 rules;
    private OutlineSpec textSpacing;
    private int anchorStart;
    private int anchorEnd;
    private float anchorX;
    private float anchorY;

    /** NodeConverter's name for the shape code: the shape's preset geometry. */
    void setObjectType(int objectType) { this.shapeCode = objectType; }
    void setAutoMargin(boolean autoMargin) { this.autoMargin = autoMargin; }
    boolean isAutoMargin() { return autoMargin; }
    void setTextAlign(int textAlign) { this.textAlign = textAlign; }
    int getTextAlign() { return textAlign; }
    void setCheckState(int checkState) { this.checkState = checkState; }
    int getCheckState() { return checkState; }
    void setMinValue(int minValue) { this.minValue = minValue; }
    int getMinValue() { return minValue; }
    void setMaxValue(int maxValue) { this.maxValue = maxValue; }
    int getMaxValue() { return maxValue; }
    void setCurrentValue(int currentValue) { this.currentValue = currentValue; }
    int getCurrentValue() { return currentValue; }
    /** The entries of a list or combo box control. */
    ArrayList getItems() { return items; }
    void setListSelection(Object selection) { this.listSelection = selection; }
    Object getListSelection() { return listSelection; }
    void setComboSelection(Object selection) { this.comboSelection = selection; }
    Object getComboSelection() { return comboSelection; }
    void setModified(boolean modified) { this.modified = modified; }
    boolean isModified() { return modified; }
    void setInvalidated(boolean invalidated) { this.invalidated = invalidated; }
    boolean isInvalidated() { return invalidated; }
    void setRules(ItemHolder2 rules) { this.rules = rules; }
    ItemHolder2 getRules() { return rules; }
    /**
     * Sets textSpacing, the OutlineSpec that getTextSpacing returns; the LineSpec field spacing,
     * used for stroke widths, is untouched.
     */
    void setSpacing(OutlineSpec spacing) { this.textSpacing = spacing; }
    OutlineSpec getTextSpacing() { return textSpacing; }
    /** A comment's anchor: the commented cell (row, column) and the text's offset in its box. */
    void setAnchorStart(int row) { this.anchorStart = row; }
    void setAnchorEnd(int column) { this.anchorEnd = column; }
    void setAnchorX(float x) { this.anchorX = x; }
    void setAnchorY(float y) { this.anchorY = y; }
    int getAnchorStart() { return anchorStart; }
    int getAnchorEnd() { return anchorEnd; }
    float getAnchorX() { return anchorX; }
    float getAnchorY() { return anchorY; }
}
