/*
 * Holds the whole state of one chart and draws it onto a Canvas given through setGraphics.
 * initialize builds the parts with their defaults, handing each this chart: chart and plot frames,
 * five axes, legend, series list, walls, view, palette and child-chart list. render paints in a
 * fixed order: background, the layout routine (ChartGeometry.renderLabels for the types
 * isMultiColumn lists, Margins.layout for the rest), border, text layout, child charts shifted by
 * their offsets, then the centered label; updateLayout runs only the layout routine. Size comes
 * from the chart frame's column and row counts, never below 1, and dispose releases the parts
 * once.
 */
package app.chart;

import app.chart.common.util.Registry;
import app.chart.common.util.geom.Bounds;
import app.image.codec.Brush;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Rect;
import app.chart.core.common.geom.Size;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.viewer.core.graphics.geom.Transform;
import java.util.Iterator;
import java.util.List;

class ChartModel implements ChartAccess {
   double scrollX;
   double scrollY;
   /**
    * Inner plot rectangle in chart pixels, stored together by setInnerBounds and scaled to 1/4000
    * units by getRelativeInnerBounds.
    */
   int innerX;
   int innerY;
   int innerWidth;
   int innerHeight;
   /**
    * Canvas that every drawing method uses directly, so it must be set through setGraphics before
    * render; drawChildCharts hands this same canvas to each child.
    */
   private Canvas graphics;
   private ChartAxis categoryAxis;
   private ChartAxis secondaryCategoryAxis;
   private ChartAxis valueAxis;
   private ChartAxis secondaryValueAxis;
   private LegendModel legend;
   /**
    * isMultiColumn on this code picks the layout routine in render and updateLayout; the default
    * 14 set in initialize is not in that list.
    */
   private int chartType;
   private CellList2 cellList;
   private TextBoxLayout chartFrame;
   private TextBoxLayout plotFrame;
   private EventInfoModel eventInfo;
   private Workbook2 workbook;
   private boolean rightAngleAxes;
   private boolean autoScaling;
   private boolean squareCorners;
   private LayoutContext2 layoutContext;
   private ChartAxis seriesAxis;
   private int depthPercent;
   private int gapDepth;
   private int gapWidth;
   private int rotationX;
   private int rotationY;
   private int heightPercent;
   private Wall floor;
   private Wall sideWall;
   private Wall backWall;
   private ViewModel view;
   private boolean autoTitleDeleted;
   private boolean plotVisibleOnly;
   private boolean varyColors;
   private ChartList childCharts;
   private String label;
   private int style;
   private PaletteModel palette;
   private int offsetX;
   private int offsetY;
   private FormatContext formatContext;
   private LayoutHelper textLayout;
   ChartAxis selectedAxis;
   boolean changed = false;
   private String categoryName = "Other";
   private int positionColumn = 0;
   private int positionRow = 0;
   private int positionIndex = 0;
   private float positionScale = 0.0F;
   boolean measured = false;
   private boolean antialiasing = true;
   Bounds bounds = Bounds.empty();
   boolean layoutPending = false;
   /**
    * True only while updateLayout runs the layout routine, so code called from both render and
    * updateLayout can tell the two passes apart through isLayoutOnly.
    */
   private boolean layoutOnly = false;
   private ChartTypeInfo typeInfo = new ChartTypeInfo();
   private boolean locked = false;
   /**
    * The Set flags record that a value was given, since the int alone cannot tell unset from a
    * stored 0; getLayoutWidth and getLayoutHeight fall back to the chart size while a flag is
    * false.
    */
   private int layoutWidth = 0;
   private int layoutHeight = 0;
   boolean layoutWidthSet = false;
   boolean layoutHeightSet = false;
   private int displayOrder = 0;
   private boolean printing = false;
   /**
    * Set by the first dispose call of either kind; later calls then do nothing.
    */
   private boolean disposed = false;
   /**
    * One scheme object for the chart's lifetime, returned by both getTheme and getLayoutEngine.
    */
   private final ColorScheme colorScheme = new ColorScheme();
   private boolean noFill;

   public ChartModel() {
      // No fill-style value and an empty colour, so initialize leaves the frame's text style
      // unset.
      this.initialize((Dash)null, Color.createEmpty());
   }

   /**
    * font goes to the chart frame's setFillStyle, and color goes to setTextStyle only when it is
    * not empty.
    */
   public ChartModel(Dash font, Color color) {
      this.initialize(font, color);
   }

