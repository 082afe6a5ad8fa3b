/*
 * Lazily creates and caches per-workbook helpers: Font, Frame, ShapeFactory3 and StyleTable2. Each
 * public or plain getter creates its object on first call and returns the same instance
 * afterwards. Font, Frame and ShapeFactory3 receive the workbook and this cache; the style table
 * receives the workbook's style data. The getCached methods never create anything, so they return
 * null until the matching getter has run.
 */
package app.chart;

class ViewCache {
   private Workbook2 workbook;
   private Font font;
   private Frame frame;
   private ShapeFactory3 shapeFactory;
   private StyleTable2 styleTable;

   public ViewCache(Workbook2 workbook) {
      this.workbook = workbook;
   }

   public Font getFont() {
      if(this.font == null) {
         this.font = new Font(this.workbook, this);
      }

      return this.font;
   }

   Font getCachedFont() {
      return this.font;
   }

   public Frame getFrame() {
      if(this.frame == null) {
         this.frame = new Frame(this.workbook, this);
      }

      return this.frame;
   }

   Frame getCachedFrame() {
      return this.frame;
   }

   ShapeFactory3 getShapeFactory() {
      if(this.shapeFactory == null) {
         // The shape factory is built with a fixed argument of 18 in addition to the workbook and
         // this cache.
         this.shapeFactory = new ShapeFactory3(this.workbook, this, 18);
      }

      return this.shapeFactory;
   }

   public StyleTable2 getStyleTable() {
      if(this.styleTable == null) {
         this.styleTable = new StyleTable2(this.workbook.getStyleData());
      }

      return this.styleTable;
   }

   StyleTable2 getCachedStyleTable() {
      return this.styleTable;
   }
}
