package app.chart;

/**
 * Every step has the same length max. For steps 2..5 with max 10, combine gives 4*10 = 40.
 */
class IndexSequence implements StepRule
{
	private int max;
	IndexSequence(int maxX)
	{
		max = maxX;
	}
	@Override
	public int transform(int index)
	{
		return max;
	}
	@Override
	public int combine(int startIdx, int endIdx)
	{
		return (endIdx - startIdx + 1)*max;
	}
	// state holds the step index, the offset inside the step and the pending shift
	@Override
	public void transformAll(int[] state)
	{
		int index = state[0];
		if (state[2] < 0)
		{
			// How far back the shift reaches past the start of the current step.
			int remaining = -state[2] - state[1];
			// The shift stays inside this step, so it reruns as a forward move from offset 0.
			if (remaining <= 0)
			{
				state[2] = -remaining;
				state[1] = 0;
				transformAll(state);
				return;
			}
			if (max == 0)
			{
				state[0] = index;
				state[1] = 0;
				state[2] = max;
				return;
			}
			// For remaining 25 and max 10: 3 steps back, offset 5, and the new offset is 5.
			int steps = (remaining - 1)/max + 1;
			if (index < steps)
			{
				// moving before the first step clamps to its start
				state[0] = 0;
				state[1] = 0;
				state[2] = max;
				return;
			}
			int offset = remaining - (steps - 1)*max;
			state[0] = index - steps;
			state[1] = max - offset;
			state[2] = offset;
		}
		else
		{
			int total = state[1] + state[2];
			if (max == 0)
			{
				state[0] = index - 1;
				state[1] = total;
				state[2] = -total;
				return;
			}
			// For total 25 and max 10: 2 steps ahead, offset 5, with 5 left. For total 20 the
			// result is offset 10 in step index+1, not 0 in index+2.
			int steps = (total - 1)/max;
			int offset = total - steps*max;
			state[0] = index + steps;
			state[1] = offset;
			state[2] = max - offset;
		}
	}
}
