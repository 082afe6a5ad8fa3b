/*
 * Turns one box's position, size, rotation, flips, opcode, display type and text into two cached
 * rectangles, and paints the box through a BoundsAdjuster painter. Setters fill the fields first.
 * getInnerBounds and getBorderBounds then each run their layout once, choosing a branch by display
 * type and, for display type 30, by opcode, and calling TextLayoutUtil, ShapeFactory and the
 * sizer. paint makes sure the border layout exists and can shift the origins. It then picks a
 * painter from the owner's form-control kind, the display type or the opcode. Display type 0
 * paints its child boxes instead, rendering svg children from their embedded documents as bitmaps.
 * Both layouts may raise a zero or tiny content size in place, and neither reruns, so content,
 * opcode and rotation must be set before the first bounds request.
 */
package app.chart;

import c.b.a.ac.util.PathUtil;
import c.b.a.ac.util.StringUtils;
import app.chart.common.util.NumberParser;
import app.core.common.drawing.Bitmap;
import app.chart.core.graphics.ColorGrid;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.graphics.core.draw.TextMeasurer;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.io.BufferedByteStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Meets FlowVisitor through accept, which stores the canvas, refresh, which paints on it, and
 * setSkipped, isActive and setDone, which write and read the collapsed and readOnly flags that
 * paint passes on to child boxes and embedded documents.
 */
class PageLayoutOptions implements FlowVisitor {
   public PageLayoutOptions parentBox;
   /**
    * When set, the default opcode branch of both layouts takes the bounds of the path
    * renderer.createPaint builds over the content rect. In paint, the same branch then calls Q1.
    */
   ElementRenderer renderer;
   public int columnSpan;
   /**
    * Raw list whose entries are cast to PageLayoutOptions and painted in index order under display
    * type 0.
    */
   public ArrayList childBoxes;
   public boolean inline;
   /**
    * Marks a child whose embeddedDoc is written out and drawn as a bitmap instead of painted as a
    * box. Display type 0 reads embeddedDoc without a null check whenever this is true.
    */
   public boolean svg;
   public boolean hasEmbedded;
   public Workbook2 embeddedDoc;
   /**
    * Every layout ends in expandForRotation, which reads ownerDocument.getStyle(), and every paint
    * reads ownerDocument.getFormControl() through hasOwnerLayout, so the owner must be set before
    * either runs. getScaleMode is the only getter that checks it for null.
    */
   public DrawingShape ownerDocument;
   public Point contentBox;
   public Point marginBox;
   private List cells;
   private ItemList14 styleRef;
   private Color font;
   private Sheet sheet;
   /**
    * Set by computeBorderLayout and never cleared, so setter calls made after the first border
    * request do not reach borderBounds.
    */
   private boolean layoutDone;
   /**
    * The inner layout's own flag: getInnerBounds and ensureLayout run computeInnerLayout only
    * while it is false.
    */
   private boolean innerLayoutDone;
   private Rect borderRect;
   private Rect outerBounds;
   private List items;
   private boolean floating;
   LinkTarget linkTarget;
   /**
    * Fixed in the constructor, with no setter. It selects the branch in both layouts and in paint.
    */
   private int displayType;
   private String text;
   private int lineHeightMode;
   private String altText;
   private ArrayList pendingItems;
   private LineSettings shadow;
   private int opcode;
   private double angle;
   private int layer;
   private int pivotIndex;
   private int alignH;
   private int alignV;
   private int depth;
   private Bounds4 animation;
   /**
    * Built over this box in the constructor. Its getScale() widens bounds in many layout branches,
    * and its isEmpty() decides whether scaleForSizer and several branches grow at all.
    */
   private SeriesFormat sizer;
   /**
    * Written by setDone. When true, display types 2 and 6 skip both the rotated bounds and
    * scaleForSizer in computeBorderLayout, and display type 8 skips only the rotated bounds. Svg
    * children's documents also receive it as e0.
    */
   private boolean readOnly;
   /**
    * Written by setSkipped and read back by isActive. Display type 0 copies it into each non-svg
    * child and into each svg document as d0.
    */
   private boolean collapsed;
   private Workbook3 styleSheet;
   private Canvas canvas;
   private TextMeasurer textMeasurer;
   private float contentWidth;
   private float contentHeight;
   private float contentX;
   private float contentY;
   /**
    * setRotation keeps this in 0 to 360, and 360 itself can occur.
    */
   private int rotation;
   private BoxFill eventHandler;
   private int itemCount;
   private Dash fillStyle;
   private int order;
   private int borderWidth;
   private boolean flipX;
   private boolean flipY;
   /**
    * Both layout rects are replaced at the start of their layout and may be replaced again by a
    * branch, so references handed out earlier can go stale.
    */
   private Rect innerBounds;
   private Rect borderBounds;
   short flags;
   boolean enabled;
   FillSettings stateRef;
   /**
    * Only when this is true and the owner has a form control does paint choose the painter by
    * form-control kind before looking at the display type.
    */
   boolean hasRendererHook;
   private PathBuilder backgroundImage;
   private CharacterEffects insets;
   private int tabWidth;
   private Outline outline;
   private int baseline;
   private int stackIndex;
   private int columnIndex;
   boolean visible;
   /**
    * A non-empty item list makes paint's default opcode branch draw the box's own geometry with
    * paintOwnGeometry.
    */
   private ItemList6 shapeRules;
   private float scaleX;
   private float offsetX;

   public PageLayoutOptions(int displayType) {
      this((LayoutContext2)null, displayType);
   }

   /**
    * Every rectangle starts as a zero rect at the origin, and both layout flags start false.
    * borderBounds and innerBounds therefore stay zero-sized until their first request runs a
    * layout.
    */
   public PageLayoutOptions(LayoutContext2 context, int displayType) {
      this.visible = true;
      this.rotation = 0;
      this.eventHandler = null;
      this.sizer = null;
      this.fillStyle = TextLayoutUtil.defaultFont;
      this.font = Color.black();
      this.insets = new CharacterEffects();
      this.alignH = 7;
      this.alignV = 9;
      this.borderWidth = 0;
      this.lineHeightMode = 2;
      this.animation = null;
      this.outerBounds = new Rect(0.0F, 0.0F, 0.0F, 0.0F);
      this.backgroundImage = null;
      this.shadow = null;
      this.outline = null;
      this.text = "";
      this.pendingItems = new ArrayList();
      Point.empty();
      this.itemCount = 0;
      this.cells = new ArrayList();
      this.items = new ArrayList();
      this.altText = "";
      this.tabWidth = 0;
      this.hasRendererHook = false;
      this.angle = 0.0D;
      this.columnSpan = 1;
      this.childBoxes = new ArrayList();
      this.inline = false;
      this.svg = false;
      this.hasEmbedded = false;
      this.embeddedDoc = null;
      this.ownerDocument = null;
      Point.empty();
      Point.empty();
      this.innerBounds = new Rect(0.0F, 0.0F, 0.0F, 0.0F);
      this.borderBounds = new Rect(0.0F, 0.0F, 0.0F, 0.0F);
      // Cleared here so that the first getBorderBounds or paint call computes the border from the
      // fields set after construction.
      this.layoutDone = false;
      this.styleRef = null;
      this.collapsed = false;
      this.readOnly = false;
      this.flags = 0;
      this.enabled = true;
      this.linkTarget = null;
      this.stateRef = null;
      this.displayType = displayType;
      this.innerLayoutDone = false;
      // BoxFill and SeriesFormat receive this box only after every other field holds its
      // default.
      this.eventHandler = new BoxFill(this);
      this.sizer = new SeriesFormat(this);
   }

   // Replaces the given width and height with the size of their bounding box after rotation.
   private void applyRotation(int angle, float[] widthRef, float[] heightRef) {
      // angle is converted through AngleMath.toRadians, and so is its complement 90 - angle, which
      // lets the height term use cosine for width and sine for height.
      double angleRadA = AngleMath.toRadians(angle);
      double angleRadB = AngleMath.toRadians(90 - angle);
      float newHeight = (float)((double)widthRef[0] * Math.sin(angleRadA));
      float newWidth = (float)((double)widthRef[0] * Math.cos(angleRadA));
      float widthDelta = (float)((double)heightRef[0] * Math.cos(angleRadB));
      float heightDelta = (float)((double)heightRef[0] * Math.sin(angleRadB));
      // The abs calls keep both sides positive for angles past 90. Example: width 10 and height 4
      // at 90 give 0 + 4 wide and 10 + 0 high, a swap. At 45, both sides become about 7.07 + 2.83
      // = 9.90.
      widthRef[0] = Math.abs(newWidth) + Math.abs(widthDelta);
      heightRef[0] = Math.abs(newHeight) + Math.abs(heightDelta);
   }

   /**
    * Grows bounds using the owner's shadow (distance, direction, blur) and returns the same object it was given. The
    * absolute values of offsetX and offsetY, each plus twice halfLeading, are added through c and
    * d. A negative offset is also added to the matching start value. For example, offsetX -3 with
    * halfLeading 1 adds 5 through c and moves the start by -3. Inline boxes are returned
    * unchanged, and so is every box when the font data is null. ownerDocument must not be null.
    */
   private Rect expandForRotation(Rect bounds) {
      ShapeShadow fontInfo = this.ownerDocument.getStyle().getShadow();
      if (fontInfo != null) {
         // The distance is scaled by the square root of 2 and then split by the direction,
         // measured relative to the owner's angle. Distance 5 with direction 45 and owner angle 0
         // gives about 7.07, which is about 5 on each axis.
         double diagonal = fontInfo.getDistance() * Math.sqrt(2.0D);
         double angleOffset = fontInfo.getDirection() - this.ownerDocument.getAngle();
         float offsetX = (float)(diagonal * Math.cos(AngleMath.toRadians(angleOffset)));
         float offsetY = (float)(diagonal * Math.sin(AngleMath.toRadians(angleOffset)));
         float halfLeading = (float)fontInfo.getBlur() / 2.0F;
         if (!this.inline) {
            bounds.setWidth(bounds.getWidth() + Math.abs(offsetX) + 2.0F * halfLeading);
            bounds.setHeight(bounds.getHeight() + Math.abs(offsetY) + 2.0F * halfLeading);
            if (offsetX < 0.0F) {
               bounds.setX(bounds.getX() + offsetX);
            }

            if (offsetY < 0.0F) {
               bounds.setY(bounds.getY() + offsetY);
            }
         }
      }

      return bounds;
   }

