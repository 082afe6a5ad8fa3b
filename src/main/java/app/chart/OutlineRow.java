package app.chart;

import java.util.ArrayList;

/**
 * One path of a custom geometry: whether it is drawn, the width and height its coordinates are
 * given in, and its commands.
 */
class OutlineRow {

    boolean enabled = true;
    double width;
    double height;
    private final ArrayList<PathCommand> commands = new ArrayList<>();

    ArrayList<PathCommand> getCommands() {
        return commands;
    }
}
