/*
 * Empty public class with only a no-argument constructor and no state.
 */
package app.chart;

public class Placeholder {
   public Placeholder() {
      super();
   }
}
