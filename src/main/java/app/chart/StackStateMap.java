/*
 * Tracks per-key state for a depth-first walk over packed port keys. insert pushes a LongStack for
 * each key it enters, with flag bits in slot 0 and the key in slot 1, while the inherited states
 * map holds for each key either {flags, stack index} or one of two shared sentinel arrays.
 * Finished keys are appended to the stack below, and reached-again open keys mark stacks with bit
 * 2 and wait in pending. currentValue and extract bracket work on the top stack, and
 * setPendingKeys makes other keys copy a finished key's state.
 */
package app.chart;

import java.util.HashMap;

class StackStateMap	extends StateMapBase		
{
	/**
	 * EMPTY_LONGS and TOMBSTONE are both empty arrays told apart only by identity, so they must be
	 * compared with == and never by length or content; EMPTY_LONGS makes insert refuse the key,
	 * while TOMBSTONE lets it join the current stack.
	 */
	static long[] EMPTY_LONGS = new long[0];

	static long[] TOMBSTONE = new long[0];
	private LongStack[]	stacks;
	private int					top;
	private LongStack		pending;
	private long[]			pendingKeys;

	StackStateMap(int i, int j, int k, CellCalc p, HashMap h)
	{
		super(i, j, k, p, h);
		stacks = (new LongStack[8]);
		top = 0;
		pending = new LongStack(8);
		stacks[0] = (new LongStack(8));
	}

	/**
	 * Copies whatever states holds for the just-finished key to every key handed in through
	 * setPendingKeys, then drops the list so the copy runs once per setPendingKeys call.
	 */
	private void flushPending(long key)
	{
		Object value = states.get(key);
		long[] longs = pendingKeys;
		for (int i = 0, len = longs.length; i < len; ++i)
		{
			long k = longs[i];
			states.put(k, value);
		}

		pendingKeys = null;
	}

	@Override
	protected Object currentValue()
	{
		// Returns the top stack's size as a mark; extract later takes everything added after that
		// mark.
		return stacks[top].size();
	}

	@Override
	protected Object extract(Object obj)
	{
		// For example, a mark of 3 with the top stack at size 7 returns its last four entries,
		// while a stack that has not grown past the mark gives null.
		int i = ((Integer)obj).intValue();

		LongStack ls1 = stacks[top];
		if (ls1.size() > i)
		{
			int j;
			long al1[] = new long[j = ls1.size() - i];
			System.arraycopy(ls1.elements(), i, al1, 0, j);
			return al1;
		}
		else
		{
			return null;
		}
	}

	@Override
	protected void filter(Object obj, RangeBounds2 area)
	{
		long[] oldArrs = (long[])obj;

		Workbook4 book = context.calcStack.book;

		LongStack ls = stacks[top];
		for (int ii = 0, jj = oldArrs.length; ii < jj; ++ii)
		{
			long k = oldArrs[ii];

			// The key's high half selects the workbook entry and its low half the drawing whose
			// row and column are tested; keys outside the area are skipped and the rest go on the
			// top stack.
			PortKey portKey = book.get(PortKey.high(k)).getWorksheet().drawings.get(PortKey.low(k));

			if (!area.containsRow(portKey.row))
				continue;
			if (!area.containsColumn(portKey.column))
				continue;

			ls.add(k);
		}
	}

	@Override
	protected void markAll(long[] arrs)
	{
		for (int i = 0, len = arrs.length; i < len; ++i)
		{
			long k = arrs[i];
			Object obj = states.get(k);

			// A key seen for the first time is recorded as {1, top}; an existing entry keeps its
			// stack index and only gains bit 1.
			if (obj == null)
			{
				states.put(k, new long[] { 1L, top });
			}
			else
			{
				((long[])obj)[0] |= 1L;
			}
		}

	}

	@Override
	protected void setPendingKeys(long al[], boolean flag)
	{
		pendingKeys = al;
	}

