/*
 * Finds an int value in a Countable whose values rise by at least one per index, returning its
 * index, or minus the insertion point minus one when it is absent. Both methods use that spacing
 * to limit how far the target can lie from a value already read: a target d above a known value is
 * at most d places further on, and a target d below it is at most d places back. searchFromIndex
 * clamps its starting hint into range, compares at that index, and hands whichever side can still
 * hold the target to searchInRange.
 */
package app.chart;

abstract class SearchUtil
{

    // Looks up i starting near index j; returns its index, or -(insertion point) - 1 if absent.
    public static int searchFromIndex(Countable countable, int i, int j)
    {
        int lastIndex = countable.size() - 1;
        // An empty sequence returns -1, meaning insertion point 0.
        if(lastIndex < 0)
            return -1;
        if(j < 0)
            j = 0;
        else
        if(j > lastIndex)
            j = lastIndex;
        int k = countable.valueAt(j);
        if(i == k)
            return j;
        if(i < k)
        {
            if(j == 0)
                return -1;
            // Values fall by at least one per step leftward, so i lies at most k - i places left
            // of j; with j 5 holding 9 and i 7, low is 3.
            int low = Math.max(0, (j + i) - k);
            j--;
            return searchInRange(countable, i, low, j);
        }
        if(j == lastIndex)
            return -lastIndex - 2;
        else
            return searchInRange(countable, i, j + 1, Math.min(lastIndex, (j + i) - k));
    }

    // Looks up i between indices j and k; returns its index, or -(insertion point) - 1 if absent.
    public static int searchInRange(Countable countable, int i, int j, int k)
    {
        // Requires j <= k, both within the sequence; a target below the value at j is inserted at
        // j.
        int startValue = countable.valueAt(j);
        if(i == startValue)
            return j;
        if(i < startValue)
            return -j - 1;
        if(j == k)
            return -k - 2;
        // The same bound applies rightward: from startValue at j, the target lies at most
        // i - startValue places further on.
        int high = Math.min(k, (j + i) - startValue);
        int highValue = countable.valueAt(high);
        if(i == highValue)
            return high;
        if(i > highValue)
            return -high - 2;
        // With values 2, 5, 9, 10, i 9, j 1 and k 3: high is min(3, 5) = 3 holding 10, low is
        // max(2, 2) = 2, high then drops to 2, and the single remaining slot holds 9, so index 2
        // is returned.
        int low = Math.max(j + 1, (high + i) - highValue);
        if(--high < low)
            return -low - 1;
        if(high == low)
        {
            int value = countable.valueAt(high);
            if(i < value)
                return -high - 1;
            if(i == value)
                return high;
            else
                return -high - 2;
        }
        int endValue;
        do
        {
            // The shift binds after the addition, so this is (low + high) / 2.
            int mid = low + high >> 1;
            int value = countable.valueAt(mid);
            // mid equals low only when two slots remain; those two are then checked directly.
            if(mid != low)
            {
                if(i < value)
                {
                    if(--high == low)
                    {
                        int lowValue = countable.valueAt(low);
                        if(i == lowValue)
                            return low;
                        if(i < lowValue)
                            return -low - 1;
                        else
                            return -mid - 1;
                    }
                    // After each miss the spacing bound also tightens the opposite end of the
                    // range.
                    low = Math.max(low, (mid + i) - value);
                    continue;
                }
                if(i <= value)
                    return mid;
                if(high == ++low)
                {
                    int lowValue = countable.valueAt(low);
                    if(i == lowValue)
                        return low;
                    if(i > lowValue)
                        return -high - 2;
                    else
                        return -low - 1;
                }
                high = Math.min(high, (mid + i) - value);
            } else
            {
                if(i == value)
                    return low;
                if(i < value)
                    return -low - 1;
                if(low < high)
                {
                    endValue = countable.valueAt(high);
                    if(i == endValue)
                        return high;
                    if(i < endValue)
                        return -high - 1;
                }
                // The target is above both remaining values, so its insertion point is just after
                // high.
                return -high - 2;
            }
        } while(true);
    }
}
