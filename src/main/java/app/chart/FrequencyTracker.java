/*
 * Counts how often each kind of cell value occurs (any number, empty, true, false, any error) and
 * keeps a running total that is checked against a limit. A value is counted either in one call
 * with increment, or with resolveKey followed by add or incrementCurrent, which count against the
 * key resolved last. Hits for keys outside the fixed set raise the total and, in the second style,
 * pendingCount, but no per-key counter. mostFrequent picks the key with the highest count.
 */
package app.chart;

import java.util.HashMap;
import java.util.Iterator;

class FrequencyTracker {
    private int limit;
    private int total;
    // negative once a tracked key is current; otherwise counts untracked hits
    private int pendingCount;
    private Counter defaultCounter;
    /**
     * Holds the five keys put in the constructor; no other key is added, so get returns null for
     * every other key.
     */
    private HashMap counters;
    /**
     * The counter of the key last found by resolveKey; it is read only while pendingCount is
     * negative.
     */
    private Counter current;

    public FrequencyTracker(int limit) {
        this.limit = limit;
        this.total = 0;
        this.pendingCount = 0;
        this.defaultCounter = new Counter();
        this.counters = new HashMap(8);
        // NumberValue.ANY shares defaultCounter, so a number that no key can equal (NaN,
        // countsAsNumber) is counted here.
        this.counters.put(NumberValue.ANY, this.defaultCounter);
        this.counters.put(EmptyCell.INSTANCE, new Counter());
        this.counters.put(BoolExpression.TRUE, new Counter());
        this.counters.put(BoolExpression.FALSE, new Counter());
        this.counters.put(ErrorValue.ANY, new Counter());
    }

    /**
     * Returns the key to count under: the key itself, or NumberValue.ANY for a depth-3 number that
     * countsAsNumber. A key found in the map sets pendingCount to -1, so later add calls go to its
     * counter. An unknown non-number key resets a negative pendingCount to 0, so later hits stay
     * pending.
     */
    public NodeView resolveKey(NodeView key) {
        this.current = (Counter) this.counters.get(key);
        if (this.current != null) {
            this.pendingCount = -1;
        } else if (key.getDepth() == 3 && ((NumberValue) key).countsAsNumber()) {
            this.current = this.defaultCounter;
            key = NumberValue.ANY;
        } else if (this.pendingCount < 0) {
            this.pendingCount = 0;
        }

        return key;
    }

    /**
     * Always raises the total; the amount goes to the current counter only while pendingCount is
     * negative.
     */
    public void add(int amount) {
        this.total += amount;
        if (this.pendingCount < 0) {
            this.current.count += amount;
        } else {
            this.pendingCount += amount;
        }

    }

    /**
     * Inclusive test, so a limit of 10 is reached when the total is 10.
     */
    public boolean reachedLimit() {
        return this.total >= this.limit;
    }

    public int getLimit() {
        return this.limit;
    }

    /**
     * Counts one hit on its own without reading or changing current or pendingCount, and returns
     * the key used, as resolveKey does.
     */
    public NodeView increment(NodeView key) {
        ++this.total;
        Counter counter = (Counter) this.counters.get(key);
        if (counter != null) {
            ++counter.count;
        } else if (key.getDepth() == 3 && ((NumberValue) key).countsAsNumber()) {
            ++this.defaultCounter.count;
            key = NumberValue.ANY;
        }

        return key;
    }

    public int getCount(NodeView key) {
        Counter counter = (Counter) this.counters.get(key);
        return counter != null ? counter.count : 0;
    }

    public void incrementCurrent() {
        ++this.total;
        if (this.pendingCount < 0) {
            ++this.current.count;
        } else {
            ++this.pendingCount;
        }

    }

    /**
     * Starts from the current counter when a key is current, or else from the empty-cell key. It
     * switches only on a strictly greater count, so ties keep the earlier candidate in HashMap
     * iteration order.
     */
    public NodeView mostFrequent() {
        NodeView best = null;
        Counter bestCounter;
        if (this.pendingCount < 0) {
            bestCounter = this.current;
        } else {
            best = EmptyCell.INSTANCE;
            bestCounter = (Counter) this.counters.get(best);
        }

        Iterator iterator = this.counters.keySet().iterator();

        while (iterator.hasNext()) {
            Object key = iterator.next();
            Counter counter = (Counter) this.counters.get(key);
            if (counter.count > bestCounter.count) {
                best = (NodeView) key;
                bestCounter = counter;
            }
        }

        return best;
    }
}
