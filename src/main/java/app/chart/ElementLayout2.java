/*
 * Holds the placement, size, font, colour and fill and line helpers of one chart element owned by
 * an AutoFitTextItem, and converts between its stored coordinates and pixel rectangles. The
 * ConfigAccess setters store x, y, width and height in a scaled unit and clear the matching auto
 * flags. layout() then copies startBounds into bounds and, for manually placed elements, adds
 * pixel offsets derived from the stored values and clamps the result inside the owner minus
 * padding. getLayoutBounds() runs layout() and maps the pixel result back onto a 0–4000 grid.
 * Fonts are created lazily from the owner on first use, and release() frees font and border at
 * most once.
 */
package app.chart;

import app.chart.common.util.Registry;
import app.chart.common.util.geom.Bounds;
import app.viewer.core.document.model.shape.Dash;
import app.chart.core.common.geom.Size;

class ElementLayout2 implements ConfigAccess {

  /**
   * Stored horizontal position in the scaled unit; scaledOffsetX reads it, which is why layout()
   * briefly overwrites it with y and then restores it.
   */
  private int x;

  private int y;

  private int width;

  private int height;

  private int prefWidth;

  private int prefHeight;

  private int maxScale;

  private Dash font;

  private Color color;

  private int type;

  private Object source = null;

  private AxisFillTarget border;

  private ChartLineFormat paint;

  private AutoFitTextItem owner;

  private CharacterEffects state;

  private boolean mirrored = false;

  private boolean released = false;

  /**
   * Pixel rectangle written by layout(); it is rebuilt from startBounds on every call, so it only
   * reflects the last layout() run.
   */
  Bounds bounds = Bounds.empty();

  /**
   * Pixel rectangle that layout() starts from; scaledBounds converts it into the scaled unit.
   */
  Bounds startBounds = Bounds.empty();

  /** The outline drawn along by PathOutlinePainter.drawEdgeRoute; empty (draws nothing) until set. */
  app.chart.common.util.geom.path.PathBuilder path = new app.chart.common.util.geom.path.PathBuilder();

  private boolean xAutoPos = true;

  private boolean yAutoPos = true;

  /**
   * When false, layout() sizes a type-10 element from getSize, and getColumnCount and getRowCount
   * clip to 4000; isVisible reports this flag.
   */
  private boolean hasExplicitSize = true;

  ElementLayout2(AutoFitTextItem i, Object o, int t) {
    owner = i;
    x = 0;
    y = 0;
    width = 0;
    height = 0;
    border = new AxisFillTarget(i);
    paint = new ChartLineFormat(i);
    color = Color.black();
    bounds = Bounds.empty();
    startBounds = Bounds.empty();
    source = o;
    type = t;
    state = new CharacterEffects();
  }

  /**
   * Pixel span that y values are scaled against: prefWidth for most types, but the owner height
   * minus both paddings for types 1, 8 and 10 or a mirrored element, so the axes pair crosswise
   * with contentHeight.
   */
  private int contentWidth() {
    int padding = ListOps.padding;
    if (type != 1 && type != 8
        && type != 10 && !isMirrored()) {
      return prefWidth;
    }
    return owner.getHeight() - 2 * padding;
  }

  private int contentHeight() {
    int padding = ListOps.padding;
    if (type != 1 && type != 8
        && type != 10 && !isMirrored()) {
      return prefHeight;
    }
    return owner.getWidth() - 2 * padding;
  }

  /**
   * Upper end of the scaled unit that stored coordinates use; mirrored elements of types 16, 12,
   * 13 and 9 use 4000 instead of 1000.
   */
  private int maxSize() {
    switch (type) {

      case 1:
      case 8:
      case 10:
        return 4000;

      case 16:
      case 12:
      case 13:
      case 9:
        if (isMirrored()) {
          return 4000;
        } else {
          return 1000;
        }

      default:
        return maxScale;
    }
  }

