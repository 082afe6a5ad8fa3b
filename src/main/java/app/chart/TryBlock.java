package app.chart;

/**
 * A revision entry that groups other entries (kind 11): its nested entries, whether the group is
 * in force, and the time it was made.
 */
class TryBlock extends BaseStyle {
    ItemList2 items;
    boolean enabled;
    CalendarDate date;

    @Override
    public int getKind() {
        return 11;
    }
}
