/*
 * Visitor contract: activity check, refresh, canvas visit, and skipped and done flags.
 */
package app.chart;

interface FlowVisitor {
  boolean isActive();
  void refresh();
  void accept(Canvas container);

  void setSkipped(boolean skipped);
  void setDone(boolean done);
}
