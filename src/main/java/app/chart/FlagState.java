/*
 * Layout node that adds order, scale, skew and rotation values plus a bit set of flags, all copied
 * by copyFrom before the base fields.
 */
package app.chart;

class FlagState extends LayoutNode {

  int order = 0;

  float scaleX = 0;

  float scaleY = 0;

  float skewX = 0;

  float skewY = 0;

  float rotation = 0;

  private int flags;

  FlagState(Workbook3 a, TextNode b, int c) {
    super(a, b, c);
  }

  @Override
  void copyFrom(LayoutNode glyph, ResourceIdMapper store) {
    FlagState state = (FlagState) glyph;
    flags = state.flags;
    order = state.order;

    scaleX = state.scaleX;
    scaleY = state.scaleY;
    skewX = state.skewX;
    skewY = state.skewY;
    rotation = state.rotation;
    super.copyFrom(glyph, store);
  }

  /**
   * True when any bit of flag is set.
   */
  boolean hasFlag(int flag) {
    return (flag & flags) != 0;
  }

  void addFlag(int flag) {
    flags |= flag;
  }
}
