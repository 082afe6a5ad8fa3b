package app.chart;

/**
 * A threshold of an icon set: its value type (4 is a percent of the range), the value (a number,
 * or the text of a formula) and whether a cell value equal to it reaches its icon (at least)
 * rather than only a greater one.
 */
class LevelItem {

    private final Request owner;
    private final int type;
    private final Object value;
    private boolean atLeast = true;

    LevelItem(Request owner, int type, Object value) {
        this.owner = owner;
        this.type = type;
        this.value = value;
    }

    Request getOwner() {
        return owner;
    }

    int getType() {
        return type;
    }

    Object getValue() {
        return value;
    }

    boolean isAtLeast() {
        return atLeast;
    }

    void setAtLeast(boolean atLeast) {
        this.atLeast = atLeast;
    }
}