   private void fillBackground() {
      // Refreshing the border area and resolving the text body first makes the line width and
      // visibility read below current, and the inset depends on both.
      this.chartFrame().getBorderArea().refresh();
      this.chartFrame().getTextBody().resolveStyle();
      Rect area = MathUtil3.insetBounds(this, this.getViewport(), (float)this.chartFrame().getBorderArea().getLineWidth(), this.chartFrame().getBorderArea().isVisible());
      // Square corners paint the inset rectangle as a region; otherwise a rounded outline with
      // corner radius 13 is filled.
      if (this.hasSquareCorners()) {
         this.chartFrame().getTextBody().paintRegion(area);
      } else {
         this.fillRoundedRect(area.getX(), area.getY(), area.getWidth(), area.getHeight(), 13.0F);
      }
   }

   private void drawBorder() {
      this.chartFrame().getBorderArea().refresh();
      this.chartFrame().getTextBody().resolveStyle();
      // Same inset rectangle as fillBackground, so the fill and the outline line up.
      Rect area = MathUtil3.insetBounds(this, this.getViewport(), (float)this.chartFrame().getBorderArea().getLineWidth(), this.chartFrame().getBorderArea().isVisible());
      if (this.hasSquareCorners()) {
         this.chartFrame().getBorderArea().stroke(area);
      } else {
         this.strokeRoundedRect(area.getX(), area.getY(), area.getWidth(), area.getHeight(), 13.0F);
      }
   }

   private void drawChildCharts() {
      for (int i = 0; i < this.getChildCharts().getCount(); i++) {
         ChartModel child = this.childCharts.getChart(i);
         // The state saved here is restored after the child renders, so each child's translation
         // starts from the parent's origin instead of adding up across children; a child at offset
         // (50, 20) draws its own (0, 0) at the parent's (50, 20).
         GraphicsState state = this.getGraphics().getState();
         Transform offset = new Transform();
         offset.translate(child.getOffsetX(), child.getOffsetY());
         this.getGraphics().transform(offset);
         // The child draws onto the parent's canvas, replacing whatever canvas it held before.
         child.setGraphics(this.getGraphics());
         child.render();
         this.getGraphics().setState(state);
      }
   }

   private void fillRoundedRect(float x, float y, float width, float height, float radius) {
      GraphicsState state = this.graphics.getState();
      // Rendering mode 4 holds only for this path; the state saved above is restored at the end.
      this.graphics.setRenderingMode(4, true);
      // Traces the outline clockwise from the top edge, each corner an arc in a square of side 2 *
      // radius. For x 0, y 0, width 100, height 50 and radius 13, the top edge runs 13 to 74, the
      // top-right arc sits in the box at (74, 0), the right edge runs y 13 to 24, and the other
      // corners follow at (74, 24), (0, 24) and (0, 0).
      PathBuilder path = new PathBuilder();
      float left = x + radius;
      float right = x + width;
      float diameter = radius * 2.0F;
      float arcX = right - diameter;
      path.addLine(left, y, arcX, y);
      path.addArc(arcX, y, diameter, diameter, 270.0F, 90.0F);
      float top = y + radius;
      float bottom = y + height;
      float arcY = bottom - diameter;
      path.addLine(right, top, right, arcY);
      path.addArc(arcX, arcY, diameter, diameter, 0.0F, 90.0F);
      path.addLine(arcX, bottom, left, bottom);
      path.addArc(x, arcY, diameter, diameter, 90.0F, 90.0F);
      path.addLine(x, arcY, x, top);
      path.addArc(x, y, diameter, diameter, 180.0F, 90.0F);
      path.close();
      // Filled by the chart frame's text body, the same object that paints the square-cornered
      // background.
      this.chartFrame().getTextBody().paintPath(path);
      this.graphics.setState(state);
   }

   private void initialize(Dash font, Color color) {
      // Defaults of a new chart: style 2, chart type 14, depth and height 100 percent, gap depth
      // and gap width 150, rotations 15 and 20, square corners and auto scaling on.
      this.style = 2;
      this.palette = new PaletteModel(this);
      this.chartFrame = new TextBoxLayout(this, this, 0, 0);
      this.chartFrame.setFirstIndex(480);
      this.chartFrame.setLastIndex(288);
      this.chartFrame.getBorderArea().getOpacity().setValue(1.0D);
      this.chartFrame.getLineStyle();
      // Passed even when null, as the no-argument constructor does.
      this.chartFrame.setFillStyle(font);
      if (!color.isEmpty()) {
         this.chartFrame.setTextStyle(color);
      }

      // Axes get codes 0 to 4; the secondary category, secondary value and series axes start with
      // their labels hidden.
      this.categoryAxis = new ChartAxis(this, 0);
      this.secondaryCategoryAxis = new ChartAxis(this, 2);
      this.secondaryCategoryAxis.setLabelVisible(false);
      this.valueAxis = new ChartAxis(this, 1);
      this.secondaryValueAxis = new ChartAxis(this, 3);
      this.secondaryValueAxis.setLabelVisible(false);
      this.seriesAxis = new ChartAxis(this, 4);
      this.seriesAxis.setLabelVisible(false);
      this.eventInfo = new EventInfoModel(this);
      this.rightAngleAxes = false;
      this.autoScaling = true;
      this.squareCorners = true;
      this.layoutContext = new LayoutContext2(this, this, 10);
      this.cellList = new CellList2(this);
      this.plotFrame = new TextBoxLayout(this, this, 1, 1);
      this.legend = new LegendModel(this, this, 8, 10);
      this.chartType = 14;
      this.depthPercent = 100;
      this.gapDepth = 150;
      this.gapWidth = 150;
      this.heightPercent = 100;
      this.rotationX = 15;
      this.rotationY = 20;
      this.floor = new Wall(this);
      this.sideWall = new Wall(this);
      this.backWall = new Wall(this);
      this.view = new ViewModel(this);
      this.textLayout = new LayoutHelper(this);
      this.autoTitleDeleted = false;
      this.plotVisibleOnly = true;
      this.varyColors = false;
      this.childCharts = new ChartList();
      this.formatContext = new FormatContext();
   }

