/*
 * Pairs a ResourceTriple text body with a ListStyle, both created eagerly.
 */
package app.chart;

class ShapeText {
   public ResourceTriple textBody = new ResourceTriple();
   public ListStyle listStyle = new ListStyle();
}