   /**
    * Returns bounds itself when getSizer().isEmpty() is true. Otherwise it returns a new copy adjusted
    * by sizer.getScale() when that is at most 1, and by half of it above 1. So 0.75 gives 0.75 and 1
    * gives 1, but 1.2 gives 0.6 and 4 gives 2. The input is never changed.
    */
   private Rect scaleForSizer(Rect bounds) {
      if (this.getSizer().isEmpty()) {
         return bounds;
      } else {
         Rect scaled = new Rect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
         if (this.sizer.getScale() <= 1.0F) {
            scaled.grow(this.sizer.getScale(), this.sizer.getScale());
         } else {
            scaled.grow(this.sizer.getScale() / 2.0F, this.sizer.getScale() / 2.0F);
         }

         return scaled;
      }
   }

   // Computes the bounds used for painting, by display type and, for shapes, by opcode.
   private void computeBorderLayout() {
      // Starts from a copy of the content rect, so branches that grow borderBounds in place leave
      // the content fields alone. Only the small-size bumps of opcodes 0, 34 and 37 to 40 change
      // contentWidth and contentHeight.
      Rect base = this.getContentRect();
      this.borderBounds = new Rect(base.getX(), base.getY(), base.getWidth(), base.getHeight());
      switch(this.getDisplayType()) {
      case 0:
         // Adds the full sizer scale to width and height while keeping the origin: 100 by 50 with
         // scale 2 becomes 102 by 52.
         this.borderBounds.setWidth(this.borderBounds.getWidth() + this.sizer.getScale());
         this.borderBounds.setHeight(this.borderBounds.getHeight() + this.sizer.getScale());
         break;
      case 1:
         this.borderBounds = TextLayoutUtil.layoutCallout(this);
         break;
      case 2:
      case 6:
         // Rotation 0 or 180 keeps the unrotated copy. Any other angle, 360 included, takes
         // ShapeFactory's rotated bounds and then grows them by 0.5.
         if (this.getRotation() != 0 && this.getRotation() != 180 && !this.isReadOnly()) {
            this.borderBounds = ShapeFactory.rotatedBounds(this.getContentRect(), this.getRotation());
            this.borderBounds.grow(0.5F, 0.5F);
         } else if (!this.isReadOnly()) {
            this.borderBounds = this.scaleForSizer(this.borderBounds);
         }
         break;
      case 3:
         this.borderBounds = this.scaleForSizer(this.borderBounds);
         break;
      case 7:
      case 18:
      case 20:
         this.borderBounds.grow(0.5F, 0.5F);
         break;
      case 8:
         // Unlike display types 2 and 6, the sizer growth here applies whether or not the box is
         // read-only or rotated.
         if (this.getRotation() != 0 && this.getRotation() != 180 && !this.isReadOnly()) {
            this.borderBounds = ShapeFactory.rotatedBounds(this.getContentRect(), this.getRotation());
         }

         if (!this.getSizer().isEmpty()) {
            this.borderBounds.grow(this.sizer.getScale(), this.sizer.getScale());
         }
         break;
      case 11:
      case 12:
         float inflate = 0.0F;
         if (!this.getSizer().isEmpty()) {
            inflate = this.sizer.getScale();
            this.borderBounds.grow(this.sizer.getScale(), this.sizer.getScale());
         }

         if (this.getText() != null && !"".equals(this.getText())) {
            float textPadding = 1.0F;
            // The measuring box is at least one "a" of the fill style in each direction. Content
            // 40 by 20 with an "a" of 6 by 12 gives 41 wide and max(20 - 10, 12) = 12 high. Text
            // measured 50 wide then needs 50 + 16 = 66, so at scale 1 the bounds widen by 66 - (40
            // + 1) = 25.
            float methodWidth = this.getContentWidth() + textPadding;
            Size2 methodSize = this.getTextMeasurer().measure("a", this.getFillStyle());
            if (methodWidth < methodSize.getWidth()) {
               methodWidth = methodSize.getWidth();
            }

            float methodHeight = this.getContentHeight() - 10.0F;
            if (methodHeight <= methodSize.getHeight()) {
               methodHeight = methodSize.getHeight();
            }

            Size2 maxSize = new Size2(methodWidth, methodHeight);
            Size2 textSize = this.getTextMeasurer().measure(this.getText(), this.getFillStyle(), maxSize);
            float requiredWidth = textSize.getWidth() + 5.0F + 10.0F + 1.0F;
            if (requiredWidth > this.getContentWidth() + inflate) {
               float deltaWidth = requiredWidth - (this.getContentWidth() + inflate);
               this.borderBounds.setWidth(this.borderBounds.getWidth() + deltaWidth);
            }
         }
         break;
      // The bounds widen when the text width plus 8 exceeds the content width: text 30 wide in a
      // width of 25 adds 13. rowsToAdd is fixed at 1, so the extra amount is a single
      // getFillStyle().getLineSpacing(), applied in halves. Null or empty text skips both steps, leaving only
      // the 0.5 adjustment.
      case 19:
         if (this.getText() != null && !"".equals(this.getText())) {
            Size2 textSize = this.getTextMeasurer().measure(this.getText(), this.getFillStyle());
            float cellPadding = 8.0F;
            float totalWidth = textSize.getWidth() + cellPadding;
            if (totalWidth > this.getContentWidth()) {
               float extra = totalWidth - this.getContentWidth();
               this.borderBounds.setWidth(this.borderBounds.getWidth() + extra);
            }

            int rowsToAdd = 1;
            float additionalHeight = (float)rowsToAdd * this.getFillStyle().getLineSpacing();
            this.borderBounds.setY(this.borderBounds.getY() - additionalHeight / 2.0F);
            this.borderBounds.setHeight(this.borderBounds.getHeight() + additionalHeight / 2.0F);
         }

         this.borderBounds.grow(0.5F, 0.5F);
         break;
      case 24:
         // computeInnerLayout handles display type 24 together with 8 and applies rotation, but
         // here only the sizer growth applies.
         if (!this.getSizer().isEmpty()) {
            this.borderBounds.grow(this.sizer.getScale(), this.sizer.getScale());
         }
         break;
      case 25:
         // The flag passed to computeBoundsWithOffset is false here and true in
         // computeInnerLayout; it is the only difference between the two calls.
         this.borderBounds = TextLayoutUtil.computeBoundsWithOffset(this, false);
         break;
      case 30:
         switch(this.getOpcode()) {
         case 0:
            // A zero side becomes 1 in both the bounds and the content field. If
            // computeInnerLayout ran first it has already raised the field to 1, so this test
            // fails and the copied rect is already 1 wide. The bounds then grow by half the scale.
            // At a scale of at most 1, Y also moves down by that half, so scale 1 gives grow(0.5,
            // 0.5) and Y + 0.5.
            if (this.getContentWidth() == 0.0F) {
               this.borderBounds.setWidth(this.borderBounds.getWidth() + 1.0F);
               this.contentWidth += 1.0F;
            }

            if (this.getContentHeight() == 0.0F) {
               this.borderBounds.setHeight(this.borderBounds.getHeight() + 1.0F);
               this.contentHeight += 1.0F;
            }

            this.borderBounds.grow(this.sizer.getScale() / 2.0F, this.sizer.getScale() / 2.0F);
            if (this.sizer.getScale() <= 1.0F) {
               this.borderBounds.setY(this.borderBounds.getY() + this.sizer.getScale() / 2.0F);
            }
            break;
         case 2:
         case 2061:
         case 2064:
            // A rotation that is positive and not 180 takes rotated bounds. With setRotation's
            // range, this leaves out only 0 and 180 and lets 360 through.
            if (this.getRotation() > 0 && this.getRotation() != 180) {
               this.borderBounds = ShapeFactory.rotatedBounds(this.getContentRect(), this.getRotation());
            }

            this.borderBounds.grow(this.sizer.getScale() / 2.0F, this.sizer.getScale() / 2.0F);
            break;
         case 13:
         case 66:
         case 67:
         case 68:
            this.borderBounds = TextLayoutUtil.adjustedShapeBounds(this);
            break;
         case 19:
            if (!this.getSizer().isEmpty()) {
               // The half scale is passed through MathUtil3.round before growing, and only when
               // the sizer is not empty. Opcode 0 and opcode 2 grow by the unrounded half, without
               // that test.
               this.borderBounds.grow(MathUtil3.round((double)(this.sizer.getScale() / 2.0F)), MathUtil3.round((double)(this.sizer.getScale() / 2.0F)));
            }
            break;
         case 20:
            this.borderBounds = TextLayoutUtil.layoutCallout(this);
            // Inline boxes turned exactly 90 or 270 swap width and height and keep the origin that
            // layoutCallout returned.
            if (this.inline && (this.getRotation() == 90 || this.getRotation() == 270)) {
               float oldHeight = this.borderBounds.getHeight();
               float oldWidth = this.borderBounds.getWidth();
               this.borderBounds.setWidth(oldHeight);
               this.borderBounds.setHeight(oldWidth);
            }
            break;
         case 32:
            this.borderBounds = TextLayoutUtil.layoutCallout(this);
            // Unlike case 20, and unlike opcode 32 in computeInnerLayout, the swap here also needs
            // getSizer().getScale() to be at most 1. Only exactly 90 and 270 swap. Other sideways angles
            // such as 100 do not.
            if (this.inline && this.getSizer().getScale() <= 1.0F && (this.getRotation() == 90 || this.getRotation() == 270)) {
               float oldHeight = this.borderBounds.getHeight();
               float oldWidth = this.borderBounds.getWidth();
               this.borderBounds.setWidth(oldHeight);
               this.borderBounds.setHeight(oldWidth);
            }
            break;
         case 33:
         case 36:
            // Here any positive rotation, 180 included, picks computeShadowBounds. Opcodes 37 to
            // 40 below leave out 180.
            if (this.getRotation() > 0) {
               this.borderBounds = TextLayoutUtil.computeShadowBounds(this);
            } else {
               this.borderBounds = TextLayoutUtil.connectorCalloutBounds(this);
            }

            // outerBounds is set only by opcodes 33 to 40, and only in this method. Other boxes
            // keep the zero rectangle from the constructor or an earlier value.
            this.outerBounds = MathUtil3.copy(this.borderBounds);
            break;
         case 34: {
            // A side of at most 1 grows by 1 in both the bounds and the content, so 0.5 becomes
            // 1.5. The callout bounds are then resized to their rotated bounding box with
            // applyRotation, keeping the callout's own origin.
            if (this.getContentWidth() <= 1.0F) {
               this.borderBounds.setWidth(this.borderBounds.getWidth() + 1.0F);
               this.contentWidth += 1.0F;
            }

            if (this.getContentHeight() <= 1.0F) {
               this.borderBounds.setHeight(this.borderBounds.getHeight() + 1.0F);
               this.contentHeight += 1.0F;
            }

            Rect shapeBounds = TextLayoutUtil.connectorCalloutBounds(this);
            float[] widthSlot = new float[]{shapeBounds.getWidth()};
            float[] heightSlot = new float[]{shapeBounds.getHeight()};
            this.applyRotation(this.getRotation(), widthSlot, heightSlot);
            this.borderBounds = new Rect(shapeBounds.getX(), shapeBounds.getY(), widthSlot[0], heightSlot[0]);
            this.outerBounds = MathUtil3.copy(this.borderBounds);
            break;
         }
         case 35: {
            // Same as opcode 34 with customShapeBounds, except that no content side is raised
            // first.
            Rect shapeBounds = TextLayoutUtil.customShapeBounds(this);
            float[] widthSlot = new float[]{shapeBounds.getWidth()};
            float[] heightSlot = new float[]{shapeBounds.getHeight()};
            this.applyRotation(this.getRotation(), widthSlot, heightSlot);
            this.borderBounds = new Rect(shapeBounds.getX(), shapeBounds.getY(), widthSlot[0], heightSlot[0]);
            this.outerBounds = MathUtil3.copy(this.borderBounds);
            break;
         }
         case 37:
         case 38:
         case 39:
         case 40:
            // A side of at most 1 gains 2, so 0 becomes 2 and 1 becomes 3. The raised content then
            // feeds the shadow or line callout bounds below.
            if (this.getContentWidth() <= 1.0F) {
               this.borderBounds.setWidth(this.borderBounds.getWidth() + 2.0F);
               this.contentWidth += 2.0F;
            }

            if (this.getContentHeight() <= 1.0F) {
               this.borderBounds.setHeight(this.borderBounds.getHeight() + 2.0F);
               this.contentHeight += 2.0F;
            }

            if (this.getRotation() > 0 && this.getRotation() != 180) {
               this.borderBounds = TextLayoutUtil.computeShadowBounds(this);
            } else {
               this.borderBounds = TextLayoutUtil.lineCalloutBounds(this);
            }

            this.outerBounds = MathUtil3.copy(this.borderBounds);
            break;
         case 41:
         case 47:
            // Only the first rect of the returned list is used. computeInnerLayout also grows that
            // rect by half the scale.
            this.borderBounds = (Rect)TextLayoutUtil.rotatedCalloutBounds(this).get(0);
            break;
         case 42:
         case 48:
            this.borderBounds = TextLayoutUtil.fourPointCalloutBounds(this);
            break;
         case 44:
         case 50:
            this.borderBounds = TextLayoutUtil.threePointCalloutBounds(this);
            break;
         case 45:
         case 51:
            this.borderBounds = TextLayoutUtil.fourPointAccentCalloutBounds(this);
            break;
         case 61:
         case 62:
         case 63:
            this.borderBounds = TextLayoutUtil.computeRectBounds(this, false);
            break;
         case 87:
            if (this.getRotation() != 0 && this.getRotation() != 180) {
               this.borderBounds = ShapeFactory.rotatedBounds(this.getContentRect(), this.getRotation());
            }
            break;
         case 106:
            this.borderBounds = TextLayoutUtil.wedgeCalloutBounds(this);
            break;
         case 178:
         case 180:
            // Element 0 is the rect. The Float offsets at positions 1 and 2 are applied only by
            // computeInnerLayout.
            List arr = TextLayoutUtil.calloutBoundsWithOffsets(this);
            this.borderBounds = (Rect)arr.get(0);
            break;
         case 179:
         case 181:
            this.borderBounds = TextLayoutUtil.twoPointCalloutBounds(this);
            break;
         default:
            // With a renderer, the bounds of its path over the content rect replace the copy, and
            // scaleForSizer then applies in both cases. computeInnerLayout applies scaleForSizer
            // only when there is no renderer.
            if (this.renderer != null) {
               this.borderBounds = PathUtil.getBounds(this.renderer.createPaint(this.getContentRect()));
            }

            this.borderBounds = this.scaleForSizer(this.borderBounds);
         }
         break;
      default:
         break;
      }

      // The shadow margin is added last, on top of whatever rect the branch produced. Display
      // types not listed keep the plain content copy up to this point.
      Rect outputBorder = this.borderBounds;
      this.borderBounds = this.expandForRotation(outputBorder);
      // Each layout runs once; computeInnerLayout keeps its own flag, so the inner bounds taken
      // first (as buildSize sizes its canvas) leave the border layout to run when painted.
      this.layoutDone = true;
   }