  /**
   * Strips one padding from x and y when they exceed it, then scales x and width by
   * maxSize/contentHeight and y and height by maxSize/contentWidth. Example with padding 10,
   * maxSize 4000 and contentHeight 800: x 210 becomes 200, then 4000*200/800 = 1000.
   */
  Bounds scaledBounds() {
    Bounds scaled =
      new Bounds(startBounds.getX(), startBounds.getY(),
        startBounds.getWidth(), startBounds.getHeight());
    int padding = ListOps.padding;
    if (scaled.getX() > padding) {
      scaled.setX(scaled.getX() - padding);
    }
    if (scaled.getY() > padding) {
      scaled.setY(scaled.getY() - padding);
    }
    scaled.setX(MathUtil3.round(
        (double) maxSize() * scaled.getX() / contentHeight()));
    scaled.setY(MathUtil3.round(
        (double) maxSize() * scaled.getY() / contentWidth()));
    scaled.setWidth(MathUtil3.round(
        (double) maxSize() * scaled.getWidth() / contentHeight()));
    scaled.setHeight(MathUtil3.round(
        (double) maxSize() * scaled.getHeight() / contentWidth()));
    return scaled;
  }

  /**
   * Asks the owner's canvas metrics for the line height of the current font, first creating the
   * default font if none is set, which also resets the colour.
   */
  float lineSpacing() {
    int lineSpacing = getOwner().getCanvas().getMetrics().getLineHeight(
          getFontOrDefault());
    return MathUtil3.toFloat(lineSpacing);
  }

  @Override
  public void dispose() {

    // Frees font and border before unregistering; because release has then set released, a later
    // finalize does nothing.
    release(true);
    Registry.unregister(this);
  }

  /**
   * Converts the stored x from the scaled unit to pixels against contentHeight, e.g. x 1000 with
   * contentHeight 800 and maxSize 4000 gives 200.
   */
  int scaledOffsetX() {
    return MathUtil3.round(
        (float) getX() * contentHeight() / maxSize());
  }

  int scaledOffsetY() {
    return MathUtil3.round(
        (float) getY() * contentWidth() / maxSize());
  }

