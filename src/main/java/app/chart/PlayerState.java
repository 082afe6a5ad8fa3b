package app.chart;

import java.util.ArrayList;

public class PlayerState extends SheetElement {

  int mode = 1;
  private int state = 3;
  private ArrayList items = new ArrayList<>();
  private int level = 0;
  private int rowStart = 0;
  private int colStart = 0;
  private int rowEnd = 0;
  private boolean used = false;
  private boolean dirty = false;
  boolean changed = false;
  private ElementList2 cache;

  PlayerState(Workbook2 workbook) {
    super(workbook);
    if (workbook.getSettings() != null) {
      this.anchorMode = workbook.getSettings().getAnchorMode();
    }

    this.setObjectType(2);
  }

  /** The legend's placement (0 bottom, 1 corner, 2 top, 3 right, 4 left, 7 floating). */
  int placement = 3;
  boolean autoX = true;
  boolean autoY = true;
  boolean autoLayout = true;
  boolean rotated;
  boolean hidden;
  /** The legend's font, or the book's font at its font number (BaseShape.index, -1 none). */
  Annotation2 font;
  /** Text and shape property streams and extension bytes kept from a read chart, or null. */
  byte[] textData;
  byte[] chart;
  byte[] extraData;
  byte[] extension;
  private Font border;
  private Frame area;

  int getStyleIndex() {
    return placement;
  }

  boolean isAutoX() {
    return autoX;
  }

  boolean isAutoY() {
    return autoY;
  }

  boolean isAutoLayout() {
    return autoLayout;
  }

  boolean isRotated() {
    return rotated;
  }

  boolean isHidden() {
    return hidden;
  }

  Annotation2 getAnchor() {
    return font;
  }

  int getAnchorIndex() {
    return index;
  }

  byte[] getTextData() {
    return textData;
  }

  byte[] getExtraData() {
    return extraData;
  }

  /** The legend's border line, made on first use. */
  Font getFont() {
    if (border == null) {
      border = new Font(getOwner(), this);
    }
    return border;
  }

  /** The legend's area format, made on first use. */
  Frame getFrame() {
    if (area == null) {
      area = new Frame(getOwner(), this);
    }
    return area;
  }

  /** The legend's border line (getFont) and area (getFrame) under the text objects' names. */
  Font getBorderSet() {
    return getFont();
  }

  Frame getRange() {
    return getFrame();
  }

  /** The legend's own font (its text format), made on first use. */
  Annotation2 getTextFormat() {
    if (font == null) {
      font = new Annotation2(getOwner().getWorkbook(), null, true);
    }
    return font;
  }

  int getRowStart() {
    return this.rowStart;
  }

  int getColStart() {
    return this.colStart;
  }

  int getRowEnd() {
    return this.rowEnd;
  }

  /** The legend's entries, or null when none was made. */
  ElementList2 getContent() {
    return peekCache();
  }

  /** The legend's entries, made on first use. */
  ElementList2 getSections() {
    return getCache();
  }

  ElementList2 peekCache() {
    return this.cache;
  }

  boolean isUsed() {
    return this.used;
  }

  void clearCache() {
    this.cache = null;
  }

  int getLevel() {
    return this.level;
  }

  /**
   * Converting from source format 1 to another format, when the source is not dirty, forces state
   * 7 and clears the print, select and resize flags. This runs after state is copied, so it
   * overrides that copy.
   */
  void copyStateFrom(PlayerState other, ResourceIdMapper context) {
    super.copyFrom(other, context);
    this.state = other.state;
    if (context.getSourceFormat() != context.getTargetFormat()
            && !other.dirty
            && context.getSourceFormat() == 1) {
      this.state = 7;
      this.printable = false;
      this.selectable = false;
      this.resizable = false;
    }

    this.used = other.used;
    ListBase otherCache = other.cache;
    // An empty or missing source cache leaves this object's cache as it was.
    if (otherCache != null && otherCache.getCount() != 0) {
      this.cache = new ElementList2(this.getOwner());
      this.cache.copyFrom(other.cache);
    }

    this.dirty = other.dirty;
    this.changed = other.changed;
    this.level = other.level;
    this.rowStart = other.rowStart;
    this.colStart = other.colStart;
    this.rowEnd = other.rowEnd;
  }

  /** The font the legend's entries start from: the book's default font. */
  Annotation2 getDefaultRange() {
    return getDocument().getWorkbook().getSignTable().getDefaultFont();
  }

  /**
   * Creates the cache on first use. peekCache returns null instead of creating one.
   */
  public ElementList2 getCache() {
    if (this.cache == null) {
      this.cache = new ElementList2(this.getOwner());
    }

    return this.cache;
  }

  public ArrayList getItems() {
    return this.items;
  }

  public int getState() {
    return this.state;
  }

  public boolean isDirty() {
    return this.dirty;
  }

  void setUsed(boolean value) {
    this.used = value;
  }

  /**
   * Marks the object changed even if the value is the same.
   */
  public void setDirtyFlag(boolean value) {
    this.dirty = value;
    this.changed = true;
  }

  void setState(int value) {
    this.state = value;
  }

  void setLevel(int value) {
    this.level = value;
  }

  void setRowStart(int value) {
    this.rowStart = value;
  }

  void setColStart(int value) {
    this.colStart = value;
  }

  void setRowEnd(int value) {
    this.rowEnd = value;
  }

  /**
   * The check runs before state is reassigned, so it sees the previous state. Any value other than
   * 7 re-enables printing, selecting and resizing.
   */
  public void setType(int value) {
    if (value == 7) {
      if (this.state == 4 || this.state == 3 || this.state == 1) {
        this.used = true;
      }

      this.getOwner().getView().setChanged(true);
    } else {
      this.setPrintable(true);
      this.setSelectable(true);
      this.setResizable(true);
    }

    this.state = value;
  }
}
