package app.chart;

import c.b.a.ac.util.StringUtils;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

// collection of attributes
public class ItemList8 {
    ArrayList items;
    int capacity;
    PivotTable owner;
    int count;

    ItemList8(PivotTable pivotT, int slots) {
        owner = pivotT;
        items = new ArrayList();
        capacity = slots;
    }

    // create a new attribute collection from a chart, skipping hidden columns
    ItemList8(PivotTable pivotT, ChartHolder chart) {
        owner = pivotT;
        items = new ArrayList();
        capacity = 0;

        // A null column list gives an empty collection. Hidden columns are skipped, but setIndex
        // keeps the chart's column index, so list position and index can differ.
        int slots = chart.fields != null ? chart.fields.size() : 0;

        for (int i = 0; i < slots; ++i) {
            if (!((ColumnInfo) chart.fields.get(i)).hidden) {
                Attributes slot = new Attributes(this);
                slot.columnInfo = (ColumnInfo) chart.fields.get(i);
                slot.setIndex(i);
                ListUtil.add(items, slot);
            }
        }
    }

    // set the mark of the item at the given slot depending on the owner's type
    private void adjustSlot(int slot) {
        // In the first group, slot 0 marks item 0 and unmarks item 1, and any other slot is
        // unmarked. In the second group, a slot is marked, except that the last slot unmarks
        // itself and marks the one before it.
        if (size() <= 1) {
            return;
        }

        switch (owner.getCacheRecordCount()) {
            case 2:
            case 3:
            case 4:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
                Attributes it;

                if (slot == 0) {
                    getItem(0).setMarked(true);
                    it = getItem(1);
                } else {
                    it = getItem(slot);
                }

                it.setMarked(false);
                break;

            case 5:
            case 6:
            case 7:
            case 8:
            case 11:
                if (slot == size() - 1) {
                    getItem(slot).setMarked(false);
                    --slot;
                }

                getItem(slot).setMarked(true);
                break;

            default:
                break;
        }
    }

    public Attributes getItem(int range) {
        return (Attributes) items.get(range);
    }

    // find the item whose title matches
    Attributes findField(String title) {
        if (title == null) {
            return null;
        }

        for (Attributes slot : (ArrayList<Attributes>) items) {
            if (slot.getTitle() != null && StringUtils.equalsIgnoreCase(slot.getTitle(), title)) {
                return slot;
            }
        }

        return null;
    }

    // insert a slot
    void addItem(Attributes slot) {
        // The owner's render task is cleared before the list changes.
        owner.clearRenderTask();
        ListUtil.add(items, slot);
    }

    // check whether any item but the last is active and not locked
    boolean hasHidden() {
        // The last item is never considered.
        for (int i = 0; i < items.size() - 1; ++i) {
            Attributes slot = (Attributes) items.get(i);

            if (slot.isActive() && !slot.isLocked()) {
                return true;
            }
        }

        return false;
    }

    // count the visible items
    int countVisible() {
        int count = 0;

        for (int i = 0; i < items.size(); ++i) {
            if (((Attributes) items.get(i)).visible) {
                ++count;
            }
        }

        return count;
    }

    // position of the slot, matched by identity or by key
    int indexOf(Attributes slot) {
        // Returns the first item that is the same object or has an equal key, or -1 when none
        // matches or the list is empty.
        int index = -1;

        Iterator it = items.iterator();
        Attributes s;

        do {
            if (!it.hasNext()) {
                return -1;
            }

            s = (Attributes) it.next();
            ++index;

            if (s == slot) {
                return index;
            }
        } while (s.getKey() != slot.getKey());

        return index;
    }

    // find an item by its title, ignoring case
    public Attributes findByTitle(String title) {
        if (title == null) {
            return null;
        }

        // Uses the default-locale upper case, unlike findField.
        title = title.toUpperCase();
        Iterator it = items.iterator();
        Attributes slot;

        do {
            if (!it.hasNext()) {
                return null;
            }

            slot = (Attributes) it.next();
        } while (slot.getTitle() == null || !slot.getTitle().toUpperCase().equals(title));

        return slot;
    }

    void normalize() {
        int slots = size();

        if (slots <= 1) {
            return;
        }

        // Later calls override earlier ones. With three items, the first group leaves only item 0
        // marked, and the second group leaves items 0 and 1 marked.
        for (int i = 0; i < slots; ++i) {
            adjustSlot(i);
        }
    }

    public int size() {
        return items.size();
    }

    public int getCapacity() {
        return capacity;
    }

    /** The list's field type, as PivotTable.getFieldsByType takes it: 0 all, 1 row, 2 column. */
    int getAxis() {
        return capacity;
    }

    Attributes getRow(int index) {
        return getItem(index);
    }

    /** Whether the last field asks for a blank line after its items. */
    boolean isLastFlag() {
        return size() > 0 && getItem(size() - 1).hasBlankLine();
    }

    /** Clears every field's walk state before a layout walk. */
    void reset() {
        for (Object field : items) {
            ((Attributes) field).resetState();
        }
    }

    int getCount() {
        return size();
    }
}
