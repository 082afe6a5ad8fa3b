package app.chart;

/**
 * Where a tiled item sits (PositionPacket.writeTilePosition): its row and column, and two
 * values kept with it (a short in the first slot, an int in the second).
 */
class TilePosition {
    private final int row;
    private final int column;
    private final short shortValue;
    private final int intValue;

    TilePosition(int row, int column, short shortValue, int intValue) {
        this.row = row;
        this.column = column;
        this.shortValue = shortValue;
        this.intValue = intValue;
    }

    int getRow() {
        return row;
    }

    int getColumn() {
        return column;
    }

    short getShortValue() {
        return shortValue;
    }

    int getIntValue() {
        return intValue;
    }
}
