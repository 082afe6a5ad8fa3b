/*
 * Pairs a Band amount with a rate stored in thousandths and an alpha value. createResult hands the
 * band to a ScaledResult built on the owner's workbook context.
 */
package app.chart;

public class ScaledAmount
{
  public void setRate(double rate)
  {
    // Rounds to the nearest thousandth: 0.1234 gives 123.4 + 0.5, truncated to 123, and getRate
    // returns 0.123.
    scaled = (int)(rate * 1000 + 0.5);
  }

  ScaledAmount(ByteFilter owner)
  {
    this.owner = owner;
    amount = new Band(true);
  }

  void add(int value)
  {
    amount = Band.add(amount, value);
  }

  void merge(ScaledAmount v, ResourceIdMapper p)
  {
    // Merges the other band into this one and takes its rate. Alpha is not copied here, and sameAs
    // does not compare it either.
    amount.merge(v.amount, p);
    scaled = v.scaled;
  }

  boolean sameAs(ScaledAmount amount)
  {
    if (!this.amount.matches(amount.amount))
      return false;
    return scaled == amount.scaled;
  }

  public ScaledResult createResult()
  {
    Workbook3 context = owner.getContext();
    ScaledResult result = new ScaledResult(context);
    result.amount = amount;
    return result;
  }

  public void setAmount(double amount)
  {
    this.amount = Band.add(this.amount, amount);
  }

  public double getRate()
  {
    return (double)scaled / 1000;
  }

  public double getAmount()
  {
    return Band.amountOf(amount);
  }

  int getRaw()
  {
    return Band.raw(amount);
  }

  /** The stop's opacity in percent (100 = opaque). */
  int getAlpha()
  {
    return alpha;
  }

  void setAlpha(int alpha)
  {
    this.alpha = alpha;
  }

  private int alpha = 100;

  Band amount;

  private int scaled = 0;

  private ByteFilter owner;
}
