package app.chart;

/**
 * One command of a custom geometry path: its type (ElementLayout.mapLineCap maps it; 6 is an arc
 * whose third point holds the angles in 60000ths of a degree) and its points, each a literal or a
 * guide name.
 */
class PathCommand {

    private int commandType;
    private final ValuePairList points = new ValuePairList();

    PathCommand(int commandType) {
        this.commandType = commandType;
    }

    int getCommandType() {
        return commandType;
    }

    ValuePairList getPoints() {
        return points;
    }
}
