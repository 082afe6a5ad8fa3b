/*
 * A list of name/value entries in which setting a name updates the first matching entry or appends
 * a new one.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;

public class NamedEntryList extends ListBase {
    NamedEntryList() {
    }

    /**
     * Names are compared with StyleNames.matches. The result is the updated entry's index, or size
     * - 1 after an append.
     */
    public int upsertEntry(String name, String value) {
        for (int index = 0; index < this.getCount(); ++index) {
            if (StyleNames.matches(this.get(index).getName(), name)) {
                this.get(index).setValue(value);
                return index;
            }
        }

        NamedEntry entry = new NamedEntry();
        entry.setName(name);
        entry.setValue(value);
        ListUtil.add(this.items, entry);
        return this.items.size() - 1;
    }

    @Override
    public NamedEntry get(int index) {
        return (NamedEntry) this.items.get(index);
    }
}