   // Computes the inner bounds, by display type and, for shapes, by opcode.
   private void computeInnerLayout() {
      // Follows computeBorderLayout case by case but writes innerBounds and innerLayoutDone.
      // Differences from the border branches are noted where they occur.
      Rect base = this.getContentRect();
      this.innerBounds = new Rect(base.getX(), base.getY(), base.getWidth(), base.getHeight());
      switch(this.getDisplayType()) {
      case 0:
         // Same result as the border case: the content rect with the full sizer scale added to
         // width and height.
         this.innerBounds = new Rect(this.getContentRect().getX(), this.getContentRect().getY(), this.getContentRect().getWidth() + this.sizer.getScale(), this.getContentRect().getHeight() + this.sizer.getScale());
         break;
      case 1:
         this.innerBounds = TextLayoutUtil.layoutCallout(this);
         break;
      case 2:
      case 6:
         // Display types 2 and 6 use TextLayoutUtil.rotatedBounds here whatever the read-only flag
         // and rotation, where the border layout tests both.
         this.innerBounds = TextLayoutUtil.rotatedBounds(this);
         break;
      case 3:
         this.innerBounds = this.scaleForSizer(this.innerBounds);
         break;
      case 7:
      case 18:
      case 20:
         this.innerBounds.grow(0.5F, 0.5F);
         break;
      case 8:
      case 24:
         // Display type 24 shares this branch, so here it gets rotated bounds when it is not
         // read-only and is turned to an angle other than 0 or 180.
         if (this.getRotation() != 0 && this.getRotation() != 180 && !this.isReadOnly()) {
            this.innerBounds = ShapeFactory.rotatedBounds(this.getContentRect(), this.getRotation());
         }

         if (!this.getSizer().isEmpty()) {
            this.innerBounds.grow(this.sizer.getScale(), this.sizer.getScale());
         }
         break;
      case 11:
      case 12:
         float inflate = 0.0F;
         if (!this.getSizer().isEmpty()) {
            inflate = this.sizer.getScale();
            this.innerBounds.grow(this.sizer.getScale(), this.sizer.getScale());
         }

         // Same widening rule as the border branch for display types 11 and 12, applied to
         // innerBounds: text needing 66 against content 40 plus scale 1 adds 25.
         if (this.getText() != null && !"".equals(this.getText())) {
            float textPadding = 1.0F;
            float methodWidth = this.getContentWidth() + textPadding;
            Size2 methodSize = this.getTextMeasurer().measure("a", this.getFillStyle());
            if (methodWidth < methodSize.getWidth()) {
               methodWidth = methodSize.getWidth();
            }

            float methodHeight = this.getContentHeight() - 10.0F;
            if (methodHeight <= methodSize.getHeight()) {
               methodHeight = methodSize.getHeight();
            }

            Size2 maxSize = new Size2(methodWidth, methodHeight);
            Size2 textSize = this.getTextMeasurer().measure(this.getText(), this.getFillStyle(), maxSize);
            float requiredWidth = textSize.getWidth() + 5.0F + 10.0F + 1.0F;
            if (requiredWidth > this.getContentWidth() + inflate) {
               float deltaWidth = requiredWidth - (this.getContentWidth() + inflate);
               this.innerBounds.setWidth(this.innerBounds.getWidth() + deltaWidth);
            }
         }
         break;
      case 19:
         if (this.getText() != null && !"".equals(this.getText())) {
            Size2 textSize = this.getTextMeasurer().measure(this.getText(), this.getFillStyle());
            float cellPadding = 8.0F;
            float totalWidth = textSize.getWidth() + cellPadding;
            if (totalWidth > this.getContentWidth()) {
               float extra = totalWidth - this.getContentWidth();
               this.innerBounds.setWidth(this.innerBounds.getWidth() + extra);
            }

            int rowsToAdd = 1;
            float additionalHeight = (float)rowsToAdd * this.getFillStyle().getLineSpacing();
            this.innerBounds.setY(this.innerBounds.getY() - additionalHeight / 2.0F);
            this.innerBounds.setHeight(this.innerBounds.getHeight() + additionalHeight / 2.0F);
         }

         this.innerBounds.grow(0.5F, 0.5F);
         break;
      case 25:
         this.innerBounds = TextLayoutUtil.computeBoundsWithOffset(this, true);
         break;
      case 30:
         switch(this.getOpcode()) {
         case 0:
            // Unlike the border layout, the half-scale growth happens only when the scale exceeds
            // 1 or a side is exactly 1. A 0-wide box raised to 1 grows even at scale 0.5, while a
            // 10 by 10 box at scale 1 keeps its size.
            if (this.getContentWidth() == 0.0F) {
               this.innerBounds.setWidth(this.innerBounds.getWidth() + 1.0F);
               this.contentWidth += 1.0F;
            }

            if (this.getContentHeight() == 0.0F) {
               this.innerBounds.setHeight(this.innerBounds.getHeight() + 1.0F);
               this.contentHeight += 1.0F;
            }

            if (this.sizer.getScale() > 1.0F || this.innerBounds.getWidth() == 1.0F || this.innerBounds.getHeight() == 1.0F) {
               this.innerBounds.grow(this.sizer.getScale() / 2.0F, this.sizer.getScale() / 2.0F);
            }
            break;
         case 2:
         case 2061:
            // Opcode 2064 shares this branch in the border layout but is not listed here, so in
            // this layout it takes the default branch.
            if (this.getRotation() > 0 && this.getRotation() != 180) {
               this.innerBounds = ShapeFactory.rotatedBounds(this.getContentRect(), this.getRotation());
            }

            this.innerBounds.grow(this.sizer.getScale() / 2.0F, this.sizer.getScale() / 2.0F);
            break;
         case 13:
         case 66:
         case 67:
         case 68:
            this.innerBounds = TextLayoutUtil.adjustedShapeBounds(this);
            break;
         case 20:
         case 32:
            this.innerBounds = TextLayoutUtil.layoutCallout(this);
            // The same swap as border opcode 20, but here it also covers opcode 32 with no check
            // on the sizer scale.
            if (this.inline && (this.getRotation() == 90 || this.getRotation() == 270)) {
               float oldHeight = this.innerBounds.getHeight();
               float oldWidth = this.innerBounds.getWidth();
               this.innerBounds.setWidth(oldHeight);
               this.innerBounds.setHeight(oldWidth);
            }
            break;
         case 33:
         case 36:
         case 37:
         case 38:
         case 39:
         case 40:
            // All six opcodes take TextLayoutUtil.rotatedBounds here, and outerBounds is left as
            // it was.
            this.innerBounds = TextLayoutUtil.rotatedBounds(this);
            break;
         // Takes the rotated bounding box of TextLayoutUtil.n and moves its origin when the first
         // styleRef.items entry lies outside the box. That entry is a long on a scale where 100000 is
         // the full content width. With a width of 200, an entry of 25000 gives an offset of 50
         // and -10000 gives -20. An entry of 120000 gives 240, so getContentWidth() - offset is
         // -40. Sideways rotations adjust Y, and all other rotations adjust X, always using the
         // content width. The one exception is flipX at 270 with an entry of 0, which shifts X by
         // minus half of TextLayoutUtil.computeRectBoundsSized(sizer, false).getWidth(). When styleRef is set, its list must
         // hold at least one entry.
         case 34: {
            Rect shapeBounds = TextLayoutUtil.connectorCalloutBounds(this);
            float[] widthSlot = new float[]{shapeBounds.getWidth()};
            float[] heightSlot = new float[]{shapeBounds.getHeight()};
            this.applyRotation(this.getRotation(), widthSlot, heightSlot);
            float adjustX = 0.0F;
            float adjustY = 0.0F;
            if (this.getStyleRef() != null) {
               long pos = (long)NumberParser.toDouble(this.getStyleRef().items.get(0));
               float offset = this.getContentWidth() * (pos / 100000.0F);
               if (this.isSidewaysRotation()) {
                  if (this.isFlipY()) {
                     if (270 == this.getRotation()) {
                        if (pos < 0L) {
                           adjustY = offset;
                        }
                     } else if (pos > 100000L) {
                        adjustY = this.getContentWidth() - offset;
                     }
                  } else if (this.isFlipX()) {
                     if (270 != this.getRotation()) {
                        if (pos < 0L) {
                           adjustY = offset;
                        }
                     } else if (pos == 0L) {
                        adjustX = -TextLayoutUtil.computeRectBoundsSized(this.sizer, false).getWidth() / 2.0F;
                     } else if (pos > 100000L) {
                        adjustY = this.getContentWidth() - offset;
                     }
                  } else if (270 != this.getRotation()) {
                     if (pos <= 0L) {
                        adjustY = offset;
                     }
                  } else if (pos < 0L) {
                     adjustY = offset;
                  } else if (pos > 100000L) {
                     adjustY = this.getContentWidth() - offset;
                  }
               } else if (this.isFlipY()) {
                  if (180 == this.getRotation()) {
                     if (pos < 0L) {
                        adjustX = offset;
                     }
                  } else if (pos > 100000L) {
                     adjustX = this.getContentWidth() - offset;
                  }
               } else if (this.isFlipX()) {
                  if (180 == this.getRotation()) {
                     if (pos == 100000L) {
                        adjustX = -TextLayoutUtil.computeRectBoundsSized(this.sizer, false).getWidth() / 2.0F;
                     } else if (pos > 100000L) {
                        adjustX = this.getContentWidth() - offset;
                     }
                  } else if (pos < 0L) {
                     adjustX = offset;
                  } else if (pos > 100000L) {
                     adjustX = this.getContentWidth() - offset;
                  }
               } else if (180 != this.getRotation()) {
                  if (pos < 0L) {
                     adjustX = offset;
                  }
               } else if (pos > 100000L) {
                  adjustX = this.getContentWidth() - offset;
               }
            }

            // The origin is the content origin plus the adjustment, not the callout's own origin.
            // The size is the rotated one from applyRotation.
            this.innerBounds = new Rect(this.getContentX() + adjustX, this.getContentY() + adjustY, widthSlot[0], heightSlot[0]);
            break;
         }
         case 35: {
            Rect shapeBounds = TextLayoutUtil.customShapeBounds(this);
            float[] widthSlot = new float[]{shapeBounds.getWidth()};
            float[] heightSlot = new float[]{shapeBounds.getHeight()};
            this.applyRotation(this.getRotation(), widthSlot, heightSlot);
            float adjustX = 0.0F;
            float adjustY = 0.0F;
            if (this.getStyleRef() != null) {
               // When styleRef is set, its list needs at least two entries. posX scales the
               // content width and posY the content height on the 100000 scale: width 200, height
               // 100, posX -10000 and posY 50000 give offsetA -20 and offsetB 50.
               long posX = (long)NumberParser.toDouble(this.getStyleRef().items.get(0));
               long posY = (long)NumberParser.toDouble(this.getStyleRef().items.get(1));
               float offsetA = this.getContentWidth() * (posX / 100000.0F);
               float offsetB = this.getContentHeight() * (posY / 100000.0F);
               if (this.isSidewaysRotation()) {
                  // Boxes flipped both ways take the outer else branches. Sideways ones move X by
                  // offsetB when posY is at most 0 (at angles other than 270), or move Y by
                  // offsetA when posX is negative (at 270). Others move only at 180, and only when
                  // posX is negative and posY is not zero. A sideways box flipped only vertically
                  // moves only at 270.
                  if (!this.isFlipY() || !this.isFlipX()) {
                     if (this.isFlipY()) {
                        if (270 == this.getRotation()) {
                           if (posX < 0L && posY < 0L) {
                              adjustX = offsetB;
                              adjustY = offsetA;
                           } else if (posX < 0L && posY > 0L) {
                              adjustY = offsetA;
                           } else if (posX <= 0L || posY >= 0L) {
                              if (posX <= 0L || posY <= 0L) {
                                 adjustX = offsetA;
                                 adjustY = offsetB;
                              }
                           } else {
                              adjustX = offsetB;
                           }
                        }
                     } else if (!this.isFlipX()) {
                        if (270 == this.getRotation()) {
                           if (posY < 0L) {
                              adjustX = offsetB;
                           }
                        } else if (posX < 0L) {
                           adjustY = offsetA;
                        }
                     } else if (270 != this.getRotation()) {
                        if (posX < 0L && posY < 0L) {
                           adjustX = offsetB;
                           adjustY = offsetA;
                        } else if (posX < 0L && posY > 0L) {
                           adjustY = offsetA;
                        } else if (posX > 0L && posY < 0L) {
                           adjustX = offsetB;
                        } else if (posX <= 0L || posY <= 0L) {
                           adjustX = offsetA;
                           adjustY = offsetB;
                        }
                     }
                  } else if (270 != this.getRotation()) {
                     if (posY <= 0L) {
                        adjustX = offsetB;
                     }
                  } else if (posX < 0L) {
                     adjustY = offsetA;
                  }
               } else if (!this.isFlipY() || !this.isFlipX()) {
                  if (this.isFlipY()) {
                     if (180 == this.getRotation()) {
                        if (posX < 0L) {
                           adjustX = offsetA;
                        }
                     } else if (posY < 0L) {
                        adjustY = offsetB;
                     }
                  } else if (this.isFlipX()) {
                     if (180 != this.getRotation()) {
                        if (posX < 0L) {
                           adjustX = offsetA;
                        }
                     } else if (posY < 0L) {
                        adjustY = offsetB;
                     }
                  } else if (180 != this.getRotation()) {
                     // With no flip and a rotation that is not 180, the example values take the
                     // posX < 0, posY > 0 branch and move X by -20 alone. Both positive moves
                     // nothing. A zero in either moves both axes by their offsets.
                     if (posX < 0L && posY < 0L) {
                        adjustX = offsetA;
                        adjustY = offsetB;
                     } else if (posX < 0L && posY > 0L) {
                        adjustX = offsetA;
                     } else if (posX > 0L && posY < 0L) {
                        adjustY = offsetB;
                     } else if (posX <= 0L || posY <= 0L) {
                        adjustX = offsetA;
                        adjustY = offsetB;
                     }
                  }
               } else if (180 == this.getRotation()) {
                  if (posX < 0L && posY < 0L) {
                     adjustX = offsetA;
                     adjustY = offsetB;
                  } else if (posX < 0L && posY > 0L) {
                     adjustX = offsetA;
                  }
               }
            }

            // Unlike opcode 34, the origin is also pulled back by getSizer().getScale() on both axes.
            this.innerBounds = new Rect(this.getContentX() + adjustX - this.getSizer().getScale(), this.getContentY() + adjustY - this.getSizer().getScale(), widthSlot[0], heightSlot[0]);
            break;
         }
         case 41:
         case 47:
            this.innerBounds = (Rect)TextLayoutUtil.rotatedCalloutBounds(this).get(0);
            this.innerBounds.grow(this.sizer.getScale() / 2.0F, this.sizer.getScale() / 2.0F);
            break;
         case 42:
         case 48:
            this.innerBounds = TextLayoutUtil.fourPointCalloutFrame(this);
            break;
         case 44:
         case 50:
            this.innerBounds = TextLayoutUtil.computeRotatedFrame(this);
            break;
         case 45:
         case 51:
            this.innerBounds = TextLayoutUtil.fourPointAccentCalloutFrame(this);
            break;
         case 61:
         case 62:
         case 63:
            this.innerBounds = TextLayoutUtil.computeRectBounds(this, true);
            break;
         case 87:
            if (this.getRotation() != 0 && this.getRotation() != 180) {
               this.innerBounds = ShapeFactory.rotatedBounds(this.getContentRect(), this.getRotation());
            }
            break;
         case 106:
            this.innerBounds = TextLayoutUtil.wedgeCalloutBounds(this);
            break;
         case 178:
         case 180:
            List arr = TextLayoutUtil.calloutBoundsWithOffsets(this);
            this.innerBounds = (Rect)arr.get(0);
            // The offsets are boxed Floats at positions 1 and 2 of the list. The rect is moved by
            // them first and then grown by half the scale.
            this.innerBounds.setX(this.innerBounds.getX() + (Float)arr.get(1));
            this.innerBounds.setY(this.innerBounds.getY() + (Float)arr.get(2));
            this.innerBounds.grow(this.sizer.getScale() / 2.0F, this.sizer.getScale() / 2.0F);
            break;
         case 179:
         case 181:
            this.innerBounds = TextLayoutUtil.twoPointCalloutBounds(this);
            // The rect moves left by how much wider it is than the content: 120 wide against 100
            // moves X by -20.
            float dx = this.innerBounds.getWidth() - this.getContentRect().getWidth();
            this.innerBounds.setX(this.innerBounds.getX() - dx);
            break;
         default:
            if (this.renderer != null) {
               this.innerBounds = PathUtil.getBounds(this.renderer.createPaint(this.getContentRect()));
            } else {
               this.innerBounds = this.scaleForSizer(this.innerBounds);
            }
         }
         break;
      default:
         break;
      }

      // Adds the same shadow margin as the border layout, then marks only the inner layout done.
      this.innerBounds = this.expandForRotation(this.innerBounds);
      this.innerLayoutDone = true;
   }

