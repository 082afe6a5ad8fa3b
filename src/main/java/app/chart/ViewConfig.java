package app.chart;

/**
 * The with* methods return a ViewConfig rather than void, so calls can be chained. applyRange and
 * removeRange take the range as an int array and return a boolean.
 */
interface ViewConfig extends ViewNode {
   int getFlags();

   boolean isLocked();

   boolean isReady();

   boolean hasIndex(int index);

   Node getCellAt(int row, int column);

   boolean applyRange(CellCalc context, int[] range);

   boolean accept(Node node);

   int getMode();

   ViewConfig withIndex(int index);

   ViewConfig withSource(CellCalc context);

   void setAnimated(boolean animated);

   boolean containsPoint(int x, int y);

   boolean removeRange(CellCalc context, int[] range);

   int getOffset();

   ViewConfig withOffset(int offset);

   int getSpan();

   void reset();

   int getDepth();

   boolean isVisible();

   Node getCurrent();

   int getHeight();

   boolean isEnabled();

   int getAnchor();

   Node getPrimary();

   boolean isDirty();

   int getPadding();

   int getMargin();

   boolean isPinned();

   boolean isSelected();

   int getRadius();

   int getStride();

   int getTotal();

   boolean isOpen();

   int getWeight();

   Node getFocus();

   boolean isActive();
}
