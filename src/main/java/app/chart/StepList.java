/*
 * Holds an ordered list of step entries, each a text style with a width, appended by addStep and
 * read back by index. It also stores a flag and a value set by the caller, and can compare two
 * lists entry by entry.
 */
package app.chart;

import app.chart.common.util.CollectionUtils;

class StepList extends BaseTokenList implements StepSource
{
	@Override
	public Step getStep(int n)
	{
		return (Step)items.get(n);
	}

	/** Whether the stops take their positions from a value, and that value (a point's value). */
	private boolean valueDriven;
	private double value;

	void setEnabled(boolean enabled)
	{
		this.valueDriven = enabled;
	}

	void setValue(double value)
	{
		this.value = value;
	}

	StepEntry getStepEntry(int n)
	{
		return (StepEntry)items.get(n);
	}
	
	@Override
	public void addStep(TextStyle step, float stepWidth)
	{
		StepEntry e = new StepEntry();
		
		e.setStyle(step);
		e.setWidth(stepWidth);
		
		CollectionUtils.ListUtil.add(items, e);
	}

	@Override
	public Object get(int n)
	{
		return getStep(n);
	}

	/**
	 * Lists match only with equal counts and every entry matching the one at the same index.
	 */
	boolean sameSteps(StepList other)
	{
		if( getCount() == other.getCount() )
		{
			for( int i = 0; i < items.size(); i++ )
			{
				if( !getStepEntry(i).sameAs(other.getStepEntry(i)) )
					return false;
			}

			return true;
		}
		else
		{
			return false;
		}
	}
}
