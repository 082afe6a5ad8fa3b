/*
 * Pairs a fresh ValueHolder and SecondaryHolder per instance as public fields.
 */
package app.chart;

class StoreHolder {
   public ValueHolder primary;
   public SecondaryHolder secondary;

   StoreHolder() {
      super();
      this.primary = new ValueHolder();
      this.secondary = new SecondaryHolder();
   }
}
