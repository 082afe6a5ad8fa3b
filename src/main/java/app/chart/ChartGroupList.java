package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The chart groups of a chart (ChartPart), in order; each series belongs to one. A group sits on
 * the primary or the secondary axis.
 */
class ChartGroupList implements Iterable<ChartPart> {
    private final Workbook2 book;
    private final ArrayList<ChartPart> groups = new ArrayList<>();

    ChartGroupList(Workbook2 book) {
        this.book = book;
    }

    /** The chart the groups belong to. */
    Workbook2 getBook() {
        return book;
    }

    int getCount() {
        return groups.size();
    }

    ChartPart getGroupAt(int index) {
        return groups.get(index);
    }

    /** Appends the group and returns its index. */
    int addGroup(ChartPart group) {
        groups.add(group);
        return groups.size() - 1;
    }

    void removeGroup(ChartPart group) {
        groups.remove(group);
    }

    int indexOf(ChartPart group) {
        return groups.indexOf(group);
    }

    /** The first group on the secondary axis (true) or on the primary one, or null. */
    ChartPart getGroupForAxis(boolean secondary) {
        for (ChartPart group : groups) {
            if (group.isOnSecondaryAxis() == secondary) {
                return group;
            }
        }
        return null;
    }

    boolean hasSecondaryGroup() {
        return getGroupForAxis(true) != null;
    }

    @Override
    public Iterator<ChartPart> iterator() {
        return groups.iterator();
    }
}
