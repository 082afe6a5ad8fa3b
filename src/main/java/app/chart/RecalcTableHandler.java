package app.chart;

/** The handler of a table list whose tables have been refreshed (see TableHandler). */
class RecalcTableHandler extends TableHandler {
    RecalcTableHandler(TableList tables) {
        super(tables);
    }
}