   private void strokeRoundedRect(float x, float y, float width, float height, float radius) {
      GraphicsState state = this.graphics.getState();
      this.graphics.setRenderingMode(4, true);
      // Builds the same clockwise path as fillRoundedRect, but strokes it with the chart frame's
      // border area instead of filling it.
      PathBuilder path = new PathBuilder();
      float left = x + radius;
      float right = x + width;
      float diameter = radius * 2.0F;
      float arcX = right - diameter;
      path.addLine(left, y, arcX, y);
      path.addArc(arcX, y, diameter, diameter, 270.0F, 90.0F);
      float top = y + radius;
      float bottom = y + height;
      float arcY = bottom - diameter;
      path.addLine(right, top, right, arcY);
      path.addArc(arcX, arcY, diameter, diameter, 0.0F, 90.0F);
      path.addLine(arcX, bottom, left, bottom);
      path.addArc(x, arcY, diameter, diameter, 90.0F, 90.0F);
      path.addLine(x, arcY, x, top);
      path.addArc(x, y, diameter, diameter, 180.0F, 90.0F);
      path.close();
      this.chartFrame().getBorderArea().stroke(path);
      this.graphics.setState(state);
   }

   // Draws the label centered in the chart, growing or shrinking the font until its width lies between 55% and 80% of the area.
   private void drawLabel(int alpha) {
      String text = this.getLabel();
      // A null or empty label draws nothing.
      if (text != null && !"".equals(text)) {
         Bounds area = this.getContentBounds();
         int fontSize = 10;
         Brush brush = new Brush(Color.create(alpha, 120, 120, 191));
         boolean restoreState = false;
         Dash font = null;
         boolean grew = false;
         boolean shrank = false;

         try {
            Size2 extent;
            // Each pass frees the previous font, builds one at fontSize and measures the text. The
            // loop stops once the width lies in the 55% to 80% band, when fontSize reaches 1, or
            // once the size has both grown and shrunk, which ends a swing between two neighbouring
            // sizes.
            do {
               if (font != null) {
                  font.release();
               }

               font = MathUtil3.createFont("Arail", fontSize, 0);
               extent = this.graphics.measureText(text, font);
               if (extent.getWidth() < area.getWidth() * 0.55) {
                  fontSize++;
                  grew = true;
               } else {
                  if (!(extent.getWidth() > area.getWidth() * 0.8)) {
                     break;
                  }

                  fontSize--;
                  shrank = true;
               }
            } while (fontSize > 1 && (!grew || !shrank));

            // The font drawn is the last one measured, not fontSize. In a 200-wide area, after
            // growing from 10, if size 14 measures 170 the loop lowers fontSize to 13 and ends;
            // the text is drawn at size 14, 170 wide, with x = left + 15.
            float x = area.getLeft() + (area.getWidth() - extent.getWidth()) / 2.0F;
            float y = area.getTop() + (area.getHeight() - extent.getHeight()) / 2.0F;
            Rect textRect = new Rect(x, y, extent.getWidth(), extent.getHeight());
            GraphicsState state;
            // Mode 4 is forced for the text only when the text body's mode is non-zero and the
            // canvas is not already in mode 4; the saved state is restored right after drawing.
            if (this.chartFrame().getTextBody().getMode() != 0 && this.graphics.getRenderingMode() != 4) {
               state = this.graphics.getState();
               this.graphics.applyRenderingMode(4, false);
               restoreState = true;
            } else {
               state = null;
            }

            this.graphics.drawText(text, font, brush, textRect);
            if (restoreState) {
               this.graphics.setState(state);
            }

            if (font != null) {
               font.release();
            }
         } finally {
            // Released here even when measuring or drawing throws.
            brush.release();
         }
      }
   }

   @Override
   public int getStyle() {
      return this.style;
   }

