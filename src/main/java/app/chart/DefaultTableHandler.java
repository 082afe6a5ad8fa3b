package app.chart;

/** The handler of a table list that has not been refreshed (see TableHandler). */
class DefaultTableHandler extends TableHandler {
    DefaultTableHandler(TableList tables) {
        super(tables);
    }
}