   /**
    * Moves both origins by the gap from the border origin to the content origin. Content X 10 with
    * border X 7 gives a shift of 3, so content X becomes 13 and border X 10, the old content X.
    * getBorderBounds runs the border layout first if needed.
    */
   private void applyOffsetCorrection() {
      float deltaX = this.getContentX() - this.getBorderBounds().getX();
      float deltaY = this.getContentY() - this.getBorderBounds().getY();
      this.setContentX(this.getContentX() + deltaX);
      this.setContentY(this.getContentY() + deltaY);
      this.borderBounds.setX(this.borderBounds.getX() + deltaX);
      this.borderBounds.setY(this.borderBounds.getY() + deltaY);
   }

   public List getItems() {
      return this.items;
   }

   /** Runs only the inner layout; getBorderBounds() runs the border layout on its first call. */
   public void ensureLayout() {
      if (!this.innerLayoutDone) {
         this.computeInnerLayout();
      }

   }

   public SeriesFormat getSizer() {
      return this.sizer;
   }

   public Canvas getCanvas() {
      return this.canvas;
   }

   public boolean isFloating() {
      return this.floating;
   }

   public TextMeasurer getTextMeasurer() {
      // Created on first use over a 1 by 1 ColorGrid and kept, so every measurement in both
      // layouts of this box goes through one measurer.
      if (this.textMeasurer == null) {
         this.textMeasurer = TextMeasurer.create(new ColorGrid(1, 1));
      }

      return this.textMeasurer;
   }

