package app.chart;

/**
 * Both searches expect valueAt to return strictly increasing integers, so each index step raises
 * the value by at least one. The narrowed bounds depend on this.
 */
abstract class SearchUtil
{

    // Looks up i starting near index j; returns its index, or -(insertion point) - 1 if absent.
    public static int searchFromIndex(Countable countable, int i, int j)
    {
        int i1 = countable.size() - 1;
        if(i1 < 0)
            return -1;
        if(j < 0)
            j = 0;
        else
        if(j > i1)
            j = i1;
        int k = countable.valueAt(j);
        if(i == k)
            return j;
        if(i < k)
        {
            if(j == 0)
                return -1;
            // A target below value k lies at most k - i places left of j. With k 10 at index 5 and
            // target 7, index 2 is the lowest candidate.
            int j1 = Math.max(0, (j + i) - k);
            j--;
            return searchInRange(countable, i, j1, j);
        }
        // The target is larger than the last value, so the insertion point is size.
        if(j == i1)
            return -i1 - 2;
        else
            return searchInRange(countable, i, j + 1, Math.min(i1, (j + i) - k));
    }

    // Looks up i between indices j and k; returns its index, or -(insertion point) - 1 if absent.
    public static int searchInRange(Countable countable, int i, int j, int k)
    {
        int i1 = countable.valueAt(j);
        if(i == i1)
            return j;
        if(i < i1)
            return -j - 1;
        if(j == k)
            return -k - 2;
        // The same bound applies rightward: from value i1 at j, the target lies at most i - i1
        // places further on.
        int k1 = Math.min(k, (j + i) - i1);
        int l1 = countable.valueAt(k1);
        if(i == l1)
            return k1;
        if(i > l1)
            return -k1 - 2;
        int i2 = Math.max(j + 1, (k1 + i) - l1);
        if(--k1 < i2)
            return -i2 - 1;
        if(k1 == i2)
        {
            int j2 = countable.valueAt(k1);
            if(i < j2)
                return -k1 - 1;
            if(i == j2)
                return k1;
            else
                return -k1 - 2;
        }
        int j3;
        do
        {
            // The shift binds after the addition, so this is (i2 + k1) / 2.
            int i3 = i2 + k1 >> 1;
            int j2 = countable.valueAt(i3);
            if(i3 != i2)
            {
                if(i < j2)
                {
                    if(--k1 == i2)
                    {
                        int l2 = countable.valueAt(i2);
                        if(i == l2)
                            return i2;
                        if(i < l2)
                            return -i2 - 1;
                        else
                            return -i3 - 1;
                    }
                    // Narrows the lower bound again using the gap between the probed value and the
                    // target.
                    i2 = Math.max(i2, (i3 + i) - j2);
                    continue;
                }
                if(i <= j2)
                    return i3;
                if(k1 == ++i2)
                {
                    int k2 = countable.valueAt(i2);
                    if(i == k2)
                        return i2;
                    if(i > k2)
                        return -k1 - 2;
                    else
                        return -i2 - 1;
                }
                k1 = Math.min(k1, (i3 + i) - j2);
            } else
            {
                if(i == j2)
                    return i2;
                if(i < j2)
                    return -i2 - 1;
                if(i2 < k1)
                {
                    j3 = countable.valueAt(k1);
                    if(i == j3)
                        return k1;
                    if(i < j3)
                        return -k1 - 1;
                }
                return -k1 - 2;
            }
        } while(true);
    }
}