   /**
    * Width beyond the layout width: 0 while no layout width is set, and 100 for a width of 600 and
    * a layout width of 500.
    */
   int getExtraWidth() {
      return this.getWidth() - this.getLayoutWidth();
   }

   TextBoxLayout plotFrame() {
      return this.plotFrame;
   }

   int getExtraHeight() {
      return this.getHeight() - this.getLayoutHeight();
   }

   @Override
   public ConfigAccess getPlotFrame() {
      return this.plotFrame;
   }

   /**
    * Ratio of actual to layout width, 1.2 for 600 over 500; the division is in float, so a layout
    * width of 0 gives infinity instead of throwing.
    */
   float getLayoutScale() {
      if (this.layoutWidthSet) {
         return (float)this.getWidth() / this.getLayoutWidth();
      }
      return 1.0F;
   }

   @Override
   public void dispose() {
      this.dispose(true);
      Registry.unregister(this);
   }

   public int getDisplayOrder() {
      return this.displayOrder;
   }

   @Override
   public LegendAccess getLegend() {
      return this.legend;
   }

   public boolean hasSquareCorners() {
      return this.squareCorners;
   }

   LayoutContext2 layoutContext() {
      return this.layoutContext;
   }

   @Override
   public AxisAccess getValueAxis() {
      return this.valueAxis;
   }

   @Override
   public PlotAreaAccess getFloor() {
      return this.floor;
   }

   CellList2 cellList() {
      return this.cellList;
   }

   @Override
   public ChartTypeInfo getTypeInfo() {
      return this.typeInfo;
   }

   @Override
   public ChartListAccess getChildCharts() {
      return this.childCharts;
   }

   @Override
   public boolean isLocked() {
      return this.locked;
   }

   @Override
   public PlotAreaAccess getSideWall() {
      return this.sideWall;
   }

   @Override
   public AxisAccess getSeriesAxis() {
      return this.seriesAxis;
   }

   @Override
   public boolean isPrinting() {
      return this.printing;
   }

   @Override
   public FormatContext getFormatContext() {
      return this.formatContext;
   }

   @Override
   public void render() {
      // The background is painted first, and the border after the layout routine so it lies over
      // whatever that routine drew; the label comes last, on top, at alpha 100.
      this.fillBackground();
      if (this.isMultiColumn()) {
         ChartGeometry.renderLabels(this);
      } else {
         Margins.layout(this);
      }

      this.drawBorder();
      this.getTextLayout().update(this.getGraphics());
      this.drawChildCharts();
      this.drawLabel(100);
   }

   public int getRotationY() {
      return this.rotationY;
   }

   @Override
   public boolean isAutoTitleDeleted() {
      return this.autoTitleDeleted;
   }

   public boolean isVaryColors() {
      return this.varyColors;
   }

   ChartAxis secondaryValueAxis() {
      return this.secondaryValueAxis;
   }

   LegendModel legend() {
      return this.legend;
   }

   @Override
   public Size getViewport() {
      // Refreshed first so the visibility and line width read below are current.
      this.chartFrame().getBorderArea().refresh();
      if (this.chartFrame().getBorderArea().isVisible()) {
         double lineWidth = this.chartFrame().getBorderArea().getLineWidth();
         // A visible border widens the viewport: a line thinner than 1 adds 1, and any other width
         // adds MathUtil3.ceil of it. A 400 by 300 chart with a 0.5 line gives 401 by 301.
         int extra;
         if (lineWidth > 0.0D && lineWidth < 1.0D) {
            extra = 1;
         } else {
            extra = MathUtil3.ceil(lineWidth);
         }

         return new Size(this.getWidth() + extra, this.getHeight() + extra);
      }
      return new Size(this.getWidth(), this.getHeight());
   }

   public int getChartType() {
      return this.chartType;
   }

   ChartAxis valueAxis() {
      return this.valueAxis;
   }

   @Override
   public int getWidth() {
      // A column count of 0 maps to 1, so getRelativeInnerBounds never divides by zero and an
      // unset layout width never falls back to 0; getHeight does the same with the row count.
      if (this.chartFrame.getColumnCount() == 0) {
         return 1;
      }
      return this.chartFrame.getColumnCount();
   }

   void setPositionScale(float positionScale) {
      this.positionScale = positionScale;
   }

   @Override
   public void setOffsetX(int offsetX) {
      this.offsetX = offsetX;
   }

   void setInnerBounds(int x, int y, int width, int height) {
      this.innerX = x;
      this.innerY = y;
      this.innerWidth = width;
      this.innerHeight = height;
   }

   void updateBounds(Rect rect) {
   }

   @Override
   public void setWorkbook(Workbook2 workbook) {
      this.workbook = workbook;
   }

   @Override
   public void setFormatContext(FormatContext formatContext) {
      this.formatContext = formatContext;
   }

