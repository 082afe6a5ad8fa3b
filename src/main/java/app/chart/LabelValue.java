/*
 * Holds a label paired with a nullable Long value through plain accessors.
 */
package app.chart;

class LabelValue
{
  private Long value;
  private String label;

  public Long getValue()
  {
    return this.value;
  }

  public void setValue(Long value) {
    this.value = value;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public String getLabel()
  {
    return this.label;
  }
}