   boolean hasNonEmptyBounds() {
      // Opcodes 20, 32 and 34 always count as non-empty. Opcode 0 first adds 1 to the border and
      // content width and height on every call. Any other opcode passes only when the border width
      // and height are both positive.
      if (this.getOpcode() != 20 && this.getOpcode() != 32 && this.getOpcode() != 34) {
         if (this.getOpcode() == 0) {
            this.borderBounds.setWidth(this.borderBounds.getWidth() + 1.0F);
            this.borderBounds.setHeight(this.borderBounds.getHeight() + 1.0F);
            this.setContentWidth(this.getContentWidth() + 1.0F);
            this.setContentHeight(this.getContentHeight() + 1.0F);
         }

         if (this.getBorderBounds().getWidth() <= 0.0F || this.getBorderBounds().getHeight() <= 0.0F) {
            return false;
         }
      }

      return true;
   }

   public CharacterEffects getInsets() {
      return this.insets;
   }

   public int getItemCount() {
      return this.itemCount;
   }

   public boolean isReadOnly() {
      return this.readOnly;
   }

   Rect getBorderBounds() {
      // Runs computeBorderLayout once and returns the field itself, so a caller that changes the
      // returned rect changes this box's border.
      if (!this.layoutDone) {
         this.computeBorderLayout();
      }

      return this.borderBounds;
   }

   @Override
   public boolean isActive() {
      // Returns the flag that setSkipped writes.
      return this.collapsed;
   }

   public int getTabWidth() {
      return this.tabWidth;
   }

   public int getLineHeightMode() {
      return this.lineHeightMode;
   }

   @Override
   public void refresh() {
      // Paints on the canvas last given to accept, with the offset correction applied.
      this.paint(this.getCanvas(), true);
   }

   /**
    * False when stateRef is null. Otherwise both stateRef.getType() and the opcode must be among the
    * listed values, and only the opcode may be 1.
    */
   boolean isSpecialFillPlacement() {
      return this.stateRef != null && (this.stateRef.getType() == 136 || this.stateRef.getType() == 172 || this.stateRef.getType() == 173) && (this.getOpcode() == 1 || this.getOpcode() == 172 || this.getOpcode() == 173 || this.getOpcode() == 136);
   }

   public int getLayer() {
      return this.layer;
   }

   ItemList6 getShapeRules() {
      return this.shapeRules;
   }

   int getBaseline() {
      return this.baseline;
   }

   int getColumnIndex() {
      return this.columnIndex;
   }

   public int getPivotIndex() {
      return this.pivotIndex;
   }

   int getDepth() {
      return this.depth;
   }

   int getOwnerLevel() {
      return this.ownerDocument.O0();
   }

   int computeStartOffset(int offset, int depth, int baseline, int columnIndex) {
      // Passes the owner and all four arguments unchanged to SpanMath.clampedSpanNarrow.
      // getRowSpan goes through here.
      return SpanMath.clampedSpanNarrow(this.ownerDocument, offset, depth, baseline, columnIndex);
   }

   Workbook3 getStyleSheet() {
      return this.styleSheet;
   }

   void setAngle(double angle) {
      this.angle = angle;
   }

   void setScaleX(float scaleX) {
      this.scaleX = scaleX;
   }

   void setBaseline(int baseline) {
      this.baseline = baseline;
   }

   public void setInsets(CharacterEffects insets) {
      this.insets = insets;
   }

   void setBackgroundImage(PathBuilder backgroundImage) {
      this.backgroundImage = backgroundImage;
   }

   public void setFillStyle(Dash fillStyle) {
      this.fillStyle = fillStyle;
   }

   void setBorderRect(Rect rectangle) {
      this.borderRect = rectangle;
   }

   @Override
   public void accept(Canvas canvas) {
      this.canvas = canvas;
   }