   @Override
   public void setGraphics(Canvas graphics) {
      this.graphics = graphics;
   }

   @Override
   public void setTypeInfo(ChartTypeInfo typeInfo) {
      this.typeInfo = typeInfo;
   }

   @Override
   public void setCategoryName(String categoryName) {
      this.categoryName = categoryName;
   }

   @Override
   public void setPlotVisibleOnly(boolean plotVisibleOnly) {
      this.plotVisibleOnly = plotVisibleOnly;
   }

   void clampToChart(Bounds[] area) {
      // The one-element array is an in-out parameter: the box is copied to a float Rect, clamped,
      // and rounded back into area[0] with MathUtil3.roundToInt.
      Rect[] rects = new Rect[]{new Rect(area[0].getX(), area[0].getY(), area[0].getWidth(), area[0].getHeight())};
      this.clampToChart(rects);
      Rect rect = rects[0];
      area[0].setX(MathUtil3.roundToInt((double)rect.getX()));
      area[0].setY(MathUtil3.roundToInt((double)rect.getY()));
      area[0].setWidth(MathUtil3.roundToInt((double)rect.getWidth()));
      area[0].setHeight(MathUtil3.roundToInt((double)rect.getHeight()));
   }

   void clampToChart(Rect[] rects) {
      // Left and top are fixed first and right and bottom after, so for a box wider than the chart
      // the right edge wins. With chart width 100, a box at x -5 and width 120 ends at x -20;
      // clampToPage keeps the left edge instead.
      if (rects[0].getX() < 0.0F) {
         rects[0].setX(0.0F);
      }

      if (rects[0].getY() < 0.0F) {
         rects[0].setY(0.0F);
      }

      if (rects[0].getRight() > this.getWidth()) {
         rects[0].setX(this.getWidth() - rects[0].getWidth());
      }

      if (rects[0].getBottom() > this.getHeight()) {
         rects[0].setY(this.getHeight() - rects[0].getHeight());
      }
   }

   @Override
   public void fillColors(Color[] colors, int start, int count, List list) {
      // Delegates to the palette model's current palette.
      this.palette.getPalette().fillColors(colors, start, count, list);
   }

   ChartAxis seriesAxis() {
      return this.seriesAxis;
   }

   @Override
   public int getHeight() {
      if (this.chartFrame.getRowCount() == 0) {
         return 1;
      }
      return this.chartFrame.getRowCount();
   }

   @Override
   public void setOffsetY(int offsetY) {
      this.offsetY = offsetY;
   }

   @Override
   public void setLabel(String label) {
      this.label = label;
   }

   @Override
   public void setLegacyMode(boolean enabled) {
   }

   boolean isOutside(Rect rect) {
      // Outside only when wholly past an edge, and touching counts as outside: with width 400, a
      // rect at x 400 is outside, and so is one whose right edge is at 0.
      return rect.getBottom() <= 0.0F || rect.getRight() <= 0.0F || rect.getX() >= this.getWidth() || rect.getY() >= this.getHeight();
   }

   Wall floor() {
      return this.floor;
   }

   public int getOffsetX() {
      return this.offsetX;
   }

   @Override
   public void setDepthPercent(int depthPercent) {
      // Values outside 20 to 2000 are ignored and the previous value kept, with no error.
      if (depthPercent >= 20 && depthPercent <= 2000) {
         this.depthPercent = depthPercent;
      }
   }

   @Override
   public void setRightAngleAxes(boolean rightAngleAxes) {
      this.rightAngleAxes = rightAngleAxes;
   }

   Wall sideWall() {
      return this.sideWall;
   }

   public int getOffsetY() {
      return this.offsetY;
   }

   @Override
   public void setGapDepth(int gapDepth) {
      // Values outside 0 to 500 are dropped silently, as in setGapWidth.
      if (gapDepth >= 0 && gapDepth <= 500) {
         this.gapDepth = gapDepth;
      }
   }

   @Override
   public void setAutoScaling(boolean autoScaling) {
      this.autoScaling = autoScaling;
   }

   Wall backWall() {
      return this.backWall;
   }

   @Override
   public AxisAccess getCategoryAxis() {
      return this.categoryAxis;
   }

   @Override
   public void setRotationX(int rotationX) {
      this.rotationX = rotationX;
   }

   @Override
   public void setSquareCorners(boolean squareCorners) {
      this.squareCorners = squareCorners;
   }

   public String getLabel() {
      return this.label;
   }

   ChartAxis categoryAxis() {
      return this.categoryAxis;
   }

