package app.chart;

import java.util.ArrayList;

/**
 * One scenario of a sheet: name, comment, user, locked and hidden flags, and the input cells
 * with the values the scenario gives them (TextPosition: row, column, value text).
 */
class Scenario {
    String name;
    String description;
    String comment;
    private boolean locked;
    private boolean hidden;
    private final ArrayList<TextPosition> positions = new ArrayList<>();

    String getDescription() {
        return description;
    }

    String getComment() {
        return comment;
    }

    boolean isLocked() {
        return locked;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    boolean isHidden() {
        return hidden;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    ArrayList<TextPosition> getPositions() {
        return positions;
    }
}
