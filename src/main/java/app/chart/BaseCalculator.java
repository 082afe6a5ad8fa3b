/*
 * Holds a sheet, a calculation context, an animation flag and the last frame entry, and produces
 * NodeView results by passing them to ArgEvaluator.evaluate. getCurrent builds its result from
 * lastValue on first use and caches it, and copyFrom carries the flag, decimals, last entry and
 * cached result over from another calculator.
 */
package app.chart;

abstract class BaseCalculator extends CellUtil
{
  private boolean enabled = false;

  protected int decimals = 5;

  public BaseCalculator(CellCalc context, Sheet source)
  {
    this.source = source;
    this.context = context;
  }

  @Override
  public boolean isEnabled()
  {
    return enabled;
  }

  protected NodeView buildResult(FrameEntry entry)
  {
    return ArgEvaluator.evaluate(source, entry, enabled, context);
  }

  protected void copyFrom(BaseCalculator calculator)
  {
    enabled = calculator.enabled;
    decimals = calculator.decimals;
    lastValue = calculator.lastValue;
    cachedResult = calculator.cachedResult;
  }

  @Override
  public int getMode()
  {
    return 8;
  }

  @Override
  public void setAnimated(boolean enabled)
  {
    this.enabled = enabled;
  }

  protected Sheet source;

  protected NodeView cachedResult;

  public void setDecimals(int decimals)
  {
    this.decimals = decimals;
  }

  @Override
  public NodeView getCurrent()
  {
    // Once filled, the cache is returned on every call until something sets cachedResult back to
    // null, so later changes to lastValue or the flag do not show here.
    if (cachedResult == null)
      cachedResult=buildDefaultResult();
    return cachedResult;
  }

  protected NodeView buildDefaultResult()
  {
    return ArgEvaluator.evaluate(source, lastValue, enabled, context);
  }

  protected FrameEntry lastValue;

  protected CellCalc context;
}
