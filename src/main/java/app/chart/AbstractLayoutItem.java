/*
 * Abstract element source whose subclasses report an int kind and FrameEntry content.
 */
package app.chart;

abstract class AbstractLayoutItem extends ElementSource {
   public abstract int getKind();
   public abstract FrameEntry getContent();
}
