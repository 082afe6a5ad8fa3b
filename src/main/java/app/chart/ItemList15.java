/*
 * Record handler for a drawing shape that keeps an untyped list of entries.
 */
package app.chart;

import java.util.ArrayList;

class ItemList15 extends RecordHandler {
   ArrayList entries = new ArrayList();

   ItemList15(DrawingShape shape) {
      super(shape);
   }
}