   @Override
   public void setGapWidth(int gapWidth) {
      // In range, the value is also pushed to every series item through setMaxHeight; out of
      // range, neither the chart nor the items change. Each item must be a RenderOptions, or the
      // cast throws.
      if (gapWidth >= 0 && gapWidth <= 500) {
         this.gapWidth = gapWidth;
         Iterator iterator = this.cellList.iterator();
         while (iterator.hasNext()) {
            ((RenderOptions)iterator.next()).setMaxHeight(gapWidth);
         }
      }
   }

   @Override
   public void setVaryColors(boolean varyColors) {
      this.varyColors = varyColors;
   }

   PaletteModel palette() {
      return this.palette;
   }

   @Override
   protected void finalize() {
      this.dispose(false);
   }

   ChartAxis secondaryCategoryAxis() {
      return this.secondaryCategoryAxis;
   }

   @Override
   public void setHeightPercent(int heightPercent) {
      // No range check, unlike depth percent and the gap settings.
      this.heightPercent = heightPercent;
   }

   protected void dispose(boolean releaseParts) {
      // The flag makes this run once, and it is set whether or not parts were released, so a
      // dispose(true) after the finalize path releases nothing.
      if (!this.disposed) {
         if (releaseParts) {
            if (this.legend != null) {
               this.legend.dispose();
            }

            if (this.plotFrame != null) {
               this.plotFrame.dispose();
            }

            if (this.chartFrame != null) {
               this.chartFrame.dispose();
            }

            if (this.layoutContext != null) {
               this.layoutContext.dispose();
            }

            if (this.eventInfo != null) {
               this.eventInfo.dispose();
            }

            if (this.floor != null) {
               this.floor.dispose();
            }

            if (this.sideWall != null) {
               this.sideWall.dispose();
            }

            if (this.backWall != null) {
               this.backWall.dispose();
            }

            if (this.view != null) {
               this.view.dispose();
            }

            if (this.categoryAxis != null) {
               this.categoryAxis.dispose();
            }

            if (this.secondaryCategoryAxis != null) {
               this.secondaryCategoryAxis.dispose();
            }

            if (this.valueAxis != null) {
               this.valueAxis.dispose();
            }

            if (this.secondaryValueAxis != null) {
               this.secondaryValueAxis.dispose();
            }

            if (this.seriesAxis != null) {
               this.seriesAxis.dispose();
            }

            // Series items and child charts are disposed one by one, skipping null entries;
            // children go through the public dispose, so each is also removed from the Registry.
            if (this.cellList != null) {
               for (int i = 0; i < this.cellList.getCount(); i++) {
                  RenderOptions item = this.cellList.getItem(i);
                  if (item != null) {
                     item.dispose();
                  }
               }
            }

            if (this.childCharts != null) {
               for (int i = 0; i < this.childCharts.getCount(); i++) {
                  ChartModel child = this.childCharts.getChart(i);
                  if (child != null) {
                     child.dispose();
                  }
               }
            }
         }

         this.disposed = true;
      }
   }

   public Workbook2 getWorkbook() {
      return this.workbook;
   }

   @Override
   public AxisAccess getSecondaryCategoryAxis() {
      return this.secondaryCategoryAxis;
   }

   @Override
   public void setRotationY(int rotationY) {
      this.rotationY = rotationY;
   }

   @Override
   public void setAutoTitleDeleted(boolean autoTitleDeleted) {
      this.autoTitleDeleted = autoTitleDeleted;
   }

   boolean isType73To79() {
      switch (this.chartType) {
         case 73:
         case 74:
         case 75:
         case 76:
         case 77:
         case 78:
         case 79:
            return true;
         default:
            return false;
      }
   }

   @Override
   public ConfigAccess getChartFrame() {
      return this.chartFrame;
   }

   @Override
   public void setChartType(int chartType) {
      this.chartType = chartType;
   }

   @Override
   public void setAntialiasing(boolean antialiasing) {
      this.antialiasing = antialiasing;
   }

   boolean isType69To72() {
      switch (this.chartType) {
         case 69:
         case 70:
         case 71:
         case 72:
            return true;
         default:
            return false;
      }
   }

   @Override
   public EventInfoModel getEventInfo() {
      return this.eventInfo;
   }

   @Override
   public void setStyle(int style) {
      this.style = style;
   }

   @Override
   public void setLocked(boolean locked) {
      this.locked = locked;
   }

   public String getCategoryName() {
      return this.categoryName;
   }

   EventInfoModel eventInfoModel() {
      return this.eventInfo;
   }

   void setPositionColumn(int positionColumn) {
      this.positionColumn = positionColumn;
   }

   @Override
   public void setCacheEnabled(boolean enabled) {
   }

