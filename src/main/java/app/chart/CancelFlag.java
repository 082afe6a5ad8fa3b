/*
 * A cancellation flag whose volatile field makes a write visible to other threads.
 */
package app.chart;

public  class CancelFlag
{
  volatile boolean cancelled;
}