	@Override
	boolean insert(int spanId, PortKey portKey)
	{
		long key = PortKey.pack(spanId, portKey.id);

		Object value = states.get(key);
		if (value != null)
		{
			// A key already finished as EMPTY_LONGS is refused; TOMBSTONE or bit 4 lets it join
			// the current top stack, and the call returns true.
			if (value == StackStateMap.EMPTY_LONGS)
			{
				return false;
			}
			else
			{
				LongStack ls;

				if (value == TOMBSTONE)
					ls = this.stacks[top];
				else
				{
					long flags = ((long[])value)[0];
					if ((4L & flags) != 0L)
					{
						ls = this.stacks[top];
					}
					else
					{
						// Bit 1 means the key is still open lower in the walk. Unless it is the
						// top stack's own key, its owning stack and every stack above it get bit
						// 2, and each one newly marked is queued in pending; the call returns
						// false either way.
						if ((flags & 1L) != 0L)
						{
							if (this.stacks[top].get(1) == key)
								return false;

							long[] valuesValue = (long[])states.get(key);

							// index of the stack that already holds this key
							int value1 = (int)valuesValue[1];
							LongStack ls1 = this.stacks[value1];
							long _limit_ = ls1.get(0);
							if ((_limit_ & 2L) == 0L)
							{
								long newLimit = (_limit_ |= 2L);
								ls1.set(0, newLimit);
								valuesValue[0] = newLimit;

								if (this.pending.size() > 0)
								{
									long pending_a_0 = pending.get(0);
									long[] pendingValue = (long[])states
											.get(pending_a_0);
									// The key goes to the front of pending when the current first
									// entry lacks bit 1 or sits on a higher stack than this key's
									// owner, and to the back otherwise.
									if ((pendingValue[0] & 1L) == 0L
											|| pendingValue[1] > value1)
									{
										pending.insert(key, 0);
									}
									else
									{
										pending.add(key);
									}
								}
								else
								{
									pending.add(key);
								}
							}
							int x = value1 + 1;
							for (int l = x; l <= top; ++l)
							{
								LongStack ls2 = stacks[l];

								long val = ls2.get(0);
								if ((val & 2L) == 0L)
								{
									long newLimit = (val |= 2L);
									ls2.set(0, newLimit);
									long[] value2 = (long[])states.get(ls2
											.get(1));
									value2[0] = newLimit;

									pending.add(ls2.get(1));
								}
							}

						}

						return false;
					}
				}
				ls.add(key);
				return true;
			}
		}
		else
		{
			// A new key that isExcluded rejects is refused before any stack is pushed.
			if (isExcluded(spanId, portKey.row, portKey.column))
				return false;

			top = top + 1;

			LongStack[] lss;
			// When top reaches the array length, the array doubles, e.g. from 8 to 16 slots, after
			// the existing stacks are copied across.
			if (top == (lss = stacks).length)
			{
				LongStack _aLongStack[] = new LongStack[top << 1];
				System.arraycopy(lss, 0, _aLongStack, 0, top);
				stacks = _aLongStack;
			}

			LongStack stack = new LongStack(8);

			stack.add(1L);
			stack.add(key);

			stacks[top] = stack;

			// The new stack's header starts as bit 1 and the key's state as {1, top}, so a revisit
			// during visit sees the key as open.
			states.put(key, new long[] { 1L, top });

			if (visit(spanId, portKey))
			{
				// A successful visit bumps the Integer count that states keeps under a fixed key.
				int intValues = (Integer)states.get("");

				states.put("", intValues + 1);

				long _limit_ = stack.get(0);
				// If a revisit set bit 2 on this stack, every pending key has bit 2 cleared and
				// bit 4 set; a key that still heads a lower stack gets that stack's header updated
				// too, any other key becomes TOMBSTONE, and pending is then emptied.
				if ((_limit_ & 2L) != 0L)
				{
					int pendingLength = pending.size();
					long[] pendingArr = pending.elements();
					for (int n = 0; n < pendingLength; ++n)
					{
						long elem = pendingArr[n];

						long[] elemValue = (long[])states
								.get(elem);

						elemValue[0] = elemValue[0] & 0xfdL | 4L;

						int nt = (int)elemValue[1];
						if (nt < top && stacks[nt].get(1) == elem)
						{
							long _type_ = stacks[nt].get(0);
							stacks[nt].set(0, _type_ & 0xfdL | 4L);
						}
						else
						{
							states.put(elem, TOMBSTONE);
						}
					}

					pending.remove(0, pendingLength);
				}
				else
				{
					// Otherwise, a stack holding more than its header and key has its added
					// entries sorted and stored as the key's state with 4 in the first slot, while
					// a stack of only header and key becomes TOMBSTONE.
					int l = stack.size();
					if (l > 2)
					{
						stack.sort(2, false);
						long[] lArr = stack.toArray(1, stack.size() - 1);
						lArr[0] = 4L;
						states.put(key, lArr);
					}
					else
					{
						states.put(key, TOMBSTONE);
					}
				}
				// Popping back and appending the key to the stack below makes the finished key
				// part of its caller's results before any pending keys copy its state.
				top = top - 1;
				stacks[top].add(key);
				if (pendingKeys != null)
				{
					flushPending(key);
				}
				return true;

			}
			else
			{
				// On a failed visit, if this key heads the pending queue, every pending key gets
				// EMPTY_LONGS, or TOMBSTONE when bit 4 is set; otherwise only its bit 1 is
				// cleared. Without bit 2, the key alone becomes EMPTY_LONGS or TOMBSTONE by the
				// same rule.
				long limit = stack.get(0);
				if ((limit & 2L) != 0L)
				{
					long pending_a_0 = pending.get(0);
					if (key == pending_a_0)
					{
						long[] lArr;
						if ((limit & 4L) == 0L)
						{
							lArr = StackStateMap.EMPTY_LONGS;
						}
						else
						{
							lArr = StackStateMap.TOMBSTONE;
						}
						int len = pending.size();
						long[] plArr = pending.elements();
						for (int l = 0; l < len; ++l)
						{
							long elem = plArr[l];
							states.put(elem, lArr);
						}

						pending.remove(0, len);
					}
					else
					{
						long[] keyValue = (long[])states.get(key);
						keyValue[0] &= 0xfeL;
					}
				}
				else
				{
					if ((limit & 4L) == 0L)
					{
						states.put(key, StackStateMap.EMPTY_LONGS);
					}
					else
					{
						states.put(key, StackStateMap.TOMBSTONE);
					}
				}
				top = top - 1;
				if (pendingKeys != null)
				{
					flushPending(key);
				}
				return false;
			}
		}
	}

	@Override
	protected void restore(Object obj)
	{
		// Appends the given keys to the top stack in array order.
		long[] arrs = (long[])obj;
		stacks[top].addAll(arrs, 0, arrs.length);
	}

	/**
	 * Empties only the bottom stack and resets top; entries in states are left as they are.
	 */
	void reset()
	{
		LongStack stack = stacks[0];
		stack.remove(0, stack.size());
		top = 0;
	}

	/**
	 * Works on the bottom stack at index 0 rather than stacks[top]: it sorts that stack and
	 * returns its entries, or null when it is empty.
	 */
	long[] drainTop()
	{
		LongStack stack = stacks[0];
		if (stack.size() > 0)
		{
			stack.sort(0, false);
			return stack.toArray();
		}
		else
		{
			return null;
		}
	}

}