   /**
    * Picks the layout routine: render and updateLayout call ChartGeometry.renderLabels for these
    * types and Margins.layout for all others, including the default type 14.
    */
   boolean isMultiColumn() {
      int type = this.getChartType();
      switch (type) {
         case 3:
         case 4:
         case 5:
         case 9:
         case 10:
         case 11:
         case 17:
         case 18:
         case 19:
         case 20:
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
         case 43:
         case 45:
         case 48:
         case 50:
         case 51:
         case 52:
         case 53:
         case 54:
         case 55:
         case 56:
         case 69:
         case 70:
         case 71:
         case 72:
            return true;
         default:
            return false;
      }
   }

   public int getRotationX() {
      return this.rotationX;
   }

   void setPositionRow(int positionRow) {
      this.positionRow = positionRow;
   }

   @Override
   public void setPrinting(boolean printing) {
      this.printing = printing;
   }

   LayoutHelper getTextLayout() {
      return this.textLayout;
   }

   public int getHeightPercent() {
      return this.heightPercent;
   }

   Dash getFont() {
      return this.chartFrame.getFont();
   }

   TextBoxLayout chartFrame() {
      return this.chartFrame;
   }

   /** Moves the box in boxes[0] inside the chart where it sticks out (left and top edges win). */
   void clampToPage(app.chart.common.util.geom.Rect[] boxes) {
      // For chart width 300, a box at x 280 with width 50 moves to x 250; a box wider than the
      // chart gets x 0.
      app.chart.common.util.geom.Rect box = boxes[0];
      box.setX(Math.max(0.0F, Math.min(box.getX(), this.getWidth() - box.getWidth())));
      box.setY(Math.max(0.0F, Math.min(box.getY(), this.getHeight() - box.getHeight())));
   }

   @Override
   public void setLayoutWidth(int layoutWidth) {
      this.layoutWidth = layoutWidth;
      this.layoutWidthSet = true;
   }

   Color getColor() {
      return this.chartFrame.getLineStyle();
   }

   @Override
   public ViewAccess getView() {
      return this.view;
   }

   @Override
   public void setLayoutHeight(int layoutHeight) {
      this.layoutHeight = layoutHeight;
      this.layoutHeightSet = true;
   }

   int getPositionColumn() {
      return this.positionColumn;
   }

   public int getDepthPercent() {
      return this.depthPercent;
   }

   @Override
   public void setDisplayOrder(int displayOrder) {
      this.displayOrder = displayOrder;
   }

   int getPositionRow() {
      return this.positionRow;
   }

   public int getGapDepth() {
      return this.gapDepth;
   }

   int getPositionIndex() {
      return this.positionIndex;
   }

   ViewModel view() {
      return this.view;
   }

   float getPositionScale() {
      return this.positionScale;
   }

   public boolean isRightAngleAxes() {
      return this.rightAngleAxes;
   }

   // Inner bounds expressed in units of 1/4000 of the chart size.
   Bounds getRelativeInnerBounds() {
      this.getWidth();
      // Each value rounds half up by adding 0.5 before truncating: with chart width 600, innerX
      // 100 gives 100 * 4000 / 600 = 666.67, stored as 667.
      return new Bounds((int)(this.innerX * 4000.0F / this.getWidth() + 0.5), (int)(this.innerY * 4000.0F / this.getHeight() + 0.5),
            (int)(this.innerWidth * 4000.0F / this.getWidth() + 0.5), (int)(this.innerHeight * 4000.0F / this.getHeight() + 0.5));
   }

   void setPositionIndex(int positionIndex) {
      this.positionIndex = positionIndex;
   }

   public boolean isPlotVisibleOnly() {
      return this.plotVisibleOnly;
   }

   public boolean isAntialiasing() {
      return this.antialiasing;
   }

   @Override
   public AxisAccess getSecondaryValueAxis() {
      return this.secondaryValueAxis;
   }

   Bounds getContentBounds() {
      this.chartFrame().getBorderArea().refresh();
      // The inset is half the border line width, truncated, so a 3-pixel line gives 1. Only the
      // origin moves; the width and height stay the chart's full size.
      int inset = (int)this.chartFrame().getBorderArea().getLineWidth() / 2;
      return new Bounds(inset, inset, this.getWidth(), this.getHeight());
   }

   @Override
   public CellListAccess getCellList() {
      return this.cellList;
   }

   public void updateLayout() {
      // Same preparation and layout choice as render, with layoutOnly true for the call; the
      // background, border, child charts and label are not painted.
      this.chartFrame().getBorderArea().refresh();
      this.chartFrame().getTextBody().resolveStyle();
      this.layoutOnly = true;
      if (this.isMultiColumn()) {
         ChartGeometry.renderLabels(this);
      } else {
         Margins.layout(this);
      }

      this.layoutOnly = false;
   }

   public boolean isAutoScaling() {
      return this.autoScaling;
   }

   boolean isLayoutOnly() {
      return this.layoutOnly;
   }

   public int getGapWidth() {
      return this.gapWidth;
   }

   public Canvas getGraphics() {
      return this.graphics;
   }

