package app.chart;

/** One field of a text connection: where its column starts and the type it is read as. */
class RowInfo {
    final int position;
    final int type;

    RowInfo(int position, int type) {
        this.position = position;
        this.type = type;
    }
}
