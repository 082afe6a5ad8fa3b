/*
 * Holds the rendering settings of one chart series. It is built from a ChartModel, an owning
 * CellList2 and an integer type; the constructor creates the formatting parts (label, leader
 * lines, fill, marker format, tracks, point set, text boxes), then initLayout applies defaults
 * that depend on the type. Most members are plain accessors, and several setters clamp or silently
 * reject values outside fixed ranges. Many predicates and two code mappings sort type values into
 * groups that callers branch on, and a few helpers scan the point set, casting each item to
 * CellGraphics. Cleanup goes through releaseResources, which a disposed flag lets run only once,
 * either with child objects from dispose or without them from finalize.
 */
package app.chart;

import app.chart.common.util.Registry;
import app.chart.core.common.geom.Size;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RenderOptions implements Drawable {
   ArrayList children;
   /**
    * Created only in initLayout, for types 46 and 49, where it is bound to rows. It stays null for
    * every other type, so getCellGraphics and getDragTarget return null there.
    */
   private CellGraphics frame;
   /**
    * One-shot guard for releaseResources: once set, later dispose or finalize calls release
    * nothing.
    */
   private boolean disposed = false;
   private Label label;
   private FillStyle fill;
   private LeaderLine leftSide;
   private OwnerRef owner;
   private String name;
   private CellList2 parent;
   /**
    * Kept within -100..100 by setOffset. initLayout sets 100 for some types; otherwise it keeps
    * the int default of 0.
    */
   private int offset;
   private int angle;
   private MarkerFormat painter;
   private TrackList tracks;
   private PointSet rows;
   private ChartModel context;
   private boolean selected;
   private boolean hidden;
   private LeaderLine sideFrame;
   /**
    * Written only through setState and read by getState and matchesState. It is independent of the
    * type field.
    */
   private int state;
   private boolean visible;
   /**
    * Created lazily and shared by getDecor and getDefaultSelector, so both return the same
    * instance.
    */
   private ErrorBarSpec selectorA = null;
   /**
    * Created lazily and shared by getSelector and getSelection, and both of them disable it on
    * every call.
    */
   private ErrorBarSpec selectorB = null;
   private boolean enabled;
   private int type;
   private int index;
   private int category;
   private boolean dirty;
   private boolean paused;
   private int layer;
   /**
    * True from construction until setLocked runs. setPlain writes it directly, and isStyled
    * reports its negation.
    */
   private boolean pristine;
   /**
    * Stored as passed to setFlags, and getFlags returns that same array reference.
    */
   private int[] flags;
   private int maxHeight;
   private int rotation;
   private int scale;
   private int maxZoom;
   private boolean looping;
   private int maxCount;
   private boolean animated;
   private int alpha;
   private float speed;
   /**
    * True until setSpeed is first called. While it is true, getSpeed returns 25 for types 36, 47
    * and 48.
    */
   private boolean speedOverride;
   private int repeat;
   private int priority;
   private TextRunList listeners;
   private boolean locked;
   private double duration;
   private boolean active;
   private LeaderLine anchor;
   private LeaderLine leftPanel;
   private LeaderLine rightPanel;
   private LeaderLine bottomPanel;
   private TextBoxLayout textBoxA;
   private TextBoxLayout textBoxB;

   /**
    * The order of steps matters. setType must come before initLayout, because initLayout branches
    * on the type, and leftSide, sideFrame, painter and rows must exist first, because initLayout
    * configures or binds them. Range-checked fields start inside their ranges: scale 50 within
    * 10..90, maxZoom 75 within 5..200, maxCount 100 under the cap of 300, and maxHeight 150 within
    * 0..500.
    */
   RenderOptions(ChartModel context, CellList2 parent, int type) {
      // the instance is not kept
      new Size(0, 0);
      this.enabled = false;
      this.dirty = false;
      this.hidden = false;
      this.active = true;
      this.locked = false;
      this.pristine = true;
      this.rotation = 0;
      this.scale = 50;
      this.maxZoom = 75;
      this.animated = false;
      this.maxCount = 100;
      this.looping = false;
      this.alpha = 0;
      this.paused = false;
      this.priority = 0;
      this.listeners = new TextRunList();
      this.speed = 0.0F;
      this.speedOverride = true;
      this.repeat = 1;
      this.duration = 0.0D;
      this.children = null;
      this.disposed = false;
      this.selectorA = null;
      this.selectorB = null;
      this.name = null;
      this.context = context;
      this.parent = parent;
      this.setType(type);
      this.label = new Label(context, this, 12);
      this.leftSide = new LeaderLine(context, 8);
      this.sideFrame = new LeaderLine(context, 8);
      this.fill = new FillStyle(context, this, 6);
      this.painter = new MarkerFormat(context, this);
      this.anchor = new LeaderLine(context, 20);
      this.tracks = new TrackList(context, this);
      this.rows = new PointSet(context, this);
      this.maxHeight = 150;
      this.leftPanel = new LeaderLine(context, 21);
      this.rightPanel = new LeaderLine(context, 22);
      this.bottomPanel = new LeaderLine(context, 23);
      this.textBoxA = new TextBoxLayout(context, this, 14, 16);
      this.textBoxB = new TextBoxLayout(context, this, 15, 17);
      // Only the lower text box is given black text here; the upper one keeps whatever
      // TextBoxLayout sets.
      this.textBoxB.setTextStyle(Color.black());
      this.initLayout();
   }

   /**
    * Applies type defaults in two passes. The first switch runs at most one branch per type. The
    * second gives leftSide a dashed stroke of width 3 only for types 37–42, 57, 58 and 61–64, and
    * returns early for every other type. Example: type 62 sets animator mode 1 and selected in the
    * first pass, then gets the leftSide stroke in the second. Type 60 only sets leftSide mode 0,
    * because it is not in the second set.
    */
   private void initLayout() {
      int currentType = this.getType();
      switch(currentType) {
      case 7:
      case 8:
      case 10:
      case 11:
      case 15:
      case 16:
      case 19:
      case 20:
         // 100 is the upper bound that setOffset accepts, so the value is stored.
         this.setOffset(100);
         break;
      case 9:
      case 12:
      case 13:
      case 14:
      case 17:
      case 18:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      case 43:
      case 44:
      case 45:
      case 47:
      case 48:
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 55:
      case 56:
      case 58:
      case 59:
      case 63:
      case 65:
      case 66:
      case 67:
      case 68:
      case 69:
      case 70:
      case 71:
      case 72:
      case 73:
      case 74:
      case 76:
      case 77:
      case 78:
      default:
         break;
      case 37:
      case 38:
      case 39:
         this.getAnimator().setMode(1);
         break;
      case 46:
      case 49:
         // The frame reads its data from this series' point set. On the constructor path, this is
         // the only place that turns animated on.
         this.frame = new CellGraphics(this.context);
         this.frame.setSource(this.rows);
         this.setAnimated(true);
         break;
      case 57:
      case 64:
         this.getAnimator().setMode(1);
         break;
      case 60:
         this.leftSide.setMode(0);
         break;
      case 61:
         this.setSelected(true);
         break;
      case 62:
         this.getAnimator().setMode(1);
         this.setSelected(true);
         break;
      case 75:
      case 79:
         // Types 75 and 79 style both leader lines, but only sideFrame gets a stroke width of 3.
         this.leftSide.setFill(Color.white());
         this.leftSide.getLineFormat().setDashStyle(2);
         this.leftSide.getLineFormat().setJoinStyle(1);
         this.sideFrame.getStroke().setValue(3.0D);
         this.sideFrame.getLineFormat().setDashStyle(2);
         this.sideFrame.getLineFormat().setJoinStyle(1);
      }

      // Reads the type again; the first switch never changes it, so this value matches the one
      // above.
      currentType = this.getType();
      label62:
      switch(currentType) {
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 57:
      case 58:
         break;
      default:
         switch(currentType) {
         case 61:
         case 62:
         case 63:
         case 64:
            break label62;
         default:
            return;
         }
      }

      // Reached only through the break in the outer switch or the break label62 in the inner one.
      this.leftSide.getStroke().setValue(3.0D);
      this.leftSide.getLineFormat().setDashStyle(2);
      this.leftSide.getLineFormat().setJoinStyle(1);
   }

   public int getOffset() {
      return this.offset;
   }

   public int getAngle() {
      return this.angle;
   }

   LeaderLine getSideFrame() {
      return this.sideFrame;
   }

   /**
    * True when every item in rows reports getSize() == 3. An empty point set gives true, since the
    * loop exits on the first hasNext check. Items are cast to CellGraphics, so any other item type
    * throws ClassCastException.
    */
   public boolean allItemsMatch() {
      Iterator iterator = this.rows.iterator();

      do {
         if (!iterator.hasNext()) {
            return true;
         }
      } while(((CellGraphics)iterator.next()).getSize() == 3);

      return false;
   }

   public boolean isPausedState() {
      return this.paused;
   }

   /**
    * Same scan as allItemsMatch, but on getCount(). Empty gives true, and the first item whose
    * count is not 3 gives false.
    */
   public boolean allItemsDone() {
      Iterator iterator = this.rows.iterator();

      do {
         if (!iterator.hasNext()) {
            return true;
         }
      } while(((CellGraphics)iterator.next()).getCount() == 3);

      return false;
   }

   @Override
   public void dispose() {
      // Child objects are released before the object is removed from the registry. After this,
      // finalize finds disposed already set and does nothing.
      this.releaseResources(true);
      Registry.unregister(this);
   }

   int getRepeat() {
      // Derived only from the visible flag: visible gives 2, otherwise 1. setMode(2) is what makes
      // this 2, and usesLeftBar and getStackGroup then read the result.
      return this.isVisible() ? 2 : 1;
   }

   TrackList getController() {
      return this.tracks;
   }

   /** The series' axis group: 2 puts it on the secondary (left-bar) value axis. */
   boolean usesLeftBar() {
      return this.getRepeat() == 2;
   }

   /** The position of the series' data labels. */
   int getAlignment() {
      return this.label.getType();
   }

   CellList2 getParent() {
      return this.parent;
   }

   ChartModel getContext() {
      return this.context;
   }

   int getParentIndex() {
      // The position comes from indexOf, which compares with equals. It returns -1 when this
      // series is not in the parent's list.
      return this.parent.getItems().indexOf(this);
   }

   Label getSlider() {
      return this.label;
   }

   public int getIndex() {
      return this.index;
   }

   MarkerFormat getAnimator() {
      return this.painter;
   }

   /**
    * Covers types 37–42, 57, 58 and 60–64, the same set for which hasSelectedChild consults
    * leftSide.
    */
   boolean isSpecialTypeA() {
      return this.getType() == 37 || this.getType() == 38 || this.getType() == 39 || this.getType() == 40 || this.getType() == 41 || this.getType() == 42 || this.getType() == 57 || this.getType() == 58 || this.getType() == 60 || this.getType() == 61 || this.getType() == 62 || this.getType() == 63 || this.getType() == 64;
   }

   public boolean isLocked() {
      return this.locked;
   }

   boolean isStateFourteen() {
      return this.getType() == 14;
   }

   /**
    * Reuses the lazily created selectorB that getSelection also returns, and disables it on every
    * call. An earlier setEnabled(true) on it therefore does not survive a call here.
    */
   ErrorBarSpec getSelector() {
      if (this.selectorB == null) {
         this.selectorB = new ErrorBarSpec(this.context, this);
      }

      this.selectorB.setEnabled(false);
      return this.selectorB;
   }

   boolean isStartState() {
      switch(this.getType()) {
      case 1:
      case 4:
      case 7:
      case 10:
      case 15:
      case 19:
      case 22:
      case 25:
      case 29:
      case 32:
      case 38:
      case 41:
      case 51:
      case 54:
         return true;
      default:
         return false;
      }
   }

   /**
    * Both branches come down to leftSide.isEnabled() for types 37–42, 57, 58 and 60–64. Every
    * other type returns false without consulting leftSide.
    */
   boolean hasSelectedChild() {
      int currentType = this.getType();
      switch(currentType) {
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 57:
      case 58:
         if (this.getLeftSide().isEnabled()) {
            return true;
         }
         break;
      default:
         switch(currentType) {
         case 60:
         case 61:
         case 62:
         case 63:
         case 64:
            return this.getLeftSide().isEnabled();
         default:
            return false;
         }
      }

      return false;
   }

   boolean isFirstStep() {
      int currentType = this.getType();
      return currentType == 1 || currentType == 4;
   }

   LeaderLine getLeftPanel() {
      return this.leftPanel;
   }

   boolean isEndState() {
      switch(this.getType()) {
      case 2:
      case 5:
      case 8:
      case 11:
      case 16:
      case 20:
      case 23:
      case 26:
      case 30:
      case 33:
      case 39:
      case 42:
      case 52:
      case 55:
         return true;
      default:
         return false;
      }
   }

   FillStyle getHandler() {
      return this.fill;
   }

   boolean isSecondStep() {
      int currentType = this.getType();
      return currentType == 2 || currentType == 5;
   }

   /**
    * The height (points) a point of the series has while its own height is automatic: 0, no
    * height of its own (the slice holds no default).
    */
   float getDefaultHeight() {
      return 0.0F;
   }

   public int getMaxHeight() {
      return this.maxHeight;
   }

   /**
    * The isEndState set minus types 5, 39 and 42. For example, type 39 counts as an end state but
    * not as a middle one.
    */
   boolean isMiddleState() {
      switch(this.getType()) {
      case 2:
      case 8:
      case 11:
      case 16:
      case 20:
      case 23:
      case 26:
      case 30:
      case 33:
      case 52:
      case 55:
         return true;
      default:
         return false;
      }
   }

   PointSet getItems() {
      return this.rows;
   }

   boolean isSpecialStateD() {
      int currentType = this.getType();
      return currentType == 38 || currentType == 41;
   }

   int getState() {
      return this.state;
   }

   boolean hasListeners() {
      return this.listeners.getCount() > 0;
   }

   public boolean isSelected() {
      return this.selected;
   }

   public boolean isHidden() {
      return this.hidden;
   }

   public int getPriority() {
      return this.priority;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public int getCategory() {
      return this.category;
   }

   LeaderLine getRightPanel() {
      return this.rightPanel;
   }

   /**
    * Tests the category field written by setCategory, not the value that getCategoryCode derives
    * from the type.
    */
   boolean isActiveCategory() {
      return this.category == 5 || this.category == 4 || this.category == 3;
   }

   String getDisplayName() {
      return this.buildName();
   }

   @Override
   public int getLayer() {
      return this.layer;
   }

   @Override
   public void setDurationValue(double duration) {
      this.duration = duration;
   }

   @Override
   public void setSpeed(float speed) {
      this.speed = speed;
      this.speedOverride = false;
   }

   @Override
   public void setIndex(int index) {
      this.index = index;
   }

   @Override
   public void setOwner(OwnerRef owner) {
      this.owner = owner;
   }

   @Override
   public void setName(String name) {
      this.name = name;
   }

   @Override
   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   @Override
   public void setFlags(int[] flags) {
      this.flags = flags;
   }

   public boolean isDirty() {
      return this.dirty;
   }

   @Override
   public GraphicsRef getCellGraphics() {
      return this.frame;
   }

   @Override
   public void setLayer(int layer) {
      this.layer = layer;
   }

   @Override
   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   /**
    * Linear scan over the candidates. An empty array returns false, and a null array throws
    * NullPointerException when its length is read.
    */
   boolean matchesType(int[] types) {
      int[] candidates = types;
      int count = types.length;

      for(int i = 0; i < count; ++i) {
         int candidate = candidates[i];
         if (this.getType() == candidate) {
            return true;
         }
      }

      return false;
   }

   LeaderLine getBottomPanel() {
      return this.bottomPanel;
   }

   @Override
   public LabelRef getLabel() {
      return this.label;
   }

   /**
    * Forwards to the point set. It does not touch the duration field that getDuration returns and
    * setDurationValue writes.
    */
   public void setDuration(double duration) {
      this.getItems().setDuration(duration);
   }

   @Override
   public void setType(int type) {
      this.type = type;
   }

   @Override
   public void setLocked(boolean locked) {
      this.locked = locked;
      this.pristine = false;
   }

   /**
    * Same scan as matchesType, but compared against the state field instead of the type.
    */
   boolean matchesState(int[] states) {
      int[] candidates = states;
      int count = states.length;

      for(int i = 0; i < count; ++i) {
         int candidate = candidates[i];
         if (this.state == candidate) {
            return true;
         }
      }

      return false;
   }

   public boolean isActive() {
      return this.active;
   }

   @Override
   public SelectorRef getDecor() {
      if (this.selectorA == null) {
         this.selectorA = new ErrorBarSpec(this.context, this);
      }

      return this.selectorA;
   }

   @Override
   public void setCategory(int category) {
      this.category = category;
   }

   @Override
   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   TextBoxLayout getTopPanel() {
      return this.textBoxA;
   }

   @Override
   public AnchorRef getMargin() {
      return this.leftSide;
   }

   /**
    * Values out of range are dropped silently: setOffset(150) leaves the previous offset in place.
    */
   @Override
   public void setOffset(int offset) {
      if (offset >= -100 && offset <= 100) {
         this.offset = offset;
      }

   }

   @Override
   public void setDirty(boolean dirty) {
      this.dirty = dirty;
   }

   /**
    * True for types 35, 36 and 44–49, exactly the types that getCategoryCode maps to 2.
    */
   boolean isSpecialStateE() {
      int currentType = this.getType();
      if (currentType != 35 && currentType != 36) {
         switch(currentType) {
         case 44:
         case 45:
         case 46:
         case 47:
         case 48:
         case 49:
            break;
         default:
            return false;
         }
      }

      return true;
   }

   /**
    * Equality comes down to identity. Another RenderOptions object gives false even when it has
    * the same parent, and any object that is not a RenderOptions also gives false.
    */
   @Override
   public boolean equals(Object other) {
      if (other == null) {
         return false;
      } else {
         if (other instanceof RenderOptions) {
            RenderOptions options = (RenderOptions)other;
            if (this != other) {
               return false;
            }

            if (this.parent != options.parent) {
               return false;
            }
         }

         return other instanceof RenderOptions;
      }
   }

   @Override
   public SelectorRef getSelection() {
      if (this.selectorB == null) {
         this.selectorB = new ErrorBarSpec(this.context, this);
      }

      this.selectorB.setEnabled(false);
      return this.selectorB;
   }

   @Override
   public void setMaxHeight(int maxHeight) {
      // Values outside 0..500 are ignored, so the previous maxHeight is kept.
      if (maxHeight >= 0 && maxHeight <= 500) {
         this.maxHeight = maxHeight;
      }

   }

   @Override
   public void setHidden(boolean hidden) {
      this.hidden = hidden;
   }

   boolean isSpecialStateA() {
      switch(this.getType()) {
      case 57:
      case 58:
      case 59:
         return true;
      default:
         return false;
      }
   }

   @Override
   protected void finalize() {
      // Passes false, so only the disposed flag is set and no child object is destroyed. If this
      // runs first, a later dispose releases nothing either.
      this.releaseResources(false);
   }

   @Override
   public FillTarget getFill() {
      return this.fill;
   }

   @Override
   public void setRotation(int rotation) {
      // Java's remainder keeps the sign of the input: 370 becomes 10, 720 becomes 0, and -30 stays
      // -30.
      this.rotation = rotation % 360;
   }

   @Override
   public void setActive(boolean active) {
      this.active = active;
   }

   boolean isSpecialStateB() {
      int currentType = this.getType();
      return currentType == 12 || currentType == 13;
   }

   @Override
   public PainterRef getPainter() {
      return this.painter;
   }

   @Override
   public void setScale(int scale) {
      // clamped to 10..90
      int clamped = 10;
      // Example: 5 becomes 10, 95 becomes 90, and 60 is kept as 60.
      if (scale >= 10) {
         clamped = 90;
         if (scale <= 90) {
            clamped = scale;
         }
      }

      this.scale = clamped;
   }

   @Override
   public void setAnimated(boolean animated) {
      this.animated = animated;
   }

   /**
    * True for types 12, 13 and 60–64, exactly the types that getLayerCode maps to 3.
    */
   boolean isSpecialStateC() {
      int currentType = this.getType();
      if (currentType != 12 && currentType != 13) {
         switch(currentType) {
         case 60:
         case 61:
         case 62:
         case 63:
         case 64:
            break;
         default:
            return false;
         }
      }

      return true;
   }

   /**
    * Depends on the series' position in its parent's list. Index 0 gives the parent's hash plus 1,
    * and a series absent from the list gives the parent's hash plus 0. Moving the series within
    * its parent therefore changes its hash.
    */
   @Override
   public int hashCode() {
      return this.getParentIndex() + 1 + this.parent.hashCode();
   }

   @Override
   public void setMaxZoom(int maxZoom) {
      // Values outside 5..200 are ignored.
      if (maxZoom >= 5 && maxZoom <= 200) {
         this.maxZoom = maxZoom;
      }

   }

   @Override
   public void setLooping(boolean looping) {
      this.looping = looping;
   }

   @Override
   public boolean isVisible() {
      return this.visible;
   }

   /**
    * False on an empty point set. It returns true as soon as one item's callout renderer reports a
    * handler.
    */
   boolean anyChildHasHandler() {
      Iterator iterator = this.getItems().iterator();

      CellGraphics item;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         item = (CellGraphics)iterator.next();
      } while(!item.getCalloutRenderer().hasHandler());

      return true;
   }

   @Override
   public AnimatorRef getAnimator2() {
      return this.tracks;
   }

   @Override
   public void setMaxCount(int maxCount) {
      // Only an upper cap is applied: 450 is stored as 300, and negative values pass through
      // unchanged.
      if (maxCount > 300) {
         this.maxCount = 300;
      } else {
         this.maxCount = maxCount;
      }

   }

   @Override
   public void setReserved(boolean reserved) {
   }

   public float getSpeed() {
      // types 36, 47 and 48 use 25 until a speed is set explicitly
      return this.speedOverride && (this.type == 36 || this.type == 47 || this.type == 48) ? 25.0F : this.speed;
   }

   @Override
   public RowsRef getRows() {
      return this.rows;
   }

   @Override
   public void setAlpha(int alpha) {
      this.alpha = alpha;
   }

   @Override
   public void setIgnored(boolean ignored) {
   }

   public int getRepeatCount() {
      return this.repeat;
   }

   @Override
   public AnchorRef getLeftPanelAnchor() {
      return this.leftPanel;
   }

   @Override
   public void setAngle(int angle) {
      this.angle = angle;
   }

   @Override
   public void setPaused(boolean paused) {
      this.paused = paused;
   }

   public double getDuration() {
      return this.duration;
   }

   @Override
   public TextBoxRef getExtra() {
      return this.textBoxA;
   }

   // runs once; child objects are only disposed when requested
   protected void releaseResources(boolean disposeChildren) {
      // The whole body is skipped on any call after the first. With disposeChildren false, nothing
      // is destroyed, but the flag is still set.
      if (!this.disposed) {
         int i;
         CellGraphics row;
         if (disposeChildren) {
            if (this.label != null) {
               this.label.destroy();
            }

            if (this.fill != null) {
               this.fill.dispose();
            }

            if (this.textBoxA != null) {
               this.textBoxA.dispose();
            }

            if (this.textBoxB != null) {
               this.textBoxB.dispose();
            }

            if (this.rows != null) {
               // Rows are destroyed by index, reading the count on each pass, and null entries are
               // skipped.
               for(i = 0; i < this.rows.getCount(); ++i) {
                  row = this.rows.getItem(i);
                  if (row != null) {
                     row.destroy();
                  }
               }
            }

            if (this.frame != null) {
               this.frame.destroy();
            }

            if (this.tracks != null) {
               // Tracks are taken from the TrackList by index, and null tracks are skipped.
               for(i = 0; i < this.tracks.getCount(); ++i) {
                  Track track = this.tracks.getTrack(i);
                  if (track != null) {
                     track.dispose();
                  }
               }
            }
         }

         this.disposed = true;
      }
   }

   public int[] getFlags() {
      return this.flags;
   }

   @Override
   public String buildName() {
      // With no name set, the result is text formatted from the document language followed by a
      // 1-based index, so index 2 ends in 3. A set name longer than 255 characters is cut to its
      // first 255.
      return this.name == null ? ScaleCalc.format(this.context.getRenderer().getDocument().getSettings().getLanguage()) + (this.getIndex() + 1) : (this.name.length() > 255 ? this.name.substring(0, 255) : this.name);
   }

   void setMode(int mode) {
      // Any mode other than 2 hides the series, which turns getRepeat back to 1.
      this.setVisible(mode == 2);
   }

   /**
    * True for an empty set, and false at the first item whose callout renderer is not valid.
    */
   boolean allChildrenOk() {
      Iterator iterator = this.rows.iterator();

      do {
         if (!iterator.hasNext()) {
            return true;
         }
      } while(((CellGraphics)iterator.next()).getCalloutRenderer().isValid());

      return false;
   }

   @Override
   public StyleList getListeners() {
      return this.listeners;
   }

   void setState(int state) {
      this.state = state;
   }

   /**
    * Maps the type to a group code; types not listed, such as 73 through 79, fall through to 100.
    * Example: type 12 gives 10, and type 59 gives 4.
    */
   int getCategoryCode() {
      switch(this.getType()) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
         return 3;
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
         return 6;
      case 12:
      case 13:
         return 10;
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 55:
      case 56:
      case 65:
      case 66:
      case 67:
      case 68:
      case 69:
      case 70:
      case 71:
      case 72:
         return 11;
      case 35:
      case 36:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
         return 2;
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
         return 7;
      case 57:
      case 58:
         return 9;
      case 59:
         return 4;
      case 60:
      case 61:
      case 62:
      case 63:
      case 64:
         return 8;
      default:
         return 100;
      }
   }

   @Override
   public int getType() {
      return this.type;
   }

   /**
    * Index-based scan over the point set. It returns false when the set is empty or when no item's
    * symbols are visible.
    */
   boolean hasVisibleChild() {
      for(int i = 0; i < this.getItems().getCount(); ++i) {
         if (this.getItems().getItem(i).getSymbols().isVisible()) {
            return true;
         }
      }

      return false;
   }

   @Override
   public AnchorRef getRightAnchor() {
      return this.rightPanel;
   }

   /**
    * Uses the same fallback of 100 as getCategoryCode, but groups the types differently. Type 12
    * gives 3 here and 10 there, and type 59 gives 1 here and 4 there.
    */
   int getLayerCode() {
      switch(this.getType()) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 35:
      case 36:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
      case 59:
         return 1;
      case 12:
      case 13:
      case 60:
      case 61:
      case 62:
      case 63:
      case 64:
         return 3;
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 55:
      case 56:
      case 65:
      case 66:
      case 67:
      case 68:
      case 69:
      case 70:
      case 71:
      case 72:
         return 0;
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 57:
      case 58:
         return 2;
      default:
         return 100;
      }
   }

   @Override
   public AnchorRef getTopAnchor() {
      return this.anchor;
   }

   TextBoxLayout getLowerPanel() {
      return this.textBoxB;
   }

   @Override
   public AnchorRef getFrame() {
      return this.sideFrame;
   }

   public int getRotation() {
      return this.rotation;
   }

   @Override
   public TextBoxRef getLowerFrame() {
      return this.textBoxB;
   }

   @Override
   public void setRepeat(int repeat) {
      this.repeat = repeat;
   }

   public int getScale() {
      return this.scale;
   }

   public OwnerRef getOwner() {
      return this.owner;
   }

   @Override
   public void setPriority(int priority) {
      this.priority = priority;
   }

   public int getMaxZoom() {
      return this.maxZoom;
   }

   LeaderLine getLeftSide() {
      return this.leftSide;
   }

   public boolean isLooping() {
      return this.animated;
   }

   CellGraphics getDragTarget() {
      return this.frame;
   }

   LeaderLine getLeftAnchor() {
      return this.anchor;
   }

   @Override
   public AnchorRef getBottomAnchor() {
      return this.bottomPanel;
   }

   public int getMaxCount() {
      return this.maxCount;
   }

   ErrorBarSpec getDefaultSelector() {
      if (this.selectorA == null) {
         this.selectorA = new ErrorBarSpec(this.context, this);
      }

      return this.selectorA;
   }

   public boolean isPaused() {
      return this.looping;
   }

   boolean isPristine() {
      return this.pristine;
   }

   public int getAlpha() {
      return this.alpha;
   }
   // Stacking, as SeriesLayout asks: the stacked and 100% stacked kinds of bars and columns.
   boolean isStacked() { int t = this.getType(); return t == 7 || t == 15 || t == 10 || t == 25 || t == 32 || t == 54 || t == 19 || t == 22 || t == 29 || t == 51; }
   /**
    * Each type listed is one more than a type in isStacked: 7 to 8, 15 to 16, 10 to 11, and so on
    * through 51 to 52.
    */
   boolean isPercentStacked() { int t = this.getType(); return t == 8 || t == 16 || t == 11 || t == 26 || t == 33 || t == 55 || t == 20 || t == 23 || t == 30 || t == 52; }
   /** Whether the series carries formatting of its own (not pristine); setPlain(true) marks it plain again. */
   boolean isStyled() { return !this.pristine; }
   /** The point a category without a point of its own is drawn with: the series' own formats. */
   private CellGraphics defaultPoint;
   /**
    * Created on the first call and bound to rows, like frame, but it is a separate object, and
    * releaseResources does not destroy it.
    */
   CellGraphics getDefaultGraphics() {
      if (this.defaultPoint == null) {
         this.defaultPoint = new CellGraphics(this.context);
         this.defaultPoint.setSource(this.rows);
      }
      return this.defaultPoint;
   }
   /**
    * Writes pristine directly, so setPlain(false) has the same effect on it as setLocked.
    */
   void setPlain(boolean plain) { this.pristine = plain; }
   /** The series this one stacks with: same axis group and type. */
   List<RenderOptions> getStackGroup() { return this.parent.getByType(this.getRepeat(), new int[] {this.getType()}); }
}