   /**
    * The border layout is made to exist before the offset step, because applyOffsetCorrection
    * reads the border origin. A second call with applyOffset true shifts both origins again by the
    * same gap, since the two origins moved together. Children are painted with false, so the shift
    * touches only the box it was asked of.
    */
   public void paint(Canvas canvas, boolean applyOffset) {
      if (!this.layoutDone) {
         this.computeBorderLayout();
      }

      if (applyOffset) {
         this.applyOffsetCorrection();
      }

      // The owner's form control kind overrides the display type only for the values 1, 2, 3, 4, 6 and 10,
      // and 2 and 6 share a painter. Any other value falls through to the display-type switch
      // below.
      if (this.hasOwnerLayout() && this.hasRendererHook) {
         int rendererType = this.ownerDocument.getFormControl().getKind();
         if (rendererType == 1) {
            BoundsAdjuster.paintDropDown(canvas, this);
            return;
         }

         if (rendererType == 2) {
            BoundsAdjuster.paintCheckBox(canvas, this);
            return;
         }

         if (rendererType == 3) {
            BoundsAdjuster.paintListBox(canvas, this);
            return;
         }

         if (rendererType == 4) {
            BoundsAdjuster.paintTextBox(canvas, this);
            return;
         }

         if (rendererType == 6) {
            BoundsAdjuster.paintCheckBox(canvas, this);
            return;
         }

         if (rendererType == 10) {
            BoundsAdjuster.M1(canvas, this);
            return;
         }
      }

      switch(this.getDisplayType()) {
      case 0:
         // The background is filled only when the owner has opacity above 0, a background fill or
         // a background image. Children are painted after it, on top.
         if (this.ownerDocument.getBackgroundOpacity() > 0.0D || this.ownerDocument.hasBackgroundFill() || this.ownerDocument.hasBackgroundImage()) {
            canvas.fill(BoundsAdjuster.backgroundPaint(this, true));
         }

         // Each non-svg child reaches its own paint, which reads that child's ownerDocument, so
         // every such child needs an owner set.
         for(int i = 0; i < this.childBoxes.size(); ++i) {
            // Each child paints between saveState and restoreState, so canvas state one child
            // changes does not carry into the next.
            GraphicsState gs = canvas.saveState();
            PageLayoutOptions box = (PageLayoutOptions)this.childBoxes.get(i);
            // An svg child's embedded document writes into a byte stream, which Bitmap.decode turns
            // into a bitmap drawn into the child's content rectangle. The document first receives
            // this box's isActive() and isReadOnly() values in d0 and e0. An empty stream, or a
            // bitmap with a zero getWidth() or getHeight(), draws nothing. The bitmap and the stream are released
            // in finally blocks even when drawing throws.
            if (box.svg) {
               Workbook2 doc = box.embeddedDoc;
               doc.d0 = this.isActive();
               doc.e0 = this.isReadOnly();
               BufferedByteStream out = new BufferedByteStream();

               try {
                  doc.writeTo(out, ChartType.getDefault());
                  if (out.length() > 0L) {
                     Bitmap buffer = Bitmap.decode(out);

                     try {
                        if (buffer.getWidth() > 0 && buffer.getHeight() > 0) {
                           // The source rect reaches 1 unit past the bitmap on every side: a 100
                           // by 50 bitmap gives -1, -1, 102, 52.
                           Rect src = new Rect(-1.0F, -1.0F, (float)(buffer.getWidth() + 2), (float)(buffer.getHeight() + 2));
                           // getContentRect builds a new Rect, so the clamping below changes only
                           // where the image is drawn, not the child's content origin. An X of 0
                           // draws at 2.
                           Rect dst = box.getContentRect();
                           if (dst.getX() <= 2.0F) {
                              dst.setX(2.0F);
                           }

                           if (dst.getY() <= 2.0F) {
                              dst.setY(2.0F);
                           }

                           canvas.drawImage(buffer, dst, src, 2);
                        }
                     } finally {
                        if (buffer != null) {
                           buffer.dispose();
                        }

                     }
                  }
               } finally {
                  out.close();
               }
            } else {
               // Non-svg children take this box's collapsed flag and paint without the offset
               // correction.
               box.setSkipped(this.isActive());
               box.paint(canvas, false);
            }

            canvas.restoreState(gs);
         }

         return;
      case 1:
         BoundsAdjuster.paintLine(canvas, this);
         return;
      case 2:
         BoundsAdjuster.paintRectangleObject(canvas, this);
         return;
      case 3:
         BoundsAdjuster.paintEllipse(canvas, this);
         return;
      case 6:
         // Display type 6 checks opcodes 110, 111, 120 and 177 first, then 114 to 117, and hands
         // every other opcode to paintTextBox. Each of these opcodes reaches the same painter it reaches
         // under display type 30.
         int opcode = this.getOpcode();
         if (opcode == 110) {
            BoundsAdjuster.paintDiamond(canvas, this);
         } else if (opcode == 111) {
            BoundsAdjuster.paintFlowChartInputOutput(canvas, this);
         } else if (opcode == 120) {
            BoundsAdjuster.paintFlowChartConnector(canvas, this);
         } else if (opcode == 177) {
            BoundsAdjuster.paintFlowChartOffpageConnector(canvas, this);
         } else {
            switch(opcode) {
            case 114:
               BoundsAdjuster.paintFlowChartDocument(canvas, this);
               break;
            case 115:
               BoundsAdjuster.paintFlowChartMultidocument(canvas, this);
               break;
            case 116:
               BoundsAdjuster.paintFlowChartTerminator(canvas, this);
               break;
            case 117:
               BoundsAdjuster.paintHexagon(canvas, this);
               break;
            default:
               BoundsAdjuster.paintTextBox(canvas, this);
            }
         }

         return;
      case 7:
         BoundsAdjuster.paintButton(canvas, this);
         return;
      case 8:
         BoundsAdjuster.paintPicture(canvas, this);
         return;
      case 11:
      case 12:
         BoundsAdjuster.paintCheckBox(canvas, this);
         return;
      case 14:
         BoundsAdjuster.paintLabel(canvas, this);
         return;
      case 16:
         BoundsAdjuster.paintSpinner(canvas, this);
         return;
      case 17:
         BoundsAdjuster.paintScrollBar(canvas, this);
         return;
      case 18:
         BoundsAdjuster.paintListBox(canvas, this);
         return;
      case 19:
         BoundsAdjuster.paintGroupBox(canvas, this);
         return;
      case 20:
         BoundsAdjuster.paintDropDown(canvas, this);
         return;
      case 24:
         BoundsAdjuster.d2(canvas, this);
         return;
      case 25:
         BoundsAdjuster.paintComment(canvas, this);
         return;
      case 26:
         // Paints with the shape this one links to, if any.
         DrawingShape owner = this.ownerDocument;
         if (owner instanceof ProxyDrawingShape) {
            // The target is stored in the field, so later layouts and paints of this box read the
            // target as well.
            this.ownerDocument = ((ProxyDrawingShape)owner).getTarget();
         }

         BoundsAdjuster.paintPicture(canvas, this);
         return;
      case 30:
         switch(this.getOpcode()) {
         case 0:
            BoundsAdjuster.paintOwnGeometry(canvas, this);
            return;
         case 1:
            BoundsAdjuster.paintRect(canvas, this);
            return;
         case 2:
            BoundsAdjuster.paintRoundRect(canvas, this);
            return;
         case 3:
            // The ellipse paints as display type 3, the oval object.
            BoundsAdjuster.paintEllipse(canvas, this);
            return;
         case 4:
            BoundsAdjuster.paintDiamond(canvas, this);
            return;
         case 5:
            BoundsAdjuster.paintTriangle(canvas, this);
            return;
         case 6:
            BoundsAdjuster.paintRightTriangle(canvas, this);
            return;
         case 7:
            BoundsAdjuster.paintParallelogram(canvas, this);
            return;
         case 8:
            BoundsAdjuster.paintTrapezoid(canvas, this);
            return;
         case 9:
            BoundsAdjuster.paintHexagon(canvas, this);
            return;
         case 10:
            BoundsAdjuster.paintOctagon(canvas, this);
            return;
         case 11:
            BoundsAdjuster.paintPlus(canvas, this);
            return;
         case 12:
            BoundsAdjuster.paintStar5(canvas, this);
            return;
         case 13:
            BoundsAdjuster.paintRightArrow(canvas, this);
            return;
         case 15:
            BoundsAdjuster.paintHomePlate(canvas, this);
            return;
         case 16:
            BoundsAdjuster.paintCube(canvas, this);
            return;
         case 19:
            BoundsAdjuster.paintArc(canvas, this);
            return;
         case 20:
         case 32:
            BoundsAdjuster.paintLine(canvas, this);
            return;
         case 21:
            BoundsAdjuster.paintPlaque(canvas, this);
            return;
         case 22:
            BoundsAdjuster.paintCan(canvas, this);
            return;
         case 23:
            BoundsAdjuster.paintDonut(canvas, this);
            return;
         case 33:
            BoundsAdjuster.paintBentConnector2(canvas, this);
            return;
         case 34:
            BoundsAdjuster.paintBentConnector3(canvas, this);
            return;
         case 35:
            BoundsAdjuster.paintBentConnector4(canvas, this);
            return;
         case 36:
            BoundsAdjuster.paintBentConnector5(canvas, this);
            return;
         case 37:
            BoundsAdjuster.paintCurvedConnector2(canvas, this);
            return;
         case 38:
            BoundsAdjuster.paintCurvedConnector3(canvas, this);
            return;
         case 39:
            BoundsAdjuster.paintCurvedConnector4(canvas, this);
            return;
         case 40:
            // Opcode 40 draws nothing, although both layouts still size it.
            return;
         case 41:
            BoundsAdjuster.paintCallout1(canvas, this);
            return;
         case 42:
            BoundsAdjuster.paintCallout2(canvas, this);
            return;
         case 43:
            BoundsAdjuster.paintCallout3(canvas, this);
            return;
         case 44:
            BoundsAdjuster.paintAccentCallout1(canvas, this);
            return;
         case 45:
            BoundsAdjuster.paintAccentCallout2(canvas, this);
            return;
         case 47:
            BoundsAdjuster.paintBorderCallout1(canvas, this);
            return;
         case 48:
            BoundsAdjuster.paintBorderCallout2(canvas, this);
            return;
         case 50:
            BoundsAdjuster.paintAccentBorderCallout1(canvas, this);
            return;
         case 51:
            BoundsAdjuster.paintAccentBorderCallout2(canvas, this);
            return;
         case 53:
            BoundsAdjuster.paintRibbon(canvas, this);
            return;
         case 54:
            BoundsAdjuster.paintRibbon2(canvas, this);
            return;
         case 55:
            BoundsAdjuster.paintChevron(canvas, this);
            return;
         case 56:
            BoundsAdjuster.paintPentagon(canvas, this);
            return;
         case 57:
            BoundsAdjuster.paintNoSmoking(canvas, this);
            return;
         case 58:
            BoundsAdjuster.paintStar8(canvas, this);
            return;
         case 59:
            BoundsAdjuster.paintStar16(canvas, this);
            return;
         case 60:
            BoundsAdjuster.paintStar32(canvas, this);
            return;
         case 61:
            BoundsAdjuster.paintWedgeRectCallout(canvas, this);
            return;
         case 62:
            BoundsAdjuster.paintWedgeRoundRectCallout(canvas, this);
            return;
         case 63:
            BoundsAdjuster.paintWedgeEllipseCallout(canvas, this);
            return;
         case 64:
            BoundsAdjuster.paintWave(canvas, this);
            return;
         case 65:
            BoundsAdjuster.paintFoldedCorner(canvas, this);
            return;
         case 66:
            BoundsAdjuster.paintLeftArrow(canvas, this);
            return;
         case 67:
            BoundsAdjuster.paintDownArrow(canvas, this);
            return;
         case 68:
            BoundsAdjuster.paintUpArrow(canvas, this);
            return;
         case 69:
            BoundsAdjuster.paintLeftRightArrow(canvas, this);
            return;
         case 70:
            BoundsAdjuster.paintUpDownArrow(canvas, this);
            return;
         case 71:
            BoundsAdjuster.paintIrregularSeal1(canvas, this);
            return;
         case 72:
            BoundsAdjuster.paintIrregularSeal2(canvas, this);
            return;
         case 73:
            BoundsAdjuster.paintLightningBolt(canvas, this);
            return;
         case 74:
            BoundsAdjuster.paintHeart(canvas, this);
            return;
         case 75:
            BoundsAdjuster.paintFrame(canvas, this);
            return;
         case 76:
            BoundsAdjuster.paintQuadArrow(canvas, this);
            return;
         case 77:
            BoundsAdjuster.paintLeftArrowCallout(canvas, this);
            return;
         case 78:
            BoundsAdjuster.paintRightArrowCallout(canvas, this);
            return;
         case 79:
            BoundsAdjuster.paintUpArrowCallout(canvas, this);
            return;
         case 80:
            BoundsAdjuster.paintDownArrowCallout(canvas, this);
            return;
         case 81:
            BoundsAdjuster.paintLeftRightArrowCallout(canvas, this);
            return;
         case 83:
            BoundsAdjuster.paintQuadArrowCallout(canvas, this);
            return;
         case 84:
            BoundsAdjuster.paintBevel(canvas, this);
            return;
         case 85:
            BoundsAdjuster.paintLeftBracket(canvas, this);
            return;
         case 86:
            BoundsAdjuster.paintRightBracket(canvas, this);
            return;
         case 87:
            BoundsAdjuster.paintLeftBrace(canvas, this);
            return;
         case 88:
            BoundsAdjuster.paintRightBrace(canvas, this);
            return;
         case 89:
            BoundsAdjuster.paintLeftUpArrow(canvas, this);
            return;
         case 90:
            BoundsAdjuster.paintBentUpArrow(canvas, this);
            return;
         case 91:
            BoundsAdjuster.paintBentArrow(canvas, this);
            return;
         case 92:
            BoundsAdjuster.paintStar24(canvas, this);
            return;
         case 93:
            BoundsAdjuster.paintStripedRightArrow(canvas, this);
            return;
         case 94:
            BoundsAdjuster.paintNotchedRightArrow(canvas, this);
            return;
         case 95:
            BoundsAdjuster.paintBlockArc(canvas, this);
            return;
         case 96:
            BoundsAdjuster.paintSmileyFace(canvas, this);
            return;
         case 97:
            BoundsAdjuster.paintVerticalScroll(canvas, this);
            return;
         case 98:
            BoundsAdjuster.paintHorizontalScroll(canvas, this);
            return;
         case 99:
            BoundsAdjuster.paintCircularArrow(canvas, this);
            return;
         case 101:
            BoundsAdjuster.paintUturnArrow(canvas, this);
            return;
         case 102:
            BoundsAdjuster.paintCurvedRightArrow(canvas, this);
            return;
         case 103:
            BoundsAdjuster.paintCurvedLeftArrow(canvas, this);
            return;
         case 104:
            BoundsAdjuster.paintCurvedUpArrow(canvas, this);
            return;
         case 105:
            BoundsAdjuster.paintCurvedDownArrow(canvas, this);
            return;
         case 106:
            BoundsAdjuster.paintCloudCallout(canvas, this);
            return;
         case 109:
            BoundsAdjuster.paintRect(canvas, this);
            return;
         case 110:
            BoundsAdjuster.paintDiamond(canvas, this);
            return;
         case 111:
            BoundsAdjuster.paintFlowChartInputOutput(canvas, this);
            return;
         case 112:
            BoundsAdjuster.paintFlowChartPredefinedProcess(canvas, this);
            return;
         case 113:
            BoundsAdjuster.paintFlowChartInternalStorage(canvas, this);
            return;
         case 114:
            BoundsAdjuster.paintFlowChartDocument(canvas, this);
            return;
         case 115:
            BoundsAdjuster.paintFlowChartMultidocument(canvas, this);
            return;
         case 116:
            BoundsAdjuster.paintFlowChartTerminator(canvas, this);
            return;
         case 117:
            BoundsAdjuster.paintHexagon(canvas, this);
            return;
         case 118:
            BoundsAdjuster.paintFlowChartManualInput(canvas, this);
            return;
         case 119:
            BoundsAdjuster.paintFlowChartManualOperation(canvas, this);
            return;
         case 120:
            BoundsAdjuster.paintFlowChartConnector(canvas, this);
            return;
         case 121:
            BoundsAdjuster.paintFlowChartPunchedCard(canvas, this);
            return;
         case 122:
            BoundsAdjuster.paintFlowChartPunchedTape(canvas, this);
            return;
         case 123:
            BoundsAdjuster.paintFlowChartSummingJunction(canvas, this);
            return;
         case 124:
            BoundsAdjuster.paintFlowChartOr(canvas, this);
            return;
         case 125:
            BoundsAdjuster.paintFlowChartCollate(canvas, this);
            return;
         case 126:
            BoundsAdjuster.paintFlowChartSort(canvas, this);
            return;
         case 127:
            BoundsAdjuster.paintTriangle(canvas, this);
            return;
         case 128:
            BoundsAdjuster.paintFlowChartMerge(canvas, this);
            return;
         case 130:
            BoundsAdjuster.paintFlowChartOnlineStorage(canvas, this);
            return;
         case 131:
            BoundsAdjuster.paintFlowChartMagneticTape(canvas, this);
            return;
         case 132:
            BoundsAdjuster.paintFlowChartMagneticDisk(canvas, this);
            return;
         case 133:
            BoundsAdjuster.paintFlowChartMagneticDrum(canvas, this);
            return;
         case 134:
            BoundsAdjuster.paintFlowChartDisplay(canvas, this);
            return;
         case 135:
            BoundsAdjuster.paintFlowChartDelay(canvas, this);
            return;
         case 136:
            BoundsAdjuster.paintPlainText(canvas, this);
            return;
         case 176:
            BoundsAdjuster.paintRoundRect(canvas, this);
            return;
         case 177:
            BoundsAdjuster.paintFlowChartOffpageConnector(canvas, this);
            return;
         case 178:
            BoundsAdjuster.paintCallout90(canvas, this);
            return;
         case 179:
            BoundsAdjuster.paintAccentCallout90(canvas, this);
            return;
         case 180:
            BoundsAdjuster.paintBorderCallout90(canvas, this);
            return;
         case 181:
            BoundsAdjuster.paintAccentBorderCallout90(canvas, this);
            return;
         case 182:
            BoundsAdjuster.paintLeftRightUpArrow(canvas, this);
            return;
         case 183:
            BoundsAdjuster.paintSun(canvas, this);
            return;
         case 184:
            BoundsAdjuster.paintMoon(canvas, this);
            return;
         case 185:
            BoundsAdjuster.paintBracketPair(canvas, this);
            return;
         case 186:
            BoundsAdjuster.paintBracePair(canvas, this);
            return;
         case 187:
            BoundsAdjuster.paintStar4(canvas, this);
            return;
         case 188:
            BoundsAdjuster.paintDoubleWave(canvas, this);
            return;
         case 201:
            // Drawn only when the owner's y0() returns 31; for any other value this opcode paints
            // nothing.
            if (31 == this.ownerDocument.y0()) {
               BoundsAdjuster.paintHostControl(canvas, this);
            }
            return;
         case 2049:
            BoundsAdjuster.p0(canvas, this);
            return;
         case 2050:
            BoundsAdjuster.q0(canvas, this);
            return;
         case 2051:
            BoundsAdjuster.r0(canvas, this);
            return;
         case 2052:
            BoundsAdjuster.o1(canvas, this);
            return;
         case 2053:
            BoundsAdjuster.p1(canvas, this);
            return;
         case 2054:
            BoundsAdjuster.r1(canvas, this);
            return;
         case 2055:
            BoundsAdjuster.s1(canvas, this);
            return;
         case 2056:
            BoundsAdjuster.f(canvas, this);
            return;
         case 2057:
            BoundsAdjuster.g(canvas, this);
            return;
         case 2058:
            BoundsAdjuster.h(canvas, this);
            return;
         case 2059:
            BoundsAdjuster.e(canvas, this);
            return;
         case 2060:
            BoundsAdjuster.j2(canvas, this);
            return;
         case 2061:
            BoundsAdjuster.c(canvas, this);
            return;
         case 2062:
            BoundsAdjuster.d(canvas, this);
            return;
         case 2063:
            BoundsAdjuster.u0(canvas, this);
            return;
         case 2064:
            BoundsAdjuster.s0(canvas, this);
            return;
         case 2066:
            BoundsAdjuster.b0(canvas, this);
            return;
         case 2067:
            BoundsAdjuster.z(canvas, this);
            return;
         case 2068:
            BoundsAdjuster.v(canvas, this);
            return;
         case 2069:
            BoundsAdjuster.t0(canvas, this);
            return;
         case 2070:
            BoundsAdjuster.X(canvas, this);
            return;
         case 2071:
            BoundsAdjuster.i0(canvas, this);
            return;
         case 2072:
            BoundsAdjuster.j0(canvas, this);
            return;
         case 2073:
            BoundsAdjuster.k0(canvas, this);
            return;
         case 2074:
            BoundsAdjuster.m0(canvas, this);
            return;
         case 2075:
            BoundsAdjuster.l0(canvas, this);
            return;
         case 2076:
            BoundsAdjuster.B1(canvas, this);
            return;
         case 2080:
            BoundsAdjuster.K1(canvas, this);
            return;
         case 2083:
            BoundsAdjuster.P1(canvas, this);
            return;
         case 2097:
            BoundsAdjuster.N1(canvas, this);
            return;
         case 2098:
            BoundsAdjuster.O1(canvas, this);
            return;
         case 2106:
            BoundsAdjuster.w(canvas, this);
            return;
         // An unlisted opcode can run both painters: paintOwnGeometry when shapeRules has entries, then Q1 when
         // a renderer is set. With neither, a shape opcode draws its preset figure and a text
         // opcode nothing.
         default:
            boolean ownGeometry = this.getShapeRules() != null && this.getShapeRules().getItems().size() > 0;
            if (ownGeometry) {
               BoundsAdjuster.paintOwnGeometry(canvas, this);
            }

            if (this.renderer != null) {
               BoundsAdjuster.Q1(canvas, this);
            } else if (!ownGeometry && !PresetFigure.isTextCode(this.getOpcode())) {
               BoundsAdjuster.drawFrame(canvas, this);
            }

            return;
         }
      default:
         return;
      }
   }

