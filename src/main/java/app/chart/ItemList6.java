package app.chart;

import java.util.ArrayList;

/**
 * items is null until setItems; getItems returns that same list, not a copy.
 */
class ItemList6 {
   private ArrayList items;

   ArrayList getItems() {
      return this.items;
   }

   void setItems(ArrayList items) {
      this.items = items;
   }
}
