/*
 * Keeps a list of RangeList entries, each a start/end pair, and hands out each pair's index,
 * adding the pair only when no entry with the same start and end exists yet. getOrAddName parses a
 * name into two numbers and then looks up or adds that pair.
 */
package app.chart;

import app.chart.common.util.CollectionUtils;

import java.util.ArrayList;

public class PairList extends ListBase<RangeList>
{
    private Sheet table;

    PairList(Sheet sheet) {
        this.table = sheet;
    }

    /**
     * A linear scan finds an existing pair, so duplicates are never stored. A new pair is
     * appended, so its index is always the count minus one.
     */
    public int getOrAddPair(int start, int end) {
        for (int index = 0; index < this.getCount(); ++index) {
            RangeList range = this.items.get(index);
            if (range.getStart() == start && range.getEnd() == end)
                return index;
        }

        RangeList added = new RangeList(this, start, end);
        CollectionUtils.add((ArrayList) this.items, (Object) added);
        return this.getCount() - 1;
    }

    public int getOrAddName(String name) {
        // The one-element arrays act as output parameters that CellRefParser.parse fills in.
        int[] first = new int[] { 0 };
        int[] second = new int[] { 0 };
        CellRefParser.parse(name, first, second);
        return this.getOrAddPair(first[0], second[0]);
    }

    @Override
    public RangeList get(int index) {
        return this.items.get(index);
    }
}