   void setOutline(Outline outline) {
      this.outline = outline;
   }

   void setStyleSheet(Workbook3 styleSheet) {
      this.styleSheet = styleSheet;
   }

   void setPadding(Sheet padding) {
      this.sheet = padding;
   }

   void setShapeRules(ItemList6 shapeRules) {
      this.shapeRules = shapeRules;
   }

   public void setFontSettings(Color font) {
      this.font = font;
   }

   void setShadow(LineSettings shadow) {
      this.shadow = shadow;
   }

   void setAnimation(Bounds4 animation) {
      this.animation = animation;
   }

   public void setStyleRef(ItemList14 styleRef) {
      this.styleRef = styleRef;
   }

   public void setText(String text) {
      this.text = text;
   }

   public void setItems(List items) {
      this.items = items;
   }

   void handleFlag(boolean truthy) {
   }

   float getOffsetX() {
      return this.offsetX;
   }

   /**
    * Forwards to SpanMath.clampedSpanWide with the owner. getColumnSpan is the other name that
    * reaches it.
    */
   int getPadding_int(int offsetY, int offsetX, int depth, int startX) {
      return SpanMath.clampedSpanWide(this.ownerDocument, offsetY, offsetX, depth, startX);
   }

   Sheet getPadding() {
      return this.sheet;
   }

   void setOffsetX(float offsetX) {
      this.offsetX = offsetX;
   }

   void setColumnIndex(int columnIndex) {
      this.columnIndex = columnIndex;
   }

   public void setAltText(String altText) {
      this.altText = altText;
   }

   public void setFloating(boolean floating) {
      this.floating = floating;
   }

   Rect getOuterBounds() {
      return this.outerBounds;
   }

   public BoxFill getEventHandler() {
      return this.eventHandler;
   }

   /**
    * Content size and origin feed every layout branch, so changes after the first getBorderBounds,
    * getInnerBounds or paint call leave the cached rects as they were.
    */
   public void setContentWidth(float contentWidth) {
      this.contentWidth = contentWidth;
   }

   void setStackIndex(int stackIndex) {
      this.stackIndex = stackIndex;
   }

   public void setFlipX(boolean flipX) {
      this.flipX = flipX;
   }

   Rect getBorderRect() {
      return this.borderRect;
   }

   public Dash getFillStyle() {
      return this.fillStyle;
   }

   public void setContentHeight(float contentHeight) {
      this.contentHeight = contentHeight;
   }

   void setDepth(int depth) {
      this.depth = depth;
   }

   public void setFlipY(boolean flipY) {
      this.flipY = flipY;
   }

   PathBuilder getBackgroundImage() {
      return this.backgroundImage;
   }

   int getStackIndex() {
      return this.stackIndex;
   }

   public void setContentX(float contentX) {
      this.contentX = contentX;
   }

   public void setRotation(int rotation) {
      // Negative values wrap up and values above 360 wrap down. -90 and -450 both give 270 and 720
      // gives 0, but 360, -360 and -720 all end as 360. Values from 0 to 360 pass unchanged.
      if (rotation < 0) {
         rotation = rotation % 360 + 360;
      } else if (rotation > 360) {
         rotation %= 360;
      }

      this.rotation = rotation;
   }

   LineSettings getShadow() {
      return this.shadow;
   }

   public Color getFontSettings() {
      return this.font;
   }

   public void setContentY(float contentY) {
      this.contentY = contentY;
   }

   public void setOpcode(int opcode) {
      this.opcode = opcode;
   }

   Outline getOutline() {
      return this.outline;
   }

   public int getAlignH() {
      return this.alignH;
   }

   public void setAlignH(int alignH) {
      this.alignH = alignH;
   }

   boolean isTextBlank() {
      // True for null or empty text, as tested by StringUtils.isNullOrEmpty.
      return StringUtils.isNullOrEmpty(this.getText());
   }

   int getOwnerWidth() {
      return this.ownerDocument.p0();
   }

   public void setAlignV(int alignV) {
      this.alignV = alignV;
   }