   @Override
   public LayoutAccess getLayoutContext() {
      return this.layoutContext;
   }

   public int getLayoutWidth() {
      // An explicit layout width wins; otherwise the chart width is used, which makes
      // getExtraWidth 0 and getLayoutScale 1.
      if (this.layoutWidthSet) {
         return this.layoutWidth;
      }
      return this.getWidth();
   }

   @Override
   public PlotAreaAccess getBackWall() {
      return this.backWall;
   }

   public int getLayoutHeight() {
      if (this.layoutHeightSet) {
         return this.layoutHeight;
      }
      return this.getHeight();
   }

   // The names the layout and drawing classes (ChartGeometry, ChartLayout, SeriesLayout, ...) use.
   ChartAxis getFooterHeader() { return categoryAxis; }
   ChartAxis getSideBar() { return valueAxis; }
   ChartAxis getFooterBar() { return secondaryCategoryAxis; }
   ChartAxis getFootnoteBar() { return secondaryValueAxis; }
   CellList2 getBorderBar() { return cellList; }
   int getPaddingY() { return rotationY; }
   /**
    * Goes through setRotationY, just as setRotation goes through setRotationX.
    */
   void setPaddingY(int rotationY) { setRotationY(rotationY); }
   int getBorderWidth() { return rotationX; }
   void setRotation(int rotationX) { setRotationX(rotationX); }
   Canvas getTimerState() { return graphics; }
   LayoutContext2 getGraphic() { return layoutContext; }
   // The names FillStyle and TextBoxLayout use.
   int getStyleIndex() { return style; }
   int getShapeType() { return chartType; }
   Workbook2 getRenderer() { return workbook; }
   /**
    * Whether the chart carries chart-style data: its text boxes then take their colours from the
    * style part and their fonts from the chart font (ChartLayout2, TextBoxLayout).
    */
   boolean isSectionA() { return workbook != null && workbook.getStyleData() != null; }
   ColorScheme getTheme() { return colorScheme; }
   ColorScheme getLayoutEngine() { return colorScheme; }
   /** True when the chart is drawn with no background fill; nothing in the slice sets it. */
   boolean isNoFill() { return noFill; }
   // The names ChartGeometry, ChartLayout, ChartLayoutBuilder and SeriesLayout use.
   private final PlotArea plotArea = new PlotArea(this);
   /**
    * Starts true; only setVisible changes it.
    */
   private boolean legendVisible = true;
   /**
    * plotArea is set by a field initializer, and field initializers run before the constructor
    * body, so PlotArea is built from a chart whose initialize has not yet run and whose axes and
    * frames are still null.
    */
   PlotArea getPlotArea() { return plotArea; }
   PlotArea getDragHandler() { return plotArea; }
   TextBoxLayout getSecondaryContent() { return plotFrame; }
   ChartAxis getOverlayBarAlt() { return seriesAxis; }
   /** The data table under the plot; isClipFlag tells whether it is shown. */
   EventInfoModel getMarginHandler() { return eventInfo; }
   boolean isClipFlag() { return rightAngleAxes; }
   /** True when a manually placed plot keeps its size and the axis labels grow outward. */
   boolean isExpanded() { return locked; }
   /**
    * Reads the current format context, so after setFormatContext(null) this throws
    * NullPointerException.
    */
   boolean isEnabled() { return formatContext.isDate1904(); }
   int getMaxWidth() { return depthPercent; }
   int getMinWidth() { return gapDepth; }
   int getMaxHeightValue() { return gapWidth; }
   /**
    * Goes through setGapWidth, so its 0 to 500 check and the update of every series item apply.
    */
   void setMaxHeight(int gapWidth) { setGapWidth(gapWidth); }
   int getStyleCode() { return heightPercent; }
   boolean isRepaint() { return autoScaling; }
   /** Whether the legend is laid out and drawn. */
   boolean isVisible() { return legendVisible; }
   void setVisible(boolean visible) { legendVisible = visible; }
   LegendModel getScrollBar() { return legend; }
   /** The series list as the source of the chart's category and value labels. */
   CellList2 getScrollHandler() { return cellList; }
   /** How #N/A points show: 0 leaves them out of lines and markers, any other value draws them. */
   private int naDisplayMode;
   /**
    * naDisplayMode starts at 0, Java's default for an int field, so #N/A points are left out until
    * setMode changes it.
    */
   int getMode() { return naDisplayMode; }
   void setMode(int mode) { naDisplayMode = mode; }
   /** The style settings the chart's labels are formatted with, and the image format it is drawn to. */
   private final StyleSettings styleSettings = new StyleSettings();
   StyleSettings getStyleSettings() { return styleSettings; }
   /** Rich legend text measures an empty run one letter high, so blank lines keep their height. */
   boolean getRenderContext() { return true; }
}
