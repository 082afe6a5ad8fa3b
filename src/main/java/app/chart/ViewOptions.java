/*
 * Holds two public flags, visible and enabled, both starting true.
 */
package app.chart;

public class ViewOptions
{
  public boolean visible = true;
  public boolean enabled = true;

  ViewOptions() {}
}