  /**
   * Callers read bounds after this; isEmpty and getLayoutBounds both call it first, so bounds is
   * always refreshed from startBounds before it is used.
   */
  void layout() {
    bounds.setX(startBounds.getX());
    bounds.setY(startBounds.getY());
    bounds.setWidth(startBounds.getWidth());
    bounds.setHeight(startBounds.getHeight());

    int fontSize = getFontSize();
    int padding = ListOps.padding;
    // For type 12, getFontSize returns the series chart type, and codes 44 and 35 keep startBounds
    // unmodified.
    if (type == 12 &&
        (fontSize == 44 || fontSize == 35)) {
      return;
    }

    // Type-10 elements whose size was set through setFirstIndex or setLastIndex take their pixel
    // size from getSize.
    if (!hasExplicitSize && type == 10) {
      Size size = getSize();
      bounds.setWidth(size.getWidth());
      bounds.setHeight(size.getHeight());
    }

    if (!xAutoPos) {

      if ((type == 12 && !isMirrored()) ||
          (type == 16 && !isMirrored())) {
        int x =
          bounds.getX();
        // Chart types 6 to 8 move left by the stored y value instead of right by the stored x.
        if (fontSize == 6 || fontSize == 7 ||
            fontSize == 8) {
          // the offset is taken from the y position here
          int oldX = this.x;
          this.x = this.y;
          x = x - scaledOffsetX();
          this.x = oldX;
        } else {
          x = x + scaledOffsetX();
        }
        // The left edge is clamped to padding first and then pushed back from the right, so an
        // element wider than the room ends with the right-edge rule winning.
        if (x < padding) {
          x = padding;
        }
        bounds.setX(x);
        if (bounds.getRight() + padding > owner.getWidth()) {
          bounds.setX(owner.getWidth() - padding - bounds.getWidth());
        }
      } else if ((type == 8 && !isMirrored())
          || (type == 9 && !isMirrored())
          || (type == 13 && !isMirrored())) {
        int x =
          bounds.getX();
        // For type-9 axis elements the sign and source of the offset follow the state code: states
        // 1 and 2 subtract when the axis is disabled and add otherwise, states 0 and 3 add the y
        // value, and other states add x.
        if (getData() instanceof Axis && type == 9) {
          Axis axis = (Axis) getData();
          if (axis.getStateCode() == 1 ||
              axis.getStateCode() == 2) {
            if (!axis.enabled) {
              x = x - scaledOffsetX();
            } else {
              x = x + scaledOffsetX();
            }
          } else if (axis.getStateCode() == 0||
              axis.getStateCode() == 3) {
            // the offset is taken from the y position here
            int oldX = this.x;
            this.x = this.y;
            x = x + scaledOffsetX();
            this.x = oldX;
          } else {
            x = x + scaledOffsetX();
          }
        } else {
          x = x + scaledOffsetX();
        }
        if (x < padding) {
          x = padding;
        }
        bounds.setX(x);
        if (bounds.getRight() + padding > owner.getWidth()) {
          bounds.setX(owner.getWidth() - padding - bounds.getWidth());
        }
      } else if (type != 1) {
        if (type == 10) {
          bounds.setX(padding + scaledOffsetX());
        } else {
          bounds.setX(scaledOffsetX());
        }
      }
    }
    // Mirrors the x branch for the vertical position, clamping against the owner height instead.
    if (!yAutoPos) {

      if ((type == 12 && !isMirrored()) ||
          (type == 16 && !isMirrored())) {
        int y =
          bounds.getY();
        if (fontSize == 6 || fontSize == 7 ||
            fontSize == 8) {
          // the offset is taken from the x position here
          int oldY = this.y;
          this.y = this.x;
          y = y - scaledOffsetY();
          this.y = oldY;
        } else {
          y = y + scaledOffsetY();
        }
        if (y < padding) {
          y = padding;
        }
        bounds.setY(y);
        if (bounds.getBottom() + padding > owner.getHeight()) {
          bounds.setY(owner.getHeight() - padding - bounds.getHeight());
        }
      } else if ((type == 8 && !isMirrored())
          || (type == 9 && !isMirrored())
          || (type == 13 && !isMirrored())) {
        int y =
          bounds.getY();
        if (getData() instanceof Axis && type == 9) {
          Axis axis = (Axis) getData();
          // States 1 and 2 always subtract here; states 0 and 3 use the stored x, adding when the
          // axis is disabled and subtracting otherwise.
          if (axis.getStateCode() == 1 || axis.getStateCode() == 2) {
            y = y - scaledOffsetY();
          } else if (axis.getStateCode() == 0 || axis.getStateCode() == 3) {
            // the offset is taken from the x position here
            int oldY = this.y;
            this.y = this.x;
            if (!axis.enabled) {
              y = y + scaledOffsetY();
            } else {
              y = y - scaledOffsetY();
            }
            this.y = oldY;

          } else {
            y = y + scaledOffsetY();
          }
        } else {
          y = y + scaledOffsetY();
        }
        if (y < padding) {
          y = padding;
        }
        bounds.setY(y);
        if (bounds.getBottom() + padding > owner.getHeight()) {
          bounds.setY(owner.getHeight() - padding - bounds.getHeight());
        }
      } else {

        // Type 10 gets one padding added after the offset, which matches getTop.
        if (type != 1) {
          if (type != 10) {
            bounds.setY(scaledOffsetY());
          } else {
            bounds.setY(scaledOffsetY());
            bounds.setY(bounds.getY() + padding);
          }
        }
      }
    }
  }

  boolean isEmpty() {
    // Calling layout() here refreshes bounds; a zero or negative width or height counts as empty.
    layout();
    if (bounds.getWidth() <= 0 ||
        bounds.getHeight() <= 0) {
      return true;
    }
    return false;
  }

  AutoFitTextItem getOwner() {
    return owner;
  }

  @Override
  public void setFirstIndex(int s) {
    width = s;
    hasExplicitSize = false;
  }

  @Override
  public void setFillStyle(Dash f) {
    font = f;
  }

  @Override
  public void setTextStyle(Color c) {
    color = c;
  }

  @Override
  public void setShowLegend(boolean b) {
  }

  Object getData() {
    return source;
  }

  @Override
  public void setLastIndex(int s) {
    height = s;
    hasExplicitSize = false;
  }

  void overrideFont(Dash d) {
    font = d;
  }

  @Override
  public void setShowGrid(boolean b) {
    // The show-grid flag is kept as the mirrored flag, which selects 4000 as maxSize and the
    // crosswise content sizes.
    mirrored = b;
  }

