/*
 * Holds the display state of one AutoFitTextItem: a theme color, enabled, visible, locked and
 * movable flags (all true at start), bounds, a row window, a size, and a layout model created
 * lazily from the host's text font. The gap and label-width methods turn the measured scale of
 * that layout model into pixel spacings with lower bounds. dispose releases the layout model and
 * legend entries and unregisters the session. finalize releases without touching them, and release
 * runs its body only once.
 */
package app.chart;

import app.chart.common.util.Registry;
import app.chart.common.util.geom.Bounds;
import app.viewer.core.document.model.shape.Dash;
import app.chart.core.common.geom.Size;

class RenderSession implements Interactor {
  private AutoFitTextItem host;
  private Dash layoutModel;
  private Color theme;
  private ChartLineFormat resources;
  private boolean enabled;
  private boolean visible;
  private boolean locked;
  private boolean movable;
  Bounds bounds;
  private LegendEntries listeners;
  private Size size = Size.create();
  private int firstRow = 0;

  private int rowCount = 0;
  private boolean disposed = false;
  /** Height of the table's category header row, measured by LabelMeasurer.measureHeight. */
  private int textHeight;

  RenderSession(AutoFitTextItem item) {
    host = item;
    theme = Color.black();
    resources = new ChartLineFormat(item);
    enabled = true;
    visible = true;
    locked = true;
    movable = true;
    bounds = Bounds.empty();
    listeners = new LegendEntries(item);
  }

  @Override
  public void dispose() {
    release(true);
    Registry.unregister(this);
  }

  AutoFitTextItem getHost() {
    return host;
  }

  void setFirstRow(int row) {
    firstRow = row;
  }

  @Override
  public void setLayoutModel(Dash dash) {
    layoutModel = dash;
  }

  void setSize(Size newSize) {
    size = newSize;
  }

  @Override
  public void setTheme(Color color) {
    theme = color;
  }

  @Override
  public void setEnabled(boolean value) {
    enabled = value;
  }

  /**
   * The first call creates the model from the host's font and also replaces size with the host's
   * offset point. Every gap and width method below goes through here.
   */
  public Dash getLayoutModel() {
    if (layoutModel == null) {
      layoutModel = MathUtil3.createFont(host.getTextFont());
      setSize(host.getOffsetPoint());
    }
    return layoutModel;
  }

  void setRowCount(int count) {
    rowCount = count;
  }

  @Override
  public void setVisible(boolean value) {
    visible = value;
  }

  public Color getTheme() {
    return theme;
  }

  @Override
  public void setLocked(boolean value) {
    locked = value;
  }

  ChartLineFormat getResources() {
    return resources;
  }

  @Override
  public void setMovable(boolean value) {
    movable = value;
  }

  protected void release(boolean releaseChildren) {
    // The disposed flag makes repeat calls, such as dispose followed by finalize, do nothing.
    if (!disposed) {
      if (releaseChildren) {
        if (layoutModel != null) {
          layoutModel.recycle();
        }
        if (listeners != null) {
          for (LegendEntry entry : listeners) {
            entry.detach();
          }
        }
      }
      disposed = true;
    }
  }

  public boolean isEnabled() {
    return enabled;
  }

  @Override
  public ConfigHandle getConfig() {
    return resources;
  }

  @Override
  protected void finalize() {
    release(false);
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  public boolean isLocked() {
    return locked;
  }

  /**
   * A quarter of the scale, never below 4: a scale of 8 gives 2, so 4 is returned.
   */
  int computeLargeGap() {
    if (getLayoutModel() != null) {
      int i = MathUtil3.round(computeScale() * 0.25F);
      if (i < 4) {
        return 4;
      }
      return i;
    }
    return 0;
  }

  /**
   * A fifth of the scale with no lower bound, unlike computeMinGap, which uses the same factor but
   * floors the result at 4.
   */
  int computeSmallGap() {
    if (getLayoutModel() != null) {
      return MathUtil3.round(computeScale() * 0.2F);
    }
    return 0;
  }

  int computeMinGap() {
    if (getLayoutModel() != null) {
      int i = MathUtil3.round(computeScale() * 0.2F);
      if (i < 4) {
        return 4;
      }
      return i;
    }
    return 0;
  }

  /**
   * The scale is the canvas metrics' measurement of the layout model, converted to float.
   */
  float computeScale() {
    return MathUtil3.toFloat((double) getHost().getCanvas().getMetrics().measure(getLayoutModel()));
  }

  Size getSize() {
    return size;
  }

  public boolean isMovable() {
    return movable;
  }

  /**
   * Vertical orientation counts rows; any other orientation counts columns. The chart is vertical
   * when its categories run up the side (the bar types); the table's rows are the series, its
   * columns the categories.
   */
  int computeTickCount() {
    if (ListOps.isHorizontalType(host.getShapeType())) {
      return host.getChildList().getCount();
    }
    return host.getChildList().getMaxPointCount();
  }

  int computeLabelWidth() {
    // The factor is 0.465 normally and 0.6 when the layout model's size is at most 6. The result
    // is at least 3: a scale of 4 gives 1.86, so 3 is returned.
    float f = 0.465F;
    if (getLayoutModel() != null && getLayoutModel().getSize() <= 6.0F) {
      f = 0.6F;
    }
    if (getLayoutModel() != null) {
      int i = MathUtil3.round(computeScale() * f);
      if (i < 3) {
        return 3;
      }
      return i;
    }
    return 0;
  }

  int getRowCount() {
    return rowCount;
  }

  int getFirstRow() {
    return firstRow;
  }

  int getTextHeight() {
    return textHeight;
  }

  void setTextHeight(int height) {
    textHeight = height;
  }

  LegendEntries getListeners() {
    return listeners;
  }
}
