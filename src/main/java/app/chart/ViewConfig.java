/*
 * Extends ViewNode with queries for flags, layout metrics and state, cell lookup by row and
 * column, and CellCalc-based apply and remove over an int range.
 */
package app.chart;

interface ViewConfig extends ViewNode {
   int getFlags();

   boolean isLocked();

   boolean isReady();

   boolean hasIndex(int index);

   NodeView getCellAt(int row, int column);

   boolean applyRange(CellCalc context, int[] range);

   boolean accept(NodeView node);

   int getMode();

   /**
    * withIndex, withSource and withOffset each return a ViewConfig, so these calls can be chained.
    */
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

   NodeView getCurrent();

   int getHeight();

   boolean isEnabled();

   int getAnchor();

   NodeView getPrimary();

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

   NodeView getFocus();

   boolean isActive();
}
