package app.chart;

import java.util.Iterator;

/**
 * A group of items together with a size value.
 */
public class ItemGroup {
    /**
     * the size given at construction
     */
    private int size;

    /**
     * the items
     */
    private ObjectList2 items;

    /**
     * Creates an ItemGroup
     * @param size the size value
     */
    ItemGroup(int size) {
        this.size = size;
        items = new ObjectList2();
    }

    /**
     * Gets the items
     * @return the items
     */
    public ObjectList2 getItems() {
        return items;
    }

    /**
     * Copies the size and a copy of each item of another group.
     */
    void copyFrom(ItemGroup ptg) {
        this.size = ptg.size;
        // Copies are appended, so items already in this group stay ahead of them.
        Iterator<GroupItem> pos = ((Iterable<GroupItem>) ptg.items).iterator();
        while (pos.hasNext()) {
            GroupItem item = pos.next();

            // A new GroupItem per entry means the two lists never hold the same item object.
            GroupItem newItem = new GroupItem();
            newItem.copyFrom(item);
            items.add(newItem);
        }
    }

    /**
     * Gets the size value
     * @return the size value
     */
    public int getSize() {
        return size;
    }

    /** As a rule entry (RowItem): its entry type and its points. */
    private int type;
    private final ContainerList points = new ContainerList();

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    ContainerList getPoints() {
        return points;
    }
}