   public int getDisplayType() {
      return this.displayType;
   }

   float getScaleX() {
      return this.scaleX;
   }

   public void setBorderWidth(int borderWidth) {
      this.borderWidth = borderWidth;
   }

   public float getContentWidth() {
      return this.contentWidth;
   }

   Bounds4 getAnimation() {
      return this.animation;
   }

   public void setLineHeightMode(int lineHeightMode) {
      this.lineHeightMode = lineHeightMode;
   }

   @Override
   public void setSkipped(boolean skipped) {
      this.collapsed = skipped;
   }

   public float getContentHeight() {
      return this.contentHeight;
   }

   public int getBorderWidth() {
      return this.borderWidth;
   }

   public void setItemCount(int itemCount) {
      this.itemCount = itemCount;
   }

   @Override
   public void setDone(boolean done) {
      this.readOnly = done;
   }

   public float getContentX() {
      return this.contentX;
   }

   double getAngle() {
      // Independent of rotation: setRotation does not touch it, and no layout branch reads it.
      return this.angle;
   }

   public void setOrder(int order) {
      this.order = order;
   }

   public float getContentY() {
      return this.contentY;
   }

   public String getText() {
      return this.text;
   }

   public void setLayer(int layer) {
      this.layer = layer;
   }

   boolean isSidewaysRotation() {
      int angle = this.getRotation();
      // Sideways means 45 up to but not including 135, or 225 up to but not including 315. So 90
      // and 270 are sideways, while 135, 180, 315, 0 and 360 are not.
      return angle >= 45 && angle < 135 || angle >= 225 && angle < 315;
   }

   public ArrayList getPendingItems() {
      return this.pendingItems;
   }

   public int getOpcode() {
      return this.opcode;
   }

   public String getAltText() {
      return this.altText;
   }

   public int getOrder() {
      return this.order;
   }

   public void setPivotIndex(int pivotIndex) {
      this.pivotIndex = pivotIndex;
   }

   public boolean isFlipX() {
      return this.flipX;
   }

   public boolean isFlipY() {
      return this.flipY;
   }

   /** Runs the inner layout on the first call. */
   Rect getInnerBounds() {
      if (!this.innerLayoutDone) {
         this.computeInnerLayout();
      }

      return this.innerBounds;
   }

   public int getAlignV() {
      return this.alignV;
   }

   public Rect getContentRect() {
      // Builds a new Rect on each call, so changing the result does not change the content fields.
      return new Rect(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
   }

   boolean hasOwnerLayout() {
      // Needs ownerDocument set. When the owner has a form control, paint can then choose the
      // painter by its kind.
      return this.ownerDocument.getFormControl() != null;
   }

   public ItemList14 getStyleRef() {
      return this.styleRef;
   }

   public int getRotation() {
      return this.rotation;
   }

   public List getCells() {
      return this.cells;
   }

   // The shape and form-control state ElementLayout copies into the box for the renderers.
   public Object tag;
   public boolean vertical;
   public boolean wordWrap;
   /**
    * 1 to 4: the diagonal a line runs along, from the shape's flips (ElementLayout.applyColorScheme):
    * 1 top-left to bottom-right (no flip), 2 bottom-left to top-right (vertical), 3 bottom-right to
    * top-left (both), 4 top-right to bottom-left (horizontal). The shape renderers read the same
    * code as columnSpan.
    */
   public int quadrant;
   /** The text body's column count. */
   public int columnCount;
   private int checkState;
   private int minimum;
   private int maximum;
   private int value;
   private Object selection;
   private Object selectionList;
   private ArrayList selectedIndices;
   private Object container;
   private Object transform;
   private Rect insetRect;
   private boolean layoutPending;
   private boolean redrawPending;
   private float offsetY;
   private int wrapMode;
   private int overflow;
   private int textRotation;
   private boolean upright;
   private Format3DSettings format3D;

   public boolean isVisible() {
      return this.visible;
   }

   public int getCheckState() {
      return this.checkState;
   }

   public void setCheckState(int checkState) {
      this.checkState = checkState;
   }

   public int getMinimum() {
      return this.minimum;
   }

   public void setMinimum(int minimum) {
      this.minimum = minimum;
   }

   public int getMaximum() {
      return this.maximum;
   }

   public void setMaximum(int maximum) {
      this.maximum = maximum;
   }

   public int getValue() {
      return this.value;
   }

   public void setValue(int value) {
      this.value = value;
   }

   public Object getSelection() {
      return this.selection;
   }

   public void setSelection(Object selection) {
      this.selection = selection;
   }

   public Object getSelectionList() {
      return this.selectionList;
   }

   public void setSelectionList(Object selectionList) {
      this.selectionList = selectionList;
   }

   public ArrayList getSelectedIndices() {
      return this.selectedIndices;
   }

   public void setSelectedIndices(ArrayList selectedIndices) {
      this.selectedIndices = selectedIndices;
   }

   public Object getContainer() {
      return this.container;
   }

   public void setContainer(Object container) {
      this.container = container;
   }

   public Object getTransform() {
      return this.transform;
   }

   public void setTransform(Object transform) {
      this.transform = transform;
   }

   public void setInsetRect(Rect insetRect) {
      this.insetRect = insetRect;
   }

   public void setLayoutPending(boolean layoutPending) {
      this.layoutPending = layoutPending;
   }

   public void setRedrawPending(boolean redrawPending) {
      this.redrawPending = redrawPending;
   }

   float getOffsetY() {
      return this.offsetY;
   }

   void setOffsetY(float offsetY) {
      this.offsetY = offsetY;
   }

   public int getWrapMode() {
      return this.wrapMode;
   }

   public void setWrapMode(int wrapMode) {
      this.wrapMode = wrapMode;
   }

   public int getOverflow() {
      return this.overflow;
   }

   public void setOverflow(int overflow) {
      this.overflow = overflow;
   }

   public int getTextRotation() {
      return this.textRotation;
   }

   public void setTextRotation(int textRotation) {
      this.textRotation = textRotation;
   }

   public boolean isUpright() {
      return this.upright;
   }

   public void setUpright(boolean upright) {
      this.upright = upright;
   }

   public Format3DSettings getFormat3D() {
      return this.format3D;
   }

   public void setFormat3D(Format3DSettings format3D) {
      this.format3D = format3D;
   }

   /** The corners of the content rect, clockwise from the top left. */
   public Point[] getPoints() {
      Rect r = this.getContentRect();
      return new Point[]{new Point(r.getX(), r.getY()), new Point(r.getX() + r.getWidth(), r.getY()),
            new Point(r.getX() + r.getWidth(), r.getY() + r.getHeight()), new Point(r.getX(), r.getY() + r.getHeight())};
   }

   // The names TextLayoutUtil reads the box under (one line each over the members above).
   float getWidth() {
      return this.contentWidth;
   }

   float getHeight() {
      return this.contentHeight;
   }

   float getLeft() {
      return this.contentX;
   }

   float getTop() {
      return this.contentY;
   }

   Rect getBounds() {
      return this.getContentRect();
   }

   /** The adjust values (100000 is the full size), or null. */
   ItemList14 getAdjustments() {
      return this.styleRef;
   }

   SeriesFormat getLineFormat() {
      // The same object that getSizer returns.
      return this.sizer;
   }

   ArrayList getRuns() {
      // The same list that getPendingItems returns.
      return this.pendingItems;
   }

   /** The text's horizontal alignment (3 justify, 6 distribute). */
   int getTextAlign() {
      return this.alignH;
   }

   /** The text's vertical alignment (ElementLayout sets it from the body's anchor). */
   int getVerticalAlign() {
      return this.alignV;
   }

   /** The text anchor: the body's vertical anchor, as getVerticalAlign. */
   int getTextAnchor() {
      return this.alignV;
   }

   /** The text direction: the body's text rotation (0 turned -90, 1 turned 90, else upright). */
   int getOrientation() {
      return this.textRotation;
   }

   /** The text insets (left, top, right, bottom). */
   Bounds4 getMargins() {
      return this.animation;
   }

   /** Vertical (stacked) text. */
   boolean isStacked() {
      return this.vertical;
   }

   /** A text box (display type 6). */
   boolean isTextBox() {
      return this.getDisplayType() == 6;
   }

   /** 1 when the owner shape grows to fit its text (FontScaler then keeps the fonts), else 0. */
   int getScaleMode() {
      return this.ownerDocument != null && this.ownerDocument.getLayoutOptions().isAutoFit() ? 1 : 0;
   }

   /** Column and row spans between cell anchors (SpanMath, as getPadding_int and computeStartOffset). */
   int getColumnSpan(int startIndex, int startOffset, int endIndex, int endOffset) {
      return this.getPadding_int(startIndex, startOffset, endIndex, endOffset);
   }

   int getRowSpan(int startIndex, int startOffset, int endIndex, int endOffset) {
      // Passes the four arguments in the same order to computeStartOffset and so to
      // SpanMath.clampedSpanNarrow.
      return this.computeStartOffset(startIndex, startOffset, endIndex, endOffset);
   }

   /** The offsets of the anchor's far corner inside its last column and row. */
   int getColumnOffset() {
      return this.ownerDocument.getLastColumnOffset();
   }

   int getRowOffset() {
      return this.ownerDocument.getLastRowOffset();
   }

   /** The owner shape's anchor rect (ownerDocument must be set). */
   Rect getAnchorBounds() {
      return new Rect(this.ownerDocument.getLeft(), this.ownerDocument.getTop(), this.ownerDocument.getWidth(), this.ownerDocument.getHeight());
   }

   /** True for a box whose callout bounds are taken unrotated (TextLayoutUtil.layoutCallout). */
   public boolean ignoreRotation;

   /** The spans computeBoundsWithOffset measured, kept for the painters. */
   private float spanWidth;
   private float spanHeight;

   void setSpanWidth(float spanWidth) {
      this.spanWidth = spanWidth;
   }

   void setSpanHeight(float spanHeight) {
      this.spanHeight = spanHeight;
   }

   /**
    * getFont returns the same Dash as getFillStyle, and getTextColor returns the same Color as
    * getFontSettings.
    */
   Dash getFont() {
      return this.fillStyle;
   }

   Color getTextColor() {
      return this.font;
   }

   CharacterEffects getTextEffects() {
      return this.insets;
   }

   int getShapeType() {
      // The same value as getOpcode.
      return this.opcode;
   }

   boolean isFlippedHorizontal() {
      // The same flags as isFlipX and isFlipY.
      return this.flipX;
   }

   boolean isFlippedVertical() {
      return this.flipY;
   }

   /** The cell anchor of the owner shape: its first and last row and column (ownerDocument must be set). */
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
}
