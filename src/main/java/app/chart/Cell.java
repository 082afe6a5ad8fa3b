/*
 * Holds integer settings (span, count, kind, index, start, extra) plus label and text, tied to the
 * Header given at construction; span and index start at -1 and the other integers at 0.
 */
package app.chart;

public class Cell {
   String label;
   private Header parent;
   int span = -1;
   int count = 0;
   int kind = 0;
   private int index = -1;
   private int start;
   private int extra = 0;
   String text;

   Cell(Header h2) {
      this.parent = h2;
   }

   Header getParent() {
      return this.parent;
   }

   void setIndex(int i) {
      this.index = i;
   }

   /**
    * Always sets kind to 3 along with start and extra.
    */
   void setPosition(int i1, int i2) {
      this.kind = 3;
      this.start = i1;
      this.extra = i2;
   }

   /**
    * Copies every value except parent and text, so the target keeps its own Header and text.
    */
   void copyFrom(Cell w) {
      this.span = w.span;
      this.count = w.count;
      this.kind = w.kind;
      this.index = w.index;
      this.start = w.start;
      this.extra = w.extra;
      this.label = w.label;
   }

   /** Sorting by a cell or font colour: the colour is kept in start. */
   void setColor(int color) {
      this.start = color;
   }

   int getIndex() {
      return this.index;
   }

   public int getExtra() {
      return this.extra;
   }

   public int getStart() {
      return this.start;
   }

   public int getSpan() {
      return this.span;
   }

   public int getCount() {
      return this.count;
   }

   public int getKind() {
      return this.kind;
   }
}
