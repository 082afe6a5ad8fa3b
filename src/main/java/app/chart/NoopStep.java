/*
 * A step of fixed size 6 whose attach does nothing.
 */
package app.chart;

public class NoopStep extends Node2 {

  NoopStep() {}

  @Override
  int size() {
    return 6;
  }

  @Override
  void attach(Node2 other, ResourceIdMapper mapper) {}
}