  /**
   * Switches x to manual placement; setShowLabels(true) switches it back without clearing the
   * stored x.
   */
  @Override
  public void setStepSize(int s) {
    x = s;
    xAutoPos = false;
  }

  @Override
  public void setShowLabels(boolean b) {
    xAutoPos = b;
  }

  public boolean isMirrored() {
    return mirrored;
  }

  AxisFillTarget getBorder() {
    return border;
  }

  @Override
  public void setOffset(int s) {
    y = s;
    yAutoPos = false;
  }

  @Override
  public void setShowTicks(boolean b) {
    yAutoPos = b;
  }

  ChartLineFormat getBorderPainter() {
    return paint;
  }

  @Override
  public void setShowBorder(boolean b) {
    // Writes hasExplicitSize directly, which is what isVisible and isAutoLayout report.
    hasExplicitSize = b;
  }

  @Override
  public FillTarget getFillPaint() {
    return border;
  }

  void setPrefWidth(int px) {
    prefWidth = px;
  }

  /**
   * Runs once. With gcFlag true it releases the font and disposes the border; with false, as from
   * finalize, it only marks the element released.
   */
  protected void release(boolean gcFlag) {
    if (!released) {

      if (gcFlag) {
        if (font != null) {
          font.release();
        }
        if (border != null) {
          border.dispose();
        }

      }
      released = true;
    }
  }

  void setPrefHeight(int px) {
    prefHeight = px;
  }

  @Override
  protected void finalize() {
    release(false);
  }

  @Override
  public ConfigHandle getStrokeStyle() {
    return paint;
  }

  @Override
  public Dash getTextFont() {
    // First use creates the font as getFontOrDefault does: type 0 gets Arial 10 in black, any
    // other type a copy of the owner's text font in the owner's frame colour.
    if (font == null) {
      if (type == 0) {
        font =
          MathUtil3.createFont("Arial", 10, 0);
        setTextStyle(Color.black());
      } else {
        font = MathUtil3.createFont(owner.getTextFont());
        setTextStyle(owner.getFrameColor());
      }

    }
    if (getMarkerStyle().isSubscript() ||
        getMarkerStyle().isSuperscript()) {
      // This is a new copy at 70% size that is not stored, so 20 becomes 14. This holds for the
      // call that first creates the font as well.
      return new Dash(font.getName(),
        0.7f * font.getSize(), font.getStyle());
    }

    return font;
  }

  @Override
  public Color getLineStyle() {
    return color;
  }

  @Override
  public int getColumnCount() {
    // Only types 1 and 10 clip. Without an explicit size, the width is cut so that x plus width
    // stays within 4000, e.g. x 3500 and width 800 return 500.
    if (type != 1 && type !=10) {
      return width;
    }

    if (!isVisible()) {
      if (width + getX() > 4000) {
        return 4000 - getX();
      }
    }
    return width;
  }

  @Override
  public CharacterEffects getMarkerStyle() {
    return state;
  }

  /**
   * Returns the raw stored values, unlike getX and getY, which clamp negatives for types 1 and 10.
   */
  public Bounds getBounds() {
    return new Bounds(x, y, width, height);
  }

  @Override
  public boolean isEnabled() {
    return xAutoPos;
  }

  Dash getFontOrDefault() {
    if (font == null) {
      if (type == 0) {
        font =
          MathUtil3.createFont("Arial", 10, 0);
        setTextStyle(Color.black());
      } else {
        font = MathUtil3.createFont(owner.getTextFont());
        setTextStyle(owner.getFrameColor());
      }
    }

    return font;
  }

  Size getSize() {
    // Pixel size built from the clipped column and row counts, each scaled by its content span
    // over maxSize.
    int width = getScaledWidth();
    int height = getScaledHeight();
    return new Size(width, height);
  }

  @Override
  public int getRowCount() {
    if (type != 1 && type !=10) {
      return height;
    }

    if (!isVisible()) {
      if (height + getY() > 4000) {
        return 4000 - getY();
      }
    }
    return height;
  }

  public int getX() {

    // Types 1 and 10 report a negative stored x as 0.
    if (type == 1 || type ==10) {
      int x = this.x;
      if (x < 0) {
        return 0;
      } else {
        return x;
      }
    }

    return x;
  }

  @Override
  public boolean isVisible() {
    return hasExplicitSize;
  }

  int getScaledWidth() {
    return MathUtil3.round(
        (float) getColumnCount() * contentHeight() / maxSize());
  }

  public boolean isYAuto() {
    return yAutoPos;
  }

  /** A frame is laid out automatically until a size is given to it (see isVisible). */
  boolean isAutoLayout() { return isVisible(); }

  /** Whether the plot frame is inset to the inner plot (the pie layouts leave 9 px a side). */
  boolean innerPlot;

  boolean isInnerPlot() { return innerPlot; }

  /** Whether the frame is placed by its stored x or y instead of the layout. */
  boolean isManualLayout() { return !xAutoPos || !yAutoPos; }

  /** A frame with no fill (mode 0) draws neither fill nor border. */
  boolean isTransparent() { return border.getMode() == 0; }

  /** Whether the frame lies over the plot instead of taking room from it. */
  boolean isOverlay() { return overlay; }

  private boolean overlay;

  /** The pixel left of the stored x (as layout() places a type-10 frame). */
  int getLeft() { return ListOps.padding + scaledOffsetX(); }

  /**
   * Pixel top of a type-10 frame, the padding plus offset that layout() gives it.
   */
  int getTop() { return ListOps.padding + scaledOffsetY(); }

  /**
   * Runs layout(), strips one padding from the pixel origin, then maps the rectangle onto a 0–4000
   * grid of the owner's area inside padding. Example with padding 10 and owner width 1000: x 255
   * becomes 245, and 4000*245/980 = 1000.
   */
  Bounds getLayoutBounds() {
    layout();
    Bounds scaled =
      new Bounds(bounds.getX(), bounds.getY(),
        bounds.getWidth(), bounds.getHeight());
    int padding = ListOps.padding;
    if (scaled.getX() > padding) {
      scaled.setX(scaled.getX() - padding);
    }
    if (scaled.getY() > padding) {
      scaled.setY(scaled.getY() - padding);
    }

    final int availableWidth = owner.getWidth() - 2 * padding;
    final int availableHeight = owner.getHeight() - 2 * padding;

    int subCode = 14;

    if (type == 12) {
      PlotSeries cell = null;
      if (source instanceof PlotSeries) {
        cell = (PlotSeries) source;
      } else {
        DataPoint point = (DataPoint) source;
        cell = point.getSeries();
      }

      subCode = cell.getChartType();
    }

    // The pixel x is kept before it is overwritten because series of chart type 6 swap the axes:
    // the new x comes from y over the height, and the new y from the old x over the width.
    int pixelX = scaled.getX();
    if (type == 12 &&
        subCode == 6) {
      scaled.setX(MathUtil3.round(
          (double) 4000 * scaled.getY() / availableHeight));
    } else {
      scaled.setX(MathUtil3.round(
          (double) 4000 * scaled.getX() / availableWidth));
    }

    if (type == 12 &&
        subCode == 6) {
      scaled.setY(MathUtil3.round(
          (double) 4000
           * pixelX / availableWidth));
    } else {
      scaled.setY(MathUtil3.round(
          (double) 4000
           * scaled.getY() / availableHeight));
    }

    scaled.setWidth(MathUtil3.round(
        (double) 4000
         * scaled.getWidth() / availableWidth));
    scaled.setHeight(MathUtil3.round(
        (double) 4000
         * scaled.getHeight() / availableHeight));

    return scaled;
  }

  int getScaledHeight() {
    return MathUtil3.round(
        (float) getRowCount() * contentWidth() / maxSize());
  }

  public int getY() {

    if (type == 1 || type ==10) {
      int y = this.y;
      if (y < 0) {
        return 0;
      } else {
        return y;
      }
    }

    return y;
  }

  /**
   * Returns the chart type of the source series for type-12 elements and 14 otherwise; for type 12
   * the source must be a PlotSeries or a DataPoint, or the cast throws.
   */
  int getFontSize() {
    int padding = ListOps.padding;
    int subCode = 14;

    if (type == 12) {
      PlotSeries cell = null;
      if (source instanceof PlotSeries) {
        cell = (PlotSeries) source;
      } else {
        DataPoint point = (DataPoint) source;
        cell = point.getSeries();
      }

      subCode = cell.getChartType();
    }

    return subCode;
  }

}
